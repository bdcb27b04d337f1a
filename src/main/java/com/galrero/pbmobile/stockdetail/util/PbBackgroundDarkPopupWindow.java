/*
 * Dims the owning activity's window to half opacity whenever the pop-up is shown, whether at a
 * location or as a drop-down. It restores full opacity through the dismiss listener set in the
 * constructor.
 */
package com.galrero.pbmobile.stockdetail.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up window that darkens the activity behind it while it shows.
 */
public class PbBackgroundDarkPopupWindow extends PopupWindow {
    private final Activity mActivity;

    public PbBackgroundDarkPopupWindow(Activity activity, View contentView, int width, int height) {
        super(contentView, width, height, true);
        mActivity = activity;
        // Every dismissal goes through this listener, so replacing it with setOnDismissListener
        // would leave the activity dimmed.
        setOnDismissListener(() -> setBackgroundAlpha(1.0f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundAlpha(0.5f);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
