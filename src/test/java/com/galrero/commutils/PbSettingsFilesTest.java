/*
 * Reads and writes real files under the Robolectric app's files folder through three tests. The
 * first covers preferences, an ini file and the trade JSON config: each is written, then read back
 * through fresh objects, so the values come from disk. The second checks which config section
 * isShowTradeHome follows for two market codes. The third checks that a title XML with a new
 * column replaces the user's saved column list. PbGlobalData's app context and its static
 * CONF_PATH are set again in each test, because static state lasts across tests in one class
 * loader.
 */
package com.galrero.commutils;

import android.app.Application;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings and config files (preferences, ini files, the trade JSON config) read and write for real on the device's files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSettingsFilesTest {
    @Test
    public void settingsAndConfigFilesAreReadAndWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // preferences: a value saved is read back from the preference file
        PbPreferenceEngine prefs = PbPreferenceEngine.getInstance();
        // Must be called before any save or get.
        prefs.init(app);
        prefs.saveBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", false);
        prefs.saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QH", 3);
        // The default of true would come back if nothing were saved, so false shows the value was
        // read from storage.
        assertEquals(false, prefs.getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true));
        // Reads through the platform SharedPreferences with the same file name and mode 0. This
        // shows that PbPreferenceEngine stores under that file name.
        assertEquals(3, app.getSharedPreferences("MySettingConfig", 0).getInt("DEFAULT_CHAIDAN_NUM_QH", 0));

        // ini file: read from the files folder, a written value lands in the file
        File ini = new File(app.getFilesDir(), "pbres/native/PbMain.cfg");
        ini.getParentFile().mkdirs();
        // Two sections and a ";" comment line; values are looked up by section and key.
        Files.write(ini.toPath(), "[app]\nversion=5.3.19\n; comment\n[trade]\ntimeout=20\n".getBytes(StandardCharsets.UTF_8));
        PbIniFile file = new PbIniFile();
        // The path is relative to the app's files folder.
        file.setFilePathAndName(app, "pbres/native/PbMain.cfg");
        assertEquals("5.3.19", file.ReadString("app", "version", ""));
        assertEquals(20, file.ReadInt("trade", "timeout", 0));
        // After this write, a second instance re-reads the file: timeout must be 30 and the [app]
        // section unchanged.
        assertTrue(file.WriteInt("trade", "timeout", 30));
        PbIniFile again = new PbIniFile();
        again.setFilePathAndName(app, "pbres/native/PbMain.cfg");
        assertEquals(30, again.ReadInt("trade", "timeout", 0));
        assertEquals("5.3.19", again.ReadString("app", "version", ""));

        // JSON config: the trade config maps trade markets to quote markets, and a saved change is read next time
        PbGlobalData.getInstance().setAppContext(app);
        // The trade JSON is saved and looked up under this folder.
        PbGlobalData.CONF_PATH = "/pbres/native";
        new PbFileService(app).saveFileWithPath("/pbres/native/PbTradeConfig.json",
                "{\"common\":{\"trademarket\":{\"SHFE\":[\"2000\"],\"SHA\":[\"1000\"]}}}");
        PbTradeConfigJson config = new PbTradeConfigJson(app, "PbTradeConfig.json");
        // "SHFE" maps to ["2000"] and comes back as the int 2000. The reverse lookup of 1000 gives
        // "SHA".
        assertEquals(2000, (int) config.getHQMarketsFromTradeMarket("SHFE").get(0));
        assertEquals("SHA", config.getTradeMarketFromHqMarket(1000));
        // DCE is added to this returned section, and after saveConfig a fresh read finds it. So
        // changes to the section must reach the saved file.
        JSONObject markets = config.getCommonConfig().readSectionJSONObject("trademarket");
        JSONArray dce = new JSONArray();
        dce.add("2100");
        markets.put("DCE", dce);
        assertTrue(config.saveConfig());
        PbTradeConfigJson reread = new PbTradeConfigJson(app, "PbTradeConfig.json");
        assertEquals(2100, (int) reread.getHQMarketsFromTradeMarket("DCE").get(0));
        // The saved file lands under files/pbres/native, matching CONF_PATH.
        assertTrue(new File(app.getFilesDir(), "pbres/native/PbTradeConfig.json").isFile());
    }

    @Test
    public void spotTradeHomeFollowsTheCashSection() {
        Application app = RuntimeEnvironment.getApplication();
        PbGlobalData.getInstance().setAppContext(app);
        PbGlobalData.CONF_PATH = "/pbres/native";
        // cashConfig has showTradeHome "0" and goldConfig has "1".
        new PbFileService(app).saveFileWithPath("/pbres/native/PbTradeConfig.json",
                "{\"cashConfig\":{\"showTradeHome\":\"0\"},\"goldConfig\":{\"showTradeHome\":\"1\"}}");
        PbTradeConfigJson config = new PbTradeConfigJson(app, "PbTradeConfig.json");
        // The test expects market "10" to follow cashConfig (false) and "7" to follow goldConfig
        // (true).
        assertFalse(config.isShowTradeHome("10"));
        assertTrue(config.isShowTradeHome("7"));
    }

    @Test
    public void newDefaultColumnsReplaceTheSavedListForGood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PbPreferenceEngine.getInstance().init(app);
        PbGlobalData.getInstance().setAppContext(app);
        PbGlobalData.CONF_PATH = "/pbres/native";
        File xml = new File(app.getFilesDir(), "pbres/native/TestTitle.xml");
        xml.getParentFile().mkdirs();
        // The first default list has one column, id 5.
        Files.write(xml.toPath(), "<titles><item id=\"5\" name=\"最新\"/></titles>".getBytes(StandardCharsets.UTF_8));
        PbMarketTitleConfig old = new PbMarketTitleConfig(app, "TestTitle.xml", "TestTitle.dat", "TestTitle");
        // Saves all current columns as the user's own list.
        old.updateDZMyTitleSettings(old.getTitleSettingArray_DZ_ALL());  // the user saves the columns
        // The XML now lists two columns, ids 5 and 6.
        Files.write(xml.toPath(), "<titles><item id=\"5\" name=\"最新\"/><item id=\"6\" name=\"涨幅\"/></titles>".getBytes(StandardCharsets.UTF_8));
        // initTitleSetting on a new instance, after the XML changed.
        new PbMarketTitleConfig(app, "TestTitle.xml", "TestTitle.dat", "TestTitle").initTitleSetting();  // first start of the new version
        PbMarketTitleConfig next = new PbMarketTitleConfig(app, "TestTitle.xml", "TestTitle.dat", "TestTitle");
        // A third instance sees two columns. So the new defaults replaced the saved one-column
        // list, and that change persisted.
        assertEquals(2, next.getTitleSettingArray_DZ_ALL().size());
    }
}
