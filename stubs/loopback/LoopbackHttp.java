/*
 * Part of the stand-ins for servers that cannot be had (stubs/): the one place where the HTTP
 * stand-ins open their server. start() binds a free port on 127.0.0.1 only (or the port a
 * shipped setting names) and hands every request to the stand-in's handler; address() is
 * "http://127.0.0.1:PORT". startShipped() binds the port of the address that the shipped config
 * center of the futures SDK (pbres/native/PbConfigCenter.json in src/main/assets/pbres.zip) names.
 */
package loopback;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public final class LoopbackHttp {
    private LoopbackHttp() {
    }

    public static HttpServer start(HttpHandler handler) throws IOException {
        return start(0, handler);
    }

    public static HttpServer start(int port, HttpHandler handler) throws IOException {
        HttpServer server = null;
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException busy) {
                // a named port held by another run on this machine (a parallel test fork): wait for it
                if (port == 0 || tries >= 600) throw busy;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** Listens at the port of the shipped config center's section/key address, e.g. "zixuan", "serverUrl". */
    public static HttpServer startShipped(String section, String key, HttpHandler handler) throws IOException {
        try (ZipFile zip = new ZipFile("src/main/assets/pbres.zip");
             InputStream in = zip.getInputStream(zip.getEntry("pbres/native/PbConfigCenter.json"))) {
            JSONObject config = (JSONObject) JSONValue.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String url = ((JSONObject) ((JSONObject) config.get("body")).get(section)).getAsString(key);
            return start(URI.create(url).getPort(), handler);
        }
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
