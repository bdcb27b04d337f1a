/*
 * Lets list screens find an expanding layout through their Context and hold back data refreshes
 * while it is animating. The parent is either the Context itself or a visible support fragment.
 * Refreshes that pass the check are posted to the main thread, and queue hands other work to a
 * shared executor.
 */
package com.galrero.pbmobile.trade.tradedetailpages.expandlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Helpers for finding the expanding parent layout and refreshing list data
 * only while it is not expanding
 */
public final class ExpandingUtils {

    /**
     * Obtained once, when the class loads. Every call to queue submits to this same pool.
     */
    private static ExecutorService workingPool = PbPublicExecutorServices.getPubService();

    private ExpandingUtils(){

    }


    /**
     * Returns the context itself or its first visible fragment that is an IExpandingListLayout, or null.
     */
    public static IExpandingListLayout getParentDelegate(Context handler){
        if (handler instanceof IExpandingListLayout) {
            return (IExpandingListLayout) handler;
        }

        if (handler instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) handler).getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (null == fragments || fragments.size() == 0) {
                return null;
            }

            //todo when there is more than one displayed fragment, this code needs to be adjusted
            for (Fragment fr : fragments) {
                if (null == fr) {
                    continue;
                }

                // Hidden fragments are passed over even when they implement the interface, and the
                // first visible match in the FragmentManager's list wins.
                if (fr.isVisible() && fr instanceof IExpandingListLayout) {
                    return (IExpandingListLayout) fr;
                }

            }
        }

        return null;
    }

    public static void notifyDataChangedIfNotExpanding(Context context, OnRefreshListData listener){
        if(null == context){
            return;
        }

        IExpandingListLayout parent = getParentDelegate(context);
        // If no parent is found, the refresh still goes ahead. It is suppressed only while an
        // animation is running.
        if(null != parent && parent.isContentExpanding()){
            return;
        }
        if(null == listener){
            return;
        }
        // Posting to the main looper runs the callback on the UI thread, after the current
        // message, whatever thread called this method.
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(() -> {
            listener.onRefreshListData();
        });
    }

    public static boolean isParentExpanding(Context context){
        IExpandingListLayout parent = ExpandingUtils.getParentDelegate(context);
        // A missing parent counts as not expanding.
        return null != parent && parent.isContentExpanding();
    }

    public static void queue(Runnable r){
        workingPool.execute(r);
    }

    public interface OnRefreshListData{
        void onRefreshListData();
    }

}
