/*
 * Shows pending notification beans as one dialog on the activity currently on top of
 * PbActivityStack. showDialog posts to the main looper, and showDialogByMsgType then collapses the
 * beans by message id in arrival order. It drops ids already marked as triggered, marks the rest,
 * and builds a PbNotificationDialog. Several remaining entries get one plain dismiss-only dialog.
 * A single entry gets buttons, a ring alert and click actions chosen by its msgTypeInt and status.
 * The beans come in through either constructor and are read only when the dialog is built.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbRingAlertManager;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbNotificationDialog;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbYTZDialogManagementActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PbNotificationWrapper
{
    private final Context context;

    /**
     * A null or empty list keeps the field's initial empty list. Any other list is cast to
     * ArrayList, so its runtime class must be ArrayList or a subclass.
     */
    public PbNotificationWrapper(Context context, List<PbNotificationBean> list) {
        this.context = context;
        if (list != null && list.size() > 0) {
            notificationList = (ArrayList<PbNotificationBean>) list;
        }
    }

    /**
     * The varargs beans are appended to the empty list in the given order.
     */
    public PbNotificationWrapper(Context context, PbNotificationBean... notifications) {
        this.context = context;
        this.notificationList.addAll(Arrays.asList(notifications));
    }

    /**
     * Field initializers run before either constructor body, so this list always exists when the
     * constructors touch it.
     */
    private ArrayList<PbNotificationBean> notificationList = new ArrayList<>();

    /**
     * Dialogs must be built and shown on the UI thread, so the work is posted to the main looper
     * and can be requested from any thread. The call returns before the dialog exists.
     */
    public void showDialog(){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            showDialogByMsgType();
        });
    }

    /**
     * The extra key under which generateIntentByMsgType stores the bean list.
     */
    public static final String PB_NOTIFICATION_LIST = "pb_notification_custom_style";

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that may not be an
     * Activity. The beans cross the Intent through their Parcelable implementation.
     */
    private Intent generateIntentByMsgType(ArrayList<PbNotificationBean> notificationList){
        Intent intent = new Intent(context, PbYTZDialogManagementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra(PB_NOTIFICATION_LIST, notificationList);
        return intent;
    }

    /**
     * Exits silently when there is no bean, when every bean is filtered out as already triggered,
     * or when no activity is on top of the stack.
     */
    public void showDialogByMsgType() {
        if (notificationList == null || notificationList.size() == 0) {
            return;
        }

        // The LinkedHashMap keeps arrival order. A later bean with the same id replaces the
        // earlier one but keeps its position. Each id-less bean (id 0) gets its own negative key,
        // so none is collapsed. For example, ids [5,0,5,0] become keys {5,-2,-4}, key 5 holding the
        // last matching bean.
        LinkedHashMap<Long, PbNotificationBean> pushBeanMap = new LinkedHashMap<>();
        for (int i = 0; i < notificationList.size(); i++) {
            PbNotificationBean bean = notificationList.get(i);
            // Using -1 - i gives each id-less bean a distinct negative key. Message ids parsed
            // from a string could in principle also be negative and collide with these keys.
            long key = bean.msgId==0? -1 - i : bean.msgId; //没有合格的id
            pushBeanMap.put(key, bean);
        }

        if(pushBeanMap.size() < 1){
            return;
        }

        // 过滤已触发过的消息
        Iterator<Map.Entry<Long, PbNotificationBean>> iterator = pushBeanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, PbNotificationBean> pbNotificationBeanEntry = iterator.next();
            // The triggered record is checked by the key as a string; id-less beans are not checked.
            if(pbNotificationBeanEntry.getValue().msgId != 0
                    && PbYTZUtils.isMessageTrigged(String.valueOf(pbNotificationBeanEntry.getKey()))){
                // Removing through the iterator avoids a ConcurrentModificationException on the
                // LinkedHashMap.
                iterator.remove();
            }
        }

        if(pushBeanMap.size() < 1){
            return;
        }

        PbStockRecord stockRecord = null;

        // The dialog is tied to whatever activity is on top right now. If none exists, nothing is
        // shown and nothing is marked as triggered.
        Activity currentActivity = PbActivityStack.getInstance().currentActivity();
        if (currentActivity == null) {
            return;
        }

        PbNotificationDialog pbNotificationDialog = new PbNotificationDialog(currentActivity, pushBeanMap);

        // Every entry with an id is marked as triggered before the dialog is shown, whichever
        // button later closes it.
        for (Map.Entry<Long, PbNotificationBean> pbNotificationBeanEntry : pushBeanMap.entrySet()) {
            // Only nonzero ids are recorded, using the same string form of the key that the filter
            // above passes to isMessageTrigged.
            if (pbNotificationBeanEntry.getValue().msgId != 0) {
                PbYTZUtils.addMessageToTriggedMap(String.valueOf(pbNotificationBeanEntry.getKey()));
            }
        }

        // With more than one entry, only the right button is shown and every button just dismisses
        // the dialog. No ring alert is added, and the early return skips both the type switch and
        // the isFinishing check at the end.
        if(pushBeanMap.size() > 1){
            pbNotificationDialog.setButtonsShown(false, true)
                    .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                        @Override
                        public void onLeftClicked(View view, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(View view, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCloseClicked(View view, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            pbNotificationDialog.show();
            return;
        }


        PbYTZUtils.getKeyFromSingleMap(pushBeanMap);

        // After the branch above, exactly one entry is left, so position 0 is the only bean.
        PbNotificationBean bean = PbYTZUtils.getNotificationBeanFromPosition(pushBeanMap, 0);
        int msgType = bean.msgTypeInt;
        int platform = bean.platform;

        switch (msgType) {

            // Type 5 rings an alert and rebuilds a stock record from the bean's market and
            // contract fields. The order button appears only when trading is supported for that
            // market's login type and the contract is not a futures virtual contract.
            case 5:
                PbRingAlertManager.getInstance().addNormalAlert(currentActivity, 1208);
                stockRecord = PbYTZUtils.generateStockRecordObject(bean);
                String tradeLoginType = PbDataTools.getTradeLoginType(stockRecord.MarketID, stockRecord.GroupFlag);
                boolean tradeSupport = PbGlobalData.getInstance().isTradeSupport(tradeLoginType) && !PbDataTools.isFutureVirtualContract(stockRecord.MarketID);
                pbNotificationDialog.setButtonsShown(true, tradeSupport)
                        .setButtonsAppearance(true, "查看", true, "下单")
                        .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                            @Override
                            public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                // Each button first cancels the alert started above, so the ring
                                // stops whichever way the dialog closes.
                                PbRingAlertManager.getInstance().cancelLastAlert();
                                dialog.dismiss();
                                // The record is rebuilt from the bean at click time rather than
                                // reusing the one built for the button check.
                                PbStockRecord stockRecord = PbYTZUtils.generateStockRecordObject(bean);
                                PbYTZUtils.turnToDetailPage(currentActivity, stockRecord);
                            }

                            @Override
                            public void onRightClicked(View view, PbNotificationDialog dialog) {
                                PbRingAlertManager.getInstance().cancelLastAlert();
                                dialog.dismiss();
                                PbQuickTradeManager pbQuickTradeManager = PbQuickTradeManager.getInstance();
                                // Opens quick trade with a fresh record built from the same bean.
                                pbQuickTradeManager.quickJumpTrade(true, PbYTZUtils.generateStockRecordObject(bean), 802301);
                            }

                            @Override
                            public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                PbRingAlertManager.getInstance().cancelLastAlert();
                                dialog.dismiss();
                            }
                        });
                break;
            case 6:
            case 4:
                // Failure statuses get a two-button dialog whose detail button opens a list page.
                // Any other status of type 4 or 6 gets a single confirm button.
                if("27".equals(bean.msgStatus) || "28".equals(bean.msgStatus) || "29".equals(bean.msgStatus)){

                    PbRingAlertManager.getInstance().addNormalAlert(currentActivity, 1210);
                    // When the dialog is already showing, only its content is refreshed, and the
                    // return leaves the existing listeners in place.
                    if(pbNotificationDialog.isShowing()){
                        pbNotificationDialog.updateDialogContent();
                        return;
                    }

                    pbNotificationDialog.setButtonsShown(true, true)
                            .setButtonsAppearance(true, "知道了", true, "查看详情")
                            .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                                @Override
                                public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClicked(View view, PbNotificationDialog dialog) {
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    dialog.dismiss();
                                    // msgType is captured from the bean: type 4 opens the
                                    // condition-order list page, and type 6 opens the
                                    // stop-profit/stop-loss list page.
                                    if (msgType == 4) {
                                        PbYTZUtils.checkAndStartConditionListPage(currentActivity, "web0/modules/condition/index.html#/mobileList/0", "6");
                                    } else {
                                        PbYTZUtils.checkAndStartZSZYListPage(currentActivity, "web0/modules/stopProfit/index.html#/mobileList/0", "6");
                                    }
                                }
                            });
                }else {
                    // The alert is started here as well, and every button of this dialog cancels
                    // it.
                    PbRingAlertManager.getInstance().addNormalAlert(currentActivity, 1210);
                    pbNotificationDialog.setButtonsShown(false, true).setButtonsAppearance(false, "", true, "确认")
                            .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                                @Override
                                public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClicked(View view, PbNotificationDialog dialog) {
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            // Types 2 and 3 show a single confirm button with no ring alert, and every button only
            // dismisses.
            case 2:
            case 3:
                pbNotificationDialog.setButtonsShown(false, true).setButtonsAppearance(false, "", true, "确定")
                        .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                            @Override
                            public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            // Type 9 differs from the plain cases only in its button label.
            case 9:
                pbNotificationDialog.setButtonsShown(false, true).setButtonsAppearance(false, "", true, "我知道了")
                        .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                            @Override
                            public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 10:
                // Without a url there is nothing to open, so a single confirm button is shown.
                if(TextUtils.isEmpty(bean.url)){
                    pbNotificationDialog.setButtonsShown(false, true).setButtonsAppearance(false, "", true, "确定")
                            .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                                @Override
                                public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                }
                                @Override
                                public void onRightClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                }else{
                    pbNotificationDialog.setButtonsShown(true, true)
                            .setButtonsAppearance(true,"我知道了",true,"立即前往")
                            .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                                @Override
                                public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                    // The url is processed on whatever activity is on top when the
                                    // button is clicked, which can differ from the one the dialog
                                    // was built on. Nothing happens if none exists.
                                    Activity activity = PbActivityStack.getInstance().currentActivity();
                                    if(activity!=null){
                                        PbHybridBaseActivity.processUrl(activity, bean.url);
                                    }
                                }

                                @Override
                                public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            // Types with no dedicated case, including 0 from the short constructors, get a single
            // dismiss-only confirm button.
            default:
                pbNotificationDialog.setButtonsShown(false, true).setButtonsAppearance(false, "", true, "确定")
                        .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                            @Override
                            public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
        }

        // Deliberately shadows the context field, so the check and show use the activity captured
        // above rather than the constructor's context.
        Context context = currentActivity;
        // The single-entry dialog is shown only when the activity it was built on is not
        // finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !pbNotificationDialog.isShowing()) {
            pbNotificationDialog.show();
        }
    }

}
