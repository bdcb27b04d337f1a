package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginOnPage;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Combined-strategy page after a stock-options login (60001 of trade.csv) holding a long call at
 * 2.80 and a short call at 2.85 of the same expiry: its create tab offers them as a call bull
 * spread, and building it from the page makes the server combine one of each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbOptionCombinedStrategyTest {

    private static void hold(PbTradeServer.Session s, String code, char direction) {
        PbTradeServer.Position p = new PbTradeServer.Position();
        p.market = "SHQQ-A";
        p.code = code;
        p.name = code;
        p.direction = direction;
        p.quantity = 2;
        p.averagePrice = 0.05;
        s.positions.put("SHQQ-A|" + code + "|" + direction, p);
    }

    @Test
    public void callBullSpreadIsBuiltFromThePositions() {
        Application app = RuntimeEnvironment.getApplication();
        startSdk(app);
        loginOnPage(app, "6", "60001", "222222");
        PbTradeServer.Session s = PbTradeServer.get().sessions.get(PbJYDataManager.getInstance().getCurrentUser().cid);
        hold(s, "10001001", '0');
        hold(s, "10001002", '1');
        PbJYDataManager.getInstance().wtSynFlash();
        settle();

        Intent open = new Intent(app, PbOptionCombinedStrategyActivity.class);
        open.putExtra("pageId", 802212);
        PbOptionCombinedStrategyActivity activity = Robolectric.buildActivity(PbOptionCombinedStrategyActivity.class, open).setup().get();
        settle();
        ((ViewPager) activity.findViewById(R.id.pb_combined_viewpager)).setCurrentItem(1);
        settle();
        ListView results = activity.findViewById(R.id.pb_lv_option_combine_create);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0); // the row shows its build button
        View row = results.getAdapter().getView(0, null, results);
        row.findViewById(R.id.pb_option_combine_result_create_btn).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.pb_option_combine_gjzh_num)).setText("1");
        activity.findViewById(R.id.pb_option_combine_qdzh_btn).performClick();
        settle();
        Dialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_pos) != null) confirm = d;
        }
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_pos).performClick();
        settle();

        assertEquals(1, s.combinations.size());
        PbTradeServer.Combination c = s.combinations.get(0);
        assertEquals("CNSJC", c.strategy);
        assertEquals("10001001", c.code0);
        assertEquals("10001002", c.code1);
        assertEquals(1, c.quantity);
        assertEquals(1, s.positions.get("SHQQ-A|10001002|1").frozen);
    }
}
