/*
 * Keeps PbNotificationDialog instances in insertion order, either as one process-wide singleton or
 * as a fresh instance per caller. add and remove both lock on PbYTZUtils.dialogManagementLock. add
 * limits the list to PB_MAX_NOTIFICATION_POPUP_WINDOW by dismissing the oldest dialog, and remove
 * finishes the current PbYTZDialogManagementActivity once the list becomes empty.
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.app.Activity;

import com.galrero.h5browser.engine.impl.confmanager.PbH5Const;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 云投资页面所有dialog维护的队列
 */
public class PbYTZDialogQueue {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PbYTZDialogQueue instance;
    /**
     *  维护多个dialog的队列
      */
    private final LinkedList<PbNotificationDialog> dialogList = new LinkedList<>();
    private PbYTZDialogQueue() {}

    /**
     *
     * @param isSingle 是否设置为单例
     * @return 若传入true,则获取到的是全局唯一的类对象，否则获取到的是新实例化的类对象
     */
    public static PbYTZDialogQueue getInstance(boolean isSingle) {
        // With false, a new queue is returned on every call and is never stored in instance.
        if (!isSingle) {
            return new PbYTZDialogQueue();
        }
        if (instance == null) {
            synchronized (PbYTZDialogQueue.class) {
                if (instance == null) {
                    instance = new PbYTZDialogQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 向队列中添加一个dialog
     *
     * @param dialog 待加入队列的dialog
     */
    public void add(PbNotificationDialog dialog) {
        synchronized (PbYTZUtils.dialogManagementLock) {
            // The head dialog is only dismissed here, not removed, so the list shrinks only
            // through remove. With a limit of 3 and 3 queued, adding a fourth dismisses the first
            // and the list holds 4 until remove runs. A null head makes add return without adding.
            if (dialogList.size() >= PbH5Const.PB_MAX_NOTIFICATION_POPUP_WINDOW) {
                final PbNotificationDialog queueDialog = dialogList.getFirst();
                if (queueDialog == null) {
                    return;
                }
                // 关闭队首dialog
                queueDialog.dismiss();
            }
            dialogList.add(dialog);
        }
    }

    /**
     * 从dialog队列中移除某dialog，通常是dismiss时将自己移除
     *
     * @param dialog 要从队列中移除的dialog
     */
    public void remove(PbNotificationDialog dialog) {
        synchronized (PbYTZUtils.dialogManagementLock) {
            dialogList.remove(dialog);
            // The activity is finished only when the current top activity is a
            // PbYTZDialogManagementActivity.
            if (dialogList.size() == 0) {
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (activity instanceof PbYTZDialogManagementActivity) {
                    activity.finish();
                }

            }
        }
    }

    /**
     * 获取整个dialog的队列
     * @return 返回容纳所有dialog的队列数据结构
     */
    public List<PbNotificationDialog> getDialogQueue() {
        // Returns the live list itself, without taking the lock.
        return dialogList;
    }
}
