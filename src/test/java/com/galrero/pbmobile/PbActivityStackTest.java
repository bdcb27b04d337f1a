/*
 * Tests the PbActivityStack singleton and PbBroadCastReceiver. Because the singleton lives across
 * tests, each test clears it with finishAllActivity first and again at the end. The first test
 * shows that the top is the last activity resumed, or the newest one added when none is resumed.
 * It also checks removal and finishing all. The second test shows how the receiver turns
 * hqConnectStatus values into listener calls.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The activity stack the SDK's pages register with, and the quote-connection receiver that reads
 * the top activity from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbActivityStackTest {

    @Test
    public void topIsTheNewestResumedActivityAndFinishAllEmptiesTheStack() {
        PbActivityStack stack = PbActivityStack.getInstance();
        // Clears activities left by an earlier test.
        stack.finishAllActivity();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        stack.addActivity(first);
        stack.addActivity(second);
        // Nothing resumed yet: the newest entry is the top.
        assertSame(second, stack.currentActivity());
        // Resuming makes first the top, even though it was added earlier.
        stack.activityOnResume(first);
        assertSame(first, stack.currentActivity());
        // Removing the resumed activity makes the newest added one, second, the top again.
        stack.removeActivity(first);
        assertSame(second, stack.currentActivity());
        // The lookup is by class, and second is still a plain Activity.
        assertTrue(stack.containsActivity(Activity.class));

        stack.finishAllActivity();
        // finishAllActivity finishes each activity it holds and empties the stack.
        assertTrue(second.isFinishing());
        assertEquals(0, stack.getActivityCount());
        assertFalse(stack.containsActivity(Activity.class));
    }

    @Test
    public void quoteStatusBroadcastsReachTheListener() {
        PbActivityStack.getInstance().finishAllActivity();
        List<String> calls = new ArrayList<>();
        PbBroadCastReceiver receiver = new PbBroadCastReceiver();
        receiver.setNetworkConnectListener(new PbBroadCastReceiver.NetworkConnectListener() {
            @Override
            public void onConnected() {
                calls.add("connected");
            }

            @Override
            public void onDisConnected() {
                calls.add("disconnected");
            }

            @Override
            public void onConnecting() {
                calls.add("connecting");
            }

            @Override
            public void getNewConnectState(boolean connect) {
                calls.add("state " + connect);
            }
        });
        Activity top = Robolectric.buildActivity(Activity.class).create().get();
        // The receiver reads the top activity from the stack, so one is registered before any
        // broadcast.
        PbActivityStack.getInstance().addActivity(top);
        // Drops any calls made while setting up, so only the two broadcasts count.
        calls.clear();
        // Status 1 gives onDisConnected then getNewConnectState(false). Status 20 gives
        // onConnected then getNewConnectState(true). The order is checked through the list's text.
        receiver.onReceive(top, new Intent("hqConnectStatusChange").putExtra("hqConnectStatus", 1));
        receiver.onReceive(top, new Intent("hqConnectStatusChange").putExtra("hqConnectStatus", 20));
        assertEquals("[disconnected, state false, connected, state true]", calls.toString());
        // Leaves the stack empty for the next test.
        PbActivityStack.getInstance().finishAllActivity();
    }
}
