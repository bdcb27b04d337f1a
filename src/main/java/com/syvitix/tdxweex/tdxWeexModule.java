/*
 * Bridges the app core and the Weex runtime. tdxModuleInit registers the module and the Weex view
 * class, and after that the core routes named actions to tdxSetModuleActions and script calls to
 * tdxSetModuleWebCall. Both return "#ProcessED#", "#NoProcess#" or a small status string.
 * APPCREATED sets up the Weex engine with its custom module and components, and CopyFileFinish
 * swaps mContext for the main activity and starts the image loader. One shared trade popup,
 * mSDJYWeexPoupuWin, is opened, resized, messaged and closed across several actions, and two
 * ignore flags decide whether close requests reach it.
 */
package com.syvitix.tdxweex;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxWeexModuleIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.UIWeexViewManager;
import com.syvitix.View.WeexPoupuWindow;
import com.syvitix.View.tdxWebWinDialog;
import com.syvitix.extend.DefaultWebSocketAdapterFactory;
import com.syvitix.javaControl.TdxEditComponent;
import com.syvitix.javaControl.TdxHqCtrlComponent;
import com.syvitix.javaControl.TdxHqListComponent;
import com.syvitix.javaControl.tdxQqTxBjComponent;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;
import com.syvitix.tdxUtil.OkHttpUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.weex.ImageAdapter;
import com.syvitix.weex.module.TdxWebCallModule;

import org.apache.weex.InitConfig;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;
import org.apache.weex.utils.WXDeviceUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    @module tdxMoudle接口实现类
 */
public class tdxWeexModule implements tdxModuleInterface
{
    /**
     * Starts as the context given to tdxModuleInit and is replaced by the main activity on
     * CopyFileFinish; popups, toasts, dialogs and preference reads below all use whichever value
     * it holds at that moment.
     */
    private Context mContext;
    /**
     * App core supplied at init; every action that reads the main activity or sends a notification
     * depends on tdxModuleInit having run first.
     */
    private ITdxAppCoreInterface mTdxAppCoreIn;
    /**
     * Created lazily by QueryModuleInterface and reused afterwards.
     */
    private TdxWeexModuleIn mTdxWeexModule;
    /**
     * The single trade popup shared by the open, close, price, resize, activity and message
     * actions; it is replaced on each open and set to null only by a close that dismissed a
     * showing popup.
     */
    private WeexPoupuWindow mSDJYWeexPoupuWin;
    /**
     * Persistent switch set by tdxIgnoreCloseWeexSdjy; while true, every tdxCloseWeexSdjy request
     * is swallowed.
     */
    private boolean mbIgnoreCloseSdjy = false;
    /**
     * The ID_* strings are final with literal initializers, so they are compile-time constants and
     * can serve as case labels in sendWeexMsgTdxOpenSdjy; dropping final would stop that switch
     * from compiling.
     */
    private final String ID_BUY = "ID_BUY";
    private final String ID_SELL = "ID_SELL";
    private final String ID_CD = "ID_CD";
    private final String ID_CC = "ID_CC";
    private final String ID_QD = "ID_QD";
    private final String ID_QH_PC = "ID_QH_PC";
    /**
     * Returned by tdxCloseWeexSdjy when it dismissed a showing popup; DISMISS_ALR below is
     * returned when the popup exists but is not showing.
     */
    private static final  String DISMISS_SUC = "DISMISS_SUCCESS";
    private static final  String DISMISS_ALR = "DISMISS_ALREADY";
    /**
     * @param pTdxAppCoreIn
     * @param pContext
     */
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface pTdxAppCoreIn, Context pContext) {
        mContext = pContext;
        mTdxAppCoreIn = pTdxAppCoreIn;
        // Registers this instance under the name "tdxWeexMODULE" so the app core can route calls
        // to it; mContext and mTdxAppCoreIn are set first because the handlers read them.
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxWeexMODULE",this);

        //---默认注册WEEX---
        UIWeexViewManager.InitInstance(mContext);
        // The Weex view manager is initialised before UIWeexView is registered with UIViewManage
        // under this fixed id.
        UIViewManage.RegisterClass(0x32070000,UIWeexView.class);
    }

    /**
     * tdxQueryModuleInfo
     * @param context  应用窗口
     * @param tdxModId  模块名
     * @param tdxQue    参考功能值
     * @param tdxParam  额外参数
     * @return   返回查询值
     */
    @Override
    public String tdxQueryModuleInfo(Context context, String tdxModId, String tdxQue, Object tdxParam) {
        // Answers no queries; every call reports "#NoProcess#".
        return "#NoProcess#";
    }

    /*
        模块消息通知接口
        tdxFuncName  功能名
        tdxQue       额外参数
        tdxParam     额外参数
        返回值       #NoProcess#/#ProcessED#
     */
    @Override
    public String tdxSetModuleActions(Context context, String tdxFuncName, String tdxQue, Object tdxParam, tdxActionResultListener pListener) {
        // A null or empty name is never handled here, so the caller gets "#NoProcess#".
        if ((tdxFuncName == null)||(tdxFuncName.isEmpty()))
            return "#NoProcess#";

        if (tdxFuncName.equals("APPCREATED"))
        {
            // Weex engine setup runs on each APPCREATED and needs the application context, which
            // is cast to Application for initialize.
            WXSDKEngine.addCustomOptions("appName", "WXSample");
            WXSDKEngine.addCustomOptions("appGroup", "WXApp");
            InitConfig config = new InitConfig.Builder()
                    .setImgAdapter(new ImageAdapter())
                    .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                    .build();
            WXSDKEngine.initialize((Application) mContext.getApplicationContext(),config);
            try {
                // Registration comes after initialize; because all five calls share one try, a
                // WXException from any of them skips the ones after it.
                WXSDKEngine.registerModule("webcall",TdxWebCallModule.class);
                WXSDKEngine.registerComponent("tdxEditTextV2", TdxEditComponent.class);
                WXSDKEngine.registerComponent("tdxZdyView", TdxHqCtrlComponent.class);
                WXSDKEngine.registerComponent("tdxMyStockView", TdxHqListComponent.class);
                WXSDKEngine.registerComponent("QQTXBJ",tdxQqTxBjComponent.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
            // Reports "#NoProcess#" even after doing the setup.
            return "#NoProcess#";
        }else if (tdxFuncName.equalsIgnoreCase("CopyFileFinish"))
        {
            if (mTdxAppCoreIn.getMainActivity() != null )
            {
                // From here on mContext is the main activity whenever one exists, which also
                // changes the context used by later popups, toasts and preference access.
                mContext = mTdxAppCoreIn.getMainActivity();
            }
            // Universal Image Loader gets its default configuration built from that context.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
            return "#NoProcess#";
        } else if ((tdxFuncName != null)&&(tdxFuncName.equals("WeexScan")))
        {
            final Activity aty = mTdxAppCoreIn.getMainActivity();
            if (aty == null ) {
                // Without a main activity there is nothing to start the scan from, so the caller
                // gets "-1".
                return "-1";
            }
            IntentIntegrator integrator = new IntentIntegrator(aty);
            integrator.setPrompt("Scan a barcode");
            integrator.setBeepEnabled(true);
            integrator.setOrientationLocked(false);
            integrator.setBarcodeImageEnabled(true);
            // The result listener is registered only when the activity is a tdxMainActivity; on
            // any other activity the scan still starts but its result is not handled here.
            if (aty instanceof tdxMainActivity)
            {
                ((tdxMainActivity) aty).RegisterTdxActivityResultListener(49374, new tdxMainActivity.tdxOnActivityRequstListener() {
                    @Override
                    public void tdxOnActivityRequstListener(int requestCode, int resultCode, Intent data) {
                        // parseActivityResult gives null for results it does not recognise, and
                        // those are ignored; a recognised result with null contents only shows
                        // "Cancelled".
                        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                        if (result != null) {
                            if(result.getContents() == null) {
                                Toast.makeText(mContext, "Cancelled", Toast.LENGTH_LONG).show();
                            } else {
                                handleDecodeInternally(result.getContents());
                            }
                            return;
                        }
                    }
                });
            }
            integrator.initiateScan();
            return "#ProcessED#";
        } else if (tdxFuncName.equalsIgnoreCase("tdxOpenWeexSdjy"))
        {
            // A showing popup is dismissed first, because the field is overwritten below and the
            // old window can no longer be reached after that.
            if (mSDJYWeexPoupuWin != null)
            {
                if ( mSDJYWeexPoupuWin.isPopShowing())
                {
                    mSDJYWeexPoupuWin.DismissPoupuWin();
                }
            }

            String OpenParam = "";
            String OtherParam = "";
            String strZqCode = "";
            // tdxQue is JSON whose WeexOtherParam string is itself JSON; a parse failure at either
            // level leaves strZqCode and OpenParam empty, so the default tdxWeexSdjyView item is
            // used, while OtherParam keeps whatever was read before the failure.
            try {
                JSONObject pWxParam = new JSONObject(tdxQue);
                OtherParam = pWxParam.optString("WeexOtherParam");
                JSONObject pStorage = new JSONObject(OtherParam);
                strZqCode = pStorage.optString("ZQCODE");
                OpenParam = pStorage.optString("mstrID");
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            tdxItemInfo theActItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxWeexSdjyView");
            // A five-character ZQCODE such as "00700" with a host type other than 2 selects
            // tdxWeexGgtSdjyView. Otherwise an mstrID whose config item has BjjyMode "1" replaces
            // the default, and any other value keeps it.
            if (( !TextUtils.isEmpty(strZqCode))&&(strZqCode.length() == 5)&&(tdxAppFuncs.getInstance().GetCurHostType() != 2)) {
                theActItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxWeexGgtSdjyView");
            }else if (!TextUtils.isEmpty(OpenParam)){
                tdxItemInfo pInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(OpenParam);
                if (pInfo != null ){
                    String str = pInfo.getRunParamValue("BjjyMode");
                    if (TextUtils.equals(str,"1")){
                        theActItem = pInfo;
                    }
                }
            }
            // No configured item means nothing to show, yet the action still counts as handled.
            if (theActItem == null)
                return "#ProcessED#";
            String WeexMainPath = theActItem.mstrRunTag;
            // Built with no owner view and later anchored to the main layout.
            mSDJYWeexPoupuWin = new WeexPoupuWindow(mContext,null);
            View mainView = tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout();
            // When the caller passes an ITdxSdjyShowStateListener as tdxParam, the popup's
            // show-state changes are forwarded to it unchanged.
            if (tdxParam instanceof ITdxSdjyShowStateListener) {
                final ITdxSdjyShowStateListener tt = (ITdxSdjyShowStateListener)tdxParam;
                mSDJYWeexPoupuWin.SetPoupuWindowShowListener(new WeexPoupuWindow.tdxWeexPoupuWindowShowListener() {
                    @Override
                    public void onShowStateChanged(int ShowState) {
                        tt.onSdjyShowStateChg(ShowState);
                    }
                });
            }
            // The run tag is the page path, OtherParam goes in the third slot, and the height is
            // 500 run through GetValueByVRate.
            mSDJYWeexPoupuWin.ShowPoupuWindow(WeexMainPath,"",OtherParam, tdxAppFuncs.getInstance().GetValueByVRate(500),mainView);
            return "#ProcessED#";
        }else if (tdxFuncName.equalsIgnoreCase("tdxCloseWeexSdjy"))
        {
            // The persistent flag is checked first. The one-shot flag set by
            // tdxSdxIgnoreCloseWeexSdjy is cleared by the first close it blocks, so it swallows
            // only one close per setting.
            if (mbIgnoreCloseSdjy)
            {
                return "#ProcessED#";
            } else if (mSdxIgnoreCloseSdjy ) {
                mSdxIgnoreCloseSdjy = false;
                return  "#ProcessED#";
            }
            if (mSDJYWeexPoupuWin == null)
                return  "#ProcessED#";
            // Only a showing popup is dismissed and forgotten, giving DISMISS_SUC. A hidden one is
            // kept and DISMISS_ALR comes back, and a close after a success finds null and returns
            // "#ProcessED#".
            if (mSDJYWeexPoupuWin.isPopShowing())
            {
                mSDJYWeexPoupuWin.DismissPoupuWin();
                mSDJYWeexPoupuWin = null;
                return DISMISS_SUC;
            }
            return  DISMISS_ALR;
        } else if (tdxFuncName.equalsIgnoreCase("tdxIgnoreCloseWeexSdjy"))
        {
            // Only the exact string "0" clears the flag; any other value, including null or "",
            // sets it.
            if (TextUtils.equals(tdxQue,"0")){
                mbIgnoreCloseSdjy = false;
            } else {
                mbIgnoreCloseSdjy = true;
            }
            return  "#ProcessED#";
        } else if (tdxFuncName.equalsIgnoreCase("tdxSetWeexSdjyWtPrice"))
        {
            // Forwards tdxQue as the payload of the tdxSetSDJYWTPrice event to the open trade
            // page; with no popup or no Weex view the call is answered "#ProcessED#" without
            // firing anything.
            if ((mSDJYWeexPoupuWin == null )||(mSDJYWeexPoupuWin.GetWeexView() == null ))
                return "#ProcessED#";
            mSDJYWeexPoupuWin.GetWeexView().FiredEvent("tdxSetSDJYWTPrice",tdxQue);
            return "#NoProcess#";

        } else if (tdxFuncName.equalsIgnoreCase("tdxSetFoldScreenFlag"))
        {
            // Turns folding-screen mode on in WXDeviceUtils; no action in this module turns it
            // off.
            WXDeviceUtils.setFoldingScreen(true);
            return "#NoProcess#";
        } else if (tdxFuncName.equalsIgnoreCase("tdxWeexSdjyTdxActivity"))
        {
            // Fires tdxActivity with an empty payload only when the popup and its view exist; the
            // answer is "#ProcessED#" either way.
            if ((mSDJYWeexPoupuWin != null )&&(mSDJYWeexPoupuWin.GetWeexView() != null ))
            {
                mSDJYWeexPoupuWin.GetWeexView().FiredEvent("tdxActivity","");
            }
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    /*
        模块向WebCall注册方法
        tdxFuncName,tdxPageID,tdxParam都是由WebCall传入的
        pListener 是执行完成后需要回调。
        返回值 #NoProcess#/#ProcessED#
     */
    @Override
    public String tdxSetModuleWebCall(Context pContext, String tdxFuncName, String tdxParam, String FuncID, String pageID, tdxModeuleWebCallListener pListener) {
        // Same null or empty guard as tdxSetModuleActions; branches that do not return fall
        // through to "#NoProcess#" at the end.
        if ((tdxFuncName == null)||(tdxFuncName.isEmpty()))
            return "#NoProcess#";

        if (tdxFuncName.equalsIgnoreCase("tdxSdxIgnoreCloseWeexSdjy"))
        {
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                // optInt gives 0 for a missing or non-numeric key, so only IgnoreCloseSdjy equal
                // to 1 sets the one-shot flag; a parse failure leaves it as it was.
                int value = pParam.optInt("IgnoreCloseSdjy");
                if (value == 1)
                {
                    mSdxIgnoreCloseSdjy = true;
                }else {
                    mSdxIgnoreCloseSdjy = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  "#ProcessED#";
        }else if (tdxFuncName.equalsIgnoreCase("tdxRegNotificationWeex"))
        {
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                String tdxNotification = pParam.optString("NotificationName");
                String tdxNotParam = pParam.optString("OperCallBack");
                String mstrInstanId = pParam.optString("InstanceId");
                String mstrGloabFlag = pParam.optString("GlobalFlag");
                // The view is looked up by the Weex instance id; without it the listener gets -1
                // and nothing is subscribed.
                UIWeexView pRegView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(mstrInstanId);
                if (pRegView == null)
                {
                    if (pListener != null )
                        pListener.onCallBackListener(pageID,tdxFuncName,FuncID,-1,"\u93c3\u72b2\ue1ee\u6434\u65bf\u7584\u6e1a\ufffd",null);
                    return "#ProcessED#";
                }
                // The view receives a SetTdxWeexSubscribeInfo message carrying the notification
                // name and then the callback name, in that order.
                tdxCallBackMsg tMsg = new tdxCallBackMsg("SetTdxWeexSubscribeInfo");
                tMsg.SetParam(tdxNotification);
                tMsg.SetParam(tdxNotParam);
                pRegView.SendCallBackMsg(tMsg.GetMsgObj());
                // Only GlobalFlag "1" also registers the view with the app-wide web registry.
                if ((mstrGloabFlag != null )&&(mstrGloabFlag.equals("1")))
                {
                    boolean bReg = tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(pRegView,tdxNotification,tdxNotParam);
                    if (!bReg)
                    {
                        if (pListener != null )
                            pListener.onCallBackListener(pageID, tdxFuncName, FuncID, -1, "\u5a09\u3125\u553d\u6fb6\u8fab\u89e6", null);
                    }
                }
                if (pListener != null )
                    pListener.onCallBackListener(pageID,tdxFuncName,FuncID,0,"\u5a09\u3125\u553d\u93b4\u612c\u59db",null);
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when tdxParam does not parse as JSON.
            if (pListener != null )
                pListener.onCallBackListener(pageID,tdxFuncName,FuncID,-1,"\u5a09\u3125\u553d\u6fb6\u8fab\u89e6", null);
            return "#ProcessED#";
        } else if (tdxFuncName.equalsIgnoreCase("tdxOpenWeexPoupuWind"))
        {
            tdxLogOut.testRunTime("tdxOpenWeexPoupuWind===start==");
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                String mstrWeexOpenParam = pParam.optString("OpenUrl");
                String mstrWeexOtherParam = pParam.optString("OpenParam");
                int mintWeexOpenHeight = pParam.optInt("OpenHeight");
                String mstrInstanId = pParam.optString("InstanceId");
                // The popup anchors to the calling instance's show view when that instance is
                // found, else to the main layout; the found view, or null, is also handed to the
                // popup as its owner.
                View parentView = tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout();
                UIWeexView pRegView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(mstrInstanId);
                View theShowView = parentView;
                if (pRegView != null )
                {
                    theShowView = pRegView.GetShowView();
                }
                // This popup lives only in a local, so the close, resize and price actions that
                // act on mSDJYWeexPoupuWin never reach it; OpenParam goes in the second slot here,
                // whereas the trade popup passes its parameter third.
                WeexPoupuWindow WeexPoupuWin = new WeexPoupuWindow(mContext,pRegView);
                WeexPoupuWin.ShowPoupuWindow(mstrWeexOpenParam, mstrWeexOtherParam, "", mintWeexOpenHeight, theShowView);
                if (pListener != null )
                    pListener.onCallBackListener(pageID, tdxFuncName, FuncID, -1, "?????????", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tdxFuncName.equalsIgnoreCase("tdxSendWeexViewMsg"))
        {
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                String mstrMsgType = pParam.optString("MsgType");
                if ((mstrMsgType == null )||(mstrMsgType.isEmpty()))
                {
                    if (pListener != null )
                        pListener.onCallBackListener(pageID,tdxFuncName,FuncID,-1,"\u5a11\u581f\u4f05\u7eeb\u8bf2\u7037\u6d93\u8679\u2516", null);
                }

                // For MsgType tdxOpenPoupuWin with a non-empty OpenID, mode "1" shows the
                // configured item in a web dialog over the main activity. Mode "0" dismisses the
                // trade popup and broadcasts showhqtbtmwebmoredialog with the whole request JSON,
                // and any other mode just returns "#ProcessED#".
                if (TextUtils.equals("tdxOpenPoupuWin",mstrMsgType))
                {
                    String openId = pParam.optString("OpenID");
                    String open_mode = pParam.optString("mode");
                    if (!TextUtils.isEmpty(openId)) {
                        if (TextUtils.equals("1", open_mode)) {
                            tdxItemInfo pItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(openId);
                            tdxWebWinDialog pDialog = new tdxWebWinDialog(tdxAppFuncs.getInstance().getMainActivity());
                            pDialog.showDialog(pItem, "", -1, "", tdxAppFuncs.getInstance().GetHeight());
                        } else if (TextUtils.equals("0", open_mode)) {
                            // In mode "0" with no trade popup the request ends here and no
                            // notification is sent.
                            if (mSDJYWeexPoupuWin == null) {
                                return "#ProcessED#";
                            }
                            mSDJYWeexPoupuWin.DismissPoupuWin();
                            mTdxAppCoreIn.SendSubscribeNotification("showhqtbtmwebmoredialog", pParam.toString());
                        }
                        return "#ProcessED#";
                    }
                }else if (TextUtils.equals("tdxOpenSdjy",mstrMsgType))
                {
                    // tdxOpenSdjy hands the whole request object to sendWeexMsgTdxOpenSdjy.
                    sendWeexMsgTdxOpenSdjy(pParam);
                    return "#ProcessED#";
                }

                if (TextUtils.equals("tdxOpenPoupuWin",mstrMsgType))
                {
                    String openId = pParam.optString("OpenID");
                    String open_mode = pParam.optString("mode");
                    if (!TextUtils.isEmpty(openId)) {
                        if (TextUtils.equals("1", open_mode)) {
                            tdxItemInfo pItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(openId);
                            tdxWebWinDialog pDialog = new tdxWebWinDialog(mContext);
                            pDialog.showDialog(pItem, "", -1, "", tdxAppFuncs.getInstance().GetHeight());
                        } else if (TextUtils.equals("0", open_mode)){
                            if (mSDJYWeexPoupuWin == null)
                            {
                                return "#ProcessED#";
                            }
                            mSDJYWeexPoupuWin.DismissPoupuWin();
                            mTdxAppCoreIn.SendSubscribeNotification("showhqtbtmwebmoredialog", pParam.toString());
                        }
                        return "#ProcessED#";
                    }
                }

                // optString returns "" rather than null for a missing key, so tdxMsgParam is never
                // null after this.
                String tdxMsgParam = pParam.optString("MsgParam");
                if (tdxMsgParam == null)
                {
                    tdxMsgParam = "";
                }
                // Any other MsgType is delivered to the addressed Weex view as a tdxCallBackMsg
                // named by MsgType, with MsgParam as its single parameter; success answers 0 and
                // returns "#NoProcess#".
                String mstrInstanId = pParam.optString("InstanceId");
                UIWeexView pRegView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(mstrInstanId);
                if (pRegView != null )
                {
                    tdxCallBackMsg tMsg = new tdxCallBackMsg(mstrMsgType);
                    tMsg.SetParam(tdxMsgParam);
                    pRegView.SendCallBackMsg(tMsg.GetMsgObj());
                    if (pListener != null )
                        pListener.onCallBackListener(pageID,tdxFuncName,FuncID,0,"\u9359\u6226\ufffd\u4f79\u79f7\u93ad\ue21b\u579a\u9354\ufffd", null);
                    return "#NoProcess#";
                }

                if (pListener != null )
                    pListener.onCallBackListener(pageID,tdxFuncName,FuncID,-1,"\u947e\u5cf0\u5f47weex\u7035\u7845\u8584\u6fb6\u8fab\u89e6", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a JSON parse failure and after every branch above that did not return.
            if (pListener != null )
                pListener.onCallBackListener(pageID,tdxFuncName,FuncID,-1,"\u7459\uff46\u703d\u5a11\u581f\u4f05\u6fb6\u8fab\u89e6", null);
        }else if (tdxFuncName.equalsIgnoreCase("tdxWeexContainerResize"))
        {
            // Resizes only the shared trade popup, and only if it has a Weex view.
            if ((mSDJYWeexPoupuWin == null )||(mSDJYWeexPoupuWin.GetWeexView() == null ))
                return "#ProcessED#";
            int iHeight = 0;
            try {
                // getInt throws when height is missing or not a number, and then Update is
                // skipped; for example {"height":600} calls Update(600).
                iHeight = new JSONObject(tdxParam).getInt("height");
                mSDJYWeexPoupuWin.Update(iHeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#NoProcess#";
        }else if (TextUtils.equals(tdxFuncName,"tdxHttpPost"))
        {
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                String url = pParam.optString("url");
                String paramJson = pParam.optString("jsonParam");
                // The request runs asynchronously and "#NoProcess#" is returned before any
                // response arrives; url and jsonParam default to "" when absent.
                OkHttpUtil.getInstance().postRequest(url, paramJson, new OkHttpUtil.ResponseResult() {
                    @Override
                    public void onResponseInfo(final boolean onfailure, final String strInfo) {
                        tdxLogOut.d("tdxWeexModule", "onFailure:" + onfailure + "=="+strInfo);
                        if (pListener == null )
                            return ;
                        // The result reaches the listener on the main activity's UI thread, with
                        // code 0 on success or -1 on failure and the response or error text as the
                        // message.
                        tdxAppFuncs.getInstance().getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int paramTg = 0;
                                if (onfailure)
                                {
                                    paramTg = -1;
                                }
                                pListener.onCallBackListener(pageID,tdxFuncName,FuncID,paramTg,strInfo, null );
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#NoProcess#";
        }else if (TextUtils.equals(tdxFuncName,"tdxCheckWeexPassWordEqual"))
        {
            // Without a listener there is nobody to answer, so nothing is parsed.
            if (pListener == null )
                return "#NoProcess#";
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                // getString throws when key1 or key2 is missing, which leads to the -1 reply in
                // the catch block.
                String mstrPass1 = pParam.getString("key1");
                String mstrPass2 = pParam.getString("key2");
                // Both inputs go through GetEncrptPasswd with mode 1, and the results are compared
                // instead of the raw inputs.
                String mstrHsPass1 = tdxAppFuncs.getInstance().GetEncrptPasswd(mstrPass1,1);
                String mstrHsPass2 = tdxAppFuncs.getInstance().GetEncrptPasswd(mstrPass2,1);
                // The reply text, always sent with code 0, is "-1" when both results are empty,
                // "0" when they differ and "1" when they match; one empty and one non-empty result
                // counts as differing.
                if ((TextUtils.isEmpty(mstrHsPass1))&&(TextUtils.isEmpty(mstrHsPass2)))
                {
                    pListener.onCallBackListener(pageID, tdxFuncName, FuncID, 0, "-1", null);
                    return "#NoProcess#";
                }
                if (!TextUtils.equals(mstrHsPass1,mstrHsPass2))
                {
                    pListener.onCallBackListener(pageID, tdxFuncName, FuncID, 0, "0", null);
                    return "#NoProcess#";
                }
                pListener.onCallBackListener(pageID, tdxFuncName, FuncID, 0, "1", null);
                return "#NoProcess#";
            } catch (JSONException e) {
                e.printStackTrace();
                pListener.onCallBackListener(pageID, tdxFuncName, FuncID, -1, "\u9359\u509b\u669f\u5bee\u509a\u7236", null);
                return "#NoProcess#";
            }
        }else if (TextUtils.equals(tdxFuncName,"tdxCapitalShowOrHide"))
        {
            // Needs both a listener and a non-empty parameter; the raw parameter is broadcast
            // unchanged as TdxCapitalInfoState.
            if ((pListener != null )&&(!TextUtils.isEmpty(tdxParam)))
            {
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxCapitalInfoState",tdxParam);
                pListener.onCallBackListener(pageID, tdxFuncName, FuncID, 0, "processed", null);
                return "#ProcessED#";
            }
            return "#NoProcess#";

        }else if (tdxFuncName.equalsIgnoreCase("tdxSearchCallBack"))
        {
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                String mstrWeexOtherParam = pParam.optString("OpenParam");
                String mstrInstanId = pParam.optString("InstanceId");
                // The other-param string is stored on the addressed view when it exists; the
                // listener is told 0 whether or not the view was found.
                UIWeexView pRegView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(mstrInstanId);
                if (pRegView != null )
                {
                    pRegView.SetWeexOtherParam(mstrWeexOtherParam);
                }

                if (pListener != null )
                    pListener.onCallBackListener(pageID,tdxFuncName,FuncID,0,"\u93b4\u612c\u59db", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (TextUtils.equals(tdxFuncName,"TdxObserveEventByWeex"))
        {
            // Claims the call without doing anything, so no other handler receives it.
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName,"tdxGetJyykColor"))
        {
            // Reads the stored colour under tdxTradeChiCangColor and returns it as the message,
            // with "RESULT" in the last slot.
            tdxSharedReferences pSet = new tdxSharedReferences(mContext);
            String mstrColor = pSet.getStringValue("tdxTradeChiCangColor");
            if (pListener != null )
                pListener.onCallBackListener(pageID, tdxFuncName, FuncID, 0, mstrColor, "RESULT");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName,"tdxSetJyykColor"))
        {
            try {
                JSONObject pParam = new JSONObject(tdxParam);
                // A missing value key stores "", because optString defaults to it; any exception,
                // not just a JSON error, is caught, and the answer is "#ProcessED#" in all cases.
                String mstrColor = pParam.optString("value");
                tdxSharedReferences pSet = new tdxSharedReferences(mContext);
                pSet.putValue("tdxTradeChiCangColor", mstrColor);
                if (pListener != null )
                    pListener.onCallBackListener(pageID,tdxFuncName,FuncID,0,"\u7481\u5267\u7586\u93b4\u612c\u59db", null);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return "#ProcessED#";

        }

        return "#NoProcess#";
    }

    /*
		返回ITdxModuleIn的对象。用户从AppCore获取接口。
	 */
    @Override
    public Object QueryModuleInterface() {
        //---创建ITdxModuleIn对象---
        if (mTdxWeexModule == null)
            mTdxWeexModule = new TdxWeexModuleIn();
        // The same object is returned on every later call.
        return  mTdxWeexModule;
    }

    /*
        模块退出
     */
    @Override
    public void tdxModuleExit(Context context) {

    }


    /**
     * Inner, non-static class, so each instance is tied to this module; both lookups go through
     * UIWeexViewManager by Weex instance id.
     */
    public class TdxWeexModuleIn implements ITdxWeexModuleIn
    {

        @Override
        public UIViewBase getWeexViewByInstansceId(String mstrInstanceId) {
            return UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(mstrInstanceId);
        }

        @Override
        public String getWeexPathByInstanceID(String mstrInstanceId) {
            UIWeexView pRegView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(mstrInstanceId);
            if (pRegView != null )
                return  pRegView.getRealPath();
            // Unknown instance ids give an empty path rather than null.
            return "";
        }
    }

    private void handleDecodeInternally(String result)  {

        // Null or empty scan text is ignored.
        if (!TextUtils.isEmpty(result)) {
            Uri uri = Uri.parse(result);
            // Both debug branches require GetResDebugFlag, so outside debug mode, bundle and
            // _wx_devtool links fall through to the later checks.
            if (tdxAppFuncs.getInstance().GetResDebugFlag() && uri.getQueryParameterNames().contains("bundle")){// hybrid mode, debug builds only
                // Dynamic mode follows the debug query parameter; for example
                // bundle=a.js&debug=true switches to dynamic mode with dynamic URL a.js, and with
                // no debug parameter the mode is false.
                WXEnvironment.sDynamicMode =Boolean.parseBoolean(uri.getBooleanQueryParameter("debug", false)+"");
                WXEnvironment.sDynamicUrl=uri.getQueryParameter( "bundle");

                String text = WXEnvironment.sDynamicMode?"Has switched to Dynamic Mode":"Has switched to Normal Mode";
                Toast.makeText(mContext, text,
                        Toast.LENGTH_SHORT).show();

            }else if (tdxAppFuncs.getInstance().GetResDebugFlag() && uri.getQueryParameterNames().contains("_wx_devtool")) {//devtool mode, debug builds only
                // The proxy URL from _wx_devtool is stored, the debug server is marked
                // connectable, and the engine is reloaded after both are set.
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                WXEnvironment.sDebugServerConnectable = true;
                WXSDKEngine.reload();
                Toast.makeText(mContext, "devtool",
                        Toast.LENGTH_SHORT).show();
            } else if(result.contains("_wx_debug")){

                 // This branch only reads the _wx_debug parameter into result; no toast or intent
                 // follows.
                 result = Uri.parse(result).getQueryParameter("_wx_debug");

            }else {
                {
                    Toast.makeText(mContext, result,
                            Toast.LENGTH_SHORT).show();
                }
                // Any other text is shown in a toast and then sent as the data of an implicit
                // intent limited to this app's own package; when no activity accepts it, the
                // exception is caught and the scan has no further effect.
                Intent intent = new Intent("com.alibaba.weex.protocol.openurl");
                intent.setPackage(mContext.getPackageName());
                intent.setData(Uri.parse(result));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();// no page of the app opens the scanned text
                }
            }
        }
    }

    private void initDebugEnvironment(String strParam) {
    }

    /**
     * One-shot switch set by the tdxSdxIgnoreCloseWeexSdjy web call; the next tdxCloseWeexSdjy
     * clears it instead of closing, unless the persistent flag is set, in which case it is left
     * untouched.
     */
    private boolean mSdxIgnoreCloseSdjy = false;

    /**
     * 发送弹出收到交易的消息
     * @param pJson  传入参数{
     *                          Hosttype:type,--tdxHostType
     *                          TradeType: id,--
     *                          TradeTag:info--交易页码
     *                          ItemID,
     *                          JumpOtherStock,是否跳转到其他股票页,"1",否则在当前页
     *                          ZQCODE,
     *                          ZQNAME,
     *                          ZQSETCODE,
     *                         }
     */
    private void sendWeexMsgTdxOpenSdjy(JSONObject pJson) {
        if (pJson == null )
            return;
        // An existing trade popup is dismissed, but its reference is kept.
        if (mSDJYWeexPoupuWin != null )
        {
            mSDJYWeexPoupuWin.DismissPoupuWin();
        }

        // Missing numeric keys read as 0 and missing strings as "".
        int hosttype = pJson.optInt("Hosttype");
        String strTradeTag = pJson.optString("TradeTag");
        String strTradeType = pJson.optString("TradeType");
        String ItemId = pJson.optString("ItemID");
        int iSetcode = pJson.optInt("ZQSETCODE");
        String strZqcode =pJson.optString("ZQCODE");
        try {
            long iDelay = 0;
            // JumpOtherStock defaults to "0"; only "1" switches to the stock page first.
            String strJumpStock = pJson.optString("JumpOtherStock","0");
            if (TextUtils.equals("1",strJumpStock)) {
                // The GGVIEW message carries a one-element array holding zqdm, ZQNAME, setcode,
                // target 0 and a BEFROM label, followed by the parameter 0.
                tdxCallBackMsg pCallBackMsg = new tdxCallBackMsg("GGVIEW");
                JSONArray pArray = new JSONArray();
                JSONObject pItemJson = new JSONObject();
                pItemJson.put("zqdm", pJson.optString("ZQCODE"));
                pItemJson.put("ZQNAME", pJson.optString("ZQNAME"));
                pItemJson.put("setcode", pJson.optInt("ZQSETCODE"));
                pItemJson.put("target", 0);
                pItemJson.put("BEFROM", "\u6d93\ue047\u5042\u93c8\u71b8\u6f48");
                pArray.put(pItemJson);
                pCallBackMsg.SetParam(pArray);
                pCallBackMsg.SetParam(0);
                // The message is sent only when the root view and its OEM listener exist, and only
                // then is the trade click delayed by 50 ms instead of posted at once.
                if ((tdxAppFuncs.getInstance().GetRootView() != null)&&(tdxAppFuncs.getInstance().GetRootView().GetOemListner() != null))
                {
                    tdxAppFuncs.getInstance().GetRootView().GetOemListner().onOemNotify(pCallBackMsg.GetMsgObj());
                    iDelay = 50;
                }
            }
            final V3tdxGgJyToolbar mGgJyToolBar = new V3tdxGgJyToolbar(mContext,null,tdxAppFuncs.getInstance().GetHandler());
            // hosttype is turned into a string and parsed back before the toolbar switch; the same
            // value also sets the current host type.
            mGgJyToolBar.ProcessZdyToolSwitch(tdxTransfersDataTypeUtil.GetParseInt("" + hosttype));
            mGgJyToolBar.SetCurCode(strZqcode, iSetcode);
            mGgJyToolBar.SetCurHostType(hosttype);
            // ItemID is resolved here, before the Runnable is posted; the item may be null and is
            // passed on as is.
            final tdxItemInfo theItemInfo =  tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(ItemId);

            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                     int ibuysale= 0;
                    // Maps the trade type to a toolbar click code: BUY 0, SELL 1, CD 2, CC 3, QD 4
                    // and QH_PC 6, with no type mapping to 5. An unknown or empty type becomes -1,
                    // and no click happens.
                    switch (strTradeType) {
                        case ID_BUY:
                        {
                            ibuysale = 0;
                            break;
                        }
                        case ID_SELL:
                        {
                            ibuysale = 1;
                            break;
                        }
                        case ID_CD:
                        {
                            ibuysale = 2;
                            break;
                        }
                        case ID_CC:
                        {
                            ibuysale = 3;
                            break;
                        }
                        case ID_QD:
                        {
                            ibuysale = 4;
                            break;
                        }
                        case ID_QH_PC:
                        {
                            ibuysale = 6;
                            break;
                        }
                        default:
                            ibuysale = -1;
                            break;
                    }
                    if (ibuysale == -1)
                        return;
                    // Runs on the app handler after iDelay, using the toolbar and item captured
                    // above.
                    mGgJyToolBar.ProcessClick(null,ibuysale,strTradeTag,theItemInfo);
                }
            },iDelay);
        }catch (Exception ex) {

        }
    }
}
