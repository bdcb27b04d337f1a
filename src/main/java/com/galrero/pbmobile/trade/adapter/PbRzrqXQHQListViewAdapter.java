/*
 * Shows rows of a JSONArray whose entries hold trade fields under numeric string keys. For each
 * row the trade market and code are mapped to quote-side identifiers through PbTradeData, a fresh
 * PbStockRecord is filled from PbHQDataManager, and the name table supplies the displayed name and
 * code. The amount column comes straight from the row's own JSON.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRzrqXQHQListViewAdapter extends BaseAdapter {
    /**
     * Held by reference; callers change it in place and then call updateData to redraw.
     */
    private JSONArray mDatas;
    public Context mContext;
    /**
     * -1 means no row is checked.
     */
    private int mCurrentCheckedIndex = -1;

    public PbRzrqXQHQListViewAdapter(Context context, JSONArray data) {
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setCheckedIndex(int i) {
        mCurrentCheckedIndex = i;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    /**
     * 获取数据后，通知adapter更新画面
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and looked up; recycled rows reuse the holder kept in the
        // tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.pb_zq_rzrq_xqhq_listview_item, null);

            holder = new ViewHolder();
            holder.tv_zq_name = (TextView) view.findViewById(R.id.tv_zq_name);
            holder.tv_zq_code = (TextView) view.findViewById(R.id.tv_zq_code);
            holder.tv_zxj = (TextView) view.findViewById(R.id.tv_zxj);
            holder.tv_yh_amount = (TextView) view.findViewById(R.id.tv_yh_amount);
            holder.line_bottom = view.findViewById(R.id.line_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 相关字段转换
        JSONObject object = (JSONObject) mDatas.get(position);
        String tradeMarket = object
                .getAsString("54");
        String tradeCode = object.getAsString("512");

        StringBuffer StrHQMarket = new StringBuffer();
        StringBuffer StrHQContract = new StringBuffer();
        // The call fills both buffers and returns a market number; the PbCodeInfo built from that
        // number and StrHQMarket supplies the MarketID, ContractID and GroupFlag used by both
        // lookups below.
        int iHQMarketNo = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, tradeCode, StrHQMarket, StrHQContract);     //Market和Code

        PbCodeInfo codeInfo = new PbCodeInfo((short) iHQMarketNo, StrHQMarket.toString());
        // A new record per bind, so quote data from one row never carries into another.
        PbStockRecord pbStockRecord = new PbStockRecord();
        PbHQDataManager myData = PbHQDataManager.getInstance();
        myData.getHQData(pbStockRecord, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);
        PbNameTableItem nameItem = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID,codeInfo.ContractID);
        // With no name table entry the name and code views are not set, so a recycled row keeps
        // whatever text it showed before.
        if(nameItem!=null){
            holder.tv_zq_name.setText(nameItem.ContractName);
            holder.tv_zq_code.setText(nameItem.ContractID);
        }

        // Text and colour of tv_zxj both come from field ID 5 of the same record.
        holder.tv_zxj.setText(PbViewTools.getStringByFieldID(pbStockRecord, 5));
        holder.tv_zxj.setTextColor(PbViewTools.getColorByFieldID(pbStockRecord, 5));

        // Shown as the raw string under key "602", with no quote lookup.
        holder.tv_yh_amount.setText(object.getAsString("602"));
        // Theme colours are reapplied each bind so recycled rows follow the current theme.
        holder.tv_zq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_zq_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_yh_amount.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return view;
    }


    class ViewHolder {
        TextView tv_zq_name;
        TextView tv_zq_code;
        TextView tv_zxj;
        TextView tv_yh_amount;
        View tv_viewItem;
        View line_bottom;
    }


}
