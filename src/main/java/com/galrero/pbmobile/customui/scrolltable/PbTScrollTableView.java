/*
 * Lays out a table with a middle column of fixed width between a left and a right group of
 * columns, plus two more single-column lists, each shown by its own RecyclerView. Vertical
 * scrolling is shared: when any of the five lists scrolls from a drag or fling, its listener
 * replays the same dx and dy on the other lists. While it does so, it detaches each target's
 * listener so the move does not echo back. Horizontal scrolling is mirrored: the left and right
 * list scroll views move in opposite directions and drag their title rows along. Column widths
 * come from the screen width and the theme's elder style; calculateWidth computes them and
 * resetWidth applies them after inflation and on each theme change.
 */
package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHScrollView;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTHScrollView;
import com.galrero.pbmobile.customui.PbTHScrollViewNoDispatch;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.hq.views.PbSwipeRefreshLayout;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbTScrollTableView extends PbLinearlayout {
    /**
     * Used only to derive leftPos in relatedHScrollViewInit; with 5, integer division gives 5 / 2
     * = 2.
     */
    private int mScreenItemNum = 5;

    private PbTHScrollViewNoDispatch mRightTitleScrollView;
    private PbTHScrollViewNoDispatch mLeftTitleScrollView;
    private PbTHScrollView mLeftListScrollView;
    private PbTHScrollView mRightListScrollView;

    private PbSingleColRecycleView mMiddleListView;
    private PbRecycleView mLeftListView;
    private PbRecycleView mRightListView;
    private PbSingleColRecycleView pbTListChicangListLeft;
    private PbSingleColRecycleView pbTListChicangListRight;

    private LinearLayout mLeftTitleContentView;
    private LinearLayout mRightTitleContentView;
    private PbTextView mMiddleTitleView;

    /**
     * Filled by calculateWidth and 0 until it first runs; every title cell and column takes this
     * width.
     */
    private int mListItemWidth;
    private int mMiddleWidth;
    /**
     * Number of columns counted on each side in the width divisor: 2 in the normal style, 1 in the
     * elder style.
     */
    private int mLeftNum;
    private Context mContext;
    private View mView;

    /**
     * Remembered so that onThemeChanged can redraw the sort icon in the current direction without
     * being passed it again.
     */
    private boolean mbAscendOrder = true;

    public PbTScrollTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With attachToRoot true, the layout's views become children of this view, and inflate
        // returns this view as the root, which onThemeChanged then walks.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_scroll_table_layout_t_view2, this, true);
    }

    /**
     * Re-themes every child, then redraws the sort icon with a null title so the text is kept. It
     * also recomputes widths, because the elder style changes the column split.
     */
    public void onThemeChanged(){
        super.onThemeChanged();
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        setMiddleTitle(null,mbAscendOrder);
        resetWidth();
    }

    private void calculateWidth() {
        if (mContext == null) {
            return;
        }
        // Example at 1080 px wide in the elder style: middle = 1080 / 3 = 360, mLeftNum = 1, item
        // width = (1080 - 360) / 2 = 360.
        if(PbThemeManager.getInstance().isElderStyle()){
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            mMiddleWidth = screenWidth / 3;
            mLeftNum = 1;
            mListItemWidth = (screenWidth - mMiddleWidth) / (1 + mLeftNum);
        }else{
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
            mMiddleWidth = screenWidth / 5;
            mLeftNum = 2;
            // Example at 1080 px wide in the normal style: middle = 1080 / 5 = 216, mLeftNum = 2,
            // item width = (1080 - 216) / 4 = 216. Integer division drops any remainder, so the
            // columns can fall a few pixels short of the screen width.
            mListItemWidth = (screenWidth - mMiddleWidth) / (2 + mLeftNum);
        }
    }

    public int getMiddleWidth(){
        return mMiddleWidth;
    }

    public int getListItemWidth(){
        return mListItemWidth;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up all the views first, because setUp, syncScroll and resetWidth below all
        // dereference these fields.
        mMiddleTitleView = (PbTextView) findViewById(R.id.tv_fixed_title);

        mLeftTitleContentView = (LinearLayout) findViewById(R.id.lin_left_title_parent);
        mRightTitleContentView = (LinearLayout) findViewById(R.id.lin_right_title_parent);

        mLeftTitleScrollView = (PbTHScrollViewNoDispatch) findViewById(R.id.scrollView_title_left);
        // Smooth scrolling is turned off so that fullScroll and scrollBy jump at once, which keeps
        // each title row aligned with its list instead of lagging behind an animation.
        mLeftTitleScrollView.setSmoothScrollingEnabled(false);
        mRightTitleScrollView = (PbTHScrollViewNoDispatch) findViewById(R.id.scrollView_title_right);
        mRightTitleScrollView.setSmoothScrollingEnabled(false);

        mLeftListScrollView = (PbTHScrollView) findViewById(R.id.scrollView_list_left);
        mLeftListScrollView.setSmoothScrollingEnabled(false);
        mRightListScrollView = (PbTHScrollView) findViewById(R.id.scrollView_list_right);
        mRightListScrollView.setSmoothScrollingEnabled(false);

        mMiddleListView = (PbSingleColRecycleView) findViewById(R.id.listview_middle);
        // Removing the item animator makes row changes show at once rather than animate, so rows
        // that are updated together stay aligned across the lists.
        mMiddleListView.setItemAnimator(null);
        mLeftListView = (PbRecycleView) findViewById(R.id.listview_left);
        mLeftListView.setItemAnimator(null);
        mRightListView = (PbRecycleView) findViewById(R.id.listview_right);
        mRightListView.setItemAnimator(null);
        pbTListChicangListLeft = findViewById(R.id.pb_t_list_chicang_list_left);
        pbTListChicangListLeft.setItemAnimator(null);
        pbTListChicangListRight = findViewById(R.id.pb_t_list_chicang_list_right);
        pbTListChicangListRight.setItemAnimator(null);
        // scrollToOrigin only posts its work, so the jumps run after this pass. Then setUp wires
        // the lists, syncScroll links vertical scrolling, and resetWidth sets the real widths.
        scrollToOrigin();
        setUp();
        syncScroll(mLeftListView, mRightListView, mMiddleListView);
        resetWidth();
    }

    void setUp() {
        // On the call from onFinishInflate, mMiddleWidth is still 0 here, because calculateWidth
        // first runs in resetWidth afterwards, and resetWidth overwrites these widths.
        mMiddleTitleView.getLayoutParams().width = mMiddleWidth;
        setMiddleTitle(null,mbAscendOrder);
        LinearLayoutManager linearLayoutManagerHq = new LinearLayoutManager(getContext());
        mMiddleListView.setLayoutManager(linearLayoutManagerHq);
        mMiddleListView.getLayoutParams().width = mMiddleWidth;

        /*
         * 持仓和价格的滚动条相关代码
         */
        LinearLayoutManager mLinearLayoutManager_ChiCang_right = new LinearLayoutManager(getContext());
        pbTListChicangListRight.setLayoutManager(mLinearLayoutManager_ChiCang_right);
        LinearLayoutManager mLinearLayoutManager_ChiCang_left = new LinearLayoutManager(getContext());
        pbTListChicangListLeft.setLayoutManager(mLinearLayoutManager_ChiCang_left);
        /*
         * Left列表的内容滚动条相关代码
         */
        LinearLayoutManager linearLayoutManagerLeft = new LinearLayoutManager(getContext());
        mLeftListView.setLayoutManager(linearLayoutManagerLeft);
        /*
         * Right列表的内容滚动条相关代码
         */
        LinearLayoutManager linearLayoutManagerRight = new LinearLayoutManager(getContext());
        mRightListView.setLayoutManager(linearLayoutManagerRight);

        // Each list scroll view is given the other as its partner, and the left one is flagged
        // setLeftToRight(false), matching the opposite-direction movement set up in
        // relatedHScrollViewInit.
        mLeftListScrollView.setRelatedScrollView(mRightListScrollView);
        mRightListScrollView.setRelatedScrollView(mLeftListScrollView);

        mLeftListScrollView.setLeftToRight(false);
        mRightListScrollView.setLeftToRight(true);
        //设置固定大小，可以一定程度上提高recyclerview的效率
        mMiddleListView.setHasFixedSize(true);
        mMiddleListView.setNestedScrollingEnabled(false);
        mRightListView.setHasFixedSize(true);
        mRightListView.setNestedScrollingEnabled(false);
        mLeftListView.setHasFixedSize(true);
        mLeftListView.setNestedScrollingEnabled(false);
        /*
         * 持仓列表的滚动条关闭嵌套滚动
         */
        pbTListChicangListLeft.setHasFixedSize(true);
        pbTListChicangListLeft.setNestedScrollingEnabled(false);
        pbTListChicangListRight.setHasFixedSize(true);
        pbTListChicangListRight.setNestedScrollingEnabled(false);
        listens();
        relatedHScrollViewInit();
    }

    private void relatedHScrollViewInit() {
        //移除滚动监听事件
        mLeftListScrollView.removeAllOnScrollChangedListener();
        mLeftTitleScrollView.removeAllOnScrollChangedListener();
        mRightListScrollView.removeAllOnScrollChangedListener();
        mRightTitleScrollView.removeAllOnScrollChangedListener();

        // With mScreenItemNum = 5 this is mListItemWidth * 32 / 34, for example 216 * 32 / 34 =
        // 203. When reached from onFinishInflate, mListItemWidth is still 0, so leftPos is 0.
        int leftPos = mListItemWidth * (34 - mScreenItemNum / 2) / 34;
        //注册左右滚动监听
        mLeftListScrollView.addOnScrollChangedListener(new PbHScrollView.OnScrollChangedListener() {
            // Last scroll position this listener passed on; a call whose position equals it is not
            // passed on again.
            int pos = leftPos;
            int total = 0;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Passes the move on only while the sleftouched flag of this scroll view is set.
                // The right list and right title move by oldl - l, the opposite way, and the left
                // title moves by l - oldl, the same way. For example, l = 100 and oldl = 120 moves
                // the right side by +20 and the left title by -20.
                if (mLeftListScrollView.sleftouched){
                    if (l != pos) {
                        //根据Left表格的滚动位置，驱动右表格反向滚动相同的距离
                        mRightListScrollView.scrollBy(oldl - l, t - oldt);
                        //根据Left表格的滚动位置，驱动右表格标题反向滚动相同的距离
                        mRightTitleScrollView.scrollBy(oldl - l, t - oldt);
                        //根据Left表格的滚动位置，驱动左表格标题跟随滚动相同的距离
                        mLeftTitleScrollView.scrollBy(l - oldl, t - oldt);
                        // Records the position just passed on, so the next call compares against
                        // it.
                        pos = l;
                    }
                }
                // Running sum of horizontal movement for this listener; it is not read anywhere in
                // this class.
                total += l - oldl;
            }
        });

        mRightListScrollView.addOnScrollChangedListener(new PbHScrollView.OnScrollChangedListener() {
            // Starts from 0 rather than leftPos; otherwise this listener mirrors the left one,
            // moving the left list and left title by oldl - l and the right title by l - oldl.
            int pos = 0;
            int total = 0;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (mRightListScrollView.sleftouched){
                    if (l != pos) {
                        //根据Right表格的滚动位置，驱动左表格反向滚动相同的距离
                        mLeftListScrollView.scrollBy(oldl - l, t - oldt);
                        //根据Right表格的滚动位置，驱动左表格标题反向滚动相同的距离
                        mLeftTitleScrollView.scrollBy(oldl - l, t - oldt);
                        //根据Right表格的滚动位置，驱动右表格标题跟随滚动相同的距离
                        mRightTitleScrollView.scrollBy(l - oldl, t - oldt);
                        pos = l;
                    }
                }
                // Kept with the opposite sign to the left listener's total and likewise not read
                // here.
                total += oldl - l;
            }
        });
    }

    /**
     * Moves both horizontal groups to their starting edges: the left title and list fully to their
     * right end, and the right title and list fully to their left end.
     */
    public void scrollToOrigin() {
        scrollToLeft();
        scrollToRight();
    }

    private void scrollToRight() {
        // Posted to the view's queue so that fullScroll runs after layout, when the scroll range
        // is known; run at once during inflation, it would have no range to scroll.
        mLeftTitleScrollView.post(new Runnable() {
            @Override
            public void run() {
                mLeftTitleScrollView.fullScroll(View.FOCUS_RIGHT);
                mLeftListScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void scrollToLeft() {

        mRightTitleScrollView.post(new Runnable() {
            @Override
            public void run() {
                mRightTitleScrollView.fullScroll(View.FOCUS_LEFT);
                mRightListScrollView.fullScroll(View.FOCUS_LEFT);
            }
        });
    }

    private void listens() {
        // Makes the left and right lists clickable; nothing else is attached here.
        mRightListView.setClickable(true);
        mLeftListView.setClickable(true);
    }

    private void syncScroll(final RecyclerView view1, final RecyclerView view2, final RecyclerView view3) {
        // Registers one listener on each list. The listeners are fields so that every other
        // listener can remove and re-add them by reference; the three parameters are not read.
        mMiddleListView.addOnScrollListener(middleScrollListens);
        mLeftListView.addOnScrollListener(leftScrollListens);
        mRightListView.addOnScrollListener(rightScrollListens);
        pbTListChicangListRight.addOnScrollListener(rightChicangScrollListens);
        pbTListChicangListLeft.addOnScrollListener(leftChicangScrollListens);
    }

    /**
     * Passes a scroll of the middle list on to the other four lists by the same dx and dy.
     */
    RecyclerView.OnScrollListener middleScrollListens = new RecyclerView.OnScrollListener() { // 创建一个滚动监听的类
        public void onScrolled(RecyclerView R, int dx, int dy) {// 被滚动后调用
            // Propagates only while this list is dragging or settling. A list moved by scrollBy
            // from another listener stays idle, which also stops a move from bouncing back.
            if (R.getScrollState() == 0) return;// SCROLL_STATE_IDLE=0静止状态
            // Each target's own listener is removed around its scrollBy and added back right
            // after; otherwise the target would replay the move onto this list, and the lists
            // would keep driving each other.
            mLeftListView.removeOnScrollListener(leftScrollListens);
            mLeftListView.scrollBy(dx, dy);// 这里使另一个recyclerview跟随当前recyclerview滚动
            mLeftListView.addOnScrollListener(leftScrollListens);

            mRightListView.removeOnScrollListener(rightScrollListens);
            mRightListView.scrollBy(dx, dy);
            mRightListView.addOnScrollListener(rightScrollListens);

            // 同步持仓滚动条，并取消相关滚动监听事件
            pbTListChicangListRight.removeOnScrollListener(rightChicangScrollListens);
            pbTListChicangListRight.scrollBy(dx, dy);
            pbTListChicangListRight.addOnScrollListener(rightChicangScrollListens);
            pbTListChicangListLeft.removeOnScrollListener(leftChicangScrollListens);
            pbTListChicangListLeft.scrollBy(dx, dy);
            pbTListChicangListLeft.addOnScrollListener(leftChicangScrollListens);

        }
    };


    /**
     * Same pattern for the left list: the right, middle and both extra lists follow.
     */
    RecyclerView.OnScrollListener leftScrollListens = new RecyclerView.OnScrollListener() { // 创建一个滚动监听的类
        public void onScrolled(RecyclerView R, int dx, int dy) {// 被滚动后调用
            if (R.getScrollState() == 0) return;// SCROLL_STATE_IDLE=0静止状态
            mRightListView.removeOnScrollListener(rightScrollListens);
            mRightListView.scrollBy(dx, dy);// 这里使另一个recyclerview跟随当前recyclerview滚动
            mRightListView.addOnScrollListener(rightScrollListens);

            mMiddleListView.removeOnScrollListener(middleScrollListens);
            mMiddleListView.scrollBy(dx, dy);
            mMiddleListView.addOnScrollListener(middleScrollListens);
            // 同步持仓滚动条，并取消相关滚动监听事件
            pbTListChicangListRight.removeOnScrollListener(rightChicangScrollListens);
            pbTListChicangListRight.scrollBy(dx, dy);
            pbTListChicangListRight.addOnScrollListener(rightChicangScrollListens);
            pbTListChicangListLeft.removeOnScrollListener(leftChicangScrollListens);
            pbTListChicangListLeft.scrollBy(dx, dy);
            pbTListChicangListLeft.addOnScrollListener(leftChicangScrollListens);

        }
    };


    /**
     * Same pattern for the right list: the left, middle and both extra lists follow.
     */
    RecyclerView.OnScrollListener rightScrollListens = new RecyclerView.OnScrollListener() { // 创建一个滚动监听的类
        public void onScrolled(RecyclerView R, int dx, int dy) {// 被滚动后调用
            if (R.getScrollState() == 0) return;// SCROLL_STATE_IDLE=0静止状态
            mLeftListView.removeOnScrollListener(leftScrollListens);
            mLeftListView.scrollBy(dx, dy);// 这里使另一个recyclerview跟随当前recyclerview滚动
            mLeftListView.addOnScrollListener(leftScrollListens);

            mMiddleListView.removeOnScrollListener(middleScrollListens);
            mMiddleListView.scrollBy(dx, dy);
            mMiddleListView.addOnScrollListener(middleScrollListens);

            // 同步持仓滚动条，并取消相关滚动监听事件
            pbTListChicangListRight.removeOnScrollListener(rightChicangScrollListens);
            pbTListChicangListRight.scrollBy(dx, dy);
            pbTListChicangListRight.addOnScrollListener(rightChicangScrollListens);
            pbTListChicangListLeft.removeOnScrollListener(leftChicangScrollListens);
            pbTListChicangListLeft.scrollBy(dx, dy);
            pbTListChicangListLeft.addOnScrollListener(leftChicangScrollListens);

        }
    };

    /**
     * 左侧持仓列表的滚动同步
     */
    RecyclerView.OnScrollListener leftChicangScrollListens = new RecyclerView.OnScrollListener() { // 创建一个滚动监听的类
        // The left extra list drives the middle, left, right and right extra lists; it never
        // scrolls itself.
        public void onScrolled(RecyclerView R, int dx, int dy) {// 被滚动后调用
            if (R.getScrollState() == 0) return;// SCROLL_STATE_IDLE=0静止状态
            mMiddleListView.removeOnScrollListener(middleScrollListens);
            mMiddleListView.scrollBy(dx, dy);// 这里使另一个recyclerview跟随当前recyclerview滚动
            mMiddleListView.addOnScrollListener(middleScrollListens);

            mLeftListView.removeOnScrollListener(leftScrollListens);
            mLeftListView.scrollBy(dx, dy);
            mLeftListView.addOnScrollListener(leftScrollListens);

            mRightListView.removeOnScrollListener(rightScrollListens);
            mRightListView.scrollBy(dx, dy);
            mRightListView.addOnScrollListener(rightScrollListens);

            // Only the right extra list is driven here, since the left extra list is the one that
            // scrolled.
            pbTListChicangListRight.removeOnScrollListener(rightChicangScrollListens);
            pbTListChicangListRight.scrollBy(dx, dy);
            pbTListChicangListRight.addOnScrollListener(rightChicangScrollListens);
        }
    };
    /**
     * 右侧持仓列表的滚动同步
     */
    RecyclerView.OnScrollListener rightChicangScrollListens = new RecyclerView.OnScrollListener() { // 创建一个滚动监听的类
        // The right extra list drives the middle, left, right and left extra lists, again skipping
        // itself.
        public void onScrolled(RecyclerView R, int dx, int dy) {// 被滚动后调用
            if (R.getScrollState() == 0) return;// SCROLL_STATE_IDLE=0静止状态
            mMiddleListView.removeOnScrollListener(middleScrollListens);
            mMiddleListView.scrollBy(dx, dy);// 这里使另一个recyclerview跟随当前recyclerview滚动
            mMiddleListView.addOnScrollListener(middleScrollListens);

            mLeftListView.removeOnScrollListener(leftScrollListens);
            mLeftListView.scrollBy(dx, dy);
            mLeftListView.addOnScrollListener(leftScrollListens);

            mRightListView.removeOnScrollListener(rightScrollListens);
            mRightListView.scrollBy(dx, dy);
            mRightListView.addOnScrollListener(rightScrollListens);

            pbTListChicangListLeft.removeOnScrollListener(leftChicangScrollListens);
            pbTListChicangListLeft.scrollBy(dx, dy);
            pbTListChicangListLeft.addOnScrollListener(leftChicangScrollListens);
        }
    };

    /**
     * Always returns null, so callers must check the result before using it.
     */
    public PbSwipeRefreshLayout getPbSwipeRefreshLayout() {
        return null;
    }

    /**
     * A null or empty title keeps the current text; onThemeChanged and setUp rely on this to
     * refresh only the icon. The order flag is saved either way, and the icon switches between the
     * ascending and descending images.
     */
    public void setMiddleTitle(String title, boolean ascendOrder) {
        if (!TextUtils.isEmpty(title))
            mMiddleTitleView.setText(title);

        mbAscendOrder = ascendOrder;
        if (ascendOrder)
        {
            setMiddleTitleDrawable(R.drawable.pb_zx_img_zdf, mMiddleTitleView);
        }
        else
        {
            setMiddleTitleDrawable(R.drawable.pb_zx_img_zdf_jiangxu, mMiddleTitleView);
        }
    }

    public boolean getMiddleTitleAscendOrder()
    {
        return mbAscendOrder;
    }

    /**
     * A null listener is ignored rather than clearing an existing one, so this cannot remove a
     * click handler.
     */
    public void setMiddleTitleClickListener(OnClickListener listeners) {
        if (mMiddleTitleView != null && listeners != null) {
            mMiddleTitleView.setOnClickListener(listeners);
        }
    }

    private void setMiddleTitleDrawable(int id, TextView tv) {
        Resources resources = mContext.getResources();
        Drawable drawableLeft = resources.getDrawable(id);
        // setCompoundDrawables draws the drawable using the bounds it already has, so they are set
        // here to its minimum size. The icon is placed to the right of the text.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawableLeft, null);
    }

    /**
     * Sizes the cell to the current column width before adding it. resetWidth later resizes it by
     * casting it to TextView, so only TextViews should be added.
     */
    public void addRightTitleView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mListItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mRightTitleContentView.addView(view);
    }

    /**
     * Same as addRightTitleView for the left title row, with the same TextView requirement in
     * resetWidth.
     */
    public void addLeftTitleView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mListItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mLeftTitleContentView.addView(view);
    }

    /**
     * The null check covers calls made before onFinishInflate has found the title row.
     */
    public void clearRightTitleView() {
        if (mRightTitleContentView != null) {
            mRightTitleContentView.removeAllViews();
        }
    }

    public void clearLeftTitleView() {
        if (mLeftTitleContentView != null) {
            mLeftTitleContentView.removeAllViews();
        }
    }

    public RecyclerView getLeftListView() {
        return mLeftListView;
    }

    public RecyclerView getRightListView() {
        return mRightListView;
    }

    public RecyclerView getMiddleListView() {
        return mMiddleListView;
    }

    public RecyclerView getPbTListChicangListLeft() {
        return pbTListChicangListLeft;
    }

    public RecyclerView getPbTListChicangListRight() {
        return pbTListChicangListRight;
    }

    /**
     * Installs all five adapters at once. The scroll sync moves every list by the same pixel
     * delta, so rows line up only when the adapters give matching row counts and heights.
     */
    public void setAdapter(RecyclerView.Adapter leftAdapter, RecyclerView.Adapter rightAdapter, RecyclerView.Adapter middleAdapter, RecyclerView.Adapter chicangLeftAdapter, RecyclerView.Adapter chicangRightAdapter) {
        mLeftListView.setAdapter(leftAdapter);
        mRightListView.setAdapter(rightAdapter);
        mMiddleListView.setAdapter(middleAdapter);
        pbTListChicangListLeft.setAdapter(chicangLeftAdapter);
        pbTListChicangListRight.setAdapter(chicangRightAdapter);
    }

    /**
     * Recomputes the widths, then applies them to the middle title, the middle list and every
     * title cell already added; cells added later get the width from addLeftTitleView or
     * addRightTitleView.
     */
    private void resetWidth() {
        calculateWidth();
        mMiddleTitleView.getLayoutParams().width = mMiddleWidth;
        mMiddleListView.getLayoutParams().width = mMiddleWidth;
        // Each child of the title rows is cast to TextView, so any other view type placed there
        // makes this loop fail.
        for (int i = 0; i < mRightTitleContentView.getChildCount(); i++) {
            TextView mRightTitleItem = (TextView) mRightTitleContentView.getChildAt(i);
            mRightTitleItem.getLayoutParams().width = mListItemWidth;
        }
        for (int i = 0; i < mLeftTitleContentView.getChildCount(); i++) {
            TextView mLeftTitleItem = (TextView) mLeftTitleContentView.getChildAt(i);
            mLeftTitleItem.getLayoutParams().width = mListItemWidth;
        }
    }
}
