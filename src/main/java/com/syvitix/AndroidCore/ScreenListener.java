/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. begin stores the listener and registers the receiver on the given context.
 * unregisterListener drops the listener and unregisters the receiver, so each begin needs a
 * matching unregisterListener.
 */
package com.syvitix.AndroidCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells when the screen goes on or off or the user unlocks it. */
public class ScreenListener {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	private final Context mContext;
	private ScreenStateListener mListener;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A broadcast that arrives after the listener was cleared, or one without an action,
			// is ignored.
			if (mListener == null || action == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mListener.onUserPresent();
			}
		}
	};

	public ScreenListener(Context context) {
		mContext = context;
	}

	public void begin(ScreenStateListener listener) {
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mReceiver, filter);
	}

	public void unregisterListener() {
		// The listener doubles as the registered flag: a repeated call, or one made before begin,
		// skips unregisterReceiver, which throws for a receiver that is not registered.
		if (mListener != null) {
			mListener = null;
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
