/*
 * Reports every pull-to-refresh as finished one second later by posting a delayed message whose
 * handler calls refreshFinish with result 0.
 */
package com.galrero.pbmobile.customui;

import android.os.Handler;
import android.os.Message;

public class PbMyListener implements PbPullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(final PbPullToRefreshLayout pbPullToRefreshLayout) {

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pbPullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

}
