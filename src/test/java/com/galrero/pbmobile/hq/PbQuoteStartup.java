package com.galrero.pbmobile.hq;

import android.app.Application;
import android.os.Looper;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.standin.PbStandInDelivery;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support of the quote pages: the SDK started as the app starts it, logged in to the local quote server. */
public final class PbQuoteStartup {
    private PbQuoteStartup() {
    }

    public static Application start() {
        PbQuoteServer.reset();
        Application app = PbSdkTestSupport.startSdk(false);
        // The visitor login of the certify page: logs in to the local quote server.
        PbRegisterManager.getInstance().doVisitorHQLogin();
        waitFor(() -> PbHQConnectManager.getInstance().hqStatus == PbHQConnectManager.HQ_STATUS_CONNECTED);
        // What the startup controller does once the quotes are ready (PbStartupUIController,
        // status 20, then the end of the startup).
        PbNewSelfDataManager.getInstance().init();
        PbNewSearchManager.getInstance().initSearchListAsync();
        PbStartupDataQuery.getInstance().startDataQuery(800000);
        waitFor(() -> PbHQStartQueryManager.getInstance().isAllQueryReturnFlag);
        PbIndexManager.getInstance().initIndexFromFile(app);
        PbIndexManager.getInstance().readUserIndicatorsFromLocal(app);
        PbMobileApplication.APP_STATUS = PbMobileApplication.APP_STATUS_NORMAL;
        return app;
    }

    /** Lets the stand-in's answers, the app's workers and the main looper run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void settle() {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            PbStandInDelivery.drain(5000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
