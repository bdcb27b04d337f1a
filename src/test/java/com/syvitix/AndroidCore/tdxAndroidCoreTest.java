/*
 * One test starts the core on the Robolectric application and idles the main looper so the shipped
 * configuration is copied into the user data folder. It then reads, writes and reads back values
 * there and in shared preferences. The other test zips a crash folder twice into itself and checks
 * what the second zip holds.
 */
package com.syvitix.AndroidCore;

import android.app.Application;

import com.syvitix.tdxUtil.tdxFileOp;
import com.syvitix.tdxUtil.tdxSharedReferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipInputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core copies the shipped configuration into the user data folder, which then reads and writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class tdxAndroidCoreTest {

	@Test
	public void copiesConfigurationThatReadsAndWrites() {
		Application app = RuntimeEnvironment.getApplication();
		// The context must be set before the core is built, since the core's set-up reads through
		// tdxAppFuncs.
		tdxAppFuncs.getInstance().SetContext(app);
		tdxAndroidCore core = new tdxAndroidCore(app, 1, 22, 0, false, false);
		tdxAppFuncs.getInstance().SetTdxAndroidCore(core);
		// The copy is only finished once the main looper has run its queued work, which
		// isCopyFinished then confirms.
		shadowOf(getMainLooper()).idle();

		assertTrue(core.isCopyFinished());
		assertTrue(new File(tdxAndroidCore.GetUserPath() + "syscfg/qscfg.ini").isFile());
		tdxAppFuncs funcs = tdxAppFuncs.getInstance();
		// QSID comes from the copied qscfg.ini; a key that isn't there returns the given default,
		// as 7 shows.
		assertEquals(123, funcs.GetQsCfgIntFrame("QSID", 0));
		assertEquals(7, funcs.GetQsCfgIntFrame("NOSUCHKEY", 7));

		String userCfg = funcs.GetUserDataPath() + "syscfg/tdxusercfg.ini";
		// The write goes to the copied user file, and the read right after must see it.
		funcs.WritePrivateProfileString("User", "Theme", "red", userCfg);
		assertEquals("red", funcs.GetPrivateProfileString("User", "Theme", "", userCfg));
		assertEquals(0xFFD32F2F, tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));

		// Two separate instances are used so the value is shown to be stored, not held in one
		// object.
		new tdxSharedReferences(app).putValue("curqsid", "3");
		assertEquals("3", new tdxSharedReferences(app).getStringValue("curqsid"));
	}

	/** The crash folder is zipped into itself each time: the zip of last time is left out, the logs go in. */
	@Test
	public void zipsAFolderThatHoldsTheZipOfLastTime() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "crash-1.log"))) {
			out.write("boom".getBytes("UTF-8"));
		}
		String zip = dir + "/crash-2.zip";
		// The first call leaves crash-1.zip inside the folder it zips, setting up the case the
		// second call must handle.
		assertEquals(4, tdxFileOp.getInstance().fileToZip(dir.getPath(), dir + "/crash-1.zip"));
		assertEquals(4, tdxFileOp.getInstance().fileToZip(dir.getPath(), zip));
		// The second zip removes the earlier zip instead of packing it.
		assertFalse(new File(dir, "crash-1.zip").exists());
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			// Only the log is inside, so neither the old zip nor the zip being written ends up in
			// it.
			assertEquals("crash-1.log", in.getNextEntry().getName());
			assertEquals(null, in.getNextEntry());
		}
	}
}
