package com.syvitix.DialogViewV2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxTextLabel;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyView.UIJyXzGuomiView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trade login dialog. It reacts to account, broker, verify-mode and login-state notifications, and
 * mbLockLog marks a login in progress.
 */
public class V2JyLoginDialog extends V2JyBaseView {
    public tdxTextLabel mTextLabelXzqs = null;//券商名称
    public tdxTextLabel mTextLabelYyb = null;//营业部
    public tdxTextLabel mTextLabelZhlx = null;//账号类型
    public tdxTextLabel mTextLabelVerifyMode = null;//验证方式标签名称
    public V3tdxEditLabelBySys mEditLabelYhm = null;//用户名
    public V3tdxEditLabelBySys mEditLabelPin = null;//pin编辑框
    public V3tdxEditLabelBySys mEditLabelMm = null;//密码
    public V3tdxEditLabelBySys mEditLabelYzfs = null;//验证方式
    public Dialog mDialog = null;//对话框
    protected tdxZdyTextView mOkBtn = null;//登录按钮
    public LinearLayout.LayoutParams mYzfslayout = null;//验证方式布局
    protected int mHostType = 0;
    public int mCtrlHeight = 0;
    private OnJyListener mOnJyListener = null;
    private boolean mbLockLog = false;
    public boolean mbFullScreenMode = true;
    public boolean mbLoginSuc = false;//登录成功标志
    private tdxLoadingDialog mTdxSsggLoginDialog = null;
    private int mCheckIDCard = 0;
    private tdxTextView mszQsPicName = null;
    private boolean mbOemLoginSucFlag = false;
    private String mOemTradeInfoSession = "";
    protected boolean mbFromChooseQsLoginFlag = false;
    private boolean mbIsSupportFPLogin = false; //是否支持指纹
    private boolean mbIsFPLoginFlag = false; //是指纹登录
    private int mBsQueryFlag = 0;
    public int showQqLoginSdx = 0;
    private boolean mbAutoShowKeyBoard;//是否自动弹出键盘

    /**
     * 登录结果监听
     */
    public interface OnJyListener {
        void OnProcessJy(String info);
    }

    @Override
    public int onNotify(int what, tdxParam param, long lparam){

        switch(what) {
            case 12289: {// 登录账号变更
                if (param != null) {
                    String szDlzh = param.getParamByNo(0);
                    if (mEditLabelYhm != null && szDlzh != null) {
                        mEditLabelYhm.SetEditText(szDlzh);
                        // Captured before posting so the delayed runnable knows whether to use the
                        // system input method or the tdx keyboard.
                        boolean bYhmTdxEdit = mEditLabelYhm.GetEditTextView() instanceof tdxEditText;
                        if (szDlzh.length() <= 0) {
                            //账号为空时延时弹出账号输入键盘
                            mEditLabelYhm.GetEditTextView().requestFocus();
                            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is read when the runnable runs, not when it is
                                    // posted. A fingerprint result arriving within the 300 ms
                                    // clears it and lets the keyboard show.
                                    if (mbIsSupportFPLogin) {
                                        return;
                                    }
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
                        if (szDlzh.length() > 0) {
                            //按账号切换国密登录
                            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int nChangeGuomi = TdxJyGuomiUtil.getInstance().needChangeGuomiLogin(szDlzh);
                                    if (nChangeGuomi == 1) {
                                        onChooseGuomi(true, UIJyXzGuomiView.mListCont[0]);
                                    } else if (nChangeGuomi == 2) {
                                        onChooseGuomi(false, UIJyXzGuomiView.mListCont[1]);
                                    }
                                }
                            }, 300L);
                        }
                    }
                    if (mEditLabelMm != null) {
                        // The password is cleared on every account change, even when the new
                        // account is null.
                        mEditLabelMm.SetEditText("");
                        boolean bMmTdxEdit = mEditLabelMm.GetEditTextView() instanceof tdxEditText;
                        // Exclusive with the empty-account branch above. With an account present,
                        // focus moves to the password box; with none, it stays on the account box.
                        if (mEditLabelYhm != null && szDlzh != null && szDlzh.length() > 0) {
                            //已有账号时延时聚焦密码框并弹出键盘
                            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mbIsSupportFPLogin) {
                                        return;
                                    }
                                    mEditLabelMm.GetEditTextView().requestFocus();
                                    tdxAppFuncs.getInstance().GetTdxKeyBoard()
                                            .SetKeyBoardEdit((EditText) mEditLabelMm.GetEditTextView(), GetShowView());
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
                    if (mEditLabelYzfs != null) {
                        mEditLabelYzfs.SetEditText("");
                    }
                    if (mEditLabelPin != null) {
                        mEditLabelPin.SetEditText("");
                    }
                }
                break;
            }
            case 12290:// 账号类型变更
                if (param != null) {
                    String qszhlx = param.getParamByNo(0);// 当前券商账号类型
                    if (mTextLabelZhlx != null && qszhlx != null) {
                        mTextLabelZhlx.SetText("" + qszhlx);
                    }
                    // The account label changes only when DLXZZHLX is 0; the default is 1. Param 1
                    // must be an integer string, since parseInt throws otherwise.
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0 && this.mEditLabelYhm != null) {
                        String qszhlb = param.getParamByNo(1);//当前登录账户类别
                        int nZhlb = Integer.parseInt(qszhlb);
                        if (nZhlb == 8) {
                            mEditLabelYhm.SetLabelTxt("资金帐户");
                        } else if (nZhlb == 9) {
                            mEditLabelYhm.SetLabelTxt("客  户  号");
                        } else if (nZhlb == 50) {
                            mEditLabelYhm.SetLabelTxt("手  机  号");
                        } else if (nZhlb != -1) {
                            mEditLabelYhm.SetLabelTxt("登录账号");
                        }
                        // In full-screen mode the label is cleared whatever the category, so the
                        // texts above only show outside full screen.
                        if (mbFullScreenMode) {
                            mEditLabelYhm.SetLabelTxt("");
                        }
                    }
                }
                break;
            case 12291:// 券商名称变更
                if (param != null) {
                    String szqsmc = param.getParamByNo(0);// 当前券商名称
                    String qszhId = param.getParamByNo(3);//券商ZHID
                    // A non-numeric id parses as 0.
                    if(!TextUtils.isEmpty(qszhId)) {
                        setGuomiFlagByQsid(tdxTransfersDataTypeUtil.GetParseInt(qszhId, 0));
                    }
                    if (mTextLabelXzqs != null && szqsmc != null) {
                        mTextLabelXzqs.SetText(szqsmc);
                        if(mszQsPicName!=null){
                            mszQsPicName.setText(szqsmc+"( "+ tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType)+")");
                            // The icon is shown only for a positive id. It is looked up by name,
                            // so id 12 gives "TDX_ID_12".
                            if(!TextUtils.isEmpty(qszhId) && tdxTransfersDataTypeUtil.GetParseInt(qszhId) > 0){
                                Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("TDX_ID_"+ qszhId);
                                // Icon is 30x30 scaled units. The 35-unit side padding leaves room
                                // for it.
                                drawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(30.0f),tdxAppFuncs.getInstance().GetValueByVRate(30.0f));
                                mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35.0f),0,tdxAppFuncs.getInstance().GetValueByVRate(35.0f),0);
                                mszQsPicName.setCompoundDrawables(drawable, null, null, null);
                                // Once the icon is shown, the label no longer reacts to clicks.
                                mszQsPicName.setOnClickListener(null);
                            }
                        }
                    }
                    String qsyyb = param.getParamByNo(1);// 当前券商营业部名称
                    if (mTextLabelYyb != null && qsyyb != null) {
                        mTextLabelYyb.SetText(qsyyb);
                        String selbranch_id = param.getParamByNo(2);
                        if (selbranch_id != null) {
                            selbranch_id.equals("XZYYB");
                        }
                    }
                }
                break;
            // While a login is in progress this notification returns 1 without reaching super.
            // Otherwise it falls through and is handled exactly like a verify-mode change.
            case 1342177450: {
                if (mbLockLog) {// 正在登录时不再处理
                    return 1;
                }
            }
            // fall through
            case 12293: {// 验证方式变更
                if (param != null) {
                    int nVerifyMode = tdxTransfersDataTypeUtil.GetParseInt(param.getParamByNo(0));
                    String szVerifyName = param.getParamByNo(1);
                    if (mTextLabelVerifyMode != null && !TextUtils.isEmpty(szVerifyName)) {
                        mTextLabelVerifyMode.SetText(szVerifyName);
                    }
                    if (!TextUtils.isEmpty(szVerifyName) && mEditLabelYzfs != null) {
                        // Mode 1 is a 10-character passphrase with the text button hidden (8 is
                        // View.GONE). Any other mode is a 4-character verify code with the button
                        // visible (0).
                        if (nVerifyMode == 1) {//口令
                            mEditLabelYzfs.SetTdxLen(10);
                            mEditLabelYzfs.SetLabelTxt("校验口令");
                            mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入口令"));
                            mEditLabelYzfs.SetTxtBtnVisi(8);
                        } else {//验证码
                            mEditLabelYzfs.SetTdxLen(4);
                            mEditLabelYzfs.SetLabelTxt("验 证 码");
                            mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
                            mEditLabelYzfs.SetTxtBtnVisi(0);
                        }
                    }
                }
                break;
            }
            case 1342177419: {//按账号切换国密登录
                int loginType = param.getIntParamByNo(0, 0);
                // Only login type 0x2002 is handled. Param 1 carries the account passed to the
                // guomi check.
                if(loginType == 0x2002){
                    String showmsg = param.getParamByNo(1);
                    int checkLastuseZhid= TdxJyGuomiUtil.getInstance().needChangeGuomiLogin(showmsg);
                    if(checkLastuseZhid == 1){
                        onChooseGuomi(true, UIJyXzGuomiView.mListCont[0]);
                    }else if(checkLastuseZhid == 2){
                        onChooseGuomi(false, UIJyXzGuomiView.mListCont[1]);
                    }
                }
                break;
            }
            case 1342177283: {
                if (param != null) {
                    // Both params must be integer strings. resultCode 1 dispatches on status, and
                    // resultCode 2 with status 4 shows the suitability dialog directly.
                    int status = Integer.valueOf(param.getParamByNo(0));
                    int resultCode = Integer.valueOf(param.getParamByNo(1));
                    if (resultCode == 1) {
                        switch (status) {
                            case 3: {
                                firstZhLoginFaceToast();
                            }
                            break;
                            case 1:
                            // Statuses 1 and 4 open the page configured under QQSDXCHECK. If it is
                            // not configured, the method returns 0 without calling super.
                            case 4: {//期权适当性检查
                                tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
                                if (itemInfo == null) {
                                    tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
                                    return 0;
                                }
                                new tdxZdyListViewClickProcess(mContext).onClickZdyListItem(itemInfo, null, new ITdxUIViewBase.tdxCreatorListener() {
                                    @Override
                                    public void OnNotifyCreator(String rsyType, String rsy) {
                                        if (!TextUtils.isEmpty(rsyType)) {
                                            // Coming back from the web page shows the suitability
                                            // dialog.
                                            if ("tdxJyWebViewBack".equals(rsyType)) {
                                                qqCheckSdxMustDialog();//跳转对话框文案
                                            }
                                        }
                                    }
                                });
                            }
                            break;
                            case 2://解锁
                            {
                                // Builds for example {"type":"unlock","tradeId":"<account>"}.
                                // tradeId is left out when there is no account box. The callback
                                // ignores the result.
                                JSONObject paramObj = new JSONObject();
                                try {
                                    paramObj.put("type", "unlock");
                                    if (this.mEditLabelYhm != null) {
                                        paramObj.put("tradeId", mEditLabelYhm.GetEditText());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                tdxAppFuncs.getInstance().tdxFuncCall("DFTdxTradePwd", "DFTdxTradePwd", paramObj.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String rsyType, String rsyS, int rsyI, String rsyParam) {
                                    }
                                });
                            }
                            break;
                            default:
                                break;
                        }
                    } else if (resultCode == 2) {
                        if (status == 4) {
                            qqCheckSdxMustDialog();//跳转对话框文案
                        }
                    }
                }
                break;
            }
            // The flags and session are set before ProcessCallBack so the callback can read them.
            // The open-from-other-app mode is reset before the dialog closes.
            case 12294: {// 外部登录成功
                mbLoginSuc = true;
                mbOemLoginSucFlag = true;
                mOemTradeInfoSession = param.getParamByNo(1);
                ProcessCallBack();
                mOpenFromeOtherAppMode = 0;
                CloseDialog();
                break;
            }
            case 12292:// 营业部修改
            {
                if (param != null) {
                    String szXgyyb = param.getParamByNo(0);// 当前营业部名称
                    if (this.mTextLabelYyb != null && szXgyyb != null) {
                        mTextLabelYyb.SetText(szXgyyb);
                    }
                }
                break;
            }

            // Any fingerprint result clears the support flag. A -4 result for a login this dialog
            // started removes the fingerprint binding for the host in param 1 and returns 12295
            // without calling super.
            case 12295: {//指纹登录
                mbIsSupportFPLogin = false;
                if (mbIsFPLoginFlag) {
                    mbIsFPLoginFlag = false;
                    int ZWLogError = Integer.valueOf(param.getParamByNo(0)).intValue();
                    if((ZWLogError == -4)){
                        //去除指纹绑定关系
                        String hostString = param.getParamByNo(1);
                        tdxUserRecored.RemoveFPBinderInfo(mContext,hostString);
                        return 12295;
                    }
                }
                break;
            }
            default:
                break;
        }

        return super.onNotify(what, param, lparam);
    }

    /**
     * 重置 验证码部分
     */
    public void ResetEditLabelYzfs() {
        InitYzm();
        // The verify-code row is restored only when collapsed (height 0 or less). The dialog then
        // grows by mCtrlHeight. mYzfslayout must already be set.
        if (mYzfslayout.height > 0) {
            return;
        }
        mYzfslayout.height = mCtrlHeight;
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
            SetDialogHeight(mCtrlHeight);
        }
    }

    @Override
    public int SetViewInfo(String msg, JIXCommon jparam) {
        if (msg == null)
            return 0;
        if (msg.equals("log_err") || msg.equals("log_errEx")) {
            // The loading dialog is touched only while the context is a live Activity. This guard
            // repeats for every message.
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                mTdxSsggLoginDialog.cancel();
            }
            ResetEditLabelYzfs();
            mbLockLog = false;
            mOkBtn.setText("交易登录");
        } else if (msg.equals("log_ing")) {
            // Blocks notification 1342177450 until an error message clears it.
            mbLockLog = true;// 正在登录
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                // 35 * 1000 = 35000 ms.
                mTdxSsggLoginDialog.showTime(35 * 1000);//35秒
            }
            mOkBtn.setText("正在登录 ,请稍候 ...");
        } else if (msg.equals("log_suc")) {
            mbIsSupportFPLogin = false;
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                mTdxSsggLoginDialog.cancel();
            }
            // Runs before the current user info is read, so the session name set here can be
            // overwritten by the user's own session name.
            LoginSuc();
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if (userInfo !=null) {
                tdxAppFuncs.getInstance().SetModuleActions("TradeLoginClick", userInfo.mstrDlzh,this);
                mOemTradeInfoSession = userInfo.mstrSessionName;
            }
        } else if (msg.equals("dismissdlg")) {//关闭对话框
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                mTdxSsggLoginDialog.cancel();
            }
            if (mDialog != null) {
                // The keyboard is hidden before dismiss so it does not stay on screen over the
                // host view.
                tdxAppFuncs.getInstance().HideSystemKeyboard(null);
                mDialog.dismiss();
            }
        } else if (msg.equals("log_errPin")) {
            if (mEditLabelPin != null) {
                mEditLabelPin.SetEditText("");
            }
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                mTdxSsggLoginDialog.cancel();
            }
            ResetEditLabelYzfs();
            mbLockLog = false;
            mOkBtn.setText("交易登录");
        }
        return super.SetViewInfo(msg, jparam);
    }

    public void LoginSuc() {//登录成功回调
        // Repeat calls return at once, so the steps below run at most once per login. The
        // external-login notification sets mbLoginSuc first, so a later "log_suc" skips them all.
        if (mbLoginSuc == true) {
            return;
        }
        mbLoginSuc = true;
        mOemTradeInfoSession = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();

        // Only a login started from broker selection while in mode 1001 triggers ProcessCallBack.
        // Every other path just resets the mode to normal login.
        if(mbFromChooseQsLoginFlag==false){
            mOpenFromeOtherAppMode = 0; //重置为正常登录
        }else{
            if(mOpenFromeOtherAppMode == 1001){//从外部跳转
                mOpenFromeOtherAppMode = 0; //重置为正常登录
                ProcessCallBack();
            }
        }

        if(mOnJyListener != null){
            mOnJyListener.OnProcessJy("log_suc");
        }
        // Buy/sell data is loaded only when mBsQueryFlag is 0.
        if (mBsQueryFlag == 0) {
            tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);
        }
        // The dialog closes before the follow-up checks, which may open other pages.
        CloseDialog();

        tdxV2JyUserInfo theuserinfo = tdxJyInfo.mTdxJyInfoMan
                .GetCurJyUserInfo();
        // The drop-down title is set only when the Trade item uses the FrameSec2 template.
        if (!TextUtils.isEmpty(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate) &&
                tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate.equals("FrameSec2")) {
            setTopBarDropTitle(theuserinfo);
        }
        //期权适当性
        if (theuserinfo != null && theuserinfo.mHostType == 4) {
            if(showQqLoginSdx ==0) {
                GotoQqSdxCheck(theuserinfo);
            }
        }
        //身份证校验
        if (mCheckIDCard >= 1 && mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
            ((V2JyLoginViewCtroller) mV2JyViewCtroller).ReqLoginCheckIdCard322();
        }
        //检查是否需要修改交易密码
        checkIsChangeJyMm(theuserinfo);
        return;
    }
}
