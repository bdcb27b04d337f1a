/*
 * Part of the stand-ins for the native modules of the futures/options SDK. The native modules
 * answer on their own threads, after the request call has returned its request number; the
 * stand-ins do the same through this one worker thread, in the order the answers were posted,
 * each after a short network-like delay (the caller records the request number it got before the
 * answer can reach it).
 * Tests wait for the answers with drain().
 */
package com.galrero.standin;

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

    private PbStandInDelivery() {
    }

    private static final long LATENCY_MS = 100;

    public static void post(Runnable answer) {
        WORKER.execute(() -> {
            try {
                Thread.sleep(LATENCY_MS);
                answer.run();
            } catch (Throwable t) {
                System.err.println("stand-in answer failed: " + t);
            }
        });
    }

    /** Waits until every answer posted so far has been delivered. */
    public static void drain(long timeoutMs) {
        try {
            Future<?> f = WORKER.submit(() -> { });
            f.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in answers not delivered in " + timeoutMs + " ms", e);
        }
    }
}
