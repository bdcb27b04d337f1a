/*
 * Shows the alert settings screen, where every alert row displays two checked states loaded from
 * the MySettingConfig preferences, next to a text summary of the ring mode. onPreCreated inflates
 * the layout, then binds views, applies theme colours and loads stored values, in that order
 * because each later step uses fields the first one assigns. Tapping a row opens
 * PbAlertRingVibSettingActivity with the row's title and its two preference key names; tapping the
 * ring-mode area opens PbAlertRingModeSettingActivity. When either screen returns,
 * onActivityResult picks the row by request code and re-reads it from the same preference keys.
 */
package com.galrero.pbmobile.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.Pb_alert_mode_layout;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbAlertSettingActivity extends PbBaseActivity {

    /**
     * The six alert rows. Each one is named again in initView, initCheck and onActivityResult, so
     * adding a row means giving it a listener, a REQUEST_CODE value and both preference keys in
     * all of those places.
     */
    Pb_alert_mode_layout entrust_alert;
    Pb_alert_mode_layout deal_alert;
    Pb_alert_mode_layout cancel_alert;
    Pb_alert_mode_layout price_warning_alert;
    Pb_alert_mode_layout network_alert;
    Pb_alert_mode_layout condition_alert;
    /**
     * Holds the ring-mode summary that setRingMethod writes, either the mode string or the
     * interval in seconds.
     */
    TextView alert_interval_field;
    TextView alert_mode_item_title;
    RelativeLayout alert_mode_rl;

    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;

    /**
     * 消息框标题
     */
    public static String PB_ALERT_VIB_TITLE = "title";
    /**
     * Extra names under which a row sends its ring and vibration preference key names to
     * PbAlertRingVibSettingActivity, for example alert_setting_deal_ring_on for the deal row.
     */
    public static String PB_ALERT_RING_FROM = "ring_alert_setting_from";
    public static String PB_ALERT_VIB_FROM = "vib_alert_setting_from";

    /**
     * Extra that carries the row's request code, the same value passed to startActivityForResult
     * for that row.
     */
    public static String PB_ALERT_SETTING_TYPE = "ring_alert_setting_type";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // Must run before initView, because findViewById returns null until a layout is set.
        setContentView(R.layout.pb_alert_setting_activity);
        initView();
        // Comes after initView because setTextColor is handed the fields alert_mode_item_title and
        // alert_interval_field, which are still null before binding.
        initViewColors();
        // Runs last, since it calls setTB1Checked and setTB2Checked on the row fields bound in
        // initView.
        initCheck();
    }

    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        // The header back arrow just finishes this screen; nothing is saved here, because the
        // values shown are only read from preferences.
        img_public_head_left_back.setOnClickListener(view -> finish());

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_Alert_Setting);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        entrust_alert = (Pb_alert_mode_layout) findViewByIdAutoCast(R.id.pb_alert_entrust_setting);
        deal_alert = (Pb_alert_mode_layout) findViewByIdAutoCast(R.id.pb_alert_deal_setting);
        cancel_alert = (Pb_alert_mode_layout) findViewByIdAutoCast(R.id.pb_alert_cancel_setting);
        price_warning_alert = (Pb_alert_mode_layout) findViewByIdAutoCast(R.id.pb_alert_price_warning_setting);
        network_alert = (Pb_alert_mode_layout) findViewByIdAutoCast(R.id.pb_alert_network_setting);
        condition_alert = (Pb_alert_mode_layout) findViewByIdAutoCast(R.id.pb_alert_condition_setting);
        alert_interval_field = (TextView) findViewByIdAutoCast(R.id.alert_interval_field);
        alert_mode_item_title = (TextView) findViewByIdAutoCast(R.id.alert_mode_item_title);

        entrust_alert.setTextFiled(getString(R.string.IDS_Alert_Setting_entrust));
        deal_alert.setTextFiled(getString(R.string.IDS_Alert_Setting_deal));
        cancel_alert.setTextFiled(getString(R.string.IDS_Alert_Setting_cancel));
        network_alert.setTextFiled(getString(R.string.IDS_Alert_Setting_network_break));
        condition_alert.setTextFiled(getString(R.string.IDS_Alert_Setting_condition_trigger));
        price_warning_alert.setTextFiled(getString(R.string.IDS_Alert_Setting_price_warning));

        // The price warning and condition rows are hidden, yet they still get labels, listeners
        // and stored values in the code below.
        price_warning_alert.setVisibility(View.GONE);
        condition_alert.setVisibility(View.GONE);

        entrust_alert.setClickable(false, false);
        deal_alert.setClickable(false, false);
        cancel_alert.setClickable(false, false);
        price_warning_alert.setClickable(false, false);
        network_alert.setClickable(false, false);
        condition_alert.setClickable(false, false);

        alert_mode_rl = (RelativeLayout) findViewByIdAutoCast(R.id.alert_mode_rl);
        // Opens the ring-mode screen; when it returns, the RING_MODE case in onActivityResult only
        // refreshes the summary text.
        alert_mode_rl.setOnClickListener(view -> startActivityForResult(new Intent(this, PbAlertRingModeSettingActivity.class), REQUEST_CODE.RING_MODE));

        // The two key strings put in the intent must match the ones initCheck and the ENTRUST case
        // of onActivityResult read, or the row would show values other than those the child screen
        // was told about.
        entrust_alert.setOnClickListener(view -> {
            Intent intent = new Intent(this, PbAlertRingVibSettingActivity.class);
            intent.putExtra(PB_ALERT_VIB_TITLE, entrust_alert.getTextField());
            intent.putExtra(PB_ALERT_RING_FROM, "alert_setting_entrust_ring_on");
            intent.putExtra(PB_ALERT_VIB_FROM, "alert_setting_entrust_vib_open");
            intent.putExtra(PB_ALERT_SETTING_TYPE, REQUEST_CODE.ENTRUST);
            startActivityForResult(intent, REQUEST_CODE.ENTRUST);
        });

        deal_alert.setOnClickListener(view -> {
            Intent intent = new Intent(this, PbAlertRingVibSettingActivity.class);
            intent.putExtra(PB_ALERT_VIB_TITLE, deal_alert.getTextField());
            intent.putExtra(PB_ALERT_RING_FROM, "alert_setting_deal_ring_on");
            intent.putExtra(PB_ALERT_VIB_FROM, "alert_setting_deal_vib_open");
            intent.putExtra(PB_ALERT_SETTING_TYPE, REQUEST_CODE.DEALING);
            startActivityForResult(intent, REQUEST_CODE.DEALING);
        });

        cancel_alert.setOnClickListener(view -> {
            Intent intent = new Intent(this, PbAlertRingVibSettingActivity.class);
            intent.putExtra(PB_ALERT_VIB_TITLE, cancel_alert.getTextField());
            intent.putExtra(PB_ALERT_RING_FROM, "alert_setting_cancel_ring_on");
            intent.putExtra(PB_ALERT_VIB_FROM, "alert_setting_cancel_vib_open");
            intent.putExtra(PB_ALERT_SETTING_TYPE, REQUEST_CODE.CANCEL);
            startActivityForResult(intent, REQUEST_CODE.CANCEL);
        });

        price_warning_alert.setOnClickListener(view -> {
            Intent intent = new Intent(this, PbAlertRingVibSettingActivity.class);
            intent.putExtra(PB_ALERT_VIB_TITLE, price_warning_alert.getTextField());
            intent.putExtra(PB_ALERT_RING_FROM, "alert_setting_price_ring_on");
            intent.putExtra(PB_ALERT_VIB_FROM, "alert_setting_price_vib_open");
            intent.putExtra(PB_ALERT_SETTING_TYPE, REQUEST_CODE.PRICE_WARNING);
            startActivityForResult(intent, REQUEST_CODE.PRICE_WARNING);
        });

        network_alert.setOnClickListener(view -> {
            Intent intent = new Intent(this, PbAlertRingVibSettingActivity.class);
            intent.putExtra(PB_ALERT_VIB_TITLE, network_alert.getTextField());
            intent.putExtra(PB_ALERT_RING_FROM, "alert_setting_network_ring_on");
            intent.putExtra(PB_ALERT_VIB_FROM, "alert_setting_network_vib_open");
            intent.putExtra(PB_ALERT_SETTING_TYPE, REQUEST_CODE.NETWORK);
            startActivityForResult(intent, REQUEST_CODE.NETWORK);
        });

        condition_alert.setOnClickListener(view -> {
            Intent intent = new Intent(this, PbAlertRingVibSettingActivity.class);
            intent.putExtra(PB_ALERT_VIB_TITLE, condition_alert.getTextField());
            intent.putExtra(PB_ALERT_RING_FROM, "alert_setting_condition_ring_on");
            intent.putExtra(PB_ALERT_VIB_FROM, "alert_setting_condition_vib_open");
            intent.putExtra(PB_ALERT_SETTING_TYPE, REQUEST_CODE.CONDITION);
            startActivityForResult(intent, REQUEST_CODE.CONDITION);
        });
    }

    /**
     * Request codes that tell onActivityResult which screen returned. The values must stay
     * distinct, since duplicate case labels in its switch would not compile; ENTRUST through
     * CONDITION are consecutive.
     */
    public interface REQUEST_CODE {
        int RING_MODE = 0x469;
        int ENTRUST = 0x4b5;
        int DEALING = 0x4b6;
        int CANCEL = 0x4b7;
        int PRICE_WARNING = 0x4b8;
        int NETWORK = 0x4b9;
        int CONDITION = 0x4ba;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE.ENTRUST:
                entrust_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_entrust_vib_open", false));
                entrust_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_entrust_ring_on", false));
                break;
            case REQUEST_CODE.DEALING:
                deal_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_deal_vib_open", false));
                deal_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_deal_ring_on", false));
                break;
            case REQUEST_CODE.CANCEL:
                cancel_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_cancel_vib_open", false));
                cancel_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_cancel_ring_on", false));
                break;
            case REQUEST_CODE.PRICE_WARNING:
                price_warning_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_price_vib_open", false));
                price_warning_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_price_ring_on", false));
                break;
            case REQUEST_CODE.NETWORK:
                network_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_network_vib_open", false));
                network_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_network_ring_on", false));
                break;
            case REQUEST_CODE.CONDITION:
                condition_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_condition_vib_open", false));
                condition_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_condition_ring_on", false));
                // Unlike the other rows, the condition row also refreshes the ring-mode summary
                // after returning.
                setRingMethod();
                break;
            case REQUEST_CODE.RING_MODE:
                // The ring-mode screen can change the mode or the interval, so only the summary
                // text is rebuilt here.
                setRingMethod();
                break;
        }
    }

    private void initViewColors() {
        // Colours are looked up by theme colour id strings and applied to layout resource ids, so
        // these ids must exist in pb_alert_setting_activity.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_setting_ll, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_alert_setting_head, "c_2_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.alert_mode_rl, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.alert_mode_ring_line_up, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.alert_mode_ring_line_down, "c_4_14");
        PbThemeManager.getInstance().setTextColor(alert_mode_item_title, "c_1_6");
        PbThemeManager.getInstance().setTextColor(alert_interval_field, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.alert_mode_item_line, "c_4_14");

        // The header title colour is set by resource id rather than through the field bound in
        // initView.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
    }

    private void initCheck() {
        // A missing key reads as false, so on first use every row shows both states unchecked. The
        // hidden rows are loaded too, which keeps them correct if they are shown again.
        entrust_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_entrust_vib_open", false));
        deal_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_deal_vib_open", false));
        cancel_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_cancel_vib_open", false));
        price_warning_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_price_vib_open", false));
        network_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_network_vib_open", false));
        condition_alert.setTB2Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_condition_vib_open", false));

        // Ring flags go to TB1 and vibration flags to TB2, the same pairing used in
        // onActivityResult.
        entrust_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_entrust_ring_on", false));
        deal_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_deal_ring_on", false));
        cancel_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_cancel_ring_on", false));
        price_warning_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_price_ring_on", false));
        network_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_network_ring_on", false));
        condition_alert.setTB1Checked(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_condition_ring_on", false));

        // Fills in the ring-mode summary once the rows are loaded, so the screen opens complete.
        setRingMethod();
    }

    /**
     * Rebuilds the summary text in alert_interval_field from preferences alone, so it can be
     * called again at any time and always reflects the stored state.
     */
    private void setRingMethod() {
        // alert_setting_ring_mode defaults to true, so with no stored value the summary shows the
        // IDS_Alert_Ring_MODE_CON string and the interval is never read.
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_ring_mode", true)) {
            alert_interval_field.setText(getString(R.string.IDS_Alert_Ring_MODE_CON));
        } else {
            // The interval is read only when the mode flag is false, and it falls back to
            // PbAppConstants.DEFAULT_ALERT_INTERVAL when no value is stored.
            int time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "alert_setting_ring_interval_value",
                    PbAppConstants.DEFAULT_ALERT_INTERVAL);
            // The stored seconds count is inserted into the label as text; for example, a stored
            // interval of 5 gives 间隔提醒5秒.
            alert_interval_field.setText(String.format("间隔提醒%s秒", String.valueOf(time)));
        }
    }


}
