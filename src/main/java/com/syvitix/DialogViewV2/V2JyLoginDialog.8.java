package com.syvitix.DialogViewV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginDialog extends V2JyBaseView{
    private static boolean mJyDialogOpenFlag = false;//弹出交易框标记
    private boolean mNeedCallBack;
    private Bundle mParamData;

    public V3tdxEditLabelBySys mEditLabelYhm = null;
    public V3tdxEditLabelBySys mEditLabelPin = null;
    public V3tdxEditLabelBySys mEditLabelMm = null;
    public V3tdxEditLabelBySys mEditLabelYzfs = null;
    public Dialog mDialog = null;
    public LinearLayout.LayoutParams mYzfslayout = null;
    private String mStrYzm = null;

    protected int mHostType = 0;
    private String mstrDLZH = "";

    private int mLoginAction = 0;
    private OnJyDialogDismissListener mJyDialogDismissListener = null;
    public boolean mbFullScreenMode = true;
    private String mstrLoginedAction = "";
    private String mstrLoginedParam = "";

    public boolean mbLoginSuc = false;//是否交易登录成功
    private tdxLoadingDialog mTdxSsggLoginDialog = null;

    private int mSwitchFlag = -1;
    private String mCfgQQCheckPc = "";
    public int mQsCfgVerifyMode = 0;
    private int mQsID = 999;
    protected boolean mbFromChooseQsLoginFlag = false;
    protected boolean mbProcessCallBackFlag = false;
    private int mTPYCheckPhonePermission = 0;

    protected Activity mActivity = null;//主界面对象
    private int mJyZhFirstLoginFaceToast = 0;
    private int mQqLoginSdxMustCheck = 0;

    private int isSupportPrivacyAgreement = 0;//是否展示隐私协议
    private boolean checkedChanged = false;//隐私协议是否勾选

    /**
     * 校验密码是否要求更改
     * @param theJyUserInfo
     */
    private void checkIsChangeJyMm(tdxV2JyUserInfo theJyUserInfo){
        // Only "1" (forced) and "2" (suggested) act; null, empty or any other flag does nothing.
        if(theJyUserInfo==null || TextUtils.isEmpty(theJyUserInfo.mPasswordFlag)) return;
        if("1".equals(theJyUserInfo.mPasswordFlag)){//强制修改密码
            String msg = theJyUserInfo.mstrPasswordTS;
            tdxAppFuncs. getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", msg, "确定", null,
                    new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int whichButton) {
                            Message msg = new Message();
                            Bundle SubParam = new Bundle();
                            SubParam.putInt("FromQzxgmm",1);
                            msg.what = 1342177281;
                            // The GGQZXGMMVIEW config picks which change-password view and message
                            // code are opened.
                            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW",0)==1){
                                SubParam.putString("tdxItemInfo","GG.xgmm");
                                msg.arg1 = 1343815680;
                            }else{
                                SubParam.putString("tdxItemInfo","GG.ggxgmm");
                                msg.arg1 = 1356857344;
                            }
                            msg.arg2 = 2;
                            msg.setData(SubParam);
                            tdxAppFuncs.getInstance().GetHandler().sendMessage( msg );
                        }
                    });

        }else if("2".equals(theJyUserInfo.mPasswordFlag)){//提示修改密码
            String msg = theJyUserInfo.mstrPasswordTS;
            tdxAppFuncs. getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", msg, "取消", "确定",
                    new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int whichButton) {
                            // Button index 1 only resets the change-password flag. Any other index
                            // opens the change-password view.
                            if(whichButton==1){
                                tdxAppFuncs.getInstance().SetModuleActions("ResetCURJYPWDDIALOGFLAG","",null);
                            }else{
                                Message msg = new Message();
                                Bundle SubParam = new Bundle();
                                SubParam.putInt("FromQzxgmm",1);
                                msg.what = 1342177281;
                                if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW",0)==1){
                                    SubParam.putString("tdxItemInfo","GG.xgmm");
                                    msg.arg1 = 1343815680;
                                }else{
                                    SubParam.putString("tdxItemInfo","GG.ggxgmm");
                                    msg.arg1 = 1356857344;
                                }
                                msg.arg2 = 2;
                                msg.setData(SubParam);
                                tdxAppFuncs.getInstance().GetHandler().sendMessage( msg );
                            }
                        }
                    });
        }
    }

    private void GotoQqJyLoginEdAction(tdxV2JyUserInfo theJyUserInfo){
        // Nothing happens when no item matches the logged-in param.
        tdxItemInfo pItemInfo = tdxFrameCfgV3 .getInstance().FindTdxItemInfoByKey(mstrLoginedParam);
        if(pItemInfo!=null){
            tdxZdyListViewClickProcess pClickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
            Bundle pSubparam = mParamData;
            // With no bundle data a fresh Bundle is used. Otherwise the keys below are written
            // into the caller's bundle.
            if(pSubparam==null)pSubparam = new Bundle();
            pSubparam.putString("jyloginedaction",mstrLoginedAction);
            pSubparam.putString("jyloginedparam",mstrLoginedParam);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("KHH",theJyUserInfo.mstrTdxId);
                jObject.put("Name",theJyUserInfo.mstrKhmc);
                jObject.put("HostType",theJyUserInfo.mHostType);
                jObject.put("SessionID",theJyUserInfo.mstrSessionName);
                jObject.put("ZJZH",theJyUserInfo.GetZjzhInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pSubparam.putString("jyLoginAns",jObject.toString());
            pClickProcess.onClickZdyListItem(pItemInfo,pSubparam);
        }
    }

    private void jyLoginedaction(tdxV2JyUserInfo theJyUserInfo){
        Message msg = new Message();
        msg.what = 1342177442;
        Bundle pSubparam = mParamData;
        if(pSubparam==null)pSubparam = new Bundle();
        pSubparam.putString("jyloginedaction",mstrLoginedAction);
        pSubparam.putString("jyloginedparam",mstrLoginedParam);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("KHH",theJyUserInfo.mstrTdxId);
            jObject.put("Name",theJyUserInfo.mstrKhmc);
            jObject.put("HostType",theJyUserInfo.mHostType);
            jObject.put("SessionID",theJyUserInfo.mstrSessionName);
            jObject.put("ZJZH",theJyUserInfo.GetZjzhInfo());
            jObject.put("QSID",""+theJyUserInfo.GetQSID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pSubparam.putString("jyLoginAns",jObject.toString());

        msg.setData(pSubparam);
        // Sent through this view's handler with a 50 ms delay rather than immediately.
        mHandler.sendMessageDelayed(msg,50);
    }

    /**
     * 根据账户数据第三位判断是否需要弹出测评提示，否则执行登录后动作
     * @param theJyUserInfo
     */
    private void GotoQqSdxCheck(tdxV2JyUserInfo theJyUserInfo){
        String strAccountData = theJyUserInfo.mAccountData;
        if(strAccountData!=null && strAccountData.length()>=3){
            // Index 2 is the third char, e.g. "AB1" gives "1". Any char other than "0" means an
            // assessment prompt may be due.
            String szTwoChar = String.valueOf(strAccountData.charAt(2));
            if(szTwoChar!=null && !szTwoChar.isEmpty() && !szTwoChar.equals("0")){
                //配置中包含该标记时不提示
                for(int i = 0; i < mCfgQQCheckPc.length(); i++){
                    String strCfgChar = String.valueOf(mCfgQQCheckPc.charAt(i));
                    if(strCfgChar!=null && strCfgChar.equals(szTwoChar)){
                        // A configured char suppresses both the prompt and the logged-in action.
                        // Nothing further runs for this login.
                        return;
                    }
                }
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Box type 4 is used only when must-check is on and the flag char is "1".
                        // Every other non-zero char uses type 1.
                        if(mQqLoginSdxMustCheck==1 && !TextUtils.isEmpty(szTwoChar) && szTwoChar.equals("1")){
                            tdxMessageBox(4, "测评提示", theJyUserInfo.mQqLoginMessage, "立即评测", "取消");
                        }else{
                            tdxMessageBox(1, "测评提示", theJyUserInfo.mQqLoginMessage, "立即评测", "取消");
                        }
                    }
                },100);
                return;
            }
            jyLoginedaction(theJyUserInfo);
        }else{
            jyLoginedaction(theJyUserInfo);
        }
    }

    /**
     * 设置当前交易topbar标题
     * @param theUserInfo
     */
    private void setTopBarDropTitle(tdxV2JyUserInfo theUserInfo){
        if(theUserInfo!=null){
            tdxJyInfo.mTdxJyInfoMan.setCurJylxStr(tdxV2QsTradeInfo.GetHosttypeJylxStr(theUserInfo.mHostType));
            ((UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar()).SetDropTileText(tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle", ""));
        }
    }

    protected void ProcessBtnOk() {
        // With the agreement unchecked, input errors are still reported first. The agreement box
        // comes last, and the login is never forwarded.
        if(isSupportPrivacyAgreement == 1 && !checkedChanged){
            if(mEditLabelYhm != null && mEditLabelYhm.GetEditText().length() == 0){
                tdxAppFuncs.getInstance().ToastTsInTop("请输入账户信息");
                return;
            }
            if(mEditLabelMm != null && mEditLabelMm.GetEditText().length() == 0){
                tdxAppFuncs.getInstance().ToastTsInTop("请输入交易密码");
                return;
            }
            if(!CheckYzm()) return;//验证码校验
            tdxMessageBox(0, "提示", "请先阅读并勾选同意《隐私政策》及《用户协议》",
                    "确定",null);
            return;
        }
        if(!CheckYzm()) return;//验证码校验
        // When the phone-permission check is enabled, the login click is not forwarded from here.
        if(mTPYCheckPhonePermission == 1 ){//用户手机号权限检测
            checkPhonePermission();
            return;
        }
        if(mV2JyViewCtroller != null) mV2JyViewCtroller.onBtnOkClick();
    }

    public boolean CheckYzm(){
        //配置了其他验证方式时不校验本地验证码
        if(mQsCfgVerifyMode >= 1 && mQsCfgVerifyMode != 2
                || (mV2JyViewCtroller instanceof V2JyLoginViewCtroller
                    && ((V2JyLoginViewCtroller)mV2JyViewCtroller).GetVerifyMode()!=null
                    && ((V2JyLoginViewCtroller)mV2JyViewCtroller).GetVerifyMode().mVerifyFlag!=0)){
            return true;
        }
        String strYzm = mEditLabelYzfs.GetEditText();
        // The code is checked only while the code row is visible, i.e. its layout height is above
        // 0.
        if(mYzfslayout.height > 0 && TextUtils.isEmpty(strYzm)){
            tdxAppFuncs.getInstance().ToastTsInTop("请输入验证码");
            return false;
        }else if(mYzfslayout.height > 0 && strYzm.compareTo(mStrYzm) != 0){
            // A wrong entry replaces the code before the toast, so the next try must match the new
            // one.
            InitYzm();
            tdxAppFuncs.getInstance().ToastTsInTop("验证码错误,请重新输入");
            return false;
        }
        return true;
    }
    public void InitYzm(){
        mStrYzm = GetYzm();
        if(mEditLabelYzfs != null){
            mEditLabelYzfs.SetEditText("");
            mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
        }
    }

    public String GetYzm(){
        // nextInt(10000) yields 0..9999. The "0000" pattern pads to four digits, e.g. 7 becomes
        // "0007".
        int code = new Random().nextInt(10000);
        DecimalFormat formatter = new DecimalFormat("0000");
        return formatter.format(code);
    }

    // 绑定此view初始变量
    @Override
    public void setBundleData(Bundle theBundleData) {
        super.setBundleData(theBundleData);
        if (theBundleData != null) {
            if(mOpenFromeOtherAppMode != 0){
                mbFromChooseQsLoginFlag = theBundleData.getBoolean("FromeChooseQsLoginTrade",false);
            }
            mstrDLZH = theBundleData.getString("yhxxdlzh");
            //登陆账号方式
            mHostType = theBundleData.getInt("yhxxdlfs", 0);
            // getInt returns the default when the value was stored as another type. Re-parsing its
            // string form also accepts e.g. "2" as 2.
            if (theBundleData.containsKey("yhxxdlfs")) {
                mHostType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(theBundleData.get("yhxxdlfs")), 0);
            }
            mLoginAction = theBundleData.getInt("loginaction", 0);
            mstrLoginedAction = theBundleData.getString("jyloginedaction");
            mstrLoginedParam = theBundleData.getString("jyloginedparam");
            mSwitchFlag = theBundleData.getInt("JyLoginSwitchFlag",0);
            // A missing key reads as 0, so callback is requested only by exactly 1.
            mNeedCallBack = theBundleData.getInt("NeedCallBack")==1;
            mQsID = theBundleData.getInt("yhxxqsid",999);
        }
        // Kept even when null. The same bundle is later reused, and the jyloginedaction,
        // jyloginedparam and jyLoginAns keys are written into it.
        mParamData = theBundleData;
    }

    @Override
    public void tdxActivity() {
        // Password, PIN and code fields are cleared each time the view is activated.
        if (mEditLabelMm != null) {
            mEditLabelMm.SetEditText("");
        }
        if (mEditLabelPin != null) {
            mEditLabelPin.SetEditText("");
        }
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.SetEditText("");
        }

        mActivity =  tdxAppFuncs.getInstance().getMainActivity();

        super.tdxActivity();
    }

    @Override
    public void ExitView() {
        super.ExitView();

        // The flag is static, so it is shared by all instances and cleared on any exit.
        mJyDialogOpenFlag = false;
        ProcessCallBack();
        tdxAppFuncs.getInstance().setWindowSecure(false, tdxAppFuncs.getInstance().getMainActivity());
        // The loading dialog is dismissed only while the context is a live Activity.
        if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity)mContext).isDestroyed()
                ){
            mTdxSsggLoginDialog.dismiss();
            mTdxSsggLoginDialog = null;
        }
        if(mbLoginSuc && mJyZhFirstLoginFaceToast==1){//首次登录成功提示绑定生物识别登录
            tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if(theUserInfo != null && !TextUtils.isEmpty(theUserInfo.mstrSessionName)) {
                // The prefs key comes from encrypting the session name, so the biometric prompt is
                // shown once per session name. The flag is saved before the box opens.
                String strFileName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, theUserInfo.mstrSessionName, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                tdxSharedReferences snInfs = new tdxSharedReferences(mContext);
                if (snInfs.getIntValue(strFileName, 0) != 1) {//尚未提示过
                    snInfs.putValue(strFileName, 1);
                    tdxMessageBox(3, "温馨提示", "您可以绑定生物识别快捷登录，是否开通？",
                            "确定", "取消");
                }
            }
        }
        if(mbLoginSuc){
            // The Sdx check runs 1000 ms later and reads whichever user is current at that moment.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                    TdxJySdxUtil.getInstance().checkJySdx(theUserInfo);
                }
            },1000);
        }
        // Every exit without a successful login broadcasts TdxTradeLoginQuit with an empty JSON
        // object.
        if(!mbLoginSuc){//通知取消登录
            JSONObject jObject = new JSONObject();
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginQuit",jObject.toString());
        }
    }
    @Override
    public void vitualExitView(){
        // After a successful login the base virtual exit is skipped.
        if(mbLoginSuc){
            return;
        }
        super.vitualExitView();
    }

    public void showDialog() {
        String dialogName = mbFullScreenMode?"dialog_jylogin":"dialog_notice";
        //初始化对话框
        mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(),tdxResourceUtil.getStyleId(mContext,dialogName));
        mDialog.setContentView(InitView(mHandler, tdxAppFuncs.getInstance().getMainActivity()));

        // Only the compact mode ignores outside touches. Full-screen keeps the style's behaviour.
        if(!mbFullScreenMode) mDialog.setCanceledOnTouchOutside(false);//登录框点击旁边区域不关闭
        // Every dismissal path, including CloseDialog, runs ExitView and then notifies the
        // listener.
        mDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();

                if(mJyDialogDismissListener!=null){
                    mJyDialogDismissListener.OnJyDialogDismiss();
                }
            }
        });

        // The argument is not used; size depends only on the mode.
        SetDialogHeight(0);
        mDialog.show();
    }
    public void SetDialogHeight(int theNewHeight) {
        if(mDialog ==null) return;
        Window window = mDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        if(mbFullScreenMode){//全屏模式
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Full-screen height is the app-reported height, not MATCH_PARENT.
            wl.height = tdxAppFuncs.getInstance().GetHeight();
        }else{
            // Compact width is 85% of the app width, e.g. 1080 becomes 918.
            wl.width = (int)(tdxAppFuncs.getInstance().GetWidth()*0.85);
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        wl.alpha = 1.0f; // 透明度
        window.setAttributes(wl);
    }

    @Override
    public void CloseDialog() {
        if(mDialog !=null)
        {
            tdxAppFuncs.getInstance().HideSystemKeyboard(null);
            mDialog.dismiss();
            ProcessCallBack();
        }else{
            // When opened from another app with a back-view result of 2, the back key goes to the
            // intent processor and the default layout is reloaded. Otherwise a close message is
            // posted after 50 ms.
            if( tdxIntentProcess.getTdxIntentProcess( null ).getFromTdxAppFlag() &&  tdxAppFuncs.getInstance().GetViewManage().TestGetBackUIView() == 2){
                tdxIntentProcess.getTdxIntentProcess( null ).processKeyBack();
                tdxAppFuncs.getInstance().GetUILayoutManage().LoadDefaultLayout();
                Message msg = new Message();
                msg.what = 1342177285;
                tdxAppFuncs.getInstance().GetHandler().sendMessage( msg );
            }else{
                mHandler.sendEmptyMessageDelayed(1342177300,50);
            }
        }
    }

    protected void ProcessCallBack() {
        // Runs at most once per instance. CloseDialog calls this after dismiss, but the dismiss
        // listener has already run ExitView, which calls it first. Without the flag the creator
        // would get LoginCallBack twice.
        if(mbProcessCallBackFlag) return;
        mbProcessCallBackFlag = true;
        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(mbLoginSuc && mstrLoginedAction!=null && !mstrLoginedAction.isEmpty() && theUserInfo!=null
                && (theUserInfo.mHostType == mHostType || mNeedCallBack)){
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("KHH",theUserInfo.mstrTdxId);
                jObject.put("Name",theUserInfo.mstrKhmc);
                jObject.put("HostType",theUserInfo.mHostType);
                jObject.put("SessionID",theUserInfo.mstrSessionName);
                jObject.put("ZJZH",theUserInfo.GetZjzhInfo());
                jObject.put("QSID",""+theUserInfo.GetQSID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean needOemCmdFlag = false;//是否需要触发oem cmd命令
            // Host type 4 sends no logged-in action message and always triggers the OEM command.
            // Other host types trigger it only when the action is "fromOtherApp".
            if(theUserInfo.mHostType!=4){
                Message msg = new Message();
                msg.what = 1342177442;
                msg.obj = mCreatorListener;
                Bundle pSubparam = mParamData;
                if(pSubparam==null) pSubparam = new Bundle();
                pSubparam.putString("jyloginedaction",mstrLoginedAction);
                pSubparam.putString("jyloginedparam",mstrLoginedParam);
                pSubparam.putString("jyLoginAns",jObject.toString());
                msg.setData(pSubparam);
                mHandler.sendMessageDelayed(msg,20);
                if(TextUtils.equals(mstrLoginedAction,"fromOtherApp"))needOemCmdFlag=true;//从其他APP
            }else{
                needOemCmdFlag = true;
            }
            if(mCreatorListener!=null){
                // jObject was already turned into a string for the handler message above, so
                // XYJYFLAG reaches only the creator callback, not the logged-in action.
                if(tdxAppFuncs.getInstance().IsXGMode() && theUserInfo.mCurZjzhInfo!=null){
                    try {
                        jObject.put("XYJYFLAG",theUserInfo.mCurZjzhInfo.cXyJyFlag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mCreatorListener.OnNotifyCreator("LoginCallBack",TdxFunctionUtil.getCallBackInfo(0,jObject.toString(),"OnTdxTradeLoginOK"));
                if(needOemCmdFlag){
                    BackOemCommand();
                }
            }
        }

        // A quit callback always follows a failed or cancelled login when a creator is set,
        // together with the OEM command.
        if(!mbLoginSuc && mCreatorListener!=null){
            mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(-1,"","OnTdxTradeLoginQuit"));
            BackOemCommand();
        }
    }

}
