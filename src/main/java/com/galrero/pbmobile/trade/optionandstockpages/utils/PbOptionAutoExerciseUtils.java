/*
 * Maps auto-exercise settings between codes and display text for option trading. A counter code
 * string becomes one of four counter ids, and per-counter arrays list which scopes and strategy
 * types that counter offers. Scope, strategy, market and option-type numbers are turned into
 * Chinese labels, with an empty string (or -1 for the counter) whenever an input matches no known
 * case. Strategy types also get a prefix label and a percent-or-amount flag, which callers combine
 * to label a setting value. All members are static constants or stateless lookups, so calls need
 * no order.
 */
package com.galrero.pbmobile.trade.optionandstockpages.utils;

import com.galrero.commutils.strbuf.PbSTD;

import java.util.ArrayList;

/**
 * 期权自动行权定义
 */
public class PbOptionAutoExerciseUtils {
    // 查询请求方式
    public static final int TOGGLE_CLOSE = 0; // 关闭
    public static final int TOGGLE_OPEN = 1; // 开启
    public static final int TOGGLE_CHANGE = 2; // 修改

    // 交易柜台
    public final static int JYGT_HengSheng = 1; // 恒生
    public final static int JYGT_DingDian = 2; // 顶点
    public final static int JYGT_JinShiDa = 3; // 金仕达
    public final static int JYGT_JinZheng = 4; //金证

    /**
     * Returns -1 for any code other than the five listed, including null, since each check calls
     * equalsIgnoreCase on the literal. Both "102" and "105" map to JYGT_JinZheng, e.g. "105" gives
     * 4.
     */
    public static int getJygtByPPFType(String pJYGT) {
        int jygt = -1;
        if ("101".equalsIgnoreCase(pJYGT)) {
            jygt = JYGT_HengSheng;
        } else if ("104".equalsIgnoreCase(pJYGT)) {
            jygt = JYGT_DingDian;
        } else if ("103".equalsIgnoreCase(pJYGT)) {
            jygt = JYGT_JinShiDa;
        } else if ("102".equalsIgnoreCase(pJYGT) ||
                "105".equalsIgnoreCase(pJYGT)) {
            jygt = JYGT_JinZheng;
        }
        return jygt;
    }

    // 适用范围
    public final static int STRATEGY_SCOPE_QBHY = 0; // 所有合约
    public final static int STRATEGY_SCOPE_HYLX = 1; // 合约类型
    public final static int STRATEGY_SCOPE_BDLX = 2; // 标的类型
    public final static int STRATEGY_SCOPE_BDDM = 3; // 标的代码
    public final static int STRATEGY_SCOPE_HYDM = 4; // 合约代码
    public final static int STRATEGY_SCOPE_ZH = 5; // 账户

    // 适用范围类型
    // 恒生策略模式
    public final static int sStrategyScopes_HengSheng[] = {
            STRATEGY_SCOPE_HYDM,
            STRATEGY_SCOPE_QBHY
    };

    // 顶点策略模式
    public final static int sStrategyScopes_DingDian[] = {
            STRATEGY_SCOPE_HYDM,
            STRATEGY_SCOPE_BDDM,
            STRATEGY_SCOPE_ZH
    };

    // 金仕达策略模式
    public final static int sStrategyScopes_JinShiDa[] = {
            STRATEGY_SCOPE_ZH
    };

    // 金证策略模式
    public final static int sStrategyScopes_JinZheng[] = {
            STRATEGY_SCOPE_HYLX,
            STRATEGY_SCOPE_HYDM,
    };

    /**
     * getStrategyName, getPrefixByStrategy and isStrategyPercent each switch on these type codes.
     * A new type needs a case in all three, or it yields an empty name, an empty prefix and an
     * amount unit.
     */
    public final static int STRATEGY_TYPE_100 = 100; // 实值深度百分比 百分比
    public final static int STRATEGY_TYPE_101 = 101; // 每股实值 绝对值
    public final static int STRATEGY_TYPE_102 = 102; // 每股盈利 绝对值
    public final static int STRATEGY_TYPE_103 = 103; // 每股盈利百分比 百分比
    public final static int STRATEGY_TYPE_104 = 104; // 每股亏损百分比 百分比

    public final static int STRATEGY_TYPE_105 = 105; // 相对于最新价的实值深度百分比
    public final static int STRATEGY_TYPE_106 = 106; // 相对于最新价的实值深度百分比2
    public final static int STRATEGY_TYPE_107 = 107; // 每张盈利 绝对值

    // 行权策略
    public final static int sStrategys_HengSheng[] = {
            STRATEGY_TYPE_100,
            STRATEGY_TYPE_101,
            STRATEGY_TYPE_102,
            STRATEGY_TYPE_103,
            STRATEGY_TYPE_104,
            STRATEGY_TYPE_107
    };

    /**
     * DingDian offers the HengSheng list without 104 and 107.
     */
    public final static int sStrategys_DingDian[] = {
            STRATEGY_TYPE_100,
            STRATEGY_TYPE_101,
            STRATEGY_TYPE_102,
            STRATEGY_TYPE_103,
    };

    public final static int sStrategys_JinShiDa[] = {
            STRATEGY_TYPE_100,
    };

    /**
     * JinZheng is the only counter whose list holds 105 and 106, both of which isStrategyPercent
     * treats as percentages.
     */
    public final static int sStrategys_JinZheng[] = {
            STRATEGY_TYPE_100, // 实值深度百分比 百分比
            STRATEGY_TYPE_101, // 每股实值 绝对值
            STRATEGY_TYPE_105, // 相对于最新价的实值深度百分比 百分比
            STRATEGY_TYPE_106, // 相对于最新价的实值深度百分比 百分比
    };

    /**
     * Unknown scope ids fall through the switch and return an empty string. When pPPFType is 1,
     * the call repeats with type -1 and pPPFJyGt as the scope, so the recursion stops after one
     * step. For example, (1, 3, 0) returns "证券代码", not "全部合约".
     */
    public static String getStrategyScopeName(int pPPFType, int pPPFJyGt, int pStrategyPriority) {
        // 类型为1时以第二个参数作为适用范围
        if (pPPFType == 1) {
            return getStrategyScopeName(-1, pPPFJyGt, pPPFJyGt);
        }
        String name = "";
        switch (pStrategyPriority) {
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_QBHY:
                name = "全部合约";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_HYLX:
                name = "合约类型";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_BDLX:
                name = "标的类型";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_BDDM:
                name = "证券代码";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_HYDM:
                name = "合约代码";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_SCOPE_ZH:
                name = "账户";
                break;
        }
        return name;
    }

    /**
     * These indexes line up with sMarketCodes and sMarketNames, and getMarketCode and
     * getMarketName repeat the same literals, so a change must be made in all four places.
     */
    public final static int MARKET_SHQQ_INDEX = 0;
    public final static int MARKET_SZQQ_INDEX = 1;
    public final static String sMarketCodes[] = {
            "SHQQ-A",
            "SZQQ-A"
    };

    public static String getMarketCode(int marketIndex) {
        String marketCode = "";
        if (MARKET_SHQQ_INDEX == marketIndex) {
            marketCode = "SHQQ-A";
        } else if (MARKET_SZQQ_INDEX == marketIndex) {
            marketCode = "SZQQ-A";
        }
        return marketCode;
    }

    /**
     * Only 1000 and 1001 have names; any other market number gives an empty string.
     */
    public static String getTargetMarketName(short targetMarket) {
        String targetMarektName = "";

        if (targetMarket == 1000) {
            targetMarektName = "上海证券";
        } else if (targetMarket == 1001) {
            targetMarektName = "深圳证券";
        }

        return targetMarektName;
    }

    public static String getMarketName(int marketIndex) {
        String marketName = "";
        if (MARKET_SHQQ_INDEX == marketIndex) {
            marketName = "上海股票期权";
        } else if (MARKET_SZQQ_INDEX == marketIndex) {
            marketName = "深圳股票期权";
        }
        return marketName;
    }

    public final static String sMarketNames[] = {
            "上海股票期权",
            "深圳股票期权"
    };

    /**
     * Builds a new list on each call, so a caller may add to or remove from it without touching
     * sMarketNames.
     */
    public static ArrayList<String> getMarketNames() {
        ArrayList<String> alMarketNames = new ArrayList<>();
        for (int i = 0; i < sMarketNames.length; i++) {
            alMarketNames.add(sMarketNames[i]);
        }
        return alMarketNames;
    }

    /**
     * Index 0 pairs "C" with "认购" and index 1 pairs "P" with "认沽" across sOptionTypes and
     * sOptionTypeNames.
     */
    public final static int OPTION_TYPE_GOU_INDEX = 0;
    public final static int OPTION_TYPE_GU_INDEX = 1;
    public final static String sOptionTypes[] = {
            "C",
            "P"
    };
    public final static String sOptionTypeNames[] = {
            "认购",
            "认沽"
    };

    /**
     * Like getMarketNames, returns a fresh list in the order of sOptionTypeNames.
     */
    public static ArrayList<String> getOptionTypeNames() {
        ArrayList<String> alOptionTypeNames = new ArrayList<>();
        for (int i = 0; i < sOptionTypeNames.length; i++) {
            alOptionTypeNames.add(sOptionTypeNames[i]);
        }
        return alOptionTypeNames;
    }

    /**
     * The parsed double is truncated by the int cast, so 103.9 resolves as 103 and gives
     * "每股盈利百分比".
     */
    public static String getStrategyName(String strStrategyType) {
        int strategyType = (int) PbSTD.StringToDouble(strStrategyType);
        return getStrategyName(strategyType);
    }

    /**
     * Returns an empty string for any code outside 100 to 107.
     */
    public static String getStrategyName(int strategyType) {
        String strategyName = "";
        switch (strategyType) {
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_100:
                strategyName = "实值深度百分比";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_101:
                strategyName = "每股实值";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_102:
                strategyName = "每股盈利";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_103:
                strategyName = "每股盈利百分比";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_104:
                strategyName = "每股亏损百分比";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_105:
                strategyName = "相对实值深度百分比";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_106:
                strategyName = "相对实值深度百分比2";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_107:
                strategyName = "每张盈利";
                break;
        }
        return strategyName;
    }

    /**
     * Groups types by what the setting value measures: 100, 101, 105 and 106 give "实值"; 102, 103
     * and 107 give "盈利"; 104 gives "亏损". Anything else gives an empty prefix, which leaves the
     * dialog row title as just ":".
     */
    public static String getPrefixByStrategy(int strategyType) {
        String prefix = "";
        switch (strategyType) {
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_100:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_101:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_105:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_106:
                prefix = "实值";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_102:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_103:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_107:
                prefix = "盈利";
                break;
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_104:
                prefix = "亏损";
                break;
        }
        return prefix;
    }

    /**
     * Uses the same truncating parse as the String overload of getStrategyName.
     */
    public static boolean isStrategyPercent(String strStrategyType) {
        int strategyType = (int) PbSTD.StringToDouble(strStrategyType);
        return isStrategyPercent(strategyType);
    }

    /**
     * True for 100, 103, 104, 105 and 106. The codes 101, 102 and 107, and any unknown code, give
     * false, which the dialog shows with a "元" unit; e.g. type 102 with value 0.5 is shown as
     * "0.5元".
     */
    public static boolean isStrategyPercent(int strategyType) {
        boolean percent = false;
        switch (strategyType) {
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_100:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_103:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_104:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_105:
            case PbOptionAutoExerciseUtils.STRATEGY_TYPE_106:
                percent = true;
                break;
        }
        return percent;
    }
}
