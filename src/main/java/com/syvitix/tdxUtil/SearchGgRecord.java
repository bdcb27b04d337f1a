package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * History of the stocks picked in a search: newest first, one record ";setcode;code;name;addr"
 * each, read back through GetJavaViewInfo (9225 count, 9226 records). Kept in SEARCH_RECORD,
 * the store that tdxAppFuncs.ClearSearchRecord empties.
 */
public class SearchGgRecord extends com.syvitix.DialogView.SearchGgRecord {

	private int mMax = 8;
	private final Context mCtx;

	public SearchGgRecord(Context context) {
		super(context);
		mCtx = context;
	}

	@Override
	public void SetMaxRecordNum(int num) {
		super.SetMaxRecordNum(num);
		mMax = num;
	}

	/** A stock picked again moves to the front; the oldest fall off past the maximum. */
	public void AddRecord(int setCode, String code, String name, int addr) {
		if (code == null || code.isEmpty()) {
			return;
		}
		SharedPreferences sp = mCtx.getSharedPreferences(SEARCH_RECORD, Context.MODE_PRIVATE);
		String[] old = sp.getString(RECORD_TXT, "").split(";");
		StringBuilder sb = new StringBuilder(";" + setCode + ";" + code + ";" + name + ";" + addr);
		int num = 1;
		for (int i = 1; i + 3 < old.length && num < mMax; i += 4) {
			if (old[i + 1].equals(code) && old[i].equals(String.valueOf(setCode))) {
				continue;
			}
			sb.append(';').append(old[i]).append(';').append(old[i + 1]).append(';').append(old[i + 2]).append(';').append(old[i + 3]);
			num++;
		}
		sp.edit().putInt(RECORD_NUM, num).putString(RECORD_TXT, sb.toString()).commit();
	}
}
