/*
 * The overlay builds all its views in code: a centred tip and a bottom bar of four text buttons.
 * Each button goes through the button helper, which runs its action only once a listener is set.
 * The view keeps two pieces of state: front, which chooses the tip text, and lightOn, which only
 * the owner changes through setOpenLight and closeLight. startScanner, stopScanner and timeOut
 * only rewrite the tip.
 */
package com.obrito.module.ocr.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ID card scan overlay: a tip telling which side to show, and the buttons back, flash, album and
 * photo, which go to the listener.
 */
public class IDCardView extends FrameLayout {
    public interface IDCardOnEventListener {
        void onClickBack();

        void onFlashLight(boolean open);

        void onFromAlbum();

        void onFromPhoto();
    }

    /**
     * tip is protected so that IDCardView2 can write its own time-out text.
     */
    protected final TextView tip;
    protected final TextView flash;
    private IDCardOnEventListener listener;
    private boolean lightOn;
    private boolean front = true;

    public IDCardView(Context context) {
        super(context);
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.addView(button("返回", new Runnable() {
            public void run() {
                listener.onClickBack();
            }
        }));
        flash = button("闪光灯", new Runnable() {
            public void run() {
                // The tap only asks for the opposite of lightOn. The owner must then call
                // setOpenLight or closeLight, or the next tap asks for the same state again.
                listener.onFlashLight(!lightOn);
            }
        });
        bar.addView(flash);
        bar.addView(button("相册", new Runnable() {
            public void run() {
                listener.onFromAlbum();
            }
        }));
        bar.addView(button("拍照", new Runnable() {
            public void run() {
                listener.onFromPhoto();
            }
        }));
        showTip();
    }

    private TextView button(String text, final Runnable action) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setPadding(32, 32, 32, 32);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check is what guards the Runnables above, which call listener without
                // checking it themselves.
                if (listener != null) {
                    action.run();
                }
            }
        });
        return b;
    }

    public void setIDCardOnEventListener(IDCardOnEventListener listener) {
        this.listener = listener;
    }

    /** 1 the portrait side, anything else the emblem side. */
    public void setType(int side) {
        // Only 1 means the portrait side; 0, 2 or any other value shows the emblem-side tip.
        setTypeBoolean(side == 1);
    }

    public void setTypeBoolean(boolean frontSide) {
        front = frontSide;
        showTip();
    }

    protected void showTip() {
        tip.setText(front ? "请将身份证人像面放入框内" : "请将身份证国徽面放入框内");
    }

    /**
     * Puts the side tip back after stopScanner or timeOut has cleared or replaced it.
     */
    public void startScanner() {
        showTip();
    }

    public void stopScanner() {
        tip.setText("");
    }

    public void timeOut() {
        tip.setText("识别超时");
    }

    public void setOpenLight() {
        lightOn = true;
        // The yellow flash label is the only on-screen sign that the light is on.
        flash.setTextColor(Color.YELLOW);
    }

    public void closeLight() {
        lightOn = false;
        flash.setTextColor(Color.WHITE);
    }
}
