package com.galrero.tradespeedunit;

/**
 * Requests to the native trade-speed module (library PoboTradeSpeed), which reads the trade
 * server list of the work folder and picks the node to log in through.
 */
public class PbTradeSpeedService {
    public long mNativeModulePtr;

    public PbTradeSpeedService(long nativeModulePtr) {
        mNativeModulePtr = nativeModulePtr;
    }

    /**
     * Copies the server list (JSON text) into buf, which holds size bytes. Returns the length the
     * list needs when buf is too small, 0 when it was copied, or a negative error.
     */
    public native int TSP_GetServerFromFile(int size, byte[] buf);

    /** Makes node the current server of the given login type. */
    public int TSP_SetCurrentNode(String loginType, int node) {
        return TSP_SetCurrentNode(loginType, node, false);
    }

    public native int TSP_SetCurrentNode(String loginType, int node, boolean byAccount);
}
