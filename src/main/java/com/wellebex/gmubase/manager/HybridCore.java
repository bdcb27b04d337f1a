/*
 * Process-wide singleton created by initHybridFramework and read elsewhere through getInstance,
 * which returns null until then. It keeps the application context, one PageManager, a preference
 * file for framework settings, and a count of started activities that decides whether the app is
 * in the background. AppConfig paths are set during the first initialisation.
 */
package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;

/**
 * The hybrid framework's core: made once per process by initHybridFramework, it holds the
 * application context, the page stack, the framework settings and whether the app is in front.
 */
public class HybridCore {
    /** Thrown when the framework cannot start (no context). */
    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String msg) {
            super(msg);
        }
    }

    /** Told when a page finds the process was killed and restarted under it. */
    public interface AppKillBySystemReopenListener {
        void onAppKillBySystemReopen(Activity activity);
    }

    private static HybridCore instance;
    private final Context context;
    private final PageManager pageManager = new PageManager();
    /**
     * Started minus stopped activities; it only changes when the context is an Application, since
     * only then are the callbacks registered.
     */
    private int startedActivities;
    /**
     * Default listener that only logs the restored activity's class.
     */
    private AppKillBySystemReopenListener reopenListener = new AppKillBySystemReopenListener() {
        @Override
        public void onAppKillBySystemReopen(Activity activity) {
            LogUtils.d("HybridCore", "page restored after process restart: " + activity.getClass().getName());
        }
    };

    private HybridCore(Context context) {
        this.context = context;
    }

    /**
     * Only the first successful call builds the instance; later calls return it and ignore their
     * context. A null context throws even after initialisation.
     */
    public static synchronized HybridCore initHybridFramework(Context context) {
        if (context == null) {
            throw new InstantiationException("context is null");
        }
        if (instance == null) {
            // Keeping the application context stops the process-wide singleton from holding on to
            // the caller's activity.
            instance = new HybridCore(context.getApplicationContext());
            AppConfig.initPaths(instance.context);
            if (instance.context instanceof Application) {
                ((Application) instance.context).registerActivityLifecycleCallbacks(instance.new Foreground());
            }
        }
        return instance;
    }

    public static HybridCore getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public Activity getCurrentActivity() {
        return pageManager.getCurrentActivity();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("gmu_config", Context.MODE_PRIVATE);
    }

    public void writeConfig(String key, String value) {
        // apply writes to disk asynchronously, while reads through prefs see the value at once.
        prefs().edit().putString(key, value).apply();
    }

    public boolean isMainProcess() {
        // Compares the process name with the package name, the name Android gives an app's default
        // process.
        return context.getPackageName().equals(GmuUtils.getCurrentProcessName(context));
    }

    public void storeLastProcessName() {
        writeConfig("LAST_PROCESS_NAME", GmuUtils.getCurrentProcessName(context));
    }

    public String getLastProcessName() {
        // Empty until storeLastProcessName has run once.
        return prefs().getString("LAST_PROCESS_NAME", "");
    }

    public boolean isIsAppBackground() {
        // True whenever no activity is started, including before the first one starts and when the
        // callbacks were never registered.
        return startedActivities <= 0;
    }

    public AppKillBySystemReopenListener getAppKillBySystemReopenListener() {
        return reopenListener;
    }

    private class Foreground implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
