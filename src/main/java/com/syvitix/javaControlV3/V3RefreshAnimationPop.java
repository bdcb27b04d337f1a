/*
 * Each ShowPop builds a new non-focusable PopupWindow around an ImageView. The view's drawable is
 * a TopBarFreshAnimation, which is centred over the parent's window and started. PopDismiss stops
 * the animation, closes the window and clears mPop. IsShowing stops a second window from opening
 * over the first.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.TopBarFreshAnimation;

/**
 * The turning refresh mark shown in the middle of a page while its data is being fetched again.
 */
public class V3RefreshAnimationPop {
    private final Context mContext;
    private PopupWindow mPop;
    private TopBarFreshAnimation mAnim;

    public V3RefreshAnimationPop(Context context) {
        mContext = context;
    }

    public boolean IsShowing() {
        return mPop != null && mPop.isShowing();
    }

    public void ShowPop(RelativeLayout parent) {
        // A view with no window token is not attached, and showing a popup on it would throw. A
        // call while one is already showing does nothing.
        if (parent == null || parent.getWindowToken() == null || IsShowing()) return;
        ImageView image = new ImageView(mContext);
        mAnim = new TopBarFreshAnimation(mContext);
        image.setImageDrawable(mAnim);
        // A square window whose side comes from GetValueByVRate(40).
        int size = tdxAppFuncs.getInstance().GetValueByVRate(40);
        mPop = new PopupWindow(image, size, size, false);
        // A transparent background, so only the turning mark is visible.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mAnim.start();
    }

    public void PopDismiss() {
        if (mAnim != null) mAnim.stop();
        if (IsShowing()) mPop.dismiss();
        // Cleared so IsShowing reports false until the next ShowPop.
        mPop = null;
    }
}
