/*
 * Stand-in for the SDK's cloud self-list server (the config center's "zixuan"/"serverUrl"), which
 * cannot be had: a small HTTP server on 127.0.0.1 that keeps each user's uploaded self groups.
 * POST /optional/list stores the posted groups of the user named by the "uid" header, with the
 * time and the "OS" header of the upload; GET /optional/list hands them back; GET /lastUpdate/info
 * tells when and from which device the last upload came. Sign-in is not rebuilt: any non-empty
 * token is taken, a request without one gets retHead 1000 (authorization expired). start()
 * listens on 127.0.0.1 at the port of the shipped config center's "zixuan"/"serverUrl"
 * (pbres/native/PbConfigCenter.json in src/main/assets/pbres.zip), where the app looks for it.
 */
package com.galrero.cloudself;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import loopback.LoopbackHttp;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PbCloudSelfServer {
    private static HttpServer server;
    /** uid -> {"list": groups, "updatetime", "os"} */
    private static final Map<String, JSONObject> users = new HashMap<>();

    private PbCloudSelfServer() {
    }

    /** Starts once where the shipped setting points and returns its address, e.g. "http://127.0.0.1:18732". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = LoopbackHttp.startShipped("zixuan", "serverUrl", PbCloudSelfServer::handle);
        }
        return LoopbackHttp.address(server);
    }

    /** The groups last uploaded by a user, or null. */
    public static synchronized JSONArray groupsOf(String uid) {
        JSONObject user = users.get(uid);
        return user == null ? null : (JSONArray) user.get("list");
    }

    private static void handle(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        String uid = ex.getRequestHeaders().getFirst("uid");
        String token = ex.getRequestHeaders().getFirst("token");
        String path = ex.getRequestURI().getPath();
        synchronized (PbCloudSelfServer.class) {
            JSONObject user = uid == null ? null : users.get(uid);
            if (token == null || token.isEmpty() || uid == null || uid.isEmpty()) {
                answer.put("retHead", "1000");
            } else if (path.endsWith("/optional/list") && "POST".equals(ex.getRequestMethod())) {
                Object groups = JSONValue.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (groups instanceof JSONArray) {
                    user = new JSONObject();
                    user.put("list", groups);
                    user.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    user.put("os", ex.getRequestHeaders().getFirst("OS"));
                    users.put(uid, user);
                    answer.put("retHead", "0");
                } else {
                    answer.put("retHead", "-1");
                }
            } else if (path.endsWith("/optional/list")) {
                answer.put("retHead", "0");
                answer.put("data", user == null ? new JSONArray() : user.get("list"));
            } else if (path.endsWith("/lastUpdate/info")) {
                answer.put("retHead", "0");
                if (user != null) {
                    JSONObject info = new JSONObject();
                    info.put("updatetime", user.get("updatetime"));
                    info.put("os", user.get("os"));
                    answer.put("data", info);
                }
            } else {
                answer.put("retHead", "-1");
            }
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
