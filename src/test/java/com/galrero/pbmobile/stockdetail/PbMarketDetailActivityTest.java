package com.galrero.pbmobile.stockdetail;

import android.app.Activity;


import com.galrero.hqunit.PbQuoteServer;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** A contract's detail page, opened from the futures list of the SDK home's 行情: the trend of the day from the quote server, then the day K-lines of its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbMarketDetailActivityTest {

    @Test
    public void showsTrendThenDayKLines() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.get().trade(2000, "cu2512", 74500, 3);
        Activity page = PbSdkTestSupport.walk(home, "行情", "股票期权", "期货", "Copper 2512");
        PbSdkTestSupport.settle();
        PbHQDetailComFragment detail = PbSdkTestSupport.shown(page, PbHQDetailComFragment.class);
        assertNotNull(detail);

        final PbHQDetailComFragment shown = detail;
        PbSdkTestSupport.waitUntil("trend data", () -> !shown.getTrendDataImpl().getTrendData().isEmpty());
        List<PbTrendRecord> trend = shown.getTrendDataImpl().getTrendData();
        assertEquals(74500, trend.get(trend.size() - 1).now);

        PbSdkTestSupport.walk(page, "日K");
        PbSdkTestSupport.waitUntil("k-line records", () -> !shown.getKlineDataByViewType(0).getKLineRecords().isEmpty());
        List<PbKLineRecord> days = shown.getKlineDataByViewType(0).getKLineRecords();
        assertFalse(days.size() < 20);
        assertEquals(20261116, days.get(0).date);
    }
}
