package com.syvitix.DGView;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The A-share ranking reached from the "more" of a 行情 zone (涨幅榜): the server's rows by the
 * zone's column, in the order of a tapped column, and a row's tap opens that stock's page.
 */
@RunWith(RobolectricTestRunner.class)
public class UIHqDgViewTest {

    /** The name in the first row. */
    private static String firstRow(ListView list) {
        return HqTestSupport.find(list.getChildAt(0), tdxZdyTextView.class).getText();
    }

    @Test
    public void zoneMoreOpensTheRankingSortedByTheTappedColumn() {
        Activity activity = HqTestSupport.start();
        View home = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        HqTestSupport.tap((View) HqTestSupport.findText(home, "涨幅榜").getParent(), "更多");
        View page = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        ListView list = HqTestSupport.find(page, ListView.class);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("宁德时代", firstRow(list));

        HqTestSupport.tap(page, "涨幅");
        assertEquals("贵州茅台", firstRow(list));

        Finger.tap(list.getChildAt(0));
        idle();
        assertNotNull(HqTestSupport.findText(activity.getWindow().getDecorView(), "贵州茅台"));
    }
}
