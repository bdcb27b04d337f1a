/*
 * Lets the user edit the parameters of one indicator, chosen by the "IndicatorId" intent extra.
 * Setup runs in onPreCreated: it binds the views, builds the data and then applies theme colours.
 * initParamList rebuilds the shared paramList from the indicator's hint, default and user lists,
 * and the adapter displays that same list. Leaving, by the header back image or the back key, asks
 * the adapter's updateIndicatorParam for a verdict. The screen finishes only on success; otherwise
 * it shows an error dialog, one at a time. The header's right text restores the defaults and
 * refreshes the list in place.
 */
package com.galrero.pbmobile.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.settings.adapter.PbIndicatorParamAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbIndicatorParamSettingActivity extends  PbBaseActivity implements View.OnClickListener {
	private ImageView btn_back;
	private TextView tv_name;
	private TextView tv_right;

	private TextView tv_no_params;
	private TextView tv_description;

	private PbIndicatorParamAdapter mParamAdapter;
	private ListView mListView;

	private ArrayList<PbIndicatorParam> paramList;//指标参数列表
	private PbIndexBean mIndicator;//指标
	/**
	 * Stops repeated back presses from stacking dialogs; only the dialog's confirm button clears
	 * it.
	 */
	private boolean isDialogShowing = false;

	@Override
	public void onPreCreated() {
		super.onPreCreated();
		// The layout must be set before initView looks up views, and initData writes into those
		// views, so this order matters.
		setContentView(R.layout.pb_indicator_param_setting_activity);

		initView();
		initData();
		initViewColors();
	}

	private void initView()
	{
		btn_back = (ImageView) findViewById(R.id.img_public_head_left_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.tv_public_head_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(getResources().getText(R.string.IDS_Indicator_Default));
		tv_right.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
		tv_name.setVisibility(View.VISIBLE);

		mListView = (ListView) this.findViewById(R.id.lv_indicator_params);

		tv_no_params = (TextView) findViewById(R.id.tv_no_params);

		tv_description = (TextView) findViewById(R.id.tv_description);
	}

	private void initViewColors()
	{
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				PbIndicatorParamSettingActivity.this,
				R.id.llayout_indicator_param,
				"c_4_4");

		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
				PbIndicatorParamSettingActivity.this,
				R.id.ind_indicator_param_head,
				"c_2_1");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
				PbIndicatorParamSettingActivity.this,
				R.id.tv_public_head_right,
				"c_1_4");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
				PbIndicatorParamSettingActivity.this,
				R.id.tv_public_head_middle_name,
				"c_1_4");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
				PbIndicatorParamSettingActivity.this,
				R.id.tv_no_params,
				"c_21_1");

		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
				PbIndicatorParamSettingActivity.this,
				R.id.tv_description,
				"c_21_1");
	}


	private void initData() {
		paramList = new ArrayList<PbIndicatorParam>();

		Bundle bundle = getIntent().getExtras();
		// With no id nothing is loaded and mParamAdapter stays null, so leaving is always allowed.
		String indicatorId = bundle.getString("IndicatorId");
		if(indicatorId != null)
		{
			mIndicator = PbIndexManager.getInstance().getIndexByID(indicatorId);
			if(mIndicator == null)
			{
				// An unknown id also leaves mParamAdapter null, and the list and no-params views
				// keep their layout visibility.
				return;
			}
			tv_name.setText(PbIndexBean.getIndexNameByIndexId(mIndicator));

			//参数列表
			initParamList();

			//指标描述
			String indDescription = mIndicator.description;
			if(TextUtils.isEmpty(indDescription) == false)
			{
				tv_description.setText(indDescription);
			}

			//参数列表为空，则不显示列表，显示无参数提示
			if(paramList == null || paramList.isEmpty())
			{
				tv_no_params.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			else
			{
				tv_no_params.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);

				// The adapter is given the same paramList instance, which is why resetParam can
				// refill the list in place and just call notifyDataSetChanged.
				mParamAdapter = new PbIndicatorParamAdapter(this, paramList, indicatorId);
				mListView.setAdapter(mParamAdapter);
			}
		}
	}

	private void initParamList()
	{
		if(mIndicator != null)
		{
			String indicatorId = mIndicator.getIndexId();
			List<String> prevHintList = mIndicator.getPrevHint();
			List<String> nextHintList = mIndicator.getNextHint();
			List<String> defaultParamList = mIndicator.getDefaultParams();
			List<String> userParamList = mIndicator.getUserParams();

			// The default list sets the row count. The previous and next hint lists must have at
			// least as many entries, because each row reads index i from them.
			if(defaultParamList != null && !defaultParamList.isEmpty())
			{
				//用户参数列表与默认参数列表数据个数不相等,则使用默认参数
				if(userParamList == null || userParamList.size() != defaultParamList.size())
				{
					mIndicator.setUserParams(defaultParamList);
					userParamList = mIndicator.getUserParams();
				}

				if(paramList == null)
				{
					paramList = new ArrayList<PbIndicatorParam>();
				}

				// The list is cleared instead of replaced so the adapter's reference stays valid.
				paramList.clear();
				for (int i = 0; i < defaultParamList.size(); i++) {
					paramList.add(new PbIndicatorParam(indicatorId, prevHintList.get(i), nextHintList.get(i), defaultParamList.get(i), userParamList.get(i)));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == btn_back.getId())
		{
			onback();
		}
		else if(v.getId() == tv_right.getId())
		{
			//还原默认参数
			resetParam();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// True keeps the activity open while the params are invalid; after finish, false lets
			// the default back handling run.
			return onback();
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean onback()
	{
		boolean isConsume = false;

		boolean isValid = checkParamValid();
		if(isValid == true)
		{
			// finish is called before returning, so the back key and the header button both close
			// the screen on valid input.
			isConsume = false;
			finish();
		}
		else
		{
			isConsume = true;
			if(isDialogShowing == false)
			{
				isDialogShowing = true;
				indicatorParamsError();
			}
		}
		return isConsume;
	}

	private void indicatorParamsError()
	{
		new PbAlertDialog(this).builder().setTitle("提示").setMsg("参数填写有错，注意参数的范围")
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The dialog cannot be cancelled or dismissed by an outside touch, so this
						// button is the only place the flag resets.
						isDialogShowing = false;
					}
				}).show();
	}

	private boolean checkParamValid()
	{
		boolean isValid = true;
		// No adapter exists when there are no params or no indicator, and in that case nothing is
		// checked.
		if(mParamAdapter != null)
		{
			isValid = mParamAdapter.updateIndicatorParam();
		}
		return isValid;
	}

	private void resetParam() {
		if(mIndicator == null)
		{
			return;
		}

		// Defaults are copied to the indicator first, so the rebuilt rows read the restored values
		// as their user params.
		mIndicator.setUserParams(mIndicator.getDefaultParams());
		initParamList();
		if(mParamAdapter != null)
		{
			mParamAdapter.notifyDataSetChanged();
		}
	}
}
