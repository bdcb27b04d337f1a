/*
 * Stand-in for the native update module library (PoboUpdateData, module 90006): Init keeps the
 * callback and the work folder the module manager hands it, and reads the update server list
 * there (UpdServer.cfg). Start connects when the list names this machine; the requests are served
 * by ShadowNativePbUpdateService from PbUpdateServer.
 */
package com.galrero.updatemodule;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.standin.PbServerListFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativePbUpdateModule.class)
public class ShadowNativePbUpdateModule {
    public static volatile PbModuleCallbackInterface callback;
    public static volatile int moduleId;
    public static volatile String workPath;
    public static volatile PbServerListFile servers;
    public static volatile boolean started;

    @Implementation
    public int Init(String workPath, int moduleId, Object apiManager, Object callback, String param) {
        ShadowNativePbUpdateModule.workPath = workPath;
        ShadowNativePbUpdateModule.moduleId = moduleId;
        ShadowNativePbUpdateModule.callback = callback instanceof PbModuleCallbackInterface ? (PbModuleCallbackInterface) callback : null;
        servers = PbServerListFile.read(workPath, "UpdServer.cfg");
        started = false;
        return ShadowNativePbUpdateModule.callback == null ? -1 : 0;
    }

    @Implementation
    public int Start() {
        if (callback == null) return -1;
        started = true;
        return 0;
    }

    @Implementation
    public int Stop() {
        started = false;
        return 0;
    }

    @Implementation
    public int ReStart() {
        return Start();
    }

    @Implementation
    public int ModifyParam(String param) {
        return 0;
    }

    static boolean serving() {
        return started && servers != null && servers.localNode() != null;
    }
}
