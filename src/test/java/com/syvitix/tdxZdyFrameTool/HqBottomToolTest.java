package com.syvitix.tdxZdyFrameTool;

import android.app.Activity;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.mobileHqscZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stock page opened from a row of a 行情 zone: its header's quote names the stock in the top
 * bar, and the page's tool area ("AddZxg2") adds the stock to the watchlist and, tapped again,
 * takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HqBottomToolTest {

	@Test
	public void stockPageFromAZoneRowTogglesTheStockInTheWatchlist() {
		Activity activity = HqTestSupport.start();
		View home = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
		// 涨幅榜's first row: 宁德时代, the day's best change
		View zone = HqTestSupport.find((View) HqTestSupport.findText(home, "涨幅榜").getParent().getParent(), mobileHqscZone.class);
		HqTestSupport.tapAt(zone, 10, 10);
		View window = activity.getWindow().getDecorView();
		assertNotNull(HqTestSupport.findText(window, "宁德时代"));
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		assertFalse(funcs.IsInZxg("300750", 0));

		HqTestSupport.tap(window, "加自选");
		assertTrue(funcs.IsInZxg("300750", 0));
		HqTestSupport.tap(window, "删自选");
		assertFalse(funcs.IsInZxg("300750", 0));
	}
}
