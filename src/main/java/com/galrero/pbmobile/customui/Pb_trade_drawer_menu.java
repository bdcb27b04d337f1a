/*
 * Builds a side drawer in code from five rows stacked in a fixed order. Two rows open settings
 * screens. The order key style and theme radios store or apply the choice. open() reloads the
 * rows' state and resets the scroll. onThemeChanged repaints the drawer and passes the call on to
 * every row. The rect getters give screen positions of three rows.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionalOrderActivity;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * Side drawer of the futures order page: preset stop-loss/take-profit, order key style, my
 * conditional orders, theme and fingerprint switches.
 */
public class Pb_trade_drawer_menu extends ScrollView implements PbOnThemeChangedListener {

    /**
     * Told the order key style picked in the drawer: 0 traditional, 1 three keys.
     */
    public interface TradeMenuListener {
        /**
         * Receives 1 when the three-key style is checked and 0 for any other checked id.
         */
        void onTradeKeysModeChanged(int mode);
    }

    private final Pb_trade_drawer_menu_item mPresetSetting;
    private final Pb_trade_drawer_menu_tradestyle mTradeStyle;
    private final Pb_trade_drawer_menu_item mMyCondition;
    private final Pb_trade_drawer_menu_switch_theme mSwitchTheme;
    private final Pb_trade_drawer_menu_fingerprint_toggle mFingerprint;
    private TradeMenuListener mListener;

    public Pb_trade_drawer_menu(Context context) {
        this(context, null);
    }

    public Pb_trade_drawer_menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single direct child, so every row goes into this inner vertical
        // layout.
        addView(content);
        mPresetSetting = new Pb_trade_drawer_menu_item(context);
        mPresetSetting.setTitleName("预设止盈止损");
        mPresetSetting.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), PbPresetZSZYSettingActivity.class)));
        content.addView(mPresetSetting);
        mTradeStyle = new Pb_trade_drawer_menu_tradestyle(context);
        mTradeStyle.setRadioChangeListener((group, checkedId) -> {
            int mode = checkedId == R.id.three_key_style ? 1 : 0;
            // The mode is stored under MySettingConfig / QHOrderUiStyle before the listener hears
            // of it, so the stored value already matches the mode it is given.
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "QHOrderUiStyle", mode);
            // With no listener set, the choice is still saved.
            if (mListener != null) {
                mListener.onTradeKeysModeChanged(mode);
            }
        });
        content.addView(mTradeStyle);
        mMyCondition = new Pb_trade_drawer_menu_item(context);
        mMyCondition.setTitleName("我的条件单");
        mMyCondition.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), PbConditionalOrderActivity.class)));
        content.addView(mMyCondition);
        mSwitchTheme = new Pb_trade_drawer_menu_switch_theme(context);
        mSwitchTheme.setRadioChangeListener((group, checkedId) -> {
            // rb_black_theme maps to Theme_Black, and any other checked id maps to Theme_White.
            String theme = checkedId == R.id.rb_black_theme ? "Theme_Black" : "Theme_White";
            // The compare ignores case, and the theme changes only when the pick differs from the
            // current one, so re-checking the active theme does nothing.
            if (!theme.equalsIgnoreCase(PbThemeManager.getInstance().getCurrentThemeId())) {
                PbThemeManager.getInstance().changeTheme(theme);
            }
        });
        content.addView(mSwitchTheme);
        mFingerprint = new Pb_trade_drawer_menu_fingerprint_toggle(context);
        content.addView(mFingerprint);
        // This must run after all five rows are assigned, because it calls onThemeChanged on each
        // of them; it gives the new drawer the current theme's colours.
        onThemeChanged();
    }

    public void setTradeMenuListener(TradeMenuListener listener) {
        mListener = listener;
    }

    /**
     * Preset and condition rows are usable whenever the drawer is open.
     */
    public void setConditionAndZSZYEnable() {
        mPresetSetting.setEnableStyle(true);
        mMyCondition.setEnableStyle(true);
    }

    public Rect getMenuPresetSettingRect() {
        return screenRect(mPresetSetting);
    }

    public Rect getMenuTradeStyleRect() {
        return screenRect(mTradeStyle);
    }

    public Rect getMenuMyConditionRect() {
        return screenRect(mMyCondition);
    }

    /**
     * Gives a row's bounds in absolute screen pixels. For example, a row at (40, 300) that is
     * 200×60 gives Rect(40, 300, 240, 360). Before layout the width and height are 0, so the rect
     * is empty.
     */
    private static Rect screenRect(android.view.View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void refreshView() {
        // Only these three rows reload their state; the preset and condition rows are left as they
        // are.
        mTradeStyle.refreshView();
        mSwitchTheme.refreshView();
        mFingerprint.refreshView();
    }

    /**
     * Called before the drawer slides in.
     */
    public void open() {
        refreshView();
        // Each opening starts at the top, whatever the scroll position was when the drawer last
        // closed.
        scrollTo(0, 0);
    }

    @Override
    public void onThemeChanged() {
        setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        mPresetSetting.onThemeChanged();
        mTradeStyle.onThemeChanged();
        mMyCondition.onThemeChanged();
        mSwitchTheme.onThemeChanged();
        mFingerprint.onThemeChanged();
    }
}
