/*
 * Side-drawer panel that inflates the home menu layout into itself and wires three text items: one
 * opens the trade page through the hosting PbFirstMainActivity, the other two start the
 * system-settings and trade-settings activities. Each click closes the drawer first, but only when
 * a DrawerLayout was handed in through the three-argument constructor. As a theme listener it
 * re-colors its view tree on a theme change and then syncs the theme switch item.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqmenu.PbHqDrawerMenuItemSwitch;
import com.galrero.pbmobile.customui.hqmenu.PbHqDrawerMenuItemText;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.settings.PbMyTradeSettingActivity;
import com.galrero.pbmobile.settings.PbSystemSettingActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbHomeMenuDrawer extends LinearLayout implements PbOnThemeChangedListener {

    public static final String TAG = "PbHomeMenuDrawer";

    private View mRootView;
    public Context mContext;
    private DrawerLayout mDrawerLayout;
    private PbHqDrawerMenuItemSwitch mMenuItemTheme;
    private boolean changeTheme = false;

    /**
     * This constructor does not call initView, so no layout is inflated and mRootView stays null
     * until initView is called.
     */
    public PbHomeMenuDrawer(Context context) {
        super(context);
    }

    /**
     * The only constructor that sets mDrawerLayout; the Void argument is not read.
     */
    public PbHomeMenuDrawer(Context context, DrawerLayout drawerLayout, Void aVoid) {
        super(context);
        this.mDrawerLayout = drawerLayout;
        initView(context);
    }

    /**
     * Used when inflated from XML; mDrawerLayout stays null here, so menu clicks navigate without
     * closing any drawer.
     */
    public PbHomeMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        // Passing this as the parent attaches the layout's contents to this LinearLayout, and the
        // returned view is this LinearLayout itself, not a separate root.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.pb_home_drawer_menu, this);
        Log.d(TAG, "initView: getContext()" + getContext().equals(context));

        PbHqDrawerMenuItemText mMenuZHSY;
        PbHqDrawerMenuItemText mMenuSystemSetting;
        PbHqDrawerMenuItemText mMenuTradeSetting;

        mMenuZHSY = findViewById(R.id.pb_home_slide_menu_zhsy);
        mMenuZHSY.setOnClickListener(view -> {
            closeDrawer();
            tradePage();
        });

        // The account item is hidden whenever an SDK type string is set, leaving only the two
        // settings items.
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            mMenuZHSY.setVisibility(GONE);
        }

        mMenuSystemSetting = findViewById(R.id.pb_home_slide_menu_system_setting);
        mMenuSystemSetting.setOnClickListener(view -> {
            closeDrawer();
            goToActivity(PbSystemSettingActivity.class);
        });

        mMenuTradeSetting = findViewById(R.id.pb_home_slide_menu_trade_setting);
        mMenuTradeSetting.setOnClickListener(view -> {
            closeDrawer();
            goToActivity(PbMyTradeSettingActivity.class);
        });

        refreshMenuItemUiTheme();
    }

    /**
     * Starts the activity from mContext, the context given to initView; the Intent carries no
     * flags or extras.
     */
    private void goToActivity(Class componentClass) {
        Intent intent = new Intent(mContext, componentClass);
        mContext.startActivity(intent);
    }

    /**
     * 跳转交易页面
     */
    private void tradePage(){
        // From any other context, including an Activity that is not the main one, the click only
        // closes the drawer.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        if (activity != null) {
            if (activity instanceof PbFirstMainActivity) {
                ((PbFirstMainActivity) activity).gotoTradePage();
            }
        }
    }

    /**
     * 关闭DrawerLayout
     */
    private void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void onThemeChanged() {
        PbLog.d(TAG, "onThemeChanged: ");
        //遍历改变的view 更新颜色
        PbViewTools.traversalViewTheme((ViewGroup)mRootView);
        // Runs after the tree re-color so the switch selection reflects the new theme id.
        refreshMenuItemUiTheme();
    }

    //刷新皮肤切换状态
    public void refreshMenuItemUiTheme(){
        // Does nothing while mMenuItemTheme is null; otherwise selection 0 stands for the
        // "Theme_White" theme and 1 for any other theme id.
        if (mMenuItemTheme != null) {
            if ("Theme_White".equals(PbThemeManager.getInstance().getCurrentThemeId())) {
                mMenuItemTheme.setSelection(0);
            }else {
                mMenuItemTheme.setSelection(1);
            }
        }
    }

    /**
     * 跳转条件预警页面
     */
    protected void onAlertClick(){
        // Without the alert feature the register page is shown instead; otherwise the alert
        // settings activity starts with 0 and an empty string.
        if (!PbYTZUtils.isAlertEnable()){
            PbRegisterManager.getInstance().showRegisterPage();
        }else {
            PbYTZUtils.startAlertSettingActivity(mContext,0,"");
        }
    }
}
