/*
 * Describes whether a conditional order's trigger tracks a contract, and which one. The
 * no-argument constructor turns tracking off and uses an empty target. The PbCodeInfo constructor
 * turns tracking on and asks PbHQDataManager for quote data on a new record. updateTargetStock
 * repeats that request using the record's own market, code and group flag.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.text.TextUtils;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;

public class PbTriggerSetting {
    public boolean isTracking = false;    //是否开启追踪;
    public PbStockRecord targetStock;  //当前追踪标的;

    private void setTargetStock(PbCodeInfo codeInfo) {
        // The field has no initializer, so the code-info constructor relies on this line to create
        // the record. With null or empty code info, the target stays an empty record.
        if (targetStock == null) {
            targetStock = new PbStockRecord();
        }
        if (codeInfo != null && !TextUtils.isEmpty(codeInfo.ContractID)) {
            PbHQDataManager.getInstance()
                    .getHQData(targetStock, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);
        }
    }

    public PbStockRecord getTarget() {
        return targetStock;
    }

    public PbTriggerSetting() {
        isTracking = false;
        targetStock = new PbStockRecord();
    }

    public PbTriggerSetting(PbCodeInfo codeInfo) {
        isTracking = true;
        setTargetStock(codeInfo);
    }

    public void updateTargetStock() {
        if (targetStock != null) {
            PbHQDataManager.getInstance().getHQData(targetStock, targetStock.MarketID, targetStock.ContractID,targetStock.GroupFlag);
        }
    }

    /**
     * 判断追踪标的是否合适：
     */
    public boolean isProperStock() {
        // A target passes only with a non-empty code and a non-zero market.
        if (targetStock == null || TextUtils.isEmpty(targetStock.ContractID) ||
                targetStock.MarketID == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否改变了设置，目前始终视为已改变
     */
    public boolean isChanged() {
        return true;
    }

    @Override
    public String toString() {
        if (isTracking)
            return " \n tracking target:" + targetStock.toString();
        return " no tracking contract!";
    }
}
