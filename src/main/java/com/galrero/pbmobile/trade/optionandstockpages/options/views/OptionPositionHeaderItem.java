/*
 * Shows one header row of the option position page, with a tag label and a content value on a
 * themed background. Text is pushed in through setTag and setContent, which only work after
 * assignViews has bound both TextViews.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class OptionPositionHeaderItem extends BaseViewHolder<Context> {

    private TextView tvTag;
    private TextView tvContent;

    public OptionPositionHeaderItem(Context context) {
        super(context);
    }

    @Override
    protected void assignViews(View contentView) {
        tvTag = (TextView) findViewById(R.id.tv_pos_title);
        tvContent = (TextView) findViewById(R.id.tv_pos_numbers);
        // Colors are applied here because initViewColors dereferences tvTag and tvContent, which
        // are only set in the two lines above.
        initViewColors();
    }

    private void initViewColors() {
        findViewById(R.id.ll_option_stock_position_header_item_background).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        tvTag.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        tvContent.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
    }

    /**
     * Throws if called before assignViews has run, since tvTag is still null then.
     */
    public void setTag(String strTag) {
        tvTag.setText(strTag);
    }

    /**
     * Takes a CharSequence, so any spans built by the caller keep their styling.
     */
    public void setContent(CharSequence sp) {
        tvContent.setText(sp);
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_position_header_item;
    }
}
