package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button that, held down, repeats its click every interval (ms) until released, as the zoom and
 * move buttons of the charts need. A short tap is one click.
 */
public class LongClickButton extends Button {
    private long mIntervalTime = 100;
    private boolean mbRepeated = false;
    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            mbRepeated = true;
            performClick();
            postDelayed(this, mIntervalTime);
        }
    };

    public LongClickButton(Context context) {
        super(context);
    }

    public void setIntervalTime(long interval) {
        mIntervalTime = Math.max(10, interval);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mbRepeated = false;
                postDelayed(mRepeat, android.view.ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mRepeat);
                if (mbRepeated) {
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
