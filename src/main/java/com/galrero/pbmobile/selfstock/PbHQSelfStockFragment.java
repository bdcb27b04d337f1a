/*
 * Shows the contracts of one self-selected group as a table: a fixed name column, plus quote
 * columns that scroll sideways and come from the title settings. Each time the fragment becomes
 * visible it rebuilds the group tabs and looks up a name-table item for every contract in the
 * group, removing contracts that are no longer found. It then subscribes to pushes and requests
 * base data for the rows in the window mStartIndex..mEndIndex. Quote callbacks are posted to
 * mHandler and redraw only the matching visible rows. Header clicks sort mNameTableItems in place,
 * and mNameTableItemCopys holds the order a cancelled sort restores. All views in mHScrollViews
 * scroll together.
 */
package com.galrero.pbmobile.selfstock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbkit.selfstock.PbCloudSelfListener;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbMarqueeView;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbQuickTradeMenuWindow;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.customui.hqmenu.PbHqSettingMenuDrawer;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.selfstock.multicolumn.MultiColumnSelfStockActivity;
import com.galrero.pbmobile.selfstock.view.PbContractMenuWindow;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.stockdetail.PbKLinePopWindowAdapter;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Besides being the page, the fragment is its own listener for quote pushes, cloud sync results,
 * theme changes, long clicks and horizontal scrolling, so every callback below runs against the
 * shared fields declared here.
 */
public class PbHQSelfStockFragment extends PbHQBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, AdapterView.OnItemLongClickListener, PbCloudSelfListener,
        PbOnHScrollListener, PbQuickTradeMenuWindow.MenuClickCallback, PbObserverCHScrollView.ScrollViewListener,
        PbStartupDataQuery.AllHQQueryReturnInterface, PbAutoRefreshHqWithNetworkInter, PbHQListener
{
    private static final String TAG = "PbHQSelfStockFragment";

    /**
     * When set, the next header click forces ascending order whatever the column's state was, and
     * the flag is cleared after that one use.
     */
    private boolean mUpward = false;// 是否强制升序
    protected View contentView;

    /**
     * Header view whose sort icon was last changed; cancelSort uses it to put the plain clickable
     * icon back.
     */
    private TextView imgTemp;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    View tv_btn_add_self;
    View tv_btn_download_self;
    private PbTListView mListView;
    private PbHQTOfferSelfHQRightListAdapter mSelfListAdapter;
    /**
     * Rows handed to the adapter. Once created, it is cleared and refilled in place by rebuild,
     * sort and cancel, and every window index below refers to it.
     */
    private ArrayList<PbNameTableItem> mNameTableItems;
    private PbCHScrollView mHScrollView;

    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Raw code list of the current group as stored by the data manager, before name-table lookup
     * and market filtering.
     */
    private ArrayList<PbCodeInfo> mMyStockCodeInfos;
    View ll_add_download_self;
    /**
     * Display labels kept parallel to mMarketFlag, one label per filter code.
     */
    private String[] mMarketInfos = new String[]{"全部", "股票", "期货", "期权", "现货", "贵金属", "外汇"};

    /**
     * Filter codes read by initGroupContractList: 100 keeps every row and 101 to 106 keep only one
     * market kind; onVisibleChange resets the filter to 100.
     */
    private int[] mMarketFlag = new int[]{100, 101, 102, 103, 104, 105, 106};
    private int mCurrentMarketFlag = mMarketFlag[0];
    /**
     * Used to clamp mEndIndex in onScroll. It is set either to the row count or to the raw group
     * size, depending on the method that last wrote it.
     */
    private int mTotalListItemNum = 0;// 品种列表item数量

    /**
     * Row window used for subscriptions, base-data queries and push redraws. The end is exclusive,
     * and queryHQPushInfo widens it to at least REFRESH_ITEM_NUM rows.
     */
    private int mStartIndex = 0; // 当前页面首个 index
    private int mEndIndex = 20; // 当前页面最后一个 index
    private TextView[] mTextViewBtnArray;
    /**
     * Tab index of the shown group. initSelfGroupList keeps it consistent with mCurrentPlateId and
     * falls back to index 0 when they disagree.
     */
    private int mCurrentPlateIndex = 0;
    private int mCurrentPlateId = PbSelfGroup.PLATE_ID_DEFAULT_SELF;
    /**
     * Row index of the last long press, after the header offset has been removed.
     */
    private int mCurrentSelectPosition = -1;
    LinearLayout mRightHead;
    // 以下三组是自选页的字段图标样式
    // 状态
    private static final int PROPERTY_ZX_UP = 10;
    /**
     * These constants are only ever compared with each other: the comparator reads PROPERTY_UP or
     * PROPERTY_DOWN from mCurrentPropertyUpDown, and PROPERTY_NONE means no sort is active.
     */
    private static final int PROPERTY_ZX_DOWN = 11;
    private static final int PROPERTY_NONE = 12;
    // 排序
    private static final int PROPERTY_UP = 13;
    private static final int PROPERTY_DOWN = 14;
    // 右边排序
    private static int mCurrentPropertyUsed = PROPERTY_NONE;
    /**
     * Static, so every instance of this fragment reads and writes the same sort direction;
     * initListHeadViewAndClick and cancelSort reset it to PROPERTY_NONE.
     */
    private static int mCurrentPropertyUpDown = PROPERTY_NONE;
    /**
     * Static flag set when the search page is opened to add a contract; it makes the next
     * requestOptionalSorting take a fresh unsorted snapshot.
     */
    private static Boolean isEdit = false;

    // 无排序状态
    private int noSortState = 0;
    // 正序
    private int ascendOrder = 1;
    // 逆序
    private int descendOrder = 2;
    // 偏移量
    private int mOffSet = 4;

    /**
     * Both are set to the page id in initData and passed to HQQueryBaseData as the requesting and
     * receiving page.
     */
    private int mOwner;// 发出请求请填自己的pagerId。用于应答的回调
    private int mReceiver;// 接收回调方需要做过滤就填PagerId
    private DisplayMetrics mScreenSize;
    /**
     * Per-column sort state indexed like mTextViewBtnArray: 0 unsorted, 1 ascending, 2 descending.
     */
    private int[] mCurrentButtonState;// == 0 还没排序
    public boolean isZXUPDOWN = false;
    /**
     * Field id of each header column, parsed from the title settings, indexed like
     * mTextViewBtnArray.
     */
    private int[] mNeedSortFieldId;
    /**
     * Field id of the column being sorted; the comparator's switch picks how to read and compare
     * it.
     */
    private int mfieldNO = 5;

    /**
     * Scroll view the user is dragging; onHScrollChanged skips it so it is not pushed back while
     * it moves.
     */
    public PbCHScrollView mTouchView;

    private View mHead;
    private ViewGroup mPrl_self_group_tab;
    boolean mSelfStockAndHQ = false;
    String mHQTitle = "";
    private PbTabLayout mTabLayout;
    /**
     * Column settings the header was built from; isTitleSettingChanged compares the manager's
     * current list against this copy.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    /**
     * Created on the first long press and reused afterwards, with only the contract and group
     * updated.
     */
    PbContractMenuWindow mContractMenuWindow;
    private View mBtnSelfGroupSetting;
    /**
     * Unsorted order saved before sorting. It stays null until the first sort, and while it is
     * null, cancelling cannot restore an order.
     */
    private ArrayList<PbNameTableItem> mNameTableItemCopys;
    /**
     * Index codes for the bottom marquee, loaded from the stock config on first use.
     */
    private ArrayList<PbCodeInfo> mZhiShuCodeInfos;
    private PbMarqueeView mBottomMarquee;
    private PbMoreKLinePopWindow mZXPop;
    private int[] mRequestCode;

    private boolean mEditFlag;

    public boolean mIsFromMyHQ = false;// 从我的行情页进入时隐藏标题栏

    private PbKLinePopWindowAdapter mPopAdapter;
    /**
     * Horizontal views that scroll as one; the first entry's offset is the reference for views
     * added later.
     */
    protected List<PbCHScrollView> mHScrollViews = new ArrayList<>();

    private PbGuidePop pbGuidePop = null;
    private PbSwitchFontView mSwitchFontView;

    /**
     * Quote push callback. The work is posted to mHandler so that row views are touched on its
     * thread, and the same idlist object is handed to updatePush, which removes matched entries
     * from it.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> idlist, int module, int service, int requestNO, JSONObject mWholeJsonData) {
        if(mHandler!=null){
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    updatePush(idlist, false);
                }
            });
        }
    }

    /**
     * When a full data return arrives, this fragment is passed, as its AllHQQueryReturnInterface,
     * to the startup query singleton for its return check.
     */
    @Override
    public void onHQDataAllReturn(int moduleID, int pageID, int sessionID, int service,
                                  final int instanceID, final int masketID, final long totalNum, final int page, final int total, JSONObject mWholeJsonData) {

        if(mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PbStartupDataQuery.getInstance().checkHQDataReturn(PbHQSelfStockFragment.this);
                }
            });
        }
    }

    /**
     * Only pushes with service 17 act here: they resubscribe the current window and redraw every
     * visible row instead of a matched subset.
     */
    @Override
    public void onHQDataPush(int moduleID, int pageID, final int service, int sessionID, JSONObject mWholeJsonData) {
        if(mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (service == 17) {
                        queryHQPushInfo(false);
                        updatePush(null, true);
                    }
                }
            });
        }
    }
    /**
     * Handler installed as mBaseHandler and reregistered after the quick-trade menu closes.
     * Messages without a data bundle, or rejected by preHandleMessage, are dropped before the ids
     * are read.
     */
    PbHandler mHandler = new PbHandler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if(bundle==null){
                return;
            }

            if(!preHandleMessage(msg))
            {
                return;
            }

            int moduleID;
            int service;
            int sessionID;
            Long errorCode;
            moduleID = bundle.getInt("moduleId");
            int reservID = bundle.getInt("reservId");
            sessionID = bundle.getInt("requestNO");
            service = bundle.getInt("functionNO");
            errorCode = bundle.getLong("errorCode");
            switch (msg.what) {
                // Trade replies carry their payload as the serialized jData object.
                case 1000://交易数据返回
                    JSONObject jsonData = (JSONObject) bundle.getSerializable("jData");
                    dealErrorInfoType(moduleID, service, sessionID, errorCode, jsonData);
                    break;
                case 1002:
                    // Both services trigger the same refresh of the quick-trade record status.
                    if (service == 56005) {
                        PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                    } else if (service == 56006) {
                        PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 交易数据返回处理（委托、询价）
         * @param moduleID
         * @param service
         * @param sessionID
         * @param errorCode
         * @param jsonData
         */
        private void dealErrorInfoType(int moduleID, int service, int sessionID, long errorCode, JSONObject jsonData)
        {
            // Only replies from module 90002 with a non-empty payload go on, and each such reply
            // is first given to PbOpenZSHelper before the service checks.
            if (moduleID != 90002) {
                return;
            }
            if (jsonData == null || jsonData.isEmpty()) {
                return;
            }
            PbOpenZSHelper.getInstance().checkWTDataBack(service, sessionID, jsonData);

            // For an inquiry, a negative error code shows the message under key "2" in a dialog
            // whose button only closes it; otherwise a short toast confirms the inquiry was sent.
            if (service == 6075) {
                //询价
                if (errorCode < 0) {
                    String msg = jsonData.getAsString("2");
                    new PbAlertDialog(mActivity).builder().setTitle("询价").setMsg(msg).setCancelable(false)
                            .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                } else {
                    Toast.makeText(mActivity, "询价请求已发送", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Past this point only service 6021 replies whose session id the quick-trade manager
            // holds are handled; everything else returns here.
            if (service == 6021) {
                if (PbQuickTradeManager.getInstance().containsReq(sessionID)) {

                }else{
                    return;
                }
            }else{
                return;
            }
            // The request item is taken out by session id, and its login type and isKJFS flag are
            // copied to the entrust record below; a null item ends handling.
            PbRequestItem item = PbQuickTradeManager.getInstance().removeReq(sessionID);
            if (item == null) {
                return;
            }
            //委托
            String loginType = item.mLoginType;
            // A failed order shows the message under key "2" and is not queued for auto-cancel.
            if (errorCode < 0) {
                String msg = jsonData.getAsString("2");
                new PbAlertDialog(mActivity).builder().setTitle("委托").setMsg(msg).setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
                return;
            }
            // The order number is read from key "65" of the first element of "data". If the array
            // is missing or empty, szWTH stays empty and the toast still shows.
            JSONArray transDetailData =  (JSONArray) jsonData.get("data");
            JSONObject transDetail;
            String szWTH = "";
            if (transDetailData != null && transDetailData.size() > 0) {
                transDetail = (JSONObject) transDetailData.get(0);
                if (transDetail != null) {
                    szWTH = transDetail.getAsString("65");
                }
            }
            String toastMsg = String.format("委托编号：%s", szWTH);
            Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();

            // A time of 0 is stored with the order number, and this page is set as owner and
            // receiver before the record is queued with the auto-cancel manager.
            PbEntrustNum otherEntrustNum = new PbEntrustNum();
            otherEntrustNum.wtbh = szWTH;
            otherEntrustNum.time = 0;
            otherEntrustNum.loginType = loginType;
            otherEntrustNum.isKJFS = item.isKJFS;
            //添加到数据源，交由管理类统一监控
            PbAutoCancelTransactionManager
                    .getInstance().setOwnerAndReceiver(mPagerId, mPagerId).emmitToCancelQueue(otherEntrustNum);
        }
    };

    /**
     * Order matters here. The layout is inflated first because every init method finds views in
     * contentView. initHeadView sets the arrows that initListHeadViewAndClick uses. initListView
     * ends in initDetialView, which sets mHead, and initViewColors reads mHead.
     */
    @Override
    public void addChildView() {

        inflateContentView();

        // Must equal getPageId, because handler registration and UI listener lookups use this id.
        mPagerId = 803000;
        mBaseHandler = mHandler;
        initViewData();
        initHeadView();
        initListHeadViewAndClick();
        initListView();
        initDrawerMenu();
        initViewColors();

        // Takes effect only if setFromMyHQ was called before the view was built.
        if (mIsFromMyHQ)
        {
            incl_head_titlebar.setVisibility(View.GONE);
        }
        mflContent.addView(contentView);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * mMenuDrawer comes from the base fragment and may be absent. Choosing edit in the drawer
     * cancels any sort, so the saved group order is shown again.
     */
    private void initDrawerMenu() {
        if (mMenuDrawer != null) {
            mMenuDrawer.setSelfFragment(true);
            mMenuDrawer.setOnSelfEditListener(new PbHqSettingMenuDrawer.OnSelfEditListener() {
                @Override
                public void onMenuClick() {
                    //取消列表的排序
                    cancelSort();
                }
            });
            mMenuDrawer.setOnHideTitleListener(()->{
                hideSelfGroupTitle();
            });
        }
    }

    /**
     * Inflated without a parent because the view is added to mflContent in addChildView; a
     * subclass can swap the layout but must keep the same view ids.
     */
    protected void inflateContentView() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.pb_hq_mystock_fragment, null);
    }

    /**
     * Creates the code list used by initGroupContractList and sets mOwner and mReceiver to this
     * page's id, 803000.
     */
    @Override
    public void initData()
    {
        super.initData();

        mEditFlag = true;
        int pageID = getPageId();
        mOwner = pageID;
        mReceiver = pageID;

        mMyStockCodeInfos = new ArrayList<>();

    }

    /**
     * The quote listener is registered only while the fragment is shown; onHiddenChanged and
     * onDestroy remove it again, so hidden pages receive no pushes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            PbHQController.getInstance().addHQListener(this);
            onVisibleChange();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PbHQController.getInstance().removeHQListener(this);
        clearHScrollView();
        mContractMenuWindow = null;
    }

    private void scrollToLeft() {
        resetToPos();
        mLeftArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on every show. If the column settings changed, the header and a new adapter are rebuilt
     * and the table is scrolled back to the start. Then come the group tabs, the row rebuild with
     * the filter reset to all markets, the subscription for the window, the alert query and the
     * font refresh.
     */
    private void onVisibleChange() {
        PbJYDataManager.getInstance().setGotoLoginType("6");
        mListView.setPbUIListener(PbUIManager.getInstance().getUIListener(mPagerId));
        if (isTitleSettingChanged()) {
            initListHeadViewAndClick();
            setAdapter();
            mHScrollView.scrollTo(0, 0);
        }
        initSelfGroupList();
        refreshMyStockList();
        mCurrentMarketFlag = mMarketFlag[0];
        updateMyStockList();
        queryHQPushInfo(false);
        queryUntriggered();
        refreshForFontSwitch();
    }

    /**
     * Showing again also scrolls the quote columns back to the left edge; hiding stops quote
     * callbacks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisibleChange();
            scrollToLeft();
            PbHQController.getInstance().addHQListener(this);
        } else {
            PbHQController.getInstance().removeHQListener(this);
        }
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        if (mNameTableItems == null) {
            mNameTableItems = new ArrayList<>();
        }
        mScreenSize = PbViewTools.getScreenSize(mActivity);

    }

    /**
     * 初始化自选股头部视图及添加、下载自选按钮
     */
    private void initHeadView() {
        // The multi-column switch is only offered when the SDK type is empty.
        if(ivSwitchMultiColumn != null && TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()))
        {
            ivSwitchMultiColumn.setVisibility(View.VISIBLE);
            ivSwitchMultiColumn.setOnClickListener(this);
        }
        mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        ll_add_download_self = (View) contentView.findViewById(R.id.ll_add_download_self);
        tv_btn_add_self = (View) contentView.findViewById(R.id.tv_btn_add_self);
        tv_btn_download_self = (View) contentView.findViewById(R.id.tv_btn_download_self);
        tv_btn_add_self.setOnClickListener(this);

        tv_btn_download_self.setOnClickListener(this);
        // The cloud download button appears only when cloud self-selection is supported.
        if (PbNewSelfDataManager.getInstance().isSupportCloudSelf()) {
            tv_btn_download_self.setVisibility(View.VISIBLE);
        } else {
            tv_btn_download_self.setVisibility(View.GONE);
        }
        mBtnSelfGroupSetting = contentView.findViewById(R.id.btn_self_group_setting);
        // The group setting button opens the edit page for the current group with func 1.
        mBtnSelfGroupSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSelfEditPage(1);
            }
        });

        optionalInitView();
    }

    /**
     * Empty hook run at the end of initHeadView, after the shared header views are bound, for
     * subclasses to add views.
     */
    protected void optionalInitView() {

    }

    /**
     * 判断自选设置是否改变
     * @return
     */
    private boolean isTitleSettingChanged() {
        boolean isChanged = true;
        ArrayList<PbMyTitleSetting> mTitleSettingArray_DZTemp = PbNewSelfDataManager.getInstance().getTitleSettingArray_DZ();
        if (this.mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() == mTitleSettingArray_DZTemp.size()) {
            isChanged = false;
            for (int i = 0; i < mTitleSettingArray_DZTemp.size(); i++) {
                if (!(mTitleSettingArray_DZTemp.get(i).isEQuqla(mTitleSettingArray_DZ.get(i)))) {
                    isChanged = true;
                    break;
                }
            }
        }
        return isChanged;
    }

    @Override
    protected void refreshSelfContractChange() {
    }

    @Override
    protected void refreshSelfGroupChange() {
    }

    /**
     * Shared by the group-change callbacks: rebuilds the tabs first so mCurrentPlateId is valid
     * before the rows are reloaded and resubscribed.
     */
    private void onGroupsChanged() {
        initSelfGroupList();
        updateMyStockList();
        queryHQPushInfo(false);
    }

    /**
     * The edit page receives the current group's plate id and the func value chosen by the caller.
     */
    public void jumpToSelfEditPage(int edit) {
        Intent i = new Intent(mActivity, PbSelfStockEditActivity.class);
        i.putExtra("plateId", mCurrentPlateId);
        i.putExtra("func", edit);
        mActivity.startActivity(i);
    }

    /**
     * 初始化listview表头栏及排序点击
     */
    private void initListHeadViewAndClick() {
        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);

        mTitleSettingArray_DZ = PbNewSelfDataManager.getInstance().getTitleSettingArray_DZ();

        int mNum = mTitleSettingArray_DZ.size();
        mTextViewBtnArray = new TextView[mNum];
        mNeedSortFieldId = new int[mNum];
        mCurrentButtonState = new int[mNum];

        mLeftArrow.setVisibility(View.INVISIBLE); // 默认不显示左箭头
        // Every id from item2 to item52 is looked up and hidden without a null check, so the
        // layout must contain all of them.
        int RealDataNums = 52;
        // Three columns fit without scrolling at the normal width, so the right arrow appears only
        // from the fourth column on.
        if (mNum <= 3)
        {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
        else
        {
            mRightArrow.setVisibility(View.VISIBLE);
        }
        String itemId = "item";
        for (int i = 2; i < RealDataNums + 1; i++)
        {
            itemId = String.format("item%d", i);
            TextView tt = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemId, "id", mActivity.getPackageName()));
            tt.setVisibility(View.GONE);
        }

        int itemWidth = getHeadItemWidth();
        int k = 1;
        for (PbMyTitleSetting item : mTitleSettingArray_DZ)
        {
            itemId = String.format("item%d", ++k);
            TextView tt = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemId, "id", mActivity.getPackageName()));
            String name = item.name;
            if (name != null && !name.isEmpty())
            {
                if (tt == null) return;
                tt.setText(name);
                tt.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams lp = tt.getLayoutParams();
            lp.width = itemWidth;
            tt.setLayoutParams(lp);

            tt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tt.setPadding(0, 0, 20, 0);

            // The size comes from the elder or normal dimension and is applied in pixels, so it
            // does not pass through scaled-pixel conversion a second time.
            int resizeTextSize = (int) (PbThemeManager.getInstance().isElderStyle() ? getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font) : getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font));
            if (tt instanceof PbAutoScaleTextView) {
                ((PbAutoScaleTextView) tt).setInitTextSize(resizeTextSize);
            }
            tt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resizeTextSize);

            setDownClickDrawable(tt);

            // Integer.valueOf throws NumberFormatException if a setting id is not numeric.
            mNeedSortFieldId[k - 2] = Integer.valueOf(item.id);
            mCurrentButtonState[k - 2] = noSortState;
            mTextViewBtnArray[k - 2] = tt;
        }
        // Each header column gets its own listener; the listener maps the clicked view back to its
        // column index.
        for (TextView btn : mTextViewBtnArray)
        {
            btn.setOnClickListener(new OnNeedSortFieldClickListener());
        }
        isZXUPDOWN = false;
        mEditFlag = true;
        mCurrentPropertyUpDown = PROPERTY_NONE;
        mCurrentPropertyUsed = PROPERTY_NONE;
        if (mNameTableItemCopys != null) {
            mNameTableItems.clear();
            mNameTableItems.addAll(mNameTableItemCopys);
        }
        if (mSelfListAdapter != null) {
            mSelfListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 表头单项宽度，大字版或老人版时加宽
     * @return
     */
    private int getHeadItemWidth() {
        if (PbThemeManager.getInstance().isHQListBigFont()
                || PbThemeManager.getInstance().isElderStyle()) {
            return PbViewTools.getScreenSize(mActivity).widthPixels * 3 / 9;
        } else {
            return PbViewTools.getScreenSize(mActivity).widthPixels * 2 / 9;
        }
    }

    /**
     * 初始化listview表头各列宽度及横向滑动视图
     */
    private void initDetialView() {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);

        mHead = contentView.findViewById(R.id.hv_head);
        int screenSize = PbViewTools.getScreenSize(mActivity).widthPixels;
        int ItemWidth;
        View mCut = contentView.findViewById(R.id.item1);
        ItemWidth = screenSize * 2 / 9;
        ViewGroup.LayoutParams clp = mCut.getLayoutParams();
        clp.width = ItemWidth;
        mCut.setLayoutParams(clp);

        int switchFontWidth = screenSize/9;
        initSwitchFontView(switchFontWidth);

        int realDataNum = 52;

        ItemWidth = getHeadItemWidth();
        String itemId = "item";
        for (int k = 1; k < realDataNum; k++) {
            itemId = String.format("item%d", k + 1);
            View tt = mHead.findViewById(getResources().getIdentifier(itemId, "id", mActivity.getPackageName()));
            if(tt != null)
            {
                ViewGroup.LayoutParams lp = tt.getLayoutParams();
                lp.width = ItemWidth;
                tt.setLayoutParams(lp);
            }
        }
        clearHScrollView();
        addHScrollView(mHScrollView);

    }

    /**
     * The switch view's callback runs refreshForFontSwitch, so a font toggle resizes the header
     * and redraws rows at once.
     */
    private void initSwitchFontView(int width) {
        mSwitchFontView = (PbSwitchFontView) contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(width);
        mSwitchFontView.setPbSwitchListener(()->{
            refreshForFontSwitch();
        });

    }

    /**
     * The theme is re-applied over the whole content tree before the header is resized, and the
     * adapter is notified last so rows redraw with the new sizes; mSelfListAdapter must already
     * exist.
     */
    private void refreshForFontSwitch() {
        //重新设置主题相关配置
        PbViewTools.traversalViewTheme((ViewGroup) contentView);
        resetRightHeadItemsLayout();
        mSelfListAdapter.notifyDataSetChanged();
    }

    /**
     * Repeats the width, gravity, padding and text-size steps of initListHeadViewAndClick for the
     * shown columns without touching names, field ids or sort state.
     */
    private void resetRightHeadItemsLayout() {
        int ItemWidth;
        ItemWidth = getHeadItemWidth();
        int k = 1;
        String itemId;
        for (PbMyTitleSetting item : mTitleSettingArray_DZ)
        {
            itemId = String.format("item%d", ++k);
            TextView tt = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemId, "id", mActivity.getPackageName()));
            ViewGroup.LayoutParams lp = tt.getLayoutParams();
            lp.width = ItemWidth;
            tt.setLayoutParams(lp);

            tt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tt.setPadding(0, 0, 20, 0);

            int resizeTextSize = (int) ((PbThemeManager.getInstance().isElderStyle() ? getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font) : getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font)));
            if (tt instanceof PbAutoScaleTextView) {
                ((PbAutoScaleTextView) tt).setInitTextSize(resizeTextSize);
            }
            tt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resizeTextSize);
            Drawable leftDrawable = tt.getCompoundDrawables()[0];
            Drawable topDrawable = tt.getCompoundDrawables()[1];
            Drawable rightDrawable = tt.getCompoundDrawables()[2];
            Drawable bottomDrawable = tt.getCompoundDrawables()[3];
            tt.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,bottomDrawable);
        }

    }

    /**
     * 初始化PbHQTOfferSelfHQRightListAdapter（显示右边行情内容的adapter）
     */
    private void setAdapter() {
        mListView = (PbTListView) contentView.findViewById(R.id.lv_pb_mystock_listview);
        mSelfListAdapter = new PbHQTOfferSelfHQRightListAdapter(PbMobileApplication.getInstance(), this, mNameTableItems, false, 50
                , getPageId(), mActivity);
        mListView.setAdapter(mSelfListAdapter);
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // The scroll listener keeps the row window in step with what is visible, and when
        // scrolling stops it resubscribes that window.
        setAdapter();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    queryHQPushInfo(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mNameTableItems == null || mNameTableItems.isEmpty()) {
                    return;
                }
                // A total item count above the row count means the list holds a header (or
                // footer), so positions are shifted by one. With one header, 8 visible positions
                // and the first at 0, the window is 0..7; with the first at 5 it is 4..12.
                if (totalItemCount > mNameTableItems.size()) {// 如果header和footer有一个的话
                    if (firstVisibleItem <= 0) { // 第一个items
                        mStartIndex = 0;
                        mEndIndex = mStartIndex + visibleItemCount - 1;
                    }

                    else {
                        mStartIndex = firstVisibleItem - 1;
                        mEndIndex = mStartIndex + visibleItemCount;
                    }
                } else {
                    mStartIndex = firstVisibleItem;
                    mEndIndex = mStartIndex + visibleItemCount;
                }
                // Keeps the end index from passing the last row when blank space shows below the
                // list.
                if (mEndIndex > mTotalListItemNum) {// 屏蔽尾部的空格
                    mEndIndex = mTotalListItemNum;
                }
            }
        });
        mListView.setOnItemLongClickListener(this);
        // Related list views are cleared and the scroll position reset before initDetialView
        // registers the header's scroll view again.
        mListView.setonRefreshListener(onRefresh);
        mListView.removeAllRelatedListView();
        resetToPos();
        initDetialView();
    }
    /**
     * Pull-to-refresh waits one second on a background thread, then on the UI thread resubscribes
     * the window, redraws rows and closes the refresh indicator.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    queryHQPushInfo(false);
                    mSelfListAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };

    /**
     * The index code list is read from the stock config only when still null, then given to the
     * marquee and refreshed once.
     */
    private void initBottomMarquee() {
        mBottomMarquee = (PbMarqueeView) contentView.findViewById(R.id.ind_pb_mystock_marquee);
        if (mZhiShuCodeInfos == null) {
            mZhiShuCodeInfos = PbStockConfigBean.getInstance().getHSZhiShuArray();

        }
        mBottomMarquee.initData(mZhiShuCodeInfos);

        mBottomMarquee.updateData();
    }

    /**
     * 刷新底部指数跑马灯数据
     */
    private void updateBottomMarquee() {
        if (mBottomMarquee != null) {
            mBottomMarquee.updateData();
        }
    }

    /**
     * Colors come from theme ids. The loop sets item2 to item52 through mHead with no null check,
     * so initDetialView must have run and the layout must contain every id.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.rl_self_list, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.tv_public_head_left, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.llayout_mystock_lv_head, "c_22_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
        int RealDataNums = 52;

        String itemId = "item";
        for (int i = 1; i < RealDataNums; i++)
        {
            itemId = String.format("item%d", i + 1);
            TextView tt = (TextView) mHead.findViewById(getResources().getIdentifier(itemId, "id", mActivity.getPackageName()));
            tt.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    /**
     * Writes the static field, so it affects every instance of this fragment.
     */
    public void setCurrentPropertyUsed(int mCurrentPropertyUsed)
    {
        PbHQSelfStockFragment.mCurrentPropertyUsed = mCurrentPropertyUsed;
    }

    /**
     * Opening search to add a contract also sets isEdit, so the next sort takes a new snapshot
     * that includes what was added. The multi-column page receives the current plate id.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.img_public_head_right_search || id == R.id.tv_btn_add_self) {
            Intent intent = new Intent();
            intent.setClass(mActivity, PbStockSearchActivity.class);
            startActivity(intent);
            isEdit = true;
        }else if(id == R.id.iv_switch_multi_column){
            Intent intent = new Intent(getActivity(), MultiColumnSelfStockActivity.class);
            intent.putExtra("plateId",mCurrentPlateId);
            startActivity(intent);
        }else if (id == R.id.img_public_head_right_update) {
            queryHQPushInfo(false);
        } else if (id == R.id.tv_btn_download_self) {
            PbBaiduMonitor.onEvent(mActivity, R.string.statis_id_self, R.string.statis_label_cloud_download);
            Intent intent = new Intent(mActivity, PbSelfSyncActivity.class);
            intent.putExtra("go_group_contracts", true);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Allows only one alert query in flight; it is set to false before the query and set back to
     * true in both the success and the error callbacks.
     */
    boolean isLastOperationOver = true;

    /**
     * Skips the query for visitors without a token, when no cloud trade address is configured, or
     * when the list has no rows; matching alerts are passed to the adapter through findAlarm.
     */
    private void queryUntriggered() {
        if (PbRegisterManager.getInstance().isVisitorWithoutToken()) return;

        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return;

        if (mNameTableItems != null && mNameTableItems.size() != 0) {
        } else {
            return; //若自选中无合约，不请求未触发预警
        }
        if (!isLastOperationOver) return; //上次请求未结束时不发起新请求
        isLastOperationOver = false;
        PbBindAccountManager.getInstance().queryUnTriggerAlert(new OnQueryInterface()
        {
            @Override
            public void onQueryOver(List<Object> list)
            {
                if (list != null) {
                    if (null != mSelfListAdapter) {
                        mSelfListAdapter.findAlarm(list);
                    }
                }
                PbLog.d("QUERY_UNTRIGGER_ALERTS", " on alert query over");
                isLastOperationOver = true;
            }

            @Override
            public void onQueryError(Throwable e)
            {
                if (e.getMessage() != null) {
                    PbLog.e(e.getMessage());
                }
                PbLog.d("QUERY_UNTRIGGER_ALERTS", " on alert query error");
                isLastOperationOver = true;


            }
        });
    }


    /**
     * 将带万、亿单位或%、-符号的字符串转为数值
     * @param text
     * @return
     */

    private float getReplacedValue(String text) {
        float multiplier = 1;
        if (text.contains("万")) {
            text = text.replace("万", "");
            multiplier = 10000f;
        } else if (text.contains("亿")) {
            text = text.replace("亿", "");
            multiplier = 100000000f;
        } else if (text.contains("%")) {
            text = text.replace("%", "");
        } else if (text.contains("-")) {
            text = text.replace("-", "");
        }
        return PbSTD.StringToValue(text) * multiplier;
    }


    /**
     * Rebuilds the rows, then switches between the list and the add/download panel.
     */
    private void updateMyStockList() {
        initGroupContractList();
        controlAddBtnShow();
    }

    /**
     * Uses the stored group size, not the filtered row count, so a market filter that leaves no
     * rows still shows the empty list rather than the add panel.
     */
    private void controlAddBtnShow() {
        int contractCount = PbNewSelfDataManager.getInstance().getSelfGroupContractCount(mCurrentPlateId);
        if (contractCount == 0)
        {
            mListView.setVisibility(View.GONE);
            ll_add_download_self.setVisibility(View.VISIBLE);
        }
        else
        {
            mListView.setVisibility(View.VISIBLE);
            ll_add_download_self.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the count from the current rows, jumps back to the first row and redraws.
     */
    private void refreshMyStockList() {
        mTotalListItemNum = mNameTableItems.size();
        // 更新完需要返回首位
        mListView.setSelection(0);
        mSelfListAdapter.notifyDataSetChanged();
    }

    /**
     * 主推需要调用此方法
     *
     * @param idList
     */
    private void updatePush(ArrayList<PbCodeInfo> idList, boolean needUpdateAll) {
        if (idList == null && !needUpdateAll) {
            return;
        }
        mTotalListItemNum = mNameTableItems.size();
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;

        int curVisibleFirstItem = mListView.getFirstVisiblePosition();
        int curVisibleLastItem = mListView.getLastVisiblePosition();
        int mixIndex = 0;

        int headerViewsCount = mListView.getHeaderViewsCount();
        // With a header, row i sits at list position i + 1. When the first visible position is 0
        // the child offset is the header count; otherwise it is 1. For example, with the first
        // visible position at 5, row 4 maps to child 4 + 1 - 5 = 0.
        if (headerViewsCount > 0)// 有HeaderView
        {
            // 首项为ListView的HeaderView
            if (0 == curVisibleFirstItem) {
                // Header仍在可见区域，按HeaderView数量偏移
                mixIndex = headerViewsCount;
            } else {
                // Header已经离开可见区域
                mixIndex = 1;
            }

        } else {// 不存在HeaderView
            // 没有HeaderView时，使用第一项index
            if (curVisibleFirstItem < startIndex) {
                startIndex = curVisibleFirstItem;
            }
            // 没有HeaderView时，使用尾项index
            if (curVisibleLastItem > endIndex) {
                endIndex = curVisibleLastItem;
            }

            mixIndex = 0;
        }
        for (int i = startIndex; i < mNameTableItems.size() && i < endIndex; i++) {
            PbNameTableItem item = mNameTableItems.get(i);
            if (item == null) {
                continue;
            }
            if (!needUpdateAll) {
                // Searches from the end of idList; each match is removed afterwards, so one pushed
                // entry redraws at most one row.
                int j = idList.size() - 1;
                for (; j >= 0; j--) {
                    PbCodeInfo info = idList.get(j);
                    if (info != null && info.MarketID == item.MarketID && info.ContractID.equalsIgnoreCase(item.ContractID) ) {
                        break;
                    }
                }
                if (j < 0) {
                    continue;
                }
                int k = i + mixIndex - curVisibleFirstItem;
                // A row above the first visible child would give a negative index; it is clamped
                // to the first child.
                if (k < 0) {
                    k = 0;
                }
                View view = mListView.getChildAt(k);
                mSelfListAdapter.getView(i, view, mListView);
                idList.remove(j);
            } else {
                int k = i + mixIndex - curVisibleFirstItem;
                if (k < 0) {
                    k = 0;
                }
                View view = mListView.getChildAt(k);
                mSelfListAdapter.getView(i, view, mListView);
            }
        }
    }

    /**
     * Falls back to the first group when the saved index is out of range, the current plate no
     * longer exists, or the index now points to another plate. The comparison unboxes the Integer,
     * so values are compared, not objects.
     */
    private void initSelfGroupList() {
        @SuppressWarnings("unchecked")

        ArrayList<Integer> list = PbNewSelfDataManager.getInstance().getSelfGroupPlateIdList();
        if (list != null) {
            if (mCurrentPlateIndex >= list.size()) {
                mCurrentPlateIndex = 0;
            } else if (!PbNewSelfDataManager.getInstance().isSelfGroupExistByPlateId(mCurrentPlateId)) {
                mCurrentPlateIndex = 0;
            } else if (list.get(mCurrentPlateIndex) != mCurrentPlateId) {
                mCurrentPlateIndex = 0;
            }
            mCurrentPlateId = list.get(mCurrentPlateIndex);
        }

        ArrayList<String> titles = new ArrayList<String>();
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                titles.add(PbNewSelfDataManager.getInstance().getSelfGroupPlateNameByPlateId(list.get(i)));
            }
            // A "+" tab is added after the group names; tapping it opens the add-group flow, and
            // tapping any other tab switches group and resubscribes.
            titles.add("+");
            mTabLayout = (PbTabLayout) contentView.findViewById(R.id.pb_self_groups_tab_layout);
            mPrl_self_group_tab = (ViewGroup) contentView.findViewById(R.id.prl_self_group_tab);
            mTabLayout.addTabLayout(titles, R.layout.pb_self_fragment_group_tab_item, (tab, position) -> {
                if (position == list.size()) {
                    PbNewSelfUIManager.getInstance().addSelfGroup(mActivity, new PbOnSelfChangeListener()
                    {
                        @Override
                        public void onSelfContractChange() {
                            updateMyStockList();
                            queryHQPushInfo(false);

                        }

                        @Override
                        public void onSelfGroupChange() {
                            onGroupsChanged();
                        }
                    });
                } else if (position < list.size()) {
                    mCurrentPlateIndex = position;
                    mCurrentPlateId = list.get(position);
                    updateMyStockList();
                    queryHQPushInfo(false);
                }
            }, mCurrentPlateIndex, true);
        }
        hideSelfGroupTitle();
    }

    /**
     * 初始化自选合约组列表
     */
    private void initGroupContractList() {
        if (mMyStockCodeInfos == null) {
            mMyStockCodeInfos = new ArrayList<>();
        }
        mMyStockCodeInfos.clear();
        ArrayList<PbCodeInfo> codeInfoArrayList = PbNewSelfDataManager.getInstance().getSelfGroupContractList(mCurrentPlateId);
        if (codeInfoArrayList != null && codeInfoArrayList.size() > 0) {
            mMyStockCodeInfos.addAll(codeInfoArrayList);
        }
        // This is the raw group size, which can exceed the row count once the market filter drops
        // items.
        mTotalListItemNum = mMyStockCodeInfos.size();
        mNameTableItems.clear();
        boolean isRemovedContract = false;
        for (int i = 0; i < mTotalListItemNum; i++) {
            PbCodeInfo info = mMyStockCodeInfos.get(i);
            if (info != null) {
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(info.MarketID, info.ContractID);
                if (item == null) {
                    PbNewSelfDataManager.getInstance().removeContractInGroup(info, mCurrentPlateId);
                    isRemovedContract = true;
                } else {
                    switch (mCurrentMarketFlag) {
                        case 100:
                            mNameTableItems.add(item);
                            break;
                        case 101://股票
                            if (PbDataTools.isStockZQ(item.MarketID, item.GroupFlag)) {
                                mNameTableItems.add(item);
                            }
                            break;
                        case 102://期货
                            if (PbDataTools.isStockQH(item.MarketID, item.GroupFlag) || PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag)|| PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag)) {
                                mNameTableItems.add(item);
                            }
                            break;
                        case 103://期权
                            if (PbDataTools.isStockQiQuan(item.MarketID)) {
                                mNameTableItems.add(item);
                            }
                            break;
                        case 104://现货
                            if (PbDataTools.isStockXH(item.MarketID, item.GroupFlag)) {
                                mNameTableItems.add(item);
                            }
                            break;
                        case 105://贵金属
                            if (PbDataTools.isStockGJSXH(item.MarketID, item.GroupFlag)) {
                                mNameTableItems.add(item);
                            }
                            break;
                        case 106://外汇
                            if (PbDataTools.isStockWH(item.MarketID, item.GroupFlag)) {
                                mNameTableItems.add(item);
                            }
                            break;
                        default:
                            mNameTableItems.add(item);
                            break;
                    }
                }
            }
        }

        // The rebuilt list, in the group's stored order, is the order a cancelled sort restores.
        if (mNameTableItemCopys != null) {
            mNameTableItemCopys.clear();
            mNameTableItemCopys.addAll(mNameTableItems);
        }
        // The snapshot was just set to the stored order, so re-sorting keeps the chosen column and
        // cancelling still returns to group order.
        if (mCurrentPropertyUpDown != PROPERTY_NONE) {
            requestOptionalSorting();
        }
        if (isRemovedContract) {
            if (mMyStockCodeInfos == null) {
                mMyStockCodeInfos = new ArrayList<>();
            }
            mMyStockCodeInfos.clear();
            ArrayList<PbCodeInfo> codeInfoArrays = PbNewSelfDataManager.getInstance().getSelfGroupContractList(mCurrentPlateId);
            if (codeInfoArrays != null && codeInfoArrays.size() > 0) {
                mMyStockCodeInfos.addAll(codeInfoArrays);
            }
            mTotalListItemNum = mMyStockCodeInfos.size();
        }
        mSelfListAdapter.notifyDataSetChanged();
    }

    // 每次请求的最少条数
    private static final int REFRESH_ITEM_NUM = 15;

    /**
     * Subscribes pushes for the window, widened to at least REFRESH_ITEM_NUM rows (start 0, end 7
     * becomes 0..15), using the column field list. With isClear true the window is skipped, and
     * the request carries an empty contract array with the field list.
     */
    private void queryHQPushInfo(boolean isClear) {
        PbJSONArray jsonArray = new PbJSONArray();
        if (!isClear) {
            if (mEndIndex < (mStartIndex + REFRESH_ITEM_NUM)) {
                mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
            }
            if (mNameTableItems == null) {
                mNameTableItems = new ArrayList<>();
            }
            for (int i = mStartIndex; i < mNameTableItems.size() && i < mEndIndex; i++) {
                PbNameTableItem item = mNameTableItems.get(i);
                if (item == null) {
                    continue;
                }

                // For option contracts whose quote has an option record, the underlying contract
                // is added to the request before the option itself, but only when the underlying's
                // quote can also be read.
                if ((PbDataTools.isStockQiQuan(item.MarketID)) || PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag) || PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag)) {
                    PbStockRecord data = new PbStockRecord();
                    if (PbHQDataManager.getInstance().getHQData(data, item.MarketID, item.ContractID, item.GroupFlag)&&data.OptionRecord!=null) {
                        PbStockRecord dataTem = new PbStockRecord();
                        if (PbHQDataManager.getInstance().getHQData(dataTem, data.OptionRecord.StockMarket, data.OptionRecord.StockCode, 0)) {

                            PbJSONObject contractObj = new PbJSONObject();
                            contractObj.put("2", PbSTD.IntToString(dataTem.MarketID), false);
                            contractObj.put("3", dataTem.ContractID, false);
                            jsonArray.add(contractObj.getString());
                        }
                    }
                }

                PbJSONObject contractObj = new PbJSONObject();
                contractObj.put("2", PbSTD.IntToString(item.MarketID), false);
                contractObj.put("3", item.ContractID, false);
                jsonArray.add(contractObj.getString());

            }
            //请求行情数据
            requestZQStockInfo(mNameTableItems, null);
        }
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("1", jsonArray.getString(), true);
        jsonObject.put("5", getHQSubscribeField(), true);
        String strKey1 = jsonObject.toJSONString();

        PbLog.d("yyyyyyy sParams=" + strKey1);
        PbHQController.getInstance().HQSubscribe(getPageId(), getPageId(), 0, strKey1);
    }

    /**
     * Sends a base-data query for the same widened window. The range is clamped to the list size,
     * the count is set from the list passed in, and a non-null strKey is sent as given instead of
     * being built.
     */
    public void requestZQStockInfo(ArrayList<PbNameTableItem> nameTableItems, String strKey) {
        if (nameTableItems != null && nameTableItems.size() > 0) {
            ArrayList<PbNameTableItem> requestList = new ArrayList<>();
            if (mEndIndex < (mStartIndex + REFRESH_ITEM_NUM)) {
                mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
            }
            mTotalListItemNum = nameTableItems.size();
            int curVisibleFirstItem = mStartIndex;
            int curVisibleLastItem = mEndIndex;

            for (int i = curVisibleFirstItem; i < mTotalListItemNum && i < curVisibleLastItem; i++) {
                PbNameTableItem item = nameTableItems.get(i);
                requestList.add(item);
            }

            PbJSONArray jsonArray = new PbJSONArray();
            for (int i = 0; i < requestList.size(); i++) {
                PbNameTableItem item1 = requestList.get(i);

                PbJSONObject contractObj = new PbJSONObject();
                contractObj.put("3", PbSTD.IntToString(item1.MarketID), false);
                contractObj.put("4", item1.ContractID, false);
                jsonArray.add(contractObj.getString());
            }
            PbJSONObject jsonObject = new PbJSONObject();
            jsonObject.put("2", jsonArray.getString(), true);
            if (strKey == null)
            {
                strKey = jsonObject.toJSONString();
            }

            PbLog.d(TAG, "requestZQStockInfo request");
            PbHQController.getInstance().HQQueryBaseData(mOwner, mReceiver, 1 << 1, strKey);
            PbLog.i(TAG, strKey);
        }
    }

    /**
     * Builds the subscription field string from the ids of the current column settings, loading
     * them first if the header has not done so.
     */
    private String getHQSubscribeField() {
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbNewSelfDataManager.getInstance().getTitleSettingArray_DZ();
        }
        ArrayList<String> mFieldIds = new ArrayList<>();
        for (int i = 0; i < mTitleSettingArray_DZ.size(); i++) {
            PbMyTitleSetting item = mTitleSettingArray_DZ.get(i);
            mFieldIds.add(item.id);
        }
        String strKey = PbViewTools.getHQSubscribeFieldNoArray(mFieldIds);

        return strKey;
    }

    /**
     * 长按后的事件
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // With rows present, the position is shifted down by one for the list header before it is
        // used as a row index.
        if (mNameTableItems.size() >= 1) {
            position = position - 1;
        }
        mCurrentSelectPosition = position;
        if (position < mNameTableItems.size()) {
            PbNameTableItem item = mNameTableItems.get(position);
            processItemLongClickMenu(new PbCodeInfo(item.MarketID, item.ContractID,item.ExchContractID,item.GroupOffset,item.ContractName,item.GroupFlag));
        }
        return true;
    }

    /**
     * 弹出菜单
     *
     * @param mStockInfo
     */
    public void processItemLongClickMenu(PbCodeInfo mStockInfo) {
        if (mContractMenuWindow == null) {
            mContractMenuWindow = new PbContractMenuWindow(mActivity, mPagerId, mStockInfo, true,mCurrentPlateId);
            mContractMenuWindow.setOutsideTouchable(true);
            mContractMenuWindow.setOnSelfChangeListener(new PbOnSelfChangeListener() {
                @Override
                public void onSelfContractChange() {
                    updateMyStockList();
                    queryHQPushInfo(false);
                }

                @Override
                public void onSelfGroupChange() {
                    onGroupsChanged();
                }
            });

            mContractMenuWindow.setOnQuickTradeDismissListener(new reOnDismissListener());
        } else {
            mContractMenuWindow.updateContract(mStockInfo, mCurrentPlateId);
        }
        mContractMenuWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onMenuItemClick(int title) {

    }

    /**
     * After the quick-trade window closes, this page is registered as top again and mHandler is
     * re-attached to its UI listener, so trade replies reach dealErrorInfoType.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mPagerId = getPageId();
            mBaseHandler = mHandler;
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener listener = PbUIManager.getInstance().getUIListener(mPagerId);
            if (listener != null) {
                listener.regHandler(mBaseHandler);
            }
        }
    }

    /**
     * The handler is detached while the quote columns scroll and re-attached once they are idle.
     */
    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        if(scrollType == PbObserverCHScrollView.ScrollType.IDLE)
        {
            super.regHandler();
        }else{
            unRegHandler();
        }
    }

    @Override
    public void onScrollToLeftEdge() {

        mLeftArrow.setVisibility(View.INVISIBLE);
        // The right arrow returns only when there are more than three columns, matching
        // initListHeadViewAndClick.
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onScrollToRightEdge() {

        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
        mLeftArrow.setVisibility(View.VISIBLE);
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        }
    }
    private void hideSelfGroupTitle(){
        boolean ishide = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","PREF_KEY_SELF_ONE_GROUP_HIDE_TITLE",false);
        ArrayList<Integer> selfGroupPlateIdList = PbNewSelfDataManager.getInstance().getSelfGroupPlateIdList();
        if(ishide && selfGroupPlateIdList != null && selfGroupPlateIdList.size() == 1){
            mPrl_self_group_tab.setVisibility(View.GONE);
        }else {
            mPrl_self_group_tab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelfUploadSuccess() {

    }

    /**
     * A cloud download can change groups and contracts, so the tabs, rows and subscription are
     * rebuilt in that order.
     */
    @Override
    public void onSelfDownloadSuccess() {
        PbSingleToast.makeText(mActivity, "成功从云端同步自选合约", Toast.LENGTH_LONG).show();
        initSelfGroupList();
        updateMyStockList();
        queryHQPushInfo(false);
    }

    @Override
    public void onSelfUploadFail() {

    }

    @Override
    public void onSelfDownloadFail() {
        PbSingleToast.makeText(mActivity, "下载自选合约失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelfAuthExpire() {
        ((PbBaseActivity) mActivity).showAuthExpireDialog();
    }

    @Override
    public void onSelfDownloadSuccessNoData() {
        PbSingleToast.makeText(mActivity, "云端为空", Toast.LENGTH_LONG).show();
    }

    /**
     * Called once startup data has all returned; it resets the count and jumps back to the first
     * row.
     */
    @Override
    public void onAllDataReturned() {
        refreshMyStockList();
    }

    /**
     * Resubscribes the current row window; the sort code uses it after reordering rows.
     */
    @Override
    public void requestHqPush() {
        queryHQPushInfo(false);
    }

    /**
     * Maps a clicked header back to its column by comparing ids with item2 to item51. The loop
     * index equals the arrays index, so item4 gives 2; a column at item52 never matches.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener {
        TextView[] textArrays = new TextView[50];

        @Override
        public void onClick(View v) {
            int headNums = 50;
            for (int i = 0; i < headNums; i++) {
                String itemId = String.format("item%d", i + 2);
                textArrays[i] = (TextView) contentView.findViewById(mActivity.getResources().getIdentifier(itemId, "id", mActivity.getPackageName()));
                if (v.getId() == textArrays[i].getId()) {
                    sortFieldById(i, textArrays[i]);
                    break;
                }
            }
        }
    }

    /**
     * Clicks cycle each column through descending, ascending and unsorted. State 0 becomes 4, and
     * the shift makes it 2 (descending); 2 shifts to 1 (ascending); 1 shifts to 0, which cancels
     * the sort. Every other column is reset to unsorted with the plain icon first.
     */
    public void sortFieldById(int index, TextView textView) {
        // 没点击到
        for (int j = 0; j < mTextViewBtnArray.length; j++) {
            if (index != j) {
                mCurrentButtonState[j] = noSortState;
                setDownClickDrawable(mTextViewBtnArray[j]);
            }
        }

        if (mCurrentButtonState[index] == 0) {
            mCurrentButtonState[index] = mOffSet;
            setDrawable(R.drawable.pb_list_down_clickable_icon, textView);
        }
        mCurrentButtonState[index] = mCurrentButtonState[index] >> 1;

        if (mUpward) {
            mCurrentButtonState[index] = ascendOrder;
            mUpward = false;
        }
        // Both sort branches store the field id, sort the rows, redraw, and resubscribe because
        // different contracts now fall inside the row window.
        if (mCurrentButtonState[index] == ascendOrder) { // 升序
            setDrawable(R.drawable.pb_zx_img_zdf, textView);
            imgTemp = textView;
            mEditFlag = false;
            mCurrentPropertyUpDown = PROPERTY_UP;
            mCurrentPropertyUsed = PROPERTY_ZX_UP;
            mfieldNO = mNeedSortFieldId[index];
            isZXUPDOWN = true;
            requestOptionalSorting();
            mSelfListAdapter.notifyDataSetChanged();
            requestHqPush();
        } else if (mCurrentButtonState[index] == descendOrder) { // 降序
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, textView);
            imgTemp = textView;
            mEditFlag = false;
            mCurrentPropertyUpDown = PROPERTY_DOWN;
            mCurrentPropertyUsed = PROPERTY_ZX_DOWN;
            isZXUPDOWN = true;
            mfieldNO = mNeedSortFieldId[index];
            requestOptionalSorting();
            mSelfListAdapter.notifyDataSetChanged();
            requestHqPush();
        } else if (mCurrentButtonState[index] == noSortState) {// 初始化状态
            cancelSort();
        }
    }

    /**
     * Restores the saved unsorted order when a snapshot exists; otherwise only the flags and the
     * icon are reset. Either way the window is resubscribed.
     */
    private void cancelSort() {
        mEditFlag = true;
        if (imgTemp != null) {
            setDrawable(R.drawable.pb_list_down_clickable_icon, imgTemp);
        }
        isZXUPDOWN = false;
        mCurrentPropertyUpDown = PROPERTY_NONE;
        mCurrentPropertyUsed = PROPERTY_NONE;
        if(mNameTableItemCopys != null) {
            mNameTableItems.clear();
            mNameTableItems.addAll(mNameTableItemCopys);
            mSelfListAdapter.notifyDataSetChanged();
        }
        requestHqPush();
    }

    /**
     * 设置图标，主要是排序用的
     *
     *            图标id
     */
    public void setDrawable(int resId, TextView tv) {
        Drawable drawable1 = getActivity().getResources().getDrawable(resId);
        // /这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable1, null);
    }

    /*************************** 左右滑动滑动同步部分 *******************************************/
    @Override
    public void addHViews(final PbCHScrollView hScrollView) {
        addHViews(hScrollView, mListView);
        if (hScrollView instanceof PbObserverCHScrollView) {
            ((PbObserverCHScrollView)hScrollView).setOnScrollStopListner(this);
        }
    }

    @Override
    public void onScrollStoped() {

    }

    /**
     * A new view takes the current offset of the first registered view, posted to the list view so
     * it applies after layout. If that offset is non-zero and lv is null, the view is not
     * registered at all.
     */
    public void addHViews(final PbCHScrollView hScrollView, ListView lv) {
        if (!mHScrollViews.isEmpty()) {
            int scrollX = mHScrollViews.get(0).getScrollX();
            if (scrollX != 0) {
                if (null == lv) {
                    return;
                }
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    /**
     * Each registered view except the one being touched scrolls smoothly to the same offset, so
     * header and rows move as one.
     */
    @Override
    public void onHScrollChanged(int l, int t, int oldl, int oldt) {
        for (PbCHScrollView scrollView : mHScrollViews) {
            // 防止重复滑动
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    @Override
    public void setTouchedView(PbCHScrollView mTouchView) {
        this.mTouchView = mTouchView;
    }

    @Override
    public PbCHScrollView getTouchView() {
        return mTouchView;
    }

    @Override
    public void clearHScrollView() {
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<>();
        }
        mHScrollViews.clear();
    }

    @Override
    public void resetToPos() {
        if (mHScrollViews == null) {
            return;
        }
        for (PbCHScrollView scrollView : mHScrollViews) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * This fragment implements PbOnHScrollListener, so each view added here reports to
     * onHScrollChanged.
     */
    @Override
    public void addHScrollView(PbCHScrollView hScrollView) {
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<>();
        }
        mHScrollViews.add(hScrollView);
        if (this instanceof PbOnHScrollListener) {
            hScrollView.setHScrollListener(this);
        }
    }

    /**
     * 按当前排序字段对自选列表排序，排序前保存原始顺序
     */
    public void requestOptionalSorting() {
        // Before sorting, the current order is saved in mNameTableItemCopys so that cancelSort can
        // put it back. Besides each rebuild of the list (initGroupContractList), the snapshot is
        // only refreshed when the row count differs from the saved one, or when isEdit is set.
        // Sorting again without either of these keeps the first unsorted order.
        if (null == mNameTableItemCopys) {
            mNameTableItemCopys = new ArrayList<>();
        }

        if (mNameTableItemCopys.size() != mNameTableItems.size()||isEdit) {
            mNameTableItemCopys.clear();

            mNameTableItemCopys.addAll(mNameTableItems);
            isEdit = false;
        }
        if (mCurrentPropertyUpDown == PROPERTY_NONE) {
            return;
        }
        // Every comparison reads fresh quote records for both items from the data manager. The
        // descending branches only swap the signs. Collections.sort is stable, so equal values
        // keep their previous order.
        Collections.sort(mNameTableItems, new Comparator<PbNameTableItem>() {
            @Override
            public int compare(PbNameTableItem Record1, PbNameTableItem Record2) {
                PbStockRecord data1 = new PbStockRecord();
                PbStockRecord dataTem1 = new PbStockRecord();
                // For option-type contracts a second record, read with group flag 0, is fetched
                // and given to the field formatter as the helper record.
                if ((PbDataTools.isStockQiQuan(Record1.MarketID)) || PbDataTools.isStockGZQiQuan(Record1.MarketID, Record1.GroupFlag) || PbDataTools.isStockQHQiQuan(Record1.MarketID, Record1.GroupFlag)) {
                    PbHQDataManager.getInstance().getHQData(data1, Record1.MarketID, Record1.ContractID, Record1.GroupFlag);
                    PbHQDataManager.getInstance().getHQData(dataTem1, Record1.MarketID, Record1.ContractID, 0);
                } else {
                    PbHQDataManager.getInstance().getHQData(data1, Record1.MarketID, Record1.ContractID, -1);
                }
                PbStockRecord data2 = new PbStockRecord();
                PbStockRecord dataTem2 = new PbStockRecord();
                if ((PbDataTools.isStockQiQuan(Record2.MarketID)) || PbDataTools.isStockGZQiQuan(Record2.MarketID, Record2.GroupFlag) || PbDataTools.isStockQHQiQuan(Record2.MarketID, Record2.GroupFlag)) {
                    PbHQDataManager.getInstance().getHQData(data2, Record2.MarketID, Record2.ContractID, 0);
                    PbHQDataManager.getInstance().getHQData(dataTem2, Record2.MarketID, Record2.ContractID, 0);
                } else {
                    PbHQDataManager.getInstance().getHQData(data2, Record2.MarketID, Record2.ContractID, Record2.GroupFlag);
                }
                float value1, value2;
                switch (mfieldNO) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 14:
                    case 15:
                    case 16:
                    case 18:
                    case 62:
                    case 75:
                    case 80:
                    case 83:
                    case 163:
                    case 307:
                    case 400:
                        // This group of fields is compared by parsing the formatted text, with the
                        // option helper record included.
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, mfieldNO, dataTem1));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, mfieldNO, dataTem2));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                    case 25:
                    case 27:
                        // The percent sign is stripped before parsing.
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, mfieldNO, dataTem1).replace("%", ""));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, mfieldNO, dataTem2).replace("%", ""));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                    case 308:
                        // Removing "-" means this field sorts by size alone, so -3 and 3 compare
                        // as equal.
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, 308, dataTem1).replace("-", ""));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, 308, dataTem2).replace("-", ""));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                    case 5:
                    case 8:
                    case 17:
                    case 31:
                    case 60:
                    case 61:
                    case 72:
                    case 73:
                    case 305:
                    case 306:
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, mfieldNO));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, mfieldNO));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                    case 23:// 取24号字段的值比较
                        // Column 23 is ordered by field 24's text, with every percent sign
                        // removed.
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, 24).replaceAll("%", ""));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, 24).replaceAll("%", ""));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                    case 6: {
                        // Parsed as long because a float holds integers exactly only up to
                        // 16,777,216, and larger values could tie or swap.
                        long longValue1 = PbSTD.StringToLong(PbViewTools.getStringByFieldID(data1, 6));
                        long longValue2 = PbSTD.StringToLong(PbViewTools.getStringByFieldID(data2, 6));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (longValue1 > longValue2) ? 1 : (longValue1 == longValue2) ? 0 : -1;
                        } else {
                            return (longValue1 > longValue2) ? -1 : (longValue1 == longValue2) ? 0 : 1;
                        }
                    }
                    case 7:// 成交金额
                        // Compares the raw double amount instead of formatted text; a record
                        // without HQRecord counts as 0.
                        double amount1 = 0.;
                        if(data1.HQRecord!= null)
                            amount1 = data1.HQRecord.amount;

                        double amount2 = 0.;
                        if(data2.HQRecord != null)
                            amount2 = data2.HQRecord.amount;
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (amount1 > amount2) ? 1 : (amount1 == amount2) ? 0 : -1;
                        } else {
                            return (amount1 > amount2) ? -1 : (amount1 == amount2) ? 0 : 1;
                        }
                    case 300:
                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 314:
                    case 315:
                    case 316:
                    case 317:
                    case 318:
                    case 319:
                        // These fields are formatted without a helper record.
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, mfieldNO, null));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, mfieldNO, null));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                    case 320:
                        value1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data1, 320, null).replace("%", ""));
                        value2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(data2, 320, null).replace("%", ""));
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }

                    default:
                        // Any other field goes through getReplacedValue, so units are scaled:
                        // "2.3亿" gives 230000000, which sorts above "9800万" at 98000000.
                        String text1 = PbViewTools.getStringByFieldID(data1, mfieldNO, dataTem1);
                        String text2 = PbViewTools.getStringByFieldID(data2, mfieldNO, dataTem2);
                        value1 = getReplacedValue(text1);
                        value2 = getReplacedValue(text2);
                        if (mCurrentPropertyUpDown == PROPERTY_UP) {
                            return (value1 > value2) ? 1 : (value1 == value2) ? 0 : -1;
                        } else {
                            return (value1 > value2) ? -1 : (value1 == value2) ? 0 : 1;
                        }
                }
            }
        });
    }

    /**
     * The theme receiver is registered on attach and unregistered on detach, using the application
     * context's local broadcast manager both times.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Must be called before addChildView for the title bar to be hidden.
     */
    public void setFromMyHQ(boolean fromMyHQ) {
        mIsFromMyHQ = fromMyHQ;
    }

    @Override
    public int getPageId() {
        return 803000;
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> idList, int module) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> idList, int module) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> idList, int module) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> idList, int module) {

    }

    @Override
    public void onLastUploadTimeGet(String set, String del) {

    }

    /**
     * Recolors the header, builds a new adapter while keeping the first visible position, and
     * queries alerts again so findAlarm reaches the new adapter; the menu window and font sizes
     * are refreshed last.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        int oldSelection = 0;
        if (mListView != null) {
            oldSelection = mListView.getFirstVisiblePosition();
        }
        PbLog.d("PBTHEMECHAGE", "old selection:" + oldSelection);
        setAdapter();
        queryUntriggered();
        if (mListView != null) {
            mListView.initPullViewColors();
            mListView.setSelection(oldSelection);
        }
        if (mContractMenuWindow != null) {
            mContractMenuWindow.onThemeChanged();
        }
        refreshForFontSwitch();
    }
}
