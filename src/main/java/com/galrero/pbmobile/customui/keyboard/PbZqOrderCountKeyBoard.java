/*
 * A popup keypad for entering an order quantity. Its keys only report clicks to the listener the
 * caller passes in and never edit the text themselves. The constructor inflates the layout, copies
 * the target EditText's text into a buffer, then wires the keys. initKeyDigits loads four preset
 * values and their units from app preferences and labels the keys for the current input mode. A
 * radio group switches between typed input, fixed amount and fixed count, which changes the
 * captions of the four quick keys and whether the settings icon shows.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbZQAmountKeyBoradSettingActivity;
import com.galrero.uimanager.data.PbGlobalData;

public class PbZqOrderCountKeyBoard extends PopupWindow implements RadioGroup.OnCheckedChangeListener{


	/**
	 * Mode values kept in mCurrentInputType; TYPE_INPUT captions the quick keys as position
	 * fractions, the other two caption them with preset amounts or preset counts.
	 */
	public static final int TYPE_INPUT = 0;
	public static final int TYPE_FIX_MONEY = 1;
	public static final int TYPE_FIX_COUNT = 2;
	/** 当前的数量输入方式 */
	private int mCurrentInputType = TYPE_INPUT;
	/**
	 * Four-slot arrays allocated once in initKeysData and refilled in place on each refresh, so an
	 * array already returned by a getter still shows later reloads.
	 */
	private int[] mFixMoneyList;
	private int[] mFixCountList;

	// 固定金额持久化数据
	private String mFixMoneyPref = "5,10,50,100";
	// 固定数量持久化数据
	private String mFixCountPref = "5,10,50,100";
	/**
	 * Units appended to each preset caption; these defaults are replaced by preference values in
	 * refreshFixCountKeys before any caption is drawn.
	 */
	private String mFixMoneyUnit = "万元";
	private String mFixCountUnit = "万股";
	/**
	 * Holds the EditText's text as copied at construction or in ResetKeyboard; nothing else in
	 * this class appends to it.
	 */
	private StringBuffer mInputString;
	private EditText mEditText;


	/**键盘层的引用*/
	private View mKeyboardView;
	private Context mContext;

	/**键盘上按键的点击事件*/
	private View.OnClickListener mClickListener;

	public static final int KEYBOARD_LAYER_DIGIT = 1;
	// 键盘上的点击按钮
	private Button mBtnKey_00;
	private Button mBtnKey_del;
	private Button mBtnKey_clear;
	private Button mBtnKey_wc;
	private Button mBtnKey_first;
	private Button mBtnKey_second;
	private Button mBtnKey_third;
	private Button mBtnKey_fourth;
	private Button[] mBtnkey_digits;

	private ImageView mIv_Setting;
	private ImageView mIv_GuDingShuLiang;

	/**
	 * The listener receives every key click, including digits, 00, delete, clear, done and the
	 * four quick keys, so all input handling lives with the caller.
	 */
	public PbZqOrderCountKeyBoard(Context context, View.OnClickListener listener, EditText editText) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mKeyboardView = inflater.inflate(R.layout.pb_xd_zq_count_keyboard, null);

		mClickListener = listener;
		setContentView(mKeyboardView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.ActionSheetDialogAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));


		mInputString = new StringBuffer();
		mEditText = editText;

		// The EditText must be non-null, since its text is read at once.
		mInputString.append(mEditText.getText().toString());
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Runs last because it looks up views in mKeyboardView and attaches mClickListener, both
		// set above.
		initKeyDigits();
	}

	public int getCurrentInputType() {
		return mCurrentInputType;
	}

	public int[] getFixMoneyList() {
		return mFixMoneyList;
	}

	public int[] getFixCountList() {
		return mFixCountList;
	}

	public String getFixMoneyUnit() {
		return mFixMoneyUnit;
	}

	public String getFixCountUnit() {
		return mFixCountUnit;
	}

	/**
	 * 重置键盘数据源
	 *
	 * @param editText 新的输入框
	 */
	public void ResetKeyboard(EditText editText) {

		// Clearing first keeps text from the previous EditText from carrying over into the new
		// one.
		mInputString.setLength(0);
		mInputString.append(editText.getText().toString());
		mEditText = editText;
		// Reloading preferences lets the quick keys pick up preset values or units stored since
		// the keypad was built; onChangeTypeView then redraws them for the mode kept from before
		// the reset.
		refreshFixCountKeys();
		onChangeTypeView(mCurrentInputType);
	}

	protected void initKeyDigits() {
		// ----------------- 数字键盘 点击事件 ------------------
		mBtnkey_digits = new Button[10];
		for (int i = 0; i < 10; i++) {
			String btnName = String.format("btn_count_%d", i);
			// Digit buttons are found by resource name, so the layout must define btn_count_0
			// through btn_count_9; for i = 7 the looked-up name is btn_count_7.
			mBtnkey_digits[i] = mKeyboardView.findViewById(mContext.getResources().getIdentifier(btnName, "id", mContext.getPackageName()));
			mBtnkey_digits[i].setOnClickListener(mClickListener);
		}

		mBtnKey_00 = mKeyboardView.findViewById(R.id.btn_count_00);
		mBtnKey_first = mKeyboardView.findViewById(R.id.btn_count_first);
		mBtnKey_second = mKeyboardView.findViewById(R.id.btn_count_second);
		mBtnKey_third = mKeyboardView.findViewById(R.id.btn_count_third);
		mBtnKey_fourth = mKeyboardView.findViewById(R.id.btn_count_fourth);
		mBtnKey_del = mKeyboardView.findViewById(R.id.btn_count_del);
		mBtnKey_clear = mKeyboardView.findViewById(R.id.btn_count_clear);
		mBtnKey_wc = mKeyboardView.findViewById(R.id.btn_count_wc);


		mBtnKey_00.setOnClickListener(mClickListener);
		mBtnKey_first.setOnClickListener(mClickListener);
		mBtnKey_second.setOnClickListener(mClickListener);
		mBtnKey_third.setOnClickListener(mClickListener);
		mBtnKey_fourth.setOnClickListener(mClickListener);
		mBtnKey_wc.setOnClickListener(mClickListener);
		mBtnKey_clear.setOnClickListener(mClickListener);
		mBtnKey_del.setOnClickListener(mClickListener);

		// Must be found before initInputTypeView, which shows or hides this icon through
		// setSettingVisible.
		mIv_Setting = mKeyboardView.findViewById(R.id.pb_key_setting);
		//初始化键值
		initKeysData();
		//初始化输入方式的按钮
		initInputTypeView();
		// mIv_GuDingShuLiang is assigned only inside initInputTypeView, so this line has to stay
		// after that call.
		mIv_GuDingShuLiang.setOnClickListener(mClickListener);
		mIv_Setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAmountSetting();
			}
		});
	}

	/**
	 * 初始化按钮键值
	 */
	private void initKeysData() {
		// Both arrays must exist before refreshFixCountKeys writes into them.
		mFixMoneyList = new int[4];
		mFixCountList = new int[4];
		refreshFixCountKeys();
	}

	private void refreshFixCountKeys() {
		mFixMoneyUnit = PbPreferenceEngine.getInstance().getString(
				PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money_unit", "万元");
		mFixCountUnit = PbPreferenceEngine.getInstance().getString(
				PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count_unit", "万股");

		mFixMoneyPref = PbPreferenceEngine.getInstance().getString(
				PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money", "5,10,50,100");
		mFixCountPref = PbPreferenceEngine.getInstance().getString(
				PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count", "5,10,50,100");

		// Each comma-separated entry fills the slot with the same index; the default "5,10,50,100"
		// gives 5, 10, 50, 100, and slots the string does not reach keep their earlier value, zero
		// on first load.
		String[] moneys = mFixMoneyPref.split(",");
		for (int i = 0; i < moneys.length; i++) {
			mFixMoneyList[i] = PbSTD.StringToInt(moneys[i]);
		}

		String[] counts = mFixCountPref.split(",");
		for (int i = 0; i < counts.length; i++) {
			mFixCountList[i] = PbSTD.StringToInt(counts[i]);
		}
	}

	/**
	 * 初始化输入方式的切换按钮
	 */
	private void initInputTypeView() {
		mIv_GuDingShuLiang = mKeyboardView.findViewById(R.id.pb_key_gudingshuliang);
		RadioGroup radioGroup = mKeyboardView.findViewById(R.id.pb_zq_xd_num_typechoose);
		radioGroup.setOnCheckedChangeListener(this);

		// Draws the starting mode, TYPE_INPUT, so the quick keys show position fractions and the
		// settings icon stays hidden until a fixed mode is picked.
		onChangeTypeView(mCurrentInputType);
	}

	public void goneRadioGroup() {
		RelativeLayout relativeLayout = mKeyboardView.findViewById(R.id.pb_qh_count_uplay);
		relativeLayout.setVisibility(View.GONE);
	}

	/**
	 * 按照数量输入方式，设置按钮显示的键值
	 */
	private void onChangeTypeView(int type) {
		// Only records the mode; the switch below redraws in every case, so passing the current
		// type just refreshes the captions.
		if (mCurrentInputType != type) {
			mCurrentInputType = type;
		}
		switch (mCurrentInputType) {
			case TYPE_INPUT:
				setCangNumView();
				setSettingVisible(false);
				break;
			case TYPE_FIX_MONEY:
				setFixMoneyView();
				setSettingVisible(true);
				break;
			case TYPE_FIX_COUNT:
				setFixCountView();
				setSettingVisible(true);
				break;
		}
	}

	private void setCangNumView() {
		mBtnKey_first.setText("1/4 仓");
		mBtnKey_second.setText("1/3 仓");
		mBtnKey_third.setText("1/2 仓");
		mBtnKey_fourth.setText("全 仓");
	}

	private void setFixMoneyView() {
		// Each caption is the number followed by the unit, so 50 with 万元 shows "50万元".
		mBtnKey_first.setText(mFixMoneyList[0] + mFixMoneyUnit);
		mBtnKey_second.setText(mFixMoneyList[1] + mFixMoneyUnit);
		mBtnKey_third.setText(mFixMoneyList[2] + mFixMoneyUnit);
		mBtnKey_fourth.setText(mFixMoneyList[3] + mFixMoneyUnit);
	}

	private void setFixCountView() {
		mBtnKey_first.setText(mFixCountList[0] + mFixCountUnit);
		mBtnKey_second.setText(mFixCountList[1] + mFixCountUnit);
		mBtnKey_third.setText(mFixCountList[2] + mFixCountUnit);
		mBtnKey_fourth.setText(mFixCountList[3] + mFixCountUnit);
	}


	/**
	 * 进入固定数量设置页面
	 */
	private void gotoAmountSetting() {

		Bundle bundle = new Bundle();
		// Typed input has no presets to edit, so nothing is launched; the icon is hidden in this
		// mode anyway.
		if (mCurrentInputType == TYPE_INPUT) {
			return;
		} else if (mCurrentInputType == TYPE_FIX_MONEY) {
			// The boolean tells the settings screen which list to edit, true for amounts and false
			// for counts, and only that list's unit is sent along.
			bundle.putBoolean("FixMoneyOrCount", true);
			bundle.putString("FixMoneyUint", mFixMoneyUnit);
		} else if (mCurrentInputType == TYPE_FIX_COUNT) {
			bundle.putBoolean("FixMoneyOrCount", false);
			bundle.putString("FixCountUnit", mFixCountUnit);
		}

		Intent intent = new Intent(mContext, PbZQAmountKeyBoradSettingActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	private void setSettingVisible(boolean isVisible) {

		if (isVisible) {
			mIv_Setting.setVisibility(View.VISIBLE);
		} else {
			mIv_Setting.setVisibility(View.GONE);

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves the mode unchanged.
		if (checkedId == R.id.pb_zq_xd_num_input_radio) {
			onChangeTypeView(TYPE_INPUT);
		} else if (checkedId == R.id.pb_zq_xd_num_fixmoney_radio) {
			onChangeTypeView(TYPE_FIX_MONEY);
		} else if (checkedId == R.id.pb_zq_xd_num_fixnum_radio) {
			onChangeTypeView(TYPE_FIX_COUNT);
		}

	}
}
