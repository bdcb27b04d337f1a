/*
 * Formats the rows of the stock deals list, using the dealings column config from StockConfig, and
 * makes every row expandable with an extra-info grid. Price (114) is cut to the market's number of
 * decimals, field 113 is shown as raw text, and name (64) prefers the name-table contract name
 * over the item's own text, with the code on a second line. Buy/sell (112) becomes a coloured
 * label. All other ids go to the parent formatting. Each row's GaiJia button is hidden when its
 * config is traversed.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.BaseOptionAndStockAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.views.StockDealingsListItem;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class StockDealingsAdapter extends BaseOptionAndStockAdapter<Object, StockDealingsListItem, Context> {

    public StockDealingsAdapter(Context context) {
        super(context);
    }

    @Override
    protected JSONArray getConfigJson() {
        return StockConfig.getInstance().getDealingsJson();
    }

    @Override
    protected boolean onConfigTraversed(StockDealingsListItem view, JSONObject config, Object dataItem, int position) {
        // The GaiJia button is set to GONE on every row of this list, whatever the item holds.
        view.getGaiJiaBtn().setVisibility(View.GONE);
        return false;
    }

    @Override
    protected CharSequence getStringFromField(JSONObject jItem, String id){
        // 对与价格，需要特殊处理下, 按现有的方式显示不完全
        if ("114".equalsIgnoreCase(id)){
            StringBuffer marketID = new StringBuffer();
            // getGPMarketInfoFromTradeInfo fills marketID from the item and returns the market
            // number. Both values feed getMarketReservedDecimal, whose result sets how many digits
            // formatWithDigits keeps for the raw "114" text.
            int nMarket = PbTradeDetailUtils.getGPMarketInfoFromTradeInfo(jItem, marketID, new StringBuffer());
            int decimal = PbTradeDetailUtils.getMarketReservedDecimal(nMarket, marketID.toString());
            String priceStr = jItem.getAsString("114");
            return PbTradeDetailUtils.formatWithDigits(priceStr, decimal);
        }
        else if ("113".equalsIgnoreCase(id)){
            // Returned as the plain string, bypassing the parent's formatting for this id.
            return jItem.getAsString(id);
        }
        // 首行：股票名称  次行：股票代码
        else if ("64".equalsIgnoreCase(id)){
            String code = jItem.getAsString("63");
            // The lookup uses the trade market in "54" and the code in "63". A null result is
            // swapped for an empty PbNameTableItem, so ContractName reads empty and the item's own
            // "64" text is used instead.
            PbNameTableItem tableItem = PbTradeData.getNameTableItemFromTradeMarket(jItem.getAsString("54"),code);
            if (tableItem == null){
                tableItem = new PbNameTableItem();
            }
            String name = tableItem.ContractName;
            if (TextUtils.isEmpty(name)){
                name = jItem.getAsString(id);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString stockName = new SpannableString(name);
            SpannableString stockCode = new SpannableString(code);
            stockCode.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")),
                    0, stockCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the code line gets the smaller font and the "c_1_7" colour; the name line keeps
            // the default style.
            stockCode.setSpan(new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.pb_xxh_font26)),
                    0, stockCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(stockName).append("\r\n").append(stockCode);
            return SpannableString.valueOf(builder);
        }
        // 对于买卖，因涉及到字体颜色，所以在此方法内处理
        else if ("112".equalsIgnoreCase(id)){
            String str;
            int color;
            // Only the text "0" (case ignored) means buy, shown in the up colour. Any other value,
            // including null or empty, shows the sell label in the down colour.
            if ("0".equalsIgnoreCase(jItem.getAsString(id))){
                str = "买入";
                color = PbThemeManager.getInstance().getUpColor();
            } else {
                str = "卖出";
                color = PbThemeManager.getInstance().getDownColor();
            }

            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return super.getStringFromField(jItem, id);
    }

    @Override
    protected BaseExtraInfosAdapter getExtraInfosAdapter(StockDealingsListItem view, JSONObject jItem) {
        // A new StockDealingsExtraInfoAdapter is made for each call, bound to this row's extras
        // grid and its item.
        return new StockDealingsExtraInfoAdapter(c, view.getGvExtras(), jItem);
    }

    @Override
    protected StockDealingsListItem getItemViewHolder(Context context) {
        return new StockDealingsListItem(context);
    }

    @Override
    protected boolean isListItemExpandable(int position) {
        // Every position can expand, so each deal row can show its extra-info grid.
        return true;
    }
}
