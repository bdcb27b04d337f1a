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

/**
 * Login view for trading accounts, driven by the "V2JyLoginViewCtroller" controller. Sizes and
 * colours come in two sets chosen by mbFullScreenMode: the full-screen login style or the compact
 * message-box style.
 */
public class V2JyLoginDialog extends V2JyBaseView {
    public V3JylxAdapter mJyAdapter;
    protected V3JylxAdapter mQsDqsModeJyAdapter;
    public int mCfgTopViewMode;
    protected int mContentColor = 0;
    protected int mDivideColor = 0;
    protected int mHostType = 0;

    private static final int DIALOG_TYPE_QQ_PC_DIALOG = 1;
    private static final int DIALOG_TYPE_QQ_PC_DIALOG_MUST = 4;
    public static final int DIALOG_TYPE_DFXG_TRADE_PWD = 2;
    public static final int DLG_FIRSTJYLOGIN_FACETOAST = 3;

    private boolean mNeedCallBack;
    private Bundle mParamData;
    private static boolean mJyDialogOpenFlag;//交易登录窗口是否打开的标记

    protected float mTitleSize = 0;//标题字体大小
    protected boolean mbFromChooseQsLoginFlag = false;//是否从选择券商界面进入登录窗口标记,默认否
    protected boolean mbProcessCallBackFlag = false;//登录后，是否处理了回调事件，默认否
    protected Activity mActivity = null;

    private String mstrDLZH = "";

    /**
     * Static, so it is shared by every instance. Both constructors set it to true, so it reports
     * whether any login view has been built.
     */
    public static boolean IsJyLoginOpened() {
        return mJyDialogOpenFlag;
    }

    /**
     * Reads most of its behaviour from the frame and trade config. Full-screen mode is chosen by
     * the JYLOGINMODE setting.
     */
    public V2JyLoginDialog(Context context)
    {
        super(context);
        SetJyViewCtroller("V2JyLoginViewCtroller");
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);

        // JYLOGINMODE 0 means full screen; any other value gives the compact dialog style.
        int mFullScreenType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE", 0);
        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
        mQsCfgVerifyMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE", 0);
        mGmxzDfMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMXZDFMODE", 0);
        mDlxsYzm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM",0);

        mUserSetedGuomiFlag = tdxProcessJy.getInstance().getUseGuomiFlag();

        mJyZhFirstLoginFaceToast = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHFIRSTLOGINFACEIDTOAST", 0);
        mTdxSecureKeyboard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PWDSECURITYMODEKEYBOARD", 0);
        mQqLoginSdxMustCheck = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQLOGINSDXMUSTCHECK", 0);
        mLoginYhmLength = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINZHLENGTH", 0);
        // Both values are looked up in the trade config of the current GetCurQsID entry, not the
        // frame config.
        showQqLoginSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),"QQSDXNOCHECK", 0);
        isSupportPrivacyAgreement = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),"SupportTradePrivacy", 0);
        mGuomiSRef = new  tdxSharedReferences(context);
        // The saved "mGmxzDfMode" preference overrides the GMXZDFMODE config value. This read must
        // come before the check below so that flag 2 can still force the mode to 0.
        mGmxzDfMode = mGuomiSRef.getIntValue("mGmxzDfMode", mGmxzDfMode);

        // Flag 0 forces guomi off and flag 2 forces it on and clears mGmxzDfMode. Any other value
        // leaves mbUseGuomiFlag at its initial false.
        if (mUserSetedGuomiFlag == 0) {
            mbUseGuomiFlag = false;
        }else if (mUserSetedGuomiFlag == 2) {
            mGmxzDfMode = 0;
            mbUseGuomiFlag = true;
        }
        // Any nonzero flag turns the default pin on.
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

        // Image labels are used exactly when full-screen mode is on.
        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }

        // Because the flag is static, building one instance marks the login as open for all
        // callers of IsJyLoginOpened.
        mJyDialogOpenFlag = true;
        // Both loaders branch on mbFullScreenMode, so they must run after it is set above.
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


        // JYLOGINPERMISSION 1 hands the request to the module call. Otherwise the check runs here
        // only when TPYCHECKPHONEPERMISSION is 0; with 1 it is left to a later
        // checkPhonePermission call.
        if(mLoginCheckPhonePremissionFlag == 1){
            handOutCheckPhonePremission();
        }else{
            if(mTPYCheckPhonePermission == 0){
                checkPhonePermission();
            }
        }

        // This acts on the main activity's window, not on this view's own window, and only this
        // constructor does it.
        tdxAppFuncs.getInstance().setWindowSecure(true,tdxAppFuncs.getInstance().getMainActivity());

    }

    /**
     * Here the caller picks the mode and the config reads are skipped, so those fields keep their
     * initial values.
     */
    public V2JyLoginDialog(Context context, boolean fullScreen)
    {
        super(context);

        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
        mbFullScreenMode = fullScreen;
        SetJyViewCtroller("V2JyLoginViewCtroller");

        // Image labels follow the chosen mode, as in the other constructor.
        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }
        mJyDialogOpenFlag = true;
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);
        // As above, both loaders must run after mbFullScreenMode is set.
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        // mLoginCheckPhonePremissionFlag is still its initial 0 here, so this constructor always
        // calls checkPhonePermission.
        if(mLoginCheckPhonePremissionFlag == 1){
            handOutCheckPhonePremission();
        }else{
            checkPhonePermission();
        }
    }

    /**
     * Delegates the READ_PHONE_STATE request to the "tdxHandOutPermission" module call. The
     * listener ignores the result, so nothing here reacts to a grant or denial.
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
     * On denial, shows the exchange-rule message and backs out once the button is tapped. On a
     * grant with TPYCHECKPHONEPERMISSION 1, it fires the controller's OK action. With a null
     * controller, a grant does nothing.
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
     * The callback reply goes through GetJsonInfo and then parseInt. An empty, null, non-numeric
     * or out-of-int-range reply returns 0, so 0 cannot tell "no accounts" from a failed query.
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
     * The host type is turned into a mask with ConverHosttypeMask before it is sent. Replies that
     * cannot be parsed give 0, as in GetTolTradeNum.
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

    private void LoadXtFontAndEdgeSet() {
        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        // Scaled to two thirds of the message-box height. For example, 120 × 0.67 × VRate 1.5 =
        // 120.6, which the int cast truncates to 120.
        mTitleHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * 0.67 * tdxAppFuncs.getInstance().GetVRate());
        if(mbFullScreenMode) {
            // In full screen, one value sets both the bottom and control heights, and one font
            // serves both the bottom and content text. mLREdge is set only here and stays 0 in
            // compact mode.
            mBottomHeight = mCtrlHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2"));
            mBottomTxtSize = mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font"));
            mLREdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
        }else {
            mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));
            mBottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight") * tdxAppFuncs.getInstance().GetVRate());
            mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
            // Ninety percent of the system control height; for example, 100 becomes 90.
            mCtrlHeight = (int) (tdxAppFuncs.getInstance().GetCtrlHeight() * 0.9F);
        }
    }

    /**
     * mClickTxtColor is loaded only in full screen and stays 0 otherwise. In compact mode
     * mBackColor2 copies mBackColor, so users of either field get the same colour.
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
     * A divider one unit high, scaled by VRate, across the full width.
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
     * The height is given in unscaled units and converted with GetValueByVRate. With useBackColor
     * false, the block is filled with the divider colour and acts as a thick separator.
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
     * The title is the GetJyLxSmByJylx text for mHostType followed by "登录". mHostType starts at 0.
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
     * The title area is centred, 200 scaled units wide and mTitleHeight tall. Quick login shows a
     * fixed title; otherwise a trade-type list is shown in that slot.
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
        // The tap target is an mTitleHeight square, larger than the icon, so a touch anywhere in
        // it closes the dialog.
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
        // In compact mode no background is set on this layout.
        if(mbFullScreenMode) {
            layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        }
        return layout;
    }

    private boolean mbAutoShowKeyBoard;


    public int mCtrlHeight = 0;
    public int mTitleHeight;
    public int mBottomHeight;
    public int mLREdge = 0;
    private float mBottomTxtSize = 0;//底部按钮字体大小
    private float mContentSize = 0;//正文控件字体大小
    private int mBackColor = 0;//控件背景色
    private int mBackColor2 = 0;
    private int mTitleColor = 0;
    private int mConfirmTxtColor = 0;
    private int mHintColor = 0;
    private int mClickTxtColor = 0;

    private String mStrYzm = null;
    private boolean mbLockLog = false;
    private int mSwitchFlag = -1;
    private int mJyLoginMmType = 0;
    private int mJyLoginMMWjmm = 0;
    private int mLoginMmLength = 0;

    public boolean mbUseGuomiFlag = false;
    private int mGmxzDfMode = 0;
    public int mUseTxmmFlag = 0;
    private int mSelUseTxmmFlag = 0;
    private String mCfgQQCheckPc = "";
    private int mCheckIDCard = 0;
    private int mCurSelNo = 0;
    public boolean mbAgree = true;

    public int mQsCfgVerifyMode = 0;
    private int mYzmTransformation = 0;
    private tdxTextView mszQsPicName = null;
    private int mDlxsYzm = 0;//独立系统验证码
    private int mJyZhFirstLoginFaceToast = 0;
    private int mTdxSecureKeyboard = 0;

    private int mQqLoginSdxMustCheck = 0;

    private boolean mbOemLoginSucFlag = false;
    private String mOemTradeInfoSession = "";

    private boolean mbIsSupportFPLogin = false;
    private boolean mbIsFPLoginFlag = false;
    private int mTPYCheckPhonePermission = 0;

    private int mLoginYhmLength = 0;
    private int isSupportPrivacyAgreement = 0;// 是否支持隐私协议勾选
    private int mBsQueryFlag = 0;

    private String mTheJsonParam = "SDX.CHECK_RISK_ACCOUNT,,SDX.CHECK_EFT_CERT,,SDX.CHECK_RISK_PRODUCTCODE,,SDX.CHECK_AUTO_EVALUATION,";
    public int mQsDqsLoginModeAdapter = 0;
    private int mLoginCheckPhonePremissionFlag = 0;
    /**
     * Computed when the field is initialised, from the VRate at construction time.
     */
    public int nLabelWidth = tdxAppFuncs.getInstance().GetValueByVRate(85.0F);

    private String mstrLoginedAction = "";// 登录之后的执行命令
    private String mstrLoginedParam = "";// 登录之后的执行命令的参数

    public boolean mbLoginSuc = false;//登录是否成功，默认否


    private tdxLoadingDialog mTdxSsggLoginDialog = null;



    private String mCfgStrLabel; //配置文件中 交易登录框标签

    public tdxTextLabel mTextLabelXzqs = null;
    public tdxTextLabel mTextLabelXzGuomi = null;
    public tdxTextLabel mTextLabelYyb = null;
    public tdxTextLabel mTextLabelZhlx = null;
    public tdxTextLabel mTextLabelVerifyMode = null;

    public V3tdxEditLabelBySys mEditLabelYhm = null;
    public V3tdxEditLabelBySys mEditLabelPin = null;//通信密码
    public V3tdxEditLabelBySys mEditLabelMm = null;//交易密码
    public V3tdxEditLabelBySys mEditLabelYzfs = null;
    private V3tdxEditLabelBySys mEditLabelTxMm = null;//通讯密码

    private tdxTextView mForgetPinTs = null;//忘记通信密码

    public LinearLayout.LayoutParams mYzfslayout = null; //验证码LinearLayout.LayoutParams


    public Dialog mDialog = null;

    protected tdxZdyTextView mOkBtn = null;

    public int mDialogHeight = 0;

    private OnJyListener mOnJyListener = null;

    private int mLoginAction = 0;

    private OnJyDialogDismissListener mJyDialogDismissListener = null;

    public boolean mbFullScreenMode = true;
    public boolean mbUseImageLabel = false;


    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;

    private boolean mbUseDefaultPin = true;
    private boolean mbUserOpGuomiSelFlag = false;
    private int mUserSetedGuomiFlag = 0;
    private CheckBox checkBox = null;
    private boolean checkedChanged = false;
    public int showQqLoginSdx = 0;

    public interface OnJyDialogDismissListener {

        void OnJyDialogDismiss();
    }

    private tdxSharedReferences mGuomiSRef;
    private int mLoginMmPasswordTrans = 0;


    public interface OnJyListener {

        void OnProcessJy(String action);
    }
    private int mQsID = 999;

}
