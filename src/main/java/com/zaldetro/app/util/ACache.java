/*
 * get hands out one shared instance per folder path, so every caller using the same name locks on
 * the same object. Readers tell text from objects by the serialization header: getAsString refuses
 * objects, getAsObject fails on text, and getAsInt tries both.
 */
package com.zaldetro.app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存：每个键一个文件，放在应用缓存目录下的同名文件夹中。
 * 字符串以文本保存，其他对象以 Java 序列化保存。
 */
public class ACache {
    /**
     * Keyed by absolute folder path and guarded by the class lock of get; entries are never
     * removed.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The folder is made again if the system cleared the cache since.
        dir.mkdirs();
        // The hex hash keeps keys apart once characters other than letters, digits, '_', '.' and
        // '-' become '_': "a/b" and "a:b" both become "a_b" but get different hash prefixes.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^\\w.-]", "_"));
    }

    public synchronized void put(String key, String value) {
        // A null value is stored as an empty file, which reads back as "", not null.
        write(key, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /**
     * A boxed Integer argument lands here, not in put(String, int), because Java picks an overload
     * that needs no unboxing first; getAsInt reads it back as an object.
     */
    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtils.e("ACache", "put " + key + " failed: " + e.getMessage());
        }
    }

    private void write(String key, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtils.e("ACache", "put " + key + " failed: " + e.getMessage());
        }
    }

    /**
     * The stored text, or null when the key is missing or holds an object.
     */
    public synchronized String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] bytes = new byte[(int) f.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            // Java serialization streams start with 0xACED.
            if (n >= 2 && (bytes[0] & 0xff) == 0xac && (bytes[1] & 0xff) == 0xed) {
                return null;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public int getAsInt(String key) {
        return getAsInt(key, 0);
    }

    /**
     * Reads a value put as an int or as its text; anything else gives defaultValue.
     */
    public int getAsInt(String key, int defaultValue) {
        try {
            // A missing key makes getAsString return null and trim throw, and text that is not a
            // number throws too; both fall back to reading an object. " 42 " gives 42.
            return Integer.parseInt(getAsString(key).trim());
        } catch (Exception e) {
            Object object = getAsObject(key);
            return object instanceof Integer ? (Integer) object : defaultValue;
        }
    }

    /**
     * The stored object, or null when the key is missing or holds text.
     */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            // Text files fail the stream header check and end here, as do missing classes, so each
            // such case returns null.
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // false when no file existed for the key or it could not be deleted.
        return file(key).delete();
    }
}
