/*
 * Stand-in for the native quote module library (PoboHQ, modules 90000 and 90009): Init keeps the
 * module's id, callback, work folder and init parameter, and reads the server list the module
 * manager hands it there (the file named by "hq_server_cfg" in the init parameter, else
 * hqserver.cfg). Start makes the module ready for HQConnect (ShadowPbHQService), which connects
 * when the list names this machine. The quotes come from PbQuoteServer.
 */
package com.galrero.hqunit;

import com.galrero.standin.PbServerListFile;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(PbHQModule.class)
public class ShadowPbHQModule {
    /** What a started module holds. */
    public static final class Module {
        public int moduleId;
        public Object callback;
        public String workPath, initParam;
        public PbServerListFile servers;
        public boolean started, connected;
    }

    static final Map<Long, Module> modules = new HashMap<>();
    private static long nextPtr = 1;

    @Implementation
    public long Init(String workPath, int moduleId, Object apiManager, Object callback, String initParam) {
        Module m = new Module();
        m.moduleId = moduleId;
        m.callback = callback;
        m.workPath = workPath;
        m.initParam = initParam;
        String file = "hqserver.cfg";
        Object p = initParam == null || initParam.isEmpty() ? null : JSONValue.parse(initParam);
        if (p instanceof JSONObject && ((JSONObject) p).getAsString("hq_server_cfg") != null) {
            file = ((JSONObject) p).getAsString("hq_server_cfg");
        }
        m.servers = PbServerListFile.read(workPath, file);
        synchronized (modules) {
            long ptr = nextPtr++;
            modules.put(ptr, m);
            return ptr;
        }
    }

    @Implementation
    public int Start(long ptr) {
        Module m = module(ptr);
        if (m == null) return -1;
        m.started = true;
        PbQuoteServer.get();
        return 0;
    }

    @Implementation
    public int Stop(long ptr) {
        Module m = module(ptr);
        if (m == null) return -1;
        m.started = false;
        m.connected = false;
        return 0;
    }

    public static Module module(long ptr) {
        synchronized (modules) {
            return modules.get(ptr);
        }
    }

    /** The started module with this id (tests). */
    public static Module byId(int moduleId) {
        synchronized (modules) {
            Module found = null;
            for (Module m : modules.values()) if (m.moduleId == moduleId && m.started) found = m;
            return found;
        }
    }
}
