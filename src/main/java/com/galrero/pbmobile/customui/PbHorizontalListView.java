/*
 * Lays out every adapter item side by side in one row and scrolls them by shifting the whole row
 * left by mOffsetX. Touches go to a GestureDetector. Scroll events change mOffsetX through
 * scrollRow and request a new layout, and confirmed single taps are matched to the child under the
 * finger. onLayout builds all child views at once whenever the child count differs from the
 * adapter count, then places them left to right starting at -mOffsetX. Any data change or new
 * adapter clears the children and the offset through reset, so the next layout rebuilds the row
 * from position 0.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list: the adapter's items stand in one row, the row scrolls sideways when it is
 * wider than the view, and a tap on an item goes to the OnItemClickListener.
 */
public class PbHorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mOffsetX;
    private final GestureDetector mGesture;
    /**
     * Both callbacks rebuild the row instead of patching it: the views are dropped and the scroll
     * goes back to the start.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public PbHorizontalListView(Context context) {
        this(context, null);
    }

    public PbHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report the scroll and
                // tap events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance moved since the last scroll event; it is positive when the
                // finger moves left, which raises the offset and reveals items further right.
                scrollRow((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Child index equals adapter position because onLayout adds one child per item, in
                // order. Only x is tested, so a tap anywhere in a child's column counts.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its data changes from resetting this view after
        // it has been replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reset();
    }

    private void reset() {
        // Removing the children makes getChildCount differ from a non-empty adapter's count, which
        // forces onLayout to rebuild the row.
        removeAllViewsInLayout();
        mOffsetX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        // Children are created only when the counts differ; a relayout caused by scrolling reuses
        // the existing views and their measured sizes.
        if (getChildCount() != mAdapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No convertView is passed, so each rebuild creates a new view for every item, not
                // just the visible ones.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // A positive fixed width is measured exactly, while WRAP_CONTENT or MATCH_PARENT
                // (negative constants) lets the child take its natural width. Height is always
                // forced to the view's height.
                int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // Starting at -mOffsetX shifts the whole row. With offset 150 and widths 100 and 200, the
        // first child spans -150..-50 and the second -50..150.
        int x = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void scrollRow(int dx) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Clamps the offset to the range 0 to (total width minus view width), so a row narrower
        // than the view never scrolls.
        mOffsetX = Math.max(0, Math.min(mOffsetX + dx, Math.max(0, total - getWidth())));
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
