package com.galrero.pbmobile.stockdetail;

import com.galrero.pbmobile.PbBaseThemeFragment;

/**
 * Base of the contract detail pages (one per market kind and orientation). A page gives its
 * layout and page id; initView builds it in three steps: initFragmentData (request state),
 * initFragmentView (views) and setFragmentData (the contract's data into the views).
 */
public abstract class PbHQDetailBaseFragment extends PbBaseThemeFragment {

    protected abstract int getFragmentLayoutResId();

    /**
     * The page id the page's requests and replies go under.
     */
    protected abstract int getFragmentPagerId();

    protected abstract void initFragmentData();

    protected abstract void initFragmentView();

    protected abstract void setFragmentData();

    /**
     * Whether a swipe may switch to the next contract now.
     */
    protected boolean isContractChangeable() {
        return true;
    }

    /**
     * Turns the page to the other orientation.
     */
    public abstract void switchOrientation();

    /**
     * Areas ({left, top, right, bottom}) where a vertical swipe does not switch contract; none by
     * default.
     */
    public int[] getDisableVerticalChangeRect() {
        return null;
    }
}
