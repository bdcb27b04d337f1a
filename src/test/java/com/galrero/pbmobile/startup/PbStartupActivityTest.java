package com.galrero.pbmobile.startup;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbFirstMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The startup screen asks for the privacy policy, then runs the startup tasks (update check,
 * resources, config centre, quote login on the local quote server) and opens the first main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbStartupActivityTest {

    @Test
    public void agreeingToThePolicyLeadsToTheFirstMainPage() {
        Application app = PbSdkTestSupport.startSdk(false);
        Robolectric.buildActivity(PbStartupActivity.class, new Intent(app, PbStartupActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy.findViewById(R.id.btn_agree));
        Finger.tap(privacy.findViewById(R.id.btn_agree));

        // The modules answer on their own threads; an app upgrade that is not forced, offered with
        // its version, is declined.
        Intent[] next = new Intent[1];
        String[] offered = new String[1];
        PbSdkTestSupport.waitUntil("first main page", () -> {
            Dialog upgrade = ShadowDialog.getLatestDialog();
            if (upgrade.isShowing() && upgrade.findViewById(R.id.iv_cancel) != null) {
                offered[0] = ((TextView) upgrade.findViewById(R.id.tv_version)).getText().toString();
                Finger.tap(upgrade.findViewById(R.id.iv_cancel));
            }
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals("V5.3.19.0", offered[0]);
        assertEquals(PbFirstMainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
