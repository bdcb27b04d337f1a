/*
 * Stand-in for the native quote module library (PoboHQ): Init keeps the module's id and callback,
 * Start reports the module connected. The quotes come from PbQuoteServer.
 */
package com.galrero.hqunit;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(PbHQModule.class)
public class ShadowPbHQModule {
    static final Map<Long, Object[]> modules = new HashMap<>();
    private static long nextPtr = 1;

    @Implementation
    public long Init(String workPath, int moduleId, Object apiManager, Object callback, String initParam) {
        synchronized (modules) {
            long ptr = nextPtr++;
            modules.put(ptr, new Object[]{moduleId, callback});
            return ptr;
        }
    }

    @Implementation
    public int Start(long ptr) {
        Object[] m = module(ptr);
        if (m == null) return -1;
        PbQuoteServer.get();
        ((PbModuleCallbackInterface) m[1]).ModuleStatusChange((Integer) m[0], 0, 1, 0, "{}");
        return 0;
    }

    @Implementation
    public int Stop(long ptr) {
        return module(ptr) == null ? -1 : 0;
    }

    static Object[] module(long ptr) {
        synchronized (modules) {
            return modules.get(ptr);
        }
    }
}
