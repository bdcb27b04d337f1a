/*
 * Lists strings, one per row from pb_trade_login_jy_type_listview_item, with a check mark shown
 * only on the row whose position equals the stored selection. The caller reads and writes that
 * selection through getSelection and setSelection. getView reuses inflated rows through a
 * ViewHolder in the view tag and reapplies text, check mark and theme colours each time.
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

/**
 * 交易类型适配器
 *
 */
public class PbTradeLeiXingAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mJiaoYiLeiXingList;
    /**
     * As an int field it starts at 0, so the first row is checked until setSelection changes it. A
     * value outside 0 to count-1 leaves every row unchecked.
     */
    private int mCurrentSel;

    private LayoutInflater mInflater;

    class ViewHolder {

        TextView tv_trade_type_name;
        ImageView iv_trade_select_gou;
        View line_bottom;
    }

    public PbTradeLeiXingAdapter(Context context, ArrayList<String> jiaoYiLeiXingList) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mJiaoYiLeiXingList = jiaoYiLeiXingList;

    }

    public int getSelection(){
        return mCurrentSel;
    }

    public void setSelection(int mCurSelect){
        mCurrentSel = mCurSelect;
    }

    @Override
    public int getCount() {
        return mJiaoYiLeiXingList.size();
    }

    @Override
    public Object getItem(int position) {
        return mJiaoYiLeiXingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {

            synchronized (this) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_trade_login_jy_type_listview_item, null);

                holder.tv_trade_type_name = (TextView) convertView.findViewById(R.id.tv_trade_type_name);
                holder.iv_trade_select_gou = (ImageView) convertView.findViewById(R.id.iv_trade_select_gou);

                holder.line_bottom = convertView.findViewById(R.id.line_bottom);

                convertView.setTag(holder);

            }
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }

        final String curJiaoYiLeiXingItem = mJiaoYiLeiXingList.get(position);
        // A null or empty entry sets an empty string explicitly, since a reused row would
        // otherwise keep the text of the entry it showed before.
        if(curJiaoYiLeiXingItem != null && curJiaoYiLeiXingItem.length() != 0){

            holder.tv_trade_type_name.setText(curJiaoYiLeiXingItem);

        }else{

            holder.tv_trade_type_name.setText("");

        }

        //对勾

        if(mCurrentSel == position){

            holder.iv_trade_select_gou.setVisibility(View.VISIBLE);
            holder.tv_trade_type_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        }else{

            // INVISIBLE rather than GONE keeps the check mark's space in the layout, so rows keep
            // the same layout whether or not they are selected.
            holder.iv_trade_select_gou.setVisibility(View.INVISIBLE);
            holder.tv_trade_type_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        }

        //线色
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));

        //背景色
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));

        return convertView;
    }

}
