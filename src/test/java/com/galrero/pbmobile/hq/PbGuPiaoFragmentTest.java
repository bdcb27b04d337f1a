package com.galrero.pbmobile.hq;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The stock quotes of the SDK home's 行情 (market 股票): 个股 lists the market's stocks, 指数 shows
 * its index blocks with the prices the server holds, 行业 lists its boards' head.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbGuPiaoFragmentTest {

    @Test
    public void stockTabsShowTheirLists() {
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票");
        // the overview's index cards show the last price and its change (none since the close)
        android.view.View card = (android.view.View) PbSdkTestSupport.find(main.getWindow().getDecorView(), "深证成指").getParent();
        assertEquals("10234.56", ((TextView) card.findViewById(R.id.tv_detail_price)).getText().toString());
        assertEquals("0.00", ((TextView) card.findViewById(R.id.tv_detail_now_price)).getText().toString());

        PbSdkTestSupport.walk(main, "个股");
        ListAdapter stocks = ((ListView) main.findViewById(R.id.listView_right)).getAdapter();
        assertEquals("600000", ((PbNameTableItem) stocks.getItem(1)).ContractID);

        PbSdkTestSupport.walk(main, "指数");
        TextView szName = PbSdkTestSupport.find(main.getWindow().getDecorView(), "深证成指");
        assertNotNull(szName);
        assertEquals("10234.56", ((TextView) ((android.view.View) szName.getParent()).findViewById(R.id.tv_detail_price)).getText().toString());
        assertEquals("0.00", ((TextView) ((android.view.View) szName.getParent()).findViewById(R.id.tv_detail_now_price)).getText().toString());

        PbSdkTestSupport.walk(main, "行业");
        assertNotNull(PbSdkTestSupport.find(main.getWindow().getDecorView(), "领涨股"));
    }
}
