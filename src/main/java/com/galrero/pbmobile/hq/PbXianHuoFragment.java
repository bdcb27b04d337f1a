/*
 * Shows a quote list of contracts, grouped by market tabs and by menu groups within each tab, with
 * up to nineteen configurable and sortable columns and live updates for the rows on screen.
 * initData reads the market list and builds the tabs. A tab, title or group choice rebuilds the
 * static mChildDataMap through loadELVData, fills the shared mDatas list that the adapter
 * displays, and calls requestData to subscribe the window from mStartIndex to mEndIndex, which
 * onScroll keeps current. Pushed quotes arrive in onHQQuotationPushResult, which redraws only the
 * matching visible rows. Clicking a column header cycles it through descending, ascending and
 * unsorted; a sorted order is fetched with requestGeneralData, and its reply replaces mDatas in
 * onHQDataAllReturn, while mHandler turns quick-order replies into a dialog, or a toast plus an
 * auto-cancel queue entry.
 */
package com.galrero.pbmobile.hq;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.hq.myhq.interfaces.OnMineHQTitleClickListener;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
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
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXianHuoFragment extends PbHQBaseFragment implements AbsListView.OnScrollListener, PbObserverCHScrollView.ScrollViewListener, AdapterView.OnItemLongClickListener, OnMineHQTitleClickListener {
    private static final String TAG = "PbXianHuoFragment";
    /**
     * Smallest subscribed window: requestData widens mEndIndex so that at least this many rows
     * from mStartIndex are subscribed.
     */
    private static final int REFRESH_ITEM_NUM = 15;
    /**
     * Key for the combined group: when it is chosen, mDatas is every list in mChildDataMap joined
     * in insertion order.
     */
    public static final String ALLINDEX = "全部";

    /**
     * 长按列表弹出菜单关闭时的监听
     *
     */
    reOnDismissListener dismissListener = new reOnDismissListener();

    /**
     * Puts back page id 801400 and mHandler as the base handler, marks the page as top in
     * PbUIManager and registers mHandler with that page's listener, so messages for 801400 reach
     * this fragment again once the long-press menu closes. With no listener for the page, only the
     * first three steps take effect.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener {
        @Override public void onDismiss(DialogInterface dialog) {
            mPagerId = 801400;
            mBaseHandler = mHandler;
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);
            if (uiListener != null) {
                uiListener.regHandler(mBaseHandler);
            }
        }
    }

    /**
     * item的内容数
     */
    private int mTotalListItemNum = 0;
    /**
     * Direction codes sent in field "2" of the sort request. They are not the local button states
     * ascendOrder (1) and descendOrder (2).
     */
    private static final int mAscendOrder = 0;
    private static final int mDescendOrder = 1;
    /**
     * Header TextViews. Index k holds the view for title setting k, which setHeadView places in
     * layout id item(k+2).
     */
    private TextView[] mTextViewBtnArray;
    /**
     * Markets behind the tabs, read once in initData; loadELVData indexes it by tab position.
     */
    private ArrayList<PbCUserMarket> mXHMarketList;

    /**
     * 组数据的数组
     */
    private ArrayList<String> mHeadList;

    /**
     * 列表
     */
    private PbTListView mListViewRight;
    /**
     * Assigned the same hv_head view as mHead; setHeadView and resetRightHeadItemsLayout work
     * through this reference.
     */
    private LinearLayout mRightHead;
    private ImageView mRightArrow;

    private PbTOfferHQRightListAdapter mListAdapterRight;
    private ImageView mLeftArrow;
    /**
     * Rows on screen. The adapter is built on this same list, so it is changed in place with
     * clear/addAll and then redrawn with notifyDataSetChanged.
     */
    public ArrayList<PbNameTableItem> mDatas;

    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // preHandleMessage can reject a message, and then nothing below runs.
            if (!preHandleMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case 1000: {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    // Message 1000 carries a trade reply: request number, function number, error
                    // code and the reply JSON.
                    int requestNO = data.getInt("requestNO");
                    int functionNO = data.getInt("functionNO");
                    long errorCode = data.getLong("errorCode");
                    JSONObject jData = (JSONObject) data.getSerializable("jData");
                    if (jData != null && !jData.isEmpty()) {
                        PbLog.e("handleMessage", jData.toJSONString());
                        // Every non-empty reply goes to PbOpenZSHelper first, whatever its
                        // function number.
                        PbOpenZSHelper.getInstance().checkWTDataBack(functionNO, requestNO, jData);
                        // 快捷下单委托回报
                        if (functionNO == 6021) {
                            // Only requests recorded by PbQuickTradeManager are handled here.
                            // removeReq drops the record, so a second reply with the same request
                            // number is ignored.
                            if (PbQuickTradeManager.getInstance().containsReq(requestNO)) {
                                PbRequestItem reqItem = PbQuickTradeManager.getInstance().removeReq(requestNO);
                                if (reqItem == null) {
                                    return;
                                }
                                String loginType = reqItem.mLoginType;
                                // A negative error code shows field "2" of the reply in a modal
                                // dialog and skips the toast and the auto-cancel queue.
                                if (errorCode < 0) {
                                    String errorMsg = jData.getAsString("2");
                                    new PbAlertDialog(PbXianHuoFragment.this.mActivity).builder()
                                            .setTitle("委托").setMsg(errorMsg).setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setPositiveButton("确认", v -> {}).show();
                                    break;
                                }
                                JSONArray jArray = (JSONArray) jData.get("data");
                                String wtbh;
                                JSONObject firstData;
                                // The entrust number comes from field "65" of the first data row;
                                // with no rows it is the empty string.
                                if (jArray != null && jArray.size() > 0
                                        && (firstData = (JSONObject) jArray.get(0)) != null) {
                                    wtbh = firstData.getAsString("65");
                                } else {
                                    wtbh = "";
                                }
                                Toast toast = Toast.makeText(PbXianHuoFragment.this.mActivity, "委托已发送", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                PbEntrustNum entrustNum = new PbEntrustNum();
                                entrustNum.wtbh = wtbh;
                                entrustNum.time = 0;
                                entrustNum.loginType = loginType;
                                entrustNum.isKJFS = reqItem.isKJFS;
                                // This page is both owner and receiver, so the auto-cancel
                                // manager's results come back to page 801400.
                                PbAutoCancelTransactionManager.getInstance()
                                        .setOwnerAndReceiver(PbXianHuoFragment.this.mPagerId, PbXianHuoFragment.this.mPagerId)
                                        .emmitToCancelQueue(entrustNum);
                            }
                        }
                    }
                    break;
                }
                // Message codes 1001 to 1004 are ignored; any other code closes the progress
                // indicator and redraws the list.
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                    break;
                default:
                    PbXianHuoFragment.this.closeProgress();
                    PbXianHuoFragment.this.refreshDataList();
                    break;
            }
        }
    };

    /**
     * 列表的上拉底拉刷新
     *
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override public void onRefresh() {
            // Waits one second on a background thread, then on the main thread resubscribes with
            // jParam, redraws and ends the pull animation. If the sleep is interrupted, the stack
            // trace is printed and the refresh still completes.
            new AsyncTask<Void, Void, Void>() {

                @Override protected Void doInBackground(Void... params) {

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override protected void onPostExecute(Void result) {
                    requestData(jParam);
                    mListAdapterRight.notifyDataSetChanged();
                    mListViewRight.onRefreshComplete();
                }

            }.execute(null, null, null);
        }
    };

    private PbCodeInfo mCurrentSelectOption;

    private int descendOrder = 2;
    private int ascendOrder = 1;
    /**
     * Starting value for an unsorted column. sortFieldById halves it on every click: 4 gives 2
     * (descending), 2 gives 1 (ascending), 1 gives 0 (unsorted).
     */
    private int mOffSet = 4;	//偏移量，升序 1；降序 2
    /**
     * 各个按钮的状态(0代表未排序，1代表升序，2代表降序)
     */
    private int[] mCurrentButtonState = new int[20];
    /**
     * State 0: the column is unsorted and shows the pull-down icon.
     */
    private int noSortState = 0;
    /**
     * Field id that each column sends to requestGeneralData, parsed from the setting's sortType;
     * setHeadView resizes it to the number of settings.
     */
    private int[] mNeedSortFieldId = new int[20];

    /**
     * 列表订阅区域的起始下标
     */
    private int mStartIndex = 0;

    /**
     * 列表订阅区域的结束下标
     */
    private int mEndIndex = 20;
    /**
     * 第一个是否置顶
     */
    private boolean mIsSetListTop = false;
    /**
     * Index of the current tab in mXHMarketList.
     */
    public int mCurrentPosition = 0;
    private View contentView;
    private PbTabLayout tabLayout;
    private PbCHScrollView mHScrollView;
    private DisplayMetrics mScreenSize;
    /**
     * Passed to requestData by resume, reshow and pull-refresh. When it is non-null it is sent
     * as-is instead of the subscription built from the window.
     */
    String jParam;
    /**
     * Slot 0 holds the last subscription request number, slot 1 the last sort query number.
     */
    public int[] mRequestCode;

    /* 自选合约 */
    private boolean mIsSelfStock = false;
    private ArrayList<PbMyTitleSetting> mXHTitleSettingArray_DZ;
    private View mHead;
    private ImageView mFontSwitch;
    private ImageView mFontSwitchIcon;


    /**
     * Static, so every instance of this fragment shares it. Keys are menu titles in configuration
     * order, and values are copies of each group's rows.
     */
    public static LinkedHashMap<String, ArrayList<PbNameTableItem>> mChildDataMap;
    private ArrayList<PbNameTableItem> mCopyDatas;

    /**
     * Last valid rule market id seen by loadELVData; setHeadView compares it with the markets of
     * each title setting.
     */
    private String mMarket = "";
    /**
     * Set by showMineHQPageByIndex. The next time the fragment is shown, procTitleClick runs once
     * for mCurrentPosition.
     */
    private boolean bMineHQShowFlag = false;

    private boolean mIsFromMyHQ = false;

    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> cacheCode, int actionId, int nHQFlag, int notifyId, JSONObject jData) {
        closeProgress();
        if (mListViewRight != null && mDatas != null && cacheCode != null) {
            // Widens the scan to cover both the rows the list shows and the subscribed window. The
            // upper bound is exclusive and is also limited by mDatas.size().
            int headPos = Math.min(mListViewRight.getFirstVisiblePosition(), mStartIndex);
            int lastVisible = Math.max(mListViewRight.getLastVisiblePosition(), mEndIndex);
            for (int i = headPos; i < mDatas.size() && i < lastVisible; i++) {
                PbNameTableItem item = mDatas.get(i);
                if (item == null) {
                    continue;
                }
                // 只刷新推送到的合约所在行
                for (int j = cacheCode.size() - 1; j >= 0; j--) {
                    PbCodeInfo codeInfo = cacheCode.get(j);
                    if (codeInfo == null || codeInfo.MarketID != item.MarketID
                            || !codeInfo.ContractID.equalsIgnoreCase(item.ContractID)) {
                        continue;
                    }
                    // Child views count from the first visible position, and list positions run
                    // one ahead of mDatas indices. Example: first visible 10 and row i = 12 give
                    // child 3.
                    View itemView = mListViewRight.getChildAt(i + 1 - mListViewRight.getFirstVisiblePosition());
                    // The adapter rebinds the existing row view in place, so only that row is
                    // redrawn.
                    mListAdapterRight.getView(i, itemView, mListViewRight);
                    // Removes the matched code from the caller's list, so each pushed code
                    // refreshes at most one row and later rows search a shorter list.
                    cacheCode.remove(j);
                    break;
                }
            }
        }
    }

    @Override
    public void addChildView() {
        contentView = View.inflate(mActivity, R.layout.pb_hq_cash_fragment, null);
        tabLayout = contentView.findViewById(R.id.pb_tabs_layout);
        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mListViewRight = contentView.findViewById(R.id.listView_right);
        mLeftArrow = (ImageView)contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView)contentView.findViewById(R.id.pb_market_right_arrow);
        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        mListViewRight.setonRefreshListener(onRefresh);
        mListViewRight.removeAllRelatedListView();
        // initDetialView assigns mHead, which initViewColors reads, so the order of these two
        // calls matters.
        initDetialView();
        initViewColors();
        // When shown inside the combined page, the title bar and tabs are hidden.
        if( mIsFromMyHQ){
            hideViews();
        }
        mflContent.addView(contentView);
    }

    private void initDetialView() {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
        mHead = contentView.findViewById(R.id.hv_head);

        // Column widths are computed from the full screen width in pixels.
        int itemPixel = PbViewTools.getScreenSize(mActivity).widthPixels;

        View item1 = contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams params1 = item1.getLayoutParams();
        // item1 is the fixed first column and gets its own width.
        params1.width=  getHeadWidth(itemPixel);
        item1.setLayoutParams(params1);

        int switchWidth = getSwitchFontViewWidth(itemPixel);
        initSwitchFontView(switchWidth);

        int itemWidth = getRightHeadItemsWidth(itemPixel);

        // Builds ids item2 to item20 by name. The layout must hold all of them, or findViewById
        // returns null and setting the width fails.
        for(int i=1; i < 20; i++){
            String viewId = "item"+ String.format("%d",i+1 );
            int resourceId = getResources().getIdentifier(viewId, "id", mActivity.getPackageName());
            View itemHeadLayout = mHead.findViewById(resourceId);
            ViewGroup.LayoutParams itemParams = itemHeadLayout.getLayoutParams();
            itemParams.width=  itemWidth;
            itemHeadLayout.setLayoutParams(itemParams);
        }

        // Clears the base class's horizontal scroller registrations, then adds this page's
        // scroller.
        clearHScrollView();
        addHScrollView(mHScrollView);
    }

    private void initSwitchFontView(int width) {
        mFontSwitch = contentView.findViewById(R.id.font_switch);
        mFontSwitchIcon = contentView.findViewById(R.id.font_switch_icon);

        // The icon reflects the big-font flag held by PbThemeManager, which is kept outside this
        // fragment.
        int resID = PbThemeManager.getInstance().isHQListBigFont() ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font;
        mFontSwitch.setImageResource(resID);
        // The width is changed on the existing LayoutParams object without calling setLayoutParams
        // again.
        ViewGroup.LayoutParams params = mFontSwitch.getLayoutParams();
        params.width = width;
        mFontSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag first, so refreshForFontSwitch reads the new value.
                boolean isBigFont = !PbThemeManager.getInstance().isHQListBigFont();
                PbThemeManager.getInstance().setHQListBigFont(isBigFont);
                refreshForFontSwitch();
            }
        });
    }

    /**
     * Requires mListAdapterRight, which setAdapter creates. On the first visible onResume,
     * isHeadSettingBoolean returns true because no settings are cached, so the adapter exists
     * before onVisibleChange calls this.
     */
    private void refreshForFontSwitch() {
        boolean isBigFont = PbThemeManager.getInstance().isHQListBigFont();
        int resID = isBigFont ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font;
        mFontSwitch.setImageResource(resID);
        // Header items are sized again for the current font, then rows are rebound with the same
        // flag.
        resetRightHeadItemsLayout(mXHTitleSettingArray_DZ,mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Colours come from theme ids, so onThemeChanged calls this again to repaint the list
     * background and every header label.
     */
    private void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView,R.id.hlv_listview,"c_3_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView,R.id.item1,"c_1_7");

        for(int i=1; i < 20; i++){
            String viewId = "item"+ String.format("%d",i+1 );
            int resourceId = getResources().getIdentifier(viewId, "id", mActivity.getPackageName());
            TextView textView = mHead.findViewById(resourceId);
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    /**
     * 请求按指定字段排序后的合约列表
     *
     * @param sortType
     * @param needSortIndexd
     */
    public void requestGeneralData(int sortType, int needSortIndexd) {

        PbJSONArray jAppContracts = new PbJSONArray();
        PbJSONObject tmpData = new PbJSONObject();
        tmpData.put("2", PbSTD.IntToString(sortType), false);
        tmpData.put("3", PbSTD.IntToString(needSortIndexd), false);

        // Sends every row of mDatas, not just the subscribed window, so the request covers the
        // whole current list.
        for (int i = 0; i < mDatas.size(); i++) {
            PbNameTableItem tmpContract = mDatas.get(i);
            PbJSONObject tmpContractData = new PbJSONObject();
            tmpContractData.put("5", PbSTD.IntToString(tmpContract.MarketID), false);
            tmpContractData.put("6", tmpContract.ContractID,
                    false);
            jAppContracts.add(tmpContractData.getString());
        }

        tmpData.put("4", jAppContracts.getString(), true);

        // Called after all entries are set, so whatever PbViewTools adds for this field id goes
        // into the serialized content.
        PbViewTools.setZDSortBaseType(tmpData,needSortIndexd,"XH");

        String content = tmpData.toJSONString();
        // The request number is kept in mRequestCode[1]; onHQDataAllReturn accepts a reply only
        // when its number matches.
        mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(801400, //Page ID
                801400, //user ID
                30, //function id
                content);
    }

    /**
     * 设置哪个按钮需要排序（降序，升序，无排序），判断条件根据mCurrentButtonState数组进行确定判断
     *
     * @param sortIndex 需要排序的按钮下标
     * @param v
     */
    public void sortFieldById(int sortIndex, TextView v) {
        // Clears the state and icon of every other column first, so only one column is sorted at a
        // time. The clicked column keeps its state for the shift below.
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            if (sortIndex != i) {
                mCurrentButtonState[i] = noSortState;
                Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                mTextViewBtnArray[i].setCompoundDrawables(null, null, rightDrawable, null);
            }
        }
        // An unsorted column is first given mOffSet (4). The shift below turns it into 2, so the
        // first click sorts descending; the icon set here is replaced right after.
        if (mCurrentButtonState[sortIndex] == noSortState) {
            mCurrentButtonState[sortIndex] = mOffSet;
            setDrawable(R.drawable.pb_self_xiala, v);
        }
        // Halving moves the cycle on: 2 becomes 1 (ascending) and 1 becomes 0 (unsorted).
        mCurrentButtonState[sortIndex] = mCurrentButtonState[sortIndex] >> 1;
        if (mCurrentButtonState[sortIndex] == ascendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf, v);
            requestGeneralData(mAscendOrder, mNeedSortFieldId[sortIndex]);
        } else if (mCurrentButtonState[sortIndex] == descendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, v);
            requestGeneralData(mDescendOrder, mNeedSortFieldId[sortIndex]);
        } else if (mCurrentButtonState[sortIndex] == noSortState) {
            setDrawable(R.drawable.pb_self_xiala, v);
            // Back to unsorted: rebuilds the groups from configuration and restores the current
            // group's rows, or all groups joined in map order for ALLINDEX.
            loadELVData(mCurrentPosition);
            if (mCurrentItem != ALLINDEX){
                ArrayList<PbNameTableItem> values = mChildDataMap.get(mCurrentItem);
                if (values != null){
                    mDatas.clear();
                    mDatas.addAll(values);
                }else {
                    // A group missing from the map returns here. mDatas keeps what loadELVData
                    // left, and nothing is redrawn or resubscribed.
                    if (values == null)
                        return;
                }
            }else {
                mDatas.clear();
                for(Map.Entry<String, ArrayList<PbNameTableItem>> entry:mChildDataMap.entrySet()) {
                    mDatas.addAll(entry.getValue());
                }
            }
            refreshDataList();
            requestData(null);
        }
    }

    public void setDrawable(int id, TextView v) {
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds use the
        // drawable's minimum size.
        Drawable drawable = getActivity().getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void initData() {
        mPagerId = 801400;
        mBaseHandler = mHandler;
        // Two slots: subscription and sort query request numbers.
        mRequestCode = new int[2];
        mDatas = new ArrayList<>();

        if (mXHMarketList == null) {
            // The market list is read only while it is still null, so later calls keep the first
            // list.
            mXHMarketList = PbSpotConfigBean.getInstance().getSettingList();
        }

        mCurrentSelectOption = new PbCodeInfo();
        // initHeadLv uses tabLayout, which addChildView assigns, so addChildView must already have
        // run.
        initHeadLv();

    }

    private void initHeadLv() {
        //根据市场列表生成顶部分组
        mHeadList = new ArrayList<>();
        // With no market list, no tabs and no click handler are installed.
        if (mXHMarketList == null){
            return;
        }
        for (int i = 0; i < mXHMarketList.size(); i++) {
            mHeadList.add(mXHMarketList.get(i).mName);
        }
        tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item,
                (tab, position) -> {
                    // The sliding group menu is hidden only when a different tab is chosen.
                    if(mCurrentPosition != position){
                        lv_sliding_menu.setVisibility(View.GONE);
                    }
                    resetToPos();
                    mCurrentPosition = position;
                    mChosedGroup = ALLINDEX;
                    mCurrentItem = mChosedGroup;
                    // Requires setHeadView to have run so that mTextViewBtnArray exists; every
                    // sort state is cleared for the new tab.
                    for (int i = 0; i < mTextViewBtnArray.length; i++) {
                        mCurrentButtonState[i] = noSortState;
                        Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        mTextViewBtnArray[i].setCompoundDrawables(null, null, rightDrawable, null);
                    }
                    loadELVData(mCurrentPosition);
                    // setHeadView calls loadELVData again and, for any tab other than 0, fills
                    // mDatas with all groups.
                    setHeadView();
                    mStartIndex = 0;
                    mIsSetListTop = true;
                    // With one group or none, the group label is hidden and mDatas keeps the rows
                    // already loaded. With more groups, mDatas becomes every group joined in map
                    // order, matching the ALLINDEX selection.
                    if (mChildDataMap.size() <= 1) {
                        showOrHidePublicHeaderLeftTV(View.INVISIBLE);
                    }else {
                        showOrHidePublicHeaderLeftTV(View.VISIBLE);
                        updatePublicHeaderLeftTV(ALLINDEX);
                        mDatas.clear();
                        for(Map.Entry<String, ArrayList<PbNameTableItem>> entry:mChildDataMap.entrySet()) {
                            mDatas.addAll(entry.getValue());
                        }
                    }
                    requestData(null);
                    refreshDataList();
                });
    }

    /**
     * 根据点击的头部名称
     * 加载列表数据
     * @param pos
     */
    private void loadELVData(int pos) {
        // Clears both collections in place, because the adapter and other callers keep references
        // to them.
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
        // With no market list, the method returns leaving both collections empty.
        if (mXHMarketList == null){
            return;
        }
        // pos must be a valid index into mXHMarketList.
        ArrayList<PbCUserMarketMenu> tempMarketMenus = mXHMarketList.get(pos).getMarketMenuList();
        for (int j = 0; j < tempMarketMenus.size(); j++) {
            PbCUserMarketMenu TempMenu = tempMarketMenus.get(j);
            String childItemName = TempMenu.mTitle;
            // mDatas is used as scratch and cleared for each menu, so after the loop it holds only
            // the last menu's rows, or none when that menu has no title.
            mDatas.clear();
            if (childItemName != null) {
                ArrayList<PbCUserMarketMenuRule> tmpMarketMenuRules = TempMenu.mRules;
                for (PbCUserMarketMenuRule tempRule : tmpMarketMenuRules) {
                    // Rule market ids are parsed to short, and rules whose id is zero or negative
                    // are skipped.
                    short marketId = (short) PbSTD.StringToInt(tempRule.mMarketID);
                    if (marketId <= 0) {
                        continue;
                    }
                    // mMarket ends as the last valid rule market id across all menus.
                    mMarket = PbSTD.IntToString(marketId);
                    String category = tempRule.mCategory;
                    ArrayList<PbNameTableItem> Items = new ArrayList<>();
                    // Three category names select rows by code, by group code or by whole market;
                    // any other category adds nothing, and null results are skipped.
                    if (category.equalsIgnoreCase("MarketAndCode")) {
                        Items = PbHQDataManager.getInstance().getNameTableArrayByCode(marketId, tempRule.mCode);
                        if (Items != null)
                            mDatas.addAll(Items);
                    } else if (category.equalsIgnoreCase("MarketAndGroup")) {
                        Items = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketId, tempRule.mGroupCode);
                        if (Items != null)
                            mDatas.addAll(Items);
                    } else if (category.equalsIgnoreCase("Market")) {
                        Items = PbHQDataManager.getInstance().getNameTableArray(marketId);
                        if (Items != null)
                            mDatas.addAll(Items);
                    }

                }
                // Only the first menu with a given title is stored. A copy is stored because
                // mDatas is cleared for the next menu; mTotalListItemNum adds the size of each
                // stored group and bounds onScroll.
                if (!mChildDataMap.containsKey(childItemName)) {
                    mCopyDatas = new ArrayList<>();
                    mCopyDatas.addAll(mDatas);
                    mChildDataMap.put(childItemName, mCopyDatas);
                    mTotalListItemNum += mCopyDatas.size();
                }
            }

        }
    }

    private void refreshDataList() {
        if (mIsSetListTop) {
            // Jumps to row 0 only once per flag, so plain redraws keep the scroll position.
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }
        mListAdapterRight.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does nothing on resume.
        if ( isHidden()) {
            return;
        }
        mPagerId = 801400;
        // Reloads the groups when mDatas is null or empty.
        if (mDatas == null || mDatas.size() <= 0){
            loadELVData(mCurrentPosition);
        }

        if (mDatas.size() <= 0){
            if (mChosedGroup == null){
                mChosedGroup = ALLINDEX;
            }
            // A key finds a list only when some menu title equals it. A chosen group with an empty
            // list falls back to the ALLINDEX key, and rows are copied only when that lookup gives
            // a non-empty list.
            ArrayList<PbNameTableItem> items = mChildDataMap.get(mChosedGroup);
            if (items != null && items.size() <= 0){
                mChosedGroup = ALLINDEX;
                items = mChildDataMap.get(mChosedGroup);
            }
            if (items != null && items.size() > 0){
                mDatas.addAll(items);
            }
        }
        // Rebuilds the header, a new adapter and the titles only when the title settings differ
        // from the cached ones.
        if( isHeadSettingBoolean() ) {
            setHeadView();
            setAdapter();
            updateNewTitle();
        }
        resetToPos();
        // Resubscribes the current window, then redraws.
        requestData(jParam);
        refreshDataList();
        if( mIsFromMyHQ && !isHidden()){
            hideViews();
        }
        onVisibleChange();
    }

    private void onVisibleChange() {

        refreshForFontSwitch();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden="+hidden);
        // On becoming visible: resubscribe and redraw, restore the combined-page scroller and
        // position, rebuild the header if settings changed, and run any deferred page switch.
        if( !hidden){
            requestData(jParam);
            refreshDataList();
            if( mIsFromMyHQ) {
                addHScrollView(mHScrollView);
                resetToPos();
            }

            if( isHeadSettingBoolean() ){
                setHeadView();
            }

            if( mIsFromMyHQ){
                hideViews();
            }

            // The flag is cleared before procTitleClick, so the switch runs once.
            if( bMineHQShowFlag){
                bMineHQShowFlag = false;
                procTitleClick(mCurrentPosition);
            }
            onVisibleChange();
        }
    }

    @Override
    public void setMineHQCurrentIndex(int index){
        // Only stores the index; nothing is reloaded until another call uses mCurrentPosition.
        mCurrentPosition = index;
    }

    @Override
    public void showMineHQPageByIndex(int index) {
        // Defers the switch until onHiddenChanged shows the fragment.
        mCurrentPosition = index;
        bMineHQShowFlag = true;
    }

    @Override
    public void onMineHQTitleItemClick(int index) {

        // Ignored when hidden or when the fragment is not shown inside the combined page.
        if( isHidden() || !mIsFromMyHQ ){
            return;
        }
        mCurrentPosition = index;
        procTitleClick(index);
    }

    public void setFromMyHQ(boolean fromMyHQ) {
        mIsFromMyHQ = fromMyHQ;
    }

    public void hideViews() {
        if( incl_head_titlebar != null ) {
            incl_head_titlebar.setVisibility(View.GONE);
        }
        if(tabLayout!=null) {
            tabLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same reset as a tab click in initHeadLv, but it leaves the header settings as they are and
     * uses the base class's setDownClickDrawable for the icons.
     */
    public void procTitleClick(int index) {
        mCurrentPosition = index;
        mChosedGroup = ALLINDEX;
        mCurrentItem = mChosedGroup;
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            mCurrentButtonState[i] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[i]);
        }
        loadELVData(mCurrentPosition);
        mStartIndex = 0;
        mIsSetListTop = true;
        // With more than one group, mDatas becomes all groups joined; otherwise it keeps what
        // loadELVData left.
        if (mChildDataMap.size() <= 1) {
            showOrHidePublicHeaderLeftTV(View.INVISIBLE);
        }else {
            showOrHidePublicHeaderLeftTV(View.VISIBLE);
            updatePublicHeaderLeftTV(ALLINDEX);
            mDatas.clear();
            for(Map.Entry<String, ArrayList<PbNameTableItem>> entry:mChildDataMap.entrySet()) {
                mDatas.addAll(entry.getValue());
            }
        }
        requestData(null);
        refreshDataList();
    }

    //判断各个按钮的信息是否有变化，避免重复刷新，加载慢卡顿
    private boolean isHeadSettingBoolean() {
        // Returns true when no settings are cached, when the counts differ, or when any pair at
        // the same index fails isEQuqla. It returns false only when all match; setHeadView updates
        // the cache.
        ArrayList<PbMyTitleSetting> tempSets = PbSpotConfigBean.getInstance().getTitleSettingArray_DZ();
        boolean isChang = true;
        if (mXHTitleSettingArray_DZ == null || mXHTitleSettingArray_DZ.size() != tempSets.size()){
            isChang = true;
        } else {
            for (int i = 0; i < tempSets.size(); i++) {
                PbMyTitleSetting tempSet;
                tempSet = tempSets.get(i);
                PbMyTitleSetting setSet;
                setSet = mXHTitleSettingArray_DZ.get(i);
                if (!tempSet.isEQuqla(setSet)){
                    isChang = true;
                    return isChang;
                }
            }
            isChang = false;
        }
        return isChang;
    }

    private void setHeadView() {
        mRightHead = contentView.findViewById(R.id.hv_head);
        int sortDataLength;
        // Replaces the cached settings. The arrays below are sized to the number of settings,
        // which drops any sort state.
        mXHTitleSettingArray_DZ = PbSpotConfigBean.getInstance().getTitleSettingArray_DZ();
        sortDataLength = mXHTitleSettingArray_DZ.size();
        mTextViewBtnArray = new TextView[sortDataLength];
        mNeedSortFieldId = new int[sortDataLength];
        mCurrentButtonState = new int[sortDataLength];
        mLeftArrow.setVisibility(View.INVISIBLE);
        // The right arrow appears only with more than three columns. Only the next statement
        // belongs to the else; the loop below always runs and hides item2 to item20 before the
        // configured columns are shown again.
        if (sortDataLength > 3)
            mRightArrow.setVisibility(View.VISIBLE);
        else
            mRightArrow.setVisibility(View.INVISIBLE);
            for (int i = 1; i < 20; i++) {
                String viewId = "item" + String.format("%d", i + 1);
                int resourceId = getResources().getIdentifier(viewId, "id", mActivity.getPackageName());
                TextView textView = mRightHead.findViewById(resourceId);
                textView.setVisibility(View.GONE);
            }

        int itemWidth = getRightHeadItemsWidth(mScreenSize.widthPixels);
        int i = 0;
        // Setting k, counting from 0, goes to view item(k+2), so the first setting fills item2.
        // The layout ends at item20, so at most nineteen settings have a view.
        for (PbMyTitleSetting tempData :mXHTitleSettingArray_DZ) {
                i++;
                String viewId = "item" + String.format("%d", i + 1);
                int resourceId = getResources().getIdentifier(viewId, "id", mActivity.getPackageName());
                TextView textView = (TextView) mRightHead.findViewById(resourceId);
            String  tmpName = tempData.name;

            String  tmpMarket = tempData.market;
            String tmpValue = "";

            // The default title is the first '|' field of the name.
            if( tmpName != null && !tmpName.isEmpty()){
                tmpValue = PbSTD.GetValue(tmpName, 1, '|');
            }

            ArrayList<String> nameArray = new ArrayList<>();
            ArrayList<String> marketArray = new ArrayList<>();

            int mN_Array = 0;
            int mM_Array = 0;
            // When a market list is given (and is not the text "null"), both market and name are
            // split into up to ten '|' fields, stopping at the first empty field.
            if( tmpMarket != null && !tmpMarket.isEmpty() && !tmpMarket.equalsIgnoreCase("null") && tmpName != null && !tmpName.isEmpty() ) {

                String tmp = tmpMarket;
                for(int cIndex=0; cIndex < 10; cIndex++){
                    String findC = PbSTD.GetValue(tmp, cIndex+1, '|');

                    if(  findC.isEmpty()){
                        break;
                    }else{
                        mM_Array ++;
                        marketArray.add( findC );
                    }
                }

                tmp = tmpName;
                for(int cIndex=0; cIndex < 10; cIndex++){
                    String findC = PbSTD.GetValue(tmp, cIndex+1, '|');

                    if(  findC.isEmpty()){
                        break;
                    }else{
                        mN_Array ++;
                        nameArray.add( findC );
                    }
                }


                int valueCount = mN_Array; int marketCount = mM_Array;
                if( marketCount > 0 ){

                    for(int mIndex = 0; mIndex < marketCount; mIndex++ ){
                        // Market entries are matched by equality. On a match the
                        // title is the name one place after the market's index, or the last name
                        // when there is none. Example: market "1|2", name "A|B|C" and mMarket "2"
                        // give mIndex 1, so the title is "C"; with name "A|B" it is "B".
                        if (marketArray.get(mIndex).equals(mMarket)){
                            if (mIndex+1 < valueCount)
                                tmpValue = nameArray.get(mIndex+1);
                            else{
                                valueCount --;
                                tmpValue = nameArray.get(valueCount);
                            }
                            break;
                        }
                    }
                }
            }

            textView.setText(tmpValue);
            textView.setVisibility(View.VISIBLE);
            textView.getLayoutParams().width = itemWidth;
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView.setPadding(0,0,20,0);
            Drawable no_sort = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
            no_sort.setBounds(0, 0, no_sort.getMinimumWidth(), no_sort.getMinimumHeight());
            textView.setCompoundDrawables(null, null, no_sort, null);
            // sortType must parse as an integer, or Integer.valueOf throws.
            mNeedSortFieldId[i - 1] =  Integer.valueOf(tempData.sortType);
            mCurrentButtonState[i - 1] = noSortState;
            mTextViewBtnArray[i - 1] = textView;
        }
        for (TextView needSortField : mTextViewBtnArray) {
            needSortField.setOnClickListener(new OnNeedSortFieldClickListener());
        }
        // Reloads the groups. Tab 0 keeps the rows loadELVData left, while any other tab gets
        // every group joined.
        loadELVData(mCurrentPosition);
        if (mCurrentPosition != 0){
            mDatas.clear();
            for(Map.Entry<String, ArrayList<PbNameTableItem>> entry:mChildDataMap.entrySet()) {
                mDatas.addAll(entry.getValue());
            }
        }
    }

    private void setAdapter() {
        // Builds a new adapter on the shared mDatas list, replacing any earlier one.
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), this, mDatas, false, 16, 13, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }

    private void updateNewTitle() {
        mListAdapterRight.updateNewTitle();
    }

    /**
     * Maps a clicked header view back to its column by checking item2 to item20 in order. Example:
     * a click on item4 matches at i = 3 and sorts column 2, the third setting; a view that matches
     * none does nothing.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener {
        /**
         * Lookup array filled again on every click.
         */
        TextView[] textArrays = new TextView[20];

        @Override
        public void onClick(View v) {
            // 找到被点击的表头项，按该项排序
            for (int i = 1; i < 20; i++) {
                String viewId = "item" + String.format("%d", i + 1);
                textArrays[i - 1] = (TextView) contentView.findViewById(mActivity.getResources().getIdentifier(viewId, "id", mActivity.getPackageName()));
                if (v.getId() == (textArrays[i - 1].getId())) {
                    sortFieldById(i - 1, textArrays[i - 1]);
                    break;
                }
            }
        }
    }

    private void requestData(String jContracts) {
        if (mDatas != null && mDatas.size() > 0 ){
            ArrayList<PbNameTableItem> itemArray = new ArrayList<>();
            // Widens a short window. Example: mStartIndex 30 and mEndIndex 38 give mEndIndex 45,
            // so rows 30 to 44 are subscribed where they exist.
            if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
                mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
            }
        for (int m = mStartIndex; m < mDatas.size() && m < mEndIndex; m++) {
            PbNameTableItem tmpItem = mDatas.get(m);
            itemArray.add(tmpItem);
        }

        PbJSONArray contractArray = new PbJSONArray();
            for (int i = 0; i < itemArray.size(); i++) {
                PbNameTableItem tempItem = itemArray.get(i);
                PbJSONObject jsonObject = new PbJSONObject();
                jsonObject.put("2", PbSTD.IntToString(tempItem.MarketID), false);
                jsonObject.put("3", tempItem.ContractID, false);
                contractArray.add(jsonObject.getString());
            }
        PbJSONObject totalObject = new PbJSONObject();
        // "1" carries the window's market and contract pairs, and "5" carries the field ids from
        // the current title settings.
        totalObject.put("1", contractArray.getString(), true);
        totalObject.put("5", getHQSubscribeField(), true);

        // A caller-supplied string is sent unchanged, and the built object is discarded.
        if (jContracts == null){
            jContracts = totalObject.toJSONString();
        }
        // Nothing is sent when mDatas is null or empty, and mRequestCode[0] then keeps its
        // previous value.
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801400,
                801400, 0,
                jContracts);
        PbLog.i(TAG, jContracts);
        }
    }

    private String getHQSubscribeField() {
        // Reads mXHTitleSettingArray_DZ, so setHeadView must have run first.
        ArrayList<String> fieldIds = new ArrayList<>();
        for (PbMyTitleSetting tempData : mXHTitleSettingArray_DZ) {
            fieldIds.add(tempData.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(fieldIds);
    }

    @Override
    protected void onHQDataAllReturn(int nRetCode, int pageId, int moduleId, int notifyId,
                                     final int requestNO, final int errorNo, final long jumpIndex,
                                     final int isEnd, final int isLast, final JSONObject jData) {
        // Only the reply to the last sort query counts, and only when errorNo is 30, the value
        // passed as function id in requestGeneralData.
        if (mRequestCode[1] == requestNO && errorNo == 30) {
            ArrayList<PbNameTableItem> tmpItems = parseSortStockData(jData);
            // A null parse result keeps the current rows. An empty result clears them.
            if (tmpItems != null) {
                mDatas.clear();
                mDatas.addAll(tmpItems);
            }
            if (mListAdapterRight == null) {
                setAdapter();
            }
            mListAdapterRight.notifyDataSetChanged();
            refreshDataList();
            // Resubscribes the current window, which now holds contracts in the new order.
            requestData(null);

        }
    }

    @Override
    public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap() {
        return mChildDataMap;
    }

    @Override
    public void slidingMenuItemChange(String group) {
        super.slidingMenuItemChange(group);
        // Changing group always clears every column's sort state and icon.
        for (int i = 0; i < mTextViewBtnArray.length; i++) {
            mCurrentButtonState[i] = noSortState;
            Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mTextViewBtnArray[i].setCompoundDrawables(null, null, rightDrawable, null);
        }
        // Acts only when group differs from mChosedGroup by reference. An unknown group returns
        // before the label, window or subscription change.
        if (mChosedGroup != group){
            mChosedGroup = group;
            if (mChosedGroup.equals(ALLINDEX)) {
                mDatas.clear();
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry:mChildDataMap.entrySet()) {
                    mDatas.addAll(entry.getValue());
                }
            } else {
                ArrayList<PbNameTableItem> items = mChildDataMap.get(mChosedGroup);
                if (items == null) {
                    return;
                }
                mDatas.clear();
                mDatas.addAll(items);
            }
            updatePublicHeaderLeftTV(mChosedGroup);
            mStartIndex = 0;
            mIsSetListTop = true;
            refreshDataList();
            requestData(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle re-registers the handler and subscribes the rows now in view. Touch scrolling
        // unregisters it, and a fling does neither.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            super.regHandler();
            requestData(null);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            super.unRegHandler();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Window bounds come from the list positions. Example: first 40, visible 12 and 50 stored
        // rows give an end of 52, clamped to 49.
        mStartIndex = firstVisibleItem;
        mEndIndex = firstVisibleItem + visibleItemCount;
        if (mEndIndex >= mTotalListItemNum)
            mEndIndex = mTotalListItemNum - 1; // 由于List是从0开始,最多显示到mTotaItemNum-1Item
    }

    /**
     * Reads the "Rank" array of the first "Data" element that has one. Each rank entry's field
     * "11" is taken as a market id and "10" as a contract id. It returns null when jData is null,
     * when "Data" is absent, or when no element has "Rank", and an empty list when that array is
     * empty.
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject jData) {
        PbLog.i(TAG, "Start parseSortStockData");
        ArrayList<PbNameTableItem> results = null;
        if (jData == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
        } else {
            JSONArray tmpDatas = (JSONArray) jData.get("Data");
            if (tmpDatas != null) {
                final int DataLen = tmpDatas.size();
                for (int Datapos = 0; Datapos < DataLen; Datapos++) {
                    final JSONObject tmpData0 = (JSONObject) tmpDatas.get(Datapos);
                    final JSONArray array = (JSONArray) tmpData0.get("Rank");
                    if (array == null) {
                        continue;
                    }

                    // A new list is built only for an element that has a "Rank" array; the break
                    // below stops after the first such element.
                    results = new ArrayList<PbNameTableItem>(array.size());
                    for (int i = 0; i < array.size(); i++) {
                        final JSONObject tmpMarketData = (JSONObject) array.get(i);

                        final short mktId = (short) PbSTD
                                .StringToInt(tmpMarketData.getAsString("11"));
                        final String cntId = tmpMarketData.getAsString("10");

                        // Uses the stored item for this market and contract when one exists,
                        // otherwise a bare item with just the two ids.
                        PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(mktId, cntId);
                        if (item == null) {
                            item = new PbNameTableItem();
                            item.MarketID = mktId;
                            item.ContractID = cntId;
                        }
                        results.add(item);
                    }
                    break; // 只拿第一个
                }
            } else {
                PbLog.e(TAG, "end parseSortStockData no data recieved");
                return null;
            }
            PbLog.i(TAG, "end parseSortStockData");
        }
        return results;
    }

    @Override
    public void onScrollToLeftEdge() {
        // Arrows show which side of the header still has hidden columns.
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
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        // Horizontal column scrolling pauses message handling, as vertical dragging does, until it
        // is idle again.
        if (scrollType == PbObserverCHScrollView.ScrollType.IDLE) {
            super.regHandler();
        } else {
            super.unRegHandler();
        }
    }

    @Override
    protected void refreshSelfContractChange() {
        // After a contract is added to or removed from the self list, only its rows are redrawn.
        selfColorSingleLineRefresh();
    }

    @Override
    protected void refreshSelfGroupChange() {

    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> cacheCode, int cachAction) {

    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> cacheCode, int cachAction) {

    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> cacheCode, int cachAction) {

    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> cacheCode, int cachAction) {

    }

    @Override
    public void onScrollStoped() {

    }

    @Override protected void onHQDataPush(int actionId, int nHQFlag, int errorNo, int notifyId, JSONObject jData) {

    }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // An empty list gives no menu and leaves the long press unconsumed.
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        // Any non-empty list shifts the position down by one, from list position to mDatas index,
        // the same shift used in onHQQuotationPushResult.
        if (mDatas.size() >= 1) {
            pos --;
        }
        // The selection is copied into mCurrentSelectOption, which selfColorSingleLineRefresh
        // later matches against.
        mCurrentSelectOption.ContractID = mDatas.get(pos).ContractID;
        mCurrentSelectOption.ContractName = mDatas.get(pos).ContractName;
        mCurrentSelectOption.MarketID = mDatas.get(pos).MarketID;
        mCurrentSelectOption.GroupFlag = mDatas.get(pos).GroupFlag;
        mCurrentSelectOption.GroupOffset = mDatas.get(pos).GroupOffset;
        processItemLongClickMenu(mCurrentSelectOption, dismissListener);
        return true;
    }


    /*
     * 添加/删除列表自选后，单行刷新
     */
    private void selfColorSingleLineRefresh() {

        // Redraws every visible row whose market and contract match the last long-pressed option;
        // the contract is compared ignoring case.
        if (mCurrentSelectOption == null) {
            return;
        }

        //region 首行和末行下标
        int headPos = mStartIndex;
        int lastVisible = mEndIndex;
        int realyHead = mListViewRight.getFirstVisiblePosition();
        int realyLast = mListViewRight.getLastVisiblePosition();
        int headerViewCount = mListViewRight.getHeaderViewsCount();
        // With header views, the scan uses the subscribed window, and the offset becomes 1 once
        // the first visible position is not 0. Without header views, the window is widened to the
        // list's visible range and the offset is 0.
        if (headerViewCount > 0) {
            if (realyHead != 0) {
                headerViewCount = 1;
            }
        } else {
            headPos = Math.min(realyHead, mStartIndex);
            lastVisible = Math.max(realyLast, mEndIndex);
            headerViewCount = 0;
        }
        //endregion

        ArrayList<PbNameTableItem> rightListItems = mDatas;
        // There is no break, so every matching row in range is redrawn.
        for (int i = headPos; i < rightListItems.size() && i < lastVisible; i++) {
            PbNameTableItem item = rightListItems.get(i);
            if (item == null) {
                continue;
            }

            // 列表刷新
            if (!mCurrentSelectOption.ContractID.equalsIgnoreCase(item.ContractID) || mCurrentSelectOption.MarketID != item.MarketID) {
                continue;
            }
            // Example: first visible 5, offset 1 and row i = 7 give child 3; a negative result is
            // clamped to child 0.
            int index = i - realyHead + headerViewCount;
            if (index < 0) {
                index = 0;
            }
            View itemView = mListViewRight.getChildAt(index);
            mListAdapterRight.getView(i, itemView, mListViewRight);
        }
    }

    /**
     * 判断是否为现货交易的合约
     *
     * @param option 合约
     * @return 是否支持
     */
    private boolean isSpotHYSupportTrade(PbCodeInfo option) {

        // Searches the configured contract list for the same market id and a contract id equal
        // ignoring case.
        ArrayList<PbCodeInfo> allCashHYs = PbSpotConfigBean.getInstance().getSpotHY();
        boolean found = false;
        for (int i = 0; i < allCashHYs.size(); i++) {
            PbCodeInfo cashInfo = allCashHYs.get(i);
            // 判断为现货合约
            if (cashInfo.MarketID == option.MarketID &&
                    cashInfo.ContractID.equalsIgnoreCase(option.ContractID)) {
                found = true;
                break;
            }
        }

        // When not found, a notice dialog is shown before false is returned.
        if (!found) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("该合约暂时不支持交易!").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }

        return found;
    }

    /**
     * 判断是否为现货交易的合约
     *
     * @param option 合约
     * @return 是否支持
     */
    private boolean isSpotListHYSupportTrade(PbCodeInfo option) {

        // Same search as isSpotHYSupportTrade, without a dialog.
        ArrayList<PbCodeInfo> allCashHYs = PbSpotConfigBean.getInstance().getSpotHY();
        boolean found = false;
        for (int i = 0; i < allCashHYs.size(); i++) {
            PbCodeInfo cashInfo = allCashHYs.get(i);

            if (cashInfo.MarketID == option.MarketID &&
                    cashInfo.ContractID.equalsIgnoreCase(option.ContractID)) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override public void onThemeChanged() {
        super.onThemeChanged();
        initBaseViewColors();
        initViewColors();
        // A new adapter is created so that rows are built again with the new theme's colours.
        setAdapter();
        if (mListViewRight != null) {
            mListViewRight.initPullViewColors();
        }
        refreshForFontSwitch();
    }
}
