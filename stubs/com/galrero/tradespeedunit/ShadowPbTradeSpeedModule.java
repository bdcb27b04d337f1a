/*
 * Stand-in for the native trade-speed module (PoboTradeSpeed, module 90003): Init keeps the work
 * folder the module manager hands it; the service (ShadowPbTradeSpeedService) reads the trade
 * server list there (tradeserver.cfg) and keeps the node chosen per login type. Nodes on this
 * machine are the ones the trade-server stand-in serves.
 */
package com.galrero.tradespeedunit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(PbTradeSpeedModule.class)
public class ShadowPbTradeSpeedModule {
    public static final class Module {
        public String workPath;
        public int moduleId;
        public boolean started;
        public final Map<String, Integer> currentNode = new HashMap<>();
    }

    static final Map<Long, Module> modules = new HashMap<>();
    private static long nextPtr = 1;

    @Implementation
    protected long Init(String workPath, int moduleId, Object apiManager, Object callback, String initParam) {
        Module m = new Module();
        m.workPath = workPath;
        m.moduleId = moduleId;
        synchronized (modules) {
            long ptr = nextPtr++;
            modules.put(ptr, m);
            return ptr;
        }
    }

    @Implementation
    protected int Start(long ptr) {
        Module m = module(ptr);
        if (m == null) return -1;
        m.started = true;
        return 0;
    }

    @Implementation
    protected int Stop(long ptr) {
        Module m = module(ptr);
        if (m == null) return -1;
        m.started = false;
        return 0;
    }

    public static Module module(long ptr) {
        synchronized (modules) {
            return modules.get(ptr);
        }
    }
}
