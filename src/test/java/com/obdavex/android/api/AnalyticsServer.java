/*
 * Test helper: runs the analytics stand-in on the port that fydata.properties names, and waits for
 * the requests that reach it.
 */
package com.obdavex.android.api;

import com.sun.net.httpserver.HttpServer;

import fydataserver.FYDataServer;

public class AnalyticsServer {

    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = FYDataServer.start(18765, false);
        }
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /**
     * The first request received whose text, quotes unescaped, holds every part, or null.
     */
    public static String find(String... parts) {
        for (String request : FYDataServer.received) {
            String text = request.replace("\\\"", "\"");
            boolean all = true;
            for (String part : parts) {
                all &= text.contains(part);
            }
            if (all) {
                return text;
            }
        }
        return null;
    }

    /**
     * As find, waiting up to 10 s.
     */
    public static String await(String... parts) throws InterruptedException {
        String found = find(parts);
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(100);
            found = find(parts);
        }
        return found;
    }

    /**
     * Runs one timer tick at once.
     */
    public static void tick() {
        FYData.getInstance().onTimer();
    }
}
