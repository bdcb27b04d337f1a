/*
 * Draws two tdxZdyDrawText objects that share the view's whole rectangle, each placed by its own
 * alignment code. Setters change text or colour and invalidate so onDraw runs again. Touches are
 * all consumed, and the listener fires on finger-up.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyDrawText;

/**
 * A drawn bar of the stock page: a title on the left and a value on the right; a tap on it goes
 * to the bar click listener.
 */
public class V3DrawBar extends View {
    public interface OnBarClickListener {
        void OnBarClick();
    }

    private final tdxZdyDrawText mTitle, mValue;
    private OnBarClickListener mListener;

    public V3DrawBar(Context context) {
        super(context);
        mTitle = new tdxZdyDrawText(context);
        mValue = new tdxZdyDrawText(context);
        // Both texts get the same size, from GetFontSize1080_ASCII(27).
        float size = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27);
        mTitle.setTextSize(size);
        mValue.setTextSize(size);
        mTitle.setTextAlign(0x101);
        mValue.setTextAlign(0x110);
        // Both start in the default TxtColor; SetValueColor later changes only the value.
        int color = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
        mTitle.setTextColor(color);
        mValue.setTextColor(color);
    }

    public void SetText(String title, String value) {
        mTitle.setText(title);
        mValue.setText(value);
        invalidate();
    }

    public void SetValueColor(int color) {
        mValue.setTextColor(color);
        invalidate();
    }

    public void SetOnBarClickListener(OnBarClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on each draw, so a size change is picked up without
        // onSizeChanged.
        Rect r = new Rect(0, 0, getWidth(), getHeight());
        mTitle.setRect(r);
        mValue.setRect(r);
        mTitle.onDraw(canvas);
        mValue.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, DOWN included, keeps the gesture coming to this view so
        // ACTION_UP arrives. It fires on any up, even after the finger has slid off the bar.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) mListener.OnBarClick();
        return true;
    }
}
