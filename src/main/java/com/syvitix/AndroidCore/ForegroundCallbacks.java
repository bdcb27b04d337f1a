/*
 * One shared instance counts the started activities. A count going from 0 to 1 calls
 * onBecameForeground on every listener, and a count going from 1 to 0 calls onBecameBackground.
 * init must run before get, because init registers with the Application only when it creates the
 * instance itself.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners when the app comes to the foreground (first started activity) or leaves it. */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

	public interface Listener {
		void onBecameForeground();

		void onBecameBackground();
	}

	private static ForegroundCallbacks instance;
	/**
	 * A copy-on-write list lets a listener add or remove listeners while being notified, without a
	 * ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
	private int mStartedCount = 0;

	public static ForegroundCallbacks init(Application application) {
		if (instance == null) {
			instance = new ForegroundCallbacks();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public static ForegroundCallbacks get() {
		if (instance == null) {
			instance = new ForegroundCallbacks();
		}
		return instance;
	}

	public boolean isForeground() {
		return mStartedCount > 0;
	}

	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The post-increment tests the old value, so only the start that moves the count from 0 to
		// 1 notifies.
		if (mStartedCount++ == 0) {
			for (Listener listener : mListeners) {
				listener.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The mStartedCount > 0 guard keeps the count from going negative when a stop arrives
		// without a matching counted start.
		if (mStartedCount > 0 && --mStartedCount == 0) {
			for (Listener listener : mListeners) {
				listener.onBecameBackground();
			}
		}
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
