/*
 * Edits the settings for a price alert, all stored in the MySettingConfig preferences. There are
 * three settings: whether to alert on the first order, which of two measures to check (2 or 3
 * under NoticeONVirtualValue), and a percentage kept separately for each measure. initData loads
 * them into the toggle, the radio group and the text field. After that, each control writes
 * straight to the preferences through onToggle, onCheckedChanged or the TextWatcher, with no
 * separate save step. The stored measure decides which percentage key the text field reads and
 * writes.
 */
package com.galrero.pbmobile.settings;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbQQSettingOutOfPriceNoticeActivity extends PbBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, PbCustomToggleButton.OnToggleChangeListener {
	private TextView tv_notice_title;
	private ImageView img_public_head_left_back;
	private RadioGroup rgroup_out_of_price_notice;
	private PbCustomToggleButton tb_out_of_price_first_order;
	private RadioButton rb_notice_virtual_value, rb_notice_premium_rate;
	private EditText ed_out_of_percent;

	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_my_trade_setting_qq_out_of_price);

		// initData fills views found in initView, so initView must run first.
		initView();
		initData();
		initViewColors();
	}

	private void initView() {
		img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
		img_public_head_left_back.setVisibility(View.VISIBLE);
		img_public_head_left_back.setOnClickListener(this);

		tv_notice_title = (TextView) findViewById(R.id.tv_public_head_middle_name);
		tv_notice_title.setText("严重价外提醒");
		tv_notice_title.setVisibility(View.VISIBLE);

		tb_out_of_price_first_order = (PbCustomToggleButton) findViewById(R.id.tb_out_of_price_first_order);
		ed_out_of_percent = (EditText) findViewById(R.id.ed_out_of_percent);
		tb_out_of_price_first_order.setOnToggleChanged(this);
		rgroup_out_of_price_notice = (RadioGroup) findViewById(R.id.rgroup_out_of_price_notice);
		rgroup_out_of_price_notice.setOnCheckedChangeListener(this);
		rb_notice_virtual_value = (RadioButton) findViewById(R.id.rb_notice_virtual_value);
		rb_notice_premium_rate = (RadioButton) findViewById(R.id.rb_notice_premium_rate);

		// getBackgroundSelector is called once per button, so each button gets its own selector
		// instance.
		rb_notice_virtual_value.setBackground(getBackgroundSelector());
		rb_notice_premium_rate.setBackground(getBackgroundSelector());
	}

	/**
	 * Builds a selector whose checked state draws a rounded rectangle, filled and outlined with
	 * theme key c_29_6. No other state is added, so an unchecked button gets no background from
	 * this selector.
	 */
	private StateListDrawable getBackgroundSelector() {
		StateListDrawable mBackgroundColorSelector = new StateListDrawable();
		ShapeDrawable selectedDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_6", "c_29_6");
		ShapeDrawable normalDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape("#00000000", "c_29_6");
		mBackgroundColorSelector.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
		return mBackgroundColorSelector;
	}

	private void initData() {
		// Defaults to 0, which means alert on the first order with the toggle on. onToggle stores
		// 1 when the toggle is switched off.
		int firstOrderNotice = PbPreferenceEngine.getInstance().getInt(
				"MySettingConfig", "NoticeAtFirstOrder", 0);
		// 2 selects the virtual-value measure and 3 the premium rate; the default is 2. Any value
		// other than 2 reads the OutOfPercent_price key below, but only 2 or 3 checks a radio
		// button.
		int virtualOrPremium = PbPreferenceEngine.getInstance().getInt(
				"MySettingConfig", "NoticeONVirtualValue", 2);
		int outOfPercent = 0;
		if (virtualOrPremium == 2) {
			outOfPercent = PbPreferenceEngine.getInstance().getInt(
					"MySettingConfig", "OutOfPercent_virtual", 10);
		} else {
			outOfPercent = PbPreferenceEngine.getInstance().getInt(
					"MySettingConfig", "OutOfPercent_price", 10);
		}
		tb_out_of_price_first_order.setChecked(firstOrderNotice == 0);
		ed_out_of_percent.setText(""+outOfPercent);
		// Moves the cursor to the end, so typing appends to the loaded number.
		ed_out_of_percent.setSelection(ed_out_of_percent.getText().length());
		// The watcher is attached after the initial setText, so loading the stored value does not
		// write it back.
		ed_out_of_percent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String strPercent = s.toString().trim();
				int nPercent = PbSTD.StringToInt(strPercent);
				if(nPercent > 0) {
					saveDefaultPercent(nPercent);
				} else if(nPercent == 0) {
					saveDefaultPercent(1);
				}
			}
		});
		// The radio group listener is already set in initView, so checking a button here can also
		// run onCheckedChanged. That call re-saves the measure and reloads the field.
		if (virtualOrPremium == 2) {
			rb_notice_virtual_value.setChecked(true);
			// pb_color15 marks the chosen measure and pb_color17 the other one; onCheckedChanged
			// applies the same pair.
			rb_notice_virtual_value.setTextColor(getResources().getColor(R.color.pb_color15));
			rb_notice_premium_rate.setTextColor(getResources().getColor(R.color.pb_color17));
		} else if (virtualOrPremium == 3) {
			rb_notice_premium_rate.setChecked(true);
			rb_notice_premium_rate.setTextColor(getResources().getColor(R.color.pb_color15));
			rb_notice_virtual_value.setTextColor(getResources().getColor(R.color.pb_color17));
		}
	}

	private void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ll_qq_xzd,"c_4_1");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ind_advanced_type_title,"c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,"c_1_4");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_xzd,"c_4_14");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rl_xzd,"c_4_15");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_out_of_price_t1,"c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_out_of_price_t2,"c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.ed_out_of_percent,"c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_out_of_price_t3,"c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_out_of_price_t4,"c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_xzd_down,"c_4_14");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_notice,"c_4_14");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rl_notice,"c_4_15");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_notice,"c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_out_of_price_t2,"c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_notice_down,"c_4_14");

	}

	/**
	 * Reads the measure at save time instead of caching it, so the percent always lands under the
	 * key of the measure currently stored.
	 */
	private void saveDefaultPercent(int percent) {
		int virtualOrPremium = PbPreferenceEngine.getInstance().getInt(
				"MySettingConfig", "NoticeONVirtualValue", 2);
		if (virtualOrPremium == 2) {
			PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
					"OutOfPercent_virtual", percent);
		} else {
			PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
					"OutOfPercent_price", percent);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_notice_virtual_value) {
			rb_notice_virtual_value.setTextColor(getResources().getColor(R.color.pb_color15));
			rb_notice_premium_rate.setTextColor(getResources().getColor(R.color.pb_color17));
			// The measure must be saved before setText. setText fires the TextWatcher, which saves
			// under the stored measure's key; in the other order, the loaded value would be
			// written to the previous measure's key.
			saveVirtual(2);
			int outOfPercent = PbPreferenceEngine.getInstance().getInt(
					"MySettingConfig", "OutOfPercent_virtual", 10);
			ed_out_of_percent.setText(""+outOfPercent);
			ed_out_of_percent
					.setSelection(ed_out_of_percent.getText().length());
		} else if (checkedId == R.id.rb_notice_premium_rate) {
			rb_notice_premium_rate.setTextColor(getResources().getColor(R.color.pb_color15));
			rb_notice_virtual_value.setTextColor(getResources().getColor(R.color.pb_color17));
			saveVirtual(3);
			int outOfPercent = PbPreferenceEngine.getInstance().getInt(
					"MySettingConfig", "OutOfPercent_price", 10);
			ed_out_of_percent.setText(""+outOfPercent);
			ed_out_of_percent
					.setSelection(ed_out_of_percent.getText().length());
		}
	}

	private void saveVirtual(int virtual) {
		PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
				"NoticeONVirtualValue", virtual);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_public_head_left_back) {
			setDataReturn();
		}
	}

	/**
	 * Nothing is passed back, because every setting is already written to the preferences as it
	 * changes.
	 */
	private void setDataReturn() {
		finish();
	}

	@Override
	public void onToggle(View v, boolean on) {
		if (v == null) {
			return;
		}
		if (v.getId() == R.id.tb_out_of_price_first_order) {
			int notice = 0;
			if (!on) {
				notice = 1;
			}
			PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
					"NoticeAtFirstOrder", notice);
		}
	}

	/**
	 * Messages without a data Bundle, or ones that preHandleMessage rejects, are dropped before
	 * jData is read.
	 */
	PbHandler mHandler = new PbHandler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bBundle = msg.getData();
			if (bBundle == null) {
				return;
			}
			if (!preHandleMessage(msg)) {
				return;
			}

			JSONObject jData = (JSONObject) bBundle
					.getSerializable("jData");
			switch (msg.what) {

				default:
					break;
			}
		}
	};
}
