/*
 * Shows a list of RZRQ trade records returned by Request_DRCJ. getViewHolder builds the view
 * holder and registers its header scroll view, and initData binds the list adapter. Whenever the
 * fragment becomes visible (onResume while not hidden, or onHiddenChanged to shown), it refreshes
 * the colors, points PbJYDataManager at mBaseHandler and schedules the request 300 ms later. The
 * returned request ID is stored, and onDataAllReturn acts only on a reply with that ID: it reads
 * the "data" array from the current trade data's GetDRCJ result and gives it to the view holder
 * and the adapter.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.app.Activity;
import android.os.Handler;

import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzCjFragmentListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.viewholder.PbRzCJFragmentViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRZRQTradeCJFragment extends PbTradeBaseFragment<PbRzCJFragmentViewHolder> {

    private PbRzCjFragmentListViewAdapter listViewAdapter;
    private PbRzCJFragmentViewHolder cjFragmentViewHolder;
    private Handler handler;
    private PbTradeHrScrollView headScrollView;
    /**
     * ID from the latest requestDRCJ call; replies carrying other IDs are ignored.
     */
    private int requestDrcj;

    @Override
    protected PbRzCJFragmentViewHolder getViewHolder() {
        ((PbTradeDetailActivity) getActivity()).setAllCD(false);
        // Created here with the view holder; the show and hide handlers check it for null before
        // posting.
        handler = new PbDefaultUIHandler();
        cjFragmentViewHolder = new PbRzCJFragmentViewHolder(getContext());
        headScrollView = cjFragmentViewHolder.getHeadScrollView();
        if (headScrollView != null) {
            PbTradeManager.createWith((Activity) getContext())
                    .addHeadView(headScrollView, headScrollView);
        }
        return cjFragmentViewHolder;
    }

    @Override
    public void initData() {
        super.initData();
        listViewAdapter = new PbRzCjFragmentListViewAdapter(getContext(), mBaseHandler);
        viewHolder.setAdapter(listViewAdapter);
    }

    public void selfUpdate() {

    }

    @Override
    public void onDataAllReturn(JSONObject data, int module, int pbType, int subType,
                                int errorNo, int requestID, int localUserStatus) {
        // Each reply re-reads the stored GetDRCJ result instead of using the data argument.
        if (requestID == requestDrcj) {
            JSONObject url = PbJYDataManager.getInstance().getCurrentTradeData().GetDRCJ();
            if (url == null) {
                return;
            }

            // A missing result or missing "data" array leaves the list as it was.
            JSONArray array = (JSONArray) url.get("data");
            if (array == null) {
                return;
            }

            if (cjFragmentViewHolder != null)
            {
                cjFragmentViewHolder.setDateSize(array);
            }
            listViewAdapter.setDatas(array);
        }
    }

    public int requestDRCJ() {
        // Passes -1 as the first argument, plus this page's owner and receiver IDs so the reply
        // reaches onDataAllReturn.
        return PbJYDataManager.getInstance().Request_DRCJ(-1, mOwner, mReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //更新多空颜色
            if (cjFragmentViewHolder != null) {
                cjFragmentViewHolder.updateViewColors();
            }
            // Sends the data manager's callbacks to this fragment's handler again each time it is
            // shown.
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            ((PbTradeDetailActivity) getActivity()).setAllCD(false);
            if (handler != null) {
                // Removing before posting means several show events within 300 ms produce only one
                // request.
                handler.removeCallbacks(hiddenChanged);
                handler.postDelayed(hiddenChanged, 300);
            }
        } else {
            if (handler != null) {
                // Hiding cancels a request that is still pending.
                handler.removeCallbacks(hiddenChanged);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            //更新多空颜色
            if (cjFragmentViewHolder != null) {
                cjFragmentViewHolder.updateViewColors();
            }
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            if (handler != null) {
                handler.removeCallbacks(hiddenChanged);
                handler.postDelayed(hiddenChanged, 300);
            }
        } else {
            if (handler != null) {
                handler.removeCallbacks(hiddenChanged);
            }
        }
    }

    private Runnable hiddenChanged = new Runnable() {
        @Override
        public void run() {
            // The delayed runnable can fire after the activity starts finishing, so the request is
            // skipped then.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                requestDrcj = requestDRCJ();
            }
        }
    };

    @Override
    protected int getOwner() {
        // Owner, receiver and page ID all share the value 902106.
        return 902106;
    }

    @Override
    protected int getReceiver() {
        return 902106;
    }

    @Override
    protected int getPagerId() {
        return 902106;
    }
}
