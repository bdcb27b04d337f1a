/*
 * Feeds a grid of menu cells from a JSONArray of JSONObjects with titleStr and imageNameStr
 * strings, each cell showing a title and an optional icon. setData swaps the array and redraws;
 * clicks go to an optional OnItemClickListener with the cell's position.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRZRQHomeMenuAreaAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Empty until setData, so getCount is 0; a null array would fail in getCount.
     */
    private JSONArray mMenuArea = new JSONArray();

    LinearLayout.LayoutParams params;

    public PbRZRQHomeMenuAreaAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }

    /**
     * Takes the caller's array by reference and rebinds all cells.
     */
    public void setData(JSONArray jsonArray) {
        mMenuArea = jsonArray;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mMenuArea.size();
    }
    @Override
    public Object getItem(int position) {
        return mMenuArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PbRZRQHomeMenuAreaAdapter.ViewHolder holder;
        // Only a fresh cell is inflated; recycled cells reuse the holder kept in their tag.
        if (convertView == null) {
            holder = new PbRZRQHomeMenuAreaAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.pb_rzrq_menuarea_gridview_item, null);
            holder.mName = (TextView)convertView.findViewById(R.id.pb_rzrq_menu_tv);
            holder.mImage = (PbImageView) convertView.findViewById(R.id.pb_rzrq_menu_iv);
            convertView.setTag(holder);
        } else {
            holder = (PbRZRQHomeMenuAreaAdapter.ViewHolder)convertView.getTag();
        }
        // 每次绑定都重设监听，使复用的View上报当前位置
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });
        // Each element is cast to JSONObject and its values to String, so other types throw
        // ClassCastException.
        JSONObject item =(JSONObject)mMenuArea.get(position);
        String titleStr = (String) item.get("titleStr");
        String imageNameStr = (String) item.get("imageNameStr");

        holder.mName.setText(titleStr);
        // With an empty or missing name the icon is left as it was.
        if(!TextUtils.isEmpty(imageNameStr)){
            holder.mImage.setImageResource(imageNameStr);
        }
        // Title colour comes from the theme each bind so recycled cells follow theme changes.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(convertView,R.id.pb_rzrq_menu_tv,"c_1_29");

        return convertView;
    }

    class ViewHolder {
        public PbImageView mImage;
        public TextView mName;
    }

    /**
     * While null, cell clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    /** 设置item的监听事件的接口 */
//item的点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
