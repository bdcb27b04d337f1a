/*
 * Connects page-side script calls to the native video layer. The page calls instance methods to
 * start the video SDK, pass operator settings, close the video or open the two-way video screen.
 * Results and errors go back to the page through sendBroadcastAction, which finds LightJSAPI by
 * reflection and calls its callJSFunc or callError. registered must run before initVideoSDK or
 * twoWayVideo, because both read the static context. The static fields are shared across the
 * process: they hold the values from the last init and the speed result that ObmAnychatReceiver
 * writes.
 */
package com.wellebex.obmanychat.JSAPI;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.obmanychat.utils.LogFileUtils;
import com.wellebex.obmanychat.video.OneVideoManager;
import com.wellebex.obmanychat.video.TwoVideoActivity;
import com.wellebex.obmanychat.video.VideoManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 本地client.js对外提供接口，来实现和原生容器的交互.
 */
public class AnyChatJSAPI {
    private static final String TAG = "AnyChatJSAPI";
    /**
     * Created lazily by getInstance; being public and static, other code can read it directly.
     */
    public static AnyChatJSAPI mInstance;
    /**
     * Set by registered and handed to the video managers and to the Intent in twoWayVideo, so it
     * must be set before either runs.
     */
    public static Context context;
    public static String netWordSpeedStatus = "";//用于判断当前网速状态
    /**
     * Written by ObmAnychatReceiver when a speed-test broadcast arrives.
     */
    public static String speedResultStr = "";
    public static String sdkType = "";

    public static String appId = "";

    public static AnyChatJSAPI getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new AnyChatJSAPI();
            }
        }
        return mInstance;
    }

    public void registered(Context context) {
        AnyChatJSAPI.context = context;
    }

    /**
     * 视频sdk初始化
     */
    public void initVideoSDK(JSONObject params) {
        LogFileUtils.obmLog(Log.ERROR, TAG, "initVideoSDK params = " + params);
        try {
            // optString gives "" for a missing key, so {"videoMode":"1"} picks OneVideoManager,
            // while "2" or no key at all picks VideoManager.
            String videoMode = params.optString("videoMode");
            sdkType = params.optString("type");
            appId = params.optString("appId");
            // Set before either manager connects.
            LogFileUtils.setCurrLogFilePath(params.optString("logFilePath"));
            netWordSpeedStatus = params.optString("network_speed");
            if (videoMode.equals("1")) {
                // Each branch gives its manager the stored context and this object before calling
                // connect with the full params.
                OneVideoManager videoManager = OneVideoManager.getInstence();
                videoManager.setContext(context);
                videoManager.setAnyChatJSAPI(this);
                videoManager.connect(params);
            } else {
                VideoManager videoManager = VideoManager.getInstence();
                videoManager.setContext(context);
                videoManager.setAnyChatJSAPI(this);
                videoManager.connect(params);
            }
        } catch (Exception ex) {
            // Any exception, including one from a null params, is logged and then reported to the
            // page as an error.
            LogFileUtils.obmLog(Log.ERROR, TAG, "initVideoSDK err = " + ex.getMessage());
            sendError(ex.getMessage());
        }
    }

    /**
     * Reads only VideoManager, so the result reflects two-way mode and not OneVideoManager.
     */
    public boolean isTwoWayConnected() {
        return VideoManager.getInstence().isConnected;
    }

    /**
     * 设置审核人员信息
     */
    public void setOperatorConfig(JSONObject _config) {
        // A null _config throws here, before VideoManager is reached.
        LogFileUtils.d(TAG, "【setOperatorConfig】设置审核人员信息：" + _config.toString());
        LogFileUtils.anychatLog(TAG, "【setOperatorConfig】设置审核人员信息：" + _config.toString());
        VideoManager.getInstence().setOperatorConfig(_config);
    }

    /**
     * 断开视频
     */
    public void logout(JSONObject _config) {
        LogFileUtils.d(TAG, "【logout】进入视频断开接口：" + _config.toString());
        LogFileUtils.anychatLog(TAG, "h5调用释放anychat资源");
        try {
            // _config is only logged; the release runs the same whatever it holds.
            VideoManager.getInstence().h5Release();
        } catch (Exception ex) {
            LogFileUtils.obmLog(Log.ERROR, TAG, "logout err = " + ex.getMessage());
            sendError(ex.getMessage());
        }
    }

    /**
     * 打开双向视频界面
     */
    public void twoWayVideo() {
        try {
            LogFileUtils.obmLog(Log.ERROR, TAG, "twoWayVideo 打开双向视频界面");
            final Intent intent = new Intent(context, TwoVideoActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * 错误信息通知H5
     */
    public void sendError(String error) {
        // Tag "0" sends the call to the callError branch, so the empty func and zero status are
        // not used.
        sendBroadcastAction("", error, 0, "0");
    }

    /**
     * 方法回调
     */
    public static void sendBroadcastAction(String func, String error, int status, String tag) {
        // Looking the class up by name at runtime means this module has no compile-time link to
        // it. If the class or a method is missing, the exception is caught and only logged, and
        // nothing reaches the page. Tag "1" calls callJSFunc(func, error as data, status as text),
        // so status 3 becomes "3". Any other tag calls callError with a fixed code and the error
        // text.
        try {
            Class lightJSAPI = Class.forName("com.wellebex.obmbase.JSAPI.LightJSAPI");
            if (lightJSAPI == null) {
                return;
            }
            Method getInstanceMethod = lightJSAPI.getMethod("getInstance");
            Method callJSFuncMethod = lightJSAPI.getMethod("callJSFunc", String.class, String.class, String.class);
            Method callErrorMethod = lightJSAPI.getMethod("callError", String.class, String.class);

            Object lightJSAPIInstance = getInstanceMethod.invoke(lightJSAPI);
            if (tag.equals("1")) {
                callJSFuncMethod.invoke(lightJSAPIInstance, func, error, "" + status);
            } else {
                // Concatenating with "" turns a null error into the text "null".
                callErrorMethod.invoke(lightJSAPIInstance, "20204", "" + error);
            }
        } catch (Exception ex) {
            LogFileUtils.obmLog(Log.ERROR, TAG, "sendBroadcastAction err = " + ex.getMessage());
        }
    }

    /**
     * 通讯回调
     *
     * @param func 回调唯一标识
     * @param data 业务回调信息
     */
    public static void callJSFunc(String func, String data) {
        // The status is read from VideoManager at the moment of the call and passed with tag "1",
        // so the page receives func and data through callJSFunc.
        sendBroadcastAction(func, data, VideoManager.getInstence().status, "1");
    }

    /**
     * 获取anychat的版本号
     */
    public static String getanychatVersion() {
        LogFileUtils.obmLog(Log.ERROR, TAG, "getanychatVersion obmanychatVersion = 4.0.9");
        return "4.0.9";
    }
}
