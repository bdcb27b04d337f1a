/*
 * Starts a face liveness check from an ObmPage and replays the captured intent to build the check
 * activity. With no license, the check reports an error to the page and finishes itself.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ATLiveDetectActivityTest {

    /** The liveness engine needs a license; with none accepted the check ends with "初始化失败". */
    @Test
    public void livenessCheckWithoutALicenseIsRefused() throws Exception {
        ObmPage page = new ObmPage();
        page.call("startFaceLiveness", "live", new JSONObject().put("userName", "u1"));
        // startFaceLiveness does not open the check directly; the test takes the intent it started
        // from the page's activity.
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(ATLiveDetectActivity.class.getName(), open.getComponent().getClassName());

        ATLiveDetectActivity check = Robolectric.buildActivity(ATLiveDetectActivity.class, open).setup().get();
        // The answer is read back under the callback id "live" that was passed to call.
        JSONObject data = page.answer("live").getJSONObject("data");
        assertEquals(1, data.getInt("error_code"));
        assertTrue(data.getString("reason"), data.getString("reason").startsWith("初始化失败"));
        assertTrue(check.isFinishing());
    }
}
