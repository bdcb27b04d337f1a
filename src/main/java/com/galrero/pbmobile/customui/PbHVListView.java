/*
 * Keeps one shared sideways offset, mScrollX, and applies it to the scrolling part of each visible
 * row and to mListHead, so all rows and the header move together as one table.
 * onInterceptTouchEvent records the down point and claims the gesture once it turns mostly
 * sideways. onTouchEvent then turns each move into a new offset through scrollRows. layoutChildren
 * applies the offset again after every layout, so rows bound during vertical scrolling line up
 * with the rest. Scrolling does nothing until setItemId and setWidth are set: when mWidth is no
 * wider than the view, the offset stays 0.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List whose rows are wider than the screen: a sideways drag scrolls the part of every row with
 * the id given by setItemId, and the header row mListHead, by the same amount.
 */
public class PbHVListView extends ListView {
    public LinearLayout mListHead;
    private int mItemId;
    private int mWidth;
    private int mScreenItemNum = 2;
    private int mScrollX;
    private float mLastX, mDownX, mDownY;
    private boolean mHorizontal;

    public PbHVListView(Context context) {
        super(context);
    }

    public PbHVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbHVListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    /**
     * Full width of a row's scrolling part.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setScreenItemNum(int num) {
        mScreenItemNum = num;
    }

    public int getScreenItemNum() {
        return mScreenItemNum;
    }

    public void resetToDefaultPos() {
        scrollRows(0);
    }

    private void scrollRows(int x) {
        // Clamps the offset to the range 0 to (mWidth minus view width). With mWidth 1500 and a
        // 1080 px list the range is 0..420, so a request of 500 becomes 420 and -30 becomes 0.
        mScrollX = Math.max(0, Math.min(x, Math.max(0, mWidth - getWidth())));
        for (int i = 0; i < getChildCount(); i++) {
            // Only rows attached right now are scrolled; rows attached later get the offset from
            // layoutChildren.
            View part = getChildAt(i).findViewById(mItemId);
            if (part != null) {
                part.scrollTo(mScrollX, 0);
            }
        }
        if (mListHead != null) {
            mListHead.scrollTo(mScrollX, 0);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Applies the kept offset again to the rows placed in this layout pass, such as views just
        // rebound by the adapter.
        scrollRows(mScrollX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            mHorizontal = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY) + 10) {
            // Sideways travel must exceed vertical travel by more than 10 px. Returning true takes
            // the gesture from the row views, so later moves arrive at onTouchEvent.
            mHorizontal = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHorizontal && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving left gives a positive delta and raises the offset; lastX 300 moving
            // to 280 adds 20 px.
            scrollRows(mScrollX + (int) (mLastX - ev.getX()));
            mLastX = ev.getX();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Keeps mLastX current during moves that are not sideways drags, so a later delta is
            // measured from the latest point.
            mLastX = ev.getX();
        }
        if (mHorizontal && ev.getAction() == MotionEvent.ACTION_UP) {
            // Turning the up into a cancel keeps the list from treating the end of a sideways drag
            // as a tap on a row.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(ev);
    }
}
