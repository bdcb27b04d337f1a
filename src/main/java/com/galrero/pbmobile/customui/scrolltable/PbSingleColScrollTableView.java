/*
 * Builds a table of three RecyclerViews that scroll together vertically: a frozen column (the left
 * list), a block of scrolling columns (the right list) inside a PbSyncHorizontalScrollView, and a
 * third list held as the cc list. The pbRightFix attribute decides which of two layouts the
 * constructor inflates. onFinishInflate then finds the child views and sizes the frozen column and
 * the header cells from the screen width. It also links the title and list horizontal scroll views
 * to each other and registers one scroll listener per list, which copies a user scroll of that
 * list onto the other two. Callers supply the three adapters through setAdapter and add header
 * cells through addRightTitleView.
 */
package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbSingleColScrollTableView extends PbLinearlayout {
    private View mView;
    private LinearLayout mTitleWrapper;
    private PbSingleColRecycleView mCcListView;
    private PbSingleColRecycleView mLeftListView;    // 冻结列的ListView
    private PbRecycleView mRightListView;   // 滚动列的ListView
    private PbTextView mLeftTitleView;  // 冻结列的title
    private LinearLayout mRightTitleContentView;   // 滚动列的title容器
    private PbSyncHorizontalScrollView mTitleScrollView;  // 滚动列的title ScrollView
    private PbSyncHorizontalScrollView mListScrollView;   // 滚动列的ListView ScrollView
    /**
     * Raw text of the pbRightFix attribute. Only the exact string "true" selects the right-fixed
     * layout and the initial jump to the right end; null or any other value means left-fixed.
     */
    private String rightFix; // 是否固定在右边
    private int mLeftWidth;   // 每个冻结列的宽度
    private int mRightItemWidth;  // 每个滚动列宽度
    private Context mContext;


    /**
     * Decides which sort icon the frozen title shows. onThemeChanged reuses it, so the icon keeps
     * its direction across a theme switch.
     */
    private boolean mbAscendOrder = true; // 第一个标题升序

    /**
     * 负责让其他列表跟随左列表的滚动而滚动
     */
    RecyclerView.OnScrollListener leftScrollListens = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A scroll state other than idle (0) means this list is being dragged or is flinging.
            // Callbacks that arrive while it is idle, such as those after a layout pass, are not
            // forwarded. Each follower's own listener is detached around scrollBy so the follower
            // does not echo the movement back and start a loop.
            if (recyclerView.getScrollState() != 0) {
                mRightListView.removeOnScrollListener(rightScrollListens);
                mRightListView.scrollBy(dx, dy);
                mRightListView.addOnScrollListener(rightScrollListens);
                mCcListView.removeOnScrollListener(ccScrollListens);
                mCcListView.scrollBy(dx, dy);
                mCcListView.addOnScrollListener(ccScrollListens);
            }
        }
    };


    /**
     * 负责让其他列表跟随右列表的滚动而滚动
     */
    RecyclerView.OnScrollListener rightScrollListens = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Same guard and detach, scroll, reattach pattern as the left listener, with the left
            // and cc lists as followers.
            if (recyclerView.getScrollState() != 0) {
                mLeftListView.removeOnScrollListener(leftScrollListens);
                mLeftListView.scrollBy(dx, dy);
                mLeftListView.addOnScrollListener(leftScrollListens);
                mCcListView.removeOnScrollListener(ccScrollListens);
                mCcListView.scrollBy(dx, dy);
                mCcListView.addOnScrollListener(ccScrollListens);
            }
        }
    };

    /**
     * 负责让其他列表跟随中间列表的滚动而滚动
     */
    RecyclerView.OnScrollListener ccScrollListens = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Same pattern again, with the right and left lists following the cc list.
            if (recyclerView.getScrollState() != 0) {
                mRightListView.removeOnScrollListener(rightScrollListens);
                mRightListView.scrollBy(dx, dy);
                mRightListView.addOnScrollListener(rightScrollListens);
                mLeftListView.removeOnScrollListener(leftScrollListens);
                mLeftListView.scrollBy(dx, dy);
                mLeftListView.addOnScrollListener(leftScrollListens);
            }
        }
    };

    /**
     * initParam must run before inflation, because the choice of layout depends on rightFix. The
     * chosen layout is attached to this view, and onFinishInflate later looks up its children.
     */
    public PbSingleColScrollTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initParam(context, attrs);
        if ("true".equals(rightFix)) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_scroll_table_layout_rightfix, this, true);
        } else {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_scroll_table_layout_leftfix, this, true);
        }
    }

    /**
     * The frozen column plus the visible scrolling columns share the screen width. Example: a
     * 1080-pixel screen gives 1080 / 5 = 216 pixels per column in the normal style and 1080 / 4 =
     * 270 in elder style. Frozen and scrolling columns always get the same width. Without a
     * context, the widths are left unchanged.
     */
    public void calculateWidth() {
        if (mContext == null)
            return;
        int columns = 4;
        if (PbThemeManager.getInstance().isElderStyle()) {
            columns = 3;
            mLeftWidth = mContext.getResources().getDisplayMetrics().widthPixels / (columns+1);
            mRightItemWidth = mContext.getResources().getDisplayMetrics().widthPixels / (columns+1);
        } else {
            mLeftWidth = mContext.getResources().getDisplayMetrics().widthPixels / (columns+1);
            mRightItemWidth = mContext.getResources().getDisplayMetrics().widthPixels / (columns+1);
        }
    }

    /**
     * 初始化UI参数
     */
    private void initParam(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbSingleColScrollTableView);
        if (typedArray != null) {
            rightFix = typedArray.getString(R.styleable.PbSingleColScrollTableView_pbRightFix);
            typedArray.recycle();
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Passing a null title keeps the current text and only reloads the sort icon for the
        // current direction. resetWidth recomputes the widths because the elder-style flag changes
        // the column count.
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        setLeftTitle(null, mbAscendOrder);
        resetWidth();
    }

    public int getLeftWidth() {
        return mLeftWidth;
    }

    public int getRightItemWidth() {
        return mRightItemWidth;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids resolve because the constructor has already inflated the layout into this
        // view.
        mLeftTitleView = findViewById(R.id.tv_fixed_title);
        mRightTitleContentView = findViewById(R.id.lin_right_title_parent);
        mTitleScrollView = findViewById(R.id.scrollView_title);
        mTitleScrollView.setSmoothScrollingEnabled(false);
        mListScrollView = findViewById(R.id.scrollView_list);
        mListScrollView.setSmoothScrollingEnabled(false);
        mLeftListView = findViewById(R.id.listview_left);
        mLeftListView.setItemAnimator(null);
        mRightListView = findViewById(R.id.listview_right);
        mRightListView.setItemAnimator(null);
        mCcListView = findViewById(R.id.pb_list_cc);
        mCcListView.setItemAnimator(null);
        mTitleWrapper = findViewById(R.id.lin_title_wrapper);

        // The views must be found before scrollToRight, setUp and syncScroll use them.
        scrollToRight();
        setUp();

        syncScroll(mLeftListView, mRightListView);

        resetWidth();
    }

    /**
     * 设置ScrollView和ListView的关联以及ListView的监听
     */
    void setUp() {
        calculateWidth();
        // The frozen title is half a dip narrower than the frozen list below it.
        mLeftTitleView.getLayoutParams().width = mLeftWidth - PbViewTools.dip2px(mContext, 0.5f);
        setLeftTitle(null, mbAscendOrder);

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(getContext());
        mLeftListView.setLayoutManager(leftLayoutManager);
        mLeftListView.getLayoutParams().width = mLeftWidth;

        LinearLayoutManager ccLayoutManager = new LinearLayoutManager(getContext());
        mCcListView.setLayoutManager(ccLayoutManager);

        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(getContext());
        mRightListView.setLayoutManager(rightLayoutManager);
        // Each horizontal scroll view mirrors its offset onto the other, so scrolling either the
        // header row or the list body moves both.
        mTitleScrollView.setScrollView(mListScrollView);
        mListScrollView.setScrollView(mTitleScrollView);

        // With fixed size, adapter content changes do not force a relayout of the list view
        // itself. Nested scrolling is disabled so these lists do not pass their scrolls to a
        // scrolling parent.
        mRightListView.setHasFixedSize(true);
        mRightListView.setNestedScrollingEnabled(false);
        mLeftListView.setHasFixedSize(true);
        mLeftListView.setNestedScrollingEnabled(false);
        mCcListView.setHasFixedSize(true);
        mCcListView.setNestedScrollingEnabled(false);

        listens();
    }

    private void scrollToRight() {
        if ("true".equals(rightFix)) {
            // Posted so the full scroll runs after the pending layout pass, when the content width
            // is known. Both scroll views are moved so the header and the body start at their
            // right end.
            mTitleScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mTitleScrollView.fullScroll(View.FOCUS_RIGHT);
                    mListScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    private void listens() {
        mRightListView.setClickable(true);
    }

    /**
     * After this, a user scroll of any one of the three lists is copied to the other two.
     */
    private void syncScroll(RecyclerView view1, RecyclerView view2) {
        mLeftListView.addOnScrollListener(leftScrollListens);
        mRightListView.addOnScrollListener(rightScrollListens);
        mCcListView.addOnScrollListener(ccScrollListens);
    }

    /**
     * 设置第一行的标题（冻结列）
     */
    public void setLeftTitle(String title, boolean bAscendOrder) {
        // A null or empty title leaves the current text in place, so callers can update only the
        // sort direction.
        if (!TextUtils.isEmpty(title)) {
            mLeftTitleView.setText(title);
        }
        mbAscendOrder = bAscendOrder;
        if (mbAscendOrder) {
            setLeftTitleDrawable(R.drawable.pb_zx_img_zdf, mLeftTitleView);
        } else {
            setLeftTitleDrawable(R.drawable.pb_zx_img_zdf_jiangxu, mLeftTitleView);
        }
    }

    public boolean getLeftTitleAscendOrder() {
        return mbAscendOrder;
    }

    /**
     * 设定标题点击事件
     */
    public void setLeftTitleClickListener(OnClickListener listener) {
        if (mLeftTitleView != null && listener != null) {
            mLeftTitleView.setOnClickListener(listener);
        }
    }

    /**
     * 设定左边标题右侧图标的状态
     */
    private void setLeftTitleDrawable(int layoutId, TextView textView) {
        // The argument is a drawable resource id. Bounds are set from the drawable's minimum size
        // because setCompoundDrawables draws with the drawable's existing bounds and does not size
        // it. The icon is placed to the right of the text.
        Drawable drawable = mContext.getResources().getDrawable(layoutId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 添加滚动列表头
     */
    public void addRightTitleView(View itemview) {
        // Each header cell gets the scrolling column width and fills the title row's height. Cells
        // must be TextViews, because resetWidth casts every child of this container.
        itemview.setLayoutParams(new ViewGroup.LayoutParams(mRightItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        mRightTitleContentView.addView(itemview);
    }

    public void clearRightTitleView() {
        if (mRightTitleContentView != null) {
            mRightTitleContentView.removeAllViews();
        }
    }

    /**
     * 获取右列列表
     */
    public RecyclerView getListView() {
        // Returns the same list as getRightListView.
        return mRightListView;
    }

    /**
     * 设置三个ListView的adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter1, RecyclerView.Adapter adapter2, RecyclerView.Adapter ccAdapter) {
        // adapter1 feeds the frozen list, adapter2 the scrolling list and ccAdapter the cc list.
        // Rows line up only while the three adapters show the same rows at the same heights,
        // because scrolling is copied by pixel offset.
        mLeftListView.setAdapter(adapter1);
        mRightListView.setAdapter(adapter2);
        mCcListView.setAdapter(ccAdapter);
    }

    public RecyclerView getLeftListView() {
        return mLeftListView;
    }

    public RecyclerView getRightListView() {
        return mRightListView;
    }

    public RecyclerView getCcListView() {return mCcListView;}


    /**
     * Writes the recomputed widths into the existing layout params of the frozen title, the frozen
     * list and each header cell.
     */
    private void resetWidth() {
        if (mContext == null)
            return;

        calculateWidth();

        mLeftTitleView.getLayoutParams().width = mLeftWidth - PbViewTools.dip2px(mContext,0.5f);

        mLeftListView.getLayoutParams().width = mLeftWidth;

        // The TextView cast requires every header cell added through addRightTitleView to be a
        // TextView.
        for (int i = 0; i < mRightTitleContentView.getChildCount() ; i++){
            ((TextView) (mRightTitleContentView.getChildAt(i))).getLayoutParams().width = mRightItemWidth;
        }
    }
}
