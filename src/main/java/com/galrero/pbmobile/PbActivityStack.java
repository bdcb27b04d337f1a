/*
 * Keeps a process-wide record of the app's live activities and uses it to find the current
 * activity, to finish activities by instance, class or group, and to shut the app down. Each
 * activity is wrapped in a PbActivity entry in a static Stack. addActivity pushes an entry,
 * activityOnResume flags it as resumed, and removeActivity drops it. The stack is created lazily,
 * so readers first check it for null. currentActivity prefers the newest resumed entry and falls
 * back to reflection on the framework's activity records. AppExit either kills the process at once
 * or first asks the user in a confirmation dialog.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.sdk.PbOnAppExitCallback;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.utils.PbWeakArrayList;
import com.galrero.thirdsdkinterface.PbCloudroomManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class PbActivityStack extends PbWeakArrayList<PbActivityStack.PbActivity> {
    private static final String TAG = "ActivityStack";
    /**
     * When set, this callback is invoked first in killProcess, before any other shutdown step.
     */
    private PbOnAppExitCallback callback;
    /**
     * Created on the first getInstance call and reused after that; the activity records themselves
     * live in the static activityStack, not in this instance.
     */
    private static PbActivityStack instance;

    private PbActivityStack() {
    }

    public static PbActivityStack getInstance() {
        if (instance == null) {
            instance = new PbActivityStack();
        }
        return instance;
    }

    /**
     * Pairs an activity with a resumed flag; once activityOnResume sets mIsResume, nothing in this
     * class sets it back to false.
     */
    class PbActivity {
        private PbActivity() {
        }

        public boolean mIsResume = false;
        public Activity mActivity;
    }

    /**
     * Stays null until the first add, resume or remove call creates it. Entries are kept in
     * registration order, so the last element is the most recently added activity.
     */
    private static Stack<PbActivity> activityStack;

    /**
     * 添加Activity引用到容器中
     */
    public void addActivity(Activity mActivity) {
        if (activityStack == null) {
            activityStack = new Stack<PbActivity>();
        }

        PbActivity pbActivity = new PbActivity();
        pbActivity.mActivity = mActivity;
        activityStack.add(pbActivity);
    }

    /**
     * Matches by reference and flags only the first entry that holds this activity; an activity
     * that was never added is ignored.
     */
    public void activityOnResume(Activity mActivity) {
        if (activityStack == null) {
            activityStack = new Stack<PbActivity>();
        }

        for (int i = 0; i < activityStack.size(); i++) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity == mActivity) {
                PbActivity tempActivity = pbActivity;
                tempActivity.mIsResume = true;

                return;
            }
        }
    }

    /**
     * 移除Activity引用
     */
    public void removeActivity(Activity mActivity) {
        if (activityStack == null) {
            activityStack = new Stack<PbActivity>();
        }

        for (int i = 0; i < activityStack.size(); i++) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity == mActivity) {
                // Only the first matching entry is removed, and the method returns at once, so the
                // indices shifted by the removal are never used.
                activityStack.remove(pbActivity);
                return;
            }
        }
    }

    /**
     * Scans from the oldest entry and returns the first activity that is a PbBaseMainActivity,
     * cast to PbBaseActivity. Returns null when the stack was never created or holds no such
     * activity.
     */
    public PbBaseActivity getMainActivity() {
        if (activityStack == null) {
            return null;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity instanceof PbBaseMainActivity) {
                return (PbBaseActivity) pbActivity.mActivity;
            }
        }

        return null;
    }

    /**
     * Reads the framework's private ActivityThread.mActivities map by reflection and picks an
     * activity from its records. Any reflection failure is thrown to the caller, and
     * currentActivity turns it into null.
     */
    public static Activity getGlobleActivity() throws ClassNotFoundException,
            IllegalArgumentException, SecurityException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException {
        // 先反射获取ActivityThread
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod(
                "currentActivityThread").invoke(null);
        // 获取ActivityThread里面原始的 mActivities变量
        Field activitiesField = activityThreadClass
                .getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = null;
        // 获取 mActivities变量
        Object tempVar = activitiesField.get(activityThread);
        activities = (Map) tempVar;
        int mCount = 0;
        mCount = activities.size();
        Iterator var = activities.values().iterator();
        // 遍历找到 mActivities中的所有 activtiyRecord
        while (var.hasNext()) {
            Object activityRecord = var.next();
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            // When the map holds a single record, that record's activity is returned without
            // checking its paused flag. With several records, the first unpaused one in map
            // iteration order is returned, and null is returned if all of them are paused.
            if (mCount == 1) {
                Field activityField = activityRecordClass
                        .getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                return activity;
            }
            // 如果未处于 onPause 状态
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass
                        .getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // With no stack, or an empty one, the answer comes from the framework records, and any
        // exception there yields null.
        if (null == activityStack || activityStack.isEmpty()) {
            try {
                return getGlobleActivity();
            } catch (Exception e) {

                return null;
            }
        }
        Activity activity = null;
        // Walks from newest to oldest, so with entries A (resumed) then B (not resumed), A is
        // returned even though B is on top.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity != null && pbActivity.mIsResume) {
                activity = pbActivity.mActivity;
                return activity;
            }
        }
        if (activity == null) {
            // No entry has been resumed, so the newest registered activity is used; the stack is
            // known to be non-empty at this point.
            PbActivity pbActivity = activityStack.lastElement();
            if (pbActivity != null && pbActivity.mActivity != null) {
                activity = pbActivity.mActivity;
                return activity;
            }
        }

        // Reached only when the newest entry holds a null activity.
        try {
            return getGlobleActivity();
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // An empty stack returns early, since lastElement would throw NoSuchElementException.
        Activity activity = activityStack.lastElement().mActivity;
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    private void finishActivity(Activity activity) {
        // The entry is removed first, and finish is called only when the activity is not already
        // finishing, so a repeated call does not finish the same activity twice.
        if (activity != null) {
            removeActivity(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }

        // Walks from the top down because each match is removed from the stack inside the loop.
        // The class match is exact, so subclasses of cls are not finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity != null) {
                if (pbActivity.mActivity.getClass().equals(cls)) {
                    finishActivity(pbActivity.mActivity);
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Entries are finished oldest first, and the stack is cleared only after the loop, so
        // indices stay valid while finish is being called.
        for (int i = 0; i < activityStack.size(); i++) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity != null) {
                pbActivity.mActivity.finish();
            }
        }
        activityStack.clear();
    }

    public int getActivityCount() {
        if (activityStack == null) {
            return 0;
        }
        return activityStack.size();
    }

    /**
     * true shows a confirmation dialog on the current activity; false shuts the app down straight
     * away.
     */
    public void AppExit(boolean isConfirmExit) {
        if (isConfirmExit) {
            showExitConfirm();
        } else {
            killProcess();
        }
    }

    private void showExitConfirm() {
        final Activity activity = currentActivity();
        // With no activity to host the dialog, the app exits without asking.
        if (activity == null) {
            killProcess();
            return;
        }
        // The dialog cannot be cancelled by the back key or by a touch outside it. Only the
        // positive button leads to killProcess, and the negative button's listener does nothing.
        PbAlertDialog dialog = new PbAlertDialog(activity)
                .builder()
                .setTitle(
                        activity.getResources().getString(
                                R.string.IDS_TuiChuChengXu))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(
                        activity.getResources().getString(R.string.IDS_QueDing),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                killProcess();
                            }
                        })
                .setNegativeButton(
                        activity.getResources().getString(R.string.IDS_QuXiao),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
        dialog.show();
    }

    public void setOnAppExitCallback(PbOnAppExitCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the shutdown steps in this order: the exit callback, cloudroom uninit, notification
     * removal, stopping the UI manager loop, and finishing every tracked activity, before the
     * process kills itself. An exception in any step is printed, and the steps after it, including
     * the kill, do not run.
     */
    private void killProcess() {
        try {
            if (this.callback != null) {
                this.callback.onAppExit();
            }
            PbCloudroomManagerInterface cloudroomManager = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbCloudroomManagerInterface.class);
            if (cloudroomManager != null) {
                cloudroomManager.unInitCloudRoom();
            }
            removeAllNotifications();
            PbLog.d(TAG, "killProcess is calling");
            PbUIManager.getInstance().stopLoop();
            finishAllActivity();

            ActivityManager am = (ActivityManager) PbMobileApplication
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            PbLog.d(TAG, "killing bg process");
            PbLog.d(TAG, "os killing process");
            Process.killProcess(Process.myPid());
            PbLog.d(TAG, "exit(0)");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * This is not part of the killProcess sequence, so a caller that needs the disconnect must
     * call it separately.
     */
    public void closeHQConnection() {
        PbHQController.getInstance().HQDisconnect(-1);
        PbLog.d("killProcess", " disconnect all connection");
    }

    private void removeAllNotifications() {
        //去掉所有Notification
        NotificationManager mNotificationManager = (NotificationManager)
                PbMobileApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has shown, so none stay in the status bar after
        // exit.
        mNotificationManager.cancelAll();
    }

    public void sdkFinishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Removes and finishes every entry whose activity is a PbBaseActivity, subclasses
        // included, going from the top down so that removal does not skip entries. Other
        // activities stay tracked.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity != null) {
                if (pbActivity.mActivity instanceof PbBaseActivity) {
                    activityStack.remove(pbActivity);
                    pbActivity.mActivity.finish();
                }
            }
        }
    }

    public void sdkFinishStartActivity() {
        if (activityStack == null) {
            return;
        }
        // Same as sdkFinishAllActivity, but PbStartupActivity instances are also removed and
        // finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity != null) {
                if (pbActivity.mActivity instanceof PbBaseActivity || pbActivity.mActivity instanceof PbStartupActivity) {
                    activityStack.remove(pbActivity);
                    pbActivity.mActivity.finish();
                }
            }
        }
    }

    /**
     * Uses exact runtime class equality, so an instance of a subclass of mClass does not count.
     */
    public boolean containsActivity(Class<?> mClass) {
        if (activityStack == null || mClass == null) {
            return false;
        }
        for (PbActivity pbActivity : activityStack) {
            if (pbActivity != null && pbActivity.mActivity != null
                    && pbActivity.mActivity.getClass() == mClass) {
                return true;
            }
        }
        return false;
    }

    public void removeActivity(Class<?> mClass, boolean isFinishing) {
        if (activityStack == null || mClass == null) {
            return;
        }
        // Only the newest entry of exactly mClass is handled, and then the loop breaks.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            PbActivity pbActivity = activityStack.get(i);
            if (pbActivity != null && pbActivity.mActivity != null
                    && pbActivity.mActivity.getClass() == mClass) {
                if (isFinishing) {
                    // finish is skipped when the activity is already finishing or destroyed, but
                    // the entry is removed either way.
                    if (!pbActivity.mActivity.isFinishing() && !pbActivity.mActivity.isDestroyed()) {
                        pbActivity.mActivity.finish();
                    }
                }
                activityStack.remove(i);
                // Clears the activity reference held by the entry that was just taken off the
                // stack.
                pbActivity.mActivity = null;
                break;
            }
        }
    }
}
