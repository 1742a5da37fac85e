// Stand-in for the SNS SDK's report server, which ProgressReport POSTs its events to (the
// "report_url" setting of assets/cfg). A small HTTP server on loopback: it decodes each posted
// event (Base64 of the URL-encoded k=v&... parameters) and keeps it for whoever started it.
package com.android.sns.sdk.remote.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportServer {
    private final HttpServer server;
    private final LinkedBlockingQueue<LinkedHashMap<String, String>> events = new LinkedBlockingQueue<>();

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int code = 200;
                try (InputStream in = exchange.getRequestBody()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    String joined = URLDecoder.decode(new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8), "UTF-8");
                    LinkedHashMap<String, String> event = new LinkedHashMap<>();
                    for (String pair : joined.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            event.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                    }
                    events.add(event);
                } catch (IllegalArgumentException e) {
                    code = 400;
                }
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** Listens on 127.0.0.1:port. */
    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    /** The next event received, in order, or null when none comes within timeoutMs. */
    public LinkedHashMap<String, String> take(long timeoutMs) throws InterruptedException {
        return events.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
