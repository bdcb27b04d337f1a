/*
 * Runs Weibo SDK authorization from a blank screen. With a valid token it either reports uid,
 * tokens and screen name to a waiting web callback, or, with no callback, starts the
 * linked-account lookup through SfdlCtroller with the Weibo tag and type "320". onCreate reads the
 * callback key, clears the static token, wires SfdlCtroller's listener, registers the app and only
 * then calls startAuth. A successful login sets mbTokenLoginOk, so DoBack runs once in
 * LoginCallBack and again in onDestroy.
 */
package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.tdxUtil.tdxConvertEmojiWithStr;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class WBAuthActivity extends Activity {
    /** 微博 Web 授权类，提供登陆等功能  */
    private IWBAPI mWBAPI;
    /** 最近一次授权得到的 AccessToken */
    public static Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;

    // 固定地址
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /** 具体权限  */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * Null when the intent has no usable callback key. That sends a successful authorization down
     * the SfdlCtroller lookup path instead.
     */
    private tdxModuleInterface.tdxModeuleWebCallListener mWebCallListener;
    /**
     * Created with this activity as its context, so its preference reads and writes go through
     * this activity.
     */
    private SfdlCtroller mSfdlCtroller = null;
    private String mTdxFuncName;
    private String mTdxPageID;
    private String mTdxCallBack;
    /**
     * Set only when SfdlCtroller reports a successful login. onDestroy reads it.
     */
    private boolean mbTokenLoginOk = false;

    public static class WBUserInfo {
        public String userName;
        public WBUserInfo(String name){
            userName = name;
        }
    }

    /**
     * Static. It is replaced on each valid authorization that takes the lookup path, holding the
     * screen name.
     */
    public static WBUserInfo mWBUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定布局
        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout);

        // The APPIDXLWB config value, or an empty string when it is absent.
        String wb_appID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDXLWB", "");
        // 在结构体中获取callbak
        Intent intent = getIntent();
        String szCallBackKey = intent.getStringExtra("SFDLCallBackKey");

        if (!TextUtils.isEmpty(szCallBackKey)) {
            try {
                JSONObject jsonObject = new JSONObject(szCallBackKey);
                String szKey = jsonObject.optString("szCallBackKey", "");
                mTdxFuncName = jsonObject.optString("tdxFuncName", "");
                mTdxPageID = jsonObject.optString("tdxPageID", "");
                mTdxCallBack = jsonObject.optString("tdxCallBack", "");

                Object mObject = tdxAppFuncs.getInstance().GetWeakRefCache(szKey);

                if (mObject != null && (mObject instanceof tdxModuleInterface.tdxModeuleWebCallListener)) {
                    mWebCallListener = (tdxModuleInterface.tdxModeuleWebCallListener) mObject;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 为防止重复登录错误
        mAccessToken = null;
        // 易惠通登录
        mSfdlCtroller = new SfdlCtroller(this);
        // Either outcome closes the screen. Success also calls DoBack first and marks the flag
        // that onDestroy checks.
        mSfdlCtroller.SetCallBackListener(new SfdlCtroller.CallBackListener() {
            @Override
            public void UnBindYht() {
                finish();
            }

            @Override
            public void LoginCallBack(boolean isSuccess) {
                if (isSuccess) {
                    mbTokenLoginOk = true;
                    tdxStaticFuns.DoBack();
                }
                finish();
            }
        });

        // 1.注册
        // 授权SSO鉴权
        mAuthInfo = new AuthInfo(this, wb_appID, REDIRECT_URL, "");

        // 2.实例化 IWBAPI 对象
        mWBAPI = WBAPIFactory.createWBAPI(this);

        // 3.注册
        mWBAPI.registerApp(this, mAuthInfo);

        // 4.进行授权
        startAuth();
    }

    /**
     * Authorizes from the main activity. The anonymous subclass calls AuthListener.onComplete,
     * which does the real work and finishes, then shows a toast. Its onError only logs and toasts
     * without finishing. onCancel finishes through the base class and then toasts.
     */
    private void startAuth() {
        if (null == mWBAPI) {
            return;
        }
        // 进行微博授权，结果只做提示
        mWBAPI.authorize(tdxAppFuncs.getInstance().getMainActivity(), new AuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                super.onComplete(token);
                tdxAppFuncs.getInstance().ToastTs("微博授权成功");
            }

            @Override
            public void onError(UiError error) {
                tdxLogOut.e("wbauth", "wbauth=UiError=" + error.errorMessage);
                tdxAppFuncs.getInstance().ToastTs("微博授权出错");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                tdxAppFuncs.getInstance().ToastTs("微博授权取消");
            }
        });
    }

    /**
     * Base listener. onComplete sends the token either to the web callback or to SfdlCtroller, and
     * every path through it ends in finish.
     */
    class AuthListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken accessToken) {
            // 可以在这里 获取 AccessToken 等信息：
            mAccessToken = accessToken;
            // An invalid session discards the token and sends nothing.
            if (mAccessToken.isSessionValid()) {
                String uid = mAccessToken.getUid();
                String access_token = mAccessToken.getAccessToken();
                String refresh_token = mAccessToken.getRefreshToken();
                String userName = mAccessToken.getScreenName();
                if (null == mWebCallListener) {
                    mWBUserInfo = new WBUserInfo(userName);
                    // The lookup is sent only for a non-empty uid, with an empty openId. The
                    // screen name is passed through getEmojiStr and used as the nickname.
                    if (null != uid && uid.length() > 0) {
                        mSfdlCtroller.GetZhConnect(SfdlCtroller.SM_SFDLCTROLLER_GETZHCONNECT_XLWB, uid, "320", "", tdxConvertEmojiWithStr.getEmojiStr(userName));
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", uid);
                        jsonObject.put("access_token", access_token);
                        jsonObject.put("refresh_token", refresh_token);
                        jsonObject.put("userName", userName);
                        mWebCallListener.onCallBackListener(mTdxPageID, mTdxFuncName, mTdxCallBack, 0, jsonObject.toString(), "RESULT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mAccessToken = null;
            }
            // Runs right after the lookup is sent, so SfdlCtroller's replies and their listener
            // calls arrive while this activity is already finishing.
            finish();
        }

        @Override public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
            finish();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mWBAPI != null) {
            // Needed for SSO results delivered to this activity to reach the listener passed to
            // authorize.
            mWBAPI.authorizeCallback(tdxAppFuncs.getInstance().getMainActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats DoBack after a successful login, in addition to the call made in LoginCallBack.
        if (mbTokenLoginOk) {
            tdxStaticFuns.DoBack();
        }
    }
}
