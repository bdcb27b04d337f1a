package com.galrero.pbmobile.hq.qiquan;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The option screener, opened from the T-quote's screener button: with its first condition (a
 * rise of 5 % within a month) it lists the calls struck inside that move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbNewQQSaiXuanActivityTest {

    @Test
    public void listsTheCallsOfTheDefaultCondition() {
        PbNewQQSaiXuanActivity screener = (PbNewQQSaiXuanActivity) PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "筛选");
        ListView list = screener.findViewById(R.id.hotoption_listView1);
        PbSdkTestSupport.waitUntil("screened rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

        ListAdapter rows = list.getAdapter();
        int options = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (!(rows.getItem(i) instanceof PbStockRecord)) continue;  // the list's header
            PbStockRecord option = (PbStockRecord) rows.getItem(i);
            options++;
            assertEquals(0, option.OptionRecord.OptionCP);
            float strike = option.OptionRecord.StrikePrice;
            assertTrue(strike >= 2.891f && strike <= 2.891f * 1.05f);
        }
        assertEquals(3, options);  // 2.90, 2.95 and 3.00 of the nearest month
    }
}
