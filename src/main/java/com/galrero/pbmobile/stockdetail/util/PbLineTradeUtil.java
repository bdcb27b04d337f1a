/*
 * Helpers for line-drawn conditional orders on a contract's detail view. Query methods resolve the
 * trade code and market of a PbCodeInfo, then ask the PbBindAccountManager singleton for
 * untriggered orders and report back through QueryLineTradeInterface or QueryTJDInterface.
 * createEmptyLineTradeModel builds a draft order from stored preferences, and setTradePrice,
 * setOperator and reviseLiveTime adjust it before commitLineTradeRequest checks login and binding,
 * fills server-side fields and posts it as new or as a revision. Default price and validity
 * choices live under "MySettingConfig" in PbPreferenceEngine; setDefaultValidTime also writes the
 * static PbAddLineTradeLayout.timeId, which reviseLiveTime reads.
 */
package com.galrero.pbmobile.stockdetail.util;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.quick.PbAddLineTradeLayout;
import com.galrero.pbmobile.settings.bean.PbChoiceItem;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeProtocol;
import com.galrero.uimanager.data.cloudtrade.model.PbEmptyLineTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbLineTradeUtil {
    /**
     * Receives the outcome of getUntriggerLineTrades: true with a list, possibly empty, on
     * success, or false with null on error.
     */
    public interface QueryLineTradeInterface {
        void onGetLineTrade(boolean success, ArrayList<PbLineTradeModel> models);
    }

    /**
     * Receives raw query results as a List of Object, or false with null on error; the element
     * types depend on which query produced them.
     */
    public interface QueryTJDInterface {
        void onGetTJD(boolean success, List<Object> models);
    }

    /**
     * If the code or market cannot be resolved, the method returns at once and the callback is
     * never called, so callers must not wait on it. Both values are checked, but only the contract
     * code goes to the query.
     */
    public static void getUntriggerLineTrades(PbCodeInfo codeInfo,
            final QueryLineTradeInterface lineTradeInterface) {
        final String currentContractCode = getCurrentContractCode(codeInfo);
        final String currentContractMarket = getCurrentContractMarket(codeInfo);
        PbLog.d("PbLineTrade", " query un triggered line trade. contractCode:"
                + currentContractCode + " market:" + currentContractMarket);
        if (TextUtils.isEmpty(currentContractCode) || TextUtils.isEmpty(currentContractMarket)) {
            return;
        }
        PbBindAccountManager.getInstance().queryUnTriggeredLine(new OnQueryInterface() {

            @Override
            public void onQueryOver(List<Object> result) {
                // A null or empty result still reports success with an empty list. Each element is
                // cast to PbLineTradeModel, so another element type would throw ClassCastException
                // here.
                ArrayList<PbLineTradeModel> lineTradeModels = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        lineTradeModels.add((PbLineTradeModel) result.get(i));
                    }
                }
                if (lineTradeInterface != null) {
                    lineTradeInterface.onGetLineTrade(true, lineTradeModels);
                }
            }

            @Override
            public void onQueryError(Throwable throwable) {
                PbLog.d("PbLineTrade", " query error:" + throwable.getMessage());
                if (lineTradeInterface != null) {
                    lineTradeInterface.onGetLineTrade(false, null);
                }
            }
        }, currentContractCode);
    }

    /**
     * Same flow as getUntriggerLineTrades, but the result list is passed on unchanged and may be
     * null on success. The size is logged only when a callback is present.
     */
    public static void getUntriggerTJD(PbCodeInfo codeInfo,
                                       final QueryTJDInterface tjdInterface) {
        String currentContractCode = getCurrentContractCode(codeInfo);
        String currentContractMarket = getCurrentContractMarket(codeInfo);
        PbLog.d("PbLineTrade", " query un triggered tjd. contractCode:"
                + currentContractCode + " market:" + currentContractMarket);
        if (TextUtils.isEmpty(currentContractCode) || TextUtils.isEmpty(currentContractMarket)) {
            return;
        }
        PbBindAccountManager.getInstance().queryUnTriggeredTJD(new OnQueryInterface() {
            @Override
            public void onQueryOver(List<Object> result) {
                if (tjdInterface != null) {
                    tjdInterface.onGetTJD(true, result);
                    PbLog.d("PbLineTrade", " get untrigger tjd. size: " + (result == null ? 0 : result.size()));
                }
            }

            @Override
            public void onQueryError(Throwable throwable) {
                PbLog.d("PbLineTrade", " query error:" + throwable.getMessage());
                if (tjdInterface != null) {
                    tjdInterface.onGetTJD(false, null);
                }
            }
        }, currentContractCode);
    }

    /**
     * Looks up one cached condition by id and type. An empty id, code or market returns without
     * calling the callback. The resolved code and market only gate the call and go into the log;
     * the query itself uses only id and type.
     */
    public static void getSimpleCache(PbCodeInfo codeInfo, String id,
                                      final QueryTJDInterface tjdInterface, String type) {
        String currentContractCode = getCurrentContractCode(codeInfo);
        String currentContractMarket = getCurrentContractMarket(codeInfo);
        PbLog.d("PbLineTrade", " query un triggered simple zszy. condition id:" + id
                + "  contractCode:" + currentContractCode
                + " market:" + currentContractMarket);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(currentContractCode) || TextUtils.isEmpty(currentContractMarket)) {
            return;
        }

        PbBindAccountManager.getInstance().querySimpleTJDCache(new OnQueryInterface() {

            @Override
            public void onQueryOver(List<Object> result) {
                if (tjdInterface != null) {
                    tjdInterface.onGetTJD(true, result);
                }
            }

            @Override
            public void onQueryError(Throwable throwable) {
                PbLog.d("PbLineTrade", " query error:" + throwable.getMessage());
                if (tjdInterface != null) {
                    tjdInterface.onGetTJD(false, null);
                }
            }
        }, id, type);
    }

    /**
     * Same pattern as getUntriggerTJD, with queryUnTriggeredZSZYLine as the backend query. The raw
     * result list goes to the callback unchanged.
     */
    public static void getUntriggerZSZYLine(PbCodeInfo codeInfo,
                                            final QueryTJDInterface tjdInterface) {
        String currentContractCode = getCurrentContractCode(codeInfo);
        String currentContractMarket = getCurrentContractMarket(codeInfo);
        PbLog.d("PbLineTrade", " query un triggered zszy. contractCode:"
                + currentContractCode + " market:" + currentContractMarket);
        if (TextUtils.isEmpty(currentContractCode) || TextUtils.isEmpty(currentContractMarket)) {
            return;
        }

        PbBindAccountManager.getInstance().queryUnTriggeredZSZYLine(new OnQueryInterface() {

            @Override
            public void onQueryOver(List<Object> result) {
                if (tjdInterface != null) {
                    tjdInterface.onGetTJD(true, result);
                    PbLog.d("PbLineTrade", " get untrigger zszy. size: " + (result == null ? 0 : result.size()));
                }
            }

            @Override
            public void onQueryError(Throwable throwable) {
                PbLog.d("PbLineTrade", " query error:" + throwable.getMessage());
                if (tjdInterface != null) {
                    tjdInterface.onGetTJD(false, null);
                }
            }
        }, currentContractCode);
    }

    /**
     * Passes the id and callback straight to postDeleteTJD; no checks are made here.
     */
    public static void deleteLineTrade(String id, TJDRequestCallback callback) {
        PbBindAccountManager.getInstance().postDeleteTJD(id, callback);
    }

    /**
     * 验证当前合约
     */
    public static boolean isCurrentContract(PbLineTradeModel data, PbStockRecord record) {
        if (data != null) {
            // A null model never matches, so callers can pass a possibly absent selection.
            return isCurrentContract(data.contractCode, data.exchangeCode, record);
        }
        return false;
    }

    /**
     * 验证当前合约
     */
    public static boolean isCurrentContract(String contractCode, String exchangeCode, PbStockRecord record) {
        boolean result = false;
        if(record == null) {
            return false;
        }

        if (contractCode != null && exchangeCode != null) {
            String currentContractCode = getCurrentContractCode(record);
            String currentContractMarket = getCurrentContractMarket(record);
            if (contractCode.equals(currentContractCode)
                    && exchangeCode
                    .equals(currentContractMarket)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * All four notification fields must be non-null for a match to be attempted, yet only
     * msgNumber is compared, against data.id. For example, msgNumber "A1" with data.id "A1"
     * matches even if the notification's contractCode names another contract.
     */
    public static boolean isLineTradeSameId(PbNotificationBean notificationBean, PbLineTradeModel data) {
        if (notificationBean != null && data != null &&
                (notificationBean.msgStatus != null) &&
                (notificationBean.msgNumber != null) &&
                (notificationBean.contractCode != null) &&
                (notificationBean.marketCode != null)) {
            PbLog.d("PbLineTrade", " compare notification. from notification id:" + notificationBean.msgNumber + " local line trade id:" + data.id);
            return notificationBean.msgNumber.equals(data.id);
        }
        return false;
    }

    /**
     * Builds a draft with volume 1, empty direction, offset flag and operator, status "22", and
     * the contract name, code and market of mCurInfo. The record only supplies the minimum price
     * step.
     */
    public static PbLineTradeModel createEmptyLineTradeModel(PbCodeInfo mCurInfo, PbStockRecord record) {
        PbLineTradeModel emptyModel = new PbEmptyLineTradeModel();
        emptyModel.tjdType = "1";
        emptyModel.subType = "a";

        emptyModel.triggerType = "最新价";

        emptyModel.contractName = getContractName(mCurInfo);
        emptyModel.name = emptyModel.contractName + "的画线下单";
        emptyModel.exchangeCode = getCurrentContractMarket(mCurInfo);
        emptyModel.contractCode = getCurrentContractCode(mCurInfo);
        // Any stored validity other than "当日有效" maps to timeCondition 2, the same mapping
        // reviseLiveTime applies to PbAddLineTradeLayout.timeId.
        if (getDefaultValidTime().equals("当日有效")) {
            emptyModel.timeCondition = 1;
        }else {
            emptyModel.timeCondition = 2;
        }

        emptyModel.volume = getDefaultVolume();
        emptyModel.direction = getEmptyDirection();
        emptyModel.OffsetFlag = getEmptyKPBZ();
        emptyModel.operator =  getEmptyOperator();
        emptyModel.status = "22";
        emptyModel.isChecked = emptyModel.getIsChecked();

        emptyModel.miniPriceTick = PbTradeUtils.getMinPriceStep(record);

        // The value is left empty, so the trigger price must be set later, for example through
        // setTradePrice, before setOperator can give a useful operator.
        setTradePrice(emptyModel,
                getDefaultWTPrice(), "");

        PbLog.d("PbLineTrade", " create empty line trade:" + emptyModel.toString());

        return emptyModel;
    }

    public static String getEmptyDirection() {
        return "";
    }

    public static String getEmptyKPBZ() {
        return "";
    }

    public static String getEmptyOperator() {
        return "";
    }

    /**
     * Sets the trigger value and maps the price choice to a type and tick offset, clearing
     * limitPrice in both branches. "对手价超一" becomes type "对手价" with offset 1; any other choice,
     * such as "停板价", is kept as the type with offset 0. A null wtPrice throws
     * NullPointerException.
     */
    public static void setTradePrice(PbLineTradeModel transmitLine, String wtPrice, String value) {
        transmitLine.value = value;
        if (wtPrice.equals("对手价超一")) {
            transmitLine.limitPriceType = "对手价";
            transmitLine.limitPriceOffset = 1;
            transmitLine.limitPrice = "";
        }else {
            transmitLine.limitPriceType = wtPrice;
            transmitLine.limitPrice = "";
            transmitLine.limitPriceOffset = 0;
        }
    }

    /**
     * Chooses the comparison by where the trigger value lies against the current price. The price
     * comes from the record's field ID 5. If that parses to 0 and HQRecord exists, it falls back
     * to getCustomZDPrice scaled by PriceDecimal and PriceRate. Null model or record leaves the
     * model unchanged.
     */
    public static void setOperator(PbLineTradeModel lineTradeModel, PbStockRecord record) {
        if (lineTradeModel != null && record != null) {
            float nowPrice = PbSTD.StringToValue(PbViewTools.getStringByFieldID(record, 5));
            if (nowPrice == 0 && record.HQRecord != null) {
                nowPrice = PbViewTools.getFloatPriceByInt(PbViewTools.getCustomZDPrice(record), record.PriceDecimal, record.PriceRate);
            }
            float triggerPrice = PbSTD.StringToValue(lineTradeModel.value);
            lineTradeModel.operator = getOperator(nowPrice, triggerPrice);
        }
    }

    /**
     * Only 1 maps to ">=". Every other value, including 0 and negatives, maps to "<=".
     */
    public static  String transOperator(int type) {
        return type == 1 ? ">=" : "<=";
    }

    /**
     * An equal price counts as ">=". For example, trigger 10.5 against now 10.0 gives ">=", and
     * trigger 9.8 gives "<=".
     */
    public static  String getOperator(float nowPrice, float triggerPrice) {
        PbLog.d("PbLineTrade", " getOperator trigger price:" + triggerPrice + " now price:" + nowPrice);
        if (triggerPrice >= nowPrice) {
            PbLog.d("PbLineTrade", " get >= operator");
            return ">=";
        }else {
            PbLog.d("PbLineTrade", " get <= operator");
            return "<=";
        }
    }

    /**
     * Reads the shared static timeId rather than the stored preference, so it follows whatever
     * setDefaultValidTime or the layout last wrote there.
     */
    public static void reviseLiveTime(PbLineTradeModel transmitData) {
        if (PbAddLineTradeLayout.timeId.equals("当日有效")) {
            transmitData.timeCondition = 1;
        } else {
            transmitData.timeCondition = 2;
        }
    }

    /**
     * Every failure path reports false with a message through the callback, if one is given. Only
     * the first online connection id for login type "8" is used. Both that connection's login flag
     * and a bind id are required before anything is sent.
     */
    public static void commitLineTradeRequest(PbLineTradeModel tradeModel, TJDRequestCallback callback) {
        if (tradeModel == null) {
            if (callback != null) {
                callback.onRequestBack(false, "没有可用条件单提交");
            }
            return;
        }
        PbJYDataManager jyDataManager = PbJYDataManager.getInstance();
        ArrayList<Integer> cidList = jyDataManager.getOnlineCidArrayFromLoginType("8");
        if (cidList == null || cidList.size() == 0) {
            if (callback != null) {
                callback.onRequestBack(false, "交易未登录");
            }
            return;
        }
        PbTradeData currentData = jyDataManager.getCurrentTradeData(cidList.get(0));
        if (currentData != null && currentData.mTradeLoginFlag) {
            PbBindAccountManager accountManager =
                    PbBindAccountManager.getInstance();
            String bindId = accountManager.getBindIdByCID(cidList.get(0));
            if (TextUtils.isEmpty(bindId)) {
                if (callback != null) {
                    callback.onRequestBack(false, "当前用户未绑定条件单");
                }
                return;
            }
            // Any status other than "23" or "22" is cleared before sending; those two are passed
            // through as they are.
            if (!tradeModel.status.equals("23") &&
                    !tradeModel.status.equals("22")) {
                tradeModel.status = "";
            }
            // A bind id already on the model is kept; the connection's bind id only fills an empty
            // one, though the connection's id is still the one passed to the post or put call.
            if (TextUtils.isEmpty(tradeModel.bindId)) {
                tradeModel.bindId = bindId;
            }
            tradeModel.version = PbConditionOrderUtils.getDefaultVersion();

            // The trade date is always replaced by the connection's date. The expiry date is
            // filled from the "754" lookup only when the model has none and the lookup returns a
            // non-empty value.
            tradeModel.tradeDate = currentData.trade_date;
            if (TextUtils.isEmpty(tradeModel.expireDate)) {
                String expireDate = currentData.getTradeSTEPValue("754",
                        tradeModel.exchangeCode, tradeModel.contractCode);
                if (!TextUtils.isEmpty(expireDate)) {
                    tradeModel.expireDate = expireDate;
                }
            }
            if (TextUtils.isEmpty(tradeModel.triggerType)) {
                tradeModel.triggerType = "最新价";
            }
            // A non-zero minimum price from the trade data overrides the step that
            // createEmptyLineTradeModel took from the quote record. A zero keeps the old step.
            float miniPriceStep = currentData.getMinPrice(tradeModel.exchangeCode, tradeModel.contractCode);
            if (miniPriceStep != 0) {
                tradeModel.miniPriceTick = miniPriceStep;
            }
            String conditionValue = PbConditionTradeProtocol
                    .createConditionValueObject(tradeModel, currentData,
                            PbJYDataManager.getInstance().getCurrentUser());
            // An empty id means the order has never been stored, so it is posted as new. Otherwise
            // it is sent as a revision of that id.
            if (TextUtils.isEmpty(tradeModel.id)) {
                accountManager.postNewLineTrade(conditionValue, tradeModel.contractName, bindId, tradeModel.name, tradeModel.status, callback);
            }else {
                accountManager.putReviseLineTrade(conditionValue, tradeModel.contractName, bindId, tradeModel.name, tradeModel.status, tradeModel.id, callback);
            }
        }else {
            if (callback != null) {
                callback.onRequestBack(false, "交易未登录");
            }
        }
    }

    /**
     * Resolves the trade code through PbTradeUtils. The PbStockRecord overload serves
     * isCurrentContract, and the PbCodeInfo overload serves the queries and the draft builder.
     */
    private static String getCurrentContractCode(PbStockRecord currentStockRecord) {
        String contractCode = PbTradeUtils.getTradeStockCode(currentStockRecord);
        return contractCode;
    }

    private static String getCurrentContractMarket(PbStockRecord currentStockRecord) {
        String marketType = PbTradeUtils.getTradeMarketCode(currentStockRecord);
        return marketType;
    }

    private static String getCurrentContractCode(PbCodeInfo codeInfo) {
        String contractCode = PbTradeUtils.getTradeStockCode(codeInfo);
        return contractCode;
    }

    private static String getCurrentContractMarket(PbCodeInfo codeInfo) {
        String marketType = PbTradeUtils.getTradeMarketCode(codeInfo);
        return marketType;
    }

    /**
     * Defaults to "触发价" when nothing is stored. This is the choice createEmptyLineTradeModel
     * passes to setTradePrice.
     */
    public static String getDefaultWTPrice() {
        String choice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "PREF_KEY_HXJ_MODE", "触发价");
        return choice;
    }

    /**
     * Writes the choice under both "PREF_KEY_HXJ_MODE" and "WTPrice", so getDefaultWTPrice and
     * getWTPrice agree afterwards.
     */
    public static void setDefaultWTPrice(String choice) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "PREF_KEY_HXJ_MODE", choice);
        setWTPrice(choice);
    }

    /**
     * Each itemId matches a string that setTradePrice and the preferences understand. "触发价" is the
     * stored default, and "对手价超一" triggers the offset-1 branch.
     */
    public static ArrayList<PbChoiceItem> getPriceItems() {
        ArrayList<PbChoiceItem> list = new ArrayList<>();
        PbChoiceItem item1 = new PbChoiceItem();
        item1.itemName = "画线价(触发价)";
        item1.shortName = "画线价";
        item1.itemId = "触发价";

        PbChoiceItem item2 = new PbChoiceItem();
        item2.itemName = "对手价";
        item2.shortName = "对手价";
        item2.itemId = "对手价";

        PbChoiceItem item3 = new PbChoiceItem();
        item3.itemName = "对手价超一";
        item3.shortName = "超一";
        item3.itemId = "对手价超一";

        PbChoiceItem item4 = new PbChoiceItem();
        item4.itemName = "停板价";
        item4.shortName = "停板价";
        item4.itemId = "停板价";

        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        return list;
    }

    /**
     * Defaults to "当日有效", which createEmptyLineTradeModel maps to timeCondition 1.
     */
    public static String getDefaultValidTime() {
        String choice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "PREF_KEY_HXJ_VALID_TIME", "当日有效");
        return choice;
    }

    /**
     * Keeps the stored preference and the static timeId in step, so reviseLiveTime sees the new
     * choice at once.
     */
    public static void setDefaultValidTime(String choice) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "PREF_KEY_HXJ_VALID_TIME", choice);
        PbAddLineTradeLayout.timeId = choice;
    }

    /**
     * The item ids are the exact strings compared against "当日有效" elsewhere. Only the long-lived
     * option carries a guide preference flag.
     */
    public static  ArrayList<PbChoiceItem> getValidItems() {
        ArrayList<PbChoiceItem> list = new ArrayList<>();
        PbChoiceItem item1 = new PbChoiceItem();
        item1.itemName = "当日有效";
        item1.shortName = "当日有效";
        item1.itemId = "当日有效";

        PbChoiceItem item2 = new PbChoiceItem();
        item2.itemName = "永久有效";
        item2.shortName = "永久有效";
        item2.itemId = "永久有效";
        item2.setGuidePref("hq_detail_guide", "pb_line_trade_valid_long_guide", true);
        list.add(item1);
        list.add(item2);
        return list;
    }


    /**
     * Fixed at 1 lot; no preference is read.
     */
    public static int getDefaultVolume() {
        return 1;
    }

    private static String getNowPrice(PbStockRecord record) {
        String nowPrice = PbViewTools.getStringByFieldID(record, 5);
        return nowPrice;
    }

    /**
     * A null codeInfo gives "", so a draft's name becomes just the suffix "的画线下单".
     */
    private static String getContractName(PbCodeInfo codeInfo) {
        if (codeInfo == null)
            return "";
        return codeInfo.ContractName;
    }

    /**
     * Reads the separate "WTPrice" key, which only setWTPrice and setDefaultWTPrice write. It
     * shares the "触发价" default with getDefaultWTPrice.
     */
    public static String getWTPrice() {
        String choice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "WTPrice", "触发价");
        return choice;
    }

    public static void setWTPrice(String choice) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "WTPrice", choice);
    }
}
