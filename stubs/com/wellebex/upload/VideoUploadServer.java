/*
 * Replacement for the video witness upload server, on this machine only (127.0.0.1): takes a
 * multipart POST with a "file" part and form fields, keeps the file in its folder and answers
 * {"error_no":"0","file_path":...}; a request without a file gets {"error_no":"-1"}. Built on
 * NanoHTTPD.
 */
package com.wellebex.upload;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class VideoUploadServer extends NanoHTTPD {
    private final File folder;
    /** Form fields of the last upload. */
    public final Map<String, String> lastFields = new HashMap<>();

    public VideoUploadServer(int port, File folder) {
        super("127.0.0.1", port);
        this.folder = folder;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        // the app writes its form fields in UTF-8 and names no charset; NanoHTTPD would read them as US-ASCII
        String type = session.getHeaders().get("content-type");
        if (type != null && !type.toLowerCase().contains("charset")) {
            session.getHeaders().put("content-type", type + "; charset=UTF-8");
        }
        try {
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "{\"error_no\":\"-1\"}");
        }
        String tmp = files.get("file");
        if (tmp == null) {
            return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"error_no\":\"-1\",\"error_info\":\"no file\"}");
        }
        synchronized (lastFields) {
            lastFields.clear();
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet()) {
                lastFields.put(e.getKey(), e.getValue().get(0));
            }
        }
        folder.mkdirs();
        File stored = new File(folder, System.currentTimeMillis() + "_" + session.getParms().get("file"));
        try {
            Files.copy(new File(tmp).toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json", "{\"error_no\":\"-1\"}");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json",
                "{\"error_no\":\"0\",\"file_path\":\"" + stored.getAbsolutePath() + "\"}");
    }
}
