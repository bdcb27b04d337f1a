package com.galrero.pbmobile.stockdetail;

/**
 * Landscape detail page of a spot contract, under the spot landscape page id.
 */
public class PbXianHuoLandDetailFragment extends PbGuiJinShuLandDetailFragment {
    @Override
    protected int getFragmentPagerId() {
        return 801403;
    }
}
