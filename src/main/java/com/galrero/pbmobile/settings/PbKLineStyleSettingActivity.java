/*
 * Shows a settings screen where the user picks, separately for the white and the black theme,
 * whether rising (yang) and falling (ying) candles are drawn hollow or solid, and offers static
 * readers for those choices. A two-tab bar switches which pair of PbRadioGrouptwobuttons is
 * visible, and each group is bound to one key in the "MySettingConfig" preference set. The static
 * methods read the same four keys, with HOLLOW or SOLID as the fallback. Setup must run in order
 * (layout, header, tabs and groups, then colors), because the tab listener and the initial theme
 * check use the group fields.
 */
package com.galrero.pbmobile.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRadioGrouptwobuttons;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * K线样式设置。样式是否实心
 */
public class PbKLineStyleSettingActivity extends PbBaseActivity {
    /**
     * These are the int values stored under the four preference keys; the isXxxHollow methods
     * compare only against HOLLOW, so any stored value other than 0 counts as not hollow.
     */
    public static final int HOLLOW = 0;//空心
    public static final int SOLID = 1;//实心

    private ImageView ivBack;
    private TextView mTvTitle;

    /**
     * There is one group per theme and candle direction; only the pair for the shown tab is
     * visible at a time.
     */
    PbRadioGrouptwobuttons pb_white_kline_yang_style;
    PbRadioGrouptwobuttons pb_white_kline_ying_style;
    PbRadioGrouptwobuttons pb_black_kline_yang_style;
    PbRadioGrouptwobuttons pb_black_kline_ying_style;


    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(getInflated());
        initView();
    }

    /**
     * This is an override point for a subclass to supply another layout, which must still contain
     * the tab and group ids that initOtherView looks up without null checks.
     */
    protected int getInflated() {
        return R.layout.pb_kline_candle_style_setting_activity;
    }

    protected int getTitleStringResId() {
        return R.string.IDS_KLine_Candle_Style;
    }

    protected void initView() {
        // The header views are null-checked, so a layout without them still works; the tab and
        // group views looked up later are not checked.
        ivBack = (ImageView) findViewById(R.id.img_public_head_left_back);//返回
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(view -> onback());
        }

        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(getResources().getText(getTitleStringResId()));
        }
        initOtherView();
        initViewColors();
    }

    protected void onback() {
        finish();
    }


    protected void initOtherView() {
        PbTabLayout mTabLayout = (PbTabLayout) findViewById(R.id.pb_bottom_tag_tab_layout);
        mTabLayout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        // Both tabs use the same item layout, and setTabText writes the label into that layout's
        // tab_text view, so the custom view must be set first.
        TabLayout.Tab tab_1 = mTabLayout.newTab();
        tab_1.setCustomView(R.layout.pb_setting_tab_item);
        setTabText(tab_1, "白色主题");
        TabLayout.Tab tab_3= mTabLayout.newTab();
        tab_3.setCustomView(R.layout.pb_setting_tab_item);
        setTabText(tab_3, "黑色主题");
        // The listener is attached only after both tabs are added, so the automatic selection of
        // the first added tab does not call whenThemeClicked before the group fields are assigned.
        mTabLayout.addTab(tab_1);
        mTabLayout.addTab(tab_3);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Identity with tab_1 decides the theme: the first tab shows the white groups, and
                // any other tab shows the black ones.
                whenThemeClicked(tab == tab_1);
                mTabLayout.procTabCustomViewChange(tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mTabLayout.procTabCustomViewChange(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                PbLog.d("tabsel", " abc ");
                // A reselect is handled like a selection because the initial block below only
                // restyles the tabs and does not move the layout's own selection. With the
                // standard TabLayout the first added tab stays selected, so when the screen opens
                // in the black theme, tapping the white tab arrives here.
                whenThemeClicked(tab == tab_1);
                mTabLayout.procTabCustomViewChange(tab.getCustomView(), true);
            }
        });
        pb_white_kline_yang_style = findViewById(R.id.pb_white_kline_yang_style);
        // The trailing argument matches the fallback the static getters use for the same key
        // (SOLID's value 1 here, HOLLOW's value 0 for BlackKlineYangStyle), so change both
        // together.
        pb_white_kline_yang_style.setPrefAtrrs("MySettingConfig", "WhiteKlineYangStyle", 0, 1, 1);

        pb_white_kline_ying_style = findViewById(R.id.pb_white_kline_ying_style);
        pb_white_kline_ying_style.setPrefAtrrs("MySettingConfig", "WhiteKlineYingStyle", 0, 1, 1);

        pb_black_kline_yang_style = findViewById(R.id.pb_black_kline_yang_style);
        pb_black_kline_yang_style.setPrefAtrrs("MySettingConfig", "BlackKlineYangStyle", 0, 1, 0);

        pb_black_kline_ying_style = findViewById(R.id.pb_black_kline_ying_style);
        pb_black_kline_ying_style.setPrefAtrrs("MySettingConfig", "BlackKlineYingStyle", 0, 1, 1);
        // The screen opens on the tab for the current app theme; visibility and tab styling are
        // set by hand because no selection callback fires here.
        if (PbThemeManager.getInstance().isWhiteTheme()) {
            whenThemeClicked(true);
            mTabLayout.procTabCustomViewChange(tab_1.getCustomView(), true);
            mTabLayout.procTabCustomViewChange(tab_3.getCustomView(), false);
        } else {
            whenThemeClicked(false);
            mTabLayout.procTabCustomViewChange(tab_1.getCustomView(), false);
            mTabLayout.procTabCustomViewChange(tab_3.getCustomView(), true);
        }
    }


    /**
     * When nothing is stored, this falls back to SOLID for the white theme and HOLLOW for the
     * black theme.
     */
    private static int getYangKlineStyle(boolean whiteTheme) {
        if (whiteTheme) {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "WhiteKlineYangStyle", SOLID);
        } else {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "BlackKlineYangStyle", HOLLOW);
        }
    }

    /**
     * 是否阳线空心
     */
    public static boolean isYangKlineStyleHollow(boolean whiteTheme) {
        int style = getYangKlineStyle(whiteTheme);
        return style == HOLLOW;
    }

    /**
     * 是否阴线空心
     */
    public static boolean isYingKlienStyleHollow(boolean whiteTheme) {
        int style = getYingKlineStyle(whiteTheme);
        return style == HOLLOW;
    }


    /**
     * Both themes fall back to SOLID, unlike the yang getter, whose black-theme default is HOLLOW.
     */
    private static int getYingKlineStyle(boolean whiteTheme) {
        if (whiteTheme) {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "WhiteKlineYingStyle", SOLID);
        } else {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "BlackKlineYingStyle", SOLID);
        }

    }

    /**
     * GONE rather than INVISIBLE, so the hidden pair takes no space in the layout.
     */
    private void whenThemeClicked(boolean isWhiteTheme) {
        if (isWhiteTheme) {
            pb_white_kline_yang_style.setVisibility(View.VISIBLE);
            pb_white_kline_ying_style.setVisibility(View.VISIBLE);

            pb_black_kline_yang_style.setVisibility(View.GONE);
            pb_black_kline_ying_style.setVisibility(View.GONE);
        } else {
            pb_white_kline_yang_style.setVisibility(View.GONE);
            pb_white_kline_ying_style.setVisibility(View.GONE);

            pb_black_kline_yang_style.setVisibility(View.VISIBLE);
            pb_black_kline_ying_style.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This assumes the tab already has the pb_setting_tab_item custom view; without one,
     * getCustomView returns null and the lookup fails.
     */
    private void setTabText(TabLayout.Tab tab, String text) {
        View customView = tab.getCustomView();
        TextView tab_text = customView.findViewById(R.id.tab_text);
        tab_text.setText(text);
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_kline_style_setting, "c_4_2");
    }
}
