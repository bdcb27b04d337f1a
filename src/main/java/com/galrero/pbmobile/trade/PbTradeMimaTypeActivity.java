/*
 * Lets the user pick one entry from a list of type names and returns its position to the caller.
 * The caller supplies the names in the TypeNameArray extra and the preselected row in
 * MimaTypeIndex. onPreCreated sets the layout, binds the header, fills the list, then applies
 * theme colors. Tapping a row returns MIMA_TYPE with result code 1 and closes; the header's cancel
 * text closes without a result.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbTradeLeiXingAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbTradeMimaTypeActivity extends PbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView lv_mima_type;
    private PbTradeLeiXingAdapter typeAdapter;
    private TextView tv_cancle;
    private TextView tv_mima_leixing;
    private ArrayList<String> mimaTypeList;
    /**
     * Row to highlight. It defaults to 0 when the caller sends no MimaTypeIndex.
     */
    private int mChooseIndex = 0;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();

        // Must come before initView and initViewColors, since both look up views in this layout by
        // id.
        setContentView(R.layout.pb_trade_login_jy_type_activity);

        initView();
        initData();
        initViewColors();
    }

    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_login_trade_type_choose, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_jy_type_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.divider_jylx, "c_4_14");
    }
    /**
     * 初始化控件
     */
    private void initView()
    {
        tv_mima_leixing = findViewById(R.id.tv_public_head_middle_name);
        tv_mima_leixing.setText(R.string.IDS_Mima_Type);
        tv_mima_leixing.setVisibility(View.VISIBLE);
        tv_cancle = findViewById(R.id.tv_public_head_right);
        tv_cancle.setText(R.string.IDS_QuXiao);
        tv_cancle.setVisibility(View.VISIBLE);
        tv_cancle.setOnClickListener(this);
        lv_mima_type = (ListView) findViewById(R.id.lv_jy_type);
    }

    private void initData()
    {
        mimaTypeList = new ArrayList<>();
        Intent intent = getIntent();
        mimaTypeList = (ArrayList<String>) intent.getSerializableExtra("TypeNameArray");

        // With no names, neither the adapter nor the item listener is set, so the list stays empty
        // and only cancel closes the screen.
        if(mimaTypeList == null || mimaTypeList.isEmpty())
        {
            return;
        }

        mChooseIndex = intent.getIntExtra("MimaTypeIndex", 0);

        typeAdapter = new PbTradeLeiXingAdapter(this, mimaTypeList);
        lv_mima_type.setAdapter(typeAdapter);
        // Marks the caller's current choice before any tap.
        typeAdapter.setSelection(mChooseIndex);
        lv_mima_type.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Finishing without setResult hands the caller RESULT_CANCELED.
        if (view.getId() == tv_cancle.getId())
        {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        typeAdapter.setSelection(position);
        typeAdapter.notifyDataSetChanged();
        // The position is the row index in the caller's TypeNameArray, so the caller maps it back
        // to the name at that index. The result code is 1 rather than RESULT_OK, so the receiver
        // must check for 1.
        bundle.putInt("MIMA_TYPE", position);
        data.putExtras(bundle);
        // 设置返回activity，并把所要传输的值一并传回去
        setResult(1, data);
        finish();
    }
}
