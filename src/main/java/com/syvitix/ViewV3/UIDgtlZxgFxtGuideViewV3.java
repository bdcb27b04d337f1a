package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Watch-list K-line charts, several on one page (view 771883008). The core fills the page through the native
 * class CUIDgtlZxgFxtGuideViewV3; here it gets its frame.
 */
public class UIDgtlZxgFxtGuideViewV3 extends UIViewBase {
    public UIDgtlZxgFxtGuideViewV3(Context context) {
        super(context);
        mNativeClass = "CUIDgtlZxgFxtGuideViewV3";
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
