package com.syvitix.tdxoemjymodule.xcjyview;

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
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.DialogViewV2.TdxJySdxUtil;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.text.DecimalFormat;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {
    private V3tdxEditLabelBySys mEditLabelYzfs = null;
    private Dialog mDialog = null;
    private LinearLayout.LayoutParams mYzfslayout = null;
    private String mStrYzm = null;
    private int mHostType = 0;
    private boolean mbLoginSuc = false;//是否登录成功
    private OnJyListener mOnJyListener = null;//回调
    private OnJyDialogDismissListener mJyDialogDismissListener = null;
    private int mQsID = 999;
    private tdxWebView mOemTheWebView = null;
    public boolean firstFpToast = false;     //首次登录提示
    private int isShowFp = 0;  //是否显示人脸，isShowFp=1时打开，默认关闭
    public interface OnJyListener {
        void OnProcessJy(String jyAction);
    }

    public void LoginSuc() {
        // Makes LoginSuc run only once; a repeated success leaves the listener, the first-login
        // mark and the dialog close untouched.
        if(mbLoginSuc){ //已经登录成功过了
            return;
        }
        // Set before CloseDialog, so the callbacks fired on close (ProcessCallBack, ExitView) see
        // a successful login and report OnTdxTradeLoginOK instead of the quit callback.
        mbLoginSuc = true;//登录成功标识
        //记录首次登录标识
        tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
        sharedReferences.putValue("JYFIRSTLOGIN", 1);
        if (mOnJyListener != null)
            mOnJyListener.OnProcessJy("log_suc");
        tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);
        CloseDialog();
        tdxV2JyUserInfo curjyuserinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // Drop title is set only for a Trade item whose template is FrameSec2.
        if(!TextUtils.isEmpty(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate)
                && tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate.equals("FrameSec2")){ //设置下拉栏名
            setTopBarDropTitle(curjyuserinfo);
        }
        // Host type 4 gets its logined action from GotoQqSdxCheck, because ProcessCallBack skips
        // the delayed action message for that host type.
        if (curjyuserinfo != null && curjyuserinfo.mHostType == 4 ) { //qq实盘 风险测评检查
            GotoQqSdxCheck(curjyuserinfo);
        }
        // The ID-card check is sent only when enabled and the controller is a
        // V2JyLoginViewCtroller.
        if (mCheckIDCard >= 1 && mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
            ((V2JyLoginViewCtroller) mV2JyViewCtroller).ReqLoginCheckIdCard322(); //发送身份证校验
        }
        checkIsChangeJyMm(curjyuserinfo);
    }

    private void checkIsChangeJyMm(tdxV2JyUserInfo userInfo){
        //登录成功后判断是否要修改交易密码
        if(userInfo != null && !TextUtils.isEmpty(userInfo.mPasswordFlag)){
            // Flag "1" gives a single button that always opens the password change; flag "2" lets
            // the user decline.
            if("1".equals(userInfo.mPasswordFlag)){//直接跳转修改密码界面
                String changeMsg = userInfo.mstrPasswordTS;
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示",
                        changeMsg, "确定", null, new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int btnType) {
                                Message mess = new Message();
                                final Bundle extras = new Bundle();
                                extras.putInt("FromQzxgmm", 1);
                                mess.what = 1342177281;
                                // GGQZXGMMVIEW set to 1 picks the GG.xgmm view; any other value
                                // picks GG.ggxgmm.
                                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW", 0) == 1) {
                                    extras.putString("tdxItemInfo", "GG.xgmm");
                                    mess.arg1 = 1343815680;
                                } else {
                                    extras.putString("tdxItemInfo", "GG.ggxgmm");
                                    mess.arg1 = 1356857344;
                                }
                                mess.arg2 = 2;
                                mess.setData(extras);
                                tdxAppFuncs.getInstance().GetHandler().sendMessage(mess);
                            }
                        }
                );

            }else if("2".equals(userInfo.mPasswordFlag)){//起提示信息，根据返回消息判断跳转界面或者不要跳转
                String changeMsg = userInfo.mstrPasswordTS;
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示",
                        changeMsg, "取消", "确定", new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int btnType) {
                                // Button 1 resets the password-dialog flag; any other button opens
                                // the change view.
                                if(btnType == 1){
                                    tdxAppFuncs.getInstance().SetModuleActions("ResetCURJYPWDDIALOGFLAG","", null);

                                }else{
                                    //跳转界面
                                    Message mess = new Message();
                                    final Bundle extras = new Bundle();
                                    extras.putInt("FromQzxgmm", 1);
                                    mess.what = 1342177281;
                                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW", 0) == 1) {
                                        extras.putString("tdxItemInfo", "GG.xgmm");
                                        mess.arg1 = 1343815680;

                                    } else {
                                        extras.putString("tdxItemInfo", "GG.ggxgmm");
                                        mess.arg1 = 1356857344;
                                    }
                                    mess.arg2 = 2;
                                    mess.setData(extras);
                                    tdxAppFuncs.getInstance().GetHandler().sendMessage((mess));
                                }
                            }
                        });
            }
        }
    }

    /*登录成功后打开配置的功能项*/
    private void GotoQqJyLoginEdAction(tdxV2JyUserInfo userInfo) {
        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mstrLoginedParam);
        if (itemInfo != null) {
            tdxZdyListViewClickProcess clickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance()
                    .GetItemInfoClickProcess();
            Bundle data = mParamData != null ? mParamData : new Bundle();
            data.putString("jyloginedaction", mstrLoginedAction);
            data.putString("jyloginedparam", mstrLoginedParam);
            JSONObject obj = new JSONObject();
            try {
                obj.put("KHH", userInfo.mstrTdxId);
                obj.put("Name", userInfo.mstrKhmc);
                obj.put("HostType", userInfo.mHostType);
                obj.put("SessionID", userInfo.mstrSessionName);
                obj.put("ZJZH", userInfo.GetZjzhInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.putString("jyLoginAns", obj.toString());
            clickProcess.onClickZdyListItem(itemInfo, data);
        }
    }

    /*发送登录成功后要执行的动作*/
    private void jyLoginedaction(tdxV2JyUserInfo userInfo) {
        Message msg = new Message();
        msg.what = 1342177442;
        // When a bundle was passed in, these puts write into that same bundle, since setBundleData
        // keeps the caller's reference.
        Bundle data = mParamData != null ? mParamData : new Bundle();
        data.putString("jyloginedaction", mstrLoginedAction);
        data.putString("jyloginedparam", mstrLoginedParam);
        JSONObject obj = new JSONObject();
        try {
            obj.put("KHH", userInfo.mstrTdxId);
            obj.put("Name", userInfo.mstrKhmc);
            obj.put("HostType", userInfo.mHostType);
            obj.put("SessionID", userInfo.mstrSessionName);
            obj.put("ZJZH", userInfo.GetZjzhInfo());
            obj.put("QSID", userInfo.GetQSID() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.putString("jyLoginAns", obj.toString());
        msg.setData(data);
        mHandler.sendMessageDelayed(msg, 50);
    }

    /*qq实盘测评检查：账户第3位的测评等级不在配置中时提示测评*/
    private void GotoQqSdxCheck(tdxV2JyUserInfo userInfo) {
        String accountData = userInfo.mAccountData;
        // The level is checked only when the account data has at least three characters and the
        // third one is not '0'; otherwise the logined action is posted right away.
        if (accountData != null && accountData.length() >= 3) {
            String level = String.valueOf(accountData.charAt(2));
            if (level != null && !level.isEmpty() && !level.equals("0")) {
                // Config levels are compared one character each, e.g. "345" accepts levels 3, 4
                // and 5; an empty config always ends at the prompt.
                for (int i = 0; i < mCfgQQCheckPc.length(); i++) {
                    String cfgLevel = String.valueOf(mCfgQQCheckPc.charAt(i));
                    if (cfgLevel != null && cfgLevel.equals(level)) {
                        return;
                    }
                }
                tdxMessageBox(1, "测评提示", userInfo.mQqLoginMessage, "立即评测", "取消");
                return;
            }
            jyLoginedaction(userInfo);
        } else {
            jyLoginedaction(userInfo);
        }
    }

    private boolean mbFullScreenMode = true;//是否为全屏模式

    static private boolean mJyDialogOpenFlag = false;

    private void   setTopBarDropTitle(tdxV2JyUserInfo userInfo){
        if(userInfo != null){
            String userInfoJylx = tdxV2QsTradeInfo.GetHosttypeJylxStr(userInfo.mHostType);
            tdxJyInfo.mTdxJyInfoMan.setCurJylxStr(userInfoJylx);
            ((UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar())
                    .SetDropTileText(tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle",""));
        }
    }

    private tdxLoadingDialog mTdxSsggLoginDialog = null;


    protected void ProcessBtnOk() {
        // 检测验证码是否正确
        if (!CheckYzm())
            return;
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.onBtnOkClick();
        }
    }

    private String mstrLoginedAction = "";//登录成功后，要执行的功能号
    private String mstrLoginedParam = "";//登录成功后，要执行的参数

    private int mSwitchFlag = -1;

    private String mCfgQQCheckPc = "";//qq实盘测评等级配置
    private int mCheckIDCard = 0;// 登录成功后是否校验身份证，默认为不校验
    private int mQsCfgVerifyMode = 0;  //用于登录判断是否显示验证码
    /*检测验证码是否正确*/
    public boolean CheckYzm() {

        // Verify modes 1 and 3 and up skip the local check; only 0 and 2 fall through to the
        // server flag and the local code.
        if (mQsCfgVerifyMode >=1 && mQsCfgVerifyMode != 2){
            return true;
        } else if(mV2JyViewCtroller instanceof V2JyLoginViewCtroller &&
                ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetVerifyMode() != null &&
                ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetVerifyMode().mVerifyFlag !=0 ){
            return true; //不强制校验优先于本地校验
        }

        String strInput = mEditLabelYzfs.GetEditText();
        // The local code is checked only while its row has height. A wrong entry regenerates the
        // code, so the next attempt must match the new one.
        if (mYzfslayout.height > 0 && strInput.compareTo(mStrYzm) != 0) {
            InitYzm();
            tdxAppFuncs.getInstance().ToastInTop("验证码输入错误", tdxAppFuncs.getInstance().GetHeight() / 3);
            return false;
        }

        return true;
    }

    /*获取验证码*/
    public String GetYzm() {

        Random rd = new Random();
        // nextInt(10000) gives 0..9999, and the "0000" pattern pads it to four digits, e.g. 42
        // becomes "0042".
        int iRandNum = rd.nextInt(10000);
        DecimalFormat df = new DecimalFormat("0000");

        return df.format(iRandNum);
    }

    /*初始化验证码*/
    public void InitYzm() {
        mStrYzm = GetYzm();
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.SetEditText("");
            mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
        }
    }

    private String mstrDLZH = "";
    private int mLoginAction = 0;
    private Bundle mParamData;
    private boolean mNeedCallBack;

    @Override
    public void setBundleData(Bundle bunde) {
        super.setBundleData(bunde);
        if (null != bunde) {
            mstrDLZH = bunde.getString("yhxxdlzh");
            if (bunde.containsKey("yhxxdlfs")) {
                Object object = bunde.get("yhxxdlfs");
                try {
                    // Any exception here leaves mHostType at its previous value.
                    mHostType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(object), 0);
                } catch (Exception e) {
                }
            }
            mLoginAction = bunde.getInt("loginaction", 0);
            // getString gives null when the key is absent, which is why ProcessCallBack tests the
            // action for null as well as empty.
            mstrLoginedAction = bunde.getString("jyloginedaction");
            mstrLoginedParam = bunde.getString("jyloginedparam");
            mSwitchFlag = bunde.getInt("JyLoginSwitchFlag", 0);
            // A missing key reads as 0, so the callback is forced only by an explicit 1.
            mNeedCallBack = bunde.getInt("NeedCallBack") == 1 ? true : false;
            // Defaults to 999, the same as the field's initial value.
            mQsID = bunde.getInt("yhxxqsid", 999);
            String param = bunde.getString("LoginTradeParam");
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject tradeObj = new JSONObject(param);
                    // Malformed JSON leaves isShowFp as it was; a missing key gives 0.
                    isShowFp = tradeObj.optInt("isShowFp", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stored even when null, so a null bundle drops earlier data and later actions build a
        // fresh Bundle.
        mParamData = bunde;
    }

    /**
     * 退出交易界面
     */
    @Override
    public void ExitView() {


        super.ExitView();
        if(mOemTheWebView!=null){
            mOemTheWebView.destroy();
        }
        tdxAppFuncs.getInstance().GetRegWebManager().UnRegisterWeb(this,"guomiswitch");
        // Static, so it is shared by every instance and reset on any exit.
        mJyDialogOpenFlag = false;
        if(mContext != null && mContext instanceof Activity) {
            tdxAppFuncs.getInstance().setWindowSecure(false, (Activity) mContext);//关闭限制屏幕截图和录屏开关
        }
        ProcessCallBack();

        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"HiddenAccount");
        // The loading dialog is dismissed only while the activity is still alive; otherwise the
        // reference is kept.
        if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity)mContext).isDestroyed()) {
            mTdxSsggLoginDialog.dismiss();
            mTdxSsggLoginDialog = null;
        }
        // Cleared before the toast so the face-login hint shows at most once.
        if(mbLoginSuc && firstFpToast){
            firstFpToast = false;
            firstZhLoginFaceToast();
        }
        //登录成功后延时进行适当性检查
        if (mbLoginSuc) {
            // The current user is read when the task runs, one second after exit, not when it is
            // posted.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tdxV2JyUserInfo curjyuserinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                    TdxJySdxUtil.getInstance().checkJySdx(curjyuserinfo);
                }
            }, 1000);
        }

        //退出登录界面 发送通知
        sendNotify(false);

    }

    @Override
    public void vitualExitView() {
            // After a successful login the base exit handling is skipped, so no quit callback goes
            // out on this path.
            if (!mbLoginSuc) {//未登录动作返回时需要回调
                super.vitualExitView();
            }
    }

    //发送当前界面信息通知
    private void sendNotify(boolean visible){
        try {
            JSONObject obj = new JSONObject();
            // A closed view is sent as empty ID and TITLE with DIALOG false.
            obj.put("ID",visible?"JyLogin":"");
            obj.put("TITLE",visible?"交易登录":"");//登录界面标题
            obj.put("DIALOG", visible?true:false);
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxCurViewInfo", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showDialog() {
        String styleId = mbFullScreenMode?"dialog_jylogin":"dialog_notice";

        mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(), tdxResourceUtil.getStyleId(mContext,styleId));
        mDialog.setContentView(InitView(mHandler,tdxAppFuncs.getInstance().getMainActivity()));
        // Only the non-full-screen style blocks outside-touch dismissal; full screen keeps the
        // default.
        if(!mbFullScreenMode) mDialog.setCanceledOnTouchOutside(false);//非全屏模式点击区域外不dismiss
        // Every dismiss, including the one from CloseDialog, runs ExitView and then the dismiss
        // listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
                if(mJyDialogDismissListener != null)
                    mJyDialogDismissListener.OnJyDialogDismiss();
            }
        });
        // The size comes only from the mode; the argument is not read.
        SetDialogHeight(0);
        mDialog.show();
    }

    public void SetDialogHeight(int iheight) {//设置对话框宽高
        // Does nothing until showDialog has created the dialog.
        if(null ==mDialog) return;
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(mbFullScreenMode){
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = tdxAppFuncs.getInstance().GetHeight();
        }else{
            // 85% of the screen width, e.g. 1080 px gives 918 px.
            layoutParams.width = (int) ((double) tdxAppFuncs.getInstance().GetWidth() * 0.85D);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void CloseDialog() {
        if (mDialog != null) {
            tdxAppFuncs.getInstance().HideSystemKeyboard(null);
            mDialog.dismiss();
            ProcessCallBack();
        } else {
            //对话框尚未创建时延时关闭
            mHandler.sendEmptyMessageDelayed(1342177300, 50);
        }

    }

    protected void ProcessCallBack() {

        tdxV2JyUserInfo curjyuserinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // Success is reported only with a non-empty logined action and a current user whose host
        // type equals the requested one, unless NeedCallBack forces it.
        if (mbLoginSuc && mstrLoginedAction != null && !mstrLoginedAction.isEmpty() && curjyuserinfo != null && (curjyuserinfo.mHostType == mHostType || mNeedCallBack)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("KHH", curjyuserinfo.mstrTdxId);
                obj.put("Name", curjyuserinfo.mstrKhmc);
                obj.put("HostType", curjyuserinfo.mHostType);
                obj.put("SessionID", curjyuserinfo.mstrSessionName);
                obj.put("ZJZH", curjyuserinfo.GetZjzhInfo());
                obj.put("QSID", curjyuserinfo.GetQSID() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // qq实盘不在此处触发
            if (curjyuserinfo.mHostType != 4) {
                Message msg = new Message();
                msg.what = 1342177442;
                Bundle data = mParamData != null ? mParamData : new Bundle();
                data.putString("jyloginedaction", mstrLoginedAction);
                data.putString("jyloginedparam", mstrLoginedParam);
                data.putString("jyLoginAns", obj.toString());
                msg.setData(data);
                mHandler.sendMessageDelayed(msg, 20);
            }
            if(mCreatorListener!=null){
                // XYJYFLAG is added only after the action message has already copied obj as a
                // string, so the credit-trade flag reaches the creator callback but never the
                // logined-action message.
                if (tdxAppFuncs.getInstance().IsXGMode()) { //返回登录信息增加信用交易标识
                    if (null != curjyuserinfo.mCurZjzhInfo) {
                        try {
                            obj.put("XYJYFLAG", curjyuserinfo.mCurZjzhInfo.cXyJyFlag);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(0,
                    obj.toString(),"OnTdxTradeLoginOK"));
            }
        }
        // Any close without a successful login reports OnTdxTradeLoginQuit to the creator.
        if(!mbLoginSuc && mCreatorListener!=null) {
            mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(-1,
                    "","OnTdxTradeLoginQuit"));
        }
    }
}
