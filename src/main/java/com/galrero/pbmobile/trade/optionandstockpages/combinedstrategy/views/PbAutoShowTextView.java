/*
 * Reveals or hides the view's text one character at a time. showWithText animates a prefix length
 * from 0 up to the full length, and gone animates it from the full length down to 0; both use
 * getAnimator. Each frame sets the text to that many leading characters. At the end value the view
 * is hidden when shrinking, and the stored callback, if set, is notified.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

public class PbAutoShowTextView extends TextView {

    /**
     * Notified when an animation reaches its end value; set by gone or
     * setOnAnimationFinishCallback and not cleared afterwards, so later animations call it too.
     */
    private onAniamtionFinishedCallback mCallback;

    public PbAutoShowTextView(Context context) {
        this(context,null);
    }

    public PbAutoShowTextView(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.textViewStyle);
    }

    public PbAutoShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Grows from an empty prefix to the whole string; an empty string starts nothing, and a null
     * one throws at text.length().
     */
    public void showWithText(String text){
        getAnimator(text,0,text.length());
    }

    /**
     * Does nothing while the view shows no text, so the callback is then neither stored nor
     * called.
     */
    public void gone(onAniamtionFinishedCallback callback){
        CharSequence text = getText();
        if(text != null && text.length() > 0){
            mCallback = callback;
            getAnimator(text.toString(),text.length(),0);
        }
    }

    private void getAnimator(final String text, final int startVaule,final int endVaule){
        if(text != null && text.length() > 0){
            // When growing, the old text is cleared first so it does not stay visible before the
            // first frame.
            if(startVaule < endVaule){
                setText("");
            }
            if(startVaule == 0){
                setVisibility(VISIBLE);
            }
            // Factor 3 acceleration over 200 ms makes characters appear slowly and then fast; e.g.
            // a 10-character text steps its prefix length from 0 to 10.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startVaule, endVaule);
            valueAnimator.setInterpolator(new AccelerateInterpolator(3));
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> {
                int curValue = (int) animation.getAnimatedValue();
                setText(text.substring(0,curValue));
                // Only the end value triggers finishing: a shrink to 0 hides the view, and in both
                // directions the callback fires.
                if(curValue == endVaule){
                    if(endVaule == 0) {
                        setVisibility(GONE);
                    }
                    if(mCallback != null){
                        mCallback.onAnimationFinished();
                    }
                }
            });
            valueAnimator.start();
        }
    }

    public void setOnAnimationFinishCallback(onAniamtionFinishedCallback callback){
        mCallback = callback;
    }

    public interface onAniamtionFinishedCallback{
        void onAnimationFinished();
    }
}
