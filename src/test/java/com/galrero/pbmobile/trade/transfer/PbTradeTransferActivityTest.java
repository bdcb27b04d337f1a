package com.galrero.pbmobile.trade.transfer;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bank-futures transfer after a futures login (account 80001, its bank in trade.csv): money comes
 * in from the bank, goes out to it, and more than the available money is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeTransferActivityTest {

    private static String transfer(Application app, int type, String amount) {
        Intent open = new Intent(app, PbTradeTransferActivity.class).putExtra("type", type);
        PbTradeTransferActivity page = Robolectric.buildActivity(PbTradeTransferActivity.class, open).setup().get();
        settle();
        assertEquals("Test Bank", ((TextView) page.findViewById(R.id.tv_select_bank_value)).getText().toString());
        ((EditText) page.findViewById(R.id.pb_et_zhuan_ru_jin_e)).setText(amount);
        page.findViewById(R.id.btn_confirm_transfer).performClick();
        settle();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void moneyComesInFromTheBankAndGoesOutToIt() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeServer.Account account = PbTradeServer.get().sessions.get(loginFutures(app)).account;

        String shown = transfer(app, 0, "1000");
        assertTrue(shown, shown.contains("流水号：1"));
        assertEquals(1001000, account.cash, 0.001);
        assertEquals(49000, account.bankBalance, 0.001);

        shown = transfer(app, 1, "2000000");
        assertTrue(shown, shown.contains("可取资金不足"));
        shown = transfer(app, 1, "300");
        assertTrue(shown, shown.contains("流水号：2"));
        assertEquals(1000700, account.cash, 0.001);
        assertEquals(49300, account.bankBalance, 0.001);
    }
}
