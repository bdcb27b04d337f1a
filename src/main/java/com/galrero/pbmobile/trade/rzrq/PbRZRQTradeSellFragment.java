/*
 * Sell side of the RZRQ order page: it reuses the buy fragment's layout and logic but changes the
 * page IDs to 802102, sets the side to '1', and shows the sell-method choice only for margin
 * accounts.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.view.View;
import android.widget.RadioGroup;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;

public class PbRZRQTradeSellFragment extends PbRZRQTradeBuyFragment {


    public static final String TAG = "PbRZRQTradeSellFragment";

    @Override
    protected void initPageInfo() {
        // Owner, receiver and page ID are all 802102, so this page receives replies separately
        // from the buy page.
        mOwner = 802102;
        mReceiver = 802102;
        mPagerId = 802102;
    }

    @Override
    protected void initBuySellBtnView() {
        // '1' and a false mIsBuyOrSellView put the inherited logic on the sell side.
        mMMLB = '1';
        mIsBuyOrSellView = false;
        rePrice.setText("参考下限价");
        ((PbTradeDetailActivity) getActivity()).setAllCD(false);

        if (mBtnBuySell != null)
            mBtnBuySell.setText("普通卖出");

        mRzRqBuyChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_buy_viewchoose);
        mRzRqSellChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_sell_viewchoose);

        // 融资融券账户显示卖出方式选择
        if (isRZRQAccount()) {
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setOnCheckedChangeListener(this);
        } else {
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.GONE);
        }

        // Selectors are applied only when all three sell radios exist.
        if (ptmc_radio != null && rqmc_radio != null && mqhk_radio != null) {
            setRzSellRadioSelector(ptmc_radio);
            setRzSellRadioSelector(rqmc_radio);
            setRzSellRadioSelector(mqhk_radio);
        }

        maxBuyView.setVisibility(View.GONE);
        maxSellView.setVisibility(View.VISIBLE);

        // Called last, after the side fields and views above are set.
        updatePriceAstrict();
    }

}
