package com.galrero.pbmobile.sharemanager;

/**
 * One share destination (system share, a messenger, ...) with the data it shares.
 */
public interface PbShareInterface<T> {
    T getDataBean();

    void doShare();
}
