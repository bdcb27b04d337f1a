/*
 * Drives the gesture grid with synthetic touches and reads the saved gesture from app preferences.
 * draw lays the grid out at 300x300 and touches cell centres at 50 + 100 * column and 50 + 100 *
 * row, so cell 5 (row 1, column 2) is touched at (250, 150). A gesture is accepted only after two
 * matching draws on the setup page, which then stores the cells in order with any passed-over
 * cells included. The lock page accepts that exact sequence and rejects the same cells drawn in
 * reverse.
 */
package com.galrero.pbmobile.gesturelock;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A gesture is set by drawing it twice on the setup page; the lock page then opens only for the
 * same gesture drawn in the same order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbGestureLockTest {

    /**
     * Started before each test so preferences and global data are in place for the pages.
     */
    @Before
    public void startSdk() {
        PbSdkTestSupport.startSdk(true);
    }

    /** Drags a finger over the given cells (index = row * 3 + column) of a 300x300 grid. */
    private static void draw(View view, int... cells) {
        // Without this layout the view has no size, so the touch points would not land in its
        // cells.
        view.layout(0, 0, 300, 300);
        // Every event shares one timestamp; only the coordinates and actions differ.
        long t = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        for (int c : cells) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + 100 * (c % 3), 50 + 100 * (c / 3), 0));
            // The first cell gets ACTION_DOWN and the rest get ACTION_MOVE.
            action = MotionEvent.ACTION_MOVE;
        }
        // An empty cells list would throw ArrayIndexOutOfBoundsException here.
        int last = cells[cells.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
    }

    private static String savedGesture() {
        // A null default lets the tests tell that nothing was saved.
        return PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "gesture_lock", null);
    }

    @Test
    public void setThenUnlock() {
        PbLockSetupActivity setup = Robolectric.buildActivity(PbLockSetupActivity.class).setup().get();
        View grid = setup.findViewById(R.id.lock_pattern);
        draw(grid, 0, 1, 2);                 // too short: nothing held
        draw(grid, 0, 2, 8, 6);              // first draw; 0 -> 2 passes over 1, 2 -> 8 over 5 ...
        assertFalse(setup.isFinishing());
        draw(grid, 0, 1, 2, 5, 8, 7, 6);     // ... so this repeat is the same gesture
        assertTrue(setup.isFinishing());
        // A matching repeat closes the page with the set-lock result and ISLOCKEd true.
        assertEquals(PbLockSetupActivity.RESULT_SETLOCK, shadowOf(setup).getResultCode());
        assertTrue(shadowOf(setup).getResultIntent().getBooleanExtra("ISLOCKEd", false));
        // The first draw 0, 2, 8, 6 gains 1 between 0 and 2, 5 between 2 and 8, and 7 between 8
        // and 6, giving 0125876.
        assertEquals("0125876", savedGesture());

        PbLockActivity lock = Robolectric.buildActivity(PbLockActivity.class).setup().get();
        View lockGrid = lock.findViewById(R.id.lock_pattern);
        // The reversed order is rejected, so the page stays open.
        draw(lockGrid, 6, 7, 8, 5, 2, 1, 0); // same cells, other order
        assertFalse(lock.isFinishing());
        draw(lockGrid, 0, 1, 2, 5, 8, 7, 6);
        assertTrue(lock.isFinishing());
        assertEquals(PbLockActivity.RESULT_LOCK_RIGHT, shadowOf(lock).getResultCode());
    }

    @Test
    public void aDifferentConfirmSavesNothing() {
        PbLockSetupActivity setup = Robolectric.buildActivity(PbLockSetupActivity.class).setup().get();
        View grid = setup.findViewById(R.id.lock_pattern);
        // The two draws differ only in their last cell, 5 against 4.
        draw(grid, 0, 1, 2, 5);
        draw(grid, 0, 1, 2, 4);
        assertTrue(setup.isFinishing());
        // The default here is true, so the assertion only passes if false was actually put in the
        // result.
        assertFalse(shadowOf(setup).getResultIntent().getBooleanExtra("ISLOCKEd", true));
        assertEquals(null, savedGesture());
    }
}
