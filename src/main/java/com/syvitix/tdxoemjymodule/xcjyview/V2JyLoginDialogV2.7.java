package com.syvitix.tdxoemjymodule.xcjyview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 交易登录对话框
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {

    private boolean mbAutoShowKeyBoard;

    //编辑框
    private tdxTextLabel mTextLabelXzqs = null;
    private tdxTextLabel mTextLabelYyb = null;
    private tdxTextLabel mTextLabelZhlx = null;
    private tdxTextLabel mTextLabelVerifyMode = null;  //验证模式
    private V3tdxEditLabelBySys mEditLabelYhm = null;
    private V3tdxEditLabelBySys mEditLabelMm = null;
    private V3tdxEditLabelBySys mEditLabelYzfs = null;

    private Dialog mDialog = null;
    private tdxZdyTextView mOkBtn = null;
    private LinearLayout.LayoutParams mYzfslayout = null;
    /**
     * This is set by log_ing and cleared by log_err and log_errPin.
     */
    private boolean mbLockLog = false;
    private int mHostType = 0;
    private int mCtrlHeight = 0;
    private boolean mbFullScreenMode = true;

    private tdxLoadingDialog mTdxSsggLoginDialog = null;
    private tdxTextView mszQsPicName = null; //券商图片/名称
    private View mYzmBorderView = null;
    private V3tdxEditLabelBySys mEditLabelPin = null;

    /**
     * While this is true, the delayed keyboard runnables do nothing. It is cleared by 12295 and
     * log_suc.
     */
    private boolean mbIsSupportFPLogin = false; // 是否支持指纹登录(false: 不支持， true: 支持)
    private boolean mbIsFPLoginFlag = false;

    //基类通知
    @Override
    public int onNotify(int iMsgID, tdxParam wParam, long lParam) {
        if(iMsgID == 12289) { //登录账号变化，重置输入框并延时弹出键盘
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                if (mEditLabelYhm != null && szResult != null) {
                    mEditLabelYhm.SetEditText(szResult);
                    // This is captured before posting, so the delayed runnable knows whether to
                    // use the system input method or the tdxEditText keyboard.
                    final boolean bYhmTdxEdit = mEditLabelYhm.GetEditTextView() instanceof tdxEditText;
                    if (szResult.length() <= 0) {
                        mEditLabelYhm.GetEditTextView().requestFocus();
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is read when the runnable runs, not when it is posted,
                                // so a fingerprint login that starts during the 300 ms delay still
                                // suppresses the keyboard.
                                if (mbIsSupportFPLogin) {
                                    return;
                                }
                                // System edit controls always get the input method. A tdxEditText
                                // shows its own keyboard only when mbAutoShowKeyBoard is set.
                                if (!bYhmTdxEdit) {
                                    ((InputMethodManager) mEditLabelYhm.GetEditTextView().getContext()
                                            .getSystemService("input_method"))
                                            .showSoftInput(mEditLabelYhm.GetEditTextView(), 0);
                                } else if (mbAutoShowKeyBoard) {
                                    ((tdxEditText) mEditLabelYhm.GetEditTextView()).ShowKeyBoard(true);
                                }
                            }
                        }, 300L);
                    }
                }

                // The password is cleared on every account change, even when no account text
                // arrived.
                if (mEditLabelMm != null) {
                    mEditLabelMm.SetEditText("");
                    final boolean bMmTdxEdit = mEditLabelMm.GetEditTextView() instanceof tdxEditText;
                    // The delayed focus move to the password field happens only for a non-empty
                    // account. For an empty account, focus stays on the account field.
                    if (mEditLabelYhm != null && szResult != null && szResult.length() > 0) {
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mbIsSupportFPLogin) {
                                    return;
                                }
                                mEditLabelMm.GetEditTextView().requestFocus();
                                // The app keyboard is bound to the password field before it is
                                // shown.
                                tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardEdit(
                                        (EditText) mEditLabelMm.GetEditTextView(), GetShowView());
                                if (!bMmTdxEdit) {
                                    ((InputMethodManager) mEditLabelMm.GetEditTextView().getContext()
                                            .getSystemService("input_method"))
                                            .showSoftInput(mEditLabelMm.GetEditTextView(), 0);
                                } else if (mbAutoShowKeyBoard) {
                                    ((tdxEditText) mEditLabelMm.GetEditTextView()).ShowKeyBoard(true);
                                }
                            }
                        }, 300L);
                    }
                }

                // The verification and PIN inputs are cleared together with the password.
                if (mEditLabelYzfs != null) {
                    mEditLabelYzfs.SetEditText("");
                }
                if (mEditLabelPin != null) {
                    mEditLabelPin.SetEditText("");
                }
            }
        }
        else if(iMsgID == 12290) {  //登录账号类型发生了变化
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                if (mTextLabelZhlx != null && szResult != null) {
                    mTextLabelZhlx.SetText("" + szResult);
                }

                //改变登录账户类型后立即改变登录码的提示字样
                if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0 && mEditLabelYhm != null){
                    int iDlzhType = Integer.parseInt(wParam.getParamByNo(1));
                    if(iDlzhType == 8)
                        mEditLabelYhm.SetLabelTxt("资金帐户");
                    else if(iDlzhType == 9)
                        mEditLabelYhm.SetLabelTxt("客  户  号");
                    else if(iDlzhType == 50)
                        mEditLabelYhm.SetLabelTxt("手  机  号");
                    else if(iDlzhType != -1)
                        mEditLabelYhm.SetLabelTxt("登录账号");

                    // In full-screen mode the label is always blanked, overriding the text set
                    // just above.
                    if(mbFullScreenMode)  mEditLabelYhm.SetLabelTxt("");
                }

            }
        }
        else if(iMsgID == 12291){ // 券商发生了变化
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                String strHostType = wParam.getParamByNo(3);
                // Parameter 3 is the host type. Non-numeric text parses to 0.
                if(!TextUtils.isEmpty(strHostType)){
                    setGuomiFlagByQsid(tdxTransfersDataTypeUtil.GetParseInt(strHostType, 0)); //券商变化时设置国密标记
                }

                if (mTextLabelXzqs != null && szResult != null) {
                    mTextLabelXzqs.SetText(szResult);

                    //添加券商图片名称显示
                    if(mszQsPicName != null){
                        // The caption uses the stored mHostType field, not the host type carried
                        // in parameter 3 of this message.
                        mszQsPicName.setText(szResult + "( " + tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType) + ")");

                        //券商显示图片
                        if(!TextUtils.isEmpty(strHostType) && (tdxTransfersDataTypeUtil.GetParseInt(strHostType) > 0)){
                            Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("TDX_ID_" + strHostType);
                            int imgwidth = tdxAppFuncs.getInstance().GetValueByVRate(30.0f);
                            int imgheight = tdxAppFuncs.getInstance().GetValueByVRate(30.0f);
                            drawable.setBounds(0, 0, imgwidth, imgheight);  // 逗号前两个参数代表图片位置，后两个参数代表图片大小

                            int padding = tdxAppFuncs.getInstance().GetValueByVRate(35.0f);
                            mszQsPicName.SetPadding(padding, 0, padding, 0);
                            mszQsPicName.setCompoundDrawables(drawable, null, null, null);
                            mszQsPicName.setOnClickListener(null);
                        }
                    }
                }

                //营业部
                String szYybSel = wParam.getParamByNo(1);
                if (mTextLabelYyb != null && szYybSel != null) {
                    mTextLabelYyb.SetText(szYybSel);
                    String szQszhDefAddr = wParam.getParamByNo(2);
                    if(szQszhDefAddr != null) {
                        szQszhDefAddr.equals("XZYYB");
                    }
                }
            }
        }
        else if(iMsgID == 12292){ // 营业部发生了变化
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                if (mTextLabelYyb != null && szResult != null) {
                    mTextLabelYyb.SetText(szResult);
                }
            }
        }
        else if (iMsgID == 12293 || iMsgID == 1342177450){
            // While a login is in progress, 1342177450 is ignored, but 12293 is always applied.
            // mbLockLog is set by log_ing and cleared by log_err.
            if(iMsgID == 1342177450 && mbLockLog)return 1;
            //验证方式
            if (wParam != null) {
                int iVerifyType = tdxTransfersDataTypeUtil.GetParseInt(wParam.getParamByNo(0));
                String strHintInfo = wParam.getParamByNo(1);
                if(mTextLabelVerifyMode != null && !TextUtils.isEmpty(strHintInfo)){
                    mTextLabelVerifyMode.SetText(strHintInfo);
                }

                if(!TextUtils.isEmpty(strHintInfo) && mEditLabelYzfs != null){
                    // Type 1 asks for a passphrase and hides the send-code button. Any other type
                    // asks for a code and shows it. Labels change only when a hint is present.
                    if(iVerifyType == 1){
                        mEditLabelYzfs.SetLabelTxt("校验口令");
                        mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入口令"));
                        mEditLabelYzfs.SetTxtBtnVisi(View.GONE);  //输入口令时，隐藏发送验证码按钮
                    }
                    else{
                        mEditLabelYzfs.SetLabelTxt("验 证 码");
                        mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
                        mEditLabelYzfs.SetTxtBtnVisi(View.VISIBLE);
                    }
                }
            }
        }
        else if (iMsgID == 1342177283) {
            if(wParam != null){
                int disableCount = Integer.valueOf(wParam.getParamByNo(0));
                int enablePassword = Integer.valueOf(wParam.getParamByNo(1));
                // Only parameter 1 equal to 1 acts. Parameter 0 then picks the step: 1 opens the
                // QQSDXCHECK item, and 2 sends an "unlock" request with the entered account.
                if(enablePassword == 1) {
                    if (disableCount == 1) {
                        tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
                        if(tdxItemInfo != null){
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxItemInfo, null);
                        }
                        else{
                            tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
                            // Returning here skips super.onNotify, unlike the other branches.
                            return 0;
                        }
                    }
                    else if(disableCount == 2){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "unlock");
                            if(mEditLabelYhm != null) {
                                jsonObject.put("tradeId", mEditLabelYhm.GetEditText());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        tdxAppFuncs.getInstance().tdxFuncCall("DFTdxTradePwd", "DFTdxTradePwd", jsonObject.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                            @Override
                            public void onCallBackListener(String result, String callbackId, int isHandlePwd, String handlePwdData) {
                            }
                        });
                    }
                }
            }
        }
        else if(iMsgID == 12295) { //指纹登录结果
            // Any fingerprint result clears the support flag, which lets later delayed keyboard
            // runnables run. The result is acted on only once, because mbIsFPLoginFlag is reset
            // before the code is read.
            mbIsSupportFPLogin = false;
            if(mbIsFPLoginFlag){
                mbIsFPLoginFlag = false;
                int iRetCode = tdxTransfersDataTypeUtil.GetParseInt(wParam.getParamByNo(0));
                // On -4 the fingerprint binding for the type in parameter 1 is removed, and 12295
                // is returned without passing the message to the base class.
                if(iRetCode == -4){
                    if (mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
                        ((V2JyLoginViewCtroller) mV2JyViewCtroller).showLoginErrorDialog("由于交易密码发生了变化，指纹功能已关闭，需通过交易密码登录后重新开通。");
                    }

                    String strType = wParam.getParamByNo(1);

                    tdxUserRecored.RemoveFPBinderInfo(mContext, strType);
                    return 12295;
                }
            }
        }

        return super.onNotify(iMsgID, wParam, lParam);
    }

    //重置控件高度
    public void ResetEditLabelYzfs(){
        // If the field already has a positive height, nothing changes. Otherwise it is restored to
        // mCtrlHeight and the dialog grows by the same amount. mYzfslayout must be non-null here.
        InitYzm();
        if(mYzfslayout.height > 0){
            return;
        }
        mYzfslayout.height = mCtrlHeight;
        if(mEditLabelYzfs != null) {
            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
            SetDialogHeight(mCtrlHeight);
            mYzmBorderView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int SetViewInfo(String SetWhat, JIXCommon pView) {
        // A null key returns 0 without reaching the base class.
        if(SetWhat == null )return 0;
        if(SetWhat.equals("log_err") || SetWhat.equals("log_errEx")) {
            // The loading dialog is touched only while its context is a live Activity.
            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.cancel();
            ResetEditLabelYzfs();
            mbLockLog = false;
            mOkBtn.setText("登录");
        }else if(SetWhat.equals("log_ing")) {
            mbLockLog = true;
            // 35000 ms is a 35 second wait indicator.
            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.showTime(35000);
            mOkBtn.setText("正在登录 ,请稍候 ...");

        }else if (SetWhat.equals("log_suc")) {
            mbIsSupportFPLogin = false;
            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.cancel();

            LoginSuc();

            //登录成功后上报登录账号和主站类型
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if(userInfo != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Dlzh", userInfo.mstrDlzh);
                    jsonObject.put("HostType", mHostType);
                    tdxAppFuncs.getInstance().SetModuleActions("TradeLoginClick", jsonObject.toString(), this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (SetWhat.equals("dismissdlg")) {

            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.cancel();

            if (mDialog != null) {
                // The keyboard is hidden before the dialog is dismissed.
                tdxAppFuncs.getInstance().HideSystemKeyboard(null);

                mDialog.dismiss();
            }
        }
        else if(SetWhat.equals("log_errPin")){
            if(mEditLabelPin != null){
                mEditLabelPin.SetEditText("");//清空PIN码输入框
            }

            // This nested call runs the log_err branch and its own super.SetViewInfo("log_err"),
            // then this call also forwards "log_errPin" to the base, so the base sees both keys.
            SetViewInfo("log_err",null);//其他的跟log_err是一样处理
        }
        //指纹登录
        else if(SetWhat.equals("chooseyhm_FP")){
            checkFingerprint(0);
        }
        return super.SetViewInfo(SetWhat, pView);
    }

}
