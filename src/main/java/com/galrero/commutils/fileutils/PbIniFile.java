package com.galrero.commutils.fileutils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ini file ("[section]" lines, then "key=value" lines; ';' and '#' start comments; keys
 * before any section belong to section "").
 * setFilePath names a file of the app's files folder, falling back to the asset of that name;
 * setFilePathAndName takes a path relative to the files folder. The file is read when set;
 * WriteString/WriteInt change a value and save the whole file in the files folder (an asset
 * read so becomes the app's own copy), sections and keys in their order.
 */
public class PbIniFile {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
    private File target;

    public PbIniFile() {
    }

    public PbIniFile(Context context, String fileName) {
        setFilePath(context, fileName);
    }

    public void setFilePath(Context context, String fileName) {
        sections.clear();
        File f = new File(context.getFilesDir(), fileName);
        target = f;
        try (InputStream in = f.isFile() ? new FileInputStream(f) : context.getAssets().open(fileName)) {
            parse(new String(PbFileService.readAll(in), "UTF-8"));
        } catch (Exception e) {
            PbLog.d("PbIniFile", "no file " + fileName);
        }
    }

    public void setFilePathAndName(Context context, String path) {
        sections.clear();
        target = new File(context.getFilesDir(), path);
        String text = new PbFileService(context).readFileWithPath(path);
        if (text != null) parse(text);
    }

    void parse(String text) {
        Map<String, String> cur = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.indexOf(']') > 0) {
                String name = line.substring(1, line.indexOf(']')).trim();
                cur = sections.get(name);
                if (cur == null) sections.put(name, cur = new LinkedHashMap<>());
                continue;
            }
            int eq = line.indexOf('=');
            if (eq > 0) {
                if (cur == null) sections.put("", cur = new LinkedHashMap<>());
                cur.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    public String ReadString(String section, String key, String defValue) {
        Map<String, String> s = sections.get(section);
        String v = s == null ? null : s.get(key);
        return v == null ? defValue : v;
    }

    /** A key written before any section. */
    public String ReadString(String key, String defValue) {
        return ReadString("", key, defValue);
    }

    public int ReadInt(String section, String key, int defValue) {
        String v = ReadString(section, key, null);
        if (v == null || v.isEmpty()) return defValue;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Sets a value and saves the file; false when the file has no place to be saved or fails. */
    public boolean WriteString(String section, String key, String value) {
        if (section == null || key == null) return false;
        Map<String, String> s = sections.get(section);
        if (s == null) sections.put(section, s = new LinkedHashMap<>());
        s.put(key, value == null ? "" : value);
        return save();
    }

    public boolean WriteInt(String section, String key, int value) {
        return WriteString(section, key, String.valueOf(value));
    }

    private boolean save() {
        if (target == null) return false;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> sec : sections.entrySet()) {
            sb.append('[').append(sec.getKey()).append("]\n");
            for (Map.Entry<String, String> kv : sec.getValue().entrySet()) {
                sb.append(kv.getKey()).append('=').append(kv.getValue()).append('\n');
            }
            sb.append('\n');
        }
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            PbLog.e("PbIniFile", "save " + target + ": " + e);
            return false;
        }
    }
}
