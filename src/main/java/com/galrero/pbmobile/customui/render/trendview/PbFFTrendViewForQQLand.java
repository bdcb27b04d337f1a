package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

/**
 * Landscape trend view of an option with its underlying's trend.
 */
public class PbFFTrendViewForQQLand extends PbFFTrendViewForLand {

    public PbFFTrendViewForQQLand(Context context, IPTrendData data, IPTrendData biaodi) {
        super(context, data, biaodi);
    }
}
