/*
 * Each test logs a client in with FirmTestSupport.login and builds the GEM pages directly with
 * Robolectric instead of following the started intents. The first test takes client 1000001
 * through the conditions, the announcement and the result. The second checks that client 1000002
 * is refused. The third removes a holder account and checks the jump to the branch list.
 */
package com.zaldetro.app.activity.gem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.activity.internetboss.CczqBusinessDepartAddressActivity;
import com.zaldetro.app.view.DialogHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

import firmserver.FirmServer;
import start.Finger;

import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static com.zaldetro.app.FirmTestSupport.client;
import static com.zaldetro.app.FirmTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GEM (ChiNext) eligibility: conditions checked by the counter, risk statement signed, account registered. */
@RunWith(RobolectricTestRunner.class)
public class GEMMainActivityTest {

    /**
     * Returns the class name of the activity the given one started; if none was started, it throws
     * NullPointerException, so the call also checks that one was.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eligibleClientGetsRegistered() throws Exception {
        login("1000001");
        // The clock is fixed before the page is built, so that the counter's condition check sees
        // that day.
        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        GEMMainActivity main = Robolectric.buildActivity(GEMMainActivity.class).setup().get();
        View handle = main.findViewById(R.id.btn_gem_handle);
        // The handle button becomes visible only after the counter reports the conditions met.
        waitUntil("conditions met", () -> handle.getVisibility() == View.VISIBLE);
        Finger.tap(handle);
        assertEquals(GEMAdequacyMatchingActivity.class.getName(), next(main));

        // The announcement is built on its own without an intent; only the server-side state links
        // it to the step before.
        GEMAnnounceActivity announce = Robolectric.buildActivity(GEMAnnounceActivity.class).setup().get();
        Finger.tap(announce.findViewById(R.id.btn_gem_next));
        // Signing the statement finishes the page, and it then starts the result page.
        waitUntil("statement signed", announce::isFinishing);
        assertEquals(GEMResultActivity.class.getName(), next(announce));

        GEMResultActivity result = Robolectric.buildActivity(GEMResultActivity.class).setup().get();
        // The result page's registration sets gem.registered in the client's server state.
        waitUntil("registration", () -> client("1000001").getJSONObject("gem").getBooleanValue("registered"));
        waitUntil("finish button", () -> result.findViewById(R.id.btn_gem_final).getVisibility() == View.VISIBLE);
        // Holder index 1 is the Shenzhen account, as the third test's removal shows; after
        // registration its holder_rights contain j.
        assertTrue(client("1000001").getJSONArray("holders").getJSONObject(1).getString("holder_rights").contains("j"));
    }

    @Test
    public void newAccountIsTurnedAway() throws Exception {
        // Client 1000002 fails the counter's conditions; the refusal dialog is matched by its
        // text.
        login("1000002");
        FirmServer.setClock(LocalDateTime.of(2024, 1, 3, 10, 0));
        GEMMainActivity main = Robolectric.buildActivity(GEMMainActivity.class).setup().get();
        waitUntil("refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您暂不满足开通创业板条件") != null);
        // Refused, the page never shows its handle button.
        assertEquals(View.GONE, main.findViewById(R.id.btn_gem_handle).getVisibility());
    }

    @Test
    public void clientWithoutShenzhenAccountIsShownTheBranches() throws Exception {
        login("1000001");
        // his Shenzhen account closed: only the Shanghai one is left
        client("1000001").getJSONArray("holders").remove(1);
        // No clock is set: this path depends on the holder accounts, not on the day.
        GEMMainActivity main = Robolectric.buildActivity(GEMMainActivity.class).setup().get();
        // The loading dialog going away marks the end of the condition check.
        waitUntil("conditions checked", () -> !DialogHelp.isShowing());
        Finger.tap(main.findViewById(R.id.tv_gem_szacc_2info));
        Intent started = shadowOf(main).getNextStartedActivity();
        // A missing intent is compared as null, so the assertion reports the expected class rather
        // than throwing.
        assertEquals(CczqBusinessDepartAddressActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
