/*
 * Stand-in for the cloud condition-order service (the SDK's CloudTradeInterface routes), which
 * cannot be had: a small HTTP server on 127.0.0.1 holding in memory the registered cloud users,
 * the trade accounts bound to them and their condition orders. Every answer is computed from that
 * state: a registration remembers the user and its token; a binding gives the account a bind id;
 * a new condition is kept under its binding (status "22" running), its status route stops
 * ("23"), starts ("22") or deletes it, and each change is an event of the order.
 * Answers have the service's shape {"code": "0", "msg": ...} plus "result", "bindID" or
 * "eventList"; a refused request has another code ("401" for an unknown user or token).
 * The cloud sign-in is not rebuilt: its trade-token route (".../tradeToken", the config center's
 * "reg"/"serverUrl") takes a token that a login of the trade stand-in handed out (PbTradeServer)
 * and answers the cloud user of that account ({"loginUser": {"returnFlag": 0, "token", "userId",
 * ...}}); an unknown token gets returnFlag -1. Its account route (".../sso/login", which the
 * cloud sign-in page posts a phone and password to) answers the cloud user of that phone the same
 * way, taking any password that is not empty. It also hosts the SDK's privacy policy (the config
 * center's "privacyPolicy"/"url", which 关于 hands to a browser): the page the app ships,
 * src/main/assets/pbPrivacyPolicy.html. start() listens on 127.0.0.1 at the port of the
 * address the shipped config center (pbres/native/PbConfigCenter.json in src/main/assets/pbres.zip,
 * "condition"/"serverUrl") names, where the app looks for the service, and returns that address.
 */
package com.galrero.cloudtrade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipFile;

public final class PbConditionServer {
    private static HttpServer server;
    /** Registered users: id -> token. */
    static final Map<String, String> users = new HashMap<>();
    /** Bindings by bind id: the registration body plus bindID. */
    static final Map<String, JSONObject> bindings = new LinkedHashMap<>();
    /** Condition orders by id, each as the list answer gives it (with its events). */
    static final Map<String, JSONObject> conditions = new LinkedHashMap<>();
    /** Cloud users signed in by a trade token: trade account -> the sign-in answer. */
    static final Map<String, JSONObject> signIns = new HashMap<>();
    private static int serial = 1;

    private PbConditionServer() {
    }

    /** Starts once where the shipped setting points and returns the address, e.g. "http://127.0.0.1:18731". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            try (ZipFile zip = new ZipFile("src/main/assets/pbres.zip")) {
                JSONObject config = (JSONObject) JSONValue.parse(read(zip.getInputStream(zip.getEntry("pbres/native/PbConfigCenter.json"))));
                String url = ((JSONObject) ((JSONObject) config.get("body")).get("condition")).getAsString("serverUrl");
                server = loopback.LoopbackHttp.start(URI.create(url).getPort(), PbConditionServer::handle);
            }
        }
        return loopback.LoopbackHttp.address(server);
    }

    /** Forgets every user, binding and condition. */
    public static synchronized void reset() {
        users.clear();
        signIns.clear();
        bindings.clear();
        conditions.clear();
    }

    /** The conditions kept under a bind id. */
    public static synchronized JSONArray conditionsOf(String bindId) {
        JSONArray list = new JSONArray();
        for (JSONObject c : conditions.values()) {
            if (bindId.equals(c.getAsString("bindId"))) list.add(c);
        }
        return list;
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/privacyPolicy.html")) { // the page the config center's privacyPolicy/url names: the app's own policy
            byte[] page = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/pbPrivacyPolicy.html"));
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(page);
            }
            return;
        }
        JSONObject answer;
        try {
            String body = read(ex.getRequestBody());
            Object parsed = body.isEmpty() ? null : JSONValue.parse(body);
            if (ex.getRequestURI().getPath().endsWith("/tradeToken")) {
                answer = signIn(query(body));
            } else if (ex.getRequestURI().getPath().endsWith("/sso/login")) {
                answer = login(query(body));
            } else answer = serve(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject());
        } catch (RuntimeException e) {
            answer = fail("500", String.valueOf(e.getMessage()));
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    static synchronized JSONObject serve(String method, String path, Map<String, String> q, JSONObject body) {
        String[] p = path.replaceAll("/+$", "").split("/"); // "", "api", what, [id], [sub]
        String what = p.length > 2 ? p[2] : "";
        String id = p.length > 3 ? p[3] : null;
        String sub = p.length > 4 ? p[4] : null;
        if (what.equals("status")) return ok("服务正常");
        if (what.equals("user") && "POST".equals(method)) {
            String user = body.getAsString("id"), token = body.getAsString("token");
            if (empty(user) || empty(token)) return fail("401", "认证信息缺失");
            users.put(user, token);
            return ok("注册成功");
        }
        if (what.equals("bindings")) return bindings(method, id, q, body);
        if (what.equals("conditions")) return conditions(method, id, sub, q, body);
        return fail("404", "不支持的请求: " + method + " " + path);
    }

    /** The sign-in's trade-token route: the cloud user of the account a trade token is from (form fields tradeToken, loginName). */
    static synchronized JSONObject signIn(Map<String, String> form) {
        String account = com.galrero.tradeModule.PbTradeServer.get().accountOfSignInToken(form.get("tradeToken"));
        return cloudUser(account, empty(form.get("loginName")) ? account : form.get("loginName"), "交易令牌无效");
    }

    /** The sign-in's account route (the cloud sign-in page posts form fields loginName, pwd): the cloud user of that phone; any password that is not empty is taken. */
    static synchronized JSONObject login(Map<String, String> form) {
        String phone = form.get("loginName");
        return cloudUser(empty(phone) || empty(form.get("pwd")) ? null : "phone:" + phone, phone, "请输入手机号和密码");
    }

    /** {"loginUser": ...}: the cloud user signed in under key (one made on its first sign-in), or returnFlag -1 with refused when key is null. */
    private static JSONObject cloudUser(String key, String loginName, String refused) {
        JSONObject user = new JSONObject();
        if (key == null) {
            user.put("returnFlag", -1);
            user.put("msg", refused);
        } else if (signIns.containsKey(key)) {
            user = signIns.get(key);
        } else {
            int n = serial++;
            user.put("returnFlag", 0);
            user.put("userId", "U" + n);
            user.put("token", "T" + n);
            user.put("loginName", loginName);
            user.put("tokenActiveTime", 600); // minutes
            signIns.put(key, user);
        }
        user.put("tokenBeginTime", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())));
        JSONObject o = new JSONObject();
        o.put("loginUser", user);
        return o;
    }

    private static JSONObject bindings(String method, String id, Map<String, String> q, JSONObject body) {
        if ("GET".equals(method)) {
            JSONArray result = new JSONArray();
            for (JSONObject b : bindings.values()) {
                boolean byUser = q.containsKey("id") && q.get("id").equals(b.getAsString("id"))
                        && q.get("token").equals(users.get(b.getAsString("id")));
                boolean byAccount = q.containsKey("account") && q.get("account").equals(b.getAsString("account"))
                        && q.get("loginType").equals(b.getAsString("loginType")) && q.get("type").equals(b.getAsString("type"));
                if (byUser || byAccount) result.add(withUndone(b));
            }
            JSONObject o = ok("");
            o.put("result", result);
            return o;
        }
        if ("POST".equals(method)) {
            String user = body.getAsString("id");
            if (empty(user) || !body.getAsString("token").equals(users.get(user))) return fail("401", "用户未注册或认证失效");
            for (JSONObject b : bindings.values()) {
                if (b.getAsString("account").equals(body.getAsString("account")) && b.getAsString("loginType").equals(body.getAsString("loginType"))) {
                    return fail("1001", "该交易账号已绑定");
                }
            }
            JSONObject b = new JSONObject(body);
            b.put("bindID", "B" + serial++);
            bindings.put(b.getAsString("bindID"), b);
            JSONObject o = withUndone(b);
            o.put("code", "0");
            o.put("msg", "绑定成功");
            return o;
        }
        JSONObject b = bindings.get(id);
        if (b == null) return fail("1002", "绑定不存在");
        if ("PUT".equals(method)) {
            b.put("pwd", body.getAsString("pwd"));
            b.put("seatNumber", body.getAsString("seatNumber"));
            return ok("修改成功");
        }
        bindings.remove(id);
        conditions.values().removeIf(c -> id.equals(c.getAsString("bindId")));
        return ok("解绑成功");
    }

    private static JSONObject withUndone(JSONObject b) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"bindID", "loginType", "account", "type"}) o.put(k, b.get(k));
        int undone = 0;
        for (JSONObject c : conditions.values()) {
            if (b.get("bindID").equals(c.get("bindId")) && isUndone(c)) undone++;
        }
        o.put("unDoneCnt", String.valueOf(undone));
        return o;
    }

    private static boolean isUndone(JSONObject c) {
        String s = c.getAsString("status");
        return "22".equals(s) || "23".equals(s);
    }

    private static JSONObject conditions(String method, String id, String sub, Map<String, String> q, JSONObject body) {
        if (id == null && "GET".equals(method) || "undone".equals(id)) {
            JSONArray list = new JSONArray();
            for (JSONObject c : conditions.values()) {
                if (q.containsKey("bindId") && !q.get("bindId").equals(c.getAsString("bindId"))) continue;
                if (!empty(q.get("tradeType")) && !q.get("tradeType").equals(c.getAsString("type"))) continue;
                if ("undone".equals(id) && (!isUndone(c) || !empty(q.get("contractId"))
                        && !q.get("contractId").equals(c.getAsString("contractId")))) continue;
                list.add(c);
            }
            JSONObject result = new JSONObject();
            result.put("list", list);
            JSONObject o = ok("");
            o.put("result", result);
            return o;
        }
        if (id == null) { // POST: a new condition
            JSONObject b = bindings.get(body.getAsString("bindId"));
            if (b == null) return fail("1002", "账号未绑定");
            Object value = JSONValue.parse(String.valueOf(body.get("conditionValue")));
            if (!(value instanceof JSONObject)) return fail("1003", "条件内容错误");
            JSONObject c = new JSONObject();
            c.put("id", "C" + serial++);
            c.put("userId", b.getAsString("id"));
            c.put("bindId", b.getAsString("bindID"));
            c.put("createTime", System.currentTimeMillis());
            c.put("createUser", b.getAsString("account"));
            c.put("source", "app");
            c.put("orderId", "");
            c.put("eventList", new JSONArray());
            revise(c, body, (JSONObject) value, "22", "create");
            conditions.put(c.getAsString("id"), c);
            JSONObject o = ok("条件单已提交");
            o.put("id", c.getAsString("id"));
            return o;
        }
        JSONObject c = conditions.get(id);
        if (c == null) return fail("1004", "条件单不存在");
        if ("events".equals(sub)) {
            JSONObject o = ok("");
            o.put("eventList", c.get("eventList"));
            return o;
        }
        if ("status".equals(sub)) {
            String operation = body.getAsString("operation");
            if ("delete".equals(operation)) {
                conditions.remove(id);
                return ok("删除成功");
            }
            if (!isUndone(c)) return fail("1005", "条件单已结束");
            revise(c, null, null, "stop".equals(operation) ? "23" : "22", operation);
            return ok("stop".equals(operation) ? "已暂停" : "已启动");
        }
        Object value = JSONValue.parse(String.valueOf(body.get("conditionValue")));
        if (!(value instanceof JSONObject)) return fail("1003", "条件内容错误");
        revise(c, body, (JSONObject) value, empty(body.getAsString("status")) ? c.getAsString("status") : body.getAsString("status"), "modify");
        return ok("修改成功");
    }

    /** Applies a body (when given) and a status to a condition and records the event (create, stop, start or modify). */
    private static void revise(JSONObject c, JSONObject body, JSONObject value, String status, String event) {
        long now = System.currentTimeMillis();
        if (body != null) {
            c.put("type", body.getAsString("type"));
            c.put("subType", body.getAsString("subType"));
            c.put("contractname", body.getAsString("contractName"));
            c.put("conditionValue", value);
            JSONArray contracts = (JSONArray) value.get("Contracts");
            if (contracts != null && !contracts.isEmpty()) c.put("contractId", ((JSONObject) contracts.get(0)).getAsString("PBCode"));
        }
        c.put("status", status);
        c.put("updateTime", now);
        JSONObject e = new JSONObject();
        e.put("id", "E" + serial++);
        e.put("updateTime", now);
        e.put("event", event); // the code the app reads, and the words it shows
        e.put("comment", event.equals("create") ? "新建" : event.equals("stop") ? "暂停" : event.equals("start") ? "启动" : "修改");
        e.put("userId", c.getAsString("userId"));
        e.put("orderId", "");
        ((JSONArray) c.get("eventList")).add(e);
    }

    private static JSONObject ok(String msg) {
        return fail("0", msg);
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }
}
