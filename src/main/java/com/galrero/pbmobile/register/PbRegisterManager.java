/*
 * Runs the app's sign-in flow: it picks which verification or registration page to open, calls the
 * authorisation server over HTTP, runs cloud certification, and logs into the quote server as a
 * certified user or as a visitor. Asynchronous results are not returned to the caller. Instead
 * they are posted as Message objects to the Handler given to setUIHandler: what 200 carries a
 * result, what 201 carries progress, arg1 holds a status code and obj holds text or JSON. The
 * handler must therefore be set before any certify or HTTP request starts, or those results are
 * dropped. One lazily created instance holds the handler, the cached server URLs and the module
 * holder used to bind and unbind the device.
 */
package com.galrero.pbmobile.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.cloud.PbCloudCertifyManager;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.pbkit.startup.PbStartupController;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.pbmobile.ytz.PbYTZDataPushManager;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;
import com.galrero.thirdsdkinterface.PbJVerifyInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbXingYeManager;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbRegisterManager {
    private static final String TAG = "PbRegisterManager";
    /**
     * Receives every message from processLoginCloud; while it is null, all results and progress
     * updates are silently discarded.
     */
    private Handler mUIHandler;
    /**
     * Holder that PbKitMain.queryModule fills with the "PbModuleYunTZ" module; its mModuleObj is
     * cast to PbYunTZRequestService for bind and unbind, and the query only runs while mModuleObj
     * is still null.
     */
    private PbModuleObject mYTZObj;
    private static PbRegisterManager instance;
    /**
     * Passed as the type argument of PrivateSubscribeOrUnSubscribe; TYPE_BIND is used by
     * bindCloudEquipment and TYPE_UNBIND by unBindCloudEquipment.
     */
    private static final int TYPE_BIND = 1;
    private static final int TYPE_UNBIND = 2;

    /**
     * Cached endpoint URLs. Once a value is non-empty it is never rebuilt, so a later change to
     * the config-centre address is not seen by this instance.
     */
    private String mAuthorLoginUrl;
    private String mAuthorTokenUrl;
    /**
     * Synchronized so that threads racing on the first call all receive the same instance.
     */
    public static synchronized PbRegisterManager getInstance() {
        if (instance == null) {
            instance = new PbRegisterManager();
        }
        return instance;
    }

    private PbRegisterManager() {
        mYTZObj = new PbModuleObject();
    }

    /**
     * Replaces the receiver for all later processLoginCloud messages; messages already sent stay
     * with the previous handler.
     */
    public synchronized void setUIHandler(Handler handler) {
        this.mUIHandler = handler;
    }


    /*
     判断当前用户时候是游客，且游客也没有获取到token
     true是游客，并且游客没有获取到token
     false 已经不在游客状态或者游客获取到了云认证token
     */
    public boolean isVisitorWithoutToken() {
        boolean isVisitorWithoutToken;
        // Only the cloud certify token decides the answer and no visitor flag is checked: null or
        // "" gives true, and any other string, for example "abc", gives false.
        String token = PbGlobalData.getInstance().getCloudCertifyToken();
        if (token == null) {
            isVisitorWithoutToken = true;
        } else if (token.isEmpty()) {
            isVisitorWithoutToken = true;
        } else {
            isVisitorWithoutToken = false;
        }
        return isVisitorWithoutToken;
    }


    public void showRegisterPage() {

        // The SDK login type picks the route. Type 2 hands off to the host's app certify view.
        // Type 1 runs UI command 999001 with the last flag false. Any other value uses the
        // verification proxy when one exists and useJVerify is true, and otherwise opens the
        // built-in web page.
        if (PbGlobalData.getInstance().getSDKCustomLoginType() == 2) {
            /***************************************************
             * 预留调app认证相关代码块
             ****************************************************/
            PbGlobalData.getInstance().onLoadAPPCertifyView();
        } else if (PbGlobalData.getInstance().getSDKCustomLoginType() == 1) {
            PbUICommand loginCommand = new PbUICommand(999001, PbActivityStack.getInstance().currentActivity(), new Intent(),false);
            PbUIManager.getInstance().execUICommand(loginCommand);
        } else {
            // The proxy lookup can return null when no implementation is available; that branch
            // falls back to the built-in page.
            PbJVerifyInterface jverifyInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbJVerifyInterface.class);

            //一键登录注冊页面
            if (jverifyInterface == null) {
                PbLog.d("AuthorLogin", "不支持一键登录 jverifyInterface==null");
                // Opens the built-in page without a visitor button (visitor=0), not from the view
                // pager.
                skipPoboVerifyPage(false, false);
            } else {
                // The activity and callback are set before skipJVerifyPage so the third-party page
                // has a host and its outcomes come back through generateJVerifyCallBack, here with
                // the visitor flag false.
                jverifyInterface.setActivity(PbActivityStack.getInstance().currentActivity());
                jverifyInterface.setCallBack(generateJVerifyCallBack(false));

                if (jverifyInterface.useJVerify()) {
                    PbLog.d("AuthorLogin", "showRegisterPage: jiguang");
                    jverifyInterface.skipJVerifyPage(false, false);
                } else {
                    PbLog.d("AuthorLogin", "showRegisterPage: builtin");
                    skipPoboVerifyPage(false, false);
                }
            }
        }
    }

    /**
     * Opens the same page as the two-argument skipPoboVerifyPage with fromViewPager2Activity
     * false: a true flag gives visitor=1 and false gives visitor=0, sent as the "url" extra of
     * command 800001.
     */
    public void showRegisterPage(boolean bHaveVistorBtn) {
        String strUrl = "web1/modules/reg/index.html?visitor=0";
        if (bHaveVistorBtn) {
            strUrl = "web1/modules/reg/index.html?visitor=1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", strUrl);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand uiCommand = new PbUICommand(800001,
                PbActivityStack.getInstance().currentActivity(), intent,false);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }

    /**
     * Routes outcomes of the verification proxy back into this manager. The captured
     * bHaveVistorBtn is used only by skipXingYeLoginPage; skipPoboVerifyPage forwards whatever
     * flags the proxy passes.
     */
    public PbJVerifyInterface.CallBack generateJVerifyCallBack(boolean bHaveVistorBtn) {
        return new PbJVerifyInterface.CallBack() {
            @Override
            public void skipPoboVerifyPage(boolean bHaveVistorBtn, boolean fromViewPager2Activity, boolean fromStartUpActivity) {
                PbLog.d(TAG, "skipPoboVerifyPage: ");
                PbRegisterManager.getInstance().skipPoboVerifyPage(bHaveVistorBtn, fromViewPager2Activity, fromStartUpActivity);
            }

            @Override
            public void skipXingYeLoginPage(boolean fromStartUpActivity) {
                PbLog.d(TAG, "skipXingYeLoginPage: ");
                // fromStartUpActivity is ignored here. The login URL request is asynchronous, and
                // its result arrives as command 800020 or as an error message on the handler.
                PbRegisterManager.getInstance().reqAuthorLoginPageUrl(bHaveVistorBtn);
            }

            @Override
            public void gotoVisitorLogin() {
                PbLog.d(TAG, "gotoVisitorLogin: ");
                // Logs in as a visitor without device binding. Unless hqLogin returned -1, the
                // stored token info and token file are then wiped so no certified identity
                // remains.
                int ret = PbRegisterManager.getInstance().doLogin(false,false);
                if (ret != -1) {
                    //用户登录历史,清空
                    PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
                    //本地tokenJson储存文件,清空
                    PbGlobalData.getInstance().deleteTokenFile();
                }

                PbLog.d(TAG, "gotoVisitorLogin: complete ");
            }

            @Override
            public void skipPoboRegisterPage(String registerProtocol) {
                PbLog.d(TAG, "skipPoboRegisterPage: ");
                // The protocol string is resolved through PbConfManager.getValidUrl before it is
                // opened as the "url" extra of command 900005.
                String navUrl = PbConfManager.getInstance().getValidUrl(registerProtocol);
                Intent intent = new Intent();
                intent.putExtra("url", navUrl);
                PbUICommand uiCommand = new PbUICommand(900005, PbActivityStack.getInstance().currentActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }

            @Override
            public void jverifySucToSaveData(JSONObject tokenInfoJson) {
                PbLog.d(TAG, "jverifySucToSaveData: ");
                // The pending jump target is read before the token is saved. After the certified
                // login starts, it is opened with jumpToNative and then reset to "" so it fires
                // only once; an empty value means no jump.
                String strUrlAfterJiGuangVerifyVal = PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify;
                //进行云认证token的保存
                PbGlobalData.getInstance().setCloudCertifyTokenInfo(tokenInfoJson, true);
                // For HK WaiPan, doSuccessRegister returns at once, so the token is stored but no
                // quote login is started.
                PbRegisterManager.getInstance().doSuccessRegister();

                if (!TextUtils.isEmpty(strUrlAfterJiGuangVerifyVal)) {
                    PbWebViewTool webViewTool = new PbWebViewTool(null);
                    webViewTool.jumpToNative(PbActivityStack.getInstance().currentActivity(), strUrlAfterJiGuangVerifyVal);
                    PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";
                }

            }

        };
    }

    /**
     * The proxy gets its activity and useJGVerify is computed before the login type is checked, so
     * this happens even when type 1 or 2 is taken. For type 1, the last PbUICommand flag follows
     * PbSDKModular.isModularBoolean.
     */
    public void showRegisterPageForStartUp() {
        //一键登录验证页面
        PbJVerifyInterface jverifyInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbJVerifyInterface.class);
        boolean useJGVerify = false;
        if (null != jverifyInterface) {
            jverifyInterface.setActivity(PbActivityStack.getInstance().currentActivity());
            useJGVerify = jverifyInterface.useJVerify();
        }
        if (PbGlobalData.getInstance().getSDKCustomLoginType() == 2) {
            /***************************************************
             * 预留调app认证相关代码块
             ****************************************************/
            PbGlobalData.getInstance().onLoadAPPCertifyView();
        } else if (PbGlobalData.getInstance().getSDKCustomLoginType() == 1) {
            if (PbSDKModular.getInstance().isModularBoolean()){
                PbUICommand loginCommand = new PbUICommand(999001, PbActivityStack.getInstance().currentActivity(), new Intent(),true);
                PbUIManager.getInstance().execUICommand(loginCommand);
            }else {
                PbUICommand loginCommand = new PbUICommand(999001, PbActivityStack.getInstance().currentActivity(), new Intent(),false);
                PbUIManager.getInstance().execUICommand(loginCommand);
            }
        } else if (useJGVerify) {
            PbLog.d("AuthorLogin", "showRegisterPageForStartUp,skipJVerifyPage");

            //设置回调
            jverifyInterface.setCallBack(PbRegisterManager.getInstance().generateJVerifyCallBack(true));

            // The start-up variant passes a third argument of true, unlike the two-argument call
            // in showRegisterPage.
            jverifyInterface.skipJVerifyPage(true, false, true);
        } else {
            PbLog.d("AuthorLogin", "showRegisterPageForStartUp,skipPoboVerifyPage");
            // The two-argument overload adds no forbidBackKey, bHaveVistorBtn or fromStartup
            // extras, only the url.
            PbRegisterManager.getInstance().skipPoboVerifyPage(true, false);
        }
    }

    /**
     * Sends only the "url" extra; fromViewPager2Activity becomes the last PbUICommand argument.
     */
    public void skipPoboVerifyPage(boolean bHaveVistorBtn, boolean fromViewPager2Activity) {
        String strUrl = "web1/modules/reg/index.html?visitor=0";
        if (bHaveVistorBtn) {
            strUrl = "web1/modules/reg/index.html?visitor=1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", strUrl);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand uiCommand = new PbUICommand(800001,
                PbActivityStack.getInstance().currentActivity(), intent, fromViewPager2Activity);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }


    /**
     * Same reset and visitor login as logoutRegister, but without posting the page-click
     * notification.
     */
    public void logoutRegisterFromSDK() {

        logoutRegister(false);
    }
    /**
     * Uses the same URL choice as the two-argument overload and also sets forbidBackKey to true on
     * every call, plus the visitor and start-up flags, for the opened page to read.
     */
    public void skipPoboVerifyPage(boolean bHaveVistorBtn, boolean fromViewPager2Activity, boolean fromStartUpActivity) {
        String strUrl = "web1/modules/reg/index.html?visitor=0";
        if (bHaveVistorBtn) {
            strUrl = "web1/modules/reg/index.html?visitor=1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", strUrl);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("forbidBackKey", true);
        intent.putExtra("bHaveVistorBtn", bHaveVistorBtn);
        intent.putExtra("fromStartup", fromStartUpActivity);
        PbUICommand uiCommand = new PbUICommand(800001, PbActivityStack.getInstance().currentActivity(), intent, fromViewPager2Activity);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }
    /*
     * 复位本地数据，再以游客身份登录行情
     * */
    public void logoutRegister(boolean isClickLogout) {
        // Local data is reset before doVisitorHQLogin starts, so the visitor login follows the
        // cleared state; for HK WaiPan no login happens at all.
        clearRegisterData();
        doVisitorHQLogin();
        if(isClickLogout){
            // Only a user-initiated logout notifies the host through onPbSDKItemClick.
            PbGlobalData.getInstance().onPbSDKItemClick("pobo:uncheck=1&pageId=800011");
        }
    }

    /*
     * 复位本地数据
     * */
    public void clearRegisterData() {
        //用户登录历史,清空
        PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
        //本地tokenJson储存文件,清空
        PbGlobalData.getInstance().deleteTokenFile();
        //交易员账户信息,清空
        PbBindAccountManager.getInstance().clearBindUserInfo();

        //退出并解绑
        unBindCloudEquipment();
        // Unbinding runs after the token info is cleared, so its request uses whatever
        // getCloudCertifyUserId and getCloudCertifyToken return after the reset.
        PbLog.e("YTZ","unBindCloudEquipment");

    }

    /*
     * 云认证成功后以认证用户登录行情
     * */
    public void doSuccessRegister() {
        // HK WaiPan skips the quote login completely after certification.
        if(PbGlobalData.getInstance().isHKWaiPan()) {
            return;
        }

        // The one-argument doLogin also binds equipment; with true it starts push and binds the
        // device through prepareYTZ.
        doLogin(true);
    }

    /*
     * 以游客身份登录行情
     * */
    public void doVisitorHQLogin() {
        if(PbGlobalData.getInstance().isHKWaiPan()) {
            return;
        }

        // needBindEquipment is true here, but prepareYTZ(false) stops push and skips binding, so a
        // visitor only gets its push parameters refreshed.
        doLogin(false);
    }

    /**
     * @-describe 云停止功能订阅
     */
    public void bindCloudEquipment() {
        // The module is created and queried lazily, and only once per holder, because the query is
        // skipped while mModuleObj is set.
        if (mYTZObj == null) {
            mYTZObj = new PbModuleObject();
        }
        if (mYTZObj.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mYTZObj);
        }
        // The body is JSON such as {"user_id":u,"auth_token":t}. The top page id is passed as both
        // of the first two arguments.
        JSONObject requestParams = new JSONObject();
        requestParams.put("user_id", PbGlobalData.getInstance().getCloudCertifyUserId());
        requestParams.put("auth_token", PbGlobalData.getInstance().getCloudCertifyToken());
        String request = requestParams.toString();

        ((PbYunTZRequestService)mYTZObj.mModuleObj).PrivateSubscribeOrUnSubscribe(PbUIManager.getInstance().getTopPageId(), PbUIManager.getInstance().getTopPageId(), TYPE_BIND, request);
    }

    public void unBindCloudEquipment() {
        if (mYTZObj == null) {
            mYTZObj = new PbModuleObject();
        }
        if (mYTZObj.mModuleObj == null) {
            PbKitMain.getInstance().queryModule("PbModuleYunTZ", 0, mYTZObj);
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("user_id", PbGlobalData.getInstance().getCloudCertifyUserId());
        requestParams.put("auth_token", PbGlobalData.getInstance().getCloudCertifyToken());
        String request = requestParams.toString();

        // The return code is only logged and not acted on.
        int nResult = ((PbYunTZRequestService)mYTZObj.mModuleObj).PrivateSubscribeOrUnSubscribe(PbUIManager.getInstance().getTopPageId(), PbUIManager.getInstance().getTopPageId(), TYPE_UNBIND, request);
        PbLog.e("YTZ", "CloudRequestBindingEquipment. return code:" + nResult);
    }

    /**
     * Built once and cached. With no config value the fixed fallback is used. A base ending in "/"
     * gets "getAuthLoginUrl" appended, and any other base gets "/getAuthLoginUrl": for example
     * "X/sso" becomes "X/sso/getAuthLoginUrl".
     */
    private String getAuthorLoginUrl() {
        if(!TextUtils.isEmpty(mAuthorLoginUrl)){
            return mAuthorLoginUrl;
        }
        String strServerAddr = PbGlobalData.getInstance().readFromConfigCenter("reg", "serverUrl");
        if(TextUtils.isEmpty(strServerAddr)){
            mAuthorLoginUrl = "http://203.0.113.6:10229/certification_rest/sso/getAuthLoginUrl";
        }else {
            if(strServerAddr.endsWith("/")) {
                mAuthorLoginUrl = strServerAddr + "getAuthLoginUrl";
            } else {
                mAuthorLoginUrl = strServerAddr + "/getAuthLoginUrl";
            }
        }
        PbLog.d("AuthorLogin", "getAuthorLoginUrl: " + mAuthorLoginUrl);
        return mAuthorLoginUrl;
    }
    public int reqAuthorLoginPageUrl(boolean bHaveVistorBtn) {
        // Same as the two-argument form with fromViewPager2Activity false.
        return reqAuthorLoginPageUrl(bHaveVistorBtn, false);
    }
    /**
     * Always returns -1 immediately; the outcome arrives later. Success opens command 800020 with
     * the URL and visitor flag, and every failure posts what 200 with arg1 -1 and a message. An
     * empty or null body posts nothing.
     */
    public int reqAuthorLoginPageUrl(boolean bHaveVistorBtn, boolean fromViewPager2Activity) {
        PbAsyncHttpConnection asyncHttpClient = new PbAsyncHttpConnection();
        PbRequestParams params = new PbRequestParams();
        String uuid = PbGlobalData.getInstance().getJGID();
        params.put("orgCode", uuid);
        asyncHttpClient.post(getAuthorLoginUrl(), params, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (response == null || response.isEmpty()) {
                    return;
                }
                PbLog.d("AuthorLogin", "getAuthorLoginUrl onSuccess --->" + response);
                try {
                    // A body that parses to something other than a JSON object throws
                    // ClassCastException, which the catch below turns into the same "no login
                    // address" error.
                    JSONObject json = (JSONObject) JSONValue.parse(response);

                    if (null == json) {
                        processLoginCloud(200, -1, "服务器没有返回登陆地址！");
                        return;
                    }
                    // Expected shape is {"msg":...,"obj":{"value":url}}. {"obj":{"value":"u"}}
                    // opens "u"; {"msg":"denied"} posts "denied" with arg1 -1; a missing value
                    // posts the default message.
                    JSONObject objJson = (JSONObject) json.get("obj");

                    String strMsg = json.getAsString("msg");

                    if (null == objJson) {
                        String strErrorMsg = "服务器没有返回登陆地址！";
                        if (null != strMsg) {
                            strErrorMsg = strMsg;
                        }
                        processLoginCloud(200, -1, strErrorMsg);
                        return;
                    }

                    String strUrl = objJson.getAsString("value");

                    if (null == strUrl) {
                        processLoginCloud(200, -1, "服务器没有返回登陆地址！");
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("url", strUrl);
                    bundle.putBoolean("bHaveVistorBtn", bHaveVistorBtn);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    PbUICommand uiCommand = new PbUICommand(800020,
                            PbActivityStack.getInstance().currentActivity(), intent, fromViewPager2Activity);
                    PbUIManager.getInstance().execUICommand(uiCommand);

                } catch (Exception e) {
                    // Any exception while parsing or opening the page is reported as a missing
                    // login address, not rethrown.
                    processLoginCloud(200, -1, "服务器没有返回登陆地址！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure posts arg1 -1 with the communication-failure text; the
                // Throwable is not included.
                processLoginCloud(200, -1, "服务器通讯失败！");
            }
        });

        return -1;
    }


    /**
     * Same construction and caching as getAuthorLoginUrl, with "getAuthToken" as the last segment
     * and its own cache field.
     */
    private String getAuthorTokenUrl() {
        if(!TextUtils.isEmpty(mAuthorTokenUrl)){
            return  mAuthorTokenUrl;
        }
        String strServerAddr = PbGlobalData.getInstance().readFromConfigCenter("reg", "serverUrl");
        if(TextUtils.isEmpty(strServerAddr)){
            mAuthorTokenUrl = "http://203.0.113.6:10229/certification_rest/sso/getAuthToken";
        }else {
            if(strServerAddr.endsWith("/")) {
                mAuthorTokenUrl = strServerAddr + "getAuthToken";
            } else {
                mAuthorTokenUrl = strServerAddr + "/getAuthToken";
            }
        }
        PbLog.d("AuthorLogin", "getAuthorTokenUrl: " + mAuthorTokenUrl);
        return mAuthorTokenUrl;
    }
    /**
     * The code is sent in the "password" field, and uuid prefers PbXingYeManager's value over the
     * global one. Returns -1 at once, and the result is posted later.
     */
    public int reqAuthorToken(String code) {
        PbAsyncHttpConnection asyncHttpClient = new PbAsyncHttpConnection();
        PbRequestParams params = new PbRequestParams();
        params.put("orgCode", PbGlobalData.getInstance().getJGID());
        params.put("password", code);

        String strUUID = PbXingYeManager.getInstance().getUUID();
        params.put("uuid", TextUtils.isEmpty(strUUID) ? PbGlobalData.getInstance().getUUID() : strUUID);
        params.put("version", PbGlobalData.getInstance().getAppVersion());
        PbLog.d("AuthorLogin", "reqAuthorToken params --> " + params.toString());
        asyncHttpClient.post(getAuthorTokenUrl(), params, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty or null body posts no message, so a waiting handler gets nothing.
                if(response==null || response.isEmpty()){
                    return;
                }
                PbLog.d("AuthorLogin", "reqAuthorToken suc -->" + response);
                try {
                    JSONObject json = (JSONObject) JSONValue.parse(response);

                    if (null == json) {
                        processLoginCloud(200, -12, "服务器返回数据格式错误！");
                        return;
                    }

                    JSONObject objJson = (JSONObject) json.get("obj");
                    String strMsg = json.getAsString("msg");
                    if (null == objJson) {
                        String strErrorMsg = "服务器返回数据格式错误！";
                        if (null != strMsg) {
                            strErrorMsg = strMsg;
                        }
                        processLoginCloud(200, -12, strErrorMsg);
                        return;
                    }

                    // On success arg1 is -11 and obj is the whole "obj" object serialised back to
                    // JSON text; every error path uses -12 instead.
                    processLoginCloud(200, -11, objJson.toJSONString());
                } catch (Exception e) {
                    processLoginCloud(200, -12, "服务器返回数据格式错误！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                processLoginCloud(200, -12, "服务器通讯失败！");
            }
        });

        return -1;
    }

    /**
     * @-describe 开始进行云认证
     */
    public void doCloudCertify() {
        //正在进行云认证
        processLoginCloud(201, 50, PbStartupController.STARTUP_STATE.START_REGISTER.getName());

        //判断是否已经登录过
        if (PbGlobalData.getInstance().existHQLoginName()) {
            //判断token是否过期
            if (PbGlobalData.getInstance().isCloudCertifyTokenExpired()) {
                //进行云认证
                loginCloudCertifyServerWithUserName();
            } else {
                //本地token未过期
                processLoginCloud(200, 1, "本地token未过期");
            }
        } else {
            //第一次登录  判断登录方式
            if (PbCommonConfigJson.getInstance().getRegLoadType() == 0) {
                //正常登录,登录界面显示
                processLoginCloud(200, -2, "显示认证页面");
            } else {
                //游客登录
                processLoginCloud(200, -3, "直接游客登录");
            }
        }
    }
    /**
     * @-describe h5获取token失败后调用
     */
    public void doCertifyWhenH5AuthTokenExpired() {
        //判断是否已经登录过
        if (PbGlobalData.getInstance().existHQLoginName()) {
            //进行云认证
            loginCloudCertifyServerWithUserName();
        } else {
            // Without a stored quote login name there is no account to re-certify, so only an
            // error result is posted and no page is shown.
            processLoginCloud(200, -1, "没有认证账号！");
        }
    }
    /**
     * @-describe 断开连接后调用
     */
    public void doCertifyWhenDisconnect() {
        //判断是否已经登录过
        if (PbGlobalData.getInstance().existHQLoginName()) {
            //进行云认证
            loginCloudCertifyServerWithUserName();
        } else {
            //第一次登录  判断登录方式
            if (PbCommonConfigJson.getInstance().getRegLoadType() == 0) {
                //清空客户端历史用户数据
                PbGlobalData.getInstance().clearCloudCertifyTokenInfo();

                //正常登录,登录界面显示

                showRegisterPage();
            } else {
                //游客登录
                doVisitorHQLogin();
            }
        }
    }

    /**
     * @-describe 启动时断开连接后进行云认证
     */
    public void doCertifyWhenStartUpDisconnect() {
        //判断是否已经登录过
        if (PbGlobalData.getInstance().existHQLoginName()) {
            //进行云认证
            loginCloudCertifyServerWithUserName();
        } else {
            //第一次登录  判断登录方式
            if (PbCommonConfigJson.getInstance().getRegLoadType() == 0) {
                //清空客户端历史用户数据
                PbGlobalData.getInstance().clearCloudCertifyTokenInfo();

                //正常登录,登录界面显示
                processLoginCloud(200, -2, "显示认证页面");
            } else {
                //游客登录
                processLoginCloud(200, -3, "直接游客登录");
            }
        }
    }

    /**
     * @-describe 登陆云认证服务器
     */
    private void loginCloudCertifyServerWithUserName() {
        // Maps the four callbacks onto results: loginSuccess posts arg1 0, and the other three
        // post -1. requestFail appends its message only when it is not null.
        PbCloudCertifyManager.getInstance().startLoginCloudCertify(new PbCloudCertifyManager.ICloudCertifyLogin() {
            @Override
            public void requestFail(String strMsg) {
                processLoginCloud(200, -1, "服务器通讯失败！" + (strMsg == null ? "" : strMsg));
            }

            @Override
            public void serverDataErr() {
                processLoginCloud(200, -1, "服务器返回数据格式错误！");
            }

            @Override
            public void loginSuccess() {
                processLoginCloud(200, 0, "认证成功");
            }

            @Override
            public void loginFail(String strFailInfo) {
                processLoginCloud(200, -1, strFailInfo);
            }
        });
    }

    /**
     * Defaults needBindEquipment to true.
     */
    public int doLogin(boolean isOpenBuyOrder) {
        return doLogin(isOpenBuyOrder, true);
    }
    /**
     * The order is quote login, cloud sign-in, push preparation, then analytics user ids. The
     * return value is hqLogin's own, which gotoVisitorLogin compares with -1.
     */
    public int doLogin(boolean isOpenBuyOrder, boolean needBindEquipment) {
        int ret = PbHQConnectManager.getInstance().hqLogin(isOpenBuyOrder);

        PbCloudCertifyManager.getInstance().signInCloudCertify(isOpenBuyOrder);

        if(needBindEquipment)
        {
            prepareYTZ(isOpenBuyOrder);
        }

        // Set after the sign-in steps, so the user ids reflect the login just started.
        PbXingYeManager.getInstance().setTinyunUserId();
        PbXingYeManager.getInstance().setSensorsUserId();

        return ret;
    }

    /*
     * 准备云推和云停的数据
     * 主要是：绑定设备对应的userid和token; 打开关闭云推的推送；修改云推的各种参数
     *
     */
    public void prepareYTZ(boolean isOpenBuyOrder)
    {
        // Push is started or stopped by the flag and the parameters are always refreshed, but the
        // device is bound only when the flag is true. A visitor login therefore stops push without
        // binding.
        if(isOpenBuyOrder) {
            PbYTZDataPushManager.getInstance().startPush();
        }
        else
        {
            PbYTZDataPushManager.getInstance().stopPush();
        }

        //修改云推和云停的参数
        PbYTZSystemParamManager.getInstance().modifyYuntzParams();

        if(isOpenBuyOrder) {//绑定云推设备
            bindCloudEquipment();
            PbLog.e("YTZ", "bindCloudEquipment");

        }
    }

    /**
     * @-describe 主线程与云认证通讯,获取认证结果
     */
    private void processLoginCloud(int what, int arg1, String obj) {
        // With no handler the message is dropped. sendMessage queues it on the handler's looper,
        // so results reach that thread whichever thread the HTTP callback ran on.
        if (mUIHandler != null) {
            Message message = mUIHandler.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            message.obj = obj;
            mUIHandler.sendMessage(message);
        }
    }

    /**
     * @-describe 判断是否需要拉起注册页面,由服务器配置控制
     */
    public boolean needShowRegisterPage(int moduleId) {
        // Both conditions must hold: no token, and the server config marks this module id
        // (converted to a string, default false) as needing a registration check. In that case the
        // page is opened as a side effect and true is returned so the caller can stop.
        if (isVisitorWithoutToken() && PbCommonConfigJson.getInstance().isNeedCheckRegLogin(PbSTD.IntToString(moduleId), false)) {
            showRegisterPage();
            return true;
        }
        return false;
    }

    public void initH5Data()
    {
        //更新appresver到本地运行状态缓存
        setResVerForH5();

        //保存下单确认设置
        boolean qh = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig"
                , "Is_XDCDFS_Set_QH", true);
        // Every order-confirm flag defaults to true when it was never stored, and each is copied
        // into PbLocalDataAccess for the H5 pages.
        PbLocalDataAccess.getInstance().setQHTradeConfirm(qh);
        boolean qq = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig"
                , "Is_XDCDFS_Set_QQ", true);
        PbLocalDataAccess.getInstance().setQQTradeConfirm(qq);
        boolean gjs = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig"
                , "Is_XDCDFS_Set_GJS", true);
        PbLocalDataAccess.getInstance().setGJSTradeConfirm(gjs);
        boolean xh = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig"
                , "Is XDCDFS_Set_XH", true);
        PbLocalDataAccess.getInstance().setXHTradeConfirm(xh);
        boolean wp = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig"
                , "Is XDCDFS_Set_WP", true);
        PbLocalDataAccess.getInstance().setWPTradeConfirm(wp);

        //保存条件委托确认设置
        boolean bConditionConfirm = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PbKey_TradeSetting_ConditionConfirm", true);
        // The condition-confirm setting is stored as the string "1" for true and "0" for false,
        // not as a boolean.
        String mStrConditionConfirm = "0";
        if (bConditionConfirm) {
            mStrConditionConfirm = "1";
        }
        PbLocalDataAccess.getInstance().put("PbKey_TradeSetting_ConditionConfirm", mStrConditionConfirm);

        //初始化H5配置管理
        PbConfManager.getInstance();
    }

    /**
     * The upgrade manager's version is preferred, with the "appresver" preference as a fallback.
     * The value is passed on even when both are empty.
     */
    public void setResVerForH5()
    {
        //更新appresver到本地运行状态缓存
        String currentResVer = PbUpgradeManager.getInstance().getCurrentResVer();
        if (TextUtils.isEmpty(currentResVer)) {
            String appresver = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "appresver", "");
            if (!TextUtils.isEmpty(appresver)) {
                currentResVer = appresver;
            }
        }
        PbLocalDataAccess.getInstance().setResVerForH5(currentResVer);
    }

    /**
     * @-describe 判断是否已经登录过
     */
    public void doCloudCertify(boolean isFirstComer) {
        //正在进行云认证
        processLoginCloud(201, 50, "开始云认证...");

        //判断是否已经登录过
        if (PbGlobalData.getInstance().existHQLoginName()) {
            //判断token是否过期
            if (PbGlobalData.getInstance().isCloudCertifyTokenExpired()) {
                //进行云认证
                loginCloudCertifyServerWithUserName();
            } else {
                //本地token未过期
                processLoginCloud(200, 1, "本地token未过期");
            }
        } else {
            // With no stored login name, isFirstComer false always leads to the visitor result,
            // while true lets the configured load type choose between the certify page (-2) and
            // visitor login (-3).
            if (isFirstComer) {
                //第一次登录  判断登录方式
                if (PbCommonConfigJson.getInstance().getRegLoadType() == 0) {
                    //正常登录,登录界面显示
                    processLoginCloud(200, -2, "显示认证页面");
                } else {
                    //游客登录
                    processLoginCloud(200, -3, "直接游客登录");
                }
            } else {
                //游客登录
                processLoginCloud(200, -3, "直接游客登录");
            }

        }
    }

    /**
     * h5注册登录时 本地app版本号
     */
    public String getAppResVer() {
        String currentResVer = PbUpgradeManager.getInstance().getCurrentResVer();
        if (TextUtils.isEmpty(currentResVer)) {
            String resver = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "appresver", "");
            if (!TextUtils.isEmpty(resver)) {
                currentResVer = resver;
            }
        }
        currentResVer = currentResVer + "_5.3.19.0";
        return  currentResVer;
    }

    /**
     * 以指定账号登录行情服务器
     * isOpenBuyOrder是用来控制开放交易权限
     */
    public int doLogin(boolean isOpenBuyOrder, boolean needBindEquipment, String UserId, String Password) {
        // The login result is discarded and this overload always returns 0. Unlike the
        // two-argument doLogin, it does not set the analytics user ids.
        PbHQConnectManager.getInstance().hqLogin(isOpenBuyOrder,UserId,Password);

        PbCloudCertifyManager.getInstance().signInCloudCertify(isOpenBuyOrder);

        if(needBindEquipment)
        {
            prepareYTZ(isOpenBuyOrder);
        }

        return 0;
    }
}
