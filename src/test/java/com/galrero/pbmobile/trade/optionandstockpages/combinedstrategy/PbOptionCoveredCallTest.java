package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.trade.qqtrade.PbQQNewTradeChiCangFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.tradeModule.PbProductServer;
import com.galrero.tradeModule.PbTradeServer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.hold;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.login;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.open;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.submit;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.tapRowButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covered calls of a stock-options login (60001 of trade.csv): a short call is turned covered
 * (普通转备兑) and back (备兑转普通) from the combined-strategy page's build tab; the order page sells
 * one open covered and buys it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbOptionCoveredCallTest {

    /** Picks a strategy by name in the build tab's chooser. */
    private static void choose(Application app, PbOptionCombinedStrategyActivity activity, String name) {
        Finger.tap(activity.findViewById(R.id.pb_rb_option_combine_create_choose));
        ListView strategies = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_3v_dialog);
        for (int i = 0; i < strategies.getChildCount(); i++) {
            View item = strategies.getChildAt(i);
            if (name.equals(((TextView) item).getText().toString())) {
                Finger.tap(item);
                break;
            }
        }
        settle();
    }

    /** A field of the login's money row. */
    private static double money(PbTradeServer.Session s, String field) {
        return Double.parseDouble(((JSONObject) ((JSONArray) PbTradeServer.get().money(s.cid).get("data")).get(0)).getAsString(field));
    }

    /**
     * With 10000 50ETF shares locked (one contract's unit), one of two short calls is turned covered
     * from the build tab, and turned back: its margin is freed while covered.
     */
    @Test
    public void shortCallIsCoveredAndUncovered() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeServer.Session s = login(app);
        hold(s, "10001001", '1');
        lockShares(s);

        PbOptionCombinedStrategyActivity activity = open(app, 1);
        double free = money(s, "93"), margin = money(s, "152");
        ListView results = activity.findViewById(R.id.pb_lv_option_combine_create);
        choose(app, activity, "普通转备兑");
        assertEquals(1, results.getAdapter().getCount());
        tapRowButton(results, R.id.pb_option_combine_result_create_btn);
        submit(activity, R.id.pb_option_combine_bdzh_num, R.id.pb_option_combine_bdzh_btn, "1");
        assertEquals(1, s.positions.get("SHQQ-A|10001001|1").quantity);
        assertEquals(1, s.positions.get("SHQQ-A|10001001|2").quantity);
        assertEquals(free + margin / 2, money(s, "93"), 0.005);

        choose(app, activity, "备兑转普通");
        assertEquals(1, results.getAdapter().getCount());
        tapRowButton(results, R.id.pb_option_combine_result_create_btn);
        submit(activity, R.id.pb_option_combine_bdzh_num, R.id.pb_option_combine_bdzh_btn, "1");
        assertEquals(2, s.positions.get("SHQQ-A|10001001|1").quantity);
        assertNull(s.positions.get("SHQQ-A|10001001|2"));
        assertEquals(free, money(s, "93"), 0.005);
    }

    /**
     * With 10000 50ETF shares locked, the order page's 备兑 sells a call open covered (no margin,
     * the shares back it) and its 平仓 buys it back.
     */
    @Test
    public void coveredCallIsOpenedAndClosedOnTheOrderPage() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeServer.Session s = login(app);
        lockShares(s);

        PbSdkTestSupport.top().onBackPressed();
        Finger.tap(PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情").findViewById(R.id.img_public_head_right_search));
        PbSdkTestSupport.search("10001001");
        PbTradeDetailActivity trade = (PbTradeDetailActivity) PbSdkTestSupport.tap(PbSdkTestSupport.next(PbMarketDetailActivity.class), R.id.pb_trade_cc);
        settle();
        double free = money(s, "93");
        Finger.tap(trade.findViewById(R.id.qq_bd_check));
        settle();
        Finger.tap(trade.findViewById(R.id.order_sell_3open));
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("卖出开仓(备兑)"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertEquals(1, s.positions.get("SHQQ-A|10001001|2").quantity);
        assertEquals(free, money(s, "93"), 0.005);
        assertEquals(0, money(s, "152"), 0.005);

        // the covered holding picked in 持仓 enables 备兑平仓: 平仓 buys it back
        PbSdkTestSupport.walk(trade, "持仓");
        PbNewTradeOrderTest.frames(trade);
        ListView held = PbSdkTestSupport.shown(trade, PbQQNewTradeChiCangFragment.class).getView().findViewById(R.id.lv_content);
        Finger.tap(held.getChildAt(0));
        settle();
        assertEquals("1", ((TextView) trade.findViewById(R.id.jy_max_buyping_amount)).getText().toString());
        Finger.tap(trade.findViewById(R.id.order_3ping));
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("买入平仓(备兑)"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        settle();
        assertTrue(s.positions.isEmpty());
    }

    /** Locks 10000 50ETF shares (one contract's unit) on the stand-in, as the lock page does. */
    private static void lockShares(PbTradeServer.Session s) {
        JSONObject lock = new JSONObject();
        lock.put("54", "SHQQ-A");
        lock.put("63", "510050");
        lock.put("252", "3");
        lock.put("130", "10000");
        PbProductServer.get().serve(s.cid, 6105, lock);
    }
}
