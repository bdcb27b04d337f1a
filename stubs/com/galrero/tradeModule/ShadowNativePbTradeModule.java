/*
 * Stand-in for the native trade module library (PoboTrade, module 90002): Init keeps the module
 * callback and reads the server list in the work folder the module manager hands it (the
 * pServerList bytes carry that folder; the list is its tradeserver.cfg) and the trade-log folder
 * the module controller made for it (getTradeLogPath), where the day's logs go. Start reports the
 * module running; the requests are served by ShadowNativePbTradeRequestService from
 * PbTradeServer, and only when the list names this machine.
 */
package com.galrero.tradeModule;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.standin.PbServerListFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(NativePbTradeModule.class)
public class ShadowNativePbTradeModule {
    public static final int MODULE_ID = 90002;

    /** The running trade module: its callback and server list (one per process, as natively). */
    public static volatile PbModuleCallbackInterface callback;
    public static volatile PbServerListFile servers;
    public static volatile String workPath;
    public static volatile String logPath;
    public static volatile boolean started;

    @Implementation
    public int Init(byte[] pServerList, int nServerLen, int nSelServerID, Object APIMgr, Object Module_Callback,
                    Object callbackZSZQ, Object client, Object extra) {
        workPath = pServerList == null ? "" : new String(pServerList, 0, Math.min(nServerLen, pServerList.length), StandardCharsets.UTF_8);
        servers = PbServerListFile.read(workPath, "tradeserver.cfg");
        logPath = PbModuleController.getInstance().getTradeLogPath();
        callback = Module_Callback instanceof PbModuleCallbackInterface ? (PbModuleCallbackInterface) Module_Callback : null;
        started = false;
        return callback == null ? -1 : 0;
    }

    @Implementation
    public int Start() {
        if (callback == null) return -1;
        started = true;
        PbTradeServer.get();
        return 0;
    }

    @Implementation
    public int Stop() {
        started = false;
        return 0;
    }

    @Implementation
    public int Restart() {
        return Start();
    }

    @Implementation
    public int ModifyParam(Object body) {
        return 0;
    }

    /** Whether requests can reach a trade server: the module runs and its list names this machine. */
    static boolean serving() {
        return started && servers != null && servers.localNode() != null;
    }
}
