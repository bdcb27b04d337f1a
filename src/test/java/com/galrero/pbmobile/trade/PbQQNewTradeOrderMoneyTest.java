package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Stock options order page, from the trade home's 下单 after a stock-options login from the SDK home
 * (60001 of trade.csv): its head shows the account's available money and risk rate as the
 * trade-server stand-in holds them, as the futures page shows its money at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQNewTradeOrderMoneyTest {

    @Test
    public void headShowsTheAccountsAvailableMoney() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginOnPage(app, "6", "60001", "222222");
        Activity trade = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        JSONObject money = (JSONObject) ((JSONArray) PbTradeServer.get().money(cid).get("data")).get(0);
        TextView available = trade.findViewById(R.id.pb_jy_qq_kyzj_amount), risk = trade.findViewById(R.id.pb_jy_qq_fxd_amount);
        PbSdkTestSupport.waitUntil("the money shown", () -> !"--".equals(available.getText().toString()));
        assertEquals(money.getAsString("93"), available.getText().toString());
        assertEquals(money.getAsString("345"), risk.getText().toString());
        Rect r = new Rect();
        assertTrue(available.getGlobalVisibleRect(r) && r.width() > 0);
    }
}
