package com.syvitix.View;

import android.content.Context;

/**
 * The tab page of the market ranking (view 793247744): the configured tab page UITdxZdyGuideView.
 */
public class UITdxZdyGuideView_SCPM extends UITdxZdyGuideView {
    public UITdxZdyGuideView_SCPM(Context context) {
        super(context);
    }
}
