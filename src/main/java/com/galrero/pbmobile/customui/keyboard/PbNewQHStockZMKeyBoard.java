package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRoundTextView;

/**
 * Upper-case letter keyboard of the futures contract search. Its fast-search key, shown on
 * request, opens the contract picker; like every other key it reports to the caller's listener.
 */
public class PbNewQHStockZMKeyBoard extends PbLetterKeyboard {

    public PbNewQHStockZMKeyBoard(Context context, View.OnClickListener clickListener, EditText editText, boolean showFastSearch) {
        this(context, clickListener, editText, showFastSearch, R.layout.pb_qh_contract_name_search_zm_keyboard);
    }

    public PbNewQHStockZMKeyBoard(Context context, View.OnClickListener clickListener, EditText editText, boolean showFastSearch, int layoutResId) {
        super(context, clickListener, editText, layoutResId);
        addLetterRow("btn_zm_", LETTER_ROW_1, true);
        addLetterRow("btn_zm_", LETTER_ROW_2, true);
        addLetterRow("btn_zm_", LETTER_ROW_3, true);
        addRow("btn_zm_123=123", "btn_zm_fastsearch=快速选择", "btn_zm_del=删除", "btn_zm_confirm=确定");
        showFastSearchBtn(showFastSearch);
    }

    /**
     * The search pages read the pressed key as a PbRoundTextView.
     */
    @Override
    protected TextView newKey() {
        return new PbRoundTextView(mContext);
    }

    public void showFastSearchBtn(boolean show) {
        key("btn_zm_fastsearch").setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
