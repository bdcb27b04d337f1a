/*
 * Lazily created, process-wide holder of a four-thread pool that both photo loaders submit decode
 * tasks to. init must run before submit, because the pool only exists after init. After release
 * the pool rejects new tasks until init builds a fresh one.
 */
package com.wellebex.obmbase.photo.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageScheduler {

    private static final String TAG = "ImageScheduler";

    private static ImageScheduler instance;

    public static ImageScheduler getInstance() {
        if (instance == null) {
            instance = new ImageScheduler();
        }
        return instance;
    }

    private ExecutorService service;

    private ImageScheduler() {

    }

    public void init() {
        service = Executors.newFixedThreadPool(4);
    }

    public void submit(Runnable runnable) {
        service.submit(runnable);
    }

    public void release() {
        service.shutdown();
    }
}
