/*
 * Holds one auto-exercise strategy record as plain public fields and turns it into rows for a
 * detail dialog. getDialogtArray reads the strategy scope from strategyPriority and adds
 * title/value rows. Which rows appear, and their order, depend on that scope, on isOption for
 * contract-code scope, and on the current trading counter. The counter comes from the shared
 * current trade data held by PbJYDataManager, so the rows for the same record can differ if the
 * active account changes. Labels for scope, strategy prefix and unit come from
 * PbOptionAutoExerciseUtils, and list order is the display order.
 */
package com.galrero.pbmobile.trade.optionandstockpages.utils;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.uimanager.data.PbJYDataManager;

import java.io.Serializable;
import java.util.ArrayList;

public class PbOptionAutoStrategy implements Serializable {
    /**
     * Chooses between the two branches of the contract-code scope in getDialogtArray: true lists
     * the contract name and exercise amount, false lists the market instead.
     */
    public boolean isOption = false;
    public String marketName = "";
    /**
     * Compared case-insensitively with "SHQQ-A"; any other value, empty included, is shown as the
     * Shenzhen market.
     */
    public String tradeMarket = ""; // 交易市场（文本）
    public String tradeCode = ""; // 交易代码
    public String optionName = ""; // 期权名称
    public short hqMarket = 0; // 行情市场
    public String hqCode = ""; // 行情代码
    /**
     * Numeric strategy type code held as text, parsed with PbSTD.StringToInt to pick the prefix
     * and unit.
     */
    public String strategyType = ""; // 策略模式
    public String strategyName = ""; // 策略名称
    public String strategyValue = ""; // 设置值
    public String strategyToggle = ""; // 开关
    public String optionExerciseAmount = ""; // 行权数量
    public String optionExerciseDate = ""; // 行权日期
    public String optionDueDays = ""; // 行权天数
    public int dueDays = 0; // 剩余天数

    public String noteInfo = "";
    public String protocolNumber = "";
    /**
     * Scope id as text; it feeds the scope row and also selects the switch case in
     * getDialogtArray.
     */
    public String strategyPriority = "";
    public String strategyPriorityDescription = "";

    public String targetCode = "";
    public String targetName = "";
    public String targetType = "";
    /**
     * "C" shows as 认购 in the contract-type scope; every other value, empty included, shows as 认沽.
     */
    public String optionType = "";

    /**
     * nProcotolNum and nRouterNum are passed on as the type and counter arguments of
     * getStrategyScopeName, so an nProcotolNum of 1 makes nRouterNum decide the scope name shown.
     * Rows are built fresh on each call, and the record fields are only read.
     */
    public ArrayList<PbQQContractDetailInfo> getDialogtArray(int nProcotolNum, int nRouterNum) {
        ArrayList<PbQQContractDetailInfo> arrayList = new ArrayList<PbQQContractDetailInfo>();
        PbQQContractDetailInfo qqContractDetailInfo;

        // isDingDian hides the exercise amount only in the underlying-code scope and in the
        // isOption branch of the contract-code scope. The contract-type scope always lists it.
        int nJYGT = PbOptionAutoExerciseUtils.getJygtByPPFType(PbJYDataManager.getInstance().getCurrentTradeData().mJYGT);
        // 顶点柜台部分范围不显示行权数量
        boolean isDingDian = PbOptionAutoExerciseUtils.JYGT_DingDian == nJYGT;

        // The scope row is added first and only for a non-empty strategyPriority, so it heads the
        // dialog.
        if (!TextUtils.isEmpty(strategyPriority)) {
            qqContractDetailInfo = new PbQQContractDetailInfo();
            qqContractDetailInfo.tittle = "行权范围:";
            qqContractDetailInfo.value = PbOptionAutoExerciseUtils.getStrategyScopeName(nProcotolNum, nRouterNum, PbSTD.StringToInt(strategyPriority));
            arrayList.add(qqContractDetailInfo);
        }

        String strPrefix;
        String strUnitSuffix;
        String strMarketName;

        // The switch parses the same text again, here through a double with truncation. Scope 2
        // (STRATEGY_SCOPE_BDLX) and unknown ids match no case, leaving at most the scope row.
        switch ((int) PbSTD.StringToDouble(strategyPriority)) {
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_QBHY:
                strMarketName = !tradeMarket.equalsIgnoreCase("SHQQ-A") ? "深圳股票期权" : "上海股票期权";
                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "市场:";
                qqContractDetailInfo.value = strMarketName;
                arrayList.add(qqContractDetailInfo);

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "策略:";
                qqContractDetailInfo.value = strategyName;
                arrayList.add(qqContractDetailInfo);

                // For strategyType "103" and strategyValue "5", the prefix is "盈利" and the unit
                // "%", giving the row "盈利:" / "5%"; type "101" with "0.2" gives "实值:" / "0.2元".
                strPrefix = PbOptionAutoExerciseUtils.getPrefixByStrategy(PbSTD.StringToInt(strategyType));

                strUnitSuffix = PbOptionAutoExerciseUtils.isStrategyPercent(PbSTD.StringToInt(strategyType)) ? "%" : "元";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = strPrefix + ":";
                qqContractDetailInfo.value = strategyValue + strUnitSuffix;
                arrayList.add(qqContractDetailInfo);
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_HYLX:
                strMarketName = !tradeMarket.equalsIgnoreCase("SHQQ-A") ? "深圳股票期权" : "上海股票期权";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "市场:";
                qqContractDetailInfo.value = strMarketName;
                arrayList.add(qqContractDetailInfo);

                // The contract-type scope adds its option type row between the market and strategy
                // rows and always ends with the exercise amount.
                String strOptionType = optionType.equalsIgnoreCase("C") ? "认购" : "认沽";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "合约类型:";
                qqContractDetailInfo.value = strOptionType;
                arrayList.add(qqContractDetailInfo);

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "策略:";
                qqContractDetailInfo.value = strategyName;
                arrayList.add(qqContractDetailInfo);

                strPrefix = PbOptionAutoExerciseUtils.getPrefixByStrategy(PbSTD.StringToInt(strategyType));

                strUnitSuffix = PbOptionAutoExerciseUtils.isStrategyPercent(PbSTD.StringToInt(strategyType)) ? "%" : "元";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = strPrefix + ":";
                qqContractDetailInfo.value = strategyValue + strUnitSuffix;
                arrayList.add(qqContractDetailInfo);

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "行权数量:";
                qqContractDetailInfo.value = optionExerciseAmount;
                arrayList.add(qqContractDetailInfo);
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_BDDM:
                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "证券名称:";
                qqContractDetailInfo.value = targetName + "(" + targetCode + ")";
                arrayList.add(qqContractDetailInfo);

                // strUnitSuffix first carries the underlying market name, then is reused for the
                // unit below; here the market is labelled as a securities market, not an options
                // market.
                strUnitSuffix = tradeMarket.equalsIgnoreCase("SHQQ-A") ? "上海证券" : "深圳证券";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "市场:";
                qqContractDetailInfo.value = strUnitSuffix;
                arrayList.add(qqContractDetailInfo);

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "策略:";
                qqContractDetailInfo.value = strategyName;
                arrayList.add(qqContractDetailInfo);

                strPrefix = PbOptionAutoExerciseUtils.getPrefixByStrategy(PbSTD.StringToInt(strategyType));

                // The unit carries "即行权" only in this scope, so type 100 with value 10 reads
                // "10%即行权".
                strUnitSuffix = PbOptionAutoExerciseUtils.isStrategyPercent(PbSTD.StringToInt(strategyType)) ? "%即行权" : "元即行权";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = strPrefix + ":";
                qqContractDetailInfo.value = strategyValue + strUnitSuffix;
                arrayList.add(qqContractDetailInfo);

                if (!isDingDian) {
                    qqContractDetailInfo = new PbQQContractDetailInfo();
                    qqContractDetailInfo.tittle = "行权数量:";
                    qqContractDetailInfo.value = optionExerciseAmount;
                    arrayList.add(qqContractDetailInfo);
                }
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_HYDM:
                String strContractType;
                if (isOption) {
                    if (!TextUtils.isEmpty(optionName)) {
                        qqContractDetailInfo = new PbQQContractDetailInfo();
                        qqContractDetailInfo.tittle = "合约代码:";
                        // The name is trimmed and its line breaks removed so it fits on one dialog
                        // row; an empty name skips the row.
                        qqContractDetailInfo.value = optionName.trim().replace("\n", "");
                        arrayList.add(qqContractDetailInfo);
                    }

                    strPrefix = PbOptionAutoExerciseUtils.getPrefixByStrategy(PbSTD.StringToInt(strategyType));

                    strUnitSuffix = PbOptionAutoExerciseUtils.isStrategyPercent(PbSTD.StringToInt(strategyType)) ? "%" : "元";

                    qqContractDetailInfo = new PbQQContractDetailInfo();
                    qqContractDetailInfo.tittle = "策略:";
                    qqContractDetailInfo.value = strategyName;
                    arrayList.add(qqContractDetailInfo);

                    qqContractDetailInfo = new PbQQContractDetailInfo();
                    qqContractDetailInfo.tittle = strPrefix + ":";
                    qqContractDetailInfo.value = strategyValue + strUnitSuffix;
                    arrayList.add(qqContractDetailInfo);

                    if (!isDingDian) {
                        qqContractDetailInfo = new PbQQContractDetailInfo();
                        qqContractDetailInfo.tittle = "行权数量:";
                        qqContractDetailInfo.value = optionExerciseAmount;
                        arrayList.add(qqContractDetailInfo);
                    }
                } else {
                    // Without isOption, the contract-code scope shows the options market instead
                    // of a contract and never lists an exercise amount.
                    strContractType = !tradeMarket.equalsIgnoreCase("SHQQ-A") ? "深圳股票期权" : "上海股票期权";

                    qqContractDetailInfo = new PbQQContractDetailInfo();
                    qqContractDetailInfo.tittle = "市场:";
                    qqContractDetailInfo.value = strContractType;
                    arrayList.add(qqContractDetailInfo);

                    strPrefix = PbOptionAutoExerciseUtils.getPrefixByStrategy(PbSTD.StringToInt(strategyType));

                    strUnitSuffix = PbOptionAutoExerciseUtils.isStrategyPercent(PbSTD.StringToInt(strategyType)) ? "%" : "元";

                    qqContractDetailInfo = new PbQQContractDetailInfo();
                    qqContractDetailInfo.tittle = "策略:";
                    qqContractDetailInfo.value = strategyName;
                    arrayList.add(qqContractDetailInfo);

                    qqContractDetailInfo = new PbQQContractDetailInfo();
                    qqContractDetailInfo.tittle = strPrefix + ":";
                    qqContractDetailInfo.value = strategyValue + strUnitSuffix;
                    arrayList.add(qqContractDetailInfo);
                }
                break;
            // The account scope shows no market or contract, only the strategy name and its value
            // row.
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_ZH:
                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = "策略:";
                qqContractDetailInfo.value = strategyName;
                arrayList.add(qqContractDetailInfo);

                strPrefix = PbOptionAutoExerciseUtils.getPrefixByStrategy(PbSTD.StringToInt(strategyType));

                strUnitSuffix = PbOptionAutoExerciseUtils.isStrategyPercent(PbSTD.StringToInt(strategyType)) ? "%" : "元";

                qqContractDetailInfo = new PbQQContractDetailInfo();
                qqContractDetailInfo.tittle = strPrefix + ":";
                qqContractDetailInfo.value = strategyValue + strUnitSuffix;
                arrayList.add(qqContractDetailInfo);
                break;
        }

        return arrayList;
    }
}
