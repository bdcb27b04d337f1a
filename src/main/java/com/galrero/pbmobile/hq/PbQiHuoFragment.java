/*
 * Shows a futures quote list with one tab per configured market, groups of contracts under each
 * tab, and a horizontally scrolled header whose columns come from the title settings and can each
 * toggle a server-side sort. loadELVData rebuilds the per-group contract lists and per-group sort
 * arrays for the selected tab. mDatas then holds the rows on screen, and requestData subscribes
 * quotes only for the rows between mStartIndex and mEndIndex, which onScroll keeps current. Quote
 * pushes, market-status pushes and sort replies arrive through the base-class callbacks and either
 * rebind rows in the refresh range or replace mDatas. The header arrays built by setHeadView are
 * read by tab switching and sorting, and mHandler also processes quick-trade order replies.
 */
package com.galrero.pbmobile.hq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.funcationguide.PbGuideConstants;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.hq.myhq.interfaces.OnMineHQTitleClickListener;
import com.galrero.pbmobile.selfstock.view.PbContractMenuWindow;
import com.galrero.pbmobile.settings.PbQHBlockBreedsActivity;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.PbTaoLiMarketMenu;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Fragment that is its own long-press, vertical scroll and header scroll listener, so the scroll
 * callbacks below drive both the subscription window and the arrow hints.
 */
public class PbQiHuoFragment extends PbHQBaseFragment implements AdapterView.OnItemLongClickListener,
        AbsListView.OnScrollListener, PbObserverCHScrollView.ScrollViewListener, OnMineHQTitleClickListener,
        PbAutoRefreshHqWithNetworkInter {
    private final static String TAG = "PbQiHuoFragment";
    /**
     * Maps each group name to its contract rows for the current tab and is rebuilt by loadELVData.
     * Insertion order follows the menu order, so concatenating its values for the "全部" view lists
     * groups in configuration order. getHQTableItemMap hands out this same map.
     */
    public LinkedHashMap<String, ArrayList<PbNameTableItem>> mChildDataMap;
    /**
     * Rows currently displayed and subscribed. It is cleared and refilled in place rather than
     * replaced, and setAdapter gives this list to the adapter.
     */
    private ArrayList<PbNameTableItem> mDatas;
    private PbTListView mListViewRight;
    private PbTOfferHQRightListAdapter mListAdapterRight;
    private PbCHScrollView mHScrollView;
    private DisplayMetrics mScreenSize;
    public static final int ZLHY_INDEX = 0;
    public int mCurrentPosition = 0;
    /**
     * Half-open window [mStartIndex, mEndIndex) of mDatas indices whose quotes are subscribed.
     * onScroll sets it from the visible rows, and requestData widens the end to at least 15 past
     * the start.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    /**
     * Row count. procMarketList adds to it per new group, and requestData resets it to
     * mDatas.size().
     */
    private int mTotalListItemNum = 0;
    private TextView[] mTextViewBtnArray;
    /**
     * One code record reused for every long-press. It is filled from the pressed row, and
     * selfColorSingleLineRefresh redraws the rows that match it.
     */
    private PbCodeInfo mCurrentSelectOption;
    private ImageView mRightArrow;
    private ImageView mLeftArrow;
    /**
     * Request numbers: index 0 holds the last quote subscription and index 1 the last sort query.
     * onHQDataAllReturn compares index 1 to recognise the sort reply.
     */
    public int[] mRequestCode;
    /**
     * Maps each group name to the JSON array sent as field "4" of a sort query and is built
     * alongside mChildDataMap. Arrays from label menus are stored under "TL_ALL" instead of the
     * label name.
     */
    private HashMap<String, JSONArray> jArrayDatasForSortMap;
    private View contentView;

    private PbContractMenuWindow mContractMenuWindow;
    // hq headList
    private ArrayList<String> mHeadList;
    // market list
    private ArrayList<PbCUserMarket> mCUserMarketList;
    // market List
    private ArrayList<PbCUserMarketMenu> mMarketMenuList;
    private String mTitle;
    private LinearLayout mRightHead;
    private View mHead;
    /**
     * Snapshot of the column title settings used to build the header. isHeadSettingBoolean
     * compares it with the current configuration to decide whether to rebuild.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    /**
     * Sort field id for each header column, parsed from each setting's sortType; column k is
     * header view item(k+2).
     */
    private int[] mNeedSortFieldId;
    private static final int mAscendOrder = 0;
    private static final int mDescendOrder = 1;

    private PbTabLayout tabLayout;

    /**
     * Sort state for each column: noSortState, ascendOrder or descendOrder. On each click
     * sortFieldById resets every other column to noSortState.
     */
    private int[] mCurrentButtonState;
    private static final int REFRESH_ITEM_NUM = 15;

    /**
     * One-shot flag: the next refreshDataList scrolls to the first row and then clears it.
     */
    private boolean mIsSetListTop = false;
    // 切换字体
    private PbSwitchFontView mSwitchFontView;// 切换按钮布局
    /**
     * Static, so every instance shares it, and it is built only once unless it is still empty.
     * Keys come from createKey and only their presence matters.
     */
    static HashMap<String, Boolean> nightMarketMap;

    /**
     * Sort cycle values. A click on an unsorted column adds mOffSet and then halves, giving 0 → 4
     * → 2 (descend); later clicks give 2 → 1 (ascend), then 1 → 0 (off), then back to 2.
     */
    private final int noSortState = 0;
    private final int ascendOrder = 1;
    private final int descendOrder = 2;
    private final int mOffSet = 4;
    private final int[] needSortId = new int[]{29, 61, 62, 47, 40, 42, 41, 43, 35, 39, 63, 33, 26, 27, 28, 24, 23};

    /**
     * Installed as mBaseHandler in initData and restored after the long-press menu closes.
     * Messages without a bundle, or rejected by preHandleMessage, are dropped before the switch.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int moduleId = bundle.getInt("moduleId");
            int reservId = bundle.getInt("reservId");
            int requestNo = bundle.getInt("requestNO");
            int functionNo = bundle.getInt("functionNO");
            long errorCode = bundle.getLong("errorCode");
            switch (msg.what) {
                // Trade data replies. Each non-empty reply first goes to PbOpenZSHelper. Function
                // 6021 is handled further only when it matches a pending quick-trade request,
                // which is removed from the manager here so it is processed once.
                case 1000: {
                    JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                    if (jData != null && !jData.isEmpty()) {
                        PbLog.e("handleMessage", jData.toJSONString());
                        PbOpenZSHelper.getInstance().checkWTDataBack(functionNo, requestNo, jData);
                        if (functionNo == 6021) {
                            if (PbQuickTradeManager.getInstance().containsReq(requestNo)) {
                                PbRequestItem reqItem = PbQuickTradeManager.getInstance().removeReq(requestNo);
                                if (reqItem == null) {
                                    return;
                                }
                                String loginType = reqItem.mLoginType;
                                // A negative errorCode shows the reply's field "2" in a dialog the
                                // user must confirm, and nothing is queued.
                                if (errorCode < 0L) {
                                    String errorMsg = jData.getAsString("2");
                                    new PbAlertDialog(mActivity).builder()
                                            .setTitle("委托").setMsg(errorMsg).setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setPositiveButton("确认", v -> {}).show();
                                    break;
                                }
                                JSONArray dataArray = (JSONArray) jData.get("data");
                                JSONObject firstRecord;
                                String entrustNo;
                                // The entrust number comes from field "65" of the first data
                                // record. With no records it is the empty string, and the toast
                                // and cancel queue still run.
                                if (dataArray != null && dataArray.size() > 0
                                        && (firstRecord = (JSONObject) dataArray.get(0)) != null) {
                                    entrustNo = firstRecord.getAsString("65");
                                } else {
                                    entrustNo = "";
                                }
                                String tip = String.format("委托编号：%s", entrustNo);
                                Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
                                PbEntrustNum entrustNum = new PbEntrustNum();
                                entrustNum.wtbh = entrustNo;
                                entrustNum.time = 0;
                                entrustNum.loginType = loginType;
                                entrustNum.isKJFS = reqItem.isKJFS;
                                // The owner and receiver ids (mOwner and mReceiver, both set to
                                // 801300 in initData) are handed over before the entry is queued.
                                PbAutoCancelTransactionManager.getInstance().setOwnerAndReceiver(mOwner, mReceiver);
                                PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(entrustNum);
                            }
                        }
                    }
                    break;
                }
                case 1001:
                case 1003:
                case 1004:
                    break;
                // Function 56005 calls refreshPCRecordStatus and leaves the progress indicator as
                // is. 56006 does the same and then closes the indicator, as does every other
                // function under 1002.
                case 1002:
                    if (functionNo == 56005) {
                        PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                        break;
                    }
                    if (functionNo == 56006) {
                        PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                    }
                    PbQiHuoFragment.this.closeProgress();
                    break;
                // Any other message type closes the progress indicator and redraws the list.
                default:
                    PbQiHuoFragment.this.closeProgress();
                    PbQiHuoFragment.this.refreshDataList();
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh resubscribes the current window, posts an adapter refresh through h, and
     * then ends the pull animation.
     */
    private final PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestData(null);
            h.post(() -> mListAdapterRight.notifyDataSetChanged());
            mListViewRight.onRefreshComplete();
        }
    };

    /**
     * Handler used to post adapter refreshes and the delayed guide pop-up. A no-argument Handler
     * is bound to the looper of the thread that constructs the fragment.
     */
    Handler h = new Handler();

    /**
     * Rebinds only rows in the refresh range whose market and contract (ignoring case) appear in
     * the pushed codes, so unrelated rows are not redrawn.
     */
    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int moduleId, int reservId, int pageNo, JSONObject jData) {
        closeProgress();
        if (mListViewRight != null && mDatas != null) {
            if (null == codes) return;
            int refreshStartIndex = this.mStartIndex;
            int refreshEndIndex = this.mEndIndex;

            int first = mListViewRight.getFirstVisiblePosition();
            int last = mListViewRight.getLastVisiblePosition();

            // With header views (the pull-to-refresh head), list child j shows data index j -
            // offset + first. At the top the offset is the header count; otherwise one header row
            // is assumed. With one header and first 0, index 3 is child 4; with first 5, index 5
            // is child 1. Without headers, the range widens to cover both the visible rows and the
            // subscribed window.
            int offset = 0;
            if (mListViewRight.getHeaderViewsCount() > 0) {
                offset = first == 0 ? mListViewRight.getHeaderViewsCount() : 1;
            } else {
                refreshStartIndex = Math.min(first, this.mStartIndex);
                refreshEndIndex = Math.max(last, this.mEndIndex);
            }

            for (; refreshStartIndex < mDatas.size() && refreshStartIndex < refreshEndIndex; refreshStartIndex++) {
                PbNameTableItem data = mDatas.get(refreshStartIndex);
                if (data != null) {
                    // Codes are scanned from the end, and a matched code is removed from the
                    // caller's list. Each pushed code therefore redraws at most one row, and later
                    // rows no longer match it.
                    for (int i = codes.size() - 1; i >= 0; i--) {
                        PbCodeInfo code = codes.get(i);
                        if (code != null && code.MarketID == data.MarketID && code.ContractID.equalsIgnoreCase(data.ContractID)) {
                            int j = refreshStartIndex + offset - first;
                            // A negative child index is clamped to the first child.
                            if (j < 0) {
                                j = 0;
                            }
                            View view = mListViewRight.getChildAt(j);
                            // getView receives the existing child as its convert view so the row
                            // is rebound in place; the returned view is not attached anywhere.
                            mListAdapterRight.getView(refreshStartIndex, view, mListViewRight);
                            codes.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int moduleId) {

    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int moduleId) {

    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int moduleId) {

    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int moduleId) {

    }

    /**
     * Only the reply to the latest sort query (request number in mRequestCode[1], function 30)
     * replaces the rows. A null parse result keeps the old rows but still refreshes and
     * resubscribes.
     */
    @Override
    protected void onHQDataAllReturn(int moduleId, int reservId, int sign, int dataFlag, int requestNo, int functionNo,
            long errorCode, int dataType, int dataNum, JSONObject jData) {
        if (jData != null && !jData.isEmpty()) {
            PbLog.e("handleMessage", jData.toJSONString());
            if (requestNo == mRequestCode[1] && functionNo == 30) {
                ArrayList<PbNameTableItem> datas = parseSortStockData(jData);
                if (datas != null) {
                    mDatas.clear();
                    mDatas.addAll(datas);
                }
                // Creates the adapter on demand before the list is refreshed.
                if (mListAdapterRight == null) {
                    setAdapter();
                }
                refreshDataList();
                requestData(null);
            }
        }
        // Function 11927552 triggers a reload of the ZLHY tab, and only when that tab is selected.
        // This check runs even when jData is empty.
        if (functionNo == 11927552) {
            refreshZLHY();
        }
    }

    /**
     * Function 17 pushes rebind every non-null row in the refresh range, using the same range and
     * child-index mapping as onHQQuotationPushResult.
     */
    @Override
    protected void onHQDataPush(int moduleId, int reservId, int functionNo, int dataType, JSONObject jData) {
        closeProgress();
        if (functionNo == 17) {
            PbLog.d(TAG, "onHQDataPush - HQFN_MKSTATUS");
            if (mListViewRight != null && mDatas != null) {
                int refreshStartIndex = this.mStartIndex;
                int refreshEndIndex = this.mEndIndex;

                int first = mListViewRight.getFirstVisiblePosition();
                int last = mListViewRight.getLastVisiblePosition();

                int offset = 0;
                if (mListViewRight.getHeaderViewsCount() > 0) {
                    offset = first == 0 ? mListViewRight.getHeaderViewsCount() : 1;
                } else {
                    refreshStartIndex = Math.min(first, this.mStartIndex);
                    refreshEndIndex = Math.max(last, this.mEndIndex);
                }

                for (; refreshStartIndex < mDatas.size() && refreshStartIndex < refreshEndIndex; refreshStartIndex++) {
                    PbNameTableItem data = mDatas.get(refreshStartIndex);
                    if (data != null) {
                        PbStockRecord tmp = new PbStockRecord();
                        PbHQDataManager.getInstance().getHQData(tmp, data.MarketID, data.ContractID, data.GroupFlag);
                        int j = refreshStartIndex + offset - first;
                        if (j < 0) {
                            j = 0;
                        }
                        View view = mListViewRight.getChildAt(j);
                        mListAdapterRight.getView(refreshStartIndex, view, mListViewRight);
                        PbLog.d(TAG, "onHQDataPush - HQFN_MKSTATUS getView" + refreshStartIndex);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds tab 0 through onMarketClick only while that tab is selected, which also resets sort
     * state and scrolls back to the top.
     */
    private void refreshZLHY() {
        PbLog.d("zlhy", " zlhy is updated on data return");
        if (mCurrentPosition == ZLHY_INDEX) {
            onMarketClick(0);
        }
    }

    /**
     * Inflates the layout and wires up the list. The views looked up first are used by
     * initDetialView and initViewColors, so those lookups must come before the calls.
     * initNightMarketList builds the shared contract set used to split ZLHY contracts into session
     * groups.
     */
    @Override
    public void addChildView() {
        contentView = View.inflate(mActivity, R.layout.pb_hq_qihuo_fragment, null);
        tabLayout = contentView.findViewById(R.id.pb_tabs_layout);
        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mListViewRight = contentView.findViewById(R.id.listView_right);

        mLeftArrow = contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = contentView.findViewById(R.id.hv_head);

        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        mListViewRight.setonRefreshListener(onRefresh);

        img_public_head_right_update.setOnClickListener(v -> requestData(null));

        mListViewRight.removeAllRelatedListView();

        resetToPos();
        initDetialView();
        initViewColors();
        initNightMarketList();

        // When setFromMyHQ has marked the fragment as embedded, the title bar and tab strip are
        // hidden and the parent selects tabs through the OnMineHQTitleClickListener methods.
        if (mIsFromMyHQ) {
            hideViews();
        }

        mflContent.addView(contentView);
    }

    /**
     * The loop pre-increments index from 1, so it colours header views item2 through item18,
     * seventeen columns. mHead must already be set by initDetialView.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");

        int index = 1;
        String itemName = "";
        while (index < 18) {
            itemName = String.format("item%d", ++index);
            TextView view = mHead
                    .findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            view.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    public void hideViews() {
        if (null != incl_head_titlebar) {
            incl_head_titlebar.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private boolean mIsFromMyHQ = false;
    private PbWoDeHangQingFragment mFatherFrag = null;
    private boolean bMineHQShowFlag = false;

    /**
     * If this is called after addChildView, the views are still hidden on the next onResume or
     * visibility change, both of which check mIsFromMyHQ again.
     */
    public void setFromMyHQ(boolean isMyHQ, PbWoDeHangQingFragment fatherFrag) {
        mIsFromMyHQ = isMyHQ;
        mFatherFrag = fatherFrag;
    }

    /**
     * 子界面改变我的行情界面的名字
     *
     * @param name
     */
    @Override
    protected void setMineHQMenuName(String name) {
        if (mFatherFrag != null && mIsFromMyHQ) {
            mFatherFrag.setMineHQMenuName(name);
        }
    }

    /**
     * set the current pos, call by father fragment
     */
    @Override
    public void setMineHQCurrentIndex(int index) {
        mCurrentPosition = index;
    }

    /**
     * set the current pos
     *
     * @param index
     */
    @Override
    public void showMineHQPageByIndex(int index) {
        mCurrentPosition = index;
        bMineHQShowFlag = true;
    }

    /**
     * Ignored while hidden or when not embedded. Otherwise it reloads the chosen tab and reports
     * the group name to the parent; procTitleClick has just reset that name to "全部".
     */
    @Override
    public void onMineHQTitleItemClick(int index) {
        if (!isHidden()) {
            if (mIsFromMyHQ) {
                mCurrentPosition = index;
                procTitleClick(mCurrentPosition);
                setMineHQMenuName(mCurrentItem);
            }
        }
    }

    /**
     * Sizes the fixed name column to head_name_weight/total_weight of the screen width; with
     * weights 3 and 10 on a 1080-pixel screen it gets 3240 / 10 = 324 pixels. The font switch
     * takes its own share, and every other header column gets the width from
     * getRightHeadItemsWidth.
     */
    private void initDetialView() {
        mHScrollView = contentView.findViewById(R.id.horizontalScrollView_qh);

        mHead = contentView.findViewById(R.id.hv_head);

        int totalWidth = PbViewTools.getScreenSize(mActivity).widthPixels;

        View tvHead = contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams headLayoutParams = tvHead.getLayoutParams();
        headLayoutParams.width = totalWidth * head_name_weight / total_weight;
        tvHead.setLayoutParams(headLayoutParams);

        initSwitchFontView(totalWidth * head_font_switch_weight / total_weight);
        int rwidth = getRightHeadItemsWidth(totalWidth);

        // Columns item2 to item18 all get the same width; an id with no view yields null and is
        // skipped.
        int index = 1;
        String itemName = "";
        while (index < 18) {
            itemName = String.format("item%d", ++index);
            View view = mHead
                    .findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            if (null != view) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = rwidth;
                view.setLayoutParams(layoutParams);
            }
        }

        // Clears any earlier registration before registering the horizontal scroll view with the
        // base class again.
        clearHScrollView();
        addHScrollView(mHScrollView);
    }

    // 切换字体
    private void initSwitchFontView(int width) {
        // The switch's callback re-lays out the header columns and redraws the rows through
        // refreshForFontSwitch.
        mSwitchFontView = contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(width);
        mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
    }

    /**
     * Needs the adapter to exist. It is called at the end of onVisibleChange and onThemeChanged as
     * well as from the font switch.
     */
    private void refreshForFontSwitch() {
        resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    @Override
    public void requestHqPush() {
        requestData(null);
    }

    /**
     * Builds and sends a sort query. Field "2" carries isDesc (sortFieldById passes 0 for
     * ascending and 1 for descending), field "3" the sort field, and field "4" the set of
     * contracts to rank. onHQDataAllReturn matches the reply through mRequestCode[1].
     */
    public void requestGeneralData(int isDesc, int sortField) {
        PbJSONObject jObjReq = new PbJSONObject();
        jObjReq.put("2", PbSTD.IntToString(isDesc), false);
        jObjReq.put("3", PbSTD.IntToString(sortField), false);//排序字段

        if (!TextUtils.isEmpty(mCurrentItem)) {
            if ("全部".equalsIgnoreCase(mCurrentItem)) {
                JSONArray jArrayDatas = new JSONArray();
                // For "全部" outside the ZLHY tab, the per-group arrays are concatenated in HashMap
                // order. On the ZLHY tab only the "全部" array is sent, because procZlhyParams gives
                // every ZLHY group the same array content.
                if (mCurrentPosition != ZLHY_INDEX) {
                    Iterator iter = jArrayDatasForSortMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        JSONArray values = (JSONArray) entry.getValue();
                        if (values != null && values.size() > 0) {
                            jArrayDatas.addAll(values);
                        }
                    }
                } else {
                    JSONArray datas = jArrayDatasForSortMap.get("全部");
                    if (datas != null && datas.size() > 0) {
                        jArrayDatas.addAll(datas);
                    }
                }
                // With no stored arrays, the method falls through to the explicit list below
                // instead of returning.
                if (jArrayDatas.size() > 0) {
                    jObjReq.put("4", jArrayDatas.toJSONString(), true);//参与排序的品种
                    PbViewTools.setZDSortBaseType(jObjReq, sortField, "QH");
                    String reqData = jObjReq.toJSONString();
                    mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(801300, 801300,
                            30, reqData);
                    return;
                }
            } else {
                // A group with no stored array also falls through to the explicit list. This
                // includes a label group, whose array is kept under "TL_ALL".
                JSONArray jArrayDatas = jArrayDatasForSortMap.get(mCurrentItem);
                if (jArrayDatas != null && jArrayDatas.size() > 0) {
                    jObjReq.put("4", jArrayDatas.toJSONString(), true);//参与排序的品种
                    PbViewTools.setZDSortBaseType(jObjReq, sortField, "QH");
                    String reqData = jObjReq.toJSONString();
                    //请求通用数据
                    mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(801300, 801300,
                            30, reqData);
                    return;
                }
            }
        }

        // Fallback that ranks exactly the rows in mDatas, one object per row with the market id in
        // field "5" and the contract in field "6". An empty mDatas sends an empty list.
        PbJSONArray ZLHYArray = new PbJSONArray();
        for (int i = 0; i < mDatas.size(); i++) {
            PbNameTableItem tmp = mDatas.get(i);
            PbJSONObject ZLHY = new PbJSONObject();
            ZLHY.put("5", PbSTD.IntToString(tmp.MarketID), false);
            ZLHY.put("6", tmp.ContractID, false);
            ZLHYArray.add(ZLHY.getString());
        }

        jObjReq.put("4", ZLHYArray.getString(), true);
        PbViewTools.setZDSortBaseType(jObjReq, sortField, "QH");

        String reqData = jObjReq.toJSONString();
        mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(801300, 801300,
                30, reqData);
    }

    /**
     * Maps a clicked header view back to its column: view item(i+2) is column i, matching
     * setHeadView. The search covers 18 candidate ids.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String itemName = "";
            for (int i = 0; i < 18; i++) {
                itemName = String.format("item%d", i + 2);
                int itemId = mActivity.getResources().getIdentifier(itemName, "id", mActivity.getPackageName());
                if (v.getId() == itemId) {
                    sortFieldById(i, (TextView) v);
                    break;
                }
            }
        }
    }

    /**
     * Resets every other column's state and arrow first, then advances this column through the
     * sort cycle. From unsorted: 0 + 4 = 4 and 4 >> 1 = 2, a descending query. The next click
     * gives 2 >> 1 = 1, ascending; the one after gives 1 >> 1 = 0, which drops sorting and reloads
     * the unsorted rows.
     */
    public void sortFieldById(int i, TextView v) {
        for (int j = 0; j < mTextViewBtnArray.length; j++) {
            if (i != j) {
                mCurrentButtonState[j] = noSortState;
                setDownClickDrawable(mTextViewBtnArray[j]);
            }
        }
        // A column index beyond the state array stops here, after the other columns have already
        // been reset.
        if (i >= mCurrentButtonState.length) {
            return;
        }
        if (mCurrentButtonState[i] == noSortState) {
            mCurrentButtonState[i] += mOffSet;
            setDrawable(R.drawable.pb_list_down_clickable_icon, v);
        }
        mCurrentButtonState[i] = mCurrentButtonState[i] >> 1;
        if (mCurrentButtonState[i] == ascendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf, v);
            requestGeneralData(0, mNeedSortFieldId[i]);
        } else if (mCurrentButtonState[i] == descendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, v);
            requestGeneralData(1, mNeedSortFieldId[i]);
        } else if (mCurrentButtonState[i] == noSortState) {
            setDrawable(R.drawable.pb_list_down_clickable_icon, v);
            // Leaving sort mode rebuilds the group lists from configuration. On the ZLHY tab,
            // loadELVData has already put the "全部" rows into mDatas, so only other tabs
            // concatenate every group.
            loadELVData(mCurrentPosition);
            if (mCurrentItem == "全部") {
                if (mCurrentPosition != ZLHY_INDEX) {
                    mDatas.clear();
                    Iterator iter = mChildDataMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        ArrayList<PbNameTableItem> values = (ArrayList<PbNameTableItem>) entry.getValue();
                        mDatas.addAll(values);
                    }
                }
            } else {
                // If the selected group is missing after the reload, the method returns without
                // refreshing the list or resubscribing.
                ArrayList<PbNameTableItem> values = mChildDataMap.get(mCurrentItem);
                if (values != null) {
                    mDatas.clear();
                    mDatas.addAll(values);
                } else {
                    return;
                }
            }
            refreshDataList();
            requestData(null);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, unlike the intrinsic-bounds
     * variant, so the bounds are set here to the drawable's minimum size.
     */
    public void setDrawable(int resId, TextView textView) {
        Drawable drawable = getActivity().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Fixes the page, owner and receiver ids to 801300 and installs mHandler as the base handler.
     * initHeadLv uses tabLayout, so this expects addChildView to have run first.
     */
    @Override
    public void initData() {
        mPagerId = 801300;
        mBaseHandler = mHandler;
        mOwner = 801300;
        mReceiver = 801300;
        mRequestCode = new int[2];

        if (mCUserMarketList == null) {
            mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        }

        mCurrentSelectOption = new PbCodeInfo();
        mDatas = new ArrayList<PbNameTableItem>();

        initHeadLv();
    }

    /**
     * If no settings are loaded, the futures settings are initialised once; if there are still
     * none, no tabs are built. Each market's mName becomes one tab whose click calls onMarketClick
     * with its position.
     */
    private void initHeadLv() {
        if (mCUserMarketList == null) {
            PbGlobalData.getInstance().initQhHqSetting();
            mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        }

        if (mCUserMarketList == null) {
            return;
        }

        mHeadList = new ArrayList<String>();
        for (int i = 0; i < mCUserMarketList.size(); i++) {
            PbCUserMarket market = mCUserMarketList.get(i);
            mHeadList.add(market.mName);
        }

        tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item,
                (view, position) -> onMarketClick(position));

        if (null == h) {
            h = new Handler();
        }
        // The guide appears 300 ms later, anchored below the right side of the tab strip.
        // showPopGuidePopByFunNo checks the context and the strip's visibility at that moment.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopGuidePopByFunNo(19, "pb_guide_qihuo_taoli_indict_img");
            }
        }, 300);
    }

    /**
     * Shows a guide at most once per function number; a number already shown returns false. Only
     * number 19 with a visible tab strip builds a pop-up; otherwise setShowed receives null and
     * its result is returned.
     */
    protected boolean showPopGuidePopByFunNo(int funNo, String indictImage){
        if(!PbGuideConstants.isValidContext(this)){
            return false;
        }
        if (!PbGuideConstants.hasShowed(funNo)) {
            PbGuidePop marketGuide = null;
            if (19 == funNo && tabLayout!=null && tabLayout.getVisibility() == View.VISIBLE
                    ) {
                marketGuide = new PbGuidePop(getActivity(), indictImage);
                marketGuide.showAtViewDownAlineRight(tabLayout, 0, PbViewTools.dip2px(getActivity(), 3));
            }
            return PbGuideConstants.setShowed(marketGuide, funNo);
        }
        return false;
    }

    /**
     * Switches to a tab. It hides the group menu if the tab changes, resets header scroll and sort
     * state, selects "全部", reloads the lists and scrolls to the top. It needs mTextViewBtnArray
     * from setHeadView.
     */
    private void onMarketClick(int position) {
        if (mCurrentPosition != position) {
            lv_sliding_menu.setVisibility(View.GONE);
        }

        resetToPos();
        if (mLeftArrow != null) {
            mLeftArrow.setVisibility(View.INVISIBLE);
        }

        mCurrentPosition = position;

        mChosedGroup = "全部";
        mCurrentItem = mChosedGroup;
        for (int j = 0; j < mTextViewBtnArray.length; j++) {
            mCurrentButtonState[j] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[j]);
        }

        loadELVData(mCurrentPosition);
        mStartIndex = 0;
        mIsSetListTop = true;
        // For tab 0 (ZLHY), loadELVData already put the "全部" rows into mDatas. Other tabs show
        // every group concatenated in menu order, and an empty map leaves mDatas empty.
        if (mCurrentPosition != 0) {
            if (mChildDataMap.size() > 0) {
                mDatas.clear();
                Iterator iter = mChildDataMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ArrayList<PbNameTableItem> values = (ArrayList<PbNameTableItem>) entry.getValue();
                    mDatas.addAll(values);
                }
            }
        }
        refreshDataList();
        requestData(null);
    }

    /**
     * Hides the group selector in the public header when the tab has at most one group. Otherwise
     * it shows the current group name.
     */
    private void procAllIndexVisibility() {
        if (mChildDataMap.size() <= 1) {
            showOrHidePublicHeaderLeftTV(View.INVISIBLE);
        } else {
            showOrHidePublicHeaderLeftTV(View.VISIBLE);
            updatePublicHeaderLeftTV(mCurrentItem);
        }
    }

    /**
     * Rebuilds all three collections for the given tab in place; the parameter shadows the field.
     * Afterwards mDatas holds the ZLHY "全部" rows for tab 0 and is empty for other tabs, whose
     * callers fill it from mChildDataMap.
     */
    private void loadELVData(int mCurrentPosition) {
        mTotalListItemNum = 0;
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

        if (jArrayDatasForSortMap == null) {
            jArrayDatasForSortMap = new HashMap<String, JSONArray>();
        } else {
            jArrayDatasForSortMap.clear();
        }

        if (mCUserMarketList == null) {
            mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        }

        if (mCurrentPosition == ZLHY_INDEX) {
            procZLHYList();
        } else {
            procMarketList();
        }

        procAllIndexVisibility();
    }

    /**
     * The market and code lists are read as parallel arrays: entry i pairs marketIds[i] with
     * contractIds[i]. Non-positive market ids are skipped. Each unblocked contract goes into "全部"
     * and into exactly one of "夜盘" or "日盘", depending on nightMarketMap.
     */
    private void procZLHYList() {
        ArrayList<Short> marketIds = PbFuturesConfigBean.getInstance().getZLHYMarketList();
        ArrayList<String> contractIds = PbFuturesConfigBean.getInstance().getZLHYCodeList();

        if (marketIds != null && marketIds.size() > 0) {
            ArrayList<PbNameTableItem> datasForQB = new ArrayList<PbNameTableItem>();
            ArrayList<PbNameTableItem> datasForYP = new ArrayList<PbNameTableItem>();
            ArrayList<PbNameTableItem> datasForRP = new ArrayList<PbNameTableItem>();

            for (int i = 0; i < marketIds.size(); i++) {
                short marketId = marketIds.get(i);
                if (marketId > 0) {
                    ArrayList<PbNameTableItem> codes = PbHQDataManager.getInstance().getNameTableArrayByCode(marketId,
                            contractIds.get(i));
                    if (codes != null && codes.size() > 0) {
                        for (PbNameTableItem code : codes) {
                            if (PbQHBlockBreedsActivity.isContractBlocked(code.ExchContractID)) {
                                continue;
                            }

                            datasForQB.add(code);
                            if (isStockNightMarket(code.MarketID, code.ContractID)) {
                                datasForYP.add(code);
                            } else {
                                datasForRP.add(code);
                            }
                        }
                    }
                }
            }

            // The map was just cleared by loadELVData, so these keys are always absent and all
            // three groups are added. "全部" is inserted first and therefore iterates first.
            if (!mChildDataMap.containsKey("全部")) {
                procZlhyParams("全部", datasForQB);
            }

            if (!mChildDataMap.containsKey("日盘")) {
                procZlhyParams("日盘", datasForRP);
            }

            if (!mChildDataMap.containsKey("夜盘")) {
                procZlhyParams("夜盘", datasForYP);
            }

            mDatas.addAll(datasForQB);
            mTotalListItemNum = mDatas.size();
        }
    }

    /**
     * Every ZLHY group gets the same one-element sort array, an object with field "8" set to
     * "1000", instead of a list of contracts.
     */
    private void procZlhyParams(String mapKey, ArrayList<PbNameTableItem> datas) {
        mChildDataMap.put(mapKey, datas);

        JSONArray jArray = new JSONArray();
        JSONObject jObj = new JSONObject();
        jObj.put("8", "1000");
        jArray.add(jObj);
        jArrayDatasForSortMap.put(mapKey, jArray);

    }

    /**
     * Walks the menus of the selected market. Label menus load their own contracts under the label
     * name and store their rules under "TL_ALL", so a later label menu overwrites an earlier one's
     * rules. Other titled, unblocked menus gather contracts rule by rule and store their sort
     * array under the title.
     */
    private void procMarketList() {
        // 市场分局类别
        mMarketMenuList = mCUserMarketList.get(mCurrentPosition).getMarketMenuListWithTLLabel();
        for (int i = 0; i < mMarketMenuList.size(); i++) {
            PbCUserMarketMenu menu = mMarketMenuList.get(i);
            if (menu instanceof PbTaoLiMarketMenu) {
                PbTaoLiMarketMenu taoLiMarketMenu = (PbTaoLiMarketMenu) menu;
                if (taoLiMarketMenu.labelData != null && taoLiMarketMenu.labelData.mLabelName != null) {
                    ArrayList<PbNameTableItem> datas = PbHQDataManager.getInstance().loadTaoLiVarieties(taoLiMarketMenu);
                    if (!mChildDataMap.containsKey(taoLiMarketMenu.labelData.mLabelName)) {
                        mChildDataMap.put(taoLiMarketMenu.labelData.mLabelName, datas);
                        mTotalListItemNum += datas.size();//only when new datas added the sum count shall be plus
                    }
                    if (menu.mRules != null) {
                        JSONArray jArrays = new JSONArray();
                        for (PbCUserMarketMenuRule rule : menu.mRules) {
                            short marketId = (short) PbSTD.StringToInt(rule.mMarketID);
                            // Rule market ids are parsed and narrowed to short, and a zero or
                            // negative result skips the rule.
                            if (marketId > 0) {
                                JSONObject jObj = new JSONObject();
                                String category = rule.mCategory;
                                // A MarketAndCode rule sends the market and code; a Market rule
                                // sends only the market. Other categories add nothing to the sort
                                // array.
                                if (category.equalsIgnoreCase("MarketAndCode")) {
                                    jObj.put("5", rule.mMarketID);
                                    jObj.put("6", rule.mCode);
                                    jArrays.add(jObj);
                                } else if (category.equalsIgnoreCase("Market")) {
                                    jObj.put("5", rule.mMarketID);//如果是市场,不发送品种代码字段
                                    jArrays.add(jObj);
                                }
                            }
                        }
                        jArrayDatasForSortMap.put("TL_ALL", jArrays);
                    }
                }
            } else {
                mTitle = menu.mTitle;
                if (mTitle != null&&!PbQHBlockBreedsActivity.isBreedBlocked(menu.mBreedCode)) {
                    ArrayList<PbNameTableItem> datas = new ArrayList<PbNameTableItem>();
                    JSONArray jArrays = new JSONArray();
                    for (PbCUserMarketMenuRule rule : menu.mRules) {
                        Short marketId = (Short) (short) PbSTD.StringToInt(rule.mMarketID);
                        if (marketId > 0) {
                            JSONObject jObj = new JSONObject();
                            String category = rule.mCategory;
                            if (category.equalsIgnoreCase("MarketAndCode")) {
                                ArrayList<PbNameTableItem> dataArray = PbHQDataManager.getInstance()
                                        .getNameTableArrayByCode((short) marketId, rule.mCode);
                                if (dataArray != null) {
                                    datas.addAll(dataArray);
                                }
                                jObj.put("5", rule.mMarketID);
                                jObj.put("6", rule.mCode);
                                jArrays.add(jObj);
                            } else if (category.equalsIgnoreCase("MarketAndGroup")) {
                                ArrayList<PbNameTableItem> dataArray = PbHQDataManager.getInstance()
                                        .getNameTableArrayByGroup(marketId, rule.mGroupCode);
                                if (dataArray != null) {
                                    datas.addAll(dataArray);
                                    int offset = PbHQDataManager.getInstance().getMarketGroupOffset(marketId,
                                            rule.mGroupCode);
                                    if (offset != -1) {
                                        jObj.put("5", rule.mMarketID);
                                        jObj.put("7", PbSTD.IntToString(offset));
                                        jArrays.add(jObj);
                                    }
                                }
                            } else if (category.equalsIgnoreCase("Market")) {
                                ArrayList<PbNameTableItem> dataArray = PbHQDataManager.getInstance()
                                        .getNameTableArray((short) marketId);
                                if (dataArray != null) {
                                    datas.addAll(dataArray);
                                }
                                jObj.put("5", rule.mMarketID);//如果是市场,不发送品种代码字段
                                jArrays.add(jObj);
                            }
                        }
                    }

                    // Blocked contracts are filtered out of the rows, but their rule entries in
                    // jArrays are kept. parseSortStockData filters blocked contracts out of sort
                    // results again.
                    ArrayList<PbNameTableItem> realDatas = new ArrayList<PbNameTableItem>();
                    for (PbNameTableItem item : datas) {
                        if (PbQHBlockBreedsActivity.isContractBlocked(item.ExchContractID)) {
                            continue;
                        }

                        realDatas.add(item);
                    }

                    // A duplicate title keeps the first menu's rows and count, while the sort
                    // array below is overwritten by the later menu.
                    if (!mChildDataMap.containsKey(mTitle)) {
                        mChildDataMap.put(mTitle, realDatas);
                        mTotalListItemNum += realDatas.size();//only when new datas added the sum count shall be plus
                    }
                    jArrayDatasForSortMap.put(mTitle, jArrays);
                }
            }
        }
    }

    /**
     * The adapter notification is posted to h and runs later, while the optional jump to the top
     * happens at once.
     */
    private void refreshDataList() {
        h.post(() -> mListAdapterRight.notifyDataSetChanged());

        if (mIsSetListTop) {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 326 returns from the blocked-breed settings. The current tab is reloaded so
        // contracts blocked there are dropped from the lists.
        if (requestCode == 326) {//blocked breed setting
            PbLog.d("BLOCK_SETTING", " onActivityResult. PbQHBlockBreeds code:"+requestCode);
            procTitleClick(mCurrentPosition);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Refreshes only when visible. The standalone path reads and then clears the activity's pageId
     * extra; the embedded path reads it without clearing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibleChange();
            if (mIsFromMyHQ) {
                getWhGotoPageInfo();
                hideViews();
                setMineHQMenuName(mCurrentItem);
            } else {
                getGotoPageInfo();
            }
        }
    }

    /**
     * The parameter behaves as Android's hidden flag despite its name, so this branch runs when
     * the fragment becomes visible. A pending index from showMineHQPageByIndex is applied once and
     * the flag is cleared.
     */
    @Override
    public void onHiddenChanged(boolean show) {
        super.onHiddenChanged(show);
        if (!show) {
            onVisibleChange();
            if (bMineHQShowFlag) {
                bMineHQShowFlag = false;
                onMineHQTitleItemClick(mCurrentPosition);
            }

            if (mIsFromMyHQ) {
                getWhGotoPageInfo();
                hideViews();
                setMineHQMenuName(mCurrentItem);
                addHScrollView(mHScrollView);
                resetToPos();
                mLeftArrow.setVisibility(View.INVISIBLE);
            } else {
                getGotoPageInfo();
            }
        }
    }

    /**
     * update list data when the fragment is visible
     */
    private void onVisibleChange() {
        mListViewRight.setPbUIListener(PbUIManager.getInstance().getUIListener(mPagerId));
        // Lists are loaded only when both mDatas and the group map are empty. A pending ZLHY
        // update reported by the start-query manager forces a reload of tab 0 and is then
        // acknowledged.
        if (mDatas == null || mDatas.size() <= 0) {
            if (mChildDataMap == null || mChildDataMap.size() <= 0) {
                loadELVData(mCurrentPosition);
            }
        }

        if(PbHQStartQueryManager.getInstance().isZLHYUpdated()){
            if(mCurrentPosition == ZLHY_INDEX){
                loadELVData(mCurrentPosition);
                PbHQStartQueryManager.getInstance().resetZLHYState();
                PbLog.d("zlhy", " zlhy is reloaded on qihou fragment");
            }
        }

        // An empty mDatas is filled from the chosen group, falling back to "全部" when that group
        // exists but is empty. A group name that is not in the map leaves the list empty.
        if (mDatas.size() <= 0) {
            if (mChosedGroup == null) {
                mChosedGroup = "全部";
            }

            ArrayList<PbNameTableItem> values = mChildDataMap.get(mChosedGroup);
            if (values != null && values.size() <= 0) {
                mChosedGroup = "全部";
                values = mChildDataMap.get(mChosedGroup);
            }

            if (values != null && values.size() > 0) {
                mDatas.addAll(values);
            }
        }

        // Rebuilds the header, adapter and titles only when isHeadSettingBoolean reports changed
        // column settings, including when no snapshot has been taken yet.
        if (isHeadSettingBoolean()) {
            setHeadView();
            setAdapter();
            updateNewTitle();
            mHScrollView.scrollTo(0, 0);
        }

        refreshDataList();
        requestData(null);

        // 更新字体
        refreshForFontSwitch();
    }

    /**
     * Receiver for the block-breeds broadcast. It is registered in onAttach and released in
     * onDetach.
     */
    private BroadcastReceiver blockBreedsReceiver = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The reload is skipped until setHeadView has built the header arrays, because
        // onMarketClick iterates them.
        blockBreedsReceiver = PbBroadcast.getInstance().register(getActivity(), "block_breeds_complete", (context, intent) -> {
            PbLog.d("PbBroadcast", "block breeds broadcast received");
            if (mTextViewBtnArray != null) {
                onMarketClick(mCurrentPosition);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PbBroadcast.getInstance().unRegisterBroadcast(getActivity(), blockBreedsReceiver);
        blockBreedsReceiver = null;
    }

    /**
     * Returns true when the header must be rebuilt: there is no snapshot yet, the column count
     * differs, or any column fails isEQuqla against the current setting. A 6-column snapshot
     * against 7 configured columns returns true without comparing entries.
     */
    private boolean isHeadSettingBoolean() {
        // 获取当前设置信息
        boolean ret = true;
        ArrayList<PbMyTitleSetting> currentTitleSettingArray_DZ = PbFuturesConfigBean.getInstance()
                .getTitleSettingArray_DZ();
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() == currentTitleSettingArray_DZ.size()) {
            for (int i = 0; i < currentTitleSettingArray_DZ.size(); i++) {
                PbMyTitleSetting title = currentTitleSettingArray_DZ.get(i);
                if (!title.isEQuqla(mTitleSettingArray_DZ.get(i))) {
                    return ret;
                }
            }

            ret = false;
        }

        return ret;
    }

    /**
     * Takes a fresh settings snapshot, sizes the three per-column arrays to it, hides item2 to
     * item18, then assigns setting k to header view item(k+2). The right arrow hint shows when
     * there are more than three columns.
     */
    private void setHeadView() {
        mTitleSettingArray_DZ = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
        mTextViewBtnArray = new TextView[mTitleSettingArray_DZ.size()];
        mNeedSortFieldId = new int[mTitleSettingArray_DZ.size()];
        mCurrentButtonState = new int[mTitleSettingArray_DZ.size()];
        mLeftArrow.setVisibility(View.INVISIBLE);
        if (mTitleSettingArray_DZ.size() > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        } else {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
        int index = 1;
        String itemName;
        while (index < 18) {
            itemName = String.format("item%d", ++index);
            TextView view = mRightHead
                    .findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            view.setVisibility(View.GONE);
        }

        int rwidth = getRightHeadItemsWidth(mScreenSize.widthPixels);

        index = 1;
        for (PbMyTitleSetting item : mTitleSettingArray_DZ) {
            itemName = String.format("item%d", ++index);
            TextView textView = mRightHead
                    .findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            // A column with an empty name stays hidden but is still sized, given a sort field and
            // given a click listener.
            if (null == item.name || item.name.isEmpty()) {

            } else {
                textView.setText(item.name);
                textView.setVisibility(View.VISIBLE);
            }
            textView.getLayoutParams().width = rwidth;
            // 右对齐
            textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
            textView.setPadding(0,0,20,0);
            setDownClickDrawable(textView);

            // sortType must parse as an integer, or Integer.valueOf throws NumberFormatException.
            mNeedSortFieldId[index - 2] = Integer.valueOf(item.sortType);
            mCurrentButtonState[index - 2] = noSortState;
            mTextViewBtnArray[index - 2] = textView;

        }

        for (TextView v : mTextViewBtnArray) {
            v.setOnClickListener(new OnNeedSortFieldClickListener());
        }

        // Reloads the tab and selects the rows for mCurrentItem. An unknown group returns with
        // mDatas as loadELVData left it.
        loadELVData(mCurrentPosition);

        if (!Objects.equals(mCurrentItem, "全部")) {
            ArrayList<PbNameTableItem> values = mChildDataMap.get(mCurrentItem);
            if (values != null) {
                mDatas.clear();
                mDatas.addAll(values);
            } else {
                return;
            }
        } else {
            if (mCurrentPosition != ZLHY_INDEX) {
                mDatas.clear();
                Iterator iter = mChildDataMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ArrayList<PbNameTableItem> values = (ArrayList<PbNameTableItem>) entry.getValue();
                    mDatas.addAll(values);
                }
            }
        }
    }

    /**
     * Creates a fresh adapter over mDatas and attaches it. It is called for new header settings,
     * for theme changes, and for a sort reply when no adapter exists yet.
     */
    private void setAdapter() {
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), this, mDatas, false, 17,
                11, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }

    private void updateNewTitle() {
        mListAdapterRight.updateNewTitle();
    }

    /**
     * Subscribes quotes for rows from mStartIndex up to mEndIndex, with the end widened to at
     * least start + 15. With start 4 and end 14 the end becomes 19, so rows 4 to 18 (fewer near
     * the end) are sent. Each entry holds the market in field "2" and the contract in "3", and
     * field "5" lists the column fields. Every call in this class passes null; an empty mDatas
     * sends nothing.
     */
    private void requestData(String data) {
        if (mDatas != null && mDatas.size() > 0) {
            ArrayList<PbNameTableItem> freshTableItems = new ArrayList<PbNameTableItem>();
            if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
                mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
            }
            mTotalListItemNum = mDatas.size();

            for (int i = this.mStartIndex; i < mDatas.size() && i < mEndIndex; i++) {
                freshTableItems.add(mDatas.get(i));
            }

            PbJSONArray hqArray = new PbJSONArray();
            for (int i = 0; i < freshTableItems.size(); i++) {
                PbNameTableItem contractinfo = freshTableItems.get(i);
                PbJSONObject hqObj = new PbJSONObject();
                hqObj.put("2", PbSTD.IntToString(contractinfo.MarketID), false);
                hqObj.put("3", contractinfo.ContractID, false);
                hqArray.add(hqObj.getString());
            }

            PbJSONObject jObjReq = new PbJSONObject();
            jObjReq.put("1", hqArray.getString(), true);
            jObjReq.put("5", getHQSubscribeField(), true);

            if (data == null)
                data = jObjReq.toJSONString();
            PbLog.d("HQPush request");
            mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801300, 801300, 0, data);
            PbLog.i("PbQiHuoFragment", data);
        }
    }

    /**
     * Collects each column setting's id, loading the settings on first use, and lets PbViewTools
     * format them as the subscription field list.
     */
    private String getHQSubscribeField() {
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
        }
        ArrayList<String> fields = new ArrayList<String>();
        for (PbMyTitleSetting titleSetting : mTitleSettingArray_DZ) {
            fields.add(titleSetting.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(fields);//行情推送请求字段
    }

    /**
     * Rebinds every row in the refresh range that matches the long-pressed contract (same market,
     * contract id ignoring case), using the same child-index mapping as the push handlers.
     */
    private void selfColorSingleLineRefresh() {
        if (mCurrentSelectOption == null) {
            return;
        }
        int refreshStartIndex = this.mStartIndex;
        int refreshEndIndex = this.mEndIndex;

        int first = mListViewRight.getFirstVisiblePosition();
        int last = mListViewRight.getLastVisiblePosition();

        int offset = 0;
        if (mListViewRight.getHeaderViewsCount() > 0) {
            offset = first == 0 ? mListViewRight.getHeaderViewsCount() : 1;
        } else {
            refreshStartIndex = Math.min(first, this.mStartIndex);
            refreshEndIndex = Math.max(last, this.mEndIndex);
        }

        for (; refreshStartIndex < mDatas.size() && refreshStartIndex < refreshEndIndex; refreshStartIndex++) {
            PbNameTableItem data = mDatas.get(refreshStartIndex);
            if (data != null && mCurrentSelectOption.ContractID.equalsIgnoreCase(data.ContractID)
                    && mCurrentSelectOption.MarketID == data.MarketID) {
                int j = refreshStartIndex + offset - first;
                if (j < 0) {
                    j = 0;
                }
                View view = mListViewRight.getChildAt(j);
                mListAdapterRight.getView(refreshStartIndex, view, mListViewRight);
            }
        }
    }

    /**
     * Returns the live map, which loadELVData clears and refills.
     */
    @Override
    public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap() {
        return mChildDataMap;
    }

    /**
     * Copies the row's identifying fields into mCurrentSelectOption and opens the contract menu.
     * dismissListener restores this page's handler when the menu closes.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int iOption, long id) {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        if (mDatas.size() >= 1) {
            iOption--;// consider the pull down refresh head
        }
        mCurrentSelectOption.ContractID = mDatas.get(iOption).ContractID;
        mCurrentSelectOption.ContractName = mDatas.get(iOption).ContractName;
        mCurrentSelectOption.MarketID = mDatas.get(iOption).MarketID;
        mCurrentSelectOption.GroupFlag = mDatas.get(iOption).GroupFlag;
        mCurrentSelectOption.GroupOffset = mDatas.get(iOption).GroupOffset;
        processItemLongClickMenu(mCurrentSelectOption, dismissListener);
        return true;
    }

    /**
     * Push handling pauses while the user drags and resumes when scrolling stops. At that point
     * the window computed in onScroll is resubscribed; the fling state changes nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            super.regHandler();
            requestData(null);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            super.unRegHandler();
        }
    }

    /**
     * Converts list positions to mDatas indices. More list items than rows means a header row:
     * first 0 with 10 visible gives start 0, end 9, and first 5 with 10 visible gives start 4, end
     * 14. Without a header the positions are used as they are. The end is then clamped to the row
     * count.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mDatas == null) {
            return;
        }

        if (totalItemCount > mDatas.size()) {
            if (firstVisibleItem <= 0) {
                mStartIndex = 0;
                mEndIndex = visibleItemCount - 1;
            } else {
                mStartIndex = firstVisibleItem - 1;
                mEndIndex = mStartIndex + visibleItemCount;
            }
        } else {
            mStartIndex = firstVisibleItem;
            mEndIndex = firstVisibleItem + visibleItemCount;
        }
        if (mEndIndex > mDatas.size()) {
            mEndIndex = mDatas.size();
        }
    }

    reOnDismissListener dismissListener = new reOnDismissListener();

    /**
     * Restores 801300 as the page id and mHandler as the base handler, makes this page the top
     * registration, and hands the handler to its UI listener.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            mPagerId = 801300;
            mBaseHandler = mHandler;
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener listener = PbUIManager.getInstance().getUIListener(mPagerId);
            if (listener != null) {
                listener.regHandler(mBaseHandler);
            }
        }

    }

    /**
     * Always clears the sort state, but rebuilds rows only when the chosen group actually changes.
     * On the ZLHY tab "全部" comes from its own entry, because concatenating it with "日盘" and "夜盘"
     * would list every contract twice; other tabs concatenate all groups. An unknown group returns
     * before the header text or list change.
     */
    @Override
    public void slidingMenuItemChange(String value) {
        super.slidingMenuItemChange(value);
        for (int j = 0; j < mTextViewBtnArray.length; j++) {
            mCurrentButtonState[j] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[j]);
        }
        if (!Objects.equals(value, mChosedGroup)) {
            mChosedGroup = value;
            mCurrentItem = value;
            if (value.equals("全部")) {
                mDatas.clear();
                if (mCurrentPosition != ZLHY_INDEX) {
                    Iterator iter = mChildDataMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        ArrayList<PbNameTableItem> values = (ArrayList<PbNameTableItem>) entry.getValue();
                        mDatas.addAll(values);
                    }
                } else {
                    mDatas.addAll(mChildDataMap.get("全部"));
                }
            } else {
                ArrayList<PbNameTableItem> values = mChildDataMap.get(value);
                if (values != null) {
                    mDatas.clear();
                    mDatas.addAll(values);
                } else {
                    return;
                }
            }
            updatePublicHeaderLeftTV(value);
            mStartIndex = 0;
            mIsSetListTop = true;
            refreshDataList();
            requestData(null);
        }
    }

    @Override
    public void onScrollStoped() {

    }

    /**
     * Arrow hints for the horizontal header: at the left edge only the right arrow shows, at the
     * right edge only the left arrow shows, and in between both show.
     */
    @Override
    public void onScrollToLeftEdge() {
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

    /**
     * Horizontal header scrolling also pauses push handling until the scroll view reports IDLE.
     */
    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType type) {
        if (type == PbObserverCHScrollView.ScrollType.IDLE) {
            super.regHandler();
        } else {
            super.unRegHandler();
        }
    }

    /**
     * A change to the self-selected contract redraws only the rows matching the long-pressed
     * contract.
     */
    @Override
    protected void refreshSelfContractChange() {
        selfColorSingleLineRefresh();
    }

    @Override
    protected void refreshSelfGroupChange() {

    }

    /**
     * Reads the first element of "Data" that has a "Rank" array, builds rows in rank order and
     * stops after that element. An unknown contract gets a minimal item with only its market and
     * contract id. Returns null when jData or "Data" is missing or no element has "Rank", and the
     * caller then keeps its rows.
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject jData) {
        PbLog.i("PbQiHuoFragment", "Start parseSortStockData");
        if (jData == null) {
            PbLog.e("PbQiHuoFragment", "Start parseSortStockData no data recieved");
            return null;
        }
        JSONArray dataArray = (JSONArray) jData.get("Data");
        if (dataArray != null) {
            int dataArraySize = dataArray.size();
            ArrayList<PbNameTableItem> ret = null;
            // On the ZLHY tab with 日盘 or 夜盘 selected, a ranked contract is kept only if its
            // night-market membership matches. The sort request for these groups is the same as
            // for "全部".
            boolean dayModeFlag = mCurrentPosition == ZLHY_INDEX && mChosedGroup == "日盘";
            boolean nightModeFlag = mCurrentPosition == ZLHY_INDEX && mChosedGroup == "夜盘";
            for (int i = 0; i < dataArraySize; i++) {
                JSONObject item = (JSONObject) dataArray.get(i);
                JSONArray recordArray = (JSONArray) item.get("Rank");
                if (recordArray != null) {
                    int recordArraySize = recordArray.size();
                    ret = new ArrayList<PbNameTableItem>(recordArraySize);
                    for (int j = 0; j < recordArraySize; j++) {
                        JSONObject record = (JSONObject) recordArray.get(j);
                        // 推送字段ID_MARKETID_PB 品种市场
                        short marketId = (short) PbSTD.StringToInt(record.getAsString("11"));
                        // 推送字段ID_CONTRACTID_PB 品种代码
                        String contractId = record.getAsString("10");
                        PbNameTableItem dataTemp = PbHQDataManager.getInstance().getNameTableItem(marketId, contractId);
                        if (dataTemp == null) {
                            dataTemp = new PbNameTableItem();
                            dataTemp.MarketID = marketId;
                            dataTemp.ContractID = contractId;
                        }
                        // Blocked contracts are also dropped from sort results.
                        if(PbQHBlockBreedsActivity.isContractBlocked(dataTemp.ExchContractID)){
                            continue;
                        }
                        if(nightModeFlag){
                            if(isStockNightMarket(marketId, contractId)){
                                ret.add(dataTemp);
                            }
                        } else if(dayModeFlag){
                            if(!isStockNightMarket(marketId, contractId)){
                                ret.add(dataTemp);
                            }
                        } else{
                            ret.add(dataTemp);
                        }
                    }
                    break;
                }
            }
            PbLog.i("PbQiHuoFragment", "end parseSortStockData");
            return ret;
        }
        PbLog.e("PbQiHuoFragment", "end parseSortStockData no data recieved");
        return null;
    }

    /**
     * Works like onMarketClick but does not hide the group menu, and resets the header scroll only
     * when embedded. Position and group are updated even when the header is not built yet;
     * setHeadView later loads that position.
     */
    public void procTitleClick(int index) {
        if (mIsFromMyHQ) {
            resetToPos();
            if (mLeftArrow != null) {
                mLeftArrow.setVisibility(View.INVISIBLE);
            }
        }

        mCurrentPosition = index;
        mChosedGroup = "全部";
        mCurrentItem = mChosedGroup;// 全部
        if (mTextViewBtnArray == null) {
            return;
        }

        for (int j = 0; j < mTextViewBtnArray.length; j++) {
            mCurrentButtonState[j] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[j]);
        }
        loadELVData(mCurrentPosition);
        mStartIndex = 0;
        mIsSetListTop = true;
        if (mCurrentPosition != 0) {
            if (mChildDataMap.size() > 0) {
                mDatas.clear();
                Iterator iter = mChildDataMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ArrayList<PbNameTableItem> values = (ArrayList<PbNameTableItem>) entry.getValue();
                    mDatas.addAll(values);
                }
            }
        }
        refreshDataList();
        requestData(null);
    }

    /**
     * 切换页面
     */
    private int prePos = -1;

    /**
     * Jumps to the tab named by the activity's pageId extra, then replaces the intent with an
     * empty one so the jump does not repeat on the next resume. A missing or zero pageId leaves
     * the intent untouched.
     */
    public void getGotoPageInfo() {
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            int nextPageId = bundle.getInt("pageId");
            changePageByPageId(nextPageId);

            // 更新pagerid后，把intent的数据重置
            if (nextPageId > 0) {
                mActivity.setIntent(new Intent());
            }
        }
    }

    public void getWhGotoPageInfo() {
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            int nextPageId = bundle.getInt("pageId");
            changePageByPageId(nextPageId);
        }
    }

    /**
     * Translates a page id into a tab index through a fixed market id per page; unknown ids do
     * nothing. prePos remembers the last target, so the same page id switches only once, and the
     * tab is selected only when it is not already current.
     */
    public void changePageByPageId(int nextPageId) {
        int newindex = -1;
        switch (nextPageId) {
            case 801301:
                newindex = getMarketPosition(602);
                break;
            case 801302:
                newindex = getMarketPosition(805);
                break;
            case 801303:
                newindex = getMarketPosition(806);
                break;
            case 801304:
                newindex = getMarketPosition(808);
                break;
            case 801305:
                newindex = getMarketPosition(807);
                break;
            case 801309:
                newindex = getMarketPosition(814);
                break;
            case 801308:
                newindex = getMarketPosition(820);
                break;
            default:
                break;
        }

        if (newindex >= 0 && prePos != newindex) {
            prePos = newindex;
            if (mCurrentPosition != newindex) {
                tabLayout.setTapSelected(newindex);
                procTitleClick(newindex);
            }
        }
    }

    /**
     * Parses each market's mIds as a double and truncates it, so "602" matches 602. Returns -1
     * when no market matches.
     */
    private int getMarketPosition(int id) {
        if (mCUserMarketList == null) {
            mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        }

        int position = -1;
        for (int i = 0; i < mCUserMarketList.size(); i++) {
            double marketId = PbSTD.StringToDouble(mCUserMarketList.get(i).mIds);
            if (id == (int) marketId) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Rebuilds the adapter with the new colours and restores the first visible position captured
     * before the rebuild.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        initBaseViewColors();
        initViewColors();

        int position = 0;
        if (mListViewRight != null) {
            position = mListViewRight.getFirstVisiblePosition();
        }
        setAdapter();

        if (null != mListViewRight) {
            mListViewRight.initPullViewColors();
            mListViewRight.setSelection(position);
        }

        if (mContractMenuWindow != null) {
            mContractMenuWindow.onThemeChanged();
        }

        refreshForFontSwitch();
    }

    /**
     * Fills the shared set with every contract reachable from the rules of the market whose mIds
     * parses to 812, across all titled menus. Missing settings or no such market leave the map
     * empty but non-null, so a later call tries again.
     */
    private void initNightMarketList(){
        if(nightMarketMap != null && nightMarketMap.size() > 0){
            return;
        }
        nightMarketMap = new HashMap<>();

        int nightMarketId = 812;
        ArrayList<PbCUserMarket> localMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        if(localMarketList == null){
            return;
        }
        boolean foundNightMarket = false;
        PbCUserMarket nightMarket = null;
        for(PbCUserMarket market: localMarketList){
            int marketId = PbSTD.StringToInt(market.mIds);
            if(nightMarketId == marketId){
                foundNightMarket = true;
                nightMarket = market;
                break;
            }
        }
        if(!foundNightMarket || nightMarket == null){
            return;
        }
        ArrayList<PbCUserMarketMenu> menuList = nightMarket.getMarketMenuList();
        for(PbCUserMarketMenu menu:menuList){
            if(menu.mTitle == null){
                continue;
            }
            for (PbCUserMarketMenuRule rule : menu.mRules) {
                short marketId = (short) PbSTD.StringToInt(rule.mMarketID);
                if (marketId > 0) {
                    String category = rule.mCategory;
                    ArrayList<PbNameTableItem> dataArray = null;
                    if (category.equalsIgnoreCase("MarketAndCode")) {
                        dataArray = PbHQDataManager.getInstance().getNameTableArrayByCode(marketId, rule.mCode);
                    } else if (category.equalsIgnoreCase("MarketAndGroup")) {
                        dataArray = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketId, rule.mGroupCode);
                    } else if (category.equalsIgnoreCase("Market")) {
                        dataArray = PbHQDataManager.getInstance().getNameTableArray(marketId);
                    }
                    if (dataArray != null) {
                        for(PbNameTableItem item: dataArray){
                            nightMarketMap.put(createKey(item.MarketID, item.ContractID), true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the market id and contract with an underscore, so 5 and "ab" give "5_ab". Lookups are
     * case-sensitive, unlike the row matching elsewhere in this class.
     */
    private String createKey(short marketId, String code){
        return marketId+"_"+code;
    }

    /**
     * Builds the set on first use if it does not exist yet.
     */
    private boolean isStockNightMarket(short marketId, String contractId){
        if(nightMarketMap == null){
            initNightMarketList();
        }
        return nightMarketMap.containsKey(createKey(marketId, contractId));
    }

}
