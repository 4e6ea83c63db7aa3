// Stand-in for the servers the app talks to: one local HTTP server on a free port of 127.0.0.1.
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StubServer {
    /** Starts the server and answers its base URL, e.g. "http://127.0.0.1:40123". */
    public static String start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            GameSdkRoutes.register(server);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
