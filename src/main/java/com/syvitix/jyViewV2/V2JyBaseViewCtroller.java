package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;

/**
 * The controller of a trade view (V2JyBaseView creates it by name): it gets the view's button
 * clicks, notifications and lifecycle, sends the view's trade requests and receives their answers
 * (OnRecTqlData).
 */
public class V2JyBaseViewCtroller extends tdxTxInterface {
    protected Context mContext;
    public V2JyBaseView mV2JyView = null;
    protected long mNativeViewPtr = 0;
    protected tdxSessionMgrProtocol mtdxSessionMgrProtocol;
    protected Handler mLoadingDialogHandler = new Handler(Looper.getMainLooper());
    private tdxLoadingDialog mLoadingDialog = null;

    public V2JyBaseViewCtroller(Context context) {
        mContext = context;
        if (tdxTx.mtdxTxEngine != null) {
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        }
    }

    public void SetBaseInfo(long nNativeViewPtr, V2JyBaseView view) {
        mNativeViewPtr = nNativeViewPtr;
        mV2JyView = view;
    }

    public void onBtnOkClick() {
    }

    /** Cancel closes the view's dialog. */
    public void onBtnCancelClick() {
        if (mV2JyView != null) {
            mV2JyView.CloseDialog();
        }
    }

    /** A positive result consumes the notification. */
    public int onNotify(int nMsgID, tdxParam param) {
        return 0;
    }

    public void onViewClick(View view) {
    }

    public void OnSetBundle(Bundle bundle) {
    }

    public void onViewCreated() {
    }

    public void onExitView() {
        dissmissDialog();
    }

    public void onV2JyViewReActivity() {
    }

    public void SetUseTxmmFlag(int nUseFlag) {
    }

    /** A row chosen in one of the view's list dialogs. */
    protected void onDlgListViewClick(int nDlgID, int nIndex) {
    }

    /** The account fields of the current session for a request, null without a session. */
    protected tdxV2ReqParam CreateFixInfoReqParam() {
        return tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, mV2JyView);
    }

    protected void showLoadingDialog(String strMsg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new tdxLoadingDialog(mV2JyView != null ? mV2JyView.getContext() : mContext, strMsg);
        } else {
            mLoadingDialog.setText(strMsg);
        }
        mLoadingDialog.show();
    }

    protected void dissmissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Sends a function for the current account; the answer comes to OnRecTqlData. */
    public int SendJyReq(int nFuncID, String strSendMark, tdxV2ReqParam param) {
        if (param == null) {
            return -1;
        }
        return tdxJyTCFullReq.SendReq(this, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), nFuncID, strSendMark, param);
    }

    /** An answer goes to the view under its send mark; a failure is shown. */
    @Override
    public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
        if (mV2JyView == null) {
            return;
        }
        if (errCode != 0 || common == null) {
            mV2JyView.tdxMessageBox(errInfo);
        } else if (common.GetReturnNo() < 0) {
            mV2JyView.tdxMessageBox(common.GetErrmsg());
        } else {
            mV2JyView.SetViewInfo(sendMark, common);
        }
    }

    /** 140 account status flags of the current account (answer "hqzhztbz_140"). */
    protected int ReqZhztbz140() {
        return ReqZhztbz140("", "hqzhztbz_140");
    }

    protected int ReqZhztbz140(String strType, String strSendMark) {
        return ReqZhztbz140(strType, "", strSendMark);
    }

    /** 140 with a query type (1226) and sub type (1227). */
    protected int ReqZhztbz140(String strType, String strSubType, String strSendMark) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param == null) {
            return -1;
        }
        param.SetParam(1226, strType);
        param.SetParam(1227, strSubType);
        return SendJyReq(140, strSendMark, param);
    }

    /** 122 account statement (answer "dzd_122"). */
    protected int ReqDZD122() {
        return SendJyReq(122, "dzd_122", CreateFixInfoReqParam());
    }
}
