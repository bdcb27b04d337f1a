package com.obrito.lib.core.uti;

import java.util.Timer;
import java.util.TimerTask;

/** One pending delayed task at a time; starting another replaces it. */
public class TimerHelper {
    private Timer timer;

    public synchronized void startTimer(TimerTask task, int delayMs) {
        stopTimer();
        timer = new Timer(true);
        timer.schedule(task, delayMs);
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
