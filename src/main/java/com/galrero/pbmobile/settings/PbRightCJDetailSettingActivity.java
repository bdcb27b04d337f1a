/*
 * Lists the refresh-direction options from PbSettingDataManager.sRightCjDetail, marks the stored
 * index as selected, and saves the tapped position before closing. initView must run before
 * initData, because initData fills the list view that initView finds.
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
 * 描述：设置成交明细刷新方向
 */
public class PbRightCJDetailSettingActivity extends PbBaseActivity implements AdapterView.OnItemClickListener {

    private TextView tvTitle;
    private ListView lvNames;
    private PbTradeLeiXingAdapter adapter;
    private ArrayList<String> items;
    private ImageView ivBack;

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_trade_login_jy_type_activity);

        initView();
        initData();
        initViewColors();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_login_trade_type_choose, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_jy_type_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.divider_jylx, "c_4_12");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(getString(R.string.hqmenu_right_cjmx_setting));
        tvTitle.setVisibility(View.VISIBLE);

        ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving by the back arrow saves nothing; only a row tap stores a choice.
                finish();
            }
        });

        lvNames = (ListView) findViewById(R.id.lv_jy_type);
    }

    private void initData() {
        String[] sRightCjDetail = PbSettingDataManager.sRightCjDetail;
        // With no array, the list gets no adapter and no click listener, so the back arrow is the
        // only way out.
        if (sRightCjDetail == null) {
            return;
        }
        items = new ArrayList<String>();

        for (int i = 0; i < sRightCjDetail.length; i++) {
            // Each option shows a fixed label before the array text; the label only changes what
            // is displayed, since the saved value is the row position.
            items.add("成交明细刷新方向" + sRightCjDetail[i]);
        }

        adapter = new PbTradeLeiXingAdapter(this, items);
        // The stored value is an index into sRightCjDetail, so the array's order decides what a
        // saved index means.
        adapter.setSelection(PbSettingDataManager.getRightCjDetailIndex());
        lvNames.setAdapter(adapter);
        lvNames.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelection(position);
        adapter.notifyDataSetChanged();
        // The position is stored directly as the index, and finish follows at once, so the
        // selection redraw is seen only briefly.
        PbSettingDataManager.saveRightCjDetailIndex(position);
        finish();
    }
}
