/*
 * Returns the database named china_citys_name.sqlite from AssetsDatabaseManager, first
 * initializing that manager with the given context.
 */
package com.zaldetro.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

    public static SQLiteDatabase getdb(Context context){
        AssetsDatabaseManager.initManager(context);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        SQLiteDatabase db = mg.getDatabase("china_citys_name.sqlite");
        return db;
    }
}
