/*
 * Stand-in for the native notification module library (PoboYTZData, module 90007): Init keeps
 * the callback, the work folder the module manager hands it and its init parameter (the data
 * folder), and reads the notification server list there (ytzserver.cfg). Start connects when the
 * list names this machine and reports the module's state (1 running and connected to
 * PbNoticeServer, -1 no server).
 */
package com.galrero.yuntzmodule;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.standin.PbServerListFile;
import com.galrero.standin.PbStandInDelivery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativePbYunTZModule.class)
public class ShadowNativePbYunTZModule {
    public static volatile PbModuleCallbackInterface callback;
    public static volatile int moduleId;
    public static volatile String workPath, initParam;
    public static volatile PbServerListFile servers;
    public static volatile boolean started, connected;

    @Implementation
    public int Init(String workPath, int moduleId, Object apiManager, Object callback, String param) {
        ShadowNativePbYunTZModule.workPath = workPath;
        ShadowNativePbYunTZModule.moduleId = moduleId;
        ShadowNativePbYunTZModule.initParam = param;
        ShadowNativePbYunTZModule.callback = callback instanceof PbModuleCallbackInterface ? (PbModuleCallbackInterface) callback : null;
        servers = PbServerListFile.read(workPath, "ytzserver.cfg");
        started = connected = false;
        return ShadowNativePbYunTZModule.callback == null ? -1 : 0;
    }

    @Implementation
    public int Start() {
        if (callback == null) return -1;
        started = true;
        connected = servers.localNode() != null;
        if (connected) PbNoticeServer.get();
        PbModuleCallbackInterface cb = callback;
        int id = moduleId;
        int state = connected ? 1 : -1;
        PbStandInDelivery.post(() -> cb.ModuleStatusChange(id, 0, state, connected ? 0 : -1, "{}"));
        return 0;
    }

    @Implementation
    public int Stop() {
        started = connected = false;
        return 0;
    }

    @Implementation
    public int ReStart() {
        return Start();
    }

    @Implementation
    public int ModifyParam(String param) {
        initParam = param;
        return 0;
    }
}
