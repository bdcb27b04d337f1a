/*
 * Opens 价格超限提醒 through 我的, 交易设置 and 股票期权, turns the buy notice off by tapping the
 * PbCustomToggleButton found beside its name, and after 返回 opens the page again to check that the
 * switch is still off.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.customui.PbCustomToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 价格超限提醒 (交易设置, 股票期权): the buy notice, on at first, switched off beside its name stays
 * off after 返回 when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQSettingPriceExceedsNoticeActivityTest {

    @Test
    public void buyNoticeSwitchedOffBesideItsNameStaysOffAfterBack() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity page = PbSdkTestSupport.walk(mine, "交易设置", "股票期权", "价格超限提醒");
        // The switch must start on, so the single tap below is known to turn it off.
        assertTrue(PbSdkTestSupport.beside(page, "买入价格超限提醒", PbCustomToggleButton.class).isChecked());
        Finger.tap(PbSdkTestSupport.beside(page, "买入价格超限提醒", PbCustomToggleButton.class));

        PbSdkTestSupport.walk(page, "返回");
        // Reopened from the activity on top after 返回, so the check reads a newly opened page and
        // not the old one.
        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "价格超限提醒");
        assertFalse(PbSdkTestSupport.beside(page, "买入价格超限提醒", PbCustomToggleButton.class).isChecked());
    }
}
