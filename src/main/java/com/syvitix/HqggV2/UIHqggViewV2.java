/*
 * Hosts a single-item page built from a breed-specific tdxItemInfo tree. InitView loads the breed
 * label config, sorts its tabs and hands the root to a tdxZdyListViewV2, then wraps the result
 * with an optional bottom tool bar, index bar and overlay popups inside mShowLayout. Child views
 * and their controls are found by scanning mChildViewList. Settings coming from quick-setting
 * popups, web messages or tool bar events are written through tdxProcessHq or IniFileFunc, and
 * then the matching control re-reads them. tdxActivity and tdxUnActivity start and stop push
 * subscriptions and keep the top bar in step with mTdxGgxx.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.ControlSet.HqggQuickSetting;
import com.syvitix.ControlSet.HqggSortXml;
import com.syvitix.DialogViewV2.V2HqggMoreByWeb;
import com.syvitix.DialogViewV2.V2ShowCrossData;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.ViewV2.tdxZdyFixTabViewV2;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.ViewV3.UIZsToolAreaV3;
import com.syvitix.hq.hqCtrlSet.HqTabSortXml;
import com.syvitix.hq.hqggInterface.HqggSubView;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.javaControlV3.V3HisFstCtrl;
import com.syvitix.javaControlV3.V3KcbPhZstPop;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import com.syvitix.tdxZdyFrameTool.ZdyToolUtil;
import com.syvitix.tdxhqgg.R;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;
import com.syvitix.AndroidCore.UILayoutManage;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.View.mobileDrFst;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxUtil.tdxKEY;
import org.json.JSONException;
import android.os.Message;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import android.view.Gravity;
import com.syvitix.DialogViewV2.V2FstFxtQjtj;
import com.syvitix.DialogViewV2.V2FxtQjtjPop;
import com.syvitix.Util.GGToolUtil;
import com.syvitix.hq.flutterHqgg.FlutterHqggMsg;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.DialogView.HqggGlDialog;
import org.json.JSONArray;
import com.syvitix.AndroidCore.tdxBreedconstUtil;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.util.Log;
import com.syvitix.View.tdxNativeHqContrlBase;
import android.view.KeyEvent;
import com.syvitix.ViewV2.tdxZdyFixTabSyncUtil;
import com.syvitix.hq.processModule.HqIo;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.hq.setView.SetFxtLineStyle;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Receives scroll, breed-change, push, web-registration and L1/L2-switch callbacks through these
 * interfaces. Whatever mTdxGgxx holds when InitView runs decides the breed config, the tabs and
 * the bundle given to the list view. setBundleData and SetScrollInfo replace mTdxGgxx, so they
 * take effect on the page only if they run before InitView.
 */
public class UIHqggViewV2 extends UIViewBase implements
        UIHqScrollView.IHqScrollViewChgInterface, tdxGgBkChgInterface,ITdxHQPushInterface, IRegWebInterface,
        UIHqScrollView.INeedChgL1L2Interface{
    /**
     * Direct child of the tab root whose mstrRunTag is FLUTTER_HQGG. InitView finds it, and
     * ProcessFixTabViewHeight passes it to FlutterHqggMsg when the Flutter path is active.
     */
    private tdxItemInfo mTdxItemInfoFlutterHqgg;

    /**
     * Set in InitView once a FLUTTER_HQGG child is found. While it is true, zb bar info, fix-tab
     * heights, his-zst switching and the qjtj flags go to FlutterHqggMsg or are sent upward as
     * messages instead of driving native controls.
     */
    private boolean mbUseFlutterHqgg = false; // flutter个股
    public static final int PUSHDATA_GGOTHERSTK = 1;

    /**
     * Static and shared by every instance. ProcessTdxActivity overwrites its set code, code and
     * name with those of the view being activated. PzxxRechqData refreshes the top bar, or
     * notifies the OEM listener, only when an incoming reply's code equals this object's code. The
     * constructor creates a blank instance, so reading its fields never meets a null object.
     */
    private static tdxGgxxUtil g_CurActivityTdxGgxx =    null;//当前显示股票信息
    /**
     * Last scroll offset reported by the list view listener. ShowCrossDate,
     * ResetCrossDataViewMargins and ProcessHideShowInsideMore place the cross overlay, or nudge
     * the scroll, relative to this value.
     */
    private int mScrollY = 0;
    /**
     * The list view's own FrameLayout. Qjtj and trade panels are added into it, and its child
     * count decides whether an old panel view is removed before it is replaced.
     */
    private FrameLayout mLayoutListViewHqgg;
    /**
     * Outer container that InitView returns. The history chart, cross-data overlay, refresh
     * animation and KcbPh pop are attached to it or shown over it, and it is re-laid out after
     * their heights change.
     */
    private RelativeLayout mShowLayout;
    /**
     * Sort type returned by HqTabSortXml.LoadOnce in InitView. It is applied again through
     * SetCurSortType on the first OEM activation.
     */
    private String mTapSortXmlType = "";
    /**
     * Last AH payload stored by SetPopAHByWeb. It is replayed to g_PzMoreByWeb whenever a later
     * pzxx data update arrives for the popup.
     */
    private String mszAHDataToWeb = "";
    //科创板排行柱
    private V3KcbPhZstPop mKcbPhZstPop = null;

    //标志
	private boolean				mbShowTopView = true;
    /**
     * Read from tdxProcessHq at construction. AddGGTool builds mZsToolView and the index bar
     * layout only when this is true.
     */
    private boolean mbShowZsBar = true;// 是否显示指数常用栏
    /**
     * When this is 1, opening the index bar stretches it to MATCH_PARENT instead of mZsPopHeight.
     */
    private int mZsToolNewStyle = 0;	// 0旧版 1,新版
    /**
     * Pixel height the index bar opens to. It is scaled from the TotalHeight size entry, whose
     * default is 242 before scaling.
     */
    private int 				mZsPopHeight = 0;     // 弹出工具栏高度
    /**
     * Result of the OEMKEY_XC_VERSION proxy query. A value of 1 lets fix-tab clicks toggle
     * scroll-view touch and makes tdxActivity check the account phone number.
     */
    private int checkVerResult = 0;
    private UIZsToolAreaV3 mZsToolView = null;//指数快照--新样式
    /**
     * Set on the first activation that notifies mOemListener and cleared in tdxUnActivity. This
     * sends ggviewactivity once per activation, and SetOemZsTapArr forwards its list only while
     * the flag is set.
     */
    private boolean mbOemGgViewActivityFlag = false;
    /**
     * Last ZDYZSBAR message built by SetOemZsTapArr. ProcessTdxActivity replays it to the OEM
     * listener, so a list built while the view was inactive still reaches the host.
     */
    private JSONObject mOemZdyZsBarJsObj = null;
	/**
	 * Parsed from KEY_InitInfo in setBundleData. Its From key picks a first-open action, and its
	 * Date key feeds the qjtj date range and the ZWP open value.
	 */
	private JSONObject mInitInfoJsObj = null; //初始化信息的json参数，JSONObject类型
    private int mbLevel2Login = 0;

    // 标识是否为2.0行情
    private boolean 			mbLevel2Flag = false; //是否是L2行情
    /**
     * Filled in InitView, or later in tdxActivity, from the message service account. While it
     * stays empty, each activation with checkVerResult 1 tries to read it again.
     */
    private String yhtPhoneNum = "";// 手机号
	//页面滑动冲突监听
	private UIHqScrollView.OnViewScrollFlagListener mOnViewScrollFlagListener = null;
    /**
     * 品种类型
     */
    private String breedType = "";

    /**
     * Static popup shared by every instance. It is created on the first WEB_SHOW request and then
     * reused, and each show re-binds its listeners to the instance that shows it.
     */
    private static V2HqggMoreByWeb g_PzMoreByWeb;

    //记录区间统计来源
    private String qjtjFrom = "";
    /**
     * Loaded at most once per instance, in InitBreedLabelCfg. Its mGgV2RootItem is the default tab
     * tree and the root for every FixTab lookup in this class.
     */
    private tdxBreedLabelUtil.tdxBreedLabelCfg mBreedLabelCfg = null; // 品种标签配置
    /**
     * Listener used to open another item. AH changes, industry clicks, the related-item dialog and
     * the web more-info popup all call it when it is set.
     */
    private UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener = null;// 指数板块个股点击接口
    /**
     * Root item ID taken from the SETTRDITEMKEY bundle entry. When it is non-empty, InitView
     * builds the tabs from that item instead of mGgV2RootItem.
     */
    private String mSettedItemKey = ""; // 指定的根配置项ID
    private boolean mbCtrlShowOutline = false; // 控制面板显示外框
    /**
     * Becomes true at the end of InitView. RegistChildView sends page config through
     * OnViewNotify(15) only while this is still false, so only views registered during the first
     * build send it.
     */
    private boolean mbIsInited = false;	// 是否已经 initview
    /**
     * Refreshed at the start of ProcessFixTabViewHeight. While it is true, the GGFXT, GGFST and
     * GGDRFST tab heights grow with the stored sub-chart count.
     */
    @SuppressWarnings("unused")
	private boolean mIsHqFxtFtZbZdYs = false; // 分析图副图指标自动延展标志

    /**
     * Equals mAhBarHeight times the number of known special bar types received by
     * ProcessShowSpecialBar. ProcessFixTabViewHeight uses it, through MIN, to reduce the tab child
     * height.
     */
    private int mSpecialBarHeight = 0;//特殊状态栏，AH股或者港股通等

    //区间统计 插件
    private HqggSubView mFxtQjtjPop;
    /**
     * True only when HqJyBstFromZcfx is 1 in the HQ config. It is read once, at construction.
     */
    private boolean mJyBstFromOtherWeb = false;
    //历史主图
    private V3HisFstCtrl mHistoryZst;
    /**
     * Layout for the cross-data overlay. It is created on the first ShowCrossDate and kept; its
     * height and top margin are changed as the page scrolls.
     */
    private RelativeLayout.LayoutParams mLP_TopCross;
    /**
     * Height 0 means the history chart is hidden. ProcessHisZst opens it to half the screen height
     * minus 80 scaled units.
     */
    private RelativeLayout.LayoutParams mLP_HisZstBar; //历史主图布局
    /**
     * Index bar layout, placed above the tool view. Its height is 0 when closed and mZsPopHeight
     * or MATCH_PARENT when open.
     */
    private RelativeLayout.LayoutParams mLP_ZsBar;//指数快照按钮工具栏
    /**
     * Bundle key that setBundleData reads into mSettedItemKey.
     */
    public static final String KEY_SETTDITEMKEY = "SETTRDITEMKEY";
    /**
     * True while the tool bar reports its trade popup open. A back key press then closes the popup
     * and is consumed.
     */
    private boolean mbSdjyShowFlag = false;
    /**
     * Layout of the qjtj or trade panel inside the list frame. Height 0 collapses the panel, and
     * the panel's OnSetHeight callback writes its height here.
     */
    private FrameLayout.LayoutParams mLP_FxtQjtjBar;
    /**
     * Ensures the GGBKYD tab is opened only once per instance when the page is entered from
     * DPYDBAR.
     */
    private boolean mbOpenTapFromDpydBar = false;
    /**
     * Created hidden in AddGGTool and placed just above the tool view with the GG bar height.
     * getFixBottomBar exposes it.
     */
    private LinearLayout mFixBottomBar; // 固定底部栏
    /**
     * Under the FG2 style, OpenHqggFxt calls this with index 1 instead of selecting a tab itself.
     */
    private OnCurrentItemViewListener mOnCurrentItemViewListener;

    //是否底部模式的区间统计
    private boolean mbQjtjBottomMode = false;

    // 是否为交易简易模式
    private boolean easyMode = false;
    /**
     * Fallback scroll-flag listener. SetHqggScrollFlag uses it only when mOnViewScrollFlagListener
     * is null.
     */
    private UIHqGgView.OnViewScrollFlagListener mOnGGViewScrollFlagListener;
    //个股页面的最下面的工具栏
    private HqBottomTool mToolBarEx;
    /**
     * Special bar types already received. Each type counts once toward mSpecialBarHeight, however
     * often it is reported.
     */
    private HashMap<String, Integer> mHqggBarMap;
    /**
     * Cross-data overlay view. It is created once and afterwards shown or hidden rather than
     * removed.
     */
    private V2ShowCrossData mShowCrossData;
    /**
     * Taken from the ShowCurGG bundle entry. InitView adds ShowCurGG to the list view bundle only
     * when this is true.
     */
    private boolean showCurGG;
    /**
     * Height that each special bar adds, scaled from the GGAH Height size entry.
     */
    private int mAhBarHeight = 0;

    //设置当前页面接口
    public interface OnCurrentItemViewListener {
        /**
         * index is 1 when OpenHqggFxt asks for the FXT page under FG2. szReason carries
         * OpenHqggFxt's argument, for example FXTQJTJ, AIXG or an empty string.
         */
        void OnCurrentItemView(int index, String szReason);
    }

    /**
     * Tab title taken from WebCallOpenParam. When it is non-empty, ProcessFixTabUpdateSel selects
     * that title 200 ms after activation.
     */
    private String mSeledTabTitle = "";
    /**
     * Set from the FXTZQ run param of the tab clicked at position 0. It is sent as CurZQ with the
     * zb bar info, and FlutterHqggMsg receives it too.
     */
    private String curFixTab = ""; // 当前选中快捷tab
    /**
     * Time of the last ggtipspopwinnotify that was acted on. Further notices are ignored until
     * more than 3000 ms have passed.
     */
    private long lastTime = 0;
    //----------------------控件-----------------------------------//
    private tdxZdyListViewV2	mTdxZdyListView;				//自定义组件
    public static final int FIRSTREQ4650_FXT = 2; // 分析图
    public static final int FIRSTREQ4650_ZST = 0; //分时图
    public static final int FIRSTREQ4650_DRFST = 1; //当日分时图
    /**
     * Set when MSSHARECLICK arrives. The next tdxUnActivity skips its teardown, and every
     * tdxUnActivity clears the flag again 300 ms later.
     */
    private boolean msShareClickNotity = false;
    private int mBsQueryFlag = 0; // 为1时加载BS数据
    /**
     * The list view kept aside while the ZHT web page replaces it. It is put back on login changes
     * when ZHT info can be shown.
     */
    private View mContView;
    /**
     * Web view for the ZHT page. It is created only when HIDEZHTINFO is 1 and mSetCode is 0 or 1.
     */
    private tdxWebView mZhtTdxWebView;
    /**
     * tdxSecAction from WebCallOpenParam. ProcessFixTabUpdateSel matches it against tab
     * mstrOriginalID values to pick the first tab.
     */
    private String mSecAction = "";

    /**
     * Extra items to subscribe for push data. AH info, index bar items and Dj items from chart
     * controls are added to it, and it is subscribed again on each activation.
     */
    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mGgOtherStkInfoList;//其他订阅股票信息
    /**
     * The item this view shows. setBundleData and SetScrollInfo replace it, and PzxxRechqData
     * updates its fields in place.
     */
    private tdxGgxxUtil mTdxGgxx;//当前选择股票信息

    /**
     * Reads the item recorded for a fix-tab position in the static tdxProcessHqgg store.
     * SetClickTdxItemInfoFixTab writes the same store, so the value is not kept on this instance.
     */
    private tdxItemInfo GetClickTdxItemInfoFixTab(int position) {
        return tdxProcessHqgg.GetClickTdxItemInfoFixTab(position);
    }

    private void SetClickTdxItemInfoFixTab(int currentPosition, tdxItemInfo tdxItemInfo) {
        tdxProcessHqgg.SetClickTdxItemInfoFixTab(currentPosition, tdxItemInfo);
    }

    /**
     * Registers web messages and reads config flags before anything else, so fields such as
     * checkVerResult and mAhBarHeight exist when InitView runs. The registrations are removed only
     * in ExitView.
     */
    public UIHqggViewV2(Context context) {
        super(context);
        tdxStaticHqFuns.SetHideStatusBar(false);
        RegisterMsgListener();
        LoadTdxCfgParam();
        mNativeClass = "CUIHqGgView";
        // The base item for this view is the HQGG entry of the frame config.
        mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQGG");
        if ( g_CurActivityTdxGgxx == null )
        {
            g_CurActivityTdxGgxx = new tdxGgxxUtil(); // 给一个默认的，防止未设置时为空
        }
        mbTopViewFlag = true;
        mTdxGgxx = new tdxGgxxUtil();
        mGgOtherStkInfoList = new ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo>();
        // BSQUERYFLAG 1 makes the constructor load BS data through tdxProcessHq before any view
        // exists.
        mBsQueryFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("BSQUERYFLAG", 0);
        if (mBsQueryFlag == 1) {
            tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByHqgg();
        }
    }

    /**
     * Copies config-driven flags into fields once, at construction. mIsHqFxtFtZbZdYs is read again
     * in ProcessFixTabViewHeight, and isTradeEasyMode reads its own config each time it is called.
     */
    private void LoadTdxCfgParam() {
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqJyBstFromZcfx", 0) == 1) {
            mJyBstFromOtherWeb = true;
        } else {
            mJyBstFromOtherWeb = false;
        }

        jyBstShow = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqJyBstShow", 0);

        mIsHqFxtFtZbZdYs = tdxProcessHq.getInstance().IsHqFxtFtzbAutoExtend();
        mbLevel2Login = tdxAppFuncs.getInstance().IsLevel2Login();

        mbShowZsBar = tdxProcessHq.getInstance().IsShowZsBar();

        mZsToolNewStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZSTOOLTYPE",
                0);

        mbCtrlShowOutline = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("CtrlShowOutline", 0) != 0);

        mbQjtjBottomMode = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggQjtjMode", 0) != 0);

        checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
                "OEMKEY_XC_VERSION", null, null);

        // GGAH Height edge scaled by the vertical rate. Each special bar type that arrives adds
        // this much to mSpecialBarHeight.
        mAhBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGAH", "Height"));
    }

    /**
     * Order matters here. InitBreedLabelCfg runs first because it sets mbLevel2Flag and breedType,
     * which the bundle and tab sorting use. GetAHInfo fills mGgOtherStkInfoList before activation
     * subscribes that list.
     */
    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;
        breedType = InitBreedLabelCfg();

        RelativeLayout.LayoutParams layoutParams;

        // Reads the phone number now if the message service already has an account. Otherwise
        // tdxActivity tries again.
        MsgServiceManager msg = tdxAppFuncs.getInstance().
                GetMsgServiceManager();
        if (msg != null) {
            if (msg.GetYhtZhInfo() != null) {
                yhtPhoneNum = msg.GetYhtZhInfo().mszYhtPhone;
            }
        }
        // Bundle given to initViewByTdxItemInfo. It holds domain, code, L2 mode, the global
        // first-open-qjtj flag and a JS info string, and ShowCurGG is added only when set.
        Bundle bundle = new Bundle();
        bundle.putInt("domain", mTdxGgxx.mSetCode);
        bundle.putString("zqdm", mTdxGgxx.mszZqdm);
        bundle.putBoolean("L2GGMODE", mbLevel2Flag);
        bundle.putBoolean("FirstOpenQjtj", SingleInstanceFunc.g_FirstOpenQjtj);
        String szSet = tdxStaticHqFuns.GetJsZqInfoStr(mTdxGgxx.mszZqdm,
                mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc);
        bundle.putString("zqinfo", szSet);
        if (showCurGG) {
            bundle.putBoolean("ShowCurGG", true);
        }

        // Only positions 0 and 1 with a recorded item are put in the map passed to
        // SetInitFixTabTdxItemInfoList.
        HashMap<Integer, tdxItemInfo> hashMap = new HashMap<Integer, tdxItemInfo>();
        tdxItemInfo fixTabItem1 = GetClickTdxItemInfoFixTab(0);
        tdxItemInfo fixTabItem2 = GetClickTdxItemInfoFixTab(1);
        if (fixTabItem1 != null) {
            hashMap.put(0, fixTabItem1);
        }
        if (fixTabItem2 != null) {
            hashMap.put(1, fixTabItem2);
        }

        // Subscribes the AH counterpart, if there is one, before the list view is built.
        GetAHInfo();

        mTdxZdyListView = new tdxZdyListViewV2(mContext, mAppCoreInterface, this);
        mTdxZdyListView.SetGgMode();
        mTdxZdyListView.SetTdxZdyListViewScrollListener(new tdxZdyListViewV2.tdxZdyListViewScrollListener() {
            @Override
            public void onScrollStoped() {
            }

            // Every scroll first moves the cross overlay and stores mScrollY, then may hide or
            // show the top bar, then notifies the parent with 268488803.
            @Override
            public void OnScrollListener(int scrollY) {
                ResetCrossDataViewMargins(scrollY);

                ResetTopBarByScroll(scrollY);
                SendParentNotify(268488803);

            }

            @Override
            public void onSCrollViewTouchDown(int mode) {
            }
        });

        mTdxZdyListView.SetTdxFixTabClickListener(new tdxZdyListViewV2.tdxFixTabClickListener() {
            @Override
            public void OnFixTabClick(int currentPosition, tdxItemInfo TdxItemInfo, Bundle infoBundle) {
                // Only when the XC version check returned 1: scroll-view touch follows the tab's
                // TouchEnable run param, where 1 enables it and anything else disables it.
                if (checkVerResult == 1) {
                    if (TdxItemInfo != null && !TextUtils.isEmpty(TdxItemInfo.getRunParamValue("TouchEnable"))
                            && TextUtils.equals("1", TdxItemInfo.getRunParamValue("TouchEnable"))) {
                        if(mTdxZdyListView.mTheScollView != null) {
                        mTdxZdyListView.mTheScollView.setXcTouchEnable(true);}
                    } else {
                        if(mTdxZdyListView.mTheScollView != null) {
                        mTdxZdyListView.mTheScollView.setXcTouchEnable(false);}
                    }
                }
                // A tab switch hides the cross overlay. Unless the two-way trade panel owns the
                // qjtj area (qjtjFrom TRADE), it also closes the ZWP and qjtj states on both the
                // native and the Flutter side.
                ColosShowCrossDate();
                if (!qjtjFrom.equals("TRADE")) {
                    closeFxtZwpcm();
                    setFstShowQjtjFlag(false);
                    OnParentNotifyToQjtj(false, "");
                }

                // Records the clicked item per position in the shared store, then notifies the
                // parent. The parent is notified only for position 0 outside Flutter mode.
                SetClickTdxItemInfoFixTab(currentPosition, TdxItemInfo);
                OnParentNotifyFixTabClick(currentPosition, TdxItemInfo);

                // Guide images depend on the run tag. GGFXT can show the first guide, and every
                // other tag can show the show-more guide.
                ProcessGuideShow(TdxItemInfo.mstrRunTag);

                // Only tabs that report IsHqggItem are logged to tdxXwtjUtil with their title and
                // the current item.
                if (TdxItemInfo.IsHqggItem()) {
                    tdxXwtjUtil.getInstance().AddGGClick2Info(TdxItemInfo.mstrTitle, mTdxGgxx.mSetCode,
                            mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc);
                }

                // 仅分时类标签允许下拉刷新
                if (TdxItemInfo != null && !TextUtils.isEmpty(TdxItemInfo.mstrRunTag)) {
                    if(TdxItemInfo.mstrRunTag.equals("GGFST") || TdxItemInfo.mstrRunTag.equals("GGDRFST")) {
                        // For example, clicking a GGFXT tab sets DISABLED, and clicking GGDRFST
                        // sets PULL_FROM_START.
                        mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }

            @Override
            public void onEntryClick(View arg0, tdxItemInfo tdxItemInfo, tdxItemInfo clickInfo, String type) {
                // Quick-setting entries on a tab open an HqggQuickSetting popup through
                // ProcessQuickSetting.
                ProcessQuickSetting(arg0, tdxItemInfo, clickInfo, type);
            }
        });

        mTdxZdyListView.SetTdxSubFixTabChangedListener(new tdxZdyListViewV2.tdxSubFixTabChangedListener() {
            @Override
            public void onSubFixTabChanged(tdxZdyFixTabViewV2 fixTabView, boolean newCreated) {
                // A changed sub tab recomputes the fix-tab child height at once rather than after
                // a delay.
                ProcessFixTabViewHeight("");
            }
        });

        mTdxZdyListView.SetPullDownToRefreshListener(new tdxZdyListViewV2.tdxPullDownToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down refresh runs onHqRefresh, which repeats most of the activation sync.
                onHqRefresh();
            }
        });
        // The default root is the breed's V2 root. A SETTRDITEMKEY ID picks a different subtree of
        // the same config.
        tdxItemInfo ggRootTdxItemInfo = mBreedLabelCfg.mGgV2RootItem;
        if (!TextUtils.isEmpty(mSettedItemKey)) {
            ggRootTdxItemInfo = mBreedLabelCfg.FindTdxItemByID(mSettedItemKey);
        }
        // Three sort passes run before the tree reaches the list view: the loaded sort type, the
        // V2 root sort, then the second-level sort.
        mTapSortXmlType = HqTabSortXml.getInstance().LoadOnce(
                mTdxGgxx.mszZqdm, ggRootTdxItemInfo, breedType);
        HqTabSortXml.getInstance().SortV2RootItem(ggRootTdxItemInfo, mTapSortXmlType,
                mBreedLabelCfg);
        HqggSortXml.getInstance().sortSecondItem(ggRootTdxItemInfo);
        // 查找Flutter个股页配置项
        if ((ggRootTdxItemInfo.mChildList != null) && (ggRootTdxItemInfo.mChildList.size() > 0)) {
            // Only direct children are scanned. The first child tagged FLUTTER_HQGG switches the
            // whole view to the Flutter path.
            for (int i = 0; i < ggRootTdxItemInfo.mChildList.size(); i++) {
                if (TextUtils.equals(ggRootTdxItemInfo.mChildList.get(i).mstrRunTag, "FLUTTER_HQGG")) {
                    mbUseFlutterHqgg = true;
                    mTdxItemInfoFlutterHqgg = ggRootTdxItemInfo.mChildList.get(i);
                    break;
                }
            }
        }
        // Initial fix-tab items are handed over first, then the tabs are built from the chosen
        // root with the bundle.
        mTdxZdyListView.SetInitFixTabTdxItemInfoList(hashMap);
        mTdxZdyListView.initViewByTdxItemInfo(ggRootTdxItemInfo, bundle, null);

        mTdxZdyListView
                .SetViewBackColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        // With CtrlShowOutline on, the outline colour is added and 5 scaled units of left and
        // right padding are applied to the scroll view.
        if (mbCtrlShowOutline) {
            mTdxZdyListView.SetViewBackColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"),
                    tdxColorSetV2.getInstance().GetSettingColor("BackOutlineColor"));
            mTdxZdyListView.setScollViewPadding(
                    tdxAppFuncs.getInstance().GetValueByVRate(5.0f),
                    0,
                    tdxAppFuncs.getInstance().GetValueByVRate(5.0f),
                    0);
        }

        View showView = mTdxZdyListView.GetShowView();
        // The list's show view is kept as a FrameLayout because the qjtj and trade panels are
        // later added into it.
        mLayoutListViewHqgg = (FrameLayout) showView;

        if (ggRootTdxItemInfo != null) {
            // The bottom tool bar wraps the list only when the root's HQGGTool run param is 1.
            // Otherwise mToolBarEx and mZsToolView stay null.
            if (TextUtils.equals(ggRootTdxItemInfo.getRunParamValue("HQGGTool"), "1")) {
                showView = AddGGTool(showView);
            }
        }

        mShowLayout = new RelativeLayout(mContext);
        mShowLayout.addView(showView);
        mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        // With HIDEZHTINFO 1 and mSetCode 0 or 1, the ZHT web view is created. If ZHT info cannot
        // be shown, the web page replaces the list, and mContView keeps the list for later
        // restoring.
        if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEZHTINFO",0) == 1){
            if(mTdxGgxx.mSetCode <= 1){
                createZhtView();
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mContView = showView;
                // 不能展示中港通信息时以网页替换主视图
                if(!tdxProcessHq.getInstance().isCanShowZHTInfo()){
                    mShowLayout.removeAllViews();
                    mShowLayout.addView(mZhtTdxWebView.GetShowView(), layoutParams);
                }
            }
        }
        SetShowView(mShowLayout);

        // Stores this view and the inner scroll view on mShowLayout under tag_hqggviewbase and
        // tagggscrollview.
        mShowLayout.setTag(R.id.tag_hqggviewbase, this);
        // FST is not GGFXT, so this call can show only the show-more guide.
        ProcessGuideShow("FST");
        // Sends the current item to native views with 268488757 in the code, name, set code order.
        SetNativeStkInfo();
        mbIsInited = true;
        mShowLayout.setTag(R.id.tagggscrollview, mTdxZdyListView.mTheScollView);
        return mShowLayout;
    }

    /**
     * True only when BothWayTradeMode is on in the HQ config, the saved two-way trade flag is 1,
     * and tdxProcessHq says the item supports trading. For example, config 1 with saved flag 0
     * gives false.
     */
    public boolean isTradeEasyMode(Context context) {
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0) == 0)
            return false;
        int flag = ZdyToolUtil.getBothWayTradeFlag(context);
        boolean flag1 = tdxProcessHq.getInstance().GetHqggSupJyFlag(mTdxGgxx.mszZqmc,
                mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);
        return (flag == 1) && flag1;

    }

    /**
     * Exposes the list view built in InitView. It is null before InitView.
     */
    public tdxZdyListViewV2 getTdxZdyListView() {
        return mTdxZdyListView;
    }

    public HqBottomTool getToolBarEx() {
        return mToolBarEx;
    }

    /**
     * Opens the quick-setting popup for a tab entry. The OEM proxy may take over: any non-empty
     * reply other than #NoProcess# ends the method here.
     */
    private void ProcessQuickSetting(View v, tdxItemInfo tdxItemInfo, tdxItemInfo clickInfo, String netID) {
        String str = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,
                "PROQUICKSSETING_CLICK", null, null, null, null);
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("#NoProcess#", str)) {
            return;
        }

        if (tdxItemInfo == null || clickInfo == null) {
            return;
        }

        // The popup ID comes from the tab's PopID run param. When that is empty, ABGG is used.
        String PopName = tdxItemInfo.getRunParamValue("PopID");// 从配置中读PopID
        String itemId = clickInfo.mstrRunTag;

        // GGQQ_SYT has no quick settings and only shows a toast. A More entry borrows the run tag
        // of the tab recorded at position 0.
        if (TextUtils.equals("GGQQ_SYT", itemId)) {
            PackFunc.ToastHq(mContext, "暂无快捷设置", 17, 1);
            return;
        } else if (clickInfo.IsMore()) {
            tdxItemInfo fxtTabItemInfo = GetClickTdxItemInfoFixTab(0);
            if (fxtTabItemInfo != null) {
                itemId = fxtTabItemInfo.mstrRunTag;
            }
        }

        if (TextUtils.isEmpty(PopName)) {
            PopName = "ABGG";
        }

        // Every tag other than GGFST and GGDRFST becomes GGFXT. For example, a More click while
        // GGDRFST is at position 0 keeps GGDRFST, while any other tag turns into GGFXT.
        if (!TextUtils.equals("GGFST", itemId) && !TextUtils.equals("GGDRFST", itemId)) {
            itemId = "GGFXT";
        }

        if (TextUtils.isEmpty(PopName) || TextUtils.isEmpty(itemId)) {
            return;
        }
        // When a setting changes, the listener logs the entry title, then passes groupId, runTag
        // and value to ProcessQuickSettingMSG. runTag is the USERSET key that selects the action.
        final HqggQuickSetting quickSetting = new HqggQuickSetting(mContext, PopName, itemId);
        quickSetting.setOnConfigChangeListener(new HqggQuickSetting.OnConfigChangeListener() {

            @Override
            public void onConfigChange(JSONObject jsonObj) {
                if (jsonObj != null) {
                    tdxXwtjUtil.getInstance().addGGSetting(clickInfo.mstrTitle);
                    String groupId = jsonObj.optString("groupId");
                    String runTag = jsonObj.optString("runTag");
                    int value = jsonObj.optInt("value");
                    ProcessQuickSettingMSG(groupId, runTag, value, quickSetting);
                }
            }
        });
        quickSetting.show(v);
    }

    /**
     * Returns the first mobileFst found in the control lists of UIFstAreaViewV3 or
     * UIFstAreaViewLevel2V3 children, scanning in mChildViewList order. Returns null when none is
     * registered yet, so every caller checks for null.
     */
    private mobileFst GetMobileFst()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof mobileFst)
                            {
                                return (mobileFst)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan as GetMobileFst over the same area types, but for a UIXxpkView control.
     */
    private UIXxpkView GetMobileXxpk()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof UIXxpkView)
                            {
                                return (UIXxpkView)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan over the FST area types, returning the first UITickView control or null.
     */
    private UITickView GetMobileTick()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof UITickView)
                            {
                                return (UITickView)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans UIFxtAreaViewV3 and UIFxtAreaViewLevel2V3 children for their first mobileFxt control,
     * returning null when there is none.
     */
    private mobileFxt GetMobileFxt()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFxtAreaViewV3 || viewbase instanceof UIFxtAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof mobileFxt)
                            {
                                return (mobileFxt)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans UIDrFstAreaViewV3 and UIDrFstAreaViewLevel2V3 children for their first mobileDrFst
     * control.
     */
    private mobileDrFst GetMobileDrFst()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIDrFstAreaViewV3 || viewbase instanceof UIDrFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof mobileDrFst)
                            {
                                return (mobileDrFst)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan over the FST area types, returning the first UIZhuBiView control or null.
     */
    private UIZhuBiView GetMobileZhuBi()
    {
        if(mChildViewList != null && mChildViewList.size() > 0)
        {
            int size = mChildViewList.size();
            for(int i = 0; i < size; i++)
            {
                UIViewBase viewbase = mChildViewList.get(i);
                if(viewbase != null && (viewbase instanceof UIFstAreaViewV3 || viewbase instanceof UIFstAreaViewLevel2V3))
                {
                    ArrayList<baseContrlView> list = viewbase.GetControlList();
                    if(list != null && list.size() > 0)
                    {
                        for(baseContrlView cv : list)
                        {
                            if(cv != null && cv instanceof UIZhuBiView)
                            {
                                return (UIZhuBiView)cv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Dispatches on the USERSET key in userSetKey, with selPos as the chosen option index. bkCode
     * is only checked for being non-empty. Keys not listed here are ignored.
     */
    private void ProcessQuickSettingMSG(String bkCode, String userSetKey, int selPos, HqggQuickSetting hqggQuickSetting)
    {
        if(TextUtils.isEmpty(bkCode) || TextUtils.isEmpty(userSetKey))
        {
            return;
        }
        if(TextUtils.equals("USERSET.HQGG.FST.FTSZ", userSetKey))
        {
            SetFtNum("ZST", selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.DJ", userSetKey))
        {
            OpenFstDJ();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.PHCJ", userSetKey))
        {
            OpenFstPHCJ();
        }
        else if(TextUtils.equals("USERSET.HQGG.GDSZ", userSetKey))
        {
            OpenSettingMore();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.JHJJ", userSetKey))
        {
            SetHqggZstJhjj(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FTDJQHZB", userSetKey))
        {
            SetFtDjQhzbSupState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.XXPK.CJJE", userSetKey))
        {
            SetXxpkCjje(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.DRFST.XZTS", userSetKey))
        {
            SetHqggDrFstDays(selPos);//近期走势选择天数
        }
        else if(TextUtils.equals("USERSET.HQGG.DRFST.FTSZ", userSetKey))
        {
            SetFtNum("DRZST", selPos);//近期走势设置副图数
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.FTSZ", userSetKey))
        {
            SetFtNum("FXT", selPos);//分析图设置副图数
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.DJ", userSetKey))
        {
            OpenFxtDJ();
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.FQ", userSetKey))
        {
            SetFxtFQ(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.XSQK", userSetKey))
        {
            SetFxtQK(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.DOWNCOLOR", userSetKey))
        {
            SetFxtDownColorFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.HPHX", userSetKey))
        {
            OpenHpHX();
        }
        else if(TextUtils.equals("USERSET.HQGG.TAB.SORT", userSetKey))
        {
            OpenTabSort();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.MG", userSetKey))
        {
            SetHqggZstMgSectionFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.MG.TIME", userSetKey))
        {
            SetHqggMgTimeZoneFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.IOPV", userSetKey))
        {
            setZstEtfIOPVState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.QDFB", userSetKey))
        {
            setZstQdpkFbState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.ZBYS", userSetKey))
        {
            setZstZbysState(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.QHQQ.ZDF", userSetKey))
        {
            //先关闭快捷设置
            if(hqggQuickSetting != null)
            {
                // The quick-setting popup is closed before the flag is written, because the write
                // triggers a rebuild of the page.
                hqggQuickSetting.close();
            }
            setQhQqZdfFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.XXPK.VOL.BAR", userSetKey))
        {
            setXxpkVolBarFlag(selPos);
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.QJTJ", userSetKey))
        {
            ProcessFstQjtj();
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.QJTJ", userSetKey))
        {
            ProcessFxtQjtj();
        }
        else if(TextUtils.equals("USERSET.HQGG.FXT.STYLE", userSetKey))
        {
            SetFxtLineStyle();
        }
        else if(TextUtils.equals("USERSET.HQGG.FST.LZJG", userSetKey))
        {
            setFstTradeMaxMinFlag(selPos);
        }
    }

    //设置分时集合竞价显示后刷新分时
    private void SetHqggZstJhjj(int selectPos)
    {
        // Accepts indexes 0 to 2. Any other value leaves the stored flag and the control
        // unchanged.
        if(selectPos < 0 || selectPos > 2)
        {
            return;
        }
        tdxProcessHq.getInstance().SetHqggFstJhjjFlag(selectPos);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    private void SetHqggMgTimeZoneFlag(int selectPos)
    {
        // Accepts only 0 or 1, then refreshes the fst control.
        if(selectPos < 0 || selectPos >= 2)
        {
            return;
        }
        IniFileFunc.setMgTimeZoneFlag(selectPos);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CtrlRefresh();
        }
    }
    //个股页面分时美股时段设置
    private void SetHqggZstMgSectionFlag(int selectPos)
    {
        // Accepts indexes 0 to 3 before storing the section flag and refreshing the fst control.
        if(selectPos < 0 || selectPos > 3)
        {
            return;
        }
        IniFileFunc.setMgFstSectionFlag(selectPos);
        //重新请求走势数据;
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CtrlRefresh();
        }
    }

    private void SetHqggDrFstDays(int days)
    {
        // Only 2 to 5 days pass the 1 < days < 6 test. For example, 1 or 6 is dropped without any
        // feedback.
        if(1 < days && days < 6)
        {
            tdxProcessHq.getInstance().SetHqggDrFstDays(days);
            mobileDrFst mdrzst = GetMobileDrFst();
            if(mdrzst != null)
            {
                mdrzst.tdxSetDrFstDay();
            }
        }
    }

    /**
     * Sends a GGHPVIEW notice to the OEM side instead of drawing here. The label position comes
     * from the fxt control's related info: PARAM0 is itself a JSON string, and its ZqLabAction is
     * used. LAB_FXT is the fallback.
     */
    private void OpenHpHX()
    {
        if(mTdxGgxx != null)
        {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GGHPVIEW");
            JSONObject jData = new JSONObject();
            try
            {
                String labelPos = "";
                mobileFxt cMobileFxt = GetMobileFxt();
                if(cMobileFxt != null)
                {
                    //获取关联信息
                    tdxCallBackMsg callBackMsg1 = new tdxCallBackMsg("CTRL_GETRELATEDINFO");
                    JSONObject relatedInfo = callBackMsg1.GetMsgObj();
                    relatedInfo = cMobileFxt.GetCtrlJsonInfo(relatedInfo);
                    String paramStr = relatedInfo.optString("PARAM0");
                    if(!TextUtils.isEmpty(paramStr))
                    {
                        paramStr = new JSONObject(paramStr).optString("ZqLabAction");
                        labelPos = paramStr;
                    }
                }
                if(TextUtils.isEmpty(labelPos))
                {
                    labelPos = "LAB_FXT";
                }
                jData.put("ZQCODE", mTdxGgxx.mszZqdm);
                jData.put("ZQNAME", mTdxGgxx.mszZqmc);
                jData.put("ZQSETCODE", mTdxGgxx.mSetCode);
                jData.put("LABELPOS", labelPos);
                jData.put("OpenHX", true);//分析图打开直接划线
                callBackMsg.SetParam(jData.toString());
                SendOemNotify(callBackMsg.GetMsgObj());
                // Logs a HUAXIAN client operation after the notice is sent. A JSON failure skips
                // both the notice and the log.
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("HUAXIAN", "画线", "", tdxKEY.KEY_XWTJ_CMD, "", "");
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any non-zero option stores 1 and 0 stores 0. The fxt, fst and drfst controls all re-read the
     * flag afterwards.
     */
    private void SetFtDjQhzbSupState(int selectPos)
    {
        if(selectPos != 0)
        {
            tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(1);
        }
        else
        {
            tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(0);
        }
        mobileFxt mFxt = GetMobileFxt();
        if(mFxt != null)
        {
            mFxt.CheckUserSet();
        }
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
        mobileDrFst mDrFst = GetMobileDrFst();
        if(mDrFst != null)
        {
            mDrFst.CheckUserSet();
        }
    }

    //设置期货期权涨跌幅显示方式
    private void setQhQqZdfFlag(int selectPos)
    {
        // Stores the raw index. No control is refreshed; PackFunc.NotifyHqggRecreate(true) is
        // called instead.
        IniFileFunc.writeQhQqZdfFlag(selectPos);
        //通知个股页重建
        PackFunc.NotifyHqggRecreate(true);
    }

    //设置ETF分时是否显示IOPV
    private void setZstEtfIOPVState(int selectPos)
    {
        // Index 0 stores 0 and any other index stores 1, then the fst control re-reads its
        // settings.
        IniFileFunc.setFstShowIOPVFlag(selectPos == 0 ? 0 : 1);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    //设置分时挂单分布显示
    private void setZstQdpkFbState(int selectPos)
    {
        // Turning the option on needs a level 2 login; without one a toast is shown and nothing is
        // stored. Index 0, which turns it off, is stored without that check.
        if(tdxAppFuncs.getInstance().IsLevel2Login() <= 0 && selectPos != 0)
        {
            tdxAppFuncs.getInstance().ToastHq("请先登录L2账号", 17, 1);
            return;
        }
        IniFileFunc.setFstShowQdpkFlag(selectPos == 0 ? 0 : 1);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
        if(selectPos != 0)
        {
            tdxAppFuncs.getInstance().ToastHq("打开分时涨跌停坐标可显示全部挂单分布", 17, 1);
        }
    }


    //设置分时是否显示成交最高最低价
    private void setFstTradeMaxMinFlag(int selectPos)
    {
        // Index 0 stores 0 and any other index stores 1.
        IniFileFunc.setFstTradeMaxMinFlag(selectPos == 0 ? 0 : 1);
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    //设置分时指标样式
    private void setZstZbysState(int selectPos)
    {
        // The fst zb style is normalised the same way, 0 or 1, before the fst control re-reads it.
        tdxProcessHq.getInstance().WriteFstZbStyle(selectPos == 0 ? 0 : 1);
        //分时刷新
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.CheckUserSet();
        }
    }

    private void setXxpkVolBarFlag(int selectPos)
    {
        // Stores the raw index, unlike the setters that squash it to 0 or 1.
        IniFileFunc.setXxpkVolBarFlag(selectPos);
        UIXxpkView pkView = GetMobileXxpk();
        if(pkView != null)
        {
            pkView.CheckUserSet();
        }
    }

    private void SetXxpkCjje(int selectPos)
    {
        // Any non-zero option stores 1. The one flag is then re-read by the UIXxpkView, UITickView
        // and UIZhuBiView controls.
        if(selectPos != 0)
        {
            tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(1);
        }
        else
        {
            tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(0);
        }

        UIXxpkView pkView = GetMobileXxpk();
        if(pkView != null)
        {
            pkView.CheckUserSet();
        }
        UITickView tickView = GetMobileTick();
        if(tickView != null)
        {
            tickView.CheckUserSet();
        }
        UIZhuBiView zhubiView = GetMobileZhuBi();
        if(zhubiView != null)
        {
            zhubiView.CheckUserSet();
        }
    }

    private void SetFxtQK(int selectPos)
    {
        // Any non-zero option stores 30 and 0 stores 0. The fxt control then re-reads only its
        // setklineqksl key.
        if(selectPos != 0)
        {
            tdxProcessHq.getInstance().WriteFxtQkNum(30);
        }
        else
        {
            tdxProcessHq.getInstance().WriteFxtQkNum(0);
        }
        mobileFxt mfxt = GetMobileFxt();
        if(mfxt != null)
        {
            mfxt.CheckUserSetByKey("setklineqksl", "");
        }
    }

    //分析图设置复权
    private void SetFxtFQ(int selectPos)
    {
        // Accepts indexes 0 to 2. Index 2 shows a warning toast before the state is stored.
        if(selectPos < 0 || selectPos > 2)
        {
            return;
        }
        if(selectPos == 2)
        {
            PackFunc.ToastHq(mContext, "后复权将不进行动态维护", 17, 1);
        }
        tdxProcessHq.getInstance().WriteKLineFqState(selectPos);
        mobileFxt mfxt = GetMobileFxt();
        if(mfxt != null)
        {
            mfxt.ResetFq(selectPos);
        }
    }

    private void SetFxtDownColorFlag(int selectPos)
    {
        if(selectPos == 0)
        {
            tdxProcessHq.getInstance().WriteFxtDownColorFlag(0);
        }
        else
        {
            tdxProcessHq.getInstance().WriteFxtDownColorFlag(1);
        }

        mobileFxt mfxt = GetMobileFxt();
        if(mfxt != null)
        {
            mfxt.CheckUserSet();
        }
    }

    /**
     * The stored count is selPos + 1; for example, option index 2 stores 3. After the write, the
     * fix-tab height is recomputed 15 ms later and the zb bar info 100 ms later.
     */
    private void SetFtNum(String dataType, int selectPos)
    {
        int num = selectPos + 1;
        if(TextUtils.equals(dataType, "FXT"))
        {
            tdxProcessHq.getInstance().WriteFxtCkNum(num);
            mobileFxt mfxt = GetMobileFxt();
            if(mfxt != null)
            {
                // The fxt and zst controls are marked for delayed refresh before they re-read
                // their key. The drfst control only re-reads its settings.
                mfxt.SetCtrlDelayRefresh();
                mfxt.CheckUserSetByKey("setklineftsl", "");
            }
        }
        else if(TextUtils.equals(dataType, "ZST"))
        {
            tdxProcessHq.getInstance().WriteZstCkNum(num);
            mobileFst mzst = GetMobileFst();
            if(mzst != null)
            {
                mzst.SetCtrlDelayRefresh();
                mzst.CheckUserSetByKey("setzstftsl", "");
            }
        }
        else if(TextUtils.equals(dataType, "DRZST"))
        {
            tdxProcessHq.getInstance().WriteDrZstCkNum(num);
            mobileDrFst mdrzst = GetMobileDrFst();
            if(mdrzst != null)
            {
                mdrzst.CheckUserSet();
            }
        }
        ProcessFixTabViewHeightDelayed("");
        SetHqggZbBarInfoDelayed("");
    }

    /**
     * Sends 268496899 with a SETDJZQXX message of TYPE FST to the fst control.
     */
    private void OpenFstDJ()
    {
        mobileFst mzst = GetMobileFst();
        if(mzst != null)
        {
            mzst.onNotify(268496899, GetTdxParamDJZQ("FST"), 0L);
        }
    }

    private void OpenFxtDJ()
    {
        mobileFxt mFxt = GetMobileFxt();
        if(mFxt != null)
        {
            mFxt.onNotify(268496899, GetTdxParamDJZQ("FXT"), 0L);
        }
    }

    /**
     * Builds a SHOWHIDEPHPOP message with POPFLAG 1 and hands it straight to ProcessKcbPhPop. That
     * method reads POPFLAG from PARAM0 and does nothing while the view is inactive.
     */
    private void OpenFstPHCJ()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("POPFLAG", 1);
        }
        catch(Exception ignore)
        {
        }
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SHOWHIDEPHPOP");
        callBackMsg.SetParam(object);
        ProcessKcbPhPop(callBackMsg.GetMsgObj());
    }

    private void OpenSettingMore()
    {
        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", bundle);
    }

    private void OpenTabSort()
    {
        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID("Sec.HqggTabSort", bundle);
    }

    /**
     * Slot 0 holds "0" and slot 1 holds the SETDJZQXX message string with TYPE, CODE and SETCODE.
     * This is the same layout CallBackMsg parses, where param 1 is a JSON string carrying MSGTYPE.
     */
    private tdxParam GetTdxParamDJZQ(String type)
    {
        JSONObject jData = new JSONObject();
        try
        {
            if(!TextUtils.isEmpty(type))
            {
                jData.put("TYPE", type);
            }
            if(mTdxGgxx != null)
            {
                jData.put("CODE", mTdxGgxx.mszZqdm);
                jData.put("SETCODE", mTdxGgxx.mSetCode);
            }
        }
        catch(Exception ignore)
        {
        }
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SETDJZQXX");
        callBackMsg.SetParam(jData);
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, "0");
        param.setTdxParam(1, 3, callBackMsg.GetMsgString());
        return param;
    }

    //把当前证券信息通知给视图
    private void SetNativeStkInfo()
    {
        // Code 268488757 carries the code, name and set code. AddBaseControlView and
        // RegistChildView send the same three values to controls and child views.
        if(mTdxGgxx != null)
        {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 3, "" + mTdxGgxx.mszZqdm);
            param.setTdxParam(1, 3, "" + mTdxGgxx.mszZqmc);
            param.setTdxParam(2, 0, "" + mTdxGgxx.mSetCode);
            OnViewNotify(268488757, param);
        }
    }

    //显示个股页引导图
    private void ProcessGuideShow(String guideType)
    {
        // GGFXT can show gg_guide1 once; tapping it chains to gg_guide2, and the guide flag is
        // then recorded. Any other type can show ggguide_showmore, after which its flag is
        // cleared. Each image must exist in tdxPicManage.
        if(TextUtils.equals(guideType, "GGFXT"))
        {
            if(tdxProcessHq.getInstance().IsNeedGgGuideFlag() && tdxPicManage.getInstance().IsExistPic("gg_guide1"))
            {
                tdxAppFuncs.getInstance().GetUILayoutManage().addGuideImage("gg_guide1", 0, new UILayoutManage.tdxGuideImageClickListener()
                {
                    @Override
                    public String onGuideImageClick(String imageName)
                    {
                        //点击第一张后显示第二张
                        if(imageName.equals("gg_guide1"))
                        {
                            return "gg_guide2";
                        }
                        return null;
                    }

                    @Override
                    public int ResetTopMargin(String imageName)
                    {
                        return 0;
                    }
                });
                tdxProcessHq.getInstance().SetGgGuideFlag(true);
            }
        }
        else if(tdxProcessHq.getInstance().IsNeedGgShowMoreGuideFlag() && tdxPicManage.getInstance().IsExistPic("ggguide_showmore"))
        {
            tdxAppFuncs.getInstance().GetUILayoutManage().addGuideImage("ggguide_showmore", 0, new UILayoutManage.tdxGuideImageClickListener()
            {
                @Override
                public int ResetTopMargin(String imageName)
                {
                    return 0;
                }

                @Override
                public String onGuideImageClick(String imageName)
                {
                    return null;
                }
            });
            tdxProcessHq.getInstance().SetGgShowMoreGuideFlag(false);
        }
    }

    private void GetAHInfo()
    {
        // Asks the root view for AH info by set code and code. An empty reply means there is
        // nothing to subscribe. Otherwise OpperSetcode and OpperCode are added to the extra
        // subscription list.
        tdxCallBackMsg tdxcallBackMsg = new tdxCallBackMsg("GetAHStkOpperInfo");
        tdxcallBackMsg.SetParam(mTdxGgxx.mSetCode);
        tdxcallBackMsg.SetParam(mTdxGgxx.mszZqdm);
        String StkInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tdxcallBackMsg.GetMsgString());
        if(TextUtils.isEmpty(StkInfo))
            return;
        try {
            JSONObject jObj = new JSONObject(StkInfo);
            int iOpperSetCode = jObj.optInt("OpperSetcode");
            String iOpperCode = jObj.optString("OpperCode");
            tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList,iOpperSetCode,iOpperCode,0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Hides or shows the top view as the pzxx block scrolls out of sight. Nothing happens without
	 * a pzxx view, its show view, or an OEM listener.
	 */
	private void ResetTopBarByScroll(int scrolly)
	{
		UIViewBase myPzxxView = GetViewBaseTopPzxx();

		if(myPzxxView == null)
			return;
		if(myPzxxView.GetShowView() == null)
			return;
		if(mOemListener == null)
			return;
		//设置公共滚动参数
		if ( myPzxxView instanceof UIPzxxAreaViewV3) {
			((UIPzxxAreaViewV3) myPzxxView).setScrollY(scrolly);
		}
		int ppzxxHeight = myPzxxView.GetShowView().getHeight();//获取品种信息高度

		// The threshold is the pzxx height minus 54 scaled units. For example, height 600 at rate
		// 2 gives 492: scrolling to 500 hides the top view, 480 shows it, and exactly 492 changes
		// nothing.
		int pixTopFlag = (int)(ppzxxHeight- (44f + 10f)* tdxAppFuncs.getInstance().GetVRate());
		if(scrolly > pixTopFlag)
		{
			if(mbShowTopView)
			{
				mbShowTopView = false;
                // OEM hosts receive ggviewchgstat with 0 when hidden or 1 when shown. Otherwise
                // ResetUITopBar rebuilds the bar text, using the new mbShowTopView.
                if ( tdxAppFuncs.getInstance().IsOemMode() ) {//OEM模式
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ggviewchgstat");
                    callBackMsg.SetParam(0);
                    mOemListener.onOemNotify(callBackMsg.GetMsgObj());
                } else {
                    ResetUITopBar();
                }
            }
		}
		else if(scrolly < pixTopFlag)
		{
			if(!mbShowTopView)
			{
				mbShowTopView = true;
                if ( tdxAppFuncs.getInstance().IsOemMode() ) {//OEM模式
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ggviewchgstat");
                    callBackMsg.SetParam(1);
                    mOemListener.onOemNotify(callBackMsg.GetMsgObj());
                } else {
                    ResetUITopBar();
                }
            }
        }
    }

    /**
     * Gets the breed name from tdxProcessHq, using AGG when it is empty. The config is loaded only
     * while mBreedLabelCfg is null. If that load fails, 6-character codes retry with AGG and
     * others with HKGG, so a 5-character code uses HKGG. The name returned becomes breedType.
     */
    private String InitBreedLabelCfg()
    {
        InitL2StyleFlag();
        String szBreedName = "AGG";

        if(mTdxGgxx != null )
            szBreedName = tdxProcessHq.getInstance().GetBreedTypeStr(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm,  mTdxGgxx.mSetCode);

        if(szBreedName == null || szBreedName.isEmpty())
            szBreedName = "AGG";

        if(mBreedLabelCfg == null)
            mBreedLabelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(szBreedName);

        if(mBreedLabelCfg == null)
        {
            if(mTdxGgxx.mszZqdm.length() == 6)
                szBreedName = "AGG";
            else
                szBreedName = "HKGG";

            mBreedLabelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(szBreedName);
        }

        return szBreedName;
    }

    /**
     * Recomputes mbLevel2Flag from IsSupportL2 for the current item. It stays false when there is
     * no item.
     */
    protected void InitL2StyleFlag()
    {
        mbLevel2Flag = false;

        if(mTdxGgxx == null)
            return;

        mbLevel2Flag = IsSupportL2(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc);
    }
    //个股是否支持L2
    public static boolean IsSupportL2(int nSetcode, String szZqdm, String szZqmc)
    {
        // Item support alone is not enough. Empty codes and BZ domains are refused, HK and US
        // domains also need their own login, and the remaining domains depend on the L2 login type
        // and XtState 25.
        int iLoginType = tdxAppFuncs.getInstance().IsLevel2Login();
        boolean bResultFlag = false;

        if(TextUtils.isEmpty(szZqdm))
            return bResultFlag;

        if(tdxStaticFuns.IsBZDomain(nSetcode))
            return bResultFlag;
        //看股票支持L2
        boolean bLevel2SuppFlag = tdxProcessHq.getInstance().GetHqggSupL2Flag(szZqmc, szZqdm, nSetcode);
        if(tdxStaticFuns.IsHKStockDomain(nSetcode))//香港
        {
            if(tdxAppFuncs.getInstance().IsSSGGLogin() && bLevel2SuppFlag)
                bResultFlag = true;
        }
        else if(tdxStaticFuns.IsMgStockDomain(nSetcode))//美股
        {
            if(tdxAppFuncs.getInstance().IsSSMGLogin() && bLevel2SuppFlag)
                bResultFlag = true;
        }
        else//A股&其他
        {
            int styleType = tdxAppFuncs.getInstance().GetGGViewStyle();

            // With styleType -1, the view passes while XtState 25 is not 1 if login type 1 has
            // item support, or if login type 2 has item support and set code 0. Otherwise the same
            // test applies, and a forced host change also requires view style 1. For example,
            // login type 2 with set code 1 gives false.
            if(styleType == -1)
            {
                // 判断前一次设置参数
                int btnDown = tdxAppFuncs.getInstance().GetRootView().GetXtState(25);
                if(btnDown != 1 && iLoginType == 1 && bLevel2SuppFlag)
                    bResultFlag = true;
                else if(btnDown != 1 && iLoginType == 2 && bLevel2SuppFlag && nSetcode == 0)
                    bResultFlag = true;
            }
            else
            // 通过styleType状态来判断
            {
                if(tdxAppFuncs.getInstance().GetRootView().GetXtState(25) != 1
                        && (iLoginType == 1 || (iLoginType == 2 && nSetcode == 0)) && bLevel2SuppFlag)
                {
                    bResultFlag = true;

                    // 强制切换主站时,只有2.0样式才放行
                    if ( tdxProcessHq.getInstance().IsL2ForceChangeHost()
                            && tdxAppFuncs.getInstance().GetGGViewStyle() != 1 )
                    {
                        bResultFlag = false;
                    }
                }
            }
        }
        return bResultFlag;
    }
	/**
	 * Returns the fixed bottom bar from AddGGTool, or null when no tool bar was built.
	 */
	public LinearLayout getFixBottomBar() {
		return mFixBottomBar;
	}

	/**
	 * Places the list above the tool view. A hidden fixed bar of GG bar height sits directly above
	 * the tool, and the tool is pinned to the bottom. An optional index bar, also above the tool,
	 * changes height on demand. Each child gets a generated ID so the RelativeLayout rules can
	 * refer to the others.
	 */
	protected RelativeLayout AddGGTool(View view)
	{
        view.setId(View.generateViewId());

        //第一步：创建父布局
        RelativeLayout rl = new RelativeLayout(mContext);
        //第二步：创建ToolBarEx
		mToolBarEx = initHqBottomTool(mContext, this);

        //设置个股是否可以交易
        boolean mCanJyFlag = tdxProcessHq.getInstance().GetHqggSupJyFlag(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);
        // The tool bar is told whether the item supports trading before any buttons are built.
        mToolBarEx.setMbCanJyFlag(mCanJyFlag);

        // Bottom tool config for this item. getBjjyBottomToolParam may replace it with a
        // breed-specific one.
        String szBottomTool = tdxProcessHq.getInstance().GetHqBottomTool(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);

        //给tooBarEx赋股票信息
		mToolBarEx.SetStkInfo(mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc, mTdxGgxx.mSetCode);

        // 获取 BottomTool 底部显示
        szBottomTool = getBjjyBottomToolParam(szBottomTool);

		//底部工具栏的参数
		JSONObject dataHean = new JSONObject();
        try {
            dataHean.put("zqdm", mTdxGgxx.mszZqdm);
            dataHean.put("setcode", mTdxGgxx.mSetCode);
            //个股页面的品种分类
            dataHean.put("BreedType",breedType);
        } catch (JSONException e) {
            // A JSON failure here is rethrown as a RuntimeException rather than logged.
            throw new RuntimeException(e);
        }
        //最重要的，将dataHean放置到mToolBarEx内部去控制按钮的生成
        View toolView;
        // Magic-window mode builds the pad variant of the bottom tool from the same config and
        // header.
        if(tdxAppFuncs.getInstance().enableMagicWindow()){
            toolView = mToolBarEx.InitPadBottomTool(szBottomTool,dataHean);
        }else{
            toolView = mToolBarEx.InitBottomTool(szBottomTool,dataHean);
        }

        toolView.setId(View.generateViewId());
        //向hqtooler里面塞回调函数
		mToolBarEx.setBottomToolListener(new HqBottomTool.BottomToolListener() {
			@Override
			public void onToolListener(String toolStr, String param) {
				// Every tool bar event is routed to ProcessToolBarMsg.
				ProcessToolBarMsg(toolStr, param);
            }
        });

        mFixBottomBar = new LinearLayout(mContext);
        mFixBottomBar.setId(View.generateViewId());
        mFixBottomBar.setVisibility(View.GONE);
        mFixBottomBar.setOrientation(LinearLayout.HORIZONTAL);


        // Height of the fixed bar above the tool, scaled from the GG bar Height edge.
        int mTopBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));

        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams lpScroll = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopBarHeight);
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetBottomBarHeight());

        //第三步：定位UI在父控件的位置
        lpTop.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpTop.addRule(RelativeLayout.ABOVE, toolView.getId());
        lpScroll.addRule(RelativeLayout.ABOVE,toolView.getId());
        lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        //第四步：将所有的UI添加到父布局里面

        rl.addView(view,lpTop);
        rl.addView(mFixBottomBar,lpScroll);
        rl.addView(toolView,lpBottom);



        //指数快照的创建
        if ( mbShowZsBar )
		{
            // Starts at height 0, so the index bar stays hidden until its button asks to show it.
            mLP_ZsBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            mLP_ZsBar.addRule(RelativeLayout.ABOVE, toolView.getId());
            mZsPopHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSizeGGBOTTOMBTab("TotalHeight", 242.0f));

            mZsToolView = new UIZsToolAreaV3(mHandler, mContext, false);
            mZsToolView.SetID(View.generateViewId());
            mZsToolView.SetZsBarHeight(0,mZsPopHeight);

            //点击指数快照弹出菜单事件
			mZsToolView.SetOnZsBtnClickListener(new UIZsToolAreaV3.OnZsBtnClickListener() {
				@Override
				public void OnZsBtnClick(boolean bShow) {
                    // Open sets mZsPopHeight, or MATCH_PARENT in style 1; closed sets 0. The
                    // parent is re-laid out, then the tool bar hears ShowHideZs with the new
                    // state.
                    if(bShow)
                    {
                        mLP_ZsBar.height = mZsPopHeight;
                        if(mZsToolNewStyle == 1) mLP_ZsBar.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    else
                    {
                        mLP_ZsBar.height = 0;
                    }

                   rl.requestLayout();

                   if(mToolBarEx != null)
                       mToolBarEx.NotifyAllToolMsg("ShowHideZs",""+bShow);
                }
            });
            //指数快照的数据刷新
            mZsToolView.SetOnDataRefreshListener(new UIZsToolAreaV3.OnDataRefreshListener() {
                @Override
                public void OnDataRefresh(JSONObject datas) {
                    if(mToolBarEx != null) {
                        // Refreshed index data is passed to the tool bar as a JSON string, or as
                        // an empty string when the data is null.
                        mToolBarEx.NotifyAllToolMsg("RefZsData",datas == null?"":datas.toString());
                    }
                }
            });
            //指数快照的定时刷新
            mZsToolView.SetOnTimerListener(new UIZsToolAreaV3.OnTimerListener() {
                @Override
                public void OnTimer(int ms) {
                    // Timer ticks reach the tool bar only while the view is active.
                    if(mToolBarEx != null && mViewActivityFlag) {
                        mToolBarEx.NotifyAllToolMsg("OnTimer",""+ms);
                    }
                }
            });

            rl.addView(mZsToolView.GetShowView(), mLP_ZsBar);
        }
        //返回包含这大小tool的主体view
        return rl;
    }
    /**
     * Returns the breed-specific BjjyBottomTool_<breedType> config only when the XC version flag
     * and the senior edition flag are both 1 and that config is non-empty. Otherwise the passed
     * value comes back unchanged. For example, breedType AGG reads BjjyBottomTool_AGG.
     */
    public String getBjjyBottomToolParam(String BottomToolParam){
        if (mContext == null) {
            return BottomToolParam;
        }

        // 判断版本
        int nTeseSpecialFlag = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
        if (nTeseSpecialFlag != 1) {
            return BottomToolParam;
        }else{

            int nNewHqTemplate = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
            if( nNewHqTemplate != 1){
                return BottomToolParam;
            }

            //获取当前品种的浮码配置
            String szBottomToolInfo = tdxAppFuncs.getInstance().GetQsCfgStringHQ("BjjyBottomTool_" + breedType, "");

            if( !szBottomToolInfo.isEmpty() ){//有专门配置
                return szBottomToolInfo;
            }else{
                return BottomToolParam; // 默认配置
            }
        }
    }

    @Override
    public void AddBaseControlView(baseContrlView view)
    {
        // Every control added after construction learns the current item at once through
        // 268488757. A null view is passed to super first and then ignored.
        super.AddBaseControlView(view);
        if(view == null)
            return;
        //把当前股票信息通知给控件
        tdxParam infoParam = new tdxParam();
        infoParam.setTdxParam(0, 3, mTdxGgxx.mszZqdm);
        infoParam.setTdxParam(1, 3, mTdxGgxx.mszZqmc);
        infoParam.setTdxParam(2, 0, "" + mTdxGgxx.mSetCode);
        view.OnCtrlNotify(268488757, infoParam);
    }

    /**
     * Returns msg.obj only when it is a tdxParam, and null otherwise. Handlers receiving the
     * result must accept null.
     */
    private tdxParam GetMsgTdxParam(Message msg)
    {
        if(msg == null)
            return null;
        Object obj = msg.obj;
        if(obj != null && obj instanceof tdxParam)
            return (tdxParam)obj;
        return null;
    }

    /**
     * Returns msg.obj only when it is a JSONObject, and null otherwise.
     */
    private JSONObject GetMsgJSONObject(Message msg)
    {
        if(msg == null)
            return null;
        Object obj = msg.obj;
        if(obj != null && obj instanceof JSONObject)
            return (JSONObject)obj;
        return null;
    }

	/**
	 * Any value other than STOP enables scrolling, including an empty parameter.
	 */
	public void SetScrollFlag(tdxParam infoObj)
    {
    	String szSetFlag = infoObj.getParamByNo(0);
    	boolean bFlag = TextUtils.equals(szSetFlag, "STOP") ? false : true;
    	SetHqggScrollFlag(bFlag);
    	tdxLogOut.e("===HqggScollState=canScroll:"+bFlag);
    }

    /**
     * Tells the page-level listener first, preferring mOnViewScrollFlagListener over the GG
     * listener, then sets the same state on the list view's own scroll view if one exists.
     */
    public void SetHqggScrollFlag(boolean flag)
    {
    	if(!flag){
            //如果有当前的滑动冲突监听
            if(mOnViewScrollFlagListener != null){
            	mOnViewScrollFlagListener.OnSetViewScrollFlag(false);
            }
            else{
	            //如果没有申明自己的滑动冲突监听,那么就会看父类是否申明当前的滑动冲突监听
	            if(this.mOnGGViewScrollFlagListener != null){
            		mOnGGViewScrollFlagListener.OnSetViewScrollFlag(false);
	            }
            }
            //个股两个滑动冲突,一个是外控的,一个是ZdyListView里面的,因为ScrollView的随机性,无法将所有的滑动冲突都写在同一个位置,那么就只有在各自的位置上都写一次
            if(mTdxZdyListView.mTheScollView != null){
            	mTdxZdyListView.mTheScollView.setScanScroll(false);
            }
        }
        else{
            if(mOnViewScrollFlagListener != null){
            	mOnViewScrollFlagListener.OnSetViewScrollFlag(true);
            }
	        else{
	            if(this.mOnGGViewScrollFlagListener != null){
            		mOnGGViewScrollFlagListener.OnSetViewScrollFlag(true);
	            }
	        }

	        //个股两个滑动冲突,一个是外控的,一个是ZdyListView里面的,因为ScrollView的随机性,无法将所有的滑动冲突都写在同一个位置,那么就只有在各自的位置上都写一次
	        if(mTdxZdyListView.mTheScollView != null){
	        	mTdxZdyListView.mTheScollView.setScanScroll(true);
	        }
        }
    }
    /**
     * 显示或隐藏历史主图
     * @param json	控制历史主图的命令json
     * @param infoObj	包含关联主图(baseContrl)的信息
     */
    private void ProcessHisZst(JSONObject json, JSONObject infoObj)
    {
        // Reads ZQNAME, ZQCODE, ZQSETCODE and SHOW from the command. When infoObj carries a
        // mobileFxt under baseContrl, that control becomes the history chart's related chart.
        if(json == null )
            return;
        mobileFxt isBaseControlView = null;
        //控制关系从infoObj里面获取
        if(infoObj != null)
        {
            Object object = infoObj.opt("baseContrl");
            if(object != null && object instanceof mobileFxt)
            {
                isBaseControlView = ((mobileFxt)object);
            }
        }

        String szZqName = json.optString("ZQNAME","");//证券名称
        String szZqCode = json.optString("ZQCODE","");//证券代码
        int iZqSetCode = json.optInt("ZQSETCODE",0);
        int nShow = json.optInt("SHOW",0);
        int nOffset = json.optInt("OFFSET",0);        //偏移量
        int top = tdxAppFuncs.getInstance().GetTopBarHeight();

        // Creates the layout and the V3HisFstCtrl on first show. Reset and refresh run whenever
        // the bar was collapsed, which includes right after creation, since the layout starts at
        // height 0.
        if(nShow > 0)
        {
            if(mLP_HisZstBar == null)
            {
                mLP_HisZstBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                mLP_HisZstBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if(mHistoryZst == null)
            {
                //文字应该显示当前的画面证券名称,代码
                mHistoryZst = new V3HisFstCtrl(1, this.nNativeViewPtr, mHandler, mContext, this, null);
                mHistoryZst.SetZqInfo(szZqCode, szZqName, iZqSetCode);
                mHistoryZst.SetRelationFxt(isBaseControlView);
                mShowLayout.addView(mHistoryZst.GetAddView(), mLP_HisZstBar);
            }
            if(mHistoryZst != null &&mLP_HisZstBar.height == 0)
            {
                //文字应该显示当前的画面证券名称,代码
                mHistoryZst.ResetCurStk();
                mHistoryZst.SetZqInfo(szZqCode, szZqName, iZqSetCode);
                mHistoryZst.SetRelationFxt(isBaseControlView);
                //手动刷新
                mHistoryZst.CtrlRefresh();
            }

            // Height is half the screen minus 80 scaled units. For example, a 2000 px screen at
            // rate 2 gives 1000 − 160 = 840.
            mLP_HisZstBar.height = tdxAppFuncs.getInstance().GetHeight()/2 - tdxAppFuncs.getInstance().GetValueByVRate(80.0f);
        }
        else if(mLP_HisZstBar != null) //隐藏主图指标
        {
            // SHOW 0 collapses the bar without removing the control, so the next show reuses it.
            mLP_HisZstBar.height = 0;
        }
        mShowLayout.requestLayout();
    }
    /**
     * 关闭历史主图,通过主图来关闭
     */
    private void CloseHisZst()
    {
        // Scrolls back to the top and collapses the bar, then asks the related fxt to leave its
        // his-zst state. Does nothing if the bar was never created.
        if(mLP_HisZstBar== null)
            return;
        //ScrollView还原
        if(mTdxZdyListView.mTheScollView != null)
            mTdxZdyListView.mTheScollView.smoothScrollTo(0,0);
        //布局大小还原
        mLP_HisZstBar.height = 0;
        mShowLayout.requestLayout();
        //状态还原
        if(mHistoryZst != null && mHistoryZst.GetRelationFxt()!= null)
            mHistoryZst.GetRelationFxt().CloseHisZst();
    }

    //从消息中取出JSONObject及其中的tdxParam,再交给CallBackMsg处理
    private void ProcessCallBackMsg(Message msg)
    {
        // The JSONObject must hold a tdxParam under the tdxParam key. The whole object is passed
        // on as well, so ProcessHisZst can read baseContrl from it.
        if(msg == null)
            return;
        JSONObject jsonObj = null;
        Object obj = msg.obj;
        if(obj != null && obj instanceof JSONObject)
            jsonObj = (JSONObject)obj;
        if(jsonObj == null)
            return;

        tdxParam infoParam = null;
        Object paramObj = jsonObj.opt("tdxParam");
        if(paramObj != null && paramObj instanceof tdxParam)
            infoParam = (tdxParam)paramObj;
        if(infoParam == null)
            return;

        CallBackMsg(infoParam, jsonObj);
    }

    /**
     * Flutter-only counterpart of the qjtj close. It closes ZWP, clears the fst qjtj flag and
     * sends the qjtj hide notice.
     */
    private void closeQjtjFlutter() {
        if (mbUseFlutterHqgg) {
            closeFxtZwpcm();
            setFstShowQjtjFlag(false);
            OnParentNotifyToQjtj(false, "");
        }
    }
    //收到消息回调
    private void CallBackMsg(tdxParam param, JSONObject jsCallBackParam)
    {
        // param 1 is a JSON string carrying MSGTYPE, and most payloads sit in PARAM0 as a further
        // JSON string. Any parse or handler exception ends the dispatch without effect.
        if(param == null) return;
        try
        {
            String szParam = param.getParamByNo(1);
            JSONObject jsData = new JSONObject(szParam);
            String szMsgType = jsData.getString("MSGTYPE");
            if((szMsgType== null) ||(szMsgType.length()<=0))
                return;

            if(szMsgType.equals("HISZST"))   //接收历史分时
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsZstData = new JSONObject(szData);
                ProcessHisZst(jsZstData, jsCallBackParam);
            }
            else if (android.text.TextUtils.equals(szMsgType, "MT_ResetHqggHeight")) {
                // Closes qjtj and ZWP unless the flag is the FXT sub-chart count setting or the
                // trade panel owns the area, then recomputes heights 15 ms later. Flutter also
                // gets the fix-tab click notice with from.
                String from = jsData.optString("from", "");
                // 区间统计
                String szDataItem = jsData.optString("flag", "");
                if(!android.text.TextUtils.equals(szDataItem, "USERSET.HQGG.FXT.FTSZ") &&
                        !android.text.TextUtils.equals(qjtjFrom, "TRADE")) {
                    setFstShowQjtjFlag(false);
                    closeFxtZwpcm();
                    OnParentNotifyToQjtj(false, "");
                }
                ProcessFixTabViewHeightDelayed(from);
                if(mbUseFlutterHqgg){
                    FlutterHqggMsg.onParentNotifyFixTabClick(this, from);
                }
            }
            else if (android.text.TextUtils.equals(szMsgType, "MT_HqggQuickSetting")) {
                // Reuses the quick-setting dispatcher with a placeholder group ID and option 0.
                ProcessQuickSettingMSG("groupId",
                        jsData.optString("runTag", ""), 0, null);
            }
            else if(szMsgType.equals("CLOSEHISZST"))
            {
                CloseHisZst();
            }
            else if(szMsgType.equals("SWITCHHISZST"))
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsSwitchData = new JSONObject(szData);
                // Moves the related fxt cross natively, or forwards the switch to Flutter.
                if (!mbUseFlutterHqgg) {
                    SwitchHisZst(jsSwitchData);
                } else {
                    // Flutter
                    FlutterHqggMsg.onParentNotifySwitchHisZst(this, jsSwitchData);
                }
            }
            else if(szMsgType.equals("REFRESHHISZST"))
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsSwitchData = new JSONObject(szData);
                RefreshHisZst(jsSwitchData);
            }
            else if(szMsgType.contentEquals("HQFXTQJTJDATA")||
                    android.text.TextUtils.equals(szMsgType,"MT_HqSetZwpcmState"))//区间统计
            {
                // Entering qjtj while in easy trade mode first removes the trade panel and then
                // reads the mode again.
                if (easyMode) {
                    closeBothWayTradePop();
                    easyMode = isTradeEasyMode(mContext);
                }

                String szData = jsData.optString("PARAM0");
                JSONObject jsFXTData = new JSONObject(szData);
                SetFxtQjtjData(jsFXTData);
            }
            else if(szMsgType.equals("HQGGJYBSDATA")) //接收交易标识数据
            {
                SetJyBSData(jsData);
            }
            else if(szMsgType.equals("AnswerRawPzxxInfo"))
            {
                ProcessAnswerRawPzxxInfo(jsData);
            }
            else if(szMsgType.equals("QQBARSTKINFO")) //设置权重列表信息
            {
                SetQQBarInfo(jsData);
            }
            else if(szMsgType.equals("HQPZXXDATECHANGE"))//日期切换
            {
                ProcessDateChange(jsData);
            }
            else if(szMsgType.equals("HKQZBARSTKINFO"))
            {
                SetHKQZBarInfo(jsData);
            }
            else if(szMsgType.equals("SETHKJYTIPBARINFO"))
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsHKJYTipBarInfo = new JSONObject(szData);
                SetHkJyTipBarInfo(jsHKJYTipBarInfo);
            }
            else if(szMsgType.equals("SetRelevantKzz"))//可转债
            {
                // The relevant-item bar messages forward PARAM0 to children with fixed codes:
                // SetRelevantKzz 1342177483, SetRelevantAH 1342177484, SetEtfBarInfo 1342177489,
                // MT_SetMgBarInfo 1342177492 and MT_SetPhBarInfo 1342177493.
                SetOnParentNotifyToCtrl(1342177483, jsData);
            }
            else if(szMsgType.equals("SetRelevantAH"))// AH
            {
                SetOnParentNotifyToCtrl(1342177484, jsData);
            }
            else if(UtilFunc.ContentEquals(szMsgType, "SetEtfBarInfo"))//设置ETF/LOF信息
            {
                SetOnParentNotifyToCtrl(1342177489, jsData);
            }
            else if(android.text.TextUtils.equals(szMsgType, "MT_SetMgBarInfo"))
            {
                SetOnParentNotifyToCtrl(1342177492, jsData);
            }
            else if (android.text.TextUtils.equals(szMsgType, "MT_SetPhBarInfo")) {
                SetOnParentNotifyToCtrl(1342177493, jsData);
            }
            else if(szMsgType.equals("SHOWHIDEPHPOP"))
            {
                ProcessKcbPhPop(jsData);
            }
            else if(szMsgType.equals("HQTOMOREBSQUEUE"))
            {
                ProcessToMoreBSQueue();
            }
            else if(android.text.TextUtils.equals("OpenViewByItemID", szMsgType))//打开新界面
            {
                String szData = jsData.optString("PARAM0");
                JSONObject tdxParam = new JSONObject(szData);
                OpenViewByItemID(tdxParam);
            }
            else if(szMsgType.equals("HQGGREFRESHFLAG"))
            {
                ProcessRefreshFlag(jsData);
            }
            else if(android.text.TextUtils.equals("HqggCtrlZbChange", szMsgType))
            {
                SetHqggZbBarInfoDelayed("");
            }
            else if (android.text.TextUtils.equals("MT_HqSetCtrlPosition", szMsgType)) {
                String szData = jsData.optString("PARAM0");
                hqSetCtrlPosition(new JSONObject(szData));
            }
            else if (UtilFunc.ContentEquals(szMsgType, "MT_HqMacdZbFlag")) {
                // MT_HqMacdZbFlag messages are relayed whole to the OEM listener when there is
                // one.
                if (mOemListener != null) {
                    mOemListener.onOemNotify(jsData);
                }
            }
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * 设置组件位置
     * @param param
     */
    private void hqSetCtrlPosition(JSONObject param) {
        // Routes through onSendOper as KEY_SET_CTRL_POSITION. That branch hands the JSON to
        // GGTipsPopWindow only while the view is active.
        if (param != null) {
            String key = "KEY_SET_CTRL_POSITION";
            onSendOper("", key, param.toString());
        }
    }

    /**
     * 收到日期切换消息
     * @param jsData
     */
    private void ProcessDateChange(JSONObject jsData)
    {
        // Deactivates the view now. After 1000 ms it broadcasts TdxGGViewRecreate with ForceFlag
        // true.
        if(jsData==null) return;
        try
        {
            JSONObject jsParam = jsData.optJSONObject("PARAM0");
            jsParam.optInt("OldDate",0);
            jsParam.optInt("NewDate",0);

            tdxUnActivity();
            //延时发送通知
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    JSONObject jsParam = new JSONObject();
                    try
                    {
                        jsParam.put("ForceFlag", true);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxGGViewRecreate", jsParam.toString());
                }
            },1000);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 打开新的页面
     * @param jsData
     */
    private void OpenViewByItemID(JSONObject jsData)
    {
        // Opens the item named by ID with an empty bundle. A missing or empty ID does nothing.
        if(jsData==null) return;
        String szItemId = jsData.optString("ID");
        if(TextUtils.isEmpty(szItemId)) return;
        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID(szItemId, bundle);
    }

    /**
     * The refresh is posted with 0 delay on a Handler for the calling thread, so it runs after the
     * current message. It runs only if the history bar is open.
     */
    private void RefreshHisZst(JSONObject jsData)
    {
        if(jsData== null) return;
        jsData.optInt("DONOW", 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mHistoryZst != null&&mLP_HisZstBar.height>0)
                    mHistoryZst.CtrlRefresh();
            }
        }, 0);
    }

    private void ProcessToMoreBSQueue()
    {
        // Outside OEM mode it opens Sec.L2MOREBSQUEUE with the item info and msgfrom=queue. OEM
        // hosts get the same target through ProcessOemNotify.
        if(mTdxGgxx==null)return;
        if(!tdxAppFuncs.getInstance().IsOemMode())
        {
            Bundle bundleScatter = new Bundle();
            bundleScatter.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc));
            bundleScatter.putString("URLPARAM", "msgfrom=queue");
            tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE", bundleScatter);
        }
        else
            tdxStaticHqFuns.ProcessOemNotify("HQTOMOREBSQUEUE", "Sec.L2MOREBSQUEUE",
                    GetOemListner(), mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc, "msgfrom=queue");
    }

    private void ProcessRefreshFlag(JSONObject jsData)
    {
        // Ignored while inactive. SHOW 1 shows the refresh animation over mShowLayout, and any
        // other value, including a missing key, dismisses it. A bad PARAM0 does nothing at all.
        if(!mViewActivityFlag) return;
        if(jsData==null) return;
        int nShow = 0;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            nShow = tdxParam.optInt("SHOW",0);
        }
        catch (Exception e)
        {
            return;
        }

        if(nShow == 1)
            tdxProcessHq.getInstance().GetRefreshAnimationPop().ShowPop(mShowLayout);
        else
            tdxProcessHq.getInstance().GetRefreshAnimationPop().PopDismiss();
    }

    //处理科创板排行弹出或隐藏
    private void ProcessKcbPhPop(JSONObject jsData)
    {
        // Ignored while inactive. The pop is created on first use and given the current item
        // before it is shown for POPFLAG 1 or dismissed for any other value.
        if(!mViewActivityFlag) return;
        if(jsData==null) return;

        int nShow = 0;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            nShow = tdxParam.optInt("POPFLAG",0);
        }
        catch (Exception e)
        {
            return;
        }

        if(mKcbPhZstPop==null)
            mKcbPhZstPop = new V3KcbPhZstPop(1,nNativeViewPtr, mHandler, mContext, this, null);

        if((mTdxGgxx!=null))
            mKcbPhZstPop.SetZqInfo(mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc, mTdxGgxx.mSetCode);

        if(nShow == 1)
            mKcbPhZstPop.ShowPop(mShowLayout);
        else
            mKcbPhZstPop.PopDismiss();
    }

    //设置权重个股柱数据
    private void SetQQBarInfo(JSONObject jsData)
    {
        // Passes the whole message, not PARAM0, to children with 1342177472. The HKQZ and HK JY
        // tip helpers below do the same with their own codes.
        if(jsData==null) return;

        Message mes = new Message();
        mes.what = 1342177472;
        mes.obj = jsData;
        OnParentNotify(mes);
    }

    //设置港股头柱
    private void SetHKQZBarInfo(JSONObject jsData)
    {
        // Forwards the whole message with 1342177478.
        if(jsData==null) return;

        Message mes = new Message();
        mes.what = 1342177478;
        mes.obj = jsData;
        OnParentNotify(mes);
    }

    /**
     * 设置港股交易提示条
     * @param jsData
     */
    private void SetHkJyTipBarInfo(JSONObject jsData)
    {
        // Forwards the whole message with 1342177482.
        if(jsData==null) return;

        Message mes = new Message();
        mes.what = 1342177482;
        mes.obj = jsData;
        OnParentNotify(mes);
    }

    private void SetOnParentNotifyToCtrl(int nType, JSONObject jsData)
    {
        // Unlike the three helpers above, this unwraps PARAM0 into a JSONObject before forwarding.
        // If PARAM0 does not parse, the message is dropped.
        if(jsData==null) return;

        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            Message mes = new Message();
            mes.what = nType;
            mes.obj = tdxParam;
            OnParentNotify(mes);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 接收交易标识数据
     * @param jsData
     */
    private void SetJyBSData(JSONObject jsData)
    {
        // Acts only for FROM ZST with a positive DATE and an existing history chart. Outside OEM
        // mode the data comes from tdxProcessHq at once. OEM mode asks the JYBS interface,
        // fetching cost lines only when CCCBX > 0 and BS points only when JYBST > 0, with results
        // arriving in callbacks.
        if(jsData == null)
            return;

        String szFrom;
        int nDate;
        int nZqSetCode;
        String szZqCode;
        int nConnect;
        int nJybst;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            szFrom = tdxParam.optString("FROM", "");
            nDate = tdxParam.optInt("DATE", 0);
            nZqSetCode = tdxParam.optInt("ZQSETCODE", 0);
            szZqCode = tdxParam.optString("ZQCODE", "");
            tdxParam.optInt("LEVEL", 0);
            nConnect = tdxParam.optInt("CCCBX", 0);
            nJybst = tdxParam.optInt("JYBST", 0);
        }
        catch (Exception e)
        {
            return;
        }

        if(TextUtils.isEmpty(szFrom))
            return;

        if(szFrom.contentEquals("ZST") && (nDate > 0) && (mHistoryZst!= null))
        {
            if(!tdxAppFuncs.getInstance().IsOemMode())
            {
                mHistoryZst.SetJyCccbx(tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(szZqCode, nZqSetCode));
                mHistoryZst.SetJyBSTData(tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(szZqCode, nZqSetCode, nDate));
            }
            else {
                ITdxGetJYBSInfoInterface iGetJYBSInfoInterface =
                        tdxProcessHq.getInstance().GetJYBSInfoINterface();
                if(iGetJYBSInfoInterface != null) {
                    try
                    {
                        JSONObject paramJS = new JSONObject();
                        paramJS.put("code", szZqCode);
                        paramJS.put("setcode", nZqSetCode);
                        paramJS.put("date", nDate);
                        if(nConnect > 0){
                            iGetJYBSInfoInterface.GetCccbxByStkInfo(paramJS, new ITdxGetJYBSInfoInterface.tdxGetCccbxListener() {
                                @Override
                                public void onGetCccbxData(JSONObject jsData) {
                                    mHistoryZst.SetJyCccbx(jsData.toString());
                                }
                            });
                        }
                        if(nJybst > 0) {
                            iGetJYBSInfoInterface.GetZstBSDataByStkInfo(paramJS, new ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener() {
                                @Override
                                public void onGetZstBSData(JSONObject jsData) {
                                    mHistoryZst.SetJyBSTData(jsData.toString());
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
    }

    /**
     * 关闭区间统计
     * @param szFrom
     */
    private void closeQjtj(String szFrom) {
        // Sends KEY_SET_CTRL_CLOSE_QJTJ to the fst control for ZST or to the fxt control for FXT.
        // Any source then runs the Flutter close, so TRADE or ZWP sources affect only the Flutter
        // side.
        if(android.text.TextUtils.equals(szFrom, "ZST")) {
            mobileFst mFst = GetMobileFst();
            if(mFst != null) {
                String key = "KEY_SET_CTRL_CLOSE_QJTJ";
                mFst.CheckUserSetByKey(key, "");
            }
        } else if(android.text.TextUtils.equals(szFrom, "FXT")) {
            mobileFxt mFxt = GetMobileFxt();
            if(mFxt != null) {
                String key = "KEY_SET_CTRL_CLOSE_QJTJ";
                mFxt.CheckUserSetByKey(key, "");
            }
        }
        closeQjtjFlutter();
    }

    private void ProcessAnswerRawPzxxInfo(JSONObject jsData)
    {
        if(jsData==null) return;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);

            Message mes = new Message();
            mes.what = 1342177477;
            mes.obj = tdxParam;
            // Calls super.OnParentNotify directly, skipping this class's own switch, with code
            // 1342177477 and the parsed PARAM0.
            super.OnParentNotify(mes);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 双向交易
     */
    private void createBothWayTradeView () {
        // Marks qjtjFrom TRADE and saves trade flag 1. The first call builds a bottom-gravity
        // V2FstFxtQjtj, 1 scaled unit tall, inside the list frame. If any panel already exists,
        // whatever its type, it only receives the item and reloads.
        qjtjFrom = "TRADE";

        ZdyToolUtil.setBothWayTradeFlag(mContext, 1);
        if (mFxtQjtjPop == null) {
            mLP_FxtQjtjBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1.0f));
            mLP_FxtQjtjBar.gravity = Gravity.BOTTOM;
            mFxtQjtjPop = new V2FstFxtQjtj(mContext);
            mFxtQjtjPop.setHqggSubViewListener(new HqggSubView.hqggSubViewListener() {
                @Override
                public void OnSetHeight(int height) {
                    // Height 0 from the panel closes the qjtj of the current source before the
                    // layout collapses. This panel re-lays out the list frame, not mShowLayout.
                    if(height == 0) {
                        closeQjtj(qjtjFrom);
                    }
                    mLP_FxtQjtjBar.height = height;
                    mLayoutListViewHqgg.requestLayout();
                }

                @Override
                public int getHeight() {
                    return mLP_FxtQjtjBar.height;
                }

                @Override
                public void hideBottomBar() {
                    // Unlike the qjtj panel's listener, this one can hide the bottom tool and open
                    // the bottom-more dialog while active.
                    if(mToolBarEx != null) {
                        mToolBarEx.getBottomToolView().setVisibility(View.GONE);
                    }
                }

                @Override
                public void showBottomMore() {
                    if(mToolBarEx != null && mViewActivityFlag) {
                        mToolBarEx.NotifyAllToolMsg("ShowGGBottomMoreDialog", "");
                    }
                }
            });

            mFxtQjtjPop.setCurGgInfo(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode,  mbLevel2Flag, qjtjFrom);
            View bar = mFxtQjtjPop.InitView(mHandler, mContext);
            mLayoutListViewHqgg.addView(bar, mLP_FxtQjtjBar);
        } else {
            mFxtQjtjPop.setCurGgInfo(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode,  mbLevel2Flag, qjtjFrom);
            mFxtQjtjPop.ReloadUrl();
        }
    }

    /**
     * 处理区间统计的数据设置，显示和关闭
     * @param jsQjtjInfo
     */
    private void SetFxtQjtjData(JSONObject jsQjtjInfo)
    {
        // Creates, fills, opens or collapses the qjtj panel. A hide request with no panel returns
        // at once, since there is nothing to close.
        if(jsQjtjInfo==null)
            return;

        boolean mbRealBottom = mbQjtjBottomMode;
        int nHide = jsQjtjInfo.optInt("hide", 0);
        if(nHide > 0 && mFxtQjtjPop == null) return;
        int nMaxHeight = 0;

        // Bottom mode caps the height at 350 scaled units. Top mode uses the pzxx height plus 4.5
        // units; for example, 500 px at rate 2 gives 509. Without a pzxx view, top mode's height
        // stays 0.
        if(mbRealBottom) {
            nMaxHeight = UtilFunc.GetValueByVRate(350f);
        }

        if(!mbRealBottom) {
            UIViewBase uiBase = GetViewBaseTopPzxx();
            if(uiBase != null && uiBase.GetShowView() != null) {
                View uiHqsTopView = uiBase.GetShowView();
                int nLocalPixel = tdxAppFuncs.getInstance().GetValueByVRate(4.5f);
                nMaxHeight = uiHqsTopView.getHeight() + nLocalPixel;
            }
        }

        if(mFxtQjtjPop == null) {
            mLP_FxtQjtjBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
            mLP_FxtQjtjBar.gravity = mbRealBottom ? Gravity.BOTTOM : Gravity.TOP;

            // Bottom mode uses V2FstFxtQjtj with bottom gravity, and top mode uses V2FxtQjtjPop
            // with top gravity. The type is fixed once, when the panel is created.
            mFxtQjtjPop  = mbRealBottom ? new V2FstFxtQjtj(mContext)  : new V2FxtQjtjPop(mContext);
            mFxtQjtjPop.setHqggSubViewListener(new HqggSubView.hqggSubViewListener() {
                @Override
                public void OnSetHeight(int height) {
                    if(height == 0) {
                        closeQjtj(qjtjFrom);
                    }
                    mLP_FxtQjtjBar.height = height;
                    mShowLayout.requestLayout();
                }

                @Override
                public int getHeight() {
                    return mLP_FxtQjtjBar.height;
                }

                @Override
                public void hideBottomBar() {

                }

                @Override
                public void showBottomMore() {

                }
            });

            mFxtQjtjPop.setCurGgInfo(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode,  mbLevel2Flag, qjtjFrom);
            View bar = mFxtQjtjPop.InitView(mHandler, mContext);
            mLayoutListViewHqgg.addView(bar, mLP_FxtQjtjBar);
        }
        if(mFxtQjtjPop!= null) {
            mFxtQjtjPop.SetData(jsQjtjInfo);
            // hide collapses an open panel. Otherwise a collapsed panel expands, to GGToolUtil's
            // configured height in bottom mode. An open panel keeps its height and only receives
            // the new data.
            if(nHide > 0 && mLP_FxtQjtjBar.height > 0) {
                mLP_FxtQjtjBar.height = 0;
                mShowLayout.requestLayout();
            }
            if(nHide <= 0 && mLP_FxtQjtjBar.height <= 0) {
                mLP_FxtQjtjBar.height = nMaxHeight;
                if (mbRealBottom) {
                    mLP_FxtQjtjBar.height = GGToolUtil.getConfigHeight(breedType, nMaxHeight, qjtjFrom);
                }
                mFxtQjtjPop.setHeight(mLP_FxtQjtjBar.height, GGToolUtil.getMaxHeight());
                mShowLayout.requestLayout();
            }
        }
    }

    private void SwitchHisZst(JSONObject jsData)
    {
        if(jsData==null) return;
        // GOTO is passed to the related fxt's MoveCross. Nothing happens without a history chart
        // and its related fxt.
        int nGoTo = jsData.optInt("GOTO", 0);
        if((mHistoryZst != null) &&
                (mHistoryZst.GetRelationFxt()!= null))
            mHistoryZst.GetRelationFxt().MoveCross(nGoTo);
    }

    /**
     * Returns 42 scaled units as the FixTab bar height.
     */
    private int GetFixTabBarHeight()
    {
        FindItemInfoByTemplate(mBreedLabelCfg.mGgV2RootItem,"Native","FixTab");
        return tdxAppFuncs.getInstance().GetValueByVRate(42.0f);
    }

    /**
     * Depth-first, pre-order search: the node itself is checked before its children in order, and
     * the first node matching both type and template wins. A null type, empty template or null
     * root gives null.
     */
    private tdxItemInfo FindItemInfoByTemplate(tdxItemInfo RooInfo,String itemType,String itemTemple) {
        if(itemType == null || TextUtils.isEmpty(itemTemple))
            return null;
        if(RooInfo == null)
            return null;

        if(TextUtils.equals(RooInfo.mstrType,itemType) && TextUtils.equals(RooInfo.mstrTemplate,itemTemple))
            return RooInfo;

        if(RooInfo.mChildList == null || RooInfo.mChildList.size() == 0)
            return null;

        tdxItemInfo finditemInfo = null;

        int Size = RooInfo.mChildList.size();
        for (int i = 0; i < Size; i++) {
            finditemInfo = FindItemInfoByTemplate(RooInfo.mChildList.get(i), itemType, itemTemple);
            if (finditemInfo != null)
                return finditemInfo;
        }

        return finditemInfo;
    }

    /**
     * Shows the cross-data overlay for the keyed chart. The layout is created once at the FixTab
     * bar height and pinned to the top of mShowLayout.
     */
    private void ShowCrossDate(tdxParam Param)
    {
        if(Param == null)
            return;

        if (mLP_TopCross == null)
        {
            mLP_TopCross = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,GetFixTabBarHeight());
            mLP_TopCross.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        }

        boolean blSetIndexMargins = true;
        // Under FG2, ZST keys get 27 scaled units plus the top space view height. Other keys make
        // the overlay cover the whole pzxx block from the top.
        if(tdxProcessHq.getInstance().IsHqggStyleFG2())
        {
            String mszKey = Param.getParamByNo(0);
            if(!TextUtils.isEmpty(mszKey) && mszKey.contentEquals("ZST"))
            {
                int hight = 0;
                UISpaceViewV3 topSpaceView = GetViewBaseTopSpaceView();
                if(topSpaceView != null && topSpaceView.GetShowView() != null)
                    hight = topSpaceView.GetShowView().getHeight();
                mLP_TopCross.height = tdxAppFuncs.getInstance().GetValueByVRate(27.f) + hight;
            }
            else
            {
                blSetIndexMargins = false;
            }
        }

        UIHqggChildViewBase pzxxView = GetViewBaseTopPzxx();
        if(pzxxView != null && pzxxView.GetShowView() != null)
        {
            // The top margin follows the pzxx bottom, or the first fix tab's top when not FG2,
            // minus mScrollY, and is clamped at 0. For example, tab top 700 with scroll 300 gives
            // 400, and scroll 800 gives 0.
            int nEndY = pzxxView.GetShowView().getHeight() - mScrollY ;
            if(!tdxProcessHq.getInstance().IsHqggStyleFG2()) {
                tdxZdyFixTabViewV2 pTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                {
                    if (pTabView != null && pTabView.GetShowView() != null) {
                        nEndY = pTabView.GetShowView().getTop() - mScrollY;
                    }
                }
            }
            if (nEndY <= 0)
                nEndY = 0;


            mLP_TopCross.setMargins(0,nEndY, 0, 0);
            if(!blSetIndexMargins && tdxProcessHq.getInstance().IsHqggStyleFG2())
            {
                mLP_TopCross.setMargins(0,0, 0, 0);
                mLP_TopCross.height = pzxxView.GetShowView().getHeight();
            }
        }

        if(mShowCrossData == null)
        {
            mShowCrossData = new V2ShowCrossData(mContext);
            mShowLayout.addView(mShowCrossData.GetAddView(), mLP_TopCross);
        }
        mShowCrossData.SetHeight(mLP_TopCross.height,Param);
        mShowCrossData.InitView(mContext);
        mShowCrossData.SetCrossDate(Param);
        mShowCrossData.GetAddView().setVisibility(View.VISIBLE);
        {
            // While the overlay is up, PULL_FROM_START is switched to DISABLED. ColosShowCrossDate
            // turns it back on for fst-type tabs.
            if(mTdxZdyListView != null && mTdxZdyListView.getPullToRefreshMode() != null
                    && mTdxZdyListView.getPullToRefreshMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.DISABLED);
        }

        mShowLayout.requestLayout();
    }

    private void ColosShowCrossDate()
    {
        // Hides the overlay and collapses the history bar height. The overlay view stays attached
        // for reuse.
        if(mShowCrossData != null)
        {
            mShowCrossData.GetAddView().setVisibility(View.GONE);
        }

        if(mLP_HisZstBar != null)
        {
            mLP_HisZstBar.height = 0;
        }

        if(mTdxZdyListView != null )
        {
            PullToRefreshBase.Mode pMode = mTdxZdyListView.getPullToRefreshMode();

            if(pMode != null) {
                // When position 0 has no recorded item, the fix tab's current child is used, but
                // only if its run tag is GGFST or GGDRFST.
                tdxItemInfo pItem = GetClickTdxItemInfoFixTab(0);


                if(pItem == null )
                {
                    if(mTdxZdyListView != null )
                    {
                        tdxZdyFixTabViewV2 pTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                        if (pTabView != null && pTabView.GetShowView() != null)
                        {
                            tdxZdyFixTabViewV2.CurChildViewHolder pHolder = pTabView.GetCurChildViewHolder();
                            if(pHolder != null && pHolder.curChildView != null && pHolder.curItemInfo != null
                                    && (TextUtils.equals(pHolder.curItemInfo.mstrRunTag,"GGFST") || TextUtils.equals(pHolder.curItemInfo.mstrRunTag,"GGDRFST")))
                            {
                                pItem = pHolder.curItemInfo;
                            }
                        }
                    }
                }

                // Pull refresh is restored only for GGFST or GGDRFST, and only if it is currently
                // DISABLED.
                if(pItem != null && (pItem.mstrRunTag.equals("GGFST") || pItem.mstrRunTag.equals("GGDRFST")))
                {
                    if(pMode == PullToRefreshBase.Mode.DISABLED)
                        mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }

        mShowLayout.requestLayout();
    }
    /**
     * mScrollY is stored before the early returns, so other handlers see the latest offset even
     * with no overlay. Outside FG2 the height is reset to the tab bar height and set to 0 once the
     * tab's bottom scrolls above the view.
     */
    private void ResetCrossDataViewMargins(int nScrollY) {
        mScrollY = nScrollY;
        if(mLP_TopCross == null || mShowCrossData == null)
            return;

        if(!tdxProcessHq.getInstance().IsHqggStyleFG2())
        {
            mLP_TopCross.height = GetFixTabBarHeight();
        }

        if(!mShowCrossData.GetAddView().isShown())
            return;

        UIHqggChildViewBase pzxxView = GetViewBaseTopPzxx();
        if(pzxxView != null && pzxxView.GetShowView() != null)
        {
            int nEndY = pzxxView.GetShowView().getHeight() - mScrollY;
            if(!tdxProcessHq.getInstance().IsHqggStyleFG2()) {
                tdxZdyFixTabViewV2 pTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                {
                    if (pTabView != null && pTabView.GetShowView() != null) {
                        nEndY = pTabView.GetShowView().getTop() - mScrollY;
                        if(pTabView.GetShowView().getBottom() < mScrollY)
                            mLP_TopCross.height = 0;
                    }
                }
            }
            if (nEndY <= 0)
                nEndY = 0;


            mLP_TopCross.setMargins(0,nEndY, 0, 0);

            mShowLayout.requestLayout();
        }

    }

    /**
     * Scrolls to |mScrollY − 1| while the overlay is visible; for example, 300 becomes 299 and 0
     * becomes 1. This makes the scroll view report a new offset.
     */
    private void ProcessHideShowInsideMore(Message Msg)
    {
        if(Msg == null)
            return;

        if(mLP_TopCross == null || mShowCrossData == null)
            return;

        if(!mShowCrossData.GetAddView().isShown())
            return;

        if(mTdxZdyListView.mTheScollView != null )
        {
            mTdxZdyListView.mTheScollView.smoothScrollTo(0,  Math.abs(mScrollY - 1));
        }

    }
    /**
     * Title WEB_SHOW opens the shared web popup anchored at the pzxx view, after clearing its data
     * for the requested setcode and code. Any other title is a data update, forwarded only if the
     * popup says it belongs to its current item, and the last AH payload is forwarded with it.
     */
    private void SetPopGgMoreByWeb(tdxParam Param)
    {
        if(Param == null) {
            return;
        }

        UIHqggChildViewBase pzxxView = GetViewBaseTopPzxx();
        if(pzxxView == null)
        {
            return;
        }
        String pDataJson = Param.getParamByNo(1);//获取返回的数据json信息
        String mszTitle = "";
        int nMktSetCode = 0;
        String mszZqdm = "";
        try {
            mszTitle = Param.getParamByNo(0);
            if (pDataJson != null) {
                JSONObject pDataObj = new JSONObject(pDataJson);
                nMktSetCode = pDataObj.optInt("setcode", 0);
                mszZqdm = pDataObj.optString("code", "");
            }
        } catch (Exception e) {

        }
        if (mszTitle != null && mszTitle.contentEquals("WEB_SHOW")) {//需要打开web
            if (g_PzMoreByWeb == null) {
                g_PzMoreByWeb = new V2HqggMoreByWeb(mContext);
            }
            // Both listeners are replaced on every show, binding the static popup to this
            // instance's pzxx view and click listener.
            g_PzMoreByWeb.SetOnClosePopListener(new V2HqggMoreByWeb.OnClosePopListener() {

                @Override
                public void ClosePop() {
                    if (pzxxView != null)
                        pzxxView.CanShowMoreFlag();
                }

            });
            g_PzMoreByWeb.SetOnOpenModuleListener(new V2HqggMoreByWeb.OnOpenModuleListener() {
                @Override
                public void OnOpenModule(int setcode, String code, String name) {
                    if(mClickBkggInfoListener != null)
                    {
                        mClickBkggInfoListener.onClickBkggStkInfo( setcode, code, name);
                    }

                }
            });

            g_PzMoreByWeb.ResetSkinColor();
            SetPzMoreByWebActivityZqInfo(nMktSetCode, mszZqdm);
            // 加入到web页面
            g_PzMoreByWeb.ShowPopWindow(pzxxView.GetShowView(), false);
        } else
        {
            if (g_PzMoreByWeb != null) {
                if (g_PzMoreByWeb.IsForCurActivityZqInfo(pDataJson)) {
                    g_PzMoreByWeb.SetHqggData(pDataJson);
                }

                if (g_PzMoreByWeb.IsAHDataForCurActivityZqInfo(mszAHDataToWeb)) {
                    g_PzMoreByWeb.SetAHData(mszAHDataToWeb);
                }
            }
        }

    }

    //设置web当前请求的代码
    private void SetPzMoreByWebActivityZqInfo(int nSetCode, String mszZqdm) {
        // Clears the popup's data and sets the requested set code and code before it shows, so it
        // can tell which later updates are for it.
        if (g_PzMoreByWeb == null) {
            return;
        }
        g_PzMoreByWeb.ClearData(mszZqdm,nSetCode);
        g_PzMoreByWeb.SetZqInfo(nSetCode, mszZqdm, "");
    }

    /**
     * Returns the first UIHqggChildViewBase child whose child type is PZXXVIEW, or null. Many
     * layout calculations use its height.
     */
    private UIHqggChildViewBase GetViewBaseTopPzxx()
    {
        if(mChildViewList == null)
            return null;

        int Size = mChildViewList.size();
        for (int i = 0;  i < Size; i++) {
            UIViewBase pBase = mChildViewList.get(i);
            if(pBase != null && pBase instanceof UIHqggChildViewBase)
            {
                UIHqggChildViewBase mUIHqggViewBase = (UIHqggChildViewBase)pBase;
                if(TextUtils.equals(mUIHqggViewBase.GetChildViewType(),"PZXXVIEW"))
                    return mUIHqggViewBase;
            }

        }

        return null;
    }

    /**
     * Returns the first UIFxtAreaViewV3 child; the onSendOper FXT keys go to it.
     */
    private UIFxtAreaViewV3 GetViewBaseFxtAreaViewV3()
    {
        if(mChildViewList == null)
            return null;

        int Size = mChildViewList.size();
        for (int i = 0;  i < Size; i++) {
            UIViewBase pBase = mChildViewList.get(i);
            if(pBase != null && pBase instanceof UIFxtAreaViewV3)
            {
                return (UIFxtAreaViewV3)pBase;
            }
        }

        return null;
    }

    /**
     * Returns the first UISpaceViewV3 child, whose height ShowCrossDate adds under FG2.
     */
    private UISpaceViewV3 GetViewBaseTopSpaceView()
    {
        if(mChildViewList == null)
            return null;

        int Size = mChildViewList.size();
        for (int i = 0;  i < Size; i++) {
            UIViewBase pBase = mChildViewList.get(i);
            if(pBase != null && pBase instanceof UISpaceViewV3)
            {
                return (UISpaceViewV3)pBase;
            }
        }

        return null;
    }

    /**
     * Param 0 is parsed as the set code, and params 1 and 2 are the code and name. OEM mode opens
     * the item view directly, otherwise the click listener is asked. An empty code does nothing.
     */
    private void  AHstkChg(tdxParam Param){
        if(Param == null) {
            return;
        }
        int nSetCode = Integer.parseInt(Param.getParamByNo(0));//获取股票市场编号
        String mszZqdm =  Param.getParamByNo(1);//获取代码
        String mszZqmc = Param.getParamByNo(2);
        if (tdxAppFuncs.getInstance().IsOemMode() && !TextUtils.isEmpty(mszZqdm)) {
            tdxProcessHq.getInstance().OpenHqGgView(mszZqdm, mszZqmc,nSetCode,"");

        }else {
            if(mClickBkggInfoListener != null &&  !TextUtils.isEmpty(mszZqdm))
            {
                mClickBkggInfoListener.onClickBkggStkInfo( nSetCode, mszZqdm, mszZqmc);
            }
        }
    }
    /**
     * Always stores the payload, so the popup can receive it on a later update even if it is not
     * open now.
     */
    private void SetPopAHByWeb(tdxParam Param){
        if(Param == null) {
            return;
        }

        String pDataJson = Param.getParamByNo(1);//获取返回的数据json信息

        mszAHDataToWeb = pDataJson;
        if (g_PzMoreByWeb != null) {

            if (g_PzMoreByWeb.IsAHDataForCurActivityZqInfo(pDataJson)) {
                g_PzMoreByWeb.SetAHData(pDataJson);
            }
        }

    }

    /**
     * Param 1 is a JSON string. A parse failure skips SetBelongHy without effect.
     */
    private void SetPzxxDate(tdxParam Param)
    {
        if(Param == null)
            return;

        String pDataJson = Param.getParamByNo(1);//获取返回的数据json信息
        try {
            JSONObject pDataObj = new JSONObject(pDataJson);
            SetBelongHy(pDataObj);

        } catch (Exception e) {

        }

    }

    /**
     * Builds the index tab list for the breed type. When Belonghy > 0, HySetCode, HyCode and
     * HyName describe the item's industry, with set code 1 as the default.
     */
    private void SetBelongHy(JSONObject pDataObj) {

        if(pDataObj == null)
            return;

        int nBelongHy = pDataObj.optInt("Belonghy", 0);
        String mszBreedType = pDataObj.optString("BreedType", "AGG");
        String mszCurKindZqdm = "";
        int mnCurKindSetCode = 1;
        String mszHyName = "";
        if (nBelongHy > 0) {
            mnCurKindSetCode = pDataObj.optInt("HySetCode", 1);
            mszCurKindZqdm = pDataObj.optString("HyCode", "");
            mszHyName = pDataObj.optString("HyName", "");
        }
        JSONArray pZhArr = new JSONArray();
        JSONArray srcZsZrr = tdxProcessHq.getInstance().GetTdxZsBarCfg().GetZsJsArrByTypeID(mszBreedType);
        if(srcZsZrr != null)
        {
            for (int i = 0; i < srcZsZrr.length(); i++)
            {
                try {
                    JSONObject pJs = srcZsZrr.optJSONObject(i);
                    if(pJs != null)
                    {
                        String mstrZsCode = pJs.optString("code", "");
                        // DYHYZS is a placeholder that is replaced by the industry item. With an
                        // empty HyCode it is left out. Its jc falls back to HyName when the config
                        // has none.
                        if (mstrZsCode.contentEquals("DYHYZS"))
                        {
                            String mszKf = mszCurKindZqdm;
                            if(mszKf == null || mszKf.length() < 1)
                            {
                                continue;
                            }
                            // 将指数名称改为 具体的指数名称，当前指数为空的话，使用行业名称。
                            String mstrZsJc = pJs.optString("jc", "");
                            if(mstrZsJc == null || mstrZsJc.isEmpty())
                            {
                                mstrZsJc = mszHyName;
                            }
                            JSONObject pDyhjJs = new JSONObject();
                            pDyhjJs.put("code", mszKf);// 代码
                            pDyhjJs.put("name", mszHyName);// 名称
                            pDyhjJs.put("jc", mstrZsJc);
                            pDyhjJs.put("setcode", mnCurKindSetCode);// 市场编号
                            pZhArr.put(pDyhjJs);

                        }
                        else
                        {
                            pZhArr.put(pJs);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        int nInitIndex = GetZsTapDefIndex(pZhArr,mszBreedType);
        // OEM hosts get the list through ZDYZSBAR and the method returns. The native path fills
        // mZsToolView and adds every ZsArr item to the extra subscriptions, re-subscribing while
        // active.
        if(tdxAppFuncs.getInstance().IsOemMode())
        {
            SetOemZsTapArr(pZhArr,nInitIndex);
            return;
        }

        if(mZsToolView != null) {
            mZsToolView.SetZsTapArr(pZhArr, nInitIndex);
            JSONObject RelatedInfo = mZsToolView.GetRelatedInfo();
            if(RelatedInfo == null)
                return;
            JSONArray ZsArr = RelatedInfo.optJSONArray("ZsArr");
            if (ZsArr == null) {
                return;
            }

            for(int i=0;i<ZsArr.length();i++){
                try {
                    JSONObject ZsObj = ZsArr.getJSONObject(i);
                    int setcode = ZsObj.optInt("setcode");
                    String code = ZsObj.optString("code");
                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList,setcode,code,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(mViewActivityFlag)
                tdxHqPushUtil.getInstance().SetHqSubcribe(this,1, mGgOtherStkInfoList);
        }
    }

    // 按品种类型选出默认指数，返回其在指数列表中的位置
    private int GetZsTapDefIndex(JSONArray pZsTapArr,String mszBreedType)
    {
        // Picks the default index tab by breed type and code. BJAG looks for 899050 with set code
        // 2. SBGG and 创业板 codes look for 399006 with 0. Other items with a non-zero set code look
        // for 999999 with 1, and the rest look for 399001 with 0. A missing match, or missing
        // input, gives index 0.
        if(mTdxGgxx == null || pZsTapArr == null || mszBreedType == null )
            return 0;

        String pszZqh = tdxStaticFuns.GetKeyGuyTypeStr(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm);
        String pszMarketCode = "399006";
        int nMktSetCode;

        if(mszBreedType.contentEquals("SBGG"))
        {
            nMktSetCode = 0;
        }
        else if(mszBreedType.contentEquals("BJAG"))
        {
            pszMarketCode = "899050";
            nMktSetCode = 2;
        }
        else if((pszZqh != null && pszZqh.contentEquals("创业板")))
        {
            nMktSetCode = 0;
        }
        else
        {
            if (mTdxGgxx.mSetCode != 0)
            {
                pszMarketCode = "999999";
                nMktSetCode = 1;
            }
            else
            {
                pszMarketCode = "399001";
                nMktSetCode = 0;
            }
        }
        for (int i = 0; i < pZsTapArr.length(); i++)
        {
            JSONObject pJs = pZsTapArr.optJSONObject(i);
            // An entry without a setcode counts as set code 1, so for example a 999999 entry with
            // no setcode still matches for set code 1.
            if(pJs != null && pJs.optString("code", "").contentEquals(pszMarketCode) && pJs.optInt("setcode", 1) == nMktSetCode)
                return i;
        }
        return 0;
    }

    /**
     * Always stores the built message in mOemZdyZsBarJsObj. It forwards the message only when an
     * OEM listener exists and the view has sent ggviewactivity.
     */
    private void SetOemZsTapArr(JSONArray pZsTapArr,int nZsTapInitIndex)
    {
        if(!tdxAppFuncs.getInstance().IsOemMode())
            return;
        tdxCallBackMsg CallBackMsg = new tdxCallBackMsg("ZDYZSBAR");
        CallBackMsg.SetParam(pZsTapArr);
        CallBackMsg.SetParam(nZsTapInitIndex);
        if(mTdxGgxx != null) {
            CallBackMsg.SetParam(mTdxGgxx.mszZqdm);
            CallBackMsg.SetParam(mTdxGgxx.mSetCode);
        }
        // 发送给界面
        mOemZdyZsBarJsObj = CallBackMsg.GetMsgObj();
        if(mOemListener != null && mbOemGgViewActivityFlag)
        {
            mOemListener.onOemNotify(CallBackMsg.GetMsgObj());
        }
    }

    /**
     * Opens the related-item dialog for the current item, routes its picks to the click listener,
     * and logs a GGGLBK operation.
     */
    private void ClickPzxxGl()
    {
        if(mTdxGgxx == null)
            return;
        // 弹出个关联页面
        HqggGlDialog mHqggGl = new HqggGlDialog(mContext);
        mHqggGl.SetZqInfo(mTdxGgxx.mSetCode,mTdxGgxx.mszZqdm,mTdxGgxx.mszZqmc);
        mHqggGl.SetOnOpenModuleListener(new HqggGlDialog.OnOpenModuleListener() {
            @Override
            public void OnOpenModule(int setcode, String code, String name) {
                if(mClickBkggInfoListener != null)
                {
                    mClickBkggInfoListener.onClickBkggStkInfo( setcode, code, name);
                }
            }
        });
        mHqggGl.showDialog();
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "GGGLBK","GGGLBK","",
                tdxKEY.KEY_XWTJ_CMD,"","");
    }


    /**
     * Applies a zb bar pick to the chart named by groupId. Only JSONObject payloads are handled.
     */
    private void ProcessZbBarItemClick(Message msgObj){
        if (msgObj == null || msgObj.obj == null)
            return;
        if (msgObj.obj instanceof JSONObject) {
            try {
                JSONObject obj = (JSONObject)msgObj.obj;
                String groupId = obj.optString("groupId");
                String itemId = obj.optString("itemId");
                String type = obj.optString("type");
                // GGFXT TemplateZB clicks go to template handling and return before the zb bar
                // refresh.
                if (TextUtils.equals("GGFXT",groupId) && TextUtils.equals("TemplateZB",type)) {
                    processTemplateClick(itemId);
                    return;
                }
                mobileFst mst = GetMobileFst();
                mobileFxt mfxt = GetMobileFxt();
                mobileDrFst drmst = GetMobileDrFst();
                if (TextUtils.equals("GGFST",groupId)) {
                    // For GGFST, sub-chart picks go to the last sub chart, at index GetZstCkNum()
                    // − 1, so with 3 charts the index is 2. Main picks go to index 0. SubZB also
                    // clears any external zb at that index.
                    if (TextUtils.equals("ExternalZB",type)) {//外部指标
                        if (mst != null) {
                            mst.SetExternalZB(tdxProcessHq.getInstance().GetZstCkNum() - 1,itemId);
                        }
                    }else if (TextUtils.equals("SubZB",type)) {
                        if (mst != null) {
                            int ckNum = tdxProcessHq.getInstance().GetZstCkNum() - 1;
                            mst.SetZbAcCode(ckNum,itemId);
                            mst.SetExternalZB(ckNum,"");
                        }
                    }else if (TextUtils.equals("MainZB",type)) {
                        if (mst != null) {
                            mst.SetZbAcCode(0,itemId);
                        }
                    }
                } else if (TextUtils.equals("GGFXT",groupId)) {
                    if (TextUtils.equals("SubZB",type)) {
                        if (mfxt != null) {
                            int ckNum = tdxProcessHq.getInstance().GetFxtCkNum() - 1;
                            mfxt.ResetZb(ckNum,itemId);
                        }
                    }else if (TextUtils.equals("MainZB",type)){
                        if (mfxt != null) {
                            mfxt.ResetZb(0,itemId);
                        }
                    }
                } else if (TextUtils.equals("GGDRFST",groupId)) {
                    if (TextUtils.equals("SubZB",type)) {
                        if (drmst != null) {
                            drmst.SetZbAcCode(tdxProcessHq.getInstance().GetDrZstCkNum() -1,itemId);
                        }
                    }else if (TextUtils.equals("MainZB",type)){
                        if (drmst != null) {
                            drmst.SetZbAcCode(0,itemId);
                        }
                    }
                }
            }catch (Exception e) {

            }
            // Any JSON click handled here refreshes the zb bar info 100 ms later, even after an
            // exception was ignored.
            SetHqggZbBarInfoDelayed("");
        }
    }
    /**
     * In Flutter mode the whole message goes up through super.OnParentNotify, followed by the same
     * delayed zb bar refresh.
     */
    private void ProcessZbBarItemClickToFlutter(Message msgObj) {
        if (mbUseFlutterHqgg) {
            super.OnParentNotify(msgObj);
            SetHqggZbBarInfoDelayed("");
        }
    }

    /**
     * The SubZB array length sets the sub-chart count through SetFtNum, which stores length + 1.
     * The main zb goes to index 0 and sub zb i to i + 1. For example, two sub zbs store 3 charts.
     */
    private void setFxtTemplateInfo(JSONObject templateInfo) {
        if (templateInfo == null) {
            return;
        }
        mobileFxt mfxt = GetMobileFxt();
        if (mfxt == null) {
            return;
        }
        String mainZb = templateInfo.optString("MainZB");
        Object subZbObj = templateInfo.opt("SubZB");
        String fxtZq = templateInfo.optString("Cycle");
        if (subZbObj != null && subZbObj instanceof JSONArray) {
            JSONArray subZbArray = (JSONArray) subZbObj;
            int num = subZbArray.length();
            SetFtNum("FXT",num);
            mfxt.ResetZb(0, mainZb);
            for (int i = 0; i < num; i++) {
                mfxt.ResetZb(i + 1, subZbArray.optString(i));
            }
        }
        if (fxtZq.isEmpty()) {
            return;
        }

        // A Cycle value is set as FXTZQ on a tdxItemInfo from copytdxItemInfo, and that item is
        // then selected at position 0.
        tdxItemInfo fxtItemInfo = FindFixTabSubItem("Native","GGFXT");
        if (fxtItemInfo == null) {
            return;
        }
        if (mTdxZdyListView == null) {
            return;
        }
        tdxItemInfo itemInfo = fxtItemInfo.copytdxItemInfo(fxtItemInfo);
        itemInfo.changeRunParamValueByKey("FXTZQ",fxtZq);
        mTdxZdyListView.SetFixTabItem(0,itemInfo,false);

    }
    /**
     * 添加 and 替换 build a URL from GG_TEMPLATE's run tag, ?ADD= or ?replace=, and the URL-encoded
     * array of the current AC0 to ACn−1 zbs, where n is RcNum. 管理 opens GG_TEMPLATE. Any other
     * name is looked up in syscfg/ZBTemplate.json by Name.
     */
    private void processTemplateClick(String zbName) {
        if (zbName.isEmpty()) {
            return;
        }
        try {
            if (zbName.equals("添加") || zbName.equals("替换")) {
                tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG_TEMPLATE");
                if (itemInfo != null) {
                    //获取分析图指标
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("CTRL_GetCurSettingInfo");
                    String retInfo = GetMobileFxt().GetCtrlJsonInfo(callBackMsg.GetMsgObj()).optString("PARAM0");
                    if (!TextUtils.isEmpty(retInfo)) {
                        JSONObject retObj = new JSONObject(retInfo);
                        int rcNum = retObj.optInt("RcNum");
                        JSONArray zbArray = new JSONArray();
                        for (int i = 0; i < rcNum; i++) {
                            zbArray.put(retObj.optString("AC" + i));
                        }
                        String mode  = "?ADD=";
                        if (zbName.equals("替换")) {
                            mode = "?replace=";
                        }
                        String strUrl = itemInfo.mstrRunTag + mode + URLEncoder.encode(zbArray.toString(),"utf-8");

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("OpenName", itemInfo.mstrTitle);
                        jsonObject.put("OpenUrl", strUrl);
                        jsonObject.put("OpenType", "native");
                        tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl",jsonObject.toString(),null);
                    }

                }
            } else if (zbName.equals("管理")) {
               tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG_TEMPLATE");
                if (itemInfo != null) {
                    tdxProcessHq.getInstance().OpenUIItemByID("GG_TEMPLATE",null);
                }
            } else {
                JSONArray templateArray = ToolUtil.readFromJsonFile("syscfg/ZBTemplate.json");
                for (int i = 0; i < templateArray.length(); i++) {
                    JSONObject jsonObject = templateArray.getJSONObject(i);
                    String templateName = jsonObject.optString("Name");
                    if (zbName.equals(templateName)) {
                        setFxtTemplateInfo(jsonObject);
                        return;
                    }
                }
            }
        }catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an empty click to the pzxx view when it is a UIPzxxAreaViewV3.
     */
    private void hqggMoreInfoClick(Message msgObj) {
        UIHqggChildViewBase pzxx = GetViewBaseTopPzxx();
        if (pzxx != null) {
            if (pzxx instanceof UIPzxxAreaViewV3) {
                ((UIPzxxAreaViewV3) pzxx).setClick("");
            }
        }
    }

    /**
     * 打开板块指数列表
     */
    private void OpenBkzsSubView(String Zqmc, String Zqdm, int BkZqSetCode, int BkZqTarget) {
        // Board set codes of 1 or below use column AB, and others use HK. The list opens through
        // main view 543162368.
        Bundle dataBundle = new Bundle();
        dataBundle.putString("name", Zqmc);
        dataBundle.putString("domain", Zqdm);
        dataBundle.putString("setcode", "" + BkZqSetCode);
        dataBundle.putString("sorttype", "" + 1);
        dataBundle.putString("target", "" + BkZqTarget);

        if (BkZqSetCode <= 1) {
            dataBundle.putString("ColName", "AB");
        } else {
            dataBundle.putString("ColName", "HK");
        }

        tdxAppFuncs.getInstance().OpenMainView(543162368, 2, dataBundle);
    }

    /**
     * 点击行业指标
     */
    private void ClickPzxxHyZone(tdxParam pramInfo) {

        // Param 0 is the industry ID and param 1 the domain, both parsed as ints. The board code
        // comes from tdxBreedconstUtil, and an empty code does nothing.
        if (pramInfo == null) {
            return;
        }

        int HyId = Integer.parseInt(pramInfo.getParamByNo(0));
        int Domain = Integer.parseInt(pramInfo.getParamByNo(1));

        tdxBreedconstUtil pTdxBreedUtil = new tdxBreedconstUtil();
        String szBkZqdm = pTdxBreedUtil.GetBkCodeByID(HyId, Domain);
        int BkZqSetCode = 1;
        int BkZqTarget = 0;
        // HK and US domains use board set code 70 with target 1. Other domains use 1 and 0.
        if (tdxStaticFuns.IsHKStockDomain(Domain)
                || tdxStaticFuns.IsMgStockDomain(Domain)) {
            BkZqSetCode = 70;
            BkZqTarget = 1;
        }

        if (szBkZqdm != null && szBkZqdm.length() > 0) {
            String szHyName = pTdxBreedUtil.GetHyByID(HyId, Domain);
            // OEM sends BKZSSUB with the same fields. HK and US open the board sub list. Others
            // use the click listener, or open main view 790888448 with ggbkparam when there is no
            // listener.
            if (tdxAppFuncs.getInstance().IsOemMode() && mOemListener != null) {
                tdxCallBackMsg splitDataMsg = new tdxCallBackMsg("BKZSSUB");
                splitDataMsg.SetParam(szHyName);
                splitDataMsg.SetParam(szBkZqdm);
                splitDataMsg.SetParam(BkZqSetCode);
                splitDataMsg.SetParam(BkZqTarget);
                splitDataMsg.SetParam("1");
                if (BkZqSetCode <= 1) {
                    splitDataMsg.SetParam("AB");
                } else {
                    splitDataMsg.SetParam("HK");
                }
                mOemListener.onOemNotify(splitDataMsg.GetMsgObj());
            } else {
                if (tdxStaticFuns.IsHKStockDomain(Domain)
                        || tdxStaticFuns.IsMgStockDomain(Domain)) {
                    this.OpenBkzsSubView(szHyName, szBkZqdm, BkZqSetCode, BkZqTarget);
                } else {
                    UIHqGgView.ClickBkggStkInfoListener listener = mClickBkggInfoListener;
                    if (listener == null) {
                        JSONObject jsonItem = new JSONObject();
                        try {
                            jsonItem.put("zqdm",szBkZqdm);
                            jsonItem.put("ZQNAME", szHyName);
                            jsonItem.put("setcode",BkZqSetCode);
                            jsonItem.put("target",BkZqTarget);
                            Bundle bundle = new Bundle();
                            bundle.putString("ggbkparam",jsonItem.toString());
                            tdxAppFuncs.getInstance().OpenMainView(790888448,2,bundle);
                        }catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        listener.onClickBkggStkInfo(BkZqSetCode, szBkZqdm, szHyName);
                    }
                }
            }
        }
    }

    /**
     * 重新请求数据，刷新当前股票行情
     */
    private void PzxxRechqData(tdxParam pramInfo) {
        // Param 1 is a JSON array of positional fields: set code, code, name, Xj, Zaf and Qrsd
        // strings, then int flags and Kwjc. Missing entries default to 0 or an empty string.
        if (pramInfo == null) {
            return;
        }

        String pJsonString = pramInfo.getParamByNo(1);

        try {

            JSONArray dataArray = new JSONArray(pJsonString);
            int SetCode = dataArray.optInt(0);
            String szZqdm = dataArray.optString(1);
            String szZqmc = dataArray.optString(2);
            String szXj = dataArray.optString(3);
            String szZaf = dataArray.optString(4);
            String szQrsd = dataArray.optString(5);

            int Flag = dataArray.optInt(6, 0);//0-3，
            int BelongHy = dataArray.optInt(7, 0);//所属行业
            int SpecType = dataArray.optInt(8, 0);
            int HqDate = dataArray.optInt(9, 0);
            int HqTime = dataArray.optInt(10, 0);
            int IconFlag = dataArray.optInt(11, 0);
            int DelayMin = dataArray.optInt(12, 0);
            String szKwjc = dataArray.optString(13, "");
            int SpecStatus = dataArray.optInt(14, 0);

            if (TextUtils.isEmpty(this.mTdxGgxx.mszZqdm)
                    || TextUtils.isEmpty(szZqdm)) {
                return;
            }

            // 71 is compared as 31 on both sides. For example, current set code 71 and a reply
            // with 31 and the same code count as a match.
            int mCurActivityStkSetCode = mTdxGgxx.mSetCode;
            if (this.mTdxGgxx.mSetCode == 71) {
                mCurActivityStkSetCode = 31;
            }

            int SetCodetmp = SetCode;
            if (SetCode == 71) {
                SetCodetmp = 31;
            }

            if (!this.mTdxGgxx.mszZqdm.contentEquals(szZqdm)
                    || mCurActivityStkSetCode != SetCodetmp) {
                //不是同一只股票的 回包,不进行刷新
                return;
            }


            // Only a matching reply updates mTdxGgxx in place, then the tool bar gets the new name
            // and flag.
            this.mTdxGgxx.mszZqmc = szZqmc;
            this.mTdxGgxx.mszXj = szXj;
            this.mTdxGgxx.mszZaf = szZaf;
            this.mTdxGgxx.mszQrsd = szQrsd;

            this.mTdxGgxx.mFlag = Flag;
            this.mTdxGgxx.mBelongHy = BelongHy;
            this.mTdxGgxx.mSpecType = SpecType;
            this.mTdxGgxx.mHqDate = HqDate;
            this.mTdxGgxx.mHqTime = HqTime;
            this.mTdxGgxx.mIconFlag = IconFlag;
            this.mTdxGgxx.mDelayMin = DelayMin;
            this.mTdxGgxx.mszKwjc = szKwjc;
            this.mTdxGgxx.mSpecStatus = SpecStatus;

            HqyDelaySm(DelayMin);
            //底部条 更新下
            if (mToolBarEx != null) {
                mToolBarEx.SetStkInfoEx(this.mTdxGgxx.mszZqdm,this.mTdxGgxx.mszZqmc,this.mTdxGgxx.mSetCode,this.mTdxGgxx.mFlag);
            }
            // The top bar or the OEM ggviewhq notice is updated only when the reply's code equals
            // the code of the globally active item.
            if (null != g_CurActivityTdxGgxx.mszZqdm && szZqdm.equals(g_CurActivityTdxGgxx.mszZqdm)) {
                if (tdxAppFuncs.getInstance().IsOemMode()) {
                    tdxCallBackMsg orderMsgObj = new tdxCallBackMsg("ggviewhq");
                    orderMsgObj.SetParam(SetCode);
                    orderMsgObj.SetParam(szZqdm);
                    orderMsgObj.SetParam(szZqmc);
                    orderMsgObj.SetParam(szXj);
                    orderMsgObj.SetParam(szZaf);
                    orderMsgObj.SetParam(szQrsd);
                    orderMsgObj.SetParam(BelongHy);
                    orderMsgObj.SetParam(Flag);
                    orderMsgObj.SetParam(SpecType);

                    if (mOemListener != null)//通知模式
                    {
                        mOemListener.onOemNotify(orderMsgObj.GetMsgObj());
                    }
                }else{
                        ResetUITopBar();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
        功能：设置标题栏的个股行情信息
     */
    private int ResetUITopBar() {
        // Returns 1 when the top view is hidden, in which case the bar shows the name plus quote
        // text. Returns 0 when it shows the name and code, or when there is no item or bar.
        if (mTdxGgxx == null){
            return 0;
        }
        if (GetUITopBar() == null) {
            return 0;
        }
        JSONObject mGgHqInfo = new JSONObject();
        try {
            mGgHqInfo.put("SetCode", mTdxGgxx.mSetCode);
            mGgHqInfo.put("Zqdm", mTdxGgxx.mszZqdm);
            mGgHqInfo.put("Zqmc", mTdxGgxx.mszZqmc);
            mGgHqInfo.put("Xj", mTdxGgxx.mszXj);
            mGgHqInfo.put("Zaf", mTdxGgxx.mszZaf);
            mGgHqInfo.put("Qrsd", mTdxGgxx.mszQrsd);
            mGgHqInfo.put("Flag", mTdxGgxx.mFlag);
            mGgHqInfo.put("SpecType", mTdxGgxx.mSpecType);
            // Txt joins Xj, Qrsd and Zaf with spaces, in that order.
            mGgHqInfo.put("Txt", String.format("%s %s %s",mTdxGgxx.mszXj,mTdxGgxx.mszQrsd,mTdxGgxx.mszZaf));
            mGgHqInfo.put("HqDate",mTdxGgxx.mHqDate);//日期
            mGgHqInfo.put("HqTime",mTdxGgxx.mHqTime);//时间网络制式 91111 = 09:11:11
            mGgHqInfo.put("IconFlag",mTdxGgxx.mIconFlag);
            mGgHqInfo.put("DelayMin",mTdxGgxx.mDelayMin);
            mGgHqInfo.put("Kwjc",mTdxGgxx.mszKwjc);
            mGgHqInfo.put("SpecStatus",mTdxGgxx.mSpecStatus);
        } catch (Exception e) {
        }
        if (!mbShowTopView) {
            String szTip = String.format("%s\r\ngpxx:%s %s %s",mTdxGgxx.mszZqmc,mTdxGgxx.mszXj,mTdxGgxx.mszQrsd,mTdxGgxx.mszZaf);
            GetUITopBar().SetToolBarText(szTip);
            GetUITopBar().SetGgHqInfo(0, mGgHqInfo);
            return 1;
        }
        //更新上层 barinfo
        String szTip = String.format("%s\r\n%s",mTdxGgxx.mszZqmc,mTdxGgxx.mszZqdm);
        GetUITopBar().SetToolBarText(szTip);
        GetUITopBar().SetGgHqInfo(1, mGgHqInfo);
        return 0;
    }

    /**
     * A JSON string clicks the tab at its index, with a default of 0. Anything that does not parse
     * hides the index bar.
     */
    private void ProcessShowHideZs(String zsInfo) {
        if (zsInfo == null || mZsToolView == null)
            return;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(zsInfo);
        } catch (Exception e) {

        }

        if (jsonObject != null) {
            int index = jsonObject.optInt("index", 0);
            mZsToolView.ProcessZsClick(index, jsonObject);
        } else {
            mZsToolView.HideZsToolView();
        }
    }

    private void ProcessFxtCmfb() {
        // Ignored while inactive. It switches to the fxt tab with reason FXTCMFB, then tells
        // children with 1342177467.
        if (!mViewActivityFlag) {
            return;
        }
        OpenHqggFxt("FXTCMFB");
        OnParentNotifyToCmfb();
    }

   public void OnParentNotifyToCmfb() {
        Message cmfbMsg = new Message();
        cmfbMsg.what = 1342177467;
        super.OnParentNotify(cmfbMsg);
    }

    /**
     * Ignored while inactive. Switching the source to ZWP drops any existing panel, removing its
     * view only when the list frame has exactly three children. Fst and fxt qjtj are then closed,
     * the fxt tab is opened, and ZWP is opened.
     */
    private void processZwpcm(boolean isOpen) {
        if (!mViewActivityFlag) {
            return;
        }
        if (!qjtjFrom.equals("ZWP")) {
            qjtjFrom = "ZWP";
            if (mFxtQjtjPop != null) {
                if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                    mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
                }
                mFxtQjtjPop = null;

            }
        }
        closeQjtj("ZST");
        closeQjtj("FXT");
        OpenHqggFxt("");
        openFxtZwpcm(isOpen);
    }

    /**
     * Opening passes the Date from the init info, and closing passes an empty string. Flutter is
     * also told to force LAB_FXT.
     */
    private void openFxtZwpcm(boolean isOpen) {
        mobileFxt mfxt = GetMobileFxt();
        if (mfxt != null) {
            mfxt.CheckUserSetByKey("KEY_SET_CTRL_OPEN_ZWPCM", isOpen ? getZwpqcDate() : "");
        }
        setFlutterCurAction("LAB_FXT", 1);
        flutterHqggCheckUserSetByKey("FXT", "KEY_SET_CTRL_OPEN_ZWPCM", isOpen ? getZwpqcDate() : "");

    }

    /**
     * Closes ZWP on the native fxt control and, in Flutter mode, on the Flutter side too.
     */
    private void closeFxtZwpcm() {
        mobileFxt mfxt = GetMobileFxt();
        if (mfxt != null) {
            mfxt.CheckUserSetByKey("KEY_SET_CTRL_CLOSE_ZWPCM", "");
        }
        flutterHqggCheckUserSetByKey("FXT", "KEY_SET_CTRL_CLOSE_ZWPCM", "");
    }

    /**
     * Flutter mode only: wraps ctrlType, key and data in a 1342177504 message sent through
     * super.OnParentNotify.
     */
    private void flutterHqggCheckUserSetByKey(String ctrlType, String key, String value) {
        if (mbUseFlutterHqgg) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ctrlType", ctrlType);
                jsonObject.put("key", key);
                jsonObject.put("data",value);
                Message msg = new Message();
                msg.what = 1342177504;
                msg.obj = jsonObject;
                super.OnParentNotify(msg);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes any existing panel, closes the qjtj of its source, then builds a fresh trade panel.
     */
    private void openBothWayTradePop() {

        if (mFxtQjtjPop != null) {
            if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
            }
            closeQjtj(qjtjFrom);
            mFxtQjtjPop = null;
        }

        createBothWayTradeView();
    }
    /**
     * Removes the panel view when the list frame has three children, resets the saved trade flag
     * to 0, and shows the bottom tool again.
     */
    private void closeBothWayTradePop() {
        if (mFxtQjtjPop == null || mLayoutListViewHqgg == null) {
            return;
        }
        if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
            mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
        }
        mFxtQjtjPop = null;
        ZdyToolUtil.setBothWayTradeFlag(mContext,0);
        if (mToolBarEx != null) {
            mToolBarEx.getBottomToolView().setVisibility(View.VISIBLE);
        }

    }
    /**
     * Ignored while inactive. Coming from ZWP, the old panel is discarded first, then ZWP is
     * closed, the source becomes FXT and the fxt tab opens with reason FXTQJTJ.
     */
    private void ProcessFxtQjtj() {
        if (!mViewActivityFlag) {
            return;
        }
        if (qjtjFrom.equals("ZWP")) {
            if (mFxtQjtjPop != null && mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
            }

            mFxtQjtjPop = null;
        }
        closeFxtZwpcm();
        qjtjFrom = "FXT";
        OpenHqggFxt("FXTQJTJ");
        String dateStr = "";
        if (mInitInfoJsObj != null && !mInitInfoJsObj.optString("Date").isEmpty()) {
            String date = mInitInfoJsObj.optString("Date");
            try {
                JSONObject dateJObj = new JSONObject();
                // A Date of the form A-B becomes startDate A and endDate B; any other value is
                // parsed as dayNum. For example, 5 becomes {"dayNum":5}.
                if (date.contains("-")) {
                    String[] arr = date.split("-");
                    dateJObj.put("startDate",arr[0]);
                    dateJObj.put("endDate",arr[1]);
                } else {
                    int dayNum = tdxTransfersDataTypeUtil.GetParseInt(date);
                    dateJObj.put("dayNum",dayNum);
                }
                dateStr = dateJObj.toString();
            } catch (Exception e) {

            }
        }

        if (mHandler != null) {
           // Flutter gets LAB_FXT with isForce 1 when a date was given and 0 otherwise. The qjtj
           // open notice follows 200 ms later.
           setFlutterCurAction("LAB_FXT",dateStr.isEmpty()? 0 : 1);
            final String finalDateStr = dateStr;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnParentNotifyToQjtj(true, finalDateStr);
                }
            },200);
        }

    }

    /**
     * Tells children to show or hide qjtj with 1342177468: arg1 is 1 to show, and obj carries the
     * date JSON or an empty string.
     */
    public void OnParentNotifyToQjtj(boolean bShow, String strData) {
        Message msg = new Message();
        msg.what = 1342177468;
        msg.arg1 = bShow ? 1 : 0;
        msg.obj = strData;
        super.OnParentNotify(msg);
    }

    /**
     * Param 0 is JSON. ctrlType FXT with a non-empty code switches to the fxt tab and resets the
     * zb at index assit, which defaults to 0.
     */
    private void resetCtrlZb(tdxParam tParam) {
        if (tParam != null) {
            String json = tParam.getParamByNo(0);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String newCode = jsonObject.optString("code");
                    String ctrlType = jsonObject.optString("ctrlType", "");
                    int code = jsonObject.optInt("assit");
                    if (TextUtils.equals(ctrlType, "FXT") && !TextUtils.isEmpty(newCode)) {
                        OpenHqggFxt("");
                        mobileFxt mobileFxt = GetMobileFxt();
                        if (mobileFxt != null) {
                            mobileFxt.ResetZb(code, newCode);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Param 0 JSON with Tap FXT switches to the fxt tab. Other values are ignored.
     */
    private void resetFixTap(tdxParam tParam) {
        if (tParam != null) {
            String json = tParam.getParamByNo(0);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String tap = jsonObject.optString("Tap", "");
                    if (TextUtils.equals(tap, "FXT")) {
                        OpenHqggFxt("");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sets the qjtj flag on the native fst control, then mirrors it to Flutter.
     */
    private void setFstShowQjtjFlag(boolean bShowQjtjFlag) {
        mobileFst fst = GetMobileFst();
        if (fst != null) {
            fst.setShowQjtjFlag(bShowQjtjFlag);
        }
        setFstShowQjtjFlagFlutter(bShowQjtjFlag);
    }

    /**
     * In Flutter mode it sends 1342177501 with arg1 1 or 0.
     */
    private void setFstShowQjtjFlagFlutter(boolean bShowQjtjFlag){
        if (mbUseFlutterHqgg){
            Message msg = new Message();
            msg.what = 1342177501;
            msg.arg1 = bShowQjtjFlag?1:0;
            super.OnParentNotify(msg);
        }
    }

    /**
     * In Flutter mode it sends 1342177503 with the action name and isForce.
     */
    private void setFlutterCurAction(String action, int isForce){
        if (mbUseFlutterHqgg) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action",action);
                jsonObject.put("isForce",isForce);
            }catch(Exception ignored){}
            Message msg = new Message();
            msg.what = 1342177503;
            msg.obj = jsonObject;
            super.OnParentNotify(msg);
        }
    }

    /**
     * Acts only for position 0, a non-null item, and outside Flutter mode. It sends the run tag
     * with 1342177485, records FXTZQ as curFixTab, and refreshes the zb bar.
     */
    private void OnParentNotifyFixTabClick(int iIndex, tdxItemInfo tdxItemInfo) {
        if (iIndex == 0 && tdxItemInfo != null && !mbUseFlutterHqgg) {
            Message msg = new Message();
            msg.what = 1342177485;
            msg.obj = tdxItemInfo.mstrRunTag;
            OnParentNotify(msg);
            curFixTab = tdxItemInfo.getRunParamValue("FXTZQ");
            SetHqggZbBarInfoDelayed("");
        }
    }

    public void setCurFixTab(String curFixTab) {
        this.curFixTab = curFixTab;
    }

    /**
     * Runs 100 ms later on the app handler: the native path builds zb bar info here, and the
     * Flutter path hands curFixTab and mTdxGgxx to FlutterHqggMsg.
     */
    private void SetHqggZbBarInfoDelayed(final String strFlag) {
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mbUseFlutterHqgg) {
                    SetHqggZbBarInfo(strFlag);
                } else {
                    Context context = mContext;
                    FlutterHqggMsg.SetHqggZbBarInfo(context, UIHqggViewV2.this, strFlag, curFixTab, mTdxGgxx);
                }
            }
        }, 100L);
    }

    /**
     * Collects the current settings of each present chart control under GGFST, GGDRFST and GGFXT,
     * the last template zb from the hqggzbbar SharedPreferences, and CurZQ. The flag DlgZB adds
     * RefreshCYZB 1. The result goes to children as 1342177486.
     */
    private void SetHqggZbBarInfo(String strFlag) {
        String[] ctrlNames = {"GGFST", "GGDRFST", "GGFXT"};
        tdxNativeHqContrlBase[] ctrls = {GetMobileFst(), GetMobileDrFst(), GetMobileFxt()};
        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.equals(strFlag, "DlgZB")) {
                jsonObject.put("RefreshCYZB", 1);
            }
            for (int i = 0; i < ctrls.length; i++) {
                tdxNativeHqContrlBase ctrl = ctrls[i];
                if (ctrl != null) {
                    String setting = ctrl.GetCtrlJsonInfo(new tdxCallBackMsg("CTRL_GetCurSettingInfo").GetMsgObj())
                            .optString("PARAM0");
                    if (!TextUtils.isEmpty(setting)) {
                        jsonObject.put(ctrlNames[i], new JSONObject(setting));
                    }
                }
            }
            String templateZb = mContext.getSharedPreferences("hqggzbbar", 0).getString("TemplateZB.latestClick", "");
            if (!TextUtils.isEmpty(templateZb)) {
                jsonObject.put("TemplateZB", templateZb);
            }
            jsonObject.put("CurZQ", curFixTab);
        } catch (Exception ignored) {}
        Message msg = new Message();
        msg.what = 1342177486;
        msg.obj = jsonObject;
        OnParentNotify(msg);
    }

    /**
     * Handles view-level notices by code. Every code, handled or not, also reaches super.onNotify
     * afterwards.
     */
    @Override
    public int onNotify(int mNotifyCode, tdxParam pParam, long lNotifyData) {
        switch (mNotifyCode) {
            case 268464173: {
                HQDataMaintainNotify(pParam);
                break;
            }
            case 268464174: {
                HQDataForceRefresh();
                break;
            }
            case 268488785: {
                SetScrollFlag(pParam);
                break;
            }
            case 268496899: {
                CallBackMsg(pParam, null);
                break;
            }
            case 1342177437: {
                ShowSdjy();
                break;
            }
            case 1342177439: {
                HideSdjy();
                break;
            }
            case 1342177497: {
                resetFixTap(pParam);
                break;
            }
            case 1342177498: {
                resetCtrlZb(pParam);
                break;
            }
            case 1342177505: {
                Log.e("zzy", "111111");
                // Flutter only: a state of 0 or 1 from param 0 is relayed as 1342177505. Other
                // values, including the −1 parse default, are dropped.
                if (mbUseFlutterHqgg) {
                    int state = tdxTransfersDataTypeUtil.GetParseInt(pParam.getParamByNo(0), -1);
                    if (state == 0 || state == 1) {
                        Message msg = new Message();
                        msg.what = 1342177505;
                        msg.arg1 = state;
                        super.OnParentNotify(msg);
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onNotify(mNotifyCode, pParam, lNotifyData);
    }

    /**
     * Passes the hint-click flag to children with 268488779 as 1 or 0.
     */
    private void SetTdxHpClickHintFlag() {
        tdxParam tParam = new tdxParam();
        if (tdxAppFuncs.getInstance().GetTdxHpClickHintFlag()) {
            tParam.setTdxParam(0, 0, "1");
        } else {
            tParam.setTdxParam(0, 0, "0");
        }
        SendChildViewMsg(268488779, tParam);
    }


    /**
     * With the check on, it does nothing when the fst sdjy flag is 0. Otherwise it selects the
     * FixTab child holding GGFST at position 0.
     */
    private void OpenHqggFst(boolean bCheckSdjyFlag) {
        if (bCheckSdjyFlag && IniFileFunc.getFstSdjyFlag() == 0) {
            return;
        }
        tdxItemInfo tdxItemInfo = FindFixTabSubItem("Native", "GGFST");
        if (tdxItemInfo != null) {
            mTdxZdyListView.SetFixTabItem(0, tdxItemInfo, false);
        }
    }

    /**
     * Outside FG2 it returns early when position 0 already holds GGFXT, otherwise it selects the
     * FixTab child holding GGFXT. Under FG2 it asks the current-item listener for page 1 with zq
     * as the reason.
     */
    private void OpenHqggFxt(String zq) {
        if (!tdxProcessHq.getInstance().IsHqggStyleFG2()) {
            tdxItemInfo tdxItemInfo = GetClickTdxItemInfoFixTab(0);
            if (tdxItemInfo != null && tdxItemInfo.mstrRunTag != null && tdxItemInfo.mstrRunTag.contentEquals("GGFXT")) {
                return;
            }
            tdxItemInfo = FindFixTabSubItem("Native", "GGFXT");
            if (tdxItemInfo != null) {
                mTdxZdyListView.SetFixTabItem(0, tdxItemInfo, false);
            }
        } else {
            if (mOnCurrentItemViewListener != null)
                mOnCurrentItemViewListener.OnCurrentItemView(1, zq);
        }
    }

    /**
     * Returns the direct FixTab child whose subtree contains an item with the given
     * mstrOriginalID, not the matching item itself.
     */
    private tdxItemInfo FindXcFixTabSubItem(String strRunTag) {
        if (TextUtils.isEmpty(strRunTag))
            return null;

        tdxItemInfo tdxItemInfo = FindItemInfoByTemplate(mBreedLabelCfg.mGgV2RootItem, "Native", "FixTab");
        if (tdxItemInfo == null)
            return null;
        if (tdxItemInfo.mChildList == null || tdxItemInfo.mChildList.size() < 1)
            return null;

        for (int i = 0; i < tdxItemInfo.mChildList.size(); i++) {
            tdxItemInfo tdxChildInfo = tdxItemInfo.mChildList.get(i);
            if (FindXcItemInfo(tdxChildInfo, strRunTag) == null)
                continue;
            return tdxChildInfo;
        }
        return null;
    }

    /**
     * Pre-order search on mstrOriginalID: a node with children is checked itself before its
     * children. The first match wins.
     */
    protected tdxItemInfo FindXcItemInfo(tdxItemInfo tdxItemInfo, String strRunTag) {
        if (TextUtils.isEmpty(strRunTag))
            return null;

        if (tdxItemInfo == null)
            return null;
        if (tdxItemInfo.mChildList == null || tdxItemInfo.mChildList.size() == 0) {
            if (TextUtils.equals(tdxItemInfo.mstrOriginalID, strRunTag)) {
                return tdxItemInfo;
            }
        } else {
            if (TextUtils.equals(tdxItemInfo.mstrOriginalID, strRunTag)) {
                return tdxItemInfo;
            }

            for (int i = 0; i < tdxItemInfo.mChildList.size(); i++) {
                tdxItemInfo tdxChildItem = FindXcItemInfo(tdxItemInfo.mChildList.get(i), strRunTag);
                if (tdxChildItem != null)
                    return tdxChildItem;
            }
        }

        return null;
    }

    /**
     * Same pre-order search as FindXcItemInfo, but matching both mstrType and mstrRunTag.
     */
    protected tdxItemInfo FindItemInfo(tdxItemInfo tdxItemInfo, String strType, String strRunTag) {
        if (strType == null || TextUtils.isEmpty(strRunTag))
            return null;

        if (tdxItemInfo == null)
            return null;
        if (tdxItemInfo.mChildList == null || tdxItemInfo.mChildList.size() == 0) {
            if (TextUtils.equals(tdxItemInfo.mstrType, strType) && TextUtils.equals(tdxItemInfo.mstrRunTag, strRunTag)) {
                return tdxItemInfo;
            }
        } else {
            if (TextUtils.equals(tdxItemInfo.mstrType, strType) && TextUtils.equals(tdxItemInfo.mstrRunTag, strRunTag)) {
                return tdxItemInfo;
            }

            for (int i = 0; i < tdxItemInfo.mChildList.size(); i++) {
                tdxItemInfo tdxChildItem = FindItemInfo(tdxItemInfo.mChildList.get(i), strType, strRunTag);
                if (tdxChildItem != null)
                    return tdxChildItem;
            }
        }

        return null;
    }

    /**
     * Returns the direct FixTab child whose subtree holds an item of that type and run tag. For
     * example, GGFXT nested two levels down returns its top-level tab.
     */
    private tdxItemInfo FindFixTabSubItem(String strType, String strRunTag) {
        if (TextUtils.isEmpty(strType) || TextUtils.isEmpty(strRunTag))
            return null;

        tdxItemInfo tdxItemInfo = FindItemInfoByTemplate(mBreedLabelCfg.mGgV2RootItem, "Native", "FixTab");
        if (tdxItemInfo == null)
            return null;
        if (tdxItemInfo.mChildList == null || tdxItemInfo.mChildList.size() < 1)
            return null;

        for (int i = 0; i < tdxItemInfo.mChildList.size(); i++) {
            tdxItemInfo tdxChildInfo = tdxItemInfo.mChildList.get(i);
            if (FindItemInfo(tdxChildInfo, strType, strRunTag) == null)
                continue;
            return tdxChildInfo;
        }
        return null;
    }

    /**
     * Scrolls to the top and tells children with 1342177439, passing the tool bar as obj.
     */
    private void HideSdjy() {
        if (mTdxZdyListView.mTheScollView != null) {
            mTdxZdyListView.mTheScollView.smoothScrollTo(0, 0);
        }

        Message message = new Message();
        message.what = 1342177439;
        message.obj = mToolBarEx;
        OnParentNotify(message);
    }

    /**
     * Scrolls so the trade area lines up: to the pzxx height, or to the first fix tab's top when
     * neither FG2 nor Flutter applies. Children then get 1342177437, and the fst tab opens if the
     * sdjy flag allows.
     */
    private void ShowSdjy() {
        int iScrollToTop = 0;
        UIViewBase uiViewTopPzxx = GetViewBaseTopPzxx();
        if (uiViewTopPzxx != null && uiViewTopPzxx.GetShowView() != null) {
            iScrollToTop = uiViewTopPzxx.GetShowView().getHeight();
        }
        if (!tdxProcessHq.getInstance().IsHqggStyleFG2() && !mbUseFlutterHqgg) {
            tdxZdyFixTabViewV2 tdxZdyFixTabViewV2 = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
            if (tdxZdyFixTabViewV2 != null && tdxZdyFixTabViewV2.GetShowView() != null) {
                iScrollToTop = tdxZdyFixTabViewV2.GetShowView().getTop();
            }
        }

        if (mTdxZdyListView.mTheScollView != null) {
            mTdxZdyListView.mTheScollView.smoothScrollTo(0, iScrollToTop);
        }

        Message message = new Message();
        message.what = 1342177437;
        message.obj = mToolBarEx;
        OnParentNotify(message);

        OpenHqggFst(true);
    }

    /**
     * JyWtPoupuWinStateChanged with 1 records the popup as open and sends 1342177437, which
     * onNotify maps to ShowSdjy. Any other data records it closed and sends 1342177439.
     */
    private void ProcessToolBarMsg(String strMsg, String sData) {

        if (strMsg == null || strMsg.isEmpty()) {
            return;
        }
        if (strMsg.equals("JyWtPoupuWinStateChanged")) {
            if (sData != null && sData.equals("1")) {
                mbSdjyShowFlag = true;
                SendNotify(1342177437, 0, 0, 0L);
            } else {
                mbSdjyShowFlag = false;
                SendNotify(1342177439, 0, 0, 0L);
            }
        } else if (strMsg.contentEquals("FXTCMFB")){
            ProcessFxtCmfb();
        } else if (strMsg.contentEquals("FXTQJTJ")) {
            ProcessFxtQjtj();
        } else if(strMsg .contentEquals("ShowHideZs")){
            ProcessShowHideZs(sData);
        } else if(TextUtils.equals(strMsg, "GGMORE_ZWPCM")){
            processZwpcm(false);
        }
    }

    /**
     * Ignored while inactive. Coming from ZWP, the old panel is discarded, then ZWP is closed, the
     * source becomes ZST and the fst qjtj flag is set.
     */
    private void ProcessFstQjtj() {
        if (!mViewActivityFlag) {
            return;
        }
        if (qjtjFrom.equals("ZWP")) {
            if (mFxtQjtjPop != null && mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
            }
            mFxtQjtjPop = null;
        }
        closeFxtZwpcm();
        qjtjFrom = "ZST";
        setFstShowQjtjFlag(true);
    }

    /**
     * Handled codes return 1 and stop here. 268488773 and 268488788 break instead, so those
     * messages also reach super.
     */
    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what) {
            case 268488766:
                ShowCrossDate(GetMsgTdxParam(msg));
                return 1;
            case 268488767:
                ColosShowCrossDate();
                return 1;
            case 268488772:
                ClickPzxxHyZone(GetMsgTdxParam(msg));
                return 1;
            case 268488773:
                PzxxRechqData(GetMsgTdxParam(msg));
                break;
            case 268488784:
                ClickPzxxGl();
                return 1;
            case 268488785:
                SetScrollFlag(GetMsgTdxParam(msg));
                return 1;
            case 268488788:
                SetPzxxDate(GetMsgTdxParam(msg));
                break;
            case 268488790:
                AHstkChg(GetMsgTdxParam(msg));
                return 1;
            case 268488797: {
                SetPopGgMoreByWeb(GetMsgTdxParam(msg));
                return 1;
            }
            case 268488798: {
                SetPopAHByWeb(GetMsgTdxParam(msg));
                return 1;
            }
            case 268488802: {
                ProcessHqggSwitchTap(GetMsgTdxParam(msg));
                return 1;
            }
            case 268488808: {
                ProcessHideShowInsideMore(msg);
                return 1;
            }
            case 268488810: {
                if (!mbUseFlutterHqgg) {
                    ProcessZbBarItemClick(msg);
                } else {
                    ProcessZbBarItemClickToFlutter(msg);
                }
                return 1;
            }
            case 268488819: {
                hqggMoreInfoClick(msg);
                return 1;
            }
            case 268496899:
                ProcessCallBackMsg(msg);
                return 1;
            case 1342177462: {
                ProcessCheckDjZqInfo(msg);
                return 1;
            }
            // Reactivates only an active view. The change is marked as system-driven for the call,
            // so the activation skips the HqggExitGgTrade notice.
            case 1342177490: {
                if (mViewActivityFlag) {
                    tdxAppFuncs.getInstance().__SetActivityChangedFromSysFlag(true);
                    tdxActivity();
                    tdxAppFuncs.getInstance().__SetActivityChangedFromSysFlag(false);
                }
                return 1;
            }
            case 1342177494: {
                if (mViewActivityFlag) {
                    OpenFstPHCJ();
                }
                return 1;
            }
            default:
                break;
        }
        return super.OnParentNotify(msg);
    }

    /**
     * Lets outside code reach the base handler, bypassing this class's switch.
     */
    public int superOnParentNotify(Message msg) {
        return super.OnParentNotify(msg);
    }

    /**
     * The message obj is a chart control. Its related info's DjSetcode and DjCode are added to the
     * extra subscriptions, which are re-sent while active.
     */
    private void ProcessCheckDjZqInfo(Message msg) {
        if (msg == null)
            return;
        if (msg.obj == null)
            return;

        if (msg.obj instanceof tdxNativeHqContrlBase) {
            tdxNativeHqContrlBase tNativeHqContrlBase = (tdxNativeHqContrlBase) msg.obj;
            String strJson = tNativeHqContrlBase.GetCtrlJsonInfo(new tdxCallBackMsg("CTRL_GETRELATEDINFO").GetMsgObj())
                    .optString("PARAM0");
            if (!TextUtils.isEmpty(strJson)) {
                try {
                    JSONObject tJsonObject = new JSONObject(strJson);
                    int setCode = tJsonObject.optInt("DjSetcode");
                    String code = tJsonObject.optString("DjCode");

                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList, setCode, code, 0);
                    if (mViewActivityFlag)
                        tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, mGgOtherStkInfoList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only when the set code and code match the current item. An unparsable set code stays
     * −10. It publishes tdxHqGgMaintain_<setcode>#<code>, for example tdxHqGgMaintain_1#X1, then
     * notifies the parent with the operation type.
     */
    private void HQDataMaintainNotify(tdxParam tParam) {
        if (tParam == null) {
            return;
        }
        String strSetCode = tParam.getParamByNo(0);
        String strCode = tParam.getParamByNo(1);
        String strOperType = tParam.getParamByNo(2);
        if (strSetCode == null || strCode == null || strOperType == null) {
            return;
        }
        int setCode = -10;
        try {
            setCode = Integer.parseInt(strSetCode);
        } catch (Exception ignored) {}
        if (setCode == mTdxGgxx.mSetCode && strCode.equals(mTdxGgxx.mszZqdm)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OperType", strOperType);
                String strKey = String.format("%s%d#%s", "tdxHqGgMaintain_", Integer.valueOf(mTdxGgxx.mSetCode),
                        mTdxGgxx.mszZqdm);
                tdxAppFuncs.getInstance().SendSubscribeNotification(strKey, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SendParentNotify(268464173, 0, 0, strOperType);
        }
    }

    /**
     * Wraps the ID in arg1 under code 1342177465. A null param becomes an empty tdxParam.
     */
    protected void SendChildViewMsgProxy(int iMsgId, tdxParam tParam) {
        tdxParam tSendParam = tParam == null ? new tdxParam() : tParam;
        Message msg = new Message();
        msg.what = 1342177465;
        msg.arg1 = iMsgId;
        msg.obj = tSendParam;
        OnParentNotify(msg);
    }

    /**
     * Uses the ID as both what and arg1, with the same empty-param default.
     */
    private void SendChildViewMsg(int iMsgId, tdxParam tParam) {
        tdxParam tSendParam = tParam == null ? new tdxParam() : tParam;
        Message msg = new Message();
        msg.what = iMsgId;
        msg.arg1 = iMsgId;
        msg.obj = tSendParam;
        OnParentNotify(msg);
    }

    /**
     * TOZST opens the fst tab without the sdjy check, and TOFXT opens the fxt tab. Both hide the
     * cross overlay first.
     */
    private void ProcessHqggSwitchTap(tdxParam tParam){
        if(tParam==null){
            return;
        }
        String tap = tParam.getParamByNo(0);
        if(TextUtils.isEmpty(tap)){
            return;
        }
        if(tap.contentEquals("TOZST")){
            ColosShowCrossDate();
            OpenHqggFst(false);
        }else if(tap.contentEquals("TOFXT")){
            ColosShowCrossDate();
            OpenHqggFxt("");
        }
    }

    /**
     * Sends the notice to every non-null control in mControlList, in order.
     */
    protected void SendCtrlNotify(int iNotifyCode, tdxParam tParam) {
        if (mControlList == null || mControlList.size() == 0)
            return;
        for (int j = 0; j < mControlList.size(); j++) {
            baseContrlView ctrView = mControlList.get(j);
            if (ctrView == null) {
                continue;
            }
            ctrView.OnCtrlNotify(iNotifyCode, tParam);
        }
    }

    /**
     * Gives each new child the current item (268488757) and the breed config (268488801), and in
     * OEM mode turns on double touch and the price listener. For pzxx-style children it then reads
     * GgViewBaseInfo before the base class registers the view.
     */
    public void RegistChildView(UIViewBase theView )
    {
        if (null != theView) {
            Message msg = new Message();
            msg.what = 268488757;
            tdxParam param3 = new tdxParam();
            param3.setTdxParam(0,3,mTdxGgxx.mszZqdm);
            param3.setTdxParam(1,3,mTdxGgxx.mszZqmc);
            param3.setTdxParam(2,0,mTdxGgxx.mSetCode+"");
            msg.obj = param3;
            theView.OnParentNotify(msg);

            //子视图不接收手机端顶栏设置的信息
            theView.SetNotSetPhoneTopBarTxtFlag();

            Message msg1 = new Message();
            msg1.what = 268488801;
            msg1.obj = mBreedLabelCfg;
            theView.OnParentNotify(msg1);

            SetSupNdkDoubleTouchToHP(theView);
            if(tdxAppFuncs.getInstance().IsOemMode()&&null!=theView&&theView instanceof UIFstAreaViewV3){
                SetXxpkPriceListener((UIFstAreaViewV3)theView);
            }
            if (theView instanceof UIHqggChildViewBase){
                JSONArray  jsonArray  = ((UIHqggChildViewBase) theView).GetGgViewBaseInfo();
                if (jsonArray == null){
                    return;
                }
                for (int i = 0;i<jsonArray.length();i++){
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // ZST and FXT entries subscribe their Dj item. Each From type sends page
                        // config through OnViewNotify(15) only before InitView completes.
                        String mFlag = jsonObject.optString("From");
                        switch (mFlag) {
                            case "ZST":
                                int DjSetcode = jsonObject.optInt("DjSetcode");
                                String DjCode = jsonObject.optString("DjCode");
                                tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList, DjSetcode, DjCode, 0);
                                if(mViewActivityFlag) {
                                    tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, mGgOtherStkInfoList);
                                }
                                if(!mbIsInited){
                                    JSONObject  pageConfig = new JSONObject();
                                    pageConfig.put("PageType",0);
                                    pageConfig.put("zst_gzhgtime",jsonObject.optInt("HasGzhgTime"));
                                    pageConfig.put("has_auction",jsonObject.optInt("AuctionFlag"));
                                    pageConfig.put("acution_close",jsonObject.optInt("HasCloseAuc"));
                                    // The ZST page config always asks for 20 ticks.
                                    pageConfig.put("tick_want",20);
                                    tdxParam param  = new tdxParam();
                                    param.setTdxParam(0,3,pageConfig.toString());
                                    this.OnViewNotify(15,param);
                                }
                                break;
                            case "DRZST":
                                if(!mbIsInited){
                                    JSONObject pageConfig = new JSONObject();
                                    pageConfig.put("PageType",1);
                                    pageConfig.put("zst5_recentnum",jsonObject.optInt("ReqNum"));
                                    tdxParam param  = new tdxParam();
                                    param.setTdxParam(0,3,pageConfig.toString());
                                    this.OnViewNotify(15,param);
                                }
                                break;
                            case "FXT":
                                DjSetcode = jsonObject.optInt("DjSetcode");
                                DjCode = jsonObject.optString("DjCode");
                                tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList, DjSetcode, DjCode, 0);
                                if(mViewActivityFlag) {
                                    tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, mGgOtherStkInfoList);
                                }
                                if(!mbIsInited){
                                    JSONObject  pageConfig = new JSONObject();
                                    pageConfig.put("PageType",2);
                                    pageConfig.put("fxt_linetype",jsonObject.optInt("Period"));
                                    pageConfig.put("fxt_mulnum",jsonObject.optInt("ZqMulnum"));
                                    pageConfig.put("fxt_wantnum",jsonObject.optInt("ReqNum"));
                                    pageConfig.put("fxt_TQFlag",jsonObject.optInt("FqMark"));
                                    pageConfig.put("fxt_floatvolume",jsonObject.optInt("FloatVolume"));
                                    pageConfig.put("fxt_bVolTQ",jsonObject.optInt("VolTQ"));
                                    pageConfig.put("fxt_has_ltgb",jsonObject.optInt("HasLtgb"));
                                    tdxParam param  = new tdxParam();
                                    param.setTdxParam(0,3,pageConfig.toString());
                                    this.OnViewNotify(15,param);
                                }
                                break;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ProcessFromDpydBar(theView);
        super.RegistChildView(theView);
    }
    /**
     * This and the following helpers only send a code to children through OnParentNotify:
     * 1342177464 with the source, then 1342177469, 1342177470, 1342177471 and 1342177466.
     */
    private void CheckUserSet(String strFrom)
    {
        Message msg = new Message();
        msg.what  =  1342177464;
        msg.obj = strFrom;
        OnParentNotify(msg);
    }

    private void CheckDjZqInfo()
    {
        Message msg = new Message();
        msg.what  =  1342177469;
        OnParentNotify(msg);
    }

    // HQGG INVAL
    private void InvalidateByActivity()
    {
        Message msg = new Message();
        msg.what  =  1342177470;
        OnParentNotify(msg);
    }
    /**
     * @content 修复Zb设置不同步
     */
    private void FixZbDifference(){
        Message msg = new Message();
        msg.what = 1342177471;
        OnParentNotify(msg);

    }
    private void FixDrFstDayNum(){
        Message msg = new  Message();
        msg.what = 1342177466;
        OnParentNotify(msg);
    }
    /**
     * Acts only for a UIHqggBkydViewV3 child when entered from DPYDBAR. It scrolls to the tab's
     * top under FG2, or its bottom otherwise, 100 ms after registration.
     */
    private void ProcessFromDpydBar(UIViewBase theView){

        if (null == theView){
            return;
        }
        if (theView instanceof UIHqggBkydViewV3 &&null!= mstrBeFrom && mstrBeFrom.contentEquals("DPYDBAR")){
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int oftSet = 0; //偏移距离
                    tdxZdyFixTabViewV2 tdxZdyFixTabViewV2 = null;
                    if(mTdxZdyListView!=null){
                         tdxZdyFixTabViewV2 = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                        if(tdxZdyFixTabViewV2!=null){
                            if(tdxZdyFixTabViewV2.GetShowView()!=null){
                                if(tdxProcessHq.getInstance().IsHqggStyleFG2()){
                                    oftSet = tdxZdyFixTabViewV2.GetShowView().getTop();
                                }else{
                                    oftSet = tdxZdyFixTabViewV2.GetShowView().getBottom();
                                }
                            }
                        }
                    }

                    if(mTdxZdyListView!=null && mTdxZdyListView.mTheScollView !=null){
                        mTdxZdyListView.mTheScollView.smoothScrollTo(0, oftSet);
                    }
                }
            },100);
        }
    }
    // 重新Active FixTabView
    private void ProcessFixTabViewHeightDelayed(final String strFrom) {
        // Recomputes the height 15 ms later on the app handler, after pending layout work. Without
        // a handler nothing happens.
        tdxAppFuncs theFactory = tdxAppFuncs.getInstance();
        final Handler theHandler = theFactory.GetHandler();

        if (theHandler == null)
            return;

        theHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessFixTabViewHeight(strFrom);
            }
        }, 15);
    }

    /**
     * Sets the current FixTab child's height from its size domain. The Flutter path delegates to
     * FlutterHqggMsg. OEM mode and styles other than FG0 do nothing, and every missing holder,
     * item, domain or layout ends it early.
     */
    private void ProcessFixTabViewHeight(String strFrom) {

        //分钟、日重叠时计算是否需要延长分钟高度
        mIsHqFxtFtZbZdYs = tdxProcessHq.getInstance().IsHqFxtFtzbAutoExtend();

        //Flutter版行情个股处理
        if (mbUseFlutterHqgg) {
            FlutterHqggMsg.ProcessFixTabViewHeight(mChildViewList, mIsHqFxtFtZbZdYs, mTdxItemInfoFlutterHqgg, mbLevel2Flag, mSpecialBarHeight, mAhBarHeight, strFrom);
            return;
        }

        if (tdxAppFuncs.getInstance().IsOemMode()) {
            return ;
        }

        if(!tdxProcessHq.getInstance().IsHqggStyleFG0()){
            return;
        }

        if(null==mTdxZdyListView){
            return;
        }
        tdxZdyFixTabViewV2 theFixTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
        if (null == theFixTabView) {
            return;
        }

        if (null == theFixTabView.GetShowView()) {
            return ;
        }

        tdxZdyFixTabViewV2.CurChildViewHolder theViewHolder = theFixTabView.GetCurChildViewHolder();
        if (null == theViewHolder) {
            return;
        }
        if(null == theViewHolder.curChildView){
            return;
        }
        tdxItemInfo theCurItemInfo = theViewHolder.curItemInfo;
        if (null == theCurItemInfo) {
            return;
        }
        if (TextUtils.isEmpty(theCurItemInfo.mstrRunTag))
            return;
        if(TextUtils.isEmpty(theCurItemInfo.mSizeDomain)){
            return;
        }
        if(theViewHolder.curChildView.getLayoutParams()==null){
            return;
        }

        float fvalue=0;
        fvalue = tdxSizeSetV2.getInstance().GetTdxEdge(theCurItemInfo.mSizeDomain,"Height");

        // SupportL2 1 together with L2 mode reads the <domain>_L2 edge instead, so domain X uses
        // X_L2.
        if(!TextUtils.isEmpty(theCurItemInfo.getRunParamValue("SupportL2"))&&theCurItemInfo.getRunParamValue("SupportL2").equals("1")){
            if(mbLevel2Flag){
                //L2对于盘口高度有要求
                fvalue =  tdxSizeSetV2.getInstance().GetTdxEdge(theCurItemInfo.mSizeDomain+"_L2","Height");
            }
        }
        int mCurHeight = tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(fvalue);
       //  顶部栏 特殊
        int topBarHeight = mSpecialBarHeight;

        if(mIsHqFxtFtZbZdYs){
            //处理每屏显示日线个数
            int ckNum = 0;
            if(TextUtils.equals("GGFXT" , theCurItemInfo.mstrRunTag)){
                ckNum = tdxProcessHq.getInstance().GetFxtCkNum();
                // A stored chart count of 4 or more adds (count − 3) × 0.195 of the base height.
                // For example, base 400 with count 5 adds 2 × 78 = 156, giving 556, and count 3
                // adds nothing.
                if ((ckNum - 1) > 2) {
                    //通过扩大分钟区域高度 得到 日线每屏显示根数 满足 最大显示
                    mCurHeight += (int) ((ckNum - 3) * (0.195f * mCurHeight));
                }

            }else if(TextUtils.equals("GGFST" , theCurItemInfo.mstrRunTag)){
                ckNum = tdxProcessHq.getInstance().GetZstCkNum();
                if ((ckNum - 1) > 2) {
                    mCurHeight += (int) ((ckNum - 3) * (0.195f * mCurHeight));
                }
            } else if (TextUtils.equals("GGDRFST", theCurItemInfo.mstrRunTag)) {
                ckNum = tdxProcessHq.getInstance().GetDrZstCkNum();
                // Same stretch as GGFXT.
                if ((ckNum - 1) > 2) {
                    //通过扩大分钟区域高度 得到 日线每屏显示根数 满足 最大显示
                    mCurHeight += (int) ((ckNum - 3) * (0.195f * mCurHeight));
                }
            } else {
                //  不处理
            }
        }

        // 高度扣除顶部栏高度
        int difVal = MIN(topBarHeight,mAhBarHeight * 2);
        // difVal is derived by MIN from mSpecialBarHeight and twice mAhBarHeight, and is taken off
        // the stretched height before layout.
        theViewHolder.curChildView.getLayoutParams().height = mCurHeight-difVal;
        theViewHolder.curChildView.requestLayout();
    }

    // 激活时同步工具栏、顶栏及当前品种信息
    private void  ProcessTdxActivity()
    {
        // Runs the activation steps that depend on the current item: the index bar, the trade exit
        // notice unless the change was system-driven, the top bar, the shared active-item record
        // and the OEM first-activation notice.
        if (mZsToolView != null) {
            mZsToolView.tdxActivity(false);
        }

        if(mToolBarEx!=null && !tdxAppFuncs.getInstance().IsActivityChangedFromSysFlag()){
            //通知底部工具栏退出个股交易
            mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade","");
        }

        if(null!=GetUITopBar()&&null!=mTdxGgxx){
            GetUITopBar().SetCurCode(mTdxGgxx.mszZqdm,mTdxGgxx.mSetCode,mTdxGgxx.mszZqmc);
        }
        if(null!=mTdxGgxx && !TextUtils.isEmpty(mTdxGgxx.mszZqdm)){
            ResetUITopBar();
        }

        if(mTdxGgxx != null){

            // Copies the item into the shared static, so PzxxRechqData in any instance compares
            // replies against it.
            g_CurActivityTdxGgxx.mSetCode = mTdxGgxx.mSetCode;
            g_CurActivityTdxGgxx.mszZqdm = mTdxGgxx.mszZqdm;
            g_CurActivityTdxGgxx.mszZqmc = mTdxGgxx.mszZqmc;
            SetPzMoreByWebActivityZqInfo(mTdxGgxx.mSetCode,mTdxGgxx.mszZqdm);
            tdxProcessHq.getInstance().AddZjllHqgg(g_CurActivityTdxGgxx.mszZqdm, g_CurActivityTdxGgxx.mSetCode);

            // 更新单例中记录的当前品种类型
            SingleInstanceFunc.getInstance().setActivityBreedType(tdxProcessHq.getInstance().GetBreedTypeStr(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode));

            JSONArray jsonArray = PackFunc.getStkJSONArray(mTdxGgxx.mszZqdm, "", mTdxGgxx.mSetCode, "HQGG");
            if (jsonArray != null) {
                // 发送订阅标的的通知
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxJyBsStkInfo", jsonArray.toString());
            }

        }
        //通知Oem个股页面已激活，仅一次
        if(null!=mOemListener&&null!=mTdxGgxx&&!mbOemGgViewActivityFlag){
            // Sends ggviewactivity once per activation with the item and the top-view state 1 or
            // 0, then replays the stored index list and restores the tab sort type.
            mbOemGgViewActivityFlag = true;
            tdxCallBackMsg theMsg = new tdxCallBackMsg("ggviewactivity");
            theMsg.SetParam(mTdxGgxx.mSetCode);
            theMsg.SetParam(mTdxGgxx.mszZqdm);
            theMsg.SetParam(mTdxGgxx.mszZqmc);
            if(mbShowTopView){
                theMsg.SetParam(1);
            }else{
                theMsg.SetParam(0);
            }
            mOemListener.onOemNotify(theMsg.GetMsgObj());
            if(null!=mOemZdyZsBarJsObj){
                mOemListener.onOemNotify(mOemZdyZsBarJsObj);
            }
            HqTabSortXml.getInstance().SetCurSortType(mTapSortXmlType);
        }

    }

    //窗口激活时，调用
    public void tdxActivity()
    {
        // With checkVerResult 1 and no phone stored yet, a newly found account phone is saved. If
        // its mszRightEx is empty, the L2 purchase page opens. In both cases the rest of the
        // activation is skipped.
        super.tdxActivity();
        if (1 != checkVerResult) {
        } else {
            if (yhtPhoneNum.isEmpty()) {
                MsgServiceManager mMsgManager = tdxAppFuncs.getInstance().GetMsgServiceManager();
                if (null == mMsgManager || null == mMsgManager.GetYhtZhInfo() || null == mMsgManager.GetYhtZhInfo().mszYhtPhone || mMsgManager.GetYhtZhInfo().mszYhtPhone.length() <= 0) {
                } else {
                    this.yhtPhoneNum = mMsgManager.GetYhtZhInfo().mszYhtPhone;
                    if(TextUtils.isEmpty(mMsgManager.GetYhtZhInfo().mszRightEx)){
                        //未开通L2权限，打开购买页
                        tdxProcessHq.getInstance().OpenUIItemByID("HQGG_BUY_L2",null);
                    }
                    return;
                }
            }
        }
        tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxIgnoreCloseWeexSdjy", "0", null, null);
        // Easy mode on an active view builds the trade panel. Otherwise the bottom tool is made
        // visible.
        easyMode = isTradeEasyMode(mContext);
        if(easyMode&&mViewActivityFlag){
            createBothWayTradeView();
        }else {
            if(mToolBarEx != null && mToolBarEx.getBottomToolView() != null){
                mToolBarEx.getBottomToolView().setVisibility(View.VISIBLE);
            }
        }
        // Children re-read settings first, then delayed tasks follow: zb bar after 100 ms, fix-tab
        // height after 15 ms and tab selection after 20 ms. The subscription and the
        // GGVIEWACTIVITY action are sent last.
        SetTdxHpClickHintFlag();
        AutoResetFxLab();
        CheckUserSet("Activity");
        FixZbDifference();
        RefOemFxtZb();
        CheckDjZqInfo();
        FixDrFstDayNum();
        InvalidateByActivity();
        SetHqggZbBarInfoDelayed("");
        ProcessFxtFq();
        ProcessTdxActivity();
        ProcessFixTabViewHeightDelayed("");
        ProcessFixTabUpdateSel();
        //刷新当前订阅品种
        tdxHqPushUtil.getInstance().SetHqSubcribe(this,1,mGgOtherStkInfoList);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setcode",mTdxGgxx.mSetCode);
            jsonObject.put("zqdm",mTdxGgxx.mszZqdm);
            jsonObject.put("ZQNAME",mTdxGgxx.mszZqmc);
            tdxAppFuncs.getInstance().SetModuleActionsEx(
                    mContext, "GGVIEWACTIVITY", jsonObject
                            .toString(), null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * If the fxt control's FqMark differs from the stored fq state, the stored state is applied
     * again through SetFxtFQ. For example, stored state 2 shows its toast again, and a missing
     * FqMark (−1) differs from any stored state.
     */
    private void ProcessFxtFq(){
        mobileFxt fxt = GetMobileFxt();
        if (fxt!= null){
            JSONObject info = GetCtrlRelatedInfo(fxt);
            if (info != null){
                int state = info.optInt("FqMark",-1);
                int lastState = 	tdxProcessHq.getInstance().GetKLineFqState();
                if (state != lastState){
                    SetFxtFQ(lastState);
                }
            }
        }
    }
    /**
     * Reads PARAM0 of the control's CTRL_GETRELATEDINFO reply as JSON. It returns null for a null
     * control, an empty reply or bad JSON.
     */
    public JSONObject GetCtrlRelatedInfo(baseContrlView c ){
        if (c != null){
            JSONObject sub = c.GetCtrlJsonInfo(new tdxCallBackMsg("CTRL_GETRELATEDINFO").GetMsgObj());
            if (sub !=    null){
                String s = sub.optString("PARAM0");
                if (!TextUtils.isEmpty(s)){
                    try {
                        return new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Posts the tab-selection sync 20 ms later. Each posted task checks mbViewExitFlag, so nothing
	 * runs after the view exits.
	 */
	private void ProcessFixTabUpdateSel() {
		if (tdxAppFuncs.getInstance().GetHandler() != null ) {
			tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mbViewExitFlag)return;

					tdxItemInfo pItemInfo = GetClickTdxItemInfoFixTab(0);

					// During the first qjtj open, position 0 is replaced by a built 日K GGFXT item
					// that keeps position 0's run params, with FXTZQ set to LAB_FXT.
					if(SingleInstanceFunc.g_FirstOpenQjtj && pItemInfo != null){
						tdxItemInfo dayKItemInfo = new tdxItemInfo();
						dayKItemInfo.mstrTitle = "日K";
						dayKItemInfo.mstrType = "Native";
						dayKItemInfo.mstrRunTag = "GGFXT";
						dayKItemInfo.mstrRunParam = pItemInfo.mstrRunParam;
						dayKItemInfo.changeRunParamValueByKey("FXTZQ", "LAB_FXT");
						pItemInfo = dayKItemInfo;
					}
					Log.e("xxf","xxf========UIHqggViewV2===ProcessFixTabUpdateSel======0000========" + mSecAction);
					// A tdxSecAction match wins over the recorded item. Without a match, the
					// recorded item is selected.
					if (!TextUtils.isEmpty(mSecAction)) {
						tdxItemInfo itemInfo = FindXcFixTabSubItem(mSecAction);
						Log.e("xxf","xxf========UIHqggViewV2===ProcessFixTabUpdateSel======1111========" + itemInfo);
						if (itemInfo != null && null != mTdxZdyListView) {
							Log.e("xxf","xxf========UIHqggViewV2===ProcessFixTabUpdateSel======2222========" + itemInfo.mstrID);
							mTdxZdyListView.SetFixTabItem(0, itemInfo, false);
						} else {
							if (pItemInfo != null) {
								mTdxZdyListView.SetFixTabItem(0, pItemInfo, false);
							}
						}
					} else {
						if (pItemInfo != null) {
							mTdxZdyListView.SetFixTabItem(0, pItemInfo, false);
						}
					}

					// Pull refresh follows the chosen item: PULL_FROM_START for GGFST or GGDRFST,
					// and DISABLED for other tags.
					if (pItemInfo != null && !TextUtils.isEmpty(pItemInfo.mstrRunTag)) {
						if (pItemInfo.mstrRunTag.equals("GGFST") || pItemInfo.mstrRunTag.equals("GGDRFST")){
							mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
				}
			}, 20);

			// A DPYDBAR entry selects GGBKYD at position 1 once per instance. Otherwise a
			// web-chosen tab title is selected 200 ms later, at position 1, or 0 in Flutter mode,
			// and the scroll view jumps to a y equal to GetLongSide.
			if  (TextUtils.equals("DPYDBAR", mstrBeFrom) && !mbOpenTapFromDpydBar) {
				mbOpenTapFromDpydBar = true;
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mbViewExitFlag)return;

						if (null != mTdxZdyListView) {
							tdxItemInfo itemInfo = new tdxItemInfo();
							itemInfo.mstrType = "Native";
							itemInfo.mstrRunTag = "GGBKYD";
							itemInfo.mstrOriginalID = "GGBKYD";
							mTdxZdyListView.SetFixTabItem(1, itemInfo, false);

						}
					}
				}, 200);
			} else if(!TextUtils.isEmpty(mSeledTabTitle)) {
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mbViewExitFlag)return;

						if (null != mTdxZdyListView) {

							int valueIndex = 1;
							if (mbUseFlutterHqgg) {
								valueIndex = 0;
							}
							mTdxZdyListView.SetFixTabItemByTabTitle(valueIndex, mSeledTabTitle, false);
							mTdxZdyListView.mTheScollView.scrollTo(0, tdxAppFuncs.getInstance().GetLongSide());

						}
					}
				}, 200);
			}
		}
	}

	/**
	 * Reports whether the tool bar's trade popup is recorded as open.
	 */
	public boolean getSdjyShowFlag() {
		return mbSdjyShowFlag;
	}

	public void setSdjyShowFlag(boolean mbSdjyShowFlag) {
		this.mbSdjyShowFlag = mbSdjyShowFlag;
	}

	/**
	 * Skips the teardown once after a share click. Otherwise it calls super, resets the OEM
	 * activation flag, closes the trade module when needed, sends the trade exit notice unless the
	 * change was system-driven, clears subscriptions and sends GGVIEWUNACTIVITY.
	 */
	@Override
	public void tdxUnActivity() {
		if (!msShareClickNotity) {
			super.tdxUnActivity();
			mbOemGgViewActivityFlag = false;
			if (mZsToolView != null) {
				mZsToolView.tdxUnActivity();
			}
			if (easyMode || mbSdjyShowFlag) {
				tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
			}
			if (mToolBarEx != null && !tdxAppFuncs.getInstance().IsActivityChangedFromSysFlag()) {
				mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade", "");
			}
			// The subscription is replaced with an empty list while inactive. tdxActivity
			// subscribes mGgOtherStkInfoList again.
			tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, new JSONArray());

			JSONObject data = new JSONObject();
			try {
				data.put("setcode", mTdxGgxx.mSetCode);
				data.put("zqdm", mTdxGgxx.mszZqdm);
				data.put("ZQNAME", mTdxGgxx.mszZqmc);
				tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "GGVIEWUNACTIVITY", data.toString(), null, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 分享点击引起的失活只跳过一次，稍后恢复标志
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				msShareClickNotity = false;
			}
		}, 300);
	}

	/**
	 * A back press in easy trade mode with a TRADE panel asks the module to close it; only a
	 * DISMISS_SUCCESS reply consumes the key. Otherwise a back press with the trade popup open
	 * closes it, sends the exit notice and is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (qjtjFrom.equals("TRADE") && easyMode && keyCode == KeyEvent.KEYCODE_BACK && event != null && mFxtQjtjPop != null) {
			String result = tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
			if (result != null && result.equals("DISMISS_SUCCESS")) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mbSdjyShowFlag) {
				if (easyMode || mbSdjyShowFlag) {
					tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
				}
				mbSdjyShowFlag = false;
				if (mToolBarEx != null) {
					mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade", "");
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes the web registrations, then releases the index bar, pop, tool bar and panel in that
	 * order. The tool bar hears HqggExitGgTrade before it goes.
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		UnRegisterMsgListener();
		if (mZsToolView != null) {
			mZsToolView.ExitView();
		}
		if (mKcbPhZstPop != null) {
			mKcbPhZstPop.PopDismiss();
		}
		if (mToolBarEx != null) {
			mToolBarEx.onExit();
			mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade", "");
		}
		if (mFxtQjtjPop != null) {
			mFxtQjtjPop.ExitView();
		}

	}

	/**
	 * Reads the bundle before InitView. ShowCurGG and SETTRDITEMKEY are stored, web entries
	 * replace mTdxGgxx, WebCallOpenParam picks a tab and an action, and KEY_InitInfo may schedule
	 * a first-open action.
	 */
	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		if (bundle == null) {
			return;
		}
		showCurGG = bundle.getBoolean("ShowCurGG", false);
		mSettedItemKey	= bundle.getString("SETTRDITEMKEY", "");

		// 从网页打开时传过来的参数解析
		if (bundle.getBoolean("fromweb")) {
			// fromweb reads the set code from param1, the code from param2 and the name from name.
			// An unparsable set code becomes 0.
			String set = bundle.getString("param1"); // 设置id
			String zqdm = bundle.getString("param2"); // 证券代码
			bundle.getString("param3");
			String name = bundle.getString("name", "");

			mTdxGgxx = new tdxGgxxUtil();
			mTdxGgxx.mSetCode = tdxTransfersDataTypeUtil.GetParseInt(set, 0);
			mTdxGgxx.mszZqdm = zqdm;
			mTdxGgxx.mszZqmc = name;

			if (null != mTdxGgxx) {
				tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
						"ENTERGG_NOTIFY", mTdxGgxx.GetJsonString(), null);
			}
		} else if (bundle.getBoolean("fromwebv2")) {
			// fromwebv2 uses the ZQSETCODE, ZQCODE and ZQNAME keys instead.
			String zqsetcode = bundle.getString("ZQSETCODE"); // 证券setcode
			String zqdm = bundle.getString("ZQCODE"); // 证券代码
			bundle.getString("param3");
			String name = bundle.getString("ZQNAME", "");

			mTdxGgxx = new tdxGgxxUtil();
			mTdxGgxx.mSetCode = tdxTransfersDataTypeUtil.GetParseInt(zqsetcode, 0);
			mTdxGgxx.mszZqdm = zqdm;
			mTdxGgxx.mszZqmc = name;

			// fromwebv2 sends ENTERGG_NOTIFY only when a proxy interface exists; fromweb sends it
			// without that check.
			if (null != mTdxGgxx && tdxAppFuncs.getInstance().getTdxQsHqProxyInterface() != null) {
				tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
						"ENTERGG_NOTIFY", mTdxGgxx.GetJsonString(), null);
			}
		}
 
		// WebCallOpenParam字段用来操作进入个股界面之后的标签栏
		String webCallOpenParam = bundle.getString("WebCallOpenParam", "");
		Log.e("xxf","xxf========UIHqggViewV2===setBundleData=" + webCallOpenParam);
		// The action is taken from the bundle only when a tab title is present, and it is also
		// recorded in tdxZdyFixTabSyncUtil.
		if (!TextUtils.isEmpty(webCallOpenParam)) {
			try {
				JSONObject json = new JSONObject(webCallOpenParam);
				mSeledTabTitle = json.optString("tdxGetSeledTabTitle", "");

				if (!TextUtils.isEmpty(mSeledTabTitle)) {
					mSecAction = json.optString("tdxSecAction", "");
					tdxZdyFixTabSyncUtil.getSingleInstance().setRecordAction(mSecAction);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String szInitInfo = bundle.getString("KEY_InitInfo", "");
		if (!TextUtils.isEmpty(szInitInfo)) {
			try {
				mInitInfoJsObj = new JSONObject(szInitInfo);
				// Only one first-open action runs, checked in the order ZWQPC, QJTJ, AIXG. A bad
				// KEY_InitInfo is logged and ignored.
				if (isFromZwpqc()) {
					processFirstOpenZwpqc();
				} else if (isFromQjtj()) {
					processFirstOpenQjtj();
				} else if (isFromAIXG()) {
					processFirstOpenAIXG();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * After 500 ms, if the view is active and the global first-open-qjtj flag is still set, the
	 * flag is cleared and qjtj opens. This happens once per process.
	 */
	private void processFirstOpenQjtj() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mViewActivityFlag && SingleInstanceFunc.g_FirstOpenQjtj) {
						SingleInstanceFunc.g_FirstOpenQjtj = false;
						ProcessFxtQjtj();
					}
				}
			}, 500);
		}
	}

	/**
	 * True when the init info's From is QJTJ.
	 */
	private boolean isFromQjtj() {
		if (mInitInfoJsObj != null && TextUtils.equals(UtilFunc.GetValueString(mInitInfoJsObj, "From"), "QJTJ")) {
			return true;
		}
		return false;
	}

	/**
	 * Same 500 ms one-shot pattern for ZWP, guarded by g_FirstOpenZwpqc. It opens ZWP with the
	 * init Date.
	 */
	private void processFirstOpenZwpqc() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFromZwpqc() && mViewActivityFlag && SingleInstanceFunc.g_FirstOpenZwpqc) {
						SingleInstanceFunc.g_FirstOpenZwpqc = false;
						processZwpcm(true);
					}
				}
			}, 500);
		}
	}

	/**
	 * Same 500 ms one-shot pattern for AIXG, guarded by g_FirstOpenAIXG.
	 */
	private void processFirstOpenAIXG() {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFromAIXG() && mViewActivityFlag && SingleInstanceFunc.g_FirstOpenAIXG) {
						SingleInstanceFunc.g_FirstOpenAIXG = false;
						processAIXG();
					}
				}
			}, 500);
		}
	}

	/**
	 * Stores the external zb 技术擒牛 at index 0, switches to the fxt tab, sets the zb on the control,
	 * then asks HqIo for zbhc lines after a delay.
	 */
	private void processAIXG() {
		IniFileFunc.WriteFxtZbExternal("技术擒牛", 0);
		OpenHqggFxt("AIXG");

		mobileFxt AIXG_fxt = GetMobileFxt();
		if (AIXG_fxt != null) {
			AIXG_fxt.setExternalZb(0, "技术擒牛");
		}

		if(mTdxGgxx != null) {
			HqIo.reqZbhcLineDelayed(mHandler, mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm);
		}
	}

	/**
	 * True when the init info's From is AIXG.
	 */
	private boolean isFromAIXG() {
		if (mInitInfoJsObj != null && TextUtils.equals(UtilFunc.GetValueString(mInitInfoJsObj, "From"), "AIXG")) {
			return true;
		}
		return false;
	}

	/**
	 * True when the init info's From is ZWQPC.
	 */
	private boolean isFromZwpqc() {
		if (mInitInfoJsObj != null && TextUtils.equals(UtilFunc.GetValueString(mInitInfoJsObj, "From"), "ZWQPC")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the init info's Date, or an empty string without init info.
	 */
	private String getZwpqcDate() {
		if (mInitInfoJsObj != null) {
			return UtilFunc.GetValueString(mInitInfoJsObj, "Date");
		}
		return "";
	}

	/**
	 * OEM mode only: a price tapped in the fst area is sent to the host as GGWTJY with the item,
	 * price and direction.
	 */
	private void SetXxpkPriceListener(UIFstAreaViewV3 fstview) {

		if(fstview == null) {
			return;
		}

		if (!tdxAppFuncs.getInstance().IsOemMode()) {

			return;
		}

		fstview.SetOnPriceListener(new UIFstAreaViewV3.OnPriceListener() {
			@Override
			public void OnPriceClick(String price, String flag) {

				if(mOemListener != null && mTdxGgxx != null) {
					JSONObject data = new JSONObject();
					String msgType = "GGWTJY";
					try {
						data.put("ZQCODE", mTdxGgxx.mszZqdm);
						data.put("ZQNAME", mTdxGgxx.mszZqmc);
						data.put("ZQSETCODE", mTdxGgxx.mSetCode);
						data.put("ZQPRICE", price);
						data.put("ZQDIR", flag);

						tdxCallBackMsg cbBackMsg = new tdxCallBackMsg(msgType);
						cbBackMsg.SetParam(data.toString());

						mOemListener.onOemNotify(cbBackMsg.GetMsgObj());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * OEM mode only: turns on native double touch for the fxt, fst and drfst areas.
	 */
	private void SetSupNdkDoubleTouchToHP(UIViewBase UIGgView) {
		
		if(UIGgView == null) {
			return;
		}

		if (!tdxAppFuncs.getInstance().IsOemMode()) {
			return;
		}

		if (UIGgView instanceof UIFxtAreaViewV3) {
			((UIFxtAreaViewV3) UIGgView).SetSupNdkDoubleTouch(true);
		}

		if (UIGgView instanceof UIFstAreaViewV3) {
			((UIFstAreaViewV3) UIGgView).SetSupNdkDoubleTouch(true);
		}

		if (UIGgView instanceof UIDrFstAreaViewV3) {
			((UIDrFstAreaViewV3) UIGgView).SetSupNdkDoubleTouch(true);
		}

	}

	/**
	 * Each web key registered here has a matching UnRegisterSubscribeObj in UnRegisterMsgListener.
	 * The three ZJZH keys are subscribed only in XG mode.
	 */
	private void RegisterMsgListener() {
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklineftsl", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setzstftsl", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklineqksl", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setzstssbtnstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklinefqstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "openfxtqjtj", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "openfxtcmfb", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setklinestyle", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setcbxsupstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setfxtjybssupstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setzstjybssupstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setfxtzbautoextendstate", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "setshowspecialbar", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "usersetHqggFxtDj", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "HqCtrlCheckZB", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "KEY_SET_CTRL_POSITION", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "KEY_SET_CTRL_BOTHWAY_TRADE", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "usersetHqggFxtStyle", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "MSG_HqCloseZbEdit", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "ggtipspopwinnotify", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "KEY_ForcedBsFstNotify", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "tdxZxgChgNotify", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "TDXAPI_SetHqggCtrlTradePrice", "");
	    tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "MSSHARECLICK", "");
	    
	    if(tdxAppFuncs.getInstance().IsXGMode()){
	         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitAllZJZH", "");
	         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxLoginZJZH", "");
	         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitZJZH", "");
	    }
	}

    /**
     * HqJyBstShow from the HQ config. A value of 1 lets ggtipspopwinnotify redraw trade marks.
     */
    private int jyBstShow;

    //注销消息监听
    private void UnRegisterMsgListener()
    {
        // Removes the same keys RegisterMsgListener added, with the ZJZH keys again only in XG
        // mode.
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklineftsl");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setzstftsl");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklineqksl");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setzstssbtnstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklinefqstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "openfxtqjtj");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "openfxtcmfb");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklinestyle");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setcbxsupstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setfxtjybssupstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setzstjybssupstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setfxtzbautoextendstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setshowspecialbar");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "usersetHqggFxtDj");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "HqCtrlCheckZB");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "KEY_SET_CTRL_POSITION");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "KEY_SET_CTRL_BOTHWAY_TRADE");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "usersetHqggFxtStyle");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "MSG_HqCloseZbEdit");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "ggtipspopwinnotify");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "KEY_ForcedBsFstNotify");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxZxgChgNotify");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "TDXAPI_SetHqggCtrlTradePrice");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "MSSHARECLICK");
        if(tdxAppFuncs.getInstance().IsXGMode())
        {
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxExitAllZJZH");
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxLoginZJZH");
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxExitZJZH");
        }
    }

    @Override
    public void onSendOper(String target, String msgID, String jsonData) {//消息api 一定不要直接调用内部UI类的函数！！！
        // Ignored for a null ID and after exit. FXT setting keys are passed to the fxt area view,
        // and fst keys to the mobileFst control.
        if(msgID==null) return;
        if(mbViewExitFlag) return;

        if(msgID.contentEquals("setklineftsl"))
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();//分析
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if (TextUtils.equals(msgID, "HqCtrlCheckZB"))
        {//指标栏处理
            SetHqggZbBarInfoDelayed("DlgZB");
        }
        else if(msgID.contentEquals("setfxtzbautoextendstate"))
        {//分析
            ProcessFixTabViewHeight("");
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setshowspecialbar"))
        {
            ProcessShowSpecialBar(jsonData);
        }
        else if(msgID.contentEquals("usersetHqggFxtDj"))
        {//【异动】按钮
            // Flutter mode ignores the FXT Dj button. Otherwise it switches to the fxt tab and
            // sends the Dj request.
            if (mbUseFlutterHqgg)return;
            OpenHqggFxt("FXT.DJ");
            ProcessUserSetMsg("FXT.DJ");
        }
        else if(msgID.contentEquals("setzstftsl"))
        {
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null)
            {
                mFstAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setzstjybssupstate"))
        {//分时界面交易标识
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null)
            {
                mFstAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(TextUtils.equals("TDXAPI_SetHqggCtrlTradePrice",msgID))
        {//分时
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null&&!TextUtils.isEmpty(jsonData))
            {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String price = jsonObject.optString("PRICE","0");
                    String merketId = jsonObject.optString("ZQCODE");
                    int setCode = jsonObject.optInt("ZQSETCODE");
                    // The trade price applies only when ZQCODE and ZQSETCODE match the current
                    // item. PRICE defaults to "0".
                    if(TextUtils.equals(merketId,mTdxGgxx.mszZqdm)&& mTdxGgxx.mSetCode == setCode){
                        mFstAreaViewV3.SetCtrlTradePrice(price);
                        mFstAreaViewV3.SetCtrlTradeMaxMin(jsonObject.toString());
                    }
                }catch (Exception e){
                }

            }
        }
        else if(msgID.contentEquals("setklineqksl"))
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setzstssbtnstate"))
        {
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null)
            {
                mFstAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setklinefqstate"))
        {
            // Non-numeric data leaves fq index 0.
            if(jsonData!=null)
            {
                int nFqIndex = 0;
                try
                {
                    nFqIndex = Integer.parseInt(jsonData);
                }
                catch(Exception e){}
                UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
                if(mFxtAreaViewV3!=null)
                {
                    mFxtAreaViewV3.ResetFq(nFqIndex);
                }
            }
        }
        else if(msgID.contentEquals("openfxtqjtj"))
        {
            ProcessFxtQjtj();
        }
        else if(msgID.contentEquals("openfxtcmfb"))
        {
            ProcessFxtCmfb();
        }
        else if(msgID.contentEquals("setklinestyle"))
        {//样式
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setcbxsupstate"))
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setfxtjybssupstate"))
        {//分析交易标识
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(TextUtils.equals(msgID, "MSG_HqCloseZbEdit"))
        {
            processCloseZbEdit();
        }
        else if(msgID.contentEquals("tdxZxgChgNotify"))//自选更改之后重新绘制
        {
            UIHqggChildViewBase mUIHqggChildView = GetViewBaseTopPzxx();
            if(mUIHqggChildView != null)
            {
                mUIHqggChildView.invalidateEx(0);
            }
        }
        else if(TextUtils.equals(msgID, "KEY_SET_CTRL_POSITION")){
            //仓位
            if(mViewActivityFlag){
                // Position messages are handled only while active, and the raw JSON goes to the
                // tips popup.
                GGTipsPopWindow.getInstance().handlerJsonMsg(mContext,jsonData);
            }
        }
        else if(TextUtils.equals(msgID,"TdxExitAllZJZH")||TextUtils.equals(msgID,"TdxLoginZJZH")||TextUtils.equals(msgID,"TdxExitZJZH")){//登录状态变化通知
            // In XG mode with a ZHT view, login changes swap between the saved list and the ZHT
            // web page, depending on isCanShowZHTInfo.
            if(mZhtTdxWebView!=null&& tdxAppFuncs.getInstance().IsXGMode()){
                if(tdxProcessHq.getInstance().isCanShowZHTInfo()){
                    mShowLayout.removeAllViews();
                    if(mContView!=null){
                        mShowLayout.addView(mContView);
                    }
                }else{
                    mShowLayout.removeAllViews();
                    mShowLayout.addView(mZhtTdxWebView.GetShowView());
                }

            }
        }
        else if(TextUtils.equals(msgID,"KEY_SET_CTRL_BOTHWAY_TRADE")){//双向交易
            // 1 opens the two-way trade panel and anything else closes it. Both need an active
            // view, and easyMode is read again afterwards.
            if(jsonData!=null){
               if(mViewActivityFlag){
                   if(jsonData.equals("1")){
                       openBothWayTradePop();
                   }else {
                       closeBothWayTradePop();
                   }

                   easyMode = isTradeEasyMode(mContext);
               }
            }
        }
        else if(TextUtils.equals(msgID, "usersetHqggFxtStyle"))
        {//设置分析样式
            // Switches to the fxt tab before showing the line-style dialog, but only while active.
            if(mViewActivityFlag)
            {
                OpenHqggFxt("");
                SetFxtLineStyle();
            }
        }
        else if(TextUtils.equals(msgID,"ggtipspopwinnotify")){//刷新交易标识
            if(mViewActivityFlag && mTdxGgxx != null&& jyBstShow== 1) {
                long time = System.currentTimeMillis();
                Log.e("hqdev","hqdev=====ggtipspopwinnotify      间隔事件="+(time-lastTime));
                // Notices within 3000 ms of the last accepted one are ignored. For example,
                // notices at 0 s and 2 s redraw once, and one at 3.5 s redraws again.
                if(time-lastTime>3*1000){
                    lastTime = time;
                    mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                    if (mFxtAreaViewV3 != null) {
                        Log.e("hqdev","hqdev===clearJyBst==");
                        mFxtAreaViewV3.clearJyBst();
                        mFxtAreaViewV3.refreshJyBst();
                    }
                }
            }
        }else if(TextUtils.equals(msgID,"KEY_ForcedBsFstNotify")){ //刷新交易标识
            if(mViewActivityFlag && mTdxGgxx != null) {
                mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                if (mFxtAreaViewV3 != null) {
                    Log.e("hqdev","hqdev===tdxKEY.KEY_ForcedBsFstNotify==");
                    mFxtAreaViewV3.clearJyBst();
                    mFxtAreaViewV3.refreshJyBst();
                }
            }
        }else if(TextUtils.equals(msgID,"MSSHARECLICK")){
            // The flag makes the next tdxUnActivity skip its teardown.
            msShareClickNotity = true;
        }

    }

    /**
     * Ignored once the view is inactive. Only FXT.DJ is handled: it sends Dj info with TYPE FXT,
     * wrapped in PARAM0, to the fxt area view.
     */
    private void ProcessUserSetMsg(String sDataType)
    {
        if(!mViewActivityFlag) return;//窗口已经退出

        if(TextUtils.isEmpty(sDataType)) return;
        try
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null&&"FXT.DJ".equalsIgnoreCase(sDataType))
            {
                JSONObject mJObject = new JSONObject();
                mJObject.put("TYPE","FXT");
                JSONObject mCallObject = new JSONObject();
                mCallObject.put("PARAM0",mJObject.toString());
                mFxtAreaViewV3.SetDjZqInfo(mCallObject);
            }
        }
        catch (Exception e){}
    }

    /**
     * Shows the fxt line-style dialog. Closing it makes children re-read settings with source FXT,
     * and exceptions are ignored.
     */
    public void SetFxtLineStyle()
    {
        try{
            SetFxtLineStyle mSetFxtLineStyle = new SetFxtLineStyle(mContext, null, false);
            mSetFxtLineStyle.ShowDialog(mContext);
            mSetFxtLineStyle.SetOnDialogCloseListener(new SetFxtLineStyle.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(String type) {
                    CheckUserSet("FXT");
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    //处理是否显示AH/港股通等特殊状态栏
    private void ProcessShowSpecialBar(String jsonData)
    {
        // Handles each special bar type once per instance. The report must match the current code
        // and set code.
        if(mHqggBarMap == null)
        {
            mHqggBarMap = new HashMap<String,Integer>();
        }
        if(mTdxGgxx!=null&&jsonData!=null)
        {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String sType = jsonObject.optString("param1","");

                String sReqCode = jsonObject.optString("ZQCODE","");
                int nReqSetCode = jsonObject.optInt("setcode",-1);
                if( TextUtils.equals(sReqCode,mTdxGgxx.mszZqdm) && nReqSetCode == mTdxGgxx.mSetCode )
                {//set code和market id对上了。
                    if (! TextUtils.isEmpty(sType)) {
                        if ( ! mHqggBarMap.containsKey(sType) )
                        {//防止重复处理
                            mHqggBarMap.put(sType, 1);
                            mSpecialBarHeight =0;

                            // Recounts the five known types from scratch. For example, AHBAR then
                            // QQBAR with bar height 60 gives 60, then 120, and a repeated AHBAR
                            // changes nothing. Unknown types are recorded but add nothing.
                            String []sSpecialBarArray = {"AHBAR","GZBAR","HKQZBAR","QQBAR","DSTXBAR"};
                            for(int i=0;i<5;i++)
                            {
                                if(mHqggBarMap.containsKey(sSpecialBarArray[i]))
                                {
                                    mSpecialBarHeight+=mAhBarHeight;
                                }
                            }
                            ProcessFixTabViewHeight("");
                        }
                    }
                }
            }catch (Exception e)
            {
            }
        }
    }

    /**
     * Rebuilds mTdxGgxx from the string form and takes mstrBeFrom from it, which
     * ProcessFromDpydBar and ProcessFixTabUpdateSel read.
     */
    @Override
    public void SetScrollInfo(String szZqdm)
    {
        super.SetScrollInfo(szZqdm);
        mTdxGgxx = new tdxGgxxUtil(szZqdm);
        mstrBeFrom = mTdxGgxx.mszbFrom;
    }

    //是否需要切换L1L2 true 需要 false 不需要
    @Override
    public boolean IsNeedChangeL1L2()
    {
        // True when the current L2 support differs from the flag the page was built with, meaning
        // the page was built for the other level.
        if(mTdxGgxx==null) return false;
        return (IsSupportL2(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc)!=mbLevel2Flag);
    }

    //设置当前页面事件监听
    public void SetOnCurrentItemViewListener(OnCurrentItemViewListener mOnCurrentItemViewListener)
    {
        this.mOnCurrentItemViewListener=mOnCurrentItemViewListener;
    }

    //设置滚动是否完成监听
    @Override
    public void SetOnViewScrollFlagListener(UIHqScrollView.OnViewScrollFlagListener listenr)
    {
        mOnViewScrollFlagListener = listenr;
    }

    //返回板块列表点击个股的位置
    @Override
    public void SetClickBkggStkInfo(UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener)
    {
        this.mClickBkggInfoListener = mClickBkggInfoListener;
    }

    @Override
    public void SetOnViewScrollFlagListener(UIHqGgView.OnViewScrollFlagListener mOnGGViewScrollFlagListener)
    {
        this.mOnGGViewScrollFlagListener = mOnGGViewScrollFlagListener;
    }

    /**
     * Job 1's tag is GGVIEW_<hashCode>:1. Other job IDs give an empty string.
     */
    @Override
    public String getJobDataStr(int iJobID)
    {
        String sJobStr = "";
        switch(iJobID)
        {
            case 1:
                sJobStr = String.format("GGVIEW_%d:%d", this.hashCode(), iJobID);
                break;
        }
        return sJobStr;
    }

    //是否当前活动窗口
    @Override
    public boolean IsObjActivity() {
        // Reports the base view's activity flag.
        if(this.GetViewActivityFlag()) {
            return true;
        }
        return false;
    }

    @Override
    public void onHqPushDataRec(String sDataTag, int nJobID, Object oPushData) {
        // A tag must split into exactly two parts on ':' and its first part must parse to this
        // object's hashCode before the job ID is checked.
        if(TextUtils.isEmpty(sDataTag)||oPushData==null)
        {
            return;
        }
        String []JobDetail = sDataTag.split(":");
        if(JobDetail.length!=2)
        {
            return;
        }

        int nHashCode = tdxTransfersDataTypeUtil.GetParseInt(JobDetail[0], 0);
        int nReqID = tdxTransfersDataTypeUtil.GetParseInt(JobDetail[1], 0);

        if(nHashCode!=hashCode())
        {
            return;
        }

        switch(nReqID)
        {
            case 1:
                if(oPushData==null||!(oPushData instanceof tdxHqPushUtil.tdxHQPushDataInfo)) return;
                tdxHqPushUtil.tdxHQPushDataInfo mTdxHQPushDataInfo = (tdxHqPushUtil.tdxHQPushDataInfo)oPushData;
                break;
            default:
                break;
        }
    }

    @Override
    protected String GetCientOperaInfoParam()
    {
        // Joins set code, code and name with #, for example 1#X1#name.
        return mTdxGgxx.mSetCode+ "#" +mTdxGgxx.mszZqdm+ "#" +mTdxGgxx.mszZqmc;
    }

    @Override
    public JSONObject getZDInfo()
    {
        // Builds a tdxOpenNativeModule entry that opens HQGG2 at index 0 with this item. FuncUrl
        // is setcode#code, and null is returned without an item.
        if(mTdxGgxx== null) return null;
        try
        {
            JSONArray mJBkData = new JSONArray();
            JSONArray stkInfo = new JSONArray();
            stkInfo.put(mTdxGgxx.mSetCode);
            stkInfo.put(mTdxGgxx.mszZqdm);
            stkInfo.put(mTdxGgxx.mszZqmc);
            mJBkData.put(stkInfo);

            JSONObject mJObject = new JSONObject();
            mJObject.put("FuncType","tdxOpenNativeModule");
            mJObject.put("FuncName",mTdxGgxx.mszZqmc);

            JSONObject mJVObject = new JSONObject();
            mJVObject.put("OpenID","HQGG2");

            JSONObject mJVPObject = new JSONObject();
            mJVPObject.put("Index",0);
            mJVPObject.put("StkInfo",mJBkData);
            mJVObject.put("OpenParam",mJVPObject);

            mJObject.put("FuncParam",mJVObject);
            mJObject.put("FuncUrl",mTdxGgxx.mSetCode+"#"+mTdxGgxx.mszZqdm);
            return mJObject;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to a plain tdxWebView when CreateTdxWebViewV2 returns null. It loads the local
     * login page under the user path and returns the web view.
     */
    private View createZhtView(){
        mZhtTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, mContext, this, nNativeViewPtr,0);
        if(mZhtTdxWebView==null)
        {
            mZhtTdxWebView = new tdxWebView(mHandler, mContext, this, nNativeViewPtr,0);
        }
        String url = "file:///"+ tdxAndroidCore.GetUserPath()+"webApp/app/zhtjydl/callUpLogin.html";
        mZhtTdxWebView.loadUrl(url);
        return mZhtTdxWebView.GetWebView();
    }

    /**
     * Creates the tool bar by reflection, using a constructor that takes a Context and a
     * UIViewBase. Any reflection failure is logged, and whatever mToolBarEx already held is
     * returned.
     */
    private HqBottomTool initHqBottomTool(Context context,UIViewBase base){
        try{
            // The tool class name can come from the OEM hook. Empty results, the two marker
            // strings and names outside com.syvitix fall back to the default HqBottomTool.
            String className = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_HQBOTTOMTOOL","",null,null,null);
            if(TextUtils.isEmpty(className)||TextUtils.equals("#ProcessED#",className)||TextUtils.equals("#NoProcess#",className)||(!className.contains("com.syvitix"))){
                className = "com.syvitix.tdxZdyFrameTool.HqBottomTool";
            }
            Class clazz = Class.forName(className);
            Constructor constructor = clazz.getConstructor(new Class[]{Context.class, UIViewBase.class});
            mToolBarEx = (HqBottomTool)constructor.newInstance(new Object[]{context,base});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return mToolBarEx;
    }

    @Override
    public void onHqRefresh()
    {
        // Repeats the activation's settings sync and delayed layout tasks without re-subscribing
        // or touching the top bar.
        super.onHqRefresh();
        easyMode = isTradeEasyMode(mContext);
        SetTdxHpClickHintFlag();//设置是否屏蔽多空提示
        AutoResetFxLab();
        CheckUserSet("Activity");

        FixZbDifference();
        RefOemFxtZb();

        CheckDjZqInfo();

        FixDrFstDayNum();

        InvalidateByActivity();

        SetHqggZbBarInfoDelayed("");
        ProcessFxtFq();
        ProcessFixTabViewHeightDelayed("");
        ProcessFixTabUpdateSel();

        Log.e("hqdev","hqdev==onHqRefresh=====clearJyBst==");
        // With a trade login, BS data is refreshed and, 1000 ms later, the fxt control's trade
        // marks are cleared and drawn again.
        if(tdxAppFuncs.getInstance().IsJyLogin(-1)){
            tdxProcessHq.getInstance().GetHqggJyData().refreshBsData();
            if(mHandler!=null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                        if (mFxtAreaViewV3 != null) {
                            mFxtAreaViewV3.clearJyBst();
                            mFxtAreaViewV3.refreshJyBst();
                        }
                    }
                }, 1000);
            }
        }

    }

    private void AutoResetFxLab()
    {
    }

    public void HqyDelaySm(int iIsRefreshHqg)
    {

    }

    private void RefOemFxtZb()
    {
    }

    private UIFstAreaViewV3 GetViewBaseFstAreaViewV3()
    {
        return null;
    }

    private void HQDataForceRefresh(){

    }

    @Override
    public int GetRegWebType()
    {
        return 2;
    }

    /**
     * Waits 200 ms, then, if still active, asks the fxt control to check its zb again.
     */
    private void processCloseZbEdit(){
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mViewActivityFlag){
                    return;
                }
                mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                if (mFxtAreaViewV3 != null) {
                    mFxtAreaViewV3.SetCheckZb();
                }

            }
        }, 200);
    }

}
