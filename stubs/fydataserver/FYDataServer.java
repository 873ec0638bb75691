/*
 * Stand-in for the FYData analytics server, on 127.0.0.1 only. It prints each request (path and
 * body), keeps it in received, answers 200, and serves the crash-report switch at /config.
 * Run: java stubs/fydataserver/FYDataServer.java PORT [true|false]
 */
package fydataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FYDataServer {

    public static final List<String> received = new CopyOnWriteArrayList<String>();
    public static volatile boolean crashReport;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 && Boolean.parseBoolean(args[1]));
        System.out.println("FYData server on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, boolean crashReportOn) throws IOException {
        crashReport = crashReportOn;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(request);
            System.out.println(request);
            String answer = "/config".equals(exchange.getRequestURI().getPath())
                    ? "{\"crashReport\":" + crashReport + "}" : "{\"result\":0}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
