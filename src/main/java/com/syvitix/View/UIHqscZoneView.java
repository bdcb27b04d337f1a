/*
 * Puts one mobileHqscZone control, given id mViewType + 1 and the native view pointer, inside a
 * ScrollView. The ScrollView uses the theme back colour and becomes the shown view, so a zone
 * taller than the screen scrolls vertically.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * A market zone on a page of its own (view 791543808): one zone control in a scroll page.
 */
public class UIHqscZoneView extends UIViewBase {
    private static final int UIHQSCZONEVIEW_ZONE = 1;
    private mobileHqscZone mZone;

    public UIHqscZoneView(Context context) {
        super(context);
        mNativeClass = "CUIHqscZoneView";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        ScrollView sv = new ScrollView(context);
        sv.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        mZone = new mobileHqscZone(context);
        mZone.InitControl(mViewType + UIHQSCZONEVIEW_ZONE, nNativeViewPtr, handler, context, this);
        // WRAP_CONTENT height lets the zone grow past the screen so the ScrollView can scroll it;
        // the added view is GetAddView's result, not mZone itself.
        sv.addView(mZone.GetAddView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SetShowView(sv);
        return sv;
    }
}
