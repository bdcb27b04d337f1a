/*
 * Runs a chain of post-login suitability checks for one account id against the trade server. Each
 * step sends a WTRequest with a function number, and processMsg moves the chain on only when a
 * reply's request number matches the number stored for that step. After a 1 s delay the chain
 * starts with the 20010 notices and then the 20001 risk rating query, or goes straight to 6406
 * when risk support is off. Dialogs opened from the replies, the 20007/20008 protocol signing, the
 * 9134/9135 level-change confirmation and results passed to onActivityResult choose each next
 * request or log out through exitJY, ending at the 6406 ID-expiry query. All state lives in one
 * singleton; a single 15 s timer guards the 20001, 9134 and 6406 replies, and a timeout or error
 * may show the local privacy-agreement page.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbkit.utils.PbSpUtils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbWebDialog;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbMsgPreProcessor;
import com.galrero.pbmobile.utils.device.MD5Utils;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbEligibilityManager implements PbMsgPreProcessor
{
    private static final String TAG = "PbEligibilityManager";
    private static final String DEADDATE = "DeadDate";
    /**
     * Timeout in seconds for an awaited reply; startEligibilityTimer multiplies it by 1000, so the
     * Timer fires after 15000 ms.
     */
    private static final int REQUEST_TIMEOUT_TIME = 15;
    /**
     * One worker thread, so each confirmed notice sends its 20011 in the order the buttons were
     * pressed, off the UI thread; the following 20001 is then sent on the UI thread.
     */
    private ExecutorService workingPool;

    /**
     * Created lazily by getInstance and kept for the life of the process, so every field below
     * carries over between runs unless clearDatas resets it.
     */
    private static PbEligibilityManager mInstance;
    /**
     * Gate for processMsg: while false, every incoming reply is dropped. startProcessEligibility
     * sets it true; timeouts, error replies and the end points of the chain set it false.
     */
    private boolean mbEligibilityRuning;

    /**
     * Request numbers of awaited replies, by slot: 0 for 20001, 1 for 20004, 2 for 6406, 3 for
     * 20007. processMsg acts on a reply only when its requestNO equals the slot value, so a reply
     * to an older request of the same function is ignored. clearDatas resets all four to 0.
     */
    private int[] mRequestCode;

    /**
     * Warning texts from PbTradeConfigJson, read once in the constructor with each literal
     * backslash-n turned into a newline; any %s in them is filled with the rating name before
     * display.
     */
    private String mStrRiskNoLevel = "";
    private String mStrRiskLevelPast = "";
    private String mStrRiskLowLevel = "";
    private String mStrRiskLevelWillPast = "";
    private String mStrRiskNeedConfirm = "";
    /**
     * Button title passed to the 20010 notice dialog, together with the mQzsj countdown.
     */
    private String mRisk20010NotifyConfirmBtnTitle = "";
    /**
     * When "1", declines and the 1003 path also check the 0900–1530 window through
     * PbViewTools.isTradeDateTime, and the no-rating prompt starts with its function-"0" buttons
     * disabled.
     */
    private String mYinHeSpecial = "";
    /**
     * When "1", declining the 20007 protocol dialog logs the account out instead of moving on to
     * 9134.
     */
    private String mRiskCancel20007ProtocolLogout = "";

    /**
     * Field 957 of the 20001 reply, passed to Utils.forceQuit to decide whether a decline logs the
     * account out.
     */
    private String strTCBZ;
    /**
     * Field 973 of the 20001 reply; it is the protocol type that the isYT paths send in the 20007
     * request.
     */
    private String strXYLB;
    /**
     * Account id of the current run. Every request is sent for it, and processMsg needs this
     * account's trade data to be logged in. It is 0 after clearDatas.
     */
    private int mCid;
    /**
     * Lowest rating levels for login types 0, 5 and 6, taken from config; procWGQRQ treats a level
     * at or below the matching value as too low.
     */
    private int lowestPJDJStock;
    private int lowestPJDJRZRQ;
    private int lowestPJDJOption;
    /**
     * Dialog wait value from field 2065 of the 20001 reply, passed to every countdown dialog.
     * clearDatas sets it to 0, so dialogs shown before that reply use 0.
     */
    private int mQzsj;

    /**
     * Both are set to the top page id one second after a run starts, and both are passed as owner
     * and receiver on every WTRequest.
     */
    private int mOwner;
    private int mReceiver;

    /**
     * The one pending timeout, or null. startEligibilityTimer replaces it and stopEligibilityTimer
     * cancels it.
     */
    private Timer mTimerEligibility;

    /**
     * False while a timed request is waiting; true again after stopEligibilityTimer or clearDatas.
     */
    private boolean mIsWTBack = true;
    /**
     * A value of 1 sends the 20001 risk query after the notices; any other value skips the rating
     * steps and goes to 6406.
     */
    private int mRiskSupport = 1;
    /**
     * Field 976 of the 20001 reply; proc20007YJQS asks Utils.requireBypassInvestAgreement whether
     * it calls for the 20007 protocol step.
     */
    private String eligibilitySigningTag;
    /**
     * Request numbers for the 20008, 20010 and 9134 replies, matched the same way as the
     * mRequestCode slots.
     */
    private int mrequest20008code;
    private int mRequest20010Code;
    private int mRequest9134code;

    /** 投资风险页面链接 */
    private String mTZWZ;
    /** 投资风险页面打开方式 */
    private String mTZFS;

    /**
     * True when the global JGID equals one of two fixed ids. It sends declines and the 1002 result
     * to the 20007 protocol step, and it changes how commitRiskTest continues.
     */
    boolean isYT;

    /**
     * Rating name from field 574 of the 20001 reply, used to fill %s in the rating prompt.
     */
    private String mStrPJMC;

    /**
     * All config is read once here, so a config change made after the singleton exists never
     * reaches it.
     */
    private PbEligibilityManager() {
        workingPool = Executors.newSingleThreadExecutor();
        mRequestCode = new int[4];

        initWarningWords();
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static PbEligibilityManager getInstance() {
        if (mInstance == null) {
            mInstance = new PbEligibilityManager();
        }
        return mInstance;
    }

    /**
     * Entry point for messages routed through PbMsgPreProcessor; all of the work happens in
     * processMsg.
     */
    @Override
    public void preHandleMsg(Message msg) {processMsg(msg);
    }


    /**
     * Copies thresholds, texts and switches from PbTradeConfigJson into fields, so later steps
     * need no config lookups, and sets isYT from the global JGID.
     */
    private void initWarningWords() {
        lowestPJDJStock = PbTradeConfigJson.getInstance().getLowestPJDJStock();
        lowestPJDJRZRQ = PbTradeConfigJson.getInstance().getLowestPJDJRZRQ();
        lowestPJDJOption = PbTradeConfigJson.getInstance().getLowestPJDJOption();

        mStrRiskNoLevel = replaceText(PbTradeConfigJson.getInstance().getRiskNoLevel());
        mStrRiskLevelPast = replaceText(PbTradeConfigJson.getInstance().getRiskLevelPast());
        mStrRiskLowLevel = replaceText(PbTradeConfigJson.getInstance().getRiskLowLevel());
        mStrRiskLevelWillPast = replaceText(PbTradeConfigJson.getInstance().getRiskLevelWillPast());
        mStrRiskNeedConfirm = replaceText(PbTradeConfigJson.getInstance().getRiskNeedConfirm());
        mRiskSupport = PbTradeConfigJson.getInstance().getRiskSupport();
        mRisk20010NotifyConfirmBtnTitle = PbTradeConfigJson.getInstance().getRisk20010ConfirmBtnTitle();
        mYinHeSpecial = PbTradeConfigJson.getInstance().getYinHeSpecial();
        mRiskCancel20007ProtocolLogout = PbTradeConfigJson.getInstance().getRiskCancel20007ProtocolLogout();
        isYT = TextUtils.equals(PbGlobalData.getInstance().getJGID(), "1374") || TextUtils.equals(PbGlobalData.getInstance().getJGID(), "1474");
    }

    /**
     * Turns each two-character backslash-n sequence from config into a real newline. For example,
     * A, backslash, n, B becomes A, newline, B; strings without the sequence come back unchanged.
     */
    private String replaceText(String srcStr) {
        if (srcStr.contains("\\n")) {
            srcStr = srcStr.replace("\\n", "\n");
        }
        return srcStr;
    }

    /**
     * Dispatches one trade reply. It continues only when a run is active, the bundle exists, the
     * run's account is logged in, msg.what is 1000, moduleId is 90002, the user for the reply's
     * reservId exists with login type 0, 5 or 6, and jData is present. It then chooses the step by
     * functionNO and the stored request number.
     */
    public void processMsg(Message msg) {
        if(!mbEligibilityRuning || msg == null)
            return;
        Bundle data = msg.getData();
        if(data == null) {
            return;
        }

        int moduleId = data.getInt("moduleId");
        int requestNo = data.getInt("requestNO");
        int cid = data.getInt("reservId");
        int nFunctionNo = data.getInt("functionNO");

        // Login is checked on mCid, the run's account, while the user below comes from the reply's
        // own reservId.
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if ((mTradeData == null || !mTradeData.mTradeLoginFlag)) {
            return;
        }

        PbUser pbUser = PbJYDataManager.getInstance().getUserByCid(cid);

        if(msg.what == 1000) {
            if(moduleId == 90002) {
                if(pbUser == null) {
                    return;
                }
                String strLoginType = pbUser.getLoginType();
                // Replies for any other login type are dropped here.
                if (!"0".equalsIgnoreCase(strLoginType) && !"5".equalsIgnoreCase(strLoginType) && !"6".equalsIgnoreCase(strLoginType)) {
                    return;
                }
                JSONObject jsonRes = (JSONObject) data.getSerializable("jData");
                if(jsonRes == null) {
                    return;
                }

                // Field 1 holds the error number; every branch below treats a negative value as a
                // failed request.
                String strErrorNo = jsonRes.getAsString("1");
                int nErrorNo = PbSTD.StringToInt(strErrorNo);
                // For 20010, an empty or failed reply skips to the risk query. Otherwise one
                // dialog opens per row, and each confirmed row calls requestEligibilityProperty on
                // its own.
                if(nFunctionNo == 20010 && mRequest20010Code == requestNo) {
                    //20010
                    stopEligibilityTimer();
                    JSONArray array = (JSONArray) jsonRes.get("data");
                    if(array == null || array.isEmpty()) {
                        requestEligibilityProperty();
                        return;
                    }
                    if (nErrorNo < 0) {
                        requestEligibilityProperty();
                        return;
                    }

                    for (Object jsonObject : array) {
                        procInadequecyInform((JSONObject) jsonObject, cid);
                    }
                }
                else if(nFunctionNo == 20001 && mRequestCode[0] == requestNo) {
                    //20001
                    stopEligibilityTimer();
                    // A failed or empty 20001 reply ends the run here, without the 6406 ID check.
                    if(nErrorNo < 0) {
                        setEligibilityRuning(false);
                        showLocalNicked();
                        return;
                    }

                    JSONArray array = (JSONArray) jsonRes.get("data");
                    if(array == null || array.isEmpty()) {
                        setEligibilityRuning(false);
                        showLocalNicked();
                        return;
                    }
                    // Only the first row is evaluated.
                    procFXCX((JSONObject)array.get(0), cid);
                }
                else if(nFunctionNo == 6406 && mRequestCode[2] == requestNo) {
                    // In the 6406 reply, a failure or an empty result ends the run; otherwise the
                    // first row decides the last dialog.
                    stopEligibilityTimer();
                    if(nErrorNo < 0) {
                        setEligibilityRuning(false);
                        showLocalNicked();
                        return;
                    }

                    JSONArray array = (JSONArray) jsonRes.get("data");
                    if(array == null || array.isEmpty()) {
                        setEligibilityRuning(false);
                        showLocalNicked();
                        return;
                    }
                    procSFZKDQ((JSONObject)array.get(0), cid);
                } else if (nFunctionNo == 20007 && mRequestCode[3] == requestNo) {
                    //20007
                    stopEligibilityTimer();
                    JSONArray dataArray = (JSONArray) jsonRes.get("data");
                    // A failed or empty 20007 reply skips signing and moves on to 9134.
                    if (Utils.isEmpty(dataArray) || nErrorNo < 0) {
                        requestFXDJBG();
                        return;
                    }

                    procBypassInvest(dataArray, cid);
                } else if (nFunctionNo == 20008 && mrequest20008code == requestNo) {
                    //20008
                    stopEligibilityTimer();
                    // Any 20008 reply, whether it succeeded or not, continues with 9134.
                    requestFXDJBG();
                } else if (nFunctionNo == 9134 && mRequest9134code == requestNo) {
                    //9134
                    stopEligibilityTimer();
                    JSONArray dataArray = (JSONArray) jsonRes.get("data");
                    // A failed or empty 9134 reply goes straight to the 6406 query.
                    if (Utils.isEmpty(dataArray) || nErrorNo < 0) {
                        requestSFZDQ();
                        return;
                    }

                    procFXDJBG(dataArray, cid);
                }

            }
        }
    }

    /**
     * Uses field 974 of the first row to decide whether the protocol needs signing. Any non-empty
     * value other than "1" or "0" opens the signing dialog; for example "2" opens it, while "1",
     * "0" or an empty value go on to 9134.
     */
    private void procBypassInvest(JSONArray dataArray, int cid) {
        JSONObject dataObject = (JSONObject) dataArray.get(0);
        String protocolSignStatus = dataObject.getAsString("974");
        if (!TextUtils.isEmpty(protocolSignStatus) && !"1".equals(protocolSignStatus) && !"0".equals(protocolSignStatus)) {
            signBypassInvestProtocol(dataArray);
            return;
        }
        requestFXDJBG();
    }

    private void signBypassInvestProtocol(JSONArray dataArray) {

        StringBuilder dialogContent = new StringBuilder();
        // Joins field 972 of every row into one protocol text, skipping null rows and empty texts.
        for (Object array : dataArray) {
            if(array == null) {
                continue;
            }
            String content = ((JSONObject) array).getAsString("972");
            if(TextUtils.isEmpty(content)) {
                continue;
            }
            dialogContent.append(content);
        }

        // The protocol type and the display mode come from the first row only.
        JSONObject contentObject = (JSONObject) dataArray.get(0);
        final String protocolType = contentObject.getAsString("973");
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        RiskPromptDialog riskDialog = new RiskPromptDialog(activity);
        // When field 975 is "1", the text is shown as H5 content; any other value goes through
        // format, which parses the text as HTML only when it looks like markup.
        if ("1".equals(contentObject.getAsString("975"))) {
            riskDialog.setH5Content(dialogContent.toString());
        } else {
            riskDialog.dialogContent.set(format(dialogContent));
        }

        riskDialog.dialogTitle.set("越级交易风险确认书");

        // Declining logs out when mRiskCancel20007ProtocolLogout is "1" and otherwise skips to
        // 9134; accepting sends 20008 with the same joined text and type.
        riskDialog.setOnNegativeBtnClicked(v -> {
            if (mRiskCancel20007ProtocolLogout.equals("1")) {
                exitJY(mCid);
            } else {
                requestFXDJBG();
            }

        }).setOnPositiveBtnClicked(v -> {
            requestSignByPassInvestmentProtocol(protocolType, dialogContent.toString());
        });

        // Neither back nor an outside tap closes the dialog, so one of its two buttons must choose
        // the next step.
        riskDialog.setCanceledOnTouchOutside(false);
        riskDialog.setCancelable(false);
        riskDialog.show();
    }

    /**
     * Trims the text and treats it as HTML only when it starts with < and ends with >. For
     * example, "<p>a</p>" becomes a Spanned through Html.fromHtml, while "a <b>" stays plain text.
     */
    public static CharSequence format(StringBuilder dialogContent) {
        String contentStr = dialogContent.toString().trim();
        if (contentStr.startsWith("<") && contentStr.endsWith(">")) {
            //解析函数
            return Html.fromHtml(contentStr);
        } else {
            return contentStr;
        }

    }

    /**
     * Sends 20008 with fields 972 (the text) and 973 (the type) and stores the request number, so
     * processMsg can continue with 9134 when the reply arrives. No timeout is armed for this
     * request.
     */
    private void requestSignByPassInvestmentProtocol(String protocolType, String protocolContent) {


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("972", protocolContent);
        jsonObject.put("973", protocolType);
        mrequest20008code = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 20008, jsonObject.toJSONString());
    }


    //开始检验流程算法，是从检验投资者信息开始的
    public void startProcessEligibility(int cid)
    {
        // Resets the four slot request numbers, mQzsj and the running flag before the new account
        // id is stored.
        clearDatas();
        mCid = cid;
        // A non-positive id leaves the run stopped, because clearDatas already cleared the flag.
        if(cid <= 0) {
            return;
        }
        setEligibilityRuning(true);

        // After a 1000 ms delay on a Timer thread, the top page is captured as owner and receiver
        // and the 20010 notice query is sent; the task then cancels its own Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //setpage.
                setEligibilityPage();
                requestInadequecyInform();
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * Starts the chain with 20010 and keeps its request number for matching. Unlike 20001, 9134
     * and 6406, it arms no timeout.
     */
    private void requestInadequecyInform(){
        mRequest20010Code = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 20010, "");
    }

    /**
     * Shows one notice built from fields 233, 234 and 243, with 243 rendered as HTML. If any of
     * the three is empty, or no activity is in front, the row is skipped and the chain moves on to
     * the risk query at once.
     */
    private void procInadequecyInform(JSONObject jsonObject, final int cid) {

        final String informId = jsonObject.getAsString("233");
        final String informType = jsonObject.getAsString("234");
        final String informContent = jsonObject.getAsString("243");
        final String informSerial = jsonObject.getAsString("44");

        if(!TextUtils.isEmpty(informId) && !TextUtils.isEmpty(informType) && !TextUtils.isEmpty(informContent)) {
            Activity activity = PbActivityStack.getInstance().currentActivity();
            if(activity == null) {
                requestEligibilityProperty();
                return;
            }

            PbInadequecyDialog riskDialog = new PbInadequecyDialog(activity);
            riskDialog.dialogContent.set(Html.fromHtml(informContent));
            riskDialog.dialogTitle.set("提示");
            // Confirming sends 20011 on the single worker thread, with 233, 243 and 44 copied and
            // 362 set to "1". It then posts requestEligibilityProperty back to the UI thread, so
            // the next request and its timer start there.
            riskDialog.setOnPositiveBtnClicked(v -> {
                workingPool.execute(() -> {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("233", informId);
                    jsonObject1.put("243", informContent);
                    jsonObject1.put("362", "1");
                    jsonObject1.put("44", informSerial);
                    PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 20011, jsonObject1.toJSONString());
                    activity.runOnUiThread(this::requestEligibilityProperty);
                });
            })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false);
            // mQzsj is normally still 0 here, because startProcessEligibility cleared it and only
            // the later 20001 reply sets it.
            riskDialog.showWithBtnsEnbaleByTimer(mQzsj, mRisk20010NotifyConfirmBtnTitle);
        } else {
            requestEligibilityProperty();
        }

    }

    /**
     * Resets per-run state. The 20010, 20008 and 9134 request numbers are kept, and so are the
     * values read from earlier replies.
     */
    private void clearDatas()
    {
        mCid = 0;

        mRequestCode[0] = 0;
        mRequestCode[1] = 0;
        mRequestCode[2] = 0;
        mRequestCode[3] = 0;

        mbEligibilityRuning = false;
        mIsWTBack = true;
        mQzsj = 0;
    }

    private void setEligibilityRuning(boolean values)
    {
        mbEligibilityRuning = values;
    }

    /**
     * Shows the privacy-agreement web page when config enables it and the bundled
     * PbUserPrivacyAuthentiation.html can be read and is non-empty. The dialog opens when the
     * file's MD5 differs from the one stored at the last agreement, or when the current account is
     * not marked as agreed. Agreeing marks the account and stores the new MD5; refusing logs out
     * the current account.
     */
    private void showLocalNicked() {
        if (!PbTradeConfigJson.getInstance().showLocalNicked()) {
            return;
        }
        PbFileService pbFileService = new PbFileService(PbMobileApplication.getInstance());
        String pbUserPrivacyAuthentiationFilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbUserPrivacyAuthentiation.html");
        String data = pbFileService.readFileWithPath(pbUserPrivacyAuthentiationFilePath);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The stored MD5 is shared by all accounts, while the agreed mark is kept per account. A
        // changed file therefore asks again, even for accounts that agreed before.
        String nativeMD5 = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_local_native_md5", "");

        String curMD5 = MD5Utils.getMD5String(data);
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();

        if (user == null) {
            return;
        }

        // For example, when the stored MD5 came from an older file it differs from curMD5, so the
        // dialog shows no matter what isNicked says; after the user agrees, both checks pass on
        // the next call.
        if (!TextUtils.equals(curMD5, nativeMD5)) {
            new PbWebDialog(PbActivityStack.getInstance().currentActivity()).builder().setTitle("")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveButton("不同意并退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitJY(PbJYDataManager.getInstance().getCurrentCid());
                        }
                    })
                    .setButton2("同意并签署", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNicked(user.getZJZH(), "1");
                            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "pref_key_app_local_native_md5", curMD5);
                        }
                    })
                    .setWebUrl("/native/PbUserPrivacyAuthentiation.html")
                    .show();
            return;
        }

        if (!isNicked(user.getZJZH())) {
            new PbWebDialog(PbActivityStack.getInstance().currentActivity()).builder().setTitle("")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setPositiveButton("不同意并退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitJY(PbJYDataManager.getInstance().getCurrentCid());
                        }
                    })
                    .setButton2("同意并签署", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNicked(user.getZJZH(), "1");
                            PbPreferenceEngine.getInstance().saveString("MySettingConfig", "pref_key_app_local_native_md5", curMD5);
                        }
                    })
                    .setWebUrl("/native/PbUserPrivacyAuthentiation.html")
                    .show();
            return;
        }
    }

    /**
     * Reads the agreed-accounts map from MySettingConfig. A missing context, a null map or an
     * empty map gives false, and only the value "1" under this account counts, so a missing key or
     * "0" is also false.
     */
    public boolean isNicked(String zjzh) {
        boolean flag = false;
        Context context = PbGlobalData.getInstance().getContext();
        if (context == null) {
            return flag;
        }

        HashMap<String, String> map = PbSpUtils.getMap(context, "MySettingConfig", "pref_key_app_local_nicked");
        if (map == null) {
            return flag;
        }
        if (map.size() == 0) {
            return flag;
        }
        String str = map.get(zjzh);
        return TextUtils.equals(str, "1");
    }

    /**
     * Puts the tag under the account and saves the whole map back. When getMap returns null
     * nothing is stored, so isNicked stays false.
     */
    public void setNicked(String zjzh, String tag) {
        Context context = PbGlobalData.getInstance().getContext();
        if (context == null) {
            return;
        }
        HashMap<String, String> map = PbSpUtils.getMap(context, "MySettingConfig", "pref_key_app_local_nicked");
        if (map != null) {
            map.put(zjzh, tag);
            PbSpUtils.saveMap(context, "MySettingConfig", "pref_key_app_local_nicked", map);
        }
    }



    public boolean IsEligiBlityRuning()
    {
        return mbEligibilityRuning;
    }

    /**
     * Applies only while a run is active; both ids become the same top page id.
     */
    private void setEligibilityPage()
    {
        if(mbEligibilityRuning) {
            mOwner = PbUIManager.getInstance().getTopPageId();
            mReceiver = PbUIManager.getInstance().getTopPageId();
        }
    }

    //未开启风险测评时直接查询身份证到期
    private void requestEligibilityProperty(){
        // With risk support 1, sends 20001 and arms the timeout; otherwise the rating steps are
        // skipped and the 6406 ID query follows directly.
        if(mRiskSupport == 1) {
            mRequestCode[0] = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 20001, "");
            startEligibilityTimer();
        } else{
            requestSFZDQ();
        }
    }

    /**
     * Reports the user's answer to a rating-mismatch dialog with 20004. Fields 937 and 938 come
     * from the 20001 row, 362 is "1" for confirm or "0" for refuse, and 190 carries the text that
     * was shown. Callers go on to procKDQ right away without waiting for this reply.
     */
    private void requestLiuHeng(final String liuHengCode, String liuHengName, boolean isConfirm, final String liuHengMsg) {
        JSONObject jsonSend2 = new JSONObject();
        jsonSend2.put("937", liuHengCode);
        jsonSend2.put("938", liuHengName);
        jsonSend2.put("362", isConfirm ? "1" : "0");
        jsonSend2.put("190", liuHengMsg);
        String content = jsonSend2.toJSONString();

        mRequestCode[1] = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 20004, content);
    }

    /**
     * Asks for 9134 and arms the timeout; the reply may open the level-change confirmation or go
     * on to 6406.
     */
    private void requestFXDJBG() {
        mRequest9134code = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 9134, "");
        startEligibilityTimer();
    }

    /**
     * Sends the 9135 answer with 362 set to "1" or "0". The request number is not kept, so
     * processMsg handles no reply to it.
     */
    private void requestConfrimFXDJBG(boolean isConfirm) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("362", isConfirm ? "1" : "0");
        String content = jsonObject.toJSONString();
        PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 9135, content);
    }

    /**
     * Asks for 6406, the last query of the chain, and arms the timeout.
     */
    private void requestSFZDQ() {
        mRequestCode[2] = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 6406, "");
        startEligibilityTimer();
    }

    /**
     * Cancels any earlier timer first, so at most one timeout is pending. After 15 s without a
     * matching reply, the run ends and the local privacy check is shown, on the main thread.
     */
    private void startEligibilityTimer()
    {
        stopEligibilityTimer();

        // Marks a reply as outstanding until stopEligibilityTimer sets the flag back.
        mIsWTBack = false;
        mTimerEligibility = new Timer();

        mTimerEligibility.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the cleanup and the dialog are
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    stopEligibilityTimer();
                    setEligibilityRuning(false);
                    showLocalNicked();
                });
            }
        }, REQUEST_TIMEOUT_TIME * 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and
     * startEligibilityTimer creates a new one.
     */
    private void stopEligibilityTimer()
    {
        mIsWTBack = true;
        if(mTimerEligibility != null)
            mTimerEligibility.cancel();
        mTimerEligibility = null;
    }


    /**
     * Evaluates the first 20001 row. It first stores fields that later steps need (957, 973, 976,
     * 574, 2065, 7045 and 7046), then picks a branch: 935 equal to "1" goes straight to 6406, 672
     * equal to "3" asks for a first rating, 672 equal to "1" asks for a renewed rating, and
     * anything else checks the rating level in procWGQRQ.
     */
    private void procFXCX(JSONObject object, int cid) {
        String strDJ = object.getAsString("572");
        String oldLevel = object.getAsString("672");
        strTCBZ = object.getAsString("957");
        strXYLB = object.getAsString("973"); //协议类别
        String needFKJG = object.getAsString("935");//是否需要反馈结果
        eligibilitySigningTag = object.getAsString("976");//签署标记
        mStrPJMC = object.getAsString("574");//评级名称

        String qzsj = object.getAsString("2065");  //弹框等待时间
        // PbSTD.StringToInt turns field 2065 into the countdown value used by later dialogs.
        mQzsj = PbSTD.StringToInt(qzsj);

        //投资风险
        mTZFS = object.getAsString("7046");
        mTZWZ = object.getAsString("7045");

        if (!TextUtils.isEmpty(needFKJG) && needFKJG.equals("1")) {
            requestSFZDQ();
        } else if ("3".equals(oldLevel)) { // 没有等级测评
            if (mYinHeSpecial.equals("1")) {
                promtRiskTest(cid, strTCBZ, mStrPJMC, 1001, oldLevel, false);
            } else {
                promtRiskTest(cid, strTCBZ, mStrPJMC, 1001, oldLevel, true);
            }
        } else if (!TextUtils.isEmpty(oldLevel) && oldLevel.equals("1")) { // 风险等级过期
            if (mYinHeSpecial.equals("1")) {
                String startTime = "0900";
                String endTime = "1530";
                if(PbViewTools.isTradeDateTime(1000,startTime,endTime)){
                    promtRiskTest(cid, strTCBZ, mStrPJMC, 1003, oldLevel, true);
                }else{
                    promtRiskTest(cid, strTCBZ, mStrPJMC, 1003, oldLevel, false);
                }
            }else {
                promtRiskTest(cid, strTCBZ, mStrPJMC, 1001, oldLevel, true);
            }
        } else if(!TextUtils.isEmpty(strDJ) && ( ("3").equals(strDJ) || ("4").equals(strDJ) || ("5").equals(strDJ))){

            procWGQRQ(object, cid);
        } else {
            procWGQRQ(object, cid);
        }
    }


    /**
     * 风险测评提示对话框
     * @param strPjmc 评级名称
     */
    private void promtRiskTest(final int cid, final String strTCBZ, String strPjmc, final int requset, final String oldLevel, boolean isBtnEnable) {

        // Uses the no-rating warning for level "3" and the expired warning for any other level. An
        // empty config text falls back to the built-in message, and a %s is filled with the rating
        // name.
        String content;
        if (oldLevel.equals("3")) {
            content = mStrRiskNoLevel;
        } else {
            content = mStrRiskLevelPast;
        }

        if (TextUtils.isEmpty(content)) {
            content = "您需要进行最新的\r\n适当性风险等级测评";
        }

        if (content.contains("%s")) {
            content = String.format(content, strPjmc);
        }

        // Without configured button names or functions, a fixed two-button dialog is used. Going
        // on starts the rating test; cancelling logs out when Utils.forceQuit(strTCBZ) holds and
        // otherwise skips to 6406.
        Activity activity = PbActivityStack.getInstance().currentActivity();
        String btnArrayTemp = PbTradeConfigJson.getInstance().getBtnName();
        String btnFunctionTemp = PbTradeConfigJson.getInstance().getBtnFunction();
        if (TextUtils.isEmpty(btnArrayTemp) || TextUtils.isEmpty(btnFunctionTemp)) {
            final String msgCotent = content;
            new PbRiskBookDialog(activity)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("前往", v -> commitRiskTest(requset))
                    .setNegativeButton("取消", v -> {
                        if (Utils.forceQuit(strTCBZ)) {
                            setEligibilityRuning(false);
                            exitJY(cid);
                        } else {
                            requestSFZDQ();
                        }
                    })
                    .setContent(msgCotent)
                    .showWithTimerCountingDown(mQzsj);
            // Called right after show rather than from a button, so the privacy dialog can open
            // together with the rating prompt.
            showLocalNicked();
        } else {
            // Names and functions are comma-separated lists matched by index. Function "1" or "2"
            // opens the rating test and "0" declines, as handled in setDialogBtnFunc. A dialog is
            // built only for one or two names.
            final String btnArray[] = btnArrayTemp.split(",");
            final String btnFunction[] = btnFunctionTemp.split(",");

            // With one name, a single positive button runs function 0 of the list and is shown
            // with the countdown and that name.
            if (1 == btnArray.length) {
                new PbRiskBookDialog(activity).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(btnArray[0], v -> setDialogBtnFunc(cid, strTCBZ, requset, btnFunction[0]))
                        .setContent(content)
                        .showWithTimerCountingDown(mQzsj, btnArray[0]);
            } else if (2 == btnArray.length) {
                //create.
                final PbRiskBookDialog pbRiskBookDialog = new PbRiskBookDialog(activity).builder();
                pbRiskBookDialog.setCancelable(false);
                pbRiskBookDialog.setCanceledOnTouchOutside(false);
                // With two names, the second becomes the positive button and the first the
                // negative one; a button whose function is "0" gets isBtnEnable.
                pbRiskBookDialog.setPositiveButton(btnArray[1], v -> setDialogBtnFunc(cid, strTCBZ, requset, btnFunction[1]));
                if ("0".equals(btnFunction[1])) {
                    pbRiskBookDialog.setPosBtnEnable(isBtnEnable);
                }
                pbRiskBookDialog.setNegativeButton(btnArray[0], v -> setDialogBtnFunc(cid, strTCBZ, requset, btnFunction[0]));
                if ("0".equals(btnFunction[0])) {
                    pbRiskBookDialog.setNegativeBtnEnable(isBtnEnable);
                }
                pbRiskBookDialog.setContent(content);
                final String btnNames [] = btnArray;
                // During the countdown both buttons are disabled, and each button with function
                // "1" or "2" shows the time left; for example name A with remainderTime 3 reads
                // A(3). When the countdown ends those labels are restored. For an expired rating,
                // function-"0" buttons are then enabled, or with mYinHeSpecial "1" only when
                // isTradeDateTime accepts 0900–1530.
                pbRiskBookDialog.setOnCountDownListener(new PbRiskBookDialog.OnCountDownListener() {
                    @Override
                    public void onProgress(int remainderTime) {
                        pbRiskBookDialog.setPosBtnEnable(false);
                        pbRiskBookDialog.setNegativeBtnEnable(false);
                        if ("1".equals(btnFunction[1]) || "2".equals(btnFunction[1])) {
                            pbRiskBookDialog.changePositiveButtonText(String.format(btnNames[1] + "(%d)", remainderTime));
                        }
                        if ("1".equals(btnFunction[0]) || "2".equals(btnFunction[0])) {
                            pbRiskBookDialog.changeNegativeButtonText(String.format(btnNames[0] + "(%d)", remainderTime));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if ("1".equals(btnFunction[1]) || "2".equals(btnFunction[1])) {
                            pbRiskBookDialog.changePositiveButtonText(String.format(btnNames[1]));
                            pbRiskBookDialog.setPosBtnEnable(true);
                            pbRiskBookDialog.setNegativeBtnEnable(false);
                        }
                        if ("1".equals(btnFunction[0]) || "2".equals(btnFunction[0])) {
                            pbRiskBookDialog.changeNegativeButtonText(String.format(btnNames[0]));
                            pbRiskBookDialog.setNegativeBtnEnable(true);
                            pbRiskBookDialog.setPosBtnEnable(false);
                        }
                        if (oldLevel.equals("1")) {
                            boolean isBtnEnable = true;
                            if (mYinHeSpecial.equals("1")) {
                                String startTime = "0900";
                                String endTime = "1530";
                                if(!PbViewTools.isTradeDateTime(1000,startTime,endTime)){
                                    isBtnEnable = false;
                                }
                            }
                            if ("0".equals(btnFunction[1])) {
                                pbRiskBookDialog.setPosBtnEnable(isBtnEnable);
                            }
                            if ("0".equals(btnFunction[0])) {
                                pbRiskBookDialog.setNegativeBtnEnable(isBtnEnable);
                            }
                        }

                    }
                });
                pbRiskBookDialog.showWithTimerCountingDown(mQzsj); // 有倒计时
            }
        }
    }

    /**
     * Acts on a button function. "1" and "2" both open the rating test with the given request
     * code, and "0" declines. A decline logs out when Utils.forceQuit(strTCBZ) holds, and with
     * mYinHeSpecial "1" only when isTradeDateTime rejects 0900–1530. Otherwise it continues with
     * 20007 when isYT is set and with 6406 when it is not. Any other function value does nothing.
     */
    private void setDialogBtnFunc(int cid, String strTCBZ, int requset, String function) {

        if ("1".equals(function)) {
            commitRiskTest(requset);
        } else if ("0".equals(function)) {
            if (mYinHeSpecial.equals("1")) {
                if (Utils.forceQuit(strTCBZ)) {
                    String startTime = "0900";
                    String endTime = "1530";
                    if(!PbViewTools.isTradeDateTime(1000,startTime,endTime)){
                        setEligibilityRuning(false);
                        showLocalNicked();
                        exitJY(cid);
                        return;
                    }else{
                        if (isYT) {
                            proc20007YJQS(strXYLB);
                        } else {
                            requestSFZDQ();
                        }
                    }
                }else{
                    if (isYT) {
                        proc20007YJQS(strXYLB);
                    } else {
                        requestSFZDQ();
                    }
                }
            }else {
                if (Utils.forceQuit(strTCBZ)) {
                    setEligibilityRuning(false);
                    showLocalNicked();
                    exitJY(cid);
                } else {
                    if (isYT) {
                        proc20007YJQS(strXYLB);
                    } else {
                        requestSFZDQ();
                    }
                }
            }
        } else if ("2".equals(function)) {
            commitRiskTest(requset);
        }
    }

    /**
     * Stops the timeout first, because no reply is awaited while the user is on the rating page.
     * The URL is field 7045 when 7046 is "1" and 7045 is set, and the configured test URL
     * otherwise. An empty URL opens the built-in web page for a result with the request code; any
     * other value is opened with ACTION_VIEW.
     */
    private void commitRiskTest(int request) {
        stopEligibilityTimer();
        Activity activity = PbActivityStack.getInstance().currentActivity();

        final String url;
        if (!TextUtils.isEmpty(mTZFS) && "1".equals(mTZFS) && !TextUtils.isEmpty(mTZWZ)) {
            url = mTZWZ;
        } else {
            url = PbTradeConfigJson.getInstance().getRiskTestUrl();
        }
        // When isYT is set, codes 1001 and 1003 end the run and log out before the page opens, and
        // both kinds of page launch wait 500 ms on a Timer thread. Only code 1002 with an external
        // URL then continues with 20007; for the built-in page, nothing is sent here.
        if (isYT) {
            boolean isReturn = false;
            if(request==1003 || request==1001){
                isReturn = true;
                setEligibilityRuning(false);
                exitJY(mCid);
            }
            if ("".equals(url)) {
                //内嵌
                final int requset_code = request;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, PbWebViewNoNativeTitleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "web0/modules/PbRiskEvaluatingPage/page.html");
                        intent.putExtras(bundle);
                        intent.putExtra("goback", "goback=0");
                        activity.startActivityForResult(intent, requset_code);
                    }
                }, 500);
            } else {
                //外联
                final String riskTestUrl1 = url;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(riskTestUrl1)));
                    }
                }, 500);
                if(!isReturn){
                    proc20007YJQS(strXYLB);
                }
            }

        } else {
            // When isYT is not set, the built-in page leaves the next step to onActivityResult,
            // while an external URL moves on to 6406 right away.
            if ("".equals(url)) {
                //内嵌
                final int requset_code = request;
                Intent intent = new Intent(activity, PbWebViewNoNativeTitleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "web0/modules/PbRiskEvaluatingPage/page.html");
                intent.putExtras(bundle);
                intent.putExtra("goback", "goback=0");
                activity.startActivityForResult(intent, requset_code);

            } else {
                //外联
                final String riskTestUrl1 = url;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(riskTestUrl1)));
                requestSFZDQ();
            }
        }
    }

    /**
     * Logs the account out. When it is the current account and a trade page is on top, login
     * refresh is turned off, the current id is cleared and the profit-check contracts are cleared.
     * Then either the trade detail activity is finished or UI page 802002 is opened, or 802005
     * when an SDK type is set. Otherwise only that account is logged out, and 802005 opens only
     * when an SDK type is set.
     */
    private void exitJY(int cid) {
        if(PbJYDataManager.getInstance().getCurrentCid() == cid &&
                PbHandler.isJYPage(PbUIManager.getInstance().getTopPageId())) {
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            final int currentCid = PbJYDataManager.getInstance().getCurrentCid();
            PbJYDataManager.getInstance().logoutAccount(currentCid);
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();
            if(PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity)
            {
                PbActivityStack.getInstance().currentActivity().finish();
            } else {
                if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                    Intent intent = new Intent();
                    intent.putExtra("pageId", 802002);
                    PbUICommand command = new PbUICommand(802002, PbActivityStack.getInstance().currentActivity(),
                            intent, false);
                    PbUIManager.getInstance().execUICommand(command);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("pageId", 802005);
                    PbUICommand command = new PbUICommand(802005, PbActivityStack.getInstance().currentActivity(),
                            intent, true);
                    PbUIManager.getInstance().execUICommand(command);
                }
            }
        }else {
            PbJYDataManager.getInstance().logoutAccount(cid);

            if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802005);
                PbUICommand command = new PbUICommand(802005, PbActivityStack.getInstance().currentActivity(),
                        intent, false);
                PbUIManager.getInstance().execUICommand(command);
            }
        }
    }

    /**
     * Decides whether the rating needs an answer. The threshold is the configured lowest level for
     * login type 0, 5 or 6, and 2 otherwise; field 572 gives the level, which is also 2 when the
     * field is empty. For example, type 0 with lowestPJDJStock 2 and level "2" gives 2 <= 2, so
     * the low-level dialog shows, while level "4" goes to procKDQ. A 937 value of 1 takes the
     * confirm-needed dialog whatever the level.
     */
    private void procWGQRQ(JSONObject object, int cid) {
        int lowestAllowedLevel = 2;
        PbUser pbUser = PbJYDataManager.getInstance().getUserByCid(cid);
        if(pbUser != null) {
            String strLoginType = pbUser.getLoginType();
            if ("0".equalsIgnoreCase(strLoginType)) {
                lowestAllowedLevel = lowestPJDJStock;
            } else if ("5".equalsIgnoreCase(strLoginType)) {
                lowestAllowedLevel = lowestPJDJRZRQ;
            } else if ("6".equalsIgnoreCase(strLoginType)) {
                lowestAllowedLevel = lowestPJDJOption;
            }
        }

        String strDJ = object.getAsString("572");
        int nPJDJ = 2;
        if(!TextUtils.isEmpty(strDJ))
            nPJDJ = PbSTD.StringToInt(strDJ);

        object.getAsString("672");
        String strLH = object.getAsString("937");
        String strLHMC = object.getAsString("938");
        object.getAsString("957");
        String strPjmc = object.getAsString("574");

        boolean isFXPJDJLow = false;
        if(nPJDJ <= lowestAllowedLevel) {
            isFXPJDJLow = true;
        }

        boolean isNeedProc = false;

        if (!TextUtils.isEmpty(strLH) && (1 == (int) PbSTD.StringToValue(strLH))) {
            isNeedProc = true;
        }

        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (isNeedProc) {
            String showContent = mStrRiskNeedConfirm;

            if (showContent.contains("%s")) {
                showContent = String.format(mStrRiskNeedConfirm, strPjmc);
            }

            showLiuHenDialog(object, cid, strLH, strLHMC, activity, showContent);
        } else {
            if (isFXPJDJLow) {
                showLiuHenDialog(object, cid, strLH, strLHMC, activity, mStrRiskLowLevel);
            } else {
                procKDQ(object, cid);
            }
        }
    }

    /**
     * Asks the user to confirm the mismatch. Every answer is reported with 20004 and then
     * continues with procKDQ. When getShowRefuseOption returns 1, only the confirm button is
     * offered; otherwise a refuse button is offered too.
     */
    private void showLiuHenDialog(final JSONObject object, final int cid, final String strLH,
                                  final String strLHMC, Activity activity, final String showContent) {

        if (1 != PbTradeConfigJson.getInstance().getShowRefuseOption()) {
            new PbRiskBookDialog(activity).builder().setMsg(showContent)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                        requestLiuHeng(strLH, strLHMC, true, showContent);
                        procKDQ(object, cid);
                    })
                    .setNegativeButton("拒绝", v -> {
                        requestLiuHeng(strLH, strLHMC, false, showContent);
                        procKDQ(object, cid);
                    })
                    .showWithTimerCountingDown(mQzsj);

        }else {
            new PbRiskBookDialog(activity).builder().setMsg(showContent)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                        requestLiuHeng(strLH, strLHMC, true, showContent);
                        procKDQ(object, cid);
                    })
                    .showWithTimerCountingDown(mQzsj);
        }

    }

    /**
     * Continues the chain after the rating page opened by commitRiskTest, keyed by its request
     * code. Code 12345 simply goes to 6406, and unknown codes do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12345: {
                requestSFZDQ();
            }
            break;
            // For 1001, success goes to 6406. A result other than RESULT_OK logs out when
            // Utils.forceQuit(strTCBZ) holds and otherwise also goes to 6406.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    requestSFZDQ();
                } else {
                    if (Utils.forceQuit(strTCBZ)) {
                        setEligibilityRuning(false);
                        showLocalNicked();
                        exitJY(PbJYDataManager.getInstance().getCurrentCid());
                    } else {
                        requestSFZDQ();
                    }
                }
                break;

            // For 1002, from the will-expire prompt, the result does not matter: isYT continues
            // with 20007 and everything else with 6406.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (isYT) {
                        proc20007YJQS(strXYLB);
                    } else {
                        requestSFZDQ();
                    }
                } else {
                    if (isYT) {
                        proc20007YJQS(strXYLB);
                    } else {
                        requestSFZDQ();
                    }
                }

                break;
            // For 1003, success goes to 6406. A result other than RESULT_OK logs out when
            // forceQuit holds and, under mYinHeSpecial "1", isTradeDateTime also rejects
            // 0900–1530; every other case goes to 6406.
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    requestSFZDQ();
                } else {
                    boolean isShow = true;
                    if (mYinHeSpecial.equals("1")) {
                        if (Utils.forceQuit(strTCBZ)) {
                            String startTime = "0900";
                            String endTime = "1530";
                            if(!PbViewTools.isTradeDateTime(1000,startTime,endTime)){
                                isShow = false;
                            }
                        }
                    } else {
                        if (Utils.forceQuit(strTCBZ)) {
                            isShow = false;

                        }
                    }
                    if (isShow) {
                        requestSFZDQ();
                    } else {
                        setEligibilityRuning(false);
                        showLocalNicked();
                        exitJY(PbJYDataManager.getInstance().getCurrentCid());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks field 672 for "2", a rating that will soon expire, and in that case shows the
     * will-expire prompt, whose buttons go through setDialogBtnFunc with code 1002. Any other
     * value continues with the 20007 protocol step, using field 973 of this row as the type.
     */
    private void procKDQ(JSONObject obj, final int cid) {

        final String protocolType = obj.getAsString("973");  //协议类别
        String strBDLS = obj.getAsString("672");
        String strPjmc = obj.getAsString("574");

        if (!TextUtils.isEmpty(strBDLS) && strBDLS.equals("2")) {
            String showContent = mStrRiskLevelWillPast;

            if (TextUtils.isEmpty(showContent)) {
                showContent = "您需要进行最新的\r\n适当性风险等级测评";
            }

            if (showContent.contains("%s")) {
                showContent = String.format(mStrRiskLevelWillPast, strPjmc);
            }
            Activity activity = PbActivityStack.getInstance().currentActivity();
            final String btnArrayTemp = PbTradeConfigJson.getInstance().getBtnName();
            final String btnFunctionTemp = PbTradeConfigJson.getInstance().getBtnFunction();
            if (TextUtils.isEmpty(btnArrayTemp) || TextUtils.isEmpty(btnFunctionTemp)) {
                return;
            } else {
                final String btnArray[] = btnArrayTemp.split(",");
                final String btnFunction[] = btnFunctionTemp.split(",");

                if (1 == btnArray.length) {
                    new PbRiskBookDialog(activity)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMsg(showContent)
                            .setPositiveButton(btnArray[0], v -> setDialogBtnFunc(cid, strTCBZ, 1002, btnFunction[0]))
                            .showWithTimerCountingDown(mQzsj, btnArray[0]);

                } else if (2 == btnArray.length) {
                    //create.
                    final PbRiskBookDialog pbRiskBookDialog = new PbRiskBookDialog(activity).builder();
                    pbRiskBookDialog.setCancelable(false);
                    pbRiskBookDialog.setCanceledOnTouchOutside(false);
                    pbRiskBookDialog.setMsg(showContent);

                    // As in promtRiskTest, the second name becomes the positive button and the
                    // first the negative one.
                    pbRiskBookDialog.setPositiveButton(btnArray[1], view -> setDialogBtnFunc(cid, strTCBZ, 1002, btnFunction[1]));
                    pbRiskBookDialog.setNegativeButton(btnArray[0], view -> setDialogBtnFunc(cid, strTCBZ, 1002, btnFunction[0]));
                    final String mbtnArray[] = btnArray;
                    pbRiskBookDialog.setOnCountDownListener(new PbRiskBookDialog.OnCountDownListener() {
                        @Override
                        public void onProgress(int remainderTime) {
                            pbRiskBookDialog.setPosBtnEnable(false);
                            pbRiskBookDialog.setNegativeBtnEnable(false);
                            if ("1".equals(btnFunction[1]) || "2".equals(btnFunction[1])) {
                                pbRiskBookDialog.changePositiveButtonText(String.format(mbtnArray[1] + "(%d)", remainderTime));
                            }
                            if ("1".equals(btnFunction[0]) || "2".equals(btnFunction[0])) {
                                pbRiskBookDialog.changeNegativeButtonText(String.format(mbtnArray[0] + "(%d)", remainderTime));
                            }
                        }

                        @Override
                        public void onFinish() {
                            if ("1".equals(btnFunction[1]) || "2".equals(btnFunction[1])) {
                                pbRiskBookDialog.changePositiveButtonText(String.format(mbtnArray[1]));
                            }
                            if ("1".equals(btnFunction[0]) || "2".equals(btnFunction[0])) {
                                pbRiskBookDialog.changeNegativeButtonText(String.format(mbtnArray[0]));
                            }

                            // Here both buttons are enabled when the countdown ends, whatever
                            // their function.
                            pbRiskBookDialog.setPosBtnEnable(true);
                            pbRiskBookDialog.setNegativeBtnEnable(true);
                        }
                    });
                    pbRiskBookDialog.showWithTimerCountingDown(mQzsj); // 有倒计时
                }
            }
        } else {
            proc20007YJQS(protocolType);
        }
    }

    /**
     * Handles a 9134 reply. When field 919 of the first row is empty or "0", no confirmation is
     * needed and the chain goes to 6406. Otherwise field 190 of every non-empty row is joined into
     * one message, and either answer sends 9135 and then 6406.
     */
    private void procFXDJBG(JSONArray dataArray, int cid) {
        JSONObject object = (JSONObject) dataArray.get(0);
        String confirmFlag = object.getAsString("919");
        if (TextUtils.isEmpty(confirmFlag) || "0".equals(confirmFlag)) {
            requestSFZDQ();
            return;
        }

        // Rows are joined in reply order, with no separator between them.
        StringBuilder dialogContent = new StringBuilder();
        for (Object array : dataArray) {
            if(array == null) {
                continue;
            }
            String content = ((JSONObject) array).getAsString("190");
            if(TextUtils.isEmpty(content)) {
                continue;
            }
            dialogContent.append(content);
        }
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        new PbRiskBookDialog(activity).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMsg(dialogContent.toString())
                .setPositiveButton("确认", v -> {
                    requestConfrimFXDJBG(true);
                    requestSFZDQ();
                })
                .setNegativeButton("拒绝", v -> {
                    requestConfrimFXDJBG(false);
                    requestSFZDQ();
                })
                .showWithTimerCountingDown(mQzsj);
    }

    /**
     * Last step, working on the first 6406 row. Field 481 is the message, with a built-in default.
     * When 481 is empty and field 814 is not "1", nothing is shown and the run ends. Otherwise the
     * dialog offers the 7045 link when 7046 is "1", or else a confirm button that ends the run.
     */
    private void procSFZKDQ(JSONObject object, int cid) {
        String strKDQ = object.getAsString("814");
        // This local shadows the field of the same name and only supplies the dialog text.
        String strTCBZ = object.getAsString("481");

        String strTZFS = object.getAsString("7046");
        String strTZWZ = object.getAsString("7045");

        final String showContent;
        if (TextUtils.isEmpty(strTCBZ)) {
            showContent = "身份证快到期";
        } else {
            showContent = strTCBZ;
        }

        // For example, 481 empty with 814 equal to "1" shows the default text, while a set 481 is
        // shown whatever 814 holds.
        if (TextUtils.isEmpty(strTCBZ) && !"1".equals(strKDQ)) {
            setEligibilityRuning(false);
            showLocalNicked();
            return;
        } else {
            if (!TextUtils.isEmpty(strTZFS) && !TextUtils.isEmpty(strTZWZ) && strTZFS.equals("1")) {
                final String detailsUrl = strTZWZ;
                new PbRiskBookDialog(PbActivityStack.getInstance().currentActivity())
                        .builder()
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setMsg(showContent)
                        .setPositiveButton("前往", v -> PbActivityStack.getInstance().currentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailsUrl))))
                        .setNegativeButton("取消", v ->setEligibilityRuning(false))
                        .showWithTimerCountingDown(mQzsj);
                // The privacy check runs right after the dialog is shown, as in the plain branch
                // below.
                showLocalNicked();
                return;
            }

            new PbRiskBookDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMsg(showContent)
                    .setPositiveButton("确认", v -> setEligibilityRuning(false))
                    .showWithTimerCountingDown(mQzsj);
            showLocalNicked();
        }



    }

    /**
     * Sends 20007 with field 973 set to the type, but only when Utils.requireBypassInvestAgreement
     * accepts the 976 tag from the 20001 reply. Otherwise, or when WTRequest returns a negative
     * request number, it continues with 9134. No timeout is armed for 20007.
     */
    private void proc20007YJQS(String protocolType) {
        if (!Utils.requireBypassInvestAgreement(eligibilitySigningTag)) {
            requestFXDJBG();
            return;
        }
        //20007

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("973", protocolType);
        String content = jsonObject.toJSONString();
        mRequestCode[3] = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, mCid, 20007, content);
        if (mRequestCode[3] < 0) {

            requestFXDJBG();
        }
    }
}
