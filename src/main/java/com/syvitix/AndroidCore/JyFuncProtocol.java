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
	protected int mCxType = -1;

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

	public int GetCxType() {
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
