/*
 * A TextWatcher that, after each edit, moves the watched EditText's cursor to the end of its text
 * and, when that text is empty, clears the paired TextView.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class PbTradeTextWatcher implements TextWatcher {
    private EditText mEditText;
    private TextView mTextView;
    public PbTradeTextWatcher(EditText mEditText,TextView mTextView) {
        this.mEditText = mEditText;
        this.mTextView= mTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = mEditText.getText().length();
        //光标移动到最后
        mEditText.setSelection(length);
        // A null mTextView is allowed; then only the cursor moves.
        if (length == 0&&mTextView!=null) {
            mTextView.setText("");
        }
    }
}
