package com.syvitix.HqggV2;

import android.content.Context;

/** The stock page's multi-day trend area for Level-2 quotes (the chart control draws the Level-2 data itself). */
public class UIDrFstAreaViewLevel2V3 extends UIDrFstAreaViewV3 {
    public UIDrFstAreaViewLevel2V3(Context context) {
        super(context);
    }
}
