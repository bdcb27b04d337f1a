/*
 * Shows a deal list and keeps it current. Pushes that reach it through the parent fragment's
 * handler, and the end of an expand or collapse of the surrounding layout, each call
 * updateListAsync. That method builds the list on the worker thread and sends it back as a
 * DEAL_LIST_UPDATE_COMPLETE message, which onOtherMsgReceived hands to the adapter. The fragment
 * listens only while it is shown and resumed, and drops any update that arrives while the layout
 * is expanding.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Message;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.DealListAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.DealDataManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.DealingsViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQHTradeDealingsFragment extends PbTradeDetailBaseFragment<DealingsViewHolder> {

    private static final int DEAL_LIST_UPDATE_COMPLETE = -601;
    private DealListAdapter mListAdapter;

    @Override
    protected int getOwner() {
        return 902303;
    }

    @Override
    protected int getReceiver() {
        return 902303;
    }

    @Override
    protected DealingsViewHolder getViewHolder() {
        return new DealingsViewHolder(getActivity());
    }

    @Override
    protected int getPagerId() {
        return 902303;
    }

    @Override
    public void initData() {
        // super.initData must run first so mOwner and mReceiver are set. setHandlerListener must
        // run before the adapter is built, because it swaps mBaseHandler for the parent's handler
        // and the adapter is given that handler.
        super.initData();
        setHandlerListener();
        mListAdapter = new DealListAdapter(mActivity, mBaseHandler);
        viewHolder.setAdapter(mListAdapter);
    }

    public void selfUpdate() {
        PbJYDataManager.getInstance().Request_DRCJ(PbJYDataManager.getInstance().getCurrentCid(),
                mOwner, mReceiver);
        PbJYDataManager.getInstance().setHandler(mBaseHandler);
    }

    private void setHandlerListener() {
        // The cast throws unless the parent is a PbTradeBaseFragment. From here on, sendMsg and
        // runOnUiThread go through the parent's handler, not the one made in onCreate.
        mBaseHandler = ((PbTradeBaseFragment) getParentFragment()).mBaseHandler;
        // Registered once: initData and onResume both come here, and a second registration hands
        // the adapter each list twice, the second time clearing the list it already holds.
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

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume, so it registers and refreshes only when visible
        // and leaves the hidden case to onHiddenChanged.
        if (!isHidden()) {
            setHandlerListener();
            updateListAsync();
            setupLayoutListener();
        }
    }

    /**
     * Rebuilds the list when an expansion or collapse ends, because onDataPush and
     * onOtherMsgReceived discard updates while the content is expanding. With no parent delegate,
     * nothing is registered.
     */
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

    @Override
    public void onDataPush(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {
        // Only protocol 90002 is handled, and pos is read as a sub-type. 56006 always passes.
        // 56004 passes only when field "223" parses to 3, so "3" goes on to refresh and "1"
        // returns. Every other sub-type is ignored.
        switch (protocolID) {
            case 90002:
                int type = pos;
                if (type == 56004) {
                    String helptype = result.getAsString("223");
                    int type223 = PbSTD.StringToInt(helptype);
                    if (type223 != 3) {
                        return;
                    }
                } else if (type != 56006) {
                    return;
                }
                IExpandingListLayout delegate = ExpandingUtils.getParentDelegate(getActivity());
                if (delegate != null && delegate.isContentExpanding()) {
                    return;
                }
                updateListAsync();
                break;
        }
    }

    /**
     * Runs on the single worker thread. An empty result sends nothing, so the adapter keeps its
     * previous list.
     */
    private void updateListAsync() {
        post(() -> {
            JSONArray result = DealDataManager.getInstance().updateDealListData();
            if (OptionStockUtils.isEmpty(result)) {
                return;
            }
            sendMsg(DEAL_LIST_UPDATE_COMPLETE, result);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            setHandlerListener();
            updateListAsync();
            setupLayoutListener();
        } else {
            unregisterHandlerListener();
        }
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {
        switch (msg.what) {
            case DEAL_LIST_UPDATE_COMPLETE:
                // Checked again on the handler's thread, because expansion may have started after
                // the worker built the list. The dropped list is rebuilt when expansion ends.
                IExpandingListLayout delegate = ExpandingUtils.getParentDelegate(getActivity());
                if (delegate != null && delegate.isContentExpanding()) {
                    return;
                }
                mListAdapter.setResultData((JSONArray) msg.obj);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterHandlerListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterHandlerListener();
    }

    public DealingsViewHolder getCurrentHolder() {
        return viewHolder;
    }
}
