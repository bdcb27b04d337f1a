package com.syvitix.AndroidCore;

/** Life states a UIViewBase reports to its lifecycle callbacks. */
public enum UIViewBaseLifeState {
	LS_Activity,
	LS_UnActivity,
	LS_EXIT
}
