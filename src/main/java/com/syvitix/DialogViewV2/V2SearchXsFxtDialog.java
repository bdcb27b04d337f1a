package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Pattern search dialog (view 792920064); the pattern found comes back through SetShapeData. The core fills the page through the native
 * class CV2SearchXsFxtDialog; here it gets its frame.
 */
public class V2SearchXsFxtDialog extends UIViewBase {
    public V2SearchXsFxtDialog(Context context) {
        super(context);
        mNativeClass = "CV2SearchXsFxtDialog";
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

    private com.syvitix.AndroidCore.tdxParam mShapeData;

    /**
     * The pattern drawn in the search box, kept for the search request.
     */
    public void SetShapeData(com.syvitix.AndroidCore.tdxParam param) {
        mShapeData = param;
    }

    public com.syvitix.AndroidCore.tdxParam GetShapeData() {
        return mShapeData;
    }
}
