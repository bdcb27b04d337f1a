/*
 * Landscape variant of the trend view, built with or without an underlying's data: it swaps in the
 * landscape font size and reports itself as not portrait.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Landscape trend view: the landscape font, one sub view.
 */
public class PbFFTrendViewForLand extends PbFFTrendView {

    public PbFFTrendViewForLand(Context context, IPTrendData data) {
        super(context, data);
    }

    public PbFFTrendViewForLand(Context context, IPTrendData data, IPTrendData biaodi) {
        super(context, data, biaodi);
    }

    @Override
    protected void setFontSize() {
        // Each font height is derived from its size right after that size is set, so the two stay
        // paired; the countdown text keeps its own font size.
        mFontSize = PbFFConstants.getLandFont(getContext());
        mFontH = PbViewTools.getFontHeight(mFontSize);
        mCountDownFontSize = PbFFConstants.getCountFont(getContext());
        mCountFontH = PbViewTools.getFontHeight(mCountDownFontSize);
    }

    @Override
    protected boolean isPortrait() {
        return false;
    }
}
