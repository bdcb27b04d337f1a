/*
 * Base for inflated LinearLayout views: both constructors inflate the layout from getViewId() into
 * this view and then call init(), so init() can look up the inflated children.
 */
package com.brivinix.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class ViewBase extends LinearLayout {

	public ViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit();
	}


	public ViewBase(Context context) {
		super(context);
		viewInit();
	}

	/**
	 * Runs inside the superclass constructor, so subclass field initialisers have not run yet when
	 * getViewId() and init() execute.
	 */
	void viewInit() {
		LayoutInflater.from(getContext()).inflate(getViewId(), this);
		init();
	}
	 
	public  Activity getActivity(){
		return (Activity) getContext();
	}

	public abstract int getViewId();

	public abstract void init();


}
