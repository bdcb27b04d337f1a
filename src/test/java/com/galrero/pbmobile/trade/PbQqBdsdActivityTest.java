/*
 * Logs into the stock options account 60001 from the SDK home and opens the 标的锁定 page. It checks
 * the lockable and unlockable counts of the first listed holding as shares are locked and then
 * partly unlocked, and finally reads both orders on the 锁定委托 tab. Each order is confirmed in a
 * dialog, and the holding is selected again before its counts are read.
 */
package com.galrero.pbmobile.trade;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQqBdsdActivityTest {

    /**
     * Taps the first visible row of the holdings list and lets pending work finish, so the count
     * fields show that holding's figures.
     */
    private static void select(PbQqBdsdActivity page) {
        ListView holdings = page.findViewById(R.id.lv_bdzqcc);
        Finger.tap(holdings.getChildAt(0));
        PbSdkTestSupport.settle();
    }

    private static String text(PbQqBdsdActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Stock options lock, from the options trade home's menu: underlying shares of the options account are locked for covered calls, and unlocked; the lock orders tab lists both. */
    @Test
    public void lockingAndUnlockingMoveSharesBetweenLockableAndUnlockable() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeLoginTest.loginOnPage(app, "6", "60001", "222222");
        PbQqBdsdActivity page = (PbQqBdsdActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "标的锁定");
        PbSdkTestSupport.settle();
        select(page);
        // The holding starts with 10000 lockable shares.
        assertEquals("10000", text(page, R.id.tv_bdsd_can_lock_amount));

        Finger.type(page.findViewById(R.id.et_bdsd_amount), "3000");
        Finger.tap(page.findViewById(R.id.btn_suoding));
        // The lock is confirmed in the dialog it opens.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.settle();

        select(page);
        // Locking 3000 of 10000 leaves 10000 - 3000 = 7000 lockable and makes 3000 unlockable.
        assertEquals("7000", text(page, R.id.tv_bdsd_can_lock_amount));
        assertEquals("3000", text(page, R.id.tv_bdsd_can_unlock_amount));

        // and unlocked again in part
        Finger.type(page.findViewById(R.id.et_bdsd_amount), "1000");
        Finger.tap(page.findViewById(R.id.btn_jiesuo));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.settle();
        select(page);
        // Unlocking 1000 moves those shares back: 7000 + 1000 = 8000 lockable and 3000 - 1000 =
        // 2000 unlockable.
        assertEquals("8000", text(page, R.id.tv_bdsd_can_lock_amount));
        assertEquals("2000", text(page, R.id.tv_bdsd_can_unlock_amount));

        // the 锁定委托 tab lists the lock and the unlock
        Finger.tap(page.findViewById(R.id.rb_bdwt));
        PbSdkTestSupport.settle();
        String orders = PbTradeLoginTest.texts(page.findViewById(R.id.lv_bdsdwt));
        // Each order row is expected as code, action, amount and state joined by bars, and both
        // orders show the state 已成.
        assertTrue(orders, orders.contains("510050|锁定|3000|已成|") && orders.contains("510050|解锁|1000|已成|"));
    }
}
