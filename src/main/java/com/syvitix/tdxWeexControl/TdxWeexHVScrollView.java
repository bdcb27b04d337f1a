/*
 * Builds a table made of a header row and a ListView whose rows each have a first column and a
 * horizontal tdxHorizontalScrollView, and keeps the rows' horizontal offsets in step. initView
 * builds the header with initItemLayout at position -1, which becomes mHeadScrollView, and then
 * creates mListView; initItemLayout builds each row, passing every scroll view the shared
 * mScrollListenerList and an HScrollChangeListener that smooth-scrolls its own row to a reported
 * offset. Each row's touch listener decides between tap, long press and drag, disables the
 * listener of the row being touched, and after release starts a ScrollRunnable that waits for
 * scrolling to stop and snaps to a multiple of mOtherColumnWidth. The layout setters, SetHPadding
 * and SetCanHScroll affect only views built after they are called, and setAdapter and
 * SetFastScrollBarFlag do nothing to the list until initView has created it.
 */
package com.syvitix.tdxWeexControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.tdxUtil.tdxLogOut;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TdxWeexHVScrollView implements IRegWebInterface {

    public static final int ID_FIRST_ROW = 0x1012;
    /**
     * collist 每行的scrollView
     */
    public static final int ID_ITEM = 0x1011;
    public static final int ID_ITEM_EXPEND = 0x1016;
    public static final int ID_FIRST_ROW_WRAPPER = 0x1015;
    public static final int ID_LIST_VIEW = 0x1017;
    public static final int ID_ITEM_FIRST = 0;
    /**
     * Values returned by getScrollMode; the touch handler and ScrollRunnable switch between them.
     */
    public static final int SCROLL_MODE_IDLE = 0x10;
    public static final int SCROLL_MODE_SCROLLING = 0x11;
    private Context mContext;
    /**
     * 存储所有监听者的弱引用
     */
    private ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>> mScrollListenerList;
    private ListView mListView;
    private int hPadding;
    /**
     * 表头行的scrollView
     */
    private tdxHorizontalScrollView mHeadScrollView;

    private int mNormalColor;
    private int mClickColor;
    /**
     * Row last touched down and its listener; the next ACTION_DOWN re-enables that listener and
     * clears its touched mark, so only one row at a time has them changed.
     */
    private tdxHorizontalScrollView mLastTouchedScrollView;
    private HScrollChangeListener mLastListener;
    /**
     * Integer.MAX_VALUE means no position has been sampled yet. ScrollRunnable then records the
     * position on its first run and samples again.
     */
    private int mLastLocation = Integer.MAX_VALUE;
    /**
     * Pending snap ScrollRunnable; removed on the next ACTION_DOWN so a new touch cancels a snap
     * that has not run yet.
     */
    private Runnable callBack;
    /**
     * Touch-down coordinates, used for the slop distance on move and up and for hit-testing header
     * cells on up.
     */
    private float xPos, yPos;

    /**
     * Header first-column params; their height also sets the header row height, and
     * setFirstColumLayoutParams replaces them.
     */
    private ViewGroup.LayoutParams lp_firstCol;
    /**
     * 滚动列表的Item 布局参数
     */
    private ViewGroup.LayoutParams lp_listItem;
    private BaseAdapter mAdapter;
    /**
     * 标识当前是空闲状态还是滚动状态
     */
    private int mScrollMode = SCROLL_MODE_IDLE;

    /**
     * 判定是长按还是滑动
     */
    private int mTouchSlop;
    private LongClickRunnable mLongClickRunnable;
    private InvalidateData mInvalidate;
    /**
     * Read when a row is built and again by HorizontalScrollLayout on each intercept.
     */
    private boolean mbCanHScroll = true;

    public TdxWeexHVScrollView(Context context) {
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollListenerList = new ArrayList<>();
        lp_firstCol = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One instance serves as the first-column params of every list row built later; its width
        // follows the header through setFirstColumLayoutParams.
        lp_listItem = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setInvalidateData(InvalidateData ivd) {
        this.mInvalidate = ivd;
    }

    /**
     * 创建表头行和下方的列表
     */
    public View initView(View firstCol, ScrollContent scrollContent) {
        LinearLayout listContainer = new LinearLayout(mContext);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp_firstCol.height);
        // Position -1 makes this the header row and stores its scroll view as mHeadScrollView.
        View child = initItemLayout(firstCol, scrollContent, -1);
        child.setId(ID_FIRST_ROW);
        LinearLayout wrapper = new LinearLayout(mContext);
        wrapper.setId(ID_FIRST_ROW_WRAPPER);
        wrapper.addView(child, lp);
        wrapper.setBackgroundColor(tdxColorSetV2.getInstance().GetGridColor("DivideColor"));

        // Adds half of VRate to a pixel height, e.g. 80 with VRate 2 gives 81. That strip shows
        // the DivideColor background under the header. MATCH_PARENT and WRAP_CONTENT are not pixel
        // values, so they become WRAP_CONTENT.
        int height = lp_firstCol.height < 0 ?
                ViewGroup.LayoutParams.WRAP_CONTENT :
                lp_firstCol.height + (int) (0.5 * tdxAppFuncs.getInstance().GetVRate());
        LinearLayout.LayoutParams wwrapParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        // hPadding must be set with SetHPadding before this runs; header and list get the same
        // side margins, so their columns line up.
        wwrapParams.setMargins(hPadding, 0, hPadding, 0);
        listContainer.addView(wrapper, wwrapParams);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.leftMargin = lp2.rightMargin = hPadding;
        // The list exists only from here on, so setAdapter must come after initView or the adapter
        // is only kept in mAdapter.
        mListView = new CustomListView(mContext);
        mListView.setFooterDividersEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setVerticalScrollBarEnabled(true);
        mListView.setFastScrollEnabled(false);
        mListView.setId(ID_LIST_VIEW);
        listContainer.addView(mListView, lp2);
        return listContainer;
    }

    public void SetFastScrollBarFlag(boolean flag) {
        if (mListView != null) {
            mListView.setFastScrollEnabled(flag);
        }
    }

    /**
     * @return SCROLL_MODE_IDLE: 空闲；
     * SCROLL_MODE_SCROLLING：滚动中
     */
    public int getScrollMode() {
        return mScrollMode;
    }

    public void SetHPadding(int padding) {
        hPadding = padding;
    }

    public void SetCanHScroll(boolean btrue) {
        mbCanHScroll = btrue;
    }

    /**
     * Returns a vertical wrapper holding the row (first column plus scroll view in a
     * HorizontalScrollLayout) above a hidden expand holder; pos -1 builds the header with
     * lp_firstCol, and any other pos builds a list row with lp_listItem.
     */
    public View initItemLayout(View view, ScrollContent content, int pos) {//位置，索引
        HorizontalScrollLayout child = null;
        child = new HorizontalScrollLayout(mContext);
        child.setOrientation(LinearLayout.HORIZONTAL);
        // Every first column gets id ID_ITEM_FIRST (0); the given view must not already have a
        // parent.
        view.setId(ID_ITEM_FIRST);
        int item_height;
        // 如果是表头行，则使用lp_firstCol设置不同的高度
        if (pos == -1) {
            child.addView(view, lp_firstCol);
            item_height = lp_firstCol.height;
        } else {
            child.addView(view, lp_listItem);
            item_height = lp_listItem.height;
        }

        // The scroll view takes the same height as the row's first column.
        LinearLayout.LayoutParams scroll_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                item_height);
        final tdxHorizontalScrollView scrollView = new tdxHorizontalScrollView(mContext, mScrollListenerList);
        scrollView.setCanScrollFlag(mbCanHScroll);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each scroll view gets its own listener, kept as its current listener so the touch
        // handler can disable it.
        HScrollChangeListener listenter = new HScrollChangeListener(scrollView);
        scrollView.setId(ID_ITEM);
        if (-1 == pos) {
            mHeadScrollView = scrollView;
        }

        scrollView.AddOnScrollChangedListener(listenter);
        scrollView.setCurListener(listenter);

        // The content supplies the scrolling view for this position (-1 for the header);
        // ScrollRunnable later expects it to be a ViewGroup whose first child is the first cell.
        if (content != null) {
            View contentView = content.getScrollContent(pos);
            scrollView.addView(contentView);
        }

        child.addView(scrollView, scroll_lp);
        // For the header the offsets are equal, so the list view, not created yet at that point,
        // is not touched.
        setScroll(scrollView);
        tdxLogOut.i("tdx", "chenke TdxWeexHVScrollView SetListPos: " + pos);
        child.SetListPos(pos);
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new touch cancels a snap still waiting from the last release.
                        if (callBack != null) {
                            scrollView.removeCallbacks(callBack);
                        }
                        HScrollChangeListener oldListener = (HScrollChangeListener) scrollView.getCurListener();
                        // Re-enables the previous row's listener and disables this row's, so the
                        // dragged row is not smooth-scrolled by its own listener while the finger
                        // drives it.
                        if (mLastListener != null) {
                            mLastListener.setCanScroll(true);
                        }
                        oldListener.setCanScroll(false);
                        if (mLastTouchedScrollView != null) {
                            mLastTouchedScrollView.setTouchedItem(false);
                        }
                        scrollView.setTouchedItem(true);
                        mLastTouchedScrollView = scrollView;
                        mLastListener = oldListener;
                        xPos = event.getX();
                        yPos = event.getY();
                        // Only list rows get the pressed color and a long-press timer; the header
                        // gets neither.
                        if (pos != -1) {
                            // 设置当前行选中
                            v.setBackgroundColor(mClickColor);
                            mLongClickRunnable = new LongClickRunnable(v);
                            // Fires after the system long-press timeout unless a move beyond
                            // mTouchSlop or the release removes it first.
                            v.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
                        }
                        return scrollView.onTouchEvent(event);
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pos != -1) {
                            v.setBackgroundColor(mNormalColor);
                            // 已触发长按则不再处理点击
                            if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked) {
                                mScrollMode = SCROLL_MODE_IDLE;
                                return true;
                            }
                        }
                        v.removeCallbacks(mLongClickRunnable);
                        // The snap check starts 200 ms after release, giving a fling time to
                        // begin.
                        callBack = new ScrollRunnable(scrollView);
                        scrollView.postDelayed(callBack, 200);
                        return onActionUp(v, scrollView, event, pos, view);
                    case MotionEvent.ACTION_MOVE:
                        float xm = event.getX() - xPos;
                        float ym = event.getY() - yPos;
                        // Straight-line distance from touch-down, e.g. dx 3 and dy 4 give 5.
                        int move = (int) Math.sqrt(xm * xm + ym * ym);
                        //滑动距离超过最小滑动距离，删除长按事件
                        if (move > mTouchSlop) {
                            v.removeCallbacks(mLongClickRunnable);
                        }
                        // Any move, even within the slop, marks the table as scrolling until
                        // ScrollRunnable settles it.
                        mScrollMode = SCROLL_MODE_SCROLLING;
                        return scrollView.onTouchEvent(event);
                }
                return scrollView.onTouchEvent(event);
            }
        });

        LinearLayout tempLayout = new LinearLayout(mContext);
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bottomHolder = new LinearLayout(mContext);
        bottomHolder.setOrientation(LinearLayout.VERTICAL);
        bottomHolder.setId(ID_ITEM_EXPEND);
        // The expand holder starts hidden, 50 scaled by GetValueByVRate tall with 20 px side
        // padding.
        bottomHolder.setVisibility(View.GONE);
        bottomHolder.setPadding(20,0,20,0);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(50));
        tempLayout.addView(child);
        tempLayout.addView(bottomHolder, lp3);
        return tempLayout;
    }

    /**
     * Aligns a newly built row with the header offset; the header offset is read again when the
     * posted task runs, and mHeadScrollView must already exist.
     */
    public void setScroll(final tdxHorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        // 与表头保持相同的横向滚动位置
        if (scrollView.getScrollX() != mHeadScrollView.getScrollX()) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(mHeadScrollView.getScrollX(), 0);
                }
            });
        }
    }

    /**
     * Colors for a row at rest and while pressed; set them before touches happen, since both
     * default to 0.
     */
    public void setClickColor(int normal, int clickCol) {
        mNormalColor = normal;
        mClickColor = clickCol;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Applies to list rows built after the call.
     */
    public void setLisItemHeight(int h) {
        lp_listItem.height = h;
    }

    /**
     * 设置第一列的布局参数，列表项宽度与其相同
     */
    public void setFirstColumLayoutParams(ViewGroup.MarginLayoutParams params) {
        lp_firstCol = params;
        lp_listItem.width = lp_firstCol.width;
    }

    /**
     * Snap step for ScrollRunnable; it divides by this value, so it must not be zero.
     */
    private int mOtherColumnWidth = 100;

    public void setOtherColumnWidth(int w) {
        mOtherColumnWidth = w;
    }

    /**
     * Within mTouchSlop a release is a tap: a list row fires its own click and the ListView item
     * click, and the header hit-tests its cells. Larger moves, and header taps that hit no cell,
     * go to the scroll view.
     */
    private boolean onActionUp(View childView, tdxHorizontalScrollView scrollView, MotionEvent event, int pos, View child) {
        float xm = event.getX() - xPos;
        float ym = event.getY() - yPos;
        int move = (int) Math.sqrt(xm * xm + ym * ym);
        if (move < mTouchSlop) {
            if (pos != -1) {
                int listpos = -1;
                if (childView instanceof HorizontalScrollLayout) {
                    // Row layouts carry their list position from SetListPos; any other view
                    // reports -1.
                    listpos = ((HorizontalScrollLayout) childView).GetListPos();
                }
                boolean ret = childView.performClick();
                // The row view's id serves as the item id passed to the list.
                boolean ret2 = mListView.performItemClick(childView, listpos, childView.getId());
                return ret | ret2;
            }
            else {
                // xPos is relative to the row, so it is compared directly with the first column's
                // bounds.
                if ((child.getLeft() < xPos) && (xPos < child.getRight())) {
                    // 如果点击的是第一个固定列
                    return child.performClick();
                }

                // 在滚动内容中查找点击位置所在的子项
                View firstItem = scrollView.getChildAt(0);
                if (firstItem != null && firstItem instanceof ViewGroup) {
                    int[] locations = {0, 0};
                    int[] rowLoc = {0, 0};
                    childView.getLocationOnScreen(rowLoc);
                    for (int i = 0; i < ((ViewGroup) firstItem).getChildCount(); i++) {
                        View ii = ((ViewGroup) firstItem).getChildAt(i);
                        ii.getLocationOnScreen(locations);
                        locations[0] -= rowLoc[0];
                        if ((locations[0] < xPos) && (xPos < (locations[0] + ii.getWidth()))) {
                            return ii.performClick();
                        }
                    }
                }
            }
        }
        return scrollView.onTouchEvent(event);
    }


    /**
     * Listener for one row; when notified it smooth-scrolls its own row to the reported offset
     * unless disabled.
     */
    private class HScrollChangeListener implements tdxHorizontalScrollView.OnScrollChangedListener {
        private tdxHorizontalScrollView mScrollview;
        private boolean mbCanScroll = true;

        private HScrollChangeListener(tdxHorizontalScrollView scrollview) {
            this.mScrollview = scrollview;
        }

        public void setCanScroll(boolean canScroll) {
            mbCanScroll = canScroll;
        }

        @Override
        public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            // Only the row last touched down has this set to false.
            if (mbCanScroll) {
                mScrollview.smoothScrollTo(left, top);
            }
        }
    }

    /**
     * Polls every 150 ms until the row's first cell stops moving on screen, then snaps the scroll
     * to the nearest column boundary and marks the table idle.
     */
    private class ScrollRunnable implements Runnable {
        private tdxHorizontalScrollView mScrollView;
        private View mFirstChild;
        private int[] mloc;

        public ScrollRunnable(tdxHorizontalScrollView scrollView) {
            mScrollView = scrollView;
            // The first cell of the scroll content; the content must be a ViewGroup.
            mFirstChild = ((ViewGroup) scrollView.getChildAt(0)).getChildAt(0);
            mloc = new int[2];
            // Resetting the shared sample makes the first run always re-post and take a real
            // reading.
            mLastLocation = Integer.MAX_VALUE;
        }

        @Override
        public void run() {
            if (mFirstChild != null) {
                mFirstChild.getLocationOnScreen(mloc);
            }
            // Two equal samples mean scrolling has stopped. With width 100, scrollX 249 gives
            // remainder 49 and snaps back to 200, while scrollX 250 snaps forward to 300.
            if (mLastLocation == mloc[0]) {
                int scrollX = mScrollView.getScrollX();
                int quotient = scrollX / mOtherColumnWidth;
                int remainder = scrollX - quotient * mOtherColumnWidth;
                if (remainder < mOtherColumnWidth / 2) {
                    mScrollView.smoothScrollTo(scrollX - remainder, 0);
                } else {
                    mScrollView.smoothScrollTo(mOtherColumnWidth * (quotient + 1), 0);
                }
                mScrollView.removeCallbacks(this);
                mScrollMode = SCROLL_MODE_IDLE;
            } else {
                mScrollMode = SCROLL_MODE_SCROLLING;
                mLastLocation = mloc[0];
                // Still moving: keep the new sample and check again 150 ms later.
                mScrollView.postDelayed(this, 150);
            }
        }
    }

    /**
     * 长按处理事件
     */
    private class LongClickRunnable implements Runnable {
        private View mLongClickView;
        private boolean hasLongClicked = false;

        public LongClickRunnable(View view) {
            mLongClickView = view;
        }

        @Override
        public void run() {
            // 有可能该行因为滚动到视图外面而被回收掉了
            if (mListView.isLongClickable() && (mLongClickView.getParent() != null)) {
                mLongClickView.setBackgroundColor(mNormalColor);
                mLongClickView.performLongClick();
                hasLongClicked = true;
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {

    }

    /**
     * isOnMeasure is true from the start of a measure pass until the next layout pass;
     * getOnMeasure exposes it, and it is volatile so other threads read the latest value.
     */
    public static class CustomListView extends ListView {
        private float yLast;
        private float xLast;
        private volatile boolean isOnMeasure = false;

        public boolean getOnMeasure() {
            return isOnMeasure;
        }

        public CustomListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            isOnMeasure = true;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            isOnMeasure = false;
            super.onLayout(changed, l, t, r, b);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            tdxLogOut.i("tdx","chenke TdxWeexHVScrollView onTouchEvent");
            return super.onTouchEvent(event);
        }
    }

    /**
     * Row container that carries its list position, -1 for the header.
     */
    public class HorizontalScrollLayout extends LinearLayout {
        private int mListPos = -1;

        public HorizontalScrollLayout(Context context) {
            super(context);
            this.setFocusableInTouchMode(true);
        }

        public void SetListPos(int pos) {
            mListPos = pos;
        }

        public int GetListPos() {
            return mListPos;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While horizontal scrolling is on, every event is intercepted, so the row's touch
            // listener sees the whole gesture instead of the child views.
            if (mbCanHScroll == false) {
                return super.onInterceptTouchEvent(ev);
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }

    /**
     * Supplies a row's scrolling content; position -1 asks for the header's.
     */
    public interface ScrollContent {
        public View getScrollContent(int position);
    }

    public interface InvalidateData {
        public void invalidateData(int listStartIndex, int listEndIndex, int firstVisibleItem);
    }
}
