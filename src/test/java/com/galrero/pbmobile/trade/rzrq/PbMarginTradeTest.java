package com.galrero.pbmobile.trade.rzrq;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbRZRQTradeHKHQActivity;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;
import com.syvitix.HqModule.HqTestSupport;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Margin trading from the margin trade home (the SDK home's 交易 after a margin login): a financed
 * buy and its cash repayment, a short sale, and the most to buy and to sell on the trade page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbMarginTradeTest {

    /** The margin account 50001 of trade.csv, logged in from the SDK home; its trade home is on top. */
    public static void loginMargin(Application app) {
        PbTradeLoginTest.loginOnPage(app, "5", "50001", "111111");
    }

    @Test
    public void financedBuyThenCashRepayment() {
        Application app = RuntimeEnvironment.getApplication();
        loginMargin(app);
        PbTradeDetailActivity buy = openAndEnter(R.id.pb_rzrq_trade_home_rz_buy, "10.60");
        // the order button: its price, on a line under the word, at the word's size
        TextView word = buy.findViewById(R.id.btn_jy_zq_buy_sell), price = buy.findViewById(R.id.tv_jy_zq_buy_sell_price);
        assertEquals("融资买入|(10.60元)", word.getText() + "|" + price.getText());
        assertTrue(price.getTop() >= word.getBottom());
        assertEquals(word.getTextSize(), price.getTextSize(), 0.5f);
        typeAmount(buy, "1000");
        Finger.tap(buy.findViewById(R.id.btn_jy_zq_buy_sell_ll));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pb_txt_confirm));
        settle();
        PbTradeServer.Order o = PbTradeServer.get().sessions.get(PbJYDataManager.getInstance().getCurrentCid()).orders.get(0);
        assertEquals("a|1000|3", o.bs + "|" + o.quantity + "|" + o.state); // a financed buy, filled

        // back on the margin home: 还款还券, then 现金还款
        buy.onBackPressed();
        HqTestSupport.tap(PbSdkTestSupport.top().getWindow().getDecorView(), "还款还券");
        Finger.tap(PbSdkTestSupport.next(PbRZRQTradeHKHQActivity.class).findViewById(R.id.pb_rzrq_hkhq_xjhk_bt));
        pbRZRQXJHKActivity page = PbSdkTestSupport.next(pbRZRQXJHKActivity.class);
        TextView debt = page.findViewById(R.id.pb_rz_xjhk_view_xh_value);
        waitUntil("the debt queried", () -> debt.getText().length() > 0);
        // filled at the best ask (10.53): the whole amount is financed debt, the cash is untouched
        assertEquals(10530, Double.parseDouble(debt.getText().toString()), 1e-6);

        Finger.tap(page.findViewById(R.id.pb_rz_xjhk_view_cw1)); // repay half
        Finger.tap(page.findViewById(R.id.pb_rz_xjhk_view_bt));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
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
        // (answers to the prices typed on the way, 1 and 10, may come in first)
        TextView mostToSell = page.findViewById(R.id.pb_jy_rz_max_sell_amount);
        waitUntil("the most to sell short, 19000股", () -> "19000股".equals(mostToSell.getText().toString()));
        typeAmount(page, "1000");
        Finger.tap(page.findViewById(R.id.btn_jy_zq_buy_sell_ll));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pb_txt_confirm));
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
        PbTradeDetailActivity buy = openAndEnter(R.id.pb_rzrq_trade_home_rz_buy, "10.60");
        typeAmount(buy, "1000");
        Finger.tap(buy.findViewById(R.id.btn_jy_zq_buy_sell_ll)); // financed: 1000 held, the cash untouched
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pb_txt_confirm));
        settle();
        buy.onBackPressed();
        PbTradeDetailActivity page = openAndEnter(R.id.pb_rzrq_trade_home_sell, "10.00");
        TextView mostToBuy = page.findViewById(R.id.pb_jy_rz_max_buy_amount);
        TextView mostToSell = page.findViewById(R.id.pb_jy_rz_max_sell_amount);
        waitUntil("the most to buy at 10.00 and to sell", // the cash at 10.00
                () -> "20000股".equals(mostToBuy.getText().toString()) && "1000股".equals(mostToSell.getText().toString()));
    }

    @Test
    public void byAmountWithThePriceClearedShowsNoShares() {
        Application app = RuntimeEnvironment.getApplication();
        loginMargin(app);
        PbTradeDetailActivity buy = openAndEnter(R.id.pb_rzrq_trade_home_rz_buy, "10.60");
        Finger.tap(buy.findViewById(R.id.pb_jy_rz_number_price_re));
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.pb_jy_rz_amount_type_bottom_dialog_list);
        Finger.tap(types.getChildAt(1)); // 按金额
        settle();
        typeAmount(buy, "10000");
        TextView shares = buy.findViewById(R.id.pb_jy_rz_je_number_value);
        assertEquals("900", shares.getText().toString()); // 10000 at 10.60, in whole lots

        Finger.tap(buy.findViewById(R.id.pb_jy_rz_price_ed));
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        Finger.tap(keys.findViewById(R.id.btn_price_clear));
        assertEquals("0", shares.getText().toString()); // no price, no shares
    }

    /** Types the amount on the page's count keyboard and closes it. */
    private static void typeAmount(PbTradeDetailActivity page, String amount) {
        Finger.tap(page.findViewById(R.id.pb_jy_rz_amount_ed));
        Application app = RuntimeEnvironment.getApplication();
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        Finger.tap(keys.findViewById(R.id.btn_count_clear)); // the default amount is there
        for (char c : amount.toCharArray()) {
            Finger.tap(keys.findViewById(app.getResources().getIdentifier("btn_count_" + c, "id", app.getPackageName())));
        }
        Finger.tap(keys.findViewById(R.id.btn_count_wc));
    }

    /** Opens the trade page from an entry of the margin home on top, picks PF Bank on its search sheet and types the price. */
    private static PbTradeDetailActivity openAndEnter(int entry, String price) {
        Finger.tap(PbSdkTestSupport.top().findViewById(entry));
        PbTradeDetailActivity page = PbSdkTestSupport.next(PbTradeDetailActivity.class);
        Finger.tap(page.findViewById(R.id.pb_jy_rz_search_tv));
        Dialog search = ShadowDialog.getLatestDialog();
        Finger.type(search.findViewById(R.id.pb_jy_rz_sear_choose), "600000");
        ListView hits = search.findViewById(R.id.pb_jy_rz_fast_search_result);
        Finger.tap(hits.getChildAt(0));
        settle();
        Finger.tap(page.findViewById(R.id.pb_jy_rz_price_ed));
        Application app = RuntimeEnvironment.getApplication();
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        Finger.tap(keys.findViewById(R.id.btn_price_clear)); // the quote's price is there
        for (char c : price.toCharArray()) {
            Finger.tap(keys.findViewById(app.getResources().getIdentifier("btn_price_" + (c == '.' ? "point" : c), "id", app.getPackageName())));
        }
        Finger.tap(keys.findViewById(R.id.btn_price_wc));
        // the page asks for the most it can order and shows it through a timer and a worker pool of its own, in real time
        TextView most = page.findViewById(R.id.pb_jy_rz_max_buy_amount);
        waitUntil("the most to buy", () -> most.getText().toString().endsWith("股"));
        return page;
    }
}
