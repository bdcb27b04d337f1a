/*
 * A mutable record for one cloud condition order. Its field defaults come from the PbGlobalData
 * singleton and the current clock. Small predicates read the code strings tjdType, status,
 * OffsetFlag, direction and conditionChoiced, and are built on each other: isTJD and isZSZY gate
 * most of the rest, and isOpen and isBuy feed getChicangDirection, which in turn feeds
 * islongPosition and isShortPosition. Quote snapshots are filled through PbHQDataManager from
 * either a target contract or the order's own contract. Because field initializers call
 * PbGlobalData, that singleton must be usable before any instance is created.
 */
package com.galrero.uimanager.data.cloudtrade.model;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import net.minidev.json.JSONObject;

public class PbConditionTradeModel implements Cloneable, Serializable {

    /**
     * Read once per instance at construction, so a later change to the global default does not
     * reach existing models.
     */
    public String version = PbGlobalData.getInstance().getDefaultConditionVersion();  //条件单版本号
    public String customerId = PbGlobalData.getInstance().getSimpleJGID();  // 签约关系号
    public String bindId = "";   // 投资品种JSON转义字符串
    public String userId = PbGlobalData.getInstance().getCloudCertifyUserId();  //用户ID
    public String tjdType = "";  //条件单类型, 1: 条件单，2:止损止盈单, 10-行权 11-弃权
    public String subType = "";  //条件单子类型 a-线条交易
    public String status = "";  //条件单状态 22= 已启动，23= 已暂停，24= 已触发，25= 已委托，27= 已取消 29= 已过期 , 33-未决 34-部分成交 35-全部成交 36-部分撤单待成交 37-部分撤单完成 38-全部撤单待成交 39-全部撤单完成
    public String source = "android";  //来源 web，android，ios；如果为空，则默认为旧版条件单
    public String createUser = "";  //创建者，用户ID
    public String contractName;  //条件单投资品种抬头名称
    public String tradeDate;  //交易日
    public long createTime = System.currentTimeMillis();  //创建时间、交易日的全毫秒值
    /**
     * Starts equal to createTime, so both hold the same instant until something updates this
     * field.
     */
    public long updateTime = createTime;  //最后更新时间，每次修改时，需要更新这个时间 交易日的全毫秒值
    public String expireDate = ""; //过期交易日，13位全毫秒值，9位时分秒 为空表示永久性有效创建条件单时，生成此过期时间
    /**
     * currentDateTime is final, so a subclass cannot override it while this initializer runs
     * during construction.
     */
    public String createDate = currentDateTime(); //创建时间
    public String updateDate = createDate;  //最后更新时间

    public int timeCondition = 1; //时间条件

    /**
     * Every condition predicate below compares against these codes, e.g. isKaiPan is 3 and
     * isFallback and isLockSpread need 6.
     */
    public int conditionChoiced = 1; //条件选择：1/表示价格条件；2/表示时间条件；3/表示产生开盘条件；4/表示盘后生成无效单；5/表示即时产生无效单；6/表示回撤条件
    public ArrayList<PbCodeInfo> contracts = new ArrayList<>();  //条件投资品种
    public ArrayList<PbCodeInfo> targets = new ArrayList<>();   ///交易目标 多为一条记录，但用JSON数组格式,方便未来扩展

    /*条件触发-contracts*/
    public String id = "";
    public String name = "";
    public String exchangeCode = "";
    public String contractCode = "";
    public int hqMarket = 0; //行情市场ID
    public String hqCode = "";
    public int CustomFlag;
    /**
     * Compared as a single-character string: "0" means open (isOpen), and "6", "1", "3" or "2"
     * count as closing (isOffset).
     */
    public String OffsetFlag = "";   //组合开平
    /**
     * "0" is buy and "1" is sell; isBuy, isSell and getChicangDirection call equals on this field,
     * so it must not be null.
     */
    public String direction = "";   //买卖方向BS

    /*条件触发*/
    public String triggerType = "最新价"; // 触发类型：最新价、标记价、买一价、卖一价、涨跌幅等等
    public String operator = ""; //操作值关系: <= < = > >=
    /**
     * Parsed with PbSTD.StringToValue: as a trigger price when conditionChoiced is 1, or as a
     * percentage when triggerType is 涨跌幅.
     */
    public String value = "";
    public int counter = 1;

    /*涨跌幅触发*/
    public String benchmark = ""; //基准点
    public String time = ""; //时间
    public int effect = 0;//全天有效
    public int sectionType = 0;

    /* 自定义价格目前分类
    限价 LimitPrice,
     - 标记
     - 对手
     - 最新
     - 盘口价--含委买委卖
     - 基准点
     - 涨停板
     - 跌停板

     自定义价格CustomPrice
     */
    public int volume = 0;  ////委托数量 （界面上，需要与单笔上限，指令可用量）

    public String limitPriceType = "";//价格类型：限价 指定价 对手价 最优五档价 便级剩余指定价 便级剩余转限价 自定义价格 试战价
    public String limitPrice = ""; //固定价，价格类型为指定价时，存储固定价，
    //  委托价表现为买价、卖价和基准点，需要根据行情改变，可以从用户设置中查找
    public int limitPriceOffset = 0;// 1-对手价 超一 其他没意义
    public float miniPriceTick = 1; // 选中品种的最小变动价位
    public boolean cancelOrderEnable = false; //自动撤单可用

    /**
     * When greater than zero, getSplitOrderJson sends it as both Threshold and Volume.
     */
    public int splitThreshold; // 拆单参数 单位部数（不是股或手）
    public boolean splitOrderEnable = false; //拆单可用

    public boolean presetStopPosition; //预设止损界面显式可用，是指界面是否打开状态，或则说这个持仓是否有止损单
    public boolean reorderEnable; // 停止追单显式可用
    public int presetBasePriceType;//  两个地方使用，回撤单模式 和 预设止损界面
    public float limitRange = 0;

    public PbUpdateInfo updateInfo; //更新记录id,如果为空，则说明当前条件单，是新创建的条件单

    //线条回撤单
    public Retrace retrace;
    // 附加对象
    public PbAttachObject attachObject;             //锁仓，平仓和预设止损的记录绑定的其他条件单或者当前条件单的持仓信息 ;锁仓和平仓，Bind表示持仓ID，预设止损 Bind表示事件触发的那个条件单ID
    // 按照持仓止损止盈
    public PbPositionStop positionStop;
    public PbPresetStop presetStop; //及时预设止损下单时，预设止损需要用到的参数
    public String orderId;//委托单号
    public String groupFlag;

    public PbConReorder reorder;//停止追单下单
    public PbCancelOrder cancelOrder;//自动撤单

    /**
     * Creates reorder and cancelOrder up front, so the getReorder* delegates normally find an
     * object; they still check for null because the fields are public and can be reset.
     */
    public PbConditionTradeModel() {
        reorder = new PbConReorder();
        cancelOrder = new PbCancelOrder();
    }

    /**
     * Object.clone copies field references, so the clone shares contracts, targets, retrace,
     * positionStop and the other objects with this instance. The CloneNotSupportedException branch
     * returning null cannot happen while the class implements Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Maps conditionChoiced 3 to 开盘, and 2 or 5 to 自定义; every other code, including price
     * condition 1, gives the empty string.
     */
    public String getConditionChoiseStr() {
        String value = "";
        if (conditionChoiced == 3)
            value = "开盘";
        else if (conditionChoiced == 5 || conditionChoiced == 2)
            value = "自定义";

        return value;
    }

    /**
     * Reverses setLimitPriceTypeWithOffset, e.g. type 对手价 with offset 1 gives 对手价超一, while offset
     * 0 gives plain 对手价. A null type gives "".
     */
    public String getLimitPriceTypeWithOffset() {
        if (limitPriceType != null) {
            if (limitPriceType.equalsIgnoreCase("对手价") && limitPriceOffset == 1) {
                return "对手价超一";
            } else {
                return limitPriceType;
            }
        }
        return "";
    }

    /**
     * Any timeCondition other than 1 is shown as 永久有效, not only one specific code.
     */
    public String getValidTimeShowStr() {
        return timeCondition == 1 ? "当日有效" : "永久有效";
    }

    /**
     * The price argument must not be null. Any other type resets the offset to 0, so a stale 超一
     * offset is not carried over to a new type.
     */
    public void setLimitPriceTypeWithOffset(String price) {
        if (price.equalsIgnoreCase("对手价超一")) {
            limitPriceType = "对手价";
            limitPriceOffset = 1; // 1-对手价 超一 其他没意义
        } else {
            limitPriceType = price;
            limitPriceOffset = 0;
        }
    }

    /**
     * Takes the first target whose ContractID is non-empty and whose MarketID is non-zero,
     * skipping incomplete entries. With no usable target it falls back on the order's own
     * contract. The returned record is always a new object and is left unfilled only if no code
     * could be found.
     */
    public PbStockRecord getMonitorStock() {
        PbStockRecord stock = new PbStockRecord();
        PbCodeInfo codeInfo = null;
        if (targets != null && targets.size() > 0) {
            Iterator<PbCodeInfo> iterator = targets.iterator();
            while (iterator.hasNext()) {
                PbCodeInfo targetInfo = iterator.next();
                if (!TextUtils.isEmpty(targetInfo.ContractID) && targetInfo.MarketID != 0) {
                    codeInfo = new PbCodeInfo(targetInfo.MarketID, targetInfo.ContractID);
                    break;
                }
            }
        }

        if (codeInfo == null || codeInfo.MarketID == 0) {
            codeInfo = getSelfCodeInfo();
        }

        if (codeInfo != null) {
            PbHQDataManager.getInstance().getHQData(stock, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);
        }
        return stock;
    }

    /**
     * Only for a tjdType 1 order that closes a position; anything else returns 0. For a price
     * condition, the trigger string is parsed unless the trigger is a percentage or empty. For
     * retrace mode 6, e.g. lockSpread 1 with crossPrice 10.5 and fallback 1 with stopPrice 10.2,
     * the fallback value 10.2 wins because it is applied last; a zero stopPrice keeps 10.5.
     */
    public float getOffsetTriggerPrice() {
        float trigPx = 0;

        if (isTJD()&&isOffset()) {
            if (conditionChoiced == 1) {
                if (triggerType == null || triggerType.equals("涨跌幅") || TextUtils.isEmpty(value)) {
                    //没有设置价格或为空值，直接返回
                } else {
                    trigPx = PbSTD.StringToValue(value);
                }
            } else if (conditionChoiced == 6) {
                if (this.retrace != null) {
                    Retrace retrace = this.retrace;
                    if (retrace.lockSpread != 0) {
                        trigPx = retrace.crossPrice;
                    }

                    if (retrace.fallback != 0) {
                        float fallbackTrigPx = retrace.stopPrice;
                        if (fallbackTrigPx != 0) {
                            trigPx = fallbackTrigPx;
                        }
                    }
                }
            }
        }

        return trigPx;
    }

    /**
     * Only stop-loss/stop-profit orders (tjdType 2) carry an open price, read from the attached
     * position object; otherwise 0.
     */
    public float getOpenPrice() {
        float price = 0;
        if (isZSZY()) {
            if (this.attachObject != null) {
                price = this.attachObject.OpenPrice;
            }
        }
        return price;
    }

    /**
     * Example: value "1.5" with triggerType 涨跌幅 gives "1.50". Any other trigger type or condition
     * code gives "".
     */
    public String getTriggerZDFString() {
        if (conditionChoiced == 1) {
            if ((this.triggerType != null) && (this.triggerType.equals("涨跌幅"))) {
                if (!TextUtils.isEmpty(value)) {
                    float triggerPrice = PbSTD.StringToValue(this.value);
                    return String.format("%.2f", triggerPrice);
                }
            }
        }

        return "";
    }

    /**
     * True only for tjdType 1 with condition code 2 or 5, the same two codes that
     * getConditionChoiseStr shows as 自定义.
     */
    public boolean isTimeConditionType() {
        boolean isTimeType = false;
        if (isTJD()) {
            if (conditionChoiced == 2 || conditionChoiced == 5) {
                isTimeType = true;
            }
        }
        return isTimeType;
    }

    /**
     * Only >= and <= get Chinese labels; <, = and > are returned unchanged. operator must not be
     * null.
     */
    public String getOperatorShowStr() {
        String str = "";
        if (operator.equals(">=")) {
            str = "大于等于";
        } else if (operator.equals("<=")) {
            str = "小于等于";
        } else {
            str = operator;
        }

        return str;
    }

    /**
     * Builds on getLimitPriceTypeWithOffset, so the result can be 对手价超一; only the CustomPrice code
     * is renamed.
     */
    public String getPriceTypeShowName() {
        String typeStr = getLimitPriceTypeWithOffset();
        if (typeStr != null && typeStr.equalsIgnoreCase("CustomPrice")) {
            typeStr = "自定义";
        }

        return typeStr;
    }

    public String getPresetOrderID() {
        String orderId = "";
        if (presetStop != null) {
            orderId = presetStop.AttachPresetOrderID;
        }
        return orderId;
    }

    /**
     * Without positionStop, both absolute flags read as false.
     */
    public boolean isAbsoluteStopProfit() {
        boolean isFixStopProfit = false;
        if (positionStop != null) {
            isFixStopProfit = positionStop.AbsoluteStopProfit;
        }
        return isFixStopProfit;
    }

    public boolean isAbsoluteStopLoss() {
        boolean isFixStopLoss = false;
        if (positionStop != null) {
            isFixStopLoss = positionStop.AbsoluteStopLoss;
        }
        return isFixStopLoss;
    }

    public boolean isCustomPrice() {
        boolean isCustomPrice = false;
        if (limitPriceType != null) {
            isCustomPrice = limitPriceType.equals("CustomPrice");
        }
        return isCustomPrice;
    }

    /**
     * Needs both tjdType 2 and the AbsoluteBreakEven flag on positionStop.
     */
    public boolean isBBD() {
        boolean isBreakEven = false;
        if (isZSZY()) {
            if (positionStop != null) {
                isBreakEven = positionStop.AbsoluteBreakEven;
            }
        }

        return isBreakEven;
    }//保本单

    /**
     * Condition code 2 means something different here than for tjdType 1 orders, where
     * isTimeConditionType treats it as a time condition.
     */
    public boolean isZSKC() {
        boolean isYSD = false;
        if (isZSZY()) {
            isYSD = this.conditionChoiced == 2;
        }
        return isYSD;
    }//预设条件 -- 追随开仓

    public boolean isZSZY() {
        boolean isZYZS = false;
        if (tjdType != null) {
            isZYZS = tjdType.equals("2");
        }
        return isZYZS;
    }

    public boolean isYSD() {
        return isZSKC();
    }

    public boolean isNormalZSZY() {
        boolean isNormalZYZS = false;
        if (isZSZY()) {
            isNormalZYZS = conditionChoiced == 1;
        }

        return isNormalZYZS;
    }

    /**
     * Only a tjdType 1 order can be a line trade, whatever subType holds.
     */
    public boolean isLineTrade() {
        boolean isLineTrade = false;
        if (isTJD()) {
            if (subType != null) {
                isLineTrade = subType.equals("a");
            }
        }
        return isLineTrade;
    }

    /**
     * Unlike isAbsoluteStopLoss and isAbsoluteStopProfit, this requires tjdType 1 as well.
     */
    public boolean isFJYS() {
        boolean isFJYS = false;
        if (isTJD()) {
            if (positionStop != null) {
                isFJYS = positionStop.AbsoluteStopLoss || positionStop.AbsoluteStopProfit;
            }
        }

        return isFJYS;
    }

    public boolean isTJD() {
        boolean isTJD = false;
        if (tjdType != null) {
            isTJD = tjdType.equals("1");
        }
        return isTJD;
    }

    /**
     * Every tjdType 2 order counts as closing, whatever OffsetFlag says. For other orders
     * OffsetFlag is compared with four closing codes and must not be null.
     */
    public boolean isOffset() {
        boolean isOffset = false;

        if (isZSZY()) {
            isOffset = true;
        } else {
            isOffset =  OffsetFlag.equals(String.valueOf('6') )
                    || OffsetFlag.equals(String.valueOf('1')  )
                    || OffsetFlag.equals(String.valueOf('3')  )
                    || OffsetFlag.equals(String.valueOf('2')  );
        }

        return isOffset;
    }

    /**
     * Kept consistent with isOffset: tjdType 2 is never an opening order, so the initial true is
     * always overwritten.
     */
    public boolean isOpen() {
        boolean isOpen = true;

        if (isZSZY()) {
            isOpen = false;
        } else {
            isOpen = OffsetFlag.equals(String.valueOf('0'));
        }

        return isOpen;
    }

    public boolean isBuy() {
        return direction.equals(String.valueOf('0'));
    }

    public boolean isSell() {
        return direction.equals(String.valueOf('1'));
    }

    public void setBuy() {
        setBuy(true);
    }

    /**
     * setBuy(false) has the same effect as setSell.
     */
    public void setBuy(boolean isBuy) {
        if (isBuy) {
            direction = String.valueOf('0');
        } else {
            direction = String.valueOf('1');
        }
    }

    public void setSell() {
        direction = String.valueOf('1');
    }

    public void setOpen() {
        OffsetFlag = String.valueOf('0');
    }

    /**
     * Writes "6", one of the four codes that isOffset accepts.
     */
    public void setOffset() {
        OffsetFlag = String.valueOf('6');
    }

    /**
     * Checks only that the first target entry is non-null; its market and code can still be empty.
     */
    public boolean hasTargetStock() {
        if (targets != null && !targets.isEmpty()) {
            PbCodeInfo targetCode = targets.get(0);
            if (targetCode != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike getMonitorStock and getSelfStock, this returns null when there is no target and never
     * falls back on the order's own contract.
     */
    public PbStockRecord getTargetStock() {
        if (hasTargetStock()) {
            PbCodeInfo codeInfo = targets.get(0);
            PbStockRecord stock = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stock,
                    codeInfo.MarketID,
                    codeInfo.ContractID,
                    codeInfo.GroupFlag);
            return stock;
        }
        return null;
    }

    public PbStockRecord getSelfStock() {
        PbCodeInfo selfCode = getSelfCodeInfo();
        PbStockRecord stock = new PbStockRecord();
        if (selfCode != null) {
            PbHQDataManager.getInstance().getHQData(stock,
                    selfCode.MarketID,
                    selfCode.ContractID,
                    selfCode.GroupFlag);
        }
        return stock;
    }

    /**
     * Prefers the stored quote market and code when both are set. Otherwise it asks the current
     * trade data to map exchangeCode and contractCode to a quote code. With no trade data it
     * returns a default-constructed PbCodeInfo.
     */
    public PbCodeInfo getSelfCodeInfo() {
        PbCodeInfo code = new PbCodeInfo();
        if (!TextUtils.isEmpty(hqCode) && hqMarket != 0) {
            code = new PbCodeInfo((short) hqMarket, hqCode);
        } else {
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData != null) {
                code = tradeData.getHQCodeInfoFromTrade(exchangeCode, contractCode);
            }
        }

        return code;
    }

    /**
     * Gives the position side, "0" long or "1" short. For a tjdType 2 order with an attached
     * position it copies that position's direction. Otherwise it derives the side from the order:
     * open buy gives "0" and open sell gives "1", while closing is reversed, e.g. OffsetFlag "6"
     * with direction "0" (buying to close) gives "1", a short position.
     */
    public String getChicangDirection() {
        String result = null;

        // 持仓方向：'0' 多头，'1' 空头
        if (isZSZY() && attachObject != null) {
            result = attachObject.direction;
        } else {
            if (isOpen()) {
                if (isBuy()) {
                    result = String.valueOf('0');
                } else {
                    result = String.valueOf('1');
                }
            } else {
                if (isBuy()) {
                    result = String.valueOf('1');
                } else {
                    result = String.valueOf('0');
                }
            }
        }
        return result;
    }

    public String getReorderPriceTypeShowName() {
        String result = "";
        if (reorder != null) {
            result = reorder.getPriceTypeShowName();
        }
        return result;
    }

    public String getReorderPriceHint() {
        String result = "";
        if (reorder != null) {
            result = reorder.getPriceHint();
        }
        return result;
    }

    public String getReorderLimitPriceTypeWithOffset() {
        String result = "";
        if (reorder != null) {
            result = reorder.getReorderLimitPriceTypeWithOffset();
        }
        return result;
    }

    public void setReorderLimitTypeWithOffset(String limitPriceTypeWithOffset) {

        if (reorder != null) {
            reorder.setLimitPriceTypeWithOffset(limitPriceTypeWithOffset);
        }

    }

    /**
     * getChicangDirection can return attachObject.direction, so a null there would make this call
     * fail.
     */
    public boolean islongPosition() {
        return getChicangDirection().equals(String.valueOf('0'));
    }

    public boolean isShortPosition() {
        return getChicangDirection().equals(String.valueOf('1'));
    }

    public boolean isKaiPan() {
        return conditionChoiced == 3;
    }

    public boolean isPriceConditionType() {
        return conditionChoiced == 1;
    }

    /**
     * Both this and isLockSpread can be true at once, as getOffsetTriggerPrice expects.
     */
    public boolean isFallback() {
        if (this.conditionChoiced == 6 && this.retrace != null) {
            Retrace retrace = this.retrace;
            if (retrace.fallback != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isLockSpread() {
        if (this.conditionChoiced == 6 && this.retrace != null) {
            Retrace retrace = this.retrace;
            if (retrace.lockSpread != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: splitThreshold 5 gives Mode 1, Parallelism 2, TimeSpan 10, MiniTradeUnitVol 1 and
     * FixSplit with Threshold 5 and Volume 5. A threshold of 0 or below still sends the fixed
     * defaults, with an empty FixSplit object.
     */
    public JSONObject getSplitOrderJson() {
        JSONObject default_json = new JSONObject();
        default_json.put("Mode", 1);
        default_json.put("Parallelism", 2);
        default_json.put("TimeSpan", 10);
        default_json.put("MiniTradeUnitVol", 1);
        JSONObject fixuse_json = new JSONObject();
        if (splitThreshold > 0) {
            fixuse_json.put("Threshold", splitThreshold);
            fixuse_json.put("Volume", splitThreshold);
        }
        default_json.put("FixSplit", fixuse_json);
        return default_json;
    }

    public boolean isRunning() {
        return status.equals("22");
    }

    public boolean isPaused() {
        return status.equals("23");
    }

    /**
     * Running (22) or paused (23); status must not be null for any of these status checks.
     */
    public boolean isMonitoring() {
        return isRunning() || isPaused();
    }

    public boolean isTrigger() {
        return status.equals("24");
    }

    /**
     * Same fields as isChanged except the trigger value, so moving only the trigger line does not
     * count. The model's direction, OffsetFlag and limitPriceType must be non-null, since equals
     * is called on them.
     */
    public boolean isButtonChanged(PbLineTradeModel model) {
        if (model == null) {
            return false;
        }
        if (!model.direction.equals(direction)
                || model.volume != volume
                || !model.OffsetFlag.equals(OffsetFlag)
                || !model.limitPriceType.equals(limitPriceType)
                || model.limitPriceOffset != limitPriceOffset
                || model.timeCondition != timeCondition) {
            return true;
        }

        return false;
    }

    /**
     * Adds the trigger value to the fields compared by isButtonChanged; here the model's value
     * must also be non-null.
     */
    public boolean isChanged(PbLineTradeModel model) {
        if (model == null) {
            return false;
        }
        if (!model.direction.equals(direction)
                || model.volume != volume
                || !model.OffsetFlag.equals(OffsetFlag)
                || !model.value.equals(value)
                || !model.limitPriceType.equals(limitPriceType)
                || model.limitPriceOffset != limitPriceOffset
                || model.timeCondition != timeCondition) {
            return true;
        }

        return false;
    }

    public void setRunning() {
        status = "22";
    }

    public void setPaused() {
        status = "23";
    }

    public boolean isInvalid() {
        return status.equals("27") || status.equals("29");
    }

    public boolean isEntrusted() {
        return status.equals("25");
    }

    /**
     * Triggered (24) or entrusted (25); isEntrusted covers only 25.
     */
    public boolean isCompleted() {
        return status.equals("24") || status.equals("25");
    }

    /**
     * Delegates to positionStop and reads false when it is absent.
     */
    public boolean isAbsoluteStopLossFlow() {
        boolean ret = false;
        if (positionStop != null) {
            ret = positionStop.isAbsoluteStopLossFlow();
        }

        return ret;
    }

    public final String currentDateTime() {
        return PbViewTools.getCurrentDateTime();
    }

    /**
     * Leaves out, among others, attachObject, updateInfo, reorder, cancelOrder and the split
     * settings, so two models with the same text can still differ.
     */
    @Override
    public String toString() {
        return "PbConditionTradeModel{" +
                "version='" + version + '\'' +
                ", customerId='" + customerId + '\'' +
                ", bindId='" + bindId + '\'' +
                ", userId='" + userId + '\'' +
                ", tjdType='" + tjdType + '\'' +
                ", subType='" + subType + '\'' +
                ", status='" + status + '\'' +
                ", source='" + source + '\'' +
                ", createUser='" + createUser + '\'' +
                ", contractName='" + contractName + '\'' +
                ", tradeDate='" + tradeDate + '\'' +
                ", id='" + id + '\'' +
                ", CustomFlag=" + CustomFlag +
                ", contracts=" + contracts +
                ", targets=" + targets +
                ", name='" + name + '\'' +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", hqMarket='" + hqMarket + '\'' +
                ", hqCode='" + hqCode + '\'' +
                ", groupFlag='" + groupFlag + '\'' +
                ", timeCondition=" + timeCondition +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", conditionChoiced=" + conditionChoiced +
                ", triggerType='" + triggerType + '\'' +
                ", operator='" + operator + '\'' +
                ", value='" + value + '\'' +
                ", counter=" + counter +
                ", limitRange=" + limitRange +
                ", benchmark='" + benchmark + '\'' +
                ", time='" + time + '\'' +
                ", sectionType=" + sectionType +
                ", direction='" + direction + '\'' +
                ", OffsetFlag='" + OffsetFlag + '\'' +
                ", volume=" + volume +
                ", limitPriceType='" + limitPriceType + '\'' +
                ", limitPrice='" + limitPrice + '\'' +
                ", limitPriceOffset=" + limitPriceOffset +
                ", miniPriceTick=" + miniPriceTick +
                ", cancelOrderEnable=" + cancelOrderEnable +
                ", retrace=" + retrace +
                ", positionStop=" + positionStop +
                ", presetStop=" + presetStop +
                '}';
    }
}
