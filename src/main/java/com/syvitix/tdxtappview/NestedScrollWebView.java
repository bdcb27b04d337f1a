/*
 * Turns each vertical drag step into a nested scrolling exchange. The parent is offered the
 * distance first, the web view scrolls what is left through its own touch handling, and any part
 * it could not scroll is offered to the parent again. Every NestedScrollingChild method forwards
 * to one helper, which tracks the parent. Because the parent may move this view during a drag,
 * each event passed on is shifted by the total movement so far, giving the page steady
 * coordinates.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A web view that takes part in nested scrolling: vertical drags are offered to the scrolling
 * parent first (so a collapsing bar or pull-to-refresh above it moves) and the rest scrolls the
 * page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Output arrays reused on every step, which the helper fills with the parent's consumed
     * distance and with how far this view moved in its window.
     */
    private final int[] mConsumed = new int[2];
    private final int[] mOffset = new int[2];
    /**
     * The touch y of the previous step, corrected for this view's own movement; the next step's
     * distance is measured from it.
     */
    private int mLastY;
    /**
     * How far this view has moved vertically during the current gesture; it is reset on each
     * ACTION_DOWN.
     */
    private int mOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy is shifted and passed on so the caller's event stays unchanged; the copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mOffsetY = 0;
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, mOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up, so the content should scroll down. For
                // example, a last y of 500 and a current y of 470 give dy = 30.
                int dy = mLastY - y;
                int oldScrollY = getScrollY();
                if (dispatchNestedPreScroll(0, dy, mConsumed, mOffset)) {
                    // If the parent took 20 of those 30, only 10 are left for the page.
                    dy -= mConsumed[1];
                    event.offsetLocation(0, -mOffset[1]);
                    mOffsetY += mOffset[1];
                }
                // Subtracting the view's own movement stops the next step from counting that
                // movement as finger travel.
                mLastY = y - mOffset[1];
                result = super.onTouchEvent(event);
                // scrolled is what the page's own handling actually scrolled. The rest, dy -
                // scrolled (for example 10 - 4 = 6), is offered to the parent as unconsumed.
                int scrolled = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, mOffset)) {
                    mOffsetY += mOffset[1];
                    mLastY -= mOffset[1];
                }
                break;
            default:
                // Up, cancel and any other action end the nested scroll before the page receives
                // the event.
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
