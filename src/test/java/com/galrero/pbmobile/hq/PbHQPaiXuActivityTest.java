/*
 * Checks the ranking page reached from the stock overview's 涨幅榜 more button, from a 行业 board row
 * and from an index group's 更多. Tests set trades, tap through to the page and settle, then read
 * the ContractID order from the list adapter through codes and the layout through top, a view's
 * screen y. A column-head tap re-sorts the rows, and the bar, the column heads and the list must
 * stack in that order.
 */
package com.galrero.pbmobile.hq;

import android.app.Application;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stock ranking page, opened from the SDK home's stock overview: the market's contracts sorted by the server on the column chosen;
 * opened from a board, the board's stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbHQPaiXuActivityTest {

    @Test
    public void ranksByChangeFirstThenByTheHeaderClicked() {
        Activity home = PbSdkTestSupport.home();
        // At 11.00 and 6.90, 600000 rises most and 000002 falls, so they take the two ends of the
        // change-ordered list below.
        PbQuoteServer.get().trade(1000, "600000", 1100, 100);  // +4.6 %, 11.00
        PbQuoteServer.get().trade(1001, "000002", 690, 100);   // -3.1 %, 6.90

        // The overview of 股票 lists the ranking groups; a group's more button opens its ranking.
        Activity main = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票");
        PbSdkTestSupport.settle();  // the overview's groups are answered
        // The more button sits in the same group row as the 涨幅榜 label, hence the step up to the
        // parent before looking it up.
        Finger.tap(((View) PbSdkTestSupport.find(main.getWindow().getDecorView(), "涨幅榜").getParent()).findViewById(R.id.group_more));
        // next returns the ranking activity the tap started, so the test can drive it directly.
        PbHQPaiXuActivity page = PbSdkTestSupport.next(PbHQPaiXuActivity.class);
        PbSdkTestSupport.settle();
        // the stocks of 上证 and 深证 (the menus' group 0: no index, no ETF), the rest unchanged, in the server's order
        assertEquals(List.of("600000", "600519", "000858", "300750", "000002"), codes(page));
        // the bar (back, title, search) over the column heads over the list, whose pull header stays hidden
        View back = page.findViewById(R.id.img_public_head_left_back), search = page.findViewById(R.id.img_public_head_right_search);
        View head = page.findViewById(R.id.item2), list = page.findViewById(R.id.listView1);
        // The search icon shares the back button's top; the next check then requires each band to
        // end before the next begins: bar, then heads, then list.
        assertTrue(back.getHeight() > 0 && search.getWidth() > 0 && top(search) == top(back));
        assertTrue(top(back) + back.getHeight() <= top(head) && top(head) + head.getHeight() <= top(list));
        TextView pull = PbSdkTestSupport.find(list, "下拉刷新");
        // The pull header may be absent or present but off screen; either passes.
        assertTrue(pull == null || !pull.getGlobalVisibleRect(new Rect()));

        // One tap sorts by last price rising: 000002 at 6.90 moves before 600000 at 11.00 and
        // 600519 ends the list.
        Finger.tap(page.findViewById(R.id.item2));  // the last price, rising
        PbSdkTestSupport.settle();
        assertEquals(List.of("000002", "600000", "000858", "300750", "600519"), codes(page));
        Finger.tap(back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void boardTapListsItsStocks() {
        Activity home = PbSdkTestSupport.home();
        // 170000 is 1700.00, which the board row below must show with +1.19%.
        PbQuoteServer.get().trade(1000, "600519", 170000, 100);  // +1.19 %
        Activity page = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "行业", "白酒");
        assertTrue(page instanceof PbHQPaiXuActivity);
        PbSdkTestSupport.settle();
        assertEquals("白酒", ((TextView) page.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        View list = page.findViewById(R.id.listView1);
        assertEquals(List.of("600519", "000858"), codes((PbHQPaiXuActivity) page));
        // The row's fields are found as text anywhere inside it, so their column order is not
        // checked.
        View gz = (View) PbSdkTestSupport.find(list, "GZ Liquor").getParent().getParent();  // the row: name over code, then its fields
        assertNotNull(PbSdkTestSupport.find(gz, "1700.00"));
        assertNotNull(PbSdkTestSupport.find(gz, "+1.19%"));
        assertNotNull(PbSdkTestSupport.find(list, "WL Liquor"));
        // Tapping a stock row in the board list opens that stock's detail page.
        assertTrue(PbSdkTestSupport.walk(page, "GZ Liquor") instanceof PbMarketDetailActivity);
    }

    @Test
    public void indexGroupMoreListsItsIndicesUnderTheHeads() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "指数", "更多");  // 上证指数's
        assertTrue(page instanceof PbHQPaiXuActivity);
        PbSdkTestSupport.settle();
        assertEquals("上证指数", ((TextView) page.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        View row = (View) PbSdkTestSupport.find(page.findViewById(R.id.listView1), "上证指数").getParent().getParent();
        TextView last = PbSdkTestSupport.find(row, "3265.12"), head = PbSdkTestSupport.find(page.findViewById(R.id.hv_head), "最新");
        assertNotNull(last);
        // The 最新 head must end at or above the top of the value it names.
        assertTrue(head != null && top(head) + head.getHeight() <= top(last));
    }

    @Test
    public void headShowsOnlyTheConfiguredColumns() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "指数", "更多");
        PbSdkTestSupport.settle();
        ViewGroup head = page.findViewById(R.id.hv_head);
        for (int i = 0; i < head.getChildCount(); i++) {
            TextView cell = (TextView) head.getChildAt(i);
            // Each head child is cast to TextView; a visible cell with empty text fails with its
            // index.
            assertTrue("blank head column " + i, cell.getVisibility() != View.VISIBLE || cell.getText().length() > 0);
        }
    }

    /**
     * Returns the view's top edge in screen pixels, the second slot of getLocationOnScreen.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static List<String> codes(PbHQPaiXuActivity page) {
        ListAdapter adapter = ((android.widget.ListView) page.findViewById(R.id.listView1)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows that are not PbNameTableItem, such as headers, are skipped so only contract
            // codes are compared.
            if (item instanceof PbNameTableItem) codes.add(((PbNameTableItem) item).ContractID);
        }
        return codes;
    }
}
