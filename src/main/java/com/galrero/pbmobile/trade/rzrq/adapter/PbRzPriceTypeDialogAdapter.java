/*
 * Feeds a dialog list of price types from PbRzPriceTypeBean entries and highlights the row whose
 * position equals selectIndex. Rows of type "0" show the fixed labels "限价" and "限价委托". Any other
 * type shows "市价" and the bean's name followed by "申报". Callers set selectIndex directly and must
 * then call notifyDataSetChanged for the highlight to move.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzPriceTypeBean;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbRzPriceTypeDialogAdapter extends BaseAdapter {
    /**
     * Never null, because setData replaces a null argument with an empty list.
     */
    public ArrayList<PbRzPriceTypeBean> mShijiaList = new ArrayList<PbRzPriceTypeBean>();
    /**
     * Defaults to 0, so the first row is highlighted until this is changed; a value outside the
     * list highlights no row.
     */
    public int selectIndex;
    private Context mContext;
    private LayoutInflater mInflater;

    public PbRzPriceTypeDialogAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(ArrayList<PbRzPriceTypeBean> coupon) {
        if (coupon != null) {
            mShijiaList = coupon;
        } else {
            mShijiaList = new ArrayList<PbRzPriceTypeBean>();
        }
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Row views are reused: a holder is created only for a fresh view and read back from the
        // tag otherwise, so every style below must be set on each call.
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.pb_rz_price_type_list_item, parent, false);
                holder.typeTv = (TextView) convertView
                        .findViewById(R.id.pb_rz_price_list_item_type_tv);
                holder.name = (TextView) convertView
                        .findViewById(R.id.pb_rz_price_list_item_name_tv);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbRzPriceTypeBean priceTypeBean = mShijiaList.get(position);
        // The selected row gets the c_6_8/c_6_7 shape and c_6_7 name text; every other row gets
        // the c_4_2 shape and c_1_29 text.
        if (selectIndex == position) {
            convertView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_8", "c_6_7"));
        } else {
            convertView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_2", "c_4_2"));
        }

        holder.typeTv.setText(priceTypeBean.type);
        // Any type other than "0", including null, takes the second branch; for example, type "1"
        // with name "X" shows "市价" and "X申报".
        if (TextUtils.equals(priceTypeBean.type, "0")) {
            holder.typeTv.setText("限价");
            holder.typeTv.setTextColor(PbThemeManager.getInstance().getColorById("c_6_1"));
            holder.typeTv.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_9", "c_4_9"));
        } else {
            holder.typeTv.setText("市价");
            holder.typeTv.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
            holder.typeTv.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_8", "c_6_8"));
        }

        if (TextUtils.equals(priceTypeBean.type, "0")) {
            holder.name.setText("限价委托");
        } else {
            holder.name.setText(priceTypeBean.name + "申报");
        }

        if(selectIndex == position){
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
        } else {
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView typeTv;
        TextView name;
    }
}
