package com.syvitix.AndroidCore;

import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;

/** What the framework and modules call on a view (UIViewBase) without knowing its class. */
public interface ITdxUIViewBase {

	/** Told by a created view what happened to it (e.g. "BackToOtherApp", "UnLockJySuc"). */
	interface tdxCreatorListener {
		void OnNotifyCreator(String szAction, String szParam);
	}

	/** Activity results routed to a view; returns 0 when consumed. */
	interface tdxUIViewBaseActivityResultListener {
		int onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/** Hears the life states of a view. */
	interface UIViewBaseLifecycleCallback {
		void onLifecycleCallback(UIViewBase view, UIViewBaseLifeState lifeState);
	}

	void vitualExitView();

	boolean OnWindowChanged();

	boolean onKeyDown(int keyCode, KeyEvent msg);

	boolean onKeyUp(int keyCode, KeyEvent msg);

	void tdxActivity();

	void tdxReActivity();

	void tdxUnActivity();

	int SendCallBackMsg(JSONObject msg);

	void SetTdxViewOemListener(UIViewBase.tdxViewOemListener listener);

	void setOnNotifyListener(UIViewBase.tdxViewOnNotifyListener listener);

	void onPostOemNotify(JSONObject msg);

	int SendOemNotify(JSONObject msg);

	void SetTdxCreatorListener(tdxCreatorListener listener);

	void SetTdxUIViewBaseActivityResultListener(tdxUIViewBaseActivityResultListener listener);

	void registerUIViewBaseLifecycleCallback(UIViewBaseLifecycleCallback callback);

	void unregisterUIViewBaseLifecycleCallbacks(UIViewBaseLifecycleCallback callback);
}
