/*
 * Base for the combined-strategy tab fragments. Subclasses build their view in
 * onCreateViewPrepare, and this class adds a progress indicator with a ten-second timeout and
 * empty data callbacks. showProgressbar starts a Timer. Unless dismissProgressBar, a hide or
 * onDestroy cancels it first, the timer hides the indicator on the UI thread and shows a timeout
 * toast if this fragment is still the selected tab.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;

public abstract class PbMyBaseFragment extends Fragment implements ReferenceHandlerInterface {
    /**
     * Assigned from outside this class. showProgressbar returns early while it is null, and
     * dismissProgressBar skips the view.
     */
    public View mProgressBar;
    private TimerTask mTask;
    private Timer mTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container's context is passed to the subclass, so a non-null container is assumed
        // here.
        return onCreateViewPrepare(container.getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The activity's onPageSelected sends hidden=true to the tab being left, which stops its
        // spinner and timeout.
        if (hidden) {
            dismissProgressBar();
        }
    }

    protected abstract View onCreateViewPrepare(Context context);

    public void showProgressbar() {
        if (mProgressBar == null) return;

        mProgressBar.setVisibility(View.VISIBLE);
        // Cancelling the previous timer makes a repeated call restart the ten-second window
        // instead of stacking timeouts.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The task captures its own timer, so it cancels that timer even after a later call has
        // replaced mTimer.
        final Timer timer = mTimer;
        mTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so the view change is posted to the UI thread. It
                // is skipped when the fragment is detached and getActivity returns null.
                timer.cancel();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        mProgressBar.setVisibility(View.GONE);
                        // The toast appears only while this fragment's class matches the selected
                        // tab, so a timeout on a page the user has left stays silent.
                        if (((PbOptionCombinedStrategyActivity)activity).isVisiable(PbMyBaseFragment.this)) {
                            Toast.makeText(activity, "委托超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        // The delay is 10 * 1000 = 10000 ms.
        mTimer.schedule(mTask, 10 * 1000);
    }

    public void dismissProgressBar() {
        // Each step is null-checked, so this can run before any showProgressbar call.
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTask != null) {
            mTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so a pending timeout cannot touch the view after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public Handler getTopHandler() {
        // Returns the handler of the listener registered for the UI manager's top page id, or null
        // when none is registered.
        int topPageId = PbUIManager.getInstance().getTopPageId();
        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(topPageId);
        if (uiListener != null) {
            return uiListener.getHandler();
        }
        else {
            return null;
        }
    }

    /**
     * These callbacks are empty so that subclasses override only the ones they handle.
     */
    @Override
    public void onDataAllReturn(int type, int subType, int code, long result, int id, JSONObject data) {
    }

    @Override
    public void onDataPush(int type, int subType, int code, long result, int id, JSONObject data) {

    }

    @Override
    public void onDataCurStatus(int type, int subType, int code, long result, int id, JSONObject data) {

    }

    @Override
    public void onOtherMessage(int what, Bundle bundle) {

    }
}
