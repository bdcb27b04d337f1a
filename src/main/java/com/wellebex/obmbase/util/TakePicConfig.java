/*
 * Holds three picture-taking tuning numbers with field defaults; getConfig builds a new instance
 * and sets its own values.
 */
package com.wellebex.obmbase.util;

public class TakePicConfig {
    public float rate = 0.6f;
    public int vdelt = 60;
    public float per = 0.707F;//A4纸  1.414

    public static TakePicConfig getConfig(int type) {
        TakePicConfig config = new TakePicConfig();
        config.rate = 0.64f;
        config.per = 0.7f;
        config.vdelt = 60;
        return config;
    }
}
