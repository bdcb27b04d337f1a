/*
 * Runs one file upload through the AnyChat SDK and shows its progress, failure and retry choices.
 * start logs in through AnychatService, and the listener enters a room once login succeeds.
 * Entering the room calls startUpload, which begins the transfer and starts query, polling the
 * task to move the progress bar. On upload success the bar jumps to 100. 200 ms later the service
 * is logged out, its listener is removed, and UploadListener receives the server path. The failure
 * panel's button retries, or after repeated failures for some beans it offers a choice in a
 * dialog.
 */
package com.wellebex.video.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetra.anychat.AnyChatOutParam;
import com.brivinix.util.AppTool;
import com.brivinix.util.Callback;
import com.brivinix.util.setTimeOut;
import com.wellebex.hsrecorder.util.LogUtil;
import com.wellebex.video.R;
import com.wellebex.video.activity.HSVideo;
import com.wellebex.video.activity.OneWayRecordActivityNew;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.upload.AnychatService;

import java.io.File;
import java.util.HashMap;

public class UploadView extends LinearLayout implements View.OnClickListener {
    ProgressBar progress;
    TextView percent;
    public String path;
    LinearLayout uploadingArea, successArea, failArea;

    AnyChatOutParam uploadParam;
    AnychatService anychatService;
    /**
     * The task id that TransFile returns through the out parameter. query passes it to
     * QueryTransTaskInfo.
     */
    int mVideoTastID;
    /**
     * Milliseconds between progress polls.
     */
    int delay = 500;
    /**
     * The shown percentage. It only grows during one upload and is reset to 0 by each retry.
     */
    int percentValue = 0;

    UploadListener uploadListener;
    String serverVideoPath;

    /**
     * Set 200 ms after the success callback; the next poll sees it and stops.
     */
    boolean hasUploadSuccess = false;

    AlertDialog dialog;
    /**
     * Counts presses of the failure button across retries; this view only ever increments it.
     */
    int retryCount = 0;
    VideoBean bean;

    public interface UploadListener {
        void onSuccess(String serverVideoPath);
    }

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

    }

    public UploadView(Context context) {
        super(context);

        init();

    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.upload_view, this);
        progress = (ProgressBar) findViewById(R.id.progress);
        percent = (TextView) findViewById(R.id.percent);
        uploadingArea = (LinearLayout) findViewById(R.id.uploadingArea);
        successArea = (LinearLayout) findViewById(R.id.successArea);
        failArea = (LinearLayout) findViewById(R.id.failArea);

        initClickListener();

    }

    /**
     * Must run after the room is entered. The out parameter carries the task id back from
     * TransFile and is reused for each progress query.
     */
    public void startUpload() {
        uploadParam = new AnyChatOutParam();
        anychatService.anychat.TransFile(0, path, 0, 0, 0, uploadParam);
        mVideoTastID = uploadParam.GetIntValue();
        query();
    }


    /**
     * Each poll schedules the next one after delay ms (500). Polling stops when the bar reaches
     * 100, when QueryTransTaskInfo returns nonzero, on any exception, once the failure panel is
     * shown, or once hasUploadSuccess is set.
     */
    void query() {
        setTimeOut.excute((Activity) getContext(), new Callback() {
            @Override
            public void onInvoke(Object res) {

                if (hasUploadSuccess) {
                    return;
                }

                try {
                    // Polling stops once the failure panel is shown, so the uploading panel does
                    // not replace it after changeToFail.
                    if (failArea.getVisibility() == VISIBLE) {
                        return;
                    }
                    changeToUploading();
                    if (uploadParam == null) {
                        return;
                    }
                    // A zero return is treated as a successful query, after which uploadParam
                    // holds the server's percentage.
                    if (anychatService.anychat.QueryTransTaskInfo(-1, mVideoTastID, 1, uploadParam) == 0) {

                        if (progress != null) {


                            // 服务端进度为0时按文件大小估算每次增加的进度
                            File f=new File(path);
                            // When the server reports 0, the bar advances by an estimate based on
                            // file size. For example, a 1,536,000-byte file gives speed 1,536,000
                            // / 307200 * 2 = 10 and delta 10. The bar then climbs 10 per poll up
                            // to 90 and waits there, since 90 + 10 is not below 100.
                            double speed = f.length() / 307200.0 * 2.0;
                            // The int cast truncates. A file over 15,360,000 bytes gives speed
                            // above 100 and delta 0. A file of 153,600 bytes or less gives delta
                            // of 100 or more, so the estimate never moves the bar.
                            int delta = (int) (100 / speed);


                            if (uploadParam.GetIntValue() == 0) {

                                if (percentValue < 100) {
                                    if (percentValue + delta < 100) {
                                        percentValue += delta;
                                    }
                                }


                            } else if (uploadParam.GetIntValue() > percentValue) {
                                percentValue = uploadParam.GetIntValue();
                            }


                            update(percentValue);

                            // This reads the bar, not percentValue. Estimates stop below 100, so
                            // polling then carries on until success or a nonzero query result.
                            if (progress.getProgress() < 100) {
                                query();
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, delay);
    }

    public void changeToFail() {
        failArea.setVisibility(VISIBLE);
        successArea.setVisibility(GONE);
        uploadingArea.setVisibility(GONE);
    }

    public void changeToSuccess() {
        failArea.setVisibility(GONE);
        successArea.setVisibility(VISIBLE);
        uploadingArea.setVisibility(GONE);
    }

    public void changeToUploading() {
        failArea.setVisibility(GONE);
        successArea.setVisibility(GONE);
        uploadingArea.setVisibility(VISIBLE);
    }

    /**
     * The title argument becomes the message, under a fixed "提示" title. Any dialog still showing
     * is dismissed first. The new dialog cannot be cancelled, so a button must be pressed. If negativeText
     * is null, only one button appears.
     */
    public void confirmCancelRecordBtns(  String title, String positiveText, final DialogInterface.OnClickListener positiveListener, String negativeText, final DialogInterface.OnClickListener negativeListener) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        Activity activity = (Activity) getContext();
        if (isAcRuning()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("提示").setMessage(title).setPositiveButton(positiveText, positiveListener);
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            dialog = builder.show();

            dialog.setCancelable(false);
        }
    }

    public boolean isAcRuning() {
        Activity activity = ((Activity) getContext());
        if (activity.isFinishing())
            return false;
        // Activity.isDestroyed exists only from API level 17, so below that only isFinishing is
        // checked.
        if (AppTool.OSVersion() < 17)
            return true;
        return !activity.isDestroyed();
    }

    public void start(String path, VideoBean bean) {
        this.path = path;
        this.bean = bean;

        // Cleared so that a previous success does not stop polling for this run.
        hasUploadSuccess = false;
        anychatService = AnychatService.getInstance(getContext());
        // Earlier SDK state is cleared before initUpload, which matters for retries that call
        // start again.
        anychatService.cleanAnychat();
        anychatService.bean = bean;


        anychatService.initUpload(bean, getContext());
        anychatService.setAnychatEventListener(new AnychatService.AnychatEventListener() {
            @Override
            public void onLoginSuccess() {
                // Entering the room leads to onEnterRoom, which starts the transfer.
                anychatService.anychat.EnterRoom(1, null);
            }

            @Override
            public void onLoginFail() {

                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeToFail();
                    }
                });

            }

            @Override
            public void onAnychatClose(int errorCode) {

            }

            @Override
            public void onConnectFail() {
                changeToFail();
            }

            @Override
            public void onUploadSuccess(String path) {

                if (getContext() instanceof Activity) {
                    final Activity activity = ((Activity) getContext());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bar jumps straight to 100, which also ends polling at its
                            // progress check.
                            percentValue = 100;
                            update(100);
                            // Session teardown and notification wait 200 ms after the bar shows
                            // 100.
                            setTimeOut.excute(activity, new Callback() {
                                @Override
                                public void onInvoke(Object res) {
                                    hasUploadSuccess = true;
                                    serverVideoPath = path;

                                    Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG).show();

                                    anychatService.logout();
                                    anychatService.cleanAnychat();


                                    // Detached so that later SDK events no longer reach this view.
                                    anychatService.setAnychatEventListener(null);


                                    if (uploadListener != null) {

                                        LogUtil.write("示例视频","服务端路径:"+serverVideoPath);
                                        uploadListener.onSuccess(serverVideoPath);
                                    }
                                }
                            }, 200);


                        }
                    });
                }


            }

            @Override
            public void onEnterRoom() {
                startUpload();
            }
        });
    }

    public void update(int percentValue) {
        progress.setProgress(percentValue);
        percent.setText(percentValue + "%");
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onClick(View v) {

        // Setting a listener makes root clickable, so taps on its empty space are consumed with no
        // action instead of reaching views beneath.
        if (v.getId() == R.id.failBtn) {

            failBtnClicked();

        } else if (v.getId() == R.id.cancelBtn) {
            cancelBtnClicked();


        } else if (v.getId() == R.id.root) {
        } else  if(v.getId() == R.id.successBtn){

            successBtnClicked();

        }
    }

    public void successBtnClicked(){
        if (uploadListener != null) {
            uploadListener.onSuccess(serverVideoPath);
        }
    }

    public void cancelBtnClicked(){

        anychatService.logout();
        setVisibility(GONE);
    }

    public void failBtnClicked(){
        retryCount++;
        // From the second failure-button press on, and only when OneWayRecordActivityNew.isKaihu
        // accepts the bean, the view hides and the user chooses between retrying and leaving.
        // Otherwise it retries at once.
        if (retryCount >= 2 && OneWayRecordActivityNew.isKaihu(bean)) {

            setVisibility(GONE);

            confirmCancelRecordBtns( "上传失败", "重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A retry starts a fresh login and transfer with the same path and bean, and
                    // shows the uploading panel again.
                    percentValue = 0;
                    update(percentValue);
                    start(path, bean);
                    changeToUploading();
                    setVisibility(View.VISIBLE);
                }
            }, "转人工视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Sends err 3 through HSVideo.sendToH5 before the hosting activity is
                    // finished.
                    HashMap map = new HashMap();
                    map.put("err", 3);
                    HSVideo.sendToH5(map);
                    ((Activity) getContext()).finish();
                }
            });
        } else {
            setVisibility(VISIBLE);
            percentValue = 0;
            // start runs the whole login, room and transfer sequence again from the beginning.
            start(path, bean);
            update(percentValue);
            changeToUploading();
        }
    }

    private void initClickListener() {
        findViewById(R.id.failBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.successBtn).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
    }
}
