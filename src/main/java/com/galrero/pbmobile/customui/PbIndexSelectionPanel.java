/*
 * Panel that lists the selected sub-chart indexes from an IPAbsIndexData in a ListView and lets
 * the user pick one, open the indicator settings screen or close the panel. Each of these actions
 * is passed on to the listener set through setViewOnClickListener. The panel's height is sized for
 * at most getCountInLayout rows. Once the adapter holds that many items, up and down arrows
 * appear, are updated whenever scrolling stops, and get their own room in getTotalHeight.
 * updateData and setSelection keep the adapter's contents, its selection and the scroll position
 * current.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.index.IPAbsIndexData;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.settings.PbIndicatorSettingActivity;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbIndexSelectionPanel extends LinearLayout {
    /**
     * 股票技术指标的个数
     */
    static final int STOCK_LIST_INDEX_NUM = 5;
    /**
     * Landscape capacity, used whatever the value of isForOption.
     */
    static final int STOCK_LIST_INDEX_NUM_LAND = 5;
    /**
     * 期货技术指标的个数
     */
    static final int FUTURE_LIST_INDEX_NUM = 7;
    protected Context mContext;
    View mView;
    ImageView pb_detail_kline_uparrow;
    ImageView pb_detail_kline_downarrow;
    TextView indicator_setting_go_setting_tv;
    TextView indicator_setting_close_tv;
    /**
     * 显示副图的listview
     */
    ListView subIndexListView;
    /**
     * 面板宽度，dp值
     */
    int widthInDp = 60;
    /**
     * 上箭头高度，dp值
     */
    int upArrowInDp = 10;
    /**
     * 下箭头高度，dp值
     */
    int downArrowInDp = 10;
    /**
     * Defaults to true, and the AttributeSet constructor keeps that value; in portrait it selects
     * the larger row capacity.
     */
    boolean isForOption = true;
    /**
     * 是否是竖屏
     */
    boolean isPortrait;
    View.OnClickListener itemClickListener;
    SubIndexSelectionAdapter adapter;
    /**
     * Null when the AttributeSet constructor is used or when null is passed; the list then starts
     * empty and updateData does nothing.
     */
    private IPAbsIndexData ipIndexData;
    /**
     * @param context 上下文
     * @param data    副图对象
     */
    public PbIndexSelectionPanel(Context context, IPAbsIndexData data, boolean isForOption) {
        this(context, data, isForOption, true);
    }

    /**
     * @param context       上下文
     * @param data          副图对象
     * @param isForOption   股票 false ，期权 true
     * @param isPortraitori 横竖屏
     */
    public PbIndexSelectionPanel(Context context, IPAbsIndexData data, boolean isForOption, boolean isPortraitori) {
        super(context);
        mContext = context;
        ipIndexData = data;
        this.isForOption = isForOption;
        isPortrait = isPortraitori;
        initView();
    }


    /**
     * isPortrait stays false here, so getCountInLayout returns the landscape capacity.
     */
    public PbIndexSelectionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Passing false leaves the settings entry's visibility unchanged. INVISIBLE is used rather
     * than GONE, so the entry's space stays reserved.
     */
    public void hideSetting(boolean isHidden) {
        if (isHidden) {
            if (indicator_setting_go_setting_tv != null) {
                indicator_setting_go_setting_tv.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Adds the header and bottom-bar dimensions, the arrow heights when the list is full, and the
     * visible rows, capped at the layout capacity. Example: a portrait panel with isForOption
     * false (capacity 5), 7 indexes and 40 px rows gives both dimensions plus dp2px(20) plus 5 ×
     * 40 = 200 px.
     */
    public int getTotalHeight() {
        int height = 0;
        height = getContext().getResources().getDimensionPixelSize(R.dimen.pb_kline_index_setting_height) + getContext().getResources().getDimensionPixelSize(R.dimen.pb_kline_index_setting_bottom_height);
        // 显示满了，需要加上上下按钮的高度
        if (!isIndexsNotFull()) {
            height += PbDisplayUtils.dp2px(mContext, upArrowInDp + downArrowInDp);
        }

        int min = Math.min(getCountInLayout(), adapter.getCount());
        int itemHeight = adapter.getItemHeight();
        height += min * itemHeight;
        return height;
    }

    /**
     * Fixed width: widthInDp (60 dp) converted to pixels, whatever the content.
     */
    public int getTotalWidth() {
        return PbDisplayUtils.dp2px(mContext, widthInDp);
    }

    public void setViewOnClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void initView() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the view has no layout params until addView below assigns
        // default ones; reading them before addView would give null.
        mView = mLayoutInflater.inflate(R.layout.pb_kline_index_selection_panel, null);
        initViewColors();
        this.addView(mView);
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mView.setLayoutParams(layoutParams);
        /**
         * 上下箭头
         */
        pb_detail_kline_uparrow = mView.findViewById(R.id.pb_detail_kline_uparrow);
        pb_detail_kline_downarrow = mView.findViewById(R.id.pb_detail_kline_downarrow);
        /**
         * 底部设置入口，关闭按钮
         */
        indicator_setting_go_setting_tv = mView.findViewById(R.id.indicator_setting_go_setting_tv);
        indicator_setting_close_tv = mView.findViewById(R.id.indicator_setting_close_tv);
        // The cast needs the panel to be created with an Activity context, because the settings
        // screen is started for a result with request code 100. The click is then passed on to the
        // listener.
        indicator_setting_go_setting_tv.setOnClickListener(v -> {
            Activity context = (Activity) getContext();
            Intent intent = new Intent(getContext(), PbIndicatorSettingActivity.class);
            context.startActivityForResult(intent, 100);
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        });

        indicator_setting_close_tv.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        });
        subIndexListView = mView.findViewById(R.id.pb_qihuo_landscape_right_subIndexList);
        // The adapter starts with whatever list getSelectedIndexes returns; updateAdatper later
        // hands it a fresh one.
        ArrayList<PbIndexBean> subIndexFiles = ipIndexData != null ? ipIndexData.getSelectedIndexes() : new ArrayList<>();
        adapter = new SubIndexSelectionAdapter(this.getContext(), subIndexFiles);
        subIndexListView.setAdapter(adapter);
        // The position is written to both the adapter and ipIndexData before the rows are redrawn
        // and the click is passed on.
        subIndexListView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelection(position);
            ipIndexData.setSelectedPosition(position);
            adapter.notifyDataSetInvalidated();
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        });

        // Arrows are refreshed only when scrolling settles, not on every scroll frame.
        subIndexListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    setArrowVisibility();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Runs before the list has laid out any children, so with a full list the up arrow starts
        // INVISIBLE because no first child exists yet.
        setArrowVisibility();
        this.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
        });
    }

    /**
     * 初始化控件颜色
     */
    private void initViewColors() {
        mView.findViewById(R.id.ll_kline_radiobutton_right_panel).setBackground(
                PbThemeManager.getInstance().createBackgroundRectShape(
                        3.0F, "c_4_1", "c_5_18"
                )
        );
    }


    /**
     * When the list is not full the arrows are GONE and take no space, which matches
     * getTotalHeight adding arrow heights only for a full list. When the list is full, hidden
     * arrows are INVISIBLE so their space stays reserved.
     */
    private void setArrowVisibility() {
        if (isIndexsNotFull()) {
            pb_detail_kline_downarrow.setVisibility(View.GONE);
            pb_detail_kline_uparrow.setVisibility(View.GONE);
        } else {
            // 第一项是否完全可见
            if (subIndexListView.getFirstVisiblePosition() == 0) {
                View firstChild = subIndexListView.getChildAt(0);
                if (firstChild == null) {
                    pb_detail_kline_uparrow.setVisibility(View.INVISIBLE);
                } else {
                    // A negative top means the first row is partly scrolled above the list, so
                    // there is content to scroll back up to.
                    int top = firstChild.getTop();
                    // 第一项目
                    if (top >= 0) {
                        pb_detail_kline_uparrow.setVisibility(View.INVISIBLE);
                    } else {
                        pb_detail_kline_uparrow.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                pb_detail_kline_uparrow.setVisibility(View.VISIBLE);
            }
            // 显示最后一条指标线或者已经划到最后一条
            if (isLastItemVisible(subIndexListView)) {
                pb_detail_kline_downarrow.setVisibility(View.INVISIBLE);
            } else {
                pb_detail_kline_downarrow.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean isLastItemVisible(ListView listView) {
        boolean ret = false;
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return ret;
        }
        if (adapter.isEmpty()) {
            return ret;
        }
        final int totalItemCount = adapter.getCount();
        int lastVisibleItem = listView.getLastVisiblePosition();
        // Only the last position can count as the end. Example: 9 items, last visible
        // position 8: 8 >= 8, so the child's bottom is checked.
        if (lastVisibleItem >= totalItemCount - 1) {
            // Converts the adapter position to a child index by subtracting the first visible
            // position, then clamps it to the last child. Example: first visible 4 and last
            // visible 8 give child 4.
            int lastItemIndex = Math.min(lastVisibleItem - listView.getFirstVisiblePosition(), listView.getChildCount() - 1);
            View lastChild = listView.getChildAt(lastItemIndex);
            if (lastChild != null) {
                PbLog.d("onflingscroll", " last child bottom:" + lastChild.getBottom() + " top:" + lastChild.getTop());
                PbLog.d("onflingscroll", " list view bottom:" + listView.getBottom() + " top:" + listView.getTop());

                // Child coordinates are relative to the list, so the row is fully shown when its
                // bottom does not exceed the list's height (bottom minus top).
                if (lastChild.getBottom() <= listView.getBottom() - listView.getTop()) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * Only the adapter's selection changes here; ipIndexData keeps its stored position. The scroll
     * is posted to the list's message queue, so it runs after this call and after the invalidation
     * it requests.
     */
    public void setSelection(int id) {
        adapter.setSelection(id);
        adapter.notifyDataSetInvalidated();
        subIndexListView.post(() -> {
            subIndexListView.smoothScrollToPosition(id);
        });
    }

    public void setListViewHeight(int listViewHeight) {
        if (adapter != null) {
            adapter.setListViewHeight(listViewHeight);
        }
    }

    public void updateData() {
        updateAdatper();
    }

    /**
     * Reloads the selected indexes and recomputes the arrows, because the new count may cross the
     * capacity in either direction.
     */
    private void updateAdatper() {
        if (adapter != null && ipIndexData != null) {
            adapter.setDatas(ipIndexData.getSelectedIndexes());
            adapter.notifyDataSetChanged();
            setArrowVisibility();
        }
    }

    /**
     * Landscape always gives STOCK_LIST_INDEX_NUM_LAND (5); portrait gives 5 when isForOption is
     * false and 7 when it is true.
     */
    private int getCountInLayout() {
        if (!isPortrait) {
            return STOCK_LIST_INDEX_NUM_LAND;
        }
        if (!isForOption) {
            return STOCK_LIST_INDEX_NUM;
        }
        return FUTURE_LIST_INDEX_NUM;
    }

    /**
     * 指标数量不足以填满列表
     */
    public boolean isIndexsNotFull() {
        // With no adapter the list counts as not full. Otherwise a count equal to the capacity
        // counts as full: with capacity 5 and 5 items, 5 < 5 is false, so the arrows show.
        if (adapter == null) {
            return true;
        }
        int count = adapter.getCount();
        return count < getCountInLayout() ? true : false;
    }
}
