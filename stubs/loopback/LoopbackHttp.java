/*
 * Part of the stand-ins for servers that cannot be had (stubs/): the one place where the HTTP
 * stand-ins open their server. start() binds a free port on 127.0.0.1 only (or the port a
 * shipped setting names) and hands every request to the stand-in's handler; address() is
 * "http://127.0.0.1:PORT".
 */
package loopback;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class LoopbackHttp {
    private LoopbackHttp() {
    }

    public static HttpServer start(HttpHandler handler) throws IOException {
        return start(0, handler);
    }

    public static HttpServer start(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
