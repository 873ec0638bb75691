/*
 * Recorded events waiting for upload, kept in DataStorage.
 */
package com.obdavex.android.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class EventQueue {

    private static final String KEY_EVENTS = "events";
    private final DataStorage storage;

    public EventQueue(DataStorage storage) {
        this.storage = storage;
    }

    public synchronized void recordEvent(String eventModel, Map<String, String> eventDetails) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventModel);
            event.put("details", new JSONObject(eventDetails));
            event.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // put fails only on a null name, and the names here are constants.
        }
        storage.add(KEY_EVENTS, event.toString());
    }

    public synchronized int size() {
        return storage.list(KEY_EVENTS).size();
    }

    /**
     * The queued events as one JSON array text; they leave the store once taken.
     */
    public synchronized String events() {
        List<String> events = storage.list(KEY_EVENTS);
        storage.remove(KEY_EVENTS, events.size());
        JSONArray array = new JSONArray();
        for (String event : events) {
            try {
                array.put(new JSONObject(event));
            } catch (JSONException e) {
                // A damaged event is dropped.
            }
        }
        return array.toString();
    }
}
