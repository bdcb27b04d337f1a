/*
 * Builds a tabbed quote list whose tabs, sub-menus and columns come from PbGoldConfigBean, and
 * keeps the rows on screen subscribed to live quotes. addChildView and initData build the views
 * and tabs. onResume loads the current tab's contracts through loadELVData into the static
 * mChildDataMap and the working list mDatas, rebuilds the header when the column settings changed,
 * and subscribes. Scrolling moves the mStartIndex/mEndIndex window that requestData subscribes,
 * and the push callbacks redraw only rows inside that window. Header clicks cycle a column through
 * descending, ascending and unsorted, and a server sort reply replaces mDatas; quick-trade replies
 * on mHandler end in an error dialog or an auto-cancel entry.
 */
package com.galrero.pbmobile.hq;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.hq.myhq.interfaces.OnMineHQTitleClickListener;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 贵金属
 */
public class PbGuiJinShuFragment extends PbHQBaseFragment implements AbsListView.OnScrollListener
        , PbObserverCHScrollView.ScrollViewListener, AdapterView.OnItemLongClickListener
        , OnMineHQTitleClickListener, PbAutoRefreshHqWithNetworkInter {
    /**
     * Group key meaning every sub-menu; choosing it fills mDatas with all lists of mChildDataMap,
     * concatenated in menu order.
     */
    public final static String ALLINDEX = "全部";
    private final static String TAG = "PbGuiJinShuFragment";
    /**
     * Minimum subscription window: requestData stretches mEndIndex to at least mStartIndex plus
     * this value.
     */
    private final static int REFRESH_ITEM_NUM = 15;
    /**
     * Direction values sent as field "2" of the sort query built by requestGeneralData.
     */
    private final static int mAscendOrder = 0;
    private final static int mDescendOrder = 1;
    /**
     * Sub-menu title to its contracts, in menu order. Being static, it is shared by every instance
     * of this fragment, and each loadELVData call clears and refills it.
     */
    public static LinkedHashMap<String, ArrayList<PbNameTableItem>> mChildDataMap;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    /**
     * Rows the adapter shows. It is refilled in place with clear and addAll, so the adapter made
     * in setAdapter keeps seeing the same list object.
     */
    public ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbCUserMarket> mXHMarketList;
    private DisplayMetrics mScreenSize;
    private PbTabLayout tabLayout;
    private ArrayList<String> mHeadList;
    /**
     * Header TextViews in column-setting order; an index here matches the same index in
     * mNeedSortFieldId and mCurrentButtonState.
     */
    private TextView[] mTextViewBtnArray;
    private ArrayList<PbNameTableItem> mCopyDatas;
    /**
     * Slot 0 holds the id of the latest subscription and slot 1 the id of the latest sort query,
     * which onHQDataAllReturn compares against.
     */
    public int[] mRequestCode;
    private View contentView;
    //listview start
    private PbTListView mListViewRight;
    private PbTOfferHQRightListAdapter mListAdapterRight;
    private ImageView mLeftArrow, mRightArrow;
    private LinearLayout mRightHead;
    /**
     * Data-index window of the rows on screen, end exclusive. onScroll updates it, and requestData
     * and the push redraw loops read it.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private int mTotalListItemNum = 0;
    /**
     * Index of the selected tab into mXHMarketList; loadELVData reads it.
     */
    public int mCurrentPosition = 0;
    //listview end
    protected List<PbCHScrollView> mQHHSVList = null;
    /**
     * Contract chosen by the last long click. onItemLongClick overwrites its fields, and
     * selfColorSingleLineRefresh redraws its row.
     */
    private PbCodeInfo mCurrentSelectOption;
    /**
     * One-shot flag: refreshDataList scrolls the list to the top once, then clears it.
     */
    private boolean mIsSetListTop = false;

    private PbCHScrollView mHScrollView;
    private View mHead;
    private PbSwitchFontView mSwitchFontView;

    /**
     * Per-column sort states stored in mCurrentButtonState.
     */
    private int noSortState = 0, ascendOrder = 1, descendOrder = 2;
    /**
     * Value a column's state takes on its first click. sortFieldById then shifts it right by one
     * each click, so the state steps 4, 2, 1, 0.
     */
    private int mOffSet = 4;
    private int[] needSortId = {29, 61, 62, 47, 40, 42, 41, 43, 35, 39, 63, 33, 26, 27, 28, 24};
    /**
     * Sort field id per column, taken from each setting's sortType. setHeadView reallocates this
     * array and mCurrentButtonState to the column count.
     */
    private int[] mNeedSortFieldId = new int[17];
    private int[] mCurrentButtonState = new int[17];
    private boolean mIsSelfStock = false;

    /**
     * Passed to requestData from onResume, onHiddenChanged and pull-to-refresh. While null,
     * requestData builds its own request.
     */
    String jParam;

    /**
     * preHandleMessage can stop a message first. Code 1000 carries trade replies, codes 1001 to
     * 1004 are ignored, and any other code closes the progress indicator and redraws the list.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case 1000: {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    int requestNO = data.getInt("requestNO");
                    int functionNO = data.getInt("functionNO");
                    long errorCode = data.getLong("errorCode");
                    JSONObject jData = (JSONObject) data.getSerializable("jData");
                    if (jData == null || jData.isEmpty()) {
                        break;
                    }
                    PbLog.e("handleMessage", jData.toJSONString());
                    // Every non-empty reply goes to PbOpenZSHelper before the quick-trade check,
                    // whatever its function number.
                    PbOpenZSHelper.getInstance().checkWTDataBack(functionNO, requestNO, jData);
                    // 快捷下单委托返回
                    if (functionNO != 6021 || !PbQuickTradeManager.getInstance().containsReq(requestNO)) {
                        break;
                    }
                    // removeReq drops the request from the pending set, so a repeated reply with
                    // the same number stops at the containsReq check above.
                    PbRequestItem requestItem = PbQuickTradeManager.getInstance().removeReq(requestNO);
                    if (requestItem == null) {
                        return;
                    }
                    String loginType = requestItem.mLoginType;
                    // A negative error code shows the text of field "2" in a dialog that only the
                    // confirm button closes.
                    if (errorCode < 0) {
                        String errorMsg = jData.getAsString("2");
                        new PbAlertDialog(PbGuiJinShuFragment.this.mActivity).builder().setTitle("委托").setMsg(errorMsg)
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", v -> {
                                }).show();
                        break;
                    }
                    JSONArray dataArray = (JSONArray) jData.get("data");
                    // Stays empty when the reply has no data rows, and is queued that way.
                    String entrustNo = "";
                    if (dataArray != null && dataArray.size() > 0) {
                        JSONObject firstObj = (JSONObject) dataArray.get(0);
                        if (firstObj != null) {
                            entrustNo = firstObj.getAsString("65");
                        }
                    }
                    Toast toast = Toast.makeText(PbGuiJinShuFragment.this.mActivity, "委托已发送", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The entrust record starts with time 0, and this page is set as both owner
                    // and receiver before the record enters the auto-cancel queue.
                    PbEntrustNum entrustNum = new PbEntrustNum();
                    entrustNum.wtbh = entrustNo;
                    entrustNum.time = 0;
                    entrustNum.loginType = loginType;
                    entrustNum.isKJFS = requestItem.isKJFS;
                    PbAutoCancelTransactionManager.getInstance().setOwnerAndReceiver(PbGuiJinShuFragment.this.mPagerId,
                            PbGuiJinShuFragment.this.mPagerId);
                    PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(entrustNum);
                    break;
                }
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                    break;
                default:
                    // Any message code not handled above ends a pending load, so the whole list is
                    // redrawn.
                    closeProgress();
                    refreshDataList();
                    break;
            }
        }
    };

    /**
     * 单合约行情推送回调
     */
    @Override
    protected void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeInfos, final int pushType, final int pushSubType, final int errorCode, JSONObject jData) {
        closeProgress();
        if (mListViewRight == null || mDatas == null || codeInfos == null) {
            return;
        }
        // Redraws only rows whose contract is in the push and lies inside the scroll window. With
        // header views the window stays as is; without them it is widened to cover the visible
        // range.
        int start = mStartIndex;
        int stop = mEndIndex;
        int firstItemPosition = mListViewRight.getFirstVisiblePosition();
        int lastItemPosition = mListViewRight.getLastVisiblePosition();
        int limitStep = 0;
        int headerViewCount = mListViewRight.getHeaderViewsCount();
        if (headerViewCount > 0) {
            // limitStep turns a data index into a child index. With headers and the list at the
            // top it adds the header count, otherwise one. Example: with one header and first
            // visible 0, data row 3 is child 4; with first visible 5, data row 5 is child 1.
            limitStep = firstItemPosition == 0 ? headerViewCount : 1;
        } else {//没有头部，故limitStep为0
            start = Math.min(firstItemPosition, start);
            stop = Math.max(lastItemPosition, stop);
        }
        for (; start < mDatas.size() && start < stop; start++) {
            PbNameTableItem nameItem = mDatas.get(start);
            if (nameItem == null) {
                continue;
            }
            // Runs backwards so a matched entry can be removed without skipping the next one.
            // Because of the removal, each pushed code redraws at most one row, and the caller's
            // list shrinks.
            for (int i = codeInfos.size() - 1; i >= 0; i--) {
                /**
                 * listView中部分单品刷新
                 */
                PbCodeInfo codeInfo = codeInfos.get(i);
                if (codeInfo != null && codeInfo.MarketID == nameItem.MarketID
                        && codeInfo.ContractID.equalsIgnoreCase(nameItem.ContractID)) {
                    int visibleItemPosition = start + limitStep - firstItemPosition;
                    if (visibleItemPosition < 0) {
                        visibleItemPosition = 0;
                    }
                    View v = mListViewRight.getChildAt(visibleItemPosition);
                    // The existing child is passed as convertView so the adapter rebinds that one
                    // row view, with no notify of the whole list.
                    mListAdapterRight.getView(start, v, mListViewRight);
                    codeInfos.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 全部全量数据返回回调
     */
    @Override
    protected void onHQDataAllReturn(final int pagerId, final int pagerType, final int packetType, final int errorCode,
                                     final int requestID, final int functionID, final long serialID,
                                     final int QueryResultCount, final int QueryResultTotalCount, final JSONObject jData) {
        if (jData == null || jData.isEmpty()) {
            return;
        }
        PbLog.e("handleMessage", jData.toJSONString());
        // Uses only the reply to the latest sort query with function 30. The sorted list replaces
        // mDatas in place, and the new order is then subscribed from the current window.
        if (mRequestCode[1] == requestID && functionID == 30) {
            ArrayList<PbNameTableItem> sortStockList = parseSortStockData(jData);
            // A reply without a Rank array leaves mDatas unchanged, but the list is still redrawn
            // and resubscribed.
            if (sortStockList != null) {
                mDatas.clear();
                mDatas.addAll(sortStockList);
            }
            if (mListAdapterRight == null) {
                setAdapter();
            }
            mListAdapterRight.notifyDataSetChanged();
            requestData(null);
        }
    }

    @Override
    protected void onHQDataPush(final int pagerId, final int pagerType, final int packetType, final int errorCode, JSONObject jData) {
        closeProgress();
        // Only packet type 17 is handled. Unlike the quotation push, it redraws every row in the
        // window without matching contracts.
        if (packetType != 17) {
            return;
        }
        if (mListViewRight == null || mDatas == null) {
            return;
        }
        int start = mStartIndex;
        int stop = mEndIndex;
        int firstItemPosition = mListViewRight.getFirstVisiblePosition();
        int lastItemPosition = mListViewRight.getLastVisiblePosition();
        int limitStep = 0;
        int headerViewCount = mListViewRight.getHeaderViewsCount();
        if (headerViewCount > 0) {
            limitStep = firstItemPosition == 0 ? headerViewCount : 1;
        } else {//没有头部，故limitStep为0
            start = Math.min(firstItemPosition, start);
            stop = Math.max(lastItemPosition, stop);
        }
        for (; start < mDatas.size() && start < stop; start++) {
            PbNameTableItem nameItem = mDatas.get(start);
            if (nameItem == null) {
                continue;
            }
            int visibleItemPosition = start + limitStep - firstItemPosition;
            if (visibleItemPosition < 0) {
                visibleItemPosition = 0;
            }
            View v = mListViewRight.getChildAt(visibleItemPosition);
            mListAdapterRight.getView(start, v, mListViewRight);
        }
    }

    @Override
    protected void refreshSelfGroupChange() {
    }

    @Override
    protected void refreshSelfContractChange() {
        // Redraws only the row of the contract last chosen by long click.
        selfColorSingleLineRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // UI updates stop while a finger drags the list. When the list settles, the handler is
        // registered again and the new window is subscribed. Fling states leave the registration
        // as it is.
        if (scrollState == SCROLL_STATE_IDLE) {//滚动停止
            regHandler();
            requestData(null);
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            unRegHandler();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mDatas == null) {
            return;
        }
        // A total above mDatas.size() means the list has extra non-data rows, so the start moves
        // back by one. Example: with 10 rows visible, first 0 gives 0..9 and first 5 gives start
        // 4, end 14. The end is then capped at mDatas.size().
        if (totalItemCount > mDatas.size()) {
            if (firstVisibleItem <= 0) {//在第一位
                mStartIndex = 0;
                mEndIndex = visibleItemCount - 1;
            } else {
                mStartIndex = firstVisibleItem - 1;
                mEndIndex = mStartIndex + visibleItemCount;
            }
        } else {
            mStartIndex = firstVisibleItem;
            mEndIndex = mStartIndex + visibleItemCount;
        }
        if (mEndIndex > mDatas.size()) {
            mEndIndex = mDatas.size();
        }
    }

    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        public void onRefresh() {
            // Waits one second off the UI thread before subscribing. onPostExecute then subscribes,
            // redraws and ends the pull-to-refresh on the UI thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    requestData(jParam);
                    mListAdapterRight.notifyDataSetChanged();
                    mListViewRight.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };

    /**
     * Builds the sorted contract list from the first Data entry that has a Rank array and ignores
     * later entries. Returns null when there is no Data or no Rank. Each rank entry gives the
     * market id in field "11" and the contract id in "10".
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject jObject) {
        PbLog.i(TAG, "Start parseSortStockData");
        ArrayList<PbNameTableItem> listData = null;
        if (jObject == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return listData;
        }
        JSONArray Data = (JSONArray) jObject.get("Data");
        if (Data != null) {
            int m = Data.size();
            for (int j = 0; j < m; j++) {
                JSONObject obj = (JSONObject) Data.get(j);
                JSONArray AddArray = (JSONArray) obj.get("Rank");
                if (AddArray == null) {
                    continue;
                }
                int n = AddArray.size();
                listData = new ArrayList<PbNameTableItem>(n);
                for (int i = 0; i < n; i++) {
                    JSONObject jObj = (JSONObject) AddArray.get(i);
                    short marketId = (short) PbSTD.StringToInt(jObj.getAsString("11"));
                    String contractId = jObj.getAsString("10");
                    PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(marketId, contractId);

                    // Contracts missing from the name table become bare items, with only the
                    // market and contract ids set.
                    if (item == null) {
                        item = new PbNameTableItem();
                        item.MarketID = marketId;
                        item.ContractID = contractId;
                    }

                    listData.add(item);
                }
                break;
            }
        } else {
            PbLog.e(TAG, "end parseSortStockData no data recieved");
            return listData;
        }
        PbLog.i(TAG, "end parseSortStockData");
        return listData;
    }

    @Override
    public void addChildView() {
        // The layout is inflated and the list wired before initDetialView and initViewColors,
        // which look up header views inside contentView. The view is added to mflContent last.
        contentView = View.inflate(mActivity, R.layout.pb_hq_cash_fragment, null);
        tabLayout = contentView.findViewById(R.id.pb_tabs_layout);

        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mListViewRight = contentView.findViewById(R.id.listView_right);
        mLeftArrow = contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = contentView.findViewById(R.id.hv_head);
        mListViewRight.setOnScrollListener(this);
        mListViewRight.setonRefreshListener(onRefresh);
        mListViewRight.removeAllRelatedListView();
        mCurrentSelectOption = new PbCodeInfo();
        initDetialView();
        initViewColors();
        mListViewRight.setOnItemLongClickListener(this);
        // When embedded in the MyHQ page, this page hides its own title bar and tabs.
        if (mIsFromMyHQ) {
            hideViews();
        }
        mflContent.addView(contentView);
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
        // Header columns item2 to item17 are looked up by resource name inside mHead; item1 is
        // themed separately above.
        for (int i = 1; i < 17; i++) {
            @SuppressLint("DefaultLocale") String name = String.format("item%d", i + 1);
            TextView v = mHead.findViewById(getResources().getIdentifier(name, "id", mActivity.getPackageName()));
            v.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    private void initDetialView() {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
        mHead = contentView.findViewById(R.id.hv_head);
        int availableWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        View view = contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams mParams = view.getLayoutParams();
        // item1 gets the head width, and item2 to item17 share the right-column width. Both widths
        // are derived from the screen width.
        mParams.width = getHeadWidth(availableWidth);
        view.setLayoutParams(mParams);
        initSwitchFontView(getSwitchFontViewWidth(availableWidth));
        int rightWidth = getRightHeadItemsWidth(availableWidth);
        for (int i = 1; i < 17; i++) {//默认
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("item");
            stringBuilder.append(i + 1);
            String name = stringBuilder.toString();
            View child = mHead.findViewById(getResources().getIdentifier(name, "id", mActivity.getPackageName()));
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.width = rightWidth;
            child.setLayoutParams(lp);
        }
        clearHScrollView();
        addHScrollView(mHScrollView);
    }

    private void initSwitchFontView(int width) {
        mSwitchFontView = contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(width);
        // A font switch lays out the header columns again and redraws all rows.
        mSwitchFontView.setPbSwitchListener(() -> {
            refreshForFontSwitch();
        });
    }

    private void refreshForFontSwitch() {
        // Needs the adapter from setAdapter. onResume creates it on the first pass, because
        // mTitleSettingArray_DZ starts null and isHeadSettingBoolean then returns true.
        resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Uses the same window and child-index mapping as the push handlers, but redraws only rows
     * that match mCurrentSelectOption by market id and case-insensitive contract id.
     */
    private void selfColorSingleLineRefresh() {
        if (mCurrentSelectOption == null) {
            return;
        }
        int start = mStartIndex;
        int stop = mEndIndex;
        int firstItemPosition = mListViewRight.getFirstVisiblePosition();
        int lastItemPosition = mListViewRight.getLastVisiblePosition();
        int limitStep = 0;
        int headerViewCount = mListViewRight.getHeaderViewsCount();
        if (headerViewCount > 0) {
            limitStep = firstItemPosition == 0 ? headerViewCount : 1;
        } else {//没有头部，故limitStep为0
            start = Math.min(firstItemPosition, start);
            stop = Math.max(lastItemPosition, stop);
        }
        for (; start < mDatas.size() && start < stop; start++) {
            PbNameTableItem nameItem = mDatas.get(start);
            if (nameItem == null) {
                continue;
            }
            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(nameItem.ContractID)
                    && mCurrentSelectOption.MarketID == nameItem.MarketID) {
                int visibleItemPosition = start + limitStep - firstItemPosition;
                if (visibleItemPosition < 0) {
                    visibleItemPosition = 0;
                }
                View v = mListViewRight.getChildAt(visibleItemPosition);
                mListAdapterRight.getView(start, v, mListViewRight);
            }
        }
    }

    /**
     * Sends a sort query over every contract now in mDatas, not just the window. Field "2" is the
     * direction, "3" the sort field and "4" the array of market/contract pairs; PbViewTools adds
     * the base type. The local jParam shadows the field, which stays unchanged.
     */
    public void requestGeneralData(int sort, int needSortId) {
        String jParam;
        PbJSONArray jArray = new PbJSONArray();
        PbJSONObject jObject = new PbJSONObject();
        jObject.put("2", PbSTD.IntToString(sort), false);
        jObject.put("3", PbSTD.IntToString(needSortId), false);

        for (int i = 0; i < mDatas.size(); i++) {
            PbNameTableItem item = mDatas.get(i);
            PbJSONObject itemJParam = new PbJSONObject();
            itemJParam.put("5", PbSTD.IntToString(item.MarketID), false);
            itemJParam.put("6", item.ContractID, false);
            jArray.add(itemJParam.getString());
        }

        jObject.put("4", jArray.getString(), true);
        PbViewTools.setZDSortBaseType(jObject, needSortId, "OTHERS");
        jParam = jObject.toJSONString();
        // Keeping the id in mRequestCode[1] lets onHQDataAllReturn apply only the reply to the
        // latest query.
        mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(801500, 801500, 30, jParam);
    }

    /**
     * Resets every other column to unsorted, then steps this column's state. Example: from 0 it is
     * set to 4 and shifted to 2, which sends a descending query. The next click shifts 2 to 1, an
     * ascending query. The next shifts 1 to 0, which reloads the tab's menus and restores the
     * chosen group's unsorted order.
     */
    public void sortFieldById(int id, TextView textView) {
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            if (id != i) {
                mCurrentButtonState[i] = noSortState;
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextViewBtnArray[i].setCompoundDrawables(null, null, drawable, null);
            }
        }
        if (mCurrentButtonState[id] == noSortState) {//第一次点击，升序
            mCurrentButtonState[id] = mOffSet;
            setDrawable(R.drawable.pb_self_xiala, textView);
        }
        /**
         * 升序 与 降序
         */
        mCurrentButtonState[id] = mCurrentButtonState[id] >> 1;
        if (mCurrentButtonState[id] == ascendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf, textView);
            requestGeneralData(mAscendOrder, mNeedSortFieldId[id]);
        } else if (mCurrentButtonState[id] == descendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, textView);
            requestGeneralData(mDescendOrder, mNeedSortFieldId[id]);
        } else if (mCurrentButtonState[id] == noSortState) {//恢复排序前的按钮状态
            setDrawable(R.drawable.pb_self_xiala, textView);
            loadELVData(mCurrentPosition);
            // mCurrentItem names the group to restore. When the map has no list under it, the
            // method returns without redrawing or subscribing.
            if (mCurrentItem != ALLINDEX) {
                ArrayList<PbNameTableItem> childList = mChildDataMap.get(mCurrentItem);
                if (childList != null) {
                    mDatas.clear();
                    mDatas.addAll(childList);
                } else {
                    return;
                }
            } else {
                mDatas.clear();
                for (Entry<String, ArrayList<PbNameTableItem>> entity : mChildDataMap.entrySet()) {
                    ArrayList<PbNameTableItem> list = entity.getValue();
                    mDatas.addAll(list);
                }
            }
            refreshDataList();
            requestData(null);
        }
    }

    /**
     * Places the icon, sized to its minimum width and height, to the right of the text;
     * setCompoundDrawables needs the bounds set beforehand.
     */
    public void setDrawable(int id, TextView textView) {
        Drawable drawable = getActivity().getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void initData() {
        // initHeadLv uses tabLayout, so addChildView must already have run. The handler becomes
        // the base handler here, and mRequestCode, which the reply callbacks index, is allocated
        // here.
        mPagerId = 801500;
        this.mBaseHandler = mHandler;
        mRequestCode = new int[2];
        mDatas = new ArrayList<>();
        // The tab configs are read only once per fragment instance.
        if (mXHMarketList == null) {
            mXHMarketList = PbGoldConfigBean.getInstance().getSettingList();
        }
        initHeadLv();
    }

    private void initHeadLv() {
        mHeadList = new ArrayList<>();
        if (mXHMarketList == null) {
            return;
        }
        for (int i = 0; i < mXHMarketList.size(); i++) {
            mHeadList.add(mXHMarketList.get(i).mName);
        }
        // Each tab click hides the sliding menu when switching to another tab, resets every column
        // to unsorted, reloads that tab's menus and scrolls to the top. With more than one
        // sub-menu it shows the group label and lists all groups together.
        tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item, (tab, position) -> {
            if (mCurrentPosition != position) {
                lv_sliding_menu.setVisibility(View.GONE);
            }
            resetToPos();
            if (mLeftArrow != null) {
                mLeftArrow.setVisibility(View.INVISIBLE);
            }
            mCurrentPosition = position;
            mChosedGroup = ALLINDEX;
            mCurrentItem = ALLINDEX;
            for (int i = 0; i < mTextViewBtnArray.length; i++) {
                mCurrentButtonState[i] = noSortState;
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextViewBtnArray[i].setCompoundDrawables(null, null, drawable, null);
            }
            loadELVData(mCurrentPosition);
            mStartIndex = 0;
            mIsSetListTop = true;
            // In the hidden-label case, mDatas keeps what loadELVData left in it: the contracts
            // gathered for the last menu.
            if (mChildDataMap.size() <= 1) {//子菜单总数不超过1时隐藏
                showOrHidePublicHeaderLeftTV(View.INVISIBLE);
            } else {
                showOrHidePublicHeaderLeftTV(View.VISIBLE);
                updatePublicHeaderLeftTV(ALLINDEX);
                mDatas.clear();
                for (Entry<String, ArrayList<PbNameTableItem>> entity : mChildDataMap.entrySet()) {
                    ArrayList<PbNameTableItem> list = entity.getValue();
                    mDatas.addAll(list);
                }
            }
            requestData(null);
            refreshDataList();
        });
    }

    /**
     * Clears mDatas and mChildDataMap. Then, for each titled menu of the tab at mCurrentPosition,
     * it gathers contracts from the menu's rules into mDatas and stores a copy under the title.
     * Afterwards mDatas holds only the last menu's contracts, so callers that want all groups
     * refill it from the map.
     */
    private void loadELVData(int i) {
        ArrayList<PbCUserMarketMenu> menuList;
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        if (mChildDataMap == null) {
            mChildDataMap = new LinkedHashMap<>();
        } else {
            mChildDataMap.clear();
        }
        // Without tab configs, both collections stay empty.
        if (mXHMarketList == null) {
            return;
        }
        String menuTitle;
        menuList = mXHMarketList.get(mCurrentPosition).getMarketMenuList();
        // 一级菜单个数
        for (int index = 0; index < menuList.size(); index++) {
            PbCUserMarketMenu secondList = menuList.get(index);
            menuTitle = secondList.mTitle;
            mDatas.clear();
            if (menuTitle != null) {
                ArrayList<PbCUserMarketMenuRule> rulesList = secondList.mRules;
                for (int listIndex = 0; listIndex < rulesList.size(); listIndex++) {
                    PbCUserMarketMenuRule cUserData = rulesList.get(listIndex);
                    Short marketID = (short) PbSTD.StringToInt(cUserData.mMarketID);
                    // Rules with a market id of 0 or below are skipped. The category picks the
                    // lookup: by code, by group code, or the whole market.
                    if (marketID > 0) {
                        ArrayList<PbNameTableItem> controlDatas = null;
                        if (cUserData.mCategory.equalsIgnoreCase("MarketAndCode")) {
                            controlDatas = PbHQDataManager.getInstance().getNameTableArrayByCode(marketID, cUserData.mCode);
                            if (controlDatas != null) {
                                mDatas.addAll(controlDatas);
                            }
                        } else if (cUserData.mCategory.equalsIgnoreCase("MarketAndGroup")) {
                            controlDatas = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketID, cUserData.mGroupCode);
                            if (controlDatas != null) {
                                mDatas.addAll(controlDatas);
                            }
                        } else if (cUserData.mCategory.equalsIgnoreCase("Market")) {
                            controlDatas = PbHQDataManager.getInstance().getNameTableArray(marketID);
                            if (controlDatas != null) {
                                mDatas.addAll(controlDatas);
                            }
                        }
                    }
                }

                // A title seen twice keeps its first list. A fresh copy is stored because mDatas
                // is cleared and reused for the next menu.
                if (!mChildDataMap.containsKey(menuTitle)) {
                    mCopyDatas = new ArrayList<>();
                    mCopyDatas.addAll(mDatas);
                    mChildDataMap.put(menuTitle, mCopyDatas);
                    mTotalListItemNum = mTotalListItemNum + mCopyDatas.size();
                }
            }
        }
    }

    /**
     * Returns true when the column settings from PbGoldConfigBean differ from those last applied:
     * none applied yet, a different count, or any pair in order that is not isEQuqla.
     */
    private boolean isHeadSettingBoolean() {
        ArrayList<PbMyTitleSetting> mTempTitleSettingArray_DZ = PbGoldConfigBean.getInstance().getTitleSettingArray_DZ();
        if (mTitleSettingArray_DZ == null
                || mTitleSettingArray_DZ.size() != mTempTitleSettingArray_DZ.size()) {
            return true;
        }
        for (int i = 0; i < mTempTitleSettingArray_DZ.size(); i++) {
            if (!mTempTitleSettingArray_DZ.get(i).isEQuqla(mTitleSettingArray_DZ.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the column settings. It hides item2 to item17, then fills them in order starting at
     * item2, giving each a title, width, right alignment, the unsorted icon and a sort field id.
     * The right arrow shows only when there are more than three columns.
     */
    private void setHeadView() {
        mTitleSettingArray_DZ = PbGoldConfigBean.getInstance().getTitleSettingArray_DZ();
        int count = mTitleSettingArray_DZ.size();
        mTextViewBtnArray = new TextView[count];
        mNeedSortFieldId = new int[count];
        mCurrentButtonState = new int[count];
        mLeftArrow.setVisibility(View.INVISIBLE);
        if (count > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        } else {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
        for (int i = 1; i < 17; i++) {
            @SuppressLint("DefaultLocale") String name = String.format("item%d", i + 1);
            TextView mTextView = mRightHead.findViewById(getResources().getIdentifier(name, "id", mActivity.getPackageName()));
            mTextView.setVisibility(View.GONE);
        }
        /**
         * 设置标题名称
         */
        int rightWidth = getRightHeadItemsWidth(mScreenSize.widthPixels);

        int i = 1;
        for (PbMyTitleSetting headSetting : mTitleSettingArray_DZ) {
            @SuppressLint("DefaultLocale") String mHeadName = String.format("item%d", i + 1);
            TextView mTextView = mRightHead.findViewById(getResources().getIdentifier(mHeadName, "id", mActivity.getPackageName()));
            String title = headSetting.name;
            // A column with an empty title keeps its width setting but stays hidden.
            if (title != null && !title.isEmpty()) {
                mTextView.setText(title);
                mTextView.setVisibility(View.VISIBLE);
            }
            mTextView.getLayoutParams().width = rightWidth;
            mTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTextView.setPadding(0, 0, 20, 0);
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextView.setCompoundDrawables(null, null, drawable, null);
            // Integer.valueOf throws NumberFormatException when sortType is not a number.
            mNeedSortFieldId[i - 1] = Integer.valueOf(headSetting.sortType);
            mCurrentButtonState[i - 1] = noSortState;
            mTextViewBtnArray[i - 1] = mTextView;
            i++;
        }
        // Each column gets its own listener instance, and the listener finds the column from the
        // clicked view's id.
        for (TextView textView : mTextViewBtnArray) {
            textView.setOnClickListener(new OnNeedSortFieldClickListener());
        }
        // The current tab is reloaded afterwards. On tabs other than the first, mDatas is filled
        // with every group.
        loadELVData(mCurrentPosition);
        if (mCurrentPosition != 0) {
            mDatas.clear();
            for (Entry<String, ArrayList<PbNameTableItem>> entity : mChildDataMap.entrySet()) {
                ArrayList<PbNameTableItem> list = entity.getValue();
                mDatas.addAll(list);
            }
        }
    }

    private void setAdapter() {
        // The new adapter is bound to the mDatas object itself, so in-place changes to mDatas show
        // after notifyDataSetChanged.
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), this, mDatas, false, 16, 14, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }

    private void updateNewTitle() {
        mListAdapterRight.updateNewTitle();
    }

    /**
     * 订阅数据
     */
    @Override
    public void requestHqPush() {
        requestData(null);
    }

    /**
     * Subscribes the contracts in the window, widened to at least REFRESH_ITEM_NUM rows, and
     * writes the widened end back to mEndIndex. Example: window 30..38 becomes 30..45, so rows 30
     * to 44 are sent, or fewer if mDatas ends sooner.
     */
    private void requestData(String jParam) {
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        ArrayList<PbNameTableItem> items = new ArrayList<PbNameTableItem>();
        if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
            mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
        }
        for (int i = mStartIndex; i < mDatas.size() && i < mEndIndex; i++) {
            items.add(mDatas.get(i));
        }
        PbJSONArray jArray = new PbJSONArray();
        PbJSONObject item;
        String itemStr;
        for (int i = 0; i < items.size(); i++) {
            PbNameTableItem nameItem = items.get(i);
            item = new PbJSONObject();
            item.put("2", PbSTD.IntToString(nameItem.MarketID), false);
            item.put("3", nameItem.ContractID, false);
            itemStr = item.getString();
            jArray.add(itemStr);
        }
        // Each entry carries the market in "2" and the contract in "3". The array goes in "1" and
        // the column field list in "5".
        item = new PbJSONObject();
        item.put("1", jArray.getString(), true);
        item.put("5", getHQSubscribeField(), true);
        // A non-null argument is sent as given, and the request built above is dropped.
        if (jParam == null) {
            jParam = item.toJSONString();
        }
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801500, 801500, 0, jParam);
        PbLog.i(TAG, jParam);
    }

    @Override
    public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap() {
        return mChildDataMap;
    }

    @Override
    public void slidingMenuItemChange(String chosedGroup) {
        super.slidingMenuItemChange(chosedGroup);
        // Every column is reset to unsorted even when the same group is chosen again; the list is
        // rebuilt only when chosedGroup differs from mChosedGroup.
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            mCurrentButtonState[i] = noSortState;
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextViewBtnArray[i].setCompoundDrawables(null, null, drawable, null);
        }
        if (mChosedGroup != chosedGroup) {
            mChosedGroup = chosedGroup;
            ArrayList<PbNameTableItem> childList;
            if (mChosedGroup.equals(ALLINDEX)) {
                mDatas.clear();
                for (Entry<String, ArrayList<PbNameTableItem>> entity : mChildDataMap.entrySet()) {
                    ArrayList<PbNameTableItem> list = entity.getValue();
                    mDatas.addAll(list);
                }
            } else {
                // For a group missing from the map, the method returns after mChosedGroup is
                // updated but before the label, list or subscription change.
                childList = mChildDataMap.get(mChosedGroup);
                if (childList != null) {
                    mDatas.clear();
                    mDatas.addAll(childList);
                } else {
                    return;
                }
            }
            updatePublicHeaderLeftTV(mChosedGroup);
            // 回到首页并发起订阅请求
            mStartIndex = 0;
            mIsSetListTop = true;
            refreshDataList();
            requestData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {// 不可见直接返回
            return;
        }
        mPagerId = 801500;
        // With an empty list, the tab is reloaded. If mDatas is still empty, it is filled from the
        // chosen group, falling back to ALLINDEX when that group exists but is empty.
        if (mDatas == null || mDatas.size() <= 0) {
            loadELVData(mCurrentPosition);
        }
        if (mDatas.size() <= 0) {
            if (mChosedGroup == null) {
                mChosedGroup = ALLINDEX;
            }
            ArrayList<PbNameTableItem> childList = mChildDataMap.get(mChosedGroup);
            if (childList != null && childList.size() <= 0) {//所选分组为空时取全部
                mChosedGroup = ALLINDEX;
                childList = mChildDataMap.get(mChosedGroup);
            }
            if (childList != null && childList.size() > 0) {
                mDatas.addAll(childList);
            }
        }
        // The header and adapter are rebuilt only when the column settings changed, so the adapter
        // exists before refreshDataList needs it.
        if (isHeadSettingBoolean()) {
            setHeadView();
            setAdapter();
            updateNewTitle();
        }
        requestData(jParam);
        refreshDataList();
        if (mIsFromMyHQ) {
            hideViews();
        }
        refreshForFontSwitch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, this page resubscribes and redraws. When embedded in MyHQ it
        // registers and resets the horizontal scroll view again. A pending showMineHQPageByIndex
        // request is then applied through procTitleClick.
        if (!hidden) {
            requestData(jParam);
            refreshDataList();
            if (mIsFromMyHQ) {
                hideViews();
                addHScrollView(mHScrollView);
                resetToPos();
                mLeftArrow.setVisibility(View.INVISIBLE);
            }
            if (bMineHQShowFlag) {
                bMineHQShowFlag = false;
                procTitleClick(mCurrentPosition);
            }
            refreshForFontSwitch();
        }
    }

    @Override
    public void setMineHQCurrentIndex(int index) {
        mCurrentPosition = index;
    }

    @Override
    public void showMineHQPageByIndex(int index) {
        // Only records the index and a flag; the tab is loaded when onHiddenChanged next shows
        // this page.
        mCurrentPosition = index;
        bMineHQShowFlag = true;
    }

    @Override
    public void onMineHQTitleItemClick(int position) {
        // Ignored while hidden, or when this page is not embedded in MyHQ.
        if (isHidden()) {
            return;
        }
        if (!mIsFromMyHQ) {
            return;
        }
        mCurrentPosition = position;
        procTitleClick(position);
    }

    public void setFromMyHQ(boolean isFromHQ) {
        mIsFromMyHQ = isFromHQ;
    }

    public void hideViews() {
        if (incl_head_titlebar != null) {
            incl_head_titlebar.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same switch as a tab click in initHeadLv, but sets the icons with
     * setDownClickDrawable and leaves the sliding menu as it is.
     */
    public void procTitleClick(int position) {
        if (mIsFromMyHQ) {
            resetToPos();
            if (mLeftArrow != null) {
                mLeftArrow.setVisibility(View.INVISIBLE);
            }
        }
        mCurrentPosition = position;
        mChosedGroup = ALLINDEX;
        mCurrentItem = ALLINDEX;
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            mCurrentButtonState[i] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[i]);
        }
        loadELVData(mCurrentPosition);
        mStartIndex = 0;
        mIsSetListTop = true;
        if (mChildDataMap.size() <= 1) {//子菜单总数不超过1时隐藏
            showOrHidePublicHeaderLeftTV(View.INVISIBLE);
        } else {
            showOrHidePublicHeaderLeftTV(View.VISIBLE);
            updatePublicHeaderLeftTV(ALLINDEX);
            mDatas.clear();
            for (Entry<String, ArrayList<PbNameTableItem>> entity : mChildDataMap.entrySet()) {
                ArrayList<PbNameTableItem> list = entity.getValue();
                mDatas.addAll(list);
            }
        }
        requestData(null);
        refreshDataList();
    }

    private boolean bMineHQShowFlag = false;
    private boolean mIsFromMyHQ = false;
    /**
     * Passed to the long-click menu so this page takes back the top registration and its handler
     * once the menu closes.
     */
    reOnDismissListener dismissListener = new reOnDismissListener();

    /**
     * Builds the subscribed field list from the id of every configured column, loading the
     * settings first if setHeadView has not run.
     */
    private String getHQSubscribeField() {
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbGoldConfigBean.getInstance().getTitleSettingArray_DZ();
        }
        ArrayList<String> list = new ArrayList<>();
        for (PbMyTitleSetting item : mTitleSettingArray_DZ) {
            list.add(item.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(list);
    }

    /**
     * Needs the adapter from setAdapter to exist.
     */
    private void refreshDataList() {
        if (mIsSetListTop) {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }
        mListAdapterRight.notifyDataSetChanged();
    }

    @Override
    public void onScrollToLeftEdge() {
        // The arrows show which way the header can still scroll: at the left edge only the right
        // arrow shows.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollState) {
        // Horizontal scrolling pauses UI updates the way vertical dragging does. Idle only
        // registers the handler again, because the subscribed rows do not change.
        if (scrollState == PbObserverCHScrollView.ScrollType.IDLE) {//滚动停止
            regHandler();
        } else {
            unRegHandler();
        }
    }

    @Override
    public void onScrollStoped() {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(mDatas == null || mDatas.isEmpty()){
            return false;
        }
        // The position is taken one lower before indexing mDatas; the empty case has already
        // returned above.
        if (mDatas.size() >= 1) {
            position -= 1;
        }
        PbNameTableItem nameTableItem = mDatas.get(position);
        if (nameTableItem == null) {
            return false;
        }
        // The row's fields are copied into mCurrentSelectOption, not a new object, so
        // selfColorSingleLineRefresh later matches this row.
        mCurrentSelectOption.ContractID = nameTableItem.ContractID;
        mCurrentSelectOption.ContractName = nameTableItem.ContractName;
        mCurrentSelectOption.MarketID = nameTableItem.MarketID;
        mCurrentSelectOption.GroupFlag = nameTableItem.GroupFlag;
        mCurrentSelectOption.GroupOffset = nameTableItem.GroupOffset;
        processItemLongClickMenu(mCurrentSelectOption, dismissListener);
        return true;
    }

    /**
     * Searches the tradable list in order by market id and case-insensitive contract id. When the
     * contract is absent, it shows a notice dialog and returns false.
     */
    private boolean isGoldHYSupportTrade(PbCodeInfo codeInfo) {
        ArrayList<PbCodeInfo> canTradeList = PbGoldConfigBean.getInstance().getGoldCanTradeList();
        boolean canTrade = false;
        for (int i = 0; i < canTradeList.size(); i++) {
            PbCodeInfo item = canTradeList.get(i);
            if (item.MarketID == codeInfo.MarketID && item.ContractID.equalsIgnoreCase(codeInfo.ContractID)) {
                canTrade = true;
                break;
            }
        }
        if (!canTrade) {//该合约是否支持交易
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("该合约暂时不支持交易!")
                    .setPositiveButton("确定", v -> {
                    }).show();
        }
        return canTrade;
    }

    /**
     * After the dialog closes, this page is set as top in PbUIManager again and mHandler is
     * attached to its UI listener, when one exists.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            mPagerId = 801500;
            mBaseHandler = mHandler;
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener listener = PbUIManager.getInstance().getUIListener(mPagerId);
            //UI层监听回调函数
            if (listener != null) {
                listener.regHandler(mBaseHandler);
            }
        }
    }

    /**
     * On each click it looks up item2 to item17 and sorts by the first whose id matches the
     * clicked view. Index 0 is item2, which matches the order setHeadView filled.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener {
        TextView[] textArrays = new TextView[17];

        @Override
        public void onClick(View view) {
            for (int i = 1; i < 17; i++) {
                @SuppressLint("DefaultLocale") String name = String.format("item%d", i + 1);
                textArrays[i - 1] = contentView.findViewById(mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName()));
                if (view.getId() == textArrays[i - 1].getId()) {
                    sortFieldById(i - 1, textArrays[i - 1]);
                    break;
                }
            }
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initBaseViewColors();
        initViewColors();
        // The first visible position is kept, the adapter replaced so every row view is built
        // again, and the list scrolled back.
        int setItem = mListViewRight != null ? mListViewRight.getFirstVisiblePosition() : 0;
        setAdapter();
        if (mListViewRight != null) {
            mListViewRight.initPullViewColors();
            mListViewRight.setSelection(setItem);
        }
        refreshForFontSwitch();
    }

    /**
     * K-line, trend, ReChao and detail results need no handling here; these four callbacks do
     * nothing.
     */
    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfoArray, int type) {
    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> codeInfoArray, int type) {
    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeInfoArray, int type) {
    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> codeInfoArray, int type) {
    }
}
