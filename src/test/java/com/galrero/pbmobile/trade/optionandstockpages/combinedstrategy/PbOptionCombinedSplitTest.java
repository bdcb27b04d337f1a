/*
 * Checks that splitting a held combination from the combined-strategy page's positions tab reaches
 * the server session and empties the page's list. The test seeds the session directly: two legs
 * held through the shared hold() helper, a combination of quantity 2 over them, and both legs
 * frozen by 2. It then drives the UI through the shared open, tapRowButton and submit helpers.
 * Those helpers must run in this order because submit types into the panel that the row's delete
 * button opens. The checks at the end read both the server state and the same ListView adapter.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Application;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.hold;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.login;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.open;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.submit;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.tapRowButton;
import static org.junit.Assert.assertEquals;

/**
 * Combined-strategy page of a stock-options login (60001 of trade.csv): a held combination is split
 * (dissolved) from the positions tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbOptionCombinedSplitTest {

    /** A held spread of two is split from the positions tab: the legs are free and the list is empty. */
    @Test
    public void heldSpreadIsSplitFromThePositionsTab() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeServer.Session s = login(app);
        hold(s, "10001001", '0');
        hold(s, "10001002", '1');
        // The combination is added straight to the session rather than built through the page, so
        // its market, codes and directions must match the two positions seeded above for the split
        // to find its legs.
        PbTradeServer.Combination c = new PbTradeServer.Combination();
        c.number = "C1";
        c.market = "SHQQ-A";
        c.strategy = "CNSJC";
        c.code0 = "10001001";
        c.dir0 = '0';
        c.code1 = "10001002";
        c.dir1 = '1';
        c.quantity = 2;
        s.combinations.add(c);
        // Position keys follow hold()'s "market|code|direction" form, and a mismatched key would
        // make get() return null here. Freezing 2 on each leg matches the combination's quantity,
        // so the checks after the split can see both drop from 2 to 0.
        s.positions.get("SHQQ-A|10001001|0").frozen = 2;
        s.positions.get("SHQQ-A|10001002|1").frozen = 2;

        // Tab 0 is the positions tab, where the held combination should be the only row.
        PbOptionCombinedStrategyActivity activity = open(app, 0);
        ListView held = activity.findViewById(R.id.pb_combine_cc_lb);
        assertEquals(1, held.getAdapter().getCount());
        tapRowButton(held, R.id.pb_option_combine_cc_item_delete);
        // The split count of 2 is the combination's whole quantity, and the checks below expect
        // the combination to be removed, not reduced to a smaller quantity.
        submit(activity, R.id.pb_option_combine_jczh_num, R.id.pb_option_combine_jczh_btn, "2");
        // Waits for the server reply and the page refresh before anything is checked.
        settle();

        assertEquals(0, s.combinations.size());
        assertEquals(0, s.positions.get("SHQQ-A|10001001|0").frozen);
        assertEquals(0, s.positions.get("SHQQ-A|10001002|1").frozen);
        // The adapter read here is the same one counted before the split, so a count of 0 shows
        // that the page reloaded its list after the server changed.
        assertEquals(0, held.getAdapter().getCount());
    }
}
