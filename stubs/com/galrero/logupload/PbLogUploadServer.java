/*
 * Stand-in for the futures SDK's log collection server (the config center's "logSetting"/
 * "logServer", where 日志上传 and the crash-log prompt send a zipped log folder, and "tradeLogServer",
 * path /tradeLog/upload, where 交易日志上传 sends the zipped trade logs), which cannot be had: a
 * small HTTP server on 127.0.0.1 that takes a multipart/form-data POST on any path, keeps the part
 * named "file" as a file in its folder (a fresh temporary folder, under the name the app gave it,
 * prefixed by the "phone" field) and answers {"retHead": "0", "desc", "file"}; a post without a
 * file gets HTTP 400 and retHead -1. start() listens at the port of the shipped config center's
 * "logSetting"/"logServer" (pbres/native/PbConfigCenter.json in src/main/assets/pbres.zip).
 */
package com.galrero.logupload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import loopback.LoopbackHttp;

import net.minidev.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PbLogUploadServer {
    private static HttpServer server;
    private static Path folder;
    /** phone -> the file last uploaded with it */
    private static final Map<String, File> kept = new HashMap<>();

    private PbLogUploadServer() {
    }

    /** Starts once where the shipped setting points and returns its address, e.g. "http://127.0.0.1:18733". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            folder = Files.createTempDirectory("pb-log-uploads");
            server = LoopbackHttp.startShipped("logSetting", "logServer", PbLogUploadServer::handle);
        }
        return LoopbackHttp.address(server);
    }

    /** The file last uploaded with this phone number, or null. */
    public static synchronized File uploadOf(String phone) {
        return kept.get(phone);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=(\\S+)").matcher(type);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] content = null;
        if ("POST".equals(ex.getRequestMethod()) && b.find()) {
            // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (head < 0 || !name.find() || name.start() > head) continue;
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (name.group(3) != null) {
                    fileName = new File(new String(name.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getName();
                    content = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject answer = new JSONObject();
        int status = 200;
        if (content == null || fileName == null || fileName.isEmpty()) {
            status = 400;
            answer.put("retHead", "-1");
            answer.put("desc", "没有上传的日志文件");
        } else {
            String phone = fields.getOrDefault("phone", "");
            File file = folder.resolve(phone + "-" + fileName).toFile();
            Files.write(file.toPath(), content);
            synchronized (PbLogUploadServer.class) {
                kept.put(phone, file);
            }
            answer.put("retHead", "0");
            answer.put("desc", "上传成功");
            answer.put("file", file.getName());
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
