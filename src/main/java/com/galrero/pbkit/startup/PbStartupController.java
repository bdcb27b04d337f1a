package com.galrero.pbkit.startup;

import android.content.Context;

/**
 * Runs the SDK's start-up steps in order (config center, resource and app upgrade, then the
 * page's register and quote login) and reports them to the start page (PbStartupUIListener).
 */
public abstract class PbStartupController {

    /** The start-up steps, in the order they run (getValue). */
    public enum STARTUP_ACTION {
        PB_INIT(0),
        PB_CONFIG_CENTER(1),
        PB_BATCH_DOWNLOAD(2),
        PB_UPGRADE_START(3),
        PB_UPGRADE_RES_CONFIRM(4),
        PB_UPGRADE_RES_IGNORE(5),
        PB_APK_UPGRADE_FORCE_CONFIRM(6),
        PB_APK_UPGRADE_UNFORCE_CONFIRM(7),
        PB_APK_UPGRADE_UNFORCE_CANCEL(8),
        PB_UPGRADE_COMPLETED(9),
        PB_UPGRADE_FINISH(10),
        PB_REGISTER_PREPARE(11),
        PB_REGISTER(12),
        PB_HQ_LOGIN(13),
        PB_STARTUP_FINISH(14);

        private final int value;

        STARTUP_ACTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** What a step is doing, with the text the start page shows. */
    public enum STARTUP_STATE {
        START_INIT("正在初始化"),
        START_CONFIG_CENTER("正在读取配置"),
        START_UPGRADE_CHECK("正在检查更新"),
        START_UPGRADE_DOWNLOAD("正在下载资源"),
        START_UPGRADE_UPDATE("正在更新资源"),
        START_REGISTER("正在登录"),
        START_HQS_COM_CONNECTING("正在连接行情"),
        START_HQS_COM_CONNECT("行情已连接"),
        START_HQS_COM_MKTREADY("正在加载市场"),
        START_HQS_COM_CODEREADY("正在加载码表"),
        START_APP_LAUNCH("正在启动");

        private final String name;

        STARTUP_STATE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** The dialogs a step may ask the start page to show. */
    public enum Dialog {
        RES_UPGRADE_DIALOG,
        APK_UPGRADE_FORCE_DIALOG,
        APK_UPGRADE_UNFORCE_DIALOG
    }

    public abstract void init(PbStartupUIListener listener, Context context);

    /** Starts the steps from the first one (the config center only when asked). */
    public abstract void configStartupTaskAndStart(boolean needConfigCenter);

    public abstract STARTUP_ACTION getCurrentStartupAction();

    public abstract void setCurrentStartupAction(STARTUP_ACTION action);

    /** The user's answer to a dialog (upgrade now, skip, ...). */
    public abstract void handleAction(STARTUP_ACTION action, int resType, boolean versionCheck);
}
