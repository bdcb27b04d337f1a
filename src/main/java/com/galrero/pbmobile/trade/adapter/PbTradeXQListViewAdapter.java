/*
 * Shows one row per PbOption, setting the row's texts from the option's getters. Three values also
 * set colors or visibility. The floating profit text is colored from its parsed number, and the
 * remaining-days text takes the theme up color when getDays is from 0 to 7. The margin badge and
 * text appear only when both getMMBZ and getBDBZ are false. Theme colors are set again on every
 * bind, so a redraw shows the current theme. The number of lines allowed for the name depends on
 * the Android version.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbTradeXQListViewAdapter extends BaseAdapter
{
    /**
     * Read by position in getView; setDatas replaces it without redrawing, so callers must call
     * notifyDataSetChanged.
     */
    public ArrayList<PbOption> mDatas;

    public Context mContext;

    /**
     * Returns the field itself, so changes made through it change the adapter's rows directly.
     */
    public List<PbOption> getDatas() {
        return mDatas;
    }

    public void setDatas(ArrayList<PbOption> mDatas) {
        this.mDatas = mDatas;
    }

    public PbTradeXQListViewAdapter(Context context, ArrayList<PbOption> datas)
    {
        mContext = context;
        mDatas = datas;

    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null)
        {
            // A new row is inflated with a null root, and its child views are cached in the
            // ViewHolder tag so recycled rows skip findViewById.
            synchronized (this)
            {

                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.pb_trade_xingquan_listview_item, null);
                holder.tv_position_name = (TextView) view.findViewById(R.id.tv_position_name_part1);// 期权名称
                holder.tv_position = (TextView) view.findViewById(R.id.tv_position);// 持仓
                holder.tv_canuse = (TextView) view.findViewById(R.id.tv_canuse);// 可用
                holder.tv_average = (TextView) view.findViewById(R.id.tv_average);// 均价
                holder.tv_nowprice = (TextView) view.findViewById(R.id.tv_nowprice);// 最新价
                holder.tv_fudongyingkui_up = (TextView) view.findViewById(R.id.tv_fudongyingkui_up);// 浮动盈亏
                holder.image_position_qi = (ImageView) view.findViewById(R.id.image_position_qi);// 权小标牌
                holder.tv_position_date = (TextView) view.findViewById(R.id.tv_position_date);// 到期日
                holder.tv_position_lastdays = (TextView) view.findViewById(R.id.tv_position_lastdays);// 剩余天数
                holder.image_position_bao = (ImageView) view.findViewById(R.id.image_position_bao);// 保证金小标牌
                holder.tv_position_bao = (TextView) view.findViewById(R.id.tv_position_bao);// 保证金
                holder.tv_xingquan_zhuangtai = (TextView) view.findViewById(R.id.iv_xingquan_zhuangtai);// 行权状态
                holder.line_bottom = (View) view.findViewById(R.id.line_bottom);
                // The line limit is set only at inflation, so it stays with the view when the view
                // is reused: 2 lines on Android 8.0 (O) and later, 3 lines on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    holder.tv_position_name.setMaxLines(2);
                }
                else
                {
                    holder.tv_position_name.setMaxLines(3);
                }
                view.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // 赋值给holder
        PbOption item = mDatas.get(position);
        // getMname must not return null, because toString is called on it.
        String oldName = item.getMname().toString();
        holder.tv_position_name.setText(oldName);

        // 赋值给持仓
        holder.tv_position.setText(item.getMchicang());
        // 赋值给可用
        holder.tv_canuse.setText(item.getMcangcha());
        // 赋值给均价
        holder.tv_average.setText(item.getAverateprice());
        // 最新价
        holder.tv_nowprice.setText(item.getMlatestprice());
        // 浮动盈亏
        holder.tv_fudongyingkui_up.setText(item.getFudongyk());
        // The displayed profit string is parsed to a number, and PbViewTools.getColor picks the
        // color from that value, so the text and its color come from the same string.
        int color = PbViewTools.getColor(PbSTD.StringToValue(item.getFudongyk().toString()));
        holder.tv_fudongyingkui_up.setTextColor(color);
        // 权小标牌
        holder.image_position_qi.setBackgroundResource(item.getImage_two());

        // 最后交易日
        holder.tv_position_date.setText(item.getmDueTime());
        // 行权剩余天数
        int days = item.getDays();
        // Both ends are included: 7 and 0 get the up color, while 8 or -1 get c_1_1.
        if (days <= 7 && days >= 0)
        {
            holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getUpColor());
        }
        else
        {
            holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }

        // The text comes from getMoldtime, but the color above comes from getDays, so the two
        // getters must describe the same date.
        holder.tv_position_lastdays.setText(item.getMoldtime());
        // 根据买卖标志和备兑标志决定是否显示保证金
        if ((!item.getMMBZ()) && (!item.getBDBZ()))
        {
            holder.image_position_bao.setVisibility(View.VISIBLE); // 保证金标牌
            holder.tv_position_bao.setVisibility(View.VISIBLE); // 保证金标牌
            holder.image_position_bao.setBackgroundResource(item.getImage_three());
            holder.tv_position_bao.setText(item.getBaoZJ()); // 保证金
        }
        else
        {
            holder.image_position_bao.setVisibility(View.GONE);
            holder.tv_position_bao.setVisibility(View.GONE);
        }
        // 空心框设置边框
        GradientDrawable drawable = (GradientDrawable) holder.tv_xingquan_zhuangtai.getBackground();
        drawable.setStroke(2, PbThemeManager.getInstance().getColorById("c_1_1"));
        // 文字
        holder.tv_xingquan_zhuangtai.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        // 多空主题适配
        holder.tv_position_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // Colors alternate between c_1_1 and c_1_6 across the value columns, and all are set again
        // on each bind to follow the current theme.
        holder.tv_position.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        holder.tv_canuse.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        holder.tv_nowprice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        // The whole row gets the theme background on each bind, on top of the divider color above.
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return view;
    }

    /**
     * Static holder with no adapter reference; it caches every child view the row needs, including
     * both badge images.
     */
    public static class ViewHolder
    {
        View     line_bottom;
        TextView tv_position_name;// 期权名称
        TextView tv_position;// 持仓
        TextView tv_canuse;// 可用
        TextView tv_average;// 均价
        TextView tv_nowprice;// 最新价
        TextView tv_fudongyingkui_up;// 浮动盈亏
        ImageView image_position_qi;// 权小标牌
        TextView tv_position_date;// 到期日
        TextView tv_position_lastdays;// 剩余天数
        ImageView image_position_bao;// 保证金小标牌
        TextView tv_position_bao;// 保证金
        TextView tv_xingquan_zhuangtai;// 行权状态
    }
}
