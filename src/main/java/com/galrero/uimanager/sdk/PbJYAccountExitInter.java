package com.galrero.uimanager.sdk;

/**
 * The host app's handling of the trade account being logged out.
 */
public interface PbJYAccountExitInter {
    void LogintOut();
}
