/*
 * Backs a list view of quote server address strings and highlights the row at the current index.
 * getView reuses rows through a ViewHolder kept in the view's tag, sets the address text, and
 * picks one theme color for the selected row and another for every other row. The setters only
 * store the new list or index, so the change appears when rows are next bound.
 */
package com.galrero.pbmobile.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbSystemHQAddressListViewAdapter extends BaseAdapter {

    /**
     * 行情服务器地址ip列表
     */
    private ArrayList<String> mAddrIPList;

    private Context mContext;

    /**
     * 当前选择的地址索引
     */
    private int mCurrentIndex = 0;

    public PbSystemHQAddressListViewAdapter(Context context, ArrayList<String> addrIPList) {
        mContext = context;
        // The list must not be null, because getCount and getItem read it directly.
        mAddrIPList = addrIPList;
    }

    public void setAddrIPList(ArrayList<String> addrIPList) {
        this.mAddrIPList = addrIPList;
    }

    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
    }


    public int getCount() {
        return mAddrIPList.size();
    }

    public String getItem(int position) {
        return mAddrIPList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its TextView looked up only once, and the holder is cached in the
        // tag so that recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pb_my_system_address_lv_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_sys_addr_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(getItem(position));

        // The selection is matched by position. The default index 0 highlights the first row, and
        // an index outside 0..count-1 highlights no row.
        if (mCurrentIndex == position) {
            PbThemeManager.getInstance().setTextColor(holder.textView, "c_1_1");
        } else {
            PbThemeManager.getInstance().setTextColor(holder.textView, "c_1_6");
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
