package com.galrero.pbmobile.trade;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settlement statement: a futures login on the stand-in brings the day's statement, the SDK
 * opens its page with it, and the user confirms it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeJSDActivityTest {

    @Test
    public void aFuturesLoginShowsTheStatementToConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        loginFutures(app);
        Intent opened = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PbTradeJSDActivity.class.getName())) opened = i;
        }
        assertNotNull(opened);
        PbTradeJSDActivity page = Robolectric.buildActivity(PbTradeJSDActivity.class, opened).setup().get();
        settle();
        String shown = ((TextView) page.findViewById(R.id.tv_txt)).getText().toString();
        assertTrue(shown, shown.startsWith("结算单 80001 Futures Tester\n权益 1000000.00 可用 1000000.00"));
        page.findViewById(R.id.btn_jyjsd).performClick();
        settle();
        assertTrue(page.isFinishing());
    }
}
