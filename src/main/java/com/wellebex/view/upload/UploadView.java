/*
 * Runs a video upload inside a fixed-size, non-cancelable dialog and shows one of three panels:
 * uploading, success or failure. A static show call builds the view and dialog, picks an IUpload
 * implementation from uploadType, and calls start, which hands the uploader the path, the bean and
 * this view's Handler. The uploader then reports back only through Handler messages, which switch
 * panels, move the progress bar or finish with the server path. Button clicks retry, cancel or
 * close, and each outcome is reported once through UploadListener. The static isOpen flag is
 * shared by every instance.
 */
package com.wellebex.view.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivinix.json.JsonTool;
import com.brivinix.util.ScreenTool;
import com.brivinix.util.SensorsUtils;
import com.brivinix.view.FreeDialog;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.upload.AnychatUploader;
import com.wellebex.upload.CRHHttpUploader;
import com.wellebex.upload.IUpload;
import com.wellebex.upload.UploadLog;
import com.wellebex.upload.VcomUploader;
import com.wellebex.upload.bean.VideoBean;
import com.wellebex.uploadVideo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadView   extends LinearLayout{

    private static final String TAG="UploadView";
    int delay = 500;
    /**
     * Static, so it is shared by every UploadView. The JSON-bean show overloads set it true, and
     * success, cancel, message 4 and confirmCancelRecordBtns set it false.
     */
    static boolean isOpen;
    public   String  path;


    /**
     * Filled only by Handler message 4 and passed to onSuccess. It stays null until that message
     * arrives.
     */
    String serverVideoPath;




    public VideoBean bean;




    /**
     * An override changes the inflated layout, but that layout must still contain every id that
     * init and initListener look up.
     */
    public int getViewId(){

        return R.layout.hsobm_upload_view;
    }

    /**
     * Both constructors call this, so the panel, button and progress fields are ready before any
     * change*, update or click handler uses them.
     */
    public void init(){
        inflate(getContext(), getViewId(), this);


         progress= (ProgressBar)findViewById(R.id.progress);

        percent=(TextView) findViewById(R.id.percent);

        uploadingArea=(LinearLayout) findViewById(R.id.uploadingArea);

        cancelBtn=(Button)findViewById(R.id.cancelBtn);

        successArea=(LinearLayout)findViewById(R.id.successArea);



        failArea=(LinearLayout)findViewById(R.id.failArea);

         initListener();

    }







    int mVideoTastID;


    /**
     * Adapts a plugin callback into an UploadListener that always reports through
     * sendSuccessInfoJavascript. The err codes are 0 with the server path, 3 when retries are used
     * up, and -1 when the user cancels. The callback is also passed on so the default uploader can
     * receive it.
     */
    public static void show(Context context, String path,  JSONObject bean, int maxRequestCount, String overCountTxt, String uploadType, final IOBMPluginCallback callback){




        show(context,path,bean,maxRequestCount,overCountTxt,uploadType,new UploadListener() {

            @Override
            public void onSuccess(String path) {

                JSONObject rt = new JSONObject();
                try {
                    rt.put("err", 0);
                    rt.put("path", path);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                callback.sendSuccessInfoJavascript(rt,true);
            }

            @Override
            public void onOverCount() {
                JSONObject rt = new JSONObject();
                try {
                    rt.put("err", 3);
                    rt.put("msg", "超过重试次数");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                callback.sendSuccessInfoJavascript(rt,true);

            }

            @Override
            public void onCancel() {
                JSONObject rt = new JSONObject();
                try {
                    rt.put("err", -1);
                    rt.put("msg", "用户放弃上传");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                callback.sendSuccessInfoJavascript(rt,true);

            }
        },callback);

    }


    /**
     * Converts the JSON bean with JsonTool.toBean and marks isOpen before delegating. The
     * VideoBean overloads below do not touch isOpen themselves.
     */
    public static void show(Context context, String path,  JSONObject bean, int maxRequestCount, String overCountTxt, String uploadType, final UploadListener uploadListener){


        isOpen=true;
        VideoBean videoBean=JsonTool.toBean(bean,VideoBean.class);
        show(context,path,videoBean,maxRequestCount,overCountTxt,uploadType,uploadListener);

    }


    public static void show(Context context, String path,  JSONObject bean, int maxRequestCount, String overCountTxt, String uploadType, final UploadListener uploadListener, final IOBMPluginCallback callback){


        isOpen=true;
        VideoBean videoBean=JsonTool.toBean(bean,VideoBean.class);
        show(context,path,videoBean,maxRequestCount,overCountTxt,uploadType,uploadListener,callback);

    }


    /**
     * Passes a null plugin callback, so a default-type uploader is built with null.
     */
    public static void show(Context context, String path,   VideoBean videoBean,int maxRequestCount,String overCountTxt,String uploadType,final UploadListener uploadListener){


        show(context,path,videoBean,maxRequestCount,overCountTxt,uploadType,uploadListener,null);


    }

    /**
     * context must be an Activity, because the window lookup, the uploader init and the toast all
     * cast it, and any other Context throws ClassCastException.
     */
    public static void show(Context context, String path,   VideoBean videoBean,int maxRequestCount,String overCountTxt,String uploadType,final UploadListener uploadListener,final IOBMPluginCallback callback){



        final   UploadView uv=new UploadView(context);

        // Neither back nor an outside touch closes the dialog, so only the success, cancel or
        // message 4 paths dismiss it.
        final FreeDialog fd=new FreeDialog(context,uv);
        fd.setCanceledOnTouchOutside(false);
        fd.setCancelable(false);
        uv.uploadListener=uploadListener;

        uv.freeDialog=fd;
        uv.maxTry=maxRequestCount;
        uv.uploadType = uploadType;
        fd.show();

        // The root view exists only after fd.show() has inflated the dialog window, which is why
        // the size is applied after showing.
        LinearLayout root=(LinearLayout)fd.getWindow().findViewById(com.wellebex.uploadVideo.R.id.root);
        ((Activity)context).getWindowManager().getDefaultDisplay();

        root.setLayoutParams(new LinearLayout.LayoutParams(ScreenTool.toDip(context,270), ScreenTool.toDip(context,164)));

        uv.overCountTxt=overCountTxt;

        // Type "7" and type "a" each get their own uploader. Any other value, including null, gets
        // the callback-taking uploader.
        if("7".equals(uploadType)) {
            uv.uploder=new VcomUploader();
        } else {
            if("a".equals(uploadType))
            uv.uploder=new CRHHttpUploader();
            else
            uv.uploder=new AnychatUploader(callback);
        }

        // All view fields are set above before this call, because start immediately hands the
        // uploader the handler that reads them.
        uv.start(path,videoBean);

    }


    FreeDialog freeDialog;

    /**
     * Created once in show and reused for retries, logout and query.
     */
    IUpload uploder;

    /**
     * Asks the uploader for fresh progress. The Handler calls it repeatedly while the bar is below
     * 100, which polls progress.
     */
    void query() {

        uploder.query();
    }

    LinearLayout failArea;
    LinearLayout successArea;
    LinearLayout uploadingArea;
    Button cancelBtn;

    /**
     * Exactly one of the three panels is visible after each change* call.
     */
    public void changeToFail(){


        failArea.setVisibility(View.VISIBLE);
        successArea.setVisibility(GONE);
        uploadingArea.setVisibility(View.GONE);

    }

    public void changeToSuccess(){



        failArea.setVisibility(GONE);
        successArea.setVisibility(VISIBLE);
        uploadingArea.setVisibility(GONE);










    }



    public void changeToUploading(){


        failArea.setVisibility(GONE);
        successArea.setVisibility(GONE);
        uploadingArea.setVisibility(VISIBLE);


    }




    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so uploader
     * messages are handled there. what codes: 0 fail, 1 uploading, 2 success, 3 set progress from
     * an Integer, 4 finished with the server path, 5 raw progress to clamp and poll.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                changeToFail();

            }else
            if (msg.what == 1) {

                changeToUploading();


            }else

            if (msg.what == 2) {


                changeToSuccess();
            }else
            if (msg.what == 3) {

                // msg.obj must be an Integer here, or the cast throws.
                update((Integer) msg.obj);
            } else if (msg.what == 4) {



                // Concatenating with "" turns a null obj into the text "null" rather than
                // throwing.
                serverVideoPath =msg.obj+"";

                Toast.makeText((Activity)getContext(),"上传成功",Toast.LENGTH_LONG).show();
                isOpen = false;
                freeDialog.dismiss();

                if (uploadListener != null)
                    uploadListener.onSuccess(serverVideoPath);

            } else if (msg.what == 5) {

                // The value is clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
                if (progress != null) {
                    int percent = -1;
                    percent = (int) msg.obj;
                    if (percent < 0) {
                        percent = 0;
                    } else {
                        if (percent > 100) {
                            percent = 100;
                        }
                    }
                    UploadLog.obmLog(Log.ERROR, TAG, "handleMessage now = " + percent);
                    // For type "7" the unclamped value is stored and no poll follows. Other types
                    // post message 3 and query again until the bar reaches 100.
                    if ("7".equals(uploadType)) {
                        percentValue = (int) msg.obj;
                    } else {
                        percentValue = percent;
                        Message message = new Message();
                        message.what = 3;
                        message.obj = percentValue;
                        handler.sendMessage(message);
                        if (progress.getProgress() < 100) {
                            query();
                        }
                    }

                    update(percentValue);
                }

            }


        }
    };



    public UploadView(Context context) {
        super(context);


        init();
    }

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Only one AlertDialog is kept: a showing one is dismissed first. Nothing new is shown if the
     * Activity is finishing or destroyed, and the negative button is added only when noTxt is
     * non-null.
     */
    public void confirmCancelRecordBtns(String msg, String yesTxt, DialogInterface.OnClickListener yesListener, String noTxt, DialogInterface.OnClickListener noListener){

        if(dialog!=null){
            if(dialog.isShowing()) {
                UploadView.isOpen=false;
                dialog.dismiss();

            }

        }


        final  Activity ac=(Activity)getContext();



        if(!isAcRuning())
            return;
        AlertDialog.Builder  b=  new  AlertDialog.Builder(ac).setTitle("提示").setMessage(msg).
                setPositiveButton(yesTxt, yesListener);

        if(noTxt!=null) {
            b.setNegativeButton(noTxt, noListener);
        }


         dialog= b.show();
        dialog.setCancelable(false);






    }

    AlertDialog dialog;

    /**
     * Reports false once the Activity is finishing or destroyed, so callers skip showing dialogs
     * on a dead window.
     */
    public boolean  isAcRuning(){

        final  Activity ac=(Activity)getContext();


        if(ac.isFinishing())
        { return false;}
        boolean destroyed = ac.isDestroyed();
        if(destroyed)
        { return false;}
        return true;
    }

    /**
     * path and bean are kept so failBtnClicked can restart with the same input. uploder must
     * already be set, which show does before calling this.
     */
    public void start(String path,VideoBean videoBean){

        this.path = path;

        this.bean =videoBean;
        uploder.init(path, (Activity) getContext(), handler,videoBean);


    }


    ProgressBar progress;

    TextView percent;

    int percentValue = 0;

    /**
     * Sets the bar and the label together. For example, 42 shows as "42%".
     */
    public void update(int progressValue){

        UploadLog.obmLog(Log.ERROR, TAG,"update 更新上传进度:"+progressValue);
        progress.setProgress(progressValue);

        String value=""+progressValue+"%";

        percent.setText(value);

    }



    UploadListener uploadListener;

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }


    private void initListener(){

        findViewById(R.id.successBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                successBtnClicked();

            }
        });

        findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelBtnClicked();

            }
        });

        findViewById(R.id.failBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                failBtnClicked();

            }
        });

    }


    public void  successBtnClicked(){


        // isOpen is cleared and the dialog dismissed before the listener runs, so a listener that
        // opens a new upload sees a closed state.
        isOpen=false;
        freeDialog.dismiss();
        if(uploadListener!=null){
            uploadListener.onSuccess(serverVideoPath);
        }


    }


    public void startUpload(){


    }

    /**
     * path must be non-null, because contains is called on it. A path containing "Android_"
     * selects the second scene label for the tracking event.
     */
    public void  cancelBtnClicked(){


        String scene = "视频见证";
        if (path.contains("Android_")) {
            scene = "身份认证";
        }
        SensorsUtils.setSensorPoint(getContext(), "PageClick", "视频见证", scene, "拦截提示", "关闭", 0);

        // The uploader is logged out before the dialog closes, whichever listener method follows.
        uploder.logout();
        isOpen=false;
        freeDialog.dismiss();
        // The button text decides the outcome. Once failBtnClicked has swapped in overCountTxt,
        // cancel reports onOverCount, and otherwise onCancel.
        if(! (""+cancelBtn.getText()).equals(overCountTxt)) {
            if (uploadListener != null) {
                uploadListener.onCancel();
            }
        }else{
            if (uploadListener != null) {
                uploadListener.onOverCount();
            }

        }


    }


    public void  failBtnClicked(){

        String scene = "视频见证";
        if (path.contains("Android_")) {
            scene = "身份认证";
        }
        SensorsUtils.setSensorPoint(getContext(), "PageClick", "视频见证", scene, "拦截提示", "重新上传", 0);

        // With maxTry 3, the first two fail clicks restart the upload. On the third, retryCount 3
        // exceeds 2, so it stops. A maxTry of -1 never stops.
        retryCount++;

        // once retries run out, the cancel button switches to the over-count text
        if(this.maxTry!=-1&&retryCount>this.maxTry-1){
            if(!(""+cancelBtn.getText()).equals(overCountTxt))
                cancelBtn.setText(overCountTxt);
            return;
        }


        // The progress is reset to 0 and the uploading panel shown so that a retry starts from an
        // empty bar.
        this.setVisibility(VISIBLE);

        percentValue = 0;
        start(path,bean);










        update(percentValue);


        changeToUploading();


    }





    /**
     * Counts fail-button clicks for the whole life of the view and is never reset.
     */
    int retryCount = 0;
    /**
     * Overwritten by show from maxRequestCount.
     */
    int maxTry = 3;

   String uploadType = "1";

   String overCountTxt="转人工";


    /**
     * Exactly one method is called per closed dialog: onSuccess from message 4 or the success
     * button, or onOverCount or onCancel from the cancel button.
     */
    public interface UploadListener{

        public void onSuccess(String path);

        public void onOverCount();

        public void onCancel();


    }


}
