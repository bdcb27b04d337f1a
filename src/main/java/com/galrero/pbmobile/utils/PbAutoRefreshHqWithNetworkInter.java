package com.galrero.pbmobile.utils;

/**
 * Pages that subscribe to quotes again when the network or the quote connection comes back.
 */
public interface PbAutoRefreshHqWithNetworkInter {
    void requestHqPush();
}
