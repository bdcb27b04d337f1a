/*
 * Both public methods build a new animation and hand it to Start, which applies the shared 250 ms
 * duration and ignores a null view.
 */
package com.syvitix.AndroidCore;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Animations for views entering and leaving the frame. */
public class AnimationController {
	private static final long DURATION = 250;

	public void slideIn(View view) {
		// Relative to the parent, the view starts one full parent width to the right (1f) and ends
		// at its own place, with no vertical movement.
		Start(view, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f));
	}

	public void fadeIn(View view) {
		Start(view, new AlphaAnimation(0f, 1f));
	}

	private void Start(View view, Animation animation) {
		if (view == null) {
			return;
		}
		animation.setDuration(DURATION);
		view.startAnimation(animation);
	}
}
