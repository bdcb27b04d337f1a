package com.syvitix.DialogView;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Add to group" on the running frame: the group choice opens, its "new" button asks for a name
 * (the input dialog), the new group appears in the choice and, picked and confirmed, holds the stock.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToGroupDialogTest {

	@Test
	public void newGroupIsNamedChosenAndGetsTheStock() {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		funcs.SetModuleActions(activity, "ProcessAddToGroup", "{\"code\":\"600000\",\"setcode\":1}", null);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());

		text(choice, "新建").performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		assertNotSame(choice, input);
		text(input, "确定").performClick();
		assertTrue(input.isShowing()); // a blank name is refused
		edit(input.getWindow().getDecorView()).setText("银行");
		text(input, "确定").performClick();
		assertFalse(input.isShowing());

		assertFalse(funcs.IsInZxgGroup("银行", "600000", 1));
		text(choice, "银行").performClick();
		text(choice, "确定").performClick();
		assertFalse(choice.isShowing());
		assertTrue(funcs.IsInZxgGroup("银行", "600000", 1));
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
