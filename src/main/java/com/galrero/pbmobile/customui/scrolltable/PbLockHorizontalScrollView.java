/*
 * A horizontal scroll view that stops intercepting a gesture once it turns out to be mostly
 * vertical, which leaves vertical drags to other views.
 */
package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PbLockHorizontalScrollView extends PbSyncHorizontalScrollView
{
	int mLastMotionX;
	int mLastMotionY;
	boolean isVeritor;
	
	public PbLockHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			isVeritor = false;
			break;
			
		case MotionEvent.ACTION_CANCEL:
			isVeritor = false;
			break;
			
		case MotionEvent.ACTION_UP:
			isVeritor = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			{
				if (isVeritor)
				{
					return false;
				}
				
				int xDiff = x - mLastMotionX;
				int yDiff = y - mLastMotionY;

				// The move is measured from the down point. Going from (100,100) to (110,130)
				// gives 10 < 30, so the gesture stays vertical until the next down, up or cancel.
				if (Math.abs(xDiff) < Math.abs(yDiff))
				{
					isVeritor = true;
					return false;
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
