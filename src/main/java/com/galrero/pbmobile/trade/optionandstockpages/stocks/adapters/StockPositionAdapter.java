/*
 * Formats held stock positions and wires each row's buy, sell and market buttons. Field 141
 * computes live profit and profit ratio from quote data. Field 64 shows the name over the tradable
 * quantity, fields 135, 136 and 139 show their raw text in colour "c_1_1", and 138 shows the
 * current price from quotes. The three buttons share one OnExtraButtonsClickedListener per row. On
 * click it re-reads code and market from the row's item on a background thread, then on the main
 * thread either runs a UI command that opens the quote page or switches the PbTradeDetailActivity
 * order page to buy or sell. notifyDataSetChanged does nothing while isListViewIdle is false.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.BaseOptionAndStockAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.views.StockPositionListItem;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class StockPositionAdapter extends BaseOptionAndStockAdapter<Object, StockPositionListItem, Activity> {

    /**
     * An Activity is required because the buy/sell path of the click listener casts it to
     * PbTradeDetailActivity.
     */
    public StockPositionAdapter(Activity context) {
        super(context);
    }

    @Override
    protected JSONArray getConfigJson() {
        return StockConfig.getInstance().getPositionJson();
    }

    @Override
    protected boolean onConfigTraversed(final StockPositionListItem view, final JSONObject config, final Object oData, final int pos) {
        return false;
    }

    @Override
    protected void onGetViewFinishedConvertingView(StockPositionListItem view, Object oData, int position,
                                                   View convertView, ViewGroup parent){
        super.onGetViewFinishedConvertingView(view, oData, position, convertView, parent);

        // A fresh listener holding this row's item is made on every getView pass. All three
        // buttons share it and are told apart by their view tag.
        OnExtraButtonsClickedListener listener = new OnExtraButtonsClickedListener(c, (JSONObject) oData);
        view.setOnBuyClickeListener(listener);
        view.setOnSellClickeListener(listener);
        view.setOnMarketClickeListener(listener);
    }

    @Override
    protected CharSequence getStringFromField(JSONObject jItem, String id){
        // An empty id returns "--" before any field is read.
        if (TextUtils.isEmpty(id)){
            return "--";
        }

        //对于现持仓盈亏、盈亏比例，需要实时计算
        //现持仓盈亏 = （当前股价-成本股价）*股票数量
        //盈亏比例 = （当前股价-成本价）/成本价*100%
        if ("141".equalsIgnoreCase(id)){
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String stockCode = jItem.getAsString("63");
            PbNameTableItem tableItem = PbTradeData.getNameTableItemFromTradeMarket(jItem.getAsString("54"),stockCode);
            short decimal = 3;
            if (tableItem != null){
                decimal = tableItem.PriceDecimal;
            }

            //获取行情信息
            PbStockRecord quotationRecord = new PbStockRecord();
            // With no name-table entry, or when no quote can be fetched, a two-line placeholder is
            // returned in the same layout as a real value.
            if (tableItem == null ||
                    !PbHQDataManager.getInstance().getHQData(quotationRecord,
                            tableItem.MarketID,tableItem.ContractID,tableItem.GroupFlag)){
                return "----.--\r\n----";
            }
            BigDecimal nowPirce = OptionStockUtils.getStockNowPrice(quotationRecord);

            // Field 135 is the share count and field 139 is the cost price in the formula. An
            // empty cost string returns the placeholder instead of making a BigDecimal from it.
            BigDecimal volume = new BigDecimal(jItem.getAsString("135"));
            String totalStr = jItem.getAsString("139");
            if (TextUtils.isEmpty(totalStr)){
                return "----.--\r\n----";
            }
            final BigDecimal totalPrice = new BigDecimal(totalStr);


            //计算现持仓盈亏 = （当前股价-成本股价）*持股数量
            BigDecimal profitBigDecimal = nowPirce.subtract(totalPrice).multiply(volume);
            String profit = PbViewTools.round(profitBigDecimal.toString(), 2);
            SpannableString profitSpan = new SpannableString(profit);
            int color;
            // The sign of the profit picks up, down or equal colour, and the ratio line reuses the
            // same colour.
            if (profitBigDecimal.compareTo(BigDecimal.ZERO) > 0){
                color = PbThemeManager.getInstance().getUpColor();
            } else if (profitBigDecimal.compareTo(BigDecimal.ZERO) < 0){
                color = PbThemeManager.getInstance().getDownColor();
            } else {
                color = PbThemeManager.getInstance().getEqualColor();
            }
            profitSpan.setSpan(new ForegroundColorSpan(color),0, profit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(profitSpan).append("\r\n");


            //盈亏比例 = （当前股价*1000-成本价*1000）/（成本价*1000）*100%
            BigDecimal y = totalPrice.multiply( new BigDecimal(1000));
            BigDecimal x = nowPirce.multiply( new BigDecimal(1000)).subtract(y);

            // "--" stays when the cost is zero or when the division throws.
            SpannableString hint = new SpannableString("--");
            if (!y.equals(BigDecimal.ZERO)){
                int scale = decimal + 2;
                // Any exception from the division is printed and the row keeps "--" for the ratio
                // instead of failing the whole cell.
                try {
                    String hintStr = PbViewTools.round(x.divide(y, scale, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).toString(), 2);
                    hintStr += "%";
                    hint = new SpannableString(hintStr);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            hint.setSpan(new ForegroundColorSpan(color), 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(hint);
            // The builder is returned with its spans, giving the profit on the first line and the
            // ratio on the second.
            return builder;
        }
        //首行：股票名称  次行：可用股票
        else if ("64".equalsIgnoreCase(id)){
            String code = jItem.getAsString("63");
            PbNameTableItem tableItem = PbTradeData.getNameTableItemFromTradeMarket(jItem.getAsString("54"),code);
            if (tableItem == null){
                tableItem = new PbNameTableItem();
            }
            String name = tableItem.ContractName;
            if (TextUtils.isEmpty(name)){
                name = jItem.getAsString(id);
            }
            // Field 142 fills the second line; a null value shows "--".
            String tradeable = jItem.getAsString("142");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString stockName = new SpannableString(name);
            SpannableString tradeableNum = new SpannableString(tradeable == null ? "--" : tradeable);
            // Only the name is coloured "c_1_1"; the quantity line keeps the default style.
            stockName.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")),
                    0, stockName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(stockName).append("\r\n").append(tradeableNum);
            return builder;
        }
        //股数
        else if ("135".equalsIgnoreCase(id)){
            SpannableString s = new SpannableString(jItem.getAsString(id));
            s.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")),
                    0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return s;
        }
        //成本价
        else if ("136".equalsIgnoreCase(id) || "139".equalsIgnoreCase(id)){
            StringBuffer marketID = new StringBuffer();
            int nMarket = PbTradeDetailUtils.getGPMarketInfoFromTradeInfo(jItem, marketID, new StringBuffer());
            PbTradeDetailUtils.getMarketReservedDecimal(nMarket, marketID.toString());
            String volume = jItem.getAsString(id);
            // The raw text of 136 or 139 is shown unchanged, coloured "c_1_1".
            SpannableString s = new SpannableString(volume);
            s.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")),
                    0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return s;
        }
        //现价
        else if ("138".equalsIgnoreCase(id)){
            StringBuffer marketID = new StringBuffer();
            int nMarket = PbTradeDetailUtils.getGPMarketInfoFromTradeInfo(jItem, marketID, new StringBuffer());
            PbTradeDetailUtils.getMarketReservedDecimal(nMarket, marketID.toString());
            PbStockRecord quotationRecord = new PbStockRecord();
            // The quote is fetched with the market number and the code written into marketID,
            // using group flag 0, and OptionStockUtils turns the record into display text.
            PbHQDataManager.getInstance().getHQData(quotationRecord, (short)nMarket,marketID.toString(),0);
            return OptionStockUtils.getShownStockNowPrice(quotationRecord);
        }
        return super.getStringFromField(jItem, id);
    }

    @Override
    protected BaseExtraInfosAdapter getExtraInfosAdapter(StockPositionListItem view, JSONObject jItem) {
        // Position rows have no extra-info grid adapter.
        return null;
    }

    @Override
    protected StockPositionListItem getItemViewHolder(Activity context) {
        return new StockPositionListItem(context);
    }

    @Override
    protected boolean isListItemExpandable(int position) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // While the list is not idle, the call returns without refreshing the rows.
        if (!isListViewIdle){
            return;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Click handler shared by a row's buy, sell and market buttons. The handler's fields cache the
     * row's code, market and quote, and setjItem refreshes them on each click.
     */
    private static class OnExtraButtonsClickedListener implements View.OnClickListener{

        private JSONObject jItem;
        private String code;
        private String market;
        private short nMarket;
        private PbStockRecord stockRecord;
        private Activity activity;

        OnExtraButtonsClickedListener(Activity activity, JSONObject jItem){
            this.activity = activity;
            this.jItem = jItem;
        }

        /**
         * Re-reads code ("63") and trade market ("54"), converts them to the quote market number,
         * and fills a new PbStockRecord. Both click paths call it inside their background work
         * before using nMarket or code.
         */
        void setjItem(JSONObject jItem){
            this.jItem = jItem;
            code = this.jItem.getAsString("63");
            market = this.jItem.getAsString("54");
            stockRecord = new PbStockRecord();
            nMarket = (short) PbTradeData.GetHQMarketFromTradeMarket(market,code);
            PbHQDataManager.getInstance().getHQData(stockRecord, nMarket,code,0);
        }

        @Override
        public void onClick(View v) {
            // A listener built with a null item ignores clicks.
            if (jItem == null) {
                return;
            }
            // The view tag picks the action: "marketBtn" opens the quote page, and "buyBtn" or
            // "sellBtn" switch the order page.
            final String tag = v.getTag().toString();
            if ("marketBtn".equalsIgnoreCase(tag)){
                    Observable.create(new ObservableOnSubscribe<PbUICommand>() {
                        @Override
                        public void subscribe(ObservableEmitter<PbUICommand> e) throws Exception {
                            //注册屏蔽
                            if (PbRegisterManager.getInstance().needShowRegisterPage(801001)){
                                e.onComplete();
                                return;
                            }

                            //更新
                            setjItem(jItem);
                            // A code missing from the name table completes without a command, so
                            // no page opens.
                            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(nMarket, code);
                            if (nameTableItem == null){
                                e.onComplete();
                                return;
                            }

                            // The intent carries the name-table market, contract and group flag,
                            // plus "hideflag" and "langflag" both set to "1".
                            Intent intent = new Intent();
                            intent.putExtra("market", nameTableItem.MarketID);
                            intent.putExtra("code", nameTableItem.ContractID);
                            intent.putExtra("groupflag", nameTableItem.GroupFlag);
                            intent.putExtra("hideflag", "1");
                            intent.putExtra("langflag", "1");

                            PbUICommand uiCommand = new PbUICommand(801001, activity,
                                    intent, false);
                            e.onNext(uiCommand);
                            e.onComplete();
                        }
                    }).observeOn(AndroidSchedulers.mainThread(), false, 100)
                        .subscribeOn(Schedulers.single())
                        .subscribe(new Consumer<PbUICommand>() {
                            @Override
                            public void accept(PbUICommand uiCommand) throws Exception {
                                PbUIManager.getInstance().execUICommand(uiCommand);
                            }
                        });
                return;
            }

            // This path needs the Activity to be a PbTradeDetailActivity, or the cast throws.
            final PbTradeDetailActivity activity = (PbTradeDetailActivity) this.activity;
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    setjItem(jItem);
                    PbCodeInfo pbCodeInfo = new PbCodeInfo();
                    pbCodeInfo.MarketID = nMarket;
                    pbCodeInfo.ContractID = code;

                    // The current option is set globally before the index is emitted, so it is
                    // already in place when the order page is switched.
                    PbGlobalData.getInstance().setCurrentOption(pbCodeInfo);
                    // Buy emits 0 and sell emits 1. Any other tag emits nothing, and
                    // setOrderPageChecked is not called.
                    if ("buyBtn".equalsIgnoreCase(tag)){
                        e.onNext(0);
                        e.onComplete();
                    } else if ("sellBtn".equalsIgnoreCase(tag)){
                        e.onNext(1);
                        e.onComplete();
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread(), false, 100)
                    .subscribeOn(Schedulers.single())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // The index 0 or 1 selects the buy or sell order page.
                            activity.setOrderPageChecked(integer);
                        }
                    });
        }
    }

}
