/*
 * Backs a single-choice list of accounts from PbGdzhData, showing each one as a market prefix
 * followed by its account number. The row at selectIndex is highlighted. It uses the same row
 * layout, the same null handling in setData and getData, and the same selection colours as the
 * amount type list.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbRzGdAccountDialogAdapter extends BaseAdapter {
    public ArrayList<PbGdzhData> dataList = new ArrayList<>();
    /**
     * Starts at 0, so the first account is highlighted until setSelected is called. An index
     * outside the list highlights no row.
     */
    public int selectIndex = 0;

    private Context mContext;
    private LayoutInflater mInflater;

    public PbRzGdAccountDialogAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * A null list becomes an empty one; a non-null list is stored as given and read on every
     * redraw.
     */
    public void setData(ArrayList<PbGdzhData> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public ArrayList<PbGdzhData> getData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setSelected(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_rz_amount_type_list_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.pb_rz_amount_list_item_name_tv);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbGdzhData itemInfo = this.dataList.get(position);
        //设置文本内容
        StringBuilder tittle = new StringBuilder();

        // Only "SHSE-A" and "SZSE-A" get a label; for example, "SZSE-A" with account 0001 shows
        // the second prefix followed by 0001. For any other market, the builder stays empty and
        // the row shows no text.
        if("SHSE-A".equals(itemInfo.mTradeMarket)){
            tittle.append("沪A-");
            tittle.append(itemInfo.mGdzh);
        }else if("SZSE-A".equals(itemInfo.mTradeMarket)){
            tittle.append("深A-");
            tittle.append(itemInfo.mGdzh);
        }

        holder.name.setText(tittle.toString());

        // Text colour and background are both set in each branch because a recycled row may still
        // carry the other state.
        if(selectIndex == position){
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
            convertView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_8", "c_6_7"));
        }else {
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
            convertView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_2", "c_4_2"));
        }




        return convertView;
    }

    class ViewHolder {
        TextView name;//股东账户
    }

}
