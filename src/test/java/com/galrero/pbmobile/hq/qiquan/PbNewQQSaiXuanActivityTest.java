package com.galrero.pbmobile.hq.qiquan;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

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

        // the settings' 活跃度 choice stays readable on its picked ground
        android.app.Activity settings = PbSdkTestSupport.tap(screener, R.id.btn_update);
        RadioButton active = settings.findViewById(R.id.huoyue_1);
        Finger.tap(active);
        assertTrue(active.isChecked());
        assertTrue(contrast(active.getCurrentTextColor(), PbThemeManager.getInstance().getColorById("c_29_6")) >= 3);
    }

    /** The contrast ratio of two colours (1 to 21), from their relative luminance. */
    public static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] weight = {0.2126, 0.7152, 0.0722};
        double l = 0;
        for (int i = 0; i < 3; i++) {
            double v = (color >> (16 - 8 * i) & 255) / 255.0;
            l += weight[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
