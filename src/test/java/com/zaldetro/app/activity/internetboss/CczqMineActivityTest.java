package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.androidCCZQ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine page (the frame's 我的) after a trade login: the logged-in client and his money from the counter; his panel opens personal information. */
@RunWith(RobolectricTestRunner.class)
public class CczqMineActivityTest {

    @Test
    public void showsTheTradeLoginsClientAndOpensPersonalInformation() throws Exception {
        // the trade login of the account the firm knows as its client 1000001, then the frame's 我的 (run tag userCenter)
        View root = minePage("1000001");
        Activity host = tdxAppFuncs.getInstance().getMainActivity();
        assertTrue(String.valueOf(tdxAppFuncs.getInstance().GetViewManage().GetCurView()),
                tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof CczqMineActivity);
        TextView name = root.findViewById(R.id.accountName);
        waitUntil("client name", () -> "张*".equals(name.getText().toString()));
        assertEquals("10****01", ((TextView) root.findViewById(R.id.accountNo)).getText().toString());
        TextView cash = root.findViewById(R.id.cashValue);
        waitUntil("money", () -> !"--".equals(cash.getText().toString()));
        // commission per ten thousand and financing rate from the client's service info, risk level icon from his assessment
        TextView commission = root.findViewById(R.id.commissionValue);
        waitUntil("commission", () -> "2.5".equals(commission.getText().toString()));
        assertEquals("6.66%", ((TextView) root.findViewById(R.id.interestRate)).getText().toString());
        waitUntil("risk level icon", () -> root.findViewById(R.id.accountTypeImg).getVisibility() == View.VISIBLE);

        root.findViewById(R.id.cczq_rl_user_info).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CczqIndividualInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000001", next.getStringExtra("current_account_info"));
    }
}
