/*
 * Tints the status bar by laying a plain view of status-bar height across the top of the
 * activity's decor view and coloring that view. The view starts hidden, and
 * setStatusBarTintEnabled shows or hides it. setStatusBarTintColor only takes effect while tinting
 * is enabled, so enable it before setting the color.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvitix.tdxUtil.StatusBarUtil;

/** Tints the status bar on systems without setStatusBarColor: a colored view behind it. */
public class SystemBarTintManager {
	private View mStatusBarTintView;
	private boolean mbStatusBarTintEnabled = false;

	public SystemBarTintManager(Activity activity) {
		// With no activity no view is built, and both setters then change nothing on screen.
		if (activity == null) {
			return;
		}
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				StatusBarUtil.getStatusBarHeight(activity));
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mbStatusBarTintEnabled = enabled;
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintColor(int color) {
		if (mbStatusBarTintEnabled && mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundColor(color);
		}
	}
}
