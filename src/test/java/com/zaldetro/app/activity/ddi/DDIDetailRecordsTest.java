/*
 * Reaches the logged-in mine page of client 1000001, writes that client's ddi trades and incomes
 * straight into the firm server's state, then opens the product's detail page and, from it, first
 * the trade list and then the earnings list, checking the first row of each.
 */
package com.zaldetro.app.activity.ddi;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.view.DialogHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import firmserver.FirmServer;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** DDI cash product: 交易明细 lists a trade whose title masks an account with '*'; 收益明细 lists days that earned nothing. */
@RunWith(RobolectricTestRunner.class)
public class DDIDetailRecordsTest {
    @Test
    public void detailPagesListMaskedTitlesAndDaysWithoutEarnings() throws Exception {
        View mine = minePage("1000001");
        // The server's day becomes 2024-01-03, the later of the two income dates seeded below.
        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        // The title is stored with its asterisks; the assertion below expects it shown exactly as
        // stored.
        client("1000001").getJSONObject("ddi").put("trades", JSON.parseArray("[{\"allot_no\": \"1\", \"transaction_type\": \"3\","
                + " \"transaction_title\": \"转出至6222****1234\", \"transaction_money\": 100, \"total_money\": 9900, \"entrust_status\": \"已报\","
                + " \"entrust_type\": \"1\", \"begin_date\": \"20240102100000\", \"end_date\": \"20240102\"}]"));
        // Two days with a zero income balance each, the latest first; both fall within a week of
        // the clock's day.
        client("1000001").getJSONObject("ddi").put("incomes", JSON.parseArray("[{\"income_date\": \"20240103\", \"income_balance\": 0},"
                + " {\"income_date\": \"20240102\", \"income_balance\": 0}]"));
        tap(mine.findViewById(R.id.dayDayIncrescenceLayout));
        // next asserts that the tapped entry started this activity class, then builds and sets it
        // up from that intent.
        DDIMainDetailActivity detail = next((Activity) mine.getContext(), DDIMainDetailActivity.class);

        tap(detail.findViewById(R.id.cczq_id_xjb_trade_detail));
        DDITradingDetailActivity trades = next(detail, DDITradingDetailActivity.class);
        ListView list = trades.findViewById(R.id.ddi_lv_trading_detail);
        waitUntil("the trade listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Lays out the list's rows, so that getChildAt(0) returns a view whose title can be read.
        shadowOf(list).populateItems();
        assertEquals("转出至6222****1234", ((TextView) list.getChildAt(0).findViewById(R.id.ddiTvTitle)).getText().toString());

        // The trade list is finished so that the next tap and next call destroy it before the
        // income page is built.
        trades.finish();
        tap(detail.findViewById(R.id.cczq_id_xjb_income_detail));
        DDIIncomeDetailActivity incomes = next(detail, DDIIncomeDetailActivity.class);
        View window = incomes.getWindow().getDecorView();
        // The period tab is tapped only after the loading dialog has gone.
        waitUntil("no loading box", () -> !DialogHelp.isShowing());
        HqTestSupport.tap(window, "一周");
        ListView days = window.findViewById(R.id.cczq_id_xjb_income_listview_items);
        // The child count waits for both rows to be laid out, not only counted by the adapter.
        waitUntil("一周 lists its two days", () -> days.getAdapter() != null && days.getAdapter().getCount() == 2 && days.getChildCount() == 2);
        // Row 0 shows the later day, 20240103, written with dashes.
        assertEquals("2024-01-03", ((TextView) days.getChildAt(0).findViewById(R.id.cczq_id_xjb_income_detail_date)).getText().toString());
    }
}
