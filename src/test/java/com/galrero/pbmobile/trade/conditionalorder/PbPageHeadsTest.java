/*
 * Checks the heads of three pages reached by tapping through the app: the title text matches, it
 * sits centred in the window and level with 返回, and 返回 finishes the page and leaves the expected
 * page on top. Each test reaches its page through PbSdkTestSupport, then passes the page, the
 * title and the activity that should be under it to headAndBack. The public four-argument
 * headAndBack is shared with tests whose title view has a different id.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 条件单持仓 (选择持仓 in a 平仓 condition editor), 策略说明 (the 策略 tab) and 铃声选择 (系统设置 → 提醒设置 →
 * 委托提醒 → 铃声选择): each shows its head, the title centred beside 返回, and 返回 goes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbPageHeadsTest {

    @Test
    public void positionPickerHasItsHead() throws Exception {
        PbConditionalOrderActivity home = PbConditionOrderTest.openConditionOrders(RuntimeEnvironment.getApplication());
        Finger.tap(((ViewGroup) home.findViewById(R.id.pingcang_lv)).getChildAt(0)); // price condition, close
        // The edit page started by the row tap; choosing 选择持仓 there opens the page under test.
        PbOrderEditActivity edit = PbSdkTestSupport.next(PbOrderEditActivity.class);
        // The edit page is the one that must be back on top once 返回 closes the position picker.
        headAndBack(PbSdkTestSupport.walk(edit, "选择持仓"), "持仓", edit);
    }

    @Test
    public void strategyExplanationHasItsHead() {
        Activity main = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "分析", "期权策略");
        // Runs pending work first, so that the strategy page's content is in place before its 策略说明
        // > link is followed.
        PbSdkTestSupport.settle();
        headAndBack(PbSdkTestSupport.walk(main, "策略说明 >"), "策略说明", main);
    }

    @Test
    public void ringSelectionHasItsHeadAndANamedSwitch() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity entrust = PbSdkTestSupport.walk(PbSdkTestSupport.link(mine, "系统设置"), "提醒设置", "委托提醒");
        Activity page = PbSdkTestSupport.walk(entrust, "铃声选择");
        // Assumes a box was shown while the rings load; the toggle is measured only once that box
        // has closed.
        PbSdkTestSupport.waitUntil("the rings loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        View toggle = PbSdkTestSupport.beside(page, "铃声", PbCustomToggleButton.class);
        // The density turns 50 dp into pixels: at density 2 the switch must be under 100 px tall.
        assertTrue("switch height " + toggle.getHeight(), toggle.getHeight() < 50 * page.getResources().getDisplayMetrics().density);
        headAndBack(page, "铃声选择", entrust);
    }

    private static void headAndBack(Activity page, String title, Activity under) {
        // These three pages name their title tv_public_head_middle_name; pages with another title
        // view call the public overload directly.
        headAndBack(page, page.findViewById(R.id.tv_public_head_middle_name), title, under);
    }

    /** The title lies centred in the head beside 返回, and 返回 goes back to the page under. */
    public static void headAndBack(Activity page, TextView name, String title, Activity under) {
        View back = page.findViewById(R.id.img_public_head_left_back);
        assertEquals(title, name.getText().toString());
        // Window coordinates for both views, so the two positions can be compared with each other
        // and with the decor view's width.
        int[] b = new int[2], t = new int[2];
        back.getLocationInWindow(b);
        name.getLocationInWindow(t);
        int width = page.getWindow().getDecorView().getWidth();
        // Centres use integer division. With a window 480 wide and a title at x 200 that is 80
        // wide, the title's centre is 240 against 240, which is within the 4 px tolerance. The
        // vertical check compares the title's centre with the centre of 返回 in the same way.
        assertTrue("title at " + t[0] + "," + t[1] + " w=" + name.getWidth() + ", 返回 at " + b[1] + " h=" + back.getHeight(),
                Math.abs(t[0] + name.getWidth() / 2 - width / 2) < 4 && Math.abs(t[1] + name.getHeight() / 2 - b[1] - back.getHeight() / 2) < 4);
        PbSdkTestSupport.walk(page, "返回");
        // Checks that the same instance passed in as under is on top, not just an activity of the
        // same class.
        assertTrue(page.isFinishing());
        assertSame(under, PbSdkTestSupport.top());
    }
}
