/*
 * Moves the horizontal scroll view to three resting positions, lifting a finger at each one, and
 * records the listener's calls. Each release is expected to report a stop first, then whether the
 * row rests at its right edge, in the middle or at its left edge.
 */
package com.syvitix.ViewV2;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class tdxCustomHScrollViewTest {
    @Test
    public void tellsWhereTheRowComesToRestAfterATouch() {
        Activity a = Robolectric.setupActivity(Activity.class);
        tdxCustomHScrollView sv = new tdxCustomHScrollView(a);
        View row = new View(a);
        row.setMinimumWidth(300);
        sv.addView(row);
        // The row is at least 300 wide inside a 100-wide view, so the scroll can reach 200 at
        // most, which puts the row's right end at the view's right edge.
        a.setContentView(sv, new ViewGroup.LayoutParams(100, 50));
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> told = new ArrayList<>();
        sv.setOnScrollStopListner(new tdxCustomHScrollView.OnScrollStopListner() {
            public void onScrollStoped() { told.add("stop"); }
            public void onScrollToRightEdge() { told.add("right"); }
            public void onScrollToLeftEdge() { told.add("left"); }
            public void onScrollToMiddle() { told.add("middle"); }
        });
        for (int x : new int[]{200, 80, 0}) {
            sv.scrollTo(x, 0);
            long t = SystemClock.uptimeMillis();
            sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
            // The 300 ms idle lets whatever the release posted run before the next position is
            // set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(List.of("stop", "right", "stop", "middle", "stop", "left"), told);
    }
}
