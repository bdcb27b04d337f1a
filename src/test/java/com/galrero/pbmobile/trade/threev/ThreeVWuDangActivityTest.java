package com.galrero.pbmobile.trade.threev;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import java.util.Calendar;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * 3V, from the options trade menu after a stock-options login from the SDK home (60001 of
 * trade.csv): the views 大涨 and 波动上升 give one leg, a buy of the call nearest the underlying
 * (50ETF at 2.891: the call at 2.900, last 0.0350, or 0.0600 in the next month when this month's
 * expiry is 13 days or less away); its order book page picks a price for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreeVWuDangActivityTest {

    /** 3V analysis: the price of a leg is picked from its order book and handed back to the analysis. */
    @Test
    public void pickedBookPriceComesBackForTheLeg() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeLoginTest.loginOnPage(app, "6", "60001", "222222");
        Activity page = PbSdkTestSupport.link(PbSdkTestSupport.top(), "3V");
        Dialog risk = ShadowDialog.getLatestDialog(); // the 3V risk notice, agreed once
        Finger.tap(risk.findViewById(R.id.pb_3v_cb));
        Finger.tap(risk.findViewById(R.id.pb_3v_dialog_ok_right));
        PbSdkTestSupport.tap(page, R.id.btn_panshi);
        PbSdkTestSupport.walk(page, "大涨");
        PbSdkTestSupport.tap(page, R.id.btn_bodong);
        PbSdkTestSupport.walk(page, "波动上升");

        Activity book = PbSdkTestSupport.tap(page, R.id.btn_wudang);
        Finger.tap(book.findViewById(R.id.pb_wudang_left_parent).findViewById(R.id.sell1)); // the best ask
        Finger.tap(book.findViewById(R.id.btn_queding));
        assertEquals(page, PbSdkTestSupport.top());
        // The near month expires on this month's last day (options.csv); 13 days or less before it,
        // 3V takes the next expiry instead, whose call at 2.900 asks 0.0601.
        Calendar today = Calendar.getInstance();
        int daysLeft = today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH);
        assertEquals(daysLeft <= 13 ? "0.0601" : "0.0351",
                ((TextView) page.findViewById(R.id.edit_add_cut)).getText().toString());
    }
}
