/*
 * Runs the start-up sequence: an optional config-center check, then an upgrade run whose state
 * codes become progress reports, dialogs and one finish signal for the start page. mCurrentAction
 * is the shared state: report sets it on every progress step, and the end code moves it to
 * PB_UPGRADE_FINISH. init should come first, because the listener and context it stores are read
 * later; without them nothing is reported, and the config center and the upgrade initialize step
 * are skipped.
 */
package com.galrero.pbkit.startup.internal;

import android.content.Context;

import com.galrero.pbkit.startup.PbStartupController;
import com.galrero.pbkit.startup.PbStartupUIListener;
import com.galrero.pbkit.upgrade.PbConfigCenterUtils;
import com.galrero.pbkit.upgrade.PbIUpgradeStateListener;
import com.galrero.pbkit.upgrade.PbUpgradeManager;

/**
 * The start-up steps: the config center (when asked), then the upgrade run of PbUpgradeManager,
 * whose progress, dialogs and end go to the start page; its end finishes the controller's part,
 * the page then registers and logs the quotes in.
 */
public class PbStartupControllerImpl extends PbStartupController implements PbIUpgradeStateListener {
    private PbStartupUIListener mListener;
    private Context mContext;
    /**
     * volatile, so getCurrentStartupAction sees writes made by report and by the end code from any
     * thread.
     */
    private volatile STARTUP_ACTION mCurrentAction = STARTUP_ACTION.PB_INIT;

    @Override
    public void init(PbStartupUIListener listener, Context context) {
        mListener = listener;
        mContext = context;
        if (listener != null) listener.init(this);
    }

    @Override
    public void configStartupTaskAndStart(boolean needConfigCenter) {
        // The config center is checked only when asked and a context is known; passing false
        // compares the resource copy with the downloaded one.
        if (needConfigCenter && mContext != null) {
            report(STARTUP_ACTION.PB_CONFIG_CENTER, STARTUP_STATE.START_CONFIG_CENTER, 5);
            PbConfigCenterUtils.getInstance(mContext).checkConfigInPbresAndFiles(false);
        }
        report(STARTUP_ACTION.PB_UPGRADE_START, STARTUP_STATE.START_UPGRADE_CHECK, 10);
        PbUpgradeManager upgrade = PbUpgradeManager.getInstance();
        if (mContext != null) upgrade.initialize(mContext);
        // This controller is the state listener, so every upgrade code comes back through
        // onUpgradeStateChanged.
        upgrade.startUpgrade(this);
    }

    @Override
    public STARTUP_ACTION getCurrentStartupAction() {
        return mCurrentAction;
    }

    @Override
    public void setCurrentStartupAction(STARTUP_ACTION action) {
        mCurrentAction = action;
    }

    @Override
    public void handleAction(STARTUP_ACTION action, int resType, boolean versionCheck) {
        PbUpgradeManager.getInstance().handleAction(action, resType, versionCheck);
    }

    @Override
    public void onUpgradeStateChanged(int code, String info, PbUpgradeManager.PbUpdateInfo updateInfo, boolean isFinish, int resType) {
        // Without a page nothing happens here, and mCurrentAction is not moved to
        // PB_UPGRADE_FINISH either.
        if (mListener == null) return;
        switch (code) {
            case 1001:
                // Guards against a repeated end code: once the action is at or past
                // PB_UPGRADE_FINISH by getValue, onStartupFinish is not called again.
                if (mCurrentAction.getValue() >= STARTUP_ACTION.PB_UPGRADE_FINISH.getValue()) return;
                report(STARTUP_ACTION.PB_UPGRADE_COMPLETED, STARTUP_STATE.START_APP_LAUNCH, 40);
                // Must follow report, which leaves the action at PB_UPGRADE_COMPLETED; this
                // overwrite is what the guard above checks.
                mCurrentAction = STARTUP_ACTION.PB_UPGRADE_FINISH;
                mListener.onStartupFinish();
                break;
            case 1010:
                mListener.showDialog(Dialog.RES_UPGRADE_DIALOG, info, updateInfo, isFinish, resType);
                break;
            case 1011:
                mListener.showDialog(Dialog.APK_UPGRADE_UNFORCE_DIALOG, info, updateInfo, isFinish, resType);
                break;
            case 1012:
                mListener.showDialog(Dialog.APK_UPGRADE_FORCE_DIALOG, info, updateInfo, isFinish, resType);
                break;
            default:
                // Steps map to 10 plus 3 per code past 1001: 1002 gives 13 (check,
                // PB_UPGRADE_START), 1006 gives 25 (download, PB_BATCH_DOWNLOAD), 1009 gives 34
                // (update); all stay below the 40 of the end code. Other codes are ignored.
                if (code > 1001 && code < 1010) {
                    STARTUP_STATE state = code <= 1005 ? STARTUP_STATE.START_UPGRADE_CHECK
                            : code == 1006 ? STARTUP_STATE.START_UPGRADE_DOWNLOAD : STARTUP_STATE.START_UPGRADE_UPDATE;
                    report(code >= 1006 ? STARTUP_ACTION.PB_BATCH_DOWNLOAD : STARTUP_ACTION.PB_UPGRADE_START, state, 10 + (code - 1001) * 3);
                }
                break;
        }
    }

    /**
     * The action is recorded even when no listener is set.
     */
    private void report(STARTUP_ACTION action, STARTUP_STATE state, int percent) {
        mCurrentAction = action;
        if (mListener != null) mListener.onStartupProcess(action, state, percent);
    }
}
