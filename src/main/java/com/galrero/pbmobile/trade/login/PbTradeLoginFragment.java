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

/**
 * Trade login page. It gathers account, password, communication password and verification code
 * through custom keyboards, switches between the login form and the list of accounts already
 * logged in, and reacts to login replies through mHandler and mPbProcResultCallback.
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
	public static final String PWD_CHANGE_KLMM = "klmm";

	public static final String TRADE_LOGIN_CID = "com.boyitest.pbmobile.TRADE_LOGIN_CID";
	public static final String TRADE_LOGIN_FLAG = "com.boyitest.pbmobile.TRADE_LOGIN_FLAG";

	/** 本地登录超时时间 */
	public static final int LOCAL_TIMEOUT_TIME = 30;

	public static final int LOGIN_DATA_OK = 6666;

	/**
	 * These two arrays are parallel: the entry at each index of the text array labels the minute
	 * value at the same index, so both must change together.
	 */
	public static final int[] TRADE_ONLINE_TIME_ARRAY = new int[] { 10, 15, 30, 60, 120, 240 };
	public static final String TRADE_ONLINE_TIME_STRING_ARRAY[] = { "10分钟", "15分钟", "30分钟", "60分钟", "120分钟", "240分钟" };

	/** 风险提示次数 */
	static final int RISK_COUNTER = 3;

	/** 交易分组 */
	private String mAccountGroup;

	/** 服务器登录参数名称 */
	private String mXWLB;
	private String mJYGT;

	/** 柜台节点id */
	private String mNodeId;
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

	private String[] mLocationPermission;

	/** 内部登录账户ID的索引 */
	private int mAccountTypeIndex = 0;
	/** 验证码类型索引 */
	private int mYanZhengTypeIndex = 0;
	/** 当前支持的登录认证方式描述 */
	private String mLoginTypeName;
	private String mAccountType;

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
	private TextView tv_jiaoyifuwuqi_input;
	private RelativeLayout rlayout_jiaoyifuwuqi;
	/** 交易类型显示 */
	private ImageView img_jiaoyileixing_btn;
	private TextView tv_jiaoyileixing_input;
	private RelativeLayout rlayout_jiaoyileixing;

	/** 账户类型 */
	private RelativeLayout rlayout_zhanghu;
	private TextView tv_zhanghu_type_choose;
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
	private RadioButton mRBLogin;
	private RadioButton mRBAlreadyLogin;
	private LinearLayout llayout_login_choose;
	/** 已登录账户容器 */
	private LinearLayout llayout_already_login_acc;
	/** 已登录账户列表 */
	private ListView lv_already_login_accounts;
	/** 已登录账户列表适配器 */
	private PbAlreadyLoginAccountAdapter mLoginAccAdapter;
	private List<PbUser> mLoginAccountList;
	/** 当前选中的交易节点唯一编号 */
	private String mCurrentSelectTradeNodeUniqNo;

	/** 交易登录输入项区域 */
	private LinearLayout llayout_trade_login_items;
	private String mPPFType;
	/** 密码键盘 */
	private PbStockZMKeyBoard mZmKeyBoard;
	private PbStockZMKeyBoard mCheckCodeZmKeyBoard;
	private PbStockZMKeyBoard mAccountZmKeyBoard;
	private PbPasswordDigitKeyBoard mDigitKeyBoard;
	private PbPasswordDigitKeyBoard mCheckCodeKeyBorard;
	private PbPasswordDigitKeyBoard mAccountCustomKeyBorard;

	private ArrayList<String> mAccountTypeItemsName = new ArrayList<String>();
	private ArrayList<String> mCheckTypeItemsName = new ArrayList<String>();

	private ImageView mImgBack;

	/** 根布局 */
	private RelativeLayout mRl_root;
	private LinearLayout mLL_container;
	private int mScrollDis;
	private int mTop;

	/** 数字+字母键盘：账号 */
	public PbABCKeyboard mPbABCKeyboardZh;
	public PbDigitKeyboard mPbDigitKeyboardZh;
	public PbSymbolKeyboard mPbSymbolKeyboardZh;
	/** 数字+字母键盘：密码 */
	public PbABCKeyboard mPbABCKeyboard;
	public PbDigitKeyboard mPbDigitKeyboard;
	public PbSymbolKeyboard mPbSymbolKeyboard;
	/** 数字+字母键盘：通讯密码 */
	public PbABCKeyboard mPbABCKeyboardTxmm;
	public PbDigitKeyboard mPbDigitKeyboardTxmm;
	public PbSymbolKeyboard mPbSymbolKeyboardTxmm;
	/** 数字+字母键盘：验证码 */
	public PbABCKeyboard mPbABCKeyboardYzm;
	public PbDigitKeyboard mPbDigitKeyboardYzm;
	public PbSymbolKeyboard mPbSymbolKeyboardYzm;
	/** 最后一个输入框 */
	private EditText mLastEt;

	/** 交易信息 */
	private JSONObject mTradeServerConfigData;
	private String mTradeAccount;
	private String mTradePassword;
	private String mSystemType;
	private String specialSystemType;

	/** 交易响应速度 */
	private String mTradeSpeedJsonData;
	private PbModuleObject mTradeSpeed;

	/** 指纹登录 */
	static boolean hasCheckFingerprintLogin = false;
	private ImageView ivFingerPrintLogin;
	private boolean isFingerPrintLoginMode = false;

	/** 节点导航配置 */
	private String nodeNavTitle;
	private String nodeNavColor;
	private String nodeLoginInfo;
	private String tssContent;
	private PbPrivacyPoliciesCheckbox mCb_confirm_risk;
	private boolean isReadBookChecked = false;
	private TextView tv_read_file_word1;
	private TextView tv_read_file_word2;
	private PbRiskBookDialog riskBookDialog;

	private com.galrero.pbmobile.home.PbOnTradeFragmentListener mListener;


	PbHandler mHandler = new PbHandler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Messages rejected by preHandleMessage are dropped before any field of the bundle is
			// read.
			if (preHandleMessage(msg) == false) {
				return;
			}
			int moduleID = bundle.getInt("moduleId");
			final int functionNo = bundle.getInt("functionNO");
			final int reservId = bundle.getInt("reservId");

			// The delegate, when present, sees each message first; a true return means it consumed
			// the message and the fragment does nothing more with it.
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
			// Replies with function number 4 are ignored here, whatever msg.what is.
			if (functionNo == 4) {

				return;
			}

			switch (msg.what) {
				// Only push 56005 is timestamped; other trade pushes fall through with no action.
				case 1002:
					// 交易数据推送
					if (functionNo == 56005) {
						PbStampUtil.getInstance().stampTime(" Data PUSH: WTHB:" + functionNo);
					}
					break;
				case 1000:
					// 指纹验证
					int authReply = bundle.getInt("authReply", 0);
					// An authReply of 0, which is also the default when the key is missing, is
					// treated as no result and is not processed.
					if (authReply != 0) {
						procFingerPrintResult(authReply);
					}
					break;
				// arg1 carries the value handed to logoutAccount; the logout happens only after
				// the user confirms, and cancelling leaves the account logged in.
				case 100030:// 登出其他账户
					int i = msg.arg1;
					new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("确认退出该账号吗？")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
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
		@Override
		public void onSuccess() {
			// The success flag is set before procPageJump runs, so that code can already see the
			// login as done.
			isLoginSuccess = true;
			procPageJump();
		}

		@Override
		public void onFailure(Bundle bundle) {
			Object object = bundle.get("jData");
			if (object instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) object;
				int functionNO = bundle.getInt("functionNO");
				int reservId = bundle.getInt("reservId");
				// The error code is read from key "1" and the message from key "2"; a missing or
				// empty message is replaced with a generic server-error text.
				int nError = PbSTD.StringToInt(jsonObject.getAsString("1"));
				String strError = (String) jsonObject.get("2");
				if (strError == null || strError.isEmpty()) {
					strError = "服务器异常";
				}
				// Function numbers 3 and 6011 are login replies. In fingerprint mode a 6011 reply
				// with error -101 or -9 gives the binding-expired prompt; otherwise procLogin gets
				// the first chance to handle the error, and the server text is shown only when it
				// returns false.
				if (functionNO == 3 || functionNO == 6011) {
					// 登录失败，需要判断返回值
					if (isFingerPrintLoginMode && (nError == -101 || nError == -9)
							&& functionNO == 6011) {
						showConfirmDlg("指纹绑定过期，请使用密码登录");
					} else if (!procLogin(jsonObject, reservId)) {
						showConfirmDlg(strError);
					}
				} else {
					showConfirmDlg(strError);
				}
			}
			// The login is cancelled after every failure, including when the payload is not a
			// JSONObject and no dialog was shown.
			procCancelLogin();
		}

		@Override
		public void onFailure(String msg) {

		}
	};

	private TextView mTvTradeLogin;
	private PbQQAlertDialog mPbAlertDialog;

	PbMoreKLinePopWindow.PopWindowCallBack popwindowcallback = new PbMoreKLinePopWindow.PopWindowCallBack() {
		@Override
		public void popwindowdo(int whichone) {
			// whichone is used as an index into mHistoryData, so it must lie within that list;
			// with no history nothing is changed.
			if (mHistoryData == null || mHistoryData.isEmpty()) {
				return;
			}

			/** 选择账号的index */
			mSaveAcc = mHistoryData.get(whichone);
			// The chosen history entry is kept in mSaveAcc before its account is written to the
			// field, and the cursor is placed after the last character.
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
	private ArrayList<PbUser> mHistoryData = new ArrayList<PbUser>();
	private PbHistoryAccountPopWindowAdapter mAccountPopAdapter;
	private PbHistoryAccountPopWindow mAccountPopWindow;
	/** 登录方式对应的服务器索引 */
	private Map<String, Integer> mLoginTypeServerIndexMap;
	/** 当前选中的历史账号 */
	private PbUser mSaveAcc;
	private Timer mLoginTimer;
	/** 密码键盘按键点击 */
	private View.OnClickListener keyBoardItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button button = (Button) v;
			String value = button.getText().toString();
			int id = v.getId();
			if (id == R.id.btn_digit_0 || id == R.id.btn_digit_1 || id == R.id.btn_digit_2
					|| id == R.id.btn_digit_3 || id == R.id.btn_digit_4 || id == R.id.btn_digit_5
					|| id == R.id.btn_digit_6 || id == R.id.btn_digit_7 || id == R.id.btn_digit_8
					|| id == R.id.btn_digit_9) {
				// The field shows only "●" per character while the password is hidden, so the real
				// digits build up in mTradePassword and the two must always stay the same length;
				// the first key replaces the password outright rather than appending.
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
			} else if (id == R.id.btn_digit_del) {
				if (et_mima.getText().length() > 0) {
					String editable = et_mima.getText().toString();
					String str = editable.substring(0, editable.length() - 1);
					// Both the masked text and mTradePassword drop their last character together,
					// keeping each display character matched to one real character, e.g. "●●●"
					// with "123" becomes "●●" with "12".
					mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
					et_mima.setText(str);
					et_mima.setSelection(et_mima.getText().length());
				}
			} else if (id == R.id.btn_digit_ABC) {
				// Only one keyboard is shown at a time: the digit keyboard is dismissed before the
				// letter keyboard is created or reset on the same password field, and the letter
				// keyboard is kept for reuse.
				if (mDigitKeyBoard != null) {
					mDigitKeyBoard.dismiss();
				}
				if (mZmKeyBoard == null) {
					mZmKeyBoard = new PbStockZMKeyBoard(mActivity, keyBoardItemsOnClick, et_mima, true);
				} else {
					mZmKeyBoard.ResetKeyboard(et_mima);
				}

				// The keyboard must not take focus, so the password field keeps its cursor while
				// keys are pressed; touches outside the keyboard may close it.
				mZmKeyBoard.setOutsideTouchable(true);
				mZmKeyBoard.setFocusable(false);
				mZmKeyBoard.showAtLocation(mView.findViewById(R.id.llayout_trade_login),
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
				// Letter and space keys follow the same masking rule as the digit keys; on the
				// first key the value is taken as the whole password, later keys are appended.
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
				mDigitKeyBoard.showAtLocation(mView.findViewById(R.id.llayout_trade_login),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (id == R.id.btn_zm_confirm) {
				mZmKeyBoard.dismiss();
			}
		}
	};

	private boolean mbIsQuickTrade;
	private boolean mbMarketLoginTypeTransfer;
	private boolean mbUseLoginTypeTransfer;
	private boolean checkedPermission;
	private boolean mbSelectServByAcc;
	private boolean mIsAccountSave = false;
	private boolean isClear = false;
	private boolean isHide = false;
	private boolean isTabAlreadyLogin = false;
	private boolean mIsPasswordVisible = false;

	private PbThemeChangeReceiver mThemeChangeReceiver;
	/** 模拟交易配置 */
	String strMNOpenUrl,strMNInitialFunds,strMNOpenH5Url, strMNInitialPWD;

	/** 是否登录其他账号 */
	private boolean mbIsLoginOther;
	private boolean isLoginSuccess;
	private int mOnlineTime;
	private PbPermissionDialog permissionDialog;
	private AlertDialog mPermisionAlertDialog;
	private PbPrivacyPoliciesUtils mPbPrivacyPoliciesUtils;

	/**
	 * The default index 4 selects 120 minutes from TRADE_ONLINE_TIME_ARRAY.
	 */
	private int mCurrentSelectOnlineTimeIndex = 4;
	/** 在线保持时长 */
	private TextView tv_current_baochitime;
	private TextView tv_baochitime;
	private Dialog mBaoChiTimeDialog;

	private Dialog mProgressForQQBaseData;
	private Timer mQQBaseDataTimer;

	private PbTradeLoginDelegate mPbTradeLoginDelegate;
	private RxPermissions mRxPermissions;

}
