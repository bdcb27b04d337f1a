/*
 * Lists shareholder accounts, one text row each, and puts a market prefix in front of the account
 * number. getView reuses rows through a tagged holder and reapplies theme colours on every bind.
 */
package com.galrero.pbmobile.trade.adapter;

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

public class PbZqGdzhAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller, not copied, and must be non-null, because getCount reads its size.
     */
    private ArrayList<PbGdzhData> mGdList;

    public PbZqGdzhAdapter(Context context, ArrayList<PbGdzhData> gdList){
        mContext = context;
        mGdList = gdList;
    }

    @Override
    public int getCount() {
        return mGdList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.pb_zq_gdzh_list_item, null);
                holder.FIELD_GDZH = (TextView) convertView
                        .findViewById(R.id.zq_gdzh);

                holder.line_bottom = (View) convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbGdzhData gdzhData = mGdList.get(position);
        // Example: market "SZSE-A" with account "0123" shows "深A-0123". Any other market,
        // including a null mTradeMarket (equals is called on the literal), leaves the row text
        // empty.
        StringBuilder gdzde = new StringBuilder();
        if("SHSE-A".equals(gdzhData.mTradeMarket)){
            gdzde.append("沪A-");
            gdzde.append(gdzhData.mGdzh);
        }else if("SZSE-A".equals(gdzhData.mTradeMarket)){
            gdzde.append("深A-");
            gdzde.append(gdzhData.mGdzh);
        }

        holder.FIELD_GDZH.setText(gdzde.toString());

        // Colours are applied on every bind, so a reused row follows the current theme.
        holder.FIELD_GDZH.setTextColor(PbThemeManager.getInstance()
                .getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance()
                .getColorById("c_7_2"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));

        return convertView;
    }

    class ViewHolder {
        TextView FIELD_GDZH;
        View line_bottom;
    }
}
