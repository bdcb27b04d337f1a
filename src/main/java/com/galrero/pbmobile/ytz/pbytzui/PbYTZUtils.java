/*
 * Static helpers for the cloud-notification and conditional-order features. Pushed JSON messages
 * are parsed into PbNotificationBean objects, skipped if their id is already in triggerMap,
 * optionally shown as a dialog, and broadcast when they are order triggers. Requests to open
 * condition or stop-profit pages first pass a bind-status gate that may show an alert, start
 * account binding or open the register page. Only after that do they open either an H5 page or a
 * native activity, depending on a global flag and sometimes after a first-use style dialog.
 * Trade-login checks launch the login activity for a result. Binding goes through the single
 * listener slot on PbBindAccountManager, which each call here overwrites.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbYTZNotificationQueue;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbHQRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.trade.conditionalorder.PbConOrderConstant;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionalOrderActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditActivity;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConEntryDialog;
import com.galrero.pbmobile.trade.login.PbTradeLoginActivity;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.BindingProgress;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONObject;

public class PbYTZUtils {
    public final static Object dialogManagementLock = new Object();


    /**
     * All members are static, so the private constructor only blocks instantiation.
     */
    private PbYTZUtils() {
    }


    /**
     * Returns the value at the zero-based position in the map's iteration order, which for a
     * LinkedHashMap is insertion order. A position of -1 or a null or empty map gives null, and so
     * does any position past the last entry, because the loop then ends without a match. For
     * example, with three entries, position 2 returns the third bean and position 3 returns null.
     */
    public static PbNotificationBean getNotificationBeanFromPosition(Map<Long, PbNotificationBean> map, int position) {
        if (position == -1 || map == null || map.isEmpty()) {
            return null;
        }
        // This guard rejects only positions at least two past the size; smaller overshoots are
        // caught by the loop running out.
        if (position - 1 > map.size()) {
            return null;
        }
        int i = 0;
        for (Map.Entry<Long, PbNotificationBean> entry : map.entrySet()) {
            if (i++ == position) {
                return entry.getValue();
            }
        }
        return null;
    }


    /**
     * Holds the ids of messages already handled, keyed by the string form of msgId. Only key
     * presence is read, so the stored "true" value never matters. The map is static and shared by
     * every caller in the process.
     */
    static HashMap<String, String> triggerMap = new HashMap<>();

    /**
     * Expects the pushed payload as a JSONObject under "jData"; any other type there would fail
     * the cast with a ClassCastException. A missing payload ends the call quietly.
     */
    public static void onLineMessage(Context context, Bundle extras) {
        JSONObject jObj = (JSONObject) extras.get("jData");
        if (jObj == null)
            return;
        // The parser returns null for message types it does not handle, and whenMsgArrive then
        // returns at its null check.
        PbNotificationBean pbNotificationBean = pareseOnlinePush(jObj);
        if (pbNotificationBean != null) {
            // Marks beans that came through the live push path rather than from another source.
            pbNotificationBean.online = true;
        }
        whenMsgArrive(context, pbNotificationBean);
    }

    /**
     * 处理通知
     *
     * @param pbNotificationBean
     */
    public static void whenMsgArrive(Context context, PbNotificationBean pbNotificationBean) {
        // Steps run in order: null checks, duplicate check by id, optional popup, then broadcast.
        // A duplicate therefore gets neither the dialog nor the broadcast.
        if (pbNotificationBean == null || context == null) {
            return;
        }


        // The id is only tested here, never recorded; addMessageToTriggedMap is the only writer of
        // triggerMap.
        if (isMessageTrigged(String.valueOf(pbNotificationBean.msgId))) {
            return;
        }
        // The dialog is shown before the broadcast is sent, and beans without needPopup go
        // straight to the broadcast.
        if (pbNotificationBean.needPopup)
            new PbNotificationWrapper(context, pbNotificationBean).showDialog();
        sendTJDBroadCast(pbNotificationBean);

    }

    /**
     * Only message types 4 and 6 are broadcast, under the action "tjd_triggered" with the whole
     * bean in the "trigger_bean" extra; other types do nothing. The application context from
     * PbGlobalData is used, not a caller's context.
     */
    public static void sendTJDBroadCast(PbNotificationBean pbNotificationBean) {
        if (pbNotificationBean.msgTypeInt == 4 || pbNotificationBean.msgTypeInt == 6) {
            Intent intent = new Intent();
            intent.setAction("tjd_triggered");
            intent.putExtra("trigger_bean", pbNotificationBean);
            PbBroadcast.getInstance().send(PbGlobalData.getInstance().getContext(), intent);

            PbLog.d("PbLineTrade", " send tjd broadcast. get new notification :" + pbNotificationBean.toString() + " \n market" +
                    pbNotificationBean.marketCode + "  code:" + pbNotificationBean.contractCode + " tjd id:" + pbNotificationBean.msgNumber);
        }
    }

    /**
     * Rebuilds the notification map from the "pb_notification_custom_style" parcelable list, keyed
     * by msgId in list order. A null intent gives null.
     */
    public static LinkedHashMap<Long, PbNotificationBean> getNotificationMapFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        ArrayList<PbNotificationBean> list = intent.getParcelableArrayListExtra("pb_notification_custom_style");
        LinkedHashMap<Long, PbNotificationBean> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            PbNotificationBean bean = list.get(i);
            // An id of 0 is stored under -1. A repeated id keeps the later bean but the first
            // one's position, as LinkedHashMap does on re-insert. For example, ids 0, 7, 0 give
            // keys -1 then 7, with the third bean's value under -1.
            map.put(bean.msgId == 0 ? -1 : bean.msgId, bean);
        }
        return map;
    }

    /**
     * Builds a minimal stock record for quote lookup from a notification's market and contract.
     * For types 4 and 6 the given codes are trade-side and are converted to quote-side first. For
     * other types the market string is parsed directly.
     */
    public static PbStockRecord generateStockRecordObject(PbNotificationBean msgBean) {
        PbStockRecord stockRecord = new PbStockRecord();
        stockRecord.HQRecord = new PbHQRecord();
        // The parsed market is narrowed to short here and again below, so values outside the short
        // range wrap.
        int MarketID = (short) PbSTD.StringToInt(msgBean.marketCode);
        String contractCode = msgBean.contractCode;
        if (msgBean.msgTypeInt == 4 || msgBean.msgTypeInt == 6) {
            StringBuffer hqCode = new StringBuffer();
            StringBuffer hqMarket = new StringBuffer();
            // The method's return value becomes the market ID and hqCode supplies the contract
            // code; hqMarket is filled but not read here.
            MarketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(msgBean.marketCode, msgBean.contractCode, hqCode, hqMarket);
            contractCode = hqCode.toString();
        }
        // The outer record and its HQRecord get the same market and contract so either can be used
        // for lookups.
        stockRecord.HQRecord.MarketID = stockRecord.MarketID = (short) MarketID;
        stockRecord.HQRecord.ContractID = contractCode;
        stockRecord.ContractID = contractCode;

        // The name table, when it has an entry, adds group flag and contract name; otherwise these
        // fields keep their defaults.
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(stockRecord.MarketID, stockRecord.ContractID);
        if (nameTableItem != null) {
            stockRecord.GroupFlag = nameTableItem.GroupFlag;
            stockRecord.ContractName = nameTableItem.ContractName;
        }
        return stockRecord;
    }

    /**
     * 根据消息类型和参数拼装消息内容
     */
    public static String getContent(String sysContent, String par, String HDMsgType) {
        // With no message type, or with no parameters below, the template is returned unchanged.
        if (TextUtils.isEmpty(HDMsgType)) {
            return sysContent;
        }
        if (TextUtils.isEmpty(par)) {
            return sysContent;
        }
        try {
            // Parameters are split on commas with no trimming, so spaces around values are kept.
            String[] para = par.split(",");

            // Type 4 ignores the template and uses fixed parameter slots: 2 direction, 3 contract
            // name, 5 price, 6 volume. With fewer than seven fields the indexing throws, and the
            // catch below returns the template.
            if (HDMsgType.equalsIgnoreCase(String.valueOf(4))) {
                String direction = para[2];
                String ContractName = para[3];
                String wtPrice = para[5];
                String wtVolume = para[6];

                // Builds four label/value lines with tab padding, joined by CRLF.
                return "\t合约名称：".concat("\t\t\t\t").concat(ContractName)
                        .concat("\r\n").concat("\t委托数量：").concat("\t\t\t\t").concat(wtVolume)
                        .concat("\r\n").concat("\t委托价格：").concat("\t\t\t\t").concat(wtPrice)
                        .concat("\r\n").concat("\t开平方向：").concat("\t\t\t\t").concat(direction);
            }
            List<Integer> index = new LinkedList<>();
            // For other types the template is cut at every {n} placeholder, and the placeholder
            // numbers are collected in order, so piece i is followed by the argument named by the
            // i-th placeholder. For example, "Price {1} hit {0}" with par "A,B" splits into "Price
            // " and " hit ", with indices 1 and 0, giving "Price B hit A". A template that starts
            // with a placeholder yields a leading empty piece, which keeps pieces and indices
            // aligned.
            String[] sysConSplit = sysContent.split("\\{\\d+\\}");
            Pattern pattern = Pattern.compile("\\{\\d+\\}");
            Matcher matcher = pattern.matcher(sysContent);

            while (matcher.find()) {
                index.add(getIndexFromPattern(matcher.group()));
            }
            String consArgs[] = para;
            int length = para.length;
            String content = "";
            for (int i = 0; i < sysConSplit.length; i++) {
                // 最后一段文字之后可能没有占位符
                int realIndex = i < index.size() ? index.get(i) : -1;
                String arg;
                // A placeholder number beyond the parameter count, or a piece with no placeholder
                // after it, adds an empty string. For example, "{5}" with two parameters
                // contributes nothing.
                if (realIndex > length - 1 || realIndex == -1) {
                    arg = "";
                } else {
                    arg = consArgs[realIndex];
                }
                content = content.concat(sysConSplit[i]).concat(arg);
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return sysContent;
        }
    }

    /**
     * Returns the number inside a single "{n}" token, such as 12 for "{12}", or -1 if the whole
     * string is not exactly that form. A digit run too large for int makes parseInt throw.
     */
    public static int getIndexFromPattern(String pattern) {
        if (!pattern.matches("\\{\\d+\\}"))
            return -1;
        return Integer.parseInt(pattern.substring(1, pattern.length() - 1));
    }

    /**
     * Returns null when the map has more than one entry, an empty string when it has none, and
     * otherwise its only key in string form.
     */
    public static String getKeyFromSingleMap(LinkedHashMap<Long, PbNotificationBean> map) {
        if (map.size() > 1) {
            return null;
        }
        Set<Long> set = map.keySet();
        String id = "";
        for (Long key : set) {
            id = String.valueOf(key);
        }
        return id;
    }

    /**
     * Thin pass-through to the request service; its return code is the service's own.
     */
    public static int ytzGetMsgInfo(int msgId, int from, String to, PbYunTZRequestService mPbYunTZRequestService) {
        return mPbYunTZRequestService.GetMsgDetailById(msgId, from, to);
    }

    /**
     * Passes only the types buffer and its length on to the service.
     */
    public static int ytzLoadHDMsgTypes(byte[] types, int length, int readNum, PbYunTZRequestService mPbYunTZRequestService) {
        return mPbYunTZRequestService.LoadMsgTypes(types, length);
    }

    /**
     * Forwards the buffer, id, mobile type and count unchanged to the service.
     */
    public static int ytzLoadUnReadPopMsgs(byte[] MsgNumbers, int definedMsgId, int mobileType, int count, PbYunTZRequestService mPbYunTZRequestService) {
        return mPbYunTZRequestService.LoadUnReadPopMsgs(MsgNumbers, definedMsgId, mobileType, count);
    }

    /**
     * Does nothing with no current trade user. Otherwise it runs the bind gate with the user's
     * login type and opens the stop-profit list once the gate passes.
     */
    public static void onClickZSZY() {
        PbUser loginUser = PbJYDataManager.getInstance().getCurrentUser();
        if (loginUser != null) {
            String loginType = loginUser.getLoginType();
            PbYTZUtils.checkZSZYListPage(PbActivityStack.getInstance().currentActivity(), "web0/modules/stopProfit/index.html#/mobileList/0", loginType);
        }
    }

    /**
     * Same as onClickZSZY, but the condition-order list page is opened after the gate passes.
     */
    public static void onClickCondition() {
        PbUser loginUser = PbJYDataManager.getInstance().getCurrentUser();
        if (loginUser != null) {
            String loginType = loginUser.getLoginType();
            PbYTZUtils.checkConditionListPage(PbActivityStack.getInstance().currentActivity(), "web0/modules/condition/index.html#/mobileList/0", loginType);
        }
    }

    /**
     * Runs the bind gate for the current user's login type and hands the caller's callback
     * through; with no user the callback never runs.
     */
    public static void onClickLineTrade(CheckInterface checkInterface) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            PbYTZUtils.checkCondition(user.getLoginType(), checkInterface);
        }
    }

    /**
     * Behaves the same as onClickLineTrade.
     */
    public static void onClickZSOpen(CheckInterface checkInterface) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            checkCondition(user.getLoginType(),checkInterface);
        }
    }

    /**
     * Opens the risk-test web page from the foreground activity; if there is none, nothing
     * happens.
     */
    private static void jumpToTJDAgreementPage(){
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if(activity != null){
            Intent intent = new Intent(activity,PbWebViewNoNativeTitleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url","web0/modules/condition/index.html#/riskTest");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
    
    /**
     * The main gate before condition features. A status of 0, or any non-empty current bind id
     * whatever the status, counts as bound. Bound users then see the agreement page if the manager
     * still requires it, and otherwise the callback runs. The callback does not run in the
     * agreement case.
     */
    public static void checkCondition(String loginType, CheckInterface checkInterface) {
        int conditionCheckBind = PbYTZUtils.checkCondition(loginType);
        if (conditionCheckBind == 0 || !TextUtils.isEmpty(PbBindAccountManager.getInstance().getCurrentBindId())) {
            if(PbBindAccountManager.getInstance().isNeedShowAgreement()){
                jumpToTJDAgreementPage();
            }else{
                checkInterface.oncheckComplete();
            }
        } else {
            // Status -1, or a visitor without a token, goes to the register page. Of the remaining
            // codes, -2 and -3 get alerts and every other one starts binding at once.
            if (conditionCheckBind != -1 && !PbRegisterManager.getInstance().isVisitorWithoutToken()) {
                if(conditionCheckBind == -2){
                    // Status -2 gets a single confirm button that does nothing, so the callback
                    // never runs on this path.
                    new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                            .setMsg("交易未登录").setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                }else if(conditionCheckBind == -3){
                    // Status -3 gets an OK button that does nothing and a Retry button that starts
                    // binding with the same callback.
                    new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                            .setMsg("云服务账号处理中，请稍后再试").setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).setNegativeButton("重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startBinding(checkInterface);
                        }
                    }).show();
                }else{
                    startBinding(checkInterface);
                }
            } else {
                PbRegisterManager.getInstance().showRegisterPage(false);
            }
        }
    }

    /**
     * Wraps opening the condition list as the callback, so the page opens only after the gate
     * passes, possibly after binding finishes.
     */
    public static void checkConditionListPage(Context mContext, String url, String loginType) {
        PbYTZUtils.CheckInterface checkInterface = new PbYTZUtils.CheckInterface() {
            @Override
            public void oncheckComplete() {
                startConditionListPage(mContext, url);
            }
        };
        checkCondition(loginType,checkInterface);
    }

    /**
     * Same pattern as checkConditionListPage, but for the stop-profit list.
     */
    public static void checkZSZYListPage(Context mContext, String url, String loginType) {
        PbYTZUtils.CheckInterface checkInterface = new PbYTZUtils.CheckInterface() {
            @Override
            public void oncheckComplete() {
                PbYTZUtils.startZSZYListPage(mContext, url);
            }
        };
        checkCondition(loginType,checkInterface);
    }

    /**
     * Derives the login type from the record's market and group flag, defaulting to "6" when none
     * is found, then runs the gate. The directions argument is passed on as the url that
     * startConditionalTransactionActivity switches on, so it must be one of the condition base
     * URLs.
     */
    public static void checkTurnToConditionDetailPage(Context context, PbStockRecord record, boolean isAdd, int market, String code, String directions, int actionOpenOrClose) {
        String loginType = PbDataTools.getTradeLoginType(record.MarketID, record.GroupFlag);
        if (TextUtils.isEmpty(loginType)) {
            loginType = "6";
        }
        checkCondition(loginType, new CheckInterface() {
            @Override
            public void oncheckComplete() {
                startConditionalTransactionActivity(context, isAdd, market, code, directions, actionOpenOrClose);
            }
        });
    }

    /**
     * Installs a new bind listener, replacing any earlier one, then starts binding with a progress
     * UI from the foreground activity. On completion the agreement-or-callback choice from
     * checkCondition is repeated. Cancel is ignored, and errors show an alert unless quiet mode is
     * set.
     */
    private static void startBinding(CheckInterface checkInterface) {
        PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
            @Override
            public void onBindingComplete() {
                if(PbBindAccountManager.getInstance().isNeedShowAgreement()){
                    jumpToTJDAgreementPage();
                }else{
                    checkInterface.oncheckComplete();
                }
            }

            @Override
            public void onBindingCancel() {
            }

            @Override
            public void onBindingError(String msg, boolean quiteMode) {
                if(!quiteMode) {
                    new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                            .setMsg("云服务器连接失败，请稍后重试").setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                }
            }
        });
        PbBindAccountManager.getInstance().startBindingAccount(getBindingProgress());
    }

    /**
     * A progress object is only available when the foreground activity is a PbBaseActivity;
     * otherwise null is passed to the binding call.
     */
    private static BindingProgress getBindingProgress(){
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if(activity != null && activity instanceof PbBaseActivity){
            PbBaseActivity baseActivity = (PbBaseActivity) activity;
            return baseActivity.getBindingProgress("云服务查询中...");
        }
        return null;
    }

    /**
     * A simpler gate: only status 0 opens the page directly, without looking at the current bind
     * id or the agreement flag. Every other status goes through popCheckWindow, with opening the
     * page as the bind callback.
     */
    public static void checkAndStartZSZYListPage(Context context, String ZSZYURL, String loginType) {
        int conditionCheckBind = checkCondition(loginType);
        if (conditionCheckBind == 0) {
            startZSZYListPage(context, ZSZYURL);
        } else {
            popCheckWindow(null, conditionCheckBind, new ConditionBindComplete() {
                @Override
                public void onBindComplete() {
                    startZSZYListPage(context, ZSZYURL);
                }
            });
        }
    }

    /**
     * Same as checkAndStartZSZYListPage, but for the condition list page.
     */
    public static void checkAndStartConditionListPage(Context context, String conditionURL, String loginType) {
        int conditionCheckBind = checkCondition(loginType);
        if (conditionCheckBind == 0) {
            startConditionListPage(context, conditionURL);
        } else {
            popCheckWindow(null, conditionCheckBind, new ConditionBindComplete() {
                @Override
                public void onBindComplete() {
                    startConditionListPage(context, conditionURL);
                }
            });
        }
    }

    /**
     * Maps a bind status to prompt text: -3 binding in progress, 0 working, -1 for a visitor
     * without token not authenticated, and -2 trade not logged in. Every other case, including -1
     * for a registered user and -4, gets the not-bound text, which ends with a space.
     */
    public static String getCheckWindowMessage(int checkStatus) {
        String mPromptMsg = "";
        if (checkStatus == -3) {
            mPromptMsg = "正在绑定云交易账号";
        } else if (checkStatus == 0) {
            mPromptMsg = "云交易功能正常";
        } else {
            if (checkStatus == -1 && PbRegisterManager.getInstance().isVisitorWithoutToken()) {//未登录
                mPromptMsg = "认证未登录";
            } else if (checkStatus == -2) {
                mPromptMsg = "交易未登录";
            } else {
                mPromptMsg = "云交易未绑定 ";
            }
        }
        return mPromptMsg;
    }

    /**
     * Falls back to the foreground activity and shows nothing if there is none. Visitors without a
     * token always get the Cancel/Go dialog whatever the status, and Go opens the register page.
     */
    public static void popCheckWindow(Activity activity, int checkStatus, ConditionBindComplete bindComplete) {
        String mPromptMsg = getCheckWindowMessage(checkStatus);

        if (activity == null) {
            activity = PbActivityStack.getInstance().currentActivity();
        }
        if (activity == null) {
            return;
        }

        if (PbRegisterManager.getInstance().isVisitorWithoutToken()) {//未登录
            new PbAlertDialog(activity).builder()
                    .setMsg(mPromptMsg).setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                        }
                    }).setPositiveButton("前往", new View.OnClickListener() {//确定跳转登录界面

                @Override
                public void onClick(View view) {
                    PbRegisterManager.getInstance().showRegisterPage();
                }
            }).show();
        } else {
            // For other users, only status -4 with a callback starts binding, and the callback
            // runs on bind completion. Every other status shows the prompt with a single button
            // that does nothing.
            if (checkStatus == -4 && bindComplete != null) {
                startBinding(new CheckInterface() {
                    @Override
                    public void oncheckComplete() {
                        bindComplete.onBindComplete();
                    }
                });
            } else {
                new PbAlertDialog(activity).builder()
                        .setMsg(mPromptMsg).setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
            }
        }
    }

    /**
     * Continuation run once binding completes in the popCheckWindow and onLoginCondition paths.
     */
    public interface ConditionBindComplete {
        void onBindComplete();
    }

    /**
     * True for everyone except a visitor without a token.
     */
    public static boolean isAlertEnable() {
        return !PbRegisterManager.getInstance().isVisitorWithoutToken();
    }


    /**
     * Visitors without a token are sent to the register page; everyone else opens the
     * alert-setting web page for the contract.
     */
    public static void onAlertClick(Context context, int marketCode, String contractCode) {
        if (!isAlertEnable()) {
            PbRegisterManager.getInstance().showRegisterPage();
            return;
        }
        startAlertSettingActivity(context, marketCode, contractCode);
    }

    /**
     * Reads the push fields as strings and dispatches on the numeric msg_type. Types 4, 5 and 6
     * build a bean with a popup value. Type 10 builds one with a skip page. Any other type returns
     * null.
     */
    public static PbNotificationBean pareseOnlinePush(JSONObject jsonObject) {
        String title = jsonObject.getAsString("msg_title");
        String content = jsonObject.getAsString("content");
        String par = jsonObject.getAsString("par");
        String msgType = jsonObject.getAsString("msg_type");
        String msgId = jsonObject.getAsString("msg_id");//消息id
        int prepareMsgType = PbSTD.StringToInt(msgType);
        PbLog.d("PbLineTrade", "pareseOnlinePush  jdata: " + jsonObject.toJSONString());
        if (prepareMsgType == 5 ||
                prepareMsgType == 4 ||
                prepareMsgType == 6) {

            int needPopUp = PbSTD.StringToInt(jsonObject.getAsString("par2"));// 是否弹框

            // Because 0 is replaced by 1, the popup argument for these types is never 0.
            if (needPopUp == 0) {
                needPopUp = 1;
            }

            return new PbNotificationBean(msgId, par, prepareMsgType, title, content, needPopUp);

        } else if (prepareMsgType == 10) {

            String skipPage = jsonObject.getAsString("skip_page");// 要跳转的页面
            // Type 10 always passes 0 for the popup argument and carries the target page from
            // skip_page.
            return new PbNotificationBean(msgId, par, prepareMsgType, title, content, 0, skipPage);
        }

        return null;
    }


    /**
     * Records an id as handled so whenMsgArrive skips it later; adding the same id again has no
     * further effect.
     */
    public static void addMessageToTriggedMap(String msgId) {
        triggerMap.put(msgId, "true");
    }

    public static boolean isMessageTrigged(String msgId) {
        return triggerMap.containsKey(msgId);
    }

    /**
     * Continuation run by popFirstSetupSelection once the style choice is settled or skipped.
     */
    public interface FirstCheckInterface {
        void onProceed();
    }


    /**
     * Callback that the bind gate runs when the user may proceed.
     */
    public interface CheckInterface {
        void oncheckComplete();
    }

    //查询云交易账号绑定状态
    public static int checkCondition(String loginType) {
        // Returns the manager's raw status; the callers here treat 0 as bound and -1 to -4 as the
        // cases described above.
        int conditionCheckBind = PbBindAccountManager.getInstance().getBindStatus(loginType);
        return conditionCheckBind;
    }

    /**
     * False for visitors without a token. Otherwise the login type is derived with the same
     * default of "6", and only status 0 counts; unlike the gate with a callback, a current bind id
     * is not checked.
     */
    public static boolean isConditionEnable(short marketGroup, short groupFlag) {
        if (PbRegisterManager.getInstance().isVisitorWithoutToken()) {
            return false;
        }
        String loginType = PbDataTools.getTradeLoginType(marketGroup, groupFlag);
        if (TextUtils.isEmpty(loginType)) {
            loginType = "6";
        }

        int conditionCheckBind = checkCondition(loginType);
        if (conditionCheckBind == 0) {
            return true;
        } else {
            return false;
        }
    }

    //跳转详情页
    public static void turnToDetailPage(Activity mContext, PbStockRecord stockRecord) {
        // A null record does nothing. If the register manager says command 801001 needs the
        // register page, the method stops there. Otherwise it clears the current stock array and
        // runs command 801001 with market, code and group flag as extras.
        if (stockRecord == null) {
            return;
        }

        if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
            return;
        } else {
            PbGlobalData.getInstance().mCurrentStockArray.clear();

            Intent intent = new Intent();
            intent.putExtra("market", stockRecord.MarketID);
            intent.putExtra("code", stockRecord.ContractID);
            intent.putExtra("groupflag", stockRecord.GroupFlag);
            PbUICommand command = new PbUICommand(801001, mContext, intent, false);
            PbUIManager.getInstance().execUICommand(command);

        }

    }

    /**
     * Saves the chosen condition-order style, where true means the traditional style.
     */
    private static void saveQHTJDStyle(boolean traditionStyle) {
        PbGlobalData.getInstance().saveQHTJDTraditionStyle(traditionStyle);
    }

    /**
     * Builds the dialog body and colours the whole text with the "c_21_2" colour key.
     */
    private static SpannableStringBuilder getAlertMsgString() {
        SpannableStringBuilder alertMsg = new SpannableStringBuilder("· 全新界面，图文诠释，明明白白设条件。\n· 新增条件单种类，满足多元投资需求。\n· 条件单与止损止盈列表合二为一，更清晰方便了解条件单动向。\n\n* 也可在「交易设置」-「条件单模式」切换");

        PbViewTools.addColorSpan(alertMsg, "· 全新界面，图文诠释，明明白白设条件。\n· 新增条件单种类，满足多元投资需求。\n· 条件单与止损止盈列表合二为一，更清晰方便了解条件单动向。\n\n* 也可在「交易设置」-「条件单模式」切换", "c_21_2");
        return alertMsg;
    }

    /**
     * Runs fci at once when the version-2 condition flag is off, when the popped flag returns
     * false, or when no activity can be found. Otherwise it shows a dialog that cannot be
     * cancelled. Both buttons set the popped flag, save the style (continue saves false, switch
     * back saves true), log the click, and then run fci.
     */
    private static void popFirstSetupSelection(Context context, FirstCheckInterface fci) {
        if (!PbGlobalData.getInstance().isVersion2Condition()) {
            if (fci != null)
                fci.onProceed();
            return;
        }

        if (!PbGlobalData.getInstance().isFirstSetupTJDSelectionPopped()) {
            if (fci != null)
                fci.onProceed();
            return;
        }
        // A non-Activity context cannot host the dialog, so the foreground activity is used
        // instead.
        if (context == null || !(context instanceof Activity)) {
            context = PbActivityStack.getInstance().currentActivity();
        }
        if (context == null) {
            if (fci != null)
                fci.onProceed();
            return;
        }

        // The lambdas need an effectively final copy, because context may have been reassigned
        // above.
        Context finalContext = context;
        new PbAlertDialog(context)
                .builder()
                .setTitle("高级版条件单上线，是否继续体验？")
                .setCancelable(false)
                .setContentGravity(Gravity.LEFT)
                .setMsg(getAlertMsgString())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("继续体验", view -> {
                    PbGlobalData.getInstance().setFirstTJDSelectionPopped();
                    PbYTZUtils.saveQHTJDStyle(false);
                    PbBaiduMonitor.onButtonClick(finalContext, R.string.statis_id_stay_condition, R.string.statis_label_stay_condition, "继续体验");
                    if (fci != null)
                        fci.onProceed();
                })
                .setNegativeButton("切回传统", view -> {
                    PbGlobalData.getInstance().setFirstTJDSelectionPopped();
                    PbYTZUtils.saveQHTJDStyle(true);
                    PbBaiduMonitor.onButtonClick(finalContext, R.string.statis_id_stay_condition, R.string.statis_label_stay_condition, "切回传统");
                    if (fci != null)
                        fci.onProceed();
                })
                .show();
    }

    /**
     * After the first-use step, H5 mode opens the list page only when url is exactly the condition
     * list URL; any other URL opens nothing. Native mode passes url to the condition fragment.
     */
    public static void startConditionListPage(Context context, String url) {
        PbYTZUtils.popFirstSetupSelection(context, () -> {
            if (PbGlobalData.getInstance().isTJDJumpH5Page()) {
                if (url.equals("web0/modules/condition/index.html#/mobileList/0")) {
                    PbYTZUtils.startActivityWithUrl(context, "web0/modules/condition/index.html#/mobileList/0");
                } else if (url.equals("web0/modules/condition/index.html#/mobileList/0")) {
                    PbYTZUtils.startActivityWithUrl(context, "web0/modules/condition/index.html#/mobileList/0");

                }
            } else {
                PbConditionalOrderActivity.startMyConditionFragment(context, url);
            }
        });
    }

    /**
     * In H5 mode the contract is appended as query parameters, hq ones when isTrade is true and wt
     * ones otherwise, with the code added as is. For example, market 1000, code "ab" and isTrade
     * false give "...setCon/3?wtMarket=1000&wtCode=ab". Native mode shows the entry dialog
     * instead.
     */
    public static void startAddConditionPage(Context context, boolean isTrade, int marketCode, String contractCode) {
        PbYTZUtils.popFirstSetupSelection(context, () -> {
            if (PbGlobalData.getInstance().isTJDJumpH5Page()) {
                String code = String.valueOf(marketCode);
                String url = "web0/modules/condition/index.html#/setCon/3?";
                if (!isTrade) {
                    url = url.concat("wtMarket=" + code + "&wtCode=" + contractCode);
                } else {
                    url = url.concat("hqMarket=" + code + "&hqCode=" + contractCode);
                }

                PbYTZUtils.startActivityWithUrl(context, url);
            } else {
                showNewConditionDialog(context, marketCode, contractCode);
            }
        });
    }

    /**
     * Uses the context if it is an Activity, else the foreground one, for an open-type entry
     * dialog. Picking an item opens the editor with that item's id. The "all" action opens the
     * condition fragment with no direction.
     */
    private static void showNewConditionDialog(Context context, int marketCode, String contractCode) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = PbActivityStack.getInstance().currentActivity();
        }
        PbConEntryDialog entryDialog = new PbConEntryDialog(activity, PbConOrderConstant.TYPE_KAICANG);// 点击条件单入口
        Activity finalActivity = activity;
        entryDialog.setOnItemClickListener(item -> {
            PbOrderEditActivity.startConditionNewActivity(finalActivity, marketCode, contractCode, null, item.id);
        });
        entryDialog.setOnAllClickListener(() -> {
            PbConditionalOrderActivity.startConditionFragment(context, marketCode, contractCode, null);
        });
        entryDialog.showDialog();
    }

    /**
     * Same as showNewConditionDialog, but for the close-type entry dialog, passing the direction
     * to both the editor and the fragment.
     */
    private static void showNewZSZYDialog(Context context, int marketCode, String contractCode, String direction, String flag) {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = PbActivityStack.getInstance().currentActivity();
            }
            PbConEntryDialog entryDialog = new PbConEntryDialog(activity, PbConOrderConstant.TYPE_PINGCANG);// 点击平仓单入口
            Activity finalActivity = activity;
            entryDialog.setOnItemClickListener(item -> {
                PbOrderEditActivity.startConditionNewActivity(finalActivity, marketCode, contractCode, direction, item.id);

            });
            entryDialog.setOnAllClickListener(() -> {

                PbConditionalOrderActivity.startConditionFragment(context, marketCode, contractCode, direction);
            });
            entryDialog.showDialog();
        }

    /**
     * Opens the new-condition editor for a market and contract, using the foreground activity when
     * the context is not an Activity.
     */
    private static void startEditCondition(Context context, int marketCode, String contractCode) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = PbActivityStack.getInstance().currentActivity();
        }
        PbOrderEditActivity.startConditionNewActivity(activity, marketCode, contractCode);
    }

    /**
     * Opens the editor for an existing condition by id in the "conditionID" extra, starting from
     * the given context as is.
     */
    private static void startEditCondition(Context context, String gid) {
        Intent intent = new Intent(context, PbOrderEditActivity.class);
        intent.putExtra("conditionID", gid);
        context.startActivity(intent);
    }

    /**
     * In H5 mode this builds the edit URL with the same hq/wt parameter choice as
     * startAddConditionPage; in native mode it opens the editor for the contract.
     */
    public static void startEditConditionPage(Context context, boolean isTrade, int marketCode, String contractCode) {
        PbYTZUtils.popFirstSetupSelection(context, () -> {
            if (PbGlobalData.getInstance().isTJDJumpH5Page()) {

                String code = String.valueOf(marketCode);
                String url = "web0/modules/condition/index.html#/editCon/4?";
                if (!isTrade) {
                    url = url.concat("wtMarket=" + code + "&wtCode=" + contractCode);
                } else {
                    url = url.concat("hqMarket=" + code + "&hqCode=" + contractCode);
                }
                PbYTZUtils.startActivityWithUrl(context, url);
            } else {
                startEditCondition(context, marketCode, contractCode);
            }
        });
    }


    //启动独立页面
    public static void startConditionalTransactionActivity(Context context, boolean isTrade, int marketCode, String contractCode, String url, int actionOpenOrClose) {
        // Matches url against exact base URL strings, including the trailing "?"; any other value
        // does nothing. A null url makes the switch throw a NullPointerException.
        switch (url) {
            case "web0/modules/condition/index.html#/editCon/4?":
                startEditConditionPage(context, isTrade, marketCode, contractCode);
                break;
            case "web0/modules/condition/index.html#/mobileList/0":
                startConditionListPage(context, url);
                break;
            case "web0/modules/condition/index.html#/setCon/3?":
                startAddConditionPage(context, isTrade, marketCode, contractCode);
                break;
            default:
                break;
        }
    }

    public static void startZXZYTransactionActivity(Context mContext, boolean wtType, String market, String code, String url, String ZFangx, String todayFlag, String gid) {
        // In this overload, the add case goes through the first-use dialog and the H5/native
        // choice.
        switch (url) {
            case "web0/modules/stopProfit/index.html#/slmodify?":
                startEditZSZYPage(mContext, gid);
                break;
            case "web0/modules/stopProfit/index.html#/mobileList/0":
                startZSZYListPage(mContext, url);
                break;
            case "web0/modules/stopProfit/index.html#/slAdd?":
                startAddZSZYPage(mContext, wtType, market, code, ZFangx, todayFlag);
                break;
            default:
                break;
        }
    }

    public static void startZXZYTransactionActivity(Context mContext, boolean wtType, String market, String code, String url, String ZFangx, String todayFlag, String gid, String bdtz) {
        // This overload adds bdtz, and its add case goes to the seven-argument startAddZSZYPage,
        // which always opens the H5 page.
        switch (url) {
            case "web0/modules/stopProfit/index.html#/slmodify?":
                startEditZSZYPage(mContext, gid);
                break;
            case "web0/modules/stopProfit/index.html#/mobileList/0":
                startZSZYListPage(mContext, url);
                break;
            case "web0/modules/stopProfit/index.html#/slAdd?":
                startAddZSZYPage(mContext, wtType, market, code, ZFangx, todayFlag, bdtz);
                break;
            default:
                break;
        }
    }

    /**
     * H5 mode opens the page only when the URL is exactly the stop-profit list URL. Native mode
     * opens the stop-profit fragment and does not use the URL.
     */
    public static void startZSZYListPage(Context context, String ZSZYURL) {

        PbYTZUtils.popFirstSetupSelection(context, () -> {
            if (PbGlobalData.getInstance().isTJDJumpH5Page()) {

                if (ZSZYURL.equals("web0/modules/stopProfit/index.html#/mobileList/0")) {
                    PbYTZUtils.startActivityWithUrl(context, "web0/modules/stopProfit/index.html#/mobileList/0");
                } else if (ZSZYURL.equals("web0/modules/stopProfit/index.html#/mobileList/0")) {
                    PbYTZUtils.startActivityWithUrl(context, "web0/modules/stopProfit/index.html#/mobileList/0");

                }
            } else {
                PbConditionalOrderActivity.startMyConditionFragmentZSZY(context);
            }
        });
    }

    /**
     * In H5 mode, gid is appended as plantId only when not null. Native mode opens the condition
     * editor with gid as its id.
     */
    public static void startEditZSZYPage(Context context, String gid) {
        PbYTZUtils.popFirstSetupSelection(context, () -> {
            if (PbGlobalData.getInstance().isTJDJumpH5Page()) {
                String url = "web0/modules/stopProfit/index.html#/slmodify?";
                if (gid != null)
                    url = url.concat("plantId=" + gid);
                PbYTZUtils.startActivityWithUrl(context, url);
            } else {
                PbYTZUtils.startEditCondition(context, gid);
            }
        });
    }


    /**
     * Always opens the H5 add page, without the first-use dialog or the flag swap of the other
     * overload. Null bdbz becomes empty, while a null direction or flag would appear as "null".
     * For example, ("1000", "ab", "0", "2", null) with isTrade false gives
     * "...slAdd?wtMarket=1000&wtCode=ab&direction=0&todayFlag=2&bdbz=".
     */
    public static void startAddZSZYPage(Context context, boolean isTrade, String marketCode, String contractCode, String direction, String flag, String bdbz) {
        String bdbzValue = bdbz == null ? "" : bdbz;
        String url = "web0/modules/stopProfit/index.html#/slAdd?";
        if (!isTrade) {
            url = url.concat("wtMarket=" + marketCode + "&wtCode=" + contractCode);
        } else {
            url = url.concat("hqMarket=" + marketCode + "&hqCode=" + contractCode);
        }
        url = url.concat("&direction=" + direction).concat("&todayFlag=" + flag).concat("&bdbz=" + bdbzValue);
        startActivityWithUrl(context, url);
    }

    /**
     * After the first-use step, H5 mode builds the add URL and native mode opens the close-type
     * entry dialog.
     */
    public static void startAddZSZYPage(Context context, boolean isTrade, String marketCode, String contractCode, String direction, String flag) {


        PbYTZUtils.popFirstSetupSelection(context, () -> {
            String todayFlag = flag;
            if (PbGlobalData.getInstance().isTJDJumpH5Page()) {
                String url = "web0/modules/stopProfit/index.html#/slAdd?";

                if (!isTrade) {
                    url = url.concat("wtMarket=" + marketCode + "&wtCode=" + contractCode);
                } else {
                    url = url.concat("hqMarket=" + marketCode + "&hqCode=" + contractCode);
                }


                url = url.concat("&direction=" + direction);

                // Example: a flag of "2" is sent as todayFlag=1, and "1" as 2; other values pass
                // through unchanged. The swap happens only here, so the native branch gets the
                // caller's original flag.
                if (!TextUtils.isEmpty(todayFlag)) {
                    // 页面的 todayFlag 与 flag 的 1、2 取值互换
                    if (String.valueOf('2').equalsIgnoreCase(todayFlag)) {
                        todayFlag = "1";
                    } else if (String.valueOf('1').equalsIgnoreCase(todayFlag)) {
                        todayFlag = "2";
                    }
                }
                url = url.concat("&todayFlag=" + todayFlag);
                PbYTZUtils.startActivityWithUrl(context, url);
            } else {
                // With isTrade true the codes are used directly with the market parsed to int.
                // Otherwise they are treated as trade codes and mapped to quote codes through the
                // current trade data, and nothing opens if that data or the mapping is missing.
                if (isTrade) {
                    showNewZSZYDialog(context, PbSTD.StringToInt(marketCode), contractCode, direction, todayFlag);
                } else {
                    PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (tradeData != null) {
                        PbCodeInfo codeInfo = tradeData.getHQCodeInfoFromTrade(marketCode, contractCode);
                        if (codeInfo != null) {
                            showNewZSZYDialog(context, codeInfo.MarketID, codeInfo.ContractID, direction, todayFlag);
                        }
                    }
                }
            }
        });
    }

    /**
     * Both callbacks open the add-condition page through the gate, passing the add URL in the
     * directions slot. The bind callback is dropped when requestCode is -1 and H5 mode is off.
     */
    public static void onLoginConditionDetail(Activity mContext, PbStockRecord stockRecord, int requestCode) {
        LoginComplete completion = new LoginComplete() {
            @Override
            public void onLoginComplete() {
                checkTurnToConditionDetailPage(mContext, stockRecord, true,
                        stockRecord.MarketID, stockRecord.ContractID, "web0/modules/condition/index.html#/setCon/3?", -1);
            }
        };

        ConditionBindComplete bindComplete = new ConditionBindComplete() {
            @Override
            public void onBindComplete() {
                checkTurnToConditionDetailPage(mContext, stockRecord, true,
                        stockRecord.MarketID, stockRecord.ContractID, "web0/modules/condition/index.html#/setCon/3?", -1);
            }
        };

        if (requestCode == -1 && !PbGlobalData.getInstance().isTJDJumpH5Page()) {
            bindComplete = null;
        }
        onLoginCondition(mContext, stockRecord, requestCode, completion, bindComplete);
    }

    public interface LoginComplete {
        void onLoginComplete();
    }

    /**
     * If the trade login check passes, completion runs at once. Otherwise the login or register
     * page is already showing, and a given bindComplete is only registered as the manager's bind
     * listener, replacing any earlier one; binding is not started here.
     */
    public static void onLoginCondition(Activity mContext, PbStockRecord record, int requestCode, LoginComplete completion, ConditionBindComplete bindComplete) {
        boolean loginStatus = checkTradeLogin(mContext, record, requestCode);
        if (!loginStatus) {
            if (bindComplete != null) {
                PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                    @Override
                    public void onBindingComplete() {
                        bindComplete.onBindComplete();
                    }

                    @Override
                    public void onBindingCancel() {
                    }

                    @Override
                    public void onBindingError(String msg,boolean quiteMode) {
                    }
                });
            }
        } else {
            completion.onLoginComplete();
        }
    }

    /**
     * When toRegister is set, visitors without a token are sent to the register page. A null
     * record fails. The login type comes from the record, with no default here.
     */
    public static boolean checkTradeLogin(Activity mContext, boolean toRegister, PbStockRecord record, int requestCode) {
        if (toRegister) {
            if (PbRegisterManager.getInstance().isVisitorWithoutToken()) {
                PbRegisterManager.getInstance().showRegisterPage();
                return false;
            }
        }
        if (record == null) {
            return false;
        }
        String loginType = PbDataTools.getTradeLoginType(record.MarketID, record.GroupFlag);
        ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
        // Only the most recently added online cid is checked. If its trade data shows logged in,
        // it becomes the current cid and the check passes; otherwise the login page opens and the
        // check fails.
        if (cidArray != null && cidArray.size() != 0) {
            //已经登录
            if (cidArray != null && cidArray.size() > 0) {
                int cid = cidArray.get(cidArray.size() - 1);// 获取最后一个登录的cid
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
                if (tradeData != null && tradeData.mTradeLoginFlag) {
                    PbJYDataManager.getInstance().setCurrentCid(tradeData.cid);
                } else {
                    showLoginPage(mContext, loginType, requestCode);
                    return false;
                }
            }
            return true;
        } else {
            //没有可用的cid，需要登录
            showLoginPage(mContext, loginType, requestCode);
            return false;
        }
    }

    /**
     * Same check with the register redirect turned on.
     */
    public static boolean checkTradeLogin(Activity mContext, PbStockRecord record, int requestCode) {
        return checkTradeLogin(mContext, true, record, requestCode);

    }

    /**
     * Started for a result so the calling activity gets requestCode back in onActivityResult. The
     * extras tell the login screen the login type and that it returns afterwards.
     */
    private static void showLoginPage(Activity mContext, String loginType, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("LOGINTYPE", loginType);
        intent.putExtra("JUMPTYPE", 1000);
        intent.putExtra("QUICKTRADE", true);
        intent.putExtra("WITHBACK", true);
        intent.setClass(mContext, PbTradeLoginActivity.class);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Appends gid unencoded as conditionID to the condition edit URL.
     */
    public static void startContractRevise(Context context, String gid) {
        startActivityWithUrl(context, "web0/modules/condition/index.html#/editCon/4?conditionID=" + gid);
    }

    /**
     * Looks at the first online cid only, unlike checkTradeLogin, which uses the last. It returns
     * true only when that cid's trade data exists with its login flag set, and it does not change
     * the current cid.
     */
    public static boolean checkLoginStatus(String loginType) {
        ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
        PbTradeData tradeData = null;
        if (cidArray != null && cidArray.size() > 0) {
            int cid = cidArray.get(0);
            tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        }
        if (tradeData != null && tradeData.mTradeLoginFlag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: market 1000 and code "x" give
     * "web0/modules/alerted/index.html#/alert/3?hqMarket=1000&hqCode=x".
     */
    public static void startAlertSettingActivity(Context context, int marketCode, String contractCode) {
        startActivityWithUrl(context, "web0/modules/alerted/index.html#/alert/3?".concat("hqMarket=").concat(String.valueOf(marketCode))
                .concat("&hqCode=").concat(contractCode));
    }

    public static void startAlertListActivity(Context context) {
        startActivityWithUrl(context, "web0/modules/alerted/index.html#/mobileList/1");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application one, start the
     * page. The url is a relative module path given to the web activity with a fixed goback extra.
     */
    public static void startActivityWithUrl(Context context, String url) {
        Intent intent = new Intent(context, PbWebViewNoNativeTitleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("goback", "goback=0");
        context.startActivity(intent);
    }

    public static void setMsgRead(PbYunTZRequestService mPbYunTZRequestService, Context mContext, String mid, boolean isNeedCancelNotification) {
        //发送已读通知
        mPbYunTZRequestService.UpdateReaded(mid);
        // The service is told the message was read in every case; the system notification is
        // cancelled only on request.
        if (!isNeedCancelNotification) return;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is looked up from the queue by message id, so it must match the id
        // used when the notification was posted.
        notificationManager.cancel(PbYTZNotificationQueue.getInstance().getNotificationId(mid));
    }
}
