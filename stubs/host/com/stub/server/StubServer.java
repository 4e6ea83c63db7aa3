/*
 * Stand-in for the publisher's server and the ByteDance/Douyin servers: one small HTTP server on
 * 127.0.0.1 on a free port. Each area's routes keep what they are told in memory and answer from it.
 */
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    private static String base;

    /** Starts the server once and answers its base URL, for the system property server.base. */
    public static synchronized String start() {
        if (base == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                base = "http://127.0.0.1:" + server.getAddress().getPort();
                ConfigRoutes.register(server, base);
                AwemeRoutes.register(server);
                ChannelRoutes.register(server);
                GameSdkRoutes.register(server);
                HostRoutes.register(server);
                LoginRoutes.register(server);
                OpenSdkRoutes.register(server);
                PayRoutes.register(server);
                ProfileRoutes.register(server);
                TTNetRoutes.register(server);
                UpdateRoutes.register(server);
                FrameworkRoutes.register(server);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return base;
    }
}
