package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

/**
 * Trade functions by name (TM_*): the subclass (V2JyFuncProtocol) fills the name map and opens
 * the views; this base keeps the chosen query type and whether a trade view is open.
 */
public abstract class JyFuncProtocol extends UIViewBase {
	protected static HashMap<String, Integer> mJyFuncMap = null;
	/** Trade pages open as dialogs rather than full pages. */
	public static boolean mbJyDialogType = false;
	private static boolean mbOpenJyFlag = false;
	/** The query chosen last (a JyFunc ordinal of the subclass), read by the query view. */
	protected static int mCxType = -1;
	/** Extra value of the query (e.g. a field to filter on), 0 when none. */
	protected int mCxParam = 0;
	/** A trade view opened by a function closes before the next one opens. */
	protected boolean mCanOpenJYDialog = true;
	/** The fund account agreement was accepted. */
	protected boolean mAcceptJjkhxy = false;

	public JyFuncProtocol(Context context) {
		super(context);
	}

	public static void ResetOpenJyFlag() {
		mbOpenJyFlag = false;
	}

	public static boolean GetOpenJyFlag() {
		return mbOpenJyFlag;
	}

	public static Integer GetFuncIdByName(String strName) {
		if (mJyFuncMap == null || strName == null) {
			return null;
		}
		return mJyFuncMap.get(strName);
	}

	public void SetCxType(int nType) {
		mCxType = nType;
	}

	public void SetCxType(int nType, int nParam) {
		mCxType = nType;
		mCxParam = nParam;
	}

	public int GetCxType() {
		return mCxType;
	}

	public static int GetCurCxType() {
		return mCxType;
	}

	/** Opens a trade view (message 0x50000001) titled as given. */
	protected void OpenJyView(int nViewID, Bundle data, String strTitle) {
		mbOpenJyFlag = true;
		Bundle bundle = data != null ? data : new Bundle();
		if (strTitle != null && !bundle.containsKey("Title")) {
			bundle.putString("Title", tdxAppFuncs.getInstance().ConvertJT2FT(strTitle));
		}
		Message msg = new Message();
		msg.what = 1342177281;
		msg.arg1 = nViewID;
		msg.arg2 = 2;
		msg.setData(bundle);
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	public void ProcessJyAction(String jyName, String key, Bundle param) {
	}

	public abstract void ProcessJyActionEx(String func, Bundle data, ITdxUIViewBase.tdxCreatorListener l);
}
