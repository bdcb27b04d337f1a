/*
 * Entry points for a JavaScript bridge: local video Q&A, mobile-code validation, audio download
 * and playback, and a version string. localVideoEnter builds a per-session log file path and then,
 * through the shared instance, opens HSVideo inside the callback passed to
 * Perssion.videoPermission. The parameters, activity, callback and log path travel together in a
 * map. getInstance creates the singleton lazily and, on first creation, routes recorder log output
 * into ObmLog. vrCallback and KEY_LOG_FILE_PATH are declared but not read in these methods.
 */
package com.wellebex.video.JSAPI;

import android.app.Activity;
import android.content.Context;

import com.brivinix.perssion.Perssion;
import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.hsrecorder.util.HSRecorderLog;
import com.wellebex.hsrecorder.util.HSRecorderLogWatch;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.video.activity.HSVideo;
import com.wellebex.wordsPlay.HsDownloader;
import com.wellebex.wordsPlay.Manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频录制JS的API类
 * <p> 包括：调用视频进行问答，以及提供静默检测
 */

public class VideoRecordJSAPI {


    private static final String TAG = "VideoRecordJSAPI";

    private static final String LOG_TAG = "VideoRecord: ";

    private static IOBMPluginCallback vrCallback;

    public final static String KEY_LOG_FILE_PATH = "logFilePath";

    public static VideoRecordJSAPI mInstance;

    public static VideoRecordJSAPI getInstance() {
        // Locks on the LOG_TAG constant, so the instance creation and log-watch registration
        // happen at most once even with concurrent callers.
        synchronized (LOG_TAG) {
            if (mInstance == null) {
                mInstance = new VideoRecordJSAPI();
                HSRecorderLog.setLogWatch(new HSRecorderLogWatch() {
                    @Override
                    public void onLog(int level, String tag, String msg) {
                        ObmLog.log(level, tag, msg);
                    }
                });
            }
        }
        return mInstance;
    }


    /**
     * 开始本地视频问答
     *
     * @param json 后台下发的数据
     * @param cp   上下文
     */
    public void localVideoEnter(JSONObject json, Activity cp, IOBMPluginCallback callback) throws Exception {
        // 设置日志存放目录
        String acpt_id = json.optString("acpt_id");
        // Gives names like android_startLocalVideo_<acpt_id>-<14 digits>.log in the default time
        // zone; a missing acpt_id leaves an empty segment, because optString returns "".
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        long l = System.currentTimeMillis();
        String logFilePath = ObmLog.getLogFilePath(cp, "android_startLocalVideo_" + acpt_id + "-" + timeStamp.format(new Date(l)) + ".log");

        LogUtil.info(TAG, "开始视频问答:" + json);
        // Goes through getInstance rather than this, so the call reaches the shared instance.
        getInstance().startLocalVideo(json, cp, callback, logFilePath);
    }

    public void startLocalVideo(final JSONObject params, final Activity activity, final IOBMPluginCallback callback, final String logFilePath) {

        Perssion.videoPermission(activity, new Callback() {

            @Override
            public void onInvoke(Object o) {

                // Raw map keyed "param" (the JSON as text), "activity", "jscallback" and
                // "logFilePath"; only the parameters are serialized, the rest stay live objects.
                HashMap map = new HashMap();
                map.put("param", params.toString());
                map.put("activity", activity);
                map.put("jscallback", callback);
                map.put("logFilePath", logFilePath);
                HSVideo.open(map);
            }
        });

    }

    /**
     * 验证常用手机号码
     *
     * @param params   参数
     * @param activity 上下文
     * @param logFilePath 日志文件路径
     */
    public void validateMobileCode(JSONObject params, Activity activity, IOBMPluginCallback callback, final String logFilePath) {
        try {
            // These puts change the caller's own JSONObject, adding non-JSON objects to it before
            // HSVideo.openCaptcha receives it.
            params.put("jscallback", callback);
            params.put("activity", activity);
            params.put("logFilePath", logFilePath);
            HSVideo.openCaptcha(params);
        } catch (JSONException e) {
            LogUtil.info(TAG, "validateMobileCode 静默活体调用失败 " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 下载并播放音频
     *
     * @param params  后台下发的数据
     * @param cp      上下文
     * @param callback
     */
    public void playMusic(JSONObject params, final Context cp, final IOBMPluginCallback callback) {
        // A missing url becomes "" and is still handed to the downloader.
        String url = params.optString("url");
        // Takes three callbacks in order: progress (which logs a constant 0, not o), completion,
        // and a third that does nothing.
        HsDownloader.download(url, cp,
                new JSCallback() {
                    @Override
                    public void invokeAndKeepAlive(Object o) {
                        // 下载进度
                        LogUtil.info(TAG, "playMusic progress " + 0);
                    }
                },

                new JSCallback() {
                    @Override
                    public void invokeAndKeepAlive(Object o) {
                        // 播放下载的文件
                        Manager.playSDCard(o + "", cp,
                                new JSCallback() {
                                    @Override
                                    public void invokeAndKeepAlive(Object data) {
                                        if (callback != null) {
                                            // Reports success with an empty JSON object and true
                                            // as the second argument.
                                            callback.sendSuccessInfoJavascript(new JSONObject(), true);
                                        }
                                    }
                                });
                    }
                },

                new JSCallback() {
                    @Override
                    public void invokeAndKeepAlive(Object o) {
                    }
                });
    }

    /**
     * 停止播放
     */
    public static void stopMusic() {
        Manager.destoryMusic();
    }

    /**
     * 获取视频录制SDK的版本号
     */
    public static String getVideoRecordSdkVersion() {
        // Fixed string, logged on every call.
        String version = "4.1.1";
        ObmLog.i(TAG, "getVideoRecordSdkVersion obmVideoRecord 版本:" + version);

        return version;
    }
}
