package com.galrero.pbmobile.trade.tradedetailpages;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Futures order page (trade home's 下单 after a futures login from the SDK home): 展开 slides the
 * bottom tabs up over the money line; the bar has its own ground there, so the money line does not
 * show through the tab names, and a tab still opens its page; 收起 brings it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbNewTradeOrderExpandTest {

    @Test
    public void expandedTabsHaveTheirGroundAndTap() {
        loginFutures(RuntimeEnvironment.getApplication());
        PbTradeDetailActivity trade = (PbTradeDetailActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.settle();
        Finger.tap(trade.findViewById(R.id.iv_expand_list));
        PbNewTradeOrderTest.frames(trade);

        View bar = trade.findViewById(R.id.rl_tab_layout);
        Rect barRect = new Rect(), equity = new Rect();
        bar.getGlobalVisibleRect(barRect);
        trade.findViewById(R.id.tv_equity_tag).getGlobalVisibleRect(equity);
        assertTrue(barRect + " over " + equity, barRect.contains(equity.left, equity.centerY()));
        assertTrue("the expanded tab bar has no ground: " + bar.getBackground(),
                bar.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) bar.getBackground()).getColor()) == 0xFF);

        View deals = PbNewTradeOrderTest.tab(trade, "成交").findViewById(R.id.lv_trade_dealings);
        assertNotNull(Finger.firstShown(trade.getWindow().getDecorView(), v -> v == deals));

        Finger.tap(trade.findViewById(R.id.iv_expand_list));  // 收起
        PbNewTradeOrderTest.frames(trade);
        bar.getGlobalVisibleRect(barRect);
        assertTrue(barRect + " below the form", barRect.top > equity.bottom);
    }
}
