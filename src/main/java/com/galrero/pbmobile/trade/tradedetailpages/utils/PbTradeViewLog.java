/*
 * Builds Chinese log lines for trade screen actions: order-button taps, dialog prompts and the
 * user's answers, and order, cancel and price-change sends with their results. Most builders write
 * an action prefix and an optional instrument name, then an order summary from the private
 * createMMLog (price, side, open/close flag, hedge tag and quantity in lots). saveWTLogInfo and
 * getSavedWTLogInfo store and read strings by integer type on the current PbTradeData.
 * createWTReturnMsg reads a saved send line back, strips its send prefix and turns it into a
 * success or failure line. addPriceStatics is separate and maps a price-type label to an analytics
 * event.
 */
package com.galrero.pbmobile.trade.tradedetailpages.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;

public class PbTradeViewLog {
    /**
     * Send prefixes that createWTReturnMsg strips from saved lines. They nest: AUTO_CD_WT_FC
     * contains CD_WT_FC, which contains WT_FC. So the longest one must be removed first, or a
     * leftover fragment of the prefix stays in the result.
     */
    public static final String WT_FC = "委托发出";
    public static final String CD_WT_FC = "撤单委托发出";
    public static final String GJ_WT_FC = "改价委托发出";
    public static final String AUTO_CD_WT_FC = "自动撤单委托发出";

    /*
     * 交易相关log记录
     * */
    public static String createWTOperationLog(int operationTag, boolean isTicket, String WTJGPrice, String WTSLPrice, String WTYHPrice) {
        // Tags 100–101 are the two-key panel, 102–104 the three-key panel and 105–106 the
        // arbitrage four-key panel; any other tag returns "". The price argument is picked to
        // match the tag. For example, tag 103 with WTSLPrice "P" gives "下单页面三键下单：点击「P」, ".
        // isTicket only marks the two-key branch. The trailing ", " is left for the caller to
        // continue.
        StringBuilder sb = new StringBuilder();
        if (operationTag == 100 || operationTag == 101) {
            sb.append("下单页面两键下单");
            if (isTicket) {
                sb.append("(净仓)");
            }
            sb.append("：点击");
            if (operationTag == 100) {
                sb.append("「" + WTJGPrice + "」");
            } else if (operationTag == 101) {
                sb.append("「" + WTSLPrice + "」");
            }
            sb.append(", ");
        } else if (operationTag == 102 || operationTag == 103 || operationTag == 104) {
            sb.append("下单页面三键下单");
            sb.append("：点击");
            if (operationTag == 102) {
                sb.append("「" + WTJGPrice + "」");
            } else if (operationTag == 103) {
                sb.append("「" + WTSLPrice + "」");
            } else if (operationTag == 104) {
                sb.append("「" + WTYHPrice + "」");
            }
            sb.append(", ");
        } else if (operationTag == 105 || operationTag == 106) {
            //套利四键下单
            sb.append("下单页面套利四键下单");
            sb.append("：点击");
            if (operationTag == 105) {
                sb.append("「平多」");
            } else if (operationTag == 106) {
                sb.append("「平空」");
            }
            sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * 持仓列表全平记录
     *
     * @param StockMC
     */
    public static String createPositionListQuanPingLog(String StockMC, String taobaoInfo, PbTradeLocalRecord positionData) {
        StringBuilder sb = new StringBuilder();
        sb.append("持仓列表全平：点击「全平」, ");
        if (!TextUtils.isEmpty(StockMC)) {
            sb.append(StockMC);
            sb.append(", ");
        }
        if (null != positionData) {
            // Here an mMMLB of '0' is written as the short-position label and any other value as
            // the long-position label. Available lots come from mWTSL.
            if (positionData.mMMLB == '0') {
                sb.append("空仓" + ", ");
            } else {
                sb.append("多仓" + ", ");
            }
            sb.append("可用");
            sb.append(positionData.mWTSL);
            sb.append("手, ");
        }
        // taobaoInfo is appended with no emptiness check, so a null value is written by
        // StringBuilder as the text "null".
        sb.append(taobaoInfo);
        return sb.toString();
    }

    public static String createPositionFanshouLog(boolean isQuick, String StockMC, String taobaoInfo, boolean isToday
            , PbTradeLocalRecord buyPositionData,
                                                  PbTradeLocalRecord sellPositionData) {
        StringBuilder sb = new StringBuilder();
        // isQuick only picks between the quick-order and position-list prefixes. The body is the
        // same for both.
        if (isQuick) {
            sb.append("闪电下单反手：点击「反手」, ");
        } else {
            sb.append("持仓列表反手：点击「反手」, ");
        }
        if (!TextUtils.isEmpty(StockMC)) {
            sb.append(StockMC);
            sb.append(", ");
        }
        // Only buyPositionData is read. isToday switches to the today-position variants of the
        // short and long labels.
        if (null != buyPositionData) {
            if (buyPositionData.mMMLB == '0') {
                if (isToday) {
                    sb.append("空今" + ", ");
                } else {
                    sb.append("空仓" + ", ");
                }
            } else {
                if (isToday) {
                    sb.append("多今" + ", ");
                } else {
                    sb.append("多仓" + ", ");
                }
            }
            sb.append("可用");
            sb.append(buyPositionData.mWTSL);
            sb.append("手");
        }
        // Unlike the full-close log, the separator here is written only when taobaoInfo is
        // non-empty, so the line never ends in a dangling ", ".
        if (!TextUtils.isEmpty(taobaoInfo)) {
            sb.append(", ");
            sb.append(taobaoInfo);
        }
        return sb.toString();
    }

    public static String createQuickFanshouLog(String StockMC, String taobaoInfo, boolean isToday
            , PbTradeLocalRecord buyPositionData,
                                               PbTradeLocalRecord sellPositionData) {
        // Same output as the position-list version with the quick-order prefix.
        return createPositionFanshouLog(true, StockMC, taobaoInfo, isToday, buyPositionData, sellPositionData);
    }

    /**
     * 改价记录
     *
     * @param OptionId 委托编号
     * @return
     */
    public static String createGaidanLog(boolean isWTList, String StockMC, String OptionId, PbTradeLocalRecord positionData) {
        StringBuilder sb = new StringBuilder();
        // isWTList picks the order-list or cancellable-list prefix. The order number and the order
        // summary are each prefixed with ", " only when present. An empty StockMC with an order
        // number therefore yields "…点击「改价」, , 委托编号:…".
        if (isWTList) {
            sb.append("委托列表改价：点击「改价」, ");
        } else {
            sb.append("可撤列表改价：点击「改价」, ");
        }
        if (!TextUtils.isEmpty(StockMC)) {
            sb.append(StockMC);
        }
        if (!TextUtils.isEmpty(OptionId)) {
            sb.append(", 委托编号:");
            sb.append(OptionId);
        }
        if (null != positionData) {
            sb.append(", ");
            sb.append(createMMLog(positionData));
        }
        return sb.toString();
    }

    /**
     * 止损开仓进行下单的log记录
     *
     * @param StockMC
     * @param purchase
     * @param WTJGPrice
     * @param WTSL
     * @return
     */
    public static String createZSKCButtonLog(String StockMC, boolean purchase, String WTJGPrice, String WTSL) {
        StringBuilder sb = new StringBuilder();
        // purchase only picks the buy-open or sell-open button label. Price and lots are appended
        // unconditionally, without a null check.
        if (purchase) {
            sb.append("止损开仓：点击「下单(买开仓)」, ");
        } else {
            sb.append("止损开仓：点击「下单(卖开仓)」, ");
        }

        if (!TextUtils.isEmpty(StockMC)) {
            sb.append(StockMC);
            sb.append(", ");
        }

        sb.append(WTJGPrice);
        sb.append(", ");
        sb.append(WTSL);
        sb.append("手");

        return sb.toString();
    }

    /**
     * 撤单记录
     *
     * @param StockMC
     * @param detailInfo
     * @param WTSL
     * @param OptionId
     * @return
     */
    public static String createCheDanLog(String StockMC, String detailInfo, String WTSL, String OptionId) {
        StringBuilder sb = new StringBuilder();
        // StockMC is written first with no emptiness check. The cancel quantity and the order
        // number are both written only when OptionId is non-empty.
        sb.append(StockMC);
        sb.append("撤单：点击「撤单」, ");

        if (!TextUtils.isEmpty(detailInfo)) {
            sb.append(detailInfo);
        }
        if (!TextUtils.isEmpty(OptionId)) {
            sb.append(", ");
            sb.append("撤单数量：" + WTSL);
            sb.append(", ");
            sb.append("委托编号：" + OptionId);
        }
        return sb.toString();
    }

    public static String createQuickCheDanLog(String StockMC, String detailInfo, ArrayList<PbTradeLocalRecord> recordList) {
        // The output is only the quick-order cancel prefix with StockMC inside the brackets.
        StringBuilder sb = new StringBuilder();
        sb.append("闪电下单撤单：点击「" + StockMC + "」");
        return sb.toString();
    }

    public static String createQuanCheLog(ArrayList<PbTradeLocalRecord> recordList) {
        StringBuilder sb = new StringBuilder();
        // The output is a fixed string naming the cancel-all tap.
        sb.append("可撤列表全撤：点击「全撤」");
        return sb.toString();
    }

    public static String createCDWTSendLog(String StockMC, String OptionId) {
        // Defaults to a manual, not automatic, cancel.
        return createCDWTSendLog(false, StockMC, OptionId);
    }

    public static String createCDWTSendLog(boolean isAuto, String StockMC, String OptionId) {
        StringBuilder sb = new StringBuilder();

        // Trace: isAuto false, StockMC "A", OptionId "12" gives "撤单委托发出(A, 委托编号：12)". An empty
        // OptionId leaves "撤单委托发出(A, )". Lines in this form are what createWTReturnMsg later
        // strips.
        if (isAuto) {
            sb.append("自动撤单委托发出(");
        } else {
            sb.append("撤单委托发出(");
        }

        if (!TextUtils.isEmpty(StockMC)) {
            sb.append(StockMC);
            sb.append(", ");
        }
        if (!TextUtils.isEmpty(OptionId)) {
            sb.append("委托编号：");
            sb.append(OptionId);
        }
        sb.append(")");

        return sb.toString();
    }

    public static void saveWTLogInfo(int type, String info) {
        // Silently does nothing when there is no current trade session. type is the key the result
        // handler later passes to getSavedWTLogInfo.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null != pbTradeData) {
            pbTradeData.saveWTLogInfo(type, info);
        }
    }

    public static String getSavedWTLogInfo(int type) {
        // Returns "" when there is no session. A null from the trade data is turned into "" by the
        // caller below.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null != pbTradeData) {
            return pbTradeData.getSavedWTLogInfo(type);
        }
        return "";
    }

    public static String createWTReturnMsg(boolean isSuccess, String errorMsg, int type, String wtNo) {
        StringBuilder sb = new StringBuilder();
        String typeNo = getSavedWTLogInfo(type);

        typeNo = TextUtils.isEmpty(typeNo) ? "" : typeNo;

        // An auto-cancel line also contains the cancel word, so isCancel is true too. The if/else
        // order below is what makes the auto case win.
        boolean isAuto = typeNo.contains("自动撤单");
        boolean isCancel = typeNo.contains("撤单");
        boolean isChuigao = typeNo.contains("改价");

        if (isAuto) {
            typeNo = typeNo.replace(AUTO_CD_WT_FC, "");
        } else if (isCancel) {
            typeNo = typeNo.replace(CD_WT_FC, "");
        } else if (isChuigao) {
            typeNo = typeNo.replace(GJ_WT_FC, "");
        }

        // This strips a plain send prefix. After the branch above it finds nothing left to remove
        // for cancel or price-change lines.
        typeNo = typeNo.replace(WT_FC, "");

        if (isAuto) {
            sb.append("自动撤单");
        } else if (isCancel) {
            sb.append("撤单");
        } else if (isChuigao) {
            sb.append("改价");
        }

        // Trace: saved "撤单委托发出(A, 委托编号：12)", success, wtNo "12". The prefix is stripped to "(A,
        // 委托编号：12)", "撤单" is prepended, and the number is already present, so the result is
        // "撤单委托发送成功(A, 委托编号：12)". A plain send saved without a number gets ", 委托编号：n" after its
        // closing bracket.
        if (!TextUtils.isEmpty(wtNo) && !typeNo.contains(wtNo)) {
            typeNo += ", 委托编号：" + wtNo;
        }
        if (isSuccess) {
            sb.append("委托发送成功");
            sb.append(typeNo);
        } else {
            sb.append("委托发送失败");
            sb.append(typeNo);
            if (!TextUtils.isEmpty(errorMsg)) {
                sb.append(", 原因：");
                sb.append(errorMsg);
            }
        }
        return sb.toString();
    }

    /**
     * 改价委托发出记录
     *
     * @param record
     * @param stockMC
     * @return
     */
    public static String createGJWTSendLog(PbTradeLocalRecord record, String stockMC) {
        // The name falls back from stockMC to record.mStockMC to record.mStockCode. record must be
        // non-null whenever stockMC is empty, because its fields are read directly.
        StringBuilder sb = new StringBuilder(GJ_WT_FC + "(");


        if (!TextUtils.isEmpty(stockMC)) {
            sb.append(stockMC);
            sb.append(", ");
        } else {
            if (!TextUtils.isEmpty(record.mStockMC)) {
                sb.append(record.mStockMC);
                sb.append(", ");
            } else {
                sb.append(record.mStockCode);
                sb.append(", ");
            }
        }

        sb.append(createMMLog(record));
        sb.append(")");

        return sb.toString();
    }

    /**
     * 委托发出记录
     *
     * @param record
     * @param stockMC
     * @return
     */
    public static String createWTSendLog(PbTradeLocalRecord record, String stockMC) {
        // Same layout as the price-change send log but with the plain send prefix, so
        // createWTReturnMsg treats the saved line as an ordinary order.
        StringBuilder sb = new StringBuilder(WT_FC + "(");


        if (!TextUtils.isEmpty(stockMC)) {
            sb.append(stockMC);
            sb.append(", ");
        } else {
            if (!TextUtils.isEmpty(record.mStockMC)) {
                sb.append(record.mStockMC);
                sb.append(", ");
            } else {
                sb.append(record.mStockCode);
                sb.append(", ");
            }
        }

        sb.append(createMMLog(record));
        sb.append(")");

        return sb.toString();
    }

    /**
     * 批量委托发出记录
     *
     * @param record
     * @param stockMC
     * @param wtNo
     * @return
     */
    public static String createBatchWTSendLog(PbTradeLocalRecord record, String stockMC, String wtNo) {
        // Shares the batch layout with the price-change variant. Only the prefix differs, which
        // decides how the result line is labelled.
        return createBatchWTSendLog(WT_FC, record, stockMC, wtNo);
    }

    /**
     * 批量改价委托发出记录
     *
     * @param record
     * @param stockMC
     * @param wtNo
     * @return
     */
    public static String createBatchGJWTSendLog(PbTradeLocalRecord record, String stockMC, String wtNo) {
        return createBatchWTSendLog(GJ_WT_FC, record, stockMC, wtNo);
    }

    /**
     * 批量委托发出记录
     *
     * @param logStr
     * @param record
     * @param stockMC
     * @param wtNo
     * @return
     */
    public static String createBatchWTSendLog(String logStr, PbTradeLocalRecord record, String stockMC, String wtNo) {
        // Unlike createMMLog, this renders only two flags. mMMLB '0' is buy and anything else is
        // sell; mKPBZ '0' is open and anything else is close. Close-today codes therefore print as
        // close, with no TAS prefix or hedge tag. wtNo fills the slot before "手".
        StringBuilder sb = new StringBuilder();
        sb.append(logStr);
        sb.append("(");

        if (!TextUtils.isEmpty(stockMC)) {
            sb.append(stockMC);
            sb.append(", ");
        } else {
            if (!TextUtils.isEmpty(record.mStockMC)) {
                sb.append(record.mStockMC);
                sb.append(", ");
            } else {
                sb.append(record.mStockCode);
                sb.append(", ");
            }
        }

        sb.append(record.mWTPrice);
        sb.append(", ");
        sb.append(record.mMMLB == '0' ? "买入" : "卖出");
        sb.append(record.mKPBZ == '0' ? "开仓" : "平仓");
        sb.append(", ");
        sb.append(wtNo);
        sb.append("手)");

        return sb.toString();
    }

    public static String createPopWindowClickLog(boolean isOk) {
        // Defaults to the non-net-position prefix.
        return createPopWindowClickLog(isOk, false);
    }

    public static String createPopWindowClickLog(String tx) {
        // An empty tx leaves only the prefix, with no brackets.
        StringBuilder sb = new StringBuilder();
        sb.append("弹框操作：点击");

        if (!TextUtils.isEmpty(tx)) {
            sb.append("「");
            sb.append(tx);
            sb.append("」");
        }
        return sb.toString();
    }

    public static String createPopWindowClickLog(boolean isOk, boolean isTicket) {
        // isTicket marks the dialog as net-position; isOk chooses the confirm or cancel label.
        StringBuilder sb = new StringBuilder();

        if (isTicket) {
            sb.append("弹框操作(净仓)：点击");
        } else {
            sb.append("弹框操作：点击");
        }

        if (isOk) {
            sb.append("「确认」");
        } else {
            sb.append("「取消」");
        }

        return sb.toString();
    }


    /**
     * 弹框提示
     */
    public static String createPopWindowLog(String promptMessage, String[] zszyString,
                                            String stockMC, String WTJGPrice, char MMLB,
                                            char KPBZ, String WTSL) {
        // This resolves to the six-argument createWTLog overload. promptMessage, stockMC and
        // WTJGPrice fill its first three string parameters in that order.
        String wtLog = createWTLog(promptMessage, stockMC, WTJGPrice, MMLB, KPBZ, WTSL);
        StringBuilder sb = new StringBuilder();

        sb.append("弹框提示：");
        sb.append(wtLog);

        return appendZSZYInfo(sb, zszyString).toString();
    }

    /**
     * 改价弹框提示
     *
     * @param stockMC
     * @param record
     * @return
     */
    public static String createRevisePricePopWindowLog(String stockMC, PbTradeLocalRecord record) {
        // record must be non-null. Only its mWTPrice is logged, as the new resting price.
        StringBuilder sb = new StringBuilder();

        sb.append("改价弹框提示：");

        if (!TextUtils.isEmpty(stockMC)) {
            sb.append(stockMC);
            sb.append(", ");
        }
        sb.append("挂单价改为：");
        sb.append(record.mWTPrice);

        return sb.toString();
    }

    /**
     * 自动止损价差,止盈价差记录
     *
     * @param sb
     * @param zszyString
     */
    private static StringBuilder appendZSZYInfo(StringBuilder sb, String[] zszyString) {
        // Index 0 is the stop-loss spread and index 1 the take-profit spread. An array shorter
        // than two adds nothing, and an entry that is empty or parses to zero is skipped. For
        // example, {"5","0"} appends ", 止损价差：5". The same builder is mutated and returned.
        if (null != zszyString && zszyString.length >= 2) {
            if (!TextUtils.isEmpty(zszyString[0]) && PbSTD.StringToValue(zszyString[0]) != 0) {
                sb.append(", ");
                sb.append("止损价差：");
                sb.append(zszyString[0]);
            }
            if (!TextUtils.isEmpty(zszyString[1]) && PbSTD.StringToValue(zszyString[1]) != 0) {
                sb.append(", ");
                sb.append("止盈价差：");
                sb.append(zszyString[1]);
            }
        }
        return sb;
    }

    /**
     * 自动拆单弹框提示
     *
     * @param promptMessage
     * @param records
     * @return
     */
    public static String createAutoChaiDan(String promptMessage, PbTradeLocalRecord... records) {
        StringBuilder sb = new StringBuilder();

        sb.append("自动净仓拆单：");
        if (!TextUtils.isEmpty(promptMessage)) {
            sb.append(promptMessage);
            sb.append(", ");
        }

        if (null != records) {
            for (int i = 0; i < records.length; i++) {
                PbTradeLocalRecord record = records[i];
                // Lots are parsed and cast to int, so "1.5" is kept as 1 and "0.5" becomes 0 and
                // is skipped. The separator test uses the array index, not the count of kept
                // records.
                if (null != record && (int) PbSTD.StringToValue(record.mWTSL) > 0) {
                    sb.append(createMMLog(record));
                    if (i != records.length - 1) {
                        sb.append(", ");
                    }
                }
            }
        }
        return sb.toString();
    }

    public static String createPopWindowLogAuto(String promptMessage, String[] zszyString, PbTradeLocalRecord... records) {
        // The auto variant marks the prompt as net-position and carries the stop-loss/take-profit
        // spreads.
        return createPopWindowLog(true, promptMessage, zszyString, records);
    }

    public static String createPopWindowLog(String promptMessage, PbTradeLocalRecord... records) {
        // Passes null spreads, so appendZSZYInfo adds nothing.
        return createPopWindowLog(false, promptMessage, null, records);
    }

    /**
     * 弹框提示, needFreeStyle为true时标记为净仓
     *
     * @param needFreeStyle
     * @param promptMessage
     * @param records
     * @return
     */
    public static String createPopWindowLog(boolean needFreeStyle, String promptMessage, String[] zszyString, PbTradeLocalRecord... records) {
        StringBuilder sb = new StringBuilder();

        // needFreeStyle only changes the prompt prefix. Null records are skipped, but unlike
        // createAutoChaiDan, zero-lot records are still logged.
        if (needFreeStyle) {
            sb.append("弹框提示(净仓)：");
        } else {
            sb.append("弹框提示：");
        }

        if (!TextUtils.isEmpty(promptMessage)) {
            sb.append(promptMessage);
            sb.append(", ");
        }

        if (null != records) {
            for (int i = 0; i < records.length; i++) {
                PbTradeLocalRecord record = records[i];
                if (null != record) {
                    sb.append(createMMLog(record));

                    if (i != records.length - 1) {
                        sb.append(", ");
                    }
                }
            }
        }
        return appendZSZYInfo(sb, zszyString).toString();
    }

    private static String getTaobaoString(String mMLEX) {
        // Maps the hedge flag: "2" gives the arbitrage tag and "3" the hedging tag. Empty, null or
        // any other value gives "". The tag starts with a space so it sits after the open/close
        // label.
        if (TextUtils.isEmpty(mMLEX))
        {
            return "";
        }else if (mMLEX.equals(String.valueOf('2')))
        {
            return " [套利]";
        }else if (mMLEX.equals(String.valueOf('3')))
        {
            return " [保值]";
        }else
        {
            return "";
        }
    }

    public static String createCDPopWindowLog(String stockMC, String WTJGPrice, String WTSL, String OptionId) {
        // Price, cancel quantity and order number are always written, even when empty. Only the
        // name is optional.
        StringBuilder sb = new StringBuilder();

        sb.append("弹框提示：");
        if (!TextUtils.isEmpty(stockMC)) {
            sb.append(stockMC);
            sb.append(", ");
        }

        sb.append("委托价格：" + WTJGPrice);
        sb.append(", ");
        sb.append("撤单数量：" + WTSL);
        sb.append(", ");
        sb.append("委托编号：" + OptionId);

        return sb.toString();
    }

    public static String createQCPopWindowLog(boolean isQuick, String StockMC, ArrayList<PbTradeLocalRecord> recordList) {
        StringBuilder sb = new StringBuilder();
        // isQuick picks the prefix. Only StockMC follows it.
        if (isQuick) {
            sb.append("闪电下单撤单提示：");
        } else {
            sb.append("撤单弹框提示：");
        }
        sb.append(StockMC);

        return sb.toString();
    }

    public static String createZSKCPopWindowLog(String promptMessage, String WTJGPrice,
                                                String ZSPriceDiff, String ZYPriceDiff,
                                                char MMLB, char KPBZ, String WTSL) {

        StringBuilder sb = new StringBuilder();

        // The first argument goes into createZSKCWtLog's name slot.
        sb.append("弹框提示：");
        sb.append(createZSKCWtLog(promptMessage, WTJGPrice, ZSPriceDiff, ZYPriceDiff, MMLB, KPBZ, WTSL));

        return sb.toString();
    }

    public static String createWTLog(String stockMC, String jgPrice, String tbbz, char MMLB,
                                     char KPBZ, String WTSL) {
        // For TAS contracts, detected by the display name ending in "TAS", the price is prefixed
        // with "TAS" unless it already contains it. For example, name "XTAS" and price "100" log
        // "TAS100". A null price is left as is.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(stockMC)) {
            sb.append(stockMC);
            sb.append(", ");
        }

        /*TAS合约判断*/
        String TASwtPrice = jgPrice;
        if (stockMC != null && stockMC.endsWith("TAS")) {
            if (TASwtPrice != null && !TASwtPrice.contains("TAS")) {
                TASwtPrice = "TAS" + TASwtPrice;
            }
        }
        sb.append(createMMLog(TASwtPrice, tbbz, MMLB, KPBZ, WTSL));
        return sb.toString();
    }

    public static String createWTLog(String StockMC, String WTJGPrice, char MMLB, char KPBZ, String WTSL) {
        // An empty hedge flag means no tag is appended.
        return createWTLog(StockMC, WTJGPrice, "", MMLB, KPBZ, WTSL);
    }

    public static String createZSKCWtLog(String StockMC, String WTJGPrice,
                                         String ZSPriceDiff, String ZYPriceDiff,
                                         char MMLB, char KPBZ, String WTSL) {
        // Adds the name, then the order summary, then any non-zero spreads from createZSKCMMLog.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(StockMC)) {
            sb.append(StockMC);
            sb.append(", ");
        }

        sb.append(createZSKCMMLog(WTJGPrice, ZSPriceDiff, ZYPriceDiff, MMLB, KPBZ, WTSL));

        return sb.toString();
    }


    private static String createMMLog(PbTradeLocalRecord positionData) {
        StringBuilder sb = new StringBuilder();

        // A null record yields "" rather than failing.
        if (null == positionData) {
            return sb.toString();
        }

        /*TAS合约判断*/
        String TASwtPrice = positionData.mWTPrice;
        // The same TAS rule as createWTLog, but keyed on mStockCode instead of the display name.
        if (positionData.mStockCode != null && positionData.mStockCode.endsWith("TAS")) {
            if (TASwtPrice != null && !TASwtPrice.contains("TAS")) {
                TASwtPrice = "TAS" + TASwtPrice;
            }
        }

        return createMMLog(TASwtPrice, positionData.mTBBZ, positionData.mMMLB, positionData.mKPBZ, positionData.mWTSL);
    }

    private static String appendZSZYInf(String preString, PbTradeLocalRecord positionData) {
        // buy is true for an opening order (mKPBZ '0') and isBuy for side '0'. These feed the
        // helper as the open flag and the side respectively.
        boolean buy = (positionData.mKPBZ == '0');
        boolean isBuy = (positionData.mMMLB == '0');

        // Orders with hedge flag "1" get no spread info. mTBBZ must be non-null, as equals is
        // called on it.
        if (positionData.mTBBZ.equals(String.valueOf('1'))) {
            return preString;
        }

        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null != pbTradeData) {
            PbCodeInfo codeInfo = pbTradeData.getHQCodeInfoFromTrade(positionData.mMarketCode, positionData.mStockCode);
            if (null != codeInfo) {
                // A fresh quote record is filled by getHQData from the market, contract and group
                // ids of the resolved code info. The helper then uses it to read the configured
                // spreads.
                PbStockRecord record = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(record, codeInfo.MarketID, codeInfo.ContractID,
                        codeInfo.GroupFlag);

                PbPresetZSZYSpreadManager.ZSZYSpread zszy_spread = PbOpenZSHelper.getInstance().getSettingOpenZSZY(buy, record, positionData.mStockCode, null);
                String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(zszy_spread, isBuy);

                StringBuilder sb = new StringBuilder(preString);
                appendZSZYInfo(sb, zszyString);

                return sb.toString();
            }
        }
        // With no session or no code info, the prefix comes back unchanged.
        return preString;
    }

    private static String createMMLog(String WTJGPrice, String tbbz, char MMLB, char KPBZ, String WTSL) {
        StringBuilder sb = new StringBuilder();

        sb.append(WTJGPrice);
        sb.append(", ");

        // Unknown side or open/close codes write no label. Trace: "10", "3", '1', '2', "2" gives
        // "10, 卖出平今 [保值], 2手".
        if (MMLB == '0') {
            sb.append("买入");
        }else if (MMLB == '1') {
            sb.append("卖出");
        }
        if (KPBZ == '0') {
            sb.append("开仓");
        } else if (KPBZ == '1') {
            sb.append("平仓");
        } else if (KPBZ == '2') {
            sb.append("平今");
        } else if (KPBZ == '6') {
            sb.append("平今优先");
        }
        if (!TextUtils.isEmpty(getTaobaoString(tbbz)))
        {
            sb.append(getTaobaoString(tbbz));
        }

        sb.append(", ");
        sb.append(WTSL);
        sb.append("手");
        return sb.toString();
    }

    private static String createZSKCMMLog(String WTJGPrice,
                                          String ZSPriceDiff, String ZYPriceDiff,
                                          char MMLB, char KPBZ, String WTSL) {
        StringBuilder sb = new StringBuilder();
        // The hedge flag is passed as "", so no tag appears. Spreads that are empty or parse to
        // zero are omitted.
        sb.append(createMMLog(WTJGPrice, "", MMLB, KPBZ, WTSL));

        if (!TextUtils.isEmpty(ZSPriceDiff) && PbSTD.StringToValue(ZSPriceDiff) != 0) {
            sb.append(", ");
            sb.append("止损价差：");
            sb.append(ZSPriceDiff);
        }
        if (!TextUtils.isEmpty(ZYPriceDiff) && PbSTD.StringToValue(ZYPriceDiff) != 0) {
            sb.append(", ");
            sb.append("止盈价差：");
            sb.append(ZYPriceDiff);
        }
        return sb.toString();
    }

    public static void addPriceStatics(Context context, String priceString) {
        // A null context skips the event. priceString must be non-null, as equals is called on it.
        if (null == context) {
            return;
        }
        if (priceString.equals("对手价")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_dsj);
        } else if (priceString.equals("最新价")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_zxj);
        } else if (priceString.equals("挂单价")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_gdj);
        } else if (priceString.equals("对手超一")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_dsj_cy);
        } else if (priceString.equals("最新超一")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_zxj_cy);
        } else if (priceString.equals("挂单超一")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_gdj_cy);
        } else if (priceString.contains("市价")) {
            PbBaiduMonitor.onEvent(context, R.string.statis_id_order_price, R.string.statis_label_OrderPrice_sj);
        }
    }
}
