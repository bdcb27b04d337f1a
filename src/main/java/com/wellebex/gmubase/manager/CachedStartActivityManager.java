package com.wellebex.gmubase.manager;

import android.app.Activity;

/**
 * Place where starts asked for while no page had focus would wait for the next focused page. This
 * app starts its pages directly, so nothing is ever waiting.
 */
public class CachedStartActivityManager {
    private static final CachedStartActivityManager INSTANCE = new CachedStartActivityManager();

    public static CachedStartActivityManager getInstance() {
        return INSTANCE;
    }

    public void popCachedActivity(Activity activity) {
    }
}
