package com.galrero.pbmobile.trade;

import android.view.View;

/**
 * Securities sell page: the buy page with its own page ids, the sell side (mMMLB '1') and, for a
 * margin account, the sell kind choice in place of the buy kind choice.
 */
public class PbZQTradeSellFragment extends PbZQTradeBuyFragment {

    @Override
    protected void initPageInfo() {
        mOwner = 802102;
        mReceiver = 802102;
        mPagerId = 802102;
    }

    @Override
    protected void initBuySellBtnView() {
        super.initBuySellBtnView();
        mMMLB = '1';
        mIsBuyOrSellView = false;
        if (mBtnBuySell != null) {
            mBtnBuySell.setText("卖出");
        }
        if (isRZRQAccount()) {
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setOnCheckedChangeListener(this);
        }
    }
}
