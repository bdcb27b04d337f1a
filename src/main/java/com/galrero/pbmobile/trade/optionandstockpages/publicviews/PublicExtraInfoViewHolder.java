/*
 * Shows a single line of extra text in a themed box. assignViews finds the text view and its
 * container and colors them from the theme. setText then fills in the content, so it relies on
 * assignViews having run first.
 */
package com.galrero.pbmobile.trade.optionandstockpages.publicviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PublicExtraInfoViewHolder extends BaseViewHolder<Context> {

    private TextView tvContent;

    public PublicExtraInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_public_extra_textview;
    }

    public void setText(String content) {
        tvContent.setText(content);
    }

    @Override
    protected void assignViews(View root) {
        // Text color c_1_7 and background c_4_4 match the header cells of the option/stock list
        // views.
        tvContent = (TextView) findViewById(R.id.tv_public_memo);
        tvContent.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        findViewById(R.id.ll_option_stock_extra_info).setBackgroundColor(
                PbThemeManager.getInstance().getColorById("c_4_4"));
    }
}
