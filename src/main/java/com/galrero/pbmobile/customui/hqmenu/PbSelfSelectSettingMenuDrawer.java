/*
 * Builds the self-select side menu from pb_self_select_drawer_menu and wires each item. A tap
 * closes the enclosing DrawerLayout and then opens an activity or a PbUICommand page, or runs a
 * callback. Feature items are shown or hidden once in initView, based on flags from PbGlobalData
 * and PbNewSelfDataManager. Two controls share theme state: the follow-system toggle and the
 * white/black switch, which stays hidden while the system theme is followed. The refresh methods
 * run at the end of initView, and two of them run again from onThemeChanged, so the theme
 * selection and elder-style text track PbThemeManager.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbOpenToTheElderlyActivity;
import com.galrero.pbmobile.selfstock.PbSelfStockEditActivity;
import com.galrero.pbmobile.selfstock.PbSelfSyncActivity;
import com.galrero.pbmobile.settings.PbAlertSettingActivity;
import com.galrero.pbmobile.settings.PbTitleSettingActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbSelfSelectSettingMenuDrawer extends LinearLayout implements PbOnThemeChangedListener{
    public static final String TAG = "PbSelfSelectSettingMenuDrawer";

    private Context mContext;
    private PbHqDrawerMenuItemSwitch mMenuItemTheme;
    private PbHqDrawerMenuItemToggle pb_menu_self_system_theme;
    private View mRootView;
    /**
     * Both callbacks use OnSelfEditListener: this one runs before the edit page opens, the next
     * one after the hide-title toggle changes.
     */
    private OnSelfEditListener selfEditCallback;
    private OnSelfEditListener selfHideTitleCallback;

    private PbTextView mtvMenuTitle;

    public void setOnSelfEditListener(OnSelfEditListener callback){
        selfEditCallback = callback;
    }

    public void setOnHideTitleListener(OnSelfEditListener selfHideTitleCallback) {
        this.selfHideTitleCallback = selfHideTitleCallback;
    }

    public PbSelfSelectSettingMenuDrawer(Context context) {
        this(context, null);
    }

    public PbSelfSelectSettingMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {

        // Kept for later launches: goToActivity starts activities with it, and the web, privacy
        // and protocol items cast it to Activity, so the menu must be created with an Activity
        // context or those taps throw ClassCastException.
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.pb_self_select_drawer_menu, this);

        mtvMenuTitle = findViewById(R.id.tv_menu_title);

        PbHqDrawerMenuItemText edit = findViewById(R.id.pb_menu_self_edit);
        // The callback runs before the drawer closes and the edit screen starts, so the host can
        // react first.
        edit.setOnClickListener((v) -> {
            if (selfEditCallback != null) {
                selfEditCallback.onMenuClick();
            }
            closeDrawer();
            goToActivity(PbSelfStockEditActivity.class);
        });

        PbHqDrawerMenuItemText sync = findViewById(R.id.pb_menu_self_sync);
        sync.setOnClickListener((v) -> {
            closeDrawer();
            goToActivity(PbSelfSyncActivity.class);
        });
        // 是否支持同步到云端
        boolean isSupport = PbNewSelfDataManager.getInstance().isSupportCloudSelf();
        if(isSupport){
            sync.setVisibility(VISIBLE);
        }else {
            sync.setVisibility(GONE);
        }

        PbHqDrawerMenuItemToggle pb_menu_self_hide_title = findViewById(R.id.pb_menu_self_hide_title);
        if (pb_menu_self_hide_title != null) {
            pb_menu_self_hide_title.setPrefAttrs("MySettingConfig", "PREF_KEY_SELF_ONE_GROUP_HIDE_TITLE", false);
            // The callback carries no state, so the host learns only that the hide-title setting
            // changed.
            pb_menu_self_hide_title.setOnCheckedListener((isChecked) -> {
                if (selfHideTitleCallback != null) {
                    selfHideTitleCallback.onMenuClick();
                }
                closeDrawer();
            });
        }

        PbHqDrawerMenuItemText title_setting = findViewById(R.id.pb_menu_title_setting);
        title_setting.setOnClickListener((v) -> {
            closeDrawer();
            goToActivity(PbTitleSettingActivity.class);
        });

        PbHqDrawerMenuItemText mMenuAlert = findViewById(R.id.pb_menu_yujing);
        mMenuAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                onAlertClick();
            }
        });

        boolean isSupportElganTrade = PbGlobalData.getInstance().checkAlertTradeSupport(-1, -1);
        if (!isSupportElganTrade) {
            mMenuAlert.setVisibility(GONE);
        } else {
            mMenuAlert.setVisibility(VISIBLE);
        }
        // Read once here because both data-center items below share the same visibility.
        boolean isSupportHq = PbGlobalData.getInstance().isHQSupport("8");
        PbHqDrawerMenuItemText capital = findViewById(R.id.pb_menu_kccd);
        capital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // Both web items send page id 900005 in the intent and in the command; they differ
                // only in the relative path passed to getValidUrl.
                String webUrl = PbConfManager.getInstance().getValidUrl("web1/modules/dataCenter/index.html#/Inventory");
                Intent intent = new Intent();
                intent.putExtra("pageId", 900005);
                intent.putExtra("url", webUrl);
                PbUIManager.getInstance().execUICommand(new PbUICommand(900005, (Activity)mContext, intent, false));
            }
        });
        PbHqDrawerMenuItemText money = findViewById(R.id.pb_menu_zjlx);
        money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                String webUrl = PbConfManager.getInstance().getValidUrl("web1/modules/mrkHot/index.html");
                Intent intent = new Intent();
                intent.putExtra("pageId", 900005);
                intent.putExtra("url", webUrl);
                PbUIManager.getInstance().execUICommand(new PbUICommand(900005, (Activity)mContext, intent, false));
            }
        });
        if(!isSupportHq){
            // 没有在行情表里找到分类是8的
            capital.setVisibility(GONE);
            money.setVisibility(GONE);
        }else {
            capital.setVisibility(VISIBLE);
            money.setVisibility(VISIBLE);
        }

        pb_menu_self_system_theme = findViewById(R.id.pb_menu_self_system_theme);
        if(pb_menu_self_system_theme != null){

            // The follow-system flag is stored under pref_follow_system_theme in MySettingConfig
            // and is off by default.
            pb_menu_self_system_theme.setPrefAttrs("MySettingConfig", "pref_follow_system_theme", false);
            pb_menu_self_system_theme.setOnCheckedListener(new PbHqDrawerMenuItemToggle.OnToggleCheckedListener() {
                @Override
                public void afterCheck(boolean isChecked) {

                    // When switched on, this sets follow-system in PbThemeManager and picks the
                    // theme from the night bit of uiMode: the bit set gives Theme_Black, otherwise
                    // Theme_White. Switching off only clears the flag and shows the manual switch
                    // again; the current theme is left as it is.
                    if (isChecked) {
                        PbThemeManager.getInstance().changeSystemThemeMenu(true);

                        if (((context.getResources().getConfiguration().uiMode) & Configuration.UI_MODE_NIGHT_YES) != 0) {
                            PbThemeManager.getInstance().changeTheme("Theme_Black");
                        } else {
                            PbThemeManager.getInstance().changeTheme("Theme_White");
                        }
                        // mMenuItemTheme is assigned further below, so this listener must not run
                        // before that assignment.
                        mMenuItemTheme.setVisibility(GONE);
                    } else {
                        PbThemeManager.getInstance().changeSystemThemeMenu(false);
                        mMenuItemTheme.setVisibility(VISIBLE);
                    }
                    closeDrawer();
                }
            });
        }

        mMenuItemTheme = (PbHqDrawerMenuItemSwitch) findViewById(R.id.pb_menu_theme);
        // White is given first and black second, matching index 0 and 1 in the listener below and
        // in refreshMenuItemUiTheme.
        mMenuItemTheme.setButtonText(context.getString(R.string.IDS_Theme_White), context.getString(R.string.IDS_Theme_Black));
        mMenuItemTheme.setOnRadioButtonCheckedListener((index)->{

                // The comparison ignores case, and changeTheme runs only on a real change; for
                // example, picking index 0 while Theme_White is active just closes the drawer.
                String curTheme = PbThemeManager.getInstance().getCurrentThemeId();

                if (index == 0) {
                    if (!"Theme_White".equalsIgnoreCase(curTheme)) {
                        PbThemeManager.getInstance().changeTheme("Theme_White");

                    }
                } else {
                    if (!"Theme_Black".equalsIgnoreCase(curTheme)) {
                        PbThemeManager.getInstance().changeTheme("Theme_Black");

                    }
                }
                closeDrawer();
        });

        // These calls must come after all the items are found, because refreshSystemMenuUiTheme
        // uses both theme controls without null checks.
        refreshElderSettingItem();
        refreshSystemMenuUiTheme();
        refreshMenuItemUiTheme();

        PbHqDrawerMenuItemText alertSetting = findViewById(R.id.pb_menu_alert_setting);
        alertSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                goToActivity(PbAlertSettingActivity.class);
            }
        });

        PbHqDrawerMenuItemText mMenuPrivacy = findViewById(R.id.pb_menu_privacy_policy);
        mMenuPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                Intent urlIntent = new Intent();
                String strUrl;
                // The URL comes from the privacy config field; the privacy and protocol items both
                // open their page through UI command 900004.
                strUrl = PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl");
                urlIntent.putExtra("url", strUrl);
                PbUICommand uiCommand = new PbUICommand(900004, (Activity) mContext,
                        urlIntent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        });

        PbHqDrawerMenuItemText mMenuProtocol = findViewById(R.id.pb_menu_user_protocol);
        mMenuProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                Intent urlIntent = new Intent();
                String strUrl;
                strUrl = PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrl");
                urlIntent.putExtra("url", strUrl);
                PbUICommand uiCommand = new PbUICommand(900004, (Activity) mContext,
                        urlIntent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        });


        // 需要展示隐私政策
        if (PbGlobalData.getInstance().isNeedHideTrade()) {
            // One flag drives both items, so they are always shown or hidden together.
            mMenuPrivacy.setVisibility(VISIBLE);
            mMenuProtocol.setVisibility(VISIBLE);
        }else{
            mMenuPrivacy.setVisibility(GONE);
            mMenuProtocol.setVisibility(GONE);
        }
    }

    /**
     * Called from init and on theme change; each call sets the status text from the elder-style
     * flag and replaces the earlier click listener.
     */
    public void refreshElderSettingItem() {
        PbHqDrawerMenuItemText elderItem = findViewById(R.id.pb_menu_elder_setting);
        elderItem.setOptionText(PbThemeManager.getInstance().isElderStyle() ? "已开启" : "未开启");

        elderItem.setOnClickListener((v) -> {
            closeDrawer();
            goToActivity(PbOpenToTheElderlyActivity.class);
        });
    }

    /**
     * Syncs both theme controls with the follow-system flag: true checks the toggle and hides the
     * manual switch, false unchecks it and shows the switch.
     */
    public void refreshSystemMenuUiTheme() {
        boolean isFollowSystem = PbThemeManager.getInstance().getSystemThemeFlag();
        if (isFollowSystem) {
            mMenuItemTheme.setVisibility(GONE);
            pb_menu_self_system_theme.setCheck(true);
        } else {
            pb_menu_self_system_theme.setCheck(false);
            mMenuItemTheme.setVisibility(VISIBLE);
        }
    }

    /**
     * Only an exact match on Theme_White selects index 0; any other id, null included, selects
     * index 1.
     */
    public void refreshMenuItemUiTheme() {
        if (mMenuItemTheme != null) {
            String curTheme = PbThemeManager.getInstance().getCurrentThemeId();
            if ("Theme_White".equals(curTheme))
                mMenuItemTheme.setSelection(0);
            else
                mMenuItemTheme.setSelection(1);
        }
    }

    /**
     * Every screen opened this way receives the go_group_contracts extra set to true.
     */
    private void goToActivity(Class activity){
        Intent intent = new Intent(mContext, activity);
        intent.putExtra("go_group_contracts", true);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing when the direct parent is not a DrawerLayout, so the items still navigate when
     * the menu is placed elsewhere.
     */
    private void closeDrawer(){
        if (getParent() instanceof DrawerLayout) {
            ((DrawerLayout) getParent()).closeDrawer(this);
        }
    }

    @Override
    public void onThemeChanged() {
        // inflate with this view as root returns this view, so the traversal restyles the whole
        // menu; the follow-system toggle is not refreshed here.
        PbViewTools.traversalViewTheme((ViewGroup) mRootView);
        refreshMenuItemUiTheme();
        refreshElderSettingItem();
    }
    /**
     * When alerts are not enabled, this shows the register page instead of the alert list;
     * subclasses may override it.
     */
    protected void onAlertClick() {
        if (!PbYTZUtils.isAlertEnable()) {
            PbRegisterManager.getInstance().showRegisterPage();
            return;
        }
        PbYTZUtils.startAlertListActivity(mContext);
    }

    public PbTextView getTvMenuTitle() {
        return mtvMenuTitle;
    }

    /**
     * A no-argument callback type shared by the edit and hide-title events.
     */
    public interface OnSelfEditListener {
        void onMenuClick();
    }
}
