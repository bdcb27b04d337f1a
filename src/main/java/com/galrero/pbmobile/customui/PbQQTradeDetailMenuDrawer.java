/*
 * Provides a side drawer menu for option trading screens. It inflates its menu items into itself,
 * and each item first closes the enclosing DrawerLayout and then opens a target: a native
 * activity, a trade page chosen by page id, a combined strategy page, or an H5 conditional-order
 * page dispatched as a UI command. Which items are visible depends on the current user's login
 * type, the cloud trade URL, the JGID and the SDK type. Visibility is computed at init and again
 * through refreAccount(). Theme changes re-theme the whole inflated tree. Several paths cast
 * mContext to Activity, so the drawer expects an Activity context.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import com.galrero.pbmobile.customui.hqmenu.PbHqDrawerMenuItemSwitch;
import com.galrero.pbmobile.customui.hqmenu.PbHqDrawerMenuItemText;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.settings.PbMyTradeSettingActivity;
import com.galrero.pbmobile.settings.PbSystemSettingActivity;
import com.galrero.pbmobile.trade.PbQqBdsdActivity;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.PbTradeOtherActivity;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyActivity;
import com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan.PbOptionHBXQActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbQQTradeDetailMenuDrawer extends LinearLayout implements PbOnThemeChangedListener {
    public static final String TAG = PbQQTradeDetailMenuDrawer.class.getSimpleName();
    private View mRootView;
    public Context mContext;
    private boolean changeTheme;
    private PbHqDrawerMenuItemText menu_xq, menu_hbxq, menu_tjd, menu_zyzs, menu_zdxq, menu_bd, menu_shcl, menu_szcl, menu_syestem_setting, menu_teade_setting, menu_login_other;
    private PbHqDrawerMenuItemSwitch mMenuItemTheme;
    /**
     * Null when the drawer is built from XML, in which case closeDrawer() does nothing.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Set by setCondeInfo and forwarded to the account switch screen as the "IsFromHQDetail"
     * extra.
     */
    private boolean isFromHQDetail = false;
    /**
     * H5 route strings that PbH5Utils.putIntoBundle parses. Each embedded pageId matches the id
     * passed alongside it in initView.
     */
    private String tjdUrl = "pobo:uncheck=1&pageId=902207&url=web0/modules/condition/index.html#/mobileList/1";
    private String zyzsUrl = "pobo:uncheck=1&pageId=902208&url=web0/modules/stopProfit/index.html#/mobileList/1";

    /**
     * Does not call initView, so no items are inflated and the menu fields stay null.
     */
    public PbQQTradeDetailMenuDrawer(Context context) {
        super(context);
    }

    /**
     * Inflation constructor. It has no DrawerLayout, so menu clicks navigate without closing any
     * drawer.
     */
    public PbQQTradeDetailMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The Void parameter only separates this signature from the XML constructor. Callers pass
     * null.
     */
    public PbQQTradeDetailMenuDrawer(Context context, DrawerLayout drawerLayout, Void unused) {
        super(context);
        this.mDrawerLayout = drawerLayout;
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout, and
        // the call returns this, so mRootView is the drawer itself.
        mRootView = (View) LayoutInflater.from(getContext()).inflate(R.layout.pb_qq_trade_drawer_menu, PbQQTradeDetailMenuDrawer.this);
        // Debug log of whether getContext() is the same object as the passed context.
        Log.d(TAG, "initView: getContext()" + (getContext().equals(context)));

        menu_syestem_setting = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_system_setting); //系统设置
        menu_syestem_setting.setOnClickListener(v -> {
            closeDrawer();
            goToActivity(PbSystemSettingActivity.class);
        });
        menu_teade_setting = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_trade_setting); // 交易设置
        menu_teade_setting.setOnClickListener(v -> {
            closeDrawer();
            goTradeSettingActivity();
        });
        menu_login_other = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_login_other); // 切换账户
        menu_login_other.setOnClickListener(v -> {
            closeDrawer();
            changeAccount();
        });
        menu_tjd = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_tjd); // 条件单
        menu_tjd.setOnClickListener(v -> {
            closeDrawer();
            // The conditional-order and stop-profit items share gotoTjdActivity and differ only in
            // route and page id.
            gotoTjdActivity(tjdUrl, 902207);
        });
        menu_zyzs = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_zyzs); // 止盈止损
        menu_zyzs.setOnClickListener(v -> {
            closeDrawer();
            gotoTjdActivity(zyzsUrl, 902208);
        });
        menu_xq = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_xq); // 行权
        menu_xq.setOnClickListener(v -> {
            closeDrawer();
            // The exercise and auto-exercise items both open PbTradeOtherActivity, told apart by
            // the pageId extra.
            gotoTradeOtherActivity("pageId", 802204);
        });
        menu_hbxq = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_hbxq); // 合并行权
        menu_hbxq.setOnClickListener(v -> {
            closeDrawer();
            goToActivity(PbOptionHBXQActivity.class);
        });
        menu_zdxq = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_zdxq); // 自动行权
        menu_zdxq.setOnClickListener(v -> {
            closeDrawer();
            gotoTradeOtherActivity("pageId", 802209);
        });
        menu_bd = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_bd);
        menu_bd.setOnClickListener(v -> {
            closeDrawer();
            goToActivity(PbQqBdsdActivity.class);
        });
        menu_shcl = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_shcl);
        menu_shcl.setOnClickListener(v -> {
            closeDrawer();
            // Both strategy items open the combined strategy activity and pass different page ids
            // under "pageId".
            gotoStrategyActivity("pageId", 802212);
        });
        menu_szcl = (PbHqDrawerMenuItemText) findViewById(R.id.pb_trade_slide_menu_szcl);
        menu_szcl.setOnClickListener(v -> {
            closeDrawer();
            gotoStrategyActivity("pageId", 802213);
        });

        // The theme is refreshed before visibility is computed. Both steps need the item fields
        // found above.
        refreshMenuItemUiTheme();
        refreAccount();
    }

    /**
     * Public entry point to recompute item visibility, for example after the account changes.
     */
    public void refreAccount() {
        setViewLayout();
    }

    /**
     * Option items show only when a current user exists with login type "6". The conditional and
     * stop-profit items also need a non-empty cloud trade URL. JGID "1474" or "1374" hides the
     * merged exercise and both strategy items, and auto-exercise is always hidden. For example,
     * login type "6", JGID "1374" and an empty URL leave only exercise and the bd item visible.
     */
    private void setViewLayout() {
        //        设置界面控件的显示
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        boolean isShowQiquan = false;
        if (user != null) {
            isShowQiquan = TextUtils.equals(user.getLoginType(), "6");
        }

        if (isShowQiquan) {
            if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) {
                menu_tjd.setVisibility(View.GONE); //条件单
                menu_zyzs.setVisibility(View.GONE); //止盈止损
            } else {
                menu_tjd.setVisibility(View.VISIBLE); //条件单
                menu_zyzs.setVisibility(View.VISIBLE); //止盈止损
            }
        } else {
            menu_tjd.setVisibility(View.GONE); //条件单
            menu_zyzs.setVisibility(View.GONE); //止盈止损
        }
        boolean isRestrictedJgid = TextUtils.equals(PbGlobalData.getInstance().getJGID(), "1474") || TextUtils.equals(PbGlobalData.getInstance().getJGID(), "1374");
        menu_xq.setVisibility(isShowQiquan ? VISIBLE : GONE);        //行权
        menu_hbxq.setVisibility((isShowQiquan && !isRestrictedJgid) ? VISIBLE : GONE);      //合并行权
        menu_zdxq.setVisibility(View.GONE);        //自动行权
        menu_bd.setVisibility(isShowQiquan ? VISIBLE : GONE);
        menu_shcl.setVisibility((isShowQiquan && !isRestrictedJgid) ? VISIBLE : GONE);
        menu_szcl.setVisibility((isShowQiquan && !isRestrictedJgid) ? VISIBLE : GONE);

        // This only ever hides the switch-account item and never makes it visible again, so once
        // an SDK type is set it stays hidden for this view.
        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()))
            menu_login_other.setVisibility(View.GONE); // sdk屏蔽切换账号
    }

    public void setCondeInfo(boolean codeInfo) {
        this.isFromHQDetail = codeInfo;
    }

    private void goToActivity(Class activity) {
        Intent intent = new Intent(mContext, activity);
        mContext.startActivity(intent);
    }

    /**
     * Request code 111 is delivered to the Activity's onActivityResult. The cast requires mContext
     * to be an Activity.
     */
    private void goTradeSettingActivity() {
        Intent intent = new Intent(mContext, PbMyTradeSettingActivity.class);
        intent.putExtra("qqTrade", true);
        ((Activity) mContext).startActivityForResult(intent, 111);
    }

    /**
     * Starts the account switch screen for a result with request code 321, passing the HQ-detail
     * flag. The cast requires an Activity context.
     */
    private void changeAccount() {
        Intent intent = new Intent(mContext, PbTradeAccountSwitchActivity.class);
        intent.putExtra("IsFromHQDetail", isFromHQDetail);
        ((Activity) mContext).startActivityForResult(intent, 321);
    }

    private void gotoTradeOtherActivity(String name, int id) {
        Intent intent = new Intent(mContext, PbTradeOtherActivity.class);
        Bundle bundle = new Bundle();
        // The id goes into a Bundle under the given key. The receiver reads it the same way as the
        // direct extra used in gotoStrategyActivity.
        bundle.putInt(name, id);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void gotoStrategyActivity(String name, int id) {
        Intent intent = new Intent(mContext, PbOptionCombinedStrategyActivity.class);
        intent.putExtra(name, id);
        mContext.startActivity(intent);
    }

    /**
     * Parses the route into a bundle. A "closeBefore" value of "1", compared case-insensitively,
     * marks the UI command to close the current page. The command runs first, then the cloud trade
     * manager receives the same bundle.
     */
    private void gotoTjdActivity(String url, int pageId) {
        Bundle bundle = new Bundle();
        PbH5Utils.putIntoBundle(url, bundle);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand mUICommand = new PbUICommand(pageId, (Activity) mContext, intent, "1".equalsIgnoreCase(bundle.getString("closeBefore")));
        PbUIManager.getInstance().execUICommand(mUICommand);
        PbCloudTradeManager.getInstance().openTjdPage(bundle);
    }

    private void startTJDPage(Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Targets whatever Activity is currently on top of PbActivityStack rather than
            // mContext. Any exception is printed and swallowed.
            PbUICommand mCommand = new PbUICommand(900005, PbActivityStack.getInstance().currentActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(mCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭抽屉
     */
    private void closeDrawer() {
        // Null-safe, so drawers built from XML still navigate.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void onThemeChanged() {
        PbLog.d(TAG, "onThemeChanged: ");
        // Re-themes every view under the drawer, then re-applies the custom switch state that
        // traversal does not cover.
        PbViewTools.traversalViewTheme((ViewGroup) mRootView);
        // 刷新定制的控件
        refreshMenuItemUiTheme();
    }


    /**
     * 刷新多处理项控件的主题
     */
    public void refreshMenuItemUiTheme() {
        // 刷新切换主题
        if (mMenuItemTheme != null) {
            // Selection 0 is used for "Theme_White" and 1 for any other theme. The whole step is
            // skipped while mMenuItemTheme is null.
            if ("Theme_White".equals(PbThemeManager.getInstance().getCurrentThemeId())) {
                mMenuItemTheme.setSelection(0);
            } else {
                mMenuItemTheme.setSelection(1);
            }
        }
    }

    protected void onAlertClick() {
        // When alerts are disabled the register page opens instead of the alert settings.
        boolean isAlertEnable = PbYTZUtils.isAlertEnable();
        if (!isAlertEnable) {
            PbRegisterManager.getInstance().showRegisterPage(false);
        } else {
            PbYTZUtils.startAlertSettingActivity(mContext, 0, "");
        }
    }


}
