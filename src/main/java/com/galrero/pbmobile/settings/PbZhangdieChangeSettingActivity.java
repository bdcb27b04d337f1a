/*
 * Shows one three-button group per market key (QH, WP, XH, ZQ, QQ, OTHERS), each choosing a price
 * type that is read with getZDPriceType and written with setZDPriceType on PbGlobalData.
 * onPreCreated sets the layout, finds the views and attaches listeners, hides groups whose HQ code
 * is unsupported, applies theme colours, and then preselects each group from the stored type.
 * Every change is written through at once, and leaving the screen by the header back icon or the
 * system back key sets RESULT_OK with an empty Intent.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.Pb_RadioGroup_three_buttons;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbZhangdieChangeSettingActivity extends PbBaseActivity {
	private Pb_RadioGroup_three_buttons rgGroupQH;
	private Pb_RadioGroup_three_buttons rgGroupWP;
	private Pb_RadioGroup_three_buttons rgGroupXH;
	private Pb_RadioGroup_three_buttons rgGroupGP;
	private Pb_RadioGroup_three_buttons rgGroupQQ;
	private Pb_RadioGroup_three_buttons rgGroupOthers;
	private ImageView img_public_head_left_back;
	private TextView tv_public_head_middle_name;

	public static final int CHOOSE_ZDF_COMPARE_PRICE = 1323;

	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_zhangdie_compare_setting_activity);
		initView();
		initViewColors();
		initCheck();
	}

	private void initView() {
		img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
		img_public_head_left_back.setVisibility(View.VISIBLE);
		// Sets the result before finishing, as onBackPressed does, so the caller gets RESULT_OK on
		// either exit path.
		img_public_head_left_back.setOnClickListener(v -> {
			setOKResult();
			finish();
		});
		tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
		tv_public_head_middle_name.setText(R.string.IDS_Indicator_ZhangDie);
		tv_public_head_middle_name.setVisibility(View.VISIBLE);

		rgGroupQH = (Pb_RadioGroup_three_buttons) findViewById(R.id.pb_rg_zhangdie_qh_setting);
		rgGroupWP = (Pb_RadioGroup_three_buttons) findViewById(R.id.pb_rg_zhangdie_wp_setting);
		rgGroupXH = (Pb_RadioGroup_three_buttons) findViewById(R.id.pb_rg_zhangdie_xh_setting);
		rgGroupGP = (Pb_RadioGroup_three_buttons) findViewById(R.id.pb_rg_zhangdie_gp_setting);
		rgGroupQQ = (Pb_RadioGroup_three_buttons) findViewById(R.id.pb_rg_zhangdie_gpqq_setting);
		rgGroupOthers = (Pb_RadioGroup_three_buttons) findViewById(R.id.pb_rg_zhangdie_others_setting);

		rgGroupQH.setTextFiled(getString(R.string.IDS_Zhangdie_QH_Setting));
		rgGroupWP.setTextFiled(getString(R.string.IDS_Zhangdie_WP_Setting));
		rgGroupXH.setTextFiled(getString(R.string.IDS_Zhangdie_XH_Setting));
		rgGroupGP.setTextFiled(getString(R.string.IDS_Zhangdie_GP_Setting));
		rgGroupQQ.setTextFiled(getString(R.string.IDS_Zhangdie_GPQQ_Setting));
		rgGroupOthers.setTextFiled(getString(R.string.IDS_Zhangdie_OTHERS_Setting));

		rgGroupGP.setCheckEnable(1, false);

		// Each listener maps the clicked button index through getGroupCheck and stores it under
		// that group's key immediately.
		rgGroupQH.setCheckChangeNotifyListener(groupIndex -> {
			PbGlobalData.getInstance().setZDPriceType("QH", getGroupCheck(groupIndex));
		});

		rgGroupWP.setCheckChangeNotifyListener(groupIndex -> {
			PbGlobalData.getInstance().setZDPriceType("WP", getGroupCheck(groupIndex));
		});

		rgGroupXH.setCheckChangeNotifyListener(groupIndex -> {
			PbGlobalData.getInstance().setZDPriceType("XH", getGroupCheck(groupIndex));
		});

		// The GP group stores its choice under the key ZQ, and initCheck reads it back from the
		// same key.
		rgGroupGP.setCheckChangeNotifyListener(groupIndex -> {
			PbGlobalData.getInstance().setZDPriceType("ZQ", getGroupCheck(groupIndex));
		});

		rgGroupQQ.setCheckChangeNotifyListener(groupIndex -> {
			PbGlobalData.getInstance().setZDPriceType("QQ", getGroupCheck(groupIndex));
		});

		rgGroupOthers.setCheckChangeNotifyListener(groupIndex -> {
			PbGlobalData.getInstance().setZDPriceType("OTHERS", getGroupCheck(groupIndex));
		});

		// A group is hidden when isHQSupport is false for its code; the Others group is not
		// checked here. Hidden groups still get their selection set in initCheck.
		if(!PbGlobalData.getInstance().isHQSupport("8")) {
			rgGroupQH.setVisibility(View.GONE);
		}

		if(!PbGlobalData.getInstance().isHQSupport("9")) {
			rgGroupWP.setVisibility(View.GONE);
		}

		if(!PbGlobalData.getInstance().isHQSupport("10")) {
			rgGroupXH.setVisibility(View.GONE);
		}

		if(!PbGlobalData.getInstance().isHQSupport("0")) {
			rgGroupGP.setVisibility(View.GONE);
		}

		if(!PbGlobalData.getInstance().isHQSupport("6")) {
			rgGroupQQ.setVisibility(View.GONE);
		}
	}

	private void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_zhangdie_setting_ll, "c_4_2");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_zhangdie_setting_head, "c_2_1");
	}

	/**
	 * Runs after initView so every group field is assigned before it is preselected.
	 */
	private void initCheck() {
		setGroupCheck(rgGroupQH, PbGlobalData.getInstance().getZDPriceType("QH"));
		setGroupCheck(rgGroupWP, PbGlobalData.getInstance().getZDPriceType("WP"));
		setGroupCheck(rgGroupXH, PbGlobalData.getInstance().getZDPriceType("XH"));
		setGroupCheck(rgGroupGP, PbGlobalData.getInstance().getZDPriceType("ZQ"));
		setGroupCheck(rgGroupQQ, PbGlobalData.getInstance().getZDPriceType("QQ"));
		setGroupCheck(rgGroupOthers, PbGlobalData.getInstance().getZDPriceType("OTHERS"));
	}

	/**
	 * Stored values 0 to 2 select the matching button; any other value leaves the group's
	 * selection untouched.
	 */
	private void setGroupCheck(Pb_RadioGroup_three_buttons group_three_buttons, int priceType){
		switch (priceType){
			case 0:
				group_three_buttons.setSelection(0);
				break;
			case 1:
				group_three_buttons.setSelection(1);
				break;
			case 2:
				group_three_buttons.setSelection(2);
			default:
				break;
		}
	}

	private void setOKResult() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
	}

	@Override
	public void onBackPressed() {
		setOKResult();
		super.onBackPressed();
	}

	/**
	 * Button positions 0 to 2 map to the same price type; any other position falls back to 1, so
	 * an unexpected index is stored as 1.
	 */
	private int getGroupCheck(int buttonPos){
		switch (buttonPos){
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				break;
		}
		return 1;
	}
}
