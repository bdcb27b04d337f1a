package com.galrero.pbmobile.trade.rzrq;

import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.option.PbProcResultCallback;
import com.galrero.pbmobile.trade.home.PbRZRQTradeHomeFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.sdk.option.PbTradeLoginDelegate;
import com.galrero.tradeModule.PbProductServer;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.sdk.PbKitSdkData;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbMarginTradeTest {

    public static void loginMargin(Application app) {
        login(app, "5", "50001", "111111");
    }

    /** Logs in an account on the site node the login page hands over. */
    public static void login(Application app, String loginType, String account, String password) {
        PbTradeServer.reset();
        PbQuoteServer.reset();
        PbProductServer.reset();
        PbSdkTestSupport.startSdk(true);
        settle();
        final String[] result = new String[1];
        PbTradeLoginDelegate login = new PbTradeLoginDelegate(app).setLoginCallback(new PbProcResultCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String failure) {
                result[0] = failure;
            }
        });
        // an SDK host's own login page: the replies reach the delegate through the login handle
        PbKitSdkData.getInstance().setUseCustomLoginPage(true);
        login.onPageShow();
        JSONObject node = new JSONObject();
        node.put("NodeName", "127.0.0.1");
        node.put("Port1", "7711");
        node.put("PushPort1", "7712");
        node.put("XWLB", "0"); // the site's seat group
        login.loginTrade(loginType, 0, node, new HashMap<>(), "", "0", account, password, false, "");
        PbSdkTestSupport.waitUntil("login answer", () -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    @Test
    public void financedBuyThenCashRepayment() {
        Application app = RuntimeEnvironment.getApplication();
        loginMargin(app);
        // the order the margin buy page sends for a financed buy ('a') of 1000 PF Bank at 10.60
        PbJYDataManager.getInstance().Request_WT(-1, 0, 0, "SHA", "600000", 'a', '0', "1000", "10.60",
                "E500000001", "12345", 0, '0', "1");
        settle();

        pbRZRQXJHKActivity page = Robolectric.buildActivity(pbRZRQXJHKActivity.class).setup().get();
        settle();
        TextView debt = page.findViewById(R.id.pb_rz_xjhk_view_xh_value);
        // filled at the best ask (10.53): the whole amount is financed debt, the cash is untouched
        assertEquals(10530, Double.parseDouble(debt.getText().toString()), 1e-6);

        page.findViewById(R.id.pb_rz_xjhk_view_cw1).performClick(); // repay half
        page.findViewById(R.id.pb_rz_xjhk_view_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        settle();
        assertEquals(5265, Double.parseDouble(debt.getText().toString()), 1e-6);
        assertEquals(200000 - 5265, Double.parseDouble(((TextView) page.findViewById(R.id.pb_rz_xjhk_view_zj_value)).getText().toString()), 1e-6);
    }

    @Test
    public void shortSaleFromTheMarginHomeEntry() {
        Application app = RuntimeEnvironment.getApplication();
        loginMargin(app);
        PbTradeDetailActivity page = openAndEnter(R.id.pb_rzrq_trade_home_rq_sell, "10.50");
        assertTrue(((RadioButton) page.findViewById(R.id.pb_zq_rzrq_rqmc_radio)).isChecked());
        // most to sell short: the available margin (the cash) at 10.50 and the short margin ratio 1.0, in whole lots
        assertEquals("19000股", ((TextView) page.findViewById(R.id.pb_jy_rz_max_sell_amount)).getText().toString());
        ((TextView) page.findViewById(R.id.pb_jy_rz_amount_ed)).setText("1000");
        page.findViewById(R.id.btn_jy_zq_buy_sell_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pb_txt_confirm).performClick();
        settle();

        PbTradeServer.Order o = PbTradeServer.get().sessions.get(PbJYDataManager.getInstance().getCurrentCid()).orders.get(0);
        assertEquals("b|1000|3", o.bs + "|" + o.quantity + "|" + o.state); // a short sale, filled at the bid (10.51)
        // the page asks for the money again: the borrowed shares hold 10510 of the margin
        assertEquals("可用保证金189490.00元", ((TextView) page.findViewById(R.id.pb_jy_rz_max_ky_money_amount)).getText().toString());
    }

    @Test
    public void tradePageShowsTheMostToBuyAndTheSharesHeldToSell() {
        Application app = RuntimeEnvironment.getApplication();
        loginMargin(app);
        PbJYDataManager.getInstance().Request_WT(-1, 0, 0, "SHA", "600000", 'a', '0', "1000", "10.60",
                "E500000001", "12345", 0, '0', "1"); // financed: 1000 held, the cash untouched
        settle();
        PbTradeDetailActivity page = openAndEnter(R.id.pb_rzrq_trade_home_sell, "10.00");
        assertEquals("20000股", ((TextView) page.findViewById(R.id.pb_jy_rz_max_buy_amount)).getText().toString()); // the cash at 10.00
        assertEquals("1000股", ((TextView) page.findViewById(R.id.pb_jy_rz_max_sell_amount)).getText().toString());
    }

    /** Opens the trade page from an entry of the margin home, picks PF Bank on its search sheet and types the price. */
    private static PbTradeDetailActivity openAndEnter(int entry, String price) {
        // the margin trade home: the SDK's trade tab after a margin login
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PbRZRQTradeHomeFragment home = new PbRZRQTradeHomeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
        home.getView().findViewById(entry).performClick();
        PbTradeDetailActivity page = Robolectric.buildActivity(PbTradeDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        page.findViewById(R.id.pb_jy_rz_search_tv).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.pb_jy_rz_sear_choose)).setText("600000");
        ListView hits = search.findViewById(R.id.pb_jy_rz_fast_search_result);
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        settle();
        page.findViewById(R.id.pb_jy_rz_price_ed).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Application app = RuntimeEnvironment.getApplication();
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        keys.findViewById(R.id.btn_price_clear).performClick(); // the quote's price is there
        for (char c : price.toCharArray()) {
            keys.findViewById(app.getResources().getIdentifier("btn_price_" + (c == '.' ? "point" : c), "id", app.getPackageName())).performClick();
        }
        keys.findViewById(R.id.btn_price_wc).performClick();
        // the page asks for the most it can order and shows it through a timer and a worker pool of its own, in real time
        TextView most = page.findViewById(R.id.pb_jy_rz_max_buy_amount);
        waitUntil("the most to buy", () -> most.getText().toString().endsWith("股"));
        return page;
    }
}
