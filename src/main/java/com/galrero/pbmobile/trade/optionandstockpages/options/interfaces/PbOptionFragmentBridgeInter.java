/*
 * Holds only the nested bridge interface. List pages use it to read the order page's current
 * option, underlying stock, neighbouring contracts and expanded state, and to report progress and
 * empty-result states back.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.interfaces;

import android.os.Handler;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeBaseFragment;

/**
 * 期权下单页与其下方各列表页之间的桥接
 */
public interface PbOptionFragmentBridgeInter {

    /**
     * 下单页与列表页共同实现：列表页通过它读取下单页的当前合约、标的、展开状态等，下单页通过它通知列表页
     */
    interface PbOptionOrderAndBaseFragmentBridge {
        boolean getIsFromHQDetail();

        PbStockRecord getCurrentOptiondata();

        PbStockRecord getCurrentStockdata();

        PbCodeInfo getCurrentOptionCodeInfo();

        PbStockRecord getPreOptionData();

        PbStockRecord getNextOptionData();

        boolean isExpanded();

        /**
         * Both methods take a View visibility constant; the no-result variant also names the list
         * page the state belongs to.
         */
        void setProgressBar(int visibility);

        void setNoResultHintView(int visibility, PbQQTradeBaseFragment fragment);

        Handler getBaseHandler();

        /** 取消列表选中状态 */
        void cancelListState();

        /** 刷新按钮被点击 */
        void onRefreshBtnClicked();

        /** 当前合约改变 */
        void onCurrentOptionChanged();
    }
}
