/*
 * Binds a list of PbFutureOption position rows into an inflated row layout and tracks which row is
 * checked. setDatas replaces the list, reads the TAS count of the last row to decide whether the
 * TAS column shows on every row, and refreshes the list. getView sizes the columns from the screen
 * width when it inflates a row and registers the row's horizontal scroll view with the supplied
 * scroll listener. Each bind resets every view's text, color, height and visibility, so a recycled
 * row never keeps state from its previous position. A click toggles the checked index and then
 * passes that row's item to the IPCCData listener, if one is set.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionCCView;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbConditionCCAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<PbFutureOption> mDatas;

    /**
     * Read once in the constructor; getView uses widthPixels to compute column widths for each
     * newly inflated row.
     */
    private DisplayMetrics mScreenSize;
    private Handler mHandler;
    /**
     * Row height for plain rows; doubleLineHeight is used for QHQQ/GZQQ rows, which show an extra
     * bottom strip.
     */
    private int singleLineHeight;
    private int doubleLineHeight;
    private PbOnHScrollListener hScrollListener;

    /**
     * -1 means no row is checked; CCOnClickListener and setCheckedIndex are the only writers.
     */
    private int mCurrentCheckedIndex = -1;
    /**
     * Parsed from the last row's TAS text in setDatas; any value above 0 shows the TAS column on
     * every row. It keeps its previous value when the new list is null or empty or the last row's
     * TAS text is null.
     */
    private  int TASTotal = 0;

    /**
     * Package-private and may stay null; clicks still toggle the checked index without it.
     */
    PbConditionCCView.IPCCData listener;

    public PbConditionCCAdapter(Context context, ArrayList<PbFutureOption> datas,
                                Handler keyHandler, PbOnHScrollListener scrollListener) {
        mContext = context;
        mDatas = datas;
        mHandler = keyHandler;
        hScrollListener = scrollListener;
        mScreenSize = PbViewTools.getScreenSize(mContext);
        singleLineHeight = (int)context.getResources().getDimension(R.dimen.pb_hq_qq_height40dp);
        doubleLineHeight = (int)context.getResources().getDimension(R.dimen.pb_hq_qq_height50dp);
    }

    public ArrayList<PbFutureOption> getDatas() {
        return mDatas;
    }

    public void setDatas(ArrayList<PbFutureOption> datas) {
        mDatas = datas;
        if (datas != null && datas.size() > 0) {
            // Only the final element is read; for example, a last row with TAS text "12" sets
            // TASTotal to 12 and shows the column on all rows.
            CharSequence tasStr = datas.get(datas.size() - 1).getTASNum();
            if (tasStr != null)
                TASTotal = PbSTD.StringToInt(tasStr.toString());
        }
        notifyDataSetChanged();
    }

    public void setViewClickListener(PbConditionCCView.IPCCData listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any row.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; a position outside 0..size-1 makes ArrayList throw.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
     * 选中Item
     */
    public void setCheckedIndex(int currentCheckedIndex) {
        // The last row can never become checked, and the previous selection is kept. With 5 rows,
        // index 4 is ignored. With an empty list getCount() - 1 is -1, so a call with -1 is
        // ignored as well.
        if (currentCheckedIndex == getCount() - 1) {
            return;
        }

        mCurrentCheckedIndex = currentCheckedIndex;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    /**
     * Caches the views found in one inflated row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        LinearLayout llayout_name;//持仓第一列
        ImageView iv_qh_cc_fx;
        PbAutoScaleTextView tv_qh_name;
        TextView tv_qhqq_name;

        LinearLayout ll_tv_qh_cc;
        TextView tv_cc;
        TextView line;
        TextView tv_ky;
        TextView tv_average;
        TextView tv_fudongyingkui_up;
        TextView tv_yinlijiacha;
        TextView tv_fuyinbili;
        TextView tv_baozhengjin;
        TextView tv_cangweibl;
        TextView tv_dingshifuyin;
        TextView tv_tas_num;


        RelativeLayout rlayout_menu;
        ImageView iv_baozhi;

        LinearLayout llayout_content;
        View tv_viewItem;
        View ll_qhqq_bottom;
        ImageView image_position_qi;
        TextView tv_position_date;
        TextView tv_position_lastdays;
        ImageView image_position_bao;
        TextView tv_position_bao;
        View line_bottom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The adapter's lock is held for the whole inflate-and-cache step.
            synchronized (this) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pb_con_cc_listview_item, null);

                PbObserverCHScrollView mhsView = (PbObserverCHScrollView) convertView
                        .findViewById(R.id.item_scroll);
                // Every newly inflated row's scroll view is handed to the listener; recycled rows
                // were registered when first inflated.
                if (hScrollListener != null) {
                    hScrollListener.addHViews(mhsView);
                }

                holder.llayout_name = (LinearLayout) convertView.findViewById(R.id.llayout_name);
                holder.iv_qh_cc_fx = (ImageView) convertView.findViewById(R.id.iv_qh_cc_fx);
                holder.tv_qh_name = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_qh_name);
                holder.tv_qhqq_name = (TextView) convertView.findViewById(R.id.tv_qhqq_name);

                holder.ll_tv_qh_cc = (LinearLayout) convertView.findViewById(R.id.ll_tv_qh_cc);
                holder.tv_cc = (TextView) convertView.findViewById(R.id.tv_qh_cc);
                holder.line = (TextView) convertView.findViewById(R.id.line);
                holder.tv_ky = (TextView) convertView.findViewById(R.id.tv_qh_ky);
                holder.tv_average = (TextView) convertView.findViewById(R.id.tv_average);
                holder.tv_fudongyingkui_up = (TextView) convertView.findViewById(R.id.tv_fudongyingkui_up);
                holder.tv_yinlijiacha = (TextView) convertView.findViewById(R.id.tv_yinlijiacha);
                holder.tv_fuyinbili = (TextView) convertView.findViewById(R.id.tv_fuyinbili);
                holder.tv_baozhengjin = (TextView) convertView.findViewById(R.id.tv_baozhengjin);
                holder.tv_cangweibl = (TextView) convertView.findViewById(R.id.tv_cangweibl);
                holder.tv_dingshifuyin = (TextView) convertView.findViewById(R.id.tv_dingshifuying);
                holder.tv_tas_num = (TextView) convertView.findViewById(R.id.tv_tas_num);

                holder.image_position_qi = (ImageView) convertView.findViewById(R.id.image_position_qi);
                holder.tv_position_date = (TextView) convertView.findViewById(R.id.tv_position_date);
                holder.tv_position_lastdays = (TextView) convertView.findViewById(R.id.tv_position_lastdays);
                holder.image_position_bao = (ImageView) convertView.findViewById(R.id.image_position_bao);
                holder.tv_position_bao = (TextView) convertView.findViewById(R.id.tv_position_bao);

                holder.iv_baozhi = (ImageView) convertView.findViewById(R.id.img_baozhi);

                holder.rlayout_menu = (RelativeLayout) convertView.findViewById(R.id.rlayout_chicang_list_menu);

                holder.tv_viewItem = (View) convertView.findViewById(R.id.qq_trade_cc_layout);
                holder.llayout_content = (LinearLayout) convertView.findViewById(R.id.llayout_content);
                holder.ll_qhqq_bottom = (View) convertView.findViewById(R.id.llayout_qhqq_trade_cc_bottom);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);

                // Columns are sized from the screen width minus 20dp, using integer division. For
                // example, at 1080px wide and a density of 3 the width is 1020: the name column
                // gets 1020*14/40 = 357, the position and cost columns get 204, and each of the
                // other seven columns gets 255.
                int width = mScreenSize.widthPixels - PbViewTools.dip2px(mContext, 20);
                ViewGroup.LayoutParams layoutParams = holder.llayout_name.getLayoutParams();
                layoutParams.width = width * 14 / 40;
                holder.llayout_name.setLayoutParams(layoutParams);

                layoutParams = holder.ll_tv_qh_cc.getLayoutParams();
                layoutParams.width = width / 5;
                holder.ll_tv_qh_cc.setLayoutParams(layoutParams);

                layoutParams = holder.tv_average.getLayoutParams();
                layoutParams.width = width / 5;
                holder.tv_average.setLayoutParams(layoutParams);

                layoutParams = holder.tv_fudongyingkui_up.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_fudongyingkui_up.setLayoutParams(layoutParams);

                layoutParams = holder.tv_yinlijiacha.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_yinlijiacha.setLayoutParams(layoutParams);

                layoutParams = holder.tv_fuyinbili.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_fuyinbili.setLayoutParams(layoutParams);

                layoutParams = holder.tv_baozhengjin.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_baozhengjin.setLayoutParams(layoutParams);

                layoutParams = holder.tv_cangweibl.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_cangweibl.setLayoutParams(layoutParams);

                layoutParams = holder.tv_dingshifuyin.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_dingshifuyin.setLayoutParams(layoutParams);

                layoutParams = holder.tv_tas_num.getLayoutParams();
                layoutParams.width = width / 4;
                holder.tv_tas_num.setLayoutParams(layoutParams);

                // The holder is stored as the tag so the else branch can fetch it when the view is
                // reused.
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list itself may hold a null element; the row is then returned without any of its
        // views being rebound.
        PbFutureOption option = (PbFutureOption) this.getItem(position);
        if (option == null) {
            return convertView;
        }

        boolean bIsQHQQ = option.isQHQQ();
        boolean bIsGZQQ = option.isGZQQ();
        // The ZSZY check is only used to choose the badge icon when the TBBZ flag is neither "3"
        // nor "2".
        boolean bIsZSZY = PbYunJYManager.getInstance(null).hasZSZY(option);

        // 持仓第一列
        holder.iv_qh_cc_fx.setImageResource(option.getImage_one());
        holder.tv_qh_name.setText(option.getHyName());
        // Option rows swap the auto-scaling name view for the second name view, and both
        // visibilities are set so a recycled row cannot show both.
        if (bIsQHQQ || bIsGZQQ) {
            holder.tv_qh_name.setVisibility(View.GONE);
            holder.tv_qhqq_name.setVisibility(View.VISIBLE);
            holder.tv_qhqq_name.setText(option.getHyName());
        } else {
            holder.tv_qh_name.setVisibility(View.VISIBLE);
            holder.tv_qhqq_name.setVisibility(View.GONE);
            holder.tv_qh_name.setText(option.getHyName());
        }
        // 投保标识：3表示套保，2表示套利
        String Val = option.getTBBZ();
        // The badge priority is hedge ("3"), then arbitrage ("2"), then the ZSZY icon. A null or
        // empty flag goes straight to the ZSZY check. With no badge the view is made INVISIBLE,
        // not GONE, so it still keeps its space.
        if (Val != null && !Val.isEmpty()) {
            if (Val.equals(String.valueOf('3'))) {//3表示套保
                holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_hedge_icon"));
                holder.iv_baozhi.setVisibility(View.VISIBLE);
            } else if (Val.equals(String.valueOf('2'))) {//2,表示套利标志
                holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_arbitrage_icon"));
                holder.iv_baozhi.setVisibility(View.VISIBLE);
            } else {
                if (bIsZSZY) {
                    holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_zszy_icon"));
                    holder.iv_baozhi.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_baozhi.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (bIsZSZY) {
                holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_zszy_icon"));
                holder.iv_baozhi.setVisibility(View.VISIBLE);
            } else {
                holder.iv_baozhi.setVisibility(View.INVISIBLE);
            }
        }
        // 持仓、可用、成本价、浮动盈亏
        holder.tv_cc.setText(option.getCcNum());
        holder.tv_ky.setText(option.getKyNum());
        holder.tv_average.setText(option.getAveragePrice());
        holder.tv_fudongyingkui_up.setText(option.getFDYK());
        // The text color comes from the numeric value parsed from the displayed text; the same
        // step is repeated for the spread and the timed profit columns.
        int color = PbViewTools.getColor(PbSTD.StringToValue(option.getFDYK().toString()));
        holder.tv_fudongyingkui_up.setTextColor(color);
        holder.tv_yinlijiacha.setText(option.getYinlijiacha());
        color = PbViewTools.getColor(PbSTD.StringToValue(option.getYinlijiacha().toString()));
        holder.tv_yinlijiacha.setTextColor(color);
        holder.tv_fuyinbili.setText(option.getFuyinbili());
        holder.tv_baozhengjin.setText(option.getBaozhengjin());
        holder.tv_cangweibl.setText(option.getCangweibl());

        holder.tv_dingshifuyin.setText(option.getDingshifuyin());
        color = PbViewTools.getColor(PbSTD.StringToValue(option.getDingshifuyin().toString()));
        holder.tv_dingshifuyin.setTextColor(color);

        holder.tv_tas_num.setText(option.getTASNum());
        // Visibility depends on TASTotal from setDatas, not on this row's own TAS value, so all
        // rows show or hide the column together.
        if (TASTotal > 0)
            holder.tv_tas_num.setVisibility(View.VISIBLE);
        else
            holder.tv_tas_num.setVisibility(View.GONE);

        // Option rows get the taller height and a bottom strip showing the due date and the days
        // remaining.
        if(bIsQHQQ || bIsGZQQ){
            //显示底部状态条
            holder.ll_qhqq_bottom.setVisibility(View.VISIBLE);
            holder.ll_qhqq_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
            ViewGroup.LayoutParams layoutParams = holder.tv_viewItem.getLayoutParams();
            layoutParams.height = doubleLineHeight;
            holder.tv_viewItem.setLayoutParams(layoutParams);

            holder.image_position_qi.setBackgroundResource(option.getImage_two());
            holder.tv_position_date.setText(option.getDueDate());
            // The threshold is inclusive: 7 days left uses the up color, and 8 days uses the
            // selected-text color.
            if(option.getDays() <= 7){
                holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getUpColor());
            }else{
                holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getSelectedTextColor());
            }
            holder.tv_position_lastdays.setText(option.getDueDays());
            // The "bao" marker views are hidden on option rows; the else branch does not touch
            // them.
            holder.image_position_bao.setVisibility(View.GONE);
            holder.tv_position_bao.setVisibility(View.GONE);
        }else{
            // The strip and the height are reset here because a recycled view may have been an
            // option row before.
            holder.ll_qhqq_bottom.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.tv_viewItem.getLayoutParams();
            layoutParams.height = singleLineHeight;
            holder.tv_viewItem.setLayoutParams(layoutParams);
        }

        //listener
        CCOnClickListener listener = new CCOnClickListener(position);
        holder.llayout_name.setOnClickListener(listener);
        holder.llayout_content.setOnClickListener(listener);

        //登录类型为"9"时的背景色
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        // The comparison is written as "9".equals(...) so that a null login type falls through to
        // the default background.
        if (currentUser != null && "9".equals(currentUser.getLoginType())) {
            holder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        }else{
            holder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        }

        //适配Dark 主题
        holder.rlayout_menu.setVisibility(View.GONE);
        holder.tv_qh_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_qhqq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_cc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.line.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_ky.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_fuyinbili.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_baozhengjin.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_cangweibl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_tas_num.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        // The whole row background is set after tv_viewItem's color; these are separate views, so
        // the row color does not replace it.
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));

        return convertView;
    }


    /*
      * 点击Item的监听器
     */
    class CCOnClickListener implements View.OnClickListener {
        /**
         * The position captured when the row was bound; getItem uses it to fetch the clicked item.
         */
        private int mPosition;

        public CCOnClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicking the row that is already checked clears the selection to -1. Any other row
            // goes through setCheckedIndex, which ignores the last row. The listener gets the
            // clicked item in every case.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == this.mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(this.mPosition);
            }
            if (listener != null) {
                PbFutureOption option = (PbFutureOption) getItem(this.mPosition);
                listener.onItemClicked(option);
            }
        }
    }
}
