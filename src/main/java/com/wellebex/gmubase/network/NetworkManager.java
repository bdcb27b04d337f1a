/*
 * Answers whether the device currently has a network with internet capability, using the
 * connectivity service of the context held by HybridCore.
 */
package com.wellebex.gmubase.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.wellebex.gmubase.manager.HybridCore;

/** Network state of the device. */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkConnected() {
        HybridCore core = HybridCore.getInstance();
        // Before HybridCore is initialised there is no context, so the answer is false.
        if (core == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) core.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Needs an active network that declares internet capability; that capability does not show
        // the internet is actually reachable.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
