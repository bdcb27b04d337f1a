/*
 * Shows a small draggable tip as an application-level window over the activity. The tip docks to
 * the left or right screen edge, and a tap hands control back to PbNetReconnectManager to reopen
 * the full reconnect view. The constructor works out a start position from the screen size and any
 * position saved in the manager, builds the layout params, inflates the content and registers for
 * theme broadcasts; show and destroy then add and remove the window. onTouch drives a drag: a
 * press records offsets, a move past a threshold or a long press repositions the window, and the
 * lift either treats the gesture as a tap or snaps to the nearer edge and saves the coordinates in
 * the manager. The background's rounded corners follow the docked side, and switchOrientation and
 * onThemeChanged redraw them.
 */
package com.galrero.pbmobile.customui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.Method;

public class PbReconnectTipMoveView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, PbOnThemeChangedListener {
    /**
     * Buffer reused on each lift to receive the touched view's screen position, so no array is
     * allocated per gesture.
     */
    private int[] location = new int[2];

    /**
     * Side codes accepted by RunToSide; any other value leaves x unchanged but still pushes the
     * layout and saves the position.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private volatile boolean hasEventDown;// 是否有按下事件发生
    /**
     * Once set during a move it stays true for the rest of the gesture; all three flags are
     * cleared together on lift or cancel.
     */
    private volatile boolean isScroll;// 是否允许滑动
    private volatile boolean isLongClick;// 是否认为长按

    // 相对于悬浮窗处理的时机点，MotionEvent.ACTION_DOWN
    private float eventDownX;
    /**
     * Offset of the finger inside the touched view at press time; subtracting it from the raw move
     * coordinates gives the window's top-left corner.
     */
    private float eventDownY;

    // 绝对位置，MotionEvent.ACTION_MOVE
    private float eventMoveX;
    private float eventMoveY;
    /**
     * Raw press position, with the status bar height taken off y, used only to measure how far a
     * move has travelled for the drag threshold.
     */
    private float eventDownStartX;
    private float eventDownStartY;
    // 绝对位置，MotionEvent.ACTION_UP
    private float eventUpEndX;
    private float eventUpEndY;
    private Activity mActivity;
    private int screenWidth;
    private int screenHeight;
    private PbImageView reconnect_icon_move;
    private View mView;
    // 悬浮窗的布局参数
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    /**
     * Start position filled by getStartPosition and copied into wmParams by the constructor;
     * portrait orientation changes read mFloatY again.
     */
    private int mFloatX;
    private int mFloatY;
    private int dpi;// 按屏幕密度得出的尺寸
    private FrameLayout rl_reconnect_state_move;
    /**
     * 主题广播接收器
     */
    private PbThemeChangeReceiver mThemeChangeReceiver;

    @SuppressLint("ClickableViewAccessibility")
    public PbReconnectTipMoveView(Activity activity) {
        super(activity);
        mActivity = activity;
        wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        screenHeight = PbViewTools.getScreenSize(mActivity).heightPixels;
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = 1;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable and not touch modal, so keys and touches outside the tip still reach the
        // activity beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Screen size must be known before this call, and wmParams.x must be set before
        // createView, because createView picks the corner shape from wmParams.x.
        getStartPosition();
        wmParams.x = mFloatX;
        wmParams.y = mFloatY;
        View view = createView(mActivity);
        addView(view);
        // The receiver stays registered until destroy, even if the window is never shown.
        regThemeChangeReceiver();
    }

    private View createView(Activity activity) {
        mView = LayoutInflater.from(activity).inflate(R.layout.pb_reconnect_tip_move_view, null);
        rl_reconnect_state_move = (FrameLayout) mView.findViewById(R.id.rl_reconnect_state_move);//判断贴边的背景
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_reconnect_state_move, "c_22_22");
        reconnect_icon_move = (PbImageView) mView.findViewById(R.id.reconnect_icon_move);
        reconnect_icon_move.setOnClickListener(this);
        reconnect_icon_move.setOnTouchListener(this);
        // A window at x 0 counts as docked left, so only its right-hand corners are rounded; any
        // other x counts as docked right and gets the mirrored shape.
        if (wmParams.x == 0) {//贴在左边
            float radius = PbViewTools.dip2px(40);//贴边的圆角
            float[] outerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0}; // 左上角圆角半径;右上角圆角半径;右下角圆角半径;左下角圆角半径
            rl_reconnect_state_move.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(
                            outerRadii, 0, "c_22_22", "c_22_22"));
        } else {
            float radius = PbViewTools.dip2px(40);//贴边的圆角
            float[] outerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
            rl_reconnect_state_move.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(
                            outerRadii, 0, "c_22_22", "c_22_22"));
        }

        // Measuring with unspecified specs gives the content its natural size before the window is
        // attached.
        mView.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mView;
    }

    /**
     * Reads the full display width through a reflective call to Display.getRealMetrics, which
     * includes areas such as a navigation bar; any failure is printed and 0 is returned, so 0
     * means unknown.
     */
    public static int getHasVirtualWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int rawWidth = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            rawWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawWidth;

    }

    /**
     * Same lookup as getHasVirtualWidth but returns the real height, again 0 on failure.
     */
    public static int getHasVirtualHight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int rawHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            rawHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawHeight;

    }

    //横竖屏切换之后悬浮窗的刷新
    public void switchOrientation() {
        // Screen size is read again first because both branches and the right-edge x below depend
        // on the new dimensions.
        screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        screenHeight = PbViewTools.getScreenSize(mActivity).heightPixels;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the vertical position is kept unless it now lies at or past the bottom,
            // in which case it moves above the landscape bottom bar, the status bar and the
            // padding.
            if (wmParams.y >= screenHeight) {
                wmParams.y = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_landscape_bottom_height)
                        - SizeUtils.getStatusBarHeight(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_padding15);
            }
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait recomputes from the default and the saved position, but only mFloatY is
            // copied; x is handled below.
            getStartPosition();
            wmParams.y = mFloatY;
        }
        // Any non-zero x counts as right-docked and moves to the new right edge, e.g. width 1920
        // and a 150 px tip give x 1770; a left-docked tip stays at 0.
        if (wmParams.x != 0) {
            wmParams.x = screenWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width);//减去自身的宽度，贴到右边
            float radius = PbViewTools.dip2px(40);//贴边的圆角
            float[] outerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
            rl_reconnect_state_move.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(
                            outerRadii, 0, "c_22_22", "c_22_22"));
        } else {
            float radius = PbViewTools.dip2px(40);//贴边的圆角
            float[] outerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
            rl_reconnect_state_move.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(
                            outerRadii, 0, "c_22_22", "c_22_22"));
        }
        // Saving x lets a view built later by the manager restore the same side.
        PbNetReconnectManager.getInstance().float_location_x = wmParams.x;
        // When the window is not attached, the updated params wait for the next show, because show
        // adds the view with wmParams.
        if (!isShown()) {
            return;
        }
        wm.updateViewLayout(this, wmParams);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void show() {
        // SupportAndroidVersion returns true, so only the isShown test can stop this; it prevents
        // adding the same view to the window manager twice.
        if (!SupportAndroidVersion()) {
            return;
        }
        if (isShown()) {
            return;
        }
        if (wm != null) {
            wm.addView(this, wmParams);
        }
    }

    public void destroy() {
        // The receiver is unregistered before the shown test, so a tip that was never shown still
        // releases it; removal then happens immediately rather than deferred.
        unRegThemeChangeReceiver();

        if (!isShown()) {
            return;
        }
        if (wm != null) {
            wm.removeViewImmediate(this);
        }
    }

    /**
     * Defaults to the right edge, above the bottom bar for the current orientation, then lets a
     * position saved in the manager override it, with -1 meaning nothing saved; landscape means
     * screenWidth exceeds screenHeight.
     */
    private void getStartPosition() {
        try {
            mFloatX = screenWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width);
            if (screenWidth < screenHeight) {
                mFloatY = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_public_qh_detail_bottom_height)
                        - SizeUtils.getStatusBarHeight(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_padding15);
            } else {
                mFloatY = screenHeight - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_landscape_bottom_height)
                        - SizeUtils.getStatusBarHeight(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_hq_padding15);
            }
            int location_x = PbNetReconnectManager.getInstance().float_location_x;
            int location_y = PbNetReconnectManager.getInstance().float_location_y;
            // In landscape a saved x strictly between 0 and the width is re-snapped to the right
            // edge, so only 0 (left dock) or an x outside the screen is used as saved; a saved y
            // is used only if it is below screenHeight.
            if (screenWidth > screenHeight) {//判断为横屏显示
                if (location_x != -1) {
                    if ((location_x > 0) && (location_x < screenWidth)) {
                        mFloatX = screenWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width);
                    } else {
                        mFloatX = location_x;
                    }
                }
                if (location_y != -1) {
                    if (location_y < screenHeight) {
                        mFloatY = location_y;
                    }
                }
            } else {//竖屏
                // In portrait the saved x is capped at the right-edge value, e.g. a saved 1770 on
                // a 1080 px wide screen with a 150 px tip becomes 930; the saved y is used
                // unchecked.
                if (location_x != -1) {
                    mFloatX = Math.min(location_x, (screenWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width)));
                }
                if (location_y != -1) {
                    mFloatY = location_y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Does the same hand-off as a tap detected in onTouch: while mView is set, the manager
        // destroys the move view; then the manager is told to open the full view and process the
        // connection status again.
        int viewId = v.getId();
        if (viewId == R.id.reconnect_icon_move) {
            if (mView != null) {
                PbNetReconnectManager.getInstance().destroyMoveView();
                mView = null;
            }
            PbNetReconnectManager.getInstance().isShowView = "openView";
            PbNetReconnectManager.getInstance().processHqConnectStatus();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records both the offset within the view and the raw start point; later moves are
                // ignored until this flag is set.
                hasEventDown = true;
                // 相对于组件边界
                eventDownX = event.getX();
                eventDownY = event.getY();
                this.eventDownStartX = event.getRawX();
                this.eventDownStartY = event.getRawY() - SizeUtils.getStatusBarHeight(mActivity);
                break;
            case MotionEvent.ACTION_MOVE:
                // 绝对位置
                eventMoveX = event.getRawX();
                // 去掉状态栏的高度
                eventMoveY = event.getRawY() - SizeUtils.getStatusBarHeight(mActivity);

                // 没有按下事件或移动超出屏幕范围时不处理
                if (!hasEventDown
                        || (Math.abs(eventMoveX - eventDownX)
                        + mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width)) > screenWidth
                        || (Math.abs(eventMoveY - eventDownY)
                        + mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width)) > screenHeight) {
                    // Ignores moves whose resulting window position would push the tip off screen:
                    // e.g. screenWidth 1080, a 150 px tip, raw x 1000 and a 40 px press offset
                    // give 960 + 150 = 1110 > 1080. The vertical test adds the same width
                    // dimension and checks it against screenHeight.
                    return false;
                }

                // Once a second has passed since the press, the gesture counts as long and starts
                // dragging on this move whatever the distance.
                if (!isLongClick) {
                    isLongClick = isLongPressed(event.getDownTime(), event.getEventTime(), 1000L);
                }

                // Dragging starts when the combined x and y travel reaches a third of the view's
                // width plus height: a 150 by 150 icon needs 100 px, so moving 60 right and 45
                // down (105) qualifies. After that, isScroll keeps every later move dragging.
                if (isScroll
                        || isLongClick
                        || (Math.abs(eventMoveX - eventDownStartX)
                        + Math.abs(eventMoveY - eventDownStartY) >= (v
                        .getMeasuredWidth() + v.getMeasuredHeight()) / 3)) {
                    isScroll = true;
                    // While dragging, the frame shrinks to the icon size plus 10 dp and gets fully
                    // rounded corners; a docked corner shape is set again on lift.
                    ViewGroup.LayoutParams layoutParams = rl_reconnect_state_move.getLayoutParams();
                    layoutParams.width = reconnect_icon_move.getWidth() + PbViewTools.dip2px(10);
                    layoutParams.height = reconnect_icon_move.getHeight() + PbViewTools.dip2px(10);
                    rl_reconnect_state_move.setLayoutParams(layoutParams);
                    float radius = PbViewTools.dip2px(50);//拖动时四角都是圆角
                    float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                    rl_reconnect_state_move.setBackground(
                            PbThemeManager.getInstance().createBackgroundRoundRectShape(
                                    outerRadii, 0, "c_22_22", "c_22_22"));
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!hasEventDown) {
                    return false;
                }
                eventUpEndX = event.getRawX();
                eventUpEndY = event.getRawY();
                // Screen position of the touched view, used to pick the side to snap to.
                v.getLocationOnScreen(location);

                // A gesture that never started a drag is a tap. The move coordinates are kept from
                // earlier gestures, so they cannot tell a tap after a drag.
                if (!isScroll) {//没有移动，当作点击处理
                    if (mView != null) {
                        PbNetReconnectManager.getInstance().destroyMoveView();
                        mView = null;
                    }
                    PbNetReconnectManager.getInstance().isShowView = "openView";
                    PbNetReconnectManager.getInstance().processHqConnectStatus();
                } else {
                    // Snaps left when the view's centre lies on the left half: with width 1080 and
                    // a 150 px view, any left edge below 540 - 75 = 465 goes left.
                    if (location[0] < ((screenWidth / 2) - (v.getMeasuredWidth() / 2))) {
                        float radius = PbViewTools.dip2px(40);//贴边的圆角
                        float[] outerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                        rl_reconnect_state_move.setBackground(
                                PbThemeManager.getInstance().createBackgroundRoundRectShape(
                                        outerRadii, 0, "c_22_22", "c_22_22"));
                        // 如果靠到左边，就贴到左边
                        RunToSide(LEFT);
                    } else {
                        float radius = PbViewTools.dip2px(40);//贴边的圆角
                        float[] outerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                        rl_reconnect_state_move.setBackground(
                                PbThemeManager.getInstance().createBackgroundRoundRectShape(
                                        outerRadii, 0, "c_22_22", "c_22_22"));
                        RunToSide(RIGHT);
                    }
                }
                // 初始化点击行为判别参数
                isScroll = false;
                isLongClick = false;
                hasEventDown = false;
                break;
        }
        // Returning true consumes the gesture here, so taps are handled only by the lift branch
        // above.
        return true;
    }

    /**
     * Places the window so the finger keeps the same offset inside the tip as at press time; the y
     * from onTouch already excludes the status bar.
     */
    private void updateViewPosition() {
        wmParams.x = (int) (eventMoveX - eventDownX);
        wmParams.y = (int) (eventMoveY - eventDownY);
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * Only x changes, and y stays where the drag left it; both are saved in the manager so
     * getStartPosition can restore them for a later view.
     */
    private void RunToSide(int side) {
        switch (side) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                wmParams.x = screenWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.pb_move_tip_view_width);
                break;
        }
        wm.updateViewLayout(this, wmParams);
        PbNetReconnectManager.getInstance().float_location_x = wmParams.x;
        PbNetReconnectManager.getInstance().float_location_y = wmParams.y;
    }

    /**
     * 注册主题广播接收器
     */
    private void regThemeChangeReceiver() {
        // The receiver is built with this view as its PbOnThemeChangedListener and is registered
        // only with the app-local LocalBroadcastManager.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");

        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mThemeChangeReceiver, mIntentFilter);
    }

    /**
     * 注销主题广播接收器
     */
    private void unRegThemeChangeReceiver() {
        // The receiver is released whenever the activity is available.
        if (mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mThemeChangeReceiver);
            mThemeChangeReceiver = null;
        }
    }

    @Override
    public void onThemeChanged() {
        // Does nothing until both the layout and the params exist; it reapplies theme colours to
        // the frame's views and the c_22_22 background, then redraws the corner shape from the
        // docked side, with x 0 meaning left.
        if (rl_reconnect_state_move != null && wmParams != null) {
            PbViewTools.traversalViewTheme(rl_reconnect_state_move);
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_reconnect_state_move, "c_22_22");
            if (wmParams.x == 0) {//贴在左边
                float radius = PbViewTools.dip2px(40);//贴边的圆角
                float[] outerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0}; // 左上角圆角半径;右上角圆角半径;右下角圆角半径;左下角圆角半径
                rl_reconnect_state_move.setBackground(
                        PbThemeManager.getInstance().createBackgroundRoundRectShape(
                                outerRadii, 0, "c_22_22", "c_22_22"));
            } else {
                float radius = PbViewTools.dip2px(40);//贴边的圆角
                float[] outerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                rl_reconnect_state_move.setBackground(
                        PbThemeManager.getInstance().createBackgroundRoundRectShape(
                                outerRadii, 0, "c_22_22", "c_22_22"));
            }
        }
    }

    /**
     * Returns true, so show never stops on this check.
     */
    public boolean SupportAndroidVersion() {
        return true;
    }

    /**
     * Maps a density in dpi to a size by bucket, with inclusive upper bounds: 160 gives 48, 240
     * gives 72, and anything above 320, such as 480, gives 108.
     */
    private int dpi(int dpi) {
        // 按屏幕密度区间返回对应尺寸
        if (dpi <= 120) {
            return 36;
        }
        if (dpi <= 160) {
            return 48;
        }
        if (dpi <= 240) {
            return 72;
        }
        if (dpi <= 320) {
            return 96;
        }
        return 108;
    }

    /**
     * @param oldTime 手指按下的时间
     * @param newTime 当前时间
     * @param timeOut 需要达到的时间差
     * @return 按下和当前时间差不小于时间差
     */
    private boolean isLongPressed(long oldTime, long newTime, long timeOut) {
        // Both times come from the same MotionEvent, so they share one clock; a difference of
        // exactly timeOut counts as long.
        long intervalDate = newTime - oldTime;
        return intervalDate >= timeOut;
    }
}
