package com.syvitix.tdxoemjymodule.xcjyview;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.jyView.UIJyXzGuomiView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trade login dialog: login-mode switches, the account-binding label,
 * the guomi (SM-crypto) option state, the first-time fingerprint prompt
 * and the related callbacks.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {
    private V3tdxEditLabelBySys mEditLabelYhm = null;   // 用户名输入框
    private V3tdxEditLabelBySys mEditLabelMm = null;  // 密码输入框
    private tdxZdyTextView mOkBtn = null;
    private int mHostType = 0;

    // 交易登录
    private String mstrDLZH = "";
    private int mLREdge = 0;
    private OnJyListener mOnJyListener = null;
    // 登录动作 0正常登录 16快速登录
    private int mLoginAction = 0;
    private OnJyDialogDismissListener mJyDialogDismissListener = null;

    private boolean mbFullScreenMode = true;

    private boolean mbUseGuomiFlag = false;  // 选择的国密签名标志
    private boolean mbUseDefaultPin = true; // 使用默认登录密码
    private boolean mbUserOpGuomiSelFlag = false; // 用户是否操作过是否勾选国密 默认值未操作
    private int mUserSetedGuomiFlag = 0; // 用户登录是否勾选国密 可见标识 0不使用 1勾选 2置灰勾选
    private tdxTextView mForgetPinTs = null;

    private V3tdxEditLabelBySys mEditLabelPin = null;
    private tdxTextLabel mTextLabelXzGuomi = null;
    private int mGuoMiVisFlag = 0; // 所有券商统一选择国密可见标识

    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    // WEB
    private tdxWebView mOemTheWebView = null;
    private View mJyPinBorderView = null;//密码输入框底部border_view
    /**
     *   首次指纹开通页返回type为1时置位
     */
    public boolean firstFpToast = false;

    // 与页面交互函数
    @Override
    public void onSendOper(String InterFuc, String FuncCode, String InterParam) {
        // 切换后的Host隐藏账号
        if (TextUtils.isEmpty(FuncCode)) {
            return;
        }
        if (!TextUtils.isEmpty(FuncCode) && FuncCode.equals("HiddenAccount")) {

            // 获取InterParam 为1代表 加密，非1代表取消加密
            if (!TextUtils.isEmpty(InterParam) && mEditLabelYhm != null) {
                // Only exactly "1" masks the account. Any other non-empty value shows it in plain
                // text, and an empty value leaves it unchanged.
                if (TextUtils.equals("1", InterParam)) {
                    mEditLabelYhm.SetEditTypePassword();
                } else {
                    ((EditText) mEditLabelYhm.GetEditTextView())
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
            }

            //  与页面交互 国密切换消息
        } else if (FuncCode.contentEquals("guomiswitch")) {
            // A flag of 1 turns guomi on only for host types 0 and 1. Other hosts, and any other
            // flag, get mListCont[1] with guomi off.
            int flag = tdxTransfersDataTypeUtil.GetParseInt(InterParam);
            if (flag == 1) {
                if (mHostType == 0 || mHostType == 1) {
                    chooseGuoMi(true, UIJyXzGuomiView.mListCont[0]);
                } else {
                    chooseGuoMi(false, UIJyXzGuomiView.mListCont[1]);
                }
            } else {
                chooseGuoMi(false, UIJyXzGuomiView.mListCont[1]);
            }
        }
    }


    public interface OnJyListener {
        void OnProcessJy(String loginAction);
    }


    public interface OnJyDialogDismissListener {
        void OnJyDialogDismiss();
    }

    /**
     * 设置交易回调接口
     */
    public void SetOnJyListener(OnJyListener onvipOpDialogListener) {
        mOnJyListener = onvipOpDialogListener;
    }

    public void SetOnJyDialogDismiss(OnJyDialogDismissListener jyDialogDismissListener) {
        mJyDialogDismissListener = jyDialogDismissListener;
    }


    public boolean IsDlzhUseful() {
        // A null or empty account is never usable. In full-screen mode even a stored account is
        // ignored.
        if (mstrDLZH == null || mstrDLZH.length() == 0|| mstrDLZH.isEmpty()) return false;
        return !mbFullScreenMode;
    }

    public boolean IsNormalLogin() {
        return mLoginAction == 0;
    }

    public boolean IsQuickLogin() {
        // Quick login (action 16) is only reported outside full-screen mode.
        if (mbFullScreenMode) return false;
        return mLoginAction == 16;
    }



    private View InitJyzhBdView(String strTip)
    {
        // 1.关联交易账号H5的效果
        String regex_s = "(?<=[\\d]{3})\\d(?=[\\d]{4})"; // (?<=[\d]{3})表示前面有3个数字,(?=[\d]{4})表示后面有4个数字
        // Every digit with three digits before it and four after it becomes "*". For example,
        // "13812345678" becomes "138****5678". Digit runs shorter than eight are left as they are.
        strTip = strTip.replaceAll(regex_s, "*"); // 隐藏手机号中间的数字

        LinearLayout mlinear = new LinearLayout(mContext);
        mlinear.setOrientation(LinearLayout.HORIZONTAL);

        // 2. 使用代码动态生成界面
        LinearLayout.LayoutParams lpImageView = new LinearLayout.LayoutParams((int) (40 * 5 / 8 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (40 * 5 / 8* tdxAppFuncs.getInstance().GetHRate()));
        lpImageView.gravity = Gravity.CENTER_VERTICAL;
        lpImageView.setMargins(mLREdge, 0, mLREdge, 0);
        ImageView ivAgreeBind = new ImageView(mContext);
        Drawable dwAgree = tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree");
        ivAgreeBind.setImageDrawable(dwAgree);
        mlinear.addView(ivAgreeBind,lpImageView);
        ivAgreeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The explanatory message is shown only when switching to agree, not when
                // unchecking.
                if (mbAgree) {
                    ((ImageView) view).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_disagree"));
                    mbAgree = false;
                } else {
                    ((ImageView) view).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));
                    mbAgree = true;
                    String strClickTip = "关联后,可享受同步自选股、统一接收推送和通知消息,更快更便捷接收实时资讯!";
                    tdxMessageBox(strClickTip);
                }

            }
        });

        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpText.gravity = Gravity.CENTER_VERTICAL;
        lpText.setMargins(0, 0, 0, 0);
        TextView lb = new TextView(mContext);
        lb.setText("关联手机号"+strTip);
        lb.setGravity(Gravity.CENTER);
        lb.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f));
        lb.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor"));
        mlinear.addView(lb, lpText);

        return mlinear;
    }
    // 交易登录关联账号验证
    @Override
    public boolean CheckJyzhBd()
    {
        tdxSharedReferences tdxsharedpreferences = new tdxSharedReferences(mContext);
        // Defaults to true when "RememberZh" was never stored. It overwrites mbAgree, which the
        // bind icon toggles.
        mbAgree = tdxsharedpreferences.getBooleanValue("RememberZh",true);
        return mbAgree;
    }

    @Override
    public String getMstrDLZH() {
        return mstrDLZH;
    }
    /**
     * 设置当前券商
     *
     * @param hostType 券商id
     */
    public void setDqsHostType(int hostType) {
        mHostType = hostType;
    }


    // 7.防止锁屏操作
    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();

        if (mEditLabelMm != null) {
            // Drop focus while inactive so the fields do not take input or raise the keyboard
            // behind the lock screen.
            mEditLabelMm.setFocusable(false);
            mEditLabelMm.setFocusableInTouchMode(false);
        }
        if (mEditLabelYhm != null) {
            mEditLabelYhm.setFocusable(false);
            mEditLabelYhm.setFocusableInTouchMode(false);
        }

    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

        // Each reactivation wipes the typed password and drops focus from both fields.
        if (mEditLabelMm != null) {
            mEditLabelMm.SetEditText("");
            mEditLabelMm.setFocusable(false);
            mEditLabelMm.setFocusableInTouchMode(false);
        }
        if (mEditLabelYhm != null) {
            mEditLabelYhm.setFocusable(false);
            mEditLabelYhm.setFocusableInTouchMode(false);
        }
        if (mOemTheWebView != null) {
            mOemTheWebView.loadUrl("javascript:tdxActivity()");
        }
        // 获取当前券商历史登录记录
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HostType", mHostType);
            // The history lookup answers asynchronously, so every view is null-checked inside the
            // callback. A non-zero errcode leaves the UI untouched. Empty data, an empty array or
            // unparsable JSON all hide the account button and clear the PIN.
            tdxAppFuncs.getInstance().SetModuleWebCall("getInitAccountInfo",
                    jsonObject.toString(), "", "", new tdxModuleInterface.tdxModeuleWebCallListener() {
                        @Override
                        public void onCallBackListener(String funcno, String paramjson,
                                                       String uiviewkey, int errcode, String retdata, String appfuncid) {
                            if (errcode == 0) {
                                // 无历史登录记录时，隐藏账号按钮并清空PIN
                                if (!TextUtils.isEmpty(retdata)) {
                                    try {
                                        JSONArray json = new JSONArray(retdata);

                                        if (json.length() <= 0) {
                                            if (mEditLabelYhm != null) {
                                                mEditLabelYhm.SetTxtBtnVisi(View.GONE);
                                                mEditLabelYhm.SetOnEditLabelBtnClickListener(null);
                                                mEditLabelYhm.setGoneTxtBtnLabel(mLREdge);
                                            }
                                            if (mEditLabelPin != null) {
                                                mEditLabelPin.SetEditText("");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (mEditLabelYhm != null) {
                                            mEditLabelYhm.SetTxtBtnVisi(View.GONE);
                                            mEditLabelYhm.SetOnEditLabelBtnClickListener(null);
                                            mEditLabelYhm.setGoneTxtBtnLabel(mLREdge);
                                        }
                                        if (mEditLabelPin != null) {
                                            mEditLabelPin.SetEditText("");
                                        }
                                    }
                                } else {
                                    if (mEditLabelYhm != null) {
                                        mEditLabelYhm.SetTxtBtnVisi(View.GONE);
                                        mEditLabelYhm.SetOnEditLabelBtnClickListener(null);
                                        mEditLabelYhm.setGoneTxtBtnLabel(mLREdge);
                                    }
                                    if (mEditLabelPin != null) {
                                        mEditLabelPin.SetEditText("");
                                    }
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 更改登录按钮颜色
    private void OkBtnDrawable(int strClrId, int backClrId) {

        GradientDrawable gDrawable = new GradientDrawable();         //创建drawable
        gDrawable.setColor(backClrId);
        // The corner radius and stroke width are raw pixels, not scaled by screen density.
        gDrawable.setCornerRadius(15);
        gDrawable.setStroke(5,strClrId);

        if (mOkBtn != null) {
            mOkBtn.setBackgroundDrawable(gDrawable);
        }
    }

    /**
     * Rule order: a value of 1 applies the default only until the user has toggled guomi. After
     * that, 0 always forces guomi off and 2 always forces it on, both with the selector hidden.
     * Any other value keeps the current choice. The controller is synced at the end either way.
     */
    private void setGuomiFlagByQsid(int qsid) {
        // 用户设置勾选国密且未手动操作过时，默认使用国密
        if(mUserSetedGuomiFlag==1)
        {
            if(!mbUserOpGuomiSelFlag) {
                mbUseGuomiFlag = true;
                mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
                // With the unified visibility flag at 1, the selector stays hidden even though
                // guomi is on.
                if (mGuoMiVisFlag == 1) {
                    mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
                }
            }
        }

        if(mUserSetedGuomiFlag==0){
            mbUseGuomiFlag = false;
            mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
        }else if(mUserSetedGuomiFlag==2) {
            mbUseGuomiFlag = true;
            mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
        }
        // 更新国密选择
        opGuomiCtrlState();
    }


    // 切换国密登录方式操作控件状态
    private void opGuomiCtrlState() {
        ((V2JyLoginViewCtroller) mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);
        ((V2JyLoginViewCtroller) mV2JyViewCtroller)._setUseDefaultPinFlag(mbUseDefaultPin);
        // 使用国密登录
        if (mbUseGuomiFlag) {
            // pin控件展示
            mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
            if(mJyPinBorderView!=null)
                mJyPinBorderView.setVisibility(View.VISIBLE);
            if(mForgetPinTs!=null) {
                // The forgot-PIN hint shows only when guomi is on and a custom PIN is in use.
                if (!mbUseDefaultPin)
                    mForgetPinTs.setVisibility(View.VISIBLE);
                else
                    mForgetPinTs.setVisibility(View.GONE);

            }
        } else { // 不使用国密登录
            mEditLabelPin.GetShowView().setVisibility(View.GONE);
            if(mJyPinBorderView!=null)
                mJyPinBorderView.setVisibility(View.GONE);
            if(mForgetPinTs!=null)
                mForgetPinTs.setVisibility(View.GONE);
        }
    }

    private void chooseGuoMi(boolean bUseGuomi,String GuomiTxt){
        // 记录操作国密
        if(!mbUserOpGuomiSelFlag)
        mbUserOpGuomiSelFlag = true;

        mbUseGuomiFlag = bUseGuomi;
        // mTextLabelXzGuomi, mEditLabelPin and mForgetPinTs are used without null checks, so they
        // must exist before any guomiswitch message or selection arrives.
        mTextLabelXzGuomi.SetText(GuomiTxt); // 修改显示文字

        // V2版本针对数据层的方法
        ((V2JyLoginViewCtroller) mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);
        ((V2JyLoginViewCtroller) mV2JyViewCtroller)._setUseDefaultPinFlag(mbUseDefaultPin);
        // 使用国密登录
        if (mbUseGuomiFlag) {

            //控件
            mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
            if(mJyPinBorderView!=null) {
                mJyPinBorderView.setVisibility(View.VISIBLE);
            }

            if (!mbUseDefaultPin)
                mForgetPinTs.setVisibility(View.VISIBLE);
            else
                mForgetPinTs.setVisibility(View.GONE);
        } else { // 不使用国密登录
            mEditLabelPin.GetShowView().setVisibility(View.GONE);
            if(mJyPinBorderView!=null) {
                mJyPinBorderView.setVisibility(View.GONE);
            }
            mForgetPinTs.setVisibility(View.GONE);
        }
    }

    public void firstZhLoginFaceToast(){
        String funid;
        // Host type 1 and host type 4 each map to their own key, and every other host uses the
        // generic key. If no item is configured for the key, nothing happens.
        if(mHostType==1){
            funid = "XYFACEIDLOGIN";
        }else if(mHostType==4){
            funid = "QQFACEIDLOGIN";
        }else{
            funid = "FACEIDLOGIN";
        }
        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(funid);
        if (itemInfo != null) {
            if (mTdxZdyListViewClickProcess == null) {
                // The click processor is fetched once and reused on later calls.
                mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
            }
            mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
        }
    }

    public void showFirstFp(){
        // The page is loaded from the local user path, not over the network.
        String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-select-login/ktfp/index.html";
        tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(),
                tdxAppFuncs.getInstance().GetRootView(), url, new UIDialogBase.WebviewDialogMsgListener() {
            @Override
            public void onMsgCallBack(String funid, String msgBody) {
                if(TextUtils.isEmpty(msgBody))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(msgBody);
                    String type = jsonObject.optString("type");
                    if(TextUtils.isEmpty(type))
                        return;
                    // Only type "1" sets the flag, and nothing here clears it, so the caller must
                    // reset it after showing the toast.
                    if(TextUtils.equals(type,"1")){
                        firstFpToast = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public boolean IsHaveTopBar() {
        return false;
    }
}
