package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyMcCxView;

/** Trade details (TM_JYMX): today's fills of the account. */
public class UIJymxView extends V2JyMcCxView {

    public UIJymxView(Context context) {
        super(context);
        mCxFuncID = 1118;
    }
}
