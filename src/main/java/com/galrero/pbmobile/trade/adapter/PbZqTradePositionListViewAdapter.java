/*
 * Binds each position record from a JSON array into a list row showing name, code, holding,
 * available quantity, average cost, latest price, floating profit and its percentage. getView
 * takes the record at the row position and looks up a name table item through PbTradeData for the
 * name and price decimals. It then asks PbHQDataManager for a quote record; without one, the price
 * and profit cells show "--". A tap on a row toggles mCurrentCheckedIndex, redraws the list and
 * sends a message with the row position to the handler given at construction.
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

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZqTradePositionListViewAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * getCount, getItem and getView read this directly. setDatas swaps it without notifying, so
     * callers call notifyDataSetChanged afterwards.
     */
    public JSONArray mDatas;
    /**
     * Position of the selected row, or -1 when none is selected; changed by setCheckedIndex and by
     * row clicks.
     */
    private int mCurrentCheckedIndex = -1;
    /**
     * May be null; clicks then only update the selection and redraw.
     */
    private Handler mHandler;

    public PbZqTradePositionListViewAdapter(Context context, JSONArray datas, Handler handler) {
        mContext = context;
        mDatas = datas;
        mHandler = handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    public void setDatas(JSONArray datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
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

        ViewHolder holder;
        // Inflates only when no recycled view is passed. A recycled row reuses the ViewHolder
        // stored in its tag, so the findViewById lookups below run once per row view.
        if (convertView == null) {
            synchronized (this) {


                holder = new ViewHolder();
                convertView = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.pb_zq_trade_position_listview_item, null);
                holder.tv_zq_name = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_zq_name);
                holder.tv_zq_code =  (PbAutoScaleTextView)convertView.findViewById(R.id.tv_zq_code);
                holder.tv_cc = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_zq_cc);
                holder.tv_ky = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_zq_ky);
                holder.tv_average = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_average);
                holder.tv_nowprice = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_nowprice);
                holder.tv_fudongyingkui_up = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_fudongyingkui_up);
                holder.tv_fudongyingkui_down = (PbAutoScaleTextView)convertView.findViewById(R.id.tv_fudongyingkui_down);
                holder.tv_viewItem = convertView.findViewById(R.id.zq_trade_cc_layout);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);


                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every cell is rebound from the record below, because a recycled view still shows the
        // values of the row it last displayed.
        JSONObject itemObj = (JSONObject) mDatas.get(position);
        String jyCode = itemObj.getAsString("63");
        String jySC = itemObj.getAsString("54");

        //合约代码
        holder.tv_zq_code.setText(jyCode);

        //对应的名称表中名称
        PbNameTableItem item = PbTradeData.getNameTableItemFromTradeMarket(
                jySC, jyCode);

        // With no name table match an empty item is used, so the reads of its fields below have an
        // object to work on.
        if (null == item) {
            item = new PbNameTableItem();
        }
        //合约名称，优先显示名称表中的名称
        String ContractName = item.ContractName;
        if(TextUtils.isEmpty(ContractName)){
            //名称表中没有名称，显示交易接口中的名称
            ContractName = itemObj.getAsString("64");
        }
        holder.tv_zq_name.setText(ContractName);

        //持仓
        String strChiCang = itemObj.getAsString("135");
        // The cast to int drops any fractional part of the converted value, so the cell shows a
        // whole count.
        int intChiCang = (int) PbSTD.StringToDouble(strChiCang);
        holder.tv_cc.setText(String.valueOf(intChiCang));

        //可用
        String strKeyong = itemObj.getAsString("137");
        int intKeyong = (int) PbSTD.StringToDouble(strKeyong);
        holder.tv_ky.setText(String.valueOf(intKeyong));

        // Decimal count from the name table item; the profit percentage below divides with
        // priceDot + 2 decimals.
        int priceDot = 3;
        if(null != item) {
            priceDot = item.PriceDecimal;
        }
        //持仓均价
        String strAverage = itemObj.getAsString("139");
        float average = 0f;//均价
        // A non-empty average is parsed, rounded half-up to 3 decimals and formatted with 3
        // decimals, e.g. "12.3456" becomes 12.346. The text must be numeric, as Float.parseFloat
        // throws otherwise. An empty value shows "--" and leaves average at 0 for the profit math.
        if (!TextUtils.isEmpty(strAverage)){
            average = Float.parseFloat(strAverage);
            BigDecimal b = new BigDecimal(average);
            average = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
            strAverage = PbViewTools.getStringByFloatPrice(average, 0, 3);
            holder.tv_average.setText(strAverage);
        }else{
            holder.tv_average.setText("--");
        }


        final PbStockRecord stockRecord = new PbStockRecord();
        float current  = 0;//现价
        // Quote cells are filled only when getHQData fills stockRecord for the item's market,
        // contract and group flag; the price read with field number 5 is shown with 3 decimals.
        if (item != null && PbHQDataManager.getInstance().getHQData(stockRecord, item.MarketID, item.ContractID,item.GroupFlag)){
            //现价
            current = PbViewTools.getPriceByFieldNo(5, stockRecord);
            String strNowPrice = String.format("%.3f",current);
            holder.tv_nowprice.setText(strNowPrice);

            //浮动盈亏
            double c = (current - average) * (PbSTD.StringToValue(String.valueOf(intChiCang)));
            if(c > 0.0){
                //涨
                holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getUpColor());
                holder.tv_fudongyingkui_down.setTextColor(PbThemeManager.getInstance().getUpColor());

            }else if(c < 0.0){
                //跌
                holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getDownColor());
                holder.tv_fudongyingkui_down.setTextColor(PbThemeManager.getInstance().getDownColor());
            }else if(c == 0.0){
                holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getEqualColor());
                holder.tv_fudongyingkui_down.setTextColor(PbThemeManager.getInstance().getEqualColor());
            }
            String dyyk = String.format("%.2f",c);

            holder.tv_fudongyingkui_up.setText(dyyk);

            //浮动盈亏百分比  （现价-均价）* 1000 / （均价 * 1000） * 100%
            BigDecimal bbuy = new BigDecimal(average);
            BigDecimal ten = new BigDecimal(1000);
            bbuy = bbuy.multiply(ten);

            BigDecimal btemp = new BigDecimal(current);
            btemp = btemp.multiply(ten);
            btemp = btemp.subtract(bbuy);
            //均价为0时不计算百分比
            if(bbuy.equals(BigDecimal.ZERO)){
                holder.tv_fudongyingkui_down.setText("--");
            }else{
                // Any exception from the division or formatting falls back to "--".
                try {
                    btemp = btemp.divide(bbuy, priceDot+2, 4);
                    btemp = btemp.multiply(new BigDecimal(100));
                    String yinkui = String.format("%.2f",btemp);
                    yinkui = yinkui + "%";
                    holder.tv_fudongyingkui_down.setText(yinkui);
                }catch (Exception e){
                    holder.tv_fudongyingkui_down.setText("--");
                }
            }
        }else{
            // Without a quote, all three quote-based cells show "--" and both profit cells go back
            // to the equal color, since a recycled view may still carry an up or down color.
            holder.tv_nowprice.setText("--");
            holder.tv_fudongyingkui_up.setText("--");
            holder.tv_fudongyingkui_down.setText("--");
            holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getEqualColor());
            holder.tv_fudongyingkui_down.setTextColor(PbThemeManager.getInstance().getEqualColor());
        }

        // A new listener per bind captures the current position, so a recycled view reports the
        // row it now shows rather than an earlier one.
        CCOnClickListener behindItemOnClickListener = new CCOnClickListener(position);
        holder.tv_viewItem.setOnClickListener(behindItemOnClickListener);


        //列表各项颜色
        holder.tv_zq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_zq_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_cc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_ky.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        holder.tv_nowprice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // Divider, text and row colors are read from the theme on every bind, so a theme change
        // appears on the next redraw.
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return convertView;
    }

    /**
     * Click handler tied to one row position; it changes the enclosing adapter's selection state.
     */
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;

        public CCOnClickListener(int position) {

            mPosition = position;

        }
        @Override
        public void onClick(View v) {

            // With nothing selected, or another row selected, the clicked row becomes selected.
            // Clicking the selected row clears it to -1. E.g. with index 2, clicking row 2 gives
            // -1 and clicking row 5 gives 5.
            if (mCurrentCheckedIndex == -1) {
                setCheckedIndex(mPosition);
            } else if (mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }

            // Redraws every visible row after the selection changes, before the handler is told.
            notifyDataSetChanged();


            if (mHandler != null)
            {
                // obtainMessage binds the message to mHandler. The message carries what 100000 and
                // arg1 set to the clicked position, and is sent after every click, whether it
                // selected or cleared the row.
                Message message = mHandler.obtainMessage();
                message.what = 100000;
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
            }

        }

    }

    /**
     * Caches a row's child views in the convertView tag so rebinding a recycled row skips
     * findViewById.
     */
    class  ViewHolder {

        //名称
        PbAutoScaleTextView tv_zq_name;
        //合约代码
        PbAutoScaleTextView tv_zq_code;
        //持仓
        PbAutoScaleTextView tv_cc;
        //可用
        PbAutoScaleTextView tv_ky;
        //均价
        PbAutoScaleTextView tv_average;
        //现价
        PbAutoScaleTextView tv_nowprice;
        //浮动盈亏
        PbAutoScaleTextView tv_fudongyingkui_up;
        /**
         * The upper cell holds the profit amount and the lower cell the percentage; both take the
         * color chosen from the amount's sign.
         */
        PbAutoScaleTextView tv_fudongyingkui_down;
        //可点击的列表项
        View tv_viewItem;

        /**
         * Bottom divider; only its background color is set, from theme id c_4_12.
         */
        View line_bottom;
    }

}
