/*
 * Drives new-share subscription end to end under Robolectric: a stock login and a buy of 600000
 * give the account a quota, the trade home's 新股申购 link opens the subscription page, 500 shares are
 * subscribed by hand through the keypad popup, and after going back and reopening, one-key
 * subscription takes the 500 left. The fake trade server's session for the login's cid records
 * every order in sequence, so index 0 is the buy, 1 the manual subscription and 2 the one-key one.
 */
package com.galrero.pbmobile.trade;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbStockTradeOrderTest;
import com.galrero.tradeModule.PbTradeServer;

import net.minidev.json.JSONObject;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.login;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * New-share subscription, from the stock trade home's menu after a login from the SDK home, for a
 * stocks account that bought about 10500 of shares on its order page (a Shanghai quota of 1000): 500 are subscribed by hand, the one-key subscription takes the other 500.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeXgsgActivityTest {

    @Test
    public void byHandThenOneKeyWithinTheQuota() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = login(app, "0", "10001");
        PbStockTradeOrderTest.buy("600000", "1000").onBackPressed(); // about 10500 of shares
        // Fetched after the buy so the assertions below can count orders against this one
        // session's list.
        PbTradeServer.Session s = PbTradeServer.get().sessions.get(cid);

        PbTradeXgsgActivity page = (PbTradeXgsgActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "新股申购");
        PbSdkTestSupport.settle();
        // The quota read before any subscription; it drops once the manual order is placed.
        assertEquals("1000股", ((TextView) page.findViewById(R.id.xgsg_shed)).getText().toString());
        Finger.tap(page.findViewById(R.id.xgsg_shougong));
        PbTradeSgsgActivity manual = PbSdkTestSupport.next(PbTradeSgsgActivity.class);
        ListView list = manual.findViewById(R.id.pb_qh_trade_cj_listview);
        assertEquals("New Share", ((JSONObject) list.getAdapter().getItem(0)).getAsString("513"));
        Finger.tap(list.getChildAt(0));
        assertEquals("New Share(732001)", ((TextView) manual.findViewById(R.id.tv_zq_chose_sggp)).getText().toString());
        Finger.tap(manual.findViewById(R.id.tv_zq_chose_sgsl));
        // The quantity field opens a popup keypad rather than a text input, so its keys are found
        // in the latest popup's content view.
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        // Cleared first so the typed digits are not appended to whatever quantity the field
        // already holds.
        Finger.tap(keys.findViewById(R.id.btn_count_clear));
        for (char c : "500".toCharArray()) {
            // Each digit key is looked up by resource name, e.g. '5' gives btn_count_5 and '0'
            // gives btn_count_0.
            Finger.tap(keys.findViewById(app.getResources().getIdentifier("btn_count_" + c, "id", app.getPackageName())));
        }
        Finger.tap(keys.findViewById(R.id.btn_count_wc));
        Finger.tap(manual.findViewById(R.id.sgsg_sg));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        // Two orders: the buy at index 0 and the manual subscription at index 1.
        assertEquals(2, s.orders.size());
        assertEquals(500, s.orders.get(1).quantity);

        // back to the trade home, and the menu's new shares again
        manual.onBackPressed();
        page.onBackPressed();
        PbSdkTestSupport.top();
        page = (PbTradeXgsgActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "新股申购");
        PbSdkTestSupport.settle();
        // The quota shrinks by the 500 subscribed by hand: 1000 minus 500 leaves 500.
        assertEquals("500股", ((TextView) page.findViewById(R.id.xgsg_shed)).getText().toString());
        // Selects every listed new share so that one-key subscription has something to submit.
        Finger.tap(page.findViewById(R.id.sg_quanxuan));
        Finger.tap(page.findViewById(R.id.xgsg_yijian));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        // A third order is added, so one-key subscription placed exactly one order for the single
        // new share.
        assertEquals(3, s.orders.size());
        assertEquals("732001", s.orders.get(2).code);
        assertEquals(500, s.orders.get(2).quantity);
    }
}
