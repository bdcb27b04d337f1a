package com.syvitix.AndroidCore;

import android.content.Context;

/** Holds the application context for the framework's units, made once the files are copied. */
public class tdxUnitManage {
	private static tdxUnitManage mInstance;
	private final Context mContext;

	private tdxUnitManage(Context context) {
		mContext = context;
	}

	public static void InitInstance(Context context) {
		if (mInstance == null && context != null) {
			mInstance = new tdxUnitManage(context.getApplicationContext());
		}
	}

	public static tdxUnitManage getInstance() {
		return mInstance;
	}

	public Context GetContext() {
		return mContext;
	}
}
