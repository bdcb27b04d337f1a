/*
 * Holds two process-wide executors: an unbounded cached pool handed out as it is, and a two-thread
 * scheduler behind the delay, repeat and cancel helpers, so a long timer task can hold back the
 * others.
 */
package com.galrero.uimanager.data.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared worker threads: a pool for background work and a scheduler for delayed and
 * repeated tasks (times in ms).
 */
public class PbPublicExecutorServices {
    private static final ExecutorService PUB_SERVICE = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2);

    public static ExecutorService getPubService() {
        return PUB_SERVICE;
    }

    public static ScheduledFuture<?> delayTimerTask(Runnable task, int delayMs) {
        return TIMER.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> scheduleTimerTask(Runnable task, int initialDelayMs, int intervalMs) {
        // Intervals of 0 or below become 1 ms, since scheduleWithFixedDelay rejects non-positive
        // delays; each wait starts when the run before it ends.
        return TIMER.scheduleWithFixedDelay(task, initialDelayMs, Math.max(1, intervalMs), TimeUnit.MILLISECONDS);
    }

    public static void cancelFutureTask(ScheduledFuture<?> future) {
        // A null future is ignored; passing true interrupts a task that is already running.
        if (future != null) future.cancel(true);
    }
}
