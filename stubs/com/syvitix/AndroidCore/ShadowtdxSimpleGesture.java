/*
 * Robolectric shadow standing in for the native gesture handling of the quote controls
 * (tdxSimpleGesture) in the core library TdxAndroidCore (not rebuilt): a single tap goes to the
 * control's peer in TdxHqViewStandIn; the other gestures do nothing.
 */
package com.syvitix.AndroidCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(tdxSimpleGesture.class)
public class ShadowtdxSimpleGesture {

	@Implementation
	protected boolean nativeOnSingleTapConfirmed(float x, float y, long nMainViewPtr) {
		TdxHqViewStandIn.Tap(nMainViewPtr, x, y);
		return true;
	}
}
