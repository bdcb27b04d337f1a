/*
 * Shows a JSON array of records as list rows, each with a type label, a contract name, an order
 * quantity, a set or cancelled state, and a panel with time and remark text that can be opened.
 * getView reads fixed string keys from each JSONObject, works out the name to show through
 * PbTradeData and PbDataTools, and applies theme colours from PbThemeManager. Tapping a row
 * toggles mCurrentCheckedIndex, and getView reads that index to decide which one row shows its
 * panel. Tapping the state icon posts a message to the supplied Handler with the row position.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQHQQZdcCDListViewAdapter extends BaseAdapter {
    public Context mContext;
    public JSONArray mDatas;
    /**
     * -1 means no row is expanded; any other value is the position whose menu getView shows, set
     * through setCheckedIndex or by a row tap.
     */
    private int mCurrentCheckedIndex = -1;
    /**
     * May be null, in which case BtnZhanKaiListener drops the icon click without sending anything.
     */
    private Handler mHandler;

    public PbQHQQZdcCDListViewAdapter(Context context, JSONArray data,Handler handler) {
        this.mContext = context;
        this.mDatas = data;
        this.mHandler = handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must trigger
     * the redraw itself.
     */
    public void setDatas(JSONArray datas) {
        mDatas = datas;
    }


    @Override
    public int getCount() {
        // Reads mDatas directly, so the array must be set before the list asks for rows.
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

    public void setCheckedIndex(int index) {
        mCurrentCheckedIndex = index;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row inflates the layout once and caches its child views in a ViewHolder stored as
        // the view's tag; recycled rows fetch that tag, so findViewById runs only on first
        // inflate.
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pb_trade_qhqq_zdccd_listview_item, null);

                holder.tv_position_name = (TextView)convertView.findViewById(R.id.tv_zdccd_optionname);
                holder.tv_wtsl = (TextView) convertView.findViewById(R.id.tv_zdccd_num);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_zdccd_type);
                holder.tv_zdcstate1 = (TextView) convertView.findViewById(R.id.tv_zdccd_state1);
                holder.iv_zdcstate2 = (ImageView)convertView.findViewById(R.id.iv_zdccd_state2);

                holder.img_xiala = (ImageView) convertView.findViewById(R.id.iv_qhqq_xiala);
                holder.layout_menu = (LinearLayout) convertView.findViewById(R.id.rlayout_kc_list_menu);
                holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_qhqq_beizhu);

                holder.viewItem = convertView.findViewById(R.id.qhqq_trade_kc_layout);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < getCount()) {
            JSONObject jsonObject = (JSONObject) mDatas.get(position);

            String temp = jsonObject.getAsString("981");
            // The constant comes first, so a missing field (null) matches neither value instead of
            // throwing.
            if ("1".equalsIgnoreCase(temp)) {
                holder.tv_type.setText("期权");
            } else if ("3".equalsIgnoreCase(temp)) {
                holder.tv_type.setText("期货");
            } else {
                holder.tv_type.setText("");
            }

            //名称
            String wtsc = jsonObject.getAsString("54");
            // The name starts as key "63". If the market in "54" and that code map to a quote
            // code, the quote code replaces it; otherwise key "64" is tried, and the raw "63"
            // value stays only when both come back empty.
            String name = jsonObject.getAsString("63");
            StringBuffer sbHQMarket = new StringBuffer();
            StringBuffer sbHQCode = new StringBuffer();
            PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(wtsc, name, sbHQMarket, sbHQCode);
            String optionCode = sbHQCode.toString();

            if (TextUtils.isEmpty(optionCode)) {
                optionCode = jsonObject.getAsString("64");
            }

            if (!TextUtils.isEmpty(optionCode)) {
                name = optionCode;
            }
            ArrayList<String> nameArray = new ArrayList<String>();
            StringBuilder tmp = new StringBuilder();
            // When the helper splits the name into two parts, they are shown on two lines;
            // otherwise the whole name goes on one line.
            boolean result = PbDataTools.separateStringByGouGuorCP(name, nameArray);
            if (result) {
                tmp.append(nameArray.get(0)).append("\n").append(nameArray.get(1));
                holder.tv_position_name.setText(tmp.toString());
            } else {
                holder.tv_position_name.setText(name);
            }

            //委托数量
            String wtsl = jsonObject.getAsString("130");
            // The quantity string is parsed to a number and then cast to int, so any fraction is
            // dropped before formatting.
            holder.tv_wtsl.setText(PbSTD.IntToString((int) PbSTD.StringToValue(wtsl)));

            //状态1
            String zdcType = jsonObject.getAsString("7024");
            // Only "1" in key "7024" counts as set. Any other value, null included, shows the
            // cancelled text in the down colour and hides the state icon.
            String zdcString = "1".equalsIgnoreCase(zdcType)?"已设置":"已取消";
            holder.tv_zdcstate1.setText(zdcString);

            int color = "1".equalsIgnoreCase(zdcType)?
                    PbThemeManager.getInstance().getGeneralTextColor():PbThemeManager.getInstance().getDownColor();
            holder.tv_zdcstate1.setTextColor(color);

            //状态2
            if ("1".equalsIgnoreCase(zdcType)) {
                holder.iv_zdcstate2.setVisibility(View.VISIBLE);
            } else {
                holder.iv_zdcstate2.setVisibility(View.GONE);
            }


            // A fresh listener is bound each time so that a recycled view reports the position it
            // currently shows, not the one it was created for.
            holder.iv_zdcstate2.setOnClickListener(new BtnZhanKaiListener(position, holder));


            StringBuilder sbBeiZhuInfo = new StringBuilder();
            sbBeiZhuInfo.append("委托时间：").append(jsonObject.getAsString("159")).append("\n")
                    .append("备注：").append(jsonObject.getAsString("163")).append(PbDataTools.getJYSNameBySCDM(wtsc));

            String beiZhuInfo = sbBeiZhuInfo.toString();

            holder.tv_beizhu.setText(beiZhuInfo);

            holder.viewItem.setOnClickListener(new CCOnClickListener(position));

            // Every bind resets the panel and arrow, so a reused view never keeps another row's
            // expanded state; only the checked position gets the open panel and the up arrow.
            if (mCurrentCheckedIndex == position) {
                holder.layout_menu.setVisibility(View.VISIBLE);
                holder.img_xiala.setImageResource(R.drawable.pb_qhqq_xq_xiala_up);

            } 
            else {
                holder.layout_menu.setVisibility(View.GONE);
                holder.img_xiala.setImageResource(R.drawable.pb_qhqq_xq_xiala);
            }
        }

        // These theme colours are applied on each bind, even past the position guard, so a theme
        // switch shows on the next redraw.
        holder.viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        holder.tv_position_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_wtsl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_type.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        holder.layout_menu.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        holder.tv_beizhu.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        return convertView;
    }

    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;

        public CCOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Tapping the expanded row again collapses it; tapping any other row moves the
            // expansion there. For example, with index 2, tapping row 2 gives -1 and tapping row 4
            // gives 4. notifyDataSetChanged then rebinds every visible row.
            if(mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        TextView tv_position_name;
        TextView tv_wtsl;
        TextView tv_type;
        TextView tv_zdcstate1;
        ImageView iv_zdcstate2;

        View viewItem;
        ImageView img_xiala;
        LinearLayout layout_menu;
        TextView tv_beizhu;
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
            // Acts only when the click comes from the state icon of the holder this listener was
            // built with, and sends what 100011 with the row position in arg1.
            if (v == mViewHolder.iv_zdcstate2) {
                if (mHandler == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 100011;
                msg.arg1 = mPosition;

                mHandler.sendMessage(msg);
            }
        }
    }
}
