/*
 * Builds a full-size panel around one themed list whose adapter shares the mKCArray instance with
 * this view. updateData refills that same array in place from the current trade data's GetDRWT_CD
 * result and then tells the adapter to redraw. The list is empty until updateData is first called.
 * Item clicks are received but do nothing.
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

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbZqKCListViewAdapter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class PbZqKCView extends LinearLayout implements AdapterView.OnItemClickListener
{
    protected Context mContext;
    private View mView;
    private DisplayMetrics mScreenSize;
    private int mTotalListItemNum = 0;
    private ListView mKCListView;

    /**
     * This is the one array handed to the adapter, so it is cleared and refilled, never replaced;
     * a new instance would leave the adapter drawing the old one.
     */
    private JSONArray mKCArray;

    private PbZqKCListViewAdapter mListAdapter;
    private Handler mHandler;

    public PbZqKCView(Context context, Handler handler)
    {
        super(context);

        mContext = context;
        mHandler = handler;

        // initData must run first because initView builds the adapter from mKCArray, which is
        // still null before initData creates it.
        initData();
        initView(context);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        mKCArray = new JSONArray();
    }

    private void initView(Context context)
    {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so full-size layout params are set by hand before it is
        // added as this view's child.
        mView = inflater.inflate(R.layout.pb_jy_zq_kc_view, null);
        LinearLayout.LayoutParams paramsSample = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(paramsSample);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The field is null on construction, so this block runs once and builds exactly one
        // adapter bound to mKCArray.
        if (mKCListView == null)
        {
            mKCListView = (ListView) mView.findViewById(R.id.pb_zq_trade_kc_listview);
            mKCListView.setOnItemClickListener(this);

            mListAdapter = new PbZqKCListViewAdapter(mContext, mKCArray, mHandler);
            mKCListView.setAdapter(mListAdapter);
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
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_zq_kc_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider1, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_wt_type, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_wt_price, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_kc_num, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider2, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_trade_kc_listview, "c_4_2");
    }


    private void loadListDatas()
    {
        initListDatas();

        // Notify only after the refill so the adapter re-reads the shared array's new size and
        // rows.
        mListAdapter.notifyDataSetChanged();
    }

    private void initListDatas()
    {
        JSONArray wtArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        // The array is cleared before the null check, so a null result from the trade data leaves
        // the list empty rather than showing old rows.
        mKCArray.clear();
        if (wtArray == null)
        {
            return;
        }
        // For example, if GetDRWT_CD returns 3 entries, mKCArray then holds those 3 and
        // mTotalListItemNum becomes 3.
        mKCArray.addAll(wtArray);
        mTotalListItemNum = mKCArray.size();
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
