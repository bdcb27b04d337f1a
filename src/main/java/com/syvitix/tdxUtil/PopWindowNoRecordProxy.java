/*
 * A single eager instance adds an attach listener to a popup's content view. Each time that view
 * attaches, the listener sets FLAG_SECURE on the root window's parameters and applies them through
 * the window manager.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** Keeps popups that show secrets (the keyboard) out of screenshots and screen recordings. */
public class PopWindowNoRecordProxy {
	private static final PopWindowNoRecordProxy mInstance = new PopWindowNoRecordProxy();

	public static PopWindowNoRecordProxy instance() {
		return mInstance;
	}

	/** Marks the popup's window secure each time it shows. */
	public void noScreenRecord(PopupWindow popupWindow) {
		// The listener belongs to the current content view, so a popup without one is skipped, and
		// a view set after this call gets no flag.
		if (popupWindow == null || popupWindow.getContentView() == null) {
			return;
		}
		popupWindow.getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				View root = v.getRootView();
				if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
					WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
					lp.flags |= WindowManager.LayoutParams.FLAG_SECURE;
					((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}
}
