/*
 * Checks that startFaceLiveness starts at most one ATLiveDetectActivity at a time. The intents
 * started by the page's activity are used to see whether each call opened a check.
 */
package com.wellebex.livecheck;

import android.content.Intent;

import com.wellebex.obmbase.ObmPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HSLiveCheckTest {

    /** A second start while a check is open opens no second check; once the first has its result, a start opens one again. */
    @Test
    public void aSecondStartWhileACheckIsOpenOpensNoSecondCheck() throws Exception {
        ObmPage page = new ObmPage();
        page.call("startFaceLiveness", "live", new JSONObject().put("userName", "u1"));
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(ATLiveDetectActivity.class.getName(), open.getComponent().getClassName());

        page.call("startFaceLiveness", "again", new JSONObject().put("userName", "u1"));
        // A null next intent means the second call started nothing.
        assertNull("no second check while the first is open", shadowOf(page.controller.get()).getNextStartedActivity());

        // Building the first check lets it run to its result; without a license that is the
        // refusal shown in ATLiveDetectActivityTest, which frees the page to start a check again.
        Robolectric.buildActivity(ATLiveDetectActivity.class, open).setup();
        page.call("startFaceLiveness", "retry", new JSONObject().put("userName", "u1"));
        Intent retry = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(ATLiveDetectActivity.class.getName(), retry.getComponent().getClassName());
    }
}
