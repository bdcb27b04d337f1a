package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Text view of the framework. The type given to the constructor sets the box: 0 a plain label,
 * 1 a one-line cell whose text ends in "..." when it does not fit, NO_PADDING a label without the
 * font's extra top and bottom space. With SetCommboxFlag(true) it shows a pressed look while
 * touched: the pressed picture of SetCommBoxBkg, or a dimmed view when no pictures are set (or,
 * for tabs of the stock page, nothing at all, since those draw their own selection).
 * The style type (setStyleType) is only kept for the owner to read back.
 */
public class tdxTextView extends TextView {
    public static final int NO_PADDING = 2;

    private final int mType;
    private int mStyleType = 0;
    private boolean mbCommboxFlag = false;
    private boolean mbUsedInGg = false;
    private boolean mbPressed = false;
    private String mBkgName, mBkgPressName;

    public tdxTextView(Context context, int type) {
        super(context);
        mType = type;
        setTextColor(Color.BLACK);
        if (type == 1) {
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.END);
        } else if (type == NO_PADDING) {
            setIncludeFontPadding(false);
            setPadding(0, 0, 0, 0);
        }
    }

    /** A size in pixels, as the framework's sizes (GetFontSize1080) come, like tdxNoPaddingTextView's. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void SetCommboxFlag(boolean flag) {
        mbCommboxFlag = flag;
    }

    public void SetCommBoxBkg(String normal, String press) {
        mBkgName = normal;
        mBkgPressName = press;
        ResetBkg();
    }

    /** A background the owner sets itself replaces the box's pictures (a shared button the next owner restyles). */
    @Override
    public void setBackgroundColor(int color) {
        mBkgName = mBkgPressName = null;
        super.setBackgroundColor(color);
    }

    public void SetPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void _setUsedInGgFlag() {
        mbUsedInGg = true;
    }

    public int getStyleType() {
        return mStyleType;
    }

    public void setStyleType(int type) {
        mStyleType = type;
    }

    private void ResetBkg() {
        String name = mbPressed && mBkgPressName != null ? mBkgPressName : mBkgName;
        if (name != null) setBackground(tdxAppFuncs.getInstance().GetResDrawable(name));
    }

    /** The pressed look follows the pressed state: its own tap's, or its parent's while a tap on the parent goes on. */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (mbCommboxFlag && (isEnabled() || !pressed) && pressed != mbPressed) {
            mbPressed = pressed;
            if (mBkgName != null) ResetBkg();
            else if (!mbUsedInGg) setAlpha(pressed ? 0.6f : 1f);
        }
    }
}
