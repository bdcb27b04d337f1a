package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * 快买快卖撤单时间 (交易设置, 期货, 快买快卖自动撤单): the chosen time is ticked, a tap moves the tick
 * and keeps the time, which the futures settings show after 返回.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQHKMKMCDTimeSettingTest {

    @Test
    public void pickedCancelTimeIsTickedAndShownOnTheFuturesSettings() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        PbMyTradeSettingActivity trade = (PbMyTradeSettingActivity) PbSdkTestSupport.link(mine, "交易设置");
        Activity page = PbSdkTestSupport.walk(trade, "期货", "快买快卖自动撤单");
        assertEquals("无", ticked(page));

        PbSdkTestSupport.walk(page, "5秒");
        assertEquals("5秒", ticked(page));

        PbSdkTestSupport.walk(page, "返回");
        PbSdkTestSupport.top();
        assertEquals("5秒", ((TextView) trade.findViewById(R.id.tv_my_kmkm_zdcd_time)).getText().toString());
    }

    /** The time of the row whose tick the user sees. */
    private static String ticked(Activity page) {
        View tick = Finger.firstShown(page.findViewById(R.id.lv_kmkm_cd), v -> v.getId() == R.id.iv_select_gou && v.getWidth() > 0 && v.getHeight() > 0);
        assertNotNull("no tick shown", tick);
        return ((TextView) ((View) tick.getParent()).findViewById(R.id.tv_name)).getText().toString();
    }
}
