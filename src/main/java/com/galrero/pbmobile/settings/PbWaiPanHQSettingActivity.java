/*
 * Settings screen for the market-data (HQ) account. onPreCreated sets the layout, then initView
 * shows the save-account and auto-login toggles only when PbGlobalData reports an HQ account
 * login, seeded from the stored preferences. The buy button appears only when its URL and title
 * are both configured. Toggle changes are written straight to PbGlobalData and keep the rule that
 * auto-login requires a saved account. Switching account asks for confirmation, clears stored
 * login data when logged in, schedules an app restart and then calls AppExit on the activity
 * stack.
 */
package com.galrero.pbmobile.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbAppTools;

public class PbWaiPanHQSettingActivity extends PbBaseActivity implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {
    private View mRlSwitchHqAccount;
    private ToggleButton mTbSaveAccount;
    private ToggleButton mTbAutoLogin;
    private View mRlSaveAccount;
    private View mSepLineSaveAccount;
    private View mRlAutoLogin;
    private View mSepLineAutoLogin;

    private View mRlBuyHQAccount;
    private TextView mTvBuyHQAccount;
    private View mSepLineBuyHQAccount;

    /**
     * Read once in initView; the confirm handler for switching accounts checks it to decide
     * whether to clear stored credentials.
     */
    private boolean mHqAccLogin = false;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up views and before initViewColors colours
        // them by id.
        this.setContentView(R.layout.pb_wp_hq_account_setting_activity);
        initView();
        initViewColors();
    }

    private void initView() {
        mRlSwitchHqAccount = findViewById(R.id.rlayout_switch_hq_account);
        mRlSwitchHqAccount.setOnClickListener(this);

        mTbAutoLogin = findViewById(R.id.tb_auto_login);
        mTbSaveAccount = findViewById(R.id.tb_save_account);
        mRlSaveAccount = findViewById(R.id.rlayout_save_account);
        mSepLineSaveAccount = findViewById(R.id.sep_line_save_account);
        mRlAutoLogin = findViewById(R.id.rlayout_auto_login);
        mSepLineAutoLogin = findViewById(R.id.sep_line_auto_login);
        mRlBuyHQAccount = findViewById(R.id.rlayout_buy_hq_account);
        mTvBuyHQAccount = findViewById(R.id.tv_buy_hq_account);
        mSepLineBuyHQAccount = findViewById(R.id.sep_line_buy_hq_account);

        TextView mTvActivityTitle = findViewById(R.id.tv_public_head_middle_name);
        mTvActivityTitle.setVisibility(View.VISIBLE);

        View mPbPublicHeadLeftBack = findViewById(R.id.img_public_head_left_back);
        mPbPublicHeadLeftBack.setVisibility(View.VISIBLE);
        mPbPublicHeadLeftBack.setOnClickListener(this);

        mHqAccLogin = PbGlobalData.getInstance().isHQAccLogin();
        if (mHqAccLogin) {

            mTvActivityTitle.setText("行情账户（" + PbGlobalData.getInstance().getJGAccount() + "）");

            // Listeners are attached only for a logged-in HQ account, so otherwise the toggles
            // never write settings.
            mTbAutoLogin.setOnCheckedChangeListener(this);
            mTbSaveAccount.setOnCheckedChangeListener(this);

            mRlSaveAccount.setVisibility(View.VISIBLE);
            mSepLineSaveAccount.setVisibility(View.VISIBLE);
            mRlAutoLogin.setVisibility(View.VISIBLE);
            mSepLineAutoLogin.setVisibility(View.VISIBLE);
            mRlBuyHQAccount.setVisibility(View.GONE);
            mSepLineBuyHQAccount.setVisibility(View.GONE);

            // The listeners are already attached, so a stored true value fires onCheckedChanged
            // and writes the same flags back; a true save flag also rewrites the stored account.
            mTbSaveAccount.setChecked(PbGlobalData.getInstance().isSaveLoginHQInfo());
            mTbAutoLogin.setChecked(PbGlobalData.getInstance().isAutoLoginHQ());
        }

        //购买行情按钮
        String waiPanBuyHQUrl = PbHQConfigJson.getInstance().getWaiPanBuyHQUrl();
        String waiPanBuyHQBtnTitle = PbHQConfigJson.getInstance().getWaiPanBuyHQBtnTitle();
        //当购买地址并且按钮名称都不为空时才显示按钮
        if (!TextUtils.isEmpty(waiPanBuyHQUrl) && !TextUtils.isEmpty(waiPanBuyHQBtnTitle)){
            mRlBuyHQAccount.setVisibility(View.VISIBLE);
            mSepLineBuyHQAccount.setVisibility(View.VISIBLE);
            mTvBuyHQAccount.setText(waiPanBuyHQBtnTitle);

            mRlBuyHQAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PbWebViewTool webViewTool = new PbWebViewTool(mBaseHandler);
                    // The click reads the URL from config again instead of using the local
                    // captured above.
                    webViewTool.jumpToNative(PbWaiPanHQSettingActivity.this, PbHQConfigJson.getInstance().getWaiPanBuyHQUrl());
                }
            });

        }else {
            mRlBuyHQAccount.setVisibility(View.GONE);
            mSepLineBuyHQAccount.setVisibility(View.GONE);
        }
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_my_hq_account_setting,"c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name,"c_1_4");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Auto-login depends on saving: turning save off also turns auto-login off, and turning
        // auto-login on also turns save on. Each setChecked that changes state calls this method
        // again for the other toggle, e.g. turning save off first stores auto-login as false, then
        // clears the stored account and stores save as false.
        int id = buttonView.getId();
        if (id == R.id.tb_save_account) {

            if (!isChecked) {
                mTbAutoLogin.setChecked(isChecked);
            }
            // 保存取消保存
            if (isChecked) {
                // Saving writes the current account and password from PbGlobalData to file;
                // unchecking removes them.
                PbGlobalData.getInstance().saveJGAccInfoToFile(
                        PbGlobalData.getInstance().getJGAccount(),
                        PbGlobalData.getInstance().getJGPwd());
            } else {
                PbGlobalData.getInstance().clearJGAccInfoInFile();
            }
            PbGlobalData.getInstance().setIsSaveLoginHQInfo(isChecked);

        } else if (id == R.id.tb_auto_login) {

            if (isChecked) {
                mTbSaveAccount.setChecked(isChecked);
            }
            PbGlobalData.getInstance().setIsAutoLoginHQ(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();

        } else if (id == R.id.rlayout_switch_hq_account) {
            // The dialog cannot be cancelled, so the user must choose; "取消" does nothing.
            PbAlertDialog pbAlertDialog = new PbAlertDialog(this).builder()
                    .setCancelable(false)
                    .setMsg("选择切换账户后需要重启应用，是否确定切换？")
                    .setTitle("提示")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only a logged-in HQ account has its saved flags reset and its stored
                            // account cleared before the restart.
                            if (mHqAccLogin) {
                                PbGlobalData.getInstance().setIsAutoLoginHQ(false);
                                PbGlobalData.getInstance().setIsSaveLoginHQInfo(false);
                                PbGlobalData.getInstance().clearJGAccInfoInFile();
                            }

                            // The restart alarm is scheduled with a trigger time of 500 before
                            // AppExit is called.
                            long triggerTime = 500;
                            PbAppTools.setRestartAppAlarm(PbWaiPanHQSettingActivity.this, triggerTime);
                            PbActivityStack.getInstance().AppExit(false);
                        }
                    });
            pbAlertDialog.show();

        }
    }
}
