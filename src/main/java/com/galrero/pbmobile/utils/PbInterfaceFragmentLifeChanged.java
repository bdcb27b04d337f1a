package com.galrero.pbmobile.utils;

/**
 * Told by PbBaseFragment when it becomes visible (resumed) or hidden.
 */
public interface PbInterfaceFragmentLifeChanged {
    void onFragmentResumeChanged(boolean isResume);
}
