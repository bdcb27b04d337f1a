package com.galrero.pbmobile.trade.tradedetailpages.expandlayout;

import com.galrero.pbmobile.R;

/**
 * The futures order page: the bottom tab area slides up to just below the title bar.
 */
public class FutureConfig extends BaseConfig {
    public FutureConfig() {
        expandingContentId = R.id.rl_tab_layout;
        btnExpanding = R.id.iv_expand_list;
        heightCounting = new int[]{R.id.rl_pb_trade_titlebar};
        ViewsNeedToBeDisabled = new int[]{R.id.rl_price_quantity};
        beforeExpandBelow = R.id.rl_price_quantity;
        afterExpandBelow = R.id.rl_pb_trade_titlebar;
        btnBackgroundBeforeExpanding = R.drawable.pb_future_collapse_list;
        btnBackgroundAfterExpanding = R.drawable.pb_future_expand_list;
    }
}
