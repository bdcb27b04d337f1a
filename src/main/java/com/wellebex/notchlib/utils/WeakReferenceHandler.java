/*
 * Handler base class that holds its target through a WeakReference, so queued messages do not keep
 * the target alive. Each message is forwarded to the typed handleMessage only while the target is
 * still reachable; messages that arrive after the target has been collected are dropped.
 */
package com.wellebex.notchlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler {

	private WeakReference<T> mReference;

	public WeakReferenceHandler(T reference) {
		mReference = new WeakReference<T>(reference);
	}

	public WeakReferenceHandler(Looper mLooper, T reference) {
		super(mLooper);

		mReference = new WeakReference<T>(reference);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (mReference.get() != null)
			handleMessage(mReference.get(), msg);
	}

	protected abstract void handleMessage(T reference, Message msg);
}
