/*
 * Settings screen for the alert ring mode, either continuous or interval, with a seek bar that
 * sets the interval in seconds. Each change is saved at once to "MySettingConfig": the mode as a
 * boolean under "alert_setting_ring_mode", true meaning continuous, and the interval under
 * "alert_setting_ring_interval_value". initCheck must run after initView because checking a radio
 * button fires the group listener and setting the progress fires the seek bar listener. Loading
 * the stored values therefore writes them back unchanged. Seek bar positions are offset by
 * MINPROGRESS, so position 0 means 10 seconds.
 */
package com.galrero.pbmobile.settings;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 预警提示铃声模式
 */
public class PbAlertRingModeSettingActivity extends PbBaseActivity {
    private ImageView img_public_head_left_back;
    private TextView tv_public_head_middle_name;
    /**
     * Holds the interval seek bar; it is hidden in continuous mode.
     */
    private RelativeLayout ring_seekbar;

    private TextView alert_ring_mode_field;
    private SeekBar seekbar_time;
    private TextView seekbar_progress;
    RadioGroup rgroup_ring_mode_setting;
    RadioButton rb_continuous_alert;
    RadioButton rb_interval_alert;
    /**
     * Offset between seek bar position and seconds: stored seconds are position plus 10.
     */
    private static final int MINPROGRESS = 10 ;
    /**
     * Mirrors the checked radio button, true meaning continuous, and is saved on every change.
     */
    boolean continousMode = false;
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_alert_ring_mode_activity);
        initView();
        initViewColors();
        initCheck();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        img_public_head_left_back = findViewById(R.id.img_public_head_left_back);
        ring_seekbar = findViewById(R.id.ring_seekbar);
        //处理头部
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(v -> {
            // The header back arrow returns RESULT_OK, while the system back key only finishes,
            // which leaves the default canceled result.
            setResult(RESULT_OK);
            finish();
        });
        tv_public_head_middle_name = findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_Alert_Setting_mode);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        alert_ring_mode_field = findViewByIdAutoCast(R.id.alert_ring_mode_field);
        seekbar_time = findViewByIdAutoCast(R.id.seekbar_time);
        seekbar_progress = findViewByIdAutoCast(R.id.seekbar_progress);
        rgroup_ring_mode_setting = findViewByIdAutoCast(R.id.rgroup_ring_mode_setting);
        rb_continuous_alert = findViewByIdAutoCast(R.id.rb_continuous_alert);
        rb_interval_alert = findViewByIdAutoCast(R.id.rb_interval_alert);

        // The checked option gets color c_1_1 and the other c_1_7. Continuous mode disables and
        // hides the seek bar, and interval mode shows it.
        rgroup_ring_mode_setting.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_continuous_alert) {
                rb_continuous_alert.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                rb_interval_alert.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                continousMode = true;
                setProgressEnable(false);
            } else {
                rb_interval_alert.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                rb_continuous_alert.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                continousMode = false;
                setProgressEnable(true);
            }
            // Saved on every check change, including the one triggered by initCheck.
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "alert_setting_ring_mode", continousMode);
        });

        seekbar_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: position 5 becomes 15, shown as "15秒" and saved. fromUser is not
                // checked, so setProgress in initCheck saves too.
                progress += MINPROGRESS;
                seekbar_progress.setText(String.format("%s秒", String.valueOf(progress)));
                PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "alert_setting_ring_interval_value", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //连续Button处理
        rb_continuous_alert.setBackground(getBackgroundSelector());
        // Each button gets its own selector because a StateListDrawable tracks the state of the
        // one view it draws for.
        rb_interval_alert.setBackground(getBackgroundSelector());

    }

    private StateListDrawable getBackgroundSelector() {
        StateListDrawable selector = new StateListDrawable();
        // The checked state uses a filled rounded shape in c_29_6; the unchecked state uses the
        // other overload with c_29_6 as its last color.
        ShapeDrawable drawable = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_6", "c_29_6");
        ShapeDrawable uncheckedDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(15, 3, "", "c_29_6");
        //单选
        selector.addState(new int[]{android.R.attr.state_checked}, drawable);
        // The empty state set matches any state, so it must come after the checked entry, since a
        // StateListDrawable uses the first matching entry.
        selector.addState(new int[]{}, uncheckedDrawable);
        return selector;
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ind_alert_ring_mode_ll,"c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ind_alert_ring_mode_head,"c_2_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ind_alert_ring_mode_setting_ll,"c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,"c_1_4");

        PbThemeManager.getInstance().setTextColor(alert_ring_mode_field,"c_1_6");
        PbThemeManager.getInstance().setTextColor(seekbar_progress,"c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.alert_ring_mode_line_up,"c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.alert_ring_mode_line_down,"c_4_14");

        // The black theme gets the theme2 progress drawable and movable thumb at start;
        // setProgressEnable, called from initCheck, sets the drawables again for the chosen mode.
        if(PbThemeManager.getInstance().isBlackTheme()){
            seekbar_time.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_progress_theme2));
            seekbar_time.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_move));
        }
    }

    /**
     * 进度条滑动使能
     */
    private void setProgressEnable(boolean enable){
        // Enabled shows the bar with c_1_6 text and the normal drawables for the theme; disabled
        // hides it with c_1_9 text and the disabled drawables.
        if(enable){
            seekbar_time.setEnabled(true);
            ring_seekbar.setVisibility(View.VISIBLE);
            PbThemeManager.getInstance().setTextColor(seekbar_progress,"c_1_6");
            if(PbThemeManager.getInstance().isBlackTheme()){
                seekbar_time.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_progress_theme2));
                seekbar_time.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_move));
            }else{
                seekbar_time.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_progress_theme1));
                seekbar_time.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_move));
            }
        }else{
            seekbar_time.setEnabled(false);
            ring_seekbar.setVisibility(View.GONE);
            PbThemeManager.getInstance().setTextColor(seekbar_progress,"c_1_9");
            if(PbThemeManager.getInstance().isBlackTheme()){
                seekbar_time.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_disable_progress_theme2));
                seekbar_time.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_un_move));
            }else{
                seekbar_time.setProgressDrawable(getResources().getDrawable(R.drawable.pb_alert_seekbar_disable_progress_theme1));
                seekbar_time.setThumb(getResources().getDrawable(R.drawable.pb_seekbar_un_move));
            }
        }
    }

    private void initCheck() {
        // With no stored value the default is true, so continuous mode is selected and the seek
        // bar is hidden.
        continousMode = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_ring_mode", true);
        if(continousMode){
            rb_continuous_alert.setChecked(true);
            setProgressEnable(false);
        }else{
            rb_interval_alert.setChecked(true);
            setProgressEnable(true);
        }
        // Stored seconds map back to a bar position by subtracting 10, for example 30 seconds
        // gives position 20. The text is set here directly because the seek bar listener fires
        // only when the position actually changes.
        int progress = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "alert_setting_ring_interval_value", PbAppConstants.DEFAULT_ALERT_INTERVAL);
        seekbar_progress.setText(String.format("%s秒", String.valueOf(progress)));
        seekbar_time.setProgress(progress - MINPROGRESS);
    }
}
