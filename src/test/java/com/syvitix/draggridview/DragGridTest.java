package com.syvitix.draggridview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.draggridview.adapter.DragAdapter;
import com.syvitix.draggridview.adapter.OtherAdapter;
import com.syvitix.draggridview.view.DragGrid;
import com.syvitix.tdxhq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watchlist's column editor (CUSTOM_EDIT) in the frame: a long press lifts a shown column, the drag drops it further down; a tap then hides a column. */
@RunWith(RobolectricTestRunner.class)
public class DragGridTest {

	@Test
	public void longPressAndDragMovesAColumn() {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		tdxProcessHq.getInstance().getZxgColInfo(); // the core's watchlist columns, saved as the column setting
		tdxAppFuncs.getInstance().OpenMainView(1969225728, 0, null);
		shadowOf(getMainLooper()).idle();
		DragGrid grid = find(activity.getWindow().getDecorView());
		DragAdapter columns = (DragAdapter) grid.getAdapter();
		assertEquals(5, grid.getChildCount());

		View first = grid.getChildAt(0), last = grid.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(grid.isEditState());
		float y2 = last.getTop() + last.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, x, y2, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y2, 0));
		shadowOf(getMainLooper()).idle();
		assertEquals("涨幅", columns.getItem(0).mstrColName);
		assertEquals("最新", columns.getItem(2).mstrColName);
		assertTrue(columns.isExchanged());

		// a tap on a shown column then moves it to the hidden ones
		Finger.tap(grid.getChildAt(1));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, columns.getCount());
		OtherAdapter hidden = (OtherAdapter) ((GridView) activity.getWindow().getDecorView().findViewById(R.id.otherGridView)).getAdapter();
		assertEquals(1, hidden.getCount());
	}

	private static DragGrid find(View v) {
		if (v instanceof DragGrid) return (DragGrid) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			DragGrid g = find(((ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		return null;
	}
}
