package com.galrero.pbmobile.stockdetail;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.hq.PbQuoteStartup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** A contract's detail page: the trend of the day from the quote server, then the day K-lines of its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbMarketDetailActivityTest {

    @Test
    public void showsTrendThenDayKLines() {
        android.app.Application app = PbQuoteStartup.start();
        PbQuoteServer.get().trade(2000, "cu2512", 74500, 3);
        Intent intent = new Intent(app, PbMarketDetailActivity.class)
                .putExtra(PbMarketDetailActivity.INTENT_KEY_CODE, "cu2512")
                .putExtra(PbMarketDetailActivity.INTENT_KEY_MARKET, (short) 2000);
        PbMarketDetailActivity page = Robolectric.buildActivity(PbMarketDetailActivity.class, intent).setup().get();
        PbSdkTestSupport.settle();
        PbHQDetailComFragment detail = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PbHQDetailComFragment) detail = (PbHQDetailComFragment) f;
        }
        assertNotNull(detail);

        final PbHQDetailComFragment shown = detail;
        PbSdkTestSupport.waitUntil("trend data", () -> !shown.getTrendDataImpl().getTrendData().isEmpty());
        List<PbTrendRecord> trend = shown.getTrendDataImpl().getTrendData();
        assertEquals(74500, trend.get(trend.size() - 1).now);

        shown.onChangeView(0);
        PbSdkTestSupport.waitUntil("k-line records", () -> !shown.getKlineDataByViewType(0).getKLineRecords().isEmpty());
        List<PbKLineRecord> days = shown.getKlineDataByViewType(0).getKLineRecords();
        assertFalse(days.size() < 20);
        assertEquals(20261116, days.get(0).date);
    }
}
