/*
 * Base activity that listens for the local broadcast "com.galrero.pbmobile.action.CHANGE_THEME"
 * from creation until destruction, and re-tints the status bar when told the theme changed.
 */
package com.galrero.pbmobile;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;

public class PbThemeBaseActivity extends PbBaseActivity implements PbOnThemeChangedListener
{
    private PbThemeChangeReceiver mThemeChangeReceiver;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();

        // The receiver is given this activity as its PbOnThemeChangedListener.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mThemeChangeReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mThemeChangeReceiver);
        // Cleared after unregistering so the destroyed activity no longer holds the receiver.
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged()
    {
        mSystemBarEngine.setDefaultStatusBarTint();
    }
}
