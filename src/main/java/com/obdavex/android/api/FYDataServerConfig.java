/*
 * What the analytics server says about this app: for now its crash-report switch, fetched again on
 * every FYData.start.
 */
package com.obdavex.android.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FYDataServerConfig {

    /**
     * The single shared instance; its setters must run before configFromServer, since the request
     * thread reads appId and channelId when it runs.
     */
    private static final FYDataServerConfig instance = new FYDataServerConfig();
    private Context context;
    private String appId;
    private String channelId;
    /**
     * False until the server has said on.
     */
    private volatile boolean crashReportSwitch;

    public static FYDataServerConfig getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean getCrashReportSwitch() {
        return crashReportSwitch;
    }

    /**
     * Asks the server on a background thread; a failed request keeps the last answer.
     */
    public void configFromServer() {
        // Each call starts a new thread, so calls made close together may finish in any order, and
        // the last to finish sets the switch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both ids are URL-encoded; URLEncoder.encode throws on a null id, and the
                    // catch below logs that as well.
                    URL url = new URL(FYDataConfig.getServerConfigUrl() + "?appId="
                            + URLEncoder.encode(appId, "UTF-8") + "&channelId=" + URLEncoder.encode(channelId, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // Reads in 1024-byte chunks; read returns -1 at the end of the stream, which
                    // ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // optBoolean gives false when "crashReport" is missing or not a boolean, so
                    // such an answer switches reports off; a body that isn't a JSON object throws
                    // and keeps the earlier value.
                    crashReportSwitch = new JSONObject(body.toString("UTF-8")).optBoolean("crashReport");
                } catch (Exception e) {
                    // Network errors, error statuses (getInputStream throws on them) and bad JSON
                    // all end here, and the switch is left unchanged.
                    Log.w(FYData.TAG, "server config not read: " + e);
                }
            }
        }).start();
    }
}
