package com.galrero.pbkit.module;

import android.app.Application;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.ShadowPbHQModule;
import com.galrero.pbkit.dataloop.PbAPIManagerImpl;
import com.galrero.standin.PbStandInTestSupport;
import com.galrero.tradeModule.ShadowNativePbTradeModule;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.updatemodule.ShadowNativePbUpdateModule;
import com.galrero.yuntzmodule.PbYunTZRequestService;
import com.galrero.yuntzmodule.ShadowNativePbYunTZModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The module manager starts the quote, trade, update, notification and trade-speed modules over their stand-ins, each with its server list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbModuleControllerTest {
    @Test
    public void startsEveryModuleWithItsServerList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File nativeDir = PbStandInTestSupport.unpackServerLists(app);
        PbStandInTestSupport.Recorder quotes = new PbStandInTestSupport.Recorder();

        PbModuleController controller = PbModuleController.getInstance();
        controller.initialize(app, "pbres/native");
        assertEquals(nativeDir.getPath(), controller.getModuleWorkPath());
        controller.startModule(90000, PbAPIManagerImpl.getInstance(), quotes, "{}");
        controller.startModule(-1, null, null, "");

        // quote module: its list names this machine, and it connects to the quote stand-in
        ShadowPbHQModule.Module hq = ShadowPbHQModule.byId(90000);
        assertNotNull(hq);
        assertEquals(new File(nativeDir, "hqserver.cfg").getPath(), hq.servers.path);
        assertEquals("127.0.0.1", hq.servers.localNode().host);
        PbModuleObject hqObj = new PbModuleObject();
        assertEquals(0, controller.queryModule("PbModuleHQ", 0, hqObj));
        assertEquals(0, ((PbHQService) hqObj.mModuleObj).HQConnect(0, "{}"));
        assertEquals(java.util.Arrays.asList(2, 3, 4, 20), quotes.statuses(90000));

        // trade, update and notification modules got the work folder and read their lists there
        assertEquals(nativeDir.getPath(), ShadowNativePbTradeModule.workPath);
        assertEquals(7711, ShadowNativePbTradeModule.servers.localNode().port);
        assertTrue(ShadowNativePbTradeModule.started);
        assertEquals(7721, ShadowNativePbUpdateModule.servers.localNode().port);
        assertTrue(ShadowNativePbUpdateModule.started);
        assertEquals(7731, ShadowNativePbYunTZModule.servers.localNode().port);
        assertTrue(ShadowNativePbYunTZModule.initParam.contains(app.getFilesDir().getPath()));

        PbModuleObject ytz = new PbModuleObject();
        assertEquals(0, controller.queryModule("PbModuleYunTZ", 0, ytz));
        assertEquals(1, ((PbYunTZRequestService) ytz.mModuleObj).IsServiceReady());

        // trade-speed module hands out the trade server list of the work folder
        PbModuleObject speed = new PbModuleObject();
        assertEquals(0, controller.queryModule("PbModuleTradeSpeed", 0, speed));
        byte[] buf = new byte[4096];
        assertEquals(0, ((PbTradeSpeedService) speed.mModuleObj).TSP_GetServerFromFile(buf.length, buf));
        assertTrue(new String(buf, StandardCharsets.UTF_8).contains("LoginType_8"));
        assertTrue(new File(app.getFilesDir(), "tradelog").isDirectory());
    }
}
