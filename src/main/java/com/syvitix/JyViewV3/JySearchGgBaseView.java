package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyBaseView;

/** Base of the trade pages that search a stock: the chosen stock goes to the listener. */
public class JySearchGgBaseView extends V2JyBaseView {

    public interface SelGgListener {
        /** A stock chosen (market, code, name); false keeps the search open. */
        boolean onSelGg(int nSetcode, String strCode, String strName);

        boolean onBackBtn();
    }

    protected SelGgListener mSelGgListener = null;

    public JySearchGgBaseView(Context context) {
        super(context);
    }

    public void SetSelGgListener(SelGgListener listener) {
        mSelGgListener = listener;
    }

    /** Clears the search history shown. */
    public void ResetLscxInfo() {
    }

    /** Shows the keyboard of the search field. */
    public void ShowEditKeyBoard() {
    }
}
