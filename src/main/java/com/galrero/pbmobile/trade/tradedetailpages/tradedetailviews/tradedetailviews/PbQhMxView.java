/*
 * Wraps one of two inflated detail layouts around a list of trade records, choosing layout and
 * colour scheme from the boolean given at construction. The constructor reads the screen size,
 * inflates the chosen layout, attaches an adapter holding an empty list, colours the tab and
 * header, and adds the inflated view to itself. updateData copies incoming records and hands the
 * adapter update to ExpandingUtils.notifyDataChangedIfNotExpanding. setupLayoutListener, called
 * separately once the view sits inside an expanding parent, refreshes the rows when that parent
 * finishes expanding or collapsing. onThemeChanged reapplies the same colour branch and refreshes
 * the rows.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQHTradeCJListViewAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQhMxView extends LinearLayout implements PbOnThemeChangedListener{

    protected Context mContext;

    private DisplayMetrics  mScreenSize;

    private ListView mCCListView ;

    /**
     * true：行情明细布局及配色；false：交易下单明细布局及配色
     */
    private boolean mbListViewForScrollView;

    private View mView;

    private PbQHTradeCJListViewAdapter mListAdapter;

    /**
     * The flag is stored before initView runs because initView branches on it twice, once for the
     * layout resource and once for the colour set.
     */
    public PbQhMxView(final Context context,boolean when) {
        super(context);
        mContext = context;
        mbListViewForScrollView = when;
        initData();
        initView(context);
    }

    private void initData(){
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (mbListViewForScrollView){
            // Inflating with a null root drops the layout root's own layout params, which is why
            // MATCH_PARENT params are set on mView explicitly just below.
            mView = mInflater.inflate(R.layout.pb_jy_qh_mx_view, null);
        }else{
            mView = mInflater.inflate(R.layout.pb_jy_qh_xd_mx_view, null);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // initView is private and only called from the constructor, so the list view is still null
        // here and the adapter is created exactly once.
        if (mCCListView == null) {
            mCCListView = (ListView) mView
                    .findViewById(R.id.pb_qh_trade_cj_listview);
            mListAdapter = new PbQHTradeCJListViewAdapter(mContext,new ArrayList<PbCJListData>());
            mCCListView.setAdapter(mListAdapter);
        }
        if (mbListViewForScrollView){
            initHqMxViewColors();
        }else{
            initJyMxViewColors();
        }
        addView(mView);
    }

    public void initHqMxViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_jy_mx_tab, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.lLayout_order_list_header,"c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_time,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_price,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_xs,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_zc,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_kp,"c_1_7");
    }

    /**
     * Same as initHqMxViewColors except for the tab row background, which takes c_4_2 instead of
     * c_4_1.
     */
    public void initJyMxViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_jy_mx_tab, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.lLayout_order_list_header,"c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_time,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_price,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_xs,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_zc,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_mx_kp,"c_1_7");
    }

    /**
     * Has no effect when no expanding parent is found for the context; otherwise the rows are
     * redrawn only when an expand or collapse ends, not when it starts.
     */
    public void setupLayoutListener() {
        IExpandingListLayout parent = ExpandingUtils.getParentDelegate(getContext());
        if (parent != null) {
            parent.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
                @Override
                public void onExpandingStart() {
                }

                @Override
                public void onExpandingEnd() {
                    notifyDataChanged();
                }

                @Override
                public void onCollapseStart() {
                }

                @Override
                public void onCollapseEnd() {
                    notifyDataChanged();
                }
            });
        }
    }

    /**
     * A null list leaves the current rows untouched. The lambda captures the copy in dataList1, so
     * later changes the caller makes to its own list do not reach the adapter even if the update
     * runs later.
     */
    private void loadListDatas(ArrayList<PbCJListData> dataList) {
        if (dataList == null) {
            return;
        }
        ArrayList<PbCJListData> dataList1 = new ArrayList<>();
        dataList1.addAll(dataList);
        ExpandingUtils.notifyDataChangedIfNotExpanding(getContext(), () -> mListAdapter.setDatas(dataList1));
    }

    public void updateData(ArrayList<PbCJListData> list){
        loadListDatas(list);
    }

    public void notifyDataChanged() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Colours are reapplied through the same branch the constructor used, so a theme switch keeps
     * the layout's own colour set.
     */
    @Override
    public void onThemeChanged() {
        if (mbListViewForScrollView){
            initHqMxViewColors();
        }else{
            initJyMxViewColors();
        }
        notifyDataChanged();
    }
}
