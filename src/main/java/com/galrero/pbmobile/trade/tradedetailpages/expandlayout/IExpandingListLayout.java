package com.galrero.pbmobile.trade.tradedetailpages.expandlayout;

/**
 * A page whose bottom list can slide up over the order area and back.
 */
public interface IExpandingListLayout {

    void expandContent();

    void collapseContent();

    void switchExpanding();

    boolean isContentExpanded();

    boolean isContentExpanding();

    void setOnExpandingFinishedListener(OnExpandingListener listener);

    interface OnExpandingListener {
        void onExpandingStart();

        void onExpandingEnd();

        void onCollapseStart();

        void onCollapseEnd();
    }
}
