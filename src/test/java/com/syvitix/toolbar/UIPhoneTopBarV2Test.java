package com.syvitix.toolbar;

import android.app.Dialog;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.javaControl.tdxEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The quote page's top bar shows the search button its frame item names (Tool slot "Find"); a tap
 * opens the stock search, which lists the stocks whose code starts with the typed text, none for
 * an unknown code.
 */
@RunWith(RobolectricTestRunner.class)
public class UIPhoneTopBarV2Test {

	@Test
	public void findButtonSearchesTheStocks() {
		HqTestSupport.start();
		UIPhoneTopBarV2 bar = (UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
		View find = bar.GetContViewByName("Find", null);
		assertTrue(find.isAttachedToWindow());

		find.performClick();
		idle();
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search.isShowing());
		View window = search.getWindow().getDecorView();
		tdxEditText edit = HqTestSupport.find(window, tdxEditText.class);
		edit.setText("6005");
		idle();
		assertNotNull(HqTestSupport.findText(window, "贵州茅台"));
		assertNull(HqTestSupport.findText(window, "浦发银行"));

		edit.setText("123456");
		idle();
		assertNull(HqTestSupport.findText(window, "贵州茅台"));
	}
}
