/*
 * Converts conditional-order records between the server's JSON layout and PbConditionTradeModel
 * objects, in both directions. On the read side, parseConditions unwraps result.list and hands it
 * to parseConditionModels, which fills the common fields, resolves contracts through the current
 * PbTradeData, and dispatches on tjdType: "1" goes to parseConditionValue and "2" goes to
 * parseAttachAndStops; addLocalCustomTags then labels every model. Nested fields such as
 * conditionValue, param and cache are reparsed through getJsonObjectField. On the write side,
 * createConditionValueObject rebuilds the conditionValue text using the same tjdType split,
 * through putConditionList or fillAttachObjectJson. Both sides rely on the same positional
 * ConditionList layout, where index i holds the settings for conditionChoiced i+1.
 */
package com.galrero.uimanager.data.cloudtrade.model;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbJYDefine;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

/**
 * Stateless helper; every member is static and works only on its arguments plus the
 * PbJYDataManager and PbGlobalData singletons.
 */
public class PbConditionTradeProtocol {

    /**
     * Fills the attached position and stop settings of a tjdType "2" model. model.conditionChoiced
     * must already be set, as parseConditionModels does before calling, because it decides whether
     * index 1 is read and which strategy init runs. positionStop and presetStop are always
     * replaced with new objects, so earlier values on the model are dropped even when the JSON
     * carries no ConditionList.
     */
    public static void parseAttachAndStops(JSONObject conditionValue, PbConditionTradeModel model){
        // The AttachObject array carries one position entry, and only element 0 is read.
        JSONArray attachObject = (JSONArray) conditionValue.get("AttachObject"); //当前数组中，有只有一个对象
        if (attachObject!=null){
            JSONObject obj = (JSONObject) attachObject.get(0);
            // attachObject is created before the null check on the element, so callers see a
            // non-null attachObject whenever the array exists, even if its first slot is null.
            model.attachObject = new PbAttachObject();
            if (obj!=null){
                model.attachObject.volume = PbSTD.StringToInt(obj.getAsString("Volume"));
                model.attachObject.direction = obj.getAsString("Direction");
                model.attachObject.OpenPrice = PbSTD.StringToValue(obj.getAsString("OpenPrice"));

                JSONObject contract = (JSONObject) obj.get("Contract");
                if (contract!=null){
                    model.attachObject.exchangeCode = contract.getAsString("ExchangeCode");
                    model.attachObject.contractCode = contract.getAsString("ContractCode");
                }
                // The order volume is taken from the attached position, so a later
                // createConditionValueObject submits the same quantity.
                model.volume = model.attachObject.volume;
            }
        }
        // Created ahead of the ConditionList check so that fillAttachObjectJson and other readers
        // always find non-null stop objects after this call.
        model.positionStop = new PbPositionStop();
        model.presetStop = new PbPresetStop();

        JSONArray conditionListArray = (JSONArray) conditionValue.get("ConditionList");
        if (conditionListArray!=null && conditionListArray.size()>0){
            // Index 0 holds the PositionStop wrapper, which is the layout fillAttachObjectJson
            // writes.
            JSONObject keyIndexObject = (JSONObject) conditionListArray.get(0); //当前数组至少有一个对象
            if (keyIndexObject!=null){
                JSONObject stopObj = (JSONObject) keyIndexObject.get("PositionStop");
                if (stopObj!=null){
                    model.positionStop.getValueFromJson(stopObj);
                    // The model-level OffsetFlag mirrors the stop's flag. fillAttachObjectJson
                    // copies model.OffsetFlag back into positionStop before serialising, so the
                    // value survives a parse-then-build round trip.
                    model.OffsetFlag = model.positionStop.OffsetFlag;
                }
            }
            // 预设式
            if (model.conditionChoiced == 2 && conditionListArray.size() > 1){
                // Index 1 exists only for conditionChoiced 2, because fillAttachObjectJson appends
                // the PresetStopOrder wrapper only in that case.
                JSONObject presetObj = (JSONObject) conditionListArray.get(1);
                if (presetObj != null){
                    JSONObject presetOrderObj = (JSONObject) presetObj.get("PresetStopOrder");
                    if (presetOrderObj != null){
                        model.presetStop.getValueFromJson(presetOrderObj);
                    }
                }
            }

            // The strategy init runs after getValueFromJson, so it works on the loaded values.
            // Choice 1 gets the normal strategy and every other value gets the preset one. Nothing
            // is initialised when ConditionList is missing or empty.
            if (model.conditionChoiced == 1){
                model.positionStop.initNormalStrategy();
            }else {
                model.positionStop.initPresetStrategy();
            }
        }
    }

    // 把SubType，ContractName等字段用上，并有两条线委托
    @Deprecated
    public static List<Object> parseTradeLines(String pbCode, JSONArray mList){
        // Builds one PbLineTradeModel per non-null entry of the raw list. When pbCode is
        // non-empty, an entry is kept only if its contractCode equals pbCode ignoring case. A null
        // or empty list yields an empty result.
        List<Object> mLineTradeLis = new ArrayList<>();
        if (mList != null && mList.size()!=0) {
            for (int i=0; i<mList.size(); i++) {
                JSONObject object = (JSONObject) mList.get(i);
                if (object!=null){
                    // Every entry is built as the line-trade subclass, while the variable keeps
                    // the base type.
                    PbConditionTradeModel modelItem = new PbLineTradeModel();
                    modelItem.id = object.getAsString("id");
                    modelItem.userId = object.getAsString("userId");
                    modelItem.bindId = object.getAsString("bindId");
                    modelItem.tjdType = object.getAsString("type");
                    modelItem.subType = object.getAsString("subType");
                    modelItem.status = object.getAsString("status");
                    modelItem.source = object.getAsString("source");
                    modelItem.createUser = object.getAsString("createUser");
                    modelItem.contractName = object.getAsString("contractname");

                    // conditionValue arrives as JSON text and is parsed again. A null result
                    // leaves every field below at its default.
                    JSONObject conditionValue = getJsonObjectField(object, "conditionValue");
                    if (conditionValue!=null){
                        modelItem.name = conditionValue.getAsString("Name");
                        JSONArray Contracts = (JSONArray) conditionValue.get("Contracts"); //当前数组中，有只有一个对象
                        // Only the first contract supplies exchangeCode and contractCode.
                        if (Contracts!=null && Contracts.size() > 0){
                            JSONObject obj = (JSONObject) Contracts.get(0);
                            if (obj!=null){
                                modelItem.exchangeCode = obj.getAsString("ExchangeCode");
                                modelItem.contractCode = obj.getAsString("ContractCode");
                            }
                        }

                        // PbSTD.StringToInt converts the TimeCondition string to an int.
                        modelItem.timeCondition = PbSTD.StringToInt(conditionValue.getAsString("TimeCondition"));

                        JSONArray ConditionList = (JSONArray) conditionValue.get("ConditionList");
                        if (ConditionList!=null && ConditionList.size() > 0){
                            // Index 0 of ConditionList carries the Price trigger, and only Value
                            // and Operator are read from it here.
                            JSONObject keyIndexObject = (JSONObject) ConditionList.get(0);
                            if (keyIndexObject!=null){
                                JSONObject priceObj = (JSONObject) keyIndexObject.get("Price");
                                if (priceObj!=null){
                                    modelItem.value = priceObj.getAsString("Value");
                                    modelItem.operator = priceObj.getAsString("Operator");
                                }
                            }
                        }

                        // The order details sit three levels deep, under OrderAction, then
                        // SmartOrder, then Order, and each level is null-checked.
                        JSONObject OrderAction = (JSONObject) conditionValue.get("OrderAction");
                        if (OrderAction!=null){
                            JSONObject smartOrderObj = (JSONObject) OrderAction.get("SmartOrder");
                            if (smartOrderObj!=null){
                                JSONObject orderObj = (JSONObject) smartOrderObj.get("Order");
                                if (orderObj!=null){
                                    modelItem.volume = PbSTD.StringToInt(orderObj.getAsString("Volume"));
                                    modelItem.direction =  orderObj.getAsString("Direction");
                                    modelItem.OffsetFlag =  orderObj.getAsString("OffsetFlag");
                                    modelItem.limitPriceType =  orderObj.getAsString("LimitPriceType");
                                    modelItem.limitPrice =  orderObj.getAsString("LimitPrice");
                                    modelItem.limitPriceOffset =  PbSTD.StringToInt(orderObj.getAsString("LimitPriceOffset"));
                                    // MiniPriceTick is held as the numeric value returned by
                                    // PbSTD.StringToValue, while limitPrice stays a string.
                                    modelItem.miniPriceTick =  PbSTD.StringToValue(orderObj.getAsString("MiniPriceTick"));
                                }
                            }
                        }
                    }
                    // An empty pbCode disables filtering. With pbCode "abc", an entry whose
                    // contractCode is "ABC" is kept and one with "abd" is skipped.
                    if (TextUtils.isEmpty(pbCode)){
                        mLineTradeLis.add(modelItem);
                    }else {
                        if (modelItem.contractCode.equalsIgnoreCase(pbCode)){
                            mLineTradeLis.add(modelItem);
                        }
                    }
                }
            }
        }
        // Only entries that passed the filter are returned, in their original list order.
        return mLineTradeLis;
    }


    // 获得列表中的止损价格
    public static List<Object> parseSimpleInfo(JSONArray array){
        // Reads the "cache" object of every element into a PbSimpleTempInfo holding the two
        // stop-loss prices and the Id. A null or empty array returns an empty list.
        List<Object> simpleList = new ArrayList<>();
        if (array!=null && array.size() > 0){
            // The raw double cast lets the JSONArray be iterated as JSONObject. An element of any
            // other type fails with ClassCastException when it is reached.
            for (JSONObject object : (Iterable<JSONObject>) (Iterable) array) {
                JSONObject cacheObject = getJsonObjectField(object, "cache");
                PbSimpleTempInfo simpleTempInfo = new PbSimpleTempInfo();
                // Prices arrive as strings and are converted with PbSTD.StringToValue.
                simpleTempInfo.CurrStopLossPrice = PbSTD.StringToValue(cacheObject.getAsString("CurrStopLossPrice"));
                simpleTempInfo.StopLossBestPrice = PbSTD.StringToValue(cacheObject.getAsString("StopLossBestPrice"));
                simpleTempInfo.id = cacheObject.getAsString("Id");
                simpleList.add(simpleTempInfo);
            }
        }
        return simpleList;
    }

    // 仅用于仓位止盈止损的类型获取
    @Deprecated
    public static List<Object> parseZSZYLines(JSONArray mList){
        // Splits each stored position-stop entry into separate list items. One item carries the
        // stop-loss settings and a clone carries the stop-profit settings, and each is added only
        // when its flag is true and its price is above zero. With both enabled, one entry yields
        // two models sharing the same id; with only profit enabled, it yields one.
        List<Object> mZSZYList = new ArrayList<>();
        if (mList != null && mList.size()!=0) {
            for (int i=0; i<mList.size(); i++) {
                JSONObject object = (JSONObject) mList.get(i);
                if (object!=null){
                    // The plain base model is used here, unlike parseTradeLines.
                    PbConditionTradeModel modelItem = new PbConditionTradeModel();
                    modelItem.id = object.getAsString("id");
                    modelItem.userId = object.getAsString("userId");
                    modelItem.bindId = object.getAsString("bindId");
                    modelItem.tjdType = object.getAsString("type");
                    modelItem.subType = object.getAsString("subType");
                    modelItem.status = object.getAsString("status");
                    modelItem.source = object.getAsString("source");
                    modelItem.createUser = object.getAsString("createUser");
                    modelItem.contractName = object.getAsString("contractname");

                    JSONObject conditionValue = getJsonObjectField(object, "conditionValue");
                    if (conditionValue!=null){
                        // The header fields below are read before the clone at 223, so both the
                        // loss item and the profit item carry them.
                        modelItem.name = conditionValue.getAsString("Name");
                        JSONArray Contracts = (JSONArray) conditionValue.get("Contracts"); //当前数组中，有只有一个对象
                        if (Contracts!=null && Contracts.size() > 0){
                            JSONObject obj = (JSONObject) Contracts.get(0);
                            if (obj!=null){
                                modelItem.exchangeCode = obj.getAsString("ExchangeCode");
                                modelItem.contractCode = obj.getAsString("ContractCode");
                            }
                        }

                        modelItem.timeCondition = PbSTD.StringToInt(conditionValue.getAsString("TimeCondition"));
                        JSONArray AttachObject = (JSONArray) conditionValue.get("AttachObject"); //当前数组中，有只有一个对象
                        if (AttachObject!=null){
                            // Only element 0 of AttachObject is read, and attachObject is created
                            // even when that element is null.
                            JSONObject obj = (JSONObject) AttachObject.get(0);
                            modelItem.attachObject = new PbAttachObject();
                            if (obj!=null){
                                modelItem.attachObject.volume = PbSTD.StringToInt(obj.getAsString("Volume"));
                                modelItem.attachObject.direction = obj.getAsString("Direction");
                                modelItem.attachObject.OpenPrice = PbSTD.StringToValue(obj.getAsString("OpenPrice"));

                                JSONObject contract = (JSONObject) obj.get("Contract");
                                if (contract!=null){
                                    modelItem.attachObject.exchangeCode = contract.getAsString("ExchangeCode");
                                    modelItem.attachObject.contractCode = contract.getAsString("ContractCode");
                                }
                            }
                        }

                        JSONArray ConditionList = (JSONArray) conditionValue.get("ConditionList");
                        if (ConditionList!=null && ConditionList.size() > 0){
                            // positionStop is created only when ConditionList is non-empty;
                            // otherwise the model keeps whatever positionStop it started with.
                            modelItem.positionStop = new PbPositionStop();
                            JSONObject keyIndexObject = (JSONObject) ConditionList.get(0); //当前数组至少有一个对象
                            if (keyIndexObject!=null){
                                JSONObject stopObj = (JSONObject) keyIndexObject.get("PositionStop");
                                if (stopObj!=null){
                                    // OffsetFlag is set before cloning so both output models carry
                                    // it.
                                    modelItem.OffsetFlag = stopObj.getAsString("OffsetFlag");
                                    // The clone is taken before any stop-loss field is written to
                                    // modelItem, so the profit item starts from the header state
                                    // only.
                                    PbConditionTradeModel profitModel = (PbConditionTradeModel)modelItem.clone();

                                    // 只添加启用了的条件
                                    if (stopObj.get("AbsoluteStopLoss")!=null){
                                        // The flag is read by a direct boolean cast rather than
                                        // getBooleanField. StopLossPrice must also be above zero:
                                        // for example, a flag of true with a price of "0" adds
                                        // nothing.
                                        boolean StopLoss = (boolean)stopObj.get("AbsoluteStopLoss"); // 条件是否启用
                                        float StopLossPrice = PbSTD.StringToValue(stopObj.getAsString("StopLossPrice"));
                                        if(StopLoss && StopLossPrice > 0f){
                                            modelItem.positionStop.AbsoluteStopLoss = true;
                                            modelItem.positionStop.StopLossPrice = StopLossPrice;
                                            modelItem.positionStop.StopLossSpread = PbSTD.StringToInt(stopObj.getAsString("StopLossSpread"));
                                            modelItem.positionStop.FlowPrice = PbSTD.StringToValue(stopObj.getAsString("FlowPrice"));
                                            modelItem.positionStop.StopLossCheckPriceType = stopObj.getAsString("StopLossCheckPriceType");
                                            modelItem.positionStop.StopLossOrderPriceOffset = PbSTD.StringToInt(stopObj.getAsString("StopLossOrderPriceOffset"));
                                            modelItem.positionStop.StopLossCheckPriceCount = PbSTD.StringToInt(stopObj.getAsString("StopLossCheckPriceCount"));
                                            // modelItem is added only here, so an entry with
                                            // stop-profit alone contributes just the cloned model.
                                            mZSZYList.add(modelItem);
                                        }
                                    }

                                    // 只添加启用了的条件
                                    if (stopObj.get("AbsoluteStopProfit")!=null){
                                        boolean StopProfit = (boolean)stopObj.get("AbsoluteStopProfit"); // 条件是否启用
                                        float StopProfitPrice = PbSTD.StringToValue(stopObj.getAsString("StopProfitPrice"));
                                        // This branch is evaluated independently of the stop-loss
                                        // branch, so both items can be added from one entry, loss
                                        // first and then profit.
                                        if (StopProfit && StopProfitPrice> 0f){
                                            profitModel.positionStop.AbsoluteStopProfit = true;
                                            profitModel.positionStop.StopProfitPrice = StopProfitPrice;
                                            // getBooleanField makes a missing or non-boolean
                                            // AbsoluteBreakEven read as false.
                                            profitModel.positionStop.AbsoluteBreakEven = getBooleanField(stopObj, "AbsoluteBreakEven");
                                            profitModel.positionStop.StopProfitSpread = PbSTD.StringToInt(stopObj.getAsString("StopProfitSpread"));
                                            profitModel.positionStop.StopProfitOrderPriceType = stopObj.getAsString("StopProfitOrderPriceType");
                                            profitModel.positionStop.StopProfitOrderPriceOffset = PbSTD.StringToInt(stopObj.getAsString("StopProfitOrderPriceOffset"));
                                            mZSZYList.add(profitModel);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        return mZSZYList;
    }


    /**
     * Reads eventList straight from the given object, with no result wrapper unlike
     * parseConditions. When eventList is absent, an empty list is returned.
     */
    public static List<Object> parseUpdateRecord(JSONObject jsonObject){
        List<Object> mRecordList = new ArrayList<>();
        JSONArray list = (JSONArray) jsonObject.get("eventList");
        if (list == null) {
            return mRecordList;
        }
        parseUpdateInfoList(list, mRecordList);
        return mRecordList;
    }


    /**
     * Unwraps result.list and builds models from it. Any missing level or an empty list returns an
     * empty list without touching PbJYDataManager. isLine chooses the PbLineTradeModel subclass
     * for every entry.
     */
    public static List<Object> parseConditions(JSONObject jsonObject, boolean isLine){
        List<Object> mList = new ArrayList<>();
        JSONObject result = (JSONObject) jsonObject.get("result");
        if (result == null) {
            return mList;
        }
        JSONArray list = (JSONArray) result.get("list");
        if (list == null) {
            return mList;
        }
        if (list.size() == 0) {
            return mList;
        }
        parseConditionModels(list, mList, isLine);
        return mList;
    }

    /**
     * Appends into the caller's list rather than returning a new one, and skips null entries. The
     * param field is JSON text parsed through getJsonObjectField, and when it cannot be parsed the
     * trigger fields stay unset while the entry is still added.
     */
    public static void parseUpdateInfoList(JSONArray list, List<Object> updateInfoList) {
        for (int i = 0; i < list.size(); i++){
            JSONObject object = (JSONObject) list.get(i);
            if (object!=null){
                PbUpdateInfo updateInfo = new PbUpdateInfo();
                // updateTime is kept as a Long and stays null when the key is absent.
                updateInfo.updateTime = (Long) object.getAsNumber("updateTime");
                updateInfo.comment = object.getAsString("comment");
                updateInfo.orderId = object.getAsString("orderId");
                updateInfo.userId = object.getAsString("userId");
                updateInfo.id = object.getAsString("id");
                updateInfo.event = object.getAsString("event");
                JSONObject paramObj = getJsonObjectField(object, "param");
                if (paramObj!=null){
                    updateInfo.TriggerPrice = paramObj.getAsString("TriggerPrice");
                    updateInfo.TriggerTime = paramObj.getAsString("TriggerTime");
                    updateInfo.OrderPrice = paramObj.getAsString("OrderPrice");
                    updateInfo.OffsetFlag = paramObj.getAsString("OffsetFlag");
                    updateInfo.Volume = paramObj.getAsString("Volume");
                    updateInfo.Direction = paramObj.getAsString("Direction");
                    updateInfo.ErrorMsg = paramObj.getAsString("ErrorMsg");
                }
                updateInfoList.add(updateInfo);
            }
        }
    }

    /**
     * Main parser for condition entries, filling models into the caller's list. The current trade
     * data is fetched once and used to translate exchange and contract codes into quote codes.
     * addLocalCustomTags runs over the whole of mList afterwards, including entries the caller
     * placed there before this call.
     */
    public static void parseConditionModels(JSONArray list, List<Object> mList, boolean isLine) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        for (int i=0;i<list.size();i++){
            JSONObject object = (JSONObject) list.get(i);
            if (object != null){
                // The subclass choice depends only on isLine and not on the entry's type field.
                PbConditionTradeModel modelItem;
                if (isLine){
                    modelItem = new PbLineTradeModel();
                }else {
                    modelItem = new PbConditionTradeModel();
                }
                modelItem.id = object.getAsString("id");
                modelItem.userId = object.getAsString("userId");
                modelItem.bindId = object.getAsString("bindId");

                modelItem.tjdType = object.getAsString("type");
                modelItem.subType = object.getAsString("subType");
                modelItem.status = object.getAsString("status");
                modelItem.source = object.getAsString("source");
                // createTime and updateTime are Long values that stay null when absent; the string
                // dates from conditionValue are kept separately.
                modelItem.createTime = (Long) object.getAsNumber("createTime");
                modelItem.updateTime = (Long) object.getAsNumber("updateTime");
                modelItem.orderId = object.getAsString("orderId");

                modelItem.createUser = object.getAsString("createUser");
                modelItem.contractName = object.getAsString("contractname");

                // conditionValue is stored as JSON text. When it is absent or unparsable, the
                // model is still added with only the header fields set.
                JSONObject conditionValue = getJsonObjectField(object, "conditionValue");

                if (conditionValue != null) {
                    modelItem.version = conditionValue.getAsString("Version");
                    modelItem.CustomFlag = PbSTD.StringToInt(conditionValue.getAsString("CustomFlag"));
                    modelItem.customerId = conditionValue.getAsString("CustomerId");
                    modelItem.name = conditionValue.getAsString("Name");
                    // A top-level bindId takes precedence, and the BindId inside conditionValue is
                    // used only when the top-level one is empty.
                    if (TextUtils.isEmpty(modelItem.bindId)){
                        modelItem.bindId = conditionValue.getAsString("BindId");
                    }
                    modelItem.createDate = conditionValue.getAsString("CreateTime");
                    modelItem.updateDate = conditionValue.getAsString("UpdateTime");
                    modelItem.expireDate = conditionValue.getAsString("ExpireDate");
                    modelItem.tradeDate = conditionValue.getAsString("TradeDate");
                    // TrackingTarget decides two things: whether the first contract becomes a
                    // target at 393, and whether the contract list may supply hqCode at 448.
                    boolean trackContract = getBooleanField(conditionValue, "TrackingTarget");

                    JSONArray Contracts = (JSONArray) conditionValue.get("Contracts"); //当前数组中，有只有一个对象
                    // Resolved contracts are collected first and appended to the model in one step
                    // afterwards.
                    ArrayList<PbCodeInfo> contracts = new ArrayList<PbCodeInfo>();
                    if (Contracts != null && Contracts.size() > 0) {
                        // Each contract is resolved directly when PBCode is non-empty and MarketID
                        // is non-zero; otherwise it is looked up from ExchangeCode and
                        // ContractCode. For example, MarketID "0" forces the lookup. When
                        // tradeData is null, the freshly created empty PbCodeInfo is kept
                        // unchanged.
                        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) Contracts) {
                            if (obj != null) {
                                PbCodeInfo codeInfo = new PbCodeInfo();
                                String contractID = obj.getAsString("PBCode");
                                int marketID = PbSTD.StringToInt(obj.getAsString("MarketID"));
                                String ExchangeCode = obj.getAsString("ExchangeCode");
                                String ContractCode = obj.getAsString("ContractCode");
                                String contractName = obj.getAsString("ContractName");
                                if (!TextUtils.isEmpty(contractID) && marketID != 0) {
                                    codeInfo.ContractID = contractID;
                                    // The market id is narrowed to short, so values outside the
                                    // short range wrap.
                                    codeInfo.MarketID = (short) marketID;
                                } else {
                                    if (tradeData != null) {
                                        codeInfo = tradeData.getHQCodeInfoFromTrade(ExchangeCode, ContractCode);
                                    }
                                }
                                // A ContractName from the JSON overrides the name on the resolved
                                // code. It is skipped when the lookup returned null.
                                if (codeInfo != null && !TextUtils.isEmpty(contractName)) {
                                    codeInfo.ContractName = contractName;
                                }
                                // A failed lookup drops the contract entirely, so contracts can be
                                // shorter than the JSON array.
                                if (codeInfo!=null){
                                    contracts.add(codeInfo);
                                }
                            }
                        }
                    }

                    // The resolved codes are appended to the model's existing contracts list.
                    modelItem.contracts.addAll(contracts);
                    // Only the first resolved contract becomes a target, and only in tracking
                    // mode; createConditionValueObject writes TrackingTarget true when targets is
                    // non-empty.
                    if (modelItem.contracts.size() > 0 && trackContract) {
                        modelItem.targets.add(modelItem.contracts.get(0));
                    }
                    modelItem.timeCondition = PbSTD.StringToInt(conditionValue.getAsString("TimeCondition"));
                    // conditionChoiced must be set before the dispatch at 455, because both
                    // parseConditionValue and parseAttachAndStops branch on it.
                    modelItem.conditionChoiced = PbSTD.StringToInt(conditionValue.getAsString("ConditionChoiced"));

                    JSONObject OrderAction = (JSONObject) conditionValue.get("OrderAction");
                    if (OrderAction != null) {
                        JSONObject smartOrderObj = (JSONObject) OrderAction.get("SmartOrder");
                        if (smartOrderObj != null) {
                            JSONObject orderObj = (JSONObject) smartOrderObj.get("Order");
                            if (orderObj != null) {
                                modelItem.volume = PbSTD.StringToInt(orderObj.getAsString("Volume"));
                                modelItem.direction = orderObj.getAsString("Direction");
                                modelItem.OffsetFlag = orderObj.getAsString("OffsetFlag");
                                modelItem.limitPriceType = orderObj.getAsString("LimitPriceType");
                                modelItem.limitPrice = orderObj.getAsString("LimitPrice");
                                modelItem.limitPriceOffset = PbSTD.StringToInt(orderObj.getAsString("LimitPriceOffset"));
                                modelItem.miniPriceTick = PbSTD.StringToValue(orderObj.getAsString("MiniPriceTick"));
                                // The order's own Contract sets exchangeCode and contractCode,
                                // which feed the quote lookup at 440 and the split check in
                                // createConditionValueObject.
                                JSONObject contract = (JSONObject) orderObj.get("Contract");
                                if (contract != null) {
                                    modelItem.exchangeCode = contract.getAsString("ExchangeCode");
                                    modelItem.contractCode = contract.getAsString("ContractCode");
                                }
                            }
                            // CancelOrderEnable and ReorderEnable are read from SmartOrder even
                            // when the Order object is missing.
                            modelItem.cancelOrderEnable = getBooleanField(smartOrderObj, "CancelOrderEnable");

                            JSONObject cancelObj = (JSONObject) smartOrderObj.get("CancelOrder");
                            if (cancelObj != null) {
                                // An existing cancelOrder on the model is reused and refilled
                                // rather than replaced.
                                if (modelItem.cancelOrder == null) {
                                    modelItem.cancelOrder = new PbCancelOrder();
                                }
                                modelItem.cancelOrder.getValueFromJson(cancelObj);
                            }

                            modelItem.reorderEnable = getBooleanField(smartOrderObj, "ReorderEnable");

                            JSONObject reorderObj = (JSONObject) smartOrderObj.get("Reorder");
                            if (reorderObj != null) {
                                // The same reuse applies to reorder: it is created only when the
                                // model has none.
                                if (modelItem.reorder == null) {
                                    modelItem.reorder = new PbConReorder();
                                }
                                modelItem.reorder.getValueFromJson(reorderObj);
                            }
                        }
                    }

                    // The quote code comes first from the order contract through the trade data.
                    // When that fails and the model is not tracking, the first parsed contract is
                    // used instead, and groupFlag is then left unset.
                    PbCodeInfo hqCodeInfo = tradeData != null
                            ? tradeData.getHQCodeInfoFromTrade(modelItem.exchangeCode, modelItem.contractCode)
                            : null;
                    if (hqCodeInfo != null){
                        modelItem.hqCode = hqCodeInfo.ContractID;
                        modelItem.hqMarket = hqCodeInfo.MarketID;
                        modelItem.groupFlag = String.valueOf(hqCodeInfo.GroupFlag);
                    }else {
                        if (modelItem.contracts.size() > 0 && !trackContract){
                            PbCodeInfo info = modelItem.contracts.get(0);
                            modelItem.hqCode = info.ContractID;
                            modelItem.hqMarket = info.MarketID;
                        }
                    }

                    // Dispatch on the entry's type field: "1" parses the positional condition
                    // list, "2" parses the attached position and stops, and any other type gets no
                    // condition-specific parsing.
                    if (modelItem.tjdType.equals("1")){
                        parseConditionValue(conditionValue, modelItem);
                    }else if (modelItem.tjdType.equals("2")){
                        parseAttachAndStops(conditionValue,modelItem);
                    }
                }
                // Entries are added in input order whether or not conditionValue was present.
                mList.add(modelItem);
            }
        }

        // Labels are applied only after all entries are built, because each label depends on
        // conditionChoiced, triggerType and retrace filled above.
        addLocalCustomTags(mList);
    }

    /**
     * Returns false when the key is missing or its value is not a Boolean. In that case the cast
     * throws, the exception is caught and printed, and the default is kept; a string value "true"
     * therefore reads as false.
     */
    public static boolean getBooleanField(JSONObject object, String key){
        boolean result = false;
        Object temp = object.get(key);
        if (temp!=null){
            try {
                result = (boolean) temp;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads only the ConditionList element for the chosen condition, at index conditionChoiced-1,
     * and only when the list is long enough. For example, choice 3 with three elements reads
     * SectionType from index 2, while choice 3 with two elements reads nothing. Choice 4 reads
     * nothing at all. Stops come from the top-level PresetStopOrder here, unlike
     * parseAttachAndStops.
     */
    public static void parseConditionValue(JSONObject conditionValue, PbConditionTradeModel mCurrentTradeModel){
        JSONArray ConditionList = (JSONArray) conditionValue.get("ConditionList");
        if (ConditionList!=null && ConditionList.size() > 0){
            if (mCurrentTradeModel.conditionChoiced == 1){
                //实时价格 0
                JSONObject keyIndexObject = (JSONObject) ConditionList.get(0); //当前数组至少有一个对象
                if (keyIndexObject!=null){
                    // The price trigger fields are kept mostly as strings, with counter and
                    // limitRange converted to numbers.
                    JSONObject priceObj = (JSONObject) keyIndexObject.get("Price");
                    if (priceObj!=null){
                        mCurrentTradeModel.triggerType = priceObj.getAsString("Type");
                        mCurrentTradeModel.operator = priceObj.getAsString("Operator");
                        mCurrentTradeModel.value = priceObj.getAsString("Value");
                        mCurrentTradeModel.counter = PbSTD.StringToInt(priceObj.getAsString("Counter"));
                        mCurrentTradeModel.limitRange = PbSTD.StringToValue(priceObj.getAsString("LimitRange"));
                        mCurrentTradeModel.benchmark = priceObj.getAsString("Benchmark");
                    }
                }
            }else if (mCurrentTradeModel.conditionChoiced == 2 && ConditionList.size() > 1){
                // 定时 1
                JSONObject keyIndexObject = (JSONObject) ConditionList.get(1); //当前数组至少有一个对象
                if (keyIndexObject!=null){
                    // The timed condition stores only its Time string; the Effect value written by
                    // putConditionList is not read back.
                    mCurrentTradeModel.time = keyIndexObject.getAsString("Time");
                }
            }else if (mCurrentTradeModel.conditionChoiced == 3 && ConditionList.size() > 2){
                // 市场段 2
                JSONObject keyIndexObject = (JSONObject) ConditionList.get(2); //当前数组至少有一个对象
                if (keyIndexObject!=null){
                    // SectionType is converted to an int.
                    mCurrentTradeModel.sectionType = PbSTD.StringToInt(keyIndexObject.getAsString("SectionType"));
                }
            }else if (mCurrentTradeModel.conditionChoiced == 4 && ConditionList.size() > 3){
                // 预埋单制 3

            }else if (mCurrentTradeModel.conditionChoiced == 5 && ConditionList.size() > 4){
                // 定时触发 4
                JSONObject keyIndexObject = (JSONObject) ConditionList.get(4); //当前数组至少有一个对象
                // Choice 5 carries both a Time and a Price object at index 4, so both are read
                // from the same element.
                if (keyIndexObject!=null){
                    mCurrentTradeModel.time = keyIndexObject.getAsString("Time");
                }

                JSONObject priceObj = (JSONObject) keyIndexObject.get("Price");
                if (priceObj!=null){
                    mCurrentTradeModel.triggerType = priceObj.getAsString("Type");
                    mCurrentTradeModel.operator = priceObj.getAsString("Operator");
                    mCurrentTradeModel.value = priceObj.getAsString("Value");
                    mCurrentTradeModel.counter = PbSTD.StringToInt(priceObj.getAsString("Counter"));
                    mCurrentTradeModel.limitRange = PbSTD.StringToValue(priceObj.getAsString("LimitRange"));
                    mCurrentTradeModel.benchmark = priceObj.getAsString("Benchmark");
                }

            }else if (mCurrentTradeModel.conditionChoiced == 6 && ConditionList.size() > 5){
                // 追踪 5
                JSONObject keyIndexObject = (JSONObject) ConditionList.get(5); //当前数组至少有一个对象
                if (keyIndexObject!=null){
                    JSONObject retraceObj = (JSONObject) keyIndexObject.get("Retrace");
                    if (retraceObj!=null){
                        // retrace is replaced only when a Retrace object is present; otherwise the
                        // model keeps its previous retrace. addLocalCustomTags reads lockSpread
                        // and fallback from it.
                        mCurrentTradeModel.retrace = new Retrace();
                        mCurrentTradeModel.retrace.getValueFromJson(retraceObj);
                    }
                }
            }
        }
        // positionStop is replaced unconditionally, so a missing PresetStopOrder leaves a fresh
        // default stop. initPresetStrategy runs only when the PositionStop object was loaded.
        mCurrentTradeModel.positionStop = new PbPositionStop();
        JSONObject stopObj = (JSONObject) conditionValue.get("PresetStopOrder");
        if (stopObj!=null){
            JSONObject object = (JSONObject) stopObj.get("PositionStop");
            if (object!=null){
                mCurrentTradeModel.positionStop.getValueFromJson(object);
                mCurrentTradeModel.positionStop.initPresetStrategy();
            }
            // PresetBasePriceType is read from the wrapper even when the wrapper has no
            // PositionStop.
            mCurrentTradeModel.presetBasePriceType =  PbSTD.StringToInt(stopObj.getAsString("PresetBasePriceType"));
        }
        // Defaults to false when PresetStopPosition is missing or not a Boolean.
        mCurrentTradeModel.presetStopPosition = getBooleanField(conditionValue, "PresetStopPosition");
    }

    /**
     * Turns a field that holds JSON text into a JSONObject using the permissive parser. An empty
     * or missing value, or a parse error, returns null, so callers test the result before use. The
     * parsed value must be an object for the cast to succeed.
     */
    public static JSONObject getJsonObjectField(JSONObject conditionValue, String key){
        String value = conditionValue.getAsString(key);
        if (TextUtils.isEmpty(value)){
            return null;
        }
        try {
            JSONObject dx_value = (JSONObject) new JSONParser(JSONParser.MODE_PERMISSIVE).parse(value);
            return dx_value;
        }catch (ParseException e){
            e.printStackTrace();
        }
        return null;
    }

    // 返回去掉与codeInfo相同市场和合约的列表
    public static ArrayList<PbCodeInfo> removeCodeInfo(ArrayList<PbCodeInfo> codeList, PbCodeInfo codeInfo){
        // Returns a new list and leaves codeList unchanged. Every item with the same MarketID and
        // a ContractID equal ignoring case is dropped. A null or empty codeList gives an empty
        // list, and codeInfo must be non-null when codeList has items.
        ArrayList<PbCodeInfo> resultList = new ArrayList<>();
        if (codeList!=null && codeList.size() > 0){
            for (PbCodeInfo item : codeList){
                // For example, with codeInfo at market 5 and id "abc", an item at market 5 with id
                // "ABC" is removed, while one at market 6 with id "abc" is kept.
                if (item.MarketID == codeInfo.MarketID && item.ContractID.equalsIgnoreCase(codeInfo.ContractID)){
                    continue;
                }
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * Assigns a local CustomFlag only to models whose flag is 0 or below, so a positive flag from
     * the server is kept. The 9xx labels set here are turned into "" by customFlagToString when
     * saving, so they never reach the server. Non-model items in the list are ignored.
     */
    public static void addLocalCustomTags(List<Object> mList){
        if (mList!=null && mList.size() > 0){
            for (Object object: mList) {
                if (object instanceof PbConditionTradeModel){
                    PbConditionTradeModel model = (PbConditionTradeModel) object;
                    if (model.CustomFlag > 0){
                        continue;
                    }
                    if (model.isTJD()){
                        // Line trades are labelled before any conditionChoiced check.
                        if (model.isLineTrade()){
                            // 两条线委托
                            model.CustomFlag = 901;
                        }else {
                            // 给定义标签
                            if (model.conditionChoiced == 1){
                                // Choice 1 gets 103 or 203 when triggerType equals this literal,
                                // and 100 or 200 otherwise. The 1xx value is chosen when isOpen is
                                // true and the 2xx value otherwise.
                                if (!TextUtils.isEmpty(model.triggerType) && model.triggerType.equals("涨跌幅")){
                                    if (model.isOpen()){
                                        model.CustomFlag = 103;
                                    }else {
                                        model.CustomFlag = 203;
                                    }
                                }else {
                                    if (model.isOpen()){
                                        model.CustomFlag = 100;
                                    }else {
                                        model.CustomFlag = 200;
                                    }
                                }
                            }else if (model.conditionChoiced == 2 ||  model.conditionChoiced == 3 || model.conditionChoiced == 5){
                                if (model.isOpen()){
                                    model.CustomFlag = 101;
                                }else {
                                    model.CustomFlag = 201;
                                }
                            }else if (model.conditionChoiced == 6){// 追踪
                                // A non-zero lockSpread gives 204 whatever isOpen returns. A
                                // non-zero fallback gives 102 or 202. When both are zero or
                                // retrace is null, no label is set.
                                if (model.retrace!=null && model.retrace.lockSpread!=0){
                                    model.CustomFlag = 204;
                                }else if (model.retrace!=null && model.retrace.fallback!=0){
                                    if (model.isOpen()){
                                        model.CustomFlag = 102;
                                    }else {
                                        model.CustomFlag = 202;
                                    }
                                }
                            }
                        }
                    }else if (model.isBBD()){
                        model.CustomFlag = 902;
                    }else if (model.isZSKC()){
                        model.CustomFlag = 904;
                    }else if (model.isZSZY()){
                        model.CustomFlag = 903;
                    }
                }
            }
        }
    }

    /**
     * Builds the conditionValue JSON text for a model. It may also set splitOrderEnable and
     * splitThreshold on the model as a side effect. tradeData is dereferenced without a check in
     * the targets loop and at 779, so callers pass a non-null value. mUser controls whether the
     * account fields are filled.
     */
    public static String createConditionValueObject(PbConditionTradeModel mCurrentTradeModel,
                                                    PbTradeData tradeData,
                                                    PbUser mUser){

        JSONObject mDxObject = new JSONObject();
        JSONArray contractInfoArray = new JSONArray();
        mDxObject.put("Version", mCurrentTradeModel.version); // 当前版本
        // customFlagToString writes "" for local 9xx labels and for non-positive flags.
        mDxObject.put("CustomFlag", customFlagToString(mCurrentTradeModel.CustomFlag)); // 自定义标签
        mDxObject.put("CustomerId", mCurrentTradeModel.customerId); // 自定义次级标签
        mDxObject.put("Name", mCurrentTradeModel.name); // 自定义名称
        mDxObject.put("BindId", mCurrentTradeModel.bindId);
        // putStringOrEmpty keeps these four keys present with "" when the model value is null or
        // empty.
        putStringOrEmpty(mDxObject, "CreateTime", mCurrentTradeModel.createDate); // 客户端创建时间
        putStringOrEmpty(mDxObject, "UpdateTime", mCurrentTradeModel.updateDate); // 最近修改时间
        putStringOrEmpty(mDxObject, "ExpireDate", mCurrentTradeModel.expireDate); // 截止日期
        putStringOrEmpty(mDxObject, "TradeDate", mCurrentTradeModel.tradeDate); // 开始交易时间

        // A non-empty targets list selects tracking mode. Each target with a ContractID and a
        // non-zero MarketID becomes one contract entry, and the others are skipped.
        // parseConditionModels reads TrackingTarget back to rebuild targets from the first
        // contract.
        if (mCurrentTradeModel.targets!=null && mCurrentTradeModel.targets.size() > 0){
            for (PbCodeInfo code : mCurrentTradeModel.targets){
                if (TextUtils.isEmpty(code.ContractID) || code.MarketID==0) {
                    continue;
                }
                JSONObject tempData = new JSONObject();
                tempData.put("MarketID", (int) code.MarketID);
                tempData.put("PBCode",String.valueOf(code.ContractID));
                // The exchange code is derived from the quote market and GroupFlag, and the
                // contract code is looked up from the trade data.
                String exchangeCode = PbTradeData.GetTradeMarketFromHQMarket(code.MarketID, code.GroupFlag);
                String contractCode = tradeData.getContractCode(code.MarketID, code.ContractID);
                tempData.put("ExchangeCode",exchangeCode);
                tempData.put("ContractCode",contractCode);
                if (!TextUtils.isEmpty(code.ContractName)){
                    tempData.put("ContractName",code.ContractName);
                }
                contractInfoArray.add(tempData);
            }
            mDxObject.put("TrackingTarget", true); // 是否跟随标的
        } else {
            // Without targets, a single contract entry uses the model's own codes. The quote pair
            // is added only when both hqCode and hqMarket are set, which lets the parser skip the
            // lookup.
            JSONObject tempData = new JSONObject();
            tempData.put("ExchangeCode", mCurrentTradeModel.exchangeCode);
            tempData.put("ContractCode", mCurrentTradeModel.contractCode);
            if (!TextUtils.isEmpty(mCurrentTradeModel.hqCode) && mCurrentTradeModel.hqMarket != 0){
                tempData.put("MarketID",mCurrentTradeModel.hqMarket);
                tempData.put("PBCode",mCurrentTradeModel.hqCode);
            }
            contractInfoArray.add(tempData);
            mDxObject.put("TrackingTarget", false); // 是否跟随标的
        }

        mDxObject.put("Contracts", contractInfoArray); // 合约信息
        // TimeCondition is omitted when it is zero or below.
        if (mCurrentTradeModel.timeCondition > 0){
            mDxObject.put("TimeCondition", mCurrentTradeModel.timeCondition); // 生效时间
        }

        // Same tjdType split as on the parse side. Other types get neither a ConditionList nor an
        // AttachObject.
        if (mCurrentTradeModel.tjdType.equals("1")){
            putConditionList(mDxObject, mCurrentTradeModel);
        }else if (mCurrentTradeModel.tjdType.equals("2")) {
            fillAttachObjectJson(mDxObject, mCurrentTradeModel);
        }

        mDxObject.put("SuspendTimeToOpen", false); // 暂停计时
        JSONObject OrderAction = new JSONObject();
        mDxObject.put("OrderAction", OrderAction);
        OrderAction.put("ActionType", 1);
        JSONObject sMartOrderObj = new JSONObject();
        OrderAction.put("SmartOrder", sMartOrderObj);

        JSONObject OrderObj = new JSONObject();
        sMartOrderObj.put("Order", OrderObj);

        // Splitting is switched on when volume exceeds the maximum opening quantity. For example,
        // a maximum of 50 with volume 120 sets splitOrderEnable to true and splitThreshold to 50.
        // When volume is within the limit, the model's existing split settings are kept unchanged.
        if (tradeData!=null){
            int openOrderNum = tradeData.getMaxOrderNum(mCurrentTradeModel.exchangeCode, mCurrentTradeModel.contractCode,true);
            if (openOrderNum > 0){
                if (mCurrentTradeModel.volume > openOrderNum){
                    mCurrentTradeModel.splitOrderEnable = true; // 拆单设置
                    mCurrentTradeModel.splitThreshold = openOrderNum ; // 拆单阈值 最小的数量值
                }
            }
        }

        sMartOrderObj.put("SplitOrderEnable", mCurrentTradeModel.splitOrderEnable); // 是否开启拆单
        // SplitOrder is attached only when splitting is on and the threshold is positive, using
        // the model's getSplitOrderJson.
        if (mCurrentTradeModel.splitOrderEnable && mCurrentTradeModel.splitThreshold > 0){
            sMartOrderObj.put("SplitOrder", mCurrentTradeModel.getSplitOrderJson());
        }
        sMartOrderObj.put("ReverseEnable", false); // 是否开启反手
        sMartOrderObj.put("ReorderEnable", mCurrentTradeModel.reorderEnable);
        sMartOrderObj.put("CancelOrderEnable", mCurrentTradeModel.cancelOrderEnable);
        // Default CancelOrder and Reorder objects are written when the model has none, so both
        // keys are always present.
        if (mCurrentTradeModel.cancelOrder != null){
            sMartOrderObj.put("CancelOrder", mCurrentTradeModel.cancelOrder.getJsonObject());
        }else {
            PbCancelOrder cancelOrder = new PbCancelOrder();
            sMartOrderObj.put("CancelOrder", cancelOrder.getJsonObject());
        }
        if (mCurrentTradeModel.reorder != null){
            sMartOrderObj.put("Reorder", mCurrentTradeModel.reorder.getJsonObject());
        }else {
            PbConReorder reorder = new PbConReorder();
            sMartOrderObj.put("Reorder", reorder.getJsonObject());
        }

        // EAccountId is always attached, and it stays an empty object when mUser is null.
        JSONObject EAccountIDObj = new JSONObject();
        OrderObj.put("EAccountId", EAccountIDObj);

        if (mUser!=null){
            String gdzh = mUser.getAccountType();
            String tradeType = mUser.getLoginType();
            String loginZH = mUser.getAccount();
            String xwh = mUser.getXwlb();
            // The numeric keys below are fixed protocol tags filled from the current user and
            // PbGlobalData.
            String jg = PbGlobalData.getInstance().getSimpleJGID();

            EAccountIDObj.put("53",gdzh);
            EAccountIDObj.put("67",tradeType);
            EAccountIDObj.put("249",loginZH);
            EAccountIDObj.put("879",xwh);
            EAccountIDObj.put("895",jg);
            EAccountIDObj.put("Type","EAccountID");
            EAccountIDObj.put("Generator","KeyElements");
        }


        if (mUser!=null){
            // UserAccountID comes from the model's userId but is written only when a user is
            // given.
            OrderObj.put("UserAccountID", mCurrentTradeModel.userId); // 用户ID
        }

        JSONObject contractObj = new JSONObject();
        OrderObj.put("Contract", contractObj);
        contractObj.put("ExchangeCode", mCurrentTradeModel.exchangeCode);
        contractObj.put("ContractCode", mCurrentTradeModel.contractCode);
        // PriceType is always written as "2".
        OrderObj.put("PriceType", "2");// 价格类型
        OrderObj.put("Volume", mCurrentTradeModel.volume);
        OrderObj.put("Direction", mCurrentTradeModel.direction);
        OrderObj.put("OffsetFlag", mCurrentTradeModel.OffsetFlag);
        // The limit-price trio is written only when LimitPriceType is non-empty, matching the
        // parser, which reads the three fields independently.
        if(!TextUtils.isEmpty(mCurrentTradeModel.limitPriceType)){
            OrderObj.put("LimitPriceType", mCurrentTradeModel.limitPriceType);
            OrderObj.put("LimitPrice", mCurrentTradeModel.limitPrice);
            OrderObj.put("LimitPriceOffset", mCurrentTradeModel.limitPriceOffset);
        }
        OrderObj.put("MiniPriceTick", mCurrentTradeModel.miniPriceTick);

        JSONObject extRawObj = new JSONObject();
        OrderObj.put("ExtRawData", extRawObj);
        // Of the ExtRawData tags, only "52" and "161" vary; both are derived from the trade data
        // for the order's exchange code, and the rest are constants.
        String gdzhh = tradeData.GetGDZHFromMarket(mCurrentTradeModel.exchangeCode, "");
        String xwhh = tradeData.GetXWHFromMarket(mCurrentTradeModel.exchangeCode);
        char tc = PbJYDefine.POBO_TRADE_TC_GFD;
        char vc = PbJYDefine.POBO_TRADE_VC_AV;
        extRawObj.put("41",String.valueOf(tc));
        extRawObj.put("42",String.valueOf(vc));

        extRawObj.put("52",gdzhh);     //股东账户
        extRawObj.put("119",String.valueOf('1'));     //交易类别
        extRawObj.put("125","0");
        extRawObj.put("127", "0");
        extRawObj.put("161", xwhh);
        extRawObj.put("164", "mobile_yun");     //委托来源

        extRawObj.put("495", "1");
        extRawObj.put("683", "0");

        // The result is a string, which matches the parser reading conditionValue back as JSON
        // text through getJsonObjectField.
        return mDxObject.toJSONString();
    }

    /**
     * Always writes six ConditionList elements in fixed order, and only the slot for the chosen
     * condition gets content. For example, choice 2 gives [{}, {Time, Effect 0}, {}, {}, {}, {}].
     * This keeps the size checks in parseConditionValue satisfied. ConditionChoiced is omitted
     * when it is 0 or below.
     */
    public static void putConditionList(JSONObject mDxObject, PbConditionTradeModel model){
        if (model.conditionChoiced > 0){
            mDxObject.put("ConditionChoiced", model.conditionChoiced); // 条件
        }
        JSONArray ConditionList = new JSONArray();
        mDxObject.put("ConditionList", ConditionList);

        JSONObject ConditionObj0 = new JSONObject();
        ConditionList.add(ConditionObj0);
        if (model.conditionChoiced == 1){
            JSONObject PriceObj = new JSONObject();
            ConditionObj0.put("Price", PriceObj);

            PriceObj.put("Type", model.triggerType);
            PriceObj.put("Operator", model.operator);
            // value is kept as a string on the model but written as a number here.
            PriceObj.put("Value", PbSTD.StringToValue(model.value));
            PriceObj.put("Counter", model.counter);
            // LimitRange is left out when it is zero, and Benchmark when it is empty.
            if (model.limitRange != 0){
                PriceObj.put("LimitRange", model.limitRange);
            }
            if (!TextUtils.isEmpty(model.benchmark)){
                PriceObj.put("Benchmark", model.benchmark);
            }
            // Value2 and Operator2 are always written as 0 and "".
            PriceObj.put("Value2", 0);
            PriceObj.put("Operator2", "");
        }


        JSONObject ConditionObj1 = new JSONObject();
        ConditionList.add(ConditionObj1);

        if (model.conditionChoiced == 2){
            ConditionObj1.put("Time",model.time);
            ConditionObj1.put("Effect",0);
        }

        JSONObject ConditionObj2 = new JSONObject();
        ConditionList.add(ConditionObj2);

        if (model.conditionChoiced == 3){
            // SectionType is written as the constant 0 rather than taken from the model.
            ConditionObj2.put("SectionType", 0);
        }

        JSONObject ConditionObj3 = new JSONObject();
        // Slot 3 belongs to choice 4 and always stays an empty object.
        ConditionList.add(ConditionObj3);

        JSONObject ConditionObj4 = new JSONObject();
        ConditionList.add(ConditionObj4);

        if (model.conditionChoiced == 5){
            ConditionObj4.put("Time",model.time);
            ConditionObj4.put("Effect",0);

            JSONObject PriceObj = new JSONObject();
            ConditionObj4.put("Price", PriceObj);

            // Type is left out when triggerType is empty.
            if (!TextUtils.isEmpty(model.triggerType)){
                PriceObj.put("Type", model.triggerType);
            }

            PriceObj.put("Operator", model.operator);
            PriceObj.put("Value", PbSTD.StringToValue(model.value));
            // Counter is fixed at 1 for choice 5, while choice 1 writes model.counter.
            PriceObj.put("Counter", 1);
            if (model.limitRange != 0){
                PriceObj.put("LimitRange", model.limitRange);
            }
            if (!TextUtils.isEmpty(model.benchmark)){
                PriceObj.put("Benchmark", model.benchmark);
            }
        }

        JSONObject ConditionObj5 = new JSONObject();
        ConditionList.add(ConditionObj5);
        if (model.conditionChoiced == 6){
            // A choice-6 model without a retrace leaves slot 5 empty.
            if(model.retrace!=null){
                ConditionObj5.put("Retrace", model.retrace.getJsonObject());
            }
        }

        // The preset stop wrapper goes at the top level, beside ConditionList, and matches what
        // parseConditionValue reads from PresetStopOrder. PresetStopPosition is written only
        // together with it.
        if (model.positionStop!=null){
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("PositionStop", model.positionStop.getJsonObject());
            jsonObject.put("CancelFrozenEnable", false);
            jsonObject.put("PresetBasePriceType", model.presetBasePriceType);

            mDxObject.put("PresetStopPosition", model.presetStopPosition);
            mDxObject.put("PresetStopOrder", jsonObject);
        }
    }

    /**
     * Writes "" instead of null for a null or empty value, so the key is always present.
     */
    public static void putStringOrEmpty(JSONObject jsonObject, String key, String value){
        if (TextUtils.isEmpty(value)){
            jsonObject.put(key, "");
        }else {
            jsonObject.put(key, value);
        }
    }

    /**
     * Maps a flag to the text sent to the server. For example, 101 gives "101", while 903, 0 and
     * -1 all give "".
     */
    public static String customFlagToString(int customFlag){
        if (customFlag >= 900 || customFlag <= 0){
            return "";
        }
        return String.valueOf(customFlag);
    }

    /**
     * Writes the tjdType "2" layout that parseAttachAndStops reads: a one-element AttachObject
     * array and a ConditionList with the PositionStop wrapper at index 0, plus PresetStopOrder at
     * index 1 only for choice 2. ConditionChoiced is always written here, even when it is 0. The
     * account comes from the current user in PbJYDataManager rather than from a parameter.
     */
    public static void fillAttachObjectJson(JSONObject mDxObject, PbConditionTradeModel model) {
        mDxObject.put("ConditionChoiced", model.conditionChoiced);

        JSONArray attachObjectList = new JSONArray();
        // 第一步 填充attachObject
        JSONObject jsonObject = new JSONObject();

        JSONObject contractJSONObject = new JSONObject();
        contractJSONObject.put("ExchangeCode", model.exchangeCode);
        contractJSONObject.put("ContractCode", model.contractCode);
        jsonObject.put("Contract", contractJSONObject);

        JSONObject EAccountIDObj = new JSONObject();
        PbUser mUser = PbJYDataManager.getInstance().getCurrentUser();
        // When no user is logged in, EAccountId stays an empty object but is still attached.
        if (mUser!=null){
            String accountType = mUser.getAccountType();
            String loginType = mUser.getLoginType();
            String loginZH = mUser.getAccount();
            String xwh = mUser.getXwlb();
            String jg = PbGlobalData.getInstance().getSimpleJGID();

            EAccountIDObj.put("53",accountType);
            EAccountIDObj.put("67",loginType);
            EAccountIDObj.put("249",loginZH);
            EAccountIDObj.put("879",xwh);
            EAccountIDObj.put("895",jg);
            EAccountIDObj.put("Generator","KeyElements");
            EAccountIDObj.put("Type","EAccountID");
        }
        jsonObject.put("EAccountId", EAccountIDObj);

        jsonObject.put("HedgeFlag", "1");
        // The open price comes from model.getOpenPrice and is turned into text through
        // PbSTD.subZeroAndDot.
        String openPrice = PbSTD.subZeroAndDot(String.valueOf(model.getOpenPrice()));
        jsonObject.put("OpenPrice",openPrice);

        // The attached direction comes from getChicangDirection, not from model.direction.
        String direction = model.getChicangDirection();
        jsonObject.put("Direction", direction);

        // HedgeFlag "1" and TodayFlag "0" are constants, while Volume is the model's order volume,
        // which parseAttachAndStops set from the attached position.
        jsonObject.put("Volume", model.volume);
        jsonObject.put("TodayFlag", "0");
        attachObjectList.add(jsonObject);
        mDxObject.put("AttachObject", attachObjectList);

        // 第二步 填充ConditionList

        mDxObject.put("CancelFrozenEnable", false);

        JSONArray conditionList = new JSONArray();
        mDxObject.put("ConditionList", conditionList);

        // 填充PositionStop
        JSONObject stopPositionObject = new JSONObject();
        // The index-0 element is added even when positionStop is null, so the preset stop always
        // lands at index 1.
        conditionList.add(stopPositionObject);

        if (model.positionStop!=null){
            // The model's OffsetFlag is copied into positionStop before serialising, which mutates
            // the model and mirrors the reverse copy in parseAttachAndStops.
            model.positionStop.OffsetFlag = model.OffsetFlag; // 写入开平标志
            stopPositionObject.put("PositionStop", model.positionStop.getJsonObject());
        }
        // 预设止损止盈的话
        if (model.conditionChoiced == 2){
            // The second element is added only for choice 2. It is an empty object when presetStop
            // is null.
            JSONObject presetStopOrder = new JSONObject();
            conditionList.add(presetStopOrder); // 填充PresetStopOrder

            if (model.presetStop!=null){
                presetStopOrder.put("PresetStopOrder", model.presetStop.getJsonObject());
            }
        }
    }
}
