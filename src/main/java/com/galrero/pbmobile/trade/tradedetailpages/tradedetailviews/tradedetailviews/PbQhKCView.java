/*
 * Shows the futures orders that can still be cancelled. updateData reads them from the current
 * trade data and sends their count to the handler for a red-spot badge. It then hands a copied
 * array to CancellableListAdapter through ExpandingUtils. The constructor registers the expand and
 * collapse listener itself, so the list is re-notified when either finishes. The modify-price
 * column flag is fixed when initView builds the adapter.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.CancellableListAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class PbQhKCView extends LinearLayout implements AdapterView.OnItemClickListener
{
    protected Context mContext;
    /*加载简洁版布局*/
    private View mView;
    private ListView mKCListView;
    private CancellableListAdapter mListAdapter;
    private PbHandler mHandler;
    /*屏幕长宽*/
    private DisplayMetrics mScreenSize;
    /**
     * Read only when initView builds the adapter, so it must be set before initView; the
     * three-argument constructor does this.
     */
    private boolean mbShowGaiJia = true; // 决定是否显示改价列.

    /**
     * The last count of cancellable orders, sent to the handler and used to clear the selection
     * when it is 0.
     */
    private int mTotalListItemNum = 0; //可撤单列表的总数

    public PbQhKCView(Context context,PbHandler handler)
    {
        super(context);
        mContext = context;
        this.mHandler = handler;
        initData();
        initView(context);
    }

    public PbQhKCView(Context context, PbHandler handler,boolean showGaiJia)
    {
        super(context);
        this.mbShowGaiJia = showGaiJia;
        mContext = context;
        this.mHandler = handler;
        initData();
        initView(context);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context)
    {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null root, so MATCH_PARENT params are set on it by hand.
        mView=inflater.inflate(R.layout.pb_jy_qh_kc_view, null);

        LinearLayout.LayoutParams cfgViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(cfgViewParam);

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mKCListView==null) {
            mKCListView = mView.findViewById(R.id.pb_qh_trade_kc_listview);
            mKCListView.setOnItemClickListener(this);
            mListAdapter = new CancellableListAdapter(mContext, new JSONArray(),mHandler,mbShowGaiJia);
            mKCListView.setAdapter(mListAdapter);
        }

        initViewColors();

        addView(mView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // The listener is registered during construction, so expand and collapse refreshes work
        // without the owner calling this.
        setupExpansionLayoutListener();
    }

    public void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.rl_qh_kc_tab,"c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.lLayout_order_list_header,"c_22_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_contract,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_direction,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_wt_price,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_kc_num,"c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.divider2,"c_4_12");
    }

    public void notifyDataSet() {
        mListAdapter.notifyDataSetChanged();
    }

    public void setupExpansionLayoutListener() {
        IExpandingListLayout iExpandingListLayout = ExpandingUtils.getParentDelegate(getContext());
        if (iExpandingListLayout != null) {
            iExpandingListLayout.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
                @Override
                public void onExpandingStart() {

                }

                @Override
                public void onExpandingEnd() {
                    notifyDataSet();
                }

                @Override
                public void onCollapseStart() {

                }

                @Override
                public void onCollapseEnd() {
                    notifyDataSet();
                }
            });
        }
    }


    /**
     * The count travels in arg1 of message 1000040; nothing is sent when there is no handler.
     */
    private void sendCDRedSpotNotify(int cdNum) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            // 撤单红点消息
            message.what = 1000040;
            message.arg1 = cdNum;
            mHandler.sendMessage(message);
            PbLog.d("RED SPOT", " send message. cd list size:" + cdNum);
        }
    }

    public void updateData()
    {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(tradeData == null)
            return;
        // A null list from trade data returns early, so neither the badge nor the list changes.
        JSONArray canCancelList = tradeData.GetDRWT_CDWithTotal(true);
        if(canCancelList == null)
            return;

        mTotalListItemNum = canCancelList.size();
        // The count is sent before the list update, including a count of 0.
        sendCDRedSpotNotify(mTotalListItemNum);
        // The deferred lambda captures this new array, so the adapter gets a snapshot rather than
        // the array returned by trade data.
        JSONArray cacheCanCanceList = new JSONArray();
        cacheCanCanceList.addAll(canCancelList);
        // The selection is cleared at once when the list is empty, not deferred like the data
        // swap.
        if(mTotalListItemNum <= 0)
        {
            mListAdapter.clearCheckIndex();
        }
        ExpandingUtils.notifyDataChangedIfNotExpanding(getContext(), () -> {
            mListAdapter.setResultData(cacheCanCanceList);
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
