/*
 * Lets the user opt in to an online trade login, keeps RSA-encrypted account fields on the device,
 * and later uses them to log in to trading silently. showOnlineTimeWindow records the choice (3
 * hours, 24 hours or off) in the JYLOGIN_ONLINE preference file. uploadEncryptInfo first checks
 * through JSSO:checksso; if needed it encrypts the fields with a fresh key pair, stores the
 * ciphertext locally, sends the private key as Reserve through JSSO:applysso and saves the
 * returned token. tradeLoginOnline runs from the constructor, from onSendOper on TdxYHTLoginOK, or
 * from a delayed retry on the handler. It checks that token, rebuilds the key from the returned
 * Reserve, decrypts the stored fields and calls tdxLoginJySilence. The methods hand data to each
 * other through that preference file and through the singleton's retry counter.
 */
package com.syvitix.DialogViewV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.tdxjyframingmodule.R;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易在线登录:
 * 前端请求在线校验逻辑： 请求校验接口,传token给底层, 判断返参 Reserve不为空, 调用客户端交易登录接口
 * 校验的逻辑中登录校验结果更新 是直接判断reserve是否为空值
 */
public class LoginOnlineUtil implements IRegWebInterface {
    /**
     * Delay in milliseconds before a MSG_REREQTOKEN message runs tradeLoginOnline again.
     */
    private static final int DelayMS = 2000;
    /**
     * Name of the preference file that holds every key below except the OID read by GetOid.
     */
    public static String JYLOGIN_ONLINE = "JYLOGIN_ONLINE";
    /**
     * True once the user picks the 3-hour or 24-hour option, false after Cancel. Both
     * uploadEncryptInfo and tradeLoginOnline stop early while it is false.
     */
    public static String STR_ONLINE_CHECKED = "ONLINE_CHECKED";
    /**
     * Token sent to JSSO:checksso. It is written from the applysso Token and then replaced by each
     * Ticket that checksso returns.
     */
    public static String STR_RESULT_TOKEN = "STR_RESULT_VALUE";
    /**
     * Base64 RSA ciphertext written by handlerEncrypt. tradeLoginOnline decrypts it with the key
     * rebuilt from the server's Reserve.
     */
    public static String ENCRYPT_INFO = "ENCRYPT_INFO";
    /**
     * STR_ONLINE_TIME holds the chosen label, and STR_ONLINE_TIME_INDEX holds its index 0, 1 or 2
     * in the same order as the popup rows.
     */
    public static String STR_ONLINE_TIME = "ONLINE_SELECT_TIME";
    public static String STR_ONLINE_TIME_INDEX = "ONLINE_SELECT_TIME_INDEX";
    /**
     * Lifetime in seconds. A positive value overrides the one taken from the chosen index in
     * uploadEncryptInfo; nothing here writes it.
     */
    public static String STR_LOGIN_INVALIDTIME = "STR_LOGIN_INVALIDTIME";
    // 是否登录成功
    public static String STR_LOGIN_SUCCESS = "STR_LOGIN_SUCCESS";
    /**
     * Message code handled by handler to retry tradeLoginOnline.
     */
    private static final int MSG_REREQTOKEN = 1;
    /**
     * Number of retries already made. The handler stops at 3, and onSendOper resets it on
     * TdxYHTLoginOK.
     */
    private int mCount = 0;
    /**
     * MD5 of the session name last uploaded. With a non-empty Reserve from the server, a match
     * skips a new upload.
     */
    public static String STR_SESSION_NAME = "SESSION_NAME";
    private int mSSOFlag = 0;

    /**
     * Shows a full-screen popup with three rows: 3 hours, 24 hours and Cancel. The row at index
     * nCheck is highlighted. A tap saves the choice and reports it to the callback, and a tap on
     * the shaded area only closes the popup.
     */
    public void showOnlineTimeWindow(Context context, int nCheck, TimeSelectCallback callback) {
        SharedPreferences spOnlineInfo = context.getSharedPreferences(JYLOGIN_ONLINE, Context.MODE_PRIVATE);
        //连接布局文件
        View contentView = View.inflate(context, R.layout.popwindow_online_time_change, null);
        //创建PopupWindow弹窗
        PopupWindow mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // The popup is created focusable, so touches go to it and not to the view underneath.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置PopupWindow在屏幕中央
        mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.CENTER, 0, 0);

        //------------------------设置尺寸和颜色------------------------------------------
        float TextSizeSmall = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetJYLoginEdge("TextSizeSmall"));
        float TextSizeNormal = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetJYLoginEdge("TextSizeNormal"));
        float TextSizeBig = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetJYLoginEdge("TextSizeBig"));
        int xnColor = tdxColorSetV2.getInstance().GetTradeLoginColor("TxtDialogColor");
        int TxtTipColor = tdxColorSetV2.getInstance().GetTradeLoginColor("TxtTipColor");
        int TxtSelectedColor = tdxColorSetV2.getInstance().GetTradeLoginColor("TxtSelectedColor");

        LinearLayout mainLay = (LinearLayout) contentView.findViewById(R.id.flMain);
        LinearLayout llDialog = (LinearLayout) contentView.findViewById(R.id.llDialog);

        // The cast needs shape_online_white_bg to be a shape drawable; its fill is then recoloured
        // with the theme colour.
        GradientDrawable dialogDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_online_white_bg);
        dialogDrawable.setColor(tdxColorSetV2.getInstance().GetTradeLoginColor("DialogBackgroundColor"));
        llDialog.setBackground(dialogDrawable);
        mainLay.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeLoginColor("DialogShadeColor"));

        contentView.findViewById(R.id.line2).setBackgroundColor(tdxColorSetV2.getInstance().GetTradeLoginColor("LineColor"));
        contentView.findViewById(R.id.line3).setBackgroundColor(tdxColorSetV2.getInstance().GetTradeLoginColor("LineColor"));

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        TextView tv3Hour = (TextView) contentView.findViewById(R.id.tv3Hour);
        TextView tv24Hour = (TextView) contentView.findViewById(R.id.tv24Hour);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        TextView tvTips = (TextView) contentView.findViewById(R.id.tvTips);

        tvTitle.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtTitleColor"));
        tvTitle.setTextSize(TextSizeBig);
        tvTips.setTextColor(TxtTipColor);
        tvTips.setTextSize(TextSizeSmall);
        // The array order fixes the indices: 0 = 3 hours, 1 = 24 hours, 2 = Cancel. The same order
        // is used by TimeArray in the click handler and by the seconds table in uploadEncryptInfo.
        TextView[] tvArray = {tv3Hour, tv24Hour, tvCancel};

        for (int i = 0; i < 3; i++) {
            TextView mTvTab = tvArray[i];
            mTvTab.setTextSize(TextSizeNormal);
            // Only the row whose index equals nCheck gets the selected colour. An nCheck outside
            // 0..2 leaves every row in the normal colour.
            mTvTab.setTextColor(i == nCheck ? TxtSelectedColor : xnColor);
            // Copied into a local so each listener keeps its own row index.
            int nIndex = i;
            mTvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] TimeArray = {"3小时", "24小时", ""};
                    // Index 2 (Cancel) turns the online check off and stores an empty label, while
                    // indexes 0 and 1 turn it on. Each value is written with its own apply.
                    spOnlineInfo.edit().putBoolean(STR_ONLINE_CHECKED, nIndex != 2).apply();
                    spOnlineInfo.edit().putString(STR_ONLINE_TIME, TimeArray[nIndex]).apply();
                    spOnlineInfo.edit().putInt(STR_ONLINE_TIME_INDEX, nIndex).apply();
                    // onTimeSelect runs before dismiss, and dismiss fires the dismiss listener, so
                    // a row tap gives the callback onTimeSelect followed by onDismiss.
                    callback.onTimeSelect(nIndex, TimeArray[nIndex]);
                    mPopupWindow.dismiss();
                }
            });
        }

        // Tapping the shaded background closes the popup without changing any stored value;
        // onDismiss still reaches the callback.
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onDismiss();
            }
        });
    }

    /**
     * Callback for showOnlineTimeWindow. onTimeSelect gets the row index and its label, which is
     * empty for Cancel; onDismiss runs whenever the popup closes.
     */
    public interface TimeSelectCallback {
        void onTimeSelect(int index, String mSelectTimeStr);

        void onDismiss();
    }

    /**
     * Shows a full-screen, information-only popup styled like the time picker. Tapping the shade
     * or the confirm text closes it, and nothing is stored.
     */
    public void showOnlineInstructionsWindow(Context context) {
        View contentView = View.inflate(context, R.layout.popwindow_online_instructions, null);
        float TextSizeNormal = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetJYLoginEdge("TextSizeNormal"));
        float TextSizeBig = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetJYLoginEdge("TextSizeBig"));
        LinearLayout mainLay = (LinearLayout) contentView.findViewById(R.id.flMain);
        LinearLayout llDialog = (LinearLayout) contentView.findViewById(R.id.llDialog);

        GradientDrawable dialogDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_online_white_bg);
        dialogDrawable.setColor(tdxColorSetV2.getInstance().GetTradeLoginColor("DialogBackgroundColor"));
        llDialog.setBackground(dialogDrawable);
        mainLay.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeLoginColor("DialogShadeColor"));

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        TextView tvTips = (TextView) contentView.findViewById(R.id.tvTips);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        contentView.findViewById(R.id.viewLine).setBackgroundColor(tdxColorSetV2.getInstance().GetTradeLoginColor("LineColor"));

        tvTitle.setTextSize(TextSizeBig);
        tvTips.setTextSize(TextSizeNormal);
        tvSure.setTextSize(TextSizeBig);

        tvTitle.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtTitleColor"));
        tvTips.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtDialogColor"));
        tvSure.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtSelectedColor"));

        PopupWindow mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.CENTER, 0, 0);
        // Lets the popup draw past the screen edges, so the shade can cover the whole display.
        mPopupWindow.setClippingEnabled(false);
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Uploads the encrypted login fields only when user info, sessionName and the account field
     * are all non-empty and the online check is on. Otherwise it returns without any request.
     */
    public void uploadEncryptInfo(Context context, tdxV2JyUserInfo mTdxV2JyUserInfo, String sessionName) {

        if (mTdxV2JyUserInfo == null || TextUtils.isEmpty(sessionName) || TextUtils.isEmpty(mTdxV2JyUserInfo.mstrDlzh)) {
            return;
        }
        SharedPreferences spOnlineInfo = context.getSharedPreferences(JYLOGIN_ONLINE, Context.MODE_PRIVATE);
        boolean isCheck = spOnlineInfo.getBoolean(STR_ONLINE_CHECKED, false);
        if (!isCheck) {
            return;
        }

        // The OID with underscores removed serves two roles: the fallback token when none is
        // saved, and the Token sent to applysso.
        String strToken = GetOid(context);
        String token = spOnlineInfo.getString(STR_RESULT_TOKEN, strToken);
        tdxJsonIXComm ixComm = new tdxJsonIXComm();
        try {
            ixComm.Add("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first request checks whether the server already holds a Reserve for the saved token.
        // The upload happens inside its callback.
        tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData(JSSOChecksso, ixComm.GetArrayString(), "SM_THDLOGINLOGINSMGRTX", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object userData, String resultValue) {
                tdxT2EEReuslt result = tdxJsonJx.ProecessT2EEResult(resultValue);
                // A null result gives an empty Reserve, so the upload goes ahead.
                String Reserve = result == null ? "" : result.GetReturnItem("Reserve");
                String sessionNameMD5 = tdxStaticFuns.stringToMD5(sessionName);
                String sessionNameCache = spOnlineInfo.getString(STR_SESSION_NAME, "");
                // The upload is skipped only when the server has a Reserve and the cached MD5
                // equals this session's MD5. A new session name forces a new upload even when a
                // Reserve exists.
                if (!TextUtils.isEmpty(Reserve) && sessionNameMD5.equals(sessionNameCache)) {
                    //在线登录完成后,之后每一次查询都校验一下是否上传过
                    return;
                }
                // The MD5 is cached before applysso answers, so a failed upload still counts as
                // done on the next call unless the server lacks a Reserve.
                spOnlineInfo.edit().putString(STR_SESSION_NAME, sessionNameMD5).apply();
                String mTransPwd = tdxAppFuncs.getInstance().GetEncrptPasswd(mTdxV2JyUserInfo.mstrSessionName, 1);
                // Six comma-separated fields, in the order that tradeLoginOnline reads back by
                // index 0 to 5. A comma inside any field would shift the fields that follow after
                // splitting.
                String keyText = mTdxV2JyUserInfo.mstrDlzh + "," + mTransPwd + "," + mTdxV2JyUserInfo.mDlzhlb + "," + mTdxV2JyUserInfo.mQsid + "," + mTdxV2JyUserInfo.mVirtualYybId + "," + mTdxV2JyUserInfo.mHostType;
                //返回Resver参数,
                String reserveRsa = handlerEncrypt(spOnlineInfo, keyText);
                try {
                    // With no saved choice the index defaults to 2, which maps to 0 seconds.
                    int nCheckIndex = spOnlineInfo.getInt(STR_ONLINE_TIME_INDEX, 2);
                    // Index 0 gives 3*60*60 = 10800 seconds and index 1 gives 24*60*60 = 86400;
                    // the same value is sent as both invalidTime and TimeOut.
                    int[] TimeArray = {3 * 60 * 60, 24 * 60 * 60, 0};
                    int invalidTime = TimeArray[nCheckIndex];
                    int loginInvalidTime = spOnlineInfo.getInt(STR_LOGIN_INVALIDTIME, 0);
                    if (loginInvalidTime > 0) {
                        invalidTime = loginInvalidTime;
                    }

                    tdxJsonIXComm ixComm = new tdxJsonIXComm();
                    ixComm.Add("SSOMode", 399);
                    ixComm.Add("invalidTime", invalidTime);
                    ixComm.Add("TimeOut", invalidTime);
                    ixComm.Add("Reserve", reserveRsa);
                    ixComm.Add("Token", strToken);
                    tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData(JSSOApplysso, ixComm.GetArrayString(), "SM_THDLOGINLOGINSMGRTX", new ITdxJsonCallBack() {
                        @Override
                        public void onCallBack(Object userData, String resultValue) {
                            tdxT2EEReuslt result = tdxJsonJx.ProecessT2EEResult(resultValue);
                            // The saved token changes only when applysso reports error code 0 and
                            // returns a non-empty Token.
                            if (result != null && result.mErrorCode == 0) {
                                String token = result.GetReturnItem("Token");
                                if (!TextUtils.isEmpty(token)) {
                                    spOnlineInfo.edit().putString(STR_RESULT_TOKEN, token).apply();
                                }
                            }
                        }

                        @Override
                        public void exception(int Error, String erroInfo) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int Error, String erroInfo) {
            }
        });
    }

    /**
     * Command names for the token check and the upload, both sent over SM_THDLOGINLOGINSMGRTX.
     */
    private String JSSOChecksso = "JSSO:checksso";
    private String JSSOApplysso = "JSSO:applysso";

    /**
     * Makes a new RSA key pair of the provider's default size on every call and encrypts keyText
     * with the public key in a single doFinal, so keyText must fit in one RSA block. It stores the
     * Base64 ciphertext and returns the Base64 private key. On any exception it returns an empty
     * string and leaves ENCRYPT_INFO unchanged.
     */
    public String handlerEncrypt(SharedPreferences spOnlineInfo, String keyText) {
        byte[] encByte;
        PublicKey aPublic;
        PrivateKey aPrivate;
        java.lang.String private_key;
        java.lang.String encodeStr;
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("RSA");
            // 密钥对
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            KeyPair keyPair = keyPairGen.generateKeyPair();
            //公钥和私钥
            aPublic = keyPair.getPublic();
            aPrivate = keyPair.getPrivate();
            //加密
            cipher.init(Cipher.ENCRYPT_MODE, aPublic);
            // getBytes and the later new String in decrypt both use the platform default charset,
            // so the text comes back unchanged on the same device.
            encByte = Base64.encode(cipher.doFinal(keyText.getBytes()), Base64.DEFAULT);
            encodeStr = new java.lang.String(encByte);//加密的字符串
            // getEncoded of an RSA private key gives PKCS#8 bytes, which is what getPrivateKey
            // passes to PKCS8EncodedKeySpec.
            private_key = Base64.encodeToString(aPrivate.getEncoded(), Base64.DEFAULT);//private_key私钥

            spOnlineInfo.edit().putString(ENCRYPT_INFO, encodeStr).apply();
            return private_key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构造方法为私有的,在静态内部类中创建单例实例
     */
    static private class ViewHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the single
         * instance at that point. Because of this, the constructor's login attempt also runs then.
         */
        private static LoginOnlineUtil instance = new LoginOnlineUtil();
    }

    //获取实例对象
    public static LoginOnlineUtil getInstance() {
        return ViewHolder.instance;
    }

    /**
     * Runs on the main thread. Each MSG_REREQTOKEN retries tradeLoginOnline, but only while the
     * account login reports isSmLogin.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REREQTOKEN) {
                // mCount goes 0 to 1 to 2 to 3, so at most three retries happen; a fourth message
                // is ignored until onSendOper resets the counter.
                if (mCount >= 3) {
                    return;
                }
                mCount++;
                if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().isSmLogin()) {
                    // The base activity is preferred, with the main activity as fallback. If
                    // neither exists the retry is used up without any request.
                    Activity activity = tdxAppFuncs.getInstance().__getBaseActivity();
                    if (activity == null) {
                        activity = tdxAppFuncs.getInstance().getMainActivity();
                    }
                    if (activity != null) {
                        tradeLoginOnline(activity);
                    }
                }
            }
        }
    };

    /**
     * If the account is already logged in when the singleton is first created, it starts an online
     * trade login at once.
     */
    private LoginOnlineUtil() {
        if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().isSmLogin()) {
            Activity activity = tdxAppFuncs.getInstance().__getBaseActivity();
            if (activity == null) {
                activity = tdxAppFuncs.getInstance().getMainActivity();
            }
            if (activity != null) {
                tradeLoginOnline(activity);
            }
        }
    }


    /**
     * Checks the saved token with checksso, decrypts the stored fields with the key held in the
     * returned Reserve, and logs in to trading silently. Setup problems (online check off, no
     * token, no ciphertext, bad field count) end it without a retry.
     */
    private void tradeLoginOnline(Context context) {
        SharedPreferences spOnlineInfo = context.getSharedPreferences(JYLOGIN_ONLINE, Context.MODE_PRIVATE);
        // Cleared before any check, so the flag stays false until a silent login in this run
        // succeeds.
        spOnlineInfo.edit().putBoolean(STR_LOGIN_SUCCESS, false).apply();
        boolean isCheck = spOnlineInfo.getBoolean(STR_ONLINE_CHECKED, false);
        String token = spOnlineInfo.getString(STR_RESULT_TOKEN, "");
        //未开启在线登录的情况
        if (!isCheck) {
            return;
        }
        // An empty token is logged to file and not retried.
        if (TextUtils.isEmpty(token)) {
            tdxLogOut.d("LoginOnlineUtil", "token 为null,本地数据异常,请重新登录手机帐号!");
            tdxAppFuncs.getInstance().LogInFile("token 为null,本地数据异常,请重新登录手机帐号!", tdxAppFuncs.LogInFileLevel.LEVEL_ERR);
            return;
        }
        try {
            tdxJsonIXComm ixComm = new tdxJsonIXComm();
            ixComm.Add("Token", token);
            int nRet = tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData(JSSOChecksso, ixComm.GetArrayString(), "SM_THDLOGINLOGINSMGRTX", new ITdxJsonCallBack() {
                @Override
                public void onCallBack(Object userData, String resultValue) {
                    tdxT2EEReuslt result = tdxJsonJx.ProecessT2EEResult(resultValue);
                    // A null result stops without a retry. Error -5162 also stops without one, and
                    // any other negative code retries after DelayMS; codes of zero or more
                    // continue.
                    if (result == null || result.mErrorCode < 0) {
                        if (result != null) {
                            tdxAppFuncs.getInstance().LogInFile("请求令牌失败,错误号:" + result.mErrorCode, tdxAppFuncs.LogInFileLevel.LEVEL_ERR);
                        }
                        if (result != null && result.mErrorCode != -5162) {
                            handler.sendEmptyMessageDelayed(MSG_REREQTOKEN, DelayMS);
                        }
                        return;
                    }
                    String Reserve = result.GetReturnItem("Reserve");
                    String Ticket = result.GetReturnItem("Ticket");
                    if (TextUtils.isEmpty(Reserve)) {
                        //没有Reserve时不做交易登录校验
                        return;
                    }
                    String encryptInfo = spOnlineInfo.getString(ENCRYPT_INFO, "");
                    if (TextUtils.isEmpty(encryptInfo)) {
                        return;
                    }
                    // Ticket replaces the stored token before decryption, so the next checksso
                    // uses it even if the login below fails.
                    spOnlineInfo.edit().putString(STR_RESULT_TOKEN, Ticket).apply();
                    // If the key cannot be built it is null. decrypt then returns "", which splits
                    // into one element, and the length check below stops the method.
                    PrivateKey privateKey = getPrivateKey(Reserve);
                    String strLoginInfo = decrypt(privateKey, encryptInfo);
                    String[] infoList = strLoginInfo.split(",");
                    JSONObject msgObj = new JSONObject();
                    // Five fields take the host type from IsQHMode, which gives "2" or "0"; six
                    // fields take the sixth as the host type.
                    if (infoList.length < 5) {
                        return;
                    }
                    String hostType = tdxAppFuncs.getInstance().IsQHMode() ? "2" : "0";
                    if (infoList.length == 6) {
                        hostType = infoList[5];
                    }
                    try {
                        msgObj.put("yhxxdlzh", infoList[0]);
                        msgObj.put("yhxxdlmm", infoList[1]);
                        msgObj.put("yhxxdllx", infoList[2]);
                        msgObj.put("yhxxqsid", infoList[3]);
                        msgObj.put("yhxxyybid", infoList[4]);
                        msgObj.put("yhxxdlfs", hostType);
                        msgObj.put("LoginOnline", true);
                        // 判断sessionName 是否是重复的
                        String sessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(infoList[0], tdxTransfersDataTypeUtil.GetParseInt(infoList[3]), tdxTransfersDataTypeUtil.GetParseInt(infoList[4]), tdxTransfersDataTypeUtil.GetParseInt(hostType));
                        String currentConnectInfoStr = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetSessionOpt(sessionName, "CurrentConnectInfoEx2");
                        // Only ErrCode -1 goes on to log in. Any other value, including a missing
                        // ErrCode read as 0, logs that the user exists or is logging in and stops.
                        // A reply that is not JSON ends in the catch below.
                        if (new JSONObject(currentConnectInfoStr).optInt("ErrCode", 0) == -1) {
                            // session 无效,需要重新登录
                        } else {
                            tdxAppFuncs.getInstance().LogInFile(String.format("用户已存在或正在登录"), tdxAppFuncs.LogInFileLevel.LEVEL_ERR);
                            return;
                        }
                        //设置账户当前券商
                        tdxAppFuncs.getInstance().SetCurQsID(tdxTransfersDataTypeUtil.GetParseInt(infoList[3], 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // 静默交易登录
                    tdxAppFuncs.getInstance().tdxFuncCall(context, "", "tdxLoginJySilence", msgObj.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String s, String s1, int nErrFlag, String msgBack) {
                            if (nErrFlag == 0) {
                                tdxT2EEReuslt tdxT2EEReuslt = tdxJsonJx.ProecessT2EEResult(msgBack);
                                if (tdxT2EEReuslt != null) {
                                    if (tdxT2EEReuslt.mErrorCode == 0) {
                                        String yhxxdlzh = tdxT2EEReuslt.GetReturnItem("yhxxdlzh");//登陆账号
                                        String yhxxdlfs = tdxT2EEReuslt.GetReturnItem("yhxxdlfs");//登陆主机类型
                                        String sessionName = tdxT2EEReuslt.GetReturnItem("SessionName");
                                        spOnlineInfo.edit().putBoolean(STR_LOGIN_SUCCESS, true).apply();
                                        UIViewBase curView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
                                        if (curView != null) {
                                            curView.tdxActivity();
                                        }
                                    } else {
                                        StringBuffer errBuf = new StringBuffer("交易在线登录失败 ");
                                        errBuf.append("theResult.mErrorCode:").append(tdxT2EEReuslt.mErrorCode).append(" errInfo:").append(tdxT2EEReuslt.mErrorInfo);
                                        tdxAppFuncs.getInstance().LogInFile(errBuf.toString(), tdxAppFuncs.LogInFileLevel.LEVEL_ERR);
                                        try {
                                            JSONObject errObject = new JSONObject(tdxT2EEReuslt.mErrorInfo);
                                            String yhxxdlzh = errObject.getString("yhxxdlzh");//登陆账号
                                            String yhxxdlfs = errObject.getString("yhxxdlfs");//登陆主机类型
                                            String ErrInfo = errObject.getString("ErrInfo");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                tdxAppFuncs.getInstance().LogInFile(String.format("交易在线登录失败 nErrFlag:%d", nErrFlag), tdxAppFuncs.LogInFileLevel.LEVEL_ERR);
                            }
                        }
                    });
                }

                @Override
                public void exception(int Error, String erroInfo) {
                }
            });
            // A negative return means the request was not sent, so a retry is queued; it counts
            // against the same three-retry limit.
            if (nRet < 0) {
                tdxAppFuncs.getInstance().LogInFile("请求token发送失败", tdxAppFuncs.LogInFileLevel.LEVEL_ERR);
                handler.sendEmptyMessageDelayed(MSG_REREQTOKEN, DelayMS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes Base64, then decrypts with RSA using the given key. Any failure, including a null
     * key or a wrong key, returns an empty string.
     */
    public java.lang.String decrypt(PrivateKey privateKey, String strp) {
        Cipher cipher = null;
        try {
            byte[] strByte = Base64.decode(strp, Base64.DEFAULT);
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] ciphertextBytes = cipher.doFinal(strByte);
            return new java.lang.String(ciphertextBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 生成私钥
    public PrivateKey getPrivateKey(String strPrivateKey) {
        //private_key转换成private_key_bytes
        byte[] private_key_bytes = Base64.decode(strPrivateKey.getBytes(), Base64.DEFAULT);
        // Base64.decode runs before the try, so a Reserve that isn't valid Base64 throws to the
        // caller. Key-factory errors inside the try return null instead.
        PrivateKey value;
        // KeySpec 构造函数
        PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(private_key_bytes);
        KeyFactory kf;

        try {
            // 密钥工厂
            kf = KeyFactory.getInstance("RSA");
            // 私钥工厂用私钥KeySpec生成一个私钥对象
            PrivateKey ips = kf.generatePrivate(ks);
            value = ips;
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }

    /**
     * Applies the alpha to the main activity's window and adds the dim-behind flag. The main
     * activity must be non-null.
     */
    public void setBackgroundAlpha(float alpha) {
        Activity mBaseActivity = tdxAppFuncs.getInstance().getMainActivity();
        WindowManager.LayoutParams lp = mBaseActivity.getWindow().getAttributes();
        lp.alpha = alpha; // 设置背景透明度
        mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 设置背景变暗效果
        mBaseActivity.getWindow().setAttributes(lp);
    }

    /**
     * Reads KEY_OID from SHARED_YHTINFO and removes every underscore, e.g. "ab_cd" becomes "abcd".
     * If the key is missing the result is "".
     */
    public String GetOid(Context context) {
        String OID_NAME = "KEY_OID";
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
        String mOid = "";
        if (sharedPreferences != null) {
            mOid = sharedPreferences.getString(OID_NAME, "");
        }
        mOid = mOid.replace("_", "");
        return mOid;
    }


    /**
     * TdxYHTLoginOK resets the retry counter and starts an online trade login. requestAuthority
     * runs for every message, whatever its name.
     */
    @Override
    public void onSendOper(String pAct, String pMsgName, String pMsgParam) {
        if ("TdxYHTLoginOK".equals(pMsgName)) {
            mCount = 0;
            Activity activity = tdxAppFuncs.getInstance().__getBaseActivity();
            if (activity == null) {
                activity = tdxAppFuncs.getInstance().getMainActivity();
            }
            if (activity != null) {
                tradeLoginOnline(activity);
            }
        }
        requestAuthority();
    }

    /**
     * Sends [{"type":"increment"}] to PMT.selectAuthById over yht_session_nm. A null or
     * negative-code result is ignored; otherwise each returned row's authority is added to the
     * app's authority codes.
     */
    public void requestAuthority() {
        /**
         * {"type":"increment"}
         *
         * */
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "increment");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("yht_session_nm", "PMT.selectAuthById", jsonArray.toString(), "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object o, String s) {
                tdxT2EEReuslt result = tdxJsonJx.ProecessT2EEResult(s);
                if (result == null || result.mErrorCode < 0) {
                    return;
                }
                for (int i = 0; i < result.GetRealReturnNum(); i++) {
                    String authority = result.GetReturnItem("authority", i);
                    tdxAppFuncs.getInstance().addAuthorityCode(authority);
                }
            }

            @Override
            public void exception(int i, String s) {

            }
        });
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    public interface LoginCallback {
        void login(String token);
    }
}
