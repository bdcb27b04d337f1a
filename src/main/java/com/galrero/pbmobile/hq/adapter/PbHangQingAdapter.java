/*
 * Binds a list of name-table items into rows that show each contract's name and code with every
 * space removed. Inflated rows are reused through a holder kept in the view's tag. The flag passed
 * at construction decides whether a change column is made visible or hidden in each row.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;

import java.util.ArrayList;

public class PbHangQingAdapter extends BaseAdapter{

    private ArrayList<PbNameTableItem> listDatas;
    public Activity mActivity;
    public boolean flag=false;//为true时显示涨跌列

    public PbHangQingAdapter(Activity mActivity,ArrayList<PbNameTableItem> listDatas){
        this.listDatas = listDatas;
        this.mActivity = mActivity;
    }

    /**
     * The flag is set once here. Changing it later means writing the public field directly and
     * then having the list redraw.
     */
    public PbHangQingAdapter(Activity mActivity,ArrayList<PbNameTableItem> listDatas,boolean flag){
        this.listDatas = listDatas;
        this.mActivity = mActivity;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return listDatas != null ? listDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the count return null. Any other position is passed straight to the
        // list's get.
        if(listDatas != null && position >= getCount()){
            return null;
        }
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mActivity,R.layout.pb_hq_lv_item_hangqing, null);
            holder = new ViewHolder();
            holder.tv_name = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_name);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_zdf = (TextView) convertView.findViewById(R.id.tv_zdf);

            // The underlying-stock views sit inside an included layout, so they are looked up from
            // that sub-view rather than from the row root.
            View incl_topstock = convertView.findViewById(R.id.incl_topstock);
            holder.tv_stock_name = (TextView) incl_topstock.findViewById(R.id.tv_stock_name);
            holder.tv_stock_now_price = (PbAutoScaleTextView) incl_topstock.findViewById(R.id.tv_detail_now_price);
            holder.tv_stock_zd = (PbAutoScaleTextView) incl_topstock.findViewById(R.id.tv_detail_zd);

            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is read straight from the list, so the list must still hold more than position
        // items when the row is drawn.
        PbNameTableItem pbNameTableItem = listDatas.get(position);

        // replaceAll with a single-space pattern strips every space, including inner ones. For
        // example, "AB 01" becomes "AB01".
        holder.tv_name.setText(pbNameTableItem.ContractName.replaceAll(" ", ""));
        holder.tv_code.setText(pbNameTableItem.ContractID.replaceAll(" ", ""));
        // The change text is set to white on every bind, so a recycled row cannot keep a colour
        // set elsewhere.
        holder.tv_zdf.setTextColor(Color.rgb(255,255,255));
        if (holder.tv_zd != null) {
            // Visibility is set in both branches because a recycled row may carry the opposite
            // state.
            if (flag){
                holder.tv_zd.setVisibility(View.VISIBLE);
            }else {
                holder.tv_zd.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    class ViewHolder{
        PbAutoScaleTextView tv_name;
        TextView tv_code;
        TextView tv_zdf; //涨跌幅
        TextView tv_zd; //涨跌

        TextView tv_stock_name;
        PbAutoScaleTextView tv_stock_now_price; //期权中的股票最新价
        PbAutoScaleTextView tv_stock_zd; //期权中的股票涨跌
    }
}
