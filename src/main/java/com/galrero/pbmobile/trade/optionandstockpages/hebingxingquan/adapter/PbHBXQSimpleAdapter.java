/*
 * Shows a list of PbOption entries, one themed TextView per row holding the entry's getMname text.
 * Each row is built once from pb_3v_dialog_list_item and then reused through a ViewHolder kept in
 * the view tag.
 */
package com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbHBXQSimpleAdapter extends BaseAdapter{
    private Context context;
    private List<PbOption> datas;

    public PbHBXQSimpleAdapter(Context mContext, List<PbOption> mData){
        this.context = mContext;
        this.datas = mData;
    }

    public List<PbOption> getDatas(){
        return datas;
    }

    /**
     * Only swaps the reference; the rows on screen change after notifyDataSetChanged is called on
     * this adapter.
     */
    public void setDatas(List<PbOption> mData){
        this.datas = mData;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Theme background and text color are set only when a row is first inflated; reused rows
        // keep them and only get new text.
        if(null==convertView){
            h=new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.pb_3v_dialog_list_item, null);
            h.tv_mydialog=(TextView)convertView.findViewById(R.id.tv_sheetdialog);
            h.tv_mydialog.setBackground(PbThemeManager.getInstance().createStateListDrawable());
            h.tv_mydialog.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
            convertView.setTag(h);
        }else{
            h= (ViewHolder)convertView.getTag();
        }
        PbOption pbOption = datas.get(position);
        h.tv_mydialog.setText(pbOption.getMname());
        return convertView;
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView tv_mydialog;
    }
}
