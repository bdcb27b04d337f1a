/*
 * Runs speech recognition through a lazily created singleton that holds one recognizer at a time.
 * start builds a chained listener and recognizer and loads parameters, then asks for microphone
 * permission; once granted, it hands everything to a dialog activity. startBDWithoutWindow skips
 * the dialog and starts a recognizer directly, reporting through a caller-supplied record-result
 * listener. Starting either path while a recognizer exists releases it and sends ERR_CANCEL to the
 * previous ResultListener. stopBDyuyin stops and releases the recognizer and clears the stored
 * ResultListener.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;

import java.util.LinkedHashMap;
import java.util.Map;

import tdx.com.tdxbdrecord.ui.AutoCheck;
import tdx.com.tdxbdrecord.ui.BaiduASRDigitalDialog;
import tdx.com.tdxbdrecord.ui.ChainRecogListener;
import tdx.com.tdxbdrecord.ui.CommonRecogParams;
import tdx.com.tdxbdrecord.ui.DialogInputUtils;
import tdx.com.tdxbdrecord.ui.DigitalDialogInput;
import tdx.com.tdxbdrecord.ui.MessageStatusRecogListener;
import tdx.com.tdxbdrecord.ui.MyRecognizer;
import tdx.com.tdxbdrecord.ui.online.OnlineRecogParams;

public class tdxBDRecordUtil {
    private static tdxBDRecordUtil mTdxBDRecordUtil;
    private Context mContext;
    private ResultListener mResultListenr;
    private ChainRecogListener mListener;
    private DigitalDialogInput input;
    protected CommonRecogParams mApiParams;
    /**
     * Set to true when the dialog activity is launched in startBDyuyin.
     */
    protected boolean running = false; // 是否正在识别

    /**
     * Result codes passed to ResultListener: 0 success, -1 microphone permission refused, -2
     * replaced by a newer start.
     */
    public static final int ERRCODE_SUC = 0;
    private static final int ERRCODE_FAILED = -1;
    public static final int ERR_CANCEL = -2;//新开启了一个
    private MyRecognizer myRecognizer;

    public interface ResultListener {
        void onResult(int rtncode, String text);
    }

    public static tdxBDRecordUtil getInstance() {
        if (mTdxBDRecordUtil == null) {
            mTdxBDRecordUtil = new tdxBDRecordUtil();
        }
        return mTdxBDRecordUtil;
    }

    protected CommonRecogParams getApiParams() {
        return new OnlineRecogParams(tdxAppFuncs.getInstance().getMainActivity());
    }

    public void start(Context context, final ResultListener listener) {
        // The old listener is notified before being overwritten below, so it learns its session
        // ended.
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
            if (mResultListenr != null) {
                mResultListenr.onResult(ERR_CANCEL, "新开启了一个任务");
            }
        }
        mResultListenr = listener;
        mContext = context;
        // The chained listener gets one status listener built with null. The same chained listener
        // is later handed to the dialog input together with the recognizer.
        mListener = new ChainRecogListener();
        mListener.addListener(new MessageStatusRecogListener(null));
        myRecognizer = new MyRecognizer(mContext, mListener);

        mApiParams = getApiParams();

        tdxPerMissionFunction mtdxPerMissionFunction = new tdxPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
        // The recognizer is built before the permission check. On refusal it stays held until the
        // next start or stopBDyuyin.
        mtdxPerMissionFunction.checkTdxPerMission(Manifest.permission.RECORD_AUDIO, new tdxPermissionListener() {
            @Override
            public void OnPermissionListener(boolean ntxResult, int requestCode, String[] permissions, int[] grantResults) {
                if (ntxResult) {
                    //已经开启了此权限
                    startBDyuyin();
                } else {
                    if (mResultListenr != null) {
                        mResultListenr.onResult(ERRCODE_FAILED, "请开启麦克风权限");
                    }
                    return;
                }
            }
        }, "麦克风");



    }

    private void startBD() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Parameters come from the default shared preferences via the online parameter object. The
        // self-check below runs asynchronously, and the recognizer starts without waiting for its
        // result.
        Map<String, Object> final_params = mApiParams.fetch(sp);

        new AutoCheck(mContext, new Handler() {
            /**
             * 后台自检结果回调，此处不做处理
             * @param msg
             */
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                    }
                }
            }

        }, false).checkAsr(final_params);
        myRecognizer.start(final_params);

    }

    /**
     * Unlike start, no recognizer exists until permission is granted, so a refusal leaves
     * myRecognizer null.
     */
    public void startBDWithoutWindow(final Context context, final MessageStatusRecogListener.tdxRecordResultListener theRecorResultListner, final ResultListener listener) {

        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
            if (mResultListenr != null) {
                mResultListenr.onResult(ERR_CANCEL, "新开启了一个任务");
            }
        }


        mResultListenr = listener;
        mContext = context;

        tdxPerMissionFunction mtdxPerMissionFunction = new tdxPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
        mtdxPerMissionFunction.checkTdxPerMission(Manifest.permission.RECORD_AUDIO, new tdxPermissionListener() {
            @Override
            public void OnPermissionListener(boolean ntxResult, int requestCode, String[] permissions, int[] grantResults) {
                if (ntxResult) {
                    //已经开启了此权限
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TOP_LAYOUT_EXIT", "ExitView");
                    Map<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("accept-audio-volume", false);
                    MessageStatusRecogListener messageListener = new MessageStatusRecogListener(null);
                    // Recognition results go to theRecorResultListner. In this class the
                    // ResultListener receives only the cancel and permission errors.
                    messageListener.SettdxRecordResultListener(theRecorResultListner);
                    myRecognizer = new MyRecognizer(mContext, messageListener);
                    myRecognizer.start(params);

                } else {
                    if (mResultListenr != null) {
                        mResultListenr.onResult(ERRCODE_FAILED, "请开启麦克风权限");
                    }
                    return;
                }
            }
        }, "麦克风");


    }




    private void startBDyuyin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit writes synchronously, so the fetch on the next line already sees
        // disable-punctuation set to true.
        sp.edit().putBoolean("disable-punctuation", true).commit();
        Map<String, Object> params = mApiParams.fetch(sp);
        input = new DigitalDialogInput(myRecognizer, mListener, params);
        Intent intent = new Intent(mContext, BaiduASRDigitalDialog.class);
        // The recognizer, listener and parameters reach the dialog activity through this static
        // holder rather than through the Intent.
        DialogInputUtils.setDigitalDialogInput(input);
        running = true;
        // Any result comes back to the main activity's onActivityResult under request code 15.
        tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent, 15);
    }

    public void stopBDyuyin() {
        // Stop precedes release. Clearing the listener means a later start sends ERR_CANCEL to
        // nobody.
        if (myRecognizer != null) {
            myRecognizer.stop();
            myRecognizer.release();
        }
        myRecognizer = null;
        mResultListenr = null;
    }

}
