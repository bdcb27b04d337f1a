/*
 * Looks up the payload stored under CHANNEL_BLOCK_ID in the APK's signing block, parses it as
 * UTF-8 JSON and copies each key into a map.
 */
package com.zaldetro.app.thirdlib.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Reads the channel information written by ChannelWriter. */
public final class ChannelReader {
    static final int CHANNEL_BLOCK_ID = 1903654775;

    private ChannelReader() {
    }

    /** The JSON payload as a map, or null when the APK carries none. */
    public static Map<String, String> getMap(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] raw = ApkUtil.read(file).payloads.get(CHANNEL_BLOCK_ID);
            if (raw == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            // A HashMap, so the key order of the JSON text is not kept.
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (Exception e) {
            // Any failure, from a file that is not a zip to malformed JSON, also gives null, so
            // null does not tell a missing payload from a broken one.
            return null;
        }
    }
}
