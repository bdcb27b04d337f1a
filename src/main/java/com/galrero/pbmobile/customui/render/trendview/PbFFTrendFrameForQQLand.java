/*
 * Landscape version of the QQ-style frame: it marks itself as not portrait and builds the
 * landscape trend view.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

/**
 * 横屏分时图
 */
public class PbFFTrendFrameForQQLand extends PbFFTrendFrameForQQ {

    public PbFFTrendFrameForQQLand(Context context, IPTrendData ipTrendData, IPTrendData ipbiaodi) {
        super(context, ipTrendData, ipbiaodi);
    }

    @Override
    protected void initData(Context context, IPTrendData ipTrendData) {
        Context targetContext = context;
        // Set before calling super.initData, so the flag is already false while the parent's setup
        // runs.
        isPortrait = false;
        super.initData(targetContext, ipTrendData);
    }

    @Override
    protected PbFFTrendView createTrendView(Context context) {
        return new PbFFTrendViewForQQLand(context, ipTrendData, ipbiaodi);
    }
}
