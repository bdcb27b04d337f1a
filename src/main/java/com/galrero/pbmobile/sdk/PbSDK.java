/*
 * Static entry point for hosting the trading SDK, where initSDK, or switchAddress through it,
 * launches the startup activity. isSDKStarted reads a static flag of PbStartupActivity and reports
 * true once that flag is cleared. Most other methods check that flag first. The account methods
 * also require PbTradeAccount to report an online account, and otherwise return null or an empty
 * string, or do nothing. Factory methods hand out fresh helpers for quotes, navigation, login,
 * pages and resources. Callbacks registered in PbSdkData receive the login, init, password and
 * face verification results.
 */
package com.galrero.pbmobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.functionnavi.FunctionNavigator;
import com.galrero.pbmobile.sdk.minihq.PbHQandTrade;
import com.galrero.pbmobile.sdk.option.PbBroadCastManager;
import com.galrero.pbmobile.sdk.option.PbPageRegister;
import com.galrero.pbmobile.sdk.option.PbResManager;
import com.galrero.pbmobile.sdk.option.PbSdkLoginCallback;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.sdk.option.PbTradeLoginDelegate;
import com.galrero.pbmobile.sdk.pbcloudcertify.PbLogin;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.settings.address.PbAddressUtils;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.startup.PbStartupUIController;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgForceOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryWebOnAppLaunchManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.sdk.PbKitSdkData;

import net.minidev.json.JSONObject;

public class PbSDK {
    static int PBSDK_HQ_SUBSCRIBE  = 0x3A0;
    static int PBSDK_VIEW_REFRESH   = 0x3A1;

    /**
     * 行情模块
     */
    public static PbHQandTrade newHQ() {
        // Each factory call here and below returns a new instance; nothing is cached or shared
        // between calls.
        return new PbHQandTrade();
    }


    /**
     * 页面跳转
     */
    public static FunctionNavigator functionNavigator(FragmentActivity activity) {
        return new FunctionNavigator(activity);
    }

    /**
     * 登录模块
     */
    public static PbLogin login() {
        return new PbLogin();
    }

    /**
     * Opens page 802005 only when the SDK is started and PbSdkData reports a legal login;
     * otherwise it reports ERROR_SDK_NOT_START or ERROR_PHONE_NULL to the callback.
     */
    public static void jumpSdkLoginPage(FragmentActivity activity, PbSdkLoginCallback callback) {
        if (isSDKStarted()) {
            // The callback is stored before the login check, so it replaces any earlier one even
            // when the jump then fails; a null callback only means failures go unreported.
            PbSdkData.getInstance().setSdkLoginCallback(callback);
            if (PbSdkData.getInstance().isLegalLogin()) {
                functionNavigator(activity).jumpNavItemByPageId(802005, activity);
            } else {
                if (callback != null) {
                    callback.onFailure(PbSDKError.ERROR_PHONE_NULL);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(PbSDKError.ERROR_SDK_NOT_START);
            }
        }
    }

    /**
     * 交易登录模块
     */
    public static PbTradeLoginDelegate getTradeLoginDelegate(Context context){
        return new PbTradeLoginDelegate(context);
    }

    /**
     * 页面注册接口
     */
    public static PbPageRegister getPageRegister() {
       return new PbPageRegister();
    }

    /**
     * 资源接口
     */
    public static PbResManager getResManager() {
        return new PbResManager();
    }


    /**
     * 判断SDK是否启动
     * @return true：已启动；false：未启动
     */
    public static boolean isSDKStarted() {
        // The startup activity's first-launch flag is the only marker used; the negation gives
        // true once that flag has been cleared.
        return !PbStartupActivity.isStartupActivityFirstLaunched;
    }

    /**
     * 初始化SDK
     */
    public static void initSDK(Application application, Activity activity, Bundle bundle) {
        // A true result means the OS is below API 23 and the failure has already been reported, so
        // nothing is started.
        if (checkRunVersion(activity)) {
            return;
        }

        // When already started, initialization repeats only for a bundle carrying PB_RES_TYPE
        // whose resources the resource manager says must be copied; a null bundle returns here.
        if (isSDKStarted()) {
            if (bundle == null
                    || bundle.get("PB_RES_TYPE") == null
                    || !getResManager().needCopyRes(bundle)) {
                return;
            }
        }

        // Listeners get a progress value of 1 before the application init runs.
        Intent progressIntent = new Intent();
        progressIntent.putExtra("BROAD_SDK_INIT_PROGRESS", 1);
        PbBroadCastManager.sendLocalBroadcast(application, progressIntent);

        new PbMobileApplication(application).init();

        Intent intent = new Intent(application, PbStartupActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent = FunctionNavigator.getJumpIntent(-1, intent);
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);

        // Suppresses the caller's transition animation and registers the caller in the activity
        // stack.
        activity.overridePendingTransition(0, 0);
        PbActivityStack.getInstance().addActivity(activity);
    }
    /**
     * 状态切换  切换环境
     */
    public static void switchAddress(String resType, Application application, Activity activity) {
        // When started, every trading account is logged out and the startup UI state cleared
        // before reinitializing with the new resource type, then the address mode is switched and
        // the app restarts by mode; when not started, only the plain init runs with the same
        // bundle.
        if (isSDKStarted()) {
            PbJYDataManager.getInstance().logoutAllAccount(0,0);
            PbStartupUIController.getInstance().clear();
            Bundle bundle = new Bundle();
            bundle.putInt("pageId", -1);
            bundle.putString("PB_RES_TYPE", resType);
            initSDK(application, activity, bundle);
            PbAddressUtils.switchAddressMode(resType);
            PbStartupUIController.getInstance().reStartByMode(application);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putInt("pageId", -1);
            bundle.putString("PB_RES_TYPE", resType);
            initSDK(application, activity, bundle);
        }
    }

    /**
     * 主题接口
     */
    public static PbThemeManager getThemeManager(Application application){
        PbThemeManager themeManager = PbThemeManager.getInstance();
        // The theme is initialized only before the SDK has started; afterwards the existing
        // singleton is returned unchanged.
        if(!isSDKStarted()){
            themeManager.init(application);
        }
        return themeManager;
    }

    /**
     * 更新Money
     */
    public static void requestAccountMoney(){
        // Does nothing unless the SDK is started and an account is online; the request returns
        // nothing, and getPbMoney reads the current trade data separately.
        if(isSDKStarted() && PbTradeAccount.isAccountOnline()){
            PbJYDataManager.getInstance().Request_Money(-1, -1, -1);
        }
    }

    /**
     * 获取当前登录用户
     */
    public static PbUser getPbUser(){
        // Null means either the SDK is not started or no account is online, and callers cannot
        // tell which.
        if(isSDKStarted() && PbTradeAccount.isAccountOnline()){
            return PbJYDataManager.getInstance().getCurrentUser();
        }
        return null;
    }

    /**
     * 判断当前有没有交易用户已登录
     */
    public static boolean isLogin(){
        return isSDKStarted() && PbTradeAccount.isAccountOnline();
    }

    /**
     * 获取Money
     */
    public static JSONObject getPbMoney(){
        if(isSDKStarted() && PbTradeAccount.isAccountOnline()){
            return PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        }
        return null;
    }

    /**
     * 查询个人信息
     */
    public static void requestPersonInfo() {
        if(isSDKStarted() && PbTradeAccount.isAccountOnline()){
            PbJYDataManager.getInstance().Request_PersonInfo(-1, -1, -1);
        }
    }

    /**
     * 获取个人信息
     */
    public static JSONObject getPersonInfo(){
        if(isSDKStarted() && PbTradeAccount.isAccountOnline()){
            return PbJYDataManager.getInstance().getCurrentTradeData().GetPersonInfo();
        }
        return null;
    }

    /**
     * 获取账号的授权码
     */
    public static String getTradeAccountToken() {
        // Returns an empty string rather than null when the SDK is not started or no account is
        // online.
        if(isSDKStarted() && PbTradeAccount.isAccountOnline()){
            return PbJYDataManager.getInstance().getCurrentTradeData().mAuthToken;
        }
        return "";
    }

    /**
     * 行情主动断开连接
     */
    public static void hqDisconnect() {
        if(isSDKStarted()){
            PbHQController.getInstance().HQDisconnect(-1);
        }
    }

    /**
     * 行情主动重连
     */
    public static void hqReConnect() {
        if(isSDKStarted()){
            PbHQConnectManager.getInstance().hqReconnectCheck();
        }
    }

    /**
     * 通知模块检测消息
     */
    public static void checkMessage(Activity activity) {
        // The module goes on when cloud trade support is on or when yuntzmodule.cfg in the
        // resource config path has content; it returns only when both are absent.
        boolean ytzModuleSetOpen = PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1);

        PbFileService fileService = new PbFileService(PbMobileApplication.getInstance());
        String resCfgPath = PbGlobalData.getInstance().getPbresConfPathWithFileName("yuntzmodule.cfg");
        String ytzModuleCfg = fileService.readFileWithPath(resCfgPath);

        if (!ytzModuleSetOpen && TextUtils.isEmpty(ytzModuleCfg)) {
            return;
        }
        // A user counts as registered unless the register manager reports a visitor without a
        // token.
        boolean isRegisterUser = !PbRegisterManager.getInstance().isVisitorWithoutToken();
        PbRegisterManager.getInstance().prepareYTZ(isRegisterUser);
        // The three launch-time queries run in this order, each given the activity and -1 for both
        // remaining arguments.
        PbYTZQueryMsgOnAppLaunchManager.getInstance().queryMsgOnAppStart(activity, -1, -1);
        PbYTZQueryMsgForceOnAppLaunchManager.getInstance().queryMsgOnAppStart(activity, -1, -1);
        PbYTZQueryWebOnAppLaunchManager.getInstance().queryMsgOnAppStart(activity, -1, -1);
    }

    /**
     * 判断手机版本号
     */
    public static boolean checkRunVersion(Context context) {
        // Below Android 6.0 (API 23) the SDK refuses to run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The blocking dialog appears only for SDK type "3"; its button casts the context to
            // Activity and finishes it.
            if (TextUtils.equals(PbKitSdkData.getInstance().getSdkType(), "3")) {
                new PbQQAlertDialog(context).builder()
                        .setMsg("目前您的手机版本过低，请您升级手机系统版本后重试。").setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.equals(PbKitSdkData.getInstance().getSdkType(), "3")) {
                                    if (context != null) {
                                        Activity activity = (Activity) context;
                                        activity.finish();
                                    }
                                }
                            }
                        }).show();
            }

            // The init callback is notified for every SDK type, and true is returned even when no
            // dialog was shown.
            if (PbSdkData.getInstance().getSdkInitCallback() != null) {
                PbSdkData.getInstance().getSdkInitCallback().onFailure("目前您的手机版本过低，请您升级手机系统版本后重试。");
            }
            return true;
        }
        return false;
    }

    /**
     * 资金密码验证回调
     * @param account
     * @param secretString
     */
    public static void pwEncryptVerifyCallBack(String account,String secretString) {
        // Forwarded only if a callback was registered in PbSdkData; otherwise the result is
        // dropped.
        if(PbSdkData.getInstance().getPbZjmmVerifyCallBack() != null){
            PbSdkData.getInstance().getPbZjmmVerifyCallBack().verifyCallback(account,secretString);
        }
    }

    /**
     * 人脸识别回调
     * @param result 结果码
     * @param description 描述信息
     */
    public static void verifyFaceCallback(int result, String description) {
        if(PbSdkData.getInstance().getPbZSVerifyCallBack() != null){
            PbSdkData.getInstance().getPbZSVerifyCallBack().verifyFaceCallback(result,description);
        }
    }

    /**
     * 当前页面是否需要登录
     */
    public static boolean isNeedLogin(int pageId){
        // True for every page id except the ten listed, so 802005, the page jumpSdkLoginPage
        // opens, gives false while 802006 gives true.
        boolean isNeedLogin = (pageId != 801000
                && pageId != 804000
                && pageId != 804003
                && pageId != 902008
                && pageId != 801205
                && pageId != 805001
                && pageId != 908000
                && pageId != 801203
                && pageId != 902009
                && pageId != 802005);
        return isNeedLogin;
    }

}
