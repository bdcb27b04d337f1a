package com.galrero.pbmobile.trade.rzrq;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        Finger.type(fieldBeside(page, "卖出数量"), "200");

        PbSdkTestSupport.walk(page, "返回");
        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "持仓快买快卖设置");
        assertEquals("200", fieldBeside(page, "卖出数量").getText().toString());
    }

    private static EditText fieldBeside(Activity page, String name) {
        TextView label = PbSdkTestSupport.find(page.getWindow().getDecorView(), name);
        assertNotNull("no label " + name, label);
        View field = Finger.firstShown((View) label.getParent(), v -> v instanceof EditText);
        assertNotNull("no field beside " + name, field);
        return (EditText) field;
    }
}
