package com.syvitix.tdxoemjymodule.xcjyview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3JylxAdapter;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;

/**
 * Trade login dialog; registers itself for the "guomiswitch" web event, so it must implement
 * IRegWebInterface.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {

    public static final int DIALOG_TYPE_DFXG_TRADE_PWD = 2;
    private static final int DIALOG_TYPE_QQ_PC_DIALOG = 1;
    //联想提示
    private int mDlxsYzm = 0 ;
    public interface OnJyListener {
        public void OnProcessJy(String jsonData);
    }
    private int mJyZhFirstLoginFaceToast = 0;
    public boolean firstFpToast = false;
    private int isShowFp = 0;

    public interface OnJyDialogDismissListener {
        public void OnJyDialogDismiss();
    }

    public static final int DLG_FIRSTJYLOGIN_FACETOAST = 3;
    //是否有界面在显示标志
    private static boolean mJyDialogOpenFlag = false;

    private static String KEY_FIRST_FINGERPRINT = "tdxFirstFingerprint";

    /**
     * One static flag for all instances; both constructors set it to true when a dialog is built.
     */
    public static boolean IsJyLoginOpened() {
        return mJyDialogOpenFlag;
    }

    private tdxTextLabel mTextLabelXzqs = null; // 选择券商
    private tdxTextLabel mTextLabelYyb = null; // 选择营业部
    private tdxTextLabel mTextLabelZhlx = null;// 选择账号类型

    private tdxTextLabel mTextLabelVerifyMode = null;// 验证模式选择
    //交易登录，选择验证模式时，判断是否有效
    private int checkVerResult = 0;

    private V3tdxEditLabelBySys mEditLabelYhm = null;// 用户名
    private V3tdxEditLabelBySys mEditLabelMm = null;// 密码
    private V3tdxEditLabelBySys mEditLabelYzfs = null;// 验证方式
    private Dialog mDialog = null; // 总弹出Dialog

    private int mTitleHeight;

    private tdxZdyTextView mOkBtn = null;//登录按扭

    private int mBottomHeight; // 底部区域高度

    private int mDialogHeight = 0; // 登录Dialog高度

    private LinearLayout.LayoutParams mYzfslayout = null;// 验证码控件占位
    private String mStrYzm = null;// 验证码

    private boolean mNeedCallBack; // 是否需要回调
    private Bundle mParamData;
    private boolean mbLockLog = false;// 锁屏标志；默认false
    private int mHostType = 0; // 交易类型
    private String mstrDLZH=""; // 登录帐号
    private V3JylxAdapter mJyAdapter; // 交易类型适配器
    private int mCfgTopViewMode;
    //切换账号标志
    private int mSwitchFlag = -1;
    // 颜色设置

    private int mTitleColor = 0;//标题 颜色
    private int mBackColor = 0; // 背景颜色
    private int mBackColor2 = 0; // 背景颜色
    private int mConfirmTxtColor = 0;// 确定按扭 颜色
    private int mContentColor = 0; // 正常文本颜色
    private int mZsglColor = 0; // 证书管理
    private int mDivideColor = 0;// 分割线颜色
    private int mHintColor = 0;// 提示颜色
    private int mClickTxtColor = 0; // 可点击字体颜色

    private float mTitleSize = 0; // 标题字体
    private float mBottomTxtSize = 0; //底部字体
    private float mContentSize = 0;  // 正常字体大小
    // 控件高度
    private int mCtrlHeight = 0; // 控件高度
    // 边界
    private int mLREdge = 0; //左右边界


    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;

    private String mCfgStrLabel;  // 交易登录中文自定义
    private tdxLoadingDialog mTdxSsggLoginDialog = null; //登录中提示框

    private OnJyListener mOnJyListener = null;
    private int mLoginAction = 0;
    private OnJyDialogDismissListener mJyDialogDismissListener = null;
    private boolean mbFullScreenMode = true;
    private boolean mbUseImageLabel = false;
    private String mstrLoginedAction = "";
    private String mstrLoginedParam = "";
    private boolean mbLoginSuc = false;
    private int mJyLoginMmType = 0;
    private int mUseTxmmFlag = 0;
    private int mSelUseTxmmFlag = 0;
    private V3tdxEditLabelBySys mEditLabelTxMm = null;
    private String mCfgQQCheckPc = "";
    private int mCheckIDCard = 0;
    private int mCurSelNo = 0;
    private int mQsCfgVerifyMode = 0;
    private int mYzmTransformation = 0;
    private tdxTextView mszQsPicName = null;
    private int mQsID = 999;
    private int mLoginMmPasswordTrans = 0;
    private int mJyLoginMMWjmm = 0;
    private View mYzmBorderView = null;
    private boolean mbUseGuomiFlag = false;
    private boolean mbUseDefaultPin = true;
    private boolean mbUserOpGuomiSelFlag = false;
    private int mUserSetedGuomiFlag = 0;
    private int mGmxzDfMode = 0;
    private tdxTextView mForgetPinTs = null;
    private V3tdxEditLabelBySys mEditLabelPin = null;
    private tdxTextLabel mTextLabelXzGuomi = null;
    private int mGuoMiVisFlag = 0;
    private int mTdxSecureKeyboard = 0;
    private tdxWebView mOemTheWebView = null;
    private View mJyPinBorderView = null;
    private boolean mbIsSupportFPLogin = false;
    private boolean mbIsFPLoginFlag = false;

    /**
     * Config-driven constructor: a JYLOGINMODE of 0 means full screen mode, and any other value
     * means the compact message-box style.
     */
    public V2JyLoginDialogV2(Context context) {
        super(context);
        SetJyViewCtroller("V2JyLoginViewCtroller");
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);
        int scMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE", 0);

        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR","交易");

        //验证模式
        mQsCfgVerifyMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE", 0);
        mGmxzDfMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMXZDFMODE", 0);

        //联想提示
        mDlxsYzm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM", 0);
        //国密动态密码入口开关
        mGuoMiVisFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEGUOMIVIEWVIS", 0);

        //国密键盘开关
        mTdxSecureKeyboard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PWDSECURITYMODEKEYBOARD", 0);
        //獲取國密標記
        mUserSetedGuomiFlag = tdxProcessJy.getInstance().getUseGuomiFlag();

        mJyZhFirstLoginFaceToast = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHFIRSTLOGINFACEIDTOAST",0);

        //国密密码进入时，是否使用默认软键盘
        int nUseDefaultPin = tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseDefaultPin",1);
        // UseDefaultPin defaults to 1, so only an explicit 0 turns the default soft keyboard off.
        if(nUseDefaultPin==0){
            mbUseDefaultPin=false;
        }else{
            mbUseDefaultPin=true;
        }
        if(scMode==0){
            mbFullScreenMode = true;
        }else{
            mbFullScreenMode = false;
        }
        // Image labels follow the screen mode: they are used only in full screen mode.
        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }
        // Must come after mbFullScreenMode is set, because the font, size and color loaders below
        // branch on it.
        mJyDialogOpenFlag = true;

        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
        mUseTxmmFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USETXMM", 0);
        mCfgQQCheckPc = tdxAppFuncs.getInstance().GetQsCfgStringFrame("QQLOGIN_CHECK_PC", "0");
        mCheckIDCard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("CHECK_ID_CARD", 0);

        //交易登录界面，验证码，密码 控件转化
        mYzmTransformation = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINYZMTRANS", 0);
        mLoginMmPasswordTrans = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYMMTSFORMATION", 0);
        mJyLoginMMWjmm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINWJMM", 0);

        //交易登录，选择验证模式时，判断是否有效
        checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);

        // Subscribes this instance to "HiddenAccount" and "guomiswitch"; the managers hold a
        // reference to it.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "HiddenAccount", "");
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "guomiswitch", "");

        //防录屏
        Activity curActivity = null;
        // The window is marked secure only when the context is an Activity; any other context
        // leaves the window unchanged.
        if (context != null) {
            if (context instanceof Activity) {
                curActivity = (Activity) context;
                tdxAppFuncs.getInstance().setWindowSecure(true, curActivity);
            }
        }
    }

    /**
     * Takes the screen mode from the caller instead of JYLOGINMODE. It reads only the label
     * config, and asks for phone permission instead of marking the window secure.
     */
    public V2JyLoginDialogV2(Context context, boolean bFullScreenMode) {
        super(context);
        mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR","交易");
        mbFullScreenMode = bFullScreenMode;
        SetJyViewCtroller("V2JyLoginViewCtroller");
        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }
        mJyDialogOpenFlag = true;
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);
        // Runs after mbFullScreenMode is assigned, for the same reason as in the other
        // constructor.
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();

        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "guomiswitch", "");

        checkPhonePermission();
    }

    /* 根据交易类型及用户设置确定是否使用国密 */
    private void setUseGuomiFlag() {
        int nHostType = this.mHostType;
        // Host types other than 0 and 1 clear the user's choice, so they always end with the flag
        // set to false.
        if (nHostType != 0 && nHostType != 1) {
            this.mUserSetedGuomiFlag = 0;
        }
        int nUserSetedGuomiFlag = this.mUserSetedGuomiFlag;
        // Only 0 and 2 change mbUseGuomiFlag; any other value keeps its previous state, which
        // starts as false.
        if (nUserSetedGuomiFlag == 0) {
            mbUseGuomiFlag = false;
        } else if (nUserSetedGuomiFlag == 2) {
            mbUseGuomiFlag = true;
        }
    }

    /* 手机权限检查，拒绝授权时返回 */
    private void checkPhonePermission(){
        tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
        perMissionFunction.CheckPhonePermission(new tdxPermissionListener() {
            @Override
            public void OnPermissionListener(boolean isGrantedResult, int requestCode, String[] permissions, int[] grantRessult){
                // On denial the message is skipped when the third-party permission flag is set,
                // but the back action always runs.
                if(!isGrantedResult){
                    if(!tdxAppFuncs.getInstance().getThridPerMissionFlag()) {
                        tdxMessageBox("根据交易所规定，交易委托必须采集手机相关信息，您已拒绝授权将无法享受此功能");
                    }
                    tdxStaticFuns.DoBack();
                }
            }

        });
    }

    /* 获取用户账号个数 */
    public int GetTolTradeNum() {
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("gettradenum");
        String strParam = callBackMsg.GetMsgString(); // 获取信息
        String strJsonInfo = GetJsonInfo(strParam);
        int nRetValue = 0;
        // A missing or non-numeric reply counts as zero accounts, because parseInt throws on null
        // and on bad text.
        try {
            nRetValue = Integer.parseInt(strJsonInfo);
        } catch (Exception e) {
            nRetValue = 0;
        }
        return nRetValue;
    }

    /* 获取指定的账号个数 */
    public int GetTradeNumByHostType(int nHostType) {
        // 将交易类型转换为掩码
        int nHostMaskType = V2JyLoginViewCtroller.ConverHosttypeMask(nHostType);
        // The query sends the host type mask, not the raw host type.
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg(
                "gettradenumbyhosttype");
        callBackMsg.SetParam(nHostMaskType); // HOSTTYPE掩码
        String strParam = callBackMsg.GetMsgString(); // 获取信息
        String strJsonInfo = GetJsonInfo(strParam);
        int nRetValue = 0;
        try {
            nRetValue = Integer.parseInt(strJsonInfo);
        } catch (Exception e) {
            nRetValue = 0;
        }
        return nRetValue;
    }

    /* 加载字体和边界 */
    private void LoadXtFontAndEdgeSet(){

        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        // The title is 67% of the message box title height, scaled by VRate; for example, 120 ×
        // 0.67 × 1.0 = 80.4, truncated to 80.
        mTitleHeight  = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * 0.67 * tdxAppFuncs
                .getInstance().GetVRate());

        // In full screen mode, the bottom bar reuses the control height and the content text
        // reuses the bottom font size.
        if(mbFullScreenMode){
            mCtrlHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2")); // 控件高度

            mBottomHeight = mCtrlHeight;
            mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font"));


            mContentSize = mBottomTxtSize;
            // mLREdge is set only in full screen mode; in the other mode it stays 0.
            mLREdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge")); //边界
        }else{
            mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt")); // 字体
            mBottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight")* tdxAppFuncs.getInstance().GetVRate());


            mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt")); // 字体
            // Compact mode uses 90% of the standard control height; for example, 100 becomes 90.
            mCtrlHeight = (int) (tdxAppFuncs.getInstance().GetCtrlHeight() * 0.9f); // 控件高度
        }
    }

    /* 加载颜色配置项 */
    private void LoadXtColorSet(){
        mTitleColor= tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");

        // Only full screen mode sets mZsglColor and mClickTxtColor; in compact mode they stay 0.
        if(mbFullScreenMode){
            mBackColor2 = tdxColorSetV2.getInstance().GetTradeLogin2Color("BackColor");
            mBackColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("InputBackColor");
            mDivideColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("DivideColor");
            mContentColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("TxtColor");
            mZsglColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("ZsglColor");
            mHintColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("SubTxtColor");
            mConfirmTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("BtnLoginTxt");
            mClickTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor");

        }else{
            mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");
            mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");
            mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
            mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");
            mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor");
            // Compact mode has a single background, so both background colors are the same.
            mBackColor2 = mBackColor;
        }
    }

    /* BorderView */
    public View GetBorderView(){
        // The divider is 1 unit thick, scaled by VRate, and uses the divide color.
        LinearLayout.LayoutParams borderviewP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(1)
        );
        RelativeLayout borderview = new RelativeLayout(mContext);
        TextView m_tv = new TextView(mContext);
        m_tv.setBackgroundColor(mDivideColor);

        borderview.addView(m_tv,borderviewP);

        return borderview;
    }

    /* BorderView */
    public View GetBorderView(int lmargin,int rmargin){
        // This variant is a thinner 0.5-unit divider, inset by pixel margins given by the caller.
        LinearLayout.LayoutParams borderviewP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(0.5f)
        );
        borderviewP.setMargins(lmargin, 0, rmargin, 0);
        RelativeLayout borderview = new RelativeLayout(mContext);
        TextView m_tv = new TextView(mContext);
        m_tv.setBackgroundColor(mDivideColor);

        borderview.addView(m_tv,borderviewP);

        return borderview;
    }

    /**
     * mHeight is in unscaled units and is converted by VRate here.
     */
    public View GetSpaceView(int mHeight,boolean bUseBackColor){
        RelativeLayout borderview = new RelativeLayout(mContext);
        borderview.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(mHeight)
        ));
        // When true, the background is the top bar color in full screen mode and the dialog
        // background otherwise; when false, the view is painted with the divide color.
        if(bUseBackColor) {
            if(mbFullScreenMode) {
                borderview.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            }else{
                borderview.setBackgroundColor(mBackColor);
            }
        }else{
            borderview.setBackgroundColor(mDivideColor);
        }
        return borderview;
    }

    /* top 快速登录 */
    private View QuickTopView(){

        tdxZdyTextView tv = new tdxZdyTextView(mContext);
        tv.setTextAlign(4352);
        tv.SetCommboxFlag(true);
        // Quick login shows a fixed title, for example the type name followed by "登录", instead of
        // a selectable type list.
        tv.setText(V2JyLoginViewCtroller.GetJyLxSmByJylx(mHostType)+"登录");
        tv.setTextSize(mTitleSize);
        tv.setTextColor(mTitleColor);
        tv.setBackgroundColor(mBackColor); // 背景

        return tv;
    }

    /* Top view */
    private View InitTopView() {
        RelativeLayout.LayoutParams layout_p = null;
        int jylxImageWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
        RelativeLayout topView = new RelativeLayout(mContext);
        // The center slot is 200 units wide and one title bar high, and it holds either the quick
        // title or the type list.
        layout_p = new RelativeLayout.LayoutParams(jylxImageWidth,mTitleHeight);
        layout_p.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(IsQuickLogin()){
            View mquickView = QuickTopView();
            topView.addView(mquickView, layout_p);
        }else{
            View mListView  = this.getJyLxListView(jylxImageWidth);
            topView.addView(mListView, layout_p);
        }

        RelativeLayout.LayoutParams closeLayPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mTitleHeight);
        closeLayPa.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(20);
        closeLayPa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView mc_img = new ImageView(mContext);
        mc_img.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("close_dialog"));

        RelativeLayout mImageCotainer = new RelativeLayout(mContext);
        //工具条高度
        RelativeLayout.LayoutParams mbtnlp = new RelativeLayout.LayoutParams(mTitleHeight,mTitleHeight);
        mbtnlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImageCotainer.addView(mc_img, closeLayPa);

        // The whole container handles taps, not just the image.
        mImageCotainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDialog();
            }
        });

        topView.addView(mImageCotainer,mbtnlp);
        return topView;
    }
}
