package com.syvitix.DialogView;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.mobileHqscZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import start.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * "Add to group" from the stock page's top bar (its 分组 button, the frame's MORE_ZXGFZ): the group
 * choice opens, its "new" button asks for a name (the input dialog), the new group appears in the
 * choice and, picked and confirmed, holds the stock. The choice lists the user's groups, not the app's own lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToGroupDialogTest {

	@Test
	public void newGroupIsNamedChosenAndGetsTheStock() {
		TdxAndroidActivity activity = HqTestSupport.start();
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		// 涨幅榜's second row: 浦发银行 (600000, Shanghai)
		View home = funcs.GetViewManage().GetCurView().GetShowView();
		View zone = HqTestSupport.find((View) HqTestSupport.findText(home, "涨幅榜").getParent().getParent(), mobileHqscZone.class);
		HqTestSupport.tapAt(zone, 10, funcs.GetValueByVRate(60) * 1.5f);
		Finger.tap((View) ReflectionHelpers.getField(funcs.GetViewManage().GetTopBar(), "mOpZxgBtn"));
		HqTestSupport.idle();
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		// the user's groups only: not the browsing history the stock page just filled
		assertTrue(funcs.IsInZxgGroup("hqggzjll", "600000", 1));
		assertNull(find(choice.getWindow().getDecorView(), "hqggzjll"));

		tap(choice, "新建");
		Dialog input = ShadowDialog.getLatestDialog();
		assertNotSame(choice, input);
		tap(input, "确定");
		assertTrue(input.isShowing()); // a blank name is refused
		Finger.type(edit(input.getWindow().getDecorView()), "银行");
		tap(input, "确定");
		assertFalse(input.isShowing());

		assertFalse(funcs.IsInZxgGroup("银行", "600000", 1));
		tap(choice, "银行");
		tap(choice, "确定");
		assertFalse(choice.isShowing());
		assertTrue(funcs.IsInZxgGroup("银行", "600000", 1));
	}

	private static void tap(Dialog d, String s) {
		Finger.tap(text(d, s));
		HqTestSupport.idle();
	}

	private static View text(Dialog d, String s) {
		View v = find(d.getWindow().getDecorView(), s);
		if (v == null) throw new AssertionError("no " + s);
		return v;
	}

	private static View find(View v, String s) {
		if (v instanceof TextView && !(v instanceof EditText) && s.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), s);
			if (f != null) return f;
		}
		return null;
	}

	private static EditText edit(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}
}
