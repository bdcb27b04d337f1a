package com.galrero.pbmobile.home;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An SDK web page opens under its native title bar with the (URL-encoded) title it is given, and
 * the close button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbWebViewWithNativeTitleActivityTest {

    @Test
    public void pageShowsItsTitleAndCloses() {
        // The SDK pages open after the startup has run (PbBaseActivity restarts the app otherwise).
        PbSdkTestSupport.startSdk(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbWebViewWithNativeTitleActivity.class);
        intent.putExtra("url", "http://127.0.0.1/web1/modules/info/index.html");
        intent.putExtra("title", "%E9%A3%8E%E9%99%A9%E6%8F%AD%E7%A4%BA");
        PbWebViewWithNativeTitleActivity activity =
                Robolectric.buildActivity(PbWebViewWithNativeTitleActivity.class, intent).setup().get();

        assertEquals("风险揭示", ((TextView) activity.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        Finger.tap(activity.findViewById(R.id.img_public_head_left_close));
        assertTrue(activity.isFinishing());
    }
}
