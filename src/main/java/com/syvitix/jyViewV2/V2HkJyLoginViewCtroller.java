/*
 * Runs a trading-account login form. It fills the broker, branch, account-type and account fields
 * from stored or passed-in records, checks the entered values, and sends a login request whose
 * shape depends on mHostType: 4, 2, 99, or the general path. Results come back through
 * onTdxJyLoginResult, which builds a tdxV2JyUserInfo for the session and may detour through MFA or
 * 2FA views. Follow-up queries then run, and their replies arrive in OnRecTqlData, routed by tag
 * strings. The usual chain is an optional verify-password check, an optional agreement check, the
 * shareholder query, an optional second shareholder query, and then risk, bill or disclosure
 * prompts, ending in LoginSuc; CTP logins instead run settlement, confirmation, notice and
 * instrument queries. The entered values, the selected broker info, the current session name and
 * the 2FA flags live in fields between these asynchronous steps, so loginJy must set them before
 * any reply is handled.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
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
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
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
import com.syvitix.tdxUtil.DialogUtil;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.ZhConnectSID;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in the constructor as the engine's login-result listener; each instance acts
 * only on results whose session name contains mstrCurSessionName.
 */
public class V2HkJyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {

    /**
     * Notify codes sent to the login view's onNotify by SetYhm, SetZhlx, SetQsInfo, SetYyb and
     * SetVerify so the view refreshes the matching field. LOGINMSG_OEMLOGINSUC is sent through
     * SendNotify when an account that is already logged in is entered again from another app.
     */
    public static final int MSG_BASE = 0x3000;
    public static final int LOGINMSG_SETYHM = MSG_BASE + 1;
    public static final int LOGINMSG_SETZHLX = MSG_BASE + 2;
    public static final int LOGINMSG_SETQSINFO = MSG_BASE + 3;//券商信息 展示
    public static final int LOGINMSG_SETYYB = MSG_BASE + 4;//营业部 展示
    public static final int LOGINMSG_SETVERIFY = MSG_BASE + 5;
    public static final int LOGINMSG_OEMLOGINSUC = MSG_BASE + 6; //OEM登录成功
    public static final int LOGINMSG_LOGINFAILED = MSG_BASE + 7;//登录失败
    /**
     * Together with TCERR_NOCHOICESTR, identifies the result that onTdxJyLoginResult answers by
     * quitting the session and calling tdxTCUpdateInfo(1); both the code and the exact message
     * text must match.
     */
    public static final int TCERR_NOCHOICEFLAG = -1001;
    public static final String TCERR_NOCHOICESTR= "交易账号异常 强制升级";
    /**
     * SharedPreferences file and key under which ChooseVerify saves the chosen verify flag as a
     * decimal string; the constructor reads it back to override the configured default.
     */
    public static final String JYLOGIN_VERIFY = "JYLOGIN_VERIFY";
    public static final String JYLOGIN_VERIFY_MODE = "JYLOGIN_VERIFY_MODE";

    /**
     * View ids matched in onViewClick and read through GetCtrlStrById or GetCtrlStrByView.
     * VID_YZFS serves twice: its text is checked against FLAG_FALSE in onBtnOkClick, and as an
     * EditText its text is sent as the verify password.
     */
    public static final int VID_BASE = 0x2000;
    public static final int VID_YYB = VID_BASE + 1;
    public static final int VID_EDYHM = VID_BASE + 2;
    public static final int VID_EDYHMM = VID_BASE + 3;
    public static final int VID_ZHLX = VID_BASE + 4;

    public static final int VID_QSID = VID_BASE + 6;
    public static final int VID_YZFS = VID_BASE + 5;
    public static final int VID_TXMM = VID_BASE +7 ;
    public static final int VID_VERIFY = VID_BASE + 8;

    /**
     * Dialog ids passed to tdxMessageBox and routed back into ProcessDialogClick, where each id
     * picks the next login step.
     */
    public final static int YW_BASE = 0x4000;
    public static final int DIALOG_FXTS = YW_BASE + 1;
    public static final int DIALOG_FXCP = YW_BASE + 2;
    public static final int DIALOG_FXTSNOCP = YW_BASE + 3;
    /**
     * Strings passed to mV2JyView.SetViewInfo to drive the view's state. FLAG_LOGIN marks a
     * pending request, FLAG_ERR and FLAG_ERREx mark a failure (FLAG_ERREx carries a JSON object
     * with ErrInfo and ErrCode), and FLAG_DISMISSDLG and FLAG_LOGINSUC end a login.
     */
    public static final String FLAG_ERR = "log_err";
    public static final String FLAG_ERREx = "log_errEx";
    public static final String FLAG_LOGIN = "log_ing";
    public static final String FLAG_LOGINSUC = "log_suc";
    public static final String FLAG_DISMISSDLG = "dismissdlg";

    /**
     * Ids for dialogs raised in this class; on the first button, ProcessDialogClick closes the
     * login dialog for DLG_YDLTS (under a config flag) and for DLG_MAXLOGINTRADEACC.
     */
    public final static int DLG_BASE = 0x1000;
    public final static int DLG_XZQS = DLG_BASE + 1;
    public final static int DLG_XZZHLX = DLG_BASE + 2;
    public final static int DLG_XZYHM = DLG_BASE + 3;
    public final static int DLG_YDLTS = DLG_BASE + 4; // 已登录提示
    public final static int DLG_MAXLOGINTRADEACC = DLG_BASE + 5; // 登录达到最大账号提示
    public final static int DIALOG_GG_JYGG = YW_BASE + 5;
    public final static int DIALOG_XGXYTS = YW_BASE + 4;

    /**
     * Prefix added to a session name for the second login sent when the server rejects the entrust
     * method. onTdxJyLoginResult tests startsWith on it to request the enablement status instead
     * of going on normally.
     */
    public final static String KEY_WTKT = "__@TdxWtkt@:";
    /**
     * Request tags passed to tdxJyTCFullReq.SendReq and compared in OnRecTqlData to route each
     * reply to its handler.
     */
    public final static String FLAG_DZHYCX = "dzhycx_1154";
    public final static String FLAG_SJWTCX = "sjwtcx_170";
    public final static String FLAG_GDCX = "gdcx_1122";
    public final static String FLAG_GGTGDCX = "ggtgdcx_1122";
    /**
     * Compared against the text of VID_YZFS; FLAG_FALSE there stops the OK handler.
     */
    public static final String FLAG_TRUE = "TRUE";
    public static final String FLAG_FALSE = "FALSE";

    /**
     * OnRecTqlData shows no error text for failures with this tag or FLAG_XYJYLLXXCX, nor for the
     * unbind tag.
     */
    private static final String FLAG_APPLYSSO = "apply_sso_5010";//申请sso
    public static final String FLAG_XYJYLLXXCX = "XyjyLlxx_3254";//信用交易折扣券查询
    public static final String FLAG_XGXYQSTS = "xgxyqsts_140"; // 信用交易风险提示
    private static final String FLAG_CHECK_ID_CARD = "CHECK_ID_CARD";

    /**
     * Tag of the verify-password request; a failed reply with this tag quits the session in
     * OnRecTqlData.
     */
    private static final String FLAG_VERIFY_PAWW = "FLAG_VERIFY_PAWW";//校验认证口令


    /**
     * Sender for CTP JSON requests, taken from the engine in the constructor and used by the
     * settlement and instrument chain.
     */
    protected tdxCTPSendList mCtpSendList;
    /**
     * Broker and branch chosen for the next login. loginJy refuses to run while it is null or its
     * mQsid is 0, and ChooseYyb and ChooseZhlx also need it.
     */
    private tdxV2SelQsInfo mTdxCurSelQsInfo = null;
    /**
     * Store of previously used accounts, loaded in the constructor and reloaded after a delete and
     * before the client-side 2FA check.
     */
    private tdxUserRecored mTdxUserRecored = null;
    /**
     * Trade info resolved by loginJy for the selected broker. The result handlers reuse its login
     * mode and site id, so it must come from the same loginJy call as the reply.
     */
    private tdxV2QsTradeInfo mQsTradeInfo = null;

    /**
     * Values read from the form on OK. loginJy may replace mstrYhm with the expanded account from
     * GetFullZjzh, and later queries send these same fields again.
     */
    private String mstrYhm = "";
    private String mstrYhmm = "";
    private String mstrTxmm = "";
    /**
     * Picks the login path: 4 and 2 use their own protocol calls, 99 skips the password check and
     * uses a fixed site id, and every other value uses the general LoginJy request.
     */
    private int mHostType = 0;
    /**
     * Set from the bundle; any non-zero value makes GetFirstUserRecored return null, so no stored
     * account is prefilled.
     */
    private int mLoginAction = 0;
    private boolean mUseSilenceLogin = false;
    /**
     * Account type picked by the user or taken from a record; when set, GetCurV2QsTradeInfoByQsID
     * uses it in place of the broker's default.
     */
    private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null;
    /**
     * Account built from the bundle in OnSetBundle; onViewCreated applies it, and onBtnOkClick
     * applies it again before login in OEM or silent mode.
     */
    private tdxUserRecored.UserInfo mInitUserInfo = null;
    /**
     * Text from field 149 of the last successful login reply; LoginSuc shows it when
     * POPALERTAFTERLOGIN is 0.
     */
    private String mstrRetInfo = "";
    /**
     * Session waiting on a web page (entrust enablement or agreement); the onNotify cases either
     * quit it or continue it with the shareholder query, then clear it.
     */
    private String mstrSjwtktSession = "";

    /**
     * True while the risk dialog opened by onBtnOkClick is up, so further OK presses return
     * without opening another one.
     */
    private boolean mbFxtsDlgShown = false;
    /**
     * Session name built by loginJy. onTdxJyLoginResult ignores replies whose session name does
     * not contain it, and RemoveSession quits it.
     */
    private String mstrCurSessionName = "";
    /**
     * Set by SetUseTxmmFlag; when true, OK requires VID_TXMM and loginJy sends it as tdx_txmm.
     */
    private boolean mbUseTxmm = false;
    private int mIsXyZkq = 0; // 融资融券折扣券

    /**
     * Set once a 2FA relogin has been sent or the 2FA view is entered. In XG mode it keeps a
     * failed session open instead of quitting it, and after a success it posts a message on the
     * app handler.
     */
    private boolean mbIn2FACheckStat = false;
    /**
     * Set after the 2FA view asks for a verification code; the next successful reply in XG mode
     * then only toasts the remaining count and dismisses the dialog.
     */
    private boolean mbInReqYzmStat = false;//请求短信验证码过程中,未打开2FA验证界面

    /**
     * From POPALERTAFTERLOGIN; only 0 lets LoginSuc show mstrRetInfo.
     */
    private int mPopaleRtafterLogin = 0;

    /**
     * From GLDLZHDEL; a value of 1 makes deleting a stored account also send an unbind request.
     */
    private int mDelGldlzh = 0;

    /**
     * mUIJyXzVerify is created only when VERIFYMODE is 1 or more. mVerifyMode is the verify choice
     * being shown, and a choice with flag 1 makes ContinueLogining send the verify-password
     * request.
     */
    private UIJyXzVerify mUIJyXzVerify = null;
    private UIJyXzVerify.VerifyInfo mVerifyMode = null;
    /**
     * Also gates SetLoginInfo's verify refresh and ContinueLogining's check; 0 turns the verify
     * step off entirely.
     */
    private int szQsCfgVerifyMode = 0;//券商配置的校验方式
    private String mDefaulTverifykey = "";
    /**
     * Created in the constructor only when VERIFYMODE is 1 or more; ChooseVerify writes the
     * selection into it.
     */
    private SharedPreferences mVerifySharedPrefs = null; //交易登录界面使用SharedPreferences存储用户选择的校验模式

    /**
     * Starts true, so choosing a branch clears the account field. It becomes false once ChooseYyb
     * runs for a broker whose XZYYBCLEANYHM is above 0, and nothing shown sets it back.
     */
    private boolean mbXzYybCleanYhmFlag = true;


    /**
     * When either value is 1, failure handling sends a FLAG_ERREx JSON to the view instead of
     * showing a message box. mXyHKFlag is filled asynchronously from a cached web value.
     */
    private int mJyLoginErrorShow = 0;
    private int mXyHKFlag = 0;

    /**
     * From JYZHBDPHONE and JYACCOUNTREMAIND. Together they gate merging managed accounts into the
     * picker, the SSO request and the login-success notification.
     */
    private int mCfgBindPhone;

    private int mCfgRemenberZh;

    /**
     * Registers for login results before anything else, and onExitView removes the registration.
     * It then loads the account store and reads the broker settings once; later changes to these
     * settings take effect only in a new controller.
     */
    public V2HkJyLoginViewCtroller(Context context) {
        super(context);

        tdxTx.mtdxTxEngine.RegistListenJyLogin(this);
        mTdxUserRecored = new tdxUserRecored();
        mTdxUserRecored.LoadTdxUserRecored();
        mCtpSendList = tdxTx.mtdxTxEngine.GetCTPSendList();
        mCfgBindPhone = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0);
        mCfgRemenberZh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND", 0);
        mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ", 0);
        mPopaleRtafterLogin = tdxAppFuncs.getInstance().GetQsCfgIntFrame("POPALERTAFTERLOGIN", 0);
        mDelGldlzh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GLDLZHDEL", 0);
        szQsCfgVerifyMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE", 0);
        mDefaulTverifykey = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DEFAULTVERIFYKEY", "888888");
        mJyLoginErrorShow = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINERROESHOW", 0);

        // VERIFYMODE 2 looks up the default verify info with 0, and any other positive value looks
        // it up with itself; a choice saved earlier in JYLOGIN_VERIFY replaces either.
        if (szQsCfgVerifyMode >= 1) {
            mUIJyXzVerify = new UIJyXzVerify(mContext);
            if (szQsCfgVerifyMode == 2) {
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(0);
            } else {
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(szQsCfgVerifyMode);
            }
            // 从SharedPreferences中获取用户在当前界面选择的过的校验方式
            mVerifySharedPrefs = mContext.getSharedPreferences(JYLOGIN_VERIFY, Context.MODE_PRIVATE);
            String mode = mVerifySharedPrefs.getString(JYLOGIN_VERIFY_MODE, "");
            if (!TextUtils.isEmpty(mode)) {
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(tdxTransfersDataTypeUtil.GetParseInt(mode));
            }
        }

        // Asks the xzcore module for the cached isUseXzTradeLogin value. The callback may arrive
        // after construction, so mXyHKFlag stays 0 until it does.
        JSONObject params = new JSONObject();
        try {
            params.put("SharePreKey","isUseXzTradeLogin");
            tdxAppFuncs.getInstance().tdxFuncCall("xzcore", "tdxWebGetLastingCacheData", params.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                @Override

                public void onCallBackListener(String FunName, String PartnerId, int PartnerAction, String param) {
                    if (!TextUtils.isEmpty(param)){
                        try {
                            JSONArray jsonArray = new JSONArray(param);
                            // The reply is a JSON array whose fourth element is an array holding
                            // the value. For example, "1" gives mXyHKFlag 1, while "2" or any
                            // other value gives 0.
                            String valueStr = jsonArray.getJSONArray(3).getString(0);
                            int ncache = tdxTransfersDataTypeUtil.GetParseInt(valueStr, 0);
                            if (ncache == 0 || ncache == 1) {
                                mXyHKFlag = ncache;
                            } else {
                                mXyHKFlag = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the broker's trade info and its login modes for the host type. A mCurLoginMode picked
     * by the user replaces the default, so a type chosen in ChooseZhlx reaches the request.
     */
    private tdxV2QsTradeInfo GetCurV2QsTradeInfoByQsID(int szQsID, int nHosttype) {
        tdxV2QsTradeInfo szV2QsTradeInfo = tdxV2JyUtil.GetTradeInfoByQsID(mV2JyView, szQsID);
        szV2QsTradeInfo.LoadTdxLoginModeByJsonString(tdxV2JyUtil.GetLoginModeByQsID(mV2JyView, szQsID, nHosttype));
        if (mCurLoginMode != null) {
            szV2QsTradeInfo.SetCurLoginMode(mCurLoginMode);
        }
        return szV2QsTradeInfo;
    }

    /**
     * Only login-mode types 8 and 9 are expanded. The broker id, branch id, maximum account
     * length, type and input are packed into a JYGETFULZJZH message and the full account is
     * requested; any other type returns the input unchanged.
     */
    private String GetFullZjzh(String szZjzh, tdxV2QsTradeInfo szV2QsTradeInfo, tdxV2SelQsInfo mTdxCurSelQsInfo) {
        String szFullZjzh = szZjzh;
        if (szV2QsTradeInfo.mCurLoginMode.mType == 8 || szV2QsTradeInfo.mCurLoginMode.mType == 9) {
            tdxCallBackMsg szCallBackMsg = new tdxCallBackMsg("JYGETFULZJZH");
            szCallBackMsg.SetParam(mTdxCurSelQsInfo.mQsid);
            szCallBackMsg.SetParam(mTdxCurSelQsInfo.mYybid);
            szCallBackMsg.SetParam(szV2QsTradeInfo.mZJZHMaxLen);
            szCallBackMsg.SetParam(szV2QsTradeInfo.mCurLoginMode.mType);
            szCallBackMsg.SetParam(szZjzh);
            szFullZjzh = tdxV2JyUtil.GetFullZjzh(mV2JyView, szCallBackMsg.GetMsgString());
        }
        return szFullZjzh;
    }

    /**
     * Shows the broker's first login mode for the host type as the account type. An empty array
     * leaves the field as it was, and a parse error is only printed.
     */
    public void SetLoginMode(int nQsID, int nHostType) {
        String strJsonMode = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView, nQsID, nHostType);
        try {
            JSONArray arLoginMode = new JSONArray(strJsonMode);
            if (arLoginMode.length() > 0) {
                tdxV2QsTradeInfo.tdxLoginMode szLoginMode = new tdxV2QsTradeInfo.tdxLoginMode(
                        arLoginMode.getJSONArray(0));
                SetZhlx(szLoginMode.mType, szLoginMode.mstrZhDes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: account, password (not for host type 99), the extra password when
     * mbUseTxmm is set, then the VID_YZFS flag. Each failure focuses the offending field, opening
     * the keyboard where it applies, and stops. When all pass, control goes either to the
     * risk-disclosure dialogs or straight to loginJy.
     */
    @Override
    public void onBtnOkClick() {
        super.onBtnOkClick();

        mstrYhm = mV2JyView.GetCtrlStrById(VID_EDYHM);
        mstrYhmm = mV2JyView.GetCtrlStrById(VID_EDYHMM);
        mstrTxmm = "";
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

        if (mbUseTxmm) {
            mstrTxmm = mV2JyView.GetCtrlStrById(VID_TXMM);
            if (mstrTxmm == null || mstrTxmm.isEmpty()) {
                tdxAppFuncs.getInstance().ToastTsInTop("请输入通讯密码.");
                SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(VID_TXMM));
                return;
            }
        }

        String strYzfs = mV2JyView.GetCtrlStrById(VID_YZFS);
        if (strYzfs.equals(FLAG_FALSE)) {
            SetEditViewQuestFocus(mV2JyView.GetCtrlStrByView(VID_YZFS));
            return;
        }

        // When DLXSFXTS is 1, the text in user/fxpl.txt must be accepted first. The method returns
        // here in every case, and loginJy runs only from the dialog callbacks, after the optional
        // JYNOTICE notice, so the OEM or silent refill below is not applied on this path.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSFXTS", 0) == 1) {
            String fxpl = tdxToastUtil.ResolveTxtFile(tdxAppFuncs.getInstance().GetUserDataPath() + "user/fxpl.txt");
            if (!mbFxtsDlgShown) {
                mbFxtsDlgShown = true;
                DialogUtil.showCommonDialog(mContext,
                        tdxAppFuncs.getInstance().ConvertJT2FT("提示"),
                        tdxAppFuncs.getInstance().ConvertJT2FT(fxpl),
                        tdxAppFuncs.getInstance().ConvertJT2FT("同意"),
                        tdxAppFuncs.getInstance().ConvertJT2FT("不同意"),
                        new DialogUtil.DialogClickCallback() {
                            public void onSure() {
                                // 客户通知
                                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYNOTICE", 0) == 1) {
                                    String strJyNotice = tdxToastUtil.ResolveTxtFile(tdxAppFuncs.getInstance().GetUserDataPath() + "user/jynotice.txt");
                                    DialogUtil.showCommonDialog(mContext,
                                            "客户通知",
                                            strJyNotice,
                                            "确定",
                                            "",
                                            new DialogUtil.DialogClickCallback() {
                                                public void onSure() {
                                                    loginJy();
                                                    mbFxtsDlgShown = false;
                                                }

                                                public void onCancel() {

                                                }
                                            }
                                    );
                                } else {
                                    loginJy();
                                    mbFxtsDlgShown = false;
                                }
                            }

                            public void onCancel() {
                                mbFxtsDlgShown = false;  // 用户点击了取消按钮，也同样可以改变状态。
                            }
                        });
            }

            return;
        }

        // In OEM or silent mode, the form and mTdxCurSelQsInfo are rebuilt from mInitUserInfo, so
        // loginJy uses the passed-in broker, branch and account type. mstrYhm and mstrYhmm were
        // read above, so the credentials sent are those typed before the refill.
        if ((mHostType == 99) || (mUseSilenceLogin)) {//OEM模式或静默登录 使用传入的登录信息
            SetLoginInfo(mInitUserInfo);
        }

        loginJy();
    }

    /**
     * Opens the MFA view with the entered account when the selected broker's UseMFAYZ setting is
     * positive; it needs mTdxCurSelQsInfo to be set.
     */
    private void ZTMFACheck() {
        // MFA验证
        if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "UseMFAYZ", 0) > 0) {
            Bundle szBundle = new Bundle();
            szBundle.putString("username", mstrYhm);
            tdxAppFuncs.getInstance().OpenMainView(1398079488, 2, szBundle, new ITdxUIViewBase.tdxCreatorListener() {
                @Override
                public void OnNotifyCreator(String flag, String param) {
                    flag.equals("ZTMFAYZSUC");
                }
            });
        }
    }

    private void loginJy(){

        // Resolves trade info for the selected broker, expands the account and builds the session
        // name. It stops when that session is already logged in or the account limit is reached;
        // otherwise it builds a JSON command for the host type and sends it. A send result of 1
        // puts the view in FLAG_LOGIN and any other result in FLAG_ERR; the reply arrives later in
        // onTdxJyLoginResult.
        if ((mTdxCurSelQsInfo == null) || (mTdxCurSelQsInfo.mQsid == 0)) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        // Trade info for a different broker id means the lookup did not match the selection, so
        // login stops.
        if ((mQsTradeInfo == null) || (mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid)) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        mstrYhm = GetFullZjzh(mstrYhm, mQsTradeInfo, mTdxCurSelQsInfo);
        // A branch mapped from the account replaces the selected branch; a negative result keeps
        // the selection.
        int nZhToYybId = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid);
        if (nZhToYybId >= 0) {
            mTdxCurSelQsInfo.mYybid = nZhToYybId;
        }
        // 创建会话名
        mstrCurSessionName = tdxJyInfo.mTdxJyInfoMan
                .CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);

        // The name is built from account, broker, branch and host type, so the same four values
        // always give the same session; existing user info under that name means the account is
        // already logged in.
        tdxV2JyUserInfo szV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrCurSessionName);
        if (szV2JyUserInfo != null) {// 已经登录
            // With JYLOGINTRADE at 1, an account that is already logged in switches to the trade
            // tab and sets the current account for host types 0, 1, 4 or 2. Otherwise a notice is
            // shown, or, when the app was opened from another app, an OEM-success notify carries
            // the session name.
            if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINTRADE", 0) == 1) {
                if ((mV2JyView != null) && (mV2JyView instanceof V2JyLoginDialog)) {// 自动关闭登录框
                    ((V2JyLoginDialog) mV2JyView).CloseDialog();
                }

                ((UIPhoneBottomBarV3) tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()).onClickImgBtn("Trade", true);
                // 登录直接显示交易界面
                if (mHostType == 0) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
                } else if (mHostType == 1) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
                } else if (mHostType == 4) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
                } else if (mHostType == 2) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "2", this);
                }
            } else {
                if (!tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag()) {

                    // 已登录 提示框
                    mV2JyView.tdxMessageBox(DLG_YDLTS, "提示", "用户：" + mstrYhm + "已登录！", "确定", null);

                } else {

                    mV2JyView.SendNotify(LOGINMSG_OEMLOGINSUC, 0, mstrCurSessionName, 0L);
                }
            }
            return;
        }

        //检查已登录交易账号数是否达到上限
        int nMaxLoginTradeAccCount = tdxAppFuncs.getInstance().GetQsCfgIntFrame("MAXLOGINTRADEACC", 0);

        if ((nMaxLoginTradeAccCount != 0) && (tdxJyInfo.mTdxJyInfoMan.GetUserInfoMap() != null) && (mTdxUserRecored != null)) {

            ArrayList<tdxUserRecored.UserInfo> listTempUser = mTdxUserRecored
                    .GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);

            if ((listTempUser != null) && (listTempUser.size() >= nMaxLoginTradeAccCount)) {

                boolean bFindUser = false;
                for (int i = 0; i < listTempUser.size(); i++) {
                    tdxUserRecored.UserInfo szUserInfo = listTempUser.get(i);

                    if ((szUserInfo != null) && szUserInfo.szDlzh.equals(mstrYhm)) {
                        // 如果是已经记录的帐号 不受最大交易帐号影响
                        bFindUser = true;
                        break;
                    }
                }
                // 已满提示
                if (!bFindUser) {
                    mV2JyView.tdxMessageBox(DLG_MAXLOGINTRADEACC, "提示",
                            tdxAppFuncs.getInstance().GetQsCfgStringFrame("MAXLOGINTRADEACCTIP", "已登录账号数已经达到最大值，不能再登录新账号！"),
                            "确定", null);
                    return;
                }
            }
        }

        tdxJsonIXComm szJiXCommand = new tdxJsonIXComm();
        try {
            // Host types 4 and 2 each send their own request and return, so the general fields
            // below are never added for them.
            if ((mHostType == 4) || (mHostType == 2)) {
                if (mHostType == 4) {
                    szJiXCommand.Add("@MMAC",
                            tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm,
                                    tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));

                    szJiXCommand.Add("user_id", mstrYhm);
                    szJiXCommand.Add("user_password", mstrYhmm);
                    szJiXCommand.Add("user_param", "");
                    szJiXCommand.Add("broker_id", mTdxCurSelQsInfo.mYybid);
                    szJiXCommand.Add("user_type", mQsTradeInfo.mCurLoginMode.mType);
                    szJiXCommand.Add("user_token", "");
                    szJiXCommand.Add("token_type", "0");
                    szJiXCommand.Add("other_password", "");
                    szJiXCommand.Add("login_session", "");
                    szJiXCommand.Add("mac_address", "");
                    szJiXCommand.Add("ip_address", "");
                    //期权需要传入一个登录选项
                    String szLoginOption = String.format("option_%s:login", mQsTradeInfo.mstrQsjc);
                    int nSendRet = mtdxSessionMgrProtocol.LoginGGQQ(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType),
                            mstrCurSessionName, szLoginOption,
                            szJiXCommand.GetString());
                    // A return of 1 means the request was handed to the session protocol; any
                    // other value is logged with the code.
                    if (nSendRet == 1) {
                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                        tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                    } else {
                        mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                        tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nSendRet);
                    }
                    return;
                } else if (mHostType == 2) {//CTP
                    //创建登录属性
                    szJiXCommand.Add("BrokerID", mTdxCurSelQsInfo.mYybid);
                    szJiXCommand.Add("UserID", mstrYhm);
                    szJiXCommand.Add("Password", mstrYhmm);
                    int nSendRet = mtdxSessionMgrProtocol.LoginCTPQH(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType),
                            mstrCurSessionName,
                            szJiXCommand.GetString());
                    if (nSendRet == 1) {
                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                        tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                    } else {
                        mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                        tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nSendRet);
                    }
                    return;
                }
            }
            // General path: account, password, optional extra password, account type, branch,
            // broker id and machine info are sent together.
            szJiXCommand.Add("tdx_yhm", mstrYhm);
            szJiXCommand.Add("tdx_yhmm", mstrYhmm);
            //增加通讯密码
            if (mbUseTxmm) {
                szJiXCommand.Add("tdx_txmm", mstrTxmm);
            }
            //增加登录类型
            szJiXCommand.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
            //加入营业部
            szJiXCommand.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
            //加入券商id
            szJiXCommand.Add("tdx_qsid", mTdxCurSelQsInfo.mQsid);
            //传入机器信息
            String mobileMachineInfo = tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm,
                    tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105));
            szJiXCommand.Add("MobileMachineInfo", mobileMachineInfo);
            // The site id depends on the host type and is then adjusted; OEM mode always uses
            // 9990.
            int nJySiteID = mQsTradeInfo.GetCurJySiteIDByHostType(mHostType);
            if (mHostType == 99) {//OEM模式为特殊处理
                nJySiteID = 9990;//直接写死 9990
            }

            // Broker 53 with a 12-character account moves into the 20000 range: site 12345 becomes
            // 12345 % 10000 + 20000 = 22345, and tdx_yybid is added again as 1000 after the
            // selected branch.
            if ((mTdxCurSelQsInfo.mQsid == 53) && (mstrYhm.length() == 12)) {
                nJySiteID = nJySiteID % 10000 + 20000;
                szJiXCommand.Add("tdx_yybid", 1000);
            }

            // Branches of branch host type 6 or 7 add 10000 on top, so 22345 becomes 32345.
            if ((mTdxCurSelQsInfo.mYybHostType == 6) || (mTdxCurSelQsInfo.mYybHostType == 7)) {
                nJySiteID = nJySiteID + 10000;
            }

            // 二次认证标记
            szJiXCommand.Add("tdx_XGT2FAYZFLAG", 0);
            if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XGT2FA", 0) == 1
                    && queryCurJyzhLoginOrNot()) {
                szJiXCommand.Add("tdx_XGT2FAYZFLAG", 1);
            }

            // An empty login option is passed for the general path; the reply is matched back
            // through mstrCurSessionName.
            int nSendRet = mtdxSessionMgrProtocol.LoginJy(nJySiteID, mstrCurSessionName, "", szJiXCommand.GetString());
            if (nSendRet == 1) {
                mV2JyView.SetViewInfo(FLAG_LOGIN, null);
            } else {
                mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onNotify(int nMsgno, tdxParam szTdxParam) {
        // Handles view messages by number and always passes them on to the base class afterwards,
        // even when a case has acted.
        switch (nMsgno) {
            case 268484640:
                if (szTdxParam != null) {
                    // Param 0 carries the new host type; SetHostType then refills the form for it.
                    SetHostType(Integer.parseInt(szTdxParam.getParamByNo(0)));
                }
                break;
            case 1342177283:
                ProcessDialogClick(szTdxParam);
                break;
            case 1342177405:
                // Quits and forgets the session waiting on the web page, if there is one, and puts
                // the view in the error state so the user can try again.
                if (mstrSjwtktSession != null && !mstrSjwtktSession.isEmpty()) {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                    tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                    tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                    mstrSjwtktSession = "";
                }
                break;
            case 1342177406:
                // Button 1 abandons the pending session as in the case above. Any other button
                // continues it with the shareholder query, provided its user info still exists.
                int nDialogButtonID = Integer.parseInt(szTdxParam.getParamByNo(0));
                if (nDialogButtonID == 1) {
                    mV2JyView.SetViewInfo(FLAG_ERR, null);

                    tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                    tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                    mstrSjwtktSession = "";
                } else {
                    tdxV2JyUserInfo szV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrSjwtktSession);
                    if (szV2JyUserInfo != null) {
                        ReqGdxx(szV2JyUserInfo);
                        mstrSjwtktSession = "";
                    }
                }
                break;
            case 1342177450://接收OEM登录交易账号参数
                tdxIntentProcess curIntentProcess = tdxIntentProcess.getTdxIntentProcess(mContext);
                // Parameters from another app apply only when they name the current broker. They
                // are copied into a record, cleared from the intent holder so they are used once,
                // and written into the form.
                if (curIntentProcess.GetTradeAccInfo().mQsid != tdxAppFuncs.getInstance().GetCurQsID())
                    break;

                tdxUserRecored.UserInfo szUserInfo = tdxUserRecored.CreateUserInfo();
                szUserInfo.szDlzh = curIntentProcess.GetTradeAccInfo().mDlzh;
                szUserInfo.nDllx = curIntentProcess.GetTradeAccInfo().mZhlb;
                szUserInfo.nDlyybid = curIntentProcess.GetTradeAccInfo().mLoginYyb;
                szUserInfo.nQsid = curIntentProcess.GetTradeAccInfo().mQsid;
                mHostType = curIntentProcess.GetTradeAccInfo().mJylx;

                //登录信息设置完毕,清除OEM传入的登录信息
                curIntentProcess.GetTradeAccInfo().CleanTradeAccInfo();
                SetLoginInfo(szUserInfo);

                break;
            default:
                break;
        }
        return super.onNotify(nMsgno, szTdxParam);
    }

    /**
     * 设置登录类型
     *
     * @param nHostType
     */
    private void SetHostType(int nHostType) {
        // In the multi-broker version, an account prefilled in the dialog is matched against the
        // stored records of the selected (or current) broker. Without a prefill, the first stored
        // record of the selected broker for this host type is used, and the form is cleared when
        // no broker is selected. Other versions use GetFirstUserRecored.
        mHostType = nHostType;
        if (tdxAppFuncs.getInstance().isJyMushQsVersion()){
            if (mV2JyView != null && mV2JyView instanceof V2JyLoginDialog  && !TextUtils.isEmpty(((V2JyLoginDialog) mV2JyView).getMstrDLZH())) {
                //当登录框有传入预填充信息时
                if (mTdxCurSelQsInfo != null ){
                    SetLoginInfo(getMatchLocalUser(mTdxCurSelQsInfo.mQsid, ((V2JyLoginDialog) mV2JyView).getMstrDLZH()));
                }else {
                    SetLoginInfo(getMatchLocalUser(tdxAppFuncs.getInstance().GetCurQsID(), ((V2JyLoginDialog) mV2JyView).getMstrDLZH()));
                }

            }else {
                //当登录框无传入预填充信息时
                if (mTdxCurSelQsInfo != null){
                    SetLoginInfo(getMatchLocalUser(mTdxCurSelQsInfo.mQsid, "", nHostType));
                }else {
                    SetLoginInfo(null);
                }
            }

        }else {
            SetLoginInfo(GetFirstUserRecored(mHostType));
        }
    }

    /**
     * 获取第一个登录帐号
     *
     * @param nHostType
     * @return
     */
    public tdxUserRecored.UserInfo GetFirstUserRecored(int nHostType) {
        // Works only when mLoginAction is 0 and starts from the first local record for the host
        // type. In account-management mode 1, the first managed account with this host type
        // decides: the local record wins when there is one, otherwise a record is built from the
        // managed entry. When nothing matches and accounts are not merged, the result is null even
        // if a local record exists.
        if (mLoginAction == 0) {
            tdxUserRecored.UserInfo szUserInfo = null;

            szUserInfo = getLocalUser(nHostType);
            // 帐号管理
            if (AccountManageUtil.getZhGLMode() == 1) {

                ArrayList<JyGlUserInfo> userList = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
                if (userList != null) {
                    // 遍历用户列表 获取当前登录类型的账号
                    for (JyGlUserInfo jyUserInfo : userList) {
                        if (jyUserInfo.mJylx == nHostType) {
                            // 本地记录优先
                            if (szUserInfo == null) {
                                szUserInfo  = tdxUserRecored.CreateUserInfo();
                                szUserInfo.szDlzh = jyUserInfo.mszDlzh;
                                szUserInfo.nDlyybid = jyUserInfo.mYybid;
                                szUserInfo.nQsid = jyUserInfo.mQsid;
                                szUserInfo.szKhh = jyUserInfo.mszKhh;
                                szUserInfo.nDlfs = jyUserInfo.mJylx;
                                szUserInfo.nDllx = jyUserInfo.mZhlb;
                                return szUserInfo;
                            }else {
                                return szUserInfo;
                            }
                        }
                    }
                }
                //帐号管理 是否合并展示本地帐号
                if(!AccountManageUtil.isMergeAccount()){
                    return null;
                }
            }
            return szUserInfo;
        }
        return null;
    }

    private tdxUserRecored.UserInfo getLocalUser(int hostType) {
        // Takes the first stored record of the current broker for the host type, or null when
        // there is none.
        int qsId = tdxAppFuncs.getInstance().GetCurQsID();

        ArrayList<tdxUserRecored.UserInfo> userInfoList = mTdxUserRecored.GetUserRecoredListByHostType(qsId,hostType);
        if (userInfoList != null && userInfoList.size() > 0) {
            // 默认第一条
           return userInfoList.get(0);
        }
        return null;
    }

    private tdxUserRecored.UserInfo getMatchLocalUser(int qsId, String dlzh) {

        // Searches records of every host type (-1) for the broker and returns the first whose
        // account equals dlzh; an empty dlzh never matches.
        ArrayList<tdxUserRecored.UserInfo> userInfoList = mTdxUserRecored.GetUserRecoredListByHostType(qsId, -1);
        if (userInfoList != null) {
            Iterator<tdxUserRecored.UserInfo> iterator = userInfoList.iterator();
            while (iterator.hasNext()) {
                tdxUserRecored.UserInfo userInfo = iterator.next();
                if (userInfo != null && !TextUtils.isEmpty(dlzh) && userInfo.szDlzh.equals(dlzh) && userInfo.nQsid == qsId) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    private tdxUserRecored.UserInfo getMatchLocalUser(int qsId, String dlzh, int nHostType) {

        // Returns the first record of the broker, across all host types, whose nDlfs equals
        // nHostType.
        ArrayList<tdxUserRecored.UserInfo> userInfoList = mTdxUserRecored.GetUserRecoredListByHostType(qsId, -1);
        if (userInfoList != null) {
            Iterator<tdxUserRecored.UserInfo> iterator = userInfoList.iterator();
            while (iterator.hasNext()) {
                tdxUserRecored.UserInfo userInfo = iterator.next();
                if (userInfo != null && userInfo.nDlfs == nHostType && userInfo.nQsid == qsId) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * 选中登录账号界面
     *
     * @param szUserInfo
     */
    private void SetLoginInfo(tdxUserRecored.UserInfo szUserInfo) {
        // Clears the form first so nothing from the previous selection stays, then shows the
        // verify choice again.
        ClearLoginCtrl();
        if (szQsCfgVerifyMode >= 1 && mVerifyMode != null) {
            SetVerify(mVerifyMode.mVerifyFlag, mVerifyMode.mszVerifymc);
        }
        // With no usable record, the current broker's info for the host type is chosen, falling
        // back to the first listed broker. In the multi-broker version nothing is preselected.
        if ((szUserInfo == null) || (!IsDlzhUseful(szUserInfo.szDlzh))) {// 没有本地帐号 默认选中当前券商
            mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
            if (mTdxCurSelQsInfo == null) {
                mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByIndex(mV2JyView, mHostType, 0);
            }
            if (tdxAppFuncs.getInstance().isJyMushQsVersion()){
                mTdxCurSelQsInfo = null;
            }
            if (mTdxCurSelQsInfo != null) {
                // When the fallback entry has another host type, the current broker is looked up
                // again for mHostType.
                if (mHostType != mTdxCurSelQsInfo.mHostType) {
                    mTdxCurSelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(mV2JyView, mHostType, tdxAppFuncs.getInstance().GetCurQsID());
                }
                SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
                SetYyb(mTdxCurSelQsInfo.mstrYybmc);
                SetQsInfo(mTdxCurSelQsInfo.mstrQsmc, mTdxCurSelQsInfo.mstrYybmc, "", "" + mTdxCurSelQsInfo.mQsid);

                // The branch label starts as the type label plus "交易" (e.g. "信用交易" for host type
                // 1) and is then replaced by the selected branch name. The second SetYyb and
                // SetQsInfo overwrite the first pair, using the QsID broker name.
                String szItemSM = GetJyLxSmByJylx(mHostType) + "交易";

                if (mTdxCurSelQsInfo != null) {
                    szItemSM = mTdxCurSelQsInfo.mstrYybmc;
                }

                SetYhm("");
                SetYyb(szItemSM);
                SetQsInfo(QsID.GetQsNameById(mTdxCurSelQsInfo.mQsid), szItemSM, "", "" + mTdxCurSelQsInfo.mQsid);
            }

        } else {
            // Branch label: the first branch listed for the record's broker and host type, or the
            // type label plus "交易" when none is listed.
            String szItemSM = GetJyLxSmByJylx(mHostType) + "交易";
            ArrayList<UIJyXzyybView.YybInfo> arYybInfo = tdxV2JyUtil.GetTdxYybInfoByHostType(mV2JyView, szUserInfo.nQsid, mHostType);
            if ((arYybInfo != null) && (arYybInfo.size() > 0)) {
                szItemSM = arYybInfo.get(0).mszYybmc;
            }

            SetZhlx(szUserInfo.nDllx, GetZhlxName(szUserInfo.nDllx));
            SetYhm(szUserInfo.szDlzh);
            SetYyb(szItemSM);
            SetQsInfo(QsID.GetQsNameById(szUserInfo.nQsid), szItemSM, "", "" + szUserInfo.nQsid);
            // A record with an account type builds mCurLoginMode so loginJy keeps that type.
            // SetZhlx is repeated after SetLoginMode because SetLoginMode shows the broker's first
            // mode instead.
            if (szUserInfo.nDllx != 0) {
                mCurLoginMode = new tdxV2QsTradeInfo.tdxLoginMode();
                mCurLoginMode.mHosttypeMask = mHostType;
                mCurLoginMode.mstrZhDes = GetZhlxName(szUserInfo.nDllx);
                mCurLoginMode.mType = szUserInfo.nDllx;
                SetLoginMode(szUserInfo.nQsid, mHostType);
                SetZhlx(szUserInfo.nDllx, GetZhlxName(szUserInfo.nDllx));
            }

            // The selection is rebuilt from the record, keeping its branch id, with mBranchNum set
            // to 1.
            mTdxCurSelQsInfo = new tdxV2SelQsInfo();
            mTdxCurSelQsInfo.mHostType = mHostType;
            mTdxCurSelQsInfo.mQsid = szUserInfo.nQsid;
            mTdxCurSelQsInfo.mYybid = szUserInfo.nDlyybid;
            mTdxCurSelQsInfo.mstrQsmc = QsID.GetQsNameById(szUserInfo.nQsid);
            mTdxCurSelQsInfo.mstrYybmc = szItemSM;
            mTdxCurSelQsInfo.mBranchNum = 1;
        }
    }


    /**
     * 选择券商
     */
    public void ChooseQs() {
        // Opens the broker list for the host type. A choice without a positive broker id only
        // shows an error message.
        UIJyXzQsPopWindow szQsWindow = new UIJyXzQsPopWindow(mContext, mHostType,mV2JyView);
        szQsWindow.setPopWindowListener(new UIJyXzQsPopWindow.PopWindowListener() {
            @Override
            public void onItemClick(tdxV2SelQsInfo szV2SelQsInfo) {
                if ((szV2SelQsInfo == null) || (szV2SelQsInfo.mQsid <= 0)) {
                    mV2JyView.tdxMessageBox("切换失败:切换券商信息不全(请联系客服更新券商相关文件).");
                    return;
                }
                // A valid choice becomes mTdxCurSelQsInfo and updates the dialog's host type and
                // account type. SetHostType then refills the form from stored records for that
                // broker, clearing and rewriting what was just set.
                ClearLoginCtrl();
                mTdxCurSelQsInfo = szV2SelQsInfo;
                SetQsInfo(szV2SelQsInfo.mstrQsmc, szV2SelQsInfo.mstrYybmc, "", "" + mTdxCurSelQsInfo.mQsid);
                //刷新登录类型板块
                ((V2JyLoginDialog) mV2JyView).setDqsHostType(mTdxCurSelQsInfo.mHostType);
                SetLoginMode(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
                SetHostType(mTdxCurSelQsInfo.mHostType);
            }

            @Override
            public void onDismiss() {

            }
        });

        szQsWindow.showView();
        // Hides the app keyboard when it is showing as the list opens.
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }

    }

    /**
     * 选择营业部
     */

    public void ChooseYyb() {
        // Needs a selected broker.
        if (mTdxCurSelQsInfo == null) {
            tdxAppFuncs.getInstance().ToastTs("未选择券商.");
            return;
        }

        if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XZYYBCLEANYHM", 0) > 0) {
            mbXzYybCleanYhmFlag = false;
        }
        Bundle szBundle = new Bundle();
        // The branch view receives the host type as a mask, so host type 1 is sent as 2.
        szBundle.putInt("hosttype", ConverHosttypeMask(mHostType));
        szBundle.putInt("qsid", mTdxCurSelQsInfo.mQsid);
        UIJyXzyybView szUIJyXzyybView = new UIJyXzyybView(mContext);
        szUIJyXzyybView.setBundleData(szBundle);
        szUIJyXzyybView.showDialog();


        szUIJyXzyybView.SetOnChooseYybListener(new UIJyXzyybView.OnChooseYybListener() {
            @Override
            public void OnChoose(int nYybID, String strYybName, int nYybHostType) {
                // The chosen branch id, name and branch host type go into the current selection.
                // The account field is cleared unless mbXzYybCleanYhmFlag has been turned off.
                mTdxCurSelQsInfo.mYybid = nYybID;
                mTdxCurSelQsInfo.mstrYybmc = strYybName;
                mTdxCurSelQsInfo.mYybHostType = nYybHostType; //设置当前选中营业部登录类型
                SetYyb(strYybName);
                if (mbXzYybCleanYhmFlag) {
                    SetYhm(""); // 选完营业部之后清除掉之前的账号
                }

            }

        });
    }

    /**
     * 选择历史登录账号
     */

    public void ChooseYhm(View v) {
        // Lists stored accounts for the selected broker, or for the current broker when none is
        // selected, under the current host type.
        ArrayList<tdxUserRecored.UserInfo> szUserList = mTdxUserRecored
                .GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), mHostType);
        if (mTdxCurSelQsInfo != null) {
            szUserList = mTdxUserRecored.GetUserRecoredListByHostType(mTdxCurSelQsInfo.mQsid, mHostType);
        }
         ArrayList<tdxUserRecored.UserInfo> szYhtList = szUserList;

         // When YHT is 1, the message service is logged in and the binding settings allow it,
         // managed accounts are merged into the list without duplicates.
         if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1
                && (tdxAppFuncs.getInstance().GetMsgServiceManager() != null)
                && (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
                && (tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
                 && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)){
          szYhtList = mergeUserInfoList(mHostType,szUserList);
        }

        UIJyXzDlzhView szDlzhView = new UIJyXzDlzhView(mContext);
        szDlzhView.SetUserRecoredList(szYhtList, mHostType);
        szDlzhView.showDialog();

        szDlzhView.SetOnChooseDlzhListener(new UIJyXzDlzhView.OnChooseDlzhListener() {
            @Override
            public void OnChoose(tdxUserRecored.UserInfo szUserItem) {
                if (szUserItem == null) {
                    return;
                }
                SetLoginInfo(szUserItem);
            }

            @Override
            public void DelItem(tdxUserRecored.UserInfo szUserItem) {
                // Deleting removes the record, reloads the store and refills the form through
                // SetHostType, so another stored account may appear. With GLDLZHDEL at 1, an
                // unbind request is sent as well.
                if (mTdxUserRecored != null) {
                    mTdxUserRecored.DeleteDlzh(szUserItem.szDlzh, szUserItem.nDlfs, szUserItem.nDllx, szUserItem.szKhh, szUserItem.nQsid);
                    mTdxUserRecored.LoadTdxUserRecored();
                    SetHostType(mHostType);
                }
                // 开始解绑逻辑
                if (mDelGldlzh == 1) {
                    UntieJyZh(szUserItem);
                }
            }
        });
    }

    // 账号类型选择
    public void ChooseZhlx(View v) {
        // Needs a selected broker. It lists that broker's login modes; a choice becomes
        // mCurLoginMode, which loginJy then applies, and the account field is cleared.
        if (mTdxCurSelQsInfo == null) {
            tdxAppFuncs.getInstance().ToastTs("未选择券商.");
            return;
        }

        String szJsonLoginMode = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView, mTdxCurSelQsInfo.mQsid,
                mTdxCurSelQsInfo.mHostType);

        UIJyXzZhlxView szUIJyXzZhlxView = new UIJyXzZhlxView(mContext);
        szUIJyXzZhlxView.SetLoginModeByJsonString(szJsonLoginMode);
        szUIJyXzZhlxView.showDialog();

        szUIJyXzZhlxView.SetOnChooseZhlxListener(new UIJyXzZhlxView.OnChooseZhlxListener() {
            @Override
            public void OnChoose(tdxV2QsTradeInfo.tdxLoginMode szLoginMode) {
                if (szLoginMode == null) {
                    return;
                }
                mCurLoginMode = szLoginMode;
                SetZhlx(mCurLoginMode.mType, mCurLoginMode.mstrZhDes);
                SetYhm("");
            }
        });
    }


    public void ChooseVerify(View v) {
        UIJyXzVerify szUIJyXzVerify = new UIJyXzVerify(mContext);
        szUIJyXzVerify.showDialog();
        szUIJyXzVerify.SetOnChooseVerifyListener(new UIJyXzVerify.OnChooseVerifyListener() {
            @Override
            public void OnChooseVerify(UIJyXzVerify.VerifyInfo szVerifyInfo) {
                // The chosen mode is shown and its flag written to JYLOGIN_VERIFY. commit writes
                // synchronously, so the next constructor sees it. This relies on
                // mVerifySharedPrefs, which is created only when VERIFYMODE is 1 or more.
                mVerifyMode = szVerifyInfo;
                SetVerify(szVerifyInfo.mVerifyFlag, szVerifyInfo.mszVerifymc);
                SharedPreferences.Editor editor = mVerifySharedPrefs.edit();
                editor.putString(JYLOGIN_VERIFY_MODE,""+mVerifyMode.mVerifyFlag);
                editor.commit();
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        // Routes clicks by view id after the base class has handled them; other ids do nothing
        // here.
        super.onViewClick(v);
        switch (v.getId()) {
            case VID_QSID:
                ChooseQs();
                break;
            case VID_YYB:
                ChooseYyb();
                break;
            case VID_EDYHM:
                ChooseYhm(v);
                break;
            case VID_ZHLX:
                ChooseZhlx(v);
                break;
            case VID_VERIFY:
                ChooseVerify(v);
                break;
        }
    }

    @Override
    public void OnSetBundle(Bundle szBundle) {
        // Reads the prefill account, broker, branch, account type and host type, plus the login
        // action and silent flag. mHostType is overwritten whenever a bundle arrives.
        super.OnSetBundle(szBundle);
        if (szBundle != null) {
            String szDlzh = szBundle.getString("yhxxdlzh", "");
            int nQsid = szBundle.getInt("yhxxqsid", 0);
            int nYybId = szBundle.getInt("yhxxyybid", 0);
            int nAccType = szBundle.getInt("yhxxdllx", 0);
            mHostType = szBundle.getInt("yhxxdlfs", 0);
            mLoginAction = szBundle.getInt("loginaction", 0);
            mUseSilenceLogin = szBundle.getBoolean("useSilenceLogin", false);

            // With OpenFromOtherApp 1001 and a matching broker, values passed from another app
            // replace the bundle values, including the host type, and are then cleared from the
            // holder.
            if (szBundle.getInt("OpenFromOtherApp", 0) == 1001) {
                tdxIntentProcess curIntentProcess = tdxIntentProcess.getTdxIntentProcess(mContext);
                if (curIntentProcess.GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID()) {
                    szDlzh = curIntentProcess.GetTradeAccInfo().mDlzh;
                    nAccType = curIntentProcess.GetTradeAccInfo().mZhlb;
                    nYybId = curIntentProcess.GetTradeAccInfo().mLoginYyb;
                    nQsid = curIntentProcess.GetTradeAccInfo().mQsid;
                    mHostType = curIntentProcess.GetTradeAccInfo().mJylx;

                    //登录信息设置完毕,清除OEM传入的登录信息
                    tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().CleanTradeAccInfo();
                }
            }

            // mInitUserInfo is set only when the account is non-empty and the broker id non-zero.
            if (IsDlzhUseful(szDlzh) && (nQsid != 0)) {
                tdxUserRecored.UserInfo szUserInfo = new tdxUserRecored.UserInfo();
                szUserInfo.szDlzh = szDlzh;
                szUserInfo.nQsid = nQsid;
                szUserInfo.nDlyybid = nYybId;
                szUserInfo.nDlfs = mHostType;
                szUserInfo.nDllx = nAccType;
                mInitUserInfo = szUserInfo;
            }

        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // SetLoginInfo writes into the view through notify messages, so the prefill is applied
        // here, once the view exists.
        if (mInitUserInfo != null) {
            SetLoginInfo(mInitUserInfo);
        }
    }

    @Override
    public void onExitView() {
        super.onExitView();
        final V2HkJyLoginViewCtroller szListener = this;
        // Removes the login listener 50 ms later on the app handler, not at once; until then
        // results can still reach this instance.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tdxTx.mtdxTxEngine.UnRegistListenJyLogin(szListener);
            }
        }, 50L);

    }

    @Override
    public void onTdxJyLoginResult(int nErrCode, String szErrMsg, int nJyLoginType, String szSessionName,
                                   JIXCommon szJiXCommon) {

        // Only this controller's results are used. Login type 2 is skipped, and the name must
        // contain mstrCurSessionName, so a KEY_WTKT-prefixed retry session also passes. A session
        // that already has user info, and the fixed name "absssession", are ignored.
        if ((nJyLoginType == 2) || (!szSessionName.contains(mstrCurSessionName))) {
            return;
        }

        if (tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName) != null) {
            return;
        }
        if (szSessionName.equals("absssession")) {
            return;
        }

        // The force-update result sends the failure notice, quits and forgets the session, hands
        // an empty JSON to the view and calls tdxTCUpdateInfo(1).
        if ((nErrCode == TCERR_NOCHOICEFLAG) && TextUtils.equals(szErrMsg, TCERR_NOCHOICESTR)) {
            SendLoginFailMsg(nErrCode, szErrMsg);
            mtdxSessionMgrProtocol.QuiteSession(szSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
            mV2JyView.SetViewInfo(FLAG_ERREx, "{}", szJiXCommon);
            tdxAppFuncs.getInstance().GetRootView().tdxTCUpdateInfo(1);
            return;
        }

        if ((nErrCode == 0) && (mTdxCurSelQsInfo != null)) {
            // 登录时由客户端判断是否需要发起二次认证
            boolean bNeed2FACheck = false;
            // With the broker's XGT2FA at 1, the store is reloaded and the 2FA view is required
            // unless queryCurJyzhLoginOrNot reports the account bound or exempt.
            if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "XGT2FA", 0) == 1) {
                mTdxUserRecored.LoadTdxUserRecored();
                bNeed2FACheck = !queryCurJyzhLoginOrNot();
            }
            // A "PreLogin" message with no 2FA need asks the session to log in again through
            // SetGGRelogin. A positive reply keeps the view in FLAG_LOGIN, and a new result is
            // then awaited.
            if (!bNeed2FACheck && TextUtils.equals(szErrMsg, "PreLogin")) {
                if ((tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(
                        szSessionName, "SetGGRelogin", "")) > 0) {
                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                }
                return;
            }

            int nRetCode = szJiXCommon.GetReturnNo();
            // A non-zero return code is a rejection. The failure notice goes out first. Then, if
            // the message contains the entrust-method text and JYSJWTKT is positive, the login is
            // retried on a KEY_WTKT session; otherwise the message and error number are shown.
            if (nRetCode != 0) {
                int nSjwtkt = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);
                String strRetmsg = szJiXCommon.GetErrmsg();
                SendLoginFailMsg(nRetCode, strRetmsg);

                if ((strRetmsg != null) && strRetmsg.contains("禁止使用此种委托方式") && (nSjwtkt > 0)) {// 以委托开通会话重新登录

                    String szSessionName_sjwtkt = KEY_WTKT + szSessionName;
                    tdxJsonIXComm szCommand = new tdxJsonIXComm();
                    try {
                        tdxJsonIXComm szAttachInfoObj = new tdxJsonIXComm();
                        // The retry sends attachment field 1206 as "0" and uses the site id from
                        // the same trade info as the first request.
                        szAttachInfoObj.Add("1206", "0");
                        szCommand.Add("tdx_yhm", mstrYhm);
                        szCommand.Add("tdx_yhmm", mstrYhmm);
                        szCommand.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                        szCommand.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);

                        szCommand.Add("MobileMachineInfo",
                                tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm,
                                        tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));

                        szCommand.Add("tdx_attach", szAttachInfoObj.GetJosnObj().toString());
                        int nSendRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType),
                                szSessionName_sjwtkt, "", szCommand.GetString());
                        if (nSendRet == 1) {
                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                        } else {
                            mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nSendRet);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mV2JyView.SetViewInfo(FLAG_ERR, strRetmsg + String.format("(__错误号：%d)", nRetCode),
                            null);
                    mV2JyView.tdxMessageBox(strRetmsg + String.format("(__错误号：%d)", nRetCode));
                }
                // In XG mode during a 2FA check, the session stays open so the relogin can reuse
                // it; otherwise it is quit and its user info removed.
                if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode()) {
                    return;
                }
                mtdxSessionMgrProtocol.QuiteSession(szSessionName);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
                return;
            }

            szJiXCommon.MoveToFirst();
            // Success: a fresh user info for this session is filled from the reply rows.
            tdxV2JyUserInfo szV2JyUserInfo = new tdxV2JyUserInfo(szSessionName);

            // Host type 4 reads one row per account: type 9 gives the customer and login data, 8 a
            // fund account, 37 or 42 a shareholder account with its exchange id, and 30 a bank
            // account. Rows without a type are skipped. Rows are numbered from 1, so i runs from 1
            // to GetTotalReturn().
            if (mHostType == 4) {
                szV2JyUserInfo.mHostType = mHostType;
                int nTableNum = szJiXCommon.GetTotalReturn();
                szV2JyUserInfo.mbLogined = true;
                // 按账户类型分别缓存各账户信息
                for (int i = 1; i < nTableNum + 1; i++) {
                    szJiXCommon.MoveToLine(i);
                    String strType = szJiXCommon.GetItemValueFromKey("account_type");
                    if ((strType == null) || strType.isEmpty()) {
                        continue;
                    }
                    if (strType.equals("9")) {
                        szV2JyUserInfo.mstrTdxId = szJiXCommon.GetItemValueFromKey("account_id");
                        szV2JyUserInfo.mstrKhmc = szJiXCommon.GetItemValueFromKey("account_name");
                        szV2JyUserInfo.mstrAccount_param = szJiXCommon.GetItemValueFromKey("account_param");
                        szV2JyUserInfo.mstrBrokerId = szJiXCommon.GetItemValueFromKey("broker_id");
                        szV2JyUserInfo.mstrLogin_session = szJiXCommon.GetItemValueFromKey("login_session");
                        szV2JyUserInfo.mAccountData = szJiXCommon.GetItemValueFromKey("account_data");
                        szV2JyUserInfo.mQqLoginMessage = szJiXCommon.GetItemValueFromKey("login_message");
                        // The default handed to the parser for the margin usage rate is 1.1.
                        szV2JyUserInfo.mUsagerate = tdxTransfersDataTypeUtil.GetParseFloat(
                                szJiXCommon.GetItemValueFromKey("cc_margin_usage_rate"), Float.valueOf(1.1F));//保证金使用比例
                        szV2JyUserInfo.mshowCompanyMargin = tdxTransfersDataTypeUtil.GetParseInt(
                                szJiXCommon.GetItemValueFromKey("cc_show_company_margin"));
                        // The trade password is kept on the user info under this session name.
                        szV2JyUserInfo.SetJymm(mContext, szSessionName, mstrYhmm);

                        //登录完成之后 保存登录的账号信息
                        szV2JyUserInfo.mstrDlzh = mstrYhm;
                        if ((mQsTradeInfo != null) && (mQsTradeInfo.mCurLoginMode != null)) {
                            szV2JyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
                        }
                        szV2JyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
                        szV2JyUserInfo.mHostType = mHostType;
                        // mVirtualYybId keeps the selected branch, while mYybId comes from
                        // broker_id in the reply.
                        szV2JyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;
                        szV2JyUserInfo.mYybId = szJiXCommon.GetItemLongValueFromKey("broker_id");
                        szV2JyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
                    } else if (strType.equals("8")) {//资金账户
                        tdxV2JyUserInfo.JyZjzhInfo szJyZjzhInfo = szV2JyUserInfo.NewJyZjzhInfo();

                        szJyZjzhInfo.szKhmc = szJiXCommon.GetItemValueFromKey("account_name");
                        szJyZjzhInfo.szZjzh = szJiXCommon.GetItemValueFromKey("account_id");
                        szJyZjzhInfo.szAccount_param = szJiXCommon.GetItemValueFromKey("account_param");
                        szJyZjzhInfo.cZhlb = 8;

                        szV2JyUserInfo.AddZjzhInfo(szJyZjzhInfo);
                    } else if (strType.equals("37") || strType.equals("42")) {
                        tdxV2JyUserInfo.JyGdInfo szJyGdInfo = szV2JyUserInfo.NewJyGdInfo();

                        szJyGdInfo.mstrGddm = szJiXCommon.GetItemValueFromKey("account_id");
                        // exchange_id is parsed as an int to give the shareholder domain.
                        szJyGdInfo.mGddomain = Integer.parseInt(szJiXCommon.GetItemValueFromKey("exchange_id"));//市场id
                        szJyGdInfo.mstrTrade_unit = szJiXCommon.GetItemValueFromKey("trade_unit");//交易单位
                        szJyGdInfo.mstrAccount_param = szJiXCommon.GetItemValueFromKey("account_param");//账户参数
                        szJyGdInfo.mstrCurrency_id = szJiXCommon.GetItemValueFromKey("currency_id");//币种

                        szV2JyUserInfo.AddJyGdInfo(szJyGdInfo);
                    } else if (strType.equals("30")) {
                        //银行账户
                        tdxV2JyUserInfo.QQYhInfo szQQYhInfo = szV2JyUserInfo.NewQqYhInfo();
                        szQQYhInfo.mstrAccId = szJiXCommon.GetItemValueFromKey("account_id");//银行账号
                        szQQYhInfo.mstrBankId = szJiXCommon.GetItemValueFromKey("bank_id");//银行id
                        szQQYhInfo.mstrBankName = szJiXCommon.GetItemValueFromKey("bank_name");//银行名称
                        szV2JyUserInfo.AddQqYhInfo(szQQYhInfo);
                    }
                }
                // Host type 4 stores the user info, sends the success notifications and finishes
                // at once, with no shareholder query.
                tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionName, szV2JyUserInfo);
                SetMsgToJniLoginSuc(szSessionName, szV2JyUserInfo);
                LoginSuc();

                return;
            }
            // CTP stores the user info and starts the chain QrySettlementInfo,
            // SettlementInfoConfirm, QryTradingNotice, QryInstrument. OnRecTqlData handles each
            // reply by tag until LoginSuc.
            if (mHostType == 2){//CTP期货直接存储缓存

                szV2JyUserInfo.mHostType = mHostType;
                szV2JyUserInfo.mbLogined = true;
                szV2JyUserInfo.SetJymm(mContext, szSessionName, mstrYhmm);
                szV2JyUserInfo.mstrDlzh = mstrYhm;
                if ((mQsTradeInfo != null) && (mQsTradeInfo.mCurLoginMode != null)) {
                    szV2JyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
                }

                tdxV2JyUserInfo.CTPUserInfo szCTPUserInfo = szV2JyUserInfo.GetCTPUserInfo();
                szCTPUserInfo.mstrTradingDay = szJiXCommon.GetItemValueFromKey("TradingDay");
                szCTPUserInfo.mstrLoginTime = szJiXCommon.GetItemValueFromKey("LoginTime");
                szCTPUserInfo.mstrBrokerID = szJiXCommon.GetItemValueFromKey("BrokerID");
                szCTPUserInfo.mstrUserID = szJiXCommon.GetItemValueFromKey("UserID");
                szCTPUserInfo.mstrSystemName = szJiXCommon.GetItemValueFromKey("SystemName");
                szCTPUserInfo.mstrFrontID = szJiXCommon.GetItemValueFromKey("FrontID");
                szCTPUserInfo.mstrSessionID = szJiXCommon.GetItemValueFromKey("SessionID");
                szCTPUserInfo.mstrMaxOrderRef = szJiXCommon.GetItemValueFromKey("MaxOrderRef");
                szCTPUserInfo.mstrSHFETime = szJiXCommon.GetItemValueFromKey("SHFETime");
                szCTPUserInfo.mstrDCETime = szJiXCommon.GetItemValueFromKey("DCETime");
                szCTPUserInfo.mstrCZCETime = szJiXCommon.GetItemValueFromKey("CZCETime");
                szCTPUserInfo.mstrFFEXTime = szJiXCommon.GetItemValueFromKey("FFEXTime");
                szCTPUserInfo.mstrINETime = szJiXCommon.GetItemValueFromKey("INETime");
                tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionName, szV2JyUserInfo);
                QrySettlementInfo(szV2JyUserInfo);
                return;
            }
            // XG mode reads the operation mark, the machine code and field 251, then checks field
            // 1210: 3 opens the MFA view, 2 (or a client-side 2FA need) opens the 2FA web view,
            // and any other value reads the quote-method fields.
            if (tdxAppFuncs.getInstance().IsXGMode()) {

                szV2JyUserInfo.mCzbz = szJiXCommon.GetItemLongValueFromID(113);//操作标记
                szV2JyUserInfo.mMachInecode = szJiXCommon.GetItemValueFromID(1244);
                szV2JyUserInfo.mTsxx1 = szJiXCommon.GetItemValueFromID(251);
                // After a code request, the reply only reports the remaining count; "3" toasts 3,
                // and a non-number is ignored.
                if (mbInReqYzmStat) {// 直接请求验证码
                    String recheckCount = szJiXCommon.GetItemValueFromID(251);
                    if (recheckCount != null && !recheckCount.isEmpty()) {
                        try {
                            int szCount = Integer.parseInt(recheckCount);
                            tdxAppFuncs.getInstance().ToastTs(String.format("验证码剩余请求次数:%d", szCount));
                        } catch (Exception e) {
                        }
                    }
                    mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                    return;
                }
                int nNeed2FAYzFlag = szJiXCommon.GetItemFlagValueFromID(1210);
                String szAuthInfo = szJiXCommon.GetItemValueFromID(1211);
                if (nNeed2FAYzFlag == 3) {
                    String szZTMFAUrl = szJiXCommon.GetItemValueFromID(1227);
                    String szZTMFADecodeKey = szJiXCommon.GetItemValueFromID(250);
                    mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                    // MFA认证
                    Bundle szBundle = new Bundle();
                    szBundle.putString("username", mstrYhm);
                    szBundle.putString("mfaurl", szZTMFAUrl);
                    szBundle.putString("mfadecodekey", szZTMFADecodeKey);
                    // The session is marked as in 2FA before the MFA view opens. Success clears
                    // the mark and asks for SetZT2FARelogin; failure clears it, quits the session
                    // and shows the error.
                    tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionName, "Set2FAState", "1");
                    tdxAppFuncs.getInstance().OpenMainView(1398079488, 2, szBundle, new ITdxUIViewBase.tdxCreatorListener() {
                        @Override
                        public void OnNotifyCreator(String flag, String param) {
                            if (flag.equals("ZTMFAYZSUC")) {
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionName, "Set2FAState", "0");
                                if ((tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(
                                        szSessionName, "SetZT2FARelogin", "")) > 0) {
                                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                }
                            } else if (flag.equalsIgnoreCase("ZTMFAYZFAILED")) {
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionName, "Set2FAState", "0");
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionName);
                                mV2JyView.SetViewInfo(FLAG_ERR, "2FA验证失败", null);
                            }
                        }
                    });

                    return;
                }
                if (nNeed2FAYzFlag == 2 || bNeed2FACheck) { // 发起验证请求
                    // 二次验证
                    Bundle mBundle = new Bundle();
                    String szWebPage = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(
                            mTdxCurSelQsInfo.mQsid, "2FAURL", "tdx-login-check/index.html");
                    String szWebTitle = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(
                            mTdxCurSelQsInfo.mQsid, "2FATitle", "交易验证");
                    int nNoTitleFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(
                            mTdxCurSelQsInfo.mQsid, "2FANOTitle", 0);
                    // The 2FA page URL carries, as query parameters on the configured page, the
                    // auth info, the session, reply fields 128, 129 and 121, and the entered
                    // account.
                    mBundle.putString("webpage", String.format("%s?authinfo=%s&session=%s&userphone=%s&useremail=%s&zjzh=%s&inputzh=%s",
                            szWebPage, szAuthInfo, szSessionName,
                            szJiXCommon.GetItemValueFromID(128), szJiXCommon.GetItemValueFromID(129),
                            szJiXCommon.GetItemValueFromID(121), mstrYhm));
                    mBundle.putString("2FASession", szSessionName);
                    mBundle.putString("2FATitle", szWebTitle);

                    if (nNoTitleFlag > 0) {
                        mBundle.putInt("2FANoTopBarFlag", 1);
                    }

                    tdxAppFuncs.getInstance().OpenMainView(1376518144, 2, mBundle, new ITdxUIViewBase.tdxCreatorListener() {
                        //二次安全验证组件响应返回结构
                        @Override
                        public void OnNotifyCreator(String qz_returns, String param) {
                            // Set2FAAuthInfo: when the session is connected, the relogin carries
                            // the auth info at once. Otherwise the protocol reconnects, the
                            // relogin is tried again after 3 seconds, and FLAG_ERR is shown if it
                            // is still not accepted.
                            if (qz_returns.equalsIgnoreCase("Set2FAAuthInfo")) {
                                mbInReqYzmStat = false;
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionName, "Set2FAState", "0");
                                try {
                                    JSONObject json= new JSONObject(param);
                                    String szoldsession = json.optString("session");
                                    String authinfo = json.optString("authinfo");
                                    if (tdxTx.mtdxTxEngine.GetSessionMgrProtocol().ifSessionConnect(szoldsession)) {
                                        if ((tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(
                                                szoldsession, "SetGGRelogin", authinfo)) > 0) {
                                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                        }
                                    } else {
                                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().reConnectSession();
                                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if ((tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(
                                                        szoldsession, "SetGGRelogin", authinfo)) <= 0) {
                                                    //没有连上,提示登录失败
                                                    mV2JyView.SetViewInfo(FLAG_ERR, null);
                                                }
                                            }
                                        }, 3000L);
                                        mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                    }
                                    mbIn2FACheckStat = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (qz_returns.equals("Set2FAAuthMode")) {
                                // Set2FAAuthMode passes the raw param as the chosen mode,
                                // reconnecting first when the session is down, and sets
                                // mbInReqYzmStat so the next reply only reports the code count.
                                try {
                                    JSONObject json= new JSONObject(param);
                                    String szoldsession = json.optString("session");
                                    if (tdxTx.mtdxTxEngine.GetSessionMgrProtocol().ifSessionConnect(szoldsession)) {
                                        if (tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szoldsession, "SetGGXZ2FAMode", param)  > 0) {
                                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                        }
                                    } else {
                                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().reConnectSession();
                                        if (tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szoldsession, "SetGGXZ2FAMode", param)  <= 0) {
                                            mV2JyView.SetViewInfo(FLAG_ERR, null);
                                        } else {
                                            mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                                        }
                                    }
                                    mbInReqYzmStat = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (qz_returns.equalsIgnoreCase("Quit2FaAuthView")) {
                                // Quit2FaAuthView: param is a session name. Without user info for
                                // it, that session is quit and the failure shown. With user info,
                                // an operation mark of 0 and TRADEALERTBIND at 1, the user is
                                // offered to bind the device through ggjy_bindingdevice, using
                                // fields 120, 122 and 1244.
                                tdxV2JyUserInfo mTheBindingDeviceV2JysUserInfo =
                                        tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(param);
                                mbInReqYzmStat = false;
                                mbIn2FACheckStat = false;
                                // 二次验证界面关闭回调
                                // 如果传入的session 无效则退出session
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionName, "Set2FAState", "0");
                                if (mTheBindingDeviceV2JysUserInfo == null) {
                                    tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(param);
                                    mV2JyView.SetViewInfo(FLAG_ERR, "2FA验证失败", null);
                                }
                                // 提示是否绑定设备
                                if (mTheBindingDeviceV2JysUserInfo != null && mTheBindingDeviceV2JysUserInfo.mCzbz == 0 &&
                                        tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid, "TRADEALERTBIND", 0) == 1) {
                                    // 弹窗提示
                                    mV2JyView.tdxMessageBox(0, "绑定设备提示",
                                            "您是否绑定本手机作为常用交易设备？\r\n如非您本人手机,请勿绑定。", "马上去绑定", "关闭",
                                            new UIDialogBase.tdxDialogClickListener() {
                                                @Override
                                                public void OnClickBtn(int nBtnNo) {
                                                    if (nBtnNo == 1) { // 马上去绑定
                                                        JSONObject jsonObject = new JSONObject();
                                                        try {
                                                            jsonObject.put("120", mTheBindingDeviceV2JysUserInfo.mstrTdxId);
                                                            jsonObject.put("122", mTheBindingDeviceV2JysUserInfo.mstrKhmc);
                                                            jsonObject.put("1244", mTheBindingDeviceV2JysUserInfo.mMachInecode);
                                                            tdxAppFuncs.getInstance().SetModuleActions("ggjy_bindingdevice", jsonObject.toString(), null);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                }

                            } else if (qz_returns.equalsIgnoreCase("Enter2FaAuthView")) {
                                // Entering the 2FA view marks the 2FA state, so later failures in
                                // XG mode keep the session open.
                                mbIn2FACheckStat = true;
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt(szSessionName, "Set2FAState", "1");
                            }
                        }
                    });

                    // The login dialog is dismissed while the 2FA view is open; the flow resumes
                    // with the result that follows the relogin.
                    mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
                    return;
                } else { // 不需要验证
                    // Field 281 equal to 1 marks the account as credit.
                    if (szJiXCommon.GetItemLongValueFromID(281) == 1) {
                        szV2JyUserInfo.mstrGgRzrqType = 1;
                    }
                    // nWtfs holds field 166 and becomes the default quote method only when field
                    // 1227 supplies a list.
                    int nWtfs = szV2JyUserInfo.mWtfs = szJiXCommon.GetItemLongValueFromID(166);
                    // The default quote method comes from XGBJFS. A field 1227 with at least four
                    // comma parts replaces it with the fourth part with every "9" removed:
                    // "a,b,c,9203" gives "203", and a part made only of 9s falls back to "2034".
                    String szRetBjfs = szJiXCommon.GetItemValueFromID(1227);
                    String szBjfs = szV2JyUserInfo.mstrBjfs = tdxAppFuncs.getInstance().GetQsCfgStringFrame("XGBJFS", "2034");
                    //记录当前委托默认的报价方式
                    tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(szBjfs);
                    if ((szRetBjfs != null) && (szRetBjfs.contains(","))) {
                        String[] szBjfsList = szRetBjfs.split(",", -1);
                        if ((szBjfsList != null) && (szBjfsList.length >= 4)) {
                            szBjfs = szBjfsList[3].replace("9", "");
                            if ((szBjfs == null) || szBjfs.isEmpty()) {
                                szBjfs = "2034";
                            }
                            szV2JyUserInfo.mstrBjfs = szBjfs;
                            tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgBjfs(szBjfs);
                            tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().SetGgDefaulBjfs(nWtfs);
                        }
                    }
                }
            }

            // Fields shared by all remaining host types are read from the first row.
            szV2JyUserInfo.mstrZjlb = szJiXCommon.GetItemValueFromID(125);
            szV2JyUserInfo.mstrTdxId = szJiXCommon.GetItemValueFromID(120);
            szV2JyUserInfo.mstrKhmc = szJiXCommon.GetItemValueFromID(122);
            szV2JyUserInfo.mstrWtfs = szJiXCommon.GetItemValueFromID(110);
            szV2JyUserInfo.mKfsjjbs = szJiXCommon.GetItemLongValueFromID(411);
            szV2JyUserInfo.mQzktbs = szJiXCommon.GetItemLongValueFromID(190);
            szV2JyUserInfo.mKhqxdm = szJiXCommon.GetItemLongValueFromID(220);
            szV2JyUserInfo.mstrKhqxmc = szJiXCommon.GetItemValueFromID(221);
            // mYybId comes from field 1212, while mVirtualYybId keeps the branch selected in the
            // form.
            szV2JyUserInfo.mYybId = szJiXCommon.GetItemLongValueFromID(1212);
            szV2JyUserInfo.mFzdm = szJiXCommon.GetItemValueFromID(299);
            szV2JyUserInfo.mstrAttachInfo = szJiXCommon.GetItemValueFromID(298);
            //====添加交易密码 开始
            szV2JyUserInfo.SetJymm(mContext, szSessionName, mstrYhmm);
            szV2JyUserInfo.mstrDlzh = mstrYhm;
            if ((mQsTradeInfo != null) && (mQsTradeInfo.mCurLoginMode != null)) {
                szV2JyUserInfo.mDlzhlb = mQsTradeInfo.mCurLoginMode.mType;
            }
            szV2JyUserInfo.mQsid = mTdxCurSelQsInfo.mQsid;
            szV2JyUserInfo.mHostType = mHostType;
            szV2JyUserInfo.mVirtualYybId = mTdxCurSelQsInfo.mYybid;
            szV2JyUserInfo.mCurQsTradeInfo = mQsTradeInfo;
            szV2JyUserInfo.mbLogined = true;
            // 密码安全等级的标识和提示内容
            szV2JyUserInfo.mPasswordFlag = szJiXCommon.GetItemValueFromID(1232);
            szV2JyUserInfo.mstrPasswordTS = szJiXCommon.GetItemValueFromID(1229);
            // An empty password-level message is replaced by a default prompt.
            if ((szV2JyUserInfo.mstrPasswordTS == null) || szV2JyUserInfo.mstrPasswordTS.isEmpty()) {
                szV2JyUserInfo.mstrPasswordTS = "请先修改密码";
            }
            szV2JyUserInfo.mNeedYzzmmFlag = szJiXCommon.GetItemFlagValueFromID(1210);
            szV2JyUserInfo.mKHType = szJiXCommon.GetItemLongValueFromID(450);
            szV2JyUserInfo.mRetInfo = szJiXCommon.GetItemValueFromID(149);
            szV2JyUserInfo.cXyJyFlag = szJiXCommon.GetItemLongValueFromID(281);
            szV2JyUserInfo.mToken = szJiXCommon.GetItemValueFromID(1264);
            szV2JyUserInfo.mMESSAGETITLE = szJiXCommon.GetItemValueFromID(1284);
            szV2JyUserInfo.mstrIsSupportPqPh = szJiXCommon.GetItemValueFromID(1217);
            mstrRetInfo = szJiXCommon.GetItemValueFromID(149);
            // 加密保存客户名称
            String szPreference = tdxStaticFuns.stringToMD5(szSessionName);
            String token = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, szV2JyUserInfo.mstrKhmc, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
            new tdxSharedReferences(mContext).putValue(szPreference, token);

            // Registered before the rows are read, so the fund accounts added below go onto the
            // stored object.
            tdxJyInfo.mTdxJyInfoMan.AddTdxV2JyUserInfo(szSessionName, szV2JyUserInfo);
            int nTableNum = szJiXCommon.GetTotalReturn();
            // Rows 2 and later are accounts, and only type 8 rows are kept. With exactly two rows,
            // the single account is kept even when field 1224 is 1; with more rows, those are
            // skipped unless FILTERFJYZHBZ is non-zero.
            for (int i = 2; i < nTableNum + 1; i++) {
                szJiXCommon.MoveToLine(i);
                tdxV2JyUserInfo.JyZjzhInfo szJyZjzhInfo = szV2JyUserInfo.NewJyZjzhInfo();
                szJyZjzhInfo.szZjzh = szJiXCommon.GetItemValueFromID(120);
                szJyZjzhInfo.szKhmc = szJiXCommon.GetItemValueFromID(122);
                szJyZjzhInfo.szWtfs = szJiXCommon.GetItemValueFromID(110);
                szJyZjzhInfo.cZhlb = szJiXCommon.GetItemLongValueFromID(125);
                szJyZjzhInfo.cKfjjFlag = szJiXCommon.GetItemLongValueFromID(411);
                szJyZjzhInfo.cFjyzhFlag = szJiXCommon.GetItemLongValueFromID(1224);
                szJyZjzhInfo.cQhJyFlag = szJiXCommon.GetItemLongValueFromID(500);
                szJyZjzhInfo.cXyJyFlag = szJiXCommon.GetItemLongValueFromID(281);
                szJyZjzhInfo.mMnTradeInfo = szJiXCommon.GetItemValueFromID(1311);
                szJyZjzhInfo.mKhqxdm = szJiXCommon.GetItemLongValueFromID(220);//开户去向代码
                if (szJyZjzhInfo.cZhlb == 8) { // 资金账户
                    if ((nTableNum == 2) || (szJyZjzhInfo.cFjyzhFlag != 1)
                            || (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(szV2JyUserInfo.mQsid, "FILTERFJYZHBZ", 0) != 0)) {
                        // Host types 0 and 3 keep every fund account in XG mode. Otherwise they
                        // keep only accounts with neither field 500 nor field 281 equal to 1, and
                        // the one equal to the entered account becomes current. Host type 2 keeps
                        // field-500 accounts, 1 keeps field-281 accounts, and 99 keeps all.
                        if ((szV2JyUserInfo.mHostType == 0) || (szV2JyUserInfo.mHostType == 3)) {
                            if (tdxAppFuncs.getInstance().IsXGMode()) {
                                szV2JyUserInfo.AddZjzhInfo(szJyZjzhInfo);
                            } else if ((szJyZjzhInfo.cQhJyFlag != 1) && (szJyZjzhInfo.cXyJyFlag != 1)) {
                                // 非期货、非信用 的普通资金账户
                                szV2JyUserInfo.AddZjzhInfo(szJyZjzhInfo);
                                // 设置当前选中资金账号
                                if (szV2JyUserInfo.mstrDlzh.equals(szJyZjzhInfo.szZjzh)) {
                                    szV2JyUserInfo.SetCurZjzhInfo(szJyZjzhInfo);
                                }
                            }
                        } else if (szV2JyUserInfo.mHostType == 2) { // 期货账号登录
                            if (szJyZjzhInfo.cQhJyFlag == 1) {
                                szV2JyUserInfo.AddZjzhInfo(szJyZjzhInfo);
                            }
                        } else if (szV2JyUserInfo.mHostType == 1) { // 信用账号登录
                            if (szJyZjzhInfo.cXyJyFlag == 1) {
                                szV2JyUserInfo.AddZjzhInfo(szJyZjzhInfo);
                            }
                        } else if (szV2JyUserInfo.mHostType == 99) {
                            szV2JyUserInfo.AddZjzhInfo(szJyZjzhInfo);
                        }
                    }
                }
            }

            // In XG mode after a 2FA check, a message is posted on the app handler.
            if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode()) {
                tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
            }

            // A KEY_WTKT session first asks for the entrust-enablement status; others continue
            // with the verify, agreement or shareholder step.
            if (szSessionName.startsWith(KEY_WTKT)) {// 请求委托开通
                ReqSjwtktcx(szSessionName, 0x13, 0);
            } else {
                ContinueLogining(szSessionName, szV2JyUserInfo);
            }
            return;
        }

        // Error-code failure. The notice goes out first, then the same entrust retry as above is
        // tried. Otherwise the text shown depends on whether a broker is selected, whether the
        // message is empty, whether it contains "[152011]", and whether the code is -3.
        SendLoginFailMsg(nErrCode, szErrMsg);
        int nSjwtkt = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYSJWTKT", 0);
        if ((szErrMsg != null) && szErrMsg.contains("禁止使用此种委托方式") && (nSjwtkt > 0)) {// 以委托开通会话重新登录
            String szSessionName_sjwtkt = KEY_WTKT + szSessionName;
            tdxJsonIXComm szCommand = new tdxJsonIXComm();
            try {
                tdxJsonIXComm szAttachInfoObj = new tdxJsonIXComm();
                szAttachInfoObj.Add("1206", "0");
                szCommand.Add("tdx_yhm", mstrYhm);
                szCommand.Add("tdx_yhmm", mstrYhmm);
                szCommand.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);
                szCommand.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
                szCommand.Add("MobileMachineInfo",
                        tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm,
                                tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
                szCommand.Add("tdx_attach", szAttachInfoObj.GetJosnObj().toString());
                int nSendRet = mtdxSessionMgrProtocol.LoginJy(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType),
                        szSessionName_sjwtkt, "", szCommand.GetString());
                if (nSendRet == 1) {
                    mV2JyView.SetViewInfo(FLAG_LOGIN, null);
                } else {
                    mV2JyView.SetViewInfo(FLAG_ERR, "发送数据失败", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String strErrmsg;
            // With no broker selected, or with an empty message, a generic text with the system
            // error number is shown; code -5 gives "登录错误,请稍后再试!(_系统错误号：-5)" in the empty-message
            // case.
            if (mTdxCurSelQsInfo == null) {
                if (mJyLoginErrorShow == 1 || mXyHKFlag == 1){
                    JSONObject szObjErrMsg = new JSONObject();
                    try {
                        szObjErrMsg.put("ErrInfo", "登录错误,请稍后再试!" + String.format("(_系统错误号：%d)", nErrCode));
                        szObjErrMsg.put("ErrCode", nErrCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mV2JyView.SetViewInfo(FLAG_ERREx, szObjErrMsg.toString(),szJiXCommon);
                    return;
                }
                mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("_系统错误号：%d", nErrCode));
                strErrmsg = szErrMsg;
            } else if (szErrMsg.isEmpty()) {
                if (mJyLoginErrorShow == 1 || mXyHKFlag == 1){
                    JSONObject szObjErrMsg = new JSONObject();
                    try {
                        szObjErrMsg.put("ErrInfo", "登录错误,请稍后再试!" + String.format("(_系统错误号：%d)", nErrCode));
                        szObjErrMsg.put("ErrCode", nErrCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mV2JyView.SetViewInfo(FLAG_ERREx, szObjErrMsg.toString(),szJiXCommon);
                    return;
                }
                mV2JyView.tdxMessageBox("登录错误,请稍后再试!" + String.format("(_系统错误号：%d)", nErrCode));
                strErrmsg = "登录错误,请稍后再试!";
            } else {
                if (mbIn2FACheckStat) {
                    szErrMsg.contains("通讯错误或者客户机错误");
                }
                // A message containing "[152011]" shows the locked-account dialog with an unlock
                // button.
                if (!TextUtils.isEmpty(szErrMsg) && szErrMsg.contains("[152011]")){
                    if (mJyLoginErrorShow == 1 || mXyHKFlag == 1){
                        JSONObject szObjErrMsg = new JSONObject();
                        try {
                            szObjErrMsg.put("ErrInfo", szErrMsg);
                            szObjErrMsg.put("ErrCode", nErrCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mV2JyView.SetViewInfo(FLAG_ERREx, szObjErrMsg.toString(),szJiXCommon);
                        return;
                    }
                    mV2JyView.tdxMessageBox(2,tdxAppFuncs.getInstance().ConvertJT2FT("您的交易账号已被锁定"), tdxAppFuncs.getInstance().ConvertJT2FT("请解锁后重新登录,若忘记交易密码请重置交易密码"),tdxAppFuncs.getInstance().ConvertJT2FT("马上解锁"),tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
                    strErrmsg = szErrMsg;
                } else if (nErrCode != -3) {
                    // The broker's CONNECTERRINFO text replaces the server message only when it is
                    // set and the message contains the communication-error or timeout text;
                    // otherwise the server message is shown.
                    strErrmsg = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mTdxCurSelQsInfo.mQsid, "CONNECTERRINFO", "");
                    if (TextUtils.isEmpty(strErrmsg) || !szErrMsg.contains("通讯错误或者客户机错误") && !szErrMsg.contains("连接超时")) {
                        strErrmsg = szErrMsg;
                    }
                    if (mJyLoginErrorShow == 1 || mXyHKFlag == 1){
                        JSONObject szObjErrMsg = new JSONObject();
                        try {
                            szObjErrMsg.put("ErrInfo", strErrmsg);
                            szObjErrMsg.put("ErrCode", nErrCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mV2JyView.SetViewInfo(FLAG_ERREx, szObjErrMsg.toString(),szJiXCommon);
                        return;
                    }
                    mV2JyView.tdxMessageBox(strErrmsg);//错误信息入口
                } else {
                    // Code -3 offers a reset-password button, which opens the RESETTRADEPASSWORD
                    // menu item when it exists.
                    if (mJyLoginErrorShow == 1 || mXyHKFlag == 1){
                        JSONObject szObjErrMsg = new JSONObject();
                        try {
                            szObjErrMsg.put("ErrInfo", szErrMsg);
                            szObjErrMsg.put("ErrCode", nErrCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mV2JyView.SetViewInfo(FLAG_ERREx, szObjErrMsg.toString(),szJiXCommon);
                        return;
                    }
                    mV2JyView.tdxMessageBox(0, "提醒",
                            szErrMsg,
                            "重置密码", "取消", new UIDialogBase.tdxDialogClickListener() {
                                @Override
                                public void OnClickBtn(int nBtnNo) {
                                    if (nBtnNo == 1) {// 重置密码
                                        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(
                                                "RESETTRADEPASSWORD");
                                        if (itemInfo != null) {
                                            tdxAppFuncs.getInstance().GetItemInfoClickProcess()
                                                    .onClickZdyListItem(itemInfo, null);
                                        }
                                    }
                                }
                            });
                    strErrmsg = szErrMsg;
                }
            }
            // Each branch that shows a box also passes ErrInfo and ErrCode to the view as
            // FLAG_ERREx. Branches taken when mJyLoginErrorShow or mXyHKFlag is 1 returned earlier
            // with only that JSON, and so also skip the session quit below.
            JSONObject szObjErrMsg = new JSONObject();
            try {
                szObjErrMsg.put("ErrInfo", strErrmsg);
                szObjErrMsg.put("ErrCode", nErrCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mV2JyView.SetViewInfo(FLAG_ERREx, szObjErrMsg.toString(),szJiXCommon);
        }

        // In XG mode during 2FA the session stays open; otherwise it is quit and forgotten.
        if (mbIn2FACheckStat && tdxAppFuncs.getInstance().IsXGMode()) {
            return;
        }
        mtdxSessionMgrProtocol.QuiteSession(szSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
    }

    /**
     * 登录成功后校验认证口令或继续查询股东信息
     * @param szSessionName
     * @param szV2JyUserInfo
     */
    final void ContinueLogining(String szSessionName, tdxV2JyUserInfo szV2JyUserInfo) {
        // 是否需要校验动态口令
        if (szQsCfgVerifyMode >= 1 && mVerifyMode != null && mVerifyMode.mVerifyFlag == 1) {
            // A verify mode with flag 1 checks the verify password first. Otherwise a positive
            // JYDZHYKT checks the agreement status, and with neither the shareholder query runs.
            ReqVerifyPassword(szV2JyUserInfo); // 校验动态口令
        } else {
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT", 0) > 0) {
                ReqDzhyCx(szSessionName, 0x9);
            } else {
                ReqGdxx(szV2JyUserInfo);
            }
        }
    }


    // 开启h5组件页面
    final void open2FAZcDialog(String szSessionName, String szWebPage) {
        // Opens the page in an outside viewer through ACTION_VIEW, then ends the pending login:
        // the session is quit, its user info removed and the view put in FLAG_ERR.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(szWebPage);
        intent.setData(content_url);
        mContext.startActivity(intent);

        mtdxSessionMgrProtocol.QuiteSession(szSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
        mV2JyView.SetViewInfo(FLAG_ERR, null);
    }

    //查询结算单信息
    private void QrySettlementInfo(tdxV2JyUserInfo szUser) {
        // Builds the settlement query from the fixed CTP params plus broker, investor and trading
        // day, the last formatted as yyyyMMdd from the device clock.
        tdxJsonIXComm szAttachInfoObj = new tdxJsonIXComm();
        try {
            szUser.mCTPUserInfo.AddFixParam(szAttachInfoObj);
            szAttachInfoObj.Add("BrokerID", szUser.mCTPUserInfo.mstrBrokerID);
            szAttachInfoObj.Add("InvestorID", szUser.mCTPUserInfo.mstrUserID);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            szAttachInfoObj.Add("TradingDay", sdf.format(new Date()));

            // The send list is given this controller and the tag, which OnRecTqlData matches on
            // the reply.
            mCtpSendList.SendCtpData(szUser.mstrSessionName, "JSON://CTP.ReqQrySettlementInfo",
                    szAttachInfoObj.GetString(), "QrySettlementInfo", this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty instrument, exchange and product ids ask for all instruments; the reply is loaded into
     * the instrument manager before LoginSuc.
     */
    private void QryInstrument(tdxV2JyUserInfo szUser) {
        tdxJsonIXComm szAttachInfoObj = new tdxJsonIXComm();
        try {
            szUser.mCTPUserInfo.AddFixParam(szAttachInfoObj);
            //查询所有的合约
            szAttachInfoObj.Add("InstrumentID", "");
            szAttachInfoObj.Add("ExchangeID", "");
            szAttachInfoObj.Add("ExchangeInstID", "");
            szAttachInfoObj.Add("ProductID", "");

            mCtpSendList.SendCtpData(szUser.mstrSessionName, "JSON://CTP.ReqQryInstrument",
                    szAttachInfoObj.GetString(), "QryInstrument", this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //结算单确认
    private void SettlementInfoConfirm(tdxV2JyUserInfo szUser) {
        // Confirms the settlement with the broker and investor ids; a successful reply leads on to
        // the notice query.
        tdxJsonIXComm szAttachInfoObj = new tdxJsonIXComm();
        try {
            szUser.mCTPUserInfo.AddFixParam(szAttachInfoObj);
            szAttachInfoObj.Add("BrokerID", szUser.mCTPUserInfo.mstrBrokerID);
            szAttachInfoObj.Add("InvestorID", szUser.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(szUser.mstrSessionName, "JSON://CTP.ReqSettlementInfoConfirm",
                    szAttachInfoObj.GetString(), "SettlementInfoConfirm", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 查询交易通知
    private void TestReqQryTradingNotice(tdxV2JyUserInfo szUser) {
        // Asks for trading notices; a reply with or without an error continues with the instrument
        // query.
        tdxJsonIXComm szAttachInfoObj = new tdxJsonIXComm();
        try {
            szUser.mCTPUserInfo.AddFixParam(szAttachInfoObj);
            szAttachInfoObj.Add("BrokerID", szUser.mCTPUserInfo.mstrBrokerID);
            szAttachInfoObj.Add("InvestorID", szUser.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(szUser.mstrSessionName, "JSON://CTP.ReqQryTradingNotice",
                    szAttachInfoObj.GetString(), "QryTradingNotice", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szRetSessionName, int nErrCode,
                             String szErrMsg, String szTag, JIXCommon szJiXCommon) {
        // A non-zero error code ends here. It is silent for the SSO, coupon and unbind tags and
        // takes special steps for two CTP tags. Shareholder, enablement and verify tags also quit
        // the session, and every other tag gets an error view and a message.
        if (nErrCode != 0) {
            if (!szTag.equals(FLAG_APPLYSSO) && !szTag.equals(FLAG_XYJYLLXXCX) && !szTag.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) { // 这些请求不展示错误信息
                if (szTag.equals("QryInstrument")) {
                    // An instrument-query failure toasts the code and message and still finishes
                    // the login.
                    Toast.makeText(mContext, "QryInstrument:" + nErrCode + ":" + szErrMsg, 1).show();
                    LoginSuc();
                    return;
                } else if (szTag.equals("QryTradingNotice")) {
                    tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
                    //查询合约
                    QryInstrument(szUser);
                    return;
                } else {
                    if (szTag.equals(FLAG_GDCX) || szTag.equals(FLAG_GGTGDCX) || szTag.equals(FLAG_SJWTCX) || szTag.equals(FLAG_VERIFY_PAWW)) {
                        // 退出会话
                        tdxJyInfo.mTdxJyInfoMan.QuitSession(szSessionName);
                    }
                }

                mV2JyView.SetViewInfo(FLAG_ERR, szErrMsg, null);
                mV2JyView.tdxMessageBox(szErrMsg);
            }
            return;

        }

        // QrySettlementInfo returns in both cases. The other CTP steps that do not return fall
        // through to the checks below, and since their tags match no later branch, they reach the
        // final else with their tag.
        if (szTag.equals("QrySettlementInfo")) {
            int nRetCode = szJiXCommon.GetReturnNo();
            if (nRetCode == 0) {
                szJiXCommon.MoveToFirst();
                szJiXCommon.GetItemValueFromKey("Content");
                tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
                SettlementInfoConfirm(szUser);
                return;
            } else {
                String strRetmsg = szJiXCommon.GetErrmsg();
                mV2JyView.tdxMessageBox(strRetmsg);
                mV2JyView.SetViewInfo(FLAG_ERR, strRetmsg, null);
                return;
            }
        } else if (szTag.equals("SettlementInfoConfirm")) {
            int nRetCode = szJiXCommon.GetReturnNo();
            if (nRetCode != 0) {
                String strRetmsg = szJiXCommon.GetErrmsg();
                mV2JyView.tdxMessageBox(strRetmsg);
                mV2JyView.SetViewInfo(FLAG_ERR, strRetmsg, null);
                return;
            } else {
                tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
                TestReqQryTradingNotice(szUser);//查询交易通知
            }
        } else if (szTag.equals("QryTradingNotice")) {
            tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
            QryInstrument(szUser);
        } else if (szTag.equals("QryInstrument")) {
            tdxJyInfo.mTdxCTPIsnstrumentMan.LoadCTPInstrumentByJIXCommon(szJiXCommon);
            LoginSuc();
        }


        // Any non-zero return code is shown as an error, except on the unbind reply, which is
        // ignored.
        if (szJiXCommon.GetReturnNo() != 0) {
            if (szTag.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) {
                return;
            }
            mV2JyView.SetViewInfo(FLAG_ERR, szJiXCommon.GetErrmsg(), null);
            mV2JyView.tdxMessageBox(szJiXCommon.GetErrmsg());

            return;
        }

        if (szTag.equalsIgnoreCase(FLAG_GDCX)) {
            ProcessGdcx(szSessionName, szJiXCommon);
        } else if (szTag.equals("dzd_122")) {
            ProcessDZD(szJiXCommon);
        } else if (szTag.equals("hqzhztbz_140")) {   //帐号状态标志
            ProcessHqzhztbz(szJiXCommon);
        } else if (szTag.equalsIgnoreCase(FLAG_GGTGDCX)) { //港股通股东信息
            ProcessGgtGdcx(szSessionName, szJiXCommon);
        } else if (szTag.equals(FLAG_SJWTCX)) { //手机委托开通状态
            ProcessSjwtktcx(szSessionName, szJiXCommon);
        } else if (szTag.equals(FLAG_DZHYCX)) {
            ProcessDzhyCx(szSessionName, szJiXCommon);
        } else if (szTag.equals(FLAG_XGXYQSTS)) { //信用交易风险提示
            ProcessXgxyqstscx(szJiXCommon);
        } else if (szTag.equals(FLAG_APPLYSSO)) { //申请sso
            ProcessApplySSO(szSessionName, szJiXCommon);
        }else if (szTag.equals(FLAG_CHECK_ID_CARD)) { // 身份证校验是否通过
            // The ID-card check shows field 149 under the title from field 1284, "提示" by default;
            // an empty message shows nothing.
            String strTitle = szJiXCommon.GetItemValueFromID(1284);
            if (strTitle == null || strTitle.isEmpty()) {
                strTitle = "提示";
            }
            String strMsg = szJiXCommon.GetItemValueFromID(149);
            if (strMsg == null || strMsg.isEmpty()){
                return;
            }

            mV2JyView.tdxMessageBox(8192, strTitle, strMsg, "确定", null, 0);

        }else if (szTag.equals(FLAG_XYJYLLXXCX)) {
            tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
            if (szUser == null) {
                return;
            }
            // Coupon rows: field 1227 "x,y" sets the number to x and the param to "x-y", so
            // "A1,10" gives "A1-10". Rows without a param are skipped.
            int nTableNum = szJiXCommon.GetTotalReturn();
            szJiXCommon.MoveToFirst();
            for (int i = 1; i < nTableNum + 1; i++) {
                szJiXCommon.MoveToLine(i);
                tdxV2JyUserInfo.XyZkqInfo szXyZkqInfo = szUser.NewXyZkqInfo();
                szXyZkqInfo.mstZkqName = szJiXCommon.GetItemValueFromID(5694);
                szXyZkqInfo.mstZkqNumber = szJiXCommon.GetItemValueFromID(5702);
                szXyZkqInfo.mstZkqCount = szJiXCommon.GetItemLongValueFromID(5868);
                szXyZkqInfo.mstZkqUsedCount = szJiXCommon.GetItemLongValueFromID(5536);
                szXyZkqInfo.mstZkqExpireCount = szJiXCommon.GetItemLongValueFromID(5704);
                szXyZkqInfo.mstZkqStartDate = szJiXCommon.GetItemValueFromID(126);
                szXyZkqInfo.mstZkqEndDate = szJiXCommon.GetItemValueFromID(5860);
                String szZkqExpand = szJiXCommon.GetItemValueFromID(1227);
                if ((szZkqExpand != null) && (szZkqExpand.contains(","))) {
                    String[] szList = szZkqExpand.split(",");
                    if ((szList != null) && (szList.length >= 2)) {
                        szXyZkqInfo.mstZkqNumber = szList[0];

                        szXyZkqInfo.mstZkqParam = szList[0] + "-" + szList[1];
                    }

                }
                if ((szXyZkqInfo.mstZkqParam == null) || szXyZkqInfo.mstZkqParam.isEmpty()) {
                    continue;
                }
                szUser.AddXyZkqInfo(szXyZkqInfo);
            }
        } else if ("SM_UIJYZHGLVIEW_OFF_CONNECT".equals(szTag)) {
            // The unbind reply makes the root view reload its linked accounts.
            tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount();
        } else if (FLAG_VERIFY_PAWW.equals(szTag)) { // 校验口令
            ProcessVerifyPassword(szSessionName, szJiXCommon);
        } else {
            // Any other tag is handed to the view together with the reply.
            mV2JyView.SetViewInfo(szTag, szJiXCommon);
        }
    }


    // 手机委托开通查询
    private void ReqSjwtktcx(String szSessionName, int nLoupe, int nLoupeErrCode) {
        // Sends request 170 with fields 113 and 114 taken from the arguments; an empty session
        // name sends nothing.
        if ((szSessionName == null) || (szSessionName.isEmpty()))
            return;
        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        szTdxV2ReqParam.SetParam(113, nLoupe);
        szTdxV2ReqParam.SetParam(114, nLoupeErrCode);
        tdxJyTCFullReq.SendReq(this, szSessionName, 170, FLAG_SJWTCX, szTdxV2ReqParam);
    }

    //返回回调
    private void ProcessSjwtktcx(String szSessionName, JIXCommon szJiXCommon) {
        // A value of 0 or less in field 149 opens the enablement page and makes the session the
        // current one while it waits in mstrSjwtktSession; the onNotify cases finish it. Any other
        // value shows an error and quits the session.
        szJiXCommon.MoveToFirst();
        if (szJiXCommon.GetItemLongValueFromID(149) <= 0) {
            String szUrl = "file://" + tdxAndroidCore.GetUserPath()
                    + "webApp/app/jyhtml/xys/wtfs_sj_fxjss.html";

            mV2JyView.OpenWebViewDialog(7168, "测试一下", szUrl);
            mstrSjwtktSession = szSessionName;
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        } else {
            mV2JyView.tdxMessageBox("手机委托开通查询返回错误，请重新登录交易");
            mtdxSessionMgrProtocol.QuiteSession(szSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
        }
    }

    public int ReqLoginCheckIdCard322() {
        // Sends request 322 for the current user with the fixed-info params and an empty field
        // 362. It returns -1 when there is no current user, else the SendReq result.
        tdxV2JyUserInfo szV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (szV2JyUserInfo == null) {
            return -1;
        }
        tdxV2ReqParam szTdxV2ReqParam = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(
                tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext,
                tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        szTdxV2ReqParam.SetParam(362, "");
        return tdxJyTCFullReq.SendReq(this, szV2JyUserInfo.mstrSessionName, 322, FLAG_CHECK_ID_CARD, szTdxV2ReqParam);
    }

    /**
     * 协议签署状态查询
     *
     * @param szSessionName
     * @param nLoupe
     */
    private void ReqDzhyCx(String szSessionName, int nLoupe) {
        // Sends request 1154 with field 0xea set to nLoupe; an empty session name sends nothing.
        if ((szSessionName == null) || (szSessionName.isEmpty()))
            return;
        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        szTdxV2ReqParam.SetParam(0xea, nLoupe);
        tdxJyTCFullReq.SendReq(this, szSessionName, 1154, FLAG_DZHYCX, szTdxV2ReqParam);

    }

    /**
     * 协议签署状态返回处理 已签署则取股东信息
     *
     * @param szSessionName
     * @param szJiXCommon
     */
    private void ProcessDzhyCx(String szSessionName, JIXCommon szJiXCommon) {
        // A positive agreement flag in field 149 leads to the shareholder query. Otherwise the
        // agreement page opens, and the session waits in mstrSjwtktSession for the onNotify cases.
        tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
        if (szUser == null) {
            return;
        }

        szJiXCommon.MoveToFirst();
        // 是否agree
        int isAgree = szJiXCommon.GetItemFlagValueFromID(149);
        if (isAgree > 0) {
            ReqGdxx(szUser);
        } else {
            // 弹出协议页面
            mstrSjwtktSession = szSessionName;
            String szUrl = "file://" + tdxAndroidCore.GetUserPath()
                    + "webApp/app/jyhtml/xys/dzqmxys_xy.html";
            mV2JyView.OpenWebViewDialog(7168, "测试一下", szUrl);
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        }
    }

    private void ReqGdxx(tdxV2JyUserInfo szV2JyUserInfo) {
        // 请求股东信息

        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        // Sends request 1122 with the entered account and password. With GDCXUSEZJZH positive, the
        // current fund account is added; in OEM mode, the account type passed in is added too.
        szTdxV2ReqParam.SetParam(120, mstrYhm);
        szTdxV2ReqParam.SetParam(134, mstrYhmm);
        if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(szV2JyUserInfo.mQsid, "GDCXUSEZJZH", 0) > 0) {
            if (szV2JyUserInfo.mCurZjzhInfo != null) {
                szTdxV2ReqParam.SetParam(121, szV2JyUserInfo.mCurZjzhInfo.szZjzh);
            }
        }

        if(mHostType == 99){
            if(mInitUserInfo != null){
                szTdxV2ReqParam.SetParam(125, mInitUserInfo.nDllx);
            }

        }

        tdxJyTCFullReq.SendReq(this, szV2JyUserInfo.mstrSessionName, 1122, FLAG_GDCX,
                szTdxV2ReqParam);
    }

    private void ReqGgtGdxx(tdxV2JyUserInfo szV2JyUserInfo) {
        // 港股通股东信息
        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        // Same request 1122, with field 361 set to "1" and tag FLAG_GGTGDCX, so ProcessGgtGdcx
        // handles the reply.
        szTdxV2ReqParam.SetParam(120, mstrYhm);
        szTdxV2ReqParam.SetParam(134, mstrYhmm);
        szTdxV2ReqParam.SetParam(361, "1");
        tdxJyTCFullReq.SendReq(this, szV2JyUserInfo.mstrSessionName, 1122, FLAG_GGTGDCX,
                szTdxV2ReqParam);
    }

    //股东信息返回处理
    public void ProcessGdcx(String szSessionName, JIXCommon szJiXCommon) {
        // Adds one shareholder entry per row, with rows numbered from 1.
        tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
        if (szUser == null) {
            return;
        }
        int nBjfsValue = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(szUser.mQsid, "PTJYGLXYGD", 1);
        int nTableNum = szJiXCommon.GetTotalReturn();
        szJiXCommon.MoveToFirst();
        for (int i = 1; i < nTableNum + 1; i++) {
            szJiXCommon.MoveToLine(i);
            tdxV2JyUserInfo.JyGdInfo szJyGdInfo = szUser.NewJyGdInfo();
            szJyGdInfo.mstrGddm = szJiXCommon.GetItemValueFromID(123);
            szJyGdInfo.mstrGdmc = szJiXCommon.GetItemValueFromID(124);

            szJyGdInfo.mGddomain = szJiXCommon.GetItemLongValueFromID(125);
            szJyGdInfo.mstrZjzh = szJiXCommon.GetItemValueFromID(121);
            szJyGdInfo.mstrXwdm = szJiXCommon.GetItemValueFromID(173);
            szJyGdInfo.mZzhbz = szJiXCommon.GetItemLongValueFromID(246);
            szJyGdInfo.mstrZfsm = szJiXCommon.GetItemValueFromID(1213);
            szJyGdInfo.SetDomain(szJyGdInfo.mGddomain);
            int nXyFlag = szJiXCommon.GetItemLongValueFromID(281);
            // A row is kept when its code is non-empty and at least one holds: the login is host
            // type 1, field 281 is not 1, or PTJYGLXYGD is not 1. With the default of 1, a row
            // with field 281 at 1 is dropped for a host-type-0 login.
            if (((szUser.mHostType == 1) || (nXyFlag != 1) || (nBjfsValue != 1))
                    && (szJyGdInfo.mstrGddm != null) && (!szJyGdInfo.mstrGddm.isEmpty())) {
                if (mHostType == 99){
                    szUser.AddJyGdInfo(szJyGdInfo);
                }else {
                    szUser.AddJyGdInfo(szJyGdInfo);
                }
            }
        }

        // 获取融资融券折扣券列表
        if (mIsXyZkq == 1) {
            // With XYJYZKQ at 1 and host type 1, a first coupon entry with an empty number and the
            // no-coupon label is added, then the coupon list is requested.
            if (szUser.mHostType == 1) {
                tdxV2JyUserInfo.XyZkqInfo szXyZkqInfo = szUser.NewXyZkqInfo();
                String szZkqExpandStr = ",不使用折扣券";
                if ((szZkqExpandStr != null) && (szZkqExpandStr.contains(","))) {
                    String[] szList = szZkqExpandStr.split(",");
                    if ((szList != null) && (szList.length >= 2)) {
                        szXyZkqInfo.mstZkqNumber = szList[0];
                        szXyZkqInfo.mstZkqParam = szList[1];
                    }

                }
                szUser.AddXyZkqInfo(szXyZkqInfo);

                ReqXyjyLlxx(szUser);
            }
        }

        // With GGTGDINFOCX at 1 and host type 0, finishing waits for the second shareholder reply.
        // Otherwise a blank shareholder is added when none came back, the success steps run, and
        // SSO is requested when the service and binding settings allow it.
        if ((tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGTGDINFOCX", 0) == 1)
                && (szUser.mHostType == 0)) {
            ReqGgtGdxx(szUser);
        } else {
            if (szUser.GetGdInfoNum() == 0) {// 没有股东号，造一个
                szUser.AddJyGdInfo(szUser.NewJyGdInfo());
            }

            //股东信息请求完成 缓存以及跳转
            ProcessLoginSucMsg(szSessionName, szUser);

            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1
                && (tdxAppFuncs.getInstance().GetMsgServiceManager() != null)
                    && (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
                    && (tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
                    && mV2JyView instanceof V2JyLoginDialog && ((V2JyLoginDialog) mV2JyView).CheckJyzhBd() && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)) {
                ReqApplySso(szUser);
            }
        }
    }


    /**
     * 信用交易折扣券查询
     *
     * @param szV2JyUserInfo
     */
    private void ReqXyjyLlxx(tdxV2JyUserInfo szV2JyUserInfo) {
        // Sends request 3254 with the entered account and password and fixed values in fields 110,
        // 0x4b7 and 0xea.
        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        szTdxV2ReqParam.SetParam(0x78, mstrYhm);
        szTdxV2ReqParam.SetParam(0x86, mstrYhmm);
        szTdxV2ReqParam.SetParam(110, 0x20);
        szTdxV2ReqParam.SetParam(0x4b7, 0x1);
        szTdxV2ReqParam.SetParam(0xea, 0x1);
        tdxJyTCFullReq.SendReq(this, szV2JyUserInfo.mstrSessionName, 3254, FLAG_XYJYLLXXCX,
                szTdxV2ReqParam);
    }

    /**
     * 申请sso返回处理
     *
     * @param szSessionName
     * @param szJiXCommon
     */
    private void ProcessApplySSO(String szSessionName, JIXCommon szJiXCommon) {
        // Field 1227 is a JSON array whose fourth element is a JSON-array string; its first entry
        // is the token passed to QueryJyzhBdState. A shorter array or an empty token stops here,
        // and bad JSON is only printed.
        tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
        if (szUser == null) {
            return;
        }
        szJiXCommon.MoveToFirst();
        String szAttachInfo = szJiXCommon.GetItemValueFromID(1227);
        try {
            JSONArray szRetArray = new JSONArray(szAttachInfo);
            String szToken = "";
            if (szRetArray.length() >= 4) {
                String szData = szRetArray.optString(3, "");
                JSONArray szDataArray = new JSONArray(szData);
                if (szDataArray.length() > 0) {
                    szToken = szDataArray.optString(0);
                }
            }
            if (szToken == null || szToken.length() <= 0) {
                return;
            }
            QueryJyzhBdState(szUser, szToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请sso
     *
     * @param szV2JyUserInfo
     */
    private void ReqApplySso(tdxV2JyUserInfo szV2JyUserInfo) {

        // Skips accounts already in the managed list. Otherwise it sends request 5010 with an SSO
        // attachment giving the customer id, broker, branch and account kind, with the stored
        // trade password in field 0x86.
        if (JyzhIsBinding(szV2JyUserInfo)) {// 已绑定
            return;
        }

        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        szTdxV2ReqParam.SetParam(0x78, szV2JyUserInfo.mstrTdxId);
        szTdxV2ReqParam.SetParam(0x86, szV2JyUserInfo.GetJymm(mContext));
        szTdxV2ReqParam.SetParam(1202, "SSO:applysso");
        szTdxV2ReqParam.SetParam(1228, "2");

        JSONObject szAttachInfoObj = new JSONObject();
        try {
            szAttachInfoObj.put("TDXID",szV2JyUserInfo.mstrTdxId);
            szAttachInfoObj.put("SysSource",szV2JyUserInfo.mQsid);//券商
            szAttachInfoObj.put("YYB",szV2JyUserInfo.mYybId);//营业部
            szAttachInfoObj.put("ZHLB",RootView.GetAtypeByZhlb(szV2JyUserInfo.mHostType));
            szAttachInfoObj.put("Reserve","");//备用
            szAttachInfoObj.put("SSOMode","0");//申请sso

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray szAttachInfoArray = new JSONArray();
        szAttachInfoArray.put(szAttachInfoObj);
        szTdxV2ReqParam.SetParam(1227, szAttachInfoArray.toString());
        tdxJyTCFullReq.SendReq(this, szV2JyUserInfo.mstrSessionName, 5010, FLAG_APPLYSSO,
                szTdxV2ReqParam);
    }

    private boolean queryCurJyzhLoginOrNot() {
        // Returns true when the cached flag isValid2FA is "0", or when the Base64 value
        // xgtbindaccount decodes to a JSON array containing the entered account. No selected
        // broker, an absent value, an empty decode or bad JSON gives false.
        if (mTdxCurSelQsInfo == null){
            return false;
        }
        SharedPreferences prefSetLastingCacheData_ = mContext.getSharedPreferences("tdxWebSetLastingCacheData", Context.MODE_PRIVATE);
        String tempIsX2FA = prefSetLastingCacheData_.getString("isValid2FA", "1");
        if(TextUtils.equals(tempIsX2FA, "0")){//全局不需要重新校验
            return true;
        }
        String xgtBindAccount = prefSetLastingCacheData_.getString("xgtbindaccount", "");
        if (!TextUtils.isEmpty(xgtBindAccount)){
            //Base64位解码
            byte[] bytesFromBase64 = Base64.decode(xgtBindAccount, Base64.DEFAULT);
            String xgtBindAccountJsonStr = null;
            if (bytesFromBase64 != null){
                if (bytesFromBase64.length > 0) {
                    xgtBindAccountJsonStr = new String(bytesFromBase64);
                    Log.e("xxf", "xxf====" + xgtBindAccountJsonStr);
                }
            }
            if (TextUtils.isEmpty(xgtBindAccountJsonStr)){
                return false;
            }
            try {
                JSONArray jsonArray = new JSONArray(xgtBindAccountJsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String xgtBindAccountStr = jsonArray.optString(i);
                    if (TextUtils.isEmpty(xgtBindAccountStr)){
                        continue;
                    }
                    if (xgtBindAccountStr.equals(mstrYhm)){
                        return true;
                    }
                }
                return false;
            } catch (JSONException e) {
                Log.e("xxf", "xxf==JSONException==" + e.getMessage());
                e.printStackTrace();
            }
        }else {
            return false;
        }
        return false;

    }

    private boolean JyzhIsBinding(tdxV2JyUserInfo szV2JyUserInfo) {
        // Compares broker, host type, customer id and virtual branch id with each managed account;
        // the scan ends with false at the first null entry.
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            return false;
        }
        ArrayList<JyGlUserInfo> szAccoutList = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (szAccoutList == null) {
            return false;
        }

        for (int i = 0; i < szAccoutList.size(); i++) {
            JyGlUserInfo szJyGlUserInfo = szAccoutList.get(i);
            if (szJyGlUserInfo == null) {
                return false;
            }
            if ((szJyGlUserInfo.mQsid == szV2JyUserInfo.mQsid) && (szJyGlUserInfo.mJylx == szV2JyUserInfo.mHostType)
                    && szJyGlUserInfo.mszKhh.equals(szV2JyUserInfo.mstrTdxId) && (szJyGlUserInfo.mYybid == szV2JyUserInfo.mVirtualYybId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询交易账号绑定状态
     *
     * @param szV2JyUserInfo
     */
    private void QueryJyzhBdState(tdxV2JyUserInfo szV2JyUserInfo, String szJymm) {
        // The type string depends on host type 0, 1 or 4 and is empty for the others.
        String szAType = "";
        if (szV2JyUserInfo.mHostType == 0) {
            szAType = "1020";
        } else if (szV2JyUserInfo.mHostType == 1) {
            szAType = "1120";
        } else if (szV2JyUserInfo.mHostType == 4) {
            szAType = "1220";
        }

        // The account list is a JSON array of [kind, id] pairs: the customer first, then each fund
        // account with its type, then each shareholder with its domain. One fund account and one
        // shareholder give three pairs.
        JSONArray szJyzhList = new JSONArray();
        {// 客户号
            JSONArray szKhhInfo = new JSONArray();
            szKhhInfo.put(szV2JyUserInfo.mstrZjlb);
            szKhhInfo.put(szV2JyUserInfo.mstrTdxId);

            szJyzhList.put(szKhhInfo);
        }
        // 资金帐号列表
        for (int i = 0; i < szV2JyUserInfo.mListZjzhInfo.size(); i++) {
            tdxV2JyUserInfo.JyZjzhInfo szJyZjzhInfo = szV2JyUserInfo.GetZjzhInfoByNo(i);
            if (szJyZjzhInfo == null) {
                continue;
            }
            JSONArray szZjzhInfo = new JSONArray();
            szZjzhInfo.put("" + szJyZjzhInfo.cZhlb);
            szZjzhInfo.put(szJyZjzhInfo.szZjzh);
            szJyzhList.put(szZjzhInfo);
        }

        for (int i = 0; i < szV2JyUserInfo.GetGdInfoNum(); i++) {
            tdxV2JyUserInfo.JyGdInfo szJyGdInfo = szV2JyUserInfo.GetGddmInfoByNo(i);
            if (szJyGdInfo == null) {
                continue;
            }

            JSONArray szGdInfo = new JSONArray();
            szGdInfo.put("" + szJyGdInfo.mGddomain);
            szGdInfo.put(szJyGdInfo.mstrGddm);

            szJyzhList.put(szGdInfo);
        }

        JSONObject szLogAccount = new JSONObject();
        try {
            szLogAccount.put("QSID", "" + szV2JyUserInfo.mQsid);
            szLogAccount.put("DLZH", szV2JyUserInfo.mstrDlzh);

            if ((szV2JyUserInfo.mCurQsTradeInfo != null) && (szV2JyUserInfo.mCurQsTradeInfo.mCurLoginMode != null)) {
                szLogAccount.put("ZHLB", szV2JyUserInfo.mCurQsTradeInfo.mCurLoginMode.mType);
            }

            szLogAccount.put("JYLX", "" + szV2JyUserInfo.mHostType);
            szLogAccount.put("LOGINYYB", "" + szV2JyUserInfo.mVirtualYybId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token from the SSO reply is passed in the szJymm position, with "1" as the operation
        // argument.
        tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(szAType, szV2JyUserInfo.mstrTdxId, "" + szV2JyUserInfo.mQsid,
                "" + szV2JyUserInfo.mYybId, szLogAccount.toString(), szJyzhList.toString(), szJymm, "1", null, null);
    }

    //港股通股东信息
    public void ProcessGgtGdcx(String szSessionName, JIXCommon szJiXCommon) {
        // Adds rows from the second shareholder query when the login is host type 1 or the row's
        // field 281 is not 1.
        tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
        if (szUser == null) {
            return;
        }

        int nTableNum = szJiXCommon.GetTotalReturn();
        szJiXCommon.MoveToFirst();
        for (int i = 1; i < nTableNum + 1; i++) {
            szJiXCommon.MoveToLine(i);
            tdxV2JyUserInfo.JyGdInfo szJyGdInfo = szUser.NewJyGdInfo();
            szJyGdInfo.mstrGddm = szJiXCommon.GetItemValueFromID(123);
            szJyGdInfo.mstrGdmc = szJiXCommon.GetItemValueFromID(124);
            szJyGdInfo.mGddomain = szJiXCommon.GetItemLongValueFromID(125);
            szJyGdInfo.mstrZjzh = szJiXCommon.GetItemValueFromID(121);
            szJyGdInfo.mstrXwdm = szJiXCommon.GetItemValueFromID(173);
            szJyGdInfo.mZzhbz = szJiXCommon.GetItemLongValueFromID(246);
            szJyGdInfo.mstrZfsm = szJiXCommon.GetItemValueFromID(1213);
            szJyGdInfo.SetDomain(szJyGdInfo.mGddomain);

            int nXyFlag = szJiXCommon.GetItemLongValueFromID(281);
            if ((szUser.mHostType == 1) || (nXyFlag != 1)) {
                // 不重复添加到账号列表中
                boolean bFind = true;

                // bFind stays true only when no existing entry has the same code and domain, so
                // duplicates from the first query are not added twice.
                for (int t = 0; t < szUser.GetGdInfoNum(); t++) {
                    tdxV2JyUserInfo.JyGdInfo szTempInfo = szUser.GetGddmInfoByNo(t);
                    if ((szTempInfo == null)
                            || (!szJyGdInfo.mstrGddm.equals(szTempInfo.mstrGddm))
                            || (szJyGdInfo.mGddomain != szTempInfo.mGddomain))
                        continue;
                    bFind = false;
                    break;
                }

                if (bFind) {
                    szUser.AddJyGdInfo(szJyGdInfo);
                }
            }
        }

        // Then finishes like ProcessGdcx: a blank shareholder when none exists, the success steps,
        // and the optional SSO request.
        if (szUser.GetGdInfoNum() == 0) {// 没有股东号，造一个
            szUser.AddJyGdInfo(szUser.NewJyGdInfo());
        }
        ProcessLoginSucMsg(szSessionName, szUser);

        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1
                && (tdxAppFuncs.getInstance().GetMsgServiceManager() != null)
                    && (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
                    && (tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
                    && mV2JyView instanceof V2JyLoginDialog && ((V2JyLoginDialog)mV2JyView).CheckJyzhBd() && (mCfgBindPhone == 0 || mCfgRemenberZh == 1)) {
                ReqApplySso(szUser);
        }
    }

    // 最后弹通知框和页面跳转
    private void LoginSuc(){
        // The server message is shown only when POPALERTAFTERLOGIN is 0. The escaped text "\r\n"
        // is replaced before "\n"; in the other order, the "\n" rule would leave a stray
        // backslash-r in front of each break. Escaped tabs become four spaces.
        if ((mstrRetInfo != null) && (!mstrRetInfo.isEmpty()) && (mPopaleRtafterLogin == 0)) {
            mstrRetInfo = mstrRetInfo.replace("\\r\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\t", "    ");
            // In SDK mode 3 the message box opens 550 ms later; the view is dismissed and marked
            // successful right away in every case.
            if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(mstrRetInfo, 10);
                    }
                }, 550L);
            } else {
                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(mstrRetInfo, 10);
            }
        }
        mV2JyView.SetViewInfo(FLAG_DISMISSDLG, null);
        mV2JyView.SetViewInfo(FLAG_LOGINSUC, null);
    }

    //登录成功 通知登录账号信息
    private void SetMsgToJniLoginSuc(String szNewSessionName, tdxV2JyUserInfo szUserInfo){
        // Sets the current session first, for every host type.
        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(szNewSessionName);
        // The notifications need trade info, a login mode and a selected broker. OEM mode, and
        // remembered-account mode with an unbound account, stop after the session switch.
        if ((mQsTradeInfo != null) && (mQsTradeInfo.mCurLoginMode != null) && (mTdxCurSelQsInfo != null)) {
            if (mHostType == 99){
                return;
            }

            if (mCfgRemenberZh == 1 && mV2JyView instanceof V2JyLoginDialog && !((V2JyLoginDialog) mV2JyView).CheckJyzhBd()) {
                return;
            }

            tdxParam szLoginSuc = new tdxParam();
            szLoginSuc.setTdxParam(0, 3, szNewSessionName);//新session名
            szLoginSuc.setTdxParam(1, 0, "" + mQsTradeInfo.mCurLoginMode.mType);//账户类别
            szLoginSuc.setTdxParam(2, 3, mstrYhm); //输入的账户
            szLoginSuc.setTdxParam(3, 0, "" + ConverHosttypeMask(mHostType));  ///登录类型
            szLoginSuc.setTdxParam(4, 0, "" + 0);
            szLoginSuc.setTdxParam(5, 0, "" + mTdxCurSelQsInfo.mYybid);

            szLoginSuc.setTdxParam(6, 0, "" + mTdxCurSelQsInfo.mQsid);
            szLoginSuc.setTdxParam(7, 3,  szUserInfo.mstrTdxId);
            szLoginSuc.setTdxParam(8, 0, "" + 0);
            // Params 0 to 8 carry the session, account type, entered account, host-type mask, 0,
            // branch, broker, customer id and 0.
            mV2JyView.OnViewNotify(16385, szLoginSuc);

            tdxAppFuncs.getInstance().SetCurQsID(mTdxCurSelQsInfo.mQsid);

            /**添加登录账号信息通知**/
            JSONObject szObjLoginAccountInfo = new JSONObject();
            try {
                szObjLoginAccountInfo.put("AccountType",szUserInfo.mDlzhlb);
                szObjLoginAccountInfo.put("BranchID",mTdxCurSelQsInfo.mYybid);
                szObjLoginAccountInfo.put("HostType",szUserInfo.mHostType);
                szObjLoginAccountInfo.put("InputZH",szUserInfo.mstrDlzh);
                szObjLoginAccountInfo.put("KHH",szUserInfo.mstrTdxId);
                szObjLoginAccountInfo.put("QSID",mTdxCurSelQsInfo.mQsid);
                szObjLoginAccountInfo.put("SessionID",szNewSessionName);
                JSONArray szArray = new JSONArray();
                if (szUserInfo.mListZjzhInfo != null){
                    for (int i = 0; i < szUserInfo.mListZjzhInfo.size(); i++) {
                        szArray.put(szUserInfo.mListZjzhInfo.get(i).szZjzh);
                    }
                }
                szObjLoginAccountInfo.put("ZJZH",szArray);

                // The name is rebuilt from the user info, so it matches the one whose MD5 keyed
                // the stored customer name only when the entered account, broker, branch and host
                // type match those used at login.
                String name = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(szUserInfo.mstrDlzh,mTdxCurSelQsInfo.mQsid,
                        mTdxCurSelQsInfo.mYybid, szUserInfo.mHostType);
                tdxSharedReferences szSharedReferences = new tdxSharedReferences(mContext);
                String szPreference = tdxStaticFuns.stringToMD5(name);
                String szNameStr = szSharedReferences.getStringValue(szPreference);
                if (!TextUtils.isEmpty(szNameStr)){
                    szObjLoginAccountInfo.put("Name",BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szNameStr, BlowfishUtil.BLOWFISH_SALT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both notices carry the same JSON, including the fund-account list and, when it was
            // stored, the decrypted Name.
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginOKMSG",szObjLoginAccountInfo.toString());
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeCurAccLoginOKMSG",szObjLoginAccountInfo.toString());
        }

    }

    /**
     * Sends LOGINMSG_SETZHLX with the label in param 0 and the type as text in param 1.
     */
    public void SetZhlx(int nZhlx, String szZhlxName) {
        tdxParam szParam = new tdxParam();
        szParam.setTdxParam(0, 3, szZhlxName);
        szParam.setTdxParam(1, 3, "" + nZhlx);
        mV2JyView.onNotify(LOGINMSG_SETZHLX, szParam, 0L);
    }

    public void SetYhm(String szYhm) {
        tdxParam szParam = new tdxParam();
        szParam.setTdxParam(0, 3, szYhm);
        mV2JyView.onNotify(LOGINMSG_SETYHM, szParam, 0L);
    }

    /**
     * Param 3 carries the broker id as text; ClearLoginCtrl sends "0" there for no selection.
     */
    public void SetQsInfo(String szQsmc, String szYybmc, String szReserve, String szQsid) {
        tdxParam szParam = new tdxParam();
        szParam.setTdxParam(0, 3, szQsmc);
        szParam.setTdxParam(1, 3, szYybmc);
        szParam.setTdxParam(2, 3, szReserve);
        szParam.setTdxParam(3, 3, szQsid);
        mV2JyView.onNotify(LOGINMSG_SETQSINFO, szParam, 0L);
    }

    public void SetYyb(String szYybmc) {
        tdxParam szParam = new tdxParam();
        szParam.setTdxParam(0, 3, szYybmc);
        mV2JyView.onNotify(LOGINMSG_SETYYB, szParam, 0L);
    }

    public void SetVerify(int nVerifyFlag, String szVerifymc) {
        tdxParam szParam = new tdxParam();
        szParam.setTdxParam(0, 3, "" + nVerifyFlag);
        szParam.setTdxParam(1, 3, szVerifymc);
        mV2JyView.onNotify(LOGINMSG_SETVERIFY, szParam, 0L);
    }

    /**
     * Resets the broker fields with id "0" and the account type with -1, the values the view
     * receives for an empty selection.
     */
    public void ClearLoginCtrl() {
        SetQsInfo("", "", "", "0");
        SetYyb("");
        SetYhm("");
        SetZhlx(-1, "");
    }

    /**
     * Values other than 0 to 3 give "", so SetLoginInfo's label becomes just "交易".
     */
    public static String GetJyLxSmByJylx(int nJylx) {
        if (nJylx == 0) {
            return "普通";
        }
        if (nJylx == 1) {
            return "信用";
        }
        if (nJylx == 2) {
            return "期货";
        }
        if (nJylx == 3) {
            return "港股";
        }
        return "";
    }

    /**
     * Only 8, 9 and 50 have labels; any other type gives "".
     */
    public static String GetZhlxName(int nZhlx) {
        if (nZhlx == 8) {
            return "资金账号";
        }
        if (nZhlx == 9) {
            return "客户号";
        }
        if (nZhlx == 50) {
            return "手机号";
        }
        return "";
    }

    /**
     * True for a non-null, non-empty account.
     */
    public boolean IsDlzhUseful(String szDlzh) {
        return szDlzh != null && szDlzh.length() != 0 && !szDlzh.isEmpty();
    }

    /**
     * Param 0 is the dialog id and param 1 the button.
     */
    public void ProcessDialogClick(tdxParam szTdxParam) {
        if (szTdxParam != null) {
            int nDialogID = Integer.valueOf(szTdxParam.getParamByNo(0));
            int nButtonNo = Integer.valueOf(szTdxParam.getParamByNo(1));
            if (nButtonNo == 1) {
                // On button 1, DLG_YDLTS with JYLOGINEDTSFLAG at 1 switches to the existing
                // session and closes the dialog. The risk dialog leads to the notice or to
                // loginJy, DIALOG_FXCP finishes and opens the assessment, and DIALOG_FXTSNOCP
                // shows the credit disclosure or finishes.
                if (nDialogID == DLG_YDLTS) {
                    if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINEDTSFLAG", 0) == 1) {
                        String szSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm,mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid,mHostType);
                        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(szSessionName);
                        if (mV2JyView != null && mV2JyView instanceof V2JyLoginDialog) { // 自动关闭登录框
                            ((V2JyLoginDialog) mV2JyView).CloseDialog();
                        }
                    }
                } else if (nDialogID == DLG_MAXLOGINTRADEACC) {
                    if (mV2JyView != null && mV2JyView instanceof V2JyLoginDialog) {
                        ((V2JyLoginDialog) mV2JyView).CloseDialog();
                    }
                } else if (nDialogID == DIALOG_GG_JYGG) {// 客户通知
                    loginJy();
                    mbFxtsDlgShown = false;
                } else if (nDialogID == DIALOG_FXTS) {
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYNOTICE", 0) == 1) {
                        String strJyNotice = tdxToastUtil.ResolveTxtFile(tdxAppFuncs.getInstance().GetUserDataPath() + "user/jynotice.txt");
                        mV2JyView.tdxMessageBox(DIALOG_GG_JYGG, "客户通知", strJyNotice, "确定", null);
                    } else {
                        loginJy();
                        mbFxtsDlgShown = false;
                    }
                } else if (nDialogID == DIALOG_FXCP) {
                    LoginSuc();
                    GoFxpc();
                } else if (nDialogID == DIALOG_FXTSNOCP) {
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1) { // 登录时显示信用交易风险揭示状态
                        ReqZhztbz140("11", FLAG_XGXYQSTS);
                    } else {
                        LoginSuc();
                    }
                }
            } else if (nButtonNo == 2) {
                // Button 2 only resets the risk-dialog flag, or finishes the login after
                // DIALOG_FXCP.
                if (nDialogID == DIALOG_FXTS) {
                    mbFxtsDlgShown = false;
                } else if (nDialogID == DIALOG_FXCP) {
                    LoginSuc();
                }
            }
        }
    }

    public void ProcessLoginSucMsg(String szNewSessionName, tdxV2JyUserInfo szUserInfo) {

        // Sends the success notifications, then picks the last step from TRADEFXCPFLAG and the
        // host type. A value of 1 or 2 with host type 0, or 2 with host type 1, queries the
        // assessment status. Otherwise DLXSDZD shows the bill, DLXSXGXYQSTS the credit disclosure,
        // or login finishes.
        SetMsgToJniLoginSuc(szNewSessionName, szUserInfo);

        tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        int nFxpc = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "TRADEFXCPFLAG", 0);
        if (((nFxpc == 1) || (nFxpc == 2)) && (mHostType == 0)) { // 普通证券风评
            ReqZhztbz140();
        } else if ((nFxpc == 2) && (mHostType == 1)) {// 融资融券风评
            ReqZhztbz140();
        } else {
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0) == 1) { // 登录时显示电子对账单
                ReqDZD122();
            } else if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1) { // 登录时显示信用交易风险揭示状态

                ReqZhztbz140("11", FLAG_XGXYQSTS);
            } else {
                LoginSuc();
            }
        }
    }

    //风险测评状态处理
    public void ProcessHqzhztbz(JIXCommon szJiXCommon) {
        // Field 1223 at 0, 3 or 2 selects one of three prompts, each using its configured text
        // when that text is non-empty. FXTSSKIP at 0 offers the assessment through DIALOG_FXCP;
        // any other value shows the OK-only DIALOG_FXTSNOCP. Any other field value finishes at
        // once.
        szJiXCommon.MoveToFirst();
        int nFlag = szJiXCommon.GetItemLongValueFromID(1223);

        if (nFlag == 0) {// 未评测
            String fxts = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WPCFXTS", "");
            if (fxts.isEmpty()) {
                fxts = "尊敬的投资者，您尚未进行风险承受能力等级测评，为了更好的保护您的投资权益，请您尽快完成投资者适当性评估调查，谢谢！";
            }
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP", 0) == 0) {
                mV2JyView.tdxMessageBox(DIALOG_FXCP, "提示", fxts, "开始测评", "稍后测评");
            } else {
                mV2JyView.tdxMessageBox(DIALOG_FXTSNOCP, "提示", fxts, "确定", null);
            }
        } else if (nFlag == 3) {// 已过期
            String fxts = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GQFXTS", "");
            if (fxts.isEmpty()) {
                fxts = "尊敬的投资者，您的风险等级已经过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            }
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP", 0) == 0) {
                mV2JyView.tdxMessageBox(DIALOG_FXCP, "提示", fxts, "开始测评", "稍后测评");
            } else {
                mV2JyView.tdxMessageBox(DIALOG_FXTSNOCP, "提示", fxts, "确定", null);
            }
        } else if (nFlag == 2) {// 即将过期
            String fxts = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JGQFXTS", "");
            if (fxts.isEmpty()) {
                fxts = "尊敬的投资者，您的风险等级即将过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            }
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP", 0) == 0) {
                mV2JyView.tdxMessageBox(DIALOG_FXCP, "提示", fxts, "开始测评", "稍后测评");
            } else {
                mV2JyView.tdxMessageBox(DIALOG_FXTSNOCP, "提示", fxts, "确定", null);
            }
        } else {
            LoginSuc();
        }
    }

    public void ProcessXgxyqstscx(JIXCommon szJiXCommon) {
        // Field 1223 equal to 1 finishes at once. Otherwise the prompt from field 1227 offers to
        // sign now (finish, then open the URL from field 251) or later (finish only).
        int nFlag = szJiXCommon.GetItemLongValueFromID(1223);
        String szUrl = szJiXCommon.GetItemValueFromID(251);
        if (nFlag != 1) { // 未签署
            String szSM = szJiXCommon.GetItemValueFromID(1227);
            mV2JyView.tdxMessageBox(DIALOG_XGXYTS, "提示", szSM, "现在签署", "稍后签署",
                    new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int nBtnNo) {
                            if (nBtnNo == 1) {// 现在签署
                                LoginSuc();
                                GoXgxyqs(szUrl);
                            } else if (nBtnNo == 2){// 稍后签署
                                LoginSuc();
                            }
                        }
                    });
            return;
        }
        LoginSuc();
    }

    /**
     * 电子对账单
     *
     * @param szJiXCommon
     */
    public void ProcessDZD(JIXCommon szJiXCommon) {
        // Joins field 149 of rows 1 to 599, skipping empty ones and ending each with CRLF; the
        // login finishes before the bill is shown.
        szJiXCommon.MoveToFirst();
        String szInfo = "";
        for (int i = 1; i < 600; i++) {
            szJiXCommon.MoveToLine(i);
            String temInfo = szJiXCommon.GetItemValueFromID(149);
            if ((temInfo != null) && (temInfo.length() > 0)) {
                szInfo += temInfo + "\r\n";
            }
        }
        LoginSuc();
        this.mV2JyView.tdxMessageBox(0, "账单", szInfo, "确定", null);
    }

    /**
     * 风险测评跳转
     */
    public void GoFxpc() {
        // 进入风险评测页面
        String szUrl = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mV2JyView.GetCurJyQsID(), "FXCPZDYURL", "");
        // An empty FXCPZDYURL falls back to the bundled assessment page, which is then opened
        // through JyFuncManage.
        if ((szUrl == null) || szUrl.length() <= 0)
            szUrl = "jyhtml/works/kfsjj/jjfxcslcp.html";

        Bundle szParam = new Bundle();

        szParam.putBoolean("fromweb", true);
        szParam.putString("name", "风险评测");
        szParam.putString("webpage", szUrl);
        szParam.putString("param1", "0");

        JyFuncManage jyFuncManage = new JyFuncManage(mContext);
        jyFuncManage.ProcessJyAction("0", szUrl, szParam);
    }

    /**
     * 打开信用协议签署页面
     *
     * @param szUrl
     */
    public void GoXgxyqs(String szUrl) {
        // Opens the signing view with the page URL taken from field 251.
        V2JyXgxyqsView szXgxyqsView = new V2JyXgxyqsView(mContext);
        Bundle szBundle = new Bundle();
        szBundle.putString("webpage", szUrl);
        szXgxyqsView.setBundleData(szBundle);
        szXgxyqsView.showDialog();
    }

    /**
     * 退出当前交易账号并回到首页
     */
    public void TcJy() {
        // Quits the current session if there is one and switches the bottom bar to "SY".
        tdxV2JyUserInfo szV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (szV2JyUserInfo != null) {
            tdxJyInfo.mTdxJyInfoMan.QuitSession(szV2JyUserInfo.mstrSessionName);
        }
        UIBottomBar szBottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if (szBottomBar != null) {
            szBottomBar.OnClickBtn("SY");
        }
    }

    @Override
    public void SetUseTxmmFlag(int nFlag) {
        // Any non-zero flag turns on the extra password.
        if (nFlag == 0) {
            mbUseTxmm = false;
        } else {
            mbUseTxmm = true;
        }
    }

    private void SetEditViewQuestFocus(View view) {
        // Null views are ignored; tdxEditText fields also open the app keyboard.
        if(view != null) {
            view.requestFocus();
            if (view instanceof tdxEditText) {
                 ((tdxEditText)view).ShowKeyBoard(true);
            }
        }
    }

    /**
     * 发送解绑或删除账号请求
     * @param szUserItem
     */
    private void UntieJyZh(tdxUserRecored.UserInfo szUserItem) {
        // Sends the unbind request with tag SM_UIJYZHGLVIEW_OFF_CONNECT, whose reply OnRecTqlData
        // handles; any exception is only printed.
        try {
            ZhConnectSID sid = new ZhConnectSID();
            sid.mJYLX = szUserItem.nDlfs;
            sid.mQSID = szUserItem.nQsid;
            sid.mZHLB = szUserItem.nDllx;
            sid.mszDLZH = szUserItem.szDlzh;
            sid.mLoginYyb = szUserItem.nDlyybid;
            tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(AccountManageUtil.getAtypeByZhlb(szUserItem.nDlfs), szUserItem.szKhh, "" + szUserItem.nQsid, "" + szUserItem.nDlyybid, sid.GetZhConnectSID(), "", "", "0", "SM_UIJYZHGLVIEW_OFF_CONNECT",
                    tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void ReqVerifyPassword(tdxV2JyUserInfo szV2JyUserInfo){
        // Needs user info and the VID_YZFS view. It sends request 5010 with ACL.checkuser and an
        // attachment holding the account, type, AuthType 2 and the typed password;
        // FLAG_VERIFY_PAWW routes the reply to ProcessVerifyPassword.
        if (szV2JyUserInfo == null){
            return;
        }

        if (mV2JyView.GetCtrlStrByView(VID_YZFS) == null){
            return;
        }

        tdxV2ReqParam szTdxV2ReqParam = new tdxV2ReqParam();
        szTdxV2ReqParam.SetParam(0x78, szV2JyUserInfo.mstrTdxId);
        szTdxV2ReqParam.SetParam(0x86, szV2JyUserInfo.GetJymm(mContext));
        szTdxV2ReqParam.SetParam(1202, "ACL.checkuser");
        szTdxV2ReqParam.SetParam(1228, "2");

        JSONObject szAttachInfoObj = new JSONObject();
        try {
            szAttachInfoObj.put("InputZH",szV2JyUserInfo.mstrTdxId);
            if ((mQsTradeInfo != null) && (mQsTradeInfo.mCurLoginMode != null)) {
                szAttachInfoObj.put("InputZHLB","" + mQsTradeInfo.mCurLoginMode.mType);
            }
            szAttachInfoObj.put("YWLX",0);
            szAttachInfoObj.put("AuthType",2);
            String strVerifyPasswordStr = ((EditText) mV2JyView.GetCtrlStrByView(VID_YZFS)).getText().toString();
            szAttachInfoObj.put("AuthInfo",strVerifyPasswordStr);//口令
            szAttachInfoObj.put("MobileMachineInfo",tdxAppFuncs.getInstance().genMachineInfo(szV2JyUserInfo.mstrTdxId,mstrYhmm));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray szAttachInfoArray = new JSONArray();
        szAttachInfoArray.put(szAttachInfoObj);
        szTdxV2ReqParam.SetParam(1227, szAttachInfoArray.toString());
        tdxJyTCFullReq.SendReq(this, szV2JyUserInfo.mstrSessionName, 5010, FLAG_VERIFY_PAWW,
                szTdxV2ReqParam);
    }


    private void ProcessVerifyPassword(String szSessionName, JIXCommon szJiXCommon){

        // Each replace turns every pair of backslashes into one, so the two passes reduce four
        // backslashes to one.
        tdxV2JyUserInfo szUser = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
        if (szUser == null){
            return;
        }
        szJiXCommon.MoveToFirst();
        String szAttachInfo = szJiXCommon.GetItemValueFromID(1227);
        try {
            szAttachInfo = szAttachInfo.replace("\\\\","\\");
            szAttachInfo = szAttachInfo.replace("\\\\","\\");
            JSONArray szAppendlingItem = new JSONArray(szAttachInfo);
            // The first array element is a string holding [error, info]. An absent error reads as
            // -1 and counts as a failure, which quits the session.
            String szStringData = szAppendlingItem.optString(0, "");
            JSONArray szTradeData =  new JSONArray(szStringData);


            int nError = szTradeData.optInt(0, -1);//0 为没有错误
            String szInfo =  szTradeData.optString(1, "");//备注信息

            if (nError != 0) {//有错误
                mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT(szInfo));
                mV2JyView.SetViewInfo(FLAG_ERR, szInfo, null);
                //错误后退出session
                mtdxSessionMgrProtocol.QuiteSession(szSessionName);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
                return;
            }else {
                String strVerifyPasswordStr = ((EditText) mV2JyView.GetCtrlStrByView(VID_YZFS)).getText().toString();
                // On success, a typed password equal to DEFAULTVERIFYKEY shows a warning, and
                // login continues as in ContinueLogining's branch without the verify step.
                if (!TextUtils.isEmpty(strVerifyPasswordStr) && strVerifyPasswordStr.equals(mDefaulTverifykey)){ // 当前默认校验口令
                    mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT("您使用的是默认的认证口令登陆,为了您交易的安全请修改认证口令重新登陆"));
                }
                // 校验成功进行后续登录
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT", 0) > 0) {
                    ReqDzhyCx(szSessionName, 0x9);
                } else {
                    ReqGdxx(szUser);
                }
            }

        } catch (JSONException e) {
            // Bad JSON also ends the login and quits the session.
            mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT("口令校验解析错误."));
            mV2JyView.SetViewInfo(FLAG_ERR, "口令校验解析错误.", null);
            mtdxSessionMgrProtocol.QuiteSession(szSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
            e.printStackTrace();
        }

    }

    public UIJyXzVerify.VerifyInfo GetVerifyMode() {
        return mVerifyMode;
    }

    public void RemoveSession() {

        // Does nothing before loginJy has set a session name.
        if(TextUtils.isEmpty(mstrCurSessionName)){
            return;
        }
        mtdxSessionMgrProtocol.QuiteSession(mstrCurSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrCurSessionName);
    }

    /**
     * 发送登录失败的消息
     * @param errCode
     * @param errMsg
     */
    protected void SendLoginFailMsg(int errCode, String errMsg) {
        // Publishes TdxTradeLoginFailMSG and TradeLoginSevErr with the code, message, host type,
        // account and broker id; when no broker is selected, the app's current broker is used.
        JSONObject szLoginFailInfo = new JSONObject();
        try {
            szLoginFailInfo.put("ErrCode",errCode);
            szLoginFailInfo.put("ErrMsg",errMsg);
            szLoginFailInfo.put("HostType",mHostType);
            szLoginFailInfo.put("InputZH",mstrYhm);
            if (mTdxCurSelQsInfo != null){
                szLoginFailInfo.put("QSID",mTdxCurSelQsInfo.mQsid);
            }else {
                szLoginFailInfo.put("QSID",tdxAppFuncs.getInstance().GetCurQsID());
            }
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginFailMSG",szLoginFailInfo.toString());
            tdxAppFuncs.getInstance().SetModuleActions("TradeLoginSevErr", szLoginFailInfo.toString(), this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 登录类型转换为掩码
    public static int ConverHosttypeMask(int hostType){
        // Maps host types 0 to 4 to single bits: 0→1, 1→2, 2→4, 3→8, 4→16. Any other value, such
        // as 99, is returned unchanged.
        if (hostType == 0){
            return 1;
        }else if(hostType == 1){
            return 2;
        }else if(hostType == 2){
            return 4;
        }else if(hostType == 3){
            return 8;
        }else if(hostType == 4){
            return 16;
        }
        return hostType;

    }

    /**
     * 合并本地登录账号信息
     *
     * @param hostType
     * @param local
     * @return
     */
    private ArrayList<tdxUserRecored.UserInfo> mergeUserInfoList(int hostType,ArrayList<tdxUserRecored.UserInfo> local) {
        // Appends managed accounts not already in local, matching on broker id and account. A null
        // local list becomes a new list; otherwise the list passed in is itself extended and
        // returned.
        ArrayList<tdxUserRecored.UserInfo> ygjAcconutInfos = GetYhtGlzhList(hostType);
        if (ygjAcconutInfos != null ) {
            for (int i = 0; i < ygjAcconutInfos.size(); i++) {
                boolean isExist = false;
                tdxUserRecored.UserInfo ygjAcconutInfo = ygjAcconutInfos.get(i);
                if (local != null) {
                    for (int j = 0; j < local.size(); j++) {
                        tdxUserRecored.UserInfo localInfo = local.get(j);
                        //排重
                        if (ygjAcconutInfo.nQsid == localInfo.nQsid && ygjAcconutInfo.szDlzh.equals(localInfo.szDlzh)) {
                            isExist = true; //存在能同时匹配券商与交易账号则跳出
                            break;
                        }
                    }
                }else {
                    local = new ArrayList<>();
                }

                if (!isExist) {
                    local.add(ygjAcconutInfo);
                }
            }
        }
        return local;
    }

    /**
     * 获取账号管理中的登录账号
     * @param hostType
     * @return
     */
    private ArrayList<tdxUserRecored.UserInfo> GetYhtGlzhList(int hostType){
        // Converts managed accounts of the host type and current broker into records. It returns
        // null when the root view has no list or nothing matches.
        ArrayList<tdxUserRecored.UserInfo> infoArrayList ;
        ArrayList<JyGlUserInfo> userList = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (userList == null){
            return null;
        }
        infoArrayList = new ArrayList<>(0);
        // 遍历用户列表 获取当前登录类型的账号
        for (int i = 0; i < userList.size(); i++) {
            if(hostType == userList.get(i).mJylx && userList.get(i).mQsid == tdxAppFuncs.getInstance().GetCurQsID()){
                JyGlUserInfo jyUserInfo = userList.get(i);
                tdxUserRecored.UserInfo userInfo = new tdxUserRecored.UserInfo();
                userInfo.nDlfs = jyUserInfo.mJylx;
                userInfo.nQsid = jyUserInfo.mQsid;
                userInfo.nDlyybid = jyUserInfo.mYybid;
                userInfo.szDlzh = jyUserInfo.mszDlzh;
                userInfo.szKhh = jyUserInfo.mszKhh;
                userInfo.nDllx = jyUserInfo.mZhlb;
                infoArrayList.add(userInfo);
            }
        }
        if(infoArrayList.size() == 0 ) return null;
        return infoArrayList;
    }

}
