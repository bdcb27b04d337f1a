package com.syvitix.Android;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import softKeyboard.tdxKeyBoardView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (TdxApp, TdxAndroidActivity on the core stand-in), then what the user does
 * on it: a bottom bar button opens its page, the soft keyboard types into an input. One start
 * serves all, since the framework keeps one core per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
		ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class TdxAndroidActivityTest {

	@Test
	public void startsWithBarsAndFirstPageThenSwitchesAndTypes() {
		TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		assertNotNull(funcs.FindModuleInterfaceByName("tdxFrameworkModule"));
		UIViewManage views = funcs.GetViewManage();
		assertNotNull(views.GetTopBar());
		assertNotNull(views.GetBottomBar());
		assertEquals("HQ", views.GetCurView().GetBaseItemInfo().mstrID);

		((UIPhoneBottomBarV3) views.GetBottomBar()).onClickImgBtn("ZXG", true);
		shadowOf(getMainLooper()).idle();
		assertEquals("ZXG", views.GetCurView().GetBaseItemInfo().mstrID);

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
