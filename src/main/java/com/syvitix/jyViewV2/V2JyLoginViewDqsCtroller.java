/*
 * Drives the trade-login form. It fills the form from a saved, managed or passed-in account,
 * checks the input, builds a login packet for the chosen host type and sends it through the
 * session protocol. It then turns the asynchronous reply into a registered trade session. The
 * constructor registers this object for login results and onExitView removes it. Between them,
 * onBtnOkClick and loginJy start an attempt and keep its session name in mstrCurSessionName, so
 * onTdxJyLoginResult accepts only matching replies. After an ordinary login, a chain of follow-up
 * requests runs (verification, agreement, shareholder, SSO, risk and statement queries). Their
 * replies come back to OnRecTqlData tagged with the FLAG_ strings, and each step issues the next
 * until LoginSuc reports success. mTdxCurSelQsInfo, mQsTradeInfo, mHostType and the typed account
 * and password are shared by every stage, so changing them between a send and its reply changes
 * how that reply is stored.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.TdxJySdxUtil;
import com.syvitix.DialogViewV2.V2JyLoginDialogDqs;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxToastUtil;
import com.syvitix.jyView.AccountManageUtil;
import com.syvitix.jyView.UIJyXzDlzhView;
import com.syvitix.jyView.UIJyXzQsPopWindow;
import com.syvitix.jyView.UIJyXzVerify;
import com.syvitix.jyView.UIJyXzZhlxView;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxCTPSendList;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.ZhConnectSID;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxWtFuns;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login-result listener so onTdxJyLoginResult receives each broker login reply;
 * other events arrive through the base controller's onNotify, onViewClick and OnRecTqlData.
 * SetLoginInfo, ChooseQs and ProcessGgtGdcx cast mV2JyView to V2JyLoginDialogDqs without a type
 * check, so the hosting view has to be that dialog.
 */
public class V2JyLoginViewDqsCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {
    // 业务对话框id
    public static final int YW_BASE = 0x00004000;
    /**
     * Ids passed to tdxMessageBox for the business prompts; ProcessDialogClick matches the clicked
     * dialog against them, with button index 1 meaning the first button and 2 the second.
     */
    public static final int DIALOG_FXTS = (YW_BASE + 1);
    public static final int DIALOG_FXCP = (YW_BASE + 2);
    public static final int DIALOG_FXTSNOCP = (YW_BASE + 3);
    public static final int DIALOG_XGXYTS = (YW_BASE + 4);

    // dialog返回id
    public static final int DLG_BASE = 0X1000;
    /**
     * Dialog ids for the form's own prompts; loginJy shows DLG_YDLTS and DLG_MAXLOGINTRADEACC, and
     * ProcessDialogClick acts on their confirm button.
     */
    public static final int DLG_XZQS = DLG_BASE + 0X01;
    public static final int DLG_XZZHLX = DLG_BASE + 0X02;
    public static final int DLG_XZYHM = DLG_BASE + 0X03;
    public static final int DLG_YDLTS = DLG_BASE + 0X04;    //已登录提示
    public static final int DLG_MAXLOGINTRADEACC = DLG_BASE + 0X05;     //超过每个券商允许最大登录账号数
    // 消息id
    public static final int MSG_BASE = 0x00003000;
    /**
     * Message ids that SetYhm, SetZhlx, SetQsInfo, SetYyb and SetVerify send to the view through
     * onNotify; the view owns the widgets and this controller only pushes values into them.
     */
    public static final int LOGINMSG_SETYHM = MSG_BASE + 0x001;     //设置用户名
    public static final int LOGINMSG_SETZHLX = MSG_BASE + 0x002;    //设置账户类型
    public static final int LOGINMSG_SETQSINFO = MSG_BASE + 0x003;  //设置券商信息
    public static final int LOGINMSG_SETYYB = MSG_BASE + 0x004;     //设置营业部
    public static final int LOGINMSG_SETVERIFY = MSG_BASE + 0x005;     //设置验证方式

    //请求及界面通知标识
    public static final String FLAG_SJWTCX = "sjwtcx_170";            //手机委托检查
    public static final String FLAG_GDCX = "gdcx_1122";               //股东查询
    public static final String FLAG_GGTGDCX = "ggtgdcx_1122";
    public static final String FLAG_DZHYCX = "dzhycx_1154";
    public static final String FLAG_ERR = "log_err";
    public static final String FLAG_ERREx = "log_errEx";
    /**
     * Tag of the SSO application request from ReqApplySso; OnRecTqlData shows nothing when it
     * fails.
     */
    private static final String FLAG_APPLYSSO = "apply_sso_5010";
    public static final String FLAG_XGXYQSTS = "xgxyqsts_140";
    public static final String FLAG_XYJYLLXXCX = "XyjyLlxx_3254";
    public static final String FLAG_LOGIN = "log_ing";
    public static final String FLAG_LOGINSUC = "log_suc";
    public static final String FLAG_DISMISSDLG = "dismissdlg";
    public static final String FLAG_TRUE = "TRUE";
    public static final String FLAG_FALSE = "FALSE";
    private static final String FLAG_CHECK_ID_CARD = "CHECK_ID_CARD";
    /**
     * Prefix added to a session name when a rejected login is retried to check mobile-order
     * opening. A successful reply on a session that starts with it goes to ReqSjwtktcx instead of
     * the normal continuation. Because the retried name still contains the current name, the
     * contains test in onTdxJyLoginResult lets the reply through.
     */
    public static final String KEY_WTKT = "__@TdxWtkt@:";
    //验证信息
    private static final String FLAG_VERIFY_PAWW = "FLAG_VERIFY_PAWW";
    //登录验证
    public static final String JYLOGIN_VERIFY = "JYLOGIN_VERIFY";
    //登录验证模式
    public static final String JYLOGIN_VERIFY_MODE = "JYLOGIN_VERIFY_MODE";
    // 控件模块的id
    public static final int VID_BASE = 0x00002000;
    /**
     * Control ids of the login form: onViewClick dispatches on them, and GetCtrlStrById or
     * GetCtrlStrByView read a value or a view by them. VID_YZFS holds the verification input,
     * while VID_VERIFY opens the verification-mode chooser.
     */
    public static final int VID_YYB = VID_BASE + 0x001;  //营业部
    public static final int VID_EDYHM = VID_BASE + 0x002;  //用户名
    public static final int VID_EDYHMM = VID_BASE + 0x003;  //用户密码
    public static final int VID_ZHLX = VID_BASE + 0x004;  //帐号类型
    public static final int VID_QSID = VID_BASE + 0x006;  //券商
    public static final int VID_YZFS = VID_BASE + 0x005; //验证方式
    public static final int VID_TXMM = VID_BASE + 0x007;    //通讯密码
    public static final int VID_VERIFY = VID_BASE + 0x008; //验证控件
    //当前选中的券商信息
    private tdxV2SelQsInfo mTdxCurSelQsInfo = null;
    /**
     * Saved login accounts on this device, loaded in the constructor; ChooseYhm reloads it after
     * deleting an entry, and onTdxJyLoginResult reloads it on a successful reply when XGT2FA is
     * set.
     */
    private tdxUserRecored mTdxUserRecored = null;
    /**
     * Broker trade configuration of the current attempt. loginJy sets it and getGuomiCertPath sets
     * it again; the reply handlers read its login mode and site ids. It stays null until a login
     * is started.
     */
    private tdxV2QsTradeInfo mQsTradeInfo = null;
    /**
     * Account and password as typed when OK was pressed. loginJy may replace mstrYhm with the
     * completed full account. Both values are reused by the follow-up queries and by the
     * mobile-order retry, so they must still describe the current attempt when its reply arrives.
     */
    private String mstrYhm = "";
    private String mstrYhmm = "";
    private String mstrTxmm = "";
    private String mstrPin = "";
    /**
     * Host type of the attempt, going by the labels in this file: 0 ordinary, 1 credit, 2 futures,
     * 3 HK, 4 index options, 99 silent login. It chooses the packet format in loginJy and the
     * branch that parses the reply.
     */
    private int mHostType = 0;
    /**
     * Login action from the bundle; any non-zero value makes GetFirstUserRecored return null, so
     * no saved account is pre-filled.
     */
    private int mLoginAction = 0; //登录行为
    // 使用无痕登录
    private boolean mUseSilenceLogin = false;

    /**
     * Login mode chosen in ChooseZhlx or rebuilt from a saved account type. While set,
     * GetCurV2QsTradeInfoByQsID forces it onto the freshly loaded trade info in place of the
     * broker's own current mode.
     */
    private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null;
    /**
     * Account handed to the form by bundle, built only when its broker id is non-zero. It is
     * applied in onViewCreated and re-applied before a silent login. ReqGdxx reads its account
     * type for host type 99, and the failure path reads its MD5 for the fingerprint hint.
     */
    private tdxUserRecored.UserInfo mInitUserInfo = null;
    private String mstrRetInfo = "";            // 登录成功获取的返回信息用于登录成功提示
    /**
     * Session handed over to a web page for mobile-order opening or for the 1154 agreement. The
     * notifications handled in onNotify either quit it or continue with the shareholder query, and
     * then clear it.
     */
    private String mstrSjwtktSession = "";
    /**
     * Guards the risk-notice dialog so repeated OK taps while it is open do not stack dialogs;
     * either of its buttons resets it in ProcessDialogClick.
     */
    private boolean mbFxtsDlgShown = false;     // 是否弹出风险提示窗口
    /**
     * Session name of the current attempt, built in loginJy. onTdxJyLoginResult ignores replies
     * whose session does not contain it, and RemoveSession tears it down.
     */
    private String mstrCurSessionName = "";
    private boolean mbUseTxmm = false;
    //是否展示折扣券信息: 0-不展示 1-展示
    private int mIsXyZkq = 0;

    /**
     * True while the web 2FA page is open: Enter2FaAuthView sets it and Quit2FaAuthView clears it.
     * While it is set and 2FA is enabled, a failed reply keeps the session alive and a successful
     * one posts a state-change message.
     */
    private boolean mbIn2FACheckStat = false;           //是否处于2FA检查状态
    /**
     * Set when the 2FA page asks for a verification code. The next successful reply is then
     * treated only as the answer to that code request, and the login stops there.
     */
    private boolean mbInReqYzmStat = false;             //是否处于请求验证码的状态

    //登录后是否弹信息提示:0 弹出,其他不弹
    private int mPopaleRtafterLogin = 0;
    //删除登录账号时是否解除关联的交易账户,0不需要,1需要
    private int mDelGldlzh = 0;
    /**
     * Sender for the futures settlement, trading-notice and instrument requests; each reply comes
     * back to OnRecTqlData under the tag given in the call.
     */
    protected tdxCTPSendList mCtpSendList;
    private UIJyXzVerify mUIJyXzVerify = null;
    private UIJyXzVerify.VerifyInfo mVerifyMode = null;
    /**
     * Verification setting, read once in the constructor. 0 turns the verification control off, 2
     * starts from chooser entry 0, and any other positive value starts from that entry. A mode
     * saved by ChooseVerify overrides both.
     */
    private int         szQsCfgVerifyMode = 0; //验证方式配置
    private String      mDefaulTverifykey = "";     //默认的登录验证口令
    private SharedPreferences mVerifySharedPrefs = null;
    //选择营业部后是否清空用户名
    private boolean mbXzYybCleanYhmFlag = true;
    /**
     * Read once in the constructor; together with YHT, these decide whether saved accounts are
     * merged with managed accounts in ChooseYhm and whether SSO is requested after login.
     */
    private int mCfgBindPhone;
    private int mCfgRemenberZh;
    private boolean mUseGMSslFlag = true;     //默认使用国密

    /**
     * Reads every broker config flag once, so a config change does not reach a controller that
     * already exists.
     */
    public V2JyLoginViewDqsCtroller(Context context) {
        super(context);
        // Registered here and deregistered in onExitView, so this instance receives login results
        // for its whole lifetime.
        tdxTx.mtdxTxEngine.RegistListenJyLogin(this);
        mTdxUserRecored = new tdxUserRecored();
        mTdxUserRecored.LoadTdxUserRecored();
        mCtpSendList = tdxTx.mtdxTxEngine.GetCTPSendList();
        mCfgBindPhone = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0);
        mCfgRemenberZh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND", 0);
        mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ", 0);
        mPopaleRtafterLogin = tdxAppFuncs.getInstance().GetQsCfgIntFrame("POPALERTAFTERLOGIN", 0);
        mDelGldlzh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GLDLZHDEL", 0);

        //获取配置的验证方式
        szQsCfgVerifyMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE",0);
        mDefaulTverifykey = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DEFAULTVERIFYKEY", "888888");
        // Verification objects exist only when VERIFYMODE is at least 1. With 0, mUIJyXzVerify,
        // mVerifyMode and mVerifySharedPrefs stay null, and SetLoginInfo and ContinueLogining skip
        // verification.
        if(szQsCfgVerifyMode >= 1){
            //创建验证方式
            mUIJyXzVerify = new UIJyXzVerify(mContext);
            // Setting 2 ties ordinary login to verification, so the chooser starts at its entry 0;
            // for example, a setting of 1 starts at entry 1 instead.
            if(szQsCfgVerifyMode == 2){//普通登录与验证关联处理
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(0);
            }
            else
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(szQsCfgVerifyMode);
            //初始验证控件显示项
            mVerifySharedPrefs = mContext.getSharedPreferences(JYLOGIN_VERIFY,Context.MODE_PRIVATE);
            // The mode saved by ChooseVerify is stored as its flag in text form, so it is parsed
            // back to an int before it replaces the configured mode.
            String szVerifyMode = mVerifySharedPrefs.getString(JYLOGIN_VERIFY_MODE, "");
            if(!TextUtils.isEmpty(szVerifyMode)){
                int nVerifyMode = tdxTransfersDataTypeUtil.GetParseInt(szVerifyMode);
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(nVerifyMode);
            }
        }
    }

    /**
     * Returns the broker's trade info with its login-mode list reloaded for the given host type,
     * then puts mCurLoginMode in place of the loaded current mode when the user picked one.
     * loginJy rejects a result whose mQsId differs from the selected broker.
     */
    private tdxV2QsTradeInfo GetCurV2QsTradeInfoByQsID(int qsid, int hostType) {
        //从内存中获取最初的券商信息
        tdxV2QsTradeInfo curTradeInfo = tdxV2JyUtil.GetTradeInfoByQsID(mV2JyView, qsid);
        //从配置文件中获取当前的登陆方式信息
        String szLoginMode = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView, qsid, hostType);
        curTradeInfo.LoadTdxLoginModeByJsonString(szLoginMode);

        // 使用已选择的登录方式
        if (mCurLoginMode != null) {
            curTradeInfo.SetCurLoginMode(mCurLoginMode);
        }

        return curTradeInfo;
    }

    /**
     * Only account types 8 and 9 are completed; GetZhlxName labels them fund account and customer
     * number, and every other type returns the input unchanged. The completion is requested from
     * the host with a JYGETFULZJZH callback message that carries, in order, the broker id, branch
     * id, maximum length, type and input.
     */
    private String GetFullZjzh(String input, tdxV2QsTradeInfo tradeInfo, tdxV2SelQsInfo selectedQsInfo) {
        //只有资金账号和客户号登录需要在登录前补足账号
        if (tradeInfo.mCurLoginMode.mType != 8 && tradeInfo.mCurLoginMode.mType != 9)
            return input;

        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("JYGETFULZJZH");
        theCallBackMsg.SetParam(selectedQsInfo.mQsid);
        theCallBackMsg.SetParam(selectedQsInfo.mYybid);
        theCallBackMsg.SetParam(tradeInfo.mZJZHMaxLen);
        theCallBackMsg.SetParam(tradeInfo.mCurLoginMode.mType);
        theCallBackMsg.SetParam(input);

        return tdxV2JyUtil.GetFullZjzh(mV2JyView, theCallBackMsg.GetMsgString());
    }


    // 根据券商信息与交易类型设置对应的登陆方式
    public void SetLoginMode(int qsid, int hosttype) {
        // Shows the first login mode configured for the broker and host type. The list is a JSON
        // array whose entries are arrays parsed by tdxLoginMode. An empty list changes nothing,
        // and unparseable JSON is only logged.
        String szLoginModeList = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView, qsid, hosttype);
        try {
            JSONArray arrayLoginMode = new JSONArray(szLoginModeList);
            if (arrayLoginMode.length() > 0) {
                tdxV2QsTradeInfo.tdxLoginMode theLoginModeInfo = new tdxV2QsTradeInfo.tdxLoginMode(arrayLoginMode.getJSONArray(0));
                SetZhlx(theLoginModeInfo.mType, theLoginModeInfo.mstrZhDes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends zeros until the string is strLength long; for example, ("123", 6) gives "000123". A
     * string that is already that long or longer comes back unchanged.
     */
    public static  String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }

        return str;
    }


    /**
     * Checks the form in a fixed order: account, then password (not needed for host type 99), then
     * communication password when enabled, then the verification control. Focus moves to the first
     * field that fails. All values are read before any SetLoginInfo call, because SetLoginInfo
     * clears the form controls.
     */
    @Override
    public void onBtnOkClick() {
        super.onBtnOkClick();
        mstrYhm = mV2JyView.GetCtrlStrById(VID_EDYHM);
        mstrYhmm = mV2JyView.GetCtrlStrById(VID_EDYHMM);    // 用户密码
        mstrTxmm = "";  // 通讯密码

        if (mstrYhm.length() == 0) {
            tdxAppFuncs.getInstance().ToastTsInTop("请输入账户信息.");
            SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(VID_EDYHM));
            return;
        }
        if (mHostType != 99 && mstrYhmm.length() == 0) {
            tdxAppFuncs.getInstance().ToastTsInTop("请输入交易密码.");
            SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(VID_EDYHMM));
            return;
        }

        // 如果启用通讯密码就取出通讯密码
        if (mbUseTxmm) {
            mstrTxmm = mV2JyView.GetCtrlStrById(VID_TXMM);
            if (mstrTxmm == null || mstrTxmm.isEmpty()) {
                tdxAppFuncs.getInstance().ToastTsInTop("请输入通讯密码.");
                SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(VID_TXMM));
                return;
            }
        }

        // When the verification control reads FALSE, the attempt stops with focus on that control
        // and no toast is shown.
        String szYzfsStr = mV2JyView.GetCtrlStrById(VID_YZFS);
        if (szYzfsStr.equals(FLAG_FALSE)) {
            SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(VID_YZFS));
            return;
        }

        // 风险提示
        int nDlxsfxtsFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSFXTS", 0);
        // With DLXSFXTS equal to 1, this method never reaches loginJy: it shows the risk notice
        // once and returns. The agree button in ProcessDialogClick then starts the login, and that
        // path skips the silent-login re-apply below.
        if (nDlxsfxtsFlag == 1) {
            String szFxxy = tdxToastUtil.ResolveTxtFile(tdxAppFuncs.getInstance().GetUserDataPath() + "user/fxpl.txt");
            if (!mbFxtsDlgShown) {
                mbFxtsDlgShown = true;
                mV2JyView.tdxMessageBox(DIALOG_FXTS, "提示",
                        szFxxy, "同意", "不同意");
            }
            return;
        }

        //如果是无痕模式, 在这里再次设置登录信息
        if (mHostType == 99 || mUseSilenceLogin)
            SetLoginInfo(mInitUserInfo);

        // For host type 99 or a silent-login bundle, the passed-in account was re-applied just
        // above so that mTdxCurSelQsInfo matches mInitUserInfo again. That clears the form
        // controls, but the typed values were already read.
        loginJy();
    }

    private void ZTMFACheck() {
        int flag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "UseMFAYZ", 0);
        if (flag > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("username", mstrYhm);
            tdxAppFuncs.getInstance().OpenMainView(1398079488,
                    2, bundle, new ITdxUIViewBase.tdxCreatorListener() {
                        @Override
                        public void OnNotifyCreator(String NetifyType, String NetifyObject) {
                            if (NetifyType.equals("ZTMFAYZSUC")) {
                            } else {
                            }
                        }
                    });
        }
    }

    /**
     * Starts one login attempt. It resolves the broker trade info, completes the account, builds
     * the session name, refuses a duplicate session or an account over the limit, then sends a
     * packet shaped for the host type. A send result of 1 shows the logging-in state and anything
     * else shows FLAG_ERR; the server's answer arrives later in onTdxJyLoginResult.
     */
    private void loginJy() {
        if (mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }

        // Reloaded on every attempt, so a login mode picked since the last attempt is used.
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        if (mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }

        // 补足账号
        mstrYhm = GetFullZjzh(mstrYhm, mQsTradeInfo, mTdxCurSelQsInfo);

        //营业部ID
        int nVirtualyybid = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid);
        // A non-negative branch id found for the account in the mapping replaces the chosen
        // branch. The session name is then built from the account, broker, branch and host type,
        // so the mapped branch also changes which session is created.
        if (nVirtualyybid >= 0) {
            mTdxCurSelQsInfo.mYybid = nVirtualyybid;
        }

        // 创建本次登录的sessionname
        mstrCurSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);

        // 如果这个交易账号对应的sessionName在map里存在报错
        if (tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrCurSessionName) != null) {
            // 如果设置了如果登录后要跳到交易界面并且是底部bar
            int nValue = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINTRADE", 0);
            // A stored session under this name means the account is already logged in. With
            // JYLOGINTRADE equal to 1, the dialog closes, the bottom bar jumps to trading and the
            // current account is switched for host types 0, 1, 2 and 4; there is no switch for 3
            // or 99. Otherwise DLG_YDLTS tells the user.
            if (nValue == 1) {
                // 如果是底部bar, 跳到交易界面
                if (mV2JyView != null && mV2JyView instanceof V2JyLoginDialogDqs) {
                    V2JyLoginDialogDqs theV2JyLoginDialogDqs = (V2JyLoginDialogDqs) mV2JyView;
                    theV2JyLoginDialogDqs.CloseDialog();
                }

                UIPhoneBottomBarV3 theUIPhoneBottomBarV3 = (UIPhoneBottomBarV3) tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
                theUIPhoneBottomBarV3.onClickImgBtn("Trade", true);
                // 切换交易账号
                if (mHostType == 0) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
                } else if (mHostType == 1) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
                } else if (mHostType == 4) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
                } else if (mHostType == 2) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "2", this);
                }
            }
            else {
                // 有信息提示
                mV2JyView.tdxMessageBox(DLG_YDLTS, "提示",
                        "用户："+mstrYhm+"已登录！", "确定", null);
            }
            return;
        }

        // 检查允许登录的最大账号数
        int nMAXLOGINTRADEACC = tdxAppFuncs.getInstance().GetQsCfgIntFrame("MAXLOGINTRADEACC", 0);
        // The account limit applies only when MAXLOGINTRADEACC is non-zero. With a limit of 3 and
        // three saved accounts for the current broker, a fourth account is refused, while any of
        // the three saved ones can still log in.
        if (nMAXLOGINTRADEACC == 0 || tdxJyInfo.mTdxJyInfoMan.GetUserInfoMap() == null || mTdxUserRecored == null) {

        } else {
            ArrayList<tdxUserRecored.UserInfo> mTempUserInfoList = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);
            if (mTempUserInfoList == null || mTempUserInfoList.size() < nMAXLOGINTRADEACC) {

            } else {
                boolean bFlag = false;
                for (int i = 0; i < mTempUserInfoList.size(); i++) {
                    if (mTempUserInfoList.get(i) == null) {

                    } else {
                        if (mTempUserInfoList.get(i).szDlzh.equals(mstrYhm)) {
                            bFlag = true;
                            break;
                        }
                    }
                }

                // No saved entry matched the typed account, so logging it in would exceed the
                // limit; confirming DLG_MAXLOGINTRADEACC closes the login dialog.
                if (!bFlag) {
                    String szMAXLOGINTRADEACCTIP = tdxAppFuncs.getInstance().GetQsCfgStringFrame("MAXLOGINTRADEACCTIP", "已登录账号数已经达到最大值，不能再登录新账号！");
                    mV2JyView.tdxMessageBox(DLG_MAXLOGINTRADEACC, "提示",
                            szMAXLOGINTRADEACCTIP, "确定", null);
                    return;
                }
            }
        }

        // Each branch fills tdxJsonIXComm as JSON. A JSONException while building it is only
        // logged: nothing is sent and the view gets neither FLAG_LOGIN nor FLAG_ERR.
        tdxJsonIXComm theJsonIXComm = new tdxJsonIXComm();
        try {
            // Index-option login uses its own field names and a selector built from the broker
            // short name, option_<short name>:login. The token, login_session, MAC and IP fields
            // are sent empty.
            if (mHostType == 4) { // 股指期权
                String szMacInfo = tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105));
                theJsonIXComm.Add("@MMAC", szMacInfo);
                theJsonIXComm.Add("user_id", mstrYhm);
                theJsonIXComm.Add("user_password", mstrYhmm);
                theJsonIXComm.Add("user_param", "");
                theJsonIXComm.Add("broker_id", mTdxCurSelQsInfo.mYybid);
                theJsonIXComm.Add("user_type", mQsTradeInfo.mCurLoginMode.mType);
                theJsonIXComm.Add("user_token", "");
                theJsonIXComm.Add("token_type", "0");
                theJsonIXComm.Add("other_password", "");
                theJsonIXComm.Add("login_session", "");
                String szMacAddress = "";
                theJsonIXComm.Add("mac_address", szMacAddress);//Mac info
                String szIPAddress = "";
                theJsonIXComm.Add("ip_address", szIPAddress);//IP
                String szOption = String.format("option_%s:login", mQsTradeInfo.mstrQsjc);
                int nRet = mtdxSessionMgrProtocol.LoginGGQQ(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), mstrCurSessionName, szOption, theJsonIXComm.GetString());
                if (nRet == 1) {
                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                    tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                } else { //发送数据失败
                    mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                    tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nRet);
                }
            }
            else if (mHostType == 2) { // 期货
                // Futures login sends only broker, user and password, and the chosen branch id
                // goes out as BrokerID.
                theJsonIXComm.Add("BrokerID", mTdxCurSelQsInfo.mYybid);
                theJsonIXComm.Add("UserID", mstrYhm);
                theJsonIXComm.Add("Password", mstrYhmm);
                int nRet = mtdxSessionMgrProtocol.LoginCTPQH(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), mstrCurSessionName, theJsonIXComm.GetString());
                if (nRet == 1) {
                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                    tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                } else { //发送数据失败
                    mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                    tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nRet);
                }
            }
            else { // 普通、信用、港股通
                // Ordinary, credit, HK and silent logins share this packet; the communication
                // password is added only when the broker enables it.
                theJsonIXComm.Add("tdx_yhm", mstrYhm);
                theJsonIXComm.Add("tdx_yhmm", mstrYhmm);
                if (mbUseTxmm) {
                    theJsonIXComm.Add("tdx_txmm", mstrTxmm);
                }

                theJsonIXComm.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                theJsonIXComm.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
                theJsonIXComm.Add("tdx_qsid", mTdxCurSelQsInfo.mQsid);
                //国密ssl
                if(mUseGMSslFlag) {

                    // Cert login fields. tdxCerInfo is "<device type>/<id>/<id>/", where the
                    // device type is CertDev (frame default cms, then overridden per broker) and
                    // the id comes from getGuomiUserName. GUOMIDOWNGRADETIME, default 5, is sent
                    // as the timeout, and getGuomiCertPath also reloads mQsTradeInfo.
                    String szUserId = tdxStaticFuns.getGuomiUserName(mstrYhm, mQsTradeInfo.mCurLoginMode.mType, mTdxCurSelQsInfo.mQsid,
                            mTdxCurSelQsInfo.mYybid, mHostType);
                    String szType = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev","cms");
                    szType = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "CertDev", szType);
                    String szContainerName = szUserId;
                    String szFileName = szUserId;
                    String szTdxCerInfo = String.format("%s/%s/%s/", szType, szContainerName, szFileName);
                    theJsonIXComm.Add("tdxCerInfo", szTdxCerInfo);
                    theJsonIXComm.Add("tdxPin", mstrPin);
                    theJsonIXComm.Add("tdxGuomiTimeOut", tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid,"GUOMIDOWNGRADETIME", 5));
                    theJsonIXComm.Add("tdxGuomiCertPath", getGuomiCertPath());
                }
                String szMacInfo = tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105));
                theJsonIXComm.Add("MobileMachineInfo", szMacInfo);


                //根据登录方式的sitId选择当前的SiteId
                int nSiteId = mQsTradeInfo.GetCurJySiteIDByHostType(mHostType, mUseGMSslFlag);
                if (mHostType == 99) {//无痕登录使用固定站点
                    nSiteId = 9990;
                }
                // Broker 53 with a 12-character account moves to the 20000 range and adds
                // tdx_yybid 1000. For example, a site of 1234 becomes 20000 + 1234 % 10000 =
                // 21234, and a site of 31234 also becomes 21234.
                if (mTdxCurSelQsInfo.mQsid == 53 && mstrYhm.length() == 12) {
                    nSiteId = 20000 + nSiteId % 10000;
                    theJsonIXComm.Add("tdx_yybid", 1000);
                }
                // Virtual branch host types 6 and 7 add 10000 after the rules above; for example,
                // the silent-login site 9990 becomes 19990.
                if (mTdxCurSelQsInfo.mYybHostType == 6 || mTdxCurSelQsInfo.mYybHostType == 7)
                    nSiteId += 10000;

                // With XGT2FA set, the flag tells the server whether the typed account is already
                // in the locally stored bound-account list (1) or not (0).
                int nXgtFlag = 0;
                if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XGT2FA", 0) == 1){
                    if(queryCurJyzhLoginOrNot())
                        nXgtFlag = 1;
                }
                theJsonIXComm.Add("tdx_XGT2FAYZFLAG", nXgtFlag);
                int nRet = mtdxSessionMgrProtocol.LoginJy(nSiteId, mstrCurSessionName, "", theJsonIXComm.GetString());

                if (nRet == 1) {
                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                } else { //发送数据失败
                    mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the view notifications this controller uses, then always passes the id on to the
     * base class as well.
     */
    @Override
    public int onNotify(int msgid, tdxParam param) {
        switch (msgid) {
            case 1342177283:      // 对话框按钮通知
                ProcessDialogClick(param);
                break;
            case 268484640:      // 设置登录类型
                if (param != null)
                    SetHostType(Integer.parseInt(param.getParamByNo(0)));
                break;
            // Quits and forgets the session handed to the mobile-order or agreement page, with
            // FLAG_ERR sent without text. Nothing happens when no such session is pending.
            case 1342177405:
                if (mstrSjwtktSession != null && !mstrSjwtktSession.isEmpty()) {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                    tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                    tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                    mstrSjwtktSession = "";
                }
                break;
            // Result of that page: parameter 0 equal to 1 quits the pending session. Any other
            // value continues with the shareholder query on it, but only while its user info is
            // still stored; otherwise the pending name is kept.
            case 1342177406:
                if (Integer.parseInt(param.getParamByNo(0)) == 1) {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                    tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                    tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                    mstrSjwtktSession = "";
                } else {
                    tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrSjwtktSession);
                    if (theV2JyUserInfo != null) {
                        //开通后查询股东信息
                        ReqGdxx(theV2JyUserInfo);
                        mstrSjwtktSession = "";
                    }
                }
                break;
            // Account handed in by intent. It is ignored unless its broker is the current one;
            // otherwise it sets the host type and refills the form from it.
            case 1342177450: {            // 外部传入的登录账号信息
                tdxIntentProcess theIntentProcess = tdxIntentProcess.getTdxIntentProcess(mContext);
                // 如果券商id都不匹配暂时不处理
                if (theIntentProcess.GetTradeAccInfo().mQsid != tdxAppFuncs.getInstance().GetCurQsID()) {
                    break;
                }
                // 设置数据
                tdxUserRecored.UserInfo theUserInfo = tdxUserRecored.CreateUserInfo();
                theUserInfo.szDlzh = theIntentProcess.GetTradeAccInfo().mDlzh;
                theUserInfo.nDllx = theIntentProcess.GetTradeAccInfo().mZhlb;
                theUserInfo.nDlyybid = theIntentProcess.GetTradeAccInfo().mLoginYyb;
                theUserInfo.nQsid = theIntentProcess.GetTradeAccInfo().mQsid;
                mHostType = theIntentProcess.GetTradeAccInfo().mJylx;
                SetLoginInfo(theUserInfo);
                break;
            }
            default:
                break;
        }

        return super.onNotify(msgid, param);
    }

    /**
     * Switches the host type and refills the form. In the multi-broker build, an account held by
     * the dialog is matched by its text; without one, the first saved account of the selected
     * broker with this login method is used. Otherwise GetFirstUserRecored picks the default. A
     * null result leaves the form on broker defaults.
     */
    private void SetHostType(int hosttype) {
        //设置hosttype, 并读取该hosttype下最新的登录数据
        mHostType = hosttype;
        if (tdxAppFuncs.getInstance().isJyMushQsVersion()) {
            // 获取当前操作的登录账号
            if(mV2JyView != null && mV2JyView instanceof V2JyLoginDialogDqs  && !TextUtils.isEmpty(((V2JyLoginDialogDqs) mV2JyView).getMstrDLZH())){
                if (mTdxCurSelQsInfo != null) {
                    SetLoginInfo(getMatchLocalUser(mTdxCurSelQsInfo.mQsid, ((V2JyLoginDialogDqs) mV2JyView).getMstrDLZH()));
                }else{
                    SetLoginInfo(getMatchLocalUser(tdxAppFuncs.getInstance().GetCurQsID(), ((V2JyLoginDialogDqs) mV2JyView).getMstrDLZH()));
                }
            }else{

                if (mTdxCurSelQsInfo != null) {
                    SetLoginInfo(getMatchLocalUser(mTdxCurSelQsInfo.mQsid, "", mHostType));
                }else{
                    SetLoginInfo(null);
                }
            }
        } else {
            SetLoginInfo(GetFirstUserRecored(mHostType));
        }
    }


    /**
     * 获取该交易类型下默认使用的登录账号
     *
     * @param hosttype
     * @return UserInfo
     */
    public tdxUserRecored.UserInfo GetFirstUserRecored(int hosttype) {
        // Returns the default account for the host type from the current broker's saved list. In
        // account-management mode 1, the local record wins when a managed account of that host
        // type exists, and that managed account is returned only when there is no local record.
        // When no managed account matches, only merge-account mode returns the local record;
        // otherwise the result is null.
        if (mLoginAction != 0) {
            return null;
        }

        tdxUserRecored.UserInfo theUserRecored = getLocalUser(hosttype);
        if (AccountManageUtil.getZhGLMode() == 1) {
            ArrayList<JyGlUserInfo> theGlUsers = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
            if (theGlUsers != null) {
                for (JyGlUserInfo curUser : theGlUsers) {
                    if (curUser.mJylx == hosttype) {
                        tdxUserRecored.UserInfo currentAccountViewInfo = tdxUserRecored.CreateUserInfo();
                        currentAccountViewInfo.szDlzh = curUser.mszDlzh;
                        currentAccountViewInfo.nDlyybid = curUser.mYybid;
                        currentAccountViewInfo.nQsid = curUser.mQsid;
                        currentAccountViewInfo.szKhh = curUser.mszKhh;
                        currentAccountViewInfo.nDlfs = curUser.mJylx;
                        currentAccountViewInfo.nDllx = curUser.mZhlb;

                        if (theUserRecored == null) {
                            return currentAccountViewInfo;
                        } else {
                            return theUserRecored;
                        }
                    }
                }
            }

            boolean isMerge = AccountManageUtil.isMergeAccount();
            if(isMerge){ //账户混合模式下获取本地记录的第一条数据
                return theUserRecored;
            }
            else{
                return null;
            }
        }

        return theUserRecored;
    }

    /**
     * First saved account of the current broker for the host type, or null when there is none.
     */
    private tdxUserRecored.UserInfo getLocalUser(int hosttype) {
        ArrayList<tdxUserRecored.UserInfo> theUserRecored = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), hosttype);
        if (theUserRecored != null && theUserRecored.size() > 0) {
            return theUserRecored.get(0);
        }

        return null;
    }

    // 选择符合条件
    private tdxUserRecored.UserInfo getMatchLocalUser(int nQsId, String inputzh) {
        // Finds a saved account of the broker whose account text matches exactly; an empty input
        // never matches.
        ArrayList<tdxUserRecored.UserInfo> theUserRecored = mTdxUserRecored.GetUserRecoredListByHostType(nQsId, -1);
        if (theUserRecored != null) {
            for (tdxUserRecored.UserInfo userInfo : theUserRecored) {
                if (userInfo != null && !TextUtils.isEmpty(inputzh) && userInfo.szDlzh.equals(inputzh) && userInfo.nQsid == nQsId) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    // 选择符合条件
    private tdxUserRecored.UserInfo getMatchLocalUser(int nQsId, String inputzh, int nDlfs) {
        // Returns the first saved account of the broker whose login method equals nDlfs, or null.
        ArrayList<tdxUserRecored.UserInfo> theUserRecored = mTdxUserRecored.GetUserRecoredListByHostType(nQsId, -1);
        if (theUserRecored != null) {
            for (tdxUserRecored.UserInfo userInfo : theUserRecored) {
                if (userInfo != null && userInfo.nDlfs == nDlfs && userInfo.nQsid == nQsId) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * Refills the whole form from an account, or from broker defaults when the account is null or
     * its account text is empty. It also rebuilds mTdxCurSelQsInfo, which loginJy reads, so a form
     * change that should affect the next login must go through here or through a chooser callback.
     */
    private void SetLoginInfo(tdxUserRecored.UserInfo theUserInfo) {
        // Clearing first means any field the account does not supply ends up empty instead of
        // keeping the previous account's value.
        ClearLoginCtrl();           // 先清除登录框的数据

        //设置登录验证方式
        if (szQsCfgVerifyMode >= 1 && mVerifyMode != null) {
            SetVerify(mVerifyMode.mVerifyFlag,mVerifyMode.mszVerifymc);
        }

        // 如果登录账户id是有效的把登录信息填入到登录信息中
        if (theUserInfo != null && IsDlzhUseful(theUserInfo.szDlzh)) {
            //获取营业部名称
            String yybNameStr = GetJyLxSmByJylx(mHostType) + "交易";
            // The branch name defaults to the host-type label followed by 交易. The first branch
            // configured for that broker and host type replaces it when one exists.
            ArrayList<UIJyXzyybView.YybInfo> theQsYybInfo = tdxV2JyUtil.GetTdxYybInfoByHostType(mV2JyView, theUserInfo.nQsid, mHostType);
            if (theQsYybInfo != null && theQsYybInfo.size() > 0) {
                yybNameStr = theQsYybInfo.get(0).mszYybmc;
            }
            //登录框设置对应交易Hosttype

            ((V2JyLoginDialogDqs) mV2JyView).setDqsHostType(mHostType);
            SetYhm(theUserInfo.szDlzh);
            SetYyb(yybNameStr);
            SetQsInfo(QsID.GetQsNameById(theUserInfo.nQsid), yybNameStr, "", theUserInfo.nQsid+"");
            // A non-zero saved account type rebuilds mCurLoginMode. SetLoginMode then shows the
            // broker's first mode and SetZhlx overwrites it with the saved type; reversing the two
            // calls would leave the broker default on screen. Type 0 leaves mCurLoginMode as it
            // was.
            if (theUserInfo.nDllx != 0) {
                mCurLoginMode = new tdxV2QsTradeInfo.tdxLoginMode();
                mCurLoginMode.mHosttypeMask = mHostType;
                mCurLoginMode.mstrZhDes = GetZhlxName(theUserInfo.nDllx);
                mCurLoginMode.mType = theUserInfo.nDllx;
                SetLoginMode(theUserInfo.nQsid, mHostType);

                SetZhlx(theUserInfo.nDllx, GetZhlxName(theUserInfo.nDllx));
            }

            //登录框设置
            mTdxCurSelQsInfo = new tdxV2SelQsInfo();
            // The selection is rebuilt from the account with one branch: the branch id is the
            // saved one, while the displayed name may be the broker's first branch.
            mTdxCurSelQsInfo.mHostType = mHostType;
            mTdxCurSelQsInfo.mQsid = theUserInfo.nQsid;
            mTdxCurSelQsInfo.mYybid = theUserInfo.nDlyybid;
            mTdxCurSelQsInfo.mstrQsmc = QsID.GetQsNameById(theUserInfo.nQsid);
            mTdxCurSelQsInfo.mstrYybmc = yybNameStr;
            mTdxCurSelQsInfo.mBranchNum = 1;
        } else {           // 如果登录账户id是无效的把默认登录信息填入到登录信息中
            //如果没有设置当前券商信息,则取当前券商的信息
            if (mTdxCurSelQsInfo == null)
                mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
            //还找不到,则取交易配置券商的第一个
            if (mTdxCurSelQsInfo == null)
                mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByIndex(mV2JyView, mHostType, 0);

            // 如果有了券商数据
            if (mTdxCurSelQsInfo != null) {
                //如果当前的选择券商的hosttype与新进来的hostype不一样设置默认的hostype的相同的信息
                if (mHostType != mTdxCurSelQsInfo.mHostType) {
                    // A selection made for another host type is replaced by the current broker's
                    // entry for this host type. When there is none, the form stays cleared.
                    mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
                    if (mTdxCurSelQsInfo == null)
                        return;
                }

                //登录框设置对应交易Hosttype
                ((V2JyLoginDialogDqs) mV2JyView).setDqsHostType(mTdxCurSelQsInfo.mHostType);
                SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
                SetYyb(mTdxCurSelQsInfo.mstrYybmc);
                SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, mTdxCurSelQsInfo.mstrYybmc, "", mTdxCurSelQsInfo.mQsid+"");

                String yybNameStr = GetJyLxSmByJylx(mHostType) + "交易";
                if (mTdxCurSelQsInfo != null)
                    yybNameStr = mTdxCurSelQsInfo.mstrYybmc;

                //登录框设置
                SetYhm("");
                SetYyb(yybNameStr);
                SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, yybNameStr, "", mTdxCurSelQsInfo.mQsid+"");
            }
        }
    }

    /**
     * Opens the broker picker. A pick with an id of 0 or below is refused with a message.
     * Otherwise the form is cleared, the broker stored, its login modes shown, and SetHostType
     * refills the account for the picked host type.
     */
    public void ChooseQs() {
        UIJyXzQsPopWindow theUIJyXzQsPopWindow = new UIJyXzQsPopWindow(mContext, mHostType, mV2JyView);
        theUIJyXzQsPopWindow.setPopWindowListener(new UIJyXzQsPopWindow.PopWindowListener() {
            @Override
            public void onItemClick(tdxV2SelQsInfo qsInfo) {
                if (qsInfo == null || qsInfo.mQsid <= 0) {
                    mV2JyView.tdxMessageBox("切换失败:切换券商信息不全(请联系客服更新券商相关文件).");
                } else {
                    ClearLoginCtrl();
                    mTdxCurSelQsInfo = qsInfo;
                    SetQsInfo(qsInfo.mstrQsmc, qsInfo.mstrYybmc, "", mTdxCurSelQsInfo.mQsid+"");
                    ((V2JyLoginDialogDqs) mV2JyView).setDqsHostType(mTdxCurSelQsInfo.mHostType);
                    //刷新登录方式
                    SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
                    //根据券商信息设置用户名等
                    SetHostType(mTdxCurSelQsInfo.mHostType);
                }

            }

            @Override
            public void onDismiss() {
            }
        });

        theUIJyXzQsPopWindow.showView();

        //显示选择窗口时隐藏键盘
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
    }

    /**
     * Opens the branch picker for the selected broker and sends the host type as a bit mask (see
     * ConverHosttypeMask). Once XZYYBCLEANYHM is positive, mbXzYybCleanYhmFlag stays false for the
     * rest of this controller's life, so later branch picks keep the typed account.
     */
    public void ChooseYyb() {
        //判断券商是否添加
        if (mTdxCurSelQsInfo == null) {
            tdxAppFuncs.getInstance().ToastTs("未选择券商.");
            return;
        }
        int nxzYybCleanYhmFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XZYYBCLEANYHM", 0);
        if (nxzYybCleanYhmFlag > 0) {
            mbXzYybCleanYhmFlag = false;
        }

        Bundle extas = new Bundle();
        extas.putInt("hosttype", ConverHosttypeMask(mHostType));
        extas.putInt("qsid", mTdxCurSelQsInfo.mQsid);
        UIJyXzyybView theUIJyXzyybView = new UIJyXzyybView(mContext);
        theUIJyXzyybView.setBundleData(extas);
        theUIJyXzyybView.showDialog();
        theUIJyXzyybView.SetOnChooseYybListener(new UIJyXzyybView.OnChooseYybListener() {
            @Override
            public void OnChoose(int yybid, String yybmc, int virtualID) {
                // The pick changes mTdxCurSelQsInfo in place, including the virtual host type that
                // loginJy uses to shift the site id.
                mTdxCurSelQsInfo.mYybid = yybid;
                mTdxCurSelQsInfo.mstrYybmc = yybmc;
                mTdxCurSelQsInfo.mYybHostType = virtualID;
                SetYyb(yybmc);
                // 修改营业部后清除用户名
                if (mbXzYybCleanYhmFlag) {
                    SetYhm("");
                }
            }
        });
    }

    /**
     * Lists saved accounts for the selected broker, or for the current broker when none is
     * selected, for this host type. Managed accounts are merged in when YHT is 1, the message
     * service is logged in, and either phone binding is off or account remembering is on.
     */
    public void ChooseYhm(View v) {
        ArrayList<tdxUserRecored.UserInfo> theUserRecored = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), mHostType);
        if (mTdxCurSelQsInfo != null) {
            theUserRecored = mTdxUserRecored.GetUserRecoredListByHostType(mTdxCurSelQsInfo.mQsid, mHostType);// 获取当前券商的登录账号信息
        }

        //合并微交易用户信息
        int nYht = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
        if (nYht == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            if (mCfgBindPhone == 0 || mCfgRemenberZh == 1) {
                theUserRecored = mergeUserInfoList(mHostType, theUserRecored);
            }
        }

        UIJyXzDlzhView theUIJyXzDlzhView = new UIJyXzDlzhView(mContext);
        theUIJyXzDlzhView.SetUserRecoredList(theUserRecored, mHostType);
        theUIJyXzDlzhView.showDialog();
        theUIJyXzDlzhView.SetOnChooseDlzhListener(new UIJyXzDlzhView.OnChooseDlzhListener() {
            @Override
            public void OnChoose(tdxUserRecored.UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                SetLoginInfo(userInfo);
            }

            @Override
            public void DelItem(tdxUserRecored.UserInfo userInfo) {
                // Deleting removes the saved record, reloads the list and refreshes the form
                // through SetHostType; with GLDLZHDEL equal to 1, the account is also unbound
                // remotely.
                if (mTdxUserRecored != null) {
                    mTdxUserRecored.DeleteDlzh(userInfo.szDlzh, userInfo.nDlfs, userInfo.nDllx, userInfo.szKhh, userInfo.nQsid);
                    mTdxUserRecored.LoadTdxUserRecored();
                    SetHostType(mHostType);
                }

                if(mDelGldlzh == 1){
                    UntieJyZh(userInfo);//解绑
                }
            }
        });
    }

    /**
     * Opens the login-mode picker for the selected broker. A pick is stored in mCurLoginMode,
     * shown and the account cleared, and the next loginJy applies it through
     * GetCurV2QsTradeInfoByQsID.
     */
    public void ChooseZhlx(View v) {
        //判断券商是否添加
        if (mTdxCurSelQsInfo == null) {
            tdxAppFuncs.getInstance().ToastTs("未选择券商.");
            return;
        }

        String szLoginModeList = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        UIJyXzZhlxView theUIJyXzZhlxView = new UIJyXzZhlxView(mContext);
        theUIJyXzZhlxView.SetLoginModeByJsonString(szLoginModeList);
        theUIJyXzZhlxView.showDialog();
        theUIJyXzZhlxView.SetOnChooseZhlxListener(new UIJyXzZhlxView.OnChooseZhlxListener() {
            @Override
            public void OnChoose(tdxV2QsTradeInfo.tdxLoginMode loginModeInfo) {
                if (loginModeInfo == null) {
                    return;
                }
                mCurLoginMode = loginModeInfo;
                SetZhlx(mCurLoginMode.mType, mCurLoginMode.mstrZhDes);
                // 用户名清空
                SetYhm("");
            }
        });
    }

    /**
     * Lets the user pick a verification mode and stores its flag under JYLOGIN_VERIFY_MODE, which
     * the constructor restores next time. It writes through the preferences opened in the
     * constructor, which exist only when VERIFYMODE is at least 1.
     */
    public void ChooseVerify(View v) {
        UIJyXzVerify theUIJyXzVerify = new UIJyXzVerify(mContext);
        theUIJyXzVerify.showDialog();
        theUIJyXzVerify.SetOnChooseVerifyListener(new UIJyXzVerify.OnChooseVerifyListener() {
            @Override
            public void OnChooseVerify(UIJyXzVerify.VerifyInfo verifyInfo) {
                mVerifyMode = verifyInfo;
                SetVerify(verifyInfo.mVerifyFlag,verifyInfo.mszVerifymc);
                SharedPreferences.Editor editor = mVerifySharedPrefs.edit();
                editor.putString("JYLOGIN_VERIFY_MODE", mVerifyMode.mVerifyFlag+"");
                editor.commit();
            }
        });
    }

    /**
     * Routes clicks on the form's pickers by control id; any other id reaches only the base class.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case VID_VERIFY:  // 验证方式
                ChooseVerify(v);
                break;
            case VID_YYB:   // 营业部
                ChooseYyb();
                break;
            case VID_EDYHM: // 用户名
                ChooseYhm(v);
                break;
            case VID_ZHLX:  // 账户类型
                ChooseZhlx(v);
                break;
            case VID_QSID: //券商选择
                ChooseQs();
                break;
        }
    }

    /**
     * Reads the account handed to the form. With FromOther set, an intent-supplied account of the
     * current broker replaces the bundle values. mInitUserInfo is built only for a non-zero broker
     * id and is applied later in onViewCreated, not here.
     */
    @Override
    public void OnSetBundle(Bundle b) {
        super.OnSetBundle(b);
        if (b != null) {
            String szDlzh = b.getString("yhxxdlzh", "");
            int nQsid = b.getInt("yhxxqsid", 0);
            int nYybid = b.getInt("yhxxyybid", 0);
            int nZhlb = b.getInt("yhxxdllx", 0);      // 帐号类型登录
            mHostType = b.getInt("yhxxdlfs", 0);      // 默认表示的是普通登陆
            mLoginAction = b.getInt("loginaction",0);
            // 判断是否使用无痕登录
            mUseSilenceLogin = b.getBoolean("useSilenceLogin", false);

            // 判断有没有FromOther来确定通过intent进来的是不是从外部提交的数据
            if(b.getBoolean("FromOther", false)) {
                tdxIntentProcess theIntentProcess = tdxIntentProcess.getTdxIntentProcess(mContext);
                // 如果券商id都不匹配暂时不处理
                if (theIntentProcess.GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID()) {
                    szDlzh = theIntentProcess.GetTradeAccInfo().mDlzh;
                    nZhlb = theIntentProcess.GetTradeAccInfo().mZhlb;
                    nYybid = theIntentProcess.GetTradeAccInfo().mLoginYyb;
                    nQsid = theIntentProcess.GetTradeAccInfo().mQsid;
                    mHostType = theIntentProcess.GetTradeAccInfo().mJylx;
                }
            }

            if (nQsid != 0) {
                tdxUserRecored.UserInfo theUserInfo = new tdxUserRecored.UserInfo();
                theUserInfo.szDlzh = szDlzh;
                theUserInfo.nQsid = nQsid;
                theUserInfo.nDlyybid = nYybid;
                theUserInfo.nDlfs = mHostType;
                theUserInfo.nDllx = nZhlb;
                mInitUserInfo = theUserInfo;
            }
        }
    }

    /**
     * The passed-in account is applied once the view exists, because SetLoginInfo writes into the
     * view's controls.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // 如果数据合法设置登录数据
        if (mInitUserInfo != null) {
            SetLoginInfo(mInitUserInfo);
        }
    }

    public tdxUserRecored.UserInfo GetInitUserInfo(){
        return mInitUserInfo;
    }


    /**
     * Deregisters the login listener 50 ms after exit, posted on the app handler rather than done
     * at once; until it runs, results can still reach this controller.
     */
    @Override
    public void onExitView() {
        super.onExitView();
        final tdxTxInterface.tdxJyLoginResultListener szListener = this;
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tdxTx.mtdxTxEngine.UnRegistListenJyLogin(szListener);
            }
        }, 50);
    }

    /**
     * 下层发送的完整包
     *
     * @param nErrno
     * @param strError
     * @param nType
     * @param strSessionName
     * @param data
     */
    @Override
    public void onTdxJyLoginResult(int nErrno, final String strError, final int nType, final String strSessionName, final JIXCommon data) {
        // Receives every login reply sent to registered listeners. It ignores type 2, replies for
        // other attempts (session not containing mstrCurSessionName), sessions that already have
        // stored user info, and the session named absssession. Then it splits into forced upgrade,
        // transport success with a business result, and transport failure.
        if (nType == 2) {
            return;
        }

        // contains rather than equals lets the mobile-order retry, named KEY_WTKT plus the current
        // name, pass this filter.
        if (!strSessionName.contains(mstrCurSessionName) || tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName) != null || strSessionName.equals("absssession")) {
            return;
        }

        // 交易账号异常需强制升级
        if(nErrno == -1001 && TextUtils.equals(strError, "交易账号异常 强制升级")){
            //登录数据通知界面
            SendLoginFailMsg(nErrno, strError);
            // Forced-upgrade reply, -1001 with that exact text: it is reported, the session is
            // dropped and the root view is asked to show update information.
            mtdxSessionMgrProtocol.QuiteSession(strSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(strSessionName);
            mV2JyView.SetViewInfo(FLAG_ERREx, "{}", data);
            tdxAppFuncs.getInstance().GetRootView().tdxTCUpdateInfo(1);
            return;
        }

        // nErrno 0 means the call itself succeeded; the business result is then the return number
        // inside data, checked below.
        if (nErrno == 0 && mTdxCurSelQsInfo != null) {
            // With XGT2FA set, nXgtFlag becomes 1 when the typed account is not in the stored
            // bound list; for a 2FA broker, that later forces the web 2FA page.
            int nXgtFlag = 0;
            if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XGT2FA", 0) == 1){
                mTdxUserRecored.LoadTdxUserRecored();
                if(!queryCurJyzhLoginOrNot())
                    nXgtFlag = 1;
            }

            // A PreLogin reply with no forced 2FA is answered by asking the session to log in
            // again (SetGGRelogin) and waiting for the next reply.
            if(nXgtFlag == 0 && TextUtils.equals(strError, "PreLogin")){
                if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSessionName, "SetGGRelogin", "") > 0){
                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                }
                return;
            }

            int nErrorReturn = data.GetReturnNo();
            if (nErrorReturn == 0) {
                // Caches the raw login reply for this session under key 100 before it is parsed.
                tdxWtFuns.SetWebCacheDataMapForJyData(strSessionName, "100", data);
                data.MoveToFirst();
                tdxV2JyUserInfo theV2JyUserInfo = new tdxV2JyUserInfo(strSessionName);
                // Index-option replies list one account per line, and each line's account_type
                // decides what it fills: 9 the main account and session data, 8 a fund account, 37
                // or 42 a shareholder code, 30 a bank link. Other types are skipped. This branch
                // registers the session and finishes at once, without shareholder queries.
                if (mHostType == 4)
                {
                    theV2JyUserInfo.mHostType = mHostType;
                    int nTotalRet = data.GetTotalReturn();
                    theV2JyUserInfo.mbLogined = true;   // 已登录标识
                    for (int i=1; i < (nTotalRet+1); i++) {
                        data.MoveToLine(i);
                        String szAccountType = data.GetItemValueFromKey("account_type");
                        if (szAccountType == null || szAccountType.isEmpty()) {

                        } else {
                            if (szAccountType.equals("9")) {
                                theV2JyUserInfo.mstrTdxId = data.GetItemValueFromKey("account_id");
                                theV2JyUserInfo.mstrKhmc = data.GetItemValueFromKey("account_name");

                                theV2JyUserInfo.mstrAccount_param = data.GetItemValueFromKey("account_param");
                                theV2JyUserInfo.mstrBrokerId = data.GetItemValueFromKey("broker_id");
                                theV2JyUserInfo.mstrLogin_session = data.GetItemValueFromKey("login_session");
                                theV2JyUserInfo.mAccountData = data.GetItemValueFromKey("account_data");
                                theV2JyUserInfo.mQqLoginMessage = data.GetItemValueFromKey("login_message");
                                theV2JyUserInfo.mUsagerate = tdxTransfersDataTypeUtil.GetParseFloat(data.GetItemValueFromKey("cc_margin_usage_rate"), 1.1f);
                                theV2JyUserInfo.mshowCompanyMargin = tdxTransfersDataTypeUtil.GetParseInt(data.GetItemValueFromKey("cc_show_company_margin"));

                                theV2JyUserInfo.SetJymm(mContext, strSessionName, mstrYhmm);

                                theV2JyUserInfo.mstrDlzh = mstrYhm;
                                if(mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null)
                                    theV2JyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;

                                theV2JyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
                                theV2JyUserInfo.mHostType = mHostType;
                                theV2JyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;
                                theV2JyUserInfo.mYybId = data.GetItemLongValueFromKey("broker_id");

                                //保存当前的登陆方式信息
                                theV2JyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
                            } else if (szAccountType.equals("8")) {
                                tdxV2JyUserInfo.JyZjzhInfo gdxx = theV2JyUserInfo.NewJyZjzhInfo();
                                gdxx.szKhmc = data.GetItemValueFromKey("account_name");
                                gdxx.szZjzh = data.GetItemValueFromKey("account_id");
                                gdxx.szAccount_param = data.GetItemValueFromKey("account_param");
                                gdxx.cZhlb = 8;
                                theV2JyUserInfo.AddZjzhInfo(gdxx);
                            } else if (szAccountType.equals("37") || szAccountType.equals("42")) {
                                tdxV2JyUserInfo.JyGdInfo gdxx = theV2JyUserInfo.NewJyGdInfo();
                                gdxx.mstrGddm = data.GetItemValueFromKey("account_id"); // 证券账户/股东代码
                                gdxx.mGddomain = Integer.parseInt(data.GetItemValueFromKey("exchange_id"));  // 市场代码
                                gdxx.mstrTrade_unit = data.GetItemValueFromKey("trade_unit");  // 交易单元
                                gdxx.mstrAccount_param = data.GetItemValueFromKey("account_param");  // 账户参数
                                gdxx.mstrCurrency_id = data.GetItemValueFromKey("currency_id");  // 货币代码
                                theV2JyUserInfo.AddJyGdInfo(gdxx);
                            } else if (szAccountType.equals("30")) {
                                tdxV2JyUserInfo.QQYhInfo qqyhInfo = theV2JyUserInfo.NewQqYhInfo();
                                qqyhInfo.mstrAccId = data.GetItemValueFromKey("account_id");
                                qqyhInfo.mstrBankId = data.GetItemValueFromKey("bank_id");
                                qqyhInfo.mstrBankName = data.GetItemValueFromKey("bank_name");
                                theV2JyUserInfo.AddQqYhInfo(qqyhInfo);
                            }
                        }
                    }

                    // The session is stored, made current and announced to the view before
                    // LoginSuc reports success.
                    tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(strSessionName, theV2JyUserInfo);
                    SetMsgToJniLoginSuc(strSessionName, theV2JyUserInfo);
                    LoginSuc();
                } else if (mHostType == 2) {
                    // Futures: stores the login answer fields, registers the session, then starts
                    // the settlement chain (query, confirm, trading notice, instruments). The last
                    // step of that chain calls LoginSuc from OnRecTqlData.
                    theV2JyUserInfo.mHostType = mHostType;
                    theV2JyUserInfo.mbLogined = true;
                    theV2JyUserInfo.SetJymm(mContext, strSessionName, mstrYhmm);
                    theV2JyUserInfo.mstrDlzh = mstrYhm;
                    if(mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null)
                        theV2JyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;

                    tdxV2JyUserInfo.CTPUserInfo theCTPUserInfo = theV2JyUserInfo.GetCTPUserInfo();
                    theCTPUserInfo.mstrTradingDay = data.GetItemValueFromKey("TradingDay"); // 交易所交易日
                    theCTPUserInfo.mstrLoginTime = data.GetItemValueFromKey("LoginTime");     //登录成功时间
                    theCTPUserInfo.mstrBrokerID = data.GetItemValueFromKey("BrokerID"); //经纪公司代码
                    theCTPUserInfo.mstrUserID = data.GetItemValueFromKey("UserID"); //用户代码
                    theCTPUserInfo.mstrSystemName = data.GetItemValueFromKey("SystemName"); //交易系统名称
                    theCTPUserInfo.mstrFrontID = data.GetItemValueFromKey("FrontID");       //前置编号
                    theCTPUserInfo.mstrSessionID = data.GetItemValueFromKey("SessionID"); //会话编号
                    theCTPUserInfo.mstrMaxOrderRef = data.GetItemValueFromKey("MaxOrderRef"); //最大报单引用
                    theCTPUserInfo.mstrSHFETime = data.GetItemValueFromKey("SHFETime");     //上期所时间
                    theCTPUserInfo.mstrDCETime = data.GetItemValueFromKey("DCETime");        //大商所时间
                    theCTPUserInfo.mstrCZCETime = data.GetItemValueFromKey("CZCETime");     //郑商所时间
                    theCTPUserInfo.mstrFFEXTime = data.GetItemValueFromKey("FFEXTime");     //中金所时间
                    theCTPUserInfo.mstrINETime = data.GetItemValueFromKey("INETime");         //能源中心时间

                    tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(strSessionName, theV2JyUserInfo);
                    QrySettlementInfo(theV2JyUserInfo);
                } else {
                    // 二次认证时赋值认证的返回值
                    if (IsEnable2FA(mTdxCurSelQsInfo.mQsid)) {
                        // With 2FA enabled for the broker, the reply may ask for more verification
                        // before the login completes; fields 113 and 1244 are kept for the
                        // device-binding prompt later.
                        theV2JyUserInfo.mCzbz = data.GetItemLongValueFromID(113);
                        theV2JyUserInfo.mMachInecode = data.GetItemValueFromID(1244);
                        // 如果请求了验证码
                        if (mbInReqYzmStat) {
                            // While a code request is pending, this reply only answers it. A
                            // numeric remaining-send count from field 251 is toasted, the form
                            // gets FLAG_DISMISSDLG, and the login waits for the next reply.
                            String szLeftSendTimesInfo = data.GetItemValueFromID(251);
                            //提示验证码剩余请求次数
                            if(szLeftSendTimesInfo != null && !szLeftSendTimesInfo.isEmpty()){
                                try{
                                    int nTimes  = Integer.parseInt(szLeftSendTimesInfo);
                                    String szMsg = String.format("验证码剩余请求次数:%d",nTimes);
                                    tdxAppFuncs.getInstance().ToastTs(szMsg);
                                }catch (Exception e){

                                }
                            }
                            mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                            return;
                        }

                        // Auth model 3 opens the scan page. Auth model 2, or an account missing
                        // from the XGT2FA bound list, opens the web 2FA page. Anything else
                        // continues as a normal login.
                        int authModel = data.GetItemFlagValueFromID(1210);  // 认证类型
                        String szAuthInfo = data.GetItemValueFromID(1211);  // 认证信息
                        // 扫码认证弹窗
                        if (authModel == 3) {
                            // The scan page gets the URL from field 1227 and a decode key from
                            // field 250. On success it asks the session to log in again with
                            // SetZT2FARelogin; on failure it quits the session with a 2FA error.
                            String szUrl = data.GetItemValueFromID(1227);
                            String szDecodeKey = data.GetItemValueFromID(250);
                            mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                            Bundle theBundle = new Bundle();
                            theBundle.putString("username", mstrYhm);
                            theBundle.putString("mfaurl", szUrl);
                            theBundle.putString("mfadecodekey", szDecodeKey);
                            tdxAppFuncs.getInstance().OpenMainView(1398079488,
                                    2, theBundle, new ITdxUIViewBase.tdxCreatorListener() {
                                        @Override
                                        public void OnNotifyCreator(String NetifyType, String NetifyObject) {
                                            if (NetifyType.equals("ZTMFAYZSUC")) {
                                                if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSessionName, "SetZT2FARelogin", "") > 0){
                                                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                                }
                                            } else if (NetifyType.equalsIgnoreCase("ZTMFAYZFAILED")) {
                                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(strSessionName);
                                                mV2JyView.SetViewInfo(FLAG_ERR, "2FA验证失败", null);
                                            }
                                        }
                                    } );
                            return;
                        } else if (authModel == 2 || nXgtFlag == 1) {
                            // The web 2FA page gets the auth info, the session, fields 128, 129
                            // and 121 (labelled userphone, useremail and zjzh in the query) and
                            // the typed account as query parameters. The page's notifications then
                            // drive the session.
                            Bundle theBundle = new Bundle();
                            String szUrl = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "2FAURL", "tdx-login-check/index.html");
                            String szTitle = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "2FATitle", "交易验证");
                            theBundle.putString("webpage", String.format("%s?authinfo=%s&session=%s&userphone=%s&useremail=%s&zjzh=%s&inputzh=%s",
                                    szUrl, szAuthInfo, strSessionName,data.GetItemValueFromID(128), data.GetItemValueFromID(129),data.GetItemValueFromID(121),mstrYhm));
                            theBundle.putString("2FASession", strSessionName);
                            theBundle.putString("2FATitle", szTitle);

                            tdxAppFuncs.getInstance().OpenMainView(1376518144, 2, theBundle, new ITdxUIViewBase.tdxCreatorListener() {
                                @Override
                                public void OnNotifyCreator(String NetifyType, String NetifyObject) {
                                    // Auth info submitted: the code-request state is cleared, 2FA
                                    // is marked finished on the session, and the session logs in
                                    // again with the auth info. FLAG_LOGIN is shown only when the
                                    // session accepts it.
                                    if (NetifyType.equalsIgnoreCase("Set2FAAuthInfo")) { //发送认证信息准备开始认证
                                        mbInReqYzmStat = false;
                                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSessionName, "Set2FAState", "0");
                                        try {
                                            JSONObject theObject = new JSONObject(NetifyObject);
                                            String szSession = theObject.optString("session");
                                            String szAuthInfo = theObject.optString("authinfo");
                                            if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSession, "SetGGRelogin", szAuthInfo) > 0){
                                                mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (NetifyType.equals("Set2FAAuthMode")) {
                                        // Mode chosen on the page: the whole notify JSON goes to
                                        // the session. On acceptance, mbInReqYzmStat is set, so
                                        // the next reply is read as the answer to the code
                                        // request.
                                        try {
                                            JSONObject theObject = new JSONObject(NetifyObject);
                                            String szSession = theObject.optString("session");
                                            if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSession, "SetGGXZ2FAMode", NetifyObject) > 0){
                                                mbInReqYzmStat = true;
                                                mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (NetifyType.equalsIgnoreCase("Quit2FaAuthView")) {
                                        // Page closed, with NetifyObject as the session name. No
                                        // stored user info means the login never completed, so
                                        // that session is quit with a 2FA error.
                                        final tdxV2JyUserInfo theBindingDeviceV2JysUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession( NetifyObject);
                                        mbIn2FACheckStat = false;
                                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSessionName, "Set2FAState", "0");
                                        if(theBindingDeviceV2JysUserInfo == null){
                                            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(NetifyObject);
                                            mV2JyView.SetViewInfo(FLAG_ERR, "2FA验证失败", null);
                                        }
                                        // A completed login with field-113 flag 0 and
                                        // TRADEALERTBIND equal to 1 offers to bind this phone.
                                        // Button 1 sends the fund account, customer name and
                                        // machine code under keys 120, 122 and 1244.
                                        if(theBindingDeviceV2JysUserInfo != null && theBindingDeviceV2JysUserInfo.mCzbz == 0
                                                && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "TRADEALERTBIND", 0) == 1){
                                            mV2JyView.tdxMessageBox(0, "绑定设备提示", "您是否绑定本手机作为常用交易设备？\r\n如非您本人手机,请勿绑定。",
                                                    "马上去绑定", "关闭", new UIDialogBase.tdxDialogClickListener() {
                                                        @Override
                                                        public void OnClickBtn(int nBtnIndex) {
                                                            if(nBtnIndex == 1){
                                                                JSONObject theObject = new JSONObject();
                                                                try {
                                                                    theObject.put("120", theBindingDeviceV2JysUserInfo.mstrTdxId);// 资金账号
                                                                    theObject.put("122", theBindingDeviceV2JysUserInfo.mstrKhmc);// 客户名称
                                                                    theObject.put("1244", theBindingDeviceV2JysUserInfo.mMachInecode);// 机器绑定标志
                                                                    tdxAppFuncs.getInstance().SetModuleActions("ggjy_bindingdevice", theObject.toString(), null);
                                                                } catch (JSONException e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    } else if (NetifyType.equalsIgnoreCase("Enter2FaAuthView")) {
                                        // Page opened: 2FA is marked as in progress, so failures
                                        // keep the session alive until the page closes.
                                        mbIn2FACheckStat = true;
                                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSessionName, "Set2FAState", "1");
                                    }
                                }
                            });

                            // This reply ends here; later replies on the same session, after the
                            // page triggers a new login, carry the login on.
                            mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                            return;
                        } else {
                            //委托方式
                            int nNeedSendRZRQ = data.GetItemLongValueFromID(281); //是否是融资融券客户
                            // Normal completion: records the margin-client flag (281) and the
                            // order method (166). The quote method is BJFS from config, default
                            // 2034, unless field 1227 has at least four comma-separated parts.
                            if (nNeedSendRZRQ == 1) {
                                theV2JyUserInfo.mstrGgRzrqType = 1; //标识用户是融资融券
                            }

                            int nWtfs = data.GetItemLongValueFromID(166);
                            theV2JyUserInfo.mWtfs = nWtfs;

                            String szRetString = data.GetItemValueFromID(1227);
                            //先取配置的报价方式，没有则用默认的2034
                            String szBjfs =  tdxAppFuncs.getInstance().GetQsCfgStringFrame("XGBJFS", "2034");
                            theV2JyUserInfo.mstrBjfs = szBjfs;
                            tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(szBjfs);
                            if (szRetString != null && szRetString.contains(","))
                            {
                                // The fourth part with every 9 removed becomes the quote method;
                                // for example, "a,b,c,2934" gives "234". A part made only of 9s,
                                // or an empty one such as in "a,b,c,", falls back to 2034; split
                                // with -1 keeps that trailing empty part.
                                String[] retinfoArray = szRetString.split(",", -1);
                                if (null != retinfoArray && retinfoArray.length >= 4)
                                {
                                    szBjfs = retinfoArray[3].replace("9", "");
                                    if(szBjfs == null || szBjfs.isEmpty())
                                        szBjfs = "2034";

                                    theV2JyUserInfo.mstrBjfs = szBjfs;
                                    tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(szBjfs);
                                    tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgDefaulBjfs(nWtfs);
                                }
                            }
                        }
                    }

                    // Fields of the account itself, read from the reply's current line; both 2FA
                    // and non-2FA brokers reach this point when nothing above returned.
                    theV2JyUserInfo.mstrZjlb = data.GetItemValueFromID(125);
                    theV2JyUserInfo.mstrTdxId = data.GetItemValueFromID(120);
                    theV2JyUserInfo.mstrKhmc = data.GetItemValueFromID(122);
                    theV2JyUserInfo.mstrWtfs = data.GetItemValueFromID(110);
                    theV2JyUserInfo.mKfsjjbs = data.GetItemLongValueFromID(411);          // 开放式基金
                    theV2JyUserInfo.mQzktbs = data.GetItemLongValueFromID(190);           // 全账户通标识
                    theV2JyUserInfo.mKhqxdm = data.GetItemLongValueFromID(220);           // 客户权限代码
                    theV2JyUserInfo.mstrKhqxmc = data.GetItemValueFromID(221);                  // 客户权限名称
                    theV2JyUserInfo.mYybId = data.GetItemLongValueFromID(1212);                   // 营业部
                    theV2JyUserInfo.mFzdm = data.GetItemValueFromID(299);                        // 分组名称
                    theV2JyUserInfo.mstrAttachInfo = data.GetItemValueFromID(298);              // 附加信息
                    theV2JyUserInfo.mFjzh = data.GetItemValueFromID(294);                       // 附加账户

                    theV2JyUserInfo.SetJymm(mContext, strSessionName, mstrYhmm);
                    theV2JyUserInfo.mstrDlzh = mstrYhm;
                    if(mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null)
                        theV2JyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
                    theV2JyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
                    theV2JyUserInfo.mHostType = mHostType;

                    theV2JyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;

                    //按配置长度补零后重新匹配营业部
                    int nZeroFillFlg = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "ACCZEROFILL", 0);
                    // When ACCZEROFILL is longer than the account, the zero-padded account is
                    // looked up in the branch mapping. For example, length 10 and "12345" look up
                    // "0000012345", and a branch found there is stored in mMapYybId.
                    if(nZeroFillFlg > 0 && mstrYhm.length() < nZeroFillFlg)
                    {
                        String szZeroFillAcc = addZeroForNum(mstrYhm, nZeroFillFlg);
                        int nZeroFillVirtualyybid = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, szZeroFillAcc, mTdxCurSelQsInfo.mQsid);
                        if(nZeroFillVirtualyybid >= 0)
                        {
                            theV2JyUserInfo.mMapYybId = nZeroFillVirtualyybid;
                        }
                    }
                    //保存当前的登陆方式信息
                    theV2JyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
                    theV2JyUserInfo.mbLogined = true;
                    theV2JyUserInfo.mPasswordFlag = data.GetItemValueFromID(1232);  // 交易密码状态
                    theV2JyUserInfo.mstrPasswordTS = data.GetItemValueFromID(1229);       // 密码提示信息
                    if (theV2JyUserInfo.mstrPasswordTS == null || theV2JyUserInfo.mstrPasswordTS.isEmpty())
                        theV2JyUserInfo.mstrPasswordTS = "请先修改密码";
                    theV2JyUserInfo.mNeedYzzmmFlag = data.GetItemFlagValueFromID(1210);// 是否需要验证码
                    theV2JyUserInfo.mKHType = data.GetItemLongValueFromID(450);// 客户类别
                    theV2JyUserInfo.mRetInfo = data.GetItemValueFromID(149);
                    theV2JyUserInfo.cXyJyFlag = data.GetItemLongValueFromID(281);

                    theV2JyUserInfo.mToken = data.GetItemValueFromID(1264);// token
                    theV2JyUserInfo.mMESSAGETITLE = data.GetItemValueFromID(1284);// 弹窗标题
                    theV2JyUserInfo.mYwlb = data.GetItemLongValueFromID(1099);  // 业务类别

                    // Kept for SetViewLogSuc, which shows it after success unless
                    // POPALERTAFTERLOGIN is non-zero.
                    mstrRetInfo = data.GetItemValueFromID(149);  // 保存登录成功的备注信息用于在登录对话框中显示

                    //以session的MD5为键保存加密后的客户名称
                    String szMDUserName = tdxStaticFuns.stringToMD5(strSessionName);
                    // The customer name is stored encrypted under the MD5 of the session name;
                    // SetMsgToJniLoginSuc reads it back for the Name field of the login-OK
                    // broadcast.
                    String szName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, theV2JyUserInfo.mstrKhmc, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    tdxSharedReferences theTdxSharedReferences = new tdxSharedReferences(mContext);
                    theTdxSharedReferences.putValue(szMDUserName, szName);

                    // The user info is stored before its account list is filled; the loop below
                    // adds accounts to the same object.
                    tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(strSessionName, theV2JyUserInfo);

                    int nTotalRet = data.GetTotalReturn();
                    // Account lines start at 2, so nTotalRet 1 means no extra accounts and
                    // nTotalRet 2 means exactly one.
                    for(int i = 2; i < nTotalRet+1; i++) {
                        data.MoveToLine(i);

                        tdxV2JyUserInfo.JyZjzhInfo zjzh = theV2JyUserInfo.NewJyZjzhInfo();
                        zjzh.szZjzh = data.GetItemValueFromID(120);             // 交易账号
                        zjzh.szKhmc = data.GetItemValueFromID(122);             // 客户名称
                        zjzh.szWtfs = data.GetItemValueFromID(110);             // 委托方式
                        zjzh.cZhlb = data.GetItemLongValueFromID(125);    // 账号类型
                        zjzh.cKfjjFlag = data.GetItemLongValueFromID(411); // 账号开放式基金权限
                        zjzh.cFjyzhFlag = data.GetItemLongValueFromID(1224);
                        zjzh.cQhJyFlag = data.GetItemLongValueFromID(500); // 期货交易标志
                        zjzh.cXyJyFlag = data.GetItemLongValueFromID(281); // 信用交易标志
                        zjzh.mMnTradeInfo = data.GetItemValueFromID(1311);

                        // 过滤不需要的账户(只有一个账户的数据的时候不需要去掉)
                        if (zjzh.cZhlb != 8 || nTotalRet != 2 && zjzh.cFjyzhFlag == 1 &&
                                tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(theV2JyUserInfo.mQsid, "FILTERFJYZHBZ", 0) == 0) {
                            // A line is skipped unless its type is 8. With more than one account
                            // line, a type-8 line flagged 1 in field 1224 is also skipped when
                            // FILTERFJYZHBZ is 0. For example, with nTotalRet 2 a flagged type-8
                            // line is kept.
                            continue;
                        }

                        // Which accounts are kept depends on host type. Ordinary and HK keep
                        // accounts that are neither futures nor credit, unless XG mode or a
                        // selection of host type 3 keeps them all. Futures keeps futures accounts,
                        // credit keeps credit accounts, and silent login keeps all.
                        if (theV2JyUserInfo.mHostType == 0 || theV2JyUserInfo.mHostType == 3) { //如果是普通和港股的情况,
                            if (tdxAppFuncs.getInstance().IsXGMode()
                                    || ((mTdxCurSelQsInfo != null) && (mTdxCurSelQsInfo.mHostType == 3))) {
                                theV2JyUserInfo.AddZjzhInfo(zjzh);
                            } else {
                                // The typed account becomes the current fund account when it
                                // appears among the kept ones.
                                if (zjzh.cQhJyFlag != 1 && zjzh.cXyJyFlag != 1) {
                                    theV2JyUserInfo.AddZjzhInfo(zjzh);
                                    if (theV2JyUserInfo.mstrDlzh.equals(zjzh.szZjzh)) {
                                        theV2JyUserInfo.SetCurZjzhInfo(zjzh);
                                    }
                                }
                            }

                        } else if (theV2JyUserInfo.mHostType == 2) {
                            //如果是期货账号的情况,加进去前判断是不是期货账号
                            if (zjzh.cQhJyFlag == 1) {
                                theV2JyUserInfo.AddZjzhInfo(zjzh);
                            }
                        } else if (theV2JyUserInfo.mHostType == 1) {
                            if (zjzh.cXyJyFlag == 1)      // 信用登录只保留信用账号
                            {
                                theV2JyUserInfo.AddZjzhInfo(zjzh);
                            }
                        } else if (theV2JyUserInfo.mHostType == 99) {
                            theV2JyUserInfo.AddZjzhInfo(zjzh);
                        }
                    }

                    //如果是支持新通知二次认证的就触发状态改变
                    if(mbIn2FACheckStat && IsEnable2FA(mTdxCurSelQsInfo.mQsid)){
                        // Message 1342177300 is posted when this success ends a 2FA check. Then a
                        // session with the mobile-order prefix checks opening status (170 with
                        // method 0x13), and any other session goes on to verification or the
                        // shareholder query.
                        tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
                    }
                    //开始回复登陆
                    if (strSessionName.startsWith(KEY_WTKT))//委托开通的session先查询手机委托开通状态
                        ReqSjwtktcx(strSessionName, 0x13, 0);
                    else
                        ContinueLogining(strSessionName, theV2JyUserInfo);
                }
            } else {
                // Business rejection: it is reported. If the message says the order method is
                // forbidden and JYSJWTKT is positive, the login is retried with the mobile-order
                // prefix; otherwise the message is shown with its number.
                int sjwtFlg = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);
                String szErrmsg = data.GetErrmsg();
                SendLoginFailMsg(nErrorReturn, szErrmsg);
                // 手机委托未开通时重新登录进行委托开通检查
                if (szErrmsg != null && szErrmsg.contains("禁止使用此种委托方式") && sjwtFlg > 0) {
                    // The retry uses the new session KEY_WTKT plus the old name and attaches
                    // {1206: 0}; its reply passes the session filter because the name still
                    // contains the current one.
                    String strNewSession = KEY_WTKT + strSessionName;
                    tdxJsonIXComm theJsonIXComm = new tdxJsonIXComm();
                    try {
                        // 拼接委托开通检查
                        tdxJsonIXComm attachJc = new tdxJsonIXComm();
                        attachJc.Add("1206", "0");

                        theJsonIXComm.Add("tdx_yhm", mstrYhm);
                        theJsonIXComm.Add("tdx_yhmm", mstrYhmm);
                        theJsonIXComm.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                        theJsonIXComm.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
                        String szMacInfo = tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105));
                        theJsonIXComm.Add("MobileMachineInfo", szMacInfo);
                        theJsonIXComm.Add("tdx_attach", attachJc.GetJosnObj().toString());
                        //根据登录方式的sitId选择当前的SiteId
                        int nRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), strNewSession, "", theJsonIXComm.GetString());

                        if (nRet == 1) {
                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                        } else { //发送数据失败
                            mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nRet);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Appends the return number; for example, text X with return 5 becomes
                    // X(__错误号：5).
                    String szErrInfo = szErrmsg + String.format("(__错误号：%d)", nErrorReturn);
                    mV2JyView.SetViewInfo(FLAG_ERR, szErrInfo, null);
                    mV2JyView.tdxMessageBox(szErrInfo);
                }

                // During a 2FA check the session is kept so the page can continue; otherwise the
                // failed session is quit and its user info removed.
                if(mbIn2FACheckStat && IsEnable2FA(mTdxCurSelQsInfo.mQsid)){

                }else{
                    mtdxSessionMgrProtocol.QuiteSession(strSessionName);
                    tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(strSessionName);
                }
            }
        } else {
            // Transport or system failure; nErrno itself is the error code reported.
            SendLoginFailMsg(nErrno, strError);

            int nLoginErr = 0;
            if(mInitUserInfo != null){
                // With a passed-in account, the view is notified with 12295 and the account's MD5.
                // A return of 12295 later adds the hint asking the user to re-enable fingerprint
                // login.
                nLoginErr = mV2JyView.SendNotify(12295, nErrno, mInitUserInfo.getJyInfoMD5(), 0L);
            }
            // 手机委托未开通时重新登录进行委托开通检查
            int sjwtFlg = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);
            String szInfo = strError;
            // Same mobile-order retry as above, this time triggered by the text of the transport
            // error.
            if (szInfo != null && szInfo.contains("禁止使用此种委托方式") && sjwtFlg > 0) {
                String strNewSession = KEY_WTKT + strSessionName;
                tdxJsonIXComm theJsonIXComm = new tdxJsonIXComm();
                try {
                    // 拼接委托开通检查
                    tdxJsonIXComm attachJc = new tdxJsonIXComm();
                    attachJc.Add("1206", "0");

                    theJsonIXComm.Add("tdx_yhm", mstrYhm);
                    theJsonIXComm.Add("tdx_yhmm", mstrYhmm);
                    theJsonIXComm.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                    theJsonIXComm.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);

                    String szMacInfo = tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105));
                    theJsonIXComm.Add("MobileMachineInfo", szMacInfo);
                    theJsonIXComm.Add("tdx_attach", attachJc.GetJosnObj().toString());
                    //根据登录方式的sitId选择当前的SiteId
                    int nRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), strNewSession, "", theJsonIXComm.GetString());

                    if (nRet == 1) {
                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                    } else { //发送数据失败
                        mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Message choice. No selection, or an empty text, shows a generic message with the
                // code. During a 2FA check, a communication-error text shows nothing. -60017 is
                // shown as login not supported by this version, and 1234567 with [152011] opens
                // the locked-account dialog with id 2.
                if (mTdxCurSelQsInfo == null) {
                    mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("_系统错误号：%d", nErrno));
                } else if (strError.isEmpty()) {
                    mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("(_系统错误号：%d)", nErrno));
                    szInfo = "登录错误,请稍后再试!";
                } else if(!mbIn2FACheckStat || !strError.contains("通讯错误或者客户机错误")) {
                    if (nErrno == -60017) {
                        mV2JyView.SetViewInfo(FLAG_ERR, "当前版本暂不支持交易登录", null);
                        mV2JyView.tdxMessageBox("当前版本暂不支持交易登录");
                    } else if (nErrno == 1234567 && !TextUtils.isEmpty(strError) && strError.contains("[152011]")) {
                        mV2JyView.tdxMessageBox(2, "您的交易账号已被锁定", "请解锁后重新登录,若忘记交易密码请重置交易密码", "马上解锁", "取消");
                    } else {
                        if (nLoginErr == 12295)
                            szInfo = strError + "\r\n\r\n密码已变更，请重新开通指纹登录。";
                        mV2JyView.tdxMessageBox(szInfo);
                    }
                }

                // The view also receives the final text and code as {ErrInfo, ErrCode} JSON under
                // FLAG_ERREx, whichever message was chosen.
                JSONObject theErrInfo = new JSONObject();
                try {
                    theErrInfo.put("ErrInfo", szInfo);
                    theErrInfo.put("ErrCode", nErrno);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mV2JyView.SetViewInfo(FLAG_ERREx, theErrInfo.toString(), data);
            }

            if(mbIn2FACheckStat && IsEnable2FA(mTdxCurSelQsInfo.mQsid)){
            }else{
                mtdxSessionMgrProtocol.QuiteSession(strSessionName);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(strSessionName);
            }
        }
    }


    /**
     * 继续登录
     */
    final void ContinueLogining(String strSessionName, tdxV2JyUserInfo theV2JyUserInfo) {
        //如果启用登录验证
        if(szQsCfgVerifyMode >= 1 && mVerifyMode != null
                && mVerifyMode.mVerifyFlag == 1){
            // Continues an ordinary login. Verification mode 1 checks the passphrase first.
            // Otherwise, JYDZHYKT sends query 1154 with 9 before the shareholder query, or the
            // shareholder query goes out at once. ProcessVerifyPassword makes the same
            // 1154-or-shareholder choice afterwards.
            ReqVerifyPassword(theV2JyUserInfo);
        }
        else{
            // 配置了JYDZHYKT时先进行1154查询
            int nDzhyktFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT", 0);
            if (nDzhyktFlag > 0) {
                ReqDzhyCx(strSessionName, 9);
            } else {
                ReqGdxx(theV2JyUserInfo);
            }
        }
    }

    /**
     * Opens the URL with a VIEW intent and gives up the login session, so the user has to log in
     * again afterwards.
     */
    final void open2FAZcDialog(String szSessionName, String szWebUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(szWebUrl);
        intent.setData(uri);
        mContext.startActivity(intent);
        mtdxSessionMgrProtocol.QuiteSession(szSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
        mV2JyView.SetViewInfo(FLAG_ERR, null);
    }


    //qrysettlementinfo
    private void QrySettlementInfo(tdxV2JyUserInfo theV2JyUserInfo) {
        // First step of the futures chain. The request carries today's device date as yyyyMMdd,
        // and its tag QrySettlementInfo makes OnRecTqlData confirm the settlement next.
        tdxJsonIXComm theRequest = new tdxJsonIXComm();
        try {
            theV2JyUserInfo.mCTPUserInfo.AddFixParam(theRequest);
            theRequest.Add("BrokerID", theV2JyUserInfo.mCTPUserInfo.mstrBrokerID);
            theRequest.Add("InvestorID", theV2JyUserInfo.mCTPUserInfo.mstrUserID);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // 获取当前时间
            Date date = new Date(System.currentTimeMillis());
            String szCurTime = formatter.format(date);
            theRequest.Add("TradingDay", szCurTime);
            mCtpSendList.SendCtpData(theV2JyUserInfo.mstrSessionName, "JSON://CTP.ReqQrySettlementInfo", theRequest.GetString(), "QrySettlementInfo", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //qryinstrument
    private void QryInstrument(tdxV2JyUserInfo theV2JyUserInfo) {
        // Last step of the chain, with every filter empty. The reply loads the instrument list and
        // calls LoginSuc; a failure is toasted but still finishes the login.
        tdxJsonIXComm theRequest = new tdxJsonIXComm();
        try {
            theV2JyUserInfo.mCTPUserInfo.AddFixParam(theRequest);
            theRequest.Add("InstrumentID", "");
            theRequest.Add("ExchangeID", "");
            theRequest.Add("ExchangeInstID", "");
            theRequest.Add("ProductID", "");
            mCtpSendList.SendCtpData(theV2JyUserInfo.mstrSessionName, "JSON://CTP.ReqQryInstrument", theRequest.GetString(), "QryInstrument", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //SettlementInfoConfirm
    private void SettlementInfoConfirm(tdxV2JyUserInfo theV2JyUserInfo) {
        // Confirms the settlement; success leads to the trading-notice query and failure shows the
        // error.
        tdxJsonIXComm theRequest = new tdxJsonIXComm();
        try {
            theV2JyUserInfo.mCTPUserInfo.AddFixParam(theRequest);
            theRequest.Add("BrokerID", theV2JyUserInfo.mCTPUserInfo.mstrBrokerID);
            theRequest.Add("InvestorID", theV2JyUserInfo.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(theV2JyUserInfo.mstrSessionName, "JSON://CTP.ReqSettlementInfoConfirm", theRequest.GetString(), "SettlementInfoConfirm", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Trading-notice query; its success and its failure both continue with QryInstrument.
     */
    private void TestReqQryTradingNotice(tdxV2JyUserInfo theV2JyUserInfo) {
        tdxJsonIXComm theRequest = new tdxJsonIXComm();
        try {
            theV2JyUserInfo.mCTPUserInfo.AddFixParam(theRequest);
            theRequest.Add("BrokerID", theV2JyUserInfo.mCTPUserInfo.mstrBrokerID);
            theRequest.Add("InvestorID", theV2JyUserInfo.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(theV2JyUserInfo.mstrSessionName, "JSON://CTP.ReqQryTradingNotice", theRequest.GetString(), "QryTradingNotice", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every reply to this controller's requests by its tag. Failures (nErrNo non-zero) come
     * first: some tags stay silent and the futures chain keeps going. Failed shareholder,
     * mobile-order and passphrase replies also quit the session before the error is shown.
     */
    @Override
    public void OnRecTqlData(String szUerSession, String szErrorNodeNo, final int nErrNo, final String szErrmsg, String szAddData, JIXCommon theJIXCommon) {
        // 返回数据为0表示正确返回
        if (nErrNo != 0) {
            // 这些请求失败时不提示
            if (szAddData.equals(FLAG_APPLYSSO) || szAddData.equals(FLAG_XYJYLLXXCX) || szAddData.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) {

            } else if (szAddData.equals("QryInstrument")) {
                Toast.makeText(mContext, "QryInstrument:" + nErrNo + ":" + szErrmsg, Toast.LENGTH_LONG).show();
                LoginSuc();
            } else if (szAddData.equals("QryTradingNotice")) {
                tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szUerSession);
                QryInstrument(theV2JyUserInfo);
            } else {
                // 如果是股东查询失败了就需要清除掉对应的session
                if (szAddData.equals(FLAG_GDCX) || szAddData.equals(FLAG_GGTGDCX) ||
                        szAddData.equals(FLAG_SJWTCX) || szAddData.equals(FLAG_VERIFY_PAWW)) {
                    tdxJyInfo.mTdxJyInfoMan.QuitSession(szUerSession);
                }
                // 通知界面出错了
                mV2JyView.SetViewInfo(FLAG_ERR, szErrmsg, null);
                mV2JyView.tdxMessageBox(szErrmsg);
            }


            return;
        }

        // Futures chain successes. The SettlementInfoConfirm, QryTradingNotice and QryInstrument
        // branches don't return, so those replies also pass the return check below and, matching
        // no later tag, reach SetViewInfo under their tag.
        if (szAddData.equals("QrySettlementInfo")) {
            int nErrorNo = theJIXCommon.GetReturnNo();
            if (nErrorNo == 0) {
                theJIXCommon.MoveToFirst();
                theJIXCommon.GetItemValueFromKey("Content");
                tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szUerSession);
                SettlementInfoConfirm(theV2JyUserInfo);
                return;
            } else {
                String szErr = theJIXCommon.GetErrmsg();
                mV2JyView.tdxMessageBox(szErr);
                mV2JyView.SetViewInfo(FLAG_ERR, szErr, null);
                return;
            }
        } else if (szAddData.equals("SettlementInfoConfirm")) {
            int nErrorNo = theJIXCommon.GetReturnNo();
            if (nErrorNo == 0) {
                tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szUerSession);
                TestReqQryTradingNotice(theV2JyUserInfo);
            } else {
                String szErr = theJIXCommon.GetErrmsg();
                mV2JyView.tdxMessageBox(szErr);
                mV2JyView.SetViewInfo(FLAG_ERR, szErr, null);
                return;
            }
        } else if (szAddData.equals("QryTradingNotice")) {
            tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szUerSession);
            QryInstrument(theV2JyUserInfo);
        } else if (szAddData.equals("QryInstrument")) {
            tdxJyInfo.mTdxCTPIsnstrumentMan.LoadCTPInstrumentByJIXCommon(theJIXCommon);
            LoginSuc();
        }

        // Business-level failure of any other reply is shown to the user, except for the unbind
        // request.
        int nErrorReturn = theJIXCommon.GetReturnNo();
        if (nErrorReturn != 0) {
            // 解除关联失败时不提示
            if (szAddData.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) {

            } else {
                mV2JyView.SetViewInfo(FLAG_ERR, theJIXCommon.GetErrmsg(), null);
                mV2JyView.tdxMessageBox(theJIXCommon.GetErrmsg());
            }

            return;
        }

        // Successful replies routed by tag; a tag not listed here is passed to the view together
        // with its data.
        if (szAddData.equalsIgnoreCase(FLAG_GDCX)) {
            ProcessGdcx(szUerSession, theJIXCommon);
        } else if (szAddData.equals("dzd_122")) {
            ProcessDZD(theJIXCommon);
        } else if (szAddData.equals("hqzhztbz_140")) {
            ProcessHqzhztbz(theJIXCommon);
            // The 140 reply is also cached for the session under key 140.
            tdxWtFuns.SetWebCacheDataMapForJyData(szUerSession, "140", theJIXCommon);//140协议也要保存
        } else if (szAddData.equalsIgnoreCase(FLAG_GGTGDCX)) {
            ProcessGgtGdcx(szUerSession, theJIXCommon);
        } else if (szAddData.equals(FLAG_SJWTCX)) {
            ProcessSjwtktcx(szUerSession, theJIXCommon);
        } else if (szAddData.equals(FLAG_DZHYCX)) {
            ProcessDzhyCx(szUerSession, theJIXCommon);
        } else if (szAddData.equals(FLAG_XGXYQSTS)) {
            ProcessXgxyqstscx(theJIXCommon);
        } else if (szAddData.equals(FLAG_APPLYSSO)) {
            ProcessApplySSO(szUerSession, theJIXCommon);
        } else if (szAddData.equals(FLAG_CHECK_ID_CARD)) {
            // 获取提示标题
            String szTitle = theJIXCommon.GetItemValueFromID(1284);
            // The reply's message (149) is shown with its title (1284, or 提示 when empty), and only
            // when the message is not empty.
            if(szTitle == null || szTitle.isEmpty()){
                szTitle = "提示";
            }
            String szMsg = theJIXCommon.GetItemValueFromID(149);
            if (szMsg != null && !szMsg.isEmpty()) {
                mV2JyView.tdxMessageBox(VID_BASE, szTitle, szMsg, "确定", null, 0);
            }
        } else if (szAddData.equals(FLAG_XYJYLLXXCX)) {
            // Discount-coupon rows. When field 1227 splits on commas into at least two parts, the
            // first part becomes the number and the param is first-second. Only rows with a param
            // are kept; for example, "K01,3" gives number K01 and param K01-3.
            tdxV2JyUserInfo curV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szUerSession);
            if(curV2JyUserInfo == null)
                return;

            int nResult = theJIXCommon.GetTotalReturn();
            theJIXCommon.MoveToFirst();
            for (int i = 1; i < nResult + 1; i++) {
                theJIXCommon.MoveToLine(i);
                tdxV2JyUserInfo.XyZkqInfo theXyZkqInfo = curV2JyUserInfo.NewXyZkqInfo();
                theXyZkqInfo.mstZkqName = theJIXCommon.GetItemValueFromID(5694);
                theXyZkqInfo.mstZkqNumber = theJIXCommon.GetItemValueFromID(5702);
                theXyZkqInfo.mstZkqCount = theJIXCommon.GetItemLongValueFromID(5868);
                theXyZkqInfo.mstZkqUsedCount = theJIXCommon.GetItemLongValueFromID(5536);
                theXyZkqInfo.mstZkqExpireCount = theJIXCommon.GetItemLongValueFromID(5704);
                theXyZkqInfo.mstZkqStartDate = theJIXCommon.GetItemValueFromID(126);
                theXyZkqInfo.mstZkqEndDate = theJIXCommon.GetItemValueFromID(5860);
                String szParam = theJIXCommon.GetItemValueFromID(1227);
                if (szParam != null && szParam.contains(",")) {
                    String[] szArray = szParam.split(",");
                    if (szArray != null && szArray.length >= 2) {
                        theXyZkqInfo.mstZkqNumber = szArray[0];
                        theXyZkqInfo.mstZkqParam = szArray[0]+"-" + szArray[1];
                    }
                }
                if(theXyZkqInfo.mstZkqParam != null && !theXyZkqInfo.mstZkqParam.isEmpty())
                    curV2JyUserInfo.AddXyZkqInfo(theXyZkqInfo);
            }
        } else if ("SM_UIJYZHGLVIEW_OFF_CONNECT".equals(szAddData)) {
            tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount();
        } else if (FLAG_VERIFY_PAWW.equals(szAddData)) {
            //解析口令校验返回信息
            ProcessVerifyPassword(szUerSession, theJIXCommon);
        } else {
            mV2JyView.SetViewInfo(szAddData, theJIXCommon);
        }
    }

    //手机委托开通查询
    private void ReqSjwtktcx(String strSessionName, int nWTFS, int nType) {
        // Sends request 170 with the order method in 113 and the type in 114 on the given session;
        // an empty session name sends nothing.
        if (strSessionName == null || strSessionName.isEmpty())
            return;

        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(113, nWTFS);
        theV2ReqParam.SetParam(114, nType);
        tdxJyTCFullReq.SendReq(this, strSessionName, 170, FLAG_SJWTCX, theV2ReqParam);
    }

    //处理手机委托开通查询
    private void ProcessSjwtktcx(String strSessionName, JIXCommon theJIXCommon) {
        // Field 149 above 0 on the first line means the status query failed, so the session is
        // dropped. Otherwise the opening page is shown and the session waits in mstrSjwtktSession
        // for onNotify.
        theJIXCommon.MoveToFirst();
        int nErrno = theJIXCommon.GetItemLongValueFromID(149);
        if (nErrno > 0) {
            mV2JyView.tdxMessageBox("手机委托开通查询返回错误，请重新登录交易");
            mtdxSessionMgrProtocol.QuiteSession(strSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(strSessionName);
        } else {
            String szUrl = "file://" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/wtfs_sj_fxjss.html";
            mV2JyView.OpenWebViewDialog(7168, "测试一下", szUrl);
            mstrSjwtktSession = strSessionName;
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        }
    }

    /**
     * 校验身份证信息
     */
    public int ReqLoginCheckIdCard322() {
        // Sends request 322, with field 362 empty, on the current user's session. It returns
        // 0xFFFFFFFF (-1 as an int) when no user is current, else the send result.
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (theV2JyUserInfo == null)
            return 0xFFFFFFFF;

        String szCurSession = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
        tdxV2ReqParam theV2ReqParam = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(szCurSession, mContext, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        theV2ReqParam.SetParam(362, "");
        return tdxJyTCFullReq.SendReq(this, theV2JyUserInfo.mstrSessionName, 322, FLAG_CHECK_ID_CARD, theV2ReqParam);
    }

    //1154查询
    private void ReqDzhyCx(String strSessionName, int nGgtQxdm) {
        // Request 1154 with field 234 set to the given value, which both callers pass as 9; an
        // empty session name sends nothing.
        if (strSessionName == null || strSessionName.isEmpty())
            return;

        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(234, nGgtQxdm);
        tdxJyTCFullReq.SendReq(this, strSessionName, 1154, FLAG_DZHYCX, theV2ReqParam);
    }

    //处理1154查询结果
    private void ProcessDzhyCx(String strSessionName, JIXCommon theJIXCommon) {
        // A flag above 0 in field 149 continues to the shareholder query. Otherwise the agreement
        // page opens and the session waits in mstrSjwtktSession for onNotify.
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (theV2JyUserInfo == null)
            return;

        theJIXCommon.MoveToFirst();
        if (theJIXCommon.GetItemFlagValueFromID(149) > 0) {
            ReqGdxx(theV2JyUserInfo);
        } else {
            mstrSjwtktSession = strSessionName;
            String szUrl = "file://" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/xys/dzqmxys_xy.html";
            mV2JyView.OpenWebViewDialog(7168, "测试一下", szUrl);
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        }
    }

    //请求股东信息
    private void ReqGdxx(tdxV2JyUserInfo theV2JyUserInfo) {
        // Shareholder query 1122 with the typed account and password. GDCXUSEZJZH adds the current
        // fund account (121), and silent login adds the passed-in account type (125).
        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(120, mstrYhm);
        theV2ReqParam.SetParam(134, mstrYhmm);

        //可以配置股东查询使用当前资金账号
        int nUseZjzh = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(theV2JyUserInfo.mQsid, "GDCXUSEZJZH", 0);
        if (nUseZjzh > 0 && theV2JyUserInfo.mCurZjzhInfo != null) { // 使用当前选中账号列表里选中的资金账户
            theV2ReqParam.SetParam(121, theV2JyUserInfo.mCurZjzhInfo.szZjzh);
        }
        if(mHostType == 99 && mInitUserInfo != null){//无痕登录发送保存的账号类型
            theV2ReqParam.SetParam(125, mInitUserInfo.nDllx);
        }
        tdxJyTCFullReq.SendReq(this, theV2JyUserInfo.mstrSessionName, 1122, FLAG_GDCX, theV2ReqParam);
    }

    //请求港股通股东信息
    private void ReqGgtGdxx(tdxV2JyUserInfo theV2JyUserInfo) {
        // The same 1122 query with field 361 set to 1, tagged FLAG_GGTGDCX so that ProcessGgtGdcx
        // merges its rows into the existing list.
        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(120, mstrYhm);
        theV2ReqParam.SetParam(134, mstrYhmm);
        theV2ReqParam.SetParam(361, "1");
        tdxJyTCFullReq.SendReq(this, theV2JyUserInfo.mstrSessionName, 1122, FLAG_GGTGDCX, theV2ReqParam);
    }

    //处理股东查询结果
    public void ProcessGdcx(String strSessionName, JIXCommon theJIXCommon) {
        // Adds each shareholder row to the session's user info, then either finishes the login or
        // first asks for HK-connect shareholders.
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);

        if (theV2JyUserInfo == null)
            return;

        int nPtjyFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(theV2JyUserInfo.mQsid, "PTJYGLXYGD",1);
        int nTotalRet = theJIXCommon.GetTotalReturn();
        theJIXCommon.MoveToFirst();
        for (int i = 1; i < nTotalRet + 1; i++) {
            theJIXCommon.MoveToLine(i);

            tdxV2JyUserInfo.JyGdInfo gdxx = theV2JyUserInfo.NewJyGdInfo();
            gdxx.mstrGddm = theJIXCommon.GetItemValueFromID(123);
            gdxx.mstrGdmc = theJIXCommon.GetItemValueFromID(124);
            gdxx.mGddomain = theJIXCommon.GetItemLongValueFromID(125);
            gdxx.mstrZjzh = theJIXCommon.GetItemValueFromID(121);
            gdxx.mstrXwdm = theJIXCommon.GetItemValueFromID(173);
            gdxx.mZzhbz = theJIXCommon.GetItemLongValueFromID(246);
            gdxx.mstrZfsm = theJIXCommon.GetItemValueFromID(1213);
            gdxx.SetDomain(gdxx.mGddomain);

            // Credit rows (281 equal to 1) are dropped for non-credit logins when PTJYGLXYGD is 1,
            // its default; rows with an empty code are dropped for every login.
            int nFlag = theJIXCommon.GetItemLongValueFromID(281);
            // 非信用登录时按配置过滤信用股东
            if (theV2JyUserInfo.mHostType != 1 && nFlag == 1 && nPtjyFlag == 1) {
            } else {
                if (gdxx.mstrGddm == null || gdxx.mstrGddm.isEmpty())
                    continue;

                if (mHostType == 99) {
                    theV2JyUserInfo.AddJyGdInfo(gdxx);
                } else {
                    theV2JyUserInfo.AddJyGdInfo(gdxx);
                }
            }
        }

        // A credit login with XYJYZKQ equal to 1 adds a leading no-coupon entry, then queries the
        // coupons (3254).
        if(mIsXyZkq == 1 && theV2JyUserInfo.mHostType == 1){
            tdxV2JyUserInfo.XyZkqInfo theXyZkqInfo = theV2JyUserInfo.NewXyZkqInfo();
            // Splitting ",不使用折扣券" on the comma gives an empty number and the label as the param.
            String szStr = ",不使用折扣券";
            String[] szArray = szStr.split(",");
            if(szArray != null && szArray.length >= 2){
                theXyZkqInfo.mstZkqNumber = szArray[0];
                theXyZkqInfo.mstZkqParam = szArray[1];
            }
            theV2JyUserInfo.AddXyZkqInfo(theXyZkqInfo);
            ReqXyjyLlxx(theV2JyUserInfo);
        }

        // 根据配置决定是否继续查询港股通股东信息
        if ((tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGTGDINFOCX", 0) != 1
                && tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_MSZQ_VERSION", "", null) != 1)
                || theV2JyUserInfo.mHostType != 0) {
            // 如果没有股东给一个默认的
            if (theV2JyUserInfo.GetGdInfoNum() == 0)
                theV2JyUserInfo.AddJyGdInfo(theV2JyUserInfo.NewJyGdInfo());

            // Reached unless the host type is 0 and either GGTGDINFOCX is 1 or the tdxQsJyProxy
            // OEM check answers 1; in that case the HK-connect query runs first and ProcessGgtGdcx
            // finishes instead. An empty shareholder list gets one blank entry before success is
            // processed.
            ProcessLoginSucMsg(strSessionName, theV2JyUserInfo);

            //检查是否需要申请sso,条件是绑定开关为1且没有绑定
            int nYht = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
            // SSO is requested only when YHT is 1, the message service is logged in, the dialog's
            // CheckJyzhBd is true, and either phone binding is off or remembering is on.
            if (nYht == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
                if (mV2JyView instanceof V2JyLoginDialogDqs && ((V2JyLoginDialogDqs) mV2JyView).CheckJyzhBd()
                        && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)) {
                    ReqApplySso(theV2JyUserInfo);
                }
            }
        } else {    // 需要查询港股通股东信息
            ReqGgtGdxx(theV2JyUserInfo);
        }
    }

    //请求3254查询
    private void ReqXyjyLlxx(tdxV2JyUserInfo theV2JyUserInfo) {
        // Coupon query 3254 with the typed account and password and the fixed values 110=32,
        // 1207=1 and 234=1.
        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(120, mstrYhm);
        theV2ReqParam.SetParam(134, mstrYhmm);
        theV2ReqParam.SetParam(110, 32);
        theV2ReqParam.SetParam(1207, 1);
        theV2ReqParam.SetParam(234, 1);
        tdxJyTCFullReq.SendReq(this, theV2JyUserInfo.mstrSessionName, 3254, FLAG_XYJYLLXXCX, theV2ReqParam);
    }

    //处理申请SSO的返回数据
    private void ProcessApplySSO(String strSessionName, JIXCommon theJIXCommon) {
        // Field 1227 is a JSON array whose element 3 is itself a JSON-array string, and the first
        // entry of that inner array is the SSO. For example, ["a","b","c","[\"S1\"]"] gives S1.
        // Fewer than four elements, or an empty SSO, leads to nothing.
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (theV2JyUserInfo == null)
            return;

        theJIXCommon.MoveToFirst();
        // 字符串转成json
        String szRetString = theJIXCommon.GetItemValueFromID(1227);
        try {
            JSONArray jsonArray = new JSONArray(szRetString);
            String szSSO = "";
            if (jsonArray.length() >= 4) {
                String dataStr = jsonArray.optString(3, "");
                JSONArray accountArray = new JSONArray(dataStr);
                if (accountArray.length() > 0) {
                    szSSO = accountArray.optString(0);
                }

            }

            if (szSSO !=null && szSSO.length() > 0) {
                QueryJyzhBdState(theV2JyUserInfo, szSSO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 当前登录账号是否在本地保存的绑定账号列表中
    private boolean queryCurJyzhLoginOrNot(){
        // Reads a Base64-encoded JSON array of account strings from preferences and reports
        // whether mstrYhm is in it. Missing, empty or unparseable data counts as not bound.
        if(mTdxCurSelQsInfo == null)
            return false;

        boolean bHav = false;
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("tdxWebSetLastingCacheData",Context.MODE_PRIVATE);
        String szBindAccounts = sharedPrefs.getString("xgtbindaccount", "");
        if(!TextUtils.isEmpty(szBindAccounts)){
            byte [] pReadData = Base64.decode(szBindAccounts, Base64.DEFAULT);
            if (pReadData != null && pReadData.length > 0) {
                String szJson = new String(pReadData);
                if(!TextUtils.isEmpty(szJson)){
                    try{
                        JSONArray theArray = new JSONArray(szJson);
                        for (int i = 0; i < theArray.length(); i ++){
                            String szBindZjzh = theArray.optString(i);
                            if (!TextUtils.isEmpty(szBindZjzh) && szBindZjzh.equals(mstrYhm)){
                                bHav = true;
                                break;
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return bHav;
    }

    //是否已经绑定
    private boolean JyzhIsBinding(tdxV2JyUserInfo theV2JyUserInfo) {
        // Bound when a managed account has the same broker and host type, a customer id equal to
        // mstrTdxId, and a branch equal to the virtual branch id. A null entry ends the scan with
        // false.
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            return false;
        }

        ArrayList<JyGlUserInfo> theGlUsers = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (theGlUsers == null)
            return false;


        for (int i = 0; i < theGlUsers.size(); i++) {
            JyGlUserInfo curUser = theGlUsers.get(i);
            if (curUser == null)
                return false;
            if ((curUser.mQsid == theV2JyUserInfo.mQsid && curUser.mJylx == theV2JyUserInfo.mHostType) &&
                    curUser.mszKhh.equals(theV2JyUserInfo.mstrTdxId) && curUser.mYybid == theV2JyUserInfo.mVirtualYybId) {
                return true;
            }
        }
        return false;
    }

    //请求SSO信息
    private void ReqApplySso(tdxV2JyUserInfo theV2JyUserInfo) {
        // Skipped for broker 999 and for accounts that are already bound; otherwise sends 5010
        // SSO:applysso with a one-element JSON array describing the account.
        int nCurQsId = tdxAppFuncs.getInstance().GetCurQsID();
        if (nCurQsId == 999) {
            return;
        }

        //检查是否已经绑定了
        if (JyzhIsBinding(theV2JyUserInfo))
            return;

        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(120, theV2JyUserInfo.mstrTdxId);// 交易账号
        theV2ReqParam.SetParam(134, theV2JyUserInfo.GetJymm(mContext));// 交易密码
        theV2ReqParam.SetParam(1202, "SSO:applysso");// method
        theV2ReqParam.SetParam(1228, "2");// 系统源
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TDXID", theV2JyUserInfo.mstrTdxId);
            jsonObject.put("SysSource", theV2JyUserInfo.mQsid);
            jsonObject.put("YYB", theV2JyUserInfo.mYybId);
            jsonObject.put("ZHLB", RootView.GetAtypeByZhlb(theV2JyUserInfo.mHostType));// 账号类别
            jsonObject.put("Reserve", "");
            jsonObject.put("SSOMode", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray arry = new JSONArray();
        arry.put(jsonObject);

        theV2ReqParam.SetParam(1227, arry.toString());
        tdxJyTCFullReq.SendReq(this, theV2JyUserInfo.mstrSessionName, 5010, FLAG_APPLYSSO, theV2ReqParam);
    }

    /**
     * Asks the root view for the binding state. The trade-type code is 1020, 1120 or 1220 for host
     * types 0, 1 and 4, and empty otherwise. The account list is an array of [type, account]
     * pairs: first [mstrZjlb, mstrTdxId], then each fund account, then each shareholder as
     * [domain, code].
     */
    private void QueryJyzhBdState(tdxV2JyUserInfo theV2JyUserInfo, String szSSO) {
        // 获取交易类型
        String szJylx = "";
        if (theV2JyUserInfo.mHostType == 0)        //普通账号
            szJylx = "1020";
        else if (theV2JyUserInfo.mHostType == 1) //信用账号
            szJylx = "1120";
        else if (theV2JyUserInfo.mHostType == 4)
            szJylx = "1220";

        JSONArray theSubJsonArray1 = null;
        JSONArray theSubJsonArray0 = new JSONArray();
        theSubJsonArray1 = new JSONArray();
        theSubJsonArray1.put(theV2JyUserInfo.mstrZjlb);
        theSubJsonArray1.put(theV2JyUserInfo.mstrTdxId);
        theSubJsonArray0.put(theSubJsonArray1);

        // 得到账号列表的方式
        for (int i = 0; i < theV2JyUserInfo.mListZjzhInfo.size(); i++) {
            tdxV2JyUserInfo.JyZjzhInfo theJyzhInfo = theV2JyUserInfo.GetZjzhInfoByNo(i);
            if (theJyzhInfo == null) {
                continue;
            }
            theSubJsonArray1 = new JSONArray();
            theSubJsonArray1.put(theJyzhInfo.cZhlb + "");
            theSubJsonArray1.put(theJyzhInfo.szZjzh);

            theSubJsonArray0.put(theSubJsonArray1);
        }

        for (int i = 0; i < theV2JyUserInfo.GetGdInfoNum(); i++) {
            tdxV2JyUserInfo.JyGdInfo theJyGdinfo = theV2JyUserInfo.GetGddmInfoByNo(i);
            if (theJyGdinfo == null) {
                continue;
            }
            theSubJsonArray1 = new JSONArray();
            theSubJsonArray1.put(theJyGdinfo.mGddomain + "");
            theSubJsonArray1.put(theJyGdinfo.mstrGddm);

            theSubJsonArray0.put(theSubJsonArray1);
        }

        // Connection descriptor: broker, typed account, login type when known, host type and
        // virtual branch, all sent as text except ZHLB.
        JSONObject lPMessage = new JSONObject();
        try {
            lPMessage.put("QSID", theV2JyUserInfo.mQsid + "");
            lPMessage.put("DLZH", theV2JyUserInfo.mstrDlzh);
            if(theV2JyUserInfo.mCurQsTradeInfo != null && theV2JyUserInfo.mCurQsTradeInfo.mCurLoginMode != null)
                lPMessage.put("ZHLB", theV2JyUserInfo.mCurQsTradeInfo.mCurLoginMode.mType);
            lPMessage.put("JYLX", theV2JyUserInfo.mHostType + "");
            lPMessage.put("LOGINYYB", theV2JyUserInfo.mVirtualYybId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(szJylx, theV2JyUserInfo.mstrTdxId, theV2JyUserInfo.mQsid + "", theV2JyUserInfo.mYybId + "", lPMessage.toString(),
                theSubJsonArray0.toString(), szSSO, "1", null, null);

    }

    //处理港股通查询结果
    public void ProcessGgtGdcx(String strSessionName, JIXCommon theJIXCommon) {
        // Merges HK-connect shareholder rows, keeping those from credit logins or those not
        // flagged credit, and skipping any whose code and domain already exist. It then finishes
        // the login much like the success branch of ProcessGdcx.
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (theV2JyUserInfo == null)
            return;

        int nTotalRet = theJIXCommon.GetTotalReturn();
        theJIXCommon.MoveToFirst();
        for (int i = 1; i < nTotalRet + 1; i++) {
            theJIXCommon.MoveToLine(i);

            tdxV2JyUserInfo.JyGdInfo gdxx = theV2JyUserInfo.NewJyGdInfo();
            gdxx.mstrGddm = theJIXCommon.GetItemValueFromID(123);
            gdxx.mstrGdmc = theJIXCommon.GetItemValueFromID(124);
            gdxx.mGddomain = theJIXCommon.GetItemLongValueFromID(125);
            gdxx.mstrZjzh = theJIXCommon.GetItemValueFromID(121);
            gdxx.mstrXwdm = theJIXCommon.GetItemValueFromID(173);
            gdxx.mZzhbz = theJIXCommon.GetItemLongValueFromID(246);
            gdxx.mstrZfsm = theJIXCommon.GetItemValueFromID(1213);
            gdxx.SetDomain(gdxx.mGddomain);

            int nFlag = theJIXCommon.GetItemLongValueFromID(281);
            // 信用登录或非信用股东时加入, 已有的股东不重复加入
            if (theV2JyUserInfo.mHostType == 1 || nFlag != 1) {
                boolean bHav = false;
                for (int j = 0; j < theV2JyUserInfo.GetGdInfoNum(); j++) {
                    tdxV2JyUserInfo.JyGdInfo theGdinfo = theV2JyUserInfo.GetGddmInfoByNo(j);
                    if (theGdinfo == null) {
                        continue;
                    }
                    if (gdxx.mstrGddm.equals(theGdinfo.mstrGddm) && gdxx.mGddomain == theGdinfo.mGddomain) {
                        bHav = true;
                        break;
                    }
                }
                if (!bHav) {
                    theV2JyUserInfo.AddJyGdInfo(gdxx);
                }
            }
        }

        // An empty list still gets one blank shareholder entry, so later code always has at least
        // one.
        if (theV2JyUserInfo.GetGdInfoNum() == 0)
            theV2JyUserInfo.AddJyGdInfo(theV2JyUserInfo.NewJyGdInfo());

        ProcessLoginSucMsg(strSessionName, theV2JyUserInfo);

        //检查是否需要申请sso,条件是绑定开关为1且没有绑定
        int nYht = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
        if (nYht == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            if (((V2JyLoginDialogDqs) mV2JyView).CheckJyzhBd()
                    && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)) {
                ReqApplySso(theV2JyUserInfo);
            }
        }
    }

    /**
     * The direct success paths and the prompt handlers both end here, and it can run more than
     * once per login. For example, ProcessHqzhztbz calls it before its delayed prompt, whose
     * confirm button in ProcessDialogClick may call it again.
     */
    private void LoginSuc() {
        SetViewLogSuc();
    }

    private void SetViewLogSuc() {
        // Shows the server's success note unless POPALERTAFTERLOGIN is non-zero. The literal
        // escape \r\n is replaced before \n; the other order would turn a literal \r\n into a
        // stray \r followed by a real line break.
        if (mstrRetInfo != null && !mstrRetInfo.isEmpty() && mPopaleRtafterLogin == 0) {
            //对登录成功的公告文本中特殊字符串进行转换
            mstrRetInfo = mstrRetInfo.replace("\\r\\n", "\r\n");// 替换换行
            mstrRetInfo = mstrRetInfo.replace("\\n", "\r\n");// 替换换行
            mstrRetInfo = mstrRetInfo.replace("\\t", "    ");// 替换制表
            mV2JyView.tdxMessageBox(mstrRetInfo, 10);
        }
        // Dismisses the form and reports success, then checks sales suitability for whichever user
        // is current at that moment.
        mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
        mV2JyView.SetViewInfo(FLAG_LOGINSUC, null);

        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        //检测销售适当性
        TdxJySdxUtil.getInstance().checkJySdx(theV2JyUserInfo);
    }

    /**
     * Makes the session current. Unless the login is silent, or remembering requires a bound
     * account that is not bound, it then notifies the view with 16385 and nine slots, switches the
     * app's current broker, and broadcasts TdxTradeLoginOKMSG and TdxTradeCurAccLoginOKMSG with
     * the same JSON.
     */
    private void SetMsgToJniLoginSuc(String strSessionName, tdxV2JyUserInfo theV2JyUserInfo) {
        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(strSessionName);
        // Without trade info, a login mode or a selection, only the current session changes.
        if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null && mTdxCurSelQsInfo != null) {
            //无痕登录不通知
            if (mHostType == 99){
                return;
            }
            //是否绑定了交易账号
            if(mCfgRemenberZh == 1 && mV2JyView instanceof V2JyLoginDialogDqs && !((V2JyLoginDialogDqs) mV2JyView).CheckJyzhBd())
            {
                return;
            }

            // Slot 3 carries the host-type mask; for example, credit (1) goes out as 2 and index
            // options (4) as 16.
            tdxParam pparam = new tdxParam();
            pparam.setTdxParam(0, 3, strSessionName);
            pparam.setTdxParam(1, 0, "" + mQsTradeInfo.mCurLoginMode.mType);
            pparam.setTdxParam(2, 3, mstrYhm);
            pparam.setTdxParam(3, 0, "" + ConverHosttypeMask(mHostType));//HosttypeMask 1 2 4 8 16
            pparam.setTdxParam(4, 0, "0");
            pparam.setTdxParam(5, 0, "" + mTdxCurSelQsInfo.mYybid);
            pparam.setTdxParam(6, 0, "" + mTdxCurSelQsInfo.mQsid);
            pparam.setTdxParam(7, 3, theV2JyUserInfo.mstrTdxId); //交易账号
            pparam.setTdxParam(8, 0, "0");

            mV2JyView.OnViewNotify(16385, pparam);
            tdxAppFuncs.getInstance().SetCurQsID(mTdxCurSelQsInfo.mQsid); //交易登录成功时设置此券商为当前券商

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("AccountType", theV2JyUserInfo.mDlzhlb);
                jsonObj.put("BranchID", mTdxCurSelQsInfo.mYybid);
                jsonObj.put("HostType", theV2JyUserInfo.mHostType);
                jsonObj.put("InputZH", theV2JyUserInfo.mstrDlzh);
                jsonObj.put("KHH", theV2JyUserInfo.mstrTdxId);
                jsonObj.put("QSID", mTdxCurSelQsInfo.mQsid);
                jsonObj.put("SessionID", strSessionName);

                JSONArray jsonArry = new JSONArray();
                if (theV2JyUserInfo.mListZjzhInfo != null) {
                    for (int i = 0; i < theV2JyUserInfo.mListZjzhInfo.size(); i++)
                        jsonArry.put(theV2JyUserInfo.mListZjzhInfo.get(i).szZjzh);
                }

                jsonObj.put("ZJZH", jsonArry);

                //获取用户名
                String szMDUserName = tdxStaticFuns.stringToMD5(tdxJyInfo.mTdxJyInfoMan.CreateSessionName(theV2JyUserInfo.mstrDlzh, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, theV2JyUserInfo.mHostType));
                // The key is rebuilt from account, broker, branch and host type, so it finds the
                // name stored at login only when these produce the same session name. Index-option
                // logins never store a name, so Name is absent for them.
                tdxSharedReferences theTdxSharedReferences = new tdxSharedReferences(mContext);
                String szNameMD = theTdxSharedReferences.getStringValue(szMDUserName);
                if (!TextUtils.isEmpty(szNameMD)) {
                    String szName = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szNameMD, BlowfishUtil.BLOWFISH_SALT);
                    jsonObj.put("Name", szName);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //给js 发送推送消息通知
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginOKMSG", jsonObj.toString());
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeCurAccLoginOKMSG", jsonObj.toString());
        }
    }

    //设置帐号类型
    public void SetZhlx(int zhlx, String zhlxName) {
        // The setters below pack values into tdxParam slots and hand them to the view under the
        // LOGINMSG ids; SetZhlx sends the type number as text.
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, zhlxName);
        p.setTdxParam(1, 3, "" + zhlx);
        mV2JyView.onNotify(LOGINMSG_SETZHLX, p, 0);
    }

    //设置用户名
    public void SetYhm(String yhm) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, yhm);
        mV2JyView.onNotify(LOGINMSG_SETYHM, p, 0);
    }

    //设置券商信息
    public void SetQsInfo(String szQsmc, String szYybmc, String szQsjc, String szQsid) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, szQsmc);
        p.setTdxParam(1, 3, szYybmc);
        p.setTdxParam(2, 3, szQsjc);
        p.setTdxParam(3, 3, szQsid);
        mV2JyView.onNotify(LOGINMSG_SETQSINFO, p, 0);
    }

    //设置营业部
    public void SetYyb(String yybmc) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, yybmc);
        mV2JyView.onNotify(LOGINMSG_SETYYB, p, 0);
    }

    //设置验证方式
    public void SetVerify(int nVerifyFlag,String szVerifyName) {
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 3, "" + nVerifyFlag);
        p.setTdxParam(1, 3, szVerifyName);
        mV2JyView.onNotify(LOGINMSG_SETVERIFY, p, 0);
    }

    //清除登录窗口控件
    public void ClearLoginCtrl() {
        // Resets the form to no broker (id "0"), no branch, no account and type -1.
        SetQsInfo("", "", "", "0");
        SetYyb("");
        SetYhm("");
        SetZhlx(-1, "");
    }

    // 交易类型说明
    public static String GetJyLxSmByJylx(int hostType) {
        // Label for host types 0 to 3; any other value, including 4 and 99, gives an empty string.
        String str = "";
        switch (hostType) {
            case 0:
                str = "普通";
                break;
            case 1:
                str = "信用";
                break;
            case 2:
                str = "期货";
                break;
            case 3:
                str = "港股";
                break;
            default:
                break;
        }

        return str;
    }

    /**
     * Account-type label for 8, 9 and 50; any other id gives an empty string.
     */
    public static String GetZhlxName(int nId){
        if (nId == 8) {
            return "资金账号";
        } else if (nId == 9) {
            return "客户号";
        } else if (nId == 50) {
            return "手机号";
        }

        return "";
    }

    /**
     * True for any non-null, non-empty account; a string of spaces also counts as usable.
     */
    public boolean IsDlzhUseful(String dlzh) {
        if (dlzh == null || dlzh.length() == 0 || dlzh.isEmpty())
            return false;
        else
            return true;
    }

    /**
     * Handles a dialog button. Parameter 0 is the dialog id and parameter 1 the button index, both
     * parsed as integers.
     */
    public void ProcessDialogClick(tdxParam p) {
        if(p == null)
            return;

        int nDlgId = Integer.valueOf(p.getParamByNo(0));
        int nIndex = Integer.valueOf(p.getParamByNo(1));
        if (nIndex == 1) {
            switch (nDlgId)
            {
                // Agreeing to the risk notice starts the login directly; the form checks already
                // passed in onBtnOkClick are not repeated.
                case DIALOG_FXTS: {
                    loginJy();
                    mbFxtsDlgShown = false;
                    break;
                }
                case DIALOG_FXCP:
                    GoFxpc();
                    break;
                // Acknowledging the risk notice without taking an assessment continues to the
                // agreement-signing check, or finishes when that check is off.
                case DIALOG_FXTSNOCP:
                {
                    int nDlxsXgxyqstsFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0);
                    if (nDlxsXgxyqstsFlag == 1) {
                        ReqZhztbz140("11", FLAG_XGXYQSTS);
                    } else {
                        LoginSuc();
                    }
                    break;
                }
                case DLG_MAXLOGINTRADEACC:{
                    if(mV2JyView != null && mV2JyView instanceof V2JyLoginDialogDqs){
                        V2JyLoginDialogDqs theV2JyLoginDialogDqs = (V2JyLoginDialogDqs)mV2JyView;
                        theV2JyLoginDialogDqs.CloseDialog();
                    }
                }
                break;
                // With JYLOGINEDTSFLAG equal to 1, confirming the already-logged-in prompt makes
                // that existing session current and closes the dialog; otherwise confirming does
                // nothing more.
                case DLG_YDLTS:{
                    int nValue = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINEDTSFLAG", 0);
                    if(nValue == 1){
                        String szSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);
                        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(szSessionName);
                        if(mV2JyView != null && mV2JyView instanceof V2JyLoginDialogDqs){
                            V2JyLoginDialogDqs theV2JyLoginDialogDqs = (V2JyLoginDialogDqs)mV2JyView;
                            theV2JyLoginDialogDqs.CloseDialog();
                        }
                    }
                }
                break;
            }
        }
        else if(nIndex == 2){
            switch (nDlgId)
            {
                case DIALOG_FXTS:
                {
                    mbFxtsDlgShown = false;
                    break;
                }
            }
        }
    }

    //处理登陆成功数据
    public void ProcessLoginSucMsg(String strSessionName, tdxV2JyUserInfo theV2JyUserInfo) {
        //发送登录成功数据
        SetMsgToJniLoginSuc(strSessionName, theV2JyUserInfo);

        tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // Announces the login, then picks one follow-up. Ordinary accounts get the risk-status
        // query 140 when TRADEFXCPFLAG is 1 or 2, and credit accounts too when it is 2. Otherwise
        // the statement query 122 runs when DLXSDZD is 1, the agreement query 140 with "11" runs
        // when DLXSXGXYQSTS is 1, and LoginSuc runs when neither is set.
        int nFxcpFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "TRADEFXCPFLAG", 0);
        // 显示风险测评信息
        if (nFxcpFlag == 1 || nFxcpFlag == 2) {
            if (mHostType == 0) //普通账号
            {
                ReqZhztbz140();//获取当前的信息
            } else if (nFxcpFlag == 2 && mHostType == 1) { //融资融券账号
                ReqZhztbz140();//获取当前的信息
            } else    // 其他交易方式
            {
                int nDlxsdzdFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0);
                if (nDlxsdzdFlag == 1) {
                    ReqDZD122();
                } else {
                    int nDlxsXgxyqstsFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0);
                    if (nDlxsXgxyqstsFlag == 1) {
                        ReqZhztbz140("11", FLAG_XGXYQSTS);
                    } else {
                        LoginSuc();
                    }
                }
            }
        } else {
            int nDlxsDzdFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0);
            if (nDlxsDzdFlag == 1) {
                ReqDZD122();
            } else {
                int nDlxsXgxyqstsFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0);
                if (nDlxsXgxyqstsFlag == 1) {
                    ReqZhztbz140("11", FLAG_XGXYQSTS);
                } else {
                    LoginSuc();
                }
            }
        }
    }

    //处理请求风险测评后的返回值
    public void ProcessHqzhztbz(JIXCommon theJIXComm) {
        // Finishes the login first, then 1.5 s later shows a reminder chosen by status 1223: 0 not
        // assessed, 3 expired, 2 about to expire. Each uses its config text or a built-in default,
        // and other values show nothing. FXTSSKIP 0 offers an assessment (DIALOG_FXCP); otherwise
        // a plain notice is shown (DIALOG_FXTSNOCP).
        LoginSuc();

        theJIXComm.MoveToFirst();
        mLoadingDialogHandler.postDelayed(new Runnable(){
            public void run() {
                // 风险测评状态
                int nNeedOpenAuthority = theJIXComm.GetItemLongValueFromID(1223);
                String szContent = "";

                if (nNeedOpenAuthority == 0)          // 未测评
                {
                    szContent = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WPCFXTS", "");
                    if (szContent.isEmpty()) {
                        szContent = "尊敬的投资者，您尚未进行风险承受能力等级测评，为了更好的保护您的投资权益，请您尽快完成投资者适当性评估调查，谢谢！";
                    }
                } else if (nNeedOpenAuthority == 3)   // 风险等级已经过期
                {
                    szContent = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GQFXTS", "");
                    if (szContent.isEmpty()) {
                        szContent = "尊敬的投资者，您的风险等级已经过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
                    }
                } else if (nNeedOpenAuthority == 2)   // 风险等级即将过期
                {
                    szContent = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JGQFXTS", "");
                    if (szContent.isEmpty()) {
                        szContent = "尊敬的投资者，您的风险等级即将过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
                    }
                } else {
                    return;
                }

                int nExceForce = tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0);
                if(nExceForce == 0)
                    mV2JyView.tdxMessageBox(DIALOG_FXCP, "提示", szContent, "开始测评", "稍后测评");
                else
                    mV2JyView.tdxMessageBox(DIALOG_FXTSNOCP, "提示", szContent, "确定", null);
            }
        }, 1500);
    }

    public void ProcessXgxyqstscx(JIXCommon theJIXComm) {
        // Status 1223 other than 1 shows the agreement text from 1227 with sign-now and sign-later
        // buttons. Both buttons finish the login, and sign-now also opens the page at field 251.
        int nNeedOpenAuthority = theJIXComm.GetItemLongValueFromID(1223);
        String szUrl  =  theJIXComm.GetItemValueFromID(251);
        if (nNeedOpenAuthority != 1) {
            String szContent = theJIXComm.GetItemValueFromID(1227);
            mV2JyView.tdxMessageBox(DIALOG_XGXYTS, "提示", szContent, "现在签署", "稍后签署", new UIDialogBase.tdxDialogClickListener() {
                @Override
                public void OnClickBtn(int position) {
                    if(position == 1){//现在签署
                        LoginSuc();
                        GoXgxyqs(szUrl);
                    }else if(position == 2){//稍后签署
                        LoginSuc();
                    }
                }
            });
        } else {
            LoginSuc();
        }
    }

    public void ProcessDZD(JIXCommon theJIXComm) {
        theJIXComm.MoveToFirst();
        String szContent = "";
        for (int i = 1; i < 600; i++) {
            theJIXComm.MoveToLine(i);
            String szTemp = theJIXComm.GetItemValueFromID(149);
            if (szTemp != null && szTemp.length() > 0) {
                szContent += (szTemp + "\r\n");
            }
        }

        LoginSuc();
        mV2JyView.tdxMessageBox(0, "账单", szContent, "确定", null);
    }

    // 打开风险测评页面
    public void GoFxpc() {
        // Opens the risk-assessment page from FXCPZDYURL, or the built-in page, 500 ms later on
        // the app handler.
        String szWebPage = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mV2JyView.GetCurJyQsID(), "FXCPZDYURL", "");
        if (szWebPage == null || szWebPage.length() <= 0) {
            szWebPage = "jyhtml/works/kfsjj/jjfxcslcp.html";
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromweb", true);
        bundle.putString("name", "风险评测");
        bundle.putString("webpage", szWebPage);
        bundle.putString("param1", "0");

        final String szWebUrl = szWebPage;
        final Bundle aData = bundle;
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            public void run() {
                JyFuncManage theJyFuncManage = new JyFuncManage(mContext);
                theJyFuncManage.ProcessJyAction("0", szWebUrl, aData);
            }
        }, 500);
    }

    public void GoXgxyqs(String szWebPage) {
        V2JyXgxyqsView theV2JyXgxyqsView = new V2JyXgxyqsView(mContext);
        Bundle theBundle = new Bundle();
        theBundle.putString("webpage", szWebPage);
        theV2JyXgxyqsView.setBundleData(theBundle);
        theV2JyXgxyqsView.showDialog();
    }

    /*
    登出
     */
    public void TcJy() {
        // Quits the current user's session, if any, and switches the bottom bar to SY.
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(theV2JyUserInfo != null)
            tdxJyInfo.mTdxJyInfoMan.QuitSession(theV2JyUserInfo.mstrSessionName);
        UIBottomBar theUIBottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if (theUIBottomBar != null) {
            theUIBottomBar.OnClickBtn("SY");
        }
    }

    /**
     * 设置Flag 非0表示有通讯密码, 否则表示没有通讯密码
     */
    @Override
    public void SetUseTxmmFlag(int nFlag) {
        if (nFlag == 0) {
            mbUseTxmm = false;
        } else {
            mbUseTxmm = true;
        }
    }

    // 获取帐号管理中当前券商该交易类型的帐号信息
    private ArrayList<tdxUserRecored.UserInfo> GetYhtGlzhList(int hosttype) {
        // Managed accounts of the current broker with this host type, converted to saved-account
        // records; null when there is no list or no match.
        ArrayList<JyGlUserInfo> theGlUsers = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (theGlUsers == null)
            return null;

        ArrayList<tdxUserRecored.UserInfo> tempUserList = new ArrayList<tdxUserRecored.UserInfo>(0);
        int findSize = theGlUsers.size();
        for (int i = 0; i < findSize; i++) {
            if(hosttype == theGlUsers.get(i).mJylx && theGlUsers.get(i).mQsid == tdxAppFuncs.getInstance().GetCurQsID()) {
                JyGlUserInfo curUser = theGlUsers.get(i);
                tdxUserRecored.UserInfo currentAccountViewInfo = new tdxUserRecored.UserInfo();
                currentAccountViewInfo.nDlfs = curUser.mJylx;
                currentAccountViewInfo.nQsid = curUser.mQsid;
                currentAccountViewInfo.nDlyybid = curUser.mYybid;
                currentAccountViewInfo.szDlzh = curUser.mszDlzh;
                currentAccountViewInfo.szKhh = curUser.mszKhh;
                currentAccountViewInfo.nDllx = curUser.mZhlb;

                tempUserList.add(currentAccountViewInfo);
            }
        }

        if (tempUserList.size() == 0)
            return null;

        return tempUserList;
    }

    // 合并微交易获取的信息
    private ArrayList<tdxUserRecored.UserInfo> mergeUserInfoList(int hosttype,ArrayList<tdxUserRecored.UserInfo> tempUserList) {
        // Appends managed accounts that are missing from the saved list, matched by broker and
        // account text; a null saved list is replaced by a new one. For example, saved [A] and
        // managed [A, B] give [A, B].
        boolean isFind;
        ArrayList<tdxUserRecored.UserInfo> theGlUsers = GetYhtGlzhList(hosttype);
        if (theGlUsers == null)
            return tempUserList;

        for (int i = 0; i < theGlUsers.size(); i++) {
            tdxUserRecored.UserInfo curUser = theGlUsers.get(i);
            isFind = false;
            if (tempUserList != null) {
                for (int j = 0; j < tempUserList.size(); j++) {
                    tdxUserRecored.UserInfo tempUser =  tempUserList.get(j);
                    if (curUser.nQsid == tempUser.nQsid && curUser.szDlzh.equals(tempUser.szDlzh)) {
                        isFind = true;
                        break;
                    }
                }
            } else {
                tempUserList = new ArrayList<tdxUserRecored.UserInfo>();
            }

            if (!isFind)
                tempUserList.add(curUser);
        }

        return tempUserList;
    }

    /**
     * Maps host types 0 to 4 to the bit masks 1, 2, 4, 8 and 16; anything else, such as 99, is
     * returned unchanged.
     */
    public static int ConverHosttypeMask(int hostType){
        if(hostType == 0)
            return 1;
        else if(hostType == 1)
            return 2;
        else if(hostType == 2)
            return 4;
        else if(hostType == 3)
            return 8;
        else if(hostType == 4)
            return 16;
        return hostType;
    }

    /**
     * 设置输入框焦点
     */
    private void SetEditViewQuestFocus(final View view) {
        // Focuses the field and, for a tdxEditText, also shows its keyboard; a null view is
        // ignored.
        if(view != null){
            view.requestFocus();
            if(view instanceof tdxEditText) {
                ((tdxEditText)view).ShowKeyBoard(true);
            }
        }
    }

    /**
     * 解除交易帐户
     */
    private void UntieJyZh(tdxUserRecored.UserInfo theUserInfo){
        // Asks the root view to unbind the account, tagged SM_UIJYZHGLVIEW_OFF_CONNECT so
        // OnRecTqlData refreshes linked accounts on success and stays silent on failure. Any
        // exception is only logged.
        try{
            ZhConnectSID szSID = new ZhConnectSID();
            szSID.mJYLX = theUserInfo.nDlfs;
            szSID.mQSID = theUserInfo.nQsid;
            szSID.mZHLB = theUserInfo.nDllx;
            szSID.mszDLZH = theUserInfo.szDlzh;
            szSID.mLoginYyb = theUserInfo.nDlyybid;
            tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(AccountManageUtil.getAtypeByZhlb(theUserInfo.nDlfs), theUserInfo.szKhh, theUserInfo.nQsid+"",
                    theUserInfo.nDlyybid+"", szSID.GetZhConnectSID(), "", "", "0", "SM_UIJYZHGLVIEW_OFF_CONNECT",
                    tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求验证密码
     */
    private void ReqVerifyPassword(tdxV2JyUserInfo theV2JyUserInfo) {
        // Sends 5010 ACL.checkuser with the passphrase typed in the verification control, which is
        // cast to EditText. Nothing is sent when the user info or the control is missing.
        if(theV2JyUserInfo==null)
            return;

        Object pView = mV2JyView.GetCtrlStrByView(VID_YZFS);
        if(pView == null)
            return;

        tdxV2ReqParam theV2ReqParam = new tdxV2ReqParam();
        theV2ReqParam.SetParam(120, theV2JyUserInfo.mstrTdxId);// 交易账号
        theV2ReqParam.SetParam(134, theV2JyUserInfo.GetJymm(mContext));// 交易密码
        theV2ReqParam.SetParam(1202, "ACL.checkuser");// method
        theV2ReqParam.SetParam(1228, "2");// 系统源

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InputZH", theV2JyUserInfo.mstrTdxId);
            if(mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null)
                jsonObject.put("InputZHLB", mQsTradeInfo.mCurLoginMode.mType+"");//输入账号类别
            jsonObject.put("YWLX", 0);            //普通
            jsonObject.put("AuthType", 2);//验证方式
            jsonObject.put("AuthInfo", ((EditText)pView).getText().toString());          //验证信息
            jsonObject.put("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfo(theV2JyUserInfo.mstrTdxId, mstrYhmm));           //机器绑定信息
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray arry = new JSONArray();
        arry.put(jsonObject);

        theV2ReqParam.SetParam(1227, arry.toString());
        tdxJyTCFullReq.SendReq(this, theV2JyUserInfo.mstrSessionName, 5010, FLAG_VERIFY_PAWW, theV2ReqParam);

    }

    /**
     * 处理返回口令请求
     */
    private void ProcessVerifyPassword(String strSessionName, JIXCommon theJIXCommon) {
        tdxV2JyUserInfo theV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (theV2JyUserInfo == null)
            return;

        theJIXCommon.MoveToFirst();
        // 字符串转成json
        String szRetString = theJIXCommon.GetItemValueFromID(1227);
        // The payload is a JSON array whose first element is a string holding another array,
        // [result, message]. Doubled backslashes are collapsed twice, so four become one, before
        // parsing. Result 0 passes; any other result, or unparseable data, shows the message and
        // drops the session.
        try {
            // 先把双反斜杠替换成单反斜杠再解析
            szRetString = szRetString.replace("\\\\","\\").replace("\\\\","\\");
            JSONArray arry = new JSONArray(szRetString);
            String szJson = arry.optString(0,"");
            arry = new JSONArray(szJson);
            int rst = arry.optInt(0,-1);
            String msg = arry.optString(1,"");
            if (rst != 0) {
                mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT(msg));
                mV2JyView.SetViewInfo(FLAG_ERR, msg, null);
                mtdxSessionMgrProtocol.QuiteSession(strSessionName);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(strSessionName);
                return ;
            }

            // A passphrase equal to the configured default only triggers a warning; the login
            // still continues.
            String szVerifykey = ((EditText) mV2JyView.GetCtrlStrByView(VID_YZFS)).getText().toString();
            if(!TextUtils.isEmpty(szVerifykey) && szVerifykey.equals(mDefaulTverifykey)){
                mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT("您使用的是默认的认证口令登陆,为了您交易的安全请修改认证口令重新登陆"));
            }

            int nDzhyktFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT", 0);
            if (nDzhyktFlag > 0) {
                ReqDzhyCx(strSessionName, 9);
            } else {
                ReqGdxx(theV2JyUserInfo);
            }
        }catch(JSONException e){
            mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT("口令校验解析错误."));
            mV2JyView.SetViewInfo(FLAG_ERR, "口令校验解析错误.", null);
            mtdxSessionMgrProtocol.QuiteSession(strSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(strSessionName);
            e.printStackTrace();
        }
    }

    public UIJyXzVerify.VerifyInfo  GetVerifyMode(){
        return mVerifyMode;
    }

    /**
     * Quits and forgets the current attempt's session; does nothing before any attempt has been
     * made.
     */
    public void RemoveSession(){
        if(TextUtils.isEmpty(mstrCurSessionName))
            return;

        mtdxSessionMgrProtocol.QuiteSession(mstrCurSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrCurSessionName);
    }

    /**
     * 2FA is always on in XG mode. Otherwise the root view answers a tdxIsEnable2FA query for the
     * broker, and any positive number enables it.
     */
    protected boolean IsEnable2FA(int qsid){
        boolean bRet = false;
        if(tdxAppFuncs.getInstance().IsXGMode())
            return true;
        else{
            int n2FAType = 0;
            tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("tdxIsEnable2FA");
            theCallBackMsg.SetParam(qsid);
            String strJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(theCallBackMsg.GetMsgString());
            n2FAType = tdxTransfersDataTypeUtil.GetParseInt(strJson, 0);
            if(n2FAType > 0)
                bRet = true;

        }
        return bRet;
    }

    //发送登录失败信息
    protected void SendLoginFailMsg(int nErrNo, String strError)
    {
        // Broadcasts TdxTradeLoginFailMSG with the code, message, host type and typed account. The
        // broker is the selected one, or the app's current broker when there is no selection.
        JSONObject obj = new JSONObject();
        try {
            obj.put("ErrCode", nErrNo);
            obj.put("ErrMsg",strError);
            obj.put("HostType",mHostType);
            obj.put("InputZH",mstrYhm);
            if (mTdxCurSelQsInfo != null) {
                obj.put("QSID", mTdxCurSelQsInfo.mQsid);
            } else {
                obj.put("QSID", tdxAppFuncs.getInstance().GetCurQsID());
            }

            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginFailMSG", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds <user data>/<GUID>/<device type>/<id>/<id>. The GUID comes from the root view, the
     * device type is resolved as in loginJy, and the id comes from getGuomiContainerName. It
     * reloads mQsTradeInfo as a side effect, and returns an empty string with a toast when the
     * selection or trade info is missing.
     */
    private  String getGuomiCertPath(){
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return "";
        }

        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid){
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return "";
        }

        //获取证书信息
        String szUserId = tdxStaticFuns.getGuomiContainerName(mstrYhm, mQsTradeInfo.mCurLoginMode.mType, mTdxCurSelQsInfo.mQsid,
                mTdxCurSelQsInfo.mYybid, mTdxCurSelQsInfo.mHostType);
        tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("tdxGetGUIDStr");
        String szGUID = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(theCallBackMsg.GetMsgString());
        String szType = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev","cms");
        szType = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "CertDev", szType);
        String szContainerName = szUserId;
        String szFileName = szUserId;
        String szPath = tdxAppFuncs.getInstance().GetUserDataPath() + szGUID + File.separator + szType + File.separator + szContainerName + File.separator + szFileName;
        return szPath;
    }
}
