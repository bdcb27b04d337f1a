/*
 * Starts the quote module through PbModuleController, on server lists unpacked by
 * PbStandInTestSupport. It then builds a PbEngine on a Robolectric activity and adds its HQ and
 * SYS objects to a WebView under the names a page's script uses. callFromPage looks each object up
 * by that name and calls a method by reflection, as a script would. Each call therefore checks
 * both the answer and that the method is marked for JavaScript.
 */
package com.galrero.h5browser.engine.impl;

import android.app.Application;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galrero.pbkit.dataloop.PbAPIManagerImpl;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.standin.PbStandInTestSupport;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 engine answers a page's JS calls (through the objects it puts into the page's WebView) with the quote data of the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbEngineTest {
    /** What the page's script does: calls a method of an injected object, which must be marked for JavaScript. */
    private static Object callFromPage(WebView page, String object, String method, Object... args) throws Exception {
        // Looks up the Robolectric shadow's record of objects added with addJavascriptInterface. A
        // wrong name fails the assertNotNull.
        Object bridge = shadowOf(page).getJavascriptInterface(object);
        assertNotNull("no " + object + " in the page", bridge);
        for (Method m : bridge.getClass().getMethods()) {
            // Matches by name and argument count only, and the first match wins; overloads with
            // the same count are not told apart.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                // Without @JavascriptInterface, WebView hides a method from page scripts on API 17
                // and up, so a missing annotation fails the test.
                assertNotNull(method + " is not callable from JavaScript", m.getAnnotation(JavascriptInterface.class));
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no " + method);
    }

    @Test
    public void pageCallsAreAnsweredWithQuoteData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PbGlobalData.getInstance().setAppContext(app);
        PbStandInTestSupport.unpackServerLists(app);
        PbStandInTestSupport.Recorder quotes = new PbStandInTestSupport.Recorder();
        PbModuleController.getInstance().initialize(app, "pbres/native");
        // Module 90000 must be running before the engine's quote calls can be answered.
        PbModuleController.getInstance().startModule(90000, PbAPIManagerImpl.getInstance(), quotes, "{}");

        PbEngine engine = new PbEngine(1, 2, null, Robolectric.buildActivity(android.app.Activity.class).get());
        // The current URL points at a page file under the files folder.
        engine.setCurrentUrl("file://" + app.getFilesDir() + "/pbres/web1/index.html");
        WebView page = new WebView(app);
        page.addJavascriptInterface(engine.HQ(), "pbEHQ");
        page.addJavascriptInterface(engine.SYS(), "pbESYS");

        // getHQInfo returns JSON text for code cu2512 on market 2000, so it is parsed before its
        // fields are read.
        JSONObject info = (JSONObject) JSONValue.parse((String) callFromPage(page, "pbEHQ", "getHQInfo", "cu2512", "2000"));
        assertEquals("Copper 2512", info.getAsString("name"));
        assertEquals("5", info.getAsString("multiplier"));
        // For 600000 on market 1000 the engine gives 2 price decimals and the now price "10.52",
        // formatted to those decimals.
        assertEquals(2, callFromPage(page, "pbEHQ", "hqGetPriceDecimal", "600000", "1000"));
        assertEquals("10.52", callFromPage(page, "pbEHQ", "hqGetNowPrice", "600000", "1000"));

        // the page's own store: what it saves it reads back
        assertEquals(true, callFromPage(page, "pbESYS", "storePublicData", "page-key", "page-value"));
        assertEquals("page-value", callFromPage(page, "pbESYS", "getPublicData", "page-key"));
        assertTrue(((String) callFromPage(page, "pbEHQ", "hqGetZDInfo", "600000", "1000")).contains("ZDF"));
    }
}
