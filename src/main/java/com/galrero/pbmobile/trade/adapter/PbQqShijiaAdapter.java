/*
 * Lists plain strings and marks one row, selectIndex, with a visible check image; the list and the
 * index are public fields read on every bind, so callers change them and then call
 * notifyDataSetChanged.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbQqShijiaAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    public ArrayList<String> mShijiaList;

    /**
     * Defaults to 0, so the first row is checked until changed; any value that is not a valid
     * position, such as -1, leaves every check hidden.
     */
    public int selectIndex;  //点亮某个图片

    public PbQqShijiaAdapter(Context context, ArrayList<String> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mShijiaList = list;
    }

    @Override
    public int getCount() {
        return mShijiaList.size();
    }      //listview的长度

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
        //用listView自带的converview 重复利用itemView
        ViewHolder holder;
        // Inflation and view lookup happen only when no recycled view is passed; otherwise the
        // holder comes from the tag.
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_qq_sj_list_item, null);
                holder.FIELD_SJ = (TextView) convertView.findViewById(R.id.zq_sj);
                holder.FIELD_CHECK = (ImageView) convertView.findViewById(R.id.sj_list_view);
                holder.line_bottom=(View)convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String zqSj = mShijiaList.get(position);
        // INVISIBLE keeps the image's space, so text in checked and unchecked rows stays aligned.
        if(selectIndex==position){
            holder.FIELD_CHECK.setVisibility(View.VISIBLE);
        }else{
            holder.FIELD_CHECK.setVisibility(View.INVISIBLE);
        }

        holder.FIELD_SJ.setText(zqSj);
        // Colours come from the theme on each bind so recycled rows follow theme changes.
        holder.FIELD_SJ.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return convertView;
    }

    class ViewHolder {
        TextView FIELD_SJ;
        ImageView FIELD_CHECK;
        View line_bottom;
    }
}
