/*
 * A grid that measures to the full height of all its rows and ignores drag moves, so it does not
 * scroll itself.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewNoScroll extends GridView {

	public GridViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits the 30-bit size field, so AT_MOST sets no real limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) { 
        // Move events are consumed here. Down and up still reach the grid.
        if(ev.getAction() == MotionEvent.ACTION_MOVE) { 
           return true; 
      } 
        return super.dispatchTouchEvent(ev); 
    }
}
