/*
 * Fills a grid header of account money figures from a money-info JSON record plus two values
 * pushed in separately, the floating gain and a total. The constructor picks the header's field
 * config from the subclass's JSON config. Each setter stores its value and calls
 * `notifyDataSetChanged`. Every cell binding works out its text from its configured field on a
 * single background scheduler and delivers it to the view holder on the main thread. A few fields
 * are computed or coloured specially, and the rest are read straight from the money info.
 */
package com.galrero.pbmobile.trade.optionandstockpages;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionPositionHeaderItem;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public abstract class BasePositionHeaderAdapter<VIEWHOLDER extends OptionPositionHeaderItem> extends BaseTradeAdapter<Object, VIEWHOLDER, Context> {

    /**
     * The list of header cell configs, each with a "name" and a "field". When it is empty the
     * whole grid is hidden.
     */
    protected JSONArray headerConfig;
    protected final GridView parent;
    /**
     * Nothing is shown in any cell until this is set; bindings return early while it is null.
     */
    protected JSONObject moneyInfo;
    /**
     * Stored already formatted to two digits by the setters.
     */
    protected String floatingGain;
    /**
     * May be "--". It is used by the 1106 and 1003 fields only when non-empty.
     */
    protected String totalShizhi;

    /**
     * 设置必要信息。
     */
    public void setMoneyInfo(JSONObject info) {
        moneyInfo = info;
        notifyDataSetChanged();
    }

    public BasePositionHeaderAdapter(Context context, GridView parentGridView) {
        super(context);
        parent = parentGridView;
        final JSONArray jsonArray = getJSONConfig();
        // Expects a non-empty config array, because the last element is read directly.
        final JSONObject lastConfig = (JSONObject) jsonArray.get(jsonArray.size() - 1);

        // If the money-info entry is last, it also becomes the adapter's data set. Otherwise only
        // `headerConfig` is taken from the first matching entry, and `dataSets` is left to other
        // code.
        if (!"true".equalsIgnoreCase(lastConfig.getAsString("isMoneyInfo"))) {
            for (Object aJsonArray : jsonArray) {
                final JSONObject config = (JSONObject) aJsonArray;
                if ("true".equalsIgnoreCase(config.getAsString("isMoneyInfo"))) {
                    headerConfig = (JSONArray) config.get("moneyInfo");
                    break;
                }
            }
        } else {
            dataSets = headerConfig = (JSONArray) lastConfig.get("moneyInfo");
        }
    }

    protected abstract JSONArray getJSONConfig();

    @Override
    protected void otherInitOptionForView(final OptionPositionHeaderItem headerItem) {
        if (OptionStockUtils.isEmpty(headerConfig)) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onGetViewFinishedConvertingView(final OptionPositionHeaderItem viewHolder, final Object dataSource, final int position, final View convertView, final ViewGroup parent) {

        final JSONObject data = ((JSONObject) dataSource);

        viewHolder.setTag(data.getAsString("name"));
        String field = data.getAsString("field");

        if (moneyInfo == null) return;

        // Runs `getContentFromField` on `Schedulers.single()`, so computations for all cells are
        // serialized, then sets the result on the main thread. The observeOn call uses delayError
        // false and a buffer size of 100.
        Observable.just(field).map(value -> getContentFromField(value))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(viewHolder::setContent);
    }

    protected CharSequence getContentFromField(final String field) {
        if (TextUtils.isEmpty(field)) {
            return new SpannableString("--");
        }
        // Fields 1106 and 1003 get special handling only when `totalShizhi` is set. Without it
        // they fall through to the later checks and end up as a plain money-info lookup.
        if ("345".equalsIgnoreCase(field)) {
            final String rate = moneyInfo.getAsString(field);
            return TextUtils.isEmpty(rate) ? new SpannableString("--.--%") : new SpannableString(rate);
        } else if ("1106".equalsIgnoreCase(field) && !TextUtils.isEmpty(totalShizhi)) {
            if (null == moneyInfo || moneyInfo.size() <= 0) return "--";
            final String daySettlementValue = moneyInfo.getAsString("98");
            // With no value in field 98, the branch exits and the field is read directly from the
            // money info at the end of the method.
            if (!TextUtils.isEmpty(daySettlementValue)) {
                String shizhi = totalShizhi;
                if ("--".equals(shizhi)) {
                    // Treats a missing total as "0" for this sum only; the stored value is kept.
                    shizhi = "0";
                }
                final BigDecimal total1 = new BigDecimal(shizhi);
                final BigDecimal total2 = new BigDecimal(daySettlementValue);
                // Example: total "1000" and field 98 "250.555" give 1250.555, which rounds half-up
                // to "1250.56".
                final String s = total1.add(total2).setScale(2, RoundingMode.HALF_UP).toPlainString();
                PbLog.d("计算总资产为:" + s);
                PbLog.d("直接获取的总资产为:" + moneyInfo.getAsString(field));
                return s;
            }
        } else if ("1003".equalsIgnoreCase(field) && !TextUtils.isEmpty(totalShizhi)) {
            if ("--".equals(totalShizhi)) return "--";
            // Example: "1234.567" gives "1234.57"; a "--" total is returned as "--" just above.
            final BigDecimal freezeCapital = new BigDecimal(totalShizhi).setScale(2, RoundingMode.HALF_UP);
            return freezeCapital.toPlainString();
        } else if ("101".equalsIgnoreCase(field)) {

            if (TextUtils.isEmpty(floatingGain)) return "----.--";

            SpannableString span;
            int color = PbThemeManager.getInstance().getDownColor();
            // Positive gains get a "+" prefix and the up colour. Exactly zero shows "0.00" in the
            // no-data colour. Negative gains keep their text in the down colour.
            if (PbSTD.StringToValue(floatingGain) > 0) {
                color = PbThemeManager.getInstance().getUpColor();
                span =  new SpannableString("+" + floatingGain);
            } else if (PbSTD.StringToValue(floatingGain) == 0) {
                color = PbThemeManager.getInstance().getNoDataColor();
                span =  new SpannableString("0.00");
            } else {
                span =  new SpannableString(floatingGain);
            }
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return span;
        }
        //以-号开头的字段取对应值的倒数。
        else if (field.startsWith("-")) {
            // The minus sign is stripped to find the source field. A missing value becomes "",
            // which parses to 0 and shows "--.--%".
            final String source = moneyInfo.getAsString(field.substring(1, field.length()));
            final String value = source == null ? "" : source;
            final int percentPosition = value.indexOf("%");
            double profitRate = 0;

            //如果result是|XX%|的类型的话，则需要做特殊处理
            if (-1 != percentPosition) {
                profitRate = PbSTD.StringToDouble(value.substring(0, percentPosition)) / 100;
            } else {
                profitRate = PbSTD.StringToDouble(value);
            }
            if (0d != profitRate) {
                final double inverse;
                if (-1 != percentPosition) {
                    // For a percent value the rate was already divided by 100. Example: "25%"
                    // gives 0.25, then 100 / 0.25 = 400, shown as "400.00%".
                    inverse = 100 / profitRate;
                    return new BigDecimal(inverse).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
                } else {
                    // Plain values are simply inverted. Example: "4" gives "0.25".
                    inverse = 1 / profitRate;
                    return new BigDecimal(inverse).setScale(2, RoundingMode.HALF_UP).toPlainString();
                }

            } else {
                return new SpannableString("--.--%");
            }
        }
        String data = moneyInfo.getAsString(field);
        return new SpannableString(!TextUtils.isEmpty(data) ? data : "--");
    }

    public void setFloatingGain(String floatingGain) {
        // Formatted on arrival, so each rebind shows the two-digit string, and the sign and zero
        // checks in the 101 branch work on that string.
        this.floatingGain = PbTradeDetailUtils.formatWithDigits(floatingGain, 2);
        notifyDataSetChanged();
    }

    public void setFloatingGainAndTotalMoney(final String floats, final String total) {
        this.floatingGain = PbTradeDetailUtils.formatWithDigits(floats, 2);
        // Stored as given, without formatting; the 1003 branch rounds it when the cell is drawn.
        this.totalShizhi = total;
        notifyDataSetChanged();
    }

}
