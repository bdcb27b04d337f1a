package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * System message window (view 790298624). The core fills the page through the native
 * class CUITdxPushMsgScrollView; here it gets its frame.
 */
public class UITdxPushMsgScrollView extends UIViewBase {
    public UITdxPushMsgScrollView(Context context) {
        super(context);
        mNativeClass = "CUITdxPushMsgScrollView";
        mPhoneTobBarTxt = "系统消息";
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
