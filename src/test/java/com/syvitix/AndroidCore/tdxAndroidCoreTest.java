package com.syvitix.AndroidCore;

import android.app.Application;

import com.syvitix.tdxUtil.tdxSharedReferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core copies the shipped configuration into the user data folder, which then reads and writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class tdxAndroidCoreTest {

	@Test
	public void copiesConfigurationThatReadsAndWrites() {
		Application app = RuntimeEnvironment.getApplication();
		tdxAppFuncs.getInstance().SetContext(app);
		tdxAndroidCore core = new tdxAndroidCore(app, 1, 22, 0, false, false);
		tdxAppFuncs.getInstance().SetTdxAndroidCore(core);
		shadowOf(getMainLooper()).idle();

		assertTrue(core.isCopyFinished());
		assertTrue(new File(tdxAndroidCore.GetUserPath() + "syscfg/qscfg.ini").isFile());
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		assertEquals(123, funcs.GetQsCfgIntFrame("QSID", 0));
		assertEquals(7, funcs.GetQsCfgIntFrame("NOSUCHKEY", 7));

		String userCfg = funcs.GetUserDataPath() + "syscfg/tdxusercfg.ini";
		funcs.WritePrivateProfileString("User", "Theme", "red", userCfg);
		assertEquals("red", funcs.GetPrivateProfileString("User", "Theme", "", userCfg));
		assertEquals(0xFFD32F2F, tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));

		new tdxSharedReferences(app).putValue("curqsid", "3");
		assertEquals("3", new tdxSharedReferences(app).getStringValue("curqsid"));
	}
}
