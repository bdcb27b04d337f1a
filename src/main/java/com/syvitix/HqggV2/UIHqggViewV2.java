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

public class UIHqggViewV2 extends UIViewBase implements
        UIHqScrollView.IHqScrollViewChgInterface, tdxGgBkChgInterface,ITdxHQPushInterface, IRegWebInterface,
        UIHqScrollView.INeedChgL1L2Interface{
    private tdxItemInfo mTdxItemInfoFlutterHqgg;
    private boolean mbUseFlutterHqgg = false;
    public static final int PUSHDATA_GGOTHERSTK = 1;
    private static tdxGgxxUtil g_CurActivityTdxGgxx = null;
    private int mScrollY = 0;
    private FrameLayout mLayoutListViewHqgg;
    private RelativeLayout mShowLayout;
    private String mTapSortXmlType = "";
    private String mszAHDataToWeb = "";
    private V3KcbPhZstPop mKcbPhZstPop = null;
    private boolean mbShowTopView = true;
    private boolean mbShowZsBar = true;// 是否显示指数常用栏
    private int mZsToolNewStyle = 0;	// 0旧版 1,新版
    private int mZsPopHeight = 0;
    private int checkVerResult = 0;
    private UIZsToolAreaV3 mZsToolView = null;
    private boolean mbOemGgViewActivityFlag = false;
    private JSONObject mOemZdyZsBarJsObj = null;
    private JSONObject mInitInfoJsObj = null;
    private int mbLevel2Login = 0;
    private boolean mbLevel2Flag = false;
    private String yhtPhoneNum = "";// 手机号
    private UIHqScrollView.OnViewScrollFlagListener mOnViewScrollFlagListener = null;
    /**
     * 品种类型
     */
    private String breedType = "";
    private static V2HqggMoreByWeb g_PzMoreByWeb;
    private String qjtjFrom = "";
    private tdxBreedLabelUtil.tdxBreedLabelCfg mBreedLabelCfg = null; // 品种标签配置
    private UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener = null;// 指数板块个股点击接口
    private String mSettedItemKey = ""; // 指定的根配置项ID
    private boolean mbCtrlShowOutline = false; // 控制面板显示外框
    private boolean mbIsInited = false;	// 是否已经 initview
    @SuppressWarnings("unused")
	private boolean mIsHqFxtFtZbZdYs = false; // 分析图副图指标自动延展标志
    private int mSpecialBarHeight = 0;
    private HqggSubView mFxtQjtjPop;
    private boolean mJyBstFromOtherWeb = false;
    private V3HisFstCtrl mHistoryZst;
    private RelativeLayout.LayoutParams mLP_TopCross;
    private RelativeLayout.LayoutParams mLP_HisZstBar;
    private RelativeLayout.LayoutParams mLP_ZsBar;
    public static final String KEY_SETTDITEMKEY = "SETTRDITEMKEY";
    private boolean mbSdjyShowFlag = false;
    private FrameLayout.LayoutParams mLP_FxtQjtjBar;
    private boolean mbOpenTapFromDpydBar = false;
    private LinearLayout mFixBottomBar; // 固定底部栏
    private OnCurrentItemViewListener mOnCurrentItemViewListener;
    private boolean mbQjtjBottomMode = false;
    private boolean easyMode = false;
    private UIHqGgView.OnViewScrollFlagListener mOnGGViewScrollFlagListener;
    private HqBottomTool mToolBarEx;
    private HashMap<String, Integer> mHqggBarMap;
    private V2ShowCrossData mShowCrossData;
    private boolean showCurGG;
    private int mAhBarHeight = 0;

    public static interface OnCurrentItemViewListener {
        void OnCurrentItemView(int position, String tabTag);
    }

    private String mSeledTabTitle = "";
    private String curFixTab = "";
    private long lastTime = 0;

    private tdxZdyListViewV2 mTdxZdyListView;
    public static final int FIRSTREQ4650_FXT = 2; // 分析图
    public static final int FIRSTREQ4650_ZST = 0; //分时图
    public static final int FIRSTREQ4650_DRFST = 1; //当日分时图
    private boolean msShareClickNotity = false;
    private int mBsQueryFlag = 0; // 为1时加载BS数据
    private View mContView;
    private tdxWebView mZhtTdxWebView;
    private String mSecAction = "";

    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mGgOtherStkInfoList;//其他订阅股票信息
    private tdxGgxxUtil mTdxGgxx;

    private tdxItemInfo GetClickTdxItemInfoFixTab(int position) {
        return tdxProcessHqgg.GetClickTdxItemInfoFixTab(position);
    }

    private void SetClickTdxItemInfoFixTab(int currentPosition, tdxItemInfo tdxItemInfo) {
        tdxProcessHqgg.SetClickTdxItemInfoFixTab(currentPosition, tdxItemInfo);
    }

    public UIHqggViewV2(Context context) {
        super(context);
        tdxStaticHqFuns.SetHideStatusBar(false);
        RegisterMsgListener();
        LoadTdxCfgParam();
        mNativeClass = "CUIHqGgView";
        mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQGG");
        // Created once and shared by all instances, so code that reads it before any stock has
        // been set still gets an object instead of null.
        if ( g_CurActivityTdxGgxx == null )
        {
            g_CurActivityTdxGgxx = new tdxGgxxUtil(); // 给一个默认的，防止未设置时为空
        }
        mbTopViewFlag = true;
        mTdxGgxx = new tdxGgxxUtil();
        mGgOtherStkInfoList = new ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo>();
        mBsQueryFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("BSQUERYFLAG", 0);
        // BS data is preloaded only when BSQUERYFLAG is exactly 1; any other value skips it.
        if (mBsQueryFlag == 1) {
            tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByHqgg();
        }
    }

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

        // The result is compared with 1 later to decide whether a fixed tab click may change the
        // scroll view's touch handling.
        checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,
                "OEMKEY_XC_VERSION", null, null);

        mAhBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGAH", "Height"));
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;
        // Called before mBreedLabelCfg is read below to pick the root item, so this order must
        // stay.
        breedType = InitBreedLabelCfg();

        RelativeLayout.LayoutParams layoutParams;

        MsgServiceManager msg = tdxAppFuncs.getInstance().
                GetMsgServiceManager();
        // The phone number stays empty unless both the message service and its account info exist.
        if (msg != null) {
            if (msg.GetYhtZhInfo() != null) {
                yhtPhoneNum = msg.GetYhtZhInfo().mszYhtPhone;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("domain", mTdxGgxx.mSetCode);
        bundle.putString("zqdm", mTdxGgxx.mszZqdm);
        bundle.putBoolean("L2GGMODE", mbLevel2Flag);
        bundle.putBoolean("FirstOpenQjtj", SingleInstanceFunc.g_FirstOpenQjtj);
        String szSet = tdxStaticHqFuns.GetJsZqInfoStr(mTdxGgxx.mszZqdm,
                mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc);
        bundle.putString("zqinfo", szSet);
        // ShowCurGG is only added when set; receivers see it missing rather than false otherwise.
        if (showCurGG) {
            bundle.putBoolean("ShowCurGG", true);
        }

        // Restores the remembered tab for fixed tab positions 0 and 1 only. Empty positions are
        // left out so the list view uses its default there.
        HashMap<Integer, tdxItemInfo> hashMap = new HashMap<Integer, tdxItemInfo>();
        tdxItemInfo fixTabItem1 = GetClickTdxItemInfoFixTab(0);
        tdxItemInfo fixTabItem2 = GetClickTdxItemInfoFixTab(1);
        if (fixTabItem1 != null) {
            hashMap.put(0, fixTabItem1);
        }
        if (fixTabItem2 != null) {
            hashMap.put(1, fixTabItem2);
        }

        GetAHInfo();

        mTdxZdyListView = new tdxZdyListViewV2(mContext, mAppCoreInterface, this);
        mTdxZdyListView.SetGgMode();
        mTdxZdyListView.SetTdxZdyListViewScrollListener(new tdxZdyListViewV2.tdxZdyListViewScrollListener() {
            @Override
            public void onScrollStoped() {
            }

            @Override
            public void OnScrollListener(int scrollY) {
                // Cross data margins are moved before the top bar so both follow the same scroll
                // offset. The parent is notified on every scroll change.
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
                // Touch handling is only changed when the version check returned 1. Then it is
                // enabled only when TouchEnable is exactly "1".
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
                ColosShowCrossDate();
                // Interval statistics stay open only when they were opened from TRADE. Any other
                // source closes them on a tab switch.
                if (!qjtjFrom.equals("TRADE")) {
                    closeFxtZwpcm();
                    setFstShowQjtjFlag(false);
                    OnParentNotifyToQjtj(false, "");
                }

                // Stores the clicked item per position so the next InitView can restore it.
                SetClickTdxItemInfoFixTab(currentPosition, TdxItemInfo);
                OnParentNotifyFixTabClick(currentPosition, TdxItemInfo);

                ProcessGuideShow(TdxItemInfo.mstrRunTag);

                if (TdxItemInfo.IsHqggItem()) {
                    tdxXwtjUtil.getInstance().AddGGClick2Info(TdxItemInfo.mstrTitle, mTdxGgxx.mSetCode,
                            mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc);
                }

                // 仅分时类标签允许下拉刷新
                if (TdxItemInfo != null && !TextUtils.isEmpty(TdxItemInfo.mstrRunTag)) {
                    // Pull-down refresh is on only for GGFST and GGDRFST. An item with an empty
                    // run tag leaves the current mode unchanged.
                    if(TdxItemInfo.mstrRunTag.equals("GGFST") || TdxItemInfo.mstrRunTag.equals("GGDRFST")) {
                        mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }

            @Override
            public void onEntryClick(View arg0, tdxItemInfo tdxItemInfo, tdxItemInfo clickInfo, String type) {
                ProcessQuickSetting(arg0, tdxItemInfo, clickInfo, type);
            }
        });

        mTdxZdyListView.SetTdxSubFixTabChangedListener(new tdxZdyListViewV2.tdxSubFixTabChangedListener() {
            @Override
            public void onSubFixTabChanged(tdxZdyFixTabViewV2 fixTabView, boolean newCreated) {
                ProcessFixTabViewHeight("");
            }
        });

        mTdxZdyListView.SetPullDownToRefreshListener(new tdxZdyListViewV2.tdxPullDownToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                onHqRefresh();
            }
        });
        tdxItemInfo ggRootTdxItemInfo = mBreedLabelCfg.mGgV2RootItem;
        // A key set beforehand replaces the default root item from the breed label config.
        if (!TextUtils.isEmpty(mSettedItemKey)) {
            ggRootTdxItemInfo = mBreedLabelCfg.FindTdxItemByID(mSettedItemKey);
        }
        // Order matters: the tab sort type is loaded, then the root's children are sorted, then
        // the second level.
        mTapSortXmlType = HqTabSortXml.getInstance().LoadOnce(
                mTdxGgxx.mszZqdm, ggRootTdxItemInfo, breedType);
        HqTabSortXml.getInstance().SortV2RootItem(ggRootTdxItemInfo, mTapSortXmlType,
                mBreedLabelCfg);
        HqggSortXml.getInstance().sortSecondItem(ggRootTdxItemInfo);
        // 查找Flutter个股页配置项
        if ((ggRootTdxItemInfo.mChildList != null) && (ggRootTdxItemInfo.mChildList.size() > 0)) {
            // The first FLUTTER_HQGG child wins. The flag is only ever set to true here, never
            // cleared.
            for (int i = 0; i < ggRootTdxItemInfo.mChildList.size(); i++) {
                if (TextUtils.equals(ggRootTdxItemInfo.mChildList.get(i).mstrRunTag, "FLUTTER_HQGG")) {
                    mbUseFlutterHqgg = true;
                    mTdxItemInfoFlutterHqgg = ggRootTdxItemInfo.mChildList.get(i);
                    break;
                }
            }
        }
        // Saved fixed tabs must be handed over before initViewByTdxItemInfo builds the tabs.
        mTdxZdyListView.SetInitFixTabTdxItemInfoList(hashMap);
        mTdxZdyListView.initViewByTdxItemInfo(ggRootTdxItemInfo, bundle, null);

        mTdxZdyListView
                .SetViewBackColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        // Outline mode sets the outline colour as well and adds 5 scaled units of padding on the
        // left and right.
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
        // Keeps the list view's own layout even if AddGGTool wraps showView below.
        mLayoutListViewHqgg = (FrameLayout) showView;

        if (ggRootTdxItemInfo != null) {
            if (TextUtils.equals(ggRootTdxItemInfo.getRunParamValue("HQGGTool"), "1")) {
                showView = AddGGTool(showView);
            }
        }

        mShowLayout = new RelativeLayout(mContext);
        mShowLayout.addView(showView);
        mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEZHTINFO",0) == 1){
            // Only set codes 0 and 1 get this view. mContView keeps the normal view, while the web
            // page may replace it in the layout.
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

        // Tags let other code get this object and its scroll view from the returned layout.
        mShowLayout.setTag(R.id.tag_hqggviewbase, this);
        ProcessGuideShow("FST");
        SetNativeStkInfo();
        mbIsInited = true;
        mShowLayout.setTag(R.id.tagggscrollview, mTdxZdyListView.mTheScollView);
        return mShowLayout;
    }

    public boolean isTradeEasyMode(Context context) {
        // Easy trade mode needs three things: the BothWayTradeMode setting turned on, a flag of
        // exactly 1, and a stock that supports trading.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0) == 0)
            return false;
        int flag = ZdyToolUtil.getBothWayTradeFlag(context);
        boolean flag1 = tdxProcessHq.getInstance().GetHqggSupJyFlag(mTdxGgxx.mszZqmc,
                mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);
        return (flag == 1) && flag1;

    }

    public tdxZdyListViewV2 getTdxZdyListView() {
        return mTdxZdyListView;
    }

    public HqBottomTool getToolBarEx() {
        return mToolBarEx;
    }

    private void ProcessQuickSetting(View v, tdxItemInfo tdxItemInfo, tdxItemInfo clickInfo, String netID) {
        // A non-empty result other than "#NoProcess#" means the proxy has already handled the
        // click, so nothing else happens here.
        String str = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,
                "PROQUICKSSETING_CLICK", null, null, null, null);
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("#NoProcess#", str)) {
            return;
        }

        if (tdxItemInfo == null || clickInfo == null) {
            return;
        }

        String PopName = tdxItemInfo.getRunParamValue("PopID");// 从配置中读PopID
        String itemId = clickInfo.mstrRunTag;

        // GGQQ_SYT has no quick settings; the user only gets a toast.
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
            // With no PopID in the config, the ABGG popup is used.
            PopName = "ABGG";
        }

        // Every tag other than the two intraday ones is treated as the analysis chart, GGFXT. For
        // example, GGQQ becomes GGFXT.
        if (!TextUtils.equals("GGFST", itemId) && !TextUtils.equals("GGDRFST", itemId)) {
            itemId = "GGFXT";
        }

        if (TextUtils.isEmpty(PopName) || TextUtils.isEmpty(itemId)) {
            return;
        }
        // Final so the change listener below can pass it on.
        final HqggQuickSetting quickSetting = new HqggQuickSetting(mContext, PopName, itemId);
        quickSetting.setOnConfigChangeListener(new HqggQuickSetting.OnConfigChangeListener() {

            @Override
            public void onConfigChange(JSONObject jsonObj) {
                // A null result is ignored. Missing keys come back as "" for strings and 0 for
                // value.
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

}
