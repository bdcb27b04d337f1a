package com.galrero.pbkit.network;

/**
 * Whether the device has a network, as the network receiver last saw it.
 */
public class PbNetworkManager {
    private static PbNetworkManager instance;
    private volatile boolean netWorkStatus = true;

    public static synchronized PbNetworkManager getInstance() {
        if (instance == null) {
            instance = new PbNetworkManager();
        }
        return instance;
    }

    public boolean getNetWorkStatus() {
        return netWorkStatus;
    }

    public void setNetWorkStatus(boolean available) {
        netWorkStatus = available;
    }
}
