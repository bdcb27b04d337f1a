/*
 * Walks from the home screen to the Copper 2512 futures detail page, confirms its bottom bar holds
 * no 预警, then opens the settings page through 更多 and 设置 and checks the head's three labels share
 * one row. It drags 預警 onto 交易 with a long-press drag, saves with 完成 and, after
 * PbSdkTestSupport.top(), looks for 预警 in the same bar view captured at the start. Both helpers
 * work in window pixel coordinates: centre finds a touch point and fails on a view that cannot be
 * touched, and drag feeds two such points to Finger.drag.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewConfiguration;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A futures detail's 更多 → 设置: 预警 held and dragged onto 交易, then 完成, comes into the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbHQDetailMenuSettingActivityTest {

    @Test
    public void alertDraggedFirstShowsInTheBottomBar() {
        Activity detail = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        // The panel is kept here and read again at the end, so the last check looks at this same
        // view instance and not one found afresh.
        View bar = Finger.firstShown(detail.getWindow().getDecorView(), v -> v instanceof PbHqBottomMenuPanel);
        assertNull("预警 is in the 更多 sheet at first", PbSdkTestSupport.find(bar, "预警"));
        Activity page = PbSdkTestSupport.walk(detail, "更多", "设置");
        assertEquals(PbHQDetailMenuSettingActivity.class, page.getClass());
        View root = page.getWindow().getDecorView();
        // the head's row: 取消 left, 设置, 完成 right, within its 48 dp; the grid's last button and the label in the window
        int[] cancel = centre(PbSdkTestSupport.find(root, "取消"));
        int[] title = centre(PbSdkTestSupport.find(root, "设置"));
        int[] done = centre(PbSdkTestSupport.find(root, "完成"));
        // The 48 dp limit is turned into pixels by the screen density; at density 2 the centres
        // must lie above y 96. Equal y for 取消 and 完成 means their centres share a row.
        assertTrue("head 取消 设置 完成 in a row", cancel[0] < title[0] && title[0] < done[0] && done[1] == cancel[1] && done[1] < 48 * root.getResources().getDisplayMetrics().density);
        // The returned points are thrown away: centre is called only because it throws when the
        // view has no size or is not wholly on the window.
        centre((View) PbSdkTestSupport.find(root, "分享").getParent());
        centre(page.findViewById(R.id.pb_tv_selected));
        drag(root, (View) PbSdkTestSupport.find(root, "预警").getParent(), (View) PbSdkTestSupport.find(root, "交易").getParent());
        PbSdkTestSupport.walk(page, "完成");
        PbSdkTestSupport.top();
        assertNotNull("预警 in the bottom bar", PbSdkTestSupport.find(bar, "预警"));
    }

    /** Holds the finger on from past the long-press time, moves it over to, lifts it there. */
    private static void drag(View root, View from, View to) {
        int[] a = centre(from);
        int[] b = centre(to);
        // The move is given as an offset from the start point, e.g. from (100, 500) to (300, 400)
        // gives dx 200 and dy -100. Twice the long-press timeout keeps the finger down long enough
        // for a hold to count.
        Finger.drag(root, a[0], a[1], b[0] - a[0], b[1] - a[1], 2L * ViewConfiguration.getLongPressTimeout());
        PbSdkTestSupport.settle(1);
    }

    /**
     * Gives the middle of the view in window coordinates, with integer halves; a view at (40, 200)
     * sized 80 × 60 gives (80, 230).
     */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Fails on a zero width or height, a top above the window, or a bottom past the root
        // view's height.
        if (view.getWidth() == 0 || at[1] < 0 || view.getHeight() == 0 || at[1] + view.getHeight() > view.getRootView().getHeight()) {
            throw new AssertionError("cannot be touched (0 px or off the window): " + Finger.describe(view));
        }
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }
}
