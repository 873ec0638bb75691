/*
 * SharedPreferences-backed lists shared by EventQueue and ConnectionQueue, so queued events and
 * requests survive a restart. Each list is kept as a JSON array of strings under its key.
 */
package com.obdavex.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class DataStorage {

    private final SharedPreferences prefs;

    public DataStorage(Context context) {
        prefs = context.getSharedPreferences("FYDATA_STORAGE", Context.MODE_PRIVATE);
    }

    public synchronized List<String> list(String key) {
        List<String> items = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A damaged list is dropped.
        }
        return items;
    }

    public synchronized void add(String key, String item) {
        List<String> items = list(key);
        items.add(item);
        save(key, items);
    }

    /**
     * Removes the first count items, the oldest.
     */
    public synchronized void remove(String key, int count) {
        List<String> items = list(key);
        save(key, items.subList(Math.min(count, items.size()), items.size()));
    }

    private void save(String key, List<String> items) {
        prefs.edit().putString(key, new JSONArray(items).toString()).commit();
    }
}
