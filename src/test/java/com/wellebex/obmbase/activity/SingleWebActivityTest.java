/*
 * Checks that an openNewWeb call from the OBM page, given only a url and a title, starts
 * SingleWebActivity, and that the new window shows that title.
 */
package com.wellebex.obmbase.activity;

import android.content.Intent;

import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleWebActivityTest {

    /** The OBM page opens a new window with its title and no colours: the window opens, its title on the bar. */
    @Test
    public void pageOpensANewWindowWithATitleAndNoColours() throws Exception {
        ObmPage page = new ObmPage();
        page.call("openNewWeb", "win", new JSONObject().put("url", CczqHSOBMHelp.OBH).put("title", "风险揭示书"));
        Intent open = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(SingleWebActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the start, so the test builds the activity from that intent to
        // inspect its bar.
        SingleWebActivity window = Robolectric.buildActivity(SingleWebActivity.class, open).setup().get();
        // isShown holds only when the title and every ancestor are visible.
        assertTrue(HqTestSupport.findText(window.getWindow().getDecorView(), "风险揭示书").isShown());
    }
}
