package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeWeiTuoFragment;
import com.galrero.pbmobile.trade.qqtrade.PbQQNewTradeChiCangFragment;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import start.Finger;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Stock options order page, opened for an option contract by its quote page's trade link after a
 * stock-options login from the SDK home (60001 of trade.csv) on the trade-server stand-in: a
 * buy-open of a call, confirmed, reaches the server as an order of the contract; then one of a put,
 * its lots typed on the page's count keyboard, which fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQNewTradeOrderTest {

    @Test
    public void buyOpenOfACallAndOfAPutAreConfirmedAndPlaced() {
        Application app = RuntimeEnvironment.getApplication();
        loginOnPage(app, "6", "60001", "222222");
        int cid = PbJYDataManager.getInstance().getCurrentUser().cid;
        assertEquals("6", PbJYDataManager.getInstance().getCurrentUser().getLoginType());

        // back on the SDK home, the contract is found from the quote page's search; its page's trade
        // link opens the order page for it (the T-quote's rows, which the order page's
        // 点击进入T报选择合约 also offers, are not laid out under Robolectric)
        PbSdkTestSupport.top().onBackPressed();
        PbTradeDetailActivity trade = orderPageOf10001001();
        // the head's 设置 opens the side menu on its own ground (not over the page's words); a touch beside it closes it
        Finger.tap(trade.findViewById(R.id.img_public_head_right_myhq_setting));
        PbNewTradeOrderTest.frames(trade);
        View menu = (View) trade.findViewById(R.id.pb_trade_slide_menu_system_setting).getParent();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) menu.getBackground()).getColor());
        Finger.touchAt(trade.getWindow().getDecorView(), 40, 900);
        PbNewTradeOrderTest.frames(trade);
        assertFalse(((DrawerLayout) trade.findViewById(R.id.pb_qq_jy_detail_drawer_layout)).isDrawerOpen(GravityCompat.END));

        // 买开 of the page's default three order keys (qq_order_1 belongs to the four-key style, hidden)
        Finger.tap(trade.findViewById(R.id.order_buy_3open));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("10001001"));
        Finger.tap(confirm.findViewById(R.id.btn_pos));
        settle();

        PbTradeServer.Session s = PbTradeServer.get().sessions.get(cid);
        assertEquals(1, s.orders.size());
        assertEquals("10001001", s.orders.get(0).code);
        assertEquals('0', s.orders.get(0).bs);
        assertEquals('0', s.orders.get(0).kp);

        // back on the search page, a put found the same way is bought: 2 lots typed on the page's count keyboard
        trade.onBackPressed();
        PbSdkTestSupport.top().onBackPressed();
        Activity search = PbSdkTestSupport.top();
        Finger.type((EditText) search.findViewById(R.id.edit_public_head_middle), "10001107");
        ListView hits = search.findViewById(R.id.fast_search_lv);
        PbSdkTestSupport.waitUntil("the put found", () -> hits.getChildCount() == 1 && texts(hits.getChildAt(0)).contains("10001107"));
        Finger.tap(hits.getChildAt(0));
        trade = (PbTradeDetailActivity) PbSdkTestSupport.tap(PbSdkTestSupport.next(PbMarketDetailActivity.class), R.id.pb_trade_cc);
        settle();
        Finger.tap(trade.findViewById(R.id.pb_qq_amount));
        PbNewTradeOrderTest.keys("btn_count_", "", "btn_count_clear");
        PbNewTradeOrderTest.keys("btn_count_", "2", "btn_count_wc");
        Finger.tap(trade.findViewById(R.id.order_buy_3open));
        settle();
        shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("10001107"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals(2, s.orders.size());
        for (Dialog d : ShadowDialog.getShownDialogs()) {  // the cloud condition lists (6303, 6307) are answered
            assertFalse(texts(d.getWindow().getDecorView()), texts(d.getWindow().getDecorView()).contains("不提供功能"));
        }
        assertEquals("10001107|0|0|2|3", s.orders.get(1).code + "|" + s.orders.get(1).bs + "|" + s.orders.get(1).kp + "|" + s.orders.get(1).quantity + "|" + s.orders.get(1).state);

        // a buy of the put at 0.0345, typed on the price keyboard, rests below the ask: 可撤 and its
        // 撤单确认 show the typed price, 持仓 the true average (the fill) and no false profit
        Finger.tap(trade.findViewById(R.id.pb_qq_price));
        PbNewTradeOrderTest.keys("btn_price_", "0.0345", "btn_price_wc");
        Finger.tap(trade.findViewById(R.id.order_buy_3open));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals('1', s.orders.get(2).state);
        String average = String.format(Locale.US, "%.4f", s.positions.get("SHQQ-A|10001107|0").averagePrice);
        PbSdkTestSupport.walk(trade, "持仓");
        PbNewTradeOrderTest.frames(trade);
        shown = texts(PbSdkTestSupport.shown(trade, PbQQNewTradeChiCangFragment.class).getView()).replaceAll("\\s+", " ");
        String put = shown.substring(shown.indexOf("12月2850"));
        assertTrue(shown, put.startsWith("12月2850 |2 2 |" + average + " ") && put.contains("|0.00 0.00% |"));
        PbSdkTestSupport.walk(trade, "可撤");
        PbNewTradeOrderTest.frames(trade);
        ListView cancellable = trade.findViewById(R.id.pb_qq_trade_kc_listview);
        assertTrue(texts(cancellable), texts(cancellable).startsWith("50ETF沽12月2850|买开|0.0345|2|"));
        Finger.tap(cancellable.getChildAt(0));
        settle();
        Finger.tap(cancellable.getChildAt(0).findViewById(R.id.tv_kc_cd));
        settle();
        shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("0.0345"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals('5', s.orders.get(2).state);
    }

    @Test
    public void aRestingOrderIsCancelledFromTheEntrustTab() {
        loginOnPage(RuntimeEnvironment.getApplication(), "6", "60001", "222222");
        PbTradeServer.Session s = PbTradeServer.get().sessions.get(PbJYDataManager.getInstance().getCurrentUser().cid);
        PbSdkTestSupport.top().onBackPressed();
        PbTradeDetailActivity trade = orderPageOf10001001();
        // a buy at 0.1255, below the ask, rests; the 委托 row's 撤单 sends its cancel after the confirmation
        Finger.tap(trade.findViewById(R.id.pb_qq_price));
        PbNewTradeOrderTest.keys("btn_price_", "0.1255", "btn_price_wc");
        Finger.tap(trade.findViewById(R.id.order_buy_3open));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals('1', s.orders.get(0).state);
        PbSdkTestSupport.walk(trade, "委托");
        PbNewTradeOrderTest.frames(trade);
        ListView entrusts = PbSdkTestSupport.shown(trade, PbQQTradeWeiTuoFragment.class).getOverScrollListView();
        Finger.tap(entrusts.getChildAt(0));
        PbNewTradeOrderTest.frames(trade);
        Finger.tap(entrusts.getChildAt(0).findViewById(R.id.tv_public_cancel_trans));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbNewTradeOrderTest.frames(trade);
        assertEquals('5', s.orders.get(0).state);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // the cancel's progress, closed by its reply
    }

    /** From the SDK home: 行情, the search for 10001001 and its page's 交易 open the options order page for it. */
    public static PbTradeDetailActivity orderPageOf10001001() {
        Activity quotes = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情");
        Finger.tap(quotes.findViewById(R.id.img_public_head_right_search));
        PbSdkTestSupport.search("10001001");
        Activity detail = PbSdkTestSupport.next(PbMarketDetailActivity.class);
        PbTradeDetailActivity trade = (PbTradeDetailActivity) PbSdkTestSupport.tap(detail, R.id.pb_trade_cc);
        settle();
        return trade;
    }

    /** After a stock-options login from the SDK home (60001): the order page of 10001001 with one lot bought open (filled). */
    public static PbTradeDetailActivity afterABuyOf10001001() {
        loginOnPage(RuntimeEnvironment.getApplication(), "6", "60001", "222222");
        PbSdkTestSupport.top().onBackPressed();
        PbTradeDetailActivity trade = orderPageOf10001001();
        Finger.tap(trade.findViewById(R.id.order_buy_3open));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        return trade;
    }
}
