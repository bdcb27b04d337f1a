package com.syvitix.DGView;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.mobileHqscZone;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The A-share ranking reached from the "more" of a 行情 zone (涨幅榜): the server's rows by the
 * zone's column, in the order of a tapped column, and a row's tap opens that stock's page. The page has
 * its own top bar (back, also after a stock page was shown) and the 昨收 column in a colour.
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
        tdxAppFuncs funcs = tdxAppFuncs.getInstance();
        View home = funcs.GetViewManage().GetCurView().GetShowView();
        // first a stock page (宁德时代, the zone's first row) and back from it
        HqTestSupport.tapAt(HqTestSupport.find((View) HqTestSupport.findText(home, "涨幅榜").getParent().getParent(), mobileHqscZone.class), 10, 10);
        Finger.tap((View) ReflectionHelpers.getField(funcs.GetViewManage().GetTopBar(), "mBackBtn"));
        idle();
        HqTestSupport.tap((View) HqTestSupport.findText(home, "涨幅榜").getParent(), "更多");
        View page = funcs.GetViewManage().GetCurView().GetShowView();
        ListView list = HqTestSupport.find(page, ListView.class);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("宁德时代", firstRow(list));
        // the ranking's own bar: back, and not the stock page's name; 昨收 (180.00) drawn in the up colour as the row's price
        View bar = funcs.GetViewManage().GetTopBar().GetShowView();
        assertNull(HqTestSupport.findText(bar, "宁德时代"));
        View back = ReflectionHelpers.getField(funcs.GetViewManage().GetTopBar(), "mBackBtn");
        assertTrue(back.isShown());
        assertEquals(Color.RED, close(list.getChildAt(0), "180.00").GetTextColor());

        HqTestSupport.tap(page, "涨幅");
        assertEquals("贵州茅台", firstRow(list));

        Finger.tap(list.getChildAt(0));
        idle();
        assertNotNull(HqTestSupport.findText(activity.getWindow().getDecorView(), "贵州茅台"));
        Finger.tap((View) ReflectionHelpers.getField(funcs.GetViewManage().GetTopBar(), "mBackBtn"));
        idle();
        Finger.tap(back);
        idle();
        assertEquals("HQ", funcs.GetViewManage().GetCurView().GetBaseItemInfo().mstrID);
    }

    /** The cell of a row that reads the text. */
    private static tdxZdyTextView close(View row, String text) {
        tdxZdyTextView cell = (tdxZdyTextView) Finger.firstShown(row, v -> v instanceof tdxZdyTextView && text.equals(((tdxZdyTextView) v).getText()));
        assertNotNull("no " + text, cell);
        return cell;
    }
}
