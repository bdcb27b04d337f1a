/*
 * Shows a horizontal strip of items built from an HAdapter and keeps one of them selected,
 * scrolling so the chosen item sits near the left with earlier items beside it. setAdapter wraps
 * each adapter holder in a clickable row; a click or setCurrentIndex selects an index and scrolls
 * to a target offset. After a touch is lifted, scrollerTask polls the scroll position that
 * onScrollChanged records until two readings match. Then getCurrentIndex picks the item under the
 * offset and the strip snaps to offset_target. setCurrent is the shared step that moves the
 * adapter's selected state between holders and tells the OnSelectChangeListener when the index
 * changes.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TdxAutoCenterHorizontalScrollView extends HorizontalScrollView {
    /**
     * One holder per adapter position, filled in order by setAdapter, so an index here matches
     * both the adapter position and the tag on that item's wrapper; selection callbacks look
     * holders up by that index.
     */
    List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();

    public TdxAutoCenterHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public TdxAutoCenterHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TdxAutoCenterHorizontalScrollView(Context context, AttributeSet attrs,
                                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        init();
    }

    /**
     * Extra space added to the scrollbar range and offset reported by the two compute overrides
     * below.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;

    /**
     * Interval between rest checks: the strip counts as settled once two checks this far apart see
     * the same scroll position.
     */
    private long delayMillis = 100;

    /**
     * Scroll positions compared by scrollerTask: nowScrollLeft is written by onScrollChanged,
     * lastScrollLeft holds the reading from the previous check, and -1 marks no reading.
     */
    private long lastScrollLeft = -1;
    private long nowScrollLeft = -1;

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Equal readings mean no scroll happened during the last interval, so the strip is at
            // rest; otherwise the current reading becomes the baseline and the check is posted
            // again.
            if (nowScrollLeft == lastScrollLeft) {
                lastScrollLeft = nowScrollLeft;
                // Resetting to -1 means a later poll matches only after a fresh scroll reading or
                // after one extra interval with no scrolling.
                nowScrollLeft = -1;

                // getCurrentIndex stores the snap target in offset_target and the raw offset in
                // offset_current as side effects, so it must run before the comparison below.
                int cur = getCurrentIndex();
                if (offset_target != offset_current) {
                    smoothScrollTo(offset_target, 0);
                }
                // Sends the deselect-then-select pair for cur again after setCurrent already sent
                // it inside getCurrentIndex, then records cur as the selected index.
                if (adapter != null && adapter.getCount() > 0 && currentIndex < adapter.getCount()) {
                    adapter.onSelectStateChanged(viewHolders.get(lastIndex), lastIndex, false);
                    adapter.onSelectStateChanged(viewHolders.get(cur), cur, true);
                    lastIndex = cur;
                }
            } else {
                lastScrollLeft = nowScrollLeft;
                postDelayed(scrollerTask, delayMillis);
            }
        }
    };
    private Handler handler = new Handler();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A finger lifted after a drag or fling starts the polling that snaps the strip once it
        // comes to rest.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            postDelayed(scrollerTask, delayMillis);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the latest horizontal position is kept; scrollerTask samples it to detect when
        // scrolling stops.
        nowScrollLeft = l;

    }

    @Override
    protected int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange() + paddingLeft + paddingRight;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset() + paddingLeft;
    }

    String tag = "AutoCenter";

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm;
    }

    private HAdapter adapter;

    /**
     * 调用中心滚动
     * 设置顶部滚动Item的数量
     */
    public void setAdapter(HAdapter adapter) {
        // A null or empty adapter is ignored, and the current adapter and items stay in place.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        this.adapter = adapter;
        viewHolders.clear();
        // Outer row holding one wrapper per item; LinearLayout's default horizontal orientation
        // lays the items side by side.
        LinearLayout linearLayout = new LinearLayout(getContext());
        this.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {

            viewHolders.add(adapter.getItemView(i));
            LinearLayout linearLayout1 = new LinearLayout(getContext());
            linearLayout1.addView(viewHolders.get(i).itemView);
            // The tag carries the position so the shared click logic knows which item was tapped.
            linearLayout1.setTag(i);
            linearLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    if (adapter != null) {
                        // The previously selected holder is told it lost selection before the
                        // clicked one is told it gained it.
                        adapter.onSelectStateChanged(viewHolders.get(lastIndex), lastIndex, false);
                        adapter.onSelectStateChanged(viewHolders.get(position), position, true);
                        lastIndex = position;
                    }
                    // getChildCenterPosition also calls setCurrent, which repeats the adapter
                    // callbacks and notifies the listener if the index changed.
                    smoothScrollTo(getChildCenterPosition(position), 0);
                }
            });
            linearLayout.addView(linearLayout1);
        }

        addView(linearLayout);
        init();
    }

    /**
     * 得到当前子View居中时候的位置
     */
    private int getChildCenterPosition(int index) {
        // Returns the offset that puts item index-2 at the left edge by summing the laid-out
        // widths of items 0 through index-3. For example, with 100-pixel items and index 5 it sums
        // items 0 to 2 and returns 300. Indexes below 3 return 0. It also records offset_current
        // and the selection.
        int offset_width = 0;
        offset_current = super.computeHorizontalScrollOffset();
        if (getChildCount() <= 0) {
            return 0;
        }
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return 0;
        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            offset_width += viewGroup.getChildAt(i).getWidth();
            if (index - 3 < 0) {
                //小于现实数量
                setCurrent(index);
                return 0;
            } else if (i == index - 3) {
                //吧当前居中，实际是应该是左边挨着3个位置
                int halfWidth1 = offset_width;
                setCurrent(index);
                return halfWidth1;
            }
        }
        return 0;
    }

    /**
     * Runs after construction, after each addView and after setAdapter; it returns early unless
     * the first child is a container with at least one item, then measures the first and last
     * items at their natural size.
     */
    void init() {

        if (getChildCount() <= 0) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return;
        }
        View childFirst = viewGroup.getChildAt(0);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        childFirst.measure(widthMeasureSpec, heightMeasureSpec);
        childFirst.getMeasuredWidth();
        View childLast = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        childLast.measure(widthMeasureSpec, heightMeasureSpec);
        childLast.getMeasuredWidth();
    }

    /**
     * currentIndex is the last index passed to setCurrent, lastIndex the holder currently shown as
     * selected, and perIndex the last index reported to the listener, with -1 meaning none yet.
     */
    private int currentIndex = 0;
    private int lastIndex = 0;
    public OnSelectChangeListener onSelectChangeListener;
    private int perIndex = -1;

    /**
     * Out-of-range indexes only update currentIndex. A valid index deselects the previous holder
     * and selects the new one. The listener is called only when the index differs from the last
     * reported one, so selecting 2 twice sends the adapter callbacks both times but reaches the
     * listener once.
     */
    private void setCurrent(int index) {
        currentIndex = index;
        boolean isChange = index != perIndex;
        if (adapter != null && adapter.getCount() > 0 && index < adapter.getCount()) {
            if (lastIndex < adapter.getCount()) {
                adapter.onSelectStateChanged(viewHolders.get(lastIndex), lastIndex, false);
            }
            adapter.onSelectStateChanged(viewHolders.get(index), index, true);
            lastIndex = index;
            perIndex = index;
            if (isChange && onSelectChangeListener != null) {
                onSelectChangeListener.onSelectChange(index);
            }
        }
    }

    /**
     * offset_target is the scroll position the strip snaps to; offset_current is the raw scroll
     * offset read by getCurrentIndex and getChildCenterPosition.
     */
    private int offset_target, offset_current;

    /**
     * 调用这个方法开启滚动 默认居中
     */
    public void setCurrentIndex(final int index) {
        setCurrent(index);
        int offset_width = 0, halfWidth = 0;
        if (getChildCount() <= 0) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return;
        }
        // Items 0 to 2 need no scrolling, so the target is the start of the strip.
        if (index - 3 < 0) {
            offset_target = offset_width;
            // Posting runs the scroll later on the UI thread instead of inside this call.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(offset_target, 0);
                }
            });
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childFirst = viewGroup.getChildAt(i);
            // Measuring with unspecified specs gives each item's natural width even before layout,
            // when getWidth would still be 0.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            childFirst.measure(widthMeasureSpec, heightMeasureSpec);
            halfWidth = childFirst.getMeasuredWidth();
            offset_width += halfWidth;
            // Same target rule as getChildCenterPosition: the sum of the widths of items 0 through
            // index-3.
            if (i == index - 3) {
                offset_target = offset_width;
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(offset_target, 0);
                    }
                });
                break;
            }
        }
    }

    /**
     * 获取当前中心子view
     *
     * @return 当前中心子view位置
     */
    public int getCurrentIndex() {
        int offset_width = 0;
        offset_current = super.computeHorizontalScrollOffset();

        if (getChildCount() <= 0) {
            return 0;
        }
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return 0;
        }
        // Finds the first item whose right edge lies past the current offset. Example: with
        // 100-pixel items and offset 250 the loop stops at item 2, whose right edge is 300. The
        // target becomes 300 - 50 - 50 = 200: the item's centre minus half the first item's width.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childFirst = viewGroup.getChildAt(i);
            //判断如果大于此偏移量，说明当前为中心，则是当前的view位置
            int width = childFirst.getWidth();
            offset_width += width;
            if (offset_width > offset_current) {
                offset_target = offset_width - width / 2;
                offset_target -= viewGroup.getChildAt(0).getWidth() / 2;
                setCurrent(i);
                break;
            }
        }
        return currentIndex;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
        // A listener attached before any index was reported receives the current index right away;
        // if it was already reported, only the adapter callbacks repeat.
        setCurrent(currentIndex);
    }

    /**
     * 选中改变
     */
    public interface OnSelectChangeListener {
        void onSelectChange(int selectIndex);
    }

    /**
     * setAdapter calls getItemView once per position; onSelectStateChanged receives a holder, its
     * position and whether it is now selected.
     */
    public interface HAdapter {
        int getCount();

        RecyclerView.ViewHolder getItemView(int position);

        void onSelectStateChanged(RecyclerView.ViewHolder item, int posit, boolean select);
    }
}
