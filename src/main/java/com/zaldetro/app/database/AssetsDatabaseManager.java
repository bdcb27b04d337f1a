/*
 * Opens SQLite databases shipped in assets, read-only. On first request a database is copied from
 * assets into the app's database directory, then opened and kept in a map by name, so later
 * requests reuse the open connection. initManager must run before getManager returns anything but
 * null.
 */
package com.zaldetro.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldetro.app.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开随应用发布在 assets 中的只读数据库：首次使用时复制到应用的数据库目录，之后复用已打开的连接。
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager instance;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        // Keeps the application context so the manager does not hold an activity; it falls back to
        // the given context when that is null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized void initManager(Context context) {
        if (instance == null) {
            instance = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return instance;
    }

    /**
     * The database named like its asset file, or null when the asset cannot be copied.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        // A closed database falls through and is opened again from its file.
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(name);
        // An existing file is never copied again, so the asset is read only when the file is
        // absent.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                LogUtils.e("AssetsDatabaseManager", "copy " + name + " failed: " + e.getMessage());
                // Deletes the partial copy so the next call copies again instead of opening a
                // truncated file.
                file.delete();
                return null;
            }
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Replaces any closed entry under the same name.
        databases.put(name, db);
        return db;
    }
}
