package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRoundTextView;

/**
 * Upper-case letter keyboard of the stock search. Every key reports to the caller's listener,
 * which reads the letter from the pressed PbRoundTextView; the digit key switches back to the
 * digit keyboard, with or without a space key.
 */
public class PbNewStockZMKeyBoard extends PbLetterKeyboard {

    public PbNewStockZMKeyBoard(Context context, View.OnClickListener clickListener, EditText editText, boolean withSpace) {
        super(context, clickListener, editText, R.layout.pb_qh_contract_name_search_zm_keyboard);
        addLetterRow("btn_zm_", LETTER_ROW_1, true);
        addLetterRow("btn_zm_", LETTER_ROW_2, true);
        addLetterRow("btn_zm_", LETTER_ROW_3, true);
        if (withSpace) {
            addRow("btn_zm_123=123", "btn_zm_space=空格", "btn_zm_del=删除", "btn_zm_confirm=确定");
        } else {
            addRow("btn_zm_123=123", "btn_zm_del=删除", "btn_zm_confirm=确定");
        }
    }

    @Override
    protected TextView newKey() {
        return new PbRoundTextView(mContext);
    }
}
