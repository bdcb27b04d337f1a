/*
 * Shows a list of PbFutureOption positions as rows with a direction icon, contract name, holding
 * and available counts, average price and floating profit, plus an expiry footer for rows where
 * isQHQQ is true. The checked-row index, a hedge flag, and a cloud-trade check made once in the
 * constructor decide which extra controls appear and how the img_zszy button is styled. Taps
 * become Handler messages that carry the row position in arg1: a row tap toggles the checked index
 * and sends one code, and each of the three action buttons sends its own code. Colours and button
 * drawables come from PbThemeManager on every bind.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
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
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQHQQZdcPositionListViewAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<PbFutureOption> mDatas;
    private int mCurrentCheckedIndex = -1;
    private Handler mHandler;
    private final boolean mCloudTradeSupport;

    public PbQHQQZdcPositionListViewAdapter(Context context, ArrayList<PbFutureOption> data, Handler handler) {
        this.mContext = context;
        this.mDatas = data;
        this.mHandler = handler;
        // Read once here with -1, -1 arguments, so the adapter keeps this result for as long as it
        // lives.
        mCloudTradeSupport = PbGlobalData.getInstance().checkCloudTradeSupport(-1,-1);
    }

    public ArrayList<PbFutureOption> getDatas() {
        return mDatas;
    }

    /**
     * Accepts null, since getCount and getItem treat a null list as empty, and redraws at once.
     */
    public void setDatas(ArrayList<PbFutureOption> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public PbQHQQZdcPositionListViewAdapter(Context context, Handler handler) {
        // Starts with no data, so getCount returns 0 until setDatas supplies a list.
        this(context, null, handler);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null, which getView checks before binding anything.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCheckedIndex(int index) {
        mCurrentCheckedIndex = index;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pb_qh_trade_position_listview_item, null);

                // 查找各个子View
                holder.iv_qh_cc_fx = (ImageView) convertView.findViewById(R.id.iv_qh_cc_fx);
                holder.tv_qh_name = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_qh_name);
                holder.tv_qhqq_name = (TextView) convertView.findViewById(R.id.tv_qhqq_name);
                holder.tv_cc = (TextView) convertView.findViewById(R.id.tv_qh_cc);
                holder.line = (TextView) convertView.findViewById(R.id.line);
                holder.tv_ky = (TextView) convertView.findViewById(R.id.tv_qh_ky);
                holder.tv_average = (TextView) convertView.findViewById(R.id.tv_average);
                holder.tv_fudongyingkui_up = (TextView) convertView.findViewById(R.id.tv_fudongyingkui_up);

                holder.image_position_qi = (ImageView) convertView.findViewById(R.id.image_position_qi);
                holder.tv_position_date = (TextView) convertView.findViewById(R.id.tv_position_date);
                holder.tv_position_lastdays = (TextView) convertView.findViewById(R.id.tv_position_lastdays);

                holder.image_position_bao = (ImageView) convertView.findViewById(R.id.image_position_bao);
                holder.tv_position_bao = (TextView) convertView.findViewById(R.id.tv_position_bao);

                holder.iv_baozhi = (ImageView) convertView.findViewById(R.id.img_baozhi);

                holder.rlayout_menu = (RelativeLayout) convertView.findViewById(R.id.rlayout_chicang_list_menu);
                holder.img_zszy = (TextView) convertView.findViewById(R.id.img_cc_zszy);
                holder.text_cc_quanping = (TextView) convertView.findViewById(R.id.text_cc_quanping);
                holder.text_cc_fanshou = (TextView) convertView.findViewById(R.id.text_cc_fanshou);

                holder.tv_viewItem = convertView.findViewById(R.id.qq_trade_cc_layout);
                holder.ll_qhqq_bottom = convertView.findViewById(R.id.llayout_qhqq_trade_cc_bottom);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbFutureOption option = (PbFutureOption) getItem(position);
        if (option == null) {
            // With no item, the inflated or recycled view is returned without binding.
            return convertView;
        }

        boolean isQHQQ = option.isQHQQ();

        holder.iv_qh_cc_fx.setImageResource(option.getImage_one());
        holder.tv_qh_name.setText(option.getHyName());

        // The name goes into one of two text views, the auto-scaling one for plain rows and the
        // other for isQHQQ rows. The other one is hidden so that a recycled row never shows both.
        if (isQHQQ) {
            holder.tv_qh_name.setVisibility(View.GONE);
            holder.tv_qhqq_name.setVisibility(View.VISIBLE);
            holder.tv_qhqq_name.setText(option.getHyName());
        }
        else {
            holder.tv_qh_name.setVisibility(View.VISIBLE);
            holder.tv_qhqq_name.setVisibility(View.GONE);
            holder.tv_qh_name.setText(option.getHyName());
        }

        //保值标志
        boolean bBaoZhi = false;
        String baoZhi = option.getTBBZ();
        // The hedge icon is visible only when getTBBZ equals "3"; null, empty or other values make
        // it INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (baoZhi != null && !baoZhi.isEmpty()) {
            bBaoZhi = "3".equals(baoZhi);
        }

        if (bBaoZhi) {
            holder.iv_baozhi.setVisibility(View.VISIBLE);
        } else {
            holder.iv_baozhi.setVisibility(View.INVISIBLE);
        }

        holder.tv_cc.setText(option.getCcNum());
        holder.tv_ky.setText(option.getKyNum());
        holder.tv_average.setText(option.getAveragePrice());
        holder.tv_fudongyingkui_up.setText(option.getFDYK());
        // The profit text colour comes from PbViewTools.getColor applied to the numeric value of
        // the same FDYK string.
        int upDownColor = PbViewTools.getColor(PbSTD.StringToValue(option.getFDYK().toString()));
        holder.tv_fudongyingkui_up.setTextColor(upDownColor);

        if (isQHQQ) {
            holder.ll_qhqq_bottom.setVisibility(View.VISIBLE);
            holder.image_position_qi.setBackgroundResource(option.getImage_two());
            holder.tv_position_date.setText(option.getDueDate());
            // Seven or fewer days left uses the up colour. For example, 7 gives the up colour and
            // 8 gives the selected text colour.
            if (option.getDays() <= 7) {
                holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getUpColor());
            }
            else {
                holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getSelectedTextColor());
            }
            holder.tv_position_lastdays.setText(option.getDueDays());
            // The bao icon and text are set to GONE only in this isQHQQ branch; the other branch
            // leaves their visibility as it is.
            holder.image_position_bao.setVisibility(View.GONE);
            holder.tv_position_bao.setVisibility(View.GONE);
        }
        else {
            holder.ll_qhqq_bottom.setVisibility(View.GONE);
        }

        holder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));

        // The three action-button listeners are attached only while binding the checked position.
        if (mCurrentCheckedIndex == position) {
            holder.rlayout_menu.setVisibility(View.GONE);
            holder.text_cc_quanping.setOnClickListener(new BtnZhanKaiListener(position, holder));
            holder.text_cc_fanshou.setOnClickListener(new BtnZhanKaiListener(position, holder));
            holder.img_zszy.setOnClickListener(new BtnZhanKaiListener(position, holder));
        } else {
            holder.rlayout_menu.setVisibility(View.GONE);
        }

        // Three cases for img_zszy. With cloud trade off, it is hidden and disabled. With cloud
        // trade on but conditions not enabled for this market and group, it is visible but
        // disabled in the grey style. With both on, it is hidden for trade codes that isSPContract
        // matches and enabled for all others.
        if(mCloudTradeSupport){
            boolean enableCondition = PbYTZUtils.isConditionEnable(option.getHqMarket(), option.getGroupFlag());
            if(enableCondition){
                //交易代码
                String opName = option.getTradeCode().toString();
                boolean bSP = isSPContract(opName);
                if(bSP){
                    holder.img_zszy.setVisibility(View.GONE);
                    holder.img_zszy.setEnabled(false);
                    setEnableStyle(holder.img_zszy,false);
                }else{
                    holder.img_zszy.setVisibility(View.VISIBLE);
                    holder.img_zszy.setEnabled(true);
                    setEnableStyle(holder.img_zszy,true);
                }
            }else{
                holder.img_zszy.setVisibility(View.VISIBLE);
                holder.img_zszy.setEnabled(false);
                setEnableStyle(holder.img_zszy,false);
            }
        }else{
            holder.img_zszy.setVisibility(View.GONE);
            holder.img_zszy.setEnabled(false);
            setEnableStyle(holder.img_zszy,false);
        }


        holder.tv_qh_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_qhqq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_cc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.line.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_ky.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // text_cc_quanping and text_cc_fanshou get the enabled style on each bind; only img_zszy
        // switches between styles through setEnableStyle.
        holder.text_cc_quanping.setBackground(createEnableBtnBackground());
        holder.text_cc_fanshou.setBackground(createEnableBtnBackground());
        holder.text_cc_quanping.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        holder.text_cc_fanshou.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));

        return convertView;
    }


    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;

        public CCOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Toggles the same way as a repeated tap on one row: checked 3, tapping 3 gives -1.
            // The message with what 100000 is sent after either change, so the Handler sees both
            // expand and collapse taps.
            if(mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }
            notifyDataSetChanged();

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 100000;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

    public static class ViewHolder {
        ImageView iv_qh_cc_fx;
        PbAutoScaleTextView tv_qh_name;
        TextView tv_qhqq_name;
        TextView tv_cc;
        TextView line;
        TextView tv_ky;
        TextView tv_average;
        TextView tv_fudongyingkui_up;

        ImageView image_position_qi;
        TextView tv_position_date;
        TextView tv_position_lastdays;

        ImageView image_position_bao;
        TextView tv_position_bao;
        ImageView iv_baozhi;

        RelativeLayout rlayout_menu;
        TextView img_zszy;
        TextView text_cc_quanping;
        TextView text_cc_fanshou;

        View tv_viewItem;
        View ll_qhqq_bottom;
        View line_bottom;
    }


    class BtnZhanKaiListener implements View.OnClickListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public BtnZhanKaiListener(int position, ViewHolder holder) {
            mPosition = position;
            mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // Each button maps to its own what code (100001, 100002 or 100006) with the row
            // position in arg1. A null Handler drops the click.
            if (v == mViewHolder.text_cc_quanping) {
                if (mHandler == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 100001;
                msg.arg1 = mPosition;

                mHandler.sendMessage(msg);
            } else if (v == mViewHolder.text_cc_fanshou) {
                if (mHandler == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 100002;
                msg.arg1 = mPosition;

                mHandler.sendMessage(msg);
            } else if (v == mViewHolder.img_zszy) {
                if (mHandler == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 100006;
                msg.arg1 = mPosition;

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Pairs a background with a text colour: c_6_3 with c_1_5 when enabled, c_4_18 with c_1_9
     * otherwise. It leaves the view's enabled flag alone, so callers set that separately.
     */
    private void setEnableStyle(TextView textView, boolean enable){
        if(enable){
            textView.setBackground(createEnableBtnBackground());
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        }else{
            textView.setBackground(createUnEnableBtnBackground());
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
        }
    }

    /**
     * 可用按钮背景
     */
    private Drawable createEnableBtnBackground(){
        Drawable drawable = PbThemeManager.getInstance().createBackgroundRectShape(1.0F, "c_6_3", "c_6_3");
        return drawable;
    }
    /**
     * 不可用按钮背景
     */
    private Drawable createUnEnableBtnBackground(){
        Drawable drawable = PbThemeManager.getInstance().createBackgroundRectShape(1.0F, "c_4_18", "c_4_18");
        return drawable;
    }

    /**
     * 判断是否为SP合约
     */
    private boolean isSPContract(String name){
        // Matches the prefixes "SP ", "SPC " and "SPD " with their trailing space, but "IPS"
        // without one. For example, "SPC x" and "IPSabc" match, while "SPX" does not. name must be
        // non-null.
        boolean isSP = name.startsWith("SP ");
        isSP = isSP?true:name.startsWith("SPC ");
        isSP = isSP?true:name.startsWith("SPD ");
        isSP = isSP?true:name.startsWith("IPS");
        return isSP;
    }
}
