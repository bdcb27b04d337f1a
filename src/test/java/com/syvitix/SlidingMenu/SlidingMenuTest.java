package com.syvitix.SlidingMenu;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.yht.UIYhtGrzxViewV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu from the start: 交易's top bar carries the tool Grzx (个人中心), which opens the menu, the unified account's personal centre, over the content, and closes it. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    @Test
    public void grzxToolOpensAndClosesTheMenuOverTheContent() {
        Activity a = HqTestSupport.start();
        a.getWindow().getDecorView().findViewWithTag("Trade").performClick();
        HqTestSupport.idle();
        View grzx = ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mYht");
        assertTrue(grzx.isShown());
        SlidingMenu sm = tdxFWRootView.getInstance().GetSlidingMenu();
        assertFalse(sm.isMenuShowing());

        grzx.performClick();
        frames(sm);
        assertTrue(sm.isMenuShowing());
        assertTrue(sm.getMenu().getTag() instanceof UIYhtGrzxViewV2);
        assertEquals(0, ((View) sm.getMenu().getParent()).getLeft());

        grzx.performClick();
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
