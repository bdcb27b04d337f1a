/*
 * Lists server address names in a ListView and highlights the row at mCurrentIndex. Only the name
 * list is read by getCount and getView; the IP list is stored alongside through the constructor
 * and its own setter. The setters only store values, and the rows change when the owner asks the
 * list to redraw.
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

public class PbSystemAddressListViewAdapter extends BaseAdapter
{
    public boolean isForTest;
    private Context mContext;
    private ArrayList<String> mAddrNameList;
    private ArrayList<String> mAddrIPList;
    /**
     * -1 matches no position, so no row is highlighted until setCurrentIndex is called.
     */
    private int mCurrentIndex = -1;

    public PbSystemAddressListViewAdapter(Context context, ArrayList<String> addrNameList, ArrayList<String> addrIPList)
    {
        isForTest = false;
        mContext  = context;
        mAddrNameList = addrNameList;
        mAddrIPList = addrIPList;
    }
    public void setAddrNameList(ArrayList<String> addrNameList)
    {
        mAddrNameList = addrNameList;
    }
    public void setAddrIPList(ArrayList<String> addrIPList)
    {
        mAddrIPList = addrIPList;
    }
    public void setCurrentIndex(int index)
    {
        mCurrentIndex = index;
    }

    @Override
    public int getCount()
    {
        // Row count comes from the name list alone.
        return mAddrNameList.size();
    }

    @Override
    public String getItem(int position)
    {
        return mAddrNameList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View newView = null;
        ViewHolder holder =  null;
        // Inflates only when no recycled view is given, with a null parent, and caches the
        // TextView in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            newView = LayoutInflater.from(mContext).inflate(R.layout.pb_my_system_address_lv_item,null);
            holder.textView = (TextView) newView.findViewById(R.id.tv_sys_addr_item);
            newView.setTag(holder);
        }
        else
        {
            newView = convertView;
            holder = (ViewHolder) newView.getTag();
        }
        holder.textView.setText(getItem(position));
        // Only the row whose position equals mCurrentIndex gets the highlight colour; every other
        // row is reset, which matters for recycled views.
        if (mCurrentIndex == position)
            PbThemeManager.getInstance().setTextColor(holder.textView, "c_1_1");
        else
            PbThemeManager.getInstance().setTextColor(holder.textView, "c_1_6");

        return newView;
    }

    class ViewHolder {
        TextView textView;
    }
}
