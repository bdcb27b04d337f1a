package com.syvitix.AndroidCore;

import android.content.Context;

import java.lang.reflect.Field;

/** The system gesture detector, able to leave a long press so that moves scroll again. */
public class GestureDetector extends android.view.GestureDetector {

	public GestureDetector(Context context, OnGestureListener listener) {
		super(context, listener);
	}

	/** Ends the long-press state; the next moves of the same touch are scrolls again. */
	public void setEndInLongPressStateLock() {
		try {
			Field field = android.view.GestureDetector.class.getDeclaredField("mInLongPress");
			field.setAccessible(true);
			field.setBoolean(this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
