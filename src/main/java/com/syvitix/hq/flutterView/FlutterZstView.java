/*
 * Hosts one mobileFst control in a vertical LinearLayout and passes messages between the Flutter
 * side and that control. InitView must run first: it builds the layout, creates and sets up
 * mobileFst with mszZqdm, mszZqmc and mSetcode, and registers it through setHqCtrl. The message
 * methods then use mCtrlFst. SendCallBackMsg gives each JSON message to the base class first, then
 * picks a local setter by MSGTYPE to change the control's mode, flags or outline. Outgoing JSON
 * goes to the listener set by SetTdxViewOemListener, and the lifecycle overrides call the base
 * class and log.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileFst;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONObject;

public class FlutterZstView extends FlutterViewBase {
    /**
     * Root container returned by both InitView and GetShowView; it stays null until InitView runs.
     */
    private LinearLayout mlayout = null;
    private mobileFst mCtrlFst = null;
    private static final String LOG_FLAG = "==FLUTTER-ZST==";
    /**
     * Receives JSON passed to setTdxDataListenerData; while it is null, that data is dropped.
     */
    private UIViewBase.tdxViewOemListener mTdxDataListener;
    public FlutterZstView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;

        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mlayout);
        mCtrlFst = new mobileFst(context);
        mCtrlFst.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, context, this);
        mCtrlFst.SetCtrlShowOutline();
        // The stock code, name and set code are applied before the first CtrlRefresh, so that
        // first refresh already uses them.
        mCtrlFst.SetHqCtrlStkInfoEx(mszZqdm, mszZqmc, mSetcode);
        mCtrlFst.CtrlRefresh();
        setHqCtrl(mCtrlFst);//保存控件指针
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mlayout.addView(mCtrlFst,params);

        SetNotSetPhoneTopBarTxtFlag();
        return mlayout;
    }

    @Override
    public int onNotify(int iMsgId, tdxParam tdxParam, long lPtrCls) {
        return super.onNotify(iMsgId, tdxParam, lPtrCls);
    }

    @Override
    public void onHqRefresh() {
    }

    @Override
    public void setCtrlCallBackMsg(tdxParam tdxParam) {
        if (mCtrlFst!=null) {
            // The numeric message id goes to the control unchanged, with the caller's tdxParam;
            // nothing is sent before InitView has created mCtrlFst.
            mCtrlFst.SendTdxCtrlMsg(268496899,tdxParam);
        }
    }

    @Override
    public void setTdxDataListenerData(JSONObject json) {
        if (mTdxDataListener != null && json != null) {
            mTdxDataListener.onOemNotify(json);
        }
    }

    @Override
    public void SetTdxViewOemListener(UIViewBase.tdxViewOemListener listener) {
        mTdxDataListener = listener;
    }

    @Override
    public int SendCallBackMsg(JSONObject json) {
        tdxLogOut.e(LOG_FLAG,LOG_FLAG + "SendCallBackMsg:" + (json == null ?"" : json.toString()));
        if (json != null) {
            // The base class sees every non-null message first. If it returns 100, handling stops
            // and the local MSGTYPE branches never run. Any other code falls through, and the
            // method returns 0 whether or not a branch matched.
            int errorCode = super.SendCallBackMsg(json);
            if (errorCode == 100) {
                return 0;
            }
            // optString gives an empty string when MSGTYPE is missing, and an empty string matches
            // none of the branches below.
            String msgtype = json.optString("MSGTYPE");
            if (UtilFunc.ContentEquals(msgtype,"MT_HQ_SetZstMode")) {
                setZstMode(json);
            } else if (TextUtils.equals(msgtype,"MT_HQ_SetZstXxpkBtnState")) {
                setZstXxpkBtnState(json);
            } else if (TextUtils.equals(msgtype,"MT_HQ_SetZstPzxxMode")) {
                setPzxxMode(json);
            }else if (TextUtils.equals(msgtype,"MT_HQ_SetCtrlHideOutline")) {
                setCtrlHideOutline();
            }
        }
        return 0;
    }

    private void setCtrlHideOutline(){
        mCtrlFst.SetCtrlHideOutline();
    }

    private void setPzxxMode(JSONObject json) {
        if (json != null) {
            // optInt gives 0 for a missing mode, so any value but 1 (0 included) selects type 2.
            // The type is saved through tdxProcessHq and set on the control before the pop mode
            // and the refresh.
            int mode = json.optInt("mode");
            if (mode == 1) {
                tdxProcessHq.getInstance().WriteHqggPzxhType(1);
                mCtrlFst.SetSupPzxh(1);
            } else {
                tdxProcessHq.getInstance().WriteHqggPzxhType(2);
                mCtrlFst.SetSupPzxh(2);
            }
            mCtrlFst.SetPopMode();
            mCtrlFst.CtrlRefresh();
        }
    }

    private void setZstMode(JSONObject json) {
        if (json != null) {
            // Only modes 2 and 3 change the control. Any other value, including a missing mode
            // read as 0, is ignored, and no refresh is asked for here.
            int txfs = json.optInt("mode");
            if (txfs == 2) {
                //历史
                mCtrlFst.SetHistoryMode();
            } else if (txfs == 3) {
                mCtrlFst.SetPopMode();
            }
        }
    }

    private void setZstXxpkBtnState(JSONObject json) {
        if (json != null) {
            // Only states 0, 1 and 2 reach SetHsXxpkFlag; any other value leaves the flag as it
            // was.
            int state = json.optInt("state");
            if (state == 0) {
                mCtrlFst.SetHsXxpkFlag(0);
            } else if (state == 1) {
                mCtrlFst.SetHsXxpkFlag(1);
            } else if (state == 2) {
                mCtrlFst.SetHsXxpkFlag(2);
            }
        }
    }



    @Override
    public void setBundleData(Bundle bundle) {
        if (bundle != null) {
            // A null bundle is ignored; otherwise initStkInfo runs and the resulting mszZqdm is
            // logged.
            initStkInfo(bundle);
            tdxLogOut.e(LOG_FLAG,LOG_FLAG + "setBundleData:" + mszZqdm);
        }
    }

    @Override
    public View GetShowView() {
        return mlayout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        tdxLogOut.e(LOG_FLAG,LOG_FLAG + "tdxActivity");
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        tdxLogOut.e(LOG_FLAG,LOG_FLAG + "tdxUnActivity");
    }

    @Override
    public void ExitView() {
        ProcessExit();
        super.ExitView();
        tdxLogOut.e(LOG_FLAG,LOG_FLAG + "ExitView");
    }

    private void ProcessExit() {
    }

    @Override
    protected void checkUserSet() {
        // Before InitView creates the control, the user-settings check does nothing.
        if(mCtrlFst != null)
            mCtrlFst.CheckUserSet();
    }
}
