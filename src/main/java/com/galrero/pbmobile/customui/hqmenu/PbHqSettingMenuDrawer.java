/*
 * Builds the settings drawer for quote screens. initView inflates the layout into this
 * LinearLayout, finds each menu row and wires a click handler that closes the drawer and then
 * starts a settings activity or opens a web page through PbUIManager. It also sets each row's
 * starting visibility from SDK mode, feature flags and stored preferences. setSelfFragment
 * reapplies visibility through setView, and onOpen refreshes the blocked-breeds count, the
 * follow-system-theme state and the elder-mode label. Theme switches go through PbThemeManager,
 * and onThemeChanged re-skins the inflated views and resyncs the theme radio selection. Several
 * handlers cast mContext to Activity, so the drawer must be built with an Activity context.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.hq.myhq.PbMyHqHeadSettingActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.search.PbOpenToTheElderlyActivity;
import com.galrero.pbmobile.selfstock.PbSelfStockEditActivity;
import com.galrero.pbmobile.selfstock.PbSelfSyncActivity;
import com.galrero.pbmobile.settings.PbAlertSettingActivity;
import com.galrero.pbmobile.settings.PbMyTradeSettingActivity;
import com.galrero.pbmobile.settings.PbQHBlockBreedsActivity;
import com.galrero.pbmobile.settings.PbSystemSettingActivity;
import com.galrero.pbmobile.settings.PbTitleSettingActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbHqSettingMenuDrawer extends LinearLayout implements PbOnThemeChangedListener {

    public static final String TAG = "PbHqSettingMenuDrawer";

    /**
     * The two-argument inflate attaches the layout to this view and returns this view, so the
     * field is the drawer itself; onThemeChanged casts it to ViewGroup to walk every row.
     */
    private View mRootView;
    /**
     * Holds the construction context; click handlers start activities from it and cast it to
     * Activity for UI commands and result requests.
     */
    public Context mContext;
    private PbHqDrawerMenuItemSwitch mMenuItemTheme;
    private boolean changeTheme;
    /**
     * Main-looper handler, used only to delay closing the drawer after a theme pick.
     */
    private Handler mHandler;

    private PbHqDrawerMenuItemText menu_syestem_setting;
    private PbHqDrawerMenuItemText menu_teade_setting;
    private PbHqDrawerMenuItemText menuItemTitleSetting;
    private PbHqDrawerMenuItemToggle pb_menu_self_system_theme;
    private PbHqDrawerMenuItemText menu_zhsy;

    private PbHqDrawerMenuItemText menuItemMyHqSetting;
    private PbHqDrawerMenuItemText menuItemYujing;
    private PbHqDrawerMenuItemText menuBlockBreeds;
    private PbHqDrawerMenuItemText menuItemAlertSetting;
    private PbHqDrawerMenuItemText menuItemSelfEdit;
    private PbHqDrawerMenuItemText menuItemSelfSync;
    private PbHqDrawerMenuItemToggle menuItemHideTitle;
    /**
     * Runs before the group-edit activity starts, so the host can react before the screen changes.
     */
    private OnSelfEditListener selfEditCallback;
    /**
     * Runs after every change of the hide-title toggle, whether it was checked or unchecked; the
     * toggle keeps the value itself.
     */
    private OnSelfEditListener selfHideTitleCallback;

    /**
     * Read only by setView; until setSelfFragment is called, the non-selfFragment layout applies.
     */
    private boolean selfFragment = false;

    private PbHqDrawerMenuItemText menuItemKCCD;
    private PbHqDrawerMenuItemText menuItemZJLX;

    /**
     * One interface serves both the edit callback and the hide-title callback; neither call
     * carries any arguments.
     */
    public interface OnSelfEditListener {
        void onMenuClick();
    }

    public PbHqSettingMenuDrawer(Context context) {
        this(context, null);
    }

    /**
     * Calls initView here, so a drawer inflated from XML is fully wired before it is attached to a
     * DrawerLayout.
     */
    public PbHqSettingMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnSelfEditListener(OnSelfEditListener callback) {
        this.selfEditCallback = callback;
    }

    public void setOnHideTitleListener(OnSelfEditListener callback) {
        this.selfHideTitleCallback = callback;
    }

    /**
     * setView reads the SDK type again, so calling this also reapplies the SDK-mode rules to the
     * rows it controls.
     */
    public void setSelfFragment(boolean selfFragment) {
        PbLog.d("yyyyyyy isSelfFragment=" + selfFragment);
        this.selfFragment = selfFragment;
        setView();
    }


    public void initView(Context context) {
        mContext = context;
        // Every later findViewById searches this inflated content, so the layout must contain each
        // row looked up below unless that row is null-checked.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_drawer_menu, this);

        PbLog.d(TAG, "initView: getContext()" + getContext().equals(context));

        boolean installSupport = PbGlobalData.getInstance().isHQSupport("8");

        menuItemKCCD = findViewById(R.id.pb_menu_kccd);
        menuItemKCCD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                String url = PbConfManager.getInstance().getValidUrl("web1/modules/dataCenter/index.html#/Inventory");
                Intent intent = new Intent();
                intent.putExtra("pageId", 900005);
                intent.putExtra("url", url);
                // The page id 900005 is passed both as the command id and as the pageId extra,
                // with the resolved URL as the url extra.
                PbUICommand uiCommand = new PbUICommand(900005, (Activity) mContext, intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        });
        menuItemZJLX = findViewById(R.id.pb_menu_zjlx);
        menuItemZJLX.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                String url = PbConfManager.getInstance().getValidUrl("web1/modules/mrkHot/index.html");
                Intent intent = new Intent();
                intent.putExtra("pageId", 900005);
                intent.putExtra("url", url);
                PbUICommand uiCommand = new PbUICommand(900005, (Activity) mContext, intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        });

        if (!installSupport) {
            menuItemKCCD.setVisibility(GONE);
            menuItemZJLX.setVisibility(GONE);
        } else {
            menuItemKCCD.setVisibility(GONE);
            menuItemZJLX.setVisibility(GONE);
        }

        menu_zhsy = (PbHqDrawerMenuItemText) findViewById(R.id.pb_home_slide_menu_zhsy);
        menu_zhsy.setOnClickListener(view -> {
            closeDrawer();
            tradePage();
        });
        // When an SDK type is set, the trade row is hidden; setView applies the same rule again
        // later.
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            menu_zhsy.setVisibility(GONE);

        }

        menu_syestem_setting = findViewById(R.id.pb_home_slide_menu_system_setting);
        menu_syestem_setting.setOnClickListener(view -> {
            closeDrawer();
            goToActivity(PbSystemSettingActivity.class);
        });

        menu_teade_setting = (PbHqDrawerMenuItemText) findViewById(R.id.pb_home_slide_menu_trade_setting);
        menu_teade_setting.setOnClickListener(view -> {
            closeDrawer();
            goToActivity(PbMyTradeSettingActivity.class);
        });

        menuItemMyHqSetting = findViewById(R.id.pb_menu_my_hq_setting);
        menuItemMyHqSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                goToActivity(PbMyHqHeadSettingActivity.class);
            }
        });
        // Same SDK rule: hidden when an SDK type is set, otherwise shown.
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            menuItemMyHqSetting.setVisibility(GONE);
        } else {
            menuItemMyHqSetting.setVisibility(VISIBLE);
        }

        menuItemTitleSetting = findViewById(R.id.pb_menu_title_setting);
        menuItemTitleSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                goToActivity(PbTitleSettingActivity.class);
            }
        });

        menuItemYujing = findViewById(R.id.pb_menu_yujing);
        menuItemYujing.setOnClickListener(view -> {
            closeDrawer();
            onAlertClick();
        });

        // The alert row is shown only when checkAlertTradeSupport(-1, -1) returns true.
        if (!PbGlobalData.getInstance().checkAlertTradeSupport(-1, -1)) {
            menuItemYujing.setVisibility(GONE);
        } else {
            menuItemYujing.setVisibility(VISIBLE);
        }

        menuBlockBreeds = (PbHqDrawerMenuItemText) findViewById(R.id.pb_menu_pbpz);
        // findViewById returns null when the layout has no such row, so the block-breeds row is
        // optional.
        if (menuBlockBreeds != null) {
            // Uses startActivityForResult with request code 326, so the hosting activity's
            // onActivityResult gets the result, not this view.
            menuBlockBreeds.setOnClickListener(view -> {
                closeDrawer();
                ((Activity) mContext).startActivityForResult(new Intent(mContext, PbQHBlockBreedsActivity.class), 326);
            });
            int BlockBreedNum = PbQHBlockBreedsActivity.getBlockBreedNum();
            // The label is rebuilt from the current count, for example 3 gives 已屏蔽3个;
            // refreshDrawItem repeats this when the drawer opens.
            menuBlockBreeds.setOptionText(String.format("已屏蔽%d个", BlockBreedNum));
        }


        //是否与系统主题一致 SystemFlag
        pb_menu_self_system_theme = findViewById(R.id.pb_menu_self_system_theme);
        if (pb_menu_self_system_theme != null) {
            // Binds the toggle to key pref_follow_system_theme in MySettingConfig, defaulting to
            // unchecked.
            pb_menu_self_system_theme.setPrefAttrs("MySettingConfig", "pref_follow_system_theme", false);
            pb_menu_self_system_theme.setOnCheckedListener(new PbHqDrawerMenuItemToggle.OnToggleCheckedListener() {
                @Override
                public void afterCheck(boolean isCheck) {
                    if (isCheck) {
                        PbThemeManager.getInstance().changeSystemThemeMenu(true);
                        // Checks the night bit of the current uiMode: night mode picks
                        // Theme_Black, otherwise Theme_White.
                        if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0) {
                            PbThemeManager.getInstance().changeTheme("Theme_Black");
                        } else {
                            PbThemeManager.getInstance().changeTheme("Theme_White");
                        }
                        // mMenuItemTheme is assigned further down in initView, but this code runs
                        // only on a toggle change, after initView has finished. The manual picker
                        // is hidden while the theme follows the system.
                        mMenuItemTheme.setVisibility(GONE);
                    } else {
                        PbThemeManager.getInstance().changeSystemThemeMenu(false);
                        mMenuItemTheme.setVisibility(VISIBLE);
                    }
                    closeDrawer();
                }
            });
        }


        //主题选择
        mMenuItemTheme = findViewById(R.id.pb_menu_theme);
        mMenuItemTheme.setButtonText(mContext.getString(R.string.IDS_Theme_White), mContext.getString(R.string.IDS_Theme_Black));
        // Uses the main looper, so the delayed close runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        // Position 0 means white and any other position means black. changeTheme is called only
        // when the current id differs, ignoring case, so picking the active theme just closes the
        // drawer.
        mMenuItemTheme.setOnRadioButtonCheckedListener(pos -> {
            String currentId = PbThemeManager.getInstance().getCurrentThemeId();
            PbLog.d(TAG, "currentId:" + currentId + ",pos=" + pos);
            if (pos == 0) {
                if (!"Theme_White".equalsIgnoreCase(currentId)) {
                    PbThemeManager.getInstance().changeTheme("Theme_White");
                }
            } else {
                if (!"Theme_Black".equalsIgnoreCase(currentId)) {
                    PbThemeManager.getInstance().changeTheme("Theme_Black");
                }
            }
            // The close is posted 50 ms later, so it runs after this radio callback and any theme
            // change have returned.
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeDrawer();
                    }
                }, 50);
            } else {
                closeDrawer();
            }
        });
        // Must run after both theme rows are found: the first call syncs the follow-system toggle
        // and the picker's visibility, and the second selects the radio that matches the current
        // theme.
        refreshSystemMenuUiTheme();
        refreshMenuItemUiTheme();

        //适老版

        refreshElderSettingItem();


        menuItemAlertSetting = findViewById(R.id.pb_menu_alert_setting);
        menuItemAlertSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                goToActivity(PbAlertSettingActivity.class);
            }
        });

        menuItemSelfEdit = findViewById(R.id.pb_menu_self_edit);
        // The callback runs first, then the drawer closes, then the edit screen opens with
        // go_group_contracts set to true.
        menuItemSelfEdit.setOnClickListener(view -> {
            if (null != selfEditCallback) {
                selfEditCallback.onMenuClick();
            }
            closeDrawer();
            Intent intent = new Intent(mContext, PbSelfStockEditActivity.class);
            intent.putExtra("go_group_contracts", true);
            mContext.startActivity(intent);
        });

        menuItemSelfSync = findViewById(R.id.pb_menu_self_sync);
        menuItemSelfSync.setOnClickListener(view -> {
            closeDrawer();
            goToActivity(PbSelfSyncActivity.class);
        });

        //是否隐藏行情标题时间栏 SystemFlag
        menuItemHideTitle = findViewById(R.id.pb_menu_self_hide_title);
        if (menuItemHideTitle != null) {
            // Stores the hide-title state under PREF_KEY_SELF_ONE_GROUP_HIDE_TITLE in
            // MySettingConfig, defaulting to unchecked.
            menuItemHideTitle.setPrefAttrs("MySettingConfig", "PREF_KEY_SELF_ONE_GROUP_HIDE_TITLE", false);
            menuItemHideTitle.setOnCheckedListener(isCheck -> {
                if (null != selfHideTitleCallback) {
                    selfHideTitleCallback.onMenuClick();
                }
                closeDrawer();
            });
        }

        PbHqDrawerMenuItemText privacyPolicy = (PbHqDrawerMenuItemText) findViewById(R.id.pb_menu_privacy_policy);

        privacyPolicy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                Intent intent = new Intent();
                // The URL comes from the privacyPolicyUrl field of the privacy config and is
                // opened through UI command 900004; the user-agreement row below does the same
                // with userAgreementUrl.
                String url = PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl");
                intent.putExtra("url", url);
                PbUICommand uiCommand = new PbUICommand(900004, (Activity) mContext, intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        });

        PbHqDrawerMenuItemText userProtocol = (PbHqDrawerMenuItemText) findViewById(R.id.pb_menu_user_protocol);
        userProtocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
                Intent intent = new Intent();
                String url = PbGlobalData.getInstance().readFieldFromPrivacy("userAgreementUrl");
                intent.putExtra("url", url);
                PbUICommand uiCommand = new PbUICommand(900004, (Activity) mContext, intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        });
        // The privacy and agreement rows are shown only when isNeedHideTrade returns true, and
        // hidden otherwise.
        boolean mExistKhqx = PbGlobalData.getInstance().isNeedHideTrade();
        if (mExistKhqx) {
            privacyPolicy.setVisibility(VISIBLE);
            userProtocol.setVisibility(VISIBLE);
        } else {
            privacyPolicy.setVisibility(GONE);
            userProtocol.setVisibility(GONE);
        }
    }

    /**
     * Without an SDK type, selfFragment true shows the edit row and hides the trade and
     * quote-header rows, and false does the reverse; the theme picker is shown. With an SDK type,
     * only the edit row follows selfFragment and the others are hidden. The alert row is hidden in
     * every branch.
     */
    public void setView() {

        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {

            if (selfFragment) {
                menu_zhsy.setVisibility(GONE);
                menuItemMyHqSetting.setVisibility(GONE);
                menuItemSelfEdit.setVisibility(VISIBLE);
                menuItemYujing.setVisibility(GONE);
            } else {
                menu_zhsy.setVisibility(VISIBLE);
                menuItemMyHqSetting.setVisibility(VISIBLE);
                menuItemSelfEdit.setVisibility(GONE);
                menuItemYujing.setVisibility(GONE);
            }
            mMenuItemTheme.setVisibility(VISIBLE);
        } else {
            if (selfFragment) {
                menuItemSelfEdit.setVisibility(VISIBLE);
            } else {
                menuItemSelfEdit.setVisibility(GONE);
            }
            menu_zhsy.setVisibility(GONE);
            menuItemMyHqSetting.setVisibility(GONE);
            menuItemYujing.setVisibility(GONE);
            mMenuItemTheme.setVisibility(GONE);
        }

    }

    /**
     * 适老版按钮
     */
    private void refreshElderSettingItem() {
        // Called from both initView and onOpen. setOnClickListener replaces the earlier listener,
        // so repeated calls don't stack handlers.
        PbHqDrawerMenuItemText elderSetting = (PbHqDrawerMenuItemText) findViewById(R.id.pb_menu_elder_setting);
        if (PbThemeManager.getInstance().isElderStyle()) {
            elderSetting.setOptionText("已开启");
        } else {
            elderSetting.setOptionText("未开启");
        }
        elderSetting.setOnClickListener(view -> {
            closeDrawer();
            goToActivity(PbOpenToTheElderlyActivity.class);
        });
    }

    /**
     * Starts the activity from mContext with an explicit intent that carries no extras.
     */
    private void goToActivity(Class activity) {
        mContext.startActivity(new Intent(mContext, activity));
    }

    private void closeDrawer() {
        // Closes only when the direct parent is a DrawerLayout; under any other parent the call
        // does nothing and the rows still launch their screens.
        if (getParent() instanceof DrawerLayout) {
            ((DrawerLayout) getParent()).closeDrawer(this);
        }
    }

    /**
     * Re-reads the state that other screens can change while the drawer is closed: the
     * blocked-breed count, the follow-system flag and the elder-mode setting.
     */
    public void onOpen() {
        refreshDrawItem();
        refreshSystemMenuUiTheme();
        refreshElderSettingItem();
    }

    private void refreshDrawItem() {
        // This local variable shadows the field but finds the same row, and it is null-checked the
        // same way as in initView.
        PbHqDrawerMenuItemText menuBlockBreeds = (PbHqDrawerMenuItemText) findViewById(R.id.pb_menu_pbpz);
        if (menuBlockBreeds != null) {
            int BlockBreedNum = PbQHBlockBreedsActivity.getBlockBreedNum();
            menuBlockBreeds.setOptionText(String.format("已屏蔽%d个", BlockBreedNum));
        }
    }

    @Override
    public void onThemeChanged() {
        PbLog.d(TAG, "onThemeChanged: ");
        // Applies the new theme to every view under the drawer; the radio selection is then set
        // from the theme id, not from the view tree.
        PbViewTools.traversalViewTheme((ViewGroup) mRootView);
        refreshMenuItemUiTheme();
    }

    private void refreshSystemMenuUiTheme() {
        //跟随系统主题
        if (PbThemeManager.getInstance().getSystemThemeFlag()) {
            mMenuItemTheme.setVisibility(GONE);
            pb_menu_self_system_theme.setCheck(true);
        } else {
            pb_menu_self_system_theme.setCheck(false);
            if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                mMenuItemTheme.setVisibility(VISIBLE);
            } else {
                mMenuItemTheme.setVisibility(GONE);
            }
        }
    }

    /**
     * Uses an exact, case-sensitive match: only Theme_White selects position 0, and any other id,
     * including null, selects position 1.
     */
    public void refreshMenuItemUiTheme() {
        if (mMenuItemTheme != null) {
            String currentId = PbThemeManager.getInstance().getCurrentThemeId();
            if (("Theme_White".equals(currentId))) {
                mMenuItemTheme.setSelection(0);
            } else {
                mMenuItemTheme.setSelection(1);
            }
        }
    }

    protected void onAlertClick() {
        // When alerts are not enabled, the register page is shown and the alert list is not
        // opened.
        if (!PbYTZUtils.isAlertEnable()) {
            PbRegisterManager.getInstance().showRegisterPage();
            return;
        }
        PbYTZUtils.startAlertListActivity(mContext);
    }

    private void tradePage() {
        // Only a PbFirstMainActivity host switches to the trade page; any other activity leaves
        // this click with no effect beyond closing the drawer.
        Activity mActivity = (Activity) mContext;
        if (null != mActivity && mActivity instanceof PbFirstMainActivity) {
            ((PbFirstMainActivity) mActivity).gotoTradePage();
        }
    }
}
