package com.galrero.commutils.fileutils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ini file ("[section]" lines, then "key=value" lines; ';' and '#' start comments).
 * setFilePath names a file of the app's files folder, falling back to the asset of that name;
 * setFilePathAndName takes a path relative to the files folder. The file is read when set.
 */
public class PbIniFile {
    private final Map<String, Map<String, String>> sections = new HashMap<>();

    public PbIniFile() {
    }

    public PbIniFile(Context context, String fileName) {
        setFilePath(context, fileName);
    }

    public void setFilePath(Context context, String fileName) {
        sections.clear();
        File f = new File(context.getFilesDir(), fileName);
        try (InputStream in = f.isFile() ? new FileInputStream(f) : context.getAssets().open(fileName)) {
            parse(new String(PbFileService.readAll(in), "UTF-8"));
        } catch (Exception e) {
            PbLog.d("PbIniFile", "no file " + fileName);
        }
    }

    public void setFilePathAndName(Context context, String path) {
        sections.clear();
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
                if (cur == null) sections.put(name, cur = new HashMap<>());
                continue;
            }
            int eq = line.indexOf('=');
            if (cur != null && eq > 0) {
                cur.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    public String ReadString(String section, String key, String defValue) {
        Map<String, String> s = sections.get(section);
        String v = s == null ? null : s.get(key);
        return v == null ? defValue : v;
    }

    public String ReadString(String section, String key) {
        return ReadString(section, key, "");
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
}
