package com.galrero.pbmobile.trade.qqtrade;

import android.app.Application;
import android.widget.ListView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbQQNewTradeOrderTest;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertTrue;

/**
 * Stock options order page after a stock-options login from the SDK home (60001) and a filled
 * buy-open of one call at 0.1261: its 成交 row tells the amount (price × lots × 10000) and that the
 * deal is not covered, and (a third cell, on a second grid line) its contract code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQDealingsExtraInfoTest {

    @Test
    public void aDealRowShowsItsAmountAndCoveredFlag() {
        PbTradeDetailActivity trade = PbQQNewTradeOrderTest.afterABuyOf10001001();
        PbSdkTestSupport.walk(trade, "成交");
        settle();
        ListView list = (ListView) Finger.firstShown(trade.getWindow().getDecorView(), v -> v.getId() == R.id.lv_content);
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("成交金额:1261.00") && row.contains("是否备兑:否") && row.contains("合约编码:10001001"));
    }
}
