/*
 * Reaches the transfer-out page from the mine page's product entry for client 1000001, types only
 * a decimal point as the amount within trading time, and checks the toast, that the page stays
 * open and the counter's share.
 */
package com.zaldetro.app.activity.ddi;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.androidCCZQ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;

import firmserver.FirmServer;
import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** DDI cash product: an amount typed as a lone decimal point is no amount; the transfer out asks for one above 0 and moves no money. */
@RunWith(RobolectricTestRunner.class)
public class DDITransferOutAmountTest {
    @Test
    public void loneDecimalPointMovesNoMoney() throws Exception {
        View mine = minePage("1000001");
        tap(mine.findViewById(R.id.dayDayIncrescenceLayout));
        DDIMainDetailActivity detail = next((Activity) mine.getContext(), DDIMainDetailActivity.class);
        TextView total = detail.findViewById(R.id.cczq_id_xjb_total_balance);
        // The wait lets the detail page load the counter's holding before its transfer-out button
        // is used.
        waitUntil("total held", () -> "10,000.00".equals(total.getText().toString()));
        tap(detail.findViewById(R.id.ddi_btn_transfer_out));
        DDITransferOutActivity activity = next(detail, DDITransferOutActivity.class);
        // Finger.type enters the text as a user would, so the page reads the same field content it
        // would see on a device.
        Finger.type(activity.findViewById(R.id.ddi_et_transfer_out_enable), ".");

        // A weekday morning, so the trading-hours check passes and only the amount can stop the
        // transfer.
        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        tap(activity.findViewById(R.id.ddi_btn_transfer_out));
        waitUntil("asked for an amount above 0", () -> activity.getString(R.string.cczq_input_big_zero).equals(ShadowToast.getTextOfLatestToast()));
        // The page still being open shows the transfer was not accepted.
        assertFalse(activity.isFinishing());
        // The share is unchanged at 10000, so no money moved.
        assertEquals(10000.0, client("1000001").getJSONObject("ddi").getDoubleValue("share"), 0.001);
    }
}
