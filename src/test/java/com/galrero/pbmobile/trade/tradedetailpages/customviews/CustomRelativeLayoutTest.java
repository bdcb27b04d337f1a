/*
 * Hosts a CustomRelativeLayout as the whole content of a plain activity at a fixed 200 by 100
 * size, counts its clicks through a listener, lets layout run, then taps it once. The test checks
 * for exactly one click and no pressed state left behind.
 */
package com.galrero.pbmobile.trade.tradedetailpages.customviews;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A layout that takes no clicks in a band along its bottom: a tap above the band clicks it once and leaves it unpressed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomRelativeLayoutTest {

    @Test
    public void tapAboveTheBandClicksOnceAndLeavesItUnpressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRelativeLayout layout = new CustomRelativeLayout(activity);
        AtomicInteger clicks = new AtomicInteger();
        layout.setOnClickListener(v -> clicks.incrementAndGet());
        // A fixed size gives the layout known bounds, so the bottom band and the area above it are
        // both real.
        activity.setContentView(layout, new ViewGroup.LayoutParams(200, 100));
        // Runs the pending layout pass so the view has its size before it is touched.
        shadowOf(getMainLooper()).idle();
        Finger.tap(layout);
        assertEquals(1, clicks.get());
        // The pressed state must be cleared once the touch ends, not left set after the click.
        assertFalse(layout.isPressed());
    }
}
