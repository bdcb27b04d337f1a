/*
 * Binds a list of string maps to account-detail rows in a ListView, one row per map. getView
 * inflates a row or reuses a recycled one, then fills its three text views from the keys "khh",
 * "enableBalance" and "fetchBalance". Before display, the "khh" value is masked and a string
 * resource is appended to it.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description :账号详情适配器
 */

public class CczqAccountDetailAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list by reference, so changes the caller
     * makes to that list are what getCount and getView read.
     */
    private List<Map<String, String>> mapList= new ArrayList<Map<String, String>>();
    public CczqAccountDetailAdapter(Context context, List<Map<String, String>> mapList){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mapList = mapList;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The code inflates one, looks up its
        // text views once and stores them in a ViewHolder as the tag. Recycled rows read the
        // holder back instead of searching the layout again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.cczq_account_detail_list_item, null);
            holder.accountTView   = (TextView)convertView.findViewById(R.id.accountName);
            holder.availableBalanceTView   = (TextView)convertView.findViewById(R.id.availableBalanceValue);
            holder.goodBalanceTView   = (TextView)convertView.findViewById(R.id.goodBalanceValue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = mapList.get(position);
        // 客户号只显示前三位和后三位
        String num = map.get("khh").substring(0,3)+
                "****"+map.get("khh").substring(map.get("khh").length()-3,map.get("khh").length())+" ";
        // For a "khh" of "1234567890", num becomes "123****890 ", and the cczq_host string follows
        // it. The value must have at least three characters, or substring throws; a missing key
        // throws on the null.
        String showStr = num+mContext.getResources().getString(R.string.cczq_host);
        holder.accountTView.setText(showStr);

        // Both balances are shown exactly as stored in the map, with no formatting.
        holder.availableBalanceTView.setText(map.get("enableBalance"));
        holder.goodBalanceTView.setText(map.get("fetchBalance"));
        return convertView;
    }

    private static class ViewHolder {
        TextView accountTView;
        TextView availableBalanceTView;
        TextView goodBalanceTView;

    }

}
