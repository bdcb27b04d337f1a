package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.transfer.PbTradeTransferActivity;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Futures order page, from the trade home's menu after a futures login from the SDK home, on the
 * trade-server stand-in: it shows the account's money; a contract is picked by search; a buy at
 * the opponent price is confirmed, fills and opens a
 * long position, which the page's 持仓 tab lists, its fill on the 成交 tab, and the header's 可用
 * drops by the margin; 99999 lots typed on the count keyboard are refused with the server's
 * message; a limit buy of 3 lots, price and lots typed on the keyboards, below the bid rests, and
 * is cancelled from the page's bottom list of cancellable orders; the menu's 资金 then shows the
 * account's money, a row each, and its 银期转账 and back icon are touched. Logged in, a contract's
 * detail page opens its quick trade window from the bottom panel's 闪电下单. A position's gain
 * ratio (持仓 tab) is its gain over its amount, to two decimals of a percent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbNewTradeOrderTest {

    @Test
    public void buyAtTheAskFillsAndALimitBuyBelowTheBidRestsThenIsCancelledFromTheList() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginFutures(app);

        PbTradeDetailActivity trade = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.settle();
        String shown = texts(trade.getWindow().getDecorView());
        assertTrue(shown, shown.contains("80*01(期货)|权益:|1000000|可用:|1000000|"));
        Finger.tap(trade.findViewById(R.id.tv_contract_name));
        PbSdkTestSupport.search("cu2512");
        List<View> windows = Finger.windows();
        assertEquals("the search page's keyboard left with it", trade.getWindow().getDecorView(), windows.get(windows.size() - 1));
        assertEquals("74351", ((TextView) trade.findViewById(R.id.tv_btn_buy_price)).getText().toString());

        Finger.tap(trade.findViewById(R.id.rl_btn_buy));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("cu2512|委托价格：|74351|委托数量：|1|"));
        assertTrue(shown, shown.contains("买入开仓"));
        Finger.tap(confirm.findViewById(R.id.btn_pos));
        settle();

        PbTradeServer.Session s = PbTradeServer.get().sessions.get(cid);
        assertEquals(1, s.orders.size());
        assertEquals('3', s.orders.get(0).state);
        PbTradeServer.Position p = s.positions.get("SHFE|cu2512|0");
        assertEquals(1, p.quantity);
        assertEquals(74351.0, p.averagePrice, 0.001);
        shown = texts(trade.getWindow().getDecorView());
        assertTrue(shown, shown.contains("可用:|962824|风险度:|3.72%|"));

        // 99999 lots typed on the count keyboard: the server refuses them, its message shows alone (no loading dialog)
        Finger.tap(trade.findViewById(R.id.edit_quantity));
        keys("btn_count_", "99999", "btn_count_wc");
        Finger.tap(trade.findViewById(R.id.rl_btn_buy));
        settle();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        List<Dialog> open = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
        assertEquals(1, open.size());
        assertTrue(texts(open.get(0).getWindow().getDecorView()), texts(open.get(0).getWindow().getDecorView()).contains("可用资金不足"));
        assertEquals(1, s.orders.size());
        Finger.tap(open.get(0).findViewById(R.id.btn_pos));
        ListView held = tab(trade, "持仓").findViewById(R.id.pb_trade_new_cc_listview);
        assertTrue(texts(held), texts(held).contains("Copper 2512||1||1|74351.0|0.00|"));
        ListView deals = tab(trade, "成交").findViewById(R.id.lv_trade_dealings);
        assertTrue(texts(deals), texts(deals).startsWith("Copper 2512|买开|74351|1|"));

        // a limit buy of 3 lots below the bid, typed on the price and count keyboards, rests
        Finger.tap(trade.findViewById(R.id.edit_price));
        keys("btn_price_", "74000", "btn_price_wc");
        Finger.tap(trade.findViewById(R.id.edit_quantity));
        keys("btn_count_", "3", "btn_count_wc");
        Finger.tap(trade.findViewById(R.id.rl_btn_buy));
        settle();
        shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("委托价格：|74000|委托数量：|3|"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals(2, s.orders.size());
        assertEquals(74000.0, s.orders.get(1).price, 0.001);
        assertEquals(3, s.orders.get(1).quantity);
        assertEquals('1', s.orders.get(1).state);
        assertEquals(1, s.positions.get("SHFE|cu2512|0").quantity);

        // the bottom tab "可撤" lists it; its cancel button, confirmed, cancels it on the server
        ListView list = tab(trade, "可撤").findViewById(R.id.pb_qh_trade_kc_listview);
        assertTrue(texts(list), texts(list).startsWith("Copper 2512||买开|74000|3|"));
        Finger.tap(list.getChildAt(0).findViewById(R.id.pb_tv_qh_cedan));
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确认撤单吗"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals('5', s.orders.get(1).state);
        frames(trade);
        assertEquals(0, list.getChildCount());

        PbSdkTestSupport.tap(trade, R.id.iv_back);
        Activity money = PbSdkTestSupport.link(PbSdkTestSupport.top(), "资金");
        shown = texts(money.getWindow().getDecorView());
        assertTrue(shown, shown.contains("权益|1000000.00|可用资金|962824.50|占用保证金|37175.50|浮动盈亏|0.00|风险度|3.72%|币种|人民币|"));
        // the rows lie one under another, each figure in sight on its label's line
        View screen = money.getWindow().getDecorView();
        Rect equity = shownAt(screen, "权益"), risk = shownAt(screen, "风险度"), riskValue = shownAt(screen, "3.72%");
        assertTrue(risk + " under " + equity, risk.top >= equity.bottom);
        assertTrue(riskValue + " beside " + risk, riskValue.left > risk.right && riskValue.centerY() == risk.centerY());
        // 银期转账 opens the transfer page, its back returns; the page's back icon closes it
        Activity transfer = PbSdkTestSupport.tap(money, R.id.btn_transfer_money);
        assertEquals(PbTradeTransferActivity.class, transfer.getClass());
        PbSdkTestSupport.tap(transfer, R.id.img_public_head_left_back);
        assertEquals(money, PbSdkTestSupport.top());
        PbSdkTestSupport.tap(money, R.id.img_public_head_left_back);
        assertTrue(money.isFinishing());
    }

    @Test
    public void quickTradeOfTheDetailPageShowsItsWindow() {
        loginFutures(RuntimeEnvironment.getApplication());
        PbSdkTestSupport.top().onBackPressed();  // back from the trade home
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情", "股票期权", "期货", "Copper 2512");
        // the bottom panel's 闪电下单 opens the quick trade window on the page, buy at the ask
        Finger.tap(PbSdkTestSupport.find(page.findViewById(R.id.bottom_menu_panel), "闪电下单"));
        settle();
        TextView buy = (TextView) Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == R.id.tv_buy_price);
        assertEquals("74351", buy.getText().toString());
        shownAt(page.getWindow().getDecorView(), "买");
    }

    @Test
    public void gainRatioOfAPositionIsTheGainOverTheAmount() {
        // a gain of 100 on an amount of 3000, both whole numbers: 3.33%, not cut to 0.00%
        assertEquals("3.33%", PbTradeDetailUtils.calFYBL("100", "3000"));
    }

    /** Where the text that reads text is laid out on the window (asserting it is in sight). */
    private static Rect shownAt(View root, String text) {
        Rect r = new Rect();
        assertTrue(text, PbSdkTestSupport.find(root, text).getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        return r;
    }

    /**
     * Types on the keyboard the page shows (its latest popup) by touch: the key of each character
     * (prefix and the digit, prefix and "point" for '.'), then the keys named.
     */
    public static void keys(String prefix, String typed, String... then) {
        Application app = RuntimeEnvironment.getApplication();
        View board = shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> names = new ArrayList<>();
        for (char c : typed.toCharArray()) names.add(prefix + (c == '.' ? "point" : String.valueOf(c)));
        names.addAll(Arrays.asList(then));
        for (String name : names) {
            Finger.tap(board.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName())));
        }
    }

    /** Taps the bottom tab that reads text; the pager it shows. */
    static View tab(PbTradeDetailActivity page, String text) {
        PbSdkTestSupport.walk(page, text);
        frames(page);
        return page.findViewById(R.id.pb_bottom_view_pager);
    }

    /**
     * Robolectric lays views out but draws no frames, and a ViewPager settles its page switch
     * (and only then reports the page) while being drawn: the test draws the window frame by frame.
     */
    public static void frames(Activity page) {
        View root = page.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        settle();
    }
}
