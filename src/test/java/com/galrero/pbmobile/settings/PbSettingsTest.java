/*
 * Every test starts from the 我的 page opened in openMine and reaches a settings page either through
 * systemSettings or through a row's link. It then changes one setting and checks it in
 * PbPreferenceEngine, PbGlobalData or PbIndexManager, or on a page opened anew. Dialogs are read
 * back as the latest one from ShadowDialog. The log tests create folders under the environment
 * files path before 日志上传 is opened, so the page finds them when it is built.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.logupload.PbLogUploadServer;
import com.galrero.pbmobile.PbCrashHandler;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.address.PbHQSiteSelectActivity;
import com.galrero.pbmobile.settings.address.PbSystemAddressActivity;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.uimanager.data.PbGlobalData;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings pages, opened from the SDK home's 我的 and its system settings, change a setting, keep it, and show it
 * again when opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSettingsTest {
    /**
     * The Robolectric application, used here to grant permissions, to look up strings and to load
     * the indicator files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity mine;

    /**
     * Runs before each test, so each test starts from a freshly opened 我的 page.
     */
    @Before
    public void openMine() {
        mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
    }

    /**
     * Opens a new system-settings page on every call; tests that reopen a settings page call it
     * twice, so the second page reads the stored value.
     */
    private Activity systemSettings() {
        return PbSdkTestSupport.link(mine, "系统设置");
    }

    @Test
    public void upDownComparisonIsKept() {
        PbZhangdieChangeSettingActivity page = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_zhangdie_compare_setting);
        View futures = page.findViewById(R.id.pb_rg_zhangdie_qh_setting);
        // The second button of the futures group must store price type 2 under "QH" at once,
        // before any back.
        Finger.tap(futures.findViewById(R.id.rb_rg_three_button2));
        assertEquals(2, PbGlobalData.getInstance().getZDPriceType("QH"));
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        // Leaving by the back arrow must report RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        PbZhangdieChangeSettingActivity again = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_zhangdie_compare_setting);
        assertTrue(((RadioButton) again.findViewById(R.id.pb_rg_zhangdie_qh_setting).findViewById(R.id.rb_rg_three_button2)).isChecked());
    }

    @Test
    public void kLineCandleStyleIsKept() {
        // The value starts false, so a true after the tap shows that the tap stored it.
        assertFalse(PbKLineStyleSettingActivity.isYangKlineStyleHollow(true));
        PbKLineStyleSettingActivity page = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_menu_kline_candle_style);
        Finger.tap(page.findViewById(R.id.pb_white_kline_yang_style).findViewById(R.id.rb_rg_three_button0));
        assertTrue(PbKLineStyleSettingActivity.isYangKlineStyleHollow(true));

        PbKLineStyleSettingActivity again = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_menu_kline_candle_style);
        assertTrue(((RadioButton) again.findViewById(R.id.pb_white_kline_yang_style).findViewById(R.id.rb_rg_three_button0)).isChecked());
    }

    @Test
    public void averageLinesAreSavedOnBackAndEmptyOnesKeepTheirPeriod() {
        PbMyAverageLineSettingActivity page = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_average_line_setting);
        ListView list = page.findViewById(R.id.listview);
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        ViewGroup second = (ViewGroup) list.getChildAt(1);
        assertEquals("5", ((EditText) first.findViewById(R.id.et_indicator_param)).getText().toString());
        // The first period goes from 5 to 7 and the second field is emptied, so one edited line
        // and one empty line are saved together.
        Finger.type(first.findViewById(R.id.et_indicator_param), "7");
        Finger.type(second.findViewById(R.id.et_indicator_param), "");
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));

        // Saved comma-joined on back: the emptied second line keeps its period 10, so
        // 5,10,20,40,60 becomes 7,10,20,40,60.
        assertEquals("7,10,20,40,60", PbPreferenceEngine.getInstance().getString(
                PbGlobalData.getInstance().getAppPreferenceName(), "set_ma", ""));
        // Finishing shows that back accepted the lines and did not hold the page open.
        assertTrue(page.isFinishing());
    }

    @Test
    public void alertVibrationOfEntrustIsKept() {
        PbAlertSettingActivity alerts = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_alert_setting);
        PbAlertRingVibSettingActivity entrust = PbSdkTestSupport.tap(alerts, R.id.pb_alert_entrust_setting);
        View vib = entrust.findViewById(R.id.pb_alert_vib_setting);
        Finger.tap(vib);
        // Read with a default of false, so only a stored true passes.
        assertTrue(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "alert_setting_entrust_vib_open", false));
    }

    @Test
    public void ringIntervalModeIsKeptAndShownOnTheAlertPage() {
        PbAlertSettingActivity alerts = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_alert_setting);
        PbAlertRingModeSettingActivity mode = PbSdkTestSupport.tap(alerts, R.id.alert_mode_rl);
        Finger.tap(mode.findViewById(R.id.rb_interval_alert));
        ((android.widget.SeekBar) mode.findViewById(R.id.seekbar_time)).setProgress(20);
        Finger.tap(mode.findViewById(R.id.img_public_head_left_back));
        PbSdkTestSupport.top();
        assertEquals("间隔提醒30秒", ((TextView) alerts.findViewById(R.id.alert_interval_field)).getText().toString());
    }

    @Test
    public void logUploadListsLogFoldersNewestFirstAndAsksForAPhone() {
        // Two day folders are made under the crash log path; the list must show both, with the
        // later-named folder first, written as year, month and day.
        java.io.File logs = new java.io.File(PbGlobalData.getInstance().getEnvironmentFilesPath() + PbCrashHandler.CRASH_LOG_ENVIR_SPELL);
        new java.io.File(logs, "20250101").mkdirs();
        new java.io.File(logs, "20250103").mkdirs();
        PbLogUploadActivity page = (PbLogUploadActivity) PbSdkTestSupport.link(mine, "日志上传");
        ListView list = page.findViewById(R.id.lv_log_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2025年01月03日", ((TextView) first.findViewById(R.id.tv_trade_type_name)).getText().toString());

        // A three-digit phone number still leads to a dialog when upload is tapped; the test only
        // checks that a dialog is showing.
        Finger.type(page.findViewById(R.id.et_phone), "123");
        Finger.tap(page.findViewById(R.id.btn_upload));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logFolderUploadsToTheLogServerOfTheConfigCenter() throws Exception {
        PbLogUploadServer.start(); // where the shipped config center's logSetting points
        java.io.File day = new java.io.File(PbGlobalData.getInstance().getEnvironmentFilesPath() + PbCrashHandler.CRASH_LOG_ENVIR_SPELL + "20250103");
        day.mkdirs();
        // A single log with known text, so the zipped copy can be compared byte for byte.
        java.nio.file.Files.write(new java.io.File(day, "app.log").toPath(), "quote link lost\n".getBytes());
        PbLogUploadActivity page = (PbLogUploadActivity) PbSdkTestSupport.link(mine, "日志上传");
        Finger.type(page.findViewById(R.id.et_phone), "13900000000");
        Finger.tap(page.findViewById(R.id.btn_upload));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos)); // 是否上传2025年01月03日的异常日志？ 上传
        // The upload completes after the tap returns, so the test polls until the server holds a
        // file for that phone number.
        PbSdkTestSupport.waitUntil("log uploaded", () -> PbLogUploadServer.uploadOf("13900000000") != null);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(PbLogUploadServer.uploadOf("13900000000"))) {
            // Only the entry whose name ends in app.log is compared; orElseThrow fails the test if
            // the zip lacks it.
            java.util.zip.ZipEntry log = zip.stream().filter(e -> e.getName().endsWith("app.log")).findFirst().orElseThrow();
            assertEquals("quote link lost\n", new String(zip.getInputStream(log).readAllBytes()));
        }
        // The uploaded day folder must be deleted afterwards, which is also polled for because it
        // happens later.
        PbSdkTestSupport.waitUntil("uploaded folder gone", () -> !day.exists());
    }

    @Test
    public void privacyPageShowsThePhoneStatePermission() {
        PbPrivacySettingActivity page = (PbPrivacySettingActivity) PbSdkTestSupport.link(mine, "隐私设置");
        android.widget.TextView state = page.findViewById(R.id.pb_privacy_setting_phone_info_state);
        // Without the permission the row offers 去设置; the page opened after the shadow grants
        // READ_PHONE_STATE must show 已开启.
        assertEquals("去设置", state.getText().toString());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        page = (PbPrivacySettingActivity) PbSdkTestSupport.link(mine, "隐私设置");
        assertEquals("已开启", ((TextView) page.findViewById(R.id.pb_privacy_setting_phone_info_state)).getText().toString());
    }

    @Test
    public void aboutPageShowsTheAppVersion() {
        PbSettingAboutActivity page = (PbSettingAboutActivity) PbSdkTestSupport.link(mine, "关于");
        String shown = ((TextView) page.findViewById(R.id.tv_my_about_version)).getText().toString();
        // Only the prefix 1.0 is required, so any later part of the version number passes.
        assertTrue(shown, shown.startsWith("1.0"));
    }

    @Test
    public void indicatorParametersOutOfRangeAreRefusedAndValidOnesKept() {
        // as the SDK's start loads the indicators (PbStartupActivity.initPbGlobalData)
        PbIndexManager im = PbIndexManager.getInstance();
        // The indicator list page reads from these, so both loads happen here before it opens.
        assertEquals(1, im.initIndexFromFile(app));
        im.readUserIndicatorsFromLocal(app);
        PbIndicatorSettingActivity list = PbSdkTestSupport.tap(systemSettings(), R.id.rlayout_indicator_setting);
        ListView rows = list.findViewById(R.id.dslv_indicator);
        View ma = null;
        // Stops at the row named MA; if no such row is on screen, getChildAt returns null and the
        // test fails on the null row.
        for (int i = 0; ma == null; i++) {
            View row = rows.getChildAt(i);
            if ("MA".equals(((TextView) row.findViewById(R.id.tv_indicator_name)).getText().toString())) ma = row;
        }
        Finger.tap(ma.findViewById(R.id.btn_indicator_setting));
        PbIndicatorParamSettingActivity page = PbSdkTestSupport.next(PbIndicatorParamSettingActivity.class);
        ListView params = page.findViewById(R.id.lv_indicator_params);
        EditText first = params.getChildAt(0).findViewById(R.id.et_indicator_param);
        // 300 is out of range, so back is refused: the page stays open and shows the range error
        // dialog.
        Finger.type(first, "300");
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        assertFalse(page.isFinishing());
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("参数填写有错，注意参数的范围", ((TextView) refused.findViewById(R.id.txt_msg)).getText().toString());
        // After the dialog is closed with btn_pos, 7 is accepted, back finishes the page and MA's
        // first user parameter becomes "7".
        Finger.tap(refused.findViewById(R.id.btn_pos));
        Finger.type(first, "7");
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        assertTrue(page.isFinishing());
        assertEquals("7", im.getIndexByID("MA").getUserParams().get(0));
    }

    @Test
    public void quoteSiteChosenIsKeptAndShown() {
        PbSystemAddressActivity addresses = (PbSystemAddressActivity) PbSdkTestSupport.link(mine, "站点选择");
        PbHQSiteSelectActivity sites = PbSdkTestSupport.tap(addresses, R.id.choose_hq_port);
        RecyclerView list = sites.findViewById(R.id.pb_add_site_recyclerView);
        Finger.tap(list.findViewHolderForAdapterPosition(1).itemView); // 0 is "fastest site"
        // Position 1 is the first real site, so HQ_SERVER_ZS is stored as 1 and the site page
        // closes.
        assertEquals(1, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "HQ_SERVER_ZS", 0));
        assertTrue(sites.isFinishing());

        PbSdkTestSupport.top();
        // The chosen site's address is shown in choose_server once the addresses page is in front
        // again.
        assertEquals("127.0.0.1", ((TextView) addresses.findViewById(R.id.choose_server)).getText().toString());
        android.app.Dialog connecting = ShadowDialog.getLatestDialog(); // reconnecting to the chosen site
        assertEquals(app.getString(R.string.IDS_HQ_Server_Connecting), ((TextView) connecting.findViewById(R.id.loading_text)).getText().toString());
        connecting.dismiss(); // else its 10 s timer closes it during a later test
    }

    @Test
    public void futuresOrderConfirmTurnedOffAfterTheWarning() {
        PbMyTradeSettingActivity trade = (PbMyTradeSettingActivity) PbSdkTestSupport.link(mine, "交易设置");
        PbSdkTestSupport.walk(trade, "期货");
        // Runs the main looper's pending work so the 期货 tab's switch shows the stored value before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.CompoundButton confirm = trade.findViewById(R.id.tb_xd_cd_fs_confirm_set_qh);
        assertTrue(confirm.isChecked());
        Finger.tap(confirm);
        // The tap alone leaves the preference true; only confirming the warning with btn_pos turns
        // it false.
        assertTrue(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertFalse(PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true));
    }

    @Test
    public void stockDefaultAmountTypedBesideItsLabelIsKept() {
        PbMyTradeSettingActivity trade = (PbMyTradeSettingActivity) PbSdkTestSupport.link(mine, "交易设置"); // 股票 first
        TextView label = PbSdkTestSupport.find(trade.getWindow().getDecorView(), "默认下单数量");
        assertTrue("no label 默认下单数量", label != null);
        // The amount field is looked up in the label's parent, so it must be in the same row as
        // the label.
        EditText amount = ((View) label.getParent()).findViewById(R.id.et_my_defalut_order_count_set);
        Finger.type(amount, "300");
        // Read with a default of 100, which differs from the typed 300, so a missing write under
        // DefaultOrderCount_ZQ fails the test.
        assertEquals(300, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_ZQ", 100));
    }
}
