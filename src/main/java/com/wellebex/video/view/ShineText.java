/*
 * Shows a text with a typing effect: originText holds the full text, and shineText reveals it one
 * character at a time. play starts a java.util.Timer whose ticks run off the main thread. Each
 * tick posts the next prefix to the UI thread through the hosting Activity, and the end is
 * reported through ShineTextLisener. setText must be called before play, and the context must be
 * an Activity.
 */
package com.wellebex.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinix.util.Source;
import com.wellebex.video.R;

import java.util.Timer;
import java.util.TimerTask;

public class ShineText extends LinearLayout {

    Timer timer;
    int index = 0;
    String txt;
    public TextView originText;
    TextView shineText;
    /**
     * Optional. It is notified on the UI thread once the reveal has gone past the last character.
     */
    ShineTextLisener shineTextLisener;

    public void setShineTextLisener(ShineTextLisener lisener) {
        this.shineTextLisener = lisener;
    }

    public ShineText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.shinetext, this);
        originText = (TextView) findViewById(R.id.originText);
        shineText = (TextView) findViewById(R.id.shineText);

    }

    public void setText(String str) {
        this.txt = str;
        originText.setText(str);
    }

    /**
     * Only the plain string is kept for the reveal, so spans that style originText are not
     * reproduced in shineText.
     */
    public void setText(Spanned str) {
        this.txt = str.toString();
        originText.setText(str);
    }

    public void setColor(String color) {
        originText.setTextColor(Color.parseColor(color));
    }

    public void setShineColor(String color) {
        shineText.setTextColor(Color.parseColor(color));
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels, so both views use the same sp size.
     */
    public void setFontSize(int sp) {

        originText.setTextSize(sp);
        shineText.setTextSize(sp);

    }

    public Paint getPaint() {
        return originText.getPaint();
    }

    /**
     * Unlike clearTimer, this also resets the reveal position and empties the highlighted text.
     */
    public void clear() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        index = 0;
        if (shineText != null) {
            shineText.setText("");
        }


    }

    public void clearTimer() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    public void play(int delay) {


        // When Source.isFz is true the highlight is hidden, but the timer still runs and onEnd
        // still fires.
        if(Source.isFz(getContext())) {
            shineText.setVisibility(INVISIBLE);
        }


        // Any earlier run is cancelled first, so that only one timer drives index.
        clearTimer();
        final Timer t = new Timer();
        timer = t;
        index = 0;
        shineText.setText("");
        // The first tick runs at once, then one runs every delay ms; delay must be positive or
        // Timer.schedule throws. For example, txt "abc" with delay 100 shows "a", "ab" and "abc"
        // at 0, 100 and 200 ms, and the tick at 300 ms ends the run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                index++;



                if (index <= txt.length()) {

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because index may have moved on
                            // since the tick posted this runnable.
                            if (index <= txt.length()) {
                                shineText.setText(txt.substring(0, index));
                            }

                        }
                    });


                } else {
                    t.cancel();
                    // The field is cleared only if clear or a newer play has not already replaced
                    // this timer.
                    if (timer == t) {
                        timer = null;
                    }

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shineTextLisener != null) {
                                shineTextLisener.onEnd();
                            }
                        }
                    });
                }


            }

        }, 0, delay);
    }


    public interface ShineTextLisener {
        void onEnd();
    }
}
