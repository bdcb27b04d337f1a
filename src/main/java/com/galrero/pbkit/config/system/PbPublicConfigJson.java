/*
 * Singleton over the shared public JSON config, built with the global context on the first
 * getInstance. reloadConfig() rereads the same file through the base class, so later reads see the
 * new content.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * PbPublicConfig.json, the settings shared by the SDK's modules.
 */
public class PbPublicConfigJson extends PbConfigBaseJson {
    public static final String FILE_NAME = "PbPublicConfig.json";
    private static PbPublicConfigJson instance;

    public PbPublicConfigJson(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized PbPublicConfigJson getInstance() {
        if (instance == null) {
            instance = new PbPublicConfigJson(PbGlobalData.getInstance().getContext(), FILE_NAME);
        }
        return instance;
    }

    public void reloadConfig() {
        reloadConfig(FILE_NAME);
    }
}
