package com.wellebex.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A count-down shown before recording: from, from-1, ... to, then the watcher is told. */
public class TimeDownView extends TextView {
    public interface DownTimeWatcher {
        /** Each number shown. */
        void onTime(int currentTime);

        /** The last number is shown. */
        void onLastTime(int lastTime);

        /** The last number has been shown for one interval; the count-down is over. */
        void onLastTimeFinish(int lastTime);
    }

    private DownTimeWatcher watcher;
    private Runnable pending;

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeDownListener(DownTimeWatcher watcher) {
        this.watcher = watcher;
    }

    /** Shows from after delay ms, steps down every interval ms, and reports after showing to. */
    public void downTime(final int from, final int to, int delay, final int interval) {
        setVisibility(VISIBLE);
        removeCallbacks(pending);
        pending = new Runnable() {
            int current = from;

            @Override
            public void run() {
                setText(String.valueOf(current));
                if (watcher != null) {
                    watcher.onTime(current);
                }
                if (current > to) {
                    current--;
                    postDelayed(this, interval);
                } else {
                    if (watcher != null) {
                        watcher.onLastTime(to);
                    }
                    pending = new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                            if (watcher != null) {
                                watcher.onLastTimeFinish(to);
                            }
                        }
                    };
                    postDelayed(pending, interval);
                }
            }
        };
        postDelayed(pending, delay);
    }
}
