package com.galrero.pbmobile.fenxi;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyFragment;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.hq.PbQuoteStartup;
import com.galrero.pbmobile.sdk.PbSDK;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK menu's strategy entry (page 902008) opens the analysis page on its strategy tab: the
 * default strategy on the first underlying, priced from the quote server; the volatility tab lists
 * the index market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbFenxiParentFragmentTest {

    @Test
    public void strategyEntryShowsTheStrategyOnTheUnderlying() {
        Application app = PbQuoteStartup.start();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PbSDK.functionNavigator(home).jumpNavItemByPageId(902008, home);
        PbFirstMainActivity main = Robolectric.buildActivity(PbFirstMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PbSdkTestSupport.settle();
        PbSdkTestSupport.settle();
        PbFenxiParentFragment fenxi = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PbFenxiParentFragment && !f.isHidden()) fenxi = (PbFenxiParentFragment) f;
        }
        assertNotNull(fenxi);
        assertEquals(2, ((TabLayout) fenxi.getView().findViewById(R.id.pb_fenxi_pagerTitle)).getSelectedTabPosition());

        PbStrategyFragment strategy = null;
        PbVixIndexFragment vix = null;
        for (Fragment f : fenxi.getChildFragmentManager().getFragments()) {
            if (f instanceof PbStrategyFragment) strategy = (PbStrategyFragment) f;
            if (f instanceof PbVixIndexFragment) vix = (PbVixIndexFragment) f;
        }
        assertEquals("50ETF", text(strategy, R.id.tv_biaodiname));
        assertEquals("2.891", text(strategy, R.id.tv_bottom_biaodiprice));
        assertEquals("买入认购", text(strategy, R.id.tv_spec_trade_bdl));
        assertEquals(1, ((ListView) strategy.getView().findViewById(R.id.pb_strategy_list)).getAdapter().getCount());
        assertEquals("351.00", text(strategy, R.id.pb_strategy_fenxi_quanli_money));  // 0.0351 x 10000
        assertEquals("无限", text(strategy, R.id.pb_strategy_fenxi_max_earn));  // a bought call
        assertEquals("000188", vix.mDatas.get(0).ContractID);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
