/*
 * Holds one mutable PbConditionTradeModel that describes a conditional order, and turns its fields
 * into values for the order screen. initNewConditionSetting replaces the whole model from a
 * contract and a flag, so anything set before is dropped; the init...IfNull methods then add the
 * position-stop and retrace parts on demand. The open, close and advanced checks all read the
 * model's CustomFlag through PbConditionOrderUtils, while the hint and text getters read its price
 * type, offset, direction and base price type. Getters that take a PbPositionStop return an empty
 * string when it is null.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbPositionStop;
import com.galrero.uimanager.data.cloudtrade.model.Retrace;

/**
 * 委托配置类：持有条件单数据 ConditionModel
 */
public class PbEntrustSetting {
    /**
     * Public and replaced as a whole by initNewConditionSetting, so anyone still holding the old
     * reference keeps seeing the previous order.
     */
    public PbConditionTradeModel conditionModel;

    public PbEntrustSetting() {
        conditionModel = new PbConditionTradeModel();
    }

    /**
     * 根据合约和条件单标记重新创建条件单数据
     */
    public void initNewConditionSetting(
            PbStockRecord stockRecord,
            PbFutureOption futureOption, int flag) {

        // The new model is built only from the contract and the flag. The closing check below
        // reads its CustomFlag, so that check must run after this assignment.
        conditionModel =
                PbConditionOrderUtils.createEmptyConditionModel(stockRecord, flag);
        // For a closing order the direction is the opposite of the option's buy/sell flag, so a
        // position flagged as buy gives a sell order. Without a futureOption, the direction set by
        // createEmptyConditionModel is kept.
        if (isPingCang() && futureOption != null) {
            conditionModel.setBuy(!futureOption.getMMBZ());//平仓时买卖方向取反
        }
    }

    /**
     * conditionModel.positionStop 为空时创建，flag 当前未使用
     */
    public void initPresetPositionStopIfNull(boolean flag) {
        if (conditionModel.positionStop == null) {
            conditionModel.positionStop = new PbPositionStop();
        }
    }
    public void initRetraceIfNull() {
        // Creates the retrace part only when it is missing, so calling this again does not reset
        // values already entered.
        if (conditionModel.retrace == null) {
            conditionModel.retrace = new Retrace();
        }
    }

    public boolean isBuy() {
        return conditionModel.isBuy();
    }

    @Override
    public String toString() {
        return conditionModel.toString();
    }

    public boolean isKaiCang(){
        return PbConditionOrderUtils.isKaiCang(conditionModel.CustomFlag);
    }
    public boolean isPingCang(){
        return PbConditionOrderUtils.isPingCang(conditionModel.CustomFlag);
    }

    /* 高级条件单 */
    public boolean isAdvanced() {
        return PbConditionOrderUtils.isAdvanced(conditionModel.CustomFlag);
    }
    /* 触发时委托价格的提示文字 */
    public String getPriceHint() {
        // Only the counterparty price type depends on the offset. Offset 0 means the best opposite
        // quote (ask for a buy, bid for a sell), and offset 1 means one minimum tick beyond it.
        // Any other offset, or an unknown price type, falls through to an empty hint.
        if (conditionModel.limitPriceType.equals("对手价")) {
            if (conditionModel.limitPriceOffset == 0) {
                return conditionModel.isBuy() ? "触发时卖一价" : "触发时买一价";
            } else if (conditionModel.limitPriceOffset == 1) {
                return conditionModel.isBuy() ? "触发时对手价+1个最小变动价位" : "触发时对手价-1个最小变动价位";
            }
        } else if (conditionModel.limitPriceType.equals("最新价")) {
            return "触发时最新价";
        } else if (conditionModel.limitPriceType.equals("停板价")) {
            // At the limit price type, a buy shows the up-limit price and a sell shows the
            // down-limit price.
            return conditionModel.isBuy() ? "触发时涨停价" : "触发时跌停价";
        }
        return "";
    }

    //region 仓位管理的界面相关

    public CharSequence getStopLossBottomTip(PbPositionStop positionStop) {
        if (positionStop == null)
            return "";
        // Strategy 0 shows the base-price tip chosen by presetBasePriceType. Strategy 1, which
        // pairs with StopLossPrice in getStopLossPriceText, shows nothing. Strategy 2 describes a
        // drawdown for buys and a rebound for sells. Any other value gives an empty tip.
        if (positionStop.stopLossPriceStrategy == 0) {
                return PbConditionOrderUtils.getZSBasePriceTip(conditionModel.presetBasePriceType);
            } else if (positionStop.stopLossPriceStrategy == 1) {
                return "";
            } else if (positionStop.stopLossPriceStrategy == 2) {
                if (isBuy())
                    return "设置最大回撤价差，持仓浮盈回落到达设置的价差自动触发";
                else
                    return "设置最大反弹价差，持仓浮盈回落到达设置的价差自动触发";
            }
        return "";
    }

    public CharSequence getTakeProfitBottomTip(PbPositionStop positionStop) {
        // Only the spread-based strategy 0 has a tip. Every other strategy gives an empty string.
        if (positionStop != null && positionStop.takeProfitPriceStrategy == 0) {
            return PbConditionOrderUtils.getZSBasePriceTip(conditionModel.presetBasePriceType);
        }
        return "";
    }

    public String getTakeProfitPriceText(PbPositionStop positionStop) {
        if (positionStop != null) {
            float result = 0.0F;
            // Strategy 1 shows the absolute StopProfitPrice and strategy 0 shows StopProfitSpread.
            // Any other strategy prints "0.0", because result keeps its initial value.
            if(positionStop.takeProfitPriceStrategy == 1) {
                result = positionStop.StopProfitPrice;
            } else if(positionStop.takeProfitPriceStrategy == 0){
                result = positionStop.StopProfitSpread;
            }
            return String.valueOf(result);
        }
        return "";
    }

    public String getStopLossPriceText(PbPositionStop positionStop) {
        if (positionStop != null) {
            float result = 0.0F;
            // Strategies 0 and 2 both display StopLossSpread, so the trailing strategy reuses the
            // spread field for its drawdown. Strategy 1 shows StopLossPrice, and other values
            // print "0.0".
            if(positionStop.stopLossPriceStrategy == 1) {
                result = positionStop.StopLossPrice;
            } else if(positionStop.stopLossPriceStrategy == 0) {
                result = positionStop.StopLossSpread;
            } else if(positionStop.stopLossPriceStrategy == 2){
                result = positionStop.StopLossSpread;
            }
            return String.valueOf(result);
        }
        return "";
    }



    public String getStopLossStrategyText(PbPositionStop positionStop) {
        if(positionStop != null) {
            return positionStop.getStopLossPriceStrategyText();
        }
        return "";
    }

    public String getStopLossCheckPriceHintFromStrategy(PbPositionStop positionStop) {
        if (positionStop != null) {
            // The hint depends on whether the model is a long position, so the same strategy can
            // give different text for long and short orders.
            boolean longPosition = conditionModel.islongPosition();
            return positionStop.getStopLossCheckPriceHintFromStrategy(longPosition);
        }
        return "";
    }

    public String getTakeProfitStrategyText(PbPositionStop positionStop) {
        if (positionStop != null) {
            return positionStop.getTakeProfitStrategyText();
        }
        return "";
    }

    public String getTakeProfitCheckPriceHintFromStrategy(PbPositionStop positionStop) {
        if (positionStop != null) {
            return positionStop.getTakeProfitCheckPriceHintFromStrategy();
        }
        return "";
    }
    //endregion
    public String getPriceShowName() {
        return conditionModel.getPriceTypeShowName();
    }
}
