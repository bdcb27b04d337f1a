package com.syvitix.tdxZdyFrameTool;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock page's trade tools (BOTTOM_BUY, ZdyToolTradeBtn): with the account logged in from 交易, the stock
 * page's 买入 opens the order over the page for the shown stock, with its name, price and 可买; an amount typed
 * there orders it, and the page's 撤单 lists the waiting order.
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
		// the box: the stock's name, its ask as the price and 可买; a lower price and an amount typed, the order waits
		assertEquals("宁德时代", HqTestSupport.findText(order, "宁德").getText().toString());
		assertEquals("189.01", ((EditText) order.findViewById(2)).getText().toString());
		assertEquals("可买 500 股", HqTestSupport.findText(order, "可买").getText().toString());
		V2JyLoginTest.type((EditText) order.findViewById(2), "185.00");
		HqTestSupport.idle();
		assertTrue(V2JyMcCxViewTest.order(order, "买入", "100").contains("您的申请已提交"));
		// the page's 撤单: the open orders (Stock.cd)
		HqTestSupport.tap(window, "撤单");
		String open = V2JyMcCxViewTest.texts(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView());
		assertTrue(open, open.contains("证券代码:300750  证券名称:宁德时代  买卖标志:买入  委托价格:185.00  委托数量:100  状态:已报"));
		assertTrue(V2JyMcCxViewTest.query("当日委托").contains("证券代码:300750  证券名称:宁德时代  买卖标志:买入  委托价格:185.00"));
	}
}
