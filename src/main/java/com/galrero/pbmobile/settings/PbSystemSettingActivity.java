/*
 * Builds the system settings screen: rows that open other setting screens, toggles that store
 * boolean preferences in the "MySettingConfig" store, a light/dark theme chooser, a nametable
 * refresh with a timeout, a blocked-breeds counter, and two confirmation dialogs, one for clearing
 * user data and one for screen-capture protection. onPreCreated runs initView, then initData, then
 * the colour setup, because initData fills views that initView looks up. Custom toggles report
 * through onToggle and platform ToggleButtons through onCheckedChanged, and most branches write
 * one preference key straight away. A nametable refresh shows a progress dialog and posts a
 * timeout Runnable on mHandler; the server reply, handled in handleMessage, removes that Runnable
 * before it processes the result. Theme changes arrive through a local broadcast receiver
 * registered in onCreate and removed in onDestroy, and it calls onThemeChanged to recolour the
 * views.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.hqmenu.PbHqDrawerMenuItemText;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.home.PbMainNavgatorManager;
import com.galrero.pbmobile.hq.myhq.PbMyHqHeadSettingActivity;
import com.galrero.pbmobile.jgchoose.PbJgChooseActivity;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.search.PbOpenToTheElderlyActivity;
import com.galrero.pbmobile.stockdetail.PbDetailDrawLineSettingActivity;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.sdk.PbKitSdkData;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/*
 * 系统设置
 */

public class PbSystemSettingActivity extends PbBaseActivity implements PbOnThemeChangedListener, PbCustomToggleButton.OnToggleChangeListener ,View.OnClickListener,CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener {
    private TextView tv_public_head_middle_name;
    private ImageView img_public_head_left_back;
    private RelativeLayout rlayout_myhq_setting;
    private RelativeLayout rlayout_switch_jg;//行情选择交易公司
    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Written only by changeTheme, so it starts null; "Theme_White".equalsIgnoreCase(null) is
     * false, which means the first radio selection the user makes always calls changeTheme.
     */
    private String currentThemeId;

    private TextView tv_clear_data;//清空数据
    private RelativeLayout rlayout_clear_data_setting;//清空数据

    private RelativeLayout rlayout_firstchoice_nav_setting;
    private TextView tv_firstchoice_nav_title_field;

    private RelativeLayout rlayout_update_nametable;
    private TextView tv_update_nametable;

    private TextView tv_switch_jg;

    private RelativeLayout rlayout_average_line_setting; //分钟线均线设置

    /** 指标设置 */
    private RelativeLayout rlayout_indicator_setting;

    private RelativeLayout rlayout_subview_setting; //窗口设置

    private RelativeLayout rlayout_zhangdie_compare_setting; //涨跌对比设置

    private RelativeLayout rlayout_band_setting; //波段高低价设置

    private RelativeLayout rlayout_elderly_setting;

    private RelativeLayout rlayout_alert_setting;//预警设置

    private RelativeLayout rlayout_figure_draw_line_setting; //图形画线设置

    private RelativeLayout rlayout_ui_theme_setting;

    private RelativeLayout rlayout_title_setting;

    private TextView tv_elderly_title;
    private TextView tv_elderly_switch_open;
    /**
     * Red "new function" dot on the elderly row; setGuidePrefAttrs decides whether it shows, and
     * setGuideShowed hides it and records that in preferences.
     */
    private ImageView iv_new_fun_remind;
    // 保存和读取是否显示引导用的属性和默认值
    private String mShowGuidePrefFile, mShowGuidePrefKey;
    /**
     * Used when the key is absent; initView passes true, so a fresh install reads "already seen"
     * and hides the dot.
     */
    private boolean showGuidePrefDefValue;

    private ToggleButton tb_yujing;
    private ToggleButton tb_sysmsg;
    private PbCustomToggleButton mTb_crossline;
    private PbCustomToggleButton mTb_screen_auto_sleep;
    private PbCustomToggleButton mTb_show_hold_line;
    private PbCustomToggleButton mTb_singletap_change_indicator;
    private PbCustomToggleButton mTb_singletap_change_land;
    private PbCustomToggleButton screen_capture_protection_bt;
    private RelativeLayout screen_capture_protection_re;
    private PbCustomToggleButton pb_menu_self_system_theme;
    private RadioGroup rgroup_ui_theme_setting;
    private RadioButton rb_white_theme;
    private RadioButton rb_black_theme;

    /**
     * Row showing how many breeds are blocked; it is refreshed when the blocking screen returns
     * with request code 326.
     */
    private PbHqDrawerMenuItemText menuBlockBreeds;
    protected PbCustomToggleButton menu_trend_shadow_switch;
    protected PbCustomToggleButton menu_hide_pankou_head_switch;
    protected RelativeLayout menu_kline_candle_style;

    /**
     * Root layout of the screen; theme traversal in onPreCreated and onThemeChanged starts here.
     */
    protected View mView;

    /**
     * 40000 ms is 40 seconds: if no nametable reply arrives by then, refreshNametableR closes the
     * progress dialog and offers a retry.
     */
    public static final int REFRESH_NAMETABLE_TIMEOUT_MS_PUBLIC = 40000;//ms，更新码表超时时间

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_SYS_SETTING);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_my_system_setting_activity);
        // mBaseHandler shares this activity's mHandler with the base class, so the messages that
        // handler receives reach handleMessage below.
        mPagerId = 805007;
        mBaseHandler = mHandler;

        // Order matters: initView finds the toggles and rows that initData then fills from
        // preferences, and the colour calls run last on the finished views.
        initView();

        initData();

        initViewColors();
        // Theme traversal covers the whole tree under mView; the blocked-breeds row then gets its
        // own onThemeChanged call.
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        menuBlockBreeds.onThemeChanged();
    }

    /**
     * Looks up every view, attaches this activity as the click and toggle listener, and hides rows
     * according to the SDK type and the app-level flags.
     */
    private void initView() {
        mView = findViewById(R.id.llayout_system_setting);

        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setImageResource(R.drawable.pb_my_setting_back_selector);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        // The header title comes from the optional "title" extra; a missing bundle, a missing key
        // or an exception leaves it empty, and the default settings title is used instead.
        String strTitle = "";
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                strTitle = bundle.getString("title");
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(strTitle)) {
            tv_public_head_middle_name.setText(R.string.IDS_XiTongSheZhi);
        } else {
            tv_public_head_middle_name.setText(strTitle);
        }

        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        tb_yujing = (ToggleButton) findViewById(R.id.tb_yujing_msg_setting);
        tb_sysmsg = (ToggleButton) findViewById(R.id.tb_system_msg_setting);
        mTb_crossline = (PbCustomToggleButton) findViewById(R.id.tb_crossline_follow_setting);
        mTb_screen_auto_sleep = (PbCustomToggleButton) findViewById(R.id.tb_screen_auto_sleep_setting);
        mTb_show_hold_line = (PbCustomToggleButton) findViewById(R.id.tb_show_hold_line_setting);
        mTb_singletap_change_indicator = (PbCustomToggleButton) findViewById(R.id.tb_singletap_change_indicator_setting);
        mTb_singletap_change_land = (PbCustomToggleButton) findViewById(R.id.pb_system_setting_change_land_btn);
        screen_capture_protection_bt = (PbCustomToggleButton) findViewById(R.id.pb_screen_capture_protection_bt);
        screen_capture_protection_re = (RelativeLayout) findViewById(R.id.pb_screen_capture_protection_re);

        // The capture-protection row shows only when there is no SDK type and the common config
        // supports screen capture, both at once; otherwise it is removed from the layout.
        if ((TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) && (PbCommonConfigJson.getInstance().isSupportScreenCapture())) {
            screen_capture_protection_re.setVisibility(View.VISIBLE);
        } else {
            screen_capture_protection_re.setVisibility(View.GONE);
        }

        // The two platform ToggleButtons use CompoundButton's listener, so they report to
        // onCheckedChanged; the custom buttons use setOnToggleChanged and report to onToggle.
        tb_yujing.setOnCheckedChangeListener(this);
        tb_sysmsg.setOnCheckedChangeListener(this);
        mTb_crossline.setOnToggleChanged(this);
        mTb_screen_auto_sleep.setOnToggleChanged(this);
        mTb_show_hold_line.setOnToggleChanged(this);
        mTb_singletap_change_indicator.setOnToggleChanged(this);
        mTb_singletap_change_land.setOnToggleChanged(this);
        screen_capture_protection_bt.setOnToggleChanged(this);


        rlayout_title_setting = (RelativeLayout) findViewById(R.id.rlayout_title_setting);
        rlayout_title_setting.setOnClickListener(this);
        // 自选股设置
        rlayout_myhq_setting = (RelativeLayout) findViewById(R.id.rlayout_myhq_setting);
        rlayout_myhq_setting.setOnClickListener(this);

        // An empty SDK type means the full app; any non-empty SDK type hides the self-selected
        // stock settings row.
        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            rlayout_myhq_setting.setVisibility(View.VISIBLE);
        } else {
            rlayout_myhq_setting.setVisibility(View.GONE);
        }

        // 分钟线均线设置
        rlayout_average_line_setting = (RelativeLayout) findViewById(R.id.rlayout_average_line_setting);
        rlayout_average_line_setting.setOnClickListener(this);

        // 指标设置
        rlayout_indicator_setting = (RelativeLayout) findViewById(R.id.rlayout_indicator_setting);
        rlayout_indicator_setting.setOnClickListener(this);

        /** 窗口设置 */
        rlayout_subview_setting = (RelativeLayout) findViewById(R.id.rlayout_subview_setting);
        rlayout_subview_setting.setOnClickListener(this);

        /** 涨跌对比设置 */
        rlayout_zhangdie_compare_setting = (RelativeLayout) findViewById(R.id.rlayout_zhangdie_compare_setting);
        rlayout_zhangdie_compare_setting.setOnClickListener(this);

        /** 波段高低价设置 */
        rlayout_band_setting = (RelativeLayout) findViewById(R.id.rlayout_band_setting);
        rlayout_band_setting.setOnClickListener(this);

        /**预警设置*/
        rlayout_alert_setting = (RelativeLayout) findViewByIdAutoCast(R.id.rlayout_alert_setting);
        rlayout_alert_setting.setOnClickListener(this);

        /**图形画线设置*/
        rlayout_figure_draw_line_setting = (RelativeLayout) findViewById(R.id.rlayout_figure_draw_line_setting);
        rlayout_figure_draw_line_setting.setOnClickListener(this);

        /* ---------------默认导航设置 Start---------------- */
        rlayout_firstchoice_nav_setting = (RelativeLayout) findViewById(R.id.rlayout_firstchoice_nav_setting);
        rlayout_firstchoice_nav_setting.setOnClickListener(this);
        tv_firstchoice_nav_title_field = (TextView) findViewById(R.id.tv_firstchoice_nav_title_field);
        // Hidden here for the HK variant, but initDefaultNavigatorItem runs in each onResume and
        // sets this row's visibility again from its own conditions.
        if (PbGlobalData.getInstance().isHKWaiPan()) {
            rlayout_firstchoice_nav_setting.setVisibility(View.GONE);
        }

        // 码表更新setting
        rlayout_update_nametable = (RelativeLayout) findViewById(R.id.rlayout_update_nametable_setting);
        tv_update_nametable = (TextView) findViewById(R.id.tv_update_nametable_field);
        rlayout_update_nametable.setOnClickListener(this);


        // 适老
        rlayout_elderly_setting = (RelativeLayout) findViewById(R.id.rlayout_elderly_setting);
        rlayout_elderly_setting.setOnClickListener(this);
        tv_elderly_title = (TextView) findViewById(R.id.tv_elderly_title);
        tv_elderly_switch_open = (TextView) findViewById(R.id.tv_elderly_switch_open);
        iv_new_fun_remind = (ImageView) findViewById(R.id.iv_new_fun_remind_elderly);
        // With default true the dot shows only when the stored value is false; for example, an
        // absent key reads true, so the dot is GONE.
        setGuidePrefAttrs("hq_system_elderly_guide", "pb_system_elderly_new", true);

        // 行情交易公司配置
        rlayout_switch_jg = (RelativeLayout) findViewById(R.id.rlayout_switch_jg_setting);
        tv_switch_jg = (TextView) findViewById(R.id.tv_switch_jg_field);
        //个人中心中行情交易公司配置的分割线
        View jgdownlinedown = (View) findViewById(R.id.line_switch_jg_down);
        // The company-switch row, its divider and its click listener are all set only in this app
        // variant; otherwise both views are GONE and the row never receives clicks.
        if (PbGlobalData.getInstance().isAPPPoboZSCF()) {
            rlayout_switch_jg.setOnClickListener(this);
            rlayout_switch_jg.setVisibility(View.VISIBLE);
            jgdownlinedown.setVisibility(View.VISIBLE);
        } else {
            rlayout_switch_jg.setVisibility(View.GONE);
            jgdownlinedown.setVisibility(View.GONE);
        }

        //清空数据
        rlayout_clear_data_setting = (RelativeLayout) findViewById(R.id.rlayout_clear_data_setting);
        rlayout_clear_data_setting.setOnClickListener(this);

        tv_clear_data = (TextView) findViewById(R.id.tv_elderly_title);

        View clear_data = findViewById(R.id.clear_data);

        // Same SDK-type rule as the self-selected row: the clear-data row and its divider appear
        // only when no SDK type is set.
        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            rlayout_clear_data_setting.setVisibility(View.VISIBLE);
            clear_data.setVisibility(View.VISIBLE);
        } else {
            rlayout_clear_data_setting.setVisibility(View.GONE);
            clear_data.setVisibility(View.GONE);
        }

        // Each of these helpers looks up an optional view and returns without doing anything if
        // the layout does not contain it.
        addTrendShadow();
        addHidePankou();
        addKLineStyle();
        addBlockBreeds(this);
    }

    /**
     * Opens the breed-blocking screen with request code 326 so that onActivityResult can refresh
     * the count; with 3 blocked breeds the label reads "已屏蔽3个".
     */
    private void addBlockBreeds(Activity activity) {
        menuBlockBreeds = (PbHqDrawerMenuItemText) findViewById(R.id.pb_menu_pbpz);
        if (menuBlockBreeds != null) {
            menuBlockBreeds.setOnClickListener(v -> {
                Intent intent = new Intent(activity, PbQHBlockBreedsActivity.class);
                activity.startActivityForResult(intent, 326);
            });

            int number = PbQHBlockBreedsActivity.getBlockBreedNum();
            menuBlockBreeds.setOptionText(String.format("已屏蔽%d个", number));
        }
    }

    /**
     * Tells other listeners of this app broadcast that the block list may have changed.
     */
    private void sendBlockBreedsBroadCast() {
        sendPBBroadcast("block_breeds_complete");
    }

    /**
     * Only request code 326 is handled here: the count is re-read whatever the result code, and
     * the broadcast is sent even when the row is missing; all other codes go to the base class.
     */
    @Override
    public void onActivityResult(int intRequestCode, int intResultCode, Intent intentData) {
        switch (intRequestCode) {
            case 326:
                PbLog.d("BLOCK_SETTING", " onActivityResult. PbQHBlockBreeds code:" + intRequestCode);
                if (menuBlockBreeds != null) {
                    int number = PbQHBlockBreedsActivity.getBlockBreedNum();
                    menuBlockBreeds.setOptionText(String.format("已屏蔽%d个", number));
                }
                sendBlockBreedsBroadCast();
                break;
            default:
                super.onActivityResult(intRequestCode, intResultCode, intentData);
                return;
        }
    }

    /**
     * Applies colours by theme key to specific views; it runs at creation and again on each theme
     * change, so any view added here follows theme switches.
     */
    private void initViewColors() {
        //主布局
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.llayout_system_setting, "c_4_2");
        //顶部栏
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_my_system_setting_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        //行情设置
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_singletap_change_indicator_setting, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_singletap_change_indicator_field, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_system_setting_change_land, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_system_setting_change_land_tv, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_singletap_fenshi, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_singletap_fenshi, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_crossline_follow_setting, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_crossline_field, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_menu_kline_candle_style, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_menu_kline_candle_style, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.re_hide_price, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_hide_price, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.re_pb_menu_self_system_theme, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_pb_menu_self_system_theme, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_screen_auto_sleep_setting, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_screen_auto_sleep_field, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_screen_capture_protection_re, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_screen_capture_protection_tv, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_screen_capture_protection_line, "c_4_14");

        //系统设置
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_clear_data_setting, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_clear_data, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.clear_data, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.clear_data_line, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.clear_data_downline, "c_4_14");
    }

    /**
     * 初始化数据
     */
    private void initData() {

        boolean IsYJMsgSet = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "IsYuJingMsgSet", false);
        boolean IsSysMsgSet = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "IsSystemMsgSet", false);
        boolean isCrossline = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE", false);
        boolean isScreenAutoSleep = PbScreenLongLightUtils.isScreenAutoSleep();
        boolean isShowHoldLine = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_HOLDING_LINE_SHOW", true);
        boolean isSingletapChangeIndicator = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR", true);
        boolean isDoubletapChangeLand = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE", true);
        boolean isScreenCapture = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "IsScreenCapture", true);

        // The listener is already attached, so if this changes the state, onCheckedChanged fires
        // and writes the same value back to the store.
        if (IsYJMsgSet) {
            tb_yujing.setChecked(true);
        } else {
            tb_yujing.setChecked(false);
        }

        if (IsSysMsgSet) {
            tb_sysmsg.setChecked(true);
        } else {
            tb_sysmsg.setChecked(false);
        }

        //界面UI设置
        rlayout_ui_theme_setting = (RelativeLayout) findViewById(R.id.rlayout_ui_theme_setting);

        pb_menu_self_system_theme = (PbCustomToggleButton) findViewById(R.id.pb_menu_self_system_theme);
        if (pb_menu_self_system_theme != null) {
            boolean mIsSelfWithSystemTheme = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "pref_follow_system_theme", false);
            pb_menu_self_system_theme.setChecked(mIsSelfWithSystemTheme);
            pb_menu_self_system_theme.setOnToggleChanged(this);

            // In the full app the stored follow-system flag is overridden by the theme manager's
            // system flag, and the manual theme row is hidden while the app follows the system;
            // with an SDK type the row is always hidden.
            if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                if (PbThemeManager.getInstance().getSystemThemeFlag()) {//自动和系统
                    rlayout_ui_theme_setting.setVisibility(View.GONE);
                    pb_menu_self_system_theme.setChecked(true);
                } else {
                    pb_menu_self_system_theme.setChecked(false);
                    rlayout_ui_theme_setting.setVisibility(View.VISIBLE);
                }
            } else {
                rlayout_ui_theme_setting.setVisibility(View.GONE);
            }

        }
        rgroup_ui_theme_setting = (RadioGroup) findViewById(R.id.rgroup_ui_theme_setting);
        rb_white_theme = (RadioButton) findViewById(R.id.rb_white_theme);
        rb_black_theme = (RadioButton) findViewById(R.id.rb_black_theme);
        // The radio buttons are synced before the group listener is attached at the next line, so
        // setting the initial check cannot trigger changeTheme.
        refreshMenuItemUiTheme();
        rgroup_ui_theme_setting.setOnCheckedChangeListener(this);

        mTb_crossline.setChecked(isCrossline);
        // Inverted on purpose: the toggle means "keep screen on", so isScreenAutoSleep true shows
        // it as off, and false shows it as on.
        mTb_screen_auto_sleep.setChecked(!isScreenAutoSleep);
        mTb_show_hold_line.setChecked(isShowHoldLine);
        mTb_singletap_change_indicator.setChecked(isSingletapChangeIndicator);
        mTb_singletap_change_land.setChecked(isDoubletapChangeLand);
        screen_capture_protection_bt.setChecked(isScreenCapture);
    }

    /**
     * Any theme id other than "Theme_White" counts as dark; the selected option gets colour c_1_5
     * and the other gets c_1_7.
     */
    private void refreshMenuItemUiTheme() {
        if (rgroup_ui_theme_setting != null) {
            if ("Theme_White".equals(PbThemeManager.getInstance().getCurrentThemeId())) {//浅色
                rb_white_theme.setChecked(true);
                rb_black_theme.setChecked(false);

                rb_white_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
                rb_black_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            } else {
                rb_black_theme.setChecked(true);
                rb_white_theme.setChecked(false);

                rb_black_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
                rb_white_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            }
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id to the sub-setting screens, the nametable refresh or the
        // clear-data dialog; ids that match no branch are ignored.
        int i = v.getId();
        if (i == R.id.img_public_head_left_back) {
            // Leaving by the back arrow also marks the elderly guide as seen; onDestroy calls
            // setGuideShowed again, but that second call does nothing because the dot is already
            // GONE.
            finish();
            setGuideShowed();

        } else if (i == R.id.rlayout_myhq_setting) {
            startActivity(new Intent(this, PbMyHqHeadSettingActivity.class));

        } else if (i == R.id.rlayout_title_setting) {
            startActivity(new Intent(this, PbTitleSettingActivity.class));

        } else if (i == R.id.rlayout_average_line_setting) {
            // Any exception from starting these two screens is swallowed, so the tap simply has no
            // effect.
            try {
                startActivity(new Intent(this, PbMyAverageLineSettingActivity.class));
            } catch (Exception e) {

            }

        } else if (i == R.id.rlayout_indicator_setting) {
            try {
                startActivity(new Intent(this, PbIndicatorSettingActivity.class));
            } catch (Exception e) {

            }

        } else if (i == R.id.rlayout_subview_setting) {
            startActivity(new Intent(this, PbSubViewSettingActivity.class));

        } else if (i == R.id.rlayout_zhangdie_compare_setting) {
            startActivity(new Intent(this, PbZhangdieChangeSettingActivity.class));

        } else if (i == R.id.rlayout_band_setting) {
            startActivity(new Intent(this, PbBandHighLowPriceSettingActivity.class));

        } else if (i == R.id.rlayout_firstchoice_nav_setting) {
            startActivity(new Intent(this, PbFirstChoiceNavSettingActivity.class));

        } else if (i == R.id.rlayout_elderly_setting) {
            startActivity(new Intent(this, PbOpenToTheElderlyActivity.class));
            // Opening elderly mode counts as seeing the new-function hint, so the dot is hidden
            // and its key is saved as true.
            setGuideShowed();

        } else if (i == R.id.rlayout_alert_setting) {
            startActivity(new Intent(this, PbAlertSettingActivity.class));

        } else if (i == R.id.rlayout_figure_draw_line_setting) {
            startActivity(new Intent(this, PbDetailDrawLineSettingActivity.class));
        } else if (i == R.id.rlayout_switch_jg_setting) {
            startActivity(new Intent(this, PbJgChooseActivity.class));
        } else if (i == R.id.rlayout_update_nametable_setting) {
            refershNameTable();
        } else if (i == R.id.rlayout_clear_data_setting) {
            showClearDataDialog();
        }
    }

    /**
     * Cancels the pending timeout first, so the "timeout" dialog cannot appear after a reply.
     * Success requires an errorcode that is non-empty and parses to 0; for example, "5" shows the
     * failure toast with [5], and a null jData shows the plain failure toast.
     */
    private void processDataAfterNameTable(JSONObject jData) {
        if (mHandler != null) {
            mHandler.removeCallbacks(refreshNametableR);
        }
        if (jData != null) {
            String errorcode = jData.getAsString("errorcode");
            if (!TextUtils.isEmpty(errorcode) && PbSTD.StringToInt(errorcode) == 0) {
                // On success the cached search data is dropped, so later searches build on the new
                // nametable.
                PbGlobalData.getInstance().clearSearchCodeArray();
                PbNewSearchManager.getInstance().resetSearchList();
                ArrayList<PbUser> aList = PbJYDataManager.getInstance().getAlreadyLoginUserArray();
                // The null check sits in the loop condition, so a null user list skips the loop
                // instead of throwing.
                for (int i = 0; aList != null && i < aList.size(); i++) {
                    PbUser user = aList.get(i);
                    if (user != null) {
                        int cid = user.getCid();
                        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
                        if (tradeData != null) {
                            tradeData.SetOptionList4(null);
                            tradeData.resetSearchStockList();
                        }
                    }
                }
                // The main activity is asked to remove every fragment except its current one; this
                // cast treats it as a PbBaseMainActivity.
                PbBaseActivity mPbCurrentActivity = PbActivityStack.getInstance().getMainActivity();
                if (mPbCurrentActivity != null) {
                    ((PbBaseMainActivity) mPbCurrentActivity).removeFragmentWithoutCurrentFragment();
                }
                closeProgressDialog();
                Toast.makeText(this, "服务器所有码表已返回", Toast.LENGTH_SHORT).show();
            } else {
                closeProgressDialog();
                Toast.makeText(this, String.format("服务器码表更新失败[%s]，请重试", errorcode), Toast.LENGTH_SHORT).show();
            }
        } else {
            closeProgressDialog();
            Toast.makeText(this, "服务器码表更新失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    //更新码表
    private void refershNameTable() {
        // Order: show the blocking dialog, send the request, then start the 40 s timeout. The
        // retry button in the timeout dialog calls this method again, which posts a fresh timeout.
        showProgressDialog("正在更新码表，可能耗时较长...");
        PbHQController.getInstance().refreshNametable();
        mHandler.postDelayed(refreshNametableR, REFRESH_NAMETABLE_TIMEOUT_MS_PUBLIC);
    }

    PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages the base pre-handler rejects are dropped; getInt returns 0 for absent keys,
            // so a bundle without moduleId or status never matches below.
            if (!preHandleMessage(msg)) {
                return;
            }
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            int iModuleID = bundle.getInt("moduleId");
            int iNum = bundle.getInt("status");
            switch (msg.what) {
                case 1004: {
                    // Only a 1004 message carrying moduleId 90000 and status 22 is treated as the
                    // nametable reply; any other message is ignored.
                    if (iModuleID == 90000 && iNum == 22) {
                        JSONObject jData = (JSONObject) bundle.get("jData");
                        processDataAfterNameTable(jData);
                    }
                }
                break;
            }
        }
    };

    /**
     * Fires only if processDataAfterNameTable has not removed it within the timeout; cancel just
     * closes the dialog, and retry restarts the whole refresh.
     */
    Runnable refreshNametableR = new Runnable() {
        @Override
        public void run() {
            closeProgressDialog();
            new PbAlertDialog(PbSystemSettingActivity.this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("提示")
                    .setPositiveButton("重新下载", v -> refershNameTable())
                    .setNegativeButton("取消", v -> {
                    }).setMsg("码表更新超时").show();
        }
    };


    //CheckBox 状态变化时保存设置
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == tb_yujing.getId()) {
            if (isChecked) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                        "IsYuJingMsgSet", true);
            } else {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                        "IsYuJingMsgSet", false);
            }

        } else if (buttonView.getId() == tb_sysmsg.getId()) {
            if (isChecked) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                        "IsSystemMsgSet", true);
            } else {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                        "IsSystemMsgSet", false);
            }
        } else if (buttonView.getId() == R.id.tb_crossline_follow_setting) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE", isChecked);
        } else if (buttonView.getId() == R.id.tb_screen_auto_sleep_setting) {
            // The chosen mode is stored first, and then keepScreenLongLight is applied to this
            // screen and to the main activity in both branches, so both pick up the new mode.
            if (isChecked) {
                PbScreenLongLightUtils.setScreenLongLight();
                PbScreenLongLightUtils.keepScreenLongLight(this);
                PbScreenLongLightUtils.keepScreenLongLight(PbActivityStack.getInstance().getMainActivity());
            } else {
                PbScreenLongLightUtils.setScreenAutoSleep();
                PbScreenLongLightUtils.keepScreenLongLight(this);
                PbScreenLongLightUtils.keepScreenLongLight(PbActivityStack.getInstance().getMainActivity());
            }
        } else if (buttonView.getId() == R.id.tb_show_hold_line_setting) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_IS_HOLDING_LINE_SHOW", isChecked);

        } else if (buttonView.getId() == R.id.tb_singletap_change_indicator_setting) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR", isChecked);

        } else if (buttonView.getId() == R.id.pb_system_setting_change_land_btn) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE", isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_white_theme) {
            rb_white_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
            rb_black_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            if (!"Theme_White".equalsIgnoreCase(currentThemeId)) {
                changeTheme("Theme_White");
            }
        } else if (checkedId == R.id.rb_black_theme) {
            rb_black_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
            rb_white_theme.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            if (!"Theme_Black".equalsIgnoreCase(currentThemeId)) {
                changeTheme("Theme_Black");
            }
        }
    }

    /**
     * An empty id is ignored; otherwise the id is recorded before the theme manager switches, so
     * later radio callbacks compare against it.
     */
    private void changeTheme(String strThemeId) {
        if (TextUtils.isEmpty(strThemeId)) {
            return;
        }
        currentThemeId = strThemeId;
        PbThemeManager.getInstance().changeTheme(strThemeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter mThemeChangeIntentFilter = new IntentFilter();
        mThemeChangeIntentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mThemeChangeReceiver, mThemeChangeIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;

        setGuideShowed();
    }

    @Override
    public void onThemeChanged() {
        setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        PbViewTools.traversalViewTheme((ViewGroup) mView);
        initViewColors();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initDefaultNavigatorItem();

        initElderlySelectedResult();
    }

    /**
     * The row is shown with the item name only when a first-choice item exists, the main activity
     * exists and there is no SDK type; otherwise it is GONE.
     */
    private void initDefaultNavigatorItem() {
        PbMainNavigatorItem defNavItem = PbMainNavgatorManager.getInstance().getFirstChoiceNavigatorItem();
        if (defNavItem != null && PbActivityStack.getInstance().getMainActivity() != null && TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            rlayout_firstchoice_nav_setting.setVisibility(View.VISIBLE);
            tv_firstchoice_nav_title_field.setText(defNavItem.mItemName);
        } else {
            rlayout_firstchoice_nav_setting.setVisibility(View.GONE);
        }
    }

    private void initElderlySelectedResult() {
        if (PbThemeManager.getInstance().isElderStyle()) {
            tv_elderly_switch_open.setText(R.string.elderly_style_opened);
        } else {
            tv_elderly_switch_open.setText(R.string.elderly_style_closed);
        }
    }

    /**
     * 设置保存和读取是否显示引导用的属性和默认值，并读取一次
     * @param prefFile 用于存储引导属性的文件
     * @param prefKey 特定引导的Key
     * @param defValue 默认值
     */
    private void setGuidePrefAttrs(String prefFile, String prefKey, boolean defValue) {
        mShowGuidePrefFile = prefFile;
        mShowGuidePrefKey = prefKey;
        showGuidePrefDefValue = defValue;
        boolean guideShowed = PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile,
                mShowGuidePrefKey, showGuidePrefDefValue);
        iv_new_fun_remind.setVisibility(guideShowed ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts only while the dot is visible, so repeated calls after the first do nothing; writing
     * true keeps the dot hidden on the next visit.
     */
    private void setGuideShowed() {
        if (iv_new_fun_remind != null && iv_new_fun_remind.getVisibility() == View.VISIBLE) {
            iv_new_fun_remind.setVisibility(View.GONE);
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }


    /**
     * The trend-shadow switch defaults to on when no value is stored; its changes are saved in
     * onToggle under PREF_KEY_IS_TREND_SHADOW.
     */
    protected void addTrendShadow() {
        menu_trend_shadow_switch = (PbCustomToggleButton) findViewById(R.id.menu_trend_shadow_indicator);
        if (menu_trend_shadow_switch == null)
            return;
        boolean isTrendShadow = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_TREND_SHADOW", true);
        menu_trend_shadow_switch.setChecked(isTrendShadow);
        menu_trend_shadow_switch.setOnToggleChanged(this);
    }

    /**
     * The candle-style row just opens its own settings screen; nothing is stored here.
     */
    protected void addKLineStyle() {
        menu_kline_candle_style = (RelativeLayout) findViewById(R.id.rlayout_menu_kline_candle_style);
        if (menu_kline_candle_style == null) {
            return;
        }
        menu_kline_candle_style.setOnClickListener(v -> {
            Intent intent = new Intent(this, PbKLineStyleSettingActivity.class);
            startActivity(intent);
        });
    }

    /**
     * The order-book-header switch defaults to on when no value is stored; its changes are saved
     * in onToggle under PREF_KEY_HIDE_PANKOW_HEAD.
     */
    protected void addHidePankou() {
        menu_hide_pankou_head_switch = (PbCustomToggleButton) findViewById(R.id.menu_pankou_head_indicator);
        if (menu_hide_pankou_head_switch == null) {
            return;
        }
        boolean isHidePankouHead = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_HIDE_PANKOW_HEAD", true);
        menu_hide_pankou_head_switch.setChecked(isHidePankouHead);
        menu_hide_pankou_head_switch.setOnToggleChanged(this);
    }


    @Override
    public void onToggle(View view, boolean checked) {
        if (view == null) {
            return;
        }
        if (view.getId() == pb_menu_self_system_theme.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "pref_follow_system_theme", checked);
            if (checked) {
                PbThemeManager.getInstance().changeSystemThemeMenu(true);
                // Masking uiMode with UI_MODE_NIGHT_YES (0x20) isolates the night bit; for
                // example, uiMode 0x21 gives 0x20, which is non-zero, so the black theme is
                // chosen.
                int nightMask = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES;
                if (nightMask != 0) {//黑夜模式
                    PbThemeManager.getInstance().changeTheme("Theme_Black");
                } else {
                    PbThemeManager.getInstance().changeTheme("Theme_White");
                }

                rlayout_ui_theme_setting.setVisibility(View.GONE);
            } else {
                PbThemeManager.getInstance().changeSystemThemeMenu(false);
                rlayout_ui_theme_setting.setVisibility(View.VISIBLE);

                refreshMenuItemUiTheme();
            }
        } else if (view.getId() == mTb_crossline.getId()) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE", checked);
        } else if (view.getId() == R.id.tb_screen_auto_sleep_setting) {
            if (checked) {
                PbScreenLongLightUtils.setScreenLongLight();
                PbScreenLongLightUtils.keepScreenLongLight(this);
                PbScreenLongLightUtils.keepScreenLongLight(PbActivityStack.getInstance().getMainActivity());
            } else {
                PbScreenLongLightUtils.setScreenAutoSleep();
                PbScreenLongLightUtils.keepScreenLongLight(this);
                PbScreenLongLightUtils.keepScreenLongLight(PbActivityStack.getInstance().getMainActivity());
            }
        } else if (view.getId() == R.id.tb_show_hold_line_setting) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_HOLDING_LINE_SHOW", checked);
        } else if (view.getId() == R.id.tb_singletap_change_indicator_setting) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR", checked);
        } else if (view.getId() == R.id.menu_trend_shadow_indicator) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_TREND_SHADOW", checked);
        } else if (view.getId() == R.id.menu_pankou_head_indicator) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_HIDE_PANKOW_HEAD", checked);
        } else if (view.getId() == R.id.pb_system_setting_change_land_btn) {
            PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig",
                    "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE", checked);
        } else if(view.getId()==R.id.pb_screen_capture_protection_bt){
            // The capture-protection choice is not saved here; the dialog saves it only on
            // confirmation.
            showScreenCaptureDialog(checked);
        }
    }

    /*
     *清空数据弹框
     */
    private void showClearDataDialog() {
        Activity mPbMainActivity = PbActivityStack.getInstance().currentActivity();
        if (mPbMainActivity == null) {
            return;
        }
        // The positive button is labelled "取消" and does nothing but close the dialog; only the
        // "确定并退出" button clears data.
        new PbAlertDialog(mPbMainActivity).builder().setTitle("提示").setMsg("永久清空本地保存的自选、手机号、历史账号等用户信息，清空后无法找回，请确认是否继续？").setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton("确定并退出",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the stored user data for this app's own package name.
                        PbViewTools.clearAppUserData(getApplicationContext().getPackageName());
                    }
                }).show();
    }

    //开启屏幕防护弹框
    private void showScreenCaptureDialog(boolean checked) {
        Activity mPbMainActivity = PbActivityStack.getInstance().currentActivity();
        if (mPbMainActivity == null || mPbMainActivity.isFinishing() || mPbMainActivity.isDestroyed()) {
            return ;
        }

        new PbAlertDialog(mPbMainActivity).builder().setTitle("提示").setMsg("开启后，本APP到后台时界面会进行模糊防护，同时不可进行截屏录屏操作。\n关闭后，在需要输入密码以外的界面会取消以上防护。").setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling puts the toggle back to its previous state, so the switch keeps
                // matching the saved value.
                screen_capture_protection_bt.setChecked(!checked);
            }
        }).setNegativeButton("确定并退出",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming saves the new choice and then exits the app through the
                        // activity stack, so the protection setting starts applying on the next
                        // launch.
                        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "IsScreenCapture", checked);
                        PbActivityStack.getInstance().AppExit(false);
                    }
                }).show();
    }
}
