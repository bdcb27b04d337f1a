/*
 * Shows a login screen for the market-data account, takes the account and password through a
 * custom security keyboard popup instead of the system input method, and starts the login through
 * the register manager. Tapping login checks the input, shows a blocking progress dialog and
 * starts a repeating local timeout timer. The result arrives as messages on mHandler, which is
 * registered with the UI manager in onResume. A service-ready status saves or clears the
 * credentials, stores the checkbox choices and finishes the activity with RESULT_OK; a disconnect
 * or a timeout closes the progress dialog and stops the timer. The real password lives in
 * mHQPassword, which the keyboard callbacks update, while et_mima may show only mask dots. The
 * root view scrolls so the focused field stays above the keyboard popup.
 */
package com.galrero.pbmobile.hq;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.keyboard.PbSecurityKeyboard;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.systembartint.PbSystemBarTintManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;

public class PbHQLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private static final String TAG = "PbHQLoginFragment";

	/**
	 * Passed to setResult only when login is ready and the startup data query for this page has
	 * started.
	 */
	public static final int RESULT_OK = 10000;
	/**
	 * In seconds; it is multiplied by 1000 for both the delay and the period, so the first check
	 * runs 15 s after login starts and then repeats every 15 s until the timer is stopped.
	 */
	public static final int LOCAL_TIMEOUT_TIME = 15; // 行情登录本地超时时间

	private View mView;
	private View mLeftBack;
	private RelativeLayout mRootView;
	private EditText et_zhanghu;
	private EditText et_mima;
	/**
	 * Field for which mScrollDis was last computed; calculateScrollDis returns the cached distance
	 * while this field stays focused, and task_reset sets it back to null.
	 */
	private EditText mLastEt;
	private Button btn_trade_login;
	/**
	 * Only one timer exists at a time: startLoginTimer stops any previous one, and stopLoginTimer
	 * cancels it and sets it to null.
	 */
	private Timer mLoginTimer;
	private PbUIListener mUIListener;

	private CheckBox mAutoLoginCheckbox;
	private CheckBox mAccSaveCheckbox;
	/**
	 * Copied from the account field when login is tapped, then pushed to global data by loginHQ
	 * and saved on success if the save box is checked.
	 */
	private String mHQAccount;
	/**
	 * Not read from et_mima, because that field may hold only mask dots; the security keyboard
	 * callback and refreshHQData set it, and the clear actions empty it.
	 */
	private String mHQPassword;
	private Dialog mProgress;
	private CheckBox mMimaDisplayCheckbox;
	private ImageView mAccClearImg;
	private ImageView mMimaClearImg;
	private TextView mPayForHq;
	private TextView mRegisterBtn;
	/**
	 * Scroll position that task_reset returns the root to; it is read in initChildView while the
	 * freshly inflated root is not yet attached.
	 */
	private int mTop;

	/*
	 * 当前的滚动距离
	 */
	private int mScrollDis;
	/**
	 * Created on the first touch of either field and then shared by both, with its target field
	 * switched on each touch.
	 */
	private PbSecurityKeyboard mSecurityKeyboard;
	/**
	 * Set by the password clear icon; while it is true the show-password checkbox does not rewrite
	 * et_mima, and any text change in the password field sets it back to false.
	 */
	private boolean isClear = false;

	PbWebViewTool mPbWebViewTool;
	private boolean mIsPasswordVisible = false;
	private TextView mTvTitle;
	private PbAlertDialog mPbAlertDialog;

	PbHandler mHandler = new PbHandler()
	{
		@Override
		protected Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}

		@Override
		public void handleMessage(Message msg)
		{
			Bundle mData = msg.getData();
			// Messages the base class rejects in preHandleMessage are dropped before the bundle is
			// read.
			if (!preHandleMessage(msg))
			{
				return;
			}

			JSONObject jsonData = (JSONObject) mData.get("jData");
			int moduleId = mData.getInt("moduleId");
			int status = mData.getInt("status");

			switch (msg.what)
			{
			case 1003:// 超时消息
				// Only these two module ids lead to timeout handling; a timeout from any other
				// module is ignored.
				if (moduleId == 90000 || moduleId == 90001)
				{
					proc_MSG_TIMEOUT();
				}
				break;
			case 1004:// 数据通知消息
				if (moduleId == 90000)
				{
					// Only statuses 20 and 1 change state here; the others are only logged.
					if (status == 4)
					{
						PbLog.d(TAG, "HQS_COM_MKTREADY");
					}
					else if (status == 5)
					{
						PbLog.d(TAG, "HQS_COM_CODEREADY");
					}
					else if (status == 20)
					{
						PbLog.d(TAG, "HQS_COM_SRVREADY");
						procHQServiceReady();
					}
					else if (status == 1)
					{
						PbLog.d(TAG, "HQS_COM_DISCONNET");
						procHQServiceDisconnect(jsonData);
					}
					else if (status == 2)
					{
						PbLog.d(TAG, "HQS_COM_CONNECTING");
					}
					else if (status == 3)
					{
						PbLog.d(TAG, "HQS_COM_CONNECT");
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Makes repeated disconnect notices in one login attempt produce a single toast and cleanup;
	 * loginHQ sets it back to false for each new attempt.
	 */
	private boolean bProcDisconnect = false;

	private void procHQServiceDisconnect(JSONObject jsonData)
	{
		if (bProcDisconnect)
		{
			return;
		}
		// With a JSON payload but an empty or missing Error field, no toast is shown, but the
		// progress dialog and timer are still cleaned up.
		if (jsonData != null)
		{
			String error = jsonData.getAsString("Error");
			if (error != null && !error.isEmpty())
			{
				Toast.makeText(mActivity, error + "!", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(mActivity, "登录失败!", Toast.LENGTH_SHORT).show();
		}
		proc_MSG_ERROR();
		bProcDisconnect = true;
	}

	private void procHQServiceReady()
	{
		Toast.makeText(mActivity, "行情服务准备就绪...", Toast.LENGTH_SHORT).show();
		PbGlobalData.getInstance().setHQAccLogin(true);

		// The save checkbox decides whether the account and password are written to file or any
		// saved pair is cleared.
		if (mAccSaveCheckbox.isChecked())
		{
			PbGlobalData.getInstance().saveJGAccInfoToFile(mHQAccount, mHQPassword);
		}
		else
		{
			PbGlobalData.getInstance().clearJGAccInfoInFile();
		}

		PbGlobalData.getInstance().setIsSaveLoginHQInfo(mAccSaveCheckbox.isChecked());
		PbGlobalData.getInstance().setIsAutoLoginHQ(mAutoLoginCheckbox.isChecked());
		processKJYHYList();

		PbNewSelfDataManager.getInstance().init();

		// The progress dialog closes before the data query starts, so a failed query leaves the
		// user on this screen with a toast and no spinner.
		closeProgress();

		// The page id must match the one registered in onResume; the activity finishes only when
		// the query starts, otherwise it stays open.
		if (PbStartupDataQuery.getInstance().startDataQuery(mPagerId))
		{
			mActivity.setResult(RESULT_OK);
			mActivity.finish();
		}
		else
		{
			Toast.makeText(mActivity, "行情组件加载失败！", Toast.LENGTH_SHORT).show();
		}
	}

	// 外盘环境下，清空已登录交易用户的期权列表和搜索股票列表
	private void processKJYHYList()
	{
		// Does nothing outside the HK foreign-market setup; otherwise it walks every logged-in
		// user of login type "9" and resets its option list and search list.
		if (PbGlobalData.getInstance().isHKWaiPan())
		{
			ArrayList<PbUser> userlist = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType("9");
			for (int i = 0; userlist != null && i < userlist.size(); i++)
			{
				PbUser user = userlist.get(i);
				if (user != null)
				{
					int userid = user.getCid();
					PbTradeData jyInfo = PbJYDataManager.getInstance().getCurrentTradeData(userid);
					if (jyInfo != null)
					{
						jyInfo.SetOptionList4(null);
						jyInfo.resetSearchStockList();
					}
				}
			}
		}
	}


	@Override
	public View initView()
	{
		mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_hq_login_fragment, null);
		// Page id used for registerTop, getUIListener and startDataQuery, so it must be set before
		// onResume runs.
		mPagerId = 801704;
		// Must come before initChildView, which builds PbWebViewTool with mBaseHandler.
		mBaseHandler = mHandler;
		mHQAccount = "";
		mHQPassword = "";
		PbActivityUtils.screenSecureForFragment(this);
		initChildView();
		initViewColor();
		return mView;
	}

	private void initViewColor()
	{
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ind_hq_login_head, "c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name, "c_1_4");
	}

	/**
	 * 隐藏系统软键盘
	 */
	public void hideSysSoftInputMethod(EditText et)
	{
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides when the input method reports it is active.
		if (imm.isActive())
		{ // 若返回true，则表示输入法打开
			imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initHQAccountEditTextView()
	{
		et_zhanghu = (EditText) mView.findViewById(R.id.edit_zhanghu);
		et_zhanghu.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				super.afterTextChanged(editable);
				mAccClearImg.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		// The listener always returns true, so the EditText never handles touches itself; on
		// finger up it takes focus, keeps the system keyboard hidden and shows the security
		// keyboard at the bottom of the root.
		et_zhanghu.setOnTouchListener((v, event) ->
		{
			//当手指抬起的时候
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				//设置EditText的焦点
				et_zhanghu.requestFocus();
				//隐藏软键盘
				hideSoftInputMethod(et_zhanghu);
				if (mSecurityKeyboard == null)
				{
					mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
					PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
				}
				// Sets the focus listener again on each touch, so the popup's focus changes drive
				// the scroll logic for whichever field opened it.
				setKeyBoardSuitable(mSecurityKeyboard);
				mSecurityKeyboard.setEditText(et_zhanghu);
				mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			return true;
		});
	}

	private void initHQPasswordView()
	{
		et_mima = (EditText) mView.findViewById(R.id.edit_mima);
		et_mima.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				if (editable.length() > 0)
				{
					mMimaClearImg.setVisibility(View.VISIBLE);
					isClear = false;
				}
				else
				{
					mMimaClearImg.setVisibility(View.INVISIBLE);
					isClear = false;
				}
			}
		});
		et_mima.setOnTouchListener((view, event) ->
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				et_mima.requestFocus();
				hideSoftInputMethod(et_mima);
				// Read from the checkbox on every touch, so the keyboard's mask mode follows the
				// current show-password setting.
				mIsPasswordVisible = mMimaDisplayCheckbox.isChecked();
				if (mSecurityKeyboard == null)
				{
					mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
					PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
				}
				setKeyBoardSuitable(mSecurityKeyboard);

				// The keyboard starts from the current mHQPassword, and each key event replaces
				// mHQPassword with the string the keyboard reports, which keeps the real password
				// apart from what et_mima displays.
				mSecurityKeyboard.setEditText(et_mima)
						.setIsPasswordType(true)
						.setPasswordVisibility(mIsPasswordVisible)
						.setVariableInitValue(mHQPassword)
						.setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener()
						{
							@Override
							public void onKeyDown(String key)
							{
								mHQPassword = key;
							}
						});
				mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			return true;
		});
	}

	private void setKeyBoardSuitable(final PopupWindow popupWindow)
	{
		// Does nothing without a popup or handler, and only a PbSecurityKeyboard gets a listener.
		if (popupWindow == null || mHandler == null)
		{
			return;
		}
		if (popupWindow instanceof PbSecurityKeyboard)
		{
			final PbSecurityKeyboard pk = (PbSecurityKeyboard) popupWindow;
			pk.setOnStateChangedListener(new PbSecurityKeyboard.StateChangedListener()
			{
				@Override
				public void onStateChanged(boolean hasWindowFocus, EditText EditText)
				{
					keyboardProcess(hasWindowFocus, EditText, pk);
				}
			});
		}

	}

	private void keyboardProcess(boolean hasWindowFocus, EditText editText, PopupWindow popupWindow)
	{
		// On focus it computes the distance and scrolls at once, cancelling any pending reset; on
		// losing focus the reset waits 100 ms, so moving focus from one field to the other can
		// cancel it before the view jumps back.
		if (hasWindowFocus)
		{
			mScrollDis = calculateScrollDis(popupWindow, editText);
			mHandler.removeCallbacks(task_reset);
			mHandler.post(task_suit);
		}
		else
		{
			mHandler.postDelayed(task_reset, 100);
		}
	}

	/**
	 * 动态设置EditText不弹出软键盘
	 */
	public void hideSoftInputMethod(EditText et)
	{
		hideSysSoftInputMethod(et);
		// Also forces the window's soft input state to always hidden, on top of hiding the
		// keyboard that may already be open.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try
		{
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			// Turns off showing the system keyboard on focus by calling
			// setShowSoftInputOnFocus(false) through reflection; if the method does not exist, the
			// field's input type is set to TYPE_NULL instead, and other reflection failures are
			// only printed.
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(et, false);
		}
		catch (NoSuchMethodException e)
		{
			et.setInputType(InputType.TYPE_NULL);
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// When shown again, the fields are cleared and then refilled from saved data; when hidden,
		// any login in progress loses its dialog and timeout timer.
		if (!hidden)
		{
			clearEdit();
			refreshHQData();
		}
		else
		{
			closeProgress();
			stopLoginTimer();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registration happens on each resume so login status messages reach mHandler while this
		// page is on top.
		PbUIManager.getInstance().registerTop(mPagerId);//当前所在界面注册
		mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
		if (null != mUIListener)
		{
			mUIListener.regHandler(mHandler);
		}
		if (!isHidden())
		{
			refreshHQData();
			// Keeps the system keyboard from popping up for the account field when the page comes
			// back.
			hideSoftInputMethod(et_zhanghu);
		}
	}

	private void initChildView()
	{
		mTvTitle = mView.findViewById(R.id.tv_public_head_middle_name);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.IDS_hqdl);

		mLeftBack = mView.findViewById(R.id.img_public_head_left_back);
		mLeftBack.setVisibility(View.VISIBLE);
		mLeftBack.setOnClickListener(this);

		mRootView = (RelativeLayout) mView.findViewById(R.id.root_view);
		// Tapping the background posts task_reset, scrolling the form back to its start position.
		mRootView.setOnClickListener(onListener);
		mTop = mRootView.getTop();

		initHQAccountEditTextView();   // 行情账户输入框

		mAccClearImg = mView.findViewById(R.id.iv_zhanghu_clear);
		mAccClearImg.setOnClickListener(this);
		mMimaClearImg = mView.findViewById(R.id.iv_mima_clear);
		mMimaClearImg.setOnClickListener(this);

		mMimaDisplayCheckbox = mView.findViewById(R.id.cb_mima_display);
		mIsPasswordVisible = mMimaDisplayCheckbox.isChecked();
		mMimaDisplayCheckbox.setOnCheckedChangeListener(this);

		initHQPasswordView();

		btn_trade_login = (Button) mView.findViewById(R.id.btn_trade_login);
		btn_trade_login.setOnClickListener(this);

		mAccSaveCheckbox = mView.findViewById(R.id.cb_save_zhanghu);
		mAccSaveCheckbox.setOnCheckedChangeListener(this);

		mAutoLoginCheckbox = mView.findViewById(R.id.cb_auto_login);
		mAutoLoginCheckbox.setOnCheckedChangeListener(this);

		mPayForHq = mView.findViewById(R.id.btn_pay_for_hq);
		String waiPanBuyBtnTitle = PbHQConfigJson.getInstance().getWaiPanBuyHQBtnTitle();
		String waiPanBuyUrl = PbHQConfigJson.getInstance().getWaiPanBuyHQUrl();
		// The buy button appears only when both its title and its URL are configured; a click
		// reads the URL again from config.
		if (TextUtils.isEmpty(waiPanBuyUrl) || TextUtils.isEmpty(waiPanBuyBtnTitle))
		{
			mPayForHq.setVisibility(View.GONE);
		}
		else
		{
			mPayForHq.setVisibility(View.VISIBLE);
			mPayForHq.setText(waiPanBuyBtnTitle);
			mPayForHq.setOnClickListener(this);
		}
		mRegisterBtn = mView.findViewById(R.id.btn_register_hq);
		String waiPanRegisterBtnTitle = PbHQConfigJson.getInstance().getWaiPanRegisterBtnTitle();
		String waiPanRegisterHqUrl = PbHQConfigJson.getInstance().getWaiPanRegisterHqUrl();
		// The register button follows the same rule, needing both a title and a URL.
		if (TextUtils.isEmpty(waiPanRegisterBtnTitle) || TextUtils.isEmpty(waiPanRegisterHqUrl))
		{
			mRegisterBtn.setVisibility(View.GONE);
		}
		else
		{
			mRegisterBtn.setVisibility(View.VISIBLE);
			mRegisterBtn.setText(waiPanRegisterBtnTitle);
			mRegisterBtn.setOnClickListener(this);
		}

		mPbWebViewTool = new PbWebViewTool(mBaseHandler);
	}

	private View.OnClickListener onListener = v -> mHandler.post(this.task_reset);

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.btn_trade_login)
		{
			// Only the account is read from its field here; the password comes from mHQPassword.
			mHQAccount = et_zhanghu.getText().toString();
			if (!checkInputValid())
			{
				return;
			}
			loginHQ();
		}
		else if (id == R.id.iv_zhanghu_clear)
		{
			et_zhanghu.setText("");
			et_zhanghu.requestFocus();
		}
		else if (id == R.id.iv_mima_clear)
		{
			et_mima.setText("");
			mHQPassword = "";
			et_mima.requestFocus();
			isClear = true;
		}
		else if (id == R.id.btn_pay_for_hq)
		{
			mPbWebViewTool.jumpToNative(mActivity, PbHQConfigJson.getInstance().getWaiPanBuyHQUrl());
		}
		else if (id == R.id.btn_register_hq)
		{
			mPbWebViewTool.jumpToNative(mActivity, PbHQConfigJson.getInstance().getWaiPanRegisterHqUrl());
		}
		else if (id == R.id.img_public_head_left_back)
		{
			if (mActivity != null)
			{
				mActivity.finish();
			}
		}
	}

	private void loginHQ()
	{
		// If the market data is already logged in, a notice is shown and no new request is sent.
		if (PbGlobalData.getInstance().isHQLogin())
		{
			showConfirmDlg("行情已登录!");
		}
		else
		{
			// The progress dialog and timer start first, the credentials go into global data
			// before doLogin reads them, and the disconnect guard is re-armed for this attempt.
			showProgress();
			startLoginTimer();
			PbGlobalData.getInstance().setJGAccount(mHQAccount);
			PbGlobalData.getInstance().setJGPwd(mHQPassword);
			PbRegisterManager.getInstance().doLogin(false);
			bProcDisconnect = false;
		}
	}

	private boolean checkInputValid()
	{
		// The account is checked before the password; each failure shows a dialog that cannot be
		// cancelled, whose confirm button clears the matching field, and login stops.
		if (mHQAccount == null || mHQAccount.length() == 0)
		{
			new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("账号不能为空!").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					et_zhanghu.setText("");
				}
			}).show();
			return false;
		}
		if (mHQPassword == null || mHQPassword.length() == 0)
		{
			new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("密码不能为空!").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					et_mima.setText("");
				}
			}).show();
			return false;
		}
		return true;
	}

	// 清空编辑框资料
	private void clearEdit()
	{
		et_zhanghu.setText("");
		et_mima.setText("");
		mHQAccount = "";
		mHQPassword = "";
	}

	private void refreshHQData()
	{
		// Fills only fields that are still empty, so text the user has typed is kept; both
		// checkboxes are set from stored settings either way.
		boolean isSaveLoginInfo = PbGlobalData.getInstance().isSaveLoginHQInfo();
		if (isSaveLoginInfo)
		{
			if (TextUtils.isEmpty(et_zhanghu.getText().toString()))
			{
				mHQAccount = PbGlobalData.getInstance().getJGAccount();
				et_zhanghu.setText(mHQAccount);
				et_zhanghu.setSelection(mHQAccount.length());
			}
			if (TextUtils.isEmpty(et_mima.getText().toString()))
			{
				mHQPassword = PbGlobalData.getInstance().getJGPwd();
				// The field shows one dot per saved character while the real value stays in
				// mHQPassword; for example, a 6-character password appears as six dots.
				String sxing = "●";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mHQPassword.length(); i++)
					sb.append(sxing);
				et_mima.setText(sb.toString());
				et_mima.setSelection(sb.length());
			}
		}
		mAccSaveCheckbox.setChecked(isSaveLoginInfo);
		mAutoLoginCheckbox.setChecked(PbGlobalData.getInstance().isAutoLoginHQ());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		// Rebuilds the field from mHQPassword: with "abc", checking shows "abc" and unchecking
		// shows "●●●", and the cursor moves to the end.
		if (buttonView.getId() == mMimaDisplayCheckbox.getId())
		{
			if (mHQPassword != null)
			{
				if (isClear) return;
				StringBuilder sb = new StringBuilder();
				if (isChecked)
				{
					sb.append(mHQPassword);
				}
				else
				{
					for (int i = 0; i < mHQPassword.length(); i++)
					{
						sb.append("●");
					}
				}
				et_mima.setText(sb.toString());
				et_mima.setSelection(et_mima.getText().length());
			}
		}
		else if (buttonView.getId() == mAccSaveCheckbox.getId()) // 保存账号资料
		{
			// Unchecking save also unchecks auto-login, and checking auto-login also checks save;
			// the nested callback this triggers hits a branch that does nothing, so it stops after
			// one step.
			if (!isChecked)
			{
				mAutoLoginCheckbox.setChecked(false);
			}
		}
		else if (buttonView.getId() == mAutoLoginCheckbox.getId()) // 自动登录
		{
			if (isChecked)
			{
				mAccSaveCheckbox.setChecked(true);
			}
		}
	}

	protected void showProgress()
	{
		// Because closeProgress sets mProgress to null, each call builds a new dialog.
		closeProgress();

		if (mProgress == null)
		{
			mProgress = new Dialog(mActivity, R.style.AlertDialogStyle);
			mProgress.setContentView(R.layout.pb_list_loading);
			TextView tv = (TextView) mProgress.findViewById(R.id.loading_text);
			tv.setText("登录中，请稍候......");
			mProgress.setCancelable(false);

			mProgress.setOnKeyListener((dialog, keyCode, event) ->
			{
				// The dialog cannot be cancelled; pressing back while it shows exits the whole app
				// through the activity stack.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					PbActivityStack.getInstance().AppExit(true);
					return true;
				}
				return false;// 默认返回 false
			});
		}

		mProgress.show();
	}

	protected void closeProgress()
	{
		if (mProgress != null && mProgress.isShowing())
		{
			// Both cancelled and dismissed, then dropped, so the next showProgress makes a fresh
			// dialog.
			mProgress.cancel();
			mProgress.dismiss();
			mProgress = null;
		}

	}

	private void proc_MSG_ERROR()
	{
		closeProgress();

		stopLoginTimer();

	}

	private void proc_MSG_DISCONNECT()
	{
		closeProgress();
		stopLoginTimer();
		showConfirmDlg("网络请求异常,请检测网络!");
	}

	private void proc_MSG_TIMEOUT()
	{
		closeProgress();
		stopLoginTimer();
		showConfirmDlg("行情登录网络请求超时!");
	}

	private void showConfirmDlg(String msg)
	{
		// One dialog is reused; if it is already showing, only its message is replaced, so
		// messages never stack.
		if (mPbAlertDialog == null)
		{
			mPbAlertDialog = new PbAlertDialog(mActivity).builder();
		}
		if (mPbAlertDialog.isShowing())
		{
			mPbAlertDialog.setMsg(msg);
		}
		else
		{
			mPbAlertDialog.setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Confirming clears the stored account and password and the password field,
					// but not the account field's text.
					mHQAccount = "";
					mHQPassword = "";
					et_mima.setText("");
				}
			}).show();
		}
	}

	// 开始监视行情登录超时
	public void startLoginTimer()
	{
		// Stops any earlier timer so repeated logins never leave two timers running.
		stopLoginTimer();

		mLoginTimer = new Timer();
		mLoginTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				// Runs on the timer's thread; the timeout handling is posted to mHandler so the UI
				// work runs on its thread, and nothing happens if login has finished by then.
				if (!PbGlobalData.getInstance().isHQLogin())
				{
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							proc_MSG_TIMEOUT();
						}
					});
				}
			}
		}, LOCAL_TIMEOUT_TIME * 1000,
				LOCAL_TIMEOUT_TIME * 1000);
	}

	// 停止监视行情登录超时
	public void stopLoginTimer()
	{
		if (mLoginTimer != null)
		{
			mLoginTimer.cancel();
		}

		mLoginTimer = null;
	}

	/**
	 * 计算需要滚动的距离
	 */
	public int calculateScrollDis(PopupWindow popupWindow, EditText editText)
	{

		// Returns the cached distance when the same field, or a null field, is passed again; a new
		// field becomes mLastEt and the distance is recomputed.
		if (mLastEt != editText && editText != null)
		{
			if (editText != mLastEt)
			{
				mLastEt = editText;
			}
		}
		else
		{
			return mScrollDis;
		}

		int rootHeight = mRootView.getHeight();
		View contentView = popupWindow.getContentView();

		// Measuring with unspecified specs gives the popup's natural height even before it is laid
		// out.
		contentView.measure(0, 0);
		int windowHeight = contentView.getMeasuredHeight();

		int[] location = new int[2];
		editText.getLocationOnScreen(location);

		// The current scroll is added back so the field's position is measured as if it were
		// unscrolled.
		int oldY = location[1] + mScrollDis;
		int btnHeight = editText.getHeight();
		int temp = rootHeight + getResources().getDimensionPixelSize(R.dimen.pb_public_head_height)
				- windowHeight + ((new PbSystemBarTintManager.SystemBarConfig(getActivity(), false, false)).getStatusBarHeight())
				- (oldY + btnHeight);

		int baseDis = getResources().getDimensionPixelSize(R.dimen.pb_trade_login_item_height);
		// temp is the room left below the field; for example, root 1000 + head 100 - keyboard 400
		// + status bar 50 - (600 + 80) = 70, and with a base of 90 this gives 90; a temp of -30
		// gives 90 + 30 = 120, and a temp of 200 gives 0, which means no scroll.
		if (temp > 0 && temp <= baseDis)
		{
			temp = baseDis;
		}
		else
		{
			if (temp <= 0)
			{
				temp = baseDis - temp;
			}
			else
			{
				temp = 0;
			}
		}
		return temp;
	}

	/*
	 * 重置滚动位置
	 */
	private final Runnable task_reset = new Runnable()
	{
		public void run()
		{
			// Clearing mLastEt makes the next focus recompute the distance instead of reusing a
			// stale one.
			mScrollDis = 0;
			mLastEt = null;
			mRootView.scrollTo(0, mTop);
		}
	};

	private final Runnable task_suit = new Runnable()
	{
		public void run()
		{
			mRootView.scrollTo(0, mScrollDis);
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mHandler != null)
		{
			// Drops pending scroll tasks and posted timeout runnables so none run after the
			// fragment is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		closeProgress();
		stopLoginTimer();
	}

	@Override
	public void onThemeChanged()
	{
		initViewColor();
		// Updates the header colours, then every view under the root, and the confirm dialog if
		// one was created.
		PbViewTools.traversalViewTheme(mRootView);
		if (mPbAlertDialog != null)
		{
			mPbAlertDialog.initViewColors();
		}
	}

	/**
	 * Empty base watcher, so the anonymous watchers override only afterTextChanged.
	 */
	private class MyTextWatcher implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	}


}
