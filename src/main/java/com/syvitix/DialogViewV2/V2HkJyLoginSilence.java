/*
 * Runs a login with no user input. Credentials come from a Bundle, and the base view's controller
 * reads them through GetCtrlStrById. InitView presses the controller's OK button at once unless
 * SetInitOnclikcFlag(false) was called first, in which case LoginJy starts the login later.
 * Progress strings from the native side arrive in SetViewInfo, which turns failures and success
 * into JSON for the result listener, throttles failure reports, and passes every string that is
 * not throttled on to the base class. setBundleData must run before the login starts, or the
 * controller reads empty strings.
 */
package com.syvitix.DialogViewV2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogView.tdxLoadingDialogSingle;
import com.syvitix.jyViewV2.V2HkJyLoginViewCtroller;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class V2HkJyLoginSilence extends V2JyBaseView {

    private tdxLoadingDialogSingle mTdxSsggLoginDialog = null;
    private String mszYhm = "";
    private String mszYhmm = "";
    private int mHostType = 0;
    /**
     * Defaults to true, so building the view starts the login immediately.
     */
    private boolean mbInitedClick = true;
    private boolean mLoginOnline;
    // 错误回调的最小时间间隔
    private long lastCallbackTime = 0L;
    private static final long CALLBACK_INTERVAL = 2000L;

    public V2HkJyLoginSilence(Context context) {
        super(context);
        SetJyViewCtroller("V2HkJyLoginViewCtroller");
        if (context != null && context instanceof Activity) {
            tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode();
        }
    }

    @Override
    public View InitView(Handler mhandler, Context mContext) {
        View view = super.InitView(mhandler, mContext);
        // The instanceof check limits the automatic click to the login controller named in the
        // constructor.
        if (mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2HkJyLoginViewCtroller && mbInitedClick) {
            mV2JyViewCtroller.onBtnOkClick();
        }
        return view;
    }

    public void SetInitOnclikcFlag(boolean isFlag) {
        mbInitedClick = isFlag;
    }

    public void LoginJy() {
        if (mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2HkJyLoginViewCtroller) {
            mV2JyViewCtroller.onBtnOkClick();
        }
    }

    @Override
    public String GetCtrlStrById(int id) {
        // Ids 8194 and 8195 hand the stored bundle values to the controller, and 8197 always
        // answers "TRUE"; any other id falls back to the base view.
        switch (id) {
            case 8194:
                return mszYhm;
            case 8195:
                return mszYhmm;
            case 8197:
                return "TRUE";
            default:
                return super.GetCtrlStrById(id);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 与底层的异步消息交互信息类
    @Override
    public int SetViewInfo(String szInfo, JIXCommon pDataSource) {

        // Delegates with an empty extension string, so a plain log_err reports an empty ErrInfo.
        return SetViewInfo(szInfo, "", pDataSource);
    }

    @Override
    public int SetViewInfo(String szInfo, String extensionInfo, JIXCommon pDataSource) {
        if (szInfo == null) {
            return 0;
        }
        if (szInfo.equals("log_err")) {
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }
            if (mLoginSilenceResultListener != null) {

                // Example: a log_err at 10000 ms followed by another at 11500 ms is 1500 ms apart,
                // which is under 2000, so the second one returns 0 early and skips both the
                // listener and the base SetViewInfo.
                long curTime = System.currentTimeMillis();
                if (curTime - lastCallbackTime < CALLBACK_INTERVAL) {
                    return 0;
                }
                lastCallbackTime = curTime;

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ErrInfo", extensionInfo);
                    jsonObject.put("ErrCode", -1);
                    jsonObject.put("yhxxdlzh", mszYhm);
                    jsonObject.put("yhxxdlfs", mHostType);
                    mLoginSilenceResultListener.OnLoginResult(this, -1, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(szInfo,"log_errEx")){
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }
            // Unlike log_err, this branch runs the time check and updates lastCallbackTime even
            // when no listener is set.
            long curTime = System.currentTimeMillis();
            if (curTime - lastCallbackTime < CALLBACK_INTERVAL) {
                return 0;
            }
            lastCallbackTime = curTime;
            if (mLoginSilenceResultListener != null) {
                try {
                    // extensionInfo must itself be a JSON object; if it does not parse, the
                    // JSONException is caught and no result is reported.
                    JSONObject jsonObject = new JSONObject(extensionInfo);
                    jsonObject.put("yhxxdlzh", mszYhm);
                    jsonObject.put("yhxxdlfs", mHostType);
                    mLoginSilenceResultListener.OnLoginResult(this, -1, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (szInfo.equals("log_ing")) {
            if (mTdxSsggLoginDialog != null){
                mTdxSsggLoginDialog.show();
            }
        } else if (szInfo.equals("log_suc")) {
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }
            if (mLoginSilenceResultListener != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("yhxxdlzh", mszYhm);
                    jsonObject.put("yhxxdlfs", mHostType);
                    jsonObject.put("SessionName", tdxJyInfo.mTdxJyInfoMan.GetCurSessionName());
                    mLoginSilenceResultListener.OnLoginResult(this, 0, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every success, whether or not a listener is registered.
            tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);
        }
        // Reached for every string except a throttled error, so the base view still sees each
        // progress state.
        return super.SetViewInfo(szInfo, pDataSource);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        if (bundle != null) {
            // Missing keys default to an empty string, 0 and false.
            mszYhm = bundle.getString("yhxxdlzh", "");
            mszYhmm = bundle.getString("yhxxdlmm", "");
            mHostType = bundle.getInt("yhxxdlfs", 0);
            mLoginOnline = bundle.getBoolean("LoginOnline", false);
        }
        super.setBundleData(bundle);

    }

    @Override
    public void tdxMessageBox(String szErrInfo) {
        // When LoginOnline is set in the bundle, error messages are dropped entirely.
        if (mLoginOnline) {
            return;
        }
        int iModel = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode();
        // SDK mode 3 shows the text as a long toast instead of the base message box.
        if (iModel == 3) {
            Toast.makeText(mContext, szErrInfo, Toast.LENGTH_LONG).show();
        }else{
            super.tdxMessageBox(szErrInfo);
        }
    }
}
