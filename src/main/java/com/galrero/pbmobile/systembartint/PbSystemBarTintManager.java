/*
 * Tints the system bars by adding two plain views to the window's decor view: one at the top with
 * status-bar height and one at the bottom with navigation-bar height. The constructor reads the
 * window's translucent-status and translucent-navigation flags once. These flags gate the enable
 * methods, so a bar that was not translucent at construction is never shown tinted, even if the
 * flag is set later. SystemBarConfig looks up the bar heights in the platform's dimension
 * resources and gives the insets content should leave for translucent bars.
 */
package com.galrero.pbmobile.systembartint;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colors the area behind a translucent status bar (and navigation bar) with views of its own,
 * added to the window's decor view.
 */
public class PbSystemBarTintManager {
    private final SystemBarConfig mConfig;
    private final View mStatusBarTintView;
    private final View mNavBarTintView;
    private boolean mStatusBarAvailable;
    private boolean mNavBarAvailable;

    public PbSystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        int flags = win.getAttributes().flags;
        // The flags are sampled only here, so the window must be translucent before this manager
        // is built.
        mStatusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        mNavBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        mConfig = new SystemBarConfig(activity, mStatusBarAvailable, mNavBarAvailable);

        mStatusBarTintView = new View(activity);
        // The decor view is a FrameLayout, so gravity TOP pins this view over the status bar area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // Both tint views start hidden and become visible only through the enable methods.
        mStatusBarTintView.setVisibility(View.GONE);
        // Added after the content, so the tint views draw above it.
        decorViewGroup.addView(mStatusBarTintView);

        mNavBarTintView = new View(activity);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getNavigationBarHeight());
        navParams.gravity = Gravity.BOTTOM;
        mNavBarTintView.setLayoutParams(navParams);
        mNavBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mNavBarTintView);
    }

    /**
     * Shows the status bar tint (only when the window's status bar is translucent).
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled && mStatusBarAvailable ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView.setVisibility(enabled && mNavBarAvailable ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }

    public void setNavigationBarTintColor(int color) {
        mNavBarTintView.setBackgroundColor(color);
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * System bar sizes of the activity's window.
     */
    public static class SystemBarConfig {
        private final int mStatusBarHeight;
        private final int mNavigationBarHeight;
        private final boolean mTranslucentStatusBar;
        private final boolean mTranslucentNavBar;

        public SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
            Resources res = activity.getResources();
            mStatusBarHeight = getDimen(res, "status_bar_height");
            mNavigationBarHeight = getDimen(res, "navigation_bar_height");
            mTranslucentStatusBar = translucentStatusBar;
            mTranslucentNavBar = translucentNavBar;
        }

        private static int getDimen(Resources res, String name) {
            // A name the platform does not define gives id 0, and the height falls back to 0,
            // which makes that tint view zero-height.
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        public int getNavigationBarHeight() {
            return mNavigationBarHeight;
        }

        /**
         * Space the content leaves at the top for a translucent status bar.
         */
        public int getPixelInsetTop() {
            // Without a translucent bar the content already starts below it, so no inset is
            // needed.
            return mTranslucentStatusBar ? mStatusBarHeight : 0;
        }

        public int getPixelInsetBottom() {
            return mTranslucentNavBar ? mNavigationBarHeight : 0;
        }
    }
}
