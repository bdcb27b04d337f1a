/*
 * Adds a draggable round view to the activity's decor view and remembers the side and height where
 * it rests. The constructor reads side and y from the "tdxFloatButton" preferences, falling back
 * to the given values. show places the view with that gravity and top margin, and DragListener
 * updates mSide and mY when a drag ends. onExit writes them back for the next window. A touch that
 * never passes the touch slop counts as a tap and reports the view's centre instead.
 */
package com.syvitix.floatbutton;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Round button floating over an activity (the navigation assistant). It starts at the given side
 * (0 left, 1 right) and height, can be dragged and snaps back to the nearer side, where its place
 * is kept. A tap hands the button's centre to the listener; dismiss takes it away.
 */
public class FloatWindow {
    public interface IOnItemClicked {
        void onResetLogoView(int x, int y);
    }

    public static class IOnItemClickedAdapter implements IOnItemClicked {
        @Override
        public void onResetLogoView(int x, int y) {
        }
    }

    private static final String PREF = "tdxFloatButton";
    private final Context mContext;
    private final IOnItemClicked mListener;
    /**
     * Width and height of the button: 60 scaled by the app's vertical rate.
     */
    private final int mSize;
    private int mSide;
    private int mY;
    private View mLogoView;
    private boolean mbShowing = false;

    public FloatWindow(Context context, int side, int y, IOnItemClicked listener) {
        mContext = context;
        mListener = listener;
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        mSide = sp.getInt("side", side);
        mY = sp.getInt("y", y);
        mSize = tdxAppFuncs.getInstance().GetValueByVRate(60);
    }

    public boolean isShowing() {
        return mbShowing;
    }

    public View GetLogoView() {
        return mLogoView;
    }

    /**
     * Only an Activity context has a decor view here; any other context makes show do nothing.
     */
    private ViewGroup GetContainer() {
        return mContext instanceof Activity ? (ViewGroup) ((Activity) mContext).getWindow().getDecorView() : null;
    }

    public void show(String param) {
        ViewGroup container = GetContainer();
        // Also keeps a second view from being added while one is showing.
        if (container == null || mbShowing) return;
        mLogoView = new View(mContext);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.argb(200, 230, 60, 50));
        mLogoView.setBackground(bg);
        mLogoView.setOnTouchListener(new DragListener());
        // Side 0 uses LEFT gravity and any other value RIGHT; the top margin places it at the kept
        // height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mSize, mSize, Gravity.TOP | (mSide == 0 ? Gravity.LEFT : Gravity.RIGHT));
        lp.topMargin = mY;
        container.addView(mLogoView, lp);
        mbShowing = true;
    }

    public void hideLogoView(boolean hide) {
        if (mLogoView != null) mLogoView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the showing flag even when the view had no parent, so show can add a new one
     * afterwards.
     */
    public void dismiss() {
        if (mLogoView != null && mLogoView.getParent() instanceof ViewGroup)
            ((ViewGroup) mLogoView.getParent()).removeView(mLogoView);
        mLogoView = null;
        mbShowing = false;
    }

    /**
     * Keeps the button's place for the next window.
     */
    public void onExit() {
        // apply writes in the background; the values are those left by the last finished drag, or
        // the loaded ones if there was none.
        mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt("side", mSide).putInt("y", mY).apply();
    }

    private class DragListener implements View.OnTouchListener {
        private float mDownX, mDownY, mStartX, mStartY;
        private boolean mbDrag;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getRawX();
                    mDownY = e.getRawY();
                    // getX and getY include earlier drags' moves, so a new drag continues from
                    // where the button now is.
                    mStartX = v.getX();
                    mStartY = v.getY();
                    mbDrag = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - mDownX, dy = e.getRawY() - mDownY;
                    // Once the summed x and y movement passes the touch slop, the gesture stays a
                    // drag until the next down.
                    if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(mContext).getScaledTouchSlop()) mbDrag = true;
                    if (mbDrag) {
                        v.setX(mStartX + dx);
                        v.setY(mStartY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release without a drag is a tap; the centre passed is in the parent's
                    // coordinates.
                    if (!mbDrag) {
                        if (mListener != null)
                            mListener.onResetLogoView((int) (v.getX() + v.getWidth() / 2f), (int) (v.getY() + v.getHeight() / 2f));
                        return true;
                    }
                    View parent = (View) v.getParent();
                    // The side is whichever half holds the button's centre: with a 1080-wide
                    // parent and a 160-wide button at x 400, the centre 480 is below 540, so side
                    // 0 and the button snaps to x 0.
                    mSide = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f ? 0 : 1;
                    // Clamped to 0 through the parent height minus the button height so the button
                    // stays fully inside; this is the y onExit keeps.
                    mY = (int) Math.max(0, Math.min(parent.getHeight() - v.getHeight(), v.getY()));
                    // Snaps by setting x directly, while mSide itself only affects gravity the
                    // next time show runs.
                    v.setX(mSide == 0 ? 0 : parent.getWidth() - v.getWidth());
                    v.setY(mY);
                    return true;
            }
            // Other actions, ACTION_CANCEL among them, are not consumed.
            return false;
        }
    }
}
