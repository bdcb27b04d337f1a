/*
 * Shows a list of strings, one per row from pb_trade_sj_list_item. The row at the selected
 * position gets theme colour c_26_9 and every other row gets c_26_10. The caller sets the selected
 * position and must refresh the list to see the change. Rows are inflated once and reused through
 * a ViewHolder kept in the view tag.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 交易键盘列表适配器
 *
 */
public class PbTradeKeyboardShijiaAdapter extends BaseAdapter {
    private ArrayList<String> mShijiaList;
    class ViewHolder {
        TextView FIELD_SJ;
        LinearLayout LAYOUT_SJ;
    }
    private LayoutInflater mInflater;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until setSelectPosition is
     * called.
     */
    private int selectPosition = -1;
    private Context mContext;
    public PbTradeKeyboardShijiaAdapter(Context context, ArrayList<String> shijiaList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mShijiaList = shijiaList;
    }

    @Override
    public int getCount() {
        return mShijiaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShijiaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            synchronized (this) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_trade_sj_list_item, null);
                holder.FIELD_SJ = (TextView)convertView.findViewById(R.id.zq_sj);
                holder.LAYOUT_SJ = (LinearLayout)convertView.findViewById(R.id.tv_qq_sj);
                convertView.setTag(holder);
            }
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background because a reused row may still show the highlight from
        // its previous position.
        if (selectPosition == position) {
            PbThemeManager.getInstance().setBackgroundColor(holder.LAYOUT_SJ,"c_26_9");
        }else {
            PbThemeManager.getInstance().setBackgroundColor(holder.LAYOUT_SJ,"c_26_10");
        }
        String note= mShijiaList.get(position);
        holder.FIELD_SJ.setText(note);
       return convertView;
    }
}
