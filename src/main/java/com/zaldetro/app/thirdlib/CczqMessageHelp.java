package com.zaldetro.app.thirdlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.messageCenter.CczqMessageDialogActivity;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.jpush.ExampleGlobal;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.util.LogUtils;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.engagelab.privates.push.api.NotificationMessage;
import com.syvitix.Android.TdxApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jiguang.share.android.api.JShareInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心：专栏、消息列表与详情、已读与删除、未读数，以及推送消息的解析。
 * Requests go as JSON POSTs to the message service ("message/" + action under the server
 * address); a reply {"code":"0","msg":"","data":{...}} reaches onSuccess with its data on the
 * main thread, any other code or a network failure reaches onError.
 */
public class CczqMessageHelp {

    /**
     * The firm's server. The system property "cczq.server.url" points it elsewhere, e.g. at a
     * server on this machine.
     */
    public static final String SERVER_URL = "https://msg.securities.example/";

    /** Extras key under which a push carries the message as JSON. */
    public static final String EXTRAS = "extras";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Columns in ascending cid order, numeric cids by value.
     */
    public static final Comparator<CczqMessageColumn> COMPARATOR = new Comparator<CczqMessageColumn>() {
        @Override
        public int compare(CczqMessageColumn a, CczqMessageColumn b) {
            String x = a.getCid() == null ? "" : a.getCid();
            String y = b.getCid() == null ? "" : b.getCid();
            if (x.matches("\\d+") && y.matches("\\d+")) {
                return Long.compare(Long.parseLong(x), Long.parseLong(y));
            }
            return x.compareTo(y);
        }
    };

    public interface MessageCallBackListener {
        void onSuccess(JSONObject result);

        void onError(String errorCode, String errorMsg);
    }

    public static String getServerUrl() {
        String url = System.getProperty("cczq.server.url");
        return TextUtils.isEmpty(url) ? SERVER_URL : url.endsWith("/") ? url : url + "/";
    }

    /**
     * The logged-in client number, "" when nobody is logged in. Cache keys start with it.
     */
    public static String getAccountNo() {
        String accountNo = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
        return accountNo == null ? "" : accountNo;
    }

    private static String getRegId() {
        String regId = TdxApp.getACache().getAsString("RegistrationId");
        return regId == null ? "" : regId;
    }

    /**
     * Posts {accountNo, regId, ...params} to message/action.
     */
    public static void request(final String action, JSONObject params, final MessageCallBackListener listener) {
        final JSONObject body = params == null ? new JSONObject() : params;
        body.put("accountNo", getAccountNo());
        body.put("regId", getRegId());
        final String url = getServerUrl() + "message/" + action;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String code;
                String msg;
                JSONObject data = null;
                try {
                    JSONObject reply = JSON.parseObject(post(url, body.toJSONString()));
                    code = reply.getString("code");
                    msg = reply.getString("msg");
                    data = reply.getJSONObject("data");
                } catch (Exception e) {
                    LogUtils.e("CczqMessageHelp", action + " failed: " + e);
                    code = "-1";
                    msg = "网络请求失败，请稍后重试";
                }
                final String c = code;
                final String m = msg;
                final JSONObject d = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if ("0".equals(c)) {
                            listener.onSuccess(d);
                        } else {
                            listener.onError(c, m);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static JSONObject params(String key, Object value) {
        JSONObject params = new JSONObject();
        params.put(key, value);
        return params;
    }

    /** All columns: {columns:[...]} */
    public static void getAllColumns(MessageCallBackListener listener) {
        request("columns", null, listener);
    }

    /** The columns the user subscribed, with their unread count and latest message. */
    public static void getSubscribedColumns(MessageCallBackListener listener) {
        request("subscribedColumns", null, listener);
    }

    public static void subscribeColumn(String cid, boolean subscribe, MessageCallBackListener listener) {
        JSONObject params = params("cid", cid);
        params.put("subscribe", subscribe);
        request("subscribe", params, listener);
    }

    /** One page of a column, newest first: {count, dataList:[{bMsgCode, isread, content}]} */
    public static void getMessageList(String columnId, int pageNo, MessageCallBackListener listener) {
        JSONObject params = params("columnId", columnId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        request("list", params, listener);
    }

    /** {content} of one message */
    public static void getMessageDetail(String bMsgCode, MessageCallBackListener listener) {
        request("detail", params("bMsgCode", bMsgCode), listener);
    }

    public static void setMessagesRead(String bMsgCode, MessageCallBackListener listener) {
        request("read", params("bMsgCodes", new String[]{bMsgCode}), listener);
    }

    public static void setMessageListRead(List<String> bMsgCodes, MessageCallBackListener listener) {
        request("read", params("bMsgCodes", bMsgCodes), listener);
    }

    public static void setColumnRead(String columnId, MessageCallBackListener listener) {
        request("readColumn", params("columnId", columnId), listener);
    }

    public static void deleMessages(String columnId, MessageCallBackListener listener) {
        request("delete", params("columnId", columnId), listener);
    }

    /** The newest unread message, as stored in the message's content. */
    public static void geLastUnreadMessage(MessageCallBackListener listener) {
        request("lastUnread", null, listener);
    }

    /**
     * Asks the server for the unread count of the logged-in user and shows it.
     */
    public static void getUnreadNum(final Context context) {
        request("unreadNum", null, new MessageCallBackListener() {
            @Override
            public void onSuccess(JSONObject result) {
                int count = result == null ? 0 : result.getIntValue("count");
                TdxApp.getACache().put(getAccountNo() + "_unreadMessageNum", count);
                showUnreadNumFormLocal(context);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.e("CczqMessageHelp", "unreadNum: " + errorMsg);
            }
        });
    }

    /**
     * The unread count is the sum over the subscribed columns.
     */
    public static void unreadNumFromColumn(Context context, List<CczqMessageColumn> columns) {
        int count = 0;
        if (columns != null) {
            for (CczqMessageColumn column : columns) {
                try {
                    count += Integer.parseInt(column.getUnread());
                } catch (Exception ignored) {
                }
            }
        }
        TdxApp.getACache().put(getAccountNo() + "_unreadMessageNum", count);
        showUnreadNumFormLocal(context);
    }

    /** Changes the cached unread count by delta, never below 0. */
    public static void addUnreadNum(Context context, int delta) {
        int count = Math.max(0, TdxApp.getACache().getAsInt(getAccountNo() + "_unreadMessageNum", 0) + delta);
        TdxApp.getACache().put(getAccountNo() + "_unreadMessageNum", count);
        showUnreadNumFormLocal(context);
    }

    /**
     * Posts MESSAGE_MINE with the cached message count plus the customer-service flag.
     */
    public static void showUnreadNumFormLocal(Context context) {
        int count = TdxApp.getACache().getAsInt(getAccountNo() + "_unreadMessageNum", 0)
                + TdxApp.getACache().getAsInt(getAccountNo() + "_IMCCNum", 0);
        EventBus.getDefault().post(new CczqMessageEvent(CczqMessageEvent.MESSAGE_MINE, count));
    }

    /**
     * Binds this device's push registration to the client number that just logged in, then
     * refreshes the unread count.
     */
    public static void bondingRelationShip(final Context context, String accountNo) {
        request("bind", params("clientId", accountNo), new MessageCallBackListener() {
            @Override
            public void onSuccess(JSONObject result) {
                getUnreadNum(context);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.e("CczqMessageHelp", "bind: " + errorMsg);
            }
        });
    }

    /** Shows a message as a dialog page. */
    public static void showDialog(Context context, CczqMessage message) {
        if (context == null || message == null) {
            return;
        }
        Intent intent = new Intent(context, CczqMessageDialogActivity.class);
        intent.putExtra("message", message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The message described by a JSON text; an empty message (isEmpty) when it is missing or
     * unreadable.
     */
    public static CczqMessage extras2Message(String extras) {
        if (TextUtils.isEmpty(extras)) {
            return new CczqMessage();
        }
        try {
            CczqMessage message = JSON.parseObject(extras, CczqMessage.class);
            return message == null ? new CczqMessage() : message;
        } catch (Exception e) {
            LogUtils.e("CczqMessageHelp", "bad message: " + extras);
            return new CczqMessage();
        }
    }

    private static CczqMessage bundle2Message(Bundle extras) {
        return extras2Message(extras == null ? null : extras.getString(EXTRAS));
    }

    public static CczqMessage NotificationMessage2Message(NotificationMessage message) {
        return message == null ? new CczqMessage() : bundle2Message(message.getExtras());
    }

    public static CczqMessage customMessage2Message(CustomMessage message) {
        return message == null ? new CczqMessage() : bundle2Message(message.getExtras());
    }

    /**
     * A notification opened through a vendor channel carries JSON in the intent data:
     * {"n_extras":{"extras":"..."},"rom_type":n}, the channel number going to whichPushSDK.
     */
    public static CczqMessage data2Message(String data) {
        try {
            JSONObject json = JSON.parseObject(data);
            JSONObject extras = json.getJSONObject("n_extras");
            CczqMessage message = extras2Message(extras == null ? null : extras.getString(EXTRAS));
            message.setWhichPushSDK((byte) json.getIntValue("rom_type"));
            return message;
        } catch (Exception e) {
            return new CczqMessage();
        }
    }

    /** Records whether the user allows notifications, before the push SDK starts. */
    public static void initJpushConfig(Context context) {
        ExampleGlobal.isNotificationEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Starts the push SDK and keeps its registration id for the message service. */
    public static void initJpush(Context context) {
        MTPushPrivatesApi.init(context);
        String regId = MTCorePrivatesApi.getRegistrationId(context);
        if (!TextUtils.isEmpty(regId)) {
            TdxApp.getACache().put("RegistrationId", regId);
        }
    }

    public static void initJshare(Context context) {
        JShareInterface.init(context);
    }
}
