/*
 * Keeps one manager per activity in a static map and, through it, holds groups of horizontal
 * scroll views at the same offset. addHeadView files a view under its head view, and
 * onScrollChanged moves every view in the group keyed by the given view, skipping the touched one.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.app.Activity;
import android.view.View;

import com.galrero.hqunit.PbHQService;
import com.galrero.tradeModule.PbTradeRequestService;

import java.util.ArrayList;
import java.util.HashMap;

public class PbTradeManager {
    public static HashMap<Activity, PbTradeManager> mMap = new HashMap<>();

    private PbTradeManager() {}

    public static PbTradeManager createWith(Activity activity) {
        PbTradeManager tradeManager = null;
        // A null activity gets a new, unmapped manager on every call, so state set on it is not
        // seen by later calls.
        if (activity == null){
            tradeManager =  new PbTradeManager();
        }else {
            tradeManager = mMap.get(activity);
            if (tradeManager == null) {
                tradeManager = new PbTradeManager();
                mMap.put(activity, tradeManager);
            }
        }
        return tradeManager;
    }
    private PbTradeRequestService mTradeModule;

    private PbHQService mHQService;

    protected HashMap<PbTradeHrScrollView, ArrayList<PbTradeHrScrollView>> mHScrollViews = new HashMap<>();
    public PbTradeHrScrollView mTouchView;

    public void addHeadView(final PbTradeHrScrollView scrollView, final PbTradeHrScrollView headView) {
        ArrayList<PbTradeHrScrollView> viewArrayList = mHScrollViews.get(headView);
        if (viewArrayList == null) {
            viewArrayList = new ArrayList<>();
            mHScrollViews.put(headView, viewArrayList);
        }
        // No duplicate check: adding the same view twice puts it in the list twice.
        viewArrayList.add(scrollView);

        // Posted rather than run at once, so the scroll is applied from the view's message queue
        // and the new row starts at the head's current offset.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(headView.getScrollX(), 0);
            }
        });
    }

    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
        // The key is whatever view the caller passes, so a group is found only when it is a head
        // given to addHeadView.
        ArrayList<PbTradeHrScrollView> viewArrayList = mHScrollViews.get(scrollView);
        if (viewArrayList != null) {
            for (PbTradeHrScrollView view : viewArrayList) {
                if (mTouchView != view) {
                    view.smoothScrollTo(x, y);
                }
            }
        }
    }
}
