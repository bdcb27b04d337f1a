package com.galrero.uimanager.data.cloudtrade.interfaces;

/**
 * Result of a condition-order request: whether it worked, and the server's message.
 */
public interface TJDRequestCallback {
    void onRequestBack(boolean success, String message);
}
