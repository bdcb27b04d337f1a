/*
 * Builds and runs the trade-login screen, shown either as a full-screen layout or as a narrower
 * popup Dialog, and hands user actions to the controller set through SetJyViewCtroller. Both
 * constructors read configuration flags, sizes and colours, and setBundleData stores the launch
 * parameters. showDialog then calls InitView, which creates every labelled field and lets AddView
 * stack them into one vertical column while adding up mDialogHeight. The login button goes through
 * ProcessBtnOk, which checks a locally generated four-digit verification code before calling the
 * controller. The controller reports back through onNotify for field updates and through
 * SetViewInfo with progress strings such as "log_ing", "log_suc" and "log_err". After a success,
 * LoginSuc, CloseDialog and ExitView run the follow-up steps, and ProcessCallBack, guarded by a
 * one-shot latch, reports the outcome to mCreatorListener.
 */
package com.syvitix.DialogViewV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxTextLabel;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3JylxAdapter;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxUtil.tdxKEY;
import java.util.ArrayList;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControlV3.tdxCenterImageSpan;
import com.syvitix.jyView.UIJyXzGuomiView;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import com.syvitix.jyView.UIJyChooseAccountView;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import java.util.List;
import android.view.ViewGroup.LayoutParams;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.webviewV2.tdxWebViewV2;
import android.widget.PopupWindow;
import com.syvitix.javaControl.TextCheckBox;
import com.syvitix.javaControlV3.BubbleLayout;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import java.text.DecimalFormat;
import java.util.Random;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxT2EEReuslt;

/**
 * Extends V2JyBaseView, which supplies mContext, mHandler, mV2JyViewCtroller, mJyMainView and
 * mLayoutBottom. InitView fills mJyMainView and removes mLayoutBottom. Guomi state is held in
 * mbUseGuomiFlag and mbUseDefaultPin, and each change to it is pushed to the controller by casting
 * mV2JyViewCtroller to V2JyLoginViewCtroller.
 */
public class V2JyLoginDialog extends V2JyBaseView {
    /**
     * getJyLxListView rebuilds this adapter on every call. initFullScreenTopView dereferences it
     * right after initJySwitchView, so it must already have been assigned by that call.
     */
    public V3JylxAdapter mJyAdapter;
    /**
     * Created only by initQsDqsModeJySwitchView, which AddView calls only when LOGINSWITCHMODE is
     * 1. In every other mode it stays null.
     */
    protected V3JylxAdapter mQsDqsModeJyAdapter;

	/**
	 * InitView sets this from SEGMENTSHOWTABLE, default 1. With 0, the full-screen title holds the
	 * type switcher, and AddView adds a plain spacer below it instead of a second switcher row.
	 */
	public int mCfgTopViewMode;//标题栏模式
	protected int mContentColor = 0;//内容文字颜色
    protected int mDivideColor = 0;

	/**
	 * Comes from bundle key "yhxxdlfs" or from setDqsHostType. It picks the type image for quick
	 * login and hides the Guomi row when it is 4. Under Guomi, the PIN row is shown only when it
	 * is 0 or 1. ProcessCallBack compares it with the logged-in user's host type.
	 */
	protected int mHostType = 0;//系统当前操作的交易系统类型

    /**
     * The values 1, 4 and 3 match the first argument that GotoQqSdxCheck (1 or 4) and ExitView (3)
     * pass to tdxMessageBox. Those calls use plain literals, so changing a value here does not
     * change what they send.
     */
    private static final int DIALOG_TYPE_QQ_PC_DIALOG = 1;
    private static final int DIALOG_TYPE_QQ_PC_DIALOG_MUST = 4;
    public static final int DIALOG_TYPE_DFXG_TRADE_PWD = 2;
    public static final int DLG_FIRSTJYLOGIN_FACETOAST = 3;

    /**
     * True when the bundle's "NeedCallBack" int is 1. ProcessCallBack then runs the after-login
     * action even when the logged-in host type differs from mHostType.
     */
    private boolean mNeedCallBack;
    /**
     * Holds the launch Bundle itself. openChooseAccountDlg reads "FundAccount" from it.
     * ProcessCallBack, jyLoginedaction and GotoQqJyLoginEdAction add keys to this same object
     * before sending it on, and create a new Bundle only when it is null.
     */
    private Bundle mParamData;
    /**
     * Static, so IsJyLoginOpened works without an instance. Both constructors set it to true and
     * only ExitView clears it, so when any login view exits, the flag reads false for all of them.
     */
    private static boolean mJyDialogOpenFlag;//交易登录窗口是否打开的标记

    protected float mTitleSize = 0;//标题字体大小
    /**
     * setBundleData reads it only when mOpenFromeOtherAppMode is already non-zero. LoginSuc uses
     * it to choose between resetting that mode outright and resetting it plus calling
     * ProcessCallBack when the mode is 1001.
     */
    protected boolean mbFromChooseQsLoginFlag = false;//是否从选择券商界面进入登录窗口标记,默认否
    /**
     * One-shot latch. ProcessCallBack is reached from CloseDialog, ExitView, onNotify 12294 and
     * LoginSuc's CloseDialog, and only the first of those calls does any notifying.
     */
    protected boolean mbProcessCallBackFlag = false;//登录后，是否处理了回调事件，默认否

    protected Activity mActivity = null;//主界面对象
	/**
	 * Pre-filled account from bundle key "yhxxdlzh". When it is non-empty, AddView leaves out the
	 * broker row. In popup mode IsDlzhUseful also drops the account-type and branch rows. The
	 * account field's delete button clears it.
	 */
	private String mstrDLZH = "";								//自动登录账号

    /**
     * Returns the static flag, which is true from construction until ExitView.
     */
    public static boolean IsJyLoginOpened() {
        return mJyDialogOpenFlag;
    }

    /**
     * Reads most configuration before any view exists. mbFullScreenMode must be set before
     * LoadXtFontAndEdgeSet and LoadXtColorSet, because both branch on it. The Guomi defaults are
     * also resolved here so that InitView's later "plain login" override sees the stored
     * preference.
     */
    public V2JyLoginDialog(Context context)
    {
        super(context);
        SetJyViewCtroller("V2JyLoginViewCtroller");
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);

        // JYLOGINMODE 0, the default, selects full-screen mode, and any other value gives the
        // popup layout.
        int mFullScreenType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE", 0);
        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
        mQsCfgVerifyMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE", 0);
        mGmxzDfMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMXZDFMODE", 0);
        mDlxsYzm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM",0);

        // mUserSetedGuomiFlag of 0 forces Guomi off. A value of 2 forces it on and zeroes
        // mGmxzDfMode, so InitView's "default plain login" override cannot apply. A value of 1
        // leaves mbUseGuomiFlag at false until setGuomiFlagByQsid runs.
        mUserSetedGuomiFlag = tdxProcessJy.getInstance().getUseGuomiFlag();

        mJyZhFirstLoginFaceToast = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHFIRSTLOGINFACEIDTOAST", 0);
        mTdxSecureKeyboard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PWDSECURITYMODEKEYBOARD", 0);
        mQqLoginSdxMustCheck = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQLOGINSDXMUSTCHECK", 0);
        mLoginYhmLength = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINZHLENGTH", 0);
        // Unlike the other settings, these two come from the per-broker trade config keyed by
        // GetCurQsID, not from the frame config.
        showQqLoginSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),"QQSDXNOCHECK", 0);
        isSupportPrivacyAgreement = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),"SupportTradePrivacy", 0);
        mGuomiSRef = new  tdxSharedReferences(context);
        // The saved "mGmxzDfMode" preference overrides the configured value. onChooseGuomi writes
        // 0 after a Guomi choice and 1 after a plain choice, so the user's last choice decides the
        // default the next time the screen opens.
        mGmxzDfMode = mGuomiSRef.getIntValue("mGmxzDfMode", mGmxzDfMode);

        if (mUserSetedGuomiFlag == 0) {
            mbUseGuomiFlag = false;
        }else if (mUserSetedGuomiFlag == 2) {
            mGmxzDfMode = 0;
            mbUseGuomiFlag = true;
        }
        // Any non-zero default-pin flag makes the PIN field read-only, showing help text instead
        // of asking for input.
        if(tdxProcessJy.getInstance().getUseGuomiDefaultPinFlag() == 0) {
            mbUseDefaultPin = false;
        }else {
            mbUseDefaultPin = true;
        }

        mLoginMmLength = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINMMLENGTH", 0);
        mQsDqsLoginModeAdapter = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINSWITCHMODE", 0);

        if(mFullScreenType == 0){
            mbFullScreenMode = true;

        }else{
            mbFullScreenMode = false;
        }

        // Image labels are tied to full-screen mode. InitView widens the labels to the IconX size
        // when they are used.
        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }

        // Set before the UI is built, so IsJyLoginOpened already reads true while InitView runs.
        mJyDialogOpenFlag = true;
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        mUseTxmmFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USETXMM", 0);
        mCfgQQCheckPc = tdxAppFuncs.getInstance().GetQsCfgStringFrame("QQLOGIN_CHECK_PC", "0");
        mCheckIDCard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("CHECK_ID_CARD",0);
        mYzmTransformation = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINYZMTRANS", 0);
        mLoginMmPasswordTrans = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYMMTSFORMATION", 0);
        mTPYCheckPhonePermission = tdxAppFuncs.getInstance().GetQsCfgIntFrame("TPYCHECKPHONEPERMISSION", 0);
        mLoginCheckPhonePremissionFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINPERMISSION", 0);
        mBsQueryFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("BSQUERYFLAG", 0);


        // With JYLOGINPERMISSION set to 1, the phone-state permission goes through the
        // "tdxHandOutPermission" module call. Otherwise the direct request runs at construction
        // only when TPYCHECKPHONEPERMISSION is 0. With 1, ProcessBtnOk requests it at login time
        // instead.
        if(mLoginCheckPhonePremissionFlag == 1){
            handOutCheckPhonePremission();
        }else{
            if(mTPYCheckPhonePermission == 0){
                checkPhonePermission();
            }
        }

        // Secures the main activity's window while the login screen is up. ExitView turns this off
        // again, so every instance needs to reach ExitView.
        tdxAppFuncs.getInstance().setWindowSecure(true,tdxAppFuncs.getInstance().getMainActivity());

    }

    /**
     * Reads only the label text and the full-screen flag. The permission, Guomi and verification
     * fields keep their field defaults, so mLoginCheckPhonePremissionFlag is 0 and
     * checkPhonePermission always runs here.
     */
    public V2JyLoginDialog(Context context, boolean fullScreen)
    {
        super(context);

        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
        mbFullScreenMode = fullScreen;
        SetJyViewCtroller("V2JyLoginViewCtroller");

        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }
        mJyDialogOpenFlag = true;
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        if(mLoginCheckPhonePremissionFlag == 1){
            handOutCheckPhonePremission();
        }else{
            checkPhonePermission();
        }
    }

    /**
     * Wraps the permission name in JSON and passes it to a module web call. The listener body is
     * empty, so this class does not react to the grant result on this path.
     */
    private void handOutCheckPhonePremission() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("KEY_PERMISSION", "android.permission.READ_PHONE_STATE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tdxAppFuncs.getInstance().SetModuleWebCall(mContext,
                "tdxHandOutPermission", json.toString(), "", "",
                new tdxModuleInterface.tdxModeuleWebCallListener() {

                    @Override
                    public void onCallBackListener(String arg0, String arg1,
                                                   String arg2, int arg3, String arg4,
                                                   String arg5) {
                    }
                });
    }

    /**
     * On denial, shows a notice whose button runs tdxStaticFuns.DoBack. On grant with
     * TPYCHECKPHONEPERMISSION set to 1, it calls onBtnOkClick directly. This is how a login
     * resumes after ProcessBtnOk returned early to ask for the permission.
     */
    public void checkPhonePermission() {
        // 申请权限
        new tdxPerMissionFunction(mContext)
                .CheckPhonePermission(new tdxPermissionListener() {

                    @Override
                    public void OnPermissionListener(boolean result,
                                                     int permissionFlag, String[] permissions, int[] grantResults) {
                        if(result == false) {
                            tdxMessageBox("根据交易所规定，交易委托必须采集手机相关信息，您已拒绝授权将无法享受此功能", new UIDialogBase.tdxDialogClickListener() {

                                @Override
                                public void OnClickBtn(int btnId) {
                                    tdxStaticFuns.DoBack();
                                }
                            });
                        }else {
                            if(mTPYCheckPhonePermission == 1) {
                                if (mV2JyViewCtroller != null) {
                                    mV2JyViewCtroller.onBtnOkClick();
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Sends the "gettradenum" callback message, unwraps the reply with GetJsonInfo and parses it.
     * Any parse failure, including a null or empty reply, yields 0. AddView treats a result above
     * 1 as the multi-broker case.
     */
    public int GetTolTradeNum() {
        int TradeNum = 0;
        String mCallbackMsg = "";
        tdxCallBackMsg callbackmsg = new tdxCallBackMsg("gettradenum");

        mCallbackMsg = callbackmsg.GetMsgString();
        mCallbackMsg = GetJsonInfo(mCallbackMsg);

        try {
            TradeNum = Integer.parseInt(mCallbackMsg);
        }catch (Exception e) {
            TradeNum = 0;
        }
        return TradeNum;
    }
    /**
     * Converts the host type to a mask through V2JyLoginViewCtroller.ConverHosttypeMask before
     * asking. As in GetTolTradeNum, an unparsable reply counts as 0.
     */
    public int GetTradeNumByHostType(int hostType) {
        int TradeNum = 0;
        int nQsHosttypeMask = 0;
        String mCallbackMsg = "";

        nQsHosttypeMask = V2JyLoginViewCtroller.ConverHosttypeMask(hostType);

        tdxCallBackMsg callbackmsg = new tdxCallBackMsg("gettradenumbyhosttype");
        callbackmsg.SetParam(nQsHosttypeMask);

        mCallbackMsg = callbackmsg.GetMsgString();
        mCallbackMsg = GetJsonInfo(mCallbackMsg);

        try {
            TradeNum = Integer.parseInt(mCallbackMsg);
        }catch (Exception e) {
            TradeNum = 0;
        }
        return TradeNum;
    }

    /**
     * The title height is the TitleHeight edge × 0.67 × VRate, truncated. For example, an edge of
     * 120 and a VRate of 1.5 give (int)120.6 = 120. In full-screen, the bottom button and each
     * field row share the "Space2" height. In popup mode, the row height is 90% of the global
     * control height.
     */
    private void LoadXtFontAndEdgeSet() {
        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        mTitleHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * 0.67 * tdxAppFuncs.getInstance().GetVRate());
        if(mbFullScreenMode) {
            mBottomHeight = mCtrlHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2"));
            mBottomTxtSize = mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font"));
            mLREdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
        }else {
            mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));
            mBottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight") * tdxAppFuncs.getInstance().GetVRate());
            mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
            mCtrlHeight = (int) (tdxAppFuncs.getInstance().GetCtrlHeight() * 0.9F);
        }
    }

    /**
     * Full-screen colours come from the TradeLogin2 set, and popup colours from the message-box
     * set, where the outer background equals the field background. mClickTxtColor is only set in
     * full-screen, and its only reader, initExBtn, is only called in full-screen.
     */
    private void LoadXtColorSet() {
        mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");
        if(mbFullScreenMode) {
            mBackColor2 = tdxColorSetV2.getInstance().GetTradeLogin2Color("BackColor");
            mBackColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("InputBackColor");
            mDivideColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("DivideColor");
            mContentColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("TxtColor");
            mHintColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("SubTxtColor");
            mConfirmTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("BtnLoginTxt");
            mClickTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor");
        }else {
            mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");
            mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");
            mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
            mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");
            mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor");
            mBackColor2 = mBackColor;
        }
    }

    /**
     * Returns a wrapper holding a one-unit-high line in the divide colour. AddView adds one unit
     * to mDialogHeight each time it uses this.
     */
    public View GetBorderView() {
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(1.0F));
        TextView lineView = new TextView(mContext);
        lineView.setBackgroundColor(mDivideColor);
        layout.addView(lineView, lp);
        return layout;
    }

    /**
     * height is in design units and is scaled by GetValueByVRate. With useBackColor true, the
     * spacer takes the top-bar colour in full-screen or mBackColor in popup mode. With false, it
     * takes the divide colour, so it reads as a separating band.
     */
    public View GetSpaceView(int height, boolean useBackColor) {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(height)));
        if(useBackColor) {
            if(mbFullScreenMode) {
                layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            }else {
                layout.setBackgroundColor(mBackColor);
            }
        }else {
            layout.setBackgroundColor(mDivideColor);
        }
        return layout;
    }

    /**
     * Static "<type>登录" title used for quick login, where the trade type cannot be switched.
     */
    private View QuickTopView() {
        tdxZdyTextView titleView = new tdxZdyTextView(mContext);
        titleView.setTextAlign(4352);
        titleView.SetCommboxFlag(true);
        titleView.setText(V2JyLoginViewCtroller.GetJyLxSmByJylx(mHostType) + "登录");
        titleView.setTextSize(mTitleSize);
        titleView.setTextColor(mTitleColor);
        titleView.setBackgroundColor(mBackColor);
        return titleView;
    }

    /**
     * Popup-mode title: a centred area 200 units wide holding either the quick-login title or the
     * type list, plus a close area at the right. Tapping the close area runs CloseDialog.
     */
    public View InitTopView() {
        int nWidth = tdxAppFuncs.getInstance().GetValueByVRate(200.0F);
        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(nWidth, mTitleHeight);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(IsQuickLogin()) {
            layout.addView(QuickTopView(), lpTitle);
        }else {
            layout.addView(getJyLxListView(nWidth), lpTitle);
        }

        // 右上角关闭按钮
        RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
        lpClose.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(20.0F);
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("close_dialog"));
        RelativeLayout closeLayout = new RelativeLayout(mContext);
        // The close icon sits inside a square tap area mTitleHeight on each side, so the touch
        // target is larger than the image.
        RelativeLayout.LayoutParams lpCloseLayout = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        lpCloseLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayout.addView(closeImg, lpClose);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDialog();
            }
        });
        layout.addView(closeLayout, lpCloseLayout);
        if(mbFullScreenMode) {
            layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        }
        return layout;
    }
	/**
	 * True when JYLOGINHIDEKEYBOARD is 0. It only gates the custom tdxEditText keyboard. When the
	 * field is a plain EditText, the system soft input is shown whatever this flag says.
	 */
	private boolean mbAutoShowKeyBoard;						//是否自动弹出键盘 0:是 1:否


    /**
     * Height of each field row. AddView uses it for the shared row params, and ResetEditLabelYzfs
     * restores the verification row to this height.
     */
    public int mCtrlHeight = 0;

	public int mTitleHeight;// 虚拟化登录标题高度

	/**
	 * InitBottomView sizes the login button panel with this value, and AddView adds it to
	 * mDialogHeight.
	 */
	public int mBottomHeight;// 底部mBottomView的高度
	//绘制左右边距
	public int mLREdge = 0;
    private float mBottomTxtSize = 0;//底部按钮字体大小
    private float mContentSize = 0;//正文控件字体大小
    private int mBackColor = 0;//控件背景色
	private int mBackColor2 = 0;							//背景色
    private int mTitleColor = 0;
	private int mConfirmTxtColor = 0;//底部文字颜色
	private int mHintColor = 0;								//提示语字体颜色
    private int mClickTxtColor = 0;

    /**
     * The expected verification code as a four-digit string from GetYzm. It is regenerated by
     * InitYzm, and CheckYzm compares the typed text with it.
     */
    private String mStrYzm = null;
	/**
	 * SetViewInfo("log_ing") sets it, and "log_err", "log_errEx" and "log_errPin" clear it. While
	 * it is set, the login button ignores taps and onNotify 1342177450 returns 1 without touching
	 * the verify-mode controls.
	 */
	private boolean mbLockLog = false;//登录锁定
	/**
	 * A value of 1 makes getJyLxListView show a one-entry horizontal list, so the type cannot be
	 * switched. setBundleData can set it from "JyLoginSwitchFlag", but InitView then reassigns it
	 * from HIDETRADELOGINSEGMENT.
	 */
	private int mSwitchFlag = -1;//交易类型切换模式
	/**
	 * Only 0 lets AB mode force numeric input on the password, PIN and extra password fields.
	 */
	private int mJyLoginMmType = 0;									//登陆密码类型 0密码输入 1数字输入 2导航输入
    private int mJyLoginMMWjmm = 0;
	/**
	 * Positive values cap the password length through SetTdxLen, and 0 leaves it uncapped.
	 */
	private int mLoginMmLength = 0;							//登陆密码长度，默认0
	//----------------安全相关--------------------------
	public boolean mbUseGuomiFlag = false;						//是否使用国密登录;
	/**
	 * A value of 1 makes InitView start in plain login with the Guomi row showing "普通登录". The
	 * saved preference from onChooseGuomi overrides the configured value.
	 */
	private int mGmxzDfMode = 0;							//国密选中默认启动模式 1:默认普通登录
	/**
	 * Any value above 0 adds the switchable extra password row built by CreateTxmmItem.
	 */
	public int mUseTxmmFlag = 0;		// 启用图形密码
    /**
     * Flipped by the switch in CreateTxmmItem and passed to the controller through SetUseTxmmFlag
     * after each change.
     */
    private int mSelUseTxmmFlag = 0;//使用通讯密码标志 0：不使用  1：使用
    /**
     * A set of single characters. If the third character of the account data matches any of them,
     * GotoQqSdxCheck returns without prompting. The default "0" never matches, because '0' is
     * handled before this check.
     */
    private String mCfgQQCheckPc = "";
    private int mCheckIDCard = 0;
    private int mCurSelNo = 0;


	/**
	 * Several features write this flag: the phone-link toggle, AddView's message-service check and
	 * the "remember account" box in initAccountProtection. CheckJyzhBd returns whichever value was
	 * written last.
	 */
	public boolean mbAgree = true;		// 是否勾选协议
	/**
	 * Values of 1 or more add the verify-type row. Any value of 1 or more other than 2 also makes
	 * CheckYzm skip the local code check.
	 */
	public int mQsCfgVerifyMode = 0;	// 校验码
	private int mYzmTransformation = 0;						// 0:显式验证码 1:隐藏验证码
	/**
	 * Non-null only after initDqsTopView runs. onNotify 12291 then updates its text and icon.
	 */
	private tdxTextView mszQsPicName = null;//选择券商
    /**
     * When this is 0, AddView gives the verification row height 0. Because CheckYzm checks the
     * code only when that height is above 0, a zero height also turns the local check off.
     */
    private int mDlxsYzm = 0;//独立系统验证码
    private int mJyZhFirstLoginFaceToast = 0;
	private int mTdxSecureKeyboard = 0;						//使用安全键盘 0:不使用,1:使用

    private int mQqLoginSdxMustCheck = 0;

    private boolean mbOemLoginSucFlag = false;
	private String mOemTradeInfoSession="";//交易信息回传
    /**
     * Set while a fingerprint attempt is pending. The delayed keyboard pop-ups in onNotify 12289
     * return early while it is true, so they do not cover the fingerprint prompt.
     */
    private boolean mbIsSupportFPLogin = false;//是否支持指纹登录
    private boolean mbIsFPLoginFlag = false;//是否已经指纹登录
    private int mTPYCheckPhonePermission = 0;
	/**
	 * Only values above 5 are applied as the account field's length cap.
	 */
	private int mLoginYhmLength = 0;						//用户名长度
    /**
     * When this is 1, full-screen mode adds the privacy-agreement checkbox, and ProcessBtnOk
     * refuses to log in until it is ticked.
     */
    private int isSupportPrivacyAgreement = 0;// 是否支持隐私协议勾选
    /**
     * When this is 0, LoginSuc asks the market data holder to load BS data from the web after
     * login.
     */
    private int mBsQueryFlag = 0;

    /**
     * Default check-step parameter. addZczCheckSdx322 treats a previous step equal to this string
     * as "start from the first configured entry".
     */
    private String mTheJsonParam = "SDX.CHECK_RISK_ACCOUNT,,SDX.CHECK_EFT_CERT,,SDX.CHECK_RISK_PRODUCTCODE,,SDX.CHECK_AUTO_EVALUATION,";
    /**
     * When this is 1, AddView inserts the multi-broker type switcher and skips the full-screen
     * title-to-fields spacer.
     */
    public int mQsDqsLoginModeAdapter = 0;
    private int mLoginCheckPhonePremissionFlag = 0;
    /**
     * Initialized from 85 scaled units. InitView replaces it with getLabelWidth, or with the IconX
     * edge when image labels are used.
     */
    public int nLabelWidth = tdxAppFuncs.getInstance().GetValueByVRate(85.0F);

    private String mstrLoginedAction = "";// 登录之后的执行命令
    private String mstrLoginedParam = "";// 登录之后的执行命令的参数

    /**
     * Set by LoginSuc or by onNotify 12294. It makes vitualExitView return early and selects the
     * success or quit path in ProcessCallBack and ExitView.
     */
    public boolean mbLoginSuc = false;//登录是否成功，默认否
	//--------------------------------------对话框变量---------------------------------------
	private tdxLoadingDialog mTdxSsggLoginDialog = null;				//登录加载等待对话框



    private String mCfgStrLabel; //配置文件中 交易登录框标签

	///////////////////////////////////////控件变量////////////////////////////////////////
	public tdxTextLabel mTextLabelXzqs = null;							//券商选择
	public tdxTextLabel mTextLabelXzGuomi = null;						//国密商密选择
	public tdxTextLabel mTextLabelYyb = null; 							//营业部
	public tdxTextLabel mTextLabelZhlx = null; 							//账号类型
	public tdxTextLabel mTextLabelVerifyMode = null; 					//验证方式
	/**
	 * GetCtrlStrById and GetCtrlStrByView map ids to these fields: 8194 account, 8195 password,
	 * 8197 verification result, 8199 extra password, 8201 PIN.
	 */
	public V3tdxEditLabelBySys mEditLabelYhm = null;						//登录账号
    public V3tdxEditLabelBySys mEditLabelPin = null;//通信密码
    public V3tdxEditLabelBySys mEditLabelMm = null;//交易密码
    public V3tdxEditLabelBySys mEditLabelYzfs = null;// 验证方式标签
    private V3tdxEditLabelBySys mEditLabelTxMm = null;//通讯密码

    /**
     * Created by addForgetPinTs at the end of AddView. Guomi changes made before then find it
     * null, which is why opGuomiCtrlState and onChooseGuomi check it for null.
     */
    private tdxTextView mForgetPinTs = null;//忘记通信密码

    /**
     * LayoutParams object of the verification row, kept so other code can change it. Its height
     * also acts as the "row shown" flag that CheckYzm, ResetEditLabelYzfs and the fingerprint path
     * read and change.
     */
    public LinearLayout.LayoutParams mYzfslayout = null; //验证码LinearLayout.LayoutParams
	/**
	 * Non-null only after showDialog. CloseDialog and SetDialogHeight branch on it, and a view
	 * that was never shown through showDialog closes through handler messages instead.
	 */
	public Dialog mDialog = null;//通用对话框

	protected tdxZdyTextView mOkBtn = null;//交易登录
	// 绘画Dialog高度

	public int mDialogHeight = 0;

    private OnJyListener mOnJyListener = null;
	/**
	 * A value of 16 marks quick login, which IsQuickLogin honours only outside full-screen.
	 */
	private int mLoginAction = 0;//0为普通登录,16为快捷登录

    private OnJyDialogDismissListener mJyDialogDismissListener = null;
	public boolean mbFullScreenMode = true;//全屏显示模式
	public boolean mbUseImageLabel = false;					//是否使用图片Label

	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;//自定义ListView点击事件处理
	/**
	 * True makes the PIN field read-only and gives it a "默认PIN码" help button. False makes it
	 * editable and gives it a "证书管理" button that opens the certificate page.
	 */
	private boolean mbUseDefaultPin = true;					//默认pin模式(无需弹框填写，自动实现)
	/**
	 * Set once the user picks a Guomi option, by tapping or by an account-based switch. After
	 * that, setGuomiFlagByQsid no longer forces Guomi on in mode 1.
	 */
	private boolean mbUserOpGuomiSelFlag = false;				//本次通讯过程中，用户有没有操作证书、选择项
	private int mUserSetedGuomiFlag=0;//0为不使用国密书签，1为终端默认设置为国密书签，2为国密证书默认
    private CheckBox checkBox = null;
    /**
     * Mirrors the privacy checkbox in initYsxyExBtn. ProcessBtnOk reads it when
     * isSupportPrivacyAgreement is 1.
     */
    private boolean checkedChanged = false;//隐私协议是否勾选
    /**
     * When this is 0, LoginSuc runs the option assessment check for host type 4 users.
     */
    public int showQqLoginSdx = 0;
	
	// 交易登录监听
	public interface OnJyDialogDismissListener
	{
		void OnJyDialogDismiss();// 退出交易登录完毕
	}

    private tdxSharedReferences mGuomiSRef;
	/**
	 * When this is 1, the password and PIN fields get a show/hide button that switches between
	 * plain and masked text.
	 */
	private int mLoginMmPasswordTrans = 0;					//密码显示配置

    /**
     * 登录结果监听
     */
    public interface OnJyListener {
        void OnProcessJy(String info);
    }
    /**
     * Read from bundle key "yhxxqsid", with 999 when the key is absent.
     */
    private int mQsID = 999;

    //交易登录对话框
	/*
	 * 初始化全屏标题栏
	 * */
	public View initFullScreenTopView()
	{
		// 取消, 交易登录
		int dwTitleStringWidth = tdxAppFuncs.getInstance().GetValueByVRate(150);
		RelativeLayout titleView = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lParamsTitlePanel = new RelativeLayout.LayoutParams(dwTitleStringWidth, mTitleHeight);
		lParamsTitlePanel.addRule(RelativeLayout.CENTER_IN_PARENT);
		tdxTextView mTitleTxt = new tdxTextView(mContext, 1);
		mTitleTxt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("交易登录"));
		mTitleTxt.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
		mTitleTxt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font")));
		if(mCfgTopViewMode == 0) {
			//增加切换类型框
			lParamsTitlePanel.width = tdxAppFuncs.getInstance().GetValueByVRate(200);
			// initJySwitchView must run before the two mJyAdapter calls below, because
			// getJyLxListView is what assigns mJyAdapter.
			titleView.addView(initJySwitchView(),lParamsTitlePanel);

			mJyAdapter.SetFullScreenMode();
			mJyAdapter.SetUnSwitchableTxtColor(tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor"));
		} else {
			titleView.addView(mTitleTxt,lParamsTitlePanel);
		}

		RelativeLayout.LayoutParams  lParamsSelectPortal = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		tdxTextView mCancelBtn = new tdxTextView(mContext, 1);
		lParamsSelectPortal.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
		mCancelBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
		mCancelBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mCancelBtn.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
		mCancelBtn.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit")));

		RelativeLayout mCancelPanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lParamsCancel = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(100), mTitleHeight);
		lParamsCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mCancelPanel.addView(mCancelBtn, lParamsSelectPortal);
		mCancelPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent process gets a back key only when the screen is showing as a Dialog.
				// CloseDialog then handles both cases.
				if(mDialog != null) {
					if(tdxIntentProcess.getTdxIntentProcess(null) != null) {
                        tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
                    }
				}
				CloseDialog();
			}
		});
		titleView.addView(mCancelPanel, lParamsCancel);
		if(mbFullScreenMode) {
			titleView.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		}
		return titleView;
	}

	/*
	 * 初始化券商多券商模式的交易类型切换视图
	 * */
	public View initQsDqsModeJySwitchView()
	{
		int dwWidth = tdxAppFuncs.getInstance().GetWidth();

		RelativeLayout pJyTypePanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpJyType = new RelativeLayout.LayoutParams(dwWidth, mTitleHeight);
		lpJyType.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout adapterPanel = new LinearLayout(mContext);
		adapterPanel.setGravity(0);
		mQsDqsModeJyAdapter = new V3JylxAdapter(mHandler,mContext,this);
		mQsDqsModeJyAdapter.setDqsDllxFlag(true);
		ArrayList<JyLx> jylxList = tdxFWRootView.getInstance().GetCurJyLxInfo();
		mQsDqsModeJyAdapter.setJylxArr(jylxList);
		mQsDqsModeJyAdapter.SetWidth(dwWidth);
		mQsDqsModeJyAdapter.SetTxtColor(Color.RED, mContentColor);
		mQsDqsModeJyAdapter.SetTxtSize(mTitleSize);

		for(int i = 0; i < jylxList.size(); i++) {
			adapterPanel.addView(mQsDqsModeJyAdapter.getDqsAdapterView(i));
		}
		mQsDqsModeJyAdapter.SetSelectedNoByJylx1(mHostType);
		pJyTypePanel.addView(adapterPanel, lpJyType);

		return pJyTypePanel;
	}

	/*
	 * 初始化交易切换控件
	 * */
	public View initJySwitchView()
	{
		int dwWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
		RelativeLayout pJyTypePanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpJyType = new RelativeLayout.LayoutParams(dwWidth, mTitleHeight);
		lpJyType.addRule(RelativeLayout.CENTER_IN_PARENT);
		View contentView = getJyLxListView(dwWidth);
		// 按配置隐藏交易类型
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADETYPE", 0) == 1) {
			contentView.setVisibility(View.GONE);
		}
		pJyTypePanel.addView(contentView, lpJyType);

		return pJyTypePanel;
	}

	/**
	 * Builds the type selector in one of two forms. With mSwitchFlag 1, a horizontal list holds
	 * only the current type, so nothing can be switched. Otherwise there is one adapter view per
	 * available type, with mHostType selected after they are added.
	 */
	public View getJyLxListView(int width)
	{
		View contentView = null;
		mJyAdapter = new V3JylxAdapter(mHandler,mContext,this);
		if(mSwitchFlag == 1) {
			tdxHorizontalListViewV2 rootView = new tdxHorizontalListViewV2(mContext,mHandler);
			contentView = rootView;

			ArrayList<JyLx> jylxList = new ArrayList<JyLx>();
			JyLx jylx = new JyLx(tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType),mHostType);
			jylxList.add(jylx);

			mJyAdapter.setJylxArr(jylxList);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"), tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			rootView.setAdapter(mJyAdapter);

			// Colours and text size are applied again after setAdapter and the selection, as well
			// as before them.
			mJyAdapter.SetSelectedNoByJylx(mHostType);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"), tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
		} else {
			LinearLayout adapterPanel = new LinearLayout(mContext);
			contentView = adapterPanel;
			adapterPanel.setGravity(0);

			mJyAdapter.SetWidth(width);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"), tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			mJyAdapter.SetFullScreenMode();
			for(int i = 0; i < tdxFWRootView.getInstance().GetCurJyLxInfo().size(); i++) {
				adapterPanel.addView(mJyAdapter.getAdapterView(i));
			}
			mJyAdapter.SetSelectedNoByJylx1(mHostType);
		}

		return contentView;
	}

	/*
	 * 初始化底部视图
	 * */
	public View InitBottomView()
	{
		int dwBottomWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
		RelativeLayout pBottomPanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lParamsBottomPanel = new RelativeLayout.LayoutParams(dwBottomWidth, mBottomHeight);
		lParamsBottomPanel.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(2),0,0);
		lParamsBottomPanel.addRule(RelativeLayout.CENTER_IN_PARENT);

		mOkBtn = new tdxZdyTextView(mContext);
		mOkBtn.setTextAlign(4352);


		mOkBtn.SetCommboxFlag(true);

		mOkBtn.setText("交易登录");			//设置交易登录按钮文本
		mOkBtn.setTextSize(mBottomTxtSize);
		if(mbFullScreenMode) {
			Drawable pImage = tdxAppFuncs.getInstance().GetResDrawable("jy_login_btn");
			mOkBtn.setBackgroundDrawable(pImage);
			int margin = tdxAppFuncs.getInstance().GetValueByVRate(10);	//交易登录按钮左右边距
			lParamsBottomPanel.setMargins(margin, tdxAppFuncs.getInstance().GetValueByVRate(2),margin,0);
			mOkBtn.setTextColor(Color.WHITE);
		} else {
			mOkBtn.setTextColor(mConfirmTxtColor);
			mOkBtn.setBackgroundColor(mBackColor);
		}

		mOkBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The click is logged with the host type before the lock check, so taps during a
				// running login are still recorded even though they do nothing else.
				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("JYLOGIN","交易登录点击","",tdxKEY.KEY_XWTJ_CMD,""+mHostType, "");
				if (!mbLockLog) {
					ProcessBtnOk();
				}
			}
		});

		pBottomPanel.addView(mOkBtn, lParamsBottomPanel);

		return pBottomPanel;
	}


	/*
	 * 获取交易类型显示图片
	 * */
	private Drawable GetJylxDrawable()
	{
		Drawable pRetDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
		if (mHostType == 1)
			pRetDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
		else if(mHostType == 4) {
			pRetDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
		}

		pRetDrawable.setBounds(0, 0,tdxAppFuncs.getInstance().GetValueByVRate(50),
				tdxAppFuncs.getInstance().GetValueByVRate(25));
		return pRetDrawable;
	}

	/**
	 * Reads the view-level settings, builds every field, then lets AddView lay them out. After
	 * layout it notifies the controller, offers the account chooser, writes the bundle account
	 * back, installs the timeout handler, applies the plain-login default, runs the subclass hook
	 * and starts the fingerprint check, in that order.
	 */
	public View InitView(Handler handler, Context context){
		mJyLoginMmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);
		//头部模式 :0:无展示模式 1:文字说明 2:图片展示 3:文字+背景图片
		mCfgTopViewMode =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEGMENTSHOWTABLE", 1);
		//是否自动弹出键盘 0:是 1:否
		mbAutoShowKeyBoard =  (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINHIDEKEYBOARD", 0) == 0);
		// This overwrites any mSwitchFlag value that setBundleData stored from
		// "JyLoginSwitchFlag".
		mSwitchFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADELOGINSEGMENT", 0);
		this.nLabelWidth = getLabelWidth();
		if (this.mbUseImageLabel) {
			this.nLabelWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
		}

		final int nLabelHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));

		// The base class creates the root layout, mJyMainView and mLayoutBottom. The background is
		// set to mBackColor2, which in popup mode equals mBackColor.
		RelativeLayout contentView = (RelativeLayout)super.InitView(handler, context);
		contentView.setBackgroundColor(mBackColor2);

		//-----------------国密商密选择---------------
		mTextLabelXzGuomi = new tdxTextLabel(handler, context);
		mTextLabelXzGuomi.setId(8202);
		mTextLabelXzGuomi.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelXzGuomi.SetImage("img_label_yyb");
			mTextLabelXzGuomi.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelXzGuomi.SetLabelTxt("选择券商");
			mTextLabelXzGuomi.SetLabelTxtColor(mHintColor);
		}
		mTextLabelXzGuomi.SetLabelWidth(nLabelWidth);
		mTextLabelXzGuomi.SetTextHintColor(mHintColor);
		mTextLabelXzGuomi.SetBtnImage("img_zk");
		mTextLabelXzGuomi.SetText("");
		mTextLabelXzGuomi.SetDivideColor(mBackColor);
		mTextLabelXzGuomi.SetTextColor(mContentColor);
		mTextLabelXzGuomi.SetLayoutBackgroundColor(mBackColor);
		mTextLabelXzGuomi.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择通讯方式"));
		mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("商密证书登录"));
		mTextLabelXzGuomi.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (TdxJyGuomiUtil.getInstance().isUseSSLRuleWHPP()){
					return;
				}
				UIJyXzGuomiView chooseCaDlg = new UIJyXzGuomiView(mContext);
				chooseCaDlg.showDialog();
				chooseCaDlg.setOnChooseGuomiListener(new UIJyXzGuomiView.OnChooseGuomiTxListener() {
					@Override
					public void OnChoose(boolean bUseGuomiFlag, String strCaPath) {
						onChooseGuomi(bUseGuomiFlag, strCaPath);
					}
				});
			}
		});

		//-----------------券商---------------
		mTextLabelXzqs = new tdxTextLabel(handler, context);
		mTextLabelXzqs.setId(8198);
		mTextLabelXzqs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelXzqs.SetImage("img_label_yyb");
			mTextLabelXzqs.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelXzqs.SetLabelTxt("选择券商");
			mTextLabelXzqs.SetLabelTxtColor(mHintColor);
		}
		mTextLabelXzqs.SetLabelWidth(nLabelWidth);
		mTextLabelXzqs.SetTextHintColor(mHintColor);
		mTextLabelXzqs.SetBtnImage("img_zk");
		mTextLabelXzqs.SetText("");
		mTextLabelXzqs.SetDivideColor(mBackColor);
		mTextLabelXzqs.SetTextColor(mContentColor);
		mTextLabelXzqs.SetLayoutBackgroundColor(mBackColor);
		mTextLabelXzqs.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择券商"));
		mTextLabelXzqs.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});

		//-----------------营业部---------------
		mTextLabelYyb = new tdxTextLabel(handler, context);
		mTextLabelYyb.setId(8193);
		mTextLabelYyb.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelYyb.SetImage("img_label_yyb");
			mTextLabelYyb.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelYyb.SetLabelTxt("营  业  部");
			mTextLabelYyb.SetLabelTxtColor(mHintColor);
		}
		mTextLabelYyb.SetLabelWidth(nLabelWidth);
		mTextLabelYyb.SetTextHintColor(mHintColor);
		mTextLabelYyb.SetBtnImage("img_zk");
		mTextLabelYyb.SetText("");
		mTextLabelYyb.SetDivideColor(mBackColor);
		mTextLabelYyb.SetTextColor(mContentColor);
		mTextLabelYyb.SetLayoutBackgroundColor(mBackColor);
		mTextLabelYyb.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择营业部"));
		mTextLabelYyb.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZYYB", 0) == 0){
			mTextLabelYyb.GetShowView().setVisibility(View.GONE);
		}

		//----------------账户类型----------------
		//账户类型
		mTextLabelZhlx = new tdxTextLabel(handler, context);
		mTextLabelZhlx.setId(8196);
		mTextLabelZhlx.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelZhlx.SetImage("img_label_zhlx");
			mTextLabelZhlx.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelZhlx.SetLabelTxt("账号类型");
			mTextLabelZhlx.SetLabelTxtColor(mHintColor);
		}
		mTextLabelZhlx.SetLabelWidth(nLabelWidth);
		mTextLabelZhlx.SetTextHintColor(mHintColor);
		mTextLabelZhlx.SetBtnImage("img_zk");
		mTextLabelZhlx.SetText("");
		mTextLabelZhlx.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择账号类型"));
		mTextLabelZhlx.SetDivideColor(mBackColor);
		mTextLabelZhlx.SetTextColor(mContentColor);
		mTextLabelZhlx.SetLayoutBackgroundColor(mBackColor);
		mTextLabelZhlx.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});

		//----------------校验模式----------------
		//验证类型Layout
		mTextLabelVerifyMode = new tdxTextLabel(handler, context);
		mTextLabelVerifyMode.setId(8200);
		mTextLabelVerifyMode.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		if (this.mbUseImageLabel){
			mTextLabelVerifyMode.SetImage("login_yzfs");
			mTextLabelVerifyMode.SetLabelHeight(nLabelHeight);
		}else{
			mTextLabelVerifyMode.SetLabelTxt("校验类型");
			mTextLabelVerifyMode.SetLabelTxtColor(mHintColor);
		}
		mTextLabelVerifyMode.SetLabelWidth(nLabelWidth);
		mTextLabelVerifyMode.SetTextHintColor(mHintColor);
		mTextLabelVerifyMode.SetBtnImage("img_zk");
		mTextLabelVerifyMode.SetText("");
		mTextLabelVerifyMode.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择校验类型"));
		mTextLabelVerifyMode.SetDivideColor(mBackColor);
		mTextLabelVerifyMode.SetTextColor(mContentColor);
		mTextLabelVerifyMode.SetLayoutBackgroundColor(mBackColor);
		mTextLabelVerifyMode.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (mV2JyViewCtroller != null) {
					mV2JyViewCtroller.onViewClick(view);
				}
			}
		});

		//----------------登录账号----------------
		mEditLabelYhm =new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelYhm.setId(8194);
		mEditLabelYhm.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(25.0F));
		mEditLabelYhm.SetOnDelImgBtnClickListener(new V3tdxEditLabelBySys.OnDelImgBtnClickListener() {
			@Override
			public void onDelImgClick(View view) {
				mstrDLZH = "";
			}
		});
		if (this.mbUseImageLabel){
			mEditLabelYhm.SetImage("img_label_yhm");
			mEditLabelYhm.SetLabelHeight(nLabelHeight);
			mEditLabelYhm.setHasDelImg(true);
		}else{
			mEditLabelYhm.SetLabelTxt("登录账号");
			mEditLabelYhm.SetLabelTxtColor(mHintColor);
		}
		mEditLabelYhm.SetLabelWidth(nLabelWidth);
		mEditLabelYhm.SetEditText(mstrDLZH);

		//若使用符号，修改mEditLabelYhm 键盘类型
		View editView = mEditLabelYhm.GetEditTextView();
		// With USESYMBOLKEYBOARD set to 1, the custom keyboard type changes. This applies only
		// when the edit view is a tdxEditText, not a plain EditText.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD",0) == 1){
			if (editView instanceof tdxEditText){
				((tdxEditText)editView).SetKeyBoardType(10);
			}
		}

		if (tdxAppFuncs.getInstance().IsABMode()) {
			mEditLabelYhm.SetInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditLabelYhm.SetTdxType(4);
		// An empty JYLONGINYHMTIPS falls back to "请输入" + label + "账号". For example, with the
		// default label "交易", the hint is "请输入交易账号".
		String sUserTips = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLONGINYHMTIPS", "");
		if (TextUtils.isEmpty(sUserTips) == true){
			sUserTips = "请输入"+mCfgStrLabel+"账号";
		}
		mEditLabelYhm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT(sUserTips));
		mEditLabelYhm.SetEditTextColor(mContentColor);
		mEditLabelYhm.SetEditHintTextColor(mHintColor);
		mEditLabelYhm.SetDivideColor(mBackColor);
		mEditLabelYhm.SetLayoutBackgroundColor(mBackColor);
		// Paste is accepted only when the clip's description label is exactly "account", the first
		// item is non-empty, AB mode is on, and the text is all digits. For example, "12345678"
		// fills the field, while "12a45" or a clip with another label is ignored.
		mEditLabelYhm.setOnCopyFromClipBoardListener(new V3tdxEditLabelBySys.OnCopyFromClipBoardListener() {
			@Override
			public void setDataFromClipBoard() {
				ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboardManager == null){
					return;
				}

				ClipData clipData = clipboardManager.getPrimaryClip();
				if (clipData == null || clipData.getItemCount() == 0){
					return;
				}

				CharSequence description = clipData.getDescription().getLabel();
				if (TextUtils.isEmpty(description) || !description.equals("account")){
					return;
				}

				String dataString = clipData.getItemAt(0).getText().toString();

				if (TextUtils.isEmpty(dataString)){
					return;
				}

				if (tdxAppFuncs.getInstance().IsABMode() && TextUtils.isDigitsOnly(dataString)){
					mEditLabelYhm.SetEditText(dataString);
				}
			}
		});
		//展示账户，可配
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0){
			mTextLabelZhlx.GetShowView().setVisibility(View.GONE);
			mEditLabelYhm.SetLabelTxt("登录账号");
		}

		//券商处理--快速登陆
		if (IsQuickLogin()){
			mEditLabelYhm.SetBtnImage(null);
			mEditLabelYhm.SetEditTextDrawable(GetJylxDrawable(), Gravity.RIGHT);
			//快速登陆不让修改内容
			mEditLabelYhm.SetEditReadOnly(true);
		} else {
			mEditLabelYhm.SetBtnImage("img_zk");
			mEditLabelYhm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
				@Override
				public void onClick(View view) {
					if (mV2JyViewCtroller != null) {
						mV2JyViewCtroller.onViewClick(view);
					}
				}
			});
		}

		// Lengths of 5 or below, including the default 0, leave the account field uncapped.
		if (mLoginYhmLength > 5 && mEditLabelYhm != null) {
			mEditLabelYhm.SetTdxLen(mLoginYhmLength);
		}
		//----------------交易密码----------------
		mEditLabelMm =new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelMm.setId(8195);
		mEditLabelMm.SetTdxType(4);
		mEditLabelMm.SetEditTypePassword();
		mEditLabelMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33.0F));
		if (this.mbUseImageLabel){
			mEditLabelMm.SetImage("img_label_jymm");
			mEditLabelMm.SetLabelHeight(nLabelHeight);
			mEditLabelMm.setHasDelImg(true);
		}else{
			mEditLabelMm.SetLabelTxt(mCfgStrLabel + "密码");
		}
		mEditLabelMm.SetLabelWidth(nLabelWidth);
		mEditLabelMm.SetLabelTxtColor(mHintColor);

		//若使用符号，修改mEditLabelMm 键盘类型
		editView = mEditLabelMm.GetEditTextView();
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD",0) == 1){
			if (editView instanceof tdxEditText){
				((tdxEditText)editView).SetKeyBoardType(10);
			}
		}
		if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0) {
			mEditLabelMm.SetInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditLabelMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入"+mCfgStrLabel+"密码"));
		mEditLabelMm.SetEditHintTextColor(mHintColor);
		mEditLabelMm.SetEditTextColor(mContentColor);
		mEditLabelMm.SetDivideColor(mBackColor);
		mEditLabelMm.SetLayoutBackgroundColor(mBackColor);
		if (mLoginMmLength > 0) {
			mEditLabelMm.SetTdxLen(mLoginMmLength);
		}
		//密码显隐可配
		if (mLoginMmPasswordTrans == 1){
			mEditLabelMm.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
			mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
			mEditLabelMm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
				@Override
				public void onClick(View view) {
					if (mEditLabelMm!=null && mEditLabelMm.GetEditTextView() instanceof EditText)
					{
						if (((EditText)mEditLabelMm.GetEditTextView()).getTransformationMethod() instanceof PasswordTransformationMethod)
						{
							mEditLabelMm.SetBtnImage("img_login_input_showPwd");
							((EditText)mEditLabelMm.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}else{
							mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
							mEditLabelMm.SetEditTypePassword();
						}
					}
				}
			});
		}
		if (mTdxSecureKeyboard == 1) {
			mEditLabelMm.setSecureKeyboard(true);
		}
		// When the proxy query returns 1, long-press is disabled on the account and password
		// fields, which blocks the copy/paste menu there.
		if(tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_MSZQ_VERSION","",null) == 1)
		{
			if (mEditLabelYhm != null) {
				mEditLabelYhm.SetLongClickable(false);
			}
			if (mEditLabelMm != null) {
				mEditLabelMm.SetLongClickable(false);
			}
		}
		//----------------PIN码----------------
		mEditLabelPin=new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelPin.setId(8195);
		mEditLabelPin.SetTdxType(4);
		mEditLabelPin.SetEditTypePassword();
		mEditLabelPin.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33.0F));
		if (this.mbUseImageLabel){
			mEditLabelPin.SetImage("img_label_jymm");
			mEditLabelPin.SetLabelHeight(nLabelHeight);
			mEditLabelPin.setHasDelImg(true);
		}else{
			mEditLabelPin.SetLabelTxt(mCfgStrLabel + "PIN码");
		}
		mEditLabelPin.SetLabelWidth(nLabelWidth);
		mEditLabelPin.SetLabelTxtColor(mHintColor);

		//若使用符号，修改mEditLabelPin 键盘类型
		editView = mEditLabelPin.GetEditTextView();
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD",0) == 1){
			if (editView instanceof tdxEditText){
				((tdxEditText)editView).SetKeyBoardType(10);
			}
		}
		if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0) {
			mEditLabelPin.SetInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mEditLabelPin.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入"+mCfgStrLabel+"PIN码"));
		mEditLabelPin.SetEditHintTextColor(mHintColor);
		mEditLabelPin.SetEditTextColor(mContentColor);
		mEditLabelPin.SetDivideColor(mBackColor);
		mEditLabelPin.SetLayoutBackgroundColor(mBackColor);
		//密码显隐可配
		if (mLoginMmPasswordTrans == 1){
			mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
			mEditLabelPin.SetBtnImage("img_login_input_hidePwd");
			mEditLabelPin.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
				@Override
				public void onClick(View view) {
					if (mEditLabelPin!=null && mEditLabelPin.GetEditTextView() instanceof EditText)
					{
						if (((EditText)mEditLabelPin.GetEditTextView()).getTransformationMethod() instanceof PasswordTransformationMethod)
						{
							mEditLabelPin.SetBtnImage("img_login_input_showPwd");
							((EditText)mEditLabelPin.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}else{
							mEditLabelPin.SetBtnImage("img_login_input_hidePwd");
							mEditLabelPin.SetEditTypePassword();
						}
					}
				}
			});
		}
		//默认pin码或自己选择pin码展示
		if(!mbUseDefaultPin)
		{
			mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(100.0F));
			mEditLabelPin.SetBtnText("证书管理");
			mEditLabelPin.SetBtnImage(null);
			mEditLabelPin.SetBtnTextColor(mContentColor);

			//可手填pin码
			mEditLabelPin.SetReadOnly(false);
		} else {
			mEditLabelPin.SetReadOnly(true);
			String sPinLable = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DEFPINLABELSTR", "无需输入PIN码");
			mEditLabelPin.SetEditHint(sPinLable);
			mEditLabelPin.SetBtnTextColor(mContentColor);
			mEditLabelPin.SetBtnImage(null);
			mEditLabelPin.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(140.0F));
			//------------------------------PIN知识说明-------------------------
			Bitmap bitmap = tdxPicManage.getInstance().GetCachePic("jylogin_sm");
			tdxCenterImageSpan imageSpan = new tdxCenterImageSpan(mContext, tdxCenterImageSpan.imageScale(bitmap, 1.1f, 1.1f));
			SpannableString spannableString = new SpannableString("默认PIN码 ");
			// "默认PIN码 " is 7 characters long, so the span from 6 to 7 replaces the trailing space
			// with the help image.
			spannableString.setSpan(imageSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(tdxAppFuncs.getInstance().GetValueByVRate(18.0F)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEditLabelPin.getBtnView().setText(spannableString);
		}

		// With a user-entered PIN, an account must be typed before the certificate page opens for
		// it. With the default PIN, tapping only shows an explanation message.
		mEditLabelPin.SetBtnOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mbUseDefaultPin){
					String strDLZH = mEditLabelYhm.GetEditText();
					if (TextUtils.isEmpty(strDLZH)){
						Toast.makeText(mContext, "请先输入交易账号!", Toast.LENGTH_SHORT).show();
						return;
					}
					((V2JyLoginViewCtroller)mV2JyViewCtroller).OpenGuomiCertUrl(strDLZH);
				}else {
					tdxMessageBox("pin码是基于国家认证算法加密，由设备信息和账号信息为您自动生成的安全证书密码，并仅用于验证不做保存。");
				}
			}
		});

		// Generated before the verification field is built, so SetBtnTextDrawable can draw the
		// initial code on its button.
		mStrYzm = GetYzm();
		//-----------------验证码---------------
		//其他--验证输入编辑控件
		mEditLabelYzfs =new V3tdxEditLabelBySys(handler, context,this, mbFullScreenMode);
		mEditLabelYzfs.setId(8197);
		mEditLabelYzfs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(90.0F));
		if (this.mbUseImageLabel){
			mEditLabelYzfs.SetImage("img_label_yzm");
			mEditLabelYzfs.SetLabelHeight(nLabelHeight);
		}else{
			mEditLabelYzfs.SetLabelTxt("验 证 码");
		}
		mEditLabelYzfs.SetLabelWidth(nLabelWidth);
		mEditLabelYzfs.SetLabelTxtColor(mHintColor);

		mEditLabelYzfs.SetInputType(InputType.TYPE_CLASS_NUMBER);//验证码键盘类型
		mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
		mEditLabelYzfs.SetEditHintTextColor(mHintColor);
		mEditLabelYzfs.SetEditTextColor(mContentColor);
		mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
		//验证码是否进行掩码
		if (mYzmTransformation == 1){
			mEditLabelYzfs.SetEditTypePassword();
		}
		mEditLabelYzfs.SetBtnTextColor(mContentColor);
		mEditLabelYzfs.SetTdxLen(4);
		mEditLabelYzfs.SetDivideColor(mBackColor);
		mEditLabelYzfs.SetLayoutBackgroundColor(mBackColor);

		//-----------------------验证码图片事件---------------------------
		mEditLabelYzfs.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
			@Override
			public void onClick(View view) {
				InitYzm();
			}
		});

		if(mbFullScreenMode) {
			mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		//----------------------添加主视图----------------------
		mJyMainView.addView(AddView());

		//------------------主视图End--------------------------
		contentView.removeView(mLayoutBottom);

		//窗口创建结束，通知控制器
		if (mV2JyViewCtroller != null){
			mV2JyViewCtroller.onViewCreated();
		}
		openChooseAccountDlg();
		//回填账号
		if (mEditLabelYhm != null && !TextUtils.isEmpty(mstrDLZH)) {
			mEditLabelYhm.SetEditText(mstrDLZH);
		}
		if (mTdxSsggLoginDialog != null){
			// On timeout, this feeds "log_err" to SetViewInfo, which unlocks the form and resets
			// the code. It then drops the pending session through the controller and shows
			// "连接超时.".
			mTdxSsggLoginDialog.setTdxLoadingDialogOvertimeLintener(new tdxLoadingDialog.tdxLoadingDialogOvertimeLintener() {
				@Override
				public void tdxOnOvertimeLintener() {
					//超时处理
					if (mTdxSsggLoginDialog != null){
						SetViewInfo("log_err", null);
						if (mV2JyViewCtroller != null) {
							((V2JyLoginViewCtroller) mV2JyViewCtroller).RemoveSession();
						}
						tdxMessageBox("连接超时.");
					}
				}
			});
		}
		//国密选中默认启动模式 1:默认普通登录
		if (this.mGmxzDfMode == 1 && mTextLabelXzGuomi != null && mEditLabelPin != null){
			this.mbUserOpGuomiSelFlag = true;
			this.mbUseGuomiFlag = false;
			this.mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("普通登录"));
			opGuomiCtrlState();
		}
		tdxOemInitViewZdyAction();

		//指纹登录
		checkFingerprint();
		return contentView;
	}

    //检测指纹登录
    private void checkFingerprint(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() && mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
                    tdxUserRecored.UserInfo tmpUserInfo = ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetInitUserInfo();
                    if(tmpUserInfo != null && !TextUtils.isEmpty(tmpUserInfo.szDlzh)) {
                        String szMD5 = tmpUserInfo.getJyInfoMD5();
                        if(tdxUserRecored.IsBindFingerprint(mContext,szMD5)) {
                            tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule");
                            if(null != tmi) {
                                mbIsSupportFPLogin = true;
                                JSONObject tmpObject = new JSONObject();
                                try {
                                    tmpObject.put("tdxJyInfo", szMD5);
                                    //若登录需要验证码，则隐藏
                                    if(mDlxsYzm == 1){
                                        // Collapsing the shared row params to 0 also makes
                                        // CheckYzm skip the code check, so a fingerprint login
                                        // does not need the verification code.
                                        mYzfslayout.height = 0;
                                        if (mEditLabelYzfs != null){
                                            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
                                            SetDialogHeight(0);
                                        }
                                    }
                                    tmi.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", tmpObject.toString(), null,
                                            new tdxModuleInterface.tdxActionResultListener() {
                                                @Override
                                                public void actionResult(String path, String subPath, String data, Object obj) {
                                                    // Result "0" means success, and subPath carries the
                                                    // password. The field is filled and the normal
                                                    // ProcessBtnOk checks run.
                                                    if(TextUtils.equals(path, "0")) {
                                                        mbIsFPLoginFlag = true;
                                                        mEditLabelMm.SetEditText(subPath);
                                                        ProcessBtnOk();
                                                    } else {
                                                        // On failure, the verification row comes back, the
                                                        // fingerprint flags are cleared, and focus plus a
                                                        // keyboard move to the password field.
                                                        if (mDlxsYzm == 1){
                                                            //重置 验证码
                                                            ResetEditLabelYzfs();
                                                        }
                                                        mbIsFPLoginFlag = false;
                                                        mbIsSupportFPLogin = false;

                                                        mEditLabelMm.GetEditTextView().requestFocus();
                                                        //统一键盘设置输入
                                                        tdxAppFuncs.getInstance().GetTdxKeyBoard().
                                                                SetKeyBoardEdit((EditText) mEditLabelMm.GetEditTextView(),GetShowView());
                                                        if(mEditLabelMm.GetEditTextView()  instanceof tdxEditText == false){
                                                            InputMethodManager imm3 = ( InputMethodManager )
                                                                    mEditLabelMm.GetEditTextView().getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                                                            imm3.showSoftInput(mEditLabelMm.GetEditTextView(), 0);
                                                        }else if(mbAutoShowKeyBoard){
                                                            tdxEditText edit = (tdxEditText) mEditLabelMm.GetEditTextView();
                                                            edit.ShowKeyBoard(true);
                                                        }
                                                    }
                                                }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * "FundAccount" is a "|"-separated list. For example, "A" fills the account field directly,
     * "A|B" opens a chooser with both entries, and "|" splits into no parts, so nothing happens.
     */
    private void openChooseAccountDlg() {
        if(mParamData == null) {
            return;
        }
        String szList = mParamData.getString("FundAccount");

        if(TextUtils.isEmpty(szList)) {
            return;
        }

        String szSpit[] = szList.split("\\|");
        if(szSpit.length == 0) {
            return;
        } else if(szSpit.length == 1) {
            mEditLabelYhm.SetEditText(szSpit[0]);
        } else {
            List<Object> laccountList = new ArrayList<Object>();
            for (String aSzSpit : szSpit) {
                laccountList.add(aSzSpit);
            }

            UIJyChooseAccountView theChooseAccountView = new UIJyChooseAccountView(mContext);
            theChooseAccountView.SetUserRecoredList(laccountList);
            theChooseAccountView.showDialog();
            theChooseAccountView.SetOnChooseDlzhListener(new UIJyChooseAccountView.OnChooseDlzhListener() {
                @Override
                public void OnChoose(Object Dlzh) {
                    mEditLabelYhm.SetEditText((String)Dlzh);
                }
            });
        }
    }

    //创建通讯密码项
    public View CreateTxmmItem(){
        int nIConW = tdxAppFuncs.getInstance().GetValueByVRate(85);//图标标签宽度
        if(mbUseImageLabel) {
            nIConW = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
        }

        int nIConH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));//图标标签高度
        int nEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge") - 6);//边距

        RelativeLayout theContLayout = new RelativeLayout(mContext);
        theContLayout.setBackgroundColor(mBackColor);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.rightMargin = 0;
        layout.leftMargin = 0;
        RelativeLayout.LayoutParams checkBoxlayout = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(74), tdxAppFuncs.getInstance().GetValueByVRate(50));
        final LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setGravity(Gravity.LEFT);
        final CheckBox theCheckBox = new CheckBox(mContext);
        theCheckBox.setId(0x3101);
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        // The LEFT_OF rule needs the checkbox id set above, so the left part stops where the
        // switch begins.
        layout.addRule(RelativeLayout.LEFT_OF,theCheckBox.getId());
        checkBoxlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        checkBoxlayout.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        theContLayout.addView(theLayout,layout);
        theContLayout.addView(theCheckBox,checkBoxlayout);

        //创建子对象tdxEditLabel
        mEditLabelTxMm = new V3tdxEditLabelBySys(mHandler,mContext,this,mbFullScreenMode);
        mEditLabelTxMm.setId(0x2003);
        mEditLabelTxMm.SetTdxType(4);
        mEditLabelTxMm.SetEditTypePassword();//密码
        mEditLabelTxMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33));// 控制输入框的大小
        if(mbUseImageLabel){
            mEditLabelTxMm.SetImage("img_label_jymm");
            mEditLabelTxMm.SetLabelHeight(nIConH);
            mEditLabelTxMm.setHasDelImg(true);
        }else{
            mEditLabelTxMm.SetLabelTxt(tdxAppFuncs.getInstance().ConvertJT2FT("通讯密码"));
        }
        mEditLabelTxMm.SetLabelWidth(nIConW);// 标签宽度
        mEditLabelTxMm.SetLabelTxtColor(mHintColor);
        if (tdxAppFuncs.getInstance().IsABMode()
                && mJyLoginMmType == 0){
            mEditLabelTxMm.SetInputType(2);
        }
        mEditLabelTxMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入通讯密码"));//提示文字
        mEditLabelTxMm.SetEditHintTextColor(mHintColor);
        mEditLabelTxMm.SetEditTextColor(mContentColor);
        mEditLabelTxMm.SetDivideColor(mBackColor);//无需划线
        mEditLabelTxMm.SetLayoutBackgroundColor(mBackColor);
        final tdxTextView theTextView = new tdxTextView(mContext,1);
        theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("是否输入通讯密码"));
        theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        theTextView.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.85f);
        theTextView.setTextColor(mHintColor);
        theTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),0,0,0);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // In popup mode, negative margins pull the contents outward to line up with the other
        // rows. In full-screen, the Edge size minus 6 is used on both sides.
        if (!mbFullScreenMode) {
            layoutParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(-5), 0, tdxAppFuncs.getInstance().GetValueByVRate(-10), 0);
        }else{
            layoutParam.setMargins(nEdge, 0, nEdge, 0);
        }
        theTextView.setLayoutParams(layoutParam);
        mEditLabelTxMm.GetShowView().setLayoutParams(layoutParam);
        if (mSelUseTxmmFlag == 0){
            theLayout.addView(theTextView);
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));//设置成切图
        }else{
            theLayout.addView(mEditLabelTxMm.GetShowView());
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));//设置成切图
        }
        theCheckBox.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),tdxAppFuncs.getInstance().GetValueByVRate(40),0,tdxAppFuncs.getInstance().GetValueByVRate(40));
        if (mV2JyViewCtroller != null){
            mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
        }
        // A transparent button drawable hides the stock checkbox, so only the "switch_on" or
        // "switch_off" background shows the state.
        theCheckBox.setButtonDrawable(new ColorDrawable(0));
        theCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is toggled on each change rather than read from isChecked. It stays in
                // step with the switch only while every state change comes through this listener.
                theLayout.removeAllViews();
                if (mSelUseTxmmFlag == 0){
                    mSelUseTxmmFlag = 1;
                }else{
                    mSelUseTxmmFlag = 0;
                }
                if (mSelUseTxmmFlag == 0){
                    theLayout.addView(theTextView);
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));//设置成切图
                }else{
                    theLayout.addView(mEditLabelTxMm.GetShowView());
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));//设置成切图
                }
                if (mV2JyViewCtroller != null){
                    mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
                }
            }
        });

        return theContLayout;
    }

    //登录主View
	public View AddView()
	{
		int iTolTrade = GetTolTradeNum();
		// Having more than one broker in GetTolTradeNum marks the app as multi-broker.
		tdxAppFuncs.getInstance().setJyMushQsVersionFlag(iTolTrade > 1);

		mDialogHeight = 0;
		int iEdge = tdxAppFuncs.getInstance().GetValueByVRate(
				tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
		mYzfslayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mCtrlHeight);
		//为0时不显示验证码栏
		if (mDlxsYzm == 0)
			mYzfslayout.height = 0;
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mCtrlHeight);
		if(!mbFullScreenMode)
		{
			layout.setMargins(iEdge, (int)(tdxAppFuncs.getInstance().GetVRate()*0), iEdge, (int)(tdxAppFuncs.getInstance().GetVRate()*0));
			mYzfslayout.setMargins(iEdge, tdxAppFuncs.getInstance().GetValueByVRate(0.0F), iEdge, tdxAppFuncs.getInstance().GetValueByVRate(0.0F));
		}else
		{
			layout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
			mYzfslayout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
		}

		LinearLayout showView = new LinearLayout(mContext);
		showView.setOrientation(LinearLayout.VERTICAL);
		showView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		if (mbFullScreenMode)
		{
			showView.addView(GetSpaceView(12, true));
		}
		else
		{
			showView.addView(GetSpaceView(3, true));
		}
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(3.0F);
		// 虚拟化标题

        LinearLayout.LayoutParams topLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        if(mbFullScreenMode)
        {
			showView.addView(initFullScreenTopView(), topLayout);//虚拟化标题
        }else
        {
			showView.addView(InitTopView(), topLayout);//虚拟化标题
        }
        // For example, with mTitleHeight 80 and a VRate of 1, the total so far is 3 + 80 = 83. The
        // spacer and border below bring it to 94 before any field row.
        mDialogHeight+=mTitleHeight;
		showView.addView(GetSpaceView(10, true));
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(10);
		showView.addView(GetBorderView());

		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
		//切换交易版本
		if (mQsDqsLoginModeAdapter == 1) {
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(
					tdxSizeSetV2.getInstance().GetJYLoginEdge("Space")));
			showView.addView(initQsDqsModeJySwitchView(), params3);
		}
		//虚拟化标题与资产的间距
		if(mbFullScreenMode && mQsDqsLoginModeAdapter == 0)
		{
			if (mCfgTopViewMode == 0) {
				showView.addView(GetSpaceView((int) tdxSizeSetV2.getInstance().GetJYLoginEdge(
						"Space"), false));
				mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(30);
			} else {
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(
						tdxSizeSetV2.getInstance().GetJYLoginEdge("Space")));
				if (iTolTrade > 1) {
					showView.addView(initDqsTopView(), params3);
				} else {
					showView.addView(initJySwitchView(), params3);
				}
			}
		}
       //选择券商行
		if((TextUtils.isEmpty(mstrDLZH)) && 1 < iTolTrade) {
			showView.addView(mTextLabelXzqs.GetShowView(), layout);//切换券商行
			mTextLabelXzqs.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
        //国密登录
		showView.addView(mTextLabelXzGuomi.GetShowView(), layout);
		mTextLabelXzGuomi.setLRMargin(mLREdge, mLREdge);
        mDialogHeight+=layout.height;
        //国密登录不可用时隐藏
		if ((mbUseGuomiFlag || TdxJyGuomiUtil.getInstance().isUseSSLRuleWHPP()) && mHostType != 4)
		{}else
		{
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		// IsDlzhUseful is false in every full-screen case, so full-screen always includes the
		// account-type and branch rows.
		if (!IsDlzhUseful())
		{
			showView.addView(mTextLabelZhlx.GetShowView(), layout);//账号类型
			mTextLabelZhlx.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
		//校验码
		if (mQsCfgVerifyMode >= 1)
		{
			showView.addView(mTextLabelVerifyMode.GetShowView(), layout);
			mTextLabelVerifyMode.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
		if (!IsDlzhUseful())
		{
			// 营业部
			showView.addView(mTextLabelYyb.GetShowView(), layout);
			mTextLabelYyb.setLRMargin(mLREdge, mLREdge);
			mDialogHeight+=layout.height;
		}
		//用户名
		showView.addView(mEditLabelYhm.GetShowView(), layout);
		mEditLabelYhm.setLRMargin(mLREdge, mLREdge);
		mDialogHeight+=layout.height;
        //密码
		showView.addView(mEditLabelMm.GetShowView(), layout);
		mEditLabelMm.setLRMargin(mLREdge, mLREdge);
		mDialogHeight+=layout.height;

		//pin码框
		showView.addView(mEditLabelPin.GetShowView(), layout);
		mEditLabelPin.setLRMargin(mLREdge, mLREdge);
		mDialogHeight+=layout.height;
		//pin隐藏
		if (!mbUseGuomiFlag)
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
		}
		//图形密码
		if (mUseTxmmFlag > 0)
		{
			showView.addView(CreateTxmmItem(), layout);
		}

		showView.addView(mEditLabelYzfs.GetShowView(), mYzfslayout);
		mEditLabelYzfs.setLRMargin(mLREdge, mLREdge);
		mDialogHeight += mYzfslayout.height;
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (mbFullScreenMode)
		{
			bParams.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(
					tdxSizeSetV2.getInstance().GetJYLoginEdge("Space3"));
		}
		//消息服务已登录且有一户通手机号时显示交易账号绑定
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
		{
			if(tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() && tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0) == 0)
			{
				String strPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone;
				if (strPhone == null || strPhone.isEmpty())
				{
					mbAgree = false;
				}else{
					showView.addView(InitJyzhBdView(strPhone), layout);
					mDialogHeight += layout.height;
					// With the phone-link row present, the login button loses its Space3 top
					// margin.
					bParams.topMargin = 0;
				}
			}else
			{
				mbAgree = true;
			}
		} else
		{
			mbAgree = true;
		}
		// Runs after the phone-link logic. With JYACCOUNTREMAIND set to 1, it sets mbAgree back to
		// true, replacing the false written above.
		showView.addView(initAccountProtection(iEdge));
		if (!mbFullScreenMode)
		{
			showView.addView(GetBorderView());
			mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0F);
		}
		showView.addView(InitBottomView(), bParams);
		mDialogHeight += mBottomHeight;
		if (mbFullScreenMode)
		{
			if (isSupportPrivacyAgreement == 1) {
				View privacy = initYsxyExBtn();
				if (privacy != null) {
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params3.rightMargin = iEdge;
					params3.leftMargin = iEdge;
					showView.addView(privacy, params3);
				}
			}
			View view = initExBtn();//自定义额外按钮控件(需要配置)
			if(view != null)
			{
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(
						tdxSizeSetV2.getInstance().GetJYLoginEdge("Space4"));
				params2.rightMargin = iEdge;
				params2.leftMargin = iEdge;
				showView.addView(view, params2);
			}
			View webView = initOemWebView();
			if (webView != null)
			{
				LinearLayout.LayoutParams bParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				bParams2.gravity = Gravity.CENTER_HORIZONTAL;
				showView.addView(webView, bParams2);
			}
		}

		// Added last so opGuomiCtrlState, called inside it, can set the link's visibility from the
		// current Guomi state.
		addForgetPinTs(showView);

		tdxOemAddViewZdyAction();//所有控件初始化完成后最后进行
		return showView;
	}

	/**
	 * 添加忘记pin
	 */
	public void addForgetPinTs(LinearLayout linearLayout)
	{
		if (linearLayout == null) {
			return;
		}
		mForgetPinTs = new tdxTextView(mContext, 1);
		String mszTitile = "忘记pin码";
		mForgetPinTs.setText(mszTitile);
		mForgetPinTs.SetCommboxFlag(true);
		mForgetPinTs.setTextColor(Color.rgb(142, 191, 248));
		mForgetPinTs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * (float)0.85 );
		mForgetPinTs.setGravity(Gravity.CENTER| Gravity.RIGHT);
		mForgetPinTs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strYhm = mEditLabelYhm.GetEditText();
				if (TextUtils.isEmpty(strYhm))//TextUtils.isEmpty("") 和null;
				{
					Toast.makeText(mContext, "请先输入交易账号!", Toast.LENGTH_SHORT).show();
					return;
				}
				//打开国密证书相关界面
				((V2JyLoginViewCtroller) mV2JyViewCtroller).OpenGuomiCertUrl(strYhm);
			}
		});
		RelativeLayout parentlayout = new RelativeLayout(mContext);
		linearLayout.addView(parentlayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int width = tdxAppFuncs.getInstance().GetValueByVRate(150.0F);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, mCtrlHeight);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		parentlayout.addView(mForgetPinTs, rlParams);

		opGuomiCtrlState();
	}

	/**
	 * Multi-broker title showing "选择券商" with an add icon. Taps go to the controller. onNotify is
	 * then called with code 268484640 and the host type as a string. This class has no case for
	 * that code, so it goes to the base class.
	 */
	public View initDqsTopView()
	{
		String strSelPic = "选择券商";
		int width = tdxAppFuncs.getInstance().GetValueByVRate(300.0F);
		RelativeLayout parentlayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, mTitleHeight);
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mszQsPicName = new tdxTextView(mContext, 1);
		mszQsPicName.setGravity(Gravity.CENTER);
		mszQsPicName.SetCommboxFlag(true);
		Drawable mPic = tdxAppFuncs.getInstance().GetResDrawable("img_switchacc_add");
		mPic.setBounds(0,0,tdxAppFuncs.getInstance().GetValueByVRate(30.0F), tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
		mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35.0F), 0, tdxAppFuncs.getInstance().GetValueByVRate(35.0F), 0);
		mszQsPicName.setCompoundDrawables(mPic, null, null, null);
		mszQsPicName.setText(strSelPic);
		mszQsPicName.setTextColor(mContentColor);
		mszQsPicName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(45));
		mszQsPicName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if(mV2JyViewCtroller != null)
				{
					mV2JyViewCtroller.onViewClick(v);
				}
			}
		});
		parentlayout.addView(mszQsPicName, rlParams);
		tdxParam paramin = new tdxParam();
		paramin.setTdxParam(0, 0, ""+mHostType);
		onNotify(268484640, paramin, 0L);//初始化券商列表
		return parentlayout;
	}

	/**
	 * 登录自定义额外按钮控件
	 * @return
	 */
	//格式: key|名称,key|名称
	public View initExBtn()
	{
		String mPhoneLoginParam = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINEXBTN", "");
		if(mPhoneLoginParam == null || mPhoneLoginParam.isEmpty())
			return null;
		LinearLayout parentView = new LinearLayout(mContext);

		String[] pluginNamePara = mPhoneLoginParam.split(",");
		int height = tdxAppFuncs.getInstance().GetValueByVRate(40.0F);
		LinearLayout.LayoutParams bParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		bParam.weight = 1;
		for (int i = 0; i < 3; i++)
		{
			tdxZdyTextView textView = new tdxZdyTextView(mContext);
			textView.SetCommboxFlag(true);
			parentView.addView(textView, bParam);
			if (i == 0)
				textView.setTextAlign(257);
			else if (i == 2)
				textView.setTextAlign(272);
			if (i < pluginNamePara.length)
			{
				// Entries without a "|" separator leave their cell blank and not clickable.
				String[] pluginPara = pluginNamePara[i].split("\\|");
				if (pluginPara.length >= 2)
				{
					textView.setTag(pluginPara[0]);
					textView.setText(pluginPara[1]);
					textView.setTextColor(mClickTxtColor);
					textView.setTextSize(mBottomTxtSize);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String key = (String)v.getTag();
							if (key != null) {
								tdxAppFuncs.getInstance().ToastTs(key);
								tdxItemInfo wzMainItemkey = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(key);
								if (wzMainItemkey != null) {
									if (mTdxZdyListViewClickProcess == null) {
										mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
									}
									mTdxZdyListViewClickProcess.onClickZdyListItem(wzMainItemkey, null);
								}
							}
						}
					});
				}
			}
		}
		return parentView;
	}

	// 登录界面webView
	public View initOemWebView()
	{
		String url = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINURL", "");
		if (url == null || url.isEmpty())
		{
			return null;
		}
		String oUrl = url;
		if (!url.startsWith("http"))
		{
			String userDataPath = tdxAppFuncs.getInstance().GetUserDataPath();
			oUrl = "file:///" + userDataPath +"webApp/app/" + url;
		}
		tdxWebView mtdxWebView = new tdxWebViewV2(mHandler ,mContext, this,0L, 1);
		mtdxWebView.GetWebView().setBackgroundColor(mBackColor2);
		mtdxWebView.loadUrl(oUrl);
		return mtdxWebView.GetShowView();
	}

	/**
	 * Builds up to two options, "记住账号" on the left and "保护账号" on the right, each one row high. If
	 * neither is configured, the row height becomes 0 and the row takes no space.
	 */
	public View initAccountProtection(int paddingValue)
	{
		LinearLayout.LayoutParams lytParamsTop = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		lytParamsTop.leftMargin=paddingValue;
		lytParamsTop.rightMargin=paddingValue;

		RelativeLayout relativeLayoutTwo = new RelativeLayout(mContext);


		int nAccountRemind= tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0);
		if(nAccountRemind==1)//是否记住账号
		{
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT, mCtrlHeight);
			rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextCheckBox checkBoxView = new TextCheckBox(mContext);
			checkBoxView.setCheckDrawable(
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
			checkBoxView.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40)),
					mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
			checkBoxView.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
			checkBoxView.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
				@Override
				public void click(View v, boolean bCheck) {
					mbAgree=bCheck;
				}
			});
			// The "remember" box starts checked and mbAgree is set to match. Later taps copy the
			// box state into mbAgree.
			mbAgree=true;
			View checkBoxTextView=checkBoxView.getShowView("记住账号",true);
			checkBoxTextView.setId(View.generateViewId());
			relativeLayoutTwo.addView(checkBoxTextView,rl);

			final String szTipText= tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINTIPINFO","");
			if(!szTipText.isEmpty())
			{
				RelativeLayout.LayoutParams tipLP = new RelativeLayout.LayoutParams
						(tdxAppFuncs.getInstance().GetValueByVRate(25), tdxAppFuncs.getInstance().GetValueByVRate(25));
				tipLP.addRule(RelativeLayout.RIGHT_OF,checkBoxTextView.getId());
				tipLP.leftMargin=tdxAppFuncs.getInstance().GetValueByVRate(8);
				tipLP.addRule(RelativeLayout.CENTER_VERTICAL);
				ImageView tipView=new ImageView(mContext);
				tipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						processTipClick(view,szTipText);
					}
				});
				tipView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_rememberzh_tip"));
				relativeLayoutTwo.addView(tipView,tipLP);
			}
		}

		// "保护账号" masks the account field when checked and shows it when unchecked. The choice is
		// saved under "AccountProtection" and applied again the next time the screen is built.
		int nAccountProtection=tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTPROTECTION",0);
		if(nAccountProtection==1)
		{
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT, mCtrlHeight);
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tdxSharedReferences pref = new tdxSharedReferences(mContext);
			boolean checked=pref.getBooleanValue("AccountProtection",false);
			TextCheckBox checkBoxView = new TextCheckBox(mContext);
			checkBoxView.setCheckDrawable(
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
			checkBoxView.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40)),
					mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
			checkBoxView.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
			checkBoxView.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
				@Override
				public void click(View v, boolean bCheck) {
					if(bCheck) {
						mEditLabelYhm.SetEditTypePassword();
					}else {
						((EditText)mEditLabelYhm.GetEditTextView())
								.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					tdxSharedReferences pref = new tdxSharedReferences(mContext);
					pref.putValue("AccountProtection",bCheck);
				}
			});
			if(checked) {
				mEditLabelYhm.SetEditTypePassword();
			}else {
				((EditText)mEditLabelYhm.GetEditTextView())
						.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			View checkBoxTextView=checkBoxView.getShowView("保护账号",checked);
			relativeLayoutTwo.addView(checkBoxTextView,rl);
		}

		if(relativeLayoutTwo.getChildCount()==0) {
			lytParamsTop.height=0;
		}
		relativeLayoutTwo.setLayoutParams(lytParamsTop);
		return relativeLayoutTwo;
	}

	/**
	 * Shows a popup bubble, 205 units wide and 85 high, above the tapped icon at a fixed left
	 * offset. For example, with a VRate of 1 and the icon's top at y = 600, the popup is placed at
	 * y = 515.
	 */
	private void processTipClick(View view, String szTipText) {
		BubbleLayout bubbleLayout=new BubbleLayout(mContext);
		bubbleLayout.setOrientation(BubbleLayout.HORIZONTAL);
		bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipBackColor"));

		int ctrlHeight=tdxAppFuncs.getInstance().GetValueByVRate(85);
		int CornerSize=tdxAppFuncs.getInstance().GetValueByVRate(15);
		int TipJb=tdxAppFuncs.getInstance().GetValueByVRate(10);

		int [] location = new int[2];
		view.getLocationOnScreen(location);

		bubbleLayout.setAnglePositionRate((float)1.6,(float)0.5);
		bubbleLayout.setAngleWidth(CornerSize);
		bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));// 圆角

		TextView textView=new TextView(mContext);
		textView.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipTxtColor"));
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance()
				.GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginFontInfo("TipFont").m_fSize)));
		textView.setText(szTipText);
		textView.setPadding(TipJb,0,TipJb/2,0);
		LinearLayout.LayoutParams LP=new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		LP.bottomMargin=CornerSize;
		bubbleLayout.addView(textView,LP);

		PopupWindow pw=new PopupWindow(mContext);
		pw.setContentView(bubbleLayout);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setHeight(ctrlHeight);
		pw.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(205));
		pw.showAtLocation(view, Gravity.LEFT|Gravity.TOP,TipJb,location[1]-ctrlHeight);
	}

	/**
	 * Id 8197 returns "TRUE" or "FALSE" from CheckYzm, so reading it can show a toast and draw a
	 * new code. The other ids return the field text, with "" for optional fields not yet built.
	 * Unknown ids go to the base class.
	 */
	@Override
	public String GetCtrlStrById(int nId) {
		String szReturnInfo="";
		switch (nId) {
			case 8197:
				if (CheckYzm()) {
					szReturnInfo = "TRUE";
				} else {
					szReturnInfo = "FALSE";
				}
				break;
			case 8194://账号
				szReturnInfo= mEditLabelYhm.GetEditText();
				break;
			case 8199://通信密码
				if (mEditLabelTxMm == null) {
					szReturnInfo="";
				}else {
					szReturnInfo = mEditLabelTxMm.GetEditText();
				}
				break;
			case 8195://密码
				szReturnInfo= mEditLabelMm.GetEditText();
				break;
			case 8201:
				if (mEditLabelPin == null) {
					szReturnInfo="";
				}else {
					szReturnInfo = mEditLabelPin.GetEditText();
				}
				break;
			default:
				szReturnInfo = super.GetCtrlStrById(nId);
				break;
		}
		return szReturnInfo;
	}
	
	/**
	 * Returns the edit views by the same ids, or null when that field has not been built yet.
	 * Unknown ids go to the base class.
	 */
	@Override
	public View GetCtrlStrByView(int nId) {
		View returnView=null;
		switch (nId) {
			case 8197:
				if(mEditLabelYzfs==null) {
					returnView=null;
				}else{
					returnView=mEditLabelYzfs.GetEditTextView();
				}
				break;
			case 8194://账号
				if(mEditLabelYhm==null) {
					returnView=null;
				}else{
					returnView=mEditLabelYhm.GetEditTextView();
				}
				break;
			case 8195://密码
				if(mEditLabelMm==null) {
					returnView=null;
				}else{
					returnView=mEditLabelMm.GetEditTextView();
				}
				break;
			case 8199://通信密码
				if(mEditLabelTxMm ==null) {
					returnView=null;
				}else{
					returnView= mEditLabelTxMm.GetEditTextView();
				}
				break;
			case 8201:
				if(mEditLabelPin==null) {
					returnView=null;
				}else{
					returnView=mEditLabelPin.GetEditTextView();
				}
				break;
			default:
				returnView = super.GetCtrlStrByView(nId);
				break;
		}
		return returnView;
	}
	
	/**
	 * Any edit to the account field clears the password, PIN and verification inputs, so values
	 * typed for one account are not sent with another.
	 */
	@Override
	protected void ProcessTdxEditChange(int nResId,String szText)
	{
		if ((mEditLabelYhm != null)
					&& (mEditLabelYhm.getId() == nResId)) {
			if (mEditLabelMm != null) {
				mEditLabelMm.SetEditText("");
			}
			if (mEditLabelPin != null) {
				mEditLabelPin.SetEditText("");
			}
			if (mEditLabelYzfs != null) {
				mEditLabelYzfs.SetEditText("");
			}
		}


	}

    /**
     * Handles controller notices: 12289 account changed, 12290 account type, 12291 broker name,
     * 12292 branch, 12293 and 1342177450 verify mode, 1342177419 Guomi switch by account,
     * 1342177283 post-login checks, 12294 external login, 12295 fingerprint result. The unlisted
     * codes and the cases that only break go on to the base class.
     */
    @Override
    public int onNotify(int what, tdxParam param, long lparam){

        switch(what) {
            case 12289: {// 登录账号变更
                if (param != null) {
                    String szDlzh = param.getParamByNo(0);
                    if (mEditLabelYhm != null && szDlzh != null) {
                        mEditLabelYhm.SetEditText(szDlzh);
                        // Captured before posting so the delayed runnable reads a stable value.
                        boolean bYhmTdxEdit = mEditLabelYhm.GetEditTextView() instanceof tdxEditText;
                        // With an empty account, the account field gets focus. 300 ms later a
                        // keyboard is shown, unless a fingerprint attempt is pending.
                        if (szDlzh.length() <= 0) {
                            //账号为空时延时弹出账号输入键盘
                            mEditLabelYhm.GetEditTextView().requestFocus();
                            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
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
                        // With a non-empty account, the Guomi need for that account is checked 300
                        // ms later. A result of 1 switches to Guomi with the first chooser label,
                        // and 2 switches to plain login with the second.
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
                    // The password is always cleared. When an account is present, the password
                    // field gets focus and a keyboard 300 ms later, again skipped during a
                    // fingerprint attempt.
                    if (mEditLabelMm != null) {
                        mEditLabelMm.SetEditText("");
                        boolean bMmTdxEdit = mEditLabelMm.GetEditTextView() instanceof tdxEditText;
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
                    // Only when DLXZZHLX is 0 does the account label follow the category: 8
                    // "资金帐户", 9 "客  户  号", 50 "手  机  号", any other value except -1 "登录账号". In
                    // full-screen the label is blanked right after, because image labels are used
                    // there.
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
                    // A non-empty broker id, parsed with 0 as the fallback, updates the Guomi
                    // state for that broker.
                    if(!TextUtils.isEmpty(qszhId)) {
                        setGuomiFlagByQsid(tdxTransfersDataTypeUtil.GetParseInt(qszhId, 0));
                    }
                    if (mTextLabelXzqs != null && szqsmc != null) {
                        mTextLabelXzqs.SetText(szqsmc);
                        if(mszQsPicName!=null){
                            mszQsPicName.setText(szqsmc+"( "+ tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType)+")");
                            // When the broker title exists and the id is positive, the title shows
                            // the "TDX_ID_<id>" icon and loses its click listener, so it no longer
                            // opens the chooser.
                            if(!TextUtils.isEmpty(qszhId) && tdxTransfersDataTypeUtil.GetParseInt(qszhId) > 0){
                                Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("TDX_ID_"+ qszhId);
                                drawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(30.0f),tdxAppFuncs.getInstance().GetValueByVRate(30.0f));
                                mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35.0f),0,tdxAppFuncs.getInstance().GetValueByVRate(35.0f),0);
                                mszQsPicName.setCompoundDrawables(drawable, null, null, null);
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
            case 1342177450: {
                // While a login is in progress, this returns 1 without reaching the verify-mode
                // handling or the base class. Otherwise it falls through to 12293.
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
                        // Mode 1 turns the row into a 10-character token entry and hides its
                        // button. Other modes restore the 4-digit code. The 8 and 0 passed to
                        // SetTxtBtnVisi are the values of View.GONE and View.VISIBLE.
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
                // Only this sub-type is handled. Its second parameter is an account, checked the
                // same way as in 12289, but with no delay.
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
                    int status = Integer.valueOf(param.getParamByNo(0));
                    int resultCode = Integer.valueOf(param.getParamByNo(1));
                    // With result 1, status 3 opens the face-ID binding page. Status 1 or 4 opens
                    // "QQSDXCHECK", and returning from its web view shows the must-complete
                    // prompt. Status 2 asks "DFTdxTradePwd" to unlock the typed account. With
                    // result 2, status 4 shows the prompt directly.
                    if (resultCode == 1) {
                        switch (status) {
                            case 3: {
                                firstZhLoginFaceToast();
                            }
                            break;
                            case 1:
                            case 4: {//期权适当性检查
                                tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
                                if (itemInfo == null) {
                                    tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
                                    // Returning 0 here skips the base class's handling of this
                                    // notice.
                                    return 0;
                                }
                                new tdxZdyListViewClickProcess(mContext).onClickZdyListItem(itemInfo, null, new ITdxUIViewBase.tdxCreatorListener() {
                                    @Override
                                    public void OnNotifyCreator(String rsyType, String rsy) {
                                        if (!TextUtils.isEmpty(rsyType)) {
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
            case 12294: {// 外部登录成功
                mbLoginSuc = true;
                mbOemLoginSucFlag = true;
                mOemTradeInfoSession = param.getParamByNo(1);
                // ProcessCallBack runs before CloseDialog, so the success notice is the one sent,
                // and CloseDialog's own call then finds the latch set.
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

            case 12295: {//指纹登录
                mbIsSupportFPLogin = false;
                // Only an attempt started in checkFingerprint is handled. Error -4 removes the
                // binding for the host string in the second parameter and returns 12295 without
                // calling the base class.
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
        if (mYzfslayout.height > 0) {
            return;
        }
        mYzfslayout.height = mCtrlHeight;
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
            SetDialogHeight(mCtrlHeight);
        }
    }

    /**
     * Maps progress strings to UI state. "log_err" and "log_errEx" cancel the spinner, reset the
     * code and unlock the form. "log_ing" locks it and starts the spinner. "log_suc" finishes
     * through LoginSuc. "dismissdlg" closes the dialog. "log_errPin" also clears the PIN. Every
     * string is passed on to the base class afterward.
     */
    @Override
    public int SetViewInfo(String msg, JIXCommon jparam) {
        if (msg == null)
            return 0;
        if (msg.equals("log_err") || msg.equals("log_errEx")) {
            // The spinner is touched only while the hosting Activity is alive, because window
            // operations on a destroyed Activity can throw.
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                mTdxSsggLoginDialog.cancel();
            }
            ResetEditLabelYzfs();
            mbLockLog = false;
            mOkBtn.setText("交易登录");
        } else if (msg.equals("log_ing")) {
            mbLockLog = true;// 正在登录
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                // 35 × 1000 = 35000 ms. When the spinner runs out, the overtime listener set in
                // InitView reports the timeout.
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
            LoginSuc();
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if (userInfo !=null) {
                tdxAppFuncs.getInstance().SetModuleActions("TradeLoginClick", userInfo.mstrDlzh,this);
                // Replaces the session name LoginSuc stored with the one on the current user info.
                mOemTradeInfoSession = userInfo.mstrSessionName;
            }
        } else if (msg.equals("dismissdlg")) {//关闭对话框
            if (mTdxSsggLoginDialog != null && mContext != null
                    && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()) {
                mTdxSsggLoginDialog.cancel();
            }
            if (mDialog != null) {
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

    /**
     * Guarded by mbLoginSuc, so a repeated "log_suc" runs it once. After onNotify 12294 has set
     * the flag, this returns immediately. CloseDialog runs before the follow-up checks, so they
     * appear over whatever view is current after closing.
     */
    public void LoginSuc() {//登录成功回调
        if (mbLoginSuc == true) {
            return;
        }
        mbLoginSuc = true;
        mOemTradeInfoSession = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();

        // A normal launch resets the other-app mode. A launch from broker selection resets it and
        // fires the callback now, but only when the mode is 1001.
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
        if (mBsQueryFlag == 0) {
            tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);
        }
        CloseDialog();

        tdxV2JyUserInfo theuserinfo = tdxJyInfo.mTdxJyInfoMan
                .GetCurJyUserInfo();
        // The top-bar title is updated only when the "Trade" item uses the "FrameSec2" template.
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

    /**
     * 校验密码是否要求更改
     * @param theJyUserInfo
     */
    private void checkIsChangeJyMm(tdxV2JyUserInfo theJyUserInfo){
        if(theJyUserInfo==null || TextUtils.isEmpty(theJyUserInfo.mPasswordFlag)) return;
        if("1".equals(theJyUserInfo.mPasswordFlag)){//强制修改密码
            String msg = theJyUserInfo.mstrPasswordTS;
            tdxAppFuncs. getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", msg, "确定", null,
                    new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int whichButton) {
                            Message msg = new Message();
                            Bundle SubParam = new Bundle();
                            SubParam.putInt("FromQzxgmm",1);
                            msg.what = 1342177281;
                            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW",0)==1){
                                SubParam.putString("tdxItemInfo","GG.xgmm");
                                msg.arg1 = 1343815680;
                            }else{
                                SubParam.putString("tdxItemInfo","GG.ggxgmm");
                                msg.arg1 = 1356857344;
                            }
                            msg.arg2 = 2;
                            msg.setData(SubParam);
                            tdxAppFuncs.getInstance().GetHandler().sendMessage( msg );
                        }
                    });

        }else if("2".equals(theJyUserInfo.mPasswordFlag)){//提示修改密码
            String msg = theJyUserInfo.mstrPasswordTS;
            tdxAppFuncs. getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", msg, "取消", "确定",
                    new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int whichButton) {
                            if(whichButton==1){
                                tdxAppFuncs.getInstance().SetModuleActions("ResetCURJYPWDDIALOGFLAG","",null);
                            }else{
                                Message msg = new Message();
                                Bundle SubParam = new Bundle();
                                SubParam.putInt("FromQzxgmm",1);
                                msg.what = 1342177281;
                                if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW",0)==1){
                                    SubParam.putString("tdxItemInfo","GG.xgmm");
                                    msg.arg1 = 1343815680;
                                }else{
                                    SubParam.putString("tdxItemInfo","GG.ggxgmm");
                                    msg.arg1 = 1356857344;
                                }
                                msg.arg2 = 2;
                                msg.setData(SubParam);
                                tdxAppFuncs.getInstance().GetHandler().sendMessage( msg );
                            }
                        }
                    });
        }
    }

    /**
     * Opens the item named by mstrLoginedParam directly, with the launch Bundle carrying the
     * action, the parameter and a JSON login summary.
     */
    private void GotoQqJyLoginEdAction(tdxV2JyUserInfo theJyUserInfo){
        tdxItemInfo pItemInfo = tdxFrameCfgV3 .getInstance().FindTdxItemInfoByKey(mstrLoginedParam);
        if(pItemInfo!=null){
            tdxZdyListViewClickProcess pClickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
            Bundle pSubparam = mParamData;
            if(pSubparam==null)pSubparam = new Bundle();
            pSubparam.putString("jyloginedaction",mstrLoginedAction);
            pSubparam.putString("jyloginedparam",mstrLoginedParam);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("KHH",theJyUserInfo.mstrTdxId);
                jObject.put("Name",theJyUserInfo.mstrKhmc);
                jObject.put("HostType",theJyUserInfo.mHostType);
                jObject.put("SessionID",theJyUserInfo.mstrSessionName);
                jObject.put("ZJZH",theJyUserInfo.GetZjzhInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pSubparam.putString("jyLoginAns",jObject.toString());
            pClickProcess.onClickZdyListItem(pItemInfo,pSubparam);
        }
    }

    /**
     * Posts message 1342177442 to this view's handler after 50 ms, the same code ProcessCallBack
     * uses. Its JSON summary also includes the broker id.
     */
    private void jyLoginedaction(tdxV2JyUserInfo theJyUserInfo){
        Message msg = new Message();
        msg.what = 1342177442;
        Bundle pSubparam = mParamData;
        if(pSubparam==null)pSubparam = new Bundle();
        pSubparam.putString("jyloginedaction",mstrLoginedAction);
        pSubparam.putString("jyloginedparam",mstrLoginedParam);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("KHH",theJyUserInfo.mstrTdxId);
            jObject.put("Name",theJyUserInfo.mstrKhmc);
            jObject.put("HostType",theJyUserInfo.mHostType);
            jObject.put("SessionID",theJyUserInfo.mstrSessionName);
            jObject.put("ZJZH",theJyUserInfo.GetZjzhInfo());
            jObject.put("QSID",""+theJyUserInfo.GetQSID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pSubparam.putString("jyLoginAns",jObject.toString());

        msg.setData(pSubparam);
        mHandler.sendMessageDelayed(msg,50);
    }

    /**
     * 根据账户数据第三位判断是否需要弹出测评提示，否则执行登录后动作
     * @param theJyUserInfo
     */
    private void GotoQqSdxCheck(tdxV2JyUserInfo theJyUserInfo){
        String strAccountData = theJyUserInfo.mAccountData;
        if(strAccountData!=null && strAccountData.length()>=3){
            String szTwoChar = String.valueOf(strAccountData.charAt(2));
            if(szTwoChar!=null && !szTwoChar.isEmpty() && !szTwoChar.equals("0")){
                //配置中包含该标记时不提示
                for(int i = 0; i < mCfgQQCheckPc.length(); i++){
                    String strCfgChar = String.valueOf(mCfgQQCheckPc.charAt(i));
                    if(strCfgChar!=null && strCfgChar.equals(szTwoChar)){
                        return;
                    }
                }
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The must-check message type is used only when QQLOGINSDXMUSTCHECK is 1
                        // and the character is '1'.
                        if(mQqLoginSdxMustCheck==1 && !TextUtils.isEmpty(szTwoChar) && szTwoChar.equals("1")){
                            tdxMessageBox(4, "测评提示", theJyUserInfo.mQqLoginMessage, "立即评测", "取消");
                        }else{
                            tdxMessageBox(1, "测评提示", theJyUserInfo.mQqLoginMessage, "立即评测", "取消");
                        }
                    }
                },100);
                return;
            }
            jyLoginedaction(theJyUserInfo);
        }else{
            jyLoginedaction(theJyUserInfo);
        }
    }

    /**
     * 设置当前交易topbar标题
     * @param theUserInfo
     */
    private void setTopBarDropTitle(tdxV2JyUserInfo theUserInfo){
        if(theUserInfo!=null){
            tdxJyInfo.mTdxJyInfoMan.setCurJylxStr(tdxV2QsTradeInfo.GetHosttypeJylxStr(theUserInfo.mHostType));
            ((UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar()).SetDropTileText(tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle", ""));
        }
    }

    /**
     * With the privacy box unticked, this checks the account, password and code, then always shows
     * the agreement message and stops, so no login starts until the box is ticked. After that it
     * checks the code and the permission before reaching the controller.
     */
    protected void ProcessBtnOk() {
        if(isSupportPrivacyAgreement == 1 && !checkedChanged){
            if(mEditLabelYhm != null && mEditLabelYhm.GetEditText().length() == 0){
                tdxAppFuncs.getInstance().ToastTsInTop("请输入账户信息");
                return;
            }
            if(mEditLabelMm != null && mEditLabelMm.GetEditText().length() == 0){
                tdxAppFuncs.getInstance().ToastTsInTop("请输入交易密码");
                return;
            }
            if(!CheckYzm()) return;//验证码校验
            tdxMessageBox(0, "提示", "请先阅读并勾选同意《隐私政策》及《用户协议》",
                    "确定",null);
            return;
        }
        if(!CheckYzm()) return;//验证码校验
        // The login continues from checkPhonePermission's grant callback, which calls onBtnOkClick
        // itself.
        if(mTPYCheckPhonePermission == 1 ){//用户手机号权限检测
            checkPhonePermission();
            return;
        }
        if(mV2JyViewCtroller != null) mV2JyViewCtroller.onBtnOkClick();
    }

    /**
     * Skipped when the configured verify mode is 1 or more but not 2, or when the controller's
     * verify mode has a non-zero flag. A hidden row (height 0) always passes. A wrong code draws a
     * new one, so every failed attempt needs the newly shown code.
     */
    public boolean CheckYzm(){
        //配置了其他验证方式时不校验本地验证码
        if(mQsCfgVerifyMode >= 1 && mQsCfgVerifyMode != 2
                || (mV2JyViewCtroller instanceof V2JyLoginViewCtroller
                    && ((V2JyLoginViewCtroller)mV2JyViewCtroller).GetVerifyMode()!=null
                    && ((V2JyLoginViewCtroller)mV2JyViewCtroller).GetVerifyMode().mVerifyFlag!=0)){
            return true;
        }
        String strYzm = mEditLabelYzfs.GetEditText();
        if(mYzfslayout.height > 0 && TextUtils.isEmpty(strYzm)){
            tdxAppFuncs.getInstance().ToastTsInTop("请输入验证码");
            return false;
        }else if(mYzfslayout.height > 0 && strYzm.compareTo(mStrYzm) != 0){
            InitYzm();
            tdxAppFuncs.getInstance().ToastTsInTop("验证码错误,请重新输入");
            return false;
        }
        return true;
    }
    public void InitYzm(){
        mStrYzm = GetYzm();
        if(mEditLabelYzfs != null){
            mEditLabelYzfs.SetEditText("");
            mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
        }
    }

    /**
     * nextInt(10000) gives 0 to 9999, and the "0000" pattern pads to four digits. For example, 42
     * becomes "0042", matching the field's length cap of 4.
     */
    public String GetYzm(){
        int code = new Random().nextInt(10000);
        DecimalFormat formatter = new DecimalFormat("0000");
        return formatter.format(code);
    }

    // 绑定此view初始变量
    @Override
    public void setBundleData(Bundle theBundleData) {
        super.setBundleData(theBundleData);
        if (theBundleData != null) {
            if(mOpenFromeOtherAppMode != 0){
                mbFromChooseQsLoginFlag = theBundleData.getBoolean("FromeChooseQsLoginTrade",false);
            }
            mstrDLZH = theBundleData.getString("yhxxdlzh");
            //登陆账号方式
            mHostType = theBundleData.getInt("yhxxdlfs", 0);
            // getInt returns 0 when "yhxxdlfs" was stored as a string, so the raw value is parsed
            // again. For example, "1" and 1 both give 1, and an unparsable value gives 0.
            if (theBundleData.containsKey("yhxxdlfs")) {
                mHostType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(theBundleData.get("yhxxdlfs")), 0);
            }
            mLoginAction = theBundleData.getInt("loginaction", 0);
            mstrLoginedAction = theBundleData.getString("jyloginedaction");
            mstrLoginedParam = theBundleData.getString("jyloginedparam");
            mSwitchFlag = theBundleData.getInt("JyLoginSwitchFlag",0);
            // A missing "NeedCallBack" reads as 0, which means false.
            mNeedCallBack = theBundleData.getInt("NeedCallBack")==1;
            mQsID = theBundleData.getInt("yhxxqsid",999);
        }
        mParamData = theBundleData;
    }

    /**
     * Clears the password, PIN and code each time the view becomes active again, and keeps a
     * reference to the main activity.
     */
    @Override
    public void tdxActivity() {
        if (mEditLabelMm != null) {
            mEditLabelMm.SetEditText("");
        }
        if (mEditLabelPin != null) {
            mEditLabelPin.SetEditText("");
        }
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.SetEditText("");
        }

        mActivity =  tdxAppFuncs.getInstance().getMainActivity();

        super.tdxActivity();
    }

    /**
     * Clears the open flag, fires the callback, removes the window security flag and disposes of
     * the spinner. After a success it may offer biometric binding once and schedules the account
     * suitability check for 1 s later. Without a success it broadcasts "TdxTradeLoginQuit" with an
     * empty JSON object.
     */
    @Override
    public void ExitView() {
        super.ExitView();

        mJyDialogOpenFlag = false;
        ProcessCallBack();
        tdxAppFuncs.getInstance().setWindowSecure(false, tdxAppFuncs.getInstance().getMainActivity());
        if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity)mContext).isDestroyed()
                ){
            mTdxSsggLoginDialog.dismiss();
            mTdxSsggLoginDialog = null;
        }
        if(mbLoginSuc && mJyZhFirstLoginFaceToast==1){//首次登录成功提示绑定生物识别登录
            tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if(theUserInfo != null && !TextUtils.isEmpty(theUserInfo.mstrSessionName)) {
                // The encrypted session name is the preference key, so the binding prompt appears
                // once per session name.
                String strFileName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, theUserInfo.mstrSessionName, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                tdxSharedReferences snInfs = new tdxSharedReferences(mContext);
                if (snInfs.getIntValue(strFileName, 0) != 1) {//尚未提示过
                    snInfs.putValue(strFileName, 1);
                    tdxMessageBox(3, "温馨提示", "您可以绑定生物识别快捷登录，是否开通？",
                            "确定", "取消");
                }
            }
        }
        if(mbLoginSuc){
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                    TdxJySdxUtil.getInstance().checkJySdx(theUserInfo);
                }
            },1000);
        }
        if(!mbLoginSuc){//通知取消登录
            JSONObject jObject = new JSONObject();
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginQuit",jObject.toString());
        }
    }
    /**
     * After a success the base class's virtual exit is skipped.
     */
    @Override
    public void vitualExitView(){
        if(mbLoginSuc){
            return;
        }
        super.vitualExitView();
    }

    /**
     * Builds the Dialog on the main activity with the style for the current mode. A popup cannot
     * be closed by touching outside it. Dismissal runs ExitView and then the dismiss listener. The
     * size is applied before show.
     */
    public void showDialog() {
        String dialogName = mbFullScreenMode?"dialog_jylogin":"dialog_notice";
        //初始化对话框
        mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(),tdxResourceUtil.getStyleId(mContext,dialogName));
        mDialog.setContentView(InitView(mHandler, tdxAppFuncs.getInstance().getMainActivity()));

        if(!mbFullScreenMode) mDialog.setCanceledOnTouchOutside(false);//登录框点击旁边区域不关闭
        mDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();

                if(mJyDialogDismissListener!=null){
                    mJyDialogDismissListener.OnJyDialogDismiss();
                }
            }
        });

        SetDialogHeight(0);
        mDialog.show();
    }
    /**
     * The theNewHeight argument is not used in the computation; each call applies the size rule
     * again. Full-screen uses the full width and the screen height. Popup uses 85% of the width
     * with a wrapped height, for example (int)(1080 × 0.85) = 918.
     */
    public void SetDialogHeight(int theNewHeight) {
        if(mDialog ==null) return;
        Window window = mDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        if(mbFullScreenMode){//全屏模式
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            wl.height = tdxAppFuncs.getInstance().GetHeight();
        }else{
            wl.width = (int)(tdxAppFuncs.getInstance().GetWidth()*0.85);
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        wl.alpha = 1.0f; // 透明度
        window.setAttributes(wl);
    }

    /**
     * With a Dialog, this hides the keyboard, dismisses it and fires the callback. The latch means
     * whichever runs second, this call or the one in ExitView, does nothing. Without a Dialog, an
     * app launched from another app at back-view state 2 goes back and reloads the default layout.
     * Otherwise a close message is posted after 50 ms.
     */
    @Override
    public void CloseDialog() {
        if(mDialog !=null)
        {
            tdxAppFuncs.getInstance().HideSystemKeyboard(null);
            mDialog.dismiss();
            ProcessCallBack();
        }else{
            if( tdxIntentProcess.getTdxIntentProcess( null ).getFromTdxAppFlag() &&  tdxAppFuncs.getInstance().GetViewManage().TestGetBackUIView() == 2){
                tdxIntentProcess.getTdxIntentProcess( null ).processKeyBack();
                tdxAppFuncs.getInstance().GetUILayoutManage().LoadDefaultLayout();
                Message msg = new Message();
                msg.what = 1342177285;
                tdxAppFuncs.getInstance().GetHandler().sendMessage( msg );
            }else{
                mHandler.sendEmptyMessageDelayed(1342177300,50);
            }
        }
    }

    /**
     * On success with an after-login action, a current user and a matching host type or
     * mNeedCallBack, this sends the action for non-option hosts and notifies mCreatorListener with
     * "OnTdxTradeLoginOK". Without a success it sends "OnTdxTradeLoginQuit". A success without an
     * action sends neither.
     */
    protected void ProcessCallBack() {
        if(mbProcessCallBackFlag) return;
        mbProcessCallBackFlag = true;
        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(mbLoginSuc && mstrLoginedAction!=null && !mstrLoginedAction.isEmpty() && theUserInfo!=null
                && (theUserInfo.mHostType == mHostType || mNeedCallBack)){
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("KHH",theUserInfo.mstrTdxId);
                jObject.put("Name",theUserInfo.mstrKhmc);
                jObject.put("HostType",theUserInfo.mHostType);
                jObject.put("SessionID",theUserInfo.mstrSessionName);
                jObject.put("ZJZH",theUserInfo.GetZjzhInfo());
                jObject.put("QSID",""+theUserInfo.GetQSID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean needOemCmdFlag = false;//是否需要触发oem cmd命令
            // Option hosts (4) get no action message, only the other-app return command. Other
            // hosts get message 1342177442 after 20 ms, and need that command only when the action
            // is "fromOtherApp".
            if(theUserInfo.mHostType!=4){
                Message msg = new Message();
                msg.what = 1342177442;
                msg.obj = mCreatorListener;
                Bundle pSubparam = mParamData;
                if(pSubparam==null) pSubparam = new Bundle();
                pSubparam.putString("jyloginedaction",mstrLoginedAction);
                pSubparam.putString("jyloginedparam",mstrLoginedParam);
                pSubparam.putString("jyLoginAns",jObject.toString());
                msg.setData(pSubparam);
                mHandler.sendMessageDelayed(msg,20);
                if(TextUtils.equals(mstrLoginedAction,"fromOtherApp"))needOemCmdFlag=true;//从其他APP
            }else{
                needOemCmdFlag = true;
            }
            if(mCreatorListener!=null){
                if(tdxAppFuncs.getInstance().IsXGMode() && theUserInfo.mCurZjzhInfo!=null){
                    try {
                        jObject.put("XYJYFLAG",theUserInfo.mCurZjzhInfo.cXyJyFlag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mCreatorListener.OnNotifyCreator("LoginCallBack",TdxFunctionUtil.getCallBackInfo(0,jObject.toString(),"OnTdxTradeLoginOK"));
                if(needOemCmdFlag){
                    BackOemCommand();
                }
            }
        }

        if(!mbLoginSuc && mCreatorListener!=null){
            mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(-1,"","OnTdxTradeLoginQuit"));
            BackOemCommand();
        }
    }
	
	/**
	 * Runs only when launched from another app. After a success it sends
	 * "BackToOtherAppWithTradeInfo" with the session name. Otherwise it sends "BackToOtherApp"
	 * with an empty parameter.
	 */
	private void BackOemCommand()
	{
		String szFuncName = "BackToOtherApp";
		String szParam = "";
				
		tdxIntentProcess itent = tdxIntentProcess.getTdxIntentProcess(null);
		if (itent.getFromTdxAppFlag())
		{
			if (mbOemLoginSucFlag||mbLoginSuc)
			{
				szFuncName = "BackToOtherAppWithTradeInfo";
				szParam = mOemTradeInfoSession;
			}
			
			if(mCreatorListener != null) 
				mCreatorListener.OnNotifyCreator(szFuncName, szParam);
		}
	}
	

	/**
	 * 响应交易登录回调监听接口
	 */
	public void SetOnJyListener(OnJyListener obj)
	{
		mOnJyListener = obj;
	}
	
	/**
	 * 响应关闭视图回调监听接口
	 */
	public void SetOnJyDialogDismiss(OnJyDialogDismissListener obj)
	{
		mJyDialogDismissListener = obj;
	}


	/**
	 * True only with a non-empty pre-filled account in popup mode. AddView hides the account-type
	 * and branch rows in that case.
	 */
	public boolean IsDlzhUseful()
	{
		if (mstrDLZH == null || mstrDLZH.length() == 0 || mstrDLZH.isEmpty() == true)
			return false;

		if (mbFullScreenMode == true)
			return false;
		return true;
	}
	
	public boolean IsNormalLogin()
	{
		return mLoginAction == 0;
	}
	
	/**
	 * Full-screen never counts as quick login, even with login action 16.
	 */
	public boolean IsQuickLogin()
	{
		if (mbFullScreenMode == true)
			return false;
		
		return mLoginAction == 16;
	}
	
	/**
	 * The regex masks each digit that has three digits before it and four after. For example,
	 * "13812345678" becomes "138****5678". The icon toggles mbAgree, and turning it on also shows
	 * what linking provides.
	 */
	public View InitJyzhBdView(String jyzh)
	{
		String newmob = jyzh.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
		
		LinearLayout mBdmobLayout = new LinearLayout(mContext);
		mBdmobLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 25.0f),(int)(tdxAppFuncs.getInstance().GetHRate() * 25.0f));
		param.gravity = Gravity.CENTER_VERTICAL;
		param.leftMargin = mLREdge;
		param.rightMargin = mLREdge;
		final ImageView mBdmobBtnIv = new ImageView(mContext);
		mBdmobBtnIv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));
		mBdmobLayout.addView(mBdmobBtnIv, param);
		
		mBdmobBtnIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mbAgree)
				{
					((ImageView)v).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_disagree"));
					mbAgree = false;
				}	
				else
				{
					((ImageView)v).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));
					mbAgree = true;
					tdxMessageBox("关联后,可享受同步自选股、统一接收推送和通知消息,更快更便捷接收实时资讯!");
				}
			}
		});
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param1.gravity = Gravity.CENTER_VERTICAL;
		param1.setMargins(0, 0,0, 0);//布局参数
		TextView mBdTv =new TextView(mContext);
		mBdTv.setText("关联手机号"+newmob);
		mBdTv.setGravity(Gravity.CENTER);
		mBdTv.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.85f));
		mBdTv.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor"));		
		mBdmobLayout.addView(mBdTv,param1);
		return mBdmobLayout;
		
	}

	@Override
	public boolean CheckJyzhBd()
	{
		return mbAgree;
	}
	
	@Override
	public String getMstrDLZH() {
		return mstrDLZH;
	}
	
	/**
	 * Only changes the stored type. The views already built are not rebuilt by this call.
	 */
	public void setDqsHostType(int dqsHostType)
	{
		mHostType = dqsHostType;
	}


	/**
	 * Loads the broker's WHPP info, removes the Guomi dropdown image when that rule applies, then
	 * resolves visibility from mUserSetedGuomiFlag and mHostType. For example, mode 2 with host
	 * type 1 turns Guomi on, hides the option row and shows the PIN row. The result is pushed to
	 * the controller.
	 */
	private void setGuomiFlagByQsid(int curQsID)
	{
		TdxJyGuomiUtil.getInstance().LoadWHPPInfo(curQsID);
		
		if(mTextLabelXzGuomi != null)
		{
			if (TdxJyGuomiUtil.getInstance().isUseSSLRuleWHPP()) 
				mTextLabelXzGuomi.SetBtnImage("");
			else
				mTextLabelXzGuomi.SetBtnImage("img_zk");
		}
		
		// Mode 1 turns Guomi on here only until the user has made a choice.
		if(1 == mUserSetedGuomiFlag && false == mbUserOpGuomiSelFlag)
		{
			mbUseGuomiFlag = true;
			mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
		}
		
		if(mUserSetedGuomiFlag > 0)
		{
			if(mHostType == 4)
				mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
			else
				mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
		}
		
		if(mUserSetedGuomiFlag == 0)
		{
			mbUseGuomiFlag = false;
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		else if(mUserSetedGuomiFlag == 2)
		{
			mbUseGuomiFlag = true;
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);		
		
		if(mbUseGuomiFlag)
		{
			if(mHostType == 0 || mHostType == 1)
				mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
			else
				mEditLabelPin.GetShowView().setVisibility(View.GONE);
		}
		else
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
		}
		
		tdxOemSetGuomiFlagByQsid();
	}
	
	/**
	 * Empty here. A subclass can override it to run code at the end of setGuomiFlagByQsid. The two
	 * hooks below run at the end of InitView and of AddView.
	 */
	public void tdxOemSetGuomiFlagByQsid() {
		
	}

	public void tdxOemInitViewZdyAction(){
		
	}
	public void tdxOemAddViewZdyAction()
	{
		
	}
	
	/**
	 * Calls "tdxLoginSdxCheckUp" on the given page. With flag 0, the reply first starts the next
	 * configured step, then stops on "LoginSdxExit" or shows the error info of a non-zero result.
	 */
	private void checkSdx322(String szLoginPageID,final String theJsonParam,final int flag){
		tdxAppFuncs.getInstance().tdxFuncCall(szLoginPageID, "tdxLoginSdxCheckUp", theJsonParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {

			@Override
			public void onCallBackListener(String func, String json, int nResult,
					String strResult) {
				if (flag==0){
					addZczCheckSdx322(szLoginPageID,theJsonParam);
				}
				
				String result = strResult;
				if ((null != result) && result.equals("LoginSdxExit")) {
					return;
				}
				tdxT2EEReuslt sdxResult = tdxJsonJx.ProecessT2EEResult(result);

				if (null == sdxResult) {
					return;
				}
				if (0 != sdxResult.mErrorCode) {
					if (null != sdxResult.mErrorInfo
							&& !sdxResult.mErrorInfo.isEmpty())
						tdxAppFuncs.getInstance().ToastTs(sdxResult.mErrorInfo);
				}
				
			}
		});
	}
	/**
	 * SDXCHECKUPPARAM lists steps separated by "|". For example, with "P1|P2", a finished "P1"
	 * starts "P2", a finished "P2" ends the chain, and the default mTheJsonParam starts "P1". A
	 * value without "|" runs once with flag 1, so nothing is chained after it.
	 */
	private void addZczCheckSdx322(String szLoginPageID,String theJsonParam) 
	{
		String value = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxJyInfo.mTdxJyInfoMan.GetCurQsID(), "SDXCHECKUPPARAM", "");
		if (!TextUtils.isEmpty(value)){
			if (value.contains("|")){
				String[] vp = value.split("\\|");
				if (null!=vp&&vp.length>0){
					for (int i=0;i<vp.length;i++){
						String sdxJsonParam = vp[i];
						if (!TextUtils.isEmpty(theJsonParam)){
							if (theJsonParam.equals(sdxJsonParam)){
								if ((i+1)>=vp.length){//最后一个
									return;
								}else{
									sdxJsonParam = vp[i+1];
								}
							}else if (!theJsonParam.equals(this.mTheJsonParam)){
								continue;
							}
						}
						if (!TextUtils.isEmpty(sdxJsonParam)){
							checkSdx322( szLoginPageID, sdxJsonParam,0);
							break;
						}
					}
				}
			}else{
				checkSdx322( szLoginPageID, value,1);
			}
		}
	}
	
	/**
	 * Pushes both Guomi flags to the controller. The PIN row is shown under Guomi whatever the
	 * host type. The forgot-PIN link is shown only under Guomi with a user-entered PIN.
	 */
	private void opGuomiCtrlState()
	{
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setUseDefaultPinFlag(mbUseDefaultPin);
		
		if(mbUseGuomiFlag)
		{
			mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
			
			if(mForgetPinTs != null)
			{
				if(mbUseDefaultPin == false)
					mForgetPinTs.setVisibility(View.VISIBLE);
				else
					mForgetPinTs.setVisibility(View.GONE);
			}
		}
		else
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
			
			if(mForgetPinTs != null)
				mForgetPinTs.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Records that the user chose and saves the choice (0 Guomi, 1 plain) as the next default. It
	 * updates the option row unless it must stay hidden for host type 4, then shows the PIN row
	 * and forgot-PIN link only for host types 0 and 1 under Guomi.
	 */
	public void onChooseGuomi(boolean bFlag,String strText)
	{
		if(false == mbUserOpGuomiSelFlag)
			mbUserOpGuomiSelFlag = true;
		
		mbUseGuomiFlag = bFlag;
		
		if(mGuomiSRef != null) {
			int value = bFlag ? 0 : 1;
			mGuomiSRef.putValue("mGmxzDfMode", value);
		}
		
		if(mUserSetedGuomiFlag > 0 && mHostType == 4)
		{
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}
		else
		{
			if(mTextLabelXzGuomi != null)
			{
				mTextLabelXzGuomi.SetText(strText);
				mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
			}
		}
	
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setGuomiLoginFlag(mbUseGuomiFlag);
		((V2JyLoginViewCtroller)mV2JyViewCtroller)._setUseDefaultPinFlag(mbUseDefaultPin);
		
		if(mbUseGuomiFlag)
		{
			if(mHostType == 0 || mHostType == 1)
			{
				if (null != mEditLabelPin) {
					mEditLabelPin.GetShowView().setVisibility(View.VISIBLE);
				}
				
				if(mForgetPinTs != null)
				{
					if(mbUseDefaultPin == false)
						mForgetPinTs.setVisibility(View.VISIBLE);
					else
						mForgetPinTs.setVisibility(View.GONE);
				}	
			}
			else
			{
				if (null != mEditLabelPin) {
					mEditLabelPin.GetShowView().setVisibility(View.GONE);
				}
				
				if(mForgetPinTs != null)
				{
					mForgetPinTs.setVisibility(View.GONE);
				}	
			}
		}
		else
		{
			if (null != mEditLabelPin) {
				mEditLabelPin.GetShowView().setVisibility(View.GONE);
			}
			
			if(mForgetPinTs != null)
			{
				mForgetPinTs.setVisibility(View.GONE);
			}	
		}
	}

	/**
	 * Always false, so no shared top bar is shown over the login screen.
	 */
	@Override
	public boolean IsHaveTopBar() {
		//登陆页不显示顶部栏
		return false;
	}
	
	/**
	 * InitView calls this for the text label width, so a subclass can override it. Image labels
	 * ignore it.
	 */
	public int getLabelWidth(){
		return tdxAppFuncs.getInstance().GetValueByVRate(85f);
	}


	/**
	 * Opens the "FACEIDLOGIN" item when it is configured, fetching the click processor on first
	 * use.
	 */
	public void firstZhLoginFaceToast() {
		tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FACEIDLOGIN");
		if (null!=itemInfo){
			if (mTdxZdyListViewClickProcess == null) {
				mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
			}
			mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
		}
	}
	
	/**
	 * Confirming (button 1) shows a failure notice, then quits the current session and reactivates
	 * the current view. Any other button reopens "QQSDXCHECK", and each return from that page
	 * through "tdxJyWebViewBack" shows this prompt again.
	 */
	private void qqCheckSdxMustDialog() {
		tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", "您的风险测评还未完成，您确定要退出交易登录吗,点击确定您将退出交易登录","确定","取消",new UIDialogBase.tdxDialogClickListener() {

			@Override
			public void OnClickBtn(int value) {
				if (value == 1) {
					tdxMessageBox(0, "提示", "登录期权交易失败!(风险测评未完成，退出交易登录)","确定",null,new UIDialogBase.tdxDialogClickListener() {
						
						@Override
						public void OnClickBtn(int value) {
							tdxV2JyUserInfo curUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
							if(curUserInfo != null)
							{
								tdxJyInfo.mTdxJyInfoMan.QuitSession(curUserInfo.mstrSessionName);
								tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity();
							}
						}
					});
				
				} else {
					tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
					if (null==itemInfo){
						tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
						return;
					}
					
				    tdxZdyListViewClickProcess mListProcess = new tdxZdyListViewClickProcess(mContext);
				    mListProcess.onClickZdyListItem(itemInfo, null, new ITdxUIViewBase.tdxCreatorListener(){
						
						@Override
						public void OnNotifyCreator(String szNotify, String szParam) {
							if (!TextUtils.isEmpty(szNotify)){
								if ("tdxJyWebViewBack".equals(szNotify)){
									qqCheckSdxMustDialog();
								}
							}
							
						}
				    	
				    });
				}
			}
		});
	}
	/**
	 * Privacy row: a checkbox whose state ProcessBtnOk reads through checkedChanged, next to text
	 * with two clickable titles. The checked state draws "jylogin_checkbox_choosed" and the
	 * unchecked state draws "jylogin_checkbox_unchoosed".
	 */
	public View initYsxyExBtn() {
		LinearLayout ysxyExLl = new LinearLayout(mContext);
		ysxyExLl.setOrientation(LinearLayout.HORIZONTAL);
		ysxyExLl.setGravity(Gravity.CENTER_VERTICAL);
		
		checkBox = new CheckBox(mContext);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.width = tdxAppFuncs.getInstance().GetValueByVRate(35f);
		param.height = tdxAppFuncs.getInstance().GetValueByVRate(35f);
		param.setMargins(0, 0,0, 0);

		Drawable drawableBuChecked = tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed");
		Drawable drawableChecked = tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed");

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_checked}, drawableBuChecked);
		drawable.addState(new int[]{-android.R.attr.state_checked}, drawableChecked);

		checkBox.setButtonDrawable(drawable);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedChanged = isChecked;
			}
		});
		ysxyExLl.addView(checkBox, param);

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(80f));

		// The plain text set below is replaced by the styled builder before the view is added.
		tdxTextView ctrlText = new tdxTextView(mContext, 0);
		ctrlText.SetCommboxFlag(true);
		ctrlText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		ctrlText.setText("请先阅读并勾选同意");
		ctrlText.setTextSize( tdxAppFuncs.getInstance().GetFontSize1080(35.0F));
		SpannableStringBuilder sb = new SpannableStringBuilder("请先阅读并勾选同意");

		// The 9-character prefix comes first, so "《隐私政策》" covers 9 to 15, "及" covers 15 to 16 and
		// "《用户协议》" covers 16 to 22.
		int start_i = sb.length();
		sb.append("《隐私政策》");
		int end_i = sb.length();

		//分隔的
		int next_i = sb.length();
		sb.append("及");
		int end_i0 = sb.length();

		int start_i1 = sb.length();
		sb.append("《用户协议》");

		int drawColor = Color.RED;
		sb.setSpan(new ForegroundColorSpan(drawColor), next_i, end_i0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan jyAgreeSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxLoginYsxy");
				if (null!=itemInfo){
					if (mTdxZdyListViewClickProcess == null) {
						mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
					}
					mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.RED);
				ds.setUnderlineText(false);
			}
		};

		ClickableSpan zzdsAgreeSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxLoginYhxy");
				if (null!=itemInfo){
					if (mTdxZdyListViewClickProcess == null) {
						mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
					}
					mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.RED);
				ds.setUnderlineText(false);
			}
		};
		sb.setSpan(jyAgreeSpan, start_i, end_i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(zzdsAgreeSpan, start_i1, sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int spanColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("SpanTxtColor");
		// A spanColor of 0 from the colour set is replaced with black, so the prefix is never
		// drawn fully transparent.
		if(spanColor == 0)
			spanColor = Color.BLACK;

		sb.setSpan(new ForegroundColorSpan(spanColor), 0, "请先阅读并勾选同意".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ctrlText.setText(sb);
		// LinkMovementMethod is what sends taps on the text to the ClickableSpan handlers. Without
		// it the titles would not respond.
		ctrlText.setMovementMethod(LinkMovementMethod.getInstance());
		ysxyExLl.addView(ctrlText, param2);

		return ysxyExLl;
	}

}
