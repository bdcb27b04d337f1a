package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Log upload page (view 829554688). The core fills the page through the native
 * class CUIUploadLogView; here it gets its frame.
 */
public class UIUploadLogView extends UIViewBase {
    public UIUploadLogView(Context context) {
        super(context);
        mNativeClass = "CUIUploadLogView";
        mPhoneTobBarTxt = "上传日志";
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
