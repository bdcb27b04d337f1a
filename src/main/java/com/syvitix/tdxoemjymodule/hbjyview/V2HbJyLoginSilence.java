/*
 * Runs a trading login without user input. Credentials, PIN, host type and controller flags come
 * from a Bundle in setBundleData, and GetCtrlStrById returns them for the control IDs it handles.
 * InitView passes the guomi flag to the controller and, unless SetInitOnclikcFlag(false) was
 * called, starts login at once through onBtnOkClick. Login progress comes back as string tags in
 * SetViewInfo: "log_ing" shows a loading dialog, and each outcome tag cancels it and reports a
 * result code with a payload to mLoginSilenceResultListener. In SDK mode 3 no dialog is created
 * and message boxes become toasts.
 */
package com.syvitix.tdxoemjymodule.hbjyview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login Silence View
 */

public class V2HbJyLoginSilence extends V2JyBaseView {

    /**
     * Stays null when the context is not an Activity or when the SDK mode is 3, so every use
     * checks for null first.
     */
    private tdxLoadingDialog mTdxSsggLoginDialog = null;

    private boolean mbUseGmFlag = false;
    /**
     * Bundle-supplied values; they keep these defaults until setBundleData receives a non-null
     * bundle.
     */
    private String mszYhm = "";
    private String mszYhmm = "";
    private String mszPin = "";
    private int mHostType = 0;
    /**
     * When true, InitView triggers the OK click as soon as the view is built.
     */
    private boolean mbInitedClick = true;
    /**
     * Constructor
     */
    public V2HbJyLoginSilence(Context context) {
        super(context);
        mszV2JyViewCtrollnerName = "com.syvitix.tdxoemjymodule.hbjyview.V2HbJyLoginViewCtroller";

        // no loading dialog in SDK mode 3
        if (context != null && context instanceof Activity) {
            // The dialog is created only outside SDK mode 3; in that mode tdxMessageBox uses
            // toasts instead.
            if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode()!=3) {
                mTdxSsggLoginDialog = new tdxLoadingDialog(context);
                mTdxSsggLoginDialog.SetCheckKeyBoard(false);
            }
        }
    }

    @Override
    public View InitView(Handler pTdxAppFuncs, Context context) {
        // The controller checks run only after the base InitView has returned.
        View view = super.InitView(pTdxAppFuncs,context);

        // Login right away if the initial onclick flag is set
        if (mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2HbJyLoginViewCtroller) {
            ((V2HbJyLoginViewCtroller) mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGmFlag);

            // The guomi flag is applied before the click, so the login started here uses it.
            if(mbInitedClick)
                mV2JyViewCtroller.onBtnOkClick();
        }

        return view;
    }

    /**
     * Set the initial onclick flag. Default value is true.
     * If it is true, the loginjy will be clicked when the view was initialized
     */
    public void SetInitOnclikcFlag(boolean flag)
    {
        // Only takes effect if it is called before InitView, because InitView reads the flag once.
        mbInitedClick = flag;
    }

    /**
     * Login function,
     */
    public  void LoginJy() {
        // Does nothing when the controller is missing or is not a V2HbJyLoginViewCtroller.
        if (mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2HbJyLoginViewCtroller) {
            mV2JyViewCtroller.onBtnOkClick();
        }
    }

    @Override
    public String GetCtrlStrById(int ctlid) {

        // The four IDs below are answered from bundle values, with the remember-name control fixed
        // to "TRUE"; every other ID falls through to the base class.
        switch (ctlid) {
            case 8201://交易密码
                return mszPin;

            case 8197://记住用户名
                return "TRUE";

            case 8195://用户密码
                return mszYhmm;


            case 8194://用户名
                return mszYhm;
        }

        return super.GetCtrlStrById(ctlid);
    }

    @Override
    public int SetViewInfo(String strTag, JIXCommon jixCommon) {

        // Null or empty tags return 0 without reaching the base class; other tags go through the
        // three-argument form with an empty parameter.
        if(TextUtils.isEmpty(strTag)){
            return 0;
        }

        return SetViewInfo(strTag,"",jixCommon);
    }

    @Override
    public int SetViewInfo(String strTag, String strParam, JIXCommon jixCommon) {

        if (strTag == null)
            return 0;

        // login error
        if (strTag.equals("log_err"))    //登录失败
        {
            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            if (mLoginSilenceResultListener != null) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("ErrInfo", strParam);
                    resultObj.put("ErrCode", -1);
                    resultObj.put("yhxxdlzh",mszYhm);
                    resultObj.put("yhxxdlfs",mHostType);

                    mLoginSilenceResultListener.OnLoginResult(this, -1, resultObj.toString());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (TextUtils.equals(strTag,"log_errEx"))    //登录失败(额外的json字符串)
        {
            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            if (mLoginSilenceResultListener != null) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(strParam);
                    resultObj.put("yhxxdlzh",mszYhm);
                    resultObj.put("yhxxdlfs",mHostType);
                    mLoginSilenceResultListener.OnLoginResult(this,-1,resultObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (strTag.equals("log_ing")) //正在登录
        {
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.show();
            }
        }
        else if (strTag.equals("log_suc"))    // 登录成功
        {
            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            // Success reports code 0 with the account, host type and current session name.
            if (mLoginSilenceResultListener != null) {
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("yhxxdlzh", mszYhm);
                    mJsonObject.put("yhxxdlfs",mHostType);
                    mJsonObject.put("SessionName", tdxJyInfo.mTdxJyInfoMan.GetCurSessionName());

                    mLoginSilenceResultListener.OnLoginResult(this,0,mJsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // BS data is loaded over the web when BSQUERYFLAG is 0, and also when the flag is
            // absent, since 0 is the default.
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("BSQUERYFLAG", 0) == 0) {
                // Query BS data using http method
                (tdxProcessHq.getInstance().GetHqggJyData()).LoadBsDataByWeb(true);
            }
        }
        else if(strTag.equals("log_errPin")){

            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            if (mLoginSilenceResultListener != null) {

                mLoginSilenceResultListener.OnLoginResult(this,570425346,strParam);
            }
        }
        else if(strTag.equals("log_certExpired"))
        {
            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            if (mLoginSilenceResultListener != null) {

                mLoginSilenceResultListener.OnLoginResult(this,570425347,strParam);
            }
        }
        else if(TextUtils.equals(strTag,"log_noneCert"))
        {
            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            if (mLoginSilenceResultListener != null) {

                mLoginSilenceResultListener.OnLoginResult(this,570425345,strParam);
            }
        }
        else if(TextUtils.equals(strTag,"log_errEnv"))
        {
            // Dismiss the Dialog if is not null
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }

            if (mLoginSilenceResultListener != null) {

                mLoginSilenceResultListener.OnLoginResult(this,570425344,strParam);
            }
        }

        // Every tag, known or unknown, ends in the base two-argument SetViewInfo without strParam,
        // and its return value becomes the result.
        return super.SetViewInfo(strTag,jixCommon);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // get user input
        if(bundle!=null){
            // Missing keys give empty strings, false or 0.
            mszYhm = bundle.getString("yhxxdlzh","");
            mszYhmm = bundle.getString("yhxxdlmm","");
            mbUseGmFlag = bundle.getBoolean("useguomiflag",false);
            mszPin = bundle.getString("yhxxpin","");
            mHostType = bundle.getInt("yhxxdlfs",0);
            // These two getInt calls have no default, so an absent key reads as 0, meaning the
            // flag is off.
            int useDefaultPin = bundle.getInt("UseDefaultPin");
            int guomiConnTimeOut = bundle.getInt("GuomiConnTimeOut");

            // Controller flags are pushed only if the controller exists now; otherwise InitView
            // later reapplies only the guomi flag.
            if(mV2JyViewCtroller!=null && mV2JyViewCtroller instanceof V2HbJyLoginViewCtroller) {

                ((V2HbJyLoginViewCtroller) mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGmFlag);

                int hbAutoLogFlag = bundle.getInt("hbAutoLoginFlag");

                // Any nonzero value enables auto login.
                if (hbAutoLogFlag==0)
                    ((V2HbJyLoginViewCtroller)mV2JyViewCtroller)._setHbAutoLoginFlag(false);
                else
                    ((V2HbJyLoginViewCtroller)mV2JyViewCtroller)._setHbAutoLoginFlag(true);


                (( V2HbJyLoginViewCtroller)mV2JyViewCtroller)._setGuomiConnTimeOut(guomiConnTimeOut);
                ((V2HbJyLoginViewCtroller)mV2JyViewCtroller)._setUseDefaultPinFlag(useDefaultPin==0 ? false : true);
            }
        } // endif
    }

    @Override
    public void tdxMessageBox(String message) {
        // Matches the constructor: in SDK mode 3 there is no dialog, so the message is shown as a
        // long toast.
        if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode()==3){
            Toast.makeText(mContext,message,Toast.LENGTH_LONG).show();
        }else {
            super.tdxMessageBox(message);
        }
    }

    @Override
    public boolean CheckJyzhBd() {

        // Always reports false, whatever the account state is.
        return false;
    }


}
