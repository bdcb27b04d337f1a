/*
 * Shows one alert's detail settings: a vibration toggle and a row with the current ring name that
 * opens PbAlertRingSelectionActivity. The preference keys and setting type come from the launching
 * intent and are passed on to the selection screen. initCheck fills both controls from the
 * "MySettingConfig" preferences when the screen is created. It runs again on every activity
 * result, so the ring label shows what was chosen in the selection screen.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.utils.PbRingUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbAlertRingVibSettingActivity extends PbBaseActivity {

    RelativeLayout alert_ring_vib_rl;
    PbCustomToggleButton pb_alert_vib_setting;
    private TextView tv_public_head_middle_name;
    private ImageView img_public_head_left_back;
    TextView alert_ring_type_field;
    TextView alert_ring_type_name;

    private String pref_ring_string;
    private String pref_vib_string;
    private int pref_setting_type;

    /**
     * Request code for the ring picker; onActivityResult does not check it.
     */
    public static int RING_SELECTION = 1526;

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_alert_ring_vib_activity);
        initView();
        initViewColors();

        initCheck();
    }

    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener((View v) -> {
                setResult(RESULT_OK);
                finish();

        });
        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_Alert_setting_detail);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        pb_alert_vib_setting = findViewByIdAutoCast(R.id.pb_alert_vib_setting);
        alert_ring_type_field = findViewByIdAutoCast(R.id.alert_ring_type_field);
        alert_ring_type_name = findViewByIdAutoCast(R.id.alert_ring_type_name);

        Intent intent = getIntent();
        // An optional title from the intent replaces the default header text.
        String title = intent.getStringExtra(PbAlertSettingActivity.PB_ALERT_VIB_TITLE);
        if (title != null) {
            tv_public_head_middle_name.setText(title);
        }
        pref_ring_string = intent.getStringExtra(PbAlertSettingActivity.PB_ALERT_RING_FROM);
        pref_vib_string = intent.getStringExtra(PbAlertSettingActivity.PB_ALERT_VIB_FROM);
        pref_setting_type = intent.getIntExtra(PbAlertSettingActivity.PB_ALERT_SETTING_TYPE, 1205);

        // The vibration toggle is only saved when the intent supplies its preference key.
        if (pref_vib_string != null) {
            pb_alert_vib_setting.setOnToggleChanged((v, t)-> {
                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", pref_vib_string, t);
            });
        }

        alert_ring_vib_rl = findViewByIdAutoCast(R.id.alert_ring_vib_rl);
        // The ring key and setting type are passed on so the picker reads and writes the same
        // preferences as this screen.
        alert_ring_vib_rl.setOnClickListener(new OneTimeClickListener((View v) -> {
                Intent ringPickerIntent = new Intent(PbAlertRingVibSettingActivity.this, PbAlertRingSelectionActivity.class);
                ringPickerIntent.putExtra(PbAlertSettingActivity.PB_ALERT_RING_FROM, pref_ring_string);
                ringPickerIntent.putExtra(PbAlertSettingActivity.PB_ALERT_SETTING_TYPE, pref_setting_type);
                startActivityForResult(ringPickerIntent, RING_SELECTION);
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any request and result code, so the ring label matches whatever the picker
        // saved.
        initCheck();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_ring_vib_ll, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_ring_vib_head, "c_2_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.alert_ring_vib_rl, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_alert_vib_setting_rl, "c_4_15");
        PbThemeManager.getInstance().setTextColor(alert_ring_type_field, "c_1_6");
        PbThemeManager.getInstance().setTextColor(alert_ring_type_name, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.alert_ring_item_line, "c_4_14");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_alert_vib_setting_tv, "c_1_6");
    }

    private void initCheck() {
        // Both flags default to false when never saved. When the ring is on, the label shows the
        // saved ring's display name, looked up under the key derived from pref_setting_type the
        // same way the picker derives it. Otherwise the label shows the "ring off" text.
        boolean isVibOn = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", pref_vib_string,
                false);
        pb_alert_vib_setting.setChecked(isVibOn);

        boolean isRingOn = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", pref_ring_string,
                false);
        if (isRingOn) {
            String str = PbRingUtils.getPrefRingSettingType(pref_setting_type);
            str = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                    str, "");
            alert_ring_type_name.setText(PbRingUtils.getInstance().getShowName(str));
        } else {
            alert_ring_type_name.setText(getText(R.string.IDS_Alert_ring_off));
        }
    }
}
