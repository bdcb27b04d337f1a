/*
 * Checks that each of the order page's 持仓, 委托 and 成交 tabs draws its column heads above its rows.
 * The test starts from a shared setup that leaves a filled buy-open of one call. For each tab it
 * walks to the tab, lets frames run so the pager and lists are laid out, and compares on-screen
 * positions of heads and the first row.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbQQNewTradeOrderTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Stock options order page, after a stock-options login from the SDK home (60001) and a buy-open of
 * a call that fills: 持仓, 委托 and 成交 each show their named column heads above their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQTradeListHeadsTest {

    @Test
    public void positionEntrustAndDealingsShowTheirHeadsAboveTheRows() {
        PbTradeDetailActivity trade = PbQQNewTradeOrderTest.afterABuyOf10001001();

        // Each call passes a cell text the tab's first row must contain, then the heads that must
        // sit above that row.
        headsAboveFirstRow(trade, "持仓", "12月2800", "合约", "浮动盈亏");
        headsAboveFirstRow(trade, "委托", "已成", "名称", "委托价格");
        headsAboveFirstRow(trade, "成交", "0.1261", "名称", "成交价");
    }

    private static void headsAboveFirstRow(Activity trade, String tab, String cell, String... heads) {
        PbSdkTestSupport.walk(trade, tab);
        // Without the frames the views have no layout yet, so their positions and heights would be
        // zero and the check would prove nothing.
        PbNewTradeOrderTest.frames(trade);
        View window = trade.getWindow().getDecorView();
        // The first shown lv_content is used because other tabs' lists may share that id.
        ListView list = (ListView) Finger.firstShown(window, v -> v.getId() == R.id.lv_content);
        View row = list.getChildAt(0);
        assertTrue(tab + ": " + texts(list), row != null && texts(row).contains(cell));
        int[] rowAt = new int[2];
        row.getLocationOnScreen(rowAt);
        for (String name : heads) {
            TextView head = PbSdkTestSupport.find(window, name);
            assertNotNull(tab + ": no column head " + name, head);
            int[] at = new int[2];
            head.getLocationOnScreen(at);
            // A head must have a positive height, and its bottom edge must be at or above the
            // row's top. For example, a head at y=300 with height 40 ends at 340, so a row at
            // y=340 passes and a row at y=339 fails.
            assertTrue(tab + ": head " + name + " at y=" + at[1] + " h=" + head.getHeight() + ", first row at y=" + rowAt[1],
                    head.getHeight() > 0 && at[1] + head.getHeight() <= rowAt[1]);
        }
    }
}
