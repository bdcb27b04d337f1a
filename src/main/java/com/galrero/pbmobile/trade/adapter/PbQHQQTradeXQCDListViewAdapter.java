/*
 * Binds a JSONArray of JSON records to list rows. Each row shows a time, an action label and
 * colour chosen from keys "261" and "130", a display code, a quantity, a status with an optional
 * cancel image, a remark, and a drop-down menu. Views are inflated once and then reused through
 * the ViewHolder kept in the row's tag. Tapping a row toggles the single expanded index and
 * redraws the list. Tapping the status image sends a message with the row position to the Handler
 * given to the constructor.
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
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQHQQTradeXQCDListViewAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Each element must be a JSONObject, because getView casts it. The array must also be non-null
     * before the list asks for rows, since getCount calls size on it.
     */
    public JSONArray mDatas;

    private Handler mHandler;
    /**
     * -1 means no row is expanded. Because this is a single int, at most one row's menu is open at
     * a time.
     */
    private int mCurrentCheckedIndex = -1;

    public PbQHQQTradeXQCDListViewAdapter(Context mContext, JSONArray datas, Handler handler) {
        this.mContext = mContext;
        this.mDatas = datas;
        this.mHandler = handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setDatas(JSONArray mDatas) {
        this.mDatas = mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Does not redraw by itself, unlike the row click listener, which calls notifyDataSetChanged
     * after changing this index.
     */
    public void setCheckedIndex(int id) {
        mCurrentCheckedIndex = id;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        View view = null;
        // A new row view is inflated without a parent, and its child views are looked up once and
        // cached in the holder. Recycled rows skip this work and take the holder from the tag.
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();

                view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.pb_trade_qhqq_xqcd_listview_item, null);

                holder.tv_xqtime = (TextView) view.findViewById(R.id.tv_xqcd_time);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_xqcd_type);
                holder.tv_position_name = (TextView) view.findViewById(R.id.tv_xqcd_optionname);
                holder.tv_xqsl = (TextView) view.findViewById(R.id.tv_xqcd_num);
                holder.tv_xqstate1 = (TextView) view.findViewById(R.id.tv_xqcd_state1);
                holder.iv_xqstate2 = (ImageView) view.findViewById(R.id.iv_xqcd_state2);
                holder.img_xiala = (ImageView) view.findViewById(R.id.iv_qhqq_xiala);
                holder.layout_menu = (LinearLayout) view.findViewById(R.id.rlayout_kc_list_menu);
                holder.tv_beizhu = (TextView) view.findViewById(R.id.tv_qhqq_beizhu);

                holder.viewItem = view.findViewById(R.id.qhqq_trade_kc_layout);
                holder.line_bottom = view.findViewById(R.id.line_bottom);

                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // If the position is out of range, the row's content is left as it was. The theme colours
        // below are still applied.
        if (position < getCount()) {
            JSONObject xqcd = (JSONObject) mDatas.get(position);

            String time = xqcd.getAsString("159");
            holder.tv_xqtime.setText(time);

            // With "261" equal to "1", a "130" value that parses to 0 shows IDS_FangQi in c_1_2,
            // and any other value shows IDS_XingQuan in c_1_3. "2" always shows IDS_FangQi, and
            // every other value shows IDS_XingQuan.
            String sType = xqcd.getAsString("261");
            if (sType.equalsIgnoreCase("1")) {
                double lfPrice = PbSTD.StringToValue(xqcd.getAsString("130"));

                if (lfPrice == 0) {
                    holder.tv_type.setText(mContext.getResources().getString(R.string.IDS_FangQi));
                    holder.tv_type.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                } else {
                    holder.tv_type.setText(mContext.getResources().getString(R.string.IDS_XingQuan));
                    holder.tv_type.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                }
            } else if (sType.equalsIgnoreCase("2")) {
                holder.tv_type.setText(mContext.getResources().getString(R.string.IDS_FangQi));
                holder.tv_type.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
            } else {
                holder.tv_type.setText(mContext.getResources().getString(R.string.IDS_XingQuan));
                holder.tv_type.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
            }

            // The shown name is the quote code converted from market "54" and code "63". If that
            // comes back empty it falls back to "64", and if that is also empty the raw "63" text
            // stays.
            String name = xqcd.getAsString("63");
            String marketID = xqcd.getAsString("54");
            StringBuffer hqMarketID = new StringBuffer();
            StringBuffer hqCode = new StringBuffer();
            PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, name, hqMarketID, hqCode);
            String strCode = hqCode.toString();
            if (TextUtils.isEmpty(strCode)) {
                strCode = xqcd.getAsString("64");
            }
            if (!TextUtils.isEmpty(strCode)) {
                name = strCode;
            }

            ArrayList<String> nameArray = new ArrayList<>();
            // When the split helper returns true, its first two parts are joined with a line break
            // so the name wraps onto two lines.
            boolean isNeedSeparte = PbDataTools.separateStringByGouGuorCP(name, nameArray);

            if (isNeedSeparte) {
                name = nameArray.get(0) + "\n" + nameArray.get(1);
            }
            holder.tv_position_name.setText(name);

            // The cast drops any fraction, so "3.9" is shown as 3.
            String dSL = xqcd.getAsString("130");
            holder.tv_xqsl.setText(PbSTD.IntToString((int) PbSTD.StringToValue(dSL)));

            // Status "156" drives both the label text and its colour. The cancel image is visible
            // only when isCDStatusEnabled accepts the same status.
            String status = xqcd.getAsString("156");
            String name1 = PbViewTools.getWtztName(status);
            holder.tv_xqstate1.setText(name1);
            int color = PbViewTools.getWtztColor(status);
            holder.tv_xqstate1.setTextColor(color);

            if (PbDataTools.isCDStatusEnabled(status)) {
                holder.iv_xqstate2.setVisibility(View.VISIBLE);
            } else {
                holder.iv_xqstate2.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind because recycled views would otherwise keep an
            // older row's position.
            holder.iv_xqstate2.setOnClickListener(new BtnZhanKaiListener(position, holder));
            holder.tv_beizhu.setText("备注：" + xqcd.getAsString("163"));

            holder.viewItem.setOnClickListener(new CCOnClickListener(position));
            // For example, with the checked index 2, only row 2 shows its menu and the up arrow.
            // Every other row hides the menu and shows the down arrow.
            if (mCurrentCheckedIndex == position) {
                holder.layout_menu.setVisibility(View.VISIBLE);
                holder.img_xiala.setImageResource(R.drawable.pb_qhqq_xq_xiala_up);
            } else {
                holder.layout_menu.setVisibility(View.GONE);
                holder.img_xiala.setImageResource(R.drawable.pb_qhqq_xq_xiala);
            }
        }

        // Theme colours are set on each bind, so a theme change shows up the next time rows are
        // redrawn.
        holder.viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        holder.tv_position_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_xqsl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_xqtime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.layout_menu.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        holder.tv_beizhu.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        return view;
    }

    /**
     * Holds the child views looked up once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder {

        TextView tv_xqtime;        // 行权时间
        TextView tv_type;        // 行权/放弃
        TextView tv_position_name;        // 名称
        TextView tv_xqsl;        // 数量

        TextView tv_xqstate1;
        ImageView iv_xqstate2;

        ImageView img_xiala;
        LinearLayout layout_menu;
        TextView tv_beizhu;

        View viewItem;
        View line_bottom;
    }

    /**
     * Sends a message to the adapter's Handler for the row whose status image was tapped.
     */
    class BtnZhanKaiListener implements View.OnClickListener {

        private int mPosi;
        private ViewHolder mViewHolder;

        public BtnZhanKaiListener(int position, ViewHolder viewHolder) {
            mPosi = position;
            mViewHolder = viewHolder;
        }

        public void onClick(View v) {
            // Only reacts to clicks on this holder's status image. Nothing is sent when no Handler
            // was given.
            if (v == mViewHolder.iv_xqstate2) {
                if (mHandler == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 100011;
                // The receiver reads arg1 as the row position at the time of binding.
                msg.arg1 = mPosi;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Toggles the expanded row. With index 2, tapping row 2 sets it to -1 and tapping row 5 sets
     * it to 5.
     */
    class CCOnClickListener implements View.OnClickListener {

        private int mPosition;

        public CCOnClickListener(int position) {
            mPosition = position;
        }

        public void onClick(View v) {
            if (mCurrentCheckedIndex == -1 || mCurrentCheckedIndex != mPosition) {
                setCheckedIndex(mPosition);
            } else if (mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            }
            // Rebinds the visible rows so the old menu closes and the new one opens in the same
            // pass.
            notifyDataSetChanged();
        }
    }
}
