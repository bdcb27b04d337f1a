/*
 * Shows one block of extra information text in theme colors. assignViews binds the text view and
 * applies the theme text and background colors. setText then fills the text view, so it must be
 * called only after the views are assigned.
 */
package com.galrero.pbmobile.trade.qqtrade.baseview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PublicQQExtraInfoViewHolder extends BaseViewHolder<Context> {

    private TextView tvContent;

    public PublicQQExtraInfoViewHolder(Context angetContext) {
        super(angetContext);
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_public_extra_textview;
    }

    public void setText(String text){
        tvContent.setText(text);
    }

    @Override
    protected void assignViews(View paramView) {
        tvContent = findViewById(R.id.tv_public_memo);
        tvContent.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        findViewById(R.id.ll_option_stock_extra_info).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
    }

}
