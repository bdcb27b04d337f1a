package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Watch-list minute charts, several on one page (view 771817472). The core fills the page through the native
 * class CUIDgtlZxgFstGuideViewV3; here it gets its frame.
 */
public class UIDgtlZxgFstGuideViewV3 extends UIViewBase {
    public UIDgtlZxgFstGuideViewV3(Context context) {
        super(context);
        mNativeClass = "CUIDgtlZxgFstGuideViewV3";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        SetShowView(layout);
        return layout;
    }
}
