/*
 * Binds an ArrayList of PbOption items to list rows, with every text and image taken straight from
 * the item's getters. The name may wrap onto two lines, and the profit text is coloured by its
 * numeric value. The remaining-days text is coloured by a 0–7 day window, and a margin image and
 * text are hidden for items flagged by getMMBZ or getBDBZ. Each row's button reports its position
 * to the listener registered through setOnXingQuanButtonClickListener.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbQHQQTradeXQListViewAdapter extends BaseAdapter {
    /**
     * Stays null until the setter receives a non-null listener, and the row button calls it
     * directly.
     */
    private onXingQuannButtonClickListener mXingQuanClickListener;

    public Context mContext;

    public ArrayList<PbOption> mDatas;

    /**
     * Only held here for setCheckedIndex and getCheckedIndex.
     */
    private int mCurrentCheckedIndex = -1;

    public PbQHQQTradeXQListViewAdapter(Context context, ArrayList<PbOption> newsList) {
        mContext = context;
        mDatas = newsList;
    }

    public List<PbOption> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list reference without redrawing, so the caller must call notifyDataSetChanged.
     */
    public void setDatas(ArrayList<PbOption> mDatas) {
        this.mDatas = mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public void setCheckedIndex(int id) {
        mCurrentCheckedIndex = id;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in a recycled view's tag, or inflates and caches a new one. It
     * then fills every child from the PbOption at this position and reapplies theme colours.
     */
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();

                view = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.pb_trade_qhqq_xingquan_listview_item, null);

                holder.tv_position_name_part1 = (TextView) view
                        .findViewById(R.id.tv_position_name_part1);
                holder.tv_position = (TextView) view
                        .findViewById(R.id.tv_position);
                holder.iv_xingquan_quanli = (ImageView) view
                        .findViewById(R.id.iv_xingquan_quanli);
                holder.tv_canuse = (TextView) view
                        .findViewById(R.id.tv_canuse);
                holder.tv_average = (TextView) view
                        .findViewById(R.id.tv_average);
                holder.tv_nowprice = (TextView) view
                        .findViewById(R.id.tv_nowprice);
                holder.tv_fudongyingkui_up = (TextView) view
                        .findViewById(R.id.tv_fudongyingkui_up);
                holder.image_position_qi = (ImageView) view
                        .findViewById(R.id.image_position_qi);
                holder.tv_position_date = (TextView) view
                        .findViewById(R.id.tv_position_date);
                holder.tv_position_lastdays = (TextView) view
                        .findViewById(R.id.tv_position_lastdays);
                holder.image_position_bao = (ImageView) view
                        .findViewById(R.id.image_position_bao);

                holder.tv_position_bao = (TextView) view
                        .findViewById(R.id.tv_position_bao);
                holder.iv_xingquan_zhuangtai = (TextView) view
                        .findViewById(R.id.iv_xingquan_zhuangtai);
                holder.line_bottom = view.findViewById(R.id.line_bottom);

                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        PbOption pbOption = mDatas.get(position);

        holder.iv_xingquan_quanli.setImageResource(pbOption.getImage_one());

        String name = pbOption.getMname().toString();
        ArrayList<String> nameArray = new ArrayList<>();
        // If the helper splits the name, the first two parts are joined by a line break. Otherwise
        // the full name is shown unchanged.
        boolean isNeedSeparte = PbDataTools.separateStringByGouGuorCP(name,nameArray);

        if(isNeedSeparte){
            name = nameArray.get(0).concat("\n").concat(nameArray.get(1));
            holder.tv_position_name_part1.setText(name);
        } else {
            holder.tv_position_name_part1.setText(name);
        }


        holder.tv_position.setText(pbOption.getMchicang());
        holder.tv_canuse.setText(pbOption.getMcangcha());
        holder.tv_average.setText(pbOption.getAverateprice());
        holder.tv_nowprice.setText(pbOption.getMlatestprice());
        holder.tv_fudongyingkui_up.setText(pbOption.getFudongyk());

        // The profit text is parsed to a number, and getFDYKColor maps that number to the text
        // colour.
        int flColor = PbViewTools.getFDYKColor(PbSTD.StringToValue(pbOption.getFudongyk().toString()));
        holder.tv_fudongyingkui_up.setTextColor(flColor);

        holder.image_position_qi
                .setBackgroundResource(pbOption.getImage_two());
        holder.tv_position_date
                .setText(pbOption.getmDueTime());
        // Days from 0 to 7 use c_1_2. For example, 7 gives c_1_2, while 8 or -1 gives c_1_1.
        int days = pbOption.getDays();
        if (days <= 7 && days >= 0) {
            holder.tv_position_lastdays
                    .setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        } else {
            holder.tv_position_lastdays
                    .setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }
        holder.tv_position_lastdays
                .setText(pbOption.getMoldtime());
        //期权卖方，备兑
        if (pbOption.getMMBZ() || pbOption.getBDBZ()) {
            // When either flag is true, both margin views are hidden. Otherwise both are shown and
            // refilled, so a recycled row never keeps another item's margin.
            holder.image_position_bao.setVisibility(View.GONE);
            holder.tv_position_bao.setVisibility(View.GONE);
        } else{
            holder.image_position_bao.setVisibility(View.VISIBLE);
            holder.tv_position_bao.setVisibility(View.VISIBLE);
            holder.image_position_bao
                    .setBackgroundResource(pbOption.getImage_three());

            holder.tv_position_bao
                    .setText(pbOption.getBaoZJ());
        }

        // 点击的时候
        holder.iv_xingquan_zhuangtai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Passes the position bound in this call, because the listener is recreated on
                // every bind.
                mXingQuanClickListener.onClickXingQuan(position);

            }
        });

        int black1 = PbThemeManager.getInstance().getColorById("c_1_1");

        // The button's background must be a GradientDrawable or this cast fails. Its border is
        // redrawn two pixels wide in the theme colour on each bind.
        GradientDrawable gd = (GradientDrawable) holder.iv_xingquan_zhuangtai
                .getBackground();
        gd.setStroke(2, black1);
        int black_yuan = PbThemeManager.getInstance().getColorById("c_1_1");
        holder.iv_xingquan_zhuangtai.setTextColor(black_yuan);  //行权的字体
        holder.tv_position_name_part1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_position.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_canuse.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_nowprice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		holder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return view;
    }

    /**
     * Caches a row's child views after the first lookup.
     */
    public static class ViewHolder {

        TextView tv_position_date;
        ImageView image_position_qi;
        TextView tv_position_name_part1;
        TextView tv_position_lastdays;
        TextView tv_position;
        ImageView iv_xingquan_quanli;
        TextView tv_canuse;
        TextView tv_average;
        TextView tv_nowprice;
        TextView tv_fudongyingkui_up;
        ImageView image_position_bao;
        TextView tv_position_bao;
        TextView iv_xingquan_zhuangtai; //行权按钮
        View line_bottom;
    }

    /**
     * A null argument is ignored, so any earlier listener stays in place.
     */
    public void setOnXingQuanButtonClickListener(onXingQuannButtonClickListener listener) {
        if (listener != null) {
            this.mXingQuanClickListener = listener;
        }
    }

    /**
     * Implemented by the screen to learn which row's button was tapped. It receives the adapter
     * position.
     */
    public interface onXingQuannButtonClickListener {

        void onClickXingQuan(int position);
    }
}
