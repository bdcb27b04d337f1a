/*
 * Landscape stock detail screen built on the landscape index fragment: it reuses that setup, then
 * adds title, chart, tab ("GP") and bottom-bar initialisation, reports hasWudang as true, marks
 * the title as not an index, and puts the trend and K-line views into stock style each time one is
 * created.
 */
package com.galrero.pbmobile.stockdetail;

public class PbGeGuLandDetailFragment extends PbZhiShuLandDetailFragment {


    @Override
    protected void initFragmentView() {
        super.initFragmentView();
        initTitleView();
        initTrendKline();
        initTrendKlineRGLayout("GP");
        initBottomLayout();
    }

    @Override
    protected boolean hasWudang() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mLandscapeTitle.setIsZhiShu(false);
    }

    @Override
    protected void createTrendViewIfNull() {
        super.createTrendViewIfNull();
        setWuDangStockStyle(true);
    }

    @Override
    protected void createKlineViewIfNull(int klineType) {
        super.createKlineViewIfNull(klineType);
        setWuDangStockStyle(true);
    }

    @Override
    protected int getFragmentPagerId() {
        return 801110;
    }
}
