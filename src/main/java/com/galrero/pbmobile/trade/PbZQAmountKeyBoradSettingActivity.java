/*
 * Edits the four preset quantities used for fixed-amount or fixed-count ordering and stores them
 * back in app preferences. The intent extra "FixMoneyOrCount" picks the mode: true reads and
 * writes key "set_fix_money", otherwise "set_fix_count", each holding a comma-separated list that
 * defaults to "5,10,50,100", with a unit label from a matching unit key. On create the list fills
 * four edit boxes. Leaving by the back image or the back key parses the boxes, fills in defaults
 * and saves the result.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

public class PbZQAmountKeyBoradSettingActivity extends PbBaseActivity implements View.OnClickListener {

	/**
	 * True in fixed-amount mode; it stays false when the intent has no extras, so saving then goes
	 * to the count key.
	 */
	private boolean mIsFixMoneyOrCount;

	private ImageView btn_back;

	private EditText et_count_first;

	private EditText et_count_second;

	private EditText et_count_third;

	private EditText et_count_fourth;

	private TextView tv_count_setting_title;

	private TextView tv_count_first;

	private TextView tv_count_second;

	private TextView tv_count_third;

	private TextView tv_count_fourth;

	private String mFixMoneyPref;

	private String mFixCountPref;

	private String mFixMoneyUnit;

	private String mFixCountUnit;

	@Override
	public void onPreCreated() {
		super.onPreCreated();

		// The layout must be set before initView looks up its widgets, and initData needs those
		// widgets to exist.
		setContentView(R.layout.pb_order_fixed_count_setting_activity);
		initView();
		initData();
	}

	private void initView() {

		initTitleView();

		initSetView();

	}

	private void initTitleView() {
		btn_back = (ImageView) findViewById(R.id.img_public_head_left_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.tv_public_head_middle_name);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getResources().getString(R.string.IDS_SheZhi));
	}

	private void initSetView() {
		tv_count_setting_title = (TextView) findViewById(R.id.tv_count_setting_title);
		et_count_first = (EditText) findViewById(R.id.et_count_first);
		et_count_second = (EditText) findViewById(R.id.et_count_second);
		et_count_third = (EditText) findViewById(R.id.et_count_third);
		et_count_fourth = (EditText) findViewById(R.id.et_count_fourth);

		tv_count_first = (TextView) findViewById(R.id.tv_count_first);
		tv_count_second = (TextView) findViewById(R.id.tv_count_second);
		tv_count_third = (TextView) findViewById(R.id.tv_count_third);
		tv_count_fourth = (TextView) findViewById(R.id.tv_count_fourth);

	}

	private void initData() {
		Bundle extras = this.getIntent().getExtras();
		if (extras == null) {
			return;
		}

		mIsFixMoneyOrCount = extras.getBoolean("FixMoneyOrCount"); // 定买还是定量
		if (mIsFixMoneyOrCount)// 定买
		{
			initFixMoneyData();
		} else {
			initFixCountData();
		}

	}

	private void initFixMoneyData() {
		tv_count_setting_title.setText(getResources().getString(R.string.IDS_ZQ_GudingJinEXiaDan));

		// The unit only labels the boxes; this screen reads it but never writes it.
		mFixMoneyUnit = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money_unit",
				"万元");
		mFixMoneyPref = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money",
				"5,10,50,100"); // 设置定买，default
		// :5,10,50,100，单位万
		initFixListData(mFixMoneyPref, mFixMoneyUnit);
	}

	private void initFixCountData() {

		tv_count_setting_title.setText(getResources().getString(R.string.IDS_ZQ_GudingShuLiangXiaDan));

		mFixCountUnit = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count_unit",
				"万股");
		mFixCountPref = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count",
				"5,10,50,100"); // 设置定量,default
		// :5,10,50,100，单位万
		initFixListData(mFixCountPref, mFixCountUnit);
	}

	private void initFixListData(String data, String unit) {

		// With a missing, empty or short list the boxes stay as the layout left them; entries past
		// the fourth are ignored.
		if (data == null || data.isEmpty())
			return;

		String[] liststr = data.split(",");
		if (liststr == null || liststr.length < 4)
			return;

		et_count_first.setText(liststr[0]);
		et_count_second.setText(liststr[1]);
		et_count_third.setText(liststr[2]);
		et_count_fourth.setText(liststr[3]);

		// Puts each cursor at the end of its text.
		et_count_first.setSelection(liststr[0].length());
		et_count_second.setSelection(liststr[1].length());
		et_count_third.setSelection(liststr[2].length());
		et_count_fourth.setSelection(liststr[3].length());

		tv_count_first.setText(unit);
		tv_count_second.setText(unit);
		tv_count_third.setText(unit);
		tv_count_fourth.setText(unit);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == btn_back.getId()) {

			setCounts();// set结果，并退出设置Activity

			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Saves on the back key, then lets the base class handle the key as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			setCounts();// set结果，并退出设置Activity
		}

		return super.onKeyDown(keyCode, event);
	}

	private void setCounts() {

		if (mIsFixMoneyOrCount)// set定买结果
		{
			mFixMoneyPref = setFixListData();
			saveFixMoneyData();

		} else // set定量结果
		{
			mFixCountPref = setFixListData();
			saveFixCountData();
		}

	}

	/**
	 * Parses each box and replaces any result of 0 or less with that slot's default, e.g. boxes
	 * 20, 0, 30, 200 give "20,10,30,200".
	 */
	private String setFixListData() {
		int i_count_first = PbSTD.StringToInt(et_count_first.getText().toString());
		if (i_count_first <= 0) {
			i_count_first = 5;
		}
		int i_count_second = PbSTD.StringToInt(et_count_second.getText().toString());
		if (i_count_second <= 0) {
			i_count_second = 10;
		}

		int i_count_third = PbSTD.StringToInt(et_count_third.getText().toString());
		if (i_count_third <= 0) {
			i_count_third = 50;
		}

		int i_count_fourth = PbSTD.StringToInt(et_count_fourth.getText().toString());
		if (i_count_fourth <= 0) {
			i_count_fourth = 100;
		}

		int[] counts = new int[4];

		counts[0] = i_count_first;
		counts[1] = i_count_second;
		counts[2] = i_count_third;
		counts[3] = i_count_fourth;

		// Always four entries, which is what initFixListData needs to refill the boxes next time.
		String strF = counts[0] + "," + counts[1] + "," + counts[2] + "," + counts[3];

		return strF;

	}

	/**
	 * Writes under the same key that initFixMoneyData reads, so the next opening shows these
	 * values.
	 */
	private void saveFixMoneyData() {
		PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_money", mFixMoneyPref);
	}

	/**
	 * Writes under the same key that initFixCountData reads.
	 */
	private void saveFixCountData() {
		PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "set_fix_count", mFixCountPref);
	}

}
