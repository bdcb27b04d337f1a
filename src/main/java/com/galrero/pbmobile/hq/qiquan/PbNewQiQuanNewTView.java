/*
 * Shows a three-column scrolling table of option quotes: a left and a right list of stock records
 * with a middle column between them, all held in a PbTScrollTableView and fed by a
 * PbTScrollTableAdapter whose data comes from an IPQiQuanData source. Construction inflates the
 * layout and builds mirrored column titles. It also creates the adapter with its click handlers
 * and attaches one shared scroll listener to all three lists. That listener records the first
 * visible row, the visible count and the scroll state in fields that updateHQPushData and
 * changeView read, so quote pushes redraw only visible rows and only while nothing scrolls. Taps
 * and long presses share one time-based throttle.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.scrolltable.PbTScrollTableView;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.pbmobile.hq.views.PbSwipeRefreshLayout;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbNewQiQuanNewTView extends PbLinearlayout {
    
    protected Context mContext;
    private PbHQBaseFragment mFrag;
    private View mView;
    private Handler mHandler;
    private DisplayMetrics mScreenSize;
    /**
     * Last scroll state reported by whichever of the three lists moved most recently; push
     * refreshes compare it with SCROLL_STATE_IDLE.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    private IPQiQuanData mIPQiQuanData;

    public PbTScrollTableView mTScrollTableView;
    
    private PbTScrollTableAdapter mAdapter;
    /**
     * Written by onScrolled of the list that scrolled last. They stay 0 until the first scroll, so
     * before that updateHQPushData visits no rows and changeView reports the range 0 to 0.
     */
    int firstVisiblesItems, visibleItemCount, total;
    /**
     * A single instance is attached to the left, middle and right lists (see listens), so all
     * three write the same shared position fields.
     */
    RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        boolean isLastPos = false;//是否到底部了
        boolean isRealLastPos = false;//是否绝对到底部了，即没有空白

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // getChildCount counts laid-out children, which can include partly visible rows at
            // either edge.
            visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            total = recyclerView.getLayoutManager().getItemCount();
            if (manager instanceof StaggeredGridLayoutManager) {
                // Reads only the first two spans' positions, so this branch expects a staggered
                // grid of at least two spans.
                int[] mTmpFirstVisiblePositions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
                firstVisiblesItems = Math.min(mTmpFirstVisiblePositions[0], mTmpFirstVisiblePositions[1]);
            } else {
                // Any layout manager that is not staggered reaches this cast, so it must be a
                // LinearLayoutManager.
                firstVisiblesItems = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            }
            //这个不到底返回false, 否则true
            if (visibleItemCount + firstVisiblesItems > total - 3) {
                isLastPos = true;
            } else {
                isLastPos = false;
            }
            isRealLastPos = visibleItemCount + firstVisiblesItems < total ? false : true;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibles = firstVisiblesItems;
            int visible = visibleItemCount;
            // Stored before any other work so updateHQPushData sees dragging or settling as soon
            // as it starts.
            mScrollState = newState;
            // While one list moves, the listener is detached from the other two, so their scroll
            // callbacks cannot overwrite the shared position fields with their own values.
            if (recyclerView.getId() == R.id.listview_left) {
                mTScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
                mTScrollTableView.getMiddleListView().removeOnScrollListener(scrollChangeListener);
            } else if (recyclerView.getId() == R.id.listview_right) {
                mTScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
                mTScrollTableView.getMiddleListView().removeOnScrollListener(scrollChangeListener);
            } else {
                mTScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
                mTScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
            }
            // Once idle, the listener is reattached to the other two lists and the visible range
            // is reported; e.g. first row 12 and 8 visible gives the range 12 to 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (recyclerView.getId() == R.id.listview_left) {
                    mTScrollTableView.getRightListView().addOnScrollListener(scrollChangeListener);
                    mTScrollTableView.getMiddleListView().addOnScrollListener(scrollChangeListener);
                } else if (recyclerView.getId() == R.id.listview_right) {
                    mTScrollTableView.getLeftListView().addOnScrollListener(scrollChangeListener);
                    mTScrollTableView.getMiddleListView().addOnScrollListener(scrollChangeListener);
                } else {
                    mTScrollTableView.getLeftListView().addOnScrollListener(scrollChangeListener);
                    mTScrollTableView.getRightListView().addOnScrollListener(scrollChangeListener);
                }
                if (mIPQiQuanData != null) {
                    mIPQiQuanData.onListScrollChanged(firstVisiblesItems, firstVisiblesItems + visibleItemCount);
                }

            } else { // 滚动中不刷新行情
                if (recyclerView.getId() == R.id.listview_left) {
                    mTScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
                    mTScrollTableView.getMiddleListView().removeOnScrollListener(scrollChangeListener);
                } else if (recyclerView.getId() == R.id.listview_right) {
                    mTScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
                    mTScrollTableView.getMiddleListView().removeOnScrollListener(scrollChangeListener);
                } else {
                    mTScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
                    mTScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
                }
            }
        }
    };

    // 上次点击的时间，用于过滤1000ms内的重复点击
    private long clickInterval = 0;

    /**
     * When set, row taps hand the tapped record to this listener instead of opening the quote
     * screen through jumpToRecordHq.
     */
    private OnTviewListener onTViewItemClickListener;

    /**
     * initData must run before initView because setAdapterItemParam reads mScreenSize. Sizing and
     * the refresh come after initView because setUpScrollView is what creates mAdapter.
     */
    public PbNewQiQuanNewTView(Context context, Handler handler, IPQiQuanData ipQiQuanData, PbHQBaseFragment frag) {
        super(context);
        mContext = context;
        mHandler = handler;
        mIPQiQuanData = ipQiQuanData;
        mFrag = frag;

        initData();
        initView(context);

        PbViewTools.traversalViewTheme((ViewGroup) mView);
        if (mAdapter != null){
            setAdapterItemParam();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void initViewColors() {

    }

    /**
     * Re-applies theme colours and recomputes item widths, since elder style changes the number of
     * columns that fit on screen.
     */
    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        if (mAdapter != null){
            setAdapterItemParam();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the table back to its origin, then hands the adapter both record lists, the title
     * settings and the position from getPZPosition. mIPQiQuanData must be non-null here.
     */
    public synchronized void updateData() {

        if (mTScrollTableView != null) {
            mTScrollTableView.scrollToOrigin();
        }
        if (mAdapter != null) {
            mAdapter.setData(mIPQiQuanData.getQiQuanUpData(), mIPQiQuanData.getQiQuanDownData(), mIPQiQuanData.getTitleSetting(), mIPQiQuanData.getPZPosition());
        }
    }

    /**
     * Redraws every row from the adapter's current data without fetching new lists.
     */
    public void refreshCcData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Refreshes only rows from the first visible one up to the end of the visible range; e.g.
     * first 10, visible 6 and 14 items gives rows 10 to 13. mAdapter must exist. With isRight
     * false it matches pushed codes to rows; with isRight true it redraws every visible row
     * without reading markets.
     */
    public void updateHQPushData(final ArrayList<PbCodeInfo> markets, boolean isRight) {
        // findFirstVisibleItemPosition can report -1 when no row is laid out, so the start is
        // clamped to 0.
        int tmpFirstVisiblesItems = Math.max(firstVisiblesItems, 0);
        int realLastVisiablePos = Math.min(tmpFirstVisiblesItems + visibleItemCount, mAdapter.getItemCount());
        for (int i = tmpFirstVisiblesItems; i < realLastVisiablePos; i++) {
            PbStockRecord leftStock = mAdapter.getLeftData().get(i);
            PbStockRecord rightStock = mAdapter.getRightData().get(i);
            // A row is skipped when either side has no record, even if the other side matches a
            // pushed code.
            if (leftStock == null || rightStock == null) {
                continue;
            }
            if (!isRight) {// 左侧
                // A null list or any scrolling ends the whole call at once, so nothing is redrawn
                // during a scroll.
                if (markets != null && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Walks backwards so that markets.remove(m) never shifts entries that have not
                    // been checked yet.
                    for (int m = markets.size() - 1; m >= 0; m--) {
                        PbCodeInfo info = markets.get(m);
                        if (info == null) {
                            continue;
                        }
                        // A code matches on MarketID and a case-insensitive ContractID. A left
                        // match redraws the middle and left cells, and a right match redraws the
                        // middle and right cells. The break means a row gets at most one match per
                        // call.
                        if (info.MarketID == leftStock.MarketID && info.ContractID.equalsIgnoreCase(leftStock.ContractID)) {
                            mAdapter.getMiddleAdaptr().notifyItemChanged(i);
                            mAdapter.getLeftAdapter().notifyItemChanged(i);
                            markets.remove(m);
                            break;
                        } else if (info.MarketID == rightStock.MarketID && info.ContractID.equalsIgnoreCase(rightStock.ContractID)) {
                            mAdapter.getMiddleAdaptr().notifyItemChanged(i);
                            mAdapter.getRigthAdaptr().notifyItemChanged(i);
                            markets.remove(m);
                            break;
                        }
                    }
                    // Matched codes are consumed from the caller's list, so the scan moves to the
                    // next row while codes remain and stops once all are used.
                    if (markets != null && markets.size() > 0) {
                        continue;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                // In this mode a scroll in progress ends the call at the first row it checks.
                if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                mAdapter.getRigthAdaptr().notifyItemChanged(i);
                mAdapter.getLeftAdapter().notifyItemChanged(i);
                mAdapter.getMiddleAdaptr().notifyItemChanged(i);
            }
        }
    }

    /**
     * Rebuilds the titles and replaces mAdapter with a new instance, then resizes its items; the
     * scroll listener is re-registered along the way.
     */
    public void refreshTitleSetting() {
        setUpScrollView();
        setAdapterItemParam();
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root loses its own layout params;
        // MATCH_PARENT is therefore set explicitly before adding it.
        mView = LayoutInflater.from(context).inflate(R.layout.pb_new_qiquan_single_view_tview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        addView(mView);
        setUpScrollView();
        // The middle column's sort order is stored under key 2. The click handler below reads and
        // writes the same key.
        boolean isMarketAcending = mIPQiQuanData.getQiQuanAscendOrder(2);
        mTScrollTableView.setMiddleTitle(null, isMarketAcending);
        mTScrollTableView.setMiddleTitleClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the order currently shown in the middle title, saves it, re-sorts the
                // source data, then updateData pushes the re-sorted lists and scrolls back to the
                // origin.
                if (mTScrollTableView.getMiddleTitleAscendOrder()) {
                    mTScrollTableView.setMiddleTitle(null, false);
                    mIPQiQuanData.setQiQuanAscendOrder(false, 2);
                    mIPQiQuanData.changeDataViaAscendOrder(false, 2);
                } else {
                    mTScrollTableView.setMiddleTitle(null, true);
                    mIPQiQuanData.setQiQuanAscendOrder(true, 2);
                    mIPQiQuanData.changeDataViaAscendOrder(true, 2);
                }
                updateData();
            }
        });

    }

    /**
     * Does nothing if the table or its refresh layout is missing.
     */
    public void setOnRefreshListener(PbSwipeRefreshLayout.PbRefreshListener listener) {
        if (mTScrollTableView != null && mTScrollTableView.getPbSwipeRefreshLayout() != null) {
            mTScrollTableView.getPbSwipeRefreshLayout().setOnRefreshListener(listener);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (mTScrollTableView != null && mTScrollTableView.getPbSwipeRefreshLayout() != null) {
            mTScrollTableView.getPbSwipeRefreshLayout().setRefreshing(refreshing);
        }
    }

    /**
     * Can run more than once (see refreshTitleSetting). The old titles are cleared first so
     * repeated calls do not append duplicate headers.
     */
    private void setUpScrollView() {
        mTScrollTableView = (PbTScrollTableView) mView.findViewById(R.id.scrolltable);
        mTScrollTableView.clearLeftTitleView();
        mTScrollTableView.clearRightTitleView();
        mTScrollTableView.scrollToOrigin();
        ArrayList<PbMyTitleSetting> listItems = mIPQiQuanData.getTitleSetting();
        if (listItems != null) {
            // Left titles are added in reverse order so the two sides mirror each other around the
            // middle; settings A, B, C are added as C, B, A on the left and A, B, C on the right.
            for (int i = listItems.size() - 1; i >= 0; i--) {
                //建立左侧几个标题
                PbAutoScaleTextView textView = new PbAutoScaleTextView(mContext);
                textView.setTextColor(getContext().getResources().getColor(R.color.pb_color15));
                // The dimension is cut to whole pixels by the int cast before it is stored as a
                // float.
                float pbUITextSize = (int) mContext.getResources()
                        .getDimension(R.dimen.pb_xxh_font33);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pbUITextSize);
                textView.setInitTextSize(pbUITextSize);

                textView.setPadding(2, 0, 2, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setText(listItems.get(i).name);
                textView.setLines(1);
                textView.setPbTextElderSize(getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font));
                textView.setPbTextSize(getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font));
                mTScrollTableView.addLeftTitleView(textView);
            }
            for (int i = 0; i < listItems.size(); i++) {
                //建立右侧几个标题
                PbAutoScaleTextView textView = new PbAutoScaleTextView(mContext);
                textView.setTextColor(getContext().getResources().getColor(R.color.pb_color15));
                float pbUITextSize = (int) mContext.getResources()
                        .getDimension(R.dimen.pb_xxh_font33);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pbUITextSize);
                textView.setInitTextSize(pbUITextSize);

                textView.setPadding(2, 0, 2, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setText(listItems.get(i).name);
                textView.setLines(1);
                textView.setPbTextElderSize(getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font));
                textView.setPbTextSize(getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font));
                mTScrollTableView.addRightTitleView(textView);
            }
        }

        // Three click handlers are passed. The first serves left-column rows and the third serves
        // right-column rows, as their use of getLeftData and getRightData shows. The second
        // ignores both taps and long presses.
        mAdapter = new PbTScrollTableAdapter(mContext, mTScrollTableView, new PbCommonViewHolder.onItemCommonClickListener() {

            @Override
            public void onItemClickListener(int position) {
                if (onTViewItemClickListener != null) {
                    // Shares the timestamp with long presses and jumpToRecordHq, so a tap less
                    // than a second after any accepted or rejected click is dropped.
                    if (filterFastClick(1000)) {
                        return;
                    }
                    // The position is bounds-checked against the left list, so a stale position
                    // after a data change is ignored.
                    if (position >= 0 && position < mAdapter.getLeftData().size()) {
                        onTViewItemClickListener.onItemClickListener(mAdapter.getLeftData().get(position));
                    }
                } else {
                    // This path is throttled inside jumpToRecordHq instead of here.
                    jumpToRecordHq((ArrayList) mAdapter.getLeftData(), position);
                }
            }

            @Override
            public void onItemLongClickListener(int position, View itemview) {
                if (mIPQiQuanData == null) {
                    return;
                }
                // Only the identifying fields are copied into a new PbCodeInfo. If no record
                // exists at the position, an empty PbCodeInfo is still passed to the menu.
                if (!filterFastClick(1000)) {
                    PbCodeInfo rInfo = new PbCodeInfo();
                    PbStockRecord record = mAdapter.getItem(position, true);
                    if (record != null) {
                        rInfo.MarketID = record.MarketID;
                        rInfo.ContractName = record.ContractName;
                        rInfo.ContractID = record.ContractID;
                        rInfo.ExchContractID = record.ExchContractID;
                        rInfo.GroupOffset = record.GroupOffset;
                        rInfo.GroupFlag = record.GroupFlag;
                    }
                    mIPQiQuanData.qiquanViewItemLongClickMenu(rInfo, itemview, null);
                }
            }

        }, new PbCommonViewHolder.onItemCommonClickListener() {
            @Override
            public void onItemClickListener(int position) {

            }

            @Override
            public void onItemLongClickListener(int position, View itemview) {

            }
        }, new PbCommonViewHolder.onItemCommonClickListener() {

            @Override
            public void onItemClickListener(int position) {
                if (onTViewItemClickListener != null) {
                    if (filterFastClick(1000)) {
                        return;
                    }
                    if (position >= 0 && position < mAdapter.getRightData().size()) {
                        onTViewItemClickListener.onItemClickListener(mAdapter.getRightData().get(position));
                    }
                } else {
                    jumpToRecordHq((ArrayList) mAdapter.getRightData(), position);
                }
            }

            @Override
            public void onItemLongClickListener(int position, View itemview) {
                if (mIPQiQuanData != null) {
                    if (!filterFastClick(1000)) {
                        PbCodeInfo rInfo = new PbCodeInfo();
                        PbStockRecord record = mAdapter.getItem(position, false);
                        if (record != null) {
                            rInfo.MarketID = record.MarketID;
                            rInfo.ContractName = record.ContractName;
                            rInfo.ContractID = record.ContractID;
                            rInfo.ExchContractID = record.ExchContractID;
                            rInfo.GroupOffset = record.GroupOffset;
                            rInfo.GroupFlag = record.GroupFlag;
                        }
                        mIPQiQuanData.qiquanViewItemLongClickMenu(rInfo, itemview, null);
                    }
                }
            }
        });
        // The sub-adapters are passed as left, right, middle, then the left and right indicator
        // adapters.
        mTScrollTableView.setAdapter(mAdapter.getLeftAdapter(), mAdapter.getRigthAdaptr(), mAdapter.getMiddleAdaptr(), mAdapter.getLeftIndicateAdapter(), mAdapter.getRightIndicateAdapter());
        listens();
    }

    /**
     * Each list's listener is removed before it is added. RecyclerView keeps every added listener,
     * so repeated setUpScrollView calls would otherwise register it twice on the same list.
     */
    private void listens() {
        mTScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
        mTScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
        mTScrollTableView.getMiddleListView().removeOnScrollListener(scrollChangeListener);
        mTScrollTableView.getRightListView().addOnScrollListener(scrollChangeListener);
        mTScrollTableView.getLeftListView().addOnScrollListener(scrollChangeListener);
        mTScrollTableView.getMiddleListView().addOnScrollListener(scrollChangeListener);
    }

    /**
     * Reports the last recorded visible range to the data source without waiting for a new scroll.
     */
    public void changeView() {
        if (mIPQiQuanData != null) {
            mIPQiQuanData.onListScrollChanged(firstVisiblesItems, firstVisiblesItems + visibleItemCount);
        }
    }

    /**
     * Returns true when the click should be dropped. The timestamp is updated on every call, even
     * a rejected one; clicks at 0, 600 and 1700 ms give accept, reject (600 < 1000) and accept
     * (1100 since the rejected one).
     */
    private boolean filterFastClick(long interval) {
        long clickTime = System.currentTimeMillis();
        long timeSpan = clickTime - clickInterval;
        clickInterval = clickTime;
        PbLog.d("onclick", " on click item. time span:" + timeSpan);
        if (timeSpan < interval) {
            return true;
        }
        return false;
    }

    private void jumpToRecordHq(ArrayList<PbStockRecord> records, int position) {
        if (!filterFastClick(1000)) {
            PbLog.d("onclick", " on click item. position:" + position);
            // A null list or an out-of-range position ends the call, but the throttle timestamp
            // has already been updated.
            if (records == null || position >= records.size() || position < 0) {
                return;
            }
            PbStockRecord record = records.get(position);
            // Rows with market 0 or an empty ContractID are not opened.
            if (record.MarketID == 0 || TextUtils.isEmpty(record.ContractID)) {
                return;
            }
            // The global stock array is replaced with the whole column in row order, so the
            // stockindex extra equals the record's index in that array.
            PbGlobalData.getInstance().mCurrentStockArray.clear();
            ArrayList<PbNameTableItem> mMarketValueArray = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                PbStockRecord stockRecord = records.get(i);
                PbNameTableItem item = new PbNameTableItem();
                item.MarketID = stockRecord.MarketID;
                item.ContractID = stockRecord.ContractID;
                item.GroupFlag = stockRecord.GroupFlag;
                mMarketValueArray.add(item);
            }
            PbGlobalData.getInstance().mCurrentStockArray.addAll(mMarketValueArray);

            Intent hqIntent = new Intent();
            hqIntent.putExtra("market", record.MarketID);
            hqIntent.putExtra("code", record.ContractID);
            hqIntent.putExtra("groupflag", record.GroupFlag);
            hqIntent.putExtra("stockindex", position);

            // mContext is cast to Activity, so this view must be created with an Activity context.
            PbUICommand command = new PbUICommand(801001, (Activity)mContext, hqIntent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    /**
     * Elder style fits three columns, otherwise five; a 1080-pixel-wide screen gives items of 360
     * or 216 pixels.
     */
    private void setAdapterItemParam() {
        if (mAdapter == null) return;
        if (PbThemeManager.getInstance().isElderStyle()){
            int itemWidth = mScreenSize.widthPixels / 3;
            mAdapter.setItemParam(mScreenSize,itemWidth,2,40);
        }else {
            int itemWidth = mScreenSize.widthPixels / 5;
            mAdapter.setItemParam(mScreenSize,itemWidth,4,40);
        }
    }

    /**
     * Passing null restores the default tap behaviour of opening the quote screen.
     */
    public void setOnTViewItemClickListener(OnTviewListener onTViewItemClickListener) {
        this.onTViewItemClickListener = onTViewItemClickListener;
    }

}
