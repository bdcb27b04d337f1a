package com.galrero.pbmobile.stockdetail;

/**
 * Portrait detail page of a spot contract (spot futures, spot securities): the spot and precious
 * metal layout under the spot page id.
 */
public class PbXianHuoPortDetailFragment extends PbGuiJinShuPortDetailFragment {
    @Override
    protected int getFragmentPagerId() {
        return 801402;
    }
}
