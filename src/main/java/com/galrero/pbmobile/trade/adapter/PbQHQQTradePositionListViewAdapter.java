/*
 * Binds a list of PbFutureOption positions to recycled row views and reports row and button taps
 * to an optional Handler as Messages. getView fills each row from the contract, picks flag icons
 * and option-only fields, and applies theme colors on every bind. One row at a time can be
 * expanded. Tapping a row (CCOnClickListener) toggles mCurrentCheckedIndex, rebinds the list and
 * sends message 100000. The expanded row shows a menu whose buttons (BtnZhanKaiListener) send
 * messages 100001, 100002 or 100006 carrying the row position.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQHQQTradePositionListViewAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<PbFutureOption> mDatas;
    private Handler mHandler;
    /**
     * Index of the single expanded row, or -1 for none. getView compares it with each position to
     * show the menu. CCOnClickListener toggles it.
     */
    private int mCurrentCheckedIndex = -1;
    /**
     * Read once in the constructor, so a later change in cloud-trade support only shows in a new
     * adapter.
     */
    private final boolean mCloudTradeSupport;
    BtnZhanKaiListener zhanKaiListener = new BtnZhanKaiListener();

    /**
     * Bundle key under which BtnZhanKaiListener passes the contract name (getHyName) with messages
     * 100001 and 100002.
     */
    public static final String QH_CC_LIST_CLICK_BUNDLE_NAME = "cc_click_bundle_name";

    public ArrayList<PbFutureOption> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the list reference and redraws. The checked index is kept, so after a new list it
     * marks whatever contract now sits at that position.
     */
    public void setDatas(ArrayList<PbFutureOption> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    /**
     * With no list the adapter reports zero rows until setDatas is called.
     */
    public PbQHQQTradePositionListViewAdapter(Context context, Handler handler) {
        this(context, null, handler);
    }

    public PbQHQQTradePositionListViewAdapter(Context context, ArrayList<PbFutureOption> list, Handler handler) {
        this.mContext = context;
        mDatas = list;
        mHandler = handler;
        mCloudTradeSupport = PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1);
    }

    @Override
    public int getCount() {
         // A null list counts as empty, so the ListView shows nothing rather than failing.
         if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }// 获取数量
    @Override
    public Object getItem(int position) {
        if (mDatas == null) {
            return null;
        } else {
            // The position must be inside the list; ArrayList.get throws IndexOutOfBoundsException
            // otherwise.
            return mDatas.get(position);
        }
    }// 获取数据
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Does not redraw; callers must call notifyDataSetChanged, as CCOnClickListener does.
     */
    public void setCheckedIndex(int position) {
        mCurrentCheckedIndex = position;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Its child lookups are cached
        // in a ViewHolder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout root's layout_* attributes are not
                // applied.
                convertView = inflater.inflate(R.layout.pb_qh_trade_position_listview_item, null);
                holder.iv_qh_cc_fx = (ImageView) convertView.findViewById(R.id.iv_qh_cc_fx);
                holder.tv_qh_name = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_qh_name);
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
                holder.text_cc_fanshou= (TextView) convertView.findViewById(R.id.text_cc_fanshou);
                holder.tv_viewItem = convertView.findViewById(R.id.qq_trade_cc_layout);
                holder.ll_qhqq_bottom = convertView.findViewById(R.id.llayout_qhqq_trade_cc_bottom);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PbFutureOption contract = (PbFutureOption) this.getItem(position);
        // Without a list getItem returns null, and the view is returned unbound.
        if (contract == null) {
            return convertView;
        }

        boolean bQQ = contract.isQHQQ();
        boolean bGZQQ = contract.isGZQQ();
        boolean bSupportZSZY = PbYunJYManager.getInstance(null).hasZSZY(contract);

        holder.iv_qh_cc_fx.setImageResource(contract.getImage_one());
        holder.tv_qh_name.setText(contract.getHyName());

        // Both branches set both name views' visibility because a recycled row may last have shown
        // the other kind of contract.
        if ((bQQ) || (bGZQQ)) {
            holder.tv_qh_name.setVisibility(View.GONE);
            holder.tv_qhqq_name.setVisibility(View.VISIBLE);
            holder.tv_qhqq_name.setText(contract.getHyName());
        }else{
            holder.tv_qh_name.setVisibility(View.VISIBLE);
            holder.tv_qhqq_name.setVisibility(View.GONE);
            holder.tv_qh_name.setText(contract.getHyName());
        }

        // TBBZ flag handling. "3" shows the pb_hedge_icon and "2" the pb_arbitrage_icon; both hide
        // text_cc_fanshou with INVISIBLE, so its space is kept. Any other value, or a null or
        // empty flag, shows text_cc_fanshou and shows pb_zszy_icon only when bSupportZSZY holds.
        String bz = contract.getTBBZ();
        if (bz != null && !bz.isEmpty()) {
            //标志为套保：显示套保，不显示反手
            if (bz.equals(String.valueOf('3'))) {
                holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_hedge_icon"));
                holder.iv_baozhi.setVisibility(View.VISIBLE);
                holder.text_cc_fanshou.setVisibility(View.INVISIBLE);
            } else if (bz.equals(String.valueOf('2'))) {
                //标志为套利：显示套利，不显示反手
                holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_arbitrage_icon"));
                holder.iv_baozhi.setVisibility(View.VISIBLE);
                holder.text_cc_fanshou.setVisibility(View.INVISIBLE);
            } else {//标志为投机
                if (bSupportZSZY) {
                    holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_zszy_icon"));
                    holder.iv_baozhi.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_baozhi.setVisibility(View.INVISIBLE);
                }
                holder.text_cc_fanshou.setVisibility(View.VISIBLE);
            }

        } else {
            if (bSupportZSZY) {
                holder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance().getDrawableByResourceId("pb_zszy_icon"));
                holder.iv_baozhi.setVisibility(View.VISIBLE);
            } else {
                holder.iv_baozhi.setVisibility(View.INVISIBLE);
            }
            holder.text_cc_fanshou.setVisibility(View.VISIBLE);
        }

        holder.tv_cc.setText(contract.getCcNum());
        holder.tv_ky.setText(contract.getKyNum());
        holder.tv_average.setText(contract.getAveragePrice());
        holder.tv_fudongyingkui_up.setText(contract.getFDYK());
        // The FDYK text is parsed to a number by PbSTD.StringToValue, and PbViewTools.getColor
        // picks the text color from that value. getFDYK() must not be null here.
        int upDownColor = PbViewTools.getColor(PbSTD.StringToValue(contract.getFDYK().toString()));
        holder.tv_fudongyingkui_up.setTextColor(upDownColor);

        // Only option contracts show the bottom strip with due date and remaining days. The days
        // text uses the up color at 7 days or fewer (7 gives the up color, 8 gives the selected
        // text color).
        if ((bQQ) || (bGZQQ)) {
            holder.ll_qhqq_bottom.setVisibility(View.VISIBLE);
            holder.image_position_qi.setBackgroundResource(contract.getImage_two());
            holder.tv_position_date.setText(contract.getDueDate());
            //设置距离到期日天数字体颜色
            if (contract.getDays() <= 7)
                holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getUpColor());
            else
                holder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance().getSelectedTextColor());

            holder.tv_position_lastdays.setText(contract.getDueDays());

            // Inside the option strip, the image_position_bao and tv_position_bao views are always
            // hidden. For other contracts the whole strip is GONE.
            holder.image_position_bao.setVisibility(View.GONE);
            holder.tv_position_bao.setVisibility(View.GONE);
        }else{
            holder.ll_qhqq_bottom.setVisibility(View.GONE);
        }

        // A fresh listener per bind captures the current position, so a recycled view never
        // reports the row it held before.
        holder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // For the expanded row, login type "9" keeps the menu hidden and only tints the row with
        // c_4_4. Other users get the menu and its three button listeners.
        if (mCurrentCheckedIndex == position) {
            if (user != null && "9".equals(user.getLoginType())) {
                holder.rlayout_menu.setVisibility(View.GONE);
                holder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
            } else {
                holder.rlayout_menu.setVisibility(View.VISIBLE);
                // Three separate instances share one onClick that tells the buttons apart by
                // comparing the clicked view with this holder's fields. So each listener must be
                // given the holder of the row it is set on.
                BtnZhanKaiListener quanpingListener = new BtnZhanKaiListener(position,contract.getHyName().toString(),holder);
                holder.text_cc_quanping.setOnClickListener(quanpingListener);

                BtnZhanKaiListener fanshouListener = new BtnZhanKaiListener(position,contract.getHyName().toString(),holder);
                holder.text_cc_fanshou.setOnClickListener(fanshouListener);
                BtnZhanKaiListener zhankaiListener = new BtnZhanKaiListener(position,contract.getHyName().toString(),holder);
                holder.img_zszy.setOnClickListener(zhankaiListener);

            }


        } else {
            // Collapsed rows always hide the menu. Only login type "9" resets tv_viewItem to
            // c_4_2, undoing the c_4_4 tint a recycled expanded row may carry.
            holder.rlayout_menu.setVisibility(View.GONE);
            if (user != null && "9".equals(user.getLoginType())) {
                holder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
            }
        }

        //针对云交易，只要期货投机持仓，都显示止损止盈图标
        if (mCloudTradeSupport && PbDataTools.isSpeculation(bz)){
            holder.img_zszy.setVisibility(View.VISIBLE);
            holder.img_zszy.setEnabled(true);
            setEnableStyle(holder.img_zszy, true);

        } else {
            holder.img_zszy.setVisibility(View.INVISIBLE);
            holder.img_zszy.setEnabled(false);
            setEnableStyle(holder.img_zszy, false);
        }

        // Theme colors are reapplied on every bind, so a theme change shows as soon as the list is
        // redrawn.
        holder.tv_qh_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_qhqq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_cc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.line.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_ky.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        //外盘登录时隐藏可用数量及其前面的分隔线
        if (PbGlobalData.getInstance().isWPLogin()) {
            holder.line.setVisibility(View.INVISIBLE);
            holder.tv_ky.setVisibility(View.INVISIBLE);
        }
        holder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        // Both menu buttons always get the enabled style. Only img_zszy switches style, through
        // setEnableStyle.
        holder.text_cc_quanping.setBackground(createEnableBtnBackground());
        holder.text_cc_fanshou.setBackground(createEnableBtnBackground());
        holder.text_cc_quanping.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        holder.text_cc_fanshou.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));



        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));


        return convertView;
    }

    /**
     * Enabled buttons use the c_6_3 background with c_1_5 text; disabled ones use c_4_18 with
     * c_1_9 text.
     */
    private void setEnableStyle(TextView textView, boolean isEnable) {
        if (isEnable) {
            textView.setBackground(createEnableBtnBackground());
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        } else {
            textView.setBackground(createUnEnableBtnBackground());
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
        }
    }

    private Drawable createEnableBtnBackground() {
        // The same color id is passed for both color arguments of the rectangle shape.
        return PbThemeManager.getInstance().createBackgroundRectShape(1.0F, "c_6_3", "c_6_3");
    }

    private Drawable createUnEnableBtnBackground() {
        return PbThemeManager.getInstance().createBackgroundRectShape(1.0F, "c_4_18", "c_4_18");
    }

    private boolean isSPContract(String hyCode) {
        return hyCode.startsWith("SP ") || hyCode.startsWith("SPC ") || hyCode.startsWith("SPD ") || hyCode.startsWith("IPS");
    }


    /**
     * Child views of one row, kept as the row's tag so getView can rebind a recycled row without
     * looking them up again.
     */
    public static class ViewHolder {
        ImageView iv_qh_cc_fx;
        PbAutoScaleTextView tv_qh_name;
        TextView tv_cc;
        TextView line;
        TextView tv_ky;
        TextView tv_average;
        TextView tv_fudongyingkui_up;

        TextView text_cc_quanping;
        TextView text_cc_fanshou;
        ImageView iv_baozhi;
        TextView img_zszy;

        ImageView image_position_qi;
        TextView tv_position_date;
        TextView tv_position_lastdays;

        ImageView image_position_bao;
        TextView tv_position_bao;

        RelativeLayout rlayout_menu;
        View tv_viewItem;
        View ll_qhqq_bottom;
        View line_bottom;

        TextView tv_qhqq_name;
    }

    /**
     * Row tap handler. Tapping the expanded row collapses it; tapping any other row moves the
     * expansion there. For example, with index 2 checked, tapping row 2 sets -1 and tapping row 5
     * sets 5.
     */
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition = 0;

        public CCOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }

            // Redraws every visible row so the old expanded row hides its menu and the new one
            // shows it.
            notifyDataSetChanged();

            // Without a handler the tap only toggles the expansion locally. Otherwise message
            // 100000 carries the tapped position in arg1.
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = 100000;
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
            }
        }
    }

    ;

    /**
     * Menu button handler. Which message it sends depends only on which holder view was clicked.
     * onClick reads mViewHolder, so an instance needs the three-argument constructor or
     * setPosition before use.
     */
    class BtnZhanKaiListener implements View.OnClickListener {
        private int mPosition = 0;
        private String name;
        private ViewHolder mViewHolder;

        public void setPosition(int position,ViewHolder viewHolder) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        public BtnZhanKaiListener() {}

        public BtnZhanKaiListener(int position, String text, ViewHolder holder) {
            mPosition = position;
            mViewHolder = holder;
            name = text;
        }

        @Override
        public void onClick(View v) {
            // The text_cc_quanping button sends 100001 with the position in arg1 and the contract
            // name in the bundle under QH_CC_LIST_CLICK_BUNDLE_NAME.
            if (v == mViewHolder.text_cc_quanping){
                //全平
                if (mHandler == null) {
                    return;
                }

                Message message = mHandler.obtainMessage();
                message.what = 100001;
                message.arg1 = mPosition;

                //Bundle传递数据，存了个代码
                Bundle data = new Bundle();
                data.putString(QH_CC_LIST_CLICK_BUNDLE_NAME,name);
                message.setData(data);

                mHandler.sendMessage(message);

            }else if (v == mViewHolder.text_cc_fanshou){
                //反手
                if (mHandler == null) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 100002;
                message.arg1 = mPosition;
                //Bundle传递数据，存了个代码
                Bundle data = new Bundle();
                data.putString(QH_CC_LIST_CLICK_BUNDLE_NAME,name);
                message.setData(data);
                mHandler.sendMessage(message);

            }else if (v == mViewHolder.img_zszy){
                //止盈止损
                if (mHandler == null) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 100006;
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
            }
        }
    }

    ;
}
