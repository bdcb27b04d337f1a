/*
 * Base fragment for a market detail page that shows one contract at a time as either an intraday
 * trend chart or a K-line chart inside a ViewFlipper. Around the chart it can show a five-level
 * quote and deal panel, a magnifier, interval statistics, user-drawn lines, line trading and a
 * quick-trade window. Quote callbacks are posted onto mHandler, filtered by contract, and absorbed
 * by mDataManager before the visible chart, panels and host activity are refreshed. mViewType is
 * the shared switch that decides which chart, data adapter and panel behaviour apply, and the
 * IP*DataImpl inner classes let the charts read mDataManager on demand instead of holding copies.
 * Before an orientation switch, the fragment and its stateful child views write FragmentState and
 * their own states into a Bundle, which restoreOtherViews and updateViewFromPrevious replay on the
 * new page; subclasses supply layout ids, orientation through isPortrait and the bodies of the
 * empty hooks.
 */
package com.galrero.pbmobile.stockdetail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoDismissDialog;
import com.galrero.pbmobile.customui.PbOnCallBackListener;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.funcationguide.PbAnimGuideDialog;
import com.galrero.pbmobile.customui.funcationguide.PbGuideConstants;
import com.galrero.pbmobile.customui.funcationguide.PbGuidePop;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqdetail.PbHqDetailHeadPanKou;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.customui.hqdetail.PbStatisticInfoView;
import com.galrero.pbmobile.customui.hqdetail.PbThirdMenusData;
import com.galrero.pbmobile.customui.hqdetail.PbTradeZiJinBanner;
import com.galrero.pbmobile.customui.hqmenu.PbBaseMenuViewHolder;
import com.galrero.pbmobile.customui.hqmenu.PbOnDrawerListener;
import com.galrero.pbmobile.customui.quick.IPLineTradeData;
import com.galrero.pbmobile.customui.quick.IPQuickTradeData;
import com.galrero.pbmobile.customui.quick.PbAddLineTradeLayout;
import com.galrero.pbmobile.customui.quick.PbLineTradeEditWindow;
import com.galrero.pbmobile.customui.quick.PbQuickTradeMiniPankou;
import com.galrero.pbmobile.customui.quick.PbQuickTradePopWindow;
import com.galrero.pbmobile.customui.render.IPDetail;
import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.IPStatisticTouchEvent;
import com.galrero.pbmobile.customui.render.IPTrendHistoryEvent;
import com.galrero.pbmobile.customui.render.PbDataInjectorForTJD;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.customui.render.klineview.IPKlineData;
import com.galrero.pbmobile.customui.render.klineview.PbFFKLineDrawingFrame;
import com.galrero.pbmobile.customui.render.klineview.PbFFKLineFrame;
import com.galrero.pbmobile.customui.render.klineview.PbFFMagnifierFrame;
import com.galrero.pbmobile.customui.render.klineview.PbKLineGestureOperationListener;
import com.galrero.pbmobile.customui.render.line.view.PbDrawLineWindow;
import com.galrero.pbmobile.customui.render.line.view.PbLineDrawImpl;
import com.galrero.pbmobile.customui.render.line.view.PbStatisticImpl;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendDrawingFrame;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrame;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendHistory;
import com.galrero.pbmobile.customui.render.wudangview.IPChengJiao;
import com.galrero.pbmobile.customui.render.wudangview.PbWuDangImpl;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.stockdetail.data.PbCountdownUtil;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.strategy.PbGDStrategy;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeUtil;
import com.galrero.pbmobile.stockdetail.util.PbStockDetailInterface;
import com.galrero.pbmobile.stockdetail.util.PbTJDDataInterface;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 行情详情页面的公共基础实现, 不同行情的共有部分在此实现, 其余部分由各自子类实现
 */
public abstract class PbHQDetailComFragment extends PbHQDetailBaseFragment
        implements ReferenceHandlerInterface,
        PbSwitchStateInterface,PbMarketDetailActivity.TitleBarIconClick, PbHQListener,
        PbMarketDetailActivity.OnCycleSettingListener, PbOnDrawerListener {

    /**
     * Tag for this class's general log lines; line-trade, refresh and statistics logs pass their
     * own tags instead.
     */
    private static final String TAG = "PbQiHuoDetailBFragment";

    /**
     * Values for mViewBottomType, the panel shown below the chart: updateDetailView refreshes the
     * deal list only for VIEW_DETAIL, quotation pushes call refreshPanKou only for VIEW_PANKOU,
     * and the "FUNC_MINGX" bottom menu opens showMorePage with VIEW_DETAIL.
     */
    protected static final int VIEW_DETAIL = 0;
    protected static final int VIEW_PANKOU = 1;
    protected static final int VIEW_F10 = 2;
    protected static final int VIEW_LINGZHANG = 3;  // 领涨领跌
    protected static final int VIEW_LINGDIE = 4;  // 领涨领跌
    protected static final int REFRESH_UI = -1;
    public static final String FTENURL = "https://f10.example/MobileF10/Futures/";

    /**
     * Raised by onTradeClick and onConditionClick once they hand the contract to a trade or
     * condition page, marking that positions may have changed while the user was away.
     */
    boolean chicangMaybeChanged = false;
    /**
     * Root view inflated in initView from the subclass layout; each findViewById in this class
     * searches under it, so it must exist before any lazy lookup runs.
     */
    protected View mView;

    /**
     * Set in initView only when the host is a PbMarketDetailActivity, so it stays null under any
     * other host; title updates, orientation switches, trade buttons and guide popups go through
     * it.
     */
    protected PbMarketDetailActivity mDetailActivity;
    /**
     * Bottom menu container; updateUiForDrawLineClick hides it while drawing mode is open and
     * shows it again when drawing closes.
     */
    protected ViewGroup mBottomLayout;
    /**
     * Head quote panel above the chart; showHeadPankou keeps it gone when the user has hidden it
     * in settings or while the interval statistics panel is visible.
     */
    protected PbHqDetailHeadPanKou mHeadPanKou;
    /**
     * Drawing tool panel, looked up from the layout the first time onDrawLineClick(true) runs, so
     * it is null until drawing has been opened once; several checks treat null as not drawing.
     */
    private PbDrawLineWindow mPbDrawLinePanel;
    protected FrameLayout mDrawFrameLayout;
    /**
     * Chart container; addToFlipper empties it before adding, so it holds one chart, trend or
     * K-line, at a time.
     */
    protected ViewFlipper mFlipper;

    /**
     * Line-trade editing window bound by initLineTradeWindow from the subclass layout id; it stays
     * null when that id is 0 or before line trading is first opened.
     */
    protected PbLineTradeEditWindow mLineTradeWindow;
    protected PbAddLineTradeLayout mPbAddLineLayout;
    /**
     * Drawn lines of the current contract: readDrawLine loads them on a contract change, both
     * charts draw them, and saveDrawLine stores them when drawing mode closes.
     */
    protected PbLineDrawImpl pbLineDraw;
    /**
     * Drawing layer for interval statistics, created in initView; its view's state travels through
     * the orientation bundle in traversalSomeViewState.
     */
    private PbStatisticImpl pbDrawStatis;

    /**
     * Fund banner looked up lazily by showZJBannerView; refreshZJView leaves it alone while it is
     * hidden.
     */
    protected PbTradeZiJinBanner ziJinBanner;

    /**
     * 走势/K线主页面
     */
    protected PbFFTrendDrawingFrame mTrendLineView;
    /**
     * History trend window opened from the K-line chart's trend-history gesture; it is found
     * lazily through getHistoryTrendViewId, so it stays null when that id is 0.
     */
    protected PbFFTrendHistory historyTrendView;
    /**
     * One K-line chart instance serves every K-line cycle and the underlying K-line;
     * createKlineViewIfNull swaps its data adapter when the view type changes.
     */
    protected PbFFKLineDrawingFrame mKLineView;

    /**
     * Magnifier; in portrait it lives inside mMagnifierPopWindow above the chart, in landscape it
     * is added as a 200 dp child of the visible chart.
     */
    protected PbFFMagnifierFrame magnifierView;
    private PopupWindow mMagnifierPopWindow;
    /**
     * Created once by getMagnifierTouchListener and shared by both charts and the drawing layer,
     * so all of them drive the same magnifier.
     */
    IPMagnifierTouchEvent magnifierTouchListener;

    /**
     * Adapters through which the trend and history views read data; each getter returns
     * mDataManager's current arrays on every call rather than a copy.
     */
    protected IPTrendDataImpl ipTrendData;
    protected IPBiaodiTrendDataImpl ipBiaodi;
    protected IPHistoryTrendRequestImpl ipHistoryTrendRequest;
    /**
     * Holds the displayed contract, its underlying record, the trend and K-line arrays, and issues
     * the quote requests; initFragmentData or updateStockData creates it before first use.
     */
    protected PbHqDetailDataManager mDataManager;

    /**
     * Bound to this fragment in initView and shared with the base class as mBaseHandler;
     * onDestroyView clears and nulls it, after which the quote callbacks see null and return
     * without posting.
     */
    protected ReferencePbHandler mHandler;

    /**
     * K-line adapters: ipKlineData reads the displayed contract, ipBiaodiKlineData overrides the
     * record and code to read the underlying; both are created on first request.
     */
    protected IPKLineDataImpl ipKlineData;
    protected IPKLineDataImpl ipBiaodiKlineData;
    /**
     * 小窗口交易
     */
    protected PbQuickTradePopWindow mPbQuickTradePopWindow;
    /**
     * 精简版操盘
     */
    protected PbQuickTradeMiniPankou mPbQuickTradeMiniPankou;
    /**
     * 日K/周K/月K 等周期指标界面
     */
    protected PbHqIndicatorLayout mTrendKLineRGLayout;

    /**
     * This class notifies the menu holder of theme changes, refreshes its data on resume and
     * refreshes its new-feature marks when the drawer closes.
     */
    protected PbBaseMenuViewHolder mMenuHolder;

    /**
     * K线手势处理
     */
    PbKLineGestureOperationListener gestureOperationListener;
    /**
     * 当前显示界面 视图类型
     */
    protected int mViewType = -1;
    /**
     * 走势日数
     */
    protected int mDrawDays = 1;
    /**
     * 走势日数
     */
    @Deprecated
    protected boolean bDaysDraw = true;

    /**
     * default view type. this is useful for switch orientation.
     */
    private int defViewType = -1;

    /**
     * Cached by getSwitchOrientationListener so every K-line chart built by this page gets the
     * same listener instance.
     */
    private View.OnClickListener mSwitchOrientationListener;

    /**
     * 当前屏幕下方显示的界面类型 明细 F10 领涨领跌 等
     */
    protected int mViewBottomType = -1;
    /**
     * Delay before guide popups appear after updateView; the K-line indicator guide waits this
     * plus 200 ms, 500 ms with the default value.
     */
    public int mGuidePopDelayMillis = 300;

    /**
     * Every guide popup and animated guide dialog created by showPopGuidePopByFunNo is kept here
     * so destroyGuidePop can dismiss them when the view goes away.
     */
    protected ArrayList<PbGuidePop> mGuidePops;
    protected ArrayList<PbAnimGuideDialog> mGuideAnimalDialogs;

    /**
     * Static, so a night-mode change made by a pinch on one trend chart is seen by every instance
     * of this fragment in the process until it changes again.
     */
    static int GESTURE_NIGHT_MODE = PbFFConstants.getDefaultNightMode();
    /**
     * Container of the interval statistics view; its visibility is the only flag isInStatisticMode
     * reads.
     */
    protected ViewGroup mStatisticInfoWrapper;
    private PbStatisticInfoView mStatisticInfoView;
    /**
     * Created once by getStatisticsTouchListener and handed to the K-line chart each time
     * statistics mode starts.
     */
    private IPStatisticTouchEvent mIPStatisticTouchEvent;

    /**
     * Handle returned by registerBottomPanelChange, released in onDestroyView through
     * unregistBottomPanelChange.
     */
    private BroadcastReceiver mRegister;
    /**
     * Set only by a pinch on the trend chart and cleared by the next saveTrendLineDays, so only a
     * user-driven change of trend days is written to preferences.
     */
    boolean isSaveTrendDayAction = false;
    /**
     * Runs the 200 ms delayed restores of drawing and statistics; onDestroyView clears and nulls
     * it, and restoreOtherViews creates a new one when it is needed again.
     */
    Handler delayHandler = new Handler();

    /**
     * Builds the page in a fixed order: mPagerId must be set before initFragmentData uses it as
     * owner and receiver, the handler and drawing helpers must exist before the subclass builds
     * its views, and restoreOtherViews runs last so it can reopen the windows recorded in the
     * fragment arguments.
     */
    @Override
    public View initView() {
        mView = View.inflate(mActivity, getFragmentLayoutResId(), null);
        if (mActivity instanceof PbMarketDetailActivity) {
            mDetailActivity = (PbMarketDetailActivity) mActivity;
        }
        mPagerId = getFragmentPagerId();
        PbLog.d(TAG, "pageId:" + mPagerId);

        // One handler serves this class and the base class, so messages posted by either are
        // cleared together in onDestroyView.
        mBaseHandler = mHandler = new ReferencePbHandler(this);
        pbLineDraw = new PbLineDrawImpl();
        pbDrawStatis = new PbStatisticImpl();
        initFragmentData();
        initFragmentView();
        setFragmentData();
        PbLog.d(TAG, "initView");
        // Arguments carry a FragmentState when this page replaces one in the other orientation;
        // without it nothing is reopened.
        restoreOtherViews(getArguments());
        return mView;
    }

    /**
     * Slides the chart container in vertically over 300 ms from one screen height away. Type 1
     * enters from below: on a 2000 px tall screen translationY runs from 2000 to 0; any other
     * nonzero type enters from above, from -2000 to 0; type 0 skips the animation.
     */
    public void startSwitchAnimal(int animalType) {

        if (mFlipper == null || mActivity == null || animalType == 0) {
            return;
        }
        ObjectAnimator mPopAnim;
        if (animalType == 1) {
            mPopAnim = ObjectAnimator.ofFloat(mFlipper, "translationY", PbViewTools.getScreenSize(mActivity).heightPixels, 0);
        } else {
            mPopAnim = ObjectAnimator.ofFloat(mFlipper, "translationY", -PbViewTools.getScreenSize(mActivity).heightPixels, 0);
        }
        mPopAnim.setDuration(300);
        mPopAnim.start();
    }

    /**
     * Tears down in order: pending messages on both handlers are dropped and the handlers nulled,
     * the data manager drops its own messages, guide popups and the magnifier popup are dismissed,
     * and the condition-order helper and bottom-panel receiver are released before the base class
     * runs.
     */
    @Override
    public void onDestroyView() {
        // Nulling mHandler makes the quote callbacks, which check it first, stop posting work for
        // a view that is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        if (mDataManager != null) {
            mDataManager.removeHandlerMessage();
        }
        destroyGuidePop();
        if (mMagnifierPopWindow != null) {
            mMagnifierPopWindow.dismiss();
            mMagnifierPopWindow = null;
        }
        if (tjdDataInterface != null) {
            tjdDataInterface.onDestroyView();
        }
        unregistBottomPanelChange();
        super.onDestroyView();
    }

    /**
     * Dismisses every tracked guide popup and animated guide dialog, then drops both lists so
     * later guides start new ones.
     */
    private void destroyGuidePop() {

        if (mGuidePops != null) {
            for (PbGuidePop pop : mGuidePops) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
            mGuidePops = null;
        }
        if (mGuideAnimalDialogs != null) {
            for (PbAnimGuideDialog dialog : mGuideAnimalDialogs) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            mGuideAnimalDialogs = null;
        }
    }

    /**
     * update view data, if in current fragment
     *
     * @param realTime 收到实时数据返回时传递 false
     */
    protected void updateDetailView(boolean realTime) {
        // The five-level panel refreshes on every call; the deal list refreshes only when it is
        // the panel shown below the chart.
        refreshWuDangView(realTime);
        if (mViewBottomType == VIEW_DETAIL) {
            refreshMingXi();
        }
    }

    /**
     * Sends the displayed record and its underlying record to the host activity for the title
     * area, then updates the main-contract subtitle; it relies on mDataManager already existing.
     */
    @Override
    protected void setFragmentData() {
        if (mDetailActivity != null) {
            mDetailActivity.updateStockData(mDataManager.getPbOptionRecord(),mDataManager.getBiaoDiStockRecord());
            updateMainContractView();
        }
    }

    /**
     * 更新特殊合约显示
     */
    protected void updateMainContractView(){
        // With no mapped trade contract the quick-trade window is closed; for a main contract that
        // maps to a real one, the subtitle shows the real code.
        if(mDataManager != null){
            if(mDataManager.getCodeInfoForTrade() == null){
                onQuickTradeClick(false);
            }
            if(mDataManager.isMainContract() && mDataManager.getCodeInfoForTrade() != null){
                updateTitleIfMainTitle();
            }
        }
    }

    /**
     * 更新特殊合约标题(实际合约代码)
     */
    protected void updateTitleIfMainTitle(){

        // Passes the mapped trade contract to the activity so the title can show the real code
        // under the main-contract name.
        if(mDetailActivity != null){
            mDetailActivity.updateMainContractSubCode(mDataManager.getCodeInfoForTrade());
        }
    }

    /**
     * The base class binds only the bottom menu and the statistics wrapper; subclasses extend this
     * to bind the rest of their layout.
     */
    @Override
    protected void initFragmentView() {
        mBottomLayout = (ViewGroup) mView.findViewById(R.id.bottom_menu_layout);
        mStatisticInfoWrapper = (ViewGroup) mView.findViewById(R.id.pb_interval_statistic_wrapper);
    }

    /**
     * Owner and receiver are both the page id, so replies to the data manager's requests route
     * back to this page; an existing data manager is kept and only re-initialised.
     */
    @Override
    protected void initFragmentData() {

        mOwner = mPagerId;
        mReceiver = mPagerId;

        if (mDataManager == null) {
            mDataManager = new PbHqDetailDataManager();
        }
        mDataManager.initBeforeRequest(mOwner, mReceiver);
    }


    /**
     * Switches the page to another contract. The new-contract flag must be computed before
     * setOptionRecord, since afterwards the record always matches. Drawn lines load for the new
     * record, old data is cleared, an open line-trade window is closed and the guide flag reset;
     * first-view requests go out only for a different contract.
     */
    public void updateStockData(PbStockRecord record) {

        if (mDataManager == null) {
            mDataManager = new PbHqDetailDataManager();
        }
        boolean isNewContract = !mDataManager.isCurrentContract(record);

        isSaveTrendDayAction = false;
        readDrawLine(record);

        mDataManager.clearData();
        mDataManager.setOptionRecord(record);

        if (mLineTradeWindow != null && mLineTradeWindow.getVisibility() == View.VISIBLE) {
            setLineTradeMode(false);
        }

        showedGuidePop = false;
        if(isNewContract) {
            mDataManager.onViewFirstGet(mViewType);
        }
    }

    /**
     * Loads the lines stored for the given record into pbLineDraw, creating the helper if it was
     * dropped.
     */
    public void readDrawLine(PbStockRecord record) {
        if (pbLineDraw == null) {
            pbLineDraw = new PbLineDrawImpl();
        }
        pbLineDraw.onStockChanged(record);
    }

    /**
     * Stores the drawn lines under the current record and view type; called when drawing mode
     * closes.
     */
    public void saveDrawLine(){
        if(pbLineDraw != null){
            pbLineDraw.onStockExit(mDataManager.getPbOptionRecord(),mViewType);
        }
    }

    /**
     * After the quote connection comes back, request flags are cleared so updateView sends every
     * request again instead of treating them as already sent.
     */
    @Override
    public void onHQConnected() {
        if (mDataManager != null) {
            mDataManager.clearRequestFlags();
        }
        queryMarketStatus();
        updateView();
    }

    /**
     *
     * @return false=>不能切换合约
     */
    @Override
    protected boolean isContractChangeable() {
        // Contract switching is refused while line-trade mode is on or while either chart reports
        // that it must not change contract; otherwise it is allowed.
        if (null != mLineTradeWindow && mLineTradeWindow.isInLineTradeMode()) return false;

        if (null != mTrendLineView && mTrendLineView.disableContractChange()) return false;

        if (null != mKLineView && mKLineView.disableContractChange()) return false;

        return true;
    }

    /**
     * Handles trade replies from module 90002 only. Function 6021 is an order reply whose request
     * number PbQuickTradeManager tracks; 6022 a cancel reply for the quick-trade window; 6044 and
     * 6079 pass the first data row to the quick-trade window, and 6079 also to the line-trade
     * window; 6012 refreshes the fund banner.
     */
    @Override
    public void onDataAllReturn(int nModuleId, int reqNo, int funcNo, long errorCode, int reservedId, JSONObject jData) {

        if (nModuleId == 90002) {
            //开仓助手
            PbOpenZSHelper.getInstance().checkWTDataBack(funcNo, reqNo, jData);

            // Only requests registered with PbQuickTradeManager are handled here, and removeReq
            // takes each one out so a second reply with the same number is ignored.
            if (funcNo == 6021 && PbQuickTradeManager.getInstance().containsReq(reqNo)) {
                PbRequestItem item = PbQuickTradeManager.getInstance().removeReq(reqNo);
                PbLog.d("PbQuickTrade", "onDataAllReturn get a wt request back: " + reqNo);
                if (item == null) return;
                if(jData == null) return;
                String loginType = item.mLoginType;
                // A negative error code shows the message from field "2" in a modal alert, logs
                // the failure and tells the quick-trade window, which checks reverse-order
                // handling against the failed request.
                if (errorCode < 0) {
                    String msg = jData.getAsString("2");
                    new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("委托")
                            .setMsg(msg)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", v -> {
                            })
                            .show();
                    PbLog.d("PbQuickTrade", "onDataAllReturn. wt error. req no:" + reqNo);
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, msg, reqNo, null));
                    if (mPbQuickTradePopWindow != null) {
                        mPbQuickTradePopWindow.checkFanShouOnDataReturn(false, reqNo, null, false);
                    }
                } else {
                    // isKJFS is raised only together with the success toast; for a split order
                    // that happens only once its split number is no longer tracked by the manager,
                    // so earlier parts of the split pass false.
                    boolean isKJFS = false;
                    if (item.isChaidan) {
                        if (!PbQuickTradeManager.getInstance().containChaiNO(item.chaidanNo)) {
                            PbToastUtils.showToast("委托已发送");
                            if (item.isKJFS) {
                                isKJFS = true;
                            }
                        }
                    } else {
                        PbToastUtils.showToast("委托已发送");
                        if (item.isKJFS) {
                            isKJFS = true;
                        }
                    }
                    // The order number is read from field "65" of the first data row; with no rows
                    // it stays the empty string and is still logged and passed on.
                    JSONArray array = (JSONArray) jData.get("data");
                    String wtbh = "";
                    if (array != null && array.size() > 0) {
                        JSONObject data = (JSONObject) array.get(0);
                        if (data != null) {
                            wtbh = data.getAsString("65");
                        }
                    }
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, reqNo, wtbh));

                    if (mPbQuickTradePopWindow != null) {
                        mPbQuickTradePopWindow.checkFanShouOnDataReturn(true, reqNo, wtbh, isKJFS);
                    }

                    // Each successful order is wrapped with its number and login type, but only
                    // orders without the KJFS flag are put on the auto-cancel queue.
                    PbEntrustNum num = new PbEntrustNum();
                    num.wtbh = wtbh;
                    num.time = 0;
                    num.loginType = loginType;
                    num.isKJFS = item.isKJFS;
                    // Owner and receiver are set to this page before queueing so the cancel
                    // manager's requests report back here.
                    PbAutoCancelTransactionManager.getInstance().setOwnerAndReceiver(mPagerId, mPagerId);
                    if(!item.isKJFS){
                        PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(num);
                    }
                }
            } else if (funcNo == 6022) {
                if(jData == null){
                    return;
                }
                // The cancel reply is acted on only when the quick-trade window exists; the return
                // below also skips the 6012 check at the end.
                String msg = jData.getAsString("2");
                if (getQTView() != null) {
                    getQTView().setWTCDSuccessFlag(true);
                    getQTView().updateKC();
                    if (errorCode < 0) {

                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, msg, reqNo, null));
                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    } else {
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, reqNo, null));
                        Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            } else if (funcNo == 6044) {
                if(jData == null){
                    return;
                }
                JSONArray array = (JSONArray) jData.get("data");
                if (array != null && array.size() > 0) {
                    JSONObject data = (JSONObject) array.get(0);
                    if (getQTView() != null) {
                        getQTView().updatePanKouKMSLView(data ,reqNo);
                    }
                }
            } else if (funcNo == 6079 && jData != null) {
                JSONArray array = (JSONArray) jData.get("data");
                if (array != null && array.size() > 0) {
                    JSONObject data = (JSONObject) array.get(0);
                    if (getQTView() != null) {
                        getQTView().updateBZJData(data,reqNo);
                    }

                    if(mLineTradeWindow != null)
                    {
                        mLineTradeWindow.updateBZJData(data,reqNo);
                    }
                }
            }

            // A 6012 reply matches none of the branches above and is handled here.
            if(funcNo == 6012){
                refreshZJView(false);
            }
        }
    }

    /**
     * The hide setting defaults to false, so the head panel shows unless the user turned it off.
     */
    protected  boolean isShowPankou(){
        return  !PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_HIDE_PANKOW_HEAD",false);
    }

    /**
     * Suppressed while interval statistics are visible, since that panel takes the head panel's
     * place.
     */
    protected void showHeadPankou() {
        if(isInStatisticMode()){
            return;
        }
        showHeadPankou(true);
    }

    /**
     * Showing also needs the user setting; hiding always takes effect.
     */
    protected void showHeadPankou(boolean show) {
        if (mHeadPanKou != null) {
            mHeadPanKou.setVisibility(isShowPankou() && show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showBottomLayout(boolean show) {
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示精简版本操盘
     *
     * @param show
     */
    protected void showTradeMiniPankou(boolean show) {
        // Does nothing until showQuickTradePop has bound the mini panel.
        if (mPbQuickTradeMiniPankou != null) {
            mPbQuickTradeMiniPankou.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing until setLineTradeMode has bound the add-line view.
     */
    protected void showAddLineView(boolean show) {
        if (mPbAddLineLayout != null) {
            mPbAddLineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles trade pushes from module 90002. Pushes 56005, 56006 and 56014 refresh positions when
     * they concern the displayed or mapped trade contract; 56006 and 56014 also refresh the open
     * quantity and the fund banner, while 56005 redraws the entrust line. Push 56004 acts only
     * when field "223" parses to 1, 3 or 5.
     */
    @Override
    public void onDataPush(int nModuleId, int reqNo, int funcNo, long errorCode, int reservedId, JSONObject jData) {

        PbLog.d(TAG, "onDataPush: nModuleId=" + nModuleId + ",nReqNo= " + reqNo + ", nFunctionNo=" + funcNo + ", nErrorcode=" + errorCode + ",nReservid=" + reservedId);
        PbLog.d(TAG, "onDataPush:jData=" + jData);
        if (nModuleId == 90002) {
            if (funcNo == 56005) {
                PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                notifyChicangChange(reservedId, jData);
                updateEntrustLine(reservedId, jData);

            } else if (funcNo == 56006) {
                PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                notifyChicangChange(reservedId, jData);
                refreshKMSL(reservedId, jData);
                refreshZJView(false);
            } else if (funcNo == 56004) {
                int status = PbSTD.StringToInt(jData.getAsString("223"));
                if (status == 1 || status == 3 || status == 5) {
                    notifyChicangChange(reservedId, null);
                    refreshZJView(false);
                }
            } else if (funcNo == 56014) {
                notifyChicangChange(reservedId, jData);
                refreshKMSL(reservedId, jData);
                refreshZJView(false);
            }

            if (funcNo == 6012) {
                refreshZJView(false);
            }
        }
    }

    /**
     * 刷新盘口数据
     */
    protected void refreshPanKou() {
        //default do nothing
    }

    /**
     * refresh for market detail
     */
    protected void refreshMingXi() {

    }

    /**
     * Delegates to the five-level panel, which exists only after setWuDangInterfaceIfNull found
     * its container.
     */
    protected void refreshWuDangView(boolean realTime) {
        if (wuDangInterface != null) {
            wuDangInterface.updateWuDangView(realTime);
        }
    }

    /**
     * Updates only the price rows; quotation pushes use this instead of a full panel refresh.
     */
    protected void refreshWuDangPrices() {
        if (wuDangInterface != null) {
            wuDangInterface.updateWuDangPrices();
        }
    }

    /**
     * Hook for a gain/loss view, called on underlying pushes while the view type is 1001; empty
     * here.
     */
    protected void refreshGainLossView() {}

    /**
     * A visible magnifier is redrawn together with the chart so it does not show stale bars.
     */
    protected void refreshKLineView() {
        if (mKLineView != null) {
            mKLineView.updateAllView();
        }

        if (magnifierView != null && magnifierView.getVisibility() == View.VISIBLE) {
            magnifierView.invalidateFrame(mViewType);
        }
    }

    /**
     * Called after older bars were paged in. The chart's start index moves by the number added so
     * the bars on screen stay put: growing from 300 to 500 bars shifts it by 200. Clearing
     * isMoreKlineRequest lets the next page be requested.
     */
    protected void updateMoreHistoryKLine(int addCount) {
        if (mKLineView != null) {
            mKLineView.setStartIndexAdd(addCount);
            mKLineView.updateAllView();
        }
        mDataManager.isMoreKlineRequest = false;
    }

    /**
     * Like refreshKLineView, but for the trend chart.
     */
    protected void refreshTrendLineView() {
        if (mTrendLineView != null) {
            mTrendLineView.updateAllView();
        }

        if (magnifierView != null && magnifierView.getVisibility() == View.VISIBLE) {
            magnifierView.invalidateFrame(mViewType);
        }
    }

    /**
     * Hook run for every quotation push after the contract and underlying checks; empty here.
     */
    protected void refreshOtherHQQuotationPush(ArrayList<PbCodeInfo> codeInfoList) {

    }

    /**
     * Only status replies of module 90000 with reserved id 20 are passed on; the data manager
     * decides what to request for the current view type.
     */
    @Override
    public void onDataCurStatus(int nModuleId, int reqNo, int funcNo, long errorCode, int reservedId, JSONObject jData) {

        if (nModuleId == 90000 && reservedId == 20) {
            mDataManager.onDataCurStatus(mViewType);
        }

    }


    /**
     * Reapplies the theme: the title is redrawn only when this fragment is the visible one, cached
     * deal rows are rebuilt, every view under mView is walked, and the host activity and the
     * five-level panel are told last.
     */
    @Override
    public void onThemeChanged() {
        if(mDetailActivity.isCurrentFragment(this)){
            setFragmentData();
        }
        if (mMenuHolder != null) {
            mMenuHolder.onThemeChanged();
        }
        if(mDataManager != null){
            mDataManager.updateCJDataArray();
        }
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        if (PbViewTools.isKLineViewType(mViewType)) {
            if (mTrendLineView != null) {
                mTrendLineView.onThemeChanged();
            }
        } else if (PbViewTools.isTrendViewType(mViewType)) {
            if (mKLineView != null) {
                mKLineView.onThemeChanged();
            }
        }
        if (mDetailActivity != null) {
            mDetailActivity.onThemeChanged();
        }
        if(wuDangInterface != null) {
            wuDangInterface.onThemeChanged();
        }
    }

    /**
     * Forwards a quick-trade style change once the window has been created.
     */
    public void onQuickTradeUIStyleChanged() {
        if (null != mPbQuickTradePopWindow) {
            mPbQuickTradePopWindow.onUIStyleChanged();
        }
    }

    /**
     * Redraws the entrust line on the visible chart for a trade push on this contract, unless the
     * user turned entrust lines off (they default to on) or the chart is showing its info popup.
     */
    protected void updateEntrustLine(int reservedId, JSONObject jData) {

        if(!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","PREF_KEY_IS_ENTRUST_LINE_SHOW",true)){
            return;
        }

        if (isSameContract(reservedId, jData)) {
            if(PbViewTools.isTrendViewType(mViewType)){
                if(mTrendLineView != null && !mTrendLineView.isInfoPoped()){
                    mTrendLineView.invalidateEntrustLine();
                    return;
                }
            }
            if(PbViewTools.isKLineViewType(mViewType)){
                if(mKLineView != null && !mKLineView.isInfoPoped()){
                    mKLineView.invalidateEntrustLine();
                }
            }
        }

    }

    /**
     * Access point for the quick-trade window; null until showQuickTradePop first binds it.
     */
    protected PbQuickTradePopWindow getQTView() {
        return mPbQuickTradePopWindow;
    }

    /**
     * Tells each component that the contract changed. The quick-trade window is refreshed when the
     * new contract can be traded and closed otherwise; the line-trade window, both charts, the
     * condition-order helper and the five-level panel follow.
     */
    protected void notifyStockChange() {
        PbLog.d(TAG, " on stock changed . name:" + mDataManager.getPbOptionRecord().ContractName);
        PbStockDetailInterface stockDetailInterface = getQTView();
        PbActivityStack.getInstance().currentActivity();
        if (stockDetailInterface != null) {
            if (isNeedShowQuickTrade()) {
                stockDetailInterface.onStockChange();
            } else {
                onQuickTradeClick(false);
            }
        }
        if (mLineTradeWindow != null) {
            mLineTradeWindow.onStockChange();
        }


        if (mTrendLineView != null) {
            mTrendLineView.onStockChange();
        }
        if (mKLineView != null) {
            mKLineView.onStockChange();
        }

        if(tjdDataInterface != null){
            tjdDataInterface.onStockChange();
        }

        if(wuDangInterface != null){
            wuDangInterface.onStockChange();
        }
    }

    /**
     * Two receivers live from attach to detach: one for condition-order triggers and one for
     * completed account binding.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        addReceiver("tjd_triggered",(context, intent) -> whenConditionTrigger(intent));
        addReceiver("bind_complete",(context, intent) -> onTJDBindBroadcastReceiver());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeAllReceivers();
    }

    /**
     * 处理条件单触发的广播, 只处理当前合约
     *
     * @param intent
     */
    private void whenConditionTrigger(Intent intent) {
        // The intent must carry a PbNotificationBean under "trigger_bean"; notices for other
        // contracts are dropped below.
        PbNotificationBean notificationBean = (PbNotificationBean) intent.getParcelableExtra("trigger_bean");

        String contractCode = notificationBean.contractCode;
        String marketCode = notificationBean.marketCode;
        PbLog.d("PbLineTrade", " when codition trigger >> get tjd broadcast. " + marketCode + "  code:" + contractCode + " id:" + notificationBean.msgNumber + " msg type:" + notificationBean.msgTypeInt + " msg status:" + notificationBean.msgStatus);

        if (mDataManager == null) return;
        if(!PbLineTradeUtil.isCurrentContract(contractCode,marketCode,mDataManager.getPbOptionRecord())){
            return;
        }

        //当前画布显示条件单，且ID为当前条件单，则进行界面和数据刷新
        if (mLineTradeWindow != null && mLineTradeWindow.isLineTradeSameId(notificationBean)) {
            // When the status is OK the shown condition is cleared and line-trade mode ends; in
            // both cases the untriggered list is queried again.
            if (notificationBean.isStatusOk()) {
                mLineTradeWindow.setLineTradeModel(null);
                setLineTradeMode(false);
            }
            mLineTradeWindow.getUnTriggered();
        }

        // Message types 6 and 4 also re-query the stop-loss/take-profit and condition lists
        // through refreshZSZY.
        if (notificationBean.msgTypeInt == 6 || notificationBean.msgTypeInt == 4) {
            refreshZSZY();
        }

    }

    /**
     * After account binding completes, the line-trade list and both condition lists are queried
     * again.
     */
    protected void onTJDBindBroadcastReceiver(){
        if (mLineTradeWindow != null)
        {
            mLineTradeWindow.getUnTriggered();
        }
        refreshZSZY();
        PbLog.d("PbLineTrade" , " on tjd bind broadcast received callback");
    }

    /**
     * Finds the banner on first use; showing it also refreshes it, because refreshZJView skips a
     * hidden banner.
     */
    protected void showZJBannerView(boolean show) {
        if (mView == null) return;
        if (ziJinBanner == null) {
            ziJinBanner = (PbTradeZiJinBanner) mView.findViewById(R.id.pb_mini_zijin_banner);
        }
        if (ziJinBanner != null) {
            if (show) {
                ziJinBanner.setVisibility(View.VISIBLE);
                refreshZJView(false);
            } else {
                ziJinBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both queries go through the condition-order helper, so nothing happens before
     * getTJDDataInterface has created it.
     */
    public void refreshZSZY() {
        if (tjdDataInterface != null) {
            tjdDataInterface.queryUnTriggerZSZY();
            tjdDataInterface.queryUnTriggerTJD();
        }
    }

    /**
     * isForce is passed through to the banner; onHQDataAllReturn forces it after recomputing the
     * option market value.
     */
    public void refreshZJView(boolean isForce) {
        if (ziJinBanner != null && ziJinBanner.getVisibility() == View.VISIBLE) {
            ziJinBanner.refreshZJView(isForce);
        }
    }

    /**
     * The window is bound only on the first show and only when the subclass returns a nonzero
     * layout id; the mini panel is bound with it, once. Later calls only toggle visibility, and
     * the fund banner always follows the requested state.
     */
    public void showQuickTradePop(boolean show) {
        if (show && mPbQuickTradePopWindow == null && getQuickTradePopLayoutId() != 0) {
            PbLog.d(TAG, "mPbQuickTradePopWindow create");
            mPbQuickTradePopWindow = (PbQuickTradePopWindow) mView.findViewById(getQuickTradePopLayoutId());
            if (mPbQuickTradeMiniPankou == null && getQuickTradeMiniPankouLayoutId() != 0) {
                mPbQuickTradeMiniPankou = (PbQuickTradeMiniPankou) mView.findViewById(getQuickTradeMiniPankouLayoutId());
                mPbQuickTradeMiniPankou.initWindow(getContext());
                mPbQuickTradePopWindow.setPanKouView(mPbQuickTradeMiniPankou);
            }
            mPbQuickTradePopWindow.setIPData(new IPQuickTradeData() {
                @Override
                public int getPageId() {
                    return mPagerId;
                }

                @Override
                public DialogInterface.OnDismissListener getDismissListener() {
                    // When the quick-trade dialog closes, the page id is recomputed, the page is
                    // registered as top with PbUIManager and its handler re-bound, so later
                    // replies reach this page again.
                    return (dialog) -> {
                        mPagerId = getFragmentPagerId();
                        mBaseHandler = mHandler;
                        PbUIManager.getInstance().registerTop(mPagerId);
                        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);
                        if (uiListener != null) {
                            uiListener.regHandler(mBaseHandler);
                        }
                    };
                }

                @Override
                public PbStockRecord getStockRecord() {
                    return mDataManager.getPbOptionRecord();
                }

                @Override
                public PbCodeInfo getCodeInfoForTrade() {
                    return mDataManager.getCodeInfoForTrade();
                }
            });
            mPbQuickTradePopWindow.setGoTrade((v) -> onTradeClick());

        }
        if (mPbQuickTradePopWindow != null) {
            // The go-trade button is hidden when the activity hides trading.
            mPbQuickTradePopWindow.showGoTrade(!mDetailActivity.isHiddenTrade());
            mPbQuickTradePopWindow.showWindow(show);
        }
        showZJBannerView(show);
    }

    /**
     * Pushes the latest quote to the quick-trade window, and to the line-trade window and
     * statistics view when a record exists.
     */
    protected void notifyHQPush() {
        PbQuickTradePopWindow quickTradeView = getQTView();
        if (quickTradeView != null) {
            quickTradeView.onHQPush(mDataManager.getPbOptionRecord());
        }
        if (mDataManager.getPbOptionRecord() != null && mLineTradeWindow != null) {
            mLineTradeWindow.onHQPush(mDataManager.getPbOptionRecord());
        }

        if (mDataManager.getPbOptionRecord() != null && mStatisticInfoView != null) {
            mStatisticInfoView.setData(mDataManager.getPbOptionRecord(),mDataManager.getBiaoDiStockRecord(),mDataManager.getStockBaseInfo());
        }

    }

    /**
     * Forwards a position update for the displayed record to both trade windows.
     */
    protected void notifyChicangChange() {
        PbStockDetailInterface quickTradeView = getQTView();
        if (quickTradeView != null) {
            quickTradeView.onChiCangUpdate(mDataManager.getPbOptionRecord());
        }
        if (mLineTradeWindow != null) {
            mLineTradeWindow.onChiCangUpdate(mDataManager.getPbOptionRecord());
        }
    }

    /**
     * Asks the quick-trade window to recompute its open quantity.
     */
    protected void notifyRefreshKMSL() {

        PbQuickTradePopWindow quickTradeView = getQTView();
        if (quickTradeView != null) {
            quickTradeView.refreshKMSLAmount();
        }
    }

    /**
     * Position pushes for other contracts are ignored.
     */
    protected void notifyChicangChange(int reservedId, JSONObject jData) {
        if (isSameContract(reservedId, jData)) {
            notifyChicangChange();
        }
    }

    /**
     * Open-quantity refresh limited to pushes for this contract.
     */
    protected void refreshKMSL(int reservedId, JSONObject jData) {

        if (isSameContract(reservedId, jData)) {
            notifyRefreshKMSL();
        }
    }

    /**
     * A push counts as current when it matches the displayed record or the mapped trade contract,
     * so a main contract also reacts to pushes for the real contract it maps to.
     */
    protected boolean isSameContract(int reservedId, JSONObject jData) {

        return PbTradeUtils.isSameContract(reservedId, jData, mDataManager.getPbOptionRecord())
                || PbTradeUtils.isSameContract(reservedId, jData, mDataManager.getCodeInfoForTrade());
    }

    /**
     * 初始化划线界面
     */
    protected void initLineTradeWindow() {
        // Subclasses without line trading return 0 and nothing is created. Otherwise the window is
        // bound, wired to this page's data and callbacks, and set as line-trade source on both
        // charts; the K-line chart is skipped while the view type is 1003.
        if (getLineTradePopLayoutId() == 0) {
            return;
        }
        mLineTradeWindow = (PbLineTradeEditWindow) mView.findViewById(getLineTradePopLayoutId());
        mLineTradeWindow.setIpLineTradeData(new IPLineTradeData() {

            @Override
            public void onDataChange() {
                // The chart redraws before the window rebuilds its line menu.
                updateLineTradeDraw();
                mLineTradeWindow.addLineMenu();
            }

            @Override
            public void onQueryLineTradeOver() {
                updateLineTradeDraw();
                // Portrait updates the activity's line-trade buttons; landscape passes the same
                // two flags to the bottom-button hook.
                if (isPortrait())
                {
                    if (mDetailActivity != null) {
                        mDetailActivity.setLineTradeMode(mLineTradeWindow.isShowWindow(), mLineTradeWindow.hasLineTrade());
                    }
                }
                else
                    {
                    onQueryLineTradeOverForBottomBtn(mLineTradeWindow.isShowWindow(),mLineTradeWindow == null ? false : mLineTradeWindow.hasLineTrade());
                }

            }

            @Override
            public PbStockRecord getStockRecord() {
                return mDataManager.getPbOptionRecord();
            }

            @Override
            public PbCodeInfo getCodeInfoForTrade() {
                return mDataManager.getCodeInfoForTrade();
            }

            @Override
            public int getPageId() {
                return mPagerId;
            }

            @Override
            public void showTradeLineWindow(boolean show) {
                // confirmNoClick is a static flag of the window that picks the entry path: without
                // it the charts leave long-press mode first, with it an empty line-trade set is
                // reset. Both paths end in edit mode 2 and a redraw; hiding goes through
                // setLineTradeMode.
                if (show) {
                    if (!PbLineTradeEditWindow.confirmNoClick) {
                        gotoLineTradeState();
                        mLineTradeWindow.setEditMode(2);
                    } else {
                        mLineTradeWindow.setEditMode(2);
                        mLineTradeWindow.retSetIfLineTradeEmpty();
                    }
                    updateLineTradeDraw();
                } else {
                    setLineTradeMode(show);
                }
            }
        });
        // Lets the window load the current contract right after it is bound.
        if (mLineTradeWindow != null) {
            mLineTradeWindow.onStockChange();
        }
        if (mTrendLineView != null) {
            mTrendLineView.setLineTradeSource(mLineTradeWindow);
        }
        if (mKLineView != null && mViewType != 1003) {
            mKLineView.setLineTradeSource(mLineTradeWindow);
        }
    }

    /**
     * Subclasses return the line-trade window's view id; 0 disables line trading.
     */
    int getLineTradePopLayoutId() {
        return 0;
    }

    /**
     * Subclasses return the quick-trade window's view id; 0 disables quick trade.
     */
    int getQuickTradePopLayoutId() {
        return 0;
    }

    /**
     * 获取迷你版本的sub view Id . default is 0.
     * Override if necessary.
     * @return
     */
    int getQuickTradeMiniPankouLayoutId() {
        // 0 means the quick-trade window runs without a mini panel.
        return 0;
    }

    /**
     * Created once; it reads the contract through mDataManager on each call and redraws the
     * visible chart through refreshFlipper when its data arrives.
     */
    protected PbTJDDataInterface getTJDDataInterface() {
        if (tjdDataInterface == null) {
            tjdDataInterface = new PbDataInjectorForTJD(new IPDetail() {
                @Override
                public PbCodeInfo getCodeInfo() {
                    return mDataManager.getCodeInfoForTrade();
                }

                @Override
                public PbStockRecord getStockRecord() {
                    return mDataManager.getPbOptionRecord();
                }

                @Override
                public String getDescription() {
                    return null;
                }
            },() -> refreshFlipper());
        }
        return tjdDataInterface;
    }

    /**
     * 设置划线状态
     *
     * @param showLineTrade true=>show line trade window
     */
    protected void setLineTradeMode(boolean showLineTrade) {
        // Turning on shows the window, binds the add-line view when the subclass has one, shows
        // the fund banner, ends long-press, enters edit mode 2 and may show guide 2. Turning off
        // hides them, sets edit mode 1 and resets empty data. Portrait also updates the activity
        // buttons, and the visible chart always redraws.
        if (mLineTradeWindow == null) return;
        if (showLineTrade) {
            mLineTradeWindow.showWindow(true);
            if (getAddLineTradeViewLayoutId() != 0) {
                mPbAddLineLayout = (PbAddLineTradeLayout) mView.findViewById(getAddLineTradeViewLayoutId());
                mPbAddLineLayout.initWindow(getContext());
                mLineTradeWindow.setAddLineView(mPbAddLineLayout);
                showAddLineView(true);
            }
            showZJBannerView(true);
            gotoLineTradeState();
            mLineTradeWindow.setEditMode(2);
            showPopGuidePopByFunNo(2, "pb_hq_detail_guide_line_trade_anim_frame");
        } else {
            mLineTradeWindow.showWindow(false);
            showAddLineView(false);
            showZJBannerView(false);
            exitLineTradeState();
            mLineTradeWindow.setEditMode(1);
            mLineTradeWindow.retSetIfLineTradeEmpty();
        }

        if (mDetailActivity != null && isPortrait()) {
            mDetailActivity.setLineTradeMode(showLineTrade, mLineTradeWindow.hasLineTrade());
        }

        updateLineTradeDraw();
    }

    /**
     * 1. 如果在分时 或者 K 线时 退出 长按操作
     */
    protected void gotoLineTradeState() {

        // Any view type that is not K-line is treated as trend here.
        if (PbViewTools.isKLineViewType(mViewType)) {
            if (mKLineView != null) {
                mKLineView.exitLongPressMode();
            }
        } else {
            if (mTrendLineView != null) {
                mTrendLineView.exitLongPressMode();
            }
        }
    }

    /**
     * Hook run when line-trade mode ends; empty here.
     */
    protected void exitLineTradeState(){

    }

    /**
     * Subclasses return the add-line view id; 0 keeps the line-trade window without it.
     */
    int getAddLineTradeViewLayoutId() {
        return 0;
    }

    /**
     * Hook for landscape, where line-trade results go to the bottom buttons instead of the
     * activity title; empty here.
     */
    protected void onQueryLineTradeOverForBottomBtn(boolean isShowWindow, boolean hasLineTrade) {

    }

    /**
     * Builds the chart for the current view type and puts it in the container, then plays the
     * entry animation named by "animal_type" in the arguments.
     */
    protected void initFirstView() {

        if (PbViewTools.isTrendViewType(mViewType)) {
            createTrendViewIfNull();
            addToFlipper(mTrendLineView);
        } else if (PbViewTools.isKLineViewType(mViewType)) {
            createKlineViewIfNull(mViewType);
            addToFlipper(mKLineView);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            startSwitchAnimal(bundle.getInt("animal_type"));
        }
    }

    /**
     * 将视图容器的顶层视图更新
     *
     * @param view
     */
    protected void addToFlipper(View view) {
        // A view can have only one parent and addView throws if the child still has one, so the
        // chart is first detached from wherever it was.
        if (view != null && mFlipper != null) {
            mFlipper.removeAllViews();
            if( view.getParent() != null && view.getParent() instanceof ViewGroup){
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFlipper.addView(view);
        }
    }

    /**
     * 显示放大镜view
     *
     * @param show
     */
    protected void showMagnifier(boolean show) {

        // The magnifier view itself is toggled in either orientation; the portrait popup is shown
        // only while the activity is not finishing.
        if (magnifierView != null) {
            PbLog.d("PbLineTrade", " showMagnifier:" + show);
            magnifierView.showWindow(show, mViewType);
        }

        //竖屏。需要popWindow显示
        if (mMagnifierPopWindow != null) {
            if (show) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mMagnifierPopWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, 0);
                }
            } else {
                mMagnifierPopWindow.dismiss();
            }
        }
    }

    /**
     * 切换界面 包括:
     * 1. K线切换到分时(或者反过来)
     * 2. 在界面中切换周期 比如 5分-> 30分
     *
     * @param viewType
     */
    protected void onChangeView(int viewType) {

        // sameType is true when both types are in the same chart family, for example 5-minute to
        // 30-minute K-line; the chart then stays and only its cycle changes. Leaving the current
        // type also closes interval statistics, and the data request goes out last, after
        // mViewType has been updated.
        boolean sameType = PbViewTools.isViewTypeSameKine(viewType, mViewType);
        boolean isChange = !sameType;
        PbLog.d(TAG, "onChangeView. need change view:" + isChange + ", targetViewType= " + viewType + ", mViewType=" + mViewType);

        if (viewType != mViewType) {
            onIntervalStaClick(false);
        }

        mDataManager.onViewFirstGet(viewType);

        // 1000 is the only type routed to the trend chart here; every other value goes to the
        // K-line chart.
        if (viewType == 1000) {
           changeToTrendView(viewType,isChange);
           resetTrendView();
        } else {
            changeToKLineView(viewType,isChange);
            resetKlineView(sameType);
        }

        mDataManager.requestDataForRefresh(viewType,false);
    }

    /**
     * 切换到分时视图
     * @param viewType
     * @param isChange
     */
    private void changeToTrendView(int viewType,boolean isChange){

        // The container child is replaced only when the chart family changes; the five-level panel
        // is then set for the new type.
        createTrendViewIfNull();
        if (mTrendLineView == null) return;
        if (isChange)
        {
            changeViewCategory(viewType, mTrendLineView);
        }
        mViewType = viewType;

        setWudangVisibility();
    }

    /**
     * 切换到K线视图
     * @param viewType
     * @param isChange
     */
    protected void changeToKLineView(int viewType,boolean isChange){
        // Animation is stopped first. changeBetweenCycle must run before mViewType is overwritten,
        // since it receives the old type. Strategy signals for the new type are requested
        // afterwards.
        createKlineViewIfNull(viewType);
        if (mKLineView == null) return;
        mKLineView.stopAnimation();
        if (isChange)
        {
            changeViewCategory(viewType, mKLineView);
        }
        else {
            mKLineView.changeBetweenCycle(mViewType,viewType);
        }
        mViewType = viewType;

        setWudangVisibility();

        requestStrategy(mViewType);
    }

    /**
     * 请求策略信号
     * @param viewType
     */
    private void requestStrategy(int viewType){
        // The reply applies its signals only if the contract code and period still match, so a
        // late reply after switching contract or cycle is dropped.
        if(isNeedRequestStrategy(mViewType,mDataManager.getPbOptionRecord())){
            PbGDStrategy.getInstance().requestContractStrategy((instrument, period, signList) -> {
                PbLog.d(PbGDStrategy.TAG, " get signs return. instrument:" + instrument +
                        " period:" + period);
                if(mDataManager.getExtCode().equals(instrument)
                        && mDataManager.getPeriod(viewType).equals(period)){
                    mKLineView.setSignals(() -> signList);
                    refreshKLineView();
                }
            },mDataManager.getHqMarket(),mDataManager.getExtCode(),
                    mDataManager.getPeriod(viewType),
                    mDataManager.getOrderStart(viewType),
                    mDataManager.getOrderEnd(viewType));
        }
    }
    /**
     * The decision belongs to PbGDStrategy, based on the view type and record.
     */
    private boolean isNeedRequestStrategy(int viewType,PbStockRecord optionRecord){
        return PbGDStrategy.getInstance().isShowRequestStrategy(viewType,optionRecord);
    }

    /**
     * 根据视图类型设置五档成交的显示
     */
    public void setWudangVisibility() {
        // Types 1003 and 1001 never show the five-level panel, nor do pages whose hasWudang
        // returns false. In drawing edit mode the panel is put into its drawing state instead of
        // being shown. The charts are then resized to the result.
        if(wuDangInterface == null){
            return;
        }
        wuDangInterface.setIsTrend(PbViewTools.isTrendViewType(mViewType));
        if(hasWudang()){
            if (mViewType != 1003 && mViewType != 1001) {
                if (pbLineDraw != null && pbLineDraw.isEditMode()) {
                    wuDangInterface.onDrawLineViewShow(true);
                }
                else {
                    wuDangInterface.showWuDang();
                }
            } else {
                wuDangInterface.setNoWudang();
            }
        }
        else
        {
            wuDangInterface.setNoWudang();
        }
        adjustViewForWuangState(isWuDangVisible());
    }

    /**
     * Hook; subclasses return false for pages without a five-level panel.
     */
    protected boolean hasWudang()
    {
        return true;
    }

    /**
     * Forwarded only when the panel exists.
     */
    public void setWuDangStockStyle(boolean isStock)
    {
        if(wuDangInterface != null)
        {
            wuDangInterface.setForStock(isStock);
        }
    }

    /**
     * False when the page has no panel.
     */
    public boolean isWuDangVisible(){
        if(wuDangInterface == null) return false;
        return wuDangInterface.isWuDangVisible();
    }

    /**
     * 因为trend ，kline 的添加视图 等 操作有差异.如果需要切换视图,只能重新添加
     *
     * @param viewType
     * @param view
     */
    protected void changeViewCategory(int viewType, View view) {
        // No-op when the type is unchanged; otherwise the chart replaces the container content,
        // the drawing layer follows it, and mViewType is updated.
        if (viewType == mViewType) {
            return;
        }
        PbLog.d(TAG, "changeView to targetViewType=" + viewType);
        addToFlipper(view);
        changeBetweenViewCategory(viewType, view);
        mViewType = viewType;
    }

    /**
     * switch between K_ine and trend
     */
    private void changeBetweenViewCategory(int viewType, View view) {
        // Only while drawing is in edit mode: the drawing layer is removed from the previous chart
        // and added to the new one, so drawing stays open across the switch.
        if (pbLineDraw != null && pbLineDraw.isEditMode()) {
            if (PbViewTools.isTrendViewType(viewType)) {
                //从K线图切换到分时图
                if (mKLineView != null) {
                    mKLineView.removeDrawingView(pbLineDraw);
                }

                if (view instanceof PbFFTrendFrame) {
                    ((PbFFTrendFrame) view).addDrawingView(pbLineDraw,viewType);
                }
            } else if (PbViewTools.isKLineViewType(viewType)) {
                //从分时图切换到K线图
                if (mTrendLineView != null) {
                    mTrendLineView.removeDrawingView(pbLineDraw);
                }
                if (view instanceof PbFFKLineFrame) {
                    ((PbFFKLineFrame) view).addDrawingView(pbLineDraw,viewType);
                }
            }
        }
    }

    /**
     * Created once; a click switches orientation.
     */
    private View.OnClickListener getSwitchOrientationListener() {

        if (mSwitchOrientationListener == null) {
            mSwitchOrientationListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchOrientation();
                }
            };
        }
        return mSwitchOrientationListener;
    }

    /**
     * 确保走势图创建
     */
    protected void createTrendViewIfNull() {

        // Built once: the chart gets its adapter, restores state from the fragment arguments,
        // loads data and the current contract, and is linked to the five-level panel, condition
        // helper, magnifier listener and drawn lines. The line-trade source is set on every call
        // because the window may be created after the chart.
        if (mActivity == null) return;
        if (mTrendLineView == null) {
            mTrendLineView = new PbFFTrendDrawingFrame(mActivity,getTrendDataImpl(),isPortrait());
            mTrendLineView.setOnCallBackListener(ipTrendData);
            mTrendLineView.onSwitchOver(getArguments());
            mTrendLineView.setActivityContext(getActivity());
            mTrendLineView.updateData();
            mTrendLineView.onStockChange();
            setWuDangInterfaceIfNull();
            mTrendLineView.setInjectorForTJD(getTJDDataInterface());
            mTrendLineView.setMagnifierTouchEvent(getMagnifierTouchListener());

            if (pbLineDraw != null) {
                mTrendLineView.setDrawLines(pbLineDraw.getDrawLines());
            }
        }
        if (mLineTradeWindow != null) {
            mTrendLineView.setLineTradeSource(mLineTradeWindow);
        }
    }

    /**
     * Built once, and only if the layout contains the parent RelativeLayout; without it the page
     * has no five-level panel and wuDangInterface stays null.
     */
    protected void setWuDangInterfaceIfNull() {
        if (wuDangInterface == null) {
            final RelativeLayout parentRLayout = (RelativeLayout) mView.findViewById(R.id.pb_detail_flipper_parent_rl);
            if(parentRLayout == null){
                return;
            }
            wuDangInterface = new PbWuDangImpl(getContext(),isPortrait());
            wuDangInterface.initContainer(parentRLayout, mFlipper);
            wuDangInterface.setIPChengJiao(new IPChengJiao() {
				@Override
				public ArrayList<PbCJListData> getDeals() {

                    if(mDataManager != null){
                        return mDataManager.getCJDataArray();
                    }
					return null;
				}

				@Override
				public PbStockRecord getStockRecord() {
                    // Returns a new record filled from PbHQDataManager's cache for the displayed
                    // contract, not mDataManager's own record.
                    if(mDataManager != null){
                        PbStockRecord stockRecord = new PbStockRecord();
                        PbHQDataManager.getInstance().getHQData(stockRecord,mDataManager.getPbOptionRecord().MarketID,
                                mDataManager.getPbOptionRecord().ContractID,mDataManager.getPbOptionRecord().GroupFlag);
                        return stockRecord;
                    }
					return null;
				}

				@Override
				public String getDescription() {
					return null;
				}
			});
            wuDangInterface.setCallbackListener(new PbWuDangImpl.PbWuDangCallbackListener() {
                // Adding the panel requests deal details for the current type; opening or closing
                // it resizes the charts through onRightViewOpenClose.
                @Override
                public void onViewAdded() {
                    if (mDataManager != null) {
                        mDataManager.requestDetail(mViewType);
                    }
                }

                @Override
                public void onMoreDetailClick() {
                    goMorePage();
                }

                @Override
                public void onClose() {
                    onRightViewOpenClose(false);
                }
                @Override
                public void onOpen() {
                    onRightViewOpenClose(true);
                }
            });
        }
    }

    /**
     * Hook for the panel's more-details link; empty here.
     */
    protected void goMorePage()
    {

    }

    /**
     * Opening also refreshes the panel at once so it does not show old rows.
     */
    private void onRightViewOpenClose(boolean open)
    {
        adjustViewForWuangState(open);

        if (open) {
            wuDangInterface.updateWuDangView(true);
        }
    }

    /**
     * Tells the visible chart whether the right panel is open and ends its long-press mode; it
     * expects the chart for the current type to exist.
     */
    protected void adjustViewForWuangState(boolean wuDangVisible)
    {
        if (wuDangVisible) {
            if (PbViewTools.isTrendViewType(mViewType)) {
                mTrendLineView.onRightViewOpen(true);
            }
            else if (PbViewTools.isKLineViewType(mViewType)) {
                mKLineView.onRightViewOpen(true);
            }
        }
        else
        {
            if (PbViewTools.isTrendViewType(mViewType)) {
                mTrendLineView.onRightViewOpen(false);
            }
            else if (PbViewTools.isKLineViewType(mViewType)) {
                mKLineView.onRightViewOpen(false);
            }
        }

        if (PbViewTools.isTrendViewType(mViewType)) {
            mTrendLineView.exitLongPressMode();
        } else if (PbViewTools.isKLineViewType(mViewType)) {
            mKLineView.exitLongPressMode();
        }
    }

    /**
     * The first call builds the chart with the adapter for the type, wires orientation, gesture
     * and, in portrait, trend-history listeners, restores state and schedules guide 7. Later calls
     * only swap the adapter. Line-trade source and drawn lines are re-applied on every call.
     */
    protected void createKlineViewIfNull(int viewType) {
        if (mActivity == null) return;
        if (mKLineView == null) {
            IPKlineData ipKlineData = getKlineDataByViewType(viewType);
            mKLineView = new PbFFKLineDrawingFrame(mActivity, ipKlineData,isPortrait());
            mKLineView.setSwitchButtClickListener(getSwitchOrientationListener());
            mKLineView.setGestureOperationListener(getGestureOperationListener());
            mKLineView.setActivityContext(getActivity());
            mKLineView.onStockChange();
            if(isPortrait()){
                mKLineView.setTrendHistoryTouchEvent(getTrendHistoryListener());
            }
            mKLineView.onSwitchOver(getArguments());
            setWuDangInterfaceIfNull();

            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopGuidePopByFunNo(7, "pb_detail_guide_index_img");
                    }
                }, mGuidePopDelayMillis + 200);
            }

            mKLineView.setInjectorForTJD(getTJDDataInterface());
            mKLineView.setMagnifierTouchEvent(getMagnifierTouchListener());

        } else {
            mKLineView.switchIPData(getKlineDataByViewType(viewType));
            PbLog.d(TAG, "switch view type from:" + mViewType + " to:" + viewType + "  " + "change ip kline data.");
        }

        if (mLineTradeWindow != null) {
            mKLineView.setLineTradeSource(mLineTradeWindow);
        }

        if (pbLineDraw != null) {
            mKLineView.setDrawLines(pbLineDraw.getDrawLines());
        }
    }

    /**
     * Statistics callbacks: entering builds the view once, fills it and shows it; moving updates
     * the selection; leaving hides the panel but keeps the view for next time.
     */
    private IPStatisticTouchEvent getStatisticsTouchListener(){
        if(mIPStatisticTouchEvent == null){
            mIPStatisticTouchEvent = new IPStatisticTouchEvent() {

                @Override
                public void enterStatisticMode(PointF downPoint, PointF movePoint, PbFFView sourceView) {
                    PbLog.d("区间统计","enterStatisticMode:");
                    createStaticViewIfNull();
                    setStaticViewData(downPoint,movePoint,sourceView);

                    showStatisticInfo(true);
                }

                @Override
                public void pointMoving(PointF downPoint, PointF movePoint) {
                    PbLog.d("区间统计","pointMoving: ");
                    if(mStatisticInfoView != null){
                        mStatisticInfoView.updateTouch(downPoint,movePoint);
                        showStatisticInfo(true);
                    }
                }

                @Override
                public void exitStatisticMode() {
                    PbLog.d("区间统计","exitStatisticMode: ");
                    if(mStatisticInfoView != null){
                        showStatisticInfo(false);
                    }
                }
            };
        }
        return mIPStatisticTouchEvent;
    }

    /**
     * Bars come from the contract's K-line adapter, not the underlying one, and the cycle from the
     * chart.
     */
    private void setStaticViewData(PointF downPoint, PointF movePoint, PbFFView sourceView) {

        if (mStatisticInfoView != null) {
            mStatisticInfoView.setSourceKLine(ipKlineData.getKLineRecords());
            mStatisticInfoView.setSourceView(sourceView);
            mStatisticInfoView.setCycle(getKLineViewCycle());
            mStatisticInfoView.setData(mDataManager.getPbOptionRecord(),mDataManager.getBiaoDiStockRecord(),mDataManager.getStockBaseInfo());
            mStatisticInfoView.updateTouch(downPoint,movePoint);
        }

    }

    /**
     * Built once, and only when the wrapper exists; the landscape variant gets a callback that
     * switches orientation.
     */
    protected void createStaticViewIfNull() {
        if (mStatisticInfoView != null) return;

        if (mActivity == null) return;

        if(isPortrait()){
            if(mStatisticInfoWrapper != null){
                mStatisticInfoView = new PbStatisticInfoView(mActivity);
                mStatisticInfoView.setLandscape(false);
                mStatisticInfoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                mStatisticInfoView.show(true);
                mStatisticInfoWrapper.addView(mStatisticInfoView);
            }
        }
        else {
            if(mStatisticInfoWrapper != null){
                mStatisticInfoView = new PbStatisticInfoView(mActivity);
                mStatisticInfoView.setLandscape(true);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mStatisticInfoView.setLayoutParams(layoutParams);
                mStatisticInfoView.show(true);
                mStatisticInfoView.setOnCallBackListener(() -> {
                    switchOrientation();
                });

                mStatisticInfoWrapper.addView(mStatisticInfoView);
            }
        }
    }

    /**
     * The wrapper's visibility is the only record of statistics mode.
     */
    private boolean isInStatisticMode(){
        return mStatisticInfoWrapper != null && mStatisticInfoWrapper.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns early when the panel is already in the requested state. While it is shown the head
     * panel is hidden, and the head panel returns when it closes, if the user setting allows it.
     */
    protected void showStatisticInfo(boolean show){
        if(mStatisticInfoWrapper != null){
            if((mStatisticInfoWrapper.getVisibility() == View.VISIBLE && show)
                    || (mStatisticInfoWrapper.getVisibility() == View.GONE && !show)){
                return;
            }
            if(show){
                PbLog.d("区间统计","showStatisticInfo: visiable");
                mStatisticInfoWrapper.setVisibility(View.VISIBLE);
                if(isShowPankou()){
                    showHeadPankou(false);
                }
            }
            else{
                PbLog.d("区间统计","showStatisticInfo: gone");
                mStatisticInfoWrapper.setVisibility(View.GONE);
                if(isShowPankou()) {
                    showHeadPankou(true);
                }
            }
        }
    }

    /**
     * Entering needs a K-line type that is not the underlying one; otherwise a toast asks the user
     * to switch. Leaving removes the statistics view from the K-line chart.
     */
    protected void onIntervalStaClick(boolean enter) {

        PbLog.d("区间统计","onIntervalStaClick: enter="+enter);
        if(enter){
            if (!PbViewTools.isKLineViewType(mViewType) || PbViewTools.isBiaodiViewType(mViewType)) {
                PbToastUtils.showToast("请先切换到k线");
                return;
            }
            if(pbDrawStatis != null){
                if(mKLineView != null){
                    mKLineView.addStatisticView(pbDrawStatis,this.getStatisticsTouchListener());
                }
            }
        }
        else {
            if(mKLineView != null){
                mKLineView.removeStatisticView();
            }
        }
    }

    /**
     * Created once by getTrendHistoryListener.
     */
    IPTrendHistoryEvent trendHistoryListener;
    /**
     * Null until setWuDangInterfaceIfNull finds its container.
     */
    protected PbWuDangImpl wuDangInterface;
    /**
     * Condition-order helper created by getTJDDataInterface.
     */
    protected PbDataInjectorForTJD tjdDataInterface;

    /**
     * Subclasses return the history trend view id; 0 disables history mode.
     */
    int getHistoryTrendViewId() {
        return 0;
    }

    /**
     * The K-line chart drives history mode through this listener: entering shows the history view
     * for a list of days, moving asks it for another day, quitting closes it. getTrendLastBase
     * ignores its argument and returns 0.
     */
    protected IPTrendHistoryEvent getTrendHistoryListener() {
        if (trendHistoryListener == null) {
            trendHistoryListener = new IPTrendHistoryEvent() {
                @Override
                public void gotoHistoryMode(ArrayList<Integer> dayList, int dayIndex, IPTrendHistoryEvent ipTrendHistoryEvent) {
                    if (historyTrendView == null && getHistoryTrendViewId() != 0) {
                        historyTrendView = (PbFFTrendHistory) mView.findViewById(getHistoryTrendViewId());
                    }
                    if (historyTrendView != null) {
                        historyTrendView.showWindow();
                        // getHistoryRequestImpl creates ipHistoryTrendRequest, so it must run
                        // before the next line reads that field.
                        historyTrendView.setTrendData(getHistoryRequestImpl());
                        historyTrendView.setHistoryRequestImpl(ipHistoryTrendRequest);
                        historyTrendView.setFollower(ipTrendHistoryEvent);
                        historyTrendView.setDays(dayList, dayIndex);
                    }
                }

                @Override
                public void moveToIndex(int index) {
                    if (historyTrendView != null) {
                        historyTrendView.requestHistoryTrends(index);
                    }
                }

                @Override
                public void quitHistoryMode() {
                    if (historyTrendView != null) {
                        historyTrendView.closeWindow();
                    }
                }

                @Override
                public int getTrendLastBase(int lastBase) {
                    return 0;
                }
            };
        }
        return trendHistoryListener;
    }

    /**
     * Created once. Paging and end-of-data checks go to mDataManager for the current type; a
     * double tap switches orientation unless the drawing panel is open.
     */
    protected PbKLineGestureOperationListener getGestureOperationListener() {
        if (gestureOperationListener == null) {
            gestureOperationListener = new PbKLineGestureOperationListener() {
                @Override
                public void requestMore() {
                    mDataManager.requestMoreKLineData(mViewType);
                }

                @Override
                public void switchToLandScape() {
                    switchOrientation();
                }

                @Override
                public boolean isDataEnd() {
                    return mDataManager.isKLineDataEnd(mViewType);
                }

                @Override
                public void doubleClick() {
                    if (mPbDrawLinePanel != null && mPbDrawLinePanel.isShowed())
                    {
                        return;
                    }
                    switchOrientation();
                }
            };
        }
        return gestureOperationListener;
    }

    /**
     * Drawing mode means the drawing panel exists and is showing.
     */
    protected boolean isDrawLineMode() {
        return mPbDrawLinePanel != null && mPbDrawLinePanel.isShowed();
    }

    /**
     * 响应横竖屏快捷按钮事件。
     * 切换前退出划线、长按、放大镜、区间统计等状态
     */
    @Override
    public void switchOrientation() {

        // The bundle is built first, while windows are still open, so their visibility is recorded
        // before the steps below close them. Quick trade, drawing, long-press, magnifier and
        // statistics are then closed, the activity switches, and line-trade mode is left.
        Bundle bundle = createSwitchIntent();

        onQuickTradeClick(false);

        // An unfinished polyline is completed first so it is kept when drawing closes.
        if (mPbDrawLinePanel != null && mPbDrawLinePanel.isShowed()) {
            mPbDrawLinePanel.procPolyLineDrawing();
        }

        onDrawLineClick(false);

        if (mKLineView != null && mKLineView.isInLongPressMode()) {
            mKLineView.exitLongPressMode();
        }

        if (mTrendLineView != null && mTrendLineView.isInLongPressMode()) {
            mTrendLineView.exitLongPressMode();
        }

        if (magnifierView != null && magnifierView.getVisibility() == View.VISIBLE) {
            magnifierView.setVisibility(View.GONE);
        }

        if(mMagnifierPopWindow != null && mMagnifierPopWindow.isShowing()){
            mMagnifierPopWindow.dismiss();
        }

        onIntervalStaClick(false);

        if (mDetailActivity == null) return;
        mDetailActivity.switchOrientation(bundle);

        setLineTradeMode(false);

    }

    /**
     * Any type that is not trend redraws the K-line chart.
     */
    protected void updateLineTradeDraw() {
        if (PbViewTools.isTrendViewType(mViewType)) {
            if (mTrendLineView != null) {
                mTrendLineView.updateAllView();
            }
        } else {
            if (mKLineView != null) {
                mKLineView.updateAllView();
            }
        }
    }

    /**
     * 确保放大镜创建. 竖屏时放在popWindow中显示, 横屏时添加到走势或K线视图中
     */
    protected void createMagnifierViewIfNull() {
        // Portrait builds one popup magnifier covering the area from below the status bar down to
        // the chart's top, and only once the chart has been laid out: with the chart top at 600 px
        // and a 60 px status bar it is 540 px high and screen-wide. Landscape puts a 200 dp
        // magnifier inside the visible chart, taking it out of the other chart.
        if (isPortrait()) {
            if (mActivity == null) return;
            if (magnifierView != null) return;

            Rect viewRect = new Rect();
            if (PbViewTools.isTrendViewType(mViewType)) {
                if (mTrendLineView == null) return;
                mTrendLineView.getGlobalVisibleRect(viewRect);
            }
            if (PbViewTools.isKLineViewType(mViewType)) {
                if (mKLineView == null) return;
                mKLineView.getGlobalVisibleRect(viewRect);
            }
            // A zero height means the chart has not been laid out yet; the next call tries again.
            if (viewRect.height() == 0) return;

            if (mMagnifierPopWindow == null) {
                int height = viewRect.top - SizeUtils.getStatusBarHeight(mActivity);
                magnifierView = new PbFFMagnifierFrame(mActivity, true);
                int width = PbViewTools.getScreenSize(mActivity).widthPixels;
                magnifierView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                mMagnifierPopWindow = new PopupWindow(mActivity);
                mMagnifierPopWindow.setWidth(width);
                mMagnifierPopWindow.setHeight(height);
                mMagnifierPopWindow.setContentView(magnifierView);
                mMagnifierPopWindow.setBackgroundDrawable(new ColorDrawable(-1));
                mMagnifierPopWindow.setOutsideTouchable(false);
                mMagnifierPopWindow.setFocusable(false);
                mMagnifierPopWindow.setElevation(PbViewTools.dip2px(mActivity, 8.0F));
                ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRect(0, 0, width, height);
                    }
                };
                magnifierView.setOutlineProvider(outlineProvider);
            }
        } else if (PbViewTools.isTrendViewType(mViewType)) {
            if (mTrendLineView != null) {
                // A new magnifier is created whenever the visible chart does not already contain
                // it.
                if (magnifierView == null || mTrendLineView.indexOfChild(magnifierView) == -1) {
                    if (mKLineView != null && mKLineView.indexOfChild(magnifierView) != -1) {
                        mKLineView.removeView(magnifierView);
                    }
                    magnifierView = new PbFFMagnifierFrame(mActivity, false);
                    magnifierView.setLayoutParams(new ViewGroup.LayoutParams(PbViewTools.dip2px(getContext(), 200.0F),
                            PbViewTools.dip2px(getContext(), 200.0F)));
                    mTrendLineView.addView(magnifierView);
                }
            }
        } else if (PbViewTools.isKLineViewType(mViewType)) {
            if (mKLineView != null) {
                if (magnifierView == null || mKLineView.indexOfChild(magnifierView) == -1) {
                    if (mTrendLineView != null && mTrendLineView.indexOfChild(magnifierView) != -1) {
                        mTrendLineView.removeView(magnifierView);
                    }
                    magnifierView = new PbFFMagnifierFrame(mActivity, false);
                    magnifierView.setLayoutParams(new ViewGroup.LayoutParams(PbViewTools.dip2px(getContext(), 200.0F),
                            PbViewTools.dip2px(getContext(), 200.0F)));
                    mKLineView.addView(magnifierView);
                }
            }
        }
    }

    /**
     * Created once. Entering builds the magnifier and gives it the source view and drawn lines;
     * the K-line chart starts magnifying at once, the trend chart waits for its first move.
     * Quitting clears the lines and hides it.
     */
    protected IPMagnifierTouchEvent getMagnifierTouchListener() {
        if (magnifierTouchListener == null) {
            magnifierTouchListener = new IPMagnifierTouchEvent() {
                @Override
                public void intoMagnifyMode(PointF touchPoint, PbFFView sourceView) {
                    createMagnifierViewIfNull();
                    if (magnifierView != null) {
                        magnifierView.setSourceView(sourceView, mViewType);
                        magnifierView.setDrawLineItems(pbLineDraw.getMagnifierLines(), mViewType);
                    }
                    if (PbViewTools.isKLineViewType(mViewType)) {
                        magnifying(touchPoint);
                    }
                }

                @Override
                public void magnifying(PointF touchPoint) {
                    if (magnifierView != null) {
                        magnifierView.updateTouch(touchPoint, mViewType);
                        showMagnifier(true);
                    }
                }

                @Override
                public void quitMagnifyMode(PointF touchPoint) {
                    if (magnifierView != null) {
                        magnifierView.setDrawLineItems(null, mViewType);
                        showMagnifier(false);
                    }
                }
            };
        }
        return magnifierTouchListener;
    }

    /**
     * Underlying view types get the underlying adapter; all others get the contract's.
     */
    protected IPKlineData getKlineDataByViewType(int viewType) {
        if (PbViewTools.isBiaodiViewType(viewType)) {
            return getBiaodiKLineDataImpl();
        }
        return getKLineDataImpl();
    }

    /**
     * Created on first request.
     */
    private IPKlineData getKLineDataImpl() {
        if (ipKlineData == null) {
            ipKlineData = new IPKLineDataImpl();
        }
        return ipKlineData;
    }

    private IPKlineData getBiaodiKLineDataImpl() {
        if (ipBiaodiKlineData == null) {
            // Bars still come from getKLineDataArray for the current view type; only the record
            // and code switch to the underlying.
            ipBiaodiKlineData = new IPKLineDataImpl() {
                @Override
                public PbStockRecord getStockRecord() {
                    return mDataManager.getBiaoDiStockRecord();
                }

                @Override
                public PbCodeInfo getCodeInfo() {
                    if (mDataManager.getBiaoDiStockRecord() != null) {
                        return mDataManager.getBiaoDiStockRecord().getCodeInfo();
                    }
                    return null;
                }
            };
        }
        return ipBiaodiKlineData;
    }

    /**
     * Created on first request and also set as the trend chart's callback listener.
     */
    IPTrendData getTrendDataImpl() {
        if (ipTrendData == null) {
            ipTrendData = new IPTrendDataImpl();
        }
        return ipTrendData;
    }

    /**
     * Created on first request.
     */
    IPTrendData getBiaodiDataImpl() {
        if (ipBiaodi == null) {
            ipBiaodi = new IPBiaodiTrendDataImpl();
        }
        return ipBiaodi;
    }

    /**
     * Created on first request; gotoHistoryMode relies on this to fill ipHistoryTrendRequest.
     */
    IPTrendData getHistoryRequestImpl() {
        if (ipHistoryTrendRequest == null) {
            ipHistoryTrendRequest = new IPHistoryTrendRequestImpl();
        }
        return ipHistoryTrendRequest;
    }

    /**
     * Runs on mHandler. For the displayed contract in a trend type, new data may save the day
     * count, steps the days toward mDrawDays and redraws; type 0 feeds the open history window
     * instead. Underlying trend data is handled only in view type 1000.
     */
    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeInfoList, int reqNo) {
        if (mDataManager == null || mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (mDataManager.isCurrentContract(codeInfoList)) {
                if (PbViewTools.isTrendViewType(mViewType)) {
                    if (mDataManager.onTrendReturn()) {
                        if (mDataManager.isMoreTrendRequest && mDataManager.onTrendDaysReturn()) {
                            saveTrendLineDays(mDataManager.getTrendDays());
                            // The toast appears only when five days are loaded and mDrawDays is
                            // not 5.
                            if (mDataManager.getTrendDays() >= 5 && mDrawDays != 5) {
                                Toast.makeText(mActivity, "已加载全部", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Moves one step per reply: with mDrawDays 3 and one day loaded it
                        // requests another day, and the next reply requests the third.
                        restoreTrendDrawDays();
                        refreshTrendLineView();
                    }
                } else if (mViewType == 0) {
                    if (historyTrendView != null && historyTrendView.getVisibility() == View.VISIBLE) {
                        ArrayList<PbTrendRecord> historyTrends = mDataManager.onTrendHistoryReturn();
                        ipHistoryTrendRequest.setTrends(historyTrends);
                    }
                }
            } else if (mDataManager.isCurrentBiaodiContract(codeInfoList) && mViewType == 1000
                    && mDataManager.onStockTrendReturn()) {
                if (mDataManager.isMoreBiaodiTrendRequest) {
                    mDataManager.onBiaoDiTrendDaysReturn();
                }
                restoreBiaodiTrendDays();
                refreshTrendLineView();
            }
        });
    }

    /**
     * Runs on mHandler; contract data is used only in non-underlying types, underlying data only
     * in underlying types. A rise from a nonzero count means older bars were paged in: 300 to 500
     * calls updateMoreHistoryKLine(200), while a first load from 0 does a full refresh. Strategy
     * signals are re-requested only when the contract's bar count changed.
     */
    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfoList, int reqNo) {
        if (mDataManager == null || mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (mDataManager.isCurrentContract(codeInfoList) && PbViewTools.isNotBiaodiKLineViewType(mViewType)) {
                PbLog.d("HQREFRESH", "onHQKLineDataResult.  isCurrentContract");
                int oldNum = mDataManager.getCurrentKLineNum(mViewType);
                if (mDataManager.onKLineReturn(mViewType)) {
                    int newNum = mDataManager.getCurrentKLineNum(mViewType);
                    int addCount = newNum - oldNum;
                    if (addCount > 0 && oldNum != 0) {
                        updateMoreHistoryKLine(addCount);
                    } else {
                        refreshKLineView();
                    }
                    if (newNum != oldNum) {
                        requestStrategy(mViewType);
                    }
                }
            } else if (mDataManager.isCurrentBiaodiContract(codeInfoList) && PbViewTools.isBiaodiViewType(mViewType)) {
                PbLog.d("HQREFRESH", "onHQKLineDataResult.  isCurrentBiaodiContract");
                int oldNum = mDataManager.getCurrentKLineNum(mViewType);
                if (mDataManager.onBiaoDiKLineReturn(mViewType)) {
                    int addCount = mDataManager.getCurrentKLineNum(mViewType) - oldNum;
                    if (addCount > 0 && oldNum != 0) {
                        updateMoreHistoryKLine(addCount);
                    } else {
                        refreshKLineView();
                    }
                }
            }
        });
    }

    /**
     * Contract pushes refresh the title, windows, five-level prices and pan kou. Underlying pushes
     * are routed to the trend or K-line handler for the current type, which post again. In
     * landscape the contract list is notified outside the post; notifyContractListView posts by
     * itself.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfoList, int reqNo, int funcNo, int reservedId, JSONObject jData) {
        if (mDataManager == null || mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (mDataManager.isCurrentContract(codeInfoList)) {
                PbLog.d("HQREFRESH", "onHQQuotationPushResult.  isCurrentContract");
                if (mDataManager.updateStockWhenPush()) {
                    setFragmentData();
                    notifyHQPush();
                    refreshWuDangPrices();
                    if (mViewBottomType == VIEW_PANKOU) {
                        refreshPanKou();
                    }
                }
            }
            if (mDataManager.isCurrentBiaodiContract(codeInfoList)) {
                PbLog.d("HQREFRESH", "onHQQuotationPushResult. isCurrentBiaodiContract");
                if (mDataManager.updateBiaoDiStockWhenPush()) {
                    if (PbViewTools.isTrendViewType(mViewType)) {
                        onHQTrendDataResult(codeInfoList, reqNo);
                    } else if (PbViewTools.isBiaodiViewType(mViewType)) {
                        onHQKLineDataResult(codeInfoList, reqNo);
                    }
                    setFragmentData();
                    if (mViewType == 1001) {
                        refreshGainLossView();
                    }
                    if (mViewBottomType == VIEW_PANKOU) {
                        refreshPanKou();
                    }
                }
            }
            refreshOtherHQQuotationPush(codeInfoList);
        });
        if (!isPortrait()) {
            notifyContractListView(codeInfoList, false);
        }
    }

    /**
     * Deal data for the displayed contract rebuilds the cached deal rows before the panels redraw.
     */
    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeInfoList, int reqNo) {
        if (mDataManager == null || mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (mDataManager.isCurrentContract(codeInfoList) && mDataManager.onDealDataReturn()) {
                PbLog.d("HQDETAIL", "on hq detail return");
                mDataManager.updateCJDataArray();
                updateDetailView(false);
            }
        });
    }

    /**
     * Runs on mHandler. Function 17 resets market status; 103 refreshes the record, the
     * main-contract subtitle and the chart and calls the activity's setTemporaryVisible; 10
     * recomputes the option market value when the banner holds option positions.
     */
    @Override
    public void onHQDataAllReturn(int type, int owner, int receiver, int moduleId, int reqNo, int funcNo, long errorCode,
            int reservedId, int extra, JSONObject jData) {
        if (mDataManager == null || mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (funcNo == 17) {
                clearMarketStatus();
            }
            if (funcNo == 103) {
                PbLog.d("QuickTrade", "onHQDataAllReturn. reqNO:" + reqNo + " funcNO:" + funcNo);
                mDataManager.updateStockWhenPush();
                updateMainContractView();
                refreshFlipper();
                if (mDetailActivity != null) {
                    mDetailActivity.setTemporaryVisible();
                }
            } else if (funcNo == 10) {
                PbLog.d("onHQDataAllReturn. reqNO:" + reqNo + " funcNO:" + funcNo);
                if (ziJinBanner != null && ziJinBanner.mQQCCList != null && ziJinBanner.mQQCCList.size() > 0) {
                    // 期权持仓市值: 买方持仓为正, 卖方持仓为负
                    double optionMarketValue = 0.0;
                    // Each position with a cached quote adds price × multiplier × held quantity
                    // when getMMBZ is true and subtracts it otherwise: price 2.5, multiplier 10
                    // and 3 held give 75. Positions without a cached quote add nothing.
                    for (int index = 0; index < ziJinBanner.mQQCCList.size(); index++) {
                        PbFutureOption option = ziJinBanner.mQQCCList.get(index);
                        if (option != null) {
                            PbStockRecord record = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(record, option.getHqMarket(), option.getHqCode(),
                                    option.getGroupFlag())) {
                                double price = PbSTD.StringToDouble(PbViewTools.getStrNowPriceWithBasePrice(5, record));
                                double multiplier = option.getMSSL();
                                double holdNum = PbSTD.StringToInt(option.getCcNum().toString());
                                if (option.getMMBZ()) {
                                    optionMarketValue += price * multiplier * holdNum;
                                } else {
                                    optionMarketValue -= price * multiplier * holdNum;
                                }
                            }
                        }
                    }
                    BigDecimal marketValue = BigDecimal.valueOf(optionMarketValue);
                    PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (currentTradeData != null) {
                        JSONObject moneyData = currentTradeData.GetMoney();
                        if (moneyData != null) {
                            JSONArray array = (JSONArray) moneyData.get("data");
                            if (array != null && array.size() > 0) {
                                JSONObject data = (JSONObject) array.get(0);
                                if (data != null) {
                                    // Writes the option value into field "1108" of the first money
                                    // row. Field "1109" becomes that value plus field "7129", both
                                    // as plain decimal strings; for example, 375 plus 10000 gives
                                    // "10375.0".
                                    data.put("1108", marketValue.toPlainString());
                                    String balance = data.getAsString("7129");
                                    String equity = marketValue.add(TextUtils.isEmpty(balance) ? BigDecimal.ZERO : new BigDecimal(balance)).toPlainString();
                                    data.put("1109", equity);
                                    PbLog.d("TradeMoney", "onHQDataAllReturn  dQQSZ:" + optionMarketValue + " SZQY:" + equity);
                                }
                            }
                        }
                        // The edited money data is stored back before the banner is forced to
                        // redraw.
                        currentTradeData.SetMoney(moneyData);
                    }
                    refreshZJView(true);
                }
            }
        });
    }

    /**
     * Push 17 is handled on mHandler; countdown and trading-status pushes are parsed on the
     * calling thread and only their UI changes are posted.
     */
    @Override
    public void onHQDataPush(int moduleId, int reqNo, int funcNo, int reservedId, JSONObject jData) {
        if (mHandler == null) {
            return;
        }
        if (funcNo == 17) {
            mHandler.post(() -> {
                clearMarketStatus();
                notifyContractListView(null, true);
            });
        } else if (funcNo == 268435457) {
            // K线倒计时推送
            if (PbViewTools.isMinKLineType(mViewType) && mDataManager != null) {
                // The countdown is shown only on minute K-line types, for the displayed contract,
                // and when the pushed type equals the chart's cycle define.
                int cycleType = mDataManager.getHQKLineDefineOfViewType(mViewType);
                JSONArray array = (JSONArray) jData.get("Data");
                if (array != null && array.size() > 0) {
                    JSONObject data = (JSONObject) array.get(0);
                    if (data != null) {
                        int market = PbSTD.StringToInt(data.getAsString("market"));
                        String code = data.getAsString("code");
                        int countdown = PbSTD.StringToInt(data.getAsString("countdown"));
                        int type = PbSTD.StringToInt(data.getAsString("type"));
                        if (mDataManager.isCurrentContract((short) market, code) && type == cycleType) {
                            mHandler.post(() -> mKLineView.showCountdown(PbCountdownUtil.getCountDownString(countdown, type)));
                        }
                    }
                }
            }
        } else if (funcNo == 268435458 && mDataManager != null) {
            // 交易状态推送
            JSONArray array = (JSONArray) jData.get("Data");
            if (array != null && array.size() > 0) {
                JSONObject data = (JSONObject) array.get(0);
                if (data != null) {
                    int market = PbSTD.StringToInt(data.getAsString("market"));
                    String code = data.getAsString("code");
                    String trading = data.getAsString("trading");
                    if (mDataManager.isCurrentContract((short) market, code)) {
                        // "0" shows the closed-market marker; any other value removes it.
                        if (trading.equals("0")) {
                            if (mDetailActivity != null) {
                                mHandler.post(() -> mDetailActivity.showClosedMarket());
                            }
                        } else if (mDetailActivity != null) {
                            mHandler.post(() -> mDetailActivity.deleteClosedMarket());
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted to mHandler so the activity's contract list updates on the handler thread.
     */
    protected void notifyContractListView(ArrayList<PbCodeInfo> codeInfoList, boolean isClear) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            if (mDetailActivity != null) {
                mDetailActivity.notifyContractListView(codeInfoList, isClear);
            }
        });
    }

    /**
     * Clears data and the trend cache, then updateView requests everything again and the
     * five-level panel is refreshed.
     */
    protected void clearMarketStatus() {
        if (mDataManager != null) {
            mDataManager.resetData();
        }
        if (mTrendLineView != null) {
            mTrendLineView.clearTrendCache();
        }
        updateView();
        refreshWuDangView(true);
    }

    /**
     * The data manager subscribes the given slice of the contract list.
     */
    public void hqListSubscribe(ArrayList<PbNameTableItem> nameTableItems, int start, int count) {
        mDataManager.hqListSubscribe(nameTableItems, start, count);
    }

    /**
     * Subscribes the single displayed contract.
     */
    public void hqSingleSubscribe() {
        mDataManager.hqSingleSubscribe(false);
    }

    /**
     * Asks for one more day while fewer than five are loaded and no such request is in flight; at
     * five a toast states the limit.
     */
    protected void requestPrevTrend() {
        if (mDataManager.getTrendDays() >= 5) {
            Toast.makeText(getContext(), "最多显示5日图", Toast.LENGTH_LONG).show();
            return;
        }
        if (mDataManager.isMoreTrendRequest) {
            return;
        }
        mDataManager.requestTrendLineFive(1, mViewType);
    }

    /**
     * Same for the underlying, but silent at five and a no-op without an underlying record.
     */
    protected void requestPrevBiaoDiTrendIfHave() {
        if (mDataManager.getBiaoDiStockRecord() == null) {
            return;
        }
        if (mDataManager.getBiaodiTrendDays() >= 5) {
            return;
        }
        if (mDataManager.isMoreBiaodiTrendRequest) {
            return;
        }
        mDataManager.requestBidaodiTrendLineFive(1, mViewType);
    }

    /**
     * Drops the last entry of the multi-day array, never going below one day, redraws and saves
     * the new count if the user pinched: three days become two.
     */
    protected void zoomTrend() {
        if (mDataManager.getTrendDays() <= 1) {
            return;
        }
        int size = mDataManager.getTrendDaysDataArray().size();
        mDataManager.getTrendDaysDataArray().remove(size - 1);
        mTrendLineView.updateAllView();
        saveTrendLineDays(mDataManager.getTrendDays());
    }

    /**
     * Same for the underlying; its count is not saved.
     */
    protected void zoomBiaodiTrendIfHave() {
        if (mDataManager.getBiaoDiStockRecord() == null) {
            return;
        }
        if (mDataManager.getBiaodiTrendDays() <= 1) {
            return;
        }
        int size = mDataManager.getBiaodiTrendDaysArray().size();
        mDataManager.getBiaodiTrendDaysArray().remove(size - 1);
        mTrendLineView.updateAllView();
    }

    /**
     * Resets the chart for the current type; resetParam is passed through to the K-line chart.
     */
    protected void clearTrendOrKLine(boolean resetParam) {
        if (PbViewTools.isKLineViewType(mViewType)) {
            resetKlineView(resetParam);
        } else if (PbViewTools.isTrendViewType(mViewType)) {
            resetTrendView();
        }
    }

    /**
     * Ends long-press and redraws.
     */
    private void resetTrendView() {
        if (mTrendLineView != null) {
            mTrendLineView.exitLongPressMode();
            mTrendLineView.updateAllView();
        }
    }

    /**
     * Ends long-press, resets chart parameters as asked, then redraws.
     */
    private void resetKlineView(boolean resetParam) {
        if (mKLineView != null) {
            mKLineView.exitLongPressMode();
            mKLineView.resetKLineParam(resetParam);
            mKLineView.updateAllView();
        }
    }

    /**
     * Resets both charts, the five-level panel and the deal data together.
     */
    public void clearAllDetailScreen() {
        resetKlineView(true);
        resetTrendView();
        refreshWuDangView(true);
        resetMingXiViewsData();
    }

    protected void resetMingXiViewsData() {
        mDataManager.clearMingxiData();
    }

    /**
     * 0 when no K-line chart exists.
     */
    protected int getKLineViewCycle() {
        if (mKLineView != null) {
            return mKLineView.getCycle();
        }
        return 0;
    }

    /**
     * Holds FragmentState under "fragment_state" plus each stateful child view's state under that
     * view's own key.
     */
    private Bundle createSwitchIntent() {
        Bundle intent = new Bundle();
        Serializable state = getSwitchState();
        intent.putSerializable(getBundleKey(), state);
        traversalSomeViewState(intent, true);
        return intent;
    }

    /**
     * 跳转到别的合约 之后需要传递的
     * @return
     */
    protected Bundle createStockChangeIntent(){
        // Carries only the view type and the saved trend days, so windows are not reopened on the
        // new contract.
        Bundle intent = new Bundle();
        FragmentState fragmentState = new FragmentState();
        fragmentState.viewType = mViewType;
        fragmentState.daysDraw = getTrendDaysFromSaved();

        intent.putSerializable(getBundleKey(), fragmentState);
        return intent;
    }

    /**
     * Clamped to 1..5: a stored 7 reads as 5 and 0 reads as 1.
     */
    public static int getTrendDaysFromSaved() {
        PbPreferenceEngine preferenceEngine = PbPreferenceEngine.getInstance();
        int mDrawDays = preferenceEngine.getInt("MySettingConfig", "PREF_KEY_DETAIL_TREND_DAYS", 1);
        if (mDrawDays > 5) mDrawDays = 5;
        if (mDrawDays < 1) mDrawDays = 1;
        return mDrawDays;
    }

    /**
     * Saves only right after a user pinch and only values from 1 to 5, updating mDrawDays too; the
     * flag is cleared either way so the next automatic change is not saved.
     */
    private void saveTrendLineDays(int days) {
        if (!isSaveTrendDayAction) {
            return;
        }
        if (days >= 1 && days <= 5) {
            PbPreferenceEngine preferenceEngine = PbPreferenceEngine.getInstance();
            preferenceEngine.saveInt("MySettingConfig", "PREF_KEY_DETAIL_TREND_DAYS", days);
            mDrawDays = days;
        }

        isSaveTrendDayAction = false;
    }

    /**
     * instanceof is false for null, so views not yet created are skipped.
     */
    protected void collectState(View child, Bundle bundle) {
        if (child instanceof PbSwitchStateInterface) {
            PbSwitchStateInterface switchState = (PbSwitchStateInterface) child;
            Serializable state = switchState.getSwitchState();
            bundle.putSerializable(switchState.getBundleKey(), state);
        }
    }

    /**
     * Null or stateless views are skipped the same way.
     */
    protected void deliverState(View child, Bundle bundle) {
        if (child instanceof PbSwitchStateInterface) {
            PbSwitchStateInterface switchState = (PbSwitchStateInterface) child;
            switchState.onSwitchOver(bundle);
        }
    }

    /**
     * Collects or delivers state for a fixed set of views; pbDrawStatis must exist, which initView
     * ensures.
     */
    protected void traversalSomeViewState(Bundle bundle, boolean isCollect) {
        if (isCollect) {
            collectState(mKLineView, bundle);
            collectState(mTrendLineView, bundle);
            collectState(mLineTradeWindow, bundle);
            collectState(mPbQuickTradePopWindow, bundle);
            collectState(mPbDrawLinePanel, bundle);
            collectState(pbDrawStatis.getDrawView(),bundle);

        } else {
            deliverState(mKLineView, bundle);
            deliverState(mTrendLineView, bundle);
            deliverState(mLineTradeWindow, bundle);
            deliverState(mPbQuickTradePopWindow, bundle);
            deliverState(mPbDrawLinePanel, bundle);
            deliverState(pbDrawStatis.getDrawView(),bundle);
        }
    }

    /**
     * Walks the tree depth-first, collecting or delivering state for each stateful view and
     * descending into every nested group.
     */
    protected void traversalViewGroupState(ViewGroup viewGroup, Bundle bundle, boolean isCollect) {
        if (viewGroup == null) return;
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);

            if (child instanceof PbSwitchStateInterface) {
                if (isCollect) {
                    collectState(child, bundle);
                } else {
                    deliverState(child, bundle);
                }
            }

            if (child instanceof ViewGroup) {
                traversalViewGroupState((ViewGroup) child, bundle, isCollect);
            }
        }
    }

    /**
     * One step per call: fewer days than mDrawDays requests one more day; more days drops one from
     * both the contract and the underlying arrays. Each trend reply calls this again until the
     * count equals mDrawDays.
     */
    protected void restoreTrendDrawDays() {
        if (mTrendLineView != null && mDataManager != null) {
            int trendDays = mDataManager.getTrendDays();
            if (trendDays < mDrawDays) {
                mDataManager.requestTrendLineFive(1, mViewType);
            } else if (trendDays > mDrawDays) {
                zoomTrend();
                zoomBiaodiTrendIfHave();
            }
        }
    }

    /**
     * Same stepping for the underlying days alone.
     */
    protected void restoreBiaodiTrendDays() {
        if (mTrendLineView != null && mDataManager != null) {
            int biaodiTrendDays = mDataManager.getBiaodiTrendDays();
            if (biaodiTrendDays < mDrawDays) {
                mDataManager.requestBidaodiTrendLineFive(1, mViewType);
            } else if (biaodiTrendDays > mDrawDays) {
                zoomBiaodiTrendIfHave();
            }
        }
    }

    /**
     * The settings button opens cycle settings with request code 1221. A selection is stored in
     * the static CHECKED_VIEW_TYPE, which setHqIndicatorDefaultChecked later uses as the default,
     * before the view switches.
     */
    protected void initTrendKlineRGLayout(String title) {
        mTrendKLineRGLayout = (PbHqIndicatorLayout) mView.findViewById(R.id.pb_hq_detail_kline_trend_indicator);

        mTrendKLineRGLayout.setShowPopSetting(true
                , () -> PbQhCycleSettingActivity.startActForResult(mActivity, title, 1221));
        mTrendKLineRGLayout.setDataByType(title);
        mTrendKLineRGLayout.setOnCheckedChangeListener(new PbHqIndicatorLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkViewType) {
                PbViewTools.CHECKED_VIEW_TYPE = checkViewType;
                onChangeView(checkViewType);
            }
        });
        setHqIndicatorDefaultChecked();
    }

    /**
     * Only reads FragmentState; no view is restored.
     */
    public void updateBundleInSameFragment(Bundle savedInstanceState) {
        parseBundle(savedInstanceState);
    }

    /**
     * For a new contract only trend days and the default type are taken over; the same contract
     * also restores both charts and the open windows. A pending cycle-setting change is applied
     * and its flag cleared.
     */
    public void updateViewFromPrevious(Bundle savedInstanceState, boolean isNewContract) {
        if (savedInstanceState == null) {
            return;
        }

        PbLog.d(TAG, "updateViewFromPrevious to start parseBundle");
        parseBundle(savedInstanceState);

        if (!isNewContract) {
            setHqIndicatorDefaultChecked();

            deliverState(mKLineView, savedInstanceState);
            deliverState(mTrendLineView, savedInstanceState);
            restoreOtherViews(savedInstanceState);
        }

        if(mDetailActivity != null && mDetailActivity.bQHCycleSettingChange)
        {
            onCycleSetting();
            mDetailActivity.bQHCycleSettingChange = false;
        }
    }

    /**
     * Quick trade and line trade reopen at once and then receive their own states; drawing and
     * statistics reopen 200 ms later.
     */
    protected void restoreOtherViews(Bundle intentData) {

        FragmentState fragmentState = (FragmentState) onSwitchOver(intentData);
        if (fragmentState != null) {
            //show windows
            if (fragmentState.isQuickTradeShow) {
                onQuickTradeClick(true);
                deliverState(mPbQuickTradePopWindow, intentData);
            }
            if(fragmentState.isLineTradeShow){
                onLineTradeClick();
                deliverState(mLineTradeWindow, intentData);
            }
            // 延迟一小段时间再恢复画线和区间统计
            if (fragmentState.isDrawLineShow) {
                if(delayHandler == null){
                    delayHandler = new Handler();
                }
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDrawLineClick(true);
                        deliverState(mPbDrawLinePanel, intentData);
                    }
                },200);
            }
            if(fragmentState.isStatisticInfoShow){
                if(delayHandler == null){
                    delayHandler = new Handler();
                }
                delayHandler.postDelayed(() -> {
                    PbLog.d("区间统计","restoreOtherViews: ");
                    onIntervalStaClick(true);
                    deliverState(pbDrawStatis.getDrawView(),intentData);
                },200);

            }
        }
    }

    /**
     * Snapshot for the orientation bundle; daysDraw stays 1 when there is no data manager.
     */
    @Override
    public Serializable getSwitchState() {
        FragmentState fragmentState = new FragmentState();
        fragmentState.bDaysDraw = this.bDaysDraw;
        if(mDataManager != null){
            fragmentState.daysDraw = mDataManager.getTrendDays();
        }
        fragmentState.viewType = this.mViewType;
        if (mPbQuickTradePopWindow != null) {
            fragmentState.isQuickTradeShow = (mPbQuickTradePopWindow.getVisibility() == View.VISIBLE);
        }

        if (mLineTradeWindow != null) {
            fragmentState.isLineTradeShow = (mLineTradeWindow.getVisibility() == View.VISIBLE);
        }

        if(mPbDrawLinePanel != null){
            fragmentState.isDrawLineShow = mPbDrawLinePanel.isShowed();
        }

        fragmentState.isStatisticInfoShow = isInStatisticMode();

        PbLog.d("PbQiHuoDetailBFragment-landswitch-", "getSwitchState" + fragmentState.toString());
        return fragmentState;
    }

    /**
     * Null when the bundle is missing or lacks the key.
     */
    @Override
    public Serializable onSwitchOver(Bundle intentData) {
        if (intentData == null) {
            return null;
        }
        return intentData.containsKey(getBundleKey()) ? (FragmentState) intentData.getSerializable(getBundleKey()) : null;
    }

    /**
     * Takes over trend days, the deprecated flag and the default type; mViewType itself is not
     * changed, and setHqIndicatorDefaultChecked reads defViewType later.
     */
    public void parseBundle(Bundle intentData) {
        FragmentState fragmentState = (FragmentState) onSwitchOver(intentData);
        if (fragmentState != null) {
            mDrawDays = fragmentState.daysDraw;
            bDaysDraw = fragmentState.bDaysDraw;
            defViewType = fragmentState.viewType;
            PbLog.d("PbQiHuoDetailBFragment-landswitch-", fragmentState.toString());
        }
    }

    /**
     * Key under which FragmentState is stored and looked up.
     */
    @Override
    public String getBundleKey() {
        return "fragment_state";
    }

    /**
     * 1217, 1218 and 1219 are the login request codes from onQuickTradeClick, onLineTradeClick and
     * onConditionClick; only 1217 reopens quick trade. An indicator result redraws the K-line
     * chart when changed, a signal result redraws it in K-line types, and a sub-view count applies
     * only in portrait with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1217) {
            if (resultCode == Activity.RESULT_OK) {
                onQuickTradeClick(true);
                PbBindAccountManager.getInstance().setOnBindListener(null);
                onTradeLoginCallback(requestCode);
            }
            return;
        }
        if (requestCode == 1218) {
            if (resultCode == Activity.RESULT_OK) {
                onTradeLoginCallback(requestCode);
            }
            return;
        }
        if (requestCode == 1219) {
            if (resultCode == Activity.RESULT_OK) {
                onTradeLoginCallback(requestCode);
            }
            return;
        }
        if (requestCode == PbBaseMenuViewHolder.REQUEST_CODE_INDICATOR) {
            if (data != null) {
                if (data.getBooleanExtra("indicator", false)) {
                    if (mKLineView != null) {
                        mKLineView.updateAllView();
                    }
                }
                PbLog.d("PbQiHuoDetailBFragment-landswitch-",
                        "PbQiHuoDetailBFragmentonActivityResult. indicator changed. requestCode:" + requestCode);
            }
            return;
        }
        if (requestCode == PbBaseMenuViewHolder.REQUEST_CODE_SIGNAL && PbViewTools.isKLineViewType(mViewType)) {
            refreshKLineView();
            return;
        }
        if (requestCode == PbBaseMenuViewHolder.REQUEST_CODE_SUBVIEW_NUM && resultCode == Activity.RESULT_OK && isPortrait()) {
            int subViewNum = data.getIntExtra("subview_num_selection", PbFFConstants.getDefaultSubViewNum());
            if (mKLineView != null) {
                mKLineView.resetSubViewNum(subViewNum);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Work is done only while the fragment is visible: data is refreshed, the banner, positions,
     * condition lists and menus are updated.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!isHidden()) {
            PbLog.d(TAG, "onResume: !isHidden");
            updateView();
            refreshZJView(false);
            if(mLineTradeWindow != null)
            {
                notifyChicangChange();
                PbLog.d("PbLineTrade" , " on resume. jump to condition");
            }
            refreshZSZY();
            if (mMenuHolder != null) {
                mMenuHolder.updateMenuData();
            }
        }
    }

    /**
     * Refreshes when the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            PbLog.d(TAG, "onHiddenChanged:!hiden");
            updateView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开行情详情页 就停止计算
        PbHQController.getInstance().setCalcFlag(0,null);
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * After the base class, re-subscribes, updates the title, closes the activity's popup, may
     * show a guide and syncs the quick-trade button; portrait also applies the sub-view count from
     * settings.
     */
    @Override
    public void updateView() {
        super.updateView();
        PbLog.d(TAG, "updateView:");

        requestSubscribeData();

        setFragmentData();

        if(mDetailActivity != null){
            mDetailActivity.closePop();
        }

        showPopGuidePop();
        refreshQuickBtn();

        if(isPortrait()){
            // 更新子视图的个数
            int num = PbFFConstants.getSubViewNum();
            if(mKLineView != null){
                mKLineView.resetSubViewNum(num);
            }
        }
    }

    /**
     * Portrait subscribes the single contract; landscape subscribes the contract list when the
     * activity shows it and the single contract otherwise, and without an activity only the
     * refresh request goes out.
     */
    protected void requestSubscribeData() {

        mDataManager.requestDataForRefresh(mViewType);
        if (isPortrait()) {
            mDataManager.hqSingleSubscribe(false);
        } else {
            if(mDetailActivity != null){
                if (mDetailActivity.bShowContractListView()) {
                    mDetailActivity.hqListSubscribe();
                } else {
                    mDataManager.hqSingleSubscribe(false);
                }
            }
        }
    }
    /**
     * The activity's quick-trade button reflects whether the window is showing.
     */
    private void refreshQuickBtn() {
        if(mDetailActivity != null){
            mDetailActivity.setQuickTradeBtn(mPbQuickTradePopWindow != null && mPbQuickTradePopWindow.isShow());
        }
    }

    /**
     * Title icons: delete or confirm line trades, go back, the two middle icons close quick trade
     * and save line trades, and the quick-trade icon closes quick trade.
     */
    @Override
    public void onIconClick(int resId, boolean idSelected) {

        if (resId == R.id.img_public_head_line_trade_delete) {
            //删除划线委托
            deleteLineTrade();
        } else if (resId == R.id.img_public_head_line_trade) {
            //确定划线委托
            closeLineTrade();
        } else if (resId == R.id.img_public_head_left_back) {
            //返回退出详情页
            goBack();
        } else if (resId == R.id.img_llayout_middle_up_left || resId == R.id.img_llayout_middle_up_right) {
            onQuickTradeClick(false);
            closeLineTrade();
        } else if(resId == R.id.img_public_head_quick_trade){
            onQuickTradeClick(false);
        }

    }

    /**
     * 删除所有划线委托
     */
    protected void deleteLineTrade() {
        // Clears the window's line-trade data.
        if (mLineTradeWindow != null) {
            mLineTradeWindow.resetLineTradeData();
        }
    }

    /**
     * 由左上角返回键触发
     */
    private void goBack() {
        // Portrait back closes the first open of quick trade, line trade (saving it) and drawing,
        // and finishes the activity only when none is open; landscape back switches orientation.
        if(isPortrait()) {
            if (mPbQuickTradePopWindow != null && mPbQuickTradePopWindow.getVisibility() == View.VISIBLE) {
                onQuickTradeClick(false);
            } else if (mLineTradeWindow != null && mLineTradeWindow.getVisibility() == View.VISIBLE) {
                closeLineTrade();
            } else if (mPbDrawLinePanel != null && mPbDrawLinePanel.isShowed()) {
                onDrawLineClick(false);
            } else {

                exitActivity();
            }
        }
        else
        {
            switchOrientation();
        }
    }

    /**
     * 关闭划线上的相关元素
     */
    public void closeLineTrade() {
        // Lines are saved first; leaving the mode and re-querying happen only in the save
        // callback.
        if (mLineTradeWindow != null) {

            //需要保存所有的线
            mLineTradeWindow.saveLineTrade(() -> {
                setLineTradeMode(false);
                mLineTradeWindow.getUnTriggered();
            },false);
        }
    }

    /**
     * Saves the line trades, then finishes the activity in the callback.
     */
    public void closeLineTradeQuit() {
        if (mLineTradeWindow != null) {
            mLineTradeWindow.saveLineTrade(() -> {
                exitActivity();
            },true);
        }
    }

    /**
     * After login the stock and positions are refreshed for every window.
     */
    @Override
    public void onTradeLoginCallback(int requestCode) {

        notifyStockChange();
        notifyChicangChange();
        PbLog.d(TAG, " on trade login callback");
    }

    /**
     * Volume keys nudge the first active target in order: line-trade edit, K-line long-press,
     * trend long-press, drawing edit. Returns true when one of them took the key, false otherwise.
     */
    @Override
    public boolean onVolumeKeyDown( boolean volumeDown) {
        if(mLineTradeWindow != null && mLineTradeWindow.isEditMode()){
            if(volumeDown){
                mLineTradeWindow.onVolumeDown(getPriceRange());
            }
            else {
                mLineTradeWindow.onVolumeUp(getPriceRange());
            }
            return true;
        }
        if(mKLineView != null && mKLineView.isInLongPressMode()){
            if(volumeDown){
                mKLineView.onVolumeDown();
            }
            else {
                mKLineView.onVolumeUp();
            }
            return true;
        }

        if(mTrendLineView != null && mTrendLineView.isInLongPressMode()){
            if(volumeDown){
                mTrendLineView.onVolumeDown();
            }
            else {
                mTrendLineView.onVolumeUp();
            }
            return true;
        }
        if(pbLineDraw != null && pbLineDraw.isEditMode()){
            if(volumeDown){
                pbLineDraw.onVolumeDown();
            }
            else {
                pbLineDraw.onVolumeUp();
            }
            return true;
        }
        return false;
    }

    /**
     * Any type that is not K-line reads the trend chart's range.
     */
    private float[] getPriceRange(){
        if(PbViewTools.isKLineViewType(mViewType)){
            return mKLineView.getPriceRange();
        }
        else {
            return mTrendLineView.getPriceRange();
        }
    }

    @Override
    public void onOtherMessage(int msgType,Bundle intentData) {
        //子类可继承
    }

    /**
     * Assumes the host is a PbMarketDetailActivity.
     */
    protected void exitActivity() {
        PbMarketDetailActivity activity = (PbMarketDetailActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Needs a record whose market supports trading; a virtual contract also needs rule type 1. A
     * supported non-virtual contract gives true; a supported virtual one with rule 2 gives false.
     */
    protected boolean isNeedShowQuickTrade() {
        if(mDataManager.getPbOptionRecord() == null){
            return false;
        }
        boolean isSupportTrade = PbGlobalData.getInstance().getSupportTrade(mDataManager.getPbOptionRecord().MarketID,
                mDataManager.getPbOptionRecord().GroupFlag);

        boolean isVirtualContract = PbDataTools.isFutureVirtualContract(mDataManager.getPbOptionRecord().MarketID);
        boolean isJYContract = false;
        if(isVirtualContract){
            int rule = PbFuturesConfigBean.getInstance().getRuleType(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().ContractID);
            if(rule == 1){
                isJYContract = true;
            }
        }

        boolean isSupport = false;
        if(isSupportTrade){
            if(isVirtualContract){
                if(isJYContract){
                    isSupport = true;
                }
            }
            else {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * False when the activity is missing or hides trading; otherwise same as isNeedShowQuickTrade.
     */
    protected boolean isNeedShowTrade() {
        boolean isSupport = false;
        if(mDetailActivity != null && !mDetailActivity.isHiddenTrade()){
            isSupport = isNeedShowQuickTrade();
        }
        else {
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * Same rule as quick trade but with cloud-trade support, and the contract must also be a
     * normal stock.
     */
    protected boolean isNeedShowCloudTrade() {
        if(mDataManager.getPbOptionRecord() == null){
            return false;
        }
        boolean isSupport = false;
        //查询该合约行情是否支持云交易
        boolean isCloudTradeSupport = PbGlobalData.getInstance().checkCloudTradeSupport(mDataManager.getPbOptionRecord().MarketID,
                mDataManager.getPbOptionRecord().GroupFlag);


        boolean isVirtualContract = PbDataTools.isFutureVirtualContract(mDataManager.getPbOptionRecord().MarketID);
        boolean isJYContract = false;
        if(isVirtualContract){
            int rule = PbFuturesConfigBean.getInstance().getRuleType(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().ContractID);
            if(rule == 1){
                isJYContract = true;
            }
        }
        if(isCloudTradeSupport){
            if(isVirtualContract){
                if(isJYContract){
                    isSupport = true;
                }
            }
            else {
                isSupport = true;
            }
        }

        return isSupport && isNormalStock();
    }

    /**
     * True only for STOCK_NORMAL.
     */
    protected boolean isNormalStock()
    {
        if(mDataManager.getPbOptionRecord() == null){
            return false;
        }
        boolean isSupport = false;
        PbHQDefine.STOCK_ATTR stockAttr = PbDataTools.getStockAttr(String.valueOf(mDataManager.getPbOptionRecord().MarketID), mDataManager.getPbOptionRecord().ContractID);
        if (stockAttr == PbHQDefine.STOCK_ATTR.STOCK_NORMAL) {
            isSupport = true;
        }
        return isSupport;
    }


    /**
     * Needs alert support for the market and a normal stock.
     */
    protected boolean isNeedShowAlert() {
        if(mDataManager.getPbOptionRecord() == null){
            return false;
        }
        boolean isSupport = false;
        isSupport = PbGlobalData.getInstance().checkAlertTradeSupport(mDataManager.getPbOptionRecord().MarketID,
                mDataManager.getPbOptionRecord().GroupFlag);

        return  isSupport && isNormalStock();
    }

    /**
     * Without alerts enabled the register page opens; otherwise alert settings open for the
     * displayed contract.
     */
    protected void onAlertClick() {
        if (!PbYTZUtils.isAlertEnable()) {
            PbRegisterManager.getInstance().showRegisterPage();
            return;
        }

        if (mDataManager.getPbOptionRecord() != null) {
            PbYTZUtils.startAlertSettingActivity(getContext(), mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().ContractID);
        }
    }

    /**
     * Trend types and non-underlying K-line types support line trading.
     */
    protected boolean isViewSupportLineTrade(int viewType){
        return PbViewTools.isTrendViewType(viewType) || PbViewTools.isNotBiaodiKLineViewType(viewType);
    }

    /**
     * Checks the view type and the mapped trade contract. If the login check fails, a bind
     * listener opens line trading once binding completes; the login flow uses request code 1218.
     */
    protected void onLineTradeClick() {
        if(!isViewSupportLineTrade(mViewType)){
            PbAutoDismissDialog.autoDismiss(getContext(), "请切换到分时或者K线", mHandler);
            return;
        }
        PbStockRecord stockRecord = mDataManager.getMappedStockForTrade();

        if (stockRecord == null) {
            Toast.makeText(getContext(), "未获取到合约信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // 未登陆账户，先登陆
        boolean loginSuccess = PbYTZUtils.checkTradeLogin(mActivity,mDataManager.getPbOptionRecord(),1218);
        if (!loginSuccess){
            PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                @Override
                public void onBindingComplete() {
                    PbYTZUtils.onClickLineTrade(() -> {
                        openLineTrade();
                    });
                }

                @Override
                public void onBindingError(String message, boolean showUnbindUI) {

                }

                @Override
                public void onBindingCancel() {

                }
            });
        }else {
            PbYTZUtils.onClickLineTrade(() -> {
                openLineTrade();
            });
        }
    }

    /**
     * Binds the window on first use, stops if the contract is not tradable, and enters line-trade
     * mode only when the condition query succeeded; otherwise a toast asks to retry.
     */
    private void openLineTrade(){
        if (mLineTradeWindow == null) {
            initLineTradeWindow();
        }

        if(!mLineTradeWindow.checkInTradeList()){//合约是否可以交易
            return;
        }

        if (mLineTradeWindow.conditionQuery) {
            setLineTradeMode(true);
        } else {
            PbToastUtils.showToast("云条件单查询失败，请稍后再试");
        }
    }

    /**
     * Opening closes statistics, may stop for registration, and needs a mapped contract, a trade
     * login (request code 1217) and a contract in the trade list. Closing skips all checks. The UI
     * hook runs only once the window exists.
     */
    protected void onQuickTradeClick(boolean show) {

        if (show) {
            onIntervalStaClick(false);
           if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }

            PbStockRecord stockRecord = mDataManager.getMappedStockForTrade();

            if (stockRecord == null) {
                Toast.makeText(getContext(), "未获取到合约信息", Toast.LENGTH_SHORT).show();
                return;
            }

            // 未登陆账户，先登陆
            boolean loginSuccess = PbYTZUtils.checkTradeLogin(mActivity,false,mDataManager.getPbOptionRecord(),1217);
            if (!loginSuccess) {
                return;
            }

            // 交易账户登陆后 在点击下单，再验证是否支持交易
            boolean isRowInTradeList = PbTradeUtils.isInTradeListFlag(stockRecord);
            if (!isRowInTradeList) {
                new PbAlertDialog(getContext())
                    .builder()
                    .setTitle("提示")
                    .setMsg("该合约暂不支持交易")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                    })
                    .show();
                return;
            }
        }
        showQuickTradePop(show);

        if (mPbQuickTradePopWindow != null) {
            updateUiForQuickTradeClick(show);
        }
    }

    /**
     * Opens the condition page for the mapped contract with request code 1219.
     */
    protected void onConditionClick() {
        PbStockRecord stockRecord = mDataManager.getMappedStockForTrade();

        if(stockRecord != null){
            PbYTZUtils.onLoginConditionDetail(mActivity,stockRecord, 1219);
            chicangMaybeChanged = true;
        }
        else {
            Toast.makeText(getContext(), "未获取到合约信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Jumps to the full trade page for the mapped contract after the registration check.
     */
    protected void onTradeClick() {

        if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
            return;
        }

        PbStockRecord stockRecord = mDataManager.getMappedStockForTrade();

        if(stockRecord != null){
            PbQuickTradeManager.getInstance().quickJumpTrade(true, stockRecord, 802301);
            chicangMaybeChanged = true;
        }
        else {
            Toast.makeText(getContext(), "未获取到合约信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 横竖屏走势周期选择相关
     */
    @Override
    public void onCycleSetting() {
        // Rebuilds the indicator; keeps the current type if it is still listed, otherwise switches
        // to the first common type.
        if(mTrendKLineRGLayout != null){
            mTrendKLineRGLayout.notifyDataChange();

            boolean isMoreTrend = false;
            for (int index = 0; index < mTrendKLineRGLayout.getMoreTypes().size(); index++) {
                Integer mType = mTrendKLineRGLayout.getMoreTypes().get(index);
                if (mViewType == mType) {
                    isMoreTrend = true;
                    break;
                }
            }
            boolean isFind = false;
            for (int index = 0; index < mTrendKLineRGLayout.getCommonTypes().size(); index++) {
                Integer mType = mTrendKLineRGLayout.getCommonTypes().get(index);
                if (mViewType == mType) {
                    isFind = true;
                    break;
                }
            }
            if (isMoreTrend || isFind) {
                mTrendKLineRGLayout.setCheckedByViewType(mViewType);
                onChangeView(mViewType);
            } else {
                mTrendKLineRGLayout.setCheckedByIndex(0);
                onChangeView(mTrendKLineRGLayout.getCommonTypes().get(0));
            }
        }
    }

    /**
     * True once a guide showed for the current contract; updateStockData resets it.
     */
    private boolean showedGuidePop = false;

    /**
     * Delayed; shows at most one guide per pass, the first in map order that actually appears.
     */
    public void showPopGuidePop() {

        if(!needShowGuidePop()){
            return;
        }

        if (mActivity != null && mHandler != null) {
            mHandler.postDelayed(() -> {

                if(showedGuidePop){
                    return;
                }

                for(Map.Entry<Integer,String> entry : PbGuideConstants.getHqDetailGuideSparseArray().entrySet()){
                    if(showPopGuidePopByFunNo(entry.getKey(),entry.getValue())){
                        showedGuidePop = true;
                        break;
                    }
                }

            }, mGuidePopDelayMillis);
        }
    }

    /**
     * Only when the activity exists, is not finishing and wants guides for this orientation.
     */
    private boolean needShowGuidePop(){
        if(mDetailActivity != null && !mDetailActivity.isFinishing()){
            return mDetailActivity.needShowGuidePop(isPortrait());
        }
        return false;
    }

    /**
     *
     * @param guideId id
     * @param layoutId 引导的布局名
     * @return true 代表已弹出
     */
    protected boolean showPopGuidePopByFunNo(int guideId, String layoutId){
        // Each guide appears once: shown ids are skipped. Portrait ids 1 and 2 are dialogs, the
        // others popups anchored to views; landscape offers only id 8 when the contract list is
        // supported. Returns true only when something is showing.
        if (!PbGuideConstants.isValidContext(this)) {
            return false;
        }

        if(PbGuideConstants.hasShowed(guideId)){
            return false;
        }

        PbAnimGuideDialog pbAnimGuideDialog = null;
        PbGuidePop mPbGuidePop = null;

        if(isPortrait())
        {
            if (1 == guideId) {
                pbAnimGuideDialog = new PbAnimGuideDialog(mDetailActivity);
                pbAnimGuideDialog.setFunNo(guideId);
                pbAnimGuideDialog.show();
            }
            else if (2 == guideId) {
                pbAnimGuideDialog = new PbAnimGuideDialog(mDetailActivity);
                pbAnimGuideDialog.setFunNo(guideId);
                pbAnimGuideDialog.show();
            }
            else if (5 == guideId) {
                if(mTrendKLineRGLayout != null){
                    mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                    mPbGuidePop.showAtViewDownAlineRight(mTrendKLineRGLayout.getIvMore(), -PbViewTools.dip2px(mActivity, 2.0F), -PbViewTools.dip2px(mActivity, 10.0F));
                }
            } else if (6 == guideId) {
                if (hasWudang()) {
                    if (PbViewTools.isNotBiaodiKLineViewType(mViewType)) {
                        if (mKLineView != null && isWuDangVisible()) {
                            mPbGuidePop = new PbGuidePop(mDetailActivity, layoutId);
                            mPbGuidePop.showAtLocation(mKLineView, Gravity.CENTER, 0, 0);
                        }
                    } else if (PbViewTools.isTrendViewType(mViewType) && mTrendLineView != null && isWuDangVisible()) {
                        mPbGuidePop = new PbGuidePop(mDetailActivity, layoutId);
                        mPbGuidePop.showAtLocation(mTrendLineView, Gravity.CENTER, 0, 0);
                    }
                }
            } else if(7 == guideId){
                if(mKLineView != null){
                    // The sub-title rect is local to the chart and is shifted by the chart's
                    // global top: rows 40..80 with the chart at 500 become 540..580.
                    Rect indexRect = mKLineView.getSubTitleRect(0);

                    if(indexRect != null){
                        mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                        Rect kLineViewRect = new Rect();
                        mKLineView.getGlobalVisibleRect(kLineViewRect);
                        Rect viewRect = new Rect();
                        viewRect.left = indexRect.left;
                        viewRect.top = indexRect.top + kLineViewRect.top;
                        viewRect.right = indexRect.right;
                        viewRect.bottom = indexRect.bottom + kLineViewRect.top;
                        mPbGuidePop.showAtViewRight(mKLineView,viewRect);
                    }
                }
            } else if(4 == guideId){
                if(mHeadPanKou != null && mHeadPanKou.getVisibility() == View.VISIBLE && mHeadPanKou.getMoreView() != null){
                    mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                    mPbGuidePop.showAtViewLeft(mHeadPanKou.getMoreView());
                }
            } else if(3 == guideId){
                if(mDetailActivity.getAddSelf() != null){
                    mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                    mPbGuidePop.showAtViewDownAlineRight(mDetailActivity.getAddSelf());
                }
            } else if(14 == guideId){
                if(mHeadPanKou != null && mHeadPanKou.getVisibility() == View.VISIBLE){
                    mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                    mPbGuidePop.showAtViewDownMiddle(mHeadPanKou,0,-mPbGuidePop.getContentMeasureHeight()/2);
                }
            } else if(15 == guideId){
                if(mKLineView != null){
                    Rect subViewRect = mKLineView.getSubViewRect(0);

                    if(subViewRect != null){
                        mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                        Rect kLineViewRect = new Rect();
                        mKLineView.getGlobalVisibleRect(kLineViewRect);
                        Rect viewRect = new Rect();
                        viewRect.left = subViewRect.left;
                        viewRect.top = subViewRect.top + kLineViewRect.top;
                        viewRect.right = subViewRect.right;
                        viewRect.bottom = subViewRect.bottom + kLineViewRect.top;
                        mPbGuidePop.showAtViewCenter(mKLineView,viewRect,0,0);
                    }
                }
            } else if(22 == guideId){
                if(mPbDrawLinePanel.isShowed()) {
                    mPbGuidePop = new PbGuidePop(mDetailActivity, layoutId);
                    mPbGuidePop.showAtViewUpAlignRight(mPbDrawLinePanel.getCustomBtn(), -PbViewTools.dip2px(8.0F), PbViewTools.dip2px(5.0F));
                }
            } else if(23 == guideId){
                if(mKLineView != null){
                    Rect mainRect = mKLineView.getMainRect();

                    if(mainRect != null){
                        mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                        Rect kLineViewRect = new Rect();
                        mKLineView.getGlobalVisibleRect(kLineViewRect);
                        Rect viewRect = new Rect();
                        viewRect.left = mainRect.left;
                        viewRect.top = kLineViewRect.top;
                        viewRect.right = mainRect.right;
                        // Spans the main area's height from the chart's top: a main rect of
                        // 100..500 with the chart at 300 gives 300..700.
                        viewRect.bottom = mainRect.bottom - mainRect.top + kLineViewRect.top;
                        mPbGuidePop.showAtViewCenter(mKLineView,viewRect,0,0);
                    }
                }
            }

        }else{//横屏
            if(8 == guideId && mDetailActivity.bSupportContractList()){
                mPbGuidePop = new PbGuidePop(mDetailActivity,layoutId);
                mPbGuidePop.showAtLocation(mView,Gravity.NO_GRAVITY,PbViewTools.dip2px(20.0F),0);
            }
        }

        if(mPbGuidePop != null){
            if(mGuidePops == null){
                mGuidePops = new ArrayList<>();
            }
            mGuidePops.add(mPbGuidePop);
        }
        if(pbAnimGuideDialog != null){
            if(mGuideAnimalDialogs == null){
                mGuideAnimalDialogs = new ArrayList<>();
            }
            mGuideAnimalDialogs.add(pbAnimGuideDialog);
        }
        if((mPbGuidePop != null && mPbGuidePop.isShowed()) || (pbAnimGuideDialog != null && pbAnimGuideDialog.isShowed() )){
            // Stored under "hq_detail_guide" by id, so hasShowed skips it later.
            PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", String.valueOf(guideId), true);
            return true;
        }

        return false;
    }

    /**
     * Hook that opens the page for a bottom panel type; empty here.
     */
    protected void showMorePage(int bottomId) {
        //由子类实现
    }

    /**
     * Subclasses fix the orientation; many layout choices branch on it.
     */
    abstract boolean isPortrait();

    /**
     * No drawer menu from this class.
     */
    @Override
    public View getDrawerMenuView(Activity activity) {
        return null;
    }

    /**
     * Closing the drawer restores the head panel, redraws the chart and updates menu marks.
     */
    @Override
    public void onDrawerClosed() {
        showHeadPankou();
        refreshFlipper();
        if (mMenuHolder != null) {
            mMenuHolder.updateNewFunRemind();
        }
    }

    @Override
    public void onDrawerOpened() {
    }

    /**
     * Redraws only the chart for the current type.
     */
    private void refreshFlipper(){
        if(PbViewTools.isKLineViewType(mViewType)){
            refreshKLineView();
        }
        else if(PbViewTools.isTrendViewType(mViewType)){
            refreshTrendLineView();
        }
    }

    /**
     * Third-party entries forward their event id with market, pbcode and extcode as JSON; built-in
     * ids are then checked, with share tested separately. Opening drawing closes statistics.
     */
    protected void onBottomMenuClick(PbHqBottomMenuPanel menuPanel, PbHqBottomBtnData btnData){

        if(btnData == null || menuPanel == null){
            return;
        }
        if(btnData instanceof PbThirdMenusData){
            String eventId = ((PbThirdMenusData)btnData).eventId;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("market",PbSTD.IntToString(mDataManager.getHqMarket()));
            jsonObject.put("pbcode",mDataManager.getPbCode());
            jsonObject.put("extcode",mDataManager.getExtCode());
            String ext = jsonObject.toJSONString();

            PbGlobalData.getInstance().onPbSDKItemClickWithEvent(eventId,ext);
        }

        if(btnData.id.equals("FUNC_FENX")){
            menuPanel.onShareClick(getActivity());
        }

        if(btnData.id.equals("FUNC_MINGX")){
            showMorePage(VIEW_DETAIL);
        } else if(btnData.id.equals("FUNC_HUAX")){
            onDrawLineClick(true);
            onIntervalStaClick(false);
        } else if(btnData.id.equals("FUNC_BIANJFZ")){
            onSelfStockGroupClick();
        } else if(btnData.id.equals("FUNC_QUJTJ")){
            onIntervalStaClick(true);
        }
    }

    /**
     * Order: drawing if enabled, share if supported, then group edit, details and statistics.
     */
    protected List<String> getCommonMenusIds(){
        List<String> ids = new ArrayList<>();
        if(isNeedShowDrawLine()){
            ids.add("FUNC_HUAX");
        }
        if(PbGlobalData.getInstance().supportShare()){
            ids.add("FUNC_FENX");
        }

        ids.add("FUNC_BIANJFZ");
        ids.add("FUNC_MINGX");
        ids.add("FUNC_QUJTJ");

        return ids;
    }

    /**
     * Copies the identifying fields into a new PbCodeInfo; on a change the activity refreshes its
     * self-stock mark.
     */
    protected void onSelfStockGroupClick(){
        if(mDataManager != null){
            PbStockRecord pbStockRecord = mDataManager.getPbOptionRecord();
            final PbCodeInfo addCode = new PbCodeInfo();
            addCode.ContractID = pbStockRecord.ContractID;
            addCode.MarketID = pbStockRecord.MarketID;
            addCode.ExchContractID = pbStockRecord.ExchContractID;
            addCode.ContractName = pbStockRecord.ContractName;
            addCode.GroupFlag = pbStockRecord.GroupFlag;
            addCode.GroupOffset = pbStockRecord.GroupOffset;
            PbNewSelfUIManager.getInstance().editSelfGroup(mActivity, new PbOnSelfChangeListener() {
                @Override
                public void onSelfContractChange() {
                    if (mActivity != null) {
                        ((PbMarketDetailActivity) mActivity).refreshSelf(pbStockRecord);
                    }
                }

                @Override
                public void onSelfGroupChange() {
                }
            }, addCode, 1);
        }
    }

    /**
     * Default false, so the drawing entry is left out unless a subclass enables it.
     */
    protected boolean isNeedShowDrawLine(){
        return false;
    }

    /**
     * Persists whether drawn lines are shown.
     */
    public void setLineShow(boolean isShow) {
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_IS_SHAPE_LINE_SHOW", isShow);
    }

    /**
     * 点击画线图标时,是否显示 画线
     *
     * @param show
     */
    public void onDrawLineClick(boolean show) {

        // Opening needs a trend or non-underlying K-line type, binds the panel once, puts lines in
        // edit mode on the visible chart, links panel and layer listeners and shows guide 22 after
        // 300 ms. Closing runs only if the panel is showing and saves before detaching.
        if (show) {
            // Reads as (neither trend nor K-line) or underlying.
            if (!PbViewTools.isTrendViewType(mViewType) && !PbViewTools.isKLineViewType(mViewType) || PbViewTools.isBiaodiViewType(mViewType)) {
                PbToastUtils.showToast("请先切换到走势或k线");
                return;
            }
            if (mPbDrawLinePanel == null) {
                mPbDrawLinePanel = (PbDrawLineWindow) mView.findViewById(R.id.ind_detail_draw_line);
                mPbDrawLinePanel.setPortrait(isPortrait());
                mPbDrawLinePanel.setExitDrawLineClickListener(() -> onDrawLineClick(false));
            }

            if (pbLineDraw == null) {
                pbLineDraw = new PbLineDrawImpl();
            }
            pbLineDraw.setEditMode(true);
            pbLineDraw.setMagnifierTouchEvent(getMagnifierTouchListener());

            if (PbViewTools.isKLineViewType(mViewType)) {
                mKLineView.exitLongPressMode();
                mKLineView.addDrawingView(pbLineDraw,mViewType);
            } else {
                mTrendLineView.exitLongPressMode();
                mTrendLineView.addDrawingView(pbLineDraw,mViewType);
            }

            mPbDrawLinePanel.setDrawSelectionListener(pbLineDraw.getDrawSelectionListener());
            pbLineDraw.setDrawFocusListener(mPbDrawLinePanel.getLineFocusChangeListener());

            setLineShow(true);
            mPbDrawLinePanel.showWindow(true);
            updateUiForDrawLineClick(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopGuidePopByFunNo(22,"pb_detail_guide_draw_line_more_img");
                }
            }, 300);

        } else if(mPbDrawLinePanel != null && mPbDrawLinePanel.isShowed()){

            if (pbLineDraw == null) {
                pbLineDraw = new PbLineDrawImpl();
            }
            pbLineDraw.setEditMode(false);
            saveDrawLine();
            if (PbViewTools.isKLineViewType(mViewType)) {
                mKLineView.removeDrawingView(pbLineDraw);
            } else if (PbViewTools.isTrendViewType(mViewType)) {
                mTrendLineView.removeDrawingView(pbLineDraw);
            }
            mPbDrawLinePanel.showWindow(false);
            updateUiForDrawLineClick(false);
        }
    }

    /**
     * 在点击了画线图标后,需要更新UI
     * @param show true=> 进入画线
     */
    protected void updateUiForDrawLineClick(boolean show){
        // Drawing hides the bottom layout and switches the five-level panel into its drawing
        // state; portrait also updates the activity's drawing button.
        if(show){
            showBottomLayout(false);
            wuDangInterface.onDrawLineViewShow(show);
        }
        else {
            showBottomLayout(true);
            wuDangInterface.onDrawLineViewShow(show);
        }
        if(mDetailActivity != null && isPortrait()){
            mDetailActivity.setDrawingBtn(show);
        }
    }

    /**
     * 在点击快捷交易后,更新UI按钮
     * @param show true=> 显示快捷交易
     */
    protected void updateUiForQuickTradeClick(boolean show){

    }

    /**
     * The relative path is resolved by PbConfManager and opened through UI command 900005.
     */
    protected void onFundFlowClick() {

        Intent intent = new Intent();
        String urlParam = "web1/modules/mrkHot/index.html";
        intent.putExtra("url", PbConfManager.getInstance().getValidUrl(urlParam));
        PbUICommand uiCommand = new PbUICommand(900005, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(uiCommand);

    }

    /**
     * 库存回单
     */
    protected void onInventoryReceiptClick() {
        // linkEC falls back to the record's MarketCode when the mapped trade market is empty; both
        // codes have their last digit stripped first.
        Intent intent = new Intent();
        intent.putExtra("title", PbDataTools.getStrWithNoLastDigital(mDataManager.getPbOptionRecord().ContractName));
        String linkEC = "";
        linkEC = PbTradeData.GetTradeMarketFromHQMarket(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().GroupOffset);
        String urlParam = "";
        urlParam = String.format("web1/modules/dataCenter/index.html?linkEC=%s&linkPD=%s#/Inventory",
                (TextUtils.isEmpty(linkEC) ? mDataManager.getPbOptionRecord().MarketCode : linkEC),
                PbDataTools.getStrWithNoLastDigital(mDataManager.getPbOptionRecord().ExchContractID));

        intent.putExtra("url", PbConfManager.getInstance().getValidUrl(urlParam));
        PbUICommand uiCommand = new PbUICommand(900004, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }

    /**
     * 新闻相关
     */
    protected void onNewsClick() {
        // Opens news for the product code with its last digit removed.
        Intent intent = new Intent();
        String urlParam = "web1/modules/nativeIndNews/index.html#/?productId=" + PbDataTools.getStrWithNoLastDigital(mDataManager.getPbOptionRecord().ExchContractID);
        intent.putExtra("url", PbConfManager.getInstance().getValidUrl(urlParam));
        PbUICommand uiCommand = new PbUICommand(900005, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }

    /**
     * 龙虎榜
     */
    protected void onLongHuClick() {
        // Opens the data centre for the product with title and code stripped of the last digit.
        Intent intent = new Intent();
        intent.putExtra("title", PbDataTools.getStrWithNoLastDigital(mDataManager.getPbOptionRecord().ContractName));
        String urlParam = "web1/modules/dataCenter/index.html?linkPD=" + PbDataTools.getStrWithNoLastDigital(mDataManager.getPbOptionRecord().ExchContractID);
        intent.putExtra("url", PbConfManager.getInstance().getValidUrl(urlParam));
        PbUICommand uiCommand = new PbUICommand(900004, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }

    /**
     * Rebuilds the bottom panel on "pb_hq_menu_setting_action".
     */
    public void registerBottomPanelChange() {
        mRegister = PbBroadcast.getInstance().register(getContext(), "pb_hq_menu_setting_action", new PbBroadcast.SettingReceiver() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                PbLog.d("PB_HQ_MENU_SETTING_ACTION", "onReceiver: refreshBottomPanel");
                refreshBottomPanel();
            }
        });
    }

    /**
     * Releases the receiver from registerBottomPanelChange.
     */
    public void unregistBottomPanelChange(){
        PbBroadcast.getInstance().unRegisterBroadcast(getContext(), mRegister);
    }

    /**
     * Hook for bottom panel rebuild; empty here.
     */
    protected void refreshBottomPanel(){

    }

    /**
     * Chooses a default only while defViewType is -1. With trading hidden, a K-line type from the
     * common list wins over one from the more list, since the second loop overwrites; else the
     * first common type. Otherwise the last checked type is reused if listed, else the first
     * common type.
     */
    protected void setHqIndicatorDefaultChecked() {
        if(mTrendKLineRGLayout == null){
            return;
        }
        if (defViewType == -1) {
            if (mDetailActivity != null && mDetailActivity.isHiddenTrade()) {
                boolean isFind = false;
                for (int index = 0; index < mTrendKLineRGLayout.getMoreTypes().size(); index++) {
                    Integer mType = mTrendKLineRGLayout.getMoreTypes().get(index);
                    if (PbViewTools.isKLineViewType(mType)) {
                        isFind = true;
                        defViewType = mTrendKLineRGLayout.getMoreTypes().get(index);
                        break;
                    }
                }
                for (int index = 0; index < mTrendKLineRGLayout.getCommonTypes().size(); index++) {
                    Integer mType = mTrendKLineRGLayout.getCommonTypes().get(index);
                    if (PbViewTools.isKLineViewType(mType)) {
                        isFind = true;
                        defViewType = mTrendKLineRGLayout.getCommonTypes().get(index);
                        break;
                    }
                }
                if (!isFind) {
                    defViewType = mTrendKLineRGLayout.getCommonTypes().get(0);
                }
            } else {
                boolean isNotFind = false;
                for (int index = 0; index < mTrendKLineRGLayout.getMoreTypes().size(); index++) {
                    Integer mType = mTrendKLineRGLayout.getMoreTypes().get(index);
                    if (PbViewTools.CHECKED_VIEW_TYPE == mType) {
                        isNotFind = true;
                        break;
                    }
                }
                for (int index = 0; index < mTrendKLineRGLayout.getCommonTypes().size(); index++) {
                    Integer mType = mTrendKLineRGLayout.getCommonTypes().get(index);
                    if (PbViewTools.CHECKED_VIEW_TYPE == mType) {
                        isNotFind = true;
                        break;
                    }
                }
                if (isNotFind) {
                    defViewType = PbViewTools.CHECKED_VIEW_TYPE;
                } else {
                    defViewType = mTrendKLineRGLayout.getCommonTypes().get(0);
                }
            }
        }
        mTrendKLineRGLayout.setCheckedByViewType(defViewType);
    }

    /**
     * Loads every link in the same WebView; returning false lets it continue.
     */
    protected class WebViewCliented extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }

    /**
     * Trend adapter for the underlying record and its day arrays.
     */
    class IPBiaodiTrendDataImpl implements IPTrendData {
        @Override
        public Activity getActivityContext() {
            return mActivity;
        }

        @Override
        public PbStockRecord getStockRecord() {
            return mDataManager.getBiaoDiStockRecord();
        }

        @Override
        public ArrayList<PbTrendRecord> getTrendData() {
            return mDataManager.getBiaodiTrendArray();
        }

        @Override
        public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
            return mDataManager.getBiaodiTrendDaysArray();
        }

        @Override
        public boolean isDrawDays() {
            return bDaysDraw;
        }

        @Override
        public PbCodeInfo getCodeInfo() {
            if (getStockRecord() != null) {
                return getStockRecord().getCodeInfo();
            }
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }
    }

    /**
     * Trend adapter for the displayed contract that also receives the chart's gesture callbacks.
     */
    class IPTrendDataImpl implements IPTrendData, PbOnCallBackListener {
        @Override
        public Activity getActivityContext() {
            return mActivity;
        }

        @Override
        public PbStockRecord getStockRecord() {
            return mDataManager.getPbOptionRecord();
        }

        @Override
        public ArrayList<PbTrendRecord> getTrendData() {
            return mDataManager.getTrendDataArray();
        }

        @Override
        public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
            return mDataManager.getTrendDaysDataArray();
        }

        @Override
        public boolean isDrawDays() {
            return bDaysDraw;
        }

        @Override
        public PbCodeInfo getCodeInfo() {
            return mDataManager.getCodeInfoForTrade();
        }

        @Override
        public int getNightMode() {
            return GESTURE_NIGHT_MODE;
        }

        /**
         * A night-mode change is copied into the static field; otherwise the pinch is marked as a
         * user action so the new day count is saved, zoom-out adding a day and zoom-in removing
         * one.
         */
        @Override
        public void pinchGestureCallBack(boolean isNightModeChange, Boolean isZoomOut) {
            if (isNightModeChange) {
                GESTURE_NIGHT_MODE = mTrendLineView.getNightMode();
                return;
            }
            isSaveTrendDayAction = true;
            if (isZoomOut) {
                requestPrevTrend();
                requestPrevBiaoDiTrendIfHave();
            } else {
                zoomTrend();
                zoomBiaodiTrendIfHave();
            }
        }

        @Override
        public void callbackDoubleClick() {
            if (mPbDrawLinePanel != null && mPbDrawLinePanel.isShowed()) {
                return;
            }
            switchOrientation();
        }

        @Override
        public void callbackSwitchClick() {
            switchOrientation();
        }

        @Override
        public String getDescription() {
            return null;
        }
    }

    /**
     * History adapter holding the last fetched day's records; setTrends replaces them and redraws,
     * requestTrendOfSomeday asks for a day and shows loading.
     */
    class IPHistoryTrendRequestImpl implements IPTrendData, PbFFTrendHistory.HistoryRequest {
        ArrayList<PbTrendRecord> trendRecords = new ArrayList<>();

        public void setTrends(ArrayList<PbTrendRecord> trendRecords) {
            this.trendRecords = trendRecords;
            if (historyTrendView != null) {
                historyTrendView.updateHistoryView();
            }
        }

        @Override
        public void requestTrendOfSomeday(int day) {
            mDataManager.requestTrendLineHistory(day, mViewType);
            if (historyTrendView != null) {
                historyTrendView.startLoading();
            }
        }

        @Override
        public Activity getActivityContext() {
            return mActivity;
        }

        @Override
        public PbStockRecord getStockRecord() {
            return mDataManager.getPbOptionRecord();
        }

        @Override
        public ArrayList<PbTrendRecord> getTrendData() {
            return trendRecords;
        }

        @Override
        public PbCodeInfo getCodeInfo() {
            return mDataManager.getCodeInfoForTrade();
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
            return null;
        }

        @Override
        public boolean isDrawDays() {
            return false;
        }
    }

    /**
     * Reads mViewType on every call, so one adapter follows the current type; isVerticalActive is
     * true while the line-trade window is visible or drawing is open.
     */
    public class IPKLineDataImpl implements IPKlineData {
        @Override
        public ArrayList<PbKLineRecord> getKLineRecords() {
            return mDataManager.getKLineDataArray(mViewType);
        }

        @Override
        public PbStockRecord getStockRecord() {
            return mDataManager.getPbOptionRecord();
        }

        @Override
        public int getCycle() {
            return mDataManager.getHQKLineDefineOfViewType(mViewType);
        }

        @Override
        public int getViewType() {
            return mViewType;
        }

        @Override
        public PbCodeInfo getCodeInfo() {
            return mDataManager.getCodeInfoForTrade();
        }

        public boolean isVerticalActive() {
            return mLineTradeWindow != null && mLineTradeWindow.getVisibility() == View.VISIBLE
                    || isDrawLineMode();
        }

        @Override
        public String getDescription() {
            return null;
        }
    }

    /**
     * Serializable page state for orientation and contract switches; defaults are one trend day
     * and view type -1.
     */
    public static class FragmentState implements Serializable {
        boolean isDrawLineShow;
        boolean isLineTradeShow;
        boolean isQuickTradeShow;
        boolean isStatisticInfoShow;
        int daysDraw = 1;
        @Deprecated
        boolean bDaysDraw = true;
        int viewType = -1;

        @Override
        public String toString() {
            return "mDrawDays=" + daysDraw + ",bDaysDraw=" + bDaysDraw + ",mViewType=" + viewType
                    + " is quicktrade show:" + isQuickTradeShow + " is linetrade show:" + isLineTradeShow
                    + ",is drawLine window show:" + isDrawLineShow + ",isStatisticInfoShow:" + isStatisticInfoShow;
        }
    }
}
