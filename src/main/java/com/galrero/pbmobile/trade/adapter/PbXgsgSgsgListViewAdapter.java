/*
 * Renders a JSON array as read-only rows for new-issue subscription. Each row has name, code,
 * subscription price and upper limit beside two label views. getView recycles rows through a
 * ViewHolder stored as the view's tag, fills values from fixed keys of the row's JSONObject and
 * reapplies theme colours on each bind. The array belongs to the caller and is only read here.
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
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXgsgSgsgListViewAdapter extends BaseAdapter
{
    class ViewHolder {
        TextView tv_xg_name; // 新股名称
        TextView tv_xg_code; // 新股代码
        TextView tv_sg_price_field; //申购价格 固定文本
        TextView tv_sg_price; //申购价格
        TextView tv_sgsx_field; //申购上限 固定文本
        TextView tv_sgsx; //申购上限
        View tv_viewItem;
        View line_bottom;
    }

    private Context mContext;
    private JSONArray mDatas;
    private Handler mHandler;

    public PbXgsgSgsgListViewAdapter(Context context, JSONArray datas, Handler handler) {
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
        // The position is returned as the id, so ids follow the array order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated and its views looked up only when no recycled view is given. Otherwise
        // the holder saved in the tag yields the same views without another findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pb_gg_xgsg_sgsg_listview_item, null);

            holder.tv_xg_name = (TextView) convertView.findViewById(R.id.tv_xg_name);
            holder.tv_xg_code = (TextView) convertView.findViewById(R.id.tv_xg_code);
            // The two label views take their text from the layout; here they only receive colours.
            holder.tv_sg_price_field = (TextView) convertView.findViewById(R.id.tv_sg_price_field);
            holder.tv_sg_price = (TextView) convertView.findViewById(R.id.tv_sg_price);
            holder.tv_sgsx_field = (TextView) convertView.findViewById(R.id.tv_sgsx_field);
            holder.tv_sgsx = (TextView) convertView.findViewById(R.id.tv_sgsx);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject dicData = (JSONObject) mDatas.get(position);
        holder.tv_xg_name.setText(dicData.getAsString("513"));
        holder.tv_xg_code.setText(dicData.getAsString("512"));
        // The price keeps 3 decimals and the limit 0, with fixed 元 and 股 suffixes appended to the
        // formatted text.
        holder.tv_sg_price.setText(PbViewTools.getBigValue( dicData.getAsString("562"), 3,true)+ "元");
        holder.tv_sgsx.setText(PbViewTools.getBigValue(dicData.getAsString("563"), 0,true) + "股");

        // Labels share c_1_7 with the code and values share c_1_6 with the name, so each label
        // differs in colour from its value.
        holder.tv_xg_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_xg_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_sg_price_field.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_sg_price.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_sgsx_field.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_sgsx.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }
}
