/*
 * Shows a themed list built from the codes returned by the self-stock manager, keeping only those
 * whose name-table entries pass PbDataTools.isStockZQ. updateData copies every code into
 * mMyStockCodeInfos, looks up each one's name-table entry through PbHQDataManager, adds the
 * entries that pass the check to mDatas, and then tells the adapter to redraw. mDatas is the list
 * the adapter was built with, so it is refilled in place rather than replaced. getListView exposes
 * the list to callers. Rows appear only after the first updateData call.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbZqSelfListViewAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbZqSelfView extends LinearLayout implements AdapterView.OnItemClickListener
{
    protected Context mContext;
    private View mView;
    private DisplayMetrics mScreenSize;
    private int mTotalListItemNum = 0;
    private ListView mSelfListView;

    /**
     * The filtered rows the adapter draws; the same instance is passed to the adapter, so it must
     * only be cleared and refilled.
     */
    private ArrayList<PbNameTableItem> mDatas;
    /**
     * A working copy of all self-stock codes; it is created on the first refresh and reused on
     * later ones.
     */
    private ArrayList<PbCodeInfo> mMyStockCodeInfos;

    private PbZqSelfListViewAdapter mListAdapter;
    private Handler mHandler;

    public PbZqSelfView(Context context, Handler handler)
    {
        super(context);

        mContext = context;
        mHandler = handler;

        initData();
        initView(context);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * Non-null once construction finishes, since initView sets it from the inflated layout.
     */
    public ListView getListView()
    {
        return mSelfListView;
    }

    private void initView(Context context)
    {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_zq_self_view, null);
        LinearLayout.LayoutParams paramsSample = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(paramsSample);

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mSelfListView == null)
        {
            mSelfListView = (ListView) mView.findViewById(R.id.pb_zq_trade_self_listview);
            mSelfListView.setOnItemClickListener(this);
            // Created here, before the adapter is built from it, so initListDatas can clear it
            // without a null check.
            mDatas = new ArrayList<>();
            mListAdapter = new PbZqSelfListViewAdapter(mContext, mDatas, mHandler);
            mSelfListView.setAdapter(mListAdapter);
        }

        initViewColors();

        this.addView(mView);
        LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(paramsContent);
    }

    /**
     * 根据不同的主题执行不同的界面颜色的定义
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_zq_self_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider1, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_nowprice, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zdf, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider2, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_trade_self_listview, "c_4_2");
    }


    private void loadListDatas()
    {
        initListDatas();

        // The redraw comes after the rebuild so the adapter sees the final filtered contents of
        // mDatas.
        mListAdapter.notifyDataSetChanged();
    }

    private void initListDatas()
    {
        // Both lists are cleared first so codes removed from the self-stock list do not linger as
        // rows.
        mDatas.clear();
        if (mMyStockCodeInfos == null)
        {
            mMyStockCodeInfos = new ArrayList<PbCodeInfo>();
        }
        mMyStockCodeInfos.clear();
        ArrayList<PbCodeInfo> allSelfStockList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        // A null or empty result leaves mMyStockCodeInfos empty, so the loop below does nothing
        // and no rows are shown.
        if(allSelfStockList != null && allSelfStockList.size() > 0)
        {
            mMyStockCodeInfos.addAll(allSelfStockList);
        }
        // This counts every code before filtering, not the shown rows: with 4 codes, where one has
        // no name-table entry and one fails isStockZQ, it is 4 while mDatas ends with 2.
        mTotalListItemNum = mMyStockCodeInfos.size();
        for (int i = 0; i < mTotalListItemNum; i++)
        {
            PbCodeInfo codeInfo = mMyStockCodeInfos.get(i);
            PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
            // Codes with no name-table entry are skipped rather than shown with missing details.
            if (item != null)
            {
                // The check uses the market ID and group flag from the name-table entry, not from
                // the self-stock code.
                if (PbDataTools.isStockZQ(item.MarketID, item.GroupFlag))
                {
                    mDatas.add(item);
                }
            }
        }
    }

    public void updateData()
    {
        loadListDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
}
