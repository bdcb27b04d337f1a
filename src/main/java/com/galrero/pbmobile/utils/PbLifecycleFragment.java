/*
 * Relays the host activity's resume and stop events to a single listener, passing the activity
 * from getActivity(), so other code can follow the activity lifecycle.
 */
package com.galrero.pbmobile.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * 获取 Activity 生命周期的 Fragment
 */

public class PbLifecycleFragment extends Fragment {

    /**
     * Only one listener is held; setting a new one replaces the old, and while it is null the
     * events are dropped.
     */
    private PbInterfaceActivityLifeChanged mListener;

    private View mView;

    public PbLifecycleFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mListener != null) {
            // Fires after the fragment's own onStop, so the activity is already stopping when the
            // listener runs.
            mListener.onActivityStop(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) {
            mListener.onActivityResume(getActivity());
        }
    }

    public void setActivityLifeChangedListener(PbInterfaceActivityLifeChanged listenner) {
        this.mListener = listenner;
    }
}
