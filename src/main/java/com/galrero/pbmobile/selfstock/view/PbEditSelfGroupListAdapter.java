/*
 * Backs a list of self-selected groups, each row showing the group's plate name and a check box,
 * and keeps every row's checked state in a map keyed by row position. When a contract is supplied,
 * a row starts checked if that group's isContractExist returns zero or more; with no contract
 * every row starts unchecked. setData swaps the list and contract, rebuilds the map and redraws.
 * Callers read and write the same map through getIsChecked, so a click recorded there is
 * re-applied by getView.
 */
package com.galrero.pbmobile.selfstock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PbEditSelfGroupListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<PbSelfGroup> items;
    PbCodeInfo mCodeInfo;
    /**
     * Row position to checked flag, with one entry per item, rebuilt each time the list or
     * contract changes.
     */
    private HashMap<Integer, Boolean> isChecked;

    public PbEditSelfGroupListAdapter(Context context,ArrayList<PbSelfGroup> items,PbCodeInfo codeinfo ) {
        this.context = context;
        this.items = items;
        mCodeInfo = codeinfo;
        initGroupCheckState();
    }

    public void setData(ArrayList<PbSelfGroup> items,PbCodeInfo codeinfo){
        this.items = items;
        mCodeInfo = codeinfo;
        initGroupCheckState();
        notifyDataSetChanged();
    }

    private void initGroupCheckState(){

        // The map is cleared and reused rather than replaced, so a reference obtained earlier from
        // getIsChecked stays the live one.
        if (isChecked == null){
            isChecked = new HashMap<Integer, Boolean>();
        }

        isChecked.clear();

        // getCount returns 0 for a null list, so the loop is skipped and the map stays empty.
        int size = this.getCount();

        for (int i=0;i<size;i++){
            PbSelfGroup items = this.items.get(i);
            if (items != null && mCodeInfo != null){
                if(items.isContractExist(mCodeInfo) >= 0)
                {
                    isChecked.put(i, true);
                }else{
                    isChecked.put(i, false);
                }
            }else {
                // A null group or a missing contract leaves the row unchecked.
                isChecked.put(i, false);
            }
        }

    }

     class ViewHolder {
        PbAutoScaleTextView tvName;
        CheckBox checkBox;
        View line_item;
    }

    @Override
    public int getCount() {
        if (items == null)return 0;
        return items.size();
    }

    @Override
    public PbSelfGroup getItem(int position) {
        if (items == null)return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pb_edit_self_group_listview_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_add_self_group);
            holder.tvName = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_group_name);
            holder.line_item = (View) convertView.findViewById(R.id.line_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PbSelfGroup item = items.get(position);

        holder.tvName.setText(item.mPlateName);

        // Both states are set explicitly because convertView may be a recycled row still showing
        // another position's check.
        if(getIsChecked().get(position))
        {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    public HashMap<Integer, Boolean> getIsChecked() {
        return isChecked;
    }
}
