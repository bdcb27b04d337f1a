/*
 * Turns a cloud-notice link into a launch Intent for the home activity, and later turns that
 * Intent's extras into navigation. getNofiBeanFromUrl parses the query parameters into a
 * PbNotificationBean. getIntent packs the bean's message type, platform, stock record or URL into
 * a Bundle. processYunNotice reads the same keys back to open a condition-order list, a
 * stop-loss/take-profit list, a quote page or an H5 page. getNotificationIntent takes the link
 * from the push SDK proxy first, then from the launching activity's data URI.
 */
package com.galrero.pbmobile.ytz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.thirdsdkinterface.PbJPushManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbYTZNotificationManager {
    private static final String TAG = "接收通知";
    /**
     * 用于区分app是否是由云通知打开的
     */
    public static final String FROM_YUN_NOTICE_KEY = "fromYunNotice";
    /**
     * This is the value stored under FROM_YUN_NOTICE_KEY, but processYunNotice only checks that
     * the key is present, not this value.
     */
    public static final String FROM_YUN_NOTICE_VALUE = "YUN_NOTICE";
    /**
     * Extra that holds the target link for customer-service, common-H5 and info messages; if it is
     * present, processYunNotice opens it through processUrl.
     */
    public static final String FROM_YUN_NOTICE_URL = "fromYunNoticeUrl";

    /**
     * 从云通知链接中获取当前通知对象
     */
    public static PbNotificationBean getNofiBeanFromUrl(Uri uri) {
        // Returns null when uri is null, when k is missing or when k has fewer than two
        // comma-separated parts; getIntent then returns null too.
        if (uri == null) return null;
        String logInfo = "URL = " + uri.toString();
        Log.d("通知消息getNofiBeanFromUrl", logInfo);

        String k = uri.getQueryParameter("k");
        String p = uri.getQueryParameter("p");
        String l = uri.getQueryParameter("l");
        String url = uri.getQueryParameter("url");
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");


        String logInfo2 = "\nk = " + k + "\n l = " + l + "\n p = " + p + "\n url = " + url +
                "\n title=" + title + "\n content=" + content;
        Log.d("通知消息getNofiBeanFromUrl", logInfo2);
        if (k == null) return null;
        // k 的格式为 "消息id,消息类型"
        String[] split = k.split(",");
        if (split.length < 2) return null;
        // Example: k = "1024,4" gives msgId "1024" and msgType "4". Any parts after the second are
        // ignored.
        String msgId = split[0], msgType = split[1];
        int msgTypeInt= PbSTD.StringToInt(msgType);
        // l is the platform code that getIntent compares with YTZ_PLATFORM_MOBILE and
        // YTZ_PLATFORM_PC; any other value leaves yunTradeType unset.
        int platform = PbSTD.StringToInt(l);
        return new PbNotificationBean(msgId, p, msgTypeInt, title, content, platform, url);
    }

    private static boolean isForeground(Context context) {
        // The app counts as foreground only when it is in front and the top activity is not the
        // startup screen, so no prompt appears over the splash screen.
        return PbActivityUtils.isForeground(context) &&
                !(PbActivityStack.getInstance().currentActivity() instanceof PbStartupActivity);
    }

    public static boolean showPopwindow(Context context, PbNotificationBean notification) {
        // Returns true after handing the notification to PbYTZUtils.whenMsgArrive. Returns false
        // when either argument is null or the app is not in the foreground.
        if (context == null || notification == null || !isForeground(context)) {
            return false;
        }
        PbYTZUtils.whenMsgArrive(context, notification);
        return true;
    }

    /**
     * 从url中获取intent
     */
    public static Intent getIntent(Context context, Uri uri) {
        return getIntent(context, PbYTZNotificationManager.getNofiBeanFromUrl(uri));
    }

    private static Intent getIntent(Context context, PbNotificationBean notification) {
        if (context == null || notification == null) return null;
        return getIntent(context, String.valueOf(notification.msgId), String.valueOf(notification.msgTypeInt), notification, notification.platform, notification.url);
    }

    private static Intent getIntent(Context context, String msgId, String msgType, PbNotificationBean notification, int platform, String url) {

        Intent intent = new Intent(context, PbFirstMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("yunMsgType", msgType);
        bundle.putString(FROM_YUN_NOTICE_KEY, FROM_YUN_NOTICE_VALUE);

        // msgType is compared, ignoring case, with the decimal text of each constant. An unknown
        // type leaves only yunMsgType and the marker in the bundle, and processYunNotice then
        // calls jumpToUrlPage with a null url.
        if (msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION))) {
            // A platform other than 1 or 2 leaves yunTradeType unset, so the list page later
            // receives null.
            if (platform == PbYunTradeConst.YTZ_PLATFORM_MOBILE) {
                bundle.putString("yunTradeType", PbYunTradeConst.PB_YTZ_URL_CONDITION_MOBILE_LIST);
            } else if (platform == PbYunTradeConst.YTZ_PLATFORM_PC) {
                bundle.putString("yunTradeType", PbYunTradeConst.PB_YTZ_URL_CONDITION_PC_LIST);
            }
            // processYunNotice reads MarketID and GroupFlag from this serialized stock record to
            // choose the trade login type.
            bundle.putSerializable("yunTradeBean", PbYTZUtils.generateStockRecordObject(notification));
        } else if (msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES))) {
            if (platform == PbYunTradeConst.YTZ_PLATFORM_MOBILE) {
                bundle.putString("yunTradeType", PbYunTradeConst.PB_YTZ_URL_ZSZY_MOBILE_LIST);
            } else if (platform == PbYunTradeConst.YTZ_PLATFORM_PC) {
                bundle.putString("yunTradeType", PbYunTradeConst.PB_YTZ_URL_ZSZY_PC_LIST);
            }
            bundle.putSerializable("yunTradeBean", PbYTZUtils.generateStockRecordObject(notification));
        } else if (msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_EARLY_WARNING))) {
            bundle.putSerializable("yunTradeBean", PbYTZUtils.generateStockRecordObject(notification));
        } else if (msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_KF))) {
            //客服消息
            if (!TextUtils.isEmpty(url)) {
                bundle.putString(FROM_YUN_NOTICE_URL, url);
                Log.d("onTextMessage", " kf: " + url);
            }
        } else if (msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_COMM_URL))) {
            //普通h5页面消息
            if (!TextUtils.isEmpty(url)) {
                bundle.putString(FROM_YUN_NOTICE_URL, url);
                Log.d("onTextMessage", " common url: " + url);
            }
        } else if (msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_PRODUCT_INFO)) ||
                msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_SYSTEM_INFO)) ||
                msgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_IMPORTANT_NOTICE))) {
            //消息中心信息、产品信息、重要通知
            //如果url为空，就判断msgid，msgtype是否有值，有就使用消息模块地址
            if (!TextUtils.isEmpty(url)) {
                bundle.putString(FROM_YUN_NOTICE_URL, url);
                Log.d("onTextMessage", " product info: " + url);
            } else {
                // Used for info-type messages with no link. For msgId "1024" and type "3" it gives
                // web1/modules/message/view/detail.html?1024&3, stored under "url" rather than
                // under FROM_YUN_NOTICE_URL.
                String msgHref = "web1/modules/message/view/detail.html?";
                if (!TextUtils.isEmpty(msgId)) {
                    msgHref = msgHref + msgId + "&" + (TextUtils.isEmpty(msgType) ? "" : msgType);
                }
                bundle.putString("url", msgHref);
                Log.d("onTextMessage", " notice: " + msgHref);
            }
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取从通知进入app的intent
     *
     * @param activity
     * @return null表示无意图
     */
    public static Intent getNotificationIntent(Activity activity) {
        // The link the push SDK proxy reports for this open click comes first. Only when that link
        // is empty or lacks "pobopush" is the activity's own data URI checked, and its scheme must
        // contain "pobopush".
        PbJPushManagerInterface proxyInstance = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbJPushManagerInterface.class);
        String JGurl = null;
        if (proxyInstance != null) {
            JGurl = proxyInstance.handleOpenClick(activity);
        }

        if (!TextUtils.isEmpty(JGurl) && JGurl.contains("pobopush")) {
            Log.d(TAG, "JIGUANG "+ "点击厂商通道消息: ");
            return getIntent(activity, Uri.parse(JGurl));
        }
        Uri data = activity.getIntent().getData();
        if (data != null && data.getScheme() != null && data.getScheme().contains("pobopush")) {
            Log.d(TAG, "JIGUANG "+ "点击极光通道消息: ");
            return getIntent(activity, data);
        }
        return null;
    }

    /**
     * 处理云通知
     */
    public static void processYunNotice(final Activity activity, Intent intent) {
        // Does nothing unless the intent carries extras that contain FROM_YUN_NOTICE_KEY, so
        // ordinary launches pass through unchanged.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        Log.d("首页接收通知", "getYunNotice:bundle not null ");
        //通过云通知打开的app，则跳转到对应的界面
        if (bundle.containsKey(FROM_YUN_NOTICE_KEY)) {
            String yunMsgType = bundle.getString("yunMsgType");
            // yunMsgType is read without a null check; getIntent always writes it together with
            // the marker key.
            if (yunMsgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_CONDITION_TRANSACTION))) {
                //条件单
                PbStockRecord stockRecord = (PbStockRecord) bundle.getSerializable("yunTradeBean");
                String yunTradeType = bundle.getString("yunTradeType");

                // The login type for the record's market and group flag decides the check below;
                // an empty result falls back to "6".
                String mLoginType = PbDataTools.getTradeLoginType(stockRecord.MarketID, stockRecord.GroupFlag);
                if (TextUtils.isEmpty(mLoginType)) mLoginType = "6";
                // A non-zero result goes through popCheckWindow, with opening the list passed in
                // as its completion callback; zero opens the list at once.
                int needcheck = PbYTZUtils.checkCondition(mLoginType);
                if (needcheck != 0) {
                    popCheckWindow(activity, needcheck, () -> {
                        // 跳转到条件单列表
                        PbYTZUtils.startConditionListPage(activity, yunTradeType);
                    });
                    Log.d("首页接收通知", "popCheckWindow: 条件单");
                } else {
                    PbYTZUtils.startConditionListPage(activity, yunTradeType);
                }
            } else if (yunMsgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_SUSPEND_GAINS_LOSSES))) {
                //止损止盈
                PbStockRecord stockRecord = (PbStockRecord) bundle.getSerializable("yunTradeBean");
                String yunTradeType = bundle.getString("yunTradeType");

                String mLoginType = PbDataTools.getTradeLoginType(stockRecord.MarketID, stockRecord.GroupFlag);
                if (TextUtils.isEmpty(mLoginType)) mLoginType = "6";
                int needcheck = PbYTZUtils.checkCondition(mLoginType);
                if (needcheck != 0) {
                    popCheckWindow(activity, needcheck, () -> {
                        // 跳转到止损止盈列表
                        PbYTZUtils.startZSZYListPage(activity, yunTradeType);
                    });
                    Log.d("首页接收通知", "popCheckWindow: 止损止盈");
                } else {
                    PbYTZUtils.startZSZYListPage(activity, yunTradeType);
                }
            } else if (yunMsgType.equalsIgnoreCase(String.valueOf(PbYunTradeConst.PB_YTZ_EARLY_WARNING))) {
                //证券预警
                PbStockRecord stockRecord = (PbStockRecord) bundle.getSerializable("yunTradeBean");
                // With alerts enabled, the current stock list is cleared and UI command 801001
                // runs with market, code and group flag extras. Otherwise the check window opens
                // with -1 and no callback.
                if (PbYTZUtils.isAlertEnable()) {
                    PbGlobalData.getInstance().mCurrentStockArray.clear();
                    Intent i = new Intent();
                    i.putExtra("market", stockRecord.MarketID);
                    i.putExtra("code", stockRecord.ContractID);
                    i.putExtra("groupflag", stockRecord.GroupFlag);
                    PbUICommand uiCmd = new PbUICommand(801001, activity, i, false);
                    PbUIManager.getInstance().execUICommand(uiCmd);
                } else {
                    popCheckWindow(activity, -1, null);
                }
            } else if (bundle.containsKey(FROM_YUN_NOTICE_URL)) {
                //客服 普通h5消息,直接拿来打开链接
                String url = bundle.getString(FROM_YUN_NOTICE_URL);
                PbHybridBaseActivity.processUrl(activity, url);

            } else {
                //普通信息
                PbHybridBaseActivity.jumpToUrlPage(activity, bundle.getString("url"));
            }
        }
    }

    /**
     * 跳转云交易的提示弹框
     */
    private static void popCheckWindow(Activity activity, int checkcondition, PbYTZUtils.ConditionBindComplete listener) {
        PbYTZUtils.popCheckWindow(activity, checkcondition, listener);
    }
}
