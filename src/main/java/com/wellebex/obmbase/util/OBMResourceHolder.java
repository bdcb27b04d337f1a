/*
 * Keeps weak references to OBM activities and web views in resume order, so the end of each list
 * is the page in front. The refresh methods move an item to the end, the remove methods drop it,
 * and currActivity and currWebView read from the end backwards, dropping entries whose object has
 * been collected. Both lists are only touched through the static synchronized helpers, so every
 * access holds the same class lock.
 */
package com.wellebex.obmbase.util;

import android.app.Activity;
import android.webkit.WebView;

import com.brivinix.util.ActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The OBM pages in front: the most recently resumed OBM activity and web view. The JS API answers
 * through them. With no OBM activity open, the app's top activity stands in.
 */
public class OBMResourceHolder {
    private static final OBMResourceHolder INSTANCE = new OBMResourceHolder();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private final List<WeakReference<WebView>> webViews = new ArrayList<>();

    public static OBMResourceHolder getInstance() {
        return INSTANCE;
    }

    public static Activity currActivity() {
        Activity a = top(INSTANCE.activities);
        return a != null ? a : ActivityManager.getInstance().getCurrentActivity();
    }

    public static WebView currWebView() {
        return top(INSTANCE.webViews);
    }

    /**
     * An activity that is already listed is moved to the end rather than added twice, because move
     * removes it before appending.
     */
    public void refreshCurrActivity(Activity activity) {
        move(activities, activity);
        ActivityManager.register(activity);
    }

    public void removeCurrActivity(Activity activity) {
        remove(activities, activity);
    }

    public void refreshCurrWebView(WebView webView) {
        move(webViews, webView);
    }

    public void removeCurrWebView(WebView webView) {
        remove(webViews, webView);
    }

    private static synchronized <T> T top(List<WeakReference<T>> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T t = list.get(i).get();
            if (t != null) {
                return t;
            }
            // Entries whose object was collected are removed as the scan passes them, so stale
            // references do not pile up.
            list.remove(i);
        }
        return null;
    }

    private static synchronized <T> void move(List<WeakReference<T>> list, T item) {
        if (item != null) {
            remove(list, item);
            list.add(new WeakReference<>(item));
        }
    }

    private static synchronized <T> void remove(List<WeakReference<T>> list, T item) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T t = list.get(i).get();
            // Matches by identity, not equals, and prunes collected entries in the same pass.
            if (t == null || t == item) {
                list.remove(i);
            }
        }
    }
}
