package com.syvitix.AndroidCore;

import android.content.Context;

/** The root view the core creates when the full frame (tdxframework) runs. */
public class RootViewFramework extends RootView {
	public RootViewFramework(Context context) {
		super(context);
	}
}
