/*
 * Runs a trading login without asking the user, taking the account, password, host type and online
 * flag from a Bundle. The constructor chooses whether the Guomi login is used. setBundleData
 * stores the Bundle values, and GetCtrlStrById hands them to the login controller as control
 * values. InitView configures the V2JyLoginViewCtroller and presses its OK action unless auto
 * login was switched off first. LoginJy presses it later. SetViewInfo receives the progress
 * orders, cancels the loading dialog and reports a JSON result with code 0 or -1 to
 * mLoginSilenceResultListener.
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
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.DialogView.tdxLoadingDialogSingle;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginSilence extends V2JyBaseView {

    /**
     * Every use is null-checked, so while no dialog is set the progress orders only report
     * results.
     */
    private tdxLoadingDialogSingle mTdxSsggLoginDialog = null;

    private String mszYhm = "";//用户名
    private String mszYhmm = "";//用户密码
    /**
     * Read from "yhxxdlfs" and echoed back as "yhxxdlfs" in every result JSON.
     */
    private int mHostType = 0;

    /**
     * Starts true, so InitView logs in at once unless SetInitOnclikcFlag(false) is called before
     * it.
     */
    private boolean mbInitedClick = true;
    /**
     * When true, tdxMessageBox shows nothing and setBundleData turns the Guomi login off.
     */
    private boolean mLoginOnline; //设置是否是在线登录
    private boolean mbUseGmFlag = false;

    public V2JyLoginSilence(Context context) {
        super(context);

        SetJyViewCtroller("V2JyLoginViewCtroller");

        if(context != null && (context instanceof Activity)) {
            tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode();
        }

        // Values other than 0, 1 and 2 leave the flag false. In the optional case, with no stored
        // "mGmxzDfMode" and no GMXZDFMODE entry, the mode is 0, so the flag becomes true.
        int UseGuomiFlag = tdxProcessJy.getInstance().getUseGuomiFlag();
        if (UseGuomiFlag == 0) {//国密不可用
            mbUseGmFlag = false;
        } else if (UseGuomiFlag == 1) { //国密可选
            tdxSharedReferences mTdxSharedReferences = new tdxSharedReferences(context);
            //默认选中
            int szGmxzDfMode = mTdxSharedReferences.getIntValue("mGmxzDfMode", tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMXZDFMODE",0));
            if (szGmxzDfMode == 0) {
                mbUseGmFlag = true;
            }
        } else if (UseGuomiFlag == 2) { //国密必选
            mbUseGmFlag = true;
        }
    }

    @Override
    public View InitView(Handler temp_mHandle, Context temp_mContext) {
        View tempView = super.InitView(temp_mHandle, temp_mContext);

        //子类设置数据(需要在super.InitView之后)
        if (mV2JyViewCtroller != null && (mV2JyViewCtroller instanceof V2JyLoginViewCtroller)) {
            ((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGmFlag);
            //去除单选按钮的显示，则使用标记强制使用默认模板发送
            ((V2JyLoginViewCtroller)mV2JyViewCtroller)._setUseDefaultPinFlag(true);
            if (mbInitedClick) {
                mV2JyViewCtroller.onBtnOkClick();
            }
        }

        return tempView;
    }

    /**
     * 设置是否自动登录
     * @param isInit
     */
    public void SetInitOnclikcFlag(boolean isInit) {
        mbInitedClick = isInit;
    }

    /**
     * Starts the same login as InitView's automatic click, for callers that switched that click
     * off.
     */
    public void LoginJy() {
        if (mV2JyViewCtroller != null && (mV2JyViewCtroller instanceof V2JyLoginViewCtroller)) {
            mV2JyViewCtroller.onBtnOkClick();
        }
    }
    @Override
    public String GetCtrlStrById(int contrlid) {
        String tempStr = "";
        // The account and password ids return the Bundle values, which are empty strings until
        // setBundleData runs. Every id not listed here falls through to the base view.
        switch(contrlid) {
            //编辑框
            case 8194:
                tempStr = mszYhm;
                break;
            case 8195:
                tempStr = mszYhmm;
                break;
            case 8197:
                tempStr = "TRUE";//显示默认的密文
                break;
            default:
                tempStr = super.GetCtrlStrById(contrlid);
                break;
        }
        return tempStr;
    }

    @Override
    public int SetViewInfo(String strOrder, JIXCommon oJix) {
        return SetViewInfo(strOrder,"", oJix);
    }

    @Override
    public int SetViewInfo(String strOrder, String strInfo, JIXCommon oJix) {
        // A null order returns 0 and is not passed on to the base view.
        if(strOrder == null)
            return 0;
        if(strOrder.equals("log_err")) //登录失败
        {
            if(mTdxSsggLoginDialog!=null)
                mTdxSsggLoginDialog.cancel();
            if (mLoginSilenceResultListener != null) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("ErrInfo",strInfo);
                    resultJson.put("ErrCode",-1);
                    resultJson.put("yhxxdlzh", mszYhm);
                    resultJson.put("yhxxdlfs", mHostType);
                    mLoginSilenceResultListener.OnLoginResult(V2JyLoginSilence.this, -1, resultJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(strOrder , "log_errEx")) {
            if (mTdxSsggLoginDialog != null) {
                mTdxSsggLoginDialog.cancel();
            }
            if (mLoginSilenceResultListener != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strInfo);
                    jsonObject.put("yhxxdlzh", mszYhm);
                    jsonObject.put("yhxxdlfs", mHostType);
                    mLoginSilenceResultListener.OnLoginResult(V2JyLoginSilence.this, -1, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if(strOrder.equals("log_ing")) //正在登录
        {
            if(mTdxSsggLoginDialog!=null)
                mTdxSsggLoginDialog.show();
        }
        else if(strOrder.equals("log_suc")) //登录完成
        {
            if(mTdxSsggLoginDialog!=null)
                mTdxSsggLoginDialog.cancel();
            if (mLoginSilenceResultListener != null) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("yhxxdlzh", mszYhm);
                    resultJson.put("yhxxdlfs", mHostType);
                    resultJson.put("SessionName", tdxJyInfo.mTdxJyInfoMan.GetCurSessionName());
                    mLoginSilenceResultListener.OnLoginResult(V2JyLoginSilence.this, 0, resultJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // After success is reported, BS data is loaded from the web when BSQUERYFLAG is 0,
            // which is also its default.
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("BSQUERYFLAG",0) == 0) {
                tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);
            }
        }
        // Each non-null order, known or not, also reaches the base view, through its two-argument
        // form, so strInfo is not passed on.
        return super.SetViewInfo(strOrder, oJix);
    }

    @Override
    public void setBundleData(Bundle bd) {
        if (null != bd) {
            // Missing keys fall back to empty strings, host type 0 and online false.
            mszYhm = bd.getString("yhxxdlzh", "");
            mszYhmm = bd.getString("yhxxdlmm", "");
            mHostType = bd.getInt("yhxxdlfs", 0);
            mLoginOnline = bd.getBoolean("LoginOnline", false);
            bd.getInt("UseDefaultPin");
            //在线登录
            if (mLoginOnline) {
                ((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(false);
            }
        }
        super.setBundleData(bd);
    }

    @Override
    public void tdxMessageBox(String szTxt) {
        // During an online login all messages are dropped. In SDK mode 3 they appear as a long
        // Toast, otherwise the base view shows them.
        if (mLoginOnline) {
            return;
        }
        if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
            Toast.makeText(mContext, szTxt, Toast.LENGTH_LONG).show();
        } else {
            super.tdxMessageBox(szTxt);
        }
    }
}
