/*
 * Shows the current trading account, its login category and whether fingerprint login is bound,
 * and lets the user turn fingerprint login on or off. refreshViews reads the bound state from
 * PbUiFingerPrintController and sets the button label. The click handler then compares that label
 * with BTN_OPEN and BTN_CLOSE to choose between starting fingerprint authentication and unbinding.
 * Turning it on needs the agreement checkbox ticked, and ticking it shows the agreement as a web
 * page or as local text. Authentication replies come back through the handler registered with
 * PbFingerPrintManager.
 */
package com.galrero.pbmobile.trade.fingerprint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.NolineClickSpan;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbHDFingerPrintManageActivity extends PbBaseActivity
{

	/**
	 * Installed as both the base handler and the fingerprint manager's UI handler in onPreCreated,
	 * so replies arrive as messages whose data bundle carries a functionNO key.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (null == msg)
			{
				return;
			}
			Bundle bundle = msg.getData();
			if (null == bundle)
			{
				return;
			}
			int functionNo = bundle.getInt("functionNO");
			// For function 104001 only an authReply of 2 leads anywhere, opening the password
			// verification screen; other replies are ignored.
			if (functionNo == 104001)
			{
				int authReply = bundle.getInt("authReply");
				if (authReply == 2)
				{
					Intent intent = new Intent(PbHDFingerPrintManageActivity.this,
							PbFingerprintPasswordVerityActivity.class);
					startActivity(intent);
				}
			}
			else if (functionNo == 20116)
			{
				// 返回结果
				JSONObject js = (JSONObject) bundle.get("jData");
			}

		}
	};

	private TextView mTv_jyzh;
	private TextView mTv_dllb;
	private TextView mTv_dlzt;
	private Button mBtn;
	/**
	 * The button label doubles as its state: refreshViews writes one of these texts and the click
	 * handler compares against them, so both places depend on the same strings.
	 */
	public static final String BTN_OPEN = "开启指纹登录";
	public static final String BTN_CLOSE = "关闭指纹登录";
	private CheckBox mCheckBox;
	private TextView mHint;

	@Override
	public void onPreCreated()
	{
		super.onPreCreated();
		setContentView(R.layout.pb_fingerprint_password_verify_activity_huidian);

		// canFingerprintAuthentication must return exactly 1; any other value shows a long toast
		// and finishes the activity.
		if (1 != PbFingerPrintManager.getInstance().canFingerprintAuthentication())
		{
			Toast.makeText(this, "您的设备没有录入指纹信息或是不支持指纹识别功能,请设置好后再使用该功能。", Toast.LENGTH_LONG)
				.show();
			finish();
		}

		mPagerId = 802314;
		initView();
		initViewColors();

		mBaseHandler = mHandler;
		PbFingerPrintManager.getInstance().setUIHandler(mHandler, this);
	}

	/**
	 * Rebuilds the status section from the current user and the stored binding, and changes no
	 * view when nobody is logged in. It runs on every resume and after unbinding.
	 */
	private void refreshViews()
	{
		PbUser user = PbJYDataManager.getInstance().getCurrentUser();
		if (null == user)
		{
			return;
		}
		// 交易账号
		mTv_jyzh.setText(user.getAccount());
		// 登录类别
		mTv_dllb.setText(getLoginTypeName(user.getLoginType()));

		if (PbUiFingerPrintController.getInstance().hasAlreadyBindFingerPrint())
		{// 已绑定
			mTv_dlzt.setText("已启用");
			mTv_dlzt.setTextColor(Color.GREEN);

			mBtn.setText(BTN_CLOSE);
			mCheckBox.setVisibility(View.GONE);
			setBtnParrams(true);
			mHint.setVisibility(View.GONE);
		}
		else
		{
			mTv_dlzt.setText("未开启");
			int color = PbThemeManager.getInstance().getColorById("c_1_6");
			mTv_dlzt.setTextColor(color);

			mBtn.setText(BTN_OPEN);
			mCheckBox.setVisibility(View.VISIBLE);
			mHint.setVisibility(View.VISIBLE);
			// When not bound, the button is enabled only while the checkbox is ticked, so a ticked
			// box keeps the button usable across refreshes.
			if (!mCheckBox.isChecked())
			{
				mCheckBox.setChecked(false);
				setBtnParrams(false);
			}
			else
			{
				setBtnParrams(true);
			}
		}
	}

	private void initView()
	{
		mTv_jyzh = (TextView) findViewByIdAutoCast(R.id.pb_fingerprint_jyzh_content);
		mTv_dllb = (TextView) findViewByIdAutoCast(R.id.pb_fingerprint_dllb_content);
		mTv_dlzt = (TextView) findViewByIdAutoCast(R.id.pb_fingerprint_dlzt_content);

		mCheckBox = findViewById(R.id.pb_fingerprint_check);
		mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			setBtnParrams(isChecked);
			if (isChecked)
			{
				openRiskHint();
			}
		});

		mHint = findViewById(R.id.pb_fingerprint_hint);
		mHint.setText(getCheckBoxString());
		mHint.setMovementMethod(LinkMovementMethod.getInstance());

		findViewById(R.id.img_public_head_left_back).setOnClickListener(v -> finish());
		mBtn = findViewById(R.id.pb_fingerprint_btn);
		mBtn.setOnClickListener(v -> {
			CharSequence cs = mBtn.getText();
			// The action follows whatever label refreshViews last set; any other text does
			// nothing.
			if (BTN_OPEN.equals(cs))
			{
				PbFingerPrintManager.getInstance().startFingerprintAuthentication(
						String.format("“%s”的触控ID", getString(R.string.IDS_APP_NAME)), "输入当前手机已有指纹", this);
			}
			else if (BTN_CLOSE.equals(cs))
			{
				closeFunc();
			}
		});
	}

	/**
	 * Enabled uses theme color c_28_1 and disabled uses resource color pb_color17. The method
	 * returns silently if it runs before initView has found the button.
	 */
	private void setBtnParrams(boolean isEnabled)
	{
		if (null == mBtn)
		{
			return;
		}
		if (isEnabled)
		{
			mBtn.setEnabled(true);
			int color = PbThemeManager.getInstance().getColorById("c_28_1");
			mBtn.setBackgroundColor(color);
		}
		else
		{
			mBtn.setEnabled(false);
			int color = getResources().getColor(R.color.pb_color17);
			mBtn.setBackgroundColor(color);
		}
	}

	/**
	 * Only the positive button unbinds. After the local token is removed, the views are refreshed
	 * so the label flips back to BTN_OPEN. A gateway request with the current cid and mode C is
	 * sent only when the trade config enables the gateway mark.
	 */
	private void closeFunc()
	{
		new PbAlertDialog(this).builder().setTitle("提示").setMsg("将要关闭指纹快捷登录").setCancelable(false)
				.setCanceledOnTouchOutside(false).setPositiveButton("确定", v -> {
					PbUiFingerPrintController.getInstance().unBindCurrentAccountFingerPrint();
					refreshViews();
					if (PbTradeConfigJson.getInstance().isShowGatewayMark())
					{
						PbJYDataManager.getInstance().Request_FingNicked(
								mPagerId,
								mPagerId,
								PbJYDataManager.getInstance().getCurrentCid(), "C",
								PbTradeConfigJson.getInstance().getBiomAuthProtocolVersion(),
								PbGlobalData.getInstance().getTimeToHMS());
					}
					Toast.makeText(this, "关闭成功", Toast.LENGTH_SHORT).show();
				}).setNegativeButton("取消", v -> {

				}).show();
	}

	private CharSequence getCheckBoxString()
	{
		// The text is 10 characters. Range 0 to 2 colors the two leading characters, and range 2
		// to 10 covers the bracketed agreement title, which is made clickable below.
		SpannableStringBuilder builder = new SpannableStringBuilder("同意《指纹登录协议》");
		int color = PbThemeManager.getInstance().getColorById("c_1_6");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		builder.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		NolineClickSpan clickSpan = new NolineClickSpan()
		{
			@Override
			public void onClick(View widget)
			{
				// When already ticked, tapping re-shows the agreement directly. Otherwise
				// setChecked fires the checkbox listener, which enables the button and shows the
				// agreement, so it is not opened twice.
				if (mCheckBox.isChecked())
				{
					openRiskHint();
				}
				else
				{
					mCheckBox.setChecked(true);
				}
			}
		};
		builder.setSpan(clickSpan, 2, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	/**
	 * Type 0 prefers the configured URL and falls back to local text when it is empty; type 1
	 * always uses local text; any other type shows nothing.
	 */
	private void openRiskHint()
	{
//		type
//		0：网址协议，如果失败则读取本地协议
//		1：读取本地协议
		int type = PbTradeConfigJson.getInstance().getBiomAuthProtocolType();

		if(0 == type)
		{
			String url = PbTradeConfigJson.getInstance().getTouchIDProtocolUrl();
			if (!TextUtils.isEmpty(url))
			{
				Intent intent = new Intent(this, PbWebViewWithNativeTitleActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", url);

				startActivity(intent);
			}
			else
			{
				// 如果没有URL，读取本地
				showTextFingerprintRiskBook();
			}
		}
		else if(1 == type)
		{
			showTextFingerprintRiskBook();
		}
	}

	private void showTextFingerprintRiskBook()
	{
		new PbRiskBookDialog(this).builder().setTitle("指纹登录协议")
			.setMsg(getLocalFingerprintRiskBookContent()).setCancelable(false)
			.setCanceledOnTouchOutside(false).setPositiveButton("确认", v -> {
				// If the box is already ticked, setChecked(true) does not fire the listener again,
				// so confirming does not reopen the agreement.
				mCheckBox.setChecked(true);
		}).show();
	}

	private String getLocalFingerprintRiskBookContent()
	{
		PbFileService fs = new PbFileService(this);
		String fileName = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeOpenBiomAuthProtocol.txt");
		String content = fs.readFileWithPath(fileName);
		content = content.replaceAll("@", "指纹");
		return content;
	}

	/**
	 * Codes not listed fall back to the futures name, as 8 does. loginType must be non-null
	 * because equals is called on it.
	 */
	private String getLoginTypeName(String loginType)
	{
		String displayLoginTypeName = "期货交易";
		if (loginType.equals("8"))
		{
			displayLoginTypeName = "期货交易";
		}
		else if (loginType.equals("6"))
		{
			displayLoginTypeName = "股票期权交易";
		}
		else if (loginType.equalsIgnoreCase("0"))
		{
			displayLoginTypeName = "普通沪深交易";
		}
		else if (loginType.equalsIgnoreCase("5"))
		{
			displayLoginTypeName = "融资融券交易(信用交易)";
		}
		else if (loginType.equalsIgnoreCase("7"))
		{
			displayLoginTypeName = "黄金交易";
		}
		else if (loginType.equalsIgnoreCase("10"))
		{
			displayLoginTypeName = "现货交易";
		}
		else if (loginType.equalsIgnoreCase("9"))
		{
			displayLoginTypeName = "外盘交易";
		}
		return displayLoginTypeName;
	}

	private void initViewColors()
	{
		TextView jyzh_xg = (TextView) findViewByIdAutoCast(R.id.pb_fingerprint_jyzh);
		TextView dllb_xg = (TextView) findViewByIdAutoCast(R.id.pb_fingerprint_dllb);
		TextView dlzt_xg = (TextView) findViewByIdAutoCast(R.id.pb_fingerprint_dlzt);
		PbThemeManager.getInstance().setTextViewsColor("c_1_6", jyzh_xg, mTv_jyzh, dllb_xg, mTv_dlzt, dlzt_xg, mTv_dllb);

		findViewById(R.id.llayout_my_fingerprint_verify)
				.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
		findViewById(R.id.public_head).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));

		TextView title = (TextView) findViewById(R.id.pb_option_combine_activity_title);
		title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
		title.setText("指纹登录");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshViews();
	}
}
