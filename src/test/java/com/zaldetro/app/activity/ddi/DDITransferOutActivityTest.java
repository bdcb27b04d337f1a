package com.zaldetro.app.activity.ddi;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.view.DialogHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import firmserver.FirmServer;
import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DDI cash product: its page shows the amount held; taking money out of the product back into the securities account, in trading hours only; the trade list then shows it; 收益明细 lists each period's own days, or tells there are none. */
@RunWith(RobolectricTestRunner.class)
public class DDITransferOutActivityTest {
    @Test
    public void transferOutMovesMoneyOnlyInTradingHours() throws Exception {
        // the mine page's 天天盈 opens the product's page, which shows what is held in it and leads to the transfer out
        View mine = minePage("1000001");
        tap(mine.findViewById(R.id.dayDayIncrescenceLayout));
        DDIMainDetailActivity detail = next((Activity) mine.getContext(), DDIMainDetailActivity.class);
        TextView total = detail.findViewById(R.id.cczq_id_xjb_total_balance);
        waitUntil("total held", () -> "10,000.00".equals(total.getText().toString()));
        tap(detail.findViewById(R.id.ddi_btn_transfer_out));
        DDITransferOutActivity activity = next(detail, DDITransferOutActivity.class);
        Finger.type(activity.findViewById(R.id.ddi_et_transfer_out_enable), "1000");

        FirmServer.setClock(LocalDateTime.of(2024, 1, 6, 10, 0));
        tap(activity.findViewById(R.id.ddi_btn_transfer_out));
        waitUntil("not-in-time notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(10000.0, client("1000001").getJSONObject("ddi").getDoubleValue("share"), 0.001);
        ShadowDialog.getLatestDialog().dismiss();

        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        tap(activity.findViewById(R.id.ddi_btn_transfer_out));
        waitUntil("transfer accepted", () -> activity.isFinishing());
        assertEquals(DDITransferOutResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9000.0, client("1000001").getJSONObject("ddi").getDoubleValue("share"), 0.001);
        assertEquals(51000.0, client("1000001").getJSONObject("balance").getDoubleValue("enable_balance"), 0.001);

        // back on the product's page, 交易明细 lists the trades the counter holds: this transfer out
        tap(detail.findViewById(R.id.cczq_id_xjb_trade_detail));
        DDITradingDetailActivity trades = next(detail, DDITradingDetailActivity.class);
        ListView list = trades.findViewById(R.id.ddi_lv_trading_detail);
        waitUntil("the trade listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.ddiTvChange)).getText().toString().contains("1,000.00"));

        // 收益明细 lists the product's daily earnings, a row a day
        trades.finish();
        tap(detail.findViewById(R.id.cczq_id_xjb_income_detail));
        DDIIncomeDetailActivity incomes = next(detail, DDIIncomeDetailActivity.class);
        // each period, its tab touched, lists only its own days back from the server's day 2024-01-03, the latest first
        View window = incomes.getWindow().getDecorView();
        String[] periods = {"一周", "一个月", "六个月", "一年", "历史累计"};
        List<String> days = Arrays.asList("2024-01-03", "2024-01-02", "2023-12-29", "2023-12-15", "2023-11-20", "2023-06-30", "2022-12-30");
        for (int i = 0; i < periods.length; i++) {
            waitUntil("no loading box", () -> !DialogHelp.isShowing());
            HqTestSupport.tap(window, periods[i]);
            List<String> own = days.subList(0, 3 + i);
            waitUntil(periods[i] + " lists " + own + ", no tip", () -> own.equals(inSight(window, R.id.cczq_id_xjb_income_detail_date, new ArrayList<>()))
                    && inSight(window, R.id.cczq_id_xjb_no_data_tips, new ArrayList<>()).isEmpty());
        }
        // a period with no incomes (a week from 2024-01-20) tells so in words instead of rows
        FirmServer.setClock(LocalDateTime.of(2024, 1, 20, 10, 0));
        waitUntil("no loading box", () -> !DialogHelp.isShowing());
        HqTestSupport.tap(window, "一周");
        waitUntil("一周 tells 暂无收益", () -> inSight(window, R.id.cczq_id_xjb_income_detail_date, new ArrayList<>()).isEmpty()
                && Arrays.asList("暂无收益").equals(inSight(window, R.id.cczq_id_xjb_no_data_tips, new ArrayList<>())));
    }

    /** The texts in sight of the views of an id (the earnings rows' dates, the no-data tip). */
    private static List<String> inSight(View view, int id, List<String> found) {
        if (view.isShown() && view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            inSight(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }
}
