/*
 * Sets 超价提醒 under 交易设置's 股票期权 tab: 溢价率 is picked, a percent is typed into ed_out_of_percent, and
 * the page is left with 返回. It is then reopened from the activity on top, so the radio button and
 * the field are read from a newly opened page.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 超价提醒 (交易设置, 股票期权): the picked measure and its percent are kept and shown again when
 * the page is opened anew; each measure keeps its own percent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQSettingOutOfPriceNoticeActivityTest {

    @Test
    public void pickedMeasureAndPercentAreShownAgain() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity trade = PbSdkTestSupport.link(mine, "交易设置");
        Activity page = PbSdkTestSupport.walk(trade, "股票期权", "超价提醒");
        // Picking 溢价率 before typing makes the 25 below that measure's percent.
        PbSdkTestSupport.walk(page, "溢价率");
        Finger.type((EditText) page.findViewById(R.id.ed_out_of_percent), "25");
        PbSdkTestSupport.walk(page, "返回");

        page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "超价提醒");
        assertTrue(((RadioButton) page.findViewById(R.id.rb_notice_premium_rate)).isChecked());
        assertEquals("25", ((EditText) page.findViewById(R.id.ed_out_of_percent)).getText().toString());
        // Switching to 虚值度 must show that measure's own percent, 10, not the 25 typed for 溢价率,
        // which shows that each measure keeps a separate value.
        PbSdkTestSupport.walk(page, "虚值度");
        assertEquals("10", ((EditText) page.findViewById(R.id.ed_out_of_percent)).getText().toString());
    }
}
