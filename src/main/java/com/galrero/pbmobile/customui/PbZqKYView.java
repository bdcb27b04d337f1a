/*
 * Builds a full-size themed panel around one list whose adapter is bound to mKYList. This view
 * does not fetch its own data: callers pass rows to updateData(JSONArray), which copies them into
 * the shared list in place and redraws. The no-argument updateData only redraws whatever rows are
 * already held. The list is empty until rows are first passed in.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbZqTradeKRListViewAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class PbZqKYView extends LinearLayout implements AdapterView.OnItemClickListener
{
    protected Context mContext;
    private View mView;
    private ListView mKYListView;

    /**
     * Shared with the adapter; its contents are replaced in place so the adapter's reference keeps
     * pointing at the current rows.
     */
    private JSONArray mKYList;

    private PbZqTradeKRListViewAdapter mListAdapter;
    private Handler mHandler;

    public PbZqKYView(Context context, Handler handler)
    {
        super(context);

        mContext = context;
        mHandler = handler;

        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_zq_ky_view, null);
        LinearLayout.LayoutParams paramsSample = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(paramsSample);

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mKYListView == null)
        {
            mKYListView = (ListView) mView.findViewById(R.id.pb_zq_trade_kr_listview);
            mKYListView.setOnItemClickListener(this);

            // initView is only reached from the constructor, where this field is still null, so an
            // empty array is always created here before the adapter is built from it.
            if(mKYList == null)
            {
                mKYList = new JSONArray();
            }
            mListAdapter = new PbZqTradeKRListViewAdapter(mContext, mKYList, mHandler);
            mKYListView.setAdapter(mListAdapter);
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
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_zq_kr_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_market, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_kcky, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_jjxj, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zq_kysl, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider2, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_trade_kr_listview, "c_4_2");
    }

    /**
     * The argument must not be null: the list is cleared first and ArrayList.addAll throws on a
     * null collection.
     */
    public void updateData(JSONArray jySelfArray)
    {
        // Clear then copy means the list mirrors the argument; for example, holding 5 rows and
        // receiving 2 leaves exactly those 2.
        mKYList.clear();
        mKYList.addAll(jySelfArray);
        mListAdapter.notifyDataSetChanged();
    }

    public void updateData()
    {
        // Rebinds the visible rows from mKYList without changing its contents, so row objects
        // edited elsewhere are redrawn.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
}
