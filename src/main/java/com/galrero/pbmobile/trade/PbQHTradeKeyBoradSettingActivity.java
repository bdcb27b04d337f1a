/*
 * Lets the user edit four fixed order quantities and four asset fraction values, and choose
 * between a count mode and an assets mode, all stored through PbPreferenceEngine under the app
 * preference name. onPreCreated reads the "HyType" extra, builds the views, then loads the stored
 * values into the eight fields. The count keys get a suffix chosen by that type, while the asset
 * fraction keys and the mode flag are shared by every type. Count and fraction edits are written
 * back only when the title back image or the hardware back key is pressed, through saveCounts,
 * while the mode toggle saves at once. The text watcher on the asset fields only warns with a
 * toast and never blocks or corrects input.
 */
package com.galrero.pbmobile.trade;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

public class PbQHTradeKeyBoradSettingActivity extends PbBaseActivity implements View.OnClickListener {

    private ImageView btn_back;

    private EditText et_count_first;
    private EditText et_count_second;
    private EditText et_count_third;
    private EditText et_count_fourth;

    private EditText et_assets_first;
    private EditText et_assets_second;
    private EditText et_assets_third;
    private EditText et_assets_fourth;

    private ImageView btn_check_count;
    private ImageView btn_check_assets;

    /**
     * Selects the key suffix for the four counts: "8" uses no suffix, "6" uses _qq, "7" _gjs, "10"
     * _xh and "9" _wp. Any other value matches no branch, so the getters return their built-in
     * defaults and the setters save nothing.
     */
    private String mHqType;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // mHqType must be non-null before initData runs, because every count getter calls
        // equalsIgnoreCase on it, so a missing extra falls back to "8".
        mHqType = getIntent().getStringExtra("HyType");

        if (mHqType == null) {
            mHqType = "8";
        }
        // The layout must be set before initView looks up views, and initData must come after
        // initView because it writes into the fields found there.
        setContentView(R.layout.pb_qh_order_fixed_count_setting_activity);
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
        TextView title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        title.setVisibility(View.VISIBLE);
        title.setText(this.getResources().getString(R.string.IDS_SheZhi));
        btn_check_count = findViewByIdAutoCast(R.id.iv_count_toggle);
        btn_check_assets = findViewByIdAutoCast(R.id.iv_assets_toggle);
        btn_check_count.setOnClickListener(checkListener);
        btn_check_assets.setOnClickListener(checkListener);

        // The stored flag defaults to true, so on first use count mode is shown as selected.
        if (getCountOrAssetsOrder()) {
            btn_check_count.setImageResource(R.drawable.pb_toggle_selected);
            btn_check_assets.setImageResource(R.drawable.pb_toggle_unselected);
        } else {
            btn_check_count.setImageResource(R.drawable.pb_toggle_unselected);
            btn_check_assets.setImageResource(R.drawable.pb_toggle_selected);
        }
    }

    /**
     * The two toggle images behave as a radio pair: tapping one selects it, clears the other and
     * saves the mode at once, without waiting for the back press that saves the other settings.
     */
    View.OnClickListener checkListener = view -> {

        if (view.getId() == R.id.iv_count_toggle) {
            btn_check_count.setImageResource(R.drawable.pb_toggle_selected);
            btn_check_assets.setImageResource(R.drawable.pb_toggle_unselected);
            setCountOrAssetsOrder(true);
        } else if (view.getId() == R.id.iv_assets_toggle) {
            btn_check_count.setImageResource(R.drawable.pb_toggle_unselected);
            btn_check_assets.setImageResource(R.drawable.pb_toggle_selected);
            setCountOrAssetsOrder(false);
        }
    };

    private void setCountOrAssetsOrder(boolean countMode) {
        // The same key is used whatever HyType is, so the mode choice is shared across all types.
        PbPreferenceEngine.getInstance().saveBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "order_count_assets_qh", countMode);
    }

    private boolean getCountOrAssetsOrder() {
        return PbPreferenceEngine.getInstance().getBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "order_count_assets_qh", true);
    }

    private void initSetView() {
        et_count_first = (EditText) findViewById(R.id.et_count_first);
        et_count_second = (EditText) findViewById(R.id.et_count_second);
        et_count_third = (EditText) findViewById(R.id.et_count_third);
        et_count_fourth = (EditText) findViewById(R.id.et_count_fourth);

        et_assets_first = findViewByIdAutoCast(R.id.et_assets_first);
        et_assets_second = findViewByIdAutoCast(R.id.et_assets_second);
        et_assets_third = findViewByIdAutoCast(R.id.et_assets_third);
        et_assets_fourth = findViewByIdAutoCast(R.id.et_assets_fourth);
        et_assets_first.addTextChangedListener(inputWatch);
        et_assets_second.addTextChangedListener(inputWatch);
        et_assets_third.addTextChangedListener(inputWatch);
        et_assets_fourth.addTextChangedListener(inputWatch);

        // Initial focus follows the saved mode, so the first field of the active group is ready
        // for typing.
        if (getCountOrAssetsOrder()) {
            et_count_first.requestFocus();
        } else {
            et_assets_first.requestFocus();
        }
    }

    private void initData() {
        String count1 = PbSTD.IntToString(getCount1());
        String count2 = PbSTD.IntToString(getCount2());
        String count3 = PbSTD.IntToString(getCount3());
        String count4 = PbSTD.IntToString(getCount4());
        et_count_first.setText(count1);
        et_count_second.setText(count2);
        et_count_third.setText(count3);
        et_count_fourth.setText(count4);

        // Placing the cursor at the end of each prefilled value lets typing append to it rather
        // than insert before it.
        et_count_first.setSelection(count1.length());
        et_count_second.setSelection(count2.length());
        et_count_third.setSelection(count3.length());
        et_count_fourth.setSelection(count4.length());

        // The defaults 10, 8, 5 and 3 match the ones saveAssetsFraction substitutes for
        // non-positive input, so an untouched field round-trips to the same value.
        int fraction1 = getAssetsFraction("assets_fraction1", 10);
        int fraction2 = getAssetsFraction("assets_fraction2", 8);
        int fraction3 = getAssetsFraction("assets_fraction3", 5);
        int fraction4 = getAssetsFraction("assets_fraction4", 3);
        et_assets_first.setText(String.valueOf(fraction1));
        et_assets_second.setText(String.valueOf(fraction2));
        et_assets_third.setText(String.valueOf(fraction3));
        et_assets_fourth.setText(String.valueOf(fraction4));

        et_assets_first.setSelection(String.valueOf(fraction1).length());
        et_assets_second.setSelection(String.valueOf(fraction2).length());
        et_assets_third.setSelection(String.valueOf(fraction3).length());
        et_assets_fourth.setSelection(String.valueOf(fraction4).length());
    }

    /**
     * Reads the stored value for the current type, falling back to 5 when the key is unset; for
     * example, HyType "6" reads "set_count1_qq". getCount2 to getCount4 follow the same pattern
     * with defaults 10, 15 and 20, which the matching setters reuse.
     */
    private int getCount1() {
        int count = 5;

        if (mHqType.equalsIgnoreCase("8")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
        } else if (mHqType.equalsIgnoreCase("6")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5);
        } else if (mHqType.equalsIgnoreCase("7")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_gjs", 5);
        } else if (mHqType.equalsIgnoreCase("10")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_xh", 5);
        } else if (mHqType.equalsIgnoreCase("9")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_wp", 5);
        }

        return count;
    }

    private int getCount2() {
        int count = 10;

        if (mHqType.equalsIgnoreCase("8")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
        } else if (mHqType.equalsIgnoreCase("6")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10);
        } else if (mHqType.equalsIgnoreCase("7")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_gjs", 10);
        } else if (mHqType.equalsIgnoreCase("10")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_xh", 10);
        } else if (mHqType.equalsIgnoreCase("9")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_wp", 10);
        }
        return count;
    }

    private int getCount3() {
        int count = 15;

        if (mHqType.equalsIgnoreCase("8")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
        } else if (mHqType.equalsIgnoreCase("6")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15);
        } else if (mHqType.equalsIgnoreCase("7")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_gjs", 15);
        } else if (mHqType.equalsIgnoreCase("10")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_xh", 15);
        } else if (mHqType.equalsIgnoreCase("9")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_wp", 15);
        }
        return count;
    }

    private int getCount4() {
        int count = 20;

        if (mHqType.equalsIgnoreCase("8")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
        } else if (mHqType.equalsIgnoreCase("6")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20);
        } else if (mHqType.equalsIgnoreCase("7")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_gjs", 20);
        } else if (mHqType.equalsIgnoreCase("10")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_xh", 20);
        } else if (mHqType.equalsIgnoreCase("9")) {
            count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_wp", 20);
        }
        return count;
    }

    /**
     * Zero or a negative parse result is replaced by the default, so "0" or "-3" is saved as 5,
     * and "12" is saved as 12. If HyType matches no branch, nothing is written.
     */
    private void setCount1() {
        int count = PbSTD.StringToInt(et_count_first.getText().toString());

        if (count <= 0) count = 5;

        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", count);
        } else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", count);
        } else if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_gjs", count);
        } else if (mHqType.equalsIgnoreCase("10")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_xh", count);
        } else if (mHqType.equalsIgnoreCase("9")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_wp", count);
        }
    }

    private void setCount2() {
        int count = PbSTD.StringToInt(et_count_second.getText().toString());
        // Same rule as setCount1, with 10 as the replacement for non-positive input.
        if (count <= 0) count = 10;
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", count);
        } else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", count);
        } else if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_gjs", count);
        } else if (mHqType.equalsIgnoreCase("10")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_xh", count);
        } else if (mHqType.equalsIgnoreCase("9")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_wp", count);
        }
    }

    private void setCount3() {
        int count = PbSTD.StringToInt(et_count_third.getText().toString());
        // Same rule as setCount1, with 15 as the replacement for non-positive input.
        if (count <= 0) count = 15;
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", count);
        } else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", count);
        } else if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_gjs", count);
        } else if (mHqType.equalsIgnoreCase("10")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_xh", count);
        } else if (mHqType.equalsIgnoreCase("9")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_wp", count);
        }
    }

    private void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private void setCount4() {
        int count = PbSTD.StringToInt(et_count_fourth.getText().toString());
        // Same rule as setCount1, with 20 as the replacement for non-positive input.
        if (count <= 0) count = 20;
        if (mHqType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", count);
        } else if (mHqType.equalsIgnoreCase("6")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", count);
        } else if (mHqType.equalsIgnoreCase("7")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_gjs", count);
        } else if (mHqType.equalsIgnoreCase("10")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_xh", count);
        } else if (mHqType.equalsIgnoreCase("9")) {
            PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_wp", count);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image saves first and then finishes directly. This path never reaches
        // onKeyDown, so the values are saved only once.
        if (v.getId() == btn_back.getId()) {
            saveCounts();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveCounts();
        }
        // Passing the key on to the superclass keeps the default back handling, so the screen
        // still closes after saving.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each setter reads its own field and writes one key, so the order here does not affect the
     * stored result.
     */
    private void saveCounts() {
        setCount1();
        setCount2();
        setCount3();
        setCount4();
        saveAssetsFraction();
    }

    private void saveAssetsFraction() {
        // Asset fractions are saved only for type "8". For other types the asset fields are still
        // filled from the shared keys, but any edits to them are not written.
        if (mHqType.equalsIgnoreCase("8")) {
            saveAssetsFraction(et_assets_first, 10, "assets_fraction1");
            saveAssetsFraction(et_assets_second, 8, "assets_fraction2");
            saveAssetsFraction(et_assets_third, 5, "assets_fraction3");
            saveAssetsFraction(et_assets_fourth, 3, "assets_fraction4");
        }
    }

    /**
     * Non-positive input becomes defaultValue; for example, text "0" with default 3 saves 3, and
     * "12" saves 12. No upper bound is applied here, since the 2–9999 range in inputWatch only
     * produces a warning.
     */
    private void saveAssetsFraction(EditText editText, int defaultValue, String key) {
        int temp = PbSTD.StringToInt(editText.getText().toString());
        if (temp <= 0) {
            temp = defaultValue;
        }
        PbPreferenceEngine.getInstance().saveInt(PbGlobalData.getInstance().getAppPreferenceName(), key, temp);
    }

    /**
     * One watcher instance is shared by all four asset fields, so its outStr field is shared
     * between them too.
     */
    public TextWatcher inputWatch = new TextWatcher() {
        // Holds the last two-character text of value 10 or more seen just before an edit.
        private String outStr = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String tempStr = s.toString();
            // Integer.parseInt throws on text that is not a plain integer, so this relies on the
            // fields holding digits only.
            if (tempStr.length() == 2) {
                int a = Integer.parseInt(tempStr);
                if (a >= 10) {
                    outStr = tempStr;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            // Empty text is skipped, so clearing a field gives no warning. Otherwise a value
            // outside 2..9999 shows a toast on every such keystroke: "1" or "10000" warns, while
            // "2" or "9999" does not.
            if (!TextUtils.isEmpty(temp)) {
                int t = Integer.parseInt(s.toString());
                if (t <= 1 || t > 9999) {
                    toast("请输入范围在2-9999之间的整数");
                }
            }
        }
    };

    /**
     * Static, so other code can read an asset fraction with its own default. The keys carry no
     * type suffix.
     */
    public static int getAssetsFraction(String key, int defaultValue) {
        return PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), key, defaultValue);
    }
}
