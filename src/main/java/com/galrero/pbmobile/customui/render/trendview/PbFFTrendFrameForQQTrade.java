/*
 * QQ-style intraday frame for trade screens, built on the basic frame with no line drawing. It
 * keeps the second data source, hands it to the trend view after construction, and also passes it
 * when creating the view. A double tap opens stock detail, popups are never blocked and the frame
 * always reports trade mode.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

/**
 * QQ设计的分时图 专门提供给交易用 不要随便动
 */
public class PbFFTrendFrameForQQTrade extends PbFFTrendFrame {

    IPTrendData ipbiaodi;

    public PbFFTrendFrameForQQTrade(Context context, IPTrendData ipTrendData, IPTrendData ipbiaodi) {
        super(context, ipTrendData);
        this.ipbiaodi = ipbiaodi;
        mTrendView.setBiaodiData(ipbiaodi);
    }

    @Override
    protected void doubleTap() {
        jumpToStockDetail();
    }

    @Override
    public void setFromDetailPage(boolean mbIsFromTrendDetailPage) {
        super.setFromDetailPage(mbIsFromTrendDetailPage);
    }

    @Override
    public void setForTrade(boolean forTrade) {
        super.setForTrade(forTrade);
    }

    @Override
    protected PbFFTrendView createTrendView(Context context) {
        return new PbFFTrendViewForQQ(context, ipTrendData, ipbiaodi);
    }

    @Override
    protected boolean isBlockPop() {
        return false;
    }

    @Override
    protected boolean isForTrade() {
        return true;
    }
}
