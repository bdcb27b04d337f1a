package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

/**
 * Trend view of an option: the option's trend with its underlying's trend drawn over it.
 */
public class PbFFTrendViewForQQ extends PbFFTrendView {

    public PbFFTrendViewForQQ(Context context, IPTrendData data, IPTrendData biaodi) {
        super(context, data, biaodi);
    }
}
