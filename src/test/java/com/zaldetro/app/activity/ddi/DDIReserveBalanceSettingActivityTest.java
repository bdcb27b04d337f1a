package com.zaldetro.app.activity.ddi;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** DDI cash product's reserve setting: an amount that is no number is refused with the minimum's tip, and leaving a changed amount by the back key asks first. */
@RunWith(RobolectricTestRunner.class)
public class DDIReserveBalanceSettingActivityTest {

    @Test
    public void lonePointIsRefusedAndBackAsksBeforeLeavingAChange() throws Exception {
        // the mine page's 天天盈 opens the product's page, its 预留金额 the reserve setting (auto transfer on, 500 kept)
        View mine = minePage("1000001");
        tap(mine.findViewById(R.id.dayDayIncrescenceLayout));
        DDIMainDetailActivity detail = next((Activity) mine.getContext(), DDIMainDetailActivity.class);
        TextView total = detail.findViewById(R.id.cczq_id_xjb_total_balance);
        waitUntil("total held", () -> "10,000.00".equals(total.getText().toString()));
        tap(detail.findViewById(R.id.cczq_id_xjb_reserve_setting));
        DDIReserveBalanceSettingActivity setting = next(detail, DDIReserveBalanceSettingActivity.class);
        EditText amount = setting.findViewById(R.id.cczq_id_xjb_reserve_value);
        waitUntil("the queried amount", () -> "500".equals(amount.getText().toString()));

        // a lone decimal point, confirmed: the minimum's tip, nothing sent
        Finger.type(amount, ".");
        tap(setting.findViewById(R.id.cczq_id_xjb_reserve_setting_confirm_button));
        waitUntil("minimum tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), setting.getString(R.string.title_tips_less_than_special_value), true));
        assertEquals("500", client("1000001").getJSONObject("ddi").getString("prodcash_balance"));
        ShadowDialog.getLatestDialog().dismiss();

        // a changed amount, then the back key: the page asks and stays
        Finger.type(amount, "600");
        setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil("leave asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确定放弃本次修改吗？", true));
        assertFalse(setting.isFinishing());
    }
}
