package com.syvitix.tdxZdyFrameTool;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.mobileHqscZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The stock page opened from a row of a 行情 zone: its header's quote names the stock in the top
 * bar, a swipe pages to the zone's next or previous row, and the page's tool area ("AddZxg2") adds
 * the stock to the watchlist and, tapped again, takes it out; the top bar's back button and the
 * back key close the page, back on the first page closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HqBottomToolTest {

	@Test
	public void stockPageFromAZoneRowPagesTogglesTheWatchlistAndGoesBack() {
		Activity activity = HqTestSupport.start();
		View home = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
		// 涨幅榜's first row: 宁德时代, the day's best change
		View zone = HqTestSupport.find((View) HqTestSupport.findText(home, "涨幅榜").getParent().getParent(), mobileHqscZone.class);
		HqTestSupport.tapAt(zone, 10, 10);
		View window = activity.getWindow().getDecorView();
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		assertNotNull(HqTestSupport.findText(bar(), "宁德时代"));
		// a swipe to the left: the zone's next row, 浦发银行; to the right: 宁德时代 again
		Finger.swipe(window, 600, 100, 700);
		assertNotNull(HqTestSupport.findText(bar(), "浦发银行"));
		Finger.swipe(window, 100, 600, 700);
		assertNotNull(HqTestSupport.findText(bar(), "宁德时代"));
		assertFalse(funcs.IsInZxg("300750", 0));

		HqTestSupport.tap(window, "加自选");
		assertTrue(funcs.IsInZxg("300750", 0));
		HqTestSupport.tap(window, "删自选");
		assertFalse(funcs.IsInZxg("300750", 0));

		UIViewBase stockPage = funcs.GetViewManage().GetCurView();
		Finger.tap((View) ReflectionHelpers.getField(funcs.GetViewManage().GetTopBar(), "mBackBtn"));
		HqTestSupport.idle();
		assertNotSame(stockPage, funcs.GetViewManage().GetCurView());
		assertEquals("HQ", funcs.GetViewManage().GetCurView().GetBaseItemInfo().mstrID);
		HqTestSupport.tapAt(zone, 10, 10);
		assertNotNull(HqTestSupport.findText(bar(), "宁德时代"));
		back(activity);
		assertEquals("HQ", funcs.GetViewManage().GetCurView().GetBaseItemInfo().mstrID);
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	private static View bar() {
		return tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView();
	}

	/** The device's back key: down, then up. */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		HqTestSupport.idle();
	}
}
