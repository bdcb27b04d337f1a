/*
 * Builds the text shown in stock list cells for two field ids and passes every other id to the
 * parent adapter's formatting. For id "64" it makes a two-line cell: the item's own name on top
 * and the code from field "63" below it, drawn smaller and in theme colour "c_1_7". For id "112"
 * it turns the first character of the value into a buy/sell label coloured with the theme's up or
 * down colour. Subclasses inherit both branches and can override them again.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.BaseOptionAndStockAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseListItemViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONObject;

public abstract class BaseStockAdapter<V extends BaseListItemViewHolder<Context>> extends BaseOptionAndStockAdapter<Object, V, Context> {

    public BaseStockAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean onConfigTraversed(V view, JSONObject config, Object dataItem, int position) {
        // Returns false without touching the row, so subclasses get this behaviour unless they
        // override it.
        return false;
    }

    @Override
    protected CharSequence getStringFromField(JSONObject jItem, String id){
        // 首行：股票名称  次行：股票代码
        if ("64".equalsIgnoreCase(id)){
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // The name here comes straight from the item; the subclasses in this package that
            // override this branch look the name up in the name table first.
            String name = jItem.getAsString(id);
            SpannableString stockName = new SpannableString(name);

            String code = jItem.getAsString("63");
            SpannableString stockCode = new SpannableString(code);
            // Both spans cover the whole code string, so only the second line is recoloured and
            // shrunk, while the name keeps the view's default style.
            stockCode.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")),
                    0, stockCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stockCode.setSpan(new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.pb_xxh_font26)),
                    0, stockCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The "\r\n" between name and code is what puts them on two lines in one cell.
            builder.append(stockName).append("\r\n").append(stockCode);
            return SpannableString.valueOf(builder);
        }
        // 对于买卖，因涉及到字体颜色，所以在此方法内处理
        else if ("112".equalsIgnoreCase(id)){
            String mmlb = jItem.getAsString(id);
            // An empty value skips the label and falls through to the parent formatting rather
            // than reading charAt(0) of an empty string.
            if (mmlb.length() > 0){
                Object[] obj = PbDataTools.getMMLBNameAndColorByMMLB(mmlb.charAt(0));
                // obj[0] is the label text and obj[1] picks the colour by text comparison: "0"
                // gives the theme's up colour, and any other value gives the down colour.
                int color = "0".equalsIgnoreCase(String.valueOf(obj[1])) ?
                        PbThemeManager.getInstance().getUpColor() :
                        PbThemeManager.getInstance().getDownColor();

                SpannableString str = new SpannableString((CharSequence) obj[0]);
                str.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return str;
            }
        }
        // Every other id, and "112" with an empty value, uses the parent's formatting.
        return super.getStringFromField(jItem, id);
    }

}
