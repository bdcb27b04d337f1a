package com.syvitix.Android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.passwordcheck.PasswordCheckUtil;
import com.syvitix.tdxoemjymodule.impl.tdxCczqJyProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import softKeyboard.tdxKeyBoardView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (TdxApp, TdxAndroidActivity on the core stand-in), then what the user does
 * on it: each bottom bar button opens the page the frame config names, the soft keyboard types
 * into an input. One start serves all, since the framework keeps one core per process.
 */
@RunWith(RobolectricTestRunner.class)
public class TdxAndroidActivityTest {

	@Test
	public void startsWithBarsAndFirstPageThenSwitchesAndTypes() {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		assertTrue(new File(funcs.GetUserDataPath(), "syscfg/UIConfig.xml").isFile());
		// the firm's trade module, registered by TdxApp, chose its proxy from the copied broker id
		assertTrue(funcs.getTdxQsJyProxyInterface() instanceof tdxCczqJyProxyImpl);
		// which, told the copy finished, limits the trade password's length to 8
		assertFalse(PasswordCheckUtil.evalPassword("135790246"));
		UIViewManage views = funcs.GetViewManage();
		assertNotNull(views.GetTopBar());
		assertNotNull(views.GetBottomBar());
		assertEquals("HQ", views.GetCurView().GetBaseItemInfo().mstrID);

		View root = activity.getWindow().getDecorView();
		for (String id : new String[]{"ZXG", "Trade", "ZX", "userCenter", "HQ"}) {
			root.findViewWithTag(id).performClick();
			shadowOf(getMainLooper()).idle();
			// 交易 opens its trade centre, the tab Trade.Stock
			assertEquals(id.equals("Trade") ? "Trade.Stock" : id, views.GetCurView().GetBaseItemInfo().mstrID);
			// the tapped tab shows its shipped selected picture (its Image name + "_sel"), which differs
			// from the unselected one
			String image = funcs.FindTdxItemInfoByKey(id).mstrImage;
			Bitmap selected = funcs.GetCachePic(image + "_sel");
			assertFalse(selected.sameAs(funcs.GetCachePic(image)));
			assertTrue(selected.sameAs(((BitmapDrawable) HqTestSupport.find(root.findViewWithTag(id), ImageButton.class).getDrawable()).getBitmap()));
		}

		EditText edit = new EditText(activity);
		LinearLayout parent = new LinearLayout(activity);
		parent.addView(edit);
		tdxKeyBoardView keyboard = funcs.GetTdxKeyBoard();
		keyboard.SetKeyBoardEdit(edit, parent);
		keyboard.SendNotify(tdxKeyBoardView.NOTIFY_KEYINPUT, '6', 0, 0L);
		keyboard.SendNotify(tdxKeyBoardView.NOTIFY_KEYINPUT, '0', 0, 0L);
		keyboard.SendNotify(tdxKeyBoardView.NOTIFY_KEYINPUT, 10485763, 0, 0L);
		assertEquals("6", edit.getText().toString());
	}
}
