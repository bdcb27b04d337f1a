/*
 * Drives one round of spoken-answer checking: it records through an ASR engine, receives the
 * recognized text and reports the outcome to a LisenManagerListener. After a one-second delay the
 * text is compared with a statement's expected and negative answers. The constructor picks AliAsr
 * or HttpAsr from the bean's asr_company. doListen must supply a statement and listener before
 * results arrive, since onRes and the matchers read both fields. Matching is exact by default or
 * substring-based when fuzzy matching is enabled, and clean cancels any delayed match still
 * pending.
 */
package com.wellebex.wordsPlay;

import android.app.Activity;
import android.content.Context;

import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.StringUtil;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.hsrecorder.view.HsRecorder;
import com.wellebex.video.asr.AliAsr;
import com.wellebex.video.asr.AsrFactory;
import com.wellebex.video.asr.HttpAsr;
import com.wellebex.video.bean.StateMent;
import com.wellebex.video.bean.VideoBean;

import java.util.Timer;

public class ListenManager {


    private static final String TAG = "ListenManager";
    /**
     * Default Ali recording limit in ms, used at construction and whenever setMaxTime receives
     * zero or less for that engine.
     */
    public static int maxAliTime=8000;

    LisenManagerListener listener;


    /**
     * Holds the delayed match scheduled by onRes, so a newer result or clean can cancel it.
     */
    Timer recTimer;

    StateMent stateMent;

    Context context;
    int asrType;

    public interface LisenManagerListener {
        void onAliLoseToken();
        void onAliSocketError();
        void onReconizError(String msg);
        void onNotReconized();

        void onReconizCompelete();

        void onNotSupport();

        void onReconized(String res);

        void onPositiveAnswer(String res);
        void onNegativeAnswer ();

        void onRecording();
        void onReconzing();

    }

    public AsrFactory asrFactory;

    /**
     * When true, any result that is not a positive answer is reported as negative in either
     * matching mode.
     */
    public boolean captchaMode;


    public boolean isSupportFuzzyMatch=false; //是否兼容模糊匹配


    public ListenManager(Context context, String resPath, HsRecorder hsRecorder, VideoBean bean,String hsPlayAsrUrl,String token,boolean inSupportFuzzyMatch){

        this.context=context;

        asrType=bean.asr_company;

        this.isSupportFuzzyMatch =inSupportFuzzyMatch;

       // Engine type 6 selects AliAsr with the token; every other value uses HttpAsr with the
       // local resource path.
       if(bean.asr_company==6){
            asrFactory = new AliAsr(bean,hsRecorder, hsPlayAsrUrl,token, maxAliTime);
      }else{
            asrFactory = new HttpAsr(bean,hsRecorder, hsPlayAsrUrl,resPath,context);
       }

    }


    /***
     *
     * @param maxTime ms
     */
    public void setMaxTime(int maxTime){

      // For engine type 6, zero or less falls back to 8000 ms and any other value gets 2000 ms
      // added, e.g. 5000 becomes 7000; other engines receive the value unchanged.
      if(asrType ==6){
         if(maxTime<=0)
             maxTime = maxAliTime;
         else
             maxTime+=2000;
       }
      asrFactory.setMaxTime(maxTime);
    }
    public void stopRecord(){
        LogUtil.info(TAG,"stopRecord 停止录音");
      asrFactory.stopRecord();

    }

    public void release(){
      asrFactory.release();
    }

    public void doListen(StateMent pstateMent,LisenManagerListener listener){

        stateMent = pstateMent;

        setListener(listener);

        LogUtil.info(TAG, "doListen: bean.asr_company = " + asrType);
        // Results are reposted through runOnUiThread, so context must be an Activity; the listener
        // is also handed to the engine, which can call it directly.
        asrFactory.initRecord(new JSCallback(){

            @Override
            public void invokeAndKeepAlive(final Object res)
            {
                ((Activity) context).runOnUiThread(new Runnable() {


                    @Override
                    public void run() {

                        LogUtil.info("videoRecordtxt1","videoRecordtxt1 "+res);

                        // Concatenating with "" turns a null result into the string "null" rather
                        // than passing null on.
                        onRes(res+"");

                    }
                });
            }  },listener);

        asrFactory.startRecord();

    }




    public void onRes(String res){

        // The raw text goes to the listener at once; the verdict follows one second later.
        listener.onReconized(res);

        if(stateMent !=null) {


            // Cancelling the earlier timer first means that only the latest result within one
            // second is judged.
            if (recTimer != null) {
                recTimer.cancel();
                recTimer = null;
            }

            recTimer = setTimeOut.excute((Activity) context, new Callback() {
                @Override
                public void onInvoke(Object o) {



                    // An empty result skips matching and reports onNotReconized.
                    if (!"".equals(res)) {

                        if(isSupportFuzzyMatch)
                            blurMath(res);
                        else
                            accuMath(res);

                    } else {

                        listener.onNotReconized();


                    }
                }

            }, 1000);




        }
    }


    //精确匹配
    public void accuMath(String res){

        boolean match = isMatch(res ,stateMent.answer_content);

        // A blank expected answer accepts any result, and a blank negative list never matches;
        // trim makes "  " count as blank.
        if (StringUtil.isNullOrEmpty(stateMent.answer_content.trim())) {
            match = true;
        }

        boolean negativeMatch = isMatch(res, stateMent.negative_answer);
        if (StringUtil.isNullOrEmpty(stateMent.negative_answer.trim())) {
            negativeMatch = false;
        }

        // Here the positive check wins first, while blurMath checks the negative first, so a
        // result holding both kinds of answer is judged differently in the two modes.
        if (match) {
            listener.onPositiveAnswer(res);
        }
        else if (captchaMode==true&&match==false )
        {
            listener.onNegativeAnswer();
        }
        else if(negativeMatch){
            listener.onNegativeAnswer();
        }
        else {
            listener.onNotReconized();
        }

    }

    //模糊匹配
    public void blurMath(String res){



        boolean match = isBlurMatch(res ,stateMent.answer_content);


        if (StringUtil.isNullOrEmpty(stateMent.answer_content.trim())) {
            match = true;
        }

        boolean negativeMatch = isBlurMatch(res, stateMent.negative_answer);
        if (StringUtil.isNullOrEmpty(stateMent.negative_answer.trim())) {
            negativeMatch = false;
        }


        if(negativeMatch){
            listener.onNegativeAnswer();
        }
        else if (match) {
            listener.onPositiveAnswer(res);
        }
        else if (captchaMode==true&&match==false )
        {
            listener.onNegativeAnswer();
        }
        else {
            listener.onNotReconized();
        }

    }


    //完全匹配
    public boolean isMatch(String s,String psd)
    {
        boolean res=false;

        // Full-width full stops are stripped from the result and full-width commas in the answer
        // list become ASCII commas. E.g. answers "是，对" and result "对。" compare "对" with "是", then
        // "对", and match.
        String tempRes = s.replace("。" ,"");



        String apsd= psd.replace("，",",");

        String [] arsd =   apsd.split(",");

        for(String strPsd:arsd){

            if(tempRes.equals(strPsd)){
                res=true;
                break;
            }

        }

        return res;
    }


    //模糊匹配
    public boolean isBlurMatch(String s,String psd)
    {
        boolean res=false;

        String tempRes = s.replace("。" ,"");



        String apsd= psd.replace("，",",");

        String [] arsd =   apsd.split(",");

        for(String strPsd:arsd){

            // Substring test: answers "是,对" match the result "我觉得是的" because it contains "是". An
            // empty alternative, as from "是,,对", is contained in any result.
            if(tempRes.contains(strPsd)){
                res=true;
                break;
            }

        }

        return res;
    }

    public void setListener(LisenManagerListener listener){
        this.listener=listener;
    }

    public void clean(){
        // Also cancels the pending delayed match, so no listener call fires after cleanup.
        asrFactory.clean();

        if(recTimer!=null)
        {
            recTimer.cancel();
            recTimer=null;
        }
    }

    public void cancel(){

    }

}
