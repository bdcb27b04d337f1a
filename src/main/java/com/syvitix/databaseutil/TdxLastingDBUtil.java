package com.syvitix.databaseutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The database of lasting page data: the keys listed (config DATABASEKEY) are kept in it rather
 * than in the pages' shared preferences. Opened when the frame starts, closed when it ends.
 */
public class TdxLastingDBUtil {
	private static final String DB_NAME = "tdxLastingData.db";
	private static TdxLastingDBUtil mInstance;
	private final List<String> mKeyList = new ArrayList<String>();
	private SQLiteDatabase mDatabase;

	public static synchronized TdxLastingDBUtil getInstance() {
		if (mInstance == null) {
			mInstance = new TdxLastingDBUtil();
		}
		return mInstance;
	}

	public void initDatabase(Context context) {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			mDatabase.execSQL("CREATE TABLE IF NOT EXISTS lasting (key TEXT PRIMARY KEY, value TEXT)");
		}
	}

	public void closeDatabase() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	/** The keys kept in the database. */
	public List<String> getKeyList() {
		return mKeyList;
	}

	/** Sets the keys from a comma-separated list. */
	public void setKeyList(String strKeys) {
		mKeyList.clear();
		for (String key : strKeys == null ? new String[0] : strKeys.split(",")) {
			if (!key.trim().isEmpty()) {
				mKeyList.add(key.trim());
			}
		}
	}
}
