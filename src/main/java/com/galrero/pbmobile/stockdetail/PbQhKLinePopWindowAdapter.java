/*
 * Shows a list of strings as text rows from one item layout, keeping each row's views in a
 * ViewHolder stored in the view's tag so recycled rows skip inflation. The row at selectedIndex
 * gets one theme colour and all other rows another, and only row 0 hides its top divider line.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbQhKLinePopWindowAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> datas;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex=-1;

    /**
     * Only swaps the list reference; nothing here calls notifyDataSetChanged, so the caller must
     * do that for the list to redraw.
     */
    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    public void setSelectedIndex(int index){
        selectedIndex=index;
    }

    public PbQhKLinePopWindowAdapter(Context context,ArrayList<String> list){
        super();
        this.context=context;
        this.datas=list;
    }

    @Override
    public int getCount() {
        // datas is read directly, so a null list throws here.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled view already carries its holder in the tag, so the layout is inflated only
        // when no view is passed in.
        if(view==null){
            holder=new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 导入布局并赋值给view
            view = inflater.inflate(R.layout.pb_hq_detail_pop_more_kline_list_item_new, null);
            holder.pop_item = (TextView)view.findViewById(R.id.tv_pb_detail_pop_kline_item);
            holder.line_top = view.findViewById(R.id.line_top);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        holder.pop_item.setText(datas.get(i));
        if(i == selectedIndex){
            holder.pop_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
        }else{
            holder.pop_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        }

        // Row 0 hides its top divider, so only lines between rows are drawn; with three rows, rows
        // 1 and 2 show one.
        if(i == 0){
            holder.line_top.setVisibility(View.GONE);
        }else{
            holder.line_top.setVisibility(View.VISIBLE);
        }

        holder.line_top.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_11"));

        return view;
    }
    /**
     * 存放控件的ViewHolder
     */
    public static class ViewHolder {
        TextView pop_item;
        View line_top;
    }
}
