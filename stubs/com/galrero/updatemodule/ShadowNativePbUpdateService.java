/*
 * Stand-in for the native update service (PoboUpdateData): an update session over PbUpdateServer.
 * GetUpdateAppInfo gives the session's state; BeginUpdate opens the session (returning the step
 * to go on from, 0 for a new one); RequestVersionCheck / RequestUpdateResource /
 * RequestDownloadResource / RequestUpdateFeedback return a request number and answer through the
 * module callback (module 90006, functions 1 to 4) on the stand-ins' worker thread; EndUpdate
 * closes the session. Without a server on this machine the requests fail (-1).
 */
package com.galrero.updatemodule;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.standin.PbStandInDelivery;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(NativePbUpdateService.class)
public class ShadowNativePbUpdateService {
    private static int nextRequest = 1001;

    private static synchronized int answer(int owner, int recv, int function, JSONObject data) {
        int no = nextRequest++;
        PbModuleCallbackInterface cb = ShadowNativePbUpdateModule.callback;
        int id = ShadowNativePbUpdateModule.moduleId;
        String text = data.toJSONString();
        if (cb != null) PbStandInDelivery.post(() -> cb.DataAllReturn(id, 0, owner, recv, no, function, 0, 1, text));
        return no;
    }

    private static JSONObject params(String s) {
        Object o = s == null || s.isEmpty() ? null : JSONValue.parse(s);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    @Implementation
    public int Init() {
        return 0;
    }

    @Implementation
    public String GetModulName() {
        return "PbModuleUpgrade";
    }

    @Implementation
    public int GetVersion() {
        return 1;
    }

    @Implementation
    public int GetRunStatus() {
        return ShadowNativePbUpdateModule.serving() ? 1 : 0;
    }

    @Implementation
    public int GetUpdateAppInfo(byte[] buf, int len, String params) {
        if (!ShadowNativePbUpdateModule.serving()) return -1;
        byte[] b = PbUpdateServer.get().info().toJSONString().getBytes(StandardCharsets.UTF_8);
        int room = buf == null ? 0 : Math.min(len, buf.length);
        if (b.length > room) return b.length;
        System.arraycopy(b, 0, buf, 0, b.length);
        for (int i = b.length; i < buf.length; i++) buf[i] = 0;
        return 0;
    }

    /** type 0: a new session (step 0); 1: go on from the step reached. Params may name LocalVer / AppVersion. */
    @Implementation
    public int BeginUpdate(int type, String params) {
        if (!ShadowNativePbUpdateModule.serving()) return -1;
        PbUpdateServer s = PbUpdateServer.get();
        synchronized (s) {
            JSONObject p = params(params);
            s.setLocal(0, p.getAsString("AppVersion"));
            s.setLocal(1, p.getAsString("LocalVer") != null ? p.getAsString("LocalVer") : p.getAsString("ResVersion"));
            if (!s.local.containsKey(0) && s.offered.containsKey(0)) s.local.put(0, s.offered.get(0).remote);
            if (!s.local.containsKey(1) && s.offered.containsKey(1)) s.local.put(1, s.offered.get(1).remote);
            if (type == 0 || !s.inSession) s.step = 0;
            s.inSession = true;
            return s.step;
        }
    }

    @Implementation
    public int EndUpdate(String params) {
        PbUpdateServer s = PbUpdateServer.get();
        synchronized (s) {
            s.inSession = false;
            s.step = 0;
        }
        return 0;
    }

    @Implementation
    public int ResetUpdateStep(String params) {
        PbUpdateServer s = PbUpdateServer.get();
        synchronized (s) {
            s.step = 0;
        }
        return 0;
    }

    @Implementation
    public int RequestVersionCheck(int owner, int recv, String params) {
        if (!ShadowNativePbUpdateModule.serving()) return -1;
        PbUpdateServer.get().step = 1;
        return answer(owner, recv, 1, PbUpdateServer.get().versionCheck());
    }

    @Implementation
    public int RequestDownloadResource(int owner, int recv, String params) {
        if (!ShadowNativePbUpdateModule.serving()) return -1;
        PbUpdateServer.get().step = 3;
        JSONObject o = new JSONObject();
        o.put("ResType", params(params).getAsString("ResType"));
        return answer(owner, recv, 2, o);
    }

    @Implementation
    public int RequestUpdateResource(int owner, int recv, String params) {
        if (!ShadowNativePbUpdateModule.serving()) return -1;
        PbUpdateServer.get().step = 5;
        String type = params(params).getAsString("ResType");
        return answer(owner, recv, 3, PbUpdateServer.get().update(type == null ? 0 : Integer.parseInt(type)));
    }

    @Implementation
    public int RequestUpdateFeedback(int owner, int recv, String params) {
        if (!ShadowNativePbUpdateModule.serving()) return -1;
        PbUpdateServer.get().step = 6;
        JSONObject o = new JSONObject();
        o.put("LocalVer", PbUpdateServer.get().local.get(1));
        return answer(owner, recv, 4, o);
    }

    @Implementation
    public long getNativeUpdateServicePtr() {
        return ShadowNativePbUpdateModule.serving() ? 1 : 0;
    }
}
