/*
 * Runs the trade-account login screen, either as a full-screen dialog or as a smaller notice-style
 * dialog, on top of V2JyBaseView. The constructor picks the mode from config and loads sizes and
 * colours. InitView then builds the fields: broker, branch, account type, verification mode,
 * account, password, an optional communication password and a locally generated four-digit
 * captcha. The login button checks the captcha and hands off to the attached view controller.
 * Results come back through onNotify, which fills fields, and SetViewInfo, which uses keys such as
 * log_ing, log_err and log_suc to lock the button, run a timed loading dialog and finish. On
 * close, ProcessCallBack reports once to the creator listener and may post a follow-up navigation
 * message.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.TextCheckBox;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV2.tdxTextLabel;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.BubbleLayout;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.javaControlV3.V3JylxAdapter;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyView.UIJyChooseAccountView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.V2JyLoginViewDqsCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import com.syvitix.webviewV2.tdxWebViewV2;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setBundleData must run before InitView or showDialog, because AddView and the field setup read
 * mstrDLZH, mHostType, mLoginAction, mbDqsLoginMode and mQsID to decide which rows to add and what
 * to prefill.
 */
public class V2JyLoginDialogDqs extends V2JyBaseView
{
	/**
	 * onNotify handles this dialog type when the button callback's second parameter is 1. It
	 * builds a JSON with type "unlock" and the typed account as tradeId, then passes it to
	 * tdxFuncCall under DFTdxTradePwd.
	 */
	public static final int DIALOG_TYPE_DFXG_TRADE_PWD = 2;
	/**
	 * GotoQqSdxCheck passes this type as the first argument of tdxMessageBox. The button press
	 * comes back through onNotify, which for this type opens the item configured under QQSDXCHECK.
	 */
	private static final int DIALOG_TYPE_QQ_PC_DIALOG = 1;

	/**
	 * Opened in InitView just before AddView runs, because InitOnlineView reads the saved
	 * keep-online checked state and time from it while building its row.
	 */
	private SharedPreferences spOnlineInfo;
	private tdxTextLabel mTextLabelXzqs = null;// 券商选择
	private tdxTextLabel mTextLabelYyb = null;// 营业部
	private tdxTextLabel mTextLabelZhlx = null;// 账号类型
	private tdxTextLabel mTextLabelVerifyMode = null;// 校验类型
	private V3tdxEditLabelBySys mEditLabelYhm = null;// 用户名
	private V3tdxEditLabelBySys mEditLabelMm = null;// 密码
	/**
	 * Shared input for the local captcha and, when the verification mode is 1, a verify passphrase
	 * (id 8197). onNotify switches its label, hint and button visibility between the two uses.
	 */
	private V3tdxEditLabelBySys mEditLabelYzfs = null;// 验证码

	private Dialog mDialog = null;
	private tdxZdyTextView mOkBtn = null;// 确定

	/**
	 * Running total of the row heights that AddView adds. AddView resets it to zero each time it
	 * builds the form.
	 */
	private int mDialogHeight = 0;
	/**
	 * Layout params shared by the captcha row. A height of 0 hides the row. CheckYzm only compares
	 * the typed code when the height is above 0, and ResetEditLabelYzfs reveals the row by setting
	 * it back to mCtrlHeight.
	 */
	private LinearLayout.LayoutParams mYzfslayout = null;

	/**
	 * The captcha currently drawn on the field's button. InitYzm replaces it, and CheckYzm
	 * compares the typed text against it.
	 */
	private String mStrYzm = null;

	/**
	 * True while a login request is in flight. SetViewInfo("log_ing") sets it and
	 * "log_err"/"log_errEx" clear it. The OK button ignores clicks while it is set, and onNotify
	 * answers 1342177450 with 1 without acting.
	 */
	private boolean mbLockLog = false;//按钮已经被锁

	/**
	 * Host type taken from the bundle key yhxxdlfs, forced to 2 in QH mode. It selects the title
	 * text, the switch-list selection and the account-field icon, where 1 and 4 have their own
	 * drawables.
	 */
	private int mHostType = 0;//交易类型
	/**
	 * Prefilled login account from the bundle key yhxxdlzh. It is cleared when the user taps the
	 * account field's delete image. When it is non-empty, AddView hides the broker row, and in
	 * dialog mode also the account-type and branch rows.
	 */
	private String mstrDLZH = "";//登录账号

	//颜色设置
	private int mTitleColor = 0;
	private int mBackColor = 0;
	private int mBackColor2 = 0;
	private int mConfirmTxtColor = 0;
	private int mContentColor = 0;
	private int mDivideColor = 0;
	private int mHintColor = 0;
	private int mClickTxtColor = 0;

	//字体及尺寸设置
	private float mTitleSize = 0;
	private float mBottomTxtSize = 0;
	private float mContentSize = 0;
	private int mCtrlHeight = 0;
	private int mLREdge = 0;
	private int mBottomHeight;

	private OnJyListener mOnJyListener = null;

	/**
	 * Bundle key loginaction. Only the value ACTION_KICKLOGIN in non-full-screen mode counts as a
	 * quick login, which makes the account field read-only and shows a plain title.
	 */
	private int mLoginAction = ACTION_LOGIN;
	private static final int ACTION_LOGIN = 0;
	private static final int ACTION_KICKLOGIN = 16;

	private OnJyDialogDismissListener mJyDialogDismissListener = null;

	/**
	 * True unless config JYLOGINMODE is non-zero, or the second constructor passes false. It
	 * drives nearly every layout, colour and size branch, so it must be set before
	 * LoadXtFontAndEdgeSet and LoadXtColorSet run.
	 */
	private boolean mbFullScreenMode = true;
	/**
	 * Mirrors mbFullScreenMode. When set, the field rows show icons from the JYLogin edge sizes
	 * instead of text labels.
	 */
	private boolean mbUseImageLabel = false;

	/**
	 * Action and parameter from the bundle that ProcessCallBack forwards after a successful login.
	 * An empty action means no follow-up message and no success callback are sent.
	 */
	private String mstrLoginedAction = "";
	private String mstrLoginedParam = "";

	/**
	 * Set once by LoginSuc, which returns early on a second call. It also stops vitualExitView
	 * from running the base exit and makes ProcessCallBack report success instead of quit.
	 */
	private boolean mbLoginSuc = false;

	/**
	 * Set when the bundle's NeedCallBack is above 0. It lets ProcessCallBack still report success
	 * when the logged-in host type differs from mHostType.
	 */
	private boolean mNeedCallBack;

	/**
	 * Guards ProcessCallBack, because both CloseDialog and the dialog's dismiss path (through
	 * ExitView) call it. Only the first call reports.
	 */
	private boolean mbCallBackDone = false;
	
	/**
	 * Loading dialog shown with a 35000 ms timeout on log_ing. On timeout, the listener set in
	 * InitView treats the request as a failed login.
	 */
	private tdxLoadingDialog mTdxSsggLoginDialog = null;

	/**
	 * -1 until set. setBundleData reads it from JyLoginSwitchFlag, and InitView then overwrites it
	 * from the config key HIDETRADELOGINSEGMENT. A value of 1 makes getJyLxListView show only the
	 * current host type.
	 */
	private int mSwitchFlag = -1;

	/**
	 * Static, so it is shared by all instances. Both constructors set it to true and ExitView sets
	 * it to false, so it reports whether a login dialog has been built and not yet exited.
	 */
	private static boolean mJyDialogOpenFlag = false;

	public static boolean IsJyLoginOpened()
	{
		return mJyDialogOpenFlag;
	}
	private int mJyLoginMmType = 0;//交易登录密码类型

	/**
	 * Answer returned by CheckJyzhBd. AddView clears it unless the phone-binding row is shown. A
	 * later remember-account checkbox sets it back to true and then follows that box, and the
	 * binding icon toggles it.
	 */
	private boolean mbAgree = true;

	/**
	 * Config USETXMM. When above 0, AddView adds the communication-password row. mSelUseTxmmFlag
	 * holds that row's switch state (0 off, 1 on) and is passed to the controller.
	 */
	private int mUseTxmmFlag = 0;
	private int mSelUseTxmmFlag = 0;
	private V3tdxEditLabelBySys mEditLabelTxMm = null;
	/**
	 * String of single-character codes from QQLOGIN_CHECK_PC, default "0". GotoQqSdxCheck skips
	 * the evaluation prompt when the third character of the account data matches any of them.
	 */
	private String mCfgQQCheckPc = "";//评测标志
	/**
	 * Config CHECK_ID_CARD. When it is 1 or more and the controller is a V2JyLoginViewCtroller,
	 * LoginSuc asks the controller to run the ID-card check request.
	 */
	private int mCheckIDCard = 0;//是否校验身份证
	private int mCurSelNo = 0;

	/**
	 * Config VERIFYMODE, read only by the first constructor. When it is 1 or more, the
	 * verification-mode row is added. Any value of 1 or more except 2 makes CheckYzm skip the
	 * local captcha.
	 */
	private int mQsCfgVerifyMode = 0;

	/**
	 * Config JYLOGINYZMTRANS. When it is 1, the captcha field masks its input like a password.
	 */
	private int mYzmTransformation = 0;//验证码密码模式

	private tdxTextView mszQsPicName = null;

	/**
	 * Broker id, 999 unless the bundle has yhxxqsid. It is used for the branch-row config lookup
	 * and substituted into the OEM web page URL.
	 */
	private int mQsID = 999;

	/**
	 * Config JYMMTSFORMATION. When it is 1, the password field gets a button that toggles between
	 * masked and plain text.
	 */
	private int mLoginMmPasswordTrans = 0;//密码可见

	/**
	 * mbIsSupportFPLogin is set when a fingerprint binding exists and the module is registered;
	 * while true, the delayed keyboard pop-ups in onNotify are skipped. mbIsFPLoginFlag marks that
	 * the current login was submitted with a fingerprint password.
	 */
	private boolean mbIsSupportFPLogin = false;//是否支持指纹登录
	private boolean mbIsFPLoginFlag = false;

	/**
	 * Config SEGMENTSHOWTABLE, default 1. When it is 0, the full-screen title holds the trade-type
	 * switch and a spacer replaces the broker/switch row below it.
	 */
	private int mCfgTopViewMode;

	/**
	 * True unless config JYLOGINHIDEKEYBOARD is non-zero. It only gates ShowKeyBoard on
	 * tdxEditText fields. Plain EditText fields always get the system soft input.
	 */
	private boolean mbAutoShowKeyBoard;

	/**
	 * The bundle from setBundleData. It is read for FundAccount, and it is reused as the message
	 * bundle when forwarding the logged-in action, so those keys are written into this same
	 * object.
	 */
	private Bundle mParamData;

	/**
	 * tdxActivity quits this session and clears the password when it is non-empty.
	 */
	private String mXgcsmmSession = "";

	/**
	 * Preferences file and key that hold the last date, as yyyy-MM-dd, on which the
	 * change-password prompt was shown.
	 */
	private static final String JYLOGIN_PWSALERT = "JYLOGIN_PWSALERT";
	public static final String JYLOGIN_PWSALERT_TIME = "JYLOGIN_PWSALERT_TIME";

	private SharedPreferences mPwsalertTimeSharedPrefs = null;

	private int mTitleHeight;

	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;

	/**
	 * Maps control ids to field text: 8195 password, 8199 communication password (empty when that
	 * row was never built), 8194 account. Other ids fall through to the base class.
	 */
	@Override
	public String GetCtrlStrById(int iID)
	{
		switch (iID)
		{
			case 8195:
			{
				return mEditLabelMm.GetEditText();
			}
			case 8199:
			{
				if (mEditLabelTxMm == null)
					return "";

				return mEditLabelTxMm.GetEditText();
			}
			case 8194:
			{
				return mEditLabelYhm.GetEditText();
			}
			case 8197:
			{
				// This reports the captcha result as "TRUE" or "FALSE". Through CheckYzm, a
				// mismatch also regenerates the captcha and shows a toast, so reading this id has
				// side effects.
				return ( CheckYzm() ? "TRUE" : "FALSE" );
			}
			default:
				return super.GetCtrlStrById(iID);
		}
	}

	/**
	 * Same id mapping as GetCtrlStrById, but it returns the underlying edit views. It gives null
	 * when the owning field has not been built, and adds 8197 for the captcha field.
	 */
	@Override
	public View GetCtrlStrByView(int iID)
	{
		View pView = null;
		switch (iID)
		{
			case 8195:
			{
				if (mEditLabelMm == null)
				{
					pView = null;
				}
				else
				{
					pView = mEditLabelMm.GetEditTextView();
				}
				break;
			}
			case 8199:
			{
				if (mEditLabelTxMm == null)
				{
					pView = null;
				}
				else
				{
					pView = mEditLabelTxMm.GetEditTextView();
				}
				break;
			}
			case 8197:
			{
				if (mEditLabelYzfs == null){
					pView = null;
				}
				else{
					pView = mEditLabelYzfs.GetEditTextView();
				}
				break;
			}
			case 8194:
			{
				if (mEditLabelYhm == null){
					pView = null;
				}
				else{
					pView = mEditLabelYhm.GetEditTextView();// 用户名
				}
				break;
			}
			default:
				pView = super.GetCtrlStrByView(iID);
				break;
		}
		return pView;
	}

	/**
	 * Used for the broker-switching variant. It attaches V2JyLoginViewDqsCtroller and reads the
	 * mode, label text, verify mode, TXMM, QQ check, ID-card, captcha-mask and password-toggle
	 * settings from config. It also turns window-secure mode on; ExitView turns it off.
	 */
	public V2JyLoginDialogDqs(Context pContext)
	{
		super(pContext);
		SetJyViewCtroller("V2JyLoginViewDqsCtroller");
		mTdxSsggLoginDialog = new tdxLoadingDialog(pContext);
		//是否need checkkeyboard,登录页不需要
		mTdxSsggLoginDialog.SetCheckKeyBoard(false);
		// JYLOGINMODE 0 selects full screen. Any other value selects the dialog style, which also
		// turns off image labels.
		int iLoginMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE", 0);
		mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");
		mQsCfgVerifyMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE", 0);
		if (iLoginMode == 0)
			mbFullScreenMode = true;
		else
			mbFullScreenMode = false;

		if (mbFullScreenMode == true)
			mbUseImageLabel = true;
		else
			mbUseImageLabel = false;

		mJyDialogOpenFlag = true;

		// The size and colour loaders branch on mbFullScreenMode, so they must run after the mode
		// is decided.
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
		mUseTxmmFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USETXMM", 0);
		mCfgQQCheckPc = tdxAppFuncs.getInstance().GetQsCfgStringFrame("QQLOGIN_CHECK_PC", "0");
		mCheckIDCard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("CHECK_ID_CARD", 0);

		mYzmTransformation = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINYZMTRANS", 0);

		mLoginMmPasswordTrans = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYMMTSFORMATION", 0);

		// 申请电话权限
		checkPhonePermission();

		tdxAppFuncs.getInstance().setWindowSecure(true, tdxAppFuncs.getInstance().getMainActivity());
	}

	/**
	 * Lets the caller choose the mode directly and attaches V2JyLoginViewCtroller. It reads none
	 * of the other config keys and leaves window-secure mode alone, so those fields keep their
	 * defaults, such as verify mode 0 and communication password off.
	 */
	public V2JyLoginDialogDqs(Context pContext, boolean bFullScreenMode)
	{
		super(pContext);

		mCfgStrLabel = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINLABELSTR", "交易");

		mbFullScreenMode = bFullScreenMode;
		SetJyViewCtroller("V2JyLoginViewCtroller");

		if (mbFullScreenMode == true)
			mbUseImageLabel = true;
		else
			mbUseImageLabel = false;

		mJyDialogOpenFlag = true;

		mTdxSsggLoginDialog = new tdxLoadingDialog(pContext);
		//是否need checkkeyboard,登录页不需要
		mTdxSsggLoginDialog.SetCheckKeyBoard(false);

		LoadXtFontAndEdgeSet();
		LoadXtColorSet();

		// 申请电话权限
		checkPhonePermission();

	}

	// 申请电话权限，拒绝授权时提示并返回
	private void checkPhonePermission()
	{
		// Posts the phone-permission check 40 ms later on the app handler, so it runs after the
		// constructor returns and off the construction path.
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tdxPerMissionFunction MyPermission = new tdxPerMissionFunction(mContext);
				MyPermission.CheckPhonePermission(new tdxPermissionListener() {
					@Override
					public void OnPermissionListener(boolean bResult, int requestCode, String[] permissions, int[] grantResults)
					{
						// If permission is refused, a message box explains why and its button
						// calls DoBack to leave the screen.
						if (!bResult)
						{
							tdxMessageBox("根据交易所规定，交易委托必须采集手机相关信息，您已拒绝授权将无法享受此功能",
									new UIDialogBase.tdxDialogClickListener()
							{
								@Override
								public void OnClickBtn(int iCliBtnNo)
								{
									tdxStaticFuns.DoBack();
								}
							});
						}
					}
				});
			}
		}, 40);
	}

	/**
	 * Asks the host through GetJsonInfo for the number of configured trade entries. Any reply that
	 * is not a plain integer, including null, gives 0.
	 */
	public int GetTolTradeNum()
	{
		tdxCallBackMsg pCallBackMsg = new tdxCallBackMsg("gettradenum");
		String retNum = GetJsonInfo(pCallBackMsg.GetMsgString());
		try {
			int num = Integer.parseInt(retNum);
			return num;
		} catch(Exception e) {
		}
		return 0;
	}

	/**
	 * Converts the host type with ConverHosttypeMask before asking for the trade count of that
	 * type. A non-numeric reply also gives 0.
	 */
	public int GetTradeNumByHostType(int nHostType)
	{
		nHostType   = V2JyLoginViewCtroller.ConverHosttypeMask(nHostType);
		tdxCallBackMsg pCallBackMsg = new tdxCallBackMsg("gettradenumbyhosttype");
		pCallBackMsg.SetParam(nHostType);
		String retNum = GetJsonInfo(pCallBackMsg.GetMsgString());
		try {
			int num = Integer.parseInt(retNum);
			return num;
		} catch(Exception e) {
		}
		return 0;
	}
	/**
	 * Fills title, button and content font sizes and control heights. Full-screen mode takes them
	 * from the JYLogin edge set, and the dialog mode takes them from the message-box set.
	 */
	private void LoadXtFontAndEdgeSet()
	{
		mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));

		// Title height is the message-box TitleHeight scaled by 0.67 and the vertical rate. For
		// example, 90 at rate 1.0 gives 60 pixels after truncation.
		int height = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight")*0.67*tdxAppFuncs.getInstance().GetVRate());

		mTitleHeight = height;

		if (mbFullScreenMode == true)
		{
			float baseHeight = tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2");

			int btnHeight = tdxAppFuncs.getInstance().GetValueByVRate(baseHeight);
			mBottomHeight = btnHeight;
			mCtrlHeight = btnHeight;

			mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("Font"));
			mContentSize = mBottomTxtSize;

			mLREdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
		}
		else
		{
			mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));

			int bottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight")*tdxAppFuncs.getInstance().GetVRate());
			mBottomHeight = bottomHeight;

			mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));

			// Dialog mode uses 90% of the app's standard control height. For example, 100 becomes
			// 90.
			this.mCtrlHeight = (int) (tdxAppFuncs.getInstance().GetCtrlHeight()*0.9f);
		}
	}

	/**
	 * Full-screen mode uses the TradeLogin2 palette and also sets the click-text colour. Dialog
	 * mode uses the message-box palette and leaves mClickTxtColor at 0.
	 */
	private void LoadXtColorSet()
	{
		mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");

		if (mbFullScreenMode == true)
		{
			mBackColor2 = tdxColorSetV2.getInstance().GetTradeLogin2Color("BackColor");
			mBackColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("InputBackColor");
			mDivideColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("DivideColor");
			mContentColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("TxtColor");
			mHintColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("SubTxtColor");
			mConfirmTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("BtnLoginTxt");
			mClickTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor");
		}
		else
		{
			mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");
			mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");
			mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
			mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");
			mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor");
			// Dialog mode has one background, so the outer layout background equals the input
			// background.
			mBackColor2 = mBackColor;
		}
	}

	/**
	 * Returns a full-width divider one scaled pixel high in the divide colour.
	 */
	public View GetBorderView()
	{
		RelativeLayout layout = new RelativeLayout(mContext);

		int height = tdxAppFuncs.getInstance().GetValueByVRate(1.0f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		TextView txt = new TextView(mContext);
		txt.setBackgroundColor(mDivideColor);
		layout.addView(txt, lp);

		return layout;
	}

	/**
	 * Returns a full-width block iHeight scaled pixels high. An edge block takes the top-bar
	 * colour in full-screen mode or the background in dialog mode, and a non-edge block takes the
	 * divide colour.
	 */
	public View GetSpaceView(int iHeight, boolean bIsEdge)
	{
		RelativeLayout layout = new RelativeLayout(mContext);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(iHeight));
		layout.setLayoutParams(lp);
		if (bIsEdge == true)
		{
			if (mbFullScreenMode == true)
				layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
			else
				layout.setBackgroundColor(mBackColor);
		}
		else
		{
			layout.setBackgroundColor(mDivideColor);
		}

		return layout;
	}

	/**
	 * Title used only for quick login: the trade-type name for mHostType followed by the login
	 * suffix.
	 */
	private View QuickTopView()
	{
		tdxZdyTextView titleTxt = new tdxZdyTextView(mContext);
		titleTxt.setTextAlign(4352);
		titleTxt.SetCommboxFlag(true);
		titleTxt.setText(V2JyLoginViewCtroller.GetJyLxSmByJylx(mHostType) + "登录");
		titleTxt.setTextSize(mTitleSize);
		titleTxt.setTextColor(mTitleColor);
		titleTxt.setBackgroundColor(mBackColor);
		return titleTxt;
	}

	/**
	 * Title bar for dialog mode. It holds a centred title 200 scaled pixels wide, either the
	 * quick-login text or the trade-type switch list, and a close icon at the right edge that
	 * calls CloseDialog.
	 */
	private View InitTopView()
	{
		int titleWidth = tdxAppFuncs.getInstance().GetValueByVRate(200.0f);
		int topHeight = mTitleHeight;

		RelativeLayout layout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleWidth, topHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (IsQuickLogin())
			layout.addView(QuickTopView(), lp);
		else
			layout.addView(getJyLxListView(titleWidth), lp);

		int tHeight = mTitleHeight;
		int imgRightHDevide =20;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);
		lp.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(imgRightHDevide);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ImageView imageView = new ImageView(mContext);
		Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("close_dialog");
		imageView.setImageDrawable(drawable);
		RelativeLayout tRelativeLayout = new RelativeLayout(mContext);

		int txHeight = mTitleHeight;
		RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams(txHeight, txHeight);
		lpx.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The icon keeps the right-aligned, right-margin params, while the wrapper uses a square
		// mTitleHeight hit area, so taps anywhere in that square close the dialog.
		tRelativeLayout.addView(imageView, lp);
		tRelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CloseDialog();
			}
		});
		layout.addView(tRelativeLayout, lpx);
		if (mbFullScreenMode == true)
			layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		return layout;
	}

	/**
	 * Title bar for full-screen mode. It has a centred title, or the trade-type switch when
	 * mCfgTopViewMode is 0, and a Cancel area on the left that runs the intent key-back and then
	 * CloseDialog.
	 */
	private View initFullScreenTopView()
	{
		int baseWidth = 150;
		int titleWidth = tdxAppFuncs.getInstance().GetValueByVRate(baseWidth);

		RelativeLayout layout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleWidth, mTitleHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		tdxTextView text = new tdxTextView(mContext, 1);
		text.setText(tdxAppFuncs.getInstance().ConvertJT2FT("交易登录"));
		text.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
		text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font")));

		// initJySwitchView creates mJyAdapter through getJyLxListView. The adapter calls below
		// depend on running after it.
		if (mCfgTopViewMode == 0)
		{
			lp.width = tdxAppFuncs.getInstance().GetValueByVRate(200);
			layout.addView(initJySwitchView(), lp);
			mJyAdapter.SetFullScreenMode();
			mJyAdapter.SetUnSwitchableTxtColor(tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor"));
		}
		else
		{
			layout.addView(text, lp);
		}

		int tHeight = mTitleHeight;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);

		tdxTextView CancelView = new tdxTextView(mContext, 1);
		lp.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
		CancelView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
		CancelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		CancelView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
		CancelView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit")));

		RelativeLayout tRelativeLayout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(100), mTitleHeight);
		lpx.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tRelativeLayout.addView(CancelView, lp);
		tRelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (tdxIntentProcess.getTdxIntentProcess(null) != null)
					tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
				CloseDialog();
			}
		});
		layout.addView(tRelativeLayout, lpx);
		if (mbFullScreenMode == true)
			layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		return layout;
	}


	/**
	 * Builds a fresh two-entry list each call: the ordinary trade account with value 0 and the
	 * margin account with value 1.
	 */
	private ArrayList<JyLx> GetDqsJyLxInfo() {
		ArrayList<JyLx> GetDqsJyLxInfo = new ArrayList<>();
		JyLx ptJyLx  = new JyLx(tdxAppFuncs.getInstance().ConvertJT2FT("普通交易账号"), 0);
		GetDqsJyLxInfo.add(ptJyLx);
		JyLx dqsJyLx = new JyLx(tdxAppFuncs.getInstance().ConvertJT2FT("融资融券账号"), 1);
		GetDqsJyLxInfo.add(dqsJyLx);
		return GetDqsJyLxInfo;
	}
	private V3JylxAdapter  mDqsJyAdapter;
	/**
	 * Screen-wide switch between the two fixed account kinds. It is added only when the bundle's
	 * DqsJyLoginSwitchFlag is 1, and the entry matching mHostType is preselected.
	 */
	private View initDqsJySwitchView()
	{
		int width = tdxAppFuncs.getInstance().GetWidth();

		RelativeLayout layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, mTitleHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout listParent = new LinearLayout(mContext);
		listParent.setGravity(Gravity.NO_GRAVITY);
		mDqsJyAdapter = new V3JylxAdapter(mHandler, mContext, this);
		mDqsJyAdapter.setDqsDllxFlag(true);
		mDqsJyAdapter.setJylxArr(GetDqsJyLxInfo());
		mDqsJyAdapter.SetWidth(width);
		mDqsJyAdapter.SetTxtColor(Color.RED, mContentColor);
		mDqsJyAdapter.SetTxtSize(mTitleSize);

		// GetDqsJyLxInfo returns a new two-item list on every call, so this loop adds exactly two
		// views, one per entry held by the adapter.
		for (int i = 0; i < GetDqsJyLxInfo().size(); i++)
		{
			listParent.addView(mDqsJyAdapter.getDqsAdapterView(i));
		}
		mDqsJyAdapter.SetSelectedNoByJylx1(mHostType);
		layout.addView(listParent, lp);
		return layout;
	}

	/**
	 * Bundle key DqsJyLoginSwitchFlag. A value of 1 makes AddView insert the two-entry
	 * account-kind switch under the title.
	 */
	private int mbDqsLoginMode = 0;

	/**
	 * Wraps the trade-type switch list in a centred box 200 scaled pixels wide. Config
	 * HIDETRADETYPE set to 1 hides the list but keeps the box.
	 */
	private View initJySwitchView()
	{
		int width = tdxAppFuncs.getInstance().GetValueByVRate(200.0f);

		RelativeLayout layout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, mTitleHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		View view = getJyLxListView(width);
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADETYPE", 0) == 1){
			view.setVisibility(View.GONE);
		}
		layout.addView(view, lp);

		return layout;
	}

	private V3JylxAdapter mJyAdapter;
	/**
	 * Creates a new mJyAdapter on every call. With mSwitchFlag 1 it shows a horizontal list
	 * holding only the current host type. Otherwise it lays out one adapter view per entry of the
	 * frame root's current trade-type info and selects mHostType.
	 */
	private View getJyLxListView(int width) {
		mJyAdapter = new V3JylxAdapter(mHandler, mContext, this);
		if (mSwitchFlag==1){
			tdxHorizontalListViewV2 listView = new tdxHorizontalListViewV2(mContext, mHandler);
			ArrayList<JyLx> list = new ArrayList<JyLx>();
			list.add(new JyLx(tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType),mHostType));
			mJyAdapter.setJylxArr(list);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
					tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			listView.setAdapter(mJyAdapter);
			mJyAdapter.SetSelectedNoByJylx(mHostType);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
					tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			return listView;
		}else{
			LinearLayout listParent = new LinearLayout(mContext);
			listParent.setGravity(Gravity.NO_GRAVITY);

			mJyAdapter.SetWidth(width);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
					tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			mJyAdapter.SetFullScreenMode();

			// The count comes from the frame root's trade-type list, so the adapter must serve at
			// least that many positions.
			for (int i = 0; i < tdxFWRootView.getInstance().GetCurJyLxInfo().size(); i++)
			{
				listParent.addView(mJyAdapter.getAdapterView(i));
			}

			mJyAdapter.SetSelectedNoByJylx1(mHostType);

			return listParent;
		}
	}

	/**
	 * Keep-online row. On the left is a non-clickable checkbox with the keep-online text; tapping
	 * it opens the time picker. On the right is an explanation link with an icon.
	 */
	private View InitOnlineView() {
		CheckBox cb = new CheckBox(mContext);
		cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The box only shows state. It is ticked when a time is saved and updated from the picker,
		// so direct taps are disabled and the parent row takes the click.
		cb.setClickable(false);
		cb.setChecked(spOnlineInfo.getBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED,false));

		Drawable drawableUnSelect=tdxAppFuncs.getInstance().GetResDrawable("login_online_unselect");
		Drawable drawableSelect=tdxAppFuncs.getInstance().GetResDrawable("login_online_select");

		StateListDrawable stateListDrawable = new StateListDrawable();

		stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawableSelect);
		stateListDrawable.addState(new int[]{}, drawableUnSelect);
		cb.setBackground(stateListDrawable);

		float textSize=tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetJYLoginEdge("TextSizeNormal"));
		TextView tvOnline = new TextView(mContext);
		tvOnline.setTextSize(textSize);
		setOnlineTvInfo(spOnlineInfo.getString(LoginOnlineUtil.STR_ONLINE_TIME,""),tvOnline);
		tvOnline.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtDialogColor"));

		TextView tvExplain = new TextView(mContext);
		tvExplain.setText("说明");
		tvExplain.setTextSize(textSize);
		tvExplain.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtTipColor"));

		ImageView ivOnlineTip = new ImageView(mContext);
		ivOnlineTip.setBackground(tdxAppFuncs.getInstance().GetResDrawable("login_online_tip"));

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int iconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));

		LinearLayout.LayoutParams layoutParamsWrapContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int margin = tdxAppFuncs.getInstance().GetValueByVRate(10.0f);
		// The checkbox is the icon size plus a third of the scaled 10-pixel margin. For example, a
		// 25-pixel icon with a margin of 10 gives 28.
		LinearLayout.LayoutParams layoutParamsCheckBox = new LinearLayout.LayoutParams(margin/3+iconSize, margin/3+iconSize);
		LinearLayout.LayoutParams layoutParamsIvTips = new LinearLayout.LayoutParams(iconSize, iconSize);

		layoutParamsWrapContent.gravity = Gravity.CENTER_VERTICAL;
		layoutParamsCheckBox.gravity = Gravity.CENTER_VERTICAL;
		layoutParamsIvTips.gravity = Gravity.CENTER_VERTICAL;

		layoutParamsCheckBox.leftMargin = margin*2;
		layoutParamsIvTips.rightMargin = margin*2;
		layoutParamsCheckBox.rightMargin = margin/2;
		layoutParamsIvTips.leftMargin = margin/2;

		RelativeLayout relativeLayout = new RelativeLayout(mContext);

		LinearLayout linearLayoutLeft = new LinearLayout(mContext);
		LinearLayout linearLayoutRight = new LinearLayout(mContext);

		RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);

		layoutParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		relativeLayout.addView(linearLayoutLeft,layoutParamsLeft);
		relativeLayout.addView(linearLayoutRight,layoutParamsRight);

		linearLayoutLeft.addView(cb, layoutParamsCheckBox);
		linearLayoutLeft.addView(tvOnline,layoutParamsWrapContent);
		linearLayoutLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOnlineTimeSelectWindow(tvOnline, cb);
			}
		});

		linearLayoutRight.addView(tvExplain,layoutParamsWrapContent);
		linearLayoutRight.addView(ivOnlineTip,layoutParamsIvTips);
		linearLayoutRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginOnlineUtil.getInstance().showOnlineInstructionsWindow(mContext);
			}
		});

		return relativeLayout;
	}

	/**
	 * Opens the picker with the last saved index, or -1 when none is saved. A selection ticks the
	 * box for any non-empty time and updates the text. Dismissing resyncs the box from the saved
	 * time, so an unsaved choice does not stay ticked.
	 */
	private void showOnlineTimeSelectWindow(TextView tvOnline, CheckBox cb) {
		int index = spOnlineInfo.getInt(LoginOnlineUtil.STR_ONLINE_TIME_INDEX,-1);
		LoginOnlineUtil.getInstance().showOnlineTimeWindow(mContext, index, new LoginOnlineUtil.TimeSelectCallback() {
			@Override
			public void onTimeSelect(int index, String str) {
				cb.setChecked(!TextUtils.isEmpty(str));
				setOnlineTvInfo(str, tvOnline);
			}

			@Override
			public void onDismiss() {
				String str = spOnlineInfo.getString(LoginOnlineUtil.STR_ONLINE_TIME,"");
				cb.setChecked(!TextUtils.isEmpty(str));
			}
		});
	}

	/**
	 * With an empty time it shows the plain text. Otherwise it wraps the time between the two
	 * fixed characters and colours only the time. For a three-character time, the span covers
	 * indices 2 to 5.
	 */
	private void setOnlineTvInfo(String time, TextView tvOnline) {
		if(TextUtils.isEmpty(time)) {
			tvOnline.setText("保持在线");
		} else {
			int color=tdxColorSetV2.getInstance().GetTradeLoginColor("TxtSelectedColor");
			SpannableString ss = new SpannableString("保持"+time+"在线");
			ss.setSpan(new ForegroundColorSpan(color),2,2+time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvOnline.setText(ss);
		}
	}

	/**
	 * Login button row. In full-screen mode it uses a drawable background with white text and
	 * 10-pixel side margins. Otherwise it uses the confirm colour on the plain background.
	 */
	private View InitBottomView()
	{
		RelativeLayout layout = new RelativeLayout(mContext);

		int floatDivide = tdxAppFuncs.getInstance().GetValueByVRate(2);
		int btnHeight = mBottomHeight;


		RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
		lpx.setMargins(0, floatDivide, 0, 0);
		lpx.addRule(RelativeLayout.CENTER_IN_PARENT);

		mOkBtn = new tdxZdyTextView(mContext);
		mOkBtn.setTextAlign(4352);
		mOkBtn.SetCommboxFlag(true);
		mOkBtn.setText("交易登录");
		mOkBtn.setTextSize(mBottomTxtSize);
		if (mbFullScreenMode == true)
		{
			Drawable drawable1 = tdxAppFuncs.getInstance().GetResDrawable("jy_login_btn");
			mOkBtn.setBackgroundDrawable(drawable1);
			int divide = tdxAppFuncs.getInstance().GetValueByVRate(10);
			lpx.setMargins(divide, tdxAppFuncs.getInstance().GetValueByVRate(2), divide, 0);
			mOkBtn.setTextColor(Color.WHITE);
		}
		else
		{
			mOkBtn.setTextColor(mConfirmTxtColor);
			mOkBtn.setBackgroundColor(mBackColor);
		}
		mOkBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// While a login is in flight (mbLockLog), clicks are dropped, so a request cannot
				// be submitted twice.
				if (mbLockLog == false)
					ProcessBtnOk();
			}
		});

		layout.addView(mOkBtn, lpx);

		return layout;
	}

	/**
	 * Picks the account-type icon for the quick-login account field: jylx_xy for host type 1,
	 * jylx_qq for 4, and jylx_pt for any other. Bounds are 50 by 25 scaled pixels.
	 */
	private Drawable GetJylxDrawable()
	{
		Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
		if (mHostType == 1)
		{
			drawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
		}
		else if (mHostType == 4)
		{
			drawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
		}
		drawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(50), tdxAppFuncs.getInstance().GetValueByVRate(25));
		return drawable;
	}
	/**
	 * Builds the whole form. It reads per-view config, lets the base class create the layout,
	 * creates every field, then adds the AddView column to mJyMainView. After that it notifies the
	 * controller, prefills the account and wires the loading timeout and optional fingerprint
	 * login.
	 */
	@Override
	public View InitView(Handler pHandler, Context pContext)
	{
		mJyLoginMmType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMMTYPE", 0);

		mCfgTopViewMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEGMENTSHOWTABLE",1);

		// Config JYLOGINHIDEKEYBOARD 0 means auto-show, so any other value keeps tdxEditText
		// keyboards closed until tapped.
		mbAutoShowKeyBoard = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINHIDEKEYBOARD",0) == 0 ? true : false;

		// This overwrites any mSwitchFlag taken from the bundle.
		mSwitchFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADELOGINSEGMENT", 0);

		// Text labels are 85 scaled pixels wide. Image labels use the configured icon width
		// instead, and h is the icon height.
		int textWidth = tdxAppFuncs.getInstance().GetValueByVRate(85);
		if (mbUseImageLabel == true)
			textWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
		int h=tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));

		// The base InitView creates mJyMainView and mLayoutBottom. Both are used later in this
		// method.
		RelativeLayout layout = (RelativeLayout) super.InitView(pHandler, pContext);
		layout.setBackgroundColor(mBackColor2);

		mTextLabelXzqs = new tdxTextLabel(pHandler, pContext);//券商选择
		mTextLabelXzqs.setId(8198);
		if (mbUseImageLabel == true)
		{
			mTextLabelXzqs.SetImage("img_label_yyb");
			mTextLabelXzqs.SetLabelHeight(h);
		}
		else
		{
			mTextLabelXzqs.SetLabelTxt("选择券商");
			mTextLabelXzqs.SetLabelTxtColor(mHintColor);
		}
		mTextLabelXzqs.SetLabelWidth(textWidth);
		mTextLabelXzqs.SetTextHintColor(mHintColor);
		mTextLabelXzqs.SetBtnImage("img_zk");
		mTextLabelXzqs.SetText("");
		mTextLabelXzqs.SetDivideColor(mBackColor);
		mTextLabelXzqs.SetTextColor(mContentColor);
		mTextLabelXzqs.SetLayoutBackgroundColor(mBackColor);
		mTextLabelXzqs.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择券商"));
		// The broker row's button has an empty handler. Broker selection in this view goes through
		// mszQsPicName in initDqsTopView.
		mTextLabelXzqs.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener()
		{
			@Override
			public void onClick(View view)
			{
			}
		});

		mTextLabelYyb = new tdxTextLabel(pHandler, pContext);
		mTextLabelYyb.setId(8193);
		mTextLabelYyb.SetStyle(3,tdxAppFuncs.getInstance().GetValueByVRate(25));
		if (mbUseImageLabel == true)
		{
			mTextLabelYyb.SetImage("img_label_yyb");
			mTextLabelYyb.SetLabelHeight(h);
		}
		else
		{
			mTextLabelYyb.SetLabelTxt("营  业  部");
			mTextLabelYyb.SetLabelTxtColor(mHintColor);
		}
		mTextLabelYyb.SetLabelWidth(textWidth);
		mTextLabelYyb.SetTextHintColor(mHintColor);
		mTextLabelYyb.SetBtnImage("img_zk");
		mTextLabelYyb.SetText("");
		mTextLabelYyb.SetDivideColor(mBackColor);
		mTextLabelYyb.SetTextColor(mContentColor);
		mTextLabelYyb.SetLayoutBackgroundColor(mBackColor);
		mTextLabelYyb.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择营业部"));
		mTextLabelYyb.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				 if (mV2JyViewCtroller != null)
				 {
					 mV2JyViewCtroller.onViewClick(view);
				 }
			}
		});
		// Broker trade config DLXZYYB 0 hides the branch row even when AddView adds it.
		if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mQsID, "DLXZYYB", 0) == 0){
			mTextLabelYyb.GetShowView().setVisibility(View.GONE);
		}


		mTextLabelZhlx = new tdxTextLabel(pHandler, pContext);
		mTextLabelZhlx.setId(8196);
		mTextLabelZhlx.SetStyle(3,tdxAppFuncs.getInstance().GetValueByVRate(25));
		if (mbUseImageLabel == true)
		{
			mTextLabelZhlx.SetImage("img_label_zhlx");
			mTextLabelZhlx.SetLabelHeight(h);
		}
		else
		{
			mTextLabelZhlx.SetLabelTxt("账号类型");
			mTextLabelZhlx.SetLabelTxtColor(mHintColor);
		}
		mTextLabelZhlx.SetLabelWidth(textWidth);
		mTextLabelZhlx.SetTextHintColor(mHintColor);
		mTextLabelZhlx.SetBtnImage("img_zk");
		mTextLabelZhlx.SetText("");
		mTextLabelZhlx.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择账号类型"));
		mTextLabelZhlx.SetDivideColor(mBackColor);
		mTextLabelZhlx.SetTextColor(mContentColor);
		mTextLabelZhlx.SetLayoutBackgroundColor(mBackColor);
		mTextLabelZhlx.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				 if (mV2JyViewCtroller != null)
				 {
					 mV2JyViewCtroller.onViewClick(view);
				 }
			}
		});

		mTextLabelVerifyMode = new tdxTextLabel(pHandler, pContext);
		mTextLabelVerifyMode.setId(8200);
		mTextLabelVerifyMode.SetStyle(3,tdxAppFuncs.getInstance().GetValueByVRate(25));
		if (mbUseImageLabel == true)
		{
			mTextLabelVerifyMode.SetImage("login_yzfs");
			mTextLabelVerifyMode.SetLabelHeight(h);
		}
		else
		{
			mTextLabelVerifyMode.SetLabelTxt("校验类型");
			mTextLabelVerifyMode.SetLabelTxtColor(mHintColor);
		}
		mTextLabelVerifyMode.SetLabelWidth(textWidth);
		mTextLabelVerifyMode.SetTextHintColor(mHintColor);
		mTextLabelVerifyMode.SetBtnImage("img_zk");
		mTextLabelVerifyMode.SetText("");
		mTextLabelVerifyMode.SetTextHint(tdxAppFuncs.getInstance().ConvertJT2FT("请选择校验类型"));
		mTextLabelVerifyMode.SetDivideColor(mBackColor);
		mTextLabelVerifyMode.SetTextColor(mContentColor);
		mTextLabelVerifyMode.SetLayoutBackgroundColor(mBackColor);
		mTextLabelVerifyMode.SetOnTextLabelBtnClickListener(new tdxTextLabel.OnTextLabelBtnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				 if (mV2JyViewCtroller != null)
				 {
					 mV2JyViewCtroller.onViewClick(view);
				 }
			}
		});

		mEditLabelYhm = new V3tdxEditLabelBySys(pHandler, pContext, this, mbFullScreenMode);
		mEditLabelYhm.setId(8194);
		mEditLabelYhm.SetStyle(3,tdxAppFuncs.getInstance().GetValueByVRate(25));
		// Clearing the account with the delete image also forgets the prefilled account, so
		// IsDlzhUseful turns false afterwards.
		mEditLabelYhm.SetOnDelImgBtnClickListener(new V3tdxEditLabelBySys.OnDelImgBtnClickListener()
		{
			@Override
			public void onDelImgClick(View view) {
				mstrDLZH = "";
			}
		});

		if (mbUseImageLabel == true)
		{
			mEditLabelYhm.SetImage("img_label_yhm");
			mEditLabelYhm.SetLabelHeight(h);
			mEditLabelYhm.setHasDelImg(true);
		}
		else
		{
			mEditLabelYhm.SetLabelTxt("登录账号");
			mEditLabelYhm.SetLabelTxtColor(mHintColor);
		}
		mEditLabelYhm.SetLabelWidth(textWidth);
		mEditLabelYhm.SetEditText(mstrDLZH);
		View view = mEditLabelYhm.GetEditTextView();

		if (tdxAppFuncs.getInstance().IsABMode() == true)
			mEditLabelYhm.SetInputType(InputType.TYPE_CLASS_NUMBER);

		// USESYMBOLKEYBOARD 1 switches a tdxEditText to keyboard type 10 and resets input to plain
		// text, overriding the number-only input set for AB mode.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD", 0) == 1 && (view instanceof tdxEditText))
		{
			((tdxEditText) view).SetKeyBoardType(10);
			mEditLabelYhm.SetInputType(InputType.TYPE_CLASS_TEXT);
		}

		mEditLabelYhm.SetTdxType(4);
		mEditLabelYhm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "账号"));
		mEditLabelYhm.SetEditTextColor(mContentColor);
		mEditLabelYhm.SetEditHintTextColor(mHintColor);
		mEditLabelYhm.SetDivideColor(mBackColor);
		mEditLabelYhm.SetLayoutBackgroundColor(mBackColor);

		// Paste support for the account field. It acts only on a clip whose description label is
		// exactly "account", and only uses the first item's text.
		mEditLabelYhm.setOnCopyFromClipBoardListener(new V3tdxEditLabelBySys.OnCopyFromClipBoardListener() {
			@Override
			public void setDataFromClipBoard() {
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理服务

				if(cm==null) return;

				ClipData cd = cm.getPrimaryClip(); // 获取剪贴板中的剪贴数据集
				if(cd != null&&cd.getItemCount()!=0){
					CharSequence label = cd.getDescription().getLabel();

					if(!TextUtils.isEmpty(label)&&label.equals("account")){
						ClipData.Item item = cd.getItemAt(0); // 从数据集中获取（粘贴）第一条文本数据
						String text=item.getText().toString();
						if(!TextUtils.isEmpty(text)){
							// The pasted text is applied only in AB mode and only when every
							// character is a digit, so "12345" is filled and "12a45" is ignored.
							// Outside AB mode nothing is filled.
							if(tdxAppFuncs.getInstance().IsABMode()) {
								boolean allDigits = TextUtils.isDigitsOnly(text);
								if(allDigits){
									mEditLabelYhm.SetEditText(text);
								}
							}
						}
					}
				}
			}
		});

		// DLXZZHLX 0 hides the account-type row, and the account label then comes from the type
		// sent through onNotify 12290.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0)
		{
			mTextLabelZhlx.GetShowView().setVisibility(View.GONE);
			mEditLabelYhm.SetLabelTxt("登录账号");
		}

		// Quick login locks the account: there is no picker button, the type icon is drawn in the
		// field, and the field is read-only. Otherwise the picker button forwards to the
		// controller.
		if (IsQuickLogin())
		{
			mEditLabelYhm.SetBtnImage(null);
			mEditLabelYhm.SetEditTextDrawable(GetJylxDrawable(), 5);
			mEditLabelYhm.SetEditReadOnly(true);
		}
		else
		{
			mEditLabelYhm.SetBtnImage("img_zk");
			mEditLabelYhm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mV2JyViewCtroller != null)
					{
						mV2JyViewCtroller.onViewClick(view);
					}
				}
			});
		}

		// Password field with id 8195, the id that GetCtrlStrById and GetCtrlStrByView map.
		mEditLabelMm = new V3tdxEditLabelBySys(pHandler, pContext, this, mbFullScreenMode);
		mEditLabelMm.setId(8195);
		mEditLabelMm.SetTdxType(4);
		mEditLabelMm.SetEditTypePassword();
		mEditLabelMm.SetStyle(1,tdxAppFuncs.getInstance().GetValueByVRate(33));
		if (mbUseImageLabel == true)
		{
			mEditLabelMm.SetImage("img_label_jymm");
			mEditLabelMm.SetLabelHeight(h);
			mEditLabelMm.setHasDelImg(true);
		}
		else
			mEditLabelMm.SetLabelTxt(mCfgStrLabel + "密码");
		mEditLabelMm.SetLabelWidth(textWidth);
		mEditLabelMm.SetLabelTxtColor(mHintColor);

		{
			View viewMm = mEditLabelMm.GetEditTextView();
			if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("USESYMBOLKEYBOARD", 0) == 1 && (viewMm instanceof tdxEditText))
				((tdxEditText) viewMm).SetKeyBoardType(10);
		}

		// Number-only input applies only in AB mode when JYLOGINMMTYPE is 0.
		if (tdxAppFuncs.getInstance().IsABMode() == true && mJyLoginMmType == 0)
			mEditLabelMm.SetInputType(InputType.TYPE_CLASS_NUMBER);

		mEditLabelMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入" + mCfgStrLabel + "密码"));
		mEditLabelMm.SetEditHintTextColor(mHintColor);
		mEditLabelMm.SetEditTextColor(mContentColor);
		mEditLabelMm.SetDivideColor(mBackColor);
		mEditLabelMm.SetLayoutBackgroundColor(mBackColor);

		// With JYMMTSFORMATION 1, the button toggles visibility. A PasswordTransformationMethod
		// means the text is hidden now, so it switches to plain text and the show icon. Otherwise
		// it re-masks through SetEditTypePassword and shows the hide icon.
		if (mLoginMmPasswordTrans == 1)
		{
			mEditLabelMm.SetStyle(3,tdxAppFuncs.getInstance().GetValueByVRate(30));
			mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
			mEditLabelMm.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mEditLabelMm == null)
						return;
					// 切换密码明文/密文显示
					if (mEditLabelMm.GetEditTextView() instanceof EditText)
					{
						TransformationMethod method = ((EditText) mEditLabelMm.GetEditTextView()).getTransformationMethod();
						if (method instanceof PasswordTransformationMethod)
						{
							mEditLabelMm.SetBtnImage("img_login_input_showPwd");
							((EditText) mEditLabelMm.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}
						else
						{
							mEditLabelMm.SetBtnImage("img_login_input_hidePwd");
							mEditLabelMm.SetEditTypePassword();
						}
					}
				}
			});
		}

		// The captcha is generated before the field exists, so SetBtnTextDrawable below can draw
		// it. Tapping the button later calls InitYzm for a new code.
		mStrYzm = GetYzm();
		mEditLabelYzfs = new V3tdxEditLabelBySys(pHandler, pContext, this, mbFullScreenMode);
		mEditLabelYzfs.setId(8197);
		mEditLabelYzfs.SetStyle(3, tdxAppFuncs.getInstance().GetValueByVRate(90));
		if (mbUseImageLabel == true)
		{
			mEditLabelYzfs.SetImage("img_label_yzm");
			mEditLabelYzfs.SetLabelHeight(h);
		}
		else
			mEditLabelYzfs.SetLabelTxt("验 证 码");
		mEditLabelYzfs.SetLabelWidth(textWidth);
		mEditLabelYzfs.SetLabelTxtColor(mHintColor);
		mEditLabelYzfs.SetInputType(InputType.TYPE_CLASS_NUMBER);
		mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
		mEditLabelYzfs.SetEditHintTextColor(mHintColor);
		mEditLabelYzfs.SetEditTextColor(mContentColor);
		mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
		if (mYzmTransformation == 1)
			mEditLabelYzfs.SetEditTypePassword();

		mEditLabelYzfs.SetBtnTextColor(mContentColor);
		// The captcha is four digits, matching the four-digit string from GetYzm.
		mEditLabelYzfs.SetTdxLen(4);
		mEditLabelYzfs.SetDivideColor(mBackColor);
		mEditLabelYzfs.SetLayoutBackgroundColor(mBackColor);
		mEditLabelYzfs.SetOnEditLabelBtnClickListener(new V3tdxEditLabelBySys.OnEditLabelBtnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				InitYzm();
			}
		});

		// A height of -1 fills the parent in full-screen mode. A height of -2 wraps the content in
		// the dialog.
		if (mbFullScreenMode == true)
			mJyMainView.getLayoutParams().height = -1;
		else
			mJyMainView.getLayoutParams().height = -2;

		// 保持在线设置
		spOnlineInfo = mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, Context.MODE_PRIVATE);
		// spOnlineInfo was opened on the line above. It must be ready here because AddView calls
		// InitOnlineView, which reads it.
		mJyMainView.addView(AddView());
		// The base bottom bar is removed because AddView adds its own login button.
		layout.removeView(mLayoutBottom);//移除基类底部按钮栏，登录按钮在AddView中添加

		// The controller is told only after every field exists, since it may fill them through
		// onNotify right away.
		if (mV2JyViewCtroller != null)
			mV2JyViewCtroller.onViewCreated();

		// Runs after onViewCreated, so an account from the FundAccount bundle value is applied
		// after the controller's own setup.
		openChooseAccountDlg();

		// Re-applies the bundle account in case setup since then replaced the field text.
		if(mEditLabelYhm!=null){
			if(!TextUtils.isEmpty(mstrDLZH)){
				mEditLabelYhm.SetEditText(mstrDLZH);
			}
		}

		if (mTdxSsggLoginDialog != null)
		{
			// On loading-dialog timeout it runs the log_err path: it unlocks the button and
			// refreshes the captcha. It then drops the controller session and shows a timeout
			// message. The cast assumes the Dqs controller.
			mTdxSsggLoginDialog.setTdxLoadingDialogOvertimeLintener(new tdxLoadingDialog.tdxLoadingDialogOvertimeLintener() {
				@Override
				public void tdxOnOvertimeLintener() {
					SetViewInfo("log_err",null);
					if (mV2JyViewCtroller != null) {
						((V2JyLoginViewDqsCtroller) mV2JyViewCtroller).RemoveSession();
					}
					tdxMessageBox("连接超时.");
				}
			});
		}

		// Fingerprint login is tried only when the app enables it, the controller is the Dqs one,
		// the initial user record has an account, that account's MD5 info is bound to a
		// fingerprint, and the fingerprint module is registered.
		if (tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() && mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewDqsCtroller) {
			tdxUserRecored.UserInfo userInfo = ((V2JyLoginViewDqsCtroller) mV2JyViewCtroller).GetInitUserInfo();
			if (userInfo != null && !TextUtils.isEmpty(userInfo.szDlzh)) {
				String tdxJyInfo = userInfo.getJyInfoMD5();
				boolean isBindFP = tdxUserRecored.IsBindFingerprint(mContext, tdxJyInfo);
				if (isBindFP) {
					tdxModuleInterface moduleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule");
					if (moduleInterface != null) {
						// 模块已注册
						mbIsSupportFPLogin = true;
						// The request carries only the MD5 account info. The module's result
						// listener decides between auto-submit and falling back to typing.
						JSONObject data = new JSONObject();
						try {
							data.put("tdxJyInfo", tdxJyInfo);
							moduleInterface.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", data.toString(), null, new tdxModuleInterface.tdxActionResultListener() {
								@Override
								public void actionResult(String szResult, String szData, String szParam, Object oData) {
									// Only result "0" fills the password from szData and submits
									// straight away. Any other result turns fingerprint login off
									// and puts focus and the keyboard on the password field.
									if (TextUtils.equals(szResult, "0")) {
										mbIsFPLoginFlag = true;
										mEditLabelMm.SetEditText(szData);
										ProcessBtnOk();
									} else {
										// Clearing mbIsSupportFPLogin here lets the keyboard
										// pop-ups in onNotify run again.
										mbIsFPLoginFlag = false;
										// 指纹登录失败，返回密码登录
										mbIsSupportFPLogin = false;
										mEditLabelMm.GetEditTextView().requestFocus();
										tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardEdit((EditText) mEditLabelMm.GetEditTextView(), GetShowView());
										View mmEditTextView = mEditLabelMm.GetEditTextView();
										if (mmEditTextView instanceof tdxEditText == false) {
											InputMethodManager inputManager = (InputMethodManager) mEditLabelMm.GetEditTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
											inputManager.showSoftInput(mEditLabelMm.GetEditTextView(), 0);
										} else if (mbAutoShowKeyBoard) {
											((tdxEditText) mEditLabelMm.GetEditTextView()).ShowKeyBoard(true);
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
		return layout;
	}

	/**
	 * Prefills from the bundle's FundAccount, which lists accounts separated by "|". For example,
	 * "A" fills A directly, "A|B" opens a chooser, and "|" splits to an empty array and does
	 * nothing.
	 */
	private void openChooseAccountDlg() {
		if (mParamData == null) return;
		// 传入的FundAccount，多个账号以|分隔
		String fundAccount=mParamData.getString("FundAccount");
		if(TextUtils.isEmpty(fundAccount)) return;
		String[] split = fundAccount.split("\\|");
		if(split.length==0) return;
		if(split.length==1) {
			mEditLabelYhm.SetEditText(split[0]);
			return ;
		}
		ArrayList<String> list=new ArrayList<>();
		for (String s : split) {
			list.add(s);
		}
		UIJyChooseAccountView chooseAccount=new UIJyChooseAccountView(mContext);
		chooseAccount.SetUserRecoredList(list);
		chooseAccount.showDialog();
		chooseAccount.SetOnChooseDlzhListener(new UIJyChooseAccountView.OnChooseDlzhListener() {
			@Override
			public void OnChoose(Object object) {
				mEditLabelYhm.SetEditText((String) object);
			}
		});
	}

	/**
	 * Communication-password row. On the left is either a prompt text or the password field, and
	 * on the right a switch drawn as a checkbox. Toggling swaps the left content and passes the
	 * new state to the controller.
	 */
	private View CreateTxmmItem()
	{
		int textWidth = tdxAppFuncs.getInstance().GetValueByVRate(85);

		if (mbUseImageLabel == true)
			textWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconX"));
		int h=tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("IconY"));
		// Side margins use the configured edge minus 6 before scaling, so full-screen rows sit
		// slightly wider than the edge.
		int floatEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge")-6);

		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(mBackColor);

		RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lpx.rightMargin = 0;
		lpx.leftMargin = 0;

		RelativeLayout.LayoutParams lpz = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(74), tdxAppFuncs.getInstance().GetValueByVRate(50));
		final LinearLayout theContLayout = new LinearLayout(mContext);
		theContLayout.setGravity(Gravity.LEFT);

		final CheckBox theCheckBox = new CheckBox(mContext);
		theCheckBox.setId(12545);
		lpx.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// The content fills from the left up to the checkbox, so the checkbox needs its id set
		// before this rule refers to it.
		lpx.addRule(RelativeLayout.LEFT_OF, theCheckBox.getId());

		lpz.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lpz.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		layout.addView(theContLayout, lpx);
		layout.addView(theCheckBox, lpz);

		//通讯密码
		mEditLabelTxMm = new V3tdxEditLabelBySys(mHandler, mContext, this, mbFullScreenMode);
		mEditLabelTxMm.setId(8195);
		mEditLabelTxMm.SetTdxType(4);
		mEditLabelTxMm.SetEditTypePassword();
		mEditLabelTxMm.SetStyle(1,tdxAppFuncs.getInstance().GetValueByVRate(33));
		if (mbUseImageLabel == true)
		{
			mEditLabelTxMm.SetImage("img_label_jymm");
			mEditLabelTxMm.SetLabelHeight(h);
			mEditLabelTxMm.setHasDelImg(true);
		}
		else
			mEditLabelTxMm.SetLabelTxt(tdxAppFuncs.getInstance().ConvertJT2FT("通讯密码"));
		mEditLabelTxMm.SetLabelWidth(textWidth);
		mEditLabelTxMm.SetLabelTxtColor(mHintColor);

		if (tdxAppFuncs.getInstance().IsABMode() == true && mJyLoginMmType == 0)
			mEditLabelTxMm.SetInputType(InputType.TYPE_CLASS_NUMBER);

		mEditLabelTxMm.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入通讯密码"));
		mEditLabelTxMm.SetEditHintTextColor(mHintColor);
		mEditLabelTxMm.SetEditTextColor(mContentColor);
		mEditLabelTxMm.SetDivideColor(mBackColor);
		mEditLabelTxMm.SetLayoutBackgroundColor(mBackColor);

		//是否输入通讯密码
		final tdxTextView theTextView = new tdxTextView(mContext, 1);
		theTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("是否输入通讯密码"));
		theTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		theTextView.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f);
		theTextView.setTextColor(mHintColor);
		theTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), 0, 0, 0);

		LinearLayout.LayoutParams lpz2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		if (mbFullScreenMode == false)
			lpz2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(-5), 0, tdxAppFuncs.getInstance().GetValueByVRate(-10), 0);//预留边缘
		else
			lpz2.setMargins(floatEdge, 0, floatEdge, 0);

		theTextView.setLayoutParams(lpz2);
		mEditLabelTxMm.GetShowView().setLayoutParams(lpz2);

		if (mSelUseTxmmFlag == 0)
			theContLayout.addView(theTextView);
		else
			theContLayout.addView(mEditLabelTxMm.GetShowView());

		if (mSelUseTxmmFlag == 0)
			theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
		else
			theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));

		theCheckBox.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), tdxAppFuncs.getInstance().GetValueByVRate(40), 0, tdxAppFuncs.getInstance().GetValueByVRate(40));
		// Pushes the starting state to the controller so it knows at once whether a communication
		// password is expected.
		if (mV2JyViewCtroller != null)
			mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);

		theCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		theCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The state is flipped from mSelUseTxmmFlag, not taken from isChecked, so the view
				// and the controller stay in step with the stored flag.
				theContLayout.removeAllViews();

				if (mSelUseTxmmFlag == 0)
					mSelUseTxmmFlag = 1;
				else
					mSelUseTxmmFlag = 0;

				if (mSelUseTxmmFlag == 0)
				{
					theContLayout.addView(theTextView);
					theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
				}
				else
				{
					theContLayout.addView(mEditLabelTxMm.GetShowView());
					theCheckBox.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
				}

				if (mV2JyViewCtroller != null)
					mV2JyViewCtroller.SetUseTxmmFlag(mSelUseTxmmFlag);
			}
		});

		return layout;
	}

	/**
	 * Builds the vertical column of rows in a fixed order: top spacing, title, spacer and divider,
	 * optional account-kind switch, broker or switch row, divider, then the field rows. After
	 * those come the binding, protection and keep-online rows, the login button and the
	 * full-screen extras. It sums their heights into mDialogHeight.
	 */
	private View AddView()
	{
		int iTotalNum = GetTolTradeNum();
		// More than one configured trade entry marks the app as multi-broker and enables the
		// broker-selection rows below.
		tdxAppFuncs.getInstance().setJyMushQsVersionFlag(iTotalNum > 1);
		mDialogHeight = 0;

		int floatEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
		mYzfslayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		// DLXSYZM 0 starts the captcha row hidden with height 0. A later login error reveals it
		// through ResetEditLabelYzfs.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM", 0) == 0)
			mYzfslayout.height = 0;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		if (mbFullScreenMode == false)
		{
			lp.setMargins(floatEdge, 0, floatEdge, 0);
			mYzfslayout.setMargins(floatEdge, tdxAppFuncs.getInstance().GetValueByVRate(0.0f), floatEdge, tdxAppFuncs.getInstance().GetValueByVRate(0.0f));
		}
		else
		{
			lp.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1);
			mYzfslayout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1);
		}

		LinearLayout lv = new LinearLayout(mContext);
		lv.setOrientation(LinearLayout.VERTICAL);
		lv.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		if (mbFullScreenMode == true)
		{
			lv.addView(GetSpaceView(12, true));//列表顶部空白
		}
		else
			lv.addView(GetSpaceView(3, true));

		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(3);

		LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mbFullScreenMode == true)
			lv.addView(initFullScreenTopView(), lpx);
		else
			lv.addView(InitTopView(), lpx);//顶部标题栏

		mDialogHeight += mTitleHeight;

		//分割空白
		lv.addView(GetSpaceView(10, true));
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(10);

		//分割线
		lv.addView(GetBorderView());
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1);

		// Set from the bundle. It inserts the two-entry account-kind switch under the title.
		if (mbDqsLoginMode == 1)
		{
			//账号类型切换
			LinearLayout.LayoutParams lpQs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space")));
			lv.addView(initDqsJySwitchView(), lpQs);
		}

		if (mbFullScreenMode == true)
		{
			// In full-screen mode, mCfgTopViewMode 0 puts the switch in the title, so only a
			// spacer goes here. Otherwise it adds the broker picker when there is more than one
			// trade entry, or the trade-type switch when there is one.
			if (mCfgTopViewMode == 0)
			{
				lv.addView(GetSpaceView((int) tdxSizeSetV2.getInstance().GetJYLoginEdge("Space"), false));
				mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(30);
			}
			else
			{
				//券商项
				LinearLayout.LayoutParams lpQs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space")));
				if (iTotalNum > 1)
					lv.addView(initDqsTopView(), lpQs);
				else
					lv.addView(initJySwitchView(), lpQs);
			}
		}

		//在topview和dlzh之间添加分割线
		View divideView = new View(mContext);
		divideView.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeLoginColor("DividerBackgroundColor"));
		int dividerHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("DividerHeight"));
		LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dividerHeight);
		lv.addView(divideView,dividerLP);

		// The broker row appears only with several trade entries and no prefilled account.
		if (1 < iTotalNum && TextUtils.isEmpty(mstrDLZH)) {
			lv.addView(mTextLabelXzqs.GetShowView(), lp);
			mTextLabelXzqs.setLRMargin(mLREdge, mLREdge);
			mDialogHeight += lp.height;
		}

		// IsDlzhUseful is always false in full-screen mode, so this row and the branch row below
		// are always added there.
		if (!IsDlzhUseful())
		{
			lv.addView(mTextLabelZhlx.GetShowView(), lp);
			mTextLabelZhlx.setLRMargin(mLREdge, mLREdge);
			mDialogHeight += lp.height;
		}

		// The verification-mode row appears when VERIFYMODE is 1 or more.
		if (mQsCfgVerifyMode >= 1)
		{
			lv.addView(mTextLabelVerifyMode.GetShowView(), lp);
			mTextLabelVerifyMode.setLRMargin(mLREdge, mLREdge);
			mDialogHeight += lp.height;
		}

		if (!IsDlzhUseful())
		{
			lv.addView(mTextLabelYyb.GetShowView(), lp);
			mTextLabelYyb.setLRMargin(mLREdge, mLREdge);
			mDialogHeight += lp.height;
		}

		lv.addView(mEditLabelYhm.GetShowView(), lp);
		mEditLabelYhm.setLRMargin(mLREdge, mLREdge);
		mDialogHeight += lp.height;

		lv.addView(mEditLabelMm.GetShowView(), lp);
		mEditLabelMm.setLRMargin(mLREdge, mLREdge);
		mDialogHeight += lp.height;

		// This row's height is not added to mDialogHeight.
		if (mUseTxmmFlag > 0)
		{
			View theView = CreateTxmmItem();
			lv.addView(theView, lp);
		}

		// Added with mYzfslayout, so the row shows or hides with that shared height.
		lv.addView(mEditLabelYzfs.GetShowView(), mYzfslayout);
		mEditLabelYzfs.setLRMargin(mLREdge, mLREdge);
		mDialogHeight += mYzfslayout.height;

		//登录按钮
		LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mbFullScreenMode == true)
			lpBtn.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space3"))/2;

		// The phone-binding row appears only when YHT is 1, the message service is logged in,
		// JYZHBDPHONE is 0 and a bound phone exists. Each other path clears mbAgree. It clears the
		// button's top margin so the button sits right below the binding row.
		if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
				tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
				&& tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
		{
			if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0) == 0)
			{
				String mszYhtPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone;
				if (mszYhtPhone != null && !mszYhtPhone.isEmpty())
				{
					lv.addView(InitJyzhBdView(mszYhtPhone), lp);
					mDialogHeight += lp.height;
					lpBtn.topMargin = 0;
				}
				else
					mbAgree = false;
			}
			else
			{
				mbAgree = false;
			}
		}
		else
		{
			mbAgree = false;
		}

		// 记住账号/保护账号
		lv.addView(initAccountProtection(floatEdge));

		// Dialog mode adds a divider under the protection row. Full-screen mode relies on spacing
		// instead.
		if(!mbFullScreenMode) {
			lv.addView(GetBorderView());
			mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1);
		}

		LinearLayout.LayoutParams lpz = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lv.addView(InitOnlineView(),lpz);
		// lpz is the same object passed to addView, so this margin still applies when the column
		// is first laid out.
		lpz.topMargin = lpBtn.topMargin;

		lv.addView(InitBottomView(), lpBtn);
		mDialogHeight += mBottomHeight;

		// Full-screen mode can add a row of extra link buttons from JYLOGINEXBTN and a web page
		// from JYLOGINURL. Each is added only when its config is non-empty.
		if (mbFullScreenMode == true)
		{
			View tempView = initExBtn();
			if (tempView != null) {
				LinearLayout.LayoutParams lpExBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lpExBtn.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space4"));
				lpExBtn.rightMargin = floatEdge;
				lpExBtn.leftMargin = floatEdge;
				lv.addView(tempView,lpExBtn);
			}

			View tempViewSecond = initOemWebView();
			if (tempViewSecond != null) {
				LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				wlp.gravity = Gravity.CENTER_HORIZONTAL;
				lv.addView(tempViewSecond, wlp);
			}
		}

		return lv;
	}

	/**
	 * Broker picker for multi-broker full-screen mode. It starts as a text with an add icon, and
	 * tapping it forwards to the controller. It then sends message 268484640 with mHostType to
	 * itself through onNotify.
	 */
	private View initDqsTopView()
	{
		int baseWidth = 300;
		int titleWidth = tdxAppFuncs.getInstance().GetValueByVRate(baseWidth);

		RelativeLayout layout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleWidth, mTitleHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		mszQsPicName = new tdxTextView(mContext, 1);
		mszQsPicName.setGravity(Gravity.CENTER);
		mszQsPicName.SetCommboxFlag(true);
		Drawable img = tdxAppFuncs.getInstance().GetResDrawable("img_switchacc_add");
		img.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(30), tdxAppFuncs.getInstance().GetValueByVRate(30));
		mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35), 0, tdxAppFuncs.getInstance().GetValueByVRate(35), 0);
		mszQsPicName.setCompoundDrawables(img, null, null, null);
		mszQsPicName.setText("选择券商");
		mszQsPicName.setTextColor(mContentColor);
		mszQsPicName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(45));
		mszQsPicName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 if (mV2JyViewCtroller != null)
				 {
					 mV2JyViewCtroller.onViewClick(v);
				 }
			}
		});

		layout.addView(mszQsPicName, lp);

		// The message goes through this view's onNotify and, since no case handles it, on to the
		// base class.
		tdxParam pParam = new tdxParam();
		pParam.setTdxParam(0, 0, "" + mHostType);
		onNotify(268484640, pParam, 0);

		return layout;
	}

	/**
	 * Reads comma-separated entries of the form key|text and always lays out three equal-weight
	 * slots. For example, "A|one,B|two" fills the first two slots and leaves the third empty. An
	 * entry without "|" also stays blank.
	 */
	private View initExBtn() {
		String btnCfgStr=tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINEXBTN","");
		if(btnCfgStr==null||btnCfgStr.isEmpty()) return null;
		LinearLayout layout = new LinearLayout(mContext);
		String[] strings = btnCfgStr.split(",");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(40));
		lp.weight = 1.0f;
		for (int i=0;i<3;i++) {
			tdxZdyTextView mTextView=new tdxZdyTextView(mContext);
			mTextView.SetCommboxFlag(true);
			layout.addView(mTextView,lp);
			switch (i) {
				case 0:
					mTextView.setTextAlign(257);
					break;
				case 2:
					mTextView.setTextAlign(272);
					break;
			}
			// Slots are added and aligned before this check, so empty slots still hold their share
			// of the width.
			if(i>=strings.length) continue;
			String[] split = strings[i].split("\\|");
			if(split.length<2) continue;
			mTextView.setTag(split[0]);
			mTextView.setText(split[1]);
			mTextView.setTextColor(mClickTxtColor);
			mTextView.setTextSize(mBottomTxtSize);
			// Clicking shows the key as a toast and, if the frame config has an item for it, opens
			// that item with a lazily created click processor that later clicks reuse.
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					if(tag!=null) {
						tdxAppFuncs.getInstance().ToastTs(tag);
						tdxItemInfo tdxItemInfoByKey = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(tag);
						if(tdxItemInfoByKey!=null) {
							if(mTdxZdyListViewClickProcess==null) mTdxZdyListViewClickProcess=new tdxZdyListViewClickProcess(mContext);
							mTdxZdyListViewClickProcess.onClickZdyListItem(tdxItemInfoByKey,null);
						}
					}
				}
			});
		}
		return layout;
	}

	/**
	 * Returns null when JYLOGINURL is empty. Otherwise it fills ##QSCFGID## with mQsID and
	 * ##QSCFGJC## with the broker name, and loads the result in a web view with the outer
	 * background colour.
	 */
	private View initOemWebView() {
		String loginPageUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINURL", "");
		if(loginPageUrl==null|| loginPageUrl.isEmpty()) return null;
		loginPageUrl = loginPageUrl.replace("##QSCFGID##", "" + mQsID);
		loginPageUrl = loginPageUrl.replace("##QSCFGJC##", QsID.GetQsNameById(mQsID));
		String url =loginPageUrl;
		if (!loginPageUrl.startsWith("http"))
			url = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + url;

		tdxWebView webView=new tdxWebViewV2(mHandler, mContext, this,0, 1);
		webView.GetWebView().setBackgroundColor(mBackColor2);
		webView.loadUrl(url);
		return webView.GetShowView();
	}

	/**
	 * 依据配置显示是否存在记住账号 或 保护账号
	 */
	private View initAccountProtection(int floatEdge) {
		// JYACCOUNTREMAIND 1 adds a remember-account box on the left, and JYACCOUNTPROTECTION 1
		// adds a protect-account box on the right. With neither, the row is kept at height 0.
		boolean remenberAccount = false; //是否有记住账号
		boolean accountProtection = false; //是否有保护账号
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		tlp.setMargins(floatEdge, 0, floatEdge,0);

		RelativeLayout relativeLayout = new RelativeLayout(mContext);

		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND", 0) == 1) {
			remenberAccount=true;
			RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight);
			lp_txt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextCheckBox textCheckBoxRemenberAccount=new TextCheckBox(mContext);
			textCheckBoxRemenberAccount.setCheckDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed")
					,tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
			textCheckBoxRemenberAccount.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40)),mContentColor
					, tdxAppFuncs.getInstance().GetValueByVRate(10));
			textCheckBoxRemenberAccount.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));

			textCheckBoxRemenberAccount.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
				@Override
				public void click(View v, boolean check) {
					mbAgree=check;
				}
			});
			// The remember box starts checked, so mbAgree is set to true here, overriding the
			// false set earlier in AddView. It then follows the box's clicks.
			mbAgree=true;
			View textCBView = textCheckBoxRemenberAccount.getShowView("记住账号", true);
			textCBView.setId(16);
			relativeLayout.addView(textCBView, lp_txt);

			String szTipText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINTIPINFO", "");
			// A non-empty JYLOGINTIPINFO adds a tip icon right of the box. Tapping it shows the
			// text in a bubble.
			if(!szTipText.isEmpty()) {
				RelativeLayout.LayoutParams lp_tip = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(25),
						tdxAppFuncs.getInstance().GetValueByVRate(25));
				lp_tip.addRule(RelativeLayout.RIGHT_OF, textCBView.getId());
				lp_tip.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(8);
				lp_tip.addRule(RelativeLayout.CENTER_VERTICAL);

				ImageView tipView = new ImageView(mContext);
				tipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						processTipClick(v, szTipText);
					}
				});
				tipView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_rememberzh_tip"));
				relativeLayout.addView(tipView, lp_tip);
			}
		}

		// The protect setting is saved under AccountProtection. When on, the account field is
		// masked like a password; when off, it shows plain text. The saved value applies at build
		// time and on every click.
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTPROTECTION", 0) == 1){
			RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight);
			lp_txt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			accountProtection=true;
			tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
			boolean isChecked = sharedReferences.getBooleanValue("AccountProtection", false);

			TextCheckBox textCheckBoxAccountProtection = new TextCheckBox(mContext);
			textCheckBoxAccountProtection.setCheckDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed")
					,tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
			textCheckBoxAccountProtection.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40)),mContentColor
					, tdxAppFuncs.getInstance().GetValueByVRate(10));
			textCheckBoxAccountProtection.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));

			textCheckBoxAccountProtection.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
				@Override
				public void click(View v, boolean check) {
					if(check){
						mEditLabelYhm.SetEditTypePassword();
					}else {
						((EditText)mEditLabelYhm.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
					sharedReferences.putValue("AccountProtection", check);
				}
			});
			if(isChecked) mEditLabelYhm.SetEditTypePassword();
			else ((EditText)mEditLabelYhm.GetEditTextView()).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			View textCBView = textCheckBoxAccountProtection.getShowView("保护账号", isChecked);
			relativeLayout.addView(textCBView, lp_txt);
		}

		if(!remenberAccount&&!accountProtection) tlp.height=0;
		relativeLayout.setLayoutParams(tlp);
		return relativeLayout;
	}

	/**
	 * Shows the tip text in a bubble pop-up 205 by 85 scaled pixels. It is placed at a left offset
	 * equal to the text padding, with its bottom edge at the tapped view's top on screen.
	 */
	private void processTipClick(View v, String txt) {
		BubbleLayout bubbleLayout = new BubbleLayout(mContext);
		bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
		bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipBackColor"));
		int tHeight = tdxAppFuncs.getInstance().GetValueByVRate(85);
		int angleWidth = tdxAppFuncs.getInstance().GetValueByVRate(15);
		int txt_padding = tdxAppFuncs.getInstance().GetValueByVRate(10);
		int[] locationOfView = new int[2];
		v.getLocationOnScreen(locationOfView);

		bubbleLayout.setAnglePositionRate(1.6f, 0.5f);
		bubbleLayout.setAngleWidth(angleWidth);
		bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));

		TextView content = new TextView(mContext);
		content.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipTxtColor"));
		content.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		content.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginFontInfo("TipFont").m_fSize)));
		content.setText(txt);
		content.setPadding(txt_padding,0,txt_padding/2,0);

		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lp_text.bottomMargin=angleWidth;
		bubbleLayout.addView(content, lp_text);

		PopupWindow popupWindow = new PopupWindow(mContext);
		popupWindow.setContentView(bubbleLayout);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setHeight(tHeight);
		popupWindow.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(205));
		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, txt_padding,locationOfView[1] - tHeight);
	}

	// 修改登录账号时清空密码和验证码
	@Override
	protected void ProcessTdxEditChange(int iID, String strText)
	{
		// Editing the account field clears the password and captcha, so a password typed for one
		// account is never sent with another.
		if (mEditLabelYhm != null && mEditLabelYhm.getId() == iID)
		{
			if (mEditLabelMm != null)
				mEditLabelMm.SetEditText("");
			if (mEditLabelYzfs != null)
				mEditLabelYzfs.SetEditText("");
		}
	}

	/**
	 * Handles messages from the controller and framework that fill fields or react to dialogs.
	 * Apart from two early returns, every case falls through to the base onNotify.
	 */
	@Override
	public int onNotify(int iMsgType, tdxParam pParam, long lParam)
	{
		switch (iMsgType)
		{
			case 12289:	// 设置登录账号
			{
				if (pParam == null)
					break;

				final String strDlzh = pParam.getParamByNo(0);
				if (mEditLabelYhm != null && strDlzh != null)
				{
					mEditLabelYhm.SetEditText(strDlzh);
					final boolean bYhmTdxEdit = mEditLabelYhm.GetEditTextView() instanceof tdxEditText;
					// An empty account focuses the account field. After 300 ms the keyboard opens:
					// the system soft input for a plain EditText, or the custom keyboard for
					// tdxEditText when auto-show is on. Fingerprint support skips this.
					if (strDlzh.length() <= 0)
					{
						mEditLabelYhm.GetEditTextView().requestFocus();
						tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mbIsSupportFPLogin)
									return;
								if (!bYhmTdxEdit) {
									InputMethodManager inputManager = (InputMethodManager) mEditLabelYhm.GetEditTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(mEditLabelYhm.GetEditTextView(), 0);
								} else if (mbAutoShowKeyBoard) {
									((tdxEditText) mEditLabelYhm.GetEditTextView()).ShowKeyBoard(true);
								}
							}
						}, 300L);
					}
				}

				if (mEditLabelMm != null)
				{
					mEditLabelMm.SetEditText("");
					final boolean bMmTdxEdit = mEditLabelMm.GetEditTextView() instanceof tdxEditText;
					// A non-empty account moves focus to the password field after 300 ms and binds
					// the custom keyboard to it, so the user can type the password straight away.
					if (mEditLabelYhm != null && strDlzh != null && strDlzh.length() > 0)
					{
						tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mbIsSupportFPLogin)
									return;
								mEditLabelMm.GetEditTextView().requestFocus();
								tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardEdit((EditText) mEditLabelMm.GetEditTextView(), GetShowView());
								if (!bMmTdxEdit) {
									InputMethodManager inputManager = (InputMethodManager) mEditLabelMm.GetEditTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(mEditLabelMm.GetEditTextView(), 0);
								} else if (mbAutoShowKeyBoard) {
									((tdxEditText) mEditLabelMm.GetEditTextView()).ShowKeyBoard(true);
								}
							}
						}, 300L);
					}
				}

				if (mEditLabelYzfs != null)
					mEditLabelYzfs.SetEditText("");
				break;
			}
			case 12290:	// 设置账号类型
			{
				if (pParam == null)
					break;

				String strZhlx = pParam.getParamByNo(0);
				if (mTextLabelZhlx != null && strZhlx != null)
					mTextLabelZhlx.SetText("" + strZhlx);

				// With the account-type row hidden (DLXZZHLX 0), the second parameter picks the
				// account field label: 8, 9 and 50 get their own labels, -1 keeps the current one,
				// and any other value gets the general label. Full-screen mode then blanks the
				// label.
				if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXZZHLX", 1) == 0 && mEditLabelYhm != null)
				{
					int iZhlx = Integer.parseInt(pParam.getParamByNo(1));
					if (iZhlx == 8)
						mEditLabelYhm.SetLabelTxt("资金帐户");
					else if (iZhlx == 9)
						mEditLabelYhm.SetLabelTxt("客  户  号");
					else if (iZhlx == 50)
						mEditLabelYhm.SetLabelTxt("手  机  号");
					else if (iZhlx != -1)
						mEditLabelYhm.SetLabelTxt("登录账号");

					if (mbFullScreenMode)
						mEditLabelYhm.SetLabelTxt("");
				}
				break;
			}
			case 12291:	// 设置券商及营业部
			{
				if (pParam == null)
					break;

				String strQsName = pParam.getParamByNo(0);
				// Parameter 0 is the broker name, 1 the branch, 2 a branch flag and 3 the broker
				// id.
				String strQsId = pParam.getParamByNo(3);
				if (mTextLabelXzqs != null && strQsName != null)
				{
					mTextLabelXzqs.SetText(strQsName);
					if (mszQsPicName != null)
					{
						mszQsPicName.setText(strQsName + "( " + tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType) + ")");
						// For a positive broker id, the picker shows the drawable TDX_ID_ followed
						// by that id and loses its click listener, so the broker cannot be changed
						// from it afterwards.
						if (!TextUtils.isEmpty(strQsId) && tdxTransfersDataTypeUtil.GetParseInt(strQsId) > 0)
						{
							Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("TDX_ID_" + strQsId);
							drawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(30), tdxAppFuncs.getInstance().GetValueByVRate(30));
							mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35), 0, tdxAppFuncs.getInstance().GetValueByVRate(35), 0);
							mszQsPicName.setCompoundDrawables(drawable, null, null, null);
							mszQsPicName.setOnClickListener(null);
						}
					}
				}

				String strYyb = pParam.getParamByNo(1);
				if (mTextLabelYyb != null && strYyb != null)
				{
					mTextLabelYyb.SetText(strYyb);
					String strYybFlag = pParam.getParamByNo(2);
					if (strYybFlag != null)
						strYybFlag.equals("XZYYB");
				}
				break;
			}
			case 12292:	// 设置营业部
			{
				if (pParam == null)
					break;

				String strYyb = pParam.getParamByNo(0);
				if (mTextLabelYyb != null && strYyb != null)
					mTextLabelYyb.SetText(strYyb);
				break;
			}
			case 1342177450:
			case 12293:	// 设置校验类型
			{
				// 1342177450 carries the same payload as 12293, but while a login is in flight it
				// returns 1 at once and leaves the verification row unchanged.
				if (iMsgType == 1342177450 && mbLockLog)
					return 1;

				if (pParam == null)
					break;

				int iVerifyMode = tdxTransfersDataTypeUtil.GetParseInt(pParam.getParamByNo(0));
				String strVerifyName = pParam.getParamByNo(1);
				if (mTextLabelVerifyMode != null && !TextUtils.isEmpty(strVerifyName))
					mTextLabelVerifyMode.SetText(strVerifyName);

				if (!TextUtils.isEmpty(strVerifyName) && mEditLabelYzfs != null)
				{
					// Mode 1 turns the captcha row into a passphrase entry and hides the captcha
					// button. Any other mode restores the captcha label, hint and button. Nothing
					// changes when the name is empty.
					if (iVerifyMode == 1)
					{
						mEditLabelYzfs.SetLabelTxt("校验口令");
						mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入口令"));
						mEditLabelYzfs.SetTxtBtnVisi(View.GONE);
					}
					else
					{
						mEditLabelYzfs.SetLabelTxt("验 证 码");
						mEditLabelYzfs.SetEditHint(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码"));
						mEditLabelYzfs.SetTxtBtnVisi(View.VISIBLE);
					}
				}
				break;
			}
			case 1342177283:	// 对话框按钮回调
			{
				if (pParam == null)
					break;

				// Parameter 0 is the dialog type and parameter 1 the button. Only a button value
				// of 1 acts.
				int iDialogType = Integer.valueOf(pParam.getParamByNo(0));
				if (Integer.valueOf(pParam.getParamByNo(1)).intValue() == 1)
				{
					// Type 1 is the evaluation prompt from GotoQqSdxCheck. If QQSDXCHECK is not
					// configured, it shows a toast and returns 0 without reaching the base class.
					if (iDialogType == DIALOG_TYPE_QQ_PC_DIALOG)
					{
						tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("QQSDXCHECK");
						if (itemInfo == null)
						{
							tdxAppFuncs.getInstance().ToastTs("期权适当性检查跳转错误,原因:页面未配置或id错误");
							return 0;
						}
						new tdxZdyListViewClickProcess(mContext).onClickZdyListItem(itemInfo);
					}
					else if (iDialogType == DIALOG_TYPE_DFXG_TRADE_PWD)
					{
						JSONObject jsonObject = new JSONObject();
						try
						{
							jsonObject.put("type", "unlock");
							if (mEditLabelYhm != null)
								jsonObject.put("tradeId", mEditLabelYhm.GetEditText());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						tdxAppFuncs.getInstance().tdxFuncCall("DFTdxTradePwd", "DFTdxTradePwd", jsonObject.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
							@Override
							public void onCallBackListener(String s, String s1, int i, String s2) {
							}
						});
					}
				}
				break;
			}
			case 12295:	// 登录结果，指纹密码失效时清除绑定
			{
				// A login result always ends fingerprint support. If the login used a fingerprint
				// password and the result code is -4, the stored binding for parameter 1 is
				// removed and 12295 is returned without passing to the base class.
				mbIsSupportFPLogin = false;
				if (mbIsFPLoginFlag)
				{
					mbIsFPLoginFlag = false;
					if (Integer.valueOf(pParam.getParamByNo(0)).intValue() == -4)
					{
						tdxUserRecored.RemoveFPBinderInfo(mContext, pParam.getParamByNo(1));
						return 12295;
					}
				}
				break;
			}
			default:
				break;
		}
		return super.onNotify(iMsgType, pParam, lParam);
	}

	//刷新验证码
	public void ResetEditLabelYzfs()
	{
		// Regenerates the captcha and, if its row was hidden, shows it at mCtrlHeight. After the
		// first login error the captcha is therefore required even when DLXSYZM hid it at first.
		InitYzm();
		if (mYzfslayout.height > 0)
			return;

		mYzfslayout.height = mCtrlHeight;
		if (mEditLabelYzfs != null)
		{
			mEditLabelYzfs.GetShowView().setLayoutParams(mYzfslayout);
			SetDialogHeight(mCtrlHeight);
		}
	}

	/**
	 * Reacts to login-progress keys from the controller and then always passes the key on to the
	 * base class. A null key returns 0 at once.
	 */
	@Override
	public int SetViewInfo(String strKey, JIXCommon pJix)
	{
		if (strKey == null)
			return 0;

		// Failure closes the loading dialog, refreshes and shows the captcha, unlocks the button
		// and restores its text.
		if ((strKey.equals("log_err")) || (strKey.equals("log_errEx")))
		{
			mTdxSsggLoginDialog.cancel();
			ResetEditLabelYzfs();
			mbLockLog = false;
			mOkBtn.setText("交易登录");
		}
		else if (strKey.equals("log_ing"))
		{
			// In flight: it locks the button, shows the loading dialog with a 35000 ms timeout and
			// changes the button text to a please-wait message.
			mbLockLog = true;
			mTdxSsggLoginDialog.showTime(35000);
			mOkBtn.setText("正在登录 ,请稍候 ...");
		}
		else if (strKey.equals("log_suc"))
		{
			// Success ends fingerprint support, closes the loading dialog and runs LoginSuc. It
			// then sends TradeLoginClick with the current account, and passes the current session
			// name to tdxSetJyccSession so the session can be refreshed.
			mbIsSupportFPLogin = false;
			mTdxSsggLoginDialog.cancel();
			LoginSuc();
			//登录成功后设置交易
			tdxV2JyUserInfo UserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (UserInfo != null)
			{
				tdxAppFuncs.getInstance().SetModuleActions("TradeLoginClick", UserInfo.mstrDlzh, this);
			}

			//设置刷新sessionid的信息
			JSONObject sessionParam = new JSONObject();

			try
			{
				sessionParam.put("curSessionID",tdxJyInfo.mTdxJyInfoMan.GetCurSessionName());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			tdxAppFuncs.getInstance().tdxFuncCall("","tdxSetJyccSession",sessionParam.toString(), null);

		}
		else if (strKey.equals("dismissdlg")){
			// Closes the loading dialog and, when shown as a Dialog, hides the system keyboard and
			// dismisses it. The dismiss listener then runs ExitView.
			mTdxSsggLoginDialog.cancel();
			if (mDialog != null){
				tdxAppFuncs.getInstance().HideSystemKeyboard(null);
				mDialog.dismiss();
			}

		}

		return super.SetViewInfo(strKey, pJix);
	}

	/**
	 * Runs once per instance. It notifies the listener, reloads buy/sell data, closes the dialog
	 * and uploads the session info. It then sets the top-bar title for the FrameSec2 template,
	 * runs the option-account check for host type 4, asks for the ID-card check when configured,
	 * and checks whether the password must change.
	 */
	public void LoginSuc()
	{
		if (mbLoginSuc == true)
			return;

		mbLoginSuc = true;

		if (mOnJyListener != null)
			mOnJyListener.OnProcessJy("log_suc");

		tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb(true);

		// CloseDialog runs ProcessCallBack, and mbLoginSuc is already true here, so the callback
		// reports success.
		CloseDialog();


		//登陆成功后 上报本地session
		tdxV2JyUserInfo pUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		LoginOnlineUtil.getInstance().uploadEncryptInfo(mContext,pUserInfo,pUserInfo.mstrSessionName);

		{
			if (TextUtils.isEmpty(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate) == false)
			{
				if (tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Trade").mstrTemplate.equals("FrameSec2"))
				{
					setTopBarDropTitle(pUserInfo);
				}
			}
		}

		// Host type 4 first goes through the evaluation check. GotoQqSdxCheck decides whether to
		// prompt or to post the logged-in action.
		if(pUserInfo != null && pUserInfo.mHostType == 4) // Q 先跳评测适当性再跳关联届面
		{
			GotoQqSdxCheck(pUserInfo);
		}
		if (mCheckIDCard >= 1 && (mV2JyViewCtroller != null && mV2JyViewCtroller instanceof V2JyLoginViewCtroller))
		{
			((V2JyLoginViewCtroller) mV2JyViewCtroller).ReqLoginCheckIdCard322();//身份证上传之后再去关联
		}

		checkIsChangeJyMm(pUserInfo);
	}

	/**
	 * 检查是否需要跳转修改交易密码页
	 */
	private void checkIsChangeJyMm(tdxV2JyUserInfo pUserInfo){
		// Uses the user's password flag. "1" shows a one-button notice that then opens GG.xgmm
		// with FromQzxgmm 1. "2" shows a cancel/confirm prompt, limited to once per PWSALERT days.
		// Any other flag, or a null user, does nothing.
		if (pUserInfo == null || TextUtils.isEmpty(pUserInfo.mPasswordFlag) ) return;
		if ("1".equals(pUserInfo.mPasswordFlag)){
			String ts = pUserInfo.mstrPasswordTS;
			tdxAppFuncs.getInstance().GetViewManage().GetCurView()
					.tdxMessageBox(0, "提示", ts, "确定", null, new UIDialogBase.tdxDialogClickListener() {
						@Override
						public void OnClickBtn(int ibtnNo) {
							Bundle bundle = new Bundle();
							bundle.putInt("FromQzxgmm",1);
							tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG.xgmm");
							tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo,bundle);

						}
					});
		}else if ("2".equals(pUserInfo.mPasswordFlag)){

			// For example, with PWSALERT 7 and a saved date 3 days back, the interval is not
			// reached and a saved date exists, so no prompt. At 8 days back the check passes and
			// the prompt shows. With no saved date, it always shows.
			int pwsAlertDays = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PWSALERT", 0);
			//按配置天数间隔提示
			if (pwsAlertDays != 0 && !isEqualDateDays(pwsAlertDays)) {
				if (!TextUtils.isEmpty(getJyLoginPwSalertTime())) return;
				SetPassWordFlag(true);
			}

			String ts = pUserInfo.mstrPasswordTS;
			// The date is recorded whenever the prompt is shown, so the next interval counts from
			// today.
			SetPassWordFlag(true);
			tdxAppFuncs.getInstance().GetViewManage().GetCurView()
					.tdxMessageBox(0, "提示", ts, "取消", "确定", new UIDialogBase.tdxDialogClickListener() {

						@Override
						public void OnClickBtn(int ibtnNo) {
							// Button 1 resets the current trade-password dialog flag through a
							// module action. Any other button opens the change-password page.
							if (ibtnNo==1){
								tdxAppFuncs.getInstance().SetModuleActions("ResetCURJYPWDDIALOGFLAG","", null);
							}else{
								Bundle bundle = new Bundle();
								bundle.putInt("FromQzxgmm",1);
								tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG.xgmm");
								tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo,bundle);
							}
						}
					});
		}
	}

	//qq 关联跳转
	private void GotoQqJyLoginEdAction(tdxV2JyUserInfo pUserInfo)
	{

		// Looks up the item named by mstrLoginedParam. If found, it opens it with the logged-in
		// action and parameter plus a JSON of customer id, name, host type, session and fund
		// account under jyLoginAns, reusing mParamData when present.
		tdxItemInfo myTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mstrLoginedParam);
		if(myTdxItemInfo != null)
		{
			tdxZdyListViewClickProcess tdxZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);

			Bundle destBundle = new Bundle();
			if (mParamData != null)
			{
				destBundle = mParamData;
			}

			destBundle.putString("jyloginedaction", mstrLoginedAction);
			destBundle.putString("jyloginedparam", mstrLoginedParam);

			//Q登录回调做参数赋值传值
			JSONObject jsonLogin = new JSONObject();
			try
			{
				jsonLogin.put("KHH", pUserInfo.mstrTdxId);
				jsonLogin.put("Name", pUserInfo.mstrKhmc);
				jsonLogin.put("HostType", pUserInfo.mHostType);
				jsonLogin.put("SessionID", pUserInfo.mstrSessionName);
				jsonLogin.put("ZJZH", pUserInfo.GetZjzhInfo());
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			//登陆回调的answer 作为bundle的参数带过去
			String jyLoginAns = jsonLogin.toString();
			destBundle.putString("jyLoginAns", jyLoginAns);

			tdxZdyListViewClickProcess.onClickZdyListItem(myTdxItemInfo, destBundle);
		}
		return;
	}


	//登入回调的参数满足card的配置 应当走过关联页的流程
	private void jyLoginedaction(tdxV2JyUserInfo pUserInfo)
	{
		// Posts message 1342177442 after 50 ms with the logged-in action, parameter and a login
		// JSON that also carries QSID. It reuses mParamData as the bundle when present, so the
		// keys are written into it.
		Message message = new Message();
		message.what = 1342177442;
		Bundle destBundle = new Bundle();
		if (mParamData != null)
		{
			destBundle = mParamData;
		}

		//需要条跳转到关联登入页
		destBundle.putString("jyloginedaction", mstrLoginedAction);
		destBundle.putString("jyloginedparam", mstrLoginedParam);

		JSONObject jsonLogin = new JSONObject();
		try
		{
			jsonLogin.put("KHH", pUserInfo.mstrTdxId);
			jsonLogin.put("Name", pUserInfo.mstrKhmc);
			jsonLogin.put("HostType", pUserInfo.mHostType);
			jsonLogin.put("SessionID", pUserInfo.mstrSessionName);
			jsonLogin.put("ZJZH", pUserInfo.GetZjzhInfo());
			jsonLogin.put("QSID", pUserInfo.GetQSID()+"");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		//登陆回调的answer 作为bundle的参数带过去
		String jyLoginAns = jsonLogin.toString();
		destBundle.putString("jyLoginAns", jyLoginAns);

		message.setData(destBundle);

		mHandler.sendMessageDelayed(message, 50);

	}

	//针对qq的主关联
	private void GotoQqSdxCheck(tdxV2JyUserInfo pUserInfo){
		// 登入后返回超过3位并且不为空，比对位和配置
		String szAccountData = pUserInfo.mAccountData;
		// Reads the third character of the account data. When it is not "0" and not listed in
		// mCfgQQCheckPc, the evaluation prompt of type 1 is shown. For example, with data "ab3"
		// and config "0" it prompts, while with config "34" it matches and does nothing more.
		if (szAccountData != null && szAccountData.length() >= 3)
		{
			String strTmp = (String.valueOf(szAccountData.charAt(2)));
			if (strTmp != null && !strTmp.isEmpty() && !strTmp.equals("0"))
			{
				boolean gotoCheck = true;
				boolean shouldCheck = true;
				for (int i = 0; i < mCfgQQCheckPc.length(); i++)
				{
					String strCfg = String.valueOf(mCfgQQCheckPc.charAt(i));
					if (strCfg != null && strCfg.equals(strTmp))
					{
						gotoCheck = false;
						break;
					}
				}

				if (shouldCheck && gotoCheck)
				{
					tdxMessageBox(1, "测评提示", pUserInfo.mQqLoginMessage,
							"立即评测", "取消");
					shouldCheck = false;
				}
			}
			else
			{
				// A third character of "0", or account data shorter than three characters, goes
				// straight to posting the logged-in action.
				jyLoginedaction(pUserInfo);
			}
		}
		else
		{
			jyLoginedaction(pUserInfo);
		}
	}

	/**
	 * Stores the trade-type text for the user's host type, then sets the top bar's drop title from
	 * the module query query_curjydroptitle. The top bar must be a UIPhoneTopBarV2 for the cast.
	 */
	private void setTopBarDropTitle(tdxV2JyUserInfo pUserInfo)
	{
		if (pUserInfo != null)
		{
			tdxJyInfo.mTdxJyInfoMan.setCurJylxStr(tdxV2QsTradeInfo.GetHosttypeJylxStr(pUserInfo.mHostType));
			UIPhoneTopBarV2 pPhoneTopBarV2 = (UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar();

			pPhoneTopBarV2.SetDropTileText(tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle",""));
		}
	}


	/**
	 * Login entry for both the button and the fingerprint auto-submit. It stops on a captcha
	 * mismatch; otherwise the controller performs the login.
	 */
	protected void ProcessBtnOk()
	{

		if (CheckYzm() == false)
			return;

		if (mV2JyViewCtroller != null)
			mV2JyViewCtroller.onBtnOkClick();
	}

	/**
	 * Skips the local captcha when VERIFYMODE is 1 or 3 and above, or when the
	 * V2JyLoginViewCtroller reports a non-zero verify flag. Otherwise it compares only when the
	 * row is visible. For example, mode 2 with a visible row and "1234" typed against "0042"
	 * fails.
	 */
	public boolean CheckYzm()
	{
		//没验证码 隐藏了也要返回true
		if (mQsCfgVerifyMode >= 1 && mQsCfgVerifyMode != 2)
		{
			return true;
		}
		else if (mV2JyViewCtroller instanceof V2JyLoginViewCtroller && ((V2JyLoginViewCtroller) mV2JyViewCtroller).GetVerifyMode() != null &&
				((V2JyLoginViewCtroller) mV2JyViewCtroller).GetVerifyMode().mVerifyFlag != 0)
		{
			return true;
		}

		String strYzm = mEditLabelYzfs.GetEditText();
		if (mYzfslayout.height > 0)
		{
			// A mismatch regenerates the code and clears the field, so the user always retries
			// against a fresh code.
			if (strYzm.compareTo(mStrYzm) != 0)
			{
				InitYzm();
				tdxAppFuncs.getInstance().ToastTsInTop("验证码不正确");
				return false;
			}
		}

		return true;
	}

	/**
	 * Draws 0 to 9999 and zero-pads to four digits. For example, 42 becomes "0042" and 9999 stays
	 * "9999".
	 */
	public String GetYzm()
	{
		String strYzm = "";
		Random r = new Random();
		int iRd = r.nextInt(10000);
		DecimalFormat df = new DecimalFormat("0000");
		strYzm = df.format(iRd);
		return strYzm;
	}

	/**
	 * Stores a new code, then clears the field and redraws the button with the new code. Before
	 * the field exists, only the stored code changes.
	 */
	public void InitYzm()
	{
		mStrYzm = GetYzm();
		if (mEditLabelYzfs != null)
		{
			mEditLabelYzfs.SetEditText("");
			mEditLabelYzfs.SetBtnTextDrawable(mStrYzm);
		}
	}

	/**
	 * Reads the launch bundle. Missing string keys leave null in mstrDLZH and the action fields,
	 * and the int keys default to 0. A bundle with yhxxqsid also sets the app's current broker id.
	 */
	@Override
	public void setBundleData(Bundle pParam)
	{
		super.setBundleData(pParam);

		if (pParam != null)
		{
			mstrDLZH = pParam.getString("yhxxdlzh");
			mHostType = pParam.getInt("yhxxdlfs", 0);
			mLoginAction = pParam.getInt("loginaction", 0);
			mstrLoginedAction = pParam.getString("jyloginedaction");
			mstrLoginedParam = pParam.getString("jyloginedparam");
			mSwitchFlag = pParam.getInt("JyLoginSwitchFlag",0);
			if (pParam.containsKey("yhxxqsid"))
			{
				mQsID = pParam.getInt("yhxxqsid", 999);
				tdxAppFuncs.getInstance().SetCurQsID(mQsID);
			}

			if (pParam.containsKey("NeedCallBack") && pParam.getInt("NeedCallBack") > 0)
				mNeedCallBack = true;

			mbDqsLoginMode = pParam.getInt("DqsJyLoginSwitchFlag",0);//1界面模式
		}

		mParamData = pParam;

		// QH mode forces host type 2 whatever the bundle said.
		if (tdxAppFuncs.getInstance().IsQHMode() == true)
			mHostType = 2;
	}

	/**
	 * On reactivation, an outstanding temporary session is quit and the typed password is cleared.
	 */
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		if (!TextUtils.isEmpty(mXgcsmmSession)){
			//修改交易密码产生的临时session不为空时将其退出，并清空密码
			if (mEditLabelMm != null) {
				mEditLabelMm.SetEditText("");
			}
			tdxJyInfo.mTdxJyInfoMan.QuitSession(mXgcsmmSession);
			mXgcsmmSession="";
		}
	}

	/**
	 * Marks the login dialog as closed, reports to the creator once and turns off the
	 * window-secure mode the first constructor enabled.
	 */
	@Override
	public void ExitView()
	{
		super.ExitView();
		mJyDialogOpenFlag = false;
		ProcessCallBack();
		tdxAppFuncs.getInstance().setWindowSecure(false, tdxAppFuncs.getInstance().getMainActivity());
	}

	/**
	 * After a successful login the base virtual exit is skipped.
	 */
	@Override
	public void vitualExitView()
	{
		if (mbLoginSuc == false)
			super.vitualExitView();
	}

	/**
	 * Picks the dialog_jylogin style for full screen or dialog_notice otherwise, builds the
	 * content with InitView against the main activity, and sizes the window before showing.
	 * Dismissing runs ExitView and then the dismiss listener.
	 */
	public void showDialog()
	{
		String szStyle = "dialog_jylogin";
		if (mbFullScreenMode == false)
			szStyle = "dialog_notice";
		int x = tdxResourceUtil.getStyleId(mContext, szStyle);
		mDialog = new Dialog(tdxAppFuncs.getInstance().getMainActivity(), x);
		mDialog.setContentView(InitView(mHandler, tdxAppFuncs.getInstance().getMainActivity()));
		// Dialog mode cannot be cancelled by tapping outside, so it closes only through its
		// buttons.
		if (mbFullScreenMode == false)
			mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				ExitView();

				if (mJyDialogDismissListener != null)
					mJyDialogDismissListener.OnJyDialogDismiss();
			}
		});
		SetDialogHeight(0);
		mDialog.show();
	}

	/**
	 * Window size depends only on the mode. Full screen uses the full width and the app height.
	 * Dialog mode uses 85% of the app width and wraps its height, so 1080 pixels gives 918.
	 * Without a Dialog it does nothing.
	 */
	public void SetDialogHeight(int iCtrlHeight)
	{
		if (mDialog == null)
			return;
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		if (mbFullScreenMode == true)
		{
			p.width = LinearLayout.LayoutParams.MATCH_PARENT;
			p.height = tdxAppFuncs.getInstance().GetHeight();
		}
		else
		{
			p.width = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.85);
			p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}

		p.alpha = 1.0f; // 设置本身透明度

		dialogWindow.setAttributes(p);
	}

	/**
	 * As a Dialog, it hides the keyboard, dismisses and reports through ProcessCallBack. Without a
	 * Dialog, it posts message 1342177300 after 50 ms for the host to close the view.
	 */
	@Override
	public void CloseDialog()
	{
		if (mDialog != null)
		{
			tdxAppFuncs.getInstance().HideSystemKeyboard(null);
			mDialog.dismiss();
			ProcessCallBack();
		}
		else
			mHandler.sendEmptyMessageDelayed(1342177300, 50);
	}

	/**
	 * Reports to the creator at most once. On success with a logged-in action and a user, it
	 * builds the login JSON. For host types other than 4 it posts 1342177442 after 20 ms, then
	 * sends LoginCallBack code 0. Without success it sends a quit callback with code -1.
	 */
	protected void ProcessCallBack()
	{
		if (mbCallBackDone)
			return;
		mbCallBackDone = true;
		tdxV2JyUserInfo pUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		if (mbLoginSuc == true)
		{
			//针对登入后的跳转action进行操作
			if (mstrLoginedAction != null && mstrLoginedAction.isEmpty() == false){
				if (pUserInfo != null)
				{
					// If the logged-in host type differs from the requested one and no callback
					// was asked for, it returns before sending anything.
					if (pUserInfo.mHostType != mHostType && !mNeedCallBack)
						return;
					JSONObject jsonLogin = new JSONObject();
					try
					{
						jsonLogin.put("KHH", pUserInfo.mstrTdxId);
						jsonLogin.put("Name", pUserInfo.mstrKhmc);
						jsonLogin.put("HostType", pUserInfo.mHostType);
						jsonLogin.put("SessionID", pUserInfo.mstrSessionName);
						jsonLogin.put("ZJZH", pUserInfo.GetZjzhInfo());
						jsonLogin.put("QSID", pUserInfo.GetQSID()+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Host type 4 does not post here, because LoginSuc has already routed it
					// through GotoQqSdxCheck.
					if (pUserInfo.mHostType != 4)
					{
						Message message = new Message();
						message.what = 1342177442;
						Bundle destBundle = new Bundle();
						if (mParamData != null)
						{
							destBundle = mParamData;
						}

						destBundle.putString("jyloginedaction", mstrLoginedAction);
						destBundle.putString("jyloginedparam", mstrLoginedParam);

						String jyLoginAns = jsonLogin.toString();
						destBundle.putString("jyLoginAns", jyLoginAns);

						message.setData(destBundle);

						mHandler.sendMessageDelayed(message, 20);
					}
					//上报登录成功回调
					if (mCreatorListener != null){
						//xy JyFlag
						if(tdxAppFuncs.getInstance().IsXGMode()) {
							if(pUserInfo.mCurZjzhInfo != null) {
								try {
									jsonLogin.put("XYJYFLAG", pUserInfo.mCurZjzhInfo.cXyJyFlag);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// In XG mode the margin trade flag is added to the JSON first, when the
						// current fund account exists.
						mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(0, jsonLogin.toString(), "OnTdxTradeLoginOK"));
					}
				}
			}
		}
		//上报登录失败和登陆关闭回调
		if (!mbLoginSuc){
			//上报登录关闭
			if (mCreatorListener != null){
				mCreatorListener.OnNotifyCreator("LoginCallBack", TdxFunctionUtil.getCallBackInfo(-1,"","OnTdxTradeLoginQuit"));
			}
		}


	}

	public void SetOnJyListener(OnJyListener pListener)
	{
		this.mOnJyListener = pListener;
	}

	public void SetOnJyDialogDismiss(OnJyDialogDismissListener pListener)
	{
		mJyDialogDismissListener = pListener;
	}

	/**
	 * True only for a non-empty prefilled account in dialog mode. Full-screen mode always returns
	 * false, so the account-type and branch rows stay.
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
		return (mLoginAction == ACTION_LOGIN);
	}

	/**
	 * Quick login exists only in dialog mode, with the login action equal to ACTION_KICKLOGIN.
	 */
	public boolean IsQuickLogin()
	{
		if (mbFullScreenMode == true)
			return false;

		return (mLoginAction == ACTION_KICKLOGIN);
	}

	/**
	 * Phone-binding row. An agree icon toggles mbAgree, with a notice when agreeing, next to the
	 * masked bound phone number.
	 */
	private View InitJyzhBdView(String szPhone)
	{
		// Every digit with three digits before it and four after is replaced. For example,
		// "12345678901" becomes "123****8901".
		szPhone = szPhone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetHRate() * 25), (int) (tdxAppFuncs.getInstance().GetHRate() * 25));
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.setMargins(mLREdge, 0, mLREdge, 0);
		ImageView theView = new ImageView(mContext);
		theView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));

		layout.addView(theView, lp);
		theView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mbAgree) {
					((ImageView) v).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_disagree"));
					mbAgree = false;
				} else {
					((ImageView) v).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("one_key_reg_agree"));
					mbAgree=true;
					tdxMessageBox("关联后,可享受同步自选股、统一接收推送和通知消息,更快更便捷接收实时资讯!");
				}

			}
		});

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.CENTER_VERTICAL;
		lp1.setMargins(0, 0, 0, 0);
		TextView phoneTextView = new TextView(mContext);
		phoneTextView.setText("关联手机号"+szPhone);
		phoneTextView.setGravity(Gravity.CENTER);
		phoneTextView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f));
		phoneTextView.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("CtrlTxtColor"));
		layout.addView(phoneTextView, lp1);
		return layout;
	}

	/**
	 * Gives the controller the current agreement from the binding or remember-account row. It is
	 * false when neither row set it to true.
	 */
	@Override
	public boolean CheckJyzhBd()
	{
		return mbAgree;
	}

	/**
	 * Returns the account from the launch bundle, which may be null if the bundle had no yhxxdlzh
	 * key.
	 */
	@Override
	public String getMstrDLZH() {
		return mstrDLZH;
	}

	public interface OnJyListener
	{
		public void OnProcessJy(String strString);
	}

	public interface OnJyDialogDismissListener
	{
		public void OnJyDialogDismiss();
	}

	/**
	 * Sets the host type directly. It must be called before InitView to affect the selection and
	 * title.
	 */
	public void setDqsHostType(int mHostType1)
	{
		this.mHostType = mHostType1;
	}

	/**
	 * Label word placed into the account and password hints, from config JYLOGINLABELSTR.
	 */
	private String mCfgStrLabel;

	/**
	 * The login view draws its own title bar, so the base top bar is turned off.
	 */
	@Override
	public boolean IsHaveTopBar()
	{
		return false;
	}

	/**
	 * 判断上次提示修改密码的日期距今是否已达到指定天数
	 * @param days 天数
	 */
	private boolean isEqualDateDays(int days)
	{
		// False when no date is saved. Otherwise it returns whether whole days since the saved
		// date reach days; a parse failure counts as 0 days.
		boolean isEqual = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String strPwSalert = getJyLoginPwSalertTime();
		String strTodayTime;
		int dayCont = 0;
		int pwSalerDays = days;
		if (TextUtils.isEmpty(strPwSalert)) return isEqual;
		strTodayTime = dateFormat.format(new Date());
		try {
			Date PwSalerTime = dateFormat.parse(strPwSalert);
			Date TodayTime =dateFormat.parse(strTodayTime);

			// Adds 1,000,000 ms before dividing by a day's milliseconds. Three full days gives
			// (259200000 + 1000000) / 86400000 = 3, and the extra covers a difference up to that
			// much shorter than a whole day.
			long intervalDays = (TodayTime.getTime() - PwSalerTime.getTime() + 1000000) / 86400000L;
			dayCont = (int) intervalDays;

		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		if (dayCont >= pwSalerDays)
		{
			isEqual = true;
		}
		else
		{
			isEqual = false;
		}
		return isEqual;
	}

	/***
	 * 获取本地最后一次显示修改密码提示框的时间
	 */
	private String getJyLoginPwSalertTime()
	{
		// Reads the date saved by SetPassWordFlag, or an empty string when none has been saved.
		mPwsalertTimeSharedPrefs = mContext.getSharedPreferences(JYLOGIN_PWSALERT, Context.MODE_PRIVATE);
		return mPwsalertTimeSharedPrefs.getString(JYLOGIN_PWSALERT_TIME, "");
	}

	/**
	 * 记录显示修改密码提示的日期，参数为false时清空记录
	 */
	public void SetPassWordFlag(boolean isSuccess) {
		// Stores today as yyyy-MM-dd when isSuccess is true, or an empty string otherwise, which
		// makes the next check treat the prompt as never shown.
		Date currentDateAndTime = new Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		String Time = sdf1.format(currentDateAndTime);

		SharedPreferences preferences;

		preferences = mContext.getSharedPreferences(JYLOGIN_PWSALERT, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		if (isSuccess) {
			editor.putString(JYLOGIN_PWSALERT_TIME, Time);
		} else {
			editor.putString(JYLOGIN_PWSALERT_TIME, "");
		}
		// commit writes synchronously, so the date is saved before the prompt's buttons can be
		// pressed.
		editor.commit();
	}
}
