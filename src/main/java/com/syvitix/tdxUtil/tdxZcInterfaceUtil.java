/*
 * Wraps phone verification-code requests, account registration and several account login flows
 * against the message service manager, and reports their asynchronous results to a single
 * listener. Requests go out through getPhoneYzm, ProcessZc, webToYhtLogin or ProcessYhtMmLogin.
 * Replies tagged with the verification-code or registration function names come back through
 * OnRecTqlData and are parsed by ResolverSendYzm or ResolverRegister; a successful registration
 * check then starts a login unless the same phone is already logged in. SetLoginReusltListener
 * registers a callback that, on a successful login, stores the account details in the manager and
 * in shared preferences and notifies the root view. The fields mszPhoneNo, mPhoneNum, mToken and
 * mLoginType carry state from a request to its later reply, so the request call must come first.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用户注册及登录操作封装
public class tdxZcInterfaceUtil extends tdxTxInterface {
    public final static String SM_SFDLCTROLLER_GETZHCONNECT_QQ = "SM_SFDLCTROLLER_GETZHCONNECT_QQ";
    public final static String SM_SFDLCTROLLER_GETZHCONNECT_WX = "SM_SFDLCTROLLER_GETZHCONNECT_WX";
    public final static String SM_SFDLCTROLLER_GETZHCONNECT_XLWB = "SM_SFDLCTROLLER_GETZHCONNECT_XLWB";

    /**
     * Used only to open the shared preferences when a login succeeds.
     */
    private Context mContext;


    /**
     * msgId is 0 on success, otherwise a socket, return or error code (often -1). msgBody is
     * user-facing text or raw reply data, and object is null in every call made by this class.
     */
    public interface OnTdxZcInterfaceUtilListener{
        void OnTdxZcInterfaceUtil(int msgId,String msgBody,Object object);
    }

    /**
     * Function names that tag outgoing requests; OnRecTqlData matches szFunName against them to
     * route each reply.
     */
    private String SM_UIYHTZCVIEW_SENDYZM_INTERFACE = "SM_UIYHTZCVIEW_SENDYZM_INTERFACE";                 //发送验证码
    private String SM_UIYHTZCVIEW_REGACCOUNT_INTERFACE = "SM_UIYHTZCVIEW_REGACCOUNT_INTERFACE";           //手机号+验证码注册
    /**
     * Used by the five-argument ProcessZc; a socket error on a reply with this name only shows a
     * toast and never reaches the listener.
     */
    private String SM_UIYHTZCVIEW_REGACCOUNT = "SM_UIYHTZCVIEW_REGACCOUNT";           //手机号+验证码注册

    private String mYzm;
    /**
     * Phone or account for the current flow. getPhoneYzm, webToYhtLogin and ProcessYhtMmLogin
     * reset it to empty first. ResolverRegister compares it with the bound phone and logs in with
     * it, and the login callback fills it from the reply's ZH field when it is still empty.
     */
    private String mszPhoneNo = "";
    private tdxSessionMgrProtocol mTdxSessionMgrProtocol;
    /**
     * Stays null until a listener is set, so every notification is guarded.
     */
    private OnTdxZcInterfaceUtilListener mOntdxZcInterfaceUtilListener = null;

    /**
     * An empty value sends ResolverRegister down the SMS-code login path; any other value sends it
     * through webToYhtLogin. Only a successful five-argument ProcessZc sets it, and the
     * one-argument ProcessZc clears it.
     */
    private String mPhoneNum = "";
    /**
     * Login token kept by webToYhtLogin for types 1 and 4 only. The login callback stores it when
     * the reply carries no Token.
     */
    private String mToken = "";
    /**
     * -1 until webToYhtLogin runs. ProcessYhtMmLogin does not reset it, so a value from an earlier
     * typed login stays in place.
     */
    private int mLoginType = -1;

    public tdxZcInterfaceUtil(Context context){
        mContext = context;
        // Read from the static engine, so tdxTx.mtdxTxEngine must be initialised before this
        // object is constructed.
        mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    }

    /**
     * Routes each reply by function name. A non-zero SockNo is a transport failure and is passed
     * on as msgId with the raw data in the text. Every reply, including ones with other names, is
     * then handed to the superclass.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szGroupId, int SockNo, String szData, String szFunName, JIXCommon tradeHeader) {

        if(szFunName.equals(SM_UIYHTZCVIEW_SENDYZM_INTERFACE)) {  //请求验证码，结果显示，无需处理数据
            if (SockNo != 0) {
                // Like every user-facing text in this class, the message goes through ConvertJT2FT
                // before it is delivered.
                if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(SockNo, tdxAppFuncs.getInstance().ConvertJT2FT("返回数据错误："+szData+",请求验证码失败,请检查网络状态和主站连接状态"),null);
            } else {
                 ResolverSendYzm(szData);
            }
        } else if (szFunName.equals(SM_UIYHTZCVIEW_REGACCOUNT_INTERFACE)) {
            if (SockNo != 0) {
                if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(SockNo, tdxAppFuncs.getInstance().ConvertJT2FT("返回数据错误："+szData),null);
            } else {
                ResolverRegister(szData);
            }
        } else if (szFunName.equals(SM_UIYHTZCVIEW_REGACCOUNT)) {

            if (SockNo != 0) {
                tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("返回数据错误："+szData));
            } else {
                ResolverRegister(szData);
            }

        }
        super.OnRecTqlData(szSessionName, szGroupId, SockNo, szData, szFunName, tradeHeader);
    }

    /**
     * The reply is a JSON array whose first element is itself a JSON array in string form. For
     * example ["[0,\"ok\",\"x\",\"123456\"]"] gives code 0, and "123456" at index 3 is used as the
     * code or token for the follow-up login.
     */
    public void ResolverRegister(String szData) {
        try {
            JSONArray ja = new JSONArray(szData);
            String str = ja.optString(0,"");
            // If element 0 is not a valid array string, the JSONException is only printed and the
            // listener hears nothing.
            ja = new JSONArray(str);
            int code = ja.optInt(0,-1);
            String szResult = ja.optString(1,"");
            // Every non-zero code is reported with the same wrong-verification-code text, and the
            // server code becomes msgId.
            if(code != 0){
                if (mOntdxZcInterfaceUtilListener!= null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(code,tdxAppFuncs.getInstance().ConvertJT2FT("验证码不正确，请重新输入"),null);
                return;
            }
            
            // Each condition guards the next call against null. When the manager is already logged
            // in with this same phone, the phone and device binding is only refreshed and -1 is
            // reported, with no new login.
            if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() &&
                    tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null && !TextUtils.isEmpty(tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone) &&
                    TextUtils.equals(mszPhoneNo,tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone)){ //已校验后，无需多次调用
                tdxProcessJy.getInstance().SetPhoneBindInfo(mszPhoneNo,tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac(),
                        tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId);
                if(mOntdxZcInterfaceUtilListener != null){
                    mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("首次验证已校验过,无需多次校验"),null);
                }
                return;
            }

            try {
                JSONObject params = new JSONObject();
                // Index 3 of the inner array. It is passed as the verification code for SMS login,
                // or wrapped as Token for webToYhtLogin.
                String sYzm = ja.optString(3,"");

                // mPhoneNum is empty after the one-argument ProcessZc, so the SMS-code login runs
                // with mszPhoneNo. Otherwise webToYhtLogin runs with type 3, and because info has
                // no PhoneNo it resets mszPhoneNo to mPhoneNum.
                if(mPhoneNum.isEmpty()){
                    params.put("MobileMachineInfo",tdxAppFuncs.getInstance().genMachineInfo("",mszPhoneNo));
                    tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxByYzm(mszPhoneNo,sYzm,params.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
                    // The result callback is registered right after the request is sent, and only
                    // if the send data manager exists.
                    SetLoginReusltListener();
                } else {
                    JSONObject info = new JSONObject();
                    info.put("Token", sYzm);
                    webToYhtLogin(mPhoneNum,info.toString(), 3);
                    SetLoginReusltListener();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Registers the login result callback only when the send data manager is present, and returns
     * true in both cases. Inside the callback, a non-zero msgId is a transport failure, return
     * number 0 means success, and any other return number forwards the server error text.
     */
    public boolean SetLoginReusltListener(){
        if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()!= null) {
            MsgServiceManager.LoginReusltListener mLoginReusltListener = new MsgServiceManager.LoginReusltListener() {
                @Override
                public void OnLoginReuslt(int msgId, String msgBody, int dataId, String mszSessionId, JIXCommon xCommandFormat) {
                    if (msgId != 0) {
                        String szMsg = xCommandFormat.GetErrmsg();
                        if (mOntdxZcInterfaceUtilListener != null)
                            mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(msgId, szMsg, null);
                        return;
                    }

                    int code = xCommandFormat.GetReturnNo();
                    if (code == 0) {
                        if (mszSessionId.contains("yht_session_sm")) {
                            tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(true, mszSessionId);
                        } else {
                            tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(true, mszSessionId);
                        }
                        // Reply fields are read by key. A missing key gives whatever
                        // GetItemValueFromKey returns for it.
                        String sTdxId = xCommandFormat.GetItemValueFromKey("TDXID");
                        String szZh = xCommandFormat.GetItemValueFromKey("ZH");
                        // An account that starts with BlowfishUtil.PREFIX is decrypted, so the
                        // plain value is stored and compared.
                        if (!TextUtils.isEmpty(szZh) && szZh.startsWith(BlowfishUtil.PREFIX)) {
                            szZh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szZh, BlowfishUtil.BLOWFISH_SALT);
                        }
                        String szZhmc = xCommandFormat.GetItemValueFromKey("ZHMC");
                        String Token = xCommandFormat.GetItemValueFromKey("Token");
                        String sOid = xCommandFormat.GetItemValueFromKey("OID");
                        int HavePwd = xCommandFormat.GetItemFlagValueFromKey("HavePWD");
                        String sRightEx = xCommandFormat.GetItemValueFromKey("RightEx");

                        // Fills in the phone when the flow supplied none, for example when
                        // webToYhtLogin had no PhoneNo in info and an empty PhoneNo argument.
                        if (TextUtils.isEmpty(mszPhoneNo)) mszPhoneNo = szZh;
                        // The record is created, fully filled, and only then handed to
                        // SetYhtZhInfo, so the manager never holds a half-filled record.
                        MsgServiceManager.YhtZhInfo yhtZhInfo = tdxAppFuncs.getInstance().GetMsgServiceManager().GenYhtZhInfo(mszPhoneNo, "");
                        yhtZhInfo.mszTdxId = sTdxId;
                        yhtZhInfo.mszToken = Token;
                        yhtZhInfo.mszZhmc = szZhmc;
                        yhtZhInfo.mszSessionName = mszSessionId;
                        yhtZhInfo.mszHavePwd = HavePwd;
                        yhtZhInfo.mszRightEx = sRightEx;
                        String zhAtype = xCommandFormat.GetItemValueFromKey("Remark");
                        yhtZhInfo.SetZHAtype(zhAtype);
                        tdxAppFuncs.getInstance().GetMsgServiceManager().SetYhtZhInfo(yhtZhInfo);
                        Context context = mContext;
                        SharedPreferences preferences = context.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("KEY_SMTDXID", sTdxId);
                        // The login account is stored only in the form returned by
                        // encryptYhtSmDlzh.
                        editor.putString("KEY_SMDLZH", tdxAppFuncs.getInstance().encryptYhtSmDlzh(szZh));
                        editor.putString("KEY_OID", sOid);
                        editor.putInt("KEY_SMHAVEPWD", HavePwd);

                        // Keys and values go into two parallel arrays, so entry i of
                        // YhtLoginInfoKey names entry i of YhtLoginInfoValue.
                        JSONArray JKey = new JSONArray();
                        JSONArray JValue = new JSONArray();
                        for (int i = 0; i < xCommandFormat.GetFieldNum(); ++i) {
                            String key = xCommandFormat.GetFieldKeyAt(i);
                            JKey.put(key);
                            String value = xCommandFormat.GetItemValue(i);
                            JValue.put(value);
                        }
                        editor.putString("YhtLoginInfoKey", JKey.toString());
                        String sSaveValue = JValue.toString();
                        // Values are encrypted only when the YHTINFOENCRYPT setting is 1 and the
                        // string is non-empty. The prefix check stops double encryption. Keys are
                        // always stored as plain text.
                        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHTINFOENCRYPT", 0) == 1 && !TextUtils.isEmpty(sSaveValue)) {
                            if (!sSaveValue.startsWith(BlowfishUtil.PREFIX))
                                sSaveValue = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, sSaveValue, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                        }
                        editor.putString("YhtLoginInfoValue", sSaveValue);

                        //登录类型4或1时,返回结果中无Token则保存登录时使用的Token
                        if (Token != null && Token.length() > 0)
                            editor.putString("KEY_SMTOKEN", Token);
                        else if ((mLoginType == 4 || mLoginType == 1) && !TextUtils.isEmpty(mToken))
                            editor.putString("KEY_SMTOKEN", mToken);
                        // Written before KEY_SMTOKEN is read back below, so that read sees the
                        // token just chosen.
                        editor.commit();

                        if (tdxAppFuncs.getInstance().GetRootView() != null) {
                            tdxAppFuncs.getInstance().GetRootView().OnYhtStateChangeSimple(true, mszSessionId);
                            // When neither branch above wrote KEY_SMTOKEN, this returns whatever
                            // token an earlier session left stored.
                            String sToken = preferences.getString("KEY_SMTOKEN","");
                            if(sToken != null && !sToken.isEmpty()){
                                String szCurRegion = xCommandFormat.GetItemValueFromKey("CurRegion");
                                //当前位置不在中国大陆且有港股实时权限时,提醒客户切换到延时行情
                                if(!TextUtils.isEmpty(szCurRegion) && !TextUtils.equals(szCurRegion,"UnKnown") && !TextUtils.equals(szCurRegion,"CN")
                                        &&!TextUtils.isEmpty(sRightEx) && sRightEx.contains("G")){
                                    // Applies when the region is known, not CN, and the rights
                                    // contain G. After the message box, the G rights are stripped.
                                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox("您已离开中国大陆，该账号境外无法获取实时港股行情，将为您切换到延时行情！");
                                    sRightEx = sRightEx.replace("G","");
                                }

                                // Then K is mapped to G. For example "GKO" in region HK becomes
                                // "KO" and then "GO", while in CN it becomes "GGO".
                                sRightEx = sRightEx.replace("K","G");
                                tdxAppFuncs.getInstance().GetRootView().OnYhtStateChange(true, sRightEx, sToken, "");
                            }
                        }
                        // Uses sRightEx as rewritten above, if that block ran. Rights with G or K
                        // set the SSGG flag and send "1", or "2" when O is also present (which
                        // also sets SSMG). O alone clears SSGG, sets SSMG and sends "2". With none
                        // of these letters the flags are left untouched and no notification is
                        // sent.
                        if (tdxAppFuncs.getInstance().IsXGMode()) {
                            tdxParam tdxParam = new tdxParam();
                            if (!TextUtils.isEmpty(sRightEx) && (sRightEx.contains("G") || sRightEx.contains("K"))) {
                                tdxAppFuncs.getInstance().SetSSGGFlag(true);
                                if (sRightEx.contains("O")) {
                                    tdxAppFuncs.getInstance().SetSSMGFlag(true);
                                    tdxParam.setTdxParam(0, 0, "2");
                                } else {
                                    tdxParam.setTdxParam(0, 0, "1");
                                }
                                if (tdxAppFuncs.getInstance().GetRootView() != null) tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464170, tdxParam);

                            } else if (!TextUtils.isEmpty(sRightEx) && sRightEx.contains("O")) {
                                tdxAppFuncs.getInstance().SetSSGGFlag(false);
                                tdxAppFuncs.getInstance().SetSSMGFlag(true);
                                tdxParam.setTdxParam(0, 0, "2");
                                if (tdxAppFuncs.getInstance().GetRootView() != null) tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464170, tdxParam);
                            }
                        }
                        // The login flag is set again once the notifications and stored state are
                        // in place.
                        tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(true,mszSessionId);
                        //判断是否需要联动交易
                        if(!tdxAppFuncs.getInstance().IsOemMode() && tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZHGLGL",1) == 1){
                            //判断处理走相关联动交易流程
                            if(!tdxAppFuncs.getInstance().IsXGMode())tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount();
                            else tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount("290");
                        }
                        // mszPhoneL2ZH is not assigned in this callback, so it holds whatever
                        // GenYhtZhInfo put there.
                        if (yhtZhInfo != null && yhtZhInfo.mszPhoneL2ZH != null && yhtZhInfo.mszPhoneL2ZH.length() > 0) {
                            tdxAppFuncs.getInstance().GetRootView().ResolverLevel2GetUserProductBat(yhtZhInfo.mszPhoneL2ZH);
                        }

                        // Binds phone, device MAC and TDXID only when mszPhoneNo passes
                        // tdxStaticFuns.isPhone.
                        if(tdxStaticFuns.isPhone(mszPhoneNo))tdxProcessJy.getInstance().SetPhoneBindInfo(mszPhoneNo,tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac(),sTdxId);
                        // code is 0 here, so the listener gets success together with the
                        // callback's msgBody.
                        if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(code,msgBody,null);

                    } else {
                        String szMsg = xCommandFormat.GetErrmsg();
                        if (mOntdxZcInterfaceUtilListener != null)
                            mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(code, szMsg, null);
                    }

                }
            };
            tdxAppFuncs.getInstance().GetMsgServiceManager().RegisterLoginReusltListener(mLoginReusltListener);
        }
        return true;
    }

    /**
     * Parses the same nested-array format as ResolverRegister. A non-zero error code forwards
     * element 1 as the message. On success a toast is shown and the raw szData is passed on with
     * msgId 0. If parsing fails, the raw data itself is toasted.
     */
    public void ResolverSendYzm(String szData) {
        try {
            JSONArray ja = new JSONArray(szData);
            String str = ja.optString(0,"");
            ja = new JSONArray(str);
            int ErrorCode = ja.optInt(0, -1);
            String bm = ja.optString(1,"");
            if(ErrorCode != 0){
                if (mOntdxZcInterfaceUtilListener!= null) mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(ErrorCode, tdxAppFuncs.getInstance().ConvertJT2FT(bm), null);
                return;
            }

            tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("验证码请求成功，请注意查收"));
            if (mOntdxZcInterfaceUtilListener!= null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(0,szData,null);
        } catch (JSONException e) {
            tdxAppFuncs.getInstance().ToastTs(szData);
            e.printStackTrace();
        }
    }

    /*
        发送验证码,调用者负责处理返回结果
        szPhone:手机号码
        参数nType:等于1表示为语音验证码注册或登录
     */
    public int getPhoneYzm(String szPhone,int nType) {

        // Cleared first, so a rejected number cannot leave an older phone for a later
        // ResolverRegister or ProcessZc.
        mszPhoneNo = "";
        // Requires exactly 11 characters that pass CheckTextIsNum; a 10-digit string is rejected.
        // szPhone must be non-null.
        if(szPhone.length() == 11 && tdxStaticFuns.CheckTextIsNum(szPhone)){
            mszPhoneNo = szPhone;

            String pszType="";
            // nType 1 asks for a voice code with "yyyzm". Any other value sends an empty type.
            if(nType==1)
            {
                pszType="yyyzm";
            }

            //发送验证码请求
            int errorCode = tdxAppFuncs.getInstance().GetMsgServiceManager().SMSSendYZM(SM_UIYHTZCVIEW_SENDYZM_INTERFACE, szPhone, tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this), "PUL.register_account.1",pszType);

            // Only 1 means the request was sent. The method returns 0 or -1 for the send itself,
            // and the real outcome arrives later through OnRecTqlData.
            if (errorCode != 1) {
                if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误码：" + errorCode+",请求验证码失败,请检查网络状态和主站连接状态"),null);
                return -1;
            }
        } else {  //输入的手机号不正确
            if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("请输入正确的手机号码"),null);
            return -1;
        }
        return 0;
    }

    //仅做注册处理
    public int ProcessZc(String yzm ){

        // Uses mszPhoneNo left by getPhoneYzm, so the code must be requested first or an empty
        // phone is sent.
        if(TextUtils.isEmpty(yzm)){
            if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误原因:验证码无效或是空值"),null);
            return -1;
        }
        // Clearing it makes the reply in ResolverRegister take the SMS-code login path.
        mPhoneNum = "";
        int errorCode = tdxAppFuncs.getInstance().GetMsgServiceManager().PULregisterAccount(SM_UIYHTZCVIEW_REGACCOUNT_INTERFACE,mszPhoneNo,"",yzm,tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this),1, tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
        if (errorCode != 1){
            if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误码："+errorCode+",协议发送失败,请检查网络状态和主站连接状态" ),null);
            return -1;
        }
        return 0;
    }

    /**
     * errorCode stays 0 when there is no send data manager, so that case is reported as a send
     * failure with code 0. GenServiceSendID can return -1 if the manager is absent.
     */
    public int ProcessZc(String yzm,String phoneNum,String token,int havepwd,String Flag){

        //返回1,协议请求成功
        int errorCode = 0;
        if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null){
            errorCode = tdxAppFuncs.getInstance().GetMsgServiceManager().PULregisterAccount(SM_UIYHTZCVIEW_REGACCOUNT,phoneNum,"",yzm,GenServiceSendID(),1,tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());

        }
        if (errorCode != 1){
            if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误码："+errorCode+",协议发送失败,请检查网络状态和主站连接状态" ),null);
            return -1;
        }
        // Stored only after the request went out. A non-empty mPhoneNum makes
        // ResolverRegister take the webToYhtLogin path.
        mPhoneNum= phoneNum;
        mYzm = yzm;
        return 0;
    }


    /**
     * info must be JSON with a non-empty Token. SSOMode, LoginType, PhoneNo, CAPID and RandomStr
     * are optional. For example {"Token":"t"} with nLoginType 3 keeps type 3 and calls
     * LoginMsgZxByYzm with PhoneNo and "t". Invalid JSON is printed and reported as a send failure
     * with code 0.
     */
    public int webToYhtLogin(String PhoneNo,String info, int nLoginType) {
        mszPhoneNo = "";
        int code = 0;
        try {
            JSONObject json = new JSONObject();
            JSONObject result = new JSONObject(info);
            String Token = result.optString("Token");
            if(TextUtils.isEmpty(Token)){
                if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误原因:Token无效或为空值"),null);
                return -1;
            }
            String sSsoMode = result.optString("SSOMode");

            String machineinfo = tdxAppFuncs.getInstance().genMachineInfo("",PhoneNo);
            json.put("MobileMachineInfo",machineinfo);
            json.put("InputQSID", tdxAppFuncs.getInstance().GetCurQsID());
            if(!TextUtils.isEmpty(sSsoMode)) json.put("SSOMode",sSsoMode);
            //返回数据中未指定登录类型时,使用传入的登录类型
            int msLoginType = result.optInt("LoginType", 0);
            // A LoginType in info overrides the argument; 0 or a missing value falls back to
            // nLoginType.
            if (msLoginType == 0)    msLoginType = nLoginType;
            String szAccount = result.optString("PhoneNo", "");
            if(TextUtils.isEmpty(szAccount)) szAccount = PhoneNo;
            mszPhoneNo = szAccount;
            // RandomStr is copied only together with CAPID and defaults to an empty string.
            if(result.has("CAPID")){
                String capid = result.optString("CAPID", "");
                json.put("CAPID", capid);
                String randomStr = result.optString("RandomStr", "");
                json.put("RandomStr", randomStr);
            }

            // The result callback is registered before any request is sent, so an early reply is
            // not missed.
            SetLoginReusltListener();

            // Recorded before branching, even for an unrecognised type. mToken is set only for
            // types 1 and 4, matching the callback's token fallback.
            mLoginType = msLoginType;
            if (msLoginType == 1) {
                mToken = Token;
                code = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxByToken("", Token, json.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            } else if (msLoginType == 2) {
                code = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZx(szAccount, Token, json.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            } else if (msLoginType == 3) {
                code = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxByYzm(szAccount, Token, json.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            } else if (msLoginType == 4) {
                mToken = Token;
                code = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxSfdl(szAccount, Token, json.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            } else if (msLoginType == 5) {
                code =  tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxBySso(szAccount, Token, szAccount);
            } else {
                // For an unknown type the listener receives this message and then the generic
                // send-failure message below, because code is 0.
                if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("登陆类型无法识别"),null);
                code = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = 0;
        }
        // Only 1 means the request went out; the method returns 0 for that and -1 otherwise.
        if (code != 1){
            if(mOntdxZcInterfaceUtilListener != null){
                mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误码：" + code + ",协议发送失败,请检查网络状态和主站连接状态"),null);
            }
            return -1;
        }

        return 0;
    }

    /**
     * 用户名+密码登录,ggid不为空时带ggid登录
     * @return int
     */
    public int ProcessYhtMmLogin(String PhoneNo,String pwd,String ggid){
        // When the manager is already logged in, the call is rejected and mszPhoneNo stays empty.
        mszPhoneNo = "";
        if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()){
            if(mOntdxZcInterfaceUtilListener != null)mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("已登录状态,请勿多次调用."),null);
            return -1;
        }

        mszPhoneNo = PhoneNo;

        // Registered before sending. mLoginType and mToken are left as they were, so the
        // callback's token fallback depends on an earlier webToYhtLogin.
        SetLoginReusltListener();

        try {
            JSONObject json = new JSONObject();
            json.put("MobileMachineInfo",tdxAppFuncs.getInstance().genMachineInfo("",PhoneNo));
            int code = 0;
            // An empty ggid uses the plain password login; otherwise the variant that carries ggid
            // is used.
            if(TextUtils.isEmpty(ggid)){
                code = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZx(PhoneNo, pwd, json.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            }
            else {
                 code = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxExGg(PhoneNo, pwd, json.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId(),ggid);
            }
            if (code != 1){
                if(mOntdxZcInterfaceUtilListener != null){
                    mOntdxZcInterfaceUtilListener.OnTdxZcInterfaceUtil(-1,tdxAppFuncs.getInstance().ConvertJT2FT("错误码：" + code + ",协议发送失败,请检查网络状态和主站连接状态"),null);
                }
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  0;

    }

    public int GenServiceSendID(){
        // Returns -1 when no message service manager exists; otherwise the id comes from
        // GenReqObjID for this object.
        if(tdxAppFuncs.getInstance().GetMsgServiceManager() == null) return -1;
        return tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this);
    }

    public void SetTdxZcInterfaceUtilListener(OnTdxZcInterfaceUtilListener listener){
        // null is ignored, so passing null cannot clear a listener. A non-null listener replaces
        // the previous one.
        if(listener != null)mOntdxZcInterfaceUtilListener = listener;
    }
}
