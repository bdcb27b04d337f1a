/*
 * Lays an edit box and a clear image side by side in one row; callers place GetShowView and reach
 * the box through the setters. Many setters act only when the box is a tdxEditText or
 * tdxEditTextV2 and do nothing for a plain EditText. The clear image shows only while both the
 * setHasDelImg flag is on and the text is non-empty. The text watcher and setHasDelImg each
 * recompute this.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * The edit field of the script pages: a tdxEditTextV2 (or a plain edit box) with an optional
 * clear mark after it, shown while there is text.
 */
public class V3tdxEditLabelBySysV2 {
    private final LinearLayout mLayout;
    private final EditText mEdit;
    private final ImageView mDelImg;
    /**
     * Starts false, so the clear mark stays hidden until setHasDelImg(true) is called.
     */
    private boolean mbHasDelImg = false;

    public V3tdxEditLabelBySysV2(Context context, boolean bTdxEdit) {
        mLayout = new LinearLayout(context);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        // With bTdxEdit false, the keyboard, listener and secure-keyboard setters below have no
        // effect on the box.
        mEdit = bTdxEdit ? new tdxEditTextV2(context, tdxAppFuncs.getInstance().GetHandler()) : new EditText(context);
        // Zero width with weight 1 lets the box take whatever room the clear mark leaves.
        mLayout.addView(mEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mDelImg = new ImageView(context);
        mDelImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_gpsearch_clear"));
        mDelImg.setVisibility(View.GONE);
        mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher below, which hides the mark again.
                mEdit.setText("");
                if (mEdit instanceof tdxEditTextBase) ((tdxEditTextBase) mEdit).SendCleanMsg();
            }
        });
        // The mark is a square whose side comes from the framework scaling 20.
        int size = tdxAppFuncs.getInstance().GetValueByVRate(20);
        mLayout.addView(mDelImg, new LinearLayout.LayoutParams(size, size));
        mEdit.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(android.text.Editable s) {
                // Runs after every change, typed or set by code, so the mark follows the text.
                mDelImg.setVisibility(mbHasDelImg && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public EditText GetEditTextView() {
        return mEdit;
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetTdxEditV2Listener(tdxEditTextV2.tdxEditTextV2Listener listener) {
        // Ignored unless the box is a tdxEditTextV2, since only it sends its reports to a
        // listener.
        if (mEdit instanceof tdxEditTextV2) ((tdxEditTextV2) mEdit).SetTdxEditV2Listener(listener);
    }

    public void setHasDelImg(boolean has) {
        mbHasDelImg = has;
        // Recomputes at once, so turning the flag on while text is present shows the mark without
        // waiting for the next edit.
        mDelImg.setVisibility(has && mEdit.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundDrawable(Drawable d) {
        mLayout.setBackground(d);
    }

    public void SetEditHint(String hint) {
        mEdit.setHint(hint);
    }

    public void SetEditText(String text) {
        // Null becomes empty text, which also hides the clear mark.
        mEdit.setText(text == null ? "" : text);
    }

    public void SetCursorVisible(boolean visible) {
        mEdit.setCursorVisible(visible);
    }

    public void SetEditReadOnly(boolean readOnly) {
        // Blocks typing by taking away focus; text set by code still changes the box.
        mEdit.setFocusable(!readOnly);
        mEdit.setFocusableInTouchMode(!readOnly);
        mEdit.setCursorVisible(!readOnly);
    }

    public void SetProhibitEdit(boolean b) {
        mEdit.setLongClickable(!b);
    }

    public void SetTdxLen(int len) {
        // A plain box gets a single length filter in place of any filters it had.
        if (mEdit instanceof tdxEditText) ((tdxEditText) mEdit).SetTdxLen(len);
        else mEdit.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(len)});
    }

    /**
     * 1 types through the phone's keyboard, 0 through the app's.
     */
    public void SetSysKeyBoard(int sys) {
        // Any value other than 1 selects the app's keyboard.
        if (mEdit instanceof tdxEditText) ((tdxEditText) mEdit).setSysKeyBoardFlag(sys == 1);
    }

    public void setSecureKeyboard(boolean secure) {
        if (mEdit instanceof tdxEditText) ((tdxEditText) mEdit).setSecureKeyboard(secure);
    }

    public void setTextIsSelectable() {
        mEdit.setTextIsSelectable(true);
    }

    public void setTransformationMethod(TransformationMethod method) {
        mEdit.setTransformationMethod(method);
    }
}
