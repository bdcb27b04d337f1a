/*
 * Lets the user edit four preset order counts for one type code and saves them in the app's
 * preference file. onPreCreated reads the type code and unit label from the launching intent, then
 * inflates the layout, binds the views and fills each field through getCount1..4, which read a key
 * chosen by the type code. Leaving the screen by the header back image or the hardware back key
 * runs setCounts, which writes the four fields back through setCount1..4 to the same keys. Because
 * the type code picks the key suffix in both directions, the read keys and write keys must stay
 * aligned.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

/**
 * Four count fields pair with four unit labels; slots one to four fall back to 5, 10, 15 and 20
 * when nothing usable is stored or entered.
 */
public class PbTradeKeyBoradSettingActivity extends PbBaseActivity implements View.OnClickListener {
    private ImageView btn_back;

    private EditText et_count_first;
    private EditText et_count_second;
    private EditText et_count_third;
    private EditText et_count_fourth;

    private TextView tv_count_first;
    private TextView tv_count_second;
    private TextView tv_count_third;
    private TextView tv_count_fourth;

    /**
     * Type code from the "HyType" extra; the getters and setters compare it with "8", "6", "7",
     * "10" and "9" to pick preference keys, and any other value matches no key.
     */
    private String mHqType;

    /**
     * Unit label shown beside every count field; the "Unit" extra replaces this initial value in
     * onPreCreated.
     */
    private String unit = "张";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        Intent intent = getIntent();
        mHqType = intent.getStringExtra("HyType");
        unit = intent.getStringExtra("Unit");

        // Without a "HyType" extra the screen uses type "8", whose keys carry no suffix, e.g.
        // "set_count1".
        if (mHqType == null) {
            mHqType = "8";
        }

        // The fields must exist before initData writes into them, so the layout is inflated and
        // initView runs first.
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

        TextView tv_title_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_title_name.setVisibility(View.VISIBLE);
        tv_title_name.setText(getResources().getString(R.string.IDS_SheZhi));
    }

    private void initSetView() {
        et_count_first = (EditText) findViewById(R.id.et_count_first);
        et_count_second = (EditText) findViewById(R.id.et_count_second);
        et_count_third = (EditText) findViewById(R.id.et_count_third);
        et_count_fourth = (EditText) findViewById(R.id.et_count_fourth);

        tv_count_first = (TextView) findViewById(R.id.tv_count_first);
        tv_count_second = (TextView) findViewById(R.id.tv_count_second);
        tv_count_third = (TextView) findViewById(R.id.tv_count_third);
        tv_count_fourth = (TextView) findViewById(R.id.tv_count_fourth);

        tv_count_first.setText(unit);
        tv_count_second.setText(unit);
        tv_count_third.setText(unit);
        tv_count_fourth.setText(unit);
    }

    /**
     * Loads the stored counts into the fields; with nothing stored, the fields show 5, 10, 15 and
     * 20.
     */
    private void initData() {
        String count1 = PbSTD.IntToString(getCount1());
        String count2 = PbSTD.IntToString(getCount2());
        String count3 = PbSTD.IntToString(getCount3());
        String count4 = PbSTD.IntToString(getCount4());

        et_count_first.setText(count1);
        et_count_second.setText(count2);
        et_count_third.setText(count3);
        et_count_fourth.setText(count4);

        // Puts the cursor after the last digit, e.g. a count of 15 gives position 2, so typing
        // appends to the shown value.
        et_count_first.setSelection(count1.length());
        et_count_second.setSelection(count2.length());
        et_count_third.setSelection(count3.length());
        et_count_fourth.setSelection(count4.length());
    }

    /**
     * Reads slot one for the current type: the key is "set_count1" plus a suffix per type, none
     * for "8", "_qq" for "6", "_gjs" for "7", "_xh" for "10" and "_wp" for "9". An unmatched type
     * returns 5 without reading preferences.
     */
    private int getCount1() {
        int fixedCount = 5;

        // The type values are distinct, so the mixed if / else-if chain matches at most one
        // branch.
        if (mHqType.equalsIgnoreCase("8")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5);
        }

        if (mHqType.equalsIgnoreCase("7")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_gjs", 5);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_xh", 5);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_wp", 5);
        }
        return fixedCount;

    }

    /**
     * Same key scheme as getCount1, with base key "set_count2" and default 10.
     */
    private int getCount2() {
        int fixedCount = 10;
        if (mHqType.equalsIgnoreCase("8")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_gjs", 10);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_xh", 10);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_wp", 10);
        }
        return fixedCount;
    }

    /**
     * Same key scheme as getCount1, with base key "set_count3" and default 15.
     */
    private int getCount3() {
        int fixedCount = 15;
        if (mHqType.equalsIgnoreCase("8")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_gjs", 15);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_xh", 15);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_wp", 15);
        }
        return fixedCount;
    }

    /**
     * Same key scheme as getCount1, with base key "set_count4" and default 20.
     */
    private int getCount4() {
        int fixedCount = 20;
        if (mHqType.equalsIgnoreCase("8")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
        }
        else if (mHqType.equalsIgnoreCase("6"))  {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_gjs", 20);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_xh", 20);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            fixedCount  = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_wp", 20);
        }
        return fixedCount;
    }

    /**
     * Saves field one under the same key getCount1 reads for this type, so the next visit shows
     * the saved value.
     */
    private void setCount1() {

        int fixedCount = 5;
        String string_1 = et_count_first.getText().toString();
        int firstCount = PbSTD.StringToInt(string_1);
        // Only a positive parsed value is kept; zero or a negative result stores 5 instead, e.g.
        // "0" saves 5 and "30" saves 30.
        if (firstCount > 0) {
            fixedCount = firstCount;
        }
        else {
            fixedCount = 5;
        }
        // A type code that matches none of the branches writes nothing.
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", fixedCount);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_gjs", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_xh", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_wp", fixedCount);
        }
    }

    /**
     * Mirrors setCount1 for field two and the "set_count2" keys, falling back to 10 when the
     * parsed value is not positive.
     */
    private void setCount2() {
        int fixedCount = 10;
        String string_1 = et_count_second.getText().toString();
        int firstCount = PbSTD.StringToInt(string_1);
        if (firstCount > 0) {
            fixedCount = firstCount;
        }
        else {
            fixedCount = 10;
        }
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", fixedCount);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_gjs", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_xh", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_wp", fixedCount);
        }
    }

    /**
     * Mirrors setCount1 for field three and the "set_count3" keys, falling back to 15 when the
     * parsed value is not positive.
     */
    private void setCount3() {
        int fixedCount = 15;
        String string_1 = et_count_third.getText().toString();
        int firstCount = PbSTD.StringToInt(string_1);
        if (firstCount > 0) {
            fixedCount = firstCount;
        }
        else {
            fixedCount = 15;
        }
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", fixedCount);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_gjs", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_xh", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_wp", fixedCount);
        }
    }

    /**
     * Mirrors setCount1 for field four and the "set_count4" keys, falling back to 20 when the
     * parsed value is not positive.
     */
    private void setCount4() {
        int fixedCount = 20;
        String string_1 = et_count_fourth.getText().toString();
        int firstCount = PbSTD.StringToInt(string_1);
        if (firstCount > 0) {
            fixedCount = firstCount;
        }
        else {
            fixedCount = 20;
        }
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", fixedCount);
        }
        else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_gjs", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("10")) { // 现货
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_xh", fixedCount);
        }
        if (mHqType.equalsIgnoreCase("9")) { // 外盘
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_wp", fixedCount);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header back image is registered with this listener, in initTitleView.
        if (view.getId() == btn_back.getId()) {
            // Hides the soft keyboard through the first field's window token before the screen
            // closes.
            if(et_count_first != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_count_first.getWindowToken(), 0);
                }
            }
            // Counts are written before finish() so leaving by this button always stores what the
            // fields hold.
            setCounts();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves as well, then the base class handles the key; other keys
        // pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setCounts();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes all four slots; each setter reads only its own field and key, so the call order does
     * not change what is stored.
     */
    private void setCounts() {
        setCount1();
        setCount2();
        setCount3();
        setCount4();

    }

}
