package com.galrero.uimanager.data.cloudtrade.interfaces;

import net.minidev.json.JSONObject;

/**
 * Callback of a cloud request sent over the trade connection: its answer, a time-out, a broken
 * connection, or a stop; and how a server error is to be handled.
 */
public interface PbCloudRequestInterface {
    void onReturn(JSONObject result);

    void onTimeOut();

    void onDisconnect();

    void onStop();

    boolean isServerErrorKeepSilent();

    boolean isProcessServerError();
}
