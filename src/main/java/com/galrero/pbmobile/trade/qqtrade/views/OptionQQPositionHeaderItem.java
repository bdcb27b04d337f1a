/*
 * A header row of the position list with a tag label and a content label. The base holder inflates
 * the layout from getViewResId and passes the root to assignViews, which looks up both labels and
 * then paints them from the theme manager. Callers fill the labels afterwards through setTag and
 * setContent.
 */
package com.galrero.pbmobile.trade.qqtrade.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class OptionQQPositionHeaderItem extends BaseViewHolder<Context>
{
    private TextView tvTag;
    private TextView tvContent;

    public OptionQQPositionHeaderItem(Context context)
    {
        super(context);
    }

    @Override
    protected void assignViews(View rootView)
    {
        tvTag = (TextView) findViewById(R.id.tv_pos_title);
        tvContent = (TextView) findViewById(R.id.tv_pos_numbers);
        // Colors are applied only after both labels are found, because initViewColors dereferences
        // them directly.
        initViewColors();
    }

    private void initViewColors()
    {
        findViewById(R.id.ll_option_stock_position_header_item_background).setBackgroundColor(
                PbThemeManager.getInstance().getColorById("c_4_1"));
        tvTag.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        tvContent.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
    }

    public void setTag(String tag)
    {
        tvTag.setText(tag);
    }

    /**
     * Takes a CharSequence so styled text, such as text with spans, reaches the label intact.
     */
    public void setContent(CharSequence content)
    {
        tvContent.setText(content);
    }

    @Override
    protected int getViewResId()
    {
        return R.layout.pb_option_stock_position_header_item;
    }
}
