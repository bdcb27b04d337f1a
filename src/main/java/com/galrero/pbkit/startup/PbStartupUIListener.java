/*
 * Callbacks through which the start-up controller drives the start page: it hands itself over in
 * init, then reports progress, asks for upgrade dialogs and signals the end of its part.
 */
package com.galrero.pbkit.startup;

import com.galrero.pbkit.upgrade.PbUpgradeManager;

/**
 * The start page as the start-up controller drives it.
 */
public interface PbStartupUIListener {
    void init(PbStartupController controller);

    void onStartupProcess(PbStartupController.STARTUP_ACTION action, PbStartupController.STARTUP_STATE state, int percent);

    void onFailure(PbStartupController.STARTUP_ACTION action, int code, String msg);

    /**
     * PbStartupControllerImpl passes the upgrade run's isFinish flag as versionCheck.
     */
    void showDialog(PbStartupController.Dialog dialog, String text, PbUpgradeManager.PbUpdateInfo info, boolean versionCheck, int resType);

    void dismissDialog(PbStartupController.Dialog dialog);

    void onTaskFinish(String taskId);

    void onStartupFinish();

    void showMainScreen();
}
