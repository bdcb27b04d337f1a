package com.syvitix.Android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;


import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.passwordcheck.PasswordCheckUtil;
import com.syvitix.tdxoemjymodule.impl.tdxCczqJyProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import softKeyboard.tdxKeyBoardView;
import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (TdxApp, TdxAndroidActivity on the core stand-in), then what the user does
 * on it: each bottom bar button opens the page the frame config names, the soft keyboard types
 * into an input of 我的's trade login and goes when the login closes, a list row's page names its
 * item as its saved entry's URL. One start serves all, since
 * the framework keeps one core per process.
 */
@RunWith(RobolectricTestRunner.class)
public class TdxAndroidActivityTest {

	@Test
	public void startsWithBarsAndFirstPageThenSwitchesAndTypes() throws Exception {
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
			Finger.tap(root.findViewWithTag(id));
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

		// 我的's 登录 (the trade login): a touch on the account field brings the app's keyboard, whose keys type
		// into it; when the login closes (取消) the keyboard goes with it
		HqTestSupport.tap(root, "我的");
		HqTestSupport.tap(root, "登录");
		tdxKeyBoardView keyboard = funcs.GetTdxKeyBoard();
		tdxEditText edit = HqTestSupport.find(views.GetCurView().GetShowView(), tdxEditText.class);
		Finger.tap(edit);
		shadowOf(getMainLooper()).idle();
		assertTrue(keyboard.IsKeyBoardShow());
		for (String key : new String[]{"6", "0", "⌫"}) {
			List<View> windows = Finger.windows();
			HqTestSupport.tap(windows.get(windows.size() - 1), key);
		}
		assertEquals("6", edit.getText().toString());
		HqTestSupport.tap(root, "取消");
		assertFalse(keyboard.IsKeyBoardShow());
		assertEquals(1, Finger.windows().size());

		// 资讯's entry 要闻 opened as a list row opens it; its page, asked for its saved entry (直达) as
		// the page's tdxAddZx asks, names the item as the entry's URL
		new tdxZdyListViewClickProcess(activity).onClickZdyListItem(funcs.FindTdxItemInfoByKey("ZX.YW"));
		shadowOf(getMainLooper()).idle();
		assertEquals("ZX.YW", views.GetCurView().getZDInfo().getString("FuncUrl"));
	}
}
