/*
 * A WebChromeClient that replaces the WebView's built-in JavaScript alert and confirm boxes with
 * the app's PbAlertDialog, and passes each page-load progress update to PbXingYeManager. Both JS
 * dialogs ignore the back key and outside touches, so only a button resolves the JsResult.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrero.uimanager.data.PbXingYeManager;

public class PbWebChromeClient extends WebChromeClient {
    private Context mContext;

    public PbWebChromeClient(Context context) {
        this.mContext = context;
    }

    /**
     * 对alert窗口的覆盖
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
		new PbAlertDialog(mContext).builder()
				.setTitle("提示")
				.setMsg(message)
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						result.confirm();
					}
				})
				.show();
        // Returning true tells the WebView that this client handles the alert. The page's script
        // stays blocked until result.confirm() runs from the button.
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 对confirm窗口的覆盖
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		new PbAlertDialog(mContext).builder().setTitle("提示")
				.setMsg(message)
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						result.confirm();
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						result.cancel();
					}
				})
				.show();
		// confirm() makes the page's confirm() return true and cancel() makes it return false. One
		// of them must be called to release the script.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Runs on every progress update, after the default handling.
		PbXingYeManager.getInstance().initJSMonitor(view, newProgress);
	}
}
