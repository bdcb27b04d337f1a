/*
 * Reaches the settings page only by touching the words on screen, types a quantity, leaves by 返回
 * and walks to the page again, so the value shown afterwards must survive leaving the page.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;

/**
 * 持仓快买快卖设置 (交易设置, 融资融券): the quantity typed beside its name is kept after 返回 and
 * shown when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbRzPositionSettingActivityTest {

    @Test
    public void sellQuantityTypedBesideItsNameIsKeptAfterBack() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity page = PbSdkTestSupport.walk(mine, "交易设置", "融资融券", "持仓快买快卖设置");
        // The field is found by the label it sits beside, 卖出数量, not by an id.
        Finger.type(PbSdkTestSupport.beside(page, "卖出数量", EditText.class), "200");

        PbSdkTestSupport.walk(page, "返回");
        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "持仓快买快卖设置");
        // The reopened page must show the typed 200 in that field.
        assertEquals("200", PbSdkTestSupport.beside(page, "卖出数量", EditText.class).getText().toString());
    }
}
