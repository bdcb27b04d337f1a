/*
 * Shows the account's option positions as a list. updateData takes a holdings JSON object, and
 * initListDatas turns each entry of its "data" array into a PbOption row by combining trade fields
 * with quote data from PbHQDataManager; the adapter is then refreshed. mHoldList keeps the raw
 * entries in the same order as mDatas, so a tapped row index is looked up in mHoldList to find the
 * contract, whose code info becomes the current option in PbGlobalData. The Handler and the
 * clearing-mode flag are only passed through to the list adapter, so both must be set before
 * initView builds it.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.adapter.PbQQTradePositionListViewAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQqCCView extends LinearLayout implements AdapterView.OnItemClickListener {
    protected Context mContext;
    private DisplayMetrics mScreenSize;// 屏幕信息
    /**
     * Read only in initView, where it is handed to the adapter; both constructors set it before
     * initView runs.
     */
    private boolean mbSupportQPFS = true; // 清仓方式

    private View mView;
    private ListView mCCListView;
    private PbQQTradePositionListViewAdapter mListAdapter;

    // 数据
    private ArrayList<PbOption> mDatas;
    /**
     * Latest holdings object; its "data" array becomes mHoldList.
     */
    private JSONObject mHoldData;
    /**
     * Raw position entries, index-aligned with mDatas and the list rows; null until the first
     * load.
     */
    private JSONArray  mHoldList;

    /**
     * Passed unchanged to the adapter.
     */
    private Handler mHandler;

    public PbQqCCView(Context context,Handler handler) {
        super(context);
        this.mContext = context;
        mbSupportQPFS = true;
        mHandler = handler;
        initData();
        initView(context);
    }

    /**
     * Lets the caller turn the adapter's clearing mode off; the other constructor always passes
     * true.
     */
    public PbQqCCView(Context context, Handler handler, boolean bSupportQPFS) {
        super(context);
        this.mContext = context;
        mHandler = handler;
        mbSupportQPFS = bSupportQPFS;

        initData();
        initView(context);
    }

    private void initData() {
        // 屏幕信息
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * Inflates the layout, applies theme colors and builds the list around an empty mDatas. The
     * adapter holds that same list, so later loads only clear and refill it in place.
     */
    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_qq_cc_view, null);

        TextView mHoldQQNum = (TextView) mView.findViewById(R.id.qq_jy_ccky);
        TextView mHoldAveragePrice = (TextView) mView.findViewById(R.id.qq_jy_jjxj);

        // Needs mView, so it can run only after inflation.
        initViewColors();

        SpannableStringBuilder colorBuilder = new SpannableStringBuilder(mHoldQQNum.getText().toString());
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_10"));
        // Recolors the characters at indexes 2 to 4 of the layout's own label text with c_1_10;
        // the same span object is reused for the second label.
        colorBuilder.setSpan(orangeSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHoldQQNum.setText(colorBuilder);

        colorBuilder = new SpannableStringBuilder(mHoldAveragePrice.getText().toString());
        colorBuilder.setSpan(orangeSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHoldAveragePrice.setText(colorBuilder);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // 持仓列表
        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_qq_trade_cc_listview);
            mCCListView.setOnItemClickListener(this);

            mDatas = new ArrayList<PbOption>();
            mListAdapter = new PbQQTradePositionListViewAdapter(mContext, mDatas,mHandler,mbSupportQPFS);
            mCCListView.setAdapter(mListAdapter);
        }



        addView(mView);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider1, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.qq_jy_ccky, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.qq_jy_jjxj, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_fdyk, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider2, "c_4_12");
    }

    /**
     * Rows must be rebuilt before the adapter is notified, or the list would redraw stale rows.
     */
    private void loadListDatas() {
        initListDatas();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mDatas from scratch. If there are no holdings, no current trade data or no "data"
     * array, the list is left empty.
     */
    private void initListDatas() {
        mDatas.clear();

        // Only on the very first load, while mHoldList is still null, mHoldData is replaced by the
        // current trade data's holdings. That load therefore shows those holdings rather than the
        // object passed to updateData.
        if (null == mHoldList) {
            mHoldList = new JSONArray();
            PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            mHoldData = (currentTradeData == null) ? null : currentTradeData.GetHoldStock();
        }

        if (null == mHoldData) return;

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null) return;

        // Kept in the field so onItemClick can map row positions back to these entries.
        mHoldList = (JSONArray) mHoldData.get("data");
        if (null == mHoldList) return;

        int count = mHoldList.size();
        for (int index = 0; index < count; index++) {
            PbOption optionData = new PbOption();
            JSONObject stockData = (JSONObject) mHoldList.get(index);

            String contractId = stockData.getAsString("63");
            String marketId = stockData.getAsString("54");

            PbCodeInfo codeInfo = tradeData.getHQCodeInfoFromTrade(marketId, contractId);

            short shHQMarketID;
            String strHQContractID;
            String strHQMarketID;
            // Quote market and code come from the trade data's lookup when it finds one. Otherwise
            // the static converter fills them, along with hqMarketID, which is used below as the
            // display name.
            if (codeInfo != null) {
                shHQMarketID = codeInfo.MarketID;
                strHQContractID = codeInfo.ContractID;
                strHQMarketID = "";
            } else {
                StringBuffer hqContactID = new StringBuffer();
                StringBuffer hqMarketID = new StringBuffer();
                shHQMarketID = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketId, contractId, hqContactID, hqMarketID);
                strHQContractID = hqContactID.toString();
                strHQMarketID = hqMarketID.toString();
            }

            // The display name falls back from that string to field 64, then to field 63, the
            // contract id read above.
            if (TextUtils.isEmpty(strHQMarketID)) {
                strHQMarketID = stockData.getAsString("64");
            }

            if (TextUtils.isEmpty(strHQMarketID)) {
                strHQMarketID = stockData.getAsString("63");
            }

            StringBuilder mname = new StringBuilder();
            ArrayList<String> separatedName = new ArrayList<String>();

            // When the helper splits the name, its first two parts are joined with a newline, so
            // the name shows on two lines.
            if (PbDataTools.separateStringByGouGuorCP(strHQMarketID, separatedName)) {
                mname.append(separatedName.get(0));
                mname.append("\n");
                mname.append(separatedName.get(1));
                strHQMarketID = mname.toString();
            }

            optionData.setMname(strHQMarketID);


            float value = PbSTD.StringToValue(stockData.getAsString("125")); // 备兑标志
            // Field 125 equal to exactly 1 marks a covered position. It picks the third icon and
            // also blanks the margin further down.
            boolean bBDBZ = (value == 1.0f) ? true : false;
            if (bBDBZ) {
                optionData.setImage_three(PbContractDetailUtil.getBeiIconResId());
            } else {
                optionData.setImage_three(PbContractDetailUtil.getBaoIconResId());
            }
            optionData.setBDBZ(bBDBZ);

            value = PbSTD.StringToValue(stockData.getAsString("112")); // 权利值义务
            // Field 112 equal to 0 sets bMMBZ, which selects the right-holder icon, the sign of
            // the profit formula and the expiry text. A covered position takes the covered icon
            // first, whatever this flag is.
            boolean bMMBZ = (value == 0.0f) ? true : false;
            if (bBDBZ) {
                optionData.setImage_one(R.drawable.pb_position_beidui);
            } else if (bMMBZ) {
                optionData.setImage_one(R.drawable.pb_position_quanli);
            } else {
                optionData.setImage_one(R.drawable.pb_position_yiwu);
            }
            optionData.setMMBZ(bMMBZ);

            String hlMcc = stockData.getAsString("135");
            // Quantity field 135 is shown truncated to an integer.
            optionData.setMchicang(PbSTD.IntToString((int) PbSTD.StringToValue(hlMcc)));

            PbStockRecord stockRecord = new PbStockRecord();
            // Fills stockRecord with the quote for the resolved market and code. Its price
            // decimals, multiplier and option record drive the rest of this row.
            PbHQDataManager.getInstance().getHQData(stockRecord, shHQMarketID, strHQContractID, 0);
            String currentPrice;

            currentPrice = PbViewTools.getPriceByFieldNo(5, stockRecord) + "";

            //成本价
            String hlCBJ = stockData.getAsString("136");
            if (stockRecord.PriceDecimal != 0) {
                // Cost is shown with one more decimal than the quote price: with PriceDecimal 4
                // the pattern becomes "%.5f". When PriceDecimal is 0, the raw field text is kept.
                String strformat = String.format("%%.%df", stockRecord.PriceDecimal + 1);
                hlCBJ = String.format(strformat, PbSTD.StringToValue(hlCBJ));
            }
            optionData.setAverateprice(hlCBJ);

            // 用行情中的现价更新持仓数据
            stockData.put("138", currentPrice);
            optionData.setMlatestprice(PbViewTools.getStringByFieldID(stockRecord, 5));

            float dwCBJ = PbSTD.StringToValue(stockData.getAsString("136"));

            // The cost passes through float first, so this BigDecimal holds the float's exact
            // binary value; the final rounding to two places absorbs that.
            BigDecimal bigBuyPrice = new BigDecimal(dwCBJ);
            BigDecimal bigCurrentPrice = new BigDecimal(currentPrice);
            BigDecimal bigContractQty = new BigDecimal(hlMcc);
            String price = "";

            // Floating profit is computed only for records with option data. For the right side it
            // is (current - cost) * Multiplier * quantity, and the reverse for the obligation
            // side. For example, cost 0.2, price 0.25, multiplier 10000 and 3 lots give
            // 0.05*10000*3 = 1500.00 for a right holder and -1500.00 for an obligation holder.
            // Without option data the value stays an empty string.
            if (stockRecord.OptionRecord != null) {
                if(bMMBZ){
                    price = bigCurrentPrice.subtract(bigBuyPrice).multiply(new BigDecimal(stockRecord.Multiplier))
                            .multiply(bigContractQty).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                }else{
                    price = bigBuyPrice.subtract(bigCurrentPrice).multiply(new BigDecimal(stockRecord.Multiplier))
                            .multiply(bigContractQty).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                }
            }

            optionData.setFudongyk(price);
            optionData.setMtruegangganlv("");
            optionData.setMgangganlv("");
            optionData.setImage_two(PbContractDetailUtil.getQiIconResId());

            if (stockRecord.OptionRecord != null) {
                String strDaysDruation = PbViewTools.getStringByFieldID(stockRecord, 308);
                optionData.setmDueTime(strDaysDruation);
            } else {
                optionData.setmDueTime("");
            }

            String hlCC = stockData.getAsString("137");
            // When field 137 holds the literal -99999999, the amount is computed instead. It is
            // field 135 minus the frozen close and frozen exercise quantities from the trade data,
            // floored at 0: 10 - (3 + 2) gives 5, while 10 - (8 + 4) gives 0.
            if (hlCC.equalsIgnoreCase("-99999999")) {
                int SumPingCangQty = PbJYDataManager.getInstance().getCurrentTradeData().GetPingDJSL(contractId, marketId, bMMBZ);
                int SumXQCangQty = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(contractId, marketId);
                int djsl = (int) PbSTD.StringToValue(stockData.getAsString("135"));

                int SumCangQty = djsl - (SumPingCangQty + SumXQCangQty);

                if (SumCangQty < 0) {
                    SumCangQty = 0;
                }

                hlCC = PbSTD.IntToString(SumCangQty);
            }
            // Both branches end here, so the value is always shown as an integer.
            hlCC = PbSTD.IntToString((int) PbSTD.StringToValue(hlCC));
            optionData.setMcangcha(hlCC);

            String baozjin = stockData.getAsString("152");

            int day = 0;

            // Days remaining are counted from the market's trade date to the strike date; without
            // option data, day stays 0.
            if (stockRecord.OptionRecord != null) {
                int today = PbHQDataManager.getInstance().getMarketTradeDate(stockRecord.MarketID);
                day = PbViewTools.getDaysDruationFromToday(today, stockRecord.OptionRecord.StrikeDate);
            }

            optionData.setDays(day);

            // Positive days show a count. Zero shows 0 days for a right holder or a
            // waiting-for-exercise note otherwise, but only when a strike date exists; without one
            // it shows a dash. Negative days show nothing.
            if (day > 0) {
                optionData.setMoldtime("剩余" + day + "天");
            } else if (day == 0) {
                if((stockRecord.OptionRecord != null)&&(stockRecord.OptionRecord.StrikeDate > 0)){
                    if(bMMBZ){
                        optionData.setMoldtime("剩余0天");
                    }else{
                        optionData.setMoldtime("等待权利方行权");
                    }
                }else{
                    optionData.setMoldtime("剩余--天");
                }
            } else {
                optionData.setMoldtime("");
            }

            // Covered positions show no margin.
            if (!bBDBZ) {
                optionData.setBaoZJ(baozjin);
            } else {
                optionData.setBaoZJ("");
            }

            mDatas.add(optionData);
        }
    }


    /**
     * 刷新持仓数据
     *
     * @param hold 持仓数据
     */
    public void updateData(JSONObject hold) {
        // Replaces the holdings and rebuilds the list at once; see initListDatas for how the first
        // call is handled.
        mHoldData = hold;
        loadListDatas();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are checked against mHoldList, which has one entry per row, so a stale index
        // or a tap before any load is ignored.
        if ((mHoldList == null) || (position) >= mHoldList.size())
            return;

        int dwHQMarketID;
        String strHQContractID;

        PbStockRecord stockRecord = new PbStockRecord();
        JSONObject stockData = (JSONObject) mHoldList.get(position);
        String strContractID = stockData.getAsString("63");
        String strTradeMarketID = stockData.getAsString("54");
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        PbCodeInfo codeInfo = tradeData.getHQCodeInfoFromTrade(strTradeMarketID, strContractID);

        // Only a contract the trade data can map to a quote code updates the current option;
        // otherwise the tap does nothing.
        if (codeInfo != null) {
            dwHQMarketID = codeInfo.MarketID;
            strHQContractID = codeInfo.ContractID;

            PbHQDataManager.getInstance().getHQData(stockRecord, (short) dwHQMarketID, strHQContractID, 0);

            PbCodeInfo currentCodeInfo = stockRecord.getCodeInfo();
            PbGlobalData.getInstance().setCurrentOption(currentCodeInfo);
        }
    }
}
