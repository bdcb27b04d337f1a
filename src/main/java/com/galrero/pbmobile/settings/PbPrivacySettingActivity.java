/*
 * Shows whether the app holds the phone-state permission and links to the app's system settings
 * page, without storing anything itself. The layout is set up and themed in onPreCreated, the
 * permission label is refreshed on every resume, and clicks either close the page or open the
 * system app details screen.
 */
package com.galrero.pbmobile.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 文件描述：用于跳转执行，不存储数据
 */
public class PbPrivacySettingActivity extends PbBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView img_public_head_left_back;
    private TextView stateTv;
    private RelativeLayout systemSetting;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.activity_pb_privacy_setting);
        // 隐私设置页面ID
        mPagerId = 805026;
        initView();
        initViewColors();
    }

    /**
     * Rechecking on every resume makes the label follow changes the user makes in system settings
     * before returning here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //检查系统权限状态
        checkPermission();
    }

    /**
     * Binds the header title, the back button and the permission row, and registers this activity
     * as the click listener for the back button and the row.
     */
    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_title.setText(R.string.IDS_PrivacySetting);
        tv_title.setVisibility(View.VISIBLE);

        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        stateTv = (TextView) findViewById(R.id.pb_privacy_setting_phone_info_state);
        systemSetting = (RelativeLayout) findViewById(R.id.pb_privacy_setting_re);
        systemSetting.setOnClickListener(this);
    }

    /**
     * Applies theme colour ids to the header, the dividers and the permission texts by view id.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setTextColor(tv_title, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.pb_privacy_setting_line, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.ind_hq_privacy_setting_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_title, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.pb_privacy_setting_phone_info_tv, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.ind_hq_login_setting_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.pb_privacy_setting_phone_info_ex, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.pb_privacy_setting_phone_info_state, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbPrivacySettingActivity.this, R.id.pb_privacy_setting_phone_line_ex, "c_4_14");
    }

    /**
     * Skips the check if the views are not bound yet; otherwise sets the label to a prompt to go
     * to settings when the permission is denied, or to an enabled state.
     */
    private void checkPermission() {
        if (stateTv == null) {
            return;
        }

        if (lacksPermission(PbPrivacySettingActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            //没有权限
            stateTv.setText("去设置");
        } else {
            //已有权限
            stateTv.setText("已开启");
        }
    }

    /**
     * Only PERMISSION_DENIED counts as lacking the permission.
     */
    private boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 跳转到应用详情界面
     *
     */
    private void launchAppDetailsSettings() {
        // Opens the system details screen for this app's package so the user can change its
        // permissions there.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Context context = PbGlobalData.getInstance().getContext();
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        // The intent is started from the global context, not from this activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /*
    *  重写click事件
    */
    @Override
    public void onClick(View v) {
        // Views are matched by id; any other view is ignored.
        if (v == null)
            return;
        if (v.getId() == img_public_head_left_back.getId()) {
            finish();
        } else if (v.getId() == systemSetting.getId()) {
            launchAppDetailsSettings();
        }
    }
}
