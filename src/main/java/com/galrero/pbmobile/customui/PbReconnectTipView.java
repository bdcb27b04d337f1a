/*
 * Shows a full-width strip of connection-state messages as its own application window through the
 * WindowManager, placed near the bottom of the screen. The constructor inflates the layout, builds
 * the window parameters and registers a theme-change receiver. Callers then set the net, HQ and JY
 * texts, and show() adds the window only when at least one text is non-empty, or updates it if it
 * is already shown. The vertical position comes from getStartPosition(), which uses an
 * orientation-dependent bottom offset that PbNetReconnectManager's float_location_y can override.
 * switchOrientation() repositions the strip after a rotation, and destroy() unregisters the
 * receiver and removes the window.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbReconnectTipView extends RelativeLayout implements View.OnClickListener , PbOnThemeChangedListener {

    private View popView;
    /**
     * show(), switchOrientation() and destroy() all use this window manager, and they mutate and
     * reuse the same params object, so a position set by one call carries over to the next.
     */
    private WindowManager wmPop;
    private WindowManager.LayoutParams wmPopParams;

    /**
     * getStartPosition() writes these and show() copies them into wmPopParams; mFloatX is only
     * ever set to 0.
     */
    private int mFloatX;
    private int mFloatY;

    /**
     * Read once here and refreshed only by switchOrientation(), so a stale size persists until
     * that method is called.
     */
    private int screenWidth;
    private int screenHeight;

    private PbRelativeLayout rl_reconnect_state;
    private PbImageView reconnect_icon;
    private PbLinearlayout pb_reconnect_state;
    private PbTextView tv_net_connect_state;
    private PbTextView tv_jy_connect_state;
    private PbTextView tv_hq_connect_state;
    private PbImageView close_icon;

    private PbThemeChangeReceiver mThemeChangeReceiver;
    private Activity mActivity;

    public PbReconnectTipView(Activity activity) {
        super(activity);
        mActivity = activity;

        wmPop = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wmPop.getDefaultDisplay().getMetrics(dm);
        screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        screenHeight = PbViewTools.getScreenSize(mActivity).heightPixels;

        wmPopParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION with top-left gravity makes x and y offsets from the top-left corner.
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key input and touches outside the strip
        // reach the activity beneath.
        wmPopParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmPopParams.format = PixelFormat.RGBA_8888;
        wmPopParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmPopParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        wmPopParams.width = PbViewTools.getScreenSize(mActivity).widthPixels;
        wmPopParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // With a null root, popView gets its layout params from addView below rather than from the
        // layout file's root.
        popView = inflater.inflate(R.layout.pb_reconnect_tip_view, null);
        rl_reconnect_state = popView.findViewById(R.id.rl_reconnect_state);
        reconnect_icon = popView.findViewById(R.id.reconnect_icon);
        pb_reconnect_state = popView.findViewById(R.id.pb_reconnect_state);
        tv_net_connect_state = popView.findViewById(R.id.tv_net_connect_state);
        tv_jy_connect_state = popView.findViewById(R.id.tv_jy_connect_state);
        tv_hq_connect_state = popView.findViewById(R.id.tv_hq_connect_state);
        // All three lines start empty and hidden, so show() adds nothing until a setter supplies
        // text.
        resetTextView();

        close_icon = popView.findViewById(R.id.close_icon);
        close_icon.setOnClickListener(this);

        // UNSPECIFIED specs give pb_reconnect_state a measured height. getStartPosition() later
        // uses half of that height to raise the strip when two lines are visible.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        popView.measure(w, h);

        this.addView(popView);
        // This looks up rl_reconnect_state through this view, so it must run after popView is
        // added as a child.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbReconnectTipView.this, R.id.rl_reconnect_state, "c_22_22");

        // destroy() undoes this registration.
        regThemeChangeReceiver();
    }

    /**
     * Non-empty net text takes priority: it hides the HQ and JY lines and shows only itself. An
     * empty string hides only the net line, and null throws on equals. Call this before
     * setJYText(), which checks whether the net line is visible.
     */
    public void setNetText(String netText) {
        if (!netText.equals("")) {
            tv_hq_connect_state.setVisibility(View.GONE);
            tv_jy_connect_state.setVisibility(View.GONE);
            tv_net_connect_state.setVisibility(View.VISIBLE);
            tv_net_connect_state.setText(netText);
        } else {
            tv_net_connect_state.setVisibility(View.GONE);
        }
    }

    /**
     * Showing HQ text hides the net line but leaves the JY line as it is. An empty string hides
     * only the HQ line.
     */
    public void setHQText(String hqText) {
        if (!hqText.equals("")) {
            tv_net_connect_state.setVisibility(View.GONE);
            tv_hq_connect_state.setVisibility(View.VISIBLE);
            tv_hq_connect_state.setText(hqText);
        } else
            tv_hq_connect_state.setVisibility(View.GONE);
    }


    /**
     * JY text is shown only while the net line is GONE. For example, after setNetText("a"), a call
     * to setJYText("b") hides the JY line.
     */
    public void setJYText(String jyText) {
        if (!jyText.equals("") && tv_net_connect_state.getVisibility() == View.GONE) {
            tv_jy_connect_state.setVisibility(View.VISIBLE);
            tv_jy_connect_state.setText(jyText);
        } else
            tv_jy_connect_state.setVisibility(View.GONE);
    }

    private void resetTextView() {
        tv_net_connect_state.setText("");
        tv_hq_connect_state.setText("");
        tv_jy_connect_state.setText("");

        tv_net_connect_state.setVisibility(View.GONE);
        tv_hq_connect_state.setVisibility(View.GONE);
        tv_jy_connect_state.setVisibility(View.GONE);

    }

    /**
     * In portrait the position is fully recomputed. In landscape y changes only when it is at or
     * past the new screen height. For example, a y of 1800 carried over from portrait onto a
     * 1080-tall landscape screen is pulled back above the landscape bottom bar. In both cases x is
     * reset to 0 and the width to the new screen width.
     */
    public void switchOrientation() {
        screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        screenHeight = PbViewTools.getScreenSize(mActivity).heightPixels;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation;   //获取屏幕方向

        //竖屏
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            getStartPosition();
            wmPopParams.y = mFloatY;
        }

        //横屏
        else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (wmPopParams.y >= screenHeight) {
                if (tv_hq_connect_state.getVisibility() == View.VISIBLE && tv_jy_connect_state.getVisibility() == View.VISIBLE) {
                    wmPopParams.y = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_landscape_bottom_height) - SizeUtils.getStatusBarHeight(mActivity) - pb_reconnect_state.getMeasuredHeight() / 2;
                } else {
                    wmPopParams.y = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_landscape_bottom_height) - SizeUtils.getStatusBarHeight(mActivity);
                }
            }
        }
        wmPopParams.x = 0;
        wmPopParams.width = screenWidth;

        // When the strip is not on screen the params are only stored, and the next show() picks
        // them up.
        if (!this.isShown())
            return;

        wmPop.updateViewLayout(this, wmPopParams);
    }

    /**
     * Each call recomputes the position, so visibility changes or a new float_location_y take
     * effect on the next show().
     */
    public void show() {
        if (SupportAndroidVersion()) {
            getStartPosition();
            wmPopParams.x = mFloatX;
            wmPopParams.y = mFloatY;

            if (isShown()) {
                wmPop.updateViewLayout(this, wmPopParams);
            } else {
                // The window is added only if some line has text. With all three texts empty,
                // calling show() does nothing.
                if (wmPop!=null&&(!tv_net_connect_state.getText().equals("") || !tv_hq_connect_state.getText().equals("") || !tv_jy_connect_state.getText().equals("")))
                    wmPop.addView(this, wmPopParams);
            }
        }
    }

    /**
     * Always returns true, so show() is never skipped by this check.
     */
    public boolean SupportAndroidVersion() {
        return true;
    }

    /**
     * The receiver is unregistered even when the strip is not shown. removeViewImmediate detaches
     * the window synchronously.
     */
    public void destroy() {
        unRegThemeChangeReceiver();

        if (this.isShown()) {
            if (wmPop!=null)
                wmPop.removeViewImmediate(this);
        }
    }

    /**
     * y = screen height − bottom bar height − status bar height. The bar height is
     * pb_public_qh_detail_bottom_height in portrait and pb_hq_landscape_bottom_height otherwise.
     * When both the HQ and JY lines are visible, half of pb_reconnect_state's measured height is
     * also subtracted. For example, a height of 2000, a bar of 150 and a status bar of 60 give
     * 1790, or 1740 with a measured height of 100.
     */
    private void getStartPosition() {
        try {
            mFloatX = 0;
            if (screenWidth < screenHeight) {
                if (tv_hq_connect_state.getVisibility() == View.VISIBLE && tv_jy_connect_state.getVisibility() == View.VISIBLE) {
                    mFloatY = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_public_qh_detail_bottom_height) - SizeUtils.getStatusBarHeight(mActivity) - pb_reconnect_state.getMeasuredHeight() / 2;
                } else {
                    mFloatY = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_public_qh_detail_bottom_height) - SizeUtils.getStatusBarHeight(mActivity);
                }
            } else {
                if (tv_hq_connect_state.getVisibility() == View.VISIBLE && tv_jy_connect_state.getVisibility() == View.VISIBLE) {
                    mFloatY = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_landscape_bottom_height) - SizeUtils.getStatusBarHeight(mActivity) - pb_reconnect_state.getMeasuredHeight() / 2;
                } else {
                    mFloatY = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_landscape_bottom_height) - SizeUtils.getStatusBarHeight(mActivity);
                }
            }
            // A value of −1 means no stored position. In landscape a stored value is used only if
            // it lies above the screen bottom; in portrait any stored value is used. When width
            // equals height, the bottom offset uses the landscape dimension but the override uses
            // the portrait rule.
            int floatLocy1 = PbNetReconnectManager.getInstance().float_location_y;

            if (screenWidth > screenHeight) {
                if (floatLocy1 != -1 && floatLocy1 < screenHeight)
                    mFloatY = floatLocy1;
            } else if (floatLocy1 != -1) {
                mFloatY = floatLocy1;
            }
        }
        catch (Exception e)
        {
            // On failure the exception is printed and swallowed, and mFloatY keeps whatever was
            // assigned before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Nulling popView makes later clicks skip destroyTipView(), but showMoveView() runs on
        // every close click.
        if (v.getId() == R.id.close_icon) {
            if (popView != null) {
                PbNetReconnectManager.getInstance().destroyTipView();
                popView = null;
            }
            PbNetReconnectManager.getInstance().showMoveView();
        }
    }


    /**
     * Only broadcasts sent through LocalBroadcastManager in this process with this action reach
     * onThemeChanged().
     */
    private void regThemeChangeReceiver() {
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mThemeChangeReceiver, filter);
    }

    private void unRegThemeChangeReceiver() {
        // Unregistration happens whether or not the activity is finishing.
        if (mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mThemeChangeReceiver);
            mThemeChangeReceiver = null;
        }

    }

    @Override
    public void onThemeChanged() {
        // The subtree is rethemed first, then the c_22_22 background color is applied to the strip
        // again.
        if (rl_reconnect_state == null) return;
        PbViewTools.traversalViewTheme(rl_reconnect_state);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbReconnectTipView.this, R.id.rl_reconnect_state, "c_22_22");
    }
}
