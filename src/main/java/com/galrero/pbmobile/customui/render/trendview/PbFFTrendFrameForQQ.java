/*
 * Portrait QQ-style intraday frame with line drawing; it differs from its parent only by building
 * a PbFFTrendViewForQQ that also gets the second data source.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

/**
 * QQ设计的分时图
 */
public class PbFFTrendFrameForQQ extends PbFFTrendDrawingFrame {

    public PbFFTrendFrameForQQ(Context context, IPTrendData ipTrendData, IPTrendData ipbiaodi) {
        super(context, ipTrendData, ipbiaodi);
    }

    @Override
    protected PbFFTrendView createTrendView(Context context) {
        return new PbFFTrendViewForQQ(context, ipTrendData, ipbiaodi);
    }
}
