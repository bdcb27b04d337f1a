/*
 * Builds a vertical layout: a horizontal row holding an image (hidden until SetImage), a text
 * caption, a weighted value text and a square button, above a divider. The row takes all the
 * height the divider leaves. Row taps are forwarded with the whole label as the view, so the
 * listener receives this object and not the inner row. The setters each change one child view, and
 * SetImage swaps the caption for the image.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;

/**
 * A choice row of the login form: a caption (text or picture), the chosen value (or its hint
 * while empty), an arrow button and a divider below. A tap anywhere on the row goes to the
 * listener, which opens the choice. SetStyle(3, n) indents the caption by n.
 */
public class tdxTextLabel extends LinearLayout {
    public interface OnTextLabelBtnClickListener {
        void onClick(View view);
    }

    protected final Handler mHandler;
    protected final LinearLayout mRow;
    protected final tdxTextView mLabel, mText;
    protected final tdxImageView mImage, mBtn;
    protected final View mDivide;
    /**
     * Stays null until SetOnTextLabelBtnClickListener is called, and row taps are ignored while it
     * is null.
     */
    protected OnTextLabelBtnClickListener mListener;

    public tdxTextLabel(Handler handler, Context context) {
        super(context);
        mHandler = handler;
        setOrientation(VERTICAL);
        mRow = new LinearLayout(context);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        mImage = new tdxImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImage.setVisibility(GONE);
        // Width wraps the drawable and height matches the row, so FIT_CENTER scales the picture to
        // the row height.
        mRow.addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mLabel = new tdxTextView(context, 1);
        mLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mRow.addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mText = new tdxTextView(context, 1);
        mText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the value take all space between the caption and the button,
        // which keeps the button at the right edge.
        mRow.addView(mText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mBtn = new tdxImageView(context);
        // The button is a square whose side comes from GetValueByVRate(30).
        int b = tdxAppFuncs.getInstance().GetValueByVRate(30);
        mRow.addView(mBtn, new LayoutParams(b, b));
        // Height 0 with weight 1 lets the row fill whatever height the one-pixel divider leaves.
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mDivide = new View(context);
        // A plain View has no background, so the divider shows nothing until SetDivideColor gives
        // it one.
        addView(mDivide, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the outer label rather than v, so the listener can reach the label's text
                // and setters.
                if (mListener != null) mListener.onClick(tdxTextLabel.this);
            }
        });
    }

    public View GetShowView() {
        return this;
    }

    public void SetOnTextLabelBtnClickListener(OnTextLabelBtnClickListener listener) {
        mListener = listener;
    }

    /**
     * Only style 3 changes anything. For example, SetStyle(3, 20) sets a 20-pixel left margin on
     * the caption, and any other style just requests a layout.
     */
    public void SetStyle(int nStyle, int nValue) {
        // The cast holds because the caption was added to mRow with LinearLayout.LayoutParams.
        if (nStyle == 3) ((LayoutParams) mLabel.getLayoutParams()).leftMargin = nValue;
        mLabel.requestLayout();
    }

    /**
     * Padding goes on the row, not the outer layout, so the divider still spans the full width.
     */
    public void setLRMargin(int left, int right) {
        mRow.setPadding(left, 0, right, 0);
    }

    /**
     * The caption is set to GONE here and stays hidden afterwards.
     */
    public void SetImage(String name) {
        mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(name));
        mImage.setVisibility(VISIBLE);
        mLabel.setVisibility(GONE);
    }

    /**
     * Only the image's height changes; the text caption keeps filling the row height.
     */
    public void SetLabelHeight(int height) {
        mImage.getLayoutParams().height = height;
        mImage.requestLayout();
    }

    public void SetLabelTxt(String text) {
        mLabel.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text));
    }

    public void SetLabelTxtColor(int color) {
        mLabel.setTextColor(color);
    }

    /**
     * Both get the same width, so the value text starts at the same x whether the caption or the
     * image is shown.
     */
    public void SetLabelWidth(int width) {
        mLabel.getLayoutParams().width = width;
        mImage.getLayoutParams().width = width;
        mRow.requestLayout();
    }

    public void SetBtnImage(String name) {
        mBtn.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(name));
    }

    public void SetDivideColor(int color) {
        mDivide.setBackgroundColor(color);
    }

    public void SetLayoutBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Null becomes "", so the hint shows and GetText returns "" rather than failing.
     */
    public void SetText(String text) {
        mText.setText(text == null ? "" : text);
    }

    public String GetText() {
        // Returns only the set text; a hint shown while the value is empty is not included.
        return mText.getText().toString();
    }

    public void SetTextColor(int color) {
        mText.setTextColor(color);
    }

    public void SetTextHint(String hint) {
        mText.setHint(hint);
    }

    public void SetTextHintColor(int color) {
        mText.setHintTextColor(color);
    }
}
