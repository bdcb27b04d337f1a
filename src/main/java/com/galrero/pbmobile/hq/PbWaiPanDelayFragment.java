/*
 * Shows a horizontally scrollable quote list with one tab per market from
 * PbOutsideDelayConfigBean.getSettingList(). loadELVData turns the selected market's menu rules
 * into the static mChildDataMap of menu title to contracts. mDatas holds the rows on screen,
 * either one group or every group joined in map order. onScroll records the visible window in
 * mStartIndex and mEndIndex, requestData subscribes quotes for that window, and the push callbacks
 * redraw only rows inside it. Tapping a column header cycles descending, ascending and unsorted;
 * sorted results arrive in onHQDataAllReturn, which replaces mDatas and subscribes again.
 */
package com.galrero.pbmobile.hq;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import com.galrero.pbkit.config.system.PbOutsideConfigBean;
import com.galrero.pbkit.config.system.PbOutsideDelayConfigBean;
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
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Besides showing quotes, mHandler handles quick-trade order replies, and reOnDismissListener
 * registers the handler again after the long-press menu closes.
 */
public class PbWaiPanDelayFragment extends PbHQBaseFragment implements AbsListView.OnScrollListener, PbObserverCHScrollView.ScrollViewListener, OnMineHQTitleClickListener, AdapterView.OnItemLongClickListener, PbAutoRefreshHqWithNetworkInter {
    private static final String TAG = "PbWaiPanFragment";
    /**
     * Static, so every instance of this fragment shares one map; loadELVData clears and refills
     * it, and a LinkedHashMap keeps groups in menu order so the all-groups list keeps a stable
     * order.
     */
    public static LinkedHashMap<String, ArrayList<PbNameTableItem>> mChildDataMap;
    public static final String ALLINDEX = "全部";
    public static final int ZLHY_INDEX = 0;
    public static final int OTHER_INDEX = 1;
    public static final int DATA_METHOD_ONE_TIME = 0;
    public static final int DATA_METHOD_AGAIN = 1;
    /**
     * Smallest window requestData subscribes. If onScroll reports fewer visible rows, the end
     * index is stretched to mStartIndex plus 15.
     */
    private static final int REFRESH_ITEM_NUM = 15;
    private static final int mAscendOrder = 0;
    private static final int mDescendOrder = 1;
    private DisplayMetrics mScreenSize;
    public ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbNameTableItem> mCopyDatas;
    private PbCHScrollView mHScrollView;
    protected List<PbCHScrollView> mQHHSVList = null;
    private PbTListView mListViewRight;
    /**
     * 右侧的ListView的adapter
     */
    private PbTOfferHQRightListAdapter mListAdapterRight;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private LinearLayout mRightHead;
    private View mHead;
    /**
     * Visible window into mDatas, start inclusive and end exclusive. onScroll rewrites it, and
     * requestData and the push callbacks read it to limit subscriptions and redraws.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private int mTotalListItemNum = 0;
    public int mExpandedItem;
    public int mCurrentPosition = 0;
    public Boolean mExpandedBoolean = false;
    private PbCodeInfo mCurrentSelectOption;
    private boolean mIsSelfStock = false;
    /**
     * One-shot flag: refreshDataList scrolls the list to the top when it is set, then clears it.
     * Group and tab changes set it.
     */
    private boolean mIsSetListTop = false;
    private int noSortState = 0;
    private int ascendOrder = 1;
    private int descendOrder = 2;
    /**
     * Seed for a column's sort state. sortFieldById shifts it right once on the first tap, so 4
     * becomes 2 (descending).
     */
    private int mOffSet = 4;
    private int[] needSortId = {29, 61, 62, 47, 40, 42, 41, 43, 35, 39, 63, 33, 26, 27, 28, 24};
    /**
     * Both arrays are replaced in setHeadView with one slot per configured title column, indexed
     * by column position (item2 is index 0).
     */
    private int[] mNeedSortFieldId = new int[18];
    /**
     * Per-column sort state: 0 means unsorted, 1 ascending (ascendOrder), 2 descending
     * (descendOrder). Only the column last tapped can be non-zero.
     */
    private int[] mCurrentButtonState = new int[18];
    private PbTabLayout tabLayout;
    private PbSwitchFontView mSwitchFontView;
    /**
     * Set as mBaseHandler in initData and again when the long-press dialog is dismissed, so
     * base-class callbacks reach it.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // preHandleMessage from the base class decides whether the message goes on. When it
            // returns false the message is dropped.
            if (!preHandleMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case 1000: {
                    int requestNo;
                    int functionNo;
                    long errorCode;
                    JSONObject jsonData;
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    requestNo = bundle.getInt("requestNO");
                    functionNo = bundle.getInt("functionNO");
                    errorCode = bundle.getLong("errorCode");
                    bundle.getInt("size");
                    jsonData = (JSONObject) bundle.getSerializable("jData");
                    if (jsonData == null || jsonData.isEmpty()) {
                        return;
                    }
                    PbLog.e("handleMessage", jsonData.toJSONString());
                    // Only replies to quick-trade order requests this fragment's
                    // PbQuickTradeManager still tracks are handled. removeReq also drops the
                    // request, so a repeated reply with the same number is ignored.
                    if (functionNo == 6021) {
                        if (PbQuickTradeManager.getInstance().containsReq(requestNo)) {
                            PbRequestItem reqItem = PbQuickTradeManager.getInstance().removeReq(requestNo);
                            if (reqItem == null) {
                                return;
                            }
                            String loginType = reqItem.mLoginType;
                            // A negative error code shows the server message from key "2" in a
                            // modal dialog that only the confirm button can close, and nothing is
                            // queued for cancelling.
                            if (errorCode < 0) {
                                String errInfo = jsonData.getAsString("2");
                                new PbAlertDialog(mActivity).builder()
                                        .setTitle("委托")
                                        .setMsg(errInfo)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", v -> {
                                        })
                                        .show();
                                return;
                            }
                            // The entrust number is read from key "65" of the first element of
                            // "data". If the array is missing or empty, the toast and the queued
                            // entry carry an empty string.
                            JSONArray newOrderNumArray = (JSONArray) jsonData.get("data");
                            String entrustNum = "";
                            JSONObject recordNumObject = null;
                            if (newOrderNumArray != null && newOrderNumArray.size() > 0) {
                                recordNumObject = (JSONObject) newOrderNumArray.get(0);
                            }
                            if (recordNumObject != null) {
                                entrustNum = recordNumObject.getAsString("65");
                            }
                            String message = String.format("委托编号：%s", entrustNum);
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            // Queued with time 0 together with the login type and flag from the
                            // original request. setOwnerAndReceiver runs first so the cancel
                            // manager replies to this page's owner and receiver.
                            PbEntrustNum wtbhBean = new PbEntrustNum();
                            wtbhBean.wtbh = entrustNum;
                            wtbhBean.time = 0;
                            wtbhBean.loginType = loginType;
                            wtbhBean.isKJFS = reqItem.isKJFS;
                            PbAutoCancelTransactionManager.getInstance().setOwnerAndReceiver(mOwner, mReceiver);
                            PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(wtbhBean);
                        }
                    }
                    return;
                }
                // Messages 1001 to 1004 are ignored here. Every other code closes the progress
                // indicator and redraws the list.
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                    return;
                default:
                    closeProgress();
                    refreshDataList();
                    break;
            }
        }
    };
    /**
     * Pull-to-refresh subscribes again with the jParam field. onRefreshComplete is called right
     * away instead of waiting for data.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestData(jParam);
            mListAdapterRight.notifyDataSetChanged();
            mListViewRight.onRefreshComplete();
        }
    };
    private View contentView;
    private TextView[] mTextViewBtnArray;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    private int[] nMenuIds;
    private String[] strMenus;
    private ArrayList<PbCUserMarket> mWPMarketList;
    private ArrayList<String> mHeadList;
    private boolean bMineHQShowFlag = false;
    private boolean mIsFromMyHQ = false;
    private PbWoDeHangQingFragment mFatherFrag = null;
    /**
     * 请求编号，{0:订阅请求编号，1:排序查询请求编号}
     */
    public int[] mRequestCode;
    /**
     * Passed as a custom subscription body. When it is null, requestData builds one from the
     * current visible window instead.
     */
    String jParam;
    /**
     * A single listener instance is reused for every long-press menu opened from onItemLongClick.
     */
    reOnDismissListener dismissListener = new reOnDismissListener();

    /**
     * 行情推送，更新列表数据
     */
    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int field, int changeType, int pagerid, JSONObject observeInfo) {
        // Redraws only rows whose contract matches a pushed code, and only inside the visible
        // window. Rows that the window omits stay stale until they scroll into view.
        closeProgress();
        if (mListViewRight == null || mDatas == null || codes == null) {
            return;
        }
        // The list may have header rows, such as the pull-to-refresh header. Data index i then
        // sits at child index i + indexOffset - firstPos among the attached child views.
        int start = mStartIndex;
        int end = mEndIndex;
        int firstPos = mListViewRight.getFirstVisiblePosition();
        int endPos = mListViewRight.getLastVisiblePosition();
        int indexOffset = 0;
        int headerViewNum = mListViewRight.getHeaderViewsCount();
        if (headerViewNum > 0) {//计算添加头部的偏移量
            indexOffset = headerViewNum;
            // After scrolling past the top, only one header offset is added. Example: one header
            // and firstPos 3 put data row 2 at child 2+1-3 = 0.
            if (firstPos != 0) {
                indexOffset = 1;
            }
        } else {//计算可显示部分的下标
            // Without headers, the window is widened to the list's own visible positions. This
            // covers the case where onScroll has not updated the indices yet.
            start = Math.min(firstPos, start);
            end = Math.max(endPos, end);
        }
        for (int i = start; i < mDatas.size() && i < end; i++) {//只更新可见范围内的数据
            PbNameTableItem dataBean = mDatas.get(i);
            if (dataBean == null) {
                continue;
            }
            // Codes are scanned from the end so that codes.remove(j) does not shift the indices
            // still to be visited. Each matched code is removed from the caller's list, so it
            // updates at most one row.
            int count = codes.size() - 1;
            for (int j = count; j >= 0; j--) {
                PbCodeInfo code = codes.get(j);
                if (code != null && code.MarketID == dataBean.MarketID
                        && code.ContractID.equalsIgnoreCase(dataBean.ContractID)) {
                    // A negative result is clamped to child 0 so getChildAt receives a valid
                    // index. The adapter then rebinds that existing view in place rather than
                    // triggering a full notifyDataSetChanged.
                    int index = i + indexOffset - firstPos;
                    if (index < 0) {
                        index = 0;
                    }
                    View view = mListViewRight.getChildAt(index);
                    mListAdapterRight.getView(i, view, mListViewRight);
                    codes.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * 排序查询数据返回结果
     */
    @Override
    protected void onHQDataAllReturn(int functionNo, int requestID, int requestSeqNo, int errorID, int codeListNo, int fieldNo, long updateTime, int onceCount, int marketType, JSONObject jData) {
        if (jData == null || jData.isEmpty()) {
            return;
        }
        PbLog.e("handleMessage", jData.toJSONString());
        // Only replies whose list number equals the one stored by requestGeneralData and whose
        // field is 30 are handled. Field 30 is the value requestGeneralData passes to
        // HQQueryGeneralData, so stale or unrelated query results are skipped.
        int reqCode = mRequestCode[DATA_METHOD_AGAIN];
        if (reqCode == codeListNo) {
            if (fieldNo == 30) {
                ArrayList<PbNameTableItem> sortStockData = parseSortStockData(jData);
                if (sortStockData != null) {
                    // mDatas is replaced in place because the adapter holds the same list
                    // instance. A null parse result leaves the current order untouched.
                    mDatas.clear();
                    mDatas.addAll(sortStockData);
                }
                if (mListAdapterRight == null)
                    setAdapter();
                mListAdapterRight.notifyDataSetChanged();
                // The subscription is rebuilt because the rows in the visible window have changed
                // after sorting.
                requestData(null);
            }
        }
    }

    /**
     * 行情全面推送，更新列表体数据
     */
    @Override
    protected void onHQDataPush(int codes, int i, int nDataMask, int pagerid, JSONObject observeInfo) {
        closeProgress();
        // Only mask 17 triggers a redraw. Unlike onHQQuotationPushResult, every visible row is
        // rebound without matching codes.
        if (nDataMask == 17) {//全面推送
            if (mListViewRight == null || mDatas == null) {
                return;
            }
            int start = mStartIndex;
            int end = mEndIndex;
            int firstPos = mListViewRight.getFirstVisiblePosition();
            int endPos = mListViewRight.getLastVisiblePosition();
            int indexOffset = 0;
            int headerViewNum = mListViewRight.getHeaderViewsCount();
            if (headerViewNum > 0) {//计算添加头部的偏移量
                indexOffset = headerViewNum;
                if (firstPos != 0) {
                    indexOffset = 1;
                }
            } else {//计算可显示部分的下标
                start = Math.min(firstPos, start);
                end = Math.max(endPos, end);
            }
            // Uses the same window and child-index arithmetic as onHQQuotationPushResult.
            for (int j = start; j < mDatas.size() && j < end; j++) {//只更新可见范围内的数据
                PbNameTableItem item = mDatas.get(j);
                if (item == null) {
                    continue;
                }
                int index = j + indexOffset - firstPos;
                if (index < 0) {
                    index = 0;
                }
                View view = mListViewRight.getChildAt(index);
                mListAdapterRight.getView(j, view, mListViewRight);
            }
        }
    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int i) {
    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int i) {
    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int i) {
    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int i) {
    }

    @Override
    public void addChildView() {
        // Builds the view tree before initData runs. initHeadLv needs tabLayout and
        // mTextViewBtnArray readers, and setHeadView needs mRightHead and the arrow views to
        // exist.
        contentView = View.inflate(mActivity, R.layout.pb_hq_qihuo_fragment, null);
        tabLayout = contentView.findViewById(R.id.pb_tabs_layout);

        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
        mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);
        // The fragment listens to its own list so onScroll can keep the window indices current and
        // onScrollStateChanged can pause and resume the handler.
        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        mListViewRight.removeAllRelatedListView();

        initDetialView();
        initViewColors();

        // When the fragment is embedded in the parent quote page, the title bar and tab strip are
        // hidden, and the parent drives tab changes through onMineHQTitleItemClick.
        if (mIsFromMyHQ) {
            hideViews();
        }

        mflContent.addView(contentView);
    }

    private void initDetialView() {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
        mHead = contentView.findViewById(R.id.hv_head);

        int maxWidth = PbViewTools.getScreenSize(mActivity).widthPixels;// 屏幕宽度

        //名称列的宽度
        View otherView1 = (View) contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams params1 = otherView1.getLayoutParams();
        // The name column width comes from the base class's getHeadWidth; the value columns are
        // sized separately below.
        params1.width = getHeadWidth(maxWidth);
        otherView1.setLayoutParams(params1);

        //设置SwitchFontView的宽度
        int switchWidth = getSwitchFontViewWidth(maxWidth);
        initSwitchFontView(switchWidth);

        //其余各列的宽度为屏幕宽度的2/9
        for (int i = 2; i <= 18; i++) {
            String textStr = String.format("item%d", i);
            int viewId = getResources().getIdentifier(textStr, "id", mActivity.getPackageName());
            View otherView = (View) mHead.findViewById(viewId);
            ViewGroup.LayoutParams params = otherView.getLayoutParams();
            // Each value column gets two ninths of the screen width, for example 1080 px gives 240
            // px. setHeadView later overrides the configured columns with getRightHeadItemsWidth.
            params.width = maxWidth * 2 / 9;
            otherView.setLayoutParams(params);
        }

        // Clears then adds mHScrollView through the base helpers, so this fragment's horizontal
        // scroller is the one registered.
        clearHScrollView();
        addHScrollView(mHScrollView);

        // Must follow the layout lookup, because onRefresh uses mListViewRight.
        mListViewRight.setonRefreshListener(onRefresh);
    }

    private void initSwitchFontView(int switchWidth) {
        mSwitchFontView = contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(switchWidth);
        // When the font size changes, the header widths are laid out again and the rows redrawn
        // through refreshForFontSwitch.
        mSwitchFontView.setPbSwitchListener(() -> {
            refreshForFontSwitch();
        });
    }

    /**
     * 字号切换的时候刷新title头
     */
    private void refreshForFontSwitch() {
        // mListAdapterRight must already exist. onHiddenChanged and onThemeChanged call this after
        // the adapter has been created.
        resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
        // The loop walks all header cells item2 to item18, including hidden ones, so any column
        // that becomes visible later already has the theme color.
        for (int i = 2; i <= 18; i++) {
            String textStr = String.format("item%d", i);
            int viewId = getResources().getIdentifier(textStr, "id", mActivity.getPackageName());
            TextView otherView = (TextView) mHead.findViewById(viewId);
            otherView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // With an empty list there is nothing to select, so returning false lets the long press
        // fall through.
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }

        if (mDatas.size() >= 1) {
            position = position - 1;
        }

        // The chosen row's identity is copied into the reused mCurrentSelectOption.
        // selfColorSingleLineRefresh later matches rows against it after the self-select state
        // changes.
        mCurrentSelectOption.ContractID = mDatas.get(position).ContractID;
        mCurrentSelectOption.ContractName = mDatas.get(position).ContractName;
        mCurrentSelectOption.MarketID = mDatas.get(position).MarketID;
        mCurrentSelectOption.GroupFlag = mDatas.get(position).GroupFlag;
        mCurrentSelectOption.GroupOffset = mDatas.get(position).GroupOffset;
        // dismissListener registers this page's handler again once the menu closes.
        processItemLongClickMenu(mCurrentSelectOption, dismissListener);
        return true;
    }

    private void selfColorSingleLineRefresh() {
        // Redraws only the visible rows whose market and contract match the last long-pressed
        // item, using the same child-index arithmetic as the push handlers.
        if (mCurrentSelectOption == null) {
            return;
        }
        int start = mStartIndex;
        int end = mEndIndex;
        int firstPos = mListViewRight.getFirstVisiblePosition();
        int endPos = mListViewRight.getLastVisiblePosition();
        int indexOffset = 0;
        int headerViewNum = mListViewRight.getHeaderViewsCount();
        if (headerViewNum > 0) {//计算添加头部的偏移量
            indexOffset = headerViewNum;
            if (firstPos != 0) {
                indexOffset = 1;
            }
        } else {//计算可显示部分的下标
            start = Math.min(firstPos, start);
            end = Math.max(endPos, end);
        }
        for (int i = start; i < mDatas.size() && i < end; i++) {//只更新可见范围内的数据
            PbNameTableItem dataBean = mDatas.get(i);
            if (dataBean == null) {
                continue;
            }
            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(dataBean.ContractID)
                    && mCurrentSelectOption.MarketID == dataBean.MarketID) {
                int index = i + indexOffset - firstPos;
                if (index < 0) {
                    index = 0;
                }
                View view = mListViewRight.getChildAt(index);
                mListAdapterRight.getView(i, view, mListViewRight);
            }
        }
    }

    @Override
    public void requestHqPush() {
        // A null body makes requestData build the subscription from the current visible window.
        requestData(null);
    }

    /**
     * 对涨幅等的排序
     */
    public void requestGeneralData(int QuotePrecision, int sortBaseType) {
        // The request body holds the sort direction value under "2", the sort field under "3", and
        // under "4" every contract in mDatas (market "5", contract "6"). The whole group is sent,
        // not just the visible window, so the server ranks all of it.
        PbJSONArray sortArray = new PbJSONArray();
        PbJSONObject jObject = new PbJSONObject();
        jObject.put("2", PbSTD.IntToString(QuotePrecision), false);
        jObject.put("3", PbSTD.IntToString(sortBaseType), false);
        for (int i = 0; i < mDatas.size(); i++) {
            PbNameTableItem item = mDatas.get(i);
            PbJSONObject jCode = new PbJSONObject();
            jCode.put("5", PbSTD.IntToString(item.MarketID), false);
            jCode.put("6", item.ContractID, false);
            sortArray.add(jCode.getString());
        }
        // The third argument of put differs from the scalar puts above: it is true for the nested
        // array string and false for the plain values.
        jObject.put("4", sortArray.getString(), true);
        PbViewTools.setZDSortBaseType(jObject, sortBaseType, "WP");
        String jParam = jObject.toJSONString();
        // The returned number is stored in mRequestCode[1]. onHQDataAllReturn compares it with
        // codeListNo to recognise this query's reply.
        mRequestCode[DATA_METHOD_AGAIN] = PbHQController.getInstance().HQQueryGeneralData(801705, 801705, 30, jParam);
    }

    /**
     * 对相应涨幅等的排序
     */
    public void sortFieldById(int ID, TextView textView) {
        // Tapping one column resets the others to unsorted and restores their default arrow icon.
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            if (ID != i) {
                mCurrentButtonState[i] = noSortState;
                setDownClickDrawable(mTextViewBtnArray[i]);
            }
        }
        // Trace for one column: unsorted 0 becomes 4, then 4>>1 = 2, which is descending and
        // requests with 1. The next tap gives 2>>1 = 1, which is ascending and requests with 0.
        // The next tap gives 1>>1 = 0, which reloads the unsorted list.
        if (mCurrentButtonState[ID] == noSortState) {
            mCurrentButtonState[ID] = mOffSet;
            setDrawable(R.drawable.pb_list_down_clickable_icon, textView);
        }
        mCurrentButtonState[ID] = mCurrentButtonState[ID] >> 1;
        if (mCurrentButtonState[ID] == ascendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf, textView);
            requestGeneralData(0, mNeedSortFieldId[ID]);
        } else if (mCurrentButtonState[ID] == descendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, textView);
            requestGeneralData(1, mNeedSortFieldId[ID]);
        } else if (mCurrentButtonState[ID] == noSortState) {
            setDrawable(R.drawable.pb_list_down_clickable_icon, textView);
            loadELVData(mCurrentPosition);
            if (mCurrentItem != ALLINDEX) {
                ArrayList<PbNameTableItem> mChildContractArray = mChildDataMap.get(mCurrentItem);
                if (mChildContractArray != null) {
                    mDatas.clear();
                    mDatas.addAll(mChildContractArray);
                } else if (mChildContractArray == null) {
                    return;
                }
            } else {
                mDatas.clear();
                // Joins every group in map insertion order. This is the same rule used for the
                // all-groups view elsewhere in this class.
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet()) {
                    mDatas.addAll(entry.getValue());
                }
            }
            refreshDataList();
            requestData(null);
        }
    }

    /**
     * 设置textView的文字右侧的三角状态
     */
    public void setDrawable(int drawable_id, TextView textView) {
        // Explicit bounds are required because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
        Drawable drawable = getActivity().getResources().getDrawable(drawable_id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void initData() {
        // Sets the pager id and handler that the base class uses for this page's quote callbacks.
        // Both are set again in onResume, onHiddenChanged and the dismiss listener.
        mPagerId = 801705;
        mBaseHandler = mHandler;
        // Two slots, indexed by DATA_METHOD_ONE_TIME (0, written by requestData) and
        // DATA_METHOD_AGAIN (1, written by requestGeneralData).
        mRequestCode = new int[2];
        mDatas = new ArrayList<>();
        mCurrentSelectOption = new PbCodeInfo();
        // The market list is loaded only once per instance; initHeadLv and loadELVData index into
        // it by mCurrentPosition.
        if (mWPMarketList == null) {
            mWPMarketList = PbOutsideDelayConfigBean.getInstance().getSettingList();
        }

        initHeadLv();
    }

    @Override
    public void setMineHQCurrentIndex(int nCurIndex) {
        mCurrentPosition = nCurIndex;
    }

    @Override
    public void showMineHQPageByIndex(int nIndex) {
        mCurrentPosition = nIndex;
        bMineHQShowFlag = true;//重置为显示页
    }

    @Override
    public void onMineHQTitleItemClick(int itemId) {
        // Only the visible fragment reacts to parent title clicks, and only when it is embedded
        // through setFromMyHQ.
        if (!isHidden()) {  //只对当前界面进行操作，其他不操作
            if (mIsFromMyHQ) {
                mCurrentPosition = itemId;
                procTitleClick(mCurrentPosition);
                setMineHQMenuName(mCurrentItem);
            }
        }
    }


    public void setFromMyHQ(boolean setFromMyHQ, PbWoDeHangQingFragment fragment) {
        mIsFromMyHQ = setFromMyHQ;
        mFatherFrag = fragment;
    }

    @Override
    protected void setMineHQMenuName(String sMenuName) {
        // The name is forwarded to the parent page only when this fragment is embedded and a
        // parent was supplied.
        if (mFatherFrag == null || !mIsFromMyHQ) {
            return;
        }
        mFatherFrag.setMineHQMenuName(sMenuName);
    }

    public void hideViews() {
        if (incl_head_titlebar != null) {
            incl_head_titlebar.setVisibility(View.GONE);
        }

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initHeadLv() {
        mHeadList = new ArrayList<>();
        for (int i = 0; i < mWPMarketList.size(); i++) {
            mHeadList.add(mWPMarketList.get(i).mName);
        }

        // Each tab is a market name. Selecting a tab resets grouping to ALLINDEX, clears every
        // column's sort state, reloads the map and jumps to the top.
        tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item, (tab, position) -> {
            // The sliding group menu is hidden only when the tab actually changes, so tapping the
            // current tab keeps it open.
            if (mCurrentPosition != position) {
                lv_sliding_menu.setVisibility(View.GONE);
            }
            resetToPos();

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

            // With one group or none, the group selector label is hidden. In that case mDatas
            // keeps the items loadELVData left behind instead of being rebuilt from the map.
            if (mChildDataMap.size() <= 1) {
                showOrHidePublicHeaderLeftTV(View.INVISIBLE);
            } else {
                showOrHidePublicHeaderLeftTV(View.VISIBLE);
                updatePublicHeaderLeftTV(ALLINDEX);
                mDatas.clear();
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet()) {
                    ArrayList<PbNameTableItem> mChildDetialDataArray = entry.getValue();
                    mDatas.addAll(mChildDetialDataArray);
                }
            }

            // The adapter is recreated for the new market's rows before subscribing and redrawing.
            // resetToPos runs before and after so the horizontal position starts at the left edge.
            setAdapter();
            requestData(null);
            refreshDataList();
            resetToPos();
            onScrollToLeftEdge();
        });
    }

    public void procTitleClick(int itemId) {
        // Same reset as the tab listener, but without recreating the adapter. resetToPos runs only
        // in embedded mode.
        if (mIsFromMyHQ) {
            resetToPos();
        }
        mCurrentPosition = itemId;
        mChosedGroup = ALLINDEX;
        mCurrentItem = ALLINDEX;
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            mCurrentButtonState[i] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[i]);
        }


        loadELVData(mCurrentPosition);

        mStartIndex = 0;
        mIsSetListTop = true;

        if (mChildDataMap.size() <= 1) {
            showOrHidePublicHeaderLeftTV(View.INVISIBLE);
        } else {
            showOrHidePublicHeaderLeftTV(View.VISIBLE);
            updatePublicHeaderLeftTV(ALLINDEX);
            mDatas.clear();
            for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet()) {
                ArrayList<PbNameTableItem> mChildDetialDataArray = entry.getValue();
                mDatas.addAll(mChildDetialDataArray);
            }
        }

        // Subscribes before redrawing so that pushes for the new rows can start while the list
        // refreshes.
        requestData(null);
        refreshDataList();
    }

    private void loadELVData(int index) {
        // Both collections are reused when they exist, so the adapter and the static map keep
        // their identity across reloads.
        if (mDatas == null) {
            mDatas = new ArrayList<PbNameTableItem>();
        } else {
            mDatas.clear();
        }
        if (mChildDataMap == null) {
            mChildDataMap = new LinkedHashMap<String, ArrayList<PbNameTableItem>>();
        } else {
            mChildDataMap.clear();
        }

        // The market is taken from mCurrentPosition.
        PbCUserMarket marketItem = mWPMarketList.get(mCurrentPosition);

        // For the markets with ids 852 and 853, a toast is shown when HQGetRight does not return
        // 1. The contracts are still loaded either way.
        if (marketItem.mIds.equalsIgnoreCase("852")
                || marketItem.mIds.equalsIgnoreCase("853")) {
            //这两个市场需校验查看权限
            int nRight = PbHQController.getInstance().HQGetRight(801705, 801705, 799);
            if (1 != nRight) {
                Toast.makeText(mActivity,
                        "账号的登录区域不支持查看此交易所数据。如有问题，请联系期货公司。",
                        Toast.LENGTH_SHORT).show();
            }
        }

        //每个大的分类
        ArrayList<PbCUserMarketMenu> menuList = marketItem.getMarketMenuList();
        // Each menu becomes one group. mDatas is used as scratch space and cleared per menu, so
        // when the loop ends it holds only the last menu's contracts.
        for (int j = 0; j < menuList.size(); j++) {
            PbCUserMarketMenu menuItem = menuList.get(j);
            String menuTitle = menuItem.mTitle;
            mDatas.clear();
            if (menuTitle == null) {
                continue;
            }
            //每个标题下的所有支持的合约类型
            for (PbCUserMarketMenuRule ruleItem : menuItem.mRules) {
                // The rule's market id is parsed to a short. Rules whose id is not positive are
                // skipped.
                short MarketID = (short) PbSTD.StringToInt(ruleItem.mMarketID);
                if (MarketID <= 0) {
                    continue;
                }
                String mCategory = ruleItem.mCategory;
                // Three rule kinds are supported: a single code, a group code, or a whole market.
                // Any other category adds nothing.
                if (mCategory.equalsIgnoreCase("MarketAndCode")) {
                    ArrayList<PbNameTableItem> items = PbHQDataManager.getInstance().getNameTableArrayByCode(MarketID, ruleItem.mCode);
                    if (items != null) {
                        mDatas.addAll(items);
                    }
                } else if (mCategory.equalsIgnoreCase("MarketAndGroup")) {
                    ArrayList<PbNameTableItem> items = PbHQDataManager.getInstance().getNameTableArrayByGroup(MarketID, ruleItem.mGroupCode);
                    if (items != null) {
                        mDatas.addAll(items);
                    }
                } else if (mCategory.equalsIgnoreCase("Market")) {
                    ArrayList<PbNameTableItem> items = PbHQDataManager.getInstance().getNameTableArray(MarketID);
                    if (items != null) {
                        mDatas.addAll(items);
                    }
                }
            }
            // If two menus share a title, only the first keeps its group. Each group gets its own
            // copy, so later clears of mDatas do not empty the map.
            if (!mChildDataMap.containsKey(menuTitle)) {
                mCopyDatas = new ArrayList<PbNameTableItem>();
                mCopyDatas.addAll(mDatas);
                mChildDataMap.put(menuTitle, mCopyDatas);
                mTotalListItemNum += mCopyDatas.size();
            }
        }
    }

    private void refreshDataList() {
        // Jumps to the top only once after a data change that requested it, then notifies the
        // adapter. mListAdapterRight must already be set.
        if (mIsSetListTop) {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }

        mListAdapterRight.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work is done only when the fragment is visible. onHiddenChanged repeats the same restore
        // when a hidden fragment is shown again.
        if (!isHidden()) {
            mPagerId = 801705;
            // The map is reloaded from config only when there are no rows, so sorted or grouped
            // rows survive a pause and resume.
            if (mDatas == null || mDatas.size() <= 0) {
                loadELVData(mCurrentPosition);
            }
            // If still empty, the remembered group is used. An empty group falls back to the
            // ALLINDEX key, and a key with no entry leaves mDatas empty.
            if (mDatas.size() <= 0) {
                if (mChosedGroup == null) {
                    mChosedGroup = ALLINDEX;
                }
                ArrayList<PbNameTableItem> mChildContractArray = mChildDataMap.get(mChosedGroup);
                if (mChildContractArray != null && mChildContractArray.size() <= 0) {
                    mChosedGroup = ALLINDEX;
                    mChildContractArray = mChildDataMap.get(mChosedGroup);
                }
                if (mChildContractArray != null && mChildContractArray.size() > 0) {
                    mDatas.addAll(mChildContractArray);
                }
            }
            // The header, adapter and title are rebuilt only when the configured columns differ
            // from the cached ones, which includes the first call when nothing is cached yet.
            if (isHeadSettingBoolean()) {
                setHeadView();
                setAdapter();
                updateNewTitle();
            }

            // Resubscribes with the jParam field, so a null value rebuilds the body from the
            // current window.
            resetToPos();
            requestData(jParam);
            refreshDataList();
            if (mIsFromMyHQ) {
                hideViews();
                setMineHQMenuName(mCurrentItem);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors onResume for show events.
        if (!hidden) {
            mPagerId = 801705;
            if (mDatas == null || mDatas.size() <= 0) {
                loadELVData(mCurrentPosition);
            }
            if (mDatas.size() <= 0) {
                if (mChosedGroup == null) {
                    mChosedGroup = ALLINDEX;
                }
                ArrayList<PbNameTableItem> mChildContractArray = mChildDataMap.get(mChosedGroup);
                if (mChildContractArray != null && mChildContractArray.size() <= 0) {
                    mChosedGroup = ALLINDEX;
                    mChildContractArray = mChildDataMap.get(mChosedGroup);
                }
                if (mChildContractArray != null && mChildContractArray.size() > 0) {
                    mDatas.addAll(mChildContractArray);
                }
            }

            if (isHeadSettingBoolean()) {
                setHeadView();
                setAdapter();
                updateNewTitle();
            }

            resetToPos();
            requestData(jParam);
            refreshDataList();
            // A pending page switch from showMineHQPageByIndex is applied once here, then the flag
            // is cleared.
            if (bMineHQShowFlag) {
                bMineHQShowFlag = false;
                procTitleClick(mCurrentPosition);
            }

            // In embedded mode the horizontal scroller is registered again and the position reset,
            // since the parent page may have moved it while this fragment was hidden.
            if (mIsFromMyHQ) {
                hideViews();
                setMineHQMenuName(mCurrentItem);
                addHScrollView(mHScrollView);
                resetToPos();
            }
            // Lays out the header again in case the font size changed while the fragment was
            // hidden.
            refreshForFontSwitch();
        }
    }

    private boolean isHeadSettingBoolean() {
        ArrayList<PbMyTitleSetting> mNewTitleSetting = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
        // Returns false only when the cached list has the same size and every entry matches by
        // isEQuqla. A null cache, a size change or any differing entry returns true.
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() == mNewTitleSetting.size()) {
            for (int i = 0; i < mNewTitleSetting.size(); i++) {
                PbMyTitleSetting setting = mNewTitleSetting.get(i);
                if (!setting.isEQuqla(mTitleSettingArray_DZ.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void setHeadView() {
        mTitleSettingArray_DZ = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
        // The button, sort-field and state arrays are sized to the configured column count. Their
        // index i matches header cell item(i+2).
        mTextViewBtnArray = new TextView[mTitleSettingArray_DZ.size()];
        mNeedSortFieldId = new int[mTitleSettingArray_DZ.size()];
        mCurrentButtonState = new int[mTitleSettingArray_DZ.size()];

        mLeftArrow.setVisibility(View.INVISIBLE);
        // The left arrow starts hidden because the scroller starts at the left edge. The right
        // arrow is shown only with more than three columns, since fewer fit without scrolling.
        if (mTitleSettingArray_DZ.size() > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        } else {
            mRightArrow.setVisibility(View.INVISIBLE);
        }

        //先隐藏所有列，后面显示设置的列
        for (int i = 2; i <= 18; i++) {
            String textStr = String.format("item%d", i);
            int viewId = getResources().getIdentifier(textStr, "id", mActivity.getPackageName());
            TextView headText = (TextView) mRightHead.findViewById(viewId);
            headText.setVisibility(View.GONE);
        }

        //设置右侧数值的字段名称
        int itemWidth = getRightHeadItemsWidth(mScreenSize.widthPixels);
        int i = 2;
        for (PbMyTitleSetting setting : mTitleSettingArray_DZ) {
            String textStr = String.format("item%d", i);
            int viewId = getResources().getIdentifier(textStr, "id", mActivity.getPackageName());
            TextView headText = (TextView) mRightHead.findViewById(viewId);

            String titleStr = setting.name;
            if (titleStr != null && !titleStr.isEmpty()) {
                headText.setText(titleStr);
                headText.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams params = headText.getLayoutParams();
            params.width = itemWidth;
            headText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            headText.setPadding(0, 0, 20, 0);
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            headText.setCompoundDrawables(null, null, drawable, null);

            // sortType is parsed as an integer and later sent as the sort field in
            // requestGeneralData.
            mNeedSortFieldId[i - 2] = Integer.valueOf(setting.sortType);
            mCurrentButtonState[i - 2] = noSortState;
            mTextViewBtnArray[i - 2] = headText;
            i++;
        }

        // A new listener is created per header cell. It resolves the column from the clicked
        // view's id.
        for (TextView textView : mTextViewBtnArray) {
            textView.setOnClickListener(new OnNeedSortFieldClickListener());
        }

        // Reloads the map after the header changes. For any tab but the first, the list shows all
        // groups joined together.
        loadELVData(mCurrentPosition);
        if (mCurrentPosition != 0) {
            mDatas.clear();
            for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet()) {
                ArrayList<PbNameTableItem> mChildDetialDataArray = entry.getValue();
                mDatas.addAll(mChildDetialDataArray);
            }
        }
    }

    private void setAdapter() {
        // A new adapter wraps mDatas itself, so in-place changes to mDatas show after
        // notifyDataSetChanged.
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), this, mDatas, false, 16, 23, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }

    private void updateNewTitle() {
        mListAdapterRight.updateNewTitle();
    }

    private void requestData(String customJString) {
        //订阅数据，实时更新
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }

        ArrayList<PbNameTableItem> contractArray = new ArrayList<>();
        // Example: start 0 and end 8 become end 15. The loop below still stops at mDatas.size().
        if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
            mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
        }
        for (int i = mStartIndex; i < mDatas.size() && i < mEndIndex; i++) {
            PbNameTableItem item = mDatas.get(i);
            contractArray.add(item);
        }

        PbJSONArray codeArray = new PbJSONArray();
        for (int i = 0; i < contractArray.size(); i++) {
            PbNameTableItem item = contractArray.get(i);
            PbJSONObject jCode = new PbJSONObject();
            jCode.put("2", PbSTD.IntToString(item.MarketID), false);
            jCode.put("3", item.ContractID, false);

            codeArray.add(jCode.getString());
        }

        PbJSONObject jObject = new PbJSONObject();
        // The body lists the windowed contracts under "1" (market "2", contract "3") and the
        // subscribed fields under "5", taken from the column settings.
        jObject.put("1", codeArray.getString(), true);
        jObject.put("5", getHQSubscribeField(), true);

        String jParam;
        // A non-null custom body replaces the built one entirely, so the window computed above is
        // then unused.
        if (customJString == null) {
            jParam = jObject.toJSONString();
        } else {
            jParam = customJString;
        }
        mRequestCode[DATA_METHOD_ONE_TIME] = PbHQController.getInstance().HQSubscribe(801705, 801705, 0, jParam);
        PbLog.i(TAG, jParam);
    }

    private String getHQSubscribeField() {
        // The cached column settings are loaded lazily, so a subscription made before setHeadView
        // still asks for the configured fields.
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
        }
        ArrayList<String> idsArray = new ArrayList<>();
        for (PbMyTitleSetting setting : mTitleSettingArray_DZ) {
            idsArray.add(setting.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(idsArray);
    }

    @Override
    public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap() {
        // Returns the shared static map, declared as HashMap, which LinkedHashMap extends.
        return mChildDataMap;
    }

    @Override
    public void slidingMenuItemChange(String groupName) {
        super.slidingMenuItemChange(groupName);

        // Changing group always clears the sort state, even when the same group is picked again.
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            mCurrentButtonState[i] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[i]);
        }

        if (mChosedGroup != groupName) {
            mChosedGroup = groupName;
            mCurrentItem = groupName;

            // ALLINDEX joins every group. A name missing from the map returns without changing the
            // rows.
            if (groupName.equals(ALLINDEX)) {
                mDatas.clear();
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet()) {
                    ArrayList<PbNameTableItem> mChildDetialDataArray = entry.getValue();
                    mDatas.addAll(mChildDetialDataArray);
                }
            } else {

                ArrayList<PbNameTableItem> mChildContractArray = mChildDataMap.get(groupName);
                if (mChildContractArray != null) {
                    mDatas.clear();
                    mDatas.addAll(mChildContractArray);
                } else if (mChildContractArray == null) {
                    return;
                }
            }

            updatePublicHeaderLeftTV(groupName);
            // Resets the window to the top before resubscribing, so the request covers the first
            // rows of the new group.
            mStartIndex = 0;
            mIsSetListTop = true;
            refreshDataList();
            requestData(null);
        }
    }

    @Override
    protected void refreshSelfGroupChange() {
    }

    @Override
    protected void refreshSelfContractChange() {
        // After a change to the self-selected contract, only the matching visible row is redrawn.
        selfColorSingleLineRefresh();
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops, the handler is registered again and the subscription rebuilt for
        // the window onScroll just computed.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            super.regHandler();
            requestData(null);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // While a finger drags the list the handler is unregistered. A fling without touch is
            // left alone.
            super.unRegHandler();
        }
    }

    @Override
    public void onScroll(AbsListView AbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mDatas == null) {
            return;
        }

        // More list positions than data rows means one header row precedes the data.
        if (totalItemCount > mDatas.size()) {    //列表多出头部行
            // At the top, the end is set to visibleItemCount - 1 because the header takes one
            // visible slot.
            if (firstVisibleItem <= 0) {
                mStartIndex = 0;
                mEndIndex = visibleItemCount - 1;
            } else {
                // Example: a header, firstVisibleItem 5 and 10 visible give a window from 4 to 14.
                mStartIndex = firstVisibleItem - 1;
                mEndIndex = mStartIndex + visibleItemCount;
            }
        } else {
            mStartIndex = firstVisibleItem;
            mEndIndex = mStartIndex + visibleItemCount;
        }

        // The end is clamped to the row count. requestData may still stretch it to at least 15,
        // but its loop is bounded by mDatas.size().
        if (mEndIndex > mDatas.size()) {
            mEndIndex = mDatas.size();
        }
    }

    /**
     * 解析排序数据
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject allData) {
        PbLog.i(TAG, "Start parseSortStockData");

        if (allData == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }
        // Returns null when there is no "Data" array. Only the first group that has a "Rank" array
        // is used; the loop breaks after it.
        JSONArray data = (JSONArray) allData.get("Data");
        int groupSize = 0;
        ArrayList<PbNameTableItem> sortArray = null;
        if (data != null) {
            groupSize = data.size();
        } else {
            PbLog.e(TAG, "end parseSortStockData " + "no data recieved");
            return null;
        }
        for (int i = 0; i < groupSize; i++) {
            JSONObject jsonObject = (JSONObject) data.get(i);
            JSONArray jsonArray = (JSONArray) jsonObject.get("Rank");
            if (jsonArray == null) {
                continue;
            }
            int size = jsonArray.size();
            sortArray = new ArrayList<PbNameTableItem>(size);
            for (int j = 0; j < size; j++) {
                JSONObject jObect = (JSONObject) jsonArray.get(j);
                // Each rank entry carries the market under "11" and the contract under "10". An
                // unparseable market gives whatever PbSTD.StringToInt returns, truncated to a
                // short.
                String mKey = jObect.getAsString("11");
                short marketID = (short) PbSTD.StringToInt(mKey);
                String contractID = jObect.getAsString("10");

                // Known contracts reuse the name-table item so names show. Unknown ones get a bare
                // item with only market and contract set.
                PbNameTableItem stockInfo = PbHQDataManager.getInstance().getNameTableItem(marketID, contractID);
                if (stockInfo == null) {
                    stockInfo = new PbNameTableItem();
                    stockInfo.MarketID = marketID;
                    stockInfo.ContractID = contractID;
                }
                sortArray.add(stockInfo);
            }
            // If no group has "Rank", sortArray stays null and the caller keeps its current rows.
            break;
        }
        PbLog.i(TAG, "end parseSortStockData");
        return sortArray;
    }

    @Override
    public void onScrollToLeftEdge() {
        // The arrow icons follow the horizontal scroller's edge callbacks: only the right arrow at
        // the left edge, only the left at the right edge, both in between.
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
    public void onScrollStoped() {

    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        // Like the list scroll, the handler is paused during horizontal scrolling and registered
        // again when the scroller is idle.
        if (scrollType == PbObserverCHScrollView.ScrollType.IDLE) {
            // 常规
            super.regHandler();
        } else {
            super.unRegHandler();
        }
    }

    /**
     * Maps a clicked header cell to its column index by comparing view ids of item2 to item18.
     * That gives indices 0 to 16, which sortFieldById uses.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener {

        TextView textArrays[] = new TextView[18];

        @Override
        public void onClick(View v) {
            // 表头列 item2..item18 对应下标 0..16
            for (int i = 0; i < 17; i++) {
                String textStr = String.format("item%d", i + 2);
                textArrays[i] = (TextView) contentView.findViewById(mActivity.getResources().getIdentifier(textStr, "id", mActivity.getPackageName()));
                // Stops at the first match. A click on a view outside the seventeen cells does
                // nothing.
                if (v.getId() == textArrays[i].getId()) {
                    sortFieldById(i, textArrays[i]);
                    break;
                }
            }
        }
    }

    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme((ViewGroup) contentView);
        initBaseViewColors();
        initViewColors();

        // The first visible position is saved because setAdapter replaces the adapter, which would
        // otherwise jump to the top.
        int firstVisiblePos = 0;
        if (mListViewRight != null) {
            firstVisiblePos = mListViewRight.getFirstVisiblePosition();
        }
        // A new adapter is created after the colors are reapplied, so every row is rebuilt with
        // the new theme.
        setAdapter();
        if(mListViewRight !=null){
            mListViewRight.initPullViewColors();
            mListViewRight.setSelection(firstVisiblePos);
        }
        refreshForFontSwitch();
    }

    /**
     * Restores this page as the quote callback target after the long-press menu closes: it resets
     * the pager id and handler, registers the page as top, and registers the handler on its
     * listener.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mPagerId = 801705;
            mBaseHandler = mHandler;

            // The handler is registered only if the UI manager has a listener for this pager id.
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener listener = PbUIManager.getInstance().getUIListener(mPagerId);
            if (listener != null) {
                listener.regHandler(mBaseHandler);
            }
        }
    }
}
