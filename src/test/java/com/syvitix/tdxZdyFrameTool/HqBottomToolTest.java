package com.syvitix.tdxZdyFrameTool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.HqModule.HqTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stock page's tool area: the page asks the core for its tool keys (the frame config's Tool
 * items); once the stock's quote is in, the "AddZxg2" tool adds the stock to the watchlist and,
 * tapped again, takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HqBottomToolTest {

	@Test
	public void stockPageAddZxgToolTogglesTheStockInTheWatchlist() {
		HqTestSupport.start();
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromwebv2", true);
		bundle.putString("ZQSETCODE", "0");
		bundle.putString("ZQCODE", "300750");
		bundle.putString("ZQNAME", "宁德时代");
		UIViewBase page = new HqTestSupport().open(795148288, bundle);
		// the quote header's reply (268488773: set code, code, name, price, change, ...)
		tdxParam quote = new tdxParam();
		quote.setTdxParam(0, tdxParam.TDXPARAM_INT, "0");
		quote.setTdxParam(1, tdxParam.TDXPARAM_STR, "[0,\"300750\",\"宁德时代\",\"180.00\",\"1.20\",\"\"]");
		page.OnParentNotify(Message.obtain(null, 268488773, quote));
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		assertFalse(funcs.IsInZxg("300750", 0));

		View tool = HqTestSupport.findText(page.GetShowView(), "加自选");
		while (!tool.hasOnClickListeners()) {
			tool = (View) tool.getParent();
		}
		tool.performClick();
		assertTrue(funcs.IsInZxg("300750", 0));
		tool.performClick();
		assertFalse(funcs.IsInZxg("300750", 0));
	}
}
