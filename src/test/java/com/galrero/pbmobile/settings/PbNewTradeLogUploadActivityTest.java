package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.logupload.PbLogUploadServer;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 交易日志上传, from the SDK home's 我的 after a futures login and an order: the account picked in its
 * window lists the day's trade log, which is uploaded, ticked, to the log-collection stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbNewTradeLogUploadActivityTest {

    @Test
    public void theDaysTradeLogOfThePickedAccountIsUploadedOnceTicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PbLogUploadServer.start(); // where the shipped config center's logSetting points
        loginFutures(app);
        PbTradeDetailActivity order = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        Finger.tap(order.findViewById(R.id.tv_contract_name));
        PbSdkTestSupport.search("cu2512");
        Finger.tap(order.findViewById(R.id.rl_btn_buy));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        PbSdkTestSupport.tap(order, R.id.iv_back);
        PbSdkTestSupport.top().onBackPressed(); // the trade home (its web page) has no back icon: the back key

        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "我的");
        PbNewTradeLogUploadActivity page = (PbNewTradeLogUploadActivity) PbSdkTestSupport.link(mine, "交易日志上传");
        PbSdkTestSupport.walk(page, "请选择交易账号", "80001");
        LocalDate today = LocalDate.now();
        // the trade stand-in's log of the day, <prefix>_<account>_<yyyyMMdd>.log, as the native module keeps it
        File[] logs = new File(PbKitMain.getInstance().getTradeLogPath()).listFiles(
                (d, n) -> n.endsWith("_80001_" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + ".log"));
        assertEquals(1, logs.length);
        ListView dates = page.findViewById(R.id.date_log_list);
        View day = dates.getChildAt(0);
        assertEquals(1, dates.getAdapter().getCount());
        assertEquals("80001", ((TextView) page.findViewById(R.id.tv_trade_account)).getText().toString());
        assertEquals(today.toString(), ((TextView) day.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(logs[0].length() + "B", ((TextView) day.findViewById(R.id.tv_size)).getText().toString());

        // 上传 before a date is ticked: nothing is sent, no toast
        int toasts = ShadowToast.shownToastCount();
        Finger.tap(page.findViewById(R.id.upload_btn));
        settle();
        assertNull(PbLogUploadServer.uploadOf("80001"));
        assertEquals(toasts, ShadowToast.shownToastCount());

        Finger.tap(day.findViewById(R.id.date_checkbox)); // the date ticked
        Finger.tap(page.findViewById(R.id.upload_btn));
        PbSdkTestSupport.waitUntil("the upload's toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
        try (ZipFile zip = new ZipFile(PbLogUploadServer.uploadOf("80001"))) {
            ZipEntry log = zip.getEntry(logs[0].getName());
            String lines = new String(zip.getInputStream(log).readAllBytes());
            assertTrue(lines, Pattern.compile("(?m)^\\d{6} 6021 0$").matcher(lines).find()); // the order (6021) answered 0
        }
    }

    @Test
    public void aTickedDateStaysTickedWhenTheAccountIsPickedAgain() {
        loginFutures(RuntimeEnvironment.getApplication());
        PbSdkTestSupport.top().onBackPressed(); // from the trade home to the SDK home
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "我的");
        Activity page = PbSdkTestSupport.link(mine, "交易日志上传");
        PbSdkTestSupport.walk(page, "请选择交易账号", "80001");
        ListView dates = page.findViewById(R.id.date_log_list);
        Finger.tap(dates.getChildAt(0).findViewById(R.id.date_checkbox));
        PbSdkTestSupport.walk(page, "80001", "80001"); // the account picked again: its dates listed afresh
        assertTrue(((CheckBox) dates.getChildAt(0).findViewById(R.id.date_checkbox)).isChecked());
        assertTrue(page.findViewById(R.id.upload_btn).isClickable());
    }
}
