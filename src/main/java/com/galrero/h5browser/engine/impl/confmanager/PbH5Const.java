package com.galrero.h5browser.engine.impl.confmanager;

/**
 * Limits of the web pages' notifications: how many the status bar keeps (ids cycle through this
 * many), and how many pop-up windows may stand at once.
 */
public class PbH5Const {
    public static final int PB_MAX_NOTIFICATION_LIMIT = 20;
    public static final int PB_MAX_NOTIFICATION_POPUP_WINDOW = 3;
}
