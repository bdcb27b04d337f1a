package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Verification-code button with a countdown: setWorkFlag(true) starts it, the text then reads
 * textAfter with the seconds left (e.g. "重发(%s)") and the button is disabled until the time is
 * up; then textBefore is shown again and the finish listener is told.
 */
public class PbTimeButton extends Button {

    public interface TimerFinishListener {
        void onFinish();
    }

    private String mTextBefore = "";
    private String mTextAfter = "%s";
    private long mLength = 60 * 1000L;
    private long mEndTime;
    private boolean mWorking;
    private TimerFinishListener mFinishListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - System.currentTimeMillis();
            if (left <= 0) {
                stop();
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
                return;
            }
            setText(String.format(mTextAfter, (left + 999) / 1000));
            postDelayed(this, 1000);
        }
    };

    public PbTimeButton(Context context) {
        super(context);
    }

    public PbTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PbTimeButton setTextBefore(String textBefore) {
        mTextBefore = textBefore;
        if (!mWorking) {
            setText(textBefore);
        }
        return this;
    }

    public PbTimeButton setTextAfter(String textAfter) {
        mTextAfter = textAfter;
        return this;
    }

    /**
     * Countdown length in milliseconds.
     */
    public PbTimeButton setLenght(long length) {
        mLength = length;
        return this;
    }

    public void setTimerFinishListener(TimerFinishListener listener) {
        mFinishListener = listener;
    }

    /**
     * Shows the idle text; a saved bundle may carry the end time of a running countdown under
     * "PbTimeButton_end".
     */
    public void onCreate(Bundle savedInstanceState) {
        long end = savedInstanceState == null ? 0 : savedInstanceState.getLong("PbTimeButton_end", 0);
        if (end > System.currentTimeMillis()) {
            mEndTime = end;
            startTicking();
        } else {
            setText(mTextBefore);
        }
    }

    public void onDestroy() {
        stop();
    }

    /**
     * true starts the countdown (restarts it when running), false stops it.
     */
    public void setWorkFlag(boolean work) {
        if (work) {
            mEndTime = System.currentTimeMillis() + mLength;
            startTicking();
        } else {
            stop();
        }
    }

    private void startTicking() {
        mWorking = true;
        setEnabled(false);
        removeCallbacks(mTick);
        mTick.run();
    }

    private void stop() {
        removeCallbacks(mTick);
        mWorking = false;
        setEnabled(true);
        setText(mTextBefore);
    }
}
