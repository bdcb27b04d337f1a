/*
 * Shows a list of trade login types passed in by the caller and returns the position the user
 * picks. initData turns each code in the "LoginTypeList" extra into a display name through
 * PbDataTools.getLoginTypeTradeName and marks the current entry on the adapter. Tapping a row
 * sends its index back under "LoginTypeIndex" with result code 11 and closes; the cancel text
 * closes without setting a result.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbTradeLeiXingAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbTradeLeiXingActivity extends PbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_jy_leixing, tv_cancle; //交易类型title    取消按钮
    private ListView lv_jy_type; //交易类型LIST

    private ArrayList<String> tradeTypeList;
    private PbTradeLeiXingAdapter mTypeAdapter;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_login_jy_type_activity);
        initView();
        initData();
        initViewColors();
    }

    /**
     * Applies theme colors by view ID once initView has bound and filled the header views.
     */
    private void initViewColors() {
        PbThemeManager themeManager = PbThemeManager.getInstance();
        themeManager.setBackgroundColorByResIdWithPbColorId(this, R.id.rl_login_trade_type_choose, "c_4_1");
        themeManager.setBackgroundColorByResIdWithPbColorId(this, R.id.ind_jy_type_title, "c_2_1");
        themeManager.setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        themeManager.setBackgroundColorByResIdWithPbColorId(this, R.id.divider_jylx, "c_4_12");
    }

    private void initView() {
        tv_jy_leixing = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_jy_leixing.setText(R.string.IDS_JiaoYiLeiXing);
        tv_jy_leixing.setVisibility(View.VISIBLE);
        tv_cancle = (TextView) findViewById(R.id.tv_public_head_right);
        tv_cancle.setText(R.string.IDS_QuXiao);
        tv_cancle.setVisibility(View.VISIBLE);
        tv_cancle.setOnClickListener(this);
        lv_jy_type = (ListView) findViewById(R.id.lv_jy_type);
    }

    private void initData() {
        tradeTypeList = new ArrayList<>();
        Intent intent = getIntent();
        ArrayList loginTypeList = (ArrayList) intent.getSerializableExtra("LoginTypeList");
        String loginType;
        // A missing or empty list returns before the adapter and item listener are set, so the
        // list shows no rows.
        if (loginTypeList == null) {
            PbLog.e("loginTypeList not exist.");
            return;
        }

        int count = loginTypeList.size();
        if (count == 0) {
            return;
        }

        // Names keep the order of the incoming codes, so a row position equals the code's position
        // in the extra.
        for (int i = 0; i < count; i++) {
            loginType = (String) loginTypeList.get(i);
            tradeTypeList.add(PbDataTools.getLoginTypeTradeName(loginType));
        }

        int index = intent.getIntExtra("CurrentLoginTypeIndex", 0);
        boolean inputNull = intent.getBooleanExtra("InputNull", false);

        mTypeAdapter = new PbTradeLeiXingAdapter(this, tradeTypeList);
        lv_jy_type.setAdapter(mTypeAdapter);
        // With "InputNull" set, -1 is passed instead of the incoming index, a value that is no row
        // position.
        if (inputNull) {
            mTypeAdapter.setSelection(-1);
        }
        else {
            mTypeAdapter.setSelection(index);
        }
        lv_jy_type.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_cancle.getId()) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        // Marks the tapped row before the result is sent; the returned index is the row position,
        // e.g. tapping the third row returns 2.
        mTypeAdapter.setSelection(position);
        mTypeAdapter.notifyDataSetChanged();
        bd.putInt("LoginTypeIndex", position);
        intent.putExtras(bd);
        setResult(11, intent);
        finish();
    }
}
