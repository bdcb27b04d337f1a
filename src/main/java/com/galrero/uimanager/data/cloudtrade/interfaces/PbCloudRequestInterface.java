package com.galrero.uimanager.data.cloudtrade.interfaces;

import net.minidev.json.JSONObject;

/**
 * Callback of a cloud request sent over the trade connection: its answer, a time-out, a broken
 * connection, or a stop; and how a server error is to be handled.
 * <p>
 * By default a server error (an answer whose code is not 0) is processed by the bind-account
 * manager (shown to the user and then passed on); a request that handles it itself returns false
 * from {@link #isProcessServerError()}, and one that wants no message returns true from
 * {@link #isServerErrorKeepSilent()}.
 */
public interface PbCloudRequestInterface {
    void onReturn(JSONObject result);

    /** No answer in time; by default the request just ends as by {@link #onStop()}. */
    default void onTimeOut() {
        onStop();
    }

    /** The trade connection broke; by default the request just ends as by {@link #onStop()}. */
    default void onDisconnect() {
        onStop();
    }

    /** The request ended without an answer to use (error, empty reply, time-out...). */
    void onStop();

    default boolean isServerErrorKeepSilent() {
        return false;
    }

    default boolean isProcessServerError() {
        return true;
    }
}
