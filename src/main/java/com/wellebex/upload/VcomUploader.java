/*
 * Adapts VcomService to the IUpload interface by turning its listener callbacks into Handler
 * messages. init stores the file path on the shared service, starts the service, and then installs
 * a listener. Login, transfer-setup and disconnect failures send what 0. Progress sends what 5
 * with the percent. Success sends what 3 with obj 100, and then, from a setTimeOut callback given
 * 200, what 4 carrying the SDK's message.
 */
package com.wellebex.upload;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivinix.util.Callback;
import com.brivinix.util.setTimeOut;
import com.wellebex.upload.bean.VideoBean;

public class VcomUploader implements  IUpload {

    private static final String TAG = "VcomUploader";
    Handler handler;

    String  path;

    Activity activity;



    @Override
    public void init(String path, Activity activity, final Handler _handler, VideoBean videoBean){
        this.handler=_handler;
        this.path=path;

        this.activity=activity;


        // Must precede init, because init logs in and the login callback reads path to start the
        // transfer.
        VcomService.getInstance().path=path;



        VcomService.getInstance().init(videoBean,activity.getApplicationContext());

        // Installed after login has started; VcomService drops any event that arrives while its
        // listener is still null.
        VcomService.getInstance().setListener(new VcomService.VcomEventListener() {
            @Override
            public void onLoginFail(int code) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onTransInitFail() {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onVcomClose(int i) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onUploadSuccess(final String path) {

                // Runs on the UI thread; the service has already logged out before this callback,
                // so logout() here finds sdk null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Message msg=new Message();
                        msg.what=3;
                        msg.obj=100;
                        handler.sendMessage(msg);

                        VcomService.getInstance().logout();
                        setTimeOut.excute(activity, new Callback() {
                            @Override
                            public void onInvoke(Object o) {
                                Message msg = new Message();
                                msg.what = 4;
                                // The path parameter carries strMessage from OnSendFileStatus, not
                                // the local file path.
                                msg.obj = path;
                                handler.sendMessage(msg);
                            }
                        }, 200);
                    }
                });

            }

            @Override
            public void onProgress(int percent) {
                UploadLog.obmLog(Log.INFO, TAG, "onProgress percent="+percent);
                Message msg=new Message();
                msg.what=5;
                msg.obj=percent;
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * No-op here; VcomService.query is not called.
     */
    @Override
    public void query() {

    }

    @Override
    public void logout() {
        VcomService.getInstance().logout();
    }

}
