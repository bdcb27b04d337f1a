package com.galrero.pbmobile.trade.tradedetailpages;

import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.tradeModule.PbTradeRequestService;

/**
 * Base of the positions, entrust and dealings pages shown under an order page. It holds the trade
 * module so that a page can ask for a full refresh of its data.
 */
public abstract class PbTradeDetailBaseFragment<VIEWHOLDER extends BaseViewHolder> extends PbTradeBaseFragment<VIEWHOLDER> {

    protected PbTradeRequestService mTrade;

    @Override
    public void initData() {
        super.initData();
        Object module = PbH5Utils.queryModule("PbModuleTrade");
        if (module instanceof PbTradeRequestService) {
            mTrade = (PbTradeRequestService) module;
        }
    }
}
