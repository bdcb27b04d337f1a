/*
 * Lets the user pick how many sub-views to show, from "0" up to at most "2", and stores the choice
 * as a string under MySettingConfig/portrait_sub_view_num. onPreCreated builds the views, then
 * initData limits the options by PbIndexManager's selected sub-index count, repairs a stored value
 * that is not offered, and marks it in the adapter. Tapping a different row stores it and returns
 * it with RESULT_OK as an int extra under SUB_VIEW_NUM_SELECTION, clamped to PbFFConstants'
 * maximum; tapping the current row returns RESULT_CANCELED. The back arrow, the back key and each
 * row tap all leave through goBack, which also records that the zero-option reminder was seen.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.trade.adapter.PbNameMiddleAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbSubViewSettingActivity extends PbBaseActivity implements AdapterView.OnItemClickListener {

    private ImageView ivBack;

    private TextView tvTitle;

    private ListView lvNames;

    private PbNameMiddleAdapter nameAdapter;

    /**
     * Row labels; a row's position is also its index into this list, which onItemClick relies on
     * to read the chosen value.
     */
    private ArrayList<String> itemNames;

    /**
     * Intent extra key under which onItemClick returns the chosen sub-view count as an int.
     */
    public static final String SUB_VIEW_NUM_SELECTION = "subview_num_selection";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // initView must run before initData, since initData attaches the adapter to lvNames.
        setContentView(R.layout.pb_trade_login_jy_type_activity);
        initView();
        initData();
        initViewColors();
    }

    private void initViewColors() {
        // 背景色
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbSubViewSettingActivity.this, R.id.rl_login_trade_type_choose, "c_4_1");

        // 标题栏
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbSubViewSettingActivity.this, R.id.ind_jy_type_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                PbSubViewSettingActivity.this, R.id.tv_public_head_middle_name,
                "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                PbSubViewSettingActivity.this, R.id.divider_jylx, "c_4_12");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(R.string.IDS_SubView_Setting);
        tvTitle.setVisibility(View.VISIBLE);

        ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        lvNames = (ListView) findViewById(R.id.lv_jy_type);
    }


    private void initData() {
        String num = getSubViewNum();
        int selectedSubViewNum = PbIndexManager.getInstance().getSelectedSubIndexNum();
        String[] numbers = new String[]{"0", "1", "2"};
        // Options run from "0" upward, one more than the selected sub-index count but never more
        // than three; e.g. a count of 1 gives length 2 and rows "0" and "1", while a count of 5
        // gives all three.
        int length = Math.min(selectedSubViewNum + 1, 3);
        itemNames = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            itemNames.add(numbers[i]);
        }
        // A stored value outside the offered rows, e.g. "2" when only "0" and "1" exist, falls
        // back to row 0, and "0" is written back so the stored setting matches the list.
        int index = itemNames.indexOf(num);
        if (index == -1) {
            index = 0;
            setSubViewNum(itemNames.get(index));
        }
        nameAdapter = new PbNameMiddleAdapter(this, itemNames);
        nameAdapter.setSelection(index);
        // The zero-option reminder shows only while this flag is false, and the flag defaults to
        // false.
        boolean isSelected = PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide",
                "pb_detail_drawer_setting_zero_sub_new", false);
        // goBack sets this same flag to true, so the reminder appears only until the screen has
        // been left once.
        nameAdapter.setbZeroNewFunRemind(!isSelected);
        lvNames.setAdapter(nameAdapter);
        lvNames.setOnItemClickListener(this);
    }

    /**
     * Static so other screens can read the stored count; when nothing is stored, the default comes
     * from PbFFConstants.getDefaultSubViewNum() as a string.
     */
    public static String getSubViewNum() {
        return PbPreferenceEngine.getInstance().getString("MySettingConfig", "portrait_sub_view_num",
                String.valueOf(PbFFConstants.getDefaultSubViewNum()));
    }

    public void setSubViewNum(String num) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "portrait_sub_view_num", num);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int oldSel = nameAdapter.getSelection();
        if (oldSel != position) {
            String numString = itemNames.get(position);
            // Of the labels built in initData only "0" contains the digit 0, so this branch runs
            // when the zero row is chosen.
            if (numString.contains("0")) {
                nameAdapter.setbZeroNewFunRemind(false);
                PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", String.valueOf(15), true);
            }
            nameAdapter.setSelection(position);
            nameAdapter.notifyDataSetChanged();
            setSubViewNum(numString);
            Intent data = new Intent();
            // Parses the label again and clamps it into 0..getMaxSubViewNum(), so the caller never
            // receives a count above the configured maximum even when three rows were offered.
            int num = PbSTD.StringToInt(itemNames.get(position));
            if (num < 0) {
                num = 0;
            }
            if (num > PbFFConstants.getMaxSubViewNum()) {
                num = PbFFConstants.getMaxSubViewNum();
            }
            data.putExtra(SUB_VIEW_NUM_SELECTION, num);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, because goBack returns true, so the flag write and finish happen
        // as for the on-screen arrow; no result is set on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean goBack() {
        PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "pb_detail_drawer_setting_zero_sub_new", true);
        finish();
        return true;
    }
}
