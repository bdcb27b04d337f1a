package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;


import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest;
import com.galrero.tradeModule.PbTradeServer;
import com.syvitix.HqModule.HqTestSupport;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Combined-strategy page, from the options trade menu after a stock-options login from the SDK
 * home (60001 of trade.csv) holding a long call at
 * 2.80 and a short call at 2.85 of the same expiry: its create tab offers them as a call bull
 * spread, and building it from the page makes the server combine one of each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbOptionCombinedStrategyTest {

    static void hold(PbTradeServer.Session s, String code, char direction) {
        PbTradeServer.Position p = new PbTradeServer.Position();
        p.market = "SHQQ-A";
        p.code = code;
        p.name = code;
        p.direction = direction;
        p.quantity = 2;
        p.averagePrice = 0.05;
        s.positions.put("SHQQ-A|" + code + "|" + direction, p);
    }

    /** The options account logged in from the SDK home. */
    static PbTradeServer.Session login(Application app) {
        int cid = loginOnPage(app, "6", "60001", "222222");
        return PbTradeServer.get().sessions.get(cid);
    }

    /** The page opened from the options trade menu, on tab 0 positions, 1 build, chosen by its tab. */
    static PbOptionCombinedStrategyActivity open(Application app, int tab) {
        PbOptionCombinedStrategyActivity activity = (PbOptionCombinedStrategyActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "组合策略(上海)");
        settle();
        HqTestSupport.tap(activity.getWindow().getDecorView(), tab == 0 ? "组合持仓" : "构建组合");
        PbNewTradeOrderTest.frames(activity); // the pager slides to the tab while it is drawn
        return activity;
    }

    /** Selects row 0 of a list (unless it is) and taps the button it then shows. */
    static void tapRowButton(ListView list, int button) {
        if (list.getChildAt(0).findViewById(button).getVisibility() != View.VISIBLE) Finger.tap(list.getChildAt(0));
        settle();
        Finger.tap(list.getChildAt(0).findViewById(button));
        settle();
    }

    /** Types the count into the open panel, taps its button and confirms. */
    static void submit(PbOptionCombinedStrategyActivity activity, int count, int button, String number) {
        Finger.type(activity.findViewById(count), number);
        Finger.tap(activity.findViewById(button));
        settle();
        Dialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_pos) != null) confirm = d;
        }
        assertNotNull(confirm);
        Finger.tap(confirm.findViewById(R.id.btn_pos));
        settle();
    }

    @Test
    public void callBullSpreadIsBuiltFromThePositions() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeServer.Session s = login(app);
        hold(s, "10001001", '0');
        hold(s, "10001002", '1');

        PbOptionCombinedStrategyActivity activity = open(app, 1);
        ListView results = activity.findViewById(R.id.pb_lv_option_combine_create);
        assertEquals(1, results.getAdapter().getCount());
        tapRowButton(results, R.id.pb_option_combine_result_create_btn);
        submit(activity, R.id.pb_option_combine_gjzh_num, R.id.pb_option_combine_qdzh_btn, "1");

        assertEquals(1, s.combinations.size());
        PbTradeServer.Combination c = s.combinations.get(0);
        assertEquals("CNSJC", c.strategy);
        assertEquals("10001001", c.code0);
        assertEquals("10001002", c.code1);
        assertEquals(1, c.quantity);
        assertEquals(1, s.positions.get("SHQQ-A|10001002|1").frozen);
    }
}
