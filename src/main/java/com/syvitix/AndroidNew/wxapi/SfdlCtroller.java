/*
 * Links a third-party login to a 易惠通 account and signs in with it. Given an external platform uid,
 * it asks the message service which accounts are linked to it. For the first linked row with ATYPE
 * "340" it requests an SSO ticket, stores the returned smtoken and logs in with that token.
 * Replies arrive in OnRecTqlData, which routes them by the BKRS request tag to
 * ResolverGetZhConnect or ResolverSSOapplysso. mszYhtZh carries the account picked from the first
 * reply into the handling of the SSO reply, so the lookup must run before the SSO request.
 * CallBackListener tells the host screen about an unbind or a successful login.
 */
package com.syvitix.AndroidNew.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends tdxTxInterface so that replies to requests sent with a GenServiceSendID id come back
 * through OnRecTqlData, each tagged with one of the SM_ constants below.
 */
public class SfdlCtroller extends tdxTxInterface {
    /**
     * “获取关联的易惠通账户”网络请求的请求标识
     */
    public static final String SM_SFDLCTROLLER_GETZHCONNECT_WX = "SM_SFDLCTROLLER_GETZHCONNECT_WX";
    /**
     * Package-visible so that activities in this package can start a lookup with the matching tag.
     * WBAuthActivity, for example, uses the Weibo one.
     */
    static final String SM_SFDLCTROLLER_GETZHCONNECT_QQ = "SM_SFDLCTROLLER_GETZHCONNECT_QQ";
    static final String SM_SFDLCTROLLER_GETZHCONNECT_XLWB = "SM_SFDLCTROLLER_GETZHCONNECT_XLWB";
    // 单点登录易惠通生成smtoken的网络请求的请求标识
    private static final String SM_SFDLCTROLLER_SSOAPPLYSSO = "SM_SFDLCTROLLER_SSOAPPLYSSO";
    /**
     * This is the app-wide handler. UnBind posts nothing when it is null.
     */
    private Handler mHandler = null;
    private Context mContext;
    /**
     * Read once in the constructor from the "SFDL" preferences, default false. It chooses
     * PULconnectAccount over PULcgetZhConnect in GetZhConnect, and it chooses which message UnBind
     * posts.
     */
    private boolean mbIsBind;
    /**
     * AID of the linked row chosen in ResolverGetZhConnect. It is set before SSOapplysso is sent
     * and is read again when that reply arrives, both for the login call and for the machine info.
     */
    private String mszYhtZh = "";
    private CallBackListener mCallBackListener = null;

    public SfdlCtroller(Context context) {
        this.mContext = context;
        this.mHandler = tdxAppFuncs.getInstance().GetHandler();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences _SharedPreferences = this.mContext.getSharedPreferences("SFDL",0);
        this.mbIsBind = _SharedPreferences.getBoolean("isBind", false);
    }

    // 申请加密包序号
    public int GenServiceSendID()
    {
        // Returns -1 when no message service manager exists. Otherwise it returns an id the
        // manager ties to this object, so the reply can be routed back here.
        if (null == tdxAppFuncs.getInstance().GetMsgServiceManager())
            return -1;
        return tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this);
    }

    public void GetZhConnect(String szCmd, String szUid, String szAType, String szOpenId, String szNickName) {
        // Returns without sending and without any callback when a manager is missing, so the
        // caller gets no reply at all.
        if (tdxAppFuncs.getInstance().GetMsgServiceManager() == null ||
                tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null)
            return;
        try {
            // Bound: the uid is sent as ACCOUNT with empty password and token fields, plus "1" and
            // the nickname. Unbound: only a lookup is sent. Both replies come back tagged with
            // szCmd.
            if (mbIsBind) {
                tdxAppFuncs.getInstance().GetMsgServiceManager().PULconnectAccount(
                        szCmd,
                        szOpenId,
                        szNickName,
                        szAType,
                        szUid,//ACCOUNT
                        "",//PWD
                        "",//PASSWORD
                        "",//SMTOKEN
                        "1",
                        szNickName,
                        "",
                        GenServiceSendID());
            } else {
                tdxAppFuncs.getInstance().GetMsgServiceManager().PULcgetZhConnect(
                        szCmd,
                        szUid,
                        szAType,
                        szOpenId,
                        GenServiceSendID());
            }
        } catch (Exception e) {
            // A send failure is only printed. Neither listener method is called.
            e.printStackTrace();
        }
    }

    @Override
    public void OnRecTqlData(String Account, String ParamName, int ReturnID, String JsonStr, String BKRS, JIXCommon PulData)
    {
        super.OnRecTqlData(Account, ParamName, ReturnID, JsonStr, BKRS, PulData);
        // A nonzero ReturnID shows a generic toast and drops the reply. Neither resolver runs, so
        // CallBackListener hears nothing.
        if (ReturnID != 0) {
            tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("返回数据错误。"));
            return;
        }
        // Tags other than the four constants are ignored.
        if (BKRS.equals(SM_SFDLCTROLLER_GETZHCONNECT_WX) || BKRS.equals(SM_SFDLCTROLLER_GETZHCONNECT_QQ) || BKRS.equals(SM_SFDLCTROLLER_GETZHCONNECT_XLWB)) {
            ResolverGetZhConnect(BKRS, PulData);
        } else if (BKRS.equals(SM_SFDLCTROLLER_SSOAPPLYSSO)) {
            ResolverSSOapplysso(JsonStr);
        }
    }

    /**
     * Expects an outer JSON array. Item 0 is a string holding [errorId, errMsg], and item 3 is a
     * string holding an array whose first item is the smtoken. Example:
     * ["[0,\"\"]",x,y,"[\"tok\"]"] yields the token "tok". A missing error id defaults to -1,
     * which is treated as an error and shows errMsg.
     */
    private void ResolverSSOapplysso(String szJson) {
        try {
            JSONArray jsonArray = new JSONArray(szJson);
            String szInnerData = jsonArray.optString(0, "");
            JSONArray innerJsonArray = new JSONArray(szInnerData);
            int mErrorID = innerJsonArray.optInt(0, -1);
            String mErrMsg = innerJsonArray.optString(1, "");
            if (mErrorID != 0) {
                tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(mErrMsg));
                return;
            }
            String szData = jsonArray.optString(3, "");
            JSONArray mDataJsonArray = new JSONArray(szData);
            // An absent token gives an empty string. It is then not saved below, but it is still
            // passed to the login.
            String szSMToken = mDataJsonArray.optString(0, "");

            if (tdxAppFuncs.getInstance().GetMsgServiceManager() == null ||
                    tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null)
                return;
            // The result listener is registered before LoginMsgZxSfdl is called, so the login
            // reply finds it. A fresh listener is registered on every SSO reply.
            SetLoginReusltListener();
            try {
                // 保存smtoken
                SharedPreferences.Editor editor = mContext.getSharedPreferences("SHARED_YHTINFO", 0).edit();
                if (szSMToken != null && szSMToken.length() > 0)
                    editor.putString("KEY_SMTOKEN", szSMToken);
                // commit writes synchronously, so the token is stored before the login request
                // goes out.
                editor.commit();
                // 易惠通扫码登录
                // (AID, SMSSOTICKET, MobileMachineInfo, DEVID)
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfo(mszYhtZh, szSMToken));
                tdxAppFuncs.getInstance().GetMsgServiceManager().LoginMsgZxSfdl(mszYhtZh, szSMToken, jsonObject.toString(), tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks at most MIN(total, 20) rows. The first row whose ATYPE is "340" starts SSOapplysso
     * with that row's AID and REALYYB, then returns. Example: rows with ATYPE 310, 340, 311 send
     * the second row's AID. When the reply is an error, has no rows, or has no 340 row, UnBindYht
     * and UnBind both run.
     */
    private void ResolverGetZhConnect(String BKRS, JIXCommon jix) {
        int mErrorID = jix.GetReturnNo();
        int mTotalCount = jix.GetTotalReturn();
        String szAType = "";
        String szAID = "";
        if (mErrorID == 0 && mTotalCount != 0) {
            // The cursor is positioned on the first row before any values are read. MoveNext below
            // advances it before the row is tested.
            jix.MoveToFirst();
            int nApplyResult = 0;
            for (int i = 0; i < tdxStaticFuns.MIN(mTotalCount, 20); i++) {
                szAType = jix.GetItemValueFromKey("ATYPE");
                szAID = jix.GetItemValueFromKey("AID");
                String szREALYYB = jix.GetItemValueFromKey("REALYYB");
                jix.MoveNext();
                if (szAType.equals("340")) {
                    if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
                            tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null) {
                        try {
                            // Stored before sending, because ResolverSSOapplysso reads it when the
                            // reply arrives.
                            mszYhtZh = szAID;
                            tdxAppFuncs.getInstance().GetMsgServiceManager().SSOapplysso(
                                    SM_SFDLCTROLLER_SSOAPPLYSSO,
                                    mszYhtZh,
                                    szREALYYB,
                                    szAType,
                                    "2",
                                    GenServiceSendID()
                            );
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 已关联易惠通账户但申请失败，不再走未关联流程
                    nApplyResult = 1;
                }
            }
            if (nApplyResult == 0) {
                if (null != mCallBackListener) {
                    mCallBackListener.UnBindYht();
                }
                UnBind(BKRS);
            }
        } else {
            if (null != mCallBackListener) {
                mCallBackListener.UnBindYht();
            }
            UnBind(BKRS);
        }
    }

    /**
     * 未关联时执行的方法
     * @param BKRS
     */
    private void UnBind(String BKRS) {
        if (null == mHandler) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_openviewid", 1661140992);

        if (BKRS.equals(SM_SFDLCTROLLER_GETZHCONNECT_WX)) {
            bundle.putInt("atype", 310);
        } else if (BKRS.equals(SM_SFDLCTROLLER_GETZHCONNECT_XLWB)) {
            bundle.putInt("atype", 320);
        } else if (BKRS.equals(SM_SFDLCTROLLER_GETZHCONNECT_QQ)) {
            bundle.putInt("atype", 311);
        }

        if (!mbIsBind) {
            // 服务器没关联，打开易惠通登录界面
            Message message = new Message();
            message.what = 1342177281;
            message.arg1 = 1667235840;
            message.arg2 = 2;
            message.setData(bundle);
            mHandler.sendMessage(message);
        } else {
            // 服务器已关联
            Message message = new Message();
            message.what = 1342177281;
            message.arg1 = 1668284416;
            message.arg2 = 1;
            mHandler.sendMessage(message);
        }

    }

    // 注册易惠通登录返回后的回调
    private void SetLoginReusltListener() {
        MsgServiceManager msgServiceManager = tdxAppFuncs.getInstance().GetMsgServiceManager();

        if (msgServiceManager == null ||
                msgServiceManager.GetSendDataManager() == null)
            return;

        // 注册易惠通登录后的回调
        MsgServiceManager.LoginReusltListener loginReusltListener = new MsgServiceManager.LoginReusltListener() {
            @Override
            public void OnLoginReuslt(int iOptionType, String Account, int ErrID, String mszSessionName, JIXCommon PulData) {
                if (iOptionType == 0) { // 易惠通账户登录
                    if (PulData.GetReturnNo() == 0) {
                        // 设置登录标志，必须要在这里设置
                        tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(true, mszSessionName);
                        final String szTdxId = PulData.GetItemValueFromKey("TDXID");
                        String szZh = PulData.GetItemValueFromKey("ZH");
                        if (!TextUtils.isEmpty(szZh)) {
                            // The account is passed through BlowfishUtil.decrypt only when it
                            // starts with BlowfishUtil.PREFIX. Other values are used as received.
                            if (szZh.startsWith(BlowfishUtil.PREFIX)) {
                                szZh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szZh, BlowfishUtil.BLOWFISH_SALT);
                            }
                        }
                        String szZhmc = PulData.GetItemValueFromKey("ZHMC");
                        String szToken = PulData.GetItemValueFromKey("Token");
                        String szOid = PulData.GetItemValueFromKey("OID");
                        String szRightEx = PulData.GetItemValueFromKey("RightEx");
                        // Despite the sz prefix this is an int flag. It is stored as an int below.
                        int szHavePwd = PulData.GetItemFlagValueFromKey("HavePWD");
                        // GenYhtZhInfo is given the account with an empty second argument. The
                        // remaining fields are filled in afterwards.
                        MsgServiceManager.YhtZhInfo zhInfo = tdxAppFuncs.getInstance().GetMsgServiceManager().GenYhtZhInfo(szZh, "");
                        zhInfo.mszTdxId = szTdxId;
                        zhInfo.mszToken = szToken;
                        zhInfo.mszSessionName = mszSessionName;
                        zhInfo.mszZhmc = szZhmc;
                        zhInfo.mszHavePwd = szHavePwd;
                        zhInfo.mszRightEx = szRightEx;
                        String szType = PulData.GetItemValueFromKey("Remark");
                        // The Remark field supplies the account type through SetZHAtype.
                        zhInfo.SetZHAtype(szType);
                        // 设置账户信息给中间件管理器
                        tdxAppFuncs.getInstance().GetMsgServiceManager().SetYhtZhInfo(zhInfo);
                        if (null != mCallBackListener) {
                            // This runs before the preferences below are written. A listener that
                            // finishes its activity here does not stop the writes, because they
                            // follow in this same method.
                            mCallBackListener.LoginCallBack(true);
                        }
                        // 保存到本地，再次登录时使用
                        SharedPreferences.Editor editor = mContext.getSharedPreferences("SHARED_YHTINFO", 0).edit();
                        editor.putString("KEY_OID", szOid);
                        editor.putString("KEY_SMTDXID", szTdxId);
                        // The account is stored after encryptYhtSmDlzh, not as the decrypted
                        // value.
                        editor.putString("KEY_SMDLZH", tdxAppFuncs.getInstance().encryptYhtSmDlzh(szZh));
                        editor.putInt("KEY_SMHAVEPWD", szHavePwd);
                        // The stored smtoken is overwritten only by a non-empty Token. Otherwise
                        // the one saved in ResolverSSOapplysso stays.
                        if (szToken != null && szToken.length() > 0)
                            editor.putString("KEY_SMTOKEN", szToken);
                        editor.commit();
                    } else {
                        String errMsg = PulData.GetErrmsg();
                        tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(errMsg));
                    }
                } else {
                    tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("登录错误."));
                }
            }
        };
        // 注册易惠通登录后的回调
        msgServiceManager.RegisterLoginReusltListener(loginReusltListener);
    }

    /**
     * Must be set before replies arrive. With null, both callbacks are skipped and only the toasts
     * and handler messages happen.
     */
    public void SetCallBackListener(CallBackListener callBackListener) {
        this.mCallBackListener = callBackListener;
    }

    /**
     * 易惠通登录回调
     */
    public interface CallBackListener {
        /**
         * Called here only with true, after a successful login.
         */
        void LoginCallBack(boolean isSuccess);
        /**
         * Called when no usable linked account is found.
         */
        void UnBindYht();
    }
}
