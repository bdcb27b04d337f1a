/*
 * Binds a list of PbOption positions to rows of an Android list and lets one row at a time open an
 * action menu. getView inflates or reuses a row, keeps its child views in a ViewHolder, then fills
 * text, images and theme colors from the PbOption at that position. The shared
 * mCurrentCheckedIndex decides which row shows its menu. CCOnClickListener toggles that index,
 * redraws the list and reports the tap through the Handler, while BtnZhanKaiListener reports taps
 * on the two menu buttons. Message codes 100000, 100001 and 100002 tell the receiving Handler
 * which of the three taps happened.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbQQTradePositionListViewAdapter extends BaseAdapter
{
    public Context mContext;
    /**
     * Backing list read by getCount, getItem and getView. It must be non-null before the list view
     * asks for rows, because getCount calls size on it.
     */
    public ArrayList<PbOption> mDatas;
    /**
     * Receives tap messages and may be null. In that case a tap only changes which row is
     * expanded.
     */
    private Handler mHandler;

    /**
     * Position of the row whose menu is shown, or -1 when none is, so at most one row is expanded
     * at a time.
     */
    private int mCurrentCheckedIndex = -1;
    /**
     * When false, no row shows its menu, even the checked one.
     */
    private boolean mbIsSupportQPFS = true;

    public PbQQTradePositionListViewAdapter(Context context, ArrayList<PbOption> datas, Handler handler)
    {
        mContext = context;
        mDatas = datas;
        mHandler = handler;
    }

    public PbQQTradePositionListViewAdapter(Context context, ArrayList<PbOption> datas, Handler handler, boolean bIsSupportQPFS)
    {
        mContext = context;
        mDatas = datas;
        mHandler = handler;
        mbIsSupportQPFS = bIsSupportQPFS;
    }

    public List<PbOption> getDatas()
    {
        return mDatas;
    }

    /**
     * Swaps the list without notifying, so callers need notifyDataSetChanged for the rows to
     * redraw. mCurrentCheckedIndex is kept and may then point at a different item in the new list.
     */
    public void setDatas(ArrayList<PbOption> datas)
    {
        this.mDatas = datas;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    /**
     * Only records the index; the menu appears or hides on the next redraw.
     */
    public void setCheckedIndex(int position){
        mCurrentCheckedIndex = position;
    }

    public int getCheckedIndex(){
        return mCurrentCheckedIndex;
    }


    public boolean isSupportQPFS() {
        return mbIsSupportQPFS;
    }

    public void setSupportQPFS(boolean mbIsSupportQPFS) {
        this.mbIsSupportQPFS = mbIsSupportQPFS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and stored in the tag.
        if(convertView == null)
        {
            synchronized(this)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pb_trade_position_listview_item, null);
                holder.tv_position_name = (TextView)convertView.findViewById(R.id.tv_position_name_part1);
                holder.tv_position = (TextView)convertView.findViewById(R.id.tv_position);
                holder.tv_canuse = (TextView)convertView.findViewById(R.id.tv_canuse);
                holder.tv_average = (TextView)convertView.findViewById(R.id.tv_average);
                holder.tv_nowprice = (TextView)convertView.findViewById(R.id.tv_nowprice);
                holder.tv_fudongyingkui_up = (TextView)convertView.findViewById(R.id.tv_fudongyingkui_up);
                holder.image_position_qi = (ImageView)convertView.findViewById(R.id.image_position_qi);
                holder.tv_position_date = (TextView)convertView.findViewById(R.id.tv_position_date);
                holder.tv_position_lastdays = (TextView)convertView.findViewById(R.id.tv_position_lastdays);
                holder.image_position_bao = (ImageView)convertView.findViewById(R.id.image_position_bao);
                holder.tv_position_bao = (TextView)convertView.findViewById(R.id.tv_position_bao);
                holder.rlayout_menu = (RelativeLayout)convertView.findViewById(R.id.rlayout_chicang_list_menu);
                holder.tv_quanping = (TextView)convertView.findViewById(R.id.tv_cc_quanping);
                holder.tv_fanshou = (TextView)convertView.findViewById(R.id.tv_cc_fanshou);
                holder.tv_viewItem = convertView.findViewById(R.id.qq_trade_cc_layout);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            }
        }
        else
        {
            // For a recycled row the cached views are reused. Every field below must be set again,
            // because the row still shows the previous item's values.
            holder = (ViewHolder) convertView.getTag();
        }

        PbOption pbOption = mDatas.get(position);

        holder.tv_position_name.setText(pbOption.getMname());
        Resources res = mContext.getResources();
        Drawable drawable = res.getDrawable(pbOption.getImage_one());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tv_position_name.setCompoundDrawables(drawable, null, null, null);
        holder.tv_position.setText(pbOption.getMchicang());
        holder.tv_canuse.setText(pbOption.getMcangcha());
        holder.tv_average.setText(pbOption.getAverateprice());
        holder.tv_nowprice.setText(pbOption.getMlatestprice());
        holder.tv_fudongyingkui_up.setText(pbOption.getFudongyk());

        // The getFudongyk text is parsed into a number by PbSTD.StringToValue, and
        // PbViewTools.getColor picks the text color from that value.
        int color = PbViewTools.getColor(PbSTD.StringToValue(pbOption.getFudongyk().toString()));
        holder.tv_fudongyingkui_up.setTextColor(color);

        holder.image_position_qi.setBackgroundResource(pbOption.getImage_two());
        holder.tv_position_date.setText(pbOption.getmDueTime());

        // Items with 7 or fewer days get theme color c_1_2 and the rest get c_1_1. For example,
        // getDays 7 gives c_1_2 and 8 gives c_1_1.
        if(pbOption.getDays()<=7)
        {
              holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
        }else{
            holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }
        holder.tv_position_lastdays.setText(pbOption.getMoldtime());

        // The bao image and text are hidden when either getMMBZ or getBDBZ is true. They are shown
        // and filled only when both are false.
        if(pbOption.getMMBZ() || pbOption.getBDBZ()){
            holder.image_position_bao.setVisibility(View.GONE);
            holder.tv_position_bao.setVisibility(View.GONE);

        }else{
            holder.image_position_bao.setVisibility(View.VISIBLE);
            holder.tv_position_bao.setVisibility(View.VISIBLE);
            holder.image_position_bao.setBackgroundResource(pbOption.getImage_three());
            holder.tv_position_bao.setText(pbOption.getBaoZJ());
        }

        // A new listener is set on every bind, so the captured position matches the item now shown
        // in this recycled row.
        holder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));
        // The menu shows only for the checked row and only while mbIsSupportQPFS is true. Button
        // listeners are attached just for that row.
        if(mCurrentCheckedIndex == position && mbIsSupportQPFS) {
            holder.rlayout_menu.setVisibility(View.VISIBLE);
            holder.tv_quanping.setOnClickListener(new BtnZhanKaiListener(position, holder));
            holder.tv_fanshou.setOnClickListener(new BtnZhanKaiListener(position, holder));
        }else {
            holder.rlayout_menu.setVisibility(View.GONE);
        }

        // Set on every bind rather than only for the expanded row, so a recycled row never keeps
        // the enabled state of an earlier item.
        if (pbOption.getBDBZ()) {
            holder.tv_fanshou.setEnabled(false);
        } else {
            holder.tv_fanshou.setEnabled(true);
        }

        // Colors are fetched from the theme manager on each bind, so a theme change shows on the
        // next redraw.
        holder.tv_position.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_canuse.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_nowprice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        holder.tv_position_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }

    /**
     * Toggles the expanded row. With 2 checked, tapping row 2 sets -1 and closes it, and tapping
     * row 5 moves the menu to row 5. With none checked, the tapped row opens.
     */
    class CCOnClickListener implements View.OnClickListener{

        private int mPosition;

        public CCOnClickListener(int position){
            mPosition = position;
        }
        @Override
        public void onClick(View v) {
            if(mCurrentCheckedIndex != -1){
                if(mCurrentCheckedIndex == mPosition){
                    mCurrentCheckedIndex = -1;
                }else{
                    setCheckedIndex(mPosition);
                }
            }else
                setCheckedIndex(mPosition);

            // Redraws all rows so the old row hides its menu and the new one shows it.
            notifyDataSetChanged();

            // The message goes out after the index is updated, so the receiver can call
            // getCheckedIndex to see whether the row opened or closed. arg1 carries the tapped
            // position.
            if(mHandler != null ) {
                Message msg = mHandler.obtainMessage();
                msg.what = 100000;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Both menu buttons share this listener, which tells them apart by comparing the clicked view
     * with the holder's views.
     */
    class BtnZhanKaiListener implements View.OnClickListener{

        private int mPosition;
        private ViewHolder mViewHolder;

        public BtnZhanKaiListener(int position,ViewHolder viewHolder){
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Sends 100001 for tv_quanping and 100002 for tv_fanshou, each with the row position
            // in arg1. Nothing is sent when there is no Handler.
            if(v == mViewHolder.tv_quanping){
                if(mHandler == null)
                    return;
                Message msg = mHandler.obtainMessage();
                msg.what = 100001;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }else if(v == mViewHolder.tv_fanshou){
                if(mHandler == null)
                    return;
                Message msg = mHandler.obtainMessage();
                msg.what = 100002;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Child views of one row, looked up once at inflation and kept in the row's tag.
     */
    public static class ViewHolder{
        TextView tv_position_name;
        TextView tv_position;
        TextView tv_canuse;
        TextView tv_average;
        TextView tv_nowprice;
        TextView tv_fudongyingkui_up;
        ImageView image_position_qi;
        TextView tv_position_date;
        TextView tv_position_lastdays;
        ImageView image_position_bao;
        TextView tv_position_bao;
        ImageView image_position_quanliyiwu;

        RelativeLayout rlayout_menu;
        TextView tv_quanping;
        TextView tv_fanshou;

        View tv_viewItem;
        View line_bottom;
    }

}
