package com.syvitix.ZdyZxJh;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * The "find" tab page (view 792068096, main-bar function FIND): the core fills it through the
 * native class CUIZxJhView. mZxJhInfoManage is made by the quote module once the configuration
 * files are copied; the page is shown empty until then.
 */
public class UIZxJhView extends UIViewBase {
    public static tdxZxJhInfoManage mZxJhInfoManage = null;

    public UIZxJhView(Context context) {
        super(context);
        mNativeClass = "CUIZxJhView";
        mPhoneTobBarTxt = "发现";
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
