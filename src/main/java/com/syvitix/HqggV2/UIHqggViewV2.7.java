package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.View.tdxNativeHqContrlBase;
import com.syvitix.ViewV2.tdxZdyFixTabViewV2;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.hq.flutterHqgg.FlutterHqggMsg;
import com.syvitix.hq.hqggInterface.HqggSubView;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqggViewV2 extends UIViewBase implements
        UIHqScrollView.IHqScrollViewChgInterface, tdxGgBkChgInterface, ITdxHQPushInterface, IRegWebInterface,
        UIHqScrollView.INeedChgL1L2Interface {

    private OnCurrentItemViewListener mOnCurrentItemViewListener;

    private HqggSubView mFxtQjtjPop;

    private FrameLayout mLayoutListViewHqgg;

    private String qjtjFrom = "";

    private tdxZdyListViewV2 mTdxZdyListView;
    private tdxGgxxUtil mTdxGgxx;

    private tdxBreedLabelUtil.tdxBreedLabelCfg mBreedLabelCfg;

    private boolean mbSdjyShowFlag = false;
    private HqBottomTool mToolBarEx;
    private String curFixTab = ""; // 当前选中快捷tab

    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mGgOtherStkInfoList;

    private boolean mbUseFlutterHqgg = false; // flutter个股

    public interface OnCurrentItemViewListener {
        public void OnCurrentItemView(int iMul, String strHqTab);
    }

    public void OnParentNotifyToQjtj(boolean bShow, String strData) {
        Message msg = new Message();
        msg.what = 1342177468;
        // arg1 carries bShow as 1 or 0, and obj carries the raw data string.
        msg.arg1 = bShow ? 1 : 0;
        msg.obj = strData;
        super.OnParentNotify(msg);
    }

    /**
     * Acts only when ctrlType is "FXT" and code is non-empty. A missing assit reads as 0, and bad
     * JSON is silently ignored.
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
                        // The K-line tab is opened before the control is looked up. If no control
                        // is returned, no indicator is reset.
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


    private void resetFixTap(tdxParam tParam) {
        if (tParam != null) {
            String json = tParam.getParamByNo(0);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String tap = jsonObject.optString("Tap", "");
                    // Only a "FXT" tap value switches tabs. Other values and bad JSON do nothing.
                    if (TextUtils.equals(tap, "FXT")) {
                        OpenHqggFxt("");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void setFstShowQjtjFlag(boolean bShowQjtjFlag) {
        mobileFst fst = GetMobileFst();
        if (fst != null) {
            fst.setShowQjtjFlag(bShowQjtjFlag);
        }
        // The native control is updated when present. The Flutter side is notified only in Flutter
        // mode.
        setFstShowQjtjFlagFlutter(bShowQjtjFlag);
    }

    private void setFstShowQjtjFlagFlutter(boolean bShowQjtjFlag){
        if (mbUseFlutterHqgg){
            Message msg = new Message();
            msg.what = 1342177501;
            msg.arg1 = bShowQjtjFlag?1:0;
            super.OnParentNotify(msg);
        }
    }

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

    private void OnParentNotifyFixTabClick(int iIndex, tdxItemInfo tdxItemInfo) {
        // Only a click on fix tab 0 in the native view is forwarded. Flutter, other indexes and a
        // null item are ignored.
        if (iIndex == 0 && tdxItemInfo != null && !mbUseFlutterHqgg) {
            Message msg = new Message();
            msg.what = 1342177485;
            msg.obj = tdxItemInfo.mstrRunTag;
            OnParentNotify(msg);
            // curFixTab is updated before the delayed post, so the bar info sent later carries it
            // as CurZQ.
            curFixTab = tdxItemInfo.getRunParamValue("FXTZQ");
            SetHqggZbBarInfoDelayed("");
        }
    }

    public void setCurFixTab(String curFixTab) {
        this.curFixTab = curFixTab;
    }

    private void SetHqggZbBarInfoDelayed(final String strFlag) {
        // The runnable reads mbUseFlutterHqgg and curFixTab when it runs 100 ms later, not when it
        // is posted.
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

    private void SetHqggZbBarInfo(String strFlag) {
        String[] ctrlNames = {"GGFST", "GGDRFST", "GGFXT"};
        tdxNativeHqContrlBase[] ctrls = {GetMobileFst(), GetMobileDrFst(), GetMobileFxt()};
        JSONObject jsonObject = new JSONObject();
        try {
            // The common-indicator refresh flag is added only for the "DlgZB" trigger.
            if (TextUtils.equals(strFlag, "DlgZB")) {
                jsonObject.put("RefreshCYZB", 1);
            }
            // ctrlNames and ctrls are parallel arrays, so index i pairs a key with its control. A
            // null control, or one with an empty setting, adds no key.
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
            // The template is sent only when one was stored under this private preference key.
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
                if (mbUseFlutterHqgg) {
                    int state = tdxTransfersDataTypeUtil.GetParseInt(pParam.getParamByNo(0), -1);
                    // Only states 0 and 1 are forwarded. A value that does not parse becomes -1
                    // and is dropped.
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
        // Every notify code, handled above or not, is also passed to the base class.
        return super.onNotify(mNotifyCode, pParam, lNotifyData);
    }

    private void SetTdxHpClickHintFlag() {
        tdxParam tParam = new tdxParam();
        // The hint state is sent to child views as the string "1" or "0" in param 0.
        if (tdxAppFuncs.getInstance().GetTdxHpClickHintFlag()) {
            tParam.setTdxParam(0, 0, "1");
        } else {
            tParam.setTdxParam(0, 0, "0");
        }
        SendChildViewMsg(268488779, tParam);
    }


    private void OpenHqggFst(boolean bCheckSdjyFlag) {
        // When the check is requested and the ini flag is 0, the view stays on its current tab.
        if (bCheckSdjyFlag && IniFileFunc.getFstSdjyFlag() == 0) {
            return;
        }
        tdxItemInfo tdxItemInfo = FindFixTabSubItem("Native", "GGFST");
        if (tdxItemInfo != null) {
            mTdxZdyListView.SetFixTabItem(0, tdxItemInfo, false);
        }
    }

    private void OpenHqggFxt(String zq) {
        if (!tdxProcessHq.getInstance().IsHqggStyleFG2()) {
            tdxItemInfo tdxItemInfo = GetClickTdxItemInfoFixTab(0);
            // If FXT is already the clicked item of fix tab 0, it is not set again.
            if (tdxItemInfo != null && tdxItemInfo.mstrRunTag != null && tdxItemInfo.mstrRunTag.contentEquals("GGFXT")) {
                return;
            }
            tdxItemInfo = FindFixTabSubItem("Native", "GGFXT");
            if (tdxItemInfo != null) {
                mTdxZdyListView.SetFixTabItem(0, tdxItemInfo, false);
            }
        } else {
            // In FG2 style, switching is left to the listener with 1 and the period. With no
            // listener, nothing happens.
            if (mOnCurrentItemViewListener != null)
                mOnCurrentItemViewListener.OnCurrentItemView(1, zq);
        }
    }

    /**
     * Returns the top-level FixTab child whose subtree holds the matching item, not the matching
     * item itself.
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
     * Depth-first search by mstrOriginalID. A node is checked before its children, and the first
     * match in child order wins.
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
     * Same search as FindXcItemInfo, but both mstrType and mstrRunTag must match. A null type
     * gives null, but an empty type is still searched.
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
     * Like FindXcFixTabSubItem, this returns the top-level FixTab child that contains the match.
     * An empty type or run tag gives null.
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

    private void HideSdjy() {
        if (mTdxZdyListView.mTheScollView != null) {
            // Scrolls back to the top before the parent is told to hide, with the toolbar
            // attached.
            mTdxZdyListView.mTheScollView.smoothScrollTo(0, 0);
        }

        Message message = new Message();
        message.what = 1342177439;
        message.obj = mToolBarEx;
        OnParentNotify(message);
    }

    private void ShowSdjy() {
        // The scroll target defaults to the height of the top pzxx view. In native non-FG2 mode,
        // it is replaced by the top of fix tab 0.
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

        // Runs after the scroll and the notify. It switches to the time-share chart only if the
        // ini flag allows it.
        OpenHqggFst(true);
    }

    private void ProcessToolBarMsg(String strMsg, String sData) {

        if (strMsg == null || strMsg.isEmpty()) {
            return;
        }
        if (strMsg.equals("JyWtPoupuWinStateChanged")) {
            // Only "1" marks the popup as open. Null or any other value is treated as closed.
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

    private void ProcessFstQjtj() {
        // Ignored while the view is not active.
        if (!mViewActivityFlag) {
            return;
        }
        if (qjtjFrom.equals("ZWP")) {
            // The popup view is removed only when the layout holds exactly 3 children. The
            // reference is cleared either way.
            if (mFxtQjtjPop.getShowView() != null && mLayoutListViewHqgg.getChildCount() == 3) {
                mLayoutListViewHqgg.removeView(mFxtQjtjPop.getShowView());
            }
            mFxtQjtjPop = null;
        }
        closeFxtZwpcm();
        qjtjFrom = "ZST";
        setFstShowQjtjFlag(true);
    }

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
                // This case and 268488788 fall through to super.OnParentNotify after local
                // handling. The cases that return 1 do not reach super.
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
            case 1342177490: {
                if (mViewActivityFlag) {
                    // The flag is set only for the duration of tdxActivity, so that call sees a
                    // system-driven change. It is then cleared.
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
     * Skips this class's message switch and goes straight to the base handler.
     */
    public int superOnParentNotify(Message msg) {
        return super.OnParentNotify(msg);
    }

    private void ProcessCheckDjZqInfo(Message msg) {
        if (msg == null)
            return;
        if (msg.obj == null)
            return;

        // Only native chart controls are read. Any other obj is ignored.
        if (msg.obj instanceof tdxNativeHqContrlBase) {
            tdxNativeHqContrlBase tNativeHqContrlBase = (tdxNativeHqContrlBase) msg.obj;
            String strJson = tNativeHqContrlBase.GetCtrlJsonInfo(new tdxCallBackMsg("CTRL_GETRELATEDINFO").GetMsgObj())
                    .optString("PARAM0");
            if (!TextUtils.isEmpty(strJson)) {
                try {
                    JSONObject tJsonObject = new JSONObject(strJson);
                    int setCode = tJsonObject.optInt("DjSetcode");
                    String code = tJsonObject.optString("DjCode");

                    // The stock is always added to the list. A missing DjSetcode reads as 0. The
                    // push subscription is refreshed only while the view is active.
                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList, setCode, code, 0);
                    if (mViewActivityFlag)
                        tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, mGgOtherStkInfoList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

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
        // A set code that fails to parse stays -10, so the notice is acted on only if the current
        // stock's set code is -10 as well. Otherwise both the set code and the code must equal the
        // current stock, or nothing is sent.
        if (setCode == mTdxGgxx.mSetCode && strCode.equals(mTdxGgxx.mszZqdm)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OperType", strOperType);
                // The key is "tdxHqGgMaintain_" plus the set code, "#", and the code. For example,
                // set code 1 and code "600000" give "tdxHqGgMaintain_1#600000".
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
     * The real message id goes in arg1 under wrapper id 1342177465. A null param is replaced by an
     * empty tdxParam.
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
     * Unlike the proxy, the id is used both as what and arg1. A null param becomes an empty
     * tdxParam.
     */
    private void SendChildViewMsg(int iMsgId, tdxParam tParam) {
        tdxParam tSendParam = tParam == null ? new tdxParam() : tParam;
        Message msg = new Message();
        msg.what = iMsgId;
        msg.arg1 = iMsgId;
        msg.obj = tSendParam;
        OnParentNotify(msg);
    }

    private void ProcessHqggSwitchTap(tdxParam tParam){
        if(tParam==null){
            return;
        }
        String tap = tParam.getParamByNo(0);
        if(TextUtils.isEmpty(tap)){
            return;
        }
        // Both tab switches close the crosshair date display first. Unknown values are ignored.
        if(tap.contentEquals("TOZST")){
            ColosShowCrossDate();
            OpenHqggFst(false);
        }else if(tap.contentEquals("TOFXT")){
            ColosShowCrossDate();
            OpenHqggFxt("");
        }
    }

    protected void SendCtrlNotify(int iNotifyCode, tdxParam tParam) {
        if (mControlList == null || mControlList.size() == 0)
            return;
        // Null controls are skipped. Every other control gets the same param.
        for (int j = 0; j < mControlList.size(); j++) {
            baseContrlView ctrView = mControlList.get(j);
            if (ctrView == null) {
                continue;
            }
            ctrView.OnCtrlNotify(iNotifyCode, tParam);
        }
    }
}
