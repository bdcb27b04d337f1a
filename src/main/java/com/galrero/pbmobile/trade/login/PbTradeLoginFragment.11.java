package com.galrero.pbmobile.trade.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.sdk.option.PbTradeLoginDelegate;
import com.galrero.pbmobile.systembartint.PbSystemBarTintManager;
import com.galrero.pbmobile.trade.PbTradeSmsVerificationActivity;
import com.galrero.pbmobile.trade.adapter.PbAlreadyLoginAccountAdapter;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbCheckCode;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import net.minidev.json.JSONObject;

public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	private View mView;

	private RelativeLayout mRl_root;//根布局
	private EditText et_zhanghu;
	private EditText et_mima;
	private EditText et_yanzhengma;
	private EditText et_tongxunmima;
	private EditText mLastEt;//滑动过程记录最后一次点击的Edittext
	private CheckBox cb_mima_display;
	private CheckBox cb_save_zhanghu;
	private CheckBox ckb_read_file;
	private ImageView iv_showCode;

	private Dialog mProgress;
	private PbQQAlertDialog mPbAlertDialog;

	public PbDigitKeyboard mPbDigitKeyboardYzm;//验证码键盘
	public PbDigitKeyboard mPbDigitKeyboardTxmm;//通讯密码键盘

	/**
	 * Static, so the value outlives this fragment instance and is shared by all of them.
	 */
	static boolean hasCheckFingerprintLogin = false;

	private List<PbUser> mLoginAccountList;//已登录的账户列表
	private PbAlreadyLoginAccountAdapter mLoginAccAdapter;

	private boolean isReadBookChecked = false;
	private boolean isClear = false;
	private boolean mbSelectServByAcc;
	private String mTradeAccount;
	private String mTradePassword;
	private boolean mIsAccountSave = false;//是否保存账户
	private JSONObject mNodeJsonObject;
    private String mLoginType;
	private int mScrollDis;//滑动高度
	private int mLoginTradeServerIndex = 0;//交易的中心下标
	private int mAccountTypeIndex = 0;
	private ArrayList<PbUser> mHistoryAccountList = new ArrayList<PbUser>();

	private PbModuleObject mTradeSpeed;

	private PbTradeLoginDelegate mPbTradeLoginDelegate;

	private PbRiskBookDialog riskBookDialog;//风险揭示书显示界面

	private Timer mLoginTimer;
	private boolean isLoginSuccess;

	private ImageView mtxmmAccClearImg;// 通讯密码
	private ImageView myzmAccClearImg;// 验证码

	private View.OnClickListener itemsOnClickYzm;
	private View.OnClickListener itemsOnClickTxmm;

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
							// Only ACTION_UP opens the digit keyboard. Returning true consumes
							// every event, so the default EditText touch handling never runs. The
							// keyboard is built once and afterwards only rebound to this field.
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
								// Not focusable, so focus and the cursor stay in the EditText
								// while the popup is shown.
								mPbDigitKeyboardYzm.setFocusable(false);
								mPbDigitKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
							return true;
						}
					});
	}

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
								// Set on each touch so input typed on the digit keyboard is always
								// masked with ●.
								et_tongxunmima.setTransformationMethod(new AsteriskPasswordTransformationMethod());
								mPbDigitKeyboardTxmm.setOutsideTouchable(true);
								mPbDigitKeyboardTxmm.setFocusable(false);
								mPbDigitKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
							return true;
						}
					});
	}

	/**
	 * 密码框以●显示每个字符
	 */
	class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new PasswordCharSequence(source);
		}

		private class PasswordCharSequence implements CharSequence {
			private CharSequence mSource;

			public PasswordCharSequence(CharSequence source) {
				mSource = source; // Store char sequence
			}

			public int length() {
				return mSource.length(); // Return default
			}

			public CharSequence subSequence(int start, int end) {
				return mSource.subSequence(start, end); // Return default
			}

			public char charAt(int index) {
				// Every position reads as ●, while length and subSequence come from the source, so
				// cursor and selection offsets still match the real text.
				return '\u25CF'; // This is the important part
			}
		}
	}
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

	private void refreshData() {
		if (mLoginAccAdapter != null) {
			getAlreadyLoginAccountList();//查询已经登录账户的数据列表
			mLoginAccAdapter.notifyDataSetChanged();//刷新列表数据
		}
		// A typed account is kept, and the field is only refilled from saved data when it is
		// empty. The check code and communication password are always reset.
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
		// The real password lives in mTradePassword, and the field shows either that or one ● per
		// character, e.g. "abc" becomes "●●●". A null password or a clear in progress leaves the
		// field untouched.
		if (buttonView.getId() == cb_mima_display.getId()) {
			if (mTradePassword == null) {
				return;
			}
			//标记为清空操作,则不进行显示/隐藏
			if (isClear) {
				return;
			}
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
			if (isChecked) {
				mIsAccountSave = true;
			} else {
				mIsAccountSave = false;
			}
		} else if (buttonView.getId() == ckb_read_file.getId()) {
			// isPressed is false when the state is changed in code, so only a real tap opens or
			// unchecks the risk disclosure.
			if (!buttonView.isPressed()) {
				return;
			}
			if (isReadBookChecked) {
				setRiskBookUnChecked();
			} else {
				showRiskBook();//显示风险揭示书
			}
		}
	}

	protected void showProgress() {
		showProgress("\u767b\u5f55\u4e2d\uff0c\u8bf7\u7a0d\u5019......");
	}

	protected void showProgress(String msg) {
		// An empty message shows no dialog. An existing one that is visible is closed and rebuilt.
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
					// Back is forwarded to PbFirstMainActivity and always consumed, so it never
					// dismisses this non-cancelable dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						// 返回键交由首页处理
						FragmentActivity activity = getActivity();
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

	protected void closeProgress() {
		if (null != mActivity && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
			if ((null != mProgress) && mProgress.isShowing()) {
				mProgress.cancel();
				mProgress.dismiss();
				// Cleared so the next showProgress builds a fresh dialog with its own message.
				// Nothing happens once the activity is finishing or destroyed.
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
		if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
			return;
		}
		if (mPbAlertDialog == null) {
			mPbAlertDialog = new PbQQAlertDialog(mActivity).builder();
		}
		// While the dialog is visible only the message is replaced, and the button listener set on
		// first show stays.
		if (!mPbAlertDialog.isShowing()) {
			mPbAlertDialog.setTitle("提示")
					.setMsg(strMsg)
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Confirm drops the stored account and password and regenerates the
							// check-code image. The account text field keeps its text.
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
			mPbAlertDialog.setMsg(strMsg);
		}
	}

	/**
	 * 开始登录超时计时
	 */
	public void startLoginTimer() {
		// Cancel any earlier countdown so two timers never run for one login.
		stopLoginTimer();
		mLoginTimer = new Timer();
		// First check after 30 s, then every 30 s on the timer thread. Dialog work is posted to
		// mHandler so it runs on the handler's thread. procCancelLogin stops this timer, so one
		// start reports a timeout at most once.
		mLoginTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// If isLoginSuccess is set, ticks do nothing, but the timer keeps repeating until
				// stopLoginTimer is called.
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
		// A null list or a position past the end logs nothing out.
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
		getAlreadyLoginAccountList();//查询已经登录账户的数据列表
		mLoginAccAdapter.notifyDataSetChanged();//刷新列表数据
		// After the last logged-in account is logged out, the login tab is shown.
		if (mLoginAccountList.isEmpty()) {
			//登录账户数目为0时，强制切换到登录界面
			showLoginTab();
		}
	}

	/**
	 * 根据登录界面类型获取历史账户
	 */
	public void getHistoryAccListByLoginType() {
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
		if (mNodeJsonObject != null) {
			String iris = mNodeJsonObject.getAsString("BiomAuthLogin");
			// Only "1" enables fingerprint login for the node. A missing key or any other value
			// disables it.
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
		// 2 goes to isShowPreDialog, and -7 sets the static flag. Every other result is ignored.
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
		if (mNodeJsonObject != null) {
			String smsverify = mNodeJsonObject.getAsString("smsverify");
			// Only "1" or "2" need SMS verification. A missing key or any other value does not.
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
		// An empty or absent stored phone number counts as not verified.
		if (!TextUtils.isEmpty(smsnumber)) {
			return true;
		}
		return false;
	}

	/**
	 * 执行短信验证操作
	 */
	private void doSmsVerify() {
		// mLoginTradeServerIndex is zero-based here, but TSP_SetCurrentNode receives it plus one.
		// The account-based selection uses the overload with the extra true.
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
			// The "10" default applies only when there is no node JSON. With JSON present, the
			// value is passed as read, so a missing key gives null.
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
            // Only smsverify "2" turns IsUploadType on and also sends the node's smsnumber.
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
			// Real screen height minus the usable display height, e.g. 2340 - 2214 = 126. Stays 0
			// if the reflective call throws.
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
		// Recompute only when a different field is touched. Touching the same field again, or a
		// null field, keeps the current mScrollDis.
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
			// measure(0, 0) passes UNSPECIFIED for both sides, so the keyboard's natural height is
			// known before the popup is shown.
			contentView.measure(0, 0);
			/**
			 * 安全键盘尺寸大小
			 */
			int mSecurityKeyboardHeight = contentView.getMeasuredHeight();
			int[] location = new int[2];
			et.getLocationOnScreen(location);
			//输入框底部的Y坐标
			int y = (location[1] + mScrollDis) + et.getHeight();
			int heightDiff = mSoftKeyboardHeigh - mSecurityKeyboardHeight + (new PbSystemBarTintManager.SystemBarConfig(getActivity(), false, false).getStatusBarHeight()) - y;
			int scroolDis = getResources().getDimensionPixelSize(R.dimen.pb_trade_login_item_height);
			if(heightDiff > 0 && heightDiff <= scroolDis){
				return scroolDis;
			}
			if (heightDiff <=0) {
				heightDiff = scroolDis - heightDiff;
				return heightDiff;
			}
			return 0;
		}
		return mScrollDis;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drop pending posts, including a queued timeout, so they cannot touch dialogs after the
		// fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if (null != riskBookDialog) {
			riskBookDialog.stopCounter();
		}
	}

}
