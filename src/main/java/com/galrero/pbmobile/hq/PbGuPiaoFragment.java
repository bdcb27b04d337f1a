/*
 * Runs a stock quotation screen. It builds its tab headers from the stock menu config, or from a
 * six-tab default, and on each tab switch swaps one of four lazily created pagers into the content
 * frame. It records the visible page as a code in mCurrentPager (615 overview, 610 individual
 * stocks, 611 indices, 612 to 614 sector lists) and sends subscription and query requests through
 * PbHQController. Replies arrive through the base-class callbacks: onHQDataAllReturn compares
 * requestID with slots of mRequestCode to choose which list to refill, while push callbacks route
 * updates to the pager matching mCurrentPager. Lists such as mDatas, mBKLArray and mExpand are
 * handed to the pagers by reference, so they are cleared and refilled in place rather than
 * reassigned. initData must run before the views and tab handlers are used, because it allocates
 * mRequestCode and these lists.
 */
package com.galrero.pbmobile.hq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBasePager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.hq.myhq.interfaces.OnMineHQTitleClickListener;
import com.galrero.pbmobile.hq.pager.PbBangKuaiPager;
import com.galrero.pbmobile.hq.pager.PbGaiLanPager;
import com.galrero.pbmobile.hq.pager.PbGeGuPager;
import com.galrero.pbmobile.hq.pager.PbZhiShuPager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbStockMenuPlateData;
import com.galrero.uimanager.data.PbStockMenuSettingData;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 股票行情Fragment
 */
public class PbGuPiaoFragment extends PbHQBaseFragment implements  OnMineHQTitleClickListener, PbAutoRefreshHqWithNetworkInter {

    /**
     * Log tag passed to every PbLog call in this class.
     */
    public static final String TAG = "PbGuPiaoFragment";

    public static final String EXPANDABLEKEY = "PBKEY_NATIVE_JUMPTOPAGE";
    public static final String EXPANDABLESONKEY = "TOP_FIELD_ID";

    /**
     * Handler that initData installs as mBaseHandler. It drops messages without a data bundle and
     * those preHandleMessage rejects; the switch has only a default branch, so no message gets
     * further handling here.
     */
    public PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.getData() == null) {
                return;
            }

            if (preHandleMessage(msg) == false) {
                return;
            }

            switch (msg.what)
            {
                default:
                    break;
            }
        }
    };

    /**
     * mStartIndex and mEndIndex bound the slice of a list that the query methods subscribe to.
     * Each query method first widens mEndIndex to at least mStartIndex + REFRESH_ITEM_NUM; with
     * start 10 and end 20 the end becomes 25, while start 0 and end 20 stay as they are.
     */
    public int mStartIndex = 0;
    public int mEndIndex = 20;
    private boolean mIsFromMyHQ = false;
    /**
     * Parent fragment that receives the menu name in setMineHQMenuName, and only when mIsFromMyHQ
     * is true.
     */
    private PbWoDeHangQingFragment mFatherFrag = null;

    /**
     * Index last applied by changePageByPageId. It starts at -1 so the first match is always
     * taken, and asking for the same index twice in a row does nothing the second time.
     */
    private int prePos = -1;

    /**
     * Page ids paired by index with DefaultHeadArray. They are used only when the config returns
     * no menus, and each id is a case in showPageByPosition.
     */
    private static int[] DefaultHeadPageIdArray = {
            801100,
            801101,
            801102,
            801111,
            801112,
            801113,
    };

    private static String[] DefaultHeadArray = {
            "概览","个股","指数","行业","地区","主题"
    };

    /**
     * Sector group type codes. They are sent as item field "7" in sector queries, and
     * LoadBanKuaiData maps each one to a name-table group code.
     */
    private final static String CONST_HANGYE = "1";
    private final static String CONST_DIQU = "0";
    private final static String CONST_ZHUTI = "2";

    /**
     * Code of the page now shown. showPageByPosition sets it, and the push and reply callbacks
     * switch on it; initHeadDatas may replace the starting value 615.
     */
    public int mCurrentPager = 615;

    /**
     * Minimum number of rows a subscription window covers.
     */
    private static final int REFRESH_ITEM_NUM = 15;
    /**
     * Size of the list most recently passed to a windowed subscription, recorded before the slice
     * is taken.
     */
    public int mTotalListItemNum = 0;
    private FrameLayout fl_content;
    /**
     * Request ids returned by PbHQController, ten slots allocated in initData. Slot 0 is
     * overwritten by every subscription and base-data query; slot 2 holds the top-rank query,
     * slots 3 and 4 the leading-sector queries, slot 6 the group sort query and slot 7 the sector
     * sort query.
     */
    private int[] mRequestCode;
    private PbTabLayout tabLayout;
    private int mCurrentPosition = 0;
    /**
     * mReceiver and mOwner are both set to 801100 in initData and are passed with every controller
     * call.
     */
    private int mReceiver;
    private int mOwner;
    public ArrayList<PbNameTableItem> mDatas;
    /**
     * Group name mapped to its stock items, kept in the order of mCUserMarketList. loadELVData
     * rebuilds it, and showPageByPosition clears it on each page switch.
     */
    public LinkedHashMap<String,ArrayList< PbNameTableItem>> mChildDataMap;
    public ArrayList<PbNameTableItem> mBKLArray;//板块列表
    public ArrayList<PbNameTableItem> mLZBKArray;//领涨板块
    public ArrayList<PbNameTableItem> mLZGLArray;//领涨概览
    /**
     * Rows of the overview's expandable list, refilled from the top-rank reply and shared with
     * mPagerHS.
     */
    public ArrayList<PbNameTableItem> mExpand;
    private PbTListView mListViewRight;
    private ArrayList<PbCUserMarket> mCUserMarketList;
    private ArrayList<PbCUserMarketMenu> mMarketMenuList;

    private ArrayList<PbCodeInfo> mHSZhiShuCodeInfos;//沪深指数
    private ArrayList<PbCodeInfo> mGNZhiShengCodeInfos;//省指数
    private ArrayList<PbCodeInfo> mGNZhiSZCodeInfos;
    private ArrayList<PbCodeInfo> mGNZhiGZQHCodeInfos;
    private ArrayList<PbCodeInfo> mGNZhiQQCodeInfos;//全球指数
    /**
     * Index codes for the index page: the four lists above concatenated. It is built only when all
     * four are non-null; otherwise it stays null and queryZhiShuPushData sends nothing.
     */
    private ArrayList<PbCodeInfo> mGZCodeInfos;//股指全部

    /**
     * Pagers created on first display in showPageByPosition. mPagerBK serves all three sector tabs
     * and reads mBKLArray.
     */
    private PbBasePager mPagerHS;
    private PbBasePager mPagerGZ;
    private PbBasePager mPagerBK;
    private PbBasePager mPagerGG;
    private View contentView;
    /**
     * Whether the overview shows the leading-sector block. It is set when the overview menu (page
     * 801100) has plate 1 checked, or always for the default tabs.
     */
    private boolean mIsLZBKShow;


    /**
     * Rank groups read by readTopRankFieldFromConfig. childDatas holds each group's ranked rows
     * keyed by sort field id, and both are passed to the overview pager.
     */
    private ArrayList<PbTopRankData> groupData;
    private HashMap<Short,ArrayList<PbTopRankData>> childDatas;
    /**
     * Tab titles. mHeadMenuList is the parallel list of menu entries, indexed by mCurrentPosition.
     */
    private ArrayList<String> mHeadList;
    private ArrayList<PbStockMenuSettingData> mHeadMenuList;

    @Override
    protected void onHQQuotationPushResult(ArrayList< PbCodeInfo> codeInfos, int requestID, int serviceID, int pushType, JSONObject result) {
        if (codeInfos == null) {
            return;
        }

        if (mCurrentPager==615) {
            mPagerHS.updateView(codeInfos, false);
        } else  if (mCurrentPager==611) {
            mPagerGZ.updateView(codeInfos, false);
        } else if(mCurrentPager==612 || mCurrentPager==613
               || mCurrentPager==614) {
            mPagerBK.updateView(codeInfos, false);
        }else if (mCurrentPager==610) {
            mPagerGG.updateView(codeInfos, false);
        }
    }

    @Override
    protected void onHQDetailDataResult(ArrayList< PbCodeInfo> codeInfos, int requestID) {
    }

    @Override
    protected void onHQKLineDataResult(ArrayList< PbCodeInfo> codeInfos, int requestID) {
    }

    @Override
    protected void onHQReChaoDataResult(ArrayList< PbCodeInfo> codeInfos, int requestID) {
    }

    @Override
    protected void onHQTrendDataResult(ArrayList< PbCodeInfo> codeInfos, int requestID) {
    }

    @Override
    protected void onHQDataAllReturn(int servID, int funcType, int ignoreCount, int snapTime, int requestID, int functionID, long hqnotify, int hqpushtype, int totallinecount, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }

       // Top-rank reply: mExpand is refilled in place because mPagerHS holds the same list. The
       // overview list is then refreshed, and both a push subscription and a base-data query are
       // sent for the new rows.
       if (requestID == mRequestCode[2]) {
            ArrayList<PbNameTableItem> tmpTableItems = parseTopRankData(jsonObject);
            if (tmpTableItems != null) {
                mExpand.clear();
                mExpand.addAll(tmpTableItems);
            }

            ((PbGaiLanPager)mPagerHS).setList(mExpand);
            ((PbGaiLanPager)mPagerHS).updateExpandableLV();

            queryPushData(mExpand, null, false);
            this.requestZQStockInfo(mExpand, null);
        } else if (requestID == mRequestCode[3] && mCurrentPager == 615) {
            // Keeps at most 3 leading sectors from the reply.
            parseLZBanKuaiData(jsonObject, mLZBKArray, 3);
        } else if (requestID == mRequestCode[4] && mCurrentPager == 615) {
            parseLZBanKuaiData(jsonObject, mLZGLArray, 3);
        } else if (requestID == mRequestCode[6] && functionID == 30) {
            ArrayList<PbNameTableItem> tmpTableItems = null;
            tmpTableItems = parseSortStockData(jsonObject);
            if (tmpTableItems != null) {
                mDatas.clear();
                mDatas.addAll(tmpTableItems);
            }
            queryPushData(mDatas, null, true);
            this.requestZQStockInfo(mDatas, null);
        } else if (requestID == mRequestCode[7] && functionID == 30) {
            ArrayList<PbNameTableItem> tmpTableItems = null;
            tmpTableItems = parseSortStockData(jsonObject);
            if (tmpTableItems != null) {
                mBKLArray.clear();
                mBKLArray.addAll(tmpTableItems);
            }
            queryBkPushData();
        }
    }

    @Override
    protected void onHQDataPush(int servID, int requestId, int dataType, int lineCount, JSONObject jsonObject) {
        // When dataType is 17, the visible page is redrawn in full. On the overview, both
        // leading-sector queries are sent again before redrawing.
        if (dataType == 17)
        {
            if (mCurrentPager == 615) {
                mRequestCode[3] = this.queryBanKuaiData(CONST_HANGYE);
                mRequestCode[4] = this.queryBanKuaiData(CONST_ZHUTI);
                mPagerHS.updateView(null,  true);
            } else if (mCurrentPager == 611) {
                mPagerGZ.updateView(null, true);
            } else if(mCurrentPager== 612 || mCurrentPager== 613
                    || mCurrentPager==614 ) {
                mPagerBK.updateView(null, true);
            } else if (mCurrentPager == 610) {
                mPagerGG.updateView(null, true);
            }
        }
    }

    /**
     * Builds a function-30 general-data query for market 20000 and the given group type, and
     * returns its request id. With type "1" the single item is {"5":"20000","7":"1"}.
     */
    private int queryBanKuaiData(String type) {

        PbJSONObject jsonParam = new PbJSONObject();

        jsonParam.put("2", "1", false);
        jsonParam.put("3", "62", false);

        PbJSONArray items = new PbJSONArray();
        PbJSONObject item = new PbJSONObject();
        item.put("5", PbSTD.IntToString(20000), false);
        item.put("7", type, false);
        items.add(item.getString());

        jsonParam.put("4", items.getString(), true);
        String sParam = jsonParam.toJSONString();
        return PbHQController.getInstance().HQQueryGeneralData(mOwner, mReceiver, 30, sParam);
    }

    /**
     * Loads the sector list matching the current sector page. Any page code outside 612 to 614
     * does nothing.
     */
    public void LoadBanKuaiData(){
        if(mCurrentPager== 612){
            LoadBanKuaiData(CONST_HANGYE);
        }else if(mCurrentPager== 613){
            LoadBanKuaiData(CONST_DIQU);
        }else if(mCurrentPager== 614){
            LoadBanKuaiData(CONST_ZHUTI);
        }
    }

    /**
     * Refills mBKLArray from the local name table of market 20000, using the group code mapped
     * from bkType. The list is cleared first, so a null lookup leaves it empty rather than stale.
     * A type outside the three constants queries with an empty group code.
     */
    private void LoadBanKuaiData(String bkType) {
        String groupCode = "";
        if(bkType.equals(CONST_DIQU)){
            groupCode = "DIYU";
        }else if(bkType.equals(CONST_HANGYE)){
            groupCode = "HANGYE";
        }else if(bkType.equalsIgnoreCase(CONST_ZHUTI)){
            groupCode = "ZHUTI";
        }

        this.mBKLArray.clear();
        ArrayList<PbNameTableItem>  bkList  = PbHQDataManager.getInstance().
                getNameTableArrayByGroup(20000, groupCode);
        if(bkList!=null)
            mBKLArray.addAll(bkList);
        mPagerBK.updateView(null, true);
    }

    /**
     * 个股板块行情
     */
    public void queryBkPushData() {
        // Subscribes quotes (mode 0) for the visible window of mBKLArray. With start 0, end 20 and
        // 8 sectors, items 0 to 7 are sent; with 30 sectors, items 0 to 19.
        PbJSONArray items = new PbJSONArray();

        if (this.mEndIndex < this.mStartIndex + REFRESH_ITEM_NUM) {
            mEndIndex = this.mStartIndex + REFRESH_ITEM_NUM;
        }

        ArrayList<PbNameTableItem> subscribeList = new ArrayList<PbNameTableItem>();
        this.mTotalListItemNum = this.mBKLArray.size();
        for (int i = this.mStartIndex; i < mTotalListItemNum && i < this.mEndIndex; i++) {
            subscribeList.add(this.mBKLArray.get(i));
        }

        for (PbNameTableItem tableItem : subscribeList) {
            PbJSONObject item = new PbJSONObject();
            item.put("2", PbSTD.IntToString(tableItem.MarketID), false);
            item.put("3", tableItem.ContractID, false);
            items.add(item.getString());
        }
        PbJSONObject jsonParam = new PbJSONObject();
        jsonParam.put("1", items.getString(), true);

        String sParam = jsonParam.toJSONString();
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, sParam);

    }

    /**
     * Subscribes every code in the list with no window. A null list sends no request and leaves
     * the slot unchanged.
     */
    private void queryZhiShuPushData(ArrayList<PbCodeInfo> zhiShuCodeInfos) {
        PbJSONArray items = new PbJSONArray();

        if (zhiShuCodeInfos == null) {
            return ;
        }

        for (PbCodeInfo info : zhiShuCodeInfos) {
            PbJSONObject item = new PbJSONObject();
            item.put("2", PbSTD.IntToString(info.MarketID), false);
            item.put("3", info.ContractID, false);
            items.add(item.getString());
        }


        PbJSONObject jsonParam = new PbJSONObject();
        jsonParam.put("1", items.getString(), true);
        String sParam = jsonParam.toJSONString();
        PbLog.d(TAG, "queryZhiShuPushData jParam = " + sParam);
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, sParam);

    }

    /**
     * Sends a base-data query (type 2) for the same window queryPushData uses. The items here use
     * keys "3" and "4" rather than "2" and "3". A non-null jsonstr is sent in place of the
     * generated body, and an empty or null list sends nothing.
     */
    public void requestZQStockInfo(ArrayList<PbNameTableItem> list, String jsonstr) {

        if (list == null || list.size() <= 0) {
            return;
        }

        if (this.mEndIndex < this.mStartIndex + REFRESH_ITEM_NUM) {
            this.mEndIndex = this.mStartIndex + REFRESH_ITEM_NUM;
        }

        ArrayList<PbNameTableItem> subscribeList = new ArrayList<PbNameTableItem>();
        this.mTotalListItemNum = list.size();
        for (int i = this.mStartIndex; i < mTotalListItemNum && i < this.mEndIndex; i++) {
            subscribeList.add(list.get(i));
        }

        PbJSONArray Items = new PbJSONArray();
        for (int i = 0; i < subscribeList.size(); i++) {
            PbNameTableItem eachCodeInfo = subscribeList.get(i);
            PbJSONObject jsonMulNode = new PbJSONObject();
            jsonMulNode.put("3", PbSTD.IntToString(eachCodeInfo.MarketID), false);
            jsonMulNode.put("4", eachCodeInfo.ContractID, false);
            Items.add(jsonMulNode.getString());
        }

        PbJSONObject jsonRequest = new PbJSONObject();
        jsonRequest.put("2", Items.getString(), true);

        String queryJson = jsonstr;
        if (jsonstr == null) {
            queryJson = jsonRequest.toJSONString();
        }

        PbLog.d(TAG, "requestZQStockInfo request");
        mRequestCode[0] = PbHQController.getInstance().HQQueryBaseData(mOwner, mReceiver, 2, queryJson);

    }


    @Override
    public void addChildView() {
        // Inflates the layout and builds the tabs. No page is shown here; onResume or
        // onHiddenChanged calls showPageByPosition. When embedded in the custom quotation screen,
        // the title bar and tabs are hidden.
        contentView = View.inflate(mActivity, R.layout.pb_hq_gupiao_fragment, null);
        tabLayout = (PbTabLayout) contentView.findViewById(R.id.pb_tabs_layout);
        fl_content = (FrameLayout) contentView.findViewById(R.id.fl_content);
        if(mIsFromMyHQ){
            hideViews();
        }
        mflContent.addView(contentView);
        initHeadLv();
        initViewColors();

        if(mMenuDrawer!=null){
            mMenuDrawer.setSelfFragment(false);
        }

    }

    /**
     * Keeps only checked menu entries, in config order. The first entry's id becomes
     * mCurrentPager, and the leading-sector flag is raised when the overview entry has plate 1
     * checked. With no config, the six default tabs are all used and the overview is the starting
     * page.
     */
    private void initHeadDatas() {
        mHeadList = new ArrayList<>();
        mHeadMenuList = new ArrayList<>();

        ArrayList<PbStockMenuSettingData> datalist = PbStockConfigBean.getInstance().getStockMenus();

        if (datalist != null && !datalist.isEmpty()) {
            int n = datalist.size();
            for (int i=0;i<n;i++){
                PbStockMenuSettingData data = datalist.get(i);
                if (data.checked){
                    mHeadMenuList.add(data);
                    mHeadList.add(data.name);

                    //find 领涨板块 plateId
                    if (data.pageId == 801100){
                        for (PbStockMenuPlateData plateData: data.list){
                            if (plateData.plateChecked && plateData.plateId == 1){
                                mIsLZBKShow = true;
                            }
                        }
                    }
                }
            }

            if (mHeadMenuList.size() > 0) {
                mCurrentPager = mHeadMenuList.get(0).id;
            }
        } else {
            int count = DefaultHeadArray.length;
            for (int i=0;i<count;i++){
                PbStockMenuSettingData data = new PbStockMenuSettingData();
                data.checked = true;
                data.name = DefaultHeadArray[i];
                data.hqType = 0;
                data.pageId = DefaultHeadPageIdArray[i];
                mHeadMenuList.add(data);
                mHeadList.add(data.name);
            }
            mCurrentPager = 615;
            mIsLZBKShow = true;
        }
    }

    /**
     * Resets the chosen group to "全部" and builds the tabs. A tab click resets the scroll position,
     * records the index and rebuilds that page with isRefresh false.
     */
    private void initHeadLv() {

        mChosedGroup = "全部";
        mCurrentItem = "全部";

        initHeadDatas();
        tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item, (tab, position) -> {
            resetToPos();
            mCurrentPosition = position;
            showPageByPosition(false);
        });
    }

    /**
     * Switches the content frame to the page at mCurrentPosition, which must be a valid index into
     * mHeadMenuList. isRefresh is true when an already chosen page is shown again, and false after
     * a user or parent selection.
     */
    private void showPageByPosition(boolean isRefresh) {
        if (mChildDataMap != null) {
            mChildDataMap.clear();
        }

        if (fl_content != null) {
            fl_content.removeAllViews();
        }

        if (mHeadMenuList == null) {
            return;
        }
        // Cases are chosen by pageId, while mCurrentPager takes a separate code; any unknown
        // pageId leaves the frame empty.
        int pageId = mHeadMenuList.get(mCurrentPosition).pageId;
        switch (pageId){
            case 801100:
                if (mPagerHS == null) {
                    mPagerHS = new PbGaiLanPager(mActivity, groupData, childDatas, mHandler, this, mExpand);
                    ((PbGaiLanPager)mPagerHS).mIsLZBKShow = mIsLZBKShow;
                    mPagerHS.initData();
                }
                fl_content.addView(mPagerHS.getView());
                // The drawer lock mode is 1 on every page except individual stocks, which uses 0;
                // that page is the one whose side menu item changes arrive in
                // slidingMenuItemChange.
                mDrawerLayout.setDrawerLockMode(1);
                showOrHidePublicHeaderLeftTV(View.INVISIBLE);
                mCurrentPager = 615;
                queryZhiShuPushData(mHSZhiShuCodeInfos);
                mRequestCode[3] = this.queryBanKuaiData(CONST_HANGYE);
                mRequestCode[4] = this.queryBanKuaiData(CONST_ZHUTI);
                // Subscribes the overview rows already in mExpand. The first time, before any
                // top-rank reply, the list is empty and both calls return without sending.
                queryPushData(mExpand, null, false);
                this.requestZQStockInfo(mExpand, null);
                break;
            case 801101:
                if (mPagerGG == null) {
                    mPagerGG = new PbGeGuPager(mActivity, this, mDatas);
                    mPagerGG.initData();
                }
                // Rebuilt here because mChildDataMap was cleared at the top of this method, and
                // updateStockListData reads it.
                loadELVData();
                ((PbGeGuPager) mPagerGG).updateHeadView();
                fl_content.addView(mPagerGG.getView());
                mDrawerLayout.setDrawerLockMode(0);
                showOrHidePublicHeaderLeftTV(View.VISIBLE);
                mCurrentPager = 610;

                // On a fresh selection, mDatas is rebuilt from the chosen group and the sort
                // header is reset. A refresh keeps the current rows and sort.
                if (!isRefresh){
                    updateStockListData();
                    ((PbGeGuPager) mPagerGG).resetHead();
                }
                queryPushData(mDatas, null, true);
                this.requestZQStockInfo(mDatas, null);
                break;
            case 801102:
                if (mPagerGZ == null) {
                    mPagerGZ = new PbZhiShuPager(mActivity, this);
                    mPagerGZ.initData();
                }
                mDrawerLayout.setDrawerLockMode(1);
                fl_content.addView(mPagerGZ.getView());
                showOrHidePublicHeaderLeftTV(View.INVISIBLE);
                mCurrentPager = 611;
                queryZhiShuPushData(mGZCodeInfos);
                break;
            case 801111:
                if (mPagerBK == null) {
                    mPagerBK = new PbBangKuaiPager(mActivity, this, mBKLArray);
                    mPagerBK.initData();
                }
                mDrawerLayout.setDrawerLockMode(1);
                fl_content.addView(mPagerBK.getView());
                // Reloads only when arriving from another page. Showing the same sector type again
                // just re-adds the view. Because mPagerBK is shared by three tabs, mBKLArray is
                // cleared before the new type is loaded.
                if (mCurrentPager != 612){
                    mBKLArray.clear();
                    ((PbBangKuaiPager) mPagerBK).updateHeadView();
                    showOrHidePublicHeaderLeftTV(View.INVISIBLE);
                    mCurrentPager = 612;
                    if (!isRefresh){
                        ((PbBangKuaiPager) mPagerBK).resetHead();
                    }
                    LoadBanKuaiData();
                    queryBkPushData();
                }
                break;
            case 801112:
                if (mPagerBK == null) {
                    mPagerBK = new PbBangKuaiPager(mActivity, this, mBKLArray);
                    mPagerBK.initData();
                }
                mDrawerLayout.setDrawerLockMode(1);
                fl_content.addView(mPagerBK.getView());
                if (mCurrentPager != 613){
                    mBKLArray.clear();
                    ((PbBangKuaiPager) mPagerBK).updateHeadView();
                    showOrHidePublicHeaderLeftTV(View.INVISIBLE);
                    mCurrentPager = 613;
                    if (!isRefresh){
                        ((PbBangKuaiPager) mPagerBK).resetHead();
                    }
                    LoadBanKuaiData();
                    queryBkPushData();
                }
                break;
            case 801113:
                if (mPagerBK == null) {
                    mPagerBK = new PbBangKuaiPager(mActivity, this, mBKLArray);
                    mPagerBK.initData();
                }
                mDrawerLayout.setDrawerLockMode(1);
                fl_content.addView(mPagerBK.getView());
                if (mCurrentPager != 614) {
                    mBKLArray.clear();
                    ((PbBangKuaiPager) mPagerBK).updateHeadView();
                    showOrHidePublicHeaderLeftTV(View.INVISIBLE);
                    mCurrentPager = 614;
                    if (!isRefresh){
                        ((PbBangKuaiPager) mPagerBK).resetHead();
                    }
                    LoadBanKuaiData();
                    queryBkPushData();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            if(bMineHQShowFlag){
                bMineHQShowFlag = false;
                showPageByPosition(false);
            }else{
                showPageByPosition(true);
            }
            if(mIsFromMyHQ){
                hideViews();
                setMineHQMenuName(mCurrentItem);
                resetToPos();
            }
            PbJYDataManager.getInstance().setGotoLoginType("0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isHidden()) {
            showPageByPosition(true);
            if(mIsFromMyHQ){
                getWhGotoPageInfo();
                hideViews();
                setMineHQMenuName(mCurrentItem);
            }else{
                getGotoPageInfo();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        mBKLArray = new ArrayList<>();
        mExpand = new ArrayList<>();
        if(mCUserMarketList == null){
            mCUserMarketList = PbStockConfigBean.getInstance().getSettingList();
        }
        mDatas = new ArrayList<>();
        mPagerId = 801100;
        mBaseHandler = mHandler;
        mOwner = 801100;
        mReceiver = 801100;
        mRequestCode = new int[10];

        if (mHSZhiShuCodeInfos == null) {
            mHSZhiShuCodeInfos = PbStockConfigBean.getInstance().getHSZhiShuArray();
        }

        if (mGNZhiSZCodeInfos == null) {
            mGNZhiSZCodeInfos = PbStockConfigBean.getInstance().getGZZhiSZArray();
        }

        if (mGNZhiShengCodeInfos == null) {
            mGNZhiShengCodeInfos = PbStockConfigBean.getInstance().getGNZhiShengZArray();
        }

        if (mGNZhiGZQHCodeInfos == null) {
            mGNZhiGZQHCodeInfos = PbStockConfigBean.getInstance().getGNZhiGZQHArray();
        }

        if (mGNZhiQQCodeInfos == null) {
            mGNZhiQQCodeInfos = PbStockConfigBean.getInstance().getGuZhiQQArray();
        }

        if (mGZCodeInfos == null) {
            if (mGNZhiSZCodeInfos != null && mGNZhiShengCodeInfos != null && mGNZhiGZQHCodeInfos != null
                    && mGNZhiQQCodeInfos != null) {
                mGZCodeInfos = new ArrayList<PbCodeInfo>();
                mGZCodeInfos.addAll(mGNZhiSZCodeInfos);
                mGZCodeInfos.addAll(mGNZhiShengCodeInfos);
                mGZCodeInfos.addAll(mGNZhiGZQHCodeInfos);
                mGZCodeInfos.addAll(mGNZhiQQCodeInfos);
            }
        }


        mLZBKArray = new ArrayList<>();
        mLZGLArray = new ArrayList<>();
        initELVData();

        if (mCUserMarketList == null) {
            return;
        }

        if (mCUserMarketList.size()>= 1)
        {
            mChosedGroup = mCUserMarketList.get(0).mName;
            ArrayList< PbNameTableItem> tmpTableItems = mChildDataMap.get(mChosedGroup);
            if (tmpTableItems!=null && tmpTableItems.size()<=0) {
                mChosedGroup = "全部";
                tmpTableItems = mChildDataMap.get(mChosedGroup);
            }
            if(tmpTableItems!=null && tmpTableItems.size() > 0){
                mDatas.clear();
                mDatas.addAll(tmpTableItems);
            }
        }

        mDrawerLayout.setDrawerLockMode(1);
    }

    /**
     * 设置父Fragment
     * @param isFromMyHQ 是否从自定义行情页面来
     * @param fragment 父Fragment
     */
    public void setFromMyHQ(boolean isFromMyHQ,PbWoDeHangQingFragment fragment){
        mIsFromMyHQ = isFromMyHQ;
        mFatherFrag = fragment;
    }

    /**
     * Set by showMineHQPageByIndex and consumed by the next onHiddenChanged(false).
     */
    private boolean bMineHQShowFlag = false;

    @Override
    protected void setMineHQMenuName(String name){
        if(mFatherFrag!=null&&mIsFromMyHQ){
            mFatherFrag.setMineHQMenuName(name);
        }
    }

    @Override
    public void setMineHQCurrentIndex(int currIndex){
        mCurrentPosition = currIndex;
    }

    @Override
    public void showMineHQPageByIndex(int pageIndex){
        mCurrentPosition = pageIndex;
        bMineHQShowFlag = true;
    }

    @Override
    public void onMineHQTitleItemClick(int index){
        if(!isHidden() && mIsFromMyHQ){
            mCurrentPosition = index;
            showPageByPosition(false);
            setMineHQMenuName(mCurrentItem);
        }
    }

    public void hideViews(){
        if(incl_head_titlebar!=null){
            incl_head_titlebar.setVisibility(View.GONE);
        }

        if (tabLayout!=null){
            tabLayout.setVisibility(View.GONE);
        }
    }

    //初始化ELV
    private void initELVData(){
        if(groupData == null){
            groupData = new ArrayList<PbTopRankData>();
        }
        groupData.clear();

        if(childDatas == null){
            childDatas = new HashMap<Short, ArrayList<PbTopRankData>>();
        }

        for(int i=0; i < groupData.size(); i++){
            ArrayList<PbTopRankData> childList = new ArrayList<PbTopRankData>();
            childDatas.put(groupData.get(i).id, childList);
        }

        loadELVData();

    }

    /**
     * 读取ELV数据
     */
    public void loadELVData(){
        // Builds group name to items from each market's menu rules. A rule whose market id parses
        // to 0 or less is skipped. Categories are matched ignoring case, and any other category
        // adds nothing. The first group with a given name wins. A group with no menus gets no
        // entry, so updateStockListData will not switch to it.
        if(mChildDataMap == null){
            mChildDataMap = new LinkedHashMap<>();
        }else{
            mChildDataMap.clear();
        }

        if(mCUserMarketList == null){
            return;
        }

        int count = mCUserMarketList.size();
        for(int i=0; i<count; i++){
            PbCUserMarket marketMenu = mCUserMarketList.get(i);
            String groupName = marketMenu.mName;
            mMarketMenuList = marketMenu.getMarketMenuList();
            ArrayList<PbNameTableItem> childList = new ArrayList<>();

            for (int j = 0; j < mMarketMenuList.size(); j++) {
                ArrayList<PbCUserMarketMenuRule> ruleList = mMarketMenuList.get(j).mRules;
                for (PbCUserMarketMenuRule rule : ruleList) {
                    short marketId = (short) PbSTD.StringToInt(rule.mMarketID);
                    if (marketId > 0) {
                        if (rule.mCategory.equalsIgnoreCase("MarketAndCode")) {
                            ArrayList<PbNameTableItem> tmpTableItems = PbHQDataManager.getInstance().getNameTableArrayByCode(marketId, rule.mCode);
                            if(tmpTableItems!=null) {
                                childList.addAll(tmpTableItems);
                            }
                        } else if (rule.mCategory.equalsIgnoreCase("MarketAndGroup")) {
                            ArrayList<PbNameTableItem> tmpTableItems = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketId, rule.mGroupCode);
                            if(tmpTableItems!=null) {
                                childList.addAll(tmpTableItems);
                            }
                        } else if (rule.mCategory.equalsIgnoreCase("Market")) {
                            ArrayList<PbNameTableItem> tmpTableItems = PbHQDataManager.getInstance().getNameTableArray(marketId);
                            if(tmpTableItems!=null) {
                                childList.addAll(tmpTableItems);
                            }
                        }
                    }

                }
                if(!mChildDataMap.containsKey(groupName)){
                    mChildDataMap.put(groupName, childList);
                }
            }

        }
    }

    /**
     * Returns the live map, so callers see later clears and rebuilds.
     */
    public LinkedHashMap<String, ArrayList<PbNameTableItem>> getmChildDataMap(){
        return mChildDataMap;
    }


    /**
     * Subscribes quotes for the current window of the list, adding the field list from the title
     * settings under key "5". With start 0, end 20 and 50 rows, rows 0 to 19 are sent. full
     * selects mode 0, otherwise mode 1, and a non-null jsonstr is sent in place of the built body.
     */
    public void queryPushData(ArrayList<PbNameTableItem> list, String jsonstr, boolean full) {

        if (list == null || list.size() <= 0) {
            return;
        }

        if (this.mEndIndex < this.mStartIndex + REFRESH_ITEM_NUM) {
            this.mEndIndex = this.mStartIndex + REFRESH_ITEM_NUM;
        }

        ArrayList<PbNameTableItem> subscribeList = new ArrayList<PbNameTableItem>();
        this.mTotalListItemNum = list.size();
        for (int i = this.mStartIndex; i < mTotalListItemNum && i < this.mEndIndex; i++) {
            subscribeList.add(list.get(i));
        }

        PbJSONArray Items = new PbJSONArray();
        for (int i = 0; i < subscribeList.size(); i++) {
            PbNameTableItem eachCodeInfo = subscribeList.get(i);
            PbJSONObject jsonMulNode = new PbJSONObject();
            jsonMulNode.put("2", PbSTD.IntToString(eachCodeInfo.MarketID), false);
            jsonMulNode.put("3", eachCodeInfo.ContractID, false);
            Items.add(jsonMulNode.getString());
        }
        PbJSONObject jsonParam = new PbJSONObject();
        jsonParam.put("1", Items.getString(), true);
        jsonParam.put("5",getHQSubscribeField(), true);
        if(jsonstr==null){
            jsonstr = jsonParam.toJSONString();
        }
        int reqType = 1;
        if (full) {
            reqType = 0;
        }
        PbLog.d("HQPush request");
        PbLog.d(TAG, "queryPushData jParam = " + jsonstr);
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, reqType, jsonstr);
    }

    /**
     * 获取推送字段Array
     *
     * @return 字段的拼接字符串
     */
    private String getHQSubscribeField() {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<PbMyTitleSetting> dataList = PbStockConfigBean.getInstance().getTitleSettingArray_DZ();

        for (PbMyTitleSetting titleSetting : dataList) {
            list.add(titleSetting.id);
        }

        return PbViewTools.getHQSubscribeFieldNoArray(list);
    }

    @Override
    public HashMap<String,ArrayList< PbNameTableItem>> getHQTableItemMap(){
        return mChildDataMap;
    }

    /**
     * Clears savedArray first, so a reply without "Data" empties it. Each group keeps its first
     * maxItem ranks, or all of them when maxItem is 0. A group without "Rank" stops parsing and
     * returns before any subscription. Contracts missing from the name table are skipped, and a
     * non-numeric market field throws NumberFormatException.
     */
    private void parseLZBanKuaiData(JSONObject jsonObject, ArrayList<PbNameTableItem> savedArray, int maxItem) {
        ArrayList<PbNameTableItem> tableItems = savedArray;
        tableItems.clear();

        if (jsonObject == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return ;
        }

        JSONArray pstData = (JSONArray) jsonObject.get("Data");
        if (pstData == null) {
            return ;
        }

        int i, j, groupCount;
        groupCount = pstData.size();

        for (i=0; i<groupCount; i++) {
            JSONObject pstGroupData = (JSONObject) pstData.get(i);
            JSONArray jsArray = (JSONArray) pstGroupData.get("Rank");
            if (jsArray == null) {
                return;
            }

            if(maxItem==0){
                maxItem=jsArray.size();
            }

            int count = jsArray.size();
            for (j=0;j<count;j++){
                if(j>=maxItem){
                    break;
                }

                JSONObject jsSingleData = (JSONObject)jsArray.get(j);
                short marketID = Short.valueOf(jsSingleData.getAsString("11"));
                String contractID = jsSingleData.getAsString("10");
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(marketID, contractID);
                if(item!=null){
                    tableItems.add(item);
                }
            }
        }

        queryLZBKPushData(tableItems);
    }

    /**
     * 领涨行情
     */
    private void queryLZBKPushData(ArrayList<PbNameTableItem> list) {
        PbJSONArray items = new PbJSONArray();

        for (int i=0; i < list.size(); i++) {
            PbNameTableItem item = list.get(i);

            PbJSONObject subItem = new PbJSONObject();
            subItem.put("2", PbSTD.IntToString(item.MarketID), false);
            subItem.put("3", item.ContractID, false);
            items.add(subItem.getString());
        }

        PbJSONObject jsonParam = new PbJSONObject();
        jsonParam.put("1", items.getString(), true);

        String sParam = jsonParam.toJSONString();
        PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 1, sParam);
    }

    /**
     * Collects the menu rules of the chosen group (names compared ignoring case), or of every
     * group when "全部" is chosen, and sends one sorted query. mCUserMarketList must be non-null.
     */
    public void requestSortByGroup(int sortField, int sortOrder) {
        ArrayList<PbCUserMarketMenuRule> ruleList = new ArrayList<PbCUserMarketMenuRule>();
        int count = mCUserMarketList.size();
        for(int i=0; i < count; i++){
            PbCUserMarket marketMenu = mCUserMarketList.get(i);
            if(marketMenu.mName.equalsIgnoreCase(mChosedGroup) || mChosedGroup.equals("全部")){
                mMarketMenuList = marketMenu.getMarketMenuList();
                int countMenu =mMarketMenuList.size();
                for (int j = 0; j < countMenu; j++) {
                    ArrayList<PbCUserMarketMenuRule> tempList = mMarketMenuList.get(j).mRules;
                    ruleList.addAll(tempList);
                }
            }
        }
        requestGeneralDataByGroup(ruleList, sortField, sortOrder);//排序
    }

    /**
     * Sends a function-30 sort query. Each rule becomes an item with its market id and the group
     * offset the data manager reports. The reply is matched through slot 6 and fills mDatas.
     */
    public void requestGeneralDataByGroup(ArrayList<PbCUserMarketMenuRule> list, int sortField, int sortOrder) {
        PbJSONArray items = new PbJSONArray();

        PbJSONObject jsonParam = new PbJSONObject();
        jsonParam.put("2", PbSTD.IntToString(sortField), false);
        jsonParam.put("3", PbSTD.IntToString(sortOrder), false);

        int count = list.size();
        for (int j=0; j<count; j++) {
            PbCUserMarketMenuRule rule = list.get(j);

            PbJSONObject item = new PbJSONObject();
            item.put("5", rule.mMarketID, false);
            short marketId = (short) PbSTD.StringToInt(rule.mMarketID);
            item.put("7", PbHQDataManager.getInstance().getMarketGroupOffset(marketId, rule.mGroupCode) + "", false);

            items.add(item.getString());
        }
        jsonParam.put("4", items.getString(), true);
        PbViewTools.setZDSortBaseType(jsonParam, sortOrder, "ZQ");

        String sParam = jsonParam.toJSONString();
        mRequestCode[6] = PbHQController.getInstance().HQQueryGeneralData(mOwner, mReceiver, 30, sParam);

    }

    /**
     * 请求某个字段的排序通用数据
     */
    public void requestBKGeneralData(int sortField, int sortOrder) {
        PbJSONArray items = new PbJSONArray();

        PbJSONObject jsonParam = new PbJSONObject();
        jsonParam.put("2", PbSTD.IntToString(sortField), false);
        jsonParam.put("3", PbSTD.IntToString(sortOrder), false);

        PbJSONObject item = new PbJSONObject();
        item.put("5", PbSTD.IntToString(20000), false);
        if (mCurrentPager == 612) {
            item.put("7", CONST_HANGYE, false);
        } else if (mCurrentPager == 613) {
            item.put("7", CONST_DIQU, false);
        } else if (mCurrentPager == 614) {
            item.put("7", CONST_ZHUTI, false);
        }
        items.add(item.getString());

        jsonParam.put("4", items.getString(), true);

        String sParam = jsonParam.toJSONString();
        mRequestCode[7] = PbHQController.getInstance().HQQueryGeneralData(mOwner, mReceiver, 30, sParam);
    }

    /**
     * Rebuilds the childDatas bucket for each group's sort field ("801"), tagging every row with
     * the range from "800". The returned list holds only the last group's rows, because tableItems
     * is replaced for each group. A group without "RankSize" ends the loop with what was parsed so
     * far. Unknown contracts become items holding only market and code.
     */
    private ArrayList<PbNameTableItem> parseTopRankData(JSONObject jsonObject) {
        if (jsonObject == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }

        ArrayList<PbNameTableItem> tableItems = null;

        JSONArray pstData = (JSONArray) jsonObject.get("Data");
        if (pstData == null) {
            return null;
        }

        int i,j, groupCount;
        groupCount = pstData.size();
        for (i = 0; i < groupCount; i++) {
            JSONObject pstGroupData = (JSONObject) pstData.get(i);
            JSONArray jsArray = (JSONArray) pstGroupData.get("RankSize");
            if (jsArray == null) {
                break;
            }
            int count = jsArray.size();
            tableItems = new ArrayList<PbNameTableItem>(count);

            short sortField = (short) PbSTD.StringToInt(pstGroupData.getAsString("801"));
            short maxRange = (short) PbSTD.StringToInt(pstGroupData.getAsString("800"));

            if(childDatas.get(sortField)==null){
                ArrayList<PbTopRankData> childList = new ArrayList<PbTopRankData>();
                childDatas.put(sortField, childList);
            }
            childDatas.get(sortField).clear();

            for (j=0; j<count; j++) {
                PbTopRankData topRankData = new PbTopRankData();
                JSONObject jsSingleData = (JSONObject)jsArray.get(j);

                topRankData.sortField = sortField;
                topRankData.range = maxRange;

                topRankData.code = jsSingleData.getAsString("10");
                topRankData.market = (short) PbSTD.StringToInt(jsSingleData.getAsString("11"));

                topRankData.fSortValue = PbSTD.StringToValue(jsSingleData.getAsString("802"));
                topRankData.nLastClear = PbSTD.StringToInt(jsSingleData.getAsString("24"));
                topRankData.nLastClose = PbSTD.StringToInt(jsSingleData.getAsString("23"));
                topRankData.nLastPrice = PbSTD.StringToInt(jsSingleData.getAsString("29"));
                childDatas.get(topRankData.sortField).add(topRankData);

                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(topRankData.market, topRankData.code);
                if(item == null){
                    item = new PbNameTableItem();
                    item.MarketID = topRankData.market;
                    item.ContractID = topRankData.code;
                }
                tableItems.add(item);
            }
        }
        return tableItems;
    }


    /**
     * Sends a rank query only for an expanded group, storing its id in slot 2. A collapsed group,
     * or an index outside groupData, sends nothing.
     */
    public void requestPaiMing(int groupPosition){
        PbLog.d(TAG, "requestPaiMing groupPosition = " + groupPosition);
        int count = groupData.size();
        if(count<=0 || groupPosition >= count){
            return;
        }
        for(int i=0; i<count; i++){
            if(i == groupPosition){
                //is target groupData
                if(groupData.get(i).isExpand){
                    short fieldId = groupData.get(i).id;
                    int range = groupData.get(i).count;
                    short rangeId = groupData.get(i).range;
                    PbJSONObject jsonParam = new PbJSONObject();
                    jsonParam.put("5", String.valueOf(range), false);
                    String sParam = jsonParam.toJSONString();

                    mRequestCode[2] = PbHQController.getInstance().HQQueryContractRank(mOwner, mReceiver,  rangeId, fieldId, sParam);
                }
                return;
            }
        }
    }


    /**
     * Returns {width, height} in pixels of the default display.
     */
    public static int[] getScreenSize(Context context){
        int[] size =new int[2];
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        size[0] = point.x;
        size[1] = point.y;

        return size;
    }


    /**
     * Parses only the first group that has a "Rank" array, then stops. It returns null when none
     * has one or "Data" is missing. Contracts missing from the name table become items holding
     * only market and code.
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject jsonObject) {
        PbLog.i(TAG, "Start parseSortStockData");
        if (jsonObject == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }

        ArrayList<PbNameTableItem> tableItems = null;

        JSONArray pstData = (JSONArray) jsonObject.get("Data");
        if (pstData == null) {
            PbLog.e(TAG, "end parseSortStockData no data recieved");
            return null;
        }

        int i, j, groupCount;
        groupCount = pstData.size();

        for (i=0; i<groupCount; i++) {
            JSONObject pstGroupData = (JSONObject) pstData.get(i);
            JSONArray jsArray = (JSONArray) pstGroupData.get("Rank");
            if (jsArray == null) {
                continue;
            }

            int count = jsArray.size();
            tableItems = new ArrayList<PbNameTableItem>(count);
            for (j=0;j<count;j++){
                JSONObject jsSingleData = (JSONObject)jsArray.get(j);
                short marketID = (short) PbSTD.StringToInt(jsSingleData.getAsString("11"));
                String contractID = jsSingleData.getAsString("10");

                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(marketID, contractID);
                if(item == null){
                    item = new PbNameTableItem();
                    item.MarketID = marketID;
                    item.ContractID = contractID;
                }
                tableItems.add(item);
            }
            break;
        }

        PbLog.i(TAG, "end parseSortStockData");
        return tableItems;
    }




    /**
     * 从设置中读取排名显示设置
     */
    public void readTopRankFieldFromConfig() {
        groupData.clear();

        String sTemp = PbStockConfigBean.getInstance().getStockSortMenu();
        if(sTemp.isEmpty()){
            return;
        }
        int j = 0;
        while (j < 20) {
            j++;
            String sItem = PbSTD.GetValue(sTemp, j, '|');
            if (sItem.isEmpty()) {
                break;
            }
            String name = PbSTD.GetValue(sItem, 1, ',');
            String shortCode = PbSTD.GetValue(sItem, 2, ',');
            String id = PbSTD.GetValue(sItem, 3, ',');
            String count = PbSTD.GetValue(sItem, 4, ',');
            PbTopRankData grp = new PbTopRankData();
            grp.name = name;

            grp.range = (short)(PbSTD.StringToInt(shortCode));
            grp.id = (short)(PbSTD.StringToInt(id));
            grp.count = PbSTD.StringToInt(count);
            groupData.add(grp);
        }

    }

    @Override
    public void addHViews(final PbCHScrollView hScrollView) {
        super.addHViews(hScrollView);
        if (hScrollView instanceof PbObserverCHScrollView) {
            PbObserverCHScrollView observerCHScrollView = (PbObserverCHScrollView) hScrollView;
            observerCHScrollView.setOnScrollStopListner((PbGeGuPager)mPagerGG);
        }
    }

    public void addTitleHViews(final PbCHScrollView hScrollView) {
        addHScrollView(hScrollView);
    }

    /**
     * Keeps the list so onThemeChanged can recolor its pull view.
     */
    public ListView rightList(PbTListView listViewRight) {
        mListViewRight = listViewRight;
        return listViewRight;
    }

    @Override
    public void slidingMenuItemChange(String currItem) {
        super.slidingMenuItemChange(currItem);

        if(mCurrentPager== 610){
            if(mPagerGG!=null){
                ((PbGeGuPager)mPagerGG).resetHead();
            }
        }

        mChosedGroup = currItem;
        mCurrentItem = currItem;
        updateStockListData();
        queryPushData(mDatas, null, true);
        this.requestZQStockInfo(mDatas, null);
        updatePublicHeaderLeftTV(currItem);
    }

    @Override
    protected void refreshSelfContractChange(){
        if(mPagerGG!=null){
            ((PbGeGuPager)mPagerGG).selfColorSingleLineRefresh();
        }
    }

    @Override
    protected void refreshSelfGroupChange(){
    }

    /**
     * "全部" joins every group's items in map order, keeping duplicates across groups. A group with
     * no entry leaves mDatas unchanged and skips the redraw. mPagerGG must be non-null.
     */
    public void updateStockListData(){
        if (mChosedGroup.equals("全部")) {
            mDatas.clear();
            for (Map.Entry<String, ArrayList<PbNameTableItem>> item : mChildDataMap.entrySet()) {
                mDatas.addAll(item.getValue());
            }
        } else {
            ArrayList<PbNameTableItem> list = mChildDataMap.get(mChosedGroup);
            if(list==null){return;}
            mDatas.clear();
            mDatas.addAll(list);
        }
        mPagerGG.updateView(null,true);
    }

    /**
     * Registers or unregisters the base handler, turning delivery of quotation data to this
     * fragment on or off.
     */
    public void pushHq(boolean enable) {
        if (enable) {
            super.regHandler();
        } else {
            super.unRegHandler();
        }
    }

    /**
     * Bundle.getInt returns 0 when "pageId" is absent, and that matches no tab. After a jump to a
     * positive id, the intent is replaced so a later resume does not repeat it.
     */
    public void getGotoPageInfo(){
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            int pageId = bundle.getInt("pageId");
            changePageByPageId(pageId);
            if(pageId>0){
                mActivity.setIntent(new Intent());
            }
        }
    }

    public void getWhGotoPageInfo(){
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            int pageId = bundle.getInt("pageId");
            changePageByPageId(pageId);
        }
    }

    /**
     * Finds the first tab with the given pageId. It switches only when that index differs from
     * both prePos and mCurrentPosition, and prePos is updated even when the tab is already
     * current.
     */
    public void changePageByPageId(int pageId){
        int pageIndex = -1;
        if (mHeadMenuList != null) {
            for (int i=0;i<mHeadMenuList.size();i++){
                if (pageId == mHeadMenuList.get(i).pageId){
                    pageIndex = i;
                    break;
                }
            }
        }
        if(pageIndex>=0 && prePos!=pageIndex){
            prePos = pageIndex;
            if(mCurrentPosition!=pageIndex){
                mCurrentPosition = pageIndex;
                tabLayout.setTapSelected(pageIndex);
                showPageByPosition(true);
            }
        }
    }

    @Override
    public void onThemeChanged(){
        super.onThemeChanged();
        initBaseViewColors();
        initViewColors();
        if(mPagerHS!=null){
            mPagerHS.onThemeChanged();
        }
        if(mPagerGZ!=null){
            mPagerGZ.onThemeChanged();
        }
        if(mPagerBK!=null){
            mPagerBK.onThemeChanged();
        }
        if(mPagerGG!=null){
            mPagerGG.onThemeChanged();
        }

        if(mListViewRight!=null){
            mListViewRight.initPullViewColors();
        }
    }

    @Override
    public void requestHqPush(){
        queryPushData(mDatas, null, true);
    }

    private void initViewColors(){
    }
}
