package com.galrero.pbmobile.hq;

import android.app.Application;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;

/** Test support of the quote pages: the SDK started as the app starts it, logged in to the local quote server. */
public final class PbQuoteStartup {
    private PbQuoteStartup() {
    }

    public static Application start() {
        PbQuoteServer.reset();
        Application app = PbSdkTestSupport.startSdk(false);
        // The visitor login of the certify page: logs in to the local quote server.
        PbRegisterManager.getInstance().doVisitorHQLogin();
        PbSdkTestSupport.waitUntil("quotes connected", () -> PbHQConnectManager.getInstance().hqStatus == PbHQConnectManager.HQ_STATUS_CONNECTED);
        // What the startup controller does once the quotes are ready (PbStartupUIController,
        // status 20, then the end of the startup).
        PbNewSelfDataManager.getInstance().init();
        PbNewSearchManager.getInstance().initSearchListAsync();
        PbStartupDataQuery.getInstance().startDataQuery(800000);
        PbSdkTestSupport.waitUntil("start queries answered", () -> PbHQStartQueryManager.getInstance().isAllQueryReturnFlag);
        PbIndexManager.getInstance().initIndexFromFile(app);
        PbIndexManager.getInstance().readUserIndicatorsFromLocal(app);
        PbMobileApplication.APP_STATUS = PbMobileApplication.APP_STATUS_NORMAL;
        return app;
    }
}
