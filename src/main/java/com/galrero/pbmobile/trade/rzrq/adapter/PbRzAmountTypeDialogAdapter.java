/*
 * Backs a single-choice list of plain strings. Each row shows its item text, and the row whose
 * position equals selectIndex gets the highlighted background and text colours. setData swaps in a
 * new list and setSelected moves the mark; both call notifyDataSetChanged so the list view
 * redraws.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbRzAmountTypeDialogAdapter extends BaseAdapter {
    /**
     * Public, and setData assigns the caller's list here without copying it, so changes made
     * through that list show up on the next redraw.
     */
    public ArrayList<String> dataList = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called. A value such as
     * -1, or one past the end, matches no row and leaves every row unhighlighted.
     */
    public int selectIndex = 0;

    private Context mContext;
    private LayoutInflater mInflater;

    public PbRzAmountTypeDialogAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(ArrayList<String> dataList) {
        // A null list is replaced by an empty one so that getCount and getView can call size and
        // get without a null check.
        if (dataList != null) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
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

        String itemInfo = this.dataList.get(position);

        // Background and text colour are set in both branches because convertView may be a
        // recycled row that still carries the other row's look.
        if(selectIndex == position){
            convertView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_8", "c_6_7"));
        }else {
            convertView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_2", "c_4_2"));
        }

        holder.name.setText(itemInfo);
        if(selectIndex == position){
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
        }else {
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
    }

}
