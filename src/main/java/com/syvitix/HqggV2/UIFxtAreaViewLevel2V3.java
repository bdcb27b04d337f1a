package com.syvitix.HqggV2;

import android.content.Context;

/** The stock page's K-line area for Level-2 quotes (the chart control draws the Level-2 data itself). */
public class UIFxtAreaViewLevel2V3 extends UIFxtAreaViewV3 {
    public UIFxtAreaViewLevel2V3(Context context) {
        super(context);
    }
}
