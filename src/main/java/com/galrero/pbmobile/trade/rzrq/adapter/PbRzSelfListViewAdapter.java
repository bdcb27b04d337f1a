/*
 * Lists contracts from PbNameTableItem entries. Each row shows the name, the exchange code and two
 * quote fields that are read fresh from PbHQDataManager on every getView. A click toggles
 * mCurrentCheckedIndex, redraws the list and posts message 20003 with the clicked position to the
 * handler. The list passed in must be non-null, because getCount calls size on it.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbRzSelfListViewAdapter extends BaseAdapter {
    public Context mContext;
    private ArrayList<PbNameTableItem> datas;
    /**
     * -1 means no row is checked; setCheckedIndex changes it without redrawing.
     */
    private int mCurrentCheckedIndex = -1;
    private Handler mHandler;

    public PbRzSelfListViewAdapter(Context context, ArrayList<PbNameTableItem> data, Handler handler) {
        datas = data;
        mContext = context;
        mHandler = handler;
    }

    /**
     * Keeps the given list, which must not be null, and redraws.
     */
    public void updateData(ArrayList<PbNameTableItem> data) {
        datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.pb_jy_rz_self_listview_item, null);
            holder = new ViewHolder();
            holder.tv_name = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qh_selfname);
            holder.tv_code = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qh_selfcode);
            holder.tv_zuixin = (TextView) convertView.findViewById(R.id.pb_tv_qh_selfxj);
            holder.tv_zde = (TextView) convertView.findViewById(R.id.pb_tv_qh_selfzdf);
            holder.line_bottom = (View) convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PbNameTableItem nameTableInfo = datas.get(position);

        PbStockRecord stock = new PbStockRecord();
        // A new PbStockRecord is filled on each call, so the row shows the quote as it stands at
        // this redraw.
        PbHQDataManager.getInstance().getHQData(stock, nameTableInfo.MarketID, nameTableInfo.ContractID, nameTableInfo.GroupFlag);
        holder.tv_name.setText(nameTableInfo.ContractName);
        holder.tv_code.setText(nameTableInfo.ExchContractID);
        // Field ids 5 and 23 are passed to PbViewTools for the two texts; field 5 also supplies
        // its own colour.
        holder.tv_zuixin.setText(PbViewTools.getStringByFieldID(stock, 5));
        holder.tv_zuixin.setTextColor(PbViewTools.getColorByFieldID(stock, 5));
        holder.tv_zde.setText(PbViewTools.getStringByFieldID(stock, 23));

        // Looked up on each call instead of at holder creation, and given a new listener each time
        // so the captured position matches the row now shown.
        holder.tv_viewItem = (View) convertView.findViewById(R.id.qq_trade_self_layout);
        int baseprice = PbDataTools.getLastBasePrice(stock);
        // The value -999999999 is replaced in this local record by the base price, which makes the
        // gap 0. Otherwise, for example a last price of 1050 against a base of 1000, the gap is 50
        // and getColor receives 50.
        if (stock.HQRecord.nLastPrice == -999999999) {
            stock.HQRecord.nLastPrice = baseprice;
        }
        int gap = stock.HQRecord.nLastPrice - baseprice;
        holder.tv_zde.setTextColor(PbViewTools.getColor(gap));

        holder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));

        holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
        holder.tv_viewItem.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_2_10"),PbThemeManager.getInstance().getColorById("c_2_10")));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_10"));
        return convertView;
    }

    class ViewHolder {
        PbAutoScaleTextView tv_name;
        PbAutoScaleTextView tv_code;
        TextView tv_zuixin;
        TextView tv_zde;
        View tv_viewItem;
        View line_bottom;
    }

    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;

        public CCOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Clicking the checked row again resets the index to -1; clicking any other row checks
            // it.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }
            notifyDataSetChanged();

            // arg1 carries the clicked position even when the click unchecked that row, so the
            // receiver can read getCheckedIndex to tell the two cases apart.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 20003;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }
}
