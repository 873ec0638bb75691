/*
 * Builds one request per report, keeps it in DataStorage and lets a single background worker POST
 * the stored requests in order to the app host. A request leaves the store once the server has
 * answered 200; a failed send stays for the next try, which the next report starts.
 */
package com.obdavex.android.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionQueue {

    private static final String KEY_REQUESTS = "requests";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Context context;
    private DataStorage storage;
    private String appHost;
    private String appId;
    private String appKey;
    private String channelId;
    private String deviceId;
    private String gameVersion;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStorage(DataStorage storage) {
        this.storage = storage;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void activity() {
        send("activity");
    }

    public void login(String sid, String pid, String uid) {
        send("login", "sid", sid, "pid", pid, "uid", uid);
    }

    public void logout() {
        send("logout");
    }

    public void createUser(String uid, String username) {
        send("createUser", "uid", uid, "username", username);
    }

    public void createRole(String sid, String pid, String uid) {
        send("createRole", "sid", sid, "pid", pid, "uid", uid);
    }

    public void updateRole(String gameRoleLevel) {
        send("updateRole", "level", gameRoleLevel);
    }

    /**
     * @param events the JSON array text that EventQueue.events gives
     */
    public void recordEvents(String events) {
        send("events", "events", events);
    }

    public void reportCrash(String name, String reason, String stack) {
        send("crash", "name", name, "reason", reason, "stack", stack);
    }

    /**
     * Reports another stretch of online time.
     */
    public void resume() {
        send("resume");
    }

    /**
     * Stores the request, with the ids and the given key and value pairs, and wakes the worker.
     */
    private void send(String action, String... values) {
        JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            request.put("appId", appId);
            request.put("appKey", appKey);
            request.put("channelId", channelId);
            request.put("deviceId", deviceId);
            request.put("gameVersion", gameVersion);
            request.put("time", System.currentTimeMillis() / 1000);
            for (int i = 0; i < values.length; i += 2) {
                request.put(values[i], values[i + 1]);
            }
        } catch (JSONException e) {
            // put fails only on a null name, and the names here are constants.
        }
        storage.add(KEY_REQUESTS, request.toString());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (String stored : storage.list(KEY_REQUESTS)) {
                    if (!post(stored)) {
                        return;
                    }
                    storage.remove(KEY_REQUESTS, 1);
                }
            }
        });
    }

    private boolean post(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(appHost).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            connection.disconnect();
            if (FYData.getInstance().isLoggingEnabled()) {
                Log.d(FYData.TAG, "sent " + body + ": " + code);
            }
            return code == 200;
        } catch (IOException e) {
            Log.w(FYData.TAG, "send failed, kept for the next try: " + e);
            return false;
        }
    }
}
