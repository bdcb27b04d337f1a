/*
 * Builds and drives a stock list screen: a vertical layout with an optional tips bar, a scrolling
 * notice strip, and a relative layout that stacks the mobileZxgV4 list above a JyccBar and a
 * UIHqZljkBarV3 bar. The constructor creates the notice objects and requests notice text. InitView
 * registers subscription topics, prepares the index entries from shared preferences or
 * tdxHqZoneInfo defaults, builds mZsZxg and the layout, then posts JAMSG_LOADZXGINFO. The answers
 * come back through onNotify, and group changes from the dialog, OEM callbacks and subscriptions
 * all go through ProcessGroupClick. tdxActivity and tdxUnActivity add and drop index push
 * subscriptions, and onHqPushDataRec routes each push by list position into mZsZxg.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.MarqueeTextView;
import com.syvitix.View.UIZhtTsBarView;
import com.syvitix.ViewV3.UIHqZljkBarV3;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxToast;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.zxgListView.OnZxgFzListener;
import com.syvitix.zxgListView.tdxMobileZsZxgListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * Index push data reaches this view through ITdxHQPushInterface: getJobDataStr tags each
 * subscription with this object's hash and a push type, and onHqPushDataRec accepts only data
 * whose tag carries that same hash.
 */
public class UIXcHqZxgView extends UIViewBase implements IRegWebInterface, ITdxHQPushInterface {
    @Override
    public int GetRegWebType() {
        // Fixed type value reported to IRegWebInterface callers; nothing else in this class reads
        // it.
        return 2;
    }

    /**
     * Static, so it is shared by every instance; each constructor overwrites it through
     * LoadXtFontAndEdgeSet, and 76.0f only lasts until the first constructor runs. InitView scales
     * it by the vertical rate, e.g. 76 at a rate of 1.5 gives a cell height of 114 px.
     */
    private static float mEdge_ZxgRowHeight = 76.0f;

    /**
     * Push type tags that become the second half of the "hash:type" job string; onHqPushDataRec
     * only acts on PUSHDATA_ZS, while PUSHDATA_ZXG only gets a job string in getJobDataStr.
     */
    public static final int PUSHDATA_ZS = 1;
    public static final int PUSHDATA_ZXG = 2;

    /**
     * Created in InitView; tdxActivity, tdxUnActivity, ExitView, the sync time listener and
     * several onNotify cases use it without a null check, so they depend on InitView having run
     * first.
     */
    private mobileZxgV4 mZsZxg;
    /**
     * Group ID that ProcessGroupClick sends to mGetCCStkInfoListener instead of posting
     * JAMSG_SETGROUPNAME.
     */
    private static final String KEY_ZXGGROUP_WDCC = "ZXG_WDCC";
    /**
     * Message codes passed to OnViewNotify; the ones this class handles itself in onNotify are
     * JAMSG_REFRESHDATA, JAMSG_SETZXGINFO, JAMSG_SETZXGINFO_SX, JAMSG_ANSZXGDATA, JAMSG_SETZSINFO,
     * JAMSG_SETZXGCOLINFO and JAMSG_SETXGXXDATA, so their numeric values must not clash with the
     * other case labels there.
     */
    private static final int JAMSG_LOADZXGINFO = 1;
    private static final int JAMSG_SETZXGINFO = 2;
    private static final int JAMSG_REQZXGDATA = 3;
    private static final int JAMSG_ANSZXGDATA = 4;
    private static final int JAMSG_SETZSINFO = 5;
    private static final int JAMSG_DELETZXG = 6;
    private static final int JAMSG_REFRESHDATA = 7;
    private static final int JAMSG_SETZXGINFO_SX = 8;
    private static final int JAMSG_SETXGXXDATA = 9;
    private static final int JAMSG_SETZSSTKINFO = 10;
    private static final int JAMSG_UPDATEZXGDATA = 11;
    private static final int JAMSG_SETGROUPNAME = 12;
    private static final int JAMSG_SETV2MODE = 13;
    private static final int JAMSG_SETZXGCOLINFO = 14;
    /**
     * Created in InitView; holds the ZXGZSINFO index list and the ZXGHOLIDAYNOTICE date that keeps
     * the notice strip hidden for the rest of the day.
     */
    private tdxSharedReferences mSharedPref;
    /**
     * Replaced as a whole on each JAMSG_SETZXGINFO or JAMSG_SETZXGINFO_SX; processZxg reads it as
     * an array of arrays whose element 0 is a market code.
     */
    private JSONArray mZxgJsonArray; // 当前分组个股列表数据

    /**
     * Called by ProcessGroupClick when the selected group ID equals KEY_ZXGGROUP_WDCC; the call is
     * skipped while this is null.
     */
    private tdxGetCCStkInfoListener mGetCCStkInfoListener;

    /**
     * Position matters: entry i is the slot that JAMSG_SETZSSTKINFO fills with index i and that
     * onHqPushDataRec updates with SetZsInfoByNo(i, ...), so building the list and sending the
     * slot messages must keep the same order.
     */
    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mZsStkInfoList;

    private tdxHqZoneInfoUtil mHqZoneInfoUtil;

    /**
     * Taken from the static map under "zxg_zs_zst" or built in InitView; passed to mobileZxgV4 and
     * read by SetZsStkInfo when no preference is stored.
     */
    private tdxHqZoneInfoUtil.tdxHqZoneInfo mHqZoneInfo;

    /**
     * Bar height in pixels set in InitView: the configured height scaled by GetValueByVRate, or 50
     * scaled when the configured value is below 1.
     */
    private int mJkjlHeihht;

    /**
     * Created on the first group click and dropped in ExitView and UpdateContext, so the next
     * click builds a new dialog with the current context.
     */
    private V2ZxgFzDialog mZxgFzDialog;

    // 为1时隐藏底部栏
    private int mZxgHideJkjlFlag = 0;


    /**
     * Bottom bar of viewLayout; InitView hides it when mZxgHideJkjlFlag is 1 but keeps it in the
     * layout, so the JyccBar rule that places it above this bar still resolves.
     */
    private UIHqZljkBarV3 mUiHqZljkBarV3;
    private PopupWindow popupWindow = null;
    /**
     * Root view returned by InitView; children are added in order tips bar, notice strip, then
     * viewLayout, which sets their top-to-bottom order.
     */
    private LinearLayout mLayout = null;
    /**
     * Set when the current group changes while the view is inactive; tdxActivity clears it and
     * reloads. While it is true, ProcessGroupClick returns at once, so group switches are ignored
     * until that reload.
     */
    private boolean mbNeedRelaodZxgInfo = false;

    /**
     * Stays true until the notice strip is made visible; while true, every JAMSG_REFRESHDATA sends
     * a new notice request.
     */
    private boolean requestFlag = true;
    /**
     * Debounce flag for onSendOper: the first sync or tip message posts one delayed update and
     * sets it, and later messages inside the 500 ms window are dropped until the runnable clears
     * it.
     */
    private boolean updateStkInfoFlag = false;

    /**
     * Only created when the HIDEZHTINFO config value is 1; after each list load its view is shown
     * or hidden by mZsZxg.checkHasZhtStk().
     */
    private UIZhtTsBarView uiZhtTsBarView = null;
    private String mLastZxgInfo = null;
    /**
     * Registered at the end of InitView, after mZsZxg exists, and removed in ExitView.
     */
    RootView.tdxSyncTimeChangedListener mSyncTimeChangedListener;

    /**
     * Sets the base-class fields, then creates the notice lists, builder and views that
     * requestSysInfo's callback and initTextSwitch write into; requestSysInfo is called last so
     * those objects already exist when its answer arrives.
     */
    public UIXcHqZxgView(Context context){
        super(context);
        LoadXtFontAndEdgeSet();
        mNativeClass = "CUIZsHqZxgView";
        mPhoneTobBarTxt = "我的自选";
        mPhoneTopbarType = 2;

        // The item info is only looked up when the V3 frame is in use; otherwise mTdxBaseItemInfo
        // keeps whatever the base class left there.
        if(tdxFrameCfgV3.getInstance() != null
                && tdxAppFuncs.getInstance().IsUseFrameV3()){
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQZXG");
        }

        mbUseZdyTitle = true;


        mSyncTimeChangedListener = new RootView.tdxSyncTimeChangedListener() {

            @Override
            public void onSyncTimeChanged() {
                // Depends on InitView having created mZsZxg, which holds because the listener is
                // registered only at the end of InitView.
                mZsZxg.ReFreshSyncTime();
            }
        };
        // A value of 1 hides the UIHqZljkBarV3 view in InitView; any other value, including the
        // default 0, leaves it visible.
        mZxgHideJkjlFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGHIDEJKJL", 0);
        tipTitle = new ArrayList<>();
        tipContent = new ArrayList<>();
        tips = new StringBuilder();
        marqueeLayout = new RelativeLayout(mContext);
        textSwitcher = new TextSwitcher(mContext);
        requestSysInfo();
    }

    /**
     * Writes the static row height, so the value read by the most recently constructed instance
     * applies to all instances.
     */
    protected void LoadXtFontAndEdgeSet() {
        mEdge_ZxgRowHeight = tdxSizeSetV2.getInstance().GetZXGridEdge("Height");
    }

    /**
     * Set in InitView; processJyccFz returns at once while it is still null.
     */
    private View mJyccBar;

    /**
     * Order matters here: topics are registered, index entries set, mZsZxg created and configured,
     * the tips bar and notice strip added above viewLayout, then the list load is posted, the sync
     * listener registered and the JyccBar state applied.
     */
    @Override
    public View InitView(Handler handle, Context context) {
        super.InitView(handle, context);
        // Thirteen topics, delivered through onSendOper; UnRegisterMsgListener removes the same
        // thirteen names, so a topic added here must also be removed there.
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxSetZxgFz", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "JYLoginStat", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "CCSTKINFO", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxOpenZxgFzEdit", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxCurZxgFzChanged", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxZxgZsEdited", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxResetHqJtjbState", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxSetJyccZhInfo", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxResetZxgUpDownShadowState", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "ZxgTipUpdate", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "syncFileSuccess", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxZxgStateChanged", "");
        mAppCoreInterface.RegisterSubscribeObj(this, "tdxL2LoginStat", "");
        mHandler = handle;

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mLayout);
        mSharedPref = new tdxSharedReferences(mContext);
        boolean isFirstRun = tdxAppFuncs.getInstance().GetTdxAndroidCore().IsFisrtRun();

        // On first run the stored index list is cleared, so SetZsStkInfo falls back to the zone
        // info entries.
        if (isFirstRun) {
            mSharedPref.putValue("ZXGZSINFO", "");
        }
        mHqZoneInfoUtil = new tdxHqZoneInfoUtil();

        mHqZoneInfo =
                tdxHqZoneInfoUtil.mMapHqZontInfo.get("zxg_zs_zst");
        // Fills in defaults only for what is missing: a null zone info gets a new object, an empty
        // stock list gets three index entries, and an empty column list gets four columns. For
        // example, a configured zone with no stocks but two columns ends up with the three default
        // stocks and keeps its two columns.
        if (mHqZoneInfo == null||(mHqZoneInfo != null && mHqZoneInfo.mStkInfoList.size()==0)) {
            // 无配置时使用默认指数及显示列
            if (mHqZoneInfo == null) {
                mHqZoneInfo = mHqZoneInfoUtil.CreateTdxHqZoneInfo();
            }
            if(mHqZoneInfo.mStkInfoList.size()==0) {
                mHqZoneInfo.mStkInfoList.add(mHqZoneInfoUtil.CreateHqZoneStkInfo(1, "999999", "上证"));
                mHqZoneInfo.mStkInfoList.add(mHqZoneInfoUtil.CreateHqZoneStkInfo(0, "399001", "深圳"));
                mHqZoneInfo.mStkInfoList.add(mHqZoneInfoUtil.CreateHqZoneStkInfo(0, "399006", "创业"));

            }
            if(mHqZoneInfo.mShowContList.size()==0){
                mHqZoneInfo.mShowContList.add(mHqZoneInfoUtil.CreateHqZoneShowCont("证券名称", "10",
                        "1"));
                mHqZoneInfo.mShowContList.add(mHqZoneInfoUtil.CreateHqZoneShowCont("现价", "3", "6"));
                mHqZoneInfo.mShowContList.add(mHqZoneInfoUtil.CreateHqZoneShowCont("日涨跌", "7", "12"));
                mHqZoneInfo.mShowContList.add(mHqZoneInfoUtil.CreateHqZoneShowCont("涨幅", "10", "14"));
            }
        }

        // Runs before mZsZxg is created; it posts JAMSG_SETZSSTKINFO for each entry and fills
        // mZsStkInfoList for push subscription.
        SetZsStkInfo();

        mZsZxg = new mobileZxgV4(context, mHqZoneInfo, nNativeViewPtr, mHandler, this);
        mUiHqZljkBarV3 = new UIHqZljkBarV3(mContext);
        mUiHqZljkBarV3.InitControl(1, nNativeViewPtr, mHandler, mContext, this);


        if (mZxgHideJkjlFlag == 1) {
            mUiHqZljkBarV3.GetAddView().setVisibility(android.view.View.GONE);
        }


        // A configured height below 1, such as 0 when unset, selects the 50-unit fallback.
        int jkjlHigh = (int) tdxSizeSetV2.getInstance().GetHQJKJLBAREdge("Height");

        if (jkjlHigh < 1) {
            mJkjlHeihht = tdxAppFuncs.getInstance().GetValueByVRate(50.0f);
        } else {
            mJkjlHeihht = tdxAppFuncs.getInstance().GetValueByVRate(jkjlHigh);
        }


        // Layout for the list view: it fills the parent and later gets rules that pin it to the
        // top and above the JyccBar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int defaultFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGXCFZDEFAULT", 0);
        // On first run with the config flag set to 1, two default entries are added, each only if
        // IsInZxg reports it absent, followed by a single change notification for both.
        if (isFirstRun && defaultFlag == 1) {
            String szCode = "399001";
            int setCode = 0;
            if (tdxAppFuncs.getInstance().IsInZxg(szCode, setCode) == false) {
                tdxAppFuncs.getInstance().AddZxg(szCode, setCode);
            }
            szCode = "600208";
            setCode = 1;
            if (tdxAppFuncs.getInstance().IsInZxg(szCode, setCode) == false) {
                tdxAppFuncs.getInstance().AddZxg(szCode, setCode);
            }
            tdxAppFuncs.getInstance().ZxgStatChangeNotify();
        }

        // OEM事件转发
        mZsZxg.SetOemListener(mOemListener);

        mZsZxg.SetZsZxgPullToRefreshListener(new mobileZxgV4.tdxZsZxgPullToRefreshListener() {

            @Override
            public void onPullToRefresh() {
                onHqRefresh();
            }
        });

        // Button width is 76 scaled by the horizontal rate, e.g. a rate of 1.5 gives 114 px.
        mZsZxg.SetBtnWidth((int) (tdxAppFuncs.getInstance().GetHRate() * 76));
        mZsZxg.SetCellHeight((int) (mEdge_ZxgRowHeight * tdxAppFuncs.getInstance().GetVRate()));
        mZsZxg.SetOnZxgFzListener(new OnZxgFzListener() {

            @Override
            public void OnZxgFzClick(int type) {
                // 分组点击 ，显示分组选择弹框
                recordZxg();

                if (mZxgFzDialog == null) {
                    mZxgFzDialog = new V2ZxgFzDialog(mContext, mHandler, UIXcHqZxgView.this);
                    mZxgFzDialog.SetOnXzZbClickListener(new V2ZxgFzDialog.OnXzFzClickListener() {

                        @Override
                        public void OnXzFzClick(boolean bEdit, String strShowName, String strGroupID) {
                            ProcessGroupClick(bEdit, strShowName, strGroupID);
                        }


                    });
                }
                // Places the dialog by screen position: the top is the list's screen Y minus the
                // status bar plus the list height, and the bottom padding is the screen's long
                // side minus the list's Y. With list Y 300, status bar 60, list height 1500 and
                // long side 2000, this gives 1740 and 1700.
                View lv = mZsZxg.GetListView();
                int[] lvPos = new int[2];
                lv.getLocationOnScreen(lvPos);
                View fzLayout = mZsZxg.GetShowView();
                fzLayout.getHeight();
                int[] fzLayoutPos = new int[2];
                mZsZxg.GetShowView().getLocationOnScreen(fzLayoutPos);
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
                int wh = tdxAppFuncs.getInstance().GetLongSide();
                int bottomPadding = wh - lvPos[1];
                mZxgFzDialog.SetDialogPos(lvPos[1] - statusBarHeight + lv.getHeight(), bottomPadding);
                mZxgFzDialog.ShowDialog(type);
            }
        });

        mZsZxg.SetTdxMobileZsZxgListener(new tdxMobileZsZxgListener() {

            @Override
            public void OnDeleteZxg(int index, String szStkCode) {
                // The row index and stock code are packed into a tdxParam as entries 0 and 1 and
                // handled through JAMSG_DELETZXG.
                tdxParam inParam = new tdxParam();
                inParam.setTdxParam(0, 0, "" + index);
                inParam.setTdxParam(1, 3, szStkCode);
                OnViewNotify(JAMSG_DELETZXG, inParam);
            }


            @Override
            public void OnClickMore(int nSetCode, String szStkCode, String stkName) {
                // Builds a "ZXGCLICKMORE" message with set code, code and name in that order; it
                // is dropped when no OEM listener is set.
                tdxCallBackMsg msgObj = new tdxCallBackMsg("ZXGCLICKMORE");
                msgObj.SetParam(nSetCode);
                msgObj.SetParam(szStkCode);
                msgObj.SetParam(stkName);
                if (mOemListener != null) {
                    mOemListener.onOemNotify(msgObj.GetMsgObj());
                }
            }

            @Override
            public void onClickNotify(JSONObject jsonObj) {
                // 通用OEM事件转发
                if (mOemListener != null) {
                    mOemListener.onOemNotify(jsonObj);
                }
            }

            @Override
            public void onClickAddZxg() {
                if (mOemListener != null) {
                    // Asks the OEM layer to open stock search with the "FindFzStk" parameter;
                    // nothing happens without an OEM listener.
                    tdxCallBackMsg tdxCallBackMsg = new tdxCallBackMsg("ZXGVIEWADDZXG");
                    tdxCallBackMsg.SetParam("FindFzStk");
                    mOemListener.onOemNotify(tdxCallBackMsg.GetMsgObj());
                }
            }
        });

        mZsZxg.SetZxgChangedListener(new mobileZxgV4.onZxgChangedListener() {
            @Override
            public void onZxgChanged() {
                // A list change saves the new order through recordZxg, which only sends something
                // when mZsZxg reports a reorder.
                recordZxg();
            }
        });
        // The mode message is posted before CreateZxgView builds the list view.
        OnViewNotify(JAMSG_SETV2MODE, null);
        mZsZxg.CreateZxgView();
        int bHideTsBarView = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEZHTINFO", 0);
        // The tips bar is added to mLayout before the notice strip and viewLayout, so it sits at
        // the top.
        if(bHideTsBarView == 1){
            uiZhtTsBarView = new UIZhtTsBarView(context);
            uiZhtTsBarView.setZxgObj(mZsZxg);
            View viewTsBar = uiZhtTsBarView.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayout.addView(viewTsBar,param);
            uiZhtTsBarView.SetOwnerViewBase(UIXcHqZxgView.this);
        }
        
        RelativeLayout viewLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View viewJyccBar = TdxJyccBarUtil.getInstance().createJyccBar(mContext);
        // IDs are generated because the RelativeLayout rules below refer to these views by ID.
        viewJyccBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams jyBarParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(40.0f));
        RelativeLayout.LayoutParams jyBarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TdxJyccBarUtil.getInstance().getBarHeight());
        viewJyccBar.setLayoutParams(jyBarParam);

        mJyccBar = viewJyccBar;

        mZsZxg.GetShowView().setId(View.generateViewId());
        mUiHqZljkBarV3.GetAddView().setId(View.generateViewId());
        // The bottom bar is anchored to the parent's bottom, the JyccBar sits above it, and the
        // list spans from the top down to the JyccBar, so the list gets the remaining height.
        viewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        jyBarParam.addRule(RelativeLayout.ABOVE, mUiHqZljkBarV3.GetAddView().getId());
        params.addRule(RelativeLayout.ABOVE, viewJyccBar.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // initTextSwitch appends the notice strip to mLayout here, between the tips bar and
        // viewLayout.
        initTextSwitch();
        viewLayout.addView(mZsZxg.GetShowView(),params);
        viewLayout.addView(viewJyccBar,jyBarParam);
        viewLayout.addView(mUiHqZljkBarV3.GetAddView(),viewParam);


        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLayout.addView(viewLayout,param);

        tdxParam inParam = new tdxParam();
        // Initial list load with parameter "1"; the answer comes back as JAMSG_SETZXGINFO, which
        // also requests quote data.
        inParam.setTdxParam(0, 0, "1");
        OnViewNotify(JAMSG_LOADZXGINFO, inParam);

        tdxAppFuncs.getInstance().GetRootView().RegistSyncTimeChangedListener(mSyncTimeChangedListener);
        // Runs after mJyccBar is set, since processJyccFz returns early while it is null.
        processJyccFz();

        return mLayout;
    }
    /**
     * Sends a protobuf system-info request on "HQSession" and fills the notice strip from the
     * answer. Titles are joined with two spaces, e.g. titles A and B give "A  B  ". With a single
     * entry the text becomes the title when the content is an http URL, otherwise the content. The
     * strip is made visible unless ZXGHOLIDAYNOTICE holds today's yyyyMMdd date, which the close
     * button writes. Empty answers leave the previous text, and parse errors are only printed.
     */
    private synchronized void requestSysInfo(){
        ProtocolMp.pb_sysinfo_req.Builder builder = ProtocolMp.pb_sysinfo_req.newBuilder();
        builder.setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(0).setCharSet("GBK").build());
        builder.setShowType(1);
        ProtocolMp.pb_sysinfo_req sysinfoReq = builder.build();
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBSYSINFO", sysinfoReq, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object caller, byte[] data) {
                ProtocolMp.pb_sysinfo_ans ans = null;
                try {
                    ans = ProtocolMp.pb_sysinfo_ans.parseFrom(data);
                    if (ans == null) return;
                    List<ProtocolMp.pb_sysinfo_ans.OneSysinfo> infoList = ans.getListList();
                    if (infoList == null || infoList.size() == 0) return;
                    if (tipTitle == null)
                        tipTitle = new ArrayList<>();
                    if (tipContent == null)
                        tipContent = new ArrayList<>();
                    // Both lists are cleared and refilled in the same loop, so index i of tipTitle
                    // and tipContent always refer to the same answer entry.
                    tipTitle.clear();
                    tipContent.clear();
                    for (int i = 0; i < infoList.size(); i++) {

                        tipTitle.add(i,infoList.get(i).getTitle());
                        tipContent.add(i,infoList.get(i).getContent());
                    }
                    tips.delete(0,tips.length());
                    for (String groupName : tipTitle) {
                        tips.append(groupName).append("  ");
                    }
                    if (tipContent.size() == 1 && ToolUtil.isHttpUrl(tipContent.get(0))){
                        tips.delete(0,tips.length());
                        tips.append(tipTitle.get(0));
                    } else if(tipContent.size() == 1&&tipTitle.size() == tipContent.size()){
                        tips.delete(0,tips.length());
                        tips.append(tipContent.get(0));
                    }

                    if (textSwitcher != null && tips!= null && tips.length() != 0) {
                        String dateStr = mSharedPref.getStringValue("ZXGHOLIDAYNOTICE");
                        Date nowDate = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                        textSwitcher.setText(tips);

                        if(marqueeLayout != null){
                            // Once the strip is shown, requestFlag turns false and
                            // JAMSG_REFRESHDATA stops asking for notices; while the user has
                            // closed it today, requests keep going out on each refresh.
                            if(!simpleDateFormat.format(nowDate).equals(dateStr)){
                                marqueeLayout.setVisibility(View.VISIBLE);
                                requestFlag = false;
                            }

                        }

                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void exception(int i, String s) {
            }
        });
    }

    /**
     * Parallel lists filled by requestSysInfo; the click handler reads the entry at the same index
     * from both.
     */
    private ArrayList<String> tipTitle;
    private ArrayList<String> tipContent;
    /**
     * Text shown in the notice strip; requestSysInfo rebuilds it in place.
     */
    private StringBuilder tips;

    /**
     * Builds the notice strip: a reminder icon on the left, the text switcher to its right, and a
     * close icon on the right, then appends it hidden to mLayout. The switcher width is the screen
     * width minus twice the icon margin plus icon size, scaled; with margin 10 and icon 20,
     * GetValueByVRate(60) is subtracted.
     */
    private void initTextSwitch() {
        marqueeLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("ZXGridHead","HolidayBackColor"));
        RelativeLayout.LayoutParams marqueeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        marqueeLayout.setLayoutParams(marqueeLayoutParams);
        float iconV = tdxSizeSetV2.getInstance().GetTdxEdge("ZXGridHead","Edge");
        final float fontSize = tdxSizeSetV2.getInstance().GetTdxFontInfo("ZXGridHead","HolidayFont").m_fSize;
        float iconWH = tdxSizeSetV2.getInstance().GetTdxEdge("ZXGridHead","NoticeIconX");
        float noticeHeight = tdxSizeSetV2.getInstance().GetTdxEdge("ZXGridHead","NoticeHeight");


        //跑马灯
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                MarqueeTextView textView = new MarqueeTextView(mContext);
                textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet("ZXGridHead","HolidayTxtColor"));
                textView.setHorizontallyScrolling(true);
                textView.setFocusableInTouchMode(true);
                textView.setLines(1);
                textView.setMarqueeRepeatLimit(-1);
                textView.setFocusable(true);
                textView.setSelected(true);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                int p =tdxAppFuncs.getInstance().GetValueByVRate(5.0f);
                textView.setPadding(p,0,p,0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lp);
                return textView;
            }
        });
        textSwitcher.setText(tips);
        ImageView iv = new ImageView(mContext);
        iv.setId(View.generateViewId());
        iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_marquee_remind"));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(iconWH), tdxAppFuncs.getInstance().GetValueByVRate(iconWH));
        lp.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(iconV));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iv.setLayoutParams(lp);
        marqueeLayout.addView(iv);

        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()
                - tdxAppFuncs.getInstance().GetValueByVRate((iconV + iconWH)*2), tdxAppFuncs.getInstance().GetValueByVRate(noticeHeight));
        textParam.addRule(RelativeLayout.CENTER_VERTICAL);
        textParam.addRule(RelativeLayout.RIGHT_OF, iv.getId());
        textSwitcher.setLayoutParams(textParam);

        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until a notice answer has filled both lists.
                if (tipTitle == null || tipTitle.isEmpty()
                        || tipContent == null || tipContent.isEmpty()) {
                    return;
                }
                // A single entry whose content is an http URL opens that URL as a native page
                // without a top bar; any other case shows all entries in a dialog.
                if (tipTitle.size() < 2&&tipTitle.size() == tipContent.size() && ToolUtil.isHttpUrl(tipContent.get(0))) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject param = new JSONObject();
                    try {
                        param.put("NoTopBarFlag", 1);
                        String url = tipContent.get(0);
                        jsonObject.put("OpenName", "通知提醒").put("OpenUrl", url)
                                .put("OpenType", "native")
                                .put("OpenParam", param.toString());
                        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsonObject.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    StringBuilder info = new StringBuilder();
                    // The title colour int is printed as hex, e.g. 0xFF3366CC becomes "#FF3366CC",
                    // and each title is wrapped in that font and a big tag, followed by a line
                    // break and its content; entries after the first are preceded by another line
                    // break.
                    String color = String.format("<font color=%s><big>",String.format("#%X", RichCoinDialogUtil.getInstance().getTitleColor()));
                    for (int i = 0; i < tipTitle.size(); i++) {
                        if (i == 0) {
                            info.append(color).append(tipTitle.get(0)).append("</big></font><br>")
                                    .append(tipContent.get(0));
                        } else {
                            info.append("<br>").append(color).append(tipTitle.get(i))
                                    .append("</big></font><br>").append(tipContent.get(i));
                        }
                    }
                    RichCoinDialogUtil.getInstance().showTipsDialog(mContext,"提醒事项",info.toString(),"知道了");
                }

            }
        });





        marqueeLayout.addView(textSwitcher);

        ImageView cancel = new ImageView(mContext);
        cancel.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_marquee_close"));
        // Stores today's yyyyMMdd date so requestSysInfo keeps the strip hidden for the rest of
        // that day.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marqueeLayout != null) {
                    Date nowDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    mSharedPref.putValue("ZXGHOLIDAYNOTICE",simpleDateFormat.format(nowDate));
                    marqueeLayout.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(iconWH), tdxAppFuncs.getInstance().GetValueByVRate(iconWH));
        lp1.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(iconV));
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancel.setLayoutParams(lp1);

        marqueeLayout.addView(cancel);
        mLayout.addView(marqueeLayout);
        // Hidden until requestSysInfo receives a notice to show.
        marqueeLayout.setVisibility(View.GONE);
        
    }
    
    private RelativeLayout marqueeLayout;
    private TextSwitcher textSwitcher;

    /**
     * Switches the current group. It returns without change for a null or empty ID, while a reload
     * is pending, or when both IDs map to the same real file group through GetZxgRealFileGroupID.
     * Otherwise it stores the group, resets mZsZxg's group info when bEdit is true, and either
     * asks the holdings listener for data or posts JAMSG_SETGROUPNAME with the real group ID.
     */
    private void ProcessGroupClick(boolean bEdit, String strShowName, String strGroupID) {
        if (strGroupID == null || strGroupID.isEmpty()) {
            return;
        }

        if (mbNeedRelaodZxgInfo) {
            return;
        }
        // Comparing the mapped IDs means two IDs that share one file group count as the same
        // group, so no reload is posted.
        if (TextUtils.equals(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID()), tdxProcessHq.GetZxgRealFileGroupID(strGroupID))) {
            // 分组信息没有改变， 直接返回
            return;
        }
        tdxProcessHq.getInstance().SetGroupInfo(strShowName, strGroupID);

        if (mZsZxg != null && bEdit) {
            mZsZxg.ResetGroupInfo();
        }
        if (strGroupID.equals(KEY_ZXGGROUP_WDCC)) {
            // 通知拉取持仓股票
            if (mGetCCStkInfoListener != null) {
                mGetCCStkInfoListener.OnGetCCStkInfo();
            }
        } else {
            String fixZxgGroupID = tdxProcessHq.GetZxgRealFileGroupID(strGroupID);
            
            tdxParam inParam = new tdxParam();
            inParam.setTdxParam(0, 3, fixZxgGroupID);
            OnViewNotify(JAMSG_SETGROUPNAME, inParam);
        }
    }

    /**
     * @Description: 排序后的自选股记录
     */
    private void recordZxg() {
        // Only acts when mZsZxg reports a reorder; the merged list is sent as a string to the root
        // view with message 8258.
        if (mZsZxg instanceof mobileZxgV4) {
            if (((mobileZxgV4) mZsZxg).reordered()) {
                String strZxgResult = ((mobileZxgV4) mZsZxg).getReorderedResult();
                String strUpdateResult = processZxg(strZxgResult);
                tdxParam inParam = new tdxParam();
                inParam.setTdxParam(0, 3, strUpdateResult);
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8258, inParam);
            }
        }
    }

    /**
     * Merges a reordered list back into the full local list when the current group is a fixed
     * subgroup; otherwise the input is returned unchanged. Local entries whose market code
     * IsShowInFixedSubZxgGroup accepts are replaced in order by the next server entries, and all
     * other local entries keep their place. If code 1 is accepted and code 0 is not, local
     * [1,a],[0,b],[1,c] with server [1,c],[1,a] gives [1,c],[0,b],[1,a].
     */
    private String processZxg(String strZxgResult) {
        JSONArray array = new JSONArray();
        if (!tdxProcessHq.IsFixedSubZxgGroup(tdxProcessHq.GROUP_INFO.mszGroupID)) {
            // 非指定子分组 直接返回
            return strZxgResult;
        }
        try {
            int localZxgArrayCounter = 0;
            JSONArray
                    serverZxgArray = new JSONArray(strZxgResult);
            for (int i = 0; i < mZxgJsonArray.length(); i++) {
                try {
                    JSONArray localZxgArray = mZxgJsonArray.getJSONArray(i);
                    if (localZxgArray == null) continue;
                    // 获取自选股市场代码
                    int zxgSetCode = localZxgArray.getInt(0);
                    if(tdxProcessHq.IsShowInFixedSubZxgGroup(zxgSetCode,tdxProcessHq.GROUP_INFO.mszGroupID)){
                        // When the server list runs out, remaining accepted local entries are left
                        // out of the result.
                        if(serverZxgArray.length()>localZxgArrayCounter){
                            JSONArray serverZxgArrayEle = serverZxgArray.getJSONArray(localZxgArrayCounter);
                            localZxgArrayCounter++;
                            if (serverZxgArrayEle == null) continue;
                            array.put(serverZxgArrayEle);
                        }
                        continue;
                    }else {
                        array.put(localZxgArray);
                    }

                } catch (Exception localE) {
                }
            }
        } catch (Exception e) {
            // If the input string is not a JSON array, the unchanged local list is returned.
            return mZxgJsonArray.toString();
        }
        return array.toString();
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        if (mZsZxg != null) {
            // Restores the list's scroll position when the view comes back.
            mZsZxg.ScrollToItem();            
        }
    }

    /**
     * Handles both numeric message IDs and JAMSG codes sent through OnViewNotify; every case falls
     * through to super.onNotify at the end, so the base class still sees each message.
     */
    @Override
    public int onNotify(int msgID, tdxParam param, long nSubMsgID) {
        switch (msgID) {
            case 268488776:
                OnViewNotify(JAMSG_LOADZXGINFO, null);
                break;
            case 1342181502:
                // Needs exactly two parameters with the first of type 0; its integer value picks
                // the action, and values other than 11 and 12 do nothing.
                if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
                    int xcType = Integer.parseInt(param.getParamByNo(0));
                    switch (xcType) {
                        case 11: {
                            // 动态分组不能编辑
                            if (TdxDynamicFzUtil.getSingleInstance().isCurDTFZ()) {
                                tdxToast.showFTToast(mContext, "动态分组不能编辑", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            recordZxg();
                            String strSjsz = "HQZXGEDIT";
                            tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strSjsz);
                            if (itemInfo != null) {
                                tdxZdyListViewClickProcess zdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs
                                        .getInstance().GetItemInfoClickProcess();
                                zdyListViewClickProcess.onClickZdyListItem(itemInfo);
                            }
                            break;
                        }
                        case 12:
                            if (GetUITopBar() != null) {
                                // Forwards a fixed notification to the top bar, if one exists.
                                GetUITopBar().SendNotify(1342177373, 1, 0, 0L);
                            }

                            break;
                    }
                }
                break;

            // Periodic refresh: asks for notices again while requestFlag is true, then requests
            // data with "1" when mLayout is on screen and "0" when not. No request is sent while
            // the list scrolls; the next refresh message tries again.
            case JAMSG_REFRESHDATA: {
                if (requestFlag) {
                    requestSysInfo();
                }
                tdxParam itempParam = new tdxParam();
                if (mLayout.isShown()) {
                    itempParam.setTdxParam(0, 0, "1");
                } else {
                    itempParam.setTdxParam(0, 0, "0");
                }
                if (!mZsZxg.isScrolling()) {
                    OnViewNotify(JAMSG_REQZXGDATA, itempParam);
                }

                break;
            }

            case JAMSG_SETZXGINFO:
            case JAMSG_SETZXGINFO_SX:
                // Parsing runs on a computation thread and the result is applied on the main
                // thread, where view updates must happen. Parameter 0 must parse as an integer but
                // its value is not used; parameter 1 is the list JSON.
                Observable.just(param).map(new Function<tdxParam, JSONArray>() {

                    @Override
                    public JSONArray apply(tdxParam inParam) throws Exception {
                        Integer.parseInt(inParam.getParamByNo(0));
                        String zxgInfo = inParam.getParamByNo(1);
                        JSONArray zxgArray = new JSONArray(zxgInfo);
                        return zxgArray;
                    }

                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<JSONArray>() {

                            @Override
                            public void accept(JSONArray t) throws Exception {
                                // Both codes replace the list and reset group info; only
                                // JAMSG_SETZXGINFO goes on to request quote data, while the _SX
                                // variant just updates the rows.
                                mZxgJsonArray = t;
                                mZsZxg.ResetGroupInfo();
                                mZsZxg.SetZxgInfo(tdxProcessHq.ProcessZxgInfo(mZxgJsonArray));
                                if (msgID == JAMSG_SETZXGINFO) {
                                    tdxParam inParam = new tdxParam();
                                    inParam.setTdxParam(0, 0, "1");
                                    OnViewNotify(JAMSG_REQZXGDATA, inParam);
                                } 
                                // The tips bar, when it exists, is shown only while the loaded
                                // list contains a stock that checkHasZhtStk accepts.
                                if(uiZhtTsBarView != null){
                                    if(mZsZxg.checkHasZhtStk()){
                                        if(uiZhtTsBarView.GetShowView().getVisibility() != View.VISIBLE)
                                            uiZhtTsBarView.GetShowView().setVisibility(View.VISIBLE);
                                    }else if(uiZhtTsBarView.GetShowView().getVisibility() == View.VISIBLE){
                                        uiZhtTsBarView.GetShowView().setVisibility(View.GONE);
                                    }
                                }
                            }

                        });
                break;
            case JAMSG_ANSZXGDATA: {
                int nSetCode = Integer.parseInt(param.getParamByNo(0));
                String data = param.getParamByNo(1);
                // Parameter 1 is passed to mZsZxg as received.
                mZsZxg.SetZxgData(data);

            }
            break;

            case 1342181509: {
                // 修改列表大小
                int nChangeSize = Integer.parseInt(param.getParamByNo(0));
                // Size code 3 sets list size "1" and 4 sets "0", the same values tdxActivity reads
                // from TopBarAa; other codes are ignored.
                switch (nChangeSize) {
                    case 3: // 大号
                        mZsZxg.ChangeZxgSize("1");
                        break;
                    case 4:// 小号
                        mZsZxg.ChangeZxgSize("0");
                        break;


                }
            }
                break;
            case JAMSG_SETZSINFO: {
                // Parameter 0 is the slot index and parameter 1 the data for that slot, the same
                // slot numbering used by onHqPushDataRec.
                int idx = Integer.parseInt(param.getParamByNo(0));
                String data = param.getParamByNo(1);
                mZsZxg.SetZsInfoByNo(idx, data);
            }
            break;
            case JAMSG_SETZXGCOLINFO: {
                String data = param.getParamByNo(1);
                mZsZxg.SetColInfo(data);
            }
            break;
            case JAMSG_SETXGXXDATA: {
                String data = param.getParamByNo(1);
                try {
                    // Expects a JSON array of set code, date and ratio; SetXgxx takes them as set
                    // code, ratio, date, so [1, nDate, 50] becomes SetXgxx(1, 50, nDate).
                    // Malformed data is printed and ignored.
                    JSONArray array = new JSONArray(data);
                    int nSetCode = array.getInt(0);
                    int nDate = array.getInt(1);
                    int nHZRatio = array.getInt(2);
                    mZsZxg.SetXgxx(nSetCode, nHZRatio, nDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            break;

            case 1342181510: // 获取自选股
                mZsZxg.ProcessGroupClick(null);
                break;
            case 1342181515: // 选择分组
            {
                // Parameter 0 is the group ID and parameter 1 its display name; the JyccBar is
                // updated afterwards because the group may be the holdings group.
                String strGroupId = param.getParamByNo(0);
                ProcessGroupClick(true, param.getParamByNo(1), strGroupId);
                processJyccFz();
            }
            break;
            case 1342181516: // 选择分组
            {
                String strGroupID = param.getParamByNo(0);
                String strGroupName = param.getParamByNo(1);
                // "ZXG_ALL" is mapped to the "zxg" ID with its fixed display name before
                // switching, the same mapping onSendOper applies.
                if (strGroupID != null && strGroupID.equals("ZXG_ALL")) {
                    strGroupName = "全部";
                    strGroupID = "zxg";
                }
                ProcessGroupClick(true, strGroupName, strGroupID);

                // 分组信息改变通知， 其它使用了自选股分组信息可以根据该消息更新
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "");
                
                if (mZxgFzDialog != null) {
                    mZxgFzDialog.CloseDialog();
                }

                processJyccFz();
            }
            break;

            default:
                break;
        }
        return super.onNotify(msgID, param, nSubMsgID);
    }

    /**
     * Prefers the ZXGZSINFO preference when it is non-empty; otherwise builds the slots from
     * mHqZoneInfo. For each zone entry it posts JAMSG_SETZSSTKINFO with index, set code, code and
     * name and adds a push subscription entry; a set code that does not parse becomes -1. With no
     * zone entries, mZsStkInfoList is left as it was.
     */
    protected void SetZsStkInfo() {
        String szZsInfo = mSharedPref.getStringValue("ZXGZSINFO");
        if (!TextUtils.isEmpty(szZsInfo)) {
            setZsStkInfoFromPref(szZsInfo);
            return;
        }

        if (mHqZoneInfo == null || mHqZoneInfo.mStkInfoList == null ||
                mHqZoneInfo.mStkInfoList.size() == 0) {
            return;
        }
        if (mZsStkInfoList == null) {
            mZsStkInfoList = new ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo>();
        }
        mZsStkInfoList.clear();
        for (int i = 0; i < mHqZoneInfo.mStkInfoList.size(); i++) {
            tdxHqZoneInfoUtil.tdxHqZoneStkInfo stkInfo = mHqZoneInfo.mStkInfoList.get(i);
            tdxParam inParam = new tdxParam();
            inParam.setTdxParam(0, 0, "" + i);
            inParam.setTdxParam(1, 0, stkInfo.mstrSetCode);
            inParam.setTdxParam(2, 3, stkInfo.mstrCode);
            inParam.setTdxParam(3, 3, stkInfo.mstrName);
            OnViewNotify(JAMSG_SETZSSTKINFO, inParam);
            // 订阅指数信息
            tdxHqPushUtil.getInstance().AddSubibeStkInfo(mZsStkInfoList,
                    tdxTransfersDataTypeUtil.GetParseInt(stkInfo.mstrSetCode, -1),
                    stkInfo.mstrCode);
        }
    }

    /**
     * Each stored element is an array of name, set code and code, so ["N","1","C"] fills slot i
     * with set code "1", code "C" and name "N". The list is cleared first, so a parse error
     * partway through leaves only the entries read before it; empty input returns without change.
     */
    private void setZsStkInfoFromPref(String strPref) {
        if (strPref == null || strPref.isEmpty()) return;
        if (mZsStkInfoList == null) {
            mZsStkInfoList = new ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo>();
        }


        try {
            JSONArray strSetInfo;
            mZsStkInfoList.clear();
            strSetInfo = new JSONArray(strPref);
            for (int i = 0; i < strSetInfo.length(); i++) {
                JSONArray jItem = strSetInfo.getJSONArray(i);
                tdxParam inParam = new tdxParam();
                inParam.setTdxParam(0, 0, i + "");
                inParam.setTdxParam(1, 0, jItem.optString(1));
                inParam.setTdxParam(2, 3, jItem.optString(2));
                inParam.setTdxParam(3, 3, jItem.optString(0));

                tdxHqPushUtil.getInstance().AddSubibeStkInfo(mZsStkInfoList,
                        tdxTransfersDataTypeUtil.GetParseInt(jItem.optString(1), -1),
                        jItem.optString(2));

                OnViewNotify(JAMSG_SETZSSTKINFO, inParam);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHqRefresh() {
        // Pull-to-refresh resets the list position and then requests data with "1".
        mZsZxg.ResetZxgListPos();
        tdxParam inParam = new tdxParam();
        inParam.setTdxParam(0, 0, "1");
        OnViewNotify(JAMSG_REQZXGDATA, inParam);
    }

    /**
     * Dispatches JSON callbacks by MSGTYPE, compared without case. A JSON error returns 0 without
     * calling the base class; otherwise the base class also handles the message.
     */
    @Override
    protected int onCallBackMsgNotify(JSONObject jsonObj) {
        String szMsg;
        try {
            szMsg = jsonObj.getString("MSGTYPE");
            if (szMsg.equalsIgnoreCase("reqzxgdata")) {
                tdxParam inParam = new tdxParam();
                inParam.setTdxParam(0, 0, "1");
                OnViewNotify(JAMSG_REQZXGDATA, inParam);
            } else if (szMsg.equalsIgnoreCase("setzxgzsinfo")) {
                String szZsInfo = jsonObj.getString("PARAM0");
                JSONArray zsInfoArrays = new JSONArray(szZsInfo);
                // Only the first three entries are used, each an array of set code and code.
                // Entries of the old list beyond that count are kept: an old list of 5 and an
                // input of 2 gives 2 new plus old entries 2 to 4.
                int nCnt = zsInfoArrays.length();
                if (nCnt > 3) {
                    nCnt = 3;
                }
                ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> newZsStkInfoList = new ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo>();
                for (int i = 0; i < nCnt; i++) {
                    JSONArray zsInfo = zsInfoArrays.getJSONArray(i);
                    tdxParam inParam = new tdxParam();
                    inParam.setTdxParam(0, 0, i + "");
                    inParam.setTdxParam(1, 0, zsInfo.getString(0));
                    inParam.setTdxParam(2, 3, zsInfo.getString(1));
                    OnViewNotify(JAMSG_SETZSSTKINFO, inParam);
                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(newZsStkInfoList,
                            tdxTransfersDataTypeUtil.GetParseInt(zsInfo.getString(0), -1),
                            zsInfo.getString(1));
                }
                if (mZsStkInfoList != null) {
                    for (int i = nCnt; i < mZsStkInfoList.size(); i++) {
                        newZsStkInfoList.add(mZsStkInfoList.get(i));
                    }
                }
                mZsStkInfoList = newZsStkInfoList;
                // Subscribes the new list only while the view is active; otherwise tdxActivity
                // subscribes with the list it holds then.
                if (mViewActivityFlag) {
                    tdxHqPushUtil.getInstance().SetHqSubcribe(this,
                            PUSHDATA_ZS,
                            mZsStkInfoList);
                }
            } else if (szMsg.equalsIgnoreCase("tdxSetZxgFz")) {
                String szNewGroup = jsonObj.getString("PARAM0");
                String szOldGroup = jsonObj.getString("PARAM1");
                // Switches to the new group with an empty display name.
                ProcessGroupClick(true, "", szNewGroup);
            }
        } catch (JSONException e) {
            return 0;
        }
        return super.onCallBackMsgNotify(jsonObj);
    }

    @Override
    public void tdxActivity() {

        // mZsZxg refreshes its stock info only when the flag is still false before
        // super.tdxActivity runs.
        if (!mViewActivityFlag) {
            if (mZsZxg != null) {
                mZsZxg.updateStkInfo();
            }
        }

        super.tdxActivity();
        mZsZxg.onViewActivity();
        // Read before the size setting is applied and passed to setZsStkInfoFromPref below; an
        // empty value leaves mZsStkInfoList as it was.
        String str = mSharedPref.getStringValue("ZXGZSINFO");
        String szTopBarAa = (new tdxSharedReferences(mContext)).getStringValue("TopBarAa");
        if (!TextUtils.isEmpty(szTopBarAa)) {
            // TopBarAa "0" or "1" sets the list size; other values leave it unchanged.
            if (TextUtils.equals(szTopBarAa, "0")) {
                this.mZsZxg.ChangeZxgSize("0");
            } else if (TextUtils.equals(szTopBarAa, "1")) {
                this.mZsZxg.ChangeZxgSize("1");
            }
        }

        setZsStkInfoFromPref(str);

        // Clears the flag before anything else, so the ProcessGroupClick call further down is not
        // blocked, then performs the reload that was deferred while inactive.
        if (mbNeedRelaodZxgInfo) {
            mbNeedRelaodZxgInfo = false;
            if (mZsZxg != null) {
                mZsZxg.ResetGroupInfo();
            }

            tdxParam inParam1 = new tdxParam();
            inParam1.setTdxParam(0, 0, "1");
            OnViewNotify(JAMSG_LOADZXGINFO, inParam1);
        }
        // Subscribes index pushes for the current list; tdxUnActivity drops this subscription.
        tdxHqPushUtil.getInstance().SetHqSubcribe(this,
                PUSHDATA_ZS,
                mZsStkInfoList);
        // 激活的时候重置分组信息
        tdxProcessHq.getInstance().GetAllZxgFzInfo(true);
        String szPreGroupName = tdxProcessHq.GROUP_INFO.mszName;
        String szPreGroupID = tdxProcessHq.GROUP_INFO.mszGroupID;
        ProcessGroupClick(true, tdxProcessHq.GROUP_INFO.mszName, tdxProcessHq.GROUP_INFO.mszGroupID);
        processJyccFz();

    }


    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        mZsZxg.onViewUnActivity();
        // Passing an empty array drops the index push subscription made in tdxActivity.
        tdxHqPushUtil.getInstance().SetHqSubcribe(this,
                PUSHDATA_ZS,
                new JSONArray());
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // Stops mZsZxg and removes the sync listener before dropping the dialog and the topics
        // registered in InitView.
        mZsZxg.Exit();
        tdxAppFuncs.getInstance().GetRootView().UnRegistSyncTimeChangedListener(mSyncTimeChangedListener);

        if (mZxgFzDialog != null) {
            // 退出时销毁分组弹框
            mZxgFzDialog.onExitView();
            mZxgFzDialog = null;
        }

        UnRegisterMsgListener();
    }

    @Override
    public void ResetColorSet() {
        super.ResetColorSet();
        if (mZsZxg != null) {
            // Forwards the colour reset to the list view, if it exists.
            mZsZxg.ResetColorSet();
        }
    }

    /**
     * Removes the same thirteen topics that InitView registers.
     */
    private void UnRegisterMsgListener() {
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxSetZxgFz");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "JYLoginStat");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "CCSTKINFO");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxOpenZxgFzEdit");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxCurZxgFzChanged");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxZxgZsEdited");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxResetHqJtjbState");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxResetZxgUpDownShadowState");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxSetJyccZhInfo");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "ZxgTipUpdate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "syncFileSuccess");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxZxgStateChanged");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxL2LoginStat");
    }

    @Override
    public void onSendOper(String strOper, String strMsgType, String strParam) {
        // Ignores empty types and the JYLoginStat and CCSTKINFO topics, which are registered but
        // not handled here.
        if (strMsgType != null && !strMsgType.isEmpty()
                && !strMsgType.equals("JYLoginStat")
                && !strMsgType.equals("CCSTKINFO")) {
            if (strMsgType.equals("tdxSetZxgFz")) {
                JSONObject jsonInfo;
                try {
                    jsonInfo = new JSONObject(strParam);

                    // Reads the group ID from "GroupName" and the label from "Name"; "ZXG_ALL"
                    // maps to "zxg" as in onNotify. Malformed JSON is printed and ignored.
                    String szGroupID = jsonInfo.optString("GroupName");
                    String szShowName = jsonInfo.optString("Name");
                    String strCloseFlag = jsonInfo.optString("CloseFlag");
                    if (szGroupID != null && szGroupID.equals("ZXG_ALL")) {
                        szShowName = "全部";
                        szGroupID = "zxg";
                    }
                    ProcessGroupClick(true, szShowName, szGroupID);

                    if (mZxgFzDialog != null) {
                        mZxgFzDialog.CloseDialog();
                    }
                    processJyccFz();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (strMsgType.equals("tdxOpenZxgFzEdit")) {
                if (mZxgFzDialog != null) {
                    mZxgFzDialog.CloseDialog();
                }
            } else if (strMsgType.equals("tdxCurZxgFzChanged")) {

                // While active the group reloads at once; while inactive only the flag is set, and
                // tdxActivity does the reload.
                if (mViewActivityFlag) {
                    if (mZsZxg != null) {
                        mZsZxg.ResetGroupInfo();
                    }

                    tdxParam inParam1 = new tdxParam();
                    inParam1.setTdxParam(0, 0, "1");
                    OnViewNotify(JAMSG_LOADZXGINFO, inParam1);
                } else {
                    // 界面非激活时，待再次激活后更新分组信息和自选股数据
                    mbNeedRelaodZxgInfo = true;
                }

            } else if (strMsgType.equals("tdxZxgZsEdited")) {
                SetZsStkInfo();
            } else if(UtilFunc.ContentEquals(strMsgType,"tdxResetHqJtjbState")){
                if(mZsZxg!= null){
                    mZsZxg.ResetHqZxgDxbJTJB(true);
                }
            }else if(UtilFunc.ContentEquals(strMsgType,"tdxResetZxgUpDownShadowState")){
                if(mZsZxg!= null){
                    mZsZxg.ResetZxgUpDownShadowState(true);
                }
            }else if(strMsgType.equals("tdxSetJyccZhInfo")){
                // Stores the new session only when it differs, then marks the holdings group
                // selected and switches the bar to that account.
                if(!TextUtils.equals(strParam, TdxJyccUtil.getInstance().getCurJyccSession())){
                    TdxJyccUtil.getInstance().setCurJyccSession(strParam);
                }
                TdxJyccUtil.getInstance().setSelectJyccFz(true);
                TdxJyccBarUtil.getInstance().processChangeAcc(mContext,mJyccBar, strParam);

            }else if(TextUtils.equals(strMsgType, "syncFileSuccess") ||  strMsgType.equals("ZxgTipUpdate")|| strMsgType.equals("tdxZxgStateChanged")){
                // A state change whose parameter is "JY_WDCC" or "hqggzjll" triggers no update.
                if(TextUtils.equals(strMsgType,"tdxZxgStateChanged")  && (TextUtils.equals(strParam,"JY_WDCC") || TextUtils.equals(strParam,"hqggzjll"))){
                    return;
                }
                // Bursts of these messages within 500 ms produce one updateStkInfo call, and that
                // call is skipped when the view is inactive at that time.
                if(!updateStkInfoFlag){
                    updateStkInfoFlag = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateStkInfoFlag = false;
                            if(!mViewActivityFlag){
                                return;
                            }
                            if (mZsZxg != null) {
                                mZsZxg.updateStkInfo();
                            }

                        }
                    },500);

                }
            }else if(strMsgType.equals("tdxL2LoginStat")){
                // PUSH之前 先取消之前订阅的推送， 避免累加
                tdxHqPushUtil.getInstance().SetHqSubcribe(this,
                        PUSHDATA_ZS,
                        new JSONArray());
                if (mZsZxg != null) {
                    mZsZxg.onViewUnActivity();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 界面非激活状态，直接返回
                        if (!mViewActivityFlag) {
                            return;
                        }
                        tdxHqPushUtil.getInstance().SetHqSubcribe(UIXcHqZxgView.this,
                                PUSHDATA_ZS,
                                mZsStkInfoList);
                        if (null != mZsZxg) {
                            mZsZxg.SubscribeZxg();
                        }
                    }
                },3500);
            }
        }
    }

    /**
     * Passes the listener left in mOemListener by the base class to mZsZxg; before InitView mZsZxg
     * is null, and InitView forwards the listener itself.
     */
    @Override
    public void SetTdxViewOemListener(UIViewBase.tdxViewOemListener oemListener) {
        super.SetTdxViewOemListener(oemListener);

        // OEM事件转发
        if (mZsZxg != null) {
            mZsZxg.SetOemListener(mOemListener);
        }
    }

    @Override
    public void UpdateContext(Context context) {
        super.UpdateContext(context);
        // The dialog holds the old context, so it is destroyed and rebuilt on the next group
        // click.
        if (mZxgFzDialog != null) {
            // 更新上下文时销毁分组弹框
            mZxgFzDialog.onExitView();
            mZxgFzDialog = null;
        }
    }

    //处理交易持仓分组
    private void processJyccFz() {

        if(mJyccBar ==null){
            return;
        }

        String jySession = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjysession", "");
        if(!TextUtils.isEmpty(jySession) && jySession.endsWith(String.valueOf(99))  ){
            mJyccBar.setVisibility(View.GONE);
            return;
        } else {
            mJyccBar.setVisibility(View.VISIBLE);
        }

        if(tdxProcessHq.getInstance().IsCurZxgJyccFz()){//当前分组是交易持仓分组
            if(mJyccBar.getVisibility()!= View.VISIBLE){
                if(TdxJyccUtil.getInstance().isVliadJySession(jySession)){
                    mJyccBar.setVisibility(View.VISIBLE);
                    TdxJyccUtil.getInstance().setSelectJyccFz(true);
                    TdxJyccUtil.getInstance().getCacheStkInfo(mContext);
                    TdxJyccBarUtil.getInstance().processChangeAcc(mContext,mJyccBar,TdxJyccUtil.getInstance().getCurJyccSession());
                }
            }else {
                // With the holdings group and no session, the bar is hidden and the cache cleared;
                // with the cached session it refreshes, and with a different session it loads
                // cached stock info and switches the bar's account.
                if(TextUtils.isEmpty(jySession)){ //当前无交易账户
                    mJyccBar.setVisibility(View.GONE);
                    //清除缓存
                    TdxJyccUtil.getInstance().cleanCurJyccData();
                }else{
                    if(jySession.equals(TdxJyccUtil.getInstance().getCurJyccSession())){
                        TdxJyccUtil.getInstance().setSelectJyccFz(true);
                        //刷新数据
                        TdxJyccUtil.getInstance().refreshJyccInfo( mContext);
                    }else{//切换了账户
                        TdxJyccUtil.getInstance().getCacheStkInfo(mContext);
                        TdxJyccBarUtil.getInstance().processChangeAcc(mContext,mJyccBar,TdxJyccUtil.getInstance().getCurJyccSession());
                    }
                }
            }
        }else{
            // Outside the holdings group the bar is hidden, and the cache is cleared when there is
            // no session or the session differs from the cached one, so it stays when the same
            // account is still logged in.
            mJyccBar.setVisibility(View.GONE);
            if(TextUtils.isEmpty(jySession) || !TextUtils.equals(jySession, TdxJyccUtil.getInstance().getCurJyccSession())){
                TdxJyccUtil.getInstance().cleanCurJyccData();
            }
        }



    }

    /**
     * Job tag "hash:type", e.g. hash 12345 with PUSHDATA_ZS gives "12345:1"; any other push type
     * gives an empty string.
     */
    @Override
    public String getJobDataStr(int pushType) {
        String ret = "";
        switch (pushType){
            case PUSHDATA_ZS:
                ret = String.format("%d:%d", hashCode(), pushType);
                break;
            case PUSHDATA_ZXG:
                ret = String.format("%d:%d", hashCode(), pushType);
                break;
        }
        return ret;
    }

    @Override
    public boolean IsObjActivity() {
        // Reports the base class's activity flag to the push utility.
        if (GetViewActivityFlag()){
            return true;
        }
        return false;
    }

    /**
     * Accepts a job string with exactly two parts whose first part equals this object's hash;
     * parts that do not parse become 0, so they fail the match. For PUSHDATA_ZS, the first entry
     * of mZsStkInfoList with the same set code and code gets the pushed data in that slot, and the
     * method returns after it. Invalid data or an empty list is ignored.
     */
    @Override
    public void onHqPushDataRec(String strJob, int pushDataType, final Object data) {
        if (TextUtils.isEmpty(strJob) || data == null) {
            return;
        }
        String[] strInfos = strJob.split(":");
        if (strInfos.length != 2) {
            return;
        }

        int objHashCode = tdxTransfersDataTypeUtil.GetParseInt(strInfos[0], 0);
        int PushType = tdxTransfersDataTypeUtil.GetParseInt(strInfos[1], 0);
        if (objHashCode != hashCode()) {
            return;
        }
        switch (PushType) {
            case PUSHDATA_ZS:
                if (data == null||!(data instanceof tdxHqPushUtil.tdxHQPushDataInfo)) {
                    return;
                }
                if (mZsStkInfoList == null|| mZsStkInfoList.size()==0) {
                    return;
                }
                if(mZsZxg==null) return;
                tdxHqPushUtil.tdxHQPushDataInfo pushStkInfo = (tdxHqPushUtil.tdxHQPushDataInfo) data;
                if(pushStkInfo.isInvalid()) return;
                for (int i = 0; i < mZsStkInfoList.size(); i++) {
                    tdxHqPushUtil.tdxSubcribeStkInfo stkInfo = mZsStkInfoList.get(i);
                    if (stkInfo.mSetcode == pushStkInfo.mSetcode
                            && TextUtils.equals(stkInfo.mszCode, pushStkInfo.mCode)) {
                        mZsZxg.SetZsInfoByNo(i, pushStkInfo.GetZxgZsDataInfo());
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

}
