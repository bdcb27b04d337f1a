package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/** An area of the stock page's layout that takes part in its messages but shows nothing. */
public class UIInvisibleAreaViewV3 extends UIHqggChildViewBase {

    public UIInvisibleAreaViewV3(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        View view = new View(context);
        view.setVisibility(View.GONE);
        SetShowView(view);
        return view;
    }

    @Override
    protected void SetZqInfo(int nSetcode, String Code, String Zqmc) {
    }
}
