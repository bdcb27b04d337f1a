/*
 * Shows a trade detail list under a header row of column labels. The caller passes new rows to
 * updateData, which replaces the contents of the list held by the adapter and refreshes it.
 * linearMx and linearXhzc switch which header columns are visible, and the adapter follows the
 * same mode. Colors come from the theme manager through fixed color ids, and they are applied
 * again on each theme change. The constructor flags choose the list view and set the adapter's
 * starting column mode.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.adapter.PbGgMxListViewAdapter;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbGoldMxView extends LinearLayout implements PbOnThemeChangedListener {
    protected Context mContext;

    private View mView;
    private ListView mCCListView;
    public PbGgMxListViewAdapter mListAdapter;
    private ArrayList<PbCJListData> mDatas;
    private DisplayMetrics mScreenSize;
    private PbStockRecord mStockData;
    private Handler mHandler;

    private LayoutInflater inflater;
    private TextView closeLabelView;
    private TextView holdLabelView;
    private TextView openPriceView;
    private TextView sellLabelView;
    private TextView buyLabelView;

    private boolean mbListViewForScrollView;
    private boolean zengCangHidden;
    private boolean mlistflag;

    /**
     * listflag chooses which list view in the layout is used, and zengCangHidden goes to the
     * adapter. The label views exist only after the constructor has run initView.
     */
    public PbGoldMxView(Context paramContext, boolean bListViewForScrollView, boolean zengCangHidden,
                        boolean listflag) {
        super(paramContext);
        this.mContext = paramContext;
        this.mbListViewForScrollView = bListViewForScrollView;
        this.zengCangHidden = zengCangHidden;
        this.mlistflag = listflag;
        initData();
        initView(paramContext);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * Order matters: initViewColors needs mView to be inflated, and initview must run last because
     * it looks up the label views that linearMx and linearXhzc use.
     */
    public void initView(Context paramContext) {
        inflater = (LayoutInflater) paramContext
                .getSystemService(paramContext.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_gold_mx_view, null);

        LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(localLayoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (null == mCCListView) {
            // Both branches make their chosen list view visible; the other list view keeps
            // whatever visibility the layout gives it.
            if (mlistflag) {
                mCCListView = (ListView) mView
                        .findViewById(R.id.pb_qh_trade_cj_listview);
                mCCListView.setVisibility(View.VISIBLE);
            } else {
                mCCListView = (ListView) mView
                        .findViewById(R.id.pb_qh_trade_cj_listview_xh);
                mCCListView.setVisibility(View.VISIBLE);
            }
            // Later updates change this list in place and notify the adapter, rather than handing
            // it a new list.
            mDatas = new ArrayList<PbCJListData>();
            mListAdapter = new PbGgMxListViewAdapter(
                    mContext, mDatas, zengCangHidden);
            mCCListView.setAdapter(mListAdapter);
        }

        initViewColors();

        addView(mView);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        initview();
    }

    /**
     * Background and header use color id "c_4_1", and every header label uses "c_1_7"; it is
     * called again from onThemeChanged.
     */
    private void initViewColors() {
        mView.setBackgroundColor(PbThemeManager.getInstance()
                .getColorById("c_4_1"));

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_price, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_ss, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_mm, "c_1_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_xs, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_zc, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_kp, "c_1_7");
    }

    private void loadListDatas(ArrayList<PbCJListData> arrayList) {
        initListDatas(arrayList);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListDatas(ArrayList<PbCJListData> arrayList) {
        // arrayList must not be null, or addAll throws a NullPointerException after mDatas has
        // already been cleared.
        mDatas.clear();
        mDatas.addAll(arrayList);
    }

    public void updateData(ArrayList<PbCJListData> arrayList) {
        loadListDatas(arrayList);
    }

    /**
     * true shows the close, hold and open-price labels and hides sell and buy; false does the
     * reverse. The adapter's column mode is switched to match, so the header and the rows stay in
     * step.
     */
    public void linearMx(boolean listflag) {
        mListAdapter.showZengCang(listflag);
        if (listflag) {
            closeLabelView.setVisibility(View.VISIBLE);
            holdLabelView.setVisibility(View.VISIBLE);
            openPriceView.setVisibility(View.VISIBLE);
            sellLabelView.setVisibility(View.GONE);
            buyLabelView.setVisibility(View.GONE);
        } else {
            closeLabelView.setVisibility(View.GONE);
            holdLabelView.setVisibility(View.GONE);
            openPriceView.setVisibility(View.GONE);
            sellLabelView.setVisibility(View.VISIBLE);
            buyLabelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when xhflag is true. It hides the hold label and gives the close label a new text,
     * and it switches the adapter as well. A later call with false changes nothing, and
     * linearMx(true) would show the hold label again.
     */
    public void linearXhzc(boolean xhflag) {
        if (xhflag) {
            holdLabelView.setVisibility(View.GONE);
            closeLabelView.setText(getResources().getString(R.string.IDS_QH_MXSH));
            if (null != mListAdapter) {
                mListAdapter.linearXhqh();
            }
        }
    }

    private void initview() {
        closeLabelView = (TextView) mView.findViewById(R.id.gold_xs);
        holdLabelView = (TextView) mView.findViewById(R.id.gold_zc);
        openPriceView = (TextView) mView.findViewById(R.id.gold_kp);
        sellLabelView = (TextView) mView.findViewById(R.id.gold_ss);
        buyLabelView = (TextView) mView.findViewById(R.id.gold_mm);

        // All five labels start visible, and linearMx narrows them to one of its two sets.
        closeLabelView.setVisibility(View.VISIBLE);
        holdLabelView.setVisibility(View.VISIBLE);
        openPriceView.setVisibility(View.VISIBLE);
        sellLabelView.setVisibility(View.VISIBLE);
        buyLabelView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the current theme colors again, using the same color ids as at creation.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
    }
}
