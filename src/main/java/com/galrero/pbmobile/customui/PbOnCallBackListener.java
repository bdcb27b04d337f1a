package com.galrero.pbmobile.customui;

/**
 * Gestures of the trend chart handed to its page: pinch (zoom in or out, or a change of the
 * night-session display), double tap and the switch button.
 */
public interface PbOnCallBackListener {
    void pinchGestureCallBack(boolean isNightModeChange, Boolean isZoomOut);

    void callbackDoubleClick();

    void callbackSwitchClick();
}
