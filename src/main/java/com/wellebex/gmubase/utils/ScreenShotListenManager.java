package com.wellebex.gmubase.utils;

import android.content.Context;
import android.database.ContentObserver;

/** Watches the media store for new screenshots while a page asks for it. */
public class ScreenShotListenManager {
    private Context context;
    private ContentObserver observer;

    public void stopListen() {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
    }
}
