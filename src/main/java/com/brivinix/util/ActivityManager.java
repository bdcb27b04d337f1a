package com.brivinix.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front through the application's lifecycle callbacks, registered on first
 * use from any context of the app.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private static Application registered;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public static void register(Context context) {
        Application app = context == null ? null : (Application) context.getApplicationContext();
        if (app != null && app != registered) {
            app.registerActivityLifecycleCallbacks(INSTANCE);
            registered = app;
        }
        if (context instanceof Activity) {
            INSTANCE.current = new WeakReference<>((Activity) context);
        }
    }

    public static Activity getTopActivity(Context context) {
        register(context);
        return INSTANCE.getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
