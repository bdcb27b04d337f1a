package com.syvitix.tdxZdyFrameTool;

import android.view.View;
import android.view.ViewGroup;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock page's tool area as the page builds it in the running frame (tool keys, then the stock
 * once its quote is in): the "AddZxg2" tool the frame config names adds the stock to the watchlist
 * and, tapped again, takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HqBottomToolTest {

	@Test
	public void addZxgToolTogglesTheStockInTheWatchlist() throws Exception {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		HqBottomTool tools = new HqBottomTool(activity, funcs.GetViewManage().GetCurView());
		View bar = tools.InitBottomTool("AddZxg2", new JSONObject().put("zqdm", "300750").put("setcode", 0));
		tools.SetStkInfo("300750", "宁德时代", 0);
		View add = ((ViewGroup) ((ViewGroup) ((ViewGroup) bar).getChildAt(0)).getChildAt(1)).getChildAt(0);
		assertFalse(funcs.IsInZxg("300750", 0));

		add.performClick();
		assertTrue(funcs.IsInZxg("300750", 0));
		add.performClick();
		assertFalse(funcs.IsInZxg("300750", 0));
	}
}
