package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbZQTradeBuyFragment;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.login;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Stock order page, from the stock trade home's 买入 after a login (10001 of trade.csv) from the
 * SDK home: PF Bank bought at the opponent price fills; the 卖出 tab sells part of it at a price
 * typed on the page's keyboard (amounts too); the 持仓 tab shows the account's assets and the holding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbStockTradeOrderTest {

    /** On the shown buy or sell tab: the price (unless null: the opponent price) and the amount typed on the page's keyboards, the order placed and confirmed. */
    static void order(PbTradeDetailActivity page, String price, String amount) {
        View tab = PbSdkTestSupport.shown(page, PbZQTradeBuyFragment.class).getView();
        if (price != null) {
            Finger.tap(tab.findViewById(R.id.pb_zq_price));
            PbNewTradeOrderTest.keys("btn_price_", price, "btn_price_wc");
        }
        Finger.tap(tab.findViewById(R.id.pb_zq_amount));
        PbNewTradeOrderTest.keys("btn_count_", "", "btn_count_clear");
        PbNewTradeOrderTest.keys("btn_count_", amount, "btn_count_wc");
        Finger.tap(tab.findViewById(R.id.btn_jy_zq_buy_sell_ll));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
    }

    /** From the stock trade home on top: 买入 opens the order page, the code is typed and its one hit picked, the amount bought. */
    public static PbTradeDetailActivity buy(String code, String amount) {
        PbTradeDetailActivity page = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "买入");
        settle();
        Finger.type(page.findViewById(R.id.zq_jy_option_choose), code);
        settle();
        ListView hits = page.findViewById(R.id.fast_search_lv);
        Finger.tap(hits.getChildAt(0));
        settle();
        order(page, null, amount);
        return page;
    }

    @Test
    public void buyThenSellPartAndTheHoldingShows() {
        int cid = login(RuntimeEnvironment.getApplication(), "0", "10001");
        PbTradeDetailActivity page = buy("600000", "1000");
        // the order button: its price, on a line under the word, at the word's size
        TextView word = page.findViewById(R.id.btn_jy_zq_buy_sell), price = page.findViewById(R.id.tv_jy_zq_buy_sell_price);
        assertEquals("买入|10.53", word.getText() + "|" + price.getText());
        assertTrue(price.getTop() >= word.getBottom());
        assertEquals(word.getTextSize(), price.getTextSize(), 0.5f);
        PbTradeServer.Session s = PbTradeServer.get().sessions.get(cid);
        assertEquals("0|10.53|3", s.orders.get(0).bs + "|" + s.orders.get(0).price + "|" + s.orders.get(0).state);
        assertEquals(1000, s.positions.get("SHA|600000|0").quantity);

        PbSdkTestSupport.walk(page, "卖出");
        order(page, "10.52", "400");
        assertEquals("1|10.52|3", s.orders.get(1).bs + "|" + s.orders.get(1).price + "|" + s.orders.get(1).state);
        assertEquals(600, s.positions.get("SHA|600000|0").quantity);

        PbSdkTestSupport.walk(page, "持仓");
        PbNewTradeOrderTest.frames(page);
        String shown = texts(PbSdkTestSupport.shown(page, androidx.fragment.app.Fragment.class).getView());
        assertTrue(shown, shown.contains("总资产|499990.00|总市值|6312.00|") && shown.contains("|PF Bank"));
    }

    @Test
    public void codeEditedAfterThePickSendsNoOrderForThePickedStock() {
        int cid = login(RuntimeEnvironment.getApplication(), "0", "10001");
        PbTradeDetailActivity page = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "买入");
        settle();
        EditText code = page.findViewById(R.id.zq_jy_option_choose);
        Finger.type(code, "600000");
        settle();
        Finger.tap(((ListView) page.findViewById(R.id.fast_search_lv)).getChildAt(0));
        settle();
        View tab = PbSdkTestSupport.shown(page, PbZQTradeBuyFragment.class).getView();
        Finger.tap(tab.findViewById(R.id.pb_zq_amount));
        PbNewTradeOrderTest.keys("btn_count_", "", "btn_count_clear");
        PbNewTradeOrderTest.keys("btn_count_", "100", "btn_count_wc");
        // the code cleared on its keyboard: the field no longer names PF Bank
        Finger.tap(code);
        PbNewTradeOrderTest.keys("btn_digit_", "", "btn_digit_clear", "btn_digit_confirm");
        settle();
        Finger.tap(tab.findViewById(R.id.btn_jy_zq_buy_sell_ll));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.btn_pos) != null) {
            Finger.tap(confirm.findViewById(R.id.btn_pos));
            settle();
        }
        assertEquals(0, PbTradeServer.get().sessions.get(cid).orders.size());
    }
}
