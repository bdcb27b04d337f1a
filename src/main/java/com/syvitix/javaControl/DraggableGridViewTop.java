/*
 * Lays children out left to right in equal-width cells separated by mPadding, and takes every
 * touch itself so children never see one. A down records the cell under the finger and schedules
 * mStartDrag for the long-press timeout; moving past the touch slop first cancels that schedule.
 * Release without moving reports a tap, while release after a lift re-inserts the child at the
 * cell under the finger. mDownIndex, mDragIndex and mbMoved hold one gesture's state and are reset
 * on release or cancel.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Grid of item views, four to a row. A tap on an item goes to the item click listener (parent
 * null, the item, its index). A long press lifts the item; it follows the finger and drops into
 * the place under it, the others closing up, and the change listener is told.
 */
public class DraggableGridViewTop extends ViewGroup {
    public interface OnItemChangedListener {
        void OnItemChanged();
    }

    public static final int COL_NUM = 4;
    /**
     * The bottom grid turns this off, so mStartDrag never lifts anything there and a long press
     * that stays put ends as an ordinary tap.
     */
    protected boolean mbDragEnabled = true;
    protected final int mItemHeight, mPadding;
    private AdapterView.OnItemClickListener mItemClickListener;
    private OnItemChangedListener mItemChangedListener;
    /**
     * Both are -1 between gestures; mDragIndex is set only by mStartDrag, so it is >= 0 only while
     * an item is lifted.
     */
    private int mDownIndex = -1, mDragIndex = -1;
    private float mDownX, mDownY;
    private boolean mbMoved;
    /**
     * Lifts the pressed item only when dragging is enabled, a cell was hit and the finger has
     * stayed within the slop; the 0.6 alpha marks it until release.
     */
    private final Runnable mStartDrag = new Runnable() {
        @Override
        public void run() {
            if (mbDragEnabled && mDownIndex >= 0 && !mbMoved) {
                mDragIndex = mDownIndex;
                getChildAt(mDragIndex).setAlpha(0.6f);
            }
        }
    };

    public DraggableGridViewTop(Context context) {
        super(context);
        mItemHeight = tdxAppFuncs.getInstance().GetValueByVRate(40);
        mPadding = tdxAppFuncs.getInstance().GetValueByVRate(8);
    }

    public void SetOnItemChangedListener(OnItemChangedListener listener) {
        mItemChangedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * The height the grid needs for the items it holds.
     */
    public int GetNeedHeight() {
        // Rounds the item count up to whole rows: 5 items give (5 + 3) / 4 = 2 rows, and with an
        // item height of 40 and a padding of 8 the result is 2 * 48 + 8 = 104. With no items it is
        // just the padding.
        int rows = (getChildCount() + COL_NUM - 1) / COL_NUM;
        return rows * (mItemHeight + mPadding) + mPadding;
    }

    /**
     * The height needed, at least one row even while empty.
     */
    public int GetDefaultNeedHeight() {
        // With the sizes above, an empty grid gets 40 + 16 = 56 instead of 8.
        return Math.max(GetNeedHeight(), mItemHeight + mPadding * 2);
    }

    /**
     * Splits the width left after COL_NUM + 1 gaps: 400 with padding 8 gives (400 - 40) / 4 = 90.
     * The result is clamped to 0 when the view is narrower than the gaps.
     */
    private int ItemWidth() {
        return Math.max(0, (getWidth() - mPadding * (COL_NUM + 1)) / COL_NUM);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the width from the spec rather than ItemWidth, because getWidth still holds the
        // old size (0 before the first layout) while measuring.
        int itemW = Math.max(0, (w - mPadding * (COL_NUM + 1)) / COL_NUM);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        // resolveSize takes an EXACTLY height from the parent or caps the needed height at an
        // AT_MOST limit.
        setMeasuredDimension(w, resolveSize(GetNeedHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemW = ItemWidth();
        for (int i = 0; i < getChildCount(); i++) {
            int col = i % COL_NUM, row = i / COL_NUM;
            // Cell i sits at column i % 4 and row i / 4. With width 90, height 40 and padding 8,
            // index 5 goes to x = 8 + 98 = 106 and y = 8 + 48 = 56.
            int x = mPadding + col * (itemW + mPadding), y = mPadding + row * (mItemHeight + mPadding);
            getChildAt(i).layout(x, y, x + itemW, y + mItemHeight);
        }
    }

    /**
     * Index of the item under the point, or -1.
     */
    public int IndexAt(float x, float y) {
        int itemW = ItemWidth();
        if (itemW <= 0) return -1;
        // Shifts the point back by half a gap so each gap is shared by the cells on either side.
        // With the sizes above, (150, 60) gives col (150 - 4) / 98 = 1 and row (60 - 4) / 48 = 1,
        // so index 5.
        int col = (int) ((x - mPadding / 2f) / (itemW + mPadding)), row = (int) ((y - mPadding / 2f) / (mItemHeight + mPadding));
        // Points right of the last column fail here; rows past the last item fail the child count
        // check below.
        if (col < 0 || col >= COL_NUM || row < 0) return -1;
        int index = row * COL_NUM + col;
        return index < getChildCount() ? index : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every gesture from the children, so all taps and drags are handled in
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mbMoved = false;
                mDownIndex = IndexAt(mDownX, mDownY);
                // A down on a gap or an empty cell posts nothing, so that gesture can neither lift
                // nor click an item.
                if (mDownIndex >= 0) postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays moved until the next down, which rules out
                // both a later lift and a tap on release.
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) mbMoved = true;
                // A lifted item follows the finger by its offset from the down point; its layout
                // slot stays the same until release.
                if (mDragIndex >= 0) {
                    View v = getChildAt(mDragIndex);
                    v.setTranslationX(ev.getX() - mDownX);
                    v.setTranslationY(ev.getY() - mDownY);
                } else if (mbMoved) {
                    // Cancels the pending lift, so a swipe that began on an item never picks it
                    // up.
                    removeCallbacks(mStartDrag);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops a lift still pending, for example on a release before the long-press
                // timeout.
                removeCallbacks(mStartDrag);
                if (mDragIndex >= 0) {
                    View v = getChildAt(mDragIndex);
                    v.setTranslationX(0);
                    v.setTranslationY(0);
                    v.setAlpha(1f);
                    // The appearance is restored before the target is found, so a release outside
                    // any cell leaves the item back in place and looking normal.
                    int target = IndexAt(ev.getX(), ev.getY());
                    if (target >= 0 && target != mDragIndex) {
                        // Removing then adding shifts the items in between: moving index 1 to 3
                        // slides items 2 and 3 down to 1 and 2, and moving 3 to 1 pushes items 1
                        // and 2 up by one.
                        removeViewAt(mDragIndex);
                        addView(v, target);
                        if (mItemChangedListener != null) mItemChangedListener.OnItemChanged();
                    }
                    mDragIndex = -1;
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mbMoved && mDownIndex >= 0 && mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, getChildAt(mDownIndex), mDownIndex, mDownIndex);
                }
                mDownIndex = -1;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
