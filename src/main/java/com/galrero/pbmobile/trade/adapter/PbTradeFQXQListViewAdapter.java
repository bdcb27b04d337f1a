/*
 * Binds a list of PbOption records to rows of the pb_trade_qhqq_xingquan_listview_item layout, one
 * row per record. getView inflates a row once and caches its child views in a ViewHolder kept as
 * the view tag. On every call it fills in the name, holding, available, average and latest price,
 * floating profit and loss, due date, remaining days and margin from the record, then reapplies
 * theme colours. Each row's status image passes a click to the registered onFangQiXQClickListener
 * with that row's position. The caller can swap or read the data list and the checked index at any
 * time.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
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

public class PbTradeFQXQListViewAdapter extends BaseAdapter {

    /**
     * Used to get the LayoutInflater service when a row is first created.
     */
    public Context mContext;

    /**
     * This is the live backing list: getCount, getItem and getView all read it directly, so
     * changes to it appear after notifyDataSetChanged.
     */
    public ArrayList<PbOption> mDatas;

    /**
     * Holds the callback that every row's status image invokes. getView calls it without a null
     * check, so register one before rows become clickable.
     */
    private onFangQiXQClickListener mFangQiXQClickListener;

    /**
     * Starts at -1, meaning no row is checked. It is only stored and returned here and does not
     * change how getView draws a row.
     */
    private int mCurrentCheckedIndex = -1;


    /**
     * Caches a row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    public static class ViewHolder {

        TextView tv_position_name_part1;

        //持仓
        TextView  tv_position;
        //可用
        TextView  tv_canuse;
        //均价
        TextView  tv_average;
        //现价
        TextView  tv_nowprice;

        //浮动盈亏(上)
        TextView tv_fudongyingkui_up;
        //多仓
        ImageView image_position_qi;
        //日期
        TextView  tv_position_date;
        //剩余天数
        TextView  tv_position_lastdays;

        //保证金
        ImageView image_position_bao;
        TextView tv_position_bao;

        // 权利，  状态
        ImageView iv_xingquan_zhuangtai;
        ImageView iv_xingquan_quanli;

        View line_bottom;

    }

    /**
     * Keeps the given list reference itself, so the caller and the adapter share one list.
     */
    public PbTradeFQXQListViewAdapter(Context mContext, ArrayList<PbOption> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<PbOption> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list reference. Rows redraw from the new list only after notifyDataSetChanged.
     */
    public void setDatas(ArrayList<PbOption> mDatas) {

        this.mDatas = mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids do not stay with a record when the list
        // changes.
        return i;
    }

    public void setCheckedIndex(int mIndex){
        mCurrentCheckedIndex = mIndex;
    }

    public int getCheckedIndex(){
        return mCurrentCheckedIndex;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        ViewHolder viewholder;

        // A null view means no recycled row is available, so a new one is inflated and its holder
        // attached as the tag. Otherwise the holder from the earlier inflation is reused.
        if (view == null) {
            synchronized (this) {
                viewholder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.pb_trade_qhqq_xingquan_listview_item, null);

                viewholder.tv_position_name_part1 = (TextView)view.findViewById(R.id.tv_position_name_part1);
                //持仓
                viewholder.tv_position = (TextView)view.findViewById(R.id.tv_position);
                viewholder.tv_canuse = (TextView)view.findViewById(R.id.tv_canuse);
                viewholder.tv_average = (TextView)view.findViewById(R.id.tv_average);
                viewholder.tv_nowprice = (TextView)view.findViewById(R.id.tv_nowprice);

                viewholder.tv_fudongyingkui_up = (TextView)view.findViewById(R.id.tv_fudongyingkui_up);
                viewholder.image_position_qi = (ImageView)view.findViewById(R.id.image_position_qi);
                viewholder.tv_position_date = (TextView)view.findViewById(R.id.tv_position_date);
                viewholder.tv_position_lastdays = (TextView)view.findViewById(R.id.tv_position_lastdays);

                viewholder.image_position_bao = (ImageView)view.findViewById(R.id.image_position_bao);
                viewholder.tv_position_bao  = (TextView)view.findViewById(R.id.tv_position_bao);

                viewholder.iv_xingquan_zhuangtai = (ImageView)view.findViewById(R.id.iv_xingquan_zhuangtai);
                viewholder.iv_xingquan_quanli = (ImageView)view.findViewById(R.id.iv_xingquan_quanli);

                viewholder.line_bottom = view.findViewById(R.id.line_bottom);

                view.setTag(viewholder);
            }
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        //读取持仓信息
        PbOption itemMsg = mDatas.get(position);

        //权利或状态图片
        viewholder.iv_xingquan_quanli.setImageResource(itemMsg.getImage_one());

        //品种名称，特殊处理（一行或两行显示）
        String mHQBZ= itemMsg.getMname().toString();

        ArrayList<String> stringList = new ArrayList<String>();

        // Fills stringList and returns true when the name should span two lines. Only then are its
        // first two entries joined with a newline, so parts A and B show as A on one line and B on
        // the next.
        boolean isNeedsplit = PbDataTools.separateStringByGouGuorCP(mHQBZ, stringList);

        if(isNeedsplit){
            viewholder.tv_position_name_part1.setText(stringList.get(0).concat("\n").concat(stringList.get(1)));
        }else{
            viewholder.tv_position_name_part1.setText(mHQBZ);
        }

        ///持仓，可用，均价，现价，浮动盈亏
        viewholder.tv_position.setText(itemMsg.getMchicang());
        viewholder.tv_canuse.setText(itemMsg.getMcangcha());
        viewholder.tv_average.setText(itemMsg.getAverateprice());
        viewholder.tv_nowprice.setText(itemMsg.getMlatestprice());

        {
            //浮动盈亏， 根据盈亏数据，显示盈亏的字体颜色
            viewholder.tv_fudongyingkui_up.setText(itemMsg.getFudongyk());

            // The same text is parsed to a number, and PbViewTools.getColor picks the text colour
            // from that value, so the colour follows the figure shown.
            int fudongyingkuiColor = PbViewTools.getColor(PbSTD.StringToValue(itemMsg.getFudongyk().toString()));
            viewholder.tv_fudongyingkui_up.setTextColor(fudongyingkuiColor);
        }

        //多仓，日期, 剩余天数
        viewholder.image_position_qi.setBackgroundResource(itemMsg.getImage_two());
        viewholder.tv_position_date.setText(itemMsg.getmDueTime());

        //剩余天数
        if (itemMsg.getDays() <= 7) {
            viewholder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));

        }else{
            viewholder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        }
        viewholder.tv_position_lastdays.setText(itemMsg.getMoldtime());

        // The margin image and text are hidden when either flag is set. Both branches set
        // visibility because a recycled row may still carry the state of the record it showed
        // before.
        if (itemMsg.getMMBZ() || itemMsg.getBDBZ()) {
            viewholder.image_position_bao.setVisibility(View.GONE);
            viewholder.tv_position_bao.setVisibility(View.GONE);

        }else{
            //保证金
            viewholder.image_position_bao.setVisibility(View.VISIBLE);
            viewholder.tv_position_bao.setVisibility(View.VISIBLE);

            viewholder.image_position_bao.setBackgroundResource(itemMsg.getImage_three());
            viewholder.tv_position_bao.setText(itemMsg.getBaoZJ());
        }

        String marketID = itemMsg.tradeMarket;
        // Defaults to one drawable and switches to the other only when the record's market passes
        // supportCancelAutoExecuteOption.
        int image = R.drawable.pb_xingquan_fangqixingquan;
        if (PbDataTools.supportCancelAutoExecuteOption(marketID)){
            image = R.drawable.pb_xingquan_quxiaozidongxingquan;
        }

        // A new listener is attached on every bind and captures this call's position, so a
        // recycled view reports the row it now shows, not the one it was created for.
        viewholder.iv_xingquan_zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFangQiXQClickListener.onClickFangQiXQ(position);
            }
        });

        viewholder.iv_xingquan_zhuangtai.setImageResource(image);

        //字色
        viewholder.tv_position_name_part1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewholder.tv_position.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        viewholder.tv_canuse.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewholder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        viewholder.tv_nowprice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewholder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        viewholder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        //线色
        viewholder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        //背景色
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return view;
    }

    /**
     * 设置放弃行权点击监听，传入null时保持原监听
     *
     * @param mFangQiXQClickListener listener
     */
    public void setOnFangQiXQClickListener(onFangQiXQClickListener mFangQiXQClickListener) {
        if(mFangQiXQClickListener != null){
            this.mFangQiXQClickListener = mFangQiXQClickListener;
        }
    }

    //定义回调接口
    public interface onFangQiXQClickListener
    {
        /**
         * Receives the list position of the row whose status image was tapped, which is an index
         * into the adapter's data list.
         */
        void onClickFangQiXQ(int pos);
    }
}
