package com.zaldetro.app.activity.ddi;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvitix.androidCCZQ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import firmserver.FirmServer;

import static com.zaldetro.app.FirmTestSupport.await;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DDI cash product: opening from its introduction (the counter's open check), the protocols signed, on to the adequacy check. */
@RunWith(RobolectricTestRunner.class)
public class DDIIntroductionActivityTest {

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void openingSignsTheProtocolsAndGoesOnToTheAdequacyCheck() throws Exception {
        login("1000002");
        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        DDIIntroductionActivity intro = Robolectric.buildActivity(DDIIntroductionActivity.class).setup().get();
        TextView product = intro.findViewById(R.id.ddi_tv_prod_name);
        await("recommended product", () -> product.getText().toString().contains("002325"));
        intro.findViewById(R.id.ddi_btn_start).performClick();
        await("open check", intro::isFinishing);

        DDIProtocolSignActivity sign = next(intro, DDIProtocolSignActivity.class);
        ((ToggleButton) sign.findViewById(R.id.protocol_read_switch)).setChecked(true);
        sign.findViewById(R.id.cczq_ddi_protocol_sign_btn_confirm).performClick();
        await("client right added", sign::isFinishing);
        DDIWebviewActivity summary = next(sign, DDIWebviewActivity.class);
        summary.findViewById(R.id.cczq_ddi_protocol_next).performClick();

        next(summary, RiskAdequacyMatchingActivity.class);
        assertTrue(client("1000002").getJSONObject("info").getString("client_rights").contains("e"));
    }
}
