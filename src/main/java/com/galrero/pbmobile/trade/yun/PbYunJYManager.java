/*
 * Keeps a process-wide cache of cloud conditional orders and answers count and lookup questions
 * from it. The storage mode is fixed once, when the singleton is built, from PbGlobalData's
 * version-2 flag: version 2 stores PbConditionTradeModel objects with the invalid ones removed,
 * and the older mode stores the raw TJD and ZSZY JSON arrays, whose fields are read by numeric
 * string keys. queryYunConditions clears the cache, fetches through the backend for that mode,
 * refills the cache in the callback and posts message 5001 to the last registered UI handler so
 * screens can reread their counts. Every caller of getInstance shares both the handler and the
 * cache.
 */
package com.galrero.pbmobile.trade.yun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderInterface;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbYunJYManager {

    private static final String TAG = "PbYunJYManager";

    /**
     * In the older mode the query callback replaces these arrays as whole objects rather than
     * adding to them.
     */
    public JSONArray mYunTradeZSZYJArray = new JSONArray();
    public JSONArray mYunTradeTJDArray = new JSONArray();
    private static PbYunJYManager instance;
    private static Handler mUIHandler;

    /**
     * Filled only in version-2 mode, and only with models whose isInvalid is false.
     */
    private ArrayList<PbConditionTradeModel> validConditionModels = new ArrayList<>();

    /**
     * Read only in the constructor, so a later change to the global flag does not switch modes.
     */
    private boolean isVer2;

    /**
     * A non-null handler replaces the stored one, while getInstance(null) returns the instance and
     * leaves the current handler in place.
     */
    public synchronized static PbYunJYManager getInstance(Handler handler) {
        if (instance == null) {
            instance = new PbYunJYManager();
        }
        if (handler != null) {
            mUIHandler = handler;
        }
        return instance;
    }

    private PbYunJYManager() {
        isVer2 = PbGlobalData.getInstance().isVersion2Condition();
    }

    //根据服务器返回的端口地址来判断是否支持云交易功能
    public boolean isCloudTradeSupport() {
        // Support depends only on the cloud trade URL: null or empty means unsupported.
        String cloudTradeUrl = PbGlobalData.getInstance().getCloudTradeUrl();
        if (TextUtils.isEmpty(cloudTradeUrl)) {
            return false;
        }
        return true;
    }

    public boolean isNewVersion() {
        return isVer2;
    }


    //委托索引是否有止损止盈
    public boolean hasZSZY(String wtbh) {
        boolean hasZSZY = false;
        // An empty id returns false. Version 2 then matches the model's preset order id, and the
        // older mode matches field "65" of ZSZY entries.
        if (TextUtils.isEmpty(wtbh)) {
            return false;
        }
        if (isVer2) {
            ArrayList<PbConditionTradeModel> models = getConditionWithWTBH(wtbh);
            if (models != null && models.size() > 0) {
                hasZSZY = true;
            }
        } else {
            JSONArray yunTradeZSZYJArray = getYunTradeZSZYJArrayWithKC(wtbh);
            if (yunTradeZSZYJArray != null && yunTradeZSZYJArray.size() > 0) {
                hasZSZY = true;
            }
        }
        return hasZSZY;
    }

    //合同是否有止损止盈
    public boolean hasZSZY(String code, String kc, String cc) {
        boolean hasZSZY = false;
        // Version 2 counts monitoring, non-open models for this exchange, contract and holding
        // direction. In TJD tradition mode at least one of them must also be isZSZY, and otherwise
        // any match is enough.
        if (isVer2) {
            ArrayList<PbConditionTradeModel> models = getActiveOffsetConditionFromOption(code, kc, cc, null);
            if (models != null && models.size() > 0) {
                hasZSZY = true;
                if (PbGlobalData.getInstance().isTJDTraditionMode()) {
                    hasZSZY = false;
                    for (PbConditionTradeModel model : models) {
                        if (model.isZSZY()) {
                            hasZSZY = true;
                            break;
                        }
                    }
                }
            }
        } else {
            // The older mode matches ZSZY entries on fields "54", "63" and "112".
            JSONArray yunTradeZSZYJArray = getYunTradeZSZYJArrayWithCC(code, kc, cc, null);
            if (yunTradeZSZYJArray != null && yunTradeZSZYJArray.size() > 0) {
                hasZSZY = true;
            }
        }
        return hasZSZY;
    }

    //合同是否有止损止盈
    public boolean hasZSZY(PbFutureOption option) {
        if (option == null) {
            return false;
        }
        PbLog.d(TAG, "hasZSZY. option name:" + option.getHyName());
        // The trade market, trade code and buy/sell character become the code, kc and cc
        // arguments.
        return hasZSZY(option.getTradeMarket(), option.getTradeCode(), String.valueOf(option.getMMBZChar()));
    }


    private ArrayList<PbConditionTradeModel> getConditionWithWTBH(String wtbh) {
        ArrayList<PbConditionTradeModel> ret = new ArrayList<>();
        if (validConditionModels != null && validConditionModels.size() > 0) {
            for (PbConditionTradeModel model : validConditionModels) {
                // Models with no preset order id are skipped, and matching is by exact string
                // equality.
                String ref = model.getPresetOrderID();
                if (ref != null) {
                    if (ref.equals(wtbh)) {
                        ret.add(model);
                    }
                }
            }
        }
        return ret;
    }


    private ArrayList<PbConditionTradeModel> getActiveOffsetConditionFromOption(String code,
                                                                                String kc,
                                                                                String cc, String wtbh) {
        ArrayList<PbConditionTradeModel> ret = new ArrayList<>();
        if (validConditionModels != null && validConditionModels.size() > 0) {
            for (PbConditionTradeModel model : validConditionModels) {
                // Models that lack an exchange, contract or direction are skipped. cc is
                // dereferenced directly, so callers must pass a non-null value.
                if (model.exchangeCode != null && model.contractCode != null &&
                        model.direction != null) {
                    if (model.isMonitoring()        //监控中的
                            && !model.isOpen()
                            && model.exchangeCode.equals(code)
                            && model.contractCode.equals(kc)
                            && cc.equals(model.getChicangDirection())) {
                        ret.add(model);
                    }
                }
            }
        }
        return ret;
    }


    private JSONArray getYunTradeZSZYJArrayWithCC(String code, String kc, String cc, String wtbh) {
        JSONArray array = new JSONArray();
        // Returns null only when the array itself is null; otherwise it returns a possibly empty
        // array of matches.
        if (mYunTradeZSZYJArray == null) {
            return null;
        }
        int length = mYunTradeZSZYJArray.size();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = (JSONObject) mYunTradeZSZYJArray.get(i);
            if (jsonObject != null) {
                String tempCode = jsonObject.getAsString("54");
                String tempKC = jsonObject.getAsString("63");
                String tempCC = jsonObject.getAsString("112");
                jsonObject.getAsString("125");
                if (tempCode != null && tempCode.equals(code) &&
                        tempKC != null && tempKC.equals(kc) &&
                        tempCC != null && tempCC.equals(cc)) {
                    array.add(jsonObject);
                }
            }
        }
        return array;
    }

    /**
     * Returns null when field "54", "63" or "112" of the position is empty, or when the array is
     * null. The input must be non-null.
     */
    public JSONArray getOptionPositionZSZY(JSONObject optionPositionJson) {
        String kc = optionPositionJson.getAsString("63");
        String code = optionPositionJson.getAsString("54");
        String cc = optionPositionJson.getAsString("112");
        String wtbh = optionPositionJson.getAsString("125");

        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(kc) || TextUtils.isEmpty(cc)) {
            return null;
        }

        // A missing "125" becomes "", so such a position matches only entries whose "125" is an
        // empty string; entries lacking "125" never match.
        if (wtbh == null) {
            wtbh = "";
        }
        if (mYunTradeZSZYJArray == null) {
            return null;
        }
        int length = mYunTradeZSZYJArray.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = (JSONObject) mYunTradeZSZYJArray.get(i);
            if (jsonObject != null) {
                String tempCode = jsonObject.getAsString("54");
                String tempKC = jsonObject.getAsString("63");
                String tempCC = jsonObject.getAsString("112");
                String tempWTBH = jsonObject.getAsString("125");
                if (code.equals(tempCode) &&
                        kc.equals(tempKC) &&
                        cc.equals(tempCC) &&
                        wtbh.equals(tempWTBH)) {
                    array.add(jsonObject);
                }
            }
        }
        return array;
    }


    /**
     * The kc argument is compared only against field "65" of each ZSZY entry.
     */
    private JSONArray getYunTradeZSZYJArrayWithKC(String kc) {
        JSONArray array = new JSONArray();
        if (mYunTradeZSZYJArray == null) {
            return null;
        }
        int length = mYunTradeZSZYJArray.size();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = (JSONObject) mYunTradeZSZYJArray.get(i);
            if (jsonObject != null) {
                String tempKC = jsonObject.getAsString("65");
                if (tempKC != null &&
                        tempKC.equals(kc)) {
                    array.add(jsonObject);
                }
            }
        }
        return array;
    }

    /**
     * Counts completed models whose updateTime falls on today's trading day for the model's
     * market; a ParseException counts the model as not today.
     */
    public int getTodayCompleteTJDNum() {
        int num = 0;
        if (validConditionModels != null && validConditionModels.size() > 0) {
            for (PbConditionTradeModel model : validConditionModels) {
                if (model.isCompleted()) {
                    boolean todayTrade = false;
                    try {
                        todayTrade = PbConditionOrderUtils.isTodayTrade(model.updateTime, model.hqMarket);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (todayTrade) {
                        num++;
                    }
                }
            }
        }
        return num;
    }

    public int getMonitoringNum() {
        int num = 0;
        if (validConditionModels != null && validConditionModels.size() > 0) {
            for (PbConditionTradeModel model : validConditionModels) {
                if (model.isMonitoring()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * In version 2 with tradition mode only monitoring TJD models count. Outside tradition mode
     * every monitoring model counts, the same as getMonitoringNum. The older mode returns the TJD
     * array's size.
     */
    public int getActiveYunTradeTJDNum() {
        if (isVer2) {
            if (PbGlobalData.getInstance().isTJDTraditionMode()) {
                int num = 0;
                if (validConditionModels != null && validConditionModels.size() > 0) {
                    for (PbConditionTradeModel model : validConditionModels) {
                        if (model.isMonitoring() && model.isTJD()) {
                            num++;
                        }
                    }
                }
                return num;
            } else {
                int num = 0;
                if (validConditionModels != null && validConditionModels.size() > 0) {
                    for (PbConditionTradeModel model : validConditionModels) {
                        if (model.isMonitoring()) {
                            num++;
                        }
                    }
                }
                return num;
            }
        } else {
            if (mYunTradeTJDArray == null) {
                return 0;
            }
            return mYunTradeTJDArray.size();
        }
    }

    /**
     * Outside tradition mode, version 2 also counts monitoring TJD models that are not open.
     * Example: a monitoring ZSZY model, a monitoring non-open TJD and a monitoring open TJD give
     * 2, while tradition mode gives 1.
     */
    public int getActiveYunTradeZSZYNum() {
        if (isVer2) {
            if (PbGlobalData.getInstance().isTJDTraditionMode()) {
                int num = 0;
                if (validConditionModels != null && validConditionModels.size() > 0) {
                    for (PbConditionTradeModel model : validConditionModels) {
                        if (model.isMonitoring() && model.isZSZY()) {
                            num++;
                        }
                    }
                }
                return num;
            } else {
                int num = 0;
                if (validConditionModels != null && validConditionModels.size() > 0) {
                    for (PbConditionTradeModel model : validConditionModels) {
                        if ((model.isMonitoring() && model.isZSZY())
                                || (model.isMonitoring() && model.isTJD() && !model.isOpen())) {
                            num++;
                        }
                    }
                }
                return num;
            }
        } else {
            if (mYunTradeZSZYJArray == null) {
                return 0;
            }
            return mYunTradeZSZYJArray.size();
        }
    }


    /**
     * Passing null clears the handler, after which sendMessageToUI posts nothing.
     */
    public synchronized void setUIHandler(Handler handler) {
        mUIHandler = handler;
    }

    /**
     * nType 1 empties the TJD array and 2 the ZSZY array, while other values empty neither; the
     * model list is emptied in every case.
     */
    private void clearYunTradeArray(int nType) {
        if (nType == 1) {
            if (mYunTradeTJDArray != null && mYunTradeTJDArray.size() > 0) {
                mYunTradeTJDArray.clear();
            }
        } else if (nType == 2) {
            if (mYunTradeZSZYJArray != null && mYunTradeZSZYJArray.size() > 0) {
                mYunTradeZSZYJArray.clear();
            }
        }
        if (validConditionModels != null && validConditionModels.size() > 0) {
            validConditionModels.clear();
        }
    }

    //查询条件单
    public void queryYunConditions(final int nType) {
        // Because the cache is emptied before the asynchronous query, counts read before the
        // callback arrives are zero.
        clearYunTradeArray(nType);
        if (isVer2) {
            PbOrderInterface.queryAllConditions(new OnQueryInterface() {
                @Override
                public void onQueryOver(List<Object> result) {
                    Log.d(TAG, "onQueryOver: result size =" + (result == null ? 0 : result.size()));
                    // Emptied again inside the callback so that only this result's valid models
                    // remain.
                    validConditionModels.clear();
                    for (int i = 0; i < result.size(); i++) {
                        PbConditionTradeModel model = (PbConditionTradeModel) result.get(i);
                        if (model.isInvalid()) {
                            continue;
                        }
                        validConditionModels.add(model);
                    }
                    // Posts what=5001 with arg1 set to nType and function number 1005, taken from
                    // the string "1005", so the UI knows which query finished.
                    sendMessageToUI(5001, PbSTD.StringToInt("1005"), null, nType);
                }

                @Override
                public void onQueryError(Throwable throwable) {
                    // A failed query is only logged: the cache stays empty and the UI gets no
                    // message.
                    if (throwable.getMessage() != null) {
                        PbLog.e(TAG, throwable.getMessage());
                    }
                }
            }, "");
        } else {
            PbCloudTradeManager.getInstance().queryUnDoneConditions(nType, new PbCloudTradeManager.OnQueryInterface() {
                @Override
                public void onQueryOver(JSONArray conditionJSA, final JSONArray SLSPJSA) {
                    // A null array keeps the current one. For example, nType 1 with a null ZSZY
                    // result leaves the earlier ZSZY array untouched, because clearYunTradeArray
                    // did not clear it.
                    if (conditionJSA != null) {
                        mYunTradeTJDArray = conditionJSA;
                    }
                    if (SLSPJSA != null) {
                        mYunTradeZSZYJArray = SLSPJSA;
                    }
                    sendMessageToUI(5001, PbSTD.StringToInt("1005"), null, nType);
                }
            });
        }
    }


    private void sendMessageToUI(int msgType, int functionNO, JSONObject json, int autoID) {
        // With no handler registered the message is silently dropped; autoID travels in arg1 and
        // the optional JSON travels under "jData".
        if (mUIHandler != null) {
            Message uiMsg = mUIHandler.obtainMessage();
            uiMsg.what = msgType;//回调消息类型
            uiMsg.arg1 = autoID;
            Bundle bundle = new Bundle();
            bundle.putInt("functionNO", functionNO);// 回调数据功能号
            if (json != null) {
                bundle.putSerializable("jData", json);//回调数据
            }
            uiMsg.setData(bundle);
            mUIHandler.sendMessage(uiMsg);
        }
    }


}
