/*
 * Shows an entrust list and keeps it current. A Request_DRWT request, pushes that pass the filter
 * in onDataPush, and the end of an expand or collapse of the surrounding layout all lead to
 * updateListAsync. That method builds the list on the worker thread and posts it back as
 * LIST_UPDATE_COMPLETE for onOtherMsgReceived to show. The fragment listens on the parent
 * fragment's handler and stops only when hidden or destroyed. Lists that arrive mid-expansion are
 * dropped and rebuilt when the expansion ends.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Message;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.EntrustListAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.EntrustDataManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.EntrustViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQHTradeEntrustFragment extends PbTradeDetailBaseFragment<EntrustViewHolder> {

    private static final int LIST_UPDATE_COMPLETE = -30001;
    /**
     * Only slot 0 is written, and it holds the number Request_DRWT returns. initData must allocate
     * the array before onResume, onHiddenChanged or selfUpdate writes to it.
     */
    private int[] mRequestCode;
    /**
     * Passed to the adapter created in onResume, so a change made through setShowGaiJia shows only
     * after the next onResume.
     */
    private boolean mbShowGaiJia = true;

    @Override
    protected int getOwner() {
        return 902302;
    }

    @Override
    protected int getReceiver() {
        return 902302;
    }

    @Override
    protected EntrustViewHolder getViewHolder() {
        return new EntrustViewHolder(getActivity());
    }

    public void setShowGaiJia(boolean mbShowGaiJia) {
        this.mbShowGaiJia = mbShowGaiJia;
    }

    @Override
    protected int getPagerId() {
        return 902302;
    }

    @Override
    public void initData() {
        super.initData();
        setupHandlerListener();
        mRequestCode = new int[10];
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHandlerListener();
        // A new adapter is made on every resume, with the parent's handler just fetched and the
        // current mbShowGaiJia. Registration and adapter creation happen even while hidden.
        viewHolder.setEntrustListAdapter(new EntrustListAdapter(getActivity(), mBaseHandler, mbShowGaiJia));
        if (!isHidden()) {
            mRequestCode[0] = PbJYDataManager.getInstance().Request_DRWT(PbJYDataManager.getInstance().getCurrentCid(),
                    mOwner, mReceiver);
            updateListAsync();
            setupLayoutListener();
        }
    }

    public void selfUpdate() {
        // Does nothing until mTrade is set.
        if (mTrade != null) {
            mRequestCode[0] = PbJYDataManager.getInstance().Request_DRWT(PbJYDataManager.getInstance().getCurrentCid(),
                    mOwner, mReceiver);
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
        }
    }

    @Override
    public void onDataPush(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {
        switch (protocolID) {
            case 90002:
                int type = pos;
                // 56004 has no break. When field "223" parses to 1, it falls through into the
                // 56005 case and refreshes unless the layout is expanding. A "2" or any other
                // value returns. Other sub-types and other protocols do nothing.
                switch (type) {
                    case 56004:
                        String helptype = result.getAsString("223");
                        int type223 = PbSTD.StringToInt(helptype);
                        if (type223 != 1) {
                            return;
                        }
                    case 56005:
                        if (isParentExpanding()) {
                            return;
                        }
                        updateListAsync();
                        break;
                }
                break;
        }

    }

    /**
     * The result is sent even when empty, so setListData also receives empty results.
     */
    private void updateListAsync() {
        post(() -> {
            JSONArray array = EntrustDataManager.getInstance().updateEntrustData();
            sendMsg(LIST_UPDATE_COMPLETE, array);
        });
    }

    private boolean isParentExpanding() {
        IExpandingListLayout delegate = ExpandingUtils.getParentDelegate(getActivity());
        return delegate != null && delegate.isContentExpanding();
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {
        switch (msg.what) {
            case LIST_UPDATE_COMPLETE:
                JSONArray array = (JSONArray) msg.obj;
                // Dropped while the layout expands. The end callbacks set in setupLayoutListener
                // rebuild the list afterwards.
                if (isParentExpanding()) {
                    return;
                }
                viewHolder.setListData(array);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, repeats the onResume request and refresh but makes no new adapter. Hiding
        // removes the listener.
        if (!hidden) {
            mRequestCode[0] = PbJYDataManager.getInstance().Request_DRWT(PbJYDataManager.getInstance().getCurrentCid(),
                    mOwner, mReceiver);
            setupHandlerListener();
            updateListAsync();
            setupLayoutListener();
        } else {
            unregisterHandlerListener();
        }
    }

    @Override
    public void onPause() {
        // The listener stays registered while paused. Only hiding or onDestroy removes it.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterHandlerListener();
    }

    private void setupHandlerListener() {
        mBaseHandler = ((PbTradeBaseFragment) getParentFragment()).mBaseHandler;
        // Registered once: a second registration hands the adapter each list twice, the second
        // time clearing the list it already holds.
        if (mBaseHandler instanceof TradeDetailHandler && !((TradeDetailHandler) mBaseHandler).contains(this)) {
            ((TradeDetailHandler) mBaseHandler).addOnMsgListeners(this);
        }
    }

    private void unregisterHandlerListener() {
        mBaseHandler = ((PbTradeBaseFragment) getParentFragment()).mBaseHandler;
        if (mBaseHandler instanceof TradeDetailHandler) {
            ((TradeDetailHandler) mBaseHandler).removeMsgListeners(this);
        }
    }

    private void setupLayoutListener() {
        IExpandingListLayout delegate = ExpandingUtils.getParentDelegate(getActivity());
        if (delegate != null) {
            delegate.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
                @Override
                public void onExpandingStart() {

                }

                @Override
                public void onExpandingEnd() {
                    updateListAsync();
                }

                @Override
                public void onCollapseStart() {

                }

                @Override
                public void onCollapseEnd() {
                    updateListAsync();
                }
            });
        }
    }

    public EntrustViewHolder getCurrentHolder() {
        return viewHolder;
    }
}
