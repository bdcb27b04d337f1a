/*
 * Wraps the bound-account manager's conditional-order calls behind static helpers. These helpers
 * list conditions, submit a new condition, change or delete an existing one, and fetch its update
 * history. Queries pass an anonymous JsonParser so the manager's JSON response is turned into a
 * list by the matching PbConditionTradeProtocol parser. Submission is the only call that checks
 * state first: it needs a model, a logged-in trade session and a bind id, in that order.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.text.TextUtils;

import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeProtocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.minidev.json.JSONObject;

public class PbOrderInterface {

    /**
     * Status commands passed to postTJDStatus by startTJD, stopTJD and deleteTJD.
     */
    public static final String START = "start";
    public static final String STOP = "stop";
    public static final String DELETE = "delete";

    /**
     * Source-retention marker with no members; it exists only at compile time and does not limit
     * which strings callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {

    }

    public static void queryAllConditions(OnQueryInterface callback, String action) {
        // A null action is sent as an empty string rather than null.
        if (action == null) {
            action = "";
        }
        PbBindAccountManager.getInstance().queryAllConditions(callback, action, new PbBindAccountManager.JsonParser() {
            @Override
            public List<Object> parseJson(JSONObject res) {
                return PbConditionTradeProtocol.parseConditions(res, false);
            }
        });

    }

    /**
     * 条件单条件提交
     *
     * @param model
     */
    public static void commitConditionRequest(PbConditionTradeModel model, final TJDRequestCallback callback) {
        // Each failed precondition reports false with a message to the callback, if there is one,
        // and returns before anything is submitted.
        if (model == null) {
            if (callback != null)
                callback.onRequestBack(false, "没有条件单提交");
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            if (callback != null)
                callback.onRequestBack(false, "交易未登录");
            return;
        }
        if (TextUtils.isEmpty(PbBindAccountManager.getInstance().getCurrentBindId())) {
            if (callback != null)
                callback.onRequestBack(false, "当前用户未绑定条件单");
            return;
        }
        // The condition payload is built from the model plus the current trade data and user; the
        // model and its tjdType and subType are also passed alongside it.
        final String condition = PbConditionTradeProtocol.createConditionValueObject(model, tradeData, PbJYDataManager.getInstance().getCurrentUser());
        PbBindAccountManager.getInstance().submitCondition(condition, model, model.tjdType, model.subType, callback);
    }

    /**
     * 删除条件单
     *
     * @param tjdId  条件单id
     * @param bindId 绑定id
     */
    public static void deleteTJD(String tjdId, String bindId, TJDRequestCallback callback) {
        PbBindAccountManager.getInstance().postTJDStatus(DELETE, bindId, tjdId, callback);
    }


    /**
     * 停止条件单
     *
     * @param tjdId
     * @param bindId
     */
    public static void stopTJD(String tjdId, String bindId, TJDRequestCallback callback) {
        PbBindAccountManager.getInstance().postTJDStatus(STOP, bindId, tjdId, callback);
    }

    /**
     * 开始条件单
     *
     * @param tjdId
     * @param bindId
     */
    public static void startTJD(String tjdId, String bindId, TJDRequestCallback callback) {
        PbBindAccountManager.getInstance().postTJDStatus(START, bindId, tjdId, callback);
    }

    /**
     * Passes any command string straight through; START, STOP and DELETE are the values the other
     * helpers use.
     */
    public static void changeTJDStatus(@Command String command, String bindId, String tjdId, TJDRequestCallback callback) {
        PbBindAccountManager.getInstance().postTJDStatus(command, bindId, tjdId, callback);
    }

    public static void getConditionUpdateRecord(String tjdId, String bindId, OnQueryInterface callback) {
        // With a null or empty tjdId nothing is requested and the callback is never invoked.
        if (!TextUtils.isEmpty(tjdId)) {
            PbBindAccountManager.getInstance().getUpdateRecord(tjdId, bindId, callback, new PbBindAccountManager.JsonParser() {
                @Override
                public List<Object> parseJson(JSONObject res) {
                    return PbConditionTradeProtocol.parseUpdateRecord(res);
                }
            });
        }
    }
}
