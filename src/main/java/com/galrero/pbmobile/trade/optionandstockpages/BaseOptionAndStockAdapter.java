/*
 * Binds rows of an option/stock trade list from JSON records, driven by a JSON config array that a
 * subclass supplies. Each config entry names one field or a comma-separated group of fields. Each
 * entry either goes to a subclass hook, feeds an extras grid, or fills a matching text cell with
 * themed, coloured text. Expandable rows get a click listener that keeps a single expanded index
 * in the adapter. On a newly selected row it posts the record to `mHandler` and records the
 * current option in the global data. Field-to-text formatting lives in the
 * `getStringsFromFields`/`getStringFromField` pair, which subclasses can override.
 */
package com.galrero.pbmobile.trade.optionandstockpages;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseListItemViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.LinkedList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Records are read as `JSONObject` by casts throughout, so DATA must be a `JSONObject` at runtime
 * or binding and clicks throw `ClassCastException`.
 */
public abstract class BaseOptionAndStockAdapter<DATA, V extends BaseListItemViewHolder<C>, C extends Context> extends BaseTradeAdapter<DATA, V, C> {

    /** 当前点击的item的index*/
    public int mCurrentCheckedIndex = -1;
    private boolean hasLayoutHeightSet = false;
    protected Handler mHandler;
    /** 当前的item的索引*/
    protected int currentPos = -1;
    /** handler消息id*/
    protected int handlerMsgWhat = 0;
    /**
     * Filled once in the constructor from the subclass's `getConfigJson`, so that method runs
     * before any subclass constructor body has set its own fields.
     */
    protected final JSONArray configArray;

    public BaseOptionAndStockAdapter(C context) {
        super(context);
        configArray = getConfigJson();
    }

    /**
     * One listener per bound expandable row, holding that row's position, so a click toggles
     * `mCurrentCheckedIndex` for the row it was last bound to.
     */
    protected class onItemClickedListener implements View.OnClickListener {

        private int mPosition;

        public onItemClickedListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // A second click on the expanded row collapses it, setting the index back to -1. A
            // click on any other row moves the expansion there.
            if (-1 != mCurrentCheckedIndex && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                mCurrentCheckedIndex = mPosition;
                // With no handler set, the row still expands but no message is sent and the
                // current option is not updated.
                if (null != mHandler) {
                    final DATA item = getItem(mPosition);
                    if (null != item) {
                        String check = ((JSONObject) item).getAsString("63");
                        String trade = ((JSONObject) item).getAsString("54");
                        StringBuffer code = new StringBuffer();
                        //转换成代码的时候就取一下
                        int market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(trade, check, code, null);

                        // The message carries the whole record and uses `handlerMsgWhat`, so a
                        // subclass sets that field to tell its messages apart.
                        Message msg = mHandler.obtainMessage();
                        msg.what = handlerMsgWhat;
                        msg.obj = item;
                        mHandler.sendMessage(msg);
                        PbGlobalData.getInstance().setCurrentOption(new PbCodeInfo((short) market, code.toString()));
                    }
                }
            }
            // Redraws every visible row so each holder's `changeDropMenuState` can compare its own
            // position against the new index.
            notifyDataSetChanged();
        }

    }

    protected abstract JSONArray getConfigJson();

    protected abstract boolean isListItemExpandable(int position);

    @Override
    protected void onGetViewFinishedConvertingView(final V holder, final DATA data, final int position, View convertView, ViewGroup parent) {
        List<String> strings = new LinkedList<>();
        List<String> dividers = new LinkedList<>();
        // Holds the position of the row most recently bound, not necessarily one on screen
        // afterwards.
        currentPos = position;
        setListItemExpandable(holder,  isListItemExpandable(position), position);


        holder.changeDropMenuState(mCurrentCheckedIndex, position);
        // The config is fetched again on every bind rather than taken from the field, and a null
        // result is treated as an empty list.
        final JSONArray configArray = getConfigJson();
        for (Object aConfigArray : configArray == null ? new JSONArray() : configArray) {
            final JSONObject config = (JSONObject) aConfigArray;
            // A true return means the subclass has fully handled this entry, so it adds no divider
            // or field group to the lists below.
            if (onConfigTraversed(holder, config, data, position)) continue;
            if ("true".equalsIgnoreCase(config.getAsString("isExtra")) && holder.getGvExtras() != null) {
                // The extras adapter is created only on the holder's first bind. Recycled holders
                // keep it and just receive the new record.
                if (holder.getGvExtras().getAdapter() == null) {
                    setupExtraInfoAdapter(holder, (JSONObject) data);
                } else {
                    ((BaseExtraInfosAdapter) holder.getGvExtras().getAdapter()).setResultData((JSONObject) data);
                }
                continue;
            }
            String divider = config.getAsString("divider");
            String subscriptionInfo = config.getAsString("subscriptionInfo");
            // A missing divider is stored as "", which keeps `dividers` the same length as
            // `strings` for `onListStopScrolling`.
            dividers.add(TextUtils.isEmpty(divider) ? "" : divider);
            strings.add(subscriptionInfo);
            final TextView cell = holder.getTextCell(subscriptionInfo);
            // The first entry without a matching cell ends the loop, so later entries are neither
            // shown nor passed to `onListStopScrolling`.
            if (cell == null) break;
            changeTextCellColor(cell, ((JSONObject) data), subscriptionInfo);
            cell.setText(getStringsFromFields(((JSONObject) data), subscriptionInfo, divider));
            holder.getPublicContainer().requestLayout();
        }
        // The scroll-idle callback runs only when the list is idle, so work placed there is
        // skipped while the user is flinging.
        if (!isListViewIdle) return;
        onListStopScrolling(holder, ((JSONObject) data), strings, dividers);
    }

    /** 当listview停止滑动的时候的回调方式 */
    protected void onListStopScrolling(V holder, JSONObject data, List<String> strings, List<String> dividers) {
    }

    /** 默认未渲染的字符串。 */
    protected String getDefaultUnrenderedText() {
        // Two rows of dashes joined by CRLF, matching the two-line layout a cell gets when it
        // shows two fields.
        return new StringBuilder().append("----").append("\r\n").append("---- ").toString();
    }

    protected abstract boolean onConfigTraversed(V holder, JSONObject config, DATA data, int position);

    /**
     * If the subclass returns no adapter, the grid stays empty and the next bind tries again,
     * because its adapter is still null.
     */
    protected void setupExtraInfoAdapter(V holder, JSONObject data) {
        final BaseExtraInfosAdapter json2Adapter = getExtraInfosAdapter(holder, data);
        if (null == json2Adapter) return;
        holder.getGvExtras().setAdapter(json2Adapter);
    }

    protected abstract BaseExtraInfosAdapter getExtraInfosAdapter(V holder, JSONObject data);

    /**
     * The non-expandable branch clears both the listener and clickability. A recycled view may
     * still carry a listener from an expandable row, and setting a listener had also made it
     * clickable.
     */
    private void setListItemExpandable(V holder, boolean expandable, int position) {

        if (expandable) {
            holder.getPublicContainer().setOnClickListener(new onItemClickedListener(position));
        } else {
            holder.getPublicContainer().setOnClickListener(null);
            holder.getPublicContainer().setClickable(false);
        }
    }


    /**
     * Only the first field of a group picks the colour, so "112,117" is coloured by 112. For 112,
     * any value other than "0", including missing, gets the down colour.
     */
    protected void changeTextCellColor(TextView cell, JSONObject data, String fieldSet) {
        String[] fields;
        if (fieldSet.indexOf(",") != -1) {
            fields = fieldSet.split(",");
        } else {
            fields = new String[]{fieldSet};
        }
        int color;
        String field = fields[0]; //默认选择集合的第一个
        //买卖方向字段根据买卖决定颜色
        if ("112".equalsIgnoreCase(field)) {
            //买入用上涨色，卖出用下跌色
            if ("0".equalsIgnoreCase(data.getAsString(field))) {
                color = PbThemeManager.getInstance().getUpColor();
            } else {
                color = PbThemeManager.getInstance().getDownColor();
            }
        } else {
            color = PbThemeManager.getInstance().getGeneralTextColor();
        }
        cell.setTextColor(color);
    }

    protected CharSequence getStringsFromFields(final JSONObject data, final String fieldGroup, String divider) {
        // An empty or null group shows "--" without reading the record.
        if (TextUtils.isEmpty(fieldGroup)) return "--";
        String[] fields;
        if (fieldGroup.indexOf(",") != -1) {
            fields = fieldGroup.split(",");
        } else {
            fields = new String[]{fieldGroup};
        }

        return getStringsFromFields(data, fields, divider);
    }

    /**
     * Example: fields {"112","117"}, divider "/", values "0" and "1" give "买/平/". The final
     * divider is then cut off and a space added, giving "买/平 ". With an empty divider the parts
     * are joined directly.
     */
    protected CharSequence getStringsFromFields(final JSONObject data, final String[] fields, String divider) {
        boolean hasInsertDivider = false;
        SpannableStringBuilder strings = new SpannableStringBuilder();

        for (String str : fields) {
            SpannableString ch = new SpannableString(getStringFromField(data, str));
            strings.append(ch);
            if (!TextUtils.isEmpty(divider)) {
                strings.append(divider);
                hasInsertDivider = true;
            }
        }
        if (hasInsertDivider) strings.delete(strings.length() - divider.length(), strings.length());
        strings.append(" ");
        return strings;
    }

    /**
     * Field-specific formatting with coloured spans. Field 156 goes through
     * `PbViewTools.getWtztName`, and both 156 and 157 are coloured by the value of 156. Any other
     * field falls back to the raw string, or "" when absent.
     */
    protected CharSequence getStringFromField(final JSONObject data, final String field) {
        String resultStr;
        if ("113".equalsIgnoreCase(field)) {
            resultStr = data.getAsString(field);
            // Drops everything from the first dot, so "12.50" shows as "12"; a null or empty value
            // shows as "0".
            resultStr = resultStr != null && resultStr.contains(".") ? resultStr.substring(0, resultStr.indexOf(".")) : resultStr;
            resultStr = !TextUtils.isEmpty(resultStr) ? resultStr : "0";
            SpannableString sstr = new SpannableString(resultStr);
            int color = PbThemeManager.getInstance().getColorById("c_1_6");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            sstr.setSpan(colorSpan, 0, sstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return sstr;
        }
        else if ("156".equalsIgnoreCase(field)) {
            resultStr = data.getAsString(field);
            int color;
            SpannableString sstr = new SpannableString(PbViewTools.getWtztName(resultStr,data));
            // A value of "3" gets the up colour, "4" or "5" the down colour, and anything else,
            // including null, the general text colour.
            if (String.valueOf('3').equalsIgnoreCase(resultStr)) {
                color = PbThemeManager.getInstance().getUpColor();
            } else if (String.valueOf('5').equalsIgnoreCase(resultStr)
                    || String.valueOf('4').equalsIgnoreCase(resultStr)) {
                color = PbThemeManager.getInstance().getDownColor();
            }
            else {
                color = PbThemeManager.getInstance().getGeneralTextColor();
            }
            sstr.setSpan(new ForegroundColorSpan(color),0,sstr.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return sstr;
        }
        else if ("157".equalsIgnoreCase(field)) {
            resultStr = data.getAsString(field);
            if (resultStr == null) {
                // A missing 157 shows as empty text instead of "null".
                return new SpannableString("");
            }
            SpannableString sstr = new SpannableString(resultStr);
            // Uses the value of field 156 to colour the 157 text, with the same rule as the 156
            // branch.
            String wtZT = data.getAsString("156");
            int color;
            if (String.valueOf('3').equalsIgnoreCase(wtZT)) {
                color = PbThemeManager.getInstance().getUpColor();
            } else if (String.valueOf('5').equalsIgnoreCase(wtZT)
                    || String.valueOf('4').equalsIgnoreCase(wtZT)) {
                color = PbThemeManager.getInstance().getDownColor();
            }
            else {
                color = PbThemeManager.getInstance().getGeneralTextColor();
            }
            sstr.setSpan(new ForegroundColorSpan(color),0,sstr.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return sstr;
        }
        else {
            resultStr = data.getAsString(field);
            if ("112".equalsIgnoreCase(field)) {
                final SpannableString sstr;
                // Known codes map to 买/卖, empty maps to "--", and any other value is shown
                // unchanged.
                if("0".equalsIgnoreCase(resultStr))
                {
                    sstr = new SpannableString("买");
                }
                else if("1".equalsIgnoreCase(resultStr))
                {
                    sstr = new SpannableString("卖");
                }
                else if(TextUtils.isEmpty(resultStr)){
                    sstr = new SpannableString("--");
                }else
                {
                    sstr = new SpannableString(resultStr);
                }
                return sstr;
            } else if ("117".equalsIgnoreCase(field)) {

                // "0", "1" and "2" map to 开, 平 and 平今, empty maps to "--", and other values pass
                // through.
                if("0".equalsIgnoreCase(resultStr))
                {
                    return new SpannableString("开");
                }
                else if("1".equalsIgnoreCase(resultStr))
                {
                    return new SpannableString("平");
                }
                else if("2".equalsIgnoreCase(resultStr))
                {
                    return new SpannableString("平今");
                }
                else if(TextUtils.isEmpty(resultStr)){
                    return new SpannableString("--");
                }
                return new SpannableString(resultStr);
            }
        }
        return new SpannableString(data.getAsString(field) == null ? "" : data.getAsString(field));
    }
}
