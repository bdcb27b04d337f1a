/*
 * Uploads a file through AnychatService by connecting, logging in, entering room 1, starting a
 * file transfer and checking its progress. Results reach the caller's Handler as message codes: 0
 * means failure, 1 is sent before each progress check, 5 carries a percent, and success sends 3
 * with 100 and then, after 200 ms, 4 with the path. The flags hasUploadSuccess and uploadCanceled
 * are shared with the timed progress callback and stop it from doing further work. A progress
 * check fails the upload when the percent has not changed for more than 20 seconds.
 */
package com.wellebex.upload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltetra.anychat.AnyChatOutParam;
import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.setTimeOut;
import com.google.gson.Gson;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.upload.bean.VideoBean;

import java.io.File;

public class AnychatUploader implements IUpload {
    private static final String TAG = "AnychatUploader";
    String path;
    AnychatService anychatService;
    Activity context;
    Handler handler;
    /**
     * Transfer task id read from the TransFile out-param. QueryTransTaskInfo and CancelTransTask
     * use it.
     */
    int mVideoTastID;
    public AnyChatOutParam uploadParam;
    /**
     * Time at which prePercent was first seen. startUpload resets both fields to -1 so the first
     * reading counts as a change.
     */
    private long prePercentTime;
    private int prePercent;
    /**
     * Set on the UI thread once the success messages are sent. Progress callbacks that are still
     * pending then return without acting.
     */
    boolean hasUploadSuccess = false;

    private IOBMPluginCallback pluginCallback;
    public AnychatUploader(IOBMPluginCallback pluginCallback){
        this.pluginCallback = pluginCallback;
    }
    public AnychatUploader() {
    }


    /**
     * Volatile because SDK callbacks write it and the timed query callback reads it. It is set on
     * link close and cleared again in init.
     */
    private volatile boolean uploadCanceled = false;

    /**
     * Resets the shared singleton and both flags, then starts the connection through initUpload.
     * The listener is attached after the connection has started, and everything that follows
     * happens in its callbacks.
     */
    @Override
    public void init(String path, final Activity context, Handler handler, final VideoBean bean) {
        this.handler = handler;
        this.path = path;
        this.context = context;
        String params = null;
        File f = new File(path);
        LogUtil.info(TAG, "init path = " + path + " fileSize = " + (f.exists() ? f.length() : 0));
        if (bean != null) {
            try {
                // params is used only in the log line below, so if the class lookup fails it stays
                // null and the upload goes on.
                Class.forName("com.google.gson.Gson");
                Gson gson = new Gson();
                params = gson.toJson(bean);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
        LogUtil.info(TAG, "init videoParams = " + params);
        anychatService = AnychatService.getInstance(context);
        anychatService.cleanAnychat();
        hasUploadSuccess = false;
        uploadCanceled = false;
        anychatService.bean = bean;
        anychatService.initUpload(bean, this.context);
        anychatService.setAnychatEventListener(new AnychatService.AnychatEventListener() {
            @Override
            public void onConnectFail() {
                LogUtil.info(TAG, "onConnectFail");
                UploadLog.obmLog(Log.ERROR, TAG, "onConnectFail: ");
                sendFailMsg();
            }

            @Override
            public void onLoginFail() {
                LogUtil.info(TAG, "onLoginFail");
                UploadLog.obmLog(Log.ERROR, TAG, "onLoginFail: ");
                sendFailMsg();
            }

            @Override
            public void onLoginSuccess() {
                LogUtil.info(TAG, "onLoginSuccess");
                UploadLog.obmLog(Log.ERROR, TAG, "onLoginSuccess: ");
                // A successful login goes straight to entering room 1. The result comes back
                // through onEnterRoom or onAnychatClose.
                anychatService.anychat.EnterRoom(1, null);
            }

            @Override
            public void onEnterRoom() {
                LogUtil.info(TAG, "onEnterRoom");
                UploadLog.obmLog(Log.ERROR, TAG, "onEnterRoom: ");
                startUpload();

            }

            @Override
            public void onAnychatClose(int error) {
                LogUtil.info(TAG, "onAnychatClose");
                UploadLog.obmLog(Log.ERROR, TAG, "onAnychatClose: ");
                // Set before uploadFailHandle so a pending query callback returns instead of
                // reporting again.
                uploadCanceled = true;
                uploadFailHandle();
            }

            @Override
            public void onUploadSuccess(final String path) {
                UploadLog.obmLog(Log.ERROR, TAG, "onUploadSuccess: ");
                LogUtil.info(TAG, "onUploadSuccess");
                // On the UI thread it sends code 3 with 100, logs out and detaches the listener so
                // later SDK events are ignored, and marks success. After 200 ms it sends code 4
                // with the received file path.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        Message message = new Message();
                        message.what = 3;
                        message.obj = 100;
                        handler.sendMessage(message);
                        anychatService.logout();
                        anychatService.cleanAnychat();
                        anychatService.setAnychatEventListener(null);
                        hasUploadSuccess = true;
                        setTimeOut.excute(context,new Callback() {
                            @Override
                            public void onInvoke(Object obj) {
                                Message message = new Message();
                                message.what = 4;
                                message.obj = path;
                                handler.sendMessage(message);
                            }
                        },200);

                    }
                });
            }
        });
    }

    /**
     * Starts the file transfer. A nonzero TransFile return sends code 0. On 0 the out-param holds
     * the task id, and a first progress check is scheduled.
     */
    public void startUpload() {
        prePercent = -1;
        prePercentTime = -1;
        uploadParam = new AnyChatOutParam();
        int uploadVideoFlag = anychatService.anychat.TransFile(0, path, 0, 0, 0, uploadParam);
        LogUtil.info(TAG, "startUpload code = " + uploadVideoFlag);
        if (uploadVideoFlag != 0) {
            sendFailMsg();
        } else {
            mVideoTastID = uploadParam.GetIntValue();
            query();
        }
    }

    @Override
    public void query() {
        setTimeOut.excute(context, new Callback() {
            @Override
            public void onInvoke(Object obj) {
                if (hasUploadSuccess) {
                    return;
                }
                try {
                    if (uploadCanceled) {
                        return;
                    }
                    if (anychatService == null || anychatService.anychat == null) {
                        return;
                    }
                    handler.sendEmptyMessage(1);
                    if (uploadParam != null) {
                        // 1: query the transfer progress
                        int uploadVideoFlag = anychatService.anychat.QueryTransTaskInfo(-1, mVideoTastID,
                                1, uploadParam);
                        LogUtil.info(TAG, "startUpload uploadVideoFlag = " + uploadVideoFlag);
                        if (uploadVideoFlag == 0) {
                            int currPercent = uploadParam.GetIntValue();
                            long currTime = System.currentTimeMillis();
                            LogUtil.info(TAG, "startUpload currPercent = " + currPercent);
                            // Stall rule: if 40% is first seen at t=1000 and 40% is read again at
                            // t=22000, then 22000-1000=21000 is over 20000 and the upload fails. A
                            // changed percent restarts the timer.
                            if (currPercent == prePercent && currTime - prePercentTime > 20000) {
                                LogUtil.info(TAG, "startUpload 上传失败 超时");
                                uploadFailHandle();
                            } else {
                                if (currPercent != prePercent) {
                                    prePercent = currPercent;
                                    prePercentTime = currTime;
                                }
                                Message message = new Message();
                                message.what = 5;
                                message.obj = uploadParam.GetIntValue();
                                handler.sendMessage(message);
                                UploadLog.obmLog(Log.ERROR, TAG, "query msg.obj = " + message.obj);
                            }
                        } else {
                            LogUtil.info(TAG, "startUpload 上传失败 状态值错误");
                            uploadFailHandle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);


    }

    /**
     * Cancels the transfer task only if startUpload created the out-param and the handle exists.
     * It then disconnects and sends code 0. anychatService must be non-null here.
     */
    private void uploadFailHandle() {
        if (uploadParam != null && anychatService != null && anychatService.anychat != null) {
            int cancelRet = anychatService.anychat.CancelTransTask(-1, mVideoTastID);
            UploadLog.obmLog(Log.INFO, TAG, "uploadFailHandle CancelTransTask ret = " + cancelRet);
        }
        anychatService.disConnect();
        sendFailMsg();
    }

    @Override
    public void logout() {
        anychatService.logout();
    }

    /**
     * Code 0 on the caller's Handler marks every failure path, from connect, login, transfer
     * start, stall, query status and link close.
     */
    private void sendFailMsg() {
        handler.sendEmptyMessage(0);
    }

}
