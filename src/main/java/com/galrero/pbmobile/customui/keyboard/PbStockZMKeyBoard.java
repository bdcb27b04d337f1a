package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galrero.pbmobile.R;

/**
 * Letter keyboard of the code, account, check code and password fields. Every key, delete
 * included, reports to the caller's listener, which reads a letter from the key's label. For text
 * such as passwords (withSpace) the letters are lower case and a space key is added; for codes
 * they are upper case.
 */
public class PbStockZMKeyBoard extends PbLetterKeyboard {

    public PbStockZMKeyBoard(Context context, View.OnClickListener clickListener, EditText editText, boolean withSpace) {
        super(context, clickListener, editText, R.layout.pb_qh_contract_name_search_zm_keyboard);
        addLetterRow("btn_zm_", LETTER_ROW_1, !withSpace);
        addLetterRow("btn_zm_", LETTER_ROW_2, !withSpace);
        addLetterRow("btn_zm_", LETTER_ROW_3, !withSpace);
        if (withSpace) {
            addRow("btn_zm_123=123", "btn_zm_space=空格", "btn_zm_del=删除", "btn_zm_confirm=确定");
        } else {
            addRow("btn_zm_123=123", "btn_zm_del=删除", "btn_zm_confirm=确定");
        }
    }
}
