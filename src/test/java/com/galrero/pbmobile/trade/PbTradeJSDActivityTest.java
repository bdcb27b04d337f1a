package com.galrero.pbmobile.trade;

import android.app.Application;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertTrue;

/**
 * The settlement statement: a futures login from the SDK home on the stand-in brings the day's
 * statement, the SDK opens its page with it over the trade home, and the user confirms it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeJSDActivityTest {

    @Test
    public void aFuturesLoginShowsTheStatementToConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginFutures(app);
        PbTradeJSDActivity page = PbSdkTestSupport.next(PbTradeJSDActivity.class);
        String shown = ((TextView) page.findViewById(R.id.tv_txt)).getText().toString();
        assertTrue(shown, shown.startsWith("结算单 80001 Futures Tester\n权益 1000000.00 可用 1000000.00"));
        Finger.tap(page.findViewById(R.id.btn_jyjsd));
        settle();
        assertTrue(PbTradeServer.get().sessions.get(cid).statementConfirmed);
        assertTrue(page.isFinishing());
        assertTrue(PbSdkTestSupport.top() instanceof PbFirstMainActivity);
    }
}
