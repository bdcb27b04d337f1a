/*
 * Lists entries of a JSON array as read-only rows of name, code, count, price and one more value.
 * It uses the same row layout as PbXgsgZqListViewAdapter. Each getView reuses a recycled row
 * through its ViewHolder, fills the text views from fixed keys of the row's JSONObject and
 * reapplies theme colours. The adapter keeps the caller's array and only reads from it.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXgsgPhListViewAdapter extends BaseAdapter
{
    class ViewHolder {
        TextView tv_zq_name; //中签证券名字
        TextView tv_zq_code; //中签证券代码
        TextView tv_zq_num;  //中签证券数量
        TextView tv_price;  //新股价格
        TextView tv_money;
        PbAutoScaleTextView tv_sgsl; //申购数量
        View tv_viewItem;
        View line_bottom;
    }

    private Context mContext;
    private JSONArray mDatas;
    private Handler mHandler;

    public PbXgsgPhListViewAdapter(Context context, JSONArray datas, Handler handler) {
        mContext = context;
        mDatas = datas;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are looked up only for a newly inflated row; a recycled row gets the same holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pb_gg_xgsg_zq_listview_item, null);

            // The layout's ids carry other names, so the holder maps them: tv_qh_cj_price holds
            // the count, tv_qh_xs the price and tv_qh_kp the value of "52".
            holder.tv_zq_name = (TextView) convertView.findViewById(R.id.tv_xgsg_zq_name);
            holder.tv_zq_code = (TextView) convertView.findViewById(R.id.tv_qh_cj_code);
            holder.tv_zq_num = (TextView) convertView.findViewById(R.id.tv_qh_cj_price);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_qh_xs);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_qh_kp);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject dicData = (JSONObject) mDatas.get(position);
        // A missing key shows as "--" for name, code, count and "52". The getAsString call runs
        // once for the test and again for the value.
        holder.tv_zq_name.setText(dicData.getAsString("513") == null? "--":dicData.getAsString("513"));
        holder.tv_zq_code.setText(dicData.getAsString("512") == null? "--":dicData.getAsString("512"));
        holder.tv_zq_num.setText(dicData.getAsString("560") == null? "--":dicData.getAsString("560")); //中签数量
        // The price is formatted by getBigValue with 0 decimals rather than taking the "--"
        // fallback.
        holder.tv_price.setText(PbViewTools.getBigValue(dicData.getAsString("561"), 0,true));//新股价格
        holder.tv_money.setText(dicData.getAsString("52") != null ? dicData.getAsString("52"): "--");

        // Colours are set on each bind, so a recycled row always follows the current theme.
        holder.tv_zq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_zq_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_price.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_zq_num.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_money.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }
}
