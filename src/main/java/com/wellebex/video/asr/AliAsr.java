/*
 * Streams recorder audio to a cloud speech transcriber and reports the recognized text to a JS
 * callback and a listener. initRecord must run first: it creates the NlsClient and hooks the
 * recorder's audio callback, which forwards frames only while start is true. Each startRecord
 * builds a fresh transcriber with credentials decoded from the bean, starts it, and arms a timer
 * of maxTime. A sentence-end result, a task failure or the timeout then ends the session through
 * stopRecord. Both inner callback classes carry a cancel flag so events from a replaced
 * transcriber or timer are ignored, and the sentence-end and timeout paths lock on the AliAsr
 * instance so only the first of them reports.
 */
package com.wellebex.video.asr;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.hsrecorder.view.HsRecorder;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.wordsPlay.ListenManager;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class AliAsr implements AsrFactory {
    private static final String TAG="AliAsr";
    /**
     * Created once in initRecord and shared by every transcriber that createSpeach builds; freed
     * in release.
     */
    private NlsClient client;
    /**
     * Callback of the current transcriber; each createSpeach cancels the previous one before
     * replacing it.
     */
    private  AliAsr.CancelableSpeechTranscriberCallback speechTranscriberCallback;
    /**
     * Timeout handler of the current session; canceled by stopRecord and when a new session
     * starts.
     */
    private  AliAsr.TimeoutCallback timeoutCallback;
    SpeechTranscriber speechTranscriber;
    VideoBean bean;
    /**
     * Set by initRecord so repeated calls keep the first listener, callback and client.
     */
    public boolean hasInit=false;
    HsRecorder camera;
    Timer timer;
    /**
     * Latest intermediate text, reset to empty at each start; the timeout reports it when no
     * sentence end arrived.
     */
    String tempRes;
    ListenManager.LisenManagerListener listener;
    JSCallback callback;
    public int maxTime;
    /**
     * True between startRecord and stopRecord; volatile because the audio callback and transcriber
     * callbacks read it outside any lock.
     */
    volatile boolean start;
    private String videoLogPath;
    /**
     * Key text handed to RSA.getPrivateKey each time decode runs.
     */
    private String rsaStr;

    public AliAsr(VideoBean bean, HsRecorder camera, String videoLogPath,String rsaStr,int maxtime) {
        this.camera=camera;
        this.bean=bean;
        this.videoLogPath =videoLogPath;
        this.rsaStr=rsaStr;
        this.maxTime=maxtime;
    }

    @Override
    public void setMaxTime(int maxTime) {
        this.maxTime=maxTime;
    }

    @Override
    public void initRecord(JSCallback callback, ListenManager.LisenManagerListener listener) {
        // Later calls return here, so a callback or listener passed to them is ignored.
        if(hasInit) return;
        this.listener=listener;
        this.callback=callback;
        hasInit=true;
        client = new NlsClient();
        // The audio callback reads the speechTranscriber field on every frame, so it always feeds
        // whichever transcriber startRecord made last.
        camera.setAudioCallback(new HsRecorder.AudioCallback() {
            @Override
            public void onTransferStream(byte[] data) {
                if(!start) return;
                // Copied to a local because stopRecord can null the field between the null check
                // and sendAudio.
                SpeechTranscriber st = speechTranscriber;
                if (st != null) {
                    int ret = st.sendAudio(data, data.length);
                    if(ret<0)
                        // ret < 0 说明数据没有发送出去
                        st.stop();
                }
            }

        });
    }


    /**
     * Cancels the previous callback first so late events from the old transcriber are dropped,
     * then builds a new transcriber on the shared client. The server URL, token and app key are
     * applied only when non-empty; empty ones are logged and left unset.
     */
    private SpeechTranscriber createSpeach() {
        if (speechTranscriberCallback != null) {
            speechTranscriberCallback.cancel();
        }
        speechTranscriberCallback = new AliAsr.CancelableSpeechTranscriberCallback();
        speechTranscriber = client.createTranscriberRequest(speechTranscriberCallback);

        String accessKey=decode(bean.asr_app_id);
        String token=decode(bean.asr_token_id);


        // Logs a mask in place of the key so the credential itself stays out of the log.
        LogUtil.info(TAG, "accessKey = " + (StringUtil.isNullOrEmpty(accessKey) ? "" : "******"));

        if(!StringUtil.isNullOrEmpty(bean.asr_server)) {
            speechTranscriber.setUrl(bean.asr_server);
        }
        LogUtil.info(TAG, "asr_server = " + bean.asr_server );


        if (!StringUtil.isNullOrEmpty(token)) {
            speechTranscriber.setToken(token);
            LogUtil.info(TAG, "token = ******");
        }
        else
        {
            LogUtil.info(TAG, "AliToken为空" );
        }
        if(!StringUtil.isNullOrEmpty(accessKey)){
            speechTranscriber.setAppkey(accessKey);
        }else{
            LogUtil.info(TAG, "AliAccessKey为空");
        }

        // Sample rate comes straight from the bean; nothing here checks it against the recorder's
        // output.
        speechTranscriber.setSampleRate(bean.asr_sample_rate);

        //参数设置
        // 设置音频数据编码格式
		speechTranscriber.setFormat("pcm");
		//设置是否返回中间识别结果
		speechTranscriber.enableIntermediateResult(true);
		// 设置是否在后处理中添加标点
		speechTranscriber.enablePunctuationPrediction(true);
		// 设置是否在后处理中执行数字转换
		speechTranscriber.enableInverseTextNormalization(true);
		speechTranscriber.setMaxSentenceSilence(1000);
        return speechTranscriber;

    }

    @Override
    public void startRecord() {
        LogUtil.info(TAG, "startRecord: ");
        // start is set before the transcriber exists; the audio callback skips frames while the
        // field is still null.
        start=true;
        tempRes="";
        speechTranscriber=createSpeach();
        speechTranscriber.start();
        if(listener!=null) listener.onReconzing();
        // Cancels any previous timer and marks the old timeout callback canceled, so a timer that
        // already fired cannot end this new session.
        if(timer!=null) timer.cancel();
        if(timeoutCallback!=null) timeoutCallback.cancel();
        timeoutCallback=new AliAsr.TimeoutCallback();

        // The recorder's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        timer=setTimeOut.excute((Activity)camera.getContext(),timeoutCallback,maxTime);
    }


    /**
     * 解码：先 RSA 私钥解密，再 Base64 解码
     */
    public  String decode(String inputStr){
        try {
            String plain = RSA.privateDecrypt(inputStr,RSA.getPrivateKey(rsaStr));

            return new String(Base64.decode(plain.getBytes(), 0));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return "";
    }



    @Override
    public void stopRecord() {
        LogUtil.info(TAG, "stopRecord: ");
        // Clearing start first stops audio forwarding and makes a pending sentence-end or timeout
        // handler skip its report.
        start=false;

        if(speechTranscriber!=null)
            speechTranscriber.stop();
        if(timeoutCallback!=null) timeoutCallback.cancel();
        // Canceling the callback makes trailing events from the stopped transcriber, such as a
        // channel close, return at once.
        if(speechTranscriberCallback!=null) speechTranscriberCallback.cancel();
        // With the field null the audio callback stops sending even if start is set again before a
        // new transcriber exists.
        speechTranscriber=null;
        clean();
    }

    @Override
    public void clean() {
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    public void release() {
        if(speechTranscriber!=null){
            speechTranscriber.stop();
        }
        if(client!=null){
            client.release();
        }
    }

    /**
     * Callback bound to one transcriber; once cancel is called every transcriber event handler
     * returns without acting.
     */
    class  CancelableSpeechTranscriberCallback implements SpeechTranscriberCallback {
        protected volatile boolean canceled = false;

        @Override
        public void onTranscriptionStarted(String s, int i) {
            if(canceled) return;
            LogUtil.info(TAG, "onTranscriptionStarted");
            if(listener!=null) listener.onReconzing();
        }

        @Override
        public void onTranscriptionCompleted(String s, int i) {
            if(canceled) return;
            ObmLog.i(TAG,"onTranscriptionCompleted");
        }

        @Override
        public void onTranscriptionResultChanged(String s, int i) {
            //{"header":{"namespace":"SpeechRecognizer","name":"RecognitionResultChanged","status":20000000,"message_id":"eb55ff9bfae5494daa9ca61b94cebfba","task_id":"b3e0e5333c9c40a6ae29c100cbde21eb","status_text":"GATEWAY|SUCCESS|Success."},"payload":{"result":"我要换我在你","stash_result":{"begin_time":0,"sentence_id":1,"text":""}}}
            if(canceled) return;
            tempRes=s;
            LogUtil.info(TAG, "onTranscriptionResultChanged 部分识别" + s);

            LogUtil.info(TAG, "onSentenceEnd s = " + s);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject payload = jsonObject.optJSONObject("payload");
            // Keeps only payload.result, e.g. a payload of {"result":"abc"} leaves tempRes as
            // "abc" for the timeout to report.
            tempRes=payload.optString("result");

            ObmLog.i(TAG,"onTranscriptionResultChanged tempRes = " + tempRes);

        }

        @Override
        public void onSentenceBegin(String s, int i) {
            if(canceled) return;
            ObmLog.i(TAG,"onSentenceBegin");
        }

        @Override
        public void onSentenceEnd(String s, int i) {
            if(canceled) return;
            LogUtil.info(TAG, "onSentenceEnd" + s);

            LogUtil.info(TAG, "onSentenceEnd s = " + s);
            // Shares the lock with the timeout handler; whichever runs first calls stopRecord, so
            // the other finds start false and reports nothing.
            synchronized (AliAsr.this) {
            if (start) {
                //{"header":{"namespace":"SpeechRecognizer","name":"TranscriptionCompleted","status":20000000,"message_id":"01fefca07d984cab9bceed3c7246fb35","task_id":"dfc7739eab0b4ce6ae6c74d9bd5f7e90","status_text":"GATEWAY|SUCCESS|Success."},"payload":{"index":0,"time":2520,"result":"我要换我的绑定手机","confidence":0.0,"words":[],"status":0,"gender":"","stash":{"sentenceId":1,"beginTime":0,"text":"","currentTime":0},"stash_result":{"sentenceId":1,"beginTime":0,"text":"","currentTime":0}}}
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

               JSONObject payload=jsonObject.optJSONObject("payload");
               String re= payload.optString("result");
                // Removes full stops and trims, e.g. " abc。" becomes "abc".
                re=re.replace("。","").trim();

                ObmLog.i(TAG,re);
                if (callback!=null) {
                    // Sends the text to the JS side and ends the session while still holding the
                    // lock.
                    callback.invokeAndKeepAlive(re);
                    stopRecord();
                }

                if(listener!=null) listener.onReconizCompelete();
            }
            }
        }

        @Override
        public void onTaskFailed(final String s, final int i) {
            if(canceled) return;
            LogUtil.info(TAG, "onTaskFailed" + s + ",i=" + i);
            // A failed task ends the session and cancels the timer, so no timeout report follows
            // the error.
            stopRecord();
            // For this code, the message text decides between a token callback and a network
            // error. Other codes and messages are reported as not recognized.
            if (i == 10000002) {
                ((Activity)camera.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checks run in order, so a message that contains both markers is treated
                        // as a lost token.
                        if (s.indexOf("ACCESS_DENIED")>-1)
                        {
                            if(listener!=null) listener.onAliLoseToken();
                        }
                        else if(s.indexOf("connect failed")>-1)
                        {
                            if(listener!=null) listener.onReconizError("网络异常，无法识别");
                        }
                        else
                        {
                            reportNotReconized();
                        }
                    }
                });
            }
            else if (i == 52010001 || i == 40000005) {
                ((Activity)camera.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null) listener.onReconizError("连接人数过多，请重试");
                    }
                });
            }
            else {
                reportNotReconized();
            }

        }

        /**
         * Posts to the UI thread so the listener hears not-recognized and then completion, in that
         * order.
         */
        private void reportNotReconized() {
            ((Activity)camera.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(listener!=null) listener.onNotReconized();
                    if(listener!=null) listener.onReconizCompelete();
                }
            });
        }

        @Override
        public void onChannelClosed(String s, int i) {
            if(canceled) return;
            LogUtil.info(TAG, "onChannelClosed");
        }

        public void cancel(){
            canceled=true;
        }
    }



    /**
     * Fired by setTimeOut after maxTime; reports tempRes as the answer when intermediate text
     * exists, or not-recognized when nothing was heard.
     */
    private class TimeoutCallback  implements Callback{


        private volatile boolean canceled=false;
        @Override
        public void onInvoke(Object data) {
            LogUtil.info(TAG, "TimeoutCallback onInvoke: "+"canceled = "+canceled+" start = "+start );
            // The cancel flag is checked before locking; start is checked again under the lock
            // because a sentence end may have finished the session meanwhile.
            if (canceled) return;
            synchronized (AliAsr.this) {
            if(start)
            {
                ObmLog.i(AliAsr.TAG,"TimeoutCallback 超时未识别:" +maxTime );
                // Stopping first clears start, so a sentence end arriving later finds nothing to
                // report.
                stopRecord();
                if(StringUtil.isNullOrEmpty(tempRes)){
                    if(listener!=null) listener.onNotReconized();
                }
                else{
                    if(listener!=null) listener.onReconized(tempRes);
                    if (callback!=null) {
                        callback.invokeAndKeepAlive(tempRes);
                        // This second stopRecord only repeats the cleanup; the transcriber field
                        // is already null.
                        stopRecord();
                    }

                }

                if(listener!=null) listener.onReconizCompelete();
            }
            }
        }

        public void cancel(){
            LogUtil.info(TAG, "TimeoutCallback cancel: ");
           canceled=true;
        }
    }



}
