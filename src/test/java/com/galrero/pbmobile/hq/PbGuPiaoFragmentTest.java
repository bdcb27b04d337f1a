/*
 * Drives the SDK home to the stock quotes and checks what each tab shows against the local quote
 * server. Tests set trades on PbQuoteServer before walking the taps, settle so the answers arrive,
 * then find a view by its label text and climb to its card or row parent to read the sibling
 * fields. Prices go in hundredths: 174720 shows as 1747.20. A board's change is checked against
 * its members' mean, and a board with no members keeps its own change with -- for its leading
 * stock.
 */
package com.galrero.pbmobile.hq;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stock quotes of the SDK home's 行情 (market 股票): 个股 lists the stocks of 上证 and 深证, or of
 * the one picked in its drawer, 指数 shows its index blocks with the prices the server holds, 行业
 * lists its boards with their change and leading stock, as the overview's 领涨行业 does, the riser
 * first; the overview's 涨幅榜 opens on the market's stocks, the risers first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbGuPiaoFragmentTest {

    @Test
    public void stockTabsShowTheirLists() {
        Activity home = PbSdkTestSupport.home();
        // At 1747.20 for +4.00 % and 137.19 for +2.00 %, the two 白酒 members average +3.00 %, the
        // board change asserted below.
        PbQuoteServer.get().trade(1000, "600519", 174720, 100);  // +4.00 %, the members of 白酒 (880002)
        PbQuoteServer.get().trade(1001, "000858", 13719, 100);   // +2.00 %
        Activity main = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票");
        PbSdkTestSupport.settle();
        // the overview's index cards show the last price and its change (none since the close)
        android.view.View card = (android.view.View) PbSdkTestSupport.find(main.getWindow().getDecorView(), "深证成指").getParent();
        // The card's price field holds the last price and its now-price field the change, 0.00
        // because no trade moved 深证成指.
        assertEquals("10234.56", ((TextView) card.findViewById(R.id.tv_detail_price)).getText().toString());
        assertEquals("0.00", ((TextView) card.findViewById(R.id.tv_detail_now_price)).getText().toString());
        // 领涨行业 leads with 白酒 (+3.00 %, its members' mean) and its leading stock GZ Liquor
        android.view.View board = main.findViewById(R.id.incl_lzhybk1);
        // incl_lzhybk1 is the first board slot, so 白酒 must rank as the top riser among the boards.
        assertEquals("白酒", ((TextView) board.findViewById(R.id.tv_bankuai_name)).getText().toString());
        assertEquals("+3.00%", ((TextView) board.findViewById(R.id.tv_bankuai_zdf)).getText().toString());
        assertEquals("GZ Liquor", ((TextView) board.findViewById(R.id.tv_detail_stock_name)).getText().toString());

        PbSdkTestSupport.walk(main, "个股");
        // Only the ContractID of the adapter's second item is checked here, not the whole order.
        ListAdapter stocks = ((ListView) main.findViewById(R.id.listView_right)).getAdapter();
        assertEquals("600000", ((PbNameTableItem) stocks.getItem(1)).ContractID);

        PbSdkTestSupport.walk(main, "指数");
        TextView szName = PbSdkTestSupport.find(main.getWindow().getDecorView(), "深证成指");
        assertNotNull(szName);
        assertEquals("10234.56", ((TextView) ((android.view.View) szName.getParent()).findViewById(R.id.tv_detail_price)).getText().toString());
        assertEquals("0.00", ((TextView) ((android.view.View) szName.getParent()).findViewById(R.id.tv_detail_now_price)).getText().toString());

        PbSdkTestSupport.walk(main, "行业");
        assertNotNull(PbSdkTestSupport.find(main.getWindow().getDecorView(), "领涨股"));
        TextView liquor = PbSdkTestSupport.find(main.getWindow().getDecorView(), "白酒");
        assertNotNull("no 白酒 row under 行业", liquor);
        // The name sits two levels below the row, so two getParent calls reach the row that holds
        // the board's change and its leading stock's fields.
        android.view.View row = (android.view.View) liquor.getParent().getParent();
        assertEquals("+3.00%", ((TextView) row.findViewById(R.id.tv_bk_zdf)).getText().toString());
        assertEquals("GZ Liquor", ((TextView) row.findViewById(R.id.tv_detail_stock_name)).getText().toString());
        // The leading stock's price and change come from the trade set above; the stock's change
        // prints without a sign, unlike the board's +3.00%.
        assertEquals("1747.20", ((TextView) row.findViewById(R.id.tv_detail_stock_price)).getText().toString());
        assertEquals("4.00%", ((TextView) row.findViewById(R.id.tv_detail_stock_zdf)).getText().toString());
    }

    @Test
    public void boardWithoutLeadingStockKeepsItsChange() {
        Activity home = PbSdkTestSupport.home();
        PbQuoteServer.Instrument liquor = PbQuoteServer.get().find(20000, "880002");
        // Emptying the member list leaves the board with no stock to lead it, so its change must
        // come from its own last price.
        PbQuoteServer.get().members(liquor).clear();  // the server names no leading stock for 白酒
        // 103000 is 1030.00, which at +3.00 % fits a previous close of 1000.00.
        liquor.last = 103000;  // +3.00 %
        Activity main = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "行业");
        android.view.View row = (android.view.View) PbSdkTestSupport.find(main.getWindow().getDecorView(), "白酒").getParent().getParent();
        assertEquals("+3.00%", ((TextView) row.findViewById(R.id.tv_bk_zdf)).getText().toString());
        // With no leading stock the name field falls back to --, while the change above stays
        // filled.
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_detail_stock_name)).getText().toString());
    }

    @Test
    public void stockDrawerPicksTheShenzhenStocks() {
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "个股", "全部");
        // The drawer opens with an animation; settle lets it finish before its list is searched.
        PbSdkTestSupport.settle();  // the drawer opens
        android.view.View drawer = start.Finger.firstShown(main.getWindow().getDecorView(), v -> v.getId() == R.id.lv_sliding_menu);
        // A null background would let the list behind show through the drawer.
        assertNotNull("the drawer shows through to the list", drawer.getBackground());
        assertNotNull(PbSdkTestSupport.find(drawer, "上证"));
        PbSdkTestSupport.walk(main, "深证");
        PbSdkTestSupport.settle();  // the drawer closes
        ListAdapter stocks = ((ListView) main.findViewById(R.id.listView_right)).getAdapter();
        List<String> codes = new ArrayList<>();
        // Only PbNameTableItem rows are collected, so any header rows drop out and the expected
        // list holds stock codes alone.
        for (int i = 0; i < stocks.getCount(); i++) {
            if (stocks.getItem(i) instanceof PbNameTableItem) codes.add(((PbNameTableItem) stocks.getItem(i)).ContractID);
        }
        assertEquals(List.of("000002", "000858", "300750"), codes);  // the stocks only, no index
        assertNotNull(PbSdkTestSupport.find(main.getWindow().getDecorView(), "VK Land"));
    }

    @Test
    public void indexTabRowShowsItsPriceAndOpensItsPage() {
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "股票", "指数");
        TextView name = PbSdkTestSupport.find(main.getWindow().getDecorView(), "上证50");
        // No trade is set in this test, so 2983.45 is the price the server already holds.
        assertEquals("2983.45", ((TextView) ((android.view.View) name.getParent()).findViewById(R.id.tv_detail_price)).getText().toString());
        assertTrue(PbSdkTestSupport.walk(main, "上证50") instanceof PbMarketDetailActivity);
    }

    @Test
    public void riseRankListsTheStocksByTheirChange() {
        Activity home = PbSdkTestSupport.home();
        // 2950 shows as 2.950, in three decimals; +2.04 % fits a previous close of 2.891.
        PbQuoteServer.get().trade(1000, "510050", 2950, 100);  // +2.04 %
        Activity main = PbSdkTestSupport.walk(home, "行情", "股票期权", "股票", "涨幅榜");
        PbSdkTestSupport.settle();
        android.view.View rank = main.findViewById(R.id.expandableListView);  // PF Bank also leads the board 银行 above it
        android.view.View etf = PbSdkTestSupport.find(rank, "50ETF");
        android.view.View bank = PbSdkTestSupport.find(rank, "PF Bank");
        assertNotNull("no 50ETF row under 涨幅榜", etf);
        assertNotNull("no PF Bank row under 涨幅榜", bank);
        android.view.View etfRow = (android.view.View) etf.getParent().getParent();  // the row: name over code, price, change
        assertEquals("2.950", ((TextView) etfRow.findViewById(R.id.tv_child_price)).getText().toString());
        assertEquals("+2.04%", ((TextView) etfRow.findViewById(R.id.tv_child_zdf)).getText().toString());
        int[] a = new int[2], b = new int[2];
        etf.getLocationOnScreen(a);
        bank.getLocationOnScreen(b);
        // Screen y grows downward, so a smaller top puts the 50ETF row above PF Bank, which has no
        // trade and stays at 0 %.
        assertTrue("50ETF (+2.04 %) above PF Bank (0 %)", a[1] < b[1]);
    }
}
