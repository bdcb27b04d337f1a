package com.galrero.pbmobile.trade.threev;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreeVWuDangActivityTest {

    /** 3V analysis: the price of a leg is picked from its order book and handed back to the analysis. */
    @Test
    public void pickedBookPriceComesBackForTheLeg() {
        Application app = RuntimeEnvironment.getApplication();
        PbQuoteServer.reset();
        PbSdkTestSupport.startSdk(true);
        PbSdkTestSupport.settle();
        // one leg: buy the 50ETF call at 2.800 (last 0.1260, so the best ask is 0.1261)
        Intent intent = new Intent(app, ThreeVWuDangActivity.class).putExtra("optionNum", 1)
                .putExtra("market1", (short) 1020).putExtra("code1", "10001001").putExtra("mmlb1", "0");
        ThreeVWuDangActivity page = Robolectric.buildActivity(ThreeVWuDangActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.pb_wudang_left_parent).findViewById(R.id.sell1).performClick();
        page.findViewById(R.id.btn_queding).performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(ThreeVWuDangActivity.RESULT_CODE_WUDANG, shadow.getResultCode());
        assertEquals("0.1261", shadow.getResultIntent().getStringExtra(ThreeVWuDangActivity.RESULT_CODE_LEFT));
        assertFalse(shadow.getResultIntent().hasExtra(ThreeVWuDangActivity.RESULT_CODE_RIGHT));
    }
}
