/*
 * Runs the trade login page: reads the trade-speed node file into supported login types and
 * per-type server nodes, lets the user pick type, node, account type and verification type, and
 * takes credentials through custom popup keyboards. A login tap passes a chain of gates
 * (phone-state permission, risk-book reading, SMS verification, SDK legality, input checks,
 * duplicate login) before PbTradeLoginDelegate sends the request. Replies return through
 * mPbProcResultCallback and mHandler and lead to a trade page, a password-change prompt or an
 * error dialog. mLoginType, mLoginTradeServerIndex and mNodeJsonObject hold the selection most
 * steps read; initData uses views bound in initView, which must run first.
 */
package com.galrero.pbmobile.trade.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbMoreKLinePopWindow;
import com.galrero.pbmobile.customui.PbPermissionDialog;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbABCKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbPasswordDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbSymbolKeyboard;
import com.galrero.pbmobile.sdk.option.PbProcResultCallback;
import com.galrero.pbmobile.sdk.option.PbTradeLoginDelegate;
import com.galrero.pbmobile.startup.PbPrivacyPoliciesCheckbox;
import com.galrero.pbmobile.startup.PbPrivacyPoliciesUtils;
import com.galrero.pbmobile.trade.adapter.PbAlreadyLoginAccountAdapter;
import com.galrero.pbmobile.utils.PbStampUtil;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import android.text.Selection;
import com.galrero.uimanager.data.encryption.PbEncryption;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.PbLoginInfoDisplayManager;
import com.galrero.pbmobile.trade.PbQQTradePwdChangeActivity;
import com.galrero.pbmobile.trade.eligibility.PbEligibilityManager;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbRiskBookSignUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbLinkAccountsDialogs;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.WindowManager;
import androidx.core.app.ActivityCompat;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.uimanager.data.tools.PbCheckCode;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import android.graphics.Paint;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.startup.PbPrivacyPoliciesDialog;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import net.minidev.json.JSONValue;
import android.widget.AdapterView;
import androidx.fragment.app.FragmentActivity;
import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbmobile.trade.PbTradeLeiXingActivity;
import com.galrero.pbmobile.trade.PbTradeServerChooseActivity;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import android.annotation.SuppressLint;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.sdk.PbSDKError;
import com.galrero.pbmobile.sdk.option.PbLoginTimerListener;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbLocalDataAccess;
import java.util.Set;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;
import com.galrero.uimanager.data.cloudtrade.httputils.IOnHttpRespond;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.systembartint.PbSystemBarTintManager;
import com.galrero.pbmobile.trade.PbTradeSmsVerificationActivity;
import java.util.TimerTask;
import android.app.Activity;
import android.content.IntentFilter;
import android.widget.BaseAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.home.PbOnTradeFragmentListener;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Acts as its own listener for theme broadcasts, clicks on the rows and buttons wired in
 * initChildView and the later setup methods, the three check boxes (password eye, save account,
 * risk-book confirmation) and the two header radio tabs. Both tabs live in one inflated view;
 * showLoginOrAlready decides which container is visible, and the radio listener calls showLoginTab
 * or showAlreadyLoginTab to switch.
 */
public class PbTradeLoginFragment extends PbBaseFragment
		implements PbOnThemeChangedListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	/** 修改密码类型的参数名 */
	public static final String PWD_CHANGE_TYPE = "PWD_CHANGE_TYPE";
	/** 交易密码 */
	public static final String PWD_CHANGE_JYMM = "jymm";
	/** 通讯密码 */
	public static final String PWD_CHANGE_TXMM = "txmm";
	/**
	 * The same literal strings are what gotoModifyActivity puts under "PWD_CHANGE_TYPE": "klmm"
	 * for login flag 3 when a check type 5 or 2 is configured, "jymm" for flags 1 and 2, and
	 * "txmm" for flag 3 with check type 10.
	 */
	public static final String PWD_CHANGE_KLMM = "klmm";

	/**
	 * gotoModifyActivity puts the counter id under this same literal key, and leaves the extra out
	 * entirely when it is handed Integer.MAX_VALUE, which marks "no cid".
	 */
	public static final String TRADE_LOGIN_CID = "com.boyitest.pbmobile.TRADE_LOGIN_CID";
	public static final String TRADE_LOGIN_FLAG = "com.boyitest.pbmobile.TRADE_LOGIN_FLAG";

	/** 本地登录超时时间 */
	public static final int LOCAL_TIMEOUT_TIME = 30;

	public static final int LOGIN_DATA_OK = 6666;

	/**
	 * Hold durations in minutes, index-aligned with TRADE_ONLINE_TIME_STRING_ARRAY, so label i
	 * describes value i. initOnlineTimeView falls back to index 3 (60 minutes) when neither the
	 * launch intent nor the saved preference gives a value, and the duration dialog maps a tapped
	 * grid position back through this array. Example: tapping grid position 2 stores 30.
	 */
	public static final int[] TRADE_ONLINE_TIME_ARRAY = new int[] { 10, 15, 30, 60, 120, 240 };
	public static final String TRADE_ONLINE_TIME_STRING_ARRAY[] = { "10分钟", "15分钟", "30分钟", "60分钟", "120分钟", "240分钟" };

	/** 风险提示次数 */
	static final int RISK_COUNTER = 3;

	/** 交易分组 */
	private String mAccountGroup;

	/** 服务器登录参数名称 */
	private String mXWLB;
	/**
	 * Set by selectCertainNode to the node's "PPFType" string, or "" when the node has none, so it
	 * is never null after a node has been selected.
	 */
	private String mJYGT;

	/** 柜台节点id */
	private String mNodeId;
	/**
	 * Display name of the selected node, taken from its "NodeName". checkInputValid treats a null
	 * or empty value as no server chosen, and goLoginOrPenetrate uses it as part of the
	 * timing-stamp session key.
	 */
	private String mServerName;

	/** 柜台交易节点 */
	private JSONObject mNodeJsonObject;
	/** 服务器列表 */
	private JSONObject mLoginConfigJsonObject;
	/** 支持的服务器类型列表 */
	private JSONArray mLoginTypeArray;
	/** 登录账户类型ID列表 */
	private JSONArray mAccountTypeArray;
	/** 登录账户类型名称列表 */
	private JSONArray mAccountTypeNames;
	/** 支持的登录认证方式类型列表 */
	private JSONArray mCheckTypeArray;
	/** 支持的登录认证方式名称列表 */
	private JSONArray mCheckTypeNames;
	/** 当前支持的登录方式描述 */
	private String mLoginType;
	/** 当前节点某种登录方式索引 */
	private int mLoginTypeIndex = 0;
	/** 选中的交易主站索引 */
	private int mLoginTradeServerIndex = 0;
	/** 交易服务器索引 登录流程中切换使用 手动选择的交易服务器索引 与节点配置的交易服务器索引区分 */
	private int mSelectServerIndex = -1;

	/**
	 * Location permissions filled in by requestPermissionForChuanTouJianGuan;
	 * onRequestPermissionsResult iterates over this array, so it must be assigned before any
	 * result for request code 1000 arrives.
	 */
	private String[] mLocationPermission;

	/** 内部登录账户ID的索引 */
	private int mAccountTypeIndex = 0;
	/** 验证码类型索引 */
	private int mYanZhengTypeIndex = 0;
	/** 当前支持的登录认证方式描述 */
	private String mLoginTypeName;
    private String mAccountType;  // 账号类型

	/** 登录标志 */
	private int mLoginFlag;

	/** PAGE 交易登录 */
	private View mView;

	/** 交易账号 */
	private EditText et_zhanghu;
	/** 交易密码 */
	private EditText et_mima;
	/** 明文 */
	private CheckBox cb_mima_display;
	/** 通讯密码 */
	private EditText et_tongxunmima;
	/** 验证码 */
	private EditText et_yanzhengma;
	/** 保存账号 */
	private CheckBox cb_save_zhanghu;
	/** 阅读提示 */
	private CheckBox ckb_read_file;

	/** 交易登录按钮 */
	private Button btn_trade_login;
	/** 登录账户 */
	private Button btn_trade_login_dlzh;
	/** 已登录账户 */
	private Button btn_trade_login_ydlzh;
	/** 模拟交易 */
	private View mMoNiTrade;

	/** 交易服务器 */
	private ImageView img_jiaoyifuwuqi_btn;
	private TextView tv_jiaoyifuwuqi_input;//交易服务器名称
	private RelativeLayout rlayout_jiaoyifuwuqi;	//交易服务器
	/** 交易类型显示 */
	private ImageView img_jiaoyileixing_btn;
	private TextView tv_jiaoyileixing_input;//交易类型名称

	private RelativeLayout rlayout_jiaoyileixing;	//交易类型

	/** 账户类型 */
	private RelativeLayout rlayout_zhanghu;
	private TextView tv_zhanghu_type_choose;//账号名称
	private ListView lv_zhanghu_popwindow;
	private PopupWindow mZhangHuPopWindow;

	/** 账号编辑区域 */
	private RelativeLayout rlayout_zhanghu_edit;
	/** 账号清除按钮 */
	private ImageView mAccClearImg;

	/** 密码清除按钮 */
	private ImageView mmmAccClearImg;
	/** 通讯密码清除按钮 */
	private ImageView mtxmmAccClearImg;
	/** 验证码清除按钮 */
	private ImageView myzmAccClearImg;

	// 盘后查询
	private View ll_panhouquery;

	/** 密码类型 */
	private RelativeLayout rlayout_tongxunmima;
	private TextView tv_tongxunmima_type;

	/** 进度框 */
	private Dialog mProgress;

	/** 验证码类型 */
	private RelativeLayout rlayout_yanzhengma;
	private TextView tv_yanzhengma_type_choose;
	private ListView lv_yanzheng_popwindow;
	private PopupWindow mYanZhengPopWindow;
	/** 验证码 */
	private ImageView iv_showCode;

	/** 登录区：已登录账户、登录桌面 的切换选项 */
	private RadioGroup mRGLoginNav;
	private RadioButton mRBLogin;	//登录（直接登录）
	private RadioButton mRBAlreadyLogin;	//已登录账户

	private LinearLayout llayout_login_choose;//登录选择
	/** 已登录账户容器 */
	private LinearLayout llayout_already_login_acc;
	/** 已登录账户列表 */
	private ListView lv_already_login_accounts;
	/** 已登录账户列表适配器 */
	private PbAlreadyLoginAccountAdapter mLoginAccAdapter;
    private List<PbUser> mLoginAccountList;//已登陆账号列表
	/** 当前选中的交易节点唯一编号 */
	private String mCurrentSelectTradeNodeUniqNo;

	/** 交易登录输入项区域 */
	private LinearLayout llayout_trade_login_items;
	/**
	 * Copy of the node's "PPFType" taken when loginTrade builds its request parameters.
	 */
	private String mPPFType;
	/** 密码键盘 */
	private PbStockZMKeyBoard mZmKeyBoard;
	/**
	 * Letter keyboard for the check-code field, reporting to itemsOnClick_Check; it is created
	 * lazily the first time the user switches from digits to letters there.
	 */
	private PbStockZMKeyBoard mCheckCodeZmKeyBoard;
	/**
	 * Letter keyboard for the account field, reporting to itemsOnClick_Account; created lazily on
	 * the first switch to letters.
	 */
	private PbStockZMKeyBoard mAccountZmKeyBoard;
	/**
	 * Digit keyboard that pairs with mZmKeyBoard; both report to keyBoardItemsOnClick and edit
	 * et_mima together with mTradePassword.
	 */
	private PbPasswordDigitKeyBoard mDigitKeyBoard;
	/**
	 * Digit keyboard for the check-code field that pairs with mCheckCodeZmKeyBoard under
	 * itemsOnClick_Check.
	 */
	private PbPasswordDigitKeyBoard mCheckCodeKeyBorard;
    /**
     * Digit keyboard for the account field that pairs with mAccountZmKeyBoard under
     * itemsOnClick_Account.
     */
    private PbPasswordDigitKeyBoard mAccountCustomKeyBorard;

	/**
	 * Display names of the selected node's account types, refilled by initAccountTypeView; the
	 * account-type dropdown lists them and AccountTypeAdapter writes the picked one back to the
	 * label.
	 */
	private ArrayList<String> mAccountTypeItemsName = new ArrayList<String>();
	/**
	 * Display names of the selected node's verification types, refilled by initVerifyTypeView; the
	 * dropdown rows and the selected label are indexed with mYanZhengTypeIndex.
	 */
	private ArrayList<String> mCheckTypeItemsName = new ArrayList<String>();

	private ImageView mImgBack;    //返回

	/** 根布局 */
	private RelativeLayout mRl_root;

	private LinearLayout mLL_container;	//登录容器
    /**
     * Pixel offset that task_suit scrolls mLL_container to so the focused field stays above a
     * custom keyboard. calculateScrollDis computes it when a keyboard appears; task_reset sets it
     * back to 0.
     */
    private int mScrollDis;
    /**
     * Container top recorded in initChildView; task_reset scrolls back to this position when a
     * keyboard closes or the background is tapped.
     */
    private int mTop;

	/** 数字+字母键盘：账号 */
	public PbABCKeyboard mPbABCKeyboardZh;

    public PbDigitKeyboard mPbDigitKeyboardZh;  //账号对应数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboardZh;//账号对应符号键盘
	/** 数字+字母键盘：密码 */
	public PbABCKeyboard mPbABCKeyboard;

    //自定义的键盘
    public PbDigitKeyboard mPbDigitKeyboard;    //数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboard;  //符号键盘
	/** 数字+字母键盘：通讯密码 */
	public PbABCKeyboard mPbABCKeyboardTxmm;

    public PbDigitKeyboard mPbDigitKeyboardTxmm;  //通信密码对应数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboardTxmm;//通信密码对应符号键盘
	/** 数字+字母键盘：验证码 */
	public PbABCKeyboard mPbABCKeyboardYzm;

    public PbDigitKeyboard mPbDigitKeyboardYzm; //验证码对应数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboardYzm;//验证码对应符号键盘
	/** 最后一个输入框 */
	private EditText mLastEt;

	/** 交易信息 */
	private JSONObject mTradeServerConfigData;
    private String mTradeAccount; //交易账号

    /**
     * Real password characters. The password field may show only dot characters, so this string,
     * not et_mima's text, is what goLoginOrPenetrate sends. Every handler that edits et_mima must
     * add or remove the same characters here, keeping the two lengths equal.
     */
    private String mTradePassword;
	/**
	 * The node's "SystemType", stored by selectCertainNode whenever a node is selected.
	 */
	private String mSystemType;
	/**
	 * System type requested from outside through setSystemType. While it is non-empty and not "0",
	 * showTradeServer selects the node whose SystemType starts with it. It is cleared after a
	 * trade page opens, when the fragment is hidden, and after the server chooser or
	 * simulated-account page returns.
	 */
	private String specialSystemType;

	/** 交易响应速度 */
	private String mTradeSpeedJsonData;
	/**
	 * Module holder filled by PbKitMain.queryModule in initChildData; its mModuleObj is cast to
	 * PbTradeSpeedService both to read the node file and to set the current node before SMS
	 * verification.
	 */
	private PbModuleObject mTradeSpeed;

	/** 指纹登录 */
	static boolean hasCheckFingerprintLogin = false;
	private ImageView ivFingerPrintLogin;//指纹登录

    private boolean isFingerPrintLoginMode = false;//否指纹登陆模式

	/** 节点导航配置 */
	private String nodeNavTitle;
	/**
	 * The node's "TradeNavTitleBackColor"; it and the two neighbouring node fields are refreshed
	 * every time selectCertainNode runs.
	 */
	private String nodeNavColor;
	private String nodeLoginInfo;
    private String tssContent;                              //风险书内容

	private PbPrivacyPoliciesCheckbox mCb_confirm_risk;//隐私保护
    private boolean isReadBookChecked = false;              //是否阅读风险书
	private TextView tv_read_file_word1;
	private TextView tv_read_file_word2;
    private PbRiskBookDialog riskBookDialog;                // 电子风险书弹窗

	/**
	 * Host activity, cast in onAttach. gotoTradeGuidePage and gotoTradeOrderPage both call it, so
	 * page routing depends on the fragment being attached.
	 */
	private com.galrero.pbmobile.home.PbOnTradeFragmentListener mListener;


	/**
	 * Receives trade replies and UI events for this page: initView installs it as the base class's
	 * mBaseHandler, and onResume registers it with the fingerprint manager. Each message passes
	 * preHandleMessage and then the login delegate before reaching the cases here.
	 */
	PbHandler mHandler = new PbHandler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// A false result from the base-class pre-check drops the message before the delegate
			// or any case below sees it.
			if (preHandleMessage(msg) == false) {
				return;
			}
			int moduleID = bundle.getInt("moduleId");
			final int functionNo = bundle.getInt("functionNO");
			final int reservId = bundle.getInt("reservId");

			// The delegate gets the message first; a true return means it consumed the reply, and
			// nothing further happens here.
			if (mPbTradeLoginDelegate != null) {
				if (mPbTradeLoginDelegate.handleMessages(msg)) {
					return;
				}
			}

			Object object = bundle.get("jData");
			JSONObject jsonObject = null;
			if (object instanceof JSONObject) {
				jsonObject = (JSONObject) object;
			}
			// Replies for function number 4 end here with no action.
			if (functionNo == 4) {

				return;
			}

			// msg.what selects the source: 1002 is a trade data push (only function 56005 is
			// stamped), 1000 a fingerprint result, and 100030 a logout request raised from a row
			// of the already-logged-in list.
			switch (msg.what) {
				case 1002:
					// 交易数据推送
					if (functionNo == 56005) {
						PbStampUtil.getInstance().stampTime(" Data PUSH: WTHB:" + functionNo);
					}
					break;
				case 1000:
					// 指纹验证
					int authReply = bundle.getInt("authReply", 0);
					// A zero reply, which is also the default when the key is absent, is ignored;
					// any other value goes to procFingerPrintResult.
					if (authReply != 0) {
						procFingerPrintResult(authReply);
					}
					break;
				case 100030:// 登出其他账户
					// arg1 carries the row position in mLoginAccountList; it is captured now and
					// used only if the user confirms the dialog.
					int i = msg.arg1;
					new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("确认退出该账号吗？")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// logoutAccount checks the position against the list as it is
									// at confirm time, and returns without effect when it is out
									// of range.
									logoutAccount(i);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					break;
			}
		}

	};


	/** 登录结果回调 */
	PbProcResultCallback mPbProcResultCallback = new PbProcResultCallback() {
		// Login success: flags the success for the timeout task, then procPageJump saves or
		// forgets the account, clears inputs and navigates.
		@Override
		public void onSuccess() {
			// Read by the TimerTask in startLoginTimer; setting it before procPageJump keeps a
			// timer run that is already due from cancelling a login that has just succeeded.
			isLoginSuccess = true;
			procPageJump();
		}

		@Override
		public void onFailure(Bundle bundle) {
			// Failure bundles carry the reply under "jData". A bundle without a JSON object skips
			// every dialog below but still reaches procCancelLogin.
			Object object = bundle.get("jData");
			if (object instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) object;
				int functionNO = bundle.getInt("functionNO");
				int reservId = bundle.getInt("reservId");
				// Key "1" holds the numeric error code and key "2" the message; a null or empty
				// message is replaced with a fixed server-error text.
				int nError = PbSTD.StringToInt(jsonObject.getAsString("1"));
				String strError = (String) jsonObject.get("2");
				if (strError == null || strError.isEmpty()) {
					strError = "服务器异常";
				}
				// Only replies to functions 3 and 6011 go through procLogin, which may show a
				// password-change dialog; when it returns true that dialog stands in for the error
				// text.
				if (functionNO == 3 || functionNO == 6011) {
					// 登录失败，需要判断返回值
					if (isFingerPrintLoginMode && (nError == -101 || nError == -9)
							&& functionNO == 6011) {
						// In fingerprint mode, error -101 or -9 on function 6011 shows a prompt
						// that the fingerprint binding has expired and the password must be used,
						// instead of the server's message.
						showConfirmDlg("指纹绑定过期，请使用密码登录");
					} else if (!procLogin(jsonObject, reservId)) {
						showConfirmDlg(strError);
					}
				} else {
					showConfirmDlg(strError);
				}
			}
			// Runs after every Bundle failure, whether or not a dialog was shown: cancels the
			// delegate's login, closes the progress dialog and stops the timeout timer.
			procCancelLogin();
		}

		// String failures are ignored entirely: no dialog, no cancel, and the timer keeps running.
		@Override
		public void onFailure(String msg) {

		}
	};
	private TextView mTvTradeLogin;//标题


    /**
     * One reusable alert: showConfirmDlg creates and refills it, while noticeRiskConfirm and
     * closeDialog dismiss it and set the field to null so the next showConfirmDlg builds a new
     * one.
     */
    private PbQQAlertDialog mPbAlertDialog;                 //风险提示并确定的弹窗

	/**
	 * Called by PbHistoryAccountPopWindow with the tapped row position. The rows come from
	 * mAccountPopAdapter over mHistoryData, so whichone indexes that same list.
	 */
	PbMoreKLinePopWindow.PopWindowCallBack popwindowcallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
		@Override
		public void popwindowdo(int whichone) {
			if (mHistoryData == null || mHistoryData.isEmpty()) {
				return;
			}

			/** 选择账号的index */
			mSaveAcc = mHistoryData.get(whichone);
			// Setting the text fires the account watcher; since the text now equals a history
			// account exactly, processAccountInput closes the popup.
			String ZhangHu_item = mSaveAcc.getAccount();
			et_zhanghu.setText(ZhangHu_item);
			et_zhanghu.setSelection(ZhangHu_item.length());//将光标移至文字末尾
		}
	};

	/** 是否显示通讯密码 */
	private boolean mbShowCommPwd;
	/** 修改密码提示 */
	private String mPwdModifyHint;

	/** 历史登录账号 */
	private ArrayList<PbUser> mHistoryAccountList = new ArrayList<PbUser>();
	/**
	 * List object given to mAccountPopAdapter. showAccountPop, refreshAccountInfo and
	 * showTradeLoginType fill it in place with clear and add; replacing the object instead would
	 * leave the adapter and the popup callback on different lists.
	 */
	private ArrayList<PbUser> mHistoryData = new ArrayList<PbUser>();
	private PbHistoryAccountPopWindowAdapter mAccountPopAdapter;

    // 账户输入历史弹出框（悬浮）
    private PbHistoryAccountPopWindow mAccountPopWindow;
	/** 登录方式对应的服务器索引 */
	private Map<String, Integer> mLoginTypeServerIndexMap;
	/** 当前选中的历史账号 */
	private PbUser mSaveAcc;
	/**
	 * Login timeout timer from startLoginTimer; it is null whenever none is running, because
	 * stopLoginTimer cancels it and clears the field.
	 */
	private Timer mLoginTimer;
	/** 密码键盘按键点击 */
	private View.OnClickListener keyBoardItemsOnClick = new View.OnClickListener() {

		// Key handler for the PbStockZMKeyBoard / PbPasswordDigitKeyBoard pair on the password
		// field. Characters are appended at the end only, never inserted at the cursor; the real
		// character goes into mTradePassword while the field shows a dot when the password is
		// hidden. Example with the password hidden: keys 4 then 2 leave et_mima showing two dots
		// and mTradePassword holding "42".
		@Override
		public void onClick(View v) {
			Button button = (Button) v;
			String value = button.getText().toString();
			int id = v.getId();
			if (id == R.id.btn_digit_0 || id == R.id.btn_digit_1 || id == R.id.btn_digit_2
					|| id == R.id.btn_digit_3 || id == R.id.btn_digit_4 || id == R.id.btn_digit_5
					|| id == R.id.btn_digit_6 || id == R.id.btn_digit_7 || id == R.id.btn_digit_8
					|| id == R.id.btn_digit_9) {
				// The first character replaces both buffers outright, which also resets
				// mTradePassword if it still held characters while the field was empty.
				if (et_mima.getText().length() == 0) {
					mTradePassword = value;
					if (!mIsPasswordVisible) {
						et_mima.setText("●");
					} else {
						et_mima.setText(value);
					}
					et_mima.setSelection(et_mima.getText().length());
				} else {
					if (value != null) {
						String editable = et_mima.getText().toString();
						if (!mIsPasswordVisible) {
							editable += "●";
						} else {
							editable = editable + value;
						}
						// The real password grows in the same step as the visible text, so both
						// stay the same length.
						mTradePassword += value;
						et_mima.setText(editable);
						et_mima.setSelection(et_mima.getText().length());
					}
				}
			} else if (id == R.id.btn_digit_del) {
				// Backspace trims one character from each buffer. The length test is on the
				// visible field, so mTradePassword must never be shorter than the field when this
				// runs.
				if (et_mima.getText().length() > 0) {
					String editable = et_mima.getText().toString();
					String str = editable.substring(0, editable.length() - 1);
					mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
					et_mima.setText(str);
					et_mima.setSelection(et_mima.getText().length());
				}
			} else if (id == R.id.btn_digit_ABC) {
				// Switch to letters: dismiss the digit pad, create the letter pad on first use or
				// rebind it to et_mima, then dock it at the bottom of the login layout.
				if (mDigitKeyBoard != null) {
					mDigitKeyBoard.dismiss();
				}
				if (mZmKeyBoard == null) {
					mZmKeyBoard = new PbStockZMKeyBoard(mActivity, keyBoardItemsOnClick, et_mima, true);
				} else {
					mZmKeyBoard.ResetKeyboard(et_mima);
				}

				// Non-focusable so the login window keeps input focus; outside touches are
				// reported to the popup.
				mZmKeyBoard.setOutsideTouchable(true);
				mZmKeyBoard.setFocusable(false);
				mZmKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
					|| id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
					|| id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
					|| id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
					|| id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
					|| id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
					|| id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
					|| id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
					|| id == R.id.btn_zm_y || id == R.id.btn_zm_z || id == R.id.btn_zm_space) {
				// Letter and space keys follow the same append rule as the digits, using the
				// button's label as the character.
				if (et_mima.getText().length() == 0) {
					mTradePassword = value;
					if (!mIsPasswordVisible) {
						et_mima.setText("●");
					} else {
						et_mima.setText(value);
					}
					et_mima.setSelection(et_mima.getText().length());
				} else {
					if (value != null) {
						String editable = et_mima.getText().toString();
						if (!mIsPasswordVisible) {
							editable += "●";
						} else {
							editable = editable + value;
						}
						mTradePassword += value;
						et_mima.setText(editable);
						et_mima.setSelection(et_mima.getText().length());
					}
				}
			} else if (id == R.id.btn_zm_123) {
				// Switch back to digits: dismiss the letter pad and show the digit pad, created or
				// rebound to et_mima.
				if (mZmKeyBoard != null) {
					mZmKeyBoard.dismiss();
				}
				if (mDigitKeyBoard == null) {
					mDigitKeyBoard = new PbPasswordDigitKeyBoard(PbTradeLoginFragment.this.mActivity, keyBoardItemsOnClick, et_mima);
				} else {
					mDigitKeyBoard.ResetKeyboard(et_mima);
				}

				mDigitKeyBoard.setOutsideTouchable(true);
				mDigitKeyBoard.setFocusable(false);
				mDigitKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (id == R.id.btn_zm_confirm) {
				// Confirm only dismisses the letter pad; the typed text stays.
				mZmKeyBoard.dismiss();
			}
		}
	};

    private boolean mbIsQuickTrade;                         //当前是否是快速交易模式
	private boolean mbMarketLoginTypeTransfer;//是否市场行情类型登录交易时交易转换到普通登录
	/**
	 * Set through setLoginType. When true the page is a transfer from another screen: the back
	 * arrow and plain title replace the tab group, the type chooser is restricted to switching
	 * between 0 and 5, and a successful login goes to the trade guide page. onActivityResult
	 * clears it after a type change unless quick trade is on.
	 */
	private boolean mbUseLoginTypeTransfer;
	/**
	 * Guards requestPermissionForChuanTouJianGuan so the location request is made at most once per
	 * fragment instance.
	 */
	private boolean checkedPermission;
	/**
	 * Read from the trade config in initAndroidCommCfg; doSmsVerify passes an extra true to
	 * TSP_SetCurrentNode when it is set.
	 */
	private boolean mbSelectServByAcc;//切换账户时查询账户所属服务器
	/**
	 * Mirrors cb_save_zhanghu. procPageJump adds the account to history when it is true and
	 * removes it when false.
	 */
	private boolean mIsAccountSave = false;//是否保存账户

    // 记录是否清楚各个输入框
    private boolean isClear = false;
	private boolean isHide = false;
    private boolean isTabAlreadyLogin = false;//是否再已登陆界面

    /**
     * Snapshot of cb_mima_display taken in initChildView and on each touch of the password field;
     * the key handlers read it to choose between real characters and dots, so a toggle only
     * affects typing after the next touch.
     */
    private boolean mIsPasswordVisible = false;// 交易密码是否可见

	/**
	 * Created and registered for theme broadcasts in onAttach, unregistered and cleared in
	 * onDetach.
	 */
	private PbThemeChangeReceiver mThemeChangeReceiver;
	/** 模拟交易配置 */
	String strMNOpenUrl,strMNInitialFunds,strMNOpenH5Url, strMNInitialPWD;

	/** 是否登录其他账号 */
	private boolean mbIsLoginOther;
    private boolean isLoginSuccess;                         //是否登录成功
	/**
	 * Online-hold minutes shown in tv_baochitime: the launch intent's "pb_online_duration" if
	 * present, otherwise the saved "Timeout" preference, and updated by the duration picker.
	 */
	private int mOnlineTime;
    /**
     * Explanation dialog shown before the phone-state permission request;
     * checkPermissionAndloginTrade dismisses it and clears the field when the result arrives while
     * it is showing.
     */
    private PbPermissionDialog permissionDialog;            //权限说明弹窗
	/**
	 * Settings prompt built by showPermissionDialog when the phone-state permission has been
	 * refused without a rationale.
	 */
	private AlertDialog mPermisionAlertDialog;
	private PbPrivacyPoliciesUtils mPbPrivacyPoliciesUtils;

	/**
	 * Grid row highlighted in the duration picker. It starts at 4 and is overwritten whenever
	 * mOnlineTime matches an entry of TRADE_ONLINE_TIME_ARRAY; an unmatched duration leaves the
	 * previous value.
	 */
	private int mCurrentSelectOnlineTimeIndex = 4;
	/** 在线保持时长 */
	private TextView tv_current_baochitime;
	private TextView tv_baochitime;//保持在线时间
	/**
	 * Duration picker dialog. closeBaoChiTimeDialog cancels it and sets the field to null, so each
	 * opening builds a new dialog.
	 */
	private Dialog mBaoChiTimeDialog;

	/**
	 * Base-data wait dialog; showProgressForQQBaseData builds it once and
	 * closeProgressForQQBaseData drops it.
	 */
	private Dialog mProgressForQQBaseData;
	/**
	 * 15 s timeout for the base-data wait; a new call cancels the old timer before scheduling a
	 * new one.
	 */
	private Timer mQQBaseDataTimer;

	/**
	 * Built on the first loginTrade call that passes every gate and reused after that; it sends
	 * the login, reports through mPbProcResultCallback and drives the timer and progress dialog
	 * through its timer listener.
	 */
	private PbTradeLoginDelegate mPbTradeLoginDelegate;
	/**
	 * Created in checkPermissionAndloginTrade for the phone-state permission request.
	 */
	private RxPermissions mRxPermissions;

    /**
     * Login screen fragment that handles theme changes, view clicks, check box changes and radio group
     * changes. The account and check code fields can each be typed through a pair of custom popup
     * keyboards, one with digits and one with letters.
     */
    // Key handler of the custom digit/letter keyboards bound to the account field
    private View.OnClickListener itemsOnClick_Account = new View.OnClickListener() {
        // Account-field handler for the stock letter and digit pads. Characters are inserted at
        // the cursor and the cursor then moves one place right. Example: text "1234", cursor at 2,
        // key 9 gives "12934" with the cursor at 3.
        @Override
        public void onClick(View v) {
            String text = ((Button) v).getText().toString();
            switch (v.getId()){
                case R.id.btn_digit_0:
                case R.id.btn_digit_1:
                case R.id.btn_digit_2:
                case R.id.btn_digit_3:
                case R.id.btn_digit_4:
                case R.id.btn_digit_5:
                case R.id.btn_digit_6:
                case R.id.btn_digit_7:
                case R.id.btn_digit_8:
                case R.id.btn_digit_9:
                    // An empty field takes the key text directly, with the cursor at the end.
                    if(et_zhanghu.getText().length() == 0){
                        et_zhanghu.setText(text);
                        et_zhanghu.setSelection(et_zhanghu.getText().length());
                    }else{
                        if (text != null) {
                            String currentText= et_zhanghu.getText().toString();
                            int cursorIndex = et_zhanghu.getSelectionStart();
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex + 1);
                        }
                    }
                    break;
                case R.id.btn_digit_del:
                    if (et_zhanghu.getText().length() > 0) {
                        String currentText= et_zhanghu.getText().toString();
                        int cursorIndex = et_zhanghu.getSelectionStart();
                        // Backspace removes the character before the cursor and moves the cursor
                        // back one; at position 0 nothing changes.
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex - 1);
                        }
                    }
                    break;
                case R.id.btn_digit_ABC:
                    // Switch to letters: hide the account digit pad, build mAccountZmKeyBoard on
                    // first use or rebind it to et_zhanghu, then dock it at the bottom of the
                    // login layout.
                    if (mAccountCustomKeyBorard != null) {
                        mAccountCustomKeyBorard.dismiss();
                    }
                    if (mAccountZmKeyBoard == null) {
                        mAccountZmKeyBoard = new PbStockZMKeyBoard(mActivity, itemsOnClick_Account, et_zhanghu,true);
                    } else {
                        mAccountZmKeyBoard.ResetKeyboard(et_zhanghu);
                    }
                    mAccountZmKeyBoard.setOutsideTouchable(true);
                    mAccountZmKeyBoard.setFocusable(false);
                    mAccountZmKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_zm_a:
                case R.id.btn_zm_b:
                case R.id.btn_zm_c:
                case R.id.btn_zm_d:
                case R.id.btn_zm_e:
                case R.id.btn_zm_f:
                case R.id.btn_zm_g:
                case R.id.btn_zm_h:
                case R.id.btn_zm_i:
                case R.id.btn_zm_j:
                case R.id.btn_zm_k:
                case R.id.btn_zm_l:
                case R.id.btn_zm_m:
                case R.id.btn_zm_n:
                case R.id.btn_zm_o:
                case R.id.btn_zm_p:
                case R.id.btn_zm_q:
                case R.id.btn_zm_r:
                case R.id.btn_zm_s:
                case R.id.btn_zm_t:
                case R.id.btn_zm_u:
                case R.id.btn_zm_v:
                case R.id.btn_zm_w:
                case R.id.btn_zm_x:
                case R.id.btn_zm_y:
                case R.id.btn_zm_z:
                case R.id.btn_zm_space:
                    if(et_zhanghu.getText().length() == 0){
                        if(text.equals(" ")){
                            et_zhanghu.setText(" ");
                            et_zhanghu.setSelection(et_zhanghu.getText().length());
                        }
                    }else{
                        if (text != null) {
                            String currentText= et_zhanghu.getText().toString();
                            int cursorIndex = et_zhanghu.getSelectionStart();
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex + 1);
                        }
                    }

                    break;
                case R.id.btn_zm_123:
                    // Switch back to digits for the account field, with the digit pad created once
                    // and rebound afterwards.
                    if (mAccountZmKeyBoard != null) {
                        mAccountZmKeyBoard.dismiss();
                    }
                    if (mAccountCustomKeyBorard == null) {
                        mAccountCustomKeyBorard = new PbPasswordDigitKeyBoard(mActivity, itemsOnClick_Account, et_zhanghu);
                    } else {
                        mAccountCustomKeyBorard.ResetKeyboard(et_zhanghu);
                    }
                    mAccountCustomKeyBorard.setOutsideTouchable(true);
                    mAccountCustomKeyBorard.setFocusable(false);
                    mAccountCustomKeyBorard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_zm_confirm:
                    // Confirm hides only the letter pad; the account text stays.
                    mAccountZmKeyBoard.dismiss();
                    break;
                case R.id.btn_zm_del:
                    // The letter pad's delete key follows the same rule as the digit pad's: remove
                    // the character before the cursor, nothing at position 0.
                    if (et_zhanghu.getText().length() > 0) {
                        String currentText= et_zhanghu.getText().toString();
                        int cursorIndex = et_zhanghu.getSelectionStart();
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex - 1);
                        }
                    }
                    break;
            }
        }
    };

    // Key handler of the custom digit/letter keyboards bound to the check code field
    private View.OnClickListener itemsOnClick_Check = new View.OnClickListener() {
        // Check-code handler for the stock letter and digit pads: same insert-at-cursor and
        // backspace rules as the account handler, applied to et_yanzhengma with
        // mCheckCodeKeyBorard and mCheckCodeZmKeyBoard.
        @Override
        public void onClick(View v) {
            String text = ((Button) v).getText().toString();
            switch (v.getId()){
                case R.id.btn_digit_0:
                case R.id.btn_digit_1:
                case R.id.btn_digit_2:
                case R.id.btn_digit_3:
                case R.id.btn_digit_4:
                case R.id.btn_digit_5:
                case R.id.btn_digit_6:
                case R.id.btn_digit_7:
                case R.id.btn_digit_8:
                case R.id.btn_digit_9:
                    if(et_yanzhengma.getText().length() == 0){
                        et_yanzhengma.setText(text);
                        et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                    }else{
                        if (text != null) {
                            String currentText= et_yanzhengma.getText().toString();
                            int cursorIndex = et_yanzhengma.getSelectionStart();
                            // Insert at the cursor, then move the cursor one place right. Example:
                            // "58" with the cursor at 1 and key 3 gives "538", cursor at 2.
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex + 1);
                        }
                    }
                    break;
                case R.id.btn_digit_del:
                    if (et_yanzhengma.getText().length() > 0) {
                        String currentText= et_yanzhengma.getText().toString();
                        int cursorIndex = et_yanzhengma.getSelectionStart();
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex - 1);
                        }
                    }
                    break;
                case R.id.btn_digit_ABC:
                    if (mCheckCodeKeyBorard != null) {
                        mCheckCodeKeyBorard.dismiss();
                    }
                    // Switch to letters for the check code: hide the digit pad and show the letter
                    // pad, built once and rebound afterwards.
                    if (mCheckCodeZmKeyBoard == null) {
                        mCheckCodeZmKeyBoard = new PbStockZMKeyBoard(mActivity, itemsOnClick_Check, et_yanzhengma,true);
                    } else {
                        mCheckCodeZmKeyBoard.ResetKeyboard(et_yanzhengma);
                    }
                    mCheckCodeZmKeyBoard.setOutsideTouchable(true);
                    mCheckCodeZmKeyBoard.setFocusable(false);
                    mCheckCodeZmKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_zm_a:
                case R.id.btn_zm_b:
                case R.id.btn_zm_c:
                case R.id.btn_zm_d:
                case R.id.btn_zm_e:
                case R.id.btn_zm_f:
                case R.id.btn_zm_g:
                case R.id.btn_zm_h:
                case R.id.btn_zm_i:
                case R.id.btn_zm_j:
                case R.id.btn_zm_k:
                case R.id.btn_zm_l:
                case R.id.btn_zm_m:
                case R.id.btn_zm_n:
                case R.id.btn_zm_o:
                case R.id.btn_zm_p:
                case R.id.btn_zm_q:
                case R.id.btn_zm_r:
                case R.id.btn_zm_s:
                case R.id.btn_zm_t:
                case R.id.btn_zm_u:
                case R.id.btn_zm_v:
                case R.id.btn_zm_w:
                case R.id.btn_zm_x:
                case R.id.btn_zm_y:
                case R.id.btn_zm_z:
                case R.id.btn_zm_space:
                    if(et_yanzhengma.getText().length() == 0){
                        et_yanzhengma.setText(text);
                        et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                    }else{
                        if (text != null) {
                            String currentText= et_yanzhengma.getText().toString();
                            int cursorIndex = et_yanzhengma.getSelectionStart();
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex + 1);
                        }
                    }
                    break;
                case R.id.btn_zm_123:
                    if (mCheckCodeZmKeyBoard != null) {
                        mCheckCodeZmKeyBoard.dismiss();
                    }
                    // Switch back to digits for the check code.
                    if (mCheckCodeKeyBorard == null) {
                        mCheckCodeKeyBorard = new PbPasswordDigitKeyBoard(mActivity, itemsOnClick_Check, et_yanzhengma);
                    } else {
                        mCheckCodeKeyBorard.ResetKeyboard(et_yanzhengma);
                    }
                    mCheckCodeKeyBorard.setOutsideTouchable(true);
                    mCheckCodeKeyBorard.setFocusable(false);
                    mCheckCodeKeyBorard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_zm_confirm:
                    // Confirm hides only the check-code letter pad.
                    mCheckCodeZmKeyBoard.dismiss();
                    break;
                case R.id.btn_zm_del:
                    if (et_yanzhengma.getText().length() > 0) {
                        String currentText= et_yanzhengma.getText().toString();
                        int cursorIndex = et_yanzhengma.getSelectionStart();
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex - 1);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Request code for the location permission; requestPermissionForChuanTouJianGuan and
     * onRequestPermissionsResult both use the literal 1000, which equals this value.
     */
    private final int LOCATION_REQUEST_CODE = 1000;
    /**
     * Set when the user taps allow in the location alert; onRequestPermissionsResult sends the
     * user to app settings only while it is set, then clears it.
     */
    private boolean clickToAllow;

    //数字|ABC|符号键盘按钮事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Key handler shared by the three password keyboards (digit, letter and symbol) on
        // et_mima. Digit and letter buttons carry an encrypted tag that PbEncryption.decryptedAES
        // turns into the character; symbol buttons use their label. Characters are always
        // appended, and the field shows the real text or one dot per character depending on
        // mIsPasswordVisible.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {
                // The digit pad's punctuation keys share this branch, so they too read their
                // character from the decrypted tag.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                // Empty field: both buffers are replaced by the single new character.
                if (et_mima.getText().length() == 0) {//第一输入的字符
                    mTradePassword = encryption_key;
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(encryption_key);
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    // A null decrypt result is skipped, leaving both buffers unchanged.
                    if (encryption_key != null) {
                        String item_str = et_mima.getText().toString();
                        if (!mIsPasswordVisible) {
                            item_str += "●";//实际应为数字
                        } else {
                            item_str += encryption_key;
                        }
                        // mTradePassword grows together with the visible field.
                        mTradePassword += encryption_key;
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                // Each finish key dismisses only its own keyboard; the field keeps its text.
                mPbDigitKeyboard.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboard.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboard.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_mima.getText().length() > 0) {
                    String text = et_mima.getText().toString();
                    String item_str = text.substring(0, text.length() - 1);

                    // When mTradePassword is already empty but the field still has text, the field
                    // is cleared instead, which brings the two buffers back to equal length.
                    if (mTradePassword.length() > 0) {
                        mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    } else {
                        et_mima.setText("");
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                //判断长度是否大于0
                if (et_mima.getText().length() > 0) {
                    String text = et_mima.getText().toString();
                    String item_str = text.substring(0, text.length() - 1);

                    if (mTradePassword.length() > 0) {
                        mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    } else {
                        et_mima.setText("");
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_mima.getText().length() > 0) {
                    String text = et_mima.getText().toString();
                    String item_str = text.substring(0, text.length() - 1);

                    if (mTradePassword.length() > 0) {
                        mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    } else {
                        et_mima.setText("");
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Digit pad to letter pad: the letter pad is created once, hooked to
                // keyboardProcess through setKeyBoardSuitable so the page scrolls with it, and
                // rebound to et_mima on later switches.
                if (mPbDigitKeyboard != null) {
                    mPbDigitKeyboard.dismiss();
                }

                if (mPbABCKeyboard == null) {
                    mPbABCKeyboard = new PbABCKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbABCKeyboard);
                } else {
                    mPbABCKeyboard.ResetKeyboard(et_mima);
                }

                mPbABCKeyboard.setOutsideTouchable(true);
                mPbABCKeyboard.setFocusable(false);
                mPbABCKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                // Symbol pad to letter pad, reusing the same letter pad instance.
                if (mPbSymbolKeyboard != null) {
                    mPbSymbolKeyboard.dismiss();
                }

                if (mPbABCKeyboard == null) {
                    mPbABCKeyboard = new PbABCKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbABCKeyboard);
                } else {
                    mPbABCKeyboard.ResetKeyboard(et_mima);
                }

                mPbABCKeyboard.setOutsideTouchable(true);
                mPbABCKeyboard.setFocusable(false);
                mPbABCKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                // On the letter pad this key opens the symbol pad.
                if (mPbABCKeyboard != null) {
                    mPbABCKeyboard.dismiss();
                }

                if (mPbSymbolKeyboard == null) {
                    mPbSymbolKeyboard = new PbSymbolKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbSymbolKeyboard);
                } else {
                    mPbSymbolKeyboard.ResetKeyboard(et_mima);
                }

                mPbSymbolKeyboard.setOutsideTouchable(true);
                mPbSymbolKeyboard.setFocusable(false);
                mPbSymbolKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                // The digit pad's add key also opens the symbol pad.
                if (mPbDigitKeyboard != null) {
                    mPbDigitKeyboard.dismiss();
                }
                if (mPbSymbolKeyboard == null) {
                    mPbSymbolKeyboard = new PbSymbolKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbSymbolKeyboard);
                } else {
                    mPbSymbolKeyboard.ResetKeyboard(et_mima);
                }

                mPbSymbolKeyboard.setOutsideTouchable(true);
                mPbSymbolKeyboard.setFocusable(false);
                mPbSymbolKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                // Both 123 keys return to the digit pad; a newly built digit pad gets the same
                // extra true argument as in initTradePasswordView.
                if (mPbABCKeyboard != null) {
                    mPbABCKeyboard.dismiss();
                }

                if (mPbDigitKeyboard == null) {
                    mPbDigitKeyboard = new PbDigitKeyboard(mActivity, itemsOnClick, et_mima, true);
                    setKeyBoardSuitable(mPbDigitKeyboard);
                } else {
                    mPbDigitKeyboard.ResetKeyboard(et_mima);
                }

                mPbDigitKeyboard.setOutsideTouchable(true);
                mPbDigitKeyboard.setFocusable(false);
                mPbDigitKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboard != null) {
                    mPbSymbolKeyboard.dismiss();
                }

                if (mPbDigitKeyboard == null) {
                    mPbDigitKeyboard = new PbDigitKeyboard(mActivity, itemsOnClick, et_mima, true);
                    setKeyBoardSuitable(mPbDigitKeyboard);
                } else {
                    mPbDigitKeyboard.ResetKeyboard(et_mima);
                }

                mPbDigitKeyboard.setOutsideTouchable(true);
                mPbDigitKeyboard.setFocusable(false);
                mPbDigitKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                //空格键
                if (et_mima.getText().length() == 0) {
                    // Space keys append a literal space to the password, shown as a dot when the
                    // password is hidden.
                    mTradePassword = " ";

                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(" ");
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {

                    String item_str = et_mima.getText().toString();
                    if (!mIsPasswordVisible) {
                        item_str += "●";
                    } else {
                        item_str += " ";
                    }
                    mTradePassword += " ";
                    et_mima.setText(item_str);
                    et_mima.setSelection(et_mima.getText().length());
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_mima.getText().length() == 0) {
                    mTradePassword = " ";
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(" ");
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    //空格键
                    String item_str = et_mima.getText().toString();
                    if (!mIsPasswordVisible) {
                        item_str += "●";
                    } else {
                        item_str += " ";
                    }
                    mTradePassword += " ";
                    et_mima.setText(item_str);
                    et_mima.setSelection(et_mima.getText().length());
                }
            } else if (id == R.id.zm_btn_space) {
                //空格键
                if (et_mima.getText().length() == 0) {
                    mTradePassword = " ";
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(" ");
                    }
                    et_mima.setSelection(et_mima.getText().length());

                } else {
                    String item_str = et_mima.getText().toString();
                    if (!mIsPasswordVisible) {
                        item_str += "●";
                    } else {
                        item_str += " ";
                    }
                    mTradePassword += " ";
                    et_mima.setText(item_str);
                    et_mima.setSelection(et_mima.getText().length());
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                // Letters, like digits, come from the decrypted button tag rather than the label.
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_mima.getText().length() == 0) {
                    mTradePassword = enc_zm;
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(enc_zm);
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    if (enc_zm != null) {
                        String item_str = et_mima.getText().toString();
                        if (!mIsPasswordVisible) {
                            item_str += "●";//字母
                        } else {
                            item_str += enc_zm;
                        }
                        mTradePassword += enc_zm;
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                // Symbol keys use the label text directly, without decryption.
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();
                if (et_mima.getText().length() == 0) {
                    mTradePassword = item_sign;

                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(item_sign);
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_mima.getText().toString();
                        if (!mIsPasswordVisible) {
                            item_str += "●";//符号 字母
                        } else {
                            item_str += item_sign;
                        }

                        mTradePassword += item_sign;
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    }
                }
            }
        }
    };


    /**
     * Key handler for the three keyboards on the account field. Unlike the password handler,
     * characters are inserted at the cursor and the text is never masked. Example: "8812" with the
     * cursor at 2 and key 0 gives "88012" with the cursor at 3.
     */
    private View.OnClickListener itemsOnClickZh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {

                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                // An empty field takes the decrypted character directly, with the cursor at the
                // end.
                if (et_zhanghu.getText().length() == 0) {//第一输入的字符
                    et_zhanghu.setText(encryption_key);
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    if (encryption_key != null) {
                        String item_str = et_zhanghu.getText().toString();
                        int cursorPos = et_zhanghu.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);//缓存类
                        content.insert(cursorPos, encryption_key);//在光标处插入

                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                mPbDigitKeyboardZh.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboardZh.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboardZh.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_zhanghu.getText().length() > 0) {
                    String text = et_zhanghu.getText().toString();//账号
                    int cursorPos = et_zhanghu.getSelectionStart();//光标位置
                    // Backspace removes the character before the cursor and leaves the cursor
                    // where that character was; at position 0 there is nothing to delete.
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);
                        et_zhanghu.setText(content.toString());

                        Selection.setSelection(et_zhanghu.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                //判断长度是否大于0
                if (et_zhanghu.getText().length() > 0) {
                    String text = et_zhanghu.getText().toString();//账号
                    int cursorPos = et_zhanghu.getSelectionStart();//光标位置
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_zhanghu.getText().length() > 0) {
                    String text = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Keyboard switching mirrors the password handler, with the account keyboards
                // bound to et_zhanghu and hooked to the scroll logic on creation.
                if (mPbDigitKeyboardZh != null) {
                    mPbDigitKeyboardZh.dismiss();
                }

                if (mPbABCKeyboardZh == null) {
                    mPbABCKeyboardZh = new PbABCKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbABCKeyboardZh);
                } else {
                    mPbABCKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbABCKeyboardZh.setOutsideTouchable(true);
                mPbABCKeyboardZh.setFocusable(false);
                mPbABCKeyboardZh.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardZh != null) {
                    mPbSymbolKeyboardZh.dismiss();
                }

                if (mPbABCKeyboardZh == null) {
                    mPbABCKeyboardZh = new PbABCKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbABCKeyboardZh);
                } else {
                    mPbABCKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbABCKeyboardZh.setOutsideTouchable(true);
                mPbABCKeyboardZh.setFocusable(false);
                mPbABCKeyboardZh.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardZh != null) {
                    mPbABCKeyboardZh.dismiss();
                }

                if (mPbSymbolKeyboardZh == null) {
                    mPbSymbolKeyboardZh = new PbSymbolKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbSymbolKeyboardZh);
                } else {
                    mPbSymbolKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbSymbolKeyboardZh.setOutsideTouchable(true);
                mPbSymbolKeyboardZh.setFocusable(false);
                mPbSymbolKeyboardZh.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboardZh != null) {
                    mPbDigitKeyboardZh.dismiss();
                }
                if (mPbSymbolKeyboardZh == null) {
                    mPbSymbolKeyboardZh = new PbSymbolKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbSymbolKeyboardZh);
                } else {
                    mPbSymbolKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbSymbolKeyboardZh.setOutsideTouchable(true);
                mPbSymbolKeyboardZh.setFocusable(false);
                mPbSymbolKeyboardZh.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                if (mPbABCKeyboardZh != null) {
                    mPbABCKeyboardZh.dismiss();
                }

                if (mPbDigitKeyboardZh == null) {
                    // The account digit pad is built without the extra argument the password digit
                    // pad takes.
                    mPbDigitKeyboardZh = new PbDigitKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardZh != null) {
                    mPbSymbolKeyboardZh.dismiss();
                }

                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                // Space inserts at the cursor as well; only an empty field takes the plain setText
                // path.
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(" ");
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    String item_str = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_zhanghu.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(" ");
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    String item_str = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_zhanghu.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_space) {
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(" ");
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    String item_str = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_zhanghu.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                // Account letters come from the decrypted tag and are inserted at the cursor.
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(enc_zm);
                    et_zhanghu.setSelection(et_zhanghu.getText().length());

                } else {
                    if (enc_zm != null) {
                        String item_str = et_zhanghu.getText().toString();

                        int cursorPos = et_zhanghu.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);
                        content.insert(cursorPos, enc_zm);

                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                // Account symbols use the button label and are inserted at the cursor.
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();//符号

                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(item_sign);
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_zhanghu.getText().toString();

                        int cursorPos = et_zhanghu.getSelectionStart();
                        StringBuffer content = new StringBuffer(item_str);

                        content.insert(cursorPos, item_sign);
                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            }
        }
    };


    /**
     * Check-code handler for the three keyboards: same insertion, deletion and switching rules as
     * itemsOnClickZh, applied to et_yanzhengma with the Yzm keyboards that initCheckCodeView
     * creates on first touch.
     */
    private View.OnClickListener itemsOnClickYzm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {
                // Digit and punctuation characters come from the decrypted tag.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                if (et_yanzhengma.getText().length() == 0) {//第一输入的字符
                    et_yanzhengma.setText(encryption_key);
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    if (encryption_key != null) {
                        String item_str = et_yanzhengma.getText().toString();
                        int cursorPos = et_yanzhengma.getSelectionStart();//光标位置

                        StringBuffer content = new StringBuffer(item_str);//缓存类
                        content.insert(cursorPos, encryption_key);//在光标处插入

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                mPbDigitKeyboardYzm.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboardYzm.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboardYzm.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_yanzhengma.getText().length() > 0) {
                    String text = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();//光标位置
                    // Backspace removes the character before the cursor; nothing happens at
                    // position 0.
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);
                        et_yanzhengma.setText(content.toString());

                        Selection.setSelection(et_yanzhengma.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                //判断长度是否大于0
                if (et_yanzhengma.getText().length() > 0) {
                    String text = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();//光标位置
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_yanzhengma.getText().length() > 0) {
                    String text = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Switch from digits to letters for the check code; the letter pad is hooked to
                // the scroll logic when first built.
                if (mPbDigitKeyboardYzm != null) {
                    mPbDigitKeyboardYzm.dismiss();
                }

                if (mPbABCKeyboardYzm == null) {
                    mPbABCKeyboardYzm = new PbABCKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbABCKeyboardYzm);
                } else {
                    mPbABCKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbABCKeyboardYzm.setOutsideTouchable(true);
                mPbABCKeyboardYzm.setFocusable(false);
                mPbABCKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardYzm != null) {
                    mPbSymbolKeyboardYzm.dismiss();
                }

                if (mPbABCKeyboardYzm == null) {
                    mPbABCKeyboardYzm = new PbABCKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbABCKeyboardYzm);
                } else {
                    mPbABCKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbABCKeyboardYzm.setOutsideTouchable(true);
                mPbABCKeyboardYzm.setFocusable(false);
                mPbABCKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardYzm != null) {
                    mPbABCKeyboardYzm.dismiss();
                }

                if (mPbSymbolKeyboardYzm == null) {
                    mPbSymbolKeyboardYzm = new PbSymbolKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbSymbolKeyboardYzm);
                } else {
                    mPbSymbolKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbSymbolKeyboardYzm.setOutsideTouchable(true);
                mPbSymbolKeyboardYzm.setFocusable(false);
                mPbSymbolKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboardYzm != null) {
                    mPbDigitKeyboardYzm.dismiss();
                }
                if (mPbSymbolKeyboardYzm == null) {
                    mPbSymbolKeyboardYzm = new PbSymbolKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbSymbolKeyboardYzm);
                } else {
                    mPbSymbolKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbSymbolKeyboardYzm.setOutsideTouchable(true);
                mPbSymbolKeyboardYzm.setFocusable(false);
                mPbSymbolKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                if (mPbABCKeyboardYzm != null) {
                    mPbABCKeyboardYzm.dismiss();
                }

                if (mPbDigitKeyboardYzm == null) {
                    mPbDigitKeyboardYzm = new PbDigitKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbDigitKeyboardYzm);
                } else {
                    mPbDigitKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbDigitKeyboardYzm.setOutsideTouchable(true);
                mPbDigitKeyboardYzm.setFocusable(false);
                mPbDigitKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardYzm != null) {
                    mPbSymbolKeyboardYzm.dismiss();
                }

                if (mPbDigitKeyboardYzm == null) {
                    mPbDigitKeyboardYzm = new PbDigitKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbDigitKeyboardYzm);
                } else {
                    mPbDigitKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbDigitKeyboardYzm.setOutsideTouchable(true);
                mPbDigitKeyboardYzm.setFocusable(false);
                mPbDigitKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                // Space inserts at the cursor, or fills an empty field.
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(" ");
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    String item_str = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_yanzhengma.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(" ");
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    String item_str = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_yanzhengma.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_space) {
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(" ");
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    String item_str = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_yanzhengma.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(enc_zm);
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());

                } else {
                    if (enc_zm != null) {
                        String item_str = et_yanzhengma.getText().toString();

                        int cursorPos = et_yanzhengma.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);
                        content.insert(cursorPos, enc_zm);

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();//符号

                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(item_sign);
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_yanzhengma.getText().toString();

                        int cursorPos = et_yanzhengma.getSelectionStart();
                        StringBuffer content = new StringBuffer(item_str);

                        content.insert(cursorPos, item_sign);
                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            }
        }
    };

    /**
     * Communication-password handler for the three keyboards: same rules as itemsOnClickZh for
     * et_tongxunmima with the Txmm keyboards. The field text holds the real characters;
     * initCommPwdOnTouch masks it with a transformation method, so there is no separate buffer
     * like mTradePassword.
     */
    private View.OnClickListener itemsOnClickTxmm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {
                // Characters come from the decrypted tag and are inserted at the cursor.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                if (et_tongxunmima.getText().length() == 0) {//第一输入的字符
                    et_tongxunmima.setText(encryption_key);
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    if (encryption_key != null) {
                        String item_str = et_tongxunmima.getText().toString();
                        int cursorPos = et_tongxunmima.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);//缓存类
                        content.insert(cursorPos, encryption_key);//在光标处插入

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                mPbDigitKeyboardTxmm.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboardTxmm.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboardTxmm.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_tongxunmima.getText().length() > 0) {
                    String text = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();//光标位置
                    // Backspace removes the character before the cursor; nothing happens at
                    // position 0.
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);
                        et_tongxunmima.setText(content.toString());

                        Selection.setSelection(et_tongxunmima.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                if (et_tongxunmima.getText().length() > 0) {
                    String text = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();//光标位置
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_tongxunmima.getText().length() > 0) {
                    String text = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Switch from digits to letters for the communication password.
                if (mPbDigitKeyboardTxmm != null) {
                    mPbDigitKeyboardTxmm.dismiss();
                }

                if (mPbABCKeyboardTxmm == null) {
                    mPbABCKeyboardTxmm = new PbABCKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbABCKeyboardTxmm);
                } else {
                    mPbABCKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbABCKeyboardTxmm.setOutsideTouchable(true);
                mPbABCKeyboardTxmm.setFocusable(false);
                mPbABCKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardTxmm != null) {
                    mPbSymbolKeyboardTxmm.dismiss();
                }

                if (mPbABCKeyboardTxmm == null) {
                    mPbABCKeyboardTxmm = new PbABCKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbABCKeyboardTxmm);
                } else {
                    mPbABCKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbABCKeyboardTxmm.setOutsideTouchable(true);
                mPbABCKeyboardTxmm.setFocusable(false);
                mPbABCKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardTxmm != null) {
                    mPbABCKeyboardTxmm.dismiss();
                }

                if (mPbSymbolKeyboardTxmm == null) {
                    mPbSymbolKeyboardTxmm = new PbSymbolKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbSymbolKeyboardTxmm);
                } else {
                    mPbSymbolKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbSymbolKeyboardTxmm.setOutsideTouchable(true);
                mPbSymbolKeyboardTxmm.setFocusable(false);
                mPbSymbolKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboardTxmm != null) {
                    mPbDigitKeyboardTxmm.dismiss();
                }
                if (mPbSymbolKeyboardTxmm == null) {
                    mPbSymbolKeyboardTxmm = new PbSymbolKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbSymbolKeyboardTxmm);
                } else {
                    mPbSymbolKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbSymbolKeyboardTxmm.setOutsideTouchable(true);
                mPbSymbolKeyboardTxmm.setFocusable(false);
                mPbSymbolKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                if (mPbABCKeyboardTxmm != null) {
                    mPbABCKeyboardTxmm.dismiss();
                }

                if (mPbDigitKeyboardTxmm == null) {
                    mPbDigitKeyboardTxmm = new PbDigitKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbDigitKeyboardTxmm);
                } else {
                    mPbDigitKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbDigitKeyboardTxmm.setOutsideTouchable(true);
                mPbDigitKeyboardTxmm.setFocusable(false);
                mPbDigitKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardTxmm != null) {
                    mPbSymbolKeyboardTxmm.dismiss();
                }

                if (mPbDigitKeyboardTxmm == null) {
                    mPbDigitKeyboardTxmm = new PbDigitKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbDigitKeyboardTxmm);
                } else {
                    mPbDigitKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbDigitKeyboardTxmm.setOutsideTouchable(true);
                mPbDigitKeyboardTxmm.setFocusable(false);
                mPbDigitKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                // Space inserts at the cursor, or fills an empty field.
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(" ");
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    String item_str = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_tongxunmima.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(" ");
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    String item_str = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_tongxunmima.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_space) {
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(" ");
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    String item_str = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_tongxunmima.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(enc_zm);
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());

                } else {
                    if (enc_zm != null) {
                        String item_str = et_tongxunmima.getText().toString();

                        int cursorPos = et_tongxunmima.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);
                        content.insert(cursorPos, enc_zm);

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();//符号

                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(item_sign);
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_tongxunmima.getText().toString();

                        int cursorPos = et_tongxunmima.getSelectionStart();
                        StringBuffer content = new StringBuffer(item_str);

                        content.insert(cursorPos, item_sign);
                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            }
        }
    };


    /**
     * Scrolls the container to mScrollDis so the focused field sits above the keyboard; posted by
     * keyboardProcess when a keyboard appears.
     */
    private final Runnable task_suit = new Runnable() {
        @Override
        public void run() {
            mLL_container.scrollTo(0, mScrollDis);
        }
    };

    /**
     * Undoes the keyboard scroll; posted 100 ms after a keyboard hides, or at once when the page
     * background is tapped.
     */
    private final Runnable task_reset = new Runnable() {
        @Override
        public void run() {
            mScrollDis = 0;
            // Clearing mLastEt makes calculateScrollDis treat the next field as new and compute a
            // fresh offset.
            mLastEt = null;
            mLL_container.scrollTo(0, mTop);
        }
    };

    /**
     * Tapping the page background posts task_reset, restoring the scroll position.
     */
    private View.OnClickListener onListener = view -> {
        mHandler.post(task_reset);
    };

    /**
     * Empty public constructor; the view and data are set up in initView and initData, and the
     * host passes options through the setters below.
     */
    public PbTradeLoginFragment() {
    }

    /**
     * Stores the system type that showTradeServer matches against node SystemType values; see
     * specialSystemType for when it is cleared.
     */
    public void setSystemType(String sysType)
    {
        specialSystemType = sysType;
    }

    /**
     * Reads the first entry of the reply's "data" array for password-change flags. Returns true
     * only when checkPwd showed a change dialog; a missing or empty array returns false so the
     * caller shows the error text.
     */
    private boolean procLogin(JSONObject jsonObject, int cid){
        PbStampUtil.getInstance().stampTime("process Login");
        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
        if (jsonArray != null && !jsonArray.isEmpty()) {
            JSONObject json = (JSONObject) jsonArray.get(0);
            return checkPwd(cid, json);
        }
        return false;
    }

    /**
     * Post-login sequence: end the wait, save or forget the account, clear inputs, record
     * fingerprint support, confirm risk-book reading, refresh fingerprint tokens, then prompt for
     * an optional password change (loginFlag 1), stay (loginFlag 2) or open the trade page.
     */
    private void procPageJump()
    {
        PbStampUtil.getInstance().stampTime("procPageJump");
        closeProgress();
        stopLoginTimer();
        // The argument is inverted: false adds the account to history and true removes it.
        // Example: save box ticked, so mIsAccountSave is true, saveLoginInfo(false) runs and
        // AddToMyTradeAccount stores the user.
        if (mIsAccountSave) {
            saveLoginInfo(false);
        } else {
            saveLoginInfo(true);
        }
        // The history pick is dropped so the next showTradeLoginType starts again from the first
        // history account.
        mSaveAcc = null;

        clearEdit();
        PbStampUtil.getInstance().stampTime("saveLoginInfo");

        // Any shared alert still up is closed before navigation.
        closeDialog();
        closeProgress();

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null){
            // The user record remembers whether fingerprint login is usable: the node's
            // "BiomAuthLogin" is "1" and the device reports it can authenticate.
            user.bNodeSupportFingerPrint = nodeSupportFingerPrint() && deviceSupportAndRegFingerPrint();//服务器节点是否支持指纹登录

            // The reading confirmation goes to the server only when the book was read and its
            // display type is 1 or 2; type 3 is handled by signing in gotoTradePage.
            boolean isShowRiskBook = isReadBookChecked
                    && ("1".equals(PbTradeConfigJson.getInstance().getTradeRiskBookType())
                    || "2".equals(PbTradeConfigJson.getInstance().getTradeRiskBookType()));
            if (isShowRiskBook){
                sendRiskReadConfirmRequest(user.getCid());
            }
        }

        String loginType = PbJYDataManager.getInstance().getCurrentLoginingType();
        // For login types 8, 6, 0, 5 and 7 with an existing fingerprint binding: a fingerprint
        // login stores the new password token locally, while a password login sends function 6408
        // for this cid.
        if (loginType.equalsIgnoreCase("8")
                || loginType.equalsIgnoreCase("6")
                || loginType.equalsIgnoreCase("0")
                || loginType.equalsIgnoreCase("5")
                || loginType.equalsIgnoreCase("7")) {
            if (user != null && PbUiFingerPrintController.getInstance()
                    .hasBind(user.getAccountKey())) {
                if (isFingerPrintLoginMode) {
                    PbUiFingerPrintController.getInstance().savePasswordTokenToLocal(user.getAccountKey(),user.passwordToken);
                }else {
                    PbTradeController.getInstance().WTRequest(mOwner,mReceiver, user.getCid(), 6408,"");
                }
            }
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        // 判断是否需要跳转到登录密码修改页面
        if (1 == tradeData.loginFlag) {
            // loginFlag 1 offers an optional change: the left button continues to the trade page,
            // the right opens the change screen without a cid. The return skips the stamp dump
            // below.
            PbLinkAccountsDialogs modifyPwdDialog = new PbLinkAccountsDialogs(getActivity());
            modifyPwdDialog.setLeftButtonAppearance("取消", false);
            modifyPwdDialog.setRightButtonAppearance("去修改", false);
            modifyPwdDialog.setContent(mPwdModifyHint);
            modifyPwdDialog.setOnButtonClickedListener(new PbLinkAccountsDialogs.OnButtonClickedListener() {
                @Override
                public void onLeftButtonClicked(View arg0,
                                                PbLinkAccountsDialogs dialogs) {
                    gotoTradePage();
                    modifyPwdDialog.dismiss();
                }

                @Override
                public void onRightButtonClicked(View arg0,
                                                 PbLinkAccountsDialogs dialogs) {
                    gotoModifyActivity(Integer.MAX_VALUE, 1);
                    modifyPwdDialog.dismiss();
                }
            });
            modifyPwdDialog.show();
            return;
        }

        // loginFlag 为 2 时需修改交易密码或通信密码，不跳转交易界面
        if (2 != tradeData.loginFlag) {
            // loginFlag 2 keeps the user on this page; any other value opens the trade page.
            gotoTradePage();
        }

        // Writes the timing stamps gathered since goLoginOrPenetrate reset them, keyed by the
        // account.
        PbStampUtil.getInstance().dumpStampFile(getActivity(), mTradeAccount, false);

    }

    /**
     * Picks the landing page, then runs the post-login jobs: eligibility check, login-info
     * display, cloud binding and risk-book signing.
     */
    private void gotoTradePage() {
        // 跳转到交易界面
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        String gotoLoginType = PbJYDataManager.getInstance().getGotoLoginType();
        // Transfer and login-other screens go to the guide page. Otherwise types 8 and 9 (from the
        // current user, or from the goto type when there is no user) open their order page; for
        // other types a goto type of 0 or more, or -1, opens the order page and anything lower the
        // guide. Example: goto type "-2" with user type "0" leads to the guide page.
        if (mbUseLoginTypeTransfer || mbIsLoginOther) {
            gotoTradeGuidePage(mLoginType);
        } else {
            if ((null != user && ("8".equals(user.getLoginType()) || "9".equals(user.getLoginType()))) ||
                    (null == user && ("8".equals(gotoLoginType) || "9".equals(gotoLoginType)))) {
                gotoTradeOrderPage(null != user ? user.getLoginType() : gotoLoginType);
            } else {
                int firstPage = PbSTD.StringToInt(gotoLoginType);
                if (firstPage >= 0 || firstPage == -1) {
                    gotoTradeOrderPage(mLoginType);
                } else {
                    gotoTradeGuidePage(mLoginType);
                }
            }
        }

        // Static, so once any instance reaches a trade page the automatic fingerprint prompt in
        // doFingerprintLoginWhenFirstGotoLoginPage is not offered again.
        hasCheckFingerprintLogin = true;

        // 查询适当性信息
        processEligibility();

        // Starts the login-info display once the landing page has been chosen.
        PbLoginInfoDisplayManager.getInstance().startLoginInfoDisplay();

        // 云同步账户绑定
        if (user != null && (mLoginType.equals("8") || mLoginType.equals("6"))) {
            // Cloud binding runs only for types 8 and 6, using the registration token carried on
            // the user.
            String cloudToken = user.regToken;
            startCloudBinding(cloudToken);
        }

        // The requested system type applies to one login only and is dropped here.
        if (null != specialSystemType) {
            specialSystemType = null;
        }

        // 风险揭示书签署
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        // Risk-book signing (display type 3) uses the login type recorded for the current cid and
        // applies only to types 0, 5 and 6.
        String loginType = PbJYDataManager.getInstance().getLoginedTypeByCid(cid);
        if ("3".equals(PbTradeConfigJson.getInstance().getTradeRiskBookType())) {
            if ("0".equals(loginType) || "5".equals(loginType) || "6".equals(loginType) ) {
                PbRiskBookSignUtils.requestRiskBook(cid,getActivity(),mOwner,mReceiver);
            }
        }
    }

    /**
     * Starts cloud binding with the trade token. When the bind process logs in, the returned
     * certificate info is stored and a register-side login runs; followUp continues with account
     * binding instead.
     */
    private void startCloudBinding(String loginToken) {
        PbBindAccountManager.getInstance().startBindProcess(loginToken, new PbBindAccountManager.LoginWithTrade() {
            @Override
            public void successLogin(JSONObject jsonObject) {
                PbGlobalData.getInstance().setCloudCertifyTokenInfo(jsonObject, false);
                PbRegisterManager.getInstance().doLogin(true);
            }

            @Override
            public void followUp() {
                PbBindAccountManager.getInstance().startBindingAccount();
            }
        });
    }

    /**
     * Ends the login wait and opens the password-change screen. loginFlag 1 or 2 sends "jymm";
     * loginFlag 3 scans the check types and the first 5 or 2 gives "klmm" while the first 10 gives
     * "txmm". Example: check types ["1","10"] with flag 3 gives "txmm". Other flags, or flag 3
     * with no match, send no type.
     */
    private void gotoModifyActivity(int cid, int loginFlag) {
        closeProgress();
        stopLoginTimer();

        Intent intent = new Intent(getActivity(), PbQQTradePwdChangeActivity.class);
        // Integer.MAX_VALUE is the no-cid marker, so the cid extra is left out.
        if(cid != Integer.MAX_VALUE)
            intent.putExtra("com.boyitest.pbmobile.TRADE_LOGIN_CID",cid);
        if((1 == loginFlag) || (2 == loginFlag)){
            intent.putExtra("PWD_CHANGE_TYPE","jymm");
        } else if(3 == loginFlag) {
            if(mCheckTypeArray != null
                    && mCheckTypeArray.size() > 0){
                for (int i = 0; i < mCheckTypeArray.size() ; i++) {
                    if (PbSTD.StringToInt((String) mCheckTypeArray.get(i)) == 5
                            || PbSTD.StringToInt((String) mCheckTypeArray.get(i)) == 2){
                        intent.putExtra("PWD_CHANGE_TYPE","klmm");
                        break;
                    }
                    if (PbSTD.StringToInt((String) mCheckTypeArray.get(i)) == 10) {
                        intent.putExtra("PWD_CHANGE_TYPE","txmm");
                        break;
                    }
                }
            }
        }
        startActivity(intent);
    }

    /**
     * Reads key "86" as the login flag and key "87" as the hint text. Flags 2 and 3 show a
     * mandatory change dialog and return true; any other value, including a missing key (stored as
     * Integer.MAX_VALUE), returns false. Example: "86" = "3" shows the dialog, and its right
     * button opens the change screen with a type chosen from the check types.
     */
    private boolean checkPwd(int cid, JSONObject json) {
        String tfFlag = json.getAsString("86");
        if (tfFlag != null) {
            mLoginFlag  = PbSTD.StringToInt(tfFlag);
            mPwdModifyHint = json.getAsString("87");
            if(TextUtils.isEmpty(mPwdModifyHint)) {
                mPwdModifyHint = "";
            }
        }
        else {
            mLoginFlag = Integer.MAX_VALUE;
        }

        if ((2 == mLoginFlag) || (3 == mLoginFlag)) {
            // 如果需要修改密码则跳转到密码修改界面
            PbLinkAccountsDialogs modifyPwdDialog = new PbLinkAccountsDialogs(getActivity());
            modifyPwdDialog.setLeftButtonAppearance("取消", false);
            modifyPwdDialog.setRightButtonAppearance("去修改", false);
            modifyPwdDialog.setContent(mPwdModifyHint);
            modifyPwdDialog.setOnButtonClickedListener(new PbLinkAccountsDialogs.OnButtonClickedListener() {
                @Override
                public void onLeftButtonClicked(View arg0,
                                                PbLinkAccountsDialogs dialogs) {
                    // Cancel only ends the wait; the user stays on the login page.
                    closeProgress();
                    stopLoginTimer();
                    modifyPwdDialog.dismiss();
                }

                @Override
                public void onRightButtonClicked(View arg0,
                                                 PbLinkAccountsDialogs dialogs) {
                    gotoModifyActivity(cid, mLoginFlag);
                    modifyPwdDialog.dismiss();
                }
            });
            modifyPwdDialog.show();
            // The timer stops while the dialog is up, so a timeout cannot cancel the attempt
            // behind it.
            stopLoginTimer();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Eligibility processing starts only for login types 0, 5 and 6, for the current cid.
     */
    private void processEligibility(){
        if ("0".equalsIgnoreCase(mLoginType)
                || "5".equalsIgnoreCase(mLoginType)
                || "6".equalsIgnoreCase(mLoginType)) {
            int currentCid = (PbJYDataManager.getInstance().getCurrentCid());
            PbEligibilityManager.getInstance().startProcessEligibility(currentCid);
        }
    }

    /**
     * Inflates the page, sets page id 802002, installs mHandler as the base handler and blanks the
     * account and password before binding child views. The fragment is put in screen-secure mode
     * before the view is returned.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_fragment, null);
        mPagerId = 802002;
        mBaseHandler = mHandler;
        mTradeAccount = "";
        mTradePassword = "";
        PbActivityUtils.screenSecureForFragment(this);
        initChildView();
        return mView;
    }

    /**
     * Loads config and login types, then, only if login types exist, colours the page and, while
     * visible, routes to the right tab, refreshes inputs and tries the automatic fingerprint
     * prompt. Without parsed config (mLoginTypeArray null) it stops before any of that.
     */
    @Override
    public void initData() {
        super.initData();

        initChildData();

        if (mLoginTypeArray == null) {
            return;
        }
        // With zero or one login type the type row is hidden.
        if(mLoginTypeArray.size() <= 1){
            mView.findViewById(R.id.rlayout_jiaoyileixing).setVisibility(View.GONE);
        }

        initViewColors();

        // Routing and fingerprint checks run only while visible; a hidden fragment just closes the
        // history popup, and onHiddenChanged repeats these steps when the page is shown.
        if (!isHidden()) {
            hideSoftInputMethod(et_zhanghu);
            showTradePageByGotoLoginType();
            refreshData();
            doFingerprintLoginWhenFirstGotoLoginPage();
            checkIfBaseInfoReturnedForOption();
        } else {
            if (mAccountPopWindow != null) {
                mAccountPopWindow.dismiss();
            }
        }
    }

    /**
     * Applies theme colour ids to each row; called at setup and from onThemeChanged.
     * showLoginOrAlready is called part-way through to recolour the two tab buttons for the
     * current tab.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_trade_login, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ind_trade_login_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_login_choose, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_v_trade_login_title, "c_3_2");
        showLoginOrAlready(isTabAlreadyLogin);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_choose_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jylx_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_jiaoyileixing, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyileixing, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyileixing_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jylx_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_jiaoyifuwuqi, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyifuwuqi, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jiaoyifuwuqi_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jyfwq_bottom, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_zhanghu, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zhanghu, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_zhanghu, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_zhanghu, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.cb_save_zhanghu, "c_1_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_jyzh_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_mima, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_mima, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_mima, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_mima, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_pwd_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_yanzhengma, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_yanzhengma, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_yanzhengma, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_yanzhengma, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_checkcode_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rlayout_tongxunmima, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_tongxunmima, "c_1_7");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.edit_tongxunmima, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_tongxunmima, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_login_txmm_bottom, "c_4_12");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_panhou_query, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_baochizaixian, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_baochitime, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_read_file_word1, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_read_file_word2, "c_1_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_trade_login, "c_1_5");
        // Login button background: a state list built from the disabled colour, a 50% alpha form
        // of it for the pressed state, and a separate ignore-click colour.
        int disableColor = PbThemeManager.getInstance().getColorById("c_28_1");
        int ignoreClickColor = PbThemeManager.getInstance().getColorById("c_1_16");
        int pressedColor = PbThemeManager.getColorWithAlpha(0.5F, disableColor);
        btn_trade_login.setBackground(PbThemeManager.createBtnBackStateList(pressedColor, disableColor, ignoreClickColor));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_sign_up, "c_1_1");
    }

    /**
     * Hides the system input method for the field's window; skipped when the manager reports it is
     * not active.
     */
    public void hideSysSoftInputMethod(EditText text){
        InputMethodManager im = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds the account field: text changes drive the history popup and the clear icon, and
     * touches open the custom digit keyboard instead of the system one.
     */
    private void initTradeAccountEditTextView() {

        rlayout_zhanghu_edit = (RelativeLayout) mView.findViewById(R.id.rlayout_zhanghu_edit);

        et_zhanghu = (EditText) mView.findViewById(R.id.edit_zhanghu);
        et_zhanghu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text filters the history popup and shows the clear icon; empty text
                // closes the popup if there is one and hides the icon.
                if (s.length() > 0) {
                    processAccountInput(false);
                    mAccClearImg.setVisibility(View.VISIBLE);
                } else {
                    processAccountInput(true);
                    mAccClearImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The listener returns true, so the EditText never handles touches itself. The keyboard
        // code sits outside the ACTION_UP test, so it runs for every event of a touch gesture.
        et_zhanghu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release: focus the field, show every history account, and suppress the system
                // keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_zhanghu.requestFocus();
                    // 如果此时有历史登入的账号信息，并且不为空
                    // 弹出一个选择框
                    if (mHistoryAccountList != null && !mHistoryAccountList.isEmpty()) {
                        showAccountPop(rlayout_zhanghu_edit, mHistoryAccountList);
                    }
                    hideSoftInputMethod(et_zhanghu);

                }
                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(mActivity,
                            itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh
                            .ResetKeyboard(et_zhanghu);
                }
                mPbDigitKeyboardZh.setOutsideTouchable(true);
                // Necessary for clicking outside of popupmenu

                mPbDigitKeyboardZh.setFocusable(false);

                // Show popup window
                mPbDigitKeyboardZh.showAtLocation(
                        (View) mView.findViewById(R.id.llayout_trade_login),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                return true;
            }
        });
    }

    /**
     * Updates the history popup from the account text. With bClearInput and an existing popup it
     * only dismisses. Empty trimmed text shows all history; otherwise accounts starting with the
     * text are listed, and an exact match closes the popup. Example: history "1234", "1256", "99"
     * with input "12" lists the first two; input "1234" closes it.
     */
    private void processAccountInput(boolean bClearInput) {
        if (bClearInput) {
            if (mAccountPopWindow != null) {
                mAccountPopWindow.dismiss();
                // The return happens only when a popup exists; without one the method goes on with
                // empty text and may open the full list.
                return;
            }
        }
        String strInput = et_zhanghu.getText().toString().trim();
        if (strInput.isEmpty()) {
            // 显示所有的历史登入的账号
            if (mHistoryAccountList != null && !mHistoryAccountList.isEmpty()) {
                showAccountPop(rlayout_zhanghu_edit,
                        mHistoryAccountList);
            }
        } else {
            // 显示匹配用户输入内容的账号
            ArrayList<PbUser> newList = new ArrayList<>();
            if (mHistoryAccountList != null && !mHistoryAccountList.isEmpty()) {
                for (PbUser user : mHistoryAccountList) {
                    String account = user.getAccount();
                    if (account.startsWith(strInput)) {
                        newList.add(user);
                    }
                    // An exact match ends the scan at once, even when later accounts share the
                    // prefix.
                    if (account.equals(strInput)) {
                        if (mAccountPopWindow != null) {
                            mAccountPopWindow.dismiss();
                        }
                        return;
                    }
                }
            }
            if (!newList.isEmpty()) {
                showAccountPop(rlayout_zhanghu_edit, newList);

            } else {
                if (mAccountPopWindow != null) {
                    mAccountPopWindow.dismiss();
                }
            }

        }

    }



    /**
     * Builds or re-shows the history popup under the given view. Constructing
     * PbHistoryAccountPopWindow or calling resetHistoryNum already posts the show, so this method
     * only refreshes the rows and the callback.
     */
    protected void showAccountPop(View view, ArrayList<PbUser> allHistoryAccount) {
        // No popup is built for a finishing or destroyed activity.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mAccountPopWindow == null) {
            mAccountPopWindow = new PbHistoryAccountPopWindow(view,allHistoryAccount.size());
        }else {
            mAccountPopWindow.resetHistoryNum(view,allHistoryAccount.size());
        }
        if (mHistoryData == null){
            mHistoryData = new ArrayList<>();
        }
        // mHistoryData is refilled in place because the adapter was built over this list; accounts
        // with empty text are skipped, so callback positions match the rows shown.
        mHistoryData.clear();
        for (PbUser localUser : allHistoryAccount) {
            if (TextUtils.isEmpty(localUser.getAccount())){
                continue;
            }
            mHistoryData.add(localUser);
        }

        // The adapter is built once over mHistoryData; later calls only notify it of the refill.
        if (mAccountPopAdapter == null){
            mAccountPopAdapter = new PbHistoryAccountPopWindowAdapter(mActivity,mHistoryData);
        }else {
            mAccountPopAdapter.notifyDataSetChanged();
        }

        mAccountPopWindow.setContent(mAccountPopAdapter);
        mAccountPopWindow.setPopWindowCallback(popwindowcallback);
    }

    /**
     * Binds the password field: the watcher toggles the clear icon and resets isClear, and a touch
     * release opens the password digit keyboard.
     */
    private void initTradePasswordView() {
        et_mima = (EditText) mView.findViewById(R.id.edit_mima);
        et_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mmmAccClearImg.setVisibility(View.VISIBLE);
                    // Every text change, including the setText from the clear button, resets
                    // isClear; onClick sets it to true again after its own setText.
                    isClear = false;
                } else {
                    mmmAccClearImg.setVisibility(View.INVISIBLE);
                    isClear = false;
                }
            }
        });
        et_mima.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_mima.requestFocus();
                    hideSoftInputMethod(et_mima);
                    // Visibility is re-read from the eye check box here, so the key handlers
                    // follow the eye state at the last touch.
                    if (PbTradeConfigJson.getInstance().isShowPasswordEye()) {
                        mIsPasswordVisible = cb_mima_display.isChecked();
                    }
                    if (mPbDigitKeyboard == null) {
                        mPbDigitKeyboard = new PbDigitKeyboard(mActivity,
                                itemsOnClick, et_mima, true);
                        setKeyBoardSuitable(mPbDigitKeyboard);
                    } else {
                        mPbDigitKeyboard.ResetKeyboard(et_mima);
                    }
                    mPbDigitKeyboard.setOutsideTouchable(true);
                    // Necessary for clicking outside of popupmenu

                    mPbDigitKeyboard.setFocusable(false);

                    // Show popup window
                    mPbDigitKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return true;
            }
        });
    }

    /**
     * Hooks a keyboard's show and hide callback to keyboardProcess so the container scrolls with
     * it. Each keyboard class has its own listener type, hence the instanceof chain; any other
     * PopupWindow is ignored.
     */
    private void setKeyBoardSuitable(final PopupWindow pw) {

        if (pw == null || mHandler == null) {
            return;
        }

        if (pw instanceof PbDigitKeyboard) {
            final PbDigitKeyboard pk = (PbDigitKeyboard) pw;
            pk.setOnStateChangedListener(new PbDigitKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean bShowed, EditText editText) {
                    keyboardProcess(bShowed, editText, pk);
                }
            });

        } else if (pw instanceof PbABCKeyboard) {

            final PbABCKeyboard pk = (PbABCKeyboard) pw;
            pk.setOnStateChangedListener(new PbABCKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean bShowed, EditText editText) {
                    keyboardProcess(bShowed, editText, pk);
                }
            });

        } else if (pw instanceof PbSymbolKeyboard) {
            final PbSymbolKeyboard pk = (PbSymbolKeyboard) pw;
            pk.setOnStateChangedListener(new PbSymbolKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean bShowed, EditText editText) {
                    keyboardProcess(bShowed, editText, pk);
                }
            });

        }
    }

    /**
     * On show, compute the offset and scroll now, removing any pending reset so a switch between
     * keyboards (one hides, the next shows) does not snap back. On hide, the reset waits 100 ms so
     * a following show can still cancel it.
     */
    private void keyboardProcess(boolean bShowed, EditText editText, PopupWindow popupWindow) {
        if (bShowed) {
            mScrollDis = calculateScrollDis(popupWindow, editText);
            mHandler.removeCallbacks(task_reset);
            mHandler.post(task_suit);
        } else {
            mHandler.postDelayed(task_reset, 100);
        }
    }

    /**
     * Keeps the system keyboard away from this field: hides it now, sets the window to keep it
     * hidden, and calls setShowSoftInputOnFocus(false) by reflection. If that method is not found,
     * the field's input type is set to 0 instead; other reflection errors are only logged.
     */
    public void hideSoftInputMethod(EditText et) {
        hideSysSoftInputMethod(et);

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try {
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(et, false);
        } catch (NoSuchMethodException e) {
            et.setInputType(0);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking mRBLogin first fires the tab listener when it was not already checked, returning to
     * the login tab. On show the page locks to portrait, clears inputs and repeats initData's
     * routing; on hide it closes the popup and progress, stops the timer and drops the requested
     * system type.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mRBLogin.setChecked(true);
        if (!hidden) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            clearEdit();
            showTradePageByGotoLoginType();
            refreshData();
            doFingerprintLoginWhenFirstGotoLoginPage();
            checkIfBaseInfoReturnedForOption();
        } else {
            if (mAccountPopWindow != null) {
                mAccountPopWindow.dismiss();
            }
            closeProgress();
            stopLoginTimer();
            specialSystemType = null;
        }
    }

    /**
     * Locks portrait, gives mHandler to the fingerprint manager (onPause removes it) and re-checks
     * the privacy box.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PbFingerPrintManager.getInstance().setUIHandler(mHandler, mActivity);
        setPrivacyCheckox();
    }

    /**
     * Requests location permissions once per fragment (checkedPermission). When a permission is
     * missing, the config asks for an alert, and the alert preference is still false, a dialog
     * explains first and the request runs only on its allow button; the preference is saved at
     * once, so the dialog shows only once while it holds. Otherwise the request runs directly.
     */
    private void requestPermissionForChuanTouJianGuan() {
        final boolean showedAlert = PbPreferenceEngine.getInstance().getBoolean(
                "com.galrero.preference.application", "showed_location_permission_alert_pref", false);
        final boolean needLocationAlert = PbTradeConfigJson.getInstance().needLocationAlert();
        mLocationPermission = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Any one missing permission counts as not granted.
        boolean hasPermisstion = true;
        for (String permission: mLocationPermission) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermisstion = false;
                break;
            }
        }
        if (!checkedPermission) {
            if (!hasPermisstion) {
                if (!showedAlert && needLocationAlert) {
                    String locationAlertMsg = PbTradeConfigJson.getInstance().getLocationAlertMsg();

                    new PbAlertDialog(mActivity)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("去允许", view -> {
                                // The fragment may have been detached while the dialog was open,
                                // and requestPermissions needs it attached.
                                if (!isAdded()) {
                                    return;
                                }
                                clickToAllow = true;
                                requestPermissions(mLocationPermission, 1000);
                                checkedPermission = true;
                            })
                            .setNegativeButton("取消", view -> {
                            })
                            .setMsg(locationAlertMsg)
                            .setTitle("提示")
                            .show();
                    PbPreferenceEngine.getInstance().saveBoolean("com.galrero.preference.application", "showed_location_permission_alert_pref", true);
                } else {
                    if (!isAdded()) {
                        return;
                    }
                    requestPermissions(mLocationPermission, 1000);
                    checkedPermission = true;
                }
            }
        }


    }

    /**
     * Handles request code 1000 only. If any permission was refused, the user had tapped allow,
     * and at least one permission no longer warrants a rationale, the app settings page is opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            boolean hasPermission = true;
            boolean somePermissionPermanentlyDenied = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }

            for (String permission : mLocationPermission) {
                if (!shouldShowRequestPermissionRationale(permission)) {
                    somePermissionPermanentlyDenied = true;
                    break;
                }
            }

            if (!hasPermission && clickToAllow && somePermissionPermanentlyDenied) {
                clickToAllow = false;
                PbPerimissionsDialogHelper.launchAppDetailsSettings();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Wipes password, communication password and check code each time the page leaves the
     * foreground, and detaches mHandler from the fingerprint manager.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearEditext();
        PbFingerPrintManager.getInstance().setUIHandler(null, null);
    }

    /** 在登录页被切换到后台时清除输入内容*/
    private void clearEditext() {
        if (mTradePassword != null) {
            mTradePassword = "";
        }
        if (et_mima != null) {
            et_mima.setText("");
        }
        if (et_tongxunmima != null) {
            et_tongxunmima.setText("");
        }
        // The image code is redrawn together with the clear, so an old image is never left beside
        // an empty entry.
        if (et_yanzhengma != null && iv_showCode != null) {
            et_yanzhengma.setText("");
            iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
        }
    }

    /**
     * Remembers a user-picked node index per login type; empty types and negative indexes are
     * ignored.
     */
    private void setServerIndex(String loginType, int serverIndex) {
        if (loginType == null || loginType.isEmpty() || serverIndex < 0) {
            return;
        }
        if (mLoginTypeServerIndexMap == null) {
            mLoginTypeServerIndexMap = new HashMap<>();
        }
        mLoginTypeServerIndexMap.put(loginType, serverIndex);
    }

    /**
     * Returns the remembered node index for a type, or 0 for an empty or unknown type.
     */
    private int getServerIndex(String loginType) {
        if (loginType == null || loginType.isEmpty()) {
            return 0;
        }
        if (mLoginTypeServerIndexMap == null) {
            mLoginTypeServerIndexMap = new HashMap<>();
        }
        Integer servIndex = mLoginTypeServerIndexMap.get(loginType);
        if (servIndex == null) {
            return 0;
        }
        return servIndex;
    }

    /**
     * Called by the host before showing the page: sets the login type and the transfer mode that
     * initChildView and showTradeLoginType read.
     */
    public void setLoginType(String loginType, boolean useLoginTypeTransfer) {
        mLoginType = loginType;
        mbUseLoginTypeTransfer = useLoginTypeTransfer;
    }

    /**
     * Entry from a market page: presets the type and the flag that stops
     * showTradePageByGotoLoginType from jumping straight to an existing market account.
     */
    public void setLoginTypeFromHome(String loginType, boolean marketLoginTypeTransfer) {
        mLoginType = loginType;
        mbMarketLoginTypeTransfer = marketLoginTypeTransfer;
    }

    public void setMarketLoginTypeFromHome(boolean marketLoginTypeTransfer) {
        mbMarketLoginTypeTransfer = marketLoginTypeTransfer;
    }

    /**
     * In quick-trade mode the transfer flag survives a type change, and an unsupported type locks
     * the type and server selectors.
     */
    public void setQuickTrade(boolean quickTrade) {
        mbIsQuickTrade = quickTrade;
    }
    public void setLoginOther(boolean isLoginOther) {mbIsLoginOther = isLoginOther;}


    /**
     * 登录页面切导航栏
     */
    private void initLoginNavTitle() {
        // Radio group for the two header tabs; this fragment is its listener, and
        // setLoginRadioButton applies the colours for the current theme.
        mRGLoginNav = (RadioGroup) mView.findViewById(R.id.rgroup_public_head_trade_login);
        mRGLoginNav.setOnCheckedChangeListener(this);
        mRGLoginNav.setVisibility(View.VISIBLE);
        mRBLogin = (RadioButton) mView.findViewById(R.id.rb_login);
        mRBLogin.setText(getResources().getString(R.string.IDS_dlzh));
        mRBAlreadyLogin = (RadioButton) mView.findViewById(R.id.rb_already_login);
        mRBAlreadyLogin.setText(getResources().getString(R.string.IDS_ydlzh));
        setLoginRadioButton();
    }
	/**
	 * 初始化控件
	 */
	private void initChildView(){
		// Binds all views and wires listeners. Visibility here depends on the transfer flags, so
		// setLoginType or setLoginOther must be called before initView for them to take effect.
		mLL_container = (LinearLayout) mView.findViewById(R.id.ll_login_container_except_title);
		mTop = mLL_container.getTop();
		//设置页面顶部
		// 顶部返回按钮
		mImgBack = (ImageView) mView.findViewById(R.id.img_public_head_left_back);
		mImgBack.setOnClickListener(this);

		// Back arrow only in transfer or login-other mode; in those modes the plain title replaces
		// the tab group.
		if(mbUseLoginTypeTransfer||mbIsLoginOther){
			mImgBack.setVisibility(View.VISIBLE);
		}else{
			mImgBack.setVisibility(View.GONE);
		}
		// 中间title
		initLoginNavTitle();
		mTvTradeLogin = (TextView) mView.findViewById(R.id.tv_public_head_middle_name);
		mTvTradeLogin.setVisibility(View.GONE);
		mTvTradeLogin.setText(R.string.IDS_jydl);
		mRl_root = (RelativeLayout) mView.findViewById(R.id.llayout_trade_login);

		llayout_login_choose = (LinearLayout) mView.findViewById(R.id.llayout_login_choose);
		if(mbUseLoginTypeTransfer||mbIsLoginOther){
			llayout_login_choose.setVisibility(View.GONE);//登录选择
			mRGLoginNav.setVisibility(View.GONE);
			mTvTradeLogin.setVisibility(View.VISIBLE);
		}else{
			llayout_login_choose.setVisibility(View.GONE);//登录选择
			mRGLoginNav.setVisibility(View.VISIBLE);
			mTvTradeLogin.setVisibility(View.GONE);
		}
		btn_trade_login_dlzh = (Button) mView.findViewById(R.id.btn_trade_login_dlzh);
		btn_trade_login_dlzh.setOnClickListener(this);

		llayout_trade_login_items = (LinearLayout) mView.findViewById(R.id.llayout_trade_login_items);
		llayout_trade_login_items.setVisibility(View.VISIBLE);

		btn_trade_login_ydlzh = (Button) mView.findViewById(R.id.btn_trade_login_ydlzh);
		btn_trade_login_ydlzh.setOnClickListener(this);
		// 已登录账号界面
		llayout_already_login_acc = (LinearLayout) mView.findViewById(R.id.llayout_already_login_acc);
		llayout_already_login_acc.setVisibility(View.GONE);
		//初始化交易类型
		rlayout_jiaoyileixing = (RelativeLayout) mView.findViewById(R.id.rlayout_jiaoyileixing);
		rlayout_jiaoyileixing.setOnClickListener(this);//交易类型
		tv_jiaoyileixing_input = (TextView)mView.findViewById(R.id.tv_jiaoyileixing_input);
		img_jiaoyileixing_btn = (ImageView)mView.findViewById(R.id.img_jiaoyileixing_btn);
		// In transfer mode the type row shows no chooser arrow.
		if(mbUseLoginTypeTransfer){
			img_jiaoyileixing_btn.setVisibility(View.INVISIBLE);
		}else{
			img_jiaoyileixing_btn.setVisibility(View.VISIBLE);
		}
		//初始化交易服务器
		rlayout_jiaoyifuwuqi = (RelativeLayout) mView.findViewById(R.id.rlayout_jiaoyifuwuqi);
		tv_jiaoyifuwuqi_input = (TextView)mView.findViewById(R.id.tv_jiaoyifuwuqi_input);
		img_jiaoyifuwuqi_btn = (ImageView)mView.findViewById(R.id.img_jiaoyifuwuqi_btn);
		//交易账号
		rlayout_zhanghu = (RelativeLayout) mView.findViewById(R.id.rlayout_zhanghu);
		tv_zhanghu_type_choose = (TextView)mView.findViewById(R.id.tv_zhanghu);
		initTradeAccountEditTextView();
		//账号清除按钮和保存账户按钮
		mAccClearImg = (ImageView) mView.findViewById(R.id.iv_zhanghu_clear);
		mAccClearImg.setOnClickListener(this);
		cb_save_zhanghu = (CheckBox) mView.findViewById(R.id.cb_save_zhanghu);
		cb_save_zhanghu.setOnCheckedChangeListener(this);
		//密码清除按钮和密码显示按钮
		mmmAccClearImg = (ImageView) mView.findViewById(R.id.iv_mima_clear);
		mmmAccClearImg.setOnClickListener(this);
		cb_mima_display = (CheckBox) mView.findViewById(R.id.cb_mima_display);
		// The eye box is shown only when the config enables it; otherwise mIsPasswordVisible keeps
		// its false default.
		if (PbTradeConfigJson.getInstance().isShowPasswordEye()) {
			cb_mima_display.setVisibility(View.VISIBLE);
			mIsPasswordVisible = cb_mima_display.isChecked();
		} else {
			cb_mima_display.setVisibility(View.INVISIBLE);
		}
		cb_mima_display.setOnCheckedChangeListener(this);
		initTradePasswordView();
		//初始化验证码
		rlayout_yanzhengma = (RelativeLayout) mView.findViewById(R.id.rlayout_yanzhengma);
		tv_yanzhengma_type_choose = (TextView)mView.findViewById(R.id.tv_yanzhengma);

		//清除验证码内容
		myzmAccClearImg = (ImageView)mView.findViewById(R.id.iv_yzm_clear);
		myzmAccClearImg.setOnClickListener(this);//验证码点击清除按钮

		et_yanzhengma = (EditText) mView.findViewById(R.id.edit_yanzhengma);
		// Check-code input and image start hidden; initVerifyTypeView shows them when the node
		// lists verification types.
		et_yanzhengma.setVisibility(View.GONE);//验证码输入框
		iv_showCode = (ImageView)mView.findViewById(R.id.iv_showCode);
		iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());

		iv_showCode.setOnClickListener(this);
		iv_showCode.setVisibility(View.GONE);
		//通讯密码
		tv_tongxunmima_type = (TextView) mView.findViewById(R.id.tv_tongxunmima);
		rlayout_tongxunmima = (RelativeLayout) mView.findViewById(R.id.rlayout_tongxunmima);
		et_tongxunmima = (EditText) mView.findViewById(R.id.edit_tongxunmima);
		// Communication password row starts hidden; initVerifyTypeView shows it when the node asks
		// for it.
		rlayout_tongxunmima.setVisibility(View.GONE);
		//清除通讯密码内容
		mtxmmAccClearImg = (ImageView)mView.findViewById(R.id.iv_txmm_clear);
		mtxmmAccClearImg.setOnClickListener(this);//通讯密码点击清除按钮

		//初始化盘后相关
		ll_panhouquery = mView.findViewById(R.id.ll_panhou_query);
		ll_panhouquery.setOnClickListener(this);
		tv_baochitime = (TextView) mView.findViewById(R.id.tv_baochitime);
		// The duration label is underlined to mark it as tappable.
		tv_baochitime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_baochitime.getPaint().setAntiAlias(true);//抗锯齿
		tv_baochitime.setOnClickListener(this);

		initOnlineTimeView();

		btn_trade_login = (Button) mView.findViewById(R.id.btn_trade_login);
		btn_trade_login.setOnClickListener(this);
		//初始化指纹登录
		ivFingerPrintLogin = (ImageView)mView.findViewById(R.id.iv_finger_print);
		ivFingerPrintLogin.setOnClickListener(this);
		RelativeLayout mRLJY= (RelativeLayout) mView.findViewById(R.id.llayout_trade_login);
		mRLJY.setOnClickListener(onListener);//防止碎片透传
		ckb_read_file = (CheckBox) mView.findViewById(R.id.ckb_read_file);
		tv_read_file_word1 = (TextView) mView.findViewById(R.id.tv_read_file_word1);
		tv_read_file_word2 = (TextView) mView.findViewById(R.id.tv_read_file_word2);
		//隐私保护
		mCb_confirm_risk = (PbPrivacyPoliciesCheckbox) mView.findViewById(R.id.cb_confirm_risk);
		mPbPrivacyPoliciesUtils = new PbPrivacyPoliciesUtils();
		// Privacy box state is set here and again on every onResume.
		setPrivacyCheckox();

		// 风险揭示书
		String type = PbTradeConfigJson.getInstance().getTradeRiskBookType();
		// Display types other than 1 and 2 need no reading confirmation: the book counts as read
		// and its row is hidden.
		if (TextUtils.isEmpty(type) || !type.equals("1") && !type.equals("2")) {
			// 都不需要提示
			isReadBookChecked = true;
			ckb_read_file.setVisibility(View.GONE);
			tv_read_file_word1.setVisibility(View.GONE);
			tv_read_file_word2.setVisibility(View.GONE);
		} else {
			// The config-center version defaults to "1". Note the variable names: versionServer
			// holds the local number and versionLocal the config one.
			String oldVersion = "1";
			// 从配置中心拿配置的版本号
			String versionFromServer = PbGlobalData.getInstance().readFromConfigCenter("futureTrade",
					"tradeRiskBookVersion");
			if (!TextUtils.isEmpty(versionFromServer)) {
				oldVersion = versionFromServer;
			}
			// 从本地读取版本号
			String versionFromLocal = getLocalRiskBookVersion();
			// 版本号大小
			int versionServer = PbSTD.StringToInt(versionFromLocal);
			int versionLocal = PbSTD.StringToInt(oldVersion);
			// 标题
			String tradeRiskBookTitle = PbTradeConfigJson.getInstance().getTradeRiskBookTitle();
			String tv_word = "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f ";
			// 判断逻辑
			boolean isReadBefore = isRiskBookReadBefore();
			// Confirmed state is kept when a local version exists and the config version is not
			// newer. Example: config "2", local "2" keeps the saved read flag; config "3", local
			// "2" unchecks it, and if it was read before the first label switches to the alternate
			// escaped text.
			if (!TextUtils.isEmpty(versionFromLocal) && versionLocal <= versionServer) {//本地已有版本且不低于配置版本时
				isReadBookChecked = isReadBefore;
			} else {
				isReadBookChecked = false;
				if (isReadBefore) {
					tv_word = "\u5185\u5bb9\u6709\u53d8\u66f4\uff0c\u8bf7\u91cd\u65b0\u9605\u8bfb ";
				}
			}
			if (isReadBookChecked) {
				ckb_read_file.setChecked(true);
			} else {
				ckb_read_file.setChecked(false);
			}
			// The listener is attached after setChecked, so setting the initial state does not
			// call showRiskBook.
			ckb_read_file.setOnCheckedChangeListener(this);

			tv_read_file_word1.setText(tv_word);
			if (!TextUtils.isEmpty(tradeRiskBookTitle)) {
				// The book title is wrapped in escaped bracket characters when the config supplies
				// one.
				tv_read_file_word2.setText("\u300a" + tradeRiskBookTitle + "\u300b");
			}

			tv_read_file_word2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv_read_file_word2.getPaint().setAntiAlias(true);// 抗锯齿
			tv_read_file_word1.setOnClickListener(this);
			tv_read_file_word2.setOnClickListener(this);
		}
	}
	/**
	 * 设置隐私保护选框
	 */
	private void setPrivacyCheckox() {
		// When trade needs a privacy confirmation, the box is set up with mHandler and the login
		// button, and confirming hides it; otherwise the box is hidden.
		if(mPbPrivacyPoliciesUtils.needReadPrivacyPolicyForTrade()){
			mCb_confirm_risk.setPrivacyPoliciesCheckbox(mHandler, new PbPrivacyPoliciesDialog.PbPrivacyDialogInter() {
				@Override
				public void onConfirm() {
					mCb_confirm_risk.setVisibility(View.GONE);
				}

				@Override
				public void onGuideMode() {

				}
			},true,btn_trade_login);
		}else{
			mCb_confirm_risk.setVisibility(View.GONE);
		}

	}
	/**
	 * 初始化数据
	 */
	private void initChildData(){
		// Clears stale connection data once if flagged, loads the trade-speed module, then reads
		// config, the node file and the supported login types in that order: initLoginTypeListData
		// needs mLoginConfigJsonObject from initTradeSpeedConfigData.
		if(PbJYDataManager.getInstance().IsNeedClearConnData()){
			PbJYDataManager.getInstance().clearTradeConnectData();
			PbJYDataManager.getInstance().resetNeedClearConnData();
		}
		mTradeSpeed = new PbModuleObject();
		PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, mTradeSpeed);
		initAndroidCommCfg();
		initTradeSpeedConfigData();
		initLoginTypeListData();  //初始化登录类型列表
		// A fresh map on each data load, so remembered node picks last only until the next
		// initData.
		mLoginTypeServerIndexMap = new HashMap<String,Integer>();//初始化登录类型与服务器索引的对应表
	}
	/**
	 * 初始化交易配置
	 */
	private void initAndroidCommCfg() {
		mbSelectServByAcc = PbTradeConfigJson.getInstance().needSelectServByAcc();
	}
	/**
	 * 初始化交易转发配置
	 */
	private void initTradeSpeedConfigData() {
		// Reads the node file into a 1024-byte buffer first. A positive return is taken as the
		// needed size and the read repeats with that size plus one. Example: a first return of
		// 3000 gives a 3001-byte buffer and a second call with 3001.
		byte[] szRetBuf = new byte[1024];
		int iRet = 0;
		iRet = ((PbTradeSpeedService)mTradeSpeed.mModuleObj).TSP_GetServerFromFile(1024, szRetBuf);

		if (iRet > 0) {
			iRet++;
			szRetBuf = new byte[iRet];
			iRet = ((PbTradeSpeedService)mTradeSpeed.mModuleObj).TSP_GetServerFromFile(iRet, szRetBuf);
		}
		// -1 and -3 are file and parse errors; both leave mLoginConfigJsonObject null, and
		// initData then stops early.
		if (iRet == -1) {
			PbLog.e("PbTradeLoginFragment", "tradespeed file error!");
			return;
		}
		if (iRet == -3) {
			PbLog.e("PbTradeLoginFragment", "tradespeed file parse error!");
			return;
		}
		if (szRetBuf.length == 0) {
			return;
		}
		// 去掉末尾的0字节
		int lastIndex = szRetBuf.length - 1;
		// Trailing zero bytes are cut before decoding. Example: bytes '{', '}', 0, 0 give
		// lastIndex 1, length 2 and the string "{}".
		for (; lastIndex >=0; lastIndex--){
			if (szRetBuf[lastIndex] != 0){
				break;
			}
		}
		if (lastIndex < 0){
			lastIndex = 0;
		}
		lastIndex += 1;
		mTradeSpeedJsonData = new String(szRetBuf,0,lastIndex);
		if (mTradeSpeedJsonData.isEmpty()){
			PbLog.e("PbTradeLoginFragment", "tradespeed test error!");
			return;
		}

		// A parse result that is not a JSON object leaves the config null and shows an
		// escaped-text toast.
		mLoginConfigJsonObject = (JSONObject) JSONValue.parse(mTradeSpeedJsonData);
		if (mLoginConfigJsonObject == null) {
			Toast.makeText(mActivity, "\u914d\u7f6e\u6587\u4ef6\u6709\u8bef", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * 初始化登录类型列表
	 */
	private void initLoginTypeListData() {
		// Keeps the app's supported types that also appear in the config's "LoginType" array, in
		// the app's order, compared case-insensitively. Example: supported ["8","6","0"] and
		// config ["0","8"] give ["8","0"].
		if(mLoginConfigJsonObject == null){
			return;
		}

		JSONArray LoginTypeArray = (JSONArray) mLoginConfigJsonObject.get("LoginType");
		JSONArray newLoginTypeArray = new JSONArray();
		for(String loginType : PbGlobalData.getInstance().getJYSupportTypeArray()){
			int size = LoginTypeArray.size();
			for (int t = 0; t < size; t++) {
				boolean bType = loginType.equalsIgnoreCase((String)LoginTypeArray.get(t));
				if (bType) {
					newLoginTypeArray.add(loginType);
				}
			}
		}
		mLoginTypeArray = newLoginTypeArray;
	}
	//跳转到不同的登录页
	private void showTradePageByGotoLoginType(){
		// Transfer screens go straight to the login tab. Otherwise the type and server rows are
		// blanked and, unless a refresh is pending, the login tab shows. With a refresh pending
		// the goto type decides: 0 or more (without market transfer) opens that market's account;
		// -1 opens the single logged-in account, the already-logged-in tab for several, or the
		// login tab for none; anything else shows the login tab.
		if(mbUseLoginTypeTransfer||mbIsLoginOther){
			//转到登陆页
			showNormalTradeTab();
		}else{//走默认登录逻辑
			//初始化交易类型
			tv_jiaoyileixing_input.setText("");
			//初始化交易服务器
			mTradeServerConfigData = null;
			mLoginTradeServerIndex = 0;
			tv_jiaoyifuwuqi_input.setText("");
			mNodeJsonObject = null;
			// The server row stays non-clickable until initTradeServerView finds more than one
			// node.
			rlayout_jiaoyifuwuqi.setClickable(false);
			if(!PbJYDataManager.getInstance().mIsNeedLoginRefresh){
				showNormalTradeTab();
			}else{
				// A single supported type becomes the goto type, so the routing below uses it.
				if(mLoginTypeArray!=null&&mLoginTypeArray.size()==1){
					String type = (String) mLoginTypeArray.get(0);
					PbJYDataManager.getInstance().setGotoLoginType(type);
				}
				String loginType = PbJYDataManager.getInstance().getGotoLoginType();
				int gotoType = PbSTD.StringToInt(loginType);
				if(gotoType>=0&&!mbMarketLoginTypeTransfer){
					//行情登录类型
					showMarketTradeTab(loginType);
				}else if(gotoType==-1){
					List<PbUser> list = getAlreadyLoginAccountList();
					if(list.size()==0){
						showNormalTradeTab();
					}else if(list.size()==1){
						gotoTradeOrderPage(list.get(0).getLoginType());
					}else if(list.size()>1){
						mRBAlreadyLogin.setChecked(true);
						showAlreadyLoginTab();
					}
				}else if(gotoType==-2){
					//转到登陆页
					showNormalTradeTab();
				}else{
					//转到登陆页
					showNormalTradeTab();
				}
			}
		}
	}
	/**
	 * 显示行情交易类型
	 *
	 * @param loginType 行情登录类型
	 */
	private void showMarketTradeTab(String loginType){
		// Type "0" also gathers type "5" accounts. With none, the login tab opens on a suitable
		// type ("0" falls back to "5" when supported) and the market-transfer flag is set so this
		// branch is not taken again; otherwise the last account in the list becomes current and
		// its order page opens.
		ArrayList<PbUser> allAccList = new ArrayList<PbUser>();
		if(loginType.equalsIgnoreCase("0")){
			ArrayList<PbUser> list1 = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType("0");
			if(list1!=null&&list1.size()>0){
				allAccList.addAll(list1);
			}
			ArrayList<PbUser> list2 = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType("5");
			if(list2!=null&&list2.size()>0){
				allAccList.addAll(list2);
			}
		}else{
			allAccList = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType(loginType);
		}
		int size = allAccList.size();
		//先查对应行情类型交易账号，没有则查新交易登录界面。
		if(size==0){
			if(loginType.equalsIgnoreCase("0")){
				//查普通交易接口
				boolean bSupport = PbGlobalData.getInstance().isTradeSupport("5");
				if(bSupport){
					mLoginType = "5";
				}else{
					mLoginType = loginType;
				}
			}else{
				mLoginType = loginType;
			}
			mbMarketLoginTypeTransfer = true;
			showNormalTradeTab();
		}else{
			PbUser account = allAccList.get(size-1);
			// The current cid is reset from account, account type and login type, and the
			// reconnect manager switches to it before the trade data is read.
			PbJYDataManager.getInstance().resetCurrentCid(account.getAccount(), account.getAccountType(), account.getLoginType());
			// 切换账号
			PbTradeReconnectManager.getInstance().jyChangeAccount(account.getCid());
			PbTradeData jyData = PbJYDataManager.getInstance().getCurrentTradeData();
			if (jyData != null) {
				// The trade data is flagged as logged in before its order page opens.
				jyData.mTradeLoginFlag = true;
				gotoTradeOrderPage(account.getLoginType());
			}
		}
	}

	/**
	 * 显示普通交易Tab
	 */
	private void showNormalTradeTab(){
		// Shows the login tab and loads history accounts and the login type rows.
		showLoginOrAlready(false);//显示登录Tab
		isTabAlreadyLogin = false;
		initLoginTabData();
	}
	/**
	 * 显示登录或者已登录Tab
	 *
	 * @param isTabLogin true 显示已登录Tab，false 显示登录Tab
	 */
	private void showLoginOrAlready(boolean isTabLogin){
		// The matching radio is checked only if it is not already, so the tab listener is not
		// fired again; then the two tab buttons are recoloured and the item and account-list
		// containers are swapped.
		if(isTabLogin){
			//显示已登录Tab
			if(mRBAlreadyLogin!=null&&!mRBAlreadyLogin.isChecked()){
				mRBAlreadyLogin.setChecked(true);
			}
			btn_trade_login_dlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			btn_trade_login_ydlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
			llayout_trade_login_items.setVisibility(View.GONE);
			llayout_already_login_acc.setVisibility(View.VISIBLE);
		}else{
			//显示登录Tab
			if(mRBLogin!=null&&!mRBLogin.isChecked()){
				mRBLogin.setChecked(true);
			}
			btn_trade_login_dlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
			btn_trade_login_ydlzh.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			llayout_trade_login_items.setVisibility(View.VISIBLE);
			llayout_already_login_acc.setVisibility(View.GONE);
		}
	}
	/**
	 * 初始化登录Tab界面
	 */
	private void initLoginTabData(){
		//历史登录账号
		initAllHistoryAccList();
		//登录类型
		initTradeLoginTypeView();
	}

    /**
     * 已登录账号tab
     */
    private void showAlreadyLoginTab() {
        // Refreshes the logged-in list and, when it is not empty, builds a new adapter with the
        // current account highlighted. Tapping a row makes that account current and opens its
        // order page (goto type 0 or more, or -1) or the guide page (anything else).
        showLoginOrAlready(true);
        isTabAlreadyLogin = true;
        lv_already_login_accounts = mView.findViewById(R.id.lv_already_login_accounts);
        getAlreadyLoginAccountList();
        if (mLoginAccountList == null || mLoginAccountList.isEmpty()) {
            return;
        }
        mLoginAccAdapter = new PbAlreadyLoginAccountAdapter(mLoginAccountList, mActivity, mHandler);
        int selection = getCurrentAccIndex();
        mLoginAccAdapter.setSelection(selection);
        lv_already_login_accounts.setAdapter(mLoginAccAdapter);
        lv_already_login_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLoginAccAdapter.setSelection(position);
                mLoginAccAdapter.notifyDataSetChanged();
                PbUser user = mLoginAccAdapter.getItem(position);
                //账号、账号类型、登录类型
                String account = user.getAccount();
                String servername = user.getAccountType();
                String logintype = user.getLoginType();
                PbJYDataManager.getInstance().resetCurrentCid(account, servername, logintype);

                //切换账号
                PbTradeReconnectManager.getInstance().jyChangeAccount(user.getCid());

                int type = PbSTD.StringToInt(PbJYDataManager.getInstance().getGotoLoginType());
                if (type >= 0) {
                    gotoTradeOrderPage(user.getLoginType());
                } else if (type == -1) {
                    gotoTradeOrderPage(logintype);
                } else if (type == -2) {
                    //直接到交易指南
                    gotoTradeGuidePage(logintype);
                } else {
                    //默认到交易指南
                    gotoTradeGuidePage(logintype);
                }
            }
        });
    }

    /**
     * Loads history accounts from the store named by the address-mode preference.
     */
    private void initAllHistoryAccList() {
        String pbFileMode = PbPreferenceEngine.getInstance().getString(
                "MySettingConfig",
                "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        PbJYAccountDataManager.getInstance().initHistoryAccountData(
                mActivity.getApplicationContext(), pbFileMode);

    }

    /**
     * Resets the account field for a new type: clears history, restores the save box from
     * "IsSaveAccount" (default true) and, when the type has history, preselects its first account,
     * whose node showTradeServer then selects.
     */
    private void refreshAccountInfo(String newLoginType) {
        if (this.mHistoryAccountList != null) {
            this.mHistoryAccountList.clear();
        }
        this.mTradeAccount = "";
        this.et_zhanghu.setText("");
        this.mIsAccountSave = PbPreferenceEngine.getInstance().getBoolean("tradeLoginConfig", "IsSaveAccount", true);
        this.cb_save_zhanghu.setChecked(mIsAccountSave);

        ArrayList<PbUser> tempArray = PbJYAccountDataManager.getInstance().getAccountListByLoginType(newLoginType);
        if (tempArray == null || tempArray.isEmpty()) {
            return;
        }

        mHistoryAccountList = tempArray;
        if (mHistoryData != null) {
            mHistoryData.clear();
            if (mHistoryAccountList != null && mHistoryAccountList.size() > 0) {
                mHistoryData.addAll(mHistoryAccountList);
            }

            if (mHistoryData != null && mHistoryData.size() > 0) {
                PbUser user = mHistoryData.get(0);
                if (user == null) {
                    return;
                }
                mSaveAcc = user;
                showTradeServer();
                if (mSaveAcc != null) {
                    String account = mSaveAcc.getAccount();
                    // The text is set after showTradeServer, so the field ends up holding the
                    // preselected history account.
                    et_zhanghu.setText(account);
                    et_zhanghu.setSelection(account.length());
                }
            }
        }
    }

    /**
     * Reads the hold duration from the launch intent, falling back to the saved "Timeout"
     * preference with 60 minutes as default.
     */
    private void initOnlineTimeView() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            int timeout = intent.getIntExtra("pb_online_duration", -1);
            if (-1 != timeout) {
                mOnlineTime = timeout;
                tv_baochitime.setText(mOnlineTime + "分钟");
                return;
            }
        }
        mOnlineTime = PbPreferenceEngine.getInstance().getInt(
                "tradeLoginConfig", "Timeout", TRADE_ONLINE_TIME_ARRAY[3]);
        tv_baochitime.setText(mOnlineTime + "分钟");
    }

    /**
     * A single type locks the type selector and adopts that type; several make it clickable.
     * showTradeLoginType then loads servers, history and the rest.
     */
    private void initTradeLoginTypeView() {
        if (mLoginTypeArray == null || mLoginTypeArray.isEmpty()) {
            return;
        }
        if (mLoginTypeArray.size() == 1) {
            rlayout_jiaoyileixing.setClickable(false);
            img_jiaoyileixing_btn.setVisibility(View.INVISIBLE);
            mLoginType = (String) mLoginTypeArray.get(0);
        } else {
            rlayout_jiaoyileixing.setClickable(true);
            img_jiaoyileixing_btn.setVisibility(View.VISIBLE);
        }
        showTradeLoginType();
    }

    /**
     * false adds the current user to the saved trade accounts and stores IsSaveAccount true; true
     * removes the user and stores false. No current user, no change.
     */
    private void saveLoginInfo(boolean IsAutoLogin) {
        PbUser UserInfo = PbJYDataManager.getInstance().getCurrentUser();
        if (UserInfo == null) {
            return;
        }

        if (!IsAutoLogin) {
            PbJYAccountDataManager.getInstance().AddToMyTradeAccount(UserInfo, 0);
            PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsSaveAccount", true);
        } else {
            PbJYAccountDataManager.getInstance().RemoveFromMyTradeAccount(UserInfo);
            PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsSaveAccount", false);
        }

    }

    /**
     * Dispatches by view id. The login button turns fingerprint mode off and starts the permission
     * and gate chain; the type and server rows open chooser screens with request codes 10 and 20,
     * which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btn_trade_login.getId()) {
            isFingerPrintLoginMode = false;
            isShowPreDialog();
        } else if (v.getId() == rlayout_jiaoyileixing.getId()) {
            //交易类型跳转
            if (mbUseLoginTypeTransfer) {
                // In transfer mode the type chooser opens only to switch between types 0 and 5,
                // and only when both are supported.
                if (mLoginType == null || (!mLoginType.equalsIgnoreCase("0") && !mLoginType.equalsIgnoreCase("5"))) {
                    return;
                }
                if (mLoginTypeArray == null || mLoginTypeArray.isEmpty() || !mLoginTypeArray.contains("0") || !mLoginTypeArray.contains("5")) {
                    return;
                }
            }

            boolean inputNull = true;
            if (tv_jiaoyileixing_input.getText().length() > 0) {
                inputNull = false;
            }
            Intent nextIntent = new Intent(mActivity, PbTradeLeiXingActivity.class);
            if (mLoginTypeArray != null) {
                nextIntent.putExtra("LoginTypeList", mLoginTypeArray);
                nextIntent.putExtra("CurrentLoginTypeIndex", mLoginTypeIndex);
                nextIntent.putExtra("InputNull", inputNull);
            }
            // Clearing the refresh flag makes the next routing show the login tab instead of
            // re-routing by goto type.
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            startActivityForResult(nextIntent, 10);
        } else if (v.getId() == rlayout_jiaoyifuwuqi.getId()) {
            //交易服务器跳转
            boolean inputNull = true;
            if (tv_jiaoyifuwuqi_input.getText().length() > 0) {
                inputNull = false;
            }
            Intent nextIntent = new Intent(mActivity, PbTradeServerChooseActivity.class);
            if (mTradeServerConfigData != null) {
                nextIntent.putExtra("NodeList", mTradeServerConfigData);
                nextIntent.putExtra("CurrentLoginServerIndex", mLoginTradeServerIndex);
                nextIntent.putExtra("LoginType", mLoginType);
                nextIntent.putExtra("InputNull", inputNull);
            }
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            startActivityForResult(nextIntent, 20);
        } else if (v.getId() == tv_zhanghu_type_choose.getId()) {
            // Ignored while the dropdown is showing; otherwise a new dropdown is built for each
            // opening.
            if (mZhangHuPopWindow != null && mZhangHuPopWindow.isShowing()) {
                return;
            }
            initZhangHuPopWindow();
            mZhangHuPopWindow.showAsDropDown(rlayout_zhanghu);
        } else if (v.getId() == tv_yanzhengma_type_choose.getId()) {
            if (mYanZhengPopWindow != null && mYanZhengPopWindow.isShowing()) {
                return;
            }
            initYanZhengPopWindow();
            mYanZhengPopWindow.showAsDropDown(rlayout_yanzhengma);
        } else if (v.getId() == iv_showCode.getId()) {
            iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
        } else if (v.getId() == tv_baochitime.getId()) {
            if (mBaoChiTimeDialog != null && mBaoChiTimeDialog.isShowing()) {
                return;
            }
            initBaoChiTimeDialog();
        } else if (v.getId() == btn_trade_login_dlzh.getId()) {//登录账号
            showLoginTab();
        } else if (v.getId() == btn_trade_login_ydlzh.getId()) {//已登录账号
            showAlreadyLoginTab();
        } else if (v.getId() == mAccClearImg.getId()) {
            // Clearing the account field also clears mTradeAccount.
            mTradeAccount = "";
            et_zhanghu.setText("");
            et_zhanghu.requestFocus();
        } else if (v.getId() == mmmAccClearImg.getId()) {
            mTradePassword = "";
            et_mima.setText("");
            et_mima.requestFocus();
            // Set after setText: the watcher has already reset it, so it stays true until the next
            // text change and makes the eye toggle skip.
            isClear = true;
        } else if (v.getId() == myzmAccClearImg.getId()) {
            et_yanzhengma.setText("");
            et_yanzhengma.requestFocus();
        } else if (v.getId() == mtxmmAccClearImg.getId()) {
            et_tongxunmima.setText("");
            et_tongxunmima.requestFocus();
        } else if (v.getId() == mImgBack.getId()) {
            mActivity.finish();
        } else if (v.getId() == tv_read_file_word1.getId() || v.getId() == tv_read_file_word2.getId()) {
            // Either label of the risk-book row opens the book.
            showRiskBook();
        } else if (v.getId() == ivFingerPrintLogin.getId()) {
            /**
             * 指纹登陆，"isReadBookChecked" =true 直接进入指纹输入弹窗
             * "isReadBookChecked" = false 不进入弹窗
             */
            if (isReadBookChecked) onFingerPrintClick();
            else showConfirmDlg("请确认已读电子交易风险书");
        } else if (ll_panhouquery.getId() == v.getId()) {
            // The after-hours query opens page 900005 with the typed account, or an empty userId,
            // in the URL fragment.
            mTradeAccount = et_zhanghu.getText().toString().trim();
            String hrefStr;
            if (!TextUtils.isEmpty(mTradeAccount)) {
                hrefStr = "web1/modules/futureQuery/index.html" + "#?userId=" + mTradeAccount;
            } else {
                hrefStr = "web1/modules/futureQuery/index.html" + "#?userId=";
            }

            String url = PbConfManager.getInstance().getValidUrl(hrefStr);

            Intent intent = new Intent();
            intent.putExtra("pageId", 900005);
            intent.putExtra("url", url);
            PbUICommand command = new PbUICommand(900005, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    /**
     * Display type 1 shows the book in a dialog, type 2 in a web page; any other type does
     * nothing.
     */
    private void showRiskBook() {
        String showType = PbTradeConfigJson.getInstance().getTradeRiskBookType();
        if (!TextUtils.isEmpty(showType)) {
            if (showType.equals("1")) {
                //弹窗展示
                showDialogRiskBook();
            } else if (showType.equals("2")) {
                //网页展示
                jumpWebRiskBook();
            }
        }

    }

    /**
     * The book is marked read before the page opens, so the confirmation does not wait for the
     * user to come back.
     */
    private void jumpWebRiskBook() {
        setRiskBookChecked();
        String url = PbTradeConfigJson.getInstance().getTradeRiskBookUrl();

        Intent intent = new Intent();
        intent.putExtra("url", url);
        PbUICommand command = new PbUICommand(900004, mActivity, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    //设置电子交易风险书为已读
    private void setRiskBookChecked() {
        // Stores the read flag and raises the local version to the config version when that is
        // higher or the local one is empty. Example: local "1" and config "3" make the local
        // version "3", so initChildView later treats the book as current.
        ckb_read_file.setChecked(true);
        if (!isReadBookChecked) {
            isReadBookChecked = true;
        }
        String version = PbGlobalData.getInstance().readFromConfigCenter("futureTrade", "tradeRiskBookVersion");
        if (TextUtils.isEmpty(version)) {
            version = "1";
        }
        String mLocalVersion = getLocalRiskBookVersion();
        int versionValue = PbSTD.StringToInt(mLocalVersion);
        int versionValueC = PbSTD.StringToInt(version);

        if (versionValueC > versionValue || TextUtils.isEmpty(mLocalVersion)) {
            setLocalRiskBookVersion(version);
        }

        PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsRiskBookRead", true);
    }

    //设置电子交易风险书为未读
    private void setRiskBookUnChecked() {
        // Unticking clears the read flag and resets the local version to "1".
        ckb_read_file.setChecked(false);
        if (isReadBookChecked) {
            isReadBookChecked = false;
        }
        PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsRiskBookRead", false);
        setLocalRiskBookVersion("1");
    }

    private boolean isRiskBookReadBefore() {
        return PbPreferenceEngine.getInstance().getBoolean("tradeLoginConfig", "IsRiskBookRead", false);
    }

    /**
     * The local version defaults to "1" when never stored.
     */
    private String getLocalRiskBookVersion() {
        return PbPreferenceEngine.getInstance().getString(
                "tradeLoginConfig", "RiskBookVersion", "1");
    }

    private void setLocalRiskBookVersion(String version) {
        PbPreferenceEngine.getInstance().saveString(
                "tradeLoginConfig", "RiskBookVersion", version);
    }

    /**
     * Fingerprint mode stays on for this attempt. The account key is built from type, account
     * type, account and group; without a binding the user is told, otherwise authentication starts
     * through the manager that onResume gave mHandler to.
     */
    private void onFingerPrintClick() {
        isFingerPrintLoginMode = true;
        mTradeAccount = et_zhanghu.getText().toString();
        if (TextUtils.isEmpty(mTradeAccount)) {
            showConfirmDlg("账户不能为空!");
            return;
        } else {
            mAccountType = (String) mAccountTypeArray.get(mAccountTypeIndex);
            PbUser user = new PbUser(mLoginType, mAccountType, mTradeAccount);
            user.mAccountGroup = mAccountGroup;
            String mKey = user.getAccountKey();

            if (!PbUiFingerPrintController.getInstance().hasBind(mKey)) {
                showConfirmDlg("该账号还未开启指纹登录!");
            } else {
                PbFingerPrintManager.getInstance().startFingerprintAuthentication(String.format("“%s”的触控ID", getString(R.string.IDS_APP_NAME)), "输入当前手机已有指纹", getActivity());
            }
        }
    }

    /**
     * Automatic prompt on arrival: skipped once hasCheckFingerprintLogin is set, and offered only
     * when an account is filled in and bound. Fingerprint mode is switched on before the checks,
     * even when no prompt appears; the login button switches it off.
     */
    private void doFingerprintLoginWhenFirstGotoLoginPage() {
        if (hasCheckFingerprintLogin) return;
        isFingerPrintLoginMode = true;
        mTradeAccount = et_zhanghu.getText().toString();
        if (TextUtils.isEmpty(mTradeAccount)) {
            return;
        } else if (mAccountTypeArray != null) {
            mAccountType = (String) mAccountTypeArray.get(mAccountTypeIndex);
            PbUser user = new PbUser(mLoginType, mAccountType, mTradeAccount);
            user.mAccountGroup = mAccountGroup;
            String mKey = user.getAccountKey();

            if (PbUiFingerPrintController.getInstance().hasBind(mKey)) {
                PbFingerPrintManager.getInstance().startFingerprintAuthentication(String.format("“%s”的触控ID", getString(R.string.IDS_APP_NAME)), "输入当前手机已有指纹", getActivity());
            }
        }
    }

    /**
     * The argument is a cid; values of 0 or less send nothing.
     */
    private void sendRiskReadConfirmRequest(int status) {
        if (status > 0) {
            PbJYDataManager.getInstance().Request_ComfirmRiskBookReadStatus(status, mPagerId, mPagerId, "");
        }
    }

    //获取风险文件
    private String getLocalRiskBookContent() {
        // Reads the risk-book text file from the resource config path and caches it in tssContent,
        // which showDialogRiskBook reuses.
        String FilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeRiskBook.txt");
        String content = "";
        PbFileService service = new PbFileService(mActivity);
        content = service.readFileWithPath(FilePath);
        tssContent = content;
        return content;
    }

    /**
     * Trade login screen. It gates login on reading the risk book, SMS verification, SDK legality, the
     * phone-state permission and input checks, then builds the request parameters and hands them to
     * PbTradeLoginDelegate.
     */
    //弹询风险书提示框
    private void showDialogRiskBook() {
        // A dialog still showing is dismissed and dropped so a fresh one is built.
        if (this.riskBookDialog != null && riskBookDialog.isShowing()) {
            riskBookDialog.dismiss();
            riskBookDialog = null;
        }
        String riskBook = TextUtils.isEmpty(tssContent) ? getLocalRiskBookContent() : tssContent;
        final String countTime = "3";
        // Unread: the confirm button shows a count of 3 and startCountDown runs it; read: the
        // button is enabled at once.
        String buttonConfirm = isReadBookChecked ? "确认" : String.format("确认(%d)", Integer.valueOf(countTime));
        riskBookDialog = new PbRiskBookDialog(mActivity).builder()
                .setTitle(getResources().getString(R.string.IDS_RishkBookName))
                .setMsg(riskBook)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(buttonConfirm, v -> {
                    // Confirming marks the book read and stores the version.
                    setRiskBookChecked();
                });
        riskBookDialog.show();
        if (!isReadBookChecked) {
            riskBookDialog.startCountDown(Integer.valueOf(countTime));
        } else {
            riskBookDialog.setPosBtnEnable(true);
        }
    }

    //提示阅读显示电子风险书
    private void noticeRiskConfirm() {
        // Closes the shared alert, then shows a separate prompt whose button opens the book.
        if (this.mPbAlertDialog != null && mPbAlertDialog.isShowing()) {
            mPbAlertDialog.dismiss();
            mPbAlertDialog = null;
        }
        new PbAlertDialog(mActivity).builder()
                .setTitle("提示")
                .setMsg("请确认已读电子交易风险书")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRiskBook();
                    }
                }).show();
    }

    //显示异常提示框，采集穿透式信息失败
    private void showExceptionDialog() {
        // Shows the collection-failure message only while the activity is alive, after closing the
        // shared alert.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            closeDialog();
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("采集穿透式信息异常，请重新登录")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                    }).show();
        }
    }

    //检查权限申请是否通过,并做相应处理
    @SuppressLint("CheckResult")
    private void checkPermissionAndloginTrade() {
        // Requests the phone-state permission. Granted: stores 1, and loginTrade runs in the
        // branch where permissionDialog is null; a showing dialog is dismissed and cleared.
        // Refused: stores 2, and when no rationale is due the settings prompt appears.
        mRxPermissions = new RxPermissions(this);
        mRxPermissions.requestEachCombined(Manifest.permission.READ_PHONE_STATE).subscribe(
                permission -> {
                    if (permission.granted) {
                        PbLog.d("RxPermission", "granted");
                        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "ShowPermission", 1);
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();        //如果弹窗还存在
                                permissionDialog = null;
                            }
                        } else {
                            loginTrade();
                        }
                    } else {
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();        //如果弹窗还存在
                                permissionDialog = null;
                            }
                        }
                        //有权限被拒绝了  检查是点了拒绝，还是勾选不再提醒点出来的false
                        if (!permission.shouldShowRequestPermissionRationale) {
                            PbLog.d("RxPermission", "not granted 3");
                            //如果是勾选点了 不再提醒的 false  则提示弹窗
                            showPermissionDialog();
                        }
                        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "ShowPermission", 2);
                        PbLog.d("RxPermission", "not granted 2");
                    }
                });
    }

    //检查第一次是否显示了权限说明
    private void isShowPreDialog() {
        // Preference "ShowPermission": 1 means granted before, 2 refused before, -1 never asked.
        // On 1 the request runs directly; on 2 or -1 the explanation dialog is shown first.
        int showPermission = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "ShowPermission", -1);
        if (showPermission == 2 || showPermission == 1) { //显示过
            if (showPermission == 2) {
                if (permissionDialog == null) {
                    permissionDialog = new PbPermissionDialog(getActivity()).builder();
                }
                permissionDialog.setCanceledOnTouchOutside(false)
                        .setConfig("")
                        .setCancelable(true)
                        .show();
                checkPermissionAndloginTrade();
            } else {
                checkPermissionAndloginTrade();
            }
        } else {//没有显示过第一次
            if (permissionDialog == null) {
                permissionDialog = new PbPermissionDialog(getActivity()).builder();
            }
            permissionDialog.setCanceledOnTouchOutside(false).setConfig("").setCancelable(true)
                    .show();
            checkPermissionAndloginTrade();
        }
    }

    private void showPermissionDialog() {
        String appName = getResources().getString(R.string.IDS_APP_NAME);
        // The hint is formatted with the app name in all four placeholders.
        String msg = String.format(getString(R.string.IDS_permission_phone_storage_hint), appName, appName, appName, appName);
        mPermisionAlertDialog = new AlertDialog
                .Builder(mActivity)
                .setTitle(appName)
                .setMessage(msg)
                .setPositiveButton("前往设置", (dialog, which) -> PbPerimissionsDialogHelper.launchAppDetailsSettings()).setNegativeButton("取消", null).setCancelable(false).create();

        mPermisionAlertDialog.show();
    }

    private boolean TestcheckInputValid() {
        if (mLoginTypeName == null || mLoginTypeName.length() == 0) {
            mLoginTypeName = "6";
        }
        if (mServerName == null || mServerName.length() == 0) {
            mServerName = "110Monkey测试";
        }
        if (mTradeAccount == null || mTradeAccount.length() == 0) {
            mTradeAccount = "YOUR_TEST_ACCOUNT";
        }
        if(!isFingerPrintLoginMode) {
            if (mTradePassword == null || mTradePassword.length() == 0) {
                mTradePassword = "YOUR_TEST_PASSWORD";
            }
        }

        return true;
    }

    /**
     * Gate chain before sending: risk book read, SMS verification (non-SDK only), SDK legality,
     * account type loaded, input checks, not already logged in. A failed gate shows a prompt or
     * hands off and returns; passing all of them builds the extra parameter map.
     */
    private void loginTrade() {
        // 若未阅读电子风险书，先提示阅读风险书
        if (!isReadBookChecked) {
            noticeRiskConfirm();
            return;
        }

        if(TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            // Without a saved SMS phone number the verification screen opens and this attempt
            // ends; the user taps login again afterwards.
            if (needSmsVerify()) {
                if (!hasSmsVerified()) {
                    doSmsVerify();
                    return;
                }
            }
        }

        // SDK login without its own page: an illegal login reports ERROR_PHONE_NULL to the SDK
        // callback and stops; with no callback registered the checks continue.
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) && !PbSdkData.getInstance().isUseCustomLoginPage()) {
            if(!PbSdkData.getInstance().isLegalLogin()) {
                if (PbSdkData.getInstance().getSdkLoginCallback() != null) {
                    PbSdkData.getInstance().getSdkLoginCallback().onFailure(PbSDKError.ERROR_PHONE_NULL);
                    return;
                }
            }
        }

        if (mAccountTypeArray == null) {
            return;
        }

        // The selected account type and typed account are captured here, before validation reads
        // them.
        mAccountType = (String) mAccountTypeArray.get(mAccountTypeIndex);
        mTradeAccount = et_zhanghu.getText().toString();

        if (!checkInputValid()) {
            return;
        }

        //判断账号是否已登录,若登录了，提示后退出
        if (accountAlreadyLogin()) {
            showConfirmDlg("账号已登录!");
            return;
        }

        // The timer listener ties the delegate's start and stop to the timeout timer and the
        // progress dialog.
        if (mPbTradeLoginDelegate == null) {
            mPbTradeLoginDelegate = new PbTradeLoginDelegate(getActivity());
            mPbTradeLoginDelegate.setLoginCallback(mPbProcResultCallback);
            mPbTradeLoginDelegate.setPbLoginTimerListener(new PbLoginTimerListener() {
                @Override
                public void onStartTimer() {
                    startLoginTimer();
                    showProgress();
                }

                @Override
                public void onStopTimer() {
                    stopLoginTimer();
                    closeProgress();
                }

            });
        }

        HashMap<String, String> mParmas = new HashMap<>();
        //保存验证码类型标签id,和验证码
        if (mCheckTypeArray != null && !mCheckTypeArray.isEmpty()) {

            // Non-image check types send type and code under keys "68" and "69"; type 1 was
            // validated locally and is not sent.
            String value = (String) mCheckTypeArray.get(mYanZhengTypeIndex);
            int type = Integer.parseInt(value);
            if (type != 1) {
                String picCode = String.valueOf(type);
                mParmas.put("68", picCode);
                String imgValue = et_yanzhengma.getText().toString();
                mParmas.put("69", imgValue);
            }
        }

        //成交回报通信密码
        if (mbShowCommPwd) {
            // The communication password goes under "350" with "10" under "349".
            String commPwd = et_tongxunmima.getText().toString();
            mParmas.put("349", "10");
            mParmas.put("350", commPwd);
        }

        String ppfType = mNodeJsonObject.getAsString("PPFType");
        String ppfEnv = "";
        mPPFType = ppfType;
        if (TextUtils.isEmpty(ppfEnv)) {
            goLoginOrPenetrate(mParmas);
        } else {
            getInfoCollection(ppfType, ppfEnv, mParmas);
        }
    }

    /*
     * 执行请求登录或采集穿透
     * */
    private void goLoginOrPenetrate(HashMap<String, String> mParmas) {
        // In fingerprint mode a stored password token replaces the typed password; with none
        // stored, the typed one is used. isLoginSuccess is reset so the timer can cancel this
        // attempt.
        String password = mTradePassword;
        if(isFingerPrintLoginMode) {
            PbUser user = new PbUser(mLoginType, mAccountType, mTradeAccount);
            user.mAccountGroup = mAccountGroup;
            String psw = PbUiFingerPrintController.getInstance().getPasswordTokenFromLocal(user.getAccountKey());
            // 若密码token为空，使用输入密码登录
            if(!TextUtils.isEmpty(psw)) {
                password = psw;
            }
        }

        isLoginSuccess = false;
        // SDK login without its own page sends only when legal and passes the SDK phone number;
        // every other case passes no phone number.
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) && !PbSdkData.getInstance().isUseCustomLoginPage()) {
            if (PbSdkData.getInstance().isLegalLogin()) {
                mPbTradeLoginDelegate.loginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObject, mParmas, mCurrentSelectTradeNodeUniqNo,
                        mAccountType, mTradeAccount, password, mbIsQuickTrade, PbSdkData.getInstance().getPhoneNum());
            }
        } else {
            mPbTradeLoginDelegate.loginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObject, mParmas, mCurrentSelectTradeNodeUniqNo,
                    mAccountType, mTradeAccount, password, mbIsQuickTrade, null);
        }

        // The stamp session key joins account, type, server name and node id with underscores,
        // e.g. "100_8_ServerA_3".
        PbStampUtil.getInstance().resetFirstStamp(getActivity(), mTradeAccount + "_" + mLoginType + "_" + mServerName + "_" + mNodeId);
        PbStampUtil.getInstance().stampTime("send login request");
    }

    /*
     * 获取穿透式信息
     * */

    private void getInfoCollection(final String PPFType, String env, HashMap<String, String> mParams) {
        // Collects device info asynchronously, copies each non-empty value into the login
        // parameters, caches the full result per PPF type, then logs in. An empty result still
        // leads to login with the original parameters; a missing collector shows a toast and does
        // not log in.
        PbInfoCollectionInterface pbInfoCollectionInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);

        if (pbInfoCollectionInterface != null) {
            HashMap<String, String> mSaveParams = mParams;
            pbInfoCollectionInterface.asyncGetDeviceInfo(mHandler, mMapResult -> {
                if (!mMapResult.isEmpty()) {
                    Set<String> keys = mMapResult.keySet();    //获取到所有key表示采集数据不为空
                    for (String key : keys) {
                        String value = mMapResult.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            mSaveParams.put(key, value);
                            PbLog.d("PbDeviceMonitor", " trade login request.  " + key + ":" + value);
                        }
                    }
                    PbLocalDataAccess.getInstance().savePenetrationInfoCache(PPFType, mMapResult);
                }
                PbLog.d("PbDeviceMonitor", " postLoginRequest");
                goLoginOrPenetrate(mSaveParams);
            }, PPFType, env);
        } else {
            PbToastUtils.showToast("缺少穿透式库异常! PPF_TYPE:" + PPFType + " ENV:" + env);
        }
    }

    /**
     * 更新到登录为初始状态
     */
    private void showLoginTab() {
        // Shows the login tab, clears inputs and records the tab state.
        showLoginOrAlready(false);
        clearEdit();
        isTabAlreadyLogin = false;
    }

    /*
     * 判断是否已经登录
     * */
    private boolean accountAlreadyLogin() {
        //首先判断参数是否齐全
        if (mLoginType == null || mAccountType == null || mTradeAccount == null) {
            // A missing type, account type or account counts as logged in, which blocks the
            // attempt with the already-logged-in message.
            return true;//默认已登录
        }

        /*
         * 获取用户对象数组
         * */
        List<PbUser> pbJsonArrayUserList = getAlreadyLoginAccountList();
        if (pbJsonArrayUserList == null || pbJsonArrayUserList.isEmpty()) {
            return false;
        }
        HashMap<Integer, PbTradeData> tradeDataMap = PbJYDataManager.getInstance().mTradeDataMap;
        /*
         * 遍历资金账号是否是已登录
         * */
        for (PbUser user : pbJsonArrayUserList) {
            // A match needs type, account type and account to be equal and the cid's trade data to
            // be flagged as logged in.
            boolean isLogined = tradeDataMap.get(user.getCid()).mTradeLoginFlag;
            if (mLoginType.equals(user.getLoginType()) && mAccountType.equals(user.getAccountType()) && mTradeAccount.equals(user.getAccount())) {

                if (isLogined) {
                    return true;
                }
            }
        }
        return false;
    }


    /*
        跳转至交易引导界面
     */
    private void gotoTradeGuidePage(String accountType) {
        // Tells the host to show the guide page for this type and clears the refresh flag.
        mListener.gotoTradeGuideFragment(accountType);
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
    }

    /*
     * 跳转入交易各功能页面
     * */
    private void gotoTradeOrderPage(String accountType) {
        // Maps the login type to a page id: 8 to 802301, 6 to 802201, 0 or 5 to 802101, 7 to
        // 802601, 10 to 802701, 9 to 802801; other types issue no command. The host listener is
        // told afterwards in every case.
        if (accountType.equalsIgnoreCase("8")) {
            Intent data = new Intent();
            data.putExtra("pageId", 802301);
            PbUICommand command = new PbUICommand(802301, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (accountType.equalsIgnoreCase("6")) {
            Intent data = new Intent();
            data.putExtra("pageId", 802201);
            PbUICommand command = new PbUICommand(802201, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (accountType.equalsIgnoreCase("0") || accountType.equalsIgnoreCase("5"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802101);
            PbUICommand command = new PbUICommand(802101, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (accountType.equalsIgnoreCase("7"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802601);
            PbUICommand command = new PbUICommand(802601, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        }else if (accountType.equalsIgnoreCase("10"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802701);
            PbUICommand command = new PbUICommand(802701, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        }else if (accountType.equalsIgnoreCase("9"))
        {
            Intent data = new Intent();
            data.putExtra("pageId", 802801);
            PbUICommand command = new PbUICommand(802801, mActivity, data, false);
            PbUIManager.getInstance().execUICommand(command);
        }

        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        mListener.gotoTradeGuideFragment(accountType);
    }

    /**
     * 获取当前资金的下标
     *
     * @return 下标
     */
    private int getCurrentAccIndex() {
        // Position of the current cid in mLoginAccountList, or -1 when there is no current user or
        // no match.
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (currentUser == null)
            return -1;
        Integer cid = currentUser.getCid();
        for (int i = 0; i < mLoginAccountList.size(); i++) {
            if (cid == mLoginAccountList.get(i).getCid()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Refills the shared list object in place with the logged-in users and returns it.
     */
    private List<PbUser> getAlreadyLoginAccountList() {
        if (mLoginAccountList == null) {
            mLoginAccountList = new ArrayList<>();
        }
        mLoginAccountList.clear();
        ArrayList<PbUser> loginAccountList = PbJYDataManager.getInstance().getAlreadyLoginUserArray();
        mLoginAccountList.addAll(loginAccountList);

        return mLoginAccountList;
    }


    /**
     * Validates in order: type name, server, account, password (not in fingerprint mode), check
     * code by type, communication password. The first failure shows a dialog and returns false.
     */
    private  boolean checkInputValid() {
        if (mLoginTypeName == null || mLoginTypeName.length() == 0) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请选择交易类型!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            return false;
        }
        if (mServerName == null || mServerName.length() == 0) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请选择交易服务器!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            return false;
        }
        if (mTradeAccount == null || mTradeAccount.length() == 0) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("账户不能为空!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_zhanghu.setText("");
                }
            }).show();
            return false;
        }
        if (!isFingerPrintLoginMode) {
            if (mTradePassword == null || mTradePassword.length() == 0) {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("密码不能为空!").setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_mima.setText("");
                    }
                }).show();
                return false;
            }
        }
        if (null != mCheckTypeArray && !mCheckTypeArray.isEmpty()) {
            String checkCode = et_yanzhengma.getText().toString();
            int codeType = Integer.parseInt((String) mCheckTypeArray.get(mYanZhengTypeIndex));
            // Type 1 (image code) is compared with PbCheckCode's current code case-insensitively;
            // a wrong code clears the entry and draws a new image when confirmed. Fingerprint mode
            // skips this check.
            if (codeType == 1 && !isFingerPrintLoginMode) {
                // 验证码
                String realCode = PbCheckCode.getInstance().getCode();
                if (checkCode.isEmpty()) {
                    new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("验证码不能为空!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();

                    return false;
                }
                else if (!checkCode.equalsIgnoreCase(realCode)){
                    new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("验证码不正确!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //验证失败，清空验证码，重新获取验证码
                                    et_yanzhengma.setText("");
                                    iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
                                }
                            }).show();

                    return false;
                }
            }
            else if(codeType == 2){
                // 动态口令
                if (checkCode.isEmpty()) {
                    // Type 2 must be non-empty, in fingerprint mode too.
                    new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("动态口令不能为空!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();

                    return false;
                }
            }
            else if (!isFingerPrintLoginMode)
            {
                // 其他验证
                if (null != mCheckTypeNames && mYanZhengTypeIndex < mCheckTypeNames.size()) {
                    // Other types also need text, with the type name in the message, unless
                    // fingerprint mode is on.
                    String errorInfo = "请输入" + mCheckTypeNames.get(mYanZhengTypeIndex);
                    if (checkCode.isEmpty()) {
                        new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(errorInfo)
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        return false;
                    }
                }
            }
        }
        // The communication password is required whenever the node shows that row.
        if (mbShowCommPwd) {
            String commPwd = et_tongxunmima.getText().toString();
            if (commPwd == null || commPwd.isEmpty()) {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入通讯密码").setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the duration picker. The current row is found by matching mOnlineTime; tapping a row
     * saves its minutes to "Timeout" and closes the dialog. Example: tapping row 2 stores 30.
     */
    private  void initBaoChiTimeDialog() {
        // 在这里封装了Dialog
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_set_online_time, null);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.rl_online, "c_7_1");
        tv_current_baochitime = (TextView)view.findViewById(R.id.tv_current_baochitime);
        tv_current_baochitime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.divider_online_head, "c_4_3");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.gv_online_time_list, "c_7_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_zxts1, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_zxts2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_current_baochitime, "c_1_2");
        // Any open picker is closed first, which also sets the field to null, so a new Dialog is
        // created below.
        closeBaoChiTimeDialog();

        if (mBaoChiTimeDialog == null) {
            mBaoChiTimeDialog = new Dialog(mActivity, R.style.AlertDialogStyle);
        }
        mBaoChiTimeDialog.setContentView(view);
        GridView gridViewOnlineTimeList = (GridView) view.findViewById(R.id.gv_online_time_list);
        ArrayList<String> listOnlineTimeItems = new ArrayList<>();
        tv_current_baochitime.setText(mOnlineTime+"分钟");
        for (int i = 0; i < TRADE_ONLINE_TIME_STRING_ARRAY.length; i++) {
            listOnlineTimeItems.add(TRADE_ONLINE_TIME_STRING_ARRAY[i]);
            if (mOnlineTime == TRADE_ONLINE_TIME_ARRAY[i]) {
                mCurrentSelectOnlineTimeIndex = i;
            }
        }
        final BaoChiTimeAdapter mAdapter = new BaoChiTimeAdapter(mActivity, listOnlineTimeItems);
        mAdapter.setSeclection(mCurrentSelectOnlineTimeIndex);
        gridViewOnlineTimeList.setAdapter(mAdapter);
        gridViewOnlineTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSeclection(position);
                mAdapter.notifyDataSetChanged();
                mCurrentSelectOnlineTimeIndex = position;
                mOnlineTime = TRADE_ONLINE_TIME_ARRAY[mCurrentSelectOnlineTimeIndex];
                // The choice is saved at once; there is no separate confirm step.
                PbPreferenceEngine.getInstance().saveInt("tradeLoginConfig", "Timeout",mOnlineTime);
                closeBaoChiTimeDialog();
            }
        });
        mBaoChiTimeDialog.setCancelable(true);
        mBaoChiTimeDialog.setCanceledOnTouchOutside(true);
        mBaoChiTimeDialog.show();
    }

    /**
     * Cancels, dismisses and drops the picker, then refreshes the duration label; does nothing
     * when the picker is not showing.
     */
    private  void closeBaoChiTimeDialog() {
        if (mBaoChiTimeDialog != null && mBaoChiTimeDialog.isShowing()) {
            mBaoChiTimeDialog.cancel();
            mBaoChiTimeDialog.dismiss();
            mBaoChiTimeDialog = null;
            tv_baochitime.setText(mOnlineTime+"分钟");
        }

    }

    /**
     * Tab switch: recolours the two buttons for the theme (the black theme keeps both on
     * pb_color15) and shows the matching tab; the login tab also clears inputs through
     * showLoginTab.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == mRBLogin.getId()) {
            if (PbThemeManager.getInstance().isBlackTheme()) {
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            }else {
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color1));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            }
            showLoginTab();
        } else if (i == mRBAlreadyLogin.getId()) {
            if (PbThemeManager.getInstance().isBlackTheme()){
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            }else {
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color1));
            }
            showAlreadyLoginTab();
        }
    }

    /**
     * Half-screen-wide focusable dropdown listing the verification type names; rebuilt on every
     * opening.
     */
    private  void initYanZhengPopWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_popwindow, null);
        WindowManager wm = mActivity.getWindowManager();
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        int width = outSize.x / 2;
        mYanZhengPopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mYanZhengPopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_3")));
        mYanZhengPopWindow.setFocusable(true);

        lv_yanzheng_popwindow = (ListView) view.findViewById(R.id.lv_trade_login_popwindow);
        ArrayList<String> listYanZhengItems = new ArrayList<>();
        for (String str : mCheckTypeItemsName) {
            listYanZhengItems.add(str);
        }
        final YanZhengAdapter mAdapter = new YanZhengAdapter(mActivity, listYanZhengItems);
        lv_yanzheng_popwindow.setAdapter(mAdapter);
    }

    /**
     * Half-screen-wide focusable dropdown listing the account type names; rebuilt on every
     * opening.
     */
    private  void initZhangHuPopWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_popwindow, null);
        WindowManager wm = mActivity.getWindowManager();
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        int width = outSize.x / 2;
        mZhangHuPopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mZhangHuPopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_3")));
        mZhangHuPopWindow.setFocusable(true);

        lv_zhanghu_popwindow = (ListView) view.findViewById(R.id.lv_trade_login_popwindow);
        ArrayList<String> listZhangHuItems = new ArrayList<>();
        for (String str : mAccountTypeItemsName) {
            listZhangHuItems.add(str);
        }

        final AccountTypeAdapter mAdapter = new AccountTypeAdapter(mActivity, listZhangHuItems);
        lv_zhanghu_popwindow.setAdapter(mAdapter);
    }

    /**
     * Handles three request/result pairs: type chooser 10/11, server chooser 20/21,
     * simulated-account page 30/31. A null intent ends handling.
     */
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle extras = null;
        if (intent == null) {
            return;
        } else {
            extras = intent.getExtras();
        }

        if (requestCode == 10 && resultCode == 11) { //交易登录类型
            mLoginTypeIndex = extras.getInt("LoginTypeIndex");
            // The chosen index sets the type; transfer mode ends unless quick trade is on; a
            // non-negative goto type follows the new type; the remembered node for the type is
            // restored and any manual pick dropped before reloading.
            mLoginType = (String) mLoginTypeArray.get(mLoginTypeIndex);
            if (!mbIsQuickTrade) {
                mbUseLoginTypeTransfer = false;
            }

            String gotoLoginType =  PbJYDataManager.getInstance().getGotoLoginType();
            if(PbSTD.StringToInt(gotoLoginType) >= 0)
            {
                PbJYDataManager.getInstance().setGotoLoginType(mLoginType);
            }

            if(!mLoginTypeServerIndexMap.containsKey(mLoginType))
            {
                setServerIndex(mLoginType, 0);
            }
            mLoginTradeServerIndex = getServerIndex(mLoginType);
            mSelectServerIndex = -1;
            clearEdit();
            showTradeLoginType();
            refreshAccountInfo(mLoginType);
            checkIfBaseInfoReturnedForOption();
        } else if (requestCode == 20 && resultCode == 21) {// 交易服务器
            // A manual server pick is kept in mSelectServerIndex; showTradeServer applies it and
            // remembers it for the type.
            mSelectServerIndex = extras.getInt("LoginServerIndex");
            specialSystemType = null;
            showTradeServer();
            refreshAccountInfo(mLoginType);
        }else if (requestCode == 30 && resultCode == 31){
            String trade_h5_moni = extras.getString("PbKey_H5_Moni_Trade");
            specialSystemType = null;
            // The page returns "1" when the simulated account should be opened now.
            if ("1".equals(trade_h5_moni)) {
                mnSignIn();
            }
        }
    }

    /**
     * Resolves the type and its index, shows its name, then, for a supported type, loads the
     * after-hours row, history and server rows.
     */
    private  void showTradeLoginType() {
        // 默认优先沪深, 其他市场第一个登录类型
            if (TextUtils.isEmpty(mLoginType) || (!mbUseLoginTypeTransfer && !mbMarketLoginTypeTransfer)) {
                // Outside transfer modes the index wins over a preset type. Example: index 1 over
                // ["8","6"] gives "6".
                mLoginType = (String) mLoginTypeArray.get(mLoginTypeIndex);
            }

            for (int i = 0;i<mLoginTypeArray.size();i++){
                if (((String) mLoginTypeArray.get(i)).equalsIgnoreCase(mLoginType)){
                    mLoginTypeIndex = i;
                    break;
                }
            }

            // Type "0" falls back to "5" when only "5" is supported.
            if (mLoginType.equalsIgnoreCase("0") ) {
                if(mLoginTypeArray != null && !mLoginTypeArray.isEmpty()) {
                    if (mLoginTypeArray.contains("0")) {
                        mLoginType = "0";
                    } else if (mLoginTypeArray.contains("5")) {
                        mLoginType = "5";
                    }
                }
            }
            showCurrentLoginTypeName(mLoginType);

        // Unsupported type: only the selectors' clickability changes, and no nodes, history or
        // servers load.
        if (!mLoginTypeArray.contains(mLoginType)) {
            if (mbIsQuickTrade) {
                rlayout_jiaoyileixing.setClickable(false);
                img_jiaoyileixing_btn.setVisibility(View.INVISIBLE);
                img_jiaoyifuwuqi_btn.setVisibility(View.INVISIBLE);
            } else {
                rlayout_jiaoyileixing.setClickable(true);
                img_jiaoyileixing_btn.setVisibility(View.VISIBLE);
            }
            return;
        }

        if(supportPanhouQuery())
        {
            ll_panhouquery.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_panhouquery.setVisibility(View.GONE);
        }

        getHistoryAccListByLoginType();
        if (null != mHistoryAccountList && !mHistoryAccountList.isEmpty()) {
            // An existing pick, such as one from the history popup, is kept; otherwise the first
            // history account is used.
            if (mSaveAcc == null) {
                mSaveAcc = mHistoryAccountList.get(0);
            }
            if (mHistoryData != null) {
                mHistoryData.clear();
                mHistoryData.addAll(mHistoryAccountList);
            }
        } else {
            mSaveAcc = null;
        }
        initTradeServerView();

    }

    /**
     * After-hours query shows only for type 8 and only when config "isOnFutureQuery" is 1.
     */
    private  boolean supportPanhouQuery() {
        boolean visible = false;
        if ("8".equalsIgnoreCase(mLoginType)){
            PbGlobalData globalData = PbGlobalData.getInstance();
            int isOnFutureQuery = PbSTD.StringToInt(globalData.readFromConfigCenter("appSetting", "isOnFutureQuery"));
            if (1 == isOnFutureQuery){
                visible = true;
            }
        }
        return visible;
    }


    private void showCurrentLoginTypeName(String mLoginType)
    {
        // Supported codes get a fixed display name, others "". checkInputValid treats "" as no
        // type chosen.
        mLoginTypeName = "";
        if (mLoginTypeArray.contains(mLoginType)){
            if (mLoginType.equals("8")){
                mLoginTypeName = "期货交易";
            }else if(mLoginType.equals("6")){
                mLoginTypeName = "股票期权交易";
            }else if (mLoginType.equalsIgnoreCase("0")){
                mLoginTypeName = "普通沪深交易";
            }else if (mLoginType.equalsIgnoreCase("5")){
                mLoginTypeName = "融资融券交易(信用交易)";
            }else if (mLoginType.equalsIgnoreCase("7")){
                mLoginTypeName = "黄金交易";
            }else if (mLoginType.equalsIgnoreCase("10")){
                mLoginTypeName = "现货交易";
            }else if (mLoginType.equalsIgnoreCase("9")){
                mLoginTypeName = "外盘交易";
            }
        }
        tv_jiaoyileixing_input.setText(mLoginTypeName);
    }

    /**
     * 初始化交易服务器
     *
     */
    private void initTradeServerView() {
        // Loads the "LoginType_<type>" object, e.g. "LoginType_8", and reads its "NodeCount"; a
        // single node disables the server chooser.
        mTradeServerConfigData = (JSONObject) mLoginConfigJsonObject
                .get("LoginType_" + mLoginType);

        int iNodeCount = ((Integer) mTradeServerConfigData
                .getAsNumber("NodeCount")).intValue();

        if (iNodeCount == 1) {

            img_jiaoyifuwuqi_btn.setVisibility(View.INVISIBLE);
            rlayout_jiaoyifuwuqi.setClickable(false);
        } else {
            rlayout_jiaoyifuwuqi.setOnClickListener(this);
            img_jiaoyifuwuqi_btn.setVisibility(View.VISIBLE);
        }
        showTradeServer();

    }

    /**
     * Chooses the node: a requested system type goes through specifyServerType; otherwise the
     * history account's node, overridden by a manual pick. Then the fingerprint icon follows node
     * and device support.
     */
    private void showTradeServer() {
        if (mTradeServerConfigData == null)
            return;
        if (specialSystemType != null
                && !specialSystemType.isEmpty()
                && !specialSystemType
                .equalsIgnoreCase("0")) {
            specifyServerType();
        } else {
            if (mSaveAcc != null) {
                // The history account's node as a 0-based index.
                mLoginTradeServerIndex = getNodeNameBySaveAcc(mSaveAcc) - 1;
            }
            // A manual pick that differs wins and is remembered for the type.
            if (mSelectServerIndex >= 0
                    && mLoginTradeServerIndex != mSelectServerIndex) {
                mLoginTradeServerIndex = mSelectServerIndex;
                setServerIndex(mLoginType, mLoginTradeServerIndex);
            }

            selectCertainNode();

        }
        if (nodeSupportFingerPrint() && deviceSupportAndRegFingerPrint()) {
            ivFingerPrintLogin.setVisibility(View.VISIBLE);
        } else {
            ivFingerPrintLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first node whose SystemType starts with the requested type (e.g. "2" matches
     * "21"), else node 0; then prefers a history account of that system type, whose node overrides
     * the choice.
     */
    private void specifyServerType() {
        mLoginTradeServerIndex = 0;
        int iNodeCount = (Integer) mTradeServerConfigData
                .getAsNumber("NodeCount");
        for (int i = 0; i < iNodeCount; i++) {
            JSONObject nodeJsonObject = (JSONObject) mTradeServerConfigData.get("Node" + (i + 1));
            if (nodeJsonObject != null) {
                String systemType = nodeJsonObject.getAsString("SystemType");
                if (!TextUtils.isEmpty(systemType) && specialSystemType.equalsIgnoreCase(systemType.substring(0, 1))) {
                    mLoginTradeServerIndex = i;
                    break;
                }
            }
        }
        mSaveAcc = null;
        getHistoryAccListByLoginType();
        if (mHistoryAccountList != null) {
            for (int i = 0; i < mHistoryAccountList.size(); i++) {
                PbUser savedAcc = mHistoryAccountList.get(i);
                String tempType = mHistoryAccountList.get(i).getNodeSystemType();
                if (specialSystemType != null && specialSystemType.equalsIgnoreCase(tempType)) {
                    mSaveAcc = savedAcc;
                    break;
                }
            }
        }

        if (mSaveAcc != null) {
            mLoginTradeServerIndex = getNodeNameBySaveAcc(mSaveAcc) - 1;
        }
        selectCertainNode();
    }

    /**
     * Node keys are 1-based: index 0 reads "Node1". A missing node leaves every node-derived field
     * as it was.
     */
    private void selectCertainNode() {
        mNodeJsonObject = (JSONObject) mTradeServerConfigData
                .get("Node" + (mLoginTradeServerIndex + 1));
        if (mNodeJsonObject == null) {
            return;
        }
        // 显示服务器
        final String name = mNodeJsonObject.getAsString("NodeName");
        mCurrentSelectTradeNodeUniqNo = mNodeJsonObject.getAsString("AuthenticationCode");
        mServerName = name;
        tv_jiaoyifuwuqi_input.setText(mServerName);
        mNodeId = mNodeJsonObject.getAsString("NodeId");
        String type = mNodeJsonObject.getAsString("PPFType");
        mJYGT = type != null ? type : "";

        // 账户组别
        mAccountGroup = mNodeJsonObject.getAsString("AccountGroup");
        // The account group defaults to "0"; it is part of the fingerprint account key.
        if (TextUtils.isEmpty(mAccountGroup)) {
            mAccountGroup = "0";
        }

        mSystemType = mNodeJsonObject.getAsString("SystemType");

        nodeNavTitle = mNodeJsonObject.getAsString("TradeNavigationTitle");
        // 导航栏背景色
        nodeNavColor = mNodeJsonObject.getAsString("TradeNavTitleBackColor");
        nodeLoginInfo = mNodeJsonObject.getAsString("LoginInfo");

        // Account and verification rows depend on the node, so they reload with it.
        initAccountTypeView();
        initVerifyTypeView();
        // 模拟交易
        if (mMoNiTrade == null)
            mMoNiTrade = mView.findViewById(R.id.pb_tv_simulate_login);
        // The simulated-account link shows only when the node has "MN_WebURL", and opens that URL
        // in a titled web view.
        String webURL = mNodeJsonObject.getAsString("MN_WebURL");
        boolean visual = !TextUtils.isEmpty(webURL);
        mMoNiTrade.setVisibility(visual ? View.VISIBLE : View.GONE);
        mMoNiTrade.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, PbWebViewWithNativeTitleActivity.class);
            intent.putExtra("url", webURL);
            intent.putExtra("title", "模拟交易账号申请");
            startActivity(intent);
        });
    }

    /**
     * Finds the 1-based node of a history account: the node whose NodeId equals the account's,
     * when the account's type matches the current one; 1 with a single node or no match. The scan
     * writes mNodeJsonObject and mNodeId for each node, so callers follow it with
     * selectCertainNode. Example: 3 nodes, match at Node2 gives 2.
     */
    private int getNodeNameBySaveAcc(PbUser pbUser) {
        if (mTradeServerConfigData == null) {
            return 1;
        }
        int iNodeCount = mTradeServerConfigData
                .getAsNumber("NodeCount").intValue();
        int index = 1;
        if (iNodeCount >= 2) {
            for (int i = 0; i < iNodeCount; i++) {
                mNodeJsonObject = (JSONObject) mTradeServerConfigData.get("Node" + (i + 1));
                if (mNodeJsonObject != null) {
                    mNodeId = mNodeJsonObject.getAsString("NodeId");
                    if (mNodeId.equalsIgnoreCase(pbUser.getNodeId())) {
                        if (pbUser.getLoginType().equalsIgnoreCase(mLoginType)) {
                            index = i + 1;
                        }
                    }

                }

            }
        }
        return index;
    }

    /**
     * 初始化账号类型信息
     *
     */
    private void initAccountTypeView() {
        // Reads "AccTypeCount" and the name and id arrays; a count of 0 or less, or a missing
        // array, leaves the row as it was.
        int iAccTypeCount = PbSTD.StringToInt(mNodeJsonObject
                .getAsString("AccTypeCount"));
        if (iAccTypeCount <= 0)
            return;
        mXWLB = mNodeJsonObject.getAsString("XWLB");
        mAccountTypeNames = (JSONArray) mNodeJsonObject.get("AccTypeName");
        mAccountTypeArray = (JSONArray) mNodeJsonObject.get("AccType");
        if (mAccountTypeArray == null
                || mAccountTypeNames == null) {
            return;
        }
        // The index resets to 0 and then follows the history account's type.
        mAccountTypeIndex = 0;
        if (mSaveAcc != null) {
            mAccountTypeIndex = getAccTypeIndexBySaveUser(
                    mAccountTypeArray, mSaveAcc);
        }
        if (mAccountTypeNames != null && mAccountTypeNames.size() > 0) {
            tv_zhanghu_type_choose.setText((String) mAccountTypeNames
                    .get(mAccountTypeIndex));

        }
        Drawable drawable = getResources().getDrawable(
                R.drawable.pb_trade_login_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // More than one type adds the dropdown arrow and makes the label tappable.
        if (iAccTypeCount > 1) {
            tv_zhanghu_type_choose.setCompoundDrawables(null, null, drawable,
                    null); // 设置图标
            tv_zhanghu_type_choose.setOnClickListener(this);
        } else {
            tv_zhanghu_type_choose.setCompoundDrawables(null, null, null, null);
            tv_zhanghu_type_choose.setClickable(false);
        }
        // The names list is filled from the first AccTypeCount entries.
        mAccountTypeItemsName.clear();
        for (int i = 0; i < iAccTypeCount; i++) {
            mAccountTypeItemsName.add((String) mAccountTypeNames.get(i));
        }


    }

    /**
     * 读取mNodeJsonObject中的模拟交易配置并初始化相关界面
     * <p>
     */
    private void initSimulatedTradeView() {
        String strMNJY = mNodeJsonObject.getAsString("MNJY");
        strMNInitialPWD = mNodeJsonObject.getAsString("MNInitialPWD");
        strMNInitialFunds = mNodeJsonObject.getAsString("MNInitialFunds");
        strMNOpenUrl = mNodeJsonObject.getAsString("MNOpenUrl");
        strMNOpenH5Url = mNodeJsonObject.getAsString("MNOpenH5Url");
        // Types 1 and 2 relabel the account and password fields; only 1 adds the sign-up link,
        // which runs mnSignIn for type 8 and the H5 page for type 6.
        int mnJYType = PbSTD.StringToInt(strMNJY);
        // mnJYType: 1 和 2 支持模拟交易，仅 1 显示注册入口
        if (mnJYType == 1 || mnJYType == 2) {
            if (tv_zhanghu_type_choose == null) {
                tv_zhanghu_type_choose = (TextView) mView
                        .findViewById(R.id.tv_zhanghu);
            }
            tv_zhanghu_type_choose.setText("模拟账号");

            if (et_zhanghu == null) {
                et_zhanghu = (EditText) mView
                        .findViewById(R.id.edit_zhanghu);
            }
            et_zhanghu.setHint("请输入登录手机号");

            if (et_mima == null) {
                et_mima = (EditText) mView
                        .findViewById(R.id.edit_mima);
            }
            et_mima.setHint(String.format("初始密码 %S", strMNInitialPWD));

            TextView tvSignUp = (TextView) mView
                    .findViewById(R.id.tv_sign_up);

            if (mnJYType == 1) {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvSignUp.getPaint().setAntiAlias(true);
                tvSignUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("8".equalsIgnoreCase(mLoginType)) {
                            procFuturesMNOpen();
                        } else if ("6".equalsIgnoreCase(mLoginType)) {
                            procOptionMNOpen();
                        }

                    }
                });
            } else {
                tvSignUp.setVisibility(View.GONE);
            }

        }
    }

    private void procFuturesMNOpen() {
        mnSignIn();
    }

    /**
     * Opens the option sign-up H5 page (configured URL or a built-in path) with request code 30;
     * onActivityResult calls mnSignIn when it returns "1".
     */
    private void procOptionMNOpen() {
        String url = strMNOpenH5Url;
        if (TextUtils.isEmpty(url)) {
            url = "web0/modules/option/app/index.html#/apply/baseinfo";
        }
        url = PbConfManager.getInstance().getValidUrl(url);
        Intent intent = new Intent(mActivity, PbWebViewNoNativeTitleActivity.class);
        intent.putExtra("pageId", 900005);
        intent.putExtra("url", url);
        startActivityForResult(intent, 30);
    }

    /**
     * Posts a simulated-account request with the cloud token. Missing URL, initial password or
     * funds abort before sending. A 30 s runnable shows failure if nothing arrives; both result
     * callbacks remove it first.
     */
    private void mnSignIn() {
        if (TextUtils.isEmpty(strMNOpenUrl) || TextUtils.isEmpty(strMNInitialPWD) || TextUtils.isEmpty(strMNInitialFunds)) {
            return;
        }
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", String.format("token %s", PbGlobalData.getInstance().getCloudCertifyToken()));
        header.put("Content-Type", "application/json;charset=UTF-8");
        HashMap<String, String> body = new HashMap<>();
        body.put("loginCategory", mLoginType);
        body.put("phone", PbGlobalData.getInstance().getPhoneNum());
        body.put("password", strMNInitialPWD);
        body.put("initBalance", strMNInitialFunds);
        body.put("requestID", "1");

        // 超时未响应则提示开通失败
        Runnable timerTask = () -> {
            closeProgress();
            showConfirmDlg("开通失败");
        };
        mHandler.postDelayed(timerTask, 30 * 1000);
        showProgress("开通中，请稍候......");
        // onResponse is empty; results come through onMsgReceived or onError.
        PbHttpUtils.asyncHttpPost(strMNOpenUrl, body, header, new IOnHttpRespond() {
            @Override
            public void onResponse(int code, String data, String message) {

            }

            @Override
            public void onError(Exception e) {
                mHandler.removeCallbacks(timerTask);
                closeProgress();
                showConfirmDlg("开通失败");
            }

            @Override
            public void onMsgReceived(String data, int code, String message) {
                mHandler.removeCallbacks(timerTask);
                closeProgress();

                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject jo = (JSONObject) JSONValue.parse(data);
                if (jo == null) {
                    return;
                }
                // errorID 0 means success; the message shows funds in ten-thousands, e.g. "500000"
                // gives 50.
                int errorID = jo.getAsNumber("errorID").intValue();
                String errorMsg = jo.getAsString("errorMsg");
                if (errorID == 0) {
                    mHandler.post(() -> {
                        String phoneNumber = PbGlobalData.getInstance().getPhoneNum();
                        String initPwd = strMNInitialPWD;
                        int initMoney = PbSTD.StringToInt(strMNInitialFunds) / 10000;
                        String msg = "";
                        if ("8".equals(mLoginType)) {
                            msg = String.format("开通成功！账号：%s，密码：%s，初始资金：%s万。注意：非交易时间注册的账号资金暂时为0，我们会在下个交易时间内打入模拟资金！", phoneNumber, initPwd,
                                    initMoney);
                        } else if ("6".equals(mLoginType)) {
                            msg = String.format("开通成功！账号：%s，密码：%s，初始资金：%s万。", phoneNumber, initPwd, initMoney);
                        }
                        showConfirmDlg(msg);

                        if (et_zhanghu != null) {
                            et_zhanghu.setText(phoneNumber);
                            et_zhanghu.setSelection(phoneNumber.length() - 1);
                        }
                    });
                } else {
                    mHandler.post(() -> {
                        if (TextUtils.isEmpty(errorMsg)) {
                            showConfirmDlg("开通失败");
                        } else {
                            showConfirmDlg(errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Index of the saved account's type in the node's type list, compared case-insensitively; 0
     * when absent.
     */
    private int getAccTypeIndexBySaveUser(JSONArray accTypeArray,
                                          PbUser saveAcc) {
        if (accTypeArray == null || accTypeArray.isEmpty())
            return 0;
        for (int i = 0; i < accTypeArray.size(); i++) {
            String accType = (String) accTypeArray.get(i);
            if (accType.equalsIgnoreCase(saveAcc.getAccountType()))
                return i;
        }
        return 0;
    }

    /**
     * 初始化验证类型信息
     *
     */
    private void initVerifyTypeView() {

        // 显示通讯密码
        if ((int) (PbSTD.StringToValue(mNodeJsonObject.getAsString("CommunicationPassword"))) == 1) {
            // "CommunicationPassword" = 1 shows the communication password row and hooks its
            // keyboard.
            mbShowCommPwd = true;
            rlayout_tongxunmima.setVisibility(View.VISIBLE);
            initCommPwdOnTouch();
        } else {
            mbShowCommPwd = false;
            rlayout_tongxunmima.setVisibility(View.GONE);
            mView.findViewById(R.id.line_login_txmm_bottom).setVisibility(View.GONE);
        }
        // 显示验证类型
        int iVerifyTypeCount = (int) (PbSTD.StringToValue(mNodeJsonObject.getAsString("VerifyTypeCount")));
        mCheckTypeNames = (JSONArray) mNodeJsonObject.get("VerifyTypeName");
        mCheckTypeArray = (JSONArray) mNodeJsonObject.get("VerifyType");
        // No verification types: the row and its line are hidden.
        if (iVerifyTypeCount <= 0 || mCheckTypeNames == null
                || mCheckTypeArray == null) {
            rlayout_yanzhengma.setVisibility(View.GONE);
            mView.findViewById(R.id.line_login_checkcode_bottom).setVisibility(View.GONE);
            return;
        }
        rlayout_yanzhengma.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line_login_checkcode_bottom).setVisibility(View.VISIBLE);

        Drawable drawable = getResources().getDrawable(
                R.drawable.pb_trade_login_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        if (iVerifyTypeCount > 1) {
            tv_yanzhengma_type_choose.setCompoundDrawables(null, null,
                    drawable, null); // 设置图标
            tv_yanzhengma_type_choose.setOnClickListener(this);
        } else {
            tv_yanzhengma_type_choose.setCompoundDrawables(null, null, null,
                    null);
            tv_yanzhengma_type_choose.setClickable(false);
        }
        mCheckTypeItemsName.clear();
        // The selection resets to the first type on each node load.
        mYanZhengTypeIndex = 0;

        for (int i = 0; i < iVerifyTypeCount; i++) {
            mCheckTypeItemsName.add((String) mCheckTypeNames.get(i));
        }
        tv_yanzhengma_type_choose.setText(mCheckTypeItemsName
                .get(mYanZhengTypeIndex));
        et_yanzhengma.setVisibility(View.VISIBLE);

        int checkType = Integer.parseInt((String) mCheckTypeArray
                .get(mYanZhengTypeIndex));

        // Type 1 shows a generated image and takes numbers; other types hide it and use
        // password-style text input, with a hint for type 2.
        if (checkType == 1) {
            iv_showCode.setVisibility(View.VISIBLE);
            iv_showCode.setImageBitmap(PbCheckCode.getInstance()
                    .createBitmap());
            et_yanzhengma.setHint("");
            et_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            iv_showCode.setVisibility(View.GONE);

            if (checkType == 2) {
                et_yanzhengma.setHint(mActivity.getResources().getString(R.string.IDS_DongTaiKouLing_hint));
            } else {
                et_yanzhengma.setHint("");
            }
            et_yanzhengma.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        initCheckCodeView();

    }

	/**
	 * The clear icon follows the text, and a touch release opens the check-code digit keyboard
	 * instead of the system one; runs from initVerifyTypeView on each node load.
	 */
	private void initCheckCodeView(){
	// 注册监听
			et_yanzhengma
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s,
												  int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (s.length() > 0) {
								myzmAccClearImg.setVisibility(View.VISIBLE);
							} else {
								myzmAccClearImg.setVisibility(View.INVISIBLE);
							}
						}
					});
			et_yanzhengma.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								et_yanzhengma.requestFocus();
								hideSoftInputMethod(et_yanzhengma);
								if (null == mPbDigitKeyboardYzm){
									mPbDigitKeyboardYzm = new PbDigitKeyboard(mActivity,itemsOnClickYzm, et_yanzhengma);
									setKeyBoardSuitable(mPbDigitKeyboardYzm);
								}else{
									mPbDigitKeyboardYzm.ResetKeyboard(et_yanzhengma);
								}
								mPbDigitKeyboardYzm.setOutsideTouchable(true);
								mPbDigitKeyboardYzm.setFocusable(false);
								mPbDigitKeyboardYzm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
							return true;
						}
					});
	}

	/**
	 * Same wiring for the communication password field; each touch release also applies the dot
	 * transformation to the field.
	 */
	private void initCommPwdOnTouch(){
	// 注册监听
		et_tongxunmima
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s,
												  int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (s.length() > 0) {
								mtxmmAccClearImg.setVisibility(View.VISIBLE);
							} else {
								mtxmmAccClearImg.setVisibility(View.INVISIBLE);
							}
						}
					});
		et_tongxunmima.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								et_tongxunmima.requestFocus();
								hideSoftInputMethod(et_tongxunmima);
								if (null == mPbDigitKeyboardTxmm){
									mPbDigitKeyboardTxmm = new PbDigitKeyboard(mActivity,itemsOnClickTxmm, et_tongxunmima);
									setKeyBoardSuitable(mPbDigitKeyboardTxmm);
								}else{
									mPbDigitKeyboardTxmm.ResetKeyboard(et_tongxunmima);
								}
								et_tongxunmima.setTransformationMethod(new AsteriskPasswordTransformationMethod());
								mPbDigitKeyboardTxmm.setOutsideTouchable(true);
								mPbDigitKeyboardTxmm.setFocusable(false);
								mPbDigitKeyboardTxmm.showAtLocation((View) mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
							return true;
						}
					});
	}



    /** 将输入的信息用星号表示 */
    class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        /**
         * Displays every character as the dot symbol while keeping the source length.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '\u25CF'; // 实心圆原点 ● ,还有其他的点，如 ·●★◎
                // This is the important part
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
	/**
	 * Resets the account type index and every input, including mTradePassword, and draws a new
	 * image code.
	 */
	private void clearEdit() {
		mAccountTypeIndex = 0;
		et_zhanghu.setText("");
		et_mima.setText("");
		mTradePassword = "";
		et_yanzhengma.setText("");
		if (iv_showCode != null) {
			iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
		}
		et_tongxunmima.setText("");
	}

	/**
	 * Refreshes the logged-in list if its adapter exists, refills an empty account field from
	 * history, and clears the password, codes and communication password.
	 */
	private void refreshData() {
		if (mLoginAccAdapter != null) {
			getAlreadyLoginAccountList();//查询已经登录账户的数据列表
			mLoginAccAdapter.notifyDataSetChanged();//刷新列表数据
		}
		if (TextUtils.isEmpty(et_zhanghu.getText().toString())) {
			refreshAccountInfo(mLoginType);
		}
		if (TextUtils.isEmpty(et_mima.getText().toString())) {
			et_mima.setText("");
			mTradePassword = "";
		}
		et_yanzhengma.setText("");
		if (iv_showCode != null) {
			iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
		}
		et_tongxunmima.setText("");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == cb_mima_display.getId()) {
			if (mTradePassword == null) {
				return;
			}
			//标记为清空操作,则不进行显示/隐藏
			if (isClear) {
				return;
			}
			// The eye toggle rebuilds the field from mTradePassword: real text, or one dot per
			// character. Example: "ab1" hidden shows three dots.
			StringBuilder builder = new StringBuilder();
			if (isChecked) {
				builder.append(mTradePassword);
			} else {
				for (int i = 0; i < mTradePassword.length(); i ++) {
					builder.append("●");
				}
			}
			et_mima.setText(builder.toString());
			et_mima.setSelection(et_mima.getText().length()); // 将光标移至文字末尾
		} else if (buttonView.getId() == cb_save_zhanghu.getId()) {
			// Mirrors the save box into mIsAccountSave for procPageJump.
			if (isChecked) {
				mIsAccountSave = true;
			} else {
				mIsAccountSave = false;
			}
		} else if (buttonView.getId() == ckb_read_file.getId()) {
			// setChecked calls from the risk-book helpers are ignored; only user presses act.
			if (!buttonView.isPressed()) {
				return;
			}
			// Unticking clears the read state; ticking opens the book, which marks it read on
			// confirm or when the web page opens.
			if (isReadBookChecked) {
				setRiskBookUnChecked();
			} else {
				showRiskBook();//显示风险揭示书
			}
		}
	}

	/**
	 * Shows the progress dialog with the escaped default message.
	 */
	protected void showProgress() {
		showProgress("\u767b\u5f55\u4e2d\uff0c\u8bf7\u7a0d\u5019......");
	}

	/**
	 * A showing dialog is closed first. A new one is built only when the field is null, so its
	 * text is set once; a dialog that exists but is not showing is reused with its old text.
	 */
	protected void showProgress(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		closeProgress();
		if (mProgress == null) {
			mProgress = new Dialog(mActivity, R.style.AlertDialogStyle);
			mProgress.setContentView(R.layout.pb_list_loading);
			TextView tx = mProgress.findViewById(R.id.loading_text);
			tx.setText(msg);
			mProgress.setCancelable(false);
			mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						// 返回键交由首页处理
						FragmentActivity activity = getActivity();
						// Back is consumed; on the first main activity it is passed on to that
						// activity's onKeyDown.
						if(activity instanceof  PbFirstMainActivity){
							activity.onKeyDown(keyCode,event);
						}
						return true;
					}
					return false;
				}
			});
		}
		mProgress.show();
	}

	/**
	 * Only while the activity is alive: cancel, dismiss and drop a showing dialog.
	 */
	protected void closeProgress() {
		if (null != mActivity && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
			if ((null != mProgress) && mProgress.isShowing()) {
				mProgress.cancel();
				mProgress.dismiss();
				mProgress = null;
			}
		}
	}

	private void closeDialog() {
		if (null != mActivity && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
			if (mPbAlertDialog != null && mPbAlertDialog.isShowing()) {
				mPbAlertDialog.dismiss();
				mPbAlertDialog = null;
			}
		}
	}

	/**
	 * 取消登录操作,关闭对话框
	 */
	private boolean procCancelLogin() {
		// Returns true in every case, so the timeout task always shows its message after
		// cancelling.
		if (null != mPbTradeLoginDelegate){
			mPbTradeLoginDelegate.procCancelLogin(-1);
		}
		closeProgress();
		stopLoginTimer();
		return true;
	}

	/**
	 * 显示确认提示框
	 *
	 * @param strMsg
	 */
	private void showConfirmDlg(String strMsg) {
		// Shows the shared alert, creating it when needed; nothing happens for a finishing or
		// destroyed activity.
		if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
			return;
		}
		if (mPbAlertDialog == null) {
			mPbAlertDialog = new PbQQAlertDialog(mActivity).builder();
		}
		if (!mPbAlertDialog.isShowing()) {
			mPbAlertDialog.setTitle("提示")
					.setMsg(strMsg)
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Confirm wipes credentials and codes so a retry starts clean.
							mTradeAccount = "";
							mTradePassword = "";
							et_mima.setText("");
							et_yanzhengma.setText("");
							if (iv_showCode != null) {
								iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
							}
							et_tongxunmima.setText("");
						}
					})
					.show();
		} else {
			// While showing, only the message is replaced.
			mPbAlertDialog.setMsg(strMsg);
		}
	}

	/**
	 * 开始登录超时计时
	 */
	public void startLoginTimer() {
		// Restarts a timer that fires after 30 s and then every 30 s; each run posts a cancel and
		// a timeout message to the handler unless login has succeeded. procCancelLogin stops the
		// timer, so it does not fire again after that.
		stopLoginTimer();
		mLoginTimer = new Timer();
		mLoginTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!isLoginSuccess) {
					mHandler.post(()->{
						if (procCancelLogin()) {
							showConfirmDlg("网络请求超时!");
						}
					});
				}
			}
		}, 30000L, 30000L);
	}

	/**
	 * 停止倒计时器
	 */
	public void stopLoginTimer() {
		// Cancels any running timer and clears the field.
		if (null != mLoginTimer) {
			mLoginTimer.cancel();
		}
		mLoginTimer = null;
	}

	/**
	 * 登出某个账户
	 *
	 * @param position 登出账户索引
	 */
	protected void logoutAccount(int position) {
		// Logs out the cid at the position and refreshes the list; out-of-range positions are
		// ignored.
		if (mLoginAccountList == null || position >= mLoginAccountList.size()) {
			return;
		}
		Integer cid = mLoginAccountList.get(position).getCid();
		PbJYDataManager.getInstance().logoutAccount(cid);
		refreshAccountList();
	}

	/**
	 * 刷新已登录Adapter列表数据
	 */
	private void refreshAccountList() {
		// An empty list switches back to the login tab.
		getAlreadyLoginAccountList();//查询已经登录账户的数据列表
		mLoginAccAdapter.notifyDataSetChanged();//刷新列表数据
		if (mLoginAccountList.isEmpty()) {
			//登录账户数目为0时，强制切换到登录界面
			showLoginTab();
		}
	}

	/**
	 * 根据登录界面类型获取历史账户
	 */
	public void getHistoryAccListByLoginType() {
		// Loads history accounts for the current type; a null type leaves the list as it was.
		if (mLoginType != null) {
			mHistoryAccountList = PbJYAccountDataManager.getInstance().getAccountListByLoginType(mLoginType);
		}
	}

	/**
	 * 判断当前选中的节点是否支持指纹登录
	 *
	 * @return true，支持；false，不支持；
	 */
	private boolean nodeSupportFingerPrint() {
		// True only when the node's "BiomAuthLogin" is "1".
		if (mNodeJsonObject != null) {
			String iris = mNodeJsonObject.getAsString("BiomAuthLogin");
			if (iris != null && "1".equalsIgnoreCase(iris)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断设备是否支持指纹,以及当前登录账户是否预注册指纹信息
	 *
	 * @return true，支持，false，不支持
	 */
	private boolean deviceSupportAndRegFingerPrint() {
		//1,判断是否支持指纹登录
		//2,判断该账号是否注册了指纹信息
		return PbFingerPrintManager.getInstance().canFingerprintAuthentication() == 1 ? true : false;
	}

	/**
	 * 处理指纹信息登录反馈信息
	 *
	 * @param result 指纹登录结果
	 */
	private void procFingerPrintResult(int result) {
		// 2 continues into the login chain in fingerprint mode; -7 marks the automatic prompt as
		// done; other values do nothing.
		if (2 == result) {
			isShowPreDialog();
		} else if (-7 == result) {
			hasCheckFingerprintLogin = true;
		}
	}
	/**
	 * 判断节点是否需要短信验证,smsverify为1或2时需要短信验证
	 *
	 * @return true，需要；false，不需要；
	 */
	private boolean needSmsVerify() {
		// True when the node's "smsverify" is "1" or "2".
		if (mNodeJsonObject != null) {
			String smsverify = mNodeJsonObject.getAsString("smsverify");
			if (smsverify != null && ("1".equalsIgnoreCase(smsverify) || "2".equalsIgnoreCase(smsverify))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否已保存短信验证的手机号码
	 *
	 * @return true，已经验证过，且手机号码不为空；false，未验证，需要进行验证操作
	 */
	private boolean hasSmsVerified() {
		//判断是否已经短信验证过
		String smsnumber = PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", "");
		// A saved SMS phone number counts as verified.
		if (!TextUtils.isEmpty(smsnumber)) {
			return true;
		}
		return false;
	}

	/**
	 * 执行短信验证操作
	 */
	private void doSmsVerify() {
		// Sets the current node (1-based) in the trade-speed service, then opens the verification
		// screen with the node's settings; "smsverify" "2" switches to upload mode with the node's
		// "smsnumber".
		if (mbSelectServByAcc) {
			((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_SetCurrentNode(mLoginType, mLoginTradeServerIndex + 1, true);
		} else {
			((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_SetCurrentNode(mLoginType, mLoginTradeServerIndex + 1);
		}
		boolean disableTestVerify = false;
		boolean showRiskBook = false;
		String smsWaitTime = "10";
		if (mNodeJsonObject != null) {
			String disableValue = mNodeJsonObject.getAsString("disabletestverify");
			disableTestVerify = disableValue != null && "true".equalsIgnoreCase(disableValue);
			String showRiskValue = mNodeJsonObject.getAsString("showRiskDisclosure");
			showRiskBook = showRiskValue != null && "1".equalsIgnoreCase(showRiskValue);
			smsWaitTime = mNodeJsonObject.getAsString("smsWaitTime");
		}
		//添加风险揭示消息展示
		//进入短信验证界面
		Intent intent = new Intent(mActivity, PbTradeSmsVerificationActivity.class);
		intent.putExtra("LoginType", mLoginType);
		intent.putExtra("IsUploadType", false);
		intent.putExtra("disabletestverify", disableTestVerify);
		intent.putExtra("showriskbook", showRiskBook);
		intent.putExtra("timeout", smsWaitTime);
		if (mNodeJsonObject != null) {
            String smsValue = mNodeJsonObject.getAsString("smsverify");
            if (smsValue != null && "2".equalsIgnoreCase(smsValue)) {
                intent.putExtra("IsUploadType", true);
                intent.putExtra("smsnumber", mNodeJsonObject.getAsString("smsnumber"));
            }
        }
		startActivity(intent);
	}

	/**
	 * 获取虚拟按键的高度
	 */
	public int getVirtualBarHeigh() {
		// Real display height (through getRealMetrics by reflection) minus the default display
		// height; 0 when reflection fails.
		int vh = 0;
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vh;
	}

	/**
	 * 重新计算滑动高度
	 *
	 * @param mKeyboardWindow
	 * @param et
	 */
	public int calculateScrollDis(PopupWindow mKeyboardWindow, EditText et) {
		// Computes the scroll only when the field differs from the last one; the current scroll is
		// added back to the field's screen position so the offset is measured unscrolled.
		if (mLastEt != et && et != null) {
			if (et != mLastEt) {
				mLastEt = et;
			}

			/**
			 * 根布局高度加标题栏高度
			 * PX
			 */
			int mSoftKeyboardHeigh = mRl_root.getHeight();
			mSoftKeyboardHeigh += getResources().getDimensionPixelSize(R.dimen.pb_public_head_height);
			View contentView = mKeyboardWindow.getContentView();
			contentView.measure(0, 0);
			/**
			 * 安全键盘尺寸大小
			 */
			int mSecurityKeyboardHeight = contentView.getMeasuredHeight();
			int[] location = new int[2];
			et.getLocationOnScreen(location);
			//输入框底部的Y坐标
			int y = (location[1] + mScrollDis) + et.getHeight();
			// Space left below the field: page height plus header, plus status bar, minus keyboard
			// height and the field's bottom.
			int heightDiff = mSoftKeyboardHeigh - mSecurityKeyboardHeight + (new PbSystemBarTintManager.SystemBarConfig(getActivity(), false, false).getStatusBarHeight()) - y;
			int scroolDis = getResources().getDimensionPixelSize(R.dimen.pb_trade_login_item_height);
			// Example with item height 100: space 80 returns 100; space -120 returns 220; space
			// 280 returns 0.
			if(heightDiff > 0 && heightDiff <= scroolDis){
				return scroolDis;
			}
			if (heightDiff <=0) {
				heightDiff = scroolDis - heightDiff;
				return heightDiff;
			}
			return 0;
		}
		// Same field as last time: keep the current offset.
		return mScrollDis;
	}

	/**
	 * Removes pending handler work (scroll tasks, the simulated-account timeout) and stops the
	 * risk-book countdown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (null != riskBookDialog) {
			riskBookDialog.stopCounter();
		}
	}

    /**
     * The host must implement PbOnTradeFragmentListener; the theme receiver is registered here and
     * unregistered in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (PbOnTradeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter theme_filter = new IntentFilter();
        theme_filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, theme_filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Recolours the page, the shared alert and the tab buttons for the checked tab.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        if (mPbAlertDialog != null){
            mPbAlertDialog.initViewColors();
        }
        if(mRBLogin != null && mRBLogin.isChecked()){
            setLoginRadioButton();
        }else {
            if(mRBAlreadyLogin != null && mRBAlreadyLogin.isChecked()){
                setAlreadyLoginRadioButton();
            }
        }
    }

    /**
     * Light theme highlights the login tab with pb_color1; the black theme keeps both tabs on
     * pb_color15.
     */
    private void setLoginRadioButton(){
        if(PbThemeManager.getInstance().isBlackTheme()){
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected_black);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
        }else{
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color1));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
        }
    }

    /**
     * Light theme highlights the already-logged-in tab with pb_color1; the black theme keeps both
     * on pb_color15.
     */
    private void setAlreadyLoginRadioButton(){
        if(PbThemeManager.getInstance().isBlackTheme()){
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected_black);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
        }else{
            mRBLogin.setBackgroundResource(R.drawable.pb_shape_head_left_selected_unselected);
            mRBAlreadyLogin.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color1));
        }
    }

    /**
     * 显示从业务获取基础数据进度框
     */
    protected void showProgressForQQBaseData(String msg) {
        // Shows the base-data wait with a 15 s timeout; the dialog is built once, and a new call
        // restarts the timer.
        closeProgress();

        if (mProgressForQQBaseData == null) {
            mProgressForQQBaseData = new Dialog(mActivity, R.style.AlertDialogStyle);
            mProgressForQQBaseData.setContentView(R.layout.pb_list_loading);
            TextView view = (TextView) mProgressForQQBaseData
                    .findViewById(R.id.loading_text);
            view.setText(msg);

            mProgressForQQBaseData.setCancelable(false);// 设置页面不可按返回键取消
            mProgressForQQBaseData.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Back here exits the whole app through the activity stack.
                        PbActivityStack.getInstance().AppExit(true);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        if (mQQBaseDataTimer != null) {
            mQQBaseDataTimer.cancel();
        }
        mQQBaseDataTimer = new Timer();
        // After 15 s the dialog closes and a timeout alert is shown on the UI thread, unless
        // closeProgressForQQBaseData cancelled the timer first.
        mQQBaseDataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mProgressForQQBaseData.dismiss();
                if (getActivity() != null) {
                    getActivity().runOnUiThread( () ->
                            new PbAlertDialog(getActivity())
                            .builder()
                            .setMsg("基础数据获取超时!")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show());
                }
            }
        }, 15000);
        mProgressForQQBaseData.show();
    }


    /**
     * 关闭从业务获取基础数据进度框
     */
    protected void closeProgressForQQBaseData() {
        // Cancels the timeout and drops the dialog if it is showing.
        if (mQQBaseDataTimer != null) {
            try {
                mQQBaseDataTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((mProgressForQQBaseData != null) && (mProgressForQQBaseData.isShowing())) {
            mProgressForQQBaseData.cancel();
            mProgressForQQBaseData.dismiss();
            mProgressForQQBaseData = null;
        }
    }

    private void checkIfBaseInfoReturnedForOption() {
    }

    /**
     * Rows mask each account through PbTradeDetailUtils.secrityAccount; a new row view is inflated
     * on each call.
     */
    class PbHistoryAccountPopWindowAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<PbUser> datas;

        public PbHistoryAccountPopWindowAdapter(Context context, ArrayList<PbUser> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pb_trade_login_history_acc_pop_list_item, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_history_account_item);
            View line_bottom = view.findViewById(R.id.line_bottom);

            String acc = datas.get(position).getAccount();

            String securityAcc = PbTradeDetailUtils.secrityAccount(acc);

            tv_item.setText(securityAcc);
            tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return view;
        }
    }

    /**
     * Drives an inner PopupWindow placed just below the anchor; the outer PopupWindow is never
     * shown here, and dismiss closes both.
     */
    class PbHistoryAccountPopWindow extends PopupWindow {

        private PopupWindow mPopWindow;
        private View parentView;
        private ListView lv;
        private PbMoreKLinePopWindow.PopWindowCallBack popcallback;
        private int currentNum;

        public PbHistoryAccountPopWindow(final View viewRef, int currentNum){

            parentView = viewRef;

            this.currentNum = currentNum;

            mPopWindow = new PopupWindow(mActivity);

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.pb_trade_login_history_acc_pop_listview, null);

            mPopWindow.setContentView(view);
            mPopWindow.setWidth(viewRef.getWidth());
            // Up to 3 rows wrap; more get a fixed 93 dp height and scroll.
            if (this.currentNum <= 3){
                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else{
                mPopWindow.setHeight(PbViewTools.dip2px(mActivity, 93));
            }
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(true);

            int[] a = new int[2];
            viewRef.getLocationOnScreen(a);
            final int x = a[0];
            final int y = a[1];

            // Shown from a post on the content view, at the anchor's screen position plus its
            // height.
            view.post( new Runnable() {
                public void run() {
                        if (mPopWindow != null) {
                            mPopWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, x, y + viewRef.getHeight());
                        }
                }
            });

            lv = (ListView) view.findViewById(R.id.lv_pb_detail_pop_kline);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position goes to the callback, which reads mHistoryData at that
                    // index.
                    popcallback.popwindowdo(position);
                    mPopWindow.dismiss();
                }
            });
        }

        /**
         * Updates the anchor and height for the new count, then posts a fresh show at the anchor's
         * position.
         */
        public void resetHistoryNum(View viewRef, int currentNum){

            if (mPopWindow == null){
                return;
            }

            parentView = viewRef;
            this.currentNum = currentNum;

            if (this.currentNum <= 3){
                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else{
                mPopWindow.setHeight(PbViewTools.dip2px(mActivity, 93));
            }

            int[] a = new int[2];
            viewRef.getLocationOnScreen(a);
            final int x = a[0];
            final int y = a[1];

            viewRef.post( new Runnable() {
                public void run() {
                    if (mPopWindow != null) {
                        mPopWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, x, y + parentView.getHeight());
                    }
                }
            });
        }

        public void setPopWindowCallback(PbMoreKLinePopWindow.PopWindowCallBack popcallback){
            this.popcallback = popcallback;
        }

        public void setContent(PbHistoryAccountPopWindowAdapter adpter){
            lv.setAdapter(adpter);
        }

        /**
         * Closes the inner popup as well as this one.
         */
        @Override
        public void dismiss(){
            super.dismiss();
            mPopWindow.dismiss();
        }
    }

    /**
     * Dropdown rows for account types; tapping a row sets mAccountTypeIndex and the label.
     */
    class AccountTypeAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mList;
        private TextView tv_name;
        private ImageView iv_check;

        public AccountTypeAdapter(Context context, ArrayList<String> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public Object getItem(int i) {
            if (mList == null){
                return null;
            }
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            if (mList == null){
                return 0;
            }
            return mList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View item = View.inflate(mContext, R.layout.pb_trade_login_popwindow_lv_item, null);
            RelativeLayout rl_item = (RelativeLayout) item.findViewById(R.id.rl_login_pop_item);
            tv_name = (TextView) item.findViewById(R.id.tv_login_pop_item_name);
            iv_check = (ImageView) item.findViewById(R.id.iv_login_pop_item_check);
            tv_name.setText(mList.get(position));
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            // Drawing also syncs mAccountTypeIndex to the row whose name equals the current label.
            if (TextUtils.equals(tv_zhanghu_type_choose.getText(),mList.get(position))){
                mAccountTypeIndex = position;
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                iv_check.setVisibility(View.VISIBLE);
            }
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAccountTypeIndex = position;
                    tv_zhanghu_type_choose.setText(mAccountTypeItemsName.get(position));
                    if (mZhangHuPopWindow != null) {
                        mZhangHuPopWindow.dismiss();
                    }
                }
            });
            View line_pop_bottom = item.findViewById(R.id.line_pop_bottom);
            line_pop_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return item;
        }
    }

    /**
     * Dropdown rows for verification types; the row at mYanZhengTypeIndex is highlighted.
     */
    class YanZhengAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mList;
        private TextView tv_name;
        private ImageView iv_check;

        public YanZhengAdapter(Context context, ArrayList<String> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public Object getItem(int i) {
            if (mList == null){
                return null;
            }
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            if (mList == null){
                return 0;
            }
            return mList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View item = View.inflate(mContext, R.layout.pb_trade_login_popwindow_lv_item, null);
            RelativeLayout rl_item = (RelativeLayout) item.findViewById(R.id.rl_login_pop_item);
            tv_name = (TextView) item.findViewById(R.id.tv_login_pop_item_name);
            iv_check = (ImageView) item.findViewById(R.id.iv_login_pop_item_check);
            tv_name.setText(mList.get(position));
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            if (position == mYanZhengTypeIndex) {
                tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                iv_check.setVisibility(View.VISIBLE);
            }
            // Tapping a row switches input type, image and hint for the new type, updates the
            // label and clears the entry.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mYanZhengTypeIndex = position;

                    int type = Integer.parseInt((String) mCheckTypeArray.get(mYanZhengTypeIndex));

                    if (type == 1) {
                        iv_showCode.setVisibility(View.VISIBLE);
                        iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
                        et_yanzhengma.setHint("");
                        et_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        iv_showCode.setVisibility(View.GONE);
                        if (type == 2) {
                            String hint = "请输入" + mCheckTypeNames.get(mYanZhengTypeIndex);
                            et_yanzhengma.setHint(hint);
                            et_yanzhengma.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            et_yanzhengma.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                        } else {
                            et_yanzhengma.setHint("");
                            et_yanzhengma.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }

                    tv_yanzhengma_type_choose.setText(mCheckTypeItemsName.get(mYanZhengTypeIndex));

                    et_yanzhengma.setText("");

                    if (mYanZhengPopWindow != null) {
                        mYanZhengPopWindow.dismiss();
                    }
                }
            });
            View line_pop_bottom = item.findViewById(R.id.line_pop_bottom);
            line_pop_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
            return item;
        }
    }

    /**
     * Grid rows for the duration picker; the row at clickTemp is highlighted.
     */
    class BaoChiTimeAdapter extends BaseAdapter {

        private Context context;
        private List<String> datas;
        /**
         * -1 highlights no row until setSeclection is called.
         */
        private int clickTemp = -1;
        private ImageView img_online_item_choose;

        public BaoChiTimeAdapter(Context context, ArrayList<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        public void setSeclection(int position) {
            clickTemp = position;
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View item = View.inflate(context, R.layout.pb_trade_set_online_list_item, null);
            TextView tv_item = (TextView) item.findViewById(R.id.tv_online_item);
            tv_item.setText(datas.get(position));
            img_online_item_choose = (ImageView) item.findViewById(R.id.img_online_item_choose);
            if (clickTemp == position) {
                tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                img_online_item_choose.setVisibility(View.VISIBLE);
            } else {
                tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                img_online_item_choose.setVisibility(View.GONE);
            }
            View line_online_bottom = item.findViewById(R.id.line_online_bottom);
            line_online_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
            item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
            return item;
        }
    }

}
