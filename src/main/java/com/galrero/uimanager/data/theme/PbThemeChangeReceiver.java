/*
 * Forwards every broadcast it is registered for to the listener given at construction, ignoring
 * the intent's contents; a null listener makes it do nothing.
 */
package com.galrero.uimanager.data.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the theme-change broadcast of PbThemeManager to a listener.
 */
public class PbThemeChangeReceiver extends BroadcastReceiver {
    private final PbOnThemeChangedListener mListener;

    public PbThemeChangeReceiver(PbOnThemeChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) mListener.onThemeChanged();
    }
}
