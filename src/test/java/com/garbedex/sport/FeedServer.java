/*
 * Runs a local HTTP server on port 8765 that maps each request path onto files under stubs/feeds,
 * so tests fetch feeds without a real network. The constructor starts it at once, and callers must
 * call stop to free the port.
 */
package com.garbedex.sport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves stubs/feeds on the port Json/src_posts.json names, as stubs/feed_server.py does.
 */
public class FeedServer {

    private final HttpServer server;

    public FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A path ending in a slash serves its index.json; for example, /api/ reads
            // stubs/feeds/api/index.json.
            Path file = Paths.get("stubs/feeds", path.endsWith("/") ? path + "index.json" : path);
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing file and an empty file both give 404. The length -1 tells HttpServer that
            // no body follows.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
