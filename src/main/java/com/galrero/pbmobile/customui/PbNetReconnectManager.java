/*
 * Keeps one app-wide tip for the network, HQ and JY connection states, drawn over whichever
 * activity is in front. Activity lifecycle callbacks keep the front activity in mActivity and
 * count started activities; a resume reruns processHqConnectStatus and a pause tears the views
 * down. registerAll hooks one system connectivity receiver and four local-broadcast receivers,
 * which share a single LocalBroadcastManager. processHqConnectStatus reads hqStatus and the
 * JYStatus and JYConnectStatus fields, writes texts into a PbReconnectTipView, and then shows that
 * view, a PbReconnectTipMoveView, or neither, as showFlag and the isShowView field allow.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbBroadCastReceiver;
import com.galrero.pbmobile.PbJYConnectStateReceiver;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbNetworkChangeReceiver;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.broadcast.PbHandleBroadCastReceiver;
import com.galrero.pbmobile.broadcast.PbLimitBroadCastReceiver;
import com.galrero.pbmobile.utils.PbNetworkUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.sdk.PbKitSdkData;

/**
 * @Description 网络状态通知控制
 */
public class PbNetReconnectManager {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares this one manager with
     * its receivers and views.
     */
    private static PbNetReconnectManager instance = null;
    PbBroadCastReceiver mBroadCastReceiver = null;
    PbNetworkChangeReceiver mNetworkChangeReceiver = null;
    PbJYConnectStateReceiver mJYConnectReceiver = null;
    PbLimitBroadCastReceiver limitBroadCastReceiver;
    /**
     * Set on resume and cleared on pause; view creation and text updates are skipped while it is
     * null or finishing.
     */
    private Activity mActivity;
    PbReconnectTipView tipView;
    PbReconnectTipMoveView moveView;
    PbHandleBroadCastReceiver handleBroadCastReceiver;
    /**
     * Picks the view to show next: "moveView" once showMoveView has run, "openView" after
     * processHqConnectStatus hides everything, and the empty start value, which leads to the tip
     * view just as "openView" does.
     */
    public String isShowView = "";
    /**
     * Read by the second switch in processHqConnectStatus; the start value keeps the HQ result
     * unless JYConnectStatus is 1708.
     */
    public int JYStatus = 1705;
    public int JYConnectStatus = 0;
    /**
     * Both coordinates are reset to -1 whenever processHqConnectStatus hides both views.
     */
    public int float_location_x = -1;
    public int float_location_y = -1;
    /**
     * Gate for both show methods; setShowView applies a change by rerunning the status check or by
     * removing the views.
     */
    public boolean showFlag = false;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shared by every local receiver; the first register method that needs it creates it, and
     * unRegisterAll sets it back to null so the next registerAll fetches it again.
     */
    protected LocalBroadcastManager mLocalBroadcastManager;

    private PbNetReconnectManager() {
    }

    /**
     * Rises on start and falls on stop, so it counts activities that are started and not yet
     * stopped.
     */
    private int appCount = 0;//activity的数量
    public boolean isApplicationStarted() {
        return appCount > 0;
    }
    public void registerActivityLifecycleCallbacks() {       //注册监听
        // Registered on the application, so it sees every activity; call it once, since each call
        // adds another callback and each start would then be counted again.
        PbMobileApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                createAttachedTipView(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the host for the tip, and the status check redraws
                // the tip for that screen.
                setActivity(activity);
                // 刷新当前页面提示状态
                processHqConnectStatus();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The views were built on the paused activity, so they are destroyed here and
                // rebuilt for the next resumed one.
                setActivity(null);
                destroyTipView();
                destroyMoveView();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Nulling after destroy lets the next show or text update build a fresh view; a second call
     * with nothing to destroy does nothing.
     */
    public void destroyTipView() {
        if (tipView != null) {
            tipView.destroy();
            tipView = null;
        }
    }

    public void destroyMoveView() {
        if (moveView != null) {
            moveView.destroy();
            moveView = null;
        }
    }

    public void setShowView() {
        if (showFlag) {
            processHqConnectStatus();
        } else {
            destroyTipView();
            destroyMoveView();
        }
    }

    public void showMoveView() {
        if (showFlag) {
            // Reuses the existing view and builds one on the current activity only when none
            // exists.
            if (null != mActivity && !mActivity.isFinishing()) {
                if (null == moveView) {
                    moveView = new PbReconnectTipMoveView(mActivity);
                }
                // Remembered so later status checks keep using the movable view instead of the
                // fixed tip.
                isShowView = "moveView";
                moveView.show();
            }
        }
    }

    public void showTipView() {
        if (showFlag) {
            if (null != mActivity && !mActivity.isFinishing()) {
                if (null == tipView) {
                    tipView = new PbReconnectTipView(mActivity);
                }
                tipView.show();
            }
        }
    }

    /**
     * 更新 行情连接状态 提示文字
     */
    public void setHQText(String hq) {
        // The text setters create the tip view even when showFlag is false; the text waits there
        // until a show method or processHqConnectStatus decides whether it appears.
        if (null != mActivity && !mActivity.isFinishing()) {
            if (null == tipView) {
                tipView = new PbReconnectTipView(mActivity);
            }
            tipView.setHQText(hq);
        }
    }

    /**
     * 更新 交易连接状态 提示文字
     */
    public void setJYText(String jy) {
        if (null != mActivity && !mActivity.isFinishing()) {
            if (null == tipView) {
                tipView = new PbReconnectTipView(mActivity);
            }
            tipView.setJYText(jy);
        }
    }

    /**
     * 更新 网络连接状态 提示文字
     */
    public void setNetText(String net) {
        if (null != mActivity && !mActivity.isFinishing()) {
            if (null == tipView) {
                tipView = new PbReconnectTipView(mActivity);
            }
            tipView.setNetText(net);
        }
    }

    static final public synchronized PbNetReconnectManager getInstance() {
        if (instance == null) {
            instance = new PbNetReconnectManager();
        }
        return instance;
    }

    /**
     * 注册所有广播接收者
     */
    public void registerAll() {
        // Order matters: registerHqBroadCast creates mLocalBroadcastManager before
        // registerLimitBroadCast, which uses it without creating it.
        registerNetworkBroadCast();
        registerHqBroadCast();
        registerJYBroadCast();
        registerLimitBroadCast();
        registerHandleBroadCast();
    }

    /**
     * 注销所有广播接收者
     */
    public void unRegisterAll() {
        unregisterHqBroadcast();
        unregisterNetworkBroadcast();
        unregisterJyBroadcast();
        unregisterLimitBroadCast();
        unregisterHandleBroadCast();
        mLocalBroadcastManager = null;
    }

    /**
     * 监听网络
     */
    private void registerNetworkBroadCast() {
        PbLog.d("conn", "registerNetworkBroadCast: ");
        // Each register method returns early when its receiver already exists, so repeated
        // registerAll calls add no duplicate receivers.
        if (null != mNetworkChangeReceiver) {
            return;
        }
        mNetworkChangeReceiver = new PbNetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        if (null != PbGlobalData.getInstance().getContext()) {
            // From Android O on, the three-argument overload registers the receiver with
            // RECEIVER_NOT_EXPORTED.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                PbGlobalData.getInstance().getContext().registerReceiver(mNetworkChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                PbGlobalData.getInstance().getContext().registerReceiver(mNetworkChangeReceiver, intentFilter);
            }
        }
    }

    /**
     * 监听行情连接状态
     */
    private void registerHqBroadCast() {
        PbLog.d("conn", "registerHqBroadCast: ");
        if (null != mBroadCastReceiver) {
            return;
        }
        mBroadCastReceiver = new PbBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("hqConnectStatusChange");
        if (null == mLocalBroadcastManager) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
        }
        mLocalBroadcastManager.registerReceiver(mBroadCastReceiver, intentFilter);
    }

    private void registerJYBroadCast() {
        PbLog.d("conn", "registerJYBroadCast: ");
        if (null != mJYConnectReceiver) {
            return;
        }
        mJYConnectReceiver = new PbJYConnectStateReceiver();
        IntentFilter intentFilter = new IntentFilter("jyConnectStatusChange");
        if (null == mLocalBroadcastManager) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
        }
        mLocalBroadcastManager.registerReceiver(mJYConnectReceiver, intentFilter);
    }

    /**
     * 监听超过重连次数的广播
     */
    private void registerLimitBroadCast() {
        if (null != limitBroadCastReceiver) {
            return;
        }
        limitBroadCastReceiver = new PbLimitBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("hqLimitReConnect");
        // Needs mLocalBroadcastManager to exist already; registerAll ensures this by registering
        // the HQ receiver first.
        mLocalBroadcastManager.registerReceiver(limitBroadCastReceiver, intentFilter);
    }

    public void unregisterLimitBroadCast() {
        // Both checks are needed, since the manager is null before any registration and after
        // unRegisterAll.
        if (null != limitBroadCastReceiver && mLocalBroadcastManager != null) {
            PbLog.d("conn", "limitBroadCastReceiver: ");
            mLocalBroadcastManager.unregisterReceiver(limitBroadCastReceiver);
            limitBroadCastReceiver = null;
        }
    }

    private void registerHandleBroadCast() {
        if (null != handleBroadCastReceiver) return;
        handleBroadCastReceiver = new PbHandleBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("pbunifyhandle");
        if (null == mLocalBroadcastManager) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
        }
        mLocalBroadcastManager.registerReceiver(handleBroadCastReceiver, intentFilter);
    }

    public void unregisterHandleBroadCast() {
        if (null != handleBroadCastReceiver && mLocalBroadcastManager != null){
            mLocalBroadcastManager.unregisterReceiver(handleBroadCastReceiver);
            handleBroadCastReceiver = null;
        }
    }

    public void unregisterNetworkBroadcast() {
        if (null != mNetworkChangeReceiver) {
            PbLog.d("conn", "unregisterNetworkBroadcast: ");
            // Unregisters from the same global context the receiver was registered on.
            PbGlobalData.getInstance().getContext().unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }

    public void unregisterHqBroadcast() {
        if (null != mBroadCastReceiver && mLocalBroadcastManager != null) {
            PbLog.d("conn", "unregisterHqBroadcast: ");
            mLocalBroadcastManager.unregisterReceiver(mBroadCastReceiver);
            mBroadCastReceiver = null;
        }
    }

    public void unregisterJyBroadcast() {
        if (null != mJYConnectReceiver && mLocalBroadcastManager != null) {
            PbLog.d("conn", "unregisterJyBroadcast: ");
            mLocalBroadcastManager.unregisterReceiver(mJYConnectReceiver);
            mJYConnectReceiver = null;
        }
    }

    /**
     * Hooks an activity can implement; processHqConnectStatus calls them on the front activity
     * when hqStatus reaches 20 or JYStatus reaches 1709 or 1711.
     */
    public interface NetConnectedAction {
        void onHQConnected();

        void onJYConnected();

        void onJYDisConnectedByLoginOut();
    }

    /**
     * 行情连接状态变化后处理UI展示
     */
    public void processHqConnectStatus() {
        // With no live front activity there is nowhere to draw, so neither the texts nor the
        // callbacks run.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // When an SDK type is set, the tip appears only over a PbBaseActivity at the top of the
        // activity stack.
        if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
            if (!(PbActivityStack.getInstance().currentActivity() instanceof PbBaseActivity)) {
                return;
            }
        }
        // This local flag hides the isShowView field of the same name, so the field is reached as
        // this.isShowView below.
        boolean isShowView = false;
        boolean hasNetwork = PbNetworkUtils.isNetworkConnected(mActivity);
        // The HQ switch runs first. Case 2 sets one of two HQ texts, chosen by whether the device
        // has a network; case 1 sets the network text. Both ask for the tip to be shown. Case 20
        // and the default clear the texts and leave the flag false.
        switch (PbHQConnectManager.getInstance().hqStatus) {
            case 2:
                if (hasNetwork) {
                    setHQText(mActivity.getResources().getText(R.string.IDS_HQ_CONNECT_STATE_CONNECTING).toString());
                } else {
                    setHQText(mActivity.getResources().getText(R.string.IDS_JY_CONNECT_OFF_NETWORK).toString());
                }
                isShowView = true;
                break;
            case 1:
                setNetText(mActivity.getResources().getText(R.string.IDS_JY_CONNECT_OFF_NETWORK).toString());
                isShowView = true;
                break;
            // The cast is guarded by isActivityReadyForReconnect, so an activity without
            // NetConnectedAction only gets its text cleared.
            case 20:
                // 建立连接
                if (isActivityReadyForReconnect()) {
                    ((NetConnectedAction) mActivity).onHQConnected();
                }
                setHQText("");
                break;
            default:
                setNetText("");
                setHQText("");
                break;
        }

        // 交易状态为已连接(1705)、已连上(1709)时沿用行情的显示结果，其余未提示的状态都不显示
        switch (JYStatus) {
            // The JY switch runs second and can override the HQ result. For example, hqStatus 2
            // with JYStatus 1709 still shows the HQ text, while hqStatus 2 with JYStatus 1711
            // hides everything.
            case 1705:
                if (JYConnectStatus == 1708) {
                    setJYText(
                            mActivity.getResources().getText(R.string.IDS_JY_CONNECT_STATE_CONNECTING).toString()
                    );
                    isShowView = true;
                }
                break;
            case 1706:
                setNetText(
                        mActivity.getResources().getText(R.string.IDS_JY_CONNECT_OFF_NETWORK).toString()
                );
                isShowView = true;
                break;
            case 1707:
                setJYText(
                        mActivity.getResources().getText(R.string.IDS_JY_CONNECT_OFF_TRADE).toString()
                );
                isShowView = true;
                break;
            case 1708:
                setJYText(
                        mActivity.getResources().getText(R.string.IDS_JY_CONNECT_STATE_CONNECTING).toString()
                );
                isShowView = true;
                break;
            case 1709:
                if (isActivityReadyForReconnect()) {
                    ((NetConnectedAction) mActivity).onJYConnected();
                }
                setJYText("");
                break;
            case 1710:
                // The wait text appears only while the current trade account has its login flag
                // set; with no trade data or no login, the tip is hidden even if HQ asked to show
                // it.
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                if (null != tradeData && tradeData.mTradeLoginFlag) {
                    setJYText(
                            mActivity.getResources().getText(R.string.IDS_JY_CONNECT_STATE_WAIT_RECONNECT).toString()
                    );
                    isShowView = true;
                } else {
                    isShowView = false;
                }
                break;
            case 1711:
                if (isActivityReadyForReconnect()) {
                    ((NetConnectedAction) mActivity).onJYDisConnectedByLoginOut();
                }
                setJYText("");
                isShowView = false;
                break;
            default:
                setJYText("");
                isShowView = false;
                break;
        }
        // Skips all view work for an activity that has already been destroyed.
        if (!mActivity.isDestroyed()) {
            if (isShowView) {
                // An earlier moveView choice keeps the movable view; "openView" or the empty start
                // value uses the fixed tip.
                if (this.isShowView.equals("moveView")) {
                    showMoveView();
                } else if (this.isShowView.equals("openView")) {
                    showTipView();
                } else {
                    showTipView();
                }
            } else {
                // Hiding resets the choice to the fixed tip and clears the float position, so the
                // next problem starts from the default view.
                this.isShowView = "openView";
                destroyTipView();
                destroyMoveView();
                float_location_x = -1;
                float_location_y = -1;
            }
        }
    }

    /**
     * Forwards an orientation change to whichever views exist at that moment.
     */
    public void switchOri() {
        if (null != tipView) tipView.switchOrientation();
        if (null != moveView) moveView.switchOrientation();
    }

    private boolean isActivityReadyForReconnect() {
        // True only when a front activity exists and implements NetConnectedAction, which makes
        // the casts in processHqConnectStatus hold.
        return mActivity != null && mActivity instanceof NetConnectedAction;
    }

    private void createAttachedTipView(Activity activity) {
    }
}
