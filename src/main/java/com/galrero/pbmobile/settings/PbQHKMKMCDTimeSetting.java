/*
 * Lets the user pick one of the time values in PbQHTradeSettingFragment.CDTimesKMKM and stores the
 * choice under KJFS_ZDCD_TIME_QH_NEW in MySettingConfig. initData turns each value into a label
 * and preselects the label of the saved value; if no label matches, it shows a toast and stores 0
 * instead. A row tap marks that row and saves the matching value at once.
 */
package com.galrero.pbmobile.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbNameMiddleAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbQHKMKMCDTimeSetting extends PbBaseActivity implements AdapterView.OnItemClickListener{

    private TextView tvTitle;
    private ImageView ivBack;
    private ListView lvNames;
    private PbNameMiddleAdapter nameAdapter;
    private ArrayList<String> itemNames;
    private List<String> timeList;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_qh_kmkm_cdtime_activity);

        // initView must run first so lvNames exists when initData sets its adapter.
        initView();
        initData();
        initViewColors();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_qh_trade_kmkm_cd_choose, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_qh_kmkm_cd_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.divider_jylx, "c_4_12");
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(R.string.IDS_QH_Trade_KMKM_CD_TIME);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvNames = findViewById(R.id.lv_kmkm_cd);

    }

    private void initData() {
        ArrayList<String> names = new ArrayList<String>();
        int times[] = PbQHTradeSettingFragment.CDTimesKMKM;
        for (int time : times) {
            String value = getFormatedTimeString(time);
            names.add(value);
        }
        int savedTime = getKMKMZDCDTime();
        // Matching is done on labels, not numbers, so any saved value of 0 or below selects the
        // same entry as 0.
        int selectIndex = names.indexOf(getFormatedTimeString(savedTime));
        // A saved value absent from the array, say 7 when no entry is 7, falls back to 0, which is
        // saved so the warning does not appear again next time.
        if (selectIndex == -1) {
            int def = 0;
            Toast.makeText(PbQHKMKMCDTimeSetting.this, "未知的撤单时间设置:" + savedTime + "\n已设置为当前版本默认值:" + getFormatedTimeString(def), Toast.LENGTH_SHORT).show();
            selectIndex = names.indexOf(getFormatedTimeString(def));
            saveKMKMZDCDTime(def);
        }

        nameAdapter = new PbNameMiddleAdapter(PbQHKMKMCDTimeSetting.this, names, true);
        nameAdapter.setSelection(selectIndex);
        lvNames.setAdapter(nameAdapter);
        lvNames.setOnItemClickListener(this);
    }

    /**
     * Values of 0 or below give the none label; others give the number followed by the seconds
     * suffix, so 5 becomes 5秒.
     */
    public String getFormatedTimeString(int timeValue) {
        if (timeValue <= 0) {
            return "无";
        }
        return String.format("%d秒", timeValue);
    }

    public int getTimeValue(int selectIndx) {
        // An index past the end of the array maps to 0.
        if (selectIndx >= PbQHTradeSettingFragment.CDTimesKMKM.length) {
            return 0;
        } else {
            return PbQHTradeSettingFragment.CDTimesKMKM[selectIndx];
        }
    }

    private int getKMKMZDCDTime() {

        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", 0);
    }

    private void saveKMKMZDCDTime(int time) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked and redrawn before the value is saved; the value is taken from the
        // array by position, which works because initData built the labels in the array's order.
        nameAdapter.setSelection(position);
        nameAdapter.notifyDataSetChanged();
        saveKMKMZDCDTime(getTimeValue(position));
    }
}
