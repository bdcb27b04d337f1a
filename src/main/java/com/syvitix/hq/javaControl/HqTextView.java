package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/** A quote panel's text button: one line, no font padding, optionally with a picture after the text. */
public class HqTextView extends TextView {

    public HqTextView(Context context) {
        super(context);
        setSingleLine(true);
        setIncludeFontPadding(false);
    }

    /** The text followed by the picture of the given name, nIconDp wide and high. */
    public void setText(int nIconDp, String text, String imageName) {
        Drawable icon = tdxAppFuncs.getInstance().GetResDrawable(imageName);
        if (icon == null) {
            setText(text);
            return;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nIconDp, getResources().getDisplayMetrics());
        icon.setBounds(0, 0, size, size);
        SpannableString span = new SpannableString(text + " ");
        span.setSpan(new ImageSpan(icon), span.length() - 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
