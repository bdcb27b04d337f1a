package com.galrero.pbmobile.customui;

/**
 * Told which entry of PbFileChooseWindow was picked (its button id).
 */
public interface FileChooseCallBack {
    void onCallBack(int buttonId);
}
