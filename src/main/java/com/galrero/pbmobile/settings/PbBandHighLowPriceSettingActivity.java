/*
 * Lets the user switch band high/low price marking on or off and pick the band percentage with a
 * seek bar. Each change is written straight to the "MySettingConfig" preferences. onPreCreated
 * inflates the layout, binds the views and listeners, and applies theme colors. It then loads the
 * current state through PbContractDetailUtil into the toggle and the seek bar. The toggle decides
 * whether the seek bar can be used, and every progress change, whether from the user or from code,
 * is shown as a percentage label and saved.
 */
package com.galrero.pbmobile.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbBandHighLowPriceSettingActivity extends PbBaseActivity {

    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;

    private PbCustomToggleButton tb_band_setting;

    private View rl_rate_seekbar;

    private SeekBar seekbar_rate;

    private TextView seekbar_progress;

    private TextView tv_band_description;

    /**
     * Toggle state read from PbContractDetailUtil in initCheck; the toggle listener saves the new
     * state but does not update this field.
     */
    boolean bSupportBandHLPrice = false;

    /**
     * Last progress written to preferences by the seek bar listener, or the value loaded in
     * initCheck.
     */
    int currentProgress;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The order matters. initView must run first, because initViewColors and initCheck use the
        // seekbar_rate and seekbar_progress views it binds. initCheck runs last, so its enable
        // state and drawables replace the black-theme ones set in initViewColors.
        setContentView(R.layout.pb_band_highlow_set_activity);
        initView();
        initViewColors();
        initCheck();
    }


    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        // The back arrow reports RESULT_OK to the caller and returns no extra data, since every
        // setting is already saved as it changes.
        img_public_head_left_back.setOnClickListener(v -> {
            PbBandHighLowPriceSettingActivity.this.setResult(RESULT_OK);
            finish();
        });

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_band_highlow);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        tb_band_setting = (PbCustomToggleButton) findViewById(R.id.tb_band_setting);
        tb_band_setting.setOnToggleChanged(new PbCustomToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggle(View iv, boolean on) {
                // Each flip saves the flag at once and enables or greys out the seek bar, so the
                // rate can only be changed while the feature is on.
                if (on) {
                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                            "BandHighLowPriceSetting", true);
                    setProgressEnable(true);
                } else {
                    PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                            "BandHighLowPriceSetting", false);
                    setProgressEnable(false);
                }
            }
        });

        rl_rate_seekbar = findViewById(R.id.rl_rate_seekbar);

        seekbar_rate = (SeekBar) findViewByIdAutoCast(R.id.seekbar_rate);
        seekbar_progress = (TextView) findViewByIdAutoCast(R.id.seekbar_progress);

        seekbar_rate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and also for setProgress calls from code, including the one
                // in initCheck, so a loaded value can be written back here too.
                setProgressValue(progress);
                //修改对应值并且保存
                currentProgress = seekbar_rate.getProgress();
                PbPreferenceEngine.getInstance().saveInt("MySettingConfig",
                        "band_highlow_rate_value", currentProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tv_band_description = (TextView) findViewById(R.id.tv_band_description);
        // Help text saying that N is the maximum number of K-lines visible on screen times the
        // band percentage. N is bounded below by PbAppConstants.MIN_BAND_KLINE_NUM and above by
        // half that maximum. A band high or low is a K-line whose high or low beats the N bars on
        // each side.
        String band_description = String.format("N = 当前屏幕最大可显示K线根数 * 波段百分比\nN的取值范围：\n%d <= N <= 当前屏幕最大可显示K线根数 / 2\n波段高点：当前K线最高价高于前N根，高于后N根\n波段低点：当前K线最低价低于前N根，低于后N根", PbAppConstants.MIN_BAND_KLINE_NUM);
        tv_band_description.setText(band_description);
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_band_set, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_band_set_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_band_set_field_up, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_band_set_field_down, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_band_setting, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_band_field, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.seekbar_progress, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_band_description, "c_1_6");

        // Only the black theme swaps the seek bar drawables here; setProgressEnable, called from
        // initCheck, sets them again for both themes.
        if (PbThemeManager.getInstance().isBlackTheme()) {
            seekbar_rate.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_progress_theme2));
            seekbar_rate.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_move));
        }
    }

    private void initCheck() {
        // The stored flag decides both the toggle position and whether the seek bar starts
        // enabled.
        bSupportBandHLPrice = PbContractDetailUtil.isBandHighLowPriceOpen();
        if (bSupportBandHLPrice) {
            tb_band_setting.setChecked(true);
            setProgressEnable(true);
        } else {
            tb_band_setting.setChecked(false);
            setProgressEnable(false);
        }

        currentProgress = PbContractDetailUtil.getBandHighLowPriceBandRate();
        setProgressValue(currentProgress);
    }

    private void setProgressValue(int value) {
        // Formats the label as the number followed by a percent sign, so 30 gives "30%", then
        // moves the bar to the same value.
        String str = String.format("%s", String.valueOf(value));
        str = str + "%";
        seekbar_progress.setText(str);
        seekbar_rate.setProgress(value);
    }

    private void setProgressEnable(boolean bEnable) {
        // The enabled state uses text color c_1_6 with the normal progress and thumb drawables;
        // the disabled state uses c_1_9 with the disable drawables. In both states the theme2 set
        // is chosen for the black theme and the theme1 set otherwise.
        if (bEnable) {
            seekbar_rate.setEnabled(true);
            PbThemeManager.getInstance().setTextColor(seekbar_progress, "c_1_6");

            if (PbThemeManager.getInstance().isBlackTheme()) {
                seekbar_rate.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_progress_theme2));
                seekbar_rate.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_move));
            } else {
                seekbar_rate.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_progress_theme1));
                seekbar_rate.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_move));
            }
        } else {
            seekbar_rate.setEnabled(false);
            PbThemeManager.getInstance().setTextColor(seekbar_progress, "c_1_9");

            if (PbThemeManager.getInstance().isBlackTheme()) {
                seekbar_rate.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_disable_progress_theme2));
                seekbar_rate.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_un_move));
            } else {
                seekbar_rate.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_disable_progress_theme1));
                seekbar_rate.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_un_move));
            }
        }
    }
}
