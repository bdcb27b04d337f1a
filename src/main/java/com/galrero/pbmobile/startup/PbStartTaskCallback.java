package com.galrero.pbmobile.startup;

import com.galrero.pbkit.startup.PbStartupController;

/**
 * Progress and errors of the startup tasks (config download, upgrade, data loading), reported to
 * the startup screen.
 */
public interface PbStartTaskCallback {
    void onStartupProcess(PbStartupController.STARTUP_ACTION action, PbStartupController.STARTUP_STATE state, int percentTotal);

    /**
     * @return true when the screen handled the error itself
     */
    boolean onStartupError(PbStartupController.STARTUP_ACTION action, int moduleId, String msg);
}
