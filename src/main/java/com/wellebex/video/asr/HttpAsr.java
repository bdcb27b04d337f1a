/*
 * Saves recorder audio to a PCM cache file and, after a stop, uploads it Base64-encoded to a
 * recognition URL over HTTP, handing the answer to the JS callback. startRecord opens the file and
 * hooks the audio callback. stopRecord only clears isRecording; the next audio frame after that
 * closes the file, renames it and starts a worker thread that uploads and deletes it. A timer
 * armed for maxTime calls stopRecord while the activity is alive. The stream, flag and path are
 * static, so every instance shares them.
 */
package com.wellebex.video.asr;

import android.app.Activity;
import android.content.Context;

import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.HttpTask;
import com.brivinix.util.LogUtil;
import com.brivinix.util.Md5;
import com.brivinix.util.StringUtil;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.hsrecorder.view.HsRecorder;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.record.AudioRecorderNew;
import com.wellebex.wordsPlay.ListenManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

public class HttpAsr implements AsrFactory {
    VideoBean bean;
    public HsRecorder camera;
    Timer httpTimer;
    ListenManager.LisenManagerListener listener;
    JSCallback callback;
    static FileOutputStream fos;
    /**
     * Volatile because the audio callback reads it while stopRecord and the timer clear it.
     */
    static volatile boolean isRecording;
    static String pcmFilePath;
    private String videoLogPath;
    /**
     * Default of 3000; startRecord also falls back to 3000 when the value is zero or negative.
     */
    public int maxTime=3000;
    public boolean hasInit=false;
    private static final String TAG="HttpAsr";
    String reconizeUrl;
    Context context;
    @Override
    public void setMaxTime(int maxTime) {
        this.maxTime=maxTime;
    }
    public HttpAsr(VideoBean bean, HsRecorder camera, String videoLogPath, String reconizeUrl, Context context) {
        this.camera=camera;
        this.bean=bean;
        this.videoLogPath =videoLogPath;
        this.reconizeUrl=reconizeUrl;
        this.context=context;
    }


    @Override
    public void initRecord(JSCallback callback, ListenManager.LisenManagerListener listener) {
        if(hasInit) return;
        this.listener=listener;
        this.callback=callback;
        hasInit=true;
    }

    @Override
    public void startRecord() {
        isRecording=true;
        try {
            // Fixed file name in the external cache dir; a file left from an earlier session is
            // deleted before opening.
            pcmFilePath=context.getExternalCacheDir()+ File.separator+"myav1.pcm";
            File file = new File(pcmFilePath);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(pcmFilePath);
        } catch (FileNotFoundException e) {
            // On failure the listener is told and no audio callback or timer is set up; listener
            // is called without a null check, so initRecord must have run.
            e.printStackTrace();
            isRecording=false;
            listener.onReconizError("识别服务异常");
            return;
        }
        // Each start installs a new audio callback on the recorder, replacing the previous one.
        camera.setAudioCallback(new HsRecorder.AudioCallback() {
            @Override
            public void onTransferStream(byte[] data) {
                if(isRecording){
                    try {
                        LogUtil.info(TAG, "partrecord ="+ data.length);
                        if(fos!=null){
                            fos.write(data);  //开始录音写文件
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        if(fos!=null) {
                            fos.close();
                            fos.flush();
                            // Nulling the stream makes later frames skip this block, so each
                            // recording is uploaded once.
                            fos=null;
                            File recorded = new File(pcmFilePath);
                            // The timestamp suffix (myav1.pcm.<millis>) frees the base name for
                            // the next startRecord; if the rename fails the original path is
                            // uploaded.
                            File moved = new File(pcmFilePath + "." + System.currentTimeMillis());
                            final File upload = recorded.renameTo(moved) ? moved : recorded;
                            // Encoding and the HTTP request run off the audio callback thread, and
                            // the worker deletes the file once reconizeNewPlatform returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String filecode= AudioRecorderNew.fileToBase64(upload);
                                    reconizeNewPlatform(filecode);
                                    File file = upload;
                                    file.delete();//删除缓存文件
                                }
                            }).start();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        listener.onRecording();
        if(maxTime<=0) maxTime=3000;
        // Cancels any timer left from a previous session before arming a new one.
        clean();
        httpTimer = setTimeOut.excute((Activity) context, new Callback() {
            @Override
            public void onInvoke(Object data) {
                // Skips stopping when the activity is finishing or destroyed.
                if(isAcRuning()) stopRecord();
            }
        }, maxTime);
    }

    @Override
    public void stopRecord() {
        // Only clears the flag; the audio callback closes the file and starts the upload on its
        // next frame.
        isRecording=false;
    }

    @Override
    public void clean() {
        if(httpTimer!=null){
            httpTimer.cancel();
            httpTimer=null;
        }
    }

    @Override
    public void release() {

    }
    /**
     * Requires the context to be an Activity; returns false when it is null, finishing or
     * destroyed.
     */
    public boolean isAcRuning(){
        Activity ac= (Activity) context;
        if(ac == null || ac.isFinishing() || ac.isDestroyed()) return false;
        return true;
    }

    /**
     * Strips newlines and escapes plus signs, e.g. "ab+c\nd" becomes "ab%2Bcd"; the file name sent
     * is the MD5 of the unescaped data.
     */
    public void reconizeNewPlatform(String file_data ) {
        LogUtil.info(TAG, "请求发送");
        String encodeData = file_data.replace("\n", "");
        encodeData = encodeData.replace("+", "%2B");


        if(listener!=null) listener.onReconzing();


        String url=reconizeUrl;
        // With no URL the listener gets an error and no request is sent.
        if(StringUtil.isNullOrEmpty(url)){
            listener.onReconizError("识别服务异常");
            return;
        }
        HashMap params = new HashMap<>();
        params.put("user_token", bean.user_token);
        params.put("file_name", Md5.toMd5(file_data));
        params.put("op_entrust_way", bean.op_entrust_way);
        params.put("op_station", bean.op_station);
        params.put("file_data", encodeData);

        // The first callback handles a failed request, reporting completion and then a network
        // error; the second handles the response body.
        HttpTask.excute(url, params, null, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap o) {
                if(isAcRuning())
                listener.onReconizCompelete();
                if(isAcRuning())
                listener.onReconizError("网络异常");
            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String s) {
                // Completion is reported before parsing, so the listener hears it even when an
                // error follows.
                if(isAcRuning()) listener.onReconizCompelete();
                if(!isAcRuning()) return;
                LogUtil.info(TAG, "识别完毕"+s);
                try {
                    JSONObject java=new JSONObject(s);
                    String error_no;
                    String answer;
                    // Accepts a body with fields under data or a flat body; only error_no "0"
                    // counts as success. E.g. {"data":{"error_no":"0","answer_content":"hi。"}}
                    // yields "hi", while a data object missing either field throws and is reported
                    // as an error.
                    if(java.has("data")) {
                        error_no = java.optJSONObject("data").getString("error_no");
                        answer = java.optJSONObject("data").getString("answer_content");
                    }
                    else{
                        error_no=java.optString("error_no");
                        answer=java.optString("answer_content");
                    }

                    if(!"0".equals(error_no))
                    {
                        listener.onReconizError("识别服务异常");
                        return;
                    }
                    // Removes every full stop but, unlike the streaming path, does not trim.
                    answer=answer.replace("。","");
                    if (callback!=null) {
                        callback.invokeAndKeepAlive(answer);

                    }


                } catch (Exception e) {
                    // Parse errors are logged and reported to the listener.
                    e.printStackTrace();
                    listener.onReconizError("识别服务异常");

                }
            }
        },10000);
    }


}
