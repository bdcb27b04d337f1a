/*
 * Drives the trade login dialog, from filling its fields to the last step after a login succeeds.
 * It fills the dialog from saved user records, from an incoming Bundle or from the broker and
 * branch pickers, and keeps the current choice in mTdxCurSelQsInfo and mHostType. onBtnOkClick
 * checks the typed values and, when 商密 is on for host types 0 and 1, passes a chain of
 * asynchronous certificate checks before loginJy sends the request. The reply comes back through
 * onTdxJyLoginResult, matched by session name, and is parsed into a tdxV2JyUserInfo. Follow-up
 * requests are sent with string tokens, and OnRecTqlData dispatches their replies through
 * shareholder, contract, risk-prompt and settlement steps until LoginSuc tells the view that login
 * is complete. The fields hold the state shared by these callbacks, so a selection must be set
 * before any login call reads it.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.jyView.UIJyXzVerify;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxCTPSendList;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import android.os.Bundle;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.javaControl.tdxToastUtil;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import org.json.JSONObject;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyView.AccountManageUtil;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import java.util.ArrayList;
import java.util.Iterator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import com.syvitix.jyView.UIJyXzDlzhView;
import com.syvitix.jyView.UIJyXzQsPopWindow;
import com.syvitix.jyView.UIJyXzZhlxView;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import android.widget.EditText;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.tdxUtil.ZhConnectSID;
import com.syvitix.toolbar.UIBottomBar;
import android.util.Base64;
import com.syvitix.AndroidCore.tdxModuleInterface;
import java.io.File;
import java.util.HashMap;

//交易登录界面控制器
public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {

    /**
     * Message ids sent to the view. SetYhm, SetZhlx, SetQsInfo, SetYyb and SetVerify pass the
     * literals 12289 to 12293, which equal MSG_BASE plus 1 to 5. SendNotify uses 12294 and 12295,
     * which equal LOGINMSG_OEMLOGINSUC and LOGINMSG_LOGINFAILED.
     */
    public static final int MSG_BASE = 12288;
    public static final int LOGINMSG_SETYHM = MSG_BASE + 1; //设置用户名
    public static final int LOGINMSG_SETZHLX = MSG_BASE + 2; //设置账户类型
    public static final int LOGINMSG_SETQSINFO = MSG_BASE + 3; //设置券商信息
    public static final int LOGINMSG_SETYYB = MSG_BASE + 4; //设置营业部
    public static final int LOGINMSG_SETVERIFY = MSG_BASE + 5; //校验信息
    public static final int LOGINMSG_OEMLOGINSUC = MSG_BASE + 6;  //OEM登录成功
    /**
     * onTdxJyLoginResult sends 12295 with the MD5 of the initial account info. When the view
     * returns the same value, the fingerprint re-enable hint is appended to the error text.
     */
    public static final int LOGINMSG_LOGINFAILED = MSG_BASE + 7;


    /**
     * Control ids in the view. The code reads them as literals: 8194 is the account field, 8195
     * the password, 8201 the PIN, 8199 the communication password and 8197 (VID_YZFS) the field
     * whose text is the verification input. onViewClick dispatches on 8198, 8193, 8196, 8194 and
     * 8200.
     */
    public static final int VID_BASE = 8192;
    public static final int VID_YYB = VID_BASE + 1;// 选择营业部
    public static final int VID_EDYHM = VID_BASE + 2;//编辑用户名
    public static final int VID_EDYHMM = VID_BASE + 3; //交易密码
    public static final int VID_ZHLX = VID_BASE + 4;   //账户类型
    public static final int VID_YZFS = VID_BASE + 5;   //验证方式
    public static final int VID_QSID = VID_BASE + 6;   //券商图标
    public static final int VID_TXMM = VID_BASE + 7;   //通讯密码
    public static final int VID_VERIFY = VID_BASE + 8;   //校验内容
    public static final int VID_EDPIN = VID_BASE + 9;  //PIN码
    public static final int VID_TXFS = VID_BASE + 10; //通讯方式

    /**
     * View-state keys handed to SetViewInfo. Most methods below pass the same text as string
     * literals ("log_ing", "log_err", "dismissdlg" and so on), so a changed value here must also
     * be changed at every literal.
     */
    public static final String FLAG_LOGIN = "log_ing";
    public static final String FLAG_LOGINSUC = "log_suc";
    public static final String FLAG_ERR = "log_err";
    public static final String FLAG_ERRPIN = "log_errPin";
    public static final String FLAG_ERREx = "log_errEx";
    public static final String FLAG_DISMISSDLG = "dismissdlg";
    /**
     * Request tokens from here to FLAG_SJWTCX are passed to tdxJyTCFullReq.SendReq. OnRecTqlData
     * routes each reply by comparing strReqToken with the same text, so a token and its branch
     * there must stay identical.
     */
    public static final String FLAG_GGTGDCX = "ggtgdcx_1122";
    public static final String FLAG_GDCX = "gdcx_1122";
    public static final String FLAG_XGSGZQQUERY = "xgsg_zq_query";
    public static final String FLAG_XGXYQSTS = "xgxyqsts_140";
    public static final String FLAG_DZHYCX = "dzhycx_1154"; //电子合约查询
    public static final String FLAG_XYJYLLXXCX = "XyjyLlxx_3254"; //信用交易联络信息查询
    public static final String FLAG_SJWTCX = "sjwtcx_170";
    public static final String FLAG_FALSE = "FALSE";
    public static final String FLAG_TRUE = "TRUE";

    /**
     * Message-box ids. 4100 (DLG_YDLTS) is the already-logged-in box and 4101
     * (DLG_MAXLOGINTRADEACC) the account-limit box. ProcessDialogClick acts on button 1 of both.
     */
    public static final int DLG_BASE = 4096;
    public static final int DLG_XZQS = DLG_BASE + 1; //选择券商
    public static final int DLG_XZZHLX = DLG_BASE + 2; // 选择账户类型
    public static final int DLG_XZYHM = DLG_BASE + 3;  //选择用户名
    public static final int DLG_YDLTS = DLG_BASE + 4;
    public static final int DLG_MAXLOGINTRADEACC = DLG_BASE + 5; //登陆账户已达最大数量

    /**
     * Page types for showChooseDlxx. The page sends back a "type" field that the callback compares
     * with the same strings.
     */
    public static final String CHOOSEYHM_TYPE = "ChooseYhm";
    public static final String CHOOSETXFS_TYPE = "ChooseTxfs";
    public static final String CHOOSEZHLB_TYPE = "ChooseZhlb";
    /**
     * SharedPreferences file and key that hold the chosen verification flag. ChooseVerify writes
     * it as a decimal string and the constructor parses it back.
     */
    public static final String JYLOGIN_VERIFY = "JYLOGIN_VERIFY";
    public static final String JYLOGIN_VERIFY_MODE = "JYLOGIN_VERIFY_MODE";

    /**
     * Taken from the engine in the constructor. QrySettlementInfo and the three other host-type-2
     * requests send through it with this controller as callback, so their replies arrive in
     * OnRecTqlData.
     */
    protected tdxCTPSendList mCtpSendList;

    /**
     * Dialog ids for the prompts after login. 16385 (DIALOG_FXTS) is shown by onBtnOkClick before
     * sending, 16386 and 16387 by ProcessHqzhztbz, and 16388 by ProcessXgxyqstscx.
     * ProcessDialogClick continues the login from the user's answer.
     */
    public static final int YW_BASE = 16384;
    public static final int DIALOG_FXTS = YW_BASE + 1; //风险提示
    public static final int DIALOG_FXCP = YW_BASE + 2; //风险测评
    public static final int DIALOG_FXTSNOCP = YW_BASE + 3; //风险提示无测评
    public static final int DIALOG_XGXYTS = YW_BASE + 4; //相关协议提示

    /**
     * Token for the reply to ReqLoginCheckIdCard322. OnRecTqlData shows the returned tip unless it
     * is empty or "0".
     */
    private static final String FLAG_CHECK_ID_CARD = "CHECK_ID_CARD";


    /**
     * State key sent to the view after an account is picked on the web chooser, only when
     * xcVersion is 1.
     */
    public static final String FLAG_CHOOSEYHM_FP = "chooseyhm_FP";
    /**
     * Token for ReqVerifyPassword. On a transport failure OnRecTqlData quits the session;
     * otherwise the reply goes to ProcessVerifyPassword.
     */
    private static final String FLAG_VERIFY_PAWW = "FLAG_VERIFY_PAWW";


    /**
     * Prefix that marks the session of a second login sent after the "禁止使用此种委托方式" rejection. A
     * successful reply for such a session goes to ReqSjwtktcx instead of ContinueLogining.
     */
    public static final String KEY_WTKT = "__@TdxWtkt@:";

    /**
     * onTdxJyLoginResult treats a reply as a forced upgrade only when both this code and
     * TCERR_NOCHOICESTR match exactly. It then quits the session and calls tdxTCUpdateInfo(1).
     */
    public static final int TCERR_NOCHOICEFLAG = -1001;

    public static final String TCERR_NOCHOICESTR = "交易账号异常 强制升级";



    /**
     * Token for ReqApplySso. A transport failure on it is ignored silently; success goes to
     * ProcessApplySSO.
     */
    private static final String FLAG_APPLYSSO = "apply_sso_5010";
    /**
     * Broker, branch and host type of the current choice. SetLoginInfo, ChooseQs and ChooseYyb set
     * it, and loginJy may replace mYybid from the account-to-branch map. When it is null or has
     * qsid 0, loginJy, checkSessionIsLoginState and the 商密 helpers toast "登录信息获取失败." and stop.
     */
    private tdxV2SelQsInfo mTdxCurSelQsInfo = null; // 当前选择——证券信息
    private tdxUserRecored mTdxUserRecored = null; // 本地登录用户记录对象
    /**
     * Rebuilt by GetCurV2QsTradeInfoByQsID on each run of loginJy, checkSessionIsLoginState,
     * getGuomiJsonParam, getGuomiCertPath and OpenGuomiCertUrl. The reply handlers read
     * mCurLoginMode.mType from it as the account type.
     */
    private tdxV2QsTradeInfo mQsTradeInfo = null; // 当前券商信息
    /**
     * Read from control 8194 on each tap. It may be rewritten to its full form by GetFullZjzh
     * before it goes into the session name, the login payload and the follow-up queries.
     */
    private String mstrYhm = ""; // 登录交易账号
    /**
     * Kept after sending because SetJymm, ReqGdxx, ReqGgtGdxx, ReqXyjyLlxx and the second login
     * all send or store it again.
     */
    private String mstrYhmm = ""; // 登录交易密码

    /**
     * Cleared on each tap and filled from control 8199 only while mbUseTxmm is true, so no stale
     * value reaches the tdx_txmm field.
     */
    private String mstrTxmm = "";
    /**
     * Either typed into control 8201 or, in default-PIN mode, replaced by getDeafultPin inside the
     * certificate callback.
     */
    private String mstrPin = ""; // 国密pin码

    /**
     * Together with mCfgRemenberZh this decides whether cloud accounts are merged into the account
     * list and whether ReqApplySso runs. Either mCfgBindPhone == 0 or mCfgRemenberZh == 1 enables
     * both.
     */
    private int mCfgBindPhone = 0;  //判断是否绑定手机号 配置

    private int mCfgRemenberZh = 0;  //记住账号选择配置
    /**
     * Host type of the login. GetJyLxSmByJylx names 0 to 3 (普通, 信用, 期货, 港股). Types 4 and 2 use
     * LoginGGQQ and LoginCTPQH; type 99 skips the password check and uses site 9990.
     */
    private int mHostType = 0; // 交易登录服务类型
    /**
     * From the Bundle key "loginaction". Any nonzero value makes GetFirstUserRecored return null,
     * so no saved account is preselected.
     */
    private int mLoginAction = 0; //登录动作

    /**
     * From the Bundle key "useSilenceLogin". When true, onBtnOkClick reapplies mInitUserInfo
     * before logging in.
     */
    private boolean mUseSilenceLogin = false;

    /**
     * Login mode picked in ChooseZhlx, showChooseDlxx or SetLoginInfo. GetCurV2QsTradeInfoByQsID
     * applies it on top of the configured modes, so it decides the account type that is sent.
     */
    private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null; //要登录的方式

    /**
     * Built in OnSetBundle and applied in onViewCreated. Host type 99 and silent login reapply it
     * on each tap, and ReqGdxx sends its nDllx for host type 99.
     */
    private tdxUserRecored.UserInfo mInitUserInfo = null; //初次设置进来的用户信息

    /**
     * Field 149 of a successful login reply. LoginSuc shows it, checks it or forwards it according
     * to mPopaleRtafterLogin.
     */
    private String mstrRetInfo = "";  //服务器返回提示信息

    /**
     * Session parked while the user reads a web page opened by ProcessSjwtktcx or ProcessDzhyCx.
     * onNotify ids 1342177405 and 1342177406 either discard it or resume it with ReqGdxx, then
     * empty it.
     */
    private String mstrSjwtktSession = "";



    /**
     * Set before risk box 16385 is shown and cleared by either answer in ProcessDialogClick, so
     * repeated taps do not stack boxes. While DLXSFXTS is 1, onBtnOkClick returns at the box, and
     * the request is sent only by the agree button, which calls loginJy.
     */
    private boolean mbFxtsDlgShown = false; //风险提示已经显示
	//会话名称
	private String mstrCurSessionName = "";

    /**
     * Set by SetUseTxmmFlag, where any nonzero value means true.
     */
    private boolean mbUseTxmm = false;  //是否用通讯密码

    /**
     * When 1 and the host type is 1, ProcessGdcx adds a "不使用折扣券" entry and requests the coupon
     * list with ReqXyjyLlxx.
     */
    private int mIsXyZkq = 0;             //是不是开启了两融账户

    /**
     * Set by Enter2FaAuthView and cleared by Quit2FaAuthView. While it is set in XG mode, the
     * failure paths of onTdxJyLoginResult keep the session instead of quitting it, and
     * communication-error text is not shown.
     */
    private boolean mbIn2FACheckStat = false;  //是不是处于二次登录校验状态中

    /**
     * Set when Set2FAAuthMode is accepted. The next successful login reply only toasts the
     * remaining request count from field 251 and closes the dialog, then the flag is cleared by
     * Set2FAAuthInfo.
     */
    private boolean mbInReqYzmStat = false;  //是不是处于请求验证码状态

    /**
     * Selects how LoginSuc treats mstrRetInfo. 1 hides it, 2 shows it only when the MAC/IMEI check
     * fails, 3 passes it to the web module, and any other value shows it in a message box.
     */
    private int mPopaleRtafterLogin = 0; // 是不是登录成功后弹出提示

    /**
     * When 1, deleting a saved account in ChooseYhm also unbinds it on the server through
     * UntieJyZh.
     */
    private int mDelGldlzh = 0;  // 锁定账号过滤删除配置

    /**
     * Created only when szQsCfgVerifyMode >= 1. It supplies the default verification entries.
     */
    private UIJyXzVerify mUIJyXzVerify = null;

    /**
     * Verification mode. It starts from the configured default, is overridden by the saved
     * preference, and is replaced by ChooseVerify. A mode with mVerifyFlag == 1 makes
     * ContinueLogining check the verification password before the shareholder query.
     */
    private UIJyXzVerify.VerifyInfo mVerifyMode = null;

    /**
     * 0 turns verification off. 2 selects GetDefVerifyInfo(0), and any other positive value is
     * passed to GetDefVerifyInfo as is.
     */
    private int szQsCfgVerifyMode = 0;  //券商验证方式配置

    /**
     * If the typed verification text equals this configured key, ProcessVerifyPassword warns after
     * a successful check but still lets the login go on.
     */
    private String  mDefaulTverifykey = ""; //缺省的验证值

    /**
     * Opened in the constructor only when szQsCfgVerifyMode >= 1. ChooseVerify writes the chosen
     * flag to it.
     */
    private SharedPreferences mVerifySharedPrefs = null;

    /**
     * Starts true. ChooseYyb sets it to false when the broker's XZYYBCLEANYHM is positive, and
     * nothing in this class sets it back, so later branch changes keep the typed account.
     */
    private boolean mbXzYybCleanYhmFlag = true;  //切换营业部清空用户名标志 缺省支持

    /**
     * Starts true. chgToNormalLogin, the second 商密 error in processGuomiErrFlag and
     * _setGuomiLoginFlag change it. It selects the site id, the 商密 payload fields and the
     * certificate checks in onBtnOkClick.
     */
    private boolean mUseGMSslFlag = true;  //是否使用国密ssl

    /**
     * When 1, ChooseYhm and ChooseZhlx open the web chooser in showChooseDlxx instead of the
     * native pickers.
     */
    private int szJyLoginChooseStyle = 0; //登录界面，选择按钮的样式

    private UIDialogBase mRetInfoDialogBase = null;

    /**
     * When 1, failure text is shown with showLoginErrorDialog in a web page instead of
     * tdxMessageBox.
     */
    private int mLoginErrorMode = 0; //登录失败处理模式
	/**
	 * Last 商密 failure text, including the user's choice in the expiry box. loginJy sends it in
	 * tdx_attach under key "1282", and it is empty when no failure was recorded.
	 */
	private String mGmErrMsg = "";  //记录一下商密报错

    /**
     * Account from the Bundle key "yhxxdlzh". When xcVersion is 1, getLocalUser prefers the saved
     * record with this account.
     */
    private String mInitDlZh = "";  //记录传入的登陆账号

    /**
     * Value returned by tdxQsJyProxy for OEMKEY_XC_VERSION. 1 turns on the mInitDlZh matching and
     * the chooseyhm_FP notice.
     */
    private int xcVersion = 0; //记录版本

    /**
     * True while a retry from processGuomiErrFlag is pending. Any error reply in that 100 ms
     * window is swallowed, so only one retry runs at a time.
     */
    private boolean bProcessGuomiErrFlag = false;
	/**
	 * 0 lets the first 商密 connection error retry 商密 once; any other value falls back to plain
	 * login. onBtnOkClick sets 1 when getGuomiBestHostID is positive, which skips the 商密 retry in
	 * that case.
	 */
	private int loginGuomiTimes = 0;  //商密登录次数

    public boolean mbHbAutoLoginFlag = false;

    /**
     * In default-PIN mode the PIN prompt is skipped, the PIN comes from getDeafultPin, and most
     * certificate failures switch to chgToNormalLogin instead of showing an error box.
     */
    private boolean mbUseDefaultPinFlag = false;  //使用默认PIN码

    /**
     * Registers with the engine so login replies reach onTdxJyLoginResult; onExitView undoes this.
     * It then loads the saved user records and caches the broker settings that the later steps
     * read.
     */
    public V2JyLoginViewCtroller(Context context) {
        super(context);
        tdxTx.mtdxTxEngine.RegistListenJyLogin(this);

        mTdxUserRecored = new tdxUserRecored();
        //创建对象后加载用户记录
        mTdxUserRecored.LoadTdxUserRecored();

        mCtpSendList = tdxTx.mtdxTxEngine.GetCTPSendList();
        mCfgBindPhone = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE",0);
        mCfgRemenberZh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0);
        mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ",0);
        mPopaleRtafterLogin = tdxAppFuncs.getInstance().GetQsCfgIntFrame("POPALERTAFTERLOGIN",0);
        mDelGldlzh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GLDLZHDEL",0);
        szQsCfgVerifyMode =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE",0);
        mDefaulTverifykey = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DEFAULTVERIFYKEY","888888");
        szJyLoginChooseStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINCHOOSESTYLE",0);
        mLoginErrorMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINERRORMODE",0);
        // Stored as an int. Only the value 1 changes behavior, in getLocalUser and showChooseDlxx.
        xcVersion = tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_XC_VERSION","",null);

        if(szQsCfgVerifyMode >= 1){
            mUIJyXzVerify = new UIJyXzVerify(mContext);
            // Mode 2 uses entry 0 of the defaults; other positive modes select their own entry.
            if(szQsCfgVerifyMode == 2) {
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(0);  //配置为2时使用缺省验证模式
            }else{
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(szQsCfgVerifyMode);
            }

            mVerifySharedPrefs =  mContext.getSharedPreferences(JYLOGIN_VERIFY, Context.MODE_PRIVATE);

            // A saved choice wins over the configured default. ChooseVerify stores it as
            // ""+mVerifyFlag, so GetParseInt reads the same number back.
            String czwMode = mVerifySharedPrefs.getString(JYLOGIN_VERIFY_MODE, "");
            if(!TextUtils.isEmpty(czwMode)){
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(tdxTransfersDataTypeUtil.GetParseInt(czwMode));
            }
        }
    }

    //获取指定券商id的信息
    private tdxV2QsTradeInfo GetCurV2QsTradeInfoByQsID(int qsid,int yybid) {
        // Builds a fresh trade-info object each time. Every caller passes a host type as the
        // second argument, which is forwarded to GetLoginModeByQsID.
        tdxV2QsTradeInfo qsTradeInfo = tdxV2JyUtil.GetTradeInfoByQsID(mV2JyView,qsid);

        //交易配置键json字符串
        String qsLoginModes = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView,qsid,yybid);
        // Loads every configured login mode for this broker from the JSON string.
        qsTradeInfo.LoadTdxLoginModeByJsonString(qsLoginModes);

        //设置当前登陆方式
        if (mCurLoginMode != null) {
            // Applies a mode picked in ChooseZhlx, showChooseDlxx or SetLoginInfo, so the chosen
            // account type is the one sent.
            qsTradeInfo.SetCurLoginMode(mCurLoginMode);
        }

        return qsTradeInfo;
    }

    /**
     * Only login modes 8 and 9 (资金账号 and 客户号 in GetZhlxName) are expanded. The callback message
     * carries qsid, branch id, the maximum account length, the mode and the typed account, and
     * tdxV2JyUtil returns the full account. Any other mode, for example 50, returns zjzh
     * unchanged.
     */
    private String GetFullZjzh(String zjzh,tdxV2QsTradeInfo qsTradeInfo,tdxV2SelQsInfo curSelQsInfo){
        if(qsTradeInfo.mCurLoginMode.mType == 8 ||
                qsTradeInfo.mCurLoginMode.mType == 9) {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("JYGETFULZJZH");
            callBackMsg.SetParam(curSelQsInfo.mQsid); //0. qsid
            callBackMsg.SetParam(curSelQsInfo.mYybid);//1. yybid
            callBackMsg.SetParam(qsTradeInfo.mZJZHMaxLen);//2. 交易帐号最大长度
            callBackMsg.SetParam(qsTradeInfo.mCurLoginMode.mType);//3. 登陆类型
            callBackMsg.SetParam(zjzh);
            zjzh = tdxV2JyUtil.GetFullZjzh(mV2JyView,callBackMsg.GetMsgString());
        }

        return zjzh;
    }

    /**
     * Reads the configured login-mode array and shows the first entry's type and name in the type
     * control. An empty array or a JSON error leaves the control alone, and mCurLoginMode is not
     * changed here.
     */
    public void SetLoginMode(int qsid,int yybid){
        int svrlistCount = 0;
        //交易配置键json字符串
        String qsLoginModes = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView,qsid,yybid);
        try{
            JSONArray jsonArray = new JSONArray(qsLoginModes);
            svrlistCount = jsonArray.length();
            if(svrlistCount > 0){
                JSONArray jsonArrayItem = jsonArray.getJSONArray(0);
                tdxV2QsTradeInfo.tdxLoginMode ldModes = new tdxV2QsTradeInfo.tdxLoginMode(jsonArrayItem);
                SetZhlx(ldModes.mType,ldModes.mstrZhDes);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Login controller: validates the inputs, then logs in either directly or, for host types 0 and 1
     * with 商密 enabled, only after a chain of asynchronous certificate checks.
     */
	//对话框View调用的按钮事件
	@Override
	public void onBtnOkClick()
	{
		// The three values are read again on every tap, so edits made after a failed attempt are
		// used.
		super.onBtnOkClick();

		mstrYhm	= mV2JyView.GetCtrlStrById(8194);
		mstrYhmm= mV2JyView.GetCtrlStrById(8195);
		mstrPin	= mV2JyView.GetCtrlStrById(8201);
		// Cleared first so a value from an earlier attempt is never sent when mbUseTxmm is off.
		mstrTxmm = "";

		//检查用户帐号输入有效性
		if ( mstrYhm.length() == 0)
		{
			tdxAppFuncs.getInstance().ToastTsInTop("请输入账户信息.");
			SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8194) );
			return;
		}

		if ( mTdxCurSelQsInfo!=null )
		{
			// A positive CheckJyAccLen demands an exact length. With 10, a 9-character account is
			// rejected; with 0 any length passes.
			int iCheckAccLen = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase( mTdxCurSelQsInfo.mQsid,"CheckJyAccLen", 0 );
			if ( iCheckAccLen>0 && mstrYhm.length()!=iCheckAccLen )
			{
				tdxAppFuncs.getInstance().ToastTsInTop("请输入正确的账号信息");
				SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8194) );
				return;
			}
		}

		//主机类型为99时不需要输入交易密码
		if ( mHostType!=99 && mstrYhmm.length() == 0 )
		{
			// The password is optional only for host type 99, which logs in with mInitUserInfo.
			tdxAppFuncs.getInstance().ToastTsInTop("请输入交易密码.");
			SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8195) );
			mV2JyView.SetViewInfo("log_err", "请输入交易密码.", null);
			return;
		}

		//商密登录且不使用默认pin码时，pin码为空则提示输入
		if( (mHostType == 0 || mHostType == 1) && mUseGMSslFlag && !mbUseDefaultPinFlag && TextUtils.isEmpty(mstrPin)) {
			// A PIN is required only for 商密 logins on host types 0 and 1 that do not use the
			// default PIN.
			tdxAppFuncs.getInstance().ToastTsInTop("请输入交易PIN码.");
			SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(8201));
			return;
		}

		if( mbUseTxmm )
		{
			mstrTxmm = mV2JyView.GetCtrlStrById(8199);
			// A null or empty communication password stops the login and focuses control 8199.
			if ( mstrTxmm==null || mstrTxmm.isEmpty() )
			{
				tdxAppFuncs.getInstance().ToastTsInTop("请输入通讯密码.");
				SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8199) );
				return;
			}
		}

		// The view reports the verification field (8197) as "FALSE" (FLAG_FALSE) when it is not
		// valid, and the login stops there.
		if( mV2JyView.GetCtrlStrById(8197).equals( "FALSE" ))
		{
			SetEditViewQuestFocus( mV2JyView.GetCtrlStrByView(8197) );
			return;
		}

		//如果需要风险提示，就先弹窗
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSFXTS", 0) == 1)
		{
			// The risk text is read from user/fxpl.txt under the user data path.
			String strFxtsFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "user/fxpl.txt";
			String fxplText = tdxToastUtil.ResolveTxtFile(strFxtsFileName);
			// Only the first tap shows box 16385. This block returns in every case, and the
			// request is sent only when ProcessDialogClick handles the agree button by calling
			// loginJy.
			if(!mbFxtsDlgShown)
			{
				mbFxtsDlgShown = true;
				mV2JyView.tdxMessageBox(16385,"提示",fxplText,"同意","不同意");
			}

			return;
		}

		//主机类型为99或无感登录时，使用初始的用户信息
		if( mHostType == 99 || mUseSilenceLogin)
		{
			// Host type 99 and silent login refill the selection from the initial account, which
			// rebuilds mTdxCurSelQsInfo. The account already read into mstrYhm is kept.
			SetLoginInfo(mInitUserInfo);
		}

		//先测试商密
		if (mUseGMSslFlag && ((mHostType == 0) || (mHostType == 1)))
		{
			// If this account already has a session, checkSessionIsLoginState has already handled
			// the UI, so no certificate work starts.
			if(checkSessionIsLoginState()) {
				return;
			}

			// The view shows the logging-in state while the asynchronous certificate checks run.
			mV2JyView.SetViewInfo("log_ing",null);

			//初始化证书信息
			TdxJyGuomiUtil.getInstance().initGMCertEnv(mContext, new TdxJyGuomiUtil.TdxGuomiReusltCallBack() {
				@Override
				public void onOperResult(int resultCode, String resultMsg, Object resultObj) {
					// A failed environment setup stops with an error box, or in default-PIN mode
					// switches to plain login.
					if (resultCode!=0){
						mGmErrMsg = "证书环境异常:" + resultMsg;
						if (!mbUseDefaultPinFlag) {
							mV2JyView.tdxMessageBox(0, "提示",
									"证书环境异常", "确定", null);
						} else{
							chgToNormalLogin();
						}
						return;
					}
					// getGuomiJsonParam returns null when the broker selection cannot be resolved,
					// and it has already toasted; the dialog is closed.
					JSONObject jsonParam = getGuomiJsonParam();
					if (jsonParam == null) {
						mV2JyView.SetViewInfo("dismissdlg",null);
						return;
					}
					if (mbUseDefaultPinFlag) {
						// In default-PIN mode the PIN is derived from the same parameters used for
						// the certificate lookup.
						mstrPin = TdxJyGuomiUtil.getInstance().getDeafultPin(mContext, jsonParam);
					}
					//检查证书是否存在
					TdxJyGuomiUtil.getInstance().checkCertExist(mContext, jsonParam, new TdxJyGuomiUtil.TdxGuomiReusltCallBack() {
						@Override
						public void onOperResult(int resultCode, String resultMsg, Object resultObj) {
							// Code 0 with message "1" means the certificate exists. In default-PIN
							// mode code 0 alone is accepted.
							if (resultCode == 0 && ((mbUseDefaultPinFlag ) || (TextUtils.equals(resultMsg, "1")))) {
								//resultCode == 0&&resultMsg = 1 代表证书存在
								TdxJyGuomiUtil.getInstance().testOpenCert(mContext, jsonParam, mstrYhmm,
										mstrPin, mbUseDefaultPinFlag, new TdxJyGuomiUtil.TdxGuomiReusltCallBack() {
											@Override
											public void onOperResult(int resultCode, String resultMsg, Object resultObj) {
												if (resultCode == 0) {
													// testCertExpired returns 1 for an expired
													// certificate; any other value continues to the
													// login.
													int iExpTime = TdxJyGuomiUtil.getInstance().testCertExpired(mContext, jsonParam);
													if (iExpTime == 1) //1：过期
													{
														// Without the default PIN, an expired certificate
														// stops the login. Button 1 opens the apply or renew
														// page for the typed account.
														if (!mbUseDefaultPinFlag) {
															mGmErrMsg = "证书过期，请先申请或续期证书:" + resultMsg;
															mV2JyView.tdxMessageBox(0, "提示",
																	"证书过期，请先申请或续期证书", "确定", "取消",
																	new UIDialogBase.tdxDialogClickListener() {
																		@Override
																		public void OnClickBtn(int ibtnid) {
																			if (ibtnid == 1) {
																				OpenGuomiCertUrl(mstrYhm);
																			}
																		}
																	});
															mV2JyView.SetViewInfo("dismissdlg", null);
															return;
														} else {
															//续期证书 或者切换为非商密登录 弹窗
															if (mbUseDefaultPinFlag) {
																// With the default PIN the user picks between
																// renewCertByDefaultPin and plain login, and
																// mGmErrMsg records the choice for the next payload.
																mGmErrMsg = "证书过期，请先续期证书或者切换为非商密登录:" + resultMsg;
																mV2JyView.tdxMessageBox(0, "提示",
																		"证书过期，请先续期证书或者切换为非商密登录", "续期证书", "非商密登录",
																		new UIDialogBase.tdxDialogClickListener() {
																			@Override
																			public void OnClickBtn(int ibtnid) {
																				if (ibtnid == 1) {
																					mGmErrMsg = "证书过期，请先续期证书或者切换为非商密登录:用户点击了续期证书";
																					renewCertByDefaultPin(jsonParam);
																				} else {
																					mGmErrMsg = "证书过期，请先续期证书或者切换为非商密登录:用户点击了非商密登录";
																					chgToNormalLogin();
																				}
																			}
																		});
																mV2JyView.SetViewInfo("dismissdlg", null);
																return;
															}
														}
													}
													//通过测试流程后登录
													int siteId = mQsTradeInfo.GetCurJySiteIDByHostType(mHostType, mUseGMSslFlag);
													if (TdxJyGuomiUtil.getInstance().getGuomiBestHostID(siteId) > 0) {
														loginGuomiTimes = 1;
													}
													loginJy();
												} else {
													// An open failure with a typed PIN shows the message
													// and marks the PIN field (log_errPin); with the
													// default PIN it falls back to plain login.
													mGmErrMsg = resultMsg;
													if (!mbUseDefaultPinFlag) {
														mV2JyView.tdxMessageBox(0, "提示",
																resultMsg, "确定", null);
														mV2JyView.SetViewInfo("log_errPin", null);
													} else {
														//使用默认pin码时，切换为非商密登录
														chgToNormalLogin();
													}
												}
											}
										});
							} else {
								// A missing certificate stops the login with an apply button, or
								// in default-PIN mode switches to plain login.
								if (!mbUseDefaultPinFlag) {
									mGmErrMsg = "证书不存在，请先申请证书:"+resultMsg;
									mV2JyView.tdxMessageBox(0, "提示",
											"证书不存在，请先申请证书", "申请证书", "取消",
											new UIDialogBase.tdxDialogClickListener() {
												@Override
												public void OnClickBtn(int ibtnid) {
													if (ibtnid == 1) {
														OpenGuomiCertUrl(mstrYhm);
													}
												}
											});
									mV2JyView.SetViewInfo("dismissdlg",null);
								} else{
									//使用默认pin码时，切换为非商密登录
									mGmErrMsg = resultMsg;
									chgToNormalLogin();
								}
							}
						}
					});

				}
			});

			// The login is sent later from the certificate callbacks, so the direct call below
			// must not run as well.
			return;
		}

		loginJy();
	}

	/**
	 * Returns true only when a session for this account, broker, branch and host type already
	 * exists; lookup failures and the no-session case return false. As side effects it rebuilds
	 * mQsTradeInfo, expands mstrYhm, may replace the branch id and sets mstrCurSessionName, and
	 * loginJy computes the same values again.
	 */
	private boolean checkSessionIsLoginState()
	{
		if(mTdxCurSelQsInfo== null || mTdxCurSelQsInfo.mQsid == 0) {
			tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
			return false;
		}
		// 检测一下可不可以登录
		mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
		if ( mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid )
		{
			tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
			return false;
		}

		mstrYhm	= GetFullZjzh( mstrYhm, mQsTradeInfo,mTdxCurSelQsInfo );
		// A negative result means the account has no mapped branch, and the selected branch is
		// kept.
		int tmpYyb = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid );
		if ( tmpYyb >= 0 ) {
			mTdxCurSelQsInfo.mYybid	= tmpYyb;
		}

		mstrCurSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm,
				mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);

		if(null!=tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrCurSessionName))//说明已经登陆呢，不用重复登陆
		{
			//根据交易配置判断是否关闭登录界面并切换到交易
			int iCloseLoginFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINTRADE", 0);
			// JYLOGINTRADE 1 closes the dialog, switches the bottom bar to Trade and tells the
			// modules which host type is current. Only types 0, 1, 4 and 2 send set_curjyzhinfo,
			// so type 99 sends nothing.
			if(iCloseLoginFlag == 1)
			{
				if(null != mV2JyView && mV2JyView instanceof V2JyLoginDialog)
					((V2JyLoginDialog)mV2JyView).CloseDialog();

				//模拟点击交易按钮
				UIPhoneBottomBarV3 tdxBottomBar = (UIPhoneBottomBarV3)tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
				tdxBottomBar.onClickImgBtn("Trade", true);

				if(mHostType == 0)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
				else if(mHostType == 1)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
				else if(mHostType == 4)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
				else if(mHostType == 2)
					tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "2", this);
			}
			else
			{
				// Inside the app the user sees box 4100. When started by another app, the view
				// gets 12294 (LOGINMSG_OEMLOGINSUC) with the existing session name.
				if(!tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag()) {
					mV2JyView.tdxMessageBox(4100, "提示", "用户：" + mstrYhm + "已登录！", "确定", null);
				}
				else {
					//通知外部应用已登录
					mV2JyView.SendNotify(12294, 0, mstrCurSessionName, 0L);
				}
			}

			return true;
		}

		return false;
	}

	//ZTMFA验证码验证
	private void ZTMFACheck()
	{
		// Opens the same MFA view used for reply flag 3 when the broker's UseMFAYZ is positive,
		// passing only the user name.
		int iZTMFA = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "UseMFAYZ", 0);
		if(iZTMFA > 0)
		{
			Bundle extInfo = new Bundle();
			extInfo.putString("username", mstrYhm);
			tdxAppFuncs.getInstance().OpenMainView(1398079488, 2, extInfo,
					new ITdxUIViewBase.tdxCreatorListener() {
						@Override
						public void OnNotifyCreator(String strAction, String strInfo) {
							strAction.equals("ZTMFAYZSUC");
						}
					});
		}
	}


    /**
     * Sends one login request for the current selection and returns; the reply arrives later in
     * onTdxJyLoginResult. Besides onBtnOkClick, it is called from the risk-box agree button,
     * chgToNormalLogin and the processGuomiErrFlag retry, so it repeats the selection checks
     * itself. Host type 4 uses LoginGGQQ, host type 2 uses LoginCTPQH, and all other types use
     * LoginJy.
     */
    private void loginJy()
    {
        // Also runs on fallback paths after the certificate flow, where the dialog must be closed
        // before the request goes out.
        if (mUseGMSslFlag) //国密登录前先关闭交易登录框
        {
            mV2JyView.SetViewInfo("dismissdlg", null);
        }

        if (mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0)
        {// 异常信息
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }

        // The trade info is rebuilt so that the mode chosen last is the one sent.
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        if (mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid)
        {// 异常信息
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        // 补全资金账号
        mstrYhm = GetFullZjzh(mstrYhm, mQsTradeInfo, mTdxCurSelQsInfo);

        // 账号能映射到营业部时，替换当前营业部
        int iYybid = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid);
        if (iYybid >= 0)
        {
            mTdxCurSelQsInfo.mYybid = iYybid;
        }

        // onTdxJyLoginResult accepts only replies whose session id contains this name, so it ties
        // the reply to this attempt.
        mstrCurSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);
        // 检查当前是否登陆，防止登陆多个相同账号。
        tdxV2JyUserInfo tdxJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrCurSessionName);
        // 处于国密降级中的账号允许重新登录
        if ((tdxJyUserInfo == null) || tdxJyUserInfo.isInGuomiDegrade())
        {
            // MAXLOGINTRADEACC 0 means no limit. With a limit of 3 and three saved records for the
            // current broker (-1 means all host types), an account not among them gets box 4101
            // and no request. An account already saved may log in again.
            int iMaxLogCount = tdxAppFuncs.getInstance().GetQsCfgIntFrame("MAXLOGINTRADEACC", 0);
            if (iMaxLogCount != 0)
            {
                if ((tdxJyInfo.mTdxJyInfoMan.GetUserInfoMap() != null) && (mTdxUserRecored != null))
                {
                    ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);
                    if ((listUser != null) && (listUser.size() >= iMaxLogCount))
                    {
                        int sIndex = 0;
                        for (; sIndex < listUser.size(); sIndex++)
                        {
                            if ((listUser.get(sIndex) != null) && listUser.get(sIndex).szDlzh.equals(mstrYhm))
                            {// 已经登录过
                                break;
                            }
                        }
                        if (sIndex >= listUser.size())
                        {// 没有登录过
                            mV2JyView.tdxMessageBox(4101, "提示", tdxAppFuncs.getInstance().GetQsCfgStringFrame("MAXLOGINTRADEACCTIP", "已登录账号数已经达到最大值，不能再登录新账号！"), "确定", null);
                            return;
                        }
                    }
                }
            }

            // 开始登陆交易
            tdxJsonIXComm tdxJsonLog = new tdxJsonIXComm();
            try
            {
                if ((mHostType == 4) || (mHostType == 2))
                {
                    if (mHostType == 4)
                    {
                        // The host-type-4 payload puts the machine info under @MMAC and leaves
                        // every token, session and address field empty.
                        tdxJsonLog.Add("@MMAC", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
                        tdxJsonLog.Add("user_id", mstrYhm);
                        tdxJsonLog.Add("user_password", mstrYhmm);
                        tdxJsonLog.Add("user_param", "");
                        tdxJsonLog.Add("broker_id", mTdxCurSelQsInfo.mYybid);
                        tdxJsonLog.Add("user_type", mQsTradeInfo.mCurLoginMode.mType);
                        tdxJsonLog.Add("user_token", "");
                        tdxJsonLog.Add("token_type", "0");
                        tdxJsonLog.Add("other_password", "");
                        tdxJsonLog.Add("login_session", "");
                        tdxJsonLog.Add("mac_address", "");
                        tdxJsonLog.Add("ip_address", "");

                        // The web-socket route is "option_" plus the broker's short name plus
                        // ":login".
                        String strGGQQWebSocketUrl = String.format("option_%s:login", mQsTradeInfo.mstrQsjc); // 期权登录地址

                        int iRet = mtdxSessionMgrProtocol.LoginGGQQ(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), mstrCurSessionName, strGGQQWebSocketUrl, tdxJsonLog.GetString());
                        // A return of 1 means the request was handed over; the login result itself
                        // comes later.
                        if (iRet == 1)
                        {
                            // In the XC version the top bar is switched to host type 2 after
                            // sending.
                            if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null) == 1)
                            {
                                JSONObject param = new JSONObject();
                                param.put("HostType", 2);
                                tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_SETFRAMESECNO_TOPBAR",
                                        param.toString());
                            }

                            mV2JyView.SetViewInfo("log_ing", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                        }
                        else
                        {
                            mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + iRet);
                        }
                    }
                    else // CTP交易
                    {
                        // The host-type-2 payload carries only the branch id as BrokerID, the
                        // account and the password.
                        tdxJsonLog.Add("BrokerID", mTdxCurSelQsInfo.mYybid);
                        tdxJsonLog.Add("UserID", mstrYhm);
                        tdxJsonLog.Add("Password", mstrYhmm);
                        int iRet = mtdxSessionMgrProtocol.LoginCTPQH(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), mstrCurSessionName, tdxJsonLog.GetString());
                        if (iRet == 1)
                        {
                            mV2JyView.SetViewInfo("log_ing", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                        }
                        else
                        {
                            mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + iRet);
                        }
                    }
                }
                else
                {
                    tdxJsonLog.Add("tdx_yhm", mstrYhm); // 客户号
                    tdxJsonLog.Add("tdx_yhmm", mstrYhmm); // 登录密码
                    if (mbUseTxmm)
                    {
                        tdxJsonLog.Add("tdx_txmm", mstrTxmm); // 通讯密码
                    }

                    // The account type comes from the current login mode, which may be the one the
                    // user picked.
                    tdxJsonLog.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);

                    tdxJsonLog.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
                    tdxJsonLog.Add("tdx_qsid", mTdxCurSelQsInfo.mQsid);

                    if (mUseGMSslFlag)
                    {
                        String strUserCertName = "";
                        strUserCertName = tdxStaticFuns.getGuomiUserName(mstrYhm, mQsTradeInfo.mCurLoginMode.mType, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);
                        // The trade setting CertDev overrides the broker setting, which defaults
                        // to "cms". The certificate path is built as device/name/name/ from the
                        // user certificate name.
                        String certDev = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev", "cms");
                        String certDevName = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "CertDev", certDev);

                        String strGuomiCertPath = String.format("%s/%s/%s/", certDevName, strUserCertName, strUserCertName);
                        tdxJsonLog.Add("tdxCerInfo", strGuomiCertPath); //证书信息
                        tdxJsonLog.Add("tdxPin", mstrPin); //国密pin
                        // GUOMIDOWNGRADETIME defaults to 5 and is sent as tdxGuomiTimeOut.
                        int downgradeTimeout = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid,"GUOMIDOWNGRADETIME",5);
                        tdxJsonLog.Add("tdxGuomiTimeOut", downgradeTimeout); //国密降级时间间隔
                        tdxJsonLog.Add("tdxGuomiCertPath", getGuomiCertPath()); //国密证书的本地路径
                    }

                    // Sent with every request of this kind, so the server receives the last 商密
                    // failure text under key "1282", or an empty string if there is none.
                    tdxJsonIXComm tdxJsonAttach = new tdxJsonIXComm();
                    tdxJsonAttach.Add("1282", mGmErrMsg);
                    tdxJsonLog.Add("tdx_attach", tdxJsonAttach.GetJosnObj().toString()); //携带的附加信息数据
                    tdxJsonLog.Add("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));

                    // The site id depends on the 商密 flag, so a fallback may reach a different site
                    // than the first attempt.
                    int SiteId = mQsTradeInfo.GetCurJySiteIDByHostType(mHostType, mUseGMSslFlag);//获取站点ID
                    if (mHostType == 99)
                    {
                        SiteId = 9990;
                    }

                    // 券商53的12位账号使用专用站点和营业部
                    if ((mTdxCurSelQsInfo.mQsid == 53) && (mstrYhm.length() == 12))
                    {
                        // Broker 53 with a 12-character account keeps only the last four digits of
                        // the site id and adds 20000, so site 1234 becomes 21234. It also adds
                        // tdx_yybid 1000 a second time.
                        SiteId = 20000 + SiteId % 10000;
                        tdxJsonLog.Add("tdx_yybid", 1000);
                    }

                    if ((mTdxCurSelQsInfo.mYybHostType == 6) || (mTdxCurSelQsInfo.mYybHostType == 7))
                    {
                        // Branches with host type 6 or 7 add 10000 afterwards, so both rules
                        // together turn 1234 into 31234.
                        SiteId = SiteId + 10000;
                    }

                    int iRet = mtdxSessionMgrProtocol.LoginJy(SiteId, mstrCurSessionName, "", tdxJsonLog.GetString());
                    if (iRet == 1)
                    {
                        mV2JyView.SetViewInfo("log_ing", null);
                    }
                    else
                    {
                        mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The account already has a live session that is not in 商密 downgrade, so the same
            // already-logged-in handling as checkSessionIsLoginState runs instead of a new
            // request.
            int iCloseJySession = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINTRADE", 0);
            if (iCloseJySession == 1) // 已登录时直接进入交易
            {
                if (mV2JyView != null)
                {
                    mV2JyView.CloseDialog();
                }
                // 打开交易
                ((UIPhoneBottomBarV3) tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()).onClickImgBtn("Trade", true);

                if (mHostType == 0)
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
                }
                else if (mHostType == 1)
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
                }
                else if (mHostType == 4)
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
                }
                else if (mHostType == 2) // CTP
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "2", this);
                }
            }
            else
            {
                tdxIntentProcess process = tdxIntentProcess.getTdxIntentProcess(null);
                if (!process.getFromTdxAppFlag())
                {
                    mV2JyView.tdxMessageBox(4100, "提示", "用户：" + mstrYhm + "已登录！", "确定", null);
                }
                else
                {
                    mV2JyView.SendNotify(12294, 0, mstrCurSessionName, 0L);
                }
            }
        }
    }

    /**
     * Handles four numeric notification ids, and every path ends in super.onNotify. 1342177450
     * takes an account passed in from another app, 268484640 changes the host type, 1342177283
     * forwards a dialog click, and the last two settle the parked mstrSjwtktSession.
     */
    @Override
    public int onNotify(int iMsgID, tdxParam param)
    {

        switch (iMsgID)
        {
        case 1342177450:
            tdxIntentProcess process = tdxIntentProcess.getTdxIntentProcess(mContext);
            // An account meant for another broker is ignored, but the notification still reaches
            // super.
            if (process.GetTradeAccInfo().mQsid != tdxAppFuncs.getInstance().GetCurQsID())
            {
                //券商信息不匹配,直接中断处理
                break;
            }

            tdxUserRecored.UserInfo userInfo = tdxUserRecored.CreateUserInfo();
            userInfo.szDlzh = process.GetTradeAccInfo().mDlzh; // 登录账户
            userInfo.nDllx = process.GetTradeAccInfo().mZhlb; // 账号类别
            userInfo.nDlyybid = process.GetTradeAccInfo().mLoginYyb; // 登录营业部信息
            userInfo.nQsid = process.GetTradeAccInfo().mQsid;
            mHostType = process.GetTradeAccInfo().mJylx;
            // The account passed in is cleared once copied, so it is not applied a second time.
            process.GetTradeAccInfo().CleanTradeAccInfo();
            SetLoginInfo(userInfo);
            break;
        case 268484640:
            if (param != null)
            {
                // The host type arrives as text. A non-numeric value makes Integer.parseInt throw.
                SetHostType(Integer.parseInt(param.getParamByNo(0)));
            }
            break;
        case 1342177283:
            ProcessDialogClick(param);
            break;
        case 1342177405:
            //用户对代客委托交易进行确认
            if ((mstrSjwtktSession != null) && (!mstrSjwtktSession.isEmpty()))
            {
                // 清除未授权session
                mV2JyView.SetViewInfo("log_err", null);
                // Confirming discards the parked session both in the protocol and in the user-info
                // map.
                tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                mstrSjwtktSession = "";
            }
            break;
        case 1342177406:
            //手机实时代客委托提示服务端响应
            if (Integer.parseInt(param.getParamByNo(0)) == 1)
            {
                //处理打开代客委托提示自动关闭登录框
                mV2JyView.SetViewInfo("log_err", null);
                tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                mstrSjwtktSession = "";
            }
            else
            {
                tdxV2JyUserInfo tdxJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrSjwtktSession);
                if (tdxJyUserInfo != null)
                {
                    // 请求股东信息
                    ReqGdxx(tdxJyUserInfo);
                    mstrSjwtktSession = "";
                }
            }
        // The 1342177406 case has no break and continues into default, which only breaks.
        default:
            break;
        }
        return super.onNotify(iMsgID, param);
    }

    /**
     * The parameter hides the field, so this.mHostType is the stored value. In the multi-broker
     * version a typed account is matched by account; without one, the first record of that host
     * type is used. A null match makes SetLoginInfo fall back to the broker defaults.
     */
    private void SetHostType(int mHostType)
    {

        this.mHostType = mHostType;

        // 多券商交易版本按账号匹配本地记录
        if (tdxAppFuncs.getInstance().isJyMushQsVersion())
        {
            tdxUserRecored.UserInfo userInfo = null;
            if ((mV2JyView != null) && !TextUtils.isEmpty(mV2JyView.getMstrDLZH()))
            {
                if (mTdxCurSelQsInfo != null)
                {
                    userInfo = getMatchLocalUser(mTdxCurSelQsInfo.mQsid, mV2JyView.getMstrDLZH());
                }
                else
                {
                    userInfo = getMatchLocalUser(tdxAppFuncs.getInstance().GetCurQsID(), mV2JyView.getMstrDLZH());
                }
            }
            else
            {
                if (mTdxCurSelQsInfo != null)
                {
                    userInfo = getMatchLocalUser(mTdxCurSelQsInfo.mQsid, "", mHostType);
                }
            }
            SetLoginInfo(userInfo);
        }
        else
        {
            tdxUserRecored.UserInfo userInfo = GetFirstUserRecored(this.mHostType);
            SetLoginInfo(userInfo);
        }
    }

    /**
     * 获取第一条合法的本地记录账号
     * @param HostType 服务类型
     */
    public tdxUserRecored.UserInfo GetFirstUserRecored(int HostType)
    {
        // Only the default action (0) preselects an account.
        if (mLoginAction != 0)
        {
            //除了默认操作登录交易按钮外，不自动选择账户
            return null;
        }
        // Outside account-management mode the first local record for the current broker and host
        // type is returned, or null if there is none.
        tdxUserRecored.UserInfo mUserInfo = getLocalUser(HostType);
        //非账户管理模式返回本地元素
        if (AccountManageUtil.getZhGLMode() != 1)
        {
            return mUserInfo;
        }
        ArrayList<JyGlUserInfo> jyGlUserInfos = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (jyGlUserInfos != null)
        {
            // The first cloud account of this host type decides. A local record wins if there is
            // one; otherwise a record is built from the cloud entry. With no local record and a
            // cloud entry for account 123, a record for 123 is returned.
            for (JyGlUserInfo userInfo : jyGlUserInfos)
            {
                if (userInfo.mJylx == HostType)
                {
                    tdxUserRecored.UserInfo mTempUserInfo = tdxUserRecored.CreateUserInfo();
                    mTempUserInfo.szDlzh = userInfo.mszDlzh;
                    mTempUserInfo.nDlyybid = userInfo.mYybid;
                    mTempUserInfo.nQsid = userInfo.mQsid;
                    mTempUserInfo.szKhh = userInfo.mszKhh;
                    mTempUserInfo.nDlfs = userInfo.mJylx;
                    mTempUserInfo.nDllx = userInfo.mZhlb;
                    if (mUserInfo == null)
                    {
                        // 无本地
                        return mTempUserInfo;
                    }
                    else
                    {
                        // 有本地
                        return mUserInfo;
                    }
                }
            }
        }
        // 服务器账号无匹配情况下，非合并模式不显示任何账号
        if (AccountManageUtil.isMergeAccount())
        {
            // 合并模式无召唤账号 默认返回本地账号
            return mUserInfo;
        }
        // Reached when no cloud account has this host type. Merge mode still returns the local
        // record, which may be null; other modes show no account.
        return null;
    }

    /**
     * 获取本地的账号处理
     */
    private tdxUserRecored.UserInfo getLocalUser(int HostType)
    {
        // Returns null for an empty list. With xcVersion 1 and a Bundle account, the matching
        // record is preferred; every other case returns the first record.
        ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), HostType);
        if ((listUser != null) && (listUser.size() > 0))
        {
            if (xcVersion == 1)
            {
                if (TextUtils.isEmpty(mInitDlZh))
                {
                    return listUser.get(0);
                }
                else
                {
                    for (tdxUserRecored.UserInfo item : listUser) // 查找账号
                    {
                        if (item != null)
                        {
                            if (item.szDlzh.equals(mInitDlZh))
                            {// 匹配到
                                return item;
                            }
                        }
                    }
                }
            }
            return listUser.get(0);
        }
        return null;
    }

    // 根据券商ID和登录账号匹配本地账号
    private tdxUserRecored.UserInfo getMatchLocalUser(int qsid, String dlzh)
    {
        // -1 lists every host type of the broker. An empty dlzh never matches, so the method then
        // returns null.
        ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(qsid, -1);
        if (listUser != null)
        {
            Iterator<tdxUserRecored.UserInfo> iterator = listUser.iterator();
            while (iterator.hasNext())
            {
                tdxUserRecored.UserInfo item = iterator.next();
                if (item != null)
                {
                    if (!TextUtils.isEmpty(dlzh) && item.szDlzh.equals(dlzh) && item.nQsid == qsid)
                    {// 匹配到
                        return item;
                    }
                }
            }
        }
        return null;
    }

    // 根据券商ID和服务类型匹配本地账号
    private tdxUserRecored.UserInfo getMatchLocalUser(int qsid, String dlzh, int hosttype)
    {
        // Picks the first record of the broker whose login host type equals hosttype; the dlzh
        // argument is not compared.
        ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(qsid, -1);
        if (listUser != null)
        {
            for (tdxUserRecored.UserInfo item : listUser)
            {
                if (item != null)
                {
                    if ((item.nDlfs == hosttype) && (item.nQsid == qsid))
                    {// 匹配到
                        return item;
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Clears the dialog and then refills it from userInfo or from broker defaults. A record with
	 * an account fills the fields from the record and builds a new mTdxCurSelQsInfo from it;
	 * otherwise the selection comes from configuration, and in the multi-broker version it stays
	 * empty.
	 */
	private void SetLoginInfo(tdxUserRecored.UserInfo userInfo){
		ClearLoginCtrl();
		if(szQsCfgVerifyMode >= 1 && mVerifyMode != null) {
			SetVerify(mVerifyMode.mVerifyFlag, mVerifyMode.mszVerifymc);
		}

		if(userInfo != null && IsDlzhUseful(userInfo.szDlzh)) {
			// The default branch label is the host-type name plus "交易", so host type 1 shows
			// "信用交易". The first configured branch name replaces it.
			String szYybmc = GetJyLxSmByJylx(mHostType) + "交易";
			ArrayList<UIJyXzyybView.YybInfo> yybInfos = tdxV2JyUtil.GetTdxYybInfoByHostType(mV2JyView, userInfo.nQsid, mHostType);
			//券商ID为26时按营业部主机类型查询
			if(tdxAppFuncs.getInstance().GetCurQsID() == 26) {
				// For broker 26 the branch list is also filtered by the record's branch host type,
				// and the match later gives mYybHostType.
				yybInfos = tdxV2JyUtil.GetTdxYybInfoByHostType(mV2JyView, userInfo.nQsid, mHostType, userInfo.nYybhostype);
			}
			if(yybInfos != null && yybInfos.size() > 0) {
				szYybmc = yybInfos.get(0).mszYybmc;
			}
			if(mV2JyView instanceof V2JyLoginDialog){
				((V2JyLoginDialog)mV2JyView).setDqsHostType(mHostType);
			}
			SetZhlx(userInfo.nDllx, GetZhlxName(userInfo.nDllx));
			SetYhm(userInfo.szDlzh);
			SetYyb(szYybmc);
			SetQsInfo(QsID.GetQsNameById(userInfo.nQsid), szYybmc, "", ""+userInfo.nQsid);
			// Type 0 keeps the earlier mCurLoginMode. SetLoginMode resets the type control to the
			// first configured mode, so SetZhlx runs again afterwards to show the record's own
			// type.
			if(userInfo.nDllx != 0) {
				mCurLoginMode = new tdxV2QsTradeInfo.tdxLoginMode();
				mCurLoginMode.mHosttypeMask = mHostType;
				mCurLoginMode.mstrZhDes = GetZhlxName(userInfo.nDllx);
				mCurLoginMode.mType = userInfo.nDllx;
				SetLoginMode(userInfo.nQsid, mHostType);
				SetZhlx(userInfo.nDllx, GetZhlxName(userInfo.nDllx));
			}
			mTdxCurSelQsInfo = new tdxV2SelQsInfo();
			mTdxCurSelQsInfo.mHostType = mHostType;
			mTdxCurSelQsInfo.mQsid = userInfo.nQsid;
			mTdxCurSelQsInfo.mYybid = userInfo.nDlyybid;
			mTdxCurSelQsInfo.mstrQsmc = QsID.GetQsNameById(userInfo.nQsid);
			mTdxCurSelQsInfo.mstrYybmc = szYybmc;
			// This field is set to 1 only here, for selections built from a saved record.
			mTdxCurSelQsInfo.mBranchNum = 1;
			if(tdxAppFuncs.getInstance().GetCurQsID() == 26 && yybInfos != null && yybInfos.size() > 0) {
				mTdxCurSelQsInfo.mYybHostType = yybInfos.get(0).mYybHostType;
			}
			return;
		}

		// Without a usable record, the current broker's entry for this host type is used, then the
		// first entry of the list.
		mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
		if(mTdxCurSelQsInfo == null) {
			mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByIndex(mV2JyView, mHostType, 0);
		}
		if(tdxAppFuncs.getInstance().isJyMushQsVersion()) {
			// The multi-broker version leaves the selection empty, so the user must choose a
			// broker before loginJy accepts a login.
			mTdxCurSelQsInfo = null;
		}
		if(mTdxCurSelQsInfo != null) {
			if(mHostType != mTdxCurSelQsInfo.mHostType) {
				// If the fallback entry has another host type, the broker is looked up again. A
				// null result leaves the dialog cleared and nothing selected.
				mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
				if(mTdxCurSelQsInfo == null) {
					return;
				}
			}
			if(mV2JyView instanceof V2JyLoginDialog){
				((V2JyLoginDialog)mV2JyView).setDqsHostType(mHostType);
			}
			SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
			SetYyb(mTdxCurSelQsInfo.mstrYybmc);
			SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, mTdxCurSelQsInfo.mstrYybmc, "", ""+mTdxCurSelQsInfo.mQsid);
			String szYybmc = GetJyLxSmByJylx(mHostType) + "交易";
			if(mTdxCurSelQsInfo != null) {
				szYybmc = mTdxCurSelQsInfo.mstrYybmc;
			}
			// No saved account applies, so the account field is emptied.
			SetYhm("");
			SetYyb(szYybmc);
			SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, szYybmc, "", ""+mTdxCurSelQsInfo.mQsid);
		}
	}
	
	public void ChooseQs(){
		UIJyXzQsPopWindow uiJyXzQsPopWindow = new UIJyXzQsPopWindow(mContext,mHostType, mV2JyView);
		uiJyXzQsPopWindow.setPopWindowListener(new UIJyXzQsPopWindow.PopWindowListener() {

			@Override
			public void onItemClick(tdxV2SelQsInfo tdxCurSelQsInfo) {
				// An entry with no broker id is refused with a message, and the old selection
				// stays.
				if(tdxCurSelQsInfo == null || tdxCurSelQsInfo.mQsid <= 0) {
					mV2JyView.tdxMessageBox("切换失败:切换券商信息不全(请联系客服更新券商相关文件).");
					return;
				}

				ClearLoginCtrl();
				mTdxCurSelQsInfo = tdxCurSelQsInfo;
				SetQsInfo(tdxCurSelQsInfo.mstrQsmc,tdxCurSelQsInfo.mstrYybmc,"",""+mTdxCurSelQsInfo.mQsid);
				if(mV2JyView instanceof V2JyLoginDialog){
					((V2JyLoginDialog)mV2JyView).setDqsHostType(mTdxCurSelQsInfo.mHostType);
				}
				SetLoginMode(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
				// SetHostType then runs SetLoginInfo, which may replace this selection with a
				// saved record of the new broker.
				SetHostType(mTdxCurSelQsInfo.mHostType);
			}

			@Override
			public void onDismiss() {
			}
		});
		uiJyXzQsPopWindow.showView();
		// The keyboard is hidden after the popup opens if it is showing.
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null) {
			if (tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
				tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
			}
		}
	}
	
	public void ChooseYyb(){
		if(mTdxCurSelQsInfo == null) {
			tdxAppFuncs.getInstance().ToastTs("未选择券商.");
			return;
		}
		// From now on this controller keeps the typed account on branch changes.
		if(0 < tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XZYYBCLEANYHM", 0)) {
			mbXzYybCleanYhmFlag = false;
		}
		Bundle bundle = new Bundle();
		// The picker expects a bit mask, so host type 1 is sent as 0x02.
		bundle.putInt("hosttype", ConverHosttypeMask(mHostType));
		bundle.putInt("qsid",mTdxCurSelQsInfo.mQsid);
		UIJyXzyybView uiJyXzyybView = new UIJyXzyybView(mContext);
		uiJyXzyybView.setBundleData(bundle);
		uiJyXzyybView.showDialog();
		uiJyXzyybView.SetOnChooseYybListener(new UIJyXzyybView.OnChooseYybListener() {
			@Override
			public void OnChoose(int nYybid, String szYybmc, int nYybchostype) {
				// The choice changes the shared selection object in place, so the next loginJy
				// uses the new branch.
				mTdxCurSelQsInfo.mYybid = nYybid;
				mTdxCurSelQsInfo.mstrYybmc = szYybmc;
				mTdxCurSelQsInfo.mYybHostType = nYybchostype;
				SetYyb(szYybmc);
				if(mbXzYybCleanYhmFlag){
					SetYhm("");
				}
			}
		});
	}
	
	public void ChooseYhm(View view){
		if(szJyLoginChooseStyle == 1) {
			showChooseDlxx("ChooseYhm");
			return;
		}

		// Records of the selected broker replace those of the current broker, because the dialog
		// can switch brokers.
		ArrayList<tdxUserRecored.UserInfo> userInfos =  mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), mHostType);
		if(mTdxCurSelQsInfo != null){
			userInfos =mTdxUserRecored.GetUserRecoredListByHostType(mTdxCurSelQsInfo.mQsid, mHostType);//登陆界面会切换qsid 传mHosttype
		}

		//开启YHT且消息服务已登录时,合并云端账号列表
		if(1 == tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) &&
				null != tdxAppFuncs.getInstance().GetMsgServiceManager() &&
				null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() &&
				tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() &&
				(0 == mCfgBindPhone || 1 == mCfgRemenberZh)) {
			// Cloud accounts are merged only when YHT is on (default 1), the message service is
			// logged in, and the phone-binding or remember-account setting allows it.
			userInfos = mergeUserInfoList(mHostType, userInfos);
		}

		UIJyXzDlzhView uiJyXzDlzhView = new UIJyXzDlzhView(mContext);
		uiJyXzDlzhView.SetUserRecoredList(userInfos,mHostType);
		uiJyXzDlzhView.showDialog();
		uiJyXzDlzhView.SetOnChooseDlzhListener(new UIJyXzDlzhView.OnChooseDlzhListener() {
			@Override
			public void OnChoose(tdxUserRecored.UserInfo userInfo) {
				if(userInfo == null) {
					return;
				}

				SetLoginInfo(userInfo);
			}
			
			@Override
			public void DelItem(tdxUserRecored.UserInfo userInfo) {
				if(mTdxUserRecored != null){
					// After deleting, the records are reloaded and SetHostType refills the dialog,
					// so a deleted account does not stay selected.
					mTdxUserRecored.DeleteDlzh(userInfo.szDlzh,userInfo.nDlfs, userInfo.nDllx, userInfo.szKhh, userInfo.nQsid);
					mTdxUserRecored.LoadTdxUserRecored();
					SetHostType(mHostType);
				}
				if(mDelGldlzh == 1)//解绑交易账号
				{
					UntieJyZh(userInfo);
				}
			}
		});
	}

	public void ChooseZhlx(View view){

		if(mTdxCurSelQsInfo == null) {
			tdxAppFuncs.getInstance().ToastTs("未选择券商.");
			return;
		}

		if(szJyLoginChooseStyle == 1) {
			showChooseDlxx("ChooseZhlb");
		}
		else
		{
			// The pickable types come from the broker's login-mode configuration for this host
			// type.
			String strLoginModeJson = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView,mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);

			UIJyXzZhlxView uiJyXzZhlxView = new UIJyXzZhlxView(mContext);
			uiJyXzZhlxView.SetLoginModeByJsonString(strLoginModeJson);
			uiJyXzZhlxView.showDialog();
			uiJyXzZhlxView.SetOnChooseZhlxListener(new UIJyXzZhlxView.OnChooseZhlxListener() {
				@Override
				public void OnChoose(tdxV2QsTradeInfo.tdxLoginMode loginMode) {
					if(loginMode == null) {
						return;
					}
					// A new type clears the account, since an account typed for one type does not
					// fit another.
					mCurLoginMode = loginMode;
					SetZhlx(mCurLoginMode.mType, mCurLoginMode.mstrZhDes);
					SetYhm("");
				}
			});
		}
	}
	
	public void ChooseVerify(View view){
		UIJyXzVerify uiJyXzVerify = new UIJyXzVerify(mContext);
		uiJyXzVerify.showDialog();
		uiJyXzVerify.SetOnChooseVerifyListener(new UIJyXzVerify.OnChooseVerifyListener() {			
			@Override
			public void OnChooseVerify(UIJyXzVerify.VerifyInfo verifyinfo) {
				mVerifyMode = verifyinfo;		
				SetVerify(verifyinfo.mVerifyFlag, verifyinfo.mszVerifymc);
				
				SharedPreferences.Editor edit = mVerifySharedPrefs.edit();			
				// Saved as a decimal string that the constructor reads back for the next dialog.
				edit.putString("JYLOGIN_VERIFY_MODE", ""+mVerifyMode.mVerifyFlag);
				edit.commit();
			}
		});
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);

		// The ids equal VID_QSID, VID_YYB, VID_ZHLX, VID_EDYHM and VID_VERIFY. Any other view does
		// nothing.
		switch (view.getId()) {
			case 8198:
				ChooseQs();
				break;
			case 8193:
				ChooseYyb();
				break;
			case 8196:
				ChooseZhlx(view);
				break;
			case 8194:
				ChooseYhm(view);
				break;
			case 8200:
				ChooseVerify(view);
				break;
			default:
		}
	};

	@Override
	public void OnSetBundle(Bundle data) {
		super.OnSetBundle(data);
		//获取external，由其他活动启动后需要带的信息
		if(data != null){
			String szDlzh = data.getString("yhxxdlzh","");
			mInitDlZh = szDlzh;
			int nQsid = data.getInt("yhxxqsid",0);
			int nYybid = data.getInt("yhxxyybid",0);
			int nDllx = data.getInt("yhxxdllx",0);
			mHostType = data.getInt("yhxxdlfs",0);
			// The value is read again as text through GetParseInt, because getInt gives the
			// default 0 when the stored value is not an int.
			if(data.containsKey("yhxxdlfs")) {
				mHostType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(data.get("yhxxdlfs")), 0);
			}
			mLoginAction = data.getInt("loginaction",0);
			mUseSilenceLogin = data.getBoolean("useSilenceLogin", false);
			//获取其他应用传入的交易账号信息
			if(data.getInt("OpenFromOtherApp",0) == 1001){
				tdxIntentProcess process = tdxIntentProcess.getTdxIntentProcess(mContext);
				// With OpenFromOtherApp 1001 and a matching broker, the passed-in account replaces
				// the Bundle values and is then cleared.
				if(process.GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID()){
					szDlzh = process.GetTradeAccInfo().mDlzh;
					nDllx = process.GetTradeAccInfo().mZhlb;
					nYybid = process.GetTradeAccInfo().mLoginYyb;
					nQsid = process.GetTradeAccInfo().mQsid;
					mHostType = process.GetTradeAccInfo().mJylx;
					tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().CleanTradeAccInfo();
				}
			}
			// An initial account is made only when a broker id arrived. Otherwise mInitUserInfo
			// stays as it was.
			if(0 != nQsid) {
				tdxUserRecored.UserInfo userInfo = new tdxUserRecored.UserInfo();
				userInfo.szDlzh = szDlzh;
				userInfo.nQsid = nQsid;
				userInfo.nDlyybid = nYybid;
				userInfo.nDlfs = mHostType;
				userInfo.nDllx = nDllx;
				mInitUserInfo = userInfo;
			}

			// With face-ID trade login enabled and no usable account, the first saved record is
			// used, subject to mLoginAction.
			if (tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin()) {
				//本地不存在有效缓存
				if (null == mInitUserInfo || TextUtils.isEmpty(mInitUserInfo.szDlzh)) {
					mInitUserInfo = GetFirstUserRecored(mHostType);
				}
			}
		}
	}
	
	@Override
	public void onViewCreated() {
		super.onViewCreated();

		if(null != mInitUserInfo)
		{
			// Fills the controls from the account captured in OnSetBundle.
			SetLoginInfo(mInitUserInfo);	
		}	
	}
	
	public tdxUserRecored.UserInfo GetInitUserInfo(){
		return mInitUserInfo;
	}

	@Override
	public void onExitView() {
		super.onExitView();
		// The dialog is dismissed only while its Activity is alive.
		if(mRetInfoDialogBase != null && mRetInfoDialogBase.GetDialog() != null && mContext != null &&
				mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
			mRetInfoDialogBase.GetDialog().dismiss();
		}
		V2JyLoginViewCtroller szListener = this;
		// Listener removal is posted 50 ms later, so a reply in that window still reaches this
		// controller.
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tdxTx.mtdxTxEngine.UnRegistListenJyLogin((tdxTxInterface.tdxJyLoginResultListener) szListener);
			}
		}, 50);
	}

	//国密连接出错时先重试一次,再改用非国密方式登录
	private boolean processGuomiErrFlag(int nErrCode, String nErrMsg) {
		// Returns true when it has taken over the error. Only codes 167772161 and 101 start a
		// retry, and only while 商密 is on. Any error that arrives while a retry is pending is
		// swallowed.
		if(!mUseGMSslFlag) {
			return false;
		}
		if(bProcessGuomiErrFlag) {
			return true;
		}
		if(nErrCode != 167772161 && nErrCode != 101) {
			return false;
		}
		bProcessGuomiErrFlag = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The first pending error with loginGuomiTimes 0 retries 商密 once. Any later one
				// turns 商密 off and logs in plainly.
				bProcessGuomiErrFlag = false;
				if(loginGuomiTimes == 0) {
					loginGuomiTimes++;
					loginJy();
				} else {
					mUseGMSslFlag = false;
					// The reply text is kept only if no message is recorded or the recorded one is
					// under 3 characters. With mGmErrMsg "" and nErrMsg "timeout", "timeout" is
					// sent in the next tdx_attach.
					if(TextUtils.isEmpty(mGmErrMsg)
							|| !TextUtils.isEmpty(mGmErrMsg) && mGmErrMsg.length() < 3 && !TextUtils.isEmpty(nErrMsg)) {
						mGmErrMsg = nErrMsg;
					}
					loginJy();
				}
			}
		}, 100);
		return true;
	}


	/**
	 * Handles login replies for this dialog's session. A forced-upgrade error is handled first,
	 * then a possible 商密 retry. A transport success with a nonzero server return is a login error.
	 * A zero return builds a tdxV2JyUserInfo whose parsing depends on the host type, registers it
	 * and continues the login steps. A transport failure shows errors or starts the second login.
	 */
	@Override
	public void onTdxJyLoginResult(int nErrcode, String ErrMsg, int nNoticeOrRet, String szSessionId, JIXCommon jixCommon) {

		// 仅处理当前会话尚未登录成功时的登录返回
		if (nNoticeOrRet != 2 && szSessionId.contains(mstrCurSessionName) && tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionId) == null && !szSessionId.equals("absssession")) {
			//nErrcode->负数;ErrMsg->强制升级
			if (nErrcode == TCERR_NOCHOICEFLAG && TextUtils.equals(ErrMsg, TCERR_NOCHOICESTR)) {
				SendLoginFailMsg(nErrcode, ErrMsg);
				mtdxSessionMgrProtocol.QuiteSession(szSessionId);
				tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionId);
				// 把登录中去掉
				mV2JyView.SetViewInfo("log_errEx", "{}", jixCommon);
				tdxAppFuncs.getInstance().GetRootView().tdxTCUpdateInfo(1);
				return;
			}

			// A 商密 connection error may be retried before any error is shown.
			if (processGuomiErrFlag(nErrcode, ErrMsg)) {
				return;
			}

			//有返回才处理
			if (nErrcode == 0 && mTdxCurSelQsInfo != null) {
				int nReturn = jixCommon.GetReturnNo();

				// The transport worked but the server refused the login.
				if (nReturn != 0) {
					//是否启用委托方式开通
					int nJySjwtktFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);

					String strErrmsg = jixCommon.GetErrmsg();
					SendLoginFailMsg(nReturn, strErrmsg);

					// With JYSJWTKT on, a "禁止使用此种委托方式" refusal sends a second login under the
					// KEY_WTKT prefix with attachment field 1206 set to "0". That reply later goes
					// to ReqSjwtktcx.
					if (strErrmsg != null && strErrmsg.contains("禁止使用此种委托方式") && nJySjwtktFlag > 0) {
						String strSession = "__@TdxWtkt@:" + szSessionId;

						tdxJsonIXComm jsonIXCommParam = new tdxJsonIXComm();
						try {
							tdxJsonIXComm jsonIXCommAttach = new tdxJsonIXComm();

							jsonIXCommAttach.Add("1206", "0");

							jsonIXCommParam.Add("tdx_yhm", mstrYhm);
							jsonIXCommParam.Add("tdx_yhmm", mstrYhmm);
							jsonIXCommParam.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
							jsonIXCommParam.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
							jsonIXCommParam.Add("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
							jsonIXCommParam.Add("tdx_attach", jsonIXCommAttach.GetJosnObj().toString());

							int nRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), strSession, "", jsonIXCommParam.GetString());
							if (nRet == 1) {
								mV2JyView.SetViewInfo("log_ing", null);
								tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
							} else {
								mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
								tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nRet);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// The view gets the text plus the number, for example "密码错误(__错误号：-1)".
						mV2JyView.SetViewInfo("log_err", strErrmsg + String.format("(__错误号：%d)", nReturn), null);

						if (mLoginErrorMode == 1) {
							showLoginErrorDialog(strErrmsg);
						} else {
							mV2JyView.tdxMessageBox(strErrmsg + String.format("(__错误号：%d)", nReturn));
						}
					}

					// During 2FA in XG mode the session is kept for the re-login.
					if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode())
						return;
					mtdxSessionMgrProtocol.QuiteSession(szSessionId);
					tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionId);
				} else {
					// Success. Row 1 holds the customer record.
					jixCommon.MoveToFirst();

					tdxV2JyUserInfo tdxJyUserInfo = new tdxV2JyUserInfo(szSessionId);

					//按账户类型逐行解析返回
					if (mHostType == 4) {
						//设置当前账号类型
						tdxJyUserInfo.mHostType = mHostType;

						int nTotalReturn = jixCommon.GetTotalReturn();

						tdxJyUserInfo.mbLogined = true;

						// Host-type-4 replies list typed rows: "9" is the trade account, "8" a
						// fund account, "37" or "42" a shareholder code and "30" a signed bank.
						// Rows with no type are skipped.
						for (int i = 1; i < nTotalReturn + 1; i++) {
							jixCommon.MoveToLine(i);

							String nValueType = jixCommon.GetItemValueFromKey("account_type");


							if (nValueType == null || nValueType.isEmpty())
								continue;


							if (nValueType.equals("9")) //交易账号
							{
								tdxJyUserInfo.mstrTdxId = jixCommon.GetItemValueFromKey("account_id");
								tdxJyUserInfo.mstrKhmc = jixCommon.GetItemValueFromKey("account_name");
								tdxJyUserInfo.mstrAccount_param = jixCommon.GetItemValueFromKey("account_param");
								tdxJyUserInfo.mstrBrokerId = jixCommon.GetItemValueFromKey("broker_id");
								tdxJyUserInfo.mstrLogin_session = jixCommon.GetItemValueFromKey("login_session");
								tdxJyUserInfo.mAccountData = jixCommon.GetItemValueFromKey("account_data");
								tdxJyUserInfo.mQqLoginMessage = jixCommon.GetItemValueFromKey("login_message");
								// 1.1f is passed as GetParseFloat's fallback for the margin usage
								// rate.
								tdxJyUserInfo.mUsagerate = tdxTransfersDataTypeUtil.GetParseFloat(jixCommon.GetItemValueFromKey("cc_margin_usage_rate"), 1.1f);
								tdxJyUserInfo.mshowCompanyMargin = tdxTransfersDataTypeUtil.GetParseInt(jixCommon.GetItemValueFromKey("cc_show_company_margin"));

								//交易密码信息
								tdxJyUserInfo.SetJymm(mContext, szSessionId, mstrYhmm);

								//交易账户信息
								tdxJyUserInfo.mstrDlzh = mstrYhm;
								//交易账户类别
								if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
									tdxJyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
								}

								tdxJyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
								tdxJyUserInfo.mHostType = mHostType;
								tdxJyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;
								tdxJyUserInfo.mYybId = jixCommon.GetItemLongValueFromKey("broker_id");

								tdxJyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
							} else if (nValueType.equals("8")) //资金账号
							{
								tdxV2JyUserInfo.JyZjzhInfo theJyZjzhInfo = tdxJyUserInfo.NewJyZjzhInfo();

								theJyZjzhInfo.szKhmc = jixCommon.GetItemValueFromKey("account_name");
								theJyZjzhInfo.szZjzh = jixCommon.GetItemValueFromKey("account_id");
								theJyZjzhInfo.szAccount_param = jixCommon.GetItemValueFromKey("account_param");
								theJyZjzhInfo.cZhlb = 8;

								tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
							} else if (nValueType.equals("37") || nValueType.equals("42")) //股东代码
							{
								tdxV2JyUserInfo.JyGdInfo theJyGdInfo = tdxJyUserInfo.NewJyGdInfo();

								theJyGdInfo.mstrGddm = jixCommon.GetItemValueFromKey("account_id");
								theJyGdInfo.mGddomain = tdxTransfersDataTypeUtil.GetParseInt(jixCommon.GetItemValueFromKey("exchange_id"));
								theJyGdInfo.mstrTrade_unit = jixCommon.GetItemValueFromKey("trade_unit");
								theJyGdInfo.mstrAccount_param = jixCommon.GetItemValueFromKey("account_param");
								theJyGdInfo.mstrCurrency_id = jixCommon.GetItemValueFromKey("currency_id");
								theJyGdInfo.mstrAccountType = nValueType;

								tdxJyUserInfo.AddJyGdInfo(theJyGdInfo);
							} else if (nValueType.equals("30")) //签约银行
							{
								tdxV2JyUserInfo.QQYhInfo theQQYhInfo = tdxJyUserInfo.NewQqYhInfo();
								theQQYhInfo.mstrAccId = jixCommon.GetItemValueFromKey("account_id");
								theQQYhInfo.mstrBankId = jixCommon.GetItemValueFromKey("bank_id");
								theQQYhInfo.mstrBankName = jixCommon.GetItemValueFromKey("bank_name");

								tdxJyUserInfo.AddQqYhInfo(theQQYhInfo);
							}
						}
						//按会话保存加密后的客户名称
						String sessionMd5 = tdxStaticFuns.stringToMD5(szSessionId);
						// The customer name is stored encrypted under the MD5 of the session id.
						// SetMsgToJniLoginSuc finds it again from the same session name.
						if (!TextUtils.isEmpty(tdxJyUserInfo.mstrKhmc)) {
							String mstrEncodeAccountName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, tdxJyUserInfo.mstrKhmc, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
							tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
							tdxSharedReferences.putValue(sessionMd5, mstrEncodeAccountName);
						}
						tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionId, tdxJyUserInfo);

						// Host type 4 skips the shareholder and prompt steps and finishes right
						// after registering.
						SetMsgToJniLoginSuc(szSessionId, tdxJyUserInfo);

						LoginSuc();
					} else if (mHostType == 2) {
						//设置当前账号类型
						tdxJyUserInfo.mHostType = mHostType;

						// A host-type-2 reply is a single record. After it is registered,
						// QrySettlementInfo starts the chain settlement, confirm, trading notice,
						// instrument, and that chain ends in LoginSuc.
						tdxJyUserInfo.mbLogined = true;

						//交易密码信息
						tdxJyUserInfo.SetJymm(mContext, szSessionId, mstrYhmm);

						//交易账户信息
						tdxJyUserInfo.mstrDlzh = mstrYhm;
						//交易账户类别
						if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
							tdxJyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
						}

						tdxV2JyUserInfo.CTPUserInfo theCTPUserInfo = tdxJyUserInfo.GetCTPUserInfo();
						theCTPUserInfo.mstrTradingDay = jixCommon.GetItemValueFromKey("TradingDay");
						theCTPUserInfo.mstrLoginTime = jixCommon.GetItemValueFromKey("LoginTime");
						theCTPUserInfo.mstrBrokerID = jixCommon.GetItemValueFromKey("BrokerID");
						theCTPUserInfo.mstrUserID = jixCommon.GetItemValueFromKey("UserID");
						theCTPUserInfo.mstrSystemName = jixCommon.GetItemValueFromKey("SystemName");
						theCTPUserInfo.mstrFrontID = jixCommon.GetItemValueFromKey("FrontID");
						theCTPUserInfo.mstrSessionID = jixCommon.GetItemValueFromKey("SessionID");
						theCTPUserInfo.mstrMaxOrderRef = jixCommon.GetItemValueFromKey("MaxOrderRef");
						theCTPUserInfo.mstrSHFETime = jixCommon.GetItemValueFromKey("SHFETime");
						theCTPUserInfo.mstrDCETime = jixCommon.GetItemValueFromKey("DCETime");
						theCTPUserInfo.mstrCZCETime = jixCommon.GetItemValueFromKey("CZCETime");
						theCTPUserInfo.mstrFFEXTime = jixCommon.GetItemValueFromKey("FFEXTime");
						theCTPUserInfo.mstrINETime = jixCommon.GetItemValueFromKey("INETime");

						tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionId, tdxJyUserInfo);

						QrySettlementInfo(tdxJyUserInfo);
					} else {
						//XG模式下的处理
						if (tdxAppFuncs.getInstance().IsXGMode()) {
							tdxJyUserInfo.mCzbz = jixCommon.GetItemLongValueFromID(113);
							tdxJyUserInfo.mMachInecode = jixCommon.GetItemValueFromID(1244);

							// A reply to a code request only reports the remaining count from
							// field 251 and closes the dialog. The login goes on after
							// Set2FAAuthInfo.
							if (mbInReqYzmStat) {
								String strCount = jixCommon.GetItemValueFromID(251);
								if (strCount != null && !strCount.isEmpty()) {
									try {
										int nCount = Integer.parseInt(strCount);
										tdxAppFuncs.getInstance().ToastTs(String.format("验证码剩余请求次数:%d", nCount));
									} catch (Exception error) {
									}
								}

								mV2JyView.SetViewInfo("dismissdlg", null);
								return;
							}

							//获取返回的验证字段信息
							int mNeedYzzmmFlag = jixCommon.GetItemFlagValueFromID(1210);
							//2=2FA网页验证
							//3=ZT二次验证

							//2FA验证所需的验证信息
							String mstrFzqyzm = jixCommon.GetItemValueFromID(1211);

							// Flag 3 opens the MFA view. Success asks the same session to log in
							// again with SetZT2FARelogin, so a new reply arrives here; failure
							// quits the session.
							if (mNeedYzzmmFlag == 3) {
								String mfaUrl = jixCommon.GetItemValueFromID(1227);
								String codeJyCookie = jixCommon.GetItemValueFromID(250);

								mV2JyView.SetViewInfo("dismissdlg", null);

								Bundle userbundle = new Bundle();
								userbundle.putString("username", mstrYhm);
								userbundle.putString("mfaurl", mfaUrl);
								userbundle.putString("mfadecodekey", codeJyCookie);

								tdxAppFuncs.getInstance().OpenMainView(1398079488, 2, userbundle, new ITdxUIViewBase.tdxCreatorListener() {
									@Override
									public void OnNotifyCreator(String command, String param) {
										if (command.equals("ZTMFAYZSUC")) {
											//验证成功后需要再次登陆一下
											int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionId, "SetZT2FARelogin", "");
											if (nRet > 0) {
												mV2JyView.SetViewInfo("log_ing", null);
											}
										} else if (command.equalsIgnoreCase("ZTMFAYZFAILED")) {
											tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionId);
											// 把登录中去掉
											mV2JyView.SetViewInfo("log_err", "2FA验证失败", null);
										}
									}
								});
								return;
							} else {
								boolean nNeed2FAFlag = false;
								//按券商配置XGT2FA控制2FA
								if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XGT2FA", 0) == 1) {
									// Records are reloaded so queryCurJyzhLoginOrNot sees the
									// current list. With XGT2FA 1, an account combination not
									// saved on this device is sent to 2FA.
									mTdxUserRecored.LoadTdxUserRecored();

									if (!queryCurJyzhLoginOrNot())
										nNeed2FAFlag = true;
								}

								if (mNeedYzzmmFlag == 2 || nNeed2FAFlag) {
									Bundle userbundle = new Bundle();

									String authUrl = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "2FAURL", "tdx-login-check/index.html");
									String str2FATitle = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "2FATitle", "交易验证");
									String authZjzh = jixCommon.GetItemValueFromID(121);
									String authUserPhone = jixCommon.GetItemValueFromID(128);
									String authUserEmail = jixCommon.GetItemValueFromID(129);

									// The query carries field 1211, the session id, the phone, the
									// e-mail, the account from field 121 and the typed account,
									// for example ".../index.html?authinfo=A&session=S&...". The
									// values are inserted without URL escaping.
									authUrl = String.format("%s?authinfo=%s&session=%s&userphone=%s&useremail=%s&zjzh=%s&inputzh=%s", authUrl, mstrFzqyzm, szSessionId, authUserPhone, authUserEmail, authZjzh, mstrYhm);
									userbundle.putString("webpage", authUrl);
									userbundle.putString("2FASession", szSessionId);
									userbundle.putString("2FATitle", str2FATitle);

									tdxAppFuncs.getInstance().OpenMainView(1376518144, 2, userbundle, new ITdxUIViewBase.tdxCreatorListener() {
										@Override
										public void OnNotifyCreator(String command, String param) {
											// Set2FAAuthInfo logs in again with the code.
											// Set2FAAuthMode marks a code request. Quit2FaAuthView
											// quits a session that is still unregistered, or
											// offers device binding when TRADEALERTBIND is 1 and
											// mCzbz is 0. Enter2FaAuthView sets mbIn2FACheckStat.
											if (command.equalsIgnoreCase("Set2FAAuthInfo")) {
												mbInReqYzmStat = false;
												JSONObject divideObject;
												try {
													divideObject = new JSONObject(param);

													String strSession = divideObject.optString("session");
													String strVerifyCode = divideObject.optString("authinfo");

													// 带验证信息重新登录
													int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSession, "SetGGRelogin", strVerifyCode);
													if (nRet > 0) {
														mV2JyView.SetViewInfo("log_ing", null);
													}
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											} else if (command.equals("Set2FAAuthMode")) {
												JSONObject divideObject;
												try {
													divideObject = new JSONObject(param);
													String strSession = divideObject.optString("session");
													int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(strSession, "SetGGXZ2FAMode", param);
													if (nRet > 0) {
														mbInReqYzmStat = true;

														mV2JyView.SetViewInfo("log_ing", null);
													}
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											} else if (command.equalsIgnoreCase("Quit2FaAuthView")) {
												final tdxV2JyUserInfo theBindingDeviceV2JysUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(param);

												mbIn2FACheckStat = false;
												if (theBindingDeviceV2JysUserInfo == null) {
													tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(param);
													// 把登录中去掉
													mV2JyView.SetViewInfo("log_err", "2FA验证失败", null);
												}

												if (theBindingDeviceV2JysUserInfo != null && theBindingDeviceV2JysUserInfo.mCzbz == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "TRADEALERTBIND", 0) == 1) {
													mV2JyView.tdxMessageBox(0, "绑定设备提示", "您是否绑定本手机作为常用交易设备？\r\n如非您本人手机,请勿绑定。", "马上去绑定", "关闭", new UIDialogBase.tdxDialogClickListener() {
														@Override
														public void OnClickBtn(int btn) {
															if (btn == 1) {
																JSONObject jsonParam;
																try {
																	jsonParam = new JSONObject();

																	jsonParam.put("120", theBindingDeviceV2JysUserInfo.mstrTdxId);
																	jsonParam.put("122", theBindingDeviceV2JysUserInfo.mstrKhmc);
																	jsonParam.put("1244", theBindingDeviceV2JysUserInfo.mMachInecode);

																	tdxAppFuncs.getInstance().SetModuleActions("ggjy_bindingdevice", jsonParam.toString(), null);
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														}
													});
												}
											} else if (command.equalsIgnoreCase("Enter2FaAuthView")) {
												mbIn2FACheckStat = true;
											}
										}
									});

									// 把登录中去掉
									mV2JyView.SetViewInfo("dismissdlg", null);
									return;
								}

								//信用交易标识
								if (jixCommon.GetItemLongValueFromID(281) == 1)
									tdxJyUserInfo.mstrGgRzrqType = 1;

								// Field 166 is stored both as mWtfs and as the default for
								// SetGgDefaulBjfs.
								int nZjwtwt = jixCommon.GetItemLongValueFromID(166);
								tdxJyUserInfo.mWtfs = nZjwtwt;

								String strDyygk = jixCommon.GetItemValueFromID(1227);
								// XGBJFS, default "2034", is set first. Field 1227 may replace it
								// with its fourth comma item after every '9' is removed, so
								// "a,b,c,2934" gives "234" and "x,y,z,9" falls back to "2034".
								String strBjfs = tdxAppFuncs.getInstance().GetQsCfgStringFrame("XGBJFS", "2034");
								tdxJyUserInfo.mstrBjfs = strBjfs;
								tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(strBjfs);
								if (strDyygk != null && strDyygk.contains(",")) {
									String[] strsDyygk = strDyygk.split(",", -1);
									if (strsDyygk != null && strsDyygk.length >= 4) {
										strBjfs = strsDyygk[3].replace("9", "");

										if (strBjfs == null || strBjfs.isEmpty())
											strBjfs = "2034";

										tdxJyUserInfo.mstrBjfs = strBjfs;
										tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(strBjfs);
										tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgDefaulBjfs(nZjwtwt);
									}
								}
							}
						}

						// Host types other than 4 and 2 read the customer record from row 1 by
						// field id.
						tdxJyUserInfo.mstrZjlb = jixCommon.GetItemValueFromID(125);
						tdxJyUserInfo.mstrTdxId = jixCommon.GetItemValueFromID(120);
						tdxJyUserInfo.mstrKhmc = jixCommon.GetItemValueFromID(122);

						tdxJyUserInfo.mstrWtfs = jixCommon.GetItemValueFromID(110);
						tdxJyUserInfo.mKfsjjbs = jixCommon.GetItemLongValueFromID(411);
						tdxJyUserInfo.mQzktbs = jixCommon.GetItemLongValueFromID(190);
						tdxJyUserInfo.mKhqxdm = jixCommon.GetItemLongValueFromID(220);
						tdxJyUserInfo.mstrKhqxmc = jixCommon.GetItemValueFromID(221);
						tdxJyUserInfo.mYybId = jixCommon.GetItemLongValueFromID(1212);
						tdxJyUserInfo.mFzdm = jixCommon.GetItemValueFromID(299);
						tdxJyUserInfo.mstrAttachInfo = jixCommon.GetItemValueFromID(298);
						tdxJyUserInfo.mFjzh = jixCommon.GetItemValueFromID(294);

						tdxJyUserInfo.mFunctionVersion = jixCommon.GetItemValueFromID(1299);//函数版本号

						//交易密码信息
						tdxJyUserInfo.SetJymm(mContext, szSessionId, mstrYhmm);

						//交易账户信息
						tdxJyUserInfo.mstrDlzh = mstrYhm;
						//交易账户类别
						if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
							tdxJyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
						}
						tdxJyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
						tdxJyUserInfo.mHostType = mHostType;
						tdxJyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;

						tdxJyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
						tdxJyUserInfo.mbLogined = true;
						tdxJyUserInfo.mPasswordFlag = jixCommon.GetItemValueFromID(1232);
						tdxJyUserInfo.mstrPasswordTS = jixCommon.GetItemValueFromID(1229);

						// An empty password prompt gets the default text "请先修改密码".
						if (tdxJyUserInfo.mstrPasswordTS == null || tdxJyUserInfo.mstrPasswordTS.isEmpty()) {
							tdxJyUserInfo.mstrPasswordTS = "请先修改密码";
						}

						//登录验证码类型
						tdxJyUserInfo.mNeedYzzmmFlag = jixCommon.GetItemFlagValueFromID(1210);
						//客户类型
						tdxJyUserInfo.mKHType = jixCommon.GetItemLongValueFromID(450);
						tdxJyUserInfo.mRetInfo = jixCommon.GetItemValueFromID(149);
						tdxJyUserInfo.cXyJyFlag = jixCommon.GetItemLongValueFromID(281);
						tdxJyUserInfo.mToken = jixCommon.GetItemValueFromID(1264);
						tdxJyUserInfo.mMESSAGETITLE = jixCommon.GetItemValueFromID(1284);
						//业务类别
						tdxJyUserInfo.mYwlb = jixCommon.GetItemLongValueFromID(1099);

						// Kept for LoginSuc, which may show it to the user.
						mstrRetInfo = jixCommon.GetItemValueFromID(149);

						tdxJyUserInfo.mUseGuomiFlag = mUseGMSslFlag;

						String sessionMd5 = tdxStaticFuns.stringToMD5(szSessionId);
						String mstrEncodeAccountName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, tdxJyUserInfo.mstrKhmc, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
						tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
						tdxSharedReferences.putValue(sessionMd5, mstrEncodeAccountName);
						// Registered before the account loop, so the rows below are added to the
						// registered object.
						tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionId, tdxJyUserInfo);

						int nTotalReturn = jixCommon.GetTotalReturn();
						for (int i = 2; i < nTotalReturn + 1; i++) {
							jixCommon.MoveToLine(i);

							// Rows from 2 on are sub-accounts. One is kept only when cZhlb is 8,
							// and either it is the only sub-account, it is not flagged 1224, or
							// FILTERFJYZHBZ is nonzero. Host types 0 and 3 keep all of them in XG
							// mode and otherwise drop futures and credit ones; 2 keeps futures, 1
							// keeps credit and 99 keeps all.
							tdxV2JyUserInfo.JyZjzhInfo theJyZjzhInfo = tdxJyUserInfo.NewJyZjzhInfo();
							theJyZjzhInfo.szZjzh = jixCommon.GetItemValueFromID(120);
							theJyZjzhInfo.szKhmc = jixCommon.GetItemValueFromID(122);
							theJyZjzhInfo.szWtfs = jixCommon.GetItemValueFromID(110);

							theJyZjzhInfo.cZhlb = jixCommon.GetItemLongValueFromID(125);
							theJyZjzhInfo.cKfjjFlag = jixCommon.GetItemLongValueFromID(411);
							theJyZjzhInfo.cFjyzhFlag = jixCommon.GetItemLongValueFromID(1224);
							theJyZjzhInfo.cQhJyFlag = jixCommon.GetItemLongValueFromID(500);
							theJyZjzhInfo.cXyJyFlag = jixCommon.GetItemLongValueFromID(281);
							theJyZjzhInfo.mMnTradeInfo = jixCommon.GetItemValueFromID(1311);

							//只收录资金账号,再按账号类型筛选
							if (theJyZjzhInfo.cZhlb == 8 && (nTotalReturn == 2 || theJyZjzhInfo.cFjyzhFlag != 1 || tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxJyUserInfo.mQsid, "FILTERFJYZHBZ", 0) != 0)) {
								if (tdxJyUserInfo.mHostType == 0 || tdxJyUserInfo.mHostType == 3) {
									if (tdxAppFuncs.getInstance().IsXGMode()) {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
									} else if (theJyZjzhInfo.cQhJyFlag == 1 || theJyZjzhInfo.cXyJyFlag == 1) {
									} else {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
										// For host types 0 and 3 outside XG mode, the sub-account
										// equal to the typed account becomes current. ReqGdxx may
										// send it.
										if (tdxJyUserInfo.mstrDlzh.equals(theJyZjzhInfo.szZjzh)) {
											tdxJyUserInfo.SetCurZjzhInfo(theJyZjzhInfo);
										}
									}

								} else if (tdxJyUserInfo.mHostType == 2) {
									if (theJyZjzhInfo.cQhJyFlag == 1) {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
									}
								} else if (tdxJyUserInfo.mHostType == 1) {
									if (theJyZjzhInfo.cXyJyFlag == 1) {
										tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
									}
								} else if (tdxJyUserInfo.mHostType == 99)
								{
									tdxJyUserInfo.AddZjzhInfo(theJyZjzhInfo);
								}
							}
						}

						if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode()) {
							// During 2FA in XG mode the app handler is notified once the account
							// is parsed.
							tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
						}

						// A second-login session goes on to the mobile-order status query with
						// type 19; every other session continues the normal steps.
						if (szSessionId.startsWith("__@TdxWtkt@:"))
							ReqSjwtktcx(szSessionId, 19, 0);
						else
							ContinueLogining(szSessionId, tdxJyUserInfo);
					}
				}
			} else {
				// Transport-level failure: the subscribers are told before any UI work.
				SendLoginFailMsg(nErrcode, ErrMsg);

				int nCloseYztz = 0;
				if (mInitUserInfo != null) {
					// The view returns 12295 when a stored fingerprint login may be stale, and the
					// hint is then added to the message.
					nCloseYztz = mV2JyView.SendNotify(12295, nErrcode, mInitUserInfo.getJyInfoMD5(), 0L);
				}

				//是否启用委托方式开通
				int nJySjwtktFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);

				// Same second login as for a server refusal, guarded against a missing selection
				// or trade info.
				if (ErrMsg != null && ErrMsg.contains("禁止使用此种委托方式") && nJySjwtktFlag > 0 && mTdxCurSelQsInfo != null && mQsTradeInfo != null) {
					String strSession = "__@TdxWtkt@:" + szSessionId;

					tdxJsonIXComm jsonIXCommParam = new tdxJsonIXComm();
					try {
						tdxJsonIXComm jsonIXCommAttach = new tdxJsonIXComm();

						jsonIXCommAttach.Add("1206", "0");

						jsonIXCommParam.Add("tdx_yhm", mstrYhm);
						jsonIXCommParam.Add("tdx_yhmm", mstrYhmm);
						jsonIXCommParam.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
						jsonIXCommParam.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
						jsonIXCommParam.Add("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
						jsonIXCommParam.Add("tdx_attach", jsonIXCommAttach.GetJosnObj().toString());

						int nRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), strSession, "", jsonIXCommParam.GetString());
						if (nRet == 1) {
							mV2JyView.SetViewInfo("log_ing", null);
						} else {
							mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					//登录失败时 mTdxCurSelQsInfo 可能为空
					if (mTdxCurSelQsInfo == null) {
						// With no selection, only the system error number is shown.
						mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("_系统错误号：%d", nErrcode));
					} else {
						if (ErrMsg.isEmpty()) {
							// ErrMsg itself is replaced, so log_errEx below reports the default
							// text.
							ErrMsg = "登录错误,请稍后再试!";
							mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("(_系统错误号：%d)", nErrcode));
						} else {
							//2FA验证中的通讯错误不提示
							if (mbIn2FACheckStat && ErrMsg.contains("通讯错误或者客户机错误")) {

							} else if (nErrcode == 1234567 && !TextUtils.isEmpty(ErrMsg) && ErrMsg.contains("[152011]")) {
								// Code 1234567 with "[152011]" in the text gets the locked-account
								// box. In 2FA state, communication errors before this point are
								// not shown at all.
								mV2JyView.tdxMessageBox(2, "您的交易账号已被锁定", "请解锁后重新登录,若忘记交易密码请重置交易密码", "马上解锁", "取消");
							} else if (mLoginErrorMode == 1) {
								showLoginErrorDialog(ErrMsg);
							} else {
								// The fingerprint hint is added only in the plain message-box
								// mode.
								if (nCloseYztz == 12295) {
									ErrMsg += "\r\n\r\n或密码已变更，请重新开通指纹登录。";
								}

								mV2JyView.tdxMessageBox(ErrMsg);
							}
						}
					}

					JSONObject extraObject = new JSONObject();
					try {
						extraObject.put("ErrInfo", ErrMsg);
						extraObject.put("ErrCode", nErrcode);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The view receives the error as JSON with ErrInfo and ErrCode, along with the
					// raw reply.
					mV2JyView.SetViewInfo("log_errEx", extraObject.toString(), jixCommon);
				}

				// During 2FA in XG mode the failing session is kept for a later re-login.
				if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode())
					return;

				mtdxSessionMgrProtocol.QuiteSession(szSessionId);
				tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionId);
			}
		}
	}

    /**
     * Picks the step after a parsed login. A verification flag of 1 checks the verification
     * password first, and ProcessVerifyPassword then makes the same choice. JYDZHYKT > 0 queries
     * the electronic contract; otherwise the shareholder query runs.
     */
    public final void ContinueLogining(String sessionName, tdxV2JyUserInfo userInfo) {
        if (this.szQsCfgVerifyMode >= 1 && mVerifyMode != null && mVerifyMode.mVerifyFlag == 1) {
            ReqVerifyPassword(userInfo);
            return;
        }
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT", 0) > 0) {// 判断电子合约
            ReqDzhyCx(sessionName, 9);
        } else {
            ReqGdxx(userInfo);
        }
        return;
    }

    /**
     * Opens the URL in an external viewer with ACTION_VIEW, then discards the session and resets
     * the view to the error state.
     */
    public final void open2FAZcDialog(String sessionName, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
        mtdxSessionMgrProtocol.QuiteSession(sessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
        mV2JyView.SetViewInfo("log_err", null);
    }

    // CTP 查询结算单
    private void QrySettlementInfo(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            jsonComm.Add("BrokerID", userInfo.mCTPUserInfo.mstrBrokerID);
            jsonComm.Add("InvestorID", userInfo.mCTPUserInfo.mstrUserID);
            // TradingDay is today's date as yyyyMMdd in the device's default time zone.
            jsonComm.Add("TradingDay", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqQrySettlementInfo", jsonComm.GetString(),
                    "QrySettlementInfo", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // CTP 查询合约
    private void QryInstrument(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            // Every filter field is sent empty.
            jsonComm.Add("InstrumentID", "");
            jsonComm.Add("ExchangeID", "");
            jsonComm.Add("ExchangeInstID", "");
            jsonComm.Add("ProductID", "");
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqQryInstrument", jsonComm.GetString(),
                    "QryInstrument", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // CTP 确认结算单
    private void SettlementInfoConfirm(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            jsonComm.Add("BrokerID", userInfo.mCTPUserInfo.mstrBrokerID);
            jsonComm.Add("InvestorID", userInfo.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqSettlementInfoConfirm", jsonComm.GetString(),
                    "SettlementInfoConfirm", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // CTP 查询交易通知
    private void TestReqQryTradingNotice(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            jsonComm.Add("BrokerID", userInfo.mCTPUserInfo.mstrBrokerID);
            jsonComm.Add("InvestorID", userInfo.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqQryTradingNotice", jsonComm.GetString(),
                    "QryTradingNotice", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies to the requests sent with this controller as callback, keyed by
     * strReqToken. Transport failures (nResult != 0) are handled first, then the host-type-2
     * chain, then server return numbers, and finally the per-token handlers.
     */
    @Override
    public void OnRecTqlData(String sessionName, String cmdId, int nResult, String strErrText, String strReqToken,
                             JIXCommon comRet) {
        if (0 != nResult) {// 请求失败后的处理
            // A failed new-share query still completes the login.
            if (!TextUtils.isEmpty(strReqToken) && strReqToken.equals("xgsg_zq_query")) {
                LoginSuc();
                return;
            }

            // Failures of the SSO application and the coupon query are ignored, and the login
            // state is left as it is.
            if (strReqToken.equals("apply_sso_5010") || strReqToken.equals("XyjyLlxx_3254")) {
                return;
            }
            if (strReqToken.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) {
                return;
            }
            // A failed instrument query shows a toast and still completes the login.
            if (strReqToken.equals("QryInstrument")) {
                Toast.makeText(mContext, "QryInstrument:" + nResult + ":" + strErrText,
                        Toast.LENGTH_LONG).show();
                LoginSuc();
                return;
            } else if (strReqToken.equals("QryTradingNotice")) {
                tdxV2JyUserInfo userInfo = null;
                userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
                QryInstrument(userInfo);
                return;
            }

            // When a core step fails (shareholder, mobile order, verification), its session is
            // quit. Every failure that reaches here marks the view as failed and shows the text.
            if (strReqToken.equals("gdcx_1122") || strReqToken.equals("ggtgdcx_1122") || //
                    strReqToken.equals("sjwtcx_170") || strReqToken.equals("FLAG_VERIFY_PAWW")) {
                tdxJyInfo.mTdxJyInfoMan.QuitSession(sessionName);
            }
            mV2JyView.SetViewInfo("log_err", strErrText, null);//退出 登录状态
            mV2JyView.tdxMessageBox(strErrText);//弹出登陆失败！
            return;
        }

        // Settlement reply: return 0 moves on to confirming, and anything else shows the error and
        // ends the chain.
        if (strReqToken.equals("QrySettlementInfo")) {
            // 查询结算成功。请求确认结算单
            if (comRet.GetReturnNo() == 0) {
                comRet.MoveToFirst();
                String content = comRet.GetItemValueFromKey("Content");
                tdxV2JyUserInfo userInfo = null;
                userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
                // The Content field is read, but only the confirmation request is sent next.
                SettlementInfoConfirm(userInfo);
            } else { // 查询结算失败
                String txt = comRet.GetErrmsg();
                mV2JyView.tdxMessageBox(txt);
                mV2JyView.SetViewInfo("log_err", txt, null);
            }
            return;
        }

        // After a confirmed settlement the trading-notice query runs next. A zero return then
        // reaches the dispatch below, whose last branch passes the token and reply to the view.
        if (strReqToken.equals("SettlementInfoConfirm")) {
            if (comRet.GetReturnNo() != 0) {
                String txt = comRet.GetErrmsg();
                mV2JyView.tdxMessageBox(txt);
                mV2JyView.SetViewInfo("log_err", txt, null);
                return;
            } else {
                // 查询下一个模块
                tdxV2JyUserInfo userInfo = null;
                userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
                TestReqQryTradingNotice(userInfo);
            }
        } else if (strReqToken.equals("QryTradingNotice")) {
            tdxV2JyUserInfo userInfo = null;
            userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
            QryInstrument(userInfo);
        } else if (strReqToken.equals("QryInstrument")) {// 加载查询到的合约
            // The returned instruments are loaded before LoginSuc ends the host-type-2 chain.
            tdxJyInfo.mTdxCTPIsnstrumentMan.LoadCTPInstrumentByJIXCommon(comRet);
            LoginSuc();
        }

        // A server refusal on any token is shown and stops that step. The new-share query and the
        // unbind reply are the only tokens excepted.
        if (0 != comRet.GetReturnNo()) {// 请求失败后的处理
            if (!TextUtils.isEmpty(strReqToken) && strReqToken.equals("xgsg_zq_query")) {
                LoginSuc();
                return;
            }
            if (strReqToken.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) return;
            mV2JyView.SetViewInfo("log_err", comRet.GetErrmsg(), null);
            mV2JyView.tdxMessageBox(comRet.GetErrmsg());
            return;
        }

        // 请求成功后的处理
        if (strReqToken.equalsIgnoreCase("gdcx_1122")) {// 查询普通户股东信息
            // The shareholder reply builds the account's shareholder list and finishes the login
            // through ProcessGdcx.
            ProcessGdcx(sessionName, comRet);
        } else if (strReqToken.equals("dzd_122")) {// 查询对账单
            ProcessDZD(comRet);
        } else if (strReqToken.equals("hqzhztbz_140")) {// 查询行情账号状态
            ProcessHqzhztbz(comRet);
        } else if (strReqToken.equalsIgnoreCase("ggtgdcx_1122")) {// 查询港股通股东信息
            ProcessGgtGdcx(sessionName, comRet);
        } else if (strReqToken.equals("sjwtcx_170")) {// 查询手机委托开通状态
            ProcessSjwtktcx(sessionName, comRet);
        } else if (strReqToken.equals("dzhycx_1154")) {// 判断电子合约
            ProcessDzhyCx(sessionName, comRet);
        } else if (strReqToken.equals("xgxyqsts_140")) {// 判断相关信用产品提示
            ProcessXgxyqstscx(comRet);
        } else if (strReqToken.equals("xgsg_zq_query")) { // 新股申购
            // A new-share reply with rows and a field-149 text opens the local web alert. The
            // login then completes either way.
            if (comRet.GetTotalReturn() > 0) { // 存在需要处理的新股申购
                if (!TextUtils.isEmpty(comRet.GetItemValueFromID(149))) {
                    String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-zq-alert/index.html";
                    tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), url, new UIDialogBase.WebviewDialogMsgListener() {
                        @Override
                        public void onMsgCallBack(String id, String params) {
                            if (!TextUtils.isEmpty(params)) {

                            }
                        }
                    });
                }
            }
            LoginSuc();
        } else if (strReqToken.equals("apply_sso_5010")) {// 申请单点登录
            ProcessApplySSO(sessionName, comRet);
        } else if (strReqToken.equals("CHECK_ID_CARD")) {
            String title = comRet.GetItemValueFromID(1284);
            if (title == null || title.isEmpty()) {
                title = "提示";
            }
            String tip = comRet.GetItemValueFromID(149);
            // The ID-card tip is shown only when it is non-empty and not "0", with field 1284 as
            // the title (default "提示").
            if (tip != null && !tip.isEmpty() && !TextUtils.equals(tip, "0")) {
                mV2JyView.tdxMessageBox(8192, title, tip, "确定", null, 0);
            }
        } else if (strReqToken.equals("XyjyLlxx_3254")) {// 折扣券信息
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
            if (userInfo == null) return;
            // Each coupon row becomes an entry. Field 1227 "ZK01,5" gives number "ZK01" and
            // parameter "ZK01-5", and a row without such a parameter is skipped.
            int nResultCount = comRet.GetTotalReturn();
            comRet.MoveToFirst();
            for (int i = 1; i < nResultCount + 1; i++) {
                comRet.MoveToLine(i);
                tdxV2JyUserInfo.XyZkqInfo zkqInfo = userInfo.NewXyZkqInfo();
                zkqInfo.mstZkqName = comRet.GetItemValueFromID(5694);// 折扣券名称
                zkqInfo.mstZkqNumber = comRet.GetItemValueFromID(5702);// 折扣券号码
                zkqInfo.mstZkqCount = comRet.GetItemLongValueFromID(5868);// 折扣券数量
                zkqInfo.mstZkqUsedCount = comRet.GetItemLongValueFromID(5536);// 已用数量
                zkqInfo.mstZkqExpireCount = comRet.GetItemLongValueFromID(5704);// 过期数量
                zkqInfo.mstZkqStartDate = comRet.GetItemValueFromID(126);// 有效日期从
                zkqInfo.mstZkqEndDate = comRet.GetItemValueFromID(5860);// 有效日期到
                String param = comRet.GetItemValueFromID(1227);// 以逗号分隔的两段，组成折扣券参数
                if (param != null && param.contains(",")) {
                    String paramsArray[] = param.split(",");
                    if (paramsArray != null && paramsArray.length >= 2) {
                        zkqInfo.mstZkqNumber = paramsArray[0];
                        zkqInfo.mstZkqParam = paramsArray[0] + "-" + paramsArray[1];
                    }
                }

                if (zkqInfo.mstZkqParam == null || zkqInfo.mstZkqParam.isEmpty()) continue;
                userInfo.AddXyZkqInfo(zkqInfo);
            }
        } else if ("SM_UIJYZHGLVIEW_OFF_CONNECT".equals(strReqToken)) {
            // The unbind reply from UntieJyZh makes the root view refresh its connected accounts.
            tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount();
        } else if ("FLAG_VERIFY_PAWW".equals(strReqToken)) {
            ProcessVerifyPassword(sessionName, comRet);
        } else {
            // Any other token and its reply are forwarded to the view by name.
            mV2JyView.SetViewInfo(strReqToken, comRet);
        }
    }

    // 手机委托开通
    private void ReqSjwtktcx(String sessionName, int nDllx, int nJbzt) {
        // Field 113 carries the login type and 114 the second argument. The only shown call passes
        // 19 and 0.
        if (sessionName == null || sessionName.isEmpty()) return;
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(113, nDllx);
        reqParams.SetParam(114, nJbzt);
        tdxJyTCFullReq.SendReq(this, sessionName, 170, "sjwtcx_170", reqParams);
    }

    private void ProcessSjwtktcx(String sessionName, JIXCommon comRet) {
        comRet.MoveToFirst();
        // A field-149 value of 0 or less opens the mobile-order page and parks the session as
        // current. A positive value quits the session with an error.
        long nFxjsflag = comRet.GetItemLongValueFromID(149);
        if (nFxjsflag <= 0) {
            String path = "webApp/app/jyhtml/xys/wtfs_sj_fxjss.html";
            String url = "file://" + tdxAndroidCore.GetUserPath() + path;
            mV2JyView.OpenWebViewDialog(7168, "测试一下", url);
            mstrSjwtktSession = sessionName;
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        } else {
            mV2JyView.tdxMessageBox("手机委托开通查询返回错误，请重新登录交易");
            mtdxSessionMgrProtocol.QuiteSession(sessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
        }
    }

    public int ReqLoginCheckIdCard322() {
        // Returns -1 when no account is current; otherwise it returns SendReq's result. The
        // request uses the fixed fields of the current session with field 362 empty.
        tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (curJyUserInfo == null) {
            return -1;
        }
        tdxV2ReqParam reqParam;
        reqParam = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext,
                tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        reqParam.SetParam(362, "");
        int nRet = tdxJyTCFullReq.SendReq(this, curJyUserInfo.mstrSessionName, 322, "CHECK_ID_CARD", reqParam);
        return nRet;
    }

    // 电子合约查询
    // nGNLX: 合约查询功能类型
    private void ReqDzhyCx(String sessionName, int nGNLX) {
        // An empty session name sends nothing. Field 234 carries the query type, and
        // ContinueLogining and ProcessVerifyPassword pass 9.
        if (sessionName == null || sessionName.isEmpty()) return;
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(234, nGNLX);// 合约查询功能类型
        tdxJyTCFullReq.SendReq(this, sessionName, 1154, "dzhycx_1154", reqParams);
    }

    private void ProcessDzhyCx(String sessionName, JIXCommon comRet) {
        tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (curJyUserInfo == null) return;

        comRet.MoveToFirst();
        // A positive flag means a contract exists and the shareholder query follows. Otherwise the
        // signing page opens and the session is parked until onNotify settles it.
        long nHasdzhy = comRet.GetItemFlagValueFromID(149);
        if (nHasdzhy > 0) {
            ReqGdxx(curJyUserInfo);
        } else {
            mstrSjwtktSession = sessionName;
            String path = "webApp/app/jyhtml/xys/dzqmxys_xy.html";
            String url = "file://" + tdxAndroidCore.GetUserPath() + path;
            mV2JyView.OpenWebViewDialog(7168, "测试一下", url);
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        }
    }

    // 普通户股东查询
    private void ReqGdxx(tdxV2JyUserInfo userInfo) {
        // Sends the typed account and password. GDCXUSEZJZH adds the current fund account as field
        // 121, and host type 99 adds the initial login type as field 125.
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(120, mstrYhm); // 资金账号
        reqParams.SetParam(134, mstrYhmm); // 交易密码
        int useZjzh = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(userInfo.mQsid, "GDCXUSEZJZH", 0);// 股东查询是否用资金账号
        if (useZjzh > 0 && userInfo.mCurZjzhInfo != null)
            reqParams.SetParam(121, userInfo.mCurZjzhInfo.szZjzh);
        if (mHostType == 99) {
            if (mInitUserInfo != null)
                reqParams.SetParam(125, mInitUserInfo.nDllx); // 登录类型
        }
        tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 1122, "gdcx_1122", reqParams);
    }

    // 港股通股东查询
    private void ReqGgtGdxx(tdxV2JyUserInfo userInfo) {
        // Same query with field 361 "1", which ProcessGgtGdcx merges into the list.
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(120, mstrYhm); // 资金账号
        reqParams.SetParam(134, mstrYhmm); // 交易密码
        reqParams.SetParam(361, "1"); // 港股通标志
        tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 1122, "ggtgdcx_1122", reqParams);
    }

    // 登录普通户股东查询结果处理
    public void ProcessGdcx(String sessionName, JIXCommon comRet) {
        // Replies for sessions that are no longer registered are dropped. PTJYGLXYGD defaults to
        // 1.
        tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (userInfo == null) return;
        int bGgtLogin = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(userInfo.mQsid, "PTJYGLXYGD", 1);
        int gddmNum = comRet.GetTotalReturn();
        comRet.MoveToFirst();
        for (int i = 1; i < gddmNum + 1; i++) {
            comRet.MoveToLine(i);
            tdxV2JyUserInfo.JyGdInfo gdInfo = userInfo.NewJyGdInfo();
            gdInfo.mstrGddm = comRet.GetItemValueFromID(123);
            gdInfo.mstrGdmc = comRet.GetItemValueFromID(124);
            gdInfo.mGddomain = comRet.GetItemLongValueFromID(125);
            gdInfo.mstrZjzh = comRet.GetItemValueFromID(121);
            gdInfo.mstrXwdm = comRet.GetItemValueFromID(173);
            gdInfo.mZzhbz = comRet.GetItemLongValueFromID(246);
            gdInfo.mstrZfsm = comRet.GetItemValueFromID(1213);
            gdInfo.SetDomain(gdInfo.mGddomain);
            // A row flagged 1 in field 281 is dropped only when the host type is not 1 and
            // PTJYGLXYGD is 1. Rows with no code are always dropped.
            int isDKH = comRet.GetItemLongValueFromID(281);// 多空户标志

            // 按配置过滤普通户登录下的多空户股东
            if (userInfo.mHostType == 1 || isDKH != 1 || bGgtLogin != 1) {
                if (gdInfo.mstrGddm == null || gdInfo.mstrGddm.isEmpty()) continue;

                if (mHostType == 99) {
                    userInfo.AddJyGdInfo(gdInfo);
                } else {
                    userInfo.AddJyGdInfo(gdInfo);
                }
            }
        }

        // 信用折扣券
        if (mIsXyZkq == 1 && userInfo.mHostType == 1) {
            tdxV2JyUserInfo.XyZkqInfo zkqInfo = userInfo.NewXyZkqInfo();
            // Splitting ",不使用折扣券" gives an empty number and the parameter "不使用折扣券", so the "no
            // coupon" entry comes before the coupons the server returns.
            String chooseItem = ",不使用折扣券";
            String sArray[] = chooseItem.split(",");
            if (sArray != null && sArray.length >= 2) {
                zkqInfo.mstZkqNumber = sArray[0];
                zkqInfo.mstZkqParam = sArray[1];
            }
            userInfo.AddXyZkqInfo(zkqInfo);
            ReqXyjyLlxx(userInfo);
        }

        int nMsgServiceOn = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
        int isGGTGDInfoCX = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGTGDINFOCX", 0);
        // With GGTGDINFOCX 1 or the MSZQ proxy returning 1, host type 0 queries the second
        // shareholder list before finishing, and ProcessGgtGdcx then completes the steps.
        if (1 == isGGTGDInfoCX || 1 == tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_MSZQ_VERSION", "", null))// 登录过程中需要查询港股通股东
        {
            // 仅普通户继续查询港股通股东
            if (userInfo.mHostType == 0) {
                ReqGgtGdxx(userInfo);
                return;
            }
        }

        // An account with no shareholders gets one empty entry, so GetGdInfoNum is at least 1 from
        // here on.
        if (userInfo.GetGdInfoNum() == 0) // 无股东，构造空股东
        {
            tdxV2JyUserInfo.JyGdInfo gdInfo = userInfo.NewJyGdInfo();
            userInfo.AddJyGdInfo(gdInfo);
        }
        ProcessLoginSucMsg(sessionName, userInfo);

        // Binding is applied for only when the message service is up, the view allows binding, and
        // the bind or remember setting permits it.
        if (nMsgServiceOn == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            if (mV2JyView.CheckJyzhBd()) {
                if (mCfgBindPhone == 0 || mCfgRemenberZh == 1) ReqApplySso(userInfo);
            }
        }
        return;
    }

    private void ReqXyjyLlxx(tdxV2JyUserInfo userInfo)    /*  信用交易折扣券信息 */ {
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        // 资金账号
        reqParams.SetParam(120, mstrYhm);
        // 交易密码
        reqParams.SetParam(134, mstrYhmm);
        // The literal field values 110, 1207 and 234 are fixed parameters of the 3254 coupon
        // query.
        reqParams.SetParam(110, 32);
        reqParams.SetParam(1207, 1);
        reqParams.SetParam(234, 1);

        tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 3254, "XyjyLlxx_3254", reqParams);
    }


    /**
     * Sends 12290 (LOGINMSG_SETZHLX) with the name as item 0 and the type as text as item 1.
     * ClearLoginCtrl uses type -1 with an empty name.
     */
    public void SetZhlx( int zhlx , String zh) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, zh);
        param.setTdxParam(1, 3, (zhlx) + "");
        mV2JyView.onNotify(12290, param, 0);

    }

    /**
     * Sends 12289 (LOGINMSG_SETYHM). An empty string clears the account control.
     */
    public void SetYhm( String szYhm ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szYhm);
        mV2JyView.onNotify(12289, param,  0);

    }

    /**
     * Sends 12291 (LOGINMSG_SETQSINFO) with four text items. Callers pass the broker id as text in
     * the last one, and "0" when clearing.
     */
    public void SetQsInfo( String szQsxh, String szQsMc, String szJyServer, String szQsMask  ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szQsxh);
        param.setTdxParam(1, 3, szQsMc);
        param.setTdxParam(2, 3, szJyServer);
        param.setTdxParam(3, 3, szQsMask);
        mV2JyView.onNotify(12291, param,  0);
    }

    /**
     * Sends 12292 (LOGINMSG_SETYYB) with the branch label.
     */
    public void SetYyb( String szYyblx ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szYyblx);
        mV2JyView.onNotify(12292, param,  0);

    }

    /**
     * Sends 12293 (LOGINMSG_SETVERIFY) with the flag as text and the display name.
     */
    public void SetVerify( int vid, String strValue ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, (vid) + "");
        param.setTdxParam(1, 3, strValue);
        mV2JyView.onNotify(12293, param,  0);
    }

    /**
     * Resets broker, branch, account and type, but not the PIN, password or verification controls.
     */
    public void ClearLoginCtrl() {
        SetQsInfo("", "", "", "0");
        SetYyb("");
        SetYhm("");
        SetZhlx(-1, "");
    }

    /**
     * Types other than 8, 9 and 50 give an empty name.
     */
    public static String GetZhlxName(int zhlx) {
        String strName = "";
        if (zhlx == 8) {
            strName = "资金账号";
        }
        else if (zhlx == 9) {
            strName = "客户号";
        }
        else if (zhlx == 50) {
            strName = "手机号";
        }
        return strName;
    }

    // 根据交易类型获取该交易类型的短名称
    public static String GetJyLxSmByJylx( int jylx )
    {
        // Host types 4 and 99 have no short name and give "".
        String retLx = "";
        switch (jylx)
        {
            case 0:	//普通
                retLx = "普通";
                break;
            case 1: //信用
                retLx = "信用";
                break;
            case 2: //期货
                retLx = "期货";
                break;
            case 3: //港股
                retLx = "港股";
                break;

        }
        return retLx;
    }

    /**
     * True for any non-null, non-empty account.
     */
    public boolean IsDlzhUseful( String szZh) {
        return szZh != null && szZh.length() != 0 && !szZh.isEmpty();
    }

    public void ProcessDialogClick(tdxParam param) {
        if (param == null) {
            return;
        }

        // Item 0 is the box id and item 1 the button number, both as text. Non-numeric text makes
        // Integer.valueOf throw.
        int nMessageType = (int) Integer.valueOf(param.getParamByNo(0));
        int nBtnNo  = (int) Integer.valueOf(param.getParamByNo(1));

        if (nBtnNo == 1) {
            switch (nMessageType) {
                case 4101:
                    if (mV2JyView != null) {
                        mV2JyView.CloseDialog();
                    }
                    break;

                case 16385:
                {
                    // Agreeing sends the login straight through loginJy, without the certificate
                    // checks that onBtnOkClick runs for 商密, and then allows the box to appear
                    // again.
                    loginJy();
                    mbFxtsDlgShown = false;
                    break;
                }

                case 4100:
                {
                    // With JYLOGINEDTSFLAG 1, the existing session of this account becomes current
                    // and the dialog closes.
                    if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINEDTSFLAG", 0) == 1)
                    {
                        String strSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid,
                                mTdxCurSelQsInfo.mYybid, mHostType);
                        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(strSessionName);
                        if (mV2JyView != null) {
                            mV2JyView.CloseDialog();
                        }
                    }
                    break;
                }

                case 16387:
                {
                    // After the one-button risk notice, the agreement check runs if DLXSXGXYQSTS
                    // is 1; otherwise login completes.
                    if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1 ) {
                        ReqZhztbz140("11", "xgxyqsts_140");
                    }
                    else {
                        LoginSuc();
                    }
                    break;
                }

                case 16386:
                {
                    // "开始测评" completes the login and then opens the assessment page. "稍后测评"
                    // (button 2) only completes it.
                    LoginSuc();
                    GoFxpc();
                    break;
                }

                default:
                    break;
            }
        } else if (nBtnNo == 2) {
            switch (nMessageType) {

                case 16386:
                    LoginSuc();
                    break;

                case 16385:
                    // Disagreeing leaves no session and lets the next tap show the box again.
                    mbFxtsDlgShown = false;
            }
        }
    }

    /**
     * Chooses the last prompt step before LoginSuc. TRADEFXCPFLAG 1 with host type 0, or 2 with
     * host type 0 or 1, checks the risk status. Other cases try, in order, DLXSDZD, DLXSXGXYQSTS
     * and XGSGZQQUERY, and LoginSuc runs at once when none applies. Flag 1 with host type 1
     * therefore takes the later chain, and each request's handler ends in LoginSuc.
     */
    public void ProcessLoginSucMsg(String strSessionName , tdxV2JyUserInfo  pUserInfo) {
        SetMsgToJniLoginSuc(strSessionName, pUserInfo);
        tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();

        int nFxpcFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "TRADEFXCPFLAG", 0);

        if ( nFxpcFlag == 1 && mHostType == 0 ) {
            ReqZhztbz140();
        }
        else if ( nFxpcFlag == 2 ) {
            if ( mHostType == 0 ) {
                ReqZhztbz140();
            }
            else if ( mHostType == 1 ) {
                ReqZhztbz140();
            }
            else {
                if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0) == 1 ) {
                    ReqDZD122();
                }
                else {
                    if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1 ) {
                        ReqZhztbz140("11", "xgxyqsts_140");
                    }
                    else {

                        if ( tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "XGSGZQQUERY", 0) == 1 ){
                            ReqZhztbz140("2", "40", "xgsg_zq_query");
                        }
                        else {
                            LoginSuc();	// 登录成功后的工作
                        }
                    }
                }
            }
        }
        else {
            if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0) == 1 ) {
                ReqDZD122();
            }
            else {
                if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1 ) {
                    ReqZhztbz140("11", "xgxyqsts_140");
                }
                else {
                    if ( tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "XGSGZQQUERY", 0) == 1 ){
                        ReqZhztbz140("2", "40", "xgsg_zq_query");
                    }
                    else {
                        LoginSuc();	// 登录成功后的工作
                    }
                }
            }
        }
    }

    private void LoginSuc()	{
        if (mstrRetInfo != null && !mstrRetInfo.isEmpty() && mPopaleRtafterLogin != 1)	{
            // Literal escape text from the server is turned into real characters. "\\r\\n" is
            // replaced before "\\n" so a pair does not leave a stray "\\r". Tabs become four
            // spaces.
            mstrRetInfo = mstrRetInfo.replace("\\r\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\t", "    ");
            // Mode 2 compares the device MAC without colons and the device id with the MAC= and
            // IMEI= pairs of the text. "MAC=AABB;IMEI=1" matches a device MAC of "AA:BB" with id
            // 1, and then no box is shown.
            if (mPopaleRtafterLogin == 2 && tdxAppFuncs.getInstance().GetTdxAndroidCore() != null) {
                String mac = tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac();
                if (!TextUtils.isEmpty(mac) ) {
                    mac = mac.replace(":","");
                }

                String imei = tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId();
                Map<String, String> map = parseLoginInfo(mstrRetInfo);
                if (null != map ) {
                    boolean bValidMac  = map.containsKey("MAC")  && map.get("MAC")  != null && map.get("MAC").equals(mac);
                    boolean bValidImei = map.containsKey("IMEI") && map.get("IMEI") != null && map.get("IMEI").equals(imei);
                    if (bValidMac && bValidImei) {
                        // 验证通过
                    }
                    else {
                        // Any mismatch, including a missing key, shows the text after 100 ms in
                        // the root view.
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( tdxAppFuncs.getInstance().GetRootView() != null ) {
                                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(mstrRetInfo, 10);
                                }
                            }
                        }, 100);
                    }
                }
            }
            else if (mPopaleRtafterLogin == 3) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("tradeInfo", mstrRetInfo);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // Mode 3 passes the text to the web module as tdxJyLoginTradeInfo instead of
                // showing it.
                tdxAppFuncs.getInstance().SetModuleWebCall("tdxJyLoginTradeInfo", obj.toString(), "", "", null);
            }
            else {
                // The default mode shows the text 100 ms later in the root view, so it appears
                // after the login dialog has closed.
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ( tdxAppFuncs.getInstance().GetRootView() != null ) {
                            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(mstrRetInfo, 10);
                        }
                    }
                }, 100);
            }

        }
        //通知交易完成登录
        mV2JyView.SetViewInfo("dismissdlg", null);
        // Every path reaching here closes the dialog and marks success, whatever was done with
        // mstrRetInfo.
        mV2JyView.SetViewInfo("log_suc", null);
    }

    public void ProcessGgtGdcx(String strSessionName, JIXCommon pData) {
        tdxV2JyUserInfo pUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if ( pUserInfo == null )
            return ;

        // The second shareholder reply is merged into the list built by ProcessGdcx.
        int nReturn = pData.GetTotalReturn();

        pData.MoveToFirst();
        tdxV2JyUserInfo.JyGdInfo pGdInfo;
        for ( int i = 1; i < nReturn + 1; i ++ ) {
            pData.MoveToLine(i);
            pGdInfo = pUserInfo.NewJyGdInfo();
            pGdInfo.mstrGddm = pData.GetItemValueFromID(123);
            pGdInfo.mstrGdmc = pData.GetItemValueFromID(124);
            pGdInfo.mGddomain = pData.GetItemLongValueFromID(125);
            pGdInfo.mstrZjzh = pData.GetItemValueFromID(121);
            pGdInfo.mstrXwdm = pData.GetItemValueFromID(173);
            pGdInfo.mZzhbz = pData.GetItemLongValueFromID(246);
            pGdInfo.mstrZfsm = pData.GetItemValueFromID(1213);
            pGdInfo.SetDomain(pGdInfo.mGddomain);

            // 信用账号或标志不为1时才加入，已存在的股东不重复加入
            int nJhzhFlag = pData.GetItemLongValueFromID(281);
            // A row flagged 1 in field 281 is added only for host type 1. A code already listed in
            // the same domain is not added twice, so code A1 in domain 1 is not duplicated.
            if (pUserInfo.mHostType == 1 || nJhzhFlag != 1)
            {
                boolean bExist = false;
                for (int j = 0; j < pUserInfo.GetGdInfoNum(); j++)
                {
                    tdxV2JyUserInfo.JyGdInfo pExitGdInfo = pUserInfo.GetGddmInfoByNo(j);
                    if (pExitGdInfo != null)
                    {
                        if (pGdInfo.mstrGddm.equals(pExitGdInfo.mstrGddm) &&pGdInfo.mGddomain == pExitGdInfo.mGddomain)
                        {
                            bExist = true;
                            break;
                        }
                    }
                }

                if (!bExist) {
                    pUserInfo.AddJyGdInfo(pGdInfo);
                }
            }
        }

        // As in ProcessGdcx, an empty list gets one blank shareholder before the login steps
        // continue.
        if (pUserInfo.GetGdInfoNum() == 0) {
            tdxV2JyUserInfo.JyGdInfo pGd = pUserInfo.NewJyGdInfo();
            pUserInfo.AddJyGdInfo(pGd);
        }

        // 登录成功根据配置发送信息
        ProcessLoginSucMsg(strSessionName, pUserInfo);

        // The same binding conditions as ProcessGdcx decide whether binding is requested.
        boolean	bLoginOK =  false;
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1 &&
                tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
                tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null &&
                tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            bLoginOK = true;
        }

        if (bLoginOK && mV2JyView.CheckJyzhBd()) {
            if ((mCfgBindPhone == 0) || (mCfgRemenberZh == 1) ) {
                ReqApplySso(pUserInfo);
            }
        }
    }

    private void ProcessApplySSO(String strSessionName, JIXCommon pData ) {
        tdxV2JyUserInfo pUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (pUserInfo == null) {
            return;
        }

        pData.MoveToFirst();
        // Field 1227 holds a JSON array whose fourth item is another JSON array string. For
        // [a,b,c,"[\"123\"]"], "123" is the account sent to QueryJyzhBdState. The loop body runs
        // once.
        String strRetInfo = pData.GetItemValueFromID(1227);
        String strJsRet = "";
        do
        {
            try {
                JSONArray jsRetArray = new JSONArray(strRetInfo);
                // 第4个元素为账号列表
                if (jsRetArray.length() >= 4) {
                    strJsRet = jsRetArray.optString(3, "");
                    jsRetArray = new JSONArray(strJsRet);
                    if (jsRetArray.length() > 0) {
                        String strJyzh = jsRetArray.optString(0);
                        if (strJyzh != null && strJyzh.length() > 0) {
                            QueryJyzhBdState(pUserInfo, strJyzh);
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }while (false);

    }

    /**
     * The binding code depends on the host type: 0 gives "1020", 1 gives "1120" and 4 gives
     * "1220"; others send "". The account list starts with [type, id] of the customer, then adds
     * [cZhlb, account] for each fund account and [domain, code] for each shareholder.
     */
    private void QueryJyzhBdState(tdxV2JyUserInfo	pUserInfo, String strZh) {
        String strXwdm = "";

        if ( pUserInfo.mHostType == 0 )
            strXwdm = "1020";
        else if ( pUserInfo.mHostType == 1 )
            strXwdm = "1120";
        else if ( pUserInfo.mHostType == 4 )
            strXwdm = "1220";

        // 账户类型 & 账户
        JSONArray zhArray = new JSONArray();
        JSONArray jsArray = new JSONArray();
        jsArray.put(pUserInfo.mstrZjlb);
        jsArray.put(pUserInfo.mstrTdxId);
        zhArray.put(jsArray);

        //资金账号
        for (int i = 0; i < pUserInfo.mListZjzhInfo.size(); i++) {
            tdxV2JyUserInfo.JyZjzhInfo jyZjzhInfo = pUserInfo.GetZjzhInfoByNo(i);
            if (jyZjzhInfo != null) {
                jsArray = new JSONArray();
                //账户类别
                jsArray.put(jyZjzhInfo.cZhlb + "");
                //账户
                jsArray.put(jyZjzhInfo.szZjzh);
                zhArray.put(jsArray);
            }
        }

        //股东号
        for (int i = 0; i < pUserInfo.GetGdInfoNum(); i ++ ) {
            tdxV2JyUserInfo.JyGdInfo jyGdInfo = pUserInfo.GetGddmInfoByNo(i);
            if (jyGdInfo != null) {
                jsArray = new JSONArray();
                //类别
                jsArray.put("" + jyGdInfo.mGddomain);
                jsArray.put(jyGdInfo.mstrGddm);
                zhArray.put(jsArray);
            }
        }

        // ZHLB is added only when a login mode is known. JSON errors are printed, and the partial
        // object is still sent.
        JSONObject jsJyInfo = new JSONObject();
        try {
            jsJyInfo.put("QSID", pUserInfo.mQsid + "");
            jsJyInfo.put("DLZH", pUserInfo.mstrDlzh);
            if (pUserInfo.mCurQsTradeInfo != null && pUserInfo.mCurQsTradeInfo.mCurLoginMode != null) {
                jsJyInfo.put("ZHLB", pUserInfo.mCurQsTradeInfo.mCurLoginMode.mType);
            }
            jsJyInfo.put("JYLX", pUserInfo.mHostType + "");
            jsJyInfo.put("LOGINYYB", pUserInfo.mVirtualYybId + "");
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        // The binding query is sent with "1" as its mode. UntieJyZh sends "0" for the opposite
        // action.
        tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(strXwdm, pUserInfo.mstrTdxId, pUserInfo.mQsid + "",
                pUserInfo.mYybId + "", jsJyInfo.toString(), zhArray.toString(), strZh, "1", null, null);

    }

    /***
     * 申请绑定(5010)
     * @param pUserInfo 需要申请绑定的券商账号
     */
    private void ReqApplySso(tdxV2JyUserInfo	pUserInfo) {
        // Nothing is sent for an account already bound to this broker, host type, customer id and
        // branch.
        if (  JyzhIsBinding(pUserInfo) ) {
            return;
        }

        tdxV2ReqParam jyReq = new tdxV2ReqParam();
        jyReq.SetParam(120, pUserInfo.mstrTdxId);
        jyReq.SetParam(134, pUserInfo.GetJymm(mContext));
        jyReq.SetParam(1202, "SSO:applysso");
        jyReq.SetParam(1228, "2");
        // The SSO data is one JSON object wrapped in an array and sent as field 1227. Field 1202
        // names the service and 1228 carries "2".
        JSONObject jsSSOInfo = new JSONObject();
        try {
            jsSSOInfo.put("TDXID", pUserInfo.mstrTdxId);    // 用户通达信ID
            jsSSOInfo.put("SysSource", pUserInfo.mQsid);
            jsSSOInfo.put("YYB", pUserInfo.mYybId);    // 用户所选中的营业部
            jsSSOInfo.put("ZHLB", tdxAppFuncs.getInstance().GetRootView().GetAtypeByZhlb(pUserInfo.mHostType)); // 用户登录时候的账号类型
            jsSSOInfo.put("Reserve", "");
            jsSSOInfo.put("SSOMode", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsArray = new JSONArray();
        jsArray.put(jsSSOInfo);

        jyReq.SetParam(1227, jsArray.toString());
        tdxJyTCFullReq.SendReq(this, pUserInfo.mstrSessionName , 5010 , "apply_sso_5010", jyReq );

    }

    /***
     * 交易账号是否已在绑定列表中
     * @param pUserInfo 交易账号
     * @return true：已绑定
     */
    private boolean JyzhIsBinding(tdxV2JyUserInfo pUserInfo) {
        // Returns false without a root view or a bound list.
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            return false;
        }

        ArrayList<JyGlUserInfo> gaUserArray = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (gaUserArray == null) {
            return false;
        }

        for (int i = 0 ; i < gaUserArray.size(); i ++) {
            JyGlUserInfo  pUserInfoExist = gaUserArray.get(i);
            // A null entry ends the scan with false, so entries after it are not checked.
            if (pUserInfoExist == null) {
                return false;
            }

            if (pUserInfoExist.mQsid == pUserInfo.mQsid && pUserInfoExist.mJylx == pUserInfo.mHostType &&
                    pUserInfoExist.mszKhh.equals(pUserInfo.mstrTdxId) && pUserInfoExist.mYybid == pUserInfo.mVirtualYybId) {
                return true;
            }
        }
        return false;
    }

    private boolean queryCurJyzhLoginOrNot() {
        // Returns true when a saved record of the current broker has the same broker, host type,
        // typed account and branch as the selection. A null list or selection gives false, and a
        // null entry ends the scan with false.
        ArrayList<tdxUserRecored.UserInfo> tdxUserRoUserInfoList = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);
        if (tdxUserRoUserInfoList == null || mTdxCurSelQsInfo == null) {
            return false;
        }
        tdxUserRecored.UserInfo pUserInfo = null;
        for (int i = 0 ; i < tdxUserRoUserInfoList.size(); i++) {
            pUserInfo = tdxUserRoUserInfoList.get(i);
            if (pUserInfo == null) {
                return false;
            }

            if (pUserInfo.nQsid == mTdxCurSelQsInfo.mQsid &&
                    pUserInfo.nDlfs == mTdxCurSelQsInfo.mHostType &&
                    pUserInfo.szDlzh.equals(mstrYhm) &&
                    pUserInfo.nDlyybid == mTdxCurSelQsInfo.mYybid) {
                return true;
            }
        }
        return  false;
    }

    private void SetMsgToJniLoginSuc(String strSessionName, tdxV2JyUserInfo pUserInfo)  {
        // The session becomes current before any check, so even host type 99 or an unbindable view
        // gets a current session.
        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName( strSessionName );

        if (mQsTradeInfo == null || mQsTradeInfo.mCurLoginMode == null || mTdxCurSelQsInfo == null){
            return;
        }

        if (mHostType == 99) {
            return;
        }

        if (!mV2JyView.CheckJyzhBd() ) {
            return;
        }

        // Nine items go to the view: session, account type, account, host-type mask, 0, branch,
        // broker, customer id and "0". Broker 26 adds the branch host type and saves the account
        // with addAccount instead of sending 16385.
        tdxParam jyParam = new tdxParam();
        jyParam.setTdxParam(0, 3, strSessionName);
        jyParam.setTdxParam(1, 0, mQsTradeInfo.mCurLoginMode.mType + "");
        jyParam.setTdxParam(2, 3, mstrYhm);
        jyParam.setTdxParam(3, 0, ConverHosttypeMask(mHostType) + "");
        jyParam.setTdxParam(4, 0, 0 + "");
        jyParam.setTdxParam(5, 0, mTdxCurSelQsInfo.mYybid + "");
        jyParam.setTdxParam(6, 0, mTdxCurSelQsInfo.mQsid + "");
        jyParam.setTdxParam(7, 3, pUserInfo.mstrTdxId);
        jyParam.setTdxParam(8, 0, "0");

        if ( tdxAppFuncs.getInstance().GetCurQsID() == 26 ) {
            jyParam.setTdxParam(9, 0, "" + mTdxCurSelQsInfo.mYybHostType);
            if ( mTdxUserRecored != null ) {
                mTdxUserRecored.addAccount(mstrYhm, mHostType, mQsTradeInfo.mCurLoginMode.mType, pUserInfo.mstrTdxId, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid + "", mTdxCurSelQsInfo.mYybHostType + "");
            }
        }
        else
        {
            mV2JyView.OnViewNotify(16385, jyParam);
        }

        // The app's current broker becomes the one just logged in.
        tdxAppFuncs.getInstance().SetCurQsID(mTdxCurSelQsInfo.mQsid);

        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("AccountType", pUserInfo.mDlzhlb);    //账户类型
            loginObj.put("BranchID", mTdxCurSelQsInfo.mYybid);			        // 营业部
            loginObj.put("HostType", pUserInfo.mHostType);             // 交易类型(0:普通，1:信用，2:期货，3：港股)
            loginObj.put("InputZH", pUserInfo.mstrDlzh);               // 当前登录账号
            loginObj.put("KHH", pUserInfo.mstrTdxId);                  // 当前登录账号相关联的通达信kh
            loginObj.put("QSID", mTdxCurSelQsInfo.mQsid);                     // 对应券商id
            loginObj.put("SessionID", strSessionName );
            JSONArray jsArray = new JSONArray();
            if (pUserInfo.mListZjzhInfo != null) {
                for (int i = 0; i < pUserInfo.mListZjzhInfo.size(); i ++ ) {
                    jsArray.put(pUserInfo.mListZjzhInfo.get(i).szZjzh);
                }
            }
            loginObj.put("ZJZH", jsArray);

            // Recreates the session name the same way loginJy did, so its MD5 finds the customer
            // name that onTdxJyLoginResult stored.
            String strSessionMd5 = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(pUserInfo.mstrDlzh, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, pUserInfo.mHostType);
            strSessionMd5 = tdxStaticFuns.stringToMD5(strSessionMd5);
            tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
            String encryptStr = tdxSharedReferences.getStringValue(strSessionMd5);
            if (!TextUtils.isEmpty(encryptStr)) {
                String decryptStr = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, encryptStr, BlowfishUtil.BLOWFISH_SALT);
                loginObj.put("Name", decryptStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both subscriptions receive the same JSON. It holds the account type, branch, host type,
        // typed account, customer id, broker, session, fund accounts and, when stored, the
        // customer name.
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginOKMSG", loginObj.toString());
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeCurAccLoginOKMSG", loginObj.toString());
    }

    public void ProcessHqzhztbz(JIXCommon jixCommon)
    {
        jixCommon.MoveToFirst();
        // Field 1223 picks the risk message. 0 means not assessed, 3 expired and 2 about to
        // expire, and every other value completes the login. Configured texts replace the built-in
        // ones.
        int errno = jixCommon.GetItemLongValueFromID(1223);
        if(errno == 0){
            String szMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WPCFXTS","");
            if(szMsg.isEmpty())
            {
                szMsg = "尊敬的投资者，您尚未进行风险承受能力等级测评，为了更好的保护您的投资权益，请您尽快完成投资者适当性评估调查，谢谢！";
            }
            // FXTSSKIP 0 offers box 16386 with an assessment button; any other value shows the
            // one-button box 16387.
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0) == 0){
                mV2JyView.tdxMessageBox(16386, "提示", szMsg, "开始测评","稍后测评");
            }else{
                mV2JyView.tdxMessageBox(16387, "提示", szMsg, "确定",null);
            }
        } else if (errno == 3) {
            String szMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GQFXTS","");
            if(szMsg.isEmpty())
            {
                szMsg = "尊敬的投资者，您的风险等级已经过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            }
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0) == 0){
                mV2JyView.tdxMessageBox(16386, "提示", szMsg, "开始测评","稍后测评");
            }else{
                mV2JyView.tdxMessageBox(16387, "提示", szMsg, "确定",null);
            }
        } else if (errno == 2) {
            String szMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JGQFXTS","");
            if(szMsg.isEmpty())
            {
                szMsg = "尊敬的投资者，您的风险等级即将过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            }
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0) == 0){
                mV2JyView.tdxMessageBox(16386, "提示", szMsg, "开始测评","稍后测评");
            }else{
                mV2JyView.tdxMessageBox(16387, "提示", szMsg, "确定",null);
            }
        } else {
            LoginSuc();
        }
    }

    public  void ProcessXgxyqstscx(JIXCommon jixCommon)
    {
        int errno = jixCommon.GetItemLongValueFromID(1223);
        String szUrl = jixCommon.GetItemValueFromID(251);
        // Any value but 1 in field 1223 shows the agreement text from field 1227. Both buttons
        // complete the login, and button 1 also opens the URL from field 251.
        if(errno != 1){
            String strYjXM = jixCommon.GetItemValueFromID(1227);
            mV2JyView.tdxMessageBox(16388,"提示",strYjXM,"现在签署","稍后签署",new UIDialogBase.tdxDialogClickListener() {
                @Override
                public void OnClickBtn(int btnIndex) {
                    if (btnIndex == 1) {
                        LoginSuc();
                        GoXgxyqs(szUrl);
                    } else if (btnIndex == 2) {
                        LoginSuc();
                    }
                }
            });
        }else
        {
            LoginSuc();
        }
    }

    public void ProcessDZD(JIXCommon jixCommon)
    {
        String sDzdContext = "";
        jixCommon.MoveToFirst();
        // Rows 1 to 599 are read whatever the row count. Each non-empty field-149 line gets CRLF,
        // and the statement is shown after LoginSuc.
        for(int i=1;i<600;i++)
        {
            jixCommon.MoveToLine(i);
            String strLine = jixCommon.GetItemValueFromID(149);
            if(strLine!=null && strLine.length()>0)
                sDzdContext += strLine +"\r\n";
        }
        LoginSuc();
        mV2JyView.tdxMessageBox(0,"账单",sDzdContext,"确定",null);
    }
    public void GoFxpc()
    {
        String szFxpcUrl = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mV2JyView.GetCurJyQsID(),
                "FXCPZDYURL","");
        // A missing FXCPZDYURL uses the built-in assessment page.
        if(szFxpcUrl == null || szFxpcUrl.length() <= 0)
            szFxpcUrl = "jyhtml/works/kfsjj/jjfxcslcp.html";
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromweb",true);
        bundle.putString("name","风险评测");
        bundle.putString("webpage",szFxpcUrl);
        bundle.putString("param1","0");

        JyFuncManage manage = new JyFuncManage(mContext);
        manage.ProcessJyAction("0", szFxpcUrl, bundle);
    }
    public void GoXgxyqs(String szUrl)
    {
        V2JyXgxyqsView currentView = new V2JyXgxyqsView(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("webpage",szUrl);
        currentView.setBundleData(bundle);
        currentView.showDialog();
    }

    /**
     * Quits the current session, if any, and returns the bottom bar to "SY".
     */
    public void TcJy()
    {
        // 退出交易
        tdxV2JyUserInfo v2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(v2JyUserInfo != null)
        {
            tdxJyInfo.mTdxJyInfoMan.QuitSession(v2JyUserInfo.mstrSessionName);
        }
        UIBottomBar bottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if(bottomBar != null)
        {
            bottomBar.OnClickBtn("SY"); // 返回首页
        }
    }
    @Override
    public void SetUseTxmmFlag(int nUseFlag)
    {
        if(nUseFlag == 0)
            mbUseTxmm = false;
        else
            mbUseTxmm = true;
    }

    // 取当前券商下指定交易类型的关联账号
    private ArrayList<tdxUserRecored.UserInfo> GetYhtGlzhList(int nJylx)
    {
        // Converts the cloud-bound accounts of the current broker with host type nJylx into
        // records. It returns null instead of an empty list when none match.
        ArrayList<JyGlUserInfo> jyGlUserList = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if(jyGlUserList == null)
            return null;

        ArrayList<tdxUserRecored.UserInfo> nlist = new ArrayList<tdxUserRecored.UserInfo>(0);
        for(int nIndex=0; nIndex < jyGlUserList.size(); nIndex++)
        {
            if(nJylx == jyGlUserList.get(nIndex).mJylx
                    && jyGlUserList.get(nIndex).mQsid == tdxAppFuncs.getInstance().GetCurQsID() )
            {
                JyGlUserInfo info = jyGlUserList.get(nIndex);
                tdxUserRecored.UserInfo userInfo = new tdxUserRecored.UserInfo();
                userInfo.nDlfs = info.mJylx;
                userInfo.nQsid = info.mQsid;
                userInfo.nDlyybid = info.mYybid;
                userInfo.szDlzh = info.mszDlzh;
                userInfo.szKhh = info.mszKhh;
                userInfo.nDllx = info.mZhlb;
                nlist.add(userInfo);
            }
        }
        if(nlist.size() == 0)
            return null;
        else
            return nlist;
    }

    private ArrayList<tdxUserRecored.UserInfo> mergeUserInfoList(int nJylx,ArrayList<tdxUserRecored.UserInfo> list)
    {
        // Appends each cloud account whose broker and account are not already in list, and creates
        // the list when it was null. Local [53/A1] plus cloud [53/A1, 53/B2] gives [53/A1, 53/B2].
        ArrayList<tdxUserRecored.UserInfo> nlist = GetYhtGlzhList(nJylx);
        if(nlist != null)
        {
            for (int i = 0; i < nlist.size(); i++) {
                tdxUserRecored.UserInfo u = nlist.get(i);
                    boolean bExist = false;
                    if(list!=null) {
                        for (int j = 0; j < list.size(); j++) {
                            tdxUserRecored.UserInfo exsitE = list.get(j);
                            if (u.nQsid == exsitE.nQsid && u.szDlzh.equals(exsitE.szDlzh)) {
                                bExist = true;
                                break;
                            }
                        }
                    }else
                    {
                        list = new ArrayList<tdxUserRecored.UserInfo>();
                    }

                    if(!bExist)
                        list.add(u);
            }
        }
        return list;
    }

    private void SetEditViewQuestFocus(View view)
    {
        // The keyboard is shown only for tdxEditText views.
        if(view!=null) {
            view.requestFocus();
            if(view instanceof tdxEditText)
            {
                tdxEditText eTxtView = (tdxEditText)view;
                eTxtView.ShowKeyBoard(true);
            }
        }
    }

    private void UntieJyZh(tdxUserRecored.UserInfo userInfo)
    {
        try {

            // The connect id is built from the record's host type, broker, type, account and
            // branch. The unbind request carries token SM_UIJYZHGLVIEW_OFF_CONNECT, so its reply
            // goes to OnRecTqlData. Any exception is only printed.
            ZhConnectSID zhConnectSID = new ZhConnectSID();
            zhConnectSID.mJYLX = userInfo.nDlfs;
            zhConnectSID.mQSID = userInfo.nQsid;
            zhConnectSID.mZHLB = userInfo.nDllx;
            zhConnectSID.mszDLZH = userInfo.szDlzh;
            zhConnectSID.mLoginYyb = userInfo.nDlyybid;

            tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(AccountManageUtil.getAtypeByZhlb(userInfo.nDlfs), userInfo.szKhh,userInfo.nQsid+"", userInfo.nDlyybid+"",
                    zhConnectSID.GetZhConnectSID(),"","","0","SM_UIJYZHGLVIEW_OFF_CONNECT",tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void ReqVerifyPassword(tdxV2JyUserInfo v2JyUserInfo)
    {
        if(v2JyUserInfo == null)
            return;
        // Without the verification field nothing is sent and the login stops at this step.
        View verifyPasswordView = mV2JyView.GetCtrlStrByView(8197);
        if(verifyPasswordView == null)
            return;
        tdxV2ReqParam reqParam = new tdxV2ReqParam();
        //客户号
        reqParam.SetParam(120, v2JyUserInfo.mstrTdxId);
        //客户密码
        reqParam.SetParam(134, v2JyUserInfo.GetJymm(mContext));

        //业务名
        reqParam.SetParam(1202, "ACL.checkuser");
        //附加数据
        reqParam.SetParam(1228, "2");
        // The request is a one-element JSON array sent as field 1227. AuthInfo is the text typed
        // in control 8197, and the machine info is built from the customer id and the password.
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("InputZH",v2JyUserInfo.mstrTdxId);
            if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
                requestJson.put("InputZHLB",mQsTradeInfo.mCurLoginMode.mType+"");
            }
            requestJson.put("YWLX",0);
            requestJson.put("AuthType",2);
            requestJson.put("AuthInfo",((EditText) mV2JyView.GetCtrlStrByView(8197)).getText().toString());
            String machineInfo = tdxAppFuncs.getInstance().genMachineInfo(v2JyUserInfo.mstrTdxId, mstrYhmm);
            requestJson.put("MobileMachineInfo",machineInfo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONArray paramJson = new JSONArray();
        paramJson.put(requestJson);
        //委托数据
        reqParam.SetParam(1227, paramJson.toString());
        tdxJyTCFullReq.SendReq(this,v2JyUserInfo.mstrSessionName,5010,"FLAG_VERIFY_PAWW", reqParam);

    }

    private void ProcessVerifyPassword(String sessionName, JIXCommon jixCommon){
        tdxV2JyUserInfo mTdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (mTdxV2JyUserInfo == null)
            return;
        jixCommon.MoveToFirst();
        // Field 1227 is read from row 1.
        String retStr = jixCommon.GetItemValueFromID(1227);
        try {
            // Doubled backslashes are collapsed twice. The outer array's first item is an inner
            // array string such as "[0,\"ok\"]", read as [code, message]; a missing code counts as
            // -1.
            retStr = retStr.replace("\\\\","\\").replace("\\\\","\\");
            JSONArray tempArray = new JSONArray(retStr);
            retStr =tempArray.optString(0,"");
            JSONArray jsonArray = new JSONArray(retStr);
            int ErrCode = jsonArray.optInt(0,-1);
            String ErrMsg = jsonArray.optString(1,"");
            // A nonzero code shows the message converted by ConvertJT2FT and discards the session.
            if(ErrCode != 0){
                mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT(ErrMsg));
                mV2JyView.SetViewInfo("log_err",ErrMsg,null);
                mtdxSessionMgrProtocol.QuiteSession(sessionName);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
                return ;
            }
            String verifyString = ((EditText) mV2JyView.GetCtrlStrByView(8197)).getText().toString();
            // The default key still passes but triggers a warning to change it.
            if(!TextUtils.isEmpty(verifyString) && verifyString.equals(mDefaulTverifykey))
            {
                ErrMsg = "您使用的是默认的认证口令登陆,为了您交易的安全请修改认证口令重新登陆";
                ErrMsg = tdxAppFuncs.getInstance().ConvertJT2FT(ErrMsg);
                mV2JyView.tdxMessageBox(ErrMsg);
            }
            // Continues like ContinueLogining, without checking verification again.
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT",0) > 0) {
                ReqDzhyCx(sessionName,9);
            }else
                ReqGdxx(mTdxV2JyUserInfo);
        }catch (JSONException e){
            // Malformed JSON is treated as a failed check and discards the session.
            String ErrMsg = tdxAppFuncs.getInstance().ConvertJT2FT("口令校验解析错误.");
            mV2JyView.tdxMessageBox(ErrMsg);
            mV2JyView.SetViewInfo("log_err","口令校验解析错误.",null);
            mtdxSessionMgrProtocol.QuiteSession(sessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
            e.printStackTrace();
        }

    }

    public UIJyXzVerify.VerifyInfo GetVerifyMode(){
        return mVerifyMode;
    }

    /**
     * 释放当前存在的交易连接
     */
    public void RemoveSession(){
        // Does nothing before a session name exists; otherwise it drops the last session this
        // dialog created.
        if(TextUtils.isEmpty(mstrCurSessionName))
            return;
        mtdxSessionMgrProtocol.QuiteSession(mstrCurSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrCurSessionName);
    }

    protected void SendLoginFailMsg(int errorCode, String errorMsg){
        // Subscribers get TdxTradeLoginFailMSG with the code, message, host type, typed account
        // and broker. When nothing is selected, the app's current broker is used.
        JSONObject loginErr = new JSONObject();
        try {
            loginErr.put("ErrCode",errorCode);
            loginErr.put("ErrMsg",errorMsg);
            loginErr.put("HostType",mHostType);
            loginErr.put("InputZH",mstrYhm);
            if(mTdxCurSelQsInfo!=null)
                loginErr.put("QSID",mTdxCurSelQsInfo.mQsid);
            else
                loginErr.put("QSID",tdxAppFuncs.getInstance().GetCurQsID());

            //登录失败的消息
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginFailMSG",
                    loginErr.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void _setGuomiLoginFlag(boolean bGuomi) {
        mUseGMSslFlag = bGuomi;
    }

    public void _setHbAutoLoginFlag(boolean bHbAutoLogin) {
        mbHbAutoLoginFlag = bHbAutoLogin;
    }

    public void _setUseDefaultPinFlag(boolean bUseDefaultPin) {
        mbUseDefaultPinFlag = bUseDefaultPin;
    }

    public void OpenGuomiCertUrl(String certType){
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0){
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        // The only shown callers pass the typed account as certType. The selection checks match
        // loginJy.
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid){
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        try {
            JSONObject requestData = new JSONObject();
            // getGuomiCertUrl may fill requestData. The page opens natively through tdxOpenUrl
            // under the title "证书申请".
            String openCertUrl = TdxJyGuomiUtil.getInstance().getGuomiCertUrl(certType, mQsTradeInfo.mCurLoginMode.mType, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mTdxCurSelQsInfo.mHostType, requestData);
            requestData.put("OpenName", "证书申请")
                    .put("OpenUrl", openCertUrl)
                    .put("OpenType", "native");
            tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl",requestData.toString(),null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    /*
        使用默认PIN续期商密证书
     */
    private void renewCertByDefaultPin(JSONObject jsonParam) {
        //调用原生模块处理
        tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        // Without the module only a toast appears, and the dialog, already dismissed by the
        // caller, stays closed with no login.
        if(tmi == null) {
            tdxAppFuncs.getInstance().ToastTs("无商密模块.");
            return;
        }

        tmi.tdxSetModuleWebCall(mContext, "tdxGMCertRenew", jsonParam.toString(),"","",new tdxModuleInterface.tdxModeuleWebCallListener() {
            @Override
            public void onCallBackListener(String s, String s1, String fileData , int errcode, String strInfo, String moduleName) {
                // A successful renewal runs onBtnOkClick again, which reads the controls again and
                // restarts the certificate checks. A failure records the reason and logs in
                // plainly.
                if(errcode == 0) {
                    //续期成功后重新登录
                    onBtnOkClick();
                } else {
                    mGmErrMsg = "续期证书失败,转为非商密登录:"+strInfo;
                    tdxAppFuncs.getInstance().ToastTs("续期证书失败,转为非商密登录。");
                    chgToNormalLogin();
                }
            }
        });
    }

    private void chgToNormalLogin() {
        // Turns 商密 off for this controller; only _setGuomiLoginFlag sets it back.
        mUseGMSslFlag = false;
        loginJy();
    }
    /**
     * 获取商密登陆参数
     */
    private JSONObject getGuomiJsonParam() {
        // Returns null after a toast when the selection or trade info cannot be resolved.
        // Otherwise it returns the account, type, broker, branch and host type that the
        // certificate calls expect.
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return null;
        }

        //通过券商ID获取券商配置信息
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return null;
        }
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("InputZh",mstrYhm);
            jsonParam.put("acctype",mQsTradeInfo.mCurLoginMode.mType);
            jsonParam.put("qsid",mTdxCurSelQsInfo.mQsid);
            jsonParam.put("branchid",mTdxCurSelQsInfo.mYybid);
            jsonParam.put("hosttype",mTdxCurSelQsInfo.mHostType);

            return jsonParam;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 显示选择登陆界面
     */
    public void showChooseDlxx(String pageType){
        //交易主站类型
        int hostType = mHostType;
        //默认页面
        String defalutPage = "file:///"+tdxAndroidCore.GetUserPath()+"webApp/app/tdx-select-login/index.html";
        // The proxy's page replaces the default unless it is empty or one of the markers
        // "#ProcessED#" and "#NoProcess#".
        String customPage = tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext,"OEMKEY_JYLOGIN_YHMPATH","",null,null,null);
        if((TextUtils.isEmpty(customPage) == false) && (TextUtils.equals("#ProcessED#", customPage) == false) && (TextUtils.equals("#NoProcess#", customPage) == false)) {
            defalutPage = customPage;
        }
        // type and HostType are appended, so the default page gets "?type=ChooseYhm&HostType=0"
        // for host type 0.
        if(defalutPage.contains("?")) {
            defalutPage+="&type="+pageType+"&HostType="+hostType;
        } else {
            defalutPage+="?type="+pageType+"&HostType="+hostType;
        }

        ArrayList<tdxUserRecored.UserInfo> userRecoredList = null;
        // Only the account chooser needs a list; other page types leave it null.
        if(TextUtils.equals(pageType,"ChooseYhm")) {

            //显示选择用户名界面
            userRecoredList = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), hostType);
            if(mTdxCurSelQsInfo != null) {
                userRecoredList = mTdxUserRecored.GetUserRecoredListByHostType(mTdxCurSelQsInfo.mQsid, hostType);
            }

            int isYHT = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
            //合并用户名列表
            if (isYHT == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()){
                //未绑定手机号或配置记住账号时合并
                if(mCfgBindPhone == 0 || mCfgRemenberZh == 1){
                    userRecoredList = mergeUserInfoList(hostType,userRecoredList);
                }
            }

        }

        final ArrayList<tdxUserRecored.UserInfo> tmpUserList = userRecoredList;

        //打开web页面
        tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), defalutPage, new UIDialogBase.WebviewDialogMsgListener() {
            @Override
            public void onMsgCallBack(String s, String msg) {

                // The page answers with {"type":..., "data":...}, and empty or untyped messages
                // are ignored.
                if(TextUtils.isEmpty(msg)) {
                    return;
                }
                //解析选择信息
                try {
                    JSONObject jObject = new JSONObject(msg);
                    String data = jObject.optString("data");
                    String type = jObject.optString("type");

                    if(TextUtils.isEmpty(type)){
                        return;
                    }

                    if(TextUtils.equals(type,"ChooseYhm")){
                        JSONObject jobj = new JSONObject(data);
                        String dlzh = jobj.optString("DLZH");
                        int dlfs = jobj.optInt("DLFS");
                        int dllx = jobj.optInt("DLLX");
                        int qsid = jobj.optInt("QSID");
                        int hostType = jobj.optInt("HostType");
                        if(tmpUserList == null ) {
                            return;
                        }
                        for(int i = 0;i < tmpUserList.size();i++) {
                            tdxUserRecored.UserInfo userInfo = tmpUserList.get(i);
                            if(userInfo == null) {
                                continue;
                            }

                            // A record matches when its host type equals DLFS or HostType and its
                            // account, broker and type all equal the returned values. The first
                            // match is applied, and any match stops the search.
                            if(userInfo.nDlfs != dlfs && userInfo.nDlfs != hostType) {
                                continue;
                            }

                            if(!userInfo.szDlzh.equals(dlzh)) {
                                continue;
                            }

                            if(userInfo.nQsid != qsid){
                                continue;
                            }
                            if(userInfo.nDllx != dllx) {
                                continue;
                            }

                            //设置登录信息
                            SetLoginInfo(userInfo);
                            // With xcVersion 1 the choice also becomes mInitUserInfo, and the view
                            // is told through chooseyhm_FP.
                            if(xcVersion == 1) {
                                mInitUserInfo = userInfo;//记录选择的用户
                                mV2JyView.SetViewInfo("chooseyhm_FP",null);
                            }
                            break;
                        }
                    } else if(TextUtils.equals(type,"ChooseZhlb")) {
                        // The chosen type arrives as the same JSON array form the config uses,
                        // which becomes mCurLoginMode; the account is cleared.
                        JSONArray dataArray = new JSONArray(data);
                        tdxV2QsTradeInfo.tdxLoginMode curLoginMode = new tdxV2QsTradeInfo.tdxLoginMode(dataArray);
                        mCurLoginMode = curLoginMode;
                        SetZhlx(mCurLoginMode.mType, mCurLoginMode.mstrZhDes);
                        SetYhm("");
                    } else if(TextUtils.equals(type,"ChooseTxfs")) {
                        //选择通讯方式
                        JSONObject jobj = new JSONObject(data);
                        jobj.optString("content");
                        jobj.optInt("txfsType");
                        // A communication-mode choice is forwarded to the view unchanged.
                        mV2JyView.SetViewInfo("ChooseTxfs",data,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示登陆错误提示
     */
    public void showLoginErrorDialog(String alertMsg) {
        // The message is Base64-encoded on one line from the default-charset bytes, so "abc" is
        // sent as content=YWJj.
        String mTjmsg = Base64.encodeToString(alertMsg.getBytes(), Base64.NO_WRAP);
        //默认页面
        String defalutPage = "file:///"+tdxAndroidCore.GetUserPath()+"webApp/app/tdx-xc-alert/index.html";
        if(defalutPage.contains("?")) {
            defalutPage+="&content="+mTjmsg;
        } else {
            defalutPage+="?content="+mTjmsg;
        }
        //打开web页面
        tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), defalutPage, new UIDialogBase.WebviewDialogMsgListener() {
            @Override
            public void onMsgCallBack(String s, String msg) {

                if(TextUtils.isEmpty(msg)) {
                    return;
                }

            }
        });
    }

    //获取商密证书地址
    private String getGuomiCertPath() {
        // Returns "" after a toast when the selection or trade info cannot be resolved.
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return "";
        }

        //通过券商ID获取券商配置信息
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return "";
        }

        //获取证书容器名
        String conatinerName = tdxStaticFuns.getGuomiContainerName(mstrYhm,mQsTradeInfo.mCurLoginMode.mType,mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mYybid,mTdxCurSelQsInfo.mHostType);

        // The device GUID string is fetched from the root view through a tdxGetGUIDStr callback.
        tdxCallBackMsg userCall = new tdxCallBackMsg("tdxGetGUIDStr");
        String phoneGuid = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(userCall.GetMsgString());
        //证书设备类型，默认cms
        String certDev = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev", "cms");
        //证书存放路径
        String certModelPath = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),"CertDev",certDev);
        String mUserDataPath = tdxAppFuncs.getInstance().GetUserDataPath();

        // The path is user data + GUID, then the CertDev folder, then the container name twice,
        // joined with the platform separator, for example G1/cms/C1/C1 after the data path.
        return (mUserDataPath+phoneGuid+ File.separator + certModelPath + File.separator + conatinerName + File.separator + conatinerName);

    }

    private Map<String, String> parseLoginInfo(String loginInfo) {
        Map<String, String> infoMap = new HashMap<String, String>();

        // Splits "k=v" pairs on ';'. "MAC=AA;IMEI=1;x" gives two keys, and a pair like "k=v=w"
        // splits into three parts and is dropped.
        String[] pairs = loginInfo.split(";");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                infoMap.put(keyValue[0], keyValue[1]);
            }
        }

        return infoMap;
    }
    /**
     *  将主站类型转为掩码位
     * @param hostType
     */
    public static int  ConverHosttypeMask( int  hostType){
        // Types 0 to 4 become one bit each: 0 gives 0x01, 3 gives 0x08 and 4 gives 0x10. Any other
        // value, such as 99, is returned unchanged.
        if (hostType == 0){
            return 0x01;
        }
        if (hostType == 1){
            return 0x02;
        }
        if (hostType == 2){
            return 0x04;
        }
        if (hostType == 3) {
            return 0x08;
        }
        if (hostType == 4) {
            return 0x10;
        }
        return hostType;
    }


}
