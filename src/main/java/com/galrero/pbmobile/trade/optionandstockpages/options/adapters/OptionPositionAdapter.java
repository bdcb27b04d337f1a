/*
 * Formats option position rows for a configurable list whose columns come from the position
 * section of OptionListConfigs. After the base adapter has filled a recycled row, more per-row
 * values are pushed into the OptionPositionListItem: days left, due date, bdbz, mmbz and the
 * guarantee inputs. getStringFromField overrides the text for a few field ids with signed, colored
 * or recomputed values and passes every other id to the base class. The available-quantity column
 * can fall back to a local value: the position quantity minus the frozen quantity held by the
 * current trade data.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.BaseOptionAndStockAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionPositionListItem;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class OptionPositionAdapter extends BaseOptionAndStockAdapter<Object, OptionPositionListItem, Context> {

    public OptionPositionAdapter(Context context) {
        super(context);
    }

    /**
     * Reads the same position config array as OptionPostionHeaderAdapter, so list columns and
     * header fields come from one source.
     */
    @Override
    protected JSONArray getConfigJson() {
        return OptionListConfigs.getInstance().getPositionJson();
    }

    /**
     * Rows are never expandable, and getExtraInfosAdapter accordingly supplies no adapter.
     */
    @Override
    protected boolean isListItemExpandable(int position) {
        return false;
    }

    @Override
    protected BaseExtraInfosAdapter getExtraInfosAdapter(OptionPositionListItem listItem, JSONObject contentJSON) {
        return null;
    }

    @Override
    protected boolean onConfigTraversed(OptionPositionListItem listItem, JSONObject fieldConfig, Object o, int position) {
        return false;
    }

    @Override
    protected void onGetViewFinishedConvertingView(OptionPositionListItem optionPositionListItem, Object o, int position, View convertView, ViewGroup parent) {
        super.onGetViewFinishedConvertingView(optionPositionListItem, o, position, convertView, parent);
        // The row item must be a JSONObject with numeric daysLeft, bdbz and mmbz entries;
        // getAsNumber gives null for a missing key, and intValue would then throw.
        JSONObject jsonObject = (JSONObject) o;
        optionPositionListItem.setDaysLeft(jsonObject.getAsNumber("daysLeft").intValue(),jsonObject.getAsString("daysExpression"));
        optionPositionListItem.setDueDate(jsonObject.getAsString("dueDate"));
        optionPositionListItem.setBDBZ(jsonObject.getAsNumber("bdbz").intValue());
        optionPositionListItem.setOptionType(jsonObject.getAsNumber("mmbz").intValue());
        // The guarantee display gets fields "152", "112" and "125" as strings, along with bdbz
        // read again as an int.
        optionPositionListItem.setGuarantee(jsonObject.getAsString("152"),jsonObject.getAsString("112"),jsonObject.getAsString("125"),
                jsonObject.getAsNumber("bdbz").intValue());
    }

    @Override
    protected void onListStopScrolling(OptionPositionListItem optionPositionListItem, JSONObject fieldConfig, List<String> firstVisibleFields, List<String> visibleFields) {
        super.onListStopScrolling(optionPositionListItem, fieldConfig, firstVisibleFields, visibleFields);
    }

    @Override
    protected CharSequence getStringFromField(JSONObject jsonObject, String s) {
        // Picks a formatting rule by field id; an id not matched below falls through to the base
        // formatting.
        if ("1010".equals(s)) {
            String str = jsonObject.getAsString(s);
            // The placeholder "--" skips number formatting and is shown unchanged in the general
            // text color by the else branch.
            if (!str.equals("--")) {
                double value = PbSTD.StringToDouble(str);
                int color = 0;
                boolean isRaise = false;
                // The sign picks the color: positive uses the up color and gets a "+" prefix,
                // negative uses the down color, and zero uses the general text color. For example,
                // "1.5" becomes "+" plus formatWithDigits("1.5", 2) plus "%", while "-0.8" keeps
                // its own minus sign and only gets "%".
                if (value > 0) {
                    isRaise = true;
                    color = PbThemeManager.getInstance().getUpColor();
                } else if (value < 0) {
                    isRaise = false;
                    color = PbThemeManager.getInstance().getDownColor();
                } else {
                    isRaise = false;
                    color = PbThemeManager.getInstance().getGeneralTextColor();
                }
                String string = PbTradeDetailUtils.formatWithDigits(str, 2);
                if (isRaise) {
                    string = "+" + string + "%";
                } else {
                    string = string + "%";
                }
                // The span covers the whole string, so the sign and the percent mark are colored
                // too.
                SpannableString span = new SpannableString(string);
                span.setSpan(new ForegroundColorSpan(color), 0, span.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return span;
            } else {
                int color = PbThemeManager.getInstance().getGeneralTextColor();
                SpannableString span = new SpannableString(str);
                span.setSpan(new ForegroundColorSpan(color), 0, span.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return span;
            }
        } else if ("141".equalsIgnoreCase(s)) {
            // Uses the same sign coloring as field "1010" but adds no "%" and has no "--" check,
            // so every value goes through StringToDouble and formatWithDigits.
            String str = jsonObject.getAsString(s);
            double value = PbSTD.StringToDouble(str);
            int color = 0;
            boolean isRaise = false;
            if (value > 0) {
                isRaise = true;
                color = PbThemeManager.getInstance().getUpColor();
            } else if (value < 0) {
                isRaise = false;
                color = PbThemeManager.getInstance().getDownColor();
            } else {
                isRaise = false;
                color = PbThemeManager.getInstance().getGeneralTextColor();
            }
            String string = PbTradeDetailUtils.formatWithDigits(str, 2);
            if (isRaise) {
                string = "+" + string;
            }
            SpannableString span = new SpannableString(string);
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return span;
        }else if ("136".equalsIgnoreCase(s)) {
            // getMarketInfoFromTradeInfo fills these buffers, and cszq then decides how many
            // decimals the market keeps.
            StringBuffer cszq = new StringBuffer();
            StringBuffer cskxrq = new StringBuffer();
            int serverVS = PbTradeDetailUtils.getMarketInfoFromTradeInfo
                    (jsonObject, cszq, cskxrq);
            int resverDec = PbTradeDetailUtils.getMarketReservedDecimal
                    (serverVS, cszq.toString());
            // Shows one decimal more than the market's reserved count; a market keeping 2 decimals
            // shows this field with 3.
            int reserveDec = resverDec + 1;
            String string = PbTradeDetailUtils.formatWithDigits
                    (jsonObject.getAsString(s), reserveDec);
            SpannableString span = new SpannableString(string);
            int color = PbThemeManager.getInstance().getColorById("c_1_1");
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return span;
        }else if ("135".equalsIgnoreCase(s) || "136".equalsIgnoreCase(s)) {
            String string = jsonObject.getAsString(s);
            SpannableString span = new SpannableString(string);
            int color = PbThemeManager.getInstance().getColorById("c_1_1");
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return span;
        }else if ("137".equalsIgnoreCase(s)) {
            // Returned as plain text, so this column gets no color span here.
            return getChicangKeyongNum(jsonObject);
        }  else {
            return super.getStringFromField(jsonObject, s);
        }
    }

    /**
     * Returns field "137" unchanged unless it holds the marker "-99999999", in which case the
     * available quantity is rebuilt locally; a null object gives "0".
     */
    private String getChicangKeyongNum(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "0";
        }

        String strChicangKeyun = jsonObject.getAsString("137");
        if (strChicangKeyun.equalsIgnoreCase("-99999999")) {
            //计算冻结数量
            String mktcode = jsonObject.getAsString("63");
            String code = jsonObject.getAsString("54");
            String strJYSL = jsonObject.getAsString("112");
            String mmbz = jsonObject.getAsString("125");
            // bOPEN is true only when field "112" parses to zero; it goes to GetDJSL together with
            // the market, the code and mmbz to get the frozen quantity.
            boolean bOPEN = PbSTD.StringToValue(strJYSL) == 0.0f ? true : false;
            int frozenNum = PbJYDataManager.getInstance().getCurrentTradeData()
                    .GetDJSL(mktcode, code, bOPEN, PbSTD.StringToInt(mmbz));
            int chicangNum = (int) PbSTD.StringToDouble(jsonObject.getAsString("135")); //持仓数量
            // Available equals the quantity from field "135", truncated to int, minus the frozen
            // quantity, floored at zero. For example, 10 held with 3 frozen gives "7", and 10 held
            // with 12 frozen gives "0".
            int keyongNum = chicangNum - frozenNum;
            if (keyongNum < 0) {
                keyongNum = 0;
            }
            strChicangKeyun = PbSTD.IntToString(keyongNum);
        }
        return strChicangKeyun;
    }

    @Override
    protected OptionPositionListItem getItemViewHolder(Context context) {
        return new OptionPositionListItem(this.c);
    }

}
