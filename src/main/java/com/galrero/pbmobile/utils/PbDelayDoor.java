/*
 * Time gate: after setStart(millis), isDoorOpen is true only once more than millis have passed
 * since the last start or opening, and each opening restarts the timer.
 */
package com.galrero.pbmobile.utils;

public class PbDelayDoor {
    long start;
    long gap;
    long millis;

    public void setStart(long millis) {
        start = System.currentTimeMillis();
        this.millis = millis;
    }

    public boolean isDoorOpen() {
        gap = System.currentTimeMillis() - start;
        if (gap > millis) {
            start = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public long getLastGap() {
        return gap;
    }

}
