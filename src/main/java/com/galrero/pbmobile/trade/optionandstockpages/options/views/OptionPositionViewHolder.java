/*
 * Hosts the option position page. A header GridView and a content list are driven by two adapters
 * the caller supplies through the overloaded setAdapter methods. assignViews binds the header
 * grid, then applies theme colors. initViewColors also refreshes whichever adapters are already
 * set, so re-theming updates both lists. Cell names with a slash get their first part tinted, the
 * same way the entrust list does.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionPositionAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionPostionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseOptionStockViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class OptionPositionViewHolder<C extends Context> extends BaseOptionStockViewHolder<C> {


    public OptionPositionViewHolder(C c) {
        super(c);
    }

    /**
     * Returns null until assignViews has bound the header grid.
     */
    public GridView getHeaderGridView() {
        return gvHeader;
    }

    @Override
    protected JSONArray getConfig() {
        JSONArray configJsonArray = OptionListConfigs.getInstance().getPositionJson();
        return configJsonArray;
    }

    private GridView gvHeader;

    /**
     * Requires assignViews to have run, because gvHeader must be non-null. The adapter is stored
     * so that later initViewColors calls can refresh it.
     */
    public void setAdapter(OptionPostionHeaderAdapter optionPositionHeaderAdapter) {
        mHeadAdapter = optionPositionHeaderAdapter;
        gvHeader.setAdapter(mHeadAdapter);
        mHeadAdapter.notifyDataSetChanged();
    }

    /**
     * The list adapter is stored for the same reason, so theme changes can call
     * notifyDataSetChanged on it.
     */
    public void setAdapter(OptionPositionAdapter optionPositionAdapter) {
        mListadapter = optionPositionAdapter;
        getContentList().setAdapter(mListadapter);
    }

    @Override
    protected void assignViews(View contentView) {
        super.assignViews(contentView);
        gvHeader = (GridView) findViewById(R.id.gv_position_header);
        // Called again after gvHeader is bound, so the c_4_12 background below is applied to the
        // grid.
        initViewColors();
        setMoniCCView();
    }

    @Override
    public void initViewColors() {
        super.initViewColors();
        findViewById(R.id.ll_background_position).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        // When gvHeader is bound, this c_4_1 background is immediately overwritten by c_4_12 a few
        // lines down.
        findViewById(R.id.gv_position_header).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        if (gvHeader != null) {
            gvHeader.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        }
        // Each adapter may still be null if setAdapter has not been called yet, hence the guards.
        if (mHeadAdapter != null) {
            mHeadAdapter.notifyDataSetChanged();
        }
        if (mListadapter != null) {
            mListadapter.notifyDataSetChanged();
        }
    }

    @Override
    protected CharSequence filterCellName(String subscriptionInfo) {
        // Null or empty names fall back to the base handling before any split.
        if (TextUtils.isEmpty(subscriptionInfo)) {
            return super.filterCellName(subscriptionInfo);
        }
        if (subscriptionInfo.contains("/")) {
            // Keep trailing empty parts so both halves always exist
            String[] fieldValues = subscriptionInfo.split("/", -1);
            SpannableStringBuilder spBuilder = new SpannableStringBuilder();
            // "A/B" becomes a tinted "A" plus "/B". Parts after the second one are ignored.
            String free = fieldValues[0];
            if (!TextUtils.isEmpty(free)) {
                SpannableString spFree = new SpannableString(free);
                spFree.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")), 0, spFree.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spBuilder.append(spFree);
            }
            // The slash and the second half are added only if that half has text, so "A/" yields
            // just the tinted "A".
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

    /**
     * Null until the list overload of setAdapter is called.
     */
    private OptionPositionAdapter mListadapter;

    /**
     * Null until the header overload of setAdapter is called.
     */
    private OptionPostionHeaderAdapter mHeadAdapter;

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_position;
    }
}
