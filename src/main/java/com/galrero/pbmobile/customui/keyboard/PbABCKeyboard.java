package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.encryption.PbEncryption;

/**
 * Letter keyboard of the secure password entry. Like the digit keyboard, each letter key carries
 * its letter only as encryptAES text in its tag; the listener decrypts it. The other keys switch
 * to the symbol (btn_zm_ABC) or digit (btn_zm_123) keyboard, add a space, delete or close. Show and
 * dismiss are reported to an optional StateChangedListener.
 */
public class PbABCKeyboard extends PbLetterKeyboard {

    private StateChangedListener mListener;

    public PbABCKeyboard(Context context, View.OnClickListener clickListener, EditText editText) {
        super(context, clickListener, editText, R.layout.pb_qh_contract_name_search_zm_keyboard);
        addLetterRow("btn_zm_", LETTER_ROW_1, false);
        addLetterRow("btn_zm_", LETTER_ROW_2, false);
        addLetterRow("btn_zm_", LETTER_ROW_3, false);
        addRow("btn_zm_123=123", "btn_zm_ABC=符", "zm_btn_space=空格", "zm_btn_delete=删除", "zm_btn_finish=完成");
        PbEncryption encryption = new PbEncryption(context);
        for (TextView button : keys()) {
            String label = button.getText().toString();
            if (label.length() == 1) {
                button.setTag(encryption.encryptAES(label));
            }
        }
        setOnDismissListener(() -> {
            if (mListener != null) {
                mListener.onStateChanged(false, mEditText);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        if (mListener != null) {
            mListener.onStateChanged(true, mEditText);
        }
    }

    public void setOnStateChangedListener(StateChangedListener listener) {
        mListener = listener;
    }

    public interface StateChangedListener {
        void onStateChanged(boolean isShowing, EditText editText);
    }
}
