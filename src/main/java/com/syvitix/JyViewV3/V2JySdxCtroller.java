/*
 * Runs a suitability check for the current trading user and reports the result to one registered
 * listener. ReqSdx198 and ReqLoginCheckSdx322 each build a request for the current session, show a
 * loading dialog and send it with function 198 or 322, tagged with a flag. The reply arrives in
 * OnRecTqlData, which reads a result flag and a message from the first record, caches any JSON
 * rows, may show a confirmation box, and calls the listener with -1, 0 or 1. Four integer options,
 * read once in the constructor from the trade config for the current Qs id, decide how errors and
 * confirmations are shown and when the listener fires.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.jyViewV2.tdxJyTCFullReq;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxWtFuns;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JySdxCtroller extends tdxTxInterface {

    public Context mContext;
    private static final int LOADINGDIALOG_SHOW 	 = 1;
    private static final int LOADINGDIALOG_DISMISS 	 = 2;

    // 适当性检查请求标识
    public static final String FLAG_SDX_198    = "SDX_198";

    private tdxLoadingDialog mtdxSdxQueryDialog 	  = null;

    /**
     * The listener may be called straight from a reply, or later from a confirmation-box button,
     * depending on mSdxDialogEnterFlag.
     */
    public interface OnTdxSdxCheckUpListener{

        /***
         *
         * @param szFlag 请求标识，例如SDX_198、LOGIN_SDX_322
         * @param code  检查返回:-1 --系统错误或则连接错误，0 --检验通过，1 --检验不通过
         * @param szMsg 检验不通过时为请求参数，否则为空
         */
        void OnTdxSdxCheckUp(final String szFlag, final int code, final String szMsg);
    }
    protected tdxZdyListViewClickProcess theZdyListViewClickProcess;
    private OnTdxSdxCheckUpListener mOnTdxSdxCheckUpListener = null;
    /**
     * Holds the JSON parameter string from the last ReqSdx198 call and is handed back as szMsg on
     * a "not passed" result, including for login checks.
     */
    private String mszParam = "";
    /**
     * Non-zero shows transport errors in a message box on the root view; zero shows them as a
     * toast.
     */
    private int mSdxShowErrorStyle = 0;
    /**
     * When 1, a login check reply with result flag 7 and no message is reported as not passed
     * (code 1) instead of passed.
     */
    private int mSdxSevenToast = 0;
    // 适当性确认提示弹框，1:点击按钮后再回调检查结果
    private int mSdxDialogEnterFlag = 0;
    // 适当性确认提示弹出框按钮配置和标题自定义:0:不显示按钮自定义和标题自定义；1:显示按钮自定义和标题自定义
    private int mSdxCheckButtonFlag = 0;

    /**
     * Each option defaults to 0 when the config has no entry.
     */
    public V2JySdxCtroller(Context context)
    {
        super();
        mContext = context;
        mtdxSdxQueryDialog = new tdxLoadingDialog(context, "适当性权限匹配中...");
        mtdxSdxQueryDialog.SetCheckKeyBoard(false);
        theZdyListViewClickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
        mSdxShowErrorStyle = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
                "SDXERROESTYLE", 0);
        mSdxSevenToast = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
                "SDXSEVENTOAST", 0);
        mSdxDialogEnterFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
                "CHECKSDXDIALOGENTER", 0);
        mSdxCheckButtonFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),
                "CHECKSDXBUTTON", 0);
    }

    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that creates
     * the controller; the show and dismiss requests posted below run on that thread.
     */
    private final android.os.Handler mDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADINGDIALOG_SHOW:
                    if (mtdxSdxQueryDialog != null) {
                        mtdxSdxQueryDialog.show();
                    }
                    break;
                case LOADINGDIALOG_DISMISS:
                    if ((mtdxSdxQueryDialog != null) && mtdxSdxQueryDialog.isShowing()){
                        mtdxSdxQueryDialog.dismiss();
                    }
                    break;
            }
        }
    };
    @Override
    public void OnRecTqlData(String szSessionName, String szKey, int nCmdID,String ErrMsg, String szFlag, JIXCommon jixData)
    {
        // A non-zero command id means the request itself failed. The error is shown, the loading
        // dialog is closed and the listener gets -1.
        if (nCmdID != 0){

            if(mSdxShowErrorStyle != 0) {
                if(tdxAppFuncs.getInstance().GetRootView() != null) {
                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8192, "提示", ErrMsg, "取消", null);
                }
            }else{
                tdxAppFuncs.getInstance().ToastTs(ErrMsg);
            }
            mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);
            if(mOnTdxSdxCheckUpListener != null){
                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, -1, "");
            }
            return;
        }
        int nReturnNo = jixData.GetReturnNo();
        // The server answered but reported an error in its return number, which is treated the
        // same way as a failed request.
        if (nReturnNo != 0) {

            tdxAppFuncs.getInstance().ToastTs(jixData.GetErrmsg());
            mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);
            if(mOnTdxSdxCheckUpListener != null){
                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, -1, "");
            }
            return;
        }
        // Replies carrying any other flag are ignored here.
        if((!szFlag.equals(FLAG_SDX_198)) && (!szFlag.equals("LOGIN_SDX_322"))){
            return;
        }
        // The result flag and message are read by numeric field id from the first record only.
        jixData.MoveToFirst();
        int FinanceFlag   = jixData.GetItemLongValueFromID(1223);
        String szFinanceMsg = jixData.GetItemValueFromID(149);

        try {
            // Any non-empty JSON array taken from the reply is stored under "sdx_cache". A failure
            // here is only printed, and the check goes on.
            JSONArray jsonArrayInfo = tdxWtFuns.GetWebT2EEFromJIXComm(jixData);
            if (jsonArrayInfo != null) {
                if (jsonArrayInfo.length() > 0) {
                    tdxAppFuncs.getInstance().SetWebCacheDataMap("sdx_cache", jsonArrayInfo.toString());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Result flags 0 and 6 count as passed.
        if((FinanceFlag == 0) || (FinanceFlag == 6)){
            // 通过
            if((szFinanceMsg != null) && (!szFinanceMsg.isEmpty())){
                // Each "{T}" marker becomes a separator. The inserted text has one more backslash
                // than the split pattern consumes, so every field except the last keeps a trailing
                // backslash. For example, "a{T}b{T}c{T}msg" gives "a\", "b\", "c\", "msg".
                String[] szFinanceArray = szFinanceMsg.replace("{T}","\\\\u005E").split("\\\\u005E");
                // With no current view there is nowhere to show a dialog, so the raw message is
                // toasted and the pass is reported below.
                if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() == null){
                    tdxAppFuncs.getInstance().ToastTs(szFinanceMsg);

                }else if ((szFinanceArray != null) && (szFinanceArray.length >= 4)){
                    // The text to show is the fourth field (index 3).
                    String szSDXMsg = szFinanceArray[3];
                    if((szSDXMsg != null) && (szSDXMsg.length() > 0)){
                        // 判断最后个字符是否是反斜杠
                        String szSDXLastStr = szSDXMsg.substring(szSDXMsg.length() - 1, szSDXMsg.length());
                        // A trailing backslash marks a field that was followed by a separator. It
                        // is removed before the text is shown: "msg\" becomes "msg".
                        if(szSDXLastStr.contains("\\")){
                            szSDXMsg = szSDXMsg.substring(0,szSDXMsg.length()-1);
                            if ((szSDXMsg != null) && (szSDXMsg.length() > 0)){
                                // With option 1 the pass is reported only when a button is
                                // clicked, not as soon as the reply arrives.
                                if(mSdxDialogEnterFlag == 1){
                                    String buttonT = "确认";
                                    String cancelBtn = null;
                                    String titleSDXDialog = "适当性确认";
                                    // Custom buttons and title need option CHECKSDXBUTTON set to 1
                                    // and at least six fields. Field 5 holds "confirm,cancel" and
                                    // field 6, if present, holds the title. Backslashes are
                                    // stripped from both the title and the cancel text.
                                    if((mSdxCheckButtonFlag == 1) && (szFinanceArray.length >= 6)) {
                                        String btnStr = szFinanceArray[5];
                                        if (szFinanceArray.length >= 7) {
                                            String str = szFinanceArray[6];
                                            if (str != null && !TextUtils.isEmpty(str)) {
                                                titleSDXDialog = str.replace("\\", "");
                                            }
                                        }
                                        // The button field is used only if it contains a comma.
                                        // For "OK,Back\" the buttons are "OK" and "Back". "OK,"
                                        // splits to just ["OK"], because split drops trailing
                                        // empty strings, so only the confirm text changes.
                                        if (btnStr != null && !TextUtils.isEmpty(btnStr) && btnStr.contains(",")) {
                                            String[] list = btnStr.split(",");
                                            if (list != null) {
                                                if (list.length >= 2) {
                                                    if (list[0] != null && !TextUtils.isEmpty(list[0])) {
                                                        buttonT = list[0];
                                                    }
                                                    if (list[1] != null && !TextUtils.isEmpty(list[1])) {
                                                        cancelBtn = list[1].replace("\\","");
                                                    }
                                                } else if (list.length == 1) {
                                                    if (list[0] != null && !TextUtils.isEmpty(list[0])) {
                                                        buttonT = list[0];
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, titleSDXDialog , szSDXMsg, buttonT,cancelBtn ,new UIDialogBase.tdxDialogClickListener() {
                                        @Override
                                        public void OnClickBtn(int nIndex) {
                                            // In this branch mSdxDialogEnterFlag is 1, so only
                                            // button index 1 reports a pass, and other buttons
                                            // leave the listener uncalled.
                                            if(nIndex == 1){
                                                if (mOnTdxSdxCheckUpListener != null) {
                                                    mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
                                                }
                                            } else if (mSdxDialogEnterFlag == 0){
                                                if (mOnTdxSdxCheckUpListener != null) {
                                                    mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
                                                }
                                            }
                                        }
                                    });
                                    // Returns early so the immediate pass callback at the end of
                                    // the branch is skipped; the button handler reports instead.
                                    mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);
                                    return;
                                } else {
                                    // The box is only informational here, and the pass is reported
                                    // right away below.
                                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, "适当性确认", szSDXMsg, "确认", null);
                                }
                            }
                        }else if((szSDXMsg != null) && (szSDXMsg.length() > 0)){
                            if(mSdxDialogEnterFlag == 1){
                                tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, "适当性确认", szSDXMsg, "确认", null,  new UIDialogBase.tdxDialogClickListener() {
                                    @Override
                                    public void OnClickBtn(int nIndex) {
                                        if (mOnTdxSdxCheckUpListener != null) {
                                            mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
                                        }
                                    }
                                });
                                mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);
                                return;
                            } else {
                                tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, "适当性确认", szSDXMsg, "确认", null);
                            }
                        } else {
                            tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, "适当性确认", szSDXMsg, "确认", null);
                        }
                    }
                }else if ((szFinanceMsg != null) && (szFinanceMsg.length() > 0)){
                    if(mSdxDialogEnterFlag == 1){
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, "适当性确认", szFinanceMsg, "确认", null, new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int nIndex) {
                                if (mOnTdxSdxCheckUpListener != null) {
                                    mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
                                }
                            }
                        });
                        mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);
                        return;
                    } else {
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192, "适当性确认", szFinanceMsg, "确认", null);
                    }
                }
            }
            // Reached for every pass that did not return early above, whether or not a box was
            // shown.
            if (mOnTdxSdxCheckUpListener != null) {
                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
            }
        }else if(FinanceFlag == -1){
            // 出错
            if(mOnTdxSdxCheckUpListener != null){
                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
            }
        }else {
            // 未通过
            if(((szFinanceMsg != null) && (!szFinanceMsg.isEmpty()))){
                if(mOnTdxSdxCheckUpListener != null){
                    mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 1, mszParam);
                }
            }else {
                // For a login check with no message, only flag 7 with mSdxSevenToast set to 1 is
                // reported as not passed; every other flag is reported as passed. A 198 check with
                // no message is always reported as not passed.
                if(szFlag.equals("LOGIN_SDX_322")){
                    if(mOnTdxSdxCheckUpListener != null){
                        if(FinanceFlag == 7){
                            if (mSdxSevenToast == 1){
                                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 1, mszParam);
                            } else {
                                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
                            }
                        } else {
                            mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 0, "");
                        }
                    }
                }else {
                    if(mOnTdxSdxCheckUpListener != null){
                        mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(szFlag, 1, mszParam);
                    }
                }
            }
        }
        // Every path that does not return early closes the loading dialog here, after the listener
        // has been called.
        mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);
    }

    /**
     * Returns -1 and reports -1 with an empty flag if there is no current user, no request could
     * be built or szParam is not valid JSON. Otherwise it returns the result of SendReq.
     */
    public int ReqSdx198(String val, String szParam){

        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(theUserInfo == null) {
            if(mOnTdxSdxCheckUpListener != null){
                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp("",-1, "");
            }
            return -1;
        }

        tdxV2ReqParam req = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(
                tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext ,
                tdxAppFuncs.getInstance().GetViewManage().GetCurView());

        if (req == null)
        {
            if(mOnTdxSdxCheckUpListener != null){
                mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp("",-1, "");
            }
            return -1;
        }

        // An empty or null val leaves field 1217 unset.
        if((val != null) && (!val.isEmpty())){
            req.SetParam(1217, val);
        }

        if((szParam != null) && (!szParam.isEmpty())){
            try {
                JSONObject obj = new JSONObject(szParam);
                if (obj.length() > 0) {
                    Iterator<?> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString(); // 组态键
                        String value = obj.optString(key); // 组态值
                        // replace removes every "F" in the key, so "F1217" becomes "1217", and
                        // "F1F2" becomes "12".
                        if((key != null) && (key.contains("F"))){
                            key = key.replace("F","");
                        }
                        req.SetParam(key, value);
                    }
                }
            } catch (JSONException e) {
                // A malformed szParam stops the request before anything is sent, and no loading
                // dialog is shown.
                e.printStackTrace();
                if(mOnTdxSdxCheckUpListener != null){
                    mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp("",-1, "");
                }
                return -1;
            }
        }
        // Saved only once the request is fully built, so a failed parse keeps the earlier value.
        mszParam = szParam;
        if(mDialogHandler != null){
            mDialogHandler.sendEmptyMessage(LOADINGDIALOG_SHOW);
        }
        // The reply comes back through OnRecTqlData with flag SDX_198.
        return tdxJyTCFullReq.SendReq(this, theUserInfo.mstrSessionName, 198, FLAG_SDX_198, req);
    }

    /**
     * Unlike ReqSdx198, failures here return -1 without calling the listener.
     */
    public int ReqLoginCheckSdx322(String val){

        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(theUserInfo == null) {
            return -1;
        }

        tdxV2ReqParam req = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(
                tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext ,
                tdxAppFuncs.getInstance().GetViewManage().GetCurView());

        if (req == null)
        {
            return -1;
        }

        // val is set even when it is empty or null.
        req.SetParam(1217, val);
        // If the configured login page id is empty, the default "Mobile.Page.Login" is sent in
        // field 362.
        String loginPageId = tdxAppFuncs.getInstance().GetQsCfgStringFrame("LOGINPAGEID", "Mobile.Page.Login");
        if((loginPageId != null) && (!loginPageId.isEmpty())) {
            req.SetParam(362,loginPageId);
        } else {
            req.SetParam(362,"Mobile.Page.Login");
        }
        if(mDialogHandler != null){
            mDialogHandler.sendEmptyMessage(LOADINGDIALOG_SHOW);
        }
        // The reply arrives in OnRecTqlData with flag "LOGIN_SDX_322".
        return tdxJyTCFullReq.SendReq(this, theUserInfo.mstrSessionName, 322, "LOGIN_SDX_322", req);
    }
    /**
     * A null listener is ignored, so once a listener is set it can be replaced but not cleared.
     */
    public void SetTdxSdxCheckUpListener(OnTdxSdxCheckUpListener listener){
        if(listener != null){
            mOnTdxSdxCheckUpListener = listener;
        }
    }
}
