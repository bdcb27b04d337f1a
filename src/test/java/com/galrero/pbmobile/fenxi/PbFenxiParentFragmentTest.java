/*
 * Walks from the SDK home through 分析 and 期权策略, finds the visible analysis fragment and checks
 * which tab is selected. It then takes the strategy and volatility child fragments from that
 * fragment's child manager and reads their views. The strategy tab is checked for its underlying,
 * price, trade direction, text contrast, strategy list and figures. The volatility tab is checked
 * for its first contract, and the underlying is then re-picked from the head's list.
 */
package com.galrero.pbmobile.fenxi;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyFragment;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivityTest.contrast;

/**
 * The SDK home's 分析 (page 804000) opens the analysis page; on its strategy tab the default
 * strategy stands on the first underlying, priced from the quote server, its name and 交易
 * readable on their blue, and the underlying is picked from its list; the volatility tab lists the
 * index market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbFenxiParentFragmentTest {

    @Test
    public void analysisShowsTheStrategyOnTheUnderlying() {
        // walk taps each label in turn and returns the activity it ends on; settle lets posted
        // work run before the fragments are read.
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "分析", "期权策略");
        PbSdkTestSupport.settle();
        PbFenxiParentFragment fenxi = null;
        // Hidden fragments are skipped so the checks read the page on show; if more than one were
        // visible, the last in the manager's list would be kept.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PbFenxiParentFragment && !f.isHidden()) fenxi = (PbFenxiParentFragment) f;
        }
        assertNotNull(fenxi);
        // The 期权策略 step must leave the third tab, index 2, selected.
        assertEquals(2, ((TabLayout) fenxi.getView().findViewById(R.id.pb_fenxi_pagerTitle)).getSelectedTabPosition());

        PbStrategyFragment strategy = null;
        PbVixIndexFragment vix = null;
        // If the child manager lacks either fragment, its variable stays null and the first read
        // on it throws.
        for (Fragment f : fenxi.getChildFragmentManager().getFragments()) {
            if (f instanceof PbStrategyFragment) strategy = (PbStrategyFragment) f;
            if (f instanceof PbVixIndexFragment) vix = (PbVixIndexFragment) f;
        }
        assertEquals("50ETF", text(strategy, R.id.tv_biaodiname));
        assertEquals("2.891", text(strategy, R.id.tv_bottom_biaodiprice));
        assertEquals("买入认购", text(strategy, R.id.tv_spec_trade_bdl));
        // contrast is the helper from the option screener test, applied to the text colour against
        // the theme colour looked up by its id.
        for (int id : new int[]{R.id.tv_spec_trade_bdl, R.id.tv_trade_open}) {  // read on their c_28_1 ground (AA, 4.5:1)
            int colour = ((TextView) strategy.getView().findViewById(id)).getCurrentTextColor();
            assertTrue(contrast(colour, PbThemeManager.getInstance().getColorById("c_28_1")) >= 4.5);
        }
        // The strategy list must hold exactly one row.
        assertEquals(1, ((ListView) strategy.getView().findViewById(R.id.pb_strategy_list)).getAdapter().getCount());
        assertEquals("351.00", text(strategy, R.id.pb_strategy_fenxi_quanli_money));  // 0.0351 x 10000
        assertEquals("无限", text(strategy, R.id.pb_strategy_fenxi_max_earn));  // a bought call
        // mDatas is read directly; its first entry must be the index contract.
        assertEquals("000188", vix.mDatas.get(0).ContractID);

        // Tapping the head opens the underlying list, and walk picks 50ETF from it; the name must
        // stay 50ETF after the pick.
        Finger.tap(strategy.getView().findViewById(R.id.ll_head));
        PbSdkTestSupport.walk(main, "50ETF");
        assertEquals("50ETF", text(strategy, R.id.tv_biaodiname));
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
