package com.syvitix.tdxoemjymodule.xcjyview;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControlV3.tdxCenterImageSpan;
import com.syvitix.jyView.UIJyXzGuomiView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;

/**
 * Trade login dialog built on tdxJyLoginDialogBase. InitView creates each input row, puts them
 * into mJyMainView, hands them to the controller and then applies the saved account and the
 * login-mode defaults.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {

    //登录账号
    private String mstrDLZH = "";
    private int mCfgTopViewMode;
    private boolean mbAutoShowKeyBoard; //自动弹出键盘

    private int mContentColor, mBackColor, mBackColor2, mZsglColor, mHintColor;

    private tdxTextLabel mTextLabelXzqs = null;//券商选择
    private tdxTextLabel mTextLabelYyb = null;//营业部选择
    private tdxTextLabel mTextLabelZhlx = null;//账号类型
    private tdxTextLabel mTextLabelVerifyMode = null;//验证方式
    private V3tdxEditLabelBySys mEditLabelYhm = null;//用户名(或账号)
    private V3tdxEditLabelBySys mEditLabelMm = null;//密码
    private V3tdxEditLabelBySys mEditLabelYzfs = null;//验证方式

    private String mStrYzm = null;//验证码
    private boolean mbFullScreenMode = true;
    private boolean mbUseImageLabel = false; //是否使用图标控件
    private tdxLoadingDialog mTdxSsggLoginDialog = null;

    private int mJyLoginMmType = 0; //交易登录密码类型
    private int mYzmTransformation = 0;

    //业务切换标志
    private int mSwitchFlag = -1;

    //普通登录密码显示类型
    private int mLoginMmPasswordTrans = 0;

    private boolean mbUseGuomiFlag = false;
    private boolean mbUseDefaultPin = true;
    private boolean mbUserOpGuomiSelFlag = false;
    private int mGmxzDfMode = 0;
    private V3tdxEditLabelBySys mEditLabelPin = null;//PIN码
    private tdxTextLabel mTextLabelXzGuomi = null;//通讯方式选择
    private int mTdxSecureKeyboard = 0;
    private int checkVerResult = 0;
    private String mCfgStrLabel;

    @Override
    public View InitView(Handler pHandler, Context pConText) {
        // Runs before any config is read or any row is built, so whatever it sets is already in
        // place for the rest of InitView.
        setUseGuomiFlag();
        //交易登录密码类型
        mJyLoginMmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);
        mCfgTopViewMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEGMENTSHOWTABLE", 1);

        //登录键盘自动弹出，0:自动弹出，1:不自动弹出
        mbAutoShowKeyBoard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINHIDEKEYBOARD", 0) == 0;
        //业务切换标志
        mSwitchFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADELOGINSEGMENT", 0);

        // Default label width is 85 scaled units. Image labels use the configured IconX instead,
        // while the height from IconY is only applied to image labels.
        int width = tdxAppFuncs.getInstance().GetValueByVRate(85);
        if (mbUseImageLabel) {
            width = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
        }
        int height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));
        // The base view must exist first, because baseLayout, mJyMainView and mLayoutBottom are
        // all used below.
        RelativeLayout baseLayout = (RelativeLayout) super.InitView(pHandler, pConText);
        baseLayout.setBackgroundColor(mBackColor2);

        // 选择通讯方式
        mTextLabelXzGuomi = new tdxTextLabel(pHandler, pConText);
        // Each row gets its own fixed id. Clicks are forwarded to the controller as the view
        // itself, so keep these ids distinct across all the rows built here.
        mTextLabelXzGuomi.setId(8202);
        mTextLabelXzGuomi.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25));
        {
            if (mbUseImageLabel) {
                mTextLabelXzGuomi.SetImage("img_label_yyb");
                mTextLabelXzGuomi.SetLabelHeight(height);
            } else {
                mTextLabelXzGuomi.SetLabelTxt("选择券商");
                mTextLabelXzGuomi.SetLabelTxtColor(mHintColor);
            }
            mTextLabelXzGuomi.SetLabelWidth(width);
            mTextLabelXzGuomi.SetTextHintColor(mHintColor);
            mTextLabelXzGuomi.SetBtnImage("img_zk");
            // Cleared first and then set to certificate login as the shown default. Near the end
            // of InitView, mGmxzDfMode == 1 replaces this with plain login.
            mTextLabelXzGuomi.SetText("");
            mTextLabelXzGuomi.SetDivideColor(mBackColor);
            mTextLabelXzGuomi.SetTextColor(mContentColor);
            mTextLabelXzGuomi.SetLayoutBackgroundColor(mBackColor);
            mTextLabelXzGuomi.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择通讯方式"));
            mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("商密证书登录"));
            mTextLabelXzGuomi.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    // 弹窗选择通道
                    UIJyXzGuomiView guomiView = new UIJyXzGuomiView(mContext);
                    // The choice comes back through the listener set below. The listener is
                    // registered after showDialog, and chooseGuoMi only runs once the user picks.
                    guomiView.showDialog();
                    guomiView.setOnChooseGuomiListener(new UIJyXzGuomiView.OnChooseGuomiTxListener() {
                        @Override
                        public void OnChoose(boolean isGuomi, String name) {
                            chooseGuoMi(isGuomi, name);
                        }
                    });
                }
            });
        }

        mTextLabelXzqs = new tdxTextLabel(pHandler, pConText);
        mTextLabelXzqs.setId(8198);
        mTextLabelXzqs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25));
        {
            if (mbUseImageLabel) {
                mTextLabelXzqs.SetImage("img_label_yyb");
                mTextLabelXzqs.SetLabelHeight(height);
            } else {
                mTextLabelXzqs.SetLabelTxt("选择券商");
                mTextLabelXzqs.SetLabelTxtColor(mHintColor);
            }
            mTextLabelXzqs.SetLabelWidth(width);
            mTextLabelXzqs.SetTextHintColor(mHintColor);
            mTextLabelXzqs.SetBtnImage("img_zk");
            mTextLabelXzqs.SetText("");
            mTextLabelXzqs.SetDivideColor(mBackColor);
            mTextLabelXzqs.SetTextColor(mContentColor);
            mTextLabelXzqs.SetLayoutBackgroundColor(mBackColor);
            mTextLabelXzqs.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择券商"));
            mTextLabelXzqs.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    // The controller may be null. In that case the click does nothing.
                    if (mV2JyViewCtroller != null) {
                        mV2JyViewCtroller.onViewClick(v);
                    }
                }
            });
        }

        mTextLabelYyb = new tdxTextLabel(pHandler, pConText);
        mTextLabelYyb.setId(8193);
        mTextLabelYyb.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25));
        {
            if (mbUseImageLabel) {
                mTextLabelYyb.SetImage("img_label_yyb");
                mTextLabelYyb.SetLabelHeight(height);
            } else {
                mTextLabelYyb.SetLabelTxt("营  业  部");
                mTextLabelYyb.SetLabelTxtColor(mHintColor);
            }
            mTextLabelYyb.SetLabelWidth(width);
            mTextLabelYyb.SetTextHintColor(mHintColor);
            mTextLabelYyb.SetBtnImage("img_zk");
            mTextLabelYyb.SetText("");
            mTextLabelYyb.SetDivideColor(mBackColor);
            mTextLabelYyb.SetTextColor(mContentColor);
            mTextLabelYyb.SetLayoutBackgroundColor(mBackColor);
            mTextLabelYyb.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择营业部"));
            mTextLabelYyb.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mV2JyViewCtroller != null) {
                        mV2JyViewCtroller.onViewClick(v);
                    }
                }
            });
        }
        //0:不显示
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZYYB", 0) == 0) {
            mTextLabelYyb.GetShowView().setVisibility(LinearLayout.GONE);
        }

        mTextLabelZhlx = new tdxTextLabel(pHandler, pConText);
        mTextLabelZhlx.setId(8196);
        // Unlike the other selector rows this one uses style 2 with a width of 75, and its button
        // text view acts as a plain text button.
        mTextLabelZhlx.SetStyle(2, tdxAppFuncs.getInstance().GetValueByVRate(75));
        {
            mTextLabelZhlx.SetLabelTxtColor(mHintColor);
            mTextLabelZhlx.SetLabelWidth(width);
            mTextLabelZhlx.SetTextHintColor(mHintColor);
            mTextLabelZhlx.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择账号类型"));
            mTextLabelZhlx.SetDivideColor(mBackColor);
            mTextLabelZhlx.SetTextColor(mContentColor);
            mTextLabelZhlx.SetLayoutBackgroundColor(mBackColor);
            mTextLabelZhlx.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mV2JyViewCtroller != null) {
                        mV2JyViewCtroller.onViewClick(v);
                    }
                }
            });
            // Clears the button background so that only the "账号类型" text shows, in BtnTxtColor at
            // 0.55 of the normal size.
            mTextLabelZhlx.GetBtnTextView().setBackgroundDrawable(null);
            int color = tdxColorSetV2.getInstance().GetDefaultColor("BtnTxtColor");
            mTextLabelZhlx.GetBtnTextView().setTextColor(color);
            mTextLabelZhlx.SetBtnTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.55f);
            mTextLabelZhlx.GetBtnTextView().setText("账号类型");
        }

        mTextLabelVerifyMode = new tdxTextLabel(pHandler, pConText);
        mTextLabelVerifyMode.setId(8200);
        mTextLabelVerifyMode.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25));
        {
            if (mbUseImageLabel) {
                mTextLabelVerifyMode.SetImage("login_yzfs");
                mTextLabelVerifyMode.SetLabelHeight(height);
            } else {
                mTextLabelVerifyMode.SetLabelTxt("校验类型");
                mTextLabelVerifyMode.SetLabelTxtColor(mHintColor);
            }
            mTextLabelVerifyMode.SetLabelWidth(width);
            mTextLabelVerifyMode.SetTextHintColor(mHintColor);
            mTextLabelVerifyMode.SetBtnImage("img_zk");
            mTextLabelVerifyMode.SetText("");
            mTextLabelVerifyMode.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择校验类型"));
            mTextLabelVerifyMode.SetDivideColor(mBackColor);
            mTextLabelVerifyMode.SetTextColor(mContentColor);
            mTextLabelVerifyMode.SetLayoutBackgroundColor(mBackColor);
            mTextLabelVerifyMode.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mV2JyViewCtroller != null) {
                        mV2JyViewCtroller.onViewClick(v);
                    }
                }
            });
        }

        mEditLabelYhm = new V3tdxEditLabelBySys(pHandler, pConText, this, mbFullScreenMode);
        mEditLabelYhm.setId(8194);
        mEditLabelYhm.SetStyle(2, tdxAppFuncs.getInstance().GetValueByVRate(75));
        {
            mEditLabelYhm.SetOnDelImgBtnClickListener(new V3tdxEditLabelBySys.OnDelImgBtnClickListener() {
                @Override
                public void onDelImgClick(View v) {
                    // The delete icon also resets the stored account. This stops the restore step
                    // near the end of InitView from writing the old account back.
                    mstrDLZH = "";
                }
            });
            if (mbUseImageLabel) {
                mEditLabelYhm.SetImage("img_label_yhm");
                mEditLabelYhm.SetLabelHeight(height);
                mEditLabelYhm.setHasDelImg(true);
            } else {
                mEditLabelYhm.SetLabelTxt("登录账号");
                mEditLabelYhm.SetLabelTxtColor(mHintColor);
            }
            mEditLabelYhm.SetLabelWidth(width);
            mEditLabelYhm.SetEditText(mstrDLZH);
            View viewTemp = mEditLabelYhm.GetEditTextView();
            // The symbol keyboard is only switched on when USESYMBOLKEYBOARD is 1 and the field is
            // a tdxEditText. Any other edit view keeps its own keyboard.
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD", 0) == 1) {
                if ((viewTemp instanceof tdxEditText)) {
                    ((tdxEditText) viewTemp).SetKeyBoardType(10);
                }
            }
            // In AB mode the account field accepts digits only.
            if (tdxAppFuncs.getInstance().IsABMode())
                mEditLabelYhm.SetInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLabelYhm.SetTdxType(4);
            mEditLabelYhm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "账号"));
            mEditLabelYhm.SetEditTextColor(mContentColor);
            mEditLabelYhm.SetEditHintTextColor(mHintColor);
            mEditLabelYhm.SetDivideColor(mBackColor);
            mEditLabelYhm.SetLayoutBackgroundColor(mBackColor);
            mEditLabelYhm.setOnCopyFromClipBoardListener(new V3tdxEditLabelBySys.OnCopyFromClipBoardListener() {
                @Override
                public void setDataFromClipBoard() {
                    //在此获取剪切板数据
                    ClipboardManager clipboardManager = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager == null) {
                        return;
                    }
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() != 0) {
                        ClipDescription description = clipData.getDescription();
                        CharSequence label = description.getLabel();
                        // Only clipboard data labelled "account" is taken, and only its first item
                        // is read.
                        if (!TextUtils.isEmpty(label) && label.equals("account")) {
                            ClipData.Item item = clipData.getItemAt(0);
                            String value = item.getText().toString();
                            // The paste is applied only in AB mode and only to a non-empty,
                            // all-digit value, matching the numeric input type set above. Anything
                            // else is ignored silently.
                            if (!TextUtils.isEmpty(value) && tdxAppFuncs.getInstance().IsABMode()
                                    && TextUtils.isDigitsOnly(value)) {
                                mEditLabelYhm.SetEditText(value);
                            }
                        }
                    }
                }
            });
        }
        //0:不显示
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0) {
            mTextLabelZhlx.GetShowView().setVisibility(LinearLayout.GONE);
            mEditLabelYhm.SetLabelTxt("登录账号");
        }

        // Quick login shows a fixed account with a type icon and no switch button, so the field is
        // read-only.
        if (IsQuickLogin()) {
            mEditLabelYhm.SetBtnImage(null);
            mEditLabelYhm.SetEditTextDrawable(GetJylxDrawable(), 5);
            mEditLabelYhm.SetEditReadOnly(true);
        } else {
            // Button text is 0.55 of the normal size. The senior edition uses 0.85 and widens the
            // button area to 100 scaled units.
            float m = 0.55f;
            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                mEditLabelYhm.SetStyle(2, tdxAppFuncs.getInstance().GetValueByVRate(100));
                m = 0.85f;
            }
            mEditLabelYhm.SetBtnTextSize(tdxAppFuncs.getInstance().GetNormalSize() * m);
            mEditLabelYhm.SetBtnImage(null);
            mEditLabelYhm.SetBtnText("切换账号");
            mEditLabelYhm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mV2JyViewCtroller != null) {
                        mV2JyViewCtroller.onViewClick(v);
                    }
                }
            });
        }

        //隐藏账号信息
        boolean bHiddenAccount = (new tdxSharedReferences(mContext)).getBooleanValue("HiddenAccount", false);
        if (bHiddenAccount) {
            if (mEditLabelYhm != null) {
                mEditLabelYhm.SetEditTypePassword();
            }
        }

        mEditLabelYhm.SetEditSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font1")));

        mEditLabelMm = new V3tdxEditLabelBySys(pHandler, pConText, this, mbFullScreenMode);
        mEditLabelMm.setId(8195);
        mEditLabelMm.SetTdxType(4);
        mEditLabelMm.SetEditTypePassword();
        mEditLabelMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33));
        {
            if (mbUseImageLabel) {
                mEditLabelMm.SetImage("img_label_jymm");
                mEditLabelMm.SetLabelHeight(height);
                mEditLabelMm.setHasDelImg(true);
            } else {
                mEditLabelMm.SetLabelTxt(mCfgStrLabel + "密码");
            }
            mEditLabelMm.SetLabelWidth(width);
            mEditLabelMm.SetLabelTxtColor(mHintColor);
            View viewTemp = mEditLabelMm.GetEditTextView();
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD", 0) == 1) {
                if ((viewTemp instanceof tdxEditText)) {
                    ((tdxEditText) viewTemp).SetKeyBoardType(10);
                }
            }
            // The password is numeric-only just when AB mode is on and JYLOGINMMTYPE is 0. Any
            // other type allows full text.
            if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0)
                mEditLabelMm.SetInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLabelMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "密码"));
            mEditLabelMm.SetEditHintTextColor(mHintColor);
            mEditLabelMm.SetEditTextColor(mContentColor);
            mEditLabelMm.SetDivideColor(mBackColor);
            mEditLabelMm.SetLayoutBackgroundColor(mBackColor);
            // With mLoginMmPasswordTrans == 1 the right button becomes a show/hide toggle. The
            // icon always names the state the field is in after the tap.
            if (mLoginMmPasswordTrans == 1) {
                mEditLabelMm.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30));
                mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
                mEditLabelMm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEditLabelMm != null
                                && (mEditLabelMm.GetEditTextView() instanceof EditText)) {
                            // The current transformation method decides the direction. A masked
                            // field switches to plain text, and anything else is masked again
                            // through SetEditTypePassword.
                            if (((EditText) mEditLabelMm.GetEditTextView())
                                    .getTransformationMethod() instanceof PasswordTransformationMethod) {
                                mEditLabelMm.SetBtnImage("img_login_input_showPwd");
                                ((EditText) mEditLabelMm.GetEditTextView())
                                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
                                mEditLabelMm.SetEditTypePassword();
                            }
                        }
                    }
                });
            }
            // The OK button colour follows the password content. It is a full red (255, 85, 65)
            // when text is present and a pale red (255, 170, 160) when the text is null or empty.
            mEditLabelMm.setOnFocusChange(new V3tdxEditLabelBySys.OnZdyFocusChangeListener() {
                @Override
                public void setOnFocusChange(String editText) {
                    if (editText != null && !TextUtils.isEmpty(editText)) {
                        OkBtnDrawable(Color.rgb(255, 255, 255), Color.rgb(255, 85, 65));
                    } else {
                        OkBtnDrawable(Color.rgb(255, 255, 255), Color.rgb(255, 170, 160));
                    }
                }
            });
        }
        mEditLabelMm.SetEditSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font1")));

        // The secure keyboard is applied to the password field only, never to the PIN field.
        if (mTdxSecureKeyboard == 1) {
            mEditLabelMm.setSecureKeyboard(true);
        }

        mEditLabelPin = new V3tdxEditLabelBySys(pHandler, pConText, this, mbFullScreenMode);
        mEditLabelPin.setId(8201);
        mEditLabelPin.SetTdxType(4);
        mEditLabelPin.SetEditTypePassword();
        mEditLabelPin.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33));
        {
            if (mbUseImageLabel) {
                mEditLabelPin.SetImage("img_label_jymm");
                mEditLabelPin.SetLabelHeight(height);
                mEditLabelPin.setHasDelImg(true);
            } else {
                mEditLabelPin.SetLabelTxt(mCfgStrLabel + "PIN码");
            }
            mEditLabelPin.SetLabelWidth(width);
            mEditLabelPin.SetLabelTxtColor(mHintColor);
            View viewTemp = mEditLabelPin.GetEditTextView();
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD", 0) == 1) {
                if ((viewTemp instanceof tdxEditText)) {
                    ((tdxEditText) viewTemp).SetKeyBoardType(10);
                }
            }
            if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0)
                mEditLabelPin.SetInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLabelPin.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "PIN码"));
            // The PIN field starts read-only. It is made editable only in the non-default-PIN
            // branch below.
            mEditLabelPin.SetReadOnly(true);
            mEditLabelPin.SetEditHintTextColor(mHintColor);
            mEditLabelPin.SetEditTextColor(mContentColor);
            mEditLabelPin.SetDivideColor(mBackColor);
            mEditLabelPin.SetLayoutBackgroundColor(mBackColor);
            if (mLoginMmPasswordTrans == 1) {
                mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30));
                mEditLabelPin.SetBtnImage("img_login_input_hidePwd");
                mEditLabelPin.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEditLabelPin != null
                                && (mEditLabelPin.GetEditTextView() instanceof EditText)) {
                            if (((EditText) mEditLabelPin.GetEditTextView())
                                    .getTransformationMethod() instanceof PasswordTransformationMethod) {
                                mEditLabelPin.SetBtnImage("img_login_input_showPwd");
                                ((EditText) mEditLabelPin.GetEditTextView())
                                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                mEditLabelPin.SetBtnImage("img_login_input_hidePwd");
                                mEditLabelPin.SetEditTypePassword();
                            }
                        }
                    }
                });
            }

            // Non-default PIN: the field becomes editable and the button turns into a 100-unit
            // "证书管理" text button.
            if (!mbUseDefaultPin) {
                mEditLabelPin.SetReadOnly(false);
                int width1 = tdxAppFuncs.getInstance().GetValueByVRate(100);
                mEditLabelPin.SetStyle(3, width1);
                mEditLabelPin.SetBtnText("证书管理");
                mEditLabelPin.SetBtnImage(null);
                float m = 0.55f;
                mEditLabelPin.SetBtnTextSize(tdxAppFuncs.getInstance().GetNormalSize() * m);
                mEditLabelPin.SetBtnTextColor(mContentColor);
                // When checkVerResult is 1, the button gets a transparent rounded rectangle with a
                // 3 px stroke in mZsglColor. Its margins are raw pixels: 20/30, or 10/20 in the
                // senior edition, which also widens the button to 120 and uses text at 0.85.
                if (checkVerResult == 1) {
                    GradientDrawable stateListDrawable = new GradientDrawable();
                    stateListDrawable.setColor(Color.TRANSPARENT);
                    stateListDrawable.setShape(GradientDrawable.RECTANGLE);
                    stateListDrawable.setCornerRadius(tdxAppFuncs.getInstance().GetValueByVRate(20));
                    stateListDrawable.setStroke(3, mZsglColor);
                    mEditLabelPin.setBtnImage(stateListDrawable);
                    mEditLabelPin.SetBtnTextColor(mZsglColor);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//新的布局大小
                    layoutParams.setMargins(20, 30, 20, 30);// 边距,左上右下
                    if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                        layoutParams.setMargins(10, 20, 10, 20);// 边距,左上右下
                        mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(120));
                        m = 0.85f;
                        mEditLabelPin.SetBtnTextSize(tdxAppFuncs.getInstance().GetNormalSize() * m);
                    }
                    mEditLabelPin.setBtnParams(layoutParams);
                }
            } else {
                // Default PIN: nothing is typed in, and the button shows a label with an image
                // instead.
                mEditLabelPin.SetReadOnly(true);
                mEditLabelPin.SetEditHint("无需输入PIN码");
                mEditLabelPin.SetBtnTextColor(mContentColor);
                mEditLabelPin.SetBtnImage(null);
                float m = 0.55f;
                int width1 = tdxAppFuncs.getInstance().GetValueByVRate(140);
                mEditLabelPin.SetStyle(3, width1);
                mEditLabelPin.SetBtnTextSize(tdxAppFuncs.getInstance().GetNormalSize() * m);
                Bitmap bitmap = tdxPicManage.getInstance().GetCachePic("jylogin_sm");
                float sx = 1.2f;
                float sy = 1.2f;
                // The cached icon is scaled by 1.2 on both axes before it is placed in the text.
                tdxCenterImageSpan imageSpan = new tdxCenterImageSpan(mContext, tdxCenterImageSpan.imageScale(bitmap, sx, sy));
                String text = "默认PIN码 ";
                SpannableString spannableString = new SpannableString(text);
                // "默认PIN码 " has 7 characters, so the span from 6 to 7 covers the trailing space
                // and the icon replaces it. Without that space the end index would fall outside
                // the text.
                spannableString.setSpan(imageSpan, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditLabelPin.getBtnView().setText(spannableString);
            }

            mEditLabelPin.SetBtnOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the certificate page needs an account. With an empty account only a
                    // toast is shown. In default-PIN mode the button just explains how the PIN is
                    // produced.
                    if (mbUseDefaultPin == false) {
                        String userName = mEditLabelYhm.GetEditText();
                        if (TextUtils.isEmpty(userName)) {
                            Toast.makeText(mContext, "请先输入交易账号!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((V2JyLoginViewCtroller) mV2JyViewCtroller).OpenGuomiCertUrl(userName);
                    } else {
                        String message = "pin码是基于国家认证算法加密，由设备信息和账号信息为您自动生成的安全证书密码，并仅用于验证不做保存。";
                        tdxMessageBox(message);
                    }
                }
            });
        }
        mEditLabelPin.SetEditSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font1")));

        // The code is fetched before the row is built so the button can show it straight away.
        // Tapping the button calls InitYzm for a new one.
        mStrYzm = GetYzm();
        mEditLabelYzfs = new V3tdxEditLabelBySys(pHandler, pConText, this, mbFullScreenMode);
        mEditLabelYzfs.setId(8197);
        mEditLabelYzfs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(90));
        {
            // The senior edition switches this row to style 2 at 110 units, overriding the style
            // set just above.
            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                mEditLabelYzfs.SetStyle(2, tdxAppFuncs.getInstance().GetValueByVRate(110));
            }
            if (mbUseImageLabel) {
                mEditLabelYzfs.SetImage("img_label_yzm");
                mEditLabelYzfs.SetLabelHeight(height);
            } else {
                mEditLabelYzfs.SetLabelTxt("验 证 码");
            }
            mEditLabelYzfs.SetLabelWidth(width);
            mEditLabelYzfs.SetLabelTxtColor(mHintColor);
            mEditLabelYzfs.SetInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
            mEditLabelYzfs.SetEditHintTextColor(mHintColor);
            mEditLabelYzfs.SetEditTextColor(mContentColor);
            mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
            // mYzmTransformation == 1 masks the typed code like a password.
            if (mYzmTransformation == 1) {
                mEditLabelYzfs.SetEditTypePassword();
            }
            mEditLabelYzfs.SetBtnTextColor(mContentColor);
            mEditLabelYzfs.SetTdxLen(4);
            mEditLabelYzfs.SetDivideColor(mBackColor);
            mEditLabelYzfs.SetLayoutBackgroundColor(mBackColor);
            mEditLabelYzfs.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    InitYzm();
                }
            });
        }
        mEditLabelYzfs.SetEditSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font1")));

        // Full-screen mode lets the main view fill the parent. Otherwise it wraps its content.
        if (mbFullScreenMode) {
            mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The rows are only added to the screen here, after every one of them has been configured.
        mJyMainView.addView(AddView());
        baseLayout.removeView(mLayoutBottom);

        // Called only once all rows exist, so the controller can fill or change any of them.
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.onViewCreated();
        }

        openChooseAccountDlg();

        // Writes the account back after the controller and the account chooser have run, so a
        // value stored in mstrDLZH by then is the one shown. An empty value leaves the field as it
        // is.
        if (mEditLabelYhm != null && !TextUtils.isEmpty(mstrDLZH)) {
            mEditLabelYhm.SetEditText(mstrDLZH);
        }

        // On a loading timeout the dialog shows the error state, drops the controller session and
        // shows a message.
        if (mTdxSsggLoginDialog != null) {
            mTdxSsggLoginDialog.setTdxLoadingDialogOvertimeLintener(new tdxLoadingDialog.tdxLoadingDialogOvertimeLintener() {
                @Override
                public void tdxOnOvertimeLintener() {
                    SetViewInfo("log_err", null);

                    if (mV2JyViewCtroller != null) {
                        ((V2JyLoginViewCtroller) mV2JyViewCtroller).RemoveSession();
                    }

                    String message = "连接超时.";
                    tdxMessageBox(message);
                }
            });
        }

        // mGmxzDfMode为1时默认选择普通登录
        if (mGmxzDfMode == 1 && mTextLabelXzGuomi != null && mEditLabelPin != null) {
            // Marks the mode as already chosen, switches off the certificate login and shows plain
            // login. opGuomiCtrlState then updates the related rows to match.
            mbUserOpGuomiSelFlag = true;
            mbUseGuomiFlag = false;
            mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("普通登录"));
            opGuomiCtrlState();
        }

        // These run last, after every row and listener is in place.
        checkFingerprint(1);

        sendNotify(true);

        return baseLayout;
    }
}
