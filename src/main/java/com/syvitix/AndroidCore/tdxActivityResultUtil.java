package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.syvitix.tdxPermissions.tdxPerMissionFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** What every framework activity does with results, permissions, language and the keyboard. */
public class tdxActivityResultUtil {

	/** Told the picked item (its address) of the next activity result. */
	public interface OnActivityResultListener {
		void onActivityResult(String data);
	}

	private static tdxActivityResultUtil mInstance;
	private OnActivityResultListener mResultListener;

	public static tdxActivityResultUtil getInstance() {
		if (mInstance == null) {
			mInstance = new tdxActivityResultUtil();
		}
		return mInstance;
	}

	/** False, and the activity closes, when the framework is not running (process restarted). */
	public boolean activityInitConfig(Activity activity) {
		if (tdxAppFuncs.getInstance().GetRootView() == null) {
			activity.finish();
			return false;
		}
		return true;
	}

	/** Traditional-Chinese builds show the framework in Traditional Chinese. */
	public void setLocaleLanguage(Activity activity) {
		Locale locale = tdxAppFuncs.getInstance().IsFtVersion() ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
		Configuration config = activity.getResources().getConfiguration();
		if (!locale.equals(config.locale)) {
			config.setLocale(locale);
			activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
		}
	}

	/** Tells subscribers when the system keyboard shows or hides. */
	public void addSoftKeyBoardListener(Activity activity) {
		SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				NotifyKeyBoard(1, height);
			}

			@Override
			public void keyBoardHide(int height) {
				NotifyKeyBoard(0, height);
			}
		});
	}

	private void NotifyKeyBoard(int showFlag, int height) {
		JSONObject resqJson = new JSONObject();
		try {
			resqJson.put("showFlag", showFlag);
			resqJson.put("height", height);
			resqJson.put("density", tdxAppFuncs.getInstance().getDensity());
			tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSysKeyBoardStateChange", resqJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setResultListener(OnActivityResultListener listener) {
		mResultListener = listener;
	}

	/** The waiting listener gets the result once; the current view gets it too. */
	public void handlerActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		if (mResultListener != null) {
			OnActivityResultListener listener = mResultListener;
			mResultListener = null;
			Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
			listener.onActivityResult(uri == null ? "" : uri.toString());
		}
		UIViewManage viewManage = tdxAppFuncs.getInstance().GetViewManage();
		if (viewManage != null && viewManage.GetCurView() != null) {
			viewManage.GetCurView().onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Hands a permission answer to the request that asked for it. */
	public void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		tdxPerMissionFunction function = tdxPerMissionFunction.mtdxPerMissionFunctionMap.remove(requestCode);
		if (function == null || function.GetPermissionListener() == null) {
			return;
		}
		boolean bGranted = grantResults != null && grantResults.length > 0;
		for (int i = 0; bGranted && i < grantResults.length; i++) {
			bGranted = grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED;
		}
		if (!bGranted) {
			function.showMessageOKCancel();
		}
		function.GetPermissionListener().OnPermissionListener(bGranted, requestCode, permissions, grantResults);
	}
}
