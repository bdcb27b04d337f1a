/*
 * A list that measures to the full height of all its items rather than the height its parent
 * offers, so that the whole list can sit inside a scrolling parent.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		/**
		 * MeasureSpec是一个int值，高2位为mode: UNSPECIFIED, EXACTLY, AT_MOST，
		 * 低30位为size。
		 * 
		 * MeasureSpec.
		 * EXACTLY是精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时如andorid:
		 * layout_width="50dip"，或者为FILL_PARENT
		 * 是都是控件大小已经确定的情况，都是精确尺寸。
		 * 
		 * MeasureSpec.
		 * AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为WRAP_CONTENT时
		 * ，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。
		 * 因此，此种情况下，将mode设定为AT_MOST，同时尺寸为parentSize中value的值。
		 * 
		 * MeasureSpec.UNSPECIFIED
		 * 是未指定尺寸，这种情况不多，一般是控件想多大就多大，所以不需要大小限制。
		 **/

		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits in the low 30 bits. With
		// AT_MOST, ListView adds up the heights of all children instead of stopping at a bounded
		// size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
