/*
 * Shows one half of a two-pane scrolling table of contract records, picking the up or down data
 * set, the layout, the title order and the sort slot from the bUpView flag fixed at construction.
 * Rows, column titles, sort direction and position all come from the IPQiQuanData source:
 * setUpScrollView rebuilds the title views and a new PbSingleScrollTableAdapter and loads the
 * rows, and updateData reloads them later. Scroll callbacks store the first visible row and the
 * visible count in shared fields. updateHQPushData uses them to re-bind only on-screen rows, and
 * they are reported to the data source when scrolling stops. Taps go to an external listener or
 * open a detail screen over the whole list, and a shared one-second filter drops repeated clicks.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.galrero.pbmobile.customui.scrolltable.PbSingleColScrollTableView;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbNewQiQuanSingleView extends PbLinearlayout {
    protected Context mContext;
    /**
     * Looked up again from mView on every setUpScrollView call, so it always refers to the table
     * inside the current layout.
     */
    PbSingleColScrollTableView mScrollTableView;
    private Handler mHandler;
    private View mView;
    private DisplayMetrics mScreenSize;

    private IPQiQuanData mIPQiQuanData;
    private PbHQBaseFragment mFrag;
    /**
     * Replaced by a new instance each time setUpScrollView runs, so refreshTitleSetting discards
     * the old adapter together with its rows.
     */
    PbSingleScrollTableAdapter mAdapter;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * Selects the up or down data set, the rightfix or leftfix layout, reversed or forward title
     * order, and sort slot 0 or 1.
     */
    private boolean mbUpView;

    /**
     * Last state reported by either list; it starts at 0, which equals
     * RecyclerView.SCROLL_STATE_IDLE, so partial push updates can run before any scroll has
     * happened.
     */
    private int mScrollState = 0;

    public PbNewQiQuanSingleView(Context context, Handler handler, boolean bUpView, IPQiQuanData iPQiQuanData, PbHQBaseFragment frag) {
        super(context);
        mContext = context;
        mHandler = handler;
        mIPQiQuanData = iPQiQuanData;
        mFrag = frag;
        mbUpView = bUpView;
        // mScreenSize has to exist before setAdapterItemParam divides its width, and initView
        // creates mView and mAdapter, which the theme pass and the sizing below both use.
        initData();
        initView(mContext);
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        if (mAdapter != null) {
            // Item sizes are set before notifyDataSetChanged so the rebinding uses sizes that
            // match the current theme style.
            setAdapterItemParam();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        if (mAdapter != null) {
            setAdapterItemParam();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads rows into the existing adapter without rebuilding the titles, and does nothing until
     * an adapter exists.
     */
    public void updateData() {
        if (mbUpView) {
            if (mAdapter != null) {
                mAdapter.setData(mIPQiQuanData.getQiQuanUpData(), mIPQiQuanData.getTitleSetting(), mIPQiQuanData.getPZPosition());
            }
        } else {
            if (mAdapter != null) {
                mAdapter.setData(mIPQiQuanData.getQiQuanDownData(), mIPQiQuanData.getTitleSetting(), mIPQiQuanData.getPZPosition());
            }
        }
    }

    /**
     * With bAllUpdated, each visible non-null row is re-bound in both panes. Otherwise each row is
     * matched against dataList by MarketID and case-insensitive ContractID, and a matched row is
     * re-bound and removed from the caller's list. The loop ends once dataList is empty, or at the
     * first non-null row when dataList is null or a list is moving.
     */
    public void updateHQPushData(ArrayList<PbCodeInfo> dataList, boolean bAllUpdated) {

        // findFirstVisibleItemPosition gives -1 when nothing is laid out, so the start is clamped
        // to 0; before any onScrolled call both fields are 0 and no row is visited.
        int firstPos = Math.max(firstVisiblesItems, 0);
        // Example: first row 10, 8 visible children and 15 items give rows 10 to 14, and the cap
        // keeps i under the adapter's item count.
        int end = Math.min(firstPos + visibleItemCount, mAdapter.getItemCount());
        for (int i = firstPos; i < end; i++) {
            PbStockRecord pbStockRecord = mAdapter.getData().get(i);
            if (pbStockRecord == null) continue;
            if (bAllUpdated) {
                mAdapter.getRigthAdaptr().notifyItemChanged(i);
                mAdapter.getLeftAdapter().notifyItemChanged(i);
            } else {
                // Partial refreshes run only while the lists are idle, so pushes that arrive
                // during a drag or fling re-bind nothing.
                if (dataList != null && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The list is searched from its end, so when a code appears twice, the later
                    // entry is the one matched and removed.
                    for (int j = dataList.size() - 1; j >= 0; j--) {
                        PbCodeInfo hqData = dataList.get(j);
                        if (hqData == null) continue;
                        if (hqData.MarketID == pbStockRecord.MarketID && hqData.ContractID.equalsIgnoreCase(pbStockRecord.ContractID)) {

                            mAdapter.getRigthAdaptr().notifyItemChanged(i);
                            mAdapter.getLeftAdapter().notifyItemChanged(i);
                            // Removing the handled entry shortens later searches and lets the
                            // outer loop stop once every pushed code has been matched.
                            dataList.remove(j);
                            break;
                        }
                    }
                    if (dataList == null || dataList.size() <= 0) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the title views and the adapter from the current title settings, then repeats the
     * theme and sizing steps the constructor does.
     */
    public void refreshTitleSetting() {
        setUpScrollView();
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        if (mAdapter != null) {
            setAdapterItemParam();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (mbUpView) {
            mView = inflater.inflate(R.layout.pb_new_qiquan_single_view_rightfix, null);
        } else {
            mView = inflater.inflate(R.layout.pb_new_qiquan_single_view_leftfix, null);
        }
        // The layout is inflated without a parent, so it gets its full-size params here before
        // being added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);

        addView(mView);
        setUpScrollView();

        // The up view keeps its sort direction in slot 0 and the down view in slot 1; the left
        // title is shown with no text and the stored direction.
        if (mbUpView) {
            boolean bAscend = mIPQiQuanData.getQiQuanAscendOrder(0);
            mScrollTableView.setLeftTitle(null, bAscend);
        } else {
            boolean bAscend = mIPQiQuanData.getQiQuanAscendOrder(1);
            mScrollTableView.setLeftTitle(null, bAscend);
        }
        // Reads the direction the table shows, flips it, saves it and asks the data source to
        // reorder that slot, then updateData loads the reordered rows. Example: ascending on the
        // up view becomes setLeftTitle(null, false) with slot 0 set to false.
        mScrollTableView.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mbUpView) {
                    if (mScrollTableView.getLeftTitleAscendOrder()) {
                        mScrollTableView.setLeftTitle(null, false);
                        mIPQiQuanData.setQiQuanAscendOrder(false, 0);
                        mIPQiQuanData.changeDataViaAscendOrder(false, 0);
                    } else {
                        mScrollTableView.setLeftTitle(null, true);
                        mIPQiQuanData.setQiQuanAscendOrder(true, 0);
                        mIPQiQuanData.changeDataViaAscendOrder(true, 0);
                    }
                } else {
                    if (mScrollTableView.getLeftTitleAscendOrder()) {
                        mScrollTableView.setLeftTitle(null, false);
                        mIPQiQuanData.setQiQuanAscendOrder(false, 1);
                        mIPQiQuanData.changeDataViaAscendOrder(false, 1);
                    } else {
                        mScrollTableView.setLeftTitle(null, true);
                        mIPQiQuanData.setQiQuanAscendOrder(true, 1);
                        mIPQiQuanData.changeDataViaAscendOrder(true, 1);
                    }
                }
                updateData();
            }
        });
    }

    private void setUpScrollView() {
        mScrollTableView = (PbSingleColScrollTableView) mView.findViewById(R.id.scrolltable);
        // Old title views are cleared first, so repeated calls do not stack duplicate columns.
        mScrollTableView.clearRightTitleView();
        ArrayList<PbMyTitleSetting> titleSetting = mIPQiQuanData.getTitleSetting();

        if (mbUpView) {
            if (titleSetting != null) {
                // The up view adds its titles from last to first, while the down view below adds
                // them from first to last.
                for (int index = titleSetting.size() - 1; index >= 0; index--) {
                    PbAutoScaleTextView editTxtView = new PbAutoScaleTextView(mContext);
                    int paddingLeft = 2;
                    editTxtView.setTextColor(getContext().getResources().getColor(R.color
                            .pb_color15));
                    // The dimension is cut to whole pixels and used both as the current size and
                    // as the starting size for auto-scaling.
                    float textSize = (int) mContext.getResources().getDimension(R.dimen.pb_xxh_font33);
                    editTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    editTxtView.setInitTextSize(textSize);
                    editTxtView.setPadding(paddingLeft, 0, paddingLeft, 0);
                    editTxtView.setGravity(Gravity.CENTER);
                    editTxtView.setText(titleSetting.get(index).name);
                    editTxtView.setLines(1);
                    editTxtView.setPbTextElderSize(getContext().getResources().getDimension(R.dimen
                            .pb_hq_list_sec_title_elder_font));
                    editTxtView.setPbTextSize(getContext().getResources().getDimension(R.dimen
                            .pb_hq_list_sec_title_normal_font));
                    mScrollTableView.addRightTitleView(editTxtView);
                }
            }
        } else {
            if (titleSetting != null) {
                for (int index = 0; index < titleSetting.size(); index++) {
                    PbAutoScaleTextView editTxtView = new PbAutoScaleTextView(mContext);
                    int paddingLeft = 2;
                    editTxtView.setTextColor(getContext().getResources().getColor(R.color
                            .pb_color15));
                    float textSize = (int) mContext.getResources().getDimension(R.dimen.pb_xxh_font33);
                    editTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    editTxtView.setInitTextSize(textSize);
                    editTxtView.setPadding(paddingLeft, 0, paddingLeft, 0);
                    editTxtView.setGravity(Gravity.CENTER);
                    editTxtView.setText(titleSetting.get(index).name);
                    editTxtView.setLines(1);
                    editTxtView.setPbTextElderSize(getContext().getResources().getDimension(R.dimen
                            .pb_hq_list_sec_title_elder_font));
                    editTxtView.setPbTextSize(getContext().getResources().getDimension(R.dimen
                            .pb_hq_list_sec_title_normal_font));
                    mScrollTableView.addRightTitleView(editTxtView);
                }
            }
        }

        mAdapter = new PbSingleScrollTableAdapter(mContext, mbUpView, mScrollTableView, new PbCommonViewHolder.onItemCommonClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                // With an external listener, taps are throttled here and the row's record is
                // passed on; otherwise jumpToRecordHq is called, and it does its own throttling.
                if (null != onTViewItemClickListener) {
                    if (filterFastClick(1000L)) {
                        return;
                    }
                    onTViewItemClickListener.onItemClickListener(mAdapter.getData().get(pos));
                } else {
                    jumpToRecordHq((ArrayList<PbStockRecord>) mAdapter.getData(), pos);
                }
            }

            @Override
            public void onItemLongClickListener(int pos, View view) {
                // Shares the click timestamp with taps, so a long press within a second of a tap
                // is dropped; if the row is null, an empty PbCodeInfo is still sent to the menu.
                if (mIPQiQuanData != null) {
                    if (filterFastClick(1000L)) {
                        return;
                    }
                    PbCodeInfo info = new PbCodeInfo();
                    PbStockRecord stockRecord = mAdapter.getItem(pos);
                    if (stockRecord != null) {
                        info.MarketID = stockRecord.MarketID;
                        info.ContractName = stockRecord.ContractName;
                        info.ContractID = stockRecord.ContractID;
                        info.ExchContractID = stockRecord.ExchContractID;
                        info.GroupOffset = stockRecord.GroupOffset;
                        info.GroupFlag = stockRecord.GroupFlag;
                    }
                    if (mbUpView) {
                        mIPQiQuanData.qiquanViewItemLongClickMenu(info, view, null);
                    } else {
                        mIPQiQuanData.qiquanViewItemLongClickMenu(info, view, null);
                    }
                }
            }
        });
        // The wrapper adapter supplies the left, right and third adapter that the table view binds
        // to its panes.
        mScrollTableView.setAdapter(mAdapter.getLeftAdapter(), mAdapter.getRigthAdaptr(), mAdapter.getCcAdapter());
        if (mbUpView) {
            mAdapter.setData(mIPQiQuanData.getQiQuanUpData(), mIPQiQuanData.getTitleSetting(), mIPQiQuanData.getPZPosition());
        } else {
            mAdapter.setData(mIPQiQuanData.getQiQuanDownData(), mIPQiQuanData.getTitleSetting(), mIPQiQuanData.getPZPosition());
        }
        listens();
    }

    private void listens() {
        // Removing before adding keeps exactly one registration per list, even though
        // setUpScrollView can run many times.
        mScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
        mScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
        mScrollTableView.getRightListView().addOnScrollListener(scrollChangeListener);
        mScrollTableView.getLeftListView().addOnScrollListener(scrollChangeListener);
    }

    /**
     * Written by onScrolled of whichever list moves, and read by updateHQPushData and changeView.
     */
    int firstVisiblesItems, visibleItemCount, total;
    RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {

        boolean isLastPos = false;
        boolean isRealLastPos = false;

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            total = recyclerView.getLayoutManager().getItemCount();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // For a staggered grid, the first visible row is the smaller of the first two
                // spans' first visible positions.
                int[] lastPos = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                firstVisiblesItems = Math.min(lastPos[0], lastPos[1]);
            } else {
                firstVisiblesItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // Example: 50 items with first row 40 and 8 visible gives 48, which is above 47, so
            // isLastPos is true, but it is below 50, so isRealLastPos is false.
            isLastPos = ((visibleItemCount + firstVisiblesItems) > (total - 3));
            isRealLastPos = ((visibleItemCount + firstVisiblesItems) >= total);
        }

        // The list that changes state detaches the listener from its partner until it goes idle,
        // so the partner's mirrored scroll does not overwrite the shared fields or state.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mScrollState = newState;
            int firstItem = firstVisiblesItems;
            int visibleItem = visibleItemCount;
            //将另一个view的滚动监听取消，防止在以自身为主动滚动控件时，将事件同步回调给另一个view

            if (recyclerView.getId() == R.id.listview_left) {
                mScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
            } else {
                mScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
            }
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://滚动停止

                    if (recyclerView.getId() == R.id.listview_left) {
                        // On idle, the partner list's listener is put back, and the visible range
                        // is reported as a half-open pair; for example, first row 12 and 9 visible
                        // give (12, 21).
                        mScrollTableView.getRightListView().addOnScrollListener(scrollChangeListener);
                    } else {
                        mScrollTableView.getLeftListView().addOnScrollListener(scrollChangeListener);
                    }
                    if (mIPQiQuanData != null) {
                        mIPQiQuanData.onListScrollChanged(firstVisiblesItems, firstVisiblesItems + visibleItemCount);
                    }
                    break;
                // During a fling, the partner list stays detached until the idle state arrives.
                case RecyclerView.SCROLL_STATE_SETTLING://手指做了抛的动作（手指离开屏幕前，用力滑了一下） 惯性滚动状态
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://手指没有离开屏幕，拖动
                    if (recyclerView.getId() == R.id.listview_left) {
                        mScrollTableView.getRightListView().removeOnScrollListener(scrollChangeListener);
                    } else {
                        mScrollTableView.getLeftListView().removeOnScrollListener(scrollChangeListener);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private OnTviewListener onTViewItemClickListener;

    public void setOnTViewItemClickListener(OnTviewListener onTViewItemClickListener) {
        this.onTViewItemClickListener = onTViewItemClickListener;
    }

    private long clickInterval = 0;

    /**
     * Returns true when less than exceptDiff ms have passed since the previous call. The timestamp
     * updates even on rejected calls, so with 1000 ms, taps at 0, 600 and 1200 ms give one
     * accepted tap and two rejected ones. The starting value of 0 makes the first tap always pass.
     */
    private boolean filterFastClick(long exceptDiff) {
        long diff = System.currentTimeMillis() - clickInterval;
        clickInterval = System.currentTimeMillis();

        PbLog.d("onclick", " on click item. time span:" + diff);
        boolean isExcept = diff < exceptDiff;
        return isExcept;
    }

    /**
     * Rows with MarketID 0 or an empty ContractID open nothing. Otherwise the global current-stock
     * array is replaced with each row's market, contract and group flag, and the tapped row's
     * index goes in the intent as stockindex. mContext must be an Activity, because of the cast
     * for the UI command.
     */
    private void jumpToRecordHq(ArrayList<PbStockRecord> recordList, int pos) {
        if (filterFastClick(1000L)) {
            return;
        }
        PbLog.d("onclick", " on click item. position:" + pos);
        PbStockRecord mStockRecord = recordList.get(pos);
        if (mStockRecord.MarketID == 0 || TextUtils.isEmpty(mStockRecord.ContractID)) {
            return;
        }
        // Clearing before addAll leaves the global array holding only this table's rows, in table
        // order.
        PbGlobalData.getInstance().mCurrentStockArray.clear();
        ArrayList<PbNameTableItem> stockList = new ArrayList<PbNameTableItem>();
        for (int i = 0; i < recordList.size(); i++) {
            PbStockRecord currentRecord = recordList.get(i);
            PbNameTableItem stockInfo = new PbNameTableItem();
            stockInfo.MarketID = currentRecord.MarketID;
            stockInfo.ContractID = currentRecord.ContractID;
            stockInfo.GroupFlag = currentRecord.GroupFlag;
            stockList.add(stockInfo);
        }
        PbGlobalData.getInstance().mCurrentStockArray.addAll(stockList);
        Intent intent = new Intent();
        intent.putExtra("market", mStockRecord.MarketID);
        intent.putExtra("code", mStockRecord.ContractID);
        intent.putExtra("groupflag", mStockRecord.GroupFlag);
        intent.putExtra("stockindex", pos);
        PbUICommand command = new PbUICommand(801001, (Activity) mContext, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    /**
     * Elder style uses a quarter of the screen width and the other style uses a fifth; on a
     * 1080-pixel-wide screen that gives 270 or 216 pixels.
     */
    private void setAdapterItemParam() {
        if (null != mAdapter) {
            if (PbThemeManager.getInstance().isElderStyle()) {
                mAdapter.setItemParam(mScreenSize, mScreenSize.widthPixels / 4, 3, 40);
            } else {
                mAdapter.setItemParam(mScreenSize, mScreenSize.widthPixels / 5, 4, 40);
            }
        }
    }

    public void initViewColors() {
    }

    /**
     * Re-sends the range last recorded by onScrolled, in the same form that is sent when scrolling
     * goes idle, without the list having to move.
     */
    public void changeView() {
        if (null != mIPQiQuanData) {
            mIPQiQuanData.onListScrollChanged(firstVisiblesItems, firstVisiblesItems + visibleItemCount);
        }
    }
}
