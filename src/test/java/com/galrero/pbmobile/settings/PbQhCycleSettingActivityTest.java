/*
 * Drives 周期设置's cycle list, reached from a futures contract's page, with simulated touches. row
 * finds a row by its name label, names reads the rows the ListView has on screen, and slide drags
 * a finger through the decor view and then settles. Both tests drag 5分's handle to the vertical
 * middle of 日K's row and check that the new order outlives the page. One test also hides and shows
 * 1分 with its eye; the other pauses and resumes the activity before leaving.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 周期设置, opened by the cycle bar's 设置 on a futures contract's page: cycles moved by their handle, hidden and shown by their eye. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQhCycleSettingActivityTest {

    @Test
    public void fiveMinutesDraggedAboveDayKIsKeptAndAnEyeHidesAndShows() {
        Activity detail = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        Activity page = PbSdkTestSupport.walk(detail, "更多周期", "设置");
        // The drag starts at the centre of the handle in window coordinates, so the handle must be
        // laid out with a nonzero size, as the next assertion checks.
        View handle = row(page, "5分").findViewById(R.id.drag_handle);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        assertTrue("5分's handle is 0 px", handle.isShown() && handle.getWidth() > 0 && handle.getHeight() > 0);
        View dayK = row(page, "日K");
        int[] to = new int[2];
        dayK.getLocationInWindow(to);
        // The finger ends at 日K's vertical centre: with 日K's top at y=300 and a height of 80 px,
        // it stops at 340.
        slide(page, at[0] + handle.getWidth() / 2f, at[1] + handle.getHeight() / 2f, to[1] + dayK.getHeight() / 2f);
        // Leaving by the header's back arrow and reopening from the same detail page shows the
        // order that was kept, not only the order drawn before leaving.
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));

        page = PbSdkTestSupport.walk(detail, "更多周期", "设置");
        // 5分 now sits above 日K and 1分 has moved below it; 更多显示 heads the next group, whose first
        // row is 多日.
        assertEquals("[分时, 5分, 日K, 1分, 更多显示（至少保留一个）, 多日]", names(page).subList(0, 6).toString());
        // 1分's eye hides it: it goes first under 隐藏, and the first of 更多显示 (多日) fills the four
        Finger.tap(row(page, "1分").findViewById(R.id.iv_cycle_visibility));
        assertEquals("[分时, 5分, 日K, 多日, 更多显示（至少保留一个）]", names(page).subList(0, 5).toString());
        ListView list = page.findViewById(R.id.dslv_cycle);
        // Scrolls in steps from 80% to 20% of the list's height until it can scroll no further, at
        // most ten times, because names sees only the rows laid out and 隐藏 sits further down.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            slide(page, 100, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        }
        List<String> names = names(page);
        // The newly hidden 1分 must come straight after the 隐藏 header.
        assertEquals("1分", names.get(names.indexOf("隐藏") + 1));
        // the eye of hidden 1分 shows it again, last of 更多显示
        Finger.tap(row(page, "1分").findViewById(R.id.iv_cycle_visibility));
        names = names(page);
        // Once shown again, 1分 is the row just above 隐藏, which is the last place in 更多显示.
        assertEquals("1分", names.get(names.indexOf("隐藏") - 1));
    }

    @Test
    public void aMoveIsKeptWhenTheScreenGoesOffAndOnBeforeBack() {
        Activity detail = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        Activity page = PbSdkTestSupport.walk(detail, "更多周期", "设置");
        View handle = row(page, "5分").findViewById(R.id.drag_handle);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        View dayK = row(page, "日K");
        int[] to = new int[2];
        dayK.getLocationInWindow(to);
        slide(page, at[0] + handle.getWidth() / 2f, at[1] + handle.getHeight() / 2f, to[1] + dayK.getHeight() / 2f);
        // the screen goes off and on
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume are called in this order, as when the screen goes
        // off and on; the dragged order must survive these calls and must still be kept after
        // back.
        system.callActivityOnPause(page);
        system.callActivityOnStop(page);
        system.callActivityOnRestart(page);
        system.callActivityOnStart(page);
        system.callActivityOnResume(page);
        PbSdkTestSupport.settle(1);
        assertEquals("[分时, 5分, 日K, 1分]", names(page).subList(0, 4).toString());
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));

        page = PbSdkTestSupport.walk(detail, "更多周期", "设置");
        assertEquals("[分时, 5分, 日K, 1分]", names(page).subList(0, 4).toString());
    }

    /**
     * The row is the parent of the view found showing the name, so callers look up children such
     * as drag_handle or iv_cycle_visibility inside it.
     */
    private static View row(Activity page, String name) {
        return (View) PbSdkTestSupport.find(page.getWindow().getDecorView(), name).getParent();
    }

    /** The names of the rows on screen, top down. */
    private static List<String> names(Activity page) {
        ListView list = page.findViewById(R.id.dslv_cycle);
        List<String> names = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, so callers compare a leading
        // subList or search by indexOf instead of comparing the whole list.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_cycle_name)).getText().toString());
        }
        return names;
    }

    /** A finger down at (x, y0) of the window, moved slowly to (x, y1), held, lifted. */
    private static void slide(Activity page, float x, float y0, float y1) {
        // The x offset is 0, so the finger moves straight down when y1 > y0 and straight up when
        // y1 < y0.
        Finger.drag(page.getWindow().getDecorView(), x, y0, 0, y1 - y0, 0);
        PbSdkTestSupport.settle(1);
    }
}
