/*
 * Shows allotted new issues from a JSON array as read-only rows of name, code, count, price and
 * total amount. getView recycles rows through a ViewHolder and reads fixed keys from each row's
 * JSONObject. When key "133" is missing or empty, it derives the total as count times price.
 * Values are formatted with getBigValue and colours reapplied on each bind, in the same row layout
 * PbXgsgPhListViewAdapter inflates.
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

import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXgsgZqListViewAdapter extends BaseAdapter
{
    class ViewHolder {
        TextView tv_zq_name; //中签证券名字
        TextView tv_zq_code; //中签证券代码
        TextView tv_zq_num;  //中签证券数量
        TextView tv_price;  //中签股价格
        TextView tv_money; //中签股总金额
        PbAutoScaleTextView tv_sgsl; //申购数量
        View tv_viewItem;
        View line_bottom;
    }

    private Context mContext;
    private JSONArray mDatas;
    private Handler mHandler;

    public PbXgsgZqListViewAdapter(Context context, JSONArray datas, Handler handler) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pb_gg_xgsg_zq_listview_item, null);

            // The layout's ids carry other names: tv_qh_cj_price holds the count, tv_qh_xs the
            // price and tv_qh_kp the total.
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
        String _133 = dicData.getAsString("133");
        //无总金额时按 数量 x 价格 计算
        if(_133 == null || _133.isEmpty())
        {
            // BigDecimal keeps the product exact, so only the cut to 2 places drops digits. Worked
            // case: "508" at "500" and "487" at "12.345" give 6172.500, kept as 6172.50. "3" and
            // "1.005" give 3.015, cut down to 3.01.
            BigDecimal b = new BigDecimal(dicData.getAsString("508")).multiply(new BigDecimal(dicData.getAsString("487")));
            b = b.setScale(2, BigDecimal.ROUND_DOWN);
            _133 = b.toString();
        }
        // Name and code pass through getBigValue with 0 decimals and false as the last argument,
        // while the numbers below use true.
        holder.tv_zq_name.setText(PbViewTools.getBigValue(dicData.getAsString("513"), 0,false));
        holder.tv_zq_code.setText(PbViewTools.getBigValue(dicData.getAsString("512"), 0,false));
        // The count is shown with 0 decimals and the price with 3.
        holder.tv_zq_num.setText(PbViewTools.getBigValue( dicData.getAsString("508"),  0,true));
        holder.tv_price.setText(PbViewTools.getBigValue(dicData.getAsString("487"), 3,true));
        // The total is shown with 2 decimals, whether it came from "133" or from the product above.
        holder.tv_money.setText(PbViewTools.getBigValue(_133, 2,true));

        // Colours are set on every bind, so a recycled row always follows the current theme.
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
