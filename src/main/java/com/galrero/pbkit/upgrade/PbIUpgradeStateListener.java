package com.galrero.pbkit.upgrade;

/**
 * Progress of an upgrade run of PbUpgradeManager: 1001 ended (done or failed), 1002..1009 its
 * steps, 1010 resources the user may take, 1011 a new app version, 1012 a new app version that
 * must be installed; with the text to show, the app's update info, whether the run has finished
 * and the resource type.
 */
public interface PbIUpgradeStateListener {
    void onUpgradeStateChanged(int code, String info, PbUpgradeManager.PbUpdateInfo updateInfo, boolean isFinish, int resType);
}
