/*
 * Connects fingerprint-protected trading-password login to the app core. The web call
 * tdxSupportSmartLogin sets up the shared FingerprintHelper once and reports whether fingerprint
 * login is available. The tdxFPBinder action encrypts a password after a successful scan and
 * stores it for an account. The tdxGetFPBinderPassword action decrypts it again after a scan. Both
 * actions put a tdxFingerprintAuthListener on the shared helper, show the verify dialog and report
 * results through the caller's listener, while module fields track the open dialog, a lockout
 * window and a login in progress. Until the web call has created the helper, both actions return
 * "#ProcessED#" without calling the listener.
 */
package com.syvitix.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.fingerprint.fingerprint.FingerprintHelper;
import com.syvitix.fingerprint.utils.SPUtil;
import com.syvitix.fingerprint.widget.FingerprintVerifyDialog;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.tdxSharedReferences;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the name "tdxFingerprintModule" so the core can route queries, actions and web
 * calls to it by name.
 */
public class tdxFingerprintModule implements tdxModuleInterface{
    @Override
    public void tdxModuleExit(Context context) {

    }

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface iTdxAppCoreInterface, Context context)
    {
        // Kept for building the "fingerprint" preferences and for toasts inside the auth
        // callbacks, which receive no context of their own.
        mContext = context;
        mTdxAppCoreIn = iTdxAppCoreInterface;

        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxFingerprintModule", this);
    }

    /**
     * Only tdxIsFPChanged is answered, with "1" or "0"; before the helper exists it reports "0",
     * meaning unchanged.
     */
    @Override
    public String tdxQueryModuleInfo(Context context, String action, String callParam, Object object)
    {
        //查询系统指纹信息是否发生变化
        if(TextUtils.equals(action, "tdxIsFPChanged"))
        {
            if(mFPHelper != null)
            {
                return mFPHelper.isFPChanged()?"1": "0";
            }
            else
            {
                return "0";
            }
        }

        // "#NoProcess#" tells the caller this module did not handle the query.
        return  "#NoProcess#";
    }

    @Override
    public Object QueryModuleInterface() {
        return null;
    }

    //模块的Context
    private Context mContext;

    //AppCore模块的接口指针
    private ITdxAppCoreInterface mTdxAppCoreIn;

    //指纹相关
    private FingerprintHelper mFPHelper;

    /**
     * Set on the first tdxSupportSmartLogin call even if setup then fails, so a failed setup is
     * not retried and the helper stays null.
     */
    boolean mInitFingerprint = false;

    /**
     * True for 30 seconds after a lockout error (7 or 9); while set, both actions refuse to start
     * a scan.
     */
    private boolean mbIsFPTestManyTimeFlag = false;
    /**
     * Set only when the login dialog is actually shown, and cleared by every auth callback, so a
     * second login request cannot start during a scan.
     */
    private boolean mbLockFingerprint = false;

    /**
     * Replaced by each action; the auth callbacks dismiss whatever dialog is current.
     */
    private FingerprintVerifyDialog fingerprintVerifyDialog;

    @Override
    public String tdxSetModuleActions(Context context, String action, String callParam, Object object, tdxActionResultListener resultListener) {
        if (TextUtils.isEmpty(action)){
            return "#NoProcess#";
        }

        if(action.equalsIgnoreCase("CopyFileFinish"))
        {
            return "#NoProcess#";
        }
        else if(action.equalsIgnoreCase("tdxFPBinder"))
        {
            //指纹模块不存在直接返回
            if(mFPHelper == null)
            {
                return "#ProcessED#";
            }

            // Once system fingerprints change, every stored binding in the "fingerprint"
            // preferences is cleared, and the caller gets code -103.
            if(mFPHelper.isFPChanged())
            {
                //系统指纹信息变化，无法使用指纹密码登录
                tdxSharedReferences sharedReferences=new tdxSharedReferences(mContext,"fingerprint");
                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox("系统指纹信息变化，无法使用指纹密码登录，请重启应用后再次绑定指纹。");
                sharedReferences.clearShareRefernces();

                if(resultListener != null)
                {
                    resultListener.actionResult("-103", "系统指纹信息变化，无法使用指纹密码登录，请重启应用后再次绑定指纹。", "", null);
                }

                return "#ProcessED#";
            }

            //指纹用多了，黑掉
            if(mbIsFPTestManyTimeFlag)
            {
                if(resultListener != null)
                {
                    resultListener.actionResult("-1", "指纹登录尝试过多，请稍后再试", "", null);
                }
                return "#ProcessED#";
            }

            try
            {
                // getString throws JSONException when tdxJyInfo is missing, which is handled below
                // with "参数解析失败".
                JSONObject jsonObject = new JSONObject(callParam);
                String strJyInfo = jsonObject.getString("tdxJyInfo");
                String strPassWD = jsonObject.optString("tdxJyPassWD", "");
                int nNeedReLoginFlag = jsonObject.optInt("tdxLoginFlag", 0);

                // A password is required only when tdxLoginFlag is 0; for example
                // {"tdxJyInfo":"a","tdxLoginFlag":1} passes with no password, because that path
                // returns the cipher instead of encrypting.
                if(TextUtils.isEmpty(strJyInfo) || (TextUtils.isEmpty(strPassWD) && (nNeedReLoginFlag == 0)))
                {
                    if(resultListener != null)
                    {
                        resultListener.actionResult("-1", "参数错误", "", null);
                    }

                    return  "#ProcessED#";
                }

                //弹出指纹验证UI
                fingerprintVerifyDialog = new FingerprintVerifyDialog(context);
                fingerprintVerifyDialog.updateFingerprintVerifyContext(tdxAppFuncs.getInstance().getMainActivity());
                fingerprintVerifyDialog.updateViewUI();
                fingerprintVerifyDialog.setOnCancelButtonClickListener(new FingerprintVerifyDialog.OnDialogCancelButtonClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        // Cancelling the dialog stops the scan the helper is running.
                        mFPHelper.stopAuthenticate();
                    }
                });
                //指纹验证状态相关回调接口
                tdxFingerprintAuthListener callback =
                        new tdxFingerprintAuthListener(strJyInfo, strPassWD, nNeedReLoginFlag, 1, resultListener);

                // The helper is shared, so the callback and purpose (1 for binding) must be set
                // before authenticate, or a result would reach the previous request's listener.
                mFPHelper.setCallback(callback);
                mFPHelper.setPurpose(1);

                //开启监听
                if(mFPHelper.authenticate(strJyInfo))
                {
                    fingerprintVerifyDialog.show();
                }
                else if(resultListener != null)
                {
                    resultListener.actionResult("-1", "认证失败", "", null);
                }

                return  "#ProcessED#";
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
                if(resultListener != null)
                {
                    resultListener.actionResult("-1", "参数解析失败", "", null);
                }

                return  "#ProcessED#";
            }
        }
        else if(action.equalsIgnoreCase("tdxGetFPBinderPassword"))
        {
            // With no listener there is nowhere to deliver the decrypted password, so nothing is
            // started.
            if(resultListener == null)
            {
                return "#ProcessED#";
            }

            //指纹模块不存在直接返回
            if(mFPHelper == null)
            {
                return "#ProcessED#";
            }

            //系统指纹信息变化，无法使用指纹密码登录
            if(mFPHelper.isFPChanged())
            {
                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox("系统指纹信息变化，无法使用指纹密码登录，请重启应用后再次绑定指纹。");
                tdxSharedReferences sharedReferences=new tdxSharedReferences(mContext,"fingerprint");
                sharedReferences.clearShareRefernces();

                if(resultListener != null)
                {
                    resultListener.actionResult("-1", "系统指纹信息变化，无法使用指纹密码登录，请重启应用后再次绑定指纹。", "", null);
                }

                return "#ProcessED#";
            }

            //获取当前活动账户信息
            try {
                JSONObject jsonObject = new JSONObject(callParam);

                // A missing tdxJyInfo throws here; unlike the bind path, the catch returns
                // "#NoProcess#" without calling the listener.
                String strJyInfo = jsonObject.getString("tdxJyInfo");

                //数据错误
                if (TextUtils.isEmpty(strJyInfo)) {
                    resultListener.actionResult("-1", "入参错误", "", null);
                    return "#ProcessED#";
                }

                //指纹用多了，黑掉
                if (mbIsFPTestManyTimeFlag) {
                    resultListener.actionResult("-1", "指纹登录尝试过多，请稍后再试", "", null);
                    return "#ProcessED#";
                }

                //上一次认证尚未结束
                if (mbLockFingerprint) {
                    resultListener.actionResult("-1", "指纹登录操作过快，请稍后再试", "", null);
                    return "#ProcessED#";
                }

                Activity mainActivity = tdxAppFuncs.getInstance().getMainActivity();

                //弹出指纹登录UI
                fingerprintVerifyDialog = new FingerprintVerifyDialog(mainActivity);
                fingerprintVerifyDialog.updateFingerprintVerifyContext(mainActivity);
                fingerprintVerifyDialog.updateViewUI();
                fingerprintVerifyDialog.setOnCancelButtonClickListener(new FingerprintVerifyDialog.OnDialogCancelButtonClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        mFPHelper.stopAuthenticate();
                    }
                });
                //指纹验证状态相关回调接口
                tdxFingerprintAuthListener callback =
                        new tdxFingerprintAuthListener(strJyInfo, "", 0, 2, resultListener);

                mFPHelper.setCallback(callback);
                mFPHelper.setPurpose(2);

                //开启监听
                if (mFPHelper.authenticate(strJyInfo)) {
                    // If the activity is finishing or destroyed the dialog is not shown and the
                    // busy flag stays false, but the scan started above keeps running.
                    if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        mbLockFingerprint = true;
                        fingerprintVerifyDialog.show();
                    }
                } else {
                    resultListener.actionResult("-1", "认证失败", "", null);
                }
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
                return "#NoProcess#";
            }

            return "#ProcessED#";
        }

        return "#NoProcess#";
    }

    /**
     * Holds the request's data until the helper reports a result. Purpose 1 encrypts and stores
     * the password, or hands back the cipher; purpose 2 decrypts the stored one.
     */
    private class tdxFingerprintAuthListener implements FingerprintHelper.SimpleAuthenticationCallback
    {
        /**
         * Cleared after a binding attempt or an error so the plain password is not kept.
         */
        private String mJyPassWD;
        private String mJyInfoMD5;
        private int mNeedLoginFlag;
        private int mPurpose;
        private tdxActionResultListener mListener;

        /*
         *purpose 1:账户绑定  2:用于登录
         */
        public tdxFingerprintAuthListener(String jyInfoMD5, String jyPassWD, int nNeedLoginFlag, int purpose, tdxActionResultListener listener)
        {
            mJyInfoMD5 = jyInfoMD5;
            mJyPassWD = jyPassWD;
            mPurpose = purpose;
            mNeedLoginFlag = nNeedLoginFlag;
            mListener = listener;
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
        {
            // Every outcome of the scan ends the busy state.
            mbLockFingerprint = false;

            // The cipher comes from the authenticated crypto object, so encrypting or decrypting
            // with it depends on this fingerprint match.
            Cipher cipher = result.getCryptoObject().getCipher();
            tdxSharedReferences sharedReferences=new tdxSharedReferences(mContext,"fingerprint");

            if(mPurpose == 2)
            {
                //获取账户绑定相关信息
                String strDataJY = sharedReferences.getStringValue("tdxFPKey_" + mJyInfoMD5);

                //无效账户信息
                if(TextUtils.isEmpty(strDataJY))
                {
                    // Dismissed here because the return below skips the shared dismiss at the end.
                    if(fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing())
                    {
                        fingerprintVerifyDialog.dismiss();
                    }
                    mListener.actionResult("-1", "找不到对应的密码", "", null);
                    return;
                }

                try {
                    // The stored value is URL-safe Base64, the same flag used when encrypting
                    // below.
                    byte[] pwd = cipher.doFinal(Base64.decode(strDataJY, Base64.URL_SAFE));
                    mListener.actionResult("0", new String(pwd), "", null);
                }catch (BadPaddingException | IllegalBlockSizeException e)
                {
                    e.printStackTrace();

                    // A value that no longer decrypts is removed for this account, and the caller
                    // gets -2 instead of -1.
                    tdxUserRecored.RemoveFPBinderInfo(mContext, mJyInfoMD5);

                    mListener.actionResult("-2", "解析异常", "", null);
                }
            }
            else
            {
                try{
                    //新增绑定
                    if(mNeedLoginFlag == 0)
                    {
                        byte[] bytesJY = cipher.doFinal(mJyPassWD.getBytes());

                        // The IV is stored with the ciphertext because decrypting later needs the
                        // same IV.
                        byte[] tdxIV = cipher.getIV();

                        String strDataJY = Base64.encodeToString(bytesJY, Base64.URL_SAFE);

                        String strIV = Base64.encodeToString(tdxIV, Base64.URL_SAFE);

                        if(tdxUserRecored.AddFPBinderInfo(mContext, mJyInfoMD5, strDataJY, strIV))
                        {
                            if(mListener != null)
                            {
                                mListener.actionResult("0", "绑定成功", "", null);
                            }
                        }
                        else
                        {
                            if(mListener != null)
                            {
                                mListener.actionResult("-1", "保存失败", "", null);
                            }
                        }
                    }

                    //先登录,后绑定指纹
                    else if(mNeedLoginFlag == 1)
                    {
                        if(mListener != null)
                        {
                            mListener.actionResult("10000", "重新登录", mJyInfoMD5, cipher);
                        }
                    }
                }
                catch (BadPaddingException | IllegalBlockSizeException e) {
                    e.printStackTrace();
                    if(mListener != null)
                    {
                        mListener.actionResult("-1", "加密失败", "", null);
                    }
                }

                // Runs whether or not encryption succeeded.
                mJyPassWD = null;
            }

            if(fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing())
            {
                fingerprintVerifyDialog.dismiss();
            }
        }

        @Override
        public void onAuthenticationFail(){
            // A non-matching finger only shows a toast; the dialog stays open.
            mbLockFingerprint = false;

            Toast.makeText(mContext, String.format("指纹识别失败，请再次验证"), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString){
            mbLockFingerprint = false;
            mJyPassWD = null;

            if(fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing())
            {
                fingerprintVerifyDialog.dismiss();
            }

            // Stopping here makes sure no scan keeps running after an error has been reported.
            mFPHelper.stopAuthenticate();

            if(mListener != null)
            {
                // Error 5 is FingerprintManager's cancel code and is reported as -103. Other codes
                // go out as their number in text, for example 7 becomes "7".
                if(errMsgId == 5)
                {
                    mListener.actionResult("-103", errString.toString(), "", null);
                }
                else
                {
                    mListener.actionResult(errMsgId + "", errString.toString(), "", null);
                }
            }

            //如果是API返回连续识别过多，请稍后再试的错误
            if(errMsgId == 7 || errMsgId == 9)
            {
                mbIsFPTestManyTimeFlag = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mbIsFPTestManyTimeFlag = false;
                    }
                }, 30000);//延迟执行时间，30秒后恢复
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString){
            // Help messages, such as a partial scan, also clear the busy flag.
            mbLockFingerprint = false;
        }
    }

    @Override
    public String tdxSetModuleWebCall(Context context, String action, String callParam, String callbackFun, String callbackId, tdxModeuleWebCallListener webCallListener)
    {
        if (TextUtils.isEmpty(action)) {
            return "#NoProcess#";
        }

        if(action.equalsIgnoreCase("tdxSupportSmartLogin"))
        {
            if(!mInitFingerprint)
            {
                // Preferences are set up on the first call only, before any check that can fail.
                SPUtil.init(context, "FingerprintLoginSP",Context.MODE_PRIVATE);
                mInitFingerprint = true;

                // FingerprintManager exists only from API 23 (M), so older devices get status -99.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    if(webCallListener != null) {
                        webCallListener.onCallBackListener(callbackId, action, callbackFun, -99, "指纹登录开关未打开", "");
                    }
                    return "#NoProcess#";
                }

                try
                {
                    // If getInstance throws, the helper stays null, so every later call reports
                    // "-1" and the two actions do nothing.
                    mFPHelper = FingerprintHelper.getInstance();
                }
                catch (Exception ex)
                {
                    mFPHelper = null;
                    if(webCallListener != null) {
                        webCallListener.onCallBackListener(callbackId, action, callbackFun, -99, "指纹登录开关未打开", "");
                    }
                    return "#NoProcess#";
                }

                // The helper is initialised before the key is generated, and the change check
                // needs that key.
                mFPHelper.init(context);
                mFPHelper.generateKey();

                // A changed fingerprint set resets the key and drops every stored binding, since
                // passwords encrypted under the old key cannot be recovered.
                if(mFPHelper.isFPChanged())
                {
                    mFPHelper.resetKey();
                    tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext,"fingerprint");
                    sharedReferences.clearShareRefernces();
                }
            }

            // The app-wide switch is checked on every call, so turning it off takes effect without
            // a new setup.
            if (!tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin())
            {
                if(webCallListener != null) {
                    webCallListener.onCallBackListener(callbackId, action, callbackFun, -99, "指纹登录开关未打开", "");
                }

                return "#ProcessED#";
            }

            if(mFPHelper == null)
            {
                if(webCallListener != null)
                {
                    webCallListener.onCallBackListener(callbackId, action, callbackFun, 0, "-1","");
                }
            }
            else
            {
                // Availability is reported as status 0 with data "1", "0", or "-1" for any other
                // state; for example a state of 2 gives "-1".
                int nFPState = mFPHelper.checkFingerprintAvailable(context);

                if(nFPState == 1) {
                    if(webCallListener != null) {
                        webCallListener.onCallBackListener(callbackId, action, callbackFun, 0, "1", "");
                    }
                } else if(nFPState == 0) {
                    if(webCallListener != null) {
                        webCallListener.onCallBackListener(callbackId, action, callbackFun, 0, "0", "");
                    }
                } else {
                    if(webCallListener != null) {
                        webCallListener.onCallBackListener(callbackId, action, callbackFun, 0, "-1", "");
                    }
                }
            }

            return  "#ProcessED#";
        }

        // Other web actions return null rather than "#NoProcess#".
        return null;
    }
}
