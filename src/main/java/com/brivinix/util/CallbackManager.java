package com.brivinix.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps callbacks under generated ids, so an id can travel in an Intent and the activity that
 * receives it can answer the caller. A callback is removed once invoked.
 */
public class CallbackManager {
    private static final Map<String, Callback> CALLBACKS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong();

    public static String gen(Callback callback) {
        String id = "cb_" + SEQ.incrementAndGet();
        if (callback != null) {
            CALLBACKS.put(id, callback);
        }
        return id;
    }

    public static boolean invoke(String id, Object data) {
        Callback callback = id == null ? null : CALLBACKS.remove(id);
        if (callback == null) {
            return false;
        }
        callback.onInvoke(data);
        return true;
    }
}
