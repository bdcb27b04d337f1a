/*
 * Binds the multi-column self-stock page: a header with back button and title, five cycle radio
 * buttons, sub-index and scale icons, an empty-list label, and a pull-to-refresh grid list.
 * assignViews looks up every view and colors the radio buttons. init then creates the adapter and
 * waits for the first layout pass, where it gives the adapter the measured list height and
 * installs a staggered grid with the requested column count. Tap handling, the idle-scroll flag
 * and the visible-range query all work on that list, and onThemeChanged uses the adapter, so they
 * depend on init having run.
 */
package com.galrero.pbmobile.selfstock.multicolumn.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.multicolumn.widgets.MultiColumnAdapter;
import com.galrero.pbmobile.selfstock.multicolumn.widgets.MultiColumnSnapper;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiColumnActivityViewHolder extends BaseViewHolder<Context> implements PbOnThemeChangedListener {
    //头部左侧图片
    private ImageView ivBack;
    public TextView tvMiddleName;
    public SwipeRefreshLayout swipeRefreshLayout;
    public MultiColumnAdapter multiColumnAdapter;
    public RecyclerView rvMultiColumn;
    /**
     * True only while the list's scroll state is idle. It starts false and is updated only by the
     * scroll listener that setonTapClickListener installs.
     */
    public boolean isListIdle;
    private TextView tvNoSelfStock;
    public ImageView closeIndex;
    public ImageView showIndex;

    public RadioGroup mRgTrendKline;//分时K线功能图标显示
    public RadioButton mul_rb_zero_rb;//分时
    public RadioButton mul_rb_first_rb;//日K
    public RadioButton mul_rb_second_rb;//1分钟K
    public RadioButton mul_rb_third_rb;//5分钟k
    public RadioButton mul_rb_fourth_rb;//15分钟K

    public ImageView multi_cycle_setting;
    public ImageView iv_multi_kline_scale;//K线图放大缩小的调节
    public ImageView iv_multi_kline_shrink;//K线图放大缩小的调节
    /**
     * Height of the list measured in the first layout callback; it stays 0 until then.
     */
    private int rvContainerHeight = 0;

    /**
     * Receives the adapter position of a confirmed single tap; its return value is handed back as
     * the gesture result.
     */
    public interface OnSingleTapListener {
        boolean onTapped(int itemPosition);
    }

    public MultiColumnActivityViewHolder(Context data) {
        super(data);
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_selfstock_multicolumn_view;
    }

    /**
     * Back closes the page only when the context is an Activity; any other context leaves the back
     * button without a click handler. The adapter exists at once but is attached to the list only
     * after layout, so code that needs the list's layout manager must wait for that pass.
     */
    public void init(Context context, int columnCount) {
        if (context instanceof Activity) {
            ivBack.setOnClickListener(v -> ((Activity) context).finish());
        }
        multiColumnAdapter = new MultiColumnAdapter();

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reading the height here rather than in init gives the real measured size; before
                // layout it would be 0, and the adapter would receive 0 as its total height.
                rvContainerHeight = rvMultiColumn.getHeight();
                multiColumnAdapter.setTotalHeight(rvContainerHeight);
                rvMultiColumn.setAdapter(multiColumnAdapter);
                // Items are laid out in as many vertical spans as init's columnCount argument.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, RecyclerView.VERTICAL);
                rvMultiColumn.setLayoutManager(layoutManager);
                //全屏显示时对列表对齐的处理
                attachToScreen(false);

                // The cast relies on the list still using its default item animator. Turning off
                // change animations stops items from cross-fading when they are redrawn in place
                // after a data change.
                DefaultItemAnimator animator = (DefaultItemAnimator) rvMultiColumn.getItemAnimator();
                animator.setSupportsChangeAnimations(false);

                // Removing the listener makes this setup run once; otherwise every later layout
                // would build a new layout manager and set the adapter again.
                rootView.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Returns 0 before init has created the adapter, otherwise the adapter's value.
     */
    public int getDefaultItemHeight() {
        if (multiColumnAdapter == null) return 0;
        return multiColumnAdapter.getDefaultItemHeight();
    }

    //全屏显示时对列表对齐的处理
    private void attachToScreen(boolean fullScreen) {
        if (fullScreen) {
            // The snapper aligns the list to item edges after a fling, and registering it as the
            // fling listener lets it take over fling handling.
            MultiColumnSnapper snapHelper = new MultiColumnSnapper();
            //如果在全屏下
            snapHelper.attachToRecyclerView(rvMultiColumn);
            rvMultiColumn.setOnFlingListener(snapHelper);
        }
    }

    /**
     * Needs at least five cycles: a null or shorter list leaves all labels as they are, and
     * entries past the fifth are ignored. Entry i labels button i, so index 0 labels the first
     * button.
     */
    public void resetCycleButtonName(ArrayList<PbCycleBean> mViewCycleList) {
        if (mViewCycleList == null || mViewCycleList.size() < 5) {
            return;
        }
        mul_rb_zero_rb.setText(mViewCycleList.get(0).viewTypeString);
        mul_rb_first_rb.setText(mViewCycleList.get(1).viewTypeString);
        mul_rb_second_rb.setText(mViewCycleList.get(2).viewTypeString);
        mul_rb_third_rb.setText(mViewCycleList.get(3).viewTypeString);
        mul_rb_fourth_rb.setText(mViewCycleList.get(4).viewTypeString);
    }

    public void setScaleIconVisibility(boolean hideIcon) {
        if (hideIcon) {
            iv_multi_kline_shrink.setVisibility(View.GONE);
            iv_multi_kline_scale.setVisibility(View.GONE);
        } else {
            iv_multi_kline_shrink.setVisibility(View.VISIBLE);
            iv_multi_kline_scale.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onThemeChanged() {
        // Recolors the container background, then walks its children so themed views pick up the
        // new colors. The radio buttons get a fresh color state list and the adapter rebinds every
        // item, which needs the adapter that init creates.
        View mContainerView = findViewById(R.id.ll_background_self_multi);
        PbThemeManager.getInstance().setBackgroundColor(mContainerView, "c_24_4");
        PbViewTools.traversalViewTheme((ViewGroup) mContainerView);
        initViewColors();
        multiColumnAdapter.notifyDataSetChanged();
    }

    /**
     * Each call adds another touch listener and another scroll listener, so two calls deliver each
     * tap to both listeners.
     */
    public void setonTapClickListener(Context context, OnSingleTapListener listener) {
        rvMultiColumn.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            final GestureDetector gd;

            {
                GestureDetector.SimpleOnGestureListener simpleListener = new GestureDetector.SimpleOnGestureListener() {
                    private int getItemPosition(MotionEvent event) {
                        // A touch in a gap between items gives no child and returns -1; a child
                        // with no adapter position also yields a negative value.
                        View childView = rvMultiColumn.findChildViewUnder(event.getX(), event.getY());
                        if (childView == null) return -1;
                        return rvMultiColumn.getChildAdapterPosition(childView);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        try {
                            int position = getItemPosition(e);
                            if (position < 0) return false;
                            return listener.onTapped(position);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return false;
                    }
                };
                gd = new GestureDetector(context, simpleListener);
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every event passes through the detector so it sees the full down-and-up sequence
                // it needs to recognise a tap; the list intercepts the event only when the
                // detector returns true.
                return gd.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                gd.onTouchEvent(e);
            }
        });
        rvMultiColumn.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //记录列表是否处于静止状态
                isListIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    //绑定控件标签
    @Override
    protected void assignViews(View rootView) {
        // Each lookup depends on the layout from getViewResId. initViewColors runs last because it
        // needs all five radio buttons assigned.
        ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        rvMultiColumn = (RecyclerView) findViewById(R.id.rv_multicolumn);
        tvMiddleName = (TextView) findViewById(R.id.tv_public_head_middle_name);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshing_container);
        tvNoSelfStock = (TextView) findViewById(R.id.tv_no_selfstock);
        closeIndex = (ImageView) findViewById(R.id.iv_multi_close_subindex);
        showIndex = (ImageView) findViewById(R.id.iv_multi_show_subindex);

        mRgTrendKline = (RadioGroup) findViewById(R.id.mul_rg_trend_kline);//分时K线功能图标显示
        mul_rb_zero_rb = (RadioButton) findViewById(R.id.mul_rb_fenshi);//分时
        mul_rb_first_rb = (RadioButton) findViewById(R.id.mul_rb_ri_kline);//日K
        mul_rb_second_rb = (RadioButton) findViewById(R.id.mul_rb_minute_kline);//1分钟K
        mul_rb_third_rb = (RadioButton) findViewById(R.id.mul_rb_five_minute_kline);//5分钟k
        mul_rb_fourth_rb = (RadioButton) findViewById(R.id.mul_rb_fifteen_minute_kline);//15分钟K

        multi_cycle_setting = (ImageView) findViewById(R.id.multi_cycle_setting);
        iv_multi_kline_scale = (ImageView) findViewById(R.id.iv_multi_kline_scale);//K线图放大缩小的调节
        iv_multi_kline_shrink = (ImageView) findViewById(R.id.iv_multi_kline_shrink);//K线图放大缩小的调节

        initViewColors();
    }

    private void initViewColors() {
        ColorStateList colorStateList = PbThemeManager.getInstance().createColorStateList();
        mul_rb_zero_rb.setTextColor(colorStateList);
        mul_rb_first_rb.setTextColor(colorStateList);
        mul_rb_second_rb.setTextColor(colorStateList);
        mul_rb_third_rb.setTextColor(colorStateList);
        mul_rb_fourth_rb.setTextColor(colorStateList);
    }

    public void hasSelfStock(boolean hasStock) {
        // The label is shown when hasStock is true. Otherwise it is set to GONE, so it takes no
        // space.
        int visibility = hasStock ? View.VISIBLE : View.GONE;
        tvNoSelfStock.setVisibility(visibility);
    }

    /**
     * Returns {start, end}. Example: first visible positions {3, 4} give start 2, and last visible
     * {7, 8} give end 9. The end is capped at the current item count.
     */
    public int[] getVisibleItemsPositions() {
        //控件可见的item是从零开始的，如果全部显示，则会是0到N-1。需要加载的范围如果从零开始的话，
        //需要改为1到N，因此加载的起始position需要-1，终点需要+1，表示向上向下各增加一个item。
        int[] result = new int[2];
        // Only span 0's first visible position is used. Subtracting one adds an item above, and
        // max keeps the start at 0 when the top item is visible. This needs the staggered layout
        // manager that init's layout callback installs.
        result[0] = Math.max(0, ((StaggeredGridLayoutManager) rvMultiColumn.getLayoutManager()).findFirstVisibleItemPositions(null)[0] - 1);
        int[]lastVisibleItem=((StaggeredGridLayoutManager)rvMultiColumn.getLayoutManager()).findLastVisibleItemPositions(null);
        // Sorting moves the largest last-visible position across spans to the end, so the range
        // reaches the span that goes furthest down. Example: spans report {8, 6}, which sorts to
        // {6, 8}; 8 + 1 gives 9, but with only 8 items min caps the end at 8.
        Arrays.sort(lastVisibleItem);
        result[1] = Math.min(lastVisibleItem[lastVisibleItem.length - 1] + 1, rvMultiColumn.getLayoutManager().getItemCount());
        return result;
    }

    @Override
    protected void onFinishInstantiate() {
        // Runs after the views are assigned. It shows the back button and the title and colors the
        // refresh spinner from the theme.
        super.onFinishInstantiate();
        ivBack.setVisibility(View.VISIBLE);
        tvMiddleName.setText(R.string.IDS_GU_COLUMN);
        tvMiddleName.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeColors(PbThemeManager.getInstance().getColorById("c_1_1"));
    }
}
