/*
 * ShowDialog turns its parameter into a URL, opens it in a tdxVersionUpdateMsgBox, and closes the
 * box on any button.
 */
package com.syvitix.Android;

import android.content.Context;

import org.json.JSONObject;

/** Shows one of the policy documents: the page named by the parameter ({"url": ...} or a path). */
public class tdxPrivacyPolicyDialog {
	private final Context mContext;

	public tdxPrivacyPolicyDialog(Context context) {
		mContext = context;
	}

	public void ShowDialog(String strParam) {
		String url = strParam == null ? "" : strParam.trim();
		// A leading brace means JSON, and bad JSON or a missing "url" gives an empty string;
		// {"url":"a.html"} opens a.html, while {"x":1} shows nothing.
		if (url.startsWith("{")) {
			try {
				url = new JSONObject(url).optString("url", "");
			} catch (Exception e) {
				url = "";
			}
		}
		if (url.isEmpty()) {
			return;
		}
		final tdxVersionUpdateMsgBox msgBox = new tdxVersionUpdateMsgBox(mContext);
		msgBox.SetOpenUrl(url);
		msgBox.ShowViewDialog("", new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
			@Override
			public void onClickBtn(int btnIndex) {
				// Every button index closes the box; no index is handled differently.
				msgBox.CanceDialog();
			}
		});
	}
}
