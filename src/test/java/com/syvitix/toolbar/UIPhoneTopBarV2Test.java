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

import java.util.List;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The quote page's top bar shows the search button its frame item names (Tool slot "Find"); a tap
 * opens the stock search, whose field types through the app's keyboard: it lists the stocks whose
 * code or pinyin initials start with the typed text, none for an unknown code.
 */
@RunWith(RobolectricTestRunner.class)
public class UIPhoneTopBarV2Test {

	/** Taps the keys of the app's keyboard (the top window) that read the given texts. */
	private static void keys(String... texts) {
		for (String text : texts) {
			List<View> windows = Finger.windows();
			HqTestSupport.tap(windows.get(windows.size() - 1), text);
		}
	}

	@Test
	public void findButtonSearchesTheStocks() {
		HqTestSupport.start();
		UIPhoneTopBarV2 bar = (UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
		View find = bar.GetContViewByName("Find", null);
		assertTrue(find.isAttachedToWindow());

		Finger.tap(find);
		HqTestSupport.idle();
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search.isShowing());
		View window = search.getWindow().getDecorView();
		tdxEditText edit = HqTestSupport.find(window, tdxEditText.class);
		Finger.tap(edit);
		HqTestSupport.idle();
		keys("6", "0", "0", "5");
		assertEquals("6005", edit.getText().toString());
		assertNotNull(HqTestSupport.findText(window, "贵州茅台"));
		assertNull(HqTestSupport.findText(window, "浦发银行"));

		// the initials of 贵州茅台's pinyin
		keys("⌫", "⌫", "⌫", "⌫", "ABC", "G", "Z", "M", "T");
		assertEquals("GZMT", edit.getText().toString().toUpperCase());
		assertNotNull(HqTestSupport.findText(window, "贵州茅台"));
		assertNull(HqTestSupport.findText(window, "浦发银行"));

		keys("⌫", "⌫", "⌫", "⌫", "123", "1", "2", "3", "4", "5", "6");
		assertEquals("123456", edit.getText().toString());
		assertNull(HqTestSupport.findText(window, "贵州茅台"));
	}
}
