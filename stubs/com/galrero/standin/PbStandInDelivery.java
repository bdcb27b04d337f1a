/*
 * Part of the stand-ins for the native modules of the futures/options SDK. The native modules
 * answer on their own threads, after the request call has returned its request number; the
 * stand-ins do the same through this one worker thread, in the order the answers were handed
 * over. An answer is handed over only once the calling thread is done with the request call, so
 * that the caller has recorded the request number before the answer can reach it: a thread with
 * a Looper hands its answers over in a message after the one that is running; another thread
 * (the SDK's data loops, timers, the login thread) has its answers wait until it has gone back to
 * waiting for work, or has ended.
 * Tests wait for the answers with drain().
 */
package com.galrero.standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class PbStandInDelivery {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PbStandInModules");
        t.setDaemon(true);
        return t;
    });
    /** Answers to requests of a Looper thread's running message. */
    private static final ThreadLocal<List<Runnable>> HELD = ThreadLocal.withInitial(ArrayList::new);

    private PbStandInDelivery() {
    }

    public static void post(Runnable answer) {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            HELD.get().add(answer);
            if (!new Handler(looper).post(PbStandInDelivery::handOver)) handOver();
            return;
        }
        Thread caller = Thread.currentThread();
        WORKER.execute(() -> {
            while (caller != Thread.currentThread() && caller.isAlive()
                    && caller.getState() != Thread.State.WAITING && caller.getState() != Thread.State.TIMED_WAITING) {
                Thread.yield();
            }
            run(answer);
        });
    }

    /** Hands this thread's held answers to the worker, in the order of their requests. */
    private static void handOver() {
        List<Runnable> held = HELD.get();
        for (Runnable answer : held) WORKER.execute(() -> run(answer));
        held.clear();
    }

    private static void run(Runnable answer) {
        try {
            answer.run();
        } catch (Throwable t) {
            System.err.println("stand-in answer failed: " + t);
        }
    }

    /** Waits until every answer posted so far (the calling thread's requests have returned) has been delivered. */
    public static void drain(long timeoutMs) {
        handOver();
        try {
            Future<?> f = WORKER.submit(() -> { });
            f.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in answers not delivered in " + timeoutMs + " ms", e);
        }
    }
}
