/*
 * Shows the entrust list, with its layout taken from the entrust section of OptionListConfigs.
 * Cell names containing a slash are rebuilt so the part before the slash is tinted with the theme
 * color c_1_1. Any other name goes to the base class unchanged.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseOptionStockViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class OptionEntrustViewHolder<C extends Context> extends BaseOptionStockViewHolder<C> {

    public OptionEntrustViewHolder(C c) {
        super(c);
    }

    @Override
    protected JSONArray getConfig() {
        return OptionListConfigs.getInstance().getEntrustJson();
    }

    @Override
    protected CharSequence filterCellName(String subscriptionInfo) {
        // Null or empty names are passed to the base handling, so split below only sees non-empty
        // text.
        if (TextUtils.isEmpty(subscriptionInfo)) {
            return super.filterCellName(subscriptionInfo);
        }
        if (subscriptionInfo.contains("/")) {
            // Keep trailing empty parts so both halves always exist
            String[] fieldValues = subscriptionInfo.split("/", -1);
            SpannableStringBuilder spBuilder = new SpannableStringBuilder();
            // Only the first two parts are used, so "A/B/C" renders as a tinted "A" followed by
            // "/B", and "C" is dropped.
            String free = fieldValues[0];
            if (!TextUtils.isEmpty(free)) {
                SpannableString spFree = new SpannableString(free);
                spFree.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")), 0, spFree.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spBuilder.append(spFree);
            }
            // The slash is written only when the second half has text: "A/" gives a tinted "A"
            // alone, and "/B" gives an untinted "/B".
            String followHand = fieldValues[1];
            if (!TextUtils.isEmpty(followHand)) {
                spBuilder.append("/");
                spBuilder.append(followHand);
            }
            return spBuilder;
        }
        //没有 / 正常获取
        return super.filterCellName(subscriptionInfo);
    }
}
