/*
 * Lets the user pick one of two button layouts, A or B, and hands the choice back as an activity
 * result. onPreCreated inflates the layout. initView then wires the back arrow and both option
 * rows to onClick, initData marks the option stored in the preference, and initViewColors applies
 * theme colours. Every exit goes through setDataReturn, which packs mModeIndex into the result
 * Intent and finishes; that covers a row tap, the back arrow and the back key. The activity reads
 * the preference but never writes it, so the chosen index leaves only through the result.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

public class PbQQAdvancedButtonSettingActivity extends PbBaseActivity implements View.OnClickListener {

    private ImageView img_public_head_left_back;
    private TextView tv_advanced_leixing;

    private LinearLayout mLLayoutModeA;
    private ImageView mIvModeSelectedA;
    private LinearLayout mLLayoutModeB;
    private ImageView mIvModeSelectedB;

    private static final int MODE_A = 0;
    private static final int MODE_B = 1;
    //0:UI_MODE_A    1:UI_MODE_B
    private int mModeIndex = -1;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The views looked up in initView come from this layout, so it must be set before initView
        // runs.
        setContentView(R.layout.pb_my_trade_setting_advanced_mode_choose_activity);

        initView();
        // initData marks icons that initView looked up, so initView has to run first.
        initData();
        initViewColors();

    }

    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_advanced_leixing = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_advanced_leixing.setText(R.string.IDS_QingXuanZe);
        tv_advanced_leixing.setVisibility(View.VISIBLE);

        mLLayoutModeA = (LinearLayout) findViewById(R.id.llayout_advanced_modeA);
        mLLayoutModeB = (LinearLayout) findViewById(R.id.llayout_advanced_modeB);
        mLLayoutModeA.setOnClickListener(this);
        mLLayoutModeB.setOnClickListener(this);
        mIvModeSelectedA = (ImageView) findViewById(R.id.iv_select_modeA);
        mIvModeSelectedB = (ImageView) findViewById(R.id.iv_select_modeB);
    }

    private void initData() {
        // Defaults to 0, mode A, when nothing is stored. A stored value other than 0 or 1 leaves
        // both icons unselected.
        int savedModeIndex = PbPreferenceEngine.getInstance().getInt("MySettingConfig","GaoJiButtonUiMode",0);
        setModeView(savedModeIndex);
    }

    private void initViewColors() {
        // Each call maps a view id to a theme colour key that the theme manager resolves, so these
        // colours follow the active theme.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ll_qq_advanced_mode,"c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ind_advanced_type_title,"c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,"c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.divider_gjlx,"c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.llayout_advanced_modeA,"c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_1_modeA,"c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_2_modeA,"c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_3_modeA,"c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_4_modeA,"c_1_5");
        // Buttons 2 and 3 swap their background keys between the two previews. Mode A uses c_29_4
        // then c_6_2, and mode B uses c_6_2 then c_29_4; buttons 1 and 4 match in both.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_1_modeA,"c_6_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_2_modeA,"c_29_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_3_modeA,"c_6_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_4_modeA,"c_29_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_modeA,"c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.llayout_advanced_modeB,"c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_1_modeB,"c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_2_modeB,"c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_3_modeB,"c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_btn_4_modeB,"c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_1_modeB,"c_6_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_2_modeB,"c_6_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_3_modeB,"c_29_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.tv_btn_4_modeB,"c_29_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.line_modeB,"c_4_14");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a row selects it and closes the screen at once, with no separate confirm step.
        // The back arrow returns whatever is already selected.
        if (id == R.id.img_public_head_left_back) {
            setDataReturn(mModeIndex);
        } else if (id == R.id.llayout_advanced_modeA) {
            setModeView(MODE_A);
            setDataReturn(mModeIndex);
        } else if (id == R.id.llayout_advanced_modeB) {
            setModeView(MODE_B);
            setDataReturn(mModeIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the base class handles the key, so the caller still receives
        // the current index when the user leaves with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setDataReturn(mModeIndex);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only 0 and 1 are acted on; any other value is ignored. The comparison with mModeIndex skips
     * the update when the same option is chosen again: choosing A while A is marked leaves both
     * icons as they are.
     */
    private void setModeView(int choose) {
        if (choose == MODE_A) {
            if (choose != mModeIndex) {
                mModeIndex = choose;
                mIvModeSelectedA.setSelected(true);
                mIvModeSelectedB.setSelected(false);
            }
        } else if (choose == MODE_B) {
            if (choose != mModeIndex) {
                mModeIndex = choose;
                mIvModeSelectedB.setSelected(true);
                mIvModeSelectedA.setSelected(false);
            }
        }
    }

    /**
     * A caller reading this result must match result code 1 and the extra key GaoJiButtonUiMode.
     * For example, choosing B yields the extra value 1.
     */
    private void setDataReturn(int modeIndex) {
        Intent i = new Intent();
        Bundle bl = new Bundle();
        bl.putInt("GaoJiButtonUiMode", modeIndex);
        i.putExtras(bl);
        setResult(1, i);
        finish();
    }

    /**
     * Messages without a data Bundle, or ones that preHandleMessage rejects, are dropped before
     * any field is read.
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

            int nReservId = bBundle.getInt("reservId");
            int nFunctionNo = bBundle.getInt("functionNO");
            JSONObject jData = (JSONObject) bBundle
                    .getSerializable("jData");
            switch (msg.what) {

                default:
                    break;
            }
        }
    };
}
