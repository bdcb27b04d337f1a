package com.syvitix.toolbar;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote page's top bar shows the search button its frame item names (Tool slot "Find"); a tap opens the stock search. */
@RunWith(RobolectricTestRunner.class)
public class UIPhoneTopBarV2Test {

	@Test
	public void findButtonOpensTheStockSearch() {
		Robolectric.buildActivity(TdxAndroidActivity.class).setup();
		shadowOf(getMainLooper()).idle();
		UIPhoneTopBarV2 bar = (UIPhoneTopBarV2) tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
		View find = bar.GetContViewByName("Find", null);
		assertTrue(find.isAttachedToWindow());

		find.performClick();
		shadowOf(getMainLooper()).idle();
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search.isShowing());
		assertNotNull(edit(search.getWindow().getDecorView()));
	}

	private static tdxEditText edit(View v) {
		if (v instanceof tdxEditText) return (tdxEditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			tdxEditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}
}
