/*
 * Shows rows built from a JSONArray of JSONObjects read by numeric string keys: the contract name
 * and code, a buy/sell type label, the price formatted to the contract's decimals, and the
 * buy-minus-sell quantity. Tapping a row toggles mCurrentCheckedIndex, and only the row at that
 * index shows its menu. The menu button sends the row position to the Handler given by the owner,
 * which does the follow-up work.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZqKCListViewAdapter extends BaseAdapter {

    private JSONArray datas;
    public Context mContext;
    /**
     * -1 means no row is expanded. Only one index is held, so expanding one row collapses any
     * other.
     */
    private int mCurrentCheckedIndex = -1;
    private Handler mHandler;
    public PbZqKCListViewAdapter(Context ctx,JSONArray d,Handler mHandel){
        datas = d;
        mContext = ctx;
        mHandler = mHandel;
    }
    @Override
    public int getCount() {
        // The array is used directly, so it must be non-null, and changes to it show after
        // notifyDataSetChanged.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }
    public void setCheckedIndex ( int index ){
        mCurrentCheckedIndex = index;
    }
    public int getCheckedIndex(){
        return mCurrentCheckedIndex;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout.pb_zq_kc_listview_item,null);
            holder = new ViewHolder();
            holder.tv_name = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qq_kcname);
            holder.tv_code = (PbAutoScaleTextView)convertView.findViewById(R.id.pb_tv_qq_code);
            holder.tv_type = (TextView)convertView.findViewById(R.id.pb_tv_qq_kclx);
            holder.tv_wtjg = (TextView)convertView.findViewById(R.id.pb_tv_qq_kcwtjg);
            holder.tv_kcsl = (TextView)convertView.findViewById(R.id.pb_tv_qq_kcsl);
            holder.rlayout_menu = (RelativeLayout)convertView.findViewById(R.id.rlayout_kc_list_menu);
            holder.tv_cd = convertView.findViewById(R.id.tv_kc_cd);
            holder.tv_viewItem = convertView.findViewById(R.id.zq_trade_kc_layout);
            holder.line_bottom = (View) convertView.findViewById(R.id.line_bottom);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        JSONObject object = (JSONObject) datas.get(position);
        String code = object.getAsString("63");
        String market = object.getAsString("54");
        // The name comes from the trade-market name table. When there is no entry, an empty item
        // is used, so the name is empty and the row falls back to the text under key "64".
        PbNameTableItem item = PbTradeData.getNameTableItemFromTradeMarket(market,code);
        if (item == null){
        item = new PbNameTableItem();
        }   String name = item.ContractName;
        if (TextUtils.isEmpty(name)){
          name = object.getAsString("64");
        }
        holder.tv_name.setText(name);
        holder.tv_code.setText(code);
        //利用MMLB
        String mmlbmc = object.getAsString("270");
        // The type label uses key "270" when it is non-empty. Otherwise the first character under
        // key "112" is mapped through getMMLBMCByMMLB, and when that value is missing or empty the
        // label is empty.
        if (TextUtils.isEmpty(mmlbmc)){
            String mmlb = object.getAsString("112");
            if (mmlb != null && mmlb.length() > 0){
                char mmlbd = mmlb.charAt(0);
                mmlbmc = PbDataTools.getMMLBMCByMMLB(mmlbd);
            }else {
                mmlbmc = "";
            }
        }
        //委托价格
        String wtjg = object.getAsString("129");
        String mairu = object.getAsString("130");
        String maichu = object.getAsString("113");
        // A null field counts as 0 and an empty one as "0" before parsing. Example: parsed buy 300
        // and sell 100 give a quantity of "200", and a negative result is shown as it is.
        int buyCount = mairu != null ? PbSTD.StringToInt(PbSTD.subZeroAndDot(mairu.length() != 0 ? mairu : "0")) : 0;
        int sellCount = maichu != null ? PbSTD.StringToInt(PbSTD.subZeroAndDot(maichu.length() != 0 ? maichu : "0")) : 0;
        mairu = String.valueOf(buyCount - sellCount);
        holder.tv_type.setText(mmlbmc);
        holder.tv_kcsl.setText(mairu);
        //转股票信息表市场代码
        StringBuffer hqcode = new StringBuffer();
        // The trade market and code are converted to a quote market, with the quote code written
        // into hqcode. If the quote name table has no such contract, the raw price string is
        // shown; otherwise it is reformatted with that contract's PriceDecimal places.
        short stockMarket = (short) PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, hqcode, null);
        PbNameTableItem nsg = PbHQDataManager.getInstance().getNameTableItem(stockMarket, hqcode.toString());
        if (nsg == null){
            holder.tv_wtjg.setText(wtjg);
        }else {
            wtjg = PbViewTools.getStringByFloatPrice(PbSTD.StringToValue(wtjg),0,nsg.PriceDecimal);
            holder.tv_wtjg.setText(wtjg);
        }
        // A new listener is made on each bind, so a reused row always reports the position it now
        // shows.
        holder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));
        // The menu button listener is attached only while the row is expanded, and a collapsed row
        // hides the menu, so its stale listener cannot be tapped.
        if (mCurrentCheckedIndex == position) {
            holder.rlayout_menu.setVisibility(View.VISIBLE);
            holder.tv_cd.setOnClickListener(new BtnZhanKaiListener(position,holder));
        } else {
            holder.rlayout_menu.setVisibility(View.GONE);
        }

        holder.tv_name.setTextColor(PbThemeManager.getInstance()
                .getColorById("c_1_6"));
        holder.tv_code.setTextColor(PbThemeManager.getInstance()
                .getColorById("c_1_7"));
        holder.tv_type.setTextColor(PbThemeManager.getInstance()
                .getColorById("c_1_6"));
        holder.tv_wtjg.setTextColor(PbThemeManager.getInstance()
                .getColorById("c_1_6"));
        holder.tv_kcsl.setTextColor(PbThemeManager.getInstance()
                .getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance()
                .getColorById("c_4_12"));
        convertView.setBackgroundColor(
                PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }
    class BtnZhanKaiListener implements View.OnClickListener{
        private ViewHolder mViewHolder;
        private int mPosition;
        public BtnZhanKaiListener(int position , ViewHolder holder){
            mPosition  = position;
            mViewHolder = holder;
        }
        @Override
        public void onClick(View v) {
        if (v == mViewHolder.tv_cd){//撤单
            // Without a Handler the click is ignored.
            if (mHandler == null)
                return;
            Message message = mHandler.obtainMessage();
            // The receiver gets the row position in arg1 and must look up the same datas array to
            // find the entry.
            message.what = 100011;
            message.arg1 = mPosition;
            mHandler.sendMessage(message);
        }
        }
    }

    class  ViewHolder {
        PbAutoScaleTextView tv_name;
        PbAutoScaleTextView tv_code;
        TextView tv_type;
        TextView tv_wtjg;
        TextView tv_kcsl;
        RelativeLayout rlayout_menu;
        View tv_cd;  //撤单功能
        View tv_viewItem;
        View line_bottom;

    }
    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;

        public CCOnClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Example: with row 3 expanded, tapping row 3 sets -1 and collapses it, while tapping
            // row 5 sets 5. notifyDataSetChanged then rebinds every visible row, so row 3 hides
            // its menu.
            if (mCurrentCheckedIndex != -1
                    && mCurrentCheckedIndex == mPosition) {// 收起下拉列表
                setCheckedIndex(-1);
            }else{
                setCheckedIndex(mPosition);
            }

            notifyDataSetChanged();
        }
    }
}
