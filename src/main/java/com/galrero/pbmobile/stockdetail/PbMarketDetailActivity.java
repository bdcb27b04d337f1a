/*
 * Hosts the quote detail screen for one contract at a time and shows a portrait or landscape
 * detail fragment chosen from the contract's market and group flag. onPreCreated reads the
 * contract from the Intent, builds a PbStockRecord, classifies it into one of the VIEW_ page keys
 * and shows the matching portrait fragment. Later contract switches (vertical fling, contract
 * list, main-contract change) rebuild the record and reuse a cached fragment for the new page.
 * Rotation starts in switchOrientation, which sets the static toSwitchOri flag;
 * onConfigurationChanged consumes it to swap between separate portrait and landscape fragment
 * caches, carrying fragment state across in Bundles. The title bar, futures notice banners, trade
 * buttons and settings drawer are refreshed from the shared record whenever a fragment pushes new
 * data through updateStockData.
 */
package com.galrero.pbmobile.stockdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.customui.PbPopupDialog;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailSelfButton;
import com.galrero.pbmobile.customui.hqmenu.PbOnDrawerListener;
import com.galrero.pbmobile.customui.render.PbFFContractListView;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.notchutils.NotchUtils;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.stockdetail.strategy.PbGDStrategy;
import com.galrero.pbmobile.stockdetail.strategy.PbHWStrategy;
import com.galrero.pbmobile.stockdetail.util.PbBackgroundDarkPopupWindow;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbYuncaifuScoreUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 行情详情页面
 */
public class PbMarketDetailActivity extends PbBaseActivity implements View.OnClickListener, PbHQListener {

    /**
     * Request codes handed to login or setting screens. onActivityResult handles
     * GO_ZSZY_LOGIN_FROM_DETAIL and GO_CYCLE_SETTING itself and forwards every other code to the
     * fragment cached for the current page and orientation.
     */
    public static final int GO_QUICK_TRADE_LOGIN_FROM_DETAIL = 1217;//从行情详情页面进入快捷交易页面
    public static final int GO_LINE_TRADE_LOGIN_FROM_DETAIL = 1218;//从行情详情页面进入划线交易页面
    public static final int GO_CONDITION_LOGIN_FROM_DETAIL = 1219;//从行情详情页面进入条件单列表页面
    public static final int GO_ZSZY_LOGIN_FROM_DETAIL = 1220;//从行情详情页面进入止损止盈单列表页面
    public static final int GO_CYCLE_SETTING = 1221;//从行情详情页面进入 周期设置
    //onActivityResult requestCode key

    interface TitleBarIconClick {
        /**
         * Callbacks the current fragment may implement. The activity routes back-key, back-icon
         * and line-trade hide or delete clicks here instead of acting itself, and every call shown
         * in this class passes false for bJump.
         */
        void onIconClick(int viewId, boolean bJump);
        void onTradeLoginCallback(int requestCode);
        /**
         * The return value becomes onKeyDown's result, so a fragment that returns false leaves the
         * volume key to the system.
         */
        boolean onVolumeKeyDown(boolean bDown);
    }

    /**
     * Implemented by fragments that must reload after the cycle-setting screen returns RESULT_OK
     * for GO_CYCLE_SETTING.
     */
    interface OnCycleSettingListener {
        void onCycleSetting();
    }

    private static final String TAG = "PbMarketDetailActivity";
    /**
     * Intent and Bundle keys. The code and market extras identify the contract, stockindex is its
     * position in the shared contract list, def_view_type seeds FragmentState.viewType and the
     * switch-contract extra gates fling switching. fragment_state and animal_type are keys inside
     * the Bundle handed to detail fragments.
     */
    public static final String INTENT_KEY_CODE = "code";
    public static final String INTENT_KEY_MARKET = "market";
    public static final String INTENT_KEY_STOCKINDEX = "stockindex";
    public static final String INTENT_KEY_GROUPFLAG = "groupflag";
    public static final String INTENT_KEY_DEF_VIEW_TYPE = "def_view_type";
    public static final String INTENT_FRAGMENT_STATE = "fragment_state";
    public static final String INTENT_FRAGMENT_ANIMAL_TYPE = "animal_type";
    public static final String INTENT_KEY_SWITCH_CONTRACT = "intent_key_switch_contract";

    /**
     * Page keys chosen by determineCurrentPage. Each is a key into mPortClassArray,
     * mLandClassArray and both fragment caches, so a new page needs an entry in both class arrays.
     */
    public static final int VIEW_QIHUO = 0;
    public static final int VIEW_GPQIQUAN = 1;
    public static final int VIEW_GEGU = 2;
    public static final int VIEW_ZHISHU = 3;
    public static final int VIEW_GUIJINSHU = 4;
    public static final int VIEW_XIANHUO = 5;
    public static final int VIEW_QHQIQUAN = 10;
    public static final int VIEW_GZQIQUAN = 12;
    public static final int VIEW_WAIPAN = 13;
    public static final int VIEW_VIX = 14;
    /**
     * Animation types passed to the fragment through turnToFragment: a forward fling uses
     * BOTTOM_TO_TOP, a backward fling TOP_TO_BOTTOM, and first load and list selection use
     * NO_ANIMAL.
     */
    public static final int TYPE_NO_ANIMAL = 0;
    public static final int TYPE_BOTTOM_TO_TOP = 1;
    public static final int TYPE_TOP_TO_BOTTOM = 2;
    /**
     * Set to true only by switchOrientation and cleared by onConfigurationChanged, so a
     * configuration change not started from switchOrientation does not swap fragments. Because it
     * is static, the flag is shared by every instance of this activity.
     */
    public static boolean toSwitchOri = false;
    /**
     * Left at -1 when the Intent lacks the extra; createDefIntent copies it into
     * FragmentState.viewType.
     */
    private int mDefViewType;           // 默认的交易节面
    private String mContractID;
    private short mMarketID;
    private short mGroupFlag;
    /**
     * Holds the state returned by the outgoing fragment's createStockChangeIntent. turnToFragment
     * hands it to the target fragment when the orientation has not changed, and createDefIntent
     * resets it to the default Bundle.
     */
    private Bundle mStockChangeBundle;  // 切换主力合约时生效
    /**
     * Assigned by switchOrientation and used by turnToFragment only when it detects a rotation;
     * createDefIntent also resets it.
     */
    private Bundle mSwitchOriBundle;    // 重新创建页面时生效
    /**
     * Defaults to true when the extra is absent; when false, both fling handlers return without
     * switching.
     */
    private boolean mBooleanSwithContact;    //是否支持上下滑动切换合约

    //middle view
    private PbTextView mTvName;
    private TextView mTvSubCode;
    private TextView mTvSubMain;
    private TextView mTvSubExchange;
    private PbTextView mTvTradeInOut;

    /**
     * True only when the Intent's langflag extra is exactly "1"; read through
     * isBDisableLandscapeSwitch.
     */
    private boolean mBDisableLandscapeSwitch = false;// 是否禁止横竖屏切换
    private boolean mbHiddenTrade = false; // 是否隐藏交易入口

    /**
     * Updated only at the end of switchFragmentOnOrientationChanged. turnToFragment compares the
     * live configuration with it to detect a rotation, so it must still hold the old orientation
     * while the new fragment is being shown.
     */
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT; //默认竖屏

    /**
     * Each animator is created on the first show and then reused, so the slide distance is fixed
     * from the button width measured at that time.
     */
    private ObjectAnimator quickTradeBtnAnim;
    private ObjectAnimator lineTradeBtnAnim;
    private ObjectAnimator drawingBtnAnim;

    /**
     * Bound by initContractListView the first time the list is shown. Until then it is null, which
     * bShowContractListView and the gesture code treat as not shown.
     */
    private PbFFContractListView mContractListView; // 列表合约
    /**
     * Read from preferences with default "1" and passed to setTitleViewColors for titles other
     * than futures and futures options.
     */
    private String mMiddleViewStyle;//中间视图背景类型(白色或黑色)

    private PbHqDetailSelfButton mAddSelf;//自选按钮
    private ImageView mBack;//返回按钮
    private ImageView mQuickTrade;//快速交易按钮
    private ImageView mDrawingBtn;//画线按钮
    private ImageView mLineTrade;//画线交易按钮
    private ImageView mLineTradeDel;//删除划线交易按钮
    private ImageView ivSettingMenu; //右侧抽屉按钮
    private ViewGroup mHeadViewBcg;//中间背景

    private PbLinearlayout mLlSubTitleQiHuo;
    /**
     * Copy of PbGlobalData's current list taken in initData. Flings, the contract list and
     * showContractByPosition all index into it through mCurrentStockIndex.
     */
    private ArrayList<PbNameTableItem> mStockArray;
    /**
     * The contract now shown. setStockData replaces it on every switch, and updateStockData
     * afterwards copies fresh data into it in place, so the title bar and banners read the latest
     * quote.
     */
    private PbStockRecord mStockRecord;
    /**
     * Filled by the subtitle builders when the extended-info lookup succeeds. updateGeGuSubTitle
     * replaces it on each successful lookup, while updateOhterSubTitle and updateZhiShuTitle fill
     * it only while it is null.
     */
    private PbStockBaseInfoExRecord mStockBaseInfoExRecord;
    /**
     * Second record from updateStockData; it is set to null when none is supplied. Both option
     * subtitle builders return early while it is null.
     */
    private PbStockRecord mQQBiaoDiRecord;
    /**
     * Wraps in both directions in the fling handlers; with 5 contracts, next from 4 goes to 0 and
     * previous from 0 goes to 4.
     */
    private int mCurrentStockIndex;//当前合约在列表中的位置
    /**
     * One of the VIEW_ constants. determineCurrentPage sets it, and it is the key into both class
     * arrays and both fragment caches.
     */
    private int mCurrentPage = 0;
    /**
     * Market classification flags set together by determineCurrentPage. Several can be true at
     * once, so the branch order there decides the page and the branch order in updateTitleBar
     * decides the title style.
     */
    private boolean mbqihuo = false;
    private boolean mbwaipan = false;//外盘美股
    private boolean mbgzQiQuan = false;//港证权证
    private boolean mbqhQiQuan = false;//期货期权
    private boolean mbQiQuan = false;//股票期权
    private boolean mbGeGu = false;//港股
    private boolean mbzhishu = false;// 国内指数
    private boolean mbGlobalZhiShu = false;// 海外指数  是否为国外指数
    private boolean mguijinshu = false; //贵金属现货
    private boolean mgoldxh = false;//黄金现货
    private boolean mgoldyq = false;// 黄金远期T+D
    private boolean mxianhuo = false;//现货类比如白银是贵金属商品类型，但是现货
    private boolean mxhqh = false;//现货期货
    private boolean mxhzq = false;//现货证券
    private boolean mStockBKIndex = false;// 行业板块指数
    private boolean mWaihui = false;//外汇
    private boolean mVix = false;//波动率指数

    /**
     * Closed-market label. setTemporaryVisible, setSpecialVisible, showPop and onClick read its
     * visibility as state, so callers set it before invoking them.
     */
    private TextView mTvClosed;
    /**
     * Futures notice popup. ll_dialog_top holds the two notice rows, and gray_view is the area
     * whose click hides the popup.
     */
    private PbLinearlayout ll_total_pop_view;
    private PbLinearlayout ll_dialog_top;
    private PbTextView tv_top_name;
    private PbTextView tv_bottom_name;
    private LinearLayout ll_special;
    private PbTextView tv_special;
    private LinearLayout ll_temporary;
    private PbTextView tv_temporary;
    /**
     * Special-variety and near-expiry banners in the title. Their visibility decides whether a
     * name click opens the popup and which text showPop writes.
     */
    private RelativeLayout mRlSpecial;
    private RelativeLayout mRlTemporary;
    private DrawerLayout mDrawerLayout;
    private FrameLayout fl_drawer_end;
    /**
     * One of "", "toPosition" or "toDelivery", written by setTemporaryVisible and read by showPop
     * to choose the near-expiry text.
     */
    private String temporaryFlag;
    private View gray_view;

    /**
     * Descriptions of the tags shown in the stock title, rebuilt by updateSubName. A name click
     * shows them in a dialog when the list is non-empty and the contract is a GeGu page.
     */
    private ArrayList<String> kcTip = new ArrayList<>();
    /**
     * True only while the current exchange contract matched an entry of the special-variety list
     * in setSpecialVisible.
     */
    private boolean specialFlag = false;
    protected GestureDetector mGestureDetector;
    /**
     * External listener set through setTouchListener. It is fed every touch event in
     * dispatchTouchEvent alongside the gesture listener.
     */
    private MyOnTouchListener mTouchListener;

    /**
     * Set to true after the cycle-setting screen returns RESULT_OK to a fragment implementing
     * OnCycleSettingListener.
     */
    public boolean bQHCycleSettingChange = false;
    /**
     * Left padding view, sized to the notch width in landscape and hidden in portrait.
     */
    private View mOffsetView; //左边补齐长度偏移的View

    /**
     * Registered once in onPreCreated, then unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;
    boolean bSupportTrade = true;
    private PbBackgroundDarkPopupWindow mPopupWindow;

    /**
     * Updated on every turnToFragment with the orientation and whether it changed; fragments query
     * it through needShowGuidePop.
     */
    private PbGuidePopShowFlags mGuidePopShowFlags = new PbGuidePopShowFlags();

    // 横竖屏切换，对应上下键切换，对应fragmet的存建
    private View mCurrnetMenu;//当前ViewPage的侧栏内容
    /**
     * Fragment caches and their classes, keyed by page for each orientation. A page's fragment is
     * created once per orientation and reused on later switches, so one fragment instance serves
     * every contract of that page type.
     */
    private SparseArray<Object> mPortFragments = new SparseArray<>();
    private SparseArray<Class> mPortClassArray = new SparseArray<>();
    private SparseArray<Object> mLandFragments = new SparseArray<>();
    private SparseArray<Class> mLandClassArray = new SparseArray<>();

    public PbHqDetailSelfButton getAddSelf() {
        return mAddSelf;
    }

    /**
     * Redraws the watchlist button for record, passing zero for the two extra arguments where
     * updateTitleBar passes mOwner and mReceiver.
     */
    public void refreshSelf(PbStockRecord record){
        if (mAddSelf != null){
            mAddSelf.refreshData(record,0,0);
        }
    }

    /**
     * Acts only when switchOrientation armed toSwitchOri. The flag is cleared before the swap so a
     * later configuration change does not repeat it, and the reconnect manager is notified only
     * while the activity is not finishing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toSwitchOri) {
            toSwitchOri = false;
            switchFragmentOnOrientationChanged();
            if (!isFinishing()) {
                PbNetReconnectManager.getInstance().switchOri();
            }
        }
    }

    /**
     * Order matters here: the class arrays must exist before loadFragment instantiates from them,
     * and initData classifies the contract and sets mCurrentPage before initView and loadFragment
     * use it. The HQ listener added last is removed in onDestroy.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_hq_detail_market_activity);

        Intent intent = getIntent();
        // With no Intent or no contract code, the method returns before any view is bound or any
        // fragment is loaded. updateTitleBar's null check on mHeadViewBcg and the null checks in
        // onDestroy cover that case.
        if (intent == null) {
            return;
        }
        mContractID = intent.getStringExtra(INTENT_KEY_CODE);
        if (TextUtils.isEmpty(mContractID)) {
            return;
        }
        mMarketID = intent.getShortExtra(INTENT_KEY_MARKET, (short) 0);
        mCurrentStockIndex = intent.getIntExtra(INTENT_KEY_STOCKINDEX, 0);
        mDefViewType = intent.getIntExtra(INTENT_KEY_DEF_VIEW_TYPE, -1);
        mBooleanSwithContact = intent.getBooleanExtra(INTENT_KEY_SWITCH_CONTRACT, true);
        // The group flag comes from the name table rather than the Intent; if the contract is not
        // in the table, mGroupFlag stays 0.
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(mMarketID, mContractID);
        if (nameTableItem != null) {
            mGroupFlag = nameTableItem.GroupFlag;
        }
        initPortClassArray();
        initLandClassArray();
        initData();
        initView();
        loadFragment();
        setFlingListener();
        // Must run after loadFragment so the receiver can find the stock-option fragment it
        // resumes.
        initLoginBroadCastReceiver();   //股期需要登录后调用onResume
        updateStrategy();
        PbHQController.getInstance().addHQListener(this);
    }

    /**
     * Listens for the counter-login broadcast. A message of "1" while the stock-option portrait
     * fragment is current re-runs this activity's onResume and the fragment's onResume, then calls
     * updateSDKLogin with the current record.
     */
    private void initLoginBroadCastReceiver() {
        // Guarded so that a repeated call does not register a second receiver.
        if (null == mBroadcastReceiver) {

            mBroadcastReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    final String msg = intent.getStringExtra("pbcounterloginmessageaction");
                    // The work is posted to the UI thread because it touches fragments and views
                    // from a broadcast callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentFragment != null && mCurrentFragment instanceof PbGPQiQuanPortDetailFragment) {
                                if (TextUtils.equals(msg, "1")) {
                                    onResume();
                                    PbGPQiQuanPortDetailFragment fragment = (PbGPQiQuanPortDetailFragment)mCurrentFragment;
                                    fragment.onResume();
                                    fragment.updateSDKLogin(mStockRecord);
                                }
                            }
                        }
                    });
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("pbcounterloginaction");
            // On API 26 and above the receiver is registered with RECEIVER_NOT_EXPORTED; older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                registerReceiver(mBroadcastReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
            }else {
                registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    /**
     * Requests both strategies. Once the second one reports back, the "LieYing" sub-index is
     * registered with the current value of hasLYZF.
     */
    private void updateStrategy() {
        PbGDStrategy.getInstance().getStrategy();
        PbHWStrategy.getInstance().getStrategy(()->{
            PbIndexManager.getInstance().addLYZFSubIndex("LieYing", PbHWStrategy.getInstance().hasLYZF());
        });
    }

    /**
     * Stop-loss/take-profit results are dropped, and cycle-setting results go to the current
     * fragment; neither reaches super. Any other result goes to the fragment cached for the
     * current page in the current orientation, then to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode ==  GO_ZSZY_LOGIN_FROM_DETAIL){ //止损止盈
            return;
        } else if (requestCode == GO_CYCLE_SETTING) {
            if (resultCode == Activity.RESULT_OK && mCurrentFragment instanceof OnCycleSettingListener) {
                OnCycleSettingListener stateListener = (OnCycleSettingListener) mCurrentFragment;
                stateListener.onCycleSetting();
                bQHCycleSettingChange = true;
            }
            return;
        }
        // The cache is chosen by lastOrientation, not by the live configuration, so during a
        // rotation the result goes to the fragment that was last shown.
        if (lastOrientation == Configuration.ORIENTATION_PORTRAIT){
            Fragment fragment = (Fragment) mPortFragments.get(mCurrentPage);
            if (fragment != null){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }else {
            Fragment fragment = (Fragment) mLandFragments.get(mCurrentPage);
            if (fragment != null){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isBDisableLandscapeSwitch() { return mBDisableLandscapeSwitch; }

    /**
     * Copies the shared contract list first, so a later change to the global list does not move
     * indices. It then builds the record and parses the Intent flags.
     */
    private void initData() {
        mStockArray = new ArrayList<>(PbGlobalData.getInstance().mCurrentStockArray.size());
        mStockArray.addAll(PbGlobalData.getInstance().mCurrentStockArray);
        setStockData();
        parseIntentFlag();
    }

    /**
     * Both flags are true only for the exact string "1"; a missing or other value leaves landscape
     * switching allowed and trade entries shown.
     */
    private void parseIntentFlag() {
        Intent intent = getIntent();
        if (null != intent) {
            String landFlag = intent.getStringExtra("langflag");    //横屏标志
            mBDisableLandscapeSwitch = !TextUtils.isEmpty(landFlag) && "1".equals(landFlag);
            String hiddenFlag = intent.getStringExtra("hideflag");  //隐藏交易入口标志
            mbHiddenTrade = !TextUtils.isEmpty(hiddenFlag) && "1".equals(hiddenFlag);
        }
    }

    /**
     * Binds the title bar, trade buttons, drawer and popup views. The three trade buttons start
     * GONE so that setMenuStatus, called near the end, enables the settings drawer and shows the
     * watchlist button.
     */
    private void initView() {
        mBack = findViewById(R.id.img_public_head_left_back);
        mBack.setVisibility(View.VISIBLE);
        findViewById(R.id.img_public_head_left_back_par).setOnClickListener(this);
        mHeadViewBcg = findViewById(R.id.ind_detail_head);
        // "1" is the default style, which setTitleViewColors treats as the dark middle background.
        mMiddleViewStyle = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application",
                "APP_CONFIG_PREFERENCE_OPTION_DETAIL_STYLE", "1");

        mTvName = findViewById(R.id.tv_llayout_middle_up);
        mTvTradeInOut = findViewById(R.id.tv_llayout_middle_down);
        mTvName.setOnClickListener(this);

        mLlSubTitleQiHuo = findViewById(R.id.ll_title_subtitle_qihuo);
        mLlSubTitleQiHuo.setOnClickListener(this);
        mTvSubCode = findViewById(R.id.tv_title_code);
        mTvSubMain = findViewById(R.id.tv_title_main);
        mTvSubExchange = findViewById(R.id.tv_title_exchange);


        mQuickTrade = findViewByIdAutoCast(R.id.img_public_head_quick_trade);
        // Quick-trade and drawing clicks are forwarded only when the current fragment is a
        // PbHQDetailComFragment, passing false.
        mQuickTrade.setOnClickListener(v -> {
            if(mCurrentFragment instanceof PbHQDetailComFragment){
                ((PbHQDetailComFragment) mCurrentFragment).onQuickTradeClick(false);
            }
        });
        mQuickTrade.setVisibility(View.GONE);
        //画线 顺序
        mDrawingBtn = findViewByIdAutoCast(R.id.img_public_head_quit_drawing);
        mDrawingBtn.setVisibility(View.GONE);
        mDrawingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCurrentFragment instanceof PbHQDetailComFragment){
                    ((PbHQDetailComFragment) mCurrentFragment).onDrawLineClick(false);
                }
            }
        });

        mLineTrade = findViewByIdAutoCast(R.id.img_public_head_line_trade);
        mLineTrade.setOnClickListener(v -> onHideLineTrade());
        mLineTrade.setVisibility(View.GONE);

        mLineTradeDel = findViewByIdAutoCast(R.id.img_public_head_line_trade_delete);
        mLineTradeDel.setOnClickListener(v -> onDeleteLineTrade());
        mLineTradeDel.setVisibility(View.GONE);

        mAddSelf = findViewById(R.id.img_public_head_add_self);
        mAddSelf.setVisibility(View.VISIBLE);

        ivSettingMenu = findViewById(R.id.img_public_head_right_menu);
        ivSettingMenu.setOnClickListener(v -> openSettingMenu());

        mDrawerLayout = findViewById(R.id.drawerlayout_hq_detail);
        // The drawer's content comes from the current fragment, so it is loaded when a drag starts
        // on a closed drawer, and open and close events are forwarded to fragments implementing
        // PbOnDrawerListener.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                PbLog.d("Drawer","onDrawerStateChanged, newState="+newState);
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                        loadDrawerMenu();
                    }
                } else if (newState == DrawerLayout.STATE_IDLE && lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    closeSettingMenu();//侧滑栏横屏时不可见，竖屏时可见但是还是关闭
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mCurrentFragment != null && mCurrentFragment instanceof PbOnDrawerListener) {
                    ((PbOnDrawerListener) mCurrentFragment).onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (mCurrentFragment != null && mCurrentFragment instanceof PbOnDrawerListener) {
                    ((PbOnDrawerListener) mCurrentFragment).onDrawerClosed();
                }
            }
        });
        fl_drawer_end = findViewById(R.id.fl_drawer_end);
        setMenuStatus();

        mOffsetView = findViewById(R.id.offset_view); //刘海偏移

        mRlSpecial = findViewById(R.id.rl_special);
        mRlTemporary = findViewById(R.id.rl_temporary);
        mTvClosed = findViewById(R.id.tv_closed);
        mTvClosed.setVisibility(View.GONE);

        ll_total_pop_view = findViewById(R.id.ll_total_pop_view);
        ll_dialog_top = findViewById(R.id.ll_dialog_top);
        ll_special = findViewById(R.id.ll_special);
        ll_temporary = findViewById(R.id.ll_temporary);
        tv_top_name = findViewById(R.id.tv_top_name);
        tv_bottom_name = findViewById(R.id.tv_bottom_name);
        tv_special = findViewById(R.id.tv_special);
        tv_temporary = findViewById(R.id.tv_temporary);
        gray_view = findViewById(R.id.gray_view);
    }

    /**
     * 快捷交易、画线交易、画线按钮都不显示时，才显示设置菜单与自选按钮
     */
    private void setMenuStatus() {
        // Example: after setQuickTradeBtn(true) the first check clears enabled, so the drawer is
        // locked closed, its button hidden and the watchlist button removed; once all three
        // buttons are GONE again both come back.
        boolean enabled = true;
        if (mQuickTrade != null && mQuickTrade.getVisibility() == View.VISIBLE) {
            enabled = false;
        } else if (mLineTrade != null && mLineTrade.getVisibility() == View.VISIBLE) {
            enabled = false;
        } else if (mDrawingBtn != null && mDrawingBtn.getVisibility() == View.VISIBLE) {
            enabled = false;
        }
        setSettingMenuEnable(enabled);
        if (mAddSelf != null) {
            if (enabled) {
                mAddSelf.setVisibility(View.VISIBLE);
            } else {
                mAddSelf.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A global hide-trade setting overrides enable and keeps the drawer locked closed with its
     * button hidden.
     */
    private void setSettingMenuEnable(boolean enable) {
        boolean needHideTrade = PbGlobalData.getInstance().isNeedHideTrade();
        if (needHideTrade) { // 屏蔽交易
            ivSettingMenu.setVisibility(View.GONE);//drawer隐藏右侧按钮
            lockedCloseSettingMenu();
            return;
        }
        if (enable) {
            ivSettingMenu.setVisibility(View.VISIBLE);//drawer显示右侧按钮
            unlockedSettingMenu();//解锁drawer
        } else {
            ivSettingMenu.setVisibility(View.GONE);//drawer隐藏右侧按钮
            lockedCloseSettingMenu();//锁定drawer，并关闭
        }
    }

    /**
     * The current fragment's menu is loaded before opening so the drawer shows that fragment's
     * menu rather than the one loaded earlier.
     */
    public void openSettingMenu() {
        if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(Gravity.END)) {
            PbLog.d("Drawer","openSettingMenu");
            loadDrawerMenu();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    public void closeSettingMenu() {
        if (mDrawerLayout != null) {
            PbLog.d("Drawer","closeSettingMenu");
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * description 锁定sideBar并保持关闭
     **/
    private void lockedCloseSettingMenu() {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * description 解锁sideBar，可以隐藏或者显示且可以交互
     **/
    private void unlockedSettingMenu() {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Swaps the drawer content only when the fragment returns a different view than the one
     * already attached. This avoids removing and re-adding the same view on every drag; a null
     * view leaves the old content in place.
     */
    private void loadDrawerMenu() {
        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof PbOnDrawerListener) {
                View view = ((PbOnDrawerListener) mCurrentFragment).getDrawerMenuView(this);
                if (view == null) {
                    return;
                }
                if (mCurrnetMenu != view) {
                    mCurrnetMenu = view;
                    fl_drawer_end.removeAllViews();
                    fl_drawer_end.addView(mCurrnetMenu);
                }
            }
        }
    }


    /**
     * Fades the whole window from half to full opacity over 500 ms. Any exception is swallowed so
     * a theme change still goes ahead without the fade.
     */
    private void startSwitchAnimal() {
        try {
            ObjectAnimator anim = ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 0.5f, 1.0f);
            anim.setDuration(500);
            anim.start();
        } catch (Exception e) {
        }
    }

    /**
     * description 切换主题
     **/
    public void onThemeChanged() {
        // Fades the window, re-applies theme colours to the contract list and popup view trees,
        // and repaints the notch offset view.
        PbLog.d(TAG, "qh detail change themed");
        startSwitchAnimal();
        //contract list theme
        PbViewTools.traversalViewTheme(mContractListView);
        PbViewTools.traversalViewTheme(ll_total_pop_view);
        mOffsetView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
    }

    /**
     * description
     * 设置长护模式时与其它主题的布局不同会导致空白现象，此处单独处理 主菜单
     **/
    public void onElderChanged() {
        PbViewTools.traversalViewTheme(fl_drawer_end);
    }

    /**
     * Forwards a quick-trade style change to the current fragment when it is a
     * PbHQDetailComFragment.
     */
    public void updateQuickTradeUiStyle() {
        if (mCurrentFragment instanceof PbHQDetailComFragment) {
            PbHQDetailComFragment comFragment = (PbHQDetailComFragment) mCurrentFragment;
            comFragment.onQuickTradeUIStyleChanged();
        }
    }

    public void showSupportTrade(boolean bShow) {
        bSupportTrade = bShow;
    }

    /**
     * description
     *
     * @param show 是否显示按钮
     */
    public void setQuickTradeBtn(boolean show) {
        // Captures the old visibility so the slide plays only on a GONE-to-VISIBLE change, not on
        // repeated show calls.
        int oldVisibility = mQuickTrade.getVisibility();
        mQuickTrade.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && oldVisibility == View.GONE) {
            // Posted 100 ms later so the button has been measured. translationX runs from 0 to
            // 0.67 of the width over 1.5 s; a 90 px button ends 60.3 px to the right.
            mQuickTrade.postDelayed(() -> {
                if (quickTradeBtnAnim == null) {
                    double width = mQuickTrade.getMeasuredWidth();
                    quickTradeBtnAnim = ObjectAnimator.ofFloat(mQuickTrade, "translationX", 0F, (float) (width * 0.67)).setDuration(1500);
                }
                quickTradeBtnAnim.start();
            }, 100);
        }
        // Re-evaluates the drawer and watchlist button, since any visible trade button disables
        // them.
        setMenuStatus();
    }

    /**
     * description
     *
     * @param show 是否显示按钮
     */
    public void setDrawingBtn(boolean show) {
        int oldVisibility = mDrawingBtn.getVisibility();
        mDrawingBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && oldVisibility == View.GONE) {
            // Same delayed slide as the quick-trade button, but to 0.6 of the width; a 90 px
            // button ends 54 px to the right.
            mDrawingBtn.postDelayed(() -> {
                if (drawingBtnAnim == null) {
                    double width = mDrawingBtn.getMeasuredWidth();
                    drawingBtnAnim = ObjectAnimator.ofFloat(mDrawingBtn, "translationX", 0F, (float) (width * 0.6)).setDuration(1500);
                }
                drawingBtnAnim.start();
            }, 100);
        }
        setMenuStatus();
    }

    /**
     * Of the PbHQListener callbacks, only onHQDataAllReturn does work in this activity; the others
     * have empty bodies.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> list, int marketId, int count, int newCount, JSONObject snapData) {
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> stockArray, int count) {
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> list, int errorId) {
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> list, int errorId) {
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> list, int errorId) {
    }

    @Override
    public void onHQDataPush(int mode, int requestType, int errorCode, int packageNo, JSONObject msg) {
        
    }

    /**
     * @desc 个股竖屏页面的扩展信息返回后，更新副标题与盘口
     */
    @Override
    public void onHQDataAllReturn(int requestType, int errorCode, int retCount, int rcdOffset, int size,
                                  int retDataCount, long msgId, int totalSize, int packageNo, JSONObject retData) {
        // Acts only when the current fragment is the cached portrait GeGu fragment and the
        // activity is in portrait. That fragment's getStockInfoExReCode() must also equal the size
        // argument, and only then are the subtitle and header pan-kou refreshed.
        if (mCurrentFragment instanceof PbGeGuPortDetailFragment) {
            Object savedFragment = mPortFragments.get(mCurrentPage);
            if (savedFragment == null || lastOrientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            PbHQDetailComFragment gpDetailFragment = (PbHQDetailComFragment) savedFragment;
            if (mCurrentFragment == gpDetailFragment && mCurrentFragment instanceof PbGeGuPortDetailFragment) {
                PbGeGuPortDetailFragment fragment = (PbGeGuPortDetailFragment) mCurrentFragment;
                if (fragment.getStockInfoExReCode() == size) {
                    // The subtitle and header are updated on the UI thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGeGuSubTitle();
                            fragment.setHeadPanKouData();
                        }
                    });
                }
            }
        }
    }

    /**
     * description 隐藏划线交易按钮点击
     **/
    private void onHideLineTrade() {
        if (mCurrentFragment instanceof TitleBarIconClick) {
            ((TitleBarIconClick) mCurrentFragment).onIconClick(mLineTrade.getId(), false);// false 表示不跳转
        }
    }
    /**
     * Forwards a click on the line-trade delete button to the fragment as an icon click without
     * jump.
     */
    private void onDeleteLineTrade() {
        if (mCurrentFragment instanceof TitleBarIconClick) {
            ((TitleBarIconClick) mCurrentFragment).onIconClick(mLineTradeDel.getId(), false);// false 表示不跳转
        }
    }
    /**
     * description 设置划线交易按钮显示
     **/
    public void setLineTradeMode( boolean show, boolean isFloatMode) {
        // The delete button's visibility follows the line-trade button's animation: it appears
        // only when show and isFloatMode are both true, and no earlier than the end of the slide.
        ImageView imageView = mLineTrade;
        int oldVisibility = imageView.getVisibility();
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Tags store the latest requested state, so the delayed runnable and the animation-end
        // listener read the current request instead of the values captured when they were posted.
        imageView.setTag(show);
        mLineTradeDel.setTag(show && isFloatMode);
        if (show) {
            imageView.postDelayed(() -> {
                // The slide runs only when the button was GONE before this call and is still meant
                // to be shown 100 ms later.
                if (oldVisibility == View.GONE && (boolean) mLineTrade.getTag()) {
                    float translateX = mLineTrade.getMeasuredWidth();
                    if (lineTradeBtnAnim == null) {
                        double width = translateX;
                        lineTradeBtnAnim = ObjectAnimator.ofFloat(mLineTrade, "translationX", 0F, (float) (width * 0.67)).setDuration(1500);
                        // The listener is attached only when the animator is created. It sets the
                        // delete button's visibility from its tag after every run, because the
                        // button stays in its previous state during the slide.
                        lineTradeBtnAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mLineTradeDel.setVisibility((boolean)mLineTradeDel.getTag()?View.VISIBLE:View.GONE);// 动画期间控制，显示逻辑
                            }
                        });
                    }
                    double width = translateX;
                    // The delete button slides by the same distance as the line-trade button, so
                    // both end side by side; 0.67 of a 90 px width is 60.3 px.
                    ObjectAnimator.ofFloat(mLineTradeDel, "translationX", 0F, (float) (width * 0.67)).setDuration(1500).start();
                    lineTradeBtnAnim.start();
                }
                // When no slide started, for example on a repeated show, the delete button's
                // visibility is applied at once from its tag.
                if (lineTradeBtnAnim != null && !lineTradeBtnAnim.isStarted()) { // 显示逻辑
                    mLineTradeDel.setVisibility(((boolean)mLineTradeDel.getTag())?View.VISIBLE:View.GONE);// 动画期间控制，显示逻辑
                }
            }, 100);
        } else {
            // Hiding also hides the delete button immediately, with no animation.
            imageView.setVisibility(View.GONE);
            mLineTradeDel.setVisibility(View.GONE);
        }
        setMenuStatus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the fragment only when it implements TitleBarIconClick, and its answer
        // is returned. In that case back is handled as a back-icon click and always consumed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && (mCurrentFragment instanceof TitleBarIconClick)) {
            return ((TitleBarIconClick) mCurrentFragment).onVolumeKeyDown(true);
        }
        else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) && (mCurrentFragment instanceof TitleBarIconClick)) {
            return ((TitleBarIconClick) mCurrentFragment).onVolumeKeyDown(false);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentFragment instanceof TitleBarIconClick) {
            ((TitleBarIconClick) mCurrentFragment).onIconClick(mBack.getId(), false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * description 点击条件单按钮
     */
    public void onClickConditionList() {
        // When checkTradeLogin returns false, a bind listener is installed so the condition list
        // opens after account binding completes; cancel and error do nothing.
        if (!PbYTZUtils.checkTradeLogin(this, mStockRecord, GO_CONDITION_LOGIN_FROM_DETAIL)) {
            PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                @Override
                public void onBindingComplete() {
                    PbYTZUtils.onClickCondition();
                }

                @Override public void onBindingCancel() { }
                @Override public void onBindingError(String msg, boolean bNeedBind) {}
            });
            return;
        }
        PbYTZUtils.onClickCondition();
    }

    /**
     * description 点击止盈止损按钮
     */
    public void onClickZSZYList() {
        // Same flow as onClickConditionList, opening the stop-loss/take-profit list after binding
        // completes.
        if (!PbYTZUtils.checkTradeLogin(this, mStockRecord, GO_ZSZY_LOGIN_FROM_DETAIL)) {
            PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                @Override
                public void onBindingComplete() {
                    PbYTZUtils.onClickZSZY();
                }

                @Override public void onBindingCancel() { }
                @Override public void onBindingError(String msg, boolean bNeedBind) {}
            });
            return;
        }
        PbYTZUtils.onClickZSZY();
    }

    //是不是隐藏交易
    public boolean isHiddenTrade() {
        return mbHiddenTrade;
    }

    /**
     * description 设置合约数据
     */
    private void setStockData() {
        // Starts a fresh record with only code, market and group flag. It classifies the contract
        // from these fields before filling, because fillStockRecord may overwrite the record's
        // GroupFlag while classification uses mGroupFlag.
        mStockRecord = new PbStockRecord();
        mStockRecord.ContractID = mContractID;
        mStockRecord.MarketID = mMarketID;
        mStockRecord.GroupFlag = mGroupFlag;

        determineCurrentPage();
        fillStockRecord();
        // Every contract shown, including each fling switch, is saved to the recent-browse list.
        PbGlobalData.getInstance().saveRecentBrowerContract(mStockRecord);//存储最近浏览的品种
    }

    /**
     * description 根据市场确定当前页面
     */
    private void determineCurrentPage() {
        // Branch order decides the page when several flags are true. Stock options win first, then
        // global index before domestic index; if a contract matched both the global-index and
        // futures tests, the global-index branch would win.
        mbqihuo = PbDataTools.isStockQH(mMarketID, mGroupFlag);
        mbQiQuan = PbDataTools.isStockQiQuan(mMarketID);
        mbgzQiQuan = PbDataTools.isStockGZQiQuan(mMarketID, mGroupFlag);
        mbqhQiQuan = PbDataTools.isStockQHQiQuan(mMarketID, mGroupFlag);
        mbGeGu = PbDataTools.isStockZQ(mMarketID, mGroupFlag);
        mStockBKIndex = PbDataTools.isStockBKIndex(mMarketID, mGroupFlag);
        mbzhishu = PbDataTools.isStockIndex(mMarketID, mGroupFlag);  // 国内指数
        mbGlobalZhiShu = PbDataTools.isGlobalIndex(mMarketID);
        mguijinshu = PbDataTools.isStockGJSXH(mMarketID, mGroupFlag);
        mgoldxh = PbDataTools.isStockSHGoldXH(mMarketID, mGroupFlag);
        mgoldyq = PbDataTools.isStockSHGoldTD(mMarketID, mGroupFlag);
        mxhqh = PbDataTools.isStockCash_QH(mMarketID, mGroupFlag);
        mxhzq = PbDataTools.isStockCash_GuPiao(mMarketID);
        mxianhuo = PbDataTools.isStockXH(mMarketID, mGroupFlag);
        mbwaipan = PbDataTools.isWPMarket(mMarketID);
        mWaihui = PbDataTools.isStockWH(mMarketID, mGroupFlag);
        mVix = PbDataTools.isVix(mMarketID, mGroupFlag);
        // Precious-metal goods, gold spot, gold forward and foreign exchange all share the
        // VIEW_GUIJINSHU page.
        if (mbQiQuan) {
            mCurrentPage = VIEW_GPQIQUAN;//股票期权
        } else if (mbGlobalZhiShu) {
            mCurrentPage = VIEW_WAIPAN;//海外指数
        } else if (mbzhishu) {
            mCurrentPage = VIEW_ZHISHU;//国内指数
        } else if (mVix) {
            mCurrentPage = VIEW_VIX;
        } else if (mguijinshu && !mgoldxh) {
            mCurrentPage = VIEW_GUIJINSHU;//国内贵金属商品
        } else if (mgoldxh) {
            mCurrentPage = VIEW_GUIJINSHU;//国内贵金属现货
        } else if (mgoldyq) {
            mCurrentPage = VIEW_GUIJINSHU;//国内贵金属远期
        } else if (mWaihui) {
            mCurrentPage = VIEW_GUIJINSHU;//国内外汇
        } else if (mxianhuo){
            if (mxhqh || mxhzq) { // 现货期货 现货证券
                mCurrentPage = VIEW_XIANHUO;
            }
        } else if (mbqihuo) {
            mCurrentPage = VIEW_QIHUO;
        } else if (mbqhQiQuan || mbgzQiQuan) {
            mCurrentPage = VIEW_QHQIQUAN;//期货期权和港证权证
        } else if (mbGeGu || mStockBKIndex) {
            mCurrentPage = VIEW_GEGU;//港股类
        } else if (mbwaipan) {
            mCurrentPage = VIEW_WAIPAN;
        } else {
            mCurrentPage = VIEW_QIHUO;//缺省加载期货界面
        }
    }

    /**
     * description 行情数据不存在时，用码表与市场信息填充合约数据
     */
    private void fillStockRecord() {
        // Fills from static tables only when no quote data is cached for the contract. The name
        // table supplies price format, volume unit, names and group data, and the market group
        // supplies trading sessions.
        if (!PbHQDataManager.getInstance().getHQData(mStockRecord, mMarketID, mContractID, mGroupFlag)) {
            PbNameTableItem quoteStockRecord = PbHQDataManager.getInstance().getNameTableItem(mMarketID, mContractID);
            if (quoteStockRecord != null) {
                mStockRecord.PriceDecimal = quoteStockRecord.PriceDecimal;
                mStockRecord.PriceRate = quoteStockRecord.PriceRate;
                mStockRecord.VolUnit = quoteStockRecord.VolUnit;
                mStockRecord.ContractName = quoteStockRecord.ContractName;
                mStockRecord.GroupCode = quoteStockRecord.GroupCode;
                mStockRecord.GroupFlag = quoteStockRecord.GroupFlag;
                mStockRecord.GroupOffset = quoteStockRecord.GroupOffset;
                mStockRecord.ExchContractID = quoteStockRecord.ExchContractID;

                mStockRecord.Multiplier = quoteStockRecord.Multiplier;
            }
            
            // The market code comes from the market info table and the session data from the
            // market group.
            PbGroupInfoRecord marketGroup = PbHQDataManager.getInstance().searchMarketGroupInfo(mStockRecord.MarketID, mStockRecord.ContractID);
            PbMarketInfoRecord marketInfoRecord = PbHQDataManager.getInstance().getMarketInfoByMarket(mStockRecord.MarketID);
            if (null!=marketInfoRecord){
                mStockRecord.MarketCode = marketInfoRecord.Code;
            }

            if (marketGroup != null) {
                mStockRecord.TradeFields = marketGroup.TradeFields;
                // Copies four Start and End session entries; TradeFields is the count that showPop
                // loops over when listing trading hours.
                PbSTD.memcpy(mStockRecord.Start, marketGroup.Start, 4);
                PbSTD.memcpy(mStockRecord.End, marketGroup.End, 4);
                // The market group's flag overwrites the name-table group flag set just above.
                mStockRecord.GroupFlag = marketGroup.Flag;
            } else {
                PbLog.e(TAG, "ERROR: MarketInfo.search failed,marketId=" + mStockRecord.MarketID
                        + ",code=" + mStockRecord.ContractID);
            }
        }
    }

    /**
     * Picks the fragment cache by lastOrientation, so switches during a rotation go to the
     * orientation shown last.
     */
    private void updateFragment(int animalType) {
        if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitFragment(animalType);
        } else {
            updateLandScapeFragment(animalType);
        }
    }

    @Override
    protected void onResume() {
        // Completes a quick-trade login started from this screen and clears the flag in both
        // branches. With a custom login page, loginSuccess is called only if the trade account is
        // online; otherwise it is called unconditionally.
        super.onResume();
        if (PbSdkData.getInstance().isUseCustomLoginPage()) {
            if (PbQuickTradeManager.getInstance().getQuickTradeLogin()) {
                PbQuickTradeManager.getInstance().setQuickTradeLogin(false);
                if (PbTradeAccount.isAccountOnline()) {
                    PbQuickTradeManager.getInstance().loginSuccess(PbQuickTradeManager.getInstance().getLoginType());
                }
            }
        }
        else {
            if (PbQuickTradeManager.getInstance().getQuickTradeLogin()) {
                PbQuickTradeManager.getInstance().setQuickTradeLogin(false);
                PbQuickTradeManager.getInstance().loginSuccess(PbQuickTradeManager.getInstance().getLoginType());
            }
        }
        // Paired with stopSeeingHqForScore in onPause, so only time while the screen is in front
        // is counted.
        PbYuncaifuScoreUtils.getInstance().startSeeingHqForScore();
        // Refreshes the status bar and title every time the screen returns to the front.
        updateHeaderView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PbYuncaifuScoreUtils.getInstance().stopSeeingHqForScore();
    }

    @Override
    protected void onDestroy() {
        // Clears both the local copy and the shared global contract list, then unregisters the
        // receiver and removes the HQ listener added in onPreCreated.
        super.onDestroy();
        if (mStockArray!=null){
            mStockArray.clear();
            PbGlobalData.getInstance().mCurrentStockArray.clear();
        }
        if (mLineTrade!=null){
            mLineTrade.removeCallbacks(null);
        }
        if (mQuickTrade!=null){
            mQuickTrade.removeCallbacks(null);
        }
        if (null != mBroadcastReceiver) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        PbHQController.getInstance().removeHQListener(this);
    }

    private void updateHeaderView() {
        updateStatusBar();
        updateTitleBar();
    }

    private void updateStatusBar() {
        // Landscape makes the status bar translucent; portrait tints it with theme colour c_24_6.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSystemBarEngine.setStatusBarTranslucentOrNot(true,null, false);
        }else{
            PbThemeManager.getInstance().fitSystemBarBackColor(this);
            mSystemBarEngine.setDetailStatusBarTint(PbThemeManager.getInstance().getColorById("c_24_6"));
        }
    }

    /**
     * The first load always uses the portrait cache. lastOrientation starts as portrait, so this
     * first turnToFragment sees no rotation unless the screen already is in landscape.
     */
    private void loadFragment() {
        updatePortraitFragment(TYPE_NO_ANIMAL);
    }

    private void suitLandScape() {
        // Landscape goes full screen, hides the title bar, pads the left by the notch width when
        // needed and closes the notice popup.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // With the title bar GONE, updateTitleBar returns early, so title refreshes stop in
        // landscape.
        mHeadViewBcg.setVisibility(View.GONE);
        if (NotchUtils.shouldProcessNotch(this)) {
            mOffsetView.setVisibility(View.VISIBLE);
            mOffsetView.setLayoutParams(new RelativeLayout.LayoutParams(NotchUtils.offsetForNotch, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            mOffsetView.setVisibility(View.GONE);
        }
        closePop();
    }

    private void suitPortrait() {
        // Reverses suitLandScape: clears full screen, shows the title bar, cancels notch handling
        // and resets the content's left margin to zero.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mHeadViewBcg.setVisibility(View.VISIBLE);
        NotchUtils.cancelProcessNotch(this);
        FrameLayout contentLayout = findViewById(R.id.framelayout_detail_activity);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.leftMargin = 0;
        contentLayout.setLayoutParams(lp);
        mOffsetView.setVisibility(View.GONE);
    }

    /**
     * 当横竖屏切换时，必须切换fragment：竖屏fragment 或 横屏fragment
     */
    private void switchFragmentOnOrientationChanged() {
        // Swaps fragments only when the live orientation differs from lastOrientation.
        // lastOrientation is updated after the swap so turnToFragment still sees the change and
        // uses mSwitchOriBundle.
        int ori = getResources().getConfiguration().orientation;
        if (ori != lastOrientation) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                suitLandScape();
                updateLandScapeFragment(TYPE_NO_ANIMAL);
                // The drawer is locked closed in landscape and unlocked on return to portrait.
                lockedCloseSettingMenu();
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                suitPortrait();
                updatePortraitFragment(TYPE_NO_ANIMAL);
                unlockedSettingMenu();//竖屏时可以选择隐藏或展示setting按钮，所以此方法最后处理
            }
        }
        lastOrientation = ori;
    }

    /**
     * Builds the vertical-fling detector: an up fling shows the next contract and a down fling the
     * previous one. Switching is allowed only with more than one contract, the drawer closed and
     * the fragment agreeing, and not inside the contract list strip.
     */
    public void setFlingListener() {
        final PbOptionChangeGestureListener optionListener = new PbOptionChangeGestureListener();
        optionListener.setVerticalChangeListener(new PbOptionChangeGestureListener.VerticalChange() {
            @Override
            public void onUp() {
                PbLog.d("PbGesture", " fragment fling up");
                showNextContractOnSameOri();
            }

            @Override
            public void onDown() {
                PbLog.d("PbGesture", " fragment fling down ");
                showPreviousContractOnSameOri();
            }

            @Override
            public boolean enableChange() {
                // With 0 or 1 contracts there is nothing to switch to.
                if (mStockArray == null || mStockArray.size() <= 1) {
                    return false;
                }
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    return false;
                }
                if (mCurrentFragment instanceof PbHQDetailBaseFragment) {
                    // 如果禁止了上下滑动,手势事件和touch事件都 不起作用
                    return ((PbHQDetailBaseFragment) mCurrentFragment).isContractChangeable();
                }
                return true;
            }

            @Override
            public Rect[] getDisableChangeRect() {
                // While the contract list is shown, a strip 140 dp wide at the left and the full
                // screen height is excluded from fling switching; at a density of 3 it is 420 px
                // wide.
                if (mContractListView != null && mContractListView.isShow()) {
                    int width = PbViewTools.dip2px(PbGlobalData.getInstance().getContext(), 140.0F);
                    Rect rect = new Rect();
                    rect.set(0, 0, width, PbViewTools.getScreenSize(PbGlobalData.getInstance().getContext()).heightPixels);
                    return new Rect[]{rect};
                }
                return null;
            }
        });
        mGestureDetector = new GestureDetector(this, optionListener);

        touchListener = new MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
    }
    MyOnTouchListener touchListener;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event is fed to the fling detector and the external listener before normal
        // dispatch. Their return values are ignored, so child views still receive every event.
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        if (mTouchListener != null) {
            mTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Touch hook for views that need every activity touch event; the return value is not used by
     * dispatchTouchEvent.
     */
    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * Only one external listener is kept; a later call replaces the earlier one, and null stops
     * forwarding.
     */
    public void setTouchListener(MyOnTouchListener listener) {
        this.mTouchListener = listener;
    }

    /**
     * Delegates to mGuidePopShowFlags, which turnToFragment updates with the orientation on every
     * fragment change.
     */
    public boolean needShowGuidePop(boolean condition)
    {
        return mGuidePopShowFlags.getNeedShowGuidePopFlag(condition);
    }

    /**
     * description 横竖屏使用独立的fragment
     */
    private void initPortClassArray() {
        // Portrait fragment class for each page key, instantiated by reflection in
        // updatePortraitFragment, so each class needs a public no-argument constructor.
        mPortClassArray.put(VIEW_QIHUO, PbQiHuoPortDetailFragment.class);
        mPortClassArray.put(VIEW_QHQIQUAN, PbQHQiQuanPortDetailFragment.class);
        mPortClassArray.put(VIEW_GPQIQUAN, PbGPQiQuanPortDetailFragment.class);
        // VIEW_GZQIQUAN and VIEW_QHQIQUAN map to the same fragment class.
        mPortClassArray.put(VIEW_GZQIQUAN, PbQHQiQuanPortDetailFragment.class);
        mPortClassArray.put(VIEW_XIANHUO, PbXianHuoPortDetailFragment.class);
        mPortClassArray.put(VIEW_WAIPAN, PbWaiPanPortDetailFragment.class);
        mPortClassArray.put(VIEW_GEGU, PbGeGuPortDetailFragment.class);
        mPortClassArray.put(VIEW_ZHISHU, PbZhiShuPortDetailFragment.class);
        mPortClassArray.put(VIEW_VIX, PbVixPortDetailFragment.class);
        mPortClassArray.put(VIEW_GUIJINSHU, PbGuiJinShuPortDetailFragment.class);
    }

    private void updatePortraitFragment(int animalType) {
        // Reuses the cached fragment for mCurrentPage or creates one by reflection and caches it.
        // newOne tells the fragment whether it starts from scratch; if creation fails, nothing is
        // shown and the current fragment stays.
        boolean newOne = false;
        PbHQDetailComFragment fragment = null;
        Object savedFragment = mPortFragments.get(mCurrentPage);
        if (savedFragment == null) {
            try {
                fragment =(PbHQDetailComFragment) mPortClassArray.get(mCurrentPage).newInstance();
                mPortFragments.put(mCurrentPage, fragment);
                newOne = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            fragment = (PbHQDetailComFragment) savedFragment;
        }

        if (fragment == null) {
            return;
        }
        turnToFragment(fragment,newOne,animalType);
    }

    private void initLandClassArray() {
        // Landscape classes use the same keys as the portrait array; both arrays must cover every
        // page determineCurrentPage can return.
        mLandClassArray.put(VIEW_QIHUO, PbQiHuoLandDetailFragment.class);
        mLandClassArray.put(VIEW_QHQIQUAN, PbQHQiQuanLandDetailFragment.class);
        mLandClassArray.put(VIEW_GPQIQUAN, PbGPQiQuanLandDetailFragment.class);
        mLandClassArray.put(VIEW_GZQIQUAN, PbQHQiQuanLandDetailFragment.class);
        mLandClassArray.put(VIEW_XIANHUO, PbXianHuoLandDetailFragment.class);
        mLandClassArray.put(VIEW_WAIPAN, PbWaiPanLandDetailFragment.class);
        mLandClassArray.put(VIEW_GEGU, PbGeGuLandDetailFragment.class);
        mLandClassArray.put(VIEW_ZHISHU, PbZhiShuLandDetailFragment.class);
        mLandClassArray.put(VIEW_VIX, PbVixLandDetailFragment.class);
        mLandClassArray.put(VIEW_GUIJINSHU, PbGuiJinShuLandDetailFragment.class);
    }


    /**
     * description 横屏fragment的加载
     */
    private void updateLandScapeFragment(int animalType) {
        // Same lazy create-and-cache as updatePortraitFragment, over the landscape cache, with
        // creation failures also logged.
        boolean newOne = false;
        Object savedFragment = mLandFragments.get(mCurrentPage); // 横屏使用独立的fragment
        PbHQDetailComFragment fragment = null;
        if (savedFragment == null) {
            try {
                fragment = (PbHQDetailComFragment) mLandClassArray.get(mCurrentPage).newInstance();
                mLandFragments.put(mCurrentPage, fragment);
                newOne = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                PbLog.e(TAG, e.toString());
            } catch (InstantiationException e) {
                e.printStackTrace();
                PbLog.e(TAG, e.toString());
            }
        } else {
            fragment = (PbHQDetailComFragment) savedFragment;
        }

        if (fragment == null) {
            return;
        }
        turnToFragment(fragment,newOne,animalType);
    }

    /**
     * desc fragment切换与渲染动画
     **/
    private void turnToFragment(PbHQDetailComFragment fragment, boolean newOne, int animalType) {
        // Passes a Bundle to the target fragment, sets the record on it, and then either switches
        // to it or refreshes it in place. The Bundle chosen depends on whether the fragment is the
        // first, the same as now, or a different one.
        boolean isSwitchOri = false;
        int orientation = getResources().getConfiguration().orientation;
        // lastOrientation has not been updated yet during a rotation, so a mismatch here marks
        // this call as a rotation swap.
        if (orientation != lastOrientation) {
            isSwitchOri = true;
        }
        mGuidePopShowFlags.updateNeedShowGuidePopFlag(orientation, isSwitchOri);

        Bundle targetState;
        // The first fragment gets a fresh default Bundle, which also becomes both saved Bundles.
        if (mCurrentFragment == null) {
            targetState = createDefIntent();
            fragment.setArguments(targetState);//绑定新Bundle
            fragment.updateStockData(mStockRecord);//设置主合约
            turnToFragment(mCurrentFragment, fragment, R.id.framelayout_detail_activity, null);//切换到新页面
        } else if (mCurrentFragment == fragment){
            targetState = mStockChangeBundle;
            fragment.setArguments(targetState);//绑定新Bundle
            fragment.updateStockData(mStockRecord);//设置主合约
            fragment.updateBundleInSameFragment(targetState);
            fragment.clearAllDetailScreen();
            fragment.updateView();
        } else {
            // A different fragment takes mSwitchOriBundle after a rotation and mStockChangeBundle
            // after a contract switch; the animation type is written into that Bundle.
            targetState = isSwitchOri ?  mSwitchOriBundle : mStockChangeBundle;
            if (targetState == null) {  //首次切换时，targetState为空
                targetState = createDefIntent();
            }
            targetState.putInt(INTENT_FRAGMENT_ANIMAL_TYPE, animalType);
            fragment.setArguments(targetState);//绑定新Bundle
            fragment.updateStockData(mStockRecord);//设置主合约
            turnToFragment(mCurrentFragment, fragment, R.id.framelayout_detail_activity, null);//切换到新页面
            // Called after the switch so the new fragment can restore the view state carried in
            // the Bundle; newOne tells it whether it was just created.
            fragment.updateViewFromPrevious(targetState, newOne);
        }

        // Rotation swaps skip the contract-switch animation.
        if (!isSwitchOri) {
            fragment.startSwitchAnimal(animalType);
        }
    }

    /*
     * 更新标题栏view
     */
    private void updateTitleBar() {
        // Returns early while the title bar is hidden, which is the case in landscape. Otherwise
        // it resets the name and subtitle, then lets the contract type pick the background and
        // subtitle builder.
        if (mHeadViewBcg == null) {
            return;
        }
        if (mHeadViewBcg.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mAddSelf != null) {
            mAddSelf.refreshData(mStockRecord, mOwner, mReceiver);
        }
        // Field 22 of the record supplies the title text here and in every subtitle builder.
        String titleText = PbViewTools.getStringByFieldID(mStockRecord, 22);
        mTvName.setText(titleText);
        mLlSubTitleQiHuo.setVisibility(View.GONE);
        mTvSubCode.setText("");
        mTvSubMain.setText("");
        mTvSubExchange.setText("");
        mTvTradeInOut.setVisibility(View.GONE);
        mTvTradeInOut.setText("");

        // Futures and futures options colour the whole title background from the record through
        // getColorByFieldBcgMiddle with field 5. The other types use the fixed style from
        // setTitleViewColors.
        if (mbqihuo) {
            mHeadViewBcg.setBackgroundColor(PbViewTools.getColorByFieldBcgMiddle(mStockRecord, 5));
            updateQhSubTitle();
        } else if (mbqhQiQuan  //期货期权 港证权证 底部均为红、绿、灰（与主合约同）
                || mbgzQiQuan) {
            mHeadViewBcg.setBackgroundColor(PbViewTools.getColorByFieldBcgMiddle(mStockRecord, 5));
            updateQhqqSubTiltle();
        } else if (mbQiQuan) {//股票期权
            // Stock options re-render the name through getOptionColorfulName after the style is
            // applied.
            setTitleViewColors(mMiddleViewStyle);
            titleText = PbViewTools.getStringByFieldID(mStockRecord, 22);
            mTvName.setText(PbViewTools.getOptionColorfulName(titleText));
            updateGpqqSubTitle();
        } else if (mbGeGu) {
            setTitleViewColors(mMiddleViewStyle);
            updateGeGuSubTitle();
        } else if (mbzhishu) {
            setTitleViewColors(mMiddleViewStyle);
            updateZhiShuTitle();
        } else {// 其它
            setTitleViewColors(mMiddleViewStyle);
            updateOhterSubTitle();
        }
        //弹框背景色
        if (null != ll_total_pop_view && ll_total_pop_view.getVisibility() == View.VISIBLE) {
            ll_dialog_top.setBackgroundColor(PbViewTools.getColorByFieldBcgMiddle(mStockRecord, 5));
        }

    }

    /**
     * description 非期货, (曲线副标题)
     **/
    private void updateOhterSubTitle() {
        // Shows "name|tags" with the tags from extended-info fields 505 to 507, and a right
        // subtitle of trading state, date and time. The exchange code, subtitle parts and futures
        // banners are hidden.
        if (mStockRecord == null) {
            return;
        }
        // The extended-info lookup runs only while no record is cached, so later refreshes reuse
        // the first successful result.
        if (null == mStockBaseInfoExRecord) {   // 副标题中，获取额外信息
            PbStockBaseInfoExRecord exRecord = new PbStockBaseInfoExRecord();
            if (PbHQDataManager.getInstance().getStockExBaseInfo(exRecord, mStockRecord.MarketID, mStockRecord.ContractID)) {
                mStockBaseInfoExRecord = exRecord;
            }
        }
        mLlSubTitleQiHuo.setVisibility(View.VISIBLE);
        String exchContractID;
        if (!TextUtils.isEmpty(mStockRecord.ExchContractID)) {
            exchContractID = mStockRecord.ExchContractID;
        } else {
            exchContractID = mStockRecord.ContractID;
        }
        String tagName = PbViewTools.getStringExByFieldID(mStockRecord, mStockBaseInfoExRecord, 505)
                + PbViewTools.getStringExByFieldID(mStockRecord, mStockBaseInfoExRecord, 506)
                + PbViewTools.getStringExByFieldID(mStockRecord, mStockBaseInfoExRecord, 507);

        String title = PbViewTools.getStringByFieldID(mStockRecord, 22);
        // The "|" is needed: convertStringStyle colours text before it, the bar itself and text
        // after it separately.
        String titleMsg = title + "|" + tagName;//"沪指|融资融券"
        mTvName.setText(convertStringStyle(titleMsg, "c_1_18","c_1_2","|"));

        // （副标题右） 状况 - 时间
        String subStr = "";
        // nUpdateDate is read as YYYYMMDD: for a value ending in 0905, month is 9 and day 5,
        // giving "09-05".
        int dateMonth = (mStockRecord.HQRecord.nUpdateDate / 100) % 100;
        int dateDay = mStockRecord.HQRecord.nUpdateDate % 100;
        subStr = dateMonth >= 10 ? subStr + dateMonth : subStr + "0" + dateMonth;
        subStr = dateDay >= 10 ? subStr + "-" + dateDay : subStr + "-" + "0" + dateDay;

        String timeStamp = "";
        // nUpdateTime is read as HHMMSS followed by three more digits: 93005000 gives hour 9,
        // minute 30 and second 5, shown as "09:30:05".
        int hour = mStockRecord.HQRecord.nUpdateTime / 10000000;
        int minute = mStockRecord.HQRecord.nUpdateTime / 100000 % 100;
        int second = mStockRecord.HQRecord.nUpdateTime / 1000 % 100;
        timeStamp = hour >= 10 ? timeStamp + hour : timeStamp + "0" + hour;
        timeStamp = minute >= 10 ? timeStamp + ":" + minute : timeStamp + ":0" + minute;
        timeStamp = second >= 10 ? timeStamp + ":" + second : timeStamp + ":0" + second;

        // TradingStatus is formatted as a single character and looked up as a state label. A
        // non-empty label is prefixed with no separator, giving label + "09-05  09:30:05".
        String tradeState = PbHQConfigJson.getInstance().getTradeStatus(String.format("%c", mStockRecord.HQRecord.TradingStatus));
        if (null != tradeState && !tradeState.isEmpty()) {
            subStr = tradeState + subStr + "  " + timeStamp;
        } else {
            subStr = subStr + "  " + timeStamp;
        }

        mTvSubCode.setText(subStr);
        mTvSubCode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));

        mTvSubMain.setVisibility(View.GONE);
        mTvSubExchange.setVisibility(View.GONE);
        mRlSpecial.setVisibility(View.GONE);
        mRlTemporary.setVisibility(View.GONE);
        mTvClosed.setVisibility(View.GONE);
    }

    /**
     * description 沪指、深指 等等，副标题
     **/
    private void updateZhiShuTitle() {
        // Same layout as updateOhterSubTitle, but the name includes the exchange code in brackets,
        // for example "name(code)|tags".
        if (mStockRecord == null) {
            return;
        }
        if (null == mStockBaseInfoExRecord) {   // 副标题中，获取额外信息
            PbStockBaseInfoExRecord exRecord = new PbStockBaseInfoExRecord();
            if (PbHQDataManager.getInstance().getStockExBaseInfo(exRecord, mStockRecord.MarketID, mStockRecord.ContractID)) {
                mStockBaseInfoExRecord = exRecord;
            }
        }

        mLlSubTitleQiHuo.setVisibility(View.VISIBLE);

        String exchContractID;
        if (!TextUtils.isEmpty(mStockRecord.ExchContractID)) {
            exchContractID = mStockRecord.ExchContractID;
        } else {
            exchContractID = mStockRecord.ContractID;
        }

        String tagName = PbViewTools.getStringExByFieldID(mStockRecord, mStockBaseInfoExRecord, 505)
                + PbViewTools.getStringExByFieldID(mStockRecord, mStockBaseInfoExRecord, 506)
                + PbViewTools.getStringExByFieldID(mStockRecord, mStockBaseInfoExRecord, 507);

        String title = PbViewTools.getStringByFieldID(mStockRecord, 22)+ "(" + exchContractID + ")";
        String titleMsg = title + "|" + tagName;//"深证成指（399001）|融资融券"
        mTvName.setText(convertStringStyle(titleMsg, "c_1_18", "c_1_2", "|"));


        mLlSubTitleQiHuo.setVisibility(View.VISIBLE);
        // （副标题右） 状况 - 时间
        String subStr = "";
        int dateMonth = (mStockRecord.HQRecord.nUpdateDate / 100) % 100;
        int dateDay = mStockRecord.HQRecord.nUpdateDate % 100;
        subStr = dateMonth >= 10 ? subStr + dateMonth : subStr + "0" + dateMonth;
        subStr = dateDay >= 10 ? subStr + "-" + dateDay : subStr + "-" + "0" + dateDay;

        String timeStamp = "";

        int hour = mStockRecord.HQRecord.nUpdateTime / 10000000;
        int minute = mStockRecord.HQRecord.nUpdateTime / 100000 % 100;
        int second = mStockRecord.HQRecord.nUpdateTime / 1000 % 100;
        timeStamp = hour >= 10 ? timeStamp + hour : timeStamp + "0" + hour;
        timeStamp = minute >= 10 ? timeStamp + ":" + minute : timeStamp + ":0" + minute;
        timeStamp = second >= 10 ? timeStamp + ":" + second : timeStamp + ":0" + second;

        String tradeState = PbHQConfigJson.getInstance().getTradeStatus(String.format("%c", mStockRecord.HQRecord.TradingStatus));
        if (null != tradeState && !tradeState.isEmpty()) {
            subStr = tradeState + subStr + "  " + timeStamp;
        } else {
            subStr = subStr + "  " + timeStamp;
        }

        mTvSubCode.setText(subStr);
        mTvSubCode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        mTvSubMain.setVisibility(View.GONE);
        mTvSubExchange.setVisibility(View.GONE);
        mRlSpecial.setVisibility(View.GONE);
        mRlTemporary.setVisibility(View.GONE);
        mTvClosed.setVisibility(View.GONE);
    }

    /**
     * description k线  品种二级板块
     **/
    private void updateSubName(PbStockBaseInfoExRecord stockBaseInfoExRecord) {
        // Builds "name(code)|tags" for stocks. It also rebuilds kcTip with a plain description for
        // each tag that is present, which the name click shows in a dialog.
        mLlSubTitleQiHuo.setVisibility(View.VISIBLE);//沪深京在这里

        String exchContractID;
        if (!TextUtils.isEmpty(mStockRecord.ExchContractID)) {
            exchContractID = mStockRecord.ExchContractID;
        } else {
            exchContractID = mStockRecord.ContractID;
        }
        
        String mTagName1 = PbViewTools.getStringExByFieldID(mStockRecord, stockBaseInfoExRecord, 505);
           String mTagName2 = PbViewTools.getStringExByFieldID(mStockRecord, stockBaseInfoExRecord, 506);
           String mTagName3 = PbViewTools.getStringExByFieldID(mStockRecord, stockBaseInfoExRecord, 507);
           String mTagName5 = "";//"（科创创新层）"

           // The growth-tier tag is added only when isKcs accepts the extended record.
           if (null != stockBaseInfoExRecord) {
               if (PbViewTools.isKcs(stockBaseInfoExRecord)) {
                   String tag = PbViewTools.getCZCTittle(stockBaseInfoExRecord);
                   mTagName5 = tag ;
               }
           }

        // Cleared first so tips from the previous contract do not carry over.
        kcTip.clear();
        if (!TextUtils.isEmpty(mTagName1)) {
            kcTip.add("可融资融券");
        }
        if (!TextUtils.isEmpty(mTagName2)) {
            kcTip.add("科创板");
        }
        if (!TextUtils.isEmpty(mTagName3)) {
            kcTip.add("注册制");
        }
        // Only the tags "成" and "成1" get a description; any other growth-tier tag is still shown
        // in the title but adds no tip.
        if (!TextUtils.isEmpty(mTagName5)) {
            if (TextUtils.equals(mTagName5,"成")){
                kcTip.add("新注册科创成长层股票");
            }else if (TextUtils.equals(mTagName5,"成1")){
                kcTip.add("存量科创成长层股票");
            }
        }
        // Example: with only the first and third tags present, tagName is those two strings joined
        // with no separator, and kcTip holds two entries.
        String tagName = mTagName1 + mTagName2 + mTagName3 + mTagName5;
        String title = PbViewTools.getStringByFieldID(mStockRecord, 22)+ "(" + exchContractID + ")";
        String titleMsg = title + "|" + tagName;//"深证成指（399001）|融资融券"
        mTvName.setText(convertStringStyle(titleMsg, "c_1_18", "c_1_2", "|"));

    }

    /**
     * description ,(曲线副标题)
     **/
    private void updateGeGuSubTitle() {
        // Looks up extended info on every call and caches it on success. On failure it still
        // builds the title from the empty record, then writes the same state, date and time
        // subtitle as the other builders.
        if (mStockRecord == null) {
            return;
        }
        PbStockBaseInfoExRecord stockBaseInfoExRecord = new PbStockBaseInfoExRecord();
        if (PbHQDataManager.getInstance().getStockExBaseInfo(stockBaseInfoExRecord, mStockRecord.MarketID, mStockRecord.ContractID)) {
            mStockBaseInfoExRecord = stockBaseInfoExRecord;
            updateSubName(stockBaseInfoExRecord);
        } else {
            updateSubName(stockBaseInfoExRecord);
        }

        // （副标题右） 状况 - 时间
        String subStr = "";
        int dateMonth = (mStockRecord.HQRecord.nUpdateDate / 100) % 100;
        int dateDay = mStockRecord.HQRecord.nUpdateDate % 100;
        subStr = dateMonth >= 10 ? subStr + dateMonth : subStr + "0" + dateMonth;
        subStr = dateDay >= 10 ? subStr + "-" + dateDay : subStr + "-" + "0" + dateDay;

        String timeStamp = "";
        int hour = mStockRecord.HQRecord.nUpdateTime / 10000000;
        int minute = mStockRecord.HQRecord.nUpdateTime / 100000 % 100;
        int second = mStockRecord.HQRecord.nUpdateTime / 1000 % 100;
        timeStamp = hour >= 10 ? timeStamp + hour : timeStamp + "0" + hour;
        timeStamp = minute >= 10 ? timeStamp + ":" + minute : timeStamp + ":0" + minute;
        timeStamp = second >= 10 ? timeStamp + ":" + second : timeStamp + ":0" + second;

        String tradeState = PbHQConfigJson.getInstance().getTradeStatus(String.format("%c", mStockRecord.HQRecord.TradingStatus));
        if (null != tradeState && !tradeState.isEmpty()) {
            subStr = tradeState + subStr + "  " + timeStamp;
        } else {
            subStr = subStr + "  " + timeStamp;
        }
        mTvSubCode.setText(subStr);
        mTvSubCode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        mTvSubMain.setVisibility(View.GONE);
        mTvSubExchange.setVisibility(View.GONE);
        mRlSpecial.setVisibility(View.GONE);
        mRlTemporary.setVisibility(View.GONE);
        mTvClosed.setVisibility(View.GONE);
    }

    /**
     * description 获取股票期权的副标题
     **/
    private void updateGpqqSubTitle() {
        // Requires the option record and the second record; without either, the previous subtitle
        // text stays cleared. The date-time-state text plus the days to expiry goes into the lower
        // name line.
        if (mStockRecord == null || mStockRecord.OptionRecord == null || mQQBiaoDiRecord == null) {
            return;
        }

        // （副标题右） 状况 - 时间
        String subStr = "";
        int dateMonth = (mStockRecord.HQRecord.nUpdateDate / 100) % 100;
        int dateDay = mStockRecord.HQRecord.nUpdateDate % 100;
        subStr = dateMonth >= 10 ? subStr + dateMonth : subStr + "0" + dateMonth;
        subStr = dateDay >= 10 ? subStr + "-" + dateDay : subStr + "-" + "0" + dateDay;

        String timeStamp = "";
        int hour = mStockRecord.HQRecord.nUpdateTime / 10000000;
        int minute = mStockRecord.HQRecord.nUpdateTime / 100000 % 100;
        int second = mStockRecord.HQRecord.nUpdateTime / 1000 % 100;
        timeStamp = hour >= 10 ? timeStamp + hour : timeStamp + "0" + hour;
        timeStamp = minute >= 10 ? timeStamp + ":" + minute : timeStamp + ":0" + minute;
        timeStamp = second >= 10 ? timeStamp + ":" + second : timeStamp + ":0" + second;

        String tradeState = PbHQConfigJson.getInstance().getTradeStatus(String.format("%c", mStockRecord.HQRecord.TradingStatus));
        if (null != tradeState && !tradeState.isEmpty()) {
            subStr = tradeState + subStr + "  " + timeStamp;
        } else {
            subStr = subStr + "  " + timeStamp;
        }

        // Days from the market trade date to the strike date; 12 days gives the text ending in
        // "(剩余12天)".
        int days = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance().getMarketTradeDate(mStockRecord.MarketID),
                mStockRecord.OptionRecord.StrikeDate);

        String biaodiTail = String.format("%s(剩余%d天)", subStr, days);
        // A strike date of 0 or less shows "--" instead of a day count.
        if (mStockRecord.OptionRecord.StrikeDate <= 0) {
            biaodiTail = String.format("%s(剩余--天)", subStr);
        }
        if (!TextUtils.isEmpty(biaodiTail)) {
            mTvTradeInOut.setText(biaodiTail);
            mTvTradeInOut.setVisibility(View.VISIBLE);
            mTvTradeInOut.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        }
    }

    /**
     * Shows the exchange code, or the contract code when it is empty, and hides the other subtitle
     * parts and banners.
     */
    private void updateOtherSubTitle() {
        if (mStockRecord == null) {
            return;
        }

        mLlSubTitleQiHuo.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mStockRecord.ExchContractID)) {
            mTvSubCode.setText(mStockRecord.ExchContractID);
        } else {
            mTvSubCode.setText(mStockRecord.ContractID);
        }

        mTvSubMain.setVisibility(View.GONE);
        mTvSubExchange.setVisibility(View.GONE);
        mRlSpecial.setVisibility(View.GONE);
        mRlTemporary.setVisibility(View.GONE);
        mTvClosed.setVisibility(View.GONE);
    }

    /**
     * 主力合约更新合约代码
     */
    public void updateMainContractSubCode(PbCodeInfo mainCode) {
        // Replaces the subtitle code with "(name)" of the main contract; a null code or empty name
        // leaves it unchanged.
        if (mainCode != null && !TextUtils.isEmpty(mainCode.ContractName)) {
            mTvSubCode.setText("(" + mainCode.ContractName + ")");
        }
    }

    /**
     * 期货副标题更新
     */
    private void updateQhSubTitle() {
        // Shows the exchange code, a main or secondary-main mark, and the exchange name, then
        // applies the closed-market and notice banners through contractState.
        if (mStockRecord == null) {
            return;
        }
        mLlSubTitleQiHuo.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mStockRecord.ExchContractID)) {
            mTvSubCode.setText(mStockRecord.ExchContractID);
        } else {
            mTvSubCode.setText(mStockRecord.ContractID);
        }

        // A flag of 1 shows the MAIN string, 2 the MAIN_CI string, and any other value hides the
        // mark.
        int reZhuli = PbDataTools.getStockZhlyFlag(mStockRecord.MarketID, mStockRecord.ContractID, mStockRecord.GroupFlag);
        if (reZhuli == 1) {
            mTvSubMain.setText(getString(R.string.IDS_HQ_DETAIL_MAIN));
            mTvSubMain.setVisibility(View.VISIBLE);
        } else if (reZhuli == 2) {
            mTvSubMain.setText(getString(R.string.IDS_HQ_DETAIL_MAIN_CI));
            mTvSubMain.setVisibility(View.VISIBLE);
        } else {
            mTvSubMain.setVisibility(View.GONE);
        }

        //显示交易所
        ArrayList<PbCUserMarket> list = PbFuturesConfigBean.getInstance().getSettingList();
        String exchangeName = null;
        if (list != null) {
            for (PbCUserMarket cUserMarket : list) {
                if (cUserMarket.getMarketIdList() != null) {
                    // 获取市场id
                    if (cUserMarket.getMarketIdList().contains(String.valueOf(mStockRecord.MarketID)) && !cUserMarket.mIds.equals(String.valueOf(812))) {
                        exchangeName = cUserMarket.mName;
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(exchangeName)) {
            mTvSubExchange.setText(exchangeName);
            mTvSubExchange.setVisibility(View.VISIBLE);
        } else {
            mTvSubExchange.setVisibility(View.GONE);
        }

        contractState();

    }

    /**
     * description 判断当前品种的状态，显示对应的布局
     **/
    private void contractState() {
        // A contract state of 0 shows the closed layout; any other value shows the open layout.
        int state = PbHQController.getInstance().GetContractState(mStockRecord.MarketID, mStockRecord.ContractID);
        if (state == 0) {//收盘
            showClosedMarket();

        } else {//开市
            deleteClosedMarket();
        }
    }

    /**
     * Futures only. The closed label is made visible before the banners are recomputed, which
     * makes both banners hide, and an open popup is rebuilt with trading hours.
     */
    public void showClosedMarket() {
        if (!mbqihuo) {
            return;
        }
        mTvClosed.setVisibility(View.VISIBLE);
        setTemporaryVisible();
        setSpecialVisible(PbDataTools.getStrWithNoSpecial(mStockRecord.ExchContractID));
        if (null != ll_total_pop_view && ll_total_pop_view.getVisibility() == View.VISIBLE) {
            showPop();
        }
    }

    /**
     * Futures only. The closed label is hidden before the banners are recomputed so they can
     * appear again. An open popup is kept and rebuilt only if a banner is now visible; otherwise
     * it is closed.
     */
    public void deleteClosedMarket() {
        if (!mbqihuo) {
            return;
        }
        mTvClosed.setVisibility(View.GONE);
        setTemporaryVisible();
        setSpecialVisible(PbDataTools.getStrWithNoSpecial(mStockRecord.ExchContractID));

        if (null != ll_total_pop_view && ll_total_pop_view.getVisibility() == View.VISIBLE && (mRlTemporary.getVisibility() == View.VISIBLE || mRlSpecial.getVisibility() == View.VISIBLE)) {
            showPop();
        } else {
            closePop();
        }
    }


    /**
     * Resets the near-expiry banner, then shows it only when the closed label is hidden and the
     * contract has a last-holding date. If base info is not cached yet, it requests it and leaves
     * the banner hidden.
     */
    public void setTemporaryVisible() {
        temporaryFlag = "";
        mRlTemporary.setVisibility(View.GONE);
        PbFutureBaseInfoRecord futureInfo = new PbFutureBaseInfoRecord();
        // The request result is not awaited here; the banner is set on a later call once the info
        // is cached.
        if (!PbHQDataManager.getInstance().getFutureBaseInfo(futureInfo, mStockRecord.MarketID, mStockRecord.ContractID)) {   // 如果未下载 后台刷新
            PbCodeInfo codeInfo = new PbCodeInfo(mStockRecord.MarketID, mStockRecord.ContractID);
            PbHQDataManager.getInstance().requestFutureBaseInfo(codeInfo);
        } else {
            if(mTvClosed.getVisibility() != View.VISIBLE && futureInfo.OiExpireDate != 0) {
                // 市场交易日到最后持仓日的天数
                int days = PbViewTools.getDaysDruationFromToday2(PbHQDataManager.getInstance().getMarketTradeDate(mStockRecord.MarketID),
                        futureInfo.OiExpireDate);
                // Example with a configured threshold of 5: 3 days left shows "toPosition", -1
                // (already past) shows "toDelivery", and 10 days hides the banner.
                if (days >= 0 && days <= PbCommonConfigJson.getInstance().getholdEndExpireDate()) {
                    mRlTemporary.setVisibility(View.VISIBLE);
                    temporaryFlag = "toPosition";
                } else if (days < 0) {
                    mRlTemporary.setVisibility(View.VISIBLE);
                    temporaryFlag = "toDelivery";
                } else {
                    mRlTemporary.setVisibility(View.GONE);
                    temporaryFlag = "";
                }
            }else {
                mRlTemporary.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden while the market is closed. Otherwise the banner shows when the breed code matches an
     * entry of the special-variety list, ignoring case; with no list, the banner keeps its
     * visibility.
     */
    private void setSpecialVisible(String exchContractID) {
        if (mTvClosed.getVisibility() == View.VISIBLE) {
            mRlSpecial.setVisibility(View.GONE);
            specialFlag = false;
            return;
        }
        JSONArray jsonArray = PbGlobalData.getInstance().getSpecialVariety();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                String breedCode = (String) jsonArray.get(i);
                // The loop stops at the first match. Each mismatched entry before it sets the
                // banner GONE and the flag false.
                if (breedCode.equalsIgnoreCase(exchContractID)) {
                    mRlSpecial.setVisibility(View.VISIBLE);
                    specialFlag = true;
                    return;
                } else {
                    mRlSpecial.setVisibility(View.GONE);
                    specialFlag = false;
                }
            }
        }
    }

    /**
     * description 更新期货期权副标题
     **/
    private void updateQhqqSubTiltle() {
        // Needs both the option record and the second record. It shows the value from field 308
        // followed by the expiry text and the days left, with "--" when the strike date is 0 or
        // less.
        if (mStockRecord == null || mStockRecord.OptionRecord == null || mQQBiaoDiRecord == null) {
            return;
        }
        
        int days = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance().getMarketTradeDate(mStockRecord.MarketID),
                mStockRecord.OptionRecord.StrikeDate);
        String biaodiTail = String.format("%s到期(剩余%d天)", PbViewTools.getStringByFieldID(mStockRecord, 308, mQQBiaoDiRecord), days);
        if (mStockRecord.OptionRecord.StrikeDate <= 0) {
             biaodiTail = String.format("%s到期(剩余--天)",  PbViewTools.getStringByFieldID(mStockRecord, 308, mQQBiaoDiRecord));

        }
        if (!TextUtils.isEmpty(biaodiTail)) {
            mTvTradeInOut.setText(biaodiTail);
            mTvTradeInOut.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The back area defers to the fragment when it handles title icons and otherwise finishes;
        // in both cases the notice popup is closed.
        int id = v.getId();
        if (id == R.id.img_public_head_left_back_par) {
            if (mCurrentFragment instanceof TitleBarIconClick) {
                ((TitleBarIconClick) mCurrentFragment).onIconClick(mBack.getId(), false);// false 表示不跳转
            } else {
                finish();
            }
            closePop();
        } else if (id ==mTvName.getId() || id == mLlSubTitleQiHuo.getId()) {
            // For futures, a tap on the name or subtitle toggles the notice popup, but only while
            // a banner or the closed label is visible.
            if (mbqihuo && (mRlTemporary.getVisibility() == View.VISIBLE || mRlSpecial.getVisibility() == View.VISIBLE || mTvClosed.getVisibility() == View.VISIBLE)) {
                if (ll_total_pop_view.getVisibility() == View.VISIBLE) {
                    ll_total_pop_view.setVisibility(View.GONE);
                } else {
                    showPop();
                }
            }
      }

        // A name tap on a GeGu page with tag tips also opens a dialog listing them, independent of
        // the futures popup above.
        if (id == mTvName.getId()) {
            if (kcTip.size() > 0 && mbGeGu) {//港股
                new PbPopupDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setAdapter(kcTip)
                        .show();
            }
        }

    }

    /**
     * Shows the popup and fills it in one of two modes: notice texts when a banner is visible, or
     * day and night trading hours when only the closed label is. Rows without content are hidden.
     */
    private void showPop() {
        ll_total_pop_view.setVisibility(View.VISIBLE);
        ll_dialog_top.setVisibility(View.VISIBLE);
        ll_special.setVisibility(View.VISIBLE);
        ll_temporary.setVisibility(View.VISIBLE);
        ll_dialog_top.setBackgroundColor(PbViewTools.getColorByFieldBcgMiddle(mStockRecord, 5));
        // Banner mode: a special-variety line when specialFlag is set, and a near-expiry line
        // chosen by temporaryFlag. Each row with no text is hidden.
        if (mRlSpecial.getVisibility() == View.VISIBLE || mRlTemporary.getVisibility() == View.VISIBLE) {
            tv_top_name.setText("特：");
            tv_bottom_name.setText("临：");
            if (specialFlag) {
                tv_special.setText("该品种为特殊品种，交易需开通权限");
            } else {
                ll_special.setVisibility(View.GONE);
            }
            if (temporaryFlag.equals("toPosition")) {
                tv_temporary.setText("该合约临近最后持仓日，注意控制风险，了解更多>");
            } else if (temporaryFlag.equals("toDelivery")) {
                tv_temporary.setText("该合约临近交割，了解更多>");
            } else {
                ll_temporary.setVisibility(View.GONE);
            }
            // A tap on the top area opens the declaration page as a UI command, but only while the
            // near-expiry row is showing.
            ll_dialog_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ll_temporary.getVisibility() == View.VISIBLE) {
                        ll_total_pop_view.setVisibility(View.GONE);
                        String tempUrl = PbConfManager.getInstance().getValidUrl("http://www.broker.example/tips/declare.html");
                        Intent intent = new Intent();
                        intent.putExtra("title", "说明");
                        intent.putExtra("url", tempUrl);
                        PbUICommand command = new PbUICommand(900004, PbMarketDetailActivity.this, intent, false);
                        PbUIManager.getInstance().execUICommand(command);
                    }
                }
            });
        } else if (mTvClosed.getVisibility() == View.VISIBLE) {
            // Closed mode lists each trading session as "start-end" in the day or night row,
            // depending on the session's start hour.
            tv_top_name.setText("日盘交易时间：");
            tv_bottom_name.setText("夜盘交易时间：");

            StringBuilder daySb = new StringBuilder(); //白盘
            StringBuilder nightSb = new StringBuilder(); //夜盘（21：00之后的）
            for (int i = 0; i < mStockRecord.TradeFields; i++) {
                String startTime = PbSTD.getTimeSringhhmm(mStockRecord.Start[i]);
                // Only the start hour is checked, so a session starting 21:00 and ending 02:30
                // goes wholly to the night row; the start text must be "hh:mm" for the parse.
                int hour = Integer.parseInt(startTime.split(":")[0]);
                if (hour >= 21) {//是否有夜盘
                    nightSb.append(PbSTD.getTimeSringhhmm(mStockRecord.Start[i])).append("-").append(PbSTD.getTimeSringhhmm(mStockRecord.End[i])).append("；");
                } else {
                    daySb.append(PbSTD.getTimeSringhhmm(mStockRecord.Start[i])).append("-").append(PbSTD.getTimeSringhhmm(mStockRecord.End[i])).append("；");
                }
            }
            // The trailing "；" is cut: sessions 09:00-10:15 and 10:30-11:30 become
            // "09:00-10:15；10:30-11:30". With no day session, the day row keeps its earlier text.
            if (daySb.length() != 0) {//非全夜盘
                tv_special.setText(daySb.toString().substring(0,daySb.length() -1));
            }

            if (nightSb.length() != 0) {//非全日盘
                tv_temporary.setText(nightSb.substring(0, nightSb.length() - 1));
            } else {
                ll_temporary.setVisibility(View.GONE);
            }
        }
        // The dimmed area hides the popup on tap.
        gray_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_total_pop_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the popup only if it exists and is showing, so it is safe to call before initView
     * binds it.
     */
    public void closePop() {
        if (null != ll_total_pop_view && ll_total_pop_view.getVisibility() == View.VISIBLE) {
            ll_total_pop_view.setVisibility(View.GONE);
        }
    }

    /**
     * description 简单处理合约“下一个”的返回情况
     **/
    private void showNextContractOnSameOri() {
        // Moves to the next contract with wrap-around: with 5 contracts, index 3 goes to 4 and 4
        // goes to 0. An index outside the list does nothing.
        if (mStockArray == null || mStockArray.isEmpty() || !mBooleanSwithContact) {
            return;
        }

        int stockNum = mStockArray.size();

        if (mCurrentStockIndex >= 0 && mCurrentStockIndex < stockNum - 1) {
            ++mCurrentStockIndex;
            showContractByCurStockIndexOnSameOri(TYPE_BOTTOM_TO_TOP);
        } else if (mCurrentStockIndex == stockNum - 1) {
            mCurrentStockIndex = 0;
            showContractByCurStockIndexOnSameOri(TYPE_BOTTOM_TO_TOP);
        }
    }

    /**
     * description 简单处理合约“上一个”的返回情况
     **/
    private void showPreviousContractOnSameOri() {
        // Moves to the previous contract with wrap-around: with 5 contracts, index 0 goes to 4 and
        // 2 goes to 1. An index outside the list does nothing.
        if (mStockArray == null || mStockArray.isEmpty() || !mBooleanSwithContact) {
            return;
        }
        int stockNum = mStockArray.size();

        if (mCurrentStockIndex == 0) {
            mCurrentStockIndex = stockNum - 1;
            showContractByCurStockIndexOnSameOri(TYPE_TOP_TO_BOTTOM);
        } else if (mCurrentStockIndex > 0 && mCurrentStockIndex < stockNum) {
            --mCurrentStockIndex;
            showContractByCurStockIndexOnSameOri(TYPE_TOP_TO_BOTTOM);
        }
    }

    /**
     * 切换合约，同一张横屏或竖屏/K线或分时 切换
     */
    private void showContractByCurStockIndexOnSameOri(int animalType) {
        // The outgoing fragment's state is captured before the record changes, so turnToFragment
        // can hand it to the same or the next fragment.
        if (mCurrentFragment != null) {//更新bundle携带的数据，不含stockRecord，因为stockRecord不一定是请求当前mStockArray的合约（底部画中画合约）
            mStockChangeBundle = ((PbHQDetailComFragment)mCurrentFragment).createStockChangeIntent();
        }

        PbNameTableItem record = mStockArray.get(mCurrentStockIndex);
        // Entries with an empty code or market 0 are skipped. In that case the index has already
        // moved, but the shown contract stays the same.
        if (record != null && !TextUtils.isEmpty(record.ContractID) && record.MarketID != 0) {
            mContractID = record.ContractID;
            mMarketID = record.MarketID;
            mGroupFlag = record.GroupFlag;
            // Rebuilds and classifies the record, then shows the fragment for the new page in the
            // current orientation and scrolls the contract list to the new index.
            setStockData();
            updateFragment(animalType);
            contractListScrollTo();//contractList 更新
        }
    }

    /**
     * desc 新建Fragment时，使用默认的bundle
     **/
    private Bundle createDefIntent() {
        // Default fragment state: the Intent's view type and the saved number of trend days. It
        // becomes both saved Bundles, so rotation and contract switches start from it until a
        // fragment supplies its own state.
        Bundle targetIntent = new Bundle();

        PbHQDetailComFragment.FragmentState fragmentState = new PbHQDetailComFragment.FragmentState();
        fragmentState.viewType = mDefViewType;
        fragmentState.daysDraw = PbHQDetailComFragment.getTrendDaysFromSaved();
        targetIntent.putSerializable(INTENT_FRAGMENT_STATE, fragmentState);

        mSwitchOriBundle = targetIntent;
        mStockChangeBundle = targetIntent;
        return targetIntent;
    }

    /**
     * Logs the FragmentState inside a Bundle with a caller tag; the Bundle itself must not be
     * null.
     */
    private void printBundleLog (Bundle bundle,String where){
        PbHQDetailComFragment.FragmentState fragmentState = (PbHQDetailComFragment.FragmentState) bundle.getSerializable(INTENT_FRAGMENT_STATE);
        if (fragmentState != null)
            PbLog.d(TAG, where + " targetBundle fragmentState：" + fragmentState.toString());
        else
            PbLog.d(TAG, where + " targetBundle fragmentState==null");
    }

    /**
     * Keeps the contract list's selection on mCurrentStockIndex; it does nothing before the list
     * has been created.
     */
    private void contractListScrollTo() {
        if (mContractListView != null) {
            mContractListView.setCurrentPosition(mCurrentStockIndex);
        }
    }

    /**
     * desc 用于切换主力合约
     * params position:主力合约位置
     **/
    public void showContractByPosition(int position) {
        // Positions outside the list and the current position are ignored; a change switches
        // without animation.
        int stockNum = mStockArray!=null?mStockArray.size():0;
        if (position < 0 || position >= stockNum) {
            return;
        }

        if (mCurrentStockIndex != position) {
            mCurrentStockIndex = position;// 主力合约位置(变化后的位置)
            showContractByCurStockIndexOnSameOri(TYPE_NO_ANIMAL);
        }
    }


    /**
     * desc 子页面更新行情数据，用于数据处理中
     **/
    public void updateStockData(PbStockRecord stockRecord, PbStockRecord stockRecordEx) {
        // Copies fresh quote data into the existing record rather than replacing it, then saves
        // the contract to recent browsing again.
        if (stockRecord != null){
            this.mStockRecord.copyData(stockRecord);//更新主合约

            PbGlobalData.getInstance().saveRecentBrowerContract(mStockRecord);//存储最近浏览的品种
        }

        // The second record is reused when present and set to null otherwise, which makes the
        // option subtitle builders skip.
        if (stockRecordEx != null) {
            if (mQQBiaoDiRecord == null) {
                mQQBiaoDiRecord = new PbStockRecord();
            }
            mQQBiaoDiRecord.copyData(stockRecordEx);
        } else {
            mQQBiaoDiRecord = null;
        }

        // Refreshes the header with the new data and updates the page monitor name.
        updateHeaderView();
        startBaiduSdk();
    }

    /**
     * Switches the monitored page name only when the title is non-empty and differs: the old page
     * is stopped and the new one started, so repeated updates for the same contract do nothing.
     */
    @Override
    protected void startBaiduSdk() {
        //统计监控 name
        String newName = PbViewTools.getStringByFieldID(mStockRecord, 22);
        if (!TextUtils.isEmpty(newName) && !newName.equals(pageName)) {
            PbBaiduMonitor.switchMonitorPage(false,this, pageName);
            pageName = newName;
            PbBaiduMonitor.switchMonitorPage(true,this, pageName);
        }
    }

    /**
     * desc 获得当前品种的简称
     **/
    public String getCurrentRecordName() {
        // Returns the displayed title text, which may include the code and tags added by the
        // subtitle builders.
        return mTvName.getText().toString();
    }


    /**
     * desc
     * params mSwitchOriBundle 默认：为曲线页面，涉及合约切换时是最新合约。
     **/
    public void switchOrientation(Bundle mSwitchOriBundle) {
        // Stores the Bundle for the incoming fragment, arms toSwitchOri, and requests the opposite
        // orientation. The fragment swap happens later in onConfigurationChanged; an undefined
        // current orientation requests nothing but still arms the flag.
        this.mSwitchOriBundle = mSwitchOriBundle;
        toSwitchOri = true;
        Configuration mNewConfig = getResources().getConfiguration();
        if (mNewConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PbLog.d(TAG, "竖屏-----》横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        } else if (mNewConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PbLog.d(TAG, "横屏----》竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
    }

    /**
     * False until the contract list has been created and while it is hidden.
     */
    public boolean bShowContractListView() {
        if (mContractListView == null) {
            return false;
        }
        return mContractListView.isShow();
    }

    /**
     * Creates and wires the list on the first show, then scrolls it to the current contract.
     */
    public void showOrDismissContractListView(boolean isShow) {
        if (isShow) {
            if (mContractListView == null) {
                initContractListView();
            }
            mContractListView.showWindow(true);
            contractListScrollTo();
        } else {
            if (mContractListView != null) {
                mContractListView.showWindow(false);
            }
        }
    }

    /**
     * Selecting a row switches the contract through showContractByPosition. The visible rows are
     * subscribed when the list shows or stops scrolling, and the fragment returns to a single
     * subscription when it is dismissed.
     */
    private void initContractListView() {
        mContractListView = findViewById(R.id.pb_contract_list_view);
        mContractListView.setContracts(mStockArray, mCurrentStockIndex, (pos, item) -> showContractByPosition(pos));
        mContractListView.setStopListener(() -> {//滚动停止，订阅行情
            hqListSubscribe();
        });
        
        mContractListView.setOnShowListener(() -> {// 展示合约列表
            hqListSubscribe();
        });
        mContractListView.setOnDismissListener(()-> {//取消合约列表
            hqSingleSubscribe();
        });
    }

    /**
     * description  订阅合约列表中可见合约的行情
     **/
    public void hqListSubscribe() {
        // Subscribes the rows between the list's start and end index through the current fragment.
        if (mCurrentFragment instanceof PbHQDetailComFragment && mContractListView != null) {
            ((PbHQDetailComFragment) mCurrentFragment).hqListSubscribe(mStockArray, mContractListView.getStartIndex(), mContractListView.getEndIndex());
        }
    }

    /**
     * description 取消展示合约列表，当前页面订阅单个合约
     **/
    public void hqSingleSubscribe() {
        if (mCurrentFragment instanceof PbHQDetailComFragment && mContractListView != null) {
            ((PbHQDetailComFragment) mCurrentFragment).hqSingleSubscribe();
        }
    }

    /**
     * Passes quote updates to the contract list; it does nothing before the list exists.
     */
    public void notifyContractListView(ArrayList<PbCodeInfo> list, boolean isQuotesPush) {
        if (mContractListView != null) {
            mContractListView.notifyItemChanged(list, isQuotesPush);
        }
    }

    /**
     * Switching needs at least two contracts; a null list counts as none.
     */
    public boolean bSupportContractList() { //是否支持合约列表切换
        if (mStockArray == null) {
            return false;
        }
        return mStockArray.size() > 1;

    }

    public boolean isCurrentFragment(Fragment fragment) {
        return mCurrentFragment == fragment;
    }

    /**
     * Opens the related-variety screen with the current list position and the breed code, which is
     * the exchange code passed through getStrWithNoSpecial.
     */
    public void toRelatedVariety() {
        String breedCode = PbDataTools.getStrWithNoSpecial(mStockRecord.ExchContractID);
        Intent intent = new Intent(this, PbRelatedVarietyActivity.class);
        intent.putExtra("pos", mCurrentStockIndex);
        intent.putExtra("breedCode", breedCode);
        startActivity(intent);
    }

    /**
     * description 由中间部分背景色设定设置值来确定和设置 标签的背景色
     */
    public void setTitleViewColors(String style) {

        // A style of "0" sets the back icon for the white background. Otherwise, when the stored
        // style is "1", the title is painted with theme colour c_24_6 and the back icon comes from
        // the theme.
        if ("0".equals(style)) {//白色背景
            mBack.setBackgroundResource(R.drawable.pb_public_head_left_back_simple_mode);
            refreshMenuBtnBack(ivSettingMenu,"pb_title_right_menu");
        } else if ("1".equals(mMiddleViewStyle)) {//黑色背景
            mHeadViewBcg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_6"));
            refreshBackBtnbackground();
            refreshMenuBtnBack(ivSettingMenu,"pb_title_right_menu");
        }
    }

    /**
     * Sets the drawable that the theme manager returns for keyName as the button's background.
     */
    private void refreshMenuBtnBack(ImageView btnMenuBg, String keyName){
        btnMenuBg.setBackground(PbThemeManager.getInstance().getDrawableByResourceId(keyName));
    }

    private void refreshBackBtnbackground() {
        refreshMenuBtnBack(mBack,"pb_public_head_left_back_simple_mode");
    }

    /**
     * The translucent-status flag is cleared and the system-bar-background flag added because
     * Android applies setStatusBarColor only under those window flags.
     */
    @Override
    public void setStatusBarColor(int identify) {
        //获取当前窗体
        Window window = getWindow();
        //当前Activity上方会出现一个系统的状态栏，当修改系统状态时需要先取消这个flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //添加该Flag到window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(PbThemeManager.getInstance().getColorById("c_24_6"));
        PbThemeManager.getInstance().fitSystemBarBackColor(this);
    }

    //分段设置颜色
    public SpannableString convertStringStyle(String str, String color1, String color2, String key) {
        // Colours text before the first key with color1, the key itself with a fixed colour, and
        // the rest with color2. For "ABC|xy" the spans are 0–3, 3–4 and 4–6. str must contain key,
        // which every caller here ensures by inserting "|".
        int index = str.indexOf(key);

        SpannableString spannableString;
        spannableString = new SpannableString(str);
        if (color1!=null){
            spannableString.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(color1)), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.pb_color300)), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(color2)), index + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
