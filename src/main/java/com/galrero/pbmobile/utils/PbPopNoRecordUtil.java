/*
 * Uses one lazily created instance. noScreenRecord adds an attach listener to a pop-up's content
 * view, and that listener sets FLAG_SECURE on the pop-up's window each time the view is attached.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Keeps pop-up windows that show passwords (security keyboards) out of screenshots and screen
 * recordings: their window gets FLAG_SECURE as soon as it is shown.
 */
public class PbPopNoRecordUtil {
    private static PbPopNoRecordUtil sInstance;

    /**
     * Synchronized, so threads calling it at the same time still get a single instance.
     */
    public static synchronized PbPopNoRecordUtil instance() {
        if (sInstance == null) {
            sInstance = new PbPopNoRecordUtil();
        }
        return sInstance;
    }

    /**
     * The window's content view must already be set.
     */
    public void noScreenRecord(PopupWindow popupWindow) {
        if (popupWindow == null || popupWindow.getContentView() == null) {
            return;
        }
        // The flag is set on attach because only then does the root view carry the window's layout
        // params.
        popupWindow.getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                View root = v.getRootView();
                ViewGroup.LayoutParams params = root.getLayoutParams();
                if (params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
                    // OR-ing keeps the window's other flags as they are.
                    lp.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                    WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
                    if (wm != null) {
                        // Changing the params alone does nothing until the window manager lays the
                        // view out again with them.
                        wm.updateViewLayout(root, lp);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
