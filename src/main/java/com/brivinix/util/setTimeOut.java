/*
 * Runs a callback once on an Activity's UI thread after a delay, using a java.util.Timer whose
 * background thread posts the work back.
 */
package com.brivinix.util;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class setTimeOut {

    Timer timer;

    public static Timer excute(Activity ac, Callback callback, int wait) {

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ac.runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             // Skips the callback if the Activity is finishing or
                                             // destroyed by the time the delay ends.
                                             if(ac!=null&&ac.isFinishing()==false&&ac.isDestroyed()==false)
                                                 callback.onInvoke("");
                                         }
                                     }
                );
                // Cancelling ends the timer's background thread after this single run; cancelling
                // the returned Timer earlier drops the callback.
                timer.cancel();

            }
        };

        // wait is in milliseconds; a negative value makes schedule throw IllegalArgumentException.
        timer.schedule(task, wait);
        return timer;
    }

    public static void cancel() {
    }
}
