/*
 * Saves preference values step by step and checks which count getQihuoDefaultOrderCount returns
 * for a futures code and an option code as each layer is added.
 */
package com.galrero.pbmobile.trade;

import android.app.Application;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The quantity a futures order page starts with: the count set for the variety, else the last
 * quantity ordered, else the futures default; options keep their own default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeOrderDefaultCountUtilTest {

    @Test
    public void varietySettingThenLastOrderThenDefault() {
        PbPreferenceEngine.getInstance().init(RuntimeEnvironment.getApplication());
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_QH", 2);
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultOrderCount_QQ", 7);
        // Besides the options setting, only the futures setting is saved so far, so rb2501 gets 2.
        assertEquals(2, PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount("rb2501", false));

        // A saved quick-trade amount of 0 leaves the setting's 2 in place, while an amount of 5
        // overrides it.
        PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(0);
        assertEquals(2, PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount("rb2501", false));
        PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(5);
        assertEquals(5, PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount("rb2501", false));

        // A count saved under rb applies to rb2501 but not to ag2506, which keeps 5.
        PbPreferenceEngine.getInstance().saveInt("MyTradeAccountSettingConfig", "rb", 3);
        assertEquals(3, PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount("rb2501", false));
        assertEquals(5, PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount("ag2506", false));
        // With the option flag true, the options setting 7 is returned instead of the saved 5.
        assertEquals(7, PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount("m2509-C-3000", true));
    }
}
