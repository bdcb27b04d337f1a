/*
 * Lists the price-type strings held in PbSettingDataManager.sKmkmPriceTypesGPQQ and highlights the
 * entry at the stored index from getGPQQKmkmPriceIndex. A tap highlights the row, saves its
 * position with saveGPQQKmkmPrice and closes the screen. The stored value is a position in that
 * array, so the array's order decides which option a saved index refers to.
 */
package com.galrero.pbmobile.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbTradeLeiXingAdapter;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 设置-股票期权默认价格类型选择
 * 
 */

public class PbGPQQKmkmPriceSettingActivity extends PbBaseActivity implements AdapterView.OnItemClickListener
{
	private ImageView ivBack;
	private TextView tvTitle;
	private ListView lvNames;

	private ArrayList<String> items;
	private PbTradeLeiXingAdapter adapter;

	@Override
	public void onPreCreated()
	{
		super.onPreCreated();
		setContentView(R.layout.pb_trade_login_jy_type_activity);
		initView();
		initData();
        initViewColors();
	}

	private void initViewColors()
	{
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbGPQQKmkmPriceSettingActivity.this, R.id.rl_login_trade_type_choose, "c_4_1");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbGPQQKmkmPriceSettingActivity.this, R.id.ind_jy_type_title, "c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbGPQQKmkmPriceSettingActivity.this, R.id.tv_public_head_middle_name, "c_1_4");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbGPQQKmkmPriceSettingActivity.this, R.id.divider_jylx, "c_4_12");

	}
	private void initView()
	{
		tvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
		tvTitle.setText(getString(R.string.hqmenu_kmkm_default_price));
		tvTitle.setVisibility(View.VISIBLE);
		ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		lvNames = (ListView) findViewById(R.id.lv_jy_type);
	}

	private void initData()
	{
		// A null array returns before any adapter is set, leaving the list empty.
		String[] kmkmarray = PbSettingDataManager.sKmkmPriceTypesGPQQ;
		if (kmkmarray == null) // 无效
		{
			return;
		}
		items = new ArrayList<String>();
		// Each array entry is copied into the ArrayList in order, so adapter positions equal array
		// indices.
		for (int i = 0; i < kmkmarray.length; i++)
		{
			String typeString = kmkmarray[i];
			items.add(typeString);
		}

		adapter = new PbTradeLeiXingAdapter(this, items);
		// The saved index goes straight to the adapter with no range check here.
		int index = PbSettingDataManager.getGPQQKmkmPriceIndex();
		adapter.setSelection(index);
		lvNames.setAdapter(adapter);
		lvNames.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// arg2 is the tapped row's position, which is the same index saved below.
		adapter.setSelection(arg2);
		adapter.notifyDataSetChanged();
		// 记录选中的价格类型
		PbSettingDataManager.saveGPQQKmkmPrice(arg2);
		finish();
	}

}
