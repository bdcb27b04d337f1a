/*
 * Adapts java.util.Observer to one settable listener: each update passes its argument on to the
 * listener, and is dropped while no listener is set.
 */
package com.syvitix.tdxObserver;

import java.util.Observable;
import java.util.Observer;

/** Waits for the push service's connection news (tdxServiceConnObservable) and passes them on. */
public class tdxThirdPushObserver implements Observer {

	public interface tdxThirdPushObserverListener {
		void OntdxThirdPushObserverListener(Object arg);
	}

	private tdxThirdPushObserverListener mListener;

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void SettdxThirdPushObserverListener(tdxThirdPushObserverListener listener) {
		mListener = listener;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (mListener != null) {
			mListener.OntdxThirdPushObserverListener(arg);
		}
	}
}
