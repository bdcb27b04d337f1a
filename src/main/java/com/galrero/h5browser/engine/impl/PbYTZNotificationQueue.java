/*
 * Gives notification ids out in rotation from 0 up to PB_MAX_NOTIFICATION_LIMIT minus one, and
 * records which message key each id was issued for. ytzGetProFileMsg looks the id up again by key
 * to cancel that notification. The one shared instance comes from getInstance().
 */
package com.galrero.h5browser.engine.impl;

import com.galrero.h5browser.engine.impl.confmanager.PbH5Const;

import java.util.LinkedHashMap;
import java.util.Map;

public class PbYTZNotificationQueue {
    private static volatile PbYTZNotificationQueue instance;
    private int currentIndex = 0;
    private final int maxMsgCount = PbH5Const.PB_MAX_NOTIFICATION_LIMIT;
    private final LinkedHashMap<Integer, String> notificationMap = new LinkedHashMap<>(maxMsgCount);

    private PbYTZNotificationQueue() {}

    public static PbYTZNotificationQueue getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the re-check under the lock stops two threads from each creating one.
        PbYTZNotificationQueue ins = instance;
        if (ins != null) {
            return ins;
        }

        synchronized (PbYTZNotificationQueue.class) {
            if (instance == null) {
                instance = new PbYTZNotificationQueue();
            }
            return instance;
        }
    }

    public int putAndGenerateNotificationId(String key) {
        // With a limit of 3, ids go 0, 1, 2, 0, and put then replaces the key stored under 0. A
        // replaced entry keeps its place in the LinkedHashMap order, so the map never holds more
        // than the limit.
        if (currentIndex >= maxMsgCount) {
            currentIndex = 0;// 重置为0，以便覆盖最旧的通知
        }

        // 添加新通知
        int notificationId = currentIndex;
        currentIndex++;
        notificationMap.put(notificationId, key);
        return notificationId;
    }

    public int getNotificationId(String key) {
        // Linear, case-insensitive scan; if a key is stored under several ids, the first in map
        // order wins. -1 means not found, and a null key throws.
        for (Map.Entry<Integer, String> entry : notificationMap.entrySet()) {
            if (key.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return -1;
    }

}
