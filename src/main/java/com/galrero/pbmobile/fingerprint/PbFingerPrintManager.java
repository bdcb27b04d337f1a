/*
 * Singleton that runs a fingerprint check through the AndroidX compat manager, shows a modal
 * dialog while it runs, and reports the outcome as a Handler message rather than a return value.
 * Callers call setUIHandler first to supply the Handler and Activity.
 * startFingerprintAuthentication then checks device capability and, on success, builds the dialog
 * and starts authentication on the UI thread. The callbacks, the cancel button, cancleAuth and
 * closeDialog share the cancellationSignal and dialog fields, and final outcomes go out through
 * sendMessageToUI with a FINGERPRINT_* code.
 */
package com.galrero.pbmobile.fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import java.lang.ref.WeakReference;

/**
 * 指纹识别管理类，使用兼容包中的版本
 */
public class PbFingerPrintManager {

    private static final String TAG = "PbFingerPrintManager";

    private static PbFingerPrintManager instance;

    //不支持指纹指纹识别
    public final static int FINGERPRINT_NO_SUPPORT = -2;

    //由于没有设定锁屏密码导致不支持指纹识别
    public final static int FINGERPRINT_ERROR_DEVICE_PASSWORD_CLOSE = -1;

    //可以进行指纹识别
    public final static int FINGERPRINT_SUPPORT = 1;

    //没有录入指纹
    public final static int FINGERPRINT_ERROR_NO_ENROLL = -3;

    //指纹被锁定
    public final static int FINGERPRINT_ERROR_LOCKED = -4;

    //指纹识别没有成功识别
    public static final int FINGERPRINT_AUTH_FAIL = -5;

    //手动输入密码
    public final static int FINGERPRINT_AUTH_MANUAL_INPUT = -6;

    //用户主动取消了指纹识别
    public final static int FINGERPRINT_AUTH_USER_CANCLE = -7;

    //由于指纹识别意外终止，API返回的错误信息
    public final static int FINGERPRINT_AUTH_SYSTEM_CANCLE = -8;

    //未知错误
    public final static int FINGERPRINT_ERROR_OTHER = -999;

    //指纹开始验证
    public static final int FINGERPRINT_MSG_NONE = 0;

    //指纹认证成功
    public static final int FINGERPRINT_AUTH_SUCCESS = 2;


    private PbFingerPrintManager() {
    }

    private FingerprintManagerCompat mFingerManager;
    /**
     * Weak, so the singleton does not keep a finished Activity alive; it is used for the dialog,
     * toasts and runOnUiThread.
     */
    public WeakReference<Activity> mActivity;
    /**
     * Read once, when the singleton is created, from the global data holder.
     */
    public Context appContext = PbGlobalData.getInstance().getContext();

    public Handler mUIHandler;
    private View fingerView;
    private TextView tv_content;
    private AlertDialog dialog;
    //指纹识别消息的功能号
    public static final int FINGERPRINT_FUNCTION_NO = 104001;
    //指纹取消
    public static final int AUTH_ERROR_CANCLE = 5;
    //指纹开锁错误五次
    public static final int AUTH_ERROR_FIVE_TIMES = 7;
    //指纹识别管理
    CancellationSignal cancellationSignal;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PbFingerPrintManager getInstance() {
        if (instance == null) {
            instance = new PbFingerPrintManager();
        }
        return instance;
    }

    /**
     * 初始化Handler
     */
    public void setUIHandler(Handler uiHandler, Activity activity) {
        // Must run before startFingerprintAuthentication, which otherwise returns
        // FINGERPRINT_ERROR_OTHER because mActivity is still null.
        mUIHandler = uiHandler;
        this.mActivity = new WeakReference<>(activity);
    }

    /**
     * Checks hardware, then screen lock, then enrolled fingerprints, and returns the first failing
     * code or FINGERPRINT_SUPPORT. The manager is created lazily here, and startAuth does nothing
     * while it is still null.
     */
    public int canFingerprintAuthentication() {
        if (mFingerManager == null) {
            mFingerManager = FingerprintManagerCompat.from(appContext);
        }
        //判断是否支持指纹识别
        if (!mFingerManager.isHardwareDetected()) {
            return FINGERPRINT_NO_SUPPORT;
        }
        KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        // isDeviceSecure exists only from API 23, so older devices skip the screen-lock check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有设置锁屏密码
            if (!keyguardManager.isDeviceSecure()) {
                return FINGERPRINT_ERROR_DEVICE_PASSWORD_CLOSE;
            }
        }

        //判断是否有添加指纹进入系统
        if (!mFingerManager.hasEnrolledFingerprints()) {
            return FINGERPRINT_ERROR_NO_ENROLL;
        }

        return FINGERPRINT_SUPPORT;
    }


    /**
     * FINGERPRINT_SUPPORT here only means the attempt was started; success, failure or cancel
     * arrives later through mUIHandler. errorMessage fills the dialog title and reasonMessage
     * fills its body.
     */
    public int startFingerprintAuthentication(String errorMessage, String reasonMessage, Activity activity) {
        if (mActivity == null) {
            return FINGERPRINT_ERROR_OTHER;
        } else if (mActivity.get() == null) {
            mActivity = new WeakReference<>(activity);
        }

        int result;
        result = canFingerprintAuthentication();

        //如果无法进行指纹登录，则直接返回状态码
        if (FINGERPRINT_SUPPORT != result) {
            return result;
        }

        // Dialog creation and authenticate are posted to the UI thread, so this method returns
        // before either runs.
        mActivity.get().runOnUiThread(() -> {
            initDialog(errorMessage, reasonMessage);
            startAuth();
        });

        return FINGERPRINT_SUPPORT;
    }

    /**
     * 开始指纹验证
     */
    private void startAuth() {
        if (mFingerManager == null) {
            return;
        }
        // A fresh signal for each attempt lets cancleAuth stop exactly this authentication.
        cancellationSignal = new CancellationSignal();

        mFingerManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Any error ends the attempt: the signal is dropped and the dialog closed before
                // anything is reported.
                cancleAuth();
                closeDialog();
                // 7 and 5 match the platform's lockout and canceled error codes. Cancelling the
                // signal, as cancleAuth does, can raise the canceled error, so code 5 sends
                // nothing here and the path that cancelled reports on its own.
                if (AUTH_ERROR_FIVE_TIMES == errMsgId) {
                    showToast(errString.toString());
                    sendMessageToUI(FINGERPRINT_ERROR_LOCKED);
                } else if (AUTH_ERROR_CANCLE != errMsgId) {
                    showToast(errString.toString());
                    sendMessageToUI(FINGERPRINT_ERROR_OTHER);
                }

            }

            @Override
            public void onAuthenticationFailed() {
                showToast("指纹不匹配");
                changeDialogContent("指纹不匹配", true);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (!TextUtils.isEmpty(helpString)) {
                    showToast(helpString.toString());
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                showToast("指纹识别成功");
                // The signal is cancelled before the dialog closes and success is reported, in the
                // same order as the error path.
                cancleAuth();

                closeDialog();
                sendMessageToUI(FINGERPRINT_AUTH_SUCCESS);
            }
        }, null);
    }

    /**
     * Clearing the three fields first means each call inflates a new view and builds a new dialog,
     * so the null checks below always pass. If the Activity is gone, it returns with no dialog,
     * and startAuth still runs afterwards.
     */
    private void initDialog(String errorMessage, String reasonMessage) {
        fingerView = null;
        tv_content = null;
        dialog = null;
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        if (fingerView == null) {
            fingerView = LayoutInflater.from(activity).inflate(R.layout.pb_fingerprint_dialog, null);
            tv_content = fingerView.findViewById(R.id.tx_finger_content);
            // The title view is made visible only when errorMessage is non-empty; otherwise the
            // layout's own visibility stands.
            if (!TextUtils.isEmpty(errorMessage)) {
                fingerView.findViewById(R.id.tx_finger_title).setVisibility(View.VISIBLE);
                ((TextView) fingerView.findViewById(R.id.tx_finger_title)).setText(errorMessage);
            }
        }
        if (dialog == null) {
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(activity);
            normalDialog.setView(fingerView);
            // Not cancelable, so back presses and outside touches do not dismiss it; the negative
            // button and closeDialog close it.
            normalDialog.setCancelable(false);
            normalDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog button dismisses the dialog itself, so only the signal is
                            // cancelled here before the user-cancel code is reported.
                            showToast("用户取消");
                            cancleAuth();
                            sendMessageToUI(FINGERPRINT_AUTH_USER_CANCLE);
                        }
                    });
            dialog = normalDialog.create();
            dialog.setOnShowListener(alert -> {
                ((AlertDialog) alert).getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.WHITE);
            });
        }

        // Shows reasonMessage, or the default in-progress text when it is empty, without the
        // shake.
        changeDialogContent(reasonMessage, false);
        dialog.show();
    }

    /**
     * dialog is reset to null only when it was showing.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 结束指纹登录，处理系统问题和用户主动取消问题
     */
    private void cancleAuth() {
        // Nulling after cancel makes a second call a no-op, since both the callbacks and the
        // cancel button call it.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 吐文本消息到外界主线程
     */
    private void sendMessageToUI(int authReply) {
        // With no Handler the result is dropped. The message carries what 1000 and a Bundle
        // holding functionNO 104001, errorCode 0 and the FINGERPRINT_* code under authReply.
        if (mUIHandler != null) {
            Message msg = mUIHandler.obtainMessage();
            msg.what = 1000;
            Bundle bundle = new Bundle();
            bundle.putInt("functionNO", FINGERPRINT_FUNCTION_NO);
            bundle.putLong("errorCode", 0L);
            bundle.putInt("authReply", authReply);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    private void showToast(String text) {
        // Skipped once the Activity has been collected; this relies on mActivity being set, which
        // startFingerprintAuthentication checks before any dialog or callback exists.
        if (mActivity.get() != null) {
            Toast.makeText(mActivity.get(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets tv_content to reasonMsg, or to the in-progress text if reasonMsg is empty; when
     * isChange is true and the dialog is showing, it also shakes that text.
     */
    private void changeDialogContent(String reasonMsg, boolean isChange) {
        if (tv_content != null) {
            StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(reasonMsg)) {
                builder.append("指纹识别进行中");
            } else {
                builder.append(reasonMsg);
            }

            tv_content.setText(builder.toString());
        }


        if (isChange && dialog != null && dialog.isShowing()) {
            float count = 80f;
            if (tv_content != null) {
                // Slides the text horizontally from -80 to +80 px over 150 ms; a repeat count of 2
                // plays it three times, about 450 ms in total.
                TranslateAnimation animationLeft2Right = new TranslateAnimation(-count, count, 0, 0);
                animationLeft2Right.setDuration(150);
                animationLeft2Right.setRepeatCount(2);
                tv_content.setAnimation(animationLeft2Right);
                animationLeft2Right.start();
            }
        }
    }

}
