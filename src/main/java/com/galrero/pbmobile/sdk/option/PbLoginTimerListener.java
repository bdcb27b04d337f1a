/*
 * Callback pair that signals when a login timer should start and when it should stop.
 */
package com.galrero.pbmobile.sdk.option;

public interface PbLoginTimerListener {
    void onStartTimer();

    void onStopTimer();
}
