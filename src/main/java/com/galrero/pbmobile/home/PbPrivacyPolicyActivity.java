/*
 * Shows the privacy policy in a web view loaded from the "url" intent extra. It has three buttons
 * whose labels and hint text come from PbGlobalData privacy fields, and each keeps its layout text
 * when that field is empty. Each button records the choice in the "PrivacyPolicyVersion" entry of
 * the "MySettingConfig" preferences. Quit writes "0" and ends the activities and the process;
 * reject stores the version with a leading minus and blanks the saved SMS verification phone
 * number. Accept starts two SDK wrappers, stores the plain version and empties the nicked map.
 */
package com.galrero.pbmobile.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.utils.PbSpUtils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.sdkwrapper.PbBoRuiSdkWrapper;
import com.galrero.pbmobile.sdk.sdkwrapper.PbPingAnSdkWrapper;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.HashMap;

public class PbPrivacyPolicyActivity extends PbBaseActivity {
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initViews runs, or every findViewById there returns null
        // and the first setBackgroundColor call throws.
        setContentView(R.layout.pb_activity_pb_privacy_policy);
        initViews();
    }

    private void initViews() {
        View top = findViewById(R.id.title);
        View pbPpActivity = findViewById(R.id.pb_rl_privacy_activity);
        // Colors are looked up by theme key, so this screen follows the current theme instead of
        // fixed layout colors.
        pbPpActivity.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        top.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
        View back = top.findViewById(R.id.pb_option_combine_activity_back);
        back.setOnClickListener(v -> finish());
        View ll = findViewById(R.id.ll);
        ll.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        TextView pbTvQuit = findViewById(R.id.pb_tv_quit);
        // The layout text is replaced only by a non-empty title from the privacy data; the reject
        // and accept buttons follow the same rule.
        String pvQuitButtonTitle =  PbGlobalData.getInstance().readFieldFromPrivacy("quitButtonTitle");
        if (!TextUtils.isEmpty(pvQuitButtonTitle)){
            pbTvQuit.setText(pvQuitButtonTitle);
        }
        pbTvQuit.setOnClickListener(v -> {
            // 退出 app
            clearLocalPrivacyPolicyVersion();
            PbActivityStack.getInstance().finishAllActivity();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        TextView pbTvCancel = findViewById(R.id.pb_tv_cancel);
        String pbTvCancelButtonTitle =  PbGlobalData.getInstance().readFieldFromPrivacy("rejectButtonTitle");
        if (!TextUtils.isEmpty(pbTvCancelButtonTitle)){
            pbTvCancel.setText(pbTvCancelButtonTitle);
        }
        pbTvCancel.setOnClickListener(v -> {
            // 拒绝：清空短信验证手机号，保存带负号的版本
            PbPreferenceEngine.getInstance().saveString("tradeLoginConfig", "SmsVerifyPhoneNum", "");
            // A rejection is stored as the version with a minus prefix, so version "3" is saved as
            // "-3", which differs from an accepted "3" and from the quit value "0".
            setLocalPrivacyPolicyVersion("-".concat(PbGlobalData.getInstance().readFieldFromPrivacy("version")));
            finish();
        });
        TextView pbTvConfirm = findViewById(R.id.pb_tv_confirm);        // 同意
        String pbTvConfirmButtonTitle =  PbGlobalData.getInstance().readFieldFromPrivacy("acceptButtonTitle");
        if (!TextUtils.isEmpty(pbTvConfirmButtonTitle)){
            pbTvConfirm.setText(pbTvConfirmButtonTitle);
        }
        pbTvConfirm.setOnClickListener(v -> {
            //初始化平安、博睿sdk
            PbPingAnSdkWrapper.onApplicationCreate(PbMobileApplication.getInstance());
            PbBoRuiSdkWrapper.onApplicationCreate(PbMobileApplication.getInstance());

            setLocalPrivacyPolicyVersion(PbGlobalData.getInstance().readFieldFromPrivacy("version"));
            // 去掉本地 pref_key_app_local_privacy_nicked 缓存
            clearLocalNicked();
            finish();
        });
        PbWebView webView = findViewById(R.id.pb_webview);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        String buttonTips = PbGlobalData.getInstance().readFieldFromPrivacy("buttonTips");
        TextView textViewButtonTips = findViewById(R.id.ptv_privacy_hint);
        if (!TextUtils.isEmpty(buttonTips)){
            textViewButtonTips.setVisibility(View.VISIBLE);
            textViewButtonTips.setText(buttonTips);
        }else{
            // With no tip text the hint is hidden and the web view gets a 50 dp bottom margin,
            // converted to pixels; the cast requires the web view's parent to be a RelativeLayout.
            textViewButtonTips.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.bottomMargin = PbViewTools.dip2px(webView.getContext(), 50);
            webView.setLayoutParams(layoutParams);
        }
    }
    /**
     * 保存本地隐私政策版本
     */
    private void setLocalPrivacyPolicyVersion(String version) {
        // These group and key literals are repeated in clearLocalPrivacyPolicyVersion and must
        // stay identical, or quit and accept would write different entries.
        String PbData_MySettingConfig = "MySettingConfig";
        String Pbkey_APP_Privacy_Policy_Version = "PrivacyPolicyVersion";
        PbPreferenceEngine.getInstance().saveString(PbData_MySettingConfig, Pbkey_APP_Privacy_Policy_Version, version);
    }
    /**
     * 重置本地隐私政策版本为 "0"
     */
    private void clearLocalPrivacyPolicyVersion() {
        String PbData_MySettingConfig = "MySettingConfig";
        String Pbkey_APP_Privacy_Policy_Version = "PrivacyPolicyVersion";
        PbPreferenceEngine.getInstance().saveString(PbData_MySettingConfig, Pbkey_APP_Privacy_Policy_Version, "0");
    }
    /**
     * 清空本地 pref_key_app_local_privacy_nicked 缓存
     */
    private void clearLocalNicked() {
        Context ctx = PbGlobalData.getInstance().getContext();
        // Without a global context nothing is cleared.
        if (ctx == null)
            return;
        String PbData_MySettingConfig = "MySettingConfig";
        String pref_key_app_local_privacy_nicked = "pref_key_app_local_privacy_nicked";
        HashMap<String, String> nickedMap = PbSpUtils.getMap(ctx, PbData_MySettingConfig, pref_key_app_local_privacy_nicked);
        // Only a non-empty map is cleared and saved back; a null or empty map leaves storage
        // untouched.
        if (nickedMap != null && nickedMap.size() > 0) {
            nickedMap.clear();
            PbSpUtils.saveMap(ctx, PbData_MySettingConfig, pref_key_app_local_privacy_nicked, nickedMap);
        }
    }
}
