package com.syvitix.tdxZdyFrameTool;

import android.view.View;
import android.view.WindowManager;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.mobileHqscZone;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.jyViewV2.V2JyMcCxViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock page's trade tools (BOTTOM_BUY, ZdyToolTradeBtn): with the account logged in from 交易, the stock
 * page's 买入 opens the order over the page for the shown stock.
 */
@RunWith(RobolectricTestRunner.class)
public class ZdyToolTradeBtnTest {

	@Test
	public void buyOnTheStockPageOpensTheOrderForThatStock() {
		V2JyLoginTest.login(V2JyLoginTest.openLogin(), "123456");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		View window = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
		Finger.tap(window.findViewWithTag("HQ"));
		HqTestSupport.idle();
		// 涨幅榜's first row: 宁德时代 (300750)
		View home = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
		HqTestSupport.tapAt(HqTestSupport.find((View) HqTestSupport.findText(home, "涨幅榜").getParent().getParent(), mobileHqscZone.class), 10, 10);
		assertNotNull(HqTestSupport.findText(tdxAppFuncs.getInstance().GetViewManage().GetTopBar().GetShowView(), "宁德时代"));

		HqTestSupport.tap(window, "买入");
		List<View> windows = Finger.windows();
		View order = windows.get(windows.size() - 1);
		assertNotSame(window, order);
		// a sub-window of the page's window: its anchor (the toolbar's own layout) is in no window, and the page's
		// window manager (the toolbar's context is the page's activity) gives it the page's token
		assertEquals(window.getWindowToken(), ((WindowManager.LayoutParams) order.getLayoutParams()).token);
		assertNotNull(V2JyMcCxViewTest.texts(order), HqTestSupport.findText(order, "300750"));
	}
}
