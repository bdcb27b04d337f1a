package com.syvitix.jyView;

import android.content.Context;

import com.syvitix.jyViewV2.V2JyMcCxView;

import java.util.HashMap;

/** The codes to sell (view 1373634560): the positions; a tap gives the code to the sell page. */
public class UIJyMcDmSearchView extends V2JyMcCxView {

    public UIJyMcDmSearchView(Context context) {
        super(context);
        mCxFuncID = 1114;
    }

    @Override
    protected void OnRowClick(HashMap<String, String> row) {
        if (mSelMcListener != null && row.containsKey("140")) {
            String gddm = row.get("123");
            mSelMcListener.onSetCode(row.get("140"), row.get("141"), "", gddm == null ? "-1" : gddm);
            ExitByGoBack();
        } else {
            super.OnRowClick(row);
        }
    }
}
