package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price or amount box of the order views: the edit box between a minus and a plus button. A tap
 * on a button moves the value by the step (SetIntStep for amounts, SetFloatStep and SetFloatWs
 * for prices; SetAdjustButtonData takes the step as text and its decimals with it) and never
 * below 0. Adjust type 1 steps whole numbers, 2 decimals. An error text set with SetErrorEditText
 * is shown in a bubble above (or below) the box until cleared with null.
 */
public class tdxAdjustEdit extends tdxEditText {
    public static final int ADJUST_INT = 1, ADJUST_FLOAT = 2;

    protected final LinearLayout mLayout;
    protected final tdxImageButton mBtnDown, mBtnUp;
    protected int mAdjustType = ADJUST_FLOAT;
    protected int mIntStep = 1;
    protected BigDecimal mFloatStep = new BigDecimal("0.01");
    protected int mFloatWs = 2;
    protected int mKeyBoardShowType = 0;
    protected boolean mbUseGgMode = false, mbTextMessage = false, mbFocusShowError = false, mbProhibitEdit = false;
    protected Drawable mErrorBkg, mErrorBkgAbove;
    protected int mErrPadH, mErrPadV, mErrOffset;
    protected String mEditPic, mEditPicPress;
    private PopupWindow mErrorPop;

    public tdxAdjustEdit(Context context, UIViewBase ownerView, Handler handler) {
        this(context, ownerView, handler, 0);
    }

    public tdxAdjustEdit(Context context, UIViewBase ownerView, Handler handler, int nStyle) {
        this(context, ownerView, handler, nStyle, tdxAppFuncs.getInstance().GetCtrlHeight(), true);
    }

    public tdxAdjustEdit(Context context, UIViewBase ownerView, Handler handler, int nStyle, int nHeight, boolean bShowBtn) {
        super(context, ownerView, handler);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mBtnDown = new tdxImageButton(context);
        mBtnUp = new tdxImageButton(context);
        mBtnDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnAdjust(false);
            }
        });
        mBtnUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnAdjust(true);
            }
        });
        mLayout.addView(mBtnDown, new LinearLayout.LayoutParams(nHeight, nHeight));
        mLayout.addView(this, new LinearLayout.LayoutParams(0, nHeight, 1));
        mLayout.addView(mBtnUp, new LinearLayout.LayoutParams(nHeight, nHeight));
        if (!bShowBtn) {
            mBtnDown.setVisibility(GONE);
            mBtnUp.setVisibility(GONE);
        }
    }

    public View GetLayoutView() {
        return mLayout;
    }

    public tdxEditText GetEditText() {
        return this;
    }

    /**
     * value moved one step up or down, never below 0; an unreadable value counts as 0.
     */
    public static String Adjust(String value, BigDecimal step, int scale, boolean up) {
        BigDecimal v;
        try {
            v = new BigDecimal(value == null || value.trim().isEmpty() ? "0" : value.trim());
        } catch (NumberFormatException e) {
            v = BigDecimal.ZERO;
        }
        v = up ? v.add(step) : v.subtract(step);
        if (v.signum() < 0) v = BigDecimal.ZERO;
        return v.setScale(Math.max(0, scale), RoundingMode.HALF_UP).toPlainString();
    }

    protected void OnAdjust(boolean up) {
        if (!isEnabled()) return;
        String v = mAdjustType == ADJUST_INT ? Adjust(getText().toString(), BigDecimal.valueOf(mIntStep), 0, up)
                : Adjust(getText().toString(), mFloatStep, mFloatWs, up);
        setText(v);
        setSelection(length());
    }

    public void SetAdjustType(int type) {
        mAdjustType = type;
    }

    public void SetIntStep(int step) {
        if (step > 0) mIntStep = step;
    }

    public void SetFloatStep(float step) {
        if (step > 0) mFloatStep = new BigDecimal(Float.toString(step));
    }

    public void SetFloatStep(Float step) {
        if (step != null) SetFloatStep(step.floatValue());
    }

    public void SetFloatWs(int ws) {
        if (ws >= 0) mFloatWs = ws;
    }

    /**
     * The step as text; its decimals become the price decimals ("0.001" steps by a thousandth).
     */
    public void SetAdjustButtonData(String step) {
        try {
            BigDecimal s = new BigDecimal(step.trim());
            if (s.signum() <= 0) return;
            mFloatStep = s;
            mFloatWs = Math.max(0, s.scale());
            if (mAdjustType == ADJUST_INT) mIntStep = Math.max(1, s.intValue());
        } catch (Exception e) {
            // keep the step
        }
    }

    public void SetCurShowKeyBoardType(int type) {
        mKeyBoardShowType = type;
        SetKeyBoardType(type);
    }

    public void SetUseGgMode(boolean b) {
        mbUseGgMode = b;
    }

    public void setTextMessageFlag(boolean b) {
        mbTextMessage = b;
    }

    public void SetFocusShowErrorFlag(boolean b) {
        mbFocusShowError = b;
    }

    /**
     * Keeps the text from being copied or pasted over by a long press; typing stays.
     */
    public void SetProhibitEdit(boolean b) {
        mbProhibitEdit = b;
        setLongClickable(!b);
    }

    public void SetEnableCtrl(boolean enable) {
        setEnabled(enable);
        mBtnDown.setEnabled(enable);
        mBtnUp.setEnabled(enable);
    }

    public void SetAdjustEditState(boolean show) {
        mBtnDown.setVisibility(show ? VISIBLE : GONE);
        mBtnUp.setVisibility(show ? VISIBLE : GONE);
    }

    public void SetEditTextColor(int color) {
        setTextColor(color);
    }

    public void ResetUpPic(String normal, String press) {
        mBtnUp.SetResName(normal, press);
    }

    public void ResetDownPic(String normal, String press) {
        mBtnDown.SetResName(normal, press);
    }

    public void ResetEditPic(String normal, String press) {
        mEditPic = normal;
        mEditPicPress = press;
        setBackground(tdxButton.MakeStateDrawable(normal, press));
        // the picture has no padding, so the field kept the theme's edit box padding (10dp above, 11dp below),
        // which left a low box's text a strip of its lower half
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
    }

    public void SetEditDefaultBackground() {
        if (mEditPic != null) setBackground(tdxButton.MakeStateDrawable(mEditPic, mEditPicPress));
    }

    public void SetErrorBackground(Drawable d) {
        mErrorBkg = d;
    }

    public void SetErrorBackgroundAbove(Drawable d) {
        mErrorBkgAbove = d;
    }

    public void SetShowErrorPadding(int h, int v, int offset) {
        mErrPadH = h;
        mErrPadV = v;
        mErrOffset = offset;
    }

    /**
     * Shows the error text next to the box; null or "" takes it away.
     */
    public void SetErrorEditText(String text, int type) {
        if (mErrorPop != null) {
            mErrorPop.dismiss();
            mErrorPop = null;
        }
        if (text == null || text.isEmpty() || getWindowToken() == null) return;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(getCurrentTextColor());
        tv.setPadding(mErrPadH, mErrPadV, mErrPadH, mErrPadV);
        tv.setBackground(mErrorBkgAbove != null ? mErrorBkgAbove : mErrorBkg);
        mErrorPop = new PopupWindow(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        mErrorPop.showAsDropDown(this, 0, -getHeight() * 2 - mErrOffset);
    }

    public boolean IsErrorShowing() {
        return mErrorPop != null && mErrorPop.isShowing();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mErrorPop != null) {
            mErrorPop.dismiss();
            mErrorPop = null;
        }
        super.onDetachedFromWindow();
    }
}
