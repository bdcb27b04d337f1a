/*
 * Binds a list of PbCJListData trade records to ListView rows, one row per element of mDatas.
 * getView inflates a row once, keeps its five TextViews in a ViewHolder stored as the row's tag,
 * and reuses that holder for recycled rows. It then formats the record's integer time as HH:MM:SS
 * and fills the price, xianshou, zengcang and kaiping cells using the record's own colors and
 * theme colors. setDatas swaps the backing list and asks the ListView to redraw, and the list is
 * held by reference.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbQHTradeCJListViewAdapter extends BaseAdapter
{

    public Context mContext;
    public ArrayList<PbCJListData> mDatas;
    private PbStockRecord mOptionStockData;

    public ArrayList<PbCJListData> getDatas()
    {
        return mDatas;
    }


    /**
     * Precondition: datas must be non-null, because getCount calls size() on it during the next
     * layout pass.
     */
    public void setDatas(ArrayList<PbCJListData> datas)
    {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * cjdatas is kept as given, not copied, so later changes the caller makes to that list appear
     * after the next notifyDataSetChanged.
     */
    public PbQHTradeCJListViewAdapter(Context context, ArrayList<PbCJListData> cjdatas)
    {
        mContext = context;
        mDatas = cjdatas;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder from its tag, which avoids repeated findViewById calls.
        if (convertView == null)
        {
            synchronized (this)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_qh_cj_listview_item, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_qh_cj_time);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_qh_cj_price);
                holder.tv_xs = (TextView) convertView.findViewById(R.id.tv_qh_xs);
                holder.tv_zc = (TextView) convertView.findViewById(R.id.tv_qh_zc);
                holder.tv_kp = (TextView) convertView.findViewById(R.id.tv_qh_kp);

                convertView.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        PbCJListData data = mDatas.get(position);
        int m_data_time = data.time;
        // time packs HHMMSS into one int: for 93005, hh = 9, mm = 930 - 900 = 30 and ss = 93005 -
        // 93000 = 5, which the padding below turns into 09:30:05.
        int hh = m_data_time / 10000;
        int mm = m_data_time / 100 - (m_data_time / 10000) * 100;
        int ss = m_data_time - m_data_time / 100 * 100;
        StringBuffer time = new StringBuffer();
        // Any part below 10 gets a leading zero, so each field is two digits wide.
        if (hh < 10)
        {
            time.append("0").append(hh).append(":");
        }
        else time.append(hh).append(":");
        if (mm < 10)
        {
            time.append("0").append(mm).append(":");
        }
        else time.append(mm).append(":");
        if (ss < 10)
        {
            time.append("0").append(ss);
        }
        else time.append(ss);
        // Rows whose price contains "-" and whose xianshou is negative show empty cells.
        if (data.now.contains("-") && data.xianshou < 0)
        {
            // All five cells are cleared explicitly because a recycled row would otherwise keep
            // the previous record's text.
            holder.tv_time.setText("");
            holder.tv_price.setText("");
            holder.tv_xs.setText("");
            holder.tv_zc.setText("");
            holder.tv_kp.setText("");
        }
        else
        {
            holder.tv_time.setText(time);
            holder.tv_price.setText(data.now);
            holder.tv_price.setTextColor(data.color);
            // A xianshou of -1 shows the placeholder instead of a number. Other negative values
            // are printed as they are, and they only reach this line when now has no dash.
            if (data.xianshou == -1)
            {
                holder.tv_xs.setText("--");
            }
            else
            {
                holder.tv_xs.setText(String.valueOf(data.xianshou));
            }
            // Without a kaiping value, zengcang is not shown either, and both cells fall back to
            // the placeholder together.
            if (data.kaiping == null || data.kaiping.isEmpty())
            {
                holder.tv_zc.setText("--");
                holder.tv_kp.setText("--");
            }
            else
            {
                holder.tv_zc.setText(String.valueOf(data.zengcang));
                holder.tv_kp.setText(data.kaiping);

            }
            // Colors are reapplied on every bind because rows are recycled and may have shown
            // another record before.
            holder.tv_time.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tv_xs.setTextColor(data.tradeDirectColor);
            holder.tv_zc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tv_kp.setTextColor(data.tradeDirectColor);

            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        }
        return convertView;
    }


    public static class ViewHolder
    {
        TextView tv_time;
        TextView tv_price;
        TextView tv_xs;
        TextView tv_zc;
        TextView tv_kp;
    }

}
