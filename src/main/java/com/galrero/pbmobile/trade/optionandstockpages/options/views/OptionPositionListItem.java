/*
 * Renders one option position row. The base class builds the configurable text cells from the
 * position section of OptionListConfigs. This class adds fixed fields for the due date, the days
 * left and the guarantee icon and text. Callers fill those through the setters once assignViews
 * has bound the views. The option-type icon is attached to the cell stored under key "64".
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseListItemViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class OptionPositionListItem extends BaseListItemViewHolder<Context> {

    public OptionPositionListItem(Context tContext) {
        super(tContext);
    }

    @Override
    protected void onFinishInstantiate() {
        super.onFinishInstantiate();
    }

    @Override
    protected JSONArray getConfigArray() {
        return OptionListConfigs.getInstance().getPositionJson();
    }

    private TextView tvDueDate;
    private TextView tvDaysLeft;
    private TextView tvGuarantee;
    private ImageView bdbz;

    public void setDueDate(String strDueDate) {
        tvDueDate.setText(strDueDate);
    }

    public void setDaysLeft(int numberValueLeft, CharSequence csDaysLeft) {
        // More than 6 days left uses c_1_1, and 6 or fewer uses the theme's up color: 7 gives
        // c_1_1, 6 gives the up color.
        int colorId = numberValueLeft > 6 ?
                PbThemeManager.getInstance().getColorById("c_1_1")
                : PbThemeManager.getInstance().getUpColor();
        tvDaysLeft.setTextColor(colorId);
        tvDaysLeft.setText(csDaysLeft);
    }

    public void setGuarantee(String strGuarantee, String bdxe, String imbdlx, int bdbzValue) {
        // Both the icon and the text are hidden when bdxe is "0" or imbdlx is "1". Using
        // constant.equals makes null arguments simply count as non-matching.
        if ("0".equals(bdxe) || "1".equals(imbdlx)) {
            bdbz.setVisibility(View.GONE);
            tvGuarantee.setVisibility(View.GONE);
        } else {
            bdbz.setVisibility(View.VISIBLE);
            tvGuarantee.setVisibility(View.VISIBLE);
            // setGuarantee puts bdbzValue on the background, whereas setBDBZ sets it as the image
            // source.
            bdbz.setBackgroundResource(bdbzValue);
            tvGuarantee.setText(strGuarantee);
        }
    }

    public void setOptionType(int imageId) {
        // The cell exists only if the config has an entry whose subscriptionInfo, with spaces
        // removed, is "64". It is created by the base addCells during onFinishInstantiate.
        TextView tvOptionType = textViews.get("64");
        Drawable drawable = this.mActivity.getResources().getDrawable(imageId);
        int padding = PbViewTools.dip2px(mActivity, 5);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // intrinsic width and height first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvOptionType.setCompoundDrawables(drawable, null, null, null);
        tvOptionType.setCompoundDrawablePadding(padding);
    }

    @Override
    protected void assignViews(View contentView) {
        // super.assignViews is not called. gvExtras, btnCancel, gaijia and the extra-info
        // container therefore stay null in this row, and the base null checks skip them.
        llPublicContainer = (LinearLayout) findViewById(R.id.ll_public_container);
        tvDueDate = (TextView) findViewById(R.id.tv_due_date);
        tvDaysLeft = (TextView) findViewById(R.id.tv_due_days_left);
        tvGuarantee = (TextView) findViewById(R.id.tv_guarantee);
        bdbz = (ImageView) findViewById(R.id.iv_bdbz);
        initViewColors();
    }

    @Override
    protected void initViewColors() {
        findViewById(R.id.ll_bg_pos_item).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        tvDueDate.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        tvGuarantee.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        findViewById(R.id.line_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        ((ImageView) findViewById(R.id.iv_qi_icon)).setImageResource(PbContractDetailUtil.getQiIconResId());
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_position_list_item;
    }

    public void setBDBZ(int bdbzValue) {
        bdbz.setImageResource(bdbzValue);
    }
}
