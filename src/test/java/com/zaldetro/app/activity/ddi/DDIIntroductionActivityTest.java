/*
 * Runs client 1000002, who lacks the product, from the mine page's entry through the introduction,
 * the open check, protocol signing, a summary page and the adequacy match to the result page.
 * Between steps it asserts what the counter's state in FirmServer holds. The clock is moved twice,
 * first past the end of the client's risk assessment and then back inside it, so that the same
 * start button is refused and then accepted.
 */
package com.zaldetro.app.activity.ddi;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

import firmserver.FirmServer;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.minePage;
import static com.zaldetro.app.FirmTestSupport.next;
import static com.zaldetro.app.FirmTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DDI cash product: opened from its introduction (the mine page's 天天盈 for a client without it), through the counter's open check (an expired risk assessment stops it), the protocols and the adequacy match. */
@RunWith(RobolectricTestRunner.class)
public class DDIIntroductionActivityTest {

    @Test
    public void clientOpensTheProductThroughProtocolsAndAdequacy() throws Exception {
        // a client without the product taps the mine page's 天天盈: its introduction
        View mine = minePage("1000002");
        tap(mine.findViewById(R.id.dayDayIncrescenceLayout));
        DDIIntroductionActivity intro = next((Activity) mine.getContext(), DDIIntroductionActivity.class);
        TextView product = intro.findViewById(R.id.ddi_tv_prod_name);
        // The introduction fills the product name from the counter; code 002325 appears once that
        // answer arrives.
        waitUntil("recommended product", () -> product.getText().toString().contains("002325"));

        FirmServer.setClock(LocalDateTime.of(2027, 7, 1, 10, 0)); // his assessment ended on 20270601
        tap(intro.findViewById(R.id.ddi_btn_start));
        // With the clock past the assessment's end, the start button shows a dialog instead of a
        // page.
        waitUntil("assessment asked for", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), intro.getString(R.string.ddi_to_fxcp), true));
        // No page was started: the open check stopped at the assessment.
        assertNull(shadowOf(intro).getNextStartedActivity());
        // Dismissed so that a later lookup of the latest dialog does not find this one showing.
        ShadowDialog.getLatestDialog().dismiss();

        // A day before the assessment ends: the same tap now passes the check and the introduction
        // finishes.
        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        tap(intro.findViewById(R.id.ddi_btn_start));
        waitUntil("open check", intro::isFinishing);

        DDIProtocolSignActivity sign = next(intro, DDIProtocolSignActivity.class);
        ExpandableListView protocols = sign.findViewById(R.id.expandlist_protocol);
        waitUntil("the protocols listed", () -> protocols.getExpandableListAdapter().getGroupCount() > 0);
        // The read switch must be checked before the confirm button is tapped.
        tap(sign.findViewById(R.id.protocol_read_switch));
        assertTrue(((ToggleButton) sign.findViewById(R.id.protocol_read_switch)).isChecked());
        tap(sign.findViewById(R.id.cczq_ddi_protocol_sign_btn_confirm));
        // The confirm adds the client right at the counter; the signing page finishes once that is
        // done.
        waitUntil("client right added", sign::isFinishing);
        DDIWebviewActivity summary = next(sign, DDIWebviewActivity.class);
        tap(summary.findViewById(R.id.cczq_ddi_protocol_next));

        // The counter's client_rights string contains e once signing is done.
        assertTrue(client("1000002").getJSONObject("info").getString("client_rights").contains("e"));

        RiskAdequacyMatchingActivity risk = next(summary, RiskAdequacyMatchingActivity.class);
        TextView title = risk.findViewById(R.id.cczq_risk_adequacy_matching_title);
        // The title switches to this string once the client's level and the product's level have
        // been matched.
        waitUntil("client and product matched", () -> risk.getString(R.string.cczq_ifs_proper_and_confirm).contentEquals(title.getText()));
        tap(risk.findViewById(R.id.protocol_read_switch));
        tap(risk.findViewById(R.id.cczq_risk_adequacy_matching_btn_read));
        // The confirm button is found by its text in the dialog that the read button opened.
        tap(HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), risk.getString(R.string.cczq_confirm), true));

        DDIOpenResultActivity result = next(risk, DDIOpenResultActivity.class);
        waitUntil("opened at the counter", () -> client("1000002").getJSONObject("ddi").getBooleanValue("opened"));
        // The product opened at the counter is the one the introduction recommended.
        assertEquals("002325", client("1000002").getJSONObject("ddi").getString("prod_code"));
        waitUntil("adequacy saved", () -> client("1000002").getJSONObject("adequacy") != null
                && client("1000002").getJSONObject("adequacy").getString("oper_info").contains("适当性匹配意见"));
        waitUntil("result shown", () -> result.findViewById(R.id.ddi_btn_open_result).getVisibility() == View.VISIBLE);
    }
}
