package com.syvitix.draggridview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.UIZXListFieldEditViewNew;
import com.syvitix.draggridview.adapter.DragAdapter;
import com.syvitix.draggridview.adapter.OtherAdapter;
import com.syvitix.draggridview.view.DragGrid;
import com.syvitix.tdxhq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quote list's column editor (CUSTOM_EDIT), from the ranking's top bar (列设置): a long press lifts a shown
 * column, the drag drops it further down; a tap then hides a column, and back saves: the ranking leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DragGridTest {

	@Test
	public void longPressAndDragMovesAColumn() {
		TdxAndroidActivity activity = HqTestSupport.start();
		// the ranking (涨幅榜's 更多), whose columns take the column setting, then its top bar's 列设置
		View home = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
		HqTestSupport.tap((View) HqTestSupport.findText(home, "涨幅榜").getParent(), "更多");
		assertNotNull(HqTestSupport.findText(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), "成交额"));
		HqTestSupport.tap(tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView(), "列设置");
		assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UIZXListFieldEditViewNew);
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
		String hidden = columns.getItem(1).mstrColName;
		Finger.tap(grid.getChildAt(1));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, columns.getCount());
		OtherAdapter hiddenOnes = (OtherAdapter) ((GridView) activity.getWindow().getDecorView().findViewById(R.id.otherGridView)).getAdapter();
		assertEquals(1, hiddenOnes.getCount());

		// back (the top bar's) saves: the ranking, opened again, leaves the hidden column out
		for (int i = 0; i < 2; i++) {
			Finger.tap((View) ReflectionHelpers.getField(tdxAppFuncs.getInstance().GetViewManage().GetTopBar(), "mBackBtn"));
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("HQ", tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetBaseItemInfo().mstrID);
		HqTestSupport.tap((View) HqTestSupport.findText(home, "涨幅榜").getParent(), "更多");
		View ranking = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
		assertNotNull(HqTestSupport.findText(ranking, "涨幅"));
		assertNull(HqTestSupport.findText(ranking, hidden));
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
