/*
 * Lists account maps one per row, showing each map's "account" value as the row name. A status of
 * "0" hides the status text and the contact link. Any other status shows both and underlines the
 * link. The divider view is visible only on the first row.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.graphics.Paint;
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
 * @description :深圳账号列表适配器
 */

public class CczqSZAccountAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list by reference.
     */
    private List<Map<String, String>> mapList= new ArrayList<Map<String, String>>();
    public CczqSZAccountAdapter(Context context,List<Map<String, String>> mapList){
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
        CczqSZAccountAdapter.ViewHolder holder;
        // The row is inflated once, and its four views are cached in a ViewHolder stored as the
        // tag. Recycled rows take them back from getTag.
        if (convertView == null) {
            holder = new CczqSZAccountAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.cczq_szaccount_list_item, null);
            holder.accountTView   = (TextView)convertView.findViewById(R.id.accName);
            holder.accStatusTView = (TextView)convertView.findViewById(R.id.accStatusValue);
            holder.contactCustomerService = (TextView)convertView.findViewById(R.id.tv_contact_customer_service);
            holder.accDivider = (View)convertView.findViewById(R.id.accDivider);

            convertView.setTag(holder);
        } else {
            holder = (CczqSZAccountAdapter.ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because rows are recycled. A view first bound at
        // position 0 may later show another position and must then lose the divider.
        if(position == 0){
            holder.accDivider.setVisibility(View.VISIBLE);
        }else {
            holder.accDivider.setVisibility(View.GONE);
        }

        Map<String, String> map = mapList.get(position);
        String clientInfo = map.get("account");
        holder.accountTView.setText(clientInfo);
        // The "status" key must be present, since equals is called on its value and a missing key
        // throws NullPointerException. Only the exact string "0" selects the hidden state.
        if(map.get("status").equals("0")) {
            holder.accStatusTView.setVisibility(View.GONE);
            holder.contactCustomerService.setVisibility(View.GONE);
        }else{
            holder.accStatusTView.setVisibility(View.VISIBLE);
            holder.contactCustomerService.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with the underline flag alone, which clears
            // anti-aliasing. That is why the next line turns anti-aliasing back on.
            holder.contactCustomerService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.contactCustomerService.getPaint().setAntiAlias(true);//抗锯齿
            holder.contactCustomerService.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

        }

        return convertView;
    }

    private static class ViewHolder {
        TextView accountTView;
        TextView accStatusTView;
        TextView contactCustomerService;
        View accDivider;

    }

}
