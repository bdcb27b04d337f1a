package com.syvitix.SlidingMenu;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingMenuTest {
    @Test
    public void toggleOpensAndClosesTheMenuOverTheContent() {
        Activity a = Robolectric.setupActivity(Activity.class);
        SlidingMenu sm = new SlidingMenu(a);
        TextView menu = new TextView(a);
        menu.setText("menu");
        View page = new View(a);
        sm.setMenu(menu);
        sm.addContent(page);
        a.setContentView(sm);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(menu, sm.getMenu());
        assertSame(sm.getContent(), page.getParent());
        assertFalse(sm.isMenuShowing());

        sm.toggle();
        frames(sm);
        assertTrue(sm.isMenuShowing());
        assertEquals(0, ((View) menu.getParent()).getLeft());

        sm.toggle();
        frames(sm);
        assertFalse(sm.isMenuShowing());
    }

    /** Runs the drawer's slide as the screen's frames would (each frame asks it to go on scrolling). */
    private static void frames(SlidingMenu sm) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sm.computeScroll();
        }
    }
}
