/*
 * Embeds a Flutter-rendered stock detail view in the native child-view framework and passes
 * messages between the two. InitView gets a cached Flutter view for the security held in mSetcode,
 * mszCode and mszZqmc, wraps it in a touch-intercepting layout, and installs a notify listener and
 * a web-call interceptor on it. Parent messages arrive in OnParentNotify and become
 * FlutterCtrlBridge calls or messages 1342177495 carrying FuncName and FuncParam. Flutter
 * notifications arrive in onNotify and are filtered before going up to the parent. ACTION_DOWN
 * touches are tested against mRcStopScroll to tell the parent whether it may scroll.
 */
package com.syvitix.hq.flutterHqgg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.hq.flutterView.FlutterCtrlBridge;
import com.syvitix.hq.flutterView.FlutterCtrlMsg;
import com.syvitix.hq.flutterView.TdxFlutterCacheUtil;
import com.syvitix.hq.flutterView.TdxFlutterCacheViewType;
import com.syvitix.hq.javaControl.TdxRelativeLayout;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a child view, it is a subscriber (IRegWebInterface) for the two message IDs
 * registered in RegisterMsgListener, which reach it through onSendOper.
 */
public class FlutterHqggArea extends UIHqggChildViewBase implements IRegWebInterface {
    /**
     * SetZqInfo stores an empty string in place of null; AnalyZqInfo fills it from "zqdm".
     */
    private String mszCode = "";//代码
    private String mszZqmc = "";//名称
    /**
     * Holds the last bundle given to setBundleData; its "zqinfo" string is parsed into the
     * security fields.
     */
    private Bundle mBundleInit;

    /**
     * Created only when a Flutter view exists; while it is null, 268496899 notifications are not
     * forwarded to it and setFxtDj does nothing.
     */
    private FlutterCtrlMsg mFlutterCtrlMsg;

    /**
     * Can be null when the cache returns nothing; most FlutterCtrlBridge calls receive it as it
     * is.
     */
    private UIViewBase mFlutterView;

    /**
     * Set when the trade panel is shown with a HqBottomTool and cleared when it is hidden;
     * setJyClickPrice acts only while it is non-null.
     */
    private HqBottomTool mToolBarEx;

    /**
     * Filled from "domain" in AnalyZqInfo or from the stock argument in SetZqInfo.
     */
    private int mSetcode = 0; //市场代码

    /**
     * Kept in Flutter units and multiplied by the app scale only when a rect is built, so a later
     * MT_FZST_offsetY does not move an already stored rect.
     */
    private float mFlutterZstOffsetY = 36;  // flutter中走势开头和界面的偏移量
    /**
     * Null until an MT_SetListenerDrawData message carries a four-value rect; stored in scaled
     * view pixels.
     */
    private Rect mRcStopScroll;

    /**
     * Registration happens here, before InitView, so subscription messages can arrive before a
     * Flutter view exists; onSendOper checks the exit flag and setFxtDj checks the activity flag.
     */
    public FlutterHqggArea(Context context) {
        super(context);

        RegisterMsgListener();
    }

    /**
     * Returns the bare show view, while the TdxRelativeLayout wrapper around it is what
     * SetShowView installs.
     */
    @Override
    public View InitView(Handler myHandler, Context context) {
        super.InitView(myHandler, context);

        // Built from the security fields as they are now, so they must already be set
        // (setBundleData/AnalyZqInfo) for the Flutter view to open on the right security.
        JSONObject jsZqInfo = FlutterCtrlBridge.getZqInfo(mSetcode, mszCode, mszZqmc);
        Bundle bundle = new Bundle();
        if (mTdxBaseItemInfo != null) {
            // A JSONException here is ignored and the view is created without initZqDic.
            try {
                jsZqInfo.put("initZqDic", mTdxBaseItemInfo.GetChilditemsInfo());
            } catch (JSONException e) { }
        }

        // The bundle passed is always empty here; the view type HQGG selects which cached Flutter
        // view is reused or created.
        mFlutterView = TdxFlutterCacheUtil.getInstance().getOrCreateUIViewBase(context, mHandler, TdxFlutterCacheViewType.HQGG, jsZqInfo, bundle);
        View showView = null;
        if (mFlutterView != null) {
            // Every Flutter notification is logged with its translated ID and handed to
            // this.onNotify; the listener itself always returns 0.
            mFlutterView.setOnNotifyListener(new UIViewBase.tdxViewOnNotifyListener() {
                @Override
                public int onViewNotify(int WParam, tdxParam LParam, long ExtendData) {
                    tdxLogOut.e("Flutter", "===FlutterNotify=MsgID:" + FlutterCtrlBridge.AS_TransferHandleMessage(WParam));
                    FlutterHqggArea.this.onNotify(WParam, LParam, ExtendData);
                    return 0;
                }
            });
            // The interceptor sees Flutter web calls first; "#ProcessED#" marks a call as handled,
            // "#NoProcess#" leaves it to normal handling.
            setFlutterWebcallIntercept(new ITdxWebViewInterface.tdxWebCallListener() {

                @Override
                public String onTdxWebCall(String funcName, String pagUrl, String objID, String tag, tdxModuleInterface.tdxModeuleWebCallListener mCallBackListener) {
                    // Only this function name is handled, and its pagUrl argument carries a JSON
                    // object rather than a URL.
                    if(TextUtils.equals(funcName, "tdxGGViewWarpToRootMsg")) {
                        try {
                            JSONObject js = new JSONObject(pagUrl);
                            String msgType = js.getString("MSGTYPE");
                            // Maps MSGTYPE to a case number; any other type leaves -1, hits
                            // default and ends in "#NoProcess#".
                            int msgCase = -1;
                            switch (msgType) {
                                case "GGLONGPRESSMMP_PRICE":
                                    msgCase = 0;
                                    break;
                                case "GGMMP_PRICE":
                                    msgCase = 1;
                                    break;
                            }
                            switch (msgCase) {
                                // A long press on a price level opens the trade popup through the
                                // "showhqtbtmwebmoredialog" subscription, passing the security
                                // from the payload.
                                case 0: {//打开买卖五档框
                                    JSONObject jsObject = new JSONObject();
                                    jsObject.put("MsgType", "tdxOpenPoupuWin");
                                    jsObject.put("mode", "0");
                                    jsObject.put("OpenID", "GGWebTrade");
                                    // getString throws when ZQSETCODE or ZQDM is missing; the
                                    // catch below then returns "#NoProcess#" and the callback is
                                    // never invoked.
                                    jsObject.put("ZQSETCODE", js.getString("ZQSETCODE"));
                                    jsObject.put("ZQCODE", js.getString("ZQDM"));
                                    tdxAppFuncs.getInstance().SendSubscribeNotification("showhqtbtmwebmoredialog",
                                            jsObject.toString());
                                    if (mCallBackListener != null){
                                        mCallBackListener.onCallBackListener(tag, funcName, objID, 0, "调用成功", "");
                                    }
                                    return "#ProcessED#";
                                }
                                case 1: {//设置委托价格
                                    JSONObject js1  = new JSONObject();

                                    // A tap on a price passes only WTJG on, as the order price for
                                    // the tdxWeexMODULE module.
                                    js1.put("WTJG", js.getString("WTJG"));
                                    tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE",
                                            "tdxSetWeexSdjyWtPrice", js1.toString(), null, null);
                                    if (mCallBackListener != null) {
                                        mCallBackListener.onCallBackListener(tag, funcName, objID, 0, "调用成功", "");
                                    }
                                    return "#ProcessED#";
                                }
                                default:
                                    break;
                            }
                        }
                        catch (JSONException e) {
                        }
                    }
                    // Reached for other function names, unknown MSGTYPE values and any JSON error.
                    return "#NoProcess#";
                }
            });
            // The controller wraps the same Flutter view, so messages it handles act on the view
            // shown here.
            mFlutterCtrlMsg = new FlutterCtrlMsg(mContext, mFlutterView);
            showView = mFlutterView.GetShowView();
        }
        // When there is no Flutter view, or it has no show view, a blue LinearLayout is shown so
        // the frame is never empty.
        if (showView == null) {
            showView = new LinearLayout(context);
            showView.setBackgroundColor(Color.BLUE);
        }

        // The wrapper is needed so SetScollStateListener can watch touches before the Flutter view
        // receives them.
        TdxRelativeLayout frameLayout = new TdxRelativeLayout(mContext);
        frameLayout.addView(showView);
        SetScollStateListener(frameLayout);
        SetShowView(frameLayout);
        return showView;
    }

    /**
     * optInt returns 0 when "fzstOffsetY" is missing and truncates decimals, so 36.5 becomes 36.
     */
    private void SetOffsetY(JSONObject jsObject){
        if (jsObject == null) {
            return;
        }

        int offsetY = jsObject.optInt("fzstOffsetY");
        mFlutterZstOffsetY = offsetY;
    }

    /**
     * Converts the first rect from Flutter units to view pixels and shifts it down by the chart
     * offset. Example: Rect [[0,10,300,200]], scale 2, offset 36 gives fOffsetY 72 and a rect of
     * left 0, top 92, right 600, bottom 472.
     */
    private void SetListenerDrawData(JSONObject jsObject){
        if (jsObject == null) {
            return;
        }
        // The message parameter is read through UtilFunc; when it yields nothing, the old rect is
        // kept.
        JSONObject jsCallBackParam0 = UtilFunc.getTdxCallBackMsgParam0(jsObject);
        if (jsCallBackParam0 == null){
            return ;
        }
        float fAppScaled = UtilFunc.getAppScaled(mContext);
        float fOffsetY = mFlutterZstOffsetY * fAppScaled;
        JSONArray arrRect = jsCallBackParam0.optJSONArray("Rect");
        if (arrRect != null){
            // Only the first inner array is used; one without exactly four values leaves the
            // previous rect unchanged.
            JSONArray arrRcItem = arrRect.optJSONArray(0);
            if (arrRcItem != null && arrRcItem.length() == 4){
                int left = (int) (arrRcItem.optInt(0) * fAppScaled);
                int top = (int) (arrRcItem.optInt(1) * fAppScaled + fOffsetY);
                int right = (int) (arrRcItem.optInt(2) * fAppScaled);
                int bottom = (int) (arrRcItem.optInt(3) * fAppScaled + fOffsetY);
                mRcStopScroll = new Rect(left, top, right, bottom);
            }
        }
    }

    private void SetScollStateListener(TdxRelativeLayout frameLayout){
        if (frameLayout == null) {
            return;
        }
        // The listener only observes events; it does not consume them, so the Flutter view still
        // gets every touch.
        frameLayout.setOnInterceptTouchEventListener(new TdxRelativeLayout.OnInterceptTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                // On ACTION_DOWN, and only when UtilFunc.IsFxtZq accepts the current action from
                // IniFileFunc, the touch point is tested against mRcStopScroll.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    float fTouchX = motionEvent.getX();
                    float fTouchY = motionEvent.getY();
                    String sAction = IniFileFunc.getFlutterHqggCurAction();
                    boolean isFxt = UtilFunc.IsFxtZq(sAction);
                    if (isFxt){
                        boolean isInRect = UtilFunc.PtInRect(mRcStopScroll, fTouchX, fTouchY);
                        // True when the touch is outside the rect, which sends "OK"; a touch
                        // inside the rect sends "STOP".
                        boolean isStopScroll = !isInRect;
                        tdxLogOut.e("===HqggScollState=ACTION_DOWN=:" + sAction + "="
                                + "rc:" + mRcStopScroll + "=X:" + fTouchX + "=Y:" + fTouchY + "=canScroll:" + isStopScroll);
                        setHqggScrollFlag(isStopScroll);
                    }
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Up and cancel always send "OK", so a "STOP" lasts only for one gesture;
                    // ACTION_MOVE and other actions leave the flag as it is.
                    setHqggScrollFlag(true);
                }
            }
        });
    }

    /**
     * Sends message 268488785 with parameter 0 set to "OK" or "STOP", the same ID onNotify passes
     * up when Flutter sends it.
     */
    private void setHqggScrollFlag(boolean bScrolled){
        tdxParam param = new tdxParam();
        String paramStr = bScrolled ? "OK" : "STOP";
        param.setTdxParam(0, 3, paramStr);

        Message msg = new Message();
        msg.what = 268488785;
        msg.obj = param;
        SendParentNotify(msg);
    }

    @Override
    public String GetChildViewType(){
        return "FlutterHqgg";
    }

    @Override
    public void ResetRefreshTimer() {
        super.ResetRefreshTimer();
    }

    @Override
    public void onHqRefresh() {
    }

    @Override
    public void tdxActivity(boolean bResume) {
        super.tdxActivity(bResume);
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
    }

    @Override
    protected void SetViewActivityFlag(boolean bActivity) {
        super.SetViewActivityFlag(bActivity);

        if (mFlutterView != null) {
            if (bActivity) {
                mFlutterView.tdxActivity();
            }
            else {
                mFlutterView.tdxUnActivity();
            }
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();

        UnRegisterMsgListener();

        if (mFlutterView != null){
            mFlutterView.ExitView();
        }
    }

    @Override
    protected void SetZqInfo(int iStock, String szStockCode, String szStockName) {
        mSetcode = iStock;
        mszCode = (null == szStockCode) ? "" : szStockCode;
        mszZqmc = (null == szStockName) ? "" : szStockName;

        JSONObject jsZqInfo = FlutterCtrlBridge.getZqInfo(iStock, szStockCode, szStockName);

        JSONObject jsInitZqDic = null;
        if (mTdxBaseItemInfo != null) {
            jsInitZqDic = mTdxBaseItemInfo.GetChilditemsInfo();
        }
        if (jsZqInfo != null) {
            try {
                jsZqInfo.put("initZqDic", (jsInitZqDic == null) ? new JSONObject() : jsInitZqDic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FlutterCtrlBridge.setCtrlZqInfo(mFlutterView, jsZqInfo);

    }

    @Override
    public int onNotify(int WParam, tdxParam LParam, long ExtendData) {

        switch (WParam) {
            // Cross-line price from Flutter; see setCrossPrice for when it reaches the toolbar.
            case 268488766:
                setCrossPrice(LParam);
                break;
            // Passed to the parent unchanged, with the tdxParam as obj.
            case 268488767:
                Message msg = new Message();
                msg.what = WParam;
                msg.obj = LParam;
                SendParentNotify(msg);
                break;
            case 268496899:
                // Two independent checks: FlutterHqggMsg decides whether the controller handles
                // the message, and CallBackMsgToParent decides whether the parent gets a wrapped
                // copy, so one message can take both paths.
                if (FlutterHqggMsg.CallBackMsgToContrl(LParam)){
                    if (null != mFlutterCtrlMsg ){
                        mFlutterCtrlMsg.onNotify(WParam, LParam, ExtendData);
                    }
                }

                Message pMessage = CallBackMsgToParent(LParam);
                if (pMessage != null) {
                    SendParentNotify(pMessage);
                }
                break;
            case 268488785:
                // Scroll flag from Flutter, passed to the parent with the same ID and object.
                Message pScanMsg = new Message();
                pScanMsg.what = WParam;
                pScanMsg.obj = LParam;
                SendParentNotify(pScanMsg);
                break;
            default:
                break;
        }

        return super.onNotify(WParam, LParam, ExtendData);
    }

    /**
     * arg1 other than 0 shows the state and an optional String obj gives the X value. Showing is
     * posted after 200 ms, hiding after 1 ms; without a handler nothing is sent.
     */
    private void setFxtQjtjState(Message lParam){
        if (lParam == null) {
            return;
        }
        String xValue = "";
        if (lParam.obj instanceof String) {
            xValue = (String) lParam.obj;
        }
        boolean bShow = lParam.arg1 != 0 ? true : false;
        if (mHandler != null) {
            final boolean bShow1 = bShow;
            final String XValue1 = xValue;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlutterCtrlBridge.hqggSetFxtQjtjState(mFlutterView, bShow1, XValue1);
                }
            }, bShow1 ? 200 : 1);
        }
    }

    /**
     * Nothing happens unless obj is a JSONObject with a non-empty "action"; then Flutter is
     * switched to LAB_FXT with the given isForce (0 when missing).
     */
    private void setCurAction(Message lPram){
        if (lPram == null) {
            return;
        }
        String sAction = "";
        int isForce = 0;
        if (lPram.obj instanceof JSONObject) {
            sAction = ((JSONObject) lPram.obj).optString("action");
            isForce = ((JSONObject) lPram.obj).optInt("isForce");
        }
        if (! TextUtils.isEmpty(sAction)) {
            FlutterCtrlBridge.hqggSetCurAction(mFlutterView, "LAB_FXT", isForce);
        }
    }

    /**
     * "GOTO" defaults to 0, also when obj is not a JSONObject.
     */
    private void switchHisZst(Message lParam){
        if (lParam == null) {
            return;
        }
        int gotoIdx = 0;
        if (lParam.obj instanceof JSONObject) {
            gotoIdx = ((JSONObject) lParam.obj).optInt("GOTO", 0);
        }
        FlutterCtrlBridge.hqggSwitchHisZst(mFlutterView, gotoIdx);
    }

    /**
     * Only a JSONObject obj is handled. The KEY_SET_CTRL_OPEN_ZWPCM key is posted after 200 ms and
     * every other key after 1 ms; missing fields become empty strings.
     */
    private void hqggCheckUserSetByKey(Message lParam){
        if (lParam == null) {
            return;
        }
        JSONObject jsParam = null;
        if (lParam.obj instanceof JSONObject) {
            jsParam = (JSONObject) lParam.obj;

            String szCtrlType = jsParam.optString("ctrlType");
            String szKey = jsParam.optString("key");
            String szData = jsParam.optString("data");
            boolean bZwpcm = TextUtils.equals(szKey, "KEY_SET_CTRL_OPEN_ZWPCM");
            final String finalSzCtrlType = szCtrlType;
            final String finalSzKey = szKey;
            final String finalSzData = szData;
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlutterCtrlBridge.hqggCheckUserSetByKey(mFlutterView, finalSzCtrlType, finalSzKey, finalSzData);
                    }
                }, bZwpcm ? 200 : 1);
            }
        }
    }

    /**
     * A non-String obj sends an empty type string to Flutter.
     */
    private void checkUserSet(Message lParam){
        if (lParam == null) {
            return;
        }
        String stype = "";
        if (lParam.obj instanceof String) {
            stype = (String) lParam.obj;
        }
        FlutterCtrlBridge.hqggCheckUserSet(mFlutterView, stype);
    }

    /**
     * Switches to LAB_FXT at once and turns the state on 200 ms later; without a handler only the
     * switch happens.
     */
    private void setFxtCmfb(){
        FlutterCtrlBridge.hqggSetCurAction(mFlutterView, "LAB_FXT", 0);
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlutterCtrlBridge.hqggSetFxtCmfbState(mFlutterView, true);
                }
            }, 200);
        }
    }

    /**
     * arg1 other than 0 means show, 0 means hide.
     */
    private void setFstQjtj(Message lParam){
        boolean bShow = lParam.arg1 != 0 ? true : false;
        FlutterCtrlBridge.hqggSetZstQjtjState(mFlutterView, bShow);
    }

    /**
     * Returning 1 marks the message as consumed; cases that break instead, and unknown IDs, also
     * go to the base class.
     */
    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what){
            case 268488810: {
                ProcessZbBarItemClick(msg);
                return 1;
            }
            // 1342177439 hides and 1342177437 shows the trade panel; processSdJy tells them apart
            // by msg.what.
            case 1342177439:
            case 1342177437:
            {
                processSdJy(msg);
                return 1;
            }
            case 268464173: {
                ProcessHQDataMaintainNotify(msg);
                break;
            }
            case 1342177464:{
                checkUserSet(msg);
                return 1;
            }
            case 1342177467:{
                setFxtCmfb();
                return 1;
            }
            case 268488820:{
                HqSharedData(msg);
                // 处理后继续走下一分支，返回1
            }
            // Consumed here without any other action.
            case 268488813: {
                return 1;
            }
            case 1342177503: {
                setCurAction(msg);
                return 1;
            }
            case 1342177468:{
                setFxtQjtjState(msg);
                return 1;
            }
            case 1342177500:{
                switchHisZst(msg);
                return 1;
            }
            case 1342177501:{
                setFstQjtj(msg);
                return 1;
            }
            case 1342177504:{
                hqggCheckUserSetByKey(msg);
                return 1;
            }
            case 1342177505: {
                // arg1 is passed straight through as the gesture flag, then the message still
                // reaches the base class.
                FlutterCtrlBridge.setFlutterGestureFlag(mFlutterView, msg.arg1);
                break;
            }
            case 1342177506:{
                // The caller's own Message is changed in place to 1342177495 and sent to the
                // Flutter view with its original data.
                msg.what = 1342177495;
                if (mFlutterView != null) {
                    mFlutterView.SendParentNotify(msg);
                }
                return 1;
            }
        }
        return super.OnParentNotify(msg);
    }

    /**
     * Tells Flutter to show or hide the trade panel through message 1342177495 with FuncName
     * SDJYShow or SDJYHide.
     */
    private void processSdJy(Message message) {
        Message msg0 = new Message();
        msg0.what = 1342177495;

        Bundle bundle = new Bundle();
        if (message.what == 1342177439){
            bundle.putString("FuncName", "SDJYHide");
            // Clears the toolbar price to "0" before the reference is dropped; after the next line
            // setJyClickPrice could no longer reach it.
            setJyClickPrice("0");
            mToolBarEx = null;
        }
        else{
            // If a show message carries no HqBottomTool, the previous toolbar reference is kept.
            if (message.obj instanceof  HqBottomTool) {
                mToolBarEx = (HqBottomTool) message.obj;
            }
            bundle.putString("FuncName", "SDJYShow");
        }

        bundle.putString("FuncParam", "");
        msg0.setData(bundle);
        if (mFlutterView != null) {
            mFlutterView.SendParentNotify(msg0);
        }
    }

    /**
     * Reads parameter 1 as JSON and returns message 268496899 holding the original tdxParam under
     * "tdxParam" for the listed MSGTYPE values. For MT_HqggQuickSetting only five runTags qualify.
     * Any other type, or any parse error, returns null.
     */
    public Message CallBackMsgToParent(tdxParam pParam) {
        if (pParam == null)
        {
            return null;
        }

        try {
            String sParam = pParam.getParamByNo(1);

            JSONObject jsonObject = new JSONObject(sParam);
            String msgType = jsonObject.getString("MSGTYPE");
            if (TextUtils.isEmpty(msgType))
            {
                return null;
            }

            // Built before the type checks, and returned only when a type matches.
            JSONObject js1 = new JSONObject();
            js1.put("tdxParam", pParam);
            Message pMsg = new Message();
            pMsg.what = 268496899;
            pMsg.obj = js1;

            if (TextUtils.equals("MT_ResetHqggHeight", msgType)) {
                return pMsg;
            }
            if (TextUtils.equals("HISZST", msgType)) {
                return pMsg;
            }
            if (TextUtils.equals("REFRESHHISZST", msgType)) {
                return pMsg;
            }
            if (TextUtils.equals("HQFXTQJTJDATA", msgType)) {
                return pMsg;
            }
            if (TextUtils.equals("MT_HqggQuickSetting", msgType)) {
                // A missing runTag becomes empty and matches none of the five tags.
                String runTag = jsonObject.optString("runTag", "");
                boolean bPhcj = TextUtils.equals(runTag, "USERSET.HQGG.FST.PHCJ");
                boolean bFstQjtj = TextUtils.equals(runTag, "USERSET.HQGG.FST.QJTJ");
                boolean bFxtQjtj = TextUtils.equals(runTag, "USERSET.HQGG.FXT.QJTJ");
                boolean bFxtHphx = TextUtils.equals(runTag, "USERSET.HQGG.FXT.HPHX");
                boolean bStyle = TextUtils.equals(runTag, "USERSET.HQGG.FXT.STYLE");
                if (bPhcj || bFstQjtj || bFxtQjtj || bFxtHphx || bStyle) {
                    return pMsg;
                }
            }
            if (TextUtils.equals("OpenViewByItemID", msgType)) {
                return pMsg;
            }

            if (TextUtils.equals("MT_HqSetZwpcmState", msgType)) {
                return pMsg;
            }

            if (TextUtils.equals("HqggCtrlZbChange", msgType)) {
                return pMsg;
            }

            // These two types are handled here and never produce a parent message.
            if (TextUtils.equals("MT_SetListenerDrawData", msgType)) {
                SetListenerDrawData(jsonObject);
            }

            if (TextUtils.equals("MT_FZST_offsetY", msgType)) {
                SetOffsetY(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public tdxParam GetMsgTdxParam(Message msg) {
        if (msg == null)
        {
            return null;
        }
        if (null == msg.obj || !(msg.obj instanceof tdxParam))
            return null;
        return (tdxParam) msg.obj;
    }
    /**
     * Parameter 0 is passed to Flutter as the raw data; a message without a tdxParam is ignored.
     */
    public void PzxxRawDataRefresh(Message msg) {
        tdxParam pParam = GetMsgTdxParam(msg);
        if (pParam == null) {
            return;
        } else {
            String sParam = pParam.getParamByNo(0);
            FlutterCtrlBridge.pzxxRawDataRefresh(mFlutterView, sParam);
        }
    }
    /**
     * Parameter 0 holds the data and parameter 1 the keys; both go to
     * FlutterHqRootFunc.hqggSharedData.
     */
    public void HqSharedData(Message msg)
    {
        tdxParam pParam = GetMsgTdxParam(msg);
        if (pParam == null) return;

        String sParam = pParam.getParamByNo(0);
        String sKeys = pParam.getParamByNo(1);
        FlutterHqRootFunc.hqggSharedData(sParam, sKeys);
    }
    @Override
    public void setBundleData(Bundle bundleData) {
        super.setBundleData(bundleData);
        mBundleInit = bundleData;

        AnalyZqInfo(mBundleInit);
    }

    /**
     * Example: zqinfo {"zqdm":"A1","zqname":"N","domain":1} sets mszCode "A1", mszZqmc "N",
     * mSetcode 1. Missing keys reset the fields to "" and 0. Invalid JSON throws before any field
     * is set and leaves all three unchanged.
     */
    public void AnalyZqInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String szZqInfo = bundle.getString("zqinfo");
        if (szZqInfo != null && !szZqInfo.isEmpty()) {
            try {
                JSONObject jsZqInfo = new JSONObject(szZqInfo);
                mszCode = jsZqInfo.optString("zqdm", "");
                mszZqmc = jsZqInfo.optString("zqname", "");
                mSetcode = jsZqInfo.optInt("domain", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes an indicator-bar click by groupId and type. Sub indicators go to the last pane (pane
     * count minus 1) and main indicators to pane 0. Example: GetZstCkNum 3 puts a FST sub
     * indicator at index 2. A count of 0 would pass index -1.
     */
    private void ProcessZbBarItemClick(Message zbBtnItemClickMsg) {
        if (zbBtnItemClickMsg == null || zbBtnItemClickMsg.obj == null || !(zbBtnItemClickMsg.obj instanceof JSONObject)) {
            return;
        }
        try {
            JSONObject jsParam = (JSONObject) zbBtnItemClickMsg.obj;
            String szGroupID = jsParam.optString("groupId");
            String szItemID = jsParam.optString("itemId");
            String szType = jsParam.optString("type");

            // Template clicks must be checked before the general GGFXT branch, which handles only
            // SubZB and MainZB.
            if (TextUtils.equals("GGFXT", szGroupID) && TextUtils.equals("TemplateZB", szType)) { // 分析图指标模板
                processTemplateClick(szItemID);
                return;
            } else if (TextUtils.equals("GGFST", szGroupID)) { // 走势
                if (TextUtils.equals("ExternalZB", szType)) { // 外部指标
                    // An external indicator uses the same last-pane index as a FST sub indicator.
                    setCtrlZbExternal("FST", tdxProcessHq.getInstance().GetZstCkNum() - 1, szItemID);
                } else if (TextUtils.equals("SubZB", szType)) {
                    int nZbIdx = tdxProcessHq.getInstance().GetZstCkNum() - 1;
                    setCtrlZb("FST", nZbIdx, szItemID);
                    setCtrlZbExternal("FST", nZbIdx, ""); // 点击副图指标，需要取消外部指标；
                } else if (TextUtils.equals("MainZB", szType)) {
                    setCtrlZb("FST", 0, szItemID);
                }
            } else if (TextUtils.equals("GGFXT", szGroupID)) { // 分析图
                if (TextUtils.equals("SubZB", szType)) {
                    setCtrlZb("FXT", tdxProcessHq.getInstance().GetFxtCkNum() - 1, szItemID);
                } else if (TextUtils.equals("MainZB", szType)) {
                    setCtrlZb("FXT", 0, szItemID);
                }
            } else if (TextUtils.equals("GGDRFST", szGroupID)) {
                if (TextUtils.equals("SubZB", szType)) {
                    setCtrlZb("DRZST", tdxProcessHq.getInstance().GetDrZstCkNum() - 1, szItemID);
                } else if (TextUtils.equals("MainZB", szType)) {
                    setCtrlZb("DRZST", 0, szItemID);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * "添加" (add) and "替换" (replace) open the GG_TEMPLATE page with the current chart indicators.
     * "管理" (manage) opens the GG_TEMPLATE item. Any other name is looked up as a stored template.
     */
    private void processTemplateClick(String szTemplateName) {
        if (szTemplateName.isEmpty()) {
            return;
        }
        try {
            if (szTemplateName.equals("添加") || szTemplateName.equals("替换")) {
                tdxItemInfo info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG_TEMPLATE");
                if(info != null) {
                    JSONArray jsZbList = new JSONArray();
                    int nMainCount = tdxProcessHq.getInstance().GetFxtCkNum();
                    // At most six indicator codes are sent: a pane count of 8 gives 6, a count of
                    // 4 gives 4.
                    int nShowZbCount = (6 > nMainCount) ? nMainCount : 6;
                    for (int i = 0; i < nShowZbCount; i++) {
                        String szCode = IniFileFunc.GetFxtZbAcCode(i);
                        jsZbList.put(szCode);
                    }
                    // The run tag gets "?ADD=" or "?replace=" followed by the URL-encoded JSON
                    // array of codes.
                    String szRun = info.mstrRunTag + ((szTemplateName.equals("添加")) ? "?ADD=" : "?replace=")
                            + URLEncoder.encode(jsZbList.toString(), "utf-8");
                    JSONObject jsObjectOpenNative = new JSONObject();
                    jsObjectOpenNative.put("OpenName", info.mstrTitle);
                    jsObjectOpenNative.put("OpenUrl", szRun);
                    jsObjectOpenNative.put("OpenType", "native");
                    tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsObjectOpenNative.toString(), null);
                }
            } else if (szTemplateName.equals("管理")) {
                tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG_TEMPLATE");
                if(itemInfo != null) {
                    tdxProcessHq.getInstance().OpenUIItemByID("GG_TEMPLATE", null);
                }
            } else {
                // The first entry whose Name matches is applied; when none matches, nothing
                // changes.
                JSONArray jsList = ToolUtil.readFromJsonFile("syscfg/ZBTemplate.json");
                for (int i = 0; i < jsList.length(); ++i) {
                    JSONObject jsTemp = jsList.getJSONObject(i);
                    if (szTemplateName.equals(jsTemp.optString("Name"))) {
                        setFxtTemplateInfo(jsTemp);
                        return;
                    }
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a JSONArray SubZB resets the panes: the count becomes the array length, the main
     * indicator goes to 0 and sub i to i+1. Example: SubZB ["A","B"] sets count 2, main at 0, A at
     * 1, B at 2. A non-empty Cycle is applied with force 1 even without SubZB.
     */
    private void setFxtTemplateInfo(JSONObject jsObject) {
        if (jsObject == null) {
            return;
        }
        String mainZb = jsObject.optString("MainZB");
        Object subZb = jsObject.opt("SubZB");
        String cycle = jsObject.optString("Cycle");

        if (subZb != null && subZb instanceof JSONArray) {
            JSONArray jsArray = (JSONArray) subZb;
            int nLength = jsArray.length();
            // 总数
            FlutterCtrlBridge.hqggSetCtrlCkNum(mFlutterView, "FXT", nLength);
            // 指标
            setCtrlZb("FXT", 0, mainZb);
            for (int i = 0; i < nLength; i++) {
                String szSubZb = jsArray.optString(i);
                setCtrlZb("FXT", (i+1), szSubZb);
            }
        }

        if (!cycle.isEmpty()) {
            // 周期
            FlutterCtrlBridge.hqggSetCurAction(mFlutterView, cycle, 1);
        }
    }

    public void setCtrlZb(final String sType, final int nNo, final  String sZbCode) {
        FlutterCtrlBridge.hqggSetCtrlZb(mFlutterView, sType, nNo, sZbCode);
    }

    public void  setCtrlZbExternal(final String sType, final int nNo, final String sZbCode) {
        FlutterCtrlBridge.hqggSetCtrlZbExternal(mFlutterView, sType, nNo, sZbCode);
    }

    /**
     * Both IDs come back through onSendOper.
     */
    private void RegisterMsgListener() {
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "TDXAPI_SetHqggCtrlTradePrice", "");
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "usersetHqggFxtDj", "");
    }

    private void UnRegisterMsgListener() {
        mAppCoreInterface.UnRegisterSubscribeObj(this, "TDXAPI_SetHqggCtrlTradePrice");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "usersetHqggFxtDj");
    }

    /**
     * Ignored after ExitView has set the exit flag. A trade-price message needs a non-empty JSON
     * parameter, and parse errors are dropped silently.
     */
    @Override
    public void onSendOper(String sTitle, String szMsgid, String szParam) {
        if (TextUtils.isEmpty(szMsgid)) {
            return;
        }
        if (mbViewExitFlag) {
            return;
        }
        if (TextUtils.equals("TDXAPI_SetHqggCtrlTradePrice", szMsgid)) {
            if (!TextUtils.isEmpty(szParam)) {
                try {
                    JSONObject jsParam = new JSONObject(szParam);
                    FlutterCtrlBridge.hqggCtrlTradeInfo(mFlutterView, jsParam);
                } catch (Exception e) {
                }
            }
        } else if (TextUtils.equals("usersetHqggFxtDj", szMsgid)) {
            setFxtDj();
        }
    }

    /**
     * Runs only while the view is active and the controller exists. It forces LAB_FXT, then builds
     * a quick-setting message shaped like a Flutter callback (parameter 0 empty, parameter 1 JSON,
     * runTag USERSET.HQGG.FXT.DJ) and gives it only to the controller, not to the parent.
     */
    private void setFxtDj() {
        if (!mViewActivityFlag) {
            return;
        }

        JSONObject jsObject = new JSONObject();
        try {
            if (null != mFlutterCtrlMsg )
            {
                FlutterCtrlBridge.hqggSetCurAction(mFlutterView, "LAB_FXT", 1);
                jsObject.put("MSGTYPE", "MT_HqggQuickSetting");
                jsObject.put("ZQCODE", mszCode);
                jsObject.put("ZQSETCODE", mSetcode);
                jsObject.put("runTag", "USERSET.HQGG.FXT.DJ");
                tdxParam pm = new tdxParam();
                pm.setTdxParam(0, 3, "");
                pm.setTdxParam(1, 3, jsObject.toString());
                mFlutterCtrlMsg.onNotify(268496899, pm, 0);
            }
        } catch (JSONException jsonException) {

        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
    }

    @Override
    public JSONArray GetGgViewBaseInfo() {
        return new JSONArray();
    }

    /**
     * The listener reaches the Flutter view as the obj of message 1342178180; without a view it is
     * not installed.
     */
    private void setFlutterWebcallIntercept(ITdxWebViewInterface.tdxWebCallListener webCallListener)
    {
        if (mFlutterView == null) return;
        Message msg = new Message();
        msg.what = 1342178180;
        msg.obj = webCallListener;
        mFlutterView.SendParentNotify(msg);
    }

    /**
     * A String obj becomes the MSGTYPE of a tdxHqggUpdate call carrying the current code, setcode
     * and has_hqinfo 1. A non-String obj or a missing Flutter view sends nothing.
     */
    private void ProcessHQDataMaintainNotify(Message msg) {
        if (msg == null) {
            return;
        }
        Object objMsgType = msg.obj;
        if (null != objMsgType && objMsgType instanceof String) {
        } else {
            return;
        }

        String szMsgType = (String) objMsgType;
        if (mFlutterView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MSGTYPE", szMsgType);
            jsonObject.put("code", mszCode);
            jsonObject.put("setcode", mSetcode);
            jsonObject.put("has_hqinfo", 1);

            Message msg0 = new Message();
            msg0.what = 1342177495;
            Bundle bundle = new Bundle();
            bundle.putString("FuncName", "tdxHqggUpdate");
            bundle.putString("FuncParam", jsonObject.toString());
            msg0.setData(bundle);
            mFlutterView.SendParentNotify(msg0);

        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * The price reaches the toolbar only when it is non-empty and InScroll or InLongPress is above
     * 0. Example: CrossPrice "10.52" with InScroll 1 is sent; with both at 0 it is dropped.
     */
    public void setCrossPrice(tdxParam param) {
        JSONObject jsParam = PackFunc.getJSONObjectParam1(param);
        if (jsParam != null) {
            String szPrice = jsParam.optString("CrossPrice");
            int nInScroll = jsParam.optInt("InScroll");
            int nInLongPress = jsParam.optInt("InLongPress");
            if (!TextUtils.isEmpty(szPrice) && (nInScroll > 0 || nInLongPress > 0)) {
                setJyClickPrice(szPrice);
            }
        }
    }

    /**
     * Sends {"Price": szPrice} as a ClickPrice message to every tool on the toolbar; with no
     * toolbar nothing is sent.
     */
    public void setJyClickPrice(String szPrice) {
        if (mToolBarEx != null) {
            JSONObject js = new JSONObject();
            try {
                js.put("Price", szPrice);
                mToolBarEx.NotifyAllToolMsg("ClickPrice", js.toString());
            } catch (JSONException e) { }
        }
    }
}
