/*
 * Updates one adapter position without a full notifyDataSetChanged by handing the row view already
 * on screen back to the adapter's getView.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Refreshes a single visible row of a ListView through its adapter.
 */
public class ProportionallyUpdateListViewRunnable implements Runnable{
    private ListView lv;
    private BaseAdapter adapter;
    private int pos;

    public ProportionallyUpdateListViewRunnable(ListView lv, BaseAdapter adapter, int pos){
        this.lv = lv;
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void run() {
        if(null != lv && null != adapter){
            // Child views are indexed from the first visible row. For example, position 12 with
            // first visible 10 maps to child 2. A position off screen gives null and is skipped.
            int changePos = pos - lv.getFirstVisiblePosition();
            View updateView = lv.getChildAt(changePos);
            if(null == updateView){
                return;
            }

            adapter.getView(pos, updateView, lv);
        }
    }
}
