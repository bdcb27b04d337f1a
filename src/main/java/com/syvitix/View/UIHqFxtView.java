/*
 * Builds the K-line page as a vertical column registered with SetShowView. In phone style, a quote
 * bar one control height tall sits on top. Below it, a mobileFxt chart fills the rest of the page
 * on a black background. The chart is set up with the native view pointer and with the page's view
 * type plus an offset as its control id.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.toolbar.UIPhoneHqBar;

/**
 * K-line page (view 537657344): as the minute-chart page, the chart under a quote top bar in
 * phone style.
 */
public class UIHqFxtView extends UIViewBase {
    /**
     * Offset added to mViewType to give the chart its control id; it also serves as the chart's
     * Android view id.
     */
    private static final int UIHQFXTVIEW_FXT = 1;
    private mobileFxt mHqfxt = null;

    public UIHqFxtView(Context context) {
        super(context);
        mNativeClass = "CUIHqFxtView";
        mPhoneTobBarTxt = "K线图";
        mPhoneTopbarType = 11;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        SetShowView(root);
        // Without phone style there is no bar, and the chart takes the whole height of the page.
        if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
            UIPhoneHqBar bar = new UIPhoneHqBar(context, handler);
            root.addView(bar.InitView(handler, context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetCtrlHeight()));
        }
        mHqfxt = new mobileFxt(context);
        // This page is passed as the owner, and the control id is mViewType + 1.
        mHqfxt.InitControl(mViewType + UIHQFXTVIEW_FXT, nNativeViewPtr, handler, context, this);
        mHqfxt.setId(UIHQFXTVIEW_FXT);
        root.addView(mHqfxt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.BLACK);
        return root;
    }
}
