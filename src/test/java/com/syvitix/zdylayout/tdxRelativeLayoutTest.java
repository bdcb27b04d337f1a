/*
 * Checks that tdxRelativeLayout reports each layout pass to its owner's listener and calls the
 * owner's draw listener before its children draw. The test records every callback in one list,
 * then runs measure, layout and draw by hand on a 120×80 canvas.
 */
package com.syvitix.zdylayout;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class tdxRelativeLayoutTest {
    @Test
    public void ownerGetsEachLayoutAndDrawsUnderTheChildren() {
        tdxRelativeLayout l = new tdxRelativeLayout(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        l.SetRelativeLayoutOnLayoutListener(new tdxRelativeLayout.tdxRelativeLayoutOnLayoutListener() {
            public void onRelativeLayoutOnLayout(boolean changed, int left, int top, int right, int bottom) {
                // The change flag and the size are recorded; layout(0, 0, 120, 80) gives "layout
                // true 120x80".
                calls.add("layout " + changed + " " + (right - left) + "x" + (bottom - top));
            }
        });
        l.SetOnDrawListener(new tdxRelativeLayout.tdxRelativeLayoutOnDrawListener() {
            public void onRelativeLayoutOnDraw(Canvas canvas) { calls.add("draw"); }
        });
        l.addView(new View(l.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) { calls.add("child"); }
        });
        // EXACTLY specs pin the size, so the layout pass sees exactly 120 by 80.
        l.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 120, 80);
        l.draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
        // "draw" before "child" shows the owner paints first, under the child.
        assertEquals(List.of("layout true 120x80", "draw", "child"), calls);
    }
}
