package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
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

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.hold;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.login;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.open;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.submit;
import static com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyTest.tapRowButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Combined-strategy page of a stock-options login (60001 of trade.csv): a short call is turned covered
 * (普通转备兑) and back (备兑转普通) from the build tab.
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
        JSONObject lock = new JSONObject();
        lock.put("54", "SHQQ-A");
        lock.put("63", "510050");
        lock.put("252", "3");
        lock.put("130", "10000");
        PbProductServer.get().serve(s.cid, 6105, lock);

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
}
