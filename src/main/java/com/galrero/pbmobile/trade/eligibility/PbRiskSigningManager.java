/*
 * Runs a chained trade-request flow that checks whether the user must sign a risk confirmation for
 * trading above their level, and lets them sign it. requestEligibilityProperty sends request
 * 20001. Its reply carries a reserve id, which is passed to request 20007. If the 20007 reply
 * calls for signing, a dialog shows the protocol text, and confirming submits 20008. Replies come
 * back through preHandleMsg, which acts only on replies whose request number matches mLastRequest.
 * All state is static and shared: owner, receiver and cid come from getInstance, one Timer watches
 * for timeouts, and mProcessRunning stops a second flow from starting.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.utils.PbMsgPreProcessor;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 风险重签管理器
 */
public class PbRiskSigningManager implements PbMsgPreProcessor {
    private static final String TXT_TIME_OUT = "请求超时!";
    private static final String TEXT_EMPTY = "返回为空";
    private static final String TEXT_UNNESS = "您已签署，无需重复签署!";
    /**
     * Eager singleton. getInstance also refreshes the static owner, receiver and cid on every
     * call.
     */
    private static final PbRiskSigningManager instance = new PbRiskSigningManager();
    /**
     * Request number returned by the latest WTRequest. Any reply carrying a different requestNO is
     * ignored, so only the newest step of the flow is handled.
     */
    private static int mLastRequest = 0;
    private static int mOwner;
    private static int mReceiver;
    private static int mCid;
    /**
     * 定时器
     */
    private static Timer mTimer = null;
    /**
     * Set by startARequestTimer. Cleared by showSingleButtonDialog, the negative button, a 20008
     * reply, or a timeout that finds no activity.
     */
    private static boolean mProcessRunning = false;

    private PbRiskSigningManager() {
    }

    /**
     * Each call overwrites mOwner and mReceiver with the current top page id and mCid with the
     * current account. The next request and the dialog check use whatever page called here last.
     */
    public static PbRiskSigningManager getInstance() {
        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();
        mCid = PbJYDataManager.getInstance().getCurrentCid();
        return instance;
    }

    @Override
    public void preHandleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        int functionID = bundle.getInt("functionNO");
        int moduleid = bundle.getInt("moduleId");
        int requestId = bundle.getInt("requestNO");
        switch (msg.what) {
            /*
             * 处理消息
             */
            case 1000: {
                // Replies from other modules return early so other handlers can process them.
                if (moduleid != 90002) {
                    return;
                }
                JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                if (jData == null) {
                    return;
                }

                // Step one of the flow. The 10-second timer started for 20001 keeps running here,
                // because request20007 starts no timer of its own, so one window covers both
                // requests.
                if (functionID == 20001 && mLastRequest == requestId) {
                    JSONArray data = (JSONArray) jData.get("data");
                    int errorNo = PbSTD.StringToInt(jData.getAsString("1"));
                    if (bundle.isEmpty() || errorNo < 0) {
                        showSingleButtonDialog(TEXT_UNNESS);
                        cancelLastTimer();
                    } else if (data.size() <= 0) {
                        showSingleButtonDialog(TEXT_EMPTY);
                        cancelLastTimer();
                    } else {
                        // The reserve id is field "973" of the first row. It becomes the only
                        // field in the 20007 request body.
                        String reservId = ((JSONObject) data.get(0)).getAsString("973");
                        request20007(reservId);
                    }
                    consumeMyMsg(msg);
                } else if (functionID == 20007 && mLastRequest == requestId) {
                    // The timer is cancelled before branching, so neither the message dialog nor
                    // the signing dialog can be followed by a timeout dialog.
                    cancelLastTimer();
                    JSONArray data = (JSONArray) jData.get("data");
                    int errorNo = PbSTD.StringToInt(jData.getAsString("1"));
                    if (Utils.isEmpty(data) || errorNo < 0) {
                        showSingleButtonDialog(TEXT_UNNESS);
                    } else {
                        int reservId = bundle.getInt("reservId");
                        procBypassInvest(data, reservId);
                    }
                    consumeMyMsg(msg);
                } else if (functionID == 20008 && mLastRequest == requestId) {
                    // A 20008 reply that matches mLastRequest ends the flow; a negative errorNo is
                    // reported as a failed signing.
                    cancelLastTimer();
                    int errorNo = PbSTD.StringToInt(jData.getAsString("1"));
                    if (errorNo < 0) {
                        showSingleButtonDialog("签署失败!");
                    } else {
                        PbLog.d("签署成功 20008==>返回" + bundle);
                        showSingleButtonDialog("签署成功!");
                    }
                    consumeMyMsg(msg);
                    mProcessRunning = false;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Field "974" of the first row decides the outcome. Empty, "1" or "0" shows the already-signed
     * message; any other value, for example "2", opens the signing dialog.
     */
    private void procBypassInvest(JSONArray data, int reservId) {
        if (data.size() == 0) {
            showSingleButtonDialog(TEXT_EMPTY);
        } else {
            String bindCustRisk = ((JSONObject) data.get(0)).getAsString("974");
            if (TextUtils.isEmpty(bindCustRisk) || "1".equals(bindCustRisk) || "0".equals(bindCustRisk)) {
                showSingleButtonDialog(TEXT_UNNESS);
            } else {
                signBypassInvestProtocol(data);
            }
        }
    }

    /**
     * Joins field "972" of every non-null row that has non-empty text into one protocol string.
     * The id comes from the first row's "973", and "975" chooses between HTML and plain text.
     */
    private void signBypassInvestProtocol(JSONArray data) {
        if (data.size() == 0) {
            showSingleButtonDialog(TEXT_EMPTY);
        } else {
            StringBuilder builder = new StringBuilder();
            for (Object obj : data) {
                if (obj == null) {
                    continue;
                }
                JSONObject value = (JSONObject) obj;
                String msg = value.getAsString("972");
                if (TextUtils.isEmpty(msg)) {
                    continue;
                }
                builder.append(msg);
            }

            JSONObject datum = (JSONObject) data.get(0);
            String id = datum.getAsString("973");
            Activity activity = PbActivityStack.getInstance().currentActivity();
            // Without a foreground activity no dialog can be built, so the method returns without
            // showing anything.
            if (activity == null) {
                return;
            }
            RiskPromptDialog dialog = new RiskPromptDialog(activity);
            // 1.h5，0 文本
            String h5Flag = datum.getAsString("975");
            if ("1".equals(h5Flag)) {
                dialog.setH5Content(builder.toString());
            } else {
                CharSequence formatBuilder = PbEligibilityManager.format(builder);
                dialog.dialogContent.set(formatBuilder);
            }
            dialog.setCancelable(false);
            dialog.dialogTitle.set("越级交易风险确认书");
            // Cancelling only clears the running flag. Confirming submits the joined protocol text
            // together with the id taken from the first row.
            dialog.setOnNegativeBtnClicked(v -> mProcessRunning = false).setOnPositiveBtnClicked(v -> requestSignByPassInvestmentProtocol(id, builder.toString())).show();
        }
    }

    /**
     * 提交越级交易风险确认书签署
     */
    private void requestSignByPassInvestmentProtocol(String id, String protocol) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("972", protocol);
        jsonObject.put("973", id);
        String jsonStr = jsonObject.toJSONString();
        // The signing request gets a 6-second timeout. Its reply is matched by the new
        // mLastRequest.
        mLastRequest = PbTradeController.getInstance().WTRequest(mOwner,
                mReceiver, mCid,
                20008, jsonStr);
        startARequestTimer(6000);
        PbLog.d("==>进行签署");
    }

    /**
     * 发起风险签署查询
     */
    public void requestEligibilityProperty() {
        // Repeated calls while a flow is in progress are dropped, so at most one request chain
        // runs at a time.
        if (mProcessRunning) {
            PbLog.d("cancel request while already running==");
            return;
        }
        PbLog.d("request==" + "current page id="
                + PbUIManager.getInstance().getTopPageId() + "supposed to be"
                + 902000);
        int riskSupport = PbTradeConfigJson.getInstance().getRiskSupport();
        // Only a risk-support setting of 1 starts the flow. Otherwise nothing is sent and
        // mProcessRunning stays unchanged.
        if (riskSupport == 1) {
            mLastRequest = PbTradeController.getInstance().WTRequest(mOwner,
                    mReceiver, mCid,
                    20001, "");
            startARequestTimer(10000);
        }
    }

    private void request20007(String reservId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("973", reservId);
        String jsonStr = jsonObject.toJSONString();
        mLastRequest = PbTradeController.getInstance().WTRequest(mOwner,
                mReceiver, mCid,
                20007,
                jsonStr);
    }

    /**
     * Replaces any earlier timer, so only one timeout is pending. TimerTask runs on the Timer's
     * background thread, so the dialog is posted to the UI thread. With no activity, the flag is
     * cleared directly instead.
     */
    private void startARequestTimer(int i) {
        mProcessRunning = true;
        if (mTimer != null) {
            try {
                mTimer.cancel();
                PbLog.d("==>start cancel");
            } catch (Exception e) {

            }
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> showSingleButtonDialog(TXT_TIME_OUT));
                } else {
                    mProcessRunning = false;
                }
            }

        }, i);
    }

    /**
     * 释放timer
     */
    private void cancelLastTimer() {
        // The Timer is cancelled but not nulled. startARequestTimer cancels it again later, and a
        // repeated Timer.cancel has no effect.
        if (mTimer != null) {
            mTimer.cancel();
            PbLog.d("==>cancelLastTimer");
        }
    }

    /**
     * 弹出单按钮提示框
     */
    private void showSingleButtonDialog(String record) {
        int topPageId = PbUIManager.getInstance().getTopPageId();
        // The message appears only while the page that started the flow is still on top. The
        // running flag is cleared either way.
        if (topPageId == mOwner) {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                    .setMsg(record).setCancelable(false)
                    .setPositiveButton("确认", v -> {
                    })
                    .show();
        }
        mProcessRunning = false;
    }

    private void consumeMyMsg(Message msg) {

    }

    public boolean isProcessRunning() {
        return mProcessRunning;
    }
}
