/*
 * Backs a list of instruments where each row shows the name and exchange code from a
 * PbNameTableItem, plus quote figures fetched from PbHQDataManager at bind time. getView fills a
 * fresh PbStockRecord for the row, formats two fields of it through PbViewTools, and colors the
 * change from the difference between the last and base prices. A tap on a row toggles
 * mCurrentCheckedIndex and redraws the list. When a Handler was given, the tap also posts a
 * message carrying the row position so the host can react.
 */
package com.galrero.pbmobile.trade.adapter;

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

public class PbZqSelfListViewAdapter extends BaseAdapter {

    /**
     * Caller-owned list that getCount and getView read on every call; it must be non-null, and
     * since the adapter keeps the reference, changes to it show only after notifyDataSetChanged.
     */
    private ArrayList<PbNameTableItem> datas;
    private Handler mHandler;
    public Context mContext;
    /**
     * Position of the selected row, or -1 when no row is selected; taps and setCheckedIndex change
     * it.
     */
    private int mCurrentCheckedIndex = -1;

    public PbZqSelfListViewAdapter(Context context, ArrayList<PbNameTableItem> data, Handler handler) {
        this.datas = data;
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    public void setCheckedIndex(int index) {
        mCurrentCheckedIndex = index;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with an item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once into a ViewHolder stored as the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.pb_zq_xd_self_listview_item, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_name = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qh_selfname);
            viewHolder.tv_code = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qh_selfcode);
            viewHolder.tv_zuixin = (TextView) convertView.findViewById(R.id.pb_tv_qh_selfxj);
            viewHolder.tv_zde = (TextView) convertView.findViewById(R.id.pb_tv_qh_selfzdf);
            viewHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PbNameTableItem item = datas.get(position);
        // A new record is filled on every bind, so each redraw, including the one after a tap,
        // queries the current quote for this market, contract and group flag.
        PbStockRecord pbStockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(pbStockRecord, item.MarketID, item.ContractID, item.GroupFlag);
        viewHolder.tv_name.setText(item.ContractName);
        viewHolder.tv_code.setText(item.ExchContractID);
        viewHolder.tv_zuixin.setText(PbViewTools.getStringByFieldID(pbStockRecord, 5));
        viewHolder.tv_zuixin.setTextColor(PbViewTools.getColorByFieldID(pbStockRecord, 5));
        viewHolder.tv_zde.setText(PbViewTools.getStringByFieldID(pbStockRecord, 23));
        // The clickable area is looked up on every bind instead of being cached when the holder is
        // created.
        viewHolder.tv_viewItem = convertView.findViewById(R.id.qq_trade_self_layout);

        int base = PbDataTools.getLastBasePrice(pbStockRecord);
        // fall back to the base price when no last price is available
        if (pbStockRecord.HQRecord.nLastPrice == -999999999) {
            pbStockRecord.HQRecord.nLastPrice = base;
        }
        // This difference is used only for the color. For example, a last price of 1050 against a
        // base of 1000 gives 50, while a last price replaced by the base above gives 0. The price
        // text was already formatted from the record before that replacement.
        int zde = pbStockRecord.HQRecord.nLastPrice - base;
        viewHolder.tv_zde.setTextColor(PbViewTools.getColor(zde));

        // A new listener is made on every bind because a recycled row may now stand for a
        // different position.
        viewHolder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));

        // Theme colors are set on every bind, so a recycled row always takes the colors current at
        // bind time.
        viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        viewHolder.tv_viewItem.setBackground(PbThemeManager.getInstance().createStateListDrawable());
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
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
            this.mPosition = position;

        }

        @Override
        public void onClick(View view) {
            // Tapping the selected row clears the selection, and tapping any other row selects it.
            // For example, with row 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }

            notifyDataSetChanged();

            // The host tells this adapter's taps apart by what 100020, and arg1 carries the tapped
            // position for use with getItem.
            if (mHandler != null) {
                Message m = mHandler.obtainMessage();
                m.what = 100020;
                m.arg1 = mPosition;
                mHandler.sendMessage(m);
            }

        }
    }
}
