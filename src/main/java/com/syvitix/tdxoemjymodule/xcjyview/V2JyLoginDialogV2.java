/*
 * Builds and runs the trade-login screen, either as a full-screen page or as a smaller centred
 * dialog, and hands the user's input to the controller held in mV2JyViewCtroller. A constructor
 * reads broker configuration into fields. showDialog wraps the tree from InitView in an Android
 * Dialog, and InitView creates every labelled input before AddView stacks them in a vertical
 * layout whose rows depend on those fields. Clicks go to the controller, which reads values back
 * through GetCtrlStrById and reports progress through SetViewInfo states and onNotify message ids.
 * The guomi choice, the local four-digit check code and the fingerprint shortcut each keep state
 * in fields that several methods read and change. Dismissing the dialog runs ExitView, which
 * undoes the constructor's registrations and fires the creator callback once through
 * ProcessCallBack.
 */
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxoemjymodule.xcfunction.xcPerMissionFunction;
import java.util.ArrayList;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Toast;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControlV3.tdxCenterImageSpan;
import com.syvitix.jyView.UIJyXzGuomiView;
import com.syvitix.tdxUtil.tdxSharedReferences;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.jyView.UIJyChooseAccountView;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Typeface;
import com.syvitix.AndroidCore.tdxParam;
import android.widget.PopupWindow;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.TextCheckBox;
import com.syvitix.javaControlV3.BubbleLayout;
import com.syvitix.webviewV2.tdxWebViewV2;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.DialogViewV2.TdxJySdxUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import java.text.DecimalFormat;
import java.util.Random;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;
import org.json.JSONArray;

/**
 * Both constructors register this object with the web manager under "guomiswitch", and the
 * one-argument constructor also subscribes it to "HiddenAccount". Messages of both kinds arrive in
 * onSendOper. ExitView removes both registrations, so each instance must be exited for the
 * registrations to be dropped.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {

    public static final int DIALOG_TYPE_DFXG_TRADE_PWD = 2;
    private static final int DIALOG_TYPE_QQ_PC_DIALOG = 1;
    //联想提示
    private int mDlxsYzm = 0 ;
    /**
     * Receives the string "log_suc" from LoginSuc. It is called at most once per dialog, because
     * LoginSuc returns early after its first run.
     */
    public interface OnJyListener {
        public void OnProcessJy(String jsonData);
    }
    private int mJyZhFirstLoginFaceToast = 0;
    /**
     *   首次指纹开通页返回type为1时置位
     */
    public boolean firstFpToast = false;     //首次登录提示
    /**
     * Filled from the isShowFp key of the LoginTradeParam JSON in setBundleData.
     * checkFingerprint(1) offers the first-time fingerprint page only when this is 1 and the
     * stored KEY_FIRST_FINGERPRINT value is not yet 1.
     */
    private int isShowFp = 0;  //是否显示人脸，isShowFp=1时打开，默认关闭

    /**
     * Called from the Dialog's dismiss listener after ExitView has finished. By then the
     * registrations are removed and the callback has been sent.
     */
    public interface OnJyDialogDismissListener {
        public void OnJyDialogDismiss();
    }

    public static final int DLG_FIRSTJYLOGIN_FACETOAST = 3;
    //是否有界面在显示标志
    private static boolean mJyDialogOpenFlag = false;
    /**
     * Shared-preferences key that holds 1 once the first-time fingerprint query has been made.
     * checkFingerprint writes it before asking the module, so the query is not repeated later,
     * even when the module is absent or answers with an error.
     */
    private static String KEY_FIRST_FINGERPRINT = "tdxFirstFingerprint";

    /**
     * Reads a static flag shared by every instance. Each constructor sets it and ExitView clears
     * it, so it reflects whichever of those calls ran last across all instances.
     */
    public static boolean IsJyLoginOpened() {
        return mJyDialogOpenFlag;
    }

    private tdxTextLabel mTextLabelXzqs = null; // 选择券商
    private tdxTextLabel mTextLabelYyb = null; // 选择营业部
    private tdxTextLabel mTextLabelZhlx = null;// 选择账号类型

    /**
     * Added to the form only when mQsCfgVerifyMode is at least 1. Messages 12293 and 1342177450
     * replace its text with the hint they carry.
     */
    private tdxTextLabel mTextLabelVerifyMode = null;// 验证模式选择
    //交易登录，选择验证模式时，判断是否有效
    private int checkVerResult = 0;

    private V3tdxEditLabelBySys mEditLabelYhm = null;// 用户名
    private V3tdxEditLabelBySys mEditLabelMm = null;// 密码
    /**
     * Row for the locally generated check code. Its visible height lives in the shared
     * mYzfslayout, not in the view itself, so hiding and showing it means changing that object and
     * reapplying it.
     */
    private V3tdxEditLabelBySys mEditLabelYzfs = null;// 验证方式
    /**
     * Created only by showDialog. While it is null, SetDialogHeight returns at once and
     * CloseDialog posts a delayed message instead of dismissing.
     */
    private Dialog mDialog = null; // 总弹出Dialog
    /**
     * Set in LoadXtFontAndEdgeSet as the message-box TitleHeight edge times 0.67 times the
     * vertical rate, truncated to int. Both header builders use it as the header height.
     */
    private int mTitleHeight; // 标题部分高度;

    /**
     * Created in InitBottomView. SetViewInfo switches its caption between idle and busy text, and
     * OkBtnDrawable replaces its background.
     */
    private tdxZdyTextView mOkBtn = null;//登录按扭

    private int mBottomHeight; // 底部区域高度

    /**
     * Running total to which AddView adds each row's planned height. It is reset to 0 at the start
     * of every AddView call, so calling AddView twice does not double it.
     */
    private int mDialogHeight = 0; // 登录Dialog高度

    /**
     * One LayoutParams object shared by the check-code row. A height of 0 hides the row and makes
     * CheckYzm skip its comparison, while ResetEditLabelYzfs puts mCtrlHeight back. After changing
     * the height, the object must be passed to setLayoutParams again for the row to resize.
     */
    private LinearLayout.LayoutParams mYzfslayout = null;// 验证码控件占位
    /**
     * The expected four-digit code. InitYzm replaces it on every refresh click, failed check and
     * login error, so an old code is never accepted after one of those events.
     */
    private String mStrYzm = null;// 验证码

    /**
     * True only when the bundle's NeedCallBack int is 1. It lets ProcessCallBack send the
     * post-login action even when the logged-in host type differs from mHostType.
     */
    private boolean mNeedCallBack; // 是否需要回调
    private Bundle mParamData;
    /**
     * Set while a login request is in flight ("log_ing") and cleared by "log_err". It blocks the
     * permission-gated login path in InitBottomView and makes onNotify drop message 1342177450.
     */
    private boolean mbLockLog = false;// 锁屏标志；默认false
    /**
     * Host type from the bundle key yhxxdlfs. Values 0 to 4 pick the title in initJyTitleExpView,
     * and setUseGuomiFlag keeps the guomi setting only for 0 and 1.
     */
    private int mHostType = 0; // 交易类型
    /**
     * Account passed in through the bundle key yhxxdlzh. getString can leave it null, which
     * IsDlzhUseful treats the same as empty.
     */
    private String mstrDLZH=""; // 登录帐号
    /**
     * Replaced on every getJyLxListView call, so only the most recently built switcher is tied to
     * this adapter.
     */
    private V3JylxAdapter mJyAdapter; // 交易类型适配器
    private int mCfgTopViewMode;
    //切换账号标志
    private int mSwitchFlag = -1;
    // 颜色设置

    private int mTitleColor = 0;//标题 颜色
    private int mBackColor = 0; // 背景颜色
    /**
     * Page background. It differs from mBackColor, the input-row colour, only in full-screen mode;
     * in dialog mode LoadXtColorSet copies mBackColor into it.
     */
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

    /**
     * Fetched from GetItemInfoClickProcess the first time an extra button or the face-login item
     * needs it, then reused.
     */
    private tdxZdyListViewClickProcess					mTdxZdyListViewClickProcess;	//点击类

    /**
     * Word inserted into the account, password and PIN labels and hints. It defaults to "交易" when
     * the config key is absent.
     */
    private String mCfgStrLabel;  // 交易登录中文自定义
    /**
     * Busy dialog shown with a 35000 ms limit during "log_ing". When the limit passes, the
     * overtime listener set in InitView runs the "log_err" path, drops the controller session and
     * shows a timeout message.
     */
    private tdxLoadingDialog mTdxSsggLoginDialog = null; //登录中提示框
    private OnJyListener mOnJyListener = null;//回调
    // 登录动作 0正常登录 16快速登录
    private int mLoginAction = 0;
    private OnJyDialogDismissListener mJyDialogDismissListener = null;

    /**
     * Selects the size, colour and layout set used throughout. The one-argument constructor
     * derives it from JYLOGINMODE (0 means full screen); the two-argument constructor takes it
     * directly.
     */
    private boolean mbFullScreenMode = true;//是否为全屏模式
    /**
     * Equal to mbFullScreenMode after either constructor. Full-screen rows show icons; dialog rows
     * show text labels.
     */
    private boolean mbUseImageLabel = false; //是否使用图标控件

    /**
     * Action id from the bundle key jyloginedaction. ProcessCallBack sends the post-login action
     * only when this is non-null and non-empty.
     */
    private String mstrLoginedAction = "";//登录成功后，要执行的功能号
    private String mstrLoginedParam = "";//登录成功后，要执行的参数
    /**
     * Set to true by the first LoginSuc and never cleared. It decides which creator callback
     * ProcessCallBack sends, whether vitualExitView calls the base, and whether ExitView schedules
     * the suitability check.
     */
    private boolean mbLoginSuc = false;//是否登录成功
    /**
     * Makes ProcessCallBack run once, because a normal close calls it from CloseDialog and again
     * from ExitView through the dismiss listener.
     */
    private boolean mbCallBackDone = false;
    /**
     * Set by InitJyzhBdView when the phone-binding row is built. CheckJyzhBd requires the agree
     * icon to be ticked only when this is true.
     */
    private boolean mbJyzhBdShown = false;//关联手机号行是否显示

    /**
     * When this is 0 in AB mode, the password, PIN and communication-password fields take numeric
     * input only.
     */
    private int mJyLoginMmType = 0; //交易登录密码类型
    /**
     * Any value above 0 makes AddView insert the switchable row built by CreateTxmmItem.
     */
    private int mUseTxmmFlag = 0;
    /**
     * Holds 0 or 1. The switch in CreateTxmmItem flips it and passes it to the controller with
     * SetUseTxmmFlag.
     */
    private int mSelUseTxmmFlag = 0;
    /**
     * Exists only after CreateTxmmItem has run, which is why the id 8199 lookups check it for
     * null.
     */
    private  V3tdxEditLabelBySys						mEditLabelTxMm = null;		//通讯密码

    /**
     * String of single-character levels. GotoQqSdxCheck accepts an account whose third character
     * equals any one of them; the one-argument constructor defaults it to "0".
     */
    private String mCfgQQCheckPc = "";//qq实盘测评等级配置
    /**
     * Any value of 1 or more makes LoginSuc ask the controller for the ID-card check.
     */
    private int mCheckIDCard = 0;// 登录成功后是否校验身份证，默认为不校验
    private int mCurSelNo = 0;
    /**
     * Values of 1 or more add the verify-mode row. Any of those except 2 also makes CheckYzm
     * return true without comparing the local code.
     */
    private int mQsCfgVerifyMode = 0;  //用于登录判断是否显示验证码
    /**
     * When 1, the check-code input is masked like a password.
     */
    private int mYzmTransformation = 0;
	/**
	 * Built only by initDqsTopView. onNotify checks it for null before writing the broker name and
	 * icon.
	 */
	private tdxTextView mszQsPicName = null;		//券商名称
    private int mQsID = 999;

    //普通登录密码显示类型
    private int mLoginMmPasswordTrans = 0;
    /**
     * When 1, AddView attaches the password row through GetShowView(1) instead of GetShowView().
     */
    private int mJyLoginMMWjmm = 0;
    /**
     * Divider under the check-code row. AddView creates it hidden, and ResetEditLabelYzfs shows it
     * when it expands the row.
     */
    private View mYzmBorderView = null;
	/**
	 * Decides whether the PIN row, its divider and the forget-PIN text are visible.
	 * setUseGuomiFlag, setGuomiFlagByQsid, chooseGuoMi and the GMXZDFMODE default in InitView all
	 * set it; opGuomiCtrlState and chooseGuoMi pass it on to the controller.
	 */
	private boolean mbUseGuomiFlag = false;	//是否使用国密
    /**
     * Comes from UseDefaultPin (0 gives false). True makes the PIN field read-only with an
     * information button; false makes it editable with a certificate-management button and a
     * visible forget-PIN text.
     */
    private boolean mbUseDefaultPin = true; // 使用默认登录密码
    /**
     * Becomes true the first time chooseGuoMi runs, or at once when GMXZDFMODE is 1. After that,
     * setGuomiFlagByQsid no longer turns guomi on for a stored value of 1.
     */
    private boolean mbUserOpGuomiSelFlag = false; // 用户是否操作过是否勾选国密 默认值未操作
    /**
     * Taken from tdxProcessJy in the one-argument constructor. The code acts on three values: 0
     * (off, selector hidden), 1 (on unless the user has already chosen) and 2 (on, selector
     * hidden).
     */
    private int mUserSetedGuomiFlag = 0; // 用户登录是否勾选国密 可见标识 0不使用 1勾选 2置灰勾选
    /**
     * When 1, InitView starts on the plain login option instead of the guomi one.
     */
    private int mGmxzDfMode = 0;
    private tdxTextView mForgetPinTs = null;
    private V3tdxEditLabelBySys mEditLabelPin = null;//PIN码
    private tdxTextLabel mTextLabelXzGuomi = null;//通讯方式选择
    /**
     * When 1, the guomi selector stays hidden even while setGuomiFlagByQsid turns guomi on.
     */
    private int mGuoMiVisFlag = 0; // 所有券商统一选择国密可见标识
    private int mTdxSecureKeyboard = 0;

    /**
     * Created only in full-screen mode when JYLOGINURL is set. tdxActivity calls into its page,
     * and ExitView destroys it.
     */
    private tdxWebView mOemTheWebView = null;               //OEM的网页对象
    private View mJyPinBorderView = null;//密码输入框底部border_view

    /**
     * True from the moment a bound fingerprint account is found until the attempt fails, the login
     * succeeds or message 12295 arrives. The delayed keyboard runnables in onNotify return early
     * while it is set, so no keyboard is raised during the attempt.
     */
    private boolean mbIsSupportFPLogin = false; // 是否支持指纹登录(false: 不支持， true: 支持)
    /**
     * True only between the module returning a password and message 12295, so onNotify handles the
     * -4 result only for a fingerprint attempt.
     */
    private boolean mbIsFPLoginFlag = false;

    /**
     * The order of steps matters: the full-screen decision must be made before
     * LoadXtFontAndEdgeSet and LoadXtColorSet, because both branch on mbFullScreenMode.
     */
    public V2JyLoginDialogV2(Context context) {
        super(context);
        SetJyViewCtroller("V2JyLoginViewCtroller");
        mTdxSsggLoginDialog = new tdxLoadingDialog(context);
        mTdxSsggLoginDialog.SetCheckKeyBoard(false);
        // JYLOGINMODE 0, which is also the default, means full screen; any other value gives the
        // smaller dialog layout.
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
        // Only an explicit 0 turns the default PIN off; any other value, including the default 1,
        // keeps it.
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
        if(mbFullScreenMode){
            mbUseImageLabel = true;
        }else{
            mbUseImageLabel = false;
        }
        // Set before any view exists, so IsJyLoginOpened reports true from construction until
        // ExitView.
        mJyDialogOpenFlag = true;

        // Both loaders read mbFullScreenMode, so they must stay after the lines that decide it.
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

        // These two registrations feed onSendOper. ExitView unregisters both.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "HiddenAccount", "");
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "guomiswitch", "");

        //防录屏
        Activity curActivity = null;
        // Screen capture is blocked only when the context is an Activity. ExitView lifts the block
        // under the same check.
        if (context != null) {
            if (context instanceof Activity) {
                curActivity = (Activity) context;
                tdxAppFuncs.getInstance().setWindowSecure(true, curActivity);
            }
        }
    }

    /**
     * Takes the layout mode directly and reads only the label string from config. The other
     * config-backed fields keep their declared initial values, for example mUseTxmmFlag 0,
     * mbUseDefaultPin true and mQsCfgVerifyMode 0. It also asks for the phone permission at once.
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
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();

        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "guomiswitch", "");

        checkPhonePermission();
    }

    /* 根据交易类型及用户设置确定是否使用国密 */
    private void setUseGuomiFlag() {
        // Runs at the start of InitView, so AddView sees the resulting flag. Example: host type 2
        // forces the stored setting to 0 and the flag to false. A stored 1 leaves mbUseGuomiFlag
        // unchanged here; setGuomiFlagByQsid decides it later, when the broker is reported through
        // message 12291.
        int nHostType = this.mHostType;
        if (nHostType != 0 && nHostType != 1) {
            this.mUserSetedGuomiFlag = 0;
        }
        int nUserSetedGuomiFlag = this.mUserSetedGuomiFlag;
        if (nUserSetedGuomiFlag == 0) {
            mbUseGuomiFlag = false;
        } else if (nUserSetedGuomiFlag == 2) {
            mbUseGuomiFlag = true;
        }
    }

    /* 手机权限检查，拒绝授权时返回 */
    private void checkPhonePermission(){
        // The listener acts only on refusal. It shows the notice unless the third-party permission
        // flag is set, then leaves the screen with DoBack. A grant needs no action.
        tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
        perMissionFunction.CheckPhonePermission(new tdxPermissionListener() {
            @Override
            public void OnPermissionListener(boolean isGrantedResult, int requestCode, String[] permissions, int[] grantRessult){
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
        // Asks the base class through GetJsonInfo for the stored account count. A null, empty or
        // non-numeric reply makes the parse throw, and the method then returns 0. AddView uses the
        // result to mark the app as multi-account when it exceeds 1.
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("gettradenum");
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

    /* 获取指定的账号个数 */
    public int GetTradeNumByHostType(int nHostType) {
        // 将交易类型转换为掩码
        int nHostMaskType = V2JyLoginViewCtroller.ConverHosttypeMask(nHostType);
        // The host type is converted to its mask first because the request takes the mask as its
        // parameter. A reply that does not parse gives 0, as in GetTolTradeNum.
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

        // Example for the title height: an edge of 120 and a vertical rate of 1.5 give 120 × 0.67
        // × 1.5 = 120.6, stored as 120.
        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
        mTitleHeight  = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * 0.67 * tdxAppFuncs
                .getInstance().GetVRate());

        // Full-screen sizes come from the JYLoginEdge set and dialog sizes from the message-box
        // set. AddView later overrides mCtrlHeight with 1.2 times Space2 in both modes.
        if(mbFullScreenMode){
            mCtrlHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2")); // 控件高度

            mBottomHeight = mCtrlHeight;
            mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font"));


            mContentSize = mBottomTxtSize;
            mLREdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge")); //边界
        }else{
            mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt")); // 字体
            mBottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight")* tdxAppFuncs.getInstance().GetVRate());


            mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt")); // 字体
            mCtrlHeight = (int) (tdxAppFuncs.getInstance().GetCtrlHeight() * 0.9f); // 控件高度
        }
    }

    /* 加载颜色配置项 */
    private void LoadXtColorSet(){
        // Only full-screen mode assigns mZsglColor and mClickTxtColor. In dialog mode they stay 0,
        // which Android treats as a fully transparent colour.
        mTitleColor= tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");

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
            mBackColor2 = mBackColor;
        }
    }

    /* BorderView */
    public View GetBorderView(){
        // Returns a container holding a full-width line, one scaled unit high, in the divider
        // colour. AddView uses it above the bottom button in dialog mode.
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
        // Same as the no-argument form, but half a scaled unit high and inset by the given left
        // and right margins; AddView passes mLREdge for both.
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
     * Spacer whose height is scaled from mHeight. bUseBackColor picks the top-bar colour in full
     * screen or mBackColor in dialog mode; otherwise the divider colour is used.
     */
    public View GetSpaceView(int mHeight,boolean bUseBackColor){
        RelativeLayout borderview = new RelativeLayout(mContext);
        borderview.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(mHeight)
        ));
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

        // Title shown in place of the type switcher during quick login: the host type's display
        // name followed by "登录".
        tdxZdyTextView tv = new tdxZdyTextView(mContext);
        tv.setTextAlign(4352);
        tv.SetCommboxFlag(true);
        tv.setText(V2JyLoginViewCtroller.GetJyLxSmByJylx(mHostType)+"登录");
        tv.setTextSize(mTitleSize);
        tv.setTextColor(mTitleColor);
        tv.setBackgroundColor(mBackColor); // 背景

        return tv;
    }

    /* Top view */
    private View InitTopView() {
        // Dialog-mode header. A centred area 200 units wide holds the quick-login title or the
        // type switcher, and a square close area of mTitleHeight on the right calls CloseDialog.
        RelativeLayout.LayoutParams layout_p = null;
        int jylxImageWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
        RelativeLayout topView = new RelativeLayout(mContext);
        layout_p = new RelativeLayout.LayoutParams(jylxImageWidth,mTitleHeight);
        layout_p.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(IsQuickLogin()){
            View mquickView = QuickTopView();
            topView.addView(mquickView, layout_p);
        }else{
            View mListView  = this.getJyLxListView(jylxImageWidth);
            topView.addView(mListView, layout_p);
        }

        // These params place the close icon inside its container, while mbtnlp places the
        // container in the header.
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

        mImageCotainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDialog();
            }
        });

        topView.addView(mImageCotainer,mbtnlp);
        return topView;
    }

    /**
     * Full-screen header with only a close button, in a 100-unit area at the right edge.
     */
    private View initFullScreenTopView() {
        RelativeLayout mainLayout = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(UtilFunc.Px2dip(mContext, 16));

        final tdxButton closebtn = new tdxButton(mContext);
        closebtn.setPadding(0, 0, 0, 0);
        closebtn.SetResName("btn_webdialogclose", "btn_webdialogclose");
        RelativeLayout midLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams midLayouLp = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().
                GetValueByVRate(100),
                mTitleHeight);
        midLayouLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        midLayout.addView(closebtn, lp);
        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button first lets the intent processor handle a back key when one exists,
                // then closes the dialog. CloseDialog therefore runs even when there is no intent
                // processor.
                if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
                    tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
                }
                CloseDialog();

            }
        });

        mainLayout.addView(midLayout, midLayouLp);

        return mainLayout;
    }

    /**
     * Builds a centred type switcher of the same kind as the dialog header's, hidden when
     * HIDETRADETYPE is 1.
     */
    private View initJySwitchView() {
        int jyWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mainLayoutLp = new RelativeLayout.LayoutParams(jyWidth, mTitleHeight);
        mainLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        View jyLxView = getJyLxListView(jyWidth);
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADETYPE", 0) == 1) {
            jyLxView.setVisibility(View.GONE);
        }
        mainLayout.addView(jyLxView, mainLayoutLp);
        return mainLayout;
    }

    /**
     * Returns one of two switcher forms. With mSwitchFlag 1 it is a horizontal list showing only
     * the current host type; otherwise it is a row with one adapter view per entry of
     * GetCurJyLxInfo. Each call makes a new adapter and stores it in mJyAdapter.
     */
    private View getJyLxListView(int Width) {
        mJyAdapter = new V3JylxAdapter(mHandler, mContext, this);
        View listView = null;
        if (mSwitchFlag  == 1){
            listView = new tdxHorizontalListViewV2(mContext,mHandler);
            ArrayList<JyLx> jylxlist = new ArrayList<>();
            // The single-entry list makes the current type the only visible choice, so the user
            // cannot switch type from this header.
            jylxlist.add(new JyLx(tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType),mHostType));
            mJyAdapter.setJylxArr(jylxlist);
            mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
                    tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
            mJyAdapter.SetTxtSize(mTitleSize);
            ((tdxHorizontalListViewV2)(listView)).setAdapter(mJyAdapter);
            mJyAdapter.SetSelectedNoByJylx(mHostType);
            mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
                    tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
            mJyAdapter.SetTxtSize(mTitleSize);
        }else{
            listView = new LinearLayout(mContext);
            ((LinearLayout)listView).setGravity(Gravity.NO_GRAVITY);
            mJyAdapter.SetWidth(Width);
            mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
                    tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
            mJyAdapter.SetTxtSize(mTitleSize);
            mJyAdapter.SetFullScreenMode();
            // Cells are added straight from the adapter, so the row has exactly as many cells as
            // GetCurJyLxInfo had entries when it was built; later changes to that list are not
            // reflected.
            for (int i = 0; i < tdxFWRootView.getInstance().GetCurJyLxInfo().size(); i++) {
                ((LinearLayout)listView).addView(mJyAdapter.getAdapterView(i));
            }
            mJyAdapter.SetSelectedNoByJylx1(mHostType);
        }
        return listView;
    }

    /**
     * Creates the login button row and keeps the button in mOkBtn for later caption and colour
     * changes.
     */
    private View InitBottomView() {
        RelativeLayout.LayoutParams layoutlp;
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        layoutlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBottomHeight);

        layoutlp.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(2), 0, 0);
        layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOkBtn = new tdxZdyTextView(mContext);
        mOkBtn.setTextAlign(4352);
        mOkBtn.SetCommboxFlag(true);
        mOkBtn.setText("登录");
        mOkBtn.setTextSize(mBottomTxtSize);
        if (mbFullScreenMode){
            // The button starts with the pale fill. The password field's focus listener switches
            // to the stronger fill once that field holds text.
            OkBtnDrawable(Color.rgb(255,255,255),Color.rgb(255,170,160));
            int edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance()
                    .GetJYLoginEdge("EdgeBtn"));
            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag()==1){
                edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance()
                        .GetJYLoginEdge("EdgeBtnOld"));
            }

            // A configured edge of 0 falls back to 33 scaled units, so a missing EdgeBtn value
            // still leaves side margins.
            if (edge == 0) edge = tdxAppFuncs.getInstance().GetValueByVRate(33);
            layoutlp.setMargins(edge, tdxAppFuncs.getInstance().GetValueByVRate(2), edge, 0);
            mOkBtn.setTextColor(Color.WHITE);
        }else{
            mOkBtn.setTextColor(mConfirmTxtColor);
            mOkBtn.setBackgroundColor(mBackColor);
        }
        mOkBtn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // With XCSDKPERMISSIONFLAG set to 1, login waits for the
                                          // permission check. On refusal the screen goes back, and
                                          // 500 ms later the request is repeated from the main
                                          // activity with its answer ignored. On a grant, login
                                          // runs unless a request is already in flight. Without
                                          // the flag, ProcessBtnOk runs directly and mbLockLog is
                                          // not checked on this path.
                                          if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("XCSDKPERMISSIONFLAG", 0) == 1) {
                                              xcPerMissionFunction test = new xcPerMissionFunction(mContext);
                                              test.CheckPhonePermission(new tdxPermissionListener() {
                                                  @Override
                                                  public void OnPermissionListener(boolean blnAllGet, int requestCode, String[] permissions, int[] grantResults) {
                                                      if (!blnAllGet) {
                                                          tdxStaticFuns.DoBack();
                                                          Handler handler = new Handler(Looper.getMainLooper());
                                                          handler.postDelayed(new Runnable() {
                                                              public void run() {
                                                                  xcPerMissionFunction test = new xcPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
                                                                  test.CheckPhonePermission(new tdxPermissionListener() {
                                                                      @Override
                                                                      public void OnPermissionListener(boolean blnAllGet, int requestCode, String[] permissions, int[] grantResults) {
                                                                          //申请权限回调，结果不做处理
                                                                      }
                                                                  });
                                                              }
                                                          }, 500);
                                                      } else {
                                                          if (!mbLockLog) {
                                                              ProcessBtnOk();
                                                          }
                                                      }
                                                  }
                                              });
                                          } else {
                                              ProcessBtnOk();
                                          }
                                      }
                                  }
        );

        mainLayout.addView(mOkBtn, layoutlp);
        return mainLayout;
    }

    /**
     * Icon drawn inside the read-only account field during quick login. Host types 1 and 4 have
     * their own icons and every other type uses the default one; the bounds are 50 by 25 scaled
     * units.
     */
    private Drawable GetJylxDrawable() {
        //按交易类型取对应图标;
        Drawable JyDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
        if (mHostType == 1) {
            JyDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
        }else if (mHostType == 4) {
            JyDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
        }
        JyDrawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(50)
                , tdxAppFuncs.getInstance().GetValueByVRate(25));

        return JyDrawable;
    }

    /**
     * Inverted from JYLOGINHIDEKEYBOARD: 0, the default, makes this true, so the custom keyboard
     * is shown when a field is focused from code.
     */
    private boolean mbAutoShowKeyBoard; //自动弹出键盘

    /**
     * Builds every labelled input before calling AddView, because AddView attaches their views and
     * reads flags such as mbUseGuomiFlag. The controller's onViewCreated runs only after the tree
     * exists. The ids given here are the keys that GetCtrlStrById and GetCtrlStrByView switch on
     * (8194, 8195, 8197, 8201).
     */
    @Override
    public View InitView(Handler pHandler, Context pConText) {
        // Must come before AddView, which hides the guomi rows according to this flag.
        setUseGuomiFlag();
        //交易登录密码类型
        mJyLoginMmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);
        mCfgTopViewMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEGMENTSHOWTABLE", 1);

        //登录键盘自动弹出，0:自动弹出，1:不自动弹出
        mbAutoShowKeyBoard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINHIDEKEYBOARD", 0) == 0;
        //业务切换标志
        mSwitchFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADELOGINSEGMENT", 0);

        // Label width: 85 scaled units for text labels, or the configured IconX width for icon
        // labels.
        int width = tdxAppFuncs.getInstance().GetValueByVRate(85);
        if (mbUseImageLabel) {
            width = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
        }
        int height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));
        // The base class supplies the root layout. Its background is the page colour, not the
        // input-row colour.
        RelativeLayout baseLayout = (RelativeLayout) super.InitView(pHandler, pConText);
        baseLayout.setBackgroundColor(mBackColor2);

        // 选择通讯方式
        mTextLabelXzGuomi = new tdxTextLabel(pHandler, pConText);
        // Guomi channel selector. It starts with the certificate option text, and its button opens
        // a chooser whose answer goes through chooseGuoMi.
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
        // Broker, branch, account-type and verify-mode labels all send their clicks to the
        // controller, which identifies them by these ids.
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
            // DLXZYYB 0, the default, hides the branch row even when AddView includes it.
            mTextLabelYyb.GetShowView().setVisibility(LinearLayout.GONE);
        }

        mTextLabelZhlx = new tdxTextLabel(pHandler, pConText);
        mTextLabelZhlx.setId(8196);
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
            // The account-type button is drawn as plain text with the default button colour
            // instead of an image.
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
            // Clearing the field through its delete icon also empties mstrDLZH, so IsDlzhUseful
            // returns false from then on.
            mEditLabelYhm.SetOnDelImgBtnClickListener(new V3tdxEditLabelBySys.OnDelImgBtnClickListener() {
                @Override
                public void onDelImgClick(View v) {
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
            // With USESYMBOLKEYBOARD 1, a custom edit view is switched to keyboard type 10; other
            // edit views are left alone.
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD", 0) == 1) {
                if ((viewTemp instanceof tdxEditText)) {
                    ((tdxEditText) viewTemp).SetKeyBoardType(10);
                }
            }
            if (tdxAppFuncs.getInstance().IsABMode())
                mEditLabelYhm.SetInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLabelYhm.SetTdxType(4);
            mEditLabelYhm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "账号"));
            mEditLabelYhm.SetEditTextColor(mContentColor);
            mEditLabelYhm.SetEditHintTextColor(mHintColor);
            mEditLabelYhm.SetDivideColor(mBackColor);
            mEditLabelYhm.SetLayoutBackgroundColor(mBackColor);
            // Pastes from the clipboard only when the clip's label is "account", AB mode is on,
            // and the first item's text is all digits. Anything else leaves the field unchanged.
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
                        if (!TextUtils.isEmpty(label) && label.equals("account")) {
                            ClipData.Item item = clipData.getItemAt(0);
                            String value = item.getText().toString();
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
            // When the account-type row is turned off, the account label is fixed to "登录账号";
            // message 12290 can still relabel it.
            mTextLabelZhlx.GetShowView().setVisibility(LinearLayout.GONE);
            mEditLabelYhm.SetLabelTxt("登录账号");
        }

        // Quick login shows the account read-only with a type icon. Otherwise a "切换账号" text button
        // asks the controller to switch accounts, with text scaled by 0.55, or 0.85 when the
        // senior-edition flag is 1.
        if (IsQuickLogin()) {
            mEditLabelYhm.SetBtnImage(null);
            mEditLabelYhm.SetEditTextDrawable(GetJylxDrawable(), 5);
            mEditLabelYhm.SetEditReadOnly(true);
        } else {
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
        // The stored HiddenAccount preference masks the account at start-up; onSendOper can change
        // this later.
        if (bHiddenAccount) {
            if (mEditLabelYhm != null) {
                mEditLabelYhm.SetEditTypePassword();
            }
        }

        mEditLabelYhm.SetEditSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font1")));

        // The password field is created masked; the button-driven toggle below can unmask it.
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
            // Numeric input is forced only in AB mode with mJyLoginMmType 0; other combinations
            // keep the default input type.
            if (tdxAppFuncs.getInstance().IsABMode() && mJyLoginMmType == 0)
                mEditLabelMm.SetInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLabelMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "密码"));
            mEditLabelMm.SetEditHintTextColor(mHintColor);
            mEditLabelMm.SetEditTextColor(mContentColor);
            mEditLabelMm.SetDivideColor(mBackColor);
            mEditLabelMm.SetLayoutBackgroundColor(mBackColor);
            // The eye button checks the current transformation each time: a password mask is
            // replaced with plain display, and anything else is masked again.
            if (mLoginMmPasswordTrans == 1) {
                mEditLabelMm.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(30));
                mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
                mEditLabelMm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEditLabelMm != null
                                && (mEditLabelMm.GetEditTextView() instanceof EditText)) {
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
            // Repaints the login button on focus change: non-empty text gives the stronger red
            // fill, empty text the pale fill.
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

        if (mTdxSecureKeyboard == 1) {
            mEditLabelMm.setSecureKeyboard(true);
        }

        // PIN field used only for guomi login. opGuomiCtrlState and chooseGuoMi show or hide it.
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

            // With a non-default PIN the field becomes editable and gets a certificate-management
            // button. When checkVerResult is 1, the button gets a transparent rounded outline in
            // mZsglColor and smaller margins in the senior edition.
            if (!mbUseDefaultPin) {
                mEditLabelPin.SetReadOnly(false);
                int width1 = tdxAppFuncs.getInstance().GetValueByVRate(100);
                mEditLabelPin.SetStyle(3, width1);
                mEditLabelPin.SetBtnText("证书管理");
                mEditLabelPin.SetBtnImage(null);
                float m = 0.55f;
                mEditLabelPin.SetBtnTextSize(tdxAppFuncs.getInstance().GetNormalSize() * m);
                mEditLabelPin.SetBtnTextColor(mContentColor);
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
                // With the default PIN the field stays read-only and its button shows "默认PIN码 "
                // followed by an image.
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
                tdxCenterImageSpan imageSpan = new tdxCenterImageSpan(mContext, tdxCenterImageSpan.imageScale(bitmap, sx, sy));
                String text = "默认PIN码 ";
                SpannableString spannableString = new SpannableString(text);
                // The text "默认PIN码 " has seven characters, and the span covers index 6 to 7, the
                // trailing space. The image therefore replaces that space, and the space must stay
                // at the end for this to work.
                spannableString.setSpan(imageSpan, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditLabelPin.getBtnView().setText(spannableString);
            }

            // With a non-default PIN the button needs an account first; an empty account shows a
            // toast and stops. With the default PIN it only shows an explanation.
            mEditLabelPin.SetBtnOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        // The code is generated before the field, so the button can show it as soon as the row
        // appears.
        mStrYzm = GetYzm();
        mEditLabelYzfs = new V3tdxEditLabelBySys(pHandler, pConText, this, mbFullScreenMode);
        mEditLabelYzfs.setId(8197);
        // The senior edition uses style 2 with a wider 110-unit button instead of style 3 with 90
        // units.
        mEditLabelYzfs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(90));
        {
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
            if (mYzmTransformation == 1) {
                mEditLabelYzfs.SetEditTypePassword();
            }
            mEditLabelYzfs.SetBtnTextColor(mContentColor);
            // A length of 4 matches the four-digit strings that GetYzm produces.
            mEditLabelYzfs.SetTdxLen(4);
            mEditLabelYzfs.SetDivideColor(mBackColor);
            mEditLabelYzfs.SetLayoutBackgroundColor(mBackColor);
            // Tapping the code button makes a fresh code and clears what was typed.
            mEditLabelYzfs.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener() {
                @Override
                public void onClick(View v) {
                    InitYzm();
                }
            });
        }
        mEditLabelYzfs.SetEditSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font1")));

        // Full screen stretches the main view; dialog mode sizes it to its content, which
        // SetDialogHeight pairs with a wrap-content window.
        if (mbFullScreenMode) {
            mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mJyMainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mJyMainView.addView(AddView());
        // The base class's own bottom area is removed because AddView supplies its own button row.
        baseLayout.removeView(mLayoutBottom);

        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.onViewCreated();
        }

        // A FundAccount list in the bundle can fill the account before the bundle's own account is
        // applied below.
        openChooseAccountDlg();

        // Applied last, so a non-empty yhxxdlzh overrides a single FundAccount value. A chooser
        // opened for several values can still replace it once the user picks.
        if (mEditLabelYhm != null && !TextUtils.isEmpty(mstrDLZH)) {
            mEditLabelYhm.SetEditText(mstrDLZH);
        }

        if (mTdxSsggLoginDialog != null) {
            mTdxSsggLoginDialog.setTdxLoadingDialogOvertimeLintener(new tdxLoadingDialog.tdxLoadingDialogOvertimeLintener() {
                @Override
                public void tdxOnOvertimeLintener() {
                    SetViewInfo("log_err", null);

                    // The session is dropped only when a controller exists; the timeout message
                    // appears either way.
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
            // Marking the choice as made keeps setGuomiFlagByQsid from turning guomi back on for a
            // stored 1. A stored 2 still forces it on there.
            mbUserOpGuomiSelFlag = true;
            mbUseGuomiFlag = false;
            mTextLabelXzGuomi.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("普通登录"));
            opGuomiCtrlState();
        }

        // Type 1 also runs the one-time fingerprint prompt; SetViewInfo "chooseyhm_FP" uses type 0
        // to run only the delayed part.
        checkFingerprint(1);

        // Announces the login screen as the current view; ExitView sends the matching empty
        // notification.
        sendNotify(true);

        return baseLayout;
    }

    private void checkFingerprint( int type )
    {
        // The one-time part runs only when isShowFp is 1 and the stored flag is not 1. The flag is
        // written before the module call, so the query happens at most once.
        if (type == 1) {
            tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
            int firstFp = sharedReferences.getIntValue(KEY_FIRST_FINGERPRINT, 0);

            if(isShowFp == 1 && firstFp != 1) {
                sharedReferences.putValue(KEY_FIRST_FINGERPRINT,1);
                tdxModuleInterface banaeModuleInterface = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxFingerprintModule");
                if(banaeModuleInterface != null) {
                    banaeModuleInterface.tdxSetModuleWebCall(mContext, "tdxSupportSmartLogin", "", "", "", new tdxModuleInterface.tdxModeuleWebCallListener() {
                        @Override
                        public void onCallBackListener(String s, String s1, String moduleName, int errCode, String errDesc, String callTag) {
                            if(errCode == 0 && !TextUtils.isEmpty(errDesc)) {
                                // Either "1" or "0" with error code 0 opens the first-time page;
                                // any other reply does nothing.
                                if(TextUtils.equals("1",errDesc) || TextUtils.equals("0",errDesc)) { //是否支持指纹登录
                                    showFirstFp();
                                }
                            }
                        }
                    });
                }
            }
        }

        // The main check waits 300 ms on the calling thread's looper and runs for both types.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fingerprint login is tried only when face-ID login is on, the controller is a
                // V2JyLoginViewCtroller, the initial account is non-empty and is not already the
                // current user, and that account has a stored fingerprint binding.
                if (tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() && mV2JyViewCtroller != null
                        && mV2JyViewCtroller instanceof V2JyLoginViewCtroller)
                {
                    tdxUserRecored.UserInfo booleinit = ((V2JyLoginViewCtroller)mV2JyViewCtroller).GetInitUserInfo();
                    if(booleinit != null && !TextUtils.isEmpty(booleinit.szDlzh)) {
                        tdxV2JyUserInfo curUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();//判断是否为当前的账号
                        if(curUserInfo != null && TextUtils.equals(curUserInfo.mstrDlzh,booleinit.szDlzh)) {
                            return;
                        }
                        String userMd5 = booleinit.getJyInfoMD5();
                        boolean faceIdBinder = tdxUserRecored.IsBindFingerprint(mContext, userMd5);
                        if(faceIdBinder) {
                            tdxModuleInterface banaeModuleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule");
                            if(banaeModuleInterface != null) {
                                mbIsSupportFPLogin = true;
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("tdxJyInfo",userMd5);
                                    if(mDlxsYzm == 1) {
                                        // Collapsing the code row here means CheckYzm skips the
                                        // comparison when the module's password triggers
                                        // ProcessBtnOk. With DLXSYZM 0 the row is already
                                        // collapsed by AddView.
                                        mYzfslayout.height = 0;
                                        if(mEditLabelYzfs != null) {
                                            mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
                                            SetDialogHeight(0);
                                        }
                                    }
                                    object.put("source","tdxLogin");
                                    banaeModuleInterface.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", object.toString(), null, new tdxModuleInterface.tdxActionResultListener() {
                                        @Override
                                        public void actionResult(String errCode, String errDesc, String callTag, Object actionData) {
                                            // On success the returned text is put in the password
                                            // field and login runs as if the button had been
                                            // pressed.
                                            if(TextUtils.equals(errCode,"0")) {
                                                mbIsFPLoginFlag = true;
                                                mEditLabelMm.SetEditText(errDesc);
                                                ProcessBtnOk();
                                            }else {
                                                // On failure, -101 also shows the controller's error
                                                // dialog. Every failure restores the code row when
                                                // DLXSYZM is 1, clears both fingerprint flags and
                                                // returns focus to the password field.
                                                if(TextUtils.equals(errCode,"-101")) {
                                                    if(mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
                                                        ((V2JyLoginViewCtroller)mV2JyViewCtroller).showLoginErrorDialog(errDesc);
                                                    }
                                                }
                                                if(mDlxsYzm == 1) {
                                                    ResetEditLabelYzfs();
                                                }
                                                mbIsFPLoginFlag = false;
                                                mbIsSupportFPLogin = false;
                                                mEditLabelMm.GetEditTextView().requestFocus();
                                                // The custom keyboard is bound to the password
                                                // field. A system edit view gets the soft keyboard;
                                                // a custom one shows its own keyboard only when
                                                // auto-show is on.
                                                tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardEdit((EditText)mEditLabelMm.GetEditTextView(), GetShowView());
                                                if(!(mEditLabelMm.GetEditTextView() instanceof tdxEditText)) {
                                                    InputMethodManager mInputManager = (InputMethodManager)mEditLabelMm.GetEditTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    mInputManager.showSoftInput(mEditLabelMm.GetEditTextView(), 0);
                                                }else {
                                                    if(mbAutoShowKeyBoard)
                                                    {
                                                        ((tdxEditText)mEditLabelMm.GetEditTextView()).ShowKeyBoard(true);
                                                    }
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
        },300);
    }

    /**
     * Reads FundAccount from the stored bundle. A single value fills the account field directly;
     * several values open a chooser whose pick fills it later.
     */
    private void openChooseAccountDlg() {
        if(mParamData != null) {
            String fundAccount = mParamData.getString("FundAccount");
            if(!TextUtils.isEmpty(fundAccount)) {
                String[] funds = fundAccount.split("\\|");
                // Splitting a string made only of separators, such as "||", gives an empty array,
                // so nothing is filled. Trailing separators are dropped, so "A|B|" gives two
                // choices.
                if(funds.length == 0) {
                    return;
                }
                if(funds.length == 1) {
                    mEditLabelYhm.SetEditText(funds[0]);
                    return;
                }
                ArrayList<String> datas = new ArrayList<>();
                for(String item : funds) {
                    datas.add(item);
                }
                UIJyChooseAccountView<String> view = new UIJyChooseAccountView<>(mContext);
                view.SetUserRecoredList(datas);
                view.showDialog();
                view.SetOnChooseDlzhListener(new UIJyChooseAccountView.OnChooseDlzhListener() {
                    @Override
                    public void OnChoose(Object userInfo) {
                        mEditLabelYhm.SetEditText((String)userInfo);
                    }
                });
            }
        }
    }

    /**
     * Switchable communication-password row. The left area holds a prompt text or the password
     * field, depending on mSelUseTxmmFlag, and the switch on the right flips between them.
     */
    private View CreateTxmmItem()
    {
        int txtWidth = tdxAppFuncs.getInstance().GetValueByVRate(85);
        if( mbUseImageLabel )
        {
            txtWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
        }
        int imageHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));
        // The side margin in full screen is the configured Edge minus 6 before scaling.
        int edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge") - 6);

        RelativeLayout theRalayout = new RelativeLayout(mContext);
        theRalayout.setBackgroundColor(mBackColor);

        RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramContent.rightMargin = 0;
        paramContent.leftMargin = 0;

        RelativeLayout.LayoutParams paramBtn = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(74), tdxAppFuncs.getInstance().GetValueByVRate(50) );

        LinearLayout theContLayout = new LinearLayout(mContext);
        theContLayout.setGravity(Gravity.LEFT);
        CheckBox theCheckBox = new CheckBox(mContext);
        theCheckBox.setId(0x3101);

        paramContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        // The LEFT_OF rule depends on the checkbox id set just above, so the id must be assigned
        // before this rule is added.
        paramContent.addRule(RelativeLayout.LEFT_OF,theCheckBox.getId());

        paramBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        paramBtn.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

        theRalayout.addView(theContLayout, paramContent);
        theRalayout.addView(theCheckBox, paramBtn);

        mEditLabelTxMm = new V3tdxEditLabelBySys(mHandler,mContext,this, mbFullScreenMode);
        mEditLabelTxMm.setId(0x2003);
        mEditLabelTxMm.SetTdxType(4);
        mEditLabelTxMm.SetEditTypePassword();
        mEditLabelTxMm.SetStyle(1, tdxAppFuncs.getInstance().GetValueByVRate(33));
        if( mbUseImageLabel )
        {
            mEditLabelTxMm.SetImage("img_label_jymm");
            mEditLabelTxMm.SetLabelHeight(imageHeight);
            mEditLabelTxMm.setHasDelImg( true );
        }
        else
        {
            mEditLabelTxMm.SetLabelTxt(tdxAppFuncs.getInstance().ConvertJT2FT("通讯密码"));
        }
        mEditLabelTxMm.SetLabelWidth(txtWidth);
        mEditLabelTxMm.SetLabelTxtColor(mHintColor);
        if( tdxAppFuncs.getInstance().IsABMode() &&
                mJyLoginMmType == 0 )
        {
            mEditLabelTxMm.SetInputType(2);
        }
        mEditLabelTxMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入通讯密码"));
        mEditLabelTxMm.SetEditHintTextColor(mHintColor);
        mEditLabelTxMm.SetEditTextColor(mContentColor);
        mEditLabelTxMm.SetDivideColor(mBackColor);
        mEditLabelTxMm.SetLayoutBackgroundColor(mBackColor);
        final tdxTextView theTextView = new tdxTextView(mContext,1);
        theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("是否输入通讯密码"));
        theTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        theTextView.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f);
        theTextView.setTextColor(mHintColor);
        theTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),0,0,0);
        LinearLayout.LayoutParams paramTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Dialog mode uses slightly negative side margins and full screen uses the reduced edge.
        // The same params serve both the prompt text and the field.
        if( !mbFullScreenMode )
        {
            paramTextView.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(-5), 0, tdxAppFuncs.getInstance().GetValueByVRate(-10), 0);
        }
        else
        {
            paramTextView.setMargins(edge, 0, edge, 0);
        }
        theTextView.setLayoutParams(paramTextView);
        mEditLabelTxMm.GetShowView().setLayoutParams(paramTextView);
        // The initial view and switch image follow the current flag, so rebuilding the row keeps
        // the user's last choice.
        if( mSelUseTxmmFlag == 0 )
        {
            theContLayout.addView(theTextView);
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
        }
        else
        {
            theContLayout.addView(mEditLabelTxMm.GetShowView());
            theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
        }
        theCheckBox.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),tdxAppFuncs.getInstance().GetValueByVRate(40),0,tdxAppFuncs.getInstance().GetValueByVRate(40));
        if( mV2JyViewCtroller != null )
        {
            mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
        }
        theCheckBox.setButtonDrawable(new ColorDrawable(0));
        // The listener ignores isChecked and flips mSelUseTxmmFlag itself, then rebuilds the
        // content area and tells the controller.
        theCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                theContLayout.removeAllViews();//清除内部的控件
                if( mSelUseTxmmFlag  == 0 )
                {
                    mSelUseTxmmFlag = 1;
                }
                else
                {
                    mSelUseTxmmFlag = 0;
                }
                if( mSelUseTxmmFlag == 0 )
                {
                    theContLayout.addView(theTextView);
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
                }
                else
                {
                    theContLayout.addView(mEditLabelTxMm.GetShowView());
                    theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
                }
                if( mV2JyViewCtroller != null )
                {
                    mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
                }
            }
        });

        return theRalayout;
    }

	private View AddView()
	{
		int ctrlheight = 0;
		ctrlheight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2"));
		// Rows get 1.2 times the scaled Space2 height. Example: Space2 scaled to 100 gives 120, in
		// both layout modes.
		mCtrlHeight = (int) (1.2 * ctrlheight);
		int nTolNum  = GetTolTradeNum();
		// More than one stored account marks the app as multi-account.
		tdxAppFuncs.getInstance().setJyMushQsVersionFlag(nTolNum > 1);

		mDialogHeight = 0;
		int nedge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
		mYzfslayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		int nDlxsYzm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM",0);
		// DLXSYZM 0, the default, starts the code row collapsed, so CheckYzm accepts without a
		// comparison until ResetEditLabelYzfs expands it.
		if(nDlxsYzm == 0)
		{
			mYzfslayout.height = 0;
		}

		// Template params for ordinary rows; several rows add params.height to mDialogHeight even
		// though they use their own params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		if (!mbFullScreenMode)
		{
			params.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
					(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			mYzfslayout.setMargins(nedge, tdxAppFuncs.getInstance().GetValueByVRate(0), nedge,
					tdxAppFuncs.getInstance().GetValueByVRate(0));
		}
		else
		{
			params.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1);
			mYzfslayout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1);
		}

		LinearLayout linearlayout = new LinearLayout(mContext);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		//头部
		if(mbFullScreenMode)
		{
			linearlayout.addView(GetSpaceView(12,true));
		}
		else
		{
			linearlayout.addView(GetSpaceView(3, true));
		}
		// Adds 3 units whatever spacer height was used.
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(3);

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.setMargins(0, 0, 0, 0);

		if(mbFullScreenMode)
		{
			linearlayout.addView(initFullScreenTopView(), layoutparams); //顶部视图
		}
		else
		{
			linearlayout.addView(InitTopView(), layoutparams);
		}

		mDialogHeight += mTitleHeight;

		layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin divides before multiplying. Example: a height of 2340 gives 2340 / 100 =
		// 23, times 8 = 184, not 187.
		layoutparams.setMargins(0, tdxAppFuncs.getInstance().GetHeight() / 100 * 8, 0, 0);
		linearlayout.addView(initJyTitleExpView(),layoutparams); //标题

		//选择国密
		LinearLayout.LayoutParams xzgmlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		xzgmlayout.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mTextLabelXzGuomi.GetShowView(),xzgmlayout);
		mTextLabelXzGuomi.setLRMargin(mLREdge, 0);
		mTextLabelXzGuomi.setGoneLayoutLabel(View.GONE);
		// Counted even when the selector is hidden below.
		mDialogHeight += params.height;
		if(!mbUseGuomiFlag)
		{
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}

		//账号类型
		if (!IsDlzhUseful())
		{
			// Account-type and branch rows appear only when IsDlzhUseful is false, which is always
			// the case in full screen.
			LinearLayout.LayoutParams zhlxlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
			zhlxlayout.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
					(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			linearlayout.addView(mTextLabelZhlx.GetShowView(), zhlxlayout);
			mTextLabelZhlx.setLRMargin(mLREdge, 0);
			mTextLabelZhlx.setGoneLayoutLabel(View.GONE);
			mDialogHeight += zhlxlayout.height;

		}

		//验证方式
		if(mQsCfgVerifyMode >= 1)
		{
			// The verify-mode row shares the template params and both side margins.
			linearlayout.addView(mTextLabelVerifyMode.GetShowView(), params);
			mTextLabelVerifyMode.setLRMargin(mLREdge, mLREdge);

			mDialogHeight += params.height;
		}

		//营业部
		if (!IsDlzhUseful())
		{
			// The branch row can still be hidden by DLXZYYB in InitView even when it is added
			// here.
			LinearLayout.LayoutParams ybLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
			ybLayoutparams.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
					(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			linearlayout.addView(mTextLabelYyb.GetShowView(), ybLayoutparams);
			mTextLabelYyb.setLRMargin(mLREdge, mLREdge);
			mTextLabelYyb.setGoneLayoutLabel(View.GONE);
			mDialogHeight += ybLayoutparams.height;
		}

		LinearLayout.LayoutParams layoutparams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);

		layoutparams0.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mEditLabelYhm.GetShowView(), layoutparams0);
		mEditLabelYhm.setLRMargin(mLREdge, 0);
		mEditLabelYhm.setGoneLayoutLabel(View.GONE);

		// A thin divider separates each credential row.
		linearlayout.addView(GetBorderView(mLREdge, mLREdge));
		mDialogHeight += params.height;

		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		layoutparams1.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		// The password row's view is chosen by mJyLoginMMWjmm.
		linearlayout.addView(mJyLoginMMWjmm == 1 ? mEditLabelMm.GetShowView(1) : mEditLabelMm.GetShowView(), layoutparams1);
		mEditLabelMm.setLRMargin(mLREdge, 0);
		mEditLabelMm.setGoneLayoutLabel(View.GONE);
		mEditLabelMm.setGoneWjmmLabel();
		mDialogHeight += params.height;

		linearlayout.addView(GetBorderView(mLREdge, mLREdge));

		LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		layoutparams2.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mEditLabelPin.GetShowView(), layoutparams2);
		mEditLabelPin.setLRMargin(mLREdge, 0);
		mEditLabelPin.setGoneLayoutLabel(View.GONE);
		mDialogHeight += params.height;
		mJyPinBorderView = GetBorderView(mLREdge, mLREdge);
		// The PIN divider is always added, only hidden when guomi is off, so opGuomiCtrlState and
		// chooseGuoMi can show it later without changing the layout.
		if(!mbUseGuomiFlag)
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
			linearlayout.addView(mJyPinBorderView);
			mJyPinBorderView.setVisibility(View.GONE);
		}
		else
		{
			linearlayout.addView(mJyPinBorderView);
		}

		// The communication-password row is added only when mUseTxmmFlag is above 0.
		if (mUseTxmmFlag > 0)
		{
			linearlayout.addView(CreateTxmmItem(), params);
		}

		mYzfslayout.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		// The code row is added with the shared mYzfslayout, so later height changes reach this
		// row when the params are reapplied.
		linearlayout.addView(mEditLabelYzfs.GetShowView(), mYzfslayout);
		mEditLabelYzfs.setLRMargin(mLREdge, 0);
		mEditLabelYzfs.setGoneLayoutLabel(View.GONE);
		// The divider starts hidden even if the row is expanded; ResetEditLabelYzfs shows it.
		linearlayout.addView(mYzmBorderView = GetBorderView(mLREdge,mLREdge));
		mYzmBorderView.setVisibility(View.GONE);

		// Adds 0 when the code row is collapsed.
		mDialogHeight += mYzfslayout.height;

		//底部
		LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if(mbFullScreenMode)
		{
			layoutparams3.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space3"));
		}

		String jyzhbdPhone = "";
		int yhtOpenFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT",1);
		// The phone-binding row appears only when YHT is 1, the message service and its sender
		// exist, that service is logged in, JYZHBDPHONE is 0 and a phone number is known. Every
		// other path sets mbAgree to false.
		if(yhtOpenFlag == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager()!=null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
		{
			if(tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
				int jyzhbdFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0);
				if (jyzhbdFlag == 0) {
					jyzhbdPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone;
					if (jyzhbdPhone != null && !jyzhbdPhone.isEmpty()) {
						linearlayout.addView(InitJyzhBdView(jyzhbdPhone),params);
						mDialogHeight += params.height;
						// With the binding row present, the button loses its extra top spacing.
						layoutparams3.topMargin = 0;
					} else {
						//不满足绑定条件时取消同意
						mbAgree = false;
					}
				} else {
					//不满足绑定条件时取消同意
					mbAgree = false;
				}
			}
			else
			{
				//不满足绑定条件时取消同意
				mbAgree = false;
			}
		}
		else
		{
			//不满足绑定条件时取消同意
			mbAgree = false;
		}

		// Dialog mode puts a full-width divider above the button.
		if(!mbFullScreenMode)
		{
			linearlayout.addView(GetBorderView());
			mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1);
		}

		linearlayout.addView(InitBottomView(), layoutparams3);
		mDialogHeight += mBottomHeight;

		if(mbFullScreenMode)
		{
			// Extra buttons and the OEM web page are added only in full-screen mode, and only when
			// their config keys are set.
			View exbtnView = initExBtn();
			if(exbtnView != null)
			{
				LinearLayout.LayoutParams exbtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				exbtnParam.topMargin = 	tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space4"));
				exbtnParam.rightMargin = nedge;
				exbtnParam.leftMargin = nedge;
				linearlayout.addView(exbtnView,exbtnParam);
			}

			View osview = initOemWebView();
			if(osview != null)
			{
				LinearLayout.LayoutParams osviewtparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				osviewtparam.gravity = Gravity.CENTER_HORIZONTAL;

				linearlayout.addView(osview,osviewtparam);
			}
		}

		// The drawable background overrides the colour the layout would otherwise have.
		linearlayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("login_background")); //背景

		// Appended last, and opGuomiCtrlState then fixes the initial visibility of the PIN-related
		// rows.
		addForgetPinTs(linearlayout);

		return linearlayout;
	}

	/**
	 * Adds a right-aligned "忘记pin码" text, 150 units wide, then applies the guomi visibility. A
	 * null layout adds nothing and skips that call.
	 */
	private void addForgetPinTs(LinearLayout linearlayout)
	{
		if(linearlayout == null)
		{
			return;
		}

		mForgetPinTs = new tdxTextView(mContext,1);
		mForgetPinTs.setText("忘记pin码");
		mForgetPinTs.setTextColor(Color.rgb(142,191,248));
		mForgetPinTs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f);
		mForgetPinTs.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		linearlayout.addView(relativeLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		int idValuex = tdxAppFuncs.getInstance().GetValueByVRate(150);
		RelativeLayout.LayoutParams tslayout = new RelativeLayout.LayoutParams( idValuex,mCtrlHeight);
		tslayout.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		tslayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		relativeLayout.addView(mForgetPinTs,tslayout);

		// opGuomiCtrlState casts mV2JyViewCtroller to V2JyLoginViewCtroller, so this relies on the
		// controller being of that class.
		opGuomiCtrlState();
	}

	/**
	 * Bold heading chosen by host type, plus a grey subtitle, both inset by mLREdge.
	 */
	private View initJyTitleExpView()
	{
		tdxAppFuncs.getInstance().GetValueByVRate(100);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParam2.leftMargin = mLREdge;

		tdxTextView tipInfoTv = new tdxTextView(mContext,1);
		String szTdx = "账号登录";
		// 0 gives the normal heading (the Hong Kong one in XG mode), 1 credit, 2 futures, 3 a
		// generic heading, 4 options, and any other value an unrecognised-type text.
		if(mHostType == 0)
		{
			szTdx = "普通交易账号登录";
			if(tdxAppFuncs.getInstance().IsXGMode())
			{
				szTdx = "港股交易账号登录";
			}
		}
		else if(mHostType == 1)
		{
			szTdx = "信用交易账号登录";
		}
		else if(mHostType == 2)
		{
			szTdx = "期货交易账号登录";
		}
		else if(mHostType == 3)
		{
			szTdx = "账号登录";
		}
		else if(mHostType == 4)
		{
			szTdx = "期权交易账号登录";
		}
		else
		{
			szTdx = "账号类型无法识别";
		}
		tipInfoTv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTdx));
		tipInfoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tipInfoTv.setTextColor(Color.rgb(47,49,60));
		tipInfoTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(70));
		tipInfoTv.setGravity(Gravity.LEFT);
		// A generated id lets the subtitle be placed below the heading.
		tipInfoTv.setId(View.generateViewId());
		relativeLayout.addView(tipInfoTv, layoutParam2);

		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParam3.addRule(RelativeLayout.BELOW,tipInfoTv.getId());
		layoutParam3.leftMargin = mLREdge;
		int nEdgeY = tdxAppFuncs.getInstance().GetValueByVRate(UtilFunc.Px2dip(mContext, 16));
		layoutParam3.topMargin = nEdgeY;
		// Bottom margin is 3 percent of the height, with integer division first, as for the title
		// margin in AddView.
		layoutParam3.bottomMargin = tdxAppFuncs.getInstance().GetHeight() / 100 * 3;

		tdxTextView tvTishi = new tdxTextView(mContext,1);
		tvTishi.setText(tdxAppFuncs.getInstance().ConvertJT2FT("您的操作涉及个人账户信息,请先登录"));
		tvTishi.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtExptColor"));
		tvTishi.setGravity(Gravity.LEFT);
		tvTishi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35));
		relativeLayout.addView(tvTishi,layoutParam3);

		tdxParam otdxParam = new tdxParam();
		otdxParam.setTdxParam(0, 0, "" + mHostType);
		// No branch of this class handles 0x1000C020, so the notice goes straight to the base
		// class's onNotify with the host type as its only parameter.
		onNotify(0x1000C020, otdxParam, 0);

		return relativeLayout;
	}

	/**
	 * Centred broker picker with an add icon; a click goes to the controller. Message 12291 later
	 * replaces the icon with the broker's own and removes the click handler.
	 */
	private View initDqsTopView()
	{
		int valueX = tdxAppFuncs.getInstance().GetValueByVRate(300);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(valueX,mTitleHeight);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		mszQsPicName = new tdxTextView(mContext,1);
		mszQsPicName.setGravity(Gravity.CENTER);
		mszQsPicName.SetCommboxFlag(true);
		Drawable leftDraw = tdxAppFuncs.getInstance().GetResDrawable("img_switchacc_add");
		leftDraw.setBounds(0, 0,tdxAppFuncs.getInstance().GetValueByVRate(30),
				tdxAppFuncs.getInstance().GetValueByVRate(30));

		mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35),0, tdxAppFuncs.getInstance().GetValueByVRate(35),0);
		mszQsPicName.setCompoundDrawables(leftDraw,null, null, null);
		mszQsPicName.setText("选择券商");
		mszQsPicName.setTextColor(mContentColor);
		mszQsPicName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(45));
		mszQsPicName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mV2JyViewCtroller != null)
				{
					mV2JyViewCtroller.onViewClick(v);
				}
			}
		});
		relativeLayout.addView(mszQsPicName,layoutParam);

		tdxParam otdxParam = new tdxParam();
		otdxParam.setTdxParam(0, 0, "" + mHostType);
		onNotify(0x1000C020, otdxParam, 0);

		return relativeLayout;
	}

    /*
    初始化额外按钮[一般情况下处理3个按钮]
    按钮的数据是从 QS_Cfg里面取的  CMDWKEY=JYLOGINEXBTN
    默认格式  ID1|Name1,ID2|Name2,ID3|Name3   Format:  key|value
    @OK键   0:CMD ID    1:文字描述
     */
    private  View initExBtn(){
        // A missing or empty JYLOGINEXBTN adds no row at all.
        String szExBtnInfo = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINEXBTN","");
        if (szExBtnInfo == null || szExBtnInfo.isEmpty())
            return null;

        LinearLayout llayExBtn = new LinearLayout(mContext);    //额外按钮
        String[] szaExBtn = szExBtnInfo.split(",");

        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(40));
        layParams.weight = 1;
        // Always three equal-weight cells. Example: "A|One,B|Two" labels the first two and leaves
        // the third blank. An entry without "|" also leaves its cell blank, and entries beyond the
        // third are ignored.
        for (int jj = 0; jj < 3; ++jj){
            tdxZdyTextView tv = new tdxZdyTextView(mContext);
            tv.SetCommboxFlag(true);    //设置点击效果
            llayExBtn.addView(tv,layParams);
            if (jj == 0){
                //左对齐
                tv.setTextAlign(257);
            }else if (jj == 2){
                //靠右对齐
                tv.setTextAlign(272);
            }

            if ( jj < szaExBtn.length){
                String[] szExInfoT = szaExBtn[jj].split("\\|");
                if (szExInfoT.length >= 2){
                    //具备2个描述信息  cmdid|cmdname
                    tv.setTag(szExInfoT[0]);
                    tv.setText(szExInfoT[1]);
                    tv.setTextColor(mClickTxtColor);
                    tv.setTextSize(mBottomTxtSize);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String szCmdId = (String) v.getTag();
                            if (szCmdId == null)
                                return;
                            // The command id is shown as a toast before the configured item is
                            // looked up; an unknown id stops after the toast.
                            tdxAppFuncs.getInstance().ToastTs(szCmdId);

                            tdxItemInfo ti = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szCmdId);
                            if (ti != null){
                                if (mTdxZdyListViewClickProcess == null){
                                    mTdxZdyListViewClickProcess  =
                                            (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
                                }
                                mTdxZdyListViewClickProcess.onClickZdyListItem(ti,null);
                            }
                        }
                    });
                }
            }
        }

        return llayExBtn;
    }

    /*
    初始化网页对象
     */
    private View initOemWebView(){
        //@OK 获取网页地址
        String  szBackUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINURL","");
        // A missing or empty JYLOGINURL means no web view is created, so mOemTheWebView stays
        // null.
        if (szBackUrl == null || szBackUrl.isEmpty())
        {
            return null;
        }

        if (!szBackUrl.startsWith("http")) {
            //本地网页，拼接用户数据目录下的webApp路径
            szBackUrl = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + szBackUrl;
        }

        mOemTheWebView = new tdxWebViewV2(mHandler,
                tdxAppFuncs.getInstance().getMainActivity(),this,0L,1);
        mOemTheWebView.GetWebView().setBackgroundColor(mBackColor2); //@OK 设置背景
        // The host type is appended so the page knows which type is logging in.
        mOemTheWebView.loadUrl(AddHostTypeUrlParameter(szBackUrl));
        return mOemTheWebView.GetShowView();
    }

    /*
    给URL地址添加HostType类型
     */
    public String AddHostTypeUrlParameter(String url) {
        // Null or empty input gives "". Examples with host type 1: "a.html" becomes
        // "a.html?HostType=1" and "a.html?x=2" becomes "a.html?x=2&HostType=1". Anything
        // containing "javascript:" is returned unchanged.
        if (url == null || url.isEmpty()) {
            return "";
        }

        String szKey = "HostType=" + mHostType;
        if (!url.contains("javascript:")) {
            if (!url.contains("?")) {
                url += "?" + szKey;
            } else {
                url += "&" + szKey;
            }
        }
        return url;
    }

    //初始化保护证券账号和账号记住方式框
    private View initAccountProtection(int LeftMargin){
        // Row with up to two checkboxes, remember-account on the left and protect-account on the
        // right, each shown only when its config key is 1. With neither, the row gets height 0. It
        // reads mEditLabelYhm, so InitView must have built that field first.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,mCtrlHeight);
        ll.leftMargin = LeftMargin;
        ll.rightMargin = LeftMargin;

        //建立最外层容器
        RelativeLayout rLayout = new RelativeLayout(mContext);
        //检查是否显示记住账号
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0) == 1){
            //创建SharedReferences对象
            final tdxSharedReferences sharedRef = new tdxSharedReferences(mContext);
            //创建控件大小
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight);
            rLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            //创建checkBox对象
            TextCheckBox textCheckBox = new TextCheckBox(mContext);
            //设置自定义CheckDrawable
            textCheckBox.setCheckDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
                    tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
            //设置点击文字大小
            textCheckBox.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.
                            getInstance().GetFontSize1080(40)),
                    mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
            textCheckBox.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
            //点击监听
            textCheckBox.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
                @Override
                public void click(View v, boolean bCheck) {
                    // Each tap stores the choice under "RememberZh" and mirrors it in mbAgree;
                    // CheckJyzhBd reads that key again.
                    mbAgree = bCheck;
                    sharedRef.putValue("RememberZh", bCheck);
                }
            });

            //默认保护 记住账号
            mbAgree = true;
            //添加子View
            View remberView = textCheckBox.getShowView("记住账号",
                    sharedRef.getBooleanValue("RememberZh",false));
            // A fixed id lets the tip icon sit to the right of the checkbox.
            remberView.setId(16);
            rLayout.addView(remberView,rLp);

            final String szTipText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINTIPINFO","");
            // The tip icon appears only when JYLOGINTIPINFO is non-empty; tapping it shows that
            // text in a bubble.
            if (!szTipText.isEmpty()){
                //创建提示icon
                RelativeLayout.LayoutParams rlp_Icon = new RelativeLayout.LayoutParams(
                        tdxAppFuncs.getInstance().GetValueByVRate(25),
                        tdxAppFuncs.getInstance().GetValueByVRate(25));
                rlp_Icon.addRule(RelativeLayout.RIGHT_OF,remberView.getId());
                rlp_Icon.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(8);
                rlp_Icon.addRule(RelativeLayout.CENTER_VERTICAL);
                ImageView imget = new ImageView(mContext);
                imget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processTipClick(v,szTipText);
                    }
                });
                imget.setImageDrawable(tdxAppFuncs.getInstance()
                                                  .GetResDrawable("jylogin_rememberzh_tip"));
                rLayout.addView(imget,rlp_Icon);
            }
        }
        //检查是否需要显示记住保护证券账号控件
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTPROTECTION",0) == 1){
            //创建控件大小
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight);
            rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //创建SharedReferences对象
            tdxSharedReferences sharedRef = new tdxSharedReferences(mContext);
            // The stored AccountProtection value sets the initial mask; each tap changes the mask
            // and stores the new value.
            final boolean bAccount = sharedRef.getBooleanValue("AccountProtection",false);
            //创建checkBox对象
            TextCheckBox textCheckBox = new TextCheckBox(mContext);
            //设置自定义CheckDrawable
            textCheckBox.setCheckDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
                    tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
            //设置点击文字大小
            textCheckBox.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.
                            getInstance().GetFontSize1080(40)),
                    mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
            textCheckBox.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
            //点击监听
            textCheckBox.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
                @Override
                public void click(View v, boolean bCheck) {
                    if (bCheck){
                        mEditLabelYhm.SetEditTypePassword();
                    }else {
                        ((EditText)mEditLabelYhm.GetEditTextView()).
                                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    //AccountProtection
                    tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
                    sharedReferences.putValue("AccountProtection",bCheck);
                }
            });
            if (bAccount){
                mEditLabelYhm.SetEditTypePassword();
            }else {
                ((EditText)mEditLabelYhm.GetEditTextView()).
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            //添加子View
            rLayout.addView(textCheckBox.getShowView("保护账号",bAccount),rLp);
        }
        // A row with no checkboxes takes no vertical space.
        if (rLayout.getChildCount() == 0)
            ll.height = 0;
        rLayout.setLayoutParams(ll);
        return rLayout;
    }

    /*
    处理记住账号的点击事件
     */
    private void processTipClick(View anchor,String text){
        // Shows the text in a 205 by 85 unit bubble placed at the left edge with fixed padding,
        // above the anchor. Example: an anchor at screen y 900 with a bubble height of 85 opens at
        // y 815.
        BubbleLayout bubbleLayout=new BubbleLayout(mContext);
        bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
        bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipBackColor"));

        int iBubbleLayoutHeight=tdxAppFuncs.getInstance().GetValueByVRate(85);
        int iBubbleLayoutAngleWidth=tdxAppFuncs.getInstance().GetValueByVRate(15);
        int iBubbleLayoutPadding=tdxAppFuncs.getInstance().GetValueByVRate(10);
        int AnchorViewLocationArray[] = new int[2];
        anchor.getLocationOnScreen(AnchorViewLocationArray);
        bubbleLayout.setAnglePositionRate(1.6f,0.5f);
        bubbleLayout.setAngleWidth(iBubbleLayoutAngleWidth);
        bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));

        //添加文字
        TextView bubbleTextView = new TextView(mContext);
        bubbleTextView.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipTxtColor"));
        bubbleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        bubbleTextView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.
                getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginFontInfo("TipFont").m_fSize)));
        bubbleTextView.setText(text);

        bubbleTextView.setPadding(iBubbleLayoutPadding, 0,
                iBubbleLayoutPadding/2, 0);
        LinearLayout.LayoutParams llp= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.bottomMargin=iBubbleLayoutAngleWidth;
        bubbleLayout.addView(bubbleTextView,llp);

        PopupWindow pop = new PopupWindow(mContext);
        pop.setContentView(bubbleLayout);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setHeight(iBubbleLayoutHeight);//PopupWindow的高
        pop.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(205));//PopupWindow的宽
        //显示的位置：在锚点上方
        pop.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, iBubbleLayoutPadding,
                AnchorViewLocationArray[1]-iBubbleLayoutHeight);
    }



    /////////////////////////////////
    //获取输入框IDKEY对应的的文本内容
    @Override
    public String GetCtrlStrById(int KeyId) {
        // Returns field text by id; 8197 gives "TRUE" or "FALSE" instead of text. Unknown ids go
        // to the base class.
        String szValue = "" ;
        switch (KeyId) {
            case 8194:       //用户名
                szValue = mEditLabelYhm.GetEditText();
                break;
            case 8195:        //密码
                szValue = mEditLabelMm.GetEditText();
                break;
            case 8197://验证码
                // CheckYzm has side effects: on a mismatch it makes a new code and shows a toast,
                // so asking for this id can change the displayed code.
                szValue = CheckYzm() ? "TRUE" : "FALSE";
                break;
            case 8199:	//通讯密码
                if (mEditLabelTxMm != null){
                    szValue = mEditLabelTxMm.GetEditText();
                }
                break;
            case 8201://PIN码
                if (mEditLabelPin != null){
                    szValue = mEditLabelPin.GetEditText();
                }
                break;
            default:
                return super.GetCtrlStrById(KeyId);
        }
        return szValue;
    }

    //根据Id 得到对应的View
    @Override
    public View GetCtrlStrByView(int KeyId) {
        // Returns the edit view for an id, or null when that row was never built; other ids go to
        // the base class.
        View viewT = null;
        switch (KeyId) {
            case 8194:				//用户名
                if (mEditLabelYhm != null){
                    viewT =  mEditLabelYhm.GetEditTextView();
                }
                break;
            case 8195:					//密码
                if (mEditLabelMm != null){
                    viewT =  mEditLabelMm.GetEditTextView();
                }
                break;
            case 8197:			//验证码
                if (mEditLabelYzfs != null){
                    viewT =  mEditLabelYzfs.GetEditTextView();
                }
                break;
            case 8199:	//通讯密码
                if (mEditLabelTxMm != null){
                    viewT = mEditLabelTxMm.GetEditTextView();
                }
                break;
            case 8201://PIN码
                if (mEditLabelPin != null){
                    viewT = mEditLabelPin.GetEditTextView();
                }
                break;
            default:
                return super.GetCtrlStrByView(KeyId);
        }
        return viewT;
    }


    @Override
    protected void ProcessTdxEditChange(int Id, String szValue) {   //处理编辑框文字修改时事件
        // Editing the account clears the password, PIN and code, so text typed for a previous
        // account is not sent with a new one.
        if (mEditLabelYhm != null && mEditLabelYhm.getId() == Id){
            //如果用户框修改内容 则，清空密码等输入框
            if (mEditLabelMm != null){
                mEditLabelMm.SetEditText("");
            }
            if (mEditLabelPin != null){
                mEditLabelPin.SetEditText("");
            }
            if (mEditLabelYzfs != null){
                mEditLabelYzfs.SetEditText("");
            }
        }
    }

    /*
     * 交易登录对话框
     */
    //基类通知
    @Override
    public int onNotify(int iMsgID, tdxParam wParam, long lParam) {
        // Account reported by the controller: the field is filled, then password, code and PIN are
        // cleared. An empty account focuses the account field and a filled one the password field,
        // each with a keyboard after 300 ms unless a fingerprint attempt is running.
        if(iMsgID == 12289) { //登录账号变化，重置输入框并延时弹出键盘
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                if (mEditLabelYhm != null && szResult != null) {
                    mEditLabelYhm.SetEditText(szResult);
                    final boolean bYhmTdxEdit = mEditLabelYhm.GetEditTextView() instanceof tdxEditText;
                    if (szResult.length() <= 0) {
                        mEditLabelYhm.GetEditTextView().requestFocus();
                        // The delay lets the new text and focus settle before a keyboard is shown;
                        // the check inside drops it if a fingerprint login started meanwhile.
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mbIsSupportFPLogin) {
                                    return;
                                }
                                if (!bYhmTdxEdit) {
                                    ((InputMethodManager) mEditLabelYhm.GetEditTextView().getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .showSoftInput(mEditLabelYhm.GetEditTextView(), 0);
                                } else if (mbAutoShowKeyBoard) {
                                    ((tdxEditText) mEditLabelYhm.GetEditTextView()).ShowKeyBoard(true);
                                }
                            }
                        }, 300L);
                    }
                }

                // The password is cleared even when the account is null, so a reported account
                // never keeps the old password.
                if (mEditLabelMm != null) {
                    mEditLabelMm.SetEditText("");
                    final boolean bMmTdxEdit = mEditLabelMm.GetEditTextView() instanceof tdxEditText;
                    if (mEditLabelYhm != null && szResult != null && szResult.length() > 0) {
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mbIsSupportFPLogin) {
                                    return;
                                }
                                mEditLabelMm.GetEditTextView().requestFocus();
                                tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardEdit(
                                        (EditText) mEditLabelMm.GetEditTextView(), GetShowView());
                                if (!bMmTdxEdit) {
                                    ((InputMethodManager) mEditLabelMm.GetEditTextView().getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE))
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
        }
        else if(iMsgID == 12290) {  //登录账号类型发生了变化
            // Writes the account-type text. When DLXZZHLX is 0, the account label follows the type
            // code in parameter 1: 8, 9 and 50 have their own labels, -1 leaves the label as it
            // is, and any other code gives the generic one. Full screen then clears the label.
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

                    if(mbFullScreenMode)  mEditLabelYhm.SetLabelTxt("");
                }

            }
        }
        else if(iMsgID == 12291){ // 券商发生了变化
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                // Parameter 3 is both the guomi trigger and the broker icon key, so a non-empty
                // value re-runs the guomi decision every time a broker is reported.
                String strHostType = wParam.getParamByNo(3);
                if(!TextUtils.isEmpty(strHostType)){
                    setGuomiFlagByQsid(tdxTransfersDataTypeUtil.GetParseInt(strHostType, 0)); //券商变化时设置国密标记
                }

                if (mTextLabelXzqs != null && szResult != null) {
                    mTextLabelXzqs.SetText(szResult);

                    //添加券商图片名称显示
                    if(mszQsPicName != null){
                        mszQsPicName.setText(szResult + "( " + tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType) + ")");

                        //券商显示图片
                        if(!TextUtils.isEmpty(strHostType) && (tdxTransfersDataTypeUtil.GetParseInt(strHostType) > 0)){
                            // The icon resource name is "TDX_ID_" plus parameter 3. The picker
                            // loses its click handler once a broker with a positive id is shown.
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
            // Branch text only; nothing else changes.
            if (wParam != null) {
                String szResult = wParam.getParamByNo(0);
                if (mTextLabelYyb != null && szResult != null) {
                    mTextLabelYyb.SetText(szResult);
                }
            }
        }
        else if (iMsgID == 12293 || iMsgID == 1342177450){
            // 1342177450 is dropped while a login is in flight, returning 1 without calling the
            // base class. 12293 is always handled.
            if(iMsgID == 1342177450 && mbLockLog)return 1;
            //验证方式
            if (wParam != null) {
                int iVerifyType = tdxTransfersDataTypeUtil.GetParseInt(wParam.getParamByNo(0));
                String strHintInfo = wParam.getParamByNo(1);
                if(mTextLabelVerifyMode != null && !TextUtils.isEmpty(strHintInfo)){
                    mTextLabelVerifyMode.SetText(strHintInfo);
                }

                if(!TextUtils.isEmpty(strHintInfo) && mEditLabelYzfs != null){
                    // Type 1 relabels the code row for a passphrase and hides its code button; any
                    // other type restores the code labels and button. Both cases need a non-empty
                    // hint in parameter 1.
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
            // Parameters 0 and 1 are read as integers; nothing happens unless parameter 1 is 1.
            if(wParam != null){
                int disableCount = Integer.valueOf(wParam.getParamByNo(0));
                int enablePassword = Integer.valueOf(wParam.getParamByNo(1));
                if(enablePassword == 1) {
                    // Count 1 opens the QQSDXCHECK item, or shows a toast and returns 0 without
                    // calling the base class when that item is missing. Count 2 calls
                    // DFTdxTradePwd with an unlock request carrying the typed account.
                    if (disableCount == 1) {
                        tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
                        if(tdxItemInfo != null){
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxItemInfo, null);
                        }
                        else{
                            tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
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
            // Any result ends the fingerprint attempt, so later keyboard runnables are no longer
            // suppressed.
            mbIsSupportFPLogin = false;
            if(mbIsFPLoginFlag){
                mbIsFPLoginFlag = false;
                int iRetCode = tdxTransfersDataTypeUtil.GetParseInt(wParam.getParamByNo(0));
                // Code -4 shows the password-changed message, removes the stored binding named in
                // parameter 1 and returns 12295 without calling the base class.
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

        // Every other case, and every handled case that does not return early, also reaches the
        // base class.
        return super.onNotify(iMsgID, wParam, lParam);
    }

    //重置控件高度
    public void ResetEditLabelYzfs(){
        // Always makes a new code, even when the row is already visible; only a collapsed row is
        // expanded and its divider shown.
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
        // A null state returns 0 without reaching the base class.
        if(SetWhat == null )return 0;
        if(SetWhat.equals("log_err") || SetWhat.equals("log_errEx")) {
            // The busy dialog is touched only when the context is an Activity that is not
            // destroyed, in all four places below.
            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.cancel();
            // After an error the code row is expanded with a new code, so the next attempt must
            // pass CheckYzm even if a fingerprint attempt had collapsed the row.
            ResetEditLabelYzfs();
            mbLockLog = false;
            mOkBtn.setText("登录");
        }else if(SetWhat.equals("log_ing")) {
            // Locking first makes a second tap on the permission path do nothing while this
            // request runs.
            mbLockLog = true;
            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.showTime(35000);
            mOkBtn.setText("正在登录 ,请稍候 ...");

        }else if (SetWhat.equals("log_suc")) {
            // Success ends any fingerprint attempt before LoginSuc closes the dialog.
            mbIsSupportFPLogin = false;
            if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed())mTdxSsggLoginDialog.cancel();

            LoginSuc();

            //登录成功后上报登录账号和主站类型
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            // Reports the logged-in account and host type through the module action only when a
            // current user exists.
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

            // The keyboard is hidden before dismissing, and dismissing fires the listener that
            // runs ExitView.
            if (mDialog != null) {
                tdxAppFuncs.getInstance().HideSystemKeyboard(null);

                mDialog.dismiss();
            }
        }
        else if(SetWhat.equals("log_errPin")){
            if(mEditLabelPin != null){
                mEditLabelPin.SetEditText("");//清空PIN码输入框
            }

            // The nested call also reaches the base class, so the base sees "log_err" first and
            // then "log_errPin".
            SetViewInfo("log_err",null);//其他的跟log_err是一样处理
        }
        //指纹登录
        else if(SetWhat.equals("chooseyhm_FP")){
            checkFingerprint(0);
        }
        return super.SetViewInfo(SetWhat, pView);
    }

    /**
     * One-shot success handler. Later calls return at once, so the listener, the data load and the
     * checks below run once per dialog.
     */
    public void LoginSuc() {
        if(mbLoginSuc){ //已经登录成功过了
            return;
        }
        // Set before CloseDialog, because CloseDialog calls ProcessCallBack, which sends the
        // success callback only when this is true.
        mbLoginSuc = true;//登录成功标识
        //记录首次登录标识
        tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
        // Records in shared preferences that a trade login has succeeded.
        sharedReferences.putValue("JYFIRSTLOGIN", 1);
        if (mOnJyListener != null)
            mOnJyListener.OnProcessJy("log_suc");
        tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);
        CloseDialog();
        tdxV2JyUserInfo curjyuserinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // The drop-down title is updated only when the "Trade" item uses the FrameSec2 template.
        if(!TextUtils.isEmpty(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate)
                && tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate.equals("FrameSec2")){ //设置下拉栏名
            setTopBarDropTitle(curjyuserinfo);
        }
        // Host type 4 gets the rating check, which also sends its post-login action, because
        // ProcessCallBack skips that message for type 4.
        if (curjyuserinfo != null && curjyuserinfo.mHostType == 4 ) { //qq实盘 风险测评检查
            GotoQqSdxCheck(curjyuserinfo);
        }
        if (mCheckIDCard >= 1 && mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller) {
            ((V2JyLoginViewCtroller) mV2JyViewCtroller).ReqLoginCheckIdCard322(); //发送身份证校验
        }
        // Looks at the user's password flag and may prompt for a password change.
        checkIsChangeJyMm(curjyuserinfo);
    }

    private void checkIsChangeJyMm(tdxV2JyUserInfo userInfo){
        //登录成功后判断是否要修改交易密码
        if(userInfo != null && !TextUtils.isEmpty(userInfo.mPasswordFlag)){
            // Flag "1" shows a single-button message and then navigates to the change-password
            // item; GGQZXGMMVIEW 1 picks the first item and message arg, otherwise the second.
            if("1".equals(userInfo.mPasswordFlag)){//直接跳转修改密码界面
                String changeMsg = userInfo.mstrPasswordTS;
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示",
                        changeMsg, "确定", null, new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int btnType) {
                                Message mess = new Message();
                                final Bundle extras = new Bundle();
                                extras.putInt("FromQzxgmm", 1);
                                mess.what = 1342177281;
                                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW", 0) == 1) {
                                    extras.putString("tdxItemInfo", "GG.xgmm");
                                    mess.arg1 = 1343815680;
                                } else {
                                    extras.putString("tdxItemInfo", "GG.ggxgmm");
                                    mess.arg1 = 1356857344;
                                }
                                mess.arg2 = 2;
                                mess.setData(extras);
                                tdxAppFuncs.getInstance().GetHandler().sendMessage(mess);
                            }
                        }
                );

            }else if("2".equals(userInfo.mPasswordFlag)){//起提示信息，根据返回消息判断跳转界面或者不要跳转
                // Flag "2" offers two buttons: btnType 1 resets the module's dialog flag, and any
                // other button navigates exactly as for flag "1". Other flag values do nothing.
                String changeMsg = userInfo.mstrPasswordTS;
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示",
                        changeMsg, "取消", "确定", new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int btnType) {
                                if(btnType == 1){
                                    tdxAppFuncs.getInstance().SetModuleActions("ResetCURJYPWDDIALOGFLAG","", null);

                                }else{
                                    //跳转界面
                                    Message mess = new Message();
                                    final Bundle extras = new Bundle();
                                    extras.putInt("FromQzxgmm", 1);
                                    mess.what = 1342177281;
                                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW", 0) == 1) {
                                        extras.putString("tdxItemInfo", "GG.xgmm");
                                        mess.arg1 = 1343815680;

                                    } else {
                                        extras.putString("tdxItemInfo", "GG.ggxgmm");
                                        mess.arg1 = 1356857344;
                                    }
                                    mess.arg2 = 2;
                                    mess.setData(extras);
                                    tdxAppFuncs.getInstance().GetHandler().sendMessage((mess));
                                }
                            }
                        });
            }
        }
    }

    /*登录成功后打开配置的功能项*/
    private void GotoQqJyLoginEdAction(tdxV2JyUserInfo userInfo) {
        // Opens the item named by mstrLoginedParam with the login result. When mParamData exists,
        // the keys are written into that bundle itself, so they stay in it afterwards.
        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mstrLoginedParam);
        if (itemInfo != null) {
            tdxZdyListViewClickProcess clickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance()
                    .GetItemInfoClickProcess();
            Bundle data = mParamData != null ? mParamData : new Bundle();
            data.putString("jyloginedaction", mstrLoginedAction);
            data.putString("jyloginedparam", mstrLoginedParam);
            JSONObject obj = new JSONObject();
            try {
                obj.put("KHH", userInfo.mstrTdxId);
                obj.put("Name", userInfo.mstrKhmc);
                obj.put("HostType", userInfo.mHostType);
                obj.put("SessionID", userInfo.mstrSessionName);
                obj.put("ZJZH", userInfo.GetZjzhInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.putString("jyLoginAns", obj.toString());
            clickProcess.onClickZdyListItem(itemInfo, data);
        }
    }

    /*发送登录成功后要执行的动作*/
    private void jyLoginedaction(tdxV2JyUserInfo userInfo) {
        // Posts message 1342177442 after 50 ms with the action, its parameter and a JSON summary
        // of the user. ProcessCallBack posts the same message for every host type except 4.
        Message msg = new Message();
        msg.what = 1342177442;
        // When mParamData exists, the keys are written into that bundle itself.
        Bundle data = mParamData != null ? mParamData : new Bundle();
        data.putString("jyloginedaction", mstrLoginedAction);
        data.putString("jyloginedparam", mstrLoginedParam);
        JSONObject obj = new JSONObject();
        try {
            obj.put("KHH", userInfo.mstrTdxId);
            obj.put("Name", userInfo.mstrKhmc);
            obj.put("HostType", userInfo.mHostType);
            obj.put("SessionID", userInfo.mstrSessionName);
            obj.put("ZJZH", userInfo.GetZjzhInfo());
            obj.put("QSID", userInfo.GetQSID() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.putString("jyLoginAns", obj.toString());
        msg.setData(data);
        mHandler.sendMessageDelayed(msg, 50);
    }

    /*qq实盘测评检查：账户第3位的测评等级不在配置中时提示测评*/
    private void GotoQqSdxCheck(tdxV2JyUserInfo userInfo) {
        // Uses the third character of mAccountData as the rating level. Example: "AB3…" with
        // config "345" matches '3' and sends the action. With the default "0" config, any level
        // other than '0' finds no match and shows the prompt instead. A level '0', or data shorter
        // than three characters, sends the action directly.
        String accountData = userInfo.mAccountData;
        if (accountData != null && accountData.length() >= 3) {
            String level = String.valueOf(accountData.charAt(2));
            if (level != null && !level.isEmpty() && !level.equals("0")) {
                for (int i = 0; i < mCfgQQCheckPc.length(); i++) {
                    String cfgLevel = String.valueOf(mCfgQQCheckPc.charAt(i));
                    if (cfgLevel != null && cfgLevel.equals(level)) {
                        jyLoginedaction(userInfo);
                        return;
                    }
                }
                // The rating prompt replaces the post-login action; the action is not sent on this
                // path.
                tdxMessageBox(1, "测评提示", userInfo.mQqLoginMessage, "立即评测", "取消");
                return;
            }
            jyLoginedaction(userInfo);
        } else {
            jyLoginedaction(userInfo);
        }
    }

    /**
     * Stores the user's type text and sets the top bar's drop-down title. The cast means the top
     * bar must be a UIPhoneTopBarV2.
     */
    private void   setTopBarDropTitle(tdxV2JyUserInfo userInfo){
        if(userInfo != null){
            String userInfoJylx = tdxV2QsTradeInfo.GetHosttypeJylxStr(userInfo.mHostType);
            tdxJyInfo.mTdxJyInfoMan.setCurJylxStr(userInfoJylx);
            ((UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar())
                    .SetDropTileText(tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle",""));
        }
    }


    /**
     * A failed code check stops here; otherwise the controller handles the rest of the login.
     */
    protected void ProcessBtnOk() {
        // 检测验证码是否正确
        if (!CheckYzm())
            return;
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.onBtnOkClick();
        }
    }
    /*检测验证码是否正确*/
    public boolean CheckYzm() {

        // The tests run in order. A configured verify mode of 1 or more other than 2 accepts; then
        // a controller verify mode with a non-zero flag accepts; only then is the local code
        // compared.
        if (mQsCfgVerifyMode >=1 && mQsCfgVerifyMode != 2){
            return true;
        } else if(mV2JyViewCtroller instanceof V2JyLoginViewCtroller &&
                ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetVerifyMode() != null &&
                ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetVerifyMode().mVerifyFlag !=0 ){
            return true; //不强制校验优先于本地校验
        }

        String strInput = mEditLabelYzfs.GetEditText();
        // The comparison runs only while the row is visible. Example: height 120, typed "1234",
        // expected "1235" gives a new code, a toast at one third of the screen height, and false.
        // Height 0 accepts whatever was typed.
        if (mYzfslayout.height > 0 && strInput.compareTo(mStrYzm) != 0) {
            InitYzm();
            tdxAppFuncs.getInstance().ToastInTop("验证码输入错误", tdxAppFuncs.getInstance().GetHeight() / 3);
            return false;
        }

        return true;
    }

    /*获取验证码*/
    public String GetYzm() {

        Random rd = new Random();
        // nextInt(10000) gives 0 to 9999 and the "0000" pattern pads to four digits, so 42 becomes
        // "0042".
        int iRandNum = rd.nextInt(10000);
        DecimalFormat df = new DecimalFormat("0000");

        return df.format(iRandNum);
    }

    /*初始化验证码*/
    public void InitYzm() {
        // Clears the typed text along with the new code, so a stale entry cannot match it.
        mStrYzm = GetYzm();
        if (mEditLabelYzfs != null) {
            mEditLabelYzfs.SetEditText("");
            mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
        }
    }

    @Override
    public void setBundleData(Bundle bunde) {
        // Reads the launch bundle; InitView depends on the account, host type and flags stored
        // here, so this must run before it. InitView later reads mSwitchFlag from
        // HIDETRADELOGINSEGMENT, replacing the value set here.
        super.setBundleData(bunde);
        if (null != bunde) {
            mstrDLZH = bunde.getString("yhxxdlzh");
            // The host type is parsed from the value's string form; an exception leaves mHostType
            // as it was.
            if (bunde.containsKey("yhxxdlfs")) {
                Object object = bunde.get("yhxxdlfs");
                try {
                    mHostType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(object), 0);
                } catch (Exception e) {
                }
            }
            mLoginAction = bunde.getInt("loginaction", 0);
            mstrLoginedAction = bunde.getString("jyloginedaction");
            mstrLoginedParam = bunde.getString("jyloginedparam");
            mSwitchFlag = bunde.getInt("JyLoginSwitchFlag", 0);
            // A missing key reads as 0, so the callback override is off unless NeedCallBack is
            // exactly 1.
            mNeedCallBack = bunde.getInt("NeedCallBack") == 1 ? true : false;
            mQsID = bunde.getInt("yhxxqsid", 999);
            // Only isShowFp is read from LoginTradeParam; invalid JSON is printed and ignored.
            String param = bunde.getString("LoginTradeParam");
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject tradeObj = new JSONObject(param);
                    isShowFp = tradeObj.optInt("isShowFp", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Kept even when null; the later readers check for null before using it.
        mParamData = bunde;
    }

    /**
     * 退出交易界面
     */
    @Override
    public void ExitView() {


        // Teardown order: base exit, web view, registrations, open flag, secure window, then the
        // creator callback through ProcessCallBack (skipped if CloseDialog already sent it), then
        // the busy dialog, and finally the post-success prompts.
        super.ExitView();
        if(mOemTheWebView!=null){
            mOemTheWebView.destroy();
        }
        tdxAppFuncs.getInstance().GetRegWebManager().UnRegisterWeb(this,"guomiswitch");
        mJyDialogOpenFlag = false;
        if(mContext != null && mContext instanceof Activity) {
            tdxAppFuncs.getInstance().setWindowSecure(false, (Activity) mContext);//关闭限制屏幕截图和录屏开关
        }
        ProcessCallBack();

        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"HiddenAccount");
        // The busy dialog is released only when the Activity is still alive; otherwise the
        // reference is kept.
        if(mTdxSsggLoginDialog != null && mContext != null && mContext instanceof Activity && !((Activity)mContext).isDestroyed()) {
            mTdxSsggLoginDialog.dismiss();
            mTdxSsggLoginDialog = null;
        }
        // The face-login prompt needs both a successful login and the type "1" answer from the
        // first-time fingerprint page.
        if(mbLoginSuc && firstFpToast){
            firstFpToast = false;
            firstZhLoginFaceToast();
        }
        //登录成功后延时进行适当性检查
        if (mbLoginSuc) {
            // After a successful login, the suitability check runs 1 s later for whichever user is
            // then current.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tdxV2JyUserInfo curjyuserinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                    TdxJySdxUtil.getInstance().checkJySdx(curjyuserinfo);
                }
            }, 1000);
        }

        //退出登录界面 发送通知
        sendNotify(false);

    }

    @Override
    public void vitualExitView() {
            // Only an exit without a successful login passes through to the base class.
            if (!mbLoginSuc) {//未登录动作返回时需要回调
                super.vitualExitView();
            }
    }

    //发送当前界面信息通知
    private void sendNotify(boolean visible){
        try {
            JSONObject obj = new JSONObject();
            // Visible sends the login view's id, title and DIALOG true; hidden sends empty strings
            // and false, so listeners can clear their state.
            obj.put("ID",visible?"JyLogin":"");
            obj.put("TITLE",visible?"交易登录":"");//登录界面标题
            obj.put("DIALOG", visible?true:false);
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxCurViewInfo", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showDialog() {
        // Full screen uses the "dialog_jylogin" style and dialog mode "dialog_notice"; both are
        // attached to the main activity.
        String styleId = mbFullScreenMode?"dialog_jylogin":"dialog_notice";

        mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(), tdxResourceUtil.getStyleId(mContext,styleId));
        // InitView runs here, so showDialog must follow setBundleData for the bundle values to
        // appear.
        mDialog.setContentView(InitView(mHandler,tdxAppFuncs.getInstance().getMainActivity()));
        if(!mbFullScreenMode) mDialog.setCanceledOnTouchOutside(false);//非全屏模式点击区域外不dismiss
        // Every dismissal, from any path, runs ExitView before the external listener is told.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
                if(mJyDialogDismissListener != null)
                    mJyDialogDismissListener.OnJyDialogDismiss();
            }
        });
        // The window size is set before show so the first frame already has the final size.
        SetDialogHeight(0);
        mDialog.show();
    }

    public void SetDialogHeight(int iheight) {//设置对话框宽高
        if(null ==mDialog) return;
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen fills the width and takes the screen height; dialog mode takes 85 percent of
        // the width, for example 1080 becomes 918, and wraps its height. The argument is not part
        // of this size.
        if(mbFullScreenMode){
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = tdxAppFuncs.getInstance().GetHeight();
        }else{
            layoutParams.width = (int) ((double) tdxAppFuncs.getInstance().GetWidth() * 0.85D);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void CloseDialog() {
        // With a dialog, the callback is sent right after dismissing. Without one, message
        // 1342177300 is posted to mHandler after 50 ms.
        if (mDialog != null) {
            tdxAppFuncs.getInstance().HideSystemKeyboard(null);
            mDialog.dismiss();
            ProcessCallBack();
        } else {
            //对话框尚未创建时延时关闭
            mHandler.sendEmptyMessageDelayed(1342177300, 50);
        }

    }

    protected void ProcessCallBack() {
        // Returns at once after the first call.
        if (mbCallBackDone) return;
        mbCallBackDone = true;
        tdxV2JyUserInfo curjyuserinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // Success needs a non-empty action, a current user, and either the same host type as
        // mHostType or the NeedCallBack override.
        if (mbLoginSuc && mstrLoginedAction != null && !mstrLoginedAction.isEmpty() && curjyuserinfo != null && (curjyuserinfo.mHostType == mHostType || mNeedCallBack)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("KHH", curjyuserinfo.mstrTdxId);
                obj.put("Name", curjyuserinfo.mstrKhmc);
                obj.put("HostType", curjyuserinfo.mHostType);
                obj.put("SessionID", curjyuserinfo.mstrSessionName);
                obj.put("ZJZH", curjyuserinfo.GetZjzhInfo());
                obj.put("QSID", curjyuserinfo.GetQSID() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // qq实盘不在此处触发
            if (curjyuserinfo.mHostType != 4) {
                // Host type 4 skips this message because GotoQqSdxCheck sends it. The JSON string
                // goes into the bundle before XYJYFLAG is added below, so only the creator
                // callback can carry that flag.
                Message msg = new Message();
                msg.what = 1342177442;
                Bundle data = mParamData != null ? mParamData : new Bundle();
                data.putString("jyloginedaction", mstrLoginedAction);
                data.putString("jyloginedparam", mstrLoginedParam);
                data.putString("jyLoginAns", obj.toString());
                msg.setData(data);
                mHandler.sendMessageDelayed(msg, 20);
            }
            if(mCreatorListener!=null){
                // In XG mode the creator callback also carries the credit flag of the current fund
                // account, when one exists.
                if (tdxAppFuncs.getInstance().IsXGMode()) { //返回登录信息增加信用交易标识
                    if (null != curjyuserinfo.mCurZjzhInfo) {
                        try {
                            obj.put("XYJYFLAG", curjyuserinfo.mCurZjzhInfo.cXyJyFlag);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(0,
                    obj.toString(),"OnTdxTradeLoginOK"));
            }
        }
        // Without a successful login, the creator is told the user quit, with code -1.
        if(!mbLoginSuc && mCreatorListener!=null) {
            mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(-1,
                    "","OnTdxTradeLoginQuit"));
        }
    }

    /**
     * Trade login dialog: login-mode switches, the account-binding label,
     * the guomi (SM-crypto) option state, the first-time fingerprint prompt
     * and the related callbacks.
     */
    // 与页面交互函数
    @Override
    public void onSendOper(String InterFuc, String FuncCode, String InterParam) {
        // 切换后的Host隐藏账号
        if (TextUtils.isEmpty(FuncCode)) {
            // An empty function code is ignored.
            return;
        }
        if (!TextUtils.isEmpty(FuncCode) && FuncCode.equals("HiddenAccount")) {

            // 获取InterParam 为1代表 加密，非1代表取消加密
            if (!TextUtils.isEmpty(InterParam) && mEditLabelYhm != null) {
                // An InterParam of "1" masks the account and any other non-empty value shows it;
                // an empty value or a missing account field changes nothing.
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
            // Value 1 selects guomi only for host types 0 and 1; any other host type, or any other
            // value, selects the plain option.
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

    /**
     * 设置交易回调接口
     */
    public void SetOnJyListener(OnJyListener onvipOpDialogListener) {
        mOnJyListener = onvipOpDialogListener;
    }

    public void SetOnJyDialogDismiss(OnJyDialogDismissListener jyDialogDismissListener) {
        mJyDialogDismissListener = jyDialogDismissListener;
    }


    /**
     * True only for a non-empty account in dialog mode; full screen always returns false. A true
     * result removes the account-type and branch rows from AddView.
     */
    public boolean IsDlzhUseful() {
        if (mstrDLZH == null || mstrDLZH.length() == 0|| mstrDLZH.isEmpty()) return false;
        return !mbFullScreenMode;
    }

    public boolean IsNormalLogin() {
        return mLoginAction == 0;
    }

    public boolean IsQuickLogin() {
        // Full-screen mode never uses quick login; otherwise only login action 16 counts.
        if (mbFullScreenMode) return false;
        return mLoginAction == 16;
    }



    private View InitJyzhBdView(String strTip)
    {
        // Marks the row as shown, so CheckJyzhBd starts requiring the agree icon.
        mbJyzhBdShown = true;
        // 1.关联交易账号H5的效果
        String regex_s = "(?<=[\\d]{3})\\d(?=[\\d]{4})"; // (?<=[\d]{3})表示前面有3个数字,(?=[\d]{4})表示后面有4个数字
        // Masks each digit that has three digits before it and four after it. Example:
        // "13812345678" becomes "138****5678".
        strTip = strTip.replaceAll(regex_s, "*"); // 隐藏手机号中间的数字

        LinearLayout mlinear = new LinearLayout(mContext);
        mlinear.setOrientation(LinearLayout.HORIZONTAL);

        // 2. 使用代码动态生成界面
        LinearLayout.LayoutParams lpImageView = new LinearLayout.LayoutParams((int) (40 * 5 / 8 * tdxAppFuncs.getInstance().GetHRate()),
                (int) (40 * 5 / 8* tdxAppFuncs.getInstance().GetHRate()));
        // The icon size divides in integer arithmetic first: 40 × 5 / 8 = 25, then times the
        // horizontal rate; 1.5 gives 37.
        lpImageView.gravity = Gravity.CENTER_VERTICAL;
        lpImageView.setMargins(mLREdge, 0, mLREdge, 0);
        ImageView ivAgreeBind = new ImageView(mContext);
        Drawable dwAgree = tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree");
        ivAgreeBind.setImageDrawable(dwAgree);
        mlinear.addView(ivAgreeBind,lpImageView);
        ivAgreeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips mbAgree and its icon; turning it on also shows what binding
                // offers.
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
        // Example: with the row hidden and no stored value, (false or true) and true gives true.
        // With the row shown and the icon unticked, the result is false whatever is stored. The
        // result is also written back into mbAgree.
        tdxSharedReferences tdxsharedpreferences = new tdxSharedReferences(mContext);
        // Defaults to true when "RememberZh" was never stored. Where the phone-binding row is shown,
        // its icon (mbAgree) must be ticked too.
        mbAgree = (mbAgree || !mbJyzhBdShown) && tdxsharedpreferences.getBooleanValue("RememberZh",true);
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
        // Changes only the field; views already built keep the text they were made with.
        mHostType = hostType;
    }


    // 7.防止锁屏操作
    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();

        // Both fields are made unfocusable while the screen is inactive.
        if (mEditLabelMm != null) {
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

        if (mEditLabelMm != null) {
            // Coming back clears the password and keeps both fields unfocusable until something
            // focuses them again.
            mEditLabelMm.SetEditText("");
            mEditLabelMm.setFocusable(false);
            mEditLabelMm.setFocusableInTouchMode(false);
        }
        if (mEditLabelYhm != null) {
            mEditLabelYhm.setFocusable(false);
            mEditLabelYhm.setFocusableInTouchMode(false);
        }
        // Tells the OEM page that the screen is active again.
        if (mOemTheWebView != null) {
            mOemTheWebView.loadUrl("javascript:tdxActivity()");
        }
        // 获取当前券商历史登录记录
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HostType", mHostType);
            // Asks for the stored accounts of this host type. An empty reply, an empty array or
            // text that is not a JSON array hides the switch-account button and clears the PIN. A
            // non-zero error code changes nothing.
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

        // The first argument is used as the stroke colour and the second as the fill. The radius
        // 15 and stroke width 5 are raw pixels, not scaled by VRate.
        GradientDrawable gDrawable = new GradientDrawable();         //创建drawable
        gDrawable.setColor(backClrId);
        gDrawable.setCornerRadius(15);
        gDrawable.setStroke(5,strClrId);

        if (mOkBtn != null) {
            mOkBtn.setBackgroundDrawable(gDrawable);
        }
    }

    private void setGuomiFlagByQsid(int qsid) {
        // 用户设置勾选国密且未手动操作过时，默认使用国密
        if(mUserSetedGuomiFlag==1)
        {
            // A stored 1 turns guomi on only while the user has made no choice; the selector is
            // shown unless mGuoMiVisFlag is 1. Once the user has chosen, both the flag and the
            // visibility stay as they are.
            if(!mbUserOpGuomiSelFlag) {
                mbUseGuomiFlag = true;
                mTextLabelXzGuomi.GetShowView().setVisibility(View.VISIBLE);
                if (mGuoMiVisFlag == 1) {
                    mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
                }
            }
        }

        // 0 forces guomi off and hides the selector; 2 forces it on and hides it. Both override
        // the user's choice.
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
            // Passes both flags to the controller, then shows the PIN row with guomi on or hides
            // it with guomi off. The forget-PIN text also needs a non-default PIN. The divider and
            // text are null-checked because addForgetPinTs calls this before the text's layout is
            // final.
            if(mJyPinBorderView!=null)
                mJyPinBorderView.setVisibility(View.VISIBLE);
            if(mForgetPinTs!=null) {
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

    /**
     * Records that the user has chosen, writes the option's text to the selector, and applies the
     * same controller and visibility updates as opGuomiCtrlState. mForgetPinTs is used without a
     * null check, so AddView must have run.
     */
    private void chooseGuoMi(boolean bUseGuomi,String GuomiTxt){
        // 记录操作国密
        if(!mbUserOpGuomiSelFlag)
        mbUserOpGuomiSelFlag = true;

        mbUseGuomiFlag = bUseGuomi;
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
        // Host type 1 opens XYFACEIDLOGIN, 4 QQFACEIDLOGIN, and every other type FACEIDLOGIN. A
        // key missing from the frame config opens nothing.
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
                mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
            }
            mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
        }
    }

    public void showFirstFp(){
        // Opens the local first-time fingerprint page in a web dialog over the root view.
        String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-select-login/ktfp/index.html";
        tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(),
                tdxAppFuncs.getInstance().GetRootView(), url, new UIDialogBase.WebviewDialogMsgListener() {
            @Override
            public void onMsgCallBack(String funid, String msgBody) {
                // Messages without a body or a type are ignored; only type "1" sets firstFpToast,
                // which ExitView acts on after a successful login.
                if(TextUtils.isEmpty(msgBody))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(msgBody);
                    String type = jsonObject.optString("type");
                    if(TextUtils.isEmpty(type))
                        return;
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
