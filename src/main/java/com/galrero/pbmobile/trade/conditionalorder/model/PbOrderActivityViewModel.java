/*
 * Holds the state of the conditional-order screen across configuration changes: the selected
 * contract as LiveData, the futures option, and the entry entity that picks the order type. The
 * contract LiveData starts with an empty PbStockRecord, and setOptionStock never stores null, so
 * observers and getOptionStock can rely on a record being present. getConditionType falls back to
 * the default type when no entity with a positive id is set.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbFutureOption;

/*条件单页面的ViewModel*/
public class PbOrderActivityViewModel extends ViewModel {
    MutableLiveData<PbStockRecord> mOptionStockLive;
    PbFutureOption futureOption;
    PbConEntryEntity mConEntryEntity;

    public PbOrderActivityViewModel() {
        PbStockRecord initStock = new PbStockRecord();
        mOptionStockLive = new MutableLiveData<>();
        mOptionStockLive.setValue(initStock);
        mConEntryEntity = new PbConEntryEntity();
    }

    public MutableLiveData<PbStockRecord> getOptionStockLive() {
        return mOptionStockLive;
    }

    public PbStockRecord getOptionStock() {
        return mOptionStockLive.getValue();
    }

    /**
     * Null is replaced by a new empty record, so observers always receive an object. LiveData
     * requires setValue to be called on the main thread.
     */
    public void setOptionStock(PbStockRecord optionStock) {
        if (optionStock != null) {
            mOptionStockLive.setValue(optionStock);
        } else {
            mOptionStockLive.setValue(new PbStockRecord());
        }

    }

    /*按市场和合约代码设置合约，并读取其行情数据。*/
    public void setOptionStock(int marketId, String contract) {
        // A market of 0 or an empty code counts as no contract and clears the selection to an
        // empty record. Otherwise getHQData is called on the new record before it is published.
        if (TextUtils.isEmpty(contract) || marketId == 0) {
            setOptionStock(null);
        } else {
            PbStockRecord stock = new PbStockRecord();
            stock.MarketID = (short) marketId;
            stock.ContractID = contract;
            PbHQDataManager.getInstance().getHQData(stock, stock.MarketID, stock.ContractID, 0);
            setOptionStock(stock);
        }
    }

    /**
     * 默认的条件单类型。
     */
    public int getDefaultConditionType() {
        return 100;
    }

    public int getConditionType() {
        // An id of 0 or below counts as unset. For example, id 5 returns 5, while id 0 returns
        // 100.
        if (mConEntryEntity != null && mConEntryEntity.getId() > 0) {
            return mConEntryEntity.getId();
        } else {
            //如果未指定，则采用默认类型
            return getDefaultConditionType();
        }
    }

    public PbFutureOption getFutureOption() {
        return futureOption;
    }

    public void setFutureOption(PbFutureOption futureOption) {
        this.futureOption = futureOption;
    }

    public PbConEntryEntity getConEntryEntity() {
        return mConEntryEntity;
    }

    public void setConEntryEntity(PbConEntryEntity entity) {

        // Null is ignored and the previous entity is kept, so mConEntryEntity stays non-null after
        // construction.
        if (entity != null) {
            this.mConEntryEntity = entity;
        }
    }
}
