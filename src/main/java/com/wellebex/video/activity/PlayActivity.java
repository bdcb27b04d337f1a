/*
 * Plays back a just-recorded witness video and lets the user re-record it or submit it for upload.
 * The video path and VideoBean come from the launching intent. A submit may first ask
 * PlayVideoPresenter for a fresh token, which returns through tokenRefreshSuccessHandle or
 * tokenRefreshErrHandle. Upload outcomes are reported to the web caller through HSVideo.sendToH5.
 * An invalid video disables both buttons and leaves re-recording as the only way forward.
 */
package com.wellebex.video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StatusBar;
import com.brivinix.util.StringUtil;
import com.brivinix.view.TitleBar;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.video.R;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.contract.PlayVideoContract;
import com.wellebex.video.presenter.PlayVideoPresenter;
import com.wellebex.video.util.MediaUtils;
import com.wellebex.video.view.VideoView;
import com.wellebex.view.upload.UploadView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends Activity implements PlayVideoContract.PlayVideoView {

    private static final String TAG = "PlayActivity";

    VideoView video;
    TitleBar title;
    String path = "";
    VideoBean bean;

    private PlayVideoPresenter presenter;


    private boolean refreshTokenFlag = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean= (VideoBean) this.getIntent().getSerializableExtra("bean");

        setContentView(R.layout.play_activity);
        video=findViewById(R.id.video);
        title=findViewById(R.id.title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Clear translucent status bar, draw under it instead
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays content out under a transparent status bar; the title bar then sets the
            // colours.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Finally change the color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0);
            }
        }

        StatusBar.setStatusBarStyle("black",this);
        initPlayActivity();
    }
    /**
     * True for company_no "BC" or an empty value; such sessions get the light title bar from
     * changeToFz.
     */
    boolean isFz(){
        return ("BC").equals(bean.company_no) || StringUtil.isNullOrEmpty(bean.company_no);
    }




    public void setStatusBarStyle(String type, Activity activity ) {
        // Any type other than "white" asks for a light status bar with dark icons. MIUI and Flyme
        // use their own calls; every other device uses the system UI flags.
        boolean flag=!"white".equals(type);
        if (StatusBar.isMIUI()) {
            StatusBar.MIUISetStatusBarLightMode(activity,flag);
        } else if (StatusBar.isFlyme()) {
            StatusBar.FlymeSetStatusBarLightMode(activity.getWindow(),flag);
        } else {
            if(flag){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else{
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }



    public void initPlayActivity() {

        title.setTitle("视频回放");

        title.layout_2.setBackgroundColor(Color.parseColor("#121415"));
        title.title.setTextColor(Color.WHITE);
        title.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        setStatusBarStyle("white",this);
        String videoPath = this.getIntent().getStringExtra("path");

        // Checked first so that both buttons and the delayed dialog see the result. The dialog
        // appears one second later and cannot be cancelled, so re-recording is the only choice.
        videoValid = MediaUtils.checkVideoValid(videoPath);
        if(!videoValid){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVideoInvalidDialog();
                }
            }, 1000);
        }

        if(!TextUtils.isEmpty(videoPath)){

            // The preview frame is taken only from a valid file, but the player is still given any
            // non-empty path.
            if (videoValid) {
                // setUp still receives the original string.
                video.setPreviewImg(MediaUtils.getFrame(videoPath));
            }

            video.setUp(videoPath);
        }


        this.bean= (VideoBean) this.getIntent().getSerializableExtra("bean");

        presenter = new PlayVideoPresenter(this, this.bean);
        presenter.onActivityCreate();

        title.bottomline.setVisibility(View.VISIBLE);

        // Runs after the dark styling above and overrides it with white and black for these
        // sessions.
        if(isFz()){
            changeToFz();
        }

    }

    void changeToFz(){
        setStatusBarStyle("black",this);
        title.layout_2.setBackgroundColor(Color.parseColor("#ffffff"));
        title.title.setTextColor(Color.BLACK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    /**
     * Ignored while the video is invalid; in that case re-recording goes through the dialog
     * instead.
     */
    public void reRecordClicked(View v){
        if (!videoValid) {
            return;
        }

        SensorsUtils.setSensorPoint(this, "PageClick", "视频见证", "视频见证","视频见证" ,"重新录制" ,0L);

        doVideoRecord();

    }

    @Override
    public void onBackPressed() {
        // Back is disabled, so the page can only be left by re-recording, submitting, or an upload
        // or token outcome.
        Toast.makeText(this,"不能返回，请点击重录或者提交",Toast.LENGTH_LONG).show();
    }

    public void submitClicked(View v){
        if (!videoValid) {
            return;
        }
        String packageName = getApplicationContext().getPackageName();
        // Submits straight away when no endpoint type is set or when running inside that package.
        // Otherwise "/onboarding" requests token type "0" and "/trading" type "1", and any other
        // value submits without a new token.
        if (TextUtils.isEmpty(bean.vcom_sdk_param_type_httpurl) || ("com.wellebex.obm.android").equals(packageName)) {
            doSubmit(null);
        } else {
            // Drops repeat taps while a refresh is pending; both token callbacks clear the flag.
            if (refreshTokenFlag) {
                return;
            }
            refreshTokenFlag = true;
            if ("/onboarding".equals(bean.vcom_sdk_param_type_httpurl)) {
                presenter.doRefreshToken("0");
            } else if ("/trading".equals(bean.vcom_sdk_param_type_httpurl)) {
                presenter.doRefreshToken("1");
            } else {
                refreshTokenFlag = false;
                doSubmit(null);
            }
        }
    }

    private void doSubmit(String token) {
        SensorsUtils.setSensorPoint(this, "PageClick", "视频见证", "视频见证","视频见证" ,"确认提交" ,0L);

        video.pause();
        path = this.getIntent().getStringExtra("path");
        // Re-read from the intent on every submit, so a token applies only to this attempt. An
        // empty token leaves the intent's Authorization as it is.
        this.bean= (VideoBean) this.getIntent().getSerializableExtra("bean");
        if (!TextUtils.isEmpty(token)) {
            this.bean.Authorization = token;
        }

        path =path.replace("file://","");

        startUpload(path);
    }

    void startUpload(String path) {

        JSONObject json = new JSONObject();
        try {
            json.put("upload_server_ip", this.bean.upload_server_ip);
            json.put("upload_server_port", this.bean.upload_server_port);
            json.put("anychat_app_id", this.bean.anychat_app_id);
            json.put("anychat_user_name", this.bean.anychat_user_name);
            json.put("anychat_user_pwd", this.bean.anychat_user_pwd);
            json.put("serverIp", this.bean.serverIp);
            json.put("vcomInternet", this.bean.vcomInternet);
            json.put("Authorization", this.bean.Authorization);
            json.put("port", this.bean.port);
            json.put("userName", this.bean.userName);
            json.put("userPwd", this.bean.userPwd);
            json.put("videoUploadUrl", this.bean.videoUploadUrl);
            json.put("front_acpt_id", this.bean.front_acpt_id);
            json.put("user_token", this.bean.user_token);
            json.put("vcom_sdk_param_type_httpurl", this.bean.vcom_sdk_param_type_httpurl);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        int token_type = -1;

        // Token type 3 applies only when OneWayRecordActivityNew.isKaihu accepts the bean;
        // otherwise -1 is passed.
        if(OneWayRecordActivityNew.isKaihu(bean)){
            token_type = 3;
        }

        IOBMPluginCallback iob;
        // The uploader gets the callback only when it implements IOBMPluginCallback; otherwise it
        // gets null.
        if(HSVideo.jsCallback!=null && HSVideo.jsCallback instanceof IOBMPluginCallback ){
            iob= (IOBMPluginCallback) HSVideo.jsCallback;
        }else{
            iob = null;
        }


        UploadView.show(this, path, json,token_type, "转人工",this.bean.type ,new UploadView.UploadListener() {
            @Override
            public void onSuccess(String url) {
                setResult(1);
                HashMap map=new HashMap();
                map.put("path",url);
                // Derives the temp file name by replacing ".mp4", so "/x/a.mp4" reports
                // "/x/a_temp.mp4".
                map.put("tempPath",PlayActivity.this.path.replace(".mp4","_temp.mp4"));
                map.put("err",0);
                HSVideo.sendToH5(map);
                finish();
            }

            // Reports err 3 and closes the page without a path.
            @Override
            public void onOverCount() {
                HashMap map=new HashMap();
                map.put("err",3);
                HSVideo.sendToH5(map);
                finish();
            }

            // Sends err -1 but keeps the page open, so the user can still re-record or submit
            // again.
            @Override
            public void onCancel() {
                HashMap map=new HashMap();
                map.put("msg","用户取消上传");
                map.put("err",-1);
                HSVideo.sendToH5(map);
            }
        }, iob);
    }

    @Override
    public void tokenRefreshErrHandle() {
        refreshTokenFlag = false;
        finish();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap map=new HashMap();
                map.put("err",1);
                HSVideo.sendToH5(map);
            }
        }, 1000);
    }

    @Override
    public void tokenRefreshSuccessHandle(String token) {
        refreshTokenFlag = false;
        doSubmit(token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onActivityDestroy();
    }

    /**
     * Stays false until initPlayActivity checks the file, so the buttons do nothing before then.
     */
    private boolean videoValid = false;

    private void showVideoInvalidDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("视频解析错误，请重新录制。")
                .setPositiveButton("重新录制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doVideoRecord();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Starts a new recording page with the bean as stored in the intent, then closes this one so
     * only one of the two pages stays on the stack.
     */
    private void doVideoRecord() {
        video.pause();

        this.bean= (VideoBean) this.getIntent().getSerializableExtra("bean");

        Intent intent = new Intent(this, OneWayRecordActivityNew.class);
        intent.putExtra("bean", this.bean);
        this.startActivity(intent);
        this.finish();
    }

}
