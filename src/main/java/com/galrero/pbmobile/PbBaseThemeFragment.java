/*
 * Adds theme-change handling to the base fragment. On attach, it registers a PbThemeChangeReceiver
 * bound to this fragment with the application's LocalBroadcastManager, using PbThemeManager's
 * filter, and on detach it unregisters it. Subclasses can also register setting receivers through
 * PbBroadcast and unregister them together.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public abstract class PbBaseThemeFragment extends PbBaseFragment implements PbOnThemeChangedListener {

    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Created on the first addReceiver call; stays null until then.
     */
    protected ArrayList<BroadcastReceiver> receivers;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");

        // Registered with the application context's manager, so onDetach must unregister through
        // that same manager.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, PbThemeManager.getInstance().getThemeFilter());
    }

    protected void addReceiver(String action, PbBroadcast.SettingReceiver listener) {
        if (receivers == null)
            receivers = new ArrayList<>();
        // The receiver returned by PbBroadcast is kept so that removeAllReceivers can unregister
        // it later.
        BroadcastReceiver receiver = PbBroadcast.getInstance().register(getContext(), action, listener);
        receivers.add(receiver);
    }

    protected void removeAllReceivers() {
        if (receivers == null)
            return;
        // Unregisters each stored receiver from the application-context LocalBroadcastManager;
        // does nothing if addReceiver was never called.
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the same manager used in onAttach, then drops the reference.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

}
