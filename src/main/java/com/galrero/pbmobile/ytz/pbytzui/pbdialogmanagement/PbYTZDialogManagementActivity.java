/*
 * Shows notification dialogs built from the notification beans carried in the launching Intent. On
 * pre-create and on every new Intent, showDialogByMsgType reads the bean map, drops messages
 * already marked as triggered and marks the rest as triggered. It then builds one
 * PbNotificationDialog over them: several messages get a plain dismiss-only dialog, while a single
 * message gets buttons, ring alerts and navigation chosen by its msgTypeInt. The activity finishes
 * at once when nothing is left to show. Each dialog is given this activity's own PbYTZDialogQueue,
 * whose remove method finishes the current activity of this type once the queue empties.
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbRingAlertManager;
import com.galrero.pbmobile.ytz.pbytzui.PbDialogViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minidev.json.JSONObject;

/**
 * 云投资管理dialog的Activity
 */
@Deprecated
public class PbYTZDialogManagementActivity extends PbBaseActivity {
    /**
     * Created with getInstance(false), so each activity instance gets its own queue rather than
     * the shared singleton; every dialog built here is attached to it.
     */
    private PbYTZDialogQueue mDialogQueue;
    /**
     * Service module looked up by name; only setReaded uses it.
     */
    private PbYunTZRequestService mModule;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The handler only inspects and logs JSON replies; it holds a strong reference to this
        // activity.
        DialogUpdateHandler handler = new DialogUpdateHandler(this);
        mModule = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
        mBaseHandler = handler;
        // The same page id that setReaded passes to ytzGetMsgInfo.
        mPagerId = 808000;
        mDialogQueue = PbYTZDialogQueue.getInstance(false);
        // Must run after mDialogQueue is assigned, because the dialog built here is given that
        // queue.
        showDialogByMsgType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() inside showDialogByMsgType would still return the Intent
        // that first started the activity, and the new messages would be ignored.
        setIntent(intent);
        showDialogByMsgType();
    }

    private void showDialogByMsgType() {
        LinkedHashMap<Long, PbNotificationBean> incomingMsgMap = PbYTZUtils.getNotificationMapFromIntent(getIntent());
        // A null or empty map means there is nothing to show, so the activity closes instead of
        // staying open with no dialog.
        if (incomingMsgMap == null || incomingMsgMap.size() < 1) {
            finish();
            return;
        }

        // 筛除已经触发过的消息
        Iterator<Map.Entry<Long, PbNotificationBean>> iterator = incomingMsgMap.entrySet().iterator();
        // Entries are removed through the iterator so the map can be changed while it is walked.
        // For example, with keys 101 and 102 where 101 was already triggered, only 102 is kept.
        while (iterator.hasNext()) {
            Map.Entry<Long, PbNotificationBean> e = iterator.next();
            if (PbYTZUtils.isMessageTrigged(String.valueOf(e.getKey()))) {
                iterator.remove();
            }
        }
        if (incomingMsgMap == null || incomingMsgMap.size() < 1) {
            finish();
            return;
        }
        // The dialog is built from the filtered map, so it holds only messages not seen before.
        final PbNotificationDialog dialog = new PbNotificationDialog(this, incomingMsgMap);
        dialog.setDialogQueue(mDialogQueue);
        // Each remaining key is marked as triggered, so a later Intent carrying the same ids is
        // filtered out by the check above.
        for (Map.Entry<Long, PbNotificationBean> e : incomingMsgMap.entrySet()) {
            PbYTZUtils.addMessageToTriggedMap(String.valueOf(e.getKey()));
        }

        // With more than one message, only the right button is shown, every button just dismisses,
        // and no ring alert is started; this branch calls show itself and returns.
        if (incomingMsgMap.size() > 1) {
            dialog.setButtonsShown(false, true)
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
            dialog.show();
            return;
        }
        // 针对单条消息分别处理
        PbYTZUtils.getKeyFromSingleMap(incomingMsgMap);
        // The map now holds exactly one entry, so position 0 is that message.
        final PbNotificationBean bean = PbYTZUtils.getNotificationBeanFromPosition(incomingMsgMap, 0);
        final int msgType = bean.msgTypeInt;
        int platform = bean.platform;

        // Types 2 and 3 get a single "确定" button that only dismisses.
        if (msgType == 2 || msgType == 3) {
            dialog.setButtonsShown(false, true)
                    .setButtonsAppearance(false, "", true, "确定")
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
        } else if (msgType == 4 || msgType == 6) {
            // For types 4 and 6, these three status strings give a two-button dialog whose right
            // button opens a list page; any other status gets a single confirm button.
            if ("27".equals(bean.msgStatus)
                    || "28".equals(bean.msgStatus)
                    || "29".equals(bean.msgStatus)) {
                // Starts a ring alert; every button in this branch calls cancelLastAlert so the
                // sound stops when the dialog is closed.
                PbRingAlertManager.getInstance().addNormalAlert(this, 1210);
                // When the dialog is already showing, only its content is refreshed, and the
                // method returns before the show call at the end.
                if (dialog.isShowing()) {
                    dialog.updateDialogContent();
                    return;
                } else {
                    dialog.setButtonsShown(true, true)
                            .setButtonsAppearance(true, "取消", true, "去处理")
                            .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                                @Override
                                public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                }

                                @Override
                                public void onRightClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                    // msgType is captured as a final local: type 4 opens the
                                    // condition list page and type 6 opens the stop-profit list
                                    // page, both passing "6".
                                    if (msgType == 4) {
                                        // 通知单页面
                                        PbYTZUtils.checkAndStartConditionListPage(PbYTZDialogManagementActivity.this, "web0/modules/condition/index.html#/mobileList/0", "6");
                                    } else {
                                        // 止损止盈页面
                                        PbYTZUtils.checkAndStartZSZYListPage(PbYTZDialogManagementActivity.this, "web0/modules/stopProfit/index.html#/mobileList/0", "6");
                                    }
                                }

                                @Override
                                public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                    dialog.dismiss();
                                    PbRingAlertManager.getInstance().cancelLastAlert();
                                }
                            });
                }

            } else {
                // The alert is started here as well, and each button both dismisses and cancels
                // it.
                PbRingAlertManager.getInstance().addNormalAlert(this, 1210);
                dialog.setButtonsShown(false, true)
                        .setButtonsAppearance(false, "", true, "确认")
                        .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                            @Override
                            public void onLeftClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                                PbRingAlertManager.getInstance().cancelLastAlert();
                            }

                            @Override
                            public void onRightClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                                PbRingAlertManager.getInstance().cancelLastAlert();
                            }

                            @Override
                            public void onCloseClicked(View view, PbNotificationDialog dialog) {
                                dialog.dismiss();
                                PbRingAlertManager.getInstance().cancelLastAlert();
                            }
                        });
            }
        } else if (msgType == 5) {
            // Type 5 uses a different alert id. The left "查看" button opens the contract detail
            // page, and the right "下单" button is shown only when trading is supported for the
            // record's login type and the market is not a virtual futures contract.
            PbRingAlertManager.getInstance().addNormalAlert(this, 1208);
            PbStockRecord record = PbYTZUtils.generateStockRecordObject(bean);
            final String tradeLoginType = PbDataTools.getTradeLoginType(record.MarketID, record.GroupFlag);
            boolean rightButtonShow = PbGlobalData.getInstance().isTradeSupport(tradeLoginType)
                    && !PbDataTools.isFutureVirtualContract(record.MarketID);
            dialog.setButtonsShown(true, rightButtonShow)
                    .setButtonsAppearance(true, "查看", true, "下单")
                    .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                        @Override
                        public void onLeftClicked(View view, PbNotificationDialog dialog) {
                            dialog.dismiss();
                            PbRingAlertManager.getInstance().cancelLastAlert();
                            // The record is rebuilt from the captured bean when the button is
                            // clicked, rather than reusing the one built above.
                            PbStockRecord record = PbYTZUtils.generateStockRecordObject(bean);
                            // 跳转到合约详情页面
                            PbYTZUtils.turnToDetailPage(PbYTZDialogManagementActivity.this, record);
                        }

                        @Override
                        public void onRightClicked(View view, PbNotificationDialog dialog) {
                            dialog.dismiss();
                            PbRingAlertManager.getInstance().cancelLastAlert();
                            // Passes a freshly generated record from the same bean to the
                            // quick-trade jump.
                            PbQuickTradeManager.getInstance().quickJumpTrade(true, PbYTZUtils.generateStockRecordObject(bean), 802301);
                        }

                        @Override
                        public void onCloseClicked(View view, PbNotificationDialog dialog) {
                            dialog.dismiss();
                            PbRingAlertManager.getInstance().cancelLastAlert();
                        }
                    });
        } else {
            // Any type not matched above, for example 1 or 7, falls back to the same single
            // dismiss-only "确定" button as types 2 and 3.
            dialog.setButtonsShown(false, true)
                    .setButtonsAppearance(false, "", true, "确定")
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
        }

        // Reached only on the single-message paths; the multi-message path has already returned
        // after its own show call.
        dialog.show();
    }

    /**
     * Sends a local broadcast with action "tjd_triggered" and the bean as the "trigger_bean"
     * extra, then logs the market, contract and message number.
     */
    private void sendTriggerBroadcast(PbNotificationBean bean) {
        Intent intent = new Intent();
        intent.setAction("tjd_triggered");
        intent.putExtra("trigger_bean", bean);
        PbBroadcast.getInstance().send(this, intent);
        PbLog.d("PbLineTrade", " send tjd broadcast. " + bean.marketCode + "  code:" + bean.contractCode + " id:" + bean.msgNumber);
    }

    /**
     * Marks the message as read through mModule. For every type except 4, 5 and 6, it also
     * requests the message details under page id 808000, and a negative status from that request
     * shows a failure toast.
     */
    private void setReaded(long msgId, int msgType, String msgNumber) {
        PbYTZUtils.setMsgRead(mModule, this, PbSTD.LongtoString(msgId), true);
        // 类型4、5、6不查询详情
        if (msgType == 6 || msgType == 4 || msgType == 5) {
            return;
        }
        // 其他类型查询详情
        int status = PbYTZUtils.ytzGetMsgInfo(808000, 808000, msgNumber, mModule);
        if (status < 0) {
            Toast.makeText(this, "查询消息详情失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static nested handler. handleMessage stops on a null bundle, when preHandleMessage returns
     * false, or when there is no "jData" JSON; otherwise it only logs the JSON.
     */
    private static class DialogUpdateHandler extends PbHandler {
        private final PbYTZDialogManagementActivity parentActivity;

        public DialogUpdateHandler(PbYTZDialogManagementActivity parentActivity) {
            this.parentActivity = parentActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) return;
            if (!preHandleMessage(msg)) return;
            JSONObject jsonObject = (JSONObject) bundle.getSerializable("jData");
            if (jsonObject == null) return;
            PbLog.e("yuntrade", " dialog management activity receiver:" + jsonObject.toString());
            bundle.getInt("functionNO");
        }
    }
}
