// Stand-in for the Weex engine's WXEnvironment (the Weex engine is not served).
package org.apache.weex;

/** Debug settings: load pages from sDynamicUrl, and the remote debugger's address. */
public class WXEnvironment {
    public static boolean sDynamicMode = false;
    public static String sDynamicUrl = "";
    public static boolean sDebugServerConnectable = false;
    public static String sRemoteDebugProxyUrl = "";

    private WXEnvironment() {
    }
}
