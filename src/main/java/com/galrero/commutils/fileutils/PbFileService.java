package com.galrero.commutils.fileutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app. A bare file name lives in the app's files folder; a "path" is relative to
 * that folder (for example "pbres/native/PbMain.cfg"), or absolute when it starts with '/'.
 */
public class PbFileService {
    private final Context mContext;

    public PbFileService(Context context) {
        mContext = context;
    }

    /**
     * A path names a file of the files folder unless it is a real absolute location: "/x/y" counts
     * as absolute when it lies in the files folder or its folder exists (storage), else it is read
     * as relative to the files folder (config paths such as "/pbres/native/a.cfg").
     */
    private File file(String path) {
        if (path.startsWith("/")) {
            File abs = new File(path);
            File parent = abs.getParentFile();
            String files = mContext.getFilesDir().getAbsolutePath();
            if (path.startsWith(files) || (parent != null && parent.exists())) return abs;
            return new File(mContext.getFilesDir(), path.substring(1));
        }
        return new File(mContext.getFilesDir(), path);
    }

    /** Size of a file in the files folder, or -1 when there is none. */
    public int getFileSize(String name) {
        File f = file(name);
        return f.isFile() ? (int) f.length() : -1;
    }

    /** Reads a file of the files folder into buf; returns the bytes read, or -1. */
    public int readFile(String name, byte[] buf) {
        File f = file(name);
        if (!f.isFile()) return -1;
        try (InputStream in = new FileInputStream(f)) {
            int n = 0, r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) n += r;
            return n;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Writes the first length bytes of data to a file of the files folder. */
    public void saveToFile(String name, byte[] data, int length) {
        File f = file(name);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data, 0, length);
        } catch (Exception e) {
            PbLog.e("PbFileService", "save " + name + ": " + e);
        }
    }

    public void deleteFile(String name) {
        file(name).delete();
    }

    /** Text of the file at path, or null when it cannot be read. */
    public String readFileWithPath(String path) {
        if (path == null) return null;
        File f = file(path);
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public String readFileFromPath(String path) {
        return readFileWithPath(path);
    }

    public void saveFileWithPath(String path, String content) {
        if (path == null || content == null) return;
        try {
            byte[] data = content.getBytes("UTF-8");
            saveToFile(path, data, data.length);
        } catch (Exception ignored) {
        }
    }

    public static void makeDir(String path) {
        new File(path).mkdirs();
    }

    public static void saveDataToFile(File file, String content) throws Exception {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /** Text of an asset, or "" when there is none. */
    public static String getFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies an asset into the files folder under the same name; a missing asset copies nothing. */
    public static void copyAssetFileToFiles(Context context, String name) {
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(readAll(in));
        } catch (Exception e) {
            PbLog.d("PbFileService", "no asset " + name);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int r;
        while ((r = in.read(b)) > 0) bo.write(b, 0, r);
        return bo.toByteArray();
    }
}
