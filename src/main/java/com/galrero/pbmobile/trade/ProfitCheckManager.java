/*
 * Runs a chain of pre-order checks on an option order, where each check may show a confirmation
 * dialog and, on confirm, hands off to the next. startPriceCheck derives three flags from the
 * order info and option record, then checkOutOfPrice runs first, adjustCheck second and
 * checkTransactionFee last, and each path that gets through ends in checkFinish, which fires
 * onCheckFinished once and drops the listener. The singleton shares the current listener, page id,
 * flags and two in-memory maps of contracts already warned, so repeat warnings stay off until the
 * maps are cleared. The cancel buttons do nothing, so a cancelled order never reaches the
 * listener. When the fee check sends a cost request it calls onProfitChecking instead of
 * finishing.
 */
package com.galrero.pbmobile.trade;

import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.HashMap;
import java.util.Map;

public class ProfitCheckManager {
    /**
     * Fee threshold compared with contract value (price times multiplier); the default of 20 is
     * replaced in the constructor by the trade config value.
     */
    private int mMaxCost = 20;
    //是否需要检测超出按价
    private boolean mNeedOverPriceCheck;
    //是否需要检测手续费是否过低
    private boolean mNeedTransactionFeeCheck;

    /**
     * Set only for orders with MMLB '0' and KPBZ '0' whose contract has not yet been marked in
     * tipMap.
     */
    private boolean mNeedAdjustCheck;
    //是否需要检测超出按价
    private final boolean mWTPriceOutCheck;
    //是否需要检测手续费是否过低
    private final boolean mWTTransactionFeeCheck;

    /**
     * Keys embed the current NoticeONVirtualValue setting, so switching that setting makes every
     * contract warnable again.
     */
    HashMap<String, String> contractMap;
    /**
     * Keys are market code and contract id joined with no separator.
     */
    HashMap<String, String> tipMap;

    private static ProfitCheckManager instance;

    //用于多期权连环单
    private boolean enableMultiOptionTrade;

    /**
     * onProfitChecking is called when a cost request was sent and the result is still pending;
     * onCheckFinished is called when every enabled check has passed or been confirmed.
     */
    public interface AfterCheck {
        void onProfitChecking(PbStockRecord optionRecord);

        void onCheckFinished(PbStockRecord optionRecord);
    }

    private AfterCheck mListener;
    /**
     * Passed to Request_JYCC in both id slots so the cost reply is routed to the caller's page.
     */
    private int mRecvPageId;
    private PbModuleObject mTrade;

    //用于多期权检测(key = marketCode + contractId)
    private Map<String, AfterCheck> listenerMap = new HashMap<>();

    public PbTradeInfo createTradeInfo() {
        return new PbTradeInfo();
    }

    /**
     * Non-static inner class, so instances can only be built through a manager, which is why
     * createTradeInfo exists; only the values '0' and '1' of the char fields are tested here.
     */
    public class PbTradeInfo {
        //买卖类别
        public char MMLB;
        //开平标志
        public char KPBZ;
        //申报数量
        public String wtVolume;
        //申报价格
        public String wtPrice;
        //备兑标志
        public int BDFlag;
        //市价
        public char sjType;
        //成交均价
        public String averagePrice;
    }

    /**
     * Looks up the "PbModuleTrade" module into mTrade and caches the three config values once.
     */
    private ProfitCheckManager() {
        mTrade = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
        mWTPriceOutCheck = PbTradeConfigJson.getInstance().getWTPriceOutCheck();
        mWTTransactionFeeCheck = PbTradeConfigJson.getInstance().getWTTransactionFeeCheck();
        mMaxCost = PbTradeConfigJson.getInstance().getWTTransactionFee();

    }

    /**
     * Lazily created under a class lock; every caller shares the flags and listener, so a second
     * startPriceCheck before the first finishes replaces mListener.
     */
    public static synchronized ProfitCheckManager getInstance() {
        if (instance == null) {
            instance = new ProfitCheckManager();
        }
        return instance;
    }

    /**
     * The three flags are recomputed on each call, and the && chains short-circuit, e.g.
     * isAllowOutPriceCheck is only consulted when both price rules pass.
     */
    public void startPriceCheck(int msgID, AfterCheck listener, PbStockRecord optionRecord, PbStockRecord stockRecord, PbTradeInfo tradeInfo) {
        mRecvPageId = msgID;
        mListener = listener;

        //超出按价检测
        mNeedOverPriceCheck = overPriceCheckRule1(tradeInfo) && overPriceCheckRule2(optionRecord, stockRecord)
                && isAllowOutPriceCheck(optionRecord);

        //交易费用检测
        mNeedTransactionFeeCheck = transactionFeeCheckRule(tradeInfo) && isAllowTransactionCostCheck();

        //调整检测
        mNeedAdjustCheck = isAdjustCheckRule(tradeInfo) && adjustFirstCheckInDayTime(optionRecord);

        // Returning here leaves the new listener stored with no callback fired.
        if (tradeInfo == null) {
            return;
        }

        // In multi-option mode each leg's listener is kept under its own key so legs can finish
        // independently of mListener.
        if (enableMultiOptionTrade) {
            listenerMap.put(optionRecord.MarketCode + PbViewTools.getStringByFieldID(optionRecord, 10), listener);
        }
        checkOutOfPrice(tradeInfo, optionRecord, stockRecord);
    }

    public void enableMultiOptionTrade(boolean enable) {
        this.enableMultiOptionTrade = enable;
    }

    //判断是否需要超出按价检测规则1
    private boolean overPriceCheckRule1(PbTradeInfo tradeInfo) {
        // Only orders whose KPBZ is '0' qualify for the price check.
        return tradeInfo.KPBZ == '0';
    }

    //判断是否符合超出按价检测规则2
    private boolean overPriceCheckRule2(PbStockRecord optionRecord, PbStockRecord stockRecord) {
        // Excludes options that isRealValueOPtion reports true for the given underlying.
        return !PbViewTools.isRealValueOPtion(optionRecord, stockRecord);
    }

    //判断是否需要交易费用检测规则
    private boolean transactionFeeCheckRule(PbTradeInfo tradeInfo) {
        // Fee check applies only when both MMLB and KPBZ are '1'.
        return tradeInfo.MMLB == '1' && tradeInfo.KPBZ == '1';
    }

    //判断是否需要合约调整检测
    private boolean isAdjustCheckRule(PbTradeInfo tradeInfo) {
        return tradeInfo.MMLB == '0' && tradeInfo.KPBZ == '0';
    }

    /**
     * 获取委托价格
     */
    private float getWTPrice(PbTradeInfo tradeInfo, PbStockRecord optionRecord) {
        // When sjType is not '0' the typed price is ignored and field 5 of the record is used; a
        // parsed value of 0 or less falls back to the last base price scaled by PriceDecimal and
        // PriceRate, e.g. a wtPrice of "0" yields the last price; with no record or HQRecord the
        // result can stay 0.
        String price = tradeInfo.wtPrice;
        float dPrice = 0;
        if (tradeInfo.sjType != '0') {
            price = PbViewTools.getStringByFieldID(optionRecord, 5);
        }
        dPrice = PbSTD.StringToValue(price);

        //获取不到委托价用最新价
        if (dPrice <= 0 && optionRecord != null && optionRecord.HQRecord != null) {
            return PbViewTools.getFloatPriceByInt(PbDataTools.getLastBasePrice(optionRecord),
                    optionRecord.PriceDecimal, optionRecord.PriceRate);
        }
        return dPrice;
    }

    /**
     * @Title: checkOutOfPrice
     * @Description: 检测溢价率 */
    private void checkOutOfPrice(final PbTradeInfo tradeInfo, final PbStockRecord optionRecord, final PbStockRecord stockRecord) {
        if (mNeedOverPriceCheck) {
            // Default 2 selects the out-of-money degree branch; any other value selects the
            // premium rate branch, which also uses the order price.
            int checkType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeONVirtualValue", 2);
            float price = getWTPrice(tradeInfo, optionRecord);
            float currentrate = 0;
            int configValue = 0;
            String title = "";

            switch (checkType) {
                default: {
                    //溢价率
                    currentrate = PbViewTools.getYJL(price, optionRecord, stockRecord);
                    configValue = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "OutOfPercent_price", 10);
                    title = "溢价率";
                    break;
                }
                case 2: {
                    //虚值度
                    title = "虚值度";
                    currentrate = PbViewTools.getXZD(optionRecord, stockRecord);
                    configValue = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "OutOfPercent_virtual", 10);
                    break;
                }
            }
            // Magnitude is compared, then rounded to two decimals: 12.3456 becomes 1234.56, rounds
            // to 1235, giving 12.35, which exceeds a threshold of 10 and shows the dialog; a value
            // equal to the threshold passes.
            currentrate = Math.abs(currentrate);
            //保留2位小数
            currentrate = (float) Math.round(currentrate * 100) / 100;
            if (currentrate > configValue) {
                PbAlertDialog builder = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder();
                builder
                        .setMsg(String.format("%s合约", optionRecord.ContractName) + String.format("%s(%s%%), 大于%s%%, \n确定下单吗?", title, currentrate, configValue))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //弹窗提示当天不再提示的判断条件
                                if (PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeAtFirstOrder", 0) == 0) {
                                    // Only in NoticeAtFirstOrder mode 0 is the contract marked,
                                    // and only on confirm, so a cancelled warning shows again next
                                    // time.
                                    setAlertMap(optionRecord.MarketCode, optionRecord.ContractID);
                                }

                                if (mNeedAdjustCheck) {
                                    adjustCheck(tradeInfo, optionRecord, stockRecord);
                                } else if (mNeedTransactionFeeCheck) {
                                    checkTransactionFee(tradeInfo, optionRecord, stockRecord);
                                } else {
                                    checkFinish(optionRecord);
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            // Cancel ends the chain here; neither listener method is called.
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();

                // The rest of the chain continues from the positive button handler, so the code
                // below must not run.
                return;
            }
        }
        if (mNeedAdjustCheck) {
            adjustCheck(tradeInfo, optionRecord, stockRecord);
        } else if (mNeedTransactionFeeCheck) {
            checkTransactionFee(tradeInfo, optionRecord, stockRecord);
        } else {
            checkFinish(optionRecord);
        }
    }

    /**
     * 检测完成
     */
    private void checkFinish(PbStockRecord optionRecord) {
        // The lookup key is MarketCode plus ContractID; the listener is called and removed, and
        // once the map is empty multi mode and mListener are reset. A null record in multi mode
        // does nothing.
        if (enableMultiOptionTrade) {
            if (optionRecord != null && listenerMap.size() > 0) {
                AfterCheck listener = listenerMap.get(optionRecord.MarketCode + optionRecord.ContractID);
                if (listener != null) {
                    //检测完成回调
                    listener.onCheckFinished(optionRecord);
                    listenerMap.remove(optionRecord.MarketCode + optionRecord.ContractID);
                }
                if (listenerMap.size() == 0) {
                    enableMultiOptionTrade = false;
                    mListener = null;
                }
            }
        } else {
            if (mListener != null) {
                //检测完成回调
                mListener.onCheckFinished(optionRecord);
                // Cleared so onCheckFinished fires at most once per startPriceCheck.
                mListener = null;
            }
        }
    }


    /**
     * 调整检测
     */
    private void adjustCheck(final PbTradeInfo tradeInfo, final PbStockRecord optionRecord, final PbStockRecord stockRecord) {
        // Without option data the adjustment and fee checks are both skipped.
        if (optionRecord == null || optionRecord.OptionRecord == null) {
            checkFinish(optionRecord);
            return;
        } else {
            // 调整标示
            if (optionRecord.OptionRecord.OptionAdjust == '1') {
                PbAlertDialog builder = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder();
                builder
                        .setMsg(String.format("%s合约", optionRecord.ContractName) + "在最近5个交易日内发生过调整,是否继续下单?")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marked on confirm regardless of NoticeAtFirstOrder, so the
                                // adjustment warning for a contract shows once until clearTipMap
                                // runs.
                                setTipMap(optionRecord.MarketCode, optionRecord.ContractID);
                                if (mNeedTransactionFeeCheck) {
                                    checkTransactionFee(tradeInfo, optionRecord, stockRecord);
                                } else {
                                    checkFinish(optionRecord);
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                        .show();
                return;
            }
            if (mNeedTransactionFeeCheck) {
                checkTransactionFee(tradeInfo, optionRecord, stockRecord);
            } else {
                checkFinish(optionRecord);
            }
        }

    }

    /**
     * @Title: checkTransactionFee
     * @Description: 检测手续费 */
    private void checkTransactionFee(PbTradeInfo tradeInfo, PbStockRecord optionRecord, PbStockRecord stockRecord) {
        //optionRecord可能为null，加个判断防止崩溃
        if (optionRecord == null) {
            checkFinish(optionRecord);
            return;
        }
        //计算合约价值
        float contractValue = getWTPrice(tradeInfo, optionRecord) * optionRecord.Multiplier;
        //合约价值小于手续费
        if (contractValue < getMaxCost()) {
            int requstRet = requestTradeCost(tradeInfo, optionRecord);
            //请求发送成功时等待检测结果
            if (requstRet > 0) {
                //通知正在检测
                if (mListener != null) {
                    mListener.onProfitChecking(optionRecord);
                    return;
                }
            }
        }
        // Reached when the value is at least the max cost, the request returned 0 or less, or no
        // listener is set.
        checkFinish(optionRecord);
    }

    private float getMaxCost() {
        return mMaxCost;
    }

    /**
     * 根据参数判断是否进行超出按价检测
     */
    private boolean isAllowOutPriceCheck(PbStockRecord optionRecord) {
        return mWTPriceOutCheck && firstCheckInDayTime(optionRecord);
    }

    /**
     * 根据参数判断是否进行交易费用检测
     */
    private boolean isAllowTransactionCostCheck() {
        // User setting that defaults to true, so the fee check runs unless it has been switched
        // off and the config allows it.
        boolean sellCoveredCost = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "SellCoverCost", true);
        return mWTTransactionFeeCheck && sellCoveredCost;
    }

    /**
     * Mode 0 warns once per contract until the map is cleared; any other value warns every time.
     */
    private boolean firstCheckInDayTime(PbStockRecord record) {
        int noticeAtFirstOrderType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeAtFirstOrder", 0);
        //每次弹出提醒
        if (noticeAtFirstOrderType != 0) {
            return true;
        }
        //当日首次提醒
        return !isContractAlerted(record.MarketCode, record.ContractID);
    }

    private boolean adjustFirstCheckInDayTime(PbStockRecord record) {
        return !isTipAlerted(record.MarketCode, record.ContractID);
    }

    /**
     * Null ids return false, so the check still runs; the map is created here on first use.
     */
    public boolean isContractAlerted(String marketID, String contractNo) {
        if (marketID == null || contractNo == null) {
            return false;
        }
        if (contractMap == null) {
            contractMap = new HashMap<>();
        }
        String key = getkey(marketID, contractNo);
        if (contractMap.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * Relies on contractMap having been created by an earlier isContractAlerted call.
     */
    public void setAlertMap(String marketID, String contractNo) {
        String key = getkey(marketID, contractNo);
        contractMap.put(key, "alerted");
    }

    /**
     * E.g. setting 2, market "SH", contract "1000" gives "2%SH%1000".
     */
    private String getkey(String marketID, String contractNo) {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeONVirtualValue", 2) + "%" +
                marketID + "%" + contractNo;
    }

    /**
     * Clears both maps, so every price and adjustment warning can appear again.
     */
    public void clearContractMap() {
        if (contractMap != null) {
            contractMap.clear();
        }
        clearTipMap();
    }

    public boolean isTipAlerted(String marketID, String contractNo) {
        if (marketID == null || contractNo == null) {
            return false;
        }
        if (tipMap == null) {
            tipMap = new HashMap<>();
        }
        // Same key shape as setTipMap; both must stay in step or marks are never found.
        String key = marketID + contractNo;
        if (tipMap.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * Relies on tipMap having been created by an earlier isTipAlerted call.
     */
    public void setTipMap(String marketID, String contractNo) {
        String key = marketID + contractNo;
        tipMap.put(key, "tiped");
    }

    public void clearTipMap() {
        if (tipMap != null) {
            tipMap.clear();
        }
    }

    /**
     * @Title: requestTradeCost
     * @Description: 请求交易费用
     */
    private int requestTradeCost(PbTradeInfo tradeInfo, PbStockRecord optionRecord) {
        // Converts the quote market to a trade market, looks up account and seat for it, and for
        // market orders sends the field 5 price as spwh; the return value is what
        // checkTransactionFee tests for being positive.
        String TRadeMarketNo = PbTradeData.GetTradeMarketFromHQMarket(optionRecord.MarketID, optionRecord.GroupFlag);

        String contractID = PbViewTools.getStringByFieldID(optionRecord, 10);
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(TRadeMarketNo, "");
        int bdFlag = tradeInfo.BDFlag;
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(TRadeMarketNo);
        String spwh = "";

        if (tradeInfo.sjType != '0') {
            spwh = String.valueOf(PbViewTools.getPriceByFieldNo(5, optionRecord));
        }

        return PbJYDataManager.getInstance().Request_JYCC(mRecvPageId, mRecvPageId, gdzh, xwh, TRadeMarketNo, contractID,
                tradeInfo.MMLB, tradeInfo.KPBZ, tradeInfo.wtVolume, tradeInfo.wtPrice, bdFlag, tradeInfo.sjType, spwh);
    }
}
