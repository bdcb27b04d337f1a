/*
 * Shows a list of PbNameTableItem rows, each with its contract name plus two quote fields read
 * fresh from the PbHQDataManager singleton on every bind. getView fills a new PbStockRecord by
 * market, contract and group flag, and colours the change text by comparing nLastPrice with
 * PbDataTools.getLastBasePrice. Tapping a row toggles mCurrentCheckedIndex, refreshes the list and
 * posts a message to the supplied Handler with the row position in arg1.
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
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 自选股adapter
 */
public class PbQqSelfListViewAdapter extends BaseAdapter {

    /**
     * Kept by reference, so getCount and getItem see the caller's later edits once
     * notifyDataSetChanged runs.
     */
    private ArrayList<PbNameTableItem> datas = null;
    public Context mContext = null;
    private Handler mHandler;
    /**
     * -1 means no row is checked; both the setters and CCOnClickListener write it.
     */
    private int mCurrentCheckedIndex=-1;

    /**
     * The handler may be null; clicks then still toggle the checked row but send nothing.
     */
    public PbQqSelfListViewAdapter(Context context,ArrayList<PbNameTableItem> data,Handler handler) {
        this.datas = data;
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    public void setCheckedIndex(int i){
        mCurrentCheckedIndex = i;
    }
    public int getCheckedIndex(){
        return mCurrentCheckedIndex;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh row; recycled rows reuse the
        // ViewHolder kept in the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.pb_qq_xd_self_listview_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.pb_tv_qh_selfname);
            holder.tv_zuixin = (TextView) view.findViewById(R.id.pb_tv_qh_selfxj);
            holder.tv_zd = (TextView) view.findViewById(R.id.pb_tv_qh_selfzdf);
            holder.line_bottom = view.findViewById(R.id.line_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
            PbNameTableItem pbNameTableItem = datas.get(i);
            PbStockRecord pbStockRecord = new PbStockRecord();
            PbHQDataManager myData = PbHQDataManager.getInstance();
            myData.getHQData(pbStockRecord, pbNameTableItem.MarketID, pbNameTableItem.ContractID, pbNameTableItem.GroupFlag);
            String contract_Name = pbNameTableItem.ContractName;
            ArrayList<String> list = new ArrayList<>();
            // When the name splits, the first two entries of list are joined with a newline so the
            // name spans two lines; otherwise it is shown unchanged.
            boolean isSeparate = PbDataTools.separateStringByGouGuorCP(contract_Name, list);
            StringBuilder sb = new StringBuilder();
            if(isSeparate){
                contract_Name = sb.append(list.get(0)).append("\n").append(list.get(1)).toString();
            }
            holder.tv_name.setText(contract_Name);
            holder.tv_zuixin.setText(PbViewTools.getStringByFieldID(pbStockRecord, 5));
            holder.tv_zuixin.setTextColor(PbViewTools.getColorByFieldID(pbStockRecord, 5));

        holder.tv_zd.setText(PbViewTools.getStringByFieldID(pbStockRecord, 17));
        // Looked up on every bind, then given a listener holding this bind's position so a
        // recycled row reports the right index.
        holder.tv_viewItem = view.findViewById(R.id.qq_trade_self_layout);
        int basePrice = PbDataTools.getLastBasePrice(pbStockRecord);
        // When nLastPrice equals -999999999 it is replaced by the base price, giving iDeta 0;
        // otherwise, say last 1050 and base 1000, iDeta is 50 and getColor picks from that
        // difference.
        if (pbStockRecord.HQRecord.nLastPrice == -999999999)
            pbStockRecord.HQRecord.nLastPrice = basePrice;
        int iDeta = pbStockRecord.HQRecord.nLastPrice - basePrice;
        holder.tv_zd.setTextColor(PbViewTools.getColor(iDeta));
        holder.tv_viewItem.setOnClickListener(new CCOnClickListener(i));

        // Theme colours and the pressed-state background are reapplied each bind so recycled rows
        // follow the current theme.
        holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        holder.tv_viewItem.setBackground(PbThemeManager.getInstance().createStateListDrawable());
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return view;
    }

    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;
        public CCOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // Clicking the checked row clears it and any other row becomes checked, e.g. with 3
            // checked, clicking 3 gives -1 and clicking 5 gives 5.
            if(mCurrentCheckedIndex!=-1 && mCurrentCheckedIndex == mPosition){
                mCurrentCheckedIndex = -1;
            }else{
                setCheckedIndex(mPosition);
            }
            // The list is refreshed before the message goes out, and the message with what 100020
            // is sent on both select and clear, so the receiver has to call getCheckedIndex to
            // tell which happened.
            notifyDataSetChanged();
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 100020;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_zuixin;
        TextView tv_zd;
        View tv_viewItem;
        View line_bottom;
    }


}
